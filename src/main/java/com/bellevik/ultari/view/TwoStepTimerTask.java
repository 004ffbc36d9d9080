/*
 * On each timer run, posts empty message 307 to accountView.handler, moving the work off the timer
 * thread.
 */
package com.bellevik.ultari.view;

import java.util.TimerTask;

class TwoStepTimerTask extends TimerTask {
	final AccountView accountView;
	
	TwoStepTimerTask(AccountView accountView) {
		this.accountView = accountView;
	}
	
	@Override
	public void run() {
		accountView.handler.sendEmptyMessage(307);
	}
}
