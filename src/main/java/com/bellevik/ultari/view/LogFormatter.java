/*
 * Formats each java.util.logging record as the current month-day and time to milliseconds, a
 * space, the message and a newline.
 */
package com.bellevik.ultari.view;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

class LogFormatter extends Formatter
{
    final GpkiImportView importView;

    LogFormatter(GpkiImportView importView)
    {
        this.importView = importView;
    }

    public String format(LogRecord record)
    {
        Calendar calendar = null;
        // The time is taken when formatting, not from the record's own timestamp.
        calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS ");
        return dateFormat.format(calendar.getTime()) + record.getMessage() + "\n";
    }
}
