/*
 * Dialog click handler that, whichever button was pressed, asks the preference screen to request
 * background location permission.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

class BackgroundLocationClickListener implements DialogInterface.OnClickListener {
	final AmcUserPreference preference;

	BackgroundLocationClickListener(AmcUserPreference preference) {
		this.preference = preference;
	}

	public void onClick(DialogInterface dialog, int which) {
		preference.requestBackgroundLocationPermission();
	}
}
