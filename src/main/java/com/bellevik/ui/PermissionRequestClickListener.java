package com.bellevik.ui;

import android.content.DialogInterface;

/**
 * Positive button of the permission notice (700): asks the system for the permissions the
 * softphone still lacks.
 */
class PermissionRequestClickListener implements DialogInterface.OnClickListener {
	final AmcUserPreference preference;

	PermissionRequestClickListener(AmcUserPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		preference.requestPermission();
	}
}
