/*
 * Message handler for the preference screen: MSG_FINISH_ACTIVITY closes it, and
 * MSG_RETURN_ACTIVITY starts the AmcUserPreference screen and then closes this one. Any other code
 * is ignored apart from the start and end log lines written for every message, and an exception is
 * logged without rethrowing.
 */
package com.bellevik.ui;

import android.os.Handler;
import android.os.Message;

import com.bellevik.util.Utils;

class PreferenceHandler extends Handler {
	final MvsUserPreference	preference;

	PreferenceHandler(MvsUserPreference preference) {
		super();
		this.preference = preference;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Utils.writeLog("[MvsUserPreference] m_PrefHandler [S] (what : " + msg.what + ")", 0);

		try {
			switch (msg.what) {
				case MvsUserPreference.MSG_FINISH_ACTIVITY:
					preference.finish();
					break;
				case MvsUserPreference.MSG_RETURN_ACTIVITY:
					preference.startActivity(AmcCommonManager.createIntent(AmcUserPreference.class));
					preference.finish();
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[MvsUserPreference]  error : " + e.toString(), 3);
		}
		Utils.writeLog("[MvsUserPreference] m_PrefHandler [E] (what : " + msg.what + ")", 0);

	}
}
