/*
 * Timer task that calls prepareLogin on the held account view each time it fires, on the Timer's
 * own thread rather than the UI thread.
 */
package com.bellevik.ultari.view;

import java.util.TimerTask;

class AccountRefreshTask extends TimerTask{

    final AccountView accountView;    
    
    AccountRefreshTask(AccountView accountView) {
        this.accountView = accountView;
    }

    @Override
    public void run() {
    	accountView.prepareLogin();
    }
}
