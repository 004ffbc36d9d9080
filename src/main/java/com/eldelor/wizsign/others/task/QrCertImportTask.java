/*
 * Requests certificate data from a server. The third argument is enveloped for the certificate at
 * the first URL and posted as "encdata" to the second URL. The reply is Base64-decoded and
 * decrypted with the SEED key and IV given to the constructor. The plaintext is read as
 * "&"-separated name=value pairs, and a rescode of "00" makes the third segment the result. The
 * returned map carries "Data" and "Error".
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

public class QrCertImportTask extends AsyncTask<String, HashMap<String, String>, HashMap<String, String>>{


	/**
	 * Key and IV for SEED in CBC mode with PKCS5 padding. They must match what the server used to
	 * encrypt its reply, or decryption fails.
	 */
	private byte[] m_key = null;
	private byte[] m_iv = null;
	
	String errMsg = null;
	String resmsg_value = null;
	HashMap<String, String> result = null;
	
	public QrCertImportTask(byte[] key, byte[] iv) {
		super();
		m_key = key;
		m_iv = iv;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	


	@Override
	protected HashMap<String, String> doInBackground(String... datas) {

		String certUrl = datas[0];
		String url = datas[1];
		String resdata = datas[2];
		String retdata = null;

		result = new HashMap<String, String>();
		try{
			Connection conn = new Connection();
			// Any other argument count skips all work, leaving both "Data" and "Error" null.
			if(datas.length == 3){
				String ret_msg = null;
				
				try{
					String msg = SignManager.doEnvelopeData(certUrl, resdata, true);
					String param = "encdata="+msg;
					ret_msg = conn.communicateGeneralHttpPost(url, param);
				}catch(Exception e){
					throw new Exception("_ERR_getCertFromServer_CONNECTION_ERROR");
				}
				
				if(ret_msg == null || ret_msg.length()<1)
					throw new Exception("_ERR_getCertFromServer_CONNECTION_ERROR");
				
				try{
					SecretKeySpec key = new SecretKeySpec(m_key, "SEED");
					Cipher cipher = Cipher.getInstance("SEED/CBC/PKCS5Padding", "Eldelor");
					cipher.init(Cipher.DECRYPT_MODE, key,new IvParameterSpec(m_iv));
					ret_msg = new String(cipher.doFinal(Base64.decode(ret_msg)));
					// Expected plaintext shape, for example "rescode=00&resmsg=OK&payload". Here
					// data[0] is the code pair, data[1] the message pair and data[2] the payload.
					// The payload is taken whole rather than split on "=", so "=" characters in
					// it, such as Base64 padding, are kept.
					String[] data = ret_msg.split("&");
					String[] res = data[0].split("=");
					String[] res_msg = data[1].split("=");
					
					if(res[0].equalsIgnoreCase("rescode")){
							
						if(res[1] == null || res[1].length() < 1)
							throw new Exception("_ERR_getCertFromServer_GET_CODE_ERROR");
						
						//success
						if(res[1].equalsIgnoreCase("00")){
							Log.d("p12데이터 가져오기에 ", "성공하였습니다.");
							
							retdata = data[2];
						}else if (res_msg[0].equalsIgnoreCase("resmsg")){
							if(res_msg[1] != null)
								resmsg_value = res_msg[1];
						}

					}else{
						throw new Exception("_ERR_getCertFromServer_DECRYPTION_FAIL");
					}
				}catch(Exception e){
					throw new Exception(e.getMessage());
				}

			}
		}catch(Exception e){
			errMsg = e.getMessage();
		}finally{
			result.put("Data", retdata);
			result.put("Error", errMsg); 
		}
		return result;
	}
}
