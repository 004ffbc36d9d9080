/*
 * Stores the set flag under pref_use_recording in the user preferences and copies it into
 * AmcCommonManager.m_useRecordFeature.
 */
package com.bellevik.ultari.service;

import android.content.SharedPreferences;

import com.bellevik.ui.AmcCommonManager;

class RecordingPrefTask implements Runnable {
	final AtSmartService service;
	RecordingPrefTask(AtSmartService service, boolean set) {
		this.service = service;
		this.set = set;
	}

	private final boolean set;

	@Override
	public void run() {
		try {
			final SharedPreferences.Editor sp = AmcCommonManager.getUserSp()
					.edit();
			if (set)
				sp.putBoolean(
						"pref_use_recording", true);
			else
				sp.putBoolean(
						"pref_use_recording", false);
			sp.commit();
		} catch (Exception e) {
			service.logException(e);
		}
		// This is a separate try block, so the static flag still changes when the preference write
		// throws. commit writes on the running thread.
		try {
			if (set)
				AmcCommonManager.m_useRecordFeature = true;
			else
				AmcCommonManager.m_useRecordFeature = false;
		} catch (Exception e) {
			service.logException(e);
		}
	}
}
