package com.bellevik.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyExitListener implements DialogInterface.OnKeyListener {
	final AmcUserPreference preference;

	BackKeyExitListener(AmcUserPreference preference) {
		this.preference = preference;
	}

	/**
	 * Back exits, once, on the key's up. Returning false leaves the key unconsumed, and onKey fires
	 * for both down and up.
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			preference.onExit();
		}
		return false;
	}
}
