/*
 * Runs a certificate export off the UI thread and reports the outcome on it. onPreExecute holds a
 * partial wake lock and shows the shared progress bar. doInBackground envelopes the certificate
 * with SignManager, posts it to the server as encdata and parses the Base64 reply. onPostExecute
 * releases the lock, hides the bar, and either opens the EXPORT_AUTH activity with authnum or
 * shows a failure toast. The background and UI steps pass their results through the authnum and
 * resultResmsg fields, so each instance holds the state of one run.
 */
package com.eldelor.wizsign.others.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.eldelor.wizsign.others.Connection;
import com.eldelor.wizsign.others.ui.CertExportPW;
import com.eldelor.wizsign.sdk.SignManager;

import eldelor.jce.util.Base64;

/**
 * Exports a certificate through the server. Expects four params: certUrl, serverUrl, envelopedKey
 * and authnum. After success, authnum is passed on to the EXPORT_AUTH activity.
 */
public class CertExportTask extends AsyncTask<String, String, Boolean> {
	
	/**
	 * Set from params[3] in doInBackground and read back in onPostExecute as the
	 * CERTEXPORT_AUTHNUM extra.
	 */
	private String authnum = null;
	private Context mContext = null;
	private PowerManager.WakeLock mWakeLock = null;
	String errMsg = null;
	/**
	 * Holds the server's resmsg after a non-"00" reply, or else the caught exception message
	 * copied in by the finally block; it is appended to the failure toast.
	 */
	private String resultResmsg;
	
	public CertExportTask(Context context) {
		super();
		this.mContext = context;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		PowerManager pm = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
		
		// A partial wake lock keeps the CPU running while the screen may turn off, so the network
		// exchange can finish; the class name serves only as the lock's tag.
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        mWakeLock.acquire();
		// progressBar is a static field of CertExportPW, so it must be set up before this task is
		// executed.
		CertExportPW.progressBar.show();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// Releasing a wake lock that is not held throws, so the isHeld check guards the release.
		if(mWakeLock != null && mWakeLock.isHeld())
			mWakeLock.release();
		CertExportPW.progressBar.dismiss();
		if(result.booleanValue()) {
			Toast.makeText(mContext.getApplicationContext(), "인증서 내보내기에 성공했습니다.", Toast.LENGTH_LONG).show();
			
			Intent intent = new Intent("com.eldelor.wizsign.EXPORT_AUTH");
			intent.putExtra("CERTEXPORT_AUTHNUM", authnum);
			// NEW_TASK is needed because mContext may be a non-Activity context, and starting an
			// activity from one requires this flag.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} else {
			Toast.makeText(mContext.getApplicationContext(), "인증서 내보내기에 실패했습니다.\n" + resultResmsg, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		boolean doInBackgroundStatus = true;
		
		String certUrl			= params[0];
		String serverUrl		= params[1];
		String envelopedKey 	= params[2];
		this.authnum			= params[3];
		
		try {
			Connection connHandler = new Connection();

			// With any count other than four, the run fails without an error message, so
			// resultResmsg stays unset unless a server message arrives.
			if(params.length == 4) {

				String receivedData 		=  null;
				try {
					String checkedencData	= SignManager.doEnvelopeData(certUrl, envelopedKey, false);
					
					String sendData			= "encdata="+checkedencData;

					receivedData = connHandler.communicateGeneralHttpPost(serverUrl, sendData);
				} catch(Exception e) {
					// Any failure while enveloping or posting becomes this single connection error
					// code, and the original cause is dropped.
					throw new Exception("_ERR_getCertFromServer_CONNECTION_ERROR");
				}
				
				if(receivedData == null || receivedData.length() < 1)
					throw new Exception("_ERR_getCertFromServer_CONNECTION_ERROR");
				
				try {
					// The reply decodes to fields like "rescode=00&resmsg=..."; a rescode of "00"
					// in any case passes, and any other code fails. A reply with fewer than two
					// fields throws an index exception here, which lands in the same catch.
					byte[] resultByte		= Base64.decode(receivedData);
					String resultString		= new String(resultByte);
					Log.d(">>>>>>>>>", resultString);
					String[] resultParams	= resultString.split("&");
					
					String[] resultCode		= resultParams[0].split("=");
					String[] resultMsg		= resultParams[1].split("=");
					
					if(resultCode[0].equalsIgnoreCase("rescode")) {
						
						if(resultCode[1] != null && resultCode[1].length() >= 1) {
							if(resultCode[1].equalsIgnoreCase("00")) {
								Log.d("p12데이터 내보내기에 ", "성공하였습니다.");
							}
							else {
								if(resultMsg[0].equalsIgnoreCase("resmsg") && resultMsg[1] != null) {
									resultResmsg = resultMsg[1];
								}

								throw new Exception("_ERR_exportCertFromMobile_EXPORT_CERT_ERROR");
							}
						}
						else
							throw new Exception("_ERR_exportCertFromMobile_EXPORT_CERT_ERROR");
					} else {
						throw new Exception("_ERR_exportCertFromMobile_DECRYPTION_FAIL");
					}
				} catch (Exception ex) {
					// Only the message survives the rethrow; the outer catch stores it in errMsg.
					throw new Exception(ex.getMessage());
				}
			}
			else {
				doInBackgroundStatus = false;
			}
		} catch (Exception e) {
			
			// Any exception ends the run with false, and onPostExecute then shows the failure
			// toast.
			errMsg = e.getMessage();
			doInBackgroundStatus = false;
			
		} finally {
			// A caught message fills resultResmsg only when no server resmsg was stored,
			// so the failure toast shows the server's reason when one was given.
			if(errMsg != null && resultResmsg == null)
				resultResmsg = errMsg;
		}
		
		return doInBackgroundStatus;
	}
}
