/*
 * Turns connectivity changes into OrganizationView handler codes: 52 when a network is connected
 * or connecting, 67 when none is active. On Wi-Fi a switch on AppState.SITE_CODE is checked first.
 */
package com.bellevik.ultari.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bellevik.ultari.AppState;

class OrganizationNetworkReceiver extends BroadcastReceiver {
	OrganizationNetworkReceiver(OrganizationView organizationView) {
		this.organizationView = organizationView;
	}

	final OrganizationView organizationView;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts of any other action are ignored.
		if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			try {
				NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();					
				// A null active network counts as disconnected.
				if(networkInfo!=null && networkInfo.isConnectedOrConnecting()){
					organizationView.logMessage("[OrganizationView] networkOnReceiver network Connected", 0);

					if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						// fixed selector: only the default branch is ever taken
						switch (AppState.SITE_CODE) {
							case 18: {
								// This case enables the tree, cancels pending 130, posts 65 and
								// 67, and returns before 52 is sent.
								organizationView.treeEnabled = true;
								organizationView.handler.removeMessages(130);
								organizationView.handler.sendEmptyMessage(65);
								organizationView.handler.sendEmptyMessage(67);
								return;
							}
							default:
								break;
						}
					}

					organizationView.logMessage("[OrganizationView] networkOnReceiver network Connected1", 0);
					organizationView.handler.sendEmptyMessage(52);
				} else {
					organizationView.logMessage("[OrganizationView] networkOnReceiver network Disconnected", 0);
					organizationView.handler.sendEmptyMessage(67);
				}
			} catch (Exception e) {
				// Errors are only printed; no code is posted.
				e.printStackTrace();
			}							
		}
	}
}
