/*
 * Dialog click handler that calls the in-call screen's showCancelToast for any button that
 * triggered it.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

class CancelToastDialogListener implements android.content.DialogInterface.OnClickListener{
	final InCallScreen screen;
	CancelToastDialogListener(InCallScreen screen)
	{
		super();
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.showCancelToast();
	}
}
