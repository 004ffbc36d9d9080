package com.bellevik.ultari.util;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import com.bellevik.ultari.AppState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Phone number and date helpers of the call log: numbers are compared by their digits. */
public class CommonUtil {

	/** now as yyyyMMddHHmmss */
	public static String getNowDate() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	/** the device's own line number, "" when the device does not tell it */
	public static String getMyNumber() {
		try {
			TelephonyManager tm = (TelephonyManager) AppState.appContext.getSystemService(Context.TELEPHONY_SERVICE);
			String number = tm.getLine1Number();
			return number == null ? "" : number;
		} catch (Exception e) {
			return "";
		}
	}

	/** the digits of a number; a leading +82 becomes the national 0 */
	public static String normalizeNumber(String number) {
		if (number == null) return "";
		String digits = number.startsWith("+82") ? "0" + number.substring(3) : number;
		return digits.replaceAll("[^0-9*#]", "");
	}

	/** a number written with the usual separators */
	public static String formatNumber(String number) {
		if (number == null || number.equals("")) return "";
		String formatted = PhoneNumberUtils.formatNumber(number, "KR");
		return formatted == null ? number : formatted;
	}

	public static boolean isSameNumber(String a, String b) {
		String na = normalizeNumber(a);
		return !na.equals("") && na.equals(normalizeNumber(b));
	}
}
