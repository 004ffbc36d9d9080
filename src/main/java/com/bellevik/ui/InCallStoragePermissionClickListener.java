/*
 * Dialog button handler that asks the in-call screen to request storage permission, whichever
 * button was clicked.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

class InCallStoragePermissionClickListener implements android.content.DialogInterface.OnClickListener{
	final InCallScreen screen;
	InCallStoragePermissionClickListener(InCallScreen incallscreen)
	{
		super();
		screen = incallscreen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.requestStoragePermission();
	}
}
