/*
 * Runs on a thread started by handler message 222: it waits while call_state stays 3, then dials
 * the stored conference feature code followed by the processed number, reporting the result
 * through AmcCommonManager.onState and an "incall_state" broadcast.
 */
package com.bellevik.ui;

import android.os.SystemClock;

import com.bellevik.util.Utils;

class ConferenceCallRequester implements Runnable{
	final CallScreenHandler handler;
	private final String callNumber;
	ConferenceCallRequester(CallScreenHandler handler, String callNumber){
		this.handler=handler;
		this.callNumber=callNumber;
	}
	@Override
	public void run(){
		
		try{
			int nCount = 0;
			
			// At most 50 rounds of 100 ms; if call_state leaves 3 sooner it proceeds at once,
			// otherwise it dials anyway after 5 s.
			while( SmvMain.call_state == 3  &&  nCount < 50 ){
				nCount++;
				SystemClock.sleep( 100 );
			}
			
			String conferenceCallNumber =AmcCommonManager.getGlobalSp().getString( "conference_feature_code", "" );

			String requestNumber = AmcCommonManager.getRequestCallNumber( SmvMain.mContext, callNumber );

			// A return of 0 counts as success; any other value clears m_bAddCall and reports state
			// 4 with no number.
			if( RegisterService.onRequestCall( conferenceCallNumber+requestNumber, false, null, -1 ) == 0 ){

				AmcCommonManager.onState( 2, callNumber );
				new Utils( SmvMain.mContext ).sendBroadcasting( "incall_state" );

			}else{
				InCallScreen.m_bAddCall = false;
				AmcCommonManager.onState( 4, null );
				new Utils( SmvMain.mContext ).sendBroadcasting( "incall_state" );
			}

		}catch( Exception e ){
			e.printStackTrace();
		}

	}
}
