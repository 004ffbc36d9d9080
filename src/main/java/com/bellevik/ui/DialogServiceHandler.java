package com.bellevik.ui;

import android.os.Handler;
import android.os.Message;

/** Hands each message of the DialogService handler to DialogService.handleMessage. */
class DialogServiceHandler extends Handler {
	final DialogService owner;

	DialogServiceHandler(DialogService owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.handleMessage(msg);
	}
}
