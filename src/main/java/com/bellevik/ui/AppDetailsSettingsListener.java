/*
 * Opens the system app-details settings page for this app on a dialog click, then turns the
 * write_log option off, both in stored preferences and on its checkbox.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.provider.Settings;

class AppDetailsSettingsListener implements DialogInterface.OnClickListener {
	final AmcUserPreference preference;

	AppDetailsSettingsListener(AmcUserPreference preference) {
		this.preference = preference;
	}

	public void onClick(DialogInterface dialog, int which) {

		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
				.setData(Uri.parse("package:" + SmvMain.mContext.getPackageName()));
		// NEW_TASK lets the start work even when SmvMain.mContext is not an Activity; the package
		// URI picks which app's page opens.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		SmvMain.mContext.startActivity(intent);

		SharedPreferences.Editor editor = preference.getUserPreferences().edit();
		editor.putBoolean("write_log", false);
		editor.commit();

		// The write_log key must name a CheckBoxPreference on this screen, or the cast throws.
		CheckBoxPreference cbpreference = (CheckBoxPreference) preference.findPreference("write_log");
		boolean checked = false;
		cbpreference.setChecked(checked);
	}
}
