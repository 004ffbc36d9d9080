/*
 * Thread that starts itself on construction and keeps asking for the organization while none has
 * arrived. While targetView.treeEnabled is false it sends message 145 and broadcasts a request to
 * registered receivers only, with content chosen by AppState.ucEnabled. It then schedules message
 * 130 for 11 seconds later. After sleeping 4 seconds it builds a new instance if the organization
 * tab is still shown, the app is in the foreground and the tree is still not enabled. Requests
 * therefore repeat about every 4 seconds until one of those conditions fails.
 */
package com.bellevik.ultari.view;

import android.content.Intent;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;

class OrganizationWaitThread extends Thread {
	OrganizationView targetView;

	final OrganizationView organizationView;

	public OrganizationWaitThread(OrganizationView organizationView, OrganizationView targetView) {
		this.organizationView = organizationView;
		this.targetView = targetView;
		// Because the constructor already calls start(), callers must not call start() again or
		// Thread throws IllegalThreadStateException.
		start();
	}

	public void run() {
		if(!targetView.treeEnabled) {
			try {
				organizationView.handler.sendEmptyMessage(145);
				if(AppState.ucEnabled == true) {
					Intent requestIntent = new Intent("am_request_organization");
					requestIntent.putExtra("content","UcSubOrganizationRequest\t0");
					requestIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
					targetView.getActivity().sendBroadcast(requestIntent);											
				} else {
					Intent requestIntent = new Intent("am_request_organization");
					requestIntent.putExtra("content", "SubOrganizationRequest\t0");
					requestIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
					targetView.getActivity().sendBroadcast(requestIntent);
				}
				AppState.writeLog(organizationView.getActivity(), "AtSmart", "[OrganizationView] waitOrg AM_NOT_NETWORK delay wait 11sec. SubOrganizationRequest:0",0);
				organizationView.handler.sendEmptyMessageDelayed(130,11000);						
			} catch (Exception e) {
				e.printStackTrace();				
			}
		} 

		try {
			AppState.writeLog(organizationView.getActivity(), "AtSmart", "[OrganizationView] waitOrg1 onDestroy:" + organizationView.destroyed+", gotOrg:"+targetView.treeEnabled,0);
			sleep(4000);	
			boolean isBackground = AppState.isAppInBackground(targetView.getActivity());
			AppState.writeLog(organizationView.getActivity(), "AtSmart", "[OrganizationView] waitOrg2 onDestroy:" + organizationView.destroyed+", gotOrg:"+targetView.treeEnabled+", AppIsBackground:"+isBackground,0);
			// The retry condition is checked only after the sleep, so a tree that arrives during
			// those 4 seconds ends the chain.
			if (MainActivity.getInstance().viewPager.getCurrentItem() == AppState.orgTabIndex && isBackground == false && targetView.treeEnabled == false) {
				AppState.writeLog(organizationView.getActivity(), "AtSmart", "[OrganizationView] waitOrg3 new create",0);
				new OrganizationWaitThread(organizationView, targetView);
			}
		} catch (Exception e) {
		}
	}
}
