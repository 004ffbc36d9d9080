package com.bellevik.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.bellevik.util.Utils;

/**
 * DialogActivity's remote-dial handler: 100 and 101 (number info, call requested) are handed on
 * to the cover view's handler; 91 (the server answered the remote dial) closes the cover view and
 * the dialog.
 */
class MvsMessageHandler extends Handler {
	/** The dialog of the request in progress, set when its request thread starts. */
	static Activity activity;

	@Override
	public void handleMessage(Message msg) {
		Utils.writeLog("[DialogActivity] m_MvsHandler what : " + msg.what, 1);
		switch (msg.what) {
		case 100:
		case 101:
			if (DialogActivity.mDialogServiceHandler != null)
				DialogActivity.mDialogServiceHandler.sendEmptyMessage(msg.what);
			break;
		case 91:
			if (DialogActivity.mDialogServiceHandler != null)
				DialogActivity.mDialogServiceHandler.sendEmptyMessage(DialogService.DIALOG_SERVICE_REQUEST_FINISH);
			if (activity != null && !activity.isFinishing())
				activity.finish();
			activity = null;
			break;
		default:
			break;
		}
	}
}
