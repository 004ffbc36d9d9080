/*
 * Polls the screen's progress dialog on a background thread; if it is still showing after about
 * 10.9 seconds, it broadcasts an end-of-callback-progress request and posts a toast message to the
 * main handler.
 */
package com.bellevik.ui;

import android.os.Message;
import android.os.SystemClock;

import com.bellevik.util.Utils;

class CallbackTimeoutChecker implements Runnable{
	final InCallScreen screen;
	CallbackTimeoutChecker(InCallScreen screen){
		this.screen=screen;
	}
	@Override
	public void run(){
		
		// Starts at 1 and sleeps 100 ms per round, so without a dismissal the loop exits at nCount
		// 110 after 109 sleeps.
		int nCount = 1;
		while ( nCount < 110 && screen.dialog.isShowing() ) {
			SystemClock.sleep( 100 );
			nCount++;
		}
		
		// A dismissal seen before the count reaches 110 leaves nCount below it, so no broadcast or
		// toast is sent.
		if( nCount >= 110 )
		{
			// Progress Dialog 종료
			new Utils( SmvMain.mContext ).sendBroadcasting("end_request_callback_progress");
			
			// 토스트 표시 메시지 전달
			Message msg = new Message();
			msg.what 	= 79;
			msg.arg1	= R.string.toast_408_fail_hold;	//토스트 메시지 ID(string.xml)
			msg.arg2	= 1;
			
			// 메시지 큐에 토스트 표시 요청
			SmvMain.mMainHandler.sendMessage(msg);
			
			Utils.writeLog( "[InCallScreen] callback request timed out", 2 );
		}
		
		Utils.writeLog( "[InCallScreen] checkCallbackTimeout Thread End", 0 );
	}
}
