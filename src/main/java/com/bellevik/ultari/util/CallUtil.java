package com.bellevik.ultari.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Places the calls and messages the messenger screens ask for. Mode 1 opens a text message to
 * the number, any other mode dials it (ACTION_CALL, which the phone half of the app or the
 * system dialler takes). The call type (office, mobile, fax, FMC...) rides along as the
 * "type" extra.
 */
public class CallUtil {

	public static final String EXTRA_TYPE = "type";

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

	/** Builds the intent for the number: smsto: for mode 1, tel: otherwise; null for no number. */
	public static Intent buildIntent(String number, int type, int mode) {
		if (number == null || number.trim().equals("")) {
			return null;
		}
		String clean = number.trim().replaceAll("[^0-9+#*]", "");
		Intent intent;
		if (mode == 1) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + clean));
		} else {
			intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", clean, null));
			intent.putExtra(EXTRA_TYPE, type);
		}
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
