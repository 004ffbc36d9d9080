/*
 * Serves as the Cancel button of the delete confirmation dialog; the click does no work of its
 * own, so the dialog closes and nothing is deleted.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;

class MessageDeleteCancelListener implements  DialogInterface.OnClickListener {
	final MessageListFragment fragment;
	
	MessageDeleteCancelListener(MessageListFragment messageListFragment) {
		fragment = messageListFragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {

	}
}
