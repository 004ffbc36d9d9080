/*
 * When a user id is set, reads the stored STATEINFO code and broadcasts it as the VALUE of a
 * msg_send_state intent. The broadcast reaches only receivers registered at runtime. An empty or
 * missing code is saved as 1 and sent as 1.
 */
package com.bellevik.ultari.service;

import android.content.Intent;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.chat.PreferenceStore;

class SendStateTask implements Runnable {
	final AtSmartService service;
	SendStateTask(AtSmartService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			int state = 1;
			// Nothing is broadcast when the user id is empty.
			if (!AppState.getUserId(service.getApplicationContext()).equals("")) {
				String statusCode = PreferenceStore.getInstance(
						service.getApplicationContext()).getString(
						"STATEINFO");
				if (statusCode == null || statusCode.equals("") == true) {
					PreferenceStore.getInstance(service.getApplicationContext())
							.putString("STATEINFO", "1");
				} else {
					// Only the strings 1 through 5 keep their number, so a stored 7 is sent as 0.
					if (statusCode.equals("1")) {
						state = 1;
					} else if (statusCode.equals("2")) {
						state = 2;
					} else if (statusCode.equals("3")) {
						state = 3;
					} else if (statusCode.equals("4")) {
						state = 4;
					} else if (statusCode.equals("5")) {
						state = 5;
					} else {
						// "0" and any unknown code
						state = 0;
					}
				}
				Intent intent = new Intent("msg_send_state");
				intent.putExtra("VALUE", Integer.toString(state));
				intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);

				service.sendBroadcast(intent);

			}
		} catch (Exception e) {
			service.logException(e);
		}
	}
}
