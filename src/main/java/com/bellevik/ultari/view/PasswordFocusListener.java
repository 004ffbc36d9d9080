/*
 * Switches the password row and icon between focused and unfocused drawables as the field gains or
 * loses focus.
 */
package com.bellevik.ultari.view;

import android.view.View;

import com.bellevik.ultari.R;

class PasswordFocusListener implements View.OnFocusChangeListener {
	final View passwordRow;
	final View passwordIcon;
	PasswordFocusListener(GoyangAccountView a) {
		passwordRow = a.passwordRow;
		passwordIcon = a.passwordIcon;
	}
	/**
	 * ExAccountView supplies its passwordPanel, which gets the same background changes as
	 * GoyangAccountView's passwordRow.
	 */
	PasswordFocusListener(ExAccountView a) {
		passwordRow = a.passwordPanel;
		passwordIcon = a.passwordIcon;
	}
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus == false) {
			passwordRow.setBackgroundResource(R.drawable.input);
			passwordIcon.setBackgroundResource(R.drawable.ic_login_page_pw_off_normal);
		} else {
			passwordRow.setBackgroundResource(R.drawable.input_on);
			passwordIcon.setBackgroundResource(R.drawable.ic_login_page_pw_on);

		}
	}
}
