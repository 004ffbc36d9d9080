/*
 * Starts profile and version downloads on background threads and reports every outcome to the
 * caller's Handler as a message code. connectProfile picks a protocol and port from the shared
 * static port tables and builds the target URL. It then starts ProvisioningService if it is not
 * already running and launches a ProfileConnectThread. connectUpdate and connectUpdateWeTalk skip
 * the port tables and launch ProfileUpdateThread or WeTalkVersionThread instead. The profile
 * threads call back into handleResponse, which reads the body, decodes it and hands it to
 * ProfileParser. portIndex, portTryCount and lastSuccessPortIndex are static, so every instance
 * and thread shares one port rotation.
 */
package com.sample.https;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;
import com.bellevik.util.Utils;
import com.bellevik.util.Version;
import com.zalvevel.https.FakeSocketFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ProfileClient implements UIConstants
{
	private static final String TAG = "SMV";
    /**
     * Handler "what" codes come in success/fail pairs per request type; MSG_ETC_FAIL carries a
     * failure code in arg1 and the request type in arg2.
     */
    public static final int MSG_MOBILE_PROFILE_SUCCESS = 1;
    public static final int MSG_MOBILE_PROFILE_FAIL = 2;
    
    public static final int MSG_LOGIN_PROFILE_SUCCESS = 3;
    public static final int MSG_LOGIN_PROFILE_FAIL = 4;
    
    public static final int MSG_VERSION_PROFILE_SUCCESS = 5;
    public static final int MSG_VERSION_PROFILE_FAIL = 6;
    
    public static final int MSG_ETC_FAIL = 7;
    
    public static final int MSG_WETALK_VERSION_SUCCESS = 8;
    
    public static final int MSG_PROVISION_STARTED = 3010;
	public static final int MSG_PROVISION_PROGRESS = 3011;
    public static final int MSG_RETRY_OTHER_PORT = 3012;
    
    /**
     * Request types; handleResponse uses them to choose which ProfileParser method reads the body.
     */
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_LOGIN = 2;
    public static final int TYPE_VERSION = 3;
    
    public static final int PORT_INDEX_START = 1; //https, index1을 제일 먼저 시도하고, 시도 포트 순서는 1,2,3
    
    public static final int RESULT_NONE = 0;
    
    /**
     * Also used as the "what" of the delayed timeout message the threads post, and as the failure
     * code in arg1 for timeouts.
     */
    public static final int HTTP_TIMEOUT = 408;
    public static final int HTTP_BAD_REQUEST = 400;
    
    
    public static FakeSocketFactory socketFactory = new FakeSocketFactory();
	/**
	 * Parallel arrays indexed by portIndex; entry 0 is a placeholder, and every search and
	 * wrap-around in this class starts at 1.
	 */
	public static String[] ports={"invalid","443", "80", "20443"};
	public static String[] protocols={"invalid", "https", "http", "https"};
	/**
	 * Static state shared by all instances and threads; lastSuccessPortIndex holds the index of
	 * the last attempt that returned 200, with 0 meaning none yet.
	 */
	public static int portIndex = 0;
	public static int portTryCount = 0;
	public static int lastSuccessPortIndex = 0;
	Handler handler = null;
	/**
	 * Delay before the timeout message posted by the worker threads is delivered, unless the
	 * thread removes it first.
	 */
	int timeoutMs = 5*1000; //5 seconds
	public Thread worker = null;
	public ProfileParser parser;
	/**
	 * Set by connectUpdate and connectUpdateWeTalk; the threads read it to decide whether to send
	 * failure messages and pass it in arg1 of version results.
	 */
	boolean showToast = true;
	
	public ProfileClient(Handler m_handler)
	{
		handler = m_handler;
		parser = new ProfileParser();
	}
	
	
	/**
	 * A first call (retry false) resets the port rotation, and a retry call advances it by one
	 * index. The resulting protocol and port are merged into url before the worker thread starts.
	 */
	public void connectProfile(int type,String AuthID, String Password, String url, String strModel, boolean bForcedDownload, boolean retry)
	{
		Utils.writeLog("[MVS_ProfileClient] start - type:"+type+", AuthID:"+AuthID+", password:*, strModel:"+strModel+", bForcedDownload:"+bForcedDownload+", retry:"+retry, 1);
		
		//1. 포트 관련 정보 설정
		if(retry == false)
		{
			// Resumes at the last index that succeeded, so a client that last worked on port 80
			// (index 2) tries index 2 first.
			if(lastSuccessPortIndex > 0 && lastSuccessPortIndex < ports.length)
			{
				portIndex = lastSuccessPortIndex;
				Utils.writeLog("[MVS_ProfileClient] ProvPortLastSuccessIdx="+lastSuccessPortIndex, 1);
			}
			else
			{
				portIndex = PORT_INDEX_START;
				lastSuccessPortIndex = 0;
			}
			// Counts this as the first attempt; ProfileConnectThread increments it on each failure
			// and stops at ports.length.
			portTryCount = 1;
		}
		else
		{
			// Wraps after the last entry: from index 3, the value becomes 4, which is at least
			// ports.length (4), so it resets to 1.
			++portIndex;
			if(portIndex >= ports.length)
			{
				portIndex = PORT_INDEX_START;
			}
		}    	
		Utils.writeLog("[MVS_ProfileClient] ProvPortIdx="+portIndex+",ProvPortTryCnt="+portTryCount, 1);

		//2. URL 설정
		String protocol = "http";
		URL urlForConnect = null;
		try
		{
			// For the "inner_build" marker, the URL comes from Version.getMobilePath, which is
			// passed 1 when the current table entry is http and 2 otherwise.
			if(url.equals("inner_build"))
			{
				Utils.writeLog("[MVS_ProfileClient] inner_build", 1);
				if(protocols[portIndex].equals("http"))
				{
					url = new Version().getMobilePath(1, SmvMain.m_strProvisionReqIP, AuthID);
				}
				else
				{
					url = new Version().getMobilePath(2, SmvMain.m_strProvisionReqIP, AuthID);
					protocol = "https";
				}
			}
			else if(retry == false)
			{
				if(url.toLowerCase().startsWith("https:"))
				{
					protocol = "https";
				}
	
				//로그인 요청 시에는 포트 순서를 바꾸지 않는다
				if(type != TYPE_LOGIN)
				{
					// Moves to the first table entry with the URL's scheme, so https gives 1 and
					// http gives 2. This overrides the last-success choice for every type except
					// login.
					portIndex = findProtocolIndex(protocol);
				}
				Utils.writeLog("[MVS_ProfileClient] pre_build ProvPortIdx="+portIndex, 1);
			}
			else
			{
				// On a retry with an explicit URL, the protocol follows the table entry instead of
				// the URL's scheme.
				protocol = protocols[portIndex];
			}
			
			int nport = Integer.parseInt(ports[portIndex]);
			Utils.writeLog("[MVS_ProfileClient] provUrl=" + url + ", protocol=" + protocol + ",port=" + nport, 1);

			if((protocol.equals("http") && nport != 80) || (protocol.equals("https") && nport != 443) || !new URL(url).getProtocol().equalsIgnoreCase(protocol))
			{
				Utils.writeLog("[MVS_ProfileClient] reMake conURL, port=" + nport, 1);
				URL temUrlToPortChange = new URL(url);
				urlForConnect = new URL(protocol, temUrlToPortChange.getHost(), nport, temUrlToPortChange.getFile());
			}
			else
			{
				urlForConnect = new URL(url);
			}
		}
		catch (MalformedURLException e) 
		{
			Utils.writeLog("[MVS_ProfileClient] URL Object create Exception!!!"+e.toString(),3);
			e.printStackTrace();
		}
		
		// Stored in SmvMain before the worker starts, so the forced-download flag is in place when
		// the thread runs.
		SmvMain.m_bForceProfileDownMode = false;
		if(bForcedDownload)
		{
			SmvMain.m_bForceProfileDownMode = true;
		}
		
		//3. 프로비저닝 서비스 실행
		if(ProvisioningService.isRunning == false)
		{
			Utils.writeLog("[MVS_ProfileClient] start provisioning service", 1);
			Intent i = new Intent( SmvMain.mContext, ProvisioningService.class );
			SmvMain.mContext.startService(i);
		}
		else
		{
			Utils.writeLog("[MVS_ProfileClient] skip provisioning service(In service)", 1);
		}
		
		//4. 스레드를 실행하여 커넥션 진행
		worker = new ProfileConnectThread
				(
						this, protocol, urlForConnect, type, AuthID, Password, strModel, bForcedDownload
				);

		worker.start();
		Utils.writeLog("[MVS_ProfileClient] connect end", 1);
	}
	
	/**
	 * Unlike connectProfile, this uses the URL as given, with no port rotation; the thread derives
	 * the protocol from the scheme.
	 */
	public void connectUpdate(int type,String AuthID, String Password, String urlForConnect, String strModel, boolean bToast)
	{
		Utils.writeLog("[MVS_ProfileClient] connectUpdate start", 1);
		Utils.writeLog("[MVS_ProfileClient] type:"+type+", AuthID:"+AuthID+", password:*, url:"+urlForConnect+", strModel:"+strModel+", bToast:"+bToast, 1);
		showToast = bToast;		
		
		//3. 프로비저닝 서비스 실행
		if(ProvisioningService.isRunning == false)
		{
			Utils.writeLog("[MVS_ProfileClient] start provisioning service", 1);
			Intent i = new Intent( SmvMain.mContext, ProvisioningService.class );
			SmvMain.mContext.startService(i);
		}
		else
		{
			Utils.writeLog("[MVS_ProfileClient] skip provisioning service(In service)", 1);
		}
		
		//4. 스레드를 실행하여 커넥션 진행
		worker = new ProfileUpdateThread
				(
						this, urlForConnect, type, AuthID, Password, strModel
				);

		worker.start();
		Utils.writeLog("[MVS_ProfileClient] connectUpdate end", 1);
	}
	
	/**
	 * Fetches the WeTalk version page without credentials, using the same service start and the
	 * same showToast handling as connectUpdate.
	 */
	public void connectUpdateWeTalk(String urlForConnect, boolean bToast)
	{
		Utils.writeLog("[MVS_ProfileClient] connectUpdateWETalk start", 1);
		Utils.writeLog("[MVS_ProfileClient] url:"+urlForConnect+", bToast:"+bToast, 1);
		showToast = bToast;		
		
		//3. 프로비저닝 서비스 실행
		if(ProvisioningService.isRunning == false)
		{
			Utils.writeLog("[MVS_ProfileClient] start provisioning service", 1);
			Intent i = new Intent( SmvMain.mContext, ProvisioningService.class );
			SmvMain.mContext.startService(i);
		}
		else
		{
			Utils.writeLog("[MVS_ProfileClient] skip provisioning service(In service)", 1);
		}
		
		//4. 스레드를 실행하여 커넥션 진행
		worker = new WeTalkVersionThread
				(
						this, urlForConnect
				);

		worker.start();
		Utils.writeLog("[MVS_ProfileClient] connectUpdate end", 1);
	}
	
	/**
	 * Runs on the worker thread and sends exactly one result message per known type; a null
	 * connection sends nothing. If reading fails, the parser still receives strDecode, which is
	 * null unless the mobile UTF-8 decode already ran.
	 */
	final void handleResponse(HttpURLConnection conn, int type, String strModel, String protocol)
	{
		String strDecode = null;
		if(conn != null)
		{
			InputStream is = null;
			try
			{
				is = conn.getInputStream();
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				while(true)
				{
					byte[] buf = new byte[4096];
					int len = is.read(buf);
					if(len<0) break;
					os.write(buf, 0, len);
				}
				
				is.close();
				
				byte[] data = os.toByteArray();
				os.close();
				
				// Mobile bodies are first decoded as UTF-8 only to find the declared charset, then
				// decoded again with it. Other types reuse whatever charset the last mobile parse
				// left in parser.state.
				if(type == TYPE_MOBILE)
				{
					strDecode = new String(data, "utf-8");
					parser.state.charset = parser.findCharset(strDecode);
				}
				
				// An empty or null charset falls back to UTF-8. An unsupported name throws
				// UnsupportedEncodingException, an IOException, and is handled by the catch below.
				if(parser.state.charset == null || parser.state.charset.length() == 0)
				{
					parser.state.charset = "utf-8";
				}
				strDecode = new String(data, parser.state.charset);
			} 
			catch (IOException e)
			{
				e.printStackTrace();
				Utils.writeLog("[MVS_ProfileClient] IOException!!"+e.toString(),3);
				if(is != null)
				{
					try 
					{
						is.close();
					} 
					catch (IOException e1) 
					{
						e1.printStackTrace();
					}
				}
			}
			
			Message msg;
			boolean bResult=false;
			if (type == TYPE_MOBILE) 
			{				
				bResult = parser.parseMobileProfile(strDecode);
				if (bResult) 
				{
					msg = Message.obtain(handler,MSG_MOBILE_PROFILE_SUCCESS);
					// The protocol actually used travels back to the handler with a mobile
					// success.
					msg.obj = protocol;
					handler.sendMessage(msg);
					Utils.writeLog("[MVS_ProfileClient] MOBILEPROFILE_SUCCESS",1);
				} 
				else 
				{
					handler.sendMessage(Message.obtain(handler, MSG_MOBILE_PROFILE_FAIL));
					Utils.writeLog("[MVS_ProfileClient] MOBILEPROFILE_FAIL",1);
				}
			} 
			else if (type == TYPE_LOGIN) 
			{
				bResult = parser.parseLoginProfile(strDecode, strModel);
				if (bResult) 
				{
					handler.sendMessage(Message.obtain(handler, MSG_LOGIN_PROFILE_SUCCESS));
					Utils.writeLog("[MVS_ProfileClient] LOGINPROFILE_SUCCESS",1);
				} 
				else 
				{
					handler.sendMessage(Message.obtain(handler,MSG_LOGIN_PROFILE_FAIL));
					Utils.writeLog("[MVS_ProfileClient] LOGINPROFILE_FAIL",1);
				}
			} 
			else if (type == TYPE_VERSION) 
			{
				bResult = parser.parseVersionProfile(strDecode, strModel);
				if (bResult) 
				{
					msg = Message.obtain(handler,MSG_VERSION_PROFILE_SUCCESS);
					// arg1 is 1 when showToast is set and 0 otherwise, so the handler can decide
					// whether to notify the user.
					msg.arg1 = (showToast?1:0);
					handler.sendMessage(msg);
					Utils.writeLog("[MVS_ProfileClient] VERSIONPROFILE_SUCCESS",1);
				} 
				else 
				{
					msg = Message.obtain(handler,MSG_VERSION_PROFILE_FAIL);
					msg.arg1 = (showToast?1:0);
					handler.sendMessage(msg);
					Utils.writeLog("[MVS_ProfileClient] VERSIONPROFILE_FAIL",1);
				}
			}
		}
	}
	
	/**
	 * 프로비저닝 포트 업데이트
	 * @param protocol : https | http
	 * @param port : 포트
	 */
	public static void updateProvPortList2(String protocol, String port)
	{
		// Replaces only the first entry whose protocol matches. "https" therefore updates index 1
		// and never index 3, while "http" updates index 2.
		try 
		{
			Utils.writeLog("updateProvPortList() "  + protocol + ":" + port, 1);
			
			for(int i = 1; i < ports.length; i++)
			{
				if(protocols[i].equals(protocol))
				{
					ports[i] = port;
					break;
				}
			}
		} 
		catch (Exception e) 
		{
			
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] updateProvPortList Exception Error :" + e.toString(), 3);
		}

		
	}
	
	/**
	 * Returns the first index from 1 whose protocol matches, or 0 when none does or the search
	 * throws.
	 */
	private static int findProtocolIndex(String protocol)
	{
		try 
		{
			for(int i = 1; i < protocols.length; i++)
			{
				if(protocols[i].equals(protocol))
				{
					return i;
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] updateProvPortList Exception Error :" + e.toString(), 3);
		}
		return 0;
	}
}
