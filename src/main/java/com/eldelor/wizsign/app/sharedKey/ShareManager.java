/*
 * Process-wide holder of one registration or secure-channel request: setters load dn, auth, text,
 * sid, option and URLs, and the protocol steps read them back from the same shared object. For
 * registration, generateSharedKey derives the shared value wz and keeps WB. encryptR and
 * encryptDeviceId then SEED-encrypt data under the first 16 bytes of wz, storeKey saves the key
 * tuple, and getResult delivers WB and r to the return URL. For the secure channel,
 * decodeSecureChannel derives k from the stored tuple and calculateAuth hashes the text with it.
 * getInstance(Context) must run before any method that uses the stored context.
 */
package com.eldelor.wizsign.app.sharedKey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.eldelor.util.encoders.Hex;
import com.eldelor.wizsign.app.authProtocol.AuthProtocol;
import com.eldelor.wizsign.app.authProtocol.AuthProtocolRevised;
import com.eldelor.wizsign.app.authProtocol.BigIntegerEx;
import com.eldelor.wizsign.app.authProtocol.SecureChannel;
import com.eldelor.wizsign.app.sharedKey.SharedKeyDBHelper.SharedKeyTuple;
import com.eldelor.wizsign.app.uri.URIHandler;
import com.eldelor.wizsign.others.Connection;
import com.eldelor.wizsign.others.DialogUtil;
import com.eldelor.wizsign.others.MapUtil;
import com.eldelor.wizsign.others.task.QRCodeTask;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javak.crypto.Cipher;
import javak.crypto.spec.IvParameterSpec;

public class ShareManager {

	/**
	 * Lazily created by either getInstance overload; both return this one object.
	 */
	public static ShareManager instance;
	/**
	 * Static, so every getInstance(Context) call replaces it for all users of the singleton.
	 */
	private static Context m_context = null;
	/**
	 * Null until generateSharedKey succeeds; storeKey and getResult dereference it.
	 */
	private BigInteger wb = null;

	private String dn;
	private String auth;
	private String returnUrl;
	private String resultUrl;
	private String sid;
	private String originalTxt;
	private String securityOption;
	/**
	 * Set by decodeSecureChannel and read by calculateAuth, so the two must run in that order.
	 */
	private byte[] k;
	private String deviceID;

	private static final String SHARED_KEY_SETTINGS = "shared_key_settings";
	private static final String READY_SHARED_KEY = "ready_shared_key_flag";
	private static final String SECURECHANNEL_REQUEST_URI = "securechannel_request_uri";

	public static ShareManager getInstance() {
		if (instance == null)
			instance = new ShareManager();

		return instance;
	}

	public static ShareManager getInstance(Context context) {
		m_context = context;
		if (instance == null)
			instance = new ShareManager();

		return instance;
	}

	/**
	 * Reads the identifier from the telephony service and also caches it in the deviceID field
	 * before returning it.
	 */
	public String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) m_context.getSystemService(Context.TELEPHONY_SERVICE);
		String IMEI = tm.getDeviceId();

		setDeviceID(IMEI);

		return IMEI;
	}

	private void storeSharedKey(SharedKeyTuple sket) {
		System.out.println("ServiceName: " + sket.serviceName);
		SharedKeyDBHelper sdh = new SharedKeyDBHelper(m_context);
		// Upserts by service name: a missing row is inserted and an existing one is overwritten;
		// cleanup runs afterwards either way.
		if (sdh.get(sket.serviceName) == null)
			sdh.insert(sket);
		else
			sdh.update(sket);
		sdh.cleanup();
	}

	public void clearSharedKeyPrefs() {
		SharedPreferences.Editor editor = m_context.getSharedPreferences(SHARED_KEY_SETTINGS, Activity.MODE_PRIVATE).edit();
		editor.putBoolean(READY_SHARED_KEY, false);
		// Storing null under this key removes it from the preferences; commit writes
		// synchronously.
		editor.putString(SECURECHANNEL_REQUEST_URI, null);
		editor.commit();
	}

	public BigInteger generateSharedKey(String authCode) {
		try {
			// Each call uses a new protocol object; of its state only WB is kept, in the field,
			// for storeKey and getResult.
			AuthProtocolRevised app = new AuthProtocolRevised();
			app.init();
			BigInteger wz = app.generateZS(authCode, AuthProtocol.getWa());
			wb = app.getWb();
			return wz;
		} catch (Exception e) {
			return null;
		}		
	}

	public String encryptR(BigInteger wz) {
		// The IV is sixteen zero bytes, matching decryptData.
		byte[] ivbyte = new byte[16];
		for (int i = 0; i < ivbyte.length; i++)
			ivbyte[i] = 0;

		String retr = null;

		try {
			String R = AuthProtocol.getR();

			Cipher c = Cipher
					.getInstance(SecureChannel.CipherAlgorithm2, "Eldelor");
			// The key is the first 16 unsigned bytes of wz; fewer than 16 bytes makes toSecretKey
			// throw, which the catch turns into a null result.
			c.init(Cipher.ENCRYPT_MODE,
					new BigIntegerEx(wz).toSecretKey(SecureChannel.CipherAlgorithmShort, 16),
					new IvParameterSpec(ivbyte));

			// R is parsed as hex and encrypted as unsigned bytes: "ff" becomes the single byte
			// 0xFF, which is padded to one 16-byte block, so the hex result has 32 digits.
			byte[] encryptedRBytes = c.doFinal(new BigIntegerEx(new BigInteger(R,
					16)).toByteArray());

			ByteArrayOutputStream hexOut = new ByteArrayOutputStream();
			Hex.encode(encryptedRBytes, hexOut);
			String encryptedR = hexOut.toString();

			Log.e("Enc_R", encryptedR);

			retr = encryptedR;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return retr;
	}

	public String encryptDeviceId(BigInteger wz) {
		byte[] ivbyte = new byte[16];
		for (int i = 0; i < ivbyte.length; i++)
			ivbyte[i] = 0;

		String encryptedDeviceId = null;
		// Called outside the try, so a failure reading the identifier propagates; a null
		// identifier instead throws inside the try and yields null.
		String deviceId = getDeviceId();

		try {
			Cipher c = Cipher.getInstance(SecureChannel.CipherAlgorithm2,
					"Eldelor");
			c.init(Cipher.ENCRYPT_MODE,
					new BigIntegerEx(wz).toSecretKey(SecureChannel.CipherAlgorithmShort, 16),
					new IvParameterSpec(ivbyte));

			byte[] encryptedDeviceIdBytes = c.doFinal(deviceId.getBytes());

			ByteArrayOutputStream hexOut = new ByteArrayOutputStream();
			Hex.encode(encryptedDeviceIdBytes, hexOut);
			encryptedDeviceId = hexOut.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return encryptedDeviceId;
	}

	public void storeKey(String authCode, BigInteger wz) {
		// The service name is the dn query parameter of the current URI, or "tmp" when it is
		// absent; rows are keyed by it.
		String serviceName = URIHandler.getInstance().getQueryValue("dn");

		if (serviceName == null)
			serviceName = "tmp";
		else
			serviceName = URIHandler.getInstance().getQueryValue("dn");

		BigInteger wa = AuthProtocol.getWa();
		// WA, WB and wz are stored as hex, so a later decryptData must be given wz in radix 16.
		SharedKeyTuple st = new SharedKeyTuple(serviceName, authCode,
				wa.toString(16), wb.toString(16), wz.toString(16));
		storeSharedKey(st);
	}

	public void getResult(String r, String deviceID, Activity acv) {
		String response = null;

		String returnURL = null;

		if (ShareManager.getInstance().getReturnURL() != null)
			returnURL = ShareManager.getInstance().getReturnURL();

		String sid = null;
		if (ShareManager.getInstance().getSid() != null) {
			sid = ShareManager.getInstance().getSid();
		}

		String param;
		try {
			// startsWith("http") also matches https; a null return URL throws here and the catch
			// below drops the request.
			if (returnURL.startsWith("http")) {

				// Secure-channel return URLs get a direct POST with WB in decimal, r and the
				// request id, and the response is checked at once; any other http URL goes through
				// QRCodeTask instead.
				if (returnURL.toUpperCase().contains("SECURECHANNEL")) {

					param = "wb=" + wb.toString(10) + "&r=" + r;
					param += "&sec_req_id=" + sid;
					String postResponse = new Connection()
							.communicateGeneralHttpPost(returnURL, param);
					// A non-null response opens result_url with success=ok in a new task and marks
					// the activity result before success is reported.
					if (postResponse != null) {
						String tmp = URIHandler.getInstance().getQueryValue(
								"result_url")
								+ "?success=ok";
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(tmp));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						acv.setResult(Activity.RESULT_FIRST_USER);
						acv.startActivity(intent);
						response = "OK";
					} else {
						System.out.println("error");
					}
				} else {
					param = "wb=" + wb.toString(10) + "&r=" + r;
					param += "&sid=" + sid + "&deviceID=" + deviceID;

					Map<String, String> mapParam = MapUtil
							.stringToMap(param);

					// The answer is shown when the task ends; the UI thread does not wait for it.
					QRCodeTask qt = new QRCodeTask(mapParam) {
						@Override
						protected void onPostExecute(String result) {
							// The activity may be gone when the task finishes, and no dialog is
							// shown then.
							if (acv.isDestroyed())
								return;
							if ("OK".equalsIgnoreCase(result)) { // success
								DialogUtil.createDialog(acv, "Register Success!!", true);
							} else {
								DialogUtil.createDialog(acv, "Register Fail..", true);
							}
						}
					};

					qt.execute(returnURL);
					// Returns at once; the dialog below serves only the secure-channel branch.
					return;
				}

				if ("OK".equalsIgnoreCase(response)) { // success
					DialogUtil.createDialog(acv, "Register Success!!", true);
				} else {
					DialogUtil.createDialog(acv, "Register Fail..", true);
				}

			} else {

				// A non-http return URL is treated as an app link: WB in decimal and r are
				// appended as query parameters, and the activity finishes.
				param = returnURL + "?wb=" + wb.toString(10) + "&r=" + r;
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(param));
				acv.startActivity(intent);

				acv.setResult(Activity.RESULT_FIRST_USER);
				acv.finish();

				Log.e("Param", param);
				Log.e("WizSign_wb", wb.toString(16));
				Log.e("WizSign_wb", wb.toString(16));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when no tuple is stored under serviceName.
	 */
	public SharedKeyTuple getSharedKeyTuple(String serviceName, Context context) {
		SharedKeyDBHelper sdh = new SharedKeyDBHelper(context);
		SharedKeyTuple st = sdh.get(serviceName);
		sdh.cleanup();
		return st;
	}

	/** Decode Encoded Text If txt has a valid shared key */
	public String decodeSecureChannel(Context peerContext) {
		String result = null;
		SharedKeyTuple sharedKeyTuple = getSharedKeyTuple(dn, peerContext);
		if (sharedKeyTuple != null) {
			try {
				SharedKeyHandler skh = new SharedKeyHandler();
				// k is kept in the field so that calculateAuth can hash with it after decoding.
				k = skh.calculateK(sharedKeyTuple, auth);
				result = skh.decode(originalTxt, k, auth, dn);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public boolean isSecurityOptionOn() {
		boolean result = false;
		try {
			// Case-insensitive; a null option gives false.
			if ("on".equalsIgnoreCase(securityOption))
				result = true;
		} catch (Exception e) {

		}
		return result;
	}

	/** Calculate Authenticator with dn and plain text */
	public String calculateAuth() {

		// hash
		MessageDigest sha1 = null;
		try {
			sha1 = MessageDigest.getInstance(SecureChannel.HashAlgorithm);

			// The order is text, dn, then k; changing it changes every authenticator produced.
			sha1.update(originalTxt.getBytes());
			sha1.update(dn.getBytes());
			sha1.update(k);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		byte[] hashed = sha1.digest();

		int t = SecureChannel.getTimeSince1970();
		// The round trip through bytes gives back t unchanged, so t=1700000000 yields
		// "1700000000|" plus 40 hex digits.
		byte[] tBytes = new BigInteger(Integer.toString(t), 10).toByteArray();
		BigInteger time = new BigInteger(tBytes);

		String result = time.toString(10) + "|"
				+ new String(Hex.encode(hashed));

		return result;
	}

	/** Builds the parameter string of a sign request */
	public String makeParam(String signature) {
		String result = null;
		try {
			// Only the signature is URL-encoded; a null signature throws into the empty catch and
			// the method returns null.
			result = "cmd=sign&signature="
					+ URLEncoder.encode(signature, "UTF-8");
			result += "&sig_req_id=" + sid;
			result += "&security_option=" + securityOption;
			result += "&auth=" + auth;
		} catch (Exception e) {

		}

		return result;
	}

	public void setDN(String dn) {
		this.dn = dn;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void setTxt(String txt) {
		originalTxt = txt;
	}

	public void setOption(String opt) {
		securityOption = opt;
	}

	public void setReturnURL(String url) {
		returnUrl = url;
	}

	public void setResultURL(String url) {
		resultUrl = url;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getDN() {
		return dn;
	}

	public String getAuth() {
		return auth;
	}

	public String getReturnURL() {
		return returnUrl;
	}

	public String getResultURL() {
		return resultUrl;
	}

	public byte[] getK() {
		return k;
	}

	public String getSid() {
		return sid;
	}

	public String getTxt() {
		return originalTxt;
	}

	public String getdeviceID() {
		return deviceID;
	}

	public String decryptData(String wzHex, byte[] encryptedData) {

		// wz arrives as hex, as storeKey saves it; a malformed string throws NumberFormatException
		// before the try.
		BigInteger wz = new BigInteger(wzHex, 16);

		byte[] plain = null;
		byte[] ivbyte = new byte[16];
		for (int i = 0; i < ivbyte.length; i++)
			ivbyte[i] = 0;

		try {
			Cipher c = Cipher.getInstance(SecureChannel.CipherAlgorithm2, "Eldelor");
			// Uses the same key and zero IV as encryptR, so it reverses that encryption; a wrong
			// wz usually fails padding and returns null.
			c.init(Cipher.DECRYPT_MODE,
					new BigIntegerEx(wz).toSecretKey("SEED", 16),
					new IvParameterSpec(ivbyte));
			plain = c.doFinal(encryptedData);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return (plain != null) ? new String(plain) : null;
	}
}
