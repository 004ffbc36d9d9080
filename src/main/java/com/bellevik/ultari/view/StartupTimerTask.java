package com.bellevik.ultari.view;

import java.util.TimerTask;

/** ExAccountView's start-up task: calls prepareLoginState on the Timer's thread, a second after onCreate. */
class StartupTimerTask extends TimerTask {
	final ExAccountView accountView;

	StartupTimerTask(ExAccountView a) {
		accountView = a;
	}

	@Override
	public void run() {
		accountView.prepareLoginState();
	}
}
