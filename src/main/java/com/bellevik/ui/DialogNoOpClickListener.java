/*
 * Dialog click handler that ignores which button was pressed and performs no action at all.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

class DialogNoOpClickListener implements DialogInterface.OnClickListener {
	final InCallScreen	screen;

	DialogNoOpClickListener(InCallScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// No-op
	}
}
