/*
 * Mirrors the preview option switch into the option dialog's savedPreview field as the string ON
 * or OFF, without persisting it.
 */
package com.bellevik.ultari.subview;

import android.widget.CompoundButton;

class PreviewSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final OptionDialog dialog;
	
	PreviewSwitchListener(OptionDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if( isChecked )
			dialog.savedPreview = "ON";
		else
			dialog.savedPreview = "OFF";
	}
}
