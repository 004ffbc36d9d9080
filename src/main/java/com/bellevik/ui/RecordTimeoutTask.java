/*
 * Polls the in-call dialog every 100 ms, 49 times or about 4.9 s. If the count reaches 50, it
 * broadcasts system_record_progress_timeout and posts message 79 with the server-error string to
 * the main handler. With no dialog set, it only logs the start and end.
 */
package com.bellevik.ui;

import android.os.Message;
import android.os.SystemClock;

import com.bellevik.util.Utils;

class RecordTimeoutTask implements Runnable {
	final InCallScreen screen;
	RecordTimeoutTask(InCallScreen screen)
	{
		super();
		this.screen = screen;
	}

	@Override
	public void run() {
		Utils.writeLog("[InCallScreen] checkSystemRecordTimeout() Thread[S]", 1);
		if(screen.dialog != null)
		{
			boolean bTimeout = false;
			int tryCount = 1;
			while(tryCount < 50 && screen.dialog.isShowing())
			{
				SystemClock.sleep(100);
				tryCount++;
			}
			if(tryCount < 50)
				;
			else
				bTimeout = true;
			if(bTimeout)
			{
				Utils commUtils = new Utils(SmvMain.mContext);
				commUtils.sendBroadcasting("system_record_progress_timeout");
				Message msg = new Message();
				msg.what = 79;
				msg.arg1 = R.string.radio_toast_server_error;
				msg.arg2 = 1;
				SmvMain.mMainHandler.sendMessage(msg);
			}
		}
		Utils.writeLog("[InCallScreen] checkSystemRecordTimeout() Thread[E]", 1);
	}
	
}
