/*
 * Handles the OK button of the delete confirmation dialog by posting message code 101 to the list
 * fragment's handler, which then runs the deletion on the main thread.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;
import android.os.Message;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final MessageListFragment fragment;

	DeleteConfirmListener(MessageListFragment messageListFragment) {
		fragment = messageListFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		Message msg = MessageListFragment.getInstance().handler.obtainMessage(101);
    	MessageListFragment.getInstance().handler.sendMessage(msg);
	}
}
