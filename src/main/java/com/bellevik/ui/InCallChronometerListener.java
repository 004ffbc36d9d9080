/*
 * Reformats the cover screen's in-call chronometer text on each tick through the in-call screen's
 * shared static formatter.
 */
package com.bellevik.ui;

import android.widget.Chronometer;

class InCallChronometerListener implements Chronometer.OnChronometerTickListener {
	final SViewCoverScreen screen;

	InCallChronometerListener(SViewCoverScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
		InCallScreen.setFormatChronometerTime(chronometer);
	}
}
