/*
 * Runs on the looper it is given; PinDelayTask posts message 1 from a Timer thread, and this
 * handler then asks the input method service to show the soft keyboard for the dialog's pinInput.
 */
package com.bellevik.ultari.subview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

/**
 * Message 1: shows the soft keyboard for the first PIN field.
 */
class MainLooperHandler extends Handler {
	final PinInputPwdDialog dialog;

	MainLooperHandler(PinInputPwdDialog dialog, Looper looper) {
		super(looper);
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other message code is ignored.
		if (msg.what == 1) {
			InputMethodManager imm = (InputMethodManager) dialog.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(dialog.pinInput, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
