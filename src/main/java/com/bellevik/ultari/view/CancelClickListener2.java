package com.bellevik.ultari.view;

import android.content.DialogInterface;

class CancelClickListener2 implements  DialogInterface.OnClickListener {
	final MessageListFragment fragment;
	
	CancelClickListener2(MessageListFragment messageListFragment) {
		fragment = messageListFragment;
	}
	
	/**
	 * Does nothing. The dialog still closes, because an AlertDialog button press dismisses it.
	 */
	@Override
	public void onClick(DialogInterface dialog, int id) {

	}
}
