/*
 * Cancel handler for the specified-number transfer dialog; it only logs the cancellation and sends
 * no request and changes no shared state.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

import com.bellevik.util.Utils;

/** listener for Specified transfer dialog cancel button */
class TransferCancelClickListener implements DialogInterface.OnClickListener {
	final InCallScreen	screen;

	TransferCancelClickListener(InCallScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Utils.writeLog("[InCallScreen] Specified Number Transfer cancel", 0);
	}
}
