/*
 * java.util.logging formatter that puts the time of formatting, not the record's own timestamp, in
 * front of each message as "MM-dd HH:mm:ss.SSS " and ends it with a newline.
 */
package com.bellevik.ultari.subview;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

class LogFormatter extends Formatter
{
  final SignatureDialog dialog;

  LogFormatter(SignatureDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public String format(LogRecord record)
  {
    Calendar calendar = Calendar.getInstance();
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS ");
    return (new StringBuilder(String.valueOf(dateFormat.format(calendar.getTime())))).append(record.getMessage()).append("\n").toString();
  }
}
