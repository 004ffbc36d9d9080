package com.bellevik.ui;

import android.content.DialogInterface;

import com.bellevik.util.Utils;

/**
 * Second button of DisaActivity: calls the number itself over the cellular network, then closes
 * the screen.
 */
class DisaNeutralListener implements DialogInterface.OnClickListener {
	final DisaActivity activity;

	DisaNeutralListener(DisaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			SmvMain.strCalleeNumber = null;
			Caller.m_bCDMA = true;
			Caller.CDMA_CHOOSE_TIME_IN_MILLIS = System.currentTimeMillis();
			DisaActivity.placeCellularCall(activity.number);
		} catch (Exception e) {
			Utils.writeLog("[DisaActivity] cellular call error : " + e.toString(), 3);
		}
		activity.finish();
	}
}
