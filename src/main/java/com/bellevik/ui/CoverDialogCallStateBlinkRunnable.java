/*
 * Toggles the cover dialog's call state label while SmvMain.call_state is 0, 7 or 8, posting the
 * dialog's endStateRunnable every 500 ms while blinkCount is at most 1. Any other state hides the
 * label and resets the count.
 */
package com.bellevik.ui;

import android.view.View;

import com.bellevik.util.Utils;

class CoverDialogCallStateBlinkRunnable implements Runnable {
	final SViewCoverScreenDialog dialog;
	int blinkCount;
	
	CoverDialogCallStateBlinkRunnable(SViewCoverScreenDialog mDialog) {
		dialog = mDialog;
		blinkCount = 0;
	}
	
	// Blinks the call state text a couple of times, then leaves it shown
	@Override
	public void run() {
		try {
			switch(SmvMain.call_state) {
				case 0:
				case 7:
				case 8:
					if(dialog.tvCallState != null) {
						// Trace from a visible label: hide, show (count 1), hide, show (count 2).
						// The next run finds count 2, resets it to 0 and leaves the label visible
						// without posting again.
						if(blinkCount <= 1) {
							if(dialog.tvCallState.isShown()) {
								dialog.tvCallState.setVisibility(View.INVISIBLE);
							}
							else {
								blinkCount++;
								dialog.tvCallState.setVisibility(View.VISIBLE);
							}
							dialog.mHandler.postDelayed(dialog.endStateRunnable, 500);
						}
						else {
							blinkCount = 0;
							dialog.tvCallState.setVisibility(View.VISIBLE);
						}
					}
					break;
				default:
					// Resetting here makes a later blink sequence start again from zero.
					blinkCount = 0;
					dialog.tvCallState.setVisibility(View.INVISIBLE);
					break;
			}
		}
		catch (Exception e) {
			Utils.writeLog("[SViewCoverScreenDialog] recordRunnable error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
};
