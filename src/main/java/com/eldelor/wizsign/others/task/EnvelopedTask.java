/*
 * Downloads a certificate from the URL given as the first argument and can check it through
 * WizsignValidateCert. It then wraps the second argument in a PKCS#7 enveloped-data structure for
 * that certificate, using the SEED cipher, and Base64-encodes it. The outcome comes back as a map:
 * "Data" holds the encoded envelope and "Error" holds a failure message. Both keys are put even
 * when a step throws, and on failure "Data" stays null.
 */
package com.eldelor.wizsign.others.task;

import android.os.AsyncTask;
import android.util.Log;

import com.eldelor.wizsign.others.Connection;
import com.eldelor.wizsign.others.WizsignException;
import com.eldelor.wizsign.others.crl.WizsignValidateCert;

import java.security.cert.Certificate;
import java.util.HashMap;

import eldelor.jce.provider.pkcs.PKCS7;
import eldelor.jce.util.Base64;

/**
 * @description envelopedData + CRL
 */
public class EnvelopedTask extends AsyncTask<String, HashMap<String, String>, HashMap<String, String>> {
	/**
	 * When true, the certificate must pass LDAP validation before enveloping. When false, it is
	 * used as downloaded.
	 */
	boolean doValidCert = false;
	String errMsg = null;
	HashMap<String, String> result = null;
	public EnvelopedTask(boolean flagCert){
		doValidCert = flagCert;
	}
	@Override
	protected HashMap<String, String> doInBackground(String... params) {
		WizsignValidateCert wvc;
		// A one-element array, because both envelopedData and the LDAP validation take the
		// certificate as an array.
		Certificate[] cert = new Certificate[1];
		String ret = null;
		String certUrl = params[0];
		String data = params[1];
		result = new HashMap<String, String>();
		try{
			Connection conn = new Connection(); 
			Log.d(">>>>>>>>>>>>>>", certUrl);
			// Only a URL containing "HTTP" in any letter case (so "https" too) is downloaded.
			// Anything else fails with the same download error code as a null certificate.
			if(certUrl.toUpperCase().contains("HTTP")){
				try{
					cert[0] = conn.downloadCert(certUrl);
					if(cert[0] == null){
						throw new WizsignException("_ERR_doEnvelopeData_CERT_DOWNLOAD_FAIL");
					}
				}catch(WizsignException e){
					throw new WizsignException(e.getMessage());
				}
			}else{
				throw new WizsignException("_ERR_doEnvelopeData_CERT_DOWNLOAD_FAIL");
			}
			if(!doValidCert){
				//유효성 확인 안함.
				try{
					// getBytes uses the platform default charset, so the receiver must decode the
					// content with that same charset.
					byte[] bEnveloped = PKCS7.envelopedData(data.getBytes(), cert, "SEED");
					ret = Base64.encode2(bEnveloped);
				}catch(Exception e){
					throw new WizsignException("_ERR_doEnvelopeData_MAKE_ENVELOPEDDATA_FAIL");
				}

			}else{
				wvc = new WizsignValidateCert();
				wvc.setInitialPolicy_wizsign("1.2.410.100001.5.3.1.3|1.2.410.100001.2.2.1", true);
				wvc.setValidateOption_wizsign(true, 0);
				boolean bValid = false;
				try{
					bValid = wvc.validateCertificateFromLDAP_wizsign(cert, 4);
				}catch(Exception e){
					throw new WizsignException("_ERR_doEnvelopeData_CERT_VALIDATE_FAIL");
				}
				if(bValid){
					try{
						byte[] bEnveloped = PKCS7.envelopedData(data.getBytes(),cert,"SEED");
						ret = Base64.encode2(bEnveloped);
					}catch(Exception e){
						throw new WizsignException("_ERR_doEnvelopeData_MAKE_ENVELOPEDDATA_FAIL");
					}
				}else{
					throw new WizsignException("_ERR_doEnvelopeData_CERT_VALIDATE_FAIL");
				}
			}
		}catch(Exception e){
			errMsg = e.getMessage();
		}finally{
			result.put("Data", ret);
			result.put("Error", errMsg);
		}
		return result;
	}
}
