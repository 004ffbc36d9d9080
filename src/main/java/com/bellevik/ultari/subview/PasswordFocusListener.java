package com.bellevik.ultari.subview;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class PasswordFocusListener implements OnEditorActionListener {
	final ConfigPassword password;

	PasswordFocusListener(ConfigPassword configPassword) {
		this.password = configPassword;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == 5) {
			if (this.password.newPasswordEdit.getText().toString().equals(""))
				return true;
			this.password.confirmPasswordEdit.requestFocus();
			this.password.confirmPasswordEdit.setFocusable(true);
		}
		return false;
	}
}
