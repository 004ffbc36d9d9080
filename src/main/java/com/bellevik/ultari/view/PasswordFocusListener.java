package com.bellevik.ultari.view;

import android.view.View;

import com.bellevik.ultari.R;

class PasswordFocusListener implements View.OnFocusChangeListener {
	final GoyangAccountView accountView;
	PasswordFocusListener(GoyangAccountView a) {
		accountView = a;
	}
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus == false) {
			accountView.passwordRow.setBackgroundResource(R.drawable.input);
			accountView.passwordIcon.setBackgroundResource(R.drawable.ic_login_page_pw_off_normal);
		} else {
			accountView.passwordRow.setBackgroundResource(R.drawable.input_on);
			accountView.passwordIcon.setBackgroundResource(R.drawable.ic_login_page_pw_on);

		}
	}
}
