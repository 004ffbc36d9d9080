/*
 * Timer task that, each time it fires, asks the account view to prepare its login again.
 */
package com.bellevik.ultari.view;

import java.util.TimerTask;

class GoyangRefreshTask extends TimerTask {
    final GoyangAccountView accountView;

	GoyangRefreshTask(GoyangAccountView accountView) {
		this.accountView = accountView;
	}

	@Override
	public void run() {
		accountView.prepareLogin();
	}

}
