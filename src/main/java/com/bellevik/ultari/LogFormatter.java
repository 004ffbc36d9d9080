/*
 * Formats java.util.logging records as one line each: the local time as MM-dd HH:mm:ss.SSS, a
 * space, the record message, and a newline.
 */
package com.bellevik.ultari;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

class LogFormatter extends Formatter {
    @Override
    public String format(LogRecord record) {
        // The timestamp comes from the clock when format runs, not from the record's own time, so
        // a record formatted late shows the later time.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat SimpleDate = new SimpleDateFormat("MM-dd HH:mm:ss.SSS ");
        String SimpleStringDate = SimpleDate.format(calendar.getTime());

        StringBuilder builder = new StringBuilder();
        builder.append(SimpleStringDate);
        // getMessage returns the raw message text, so any record parameters are not substituted
        // into it.
        builder.append(record.getMessage());
        builder.append("\n");
        return builder.toString();
    }
}
