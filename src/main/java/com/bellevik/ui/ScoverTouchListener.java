/*
 * Forwards LED cover touch accept and reject callbacks to the held activity's matching handlers,
 * logging each at level 3 first; no other work is done here.
 */
package com.bellevik.ui;

import com.bellevik.util.Utils;
import com.samsung.android.sdk.cover.ScoverManager;

class ScoverTouchListener extends ScoverManager.NfcLedCoverTouchListener {
	final AbsScoverActivity activity;

	ScoverTouchListener(AbsScoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCoverTouchAccept() {
		Utils.writeLog(AbsScoverActivity.LOG_PREFIX + "onCoverTouchAccept :", 3);
		activity.onLedCoverTouchAccept();
	}

	@Override
	public void onCoverTouchReject() {
		Utils.writeLog(AbsScoverActivity.LOG_PREFIX + "onCoverTouchReject :", 3);
		activity.onLedCoverTouchReject();
	}
}
