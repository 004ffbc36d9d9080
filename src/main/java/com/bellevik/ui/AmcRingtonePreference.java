package com.bellevik.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.RingtonePreference;
import android.provider.Settings;
import android.util.AttributeSet;

/**
 * Ringtone choice of the softphone. The chosen URI is kept under the key "amcringtone" in the
 * preference file PREF_RINGTONE, where Utils.LoadRingtoneUri reads it ("" for silent).
 */
public class AmcRingtonePreference extends RingtonePreference {

	public static final String PREF_RINGTONE = "smv_ringtone";

	public AmcRingtonePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private SharedPreferences ringtonePref() {
		return getContext().getSharedPreferences(PREF_RINGTONE, Context.MODE_MULTI_PROCESS);
	}

	@Override
	protected void onSaveRingtone(Uri ringtoneUri) {
		ringtonePref().edit().putString("amcringtone", ringtoneUri == null ? "" : ringtoneUri.toString()).commit();
	}

	@Override
	protected Uri onRestoreRingtone() {
		String uriString = ringtonePref().getString("amcringtone", Settings.System.DEFAULT_RINGTONE_URI.toString());
		return uriString.length() == 0 ? null : Uri.parse(uriString);
	}
}
