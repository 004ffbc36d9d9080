/*
 * Downloads an update APK on its own thread and hands it to an install intent. The caller runs
 * prepare with a Handler, candidate URLs and a target path, then starts a Thread on this Runnable.
 * run tries the URLs in order and reports through the handler: MSG_LOOP before each attempt,
 * MSG_PROGRESS per chunk, MSG_COMPLETE on success, MSG_ERROR per failure or for an empty list, and
 * MSG_FINISHED when all fail. The static install opens the saved file with an ACTION_VIEW intent.
 */
package com.bellevik.ultari.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.bellevik.ultari.util.TextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class UpdateDownloader implements Runnable {
	
	public final static int MSG_PROGRESS = 0;
	public final static int MSG_COMPLETE = 1;
	public final static int MSG_ERROR = 2;
	public final static int MSG_FINISHED = 3;
	String label;
	
	String filePath = null;
	String serverVersion = null;
	String latestVersion = null;
	String notes = null;
	
	/**
	 * Sent before each URL attempt; AutoUpdateHandler has no case for it.
	 */
	final public static int MSG_LOOP = 102;
	final public static int MSG_UNUSED = 203;
	
	Vector<String> urls;
	
	/**
	 * Static and shared by all instances: reset by the list prepare, raised once per URL tried,
	 * and set to 1 for an empty list.
	 */
	public static int attemptCount;
	
	static TrustManager[] trustManagers = null;
	
	Handler handler = null;

	/**
	 * prepare does not reset this; after run it points at the successful URL or equals the list
	 * size.
	 */
	public int urlIndex=0;	
	
	/**
	 * Sets label but not urls, so run returns at once on an instance prepared only this way. A
	 * null path throws inside the try and leaves the fields unchanged.
	 */
	public void prepare(Handler handler, String label, String path) {
		try {
			File fn = new File(path);
			Log.d("AtSmart", "[UpDateUltari] new File path : " + path);
			Log.d("AtSmart", "[UpDateUltari] return File path : " + fn.getPath());

			String lastPath = fn.getParent();
			if (lastPath != null) {
				File dir = new File(lastPath);
				Log.d("AtSmart", "[UpDateUltari] new File path : " + lastPath);
				Log.d("AtSmart", "[UpDateUltari] return File path : " + dir.getPath());

				// Creates the missing parent directory so FileOutputStream can create the file
				// later.
				if (!dir.isDirectory()) {
					dir = new File(lastPath);
					dir.mkdirs();
				}
			}

			this.handler = handler;
			this.label = label;
			this.filePath = path;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("AtSmart", "[UpDateUltari] Init(Handler, String, String) error : "+ e.toString());
		}
	}
	
	public void prepare(Handler handler, Vector<String> urls, String path) {
		try {
			File fn = new File(path);
			Log.d("AtSmart", "[UpDateUltari] new File path : " + path);
			Log.d("AtSmart", "[UpDateUltari] return File path : " + fn.getPath());

			String lastPath = fn.getParent();
			if (lastPath != null) {
				File dir = new File(lastPath);
				Log.d("AtSmart", "[UpDateUltari] new File path : " + lastPath);
				Log.d("AtSmart", "[UpDateUltari] return File path : " + dir.getPath());

				if (!dir.isDirectory()) {
					dir = new File(lastPath);
					dir.mkdirs();
				}
			}

			this.handler = handler;
			this.urls = urls;
			this.filePath = path;
			
			attemptCount = 0;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("AtSmart", "[UpDateUltari] Init(Handler, Vector<String>, String) error : "+ e.toString());
		}
	}

	/**
	 * Returns true only when latestVersion is set and TextUtil.isNewerVersion(localVersion,
	 * latestVersion) holds; an exception gives false.
	 */
	public boolean isUpdateAvailable(String localVersion) {
        boolean bRet = false;
        try {
        	if(this.latestVersion != null && TextUtil.isNewerVersion(localVersion, this.latestVersion))
        		bRet = true;
        } catch(Exception e) {
			e.printStackTrace();
			Log.e("AtSmart", "[UpDateUltari] IsUpdate error : "+ e.toString());        	
        }
        return bRet;
	}
	
	public void run() {
		
		try {
			boolean bRtnDown= false;
			
			// Without prepare both are null and run exits without sending any message.
			if(urls == null || filePath == null)
				return;
			
			int ulen = urls.size();

			if(ulen > 0) {
				Log.d("AtSmart", "[UpDateUltari] #### total_path = "+ulen);
				// Try each URL in turn until one download succeeds
				while(urlIndex < ulen) {
					attemptCount++;
					handler.sendEmptyMessage(MSG_LOOP);
					
					bRtnDown = this.downloadFile(urls, urlIndex);
					SystemClock.sleep(300);

					if(bRtnDown)
						break;
					else 
						Log.d("AtSmart", "[UpDateUltari] #### bRtnDown : "+bRtnDown);

					this.urlIndex++;
					Log.d("AtSmart", "[UpDateUltari] #### index = "+urlIndex);
				}
				// All URLs failed, so one MSG_FINISHED follows the per-attempt MSG_ERRORs.
				if(!bRtnDown) {
					Message msg = Message.obtain(this.handler, MSG_FINISHED);
					handler.sendMessage(msg);
				}
				Log.d("AtSmart", "[UpDateUltari] ######## Loop end ########");
			} else {
				// An empty list counts as one attempt and reports MSG_ERROR instead of
				// MSG_FINISHED.
				attemptCount = 1;
				Message msg = Message.obtain(this.handler, MSG_ERROR);
				handler.sendMessage(msg);
			}
		} catch(Exception e) {
			e.printStackTrace();
			Log.e("AtSmart", "[UpDateUltari] run error : "+ e.toString());
		}
	}

	// Downloads the URL at the given index into filePath, posting progress messages to the handler
	private boolean downloadFile(Vector<String> urls, int index) {
		InputStream is = null;
		FileOutputStream fos = null;
		int progress = 0; 
		int len = 0;
		HttpURLConnection conn = null;
		HttpsURLConnection sconn = null;
		boolean bret = true;

		try {
			String surl = urls.elementAt(index);
			URL url = new URL(surl);

			byte[]	buf = null;
			// The scheme check ignores case; https URLs use HttpsURLConnection and others
			// HttpURLConnection, both with 5-second timeouts.
			if(surl.toLowerCase().startsWith("https:")) {
				Log.i("AtSmart", "[UpDateUltari] ######## HttpsDown start ########");
				sconn = (HttpsURLConnection) url.openConnection();
				sconn.setReadTimeout(5000);
				sconn.setConnectTimeout(5000);
				sconn.connect();
				
				sconn.setInstanceFollowRedirects(true);
				// getContentLength gives -1 when the server sends no length, and that value
				// becomes arg2.
				int lengthOfFile = sconn.getContentLength();
				buf = new byte[8192];
				is = sconn.getInputStream();
				fos = new FileOutputStream(this.filePath);
				// Each read of up to 8192 bytes is written, flushed and reported with the running
				// total.
				while ((len = is.read(buf)) >= 0) {
					fos.write(buf, 0, len);
					fos.flush();
					progress += len;
					Message msg = Message.obtain(this.handler, MSG_PROGRESS);
					msg.arg1 = progress;
					msg.arg2 = lengthOfFile;
					handler.sendMessage(msg);
				} 
				is.close(); 
				fos.close(); 
				sconn.disconnect();
			} else {
				Log.i("AtSmart", "[UpDateUltari] ######## HttpDown start ########");
				conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(5000); 
				conn.setConnectTimeout(5000);
				conn.connect();
				int lengthOfFile = conn.getContentLength(); 
				buf = new byte[8192];
				is = conn.getInputStream();
				fos = new FileOutputStream(this.filePath);
				while ((len = is.read(buf)) >= 0) {
					fos.write(buf, 0, len);
					fos.flush();
					progress += len;
					Message msg = Message.obtain(this.handler, MSG_PROGRESS);
					msg.arg1 = progress;
					msg.arg2 = lengthOfFile;
					handler.sendMessage(msg);
				} 
				is.close(); 
				fos.close(); 
				conn.disconnect();
			}
		} catch (Exception e) {
			// Any failure marks this attempt failed and reports MSG_ERROR; the file may be left
			// partly written.
			bret = false;
			Log.e("AtSmart", "[UpDateUltari] ######## HttpDown Exception error ######## "+e.toString());
			e.printStackTrace();
			Message msg = Message.obtain(this.handler, MSG_ERROR);
			handler.sendMessage(msg);
		} finally {
			// Also covers the failure path; a second close after the try's own close has any error
			// ignored.
			if(is != null) { try { is.close(); } catch(Exception e) {} }
			if(fos != null) { try { fos.close(); } catch(Exception e) {} }
			if(sconn != null) { try { sconn.disconnect(); } catch(Exception e) {} }
			if(conn != null) { try { conn.disconnect(); } catch(Exception e) {} }
		}
		if(bret) {
			Message msg = Message.obtain(this.handler, MSG_COMPLETE);
			handler.sendMessage(msg);	
		}
		return bret;
	}
	
	private static TrustManager[] createTrustManagers() {
		// Built once and kept in the static field for later calls.
		if (trustManagers == null) {
			trustManagers = new TrustManager[] { new TrustAllManager() };
		}
		return trustManagers;
	}
	
	public static boolean install(String apkPath, Activity parentActivity) {
		boolean bret = true;

		Log.d("AtSmart", "[UpDateUltari] ######## Install ########");

		// Null input returns false; otherwise true means only that startActivity did not throw.
		if (apkPath == null || parentActivity == null)
			return false;

		try {
			File fn = new File(apkPath);
			Log.d("AtSmart", "[UpDateUltari] new File path : " + apkPath);
			Log.d("AtSmart", "[UpDateUltari] return File path : " + fn.getPath());

			Log.d("AtSmart", "[UpDateUltari] ######## Install file path : " + apkPath);
 			Log.d("AtSmart", "[UpDateUltari] ParentActivity name : " + parentActivity.toString());
			Log.d("AtSmart", "[UpDateUltari] ParentActivity package : " + parentActivity.getPackageName());
			Log.d("AtSmart", "[UpDateUltari] device O/S api level : " + android.os.Build.VERSION.SDK_INT);

			Intent intent = new Intent(Intent.ACTION_VIEW);

			// From API 24 the file is shared through FileProvider under the package name plus
			// ".provider", with read permission granted.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setData(FileProvider.getUriForFile(parentActivity, parentActivity.getPackageName() + ".provider", fn));
				parentActivity.startActivity(intent);
			}
			else {
				intent.setDataAndType(Uri.fromFile(fn), "application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				parentActivity.startActivity(intent);
			}
		} catch (Exception e) {
			Log.d("AtSmart", "[UpDateUltari] ######## Install Exception error ######## " + e.toString());
			e.printStackTrace();
			bret = false;
		}
		return bret;
	}
}
