/*
 * Asks the service for the buddy folder until one arrives; each thread starts itself when
 * constructed. If gotBuddy is unset, it posts code 145 for progress, broadcasts the request and
 * schedules code 130 for 11 seconds later. After a 4-second wait it starts another thread, but
 * only on the buddy tab, in the foreground and with gotBuddy still unset.
 */
package com.bellevik.ultari.view;

import android.content.Intent;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;

class RestartBuddyThread extends Thread {
	final BuddyView owner;
	BuddyView buddyView = null;
	public RestartBuddyThread(BuddyView owner, BuddyView view) {
		super();
		this.owner = owner;
		buddyView = view;
		start();
	}
	public void run() {
		try {
			if (!buddyView.gotBuddy) {
				owner.uiHandler.sendEmptyMessage(145);
				Intent intent = new Intent("am_request_myfolder");
				intent.addFlags(0x40000000);
				buddyView.getActivity().sendBroadcast(intent);
				owner.uiHandler.sendEmptyMessageDelayed(130, 11000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// retry while the buddy tab is shown and no buddy list has arrived yet
		try {
			sleep(4000);
			boolean isBackground = AppState.isAppInBackground(buddyView.getActivity());
			if( MainActivity.getInstance().tabHost.getCurrentTab() == AppState.buddyTabIndex ) {
				owner.logMessage("RestartBuddy isVisible:" + isBackground + ", gotBudduy:" + buddyView.gotBuddy, 0 );
				if (!isBackground ) {
					if ( !buddyView.gotBuddy ) {
						owner.logMessage("RestartBuddy new WaitBuddy", 0 );
						new RestartBuddyThread(owner, buddyView);
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
