/*
 * Submits the password form when the keyboard's Done action fires on the field this listener is
 * attached to.
 */
package com.bellevik.ultari.subview;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class PasswordEnterListener implements OnEditorActionListener {
	final ConfigPassword password;

	PasswordEnterListener(ConfigPassword password) {
		this.password = password;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			password.submit();
		}

		// Returning false leaves the action unconsumed, so the default Done handling still runs.
		return false;
	}

}
