/*
 * Reformats the chronometer's call time text on each tick through InCallScreen; the stored dialog
 * is not used during the tick.
 */
package com.bellevik.ui;

import android.widget.Chronometer;

class CallTimerTickListener implements Chronometer.OnChronometerTickListener {
	final SViewCoverScreenDialog dialog;

	CallTimerTickListener(SViewCoverScreenDialog mDialog) {
		dialog = mDialog;
	}
	
	@Override
	public void onChronometerTick(Chronometer chronometer) {
		InCallScreen.setFormatChronometerTime(chronometer);
	}
};
