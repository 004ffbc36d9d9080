/*
 * Handler for the call-forward menu activity that only logs the start and end of each message; no
 * message code triggers any action.
 */
package com.bellevik.ui;

import android.os.Handler;
import android.os.Message;

import com.bellevik.util.Utils;

class UsageCallFwdMenuHandler extends Handler {
	final UsageCallFwdMenuActivity activity;

	UsageCallFwdMenuHandler(final UsageCallFwdMenuActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Utils.writeLog(
				"[UsageCallFwdMenuActivity]  m_PrefHandler [S] (what : "
						+ msg.what + ")", 0);

		Utils.writeLog("[UsageCallFwdMenuActivity]  m_PrefHandler [E] (what : "
				+ msg.what + ")", 0);

	}
}
