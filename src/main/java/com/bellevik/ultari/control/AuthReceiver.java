package com.bellevik.ultari.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "am_authorization": the server cleared the lock, so input opens again with no failures.
 */
class AuthReceiver extends BroadcastReceiver {
	final PinEntryView view;

	AuthReceiver(PinEntryView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		view.incorrectCount = 0;
		view.busy = false;
		view.pinBuffer = "";
		if (view.pinInput != null) {
			view.pinInput.setEnabled(true);
		}
		view.statusView.setText("");
	}
}
