package com.bellevik.ui;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.bellevik.util.Utils;

/**
 * Answers the ringing mobile call for an automatic answer (call handover to the mobile line,
 * from API 21): shown over the lock screen, it accepts the ringing call and finishes when the
 * phone state changes (CallStateReceiver).
 */
public class AcceptCallActivity extends Activity {
	private CallStateReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		receiver = new CallStateReceiver(this);
		registerReceiver(receiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED), Context.RECEIVER_EXPORTED);
		try {
			TelecomManager tm = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
			tm.acceptRingingCall();
			Utils.writeLog("[AcceptCallActivity] acceptRingingCall", 1);
		} catch (SecurityException e) {
			Utils.writeLog("[AcceptCallActivity] acceptRingingCall not permitted : " + e.toString(), 3);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}
}
