package com.bellevik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellevik.util.Utils;

/**
 * Cover without the SDK: when the cover opens, the dialog's view on the cover is closed (the
 * dialog itself shows on the open screen).
 */
class CoverOpenReceiver extends BroadcastReceiver {
	final DialogActivity activity;

	CoverOpenReceiver(DialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean open = intent.getBooleanExtra("coverOpen", false);
		Utils.writeLog("[DialogActivity] cover open : " + open, 1);
		if (open && DialogActivity.mDialogServiceHandler != null)
			DialogActivity.mDialogServiceHandler.sendEmptyMessage(DialogService.DIALOG_SERVICE_REQUEST_FINISH);
	}
}
