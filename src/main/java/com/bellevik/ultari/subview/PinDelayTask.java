package com.bellevik.ultari.subview;

import java.util.TimerTask;

/**
 * Asks the dialog's handler (message 1) to show the keyboard, from the Timer thread.
 */
class PinDelayTask extends TimerTask {
	final PinInputPwdDialog dialog;

	PinDelayTask(PinInputPwdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.handler.sendEmptyMessage(1);
	}
}
