package com.bellevik.ultari.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network changes for the buddy tab: a connection posts 52 (restart the folder request) to the
 * tab's handler, a loss posts 67 (stop).
 */
class NetworkReceiver extends BroadcastReceiver {
	final BuddyView buddyView;

	NetworkReceiver(BuddyView buddyView) {
		this.buddyView = buddyView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
				buddyView.logMessage("[BuddyView] network connected", 0);
				buddyView.uiHandler.sendEmptyMessage(52);
			} else {
				buddyView.logMessage("[BuddyView] network disconnected", 0);
				buddyView.uiHandler.sendEmptyMessage(67);
			}
		} catch (Exception e) {
			buddyView.logError(e);
		}
	}
}
