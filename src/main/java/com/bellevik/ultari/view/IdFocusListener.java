package com.bellevik.ultari.view;

import android.view.View;

import com.bellevik.ultari.R;

class IdFocusListener implements View.OnFocusChangeListener {
	final GoyangAccountView accountView;
	IdFocusListener(GoyangAccountView a) {
		accountView = a;
	}
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus == false) {
			accountView.idRow.setBackgroundResource(R.drawable.input);
			accountView.idIcon.setBackgroundResource(R.drawable.ic_login_page_id_off_normal);
		} else {
			accountView.idRow.setBackgroundResource(R.drawable.input_on);
			accountView.idIcon.setBackgroundResource(R.drawable.ic_login_page_id_on);
		}
	}
}
