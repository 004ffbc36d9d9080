package com.bellevik.ui;

import android.widget.CompoundButton;

class TogglePreferenceListener2 implements
		CompoundButton.OnCheckedChangeListener {
   final TogglePreference preference;

	TogglePreferenceListener2(TogglePreference preference2) {
      super();
		preference = preference2;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonview, boolean checked) {
		  preference.setChecked(checked);
		  preference.notifyChanged();
	}
}
