/*
 * Formats each log record as one line: the local time as month-day
 * hours:minutes:seconds.milliseconds, a space, then the message.
 */
package com.bellevik.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

class LogFormatter extends Formatter
{
	public String format(LogRecord record)
	{
		Calendar calendar = Calendar.getInstance();
		String currentTime = new SimpleDateFormat("MM-dd HH:mm:ss.SSS ").format(calendar.getTime());
		return currentTime + record.getMessage() + "\n";
	}
}
