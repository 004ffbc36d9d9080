/*
 * Runs each password request as a form POST on a thread started by one of the two start methods.
 * The worker methods send through post and turn its result into one callback message, or none when
 * cancelled or no handler is set. The handler and cancel flag are static, so all instances share
 * them, and the newest constructor or setCallbackHandler call decides where results go.
 */
package com.bellevik.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bellevik.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the provisioning server's password service (port 18202 by the callers): asks whether
 * the provisioning password must be changed, and changes it. Results go to the callback handler:
 * 10000 no answer, 10001 password kept, 10002 password must change, 10003 check refused (arg1 HTTP
 * code), 10004 change result (arg1 0 on success, else the HTTP code; obj Bundle "SavePassword").
 */
public class ProvPasswordCheckClient {

	static final Object syncObj1 = new Object();
	static final Object syncObj2 = new Object();
	/**
	 * Volatile so that a flag set on another thread is seen when the request thread checks it
	 * after the POST.
	 */
	static volatile boolean mIsCancelled = false;
	static Handler mCallBackHandler = null;

	static final int TIMEOUT_MS = 5000;

	public ProvPasswordCheckClient(Handler handler) {
		mCallBackHandler = handler;
	}

	public void setCallbackHandler(Handler handler) {
		mCallBackHandler = handler;
	}

	/** Cancels the running check or change: its answer is dropped. */
	public void interruptProcess() {
		mIsCancelled = true;
	}

	public void startProvPWCheckThread(String provIp, int port, String profileId) {
		new ProvPasswordCheckThread(this, "ProvPasswordCheckThread", provIp, port, profileId).start();
	}

	public void startProvPWChangeThread(String provIp, int port, String macAddr, String mobileNum, String profileId,
			String oldPassword, String newPassword) {
		new ProvPasswordChangeThread(this, "ProvPasswordChangeThread", provIp, port, macAddr, mobileNum, profileId,
				oldPassword, newPassword).start();
	}

	/** POSTs the form to http://provIp:port/path; returns {code, body} or null when unreachable. */
	static String[] post(String provIp, int port, String path, String form) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL("http", provIp, port, path).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(form.getBytes("UTF-8"));
			os.close();
			int code = conn.getResponseCode();
			// getInputStream throws for error statuses, so codes of 400 and up read the error
			// stream instead, which may be null.
			InputStream is = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (is != null) {
				byte[] buf = new byte[1024];
				int len;
				while ((len = is.read(buf)) > 0) {
					body.write(buf, 0, len);
				}
				is.close();
			}
			// Trimming lets a body of "change=1" with a trailing newline still match in the check.
			return new String[] { String.valueOf(code), body.toString("UTF-8").trim() };
		} catch (Exception e) {
			Utils.writeLog("[ProvPasswordCheckClient] " + path + " error : " + e.toString(), 3);
			// null means no answer at all, such as a timeout or a refused connection; an HTTP
			// error status still returns a pair.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	static String enc(String s) throws Exception {
		// null is sent as an empty value, e.g. "pw=", rather than as the text null.
		return URLEncoder.encode(s == null ? "" : s, "UTF-8");
	}

	void checkProvPasswordNeedToBeChanged(String provIp, int port, String profileId) throws Exception {
		String[] res = post(provIp, port, "/prov/password/check",
				"id=" + enc(profileId) + "&pw=" + enc(AmcCommonManager.provisioningPWD));
		// Checked only after the POST returns, so a cancelled request still reaches the server;
		// only its result is dropped.
		if (mIsCancelled || mCallBackHandler == null) {
			return;
		}
		Message msg;
		if (res == null) {
			msg = Message.obtain(mCallBackHandler, 10000);
		} else if (res[0].equals("200")) {
			// Only a 200 whose trimmed body is exactly change=1 gives 10002; any other 200 body
			// gives 10001.
			msg = Message.obtain(mCallBackHandler, "change=1".equals(res[1]) ? 10002 : 10001);
		} else {
			msg = Message.obtain(mCallBackHandler, 10003, Integer.parseInt(res[0]), 1);
		}
		mCallBackHandler.sendMessage(msg);
	}

	void changeProvPassword(String provIp, int port, String macAddr, String mobileNum, String profileId,
			String oldPassword, String newPassword) throws Exception {
		String[] res = post(provIp, port, "/prov/password/change",
				"id=" + enc(profileId) + "&mac=" + enc(macAddr) + "&mobile=" + enc(mobileNum)
				+ "&old=" + enc(oldPassword) + "&new=" + enc(newPassword));
		if (mIsCancelled || mCallBackHandler == null) {
			return;
		}
		if (res == null) {
			mCallBackHandler.sendEmptyMessage(10000);
			return;
		}
		// res[0] was built with String.valueOf from an int, so parseInt cannot fail here.
		int code = Integer.parseInt(res[0]);
		// A 200 maps to arg1 0, and anything else, such as 500, to arg1 500. arg2 is always 1, and
		// the new password is attached either way.
		Message msg = Message.obtain(mCallBackHandler, 10004, code == 200 ? 0 : code, 1);
		Bundle b = new Bundle();
		b.putString("SavePassword", newPassword);
		msg.obj = b;
		mCallBackHandler.sendMessage(msg);
	}
}
