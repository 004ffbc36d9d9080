/*
 * Imports a certificate off the UI thread. The task envelopes the certificate with SignManager,
 * posts it to the server as encdata and decodes the Base64 reply. On a "00" code it Base64-decodes
 * the third field and decrypts it with the key and IV given to the constructor. It returns a map
 * whose "Data" entry holds the plaintext and whose "Error" entry holds a caught exception message.
 * The server's resmsg on a failure code is not put in the map and stays in the resmsg_value field.
 */
package com.eldelor.wizsign.others.task;

import android.os.AsyncTask;
import android.util.Log;

import com.eldelor.wizsign.others.Connection;
import com.eldelor.wizsign.sdk.SignManager;

import java.util.HashMap;

import javak.crypto.Cipher;
import javak.crypto.spec.IvParameterSpec;
import javak.crypto.spec.SecretKeySpec;

import eldelor.jce.util.Base64;

/**
 * Imports a certificate. Expects three params: certUrl, serverUrl and envelopedKey. The reply is
 * rescode=..&resmsg=..&<data>; on "00" the third field is decrypted with SEED/CBC/PKCS5Padding
 * using the key and IV given to the constructor.
 */
public class CertImportTask extends AsyncTask<String, HashMap<String, String>, HashMap<String, String> > {

	/**
	 * The key and IV arrays are used as given for every run of this instance.
	 */
	private byte[] m_key = null;
	private byte[] m_iv = null;
	String errMsg 						= null;
	HashMap<String,String> result		= null;
	/**
	 * Set only when the server answers with a code other than "00"; callers must read this field
	 * to see the reason.
	 */
	String resmsg_value					= null;;
	public CertImportTask(byte[] key, byte[] iv) {
		super();
		m_key = key;
		m_iv = iv;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	protected HashMap<String, String> doInBackground(String... params) {
		Log.d("doInBackground Enc : ", "begin");
		
		// A new map is created for each run; the finally block below always writes both keys into
		// it.
		result 					= new HashMap<String, String>();
		String certUrl			= params[0];
		String serverUrl		= params[1];
		String envelopedKey		= params[2];
		String decryptData		= null;
		
		try {
			Connection connHandler = new Connection();

			// Any other param count skips the exchange, so the map comes back with null Data and
			// null Error.
			if(params.length == 3) {

				String receivedData 		=  null;
				try {
					String checkedencData	= SignManager.doEnvelopeData(certUrl, envelopedKey, false);
					
					String sendData			= "encdata="+checkedencData;

					receivedData = connHandler.communicateGeneralHttpPost(serverUrl, sendData);
				} catch(Exception e) {
					throw new Exception("_ERR_getCertFromServer_CONNECTION_ERROR");
				}
				
				if(receivedData == null || receivedData.length() < 1)
					throw new Exception("_ERR_getCertFromServer_CONNECTION_ERROR");
				
				try {
					SecretKeySpec sKey = new SecretKeySpec(m_key, "SEED");
					// The cipher is set up before the reply is parsed, so an invalid key or IV, or
					// a missing provider, also ends in the catch below as an error message.
					Cipher cipher = Cipher.getInstance("SEED/CBC/PKCS5Padding", "Eldelor");
					cipher.init(Cipher.DECRYPT_MODE, sKey,
							new IvParameterSpec(m_iv));
					
					byte[] resultByte		= Base64.decode(receivedData);
					// Decoded with the platform's default charset and split on '&' into rescode,
					// resmsg and data fields.
					String[] resultParams	= new String(resultByte).split("&");
					
					String[] resultCode		= resultParams[0].split("=");
					String[] resultMsg		= resultParams[1].split("=");
					
					if(resultCode[0].equalsIgnoreCase("rescode")) {
						
						if(resultCode[1] != null && resultCode[1].length() >= 1) {
							if(resultCode[1].equalsIgnoreCase("00"))
								decryptData	= resultParams[2];
							else {
								if(resultMsg[0].equalsIgnoreCase("resmsg") && resultMsg[1] != null) {
									resmsg_value = resultMsg[1];
								}
								// Server reported a failure code: return without data and without an error
								return result;
							}
						}
						else
							throw new Exception("_ERR_getCertFromServer_GET_CODE_ERROR");
					} else {
						throw new Exception("_ERR_getCertFromServer_DECRYPTION_FAIL");
					}
					
					if(decryptData != null || decryptData.length() > 0) {
						// The first 8 characters of the data field are skipped, and only the rest
						// is Base64-decoded as ciphertext.
						byte[] plainCert = Base64.decode(decryptData.substring(8));

						if(plainCert != null)
							decryptData = new String(cipher.doFinal(plainCert));
						else
							throw new Exception("_ERR_getCertFromServer_GET_CERT_ERROR");
					} else {
						decryptData = null;
					}
				} catch (Exception ex) {
					throw new Exception(ex.getMessage());
				}
			}
		} catch (Exception e) {
			errMsg = e.getMessage();
		} finally {
			// A finally block also runs on the early return after a failure code, so that map
			// still gets both keys, each set to null.
			result.put("Data", decryptData);
			result.put("Error", errMsg);
		}
		return result;

	}
}
