/*
 * Dialog button listener for the buddy view that dismisses the dialog whichever button is pressed.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;

class CloseDialogClickListener implements DialogInterface.OnClickListener {
	final BuddyView buddyView;
	
	CloseDialogClickListener(BuddyView view) {
		buddyView = view;
	}
	
	public void onClick(DialogInterface dialog, int which) { 
		dialog.dismiss();
	}
}
