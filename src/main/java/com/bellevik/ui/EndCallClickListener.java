/*
 * Click handler that passes the end button press straight to the screen's dispatchCallEnd.
 */
package com.bellevik.ui;

import android.view.View;

/** listener for end call button */
class EndCallClickListener implements View.OnClickListener {
	final InCallScreen	screen;

	EndCallClickListener(InCallScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		screen.dispatchCallEnd();
	}
}
