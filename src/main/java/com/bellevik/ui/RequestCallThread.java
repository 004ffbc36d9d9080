package com.bellevik.ui;

import android.app.Activity;

/**
 * Sends the remote-dial (click to dial) request of DialogActivity off the creating call, on the
 * activity's thread, through the same request path as the return from the network settings.
 */
class RequestCallThread implements Runnable {
	final DialogActivity activity;

	RequestCallThread(DialogActivity activity) {
		this.activity = activity;
		MvsMessageHandler.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.onActivityResult(200, Activity.RESULT_OK, null);
			}
		});
	}
}
