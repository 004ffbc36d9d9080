/*
 * On a dialog click, stores write_log as false with a synchronous commit, then unchecks the
 * write_log checkbox so the screen matches the stored value; the key must name a
 * CheckBoxPreference.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;

class WriteLogDisableListener implements DialogInterface.OnClickListener {
	final AmcUserPreference preference;

	WriteLogDisableListener(AmcUserPreference preference) {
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
