/*
 * Any click turns logging off: write_log is committed as false to the user preferences, then the
 * CheckBoxPreference with that key is unchecked so the screen shows the stored state.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;

class WriteLogResetListener implements DialogInterface.OnClickListener {
	final AmcUserPreference preference;

	WriteLogResetListener(AmcUserPreference preference) {
		this.preference = preference;
	}

	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = preference.getUserPreferences().edit();
		editor.putBoolean("write_log", false);
		editor.commit();

		CheckBoxPreference cbpreference = (CheckBoxPreference) preference.findPreference("write_log");
		boolean checked = false;
		cbpreference.setChecked(checked);
	}
}
