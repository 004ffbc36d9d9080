/*
 * Handles the result of a QR scan. The constructor reads the Operation and data extras of an
 * Intent and dispatches on the command, doing any HTTP, LDAP, background-task or decryption work
 * inline before calling one CallBack method. The scanned data is also kept in a static field, so a
 * later doSignOperation call on any instance answers the QR content read last. doQRView starts the
 * scanner activity with ACTIVITY_REQUEST_CODE_CAPTURE.
 */
package com.eldelor.wizsign.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eldelor.wizsign.app.sharedKey.ShareManager;
import com.eldelor.wizsign.others.Connection;
import com.eldelor.wizsign.others.MapUtil;
import com.eldelor.wizsign.others.WizsignException;
import com.eldelor.wizsign.others.crl.WizsignLDAPUtil;
import com.eldelor.wizsign.others.qrcode.QRCodeManager;
import com.eldelor.wizsign.others.task.QRCodeTask;
import com.novell.ldap.LDAPConnection;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutionException;

import eldelor.jce.util.Base64;
import lombok.SneakyThrows;

public class WizSignQRCode {
	public final static String TAG = WizSignQRCode.class.getSimpleName();
	public final static String _ERR_UNKNOWN = "error_UNKNOWN";
	public final static String _ERR_doQRView_INPUT_PARAM_ERROR= "_ERR_doQRView_INPUT_PARAM_ERROR";
	public final static String _ERR_doSignOperation_INPUT_PARAM_ERROR= "_ERR_doSignOperation_INPUT_PARAM_ERROR";
	
	private CallBack callback;
	/**
	 * Request code given to startActivityForResult in doQRView; the caller's onActivityResult can
	 * match on it.
	 */
	final static int ACTIVITY_REQUEST_CODE_CAPTURE = 1;
	
	/**
	 * Static, so each new instance overwrites it, and doSignOperation uses whatever QR data was
	 * read last.
	 */
	private static String qrContent;
	
	/**
	 * Filled only by the REGISTER and OPERATION branches of the constructor.
	 */
	String returnURL = null;
	String sessionId = null;
	String result = null;
	
	
	/**
	 * The constructor calls at most one of these per command; CERTMOVEREPEAT2, an unknown command,
	 * a CERTMOVE without P12 data and a failed OPERATION task call none.
	 */
	public interface CallBack {
		public void onScanResult(boolean isGenerateCert, String cert, String signedData);
		public void onRegister(String strQRContent);
		public void onSign(String verifyUser);
		public void onCertMoveComplete(String p12cert);
		public void onSelectCert(String certAliase);
	}
	
	public WizSignQRCode(Intent intent, CallBack cb, Context context){
		callback = cb;
		qrContent = intent.getStringExtra("data");
		String cmd = intent.getStringExtra("Operation");
		
		String qrCodeString = intent.getStringExtra("data");
		// Commands are compared ignoring case, and the Operation extra must be present, since
		// toUpperCase is called on it.
		if ("CERTLOGIN".equalsIgnoreCase(cmd.toUpperCase())) {
			callback.onSelectCert(null);
		} else if ("CERTMOVE".equalsIgnoreCase(cmd.toUpperCase())){
			QRCodeManager qrCodeManager = new QRCodeManager();
			String p12cert = qrCodeManager.QRcodeGetP12cert(qrCodeString);
			// Nothing is reported when no P12 certificate can be extracted from the QR data.
			if(p12cert != null){
				callback.onCertMoveComplete(p12cert);			
			}
		}
		else if("CERTMOVEREPEAT2".equalsIgnoreCase(cmd.toUpperCase())){
			//미구현
		}
		else if("CMR".equalsIgnoreCase(cmd.toUpperCase())){

			// CMR data has the form Base64(reqid$host:port$baseDN$server)$p10Base64. The decoded
			// part yields four $-separated fields, and the second is split on : into the LDAP host
			// and port.
			String enc = qrCodeString;
			String result[] = new String[2];

			StringTokenizer st = new StringTokenizer(enc,"$");
			String tempEnc = (String)st.nextElement();
			byte[] b64 = Base64.decode(tempEnc);
			result[0] = new String(b64);
			result[1] = (String)st.nextElement();
			String p10base64 = result[1];

			String decResult[] = new String[4];
			st = new StringTokenizer(result[0], "$");
			decResult[0] = (String)st.nextElement();
			decResult[1] = (String)st.nextElement();
			decResult[2] = (String)st.nextElement();
			decResult[3] = (String)st.nextElement();

			String url = null;
			String param = null;
			String allRead = "OK";

			// Tells the server named in field 3, over plain HTTP, that the request was fully read.
			// A null response, including one left by a caught exception, or the text FAIL reports
			// onScanResult(false, null, null).
			url	= "http://" + decResult[3];
			param = "reqid=" + decResult[0] + "&qrAllRead="+allRead;

			Connection conn = new Connection();
			String response = null;
			
			try {
				response = conn.communicateGeneralHttpPost(url, param);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(response == null || response.equals("FAIL"))
				callback.onScanResult(false, null, null);
			else{
				st = new StringTokenizer(decResult[1], ":");
				String ldapServerIP = (String)st.nextElement();
				String ldapServerPort = (String)st.nextElement();
				String pathPrefix = decResult[2];
				
				// The LDAP certificate may be null if the lookup fails, yet success is still
				// reported along with the p10 data.
				String oldCert= getCertFromLdap(ldapServerIP,
						Integer.parseInt(ldapServerPort),
						pathPrefix);
					
				callback.onScanResult(true, oldCert, p10base64);			
			}
		}
		else if ("REGISTER".equalsIgnoreCase(cmd.toUpperCase())) {
			QRCodeManager qrCodeManager = new QRCodeManager();
			qrCodeManager.initData(qrCodeString);
			
			// Reads ReturnURL and SessionId from the parsed QR content and blocks on QRCodeTask.
			// On interruption or task failure the append is skipped, and onRegister receives null.
			returnURL = qrCodeManager.get("ReturnURL");
			sessionId = qrCodeManager.get("SessionId");
			
			QRCodeTask qrCodeTask = new QRCodeTask();
			
			qrCodeTask.execute(returnURL, sessionId, cmd);
			try {
				result = qrCodeTask.get();
				result += "&ReturnURL=" + returnURL + "&SessionID=" + sessionId;
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			
			callback.onRegister(result);
		}
		else if("OPERATION".equalsIgnoreCase(cmd.toUpperCase())){
			QRCodeManager qrCodeManager = new QRCodeManager();
			qrCodeManager.initData(qrCodeString);
			
			returnURL = qrCodeManager.get("ReturnURL");
			sessionId = qrCodeManager.get("SessionId");
			
			ShareManager manager = ShareManager.getInstance(context);
			QRCodeTask qrCodeTask = new QRCodeTask();
			
			// Unlike REGISTER, this also sends the device id, and a task failure returns without
			// any callback.
			qrCodeTask.execute(returnURL, sessionId, cmd, manager.getDeviceId());
			try {
				result= qrCodeTask.get();
				System.out.println("Result: " + result);
			
			} catch (Exception e) {
				e.printStackTrace();
				return;
			} 
			
			// The reply is Base64 ciphertext, decrypted with the hex shared key held under the tmp
			// alias. The plaintext is parsed into a map and serialized again for onSelectCert.
			String sharedKeyHex = manager.getSharedKeyTuple("tmp", context).z;
			
			String Response = ShareManager.getInstance().decryptData(sharedKeyHex, Base64.decode(result));

			Map<String, String> map = MapUtil.stringToMap(Response);
			String aliaseString= map.get("aliaseString");
			String signToString = map.get("signToString");
			map.put("signToString", signToString);
			map.put("aliaseString", aliaseString);
			
			callback.onSelectCert(MapUtil.mapToString(map));
		}
	}
	
	@SneakyThrows
	public String doSignOperation(String allowYN){		
		try{
			String tempResult= null;
			if(allowYN.length()<1) throw new WizsignException(_ERR_doSignOperation_INPUT_PARAM_ERROR);
			else {
				try {
						QRCodeManager qrCodeManager = new QRCodeManager();
						tempResult= qrCodeManager.verifyUser(qrContent, allowYN);
					}
						catch(Exception e) {
						throw e;
					}
			}
			return tempResult;	
		}catch(Exception e){
			throw new WizsignException(e.getMessage());
		}
	}
	
	/**
	 * Returns the first certificate found under basedn as Base64 DER text, or null if the
	 * connection or the lookup fails. Once connected, the connection is closed in finally.
	 */
	private String getCertFromLdap(String ip, int port, String basedn){
		LDAPConnection conn = null;
		X509Certificate result[] = null;
		X509Certificate certs = null;
		String cert = null;
		
		try {
			conn = new LDAPConnection();
			conn.connect(ip, port);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		try {
			result = WizsignLDAPUtil.findCertificatesFromLDAP_wizsign(conn, basedn);
			certs = result[0];
			byte certBuf[] = certs.getEncoded();
						
			cert = new String(Base64.encode(certBuf));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cert;
	}
	
	/**
	 * QRCode 리더 화면을 띄운다.
	 * <p>
	 * @param	QRView	QRCode 리더 화면 Activity
	 * @param	activity	caller의 Activity
	 * @exception  WizsignException
	 */
	public static void doQRView(Class<?> QRView, Activity activity) throws WizsignException {
		if(QRView == null || activity == null)
			throw new WizsignException(_ERR_doQRView_INPUT_PARAM_ERROR);
		
		Intent intent = new Intent(activity, QRView);
		
		// Returns at once; the scan result arrives later in the caller's onActivityResult under
		// request code 1.
		activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE_CAPTURE);
}
}
