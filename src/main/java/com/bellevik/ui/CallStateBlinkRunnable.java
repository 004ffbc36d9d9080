/*
 * Blinks the cover screen's call-state label while the shared call state is 0, 7 or 8, reposting
 * screen.endStateRunnable every 500 ms; other states reset the counter and hide the label.
 */
package com.bellevik.ui;

import android.view.View;

import com.bellevik.util.Utils;

class CallStateBlinkRunnable implements Runnable {
	final SViewCoverScreen screen;
	int blinkCount;

	CallStateBlinkRunnable(SViewCoverScreen screen) {
		this.screen = screen;
		blinkCount = 0;
	}

	@Override
	public void run() {
		try {
			switch (SmvMain.call_state) {
			case 0:
			case 7:
			case 8:
				if (screen.tvCallState != null) {
					// blinkCount grows only on hide-to-show steps, so from 0 the label goes hide,
					// show (1), hide, show (2), then stops visible without reposting.
					if (blinkCount <= 1) {
						if (screen.tvCallState.isShown()) {
							screen.tvCallState.setVisibility(View.INVISIBLE);
						} else {
							blinkCount++;
							screen.tvCallState.setVisibility(View.VISIBLE);
						}
						screen.mHandler.postDelayed(screen.endStateRunnable,
								500);
					} else {
						blinkCount = 0;
						screen.tvCallState.setVisibility(View.VISIBLE);
					}
				}
				break;
			default:
				blinkCount = 0;
				screen.tvCallState.setVisibility(View.INVISIBLE);
				break;
			}
		} catch (Exception e) {
			Utils.writeLog("[SViewCoverScreen] recordRunnable error : "
					+ e.toString(), 3);
			e.printStackTrace();
		}
	}
}
