/*
 * Key handler that ignores every key: onKey returns false, so no key is consumed and the dialog's
 * normal key handling still runs.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class EmptyDialogKeyListener implements DialogInterface.OnKeyListener {
	final AmcUserPreference preference;

	EmptyDialogKeyListener(AmcUserPreference preference) {
		this.preference = preference;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}
}
