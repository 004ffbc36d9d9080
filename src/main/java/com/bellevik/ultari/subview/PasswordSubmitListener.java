/*
 * Submits the password form on the keyboard's Done action; Next and every other action pass
 * through untouched.
 */
package com.bellevik.ultari.subview;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class PasswordSubmitListener implements OnEditorActionListener {
	final ConfigPassword password;

	PasswordSubmitListener(ConfigPassword configPassword) {
		this.password = configPassword;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			password.submit();
		}
		// Returning false leaves the action unconsumed, so the default Done behaviour still runs
		// after submit.
		return false;
	}
}
