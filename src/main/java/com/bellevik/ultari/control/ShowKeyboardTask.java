/*
 * A TimerTask that, when run, asks the input method manager to show the soft keyboard for the
 * view's PIN field, with the implicit flag.
 */
package com.bellevik.ultari.control;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Shows the soft keyboard for the PIN field.
 */
class ShowKeyboardTask extends TimerTask {
	final PinEntryView view;

	ShowKeyboardTask(PinEntryView view) {
		this.view = view;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) view.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view.pinInput, InputMethodManager.SHOW_IMPLICIT);
	}
}
