/*
 * Logs the outcome of an SMS send from the broadcast result code, mapping success and four
 * SmsManager error codes to log lines. It then unregisters itself from SmvMain, so it reacts to a
 * single send.
 */
package com.bellevik.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.bellevik.util.Utils;

class SmsSendResultReceiver extends BroadcastReceiver {
   final SmvMain smvMain;

	SmsSendResultReceiver(SmvMain smvMain) {
      super();
		this.smvMain = smvMain;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			Utils.writeLog("[SmvMain][sendSMS] SMS send ok", 1);
			break;
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			Utils.writeLog("[SmvMain][sendSMS] Error(Generic failure)", 3);
			break;
		case SmsManager.RESULT_ERROR_RADIO_OFF:
			Utils.writeLog("[SmvMain][sendSMS] Error(Radio off)", 3);
			break;
		case SmsManager.RESULT_ERROR_NULL_PDU:
			Utils.writeLog("[SmvMain][sendSMS] Error(Null PDU)", 3);
			break;
		case SmsManager.RESULT_ERROR_NO_SERVICE:
			Utils.writeLog("[SmvMain][sendSMS] Error(No service)", 3);
			break;
		}
		// Unregistering happens for every result code, including codes that match no case and so
		// are not logged.
		smvMain.unregisterReceiver(this);
	}
}
