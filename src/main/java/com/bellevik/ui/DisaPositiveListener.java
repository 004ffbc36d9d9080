/*
 * Marks the call as a cellular choice: no VoIP callee, the CDMA flag set, and the time of the
 * choice. It then dials the DISA access number read from the manager preference file; the user's
 * number appears only in the log.
 */
package com.bellevik.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.Utils;

/**
 * DISA button of DisaActivity: places a cellular call to the configured "disa_number", as
 * ChooseActivity.onDISA does, then closes the screen.
 */
class DisaPositiveListener implements DialogInterface.OnClickListener {
	final DisaActivity activity;

	DisaPositiveListener(DisaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			SmvMain.strCalleeNumber = null;
			Caller.m_bCDMA = true;
			Caller.CDMA_CHOOSE_TIME_IN_MILLIS = System.currentTimeMillis();
			CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);
			String strDisaNumber = pref.getString("disa_number", "");
			Utils.writeLog("[DisaActivity] DISA call to " + strDisaNumber + " for " + activity.number, 1);
			DisaActivity.placeCellularCall(strDisaNumber);
		} catch (Exception e) {
			Utils.writeLog("[DisaActivity] DISA call error : " + e.toString(), 3);
		}
		// finish runs after the try, so the screen closes even when reading the preference or
		// dialling throws.
		activity.finish();
	}
}
