package com.bellevik.ultari.view;

import android.content.DialogInterface;

class DismissClickListener3 implements DialogInterface.OnClickListener {
	final BuddyView buddyView;
	
	DismissClickListener3(BuddyView view) {
		buddyView = view;
	}
	
	/**
	 * Closes the dialog whichever button was pressed.
	 */
	public void onClick(DialogInterface dialog, int which) { 
		dialog.dismiss();
	}
}
