package com.bellevik.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.os.SystemClock;
import com.bellevik.phone.CallSession;
import com.bellevik.phone.CallState;
import com.bellevik.phone.Connection2;
import com.bellevik.sip.SipManager;
import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;
import com.bellevik.util.WifiUtils;
import com.zalvevel.ui.PopupInfoList;
import java.util.ArrayList;

/**
 * Static holder for the current call: two call/connection slots, auto-answer flags and call
 * helpers, all updated by onState on each call state change.
 */
public class AmcCommonManager implements UIConstants{

	public static PowerManager.WakeLock mProximityWakeLock;
	
	/**
	 * caller and caller_with_prefix receive the same number on incoming and call-wait accept.
	 */
	public static String caller;
	public static String caller_with_prefix;
	public static String callLogNumber;
    
	public static boolean 	   m_useBtHeadsetFeature = true;
	public static boolean      m_bUltari = true;
	public static boolean   m_bKepco = false;
	public static int[] m_nRegisterTryType; // 0 : primary, 1 : secondary

	
	/**
	 * Primary call slot. ccCall_second is a second slot, free while its callId is empty. Both
	 * slots are nulled at the end of every call.
	 */
	public static CallSession ccCall;
	public static Connection2 ccConn;
	public static CallSession ccCall_second;
    public	static Connection2 ccConn_second;
	
	public static PopupInfoList popupInfoList;
	public static PopupInfoList pcidInfoList;
	
	public static BluetoothControl mBluetoothControl;
	public static String activeCallID;

	public static ArrayList<DispatchCallInfo> dispatchCallInfo;
	

	public static boolean m_bReuseSocketClosed;
	public static int rtnErrorCode;
	
	public static boolean bBtButtonCheck;
	
	public static boolean bUserBtClick;
	
	public static boolean m_bReject;
	static boolean m_bEndReturn;
	

	public static boolean bAutoAnswer;
	
	public static boolean bCallinfoAutoAnswer;
	public static boolean bCallinfoAutoAnswerPurpose;
	
	public static boolean m_b3GHandoverAutoAnswerProcess;
	
	/**
	 * Serializes calls to this method. The branches read and write the shared static call fields
	 * and must not interleave.
	 */
	public synchronized static void onState(int state, String callerNumber) {
		Utils.writeLog("[AmcCommonManager] --------<<<< onState [S] >>>>--------", 0);
		Utils.writeLog("[AmcCommonManager] Prev call_state(at onState):" + SmvMain.call_state + " >>> Current call_state:" + state  + " ,Caller : " + callerNumber, 1);
		
		try {
			// Runs on every call, including a repeated state that the check below then ignores.
			initCallObject(state);
			
			// A repeated state is ignored. Only initCallObject above runs, and no branch side
			// effects are repeated.
			if (SmvMain.call_state != state){				
				if (m_useBtHeadsetFeature) {
					setVoipStatusByVoipInterface(state, true);
				}else{
					Utils.writeLog("[AmcCommonManager] m_useBtHeadsetFeature is false. Turn Off BT.", 1);
					setVoipStatusByVoipInterface(state, false);
				}
	
				// call_state is updated before the branch runs. If a branch throws, the catch at
				// the end keeps the new state recorded with its work only partly done.
				SmvMain.call_state = state;
				Utils.writeLog("[AmcCommonManager] SetApplicationState param (at onState): " + state, 1);
	            final WifiUtils wifiUtils = new WifiUtils(SmvMain.mContext);
	    
				switch(state) {
				case 1:
					Utils.writeLog("[AmcCommonManager] state --------> UA_STATE_INCOMING_CALL", 0);
					setBluetoothState();

					
					// In register type 3 (logged as mVoIP mode), Wi-Fi is set disconnected when
					// mobile data is connected and HIPRI mobile is not enabled.
					if(SmvMain.m_nRegisterType == 3) { 
						if(!HipriService.enabledHIPRIMobile) { 
							if(wifiUtils.isNetworkMobileConnected()) {
								wifiUtils.setWifiDisconnected();
							}
						}
					}
					
					AmcCommonManager.caller = callerNumber;
					caller_with_prefix = AmcCommonManager.caller;
					
					if(SmvMain.m_nRegisterType != 3) {
						onRoamingTrigger(false);
					}else{		
						Utils.writeLog("[AmcReceievr] onRoamingTrigger skip(mVoIP register mode)", 2);
					}
					
					Utils.writeLog("[AmcCommonManager] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
					
					SharedPreferences configurationPref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, 4);
					bAutoAnswer = configurationPref.getBoolean("auto_answer", false);
					Utils.writeLog("[AmcCommonManager] bAutoAnswer [AmcCommonManager] : " + bAutoAnswer, 1);
					
					// Call-info auto answer is parsed only when getTm() reports 0 (logged as CDMA
					// idle) and exactly one VoIP call exists. When skipped, bCallinfoAutoAnswer
					// keeps its earlier value until the outgoing or end-of-call branches clear it.
					if(getTm().getCallState() == 0){
						if(SipManager.callInfoLst.size() == 1) {
							bCallinfoAutoAnswer = new Utils(SmvMain.mContext).getCallinfoAutoAnswerParsing(activeCallID);
							Utils.writeLog("[AmcCommonManager] bCallinfoAutoAnswer : " + bCallinfoAutoAnswer, 1);							
						}else{
							Utils.writeLog("[AmcCommonManager] CallinfoAutoAnswer parsing skip(VoIP MultiCall state)", 2);
						}
					}else{
						Utils.writeLog("[AmcCommonManager] CallinfoAutoAnswer parsing skip(CDMA not idle state)", 2);
					}
					
					bCallinfoAutoAnswerPurpose = new Utils(SmvMain.mContext).getCallinfoAutoAnswerPurposeParsing(activeCallID);
					Utils.writeLog("[AmcCommonManager] bCallinfoAutoAnswerPurpose : " + bCallinfoAutoAnswerPurpose, 1);
					
					AmcCommonManager.pauseOrPlayMediaIfNecessary(false);

					// Standard Android broadcast that closes open system dialogs, such as the
					// notification shade, before the ringing screen opens.
					SmvMain.mContext.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

					if (SipManager.callInfoLst.size() == 2) {
						// An empty callId marks the second slot as free, so the new call goes
						// there. Otherwise the primary slot is filled.
						if(ccCall_second.callId.equals("")){
							AmcCommonManager.setCallConnection(ccCall_second, ccConn_second, CallState.INCOMING, callerNumber, InCallScreen.display_name);
						}else{
							AmcCommonManager.setCallConnection(ccCall, ccConn, CallState.INCOMING, callerNumber, InCallScreen.display_name);
						}					
					}else if (ccCall_second != null) {
						if(ccCall_second.callId.equals("")){
							AmcCommonManager.setCallConnection(ccCall_second, ccConn_second, CallState.INCOMING, callerNumber, InCallScreen.display_name);
						}else{
							AmcCommonManager.setCallConnection(ccCall, ccConn, CallState.INCOMING, callerNumber, InCallScreen.display_name);
						}
					}else{
						AmcCommonManager.setCallConnection(ccCall, ccConn, CallState.INCOMING, callerNumber, InCallScreen.display_name);
					}

					if (SmvMain.IsPlayingFile()) {
						SmvMain.StopPlayFile();
					}
					
					if (SipManager.callInfoLst.size() == 1) {
						if(getTm().getCallState() == 0){					
							InCallScreen.SetWaveOutPath2(false, false);
						}					
					}
					new Utils(SmvMain.mContext).LoadRingtoneUri();
					
					if(SmvMain.IsPlayingFile() == false) {
						
						// With purpose auto answer there is no ring tone. move_answer plays only
						// when getTm() is not at 0 or another VoIP call exists.
						if(bCallinfoAutoAnswerPurpose == true) {
							if(getTm().getCallState() != 0 || SipManager.callInfoLst.size() > 1) {
						
							 	SmvMain.StartPlayFile("move_answer.ogg"); 
							}
						}else{
						 SmvMain.StartPlayFile("sound_offering.ogg");  
						}
					}
					
					progress();
					// The preference auto answer waits 2000 ms before sending message 63.
					// Call-info auto answer sends it at once.
					if(bAutoAnswer == true){
						SmvMain.mMainHandler.sendEmptyMessageDelayed(63, 2000L);
					}else{
                        if (bCallinfoAutoAnswer == true || bCallinfoAutoAnswerPurpose == true) {
                            SmvMain.mMainHandler.sendEmptyMessage(63);
						}
					}
					
					
					
					// Call-info auto answer skips the in-call screen here. The in-call branch
					// opens it later, when the state before ACTIVE was INCOMING.
					if(bCallinfoAutoAnswer == false && bCallinfoAutoAnswerPurpose == false){
						SmvMain.mContext.startActivity(createIntent(InCallScreen.class));
						
						new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
					}		
					
					break;
				case 2:
					Utils.writeLog("[AmcCommonManager] state --------> UA_STATE_OUTGOING_CALL", 0);
					
					// Cleared first so the dialed call is not stored with the display name of an
					// earlier call.
					InCallScreen.display_name = null;
					
					bCallinfoAutoAnswer = false;
					bCallinfoAutoAnswerPurpose = false;
										
					setBluetoothState();
					
					if(SmvMain.m_nRegisterType == 3) { 
						if(!HipriService.enabledHIPRIMobile) { 
							if(wifiUtils.isNetworkMobileConnected()) {
								wifiUtils.setWifiDisconnected();
							}
						}
					}
					
					if(SmvMain.m_nRegisterType != 3) {
						onRoamingTrigger(false);
					}else{		
						Utils.writeLog("[AmcReceievr] onRoamingTrigger skip(mVoIP register mode)", 2);
					}
					
					// The proximity lock is taken only with no wired headset and the cover open.
					if(!(SmvMain.mAudioManager.isWiredHeadsetOn())){
						 if(SViewCoverScreen.isCoveOpen()){
						 AmcCommonManager.setProximityWakeLock(0, mProximityWakeLock, mProximityWakeLock.isHeld());
						 }
					}else{
						Utils.writeLog("[AmcCommonManager] (OutgoingCall) Skip proximity Sensor", 2);
					}

					AmcCommonManager.setScreenWakeLock(0);
					AmcCommonManager.setScreenWakeLock(1);

					AmcCommonManager.pauseOrPlayMediaIfNecessary(false);

					if (SipManager.callInfoLst.size() == 2) {
						if(ccCall_second.callId.equals("")){
							AmcCommonManager.setCallConnection(ccCall_second, ccConn_second, CallState.DIALING, callerNumber, InCallScreen.display_name);
							
							// If both slots now carry the same id, the slot just filled takes the
							// id of callInfoLst entry 1. This keeps the two slots from sharing an
							// id.
							if(ccCall_second.callId.equals(ccCall.callId)){
								ccCall_second.callId = SipManager.callInfoLst.getCallInfo(1).strCallID;
								Utils.writeLog("[AmcCommonManager] Call secondary id(Change) : " + ccCall_second.callId, 1);
							}							
						}else{
							AmcCommonManager.setCallConnection(ccCall, ccConn, CallState.DIALING, callerNumber, InCallScreen.display_name);
							
							if(ccCall_second.callId.equals(ccCall.callId)){
								ccCall.callId = SipManager.callInfoLst.getCallInfo(1).strCallID;
								Utils.writeLog("[AmcCommonManager] Call id(Change) : " + ccCall.callId, 1);
							}
						}				
						
						Utils.writeLog("[AmcCommonManager] Call primary id : " + ccCall.callId, 1);
						Utils.writeLog("[AmcCommonManager] Call secondary id : " + ccCall_second.callId, 1);
					}else if (SipManager.callInfoLst.size() == 1) {
						// With a single entry and no active call yet, activeCallID is taken from
						// that entry.
						if(activeCallID.equals("")){
							activeCallID = SipManager.callInfoLst.getCallInfo(0).strCallID;
						}
						if (ccCall_second != null) {
							if(ccCall_second.callId.equals("")){
								AmcCommonManager.setCallConnection(ccCall_second, ccConn_second, CallState.DIALING, callerNumber, InCallScreen.display_name);
							}else{
								AmcCommonManager.setCallConnection(ccCall, ccConn, CallState.DIALING, callerNumber, InCallScreen.display_name);
							}
						}else{
							AmcCommonManager.setCallConnection(ccCall, ccConn, CallState.DIALING, callerNumber, InCallScreen.display_name);
						}
					}else if (SipManager.callInfoLst.size() == 0) {
						Utils.writeLog("[AmcCommonManager] CallInfo Size : 0", 3);
						AmcCommonManager.setCallConnection(ccCall, ccConn, CallState.DIALING, callerNumber, InCallScreen.display_name);
					}
					
					// The newest entry is the call just placed. nStatus 2 is the same number as
					// this state, just as the hold and transfer branches match nStatus against
					// their own state value.
					if (SipManager.callInfoLst.size() >= 1){
						SipManager.callInfoLst.getCallInfo(SipManager.callInfoLst.size()-1).nStatus = 2;
						SipManager.callInfoLst.getCallInfo(SipManager.callInfoLst.size()-1).nSendRecvStatus = 1;
					}
					
					SmvMain.mContext.startActivity(createIntent(InCallScreen.class));
					
					new Utils(SmvMain.mContext).sendBroadcasting("incall_state");

					progress();
					bBtButtonCheck = false;
					SmvMain.mMainHandler.sendEmptyMessageDelayed(247, 2000L);
					break;
				case 3:
					Utils.writeLog("[AmcCommonManager] state --------> UA_STATE_INCALL", 0);
					
					new Utils(SmvMain.mContext).StartSmartHandoverRSSICheckService();
					if (SmvMain.IsPlayingFile()) {		
						SmvMain.StopPlayFile();
					}
					int call_state_temp = -1;
					if (ccCall != null && activeCallID.equals(ccCall.callId)) {
						// The start time is stamped only while it is 0. Returning to the in-call
						// state after a hold keeps the original start for the call log.
						if(ccCall.timestamp == 0) {
							ccCall.timestamp = SystemClock.elapsedRealtime();
						}
						Utils.writeLog("[AmcCommonManager] call_state before changed : " + ccCall.getState().name(), 1);
						
						call_state_temp = ccCall.getState().ordinal();
						
						// A call coming back from hold changes no proximity or screen wake lock;
						// it only becomes ACTIVE below.
						if (ccCall.getState() == CallState.HOLDING || ccCall.getState() == CallState.HOLDING_REQUEST) {
							
						}else{
							Utils.writeLog("[AmcCommonManager] call_state is NOT HOLDING", 0);
							if(ccCall.getState() == CallState.INCOMING || bAutoAnswer || bCallinfoAutoAnswer || bCallinfoAutoAnswerPurpose) {
							if(!(SmvMain.mAudioManager.isWiredHeadsetOn())){
								
								if(SViewCoverScreen.isCoveOpen()){
								new Thread(new ProximityWakeLockResetTask()).start();
								}
							}else{
								Utils.writeLog("[AmcCommonManager] (inCall) Skip proximity Sensor", 2);
							}
							}	
							
							AmcCommonManager.setScreenWakeLock(1);
							
						}
						ccCall.setState(CallState.ACTIVE);
					}

					if (ccCall_second != null && activeCallID.equals(ccCall_second.callId)) {
						if(ccCall_second.timestamp == 0) {
							ccCall_second.timestamp = SystemClock.elapsedRealtime();
						}
						Utils.writeLog("[AmcCommonManager] call_state before changed : " + ccCall_second.getState().name(), 1);
						
						call_state_temp = ccCall_second.getState().ordinal();
						
						if (ccCall_second.getState() == CallState.HOLDING || ccCall_second.getState() == CallState.HOLDING_REQUEST) {
							
						}else{
							Utils.writeLog("[AmcCommonManager] call_state is NOT HOLDING", 0);
							if(ccCall_second.getState() == CallState.INCOMING || bAutoAnswer || bCallinfoAutoAnswer || bCallinfoAutoAnswerPurpose) {
							if(!(SmvMain.mAudioManager.isWiredHeadsetOn())){
								
								if(SViewCoverScreen.isCoveOpen()){
								new Thread(new ProximityWakeLockReleaseTask()).start();
								}
							}else{
								Utils.writeLog("[AmcCommonManager] (inCall) Skip proximity Sensor", 2);
							}
							}	
							
							AmcCommonManager.setScreenWakeLock(1);
							
						}
						ccCall_second.setState(CallState.ACTIVE);
					}
					progress();
					
					if(bAutoAnswer == false && 
							bCallinfoAutoAnswer == false && 
							bCallinfoAutoAnswerPurpose == false) {
						new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
					}else{

						// Opens the screen the incoming branch skipped. call_state_temp holds the
						// ordinal before ACTIVE, taken from the second slot when both slots match
						// activeCallID.
						if(call_state_temp == CallState.INCOMING.ordinal()) {
							SmvMain.mContext.startActivity(createIntent(InCallScreen.class));
						}
						new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
					}
										
					AmcCommonManager.pauseOrPlayMediaIfNecessary(false);
						
					break;
					
				case 4:
					Utils.writeLog("[AmcCommonManager] state --------> UA_STATE_HOLD_SENDED", 0);
					
					if(ccCall != null){
						for(int i = 0; i < SipManager.callInfoLst.size(); i++){
							// Only entries already marked with this state's number and matching
							// the slot's id are changed. Hold received and transfer follow the
							// same pattern.
							if(SipManager.callInfoLst.getCallInfo(i).nStatus == 4){
								if(ccCall.callId != null && ccCall.callId.equals(SipManager.callInfoLst.getCallInfo(i).strCallID)){
									ccCall.setState(CallState.HOLDING);
								}
							}
						}
					}
					
					if(ccCall_second != null){
						for(int i = 0; i < SipManager.callInfoLst.size(); i++){
							if(SipManager.callInfoLst.getCallInfo(i).nStatus == 4){
								if(ccCall_second.callId.equals(SipManager.callInfoLst.getCallInfo(i).strCallID)){
									ccCall_second.setState(CallState.HOLDING);
								}
							}
						}
					}
					InCallScreen.m_bEndClick = false;
					m_bEndReturn = false;
					
					new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
					break;
					
				case 5:
					Utils.writeLog("[AmcCommonManager] state --------> UA_STATE_HOLD_RECEIVED", 0);
					

					if(ccCall != null){
						for(int i = 0; i < SipManager.callInfoLst.size(); i++){
							if(SipManager.callInfoLst.getCallInfo(i).nStatus == 5){
								if(ccCall.callId != null && ccCall.callId.equals(SipManager.callInfoLst.getCallInfo(i).strCallID)){
									ccCall.setState(CallState.HOLDING_REQUEST);
								}
							}
						}
					}
					
					if(ccCall_second != null){
						for(int i = 0; i < SipManager.callInfoLst.size(); i++){
							if(SipManager.callInfoLst.getCallInfo(i).nStatus == 5){
								if(ccCall_second.callId.equals(SipManager.callInfoLst.getCallInfo(i).strCallID)){
									ccCall_second.setState(CallState.HOLDING_REQUEST);
								}
							}
						}
					}
					new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
					break;

				case 6:
					Utils.writeLog("[AmcCommonManager] state --------> UA_STATE_TRANSFER", 0);

					if(ccCall != null){
						for(int i = 0; i < SipManager.callInfoLst.size(); i++){
							if(SipManager.callInfoLst.getCallInfo(i).nStatus == 6){
								if(ccCall.callId != null && ccCall.callId.equals(SipManager.callInfoLst.getCallInfo(i).strCallID)){
									ccCall.setState(CallState.TRANSFERING);
								}
							}
						}
					}
					
					if(ccCall_second != null){
						for(int i = 0; i < SipManager.callInfoLst.size(); i++){
							if(SipManager.callInfoLst.getCallInfo(i).nStatus == 6){
								if(ccCall_second.callId.equals(SipManager.callInfoLst.getCallInfo(i).strCallID)){
									ccCall_second.setState(CallState.TRANSFERING);
								}
							}
						}
					}
					new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
					break;
					
				case 0:
				case 8:

					
					if(state == 8){
						Utils.writeLog("[AmcCommonManager] state --------> UA_STATE_CONN_FAIL", 1);
					}else{
						Utils.writeLog("[AmcCommonManager] state --------> UA_STATE_IDLE", 1);
					}

					// A reuse socket closed during the call triggers registration again before the
					// rest of the teardown. Force close does the same at its end.
					if(m_bReuseSocketClosed) {
	                	m_bReuseSocketClosed = false;
	                	Utils.writeLog("[AmcCommonManager] ReuseSocket Closed while in Call. Need to Register Again.", 1);
	                	onCheckRegister(SmvMain.mContext, false, 2);
					}
					
					SmvMain.wanted_call_state = 0;
					
					alarm(0,  MessageUpdateReceiver.class, 0);
					
					VQInfoUpdateReceiver.setAlarm(false, 0); 
					
					new Utils(SmvMain.mContext).StopSmartHandoverRSSICheckService();
					
					onCheckHIPRIServiceStartStop (SmvMain.mContext);
					if(RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE) {
						alarm(0,  RegisterAlarmReceiver.class, 0);
					}
					if(RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE) {
						alarm(0,  RegisterAlarmReceiver.class, 1);
					}
					
					if (SmvMain.m_bSettingWiFiDisconnected) {
						wifiUtils.setWifiConnected();
				    }

					SmvMain.rs.initStartAudioInfo();
					
					if(SmvMain.m_nRegisterType != 3) {
						onRoamingTrigger(true);
					}else{		
						Utils.writeLog("[AmcReceievr] onRoamingTrigger skip(mVoIP register mode)", 2);
					}
					
					onCallText(10002, null, 0, 0L);

					Utils.writeLog("[AmcCommonManager] m_bRegister(onState) : " + SmvMain.m_bRegister, 1);
					if(SmvMain.m_bRegister){
						if(m_bKepco){
							SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(
									10001,
									SmvMain.mContext.getString(R.string.notification_description_kepco),
									R.drawable.icon_status_online, 0L);	
						}else{
							SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(
									10001,
									SmvMain.mContext.getString(R.string.notification_description),
									R.drawable.icon_status_online, 0L);
						}						
					}else{
						SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, null, 0, 0L); 
					}
					
					/* start - Voice Recording */
					if(InCallScreen.m_bRecord) {
						InCallScreen.m_bRecord = false;
						SmvMain.rs.stopRecord();
					}
					SmvMain.rs.StopAudioSNAE();	
					try{
						if(SmvMain.m_nEnableAirInsight == 2){
							SmvMain.rs.SNAEAndroid_SetNetworkTestingTool(0, 0, "");
							SmvMain.m_nEnableAirInsight = 0;
							
							SmvMain.m_nEnableVoiceRecording = 0;
							SmvMain.m_strFilePath = "/sdcard/wifitester/checknetwork/WEVOIP/";

							Intent intent = new Intent("action_network_test_stop");
							new Utils(SmvMain.mContext).sendBroadcasting (intent);
							Utils.writeLog("[RegisterService][AirInsight] Broadcast [STOP]", 0);
						}		
					}catch(Exception e){
						e.printStackTrace();
						Utils.writeLog("[AmcCommonManager] try to [AirInsight] disable error at onState(UA_STATE_CONN_FAIL or UA_STATE_IDLE) : " + e.toString(), 3);
					}
					
					if(ccCall != null) {
						ccCall.setState(CallState.DISCONNECTED);
					}
					
					if(ccCall_second != null) {
						ccCall_second.setState(CallState.DISCONNECTED);
					}
					// mProximityWakeLock must not be null here. A null lock throws, the catch at
					// the end swallows it, and the rest of the teardown is skipped: call logs,
					// slot reset, list clearing and unregister.
					setProximityWakeLock(1, mProximityWakeLock, mProximityWakeLock.isHeld());
					AmcCommonManager.setScreenWakeLock(0);
					AmcCommonManager.setScreenWakeLock(1);


					// Only a connection failure sends finish_incall here, with reason 8. Plain
					// idle sends none from this method.
					if(state == 8){
						Intent intent = new Intent("finish_incall");
						intent.putExtra("incall_end_reason", 8);
						new Utils(SmvMain.mContext).sendBroadcastExplicit(intent, "com.bellevik.ui");
					}
					
					// Call logs are written before the slots are nulled below. Each uses the start
					// time stamped in the in-call branch.
					if (ccConn != null && ccCall != null){
						Utils.writeLog("[AmcCommonManager] Save CallLog in UA_STATE_IDLE.", 1);
						ccConn.saveCallLog(ccCall.timestamp);
					} else {
						Utils.writeLog("[AmcCommonManager] ccConn is null", 2);
					}
					
					if (ccConn_second != null && ccCall_second != null){
						ccConn_second.saveCallLog(ccCall_second.timestamp);
					} else {
						Utils.writeLog("[AmcCommonManager] ccCall_second is null", 2);
					}

					
					// Slots are nulled only after the logs above are saved.
					ccConn = null;
					ccCall = null;
					ccCall_second = null;
					ccConn_second = null;
					
					RegisterService.m_is180 = false;
					RegisterService.m_is183 = false;
					
					bCallinfoAutoAnswer = false;
					bCallinfoAutoAnswerPurpose = false;
										
					SmvMain.bMobileSend = false;
					
					m_b3GHandoverAutoAnswerProcess = false;
					
					// callInfoLst is emptied, so the next call starts from size 0.
					SipManager.callInfoLst.removeAll();

					// The call stack count is read before it is reset to -1. The primary
					// re-register below fires only when that count was 1.
					final int num = SmvMain.m_nCurrentCall_Stack;
					SmvMain.m_nCurrentCall_Stack = -1;		
					
					activeCallID = "";
					popupInfoList.clear();
					Utils.writeLog("[AmcCommonManager][JH_CALLLOG] pcidInfoList removeAll(2)", 1);
					pcidInfoList.clear();
					RegisterService.PREMIUM_CID_APP_ID = "";
					RegisterService.LATEST_INCOMING_NUMBER = "";
					
					SmvMain.m_bDispatchIncomingCall = false;
					
					if(mBluetoothControl != null) {
						mBluetoothControl.stopBluetoothAudio();											
						mBluetoothControl.closeBluetoothAdapter();
						mBluetoothControl.clear();
						mBluetoothControl = null;						
					}
					
					InCallScreen.setChronometer(11);
					
					// Only one of these runs. End-call unregister comes before the usage-end
					// unregister, which comes before re-registering the primary account.
					if(new Utils(SmvMain.mContext).isMVoipEndcallUnregisterCheck() || new Utils(SmvMain.mContext).isPublicWifiEndcallUnregisterCheck()){
						unRegister(SmvMain.mContext); // unregister after the call ends (mVoIP or public Wi-Fi)
						
					}else if(UsageEndTimeReceiver.needUnregisterCallStateChangeIdle) {
						Utils.writeLog("[AmcCommonManager] needUnregisterCallStateChangeIdle is true. call unRegister() at onState(UA_STATE_IDLE)", 2);
						unRegister(SmvMain.mContext);
						UsageEndTimeReceiver.needUnregisterCallStateChangeIdle = false;
						
					}else if((num == 1) && RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE && (!SmvMain.m_bPrimary_Register)) {
						checkRegisterTimeout(0, 0);
						m_nRegisterTryType[0] = 0;
						Utils.writeLog("[AmcCommonManager] [UA_STATE_IDLE] primary push service enabled. but reigster flag is false. try to register.", 1);
						
						
						int returnValue = RegisterService.sipManager.Register(0, false);
						Utils.writeLog("[AmcCommonManager] [UA_STATE_IDLE] Register result : " + returnValue, 1);
					}

					// When the option string ends in "1", HipriService is stopped once the call is
					// idle on private Wi-Fi.
					if(PreferenceUtils.getUserPrefForcedDataNetworkModeOption().endsWith("1") && 
							WifiUtils.isPrivateWifiConnected() && HipriService.enabledHIPRIMobile) {
						Utils.writeLog("[AmcCommonManager] #####  isPrivateWifiConnected true - stop HipriService (call status is IDLE) ########", 2);
						SmvMain.mContext.stopService(new Intent(SmvMain.mContext, HipriService.class));
					}

					if(SmvMain.mProfileUpdateNeededBySystem) {
						SmvMain.mProfileUpdateNeededBySystem = false;
						
						Utils.writeLog("[AmcReceiver] Do profile update by system!", 0);
						
						// Any pending message 81 is removed first, so at most one profile update
						// is queued, 7000 ms out.
						SmvMain.mMainHandler.removeMessages(81);
						SmvMain.mMainHandler.sendEmptyMessageDelayed(81, 7000L);
					}

					bUserBtClick = false;
					bBtButtonCheck = false;
					
					break;
				case 7:
					Utils.writeLog("[AmcCommonManager] state --------> UA_FORCE_CLOSE", 1);
					
					SmvMain.wanted_call_state = 0;
					
					alarm(0,  MessageUpdateReceiver.class, 0);
					
					VQInfoUpdateReceiver.setAlarm(false, 0); 
					
					new Utils(SmvMain.mContext).StopSmartHandoverRSSICheckService();
					
					onCheckHIPRIServiceStartStop (SmvMain.mContext);
					if(RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE) {
						alarm(0,  RegisterAlarmReceiver.class, 0);
					}
					if(RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE) {
						alarm(0,  RegisterAlarmReceiver.class, 1);
					}
					
					// Wi-Fi that was set disconnected at call start is reconnected.
					if (SmvMain.m_bSettingWiFiDisconnected) {
						wifiUtils.setWifiConnected();
				    }

					SmvMain.rs.initStartAudioInfo();
					// Unlike idle, playback is stopped unconditionally and the proximity lock is
					// left as it is.
					SmvMain.StopPlayFile();
					
					if(SmvMain.m_nRegisterType != 3) {
						onRoamingTrigger(true);
					}else{		
						Utils.writeLog("[AmcReceievr] onRoamingTrigger skip(mVoIP register mode)", 2);
					}
					
					onCallText(10002, null, 0, 0L);

					Utils.writeLog("[AmcCommonManager] m_bRegister(onState - UA_FORCE_CLOSE) : " + SmvMain.m_bRegister, 1);
					if(SmvMain.m_bRegister){
						if(m_bKepco){
							SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(
									10001,
									SmvMain.mContext.getString(R.string.notification_description_kepco),
									R.drawable.icon_status_online, 0L);	
						}else{
							SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(
									10001,
									SmvMain.mContext.getString(R.string.notification_description),
									R.drawable.icon_status_online, 0L);
						}						
					}else{
						SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, null, 0, 0L); 
					}
					
					SmvMain.rs.StopAudioSNAE();	
					try{
						if(SmvMain.m_nEnableAirInsight == 2){
							SmvMain.rs.SNAEAndroid_SetNetworkTestingTool(0, 0, "");
							SmvMain.m_nEnableAirInsight = 0;
							
							SmvMain.m_nEnableVoiceRecording = 0;
							SmvMain.m_strFilePath = "/sdcard/wifitester/checknetwork/WEVOIP/";

							Intent intent = new Intent("action_network_test_stop");
							new Utils(SmvMain.mContext).sendBroadcasting (intent);
							Utils.writeLog("[RegisterService][AirInsight] Broadcast [STOP]", 0);
						}		
					}catch(Exception e){
						e.printStackTrace();
						Utils.writeLog("[AmcCommonManager] try to [AirInsight] disable error at onState(UA_STATE_CLOSE) : " + e.toString(), 3);
					}
					
					if(ccCall != null) {
						ccCall.setState(CallState.DISCONNECTED);
					}
					
					if(ccCall_second != null) {
						ccCall_second.setState(CallState.DISCONNECTED);
					}
					AmcCommonManager.setScreenWakeLock(0);
					AmcCommonManager.setScreenWakeLock(1);
					
					// finish_incall with reason 7 goes out in every case except a user reject
					// while m_bUltari is false.
					if(!m_bReject){
						Utils.writeLog("[AmcCommonManager] Disconnected by Others", 0);
						Utils.writeLog("[AmcCommonManager] 1) m_bReject [" + m_bReject + "]", 1);
						Intent intent = new Intent("finish_incall");
						intent.putExtra("incall_end_reason", 7);
						new Utils(SmvMain.mContext).sendBroadcastExplicit(intent, "com.bellevik.ui");
					}else{
						Utils.writeLog("[AmcCommonManager] Disconnected by Me", 0);
						Utils.writeLog("[AmcCommonManager] 2) m_bReject [" + m_bReject + "]", 1);
						if(m_bUltari){
							Intent intent = new Intent("finish_incall");
							intent.putExtra("incall_end_reason", 7);
							new Utils(SmvMain.mContext).sendBroadcastExplicit(intent, "com.bellevik.ui");
						}
					}
					
					// Error codes 31 and 200 skip the call log for this forced close. rtnErrorCode
					// is reset to 0 below for the next call.
					if(rtnErrorCode != 31 && rtnErrorCode != 200){
						if (ccConn != null && ccCall != null){
							Utils.writeLog("[AmcCommonManager] Save CallLog in UA_FORCE_CLOSE.", 1);
							ccConn.saveCallLog(ccCall.timestamp);
						}
						if (ccConn_second != null && ccCall_second != null){
							ccConn_second.saveCallLog(ccCall_second.timestamp);
						}
					}
					
					ccCall = null;
					ccConn = null;
					ccCall_second = null;
					ccConn_second = null;
					
					if(m_bReject){
						m_bReject = false;
					}
					rtnErrorCode = 0;
					
					// The recorded state is forced back to idle here. A following onState(0) for
					// the same call then equals call_state and is skipped entirely, so the
					// teardown in this branch is all that runs.
					SmvMain.call_state = 0;
					Utils.writeLog("[AmcCommonManager] last call_state (at setVoipState) : " + SmvMain.call_state, 0);
					
					RegisterService.m_is180 = false;
					RegisterService.m_is183 = false;
					
					bCallinfoAutoAnswer = false;
					bCallinfoAutoAnswerPurpose = false;
										
					SmvMain.bMobileSend = false;
					
					m_b3GHandoverAutoAnswerProcess = false;

					final int forceCloseCallStack = SmvMain.m_nCurrentCall_Stack;
					SmvMain.m_nCurrentCall_Stack = -1;		
					
					activeCallID = "";
					popupInfoList.clear();
					Utils.writeLog("[AmcCommonManager][JH_CALLLOG] pcidInfoList removeAll(1)", 1);
					pcidInfoList.clear();
					RegisterService.PREMIUM_CID_APP_ID = "";
					RegisterService.LATEST_INCOMING_NUMBER = "";
					
					SmvMain.m_bDispatchIncomingCall = false;
					
					if(mBluetoothControl != null) {
						mBluetoothControl.stopBluetoothAudio();											
						mBluetoothControl.closeBluetoothAdapter();
						mBluetoothControl.clear();
						mBluetoothControl = null;						
					}
					
					InCallScreen.setChronometer(11);
					
					if(new Utils(SmvMain.mContext).isMVoipEndcallUnregisterCheck() || new Utils(SmvMain.mContext).isPublicWifiEndcallUnregisterCheck()){
						unRegister(SmvMain.mContext); // unregister after the call ends (mVoIP or public Wi-Fi)
						
					}else if(UsageEndTimeReceiver.needUnregisterCallStateChangeIdle) {
						Utils.writeLog("[AmcCommonManager] needUnregisterCallStateChangeIdle is true. call unRegister() at onState(UA_FORCE_CLOSE)", 2);
						unRegister(SmvMain.mContext);
						UsageEndTimeReceiver.needUnregisterCallStateChangeIdle = false;
						
					}else if((forceCloseCallStack == 1) && RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE && (!SmvMain.m_bPrimary_Register)) {
						checkRegisterTimeout(0, 0);
						m_nRegisterTryType[0] = 0;
						Utils.writeLog("[AmcCommonManager] [UA_FORCE_CLOSE] primary push service enabled. but reigster flag is false. try to register.", 1);
						
						int returnValue = RegisterService.sipManager.Register(0, false);
						Utils.writeLog("[AmcCommonManager] [UA_FORCE_CLOSE] Register result : " + returnValue, 1);
					}

					bUserBtClick = false;
					bBtButtonCheck = false;
					
					if(m_bReuseSocketClosed) {
	                	m_bReuseSocketClosed = false;
	                	Utils.writeLog("[AmcCommonManager] ReuseSocket Closed while in Call. Need to Register Again.", 1);
	                	onCheckRegister(SmvMain.mContext, false, 2);
					}
					
					break;
				case 12:
					Utils.writeLog("[AmcCommonManager] state --------> UA_STATE_CALLWAIT_ACCEPT", 0);

					AmcCommonManager.caller = callerNumber;
					// This is the only branch that sets callLogNumber.
					callLogNumber = callerNumber;
					caller_with_prefix = AmcCommonManager.caller;
					
			       	// The display name is read from the callInfoLst entry for activeCallID.
			       	String partialCall = SipManager.callInfoLst.getCallInfo(activeCallID).strFromName;
			    	InCallScreen.display_name = partialCall;
			    	Utils.writeLog("[RegisterService] DisplayName : " + InCallScreen.display_name, 1);
			    	
					if(InCallScreen.m_bSpeaker){
						InCallScreen.initButtonSpeakerMode();
					}else{
						InCallScreen.initButtonFlag();
					}
					
					InCallScreen.vcText.clear();
					break;
					
				case 10:
					Utils.writeLog("[AmcCommonManager] state --------> UA_STATE_DISPATCH_OUTGOING_CALL", 0);
					InCallScreen.display_name = null;
					
					AmcCommonManager.setBluetoothState();
					
					if(SmvMain.m_nRegisterType == 3) { 
						if(!HipriService.enabledHIPRIMobile) { 
							if(wifiUtils.isNetworkMobileConnected()) {
								wifiUtils.setWifiDisconnected();
							}
						}
					}
					
					if(SmvMain.m_nRegisterType != 3) {
						onRoamingTrigger(false);
					}else{		
						Utils.writeLog("[AmcReceievr] onRoamingTrigger skip(mVoIP register mode)", 2);
					}
					
					// Unlike the plain outgoing branch, the proximity lock is taken without
					// checking the cover.
					if (!SmvMain.mAudioManager.isWiredHeadsetOn()){
						AmcCommonManager.setProximityWakeLock(0, mProximityWakeLock, mProximityWakeLock.isHeld());
					}else{
						Utils.writeLog("[AmcCommonManager] (OutgoingCall) Skip proximity Sensor", 2);
					}
					
					AmcCommonManager.setScreenWakeLock(0);
					AmcCommonManager.setScreenWakeLock(1);
					
					AmcCommonManager.pauseOrPlayMediaIfNecessary(false);
							
					// Only zero or one entries are handled. With two calls, no slot is updated in
					// this branch.
					if (SipManager.callInfoLst.size() == 1) {
						if(activeCallID.equals("")){
							activeCallID = SipManager.callInfoLst.getCallInfo(0).strCallID;
						}
						if (ccCall_second != null) {
							if(ccCall_second.callId.equals("")){
								// Dispatch calls take their number and name from the first
								// dispatchCallInfo entry, so that list must not be empty here.
								AmcCommonManager.setCallConnection(ccCall_second, ccConn_second, CallState.DIALING, dispatchCallInfo.get(0).strDisplayNumber, dispatchCallInfo.get(0).strDisplayName);
							}else{
								AmcCommonManager.setCallConnection(ccCall, ccConn, CallState.DIALING, dispatchCallInfo.get(0).strDisplayNumber, dispatchCallInfo.get(0).strDisplayName);
							}	
						}else{
							AmcCommonManager.setCallConnection(ccCall, ccConn, CallState.DIALING, dispatchCallInfo.get(0).strDisplayNumber, dispatchCallInfo.get(0).strDisplayName);			
						}						
					}else if (SipManager.callInfoLst.size() == 0) {
						Utils.writeLog("[AmcCommonManager] CallInfo Size : 0", 3);
						AmcCommonManager.setCallConnection(ccCall, ccConn, CallState.DIALING, dispatchCallInfo.get(0).strDisplayNumber, dispatchCallInfo.get(0).strDisplayName);
					}
					
					if (SipManager.callInfoLst.size() >= 1){
						SipManager.callInfoLst.getCallInfo(SipManager.callInfoLst.size()-1).nStatus = 2;
						SipManager.callInfoLst.getCallInfo(SipManager.callInfoLst.size()-1).nSendRecvStatus = 1;	
					}
					
					SmvMain.mContext.startActivity(createIntent(InCallScreen.class));
					
					new Utils(SmvMain.mContext).sendBroadcasting("incall_state");

					progress();
					break;
				case 11:
					Utils.writeLog("[AmcCommonManager] state --------> UA_STATE_DISPATCH_INCALL", 0);
					
					new Utils(SmvMain.mContext).StartSmartHandoverRSSICheckService();
					if (SmvMain.IsPlayingFile()) {		
						SmvMain.StopPlayFile();
					}
					int call_state_temp2 = -1;
					if (ccCall != null && activeCallID.equals(ccCall.callId)) {
						if(ccCall.timestamp == 0) {
							ccCall.timestamp = SystemClock.elapsedRealtime();
						}
						Utils.writeLog("[AmcCommonManager] call_state before changed : " + ccCall.getState().name(), 1);
						
						call_state_temp2 = ccCall.getState().ordinal();
						
						if (ccCall.getState() == CallState.HOLDING || ccCall.getState() == CallState.HOLDING_REQUEST) {
							
						}else{
							Utils.writeLog("[AmcCommonManager] call_state is NOT HOLDING", 0);
							if(ccCall.getState() == CallState.INCOMING || bAutoAnswer || bCallinfoAutoAnswer || bCallinfoAutoAnswerPurpose) {
							if(!(SmvMain.mAudioManager.isWiredHeadsetOn())){
								AmcCommonManager.setProximityWakeLock(0, mProximityWakeLock, mProximityWakeLock.isHeld());
							}else{
								Utils.writeLog("[AmcCommonManager] (inCall) Skip proximity Sensor", 2);
							}
							}
							
							AmcCommonManager.setScreenWakeLock(1);
							
						}
						ccCall.setState(CallState.ACTIVE);					
					}

					if (ccCall_second != null && activeCallID.equals(ccCall_second.callId)) {
						if(ccCall_second.timestamp == 0) {
							ccCall_second.timestamp = SystemClock.elapsedRealtime();
						}
						Utils.writeLog("[AmcCommonManager] call_state before changed : " + ccCall_second.getState().name(), 1);
						
						call_state_temp2 = ccCall_second.getState().ordinal();
						
						if (ccCall_second.getState() == CallState.HOLDING || ccCall_second.getState() == CallState.HOLDING_REQUEST) {
							
						}else{
							Utils.writeLog("[AmcCommonManager] call_state is NOT HOLDING", 0);
							if(ccCall_second.getState() == CallState.INCOMING || bAutoAnswer || bCallinfoAutoAnswer || bCallinfoAutoAnswerPurpose) {
							if(!(SmvMain.mAudioManager.isWiredHeadsetOn())){
								AmcCommonManager.setProximityWakeLock(0, mProximityWakeLock, mProximityWakeLock.isHeld());
							}else{
								Utils.writeLog("[AmcCommonManager] (inCall) Skip proximity Sensor", 2);
							}
							}
							
							AmcCommonManager.setScreenWakeLock(1);
							
						}
						ccCall_second.setState(CallState.ACTIVE);					
					}
					progress();

					if(bAutoAnswer == false && 
							bCallinfoAutoAnswer == false && 
							bCallinfoAutoAnswerPurpose == false) {
						new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
					}else if(call_state_temp2 == CallState.INCOMING.ordinal()) {
						SmvMain.mContext.startActivity(createIntent(InCallScreen.class));
					}else{
						new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
					}	
					
					AmcCommonManager.pauseOrPlayMediaIfNecessary(false);
					break;
					
				default:
					break;
				}
			} else {
				Utils.writeLog("[AmcCommonManager] --------<<<< call_state is equals to state >>>>--------", 3);
			}	
		} catch  (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] onState error : " + e.toString(), 3);
		}

		Utils.writeLog("[AmcCommonManager] --------<<<< onState [E] >>>>--------", 0);
	}
}
