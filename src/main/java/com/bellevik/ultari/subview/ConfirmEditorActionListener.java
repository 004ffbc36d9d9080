package com.bellevik.ultari.subview;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action on the confirmation field presses Next (which then sets the PIN).
 */
class ConfirmEditorActionListener implements TextView.OnEditorActionListener {
	final PinInputPwdDialog dialog;

	ConfirmEditorActionListener(PinInputPwdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		dialog.onClick(dialog.nextButton);
		return true;
	}
}
