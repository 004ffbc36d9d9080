package com.bellevik.ui;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import com.bellevik.sip.MCS_MSG;
import com.bellevik.sip.RECEIVED_INVITE_INFO;
import com.bellevik.sip.SipManager;
import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;

public class RegisterService extends Service implements UIConstants, UIInterface{

	public static boolean m_is180 = false;
	public static boolean m_is183 = false;
	public static int m_callFailReason = 0;
	
	static Handler UIHandler = null;
	static Message reasonMessage = null;
	
	public static com.bellevik.sip.SipManager sipManager = null;
	public static boolean m_isDuplicatedAudioInfo=false;
	
	/**
	 * Maps a call stack to a node name. With sip_division "node_1", stack 0 gives "node_1" and
	 * every other stack gives "node_0". Otherwise stack 0 gives "node_0" and the rest give
	 * "node_1". On error it returns "node_0".
	 */
	public static String getCurrentCallNodeIndex(int currentCallStack){
		Utils.writeLog("[RegisterService] currentCallStack : " + currentCallStack, 0);

		String strNodeIndex = "node_0";
		try{
			String strDivision = AmcCommonManager.getGlobalSp().getString("sip_division", "");
			
			if(strDivision.equalsIgnoreCase("node_1")){
				
				if(currentCallStack == 0){
					strNodeIndex = "node_1";
				}else{
					strNodeIndex = "node_0";
				}
				
			}else{
				if(currentCallStack == 0){
					strNodeIndex = "node_0";
				}else{
					strNodeIndex = "node_1";
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			com.bellevik.util.Utils.writeLog("[RegisterService] getCurrentCallNodeIndex() error : " + e.toString(), 3);
		}
		
		com.bellevik.util.Utils.writeLog("[RegisterService] getCurrentCallNodeIndex() return : " + strNodeIndex, 0);

		return strNodeIndex;
	}
	
	/**
	 * Handles 200 OK for a received or sent INVITE. Returns false when the call ID is not in the
	 * list or any step throws, and true otherwise.
	 */
	final boolean msgCallInvite200(MCS_MSG msg) {try{
		com.bellevik.util.Utils.writeLog("[RegisterService] addMessage : MCS_CALL_RCV_INVITE_200 & MCS_CALL_SND_INVITE_200", 2);
		
		// A param of another type throws here and the method returns false.
		final RECEIVED_INVITE_INFO obj = (RECEIVED_INVITE_INFO) msg.param;
		
		// check whether the call ID is in the call list
		boolean bFlag = false;
		for (int i = 0; i < SipManager.callInfoLst.size(); i++) {
			if (SipManager.callInfoLst.getCallInfo(i).strCallID == obj.strCallID) {
				bFlag = true;
				break;
			}
		}
		
		if (!bFlag) {
			com.bellevik.util.Utils.writeLog("[RegisterService] msgCallInvite200 skip(Not equal callID)",
					2);
			return false;
		}

		com.bellevik.util.Utils.writeLog("[RegisterService] obj.strCallID : " + obj.strCallID,
				1);
		com.bellevik.util.Utils.writeLog("[RegisterService] obj.strFID : " + obj.strFID,
				1);
		com.bellevik.util.Utils.writeLog("[RegisterService] obj.strToID : " + obj.strToID,
				1);
		com.bellevik.util.Utils.writeLog("[RegisterService] obj.btFromName : " + obj.strFromName,
				1);
		com.bellevik.util.Utils.writeLog("[RegisterService] obj.strSubEtc : " + obj.strSubEtc,
				1);
		com.bellevik.util.Utils.writeLog("[RegisterService] obj.strSessionExpire : " + obj.strSessionExpire,
				1);
		com.bellevik.util.Utils.writeLog("[RegisterService] obj.strMinse : " + obj.strMinse,
				1);                    
		com.bellevik.util.Utils.writeLog("[RegisterService] obj.strPAIorDiversionID : " + obj.strPAIorDiversionID,
				1);
		com.bellevik.util.Utils.writeLog("[RegisterService] obj.strCallInfo : " + obj.strCallInfo,
				1);
		com.bellevik.util.Utils.writeLog("[RegisterService] obj.strExtPCID : " + obj.strExtPCID,
				1);
		
		com.bellevik.util.Utils amw = new com.bellevik.util.Utils(
				SmvMain.mContext);
		InCallScreen.strFmcLoc = amw
				.getCallinfoFmcLocParsing(obj.strCallInfo);

		AmcCommonManager.m_showCIDNumber = amw
				.getCallinfoNoCidParsing(obj.strCallID);
		// When the CID may not be saved, the call-log entry is marked "false". The key is
		// strExtPCID when it is non-empty, otherwise strFID.
		if (!AmcCommonManager.m_showCIDNumber) {
			if (obj.strExtPCID != null && !obj.strExtPCID.isEmpty()) {
				AmcCommonManager.CalllogDelMap.put(obj.strExtPCID, "false");
				com.bellevik.util.Utils
						.writeLog(
								"[RegisterService][CallLog] Not allowed to save CID number(CALLINVITE200): "
										+ obj.strExtPCID,
								1);
			} else {
				AmcCommonManager.CalllogDelMap.put(obj.strFID, "false");
				com.bellevik.util.Utils
						.writeLog(
								"[RegisterService][CallLog] Not allowed to save CID number(CALLINVITE200): "
										+ obj.strFID, 1);
			}
		}

		com.bellevik.util.Utils.writeLog("[RegisterService] INVITE_200(Connect_Ok)",
				0);
		
		SmvMain.wanted_call_state = 3;
		
		AmcCommonManager.activeCallID = obj.strCallID;
		// Only the single-call case fills an empty callId. An ID that is already set is never
		// overwritten.
		if (AmcCommonManager.ccCall != null && SipManager.callInfoLst.size() == 1 && AmcCommonManager.ccCall.callId.equals("")) {
			AmcCommonManager.ccCall.callId = AmcCommonManager.activeCallID;
		}
		if (AmcCommonManager.ccCall_second != null && SipManager.callInfoLst.size() == 1 && AmcCommonManager.ccCall_second.callId.equals("")) {
			AmcCommonManager.ccCall_second.callId = AmcCommonManager.activeCallID;
		}
		setChangeUserInfo(obj, false);
		SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus = 3;
		// Message ID 1102 sets nSendRecvStatus to 1; every other ID sets 2.
		if(msg.nMessageID == 1102)SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus = 1;
		else SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus = 2;
		// Only the part before the first ';' is used, e.g. "1800;refresher=uac" gives 1800. An
		// empty first part sets no alarm. A non-numeric part throws, which is caught below and
		// returns false, so the later steps are skipped.
		if (obj.strSessionExpire != null) {
			String strTime[] = obj.strSessionExpire.split(";");
			com.bellevik.util.Utils
					.writeLog(
							"[RegisterService] Session Expire(sec) : "
									+ strTime[0],
							1);
			if (!strTime[0].equals(""))
				setUpdateMessageAlarm(Integer.valueOf(strTime[0]));
		}

		m_callFailReason = 0;
		AmcCommonManager.m_bEndReturn = false;
		SmvMain.rs.SetMute(false);

		// Playback keeps going only while the outgoing resource is playing.
		if(SmvMain.IsPlayingFile() && MediaPlayerService.m_nResource != R.raw.outgoing){
			SmvMain.StopPlayFile();
		}

		if (m_is180) {
			// 180 Ringing
			m_is180 = false;
		}

		// Both flags are reset in every case. Audio is stopped only when the audio info was not a
		// duplicate.
		if (m_is183) {
			// 183 Session Progress
			if(!m_isDuplicatedAudioInfo) SmvMain.rs.StopAudioSNAE();
			m_is183 = false;
		}

		// Auto answer is read again on each connect. MODE_MULTI_PROCESS lets a value written by
		// another process be seen.
		SharedPreferences spref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE|Context.MODE_MULTI_PROCESS);
		AmcCommonManager.bAutoAnswer = spref.getBoolean(
				"auto_answer", false);

		if (!AmcCommonManager.bAutoAnswer
				&& !AmcCommonManager.bCallinfoAutoAnswer
				&& !AmcCommonManager.bCallinfoAutoAnswerPurpose) {
		} else {
			setInCallValues(AmcCommonManager.callLogNumber,
					InCallScreen.display_name);

		}

		// The audio path is started here only when telephony is not off-hook and the audio mode is
		// not MODE_IN_CALL. Otherwise CallStartTask runs on its own thread.
		if (AmcCommonManager.getTm().getCallState() != TelephonyManager.CALL_STATE_OFFHOOK
				&& SmvMain.mAudioManager.getMode() != AudioManager.MODE_IN_CALL) { 
			
			//NXP
			if(SmvMain.call_state == 1
					|| SmvMain.call_state == 12){
				
				SmvMain.setNXPMode(1);
				(new Thread(new AudioModeRunnable(this))).start();
			}
			
			// The state is saved before onState changes call_state below.
			SmvMain.last_call_state = SmvMain.call_state;
			if(new com.bellevik.util.Version().isAudioThreadModel()){
				(new Thread(new AudioStartRunnable(this))).start();
			}else{
				AudioStartForConnnectOk();
			}
			// Both branches apply the same state change, call state 10 to 11 and any other to 3.
			// The auto-answer branch opens InCallScreen first.
			if (!AmcCommonManager.bCallinfoAutoAnswer
					&& !AmcCommonManager.bCallinfoAutoAnswerPurpose)
				switch (SmvMain.call_state) {
				case 10:
					if (SmvMain.call_state != 8)
						AmcCommonManager.onState(
								11, null);
					break;
				default:
					if (SmvMain.call_state != 8)
						AmcCommonManager.onState(
								3, null);
					break;
				}
			else {
				SmvMain.mContext.startActivity(AmcCommonManager.createIntent(InCallScreen.class));
				switch (SmvMain.call_state) {
				case 10:
					if (SmvMain.call_state != 8)
						AmcCommonManager.onState(
								11, null);
					break;
				default:
					if (SmvMain.call_state != 8)
						AmcCommonManager.onState(
								3, null);
					break;
				}
			}
			try {
				// Sending a Message that is still queued throws IllegalStateException. It is
				// caught here so the rest of the connect setup still runs.
				if (reasonMessage != null && UIHandler != null){
					UIHandler.sendMessage(reasonMessage);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog(e.toString(), 3);
			}
			
		} else {
			(new Thread(new CallStartTask(this))).start();
		}
		
		InCallScreen.setChronometer(10);
		
		//VQ Info
		if (PreferenceUtils.isVQInfoEnabled(SmvMain.m_nRegisterType, AmcCommonManager.getGlobalSp())) {
			SmvMain.rs.SNAEAndroid_setNetworkMos(1);
			VQInfoUpdateReceiver.setAlarm(true, msg.nStack);
			com.bellevik.util.Utils.writeLog("[RegisterService] set VQInfo Update Alarm (alarm interval : 5000)", 1);
		} else {
			SmvMain.rs.SNAEAndroid_setNetworkMos(0);
			VQInfoUpdateReceiver.setAlarm(false, 0);
			com.bellevik.util.Utils.writeLog("[RegisterService] skip VQInfo Update Alarm. policy is disable", 1);
		}

		/* separate alarm interval for primary push and secondary push */
		if(msg.nStack == 0) {
			if (RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE) {
				AmcCommonManager.alarm(RegisterAlarmReceiver.PRIMARY_KEEP_ALIVE_ALARM_PERIOD, RegisterAlarmReceiver.class, 0);
				com.bellevik.util.Utils.writeLog("[RegisterService] primary push service is enabled. keep alive alarm start at MCS_CALL_RCV_INVITE_200 or MCS_CALL_SND_INVITE_200! alarm interval : " + RegisterAlarmReceiver.PRIMARY_KEEP_ALIVE_ALARM_PERIOD, 1);
			} else {
				com.bellevik.util.Utils.writeLog("[RegisterService] primary push service is disabled. alive alarm start skip!", 1);
			}
		} else {
			if (RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE) {
				AmcCommonManager.alarm(RegisterAlarmReceiver.SECONDARY_KEEP_ALIVE_ALARM_PERIOD, RegisterAlarmReceiver.class, 1);
				com.bellevik.util.Utils.writeLog("[RegisterService] secondary push service is enabled. keep alive alarm start at MCS_CALL_RCV_INVITE_200 or MCS_CALL_SND_INVITE_200! alarm interval : " + RegisterAlarmReceiver.SECONDARY_KEEP_ALIVE_ALARM_PERIOD, 1);
			} else {
				com.bellevik.util.Utils.writeLog("[RegisterService] secondary push service is disabled. alive alarm start skip!", 1);
			}
		}
	} catch(Exception e) {
		com.bellevik.util.Utils.writeLog("[RegisterService] msgCallInvite200 Error : "+e.toString(), 3);
        e.printStackTrace();
		return false;
	}
		return true;
	}
	
	/**
	 * Handles a failed call setup. msg.nValue carries the response code. Every exception is logged
	 * and swallowed.
	 */
	final void msgCallConnectFail(MCS_MSG msg) {try{
		com.bellevik.util.Utils.writeLog("[RegisterService] addMessage : MCS_CALL_CONNECT_FAIL(Stack : " + msg.nStack +")", 2);
		// Idle states 0 and 8 have nothing to fail, so the message is dropped.
		if (SmvMain.call_state == 0
				|| SmvMain.call_state == 8){
			Utils.writeLog("[RegisterService] MCS_CALL_CONNECT_FAIL Skip (Call State : IDLE)", 2);
			return;
		}
		SmvMain.last_call_state = SmvMain.call_state;
		int nErrorCode = msg.nValue;
		com.bellevik.util.Utils.writeLog("[RegisterService] msg.nErrorCode (at MCS_CALL_CONNECT_FAIL) : " + nErrorCode, 3);

		String id = "";
		String forwardNumber = "";
		// For any other param the active call ID becomes "", and the lookups below use that empty
		// ID.
		if (msg.param instanceof RECEIVED_INVITE_INFO) {
			final RECEIVED_INVITE_INFO obj = (RECEIVED_INVITE_INFO) msg.param;
			AmcCommonManager.activeCallID = obj.strCallID;
			com.bellevik.util.Utils.writeLog("[RegisterService][CallLog] setDeleteCIDInfo from msgCallConnectFail", 2);
            setDeleteCIDInfo(obj);
			// A forward target is taken only from a contact URI that contains "@".
			if (obj.strContactUri.contains("@")) {
				forwardNumber = obj.strContactUri;
				com.bellevik.util.Utils ameW = new com.bellevik.util.Utils(
						SmvMain.mContext);
				id = ameW.getIDToPhonenumber(forwardNumber);
			} else
				id = "";
		} else {
			AmcCommonManager.activeCallID = "";
		}
		com.bellevik.util.Utils.writeLog("[RegisterService] Call ID (at MCS_CALL_CONNECT_FAIL) : " + AmcCommonManager.activeCallID, 3);
		
		// A 302 only posts message 95 with the forward id after 1000 ms. Everything below,
		// including the fail reason and end-call handling, is skipped.
		if (nErrorCode == 302) {
			com.bellevik.util.Utils.writeLog("[RegisterService] Forwarding Number (MCS_CALL_CONNECT_FAIL 302) : "+id, 0);
			Message tmp = new Message();
			tmp.what = 95;
			tmp.arg1 = msg.nStack;
			tmp.obj = id;
			SmvMain.mMainHandler.sendMessageDelayed(tmp, 1000);
		} else {
			if (SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus == 4) {
				Utils utils = new Utils(SmvMain.mContext);
				utils.sendBroadcasting("end_hold_on_progress");
				utils.sendBroadcasting("end_hold_off_progress");
			}

			Message tmp = new Message();
			tmp.what = 79;

			// The 408 checks run in order: swap, then call state 2, then a held call, then any
			// other 408. A swap failure returns here, so no fail reason or end-call handling runs
			// for it.
			if (nErrorCode == 408 && InCallScreen.m_bSwap) {
				tmp.arg1 = R.string.swap_fail;
				tmp.arg2 = 1;
				SmvMain.mMainHandler.sendMessage(tmp);
				return;
			} else if (nErrorCode == 408 && SmvMain.call_state == 2) {
				tmp.arg1 = R.string.hold_fail;
				tmp.arg2 = 1;
				SmvMain.mMainHandler.sendMessage(tmp);

			} else if (nErrorCode == 408 && SipManager.callInfoLst
					.getCallInfo(AmcCommonManager.activeCallID).nStatus == 4) {
				com.bellevik.util.Utils.writeLog("[RegisterService] 408 fail (hold)", 2);
				tmp.arg1 = R.string.unhold_fail;
				tmp.arg2 = 1;
				SmvMain.mMainHandler.sendMessage(tmp);
			} else if (nErrorCode == 408) {
				com.bellevik.util.Utils.writeLog("[RegisterService] 408 fail (Call State : " + SmvMain.call_state + ")", 2);
				tmp.arg1 = R.string.system_inevitability_fail;
				tmp.arg2 = 1;
				SmvMain.mMainHandler.sendMessage(tmp);
			}
			else if (nErrorCode == 403 || nErrorCode == 400
					|| nErrorCode == 481) {
				tmp.what = 78;
				tmp.arg1 = 1;
				tmp.obj = SmvMain.mContext
						.getString(R.string.bad_request400,
								Integer.toString(nErrorCode));

				SmvMain.mMainHandler.sendMessage(tmp);
				
			} else if (nErrorCode >= 500
					&& nErrorCode <= 599) {
				tmp.what = 78;
				tmp.arg1 = 1;
				tmp.obj = SmvMain.mContext
						.getString(R.string.bad_request400,
								Integer.toString(nErrorCode));

				SmvMain.mMainHandler.sendMessage(tmp);
				
			}

			/* call end log */
			switch (nErrorCode) {
			case 480:
				// ((Call Failed) 480-Temporarily Unavailable)
				m_callFailReason = 4;
				break;
			case 404:
				// ((Call Failed) 404-Not Found)
				m_callFailReason = 6;
				break;
			case 408:
				// ((Call Failed) 408-Request Timeout)
				m_callFailReason = 10;
				break;
			case 486:
				// ((Call Failed) 486-Busy)
				m_callFailReason = 9;
				break;
			case 403:
				// ((Call Failed) 403-Forbidden)
				m_callFailReason = 8;
				break;
			default:
				// ((Call Failed) etc)
				m_callFailReason = 7;
				break;
			}

			if (SmvMain.IsPlayingFile())
				SmvMain.StopPlayFile();

			AmcCommonManager.m_bEndReturn = true;

			String strRemainID = AmcCommonManager.activeCallID;

			// If another call is in status 4 or 5, this call is terminated and the first such call
			// becomes active. The caller comes from PAI/diversion if not blank, else strToID when
			// nSendRecvStatus is 1, else strFID. Then the method returns.
			if (strRemainID != null && !strRemainID.equals("")) {
				for (int i = 0; i < SipManager.callInfoLst.size(); i++) {
					if (!SipManager.callInfoLst.getCallInfo(i).strCallID
							.equals(AmcCommonManager.activeCallID)
							&& (SipManager.callInfoLst.getCallInfo(i).nStatus == 4
									|| SipManager.callInfoLst.getCallInfo(i).nStatus == 5)) {
						com.bellevik.util.Utils.writeLog("[RegisterService] TerminateCall (Rtn : " +sipManager.TerminateCall(AmcCommonManager.activeCallID, null)+")", 1);
						Utils.writeCallLog(AmcCommonManager.activeCallID);
						AmcCommonManager.popupInfoList
								.remove(AmcCommonManager.caller);
						AmcCommonManager.m_bEndReturn = false;
						InCallScreen.m_bAddCall = false;
						AmcCommonManager.activeCallID = SipManager.callInfoLst
								.getCallInfo(i).strCallID;

						if (!SipManager.callInfoLst
								.getCallInfo(
										AmcCommonManager.activeCallID)
								.strPAIorDiversionID.trim().equals("")) {
							com.bellevik.util.Utils amw = new com.bellevik.util.Utils(
									SmvMain.mContext);
							AmcCommonManager.caller = amw
									.getIDToPhonenumber(SipManager
											.callInfoLst
											.getCallInfo(
													AmcCommonManager.activeCallID).strPAIorDiversionID
											.trim());
						} else if (SipManager.callInfoLst
								.getCallInfo(
										AmcCommonManager.activeCallID).nSendRecvStatus == 1)
							AmcCommonManager.caller = new com.bellevik.util.Utils(
									SmvMain.mContext)
									.getIDToPhonenumber(SipManager.callInfoLst
											.getCallInfo(
													AmcCommonManager.activeCallID).strToID);
						else
							AmcCommonManager.caller = new com.bellevik.util.Utils(
									SmvMain.mContext)
									.getIDToPhonenumber(SipManager.callInfoLst
											.getCallInfo(
													AmcCommonManager.activeCallID).strFID);

						AmcCommonManager.caller_with_prefix = AmcCommonManager.caller;

						InCallScreen.display_name = SipManager.callInfoLst
								.getCallInfo(
										AmcCommonManager.activeCallID).strFromName
								.trim();
						SmvMain.last_call_state = SmvMain.call_state;
						
						AmcCommonManager.onState(4,
								null);

						Utils utils = new Utils(SmvMain.mContext);
						utils.sendBroadcasting("incall_state");

						return;
					}
				}
			}

			// An empty ID means no incoming call is waiting. Otherwise the current call ends with
			// state 8 and the incoming call is taken up.
			String strCallID = onCheckIncomingCID();
			if (strCallID.trim().equals("")) {
				com.bellevik.util.Utils.writeLog("[RegisterService] is not incoming state", 2);

				final int nStack = msg.nStack;

				// Both flags are cleared first, then set again only for their own code.
				AmcCommonManager.m_b480 = false;
				AmcCommonManager.m_b486 = false;
				
				switch (nErrorCode) {
				case 487:
					SmvMain.last_call_state = SmvMain.call_state;
					
					AmcCommonManager.onArrange487EndCall(false);
					
					Caller.m_bVoIP = false;
					(new Utils(SmvMain.mContext)).sendBroadcasting("action_result_callfwd_success");
					break;
					
				case 408: {
					if (SipManager.callInfoLst
							.getCallInfo(AmcCommonManager.activeCallID).nStatus == 4) {
						// hold 중이면 end call을 실행하지 않는다.

						AmcCommonManager.m_bEndReturn = false;
						SmvMain.m_bWaitngCall = false;
						SmvMain.m_bWaitCallCommentView = false;
						com.bellevik.util.Utils
								.writeLog(
										"[RegisterService] hold fail(408) : endcall skip",
										3);
					} else {
						onAddMessageConnectFail(msg, nErrorCode);
						onThreadEndCheck(nErrorCode, nStack);
					}
				}
					break;
				case 400:
				case 403:
				case 404:
				case 480:
				case 481:
				case 486:
				case 603:
					if (nErrorCode == 480)
						AmcCommonManager.m_b480 = true;
					else if (nErrorCode == 486)
						AmcCommonManager.m_b486 = true;
					else if (nErrorCode == 403) {
						// Registration is checked again before the call is ended for 403.
						Utils.writeLog("[RegisterService] Received 403. Try Register again.", 2);

						// 403 has received it will try to register again!!!
						AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
					}
										
					onAddMessageConnectFail(msg, nErrorCode);
					onThreadEndCheck(nErrorCode, nStack);
					break;
				case 491:
					AmcReceiver.writeLog("[RegisterService] 491 received. retry hold ", 3);
					// Unlike the other codes, 491 does not end the call.
					msgCallWaitCall(300);
					break;
				// Any other code, e.g. 500, only runs onArrangeEndCall.
				default:
					AmcCommonManager.onArrangeEndCall(false);
					break;
				}

				Caller.m_bVoIP = false;
			} else {
				AmcCommonManager.m_bEndReturn = false;
				CallwaitPopupActivity.onEndCall(
						8);
				onIncomingCallProcess(strCallID);
			}
		}
	} catch(Exception e) {
		com.bellevik.util.Utils.writeLog("[RegisterService] msgCallConnectFail Error : " +e.toString(), 3);
        e.printStackTrace();
	}
	}


}
