/*
 * Handler for the public Wi-Fi SSID screen that logs each message code and does nothing else,
 * since its switch has only a default case.
 */
package com.bellevik.ui;

import android.os.Handler;
import android.os.Message;

import com.bellevik.util.Utils;

class UsagePublicWiFiSetSSIDHandler extends Handler {
   final UsagePublicWiFiSetSSIDActivity activity;

	UsagePublicWiFiSetSSIDHandler(UsagePublicWiFiSetSSIDActivity activity) {
      super();
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Utils.writeLog("[UsagePublicWiFiSetSSIDActivity] mHandler handleMessage : " + msg.what, 1);
		try {
			switch (msg.what) {
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[UsagePublicWiFiSetSSIDActivity] mHandler error : " + e.toString(), 3);
		}
	}
}
