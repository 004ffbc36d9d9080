/*
 * Reacts to broadcasts sent while a call screen is up, picking the work by comparing the intent
 * action in onReceive. Each action updates shared static call and audio state kept in
 * InCallScreen, SmvMain and AmcCommonManager, such as the speaker flag, call_state and the caller
 * fields. It then shows that state on the held screen's views and routes audio through
 * Utils.setProximitySpeakerPath. Work that must happen later is posted as numbered messages on the
 * screen's handler or the main handler rather than done inline. An exception thrown while handling
 * any action is caught and logged at level 3, so later broadcasts are still handled.
 */
package com.bellevik.ui;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bellevik.sip.CallInfo;
import com.bellevik.sip.SipManager;
import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.LogoDownload;
import com.bellevik.util.Utils;

/**
 * Bound to one InCallScreen: instance state such as m_bLastSpeakerMode, the views and mHandler is
 * reached through that screen, while flags such as m_bSpeaker, headset and strFmcLoc are read as
 * statics of the class.
 */
class InCallScreenReceiver extends BroadcastReceiver {
	final InCallScreen inCallScreen;
	
	InCallScreenReceiver(InCallScreen inCallScreen) {
		this.inCallScreen = inCallScreen;
	}
	/**
	 * Compares the action with a fixed set of strings in one if/else chain, so at most one branch
	 * runs per broadcast. An action matching none is logged and otherwise ignored. A null action
	 * throws at the first equals and lands in the outer catch.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			
			Utils.writeLog("[InCallScreen] intentAction : "+ action, 2);
		
			if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
				Utils.writeLog("[InCallScreen]  ------------------------<<<< ACTION_HEADSET_PLUG >>>>------------------------",3);				

				// While Bluetooth audio is active, wired headset plug events are ignored
				// completely. That includes the speaker path change and the setSwingFreeByEvent
				// call at the end of this branch.
				if(!AmcCommonManager.m_bBluetoothAudio){
					// Only a state of 0 counts as unplugged. Any other value, including the -1
					// default when the extra is missing, sets bUserHeadphoneOn to true below.
					InCallScreen.headset = intent.getIntExtra("state", -1);
					Utils.writeLog("[InCallScreen] headset plug : " + InCallScreen.headset, 1);
					Utils.writeLog("[InCallScreen] rtnVol : " +SmvMain.mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL), 1);
					boolean bUserHeadphoneOn;
					if (InCallScreen.headset == 0) {
						bUserHeadphoneOn = false;
					} else {
						bUserHeadphoneOn = true;
					}
					
					Utils.writeLog("[InCallScreen] bUserHeadphoneOn : " + bUserHeadphoneOn , 1);

					// The wake lock is created here, or in the cover-closed branch if still
					// missing, and kept for reuse. The cover-closed branch calls isHeld() on
					// this same field.
					if (AmcCommonManager.mProximityWakeLock == null)
						AmcCommonManager.mProximityWakeLock = AmcCommonManager.getPm().newWakeLock(
								PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "SamsungMobileVoIP_Proximity_WakeLock");
					
					if(bUserHeadphoneOn){
						// Only the ringback2 resource is restarted by name; any other playing file
						// is left as it is.
						if (SmvMain.IsPlayingFile() && MediaPlayerService.m_nResource == R.raw.ringback2) {
							SmvMain.StartPlayFile("ringback2.ogg");
						}

						// The action string sent here matches the speaker_toggle_off branch
						// further down, which redraws the speaker button for the current
						// call_state.
						if (InCallScreen.m_bSpeaker)
						{
							Utils uUtils = new Utils(SmvMain.mContext);
							uUtils.sendBroadcasting("speaker_toggle_off");
						}
						inCallScreen.m_bLastSpeakerMode = InCallScreen.m_bSpeaker;
						Utils.writeLog("[InCallScreen] isSpeakerMode(when Headset ON) : " + inCallScreen.m_bLastSpeakerMode, 1);
						Utils.writeLog("[InCallScreen] m_bSpeaker(when Headset ON) : " + InCallScreen.m_bSpeaker, 1);
						InCallScreen.m_bSpeaker = false;
						Utils.writeLog("[InCallScreen] Intent.ACTION_HEADSET_PLUG Received bUserHeadphoneOn == true, m_bSpeaker = false", 0);
						Utils uUtils2 = new Utils(SmvMain.mContext);
						// Applies the now-false speaker flag to the path with mode argument 1.
						uUtils2.setProximitySpeakerPath(InCallScreen.m_bSpeaker, 1);
					}
					else {
						// Unplugging restores whatever speaker mode was saved at the last plug-in,
						// or the field's current value if no plug-in has happened on this screen.
						InCallScreen.m_bSpeaker = inCallScreen.m_bLastSpeakerMode;
						Utils.writeLog("[InCallScreen] isSpeakerMode(Headset OFF) : " + inCallScreen.m_bLastSpeakerMode, 1);
						Utils.writeLog("[InCallScreen] m_bSpeaker(Headset OFF) : " + InCallScreen.m_bSpeaker, 1);
						// When call_state is 1 and telephony reports an off-hook call, the
						// restored value is replaced by the AudioManager's actual speakerphone
						// state.
						if(SmvMain.call_state == 1 &&
								AmcCommonManager.getTm().getCallState() == TelephonyManager.CALL_STATE_OFFHOOK)
								InCallScreen.m_bSpeaker = SmvMain.mAudioManager.isSpeakerphoneOn();
							
						Utils.writeLog("[InCallScreen] isSpeakerMode(Headset OFF) : " + inCallScreen.m_bLastSpeakerMode, 1);
						Utils.writeLog("[InCallScreen] m_bSpeaker(Headset OFF) : " + InCallScreen.m_bSpeaker, 1);
						
						// With the speaker on, the path is set with mode 1. With it off, the path
						// is set with mode 0 only outside call_state 0, 1, 7 and 8. For example,
						// call_state 3 with the speaker off calls setProximitySpeakerPath(false,
						// 0), while call_state 1 changes nothing.
						if(InCallScreen.m_bSpeaker){
							Utils uUtils = new Utils(SmvMain.mContext);
							uUtils.sendBroadcasting("speaker_toggle_on");
							Utils uUtils2 = new Utils(SmvMain.mContext);
							uUtils2.setProximitySpeakerPath(InCallScreen.m_bSpeaker, 1);
						}
						else if (SmvMain.call_state != 0
							&& SmvMain.call_state != 8
							&& SmvMain.call_state != 7
							&& SmvMain.call_state != 1) {
							Utils uUtils2 = new Utils(SmvMain.mContext);
							uUtils2.setProximitySpeakerPath(InCallScreen.m_bSpeaker, 0);
						}
					
						if (SmvMain.IsPlayingFile() && MediaPlayerService.m_nResource == R.raw.ringback2) {
							SmvMain.StartPlayFile("ringback2.ogg");
						}

					}
					// Runs after either branch, passing the final speaker flag and the plug state.
					SmvMain.rs.setSwingFreeByEvent(InCallScreen.m_bSpeaker, false, bUserHeadphoneOn);
				}
			} else if (action.equals("finish_incall")) {
				// Missing extras default to reason 0 and false, so a bare finish_incall intent
				// takes the reason-0 path.
				int endCase = intent.getIntExtra("incall_end_reason", 0);
				boolean completedByUsersDirectly = intent.getBooleanExtra("incall_end_by_who", false);
				boolean bHangUpVoIP = intent.getBooleanExtra("incall_end_hangup_voip", false);
				Utils.writeLog("[InCallScreen] finish incallscreen reason : "+ endCase, 1);
				Utils.writeLog("[InCallScreen] finish incallscreen end click : "+ completedByUsersDirectly, 1);
				Utils.writeLog("[InCallScreen] finish incallscreen bHangUpVoIP : "+ bHangUpVoIP, 1);
				// The delay for message 203 stays 0 unless the disconnect-tone path below sets it.
				long endDelayMilli = 0;

				// Only reasons 0, 8 and 7 change anything; any other value is just logged.
				switch (endCase) {
				case 0:
					Utils.writeLog("[InCallScreen] end_case : UA_STATE_IDLE", 2);

					// setEnable receives the reason before the call_state check, so it runs even
					// when the rest of this case is skipped.
					inCallScreen.setEnable(endCase);
					// The tone and the delayed messages only run if call_state is already 0.
					// Otherwise only setEnable has run.
					if (SmvMain.call_state == 0) {

						if (SmvMain.IsPlayingFile())
							SmvMain.StopPlayFile();
						// The tone and delay apply only when the VoIP side did not hang up and
						// telephony is idle. With m_bUltari set, 203 follows after 1000 ms and 206
						// after 2000 ms; without it, after 2000 and 3000 ms. Either way 203 fires
						// 1000 ms before 206.
						if(!bHangUpVoIP){
							if(AmcCommonManager.getTm().getCallState() == TelephonyManager.CALL_STATE_IDLE){
								if(AmcCommonManager.m_bUltari){
									endDelayMilli = 1000;
								}else{
									endDelayMilli = 2000;
								}
								
								// When the INFO-request flag is set, the disconnect tone plays
								// only if the send_auto_answer_beep preference is true. When the
								// flag is clear, the tone always plays.
								if(SmvMain.m_bSendInfoRequestOkForBeepPlay){
									if ( AmcCommonManager.getUserSp().getBoolean("send_auto_answer_beep", false ) )
										SmvMain.StartPlayFile("disconnecttone.ogg");
									else
										Utils.writeLog("[InCallScreen] disconnecttone.ogg play skip(preference beep play false)", 2);
								}else{
									SmvMain.StartPlayFile("disconnecttone.ogg");
								}
							}
						}
						// Cleared on every reason-0 path with call_state 0, whether or not the
						// tone ran, so the next call starts with the flag unset.
						SmvMain.m_bSendInfoRequestOkForBeepPlay = false;
						inCallScreen.mHandler.sendEmptyMessageDelayed(203, endDelayMilli);
						
						if(AmcCommonManager.m_bUltari){
							Utils.writeLog("[InCallScreen][JH_DEBUG] Fast Call End", 0);
							inCallScreen.mHandler.sendEmptyMessageDelayed(206, 2000);
						}else{
							inCallScreen.mHandler.sendEmptyMessageDelayed(206, 3000);
						}
						
					}
					break;

				// Reason 8 overwrites call_state with 8 whatever its previous value, then enables
				// the screen for that state.
				case 8:

					Utils.writeLog("[InCallScreen] end_case : UA_STATE_CONN_FAIL", 2);

					SmvMain.call_state = 8;

					inCallScreen.setEnable(SmvMain.call_state);

					break;

				case 7:
					Utils.writeLog("[InCallScreen] end_case : UA_FORCE_CLOSE", 2);

					// A force close is ignored while call_state is 1. In every other state,
					// call_state is reset to 0 before the screen is finished.
					if (SmvMain.call_state != 1) {

						SmvMain.call_state = 0;

						inCallScreen.setEnable(SmvMain.call_state);

						if (SmvMain.IsPlayingFile())
							SmvMain.StopPlayFile();
						// The cover screen is told to finish only when its handler exists.
						if(InCallScreen.mSViewCoverScreenHandler != null)
							InCallScreen.mSViewCoverScreenHandler.sendEmptyMessage(SViewCoverScreen.FINISH_COVERVIEW);
						
						// Message 203 is still posted 2000 ms after finish() is requested.
						inCallScreen.finish();
						inCallScreen.mHandler.sendEmptyMessageDelayed(203, 2000);

					} else {

						Utils.writeLog("[InCallScreen] UA_FORCE_CLOSE Activity finish skip(Current State : UA_STATE_INCOMING_CALL)", 3);

					}

					break;

				default:
					Utils.writeLog("[InCallScreen] end_case : ETC Case", 0);
				}
			} else if (action.equals("incall_state")) {
				Utils.writeLog("[InCallScreen] ACTION_UA_STATE_INCALL Received. call_state : " + SmvMain.call_state + ", callInfoLst.size() : " + SipManager.callInfoLst.size(), 1);

				// Enables the screen for the current call_state before the caller details below
				// are filled in.
				inCallScreen.setEnable(SmvMain.call_state);

				Utils.writeLog("[InCallScreen] RegisterService.mRetryWaitingCall : " + RegisterService.mRetryWaitingCall, 1);
				// Posted with zero delay, so message 213 runs after this method returns rather
				// than inline.
				if(RegisterService.mRetryWaitingCall)
					inCallScreen.mHandler.sendEmptyMessageDelayed(213, 0);

				if (inCallScreen.dlgCallBack != null)
					inCallScreen.dlgCallBack.dismiss();

				// Three paths follow. Two entries are updated one by one, a single entry uses the
				// active call, and any other size (0 or more than 2) reuses the cached
				// caller_with_prefix and display_name.
				if (SipManager.callInfoLst.size() == 2) {
					// nothing to update while both calls still have status 4 or 5
					if (!(((SipManager.callInfoLst.getCallInfo(0).nStatus == 4) || (SipManager.callInfoLst.getCallInfo(0).nStatus == 5))
							&& ((SipManager.callInfoLst.getCallInfo(1).nStatus == 4) || (SipManager.callInfoLst.getCallInfo(1).nStatus == 5)))) {
						String number_on_top;
						String name_of_caller;

						// Each iteration overwrites caller and caller_with_prefix, so after the
						// loop they hold the last entry whose status led to a screen change.
						for (int i = 0; i < SipManager.callInfoLst.size(); i++) {
							RegisterService.printCallInfoList(i);
							
							CallInfo callInfo = SipManager.callInfoLst.getCallInfo(i);
							
							// recvType 0 receive, 1 send
							String strCID = callInfo.strPAIorDiversionID.trim();
							String strTID = callInfo.strToID;
							String strFID = callInfo.strFID;
							String dName = callInfo.strFromName.trim(); // displayname,
																		// caller_name
							int nStatus = callInfo.nStatus;
							int recvType = callInfo.nSendRecvStatus;

							// When INFO peer data exists, it replaces all four identity fields for
							// every entry in the list. Its values are not trimmed, unlike the ones
							// read from callInfo.
							if (RegisterService.mLastPeerInfoByINFOMsg != null) {
								strCID = RegisterService.mLastPeerInfoByINFOMsg.strPAIorDiversionID;
								strTID = RegisterService.mLastPeerInfoByINFOMsg.strToID;
								strFID = RegisterService.mLastPeerInfoByINFOMsg.strFID;
								dName = RegisterService.mLastPeerInfoByINFOMsg.strFromName;
							}

							// Number choice: a non-empty PAI/diversion ID wins. Otherwise an
							// outgoing call (recvType 1) uses the To ID and any other value uses
							// the From ID. For example, an empty CID with recvType 0 converts
							// strFID.
							if (!strCID.equals(""))
								number_on_top = new Utils(SmvMain.mContext).getIDToPhonenumber(strCID);
							else {
								if (recvType == 1)// send
									number_on_top = new Utils(SmvMain.mContext).getIDToPhonenumber(strTID);
								else
									number_on_top = new Utils(SmvMain.mContext).getIDToPhonenumber(strFID);
							}

							// Statuses 1 to 3 switch the screen to mode 3 and statuses 4 or 5 to
							// mode 2. Any other status leaves the screen unchanged for that entry.
							if ((nStatus == 3)
									|| (nStatus == 1)
									|| (nStatus == 2)) {
								name_of_caller = InCallScreen.getContactName(number_on_top, dName);

								// The display name is matched against "anonymous" ignoring case.
								// On a match the name is blanked and the caller fields receive the
								// localized anonymous string instead of the number.
								if (dName.equalsIgnoreCase("anonymous")) {
									name_of_caller = "";
									number_on_top = SmvMain.mContext.getString(R.string.anonymous);
								}
								AmcCommonManager.caller_with_prefix = number_on_top;
								AmcCommonManager.caller = number_on_top;

								inCallScreen.onScreenChange(3, name_of_caller, number_on_top);
							} else if ((nStatus == 4) || (nStatus == 5)) {
								name_of_caller = InCallScreen.getContactName(number_on_top, dName);

								if (dName.equalsIgnoreCase("anonymous")) {
									name_of_caller = "";
									number_on_top = SmvMain.mContext.getString(R.string.anonymous);
								}
								AmcCommonManager.caller_with_prefix = number_on_top;
								AmcCommonManager.caller = number_on_top;

								inCallScreen.onScreenChange(2, name_of_caller, number_on_top);
							}

						}
					}
				} else if (SipManager.callInfoLst.size() == 1) {
					String number_on_top = null;
					String name_of_caller = null;

					RegisterService.printCallInfoList(0);

					// call_state 10 or 11 hands off to onDispatchUIInfoUpdate and skips the
					// identity lookup, the caller fields and the chronometer update.
					switch (SmvMain.call_state) {
					case 10:
					case 11:

						inCallScreen.onDispatchUIInfoUpdate();
						break;
					default:
						Utils.writeLog("[InCallScreen] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);

						// Reads auto_prefix1 from the managed account preference file. It is
						// stored trimmed on the screen and is empty when unset.
						CustomSecureSharedPreference AccountsPreference = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);

						inCallScreen.strExternal =AccountsPreference.getString("auto_prefix1", "").trim();

						Utils.writeLog("[InCallScreen] [br] strExternal : " + inCallScreen.strExternal, 1);

						// The single entry is fetched by activeCallID, not by position 0.
						CallInfo callInfo = SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID);

						String strCID_incallstate = callInfo.strPAIorDiversionID.trim();
						String strTID_incallstate = callInfo.strToID;
						String strFID_incallstate = callInfo.strFID;
						String dName = callInfo.strFromName.trim();
						int recvType = callInfo.nSendRecvStatus;

						// The external ID is read only from callInfo; INFO peer data below does
						// not replace it.
						String strExtPCID = callInfo.strExtPCID;

						if (RegisterService.mLastPeerInfoByINFOMsg != null) {
							strCID_incallstate = RegisterService.mLastPeerInfoByINFOMsg.strPAIorDiversionID;
							strTID_incallstate = RegisterService.mLastPeerInfoByINFOMsg.strToID;
							strFID_incallstate = RegisterService.mLastPeerInfoByINFOMsg.strFID;
							dName = RegisterService.mLastPeerInfoByINFOMsg.strFromName;
						}

						if (!strCID_incallstate.equals(""))
							number_on_top = new Utils(SmvMain.mContext).getIDToPhonenumber(strCID_incallstate);
						else {
							if (recvType == 1)// send
								number_on_top = new Utils(SmvMain.mContext).getIDToPhonenumber(strTID_incallstate);
							else
								number_on_top = new Utils(SmvMain.mContext).getIDToPhonenumber(strFID_incallstate);
						}
						
						Utils.writeLog("[InCallScreen] [br] number : " + number_on_top, 1);
						name_of_caller = InCallScreen.getContactName(number_on_top, dName);

						if (dName.equalsIgnoreCase("anonymous")) {
							name_of_caller = "";
							number_on_top = SmvMain.mContext.getString(R.string.anonymous);
						}

						AmcCommonManager.caller_with_prefix = number_on_top;
						AmcCommonManager.caller = number_on_top;

						// A non-empty external ID is shown in place of the number, while the
						// caller fields still hold number_on_top.
						if(strExtPCID == null || strExtPCID.isEmpty()){
							inCallScreen.onScreenChange(1, name_of_caller, number_on_top);
						}else  {
							inCallScreen.onScreenChange(1, name_of_caller, strExtPCID);
						}
						
						// The chronometer and secure icon are updated only for call states other
						// than 1 and 2. The secure icon is visible exactly when m_nCrypt is
						// nonzero.
						if(SmvMain.call_state != 2 && SmvMain.call_state != 1) {
							InCallScreen.mChronometer.setVisibility(View.VISIBLE);
							if(RegisterService.m_nCrypt != 0)
								inCallScreen.ivSecureImg.setVisibility(View.VISIBLE);				
							else
								inCallScreen.ivSecureImg.setVisibility(View.GONE);
						}
						break;
					}
				}else {
					Utils.writeLog("[InCallScreen] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);

					CustomSecureSharedPreference AccountsPreference = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);

					// Same prefix read as the single-call path, stored for the screen even though
					// the caller comes from the cached fields.
					inCallScreen.strExternal =AccountsPreference.getString("auto_prefix1", "").trim();

					Utils.writeLog("[InCallScreen] [br] strExternal : " + inCallScreen.strExternal, 1);

					String number_on_top = AmcCommonManager.caller_with_prefix;
					Utils.writeLog("[InCallScreen] [br] number : " + number_on_top, 1);
					String name_of_caller = InCallScreen.getContactName(number_on_top, InCallScreen.display_name); 

					inCallScreen.onScreenChange(1, name_of_caller, number_on_top);
				}
				
				// The network label runs after every size branch, including the 10/11 hand-off.
				// strFmcLoc "1" shows Wi-Fi, "2" shows LTE, and any other value clears the label.
				if(InCallScreen.strFmcLoc.equalsIgnoreCase("1"))
					inCallScreen.tvNetmode.setText("Wi-Fi");
				else if(InCallScreen.strFmcLoc.equalsIgnoreCase("2"))
					inCallScreen.tvNetmode.setText("LTE");
				else	
					inCallScreen.tvNetmode.setText("");
	    	}else if (action.equals("incall_state_debugview1")) {
	    		Log.d("SMV", "[InCallScreen] ACTION_UA_STATE_INCALL_DEBUGVIEW1");
	    		// An empty debugview1 text also clears views 2 and 3, without changing their
	    		// visibility.
	    		String showinfo = intent.getStringExtra("debugview1");
	    		if (inCallScreen.tvDebugView1 != null){
	    			inCallScreen.tvDebugView1.setVisibility(View.VISIBLE);
	    			inCallScreen.tvDebugView1.setText(showinfo);
	    		}
	    		if (showinfo.isEmpty()){
	    			if (inCallScreen.tvDebugView2 != null)
	    				inCallScreen.tvDebugView2.setText(showinfo);
	    			if (inCallScreen.tvDebugView3 != null)
	    				inCallScreen.tvDebugView3.setText(showinfo);
	    		}
	    	}else if (action.equals("incall_state_debugview2")) {
	    		Log.d("SMV", "[InCallScreen] ACTION_UA_STATE_INCALL_DEBUGVIEW2");
	    		// Each debug view is touched only when it exists, and is made visible before its
	    		// text is set.
	    		String showinfo = intent.getStringExtra("debugview2");
	    		if (inCallScreen.tvDebugView2 != null){
	    			inCallScreen.tvDebugView2.setVisibility(View.VISIBLE);
	    			inCallScreen.tvDebugView2.setText(showinfo);
	    		}	
	    	}else if (action.equals("incall_state_debugview3")) {
	    		Log.d("SMV", "[InCallScreen] ACTION_UA_STATE_INCALL_DEBUGVIEW3");
	    		String showinfo = intent.getStringExtra("debugview3");
	    		if (inCallScreen.tvDebugView3 != null){
	    			inCallScreen.tvDebugView3.setVisibility(View.VISIBLE);
	    			inCallScreen.tvDebugView3.setText(showinfo);
	    		}	
	    	}else if (action.equals("speaker_toggle_on")) {
	    		Utils.writeLog("[InCallScreen] ACTION_SPEAKER_TOGGLE_ON Received. call_state : " + SmvMain.call_state, 1);
				// Only the button's look changes; m_bSpeaker is not touched here. States 3 and 2
				// get the on drawable, states 4 to 6 are dimmed to 0.5 alpha, and other states are
				// left alone.
				if (SmvMain.call_state == 3
						|| SmvMain.call_state == 2) {
	    			inCallScreen.btnSpeaker.setBackgroundResource(R.drawable.selector_slide_btn_speaker_on);
	    		}else if (SmvMain.call_state == 4
						|| SmvMain.call_state == 5
						|| SmvMain.call_state == 6) {
	    			InCallScreen.setAlphaBlending(inCallScreen.btnSpeaker, true, 0.5f);
	    		}
	    	}else if (action.equals("speaker_toggle_off")) {
	    		Utils.writeLog("[InCallScreen] ACTION_SPEAKER_TOGGLE_OFF Received. call_state : " + SmvMain.call_state, 1);
				// Mirrors the toggle-on branch with the off drawable. States 4 to 6 receive the
				// same 0.5 alpha as on, so on and off look alike there.
				if (SmvMain.call_state == 3
						|| SmvMain.call_state == 2) {
	    			inCallScreen.btnSpeaker.setBackgroundResource(R.drawable.selector_slide_btn_speaker_off);
	    		}else if (SmvMain.call_state == 4
						|| SmvMain.call_state == 5
						|| SmvMain.call_state == 6) {
	    			InCallScreen.setAlphaBlending(inCallScreen.btnSpeaker, true, 0.5f);
	    		}
	    	}else if (action.equals("bluetooth_state_change")) {
	    		Utils.writeLog("[InCallScreen] ACTION_BLUETOOTH_STATE_CHANGE Received. m_bBluetoothAudio : " + AmcCommonManager.m_bBluetoothAudio, 1);
				// Called with the speaker flag as it was before this event, ahead of any change
				// made below.
				SmvMain.rs.setSwingFree(SmvMain.mAudioManager, InCallScreen.m_bSpeaker, true);
	    		// With Bluetooth audio active, the speaker is forced off and the path is reapplied
	    		// with mode 1, whether or not the speaker had been on.
	    		if(AmcCommonManager.m_bBluetoothAudio){ 
	    			if(InCallScreen.m_bSpeaker){
	    				InCallScreen.m_bSpeaker=false;
	    				inCallScreen.btnSpeaker.setBackgroundResource(R.drawable.selector_slide_btn_speaker_off);
	    				Utils.writeLog("[InCallScreen] ACTION_BLUETOOTH_STATE_CHANGE received m_bSpeaker is changed false", 0);

	    			}
	    			Utils uUtils2 = new Utils(SmvMain.mContext);
					uUtils2.setProximitySpeakerPath(InCallScreen.m_bSpeaker, 1);
					
					if (SmvMain.IsPlayingFile() && MediaPlayerService.m_nResource == R.raw.ringback2) {
						SmvMain.StartPlayFile("ringback2.ogg");
					}

		    		inCallScreen.btnBT.setBackgroundResource(R.drawable.selector_slide_btn_headset_on);// highlight
		    		
	    		}else{
	    			inCallScreen.btnBT.setBackgroundResource(R.drawable.selector_slide_btn_headset_off);
	    			
					// With the speaker flag on, the path and button are reapplied only when the
					// AudioManager reports the speakerphone as off.
					if(InCallScreen.m_bSpeaker){
						if(!SmvMain.mAudioManager.isSpeakerphoneOn())
						{
							inCallScreen.btnSpeaker.setBackgroundResource(R.drawable.selector_slide_btn_speaker_on);
							Utils uUtils2 = new Utils(SmvMain.mContext);
							uUtils2.setProximitySpeakerPath(InCallScreen.m_bSpeaker, 1);
							
							if (SmvMain.IsPlayingFile() && MediaPlayerService.m_nResource == R.raw.ringback2) {
								SmvMain.StartPlayFile("ringback2.ogg");
							}
						}
					}else{
						// With the speaker off, a wired headset gets mode 1. Otherwise mode 0 is
						// used, except in call_state 0, 1, 7 or 8, where nothing is changed.
						if(SmvMain.mAudioManager.isWiredHeadsetOn())
						{
							Utils uUtils2 = new Utils(SmvMain.mContext);
							uUtils2.setProximitySpeakerPath(InCallScreen.m_bSpeaker, 1);
						}
						else{
							switch(SmvMain.call_state){
							case 0:
							case 1:
							case 7:
							case 8:
								Utils.writeLog("[InCallScreen] setProximitySpeakerPath skip(call state is idle or incomingcall)", 2);
								break;
							default:
								Utils uUtils2 = new Utils(SmvMain.mContext);
								uUtils2.setProximitySpeakerPath(InCallScreen.m_bSpeaker, 0);
								break;
							}
						}
					}

	    			// One-shot check: the flag is cleared before posting, so later Bluetooth-off
	    			// events do nothing until something sets it again. removeMessages keeps only
	    			// one message 600 queued, due 300 ms later.
	    			if(AmcCommonManager.mNeedToBTHeadsetCheck)
	    			{
	    				AmcCommonManager.mNeedToBTHeadsetCheck = false;
	    				Utils.writeLog("[InCallScreen] Check Bluetooth Headset Once", 2);
	    				inCallScreen.mHandler.removeMessages(600);
	    				inCallScreen.mHandler.sendEmptyMessageDelayed(600,300);
	    			}
	    		}
	    	}else if (action.equals("end_hold_on_progress")) {
	    		Utils.writeLog("[InCallScreen] ACTION_END_HOLD_ON_PROGRESS Received. removeDialog(DIALOG_HOLD_ON_PROGRESS)", 1);
	    		// Each progress-ending action dismisses the shared dialog field and then removes
	    		// its own dialog id: 6, 7, 500 or 9.
	    		if (inCallScreen.dialog != null) {
	    			inCallScreen.dialog.dismiss();
	    		}
	    		inCallScreen.removeDialog(6);
	    	}else if (action.equals("end_hold_off_progress")) {
	    		Utils.writeLog("[InCallScreen] ACTION_END_HOLD_OFF_PROGRESS Received. removeDialog(DIALOG_HOLD_OFF_PROGRESS)", 1);
	    		if (inCallScreen.dialog != null) {
	    			inCallScreen.dialog.dismiss();
	    		}
	    		inCallScreen.removeDialog(7);
	    	}else if (action.equals("system_record_progress_timeout")) {
	    		Utils.writeLog("[InCallScreen] ACTION_SYSTEM_RECORD_PROGRESS_TIMEOUT Received. removeDialog(DIALOG_SYSTEM_RECORD_PROGRESS)", 1);
	    		if (inCallScreen.dialog != null) {
	    			inCallScreen.dialog.dismiss();
	    		}
	    		inCallScreen.removeDialog(500);
	    	}else if (action.equals("end_request_callback_progress")) {
	    		Utils.writeLog("[InCallScreen] ACTION_END_REQUEST_CALLBACK_PROGRESS Received. removeDialog(DIALOG_CALLBACK_REQUEST)", 1);
	    		if (inCallScreen.dialog != null) {
	    			inCallScreen.dialog.dismiss();
	    		}
	    		inCallScreen.removeDialog(9);
	    	}else if(action.equals("action_start_record")){
	    		AmcReceiver.writeLog("[InCallScreen][Permission] ACTION_START_RECORD Received", 1);
	    		// Recording is started through the screen's record button handler, the same entry
	    		// point as a button press.
	    		inCallScreen.onBtnRecord();
	    	}else if(action.equals("action_stop_record")){
	    		Utils.writeLog("[InCallScreen] ACTION_STOP_RECORD Received", 1);
	    		inCallScreen.btnRecord.setBackgroundResource(R.drawable.selector_slide_btn_record_off);
	    		inCallScreen.btnRecord.setText(R.string.labelStartRecord);
	    		// The record panel is hidden only when neither system recording nor regular
	    		// recording is active.
	    		if(inCallScreen.mRecordPanel != null && !InCallScreen.m_bSystemRecord && !InCallScreen.m_bRecord){
	    			inCallScreen.mRecordPanel.setVisibility(View.INVISIBLE);
	    		}
	    	}else if(action.equals("action_systemrecord_success")){
	    		// The type extra is expected to be start, stop or fail. A display extra of "true"
	    		// forces the record panel visible.
	    		String strRecordType = intent.getStringExtra("system_record_extra_type");
	    		String strRecordDisplay = intent.getStringExtra("system_record_extra_display");
	    		Utils.writeLog("[InCallScreen] ACTION_SYSTEMRECORD_SUCCESS Received, strRecordType:" + strRecordType + ", strRecordDisplay:" + strRecordDisplay, 1);
	    		if(strRecordType.equalsIgnoreCase("start")){
	    			inCallScreen.btnSystemRecord.setBackgroundResource(R.drawable.selector_slide_btn_systemrecord_on);
	    			inCallScreen.btnSystemRecord.setText(R.string.labelStopRecord);
	    			
	    			// With display "true" the panel is shown. Otherwise it is hidden unless a
	    			// regular recording is running.
	    			if(strRecordDisplay.equalsIgnoreCase("true")){
		    			inCallScreen.mRecordPanel.setVisibility(View.VISIBLE);
		    		}else if(!InCallScreen.m_bRecord){
		    			inCallScreen.mRecordPanel.setVisibility(View.INVISIBLE);
		    		}
	    			InCallScreen.m_bSystemRecord = true;
                }else if(strRecordType.equalsIgnoreCase("stop")){
                	inCallScreen.btnSystemRecord.setBackgroundResource(R.drawable.selector_slide_btn_systemrecord_off);
                	inCallScreen.btnSystemRecord.setText(R.string.labelStartSystemRecord);
                	
                	if(strRecordDisplay.equalsIgnoreCase("true")){
		    			inCallScreen.mRecordPanel.setVisibility(View.VISIBLE);
		    		}else if(!InCallScreen.m_bRecord){
		    			inCallScreen.mRecordPanel.setVisibility(View.INVISIBLE);
		    		}
                	InCallScreen.m_bSystemRecord = false;
	    		}else if(strRecordType.equalsIgnoreCase("fail")){
	    			// On failure, message 79 goes to the main handler carrying the request-failed
	    			// string as arg1 and 1 as arg2. The buttons and m_bSystemRecord are left
	    			// unchanged.
	    			Message msg = new Message();
	    			msg.what = 79;
	    			msg.arg1 = R.string.toast_request_fail;
	    			msg.arg2 = 1;
	    			SmvMain.mMainHandler.sendMessage(msg);
	    		}
	    		
	    		// Dialog 500 is removed for every type, including unrecognized ones.
	    		if (inCallScreen.dialog != null) {
	    			inCallScreen.dialog.dismiss();
	    		}
	    		inCallScreen.removeDialog(500);
                
	    	}else if (action.equals("action_ui_hdvoice")) {
	    		Utils.writeLog("[InCallScreen] ACTION_UI_HDVOICE Received", 1);
	    		Utils.writeLog("[InCallScreen] SNAEAndroid_getCodecFrequence() : " + SmvMain.rs.SNAEAndroid_getCodecFrequence(), 1);
	    		
	    		if ( inCallScreen.ivHDVoiceIcon != null ) {
	    			// With m_HideLogo set, the icon's visibility is left as it is.
	    			if(AmcCommonManager.m_HideLogo){
	    				Utils.writeLog("[InCallScreen] No need to display HDVoiceIcon.", 2);
	    			}else{
			    		inCallScreen.ivHDVoiceIcon.setVisibility(View.VISIBLE);
			    		Drawable background = inCallScreen.ivHDVoiceIcon.getBackground();
			    		// Codec frequencies above 8000 draw the icon fully opaque (alpha 255);
			    		// 8000 or below draw it faded (75). For example, 16000 gives 255 and 8000
			    		// gives 75.
			    		if(SmvMain.rs.SNAEAndroid_getCodecFrequence() > 8000){
			    			background.setAlpha(255);
			    		} else {
			    			background.setAlpha(75);
			    		}
	    			}
	    		} else {
	    			Utils.writeLog("[InCallScreen] ivHDVoiceIcon is null", 2);
	    		}
	    	}else if (action.equals("action_speaker_path_change")){ 
	    		Utils.writeLog("[InCallScreen] ACTION_SPEAKER_PATH_CHANGE Received. call SetWaveOutPath(" + InCallScreen.m_bSpeaker + ", false)", 1);
	    		// The inner catch logs a path-specific message. Either way the exception does not
	    		// leave this branch.
	    		try{
	    			InCallScreen.SetWaveOutPath(InCallScreen.m_bSpeaker, false);
	    		}catch(Exception e){
	    			e.printStackTrace();
	    			Utils.writeLog("[InCallScreen] Speaker path change error : " + e.toString() ,3);
	    		}
	    	}else if(action.equals("com.samsung.cover.OPEN")){//Cover Feature
	    		boolean coverOpen = intent.getBooleanExtra("coverOpen", false);		
				Utils.writeLog("[InCallScreen] ACTION_COVER_OPEN (state : " + coverOpen + ")", 1);
				
				// Only off-hook and idle telephony states act; while ringing, the cover event is
				// only logged.
				switch(AmcCommonManager.getTm().getCallState()){
				case TelephonyManager.CALL_STATE_OFFHOOK:
				case TelephonyManager.CALL_STATE_IDLE:
					// A closed cover starts the cover-screen service and takes the proximity wake
					// lock.
					if(!coverOpen){
						Intent CoverScreenService = new Intent(SmvMain.mContext, SViewCoverScreen.class);
						ActivityManager am = (ActivityManager)inCallScreen.getSystemService(Context.ACTIVITY_SERVICE);
						// bCallWait is true only when the top activity is the call-wait popup, the
						// cover is the large size, and no call-wait reject is pending. A pending
						// reject is consumed here by resetting it to false.
						ComponentName topActivity = am.getRunningTasks(1).get(0).topActivity;
						
						if(topActivity.getClassName().equals(com.bellevik.ui.CallwaitPopupActivity.class.getName())){
							if(SViewCoverScreen.isLargeSizeSCoverScreen()){
								if(InCallScreen.isCallwaitReject){
									CoverScreenService.putExtra("bCallWait", false);
									InCallScreen.isCallwaitReject = false;
								}else{
									CoverScreenService.putExtra("bCallWait", true);
								}
							}else{
								CoverScreenService.putExtra("bCallWait", false);
							}
							SmvMain.mContext.startService(CoverScreenService);
						}else{
							CoverScreenService.putExtra("bCallWait", false);
							SmvMain.mContext.startService(CoverScreenService);
						}
						
						if (AmcCommonManager.mProximityWakeLock == null)
							AmcCommonManager.mProximityWakeLock = AmcCommonManager.getPm().newWakeLock(
									PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "SamsungMobileVoIP_Proximity_WakeLock");
						// Passes 1 together with the lock's current held state.
						AmcCommonManager.setProximityWakeLock(1, AmcCommonManager.mProximityWakeLock, AmcCommonManager.mProximityWakeLock.isHeld());
						
						SmvMain.mMainHandler.sendEmptyMessageDelayed(68, 500);
					}else{
						// An opened cover re-enables the clock view only when telephony is idle
						// and call_state is 0, 7 or 8. It then stops the cover service, posts
						// message 218 after 100 ms and resets the proximity sensor.
						switch(AmcCommonManager.getTm().getCallState()){
						case TelephonyManager.CALL_STATE_IDLE:
							switch(SmvMain.call_state){
							case 0:
							case 7:
							case 8:
								SViewCoverScreen.setClockViewDisable(false);
								break;
							}
						}
						Intent CoverScreenService = new Intent(SmvMain.mContext, SViewCoverScreen.class);
						SmvMain.mContext.stopService(CoverScreenService);							
						
						inCallScreen.mHandler.sendEmptyMessageDelayed(218,100);
						inCallScreen.setProximitySensor();
					}
					break;
				}
			} else if (action.equals("action_logo_bitmap"))
			{
				Utils.writeLog("[InCallScreen] ----- ACTION_LOGO_BITMAP -----",0);
				
				// The return leaves onReceive, so no logo is set while call_state is 0, 7 or 8.
				switch(SmvMain.call_state){
				case 0:
				case 7:
				case 8:
					Utils.writeLog("[InCallScreen] Logo setting skip(Call State Idle)", 2);
					return;
				}
				
				LogoDownload logo = new LogoDownload();
				// Register types 2 and 3 try the public logo before the private one, and type 1
				// tries private before public; other types change nothing. A found file replaces
				// the main logo with no_logo_title and goes into the second icon, scaled to that
				// view's current width and height, with its parent made visible.
				switch( SmvMain.m_nRegisterType ){
				case 2:
				case 3:
					if(logo.isLogoFileExists("public_logo.png")){
						inCallScreen.ivLogo.setImageResource(R.drawable.no_logo_title);
						inCallScreen.ivSecondIcon.setImageBitmap(logo.getLogoFile("public_logo.png", inCallScreen.ivSecondIcon.getWidth(), inCallScreen.ivSecondIcon.getHeight()));
						((ViewGroup)inCallScreen.ivSecondIcon.getParent()).setVisibility(View.VISIBLE);
					}else if(logo.isLogoFileExists("private_logo.png")){
						inCallScreen.ivLogo.setImageResource(R.drawable.no_logo_title);
						inCallScreen.ivSecondIcon.setImageBitmap(logo.getLogoFile("private_logo.png", inCallScreen.ivSecondIcon.getWidth(), inCallScreen.ivSecondIcon.getHeight()));
						((ViewGroup)inCallScreen.ivSecondIcon.getParent()).setVisibility(View.VISIBLE);
					}else{
						// With neither file present, the main logo is hidden when m_HideLogo is
						// set and shows the built-in default otherwise.
						if(AmcCommonManager.m_HideLogo){
							inCallScreen.ivLogo.setVisibility(View.INVISIBLE);						
						}else{							
							inCallScreen.ivLogo.setImageResource(R.drawable.wireless_enterprise_logo);
						}
					}
					break;
				case 1:
					if(logo.isLogoFileExists("private_logo.png")){
						inCallScreen.ivLogo.setImageResource(R.drawable.no_logo_title);
						inCallScreen.ivSecondIcon.setImageBitmap(logo.getLogoFile("private_logo.png", inCallScreen.ivSecondIcon.getWidth(), inCallScreen.ivSecondIcon.getHeight()));
						((ViewGroup)inCallScreen.ivSecondIcon.getParent()).setVisibility(View.VISIBLE);
					}else if(logo.isLogoFileExists("public_logo.png")){
						inCallScreen.ivLogo.setImageResource(R.drawable.no_logo_title);
						inCallScreen.ivSecondIcon.setImageBitmap(logo.getLogoFile("public_logo.png", inCallScreen.ivSecondIcon.getWidth(), inCallScreen.ivSecondIcon.getHeight()));
						((ViewGroup)inCallScreen.ivSecondIcon.getParent()).setVisibility(View.VISIBLE);
					}else{
						if(AmcCommonManager.m_HideLogo){
							inCallScreen.ivLogo.setVisibility(View.INVISIBLE);						
						}else{							
							inCallScreen.ivLogo.setImageResource(R.drawable.wireless_enterprise_logo);
						}
					}
					break;
				default:
					break;
				}
			}else if (action.equals("action_end_call")) {
				Utils.writeLog("[InCallScreen] ACTION_END_CALL Received. sendMessage(MSG_INCALLSCREEN_END_CLICK)", 1);
				// The end-call click is posted as message 200 rather than handled here.
				inCallScreen.mHandler.sendEmptyMessage(200);
			} else if (action.equals("action_smarthandover_lte")) {
				Utils.writeLog("[InCallScreen] ACTION_SMARTHANDOVER_LTE Received. onCheckHIPRIServiceStartStopByHandover", 1);
				AmcCommonManager.onCheckHIPRIServiceStartStopByHandover(SmvMain.mContext);
			} else if (action.equals("action_smarthandover_3gcvcc")) {
				Utils.writeLog("[InCallScreen] ACTION_SMARTHANDOVER_3GVCC Received. sendMessage MSG_INCALLSCREEN_TRANSFER_MOBILE", 1);
				// Transfer to mobile is posted as message 243 on the screen's handler.
				inCallScreen.mHandler.sendEmptyMessage(243);
			}
		} catch (Exception e) {
			Utils.writeLog("[InCallScreen] onReceive ERROR (reason : " + e.toString() + ")", 3);
			e.printStackTrace();
		}
	}
	
}
