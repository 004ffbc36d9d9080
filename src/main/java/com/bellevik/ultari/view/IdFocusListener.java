/*
 * Switches the ID row and icon between focused and unfocused drawables as the field gains or loses
 * focus.
 */
package com.bellevik.ultari.view;

import android.view.View;

import com.bellevik.ultari.R;

class IdFocusListener implements View.OnFocusChangeListener {
	final View idRow;
	final View idIcon;
	/**
	 * Both views are read once here, so they must already be set on the account view when this
	 * listener is built.
	 */
	IdFocusListener(GoyangAccountView a) {
		idRow = a.idRow;
		idIcon = a.idIcon;
	}
	IdFocusListener(ExAccountView a) {
		idRow = a.idPanel;
		idIcon = a.idIcon;
	}
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus == false) {
			idRow.setBackgroundResource(R.drawable.input);
			idIcon.setBackgroundResource(R.drawable.ic_login_page_id_off_normal);
		} else {
			idRow.setBackgroundResource(R.drawable.input_on);
			idIcon.setBackgroundResource(R.drawable.ic_login_page_id_on);
		}
	}
}
