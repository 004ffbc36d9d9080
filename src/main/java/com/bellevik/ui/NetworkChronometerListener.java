/*
 * Uses each chronometer tick to format the call time and to refresh the network quality label and
 * its colour from the bar graph's current level.
 */
package com.bellevik.ui;

import android.widget.Chronometer;

class NetworkChronometerListener implements Chronometer.OnChronometerTickListener {
	final SViewCoverScreen screen;

	NetworkChronometerListener(SViewCoverScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
		InCallScreen.setFormatChronometerTime(chronometer);

		int _level = screen.mNetworkBarGraph.getLevelValue();
		screen.mNetworkBarGraph.invalidate();

		// Levels 0 and 1 read as good, 2 and 3 as normal, and any other value, including negatives
		// or 4 and above, as bad, each with its matching colour.
		switch (_level) {
		case 0:
		case 1:
			screen.tvNetworkState.setText(R.string.network_state_good);
			screen.tvNetworkState.setTextColor(screen.getResources().getColor(
					R.color.color_network_state_good));
			break;
		case 2:
		case 3:
			screen.tvNetworkState.setText(R.string.network_state_normal);
			screen.tvNetworkState.setTextColor(screen.getResources().getColor(
					R.color.color_network_state_normal));
			break;
		default:
			screen.tvNetworkState.setText(R.string.network_state_bad);
			screen.tvNetworkState.setTextColor(screen.getResources().getColor(
					R.color.color_network_state_bad));
			break;
		}
	}
}
