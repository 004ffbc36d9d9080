/*
 * Copies each checked change of a switch into its TogglePreference, then calls notifyChanged, so
 * the notification sees the state just set.
 */
package com.bellevik.ui;

import android.widget.CompoundButton;

class ToggleSwitchListener implements
		CompoundButton.OnCheckedChangeListener {
   final TogglePreference preference;

	ToggleSwitchListener(TogglePreference preference) {
      super();
		this.preference = preference;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonview, boolean checked) {
		  preference.setChecked(checked);
		  preference.notifyChanged();
	}
}
