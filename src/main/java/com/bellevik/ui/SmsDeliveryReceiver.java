/*
 * Logs from the broadcast result code whether a sent SMS was delivered, then unregisters itself
 * from SmvMain, so it handles a single report.
 */
package com.bellevik.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellevik.util.Utils;

class SmsDeliveryReceiver extends BroadcastReceiver {
   final SmvMain smvMain;

	SmsDeliveryReceiver(SmvMain smvMain) {
      super();
		this.smvMain = smvMain;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// Result codes other than OK and CANCELED are not logged but still lead to unregistering.
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			Utils.writeLog("[SmvMain][sendSMS] SMS delivered",1);
			break;
		case Activity.RESULT_CANCELED:
			Utils.writeLog("[SmvMain][sendSMS] SMS not delivered", 3);
			break;
		}
		smvMain.unregisterReceiver(this);
	}
}
