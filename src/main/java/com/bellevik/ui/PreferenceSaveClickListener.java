/*
 * Save button handler that vibrates, exports the profile, sends MSG_RETURN_ACTIVITY to the
 * preference handler, and reconfigures the MWI period when the saved period differs from the one
 * held on the preference object and MWI is enabled globally.
 */
package com.bellevik.ui;

import android.view.View;

import com.bellevik.util.Utils;

class PreferenceSaveClickListener implements View.OnClickListener {
	final MvsUserPreference	preference;

	PreferenceSaveClickListener(MvsUserPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(View v) {
		try {
			AmcCommonManager.getVibrator().vibrate(AmcCommonManager.vibratePattern, -1);
		} catch (Exception e) {
			Utils.writeLog(e.toString(), 3);
			e.printStackTrace();
		}
		try {
				// An export failure is only logged; the return message is sent either way.
				if (preference.exportProfile()) {
					Utils.writeLog("[MvsUserPreference] Profile exports successful!!", 0);
				} else {
					Utils.writeLog("[MvsUserPreference] Profile doesn't export!!", 0);
				}

			preference.m_PrefHandler.sendEmptyMessage(MvsUserPreference.MSG_RETURN_ACTIVITY);
			// The new period comes from the preference's own SharedPreferences with default "0",
			// while mwi_enable comes from the global ones with default false.
			String mwiperiod = preference.sp.getString("mwi_period", "0");
			boolean mwi_enable = AmcCommonManager.getGlobalSp().getBoolean("mwi_enable", false);

			Utils.writeLog("[MvsUserPreference] Pre MWI Period  : " + preference.mwi_period, 1);
			Utils.writeLog("[MvsUserPreference] post MWI Period : " + mwiperiod, 1);
			Utils.writeLog("[MvsUserPreference] MWI Enable : " + mwi_enable, 1);
			if (!preference.mwi_period.equals(mwiperiod) && mwi_enable) {
				Utils.writeLog("[MvsUserPreference] ---- MWI Alarm Setting ----", 0);
				
				// E.g. a change from "30" to "0" with MWI enabled and bMWIStackNotifySetting false
				// first runs onCallText with 10005; setMWIPeriod then runs for any changed period.
				if(mwiperiod.equals("0") && !SmvMain.bMWIStackNotifySetting) {					
					AmcCommonManager.onCallText(10005, null, 0, 0L);
				}				
				AmcCommonManager.setMWIPeriod();
			} else {
				Utils.writeLog("[MvsUserPreference] ---- MWI Alarm Setting skip ----", 3);
			}
		} catch (Exception e) {
			Utils.writeLog(e.toString(), 3);
			e.printStackTrace();
		}
	}
}
