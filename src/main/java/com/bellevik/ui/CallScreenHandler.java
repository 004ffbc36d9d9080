/*
 * Handler for the in-call screen: other components post integer message codes to it, and each case
 * drives the owning InCallScreen, the SIP manager, audio routing or Bluetooth. Each case decides
 * from static state shared through SmvMain and AmcCommonManager, chiefly SmvMain.call_state. Most
 * cases call straight into screen methods; the conference dial runs on a new thread, and the
 * pause-digit sequence re-posts itself every 300 ms so this thread never sleeps. Each message is
 * wrapped in start and end log lines. An outer catch logs any exception so a bad message cannot
 * stop later ones from being handled.
 */
package com.bellevik.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.bellevik.phone.TaggedValue;
import com.bellevik.sip.SipManager;
import com.bellevik.util.Utils;
import com.dordaria.service.SMVService;

import java.util.ArrayList;

class CallScreenHandler extends Handler{
	final InCallScreen screen;
	CallScreenHandler(InCallScreen screen){
		this.screen=screen;
	}
	@Override
	public void handleMessage(Message msg) {
		Utils.writeLog("[InCallScreen] mHandler [S] (what : " + msg.what + ")", 0);
		
		// The outer try keeps exceptions inside handleMessage, so the end log line below is still
		// written after a failure.
		try{
		
			switch (msg.what) {
			// Case 100 does nothing while SViewCoverScreen.isCoveOpen() is true; otherwise it
			// broadcasts a cover state change with suppressCoverUI taken from msg.obj, which must
			// be a Boolean, since a null or other type throws and is only printed by the inner
			// catch.
			case 100:
				try{
					if( SViewCoverScreen.isCoveOpen() )	break;
					boolean bRemainedOpened = (Boolean)msg.obj; 
					Intent intent = new Intent();
					intent.setAction("com.samsung.cover.STATE_CHANGE");
					intent.putExtra("suppressCoverUI", bRemainedOpened);
					screen.sendBroadcast(intent); 
				
				}catch( Exception e ){
					e.printStackTrace();
				}

				break;

			// Case 200 resets the no-RTP error counter, then closes the screen and any cover view
			// in call_state 0, or ends the call: with two or more entries in the call list only
			// dispatchCallEnd runs, otherwise the static end process runs.
			case 200:
				
				AmcCommonManager.mNoRTPErr	=	0;
				
				switch( SmvMain.call_state )
				{
					case 0:
						if( InCallScreen.mSViewCoverScreenHandler != null )	InCallScreen.mSViewCoverScreenHandler.sendEmptyMessage( SViewCoverScreen.FINISH_COVERVIEW );
						screen.finish(); 
						break;
	
					default:
						if( SipManager.callInfoLst.size() >= 2 ){
							screen.dispatchCallEnd();
						}
						else {
							InCallScreen.onEndProcess( );
						}
						break;
				}//switch
				
				break;

			// Cases 201, 202 and 205 forward straight to the screen's speaker, mute and
			// speaker-process methods.
			case 201:
				screen.onSpeakerButtonClick();
				break;

			case 202:
				screen.onMuteProcess();
				break;

			// Case 203 tears down call audio: it stops file playback except in call_state 1 or 2,
			// always unmutes the microphone, and when call_state is not 3 chooses the audio mode
			// from the cellular call state.
			case 203:
				
				Utils.writeLog( "[InCallScreen] MSG_INCALLSCREEN_EXIT [S]", 0 );

				InCallScreen.setChronometer(11);
				
				/** 마이크 분실시(Tscan) 예외처리 **/
				if( SmvMain.call_state != 1 && SmvMain.call_state != 2){
					SmvMain.StopPlayFile( );
				}//if
				
				SmvMain.rs.SetMute(false);	// Microphone mute Off

				if( SmvMain.call_state != 3 )
				{
					Utils.writeLog( "[InCallScreen] current VoIP call state is not UA_STATE_INCALL", 0 );
					
					// Idle cellular line: normal mode and normal wave-out path are restored only
					// in call_state 0 or 8; offhook switches to in-call mode for the cellular
					// call; ringing changes nothing.
					switch( AmcCommonManager.getTm().getCallState() ){
					case TelephonyManager.CALL_STATE_IDLE:
						Utils.writeLog("[InCallScreen] current CDMA call state is CALL_STATE_IDLE", 0);
						
						if( SmvMain.call_state == 0 || SmvMain.call_state == 8 ){
							SmvMain.setNXPMode( 0 );						//NXP chip 일반모드
							SmvMain.setMode(AudioManager.MODE_NORMAL);
							InCallScreen.SetWaveOutPath(false, false);
						}else{
							Utils.writeLog("[InCallScreen] setMode Skip(current VoIP call state is not UA_STATE_IDLE)", 3);
						}
						break;
					case TelephonyManager.CALL_STATE_OFFHOOK:
						Utils.writeLog("[InCallScreen] current CDMA call state is CALL_STATE_OFFHOOK", 0);
						
						SmvMain.setNXPMode( 0 );
						SmvMain.setMode(AudioManager.MODE_IN_CALL);				//Mobile Audio 설정
						break;
					case TelephonyManager.CALL_STATE_RINGING:
						Utils.writeLog("[InCallScreen] current CDMA call state is CALL_STATE_RINGING", 0);
						break;
					}
				}

				// The call-state-0 broadcast goes out once; clearing the flag stops a repeated
				// exit message from sending it again.
				if (SMVService.bCallStateBroadcast) {
					Intent intentCallState = new Intent("voip_call_state");
					intentCallState.putExtra("call_state", 0);
					new Utils(SmvMain.mContext).sendBroadcasting(intentCallState);
					
					SMVService.bCallStateBroadcast = false;
				}
				Utils.writeLog( "[InCallScreen] MSG_INCALLSCREEN_EXIT [E]", 0 );

				break;

			case 205:
				screen.onSpeakerProcess();
				break;

			// Finishes the screen only in call_state 8 or 0, so folding the panel during a live
			// call leaves the activity running.
			case 206:  // 패널 접을때 액티비티 종료 처리
				if( SmvMain.call_state != 8 && SmvMain.call_state != 0)
					break;
	            
				if( InCallScreen.mSViewCoverScreenHandler != null )				InCallScreen.mSViewCoverScreenHandler.sendEmptyMessage( SViewCoverScreen.FINISH_COVERVIEW );
	
				screen.finish();
				break;

			// Case 210 accepts through the shared manager; case 211 declines, passing arg1 through
			// unchanged.
			case 210:
				AmcCommonManager.acceptCall();
				break;
				
			case 211:
				screen.declineCall(msg.arg1);
				break;
				
			case 212:
				
				if( screen.tvCallState != null )			screen.setCallStatePanel(SmvMain.call_state);
				else								Utils.writeLog("[InCallScreen] tvCallState is null", 3);
				
				break;
				
			// Opens the in-call slide panel first if it is closed, then shows the waiting-call UI.
			case 213:
				if( !screen.mSlideInCallPanel.isOpened() )	screen.mSlideInCallPanel.animateOpen();
				screen.waitingCall();
	
				break;
				
			case 214:
				screen.mWaitCallPanel.setVisibility( View.VISIBLE );
				screen.mCallerInfoBottomView.setVisibility(View.VISIBLE);
				if( screen.mWaitCallPanel.getBackground() == null )
				{
					screen.mWaitCallPanel.setBackgroundColor( R.color.color_dark_yellow );
				}
				screen.m_bWaitComment = true;
	
				break;

			// msg.obj is the caller string and arg1 equal to 1 marks premium caller-ID info for a
			// waiting call, which is forwarded to the call-wait popup handler; otherwise a caller
			// already in popupInfoList updates the indicator, and any other caller has its contact
			// name resolved and the screen redrawn in mode 1.
			case 215:
				Utils.writeLog("[InCallScreen] mHandler received Message [MSG_INCALLSCREEN_INFO_CHANGE]", 0);
				
				final String strFullCall = (String)msg.obj;
				final boolean bCallWaitPremiumCID = msg.arg1 == 1;

				Utils.writeLog("[InCallScreen] isCallWait PremiumCID Info : " + bCallWaitPremiumCID, 1);
							
				if (bCallWaitPremiumCID) {
					if (InCallScreen.mCallwaitPopupHandler != null) {
						Message msgCallwaitPopup = null;
						msgCallwaitPopup = InCallScreen.mCallwaitPopupHandler.obtainMessage(CallwaitPopupActivity.MSG_CALLWAIT_PCID_INFO_CHANGE);
						msgCallwaitPopup.obj = strFullCall;
						InCallScreen.mCallwaitPopupHandler.sendMessage(msgCallwaitPopup);
					}
					else {
						Utils.writeLog("[InCallScreen] message skip! caused by mCallwaitPopupHandler is null",
								3);
					}
				}
				else
				{
					if( AmcCommonManager.popupInfoList.size() > 0 && AmcCommonManager.popupInfoList.containsId(strFullCall) ){
						screen.setIndicator(strFullCall);
					} else {
						String resultcaller = InCallScreen.getContactName(AmcCommonManager.caller, InCallScreen.display_name);
						screen.onScreenChange(1, resultcaller, AmcCommonManager.caller_with_prefix);
	
					}// else
				}
				break;
			case 216:
				screen.onVMTransfer();
	
				break;
				
			case 217:
				
				screen.mIncomingCallWidget.setVisibility(View.GONE);
	
				break;
			case 218:
			   screen.onWakeLockScreen();
	            
			    break;
			// Case 220 toggles Bluetooth audio: with no connected device it opens system Bluetooth
			// settings; if BT audio is off it turns it on, or calls setBTAudioOn(false) when the
			// headset feature flag is off; if it is on, it records a user click and turns it off.
			case 220:
        		Utils.writeLog("[InCallScreen] ----- Bluetooth Click -----", 0);
        		
        		if( SmvMain.sfWrapper.isBtDeviceConnected() == false ) {
        			Intent btSetting = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        			screen.startActivity(btSetting);
        		}
        		else		
        		{
        			Utils.writeLog("[InCallScreen] m_bBluetoothAudio : "+AmcCommonManager.m_bBluetoothAudio, 1);

        			if (!AmcCommonManager.m_bBluetoothAudio) {
        				if( AmcCommonManager.m_useBtHeadsetFeature ){ 
							SmvMain.sfWrapper.setBTAudioOn(true);
		        			Utils.writeLog( "[InCallScreen] BT onClick : setBTAudioOn(true)", 1 );
        				} else { 	// D그룹 대응  
        					SmvMain.sfWrapper.setBTAudioOn(false);
		        			Utils.writeLog( "[InCallScreen] BT onClick : setBTAudioOn(false) for D-Group", 1 );	
        				}
        			}
        			else
        			{
        				AmcCommonManager.bUserBtClick = true;
        				SmvMain.sfWrapper.setBTAudioOn(false);
	        			Utils.writeLog( "[InCallScreen] BT onClick : setBTAudioOn(false)", 1 );
        			}

        		}
				break;
			// Dials on a new thread so the up-to-5-second wait in ConferenceCallRequester does not
			// block this handler; msg.obj must be the number string.
			case 222:

				//콜스레드 생성
				final String callNum = (String)msg.obj;
				Thread keypadthread = new Thread(new ConferenceCallRequester(this, callNum));

				//쓰레드 시작
				keypadthread.start();

				break;
				
			case 223:
				
				screen.bRequestRecord = false;
				
			break;

			// Refreshes the dispatch list first, then recomputes dispatch state before updating
			// the dispatch buttons' enable state and labels.
			case UIConstants.MSG_INTCALLSCREEN_NOTIFY_DISPATCH_UPDATE:
				
				// 데이터 변경됨을 알림
				screen.adapter.notifyDataSetChanged(); 								
								
				// Dispatch Enable 설정
				screen.updateDispatchState();
								
				// 관제창 button enable 설정
				screen.onDispatchUIEnable();
				
				// 관제창 button label 설정
				screen.onDispatchUIInfoUpdate();
				
				break;

			// Callback offers are ignored when more than one call is registered; when the enable
			// field trims to "1", the record and transfer buttons are hidden and the callback
			// button shows the display text, with the number stored in its tag.
			case UIConstants.MSG_INTCALLSCREEN_NOTIFY_CALLBACK:

				if( msg.obj != null )
				{
					CallbackNotifyMessage CNM = (CallbackNotifyMessage)msg.obj;

					// 멀티 콜 등록되어 있는 경우 콜백 무시
					if( SipManager.callInfoLst.size() > 1 )
					{
						Utils.writeLog( "[InCallScreen] CallBack skip(Multi call size) ", 2 );
						break;
					}

					if( CNM.strEnable.trim().equals("1") )
					{
						screen.btnCallback.setText( CNM.strDisplay );
						screen.btnCallback.setTag( CNM.strNum );

						screen.btnRecord.clearAnimation();
						screen.btnRecord.setVisibility( View.GONE );
						screen.btnTransferAction.setVisibility( View.GONE );
						screen.btnCallback.setVisibility( View.VISIBLE );

						screen.btnCallback.setBackgroundResource( R.drawable.selector_callback );

					} else Utils.writeLog( "[InCallScreen] CNM.strEnable(1 : enable) : "+CNM.strEnable, 2 );

				} else Utils.writeLog( "[InCallScreen] Callback message null", 2 );

				break;
				
			// Clears the static call-wait reject flag before handing the waiting call to the
			// screen.
			case UIConstants.MSG_CALLWAIT:
				
				if( msg.obj != null ){
					
					InCallScreen.isCallwaitReject = false;
					screen.onCallwait(msg.obj);
					
				}else{
					Utils.writeLog( "[InCallScreen] Callwait message null", 2 );
				}
				
				break;
				
			case UIConstants.MSG_CALLPAUSE:
				
				if( msg.obj != null ){

					screen.onCallPause(msg.obj);
					
				}else{
					Utils.writeLog( "[InCallScreen] Callpause message null", 2 );
				}
				
				break;
				
			// Pause-dial sequence: msg.obj is a list of tagged values, and the first entry's label
			// is sent as DTMF one character per message, starting after index 0; call_state 0, 7
			// or 8 stops the sequence without re-posting.
			case UIConstants.MSG_PAUSE_PROCESS:
			
				if( msg.obj != null ){
					
					switch (SmvMain.call_state) {
						case 0		:
						case 7	:
						case 8	:
							// 통화 중 상태가 아닐 경우 실행 안함.
						Utils.writeLog( "[InCallScreen] not incall state", 2 );
						break;	
	
					default :						
							ArrayList<TaggedValue> TagLst = null;
			
							Object temp = msg.obj;
							TagLst = (ArrayList<TaggedValue>)temp;
			
							TaggedValue mTv = TagLst.get(0);
			
						// 첫 글자는 건너뛰고 전송: one digit per message, the next 300 ms later
						// (arg1 counts the digits sent), so this thread never sleeps.
						int i = msg.arg1 + 1;
						if( i < mTv.label.length() ){
							screen.onPauseSendDTMF( mTv.label.charAt(i));
							sendMessageDelayed(obtainMessage(UIConstants.MSG_PAUSE_PROCESS, i, 0, TagLst), 300);
							break;
						}
						
						// Removing dialog 8 as well as dismissing it makes a later showDialog(8)
						// create it anew.
						if( screen.alertDialog != null ){
							screen.alertDialog.dismiss();
							screen.removeDialog( 8 );
							screen.alertDialog = null;
						}//if
		
						// Drops the finished entry; any remaining entries start the next pause
						// through onCallPauseProcess, while an empty list returns at once and
						// skips the end log line.
						TagLst.remove(0);
		
						if( TagLst.size() != 0 ){
							screen.onCallPauseProcess(TagLst);
						}
						else {
							return;
						}
					}//else
				}else{
					Utils.writeLog( "[InCallScreen] Call pause process message null", 2 );
				}
				
				break;
				
			case UIConstants.MSG_CALL_PAUSE_PROCESS_METHOD:
			
				if( msg.obj != null ){
					ArrayList<TaggedValue> TagLst = (ArrayList<TaggedValue>)msg.obj;
					screen.onCallPauseProcess(TagLst);
					
				}else{
					Utils.writeLog( "[InCallScreen] Call pause process method message null", 2 );
				}
				
				break;
				
			// Case 232 passes true to showScoverDialog only when arg1 is 1.
			case 232:
				boolean isDialogPowerDownStatus = (msg.arg1 == 1) ? true : false;
				screen.showScoverDialog(isDialogPowerDownStatus);
				break;
			
			/**
			 * HOLD 버튼 처리
			 * 
			 */
			case UIConstants.MSG_INCALLSCREEN_CALLHOLD:
				try{
					Utils.writeLog( "[InCallScreen] Handelr : MSG_INCALLSCREEN_CALLHOLD ", 1 );
					
					if (SmvMain.call_state == 3)
					{
						int rtnHold = RegisterService.sipManager.HoldCall(AmcCommonManager.activeCallID, true, 0, null);
						Utils.writeLog( "[InCallScreen] rtnHold (in UA_STATE_INCALL) : "+rtnHold, 1 );

						if (rtnHold == 0)
						{
							SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus = 4;
							SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus = 1;

							// 홀드 상태로 변경
							InCallScreen.m_bHold = true;
							screen.dialog = new ProgressDialog( screen );
							
							// Progress Dialog 표시			
							if( !screen.isFinishing() )	{
								Bundle bd = new Bundle();
								bd.putInt("toast_resource", R.string.dialog_hold_on_progress);
								screen.showDialog( 6, bd );
							}	
							screen.checkHoldTimeoutForMobileAnswer(); 	//HOLD 메시지 타임아웃 처리 쓰레드
						} 
						else {
							new Utils( SmvMain.mContext ).showToastById( R.string.toast_waiting_response, 1 );		// HOLD 메시지 전송 실패 시	
							InCallScreen.m_bHold = false;
							Utils.writeLog( "[InCallScreen] HOLD Failed and Forced End VoIP Call ", 3 );		
							AmcCommonManager.hangupVoip();
						}
					}
					else {
						Utils.writeLog( "[InCallScreen] handleMessage UA_STATE_INCALL SKIP: "+SmvMain.call_state, 1 );
					}
				}catch( Exception e ){
					Utils.writeLog(e.toString(), 3);
					e.printStackTrace();
					Utils.writeLog( "[InCallScreen] HOLD Exception Error and Forced End VoIP Call ", 3 );						
					AmcCommonManager.hangupVoip();
				}

				break;
			// Resume is sent only in call_state 4; success clears m_bHold, shows dialog 7 and
			// starts the resume timeout check, while a failed request sets m_bHold back to true
			// and keeps the call, and exceptions here are only logged, unlike in hold.
			case 242:
				try{
					Utils.writeLog("[InCallScreen] Handelr : MSG_INCALLSCREEN_CALLHOLD_RESUME ",
							1);
	
					if (SmvMain.call_state == 4)
					{
						int rtnHoldCall = RegisterService.sipManager.HoldCall(AmcCommonManager.activeCallID, false, 0, null);
						Utils.writeLog( "[InCallScreen] rtnHoldCall (in UA_STATE_HOLD_SENDED) : "+rtnHoldCall, 1 );
						
						if (rtnHoldCall == 0)
						{					
							// 홀드 해제 상태로 변경
							InCallScreen.m_bHold = false;
							screen.dialog = new ProgressDialog( screen );
							// Progress Dialog 표시
							if( !screen.isFinishing() )	{
								Bundle bd = new Bundle();
								bd.putInt("toast_resource", R.string.dialog_hold_off_progress);
								screen.showDialog( 7, bd );
							}	
							screen.checkHoldTimeout(); //HOLD 메시지 타임아웃 처리 쓰레드
						}
						else {
							new Utils( SmvMain.mContext ).showToastById( R.string.toast_waiting_response, 1 );		// HOLD 메시지 전송 실패 시	
							InCallScreen.m_bHold = true;
						}
					}
					else {
						Utils.writeLog( "[InCallScreen] handleMessage UA_STATE_HOLD_SENDED SKIP state mismatch: "+SmvMain.call_state, 1 );
					}
				}catch( Exception e ){
					Utils.writeLog(e.toString(), 3);
					e.printStackTrace();
				}
	
				break;

			// A handover request is answered only while call_state is 3; other states ignore it.
			case 243:
				/******************************************
				 * SmartHandover 교환기로 부터  
				 * Voip 통화를 Mobile로 요청을 받았을때 Handler
				 *******************************************/
				Utils.writeLog("[InCallScreen] handleMessage MSG_INCALLSCREEN_TRANSFER_MOBILE SamrtHandover request", 1);
				
				try{
					if (SmvMain.call_state == 3)
					{
						screen.onSendInfo();						
					}
				}catch( Exception e ){
					Utils.writeLog(e.toString(), 3);
					e.printStackTrace();
				}
	
				break;
			// Routes audio to a wireless headset only when BT audio is not already on, call_state
			// is 2 or 3 and the cellular line is idle; setBTAudioOn(true) runs even if
			// setVoIPActive reports failure.
			case 600:
				/******************************************
				 * Wireless Headset 연결시 Mic 활성화
				 *******************************************/
				Utils.writeLog("[InCallScreen][JH_BT] handleMessage MSG_BLUETOOTH_HEADSET_CHECK request", 1);
				
				try{
					Utils.writeLog( "[InCallScreen][JH_BT] MSG_BLUETOOTH_HEADSET_CHECK [S] (what : " + msg.what + ")", 0 );
					Utils.writeLog( "[InCallScreen][JH_BT] AmcCommonManager.m_bBluetoothAudio : " + AmcCommonManager.m_bBluetoothAudio, 0 );
					Utils.writeLog( "[InCallScreen][JH_BT] SmvMain.call_state : " + SmvMain.call_state, 0 );
					Utils.writeLog( "[InCallScreen][JH_BT] AmcReceiver.getTelephonyManager().getCallState() : " + AmcCommonManager.getTm().getCallState(), 0 );
					if( !AmcCommonManager.m_bBluetoothAudio &&
						(SmvMain.call_state == 2 || SmvMain.call_state == 3) &&
						AmcCommonManager.getTm().getCallState() == TelephonyManager.CALL_STATE_IDLE) {
						
						if( SmvMain.sfWrapper.setVoIPActive( AmcCommonManager.caller ) )	Utils.writeLog( "[InCallScreen][JH_BT] setVoIPActive success. Caller: " + AmcCommonManager.caller, 1 );
						else Utils.writeLog( "[InCallScreen][JH_BT] setVoIPActive fail. Caller: " + AmcCommonManager.caller, 1 );
						
						SmvMain.sfWrapper.setBTAudioOn(true);					
					}
					Utils.writeLog( "[InCallScreen][JH_BT] MSG_BLUETOOTH_HEADSET_CHECK [E]", 0 );
				}catch( Exception e ){
					Utils.writeLog(e.toString(), 3);
					e.printStackTrace();
				}
	
				break;

			}
		} catch (Exception e) {
			Utils.writeLog("[InCallScreen] handleMessage ERROR (reason : " + e.toString() + ")", 3);
			e.printStackTrace();
		}

		Utils.writeLog("[InCallScreen] mHandler [E] (what : " + msg.what + ")", 0);
	}
}
