/*
 * Downloads an update package from a list of server URLs, reads the update's version and file name
 * from an XML document, and hands a downloaded package to the system installer. A caller first
 * calls one of the Init overloads to set the handler, the save path, and either a host or a URL
 * list. GetVersion then parses the XML from that host, and IsUpdate compares the parsed version
 * with the running one. run does blocking network IO and sleeps, so it belongs off the UI thread;
 * it tries each URL in turn until one download succeeds. Progress and outcome reach the caller
 * only as Handler messages whose what codes are the constants below, while Install is static and
 * uses none of this state.
 */
package com.bellevik.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.bellevik.ultari.util.TextUtil;
import com.bellevik.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManager;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpDate implements UIConstants, Runnable
{
	public static final String TAG = "SMV";
	/**
	 * Static, so it counts attempts across all instances: the Vector Init resets it to 0, run adds
	 * one per URL tried, and run sets it to 1 when the URL list is empty.
	 */
	public static int try_count = 0;

	/*-------------------------------------------------------------
	  Define
	-------------------------------------------------------------*/
	public static final int UPDATE				= 0;		
	/**
	 * UPDATE carries progress in arg1 and arg2, while UPDATE_COMPLETE and UPDATE_FAIL end one
	 * download attempt each.
	 */
	public static final int UPDATE_COMPLETE		= 1;
	public static final int UPDATE_FAIL			= 2;
	/**
	 * Sent by run only after every URL in the list has failed.
	 */
	public static final int UPDATE_END			= 3;
	/**
	 * Sent just before each URL is tried, so the receiver can read the already incremented
	 * try_count.
	 */
	public static final int UPDATE_TRY_IP		= 102;
	public static final int UPDATE_FAIL_IP		= 203;

	/*-------------------------------------------------------------
	  URI 
	-------------------------------------------------------------*/
	String m_strSaveFilePath = null;		//download된 파일이 저장될 경로 (filename 포함)
	String m_strVersionXMLFileURL = null;	//입력한 url
	/**
	 * Host used only by GetVersion to build the XML URL; set by the single-address Init.
	 */
	String m_strServerIP1;
	/**
	 * Ordered list of full download URLs used by run; each entry's scheme chooses the HTTPS or
	 * plain branch in HttpDown.
	 */
	Vector<String> vServerIP;
	/**
	 * Stays null until GetVersion finds VERSION text, and while null IsUpdate returns false.
	 */
	String m_strVersion = null;				//download할 파일의 version
	String m_strDownloadFileName = null;	//download한 파일명

	/*-------------------------------------------------------------
	  Handler
	-------------------------------------------------------------*/
	Handler m_handler = null;

	// Index of the server URL currently being tried in run()
	public int index = 0;

	/**
	 * Creates the parent directory of strSavePath if it is missing, then stores the handler, host
	 * and path for GetVersion. The path includes the file name, so only its parent is created; a
	 * bare file name has no parent and skips that step. A null path throws before the assignments,
	 * which is logged and leaves every field unchanged.
	 */
	public void Init(Handler handler, String strServerIP, String strSavePath)
	{
		try
		{
			File sppath = new File(strSavePath);
			Utils.writeLog("[UpDate] new File path : " + strSavePath, 2);
			Utils.writeLog("[UpDate] return File path : " + sppath.getPath(), 2);

			String parent = sppath.getParent();
			if(parent != null)
			{
				sppath = new File(parent);
				Utils.writeLog("[UpDate] new File path : " + parent, 2);
				Utils.writeLog("[UpDate] return File path : " + sppath.getPath(), 2);

				// mkdirs also creates missing ancestors, e.g. for a/b/c.apk with only a existing
				// it creates a/b.
				if(sppath.isDirectory() == false)
				{
					sppath = new File(parent);
					sppath.mkdirs();
				}
			}

			m_handler = handler;
			m_strServerIP1 = strServerIP;
			m_strSaveFilePath = strSavePath;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[UpDate] Init(Handler, String, String) error : " + e.toString(), 3);
		}
	}

	/**
	 * Same directory preparation as the other overload, but stores the URL list for run and resets
	 * the static try_count. index is not reset, so calling run again on this instance starts from
	 * where the last run stopped.
	 */
	public void Init(Handler handler, Vector<String> strServerIP, String strSavePath)
	{
		try
		{
			File sppath = new File(strSavePath);
			Utils.writeLog("[UpDate] new File path : " + strSavePath, 2);
			Utils.writeLog("[UpDate] return File path : " + sppath.getPath(), 2);

			String parent = sppath.getParent();
			if(parent != null)
			{
				sppath = new File(parent);
				Utils.writeLog("[UpDate] new File path : " + parent, 2);
				Utils.writeLog("[UpDate] return File path : " + sppath.getPath(), 2);

				if(sppath.isDirectory() == false)
				{
					sppath = new File(parent);
					sppath.mkdirs();
				}
			}

			m_handler = handler;
			vServerIP = strServerIP;

			m_strSaveFilePath = strSavePath;
			try_count = 0;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[UpDate] Init(Handler, Vector<String>, String) error : " + e.toString(), 3);
		}
	}

	/**
	 * Returns true only when GetVersion has stored a version and TextUtil.compareVersions returns
	 * a positive value against strNowVersion; a null stored version, a zero or negative result, or
	 * any exception gives false.
	 */
	public boolean IsUpdate(String strNowVersion)
	{
		boolean bResult = false;

		try
		{
			// 새로운 버전이 현재 버전보다 높으면
			if(m_strVersion != null)
			{
				if(TextUtil.compareVersions(m_strVersion, strNowVersion) > 0)
				{
					bResult = true;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[UpDate] IsUpdate error : " + e.toString(), 3);
		}

		return bResult;
	}

	/*-------------------------------------------------------------
	  fuction name : GetVersion
	  comment      : 0. 버전 경로에서 파일을 읽어와서 다운로드 할 파일의 Name과 버전을 리턴
	  				 1. version을 받은 (true) / 받지 못한 (false)
	-------------------------------------------------------------*/
	public boolean GetVersion()
	{
		// Stays false unless parsing reaches END_DOCUMENT without an exception.
		boolean bResult = false;
		InputStream xmlIn = null;

		try
		{
			// The path and file name are fixed; only the host comes from Init.
			URL m_url = new URL("http://" + m_strServerIP1 + "/OSMobileUpdate/" + "AMCVersion.xml");
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xmlIn = m_url.openStream();
			xpp.setInput(xmlIn, null);

			int eventType = xpp.getEventType(); 

			// Pull parsing: a START_TAG named VERSION or FILENAME takes the TEXT event right after
			// it as its value. A later tag of the same name overwrites the earlier value, and a
			// tag not directly followed by text leaves the field as it was.
			while(eventType != XmlPullParser.END_DOCUMENT)
			{
				switch(eventType) 
				{ 
					case XmlPullParser.START_DOCUMENT: 
						break; 
					case XmlPullParser.START_TAG: 
						String name = xpp.getName();

						if(name != null)
						{
							//새로운 버전의 version가져오기
							if(name.compareTo("VERSION") == 0)
							{
								// This next() steps onto the text, and the loop's own next() below
								// moves past it, so each text is read once.
								if(xpp.next() == XmlPullParser.TEXT)
								{
									m_strVersion = xpp.getText();
									Log.d("xml", "VERSION : " + m_strVersion);
								}
							}						
							//다운로드 할 파일명 가져오기
							else if(name.compareTo("FILENAME") == 0)
							{
								if(xpp.next() == XmlPullParser.TEXT)
								{
									m_strDownloadFileName = xpp.getText();
									Log.d("xml", "FILENAME : " + m_strDownloadFileName);
								}
							}		
						}

						break;
						
					default:
						break; 
				} 
		
				eventType = xpp.next();
			} 

			// Success only means the document was read; either field may still be null if its tag
			// was absent.
			bResult = true; //success
		}
		catch(Exception e)
		{
			// Any bad URL, network or parse error lands here; fields set before the error keep
			// their values.
			Log.e("dd", "Error in network call", e); 
			bResult = false; //fail
		}
		finally
		{
			if(xmlIn != null)
			{
				try
				{
					xmlIn.close();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		return bResult;
	}

	/**
	 * Tries URLs from index onward: announces each attempt, calls HttpDown, pauses 300 ms, and
	 * stops at the first success. HttpDown sends UPDATE_COMPLETE or UPDATE_FAIL for each attempt,
	 * and UPDATE_END follows only when all failed. Example: with three URLs where the second
	 * succeeds, the messages are TRY_IP, FAIL, TRY_IP, COMPLETE, try_count rises by 2 and index
	 * ends at 1. Nothing is sent when the list or the save path is null.
	 */
	public void run()
	{
		boolean bRtnDown = false;

		try
		{
			if(vServerIP != null && m_strSaveFilePath != null)
			{
				if(vServerIP.size() > 0)
				{			
					Log.i(TAG, "[UpDate] #### total_path = " + vServerIP.size());

					while(index < vServerIP.size())
					{
						try_count++;

						m_handler.sendEmptyMessage(UPDATE_TRY_IP);

						bRtnDown = HttpDown(vServerIP, index);
						SystemClock.sleep(300);

						if(bRtnDown)
						{
							break;
						}

						Log.d(TAG, "[UpDate] #### bRtnDown : " + bRtnDown);
						// index is a field, so after the loop it holds the successful position, or
						// the list size when every URL failed.
						index++;
						Log.i(TAG, "[UpDate] #### index = " + index);
					}

					if(!bRtnDown)
					{
						Message msg = Message.obtain(m_handler, UPDATE_END);
						m_handler.sendMessage(msg);
					}
					Log.d(TAG, "[UpDate] ######## Loop end ########");
				}
				else
				{
					// An empty list still counts as one attempt, so the receiver sees a nonzero
					// count along with UPDATE_FAIL.
					try_count = 1;
					Message msg = Message.obtain(m_handler, UPDATE_FAIL);
					m_handler.sendMessage(msg);			
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[UpDate] run error : " + e.toString(), 3);
		}
	}

	/*-------------------------------------------------------------
	  fuction name : HttpDown
	  comment      : 0. 입력받은 경로로 파일을 다운받음.
	-------------------------------------------------------------*/
	private boolean HttpDown(Vector<String> strServerIP, int index) throws IOException
	{
		// Declared outside the try so the catch block can close whatever was opened before a
		// failure.
		FileOutputStream fos = null;
		InputStream is = null;
		HttpURLConnection conn = null;

		try 
		{
			String strNowURL = strServerIP.elementAt(index);
			URL url = new URL(strNowURL);

			if(strNowURL.toLowerCase().startsWith("https:"))
			{
				Log.e(TAG, "[UpDate] ######## HttpsDown start ########");
				// Create an HTTPS URL connection
				HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
				conn = con;

				// Both waits are 5000 ms, so a silent server fails this attempt instead of
				// blocking run indefinitely.
				con.setReadTimeout(5000);
				con.setConnectTimeout(5000);
				con.connect();
				con.setInstanceFollowRedirects(true);

				// getContentLength gives -1 when the server sends no length; the buffer is then
				// 8192 bytes and arg2 carries -1.
				int lengthOfFile = con.getContentLength();
				int total = 0;
				byte[] buffer = new byte[lengthOfFile > 0 ? lengthOfFile : 8192];
				is = con.getInputStream();
				// The file is overwritten, not appended, so the next URL's attempt replaces any
				// partial file a failed attempt left.
				fos = new FileOutputStream(m_strSaveFilePath);

				int readLength = 0;

				// Each chunk is written and then reported as UPDATE with arg1 the bytes so far and
				// arg2 the expected total. For example, with an 8192-byte buffer, reads of 8192
				// and 1808 bytes from a 10000-byte file send 8192/10000 and then 10000/10000. The
				// 100 ms pause after each chunk limits the message rate and lengthens the
				// download.
				while((readLength = is.read(buffer)) > 0)
				{
					fos.write(buffer, 0, readLength);

					total += readLength;
					
					Message msg = Message.obtain(m_handler, UPDATE);
					msg.arg1 = total;
					msg.arg2 = lengthOfFile;
					m_handler.sendMessage(msg);
					SystemClock.sleep(100);
				}

				is.close();
				fos.close();
				con.disconnect();
			}
			else
			{
				// Mirrors the HTTPS branch over a plain connection, without the redirect setting.
				Log.e(TAG, "[UpDate] ######## HttpDown start ########");
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				conn = con;
				con.setReadTimeout(5000);
				con.setConnectTimeout(5000);
				con.connect();

				int lengthOfFile = con.getContentLength();
				int total = 0;
				byte[] buffer = new byte[lengthOfFile > 0 ? lengthOfFile : 8192];

				is = con.getInputStream();
				fos = new FileOutputStream(m_strSaveFilePath);

				int readLength = 0;

				while((readLength = is.read(buffer)) > 0)
				{
					fos.write(buffer, 0, readLength);

					total += readLength;
					
					Message msg = Message.obtain(m_handler, UPDATE);
					msg.arg1 = total;
					msg.arg2 = lengthOfFile;
					m_handler.sendMessage(msg);
					SystemClock.sleep(100);
				}

				is.close();
				fos.close();
				con.disconnect();
			}

			// Reached only after both streams and the connection closed without an exception.
			Message msg = Message.obtain(m_handler, UPDATE_COMPLETE);
			m_handler.sendMessage(msg);
		}
		catch(Exception e)
		{
			Utils.writeLog("[UpDate] ######## HttpDown Exception error ######## " + e.toString(), 3);
			e.printStackTrace();

			// The nested finally blocks run every close even if an earlier one throws. Such an
			// IOException leaves the method after the remaining closes, skipping UPDATE_FAIL, and
			// run's catch then ends its whole loop.
			try
			{
				if(is != null)
				{
					is.close();
				}
			}
			finally
			{
				try
				{
					if(fos != null)
					{
						fos.close();
					}
				}
				finally
				{
					if(conn != null)
					{
						conn.disconnect();
					}
				}
			}

			final Message msg = Message.obtain(m_handler, UPDATE_FAIL);
			m_handler.sendMessage(msg);
			return false;
		}
		return true;
	}

	static TrustManager[] trustAllCerts = null;
	private static TrustManager[] trustAllHosts() 
	{
		if(trustAllCerts == null)
		{
			trustAllCerts = new TrustManager[] { new com.sample.https.SocketTrustManager() };
		}
		return trustAllCerts;
	}

	/*-------------------------------------------------------------
	  fuction name : Install
	  comment      : 0. 다운받은 파일을 설치함.
	-------------------------------------------------------------*/
	static public boolean Install(String strPath, Activity ParentActivity) 
	{
		// Returns false for a null path or activity, or when startActivity throws, e.g. because no
		// activity handles the archive type. True only means the installer intent was started, not
		// that installation finished.
		boolean bResult = false;

		Log.w(TAG, "[UpDate] ######## Install ########");
		if(strPath == null || ParentActivity == null)
		{
			return bResult;
		}

		File file = new File(strPath);
		Utils.writeLog("[UpDate] new File path : " + strPath, 2);
		Utils.writeLog("[UpDate] return File path : " + file.getPath(), 2);

		Log.d(TAG, "[UpDate] ######## Install file path : " + strPath);

    	Intent intent = new Intent(Intent.ACTION_VIEW);

    	try
		{
    		// The package archive MIME type makes the system package installer the target.
    		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

			Log.w(TAG, "[UpDate] ParentActivity name : " + ParentActivity.toString() );
	 		Log.w(TAG, "[UpDate] ParentActivity package : " + ParentActivity.getPackageName() );
			ParentActivity.startActivity(intent);
			bResult = true;
		}
    	catch (Exception e)
    	{
    		Utils.writeLog("[UpDate] ######## Install Exception error ######## " + e.toString(), 3);
    		e.printStackTrace();
		}

		return bResult;
	}
}
