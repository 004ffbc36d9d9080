package com.bellevik.ultari.control;

import android.view.View;

/**
 * The confirm button: submits the PIN typed on the keyboard when that mode is on.
 */
class ExitClickListener implements View.OnClickListener {
	final PinEntryView view;

	ExitClickListener(PinEntryView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.pinInput != null && view.pinInput.getVisibility() == View.VISIBLE) {
			new PinSubmitListener(view).onEditorAction(view.pinInput, 0, null);
		}
	}
}
