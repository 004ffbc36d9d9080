package com.bellevik.ultari.subview;

import android.widget.CompoundButton;

/**
 * A change of the public-number toggle asks the server to set it ("Y" or "N").
 */
class ToggleListener implements CompoundButton.OnCheckedChangeListener {
	final ConfigPublicNumber screen;

	ToggleListener(ConfigPublicNumber screen) {
		this.screen = screen;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked == screen.isEnabled) {
			return;
		}
		screen.isEnabled = isChecked;
		screen.requestBlindMobile(isChecked ? "Y" : "N");
	}
}
