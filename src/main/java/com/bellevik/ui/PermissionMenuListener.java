/*
 * Dialog click handler that only writes a log line; the try/catch keeps a logging error from
 * leaving the click and logs it instead.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

import com.bellevik.util.Utils;

class PermissionMenuListener implements DialogInterface.OnClickListener {
	final AmcUserPreference preference;

	PermissionMenuListener(AmcUserPreference preference) {
		this.preference = preference;
	}

	public void onClick(DialogInterface dialog, int which) {
		try {
			Utils.writeLog("[AmcUserPreference][HANA_PER] DIALOG_PERMISSION_FROM_MENU", 0);

		} catch (Exception e) {
			Utils.writeLog("[AmcUserPreference] DIALOG_PERMISSION_FROM_MENU Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
}
