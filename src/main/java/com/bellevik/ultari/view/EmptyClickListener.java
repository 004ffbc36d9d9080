/*
 * Dialog click listener for the buddy view; its onClick has an empty body.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
	final BuddyView buddyView;
	
	EmptyClickListener(BuddyView view) {
		buddyView = view;
	}
	public void onClick(DialogInterface dialog, int item) {
		
	}
}
