package com.bellevik.ultari.view;

import java.util.TimerTask;

class AccountRefreshTask2 extends TimerTask {
    final GoyangAccountView accountView;

	AccountRefreshTask2(GoyangAccountView accountView) {
		this.accountView = accountView;
	}

	/**
	 * Runs on the Timer's thread, not the UI thread.
	 */
	@Override
	public void run() {
		accountView.prepareLogin();
	}

}
