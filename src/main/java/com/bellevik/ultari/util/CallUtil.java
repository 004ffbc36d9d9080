package com.bellevik.ultari.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Places the calls the messenger screens ask for: ACTION_CALL to the number, which the phone half
 * of the app or the system dialler takes. The call type (office, mobile, fax, FMC...) and the
 * caller's mode ride along as the "type" and "mode" extras.
 */
public class CallUtil {

	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_MODE = "mode";

	public static void call(String number, int mode, Context context) {
		dialNumber(number, 0, mode, context);
	}

	public static void sendCallByType(String number, int mode, Context context) {
		dialNumber(number, 0, mode, context);
	}

	public static void callWithOption(String number, int type, int mode, Context context) {
		dialNumber(number, type, mode, context);
	}

	public static void callWithFlag(String number, int type, int mode, Context context) {
		dialNumber(number, type, mode, context);
	}

	public static void callWithType(String number, int type, int mode, Context context) {
		dialNumber(number, type, mode, context);
	}

	public static void callDevice(String number, int type, int mode, Context context) {
		dialNumber(number, type, mode, context);
	}

	public static void sendCall(String number, int type, int mode, Context context) {
		dialNumber(number, type, mode, context);
	}

	public static void sendFmcCall(String number, int type, int mode, Context context) {
		dialNumber(number, type, mode, context);
	}

	/** The call intent for the number; null for no number. */
	public static Intent buildIntent(String number, int type, int mode) {
		if (number == null || number.trim().equals("")) {
			return null;
		}
		String clean = number.trim().replaceAll("[^0-9+#*]", "");
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", clean, null));
		intent.putExtra(EXTRA_TYPE, type);
		intent.putExtra(EXTRA_MODE, mode);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static void dialNumber(String number, int type, int mode, Context context) {
		Intent intent = buildIntent(number, type, mode);
		if (intent == null || context == null) {
			Log.d("AtSmart", "[CallUtil] no number to call");
			return;
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("AtSmart", "[CallUtil] call failed: " + e);
		}
	}
}
