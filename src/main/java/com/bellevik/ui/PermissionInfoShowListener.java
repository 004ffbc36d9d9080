/*
 * On a dialog click, marks the permission info as shown, then runs the battery-optimization check
 * and the overlay-permission check in that order. An exception in any step is logged and skips the
 * steps after it.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.bellevik.util.Utils;

class PermissionInfoShowListener implements DialogInterface.OnClickListener {
	final AmcUserPreference preference;

	PermissionInfoShowListener(AmcUserPreference preference) {
		this.preference = preference;
	}

	public void onClick(DialogInterface dialog, int which) {
		try {
			Utils.writeLog("[AmcUserPreference][HANA_PER] DIALOG_PERMISSION_SHOW_ONLY", 0);

			SharedPreferences pref = preference.getSharedPreferences(SmvMain.permissionPrefFileName, 0);

			boolean bShowPermissionInfo = pref.getBoolean("show_permission_info", true);
			// Writes only while the flag is still true, so later clicks skip the commit; mode 0
			// opens the file private to the app.
			if (bShowPermissionInfo) {
				SharedPreferences.Editor update_editor = pref.edit();
				update_editor.putBoolean("show_permission_info", false);
				update_editor.commit();
				Utils.writeLog("[AmcUserPreference] PREF_SHOW_PERMISSON_INFO set with false!", 1);
			}

			/** Request ignore battery optimizations */
			AmcUserPreference.checkBatteryOptimization(SmvMain.mContext);

			preference.checkOverLayPermission();
		} catch (Exception e) {
			Utils.writeLog("[AmcUserPreference] DIALOG_PERMISSION_SHOW_ONLY Error : " + e.toString(), 3);
			e.printStackTrace();
		}

	}
}
