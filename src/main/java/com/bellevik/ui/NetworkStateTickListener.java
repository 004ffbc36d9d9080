/*
 * Updates the cover dialog's call timer and, on the same tick, redraws the network bar graph and
 * sets the quality label from the graph's level.
 */
package com.bellevik.ui;

import android.widget.Chronometer;

class NetworkStateTickListener implements Chronometer.OnChronometerTickListener {
	final SViewCoverScreenDialog dialog;
	
	NetworkStateTickListener(SViewCoverScreenDialog mDialog) {
		dialog = mDialog;
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
	
		InCallScreen.setFormatChronometerTime(chronometer);

		int level = dialog.mNetworkBarGraph.getLevelValue();
		dialog.mNetworkBarGraph.invalidate();
		
		// Levels 0 and 1 read as bad, 2 and 3 as ok, and any other value, negative or above 3, as
		// good.
		switch(level) {
		case 0:
		case 1:
			dialog.tvNetworkState.setText(R.string.quality_bad);
			dialog.tvNetworkState.setTextColor(dialog.mContext.getResources().getColor(R.color.hd_no_signal_text_color));
			break;
		case 2:
		case 3:
			dialog.tvNetworkState.setText(R.string.quality_ok);
			dialog.tvNetworkState.setTextColor(dialog.mContext.getResources().getColor(R.color.hd_low_signal_text_color));
			break;
		default:
			dialog.tvNetworkState.setText(R.string.quality_good);
			dialog.tvNetworkState.setTextColor(dialog.mContext.getResources().getColor(R.color.hd_signal_text_color));
			break;
		}
	
	}
};
