/*
 * Key listener that returns false for every key, so nothing is consumed and the dialog handles
 * keys as usual.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class EmptyKeyListener implements DialogInterface.OnKeyListener {
	final AmcUserPreference preference;

	EmptyKeyListener(AmcUserPreference preference) {
		this.preference = preference;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}
}
