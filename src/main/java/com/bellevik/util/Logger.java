/*
 * Writes timestamped text lines to per-day log files on external storage, and also reports storage
 * space, formats sizes, dumps logcat and keeps a process id file. getInstance builds one shared
 * Logger on first use; its constructor runs init to create the log directory and the shared Date,
 * and the file name prefix is set once. trace then appends to a file named from that prefix plus
 * today's date. Every date helper calls init first, so the shared Date is never null when it
 * formats. TextFileWriter is a separate path through java.util.logging rotating handlers, gated by
 * a call counter that rechecks mount state only on every 2000th call.
 */
package com.bellevik.util;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class Logger implements UIConstants
{
	/**
	 * These three values are used only by TextFileWriter: the folder under external storage, the
	 * file prefix, and the FileHandler pattern in which %g becomes the rotation generation number.
	 */
	private static final String LOG_DIR = "/smv";
	private static final String LOG_PREFIX = "/SMV";
	private static final String LOG_PATTERN = "%g.log";

	public static final String LOG_DATE_FORMAT = "yyyyMMdd";

	private static final String LOG_DATE_TIME_FORMAT = "MM-dd HH:mm:ss.SSS ";
	private static final int MAX_FILE_COUNT = 5;
	/**
	 * 5 * 1024 * 1024 = 5,242,880 bytes per rotated file; with MAX_FILE_COUNT 5, one day's set
	 * holds at most about 25 MiB.
	 */
	public static final int MAX_FILE_SIZE = 5 * 1024 * 1024;

	/**
	 * logformat gives the bracketed prefix of each trace line and filenameFormat gives the date
	 * part of trace file names; getLogDate uses fileFormat and saveLogcat uses logcatFormat.
	 */
	static SimpleDateFormat fileFormat = new SimpleDateFormat("yyyy-MM-dd");
	static SimpleDateFormat logformat = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss.SSS]");
	static SimpleDateFormat filenameFormat = new SimpleDateFormat("yyyyMMdd");

	static SimpleDateFormat logcatFormat = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * One Date shared by every format helper; each helper resets its time before formatting.
	 */
	static Date date;

	/**
	 * File name prefix for trace output, filled once by getInstance; getFileName appends the date
	 * and ".log".
	 */
	static String strFileName;

	private static Logger mlogger = null;

	private static int ERROR = -1;
	/**
	 * Counter shared by isExternalStorageAvailable and isAvailableExternalMemory; both increment
	 * it, so the 2000-call recheck interval counts calls to either one.
	 */
	static int checkStorageCheckCount = 0;

	private Logger()
	{
		try
		{
			init();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[Logger] Logger error : " + e.toString(), 3);
		}
	}

	/**
	 * Later calls return the same instance; strFileName is taken from SmvMain only if nothing has
	 * set it before.
	 */
	public static Logger getInstance()
	{
		try
		{
			if (mlogger == null)
			{
				mlogger = new Logger();
				if (strFileName == null)
				{
					strFileName = SmvMain.getFileName("SMV");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[Logger] getInstance error : " + e.toString(), 3);
		}
		return mlogger;
	}

	/**
	 * Repeatable setup: creates the shared Date only once, and creates the directory only when it
	 * is not already one.
	 */
	public static void init()
	{
		try
		{
			File path = new File("/sdcard/smv/");
			if (date == null)
				date = new Date();

			if (!path.isDirectory())
				new File("/sdcard/smv/").mkdirs();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[Logger] init error : " + e.toString(), 3);
		}
	}

	/**
	 * Passes the same directory listing to Utils.arrangeAscendingLog once for each of four name
	 * prefixes; what happens to each prefix's files is decided there.
	 */
	public static void deleteLog()
	{
		Utils.writeLog("[Logger] ---- deleteLog ----", 0);
		try
		{
			File logDir = new File("/sdcard/smv/", "");
			File[] listFile = logDir.listFiles();

			Utils util = new Utils(SmvMain.mContext);
			util.arrangeAscendingLog(listFile, "SMV");
			util.arrangeAscendingLog(listFile, "Sip");
			util.arrangeAscendingLog(listFile, "SAE");
			util.arrangeAscendingLog(listFile, "WEC");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[Logger] deleteLog error : " + e.toString(), 3);
		}
	}
	
	/**
	 * Opens the dated file in append mode on every call, writes the bracketed timestamp, the
	 * message and CRLF, and closes it in finally. A null message writes nothing. Because the name
	 * is rebuilt per call, output moves to a new file once the date changes. The method is
	 * synchronized on the instance, so two lines from the same Logger do not interleave.
	 */
	public synchronized void trace(String msg)
	{
		FileOutputStream os = null;
		try
		{
			if (msg != null)
			{
				
				os = new FileOutputStream(getFileName(), true);
				os.write(getLogTime().getBytes());
				os.write(msg.getBytes());
				os.write('\r');
				os.write('\n');
			}
		}
		catch (Exception e)
		{
			Log.d("SMV","[Logger] Error trace method");
			e.printStackTrace();
		}
		finally
		{
			if (os != null)
			{
				try
				{
					os.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	public String getFileName()
	{
		String filename = "";
		try
		{
			// Gives /sdcard/smv/ + prefix + yyyyMMdd + ".log"; if anything throws, the empty
			// string is returned.
			filename = "/sdcard/smv/" + strFileName + getFileDate() + ".log";
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[Logger] getFileName error : " + e.toString(), 3);
		}
		return filename;
	}

	/**
	 * Returns the current day as yyyy-MM-dd, or the empty string if formatting fails.
	 */
	public String getLogDate()
	{
		String time = "";
		try
		{
			init();
			date.setTime(System.currentTimeMillis());
			time = fileFormat.format(date);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[Logger] getLogDate error : " + e.toString(), 3);
		}
		return time;
	}

	public String getLogTime()
	{
		String time = "";
		try
		{
			init();
			date.setTime(System.currentTimeMillis());
			time = logformat.format(date);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[Logger] getLogTime error : " + e.toString(), 3);
		}
		return time;
	}

	/**
	 * Static so that getFileName can use it; returns the yyyyMMdd part of trace file names.
	 */
	public static String getFileDate()
	{
		String time = "";
		try
		{
			init();
			date.setTime(System.currentTimeMillis());
			time = filenameFormat.format(date);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[Logger]  error : " + e.toString(), 3);
		}
		return time;
	}

	/**
	 * Same bracketed format as getLogTime() but for a given epoch-millisecond value; it also moves
	 * the shared Date to that time.
	 */
	public String getLogTime(long time)
	{
		String times = "";
		try
		{
			init();
			date.setTime(time);
			times = logformat.format(date);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[Logger]  error : " + e.toString(), 3);
		}
		return times;
	}

	/**
	 * The -d flag makes logcat dump the current buffer and exit, writing to a file under
	 * /sdcard/SMV2 named by the yyyyMMddHHmmss time. exec does not wait for the process, so the
	 * file may still be growing when this returns.
	 */
	public static void saveLogcat()
	{
		try
		{
			Log.d("SMV", "[Logger START] ");
			Runtime.getRuntime().exec("logcat -v time -f /sdcard/SMV2/"+logcatFormat.format(new Date())+"logcat.log -d &");
			Log.d("SMV", "[Logger END] "); 
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The old file is deleted before it is opened in append mode, so the file holds only this pid
	 * as decimal text; e.g. 1234 is written as the four bytes "1234".
	 */
	public static void writePid(int pid) throws IOException
	{	
		File file;
		FileOutputStream os = null;	
		
		try {
			file = new File("/sdcard/SMV2/pid.log");	
			if (file.exists()) {
				file.delete();
			}
		}catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[Logger] writePid delete directory error : " + e.toString(), 3);
		}
		
		String pidString = "";
		try {
			pidString = Integer.toString(pid);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[Logger] writePid integer to string error : " + e.toString(), 3);
		}
		
		try
		{		 
			os = new FileOutputStream("/sdcard/SMV2/pid.log", true);
			os.write(pidString.getBytes());

			os.close();
		}
		catch (FileNotFoundException e)
		{
			if (os != null) {
				os.close();
			}
			e.printStackTrace();
		}
		catch (IOException e)
		{
			if (os != null) {
				os.close();
			}
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads up to 512 bytes and returns them trimmed; a missing file or any read error gives "0".
	 * Unfilled buffer bytes are zero, and trim removes them, so a file holding "1234" returns
	 * "1234".
	 */
	public static String readPid() throws IOException
	{
		File file = new File("/sdcard/SMV2/pid.log");
		
		if (!file.exists()) {
			return "0";
		}

		byte[] buf = new byte[512];
		FileInputStream io = null;

		
		try
		{
			io = new FileInputStream("/sdcard/SMV2/pid.log");
			io.read(buf, 0, 512);

			io.close();
		}
		catch (FileNotFoundException e)
		{
			if (io != null) {
				io.close();
			}
			return "0";
		}
		catch (IOException e)
		{
			if (io != null) {
				io.close();
			}
			return "0";
		} catch (Exception e)
		{
			if (io != null) {
				io.close();
			}
			return "0";
		}		
		return new String(buf).trim();
	}	
	
	/**
	 * Check is External Memory is availble
	 * 
	 * @return true if memory available
	 */
	public static boolean isExternalStorageAvailable()
	{
		String strState = null;
		// Only every 2000th call queries the real mount state and resets the counter; the other
		// 1999 calls return true without checking.
		checkStorageCheckCount++;
		if (checkStorageCheckCount >= 2000)
		{
			checkStorageCheckCount = 0;
			strState = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(strState))
				return true;
			else
				return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * 
	 * Check is External Memory in readonly mode
	 * 
	 */
	public static boolean isExternalStorageReadOnly()
	{
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState))
			return true;
		else
			return false;
	}

	public static Boolean isAvailableExternalMemory()
	{
		boolean isAvailable = false;
		checkStorageCheckCount++;
		// Same counter rule as isExternalStorageAvailable, so an unmounted state is reported only
		// on the call that reaches 2000.
		if (checkStorageCheckCount < 2000)
		{
			isAvailable = true;
		}
		else
		{
			checkStorageCheckCount = 0;
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED))
				isAvailable = true;
		}
		return isAvailable;
	}

	/**
	 * 
	 * return the Available size of Internal Memory
	 * 
	 */
	@SuppressWarnings("deprecation")
	public static long getAvailableInternalMemorySize()
	{
		// Free bytes on the data partition. Both factors are widened to long before multiplying,
		// so 1,000,000 blocks of 4096 bytes gives 4,096,000,000 without int overflow.
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	@SuppressWarnings("deprecation")
	public static long getTotalInternalMemorySize()
	{
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	@SuppressWarnings("deprecation")
	public static long getAvailableExternalMemorySize()
	{
		// This check also advances the shared counter; when it fails the result is ERROR (-1), so
		// callers must treat a negative size as unavailable.
		if (isAvailableExternalMemory())
		{
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return availableBlocks * blockSize;
		}
		else
		{
			return ERROR;
		}
	}

	@SuppressWarnings("deprecation")
	public static long getTotalExternalMemorySize()
	{
		if (isAvailableExternalMemory())
		{
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return totalBlocks * blockSize;
		}
		else
		{
			return ERROR;
		}
	}

	/**
	 * Divides at most twice by 1024, truncating each time, then inserts a comma every three digits
	 * from the right. E.g. 5,242,880 becomes 5120 KiB and then "5MiB"; 1,073,741,824 becomes 1024
	 * MiB and then "1,024MiB"; 500 stays "500" with no suffix.
	 */
	public static String formatSize(long size)
	{
		String suffix = null;

		if (size >= 1024)
		{
			suffix = "KiB";
			size /= 1024;
			if (size >= 1024)
			{
				suffix = "MiB";
				size /= 1024;
			}
		}

		StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

		int commaOffset = resultBuffer.length() - 3;
		while (commaOffset > 0)
		{
			resultBuffer.insert(commaOffset, ',');
			commaOffset -= 3;
		}

		if (suffix != null)
			resultBuffer.append(suffix);
		return resultBuffer.toString();
	}

	/**
	 * Opens a FileHandler for today's pattern, publishes one record through LogFormatter, and
	 * closes it again, so every call opens and closes the file. The handler appends and rotates
	 * through generations 0 to 4, e.g. /SMV<yyyyMMdd>0.log, then ...1.log.
	 */
	public static synchronized void TextFileWriter(String log)
	{
		// Both availability calls advance the shared counter, so each call here counts at least
		// twice toward the 2000-call recheck.
		try
		{
			// check the Availability of Memory
			if (Logger.isExternalStorageAvailable() && Logger.isAvailableExternalMemory())
			{
				final String PATH = Environment.getExternalStorageDirectory().getPath() + LOG_DIR;
				Calendar currentDate = Calendar.getInstance();
				SimpleDateFormat formatter = new SimpleDateFormat(LOG_DATE_FORMAT);
				String dateNow = formatter.format(currentDate.getTime());
				File dir = new File(PATH);
				if (!dir.exists())
				{
					dir.mkdirs();
				}
				FileHandler fh = null;
				final String FILENAME = PATH + LOG_PREFIX + dateNow + LOG_PATTERN;

				try
				{
					fh = new FileHandler(FILENAME, MAX_FILE_SIZE, MAX_FILE_COUNT, true);
					fh.setFormatter(new LogFormatter());
					fh.publish(new LogRecord(Level.ALL, log));
				}
				catch (Exception e)
				{
					Log.e("SMV", "[Logger] FileHandler exception", e);
				}
				finally
				{
					if (fh != null)
					{
						fh.close();
						fh = null;
					}
				}
			}
			else
			{
				// The checks run again here and advance the counter further before the log says
				// which one failed.
				if (!Logger.isExternalStorageAvailable())
				{
					Log.e("SMV", "[Logger] isExternalStorageAvailable : false");
				}
				else if (!Logger.isAvailableExternalMemory())
				{
					Log.e("SMV", "[Logger] isAvailableExternalMemory : false");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
