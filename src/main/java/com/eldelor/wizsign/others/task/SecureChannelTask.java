/*
 * Runs one step of a secure channel over HTTP per execution, chosen by the first byte array
 * passed. "AC" fetches the server certificate, "start" runs the handshake, and anything else is
 * encrypted, sent, and its reply decrypted. WSTCPClient builds and checks the handshake messages
 * and does the encryption, while E2E_Connection carries each request. The cookie from
 * CookieManager is passed on later requests. An AsyncTask instance executes only once, and
 * onPostExecute also drops the client, so each step needs a new task. The result map carries
 * "Data" and "Error".
 */
package com.eldelor.wizsign.others.task;

import android.os.AsyncTask;
import android.util.Log;

import com.eldelor.wizsign.others.CookieManager;
import com.eldelor.wizsign.others.E2E_Connection;
import com.eldelor.wizsign.others.smartchannel.client.WSTCPClient;

import java.net.URLEncoder;
import java.util.HashMap;

public class SecureChannelTask extends AsyncTask<byte[], HashMap<String, String>, HashMap<String, String>> {

	/**
	 * Passed to hello together with DN when the "start" step builds its first handshake message.
	 */
	public boolean IsCertVerify = false;
	private String param = null; 
	/**
	 * Static, so it is shared by all instances and overwritten by each constructor that sets it.
	 * onCancelled clears it for all of them.
	 */
	private static String scAddr = null;
	private WSTCPClient m_wstcpclient; 
	public String initURL = null;
	public String DN = null;
	String errMsg = null;
	HashMap<String, String> result = null;
	
	
	/**
	 * @description EldeLorSecureChannel 생성자.
	 * @param verify - 인증서 검증 여부
	 * @param wtsp - WSTCPClient instance
	 * @param url - 요청 url 주소
	 * @param addr - scAddr
	 * @param dn - DN
	 */
	
	public SecureChannelTask(boolean verify, WSTCPClient wtsp, String url, String addr, String dn){
		super();
		IsCertVerify = verify;
		m_wstcpclient = wtsp;
		initURL = url;
		scAddr = addr;
		DN = dn;
	}
	
	/**
	 * @description base SecureChannel Generator 
	 * @param wstp - WSTCPClient instance
	 * @param m_initURL - 요청 url 주소
	 * @param duplex - true이면 암호화만 하고 전송하지 않음
	 */
	
	public SecureChannelTask(WSTCPClient wstp, String m_initURL, boolean duplex){
		super();
		m_wstcpclient = wstp;
		initURL = m_initURL;
		// Stored in flag, which is read only in the data branch of doInBackground.
		flag = duplex;
	}
	/**
	 * Without a WSTCPClient, only the "AC" step can run until setWSTCP is called.
	 */
	public SecureChannelTask(String m_initURL){
		super();
		initURL = m_initURL;
	}
	
	public void setWSTCP(WSTCPClient wstcp){
		m_wstcpclient = wstcp;
	}
	
	public WSTCPClient getWSTCP(){
		return m_wstcpclient; 
	}
	/**
	 * Field initialisers run before the constructor body, so this default does not overwrite the
	 * value the duplex constructor assigns.
	 */
	boolean flag = false;
	@Override
	protected HashMap<String, String> doInBackground(byte[]... datas) {
		/*
		 * data type
		 * 		AC - serverCert
		 * 		start - handshake
		 * 		그 외 - 암호화 데이터 전송.  
		 */
		
		
		String reply = null;
		byte[] ret = null;
		result = new HashMap<String, String>();
		E2E_Connection connection = new E2E_Connection();
		try{
			// The step marker is decoded with the platform charset. A data payload whose bytes are
			// exactly "AC" or "start" is therefore taken as a command instead of being sent.
			if(new String(datas[0]).equals("AC")){
				param = "serverCertRequest";
				try{
					ret = connection.request(initURL, param, "");				
					String cookie  = CookieManager.getInstance().getCookie();
					Log.e("SendPacket[serverCert]", new String(ret));
				}catch(Exception e){
					throw new Exception(e.toString()+"\n"+e.getMessage());
				}
				if(ret ==null || ret.length<1)
					throw new Exception("_ERR_AC_GET_SERVERCERT_FAIL");
				
				reply = new String(ret);
			}else if(new String(datas[0]).equals("start")){
				try{
					String helloRequest = m_wstcpclient.hello(IsCertVerify, DN);
					// URLEncoder turns spaces into "+" and a literal "+" into %2B. The replace
					// therefore only changes encoded spaces to %20.
					param = "data="+URLEncoder.encode(helloRequest, "UTF-8").replaceAll("\\+", "%20");
				}catch(Exception e){
					throw new Exception("_ERR_openSession_GET_SERVERCERT_FAIL");
				}
				
				String cookie;
				try{
					// The hello request goes without a cookie. The cookie read afterwards is sent
					// with the key-exchange request.
					ret = connection.request(initURL, param, "");
					Log.e("SendPacket[hello]", new String(ret));
					cookie = CookieManager.getInstance().getCookie();
    			}catch(Exception e){
    				throw new Exception(e.toString()+"\n"+e.getMessage());
    			}	

				if(ret == null || ret.length < 1)
					throw new Exception("_ERR_openSession_CONNECTION_ERROR");
				
				try{
					String keyExchangeRequest = m_wstcpclient.makeKeyExchange(new String(ret));
					param = "data="+URLEncoder.encode(keyExchangeRequest, "UTF-8").replaceAll("\\+", "%20");					
				}catch(Exception e){
					throw new Exception(e.toString()+"\n_ERR_openSession_KEY_EXCHANGE_FAIL");
				}
				// This request has no try block of its own, so a failure here surfaces with the
				// exception's own message rather than an _ERR_ code.
				ret = connection.request(initURL, param, cookie);					
				
				Log.e("SendPacket[makeKeyExchange]", new String(ret));
				
				if(ret == null || ret.length < 1)
					throw new Exception("_ERR_openSession_CONNECTION_ERROR");
				
				//예외가 던져지는지 여부로 결과 판단.
				try{
					boolean ver = m_wstcpclient.verifyKeyExchange(new String(ret));
					Log.e("SendPacket[verifyKeyExchange]",ver+"");
					reply = "true";
				}catch(Exception e){
					throw new Exception(e.toString()+"\n_ERR_openSession_KEY_VERIFY_FAIL");
				}
				
			}else{
				try{
					byte[] message = datas[0];
					String tmp_url = initURL;
					String cookie ="";
					
					if(flag)
					{
					}
					
					String encData = m_wstcpclient.doEncrypt(message);					
					param = "data="+URLEncoder.encode(encData, "UTF-8").replaceAll("\\+", "%20");
					Log.e("SendPacket[encData] ", encData+"");
					Log.e("SendPacket[param]", param+"");
				
					// When flag is set, ret stays null and decryption below is skipped, giving an
					// empty "Data" string.
					if(flag){
						ret = null; 
					}else{
						Log.e("------------------- secureSend", " ----------------------------");
						
						cookie = CookieManager.getInstance().getCookie();
						
						ret = connection.request(tmp_url, param, cookie);
					}
				}catch(Exception e){
					e.printStackTrace();
					// Any failure while encrypting, encoding or sending is reported as an
					// encryption failure.
					throw new Exception("_ERR_secureSend_ENCRYPTION_FAIL");
				}
				try{
					reply = flag?"":m_wstcpclient.doDecrypt(new String(ret));
				}catch(Exception e){
					throw new Exception("_ERR_secureSend_DECRYPTION_FAIL");
				}
			}
		}catch(Exception e){
			// Messages built from e.toString() include the exception class name, so "Error" may
			// hold more than a bare _ERR_ code.
			errMsg = e.getMessage();
		}finally{
			result.put("Data", reply);
			result.put("Error", errMsg); 
		}
		return result;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Clearing scAddr affects every instance because the field is static.
		param = null;
		scAddr = null;
	}

	@Override
	protected void onPostExecute(HashMap<String, String> result) {
		super.onPostExecute(result);
		// After a step completes, getWSTCP on this task returns null.
		m_wstcpclient = null;
	}
}
