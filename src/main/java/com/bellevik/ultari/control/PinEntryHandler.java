/*
 * Runs on the looper it is given. Message 1 sets busy, which the keypad listeners check, disables
 * the keyboard field and shows the failure text in red. Any other code is ignored.
 */
package com.bellevik.ultari.control;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bellevik.ultari.R;

/**
 * Message 1: authorization is withdrawn, so the lock refuses all input and says so.
 */
class PinEntryHandler extends Handler {
	final PinEntryView view;

	PinEntryHandler(PinEntryView view, Looper looper) {
		super(looper);
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			view.busy = true;
			if (view.pinInput != null) {
				view.pinInput.setEnabled(false);
			}
			view.statusView.setTextColor(Color.RED);
			view.statusView.setText(view.getString(R.string.pin_failed));
		}
	}
}
