/*
 * Stores the set flag under pref_use_bt_headset in the user preferences and copies it into
 * AmcCommonManager.m_useBtHeadsetFeature.
 */
package com.bellevik.ultari.service;

import android.content.SharedPreferences;

import com.bellevik.ui.AmcCommonManager;

class BtHeadsetPrefTask implements Runnable {
	final AtSmartService service;
	BtHeadsetPrefTask(AtSmartService service, boolean set) {
		this.service = service;
		this.set = set;
	}

	private final boolean set;

	@Override
	public void run() {
		try {
			final SharedPreferences.Editor sp = AmcCommonManager
					.getUserSp().edit();
			if (set) {
				sp.putBoolean(
						"pref_use_bt_headset", true);
			} else {
				sp.putBoolean(
						"pref_use_bt_headset", false);
			}
			sp.commit();
		} catch (Exception e) {
			service.logException(e);
		}
		// The static flag is set in its own try block, so it still changes when the preference
		// write throws. commit writes on the running thread.
		try {
			if (set)
				AmcCommonManager.m_useBtHeadsetFeature = true;
			else
				AmcCommonManager.m_useBtHeadsetFeature = false;
		} catch (Exception e) {
			service.logException(e);
		}
	}
}
