/*
 * Back button handler that vibrates once with the shared pattern, then sends MSG_RETURN_ACTIVITY
 * to the preference handler.
 */
package com.bellevik.ui;

import android.view.View;

import com.bellevik.util.Utils;

class PreferenceBackClickListener implements View.OnClickListener {
	final MvsUserPreference	preference;

	PreferenceBackClickListener(MvsUserPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(View v) {
		try {
			// Repeat index -1 plays the pattern once; a vibration failure is only logged, so the
			// message is still sent.
			AmcCommonManager.getVibrator().vibrate(AmcCommonManager.vibratePattern, -1);
		} catch (Exception e) {
			Utils.writeLog(e.toString(), 3);
			e.printStackTrace();
		}
		preference.m_PrefHandler.sendEmptyMessage(MvsUserPreference.MSG_RETURN_ACTIVITY);
	}
}
