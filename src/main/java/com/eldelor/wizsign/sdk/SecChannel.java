package com.eldelor.wizsign.sdk;

import com.eldelor.wizsign.others.WizsignException;
import com.eldelor.wizsign.others.smartchannel.client.WSTCPClient;

import lombok.SneakyThrows;

public class SecChannel {

	// call by client of SDK
	public static final String _ERR_UNKNOWN = "error_UNKNOWN";

	// internal error
	public static final String _ERR_hello_INPUT_PARAM_ERROR = "_ERR_hello_INPUT_PARAM_ERROR";
	public static final String _ERR_makeKeyExchange_INPUT_PARAM_ERROR = "_ERR_makeKeyExchange_INPUT_PARAM_ERROR";
	public static final String _ERR_makeKeyExchange_ENCRYPTION_FAIL = "_ERR_makeKeyExchange_ENCRYPTION_FAIL";
	public static final String _ERR_makeKeyExchange_CERT_VALIDATE_FAIL = "_ERR_makeKeyExchange_CERT_VALIDATE_FAIL";
	public static final String _ERR_makeKeyExchange_DEFFERENT_CERT_DN = "_ERR_makeKeyExchange_DEFFERENT_CERT_DN";
	public static final String _ERR_verifyKeyExchange_INPUT_PARAM_ERROR = "_ERR_verifyKeyExchange_INPUT_PARAM_ERROR";
	public static final String _ERR_verifyKeyExchange_DECRYPTION_FAIL = "_ERR_verifyKeyExchange_DECRYPTION_FAIL";
	public static final String _ERR_verifyKeyExchange_KEY_VERIFY_FAIL = "_ERR_verifyKeyExchange_KEY_VERIFY_FAIL";
	public static final String _ERR_doEncrypt_INPUT_PARAM_ERROR = "_ERR_doEncrypt_INPUT_PARAM_ERROR";
	public static final String _ERR_doEncrypt_MAKE_PACKET_FAIL = "_ERR_doEncrypt_MAKE_PACKET_FAIL";
	public static final String _ERR_doEncrypt_ENCRYPTION_FAIL = "_ERR_doEncrypt_ENCRYPTION_FAIL";
	public static final String _ERR_doDecrypt_INPUT_PARAM_ERROR = "_ERR_doDecrypt_INPUT_PARAM_ERROR";
	public static final String _ERR_doDecrypt_DECRYPTION_FAIL = "_ERR_doDecrypt_DECRYPTION_FAIL";

	public static final String TAG = SecChannel.class.getSimpleName();

	private WSTCPClient m_wstcpclient;

	public void scInitialize() {

		m_wstcpclient = new WSTCPClient();
	}

	/*
	 	Wizsign 보안채널 초기화
	 	<설명>
	 	WIZ 보안채널 초기화
	 	
	 	<함수 원형>
	 	public String hello(boolean isSingle, String strCDN)
	 	
	 	<인자 설명>
	 	- isSingle			: HELLO 방식
	 	- strCDN			: CDN 값 (String)
	 	
	 	<반환값>
	 	- String			: HELLO 요청 데이터
	 	<예외>
	 	- WizsignException	: 보안 채널 초기화 실패. 실패 세부 메시지 값 참고
	 	<파라미터값 설명>
	 	_ERR_hello_INPUT_PARAM_ERROR   : 입력값 오류
	 */
	public String hello(boolean isSingle, String strCDN) throws WizsignException {
		
		try {
			
			if (strCDN.length()<1)
			{
				throw new Exception(_ERR_hello_INPUT_PARAM_ERROR);
			}

			try {

				return m_wstcpclient.hello(isSingle, strCDN);
				
			} catch (Exception e) {
				
				throw new Exception(e.getMessage());
			}
			
		} catch (Exception e) {
			
			throw new WizsignException(e.getMessage());
		}
		
	}

	/*
	 	Wizsign 세션키 생성
	 	<설명>
	 	세션 키 데이터를 생성
	 	
 		<함수 원형>
	 	public String makeKeyExchange(String strCert)

	 	<인자 설명>
	 	-strCert		: 인증서를 문자열 형태로 입력
	 	
	 	<반환값>
	 	String			: 세션 키 데이터
*/
	public String makeKeyExchange(String strCert) throws WizsignException {

		try {
			
			if (strCert.length()<1)
			{
				throw new Exception(_ERR_makeKeyExchange_INPUT_PARAM_ERROR);
			}
			
			try {

				return m_wstcpclient.makeKeyExchange(strCert);
				
			} catch (Exception e) {
				
				throw new Exception(e.getMessage());
			}
						
		} catch (Exception e) {
			
			throw new WizsignException(e.getMessage());
		}		
	}

	/*
	 	Wizsign 세션키 검증
	 	<설명>
	 	세션 키 데이터를 검증
	 	
		<함수 원형>
	 	public boolean verifyKeyExchange(String sc_key)
	 	
	 	<인자 설명>
	 	- sc_key  		: 보안 채널 서버로부터 받은 데이터를 입력
	 	
	 	<반환값>
	 	Boolean			: 세션 키 검증 결과
*/
	public boolean verifyKeyExchange(String sc_key) throws WizsignException {
		
		try {
			if (sc_key.length()<1)
			{
				throw new Exception(_ERR_verifyKeyExchange_INPUT_PARAM_ERROR);
			}
			
			try {

				return m_wstcpclient.verifyKeyExchange(sc_key);
				
			} catch (Exception e) {
				
				throw new Exception(e.getMessage());
			}
						
		} catch (Exception e) {
			
			throw new WizsignException(e.getMessage());
		}		
	}

	/*
	 	Wizsign 보안 메시지 암호화
	 	<설명>
	 	보안 메시지 구성 및 암호화
	 	
	 	<함수 원형>
	 	public String doEncrypt(byte[] srvdata)
	 	
	 	<인자 설명>
	 	- srvdata 			: 보안 채널 서버로 전송할 데이터를 입력
	 	
	 	<반환값>
	 	- String			: 보안 채널 서버로 암호화해서 전송할 Ciphertext
	 	<예외>
	 	- WizsignException	: 보안 채널 데이터 암호화 실패. 실패 세부 메시지 값 참고
	 	<파라미터값 설명>
	 	_ERR_doEncrypt_INPUT_PARAM_ERROR   : 입력값 오류
*/
	@SneakyThrows
	public String doEncrypt(byte[] srvdata) {
		
		try {
				
			if (srvdata.length<1)
			{
				throw new Exception(_ERR_doEncrypt_INPUT_PARAM_ERROR);
			}
			
			try {
				return m_wstcpclient.doEncrypt(srvdata);
			} catch (Exception e) {
				throw e;
			}
			
		} catch (Exception e) {
			
			throw new WizsignException(e.getMessage());
		}
		
	}

	/*
	 	Wizsign 보안 메시지 복호화
	 	<설명>
	 	서버가 전송한 보안채널 암호문을 복호화한다.
		
 		<함수 원형>
	 	public String doDecrypt(String enc_data)
	 	
	 	<인자 설명>
	 	- enc_data			: 보안 채널 서버로 받은 데이터를 입력
	 	
	 	<반환값>
	 	- String			: 보안 채널 서버로부터 수신한 Ciphertext를 복호화한  Plaintext
	 	<예외>
	 	- WizsignException	: 보안 채널 데이터 복호화 실패. 실패 세부 메시지 값 참고
	 	<파라미터값 설명>
	 	_ERR_doDecrypt_INPUT_PARAM_ERROR   : 입력값 오류
*/
	@SneakyThrows
	public String doDecrypt(String enc_data) {
		
		try {
				
			if (enc_data.length()<1)
			{
				throw new Exception(_ERR_doDecrypt_INPUT_PARAM_ERROR);
			}

			try {
				return m_wstcpclient.doDecrypt(enc_data);
			} catch (Exception e) {
				throw e;
			}
			
		} catch (Exception e) {
			
			throw new WizsignException(e.getMessage());
		}
	}

}
