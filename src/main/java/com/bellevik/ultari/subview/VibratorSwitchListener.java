/*
 * Mirrors the vibration option switch into the option dialog's savedVibrator field as ON or OFF,
 * without persisting it.
 */
package com.bellevik.ultari.subview;

import android.widget.CompoundButton;

class VibratorSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final OptionDialog dialog;
	
	VibratorSwitchListener(OptionDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if( isChecked )
			dialog.savedVibrator = "ON";
		else
			dialog.savedVibrator = "OFF";
	}
}
