package com.bellevik.ultari.subview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellevik.ultari.prefs.PrefsManager;

/**
 * The server's answer to REQUEST_SET_BLIND_MOBILE: the wait ends; "SUCCESS" keeps the new state
 * in publicNumberByDetail, anything else puts the toggle back.
 */
class BlindMobileReceiver extends BroadcastReceiver {
	final ConfigPublicNumber screen;

	BlindMobileReceiver(ConfigPublicNumber screen) {
		this.screen = screen;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		screen.handler.removeMessages(130);
		screen.handler.sendEmptyMessage(65);
		String result = intent.getStringExtra("MESSAGE");
		if (result != null && result.indexOf("SUCCESS") >= 0) {
			PrefsManager.getInstance(context).setValue("publicNumberByDetail", screen.isEnabled ? "Y" : "N");
		} else {
			screen.isEnabled = !screen.isEnabled;
			screen.publicNumberToggle.setChecked(screen.isEnabled);
		}
	}
}
