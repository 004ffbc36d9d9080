/*
 * Polls the hold progress dialog every 100 ms, 109 times or about 10.9 s (tryCount goes from 1 to
 * 110). If the dialog is still showing, it ends both hold progress broadcasts, posts message 79
 * with the server-error string, and resets hold on the active call.
 */
package com.bellevik.ui;

import android.os.Message;
import android.os.SystemClock;

import com.bellevik.util.Utils;

class HoldTimeoutTask implements Runnable {
	final InCallScreen screen;
	HoldTimeoutTask(InCallScreen screen)
	{
		super();
		this.screen = screen;
	}

	public void run()
	{
		boolean bTimeout = false;
		int tryCount = 1;
		while(tryCount < 110 && screen.dialog.isShowing())
		{
			SystemClock.sleep(100);
			tryCount++;
		}

		if(tryCount < 110 || !screen.dialog.isShowing())
			;
		else
			bTimeout = true;
		if(bTimeout)
		{
			Utils commUtils = new Utils(SmvMain.mContext);
			commUtils.sendBroadcasting("end_hold_off_progress");
			commUtils.sendBroadcasting("end_hold_on_progress");
			Message msg = new Message();
			msg.what = 79;
			msg.arg1 = R.string.radio_toast_server_error;
			msg.arg2 = 1; 
			SmvMain.mMainHandler.sendMessage(msg);
			RegisterService.sipManager.HoldCallReSet(AmcCommonManager.activeCallID);
		}
	}
}
