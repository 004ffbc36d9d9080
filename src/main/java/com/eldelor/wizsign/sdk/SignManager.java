/*
 * Provides static helpers that turn a stored certificate and password-protected private key into
 * Base64 PKCS#7 signed data, build enveloped data for a certificate given by URL, and self-test a
 * key by signing and then verifying. Background work runs as AsyncTasks on the thread-pool
 * executor, but each method blocks on get(), so it returns only after its task finishes. Failures
 * reach callers as WizsignException, whose message is one of the _ERR_ code strings below.
 * doSignAndVerify reuses doSignature, so its checks and errors apply there too.
 */
package com.eldelor.wizsign.sdk;

import android.os.AsyncTask;
import android.util.Log;

import com.eldelor.wizsign.others.WizsignException;
import com.eldelor.wizsign.others.task.CrlTask;
import com.eldelor.wizsign.others.task.EnvelopedTask;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;

import eldelor.jce.provider.pkcs.PKCS5;
import eldelor.jce.provider.pkcs.PKCS7;
import eldelor.jce.util.Base64;
import eldelor.jce.util.JCEUtil;

public class SignManager {
	public static final String TAG = SignManager.class.getSimpleName();
	/**
	 * Error codes travel as the WizsignException message; compare against these constants
	 * themselves rather than retyping the strings.
	 */
	public static final String _ERR_doSignature_INPUT_PARAM_ERROR = "_ERR_doSignature_INPUT_PARAM_ERROR";
	public static final String _ERR_doSignature_MAKE_SIGNEDDATA_FAIL= "_ERR_doSignature_MAKE_SIGNEDDATA_FAIL";
	public static final String _ERR_doSignature_INCORRECT_PASSWORD = "_ERR_doSignature_INCORRECT_PASSWORD";
	public static final String _ERR_doSignature_FILE_NOT_FOUND = "_ERR_doSignatrue_FILE_NOT_FOUND";
	public static final String _ERR_doSignature_CERT_VALIDATE_FAIL = "_ERR_doSignatrue_CERT_VALIDATE_FAIL";
	
	public static final String _ERR_doSignAndVerify_INPUT_PARAM_ERROR = "_ERR_doSignAndVerify_INPUT_PARAM_ERROR";
	public static final String _ERR_doSignAndVerify_SIGN_FAIL = "_ERR_doSignAndVerify_SIGN_FAIL";
	public static final String _ERR_doSignAndVerify_SIGNVERIFY_FAIL = "_ERR_doSignAndVerify_SIGNVERIFY_FAIL";
	
	public static final String _ERR_doEnvelopeData_INPUT_PARAM_ERROR = "_ERR_doEnvelopeData_INPUT_PARAM_ERROR";
	public static final String _ERR_doEnvelopeData_CERT_DOWNLOAD_FAIL="_ERR_doEnvelopeData_CERT_DOWNLOAD_FAIL";
	public static final String _ERR_doEnvelopeData_CERT_VALIDATE_FAIL = "_ERR_doEnvelopeData_CERT_VALIDATE_FAIL";
	public static final String _ERR_doEnvelopeData_MAKE_ENVELOPEDDATA_FAIL = "_ERR_doEnvelopeData_MAKE_ENVELOPEDDATA_FAIL";
	public static final String _ERR_UNKNOWN = "error_UNKNOWN";
	
	/**
	 * Signs the bytes of plainText, in the platform default charset, with the key at
	 * certInfo.priPath unlocked by passWd and the certificate at certInfo.certPath, and returns
	 * Base64 PKCS#7 signed data. A null or empty password or text fails with the input-param code.
	 * When validCert is true, signing goes ahead only if a CrlTask first reports true; otherwise
	 * both branches run the same steps.
	 */
	public static String doSignature(CertificateInfo certInfo, String passWd, String plainText, boolean validCert) throws WizsignException {
		try{
			String b64SdkSignedData = null; 
			boolean retBoolean = false;
			if(certInfo == null || passWd == null || plainText == null){
				throw new WizsignException(_ERR_doSignature_INPUT_PARAM_ERROR);
			} else if(passWd.length() < 1 || plainText.length() < 1){
				throw new WizsignException(_ERR_doSignature_INPUT_PARAM_ERROR);
			}
			
			if(validCert){
				StringBuffer crlDP = new StringBuffer();
				CrlTask crlTask = new CrlTask(crlDP);
				// get() blocks this thread until the task's boolean result is ready; an
				// interruption or task failure falls through to the outer catch.
				crlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, certInfo);
				retBoolean = crlTask.get();
			}

			// If validation was requested and the task returned false, the call fails with
			// CERT_VALIDATE_FAIL before any key file is opened.
			if(validCert){
				if(retBoolean){
					//인증서 검증 
					String dBase64PriDere = null;
					String dBase64CertDere = null;
					FileInputStream prifin = null;
					FileInputStream fin = null;
					try{
						// Each buffer is sized by available() and filled by reading until end of
						// stream. Any open or read failure on either file, including a missing
						// path, is reported as FILE_NOT_FOUND, and both streams are closed in
						// finally either way.
						prifin = new FileInputStream(certInfo.priPath);
						byte[] prikey = new byte[prifin.available()];
						while(prifin.read(prikey) != -1);
						dBase64PriDere = Base64.encode2(prikey);
						
						fin = new FileInputStream(certInfo.certPath);
						byte[] certificate = new byte[fin.available()];
						while(fin.read(certificate) != -1);
						dBase64CertDere = Base64.encode2(certificate);
					}catch(Exception e){
						throw new WizsignException(_ERR_doSignature_FILE_NOT_FOUND);
					}finally{
						JCEUtil.streamclose(prifin);
						JCEUtil.streamclose(fin);
					}
					
					// The DER bytes were Base64-encoded above and are decoded back here before
					// PKCS#5 key decoding.
					byte[] derPrivate = Base64.decode(dBase64PriDere);
					InputStream priVaultIn = new ByteArrayInputStream(derPrivate);
					PrivateKey prikey = null;
					try {
						// Any decoding failure, not only a wrong password, is mapped to
						// INCORRECT_PASSWORD.
						prikey = PKCS5.PKCS5DecodeForPrivateKey(priVaultIn, passWd.toCharArray());
					}catch (Exception e) {
						throw new WizsignException(_ERR_doSignature_INCORRECT_PASSWORD);
					}
					
					String Cert_Algorithm = certInfo.signAlgo;
					Log.e("signAlgo Cert_Algorithm : ", Cert_Algorithm);

					// Maps the certificate's signature algorithm name to the digest name given to
					// PKCS7.signedData. For example, SHA256WithRSAEncryption gives SHA256 and
					// KCDSAWithHAS160 gives SHA1; a name not listed passes through unchanged as
					// the digest name.
					String MDAlgorithm = Cert_Algorithm;
					if(Cert_Algorithm.equals("SHA1WithRSAEncryption")){
						MDAlgorithm = "SHA1";
					}
					else if(Cert_Algorithm.equals("SHA1WithRSA")){
						MDAlgorithm = "SHA1";
					}
					else if(Cert_Algorithm.equals("KCDSAWithHAS160")){
						MDAlgorithm = "SHA1";
					}
					else if(Cert_Algorithm.equals("SHA256WithRSAEncryption")){
						MDAlgorithm = "SHA256";
					}
					else if(Cert_Algorithm.equals("SHA256WithRSA")){
						MDAlgorithm = "SHA256";
					}
					else if(Cert_Algorithm.equals("KCDSA1")){
						MDAlgorithm = "SHA256";
					}

					Log.e("MDAlgorithm : ", MDAlgorithm);
					Log.e("b64Cert : ", "length " + dBase64CertDere.length());
					Log.e("planText : ", "length " + plainText.length());

					try {
						byte[] derCert = Base64.decode(dBase64CertDere);
						InputStream certVaultIn = new ByteArrayInputStream(derCert);
						// The certificate is parsed through the named provider. A missing
						// provider, an unparsable certificate and a signing error all become
						// MAKE_SIGNEDDATA_FAIL, and the cause is only logged.
						X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509", "Eldelor").generateCertificate(certVaultIn);
						byte[] sdkpkcs7 = PKCS7.signedData(plainText.getBytes(), cert, prikey, MDAlgorithm, true);
						b64SdkSignedData = Base64.encode2(sdkpkcs7);
					}catch (Exception e) {
						Log.e("Make Signeddata Fail : ", String.valueOf(e.getMessage()));

						throw new WizsignException(_ERR_doSignature_MAKE_SIGNEDDATA_FAIL);
					}
				}
				else{
					throw new WizsignException(_ERR_doSignature_CERT_VALIDATE_FAIL);
				}
			}
			else{
				//인증서 검증 없는 서명 
				String dBase64PriDere = null;
				// Runs the same read, key decoding, digest mapping and signing steps as the
				// validated branch, without the CrlTask gate.
				String dBase64CertDere = null;
				FileInputStream prifin = null;
				FileInputStream fin = null;
				try{
					prifin = new FileInputStream(certInfo.priPath);
					byte[] prikey = new byte[prifin.available()];
					while(prifin.read(prikey) != -1);
					dBase64PriDere = Base64.encode2(prikey);
					
					fin = new FileInputStream(certInfo.certPath);
					byte[] certificate = new byte[fin.available()];
					while(fin.read(certificate) != -1);
					dBase64CertDere = Base64.encode2(certificate);
				}catch(Exception e){
					throw new WizsignException(_ERR_doSignature_FILE_NOT_FOUND);
				}finally{
					JCEUtil.streamclose(prifin);
					JCEUtil.streamclose(fin);
				}
				byte[] derPrivate = Base64.decode(dBase64PriDere);
				InputStream priVaultIn = new ByteArrayInputStream(derPrivate);
				PrivateKey prikey = null;
				try {
					prikey = PKCS5.PKCS5DecodeForPrivateKey(priVaultIn, passWd.toCharArray());
				}catch (Exception e) {
					throw new WizsignException(_ERR_doSignature_INCORRECT_PASSWORD);
				}
				
				String Cert_Algorithm = certInfo.signAlgo;		
				Log.e("signAlgo Cert_Algorithm : ", Cert_Algorithm);
				
				// Same mapping as in the validated branch, listed in a different order; every name
				// gives the same digest.
				String MDAlgorithm = Cert_Algorithm;
				
				if(Cert_Algorithm.equals("SHA1WithRSAEncryption")){
					MDAlgorithm = "SHA1";
				}
				else if(Cert_Algorithm.equals("SHA1WithRSA")){
					MDAlgorithm = "SHA1";
				}
				else if(Cert_Algorithm.equals("KCDSAWithHAS160")){
					MDAlgorithm = "SHA1";
				}
				else if(Cert_Algorithm.equals("SHA256WithRSAEncryption")){
					MDAlgorithm = "SHA256";
				}
				else if(Cert_Algorithm.equals("KCDSA1")){
					MDAlgorithm = "SHA256";
				}
				else if(Cert_Algorithm.equals("SHA256WithRSA")){
					MDAlgorithm = "SHA256";
				}

				Log.e("MDAlgorithm : ", MDAlgorithm);
				Log.e("b64Cert : ", "length " + dBase64CertDere.length());
				Log.e("planText : ", "length " + plainText.length());

				try {
					byte[] derCert = Base64.decode(dBase64CertDere);
					InputStream certVaultIn = new ByteArrayInputStream(derCert);
					X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509", "Eldelor").generateCertificate(certVaultIn);
					byte[] sdkpkcs7 = PKCS7.signedData(plainText.getBytes(), cert, prikey, MDAlgorithm, true);
					b64SdkSignedData = Base64.encode2(sdkpkcs7);

				}catch (Exception e) {
					Log.e("Make Signeddata Fail : ", String.valueOf(e.getMessage()));

					throw new WizsignException(_ERR_doSignature_MAKE_SIGNEDDATA_FAIL); 
				}
			}
			return b64SdkSignedData;
		}catch(Exception e){
			// Rewraps every failure, including the WizsignExceptions thrown above, keeping only
			// the message, so callers see just the error-code string.
			throw new WizsignException(e.getMessage());
		}
	}
	
	/**
	 * Runs EnvelopedTask with certUrl and data, passing validCert to the task unchanged, and
	 * blocks on its result map. The Data entry is returned unless an Error entry is present, in
	 * which case that text is thrown. A null or empty argument fails with the input-param code.
	 */
	public static String doEnvelopeData(String certUrl, String data, boolean validCert) throws WizsignException {
		HashMap<String, String> resultEnvelopeData = new HashMap<String, String>();
		String retString = null;
		
		try{
			if(certUrl == null || data == null){
				throw new WizsignException(SignManager._ERR_doEnvelopeData_INPUT_PARAM_ERROR);
			} else if(certUrl.length() == 0 || data.length() == 0){
				throw new WizsignException(SignManager._ERR_doEnvelopeData_INPUT_PARAM_ERROR);
			}
			
			EnvelopedTask envelopedTask = new EnvelopedTask(validCert);
			envelopedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, certUrl, data);
			resultEnvelopeData = envelopedTask.get();
			
			Log.d("doEnvelopeData : ", "step 2");
			retString = resultEnvelopeData.get("Data");
			Log.d("doEnvelopeData : ", new String(retString));
			
			// The error check comes after Data is read and logged, so a map carrying both entries
			// still throws the Error text.
			String errMsg =  resultEnvelopeData.get("Error");
			if(errMsg != null){
				throw new WizsignException(errMsg);
			}
		}catch(Exception e){
			// Every failure, including the task's Error text, is rethrown as WizsignException with
			// the same message.
			throw new WizsignException(e.getMessage());
		}
		
		return retString;
	}
	
	/**
	 * Signs the fixed text "message" through doSignature, with vaildCheck passed as validCert,
	 * then verifies it with PKCS7.verifyPKCS7 using certInfo.subjectDN and the password. It
	 * returns true when the recovered content equals "message" ignoring case and false when it
	 * differs; signing or verification errors throw the SIGN_FAIL or SIGNVERIFY_FAIL codes.
	 */
	public static boolean doSignAndVerify(CertificateInfo certInfo, String passWd, boolean vaildCheck) throws WizsignException {
		boolean retBoolean = true;
		
		try{
			if(certInfo == null || passWd == null){
				// A plain Exception is enough here because the outer catch rewraps it with the
				// same message.
				throw new Exception	(_ERR_doSignAndVerify_INPUT_PARAM_ERROR);
			}else if(passWd.length() < 1){
				throw new WizsignException(_ERR_doSignAndVerify_INPUT_PARAM_ERROR);
			}
			
			String signData = null;
			try{
				signData = doSignature(certInfo, passWd, "message", vaildCheck);
			}catch(Exception e){
				// Any doSignature error code, such as INCORRECT_PASSWORD, is replaced by
				// SIGN_FAIL.
				throw new Exception(_ERR_doSignAndVerify_SIGN_FAIL);
			}
			
			byte[] ret = null;
			try{
				InputStream in = new ByteArrayInputStream(Base64.decode(signData));
				
				ret = PKCS7.verifyPKCS7(in, certInfo.subjectDN, passWd.toCharArray());

				// The content is rebuilt with the default charset, matching the getBytes() call
				// used when signing.
				retBoolean = "message".equalsIgnoreCase(new String(ret)); 
			}catch(Exception e){
				throw new Exception(_ERR_doSignAndVerify_SIGNVERIFY_FAIL);
			}
		}catch(Exception e){
			throw new WizsignException(e.getMessage()); 
		}
		
		return retBoolean;
	}
}
