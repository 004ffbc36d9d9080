/*
 * Dialog click handler that, for any button, has the preference screen request storage permission.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

class StoragePermissionClickListener implements DialogInterface.OnClickListener {
	final AmcUserPreference preference;

	StoragePermissionClickListener(AmcUserPreference preference) {
		this.preference = preference;
	}

	public void onClick(DialogInterface dialog, int which) {
		preference.requestStoragePermission();
	}
}
