package com.bellevik.ultari.subview;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

class LogFormatter extends Formatter
{
  final SignatureDialog dialog;

  LogFormatter(SignatureDialog signaturedialog)
  {
    dialog = signaturedialog;
  }

  /**
   * Prefixes each message with local time to the millisecond, e.g. "03-14 09:05:07.250 ", and ends
   * it with a newline. Level and source are not written.
   */
  @Override
  public String format(LogRecord logrecord)
  {
    Calendar calendar = Calendar.getInstance();
    SimpleDateFormat simpledateformat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS ");
    return (new StringBuilder(String.valueOf(simpledateformat.format(calendar.getTime())))).append(logrecord.getMessage()).append("\n").toString();
  }
}
