/*
 * A handler on the creating thread's looper whose handleMessage discards every message. Posted
 * Runnables still run.
 */
package com.bellevik.ultari.service;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {
	final AtSmartService service;
	ServiceHandler(AtSmartService service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		// NOP
	}
}
