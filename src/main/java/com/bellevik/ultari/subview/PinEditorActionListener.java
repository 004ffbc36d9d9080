package com.bellevik.ultari.subview;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action on the first PIN field presses Next.
 */
class PinEditorActionListener implements TextView.OnEditorActionListener {
	final PinInputPwdDialog dialog;

	PinEditorActionListener(PinInputPwdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		dialog.onClick(dialog.nextButton);
		return true;
	}
}
