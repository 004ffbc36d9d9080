/*
 * Each activity call runs on the looper of the thread that builds this handler. Any code other
 * than 10, 11 and 12 falls to default and does nothing.
 */
package com.bellevik.ui;

import android.os.Handler;
import android.os.Message;

/** Runs the button requests of DispatchConferenceActivity: 10 cancel, 11 call, 12 add number. */
class ConferenceHandler extends Handler {
	final DispatchConferenceActivity activity;

	ConferenceHandler(DispatchConferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			activity.onCancelClick();
			break;
		case 11:
			activity.onConferenceCall();
			break;
		case 12:
			activity.onAddList();
			break;
		default:
			break;
		}
	}
}
