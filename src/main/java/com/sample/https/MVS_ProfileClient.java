/*
 * Fetches a profile document over HTTP or HTTPS on a background thread and reports the outcome
 * only through Handler messages. connect starts ProvisioningService when its flag says it is not
 * running, then spawns provisioningThread. That thread arms a delayed MSG_TIMEOUT, runs the GET
 * (answering one 401 with a digest retry) and hands a 200 response to processResponse.
 * processResponse decodes and parses the body with the shared MVS_XMLParser and posts a SUCCESS or
 * FAIL code for the request type; other failures post ETC_FAIL or, for plain-http mobile profile
 * requests, SSL_EXCEPTION. The charset found while parsing a mobile profile stays in the parser
 * and is reused by later login and version responses.
 */
package com.sample.https;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bellevik.ui.AmcReceiver;
import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;
import com.zalvevel.https.FakeSocketFactory;
import com.zalvevel.https.WEClientHttpDigest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.SSLException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScheme;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.MalformedChallengeException;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.auth.DigestScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MVS_ProfileClient implements UIConstants {
	private static final String TAG = "SMV";

	/**
	 * Request types passed to connect as type; they select the parser in processResponse and come
	 * back as arg1 of MSG_TIMEOUT and arg2 of ETC_FAIL and SSL_EXCEPTION.
	 */
	public static final int REQ_MOBILE_PROFILE = 1;
	public static final int REQ_LOGIN_PROFILE = 2;
	public static final int REQ_VERSION_PROFILE = 3;
	/**
	 * Message.what codes posted to m_handler: a SUCCESS/FAIL pair per request type, then ETC_FAIL
	 * for transport or HTTP errors, whose arg1 holds the HTTP status, -1 or 408.
	 */
	public static final int MOBILEPROFILE_SUCCESS = 1;
	public static final int MOBILEPROFILE_FAIL = 2;
	public static final int LOGINPROFILE_SUCCESS = 3;
	public static final int LOGINPROFILE_FAIL = 4;
	public static final int VERSIONPROFILE_SUCCESS = 5;
	public static final int VERSIONPROFILE_FAIL = 6;
	public static final int ETC_FAIL = 7;
	/**
	 * SSL_EXCEPTION is posted instead of ETC_FAIL when a plain-http mobile profile request fails,
	 * asking the handler to retry; MSG_TIMEOUT is the delayed watchdog message.
	 */
	public static final int SSL_EXCEPTION = 3010;
	public static final int MSG_CANCEL_REQUEST = 400;
	public static final int MSG_TIMEOUT = 408;

	public static FakeSocketFactory sslSocketFactory = new FakeSocketFactory();
	Handler m_handler = null;
	public MVS_XMLParser mMVS_XMLParser;
	/**
	 * Delay of the watchdog MSG_TIMEOUT, equal to the 5000 ms connect and read timeouts set on the
	 * HTTP parameters.
	 */
	int nTimeout = 5000; // 밀리초 

	/**
	 * Holds the most recent worker and is replaced by each connect call; an interrupt of it is
	 * noticed at the Thread.sleep(0) checks.
	 */
	public Thread provisioningThread = null;
	
	public MVS_ProfileClient(Handler handler) {
		m_handler = handler;
		mMVS_XMLParser = new MVS_XMLParser();
	}
	
	/**
	 * Returns at once, and every result arrives later at the Handler from provisioningThread. The
	 * parameters are copied into finals because the anonymous Thread can only capture final
	 * locals.
	 */
	public void connect(int type, String userName, String password, String url, String strModel) {
		AmcReceiver.writeLog("[MVS_ProfileClient] connect start", 1);
		AmcReceiver.writeLog("[MVS_ProfileClient] type:" + type + " userName:" + userName + " password:***" + " url:" + url + " strModel:" + strModel, 1);
		final String mUrl = url;
		final String mUserName = userName;
		final String mPassword = password;
		final int mType = type;
		final String mModel = strModel;
		
		// The static isRunning flag stops repeated connect calls from starting ProvisioningService
		// again while it runs; SmvMain.mContext must be set before this call.
		if (ProvisioningService.isRunning == false) {
			AmcReceiver.writeLog("[MVS_ProfileClient] start provisioning service", 1);
			SmvMain.mContext.startService(new Intent(SmvMain.mContext, ProvisioningService.class));
		} else {
			AmcReceiver.writeLog("[MVS_ProfileClient] skip provisioning service(In service)", 1);
		}
		
		provisioningThread = new Thread(){
		public void run()
		 {
			super.run();
			boolean needRetry = false;
			String strProtocol = "";
			ThreadSafeClientConnManager conman = null;
			try{
				//==== 타임아웃 카운터를 삽입 ====
				Message timeoutMsg = new Message();
				timeoutMsg.what = MSG_TIMEOUT;
				timeoutMsg.arg1 = mType;
				if(mUrl.toLowerCase().startsWith("https:")) {
					timeoutMsg.obj = "https";
					strProtocol = "https";
				} else {
					timeoutMsg.obj = "http";
					strProtocol = "http";
				}				
				// If the request is still running after nTimeout ms, the handler receives
				// MSG_TIMEOUT while this thread carries on; the message is withdrawn after the try
				// block.
				m_handler.sendMessageDelayed(timeoutMsg, nTimeout);
								
				HttpGet httpget = new HttpGet(mUrl);
				// Default ports 80 and 443; https uses the library's default SSLSocketFactory,
				// which verifies certificates and host names.
				SchemeRegistry schemeRegistry = new SchemeRegistry();
				schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
				HttpParams params = new BasicHttpParams();
				params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
				// 5000 ms for connecting and for each read; hitting either raises an IOException
				// subclass, reported below as ETC_FAIL with arg1 408.
				HttpConnectionParams.setConnectionTimeout(params, 5000);
				HttpConnectionParams.setSoTimeout(params, 5000);
				params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
				params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
				
				AmcReceiver.writeLog("[MVS_ProfileClient] connectionTimeout="
									+params.getParameter(CoreConnectionPNames.CONNECTION_TIMEOUT)
									+", socketTimeout="+params.getParameter(CoreConnectionPNames.SO_TIMEOUT)
									, 0);
				params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, Boolean.valueOf(false));
				// A fresh connection manager per request; it is shut down after the try block, and
				// also in the interrupted return inside the IOException handler.
				conman = new ThreadSafeClientConnManager(params,schemeRegistry);
				
				DefaultHttpClient client = new DefaultHttpClient(conman,params);
				HttpResponse response = client.execute(httpget);
				int nReturnCode = response.getStatusLine().getStatusCode();
				
				// Lets an interrupt of provisioningThread surface as InterruptedException, which
				// is only logged and ends the request without a result message.
				Thread.sleep(0);
	                 
				if (nReturnCode == HttpStatus.SC_UNAUTHORIZED)	// HTTP Digest authentication
				{
					AmcReceiver.writeLog("[MVS_ProfileClient] nReturnCode 401", 3);
					// WEClientHttpDigest reads the 401 response; its output is wrapped as a
					// WWW-Authenticate header so DigestScheme can compute the Authorization header
					// added to the same HttpGet.
					WEClientHttpDigest mHttpDigest = new WEClientHttpDigest(mUserName, mPassword, 0, httpget, response);
					mHttpDigest.doDigest();
				      
					Header authChallenge = new BasicHeader("WWW-Authenticate", mHttpDigest.getAuthorizationHeader());
					Credentials cred = new UsernamePasswordCredentials(mUserName, mPassword);
					try
					{
						AuthScheme authscheme = new DigestScheme();
						authscheme.processChallenge(authChallenge);
						Header authResponse = authscheme.authenticate(cred, httpget);
						httpget.addHeader(authResponse);
						 
						// The first response's body is consumed before execute runs again, so the
						// connection held by the manager is released for the retry.
						if (response.getEntity() != null) {
							response.getEntity().consumeContent();
						}
						// Only one authenticated retry is made; any status other than 200 is
						// posted as ETC_FAIL with that status in arg1.
						response = client.execute(httpget);
						final int nAuthReturnCode = response.getStatusLine().getStatusCode();
						Thread.sleep(0);
						if (nAuthReturnCode == HttpStatus.SC_OK)
						{
							AmcReceiver.writeLog("[MVS_ProfileClient] ReturnCode 200", 1);
							processResponse(response, mType, mModel, strProtocol);
						} else {
							Message msg = Message.obtain(m_handler, ETC_FAIL);
							msg.arg1 = nAuthReturnCode;
							msg.arg2 = mType;
							m_handler.sendMessage(msg);
							AmcReceiver.writeLog("[MVS_ProfileClient] ETC_FAIL 1", 1);
							AmcReceiver.writeLog("[MVS_ProfileClient] ReturnCode " + nAuthReturnCode, 1);
						}
					} catch(InterruptedException e) {
						e.printStackTrace();
						AmcReceiver.writeLog("[MVS_ProfileClient] InterruptedException", 3);
					} catch(AuthenticationException e) {
						e.printStackTrace();
						AmcReceiver.writeLog("[MVS_ProfileClient] AuthenticationException : " + e.toString(), 3);
						Message msg = Message.obtain(m_handler, ETC_FAIL);
						msg.arg1 = -1;
						msg.arg2 = mType;
						m_handler.sendMessage(msg);
						AmcReceiver.writeLog("[MVS_ProfileClient] ETC_FAIL 2", 1);
					} catch (MalformedChallengeException e) {
						e.printStackTrace();
						AmcReceiver.writeLog("[MVS_ProfileClient] MalformedChallengeException : " + e.toString(), 3);
						Message msg = Message.obtain(m_handler, ETC_FAIL);
						msg.arg1 = -1;
						msg.arg2 = mType;
						m_handler.sendMessage(msg);
						AmcReceiver.writeLog("[MVS_ProfileClient] ETC_FAIL 3", 3);
					}
				} else if (nReturnCode == HttpStatus.SC_OK) {
					AmcReceiver.writeLog("[MVS_ProfileClient] ReturnCode 200", 1);
					processResponse(response, mType, mModel, strProtocol);
				} else {
					Message msg = Message.obtain(m_handler, ETC_FAIL);
					msg.arg1 = nReturnCode;
					msg.arg2 = mType;
					m_handler.sendMessage(msg);
					AmcReceiver.writeLog("[MVS_ProfileClient] ETC_FAIL 4", 1);
					AmcReceiver.writeLog("[MVS_ProfileClient] ReturnCode " + nReturnCode, 1);
				}
			} catch(InterruptedException e) {
				e.printStackTrace();
				AmcReceiver.writeLog("[MVS_ProfileClient] InterruptedException", 3);
			} catch(SSLException e) {
				e.printStackTrace();
				AmcReceiver.writeLog("[MVS_ProfileClient] SSLException", 3);
				
				// 모바일 프로파일 요청이 http인 경우 재시도를 요청한다. 
				if(mType == REQ_MOBILE_PROFILE && !TextUtils.isEmpty(strProtocol) && strProtocol.equals("http")) {
					needRetry = true;
				} else {
					Message msg = Message.obtain(m_handler, ETC_FAIL);
					msg.arg1 = -1;
					msg.arg2 = mType;
					m_handler.sendMessage(msg);
				}				
			} catch(ClientProtocolException e) {
				e.printStackTrace();
				AmcReceiver.writeLog("[MVS_ProfileClient] ClientProtocolException!!", 3);
				
				// 모바일 프로파일 요청이 http인 경우 재시도를 요청한다. 
				if(mType == REQ_MOBILE_PROFILE && !TextUtils.isEmpty(strProtocol) && strProtocol.equals("http")) {
					needRetry = true;
				} else {
					Message msg = Message.obtain(m_handler, ETC_FAIL);
					msg.arg1 = -1;
					msg.arg2 = mType;
					m_handler.sendMessage(msg);
					AmcReceiver.writeLog("[MVS_ProfileClient] ETC_FAIL 5", 3);
				}
			} catch(IOException e) {
			       // Sleeping zero ms tests for an interrupt; if one is pending, the manager is
			       // shut down and the thread returns without removing MSG_TIMEOUT or posting a
			       // result.
			       try {
				        Thread.sleep(0);
			       } catch(InterruptedException Ex) {
				        AmcReceiver.writeLog("[MVS_ProfileClient] InterruptedException!!", 3);
				        if (conman != null) {
				        	conman.shutdown();
				        }
				        return;
			       }
			       e.printStackTrace();
			       AmcReceiver.writeLog("[MVS_ProfileClient] IOException(timeout)!!!", 3);
			       
			       // 모바일 프로파일 요청이 http인 경우 재시도를 요청한다. 
					if(mType == REQ_MOBILE_PROFILE && !TextUtils.isEmpty(strProtocol) && strProtocol.equals("http")) {
						needRetry = true;
					} else {
						Message msg = Message.obtain(m_handler, ETC_FAIL);
						msg.arg1 = 408; // Request timeout
						msg.arg2 = mType;
						m_handler.sendMessage(msg);
	       				AmcReceiver.writeLog("[MVS_ProfileClient] ETC_FAIL 6", 3);
					}
			} catch(Exception e) {
				e.printStackTrace();
				AmcReceiver.writeLog("[MVS_ProfileClient] Exception!!!", 3);
				// 모바일 프로파일 요청이 http인 경우 재시도를 요청한다. 
				if(mType == REQ_MOBILE_PROFILE && !TextUtils.isEmpty(strProtocol) && strProtocol.equals("http")) {
					needRetry = true;
				} else {				
					Message msg = Message.obtain(m_handler, ETC_FAIL);
					msg.arg1 = -1;
					msg.arg2 = mType;
					m_handler.sendMessage(msg);
					AmcReceiver.writeLog("[MVS_ProfileClient] ETC_FAIL 7", 3);
				}
			}
		
			if (conman != null) {
				conman.shutdown();
			}
			// removeMessages clears every queued MSG_TIMEOUT on this handler, not only the one
			// this thread posted, and runs before the retry message is sent.
			m_handler.removeMessages(MSG_TIMEOUT); // timeout 카운터 종료
	   	 
			// needRetry is set only in the catch blocks; SSL_EXCEPTION carries arg1 -1 and arg2
			// the request type.
			if(needRetry) {
				Message msg = Message.obtain(m_handler, SSL_EXCEPTION);
				msg.arg1 = -1;
				msg.arg2 = mType;
				m_handler.sendMessage(msg);
			}
		}
	 };
	 
	 provisioningThread.start();		
	 AmcReceiver.writeLog("[MVS_ProfileClient] connect end", 1);	 
	}
	
	/**
	 * Called only for a 200 response; with a null entity no message is posted, and the watchdog is
	 * then removed by the caller, so the handler hears nothing.
	 */
	private void processResponse(HttpResponse mResponse, int type, String strModel, String strProtocol) {
		HttpEntity entity = mResponse.getEntity();
		if (entity != null) {	
			byte[] buffer;
			String result = null;
			try 
			{
				InputStream instream = entity.getContent();
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			 
				// Reads to end of stream in 4096-byte chunks so the whole body is collected before
				// decoding.
				while(true) 
				{
					byte[] temp = new byte[4096];
					int readLength = instream.read(temp);
					if (readLength < 0) break;
					byteArrayOutputStream.write(temp, 0, readLength);
				}
			 
				instream.close();
				buffer = byteArrayOutputStream.toByteArray();
				byteArrayOutputStream.close();
			 
				if (type == REQ_MOBILE_PROFILE)	// 문서의 charset을 먼저 확인함
				{
					// A first UTF-8 decode lets CharSetParsing find the declared charset; login
					// and version requests instead reuse the charset left by an earlier mobile
					// profile parse.
					result = new String(buffer, "utf-8");
					mMVS_XMLParser.m_MobileProfile.strMobile_display_charset = mMVS_XMLParser.CharSetParsing(result);
				}
				
				// Falls back to utf-8 when no charset was found or none has been parsed yet.
				if (mMVS_XMLParser.m_MobileProfile.strMobile_display_charset == null
				|| mMVS_XMLParser.m_MobileProfile.strMobile_display_charset.length()==0)
				{
					mMVS_XMLParser.m_MobileProfile.strMobile_display_charset = "utf-8";
				}
				// An unknown charset name throws UnsupportedEncodingException, an IOException. A
				// mobile profile then keeps its UTF-8 text and is parsed anyway, while other types
				// still have a null result and get ETC_FAIL 408.
				result = new String(buffer, mMVS_XMLParser.m_MobileProfile.strMobile_display_charset);
			} catch(IOException e) {
				e.printStackTrace();
				AmcReceiver.writeLog("[MVS_ProfileClient] IOException!!", 3);
				if (result == null) {
					Message msg = Message.obtain(m_handler, ETC_FAIL);
					msg.arg1 = 408;
					msg.arg2 = type;
					m_handler.sendMessage(msg);
					return;
				}
			}
			// Only MOBILEPROFILE_SUCCESS carries obj, the protocol used; other result messages
			// carry no arguments, and an unknown type posts nothing.
			if (type == REQ_MOBILE_PROFILE) {
				boolean bResult = mMVS_XMLParser.MobileProfileParsing(result);
				if (bResult == true) {
					Message msg = Message.obtain(m_handler, MOBILEPROFILE_SUCCESS);
					msg.obj = strProtocol; // 사용한 프로토콜을 전달
					m_handler.sendMessage(msg);
					AmcReceiver.writeLog("[MVS_ProfileClient] MOBILEPROFILE_SUCCESS", 1);
				} else {
					Message msg = Message.obtain(m_handler, MOBILEPROFILE_FAIL);
					m_handler.sendMessage(msg);
					AmcReceiver.writeLog("[MVS_ProfileClient] MOBILEPROFILE_FAIL", 1);
				}
			} else if (type == REQ_LOGIN_PROFILE) {
				boolean bResult = mMVS_XMLParser.LoginProfileParsing(result, strModel);
				if (bResult == true) {
					Message msg = Message.obtain(m_handler, LOGINPROFILE_SUCCESS);
					m_handler.sendMessage(msg);
					AmcReceiver.writeLog("[MVS_ProfileClient] LOGINPROFILE_SUCCESS", 1);
				} else {
					Message msg = Message.obtain(m_handler, LOGINPROFILE_FAIL);
					m_handler.sendMessage(msg);
					AmcReceiver.writeLog("[MVS_ProfileClient] LOGINPROFILE_FAIL", 1);
				}
			} else if (type == REQ_VERSION_PROFILE) {
				boolean bResult = mMVS_XMLParser.VersionProfileParsing(result, strModel);
				if (bResult == true) {
					Message msg = Message.obtain(m_handler, VERSIONPROFILE_SUCCESS);
					m_handler.sendMessage(msg);
					AmcReceiver.writeLog("[MVS_ProfileClient] VERSIONPROFILE_SUCCESS", 1);
				} else {
					Message msg = Message.obtain(m_handler, VERSIONPROFILE_FAIL);
					m_handler.sendMessage(msg);
					AmcReceiver.writeLog("[MVS_ProfileClient] VERSIONPROFILE_FAIL", 1);
				}
			}
		}
	}
}
