/*
 * Dialog key listener that calls onExit when the Back key is released. It returns false, so the
 * dialog still handles the key itself.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ExitKeyDialogListener implements DialogInterface.OnKeyListener {

	final AmcUserPreference userPreference;
	
	ExitKeyDialogListener(AmcUserPreference userPreference) {
    	this.userPreference = userPreference;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only ACTION_UP matches, so one Back press calls onExit once rather than on both down and
		// up.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			userPreference.onExit();
		}
		return false;
	}
			
}
