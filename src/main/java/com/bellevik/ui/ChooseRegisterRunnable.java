package com.bellevik.ui;

import com.bellevik.util.Utils;

/**
 * Registration started from ChooseActivity while it shows "registering"; as RegisterRunnable does
 * for the preference screen. Any exception is logged, not rethrown.
 */
class ChooseRegisterRunnable implements Runnable {
	final ChooseActivity activity;

	ChooseRegisterRunnable(ChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
		} catch (Exception e) {
			Utils.writeLog("[ChooseActivity] onRegister error : " + e.toString(), 3);
		}
	}
}
