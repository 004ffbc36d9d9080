/*
 * Mirrors the keyboard option switch into the option dialog's savedKeyboard field as the string ON
 * or OFF; nothing is persisted here.
 */
package com.bellevik.ultari.subview;

import android.widget.CompoundButton;

class KeyboardSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final OptionDialog dialog;
	
	KeyboardSwitchListener(OptionDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if( isChecked )
			dialog.savedKeyboard = "ON";
		else
			dialog.savedKeyboard = "OFF";
	}
}
