/*
 * Reacts to two broadcast actions for ProfileList: "toggle_off" turns every registered row toggle
 * off and "profile_activity_finish" closes the screen; any other action is ignored.
 */
package com.bellevik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellevik.util.Utils;

import java.util.Vector;

class ProfileListReceiver extends BroadcastReceiver {
	final ProfileList profileList;

	ProfileListReceiver(ProfileList profilelist) {

		this.profileList = profilelist;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// A broadcast without an action gives null here, and the equals call below then throws;
		// the catch only logs it.
		String sAction = intent.getAction();

		Utils.writeLog("[ProfileList] action : " + sAction, 1);

		try {

			if (sAction.equals("toggle_off")) {

				// Iterates a clone of holderList, so rows added by getView meanwhile do not change
				// this loop. Only the toggles change; item active flags and status texts stay as
				// they were.
				Vector<ProfileViewHolder> vector = (Vector<ProfileViewHolder>) profileList.holderList.clone();
				for (int i = 0; i < vector.size(); i++) {
					ProfileViewHolder holder = vector
							.get(i);
					if (holder != null) {
						holder.toggleButton.toggle();
						holder.toggleButton.setChecked(false);
						holder.toggleButton
								.setBackgroundResource(R.drawable.btn_profile);
					}
				}

			} 
			else if (sAction.equals("profile_activity_finish")) {

				Utils.writeLog("[ProfileList] ---- ACTION_CLEAR_ALL_ACTIVITY ----", 2);
				profileList.finish();

			}

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[ProfileList]  error : " + e.toString(), 3);
		}

	}
}
