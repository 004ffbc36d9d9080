package com.bellevik.ui;

import android.os.Message;
import android.os.SystemClock;

import com.bellevik.util.Utils;

/**
 * Polls the hold progress dialog from a worker thread. If it is still showing after about 5 s, it
 * reports a failed hold and ends the VoIP call.
 */
class HoldTimeoutChecker implements Runnable{
	final InCallScreen screen;
	
	HoldTimeoutChecker(InCallScreen screen){
		this.screen=screen;
		
	}
	
	/**
	 * HOLD 메시지 타임아웃 처리 쓰레드(50번 시도 0.1초 간격)
	 */
	@Override
	public void run(){
		
		//변수초기화
		int nCount=1;
		Message msg;
		
		// Starts at 1, so there are at most 49 sleeps of 100 ms (about 4.9 s). An earlier
		// dismissal of the dialog stops the wait without the failure path.
		while(  nCount < 50 && screen.dialog.isShowing() ){
				
			SystemClock.sleep( 100 );
			nCount++;
		}
	
		// Reached only when the count hits the limit and the dialog is still showing.
		if( nCount >= 50 && screen.dialog.isShowing() ){
			
			//Progress Dialog 종료
			new Utils( SmvMain.mContext ).sendBroadcasting("end_hold_off_progress");
			new Utils( SmvMain.mContext ).sendBroadcasting("end_hold_on_progress");

			//토스트 표시 메시지 전달
			msg = new Message();
			msg.what 	= 79;
			msg.arg1	= R.string.toast_hold_fail_endcall;		//토스트 메시지 ID(string.xml)
			msg.arg2	= 1;
			
			//메시지 큐에 토스트 표시 요청
			SmvMain.mMainHandler.sendMessage(msg);
			
			// Resets the hold on the active call before the delayed message 69 is posted, 1000 ms
			// later.
			RegisterService.sipManager.HoldCallReSet(AmcCommonManager.activeCallID);
			Utils.writeLog("[InCallScreen] checkHoldTimeoutForMobileAnswer HOLD Failed and Forced End VoIP Call ", 3);		
			SmvMain.mMainHandler.sendEmptyMessageDelayed(69, 1000);
				
		}
		
		Utils.writeLog( "[InCallScreen] checkHoldTimeoutForMobileAnswer() Thread Stop", 1 );
	}
}
