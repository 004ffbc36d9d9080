/*
 * Moves focus from the new-password field to the confirm field when the keyboard's Next action
 * fires.
 */
package com.bellevik.ultari.subview;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class PasswordFocusListener implements OnEditorActionListener {
	final ConfigPassword password;

	PasswordFocusListener(ConfigPassword configPassword) {
		this.password = configPassword;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			// While the new-password field is empty, returning true consumes Next and focus stays
			// where it is.
			if (this.password.newPwdInput.getText().toString().equals(""))
				return true;
			this.password.confirmPwdInput.requestFocus();
			this.password.confirmPwdInput.setFocusable(true);
		}
		return false;
	}
}
