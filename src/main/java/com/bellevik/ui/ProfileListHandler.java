/*
 * Routes messages for ProfileList on the handler's thread: what 1 refreshes the list, 2 finishes
 * the screen, 3 calls onRegistering and 4 onLogout, while other codes go to the base Handler.
 * Exceptions from these calls are logged, so the message loop keeps running.
 */
package com.bellevik.ui;

import android.os.Handler;
import android.os.Message;

import com.bellevik.util.Utils;

class ProfileListHandler extends Handler {
	final ProfileList profileList;

	ProfileListHandler(ProfileList profilelist) {

		this.profileList = profilelist;
	}

	@Override
	public void handleMessage(Message msg) {

		final String HANDLER_TAG = "[ProfileList] handler [S]"; 

		Utils.writeLog(HANDLER_TAG + " (what : " + msg.what + ")", 0);

		try {

			switch (msg.what) {

			case 1:
				profileList.updateList();
				break;

			case 2:
				profileList.finish();
				break;

			case 3:
				profileList.onRegistering();
				break;

			case 4:
				profileList.onLogout();
				break;

			default:
				super.handleMessage(msg);
				break;

			}

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[ProfileList] handler error : " + e.toString(), 3);
		}

		Utils.writeLog("[ProfileList] handler [E] (what : " + msg.what + ")", 0);
	}
}
