/*
 * Dialog button handler that forwards every click to the in-call screen's showCancelToast,
 * whichever button was pressed.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

class CancelToastClickListener implements android.content.DialogInterface.OnClickListener{
	final InCallScreen screen;
	CancelToastClickListener(InCallScreen incallscreen)
	{
		super();
		screen = incallscreen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.showCancelToast();
	}
}
