package com.bellevik.ultari.subview;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing in the old password field clears the message left by the last check; the new and
 * confirmation fields' watchers do the same.
 */
class OldPwdTextWatcher implements TextWatcher {
	final ConfigPassword password;

	OldPwdTextWatcher(ConfigPassword password) {
		this.password = password;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		password.showMessage("");
	}
}
