/*
 * Fetches the version published on the app's store listing page and compares dotted version
 * strings. processPackageVersionCheckAndUpdate can first post a toast request to the main handler.
 * It then starts a background thread running PlayVersionCheckRunnable and passes it this object.
 * The package-level methods getGooglePlayAppVersion and hasNewVersion do the blocking fetch and
 * the comparison.
 */
package com.bellevik.util;

import android.os.Message;

import com.bellevik.ui.R;
import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class GooglePackageUpdate implements UIConstants {

	Thread playStoreThread;
	/**
	 * Holds the full page text from the most recent fetch; each call to getGooglePlayAppVersion
	 * replaces it.
	 */
	StringBuilder buff;
	boolean bViewToast = false;
	
	public GooglePackageUpdate(boolean bViewToast){
		this.bViewToast = bViewToast;
	}
	
	public void processPackageVersionCheckAndUpdate(){
		try{
			// notify the main handler that the version check starts
			if(bViewToast){
				// arg1 carries the string resource id for the toast text, and arg2 is set to 1 for
				// the handler to read.
				Message msg = new Message();
				msg.what = MSG_SHOW_TOAST_ID;
				msg.arg1 = R.string.toast_update_check_message;
				msg.arg2 = 1;
				SmvMain.mMainHandler.sendMessage(msg);
			}
				
			playStoreThread = new Thread(new PlayVersionCheckRunnable(this));
			playStoreThread.start();

		} catch(Exception e) {
			Utils.writeLog("[GooglePackageUpdate] processPackageVersionCheckAndUpdate Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}	
	
	
 
	final String getGooglePlayAppVersion(){
		String newVersion = "";
		
		try {
			InputStream is = null;
			InputStreamReader isr = null;
			BufferedReader rd = null;
			try {
	        	URL url = new URL("https://play.google.com/store/apps/details?id=com.bellevik.ui");
	        	HttpsURLConnection conn = (HttpsURLConnection)url.openConnection();
	        	SSLContext contextSSL = SSLContext.getInstance("TLS");
	        	// Null key managers, trust managers and random source select the platform defaults
	        	// for this TLS context.
	        	contextSSL.init(null, null, null);
	        	conn.setSSLSocketFactory(contextSSL.getSocketFactory());

	        	conn.connect();
	        	conn.setInstanceFollowRedirects(true);
				is = conn.getInputStream();
				isr = new InputStreamReader(is);
				rd = new BufferedReader(isr);
				String line = "";
				buff = new StringBuilder();
				// The lines are joined with "\n" into one string. DOTALL lets the match cross line
				// breaks, while [^<]* stops the captured version at the next tag.
				while ((line = rd.readLine()) != null) {
					buff.append(line);
					buff.append("\n");
				}
				rd.close();
				isr.close();
				is.close();

				String resultUpdate = buff.toString();
				String patternStr = new StringBuilder("<div class=\"content\" itemprop=\"softwareVersion\">")
				.append("([^<]*)").append("</div>").toString();
				Pattern pattern = Pattern.compile(patternStr, Pattern.MULTILINE | Pattern.DOTALL);
				Matcher matcher = pattern.matcher(resultUpdate);
				if (matcher.find()) {
					newVersion = matcher.group(1);
				}
			} catch (Exception e) {
				Utils.writeLog("[GooglePackageUpdate] getGooglePlayAppVersion http Exception" + e.toString(), 0);
				e.printStackTrace();
				if (rd != null)
					rd.close();
				if (isr != null)
					isr.close();
				if (is != null)
					is.close();
			}
			
			newVersion = newVersion.trim();
			newVersion = newVersion.replaceAll("\\p{Space}", "");
			Utils.writeLog("[GooglePackageUpdate] GOOGLE PLAY STORE VERSION (" + newVersion + ")", 0);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[GooglePackageUpdate] getGooglePlayAppVersion error : " + e.toString(), 3);
		}
		return newVersion;
	}
	
	final boolean hasNewVersion(String serversionName, String currentVersionName){
		boolean isUpDate = false;
		Utils.writeLog("[GooglePackageUpdate] hasNewVersion(serversionName : " + serversionName + ", currentVersionName : " + currentVersionName + ")", 1);
		try {
			/* Versions compare */
			if ( !serversionName.equals(currentVersionName) ) {
				String[] sArray = serversionName.split("[.]");
				String[] vArray = currentVersionName.split("[.]");
				if ( sArray != null && sArray.length == 4 && vArray != null && vArray.length == 4 ) {
					for ( int i = 0; i < sArray.length; i++ ) {
						if ( Integer.parseInt(sArray[i]) > Integer.parseInt(vArray[i]) ) {
							/* store version is newer */
							isUpDate = true;
							break;
						} else if ( Integer.parseInt(sArray[i]) < Integer.parseInt(vArray[i]) ) {
							break;
						}
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[GooglePackageUpdate] hasNewVersion() error : " + e.toString(), 3);
		}
		
		return isUpDate;		
	}
	
}
