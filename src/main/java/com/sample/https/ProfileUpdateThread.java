/*
 * Runs one update request for connectUpdate while holding SmvMain.PROFILE_SYNC, so it never
 * overlaps the connect or WeTalk threads. It picks the protocol and port from the URL scheme,
 * posts a delayed timeout message, and fetches the URL with digest credentials through
 * HttpDigestClient. A 200 response goes to ProfileClient.handleResponse. Every other outcome sends
 * MSG_ETC_FAIL, but only when the client's showToast is set. There is no port rotation or retry,
 * and the timeout message is removed at the end.
 */
package com.sample.https;

import android.os.Message;

import com.bellevik.ui.SmvMain;
import com.bellevik.util.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.SSLException;

/**
 * 프로필 업데이트 요청을 처리하는 스레드
 */
class ProfileUpdateThread extends Thread
{
	private final int type;
	private final String authId;
	private final String password;
	private final String model;
	private final String url;
	final ProfileClient owner;
	ProfileUpdateThread(ProfileClient owner, String urlString, int type, String AuthID, String Password, String strModel)
	{
		this.owner = owner;
	    url = urlString;
	    this.type = type;
	    authId = AuthID;
	    password = Password;
	    model = strModel;
	}
	
	public void run()
	{
	    super.run();
	    synchronized (SmvMain.PROFILE_SYNC) 
	    {
	    	int nReturnCode = 0;
	    	Utils.writeLog("[MVS_ProfileClient] ==================== HTTP Connection Update Start ==================== : ", 0);
	    	String urlForConnect = url;
	    	Utils.writeLog("[MVS_ProfileClient] urlForConnect : " + urlForConnect, 1);
	    	

	    	
        	// Unlike the connect thread, this timeout message carries the protocol in obj and no
        	// try count in arg2.
        	Message msg = new Message();
	    	msg.what = ProfileClient.HTTP_TIMEOUT;
	    	msg.arg1 = type;
	    	String strProg ;
			// The port comes only from the scheme: 443 for https and 80 for anything else.
			int port = 80;
	    	if(urlForConnect.toLowerCase().startsWith("https:"))
			{
				strProg = "https";
				msg.obj = strProg;
				port = 443;
			}
			else
			{
				strProg = "http";
			    msg.obj = strProg;
			}
	    	
	    	//타임아웃 시간만큼 지연되는 메세지를 등록하고, 처리가 끝나면 삭제한다.
	    	owner.handler.sendMessageDelayed( msg, owner.timeoutMs );
	    	URL newUrlPortChanged = null;
			try 
			{
				if((strProg == "http" && port != 80) || (strProg == "https" && port != 443))
				{
					URL temUrlToPortChange = new URL(urlForConnect);
					Utils.writeLog("[MVS_ProfileClient] temUrlToPortChange : " + temUrlToPortChange.toString(), 1);
					
					newUrlPortChanged = new URL(temUrlToPortChange.getProtocol(),temUrlToPortChange.getHost(), port,temUrlToPortChange.getFile());
			    }
				else
				{
					newUrlPortChanged = new URL(urlForConnect);
				}
				
				Utils.writeLog("[MVS_ProfileClient] newUrlPortChanged : " + newUrlPortChanged.toString() + " Port : "+port, 1);
				
				
					
			} 
			catch (MalformedURLException e)
			{
				Utils.writeLog("[MVS_ProfileClient] URL Object create Exception!!!"+e.toString(),3);
				e.printStackTrace();
			}
	    	
	    	try
	    	{
	    		Utils.writeLog("[MVS_ProfileClient] start connection protocol : " + strProg, 1);

	    		HttpDigestClient httpMobileDigestClient = new HttpDigestClient();
	    		httpMobileDigestClient.setLogPrefix("[MVS_ProfileClient]");
	    		httpMobileDigestClient.setConnectTimeout(5000);
	    		httpMobileDigestClient.setReadTimeout(5000);
	    		// The connection may be null; that case is reported below with arg1 -1.
	    		HttpURLConnection conn = httpMobileDigestClient.getResponse(newUrlPortChanged, authId, password);
	    		
	    		int result = httpMobileDigestClient.getStatus();
	    		Utils.writeLog("[MVS_ProfileClient] HttpCommon getResponse result : " + result, 1);
	    		Thread.sleep(0);
	    		if(conn != null)
	    		{
	    			int responseCode = conn.getResponseCode();
	    			// Holds the real response code, so a non-200 reply reaches the handler as
	    			// arg1, for example 404.
	    			nReturnCode = responseCode;
		    			
	    			if(responseCode == HttpURLConnection.HTTP_OK)
	    			{
	    				Utils.writeLog("[MVS_ProfileClient] getFile Success : " + nReturnCode, 1);

	    				//응답데이터의 해석을 처리한다.
	    				owner.handleResponse(conn, type, model, strProg);
	    			}
	    			else
	    			{
	    				Utils.writeLog("[MVS_ProfileClient] getFile Failed! nReturnCode : " + responseCode, 3);
	    				
	    				// Failures are silent unless the caller asked for toasts through
	    				// connectUpdate's bToast.
	    				if(owner.showToast)
	    				{
		    				msg = Message.obtain(owner.handler, ProfileClient.MSG_ETC_FAIL);
		    				msg.arg1 = responseCode;
		    				msg.arg2 = type;
		    				owner.handler.sendMessage(msg);
	    				}
	    			}

	    			conn.disconnect();
	    			Utils.writeLog("[MVS_ProfileClient] Connection closed", 1);
	    		}
	    		else
	    		{
	    			Utils.writeLog("[MVS_ProfileClient] getFile Failed! Connect response is null", 3);
	    			
	    			if(owner.showToast)
	    			{
	    				msg = Message.obtain(owner.handler, ProfileClient.MSG_ETC_FAIL);
    					msg.arg1 = -1;
	    				msg.arg2 = type;
	    				owner.handler.sendMessage(msg);
	    			}
	    			
	    		}
	    		
	    		Thread.sleep(0);
	    		Utils.writeLog("[MVS_ProfileClient] HttpsURLConnection ReturnCode : " + nReturnCode, 1);

	    	}
	    	catch( InterruptedException c)
		    {
	    		c.printStackTrace();
				Utils.writeLog("[MVS_ProfileClient] InterruptedException"+c.toString(),3);
		    }
	    	catch (SSLException s)
	        {
	        	s.printStackTrace();

				Utils.writeLog("[MVS_ProfileClient] SSLException"+s.toString(),3);

				if(owner.showToast)
				{
					msg = Message.obtain(owner.handler, ProfileClient.MSG_ETC_FAIL);
					msg.arg1 = -1;
					msg.arg2 = type;
					owner.handler.sendMessage(msg);
				}

	        }
        	catch (IOException e)
	        {	        
	            try 
	            {
	            	Thread.sleep(0);	            	
				} 
	            catch (InterruptedException e1) 
	            {
	            	
					Utils.writeLog("[MVS_ProfileClient] IOException and InterruptedException!!"+e.toString(),3);
					return;
				}
	            
	            e.printStackTrace();
            	
		        Utils.writeLog("[MVS_ProfileClient] IOException(timeout or connection refused)!!!"+e.toString(),3);
		    	
				if(owner.showToast)
    			{
    				msg = Message.obtain(owner.handler, ProfileClient.MSG_ETC_FAIL);
    				// Timeouts and refused connections both reach the handler as 408.
    				msg.arg1 = ProfileClient.HTTP_TIMEOUT;
    				msg.arg2 = type;
    				owner.handler.sendMessage(msg);
    			}
            	
	    	}catch (Exception p)
	        {
            	p.printStackTrace();
            	
					Utils.writeLog("[MVS_ProfileClient] Exception!!!"+p.toString(),3);
					
	    			if(owner.showToast)
	    			{
	    				msg = Message.obtain(owner.handler, ProfileClient.MSG_ETC_FAIL);
	    				msg.arg1 = -1;
	    				msg.arg2 = type;
	    				owner.handler.sendMessage(msg);
	    			}

	        }
	    	// Removes the pending timeout on every path that reaches it, after any result or
	    	// failure message has been sent.
	    	owner.handler.removeMessages(ProfileClient.HTTP_TIMEOUT);
	    }
	}
}
