/*
 * Helpers that reshape phone number strings with Android's PhoneNumberUtils.
 */
package com.bellevik.phone;

import android.content.Context;
import android.telephony.PhoneNumberUtils;

import com.bellevik.ui.AmcReceiver;
import com.bellevik.ui.UIConstants;

import java.util.Locale;

public class PhoneFormatter implements UIConstants {

	/**
	 * Any string containing "#7" becomes "#7-" plus everything after its first two characters; for
	 * example, "#7123" gives "#7-123". Any other string gives an empty string.
	 */
	public String formatStarCode(String contact) {
		if(contact.contains("#7"))
			return ("#7" + "-" + contact.substring(2));
		else
			return "";
	}

	public String formatNumber(String strPhone){
		return PhoneNumberUtils.formatNumber(strPhone);
    }

	/**
	 * Formats against the default locale's country and falls back to the input when the result is
	 * null or empty.
	 */
	public static String formatToE164(Context context, String phoneStr) {
		String country  = null;
		String strE164Number = phoneStr;
		try {
			Locale loc = Locale.getDefault();
			country = loc.getCountry();
			strE164Number = PhoneNumberUtils.formatNumberToE164(phoneStr, country);
			if(strE164Number==null || (strE164Number!=null && strE164Number.isEmpty()))
				strE164Number = phoneStr; 
			AmcReceiver.writeLog("[PhoneFormat] formatNumberToE164  phoneStr : " + phoneStr + ", countryIso : " +  country + ", strE164Number : " +strE164Number ,1);
		}catch (Exception e) {
			AmcReceiver.writeLog(e.toString(),3);
			e.printStackTrace();
		}
		return strE164Number;
	}
}
