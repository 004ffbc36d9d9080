/*
 * Mirrors the push option switch into the option dialog's savedPush field as ON or OFF; nothing is
 * stored here.
 */
package com.bellevik.ultari.subview;

import android.widget.CompoundButton;

class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final OptionDialog dialog;
	
	PushSwitchListener(OptionDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if( isChecked )
			dialog.savedPush = "ON";
		else
			dialog.savedPush = "OFF";
	}
}
