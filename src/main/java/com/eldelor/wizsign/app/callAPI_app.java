/*
 * Client side of a shared-key registration and secure-channel request, kept in private
 * SharedPreferences and a SharedKeyDBHelper database. storeSharedKeyPrefs saves an incoming
 * request URI, and startSharedKeyActivityIfNeeded later replays it into SharedKeyActivity. onOK
 * takes the user's numeric auth code, reads wa and r from AuthProtocol and the return URL and
 * session id from ShareManager, and derives Zs. It encrypts r with SEED-CBC, stores the key tuple
 * under the DN, and reports wb and the encrypted r through Connection or by opening the return
 * URL. decodeSecureChannel later loads that tuple by DN and uses SharedKeyHandler to compute k and
 * decode the string to sign. Instance fields carry wa, wb, r and the cipher between steps.
 */
package com.eldelor.wizsign.app;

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
import com.eldelor.wizsign.app.sharedKey.ShareManager;
import com.eldelor.wizsign.app.sharedKey.SharedKeyDBHelper;
import com.eldelor.wizsign.app.sharedKey.SharedKeyDBHelper.SharedKeyTuple;
import com.eldelor.wizsign.app.sharedKey.SharedKeyHandler;
import com.eldelor.wizsign.app.sharedKey.SharedKeyHandlerException;
import com.eldelor.wizsign.app.ui.SharedKeyActivity;
import com.eldelor.wizsign.app.uri.URIHandler;
import com.eldelor.wizsign.others.Connection;
import com.eldelor.wizsign.others.DialogUtil;
import com.eldelor.wizsign.others.MapUtil;
import com.eldelor.wizsign.others.callAPI;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javak.crypto.Cipher;
import javak.crypto.spec.IvParameterSpec;

//client
public class callAPI_app {
	public callAPI_app(){

	}

	/**
	 * Set from the query of the URI handed to decodeSecureChannel; sec_req_id is overwritten in
	 * onOK.
	 */
	String stringToSign;
	String return_url;
	String sec_req_id;
	String security_option;
	
	public static final String READY_SHARED_KEY = "ready_shared_key_flag";
	public static final String SECURECHANNEL_REQUEST_URI = "securechannel_request_uri";
	/**
	 * Name of the private preferences file that holds the ready flag and the pending request URI.
	 */
	private static final String SHARED_KEY_SETTINGS = "shared_key_settings";
	
	/**
     * AuthProtocol을 위한 클래스 객체 설정
     */
	private BigInteger wa;
	/**
	 * wb is filled by generateSharedKey after Zs is derived, and is sent back and stored by onOK.
	 */
	private BigInteger wb;
	private String waStr;
	private String r;
	private String returnUrl;
	Cipher cipher;
	byte[] iv;
	URIHandler uriHandler;
	
	/**
     * 공유키 요청 URI를 쉐어드 프리퍼런스에 저장
     *
     * @param intent 요청 URI를 담은 Intent
     * @param activity 설정된 Activity
     */
	public void storeSharedKeyPrefs(Intent intent, Activity activity){
		// An intent without data leaves the stored preferences untouched.
		Uri uri = intent.getData();
		if(uri == null){
			return;
		}
		if(uri != null){
			System.out.println("not null");
		}
		// The request is kept across activity restarts until onOK succeeds or onCancel clears it.
		SharedPreferences.Editor editor = activity.getSharedPreferences(SHARED_KEY_SETTINGS, Context.MODE_PRIVATE).edit();
		editor.putBoolean(READY_SHARED_KEY, true);
		editor.putString(SECURECHANNEL_REQUEST_URI, uri.toString());
		// commit writes synchronously, so the flag and URI are stored before this method returns.
		editor.commit();
	}
	
	/**
	 * 공유키 관련 쉐어드 프리퍼런스 초기화
	 * 
	 * @param activity 설정된 Activity
	 */
	public static void clearSharedKeyPrefs(Activity activity){
		SharedPreferences.Editor editor = activity.getSharedPreferences(SHARED_KEY_SETTINGS, Context.MODE_PRIVATE).edit();
		editor.putBoolean(READY_SHARED_KEY, false);
		// Putting null is the same as removing the key, so later reads get the default null.
		editor.putString(SECURECHANNEL_REQUEST_URI, null);
		editor.commit();
	}
	
	/**
     * 공유키 엑티비티 시작
     *
     * @param activity 설정된 Activity
     * @param requestCode requestCode
     */
	public void startSharedKeyActivityIfNeeded(Activity activity, int requestCode){
		String returnStringUrl;
		SharedPreferences prefs = activity.getSharedPreferences(SHARED_KEY_SETTINGS, Context.MODE_PRIVATE);
		// The flag alone is not enough: a missing stored URI shows an error dialog instead of
		// starting the activity.
		if(prefs.getBoolean(READY_SHARED_KEY, false)){//true
			returnStringUrl = prefs.getString(SECURECHANNEL_REQUEST_URI, null);
			if(returnStringUrl!= null){
				Uri uri = Uri.parse(returnStringUrl);
				Intent startIntent = new Intent(activity, SharedKeyActivity.class);
				startIntent.setAction("com.eldelor.wizsign.ENTER_SHARED_KEY");
				startIntent.setData(uri);
				activity.startActivity(startIntent);
			}else{
				DialogUtil.createDialog(activity,"\ud0a4 \u5360\uc3d9\uc619\uccad \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619 \u5360\uc2dc\ubc14\uba8c\uc619\u5360\uc3d9\uc619 \u5360\uc2ed\uc3d9\uc619\u5360\uc2f9\ub310\uc619",false);
			}
		}
	}
	
	/**
     * 공유키 엑티비티 취소
     *
     * @param activity 설정된 Activity
     */
	public void onCancel(Activity activity) {

		// parent activity and shared key db cleanup
		clearSharedKeyPrefs(activity);
		// Cancelling clears both the pending request and the database helper, and the caller
		// receives RESULT_CANCELED.
		SharedKeyDBHelper sharedKeyDbHelper = new SharedKeyDBHelper(activity);
		sharedKeyDbHelper.cleanup();

		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

	/**
     * 공유키 저장
     *
     * @param activity 설정된 Activity
     * @param sharedKeyTuple 공유키 암호화 정보가 포함된 tuple
     */
	private void storeSharedKey(SharedKeyTuple sharedKeyTuple, Activity activity) {
        SharedKeyDBHelper sharedKeyDbHelper = new SharedKeyDBHelper(activity);

        // Chooses insert when get finds no tuple for this serviceName, and update otherwise.
        if (sharedKeyDbHelper.get(sharedKeyTuple.serviceName) == null) {
            sharedKeyDbHelper.insert(sharedKeyTuple);
        } else {
            sharedKeyDbHelper.update(sharedKeyTuple);
        }
        sharedKeyDbHelper.cleanup();
    }

    /**
     * 공유키 Zs 생성하고 복호화에 필요한 정보 설정
     *
     * @param authCodeStr 입력된 인증코드
     * @param activity 설정된 Activity
     * @return 공유키 Zs
     */
	private BigInteger generateSharedKey(String authCodeStr, Activity activity) {
		AuthProtocolRevised authProtocol;

		BigInteger zs = null;
		try {
			authProtocol = new AuthProtocolRevised();
			authProtocol.init();

			// wa is parsed back from the decimal string onOK built and handed to AuthProtocol
			// again before Zs is derived. wb can only be read after generateZS.
			wa = new BigInteger(waStr,10);
			AuthProtocol.setWa(wa);
			zs = authProtocol.generateZS(authCodeStr,wa);
			wb = authProtocol.getWb();
		} catch (Exception e) {
			// Any failure shows a dialog and returns null, and onOK stops on null.
			DialogUtil.createDialog(activity, "공유키(Zs)를 생성할 수 없습니다. 인증코드 입력을 확인하시거나 다시 시도하세요.", false);
		}
		return zs;
	}
	
	/**
     * 입력된 인증코드로 공유키를 생성, 저장하고 결과를 returnUrl로 전달
     *
     * @param authCode 현재 인증코드
     * @param activity 설정된 Activity
     */
	public void onOK(String authCode, Activity activity) {
		
		if (authCode != null && authCode.length() != 0) {
			String rEncWithZsHex = null;
			try {
				// Only text that Integer.parseInt accepts gets through, so letters and numbers
				// above 2147483647 are rejected.
				Integer.parseInt(authCode);
			} catch (Exception e) {
				DialogUtil.createDialog(activity, "인증코드는 숫자만 가능합니다.", false);
				return;
			}
			// wa, r, ReturnURL and SessionID of the request, as URIHandler took them from its URI
			waStr = AuthProtocol.getWa() == null ? null : AuthProtocol.getWa().toString(10);
			r = AuthProtocol.getR();
			returnUrl = ShareManager.getInstance().getReturnURL();
			sec_req_id = ShareManager.getInstance().getSid();
			// Without a wa from AuthProtocol there is no request to answer, so the activity is
			// cancelled and closed.
			if (waStr == null) {
				activity.setResult(Activity.RESULT_CANCELED);
				activity.finish();
				return;
			}
			BigInteger zs = generateSharedKey(authCode, activity);
			if (zs == null) {
				return;
			}
			try {
				// The same 16-byte IV is reused for the device ID encryption further down.
				iv = new byte[16];
				for (int i = 0; i < iv.length; i++) {
					iv[i] = 0;
				}

				cipher = Cipher.getInstance("SEED/CBC/PKCS5Padding","Eldelor");
	
				// The key comes from Zs through BigIntegerEx.toSecretKey with label "AES" and
				// length 16. r arrives as hex and is parsed base 16 before being encrypted.
				cipher.init(Cipher.ENCRYPT_MODE, new BigIntegerEx(zs).toSecretKey("AES", 16), new IvParameterSpec(iv));
				byte[] out = cipher.doFinal(new BigIntegerEx(new BigInteger(r,16)).toByteArray());

				ByteArrayOutputStream bOut = new ByteArrayOutputStream();
				Hex.encode(out,bOut);
				rEncWithZsHex = bOut.toString();

				Log.e("Client", "----------------Client----------------");
				Log.e("client_WB", wb.toString());
				Log.e("client_rEncWithZsHex(encR)", rEncWithZsHex);

			} catch (Exception e) {
				e.printStackTrace();
				DialogUtil.createDialog(activity, "공유키 암호화에 실패했습니다. 다시 시도하세요.", false);
				return;
			}

			// Preferences are cleared only after encryption succeeds, so an earlier failure leaves
			// the request pending for another try.
			clearSharedKeyPrefs(activity);

			String strDN = callAPI.getInstance().getDN();
			// The tuple is stored under the DN from the callAPI singleton, with wa, wb and Zs
			// written in hex.
			SharedKeyTuple sharedKeyTuple = new SharedKeyTuple(strDN, authCode,
					wa.toString(16), wb.toString(16), zs.toString(16));

			storeSharedKey(sharedKeyTuple, activity);
			// A return URL starting with http (which includes https) is answered through
			// Connection. The activity finishes only when no exception occurs; otherwise a dialog
			// shows and the activity stays open.
			if(returnUrl.startsWith("http")) {
					try {
						TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE); 
						String deviceId = tm.getDeviceId();

						// Re-initialising starts a fresh CBC chain with the same key and IV for
						// the second message.
						cipher.init(Cipher.ENCRYPT_MODE, new BigIntegerEx(zs).toSecretKey("AES", 16), new IvParameterSpec(iv));
						// The device ID is parsed as hexadecimal, so a non-hex ID throws
						// NumberFormatException, which the catch below handles.
						byte[] out = cipher.doFinal(new BigIntegerEx(new BigInteger(deviceId,16)).toByteArray());

						ByteArrayOutputStream bOut = new ByteArrayOutputStream();
						Hex.encode(out,bOut);
						String deviceIdEncWithZsHex = bOut.toString();
						Log.e("client_deviceIdEncWithZsHex(encDeviceId)", deviceIdEncWithZsHex);

						// wb is sent in decimal, while r and deviceID are sent as hex strings.
						Map<String, String> reqMap = MapUtil.stringToMap("wb=" + wb.toString(10) + "&" + "r=" + rEncWithZsHex
								+ "&" + "sid=" + sec_req_id + "&" + "deviceID=" + deviceIdEncWithZsHex);
						String responseRegisterOP = null;
						responseRegisterOP = new Connection().responseRegisterOP(returnUrl, reqMap);
						if(responseRegisterOP!=null){
							System.out.println("ret : " + responseRegisterOP);
						}else {
							System.out.println("error");
						}
						// The response is only printed, and the activity finishes even when it is
						// null.
						activity.finish();
					} catch (Exception e) {
						e.printStackTrace();
						DialogUtil.createDialog(activity, "공유키 등록에 실패했습니다. 다시 시도하세요.", false);
					}
				return;
			}
			String returnURL = returnUrl + "?" + "wb=" + wb.toString(10) + "&"
					+ "r=" + rEncWithZsHex;
			Intent linkIntent = new Intent(Intent.ACTION_VIEW);
			linkIntent.setData(Uri.parse(returnURL));
			linkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(linkIntent);
			// RESULT_FIRST_USER tells the calling activity that the key was registered.
			activity.setResult(Activity.RESULT_FIRST_USER);
			activity.finish();
		} else {
			DialogUtil.createDialog(activity, "인증코드를 입력하세요.", false);
		}
	}
	
	/**
     * 저장된 공유키 toople 불러오기
     *
     * @param servicName 공유키 tuple의 servicename
     * @param context 설정된 Context
     * @return 공유키 tuple
     */
	public SharedKeyTuple getSharedKeyTuple(String servicName, Context context){
	SharedKeyTuple result = null;

    SharedKeyDBHelper sharedKeyDbHelper = new SharedKeyDBHelper(context);
	// Returns null when no tuple is stored for that service name.
	result = sharedKeyDbHelper.get(servicName);
	sharedKeyDbHelper.cleanup();
	return result;
	}
	
	/**
     * 공유키 복호화 어플리케이션에서 사용
     *
     * @param context 설정된 Context
     * @param uriHandler 요청 URI 핸들러
     * @return 복호화된 문자열
     */
	public String decodeSecureChannel(Context context, URIHandler uriHandler){
		// dn and auth go to the callAPI singleton, where onOK and the lookup below read them; the
		// other query values stay in this object.
		callAPI.getInstance().setDN(uriHandler.getQueryValue("dn"));//저장
		callAPI.getInstance().setAuth(uriHandler.getQueryValue("auth"));//저장
		stringToSign = uriHandler.getQueryValue("string_to_sign");
		return_url = uriHandler.getQueryValue("return_url");
		sec_req_id = uriHandler.getQueryValue("sec_req_id");
		security_option = uriHandler.getQueryValue("security_option");

		//DB로부터 공유키 tuple을 읽어옴
		SharedKeyTuple sharedKeyTuple = getSharedKeyTuple(callAPI.getInstance().getDN(),context);
		String decodedUrl = null;

		// The result stays null when no tuple exists or SharedKeyHandler throws, so callers must
		// handle null.
		if(sharedKeyTuple!= null ){
			System.out.println("sharedKeyTuple not null");
			SharedKeyHandler sharedKeyHandler;
			try {
				sharedKeyHandler = new SharedKeyHandler();
				// k is stored on the singleton before decode uses it.
				callAPI.getInstance().k = sharedKeyHandler.calculateK(sharedKeyTuple,callAPI.getInstance().getAuth());
				decodedUrl = sharedKeyHandler.decode(stringToSign,callAPI.getInstance().k,callAPI.getInstance().getAuth(),callAPI.getInstance().getDN());
			} catch (SharedKeyHandlerException e) {
				e.printStackTrace();
			}
		}
		return decodedUrl;
	}
	
	/**
     * nonce 생성
     *
     * @param source_url 소스(인터넷에서 가져오고 있는 상태의 페이지의 URL) URL
     * @param connect_url connect 액션이 발생하는 URL
     * @param random_byte_m 난수 바이트
     * @return Authentication 에 값에 들어갈 문자열(timestamp|nonce)
     */
	public String calculateAuth(String source_url, String connect_url, byte[] random_byte_m) {
		MessageDigest md = null;
		try {
			// The nonce is SHA-1 over source_url, connect_url and the random bytes in that order;
			// the string bytes use the platform default charset.
			md = MessageDigest.getInstance("SHA1");
			md.update(source_url.getBytes());
			md.update(connect_url.getBytes());
			md.update(random_byte_m);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		byte[] nonce = md.digest();

		// Epoch seconds are cut to an int. The BigInteger round trip returns the same decimal
		// text, so 1234567890 yields "1234567890|" followed by 40 hex digits of the 20-byte
		// digest.
		int currentTimestamp = (int)(System.currentTimeMillis()/1000L);
		byte[] byteTimestamp = new BigInteger(Integer.toString(currentTimestamp), 10).toByteArray();

		return (new BigInteger(byteTimestamp).toString(10) + "|" + new String(Hex.encode(nonce)));

	}

}
