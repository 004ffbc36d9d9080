/*
 * Handles the confirm button of the personal-information dialog: it withdraws consent and takes
 * the user offline. When the FMC module is in use it first broadcasts a block request. It then
 * broadcasts consent FALSE, an offline state and zero badge counts, and stores the matching values
 * in PreferenceStore. Finally it posts code 67 to the screen's handler with a two-second delay;
 * PersonalHandler treats that code as clear-data-and-exit.
 */
package com.bellevik.ultari.subview;

import android.content.DialogInterface;
import android.content.Intent;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.util.PreferenceUtils;

class PersonalConfirmListener implements DialogInterface.OnClickListener {
	final ConfigPersonal personal;

	PersonalConfirmListener(ConfigPersonal configPersonal) {
		this.personal = configPersonal;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		StringBuffer buffer = null;
		Intent intent = null;
		this.personal.log("[ConfigPersonal] confirm OK FMC MODULE:" + AppState.useFmcModule(), 0);
		if (AppState.useFmcModule()) {
			PreferenceUtils.setPrefExitManual(true);
			intent = new Intent(
					"wevoip_fmc_forced_block");
			// FLAG_RECEIVER_REGISTERED_ONLY limits the broadcast to receivers registered at
			// runtime, so manifest-declared receivers do not get it.
			intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			this.personal.sendBroadcast(intent);
			this.personal.log("[ConfigPersonal] confirm OK wevoip fmc forced block BroadCast Send", 0);
		}
		PreferenceStore.getInstance(this.personal.getApplicationContext()).setValue("ISPERSONAL", "N");
		// The consent message is tab-separated, e.g. "PERSONALAGREE\tuser1\tFALSE" for user id
		// user1.
		buffer = new StringBuffer().append("PERSONALAGREE")
				.append("\t").append(AppState.getUserId(this.personal.context))
				.append("\t").append("FALSE");
		intent = new Intent("msg_personal_agree");
		intent.putExtra("MESSAGE", buffer.toString());
		intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
		this.personal.sendBroadcast(intent);
		this.personal.log("[ConfigPersonal] confirm OK PERSONAL AGREE FALSE SEND", 0);
		intent = new Intent("msg_send_state");
		// State 0 is sent as the string "0" and is also stored under STATEINFO below.
		intent.putExtra("VALUE", Integer.toString(0));
		intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
		this.personal.sendBroadcast(intent);
		this.personal.log("[ConfigPersonal] confirm OK STATE OFFLINE SEND", 0);
		PreferenceStore.getInstance(
				this.personal.getApplicationContext()).setValue(
				"STATEINFO", Integer.toString(0));
		// Site code 2 gets an extra site-specific badge broadcast that resets its count to zero.
		switch(AppState.SITE_CODE) {
		case 2: {
			Intent korailBadgeIntent = new Intent("korailTalk_MSG_BADGE_COUNT");
			korailBadgeIntent.putExtra("badge_count", 0);
			this.personal.sendBroadcast(korailBadgeIntent);
			break;
		}
		}

		// Resets the launcher badge for this package's AtSmart class to zero.
		Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		badgeIntent.putExtra("badge_count", 0);
		badgeIntent.putExtra("badge_count_package_name", "com.bellevik.ui");
		badgeIntent.putExtra("badge_count_class_name", "com.bellevik.ultari.AtSmart");
		this.personal.sendBroadcast(badgeIntent);
		this.personal.log("[ConfigPersonal] confirm OK BADGE COUNT 0 SEND", 0);
		this.personal.log("[ConfigPersonal] confirm OK handler delay 2 sec", 0);
		// Cleanup runs only after a 2000 ms delay, after all the broadcasts above are sent; the
		// dialog itself closes at once.
		this.personal.handler.sendEmptyMessageDelayed(67, 2000L);
		dialog.dismiss();
	}
}
