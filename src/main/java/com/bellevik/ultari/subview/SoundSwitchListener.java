/*
 * Mirrors the sound option switch into the option dialog's savedSound field as the string ON or
 * OFF, without persisting it.
 */
package com.bellevik.ultari.subview;

import android.widget.CompoundButton;

class SoundSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final OptionDialog dialog;
	
	SoundSwitchListener(OptionDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if( isChecked )
			dialog.savedSound = "ON";
		else
			dialog.savedSound = "OFF";
	}
}
