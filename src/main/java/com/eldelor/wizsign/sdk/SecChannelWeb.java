package com.eldelor.wizsign.sdk;

import android.os.AsyncTask;
import android.util.Log;

import com.eldelor.wizsign.others.WizsignException;
import com.eldelor.wizsign.others.smartchannel.client.WSTCPClient;
import com.eldelor.wizsign.others.task.SecureChannelTask;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import javak.crypto.Cipher;
import javak.crypto.SecretKey;
import javak.crypto.SecretKeyFactory;
import javak.crypto.spec.IvParameterSpec;
import javak.crypto.spec.SecretKeySpec;

import eldelor.jce.util.Base64;

public class SecChannelWeb {

	// call by client of SDK
	public static final String _ERR_UNKNOWN = "error_UNKNOWN";

	// internal error
	public static final String _ERR_AC_GET_SERVERCERT_FAIL = "_ERR_AC_GET_SERVERCERT_FAIL";
	public static final String _ERR_openSession_INPUT_PARAM_ERROR = "_ERR_openSession_INPUT_PARAM_ERROR";
	public static final String _ERR_openSession_CONNECTION_ERROR = "_ERR_openSession_CONNECTION_ERROR";
	public static final String _ERR_openSession_GET_SERVERCERT_FAIL = "_ERR_openSession_GET_SERVERCERT_FAIL";
	public static final String _ERR_openSession_KEY_EXCHANGE_FAIL = "_ERR_openSession_KEY_EXCHANGE_FAIL";
	public static final String _ERR_openSession_KEY_VERIFY_FAIL = "_ERR_openSession_KEY_VERIFY_FAIL";
	public static final String _ERR_openSession_ALREADY = "_ERR_openSession_ALREADY";
	public static final String _ERR_secureSend_INPUT_PARAM_ERROR = "_ERR_secureSend_INPUT_PARAM_ERROR";
	public static final String _ERR_secureSend_ENCRYPTION_FAIL = "_ERR_secureSend_ENCRYPTION_FAIL";
	public static final String _ERR_secureSend_DECRYPTION_FAIL = "_ERR_secureSend_DECRYPTION_FAIL";
	public static final String _ERR_closeSession_NOT_CREATE_SESSION = "_ERR_closeSession_NOT_CREATE_SESSION";
	public static final String _ERR_doEncrypt_NOT_CREATE_SESSION = "_ERR_doEncrypt_NOT_CREATE_SESSION";
	public static final String _ERR_doEncrypt_INPUT_PARAM_ERROR = "_ERR_doEncrypt_INPUT_PARAM_ERROR";
	public static final String _ERR_doDecrypt_NOT_CREATE_SESSION = "_ERR_doDecrypt_NOT_CREATE_SESSION";
	public static final String _ERR_doDecrypt_INPUT_PARAM_ERROR = "_ERR_doDecrypt_INPUT_PARAM_ERROR";

	public static final String TAG = SecChannelWeb.class.getSimpleName();

	/*
	 	세션 유효성 검증
	 	
	 	<설명>
	 	세션정보를 확인한다.
	 	
	 	<함수 원형>
	 	public boolean isOpenSession()

	 	<인자 설명>
	 	NA
	 	
	 	<반환값>
	 	Boolean			: 보안 채널 서비스 사용 가능 여부
	 	true : 사용 가능
	 	false : 사용 불가(세션 미 생성 상태)
*/
	public boolean isOpenSession() {
		
		if ((secureChannelTask != null) && (instance != null)) {
			if((secureChannelTask.initURL != null) || (secureChannelTask.DN != null)) {
				return true;
			}
		}
		
		return false;
	}

	/*
	 	Wizsign 보안 채널 세션 생성
	 	
		<설명>
	 	보안 채널 세션을 생성한다.
	 	
	 	<함수 원형>
	 	public boolean openSession(String a_strURL, String secureURL, boolean m_Hello, String a_strCDN)

	 	<인자 설명>
	 	- a_strURL				: 세션 초기화 URL
	 	- secureURL				: 보안 채널 데이터 전송 URL
	 	- m_Hello				: HELLO 방식
	 	- a_strCDN				: CDN 값
	 	
	 	<반환값>
	 	Boolean			: 세션 생성 성공 시 true
	 	
	 	<예외>
	 	- WizsignException		: 세션 생성 실패. 실패 세부 메시지 값 참고
	 	_ERR_openSession_ALREADY    : 이미 세션이 생성되어 있음
	 	_ERR_openSession_INPUT_PARAM_ERROR    : 입력값 오류
*/
	private WSTCPClient instance;
	private String SecureChannelInitURL = null;
	private String secureChannelURL = null;
	private String m_KeyIV = null;
	
	SecureChannelTask secureChannelTask = null;
	
	public boolean openSession(String a_strURL, String secureURL, boolean m_Hello, String a_strCDN) throws WizsignException {

		try {
			
			if (instance != null) {
				throw new Exception(_ERR_openSession_ALREADY);
			}

			SecureChannelInitURL = a_strURL;
			secureChannelURL = secureURL;

			instance = new WSTCPClient();
			
			if( (a_strURL == null) || (a_strCDN == null) || (instance == null)) {

				throw new Exception(_ERR_openSession_INPUT_PARAM_ERROR);
			}
			
			if((a_strURL == "") || (a_strCDN.isEmpty()) ||(a_strURL.length()<1)) { 

				throw new Exception(_ERR_openSession_INPUT_PARAM_ERROR);
			}

			Log.e("------------------- openSession"," ----------------------------");

			secureChannelTask = new SecureChannelTask(m_Hello, instance, a_strURL, secureURL, a_strCDN); 

			secureChannelTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ("start".getBytes()));
			
			HashMap<String, String> map = secureChannelTask.get();

			String Data = map.get("Data");
			String Error = map.get("Error");
			
			if (Error != null) {
				throw new WizsignException(Error);
			}
			
		} catch (Exception e) {

			if(!e.getMessage().equalsIgnoreCase(_ERR_openSession_ALREADY)) {
				
				closeSession();
			}
			
			throw new WizsignException(e.getMessage());  
		}

		return true;
	}
	
	/*
	 	세션 닫기
	 	
	 	<설명>
	 	세션 닫기
	 	
		<함수 원형>
	 	public void closeSession()
	 	
	 	<인자 설명>
	 	NA
	 	
	 	<반환값>
	 	NA
*/
	public void closeSession() {
		
		instance = null;  
		SecureChannelInitURL = null;
		secureChannelTask = null;
	}

	/*
	 	Wizsign 보안 채널 으로 데이터 전송
	 	
	 	<설명>
	 	전달하고자 하는 데이터를 매개변수 baData로 보안 채널의 서버로 전달한다. 
	 	데이터가 "closeSession"이면 세션 초기화 URL로 전송한다.
	 	
	 	<함수 원형>
	 	public String secureSend(byte[] baData)

	 	<인자 설명>
	 	- baData			: 전송할 데이터를 입력
	 	
	 	<반환값>
	 	String				: 서버로부터 전달된 응답 메세지 반환
	 			
	 	<예외>
	 	- WizsignException	: 보안 채널 데이터 전송 실패. 실패 세부 메시지 값 참고
	 	_ERR_secureSend_INPUT_PARAM_ERROR    : 입력값 오류
*/
	public String secureSend(byte[] baData) throws WizsignException {
		
		try {
			
			String strUrl = null;
			boolean Hello = false;
			
			if (baData.length<1)
			{
				throw new Exception(_ERR_secureSend_INPUT_PARAM_ERROR);
			}
			
			if(new String(baData).equalsIgnoreCase("closeSession")) {
				strUrl = SecureChannelInitURL;
				Hello = true;
			}
			else {
				strUrl = secureChannelURL; 
				Hello = false;
			}
			
			
			secureChannelTask = new SecureChannelTask(instance, strUrl, Hello); 

			secureChannelTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, baData);
			
			HashMap<String, String> map = secureChannelTask.get();

			String Data = map.get("Data");
			String Error = map.get("Error");
			
			if (Error != null) {
				throw new WizsignException(Error);
			}
			
			return Data;
			
		} catch (Exception e) {

			throw new WizsignException(e.getMessage());
		} 
	}

	/*
	 	암호화 메시지 생성
	 	
	 	<설명>
	 	서명 데이터 입력 값을 기반으로한 암호화 메시지를 수행한다.
	 	
	 	<함수 원형>
	 	public String doEncrypt(String strTarget)
	 	
	 	<인자 설명>
	 	- strTarget			: 암호화할 서명 데이터를 입력
	 	
	 	<반환값>
	 	String				: 보안채널 서버로 전달할 서명 데이터의 암호화 결과
	 	
	 	<예외>
	 	- WizsignException	: 보안 채널 데이터 암호화 실패. 실패 세부 메시지 값 참고
	 	_ERR_doEncrypt_NOT_CREATE_SESSION    : 세션이 열려 있지 않음
	 	_ERR_doEncrypt_INPUT_PARAM_ERROR    : 입력값 오류
*/
	public String doEncrypt(String strTarget) throws WizsignException {
		
		try {

				
				if (instance == null)
				{
					throw new Exception(_ERR_doEncrypt_NOT_CREATE_SESSION);
				}
				
				if(strTarget == null || strTarget.length()<1 || strTarget == "") 
				{
					throw new Exception(_ERR_doEncrypt_INPUT_PARAM_ERROR);
				}
				
				return instance.doEncrypt(strTarget.getBytes());
				
			} catch (Exception e) {
				
				throw new WizsignException(e.getMessage());
			}
			
	}

	/*
	 	암호화 메시지 해제
	 	
	 	<설명>
	 	서명 데이터 입력 값을 기반으로한 암호화 메시지를 해제한다.
	 	
	 	<함수 원형>
	 	public String doDecrypt(String strTarget)

	 	<인자 설명>
	 	- strTarget			: 복화화 대상 서명 데이터를 입력
	 	
	 	<반환값>
	 	String				: 보안채널 서버로 부터 전달된 데이터의 복호화 값
*/
	public String doDecrypt(String strTarget) throws WizsignException {

		try {
			
			if (instance == null)
			{
				throw new Exception(_ERR_doDecrypt_NOT_CREATE_SESSION);
			}

			if(strTarget == null || strTarget.length()<1 || strTarget == "") {

				throw new Exception(_ERR_doDecrypt_INPUT_PARAM_ERROR);
			}

			return instance.doDecrypt(strTarget);

		} catch (Exception e) {

			throw new WizsignException(e.getMessage());
		}
	}

	public HashMap<String, String> secureSendAC(String plain, String acCode) {

		HashMap<String, String> retMap = null;
		try {
	
			String encData = null;
			String encKey = null;
			
			if (plain.length() < 1) {
				throw new Exception(_ERR_secureSend_INPUT_PARAM_ERROR);
			}

			// SEED 키(앞 16바이트)와 IV(뒤 16바이트)를 생성하여 평문을 암호화
			m_KeyIV = EncDecCrypt.GenerateSymmKeyiv("SEED");

			byte[] seedIv = new byte[16];
			byte[] seedKey = new byte[16];

			byte[] KeyIV = Base64.decode(m_KeyIV);

			System.arraycopy(KeyIV, 0, seedKey, 0, 16);
			System.arraycopy(KeyIV, 16, seedIv, 0, 16);
			
			Cipher c = null;
			c = Cipher.getInstance("SEED/CBC/PKCS5Padding", "Eldelor");

			SecretKeySpec seedSpec = new SecretKeySpec(seedKey, "SEED");
			IvParameterSpec IvSpec = new IvParameterSpec(seedIv);
			
			SecretKeyFactory m_factory = SecretKeyFactory.getInstance("SEED", "Eldelor");
			SecretKey SymmKey_SEED = m_factory.generateSecret(seedSpec);

			c.init(Cipher.ENCRYPT_MODE, SymmKey_SEED, IvSpec);

			byte[] bEncData = null;

			bEncData = c.doFinal(plain.getBytes("UTF-8"));
			
			byte[] encB64Data = Base64.encode(bEncData);
			encData = new String(encB64Data);

			secureChannelTask = new SecureChannelTask(acCode); 

			secureChannelTask.execute("AC".getBytes("UTF-8"));
			
			retMap = secureChannelTask.get();

			String certData = retMap.get("Data");
			String error = retMap.get("Error");
			
			if (error != null) {
				throw new WizsignException(error);
			}
			
			// 서버 인증서의 공개키로 키/IV를 RSA 암호화
			CertificateFactory certificateFactory;
			certificateFactory = CertificateFactory.getInstance("X.509", "Eldelor");
			Certificate certificate = certificateFactory.generateCertificate(new ByteArrayInputStream(
					Base64.decode(certData)));
			
			Cipher cipher = Cipher.getInstance("RSA", "Eldelor");
			cipher.init(Cipher.ENCRYPT_MODE, certificate);
			byte[] encryptedData = null;
			encryptedData = cipher.doFinal(Base64.decode(m_KeyIV));
			encKey = Base64.encode2(encryptedData); 

			retMap = new HashMap<>();
			retMap.put("encKey", encKey);
			retMap.put("encData", encData);
			return retMap;

		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	} 

	public String getSecureAC(String a_Target) {

		String szTarget = null;

		try {
			
			if (a_Target.length() < 1) {
				throw new Exception(_ERR_secureSend_INPUT_PARAM_ERROR);
			}
			
			byte[] seedIv = new byte[16];
			byte[] seedKey = new byte[16];
			
			byte[] KeyIV = Base64.decode(m_KeyIV);

			System.arraycopy(KeyIV, 0, seedKey, 0, 16);
			System.arraycopy(KeyIV, 16, seedIv, 0, 16);

			Cipher c = null;
			c = Cipher.getInstance("SEED/CBC/PKCS5Padding", "Eldelor");

			SecretKeySpec seedSpec = new SecretKeySpec(seedKey, "SEED");
			IvParameterSpec IvSpec = new IvParameterSpec(seedIv);
			
			SecretKeyFactory m_factory = SecretKeyFactory.getInstance("SEED", "Eldelor");
			SecretKey SymmKey_SEED = m_factory.generateSecret(seedSpec);

			c.init(Cipher.DECRYPT_MODE, SymmKey_SEED, IvSpec);
			
			byte[] baData =  Base64.decode(a_Target);
			
			byte[] baPlainData = c.doFinal(baData);
			
			szTarget = new String(baPlainData);
			
		} catch (Exception e) {

			e.printStackTrace();
			szTarget = "";
		}

		return szTarget;
	}
}
