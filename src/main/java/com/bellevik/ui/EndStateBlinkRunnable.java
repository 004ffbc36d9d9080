/*
 * Blinks the end-call state panel while SmvMain.call_state is 0, 7 or 8 by toggling its visibility
 * and reposting the screen's endStateRunnable every 500 ms; any other state hides the panel and
 * resets the count.
 */
package com.bellevik.ui;

import android.view.View;

import com.bellevik.util.Utils;

class EndStateBlinkRunnable implements Runnable {
	final InCallScreen	screen;
	int	blinkCount	= 0;

	EndStateBlinkRunnable(InCallScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		try {

			switch (SmvMain.call_state) {
				case 0:
				case 7:
				case 8:
					if (screen.mEndCallStatePanel != null) {
						// The count rises only when the panel is shown again: from 0 it goes hide,
						// show (1), hide, show (2), and the next run leaves the panel visible,
						// resets to 0 and stops reposting.
						if (blinkCount <= 1) {

							if (screen.mEndCallStatePanel.isShown()) {
								screen.mEndCallStatePanel.setVisibility(View.INVISIBLE);
							} else {
								blinkCount++;
								screen.mEndCallStatePanel.setVisibility(View.VISIBLE);
							}
							screen.mHandler.postDelayed(screen.endStateRunnable, 500L);
						} else {
							blinkCount = 0;
							screen.mEndCallStatePanel.setVisibility(View.VISIBLE);
						}
					}
					break;

				default:
					blinkCount = 0;
					screen.mEndCallStatePanel.setVisibility(View.INVISIBLE);
					break;
			}
		} catch (Exception e) {
			Utils.writeLog("InCallScreen] recordRunnable error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
}
