/*
 * Confirming the dialog sends MSG_PAUSE_PROCESS to the screen's handler with the constructor's
 * list as the message object, leaving the pause work to that handler.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.os.Message;

import java.util.ArrayList;

class PauseConfirmClickListener implements DialogInterface.OnClickListener {
	final InCallScreen		screen;
	private final ArrayList	list;

	PauseConfirmClickListener(InCallScreen screen, ArrayList list) {
		this.screen = screen;
		this.list = list;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Message message = new Message();
		message.what = UIConstants.MSG_PAUSE_PROCESS;
		message.obj = list;
		screen.mHandler.sendMessage(message);
	}
}
