/*
 * A dialog click listener for BuddyView whose only effect, on any button, is to dismiss its
 * dialog.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;

class NoNumberAlertOkListener implements DialogInterface.OnClickListener {
	final BuddyView buddyView;
	
	NoNumberAlertOkListener(BuddyView view) {
		buddyView = view;
	}
	
	/**
	 * Closes the dialog whichever button was pressed.
	 */
	public void onClick(DialogInterface dialog, int which) { 
		dialog.dismiss();
	}
}
