/*
 * Calls onExit once the Back key is released on the dialog. Returning false leaves the key event
 * to the dialog's own handling.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MacInputBackKeyListener implements DialogInterface.OnKeyListener {
	final AmcUserPreference userPreference;
	
	MacInputBackKeyListener(AmcUserPreference amcuserpreference) {
    	userPreference = amcuserpreference;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			userPreference.onExit();
		}
		return false;
	}
}
