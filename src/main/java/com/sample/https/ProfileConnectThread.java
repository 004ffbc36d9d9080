/*
 * Runs one provisioning attempt for connectProfile on its own thread, holding SmvMain.PROFILE_SYNC
 * so it never overlaps the other profile threads. It posts a delayed timeout message, fetches the
 * URL with digest credentials through HttpDigestClient, and passes a 200 response to
 * ProfileClient.handleResponse. On any other outcome it maps the client status to a failure code.
 * Mobile requests then either ask the handler to retry on the next port or report MSG_ETC_FAIL
 * once the port tries run out, and other types fail at once. Success records the port index in
 * ProfileClient.lastSuccessPortIndex.
 */
package com.sample.https;

import android.os.Bundle;
import android.os.Message;

import com.bellevik.ui.SmvMain;
import com.bellevik.util.Utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ProfileConnectThread extends Thread
{
	private final URL url;
	private final String protocol;
	private final int type;
	private final String authId;
	private final String password;
	private final String model;
	private final boolean forcedDownload;
	/**
	 * Gives the thread access to the client's handler, timeout, parser and handleResponse.
	 */
	final ProfileClient owner;
	ProfileConnectThread(ProfileClient owner, String protocol, URL url, int type, String authId, String password, String strModel, boolean bForcedDownload) 
	{
		this.owner = owner;
	    this.protocol = protocol;
	    this.url = url;
	    this.type = type;
	    this.authId = authId;
	    this.password = password;
	    this.model = strModel;
	    forcedDownload = bForcedDownload;
	}

	
	
	public void run()
	{
	    super.run();
        	synchronized (SmvMain.PROFILE_SYNC)
        	{	
		        String strProg = protocol;
		
		    	Utils.writeLog("[MVS_ProfileClient] ==================== HTTP Connection Start ==================== : ", 0);
		    	URL urlForConnect = url;
		    	Utils.writeLog("[MVS_ProfileClient] urlForConnect : " + urlForConnect.toString(), 1);
		    	
		    	// Posted delayed and removed once the attempt ends. If it is still queued when
		    	// timeoutMs passes, the handler receives what 408, with the type in arg1 and the
		    	// current try count in arg2.
		    	Message msg = new Message();
		    	msg.what = ProfileClient.HTTP_TIMEOUT;
		    	msg.arg1 = type;
		    	msg.arg2 = ProfileClient.portTryCount;
		    	
		    	//타임아웃 시간만큼 지연되는 메세지를 등록하고, 처리가 끝나면 삭제한다.
		    	owner.handler.sendMessageDelayed( msg, owner.timeoutMs );
		    	
		    	int nReturnCode = 0;
		    	// Starts at 5, so an exception before getStatus runs ends up mapped to -1 below.
		    	int nReturnCodeFromHttpCommon = 5;
		    	
		    	try
		    	{
		    		HttpDigestClient httpMobileDigestClient = new HttpDigestClient();
		    		httpMobileDigestClient.setLogPrefix("[MVS_ProfileClient]");
		    		httpMobileDigestClient.setConnectTimeout(5000);
		    		httpMobileDigestClient.setReadTimeout(5000);
		    		HttpURLConnection conn = httpMobileDigestClient.getResponse(urlForConnect, authId, password);
		    		
		    		
		    		Thread.sleep(0);
		    		
		    		nReturnCodeFromHttpCommon = httpMobileDigestClient.getStatus();
		
		    		if(conn != null)
		    		{
		    			try
		    			{
		    			int responseCode = 0;
		    			
		    			responseCode = conn.getResponseCode();
		    			
		    			
		    			// Only 200 counts as success; any other code leaves nReturnCode at 0 and
		    			// takes the retry path.
		    			if(responseCode == HttpURLConnection.HTTP_OK)
		    			{
		    				nReturnCode = 200;
		    				
		    				Utils.writeLog("[MVS_ProfileClient] getFile Success : " + nReturnCode, 1);
						
		    				owner.handleResponse(conn, type, model, strProg);
						
		    				conn.disconnect();
		    				Utils.writeLog("[MVS_ProfileClient] Connection closed", 1);
		    			}
		    			}
		    			finally
		    			{
		    				// Runs whether or not the response was 200, so the connection is
		    				// released on every path that obtained one.
		    				conn.disconnect();
		    			}
		    		}
		    		
		    		Utils.writeLog("[MVS_ProfileClient] HttpsURLConnection ReturnCode : " + nReturnCode, 1);
					Utils.writeLog("[MVS_ProfileClient] HttpsURLConnection httpLibraryResult : " + nReturnCodeFromHttpCommon, 1);
		
		    	}
		    	catch(Exception e)
		    	{
		    		e.printStackTrace();
		    		Utils.writeLog("[MVS_ProfileClient] Exception!!!"+e.toString(),3);
		    	}
		
		    	////////////////////////////////////////////////////////////////////////////////
		    	//여기서부터는 Retry를 위한 부분.
		    	////////////////////////////////////////////////////////////////////////////////
		    	if(nReturnCode!=200)
		    	{
		    		// Statuses 4 and 3 from HttpDigestClient become 408 and status 5 becomes -1;
		    		// any other status is passed to the handler unchanged.
		    		if(nReturnCodeFromHttpCommon == 4)
		    		{
		    			try
		    			{
		    				Thread.sleep(0);
		    				nReturnCodeFromHttpCommon = ProfileClient.HTTP_TIMEOUT;
		    			}
		    			catch (InterruptedException e)
		    			{
		    				Utils.writeLog("[MVS_ProfileClient] IOException and InterruptedException!!"+e.toString(),3);
		    				return;
		    			}
		    		}
		    		else if(nReturnCodeFromHttpCommon == 3)
		    		{
		    			nReturnCodeFromHttpCommon = ProfileClient.HTTP_TIMEOUT;
		    		}
		    		else if(nReturnCodeFromHttpCommon == 5)
		    		{
		    			nReturnCodeFromHttpCommon = -1;
		    		}
		    		
		    		// Only mobile profile requests rotate ports. After connectProfile sets the
		    		// count to 1, failures raise it to 2 and 3 (retry) and then to 4, which equals
		    		// ports.length, so the third failure reports MSG_ETC_FAIL.
		    		if(type == ProfileClient.TYPE_MOBILE)
		    		{
		    			++ProfileClient.portTryCount;
		    			if(ProfileClient.portTryCount >= ProfileClient.ports.length)
		    			{
		    				msg = Message.obtain(owner.handler, ProfileClient.MSG_ETC_FAIL);
		    				msg.arg1 = nReturnCodeFromHttpCommon;
		    				msg.arg2 = type;
		    				owner.handler.sendMessage(msg);
		    				Utils.writeLog("[MVS_ProfileClient] ETC_FAIL",1);
		    				Utils.writeLog("[MVS_ProfileClient] ReturnCode :" + nReturnCodeFromHttpCommon, 1);
		    			}
		    			else
		    			{
		        			msg = Message.obtain(owner.handler, ProfileClient.MSG_RETRY_OTHER_PORT);
		        			// arg1 carries the forced-download flag and obj a Bundle with
		        			// Retry=true, so the handler has the values for the next
		        			// connectProfile call.
		        			msg.arg1 = (forcedDownload ? 1 : 0);
		        			msg.arg2 = type;
		        			
		        			Bundle bundle = new Bundle();
		        			bundle.putBoolean("Retry", true);
		        			msg.obj = bundle;
		        			
		        			Utils.writeLog("jdoe [MVS_ProfileClient] Provisioning failed. Retry to another port", 0);
							owner.handler.sendMessage(msg);
		    			}
					}
					else
					{
						msg = Message.obtain(owner.handler, ProfileClient.MSG_ETC_FAIL);
						msg.arg1 = nReturnCodeFromHttpCommon;
						msg.arg2 = type;
						owner.handler.sendMessage(msg);
						Utils.writeLog("[MVS_ProfileClient] ETC_FAIL",1);
						Utils.writeLog("[MVS_ProfileClient] ReturnCode :" + nReturnCodeFromHttpCommon, 1);
					}
		    		
		    		Utils.writeLog( "[MVS_ProfileClient] m_handler.removeMessages(MSG_TIMEOUT)",0);
		    		// Removed after the failure message is sent, so the handler never gets both a
		    		// failure and a later timeout for this attempt.
		    		owner.handler.removeMessages(ProfileClient.HTTP_TIMEOUT);
		    	}
		    	else
		    	{
		    		// 결과 수신에 성공했으므로, 타임아웃 메세지를 삭제한다.
		    		Utils.writeLog( "[MVS_ProfileClient] m_handler.removeMessages(MSG_TIMEOUT)",0);
		    		owner.handler.removeMessages(ProfileClient.HTTP_TIMEOUT);
		    		// The next non-retry connectProfile call starts from this index.
		    		ProfileClient.lastSuccessPortIndex = ProfileClient.portIndex;
		    	}
        	}
    }

	private void readStream(InputStream is) 
	{
	}
}
