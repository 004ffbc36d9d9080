/*
 * Keypad backspace: drops the last buffered PIN digit and blanks its field; does nothing while
 * input is blocked or the buffer is empty.
 */
package com.bellevik.ultari.control;

import android.view.View;

/**
 * Removes the last keypad digit.
 */
class BackspaceListener implements View.OnClickListener {
	final PinEntryView view;

	BackspaceListener(PinEntryView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.busy || view.pinBuffer.length() == 0) {
			return;
		}
		view.pinBuffer = view.pinBuffer.substring(0, view.pinBuffer.length() - 1);
		// The shortened length is the removed digit's index: "123" becomes "12", so field 2 is
		// blanked.
		view.pinDigits[view.pinBuffer.length()].setText("");
	}
}
