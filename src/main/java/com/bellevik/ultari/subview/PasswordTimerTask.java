/*
 * Each time the timer fires, posts countdown message 307 to the password screen's handler, so the
 * UI update runs on the handler's looper.
 */
package com.bellevik.ultari.subview;

import java.util.TimerTask;

class PasswordTimerTask extends TimerTask {
	final ConfigPassword password;

	PasswordTimerTask(ConfigPassword configPassword) {
		this.password = configPassword;
	}

	@Override
	public void run() {
		this.password.handler.sendEmptyMessage(307);
	}
}
