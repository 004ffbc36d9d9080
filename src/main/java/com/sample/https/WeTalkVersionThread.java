/*
 * Fetches the WeTalk version page for connectUpdateWeTalk while holding SmvMain.PROFILE_SYNC. It
 * uses a plain HttpURLConnection with no credentials and no timeout message. The body is read line
 * by line and passed to ProfileParser.parseWeTalkVersion. The result goes to the client's handler
 * as MSG_WETALK_VERSION_SUCCESS or MSG_VERSION_PROFILE_FAIL, and the finally block closes any
 * stream still open.
 */
package com.sample.https;

import android.os.Message;

import com.bellevik.ui.SmvMain;
import com.bellevik.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class WeTalkVersionThread extends Thread
{
	private final String url;
	final ProfileClient owner;
	WeTalkVersionThread(ProfileClient owner, String urlForConnect)
	{
		this.owner = owner;
	    this.url = urlForConnect;
	}

	public void run()
	{
		super.run();
		synchronized (SmvMain.PROFILE_SYNC)
		{
			InputStream inputStream = null;
			InputStreamReader inputStreamReader = null;
	        BufferedReader reader = null;
			try
	        {                
	            // create the connection
	        	HttpURLConnection urlConnection = (HttpURLConnection) (new URL(url)).openConnection();
	
	            // Read and connect timeouts of 5000 ms each make a stalled server end in an
	            // exception, handled by the catch below.
	            urlConnection.setReadTimeout(5000);
	            urlConnection.setConnectTimeout(5000);
	            urlConnection.connect();
	
	            inputStream = urlConnection.getInputStream();	
	            // With no charset given, the reader decodes using the platform default charset.
	            inputStreamReader = new InputStreamReader(inputStream);
	            reader = new BufferedReader(inputStreamReader);
	
	            // read the result into the string builder
	            String line;
	            StringBuilder builder = new StringBuilder();
	            // readLine strips line terminators, so each line is re-joined with "\n": "a\r\nb"
	            // becomes "a\nb\n".
	            while ((line = reader.readLine()) != null)
	            {
	                // append line
	                builder.append(line).append("\n");
	            }
	            
	            // Each stream is closed and then set to null, so the finally block skips streams
	            // already closed here.
	            if(reader != null)
	            {
	            	reader.close();
	        		reader = null;
	            }
	            if(inputStreamReader != null)
	            {
	            	inputStreamReader.close();
	            	inputStreamReader = null;
	            }
	            if(inputStream != null)
	            {
	            	inputStream.close();
			    	inputStream = null;
	            }
	            String html = builder.toString();
	            Utils.writeLog("[MVS_ProfileClient] html" + html, 1);
	            
	        	urlConnection.disconnect();
	        	
	            boolean bResult = owner.parser.parseWeTalkVersion(html);
				Message msg;
				if (bResult) 
				{
		    	    msg = Message.obtain(owner.handler,ProfileClient.MSG_WETALK_VERSION_SUCCESS);
					msg.arg1 = (owner.showToast?1:0);
		    	    owner.handler.sendMessage(msg);
					Utils.writeLog("[MVS_ProfileClient] VERSIONPROFILE_SUCCESS_WETALK",1);
				} 
				else 
				{
					// A parse failure uses the same failure code as the version profile and is
					// sent regardless of showToast.
					msg = Message.obtain(owner.handler,ProfileClient.MSG_VERSION_PROFILE_FAIL);
					msg.arg1 = (owner.showToast?1:0);
					owner.handler.sendMessage(msg);
					Utils.writeLog("[MVS_ProfileClient] VERSIONPROFILE_FAIL",1);
				}
	        } 
	        catch (Exception p)
	        {
	        	p.printStackTrace();
				Utils.writeLog("[MVS_ProfileClient] Exception!!!"+p.toString(),3);
				// Exceptions are reported only when showToast is set, so arg1 is always 1 on this
				// path.
				if(owner.showToast)
				{
					Message msg = Message.obtain(owner.handler,ProfileClient.MSG_VERSION_PROFILE_FAIL);
					msg.arg1 = (owner.showToast?1:0);
					owner.handler.sendMessage(msg);
					Utils.writeLog("[MVS_ProfileClient] VERSIONPROFILE_FAIL",1);
				}
	
	        }
			finally
			{
				// Closes whatever an exception left open; each close error is only printed, so the
				// remaining streams still get closed.
				if(reader != null)
	            {
	            	try {
						reader.close();
					} 
	            	catch (IOException e) 
	            	{
						e.printStackTrace();
					}
	        		reader = null;
	            }
	            if(inputStreamReader != null)
	            {
	            	try {
	            		inputStreamReader.close();
					} 
	            	catch (IOException e) 
	            	{
						e.printStackTrace();
					}
	            	inputStreamReader = null;
	            }
	            if(inputStream != null)
	            {
	            	try {
	            		inputStream.close();
					} 
	            	catch (IOException e) 
	            	{
						e.printStackTrace();
					}
			    	inputStream = null;
	            }
			}
		}
    }
}
