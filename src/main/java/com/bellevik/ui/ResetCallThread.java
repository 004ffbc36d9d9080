package com.bellevik.ui;

/**
 * For a new number, clears the state of an earlier remote dial (request flag, retry count, the
 * wait for the incoming call), then requests the call as RequestCallThread does.
 */
class ResetCallThread implements Runnable {
	final DialogActivity activity;

	ResetCallThread(DialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AmcCommonManager.bRemoteDialRequest = false;
		AmcCommonManager.nMVS_ClickToDdial_Count = 0;
		SmvMain.bRemoteDialWait = false;
		new RequestCallThread(activity).run();
	}
}
