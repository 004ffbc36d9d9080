/*
 * On confirmation, deletes the current message from PreferenceStore, sends code 54 to the message
 * list fragment's handler, and closes the detail screen.
 */
package com.bellevik.ultari.subview;

import android.content.DialogInterface;
import android.os.Message;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.view.MessageListFragment;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final MessageDetailView view;
	
	ExitConfirmListener(MessageDetailView view) {
		this.view = view;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	    PreferenceStore.getInstance(AppState.appContext).deleteMessage(view.messageId);
	    // The list is notified only after the delete call has returned, and finish() comes last.
	    Message msg = MessageListFragment.getInstance().handler.obtainMessage(54);
	    MessageListFragment.getInstance().handler.sendMessage(msg);
	    view.finish();
	}
}
