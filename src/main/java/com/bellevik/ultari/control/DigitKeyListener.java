package com.bellevik.ultari.control;

import android.view.View;
import android.widget.Button;

/**
 * A keypad digit: fills the next digit field; the fourth digit submits the PIN, and after a
 * miss PinClearTask empties the fields.
 */
class DigitKeyListener implements View.OnClickListener {
	final PinEntryView view;

	DigitKeyListener(PinEntryView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.busy || view.pinBuffer.length() >= view.pinDigits.length) {
			return;
		}
		String digit = ((Button) v).getText().toString().trim();
		view.pinDigits[view.pinBuffer.length()].setText(digit);
		view.pinBuffer += digit;
		if (view.pinBuffer.length() == view.pinDigits.length) {
			view.busy = true;
			if (!PinSubmitListener.verify(view, view.pinBuffer)) {
				new PinClearTask(view).execute(new String[0]);
			}
		}
	}
}
