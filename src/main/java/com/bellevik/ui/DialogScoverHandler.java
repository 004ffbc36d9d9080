package com.bellevik.ui;

import android.os.Handler;
import android.os.Message;

/** Hands each message of the DialogScoverActivity handler to DialogScoverActivity.handleMessage. */
class DialogScoverHandler extends Handler {
	final DialogScoverActivity owner;

	DialogScoverHandler(DialogScoverActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.handleMessage(msg);
	}
}
