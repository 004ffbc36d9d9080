/*
 * When the watched view gains focus, sets the dialog's window to keep the soft keyboard always
 * visible; losing focus leaves the input mode as it was.
 */
package com.bellevik.ui;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager.LayoutParams;

class DialogFocusChangeListener implements View.OnFocusChangeListener {
	final InCallScreen			screen;
	private final AlertDialog	dialog;

	DialogFocusChangeListener(InCallScreen screen, AlertDialog dialog) {
		this.screen = screen;
		this.dialog = dialog;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}
