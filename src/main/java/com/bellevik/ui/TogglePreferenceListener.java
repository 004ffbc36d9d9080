/*
 * On a dialog click, sets the TogglePreference under preferenceKey to the opposite of
 * checkedValue; with checkedValue true it ends unchecked. The key must name a TogglePreference, or
 * the cast throws.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

class TogglePreferenceListener implements DialogInterface.OnClickListener {
	final AmcUserPreference preference;
	private final String preferenceKey;
	private final boolean checkedValue;

	TogglePreferenceListener(AmcUserPreference preference, String preferenceKey, boolean checkedValue) {
		this.preference = preference;
		this.preferenceKey = preferenceKey;
		this.checkedValue = checkedValue;
	}

	public void onClick(DialogInterface dialog, int which) {
		TogglePreference cbPreference = (TogglePreference) preference.findPreference(preferenceKey);
		cbPreference.setChecked(!checkedValue);
	}
}
