package com.bellevik.ui;
import android.app.Service;
import android.os.SystemClock;
import android.widget.Toast;
import com.bellevik.sip.MCS_MSG;
import com.bellevik.sip.RECEIVED_INVITE_INFO;
import com.bellevik.sip.SipManager;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;
import com.bellevik.util.Version;

/**
 * Most state here is static and shared with AmcCommonManager, SmvMain and InCallScreen. Methods
 * catch and log every exception instead of throwing.
 */
public class RegisterService extends Service implements UIConstants, UIInterface {
	
	/**
	 * Pending request data kept while registration is in progress.
	 */
	public static String mStrPSecEvent;
	public static String mTempNumber;
	public static boolean m_is180 = false;
	public static boolean m_is183 = false;

	public static SipManager sipManager = null;
	
	
	public static void setChangeUserInfo(RECEIVED_INVITE_INFO in_stReceived_Invite_info, boolean bReInvite){
		try { 
	
			// The match ignores case and surrounding spaces. A null strFromName throws and is
			// caught, so nothing below, including the broadcast, happens.
			if(in_stReceived_Invite_info.strFromName.trim().equalsIgnoreCase("anonymous")){
				InCallScreen.display_name = "";
				AmcCommonManager.caller = SmvMain.mContext.getString(R.string.STR_ANONYMOUS);
				AmcCommonManager.caller_with_prefix = AmcCommonManager.caller; 
			} else {
				// Caller and display name are rewritten only with exactly one call. With none or
				// several, both keep their old values.
				if(SipManager.callInfoLst.size() == 1) {		
					// The PAI or Diversion ID wins. Otherwise the send/receive status picks To ID
					// (1) or FID (2). With any other status caller keeps its previous value.
					if(!SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).strPAIorDiversionID.trim().equals("")) {
						AmcCommonManager.caller = (new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).strPAIorDiversionID.trim()));
					} else if( SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus == 1) {
						AmcCommonManager.caller = (new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).strToID));
					} else if( SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus == 2) {
						AmcCommonManager.caller = (new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).strFID));
					}
					AmcCommonManager.caller_with_prefix= AmcCommonManager.caller;
					Utils.writeLog("[RegisterService] CID : "+AmcCommonManager.caller, 1);
					
					AmcCommonManager.m_showCIDNumber = new Utils(SmvMain.mContext).getCallinfoNoCidParsing(in_stReceived_Invite_info.strCallID);
					// Caller ID is hidden: mark the numbers so they are not kept in the call log
					if(!AmcCommonManager.m_showCIDNumber){
					String resolvedIncommingNumber = AmcCommonManager.ccConn.getResolvedNumber();
					if(resolvedIncommingNumber!=null&&!resolvedIncommingNumber.isEmpty()){
						
						// Existing entries are never overwritten, so repeated INVITEs for the same
						// number leave its stored value as it is.
						if(!AmcCommonManager.CalllogDelMap.containsKey(resolvedIncommingNumber)){
							AmcCommonManager.CalllogDelMap.put(resolvedIncommingNumber, "false");
							Utils.writeLog("[RegisterService][CallLog] Need to delete stored number(setChangeUserInfo): "+resolvedIncommingNumber, 1);
						}
					}
						
					if(!AmcCommonManager.CalllogDelMap.containsKey(AmcCommonManager.caller)){
						AmcCommonManager.CalllogDelMap.put(AmcCommonManager.caller, "false");
						Utils.writeLog("[RegisterService][CallLog] Not allowed to save CID number(setChangeUserInfo): "+AmcCommonManager.caller, 1);
					}else{
						Utils.writeLog("[RegisterService][CallLog] Already saved Not allowed CID number(setChangeUserInfo): "+AmcCommonManager.caller, 1);
					}
						
					if(in_stReceived_Invite_info.strExtPCID!=null&&!in_stReceived_Invite_info.strExtPCID.isEmpty()){
						// The sub CID is skipped when it equals caller, which was already added
						// above.
						if(!in_stReceived_Invite_info.strExtPCID.equals(AmcCommonManager.caller)){
							
							if(!AmcCommonManager.CalllogDelMap.containsKey(in_stReceived_Invite_info.strExtPCID)){
								AmcCommonManager.CalllogDelMap.put(in_stReceived_Invite_info.strExtPCID, "false");
								Utils.writeLog("[RegisterService][CallLog] Not allowed to save Sub CID number(setChangeUserInfo): "+in_stReceived_Invite_info.strExtPCID, 1);
							}else{
								Utils.writeLog("[RegisterService][CallLog] Already saved Not allowed Sub CID number(setChangeUserInfo): "+in_stReceived_Invite_info.strExtPCID, 1);
							}
						}
					}
					}
					
					InCallScreen.display_name = in_stReceived_Invite_info.strFromName.trim();
				} else {
					Utils.writeLog("[RegisterService] Update caller info(Multi call state", 2);
				}
				 
			}
			Utils.writeLog("[RegisterService] DisplayName : " + InCallScreen.display_name, 1);
			
			if(bReInvite){
				// The in-call screen is told to refresh only for a re-INVITE.
				new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
			}	
		} catch (Exception e){
			Utils.writeLog("[RegisterService] setChangeUserInfo Error : "+e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	public static int checkCaller(String number){
		int nResult = -1; // -1:fail, 1:change number, 2:same number
		try { 
			String autoPrefix = AmcCommonManager.getGlobalSp().getString("auto_prefix1", "");
			String conferencePrefix = AmcCommonManager.getGlobalSp().getString("conference_feature_code", "");
			if(number != null && !number.equals(SmvMain.mContext.getString(R.string.STR_ANONYMOUS)) && !number.equals(AmcCommonManager.caller) && number.length() > 0){
				// A number equal to auto prefix plus the current caller is the same party, so
				// nothing changes and 2 is returned.
				if(!number.equals(autoPrefix + AmcCommonManager.caller)){
					if(autoPrefix.length() > 0 ){
						// Auto prefix is tried before the conference prefix. With auto prefix "9",
						// number "9123" and caller "555", caller becomes "123", caller_with_prefix
						// "9123", and 1 is returned. A number shorter than the prefix throws in
						// substring, is caught, and yields -1.
						if(autoPrefix.equals(number.substring(0, autoPrefix.length()))){
							AmcCommonManager.caller = number.substring(autoPrefix.length());
						}else if(!conferencePrefix.equals("") && conferencePrefix.equals(number.substring(0, conferencePrefix.length()))){
							AmcCommonManager.caller = number.substring(conferencePrefix.length());
						}else{
							AmcCommonManager.caller= number;
						}
					} else if(!conferencePrefix.equals("") && conferencePrefix.equals(number.substring(0, conferencePrefix.length()))){
						AmcCommonManager.caller = number.substring(conferencePrefix.length());
					}else{	
						AmcCommonManager.caller= number;
					}
					
					AmcCommonManager.caller_with_prefix= number;
					nResult = 1;
				}else{
					nResult = 2;
				}
			}
		} catch (Exception e){
			Utils.writeLog("[RegisterService] checkCaller Error : "+e.toString(), 3);
			e.printStackTrace();
		}
		return nResult;
	}
	
	public void onThreadEndCheck(int nGroup, int nStatus){
		try {
			// Each call starts its own thread, so the caller is not blocked by the retry.
			new Thread(new RegisterRetryRunnable(this, nGroup, nStatus)).start();
		} catch (Exception e) {
			Utils.writeLog("[RegisterService] onThreadEndCheck Error : "+e.toString(), 3);
			e.printStackTrace();
		}
    }
	
	public void onAddMessageConnectFail(MCS_MSG mcs_msg, int errCode) {
		try {
			// The sleep blocks the calling thread for 500 ms. Here the state is set before the
			// call is ended; onAddMessageAudioStartFail does the reverse.
			SystemClock.sleep(500);
			Utils.writeLog("[RegisterService] sleep 500ms(at MCS_CALL_CONNECT_FAIL)", 0);
			AmcCommonManager.onState(8, null);
			AmcCommonManager.onEndCall();
			
			switch (errCode) {
	    	case 603 :
	    	case 486 :
	    		SmvMain.StartPlayFile("busysignal.ogg");
	    		break;
	    	case 480 :
	    		Utils uTil = new Utils(SmvMain.mContext);
	    		// A 480 plays the confirm tone only for a confirm tone message. Otherwise it
	    		// follows the error path, including the delayed message 61.
	    		if(uTil.isConfirmToneMessage(mcs_msg)){
	    			SmvMain.StartPlayFile("confirm_tone.ogg");
		    		String strMsg = uTil.getConfirmToneMessage(mcs_msg);
			    	// Blank or null text gives no toast, only a log line.
			    	if(strMsg != null && !strMsg.trim().equals("") ) {
			    		uTil.showToastByString(strMsg, Toast.LENGTH_LONG);
			    	} else {
			    		Utils.writeLog("[RegisterService] Confirm tone is not toast message", 2);
			    	}
	    		} else {
		    		SmvMain.StartPlayFile("errorsignal.ogg");
		    		Utils.writeLog("[RegisterService] ERROR_SIGNAL PLAY 2 ", 3);
		    		SmvMain.mMainHandler.sendEmptyMessageDelayed(61, 4000);
	    		}
	    		break;
	    	default :
	    		SmvMain.StartPlayFile("errorsignal.ogg");
	    		Utils.writeLog("[RegisterService] ERROR_SIGNAL PLAY 1 ", 3);
	    		SmvMain.mMainHandler.sendEmptyMessageDelayed(61, 4000);
				break;
        	}
		}catch (Exception e) {
			Utils.writeLog("[RegisterService] onAddMessageConnectFail Error : "+e.toString(), 3);
			e.printStackTrace();
		}
    }
	
	public void onAddMessageAudioStartFail() {
		try{
			SystemClock.sleep(500);
			Utils.writeLog("[RegisterService] sleep 500ms(at onAddMessageAudioStartFail)", 0);
			AmcCommonManager.onEndCall();
			AmcCommonManager.onState(8, null);
			SmvMain.StartPlayFile("errorsignal.ogg");
			SmvMain.mMainHandler.sendEmptyMessageDelayed(61, 4000);
		} catch (Exception e){
			Utils.writeLog("[RegisterService] onAddMessageAudioStartFail Error : "+e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	public static int on302ForwordRequestCall(String strNumber, boolean bConvert, String strPSecEvent, int rtStack) {
		int nRetRequestCall = -1;
		
		if(rtStack == -1){
			nRetRequestCall = onRequestCall(strNumber, bConvert , strPSecEvent, -1);
		} else {
			// Try the stack other than the given one
			int tryStack;
			// Any stack other than 0 maps to 0.
			if(rtStack == 0){
				tryStack = 1;
			}else{
				tryStack = 0;
			}
			
			boolean pushEnabled = false;
			// The push flag is read for the target stack, not for rtStack.
			if(tryStack == 0 && RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE)
				pushEnabled = true;
			else if(tryStack == 1 && RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE)
				pushEnabled = true;
			
			try{
				// Newer Galaxy S5 and Note 4 series get the NXP mode and mode 3 before the request
				// as well as after it.
				boolean is_galaxys5 = new Version().isGalaxy5HigherSeries();
				boolean is_galaxyNote4 = new Version().isGalaxyNote4HigherSeries();
				if(is_galaxys5 || is_galaxyNote4){
					SmvMain.setNXPMode(1);
					SmvMain.setMode(3);
				}
				SmvMain.last_call_state = SmvMain.call_state;
				
				String tempNumber = strNumber;
				if (bConvert)
					tempNumber = AmcCommonManager.getRequestCallNumber2(SmvMain.mContext.getApplicationContext(), strNumber);

				// The 480/486 and 180/183 flags are cleared before any request, so this attempt
				// starts with all of them false.
				AmcCommonManager.m_b480 = false;
				AmcCommonManager.m_b486 = false;
				Utils.writeLog("[RegisterService] m_b480(before RequestCall) : " + AmcCommonManager.m_b480, 1);
				Utils.writeLog("[RegisterService] m_b486(before RequestCall) : " + AmcCommonManager.m_b486, 1);
				
				
				m_is180 = false;
				m_is183 = false;

				Utils.writeLog("[RegisterService] on302ForwordRequestCall number : " + strNumber, 1);
				Utils.writeLog("[RegisterService] on302ForwordRequestCall tempNumber : " + tempNumber, 1);
				Utils.writeLog("[RegisterService] Primary register : " + SmvMain.m_bPrimary_Register, 1);
				Utils.writeLog("[RegisterService] Secondary register : " + SmvMain.m_bSecondary_Register, 1);
				Utils.writeLog("[RegisterService] strPSecEvent : " + strPSecEvent, 1);

				if(!SmvMain.sfWrapper.isBtAudioConnected()){
					SmvMain.mAudioManager.setSpeakerphoneOn(false);
					Utils.writeLog("[RegisterService] isBtAudioConnected False and set spkmode Off",1);
				}
				
				SmvMain.StartPlayFile("connecttone.ogg");

				Utils.writeLog("[RegisterService] on302ForwordRequestCall tryStack : " + tryStack, 1);
				// Register first instead of calling when the target stack has push enabled or is
				// not registered. The number and event are parked in mTempNumber and
				// mStrPSecEvent, and the 0 returned here means registration was started, not that
				// a call was placed.
				if(pushEnabled || (!SmvMain.m_bPrimary_Register && tryStack == 0) || (!SmvMain.m_bSecondary_Register && tryStack == 1)){
					SmvMain.m_nCurrentCall_Stack = tryStack;
					mTempNumber = tempNumber;
					mStrPSecEvent = strPSecEvent;
					
					String protocol = PreferenceUtils.getPrefProtocol(SmvMain.m_nRegisterType, tryStack, AmcCommonManager.getGlobalSp());
					boolean isCallStateIdle = Utils.isCallStateIdle();
					
					Utils.writeLog("[RegisterService] [onRequestCall] protocol(0:UDP, 1:TCP, 2:TLS) : " + protocol, 1);
					Utils.writeLog("[RegisterService] [onRequestCall] isCallStateIdle : " + isCallStateIdle, 1);
					
					// Register age is checked only for a non-UDP protocol on an idle phone. Over
					// half an hour since register reinitialises registration; otherwise, and for
					// UDP or a busy phone, a register command goes to the stack.
					if(!protocol.equals("0") && isCallStateIdle){
						boolean overHalfHourSinceRegister = PreferenceUtils.overHalfHourSinceRegister();
						Utils.writeLog("[RegisterService] [onRequestCall] overHalfHourSinceRegister : " + overHalfHourSinceRegister, 1);
						if(overHalfHourSinceRegister){ // rebind
							AmcCommonManager.onRegisterInit(SmvMain.mContext, SmvMain.m_nRegisterType, 4);
						}else{ // register
							AmcCommonManager.onCommandSIP(4, tryStack);
						}
					}else{
						AmcCommonManager.onCommandSIP(4, tryStack);
					}
					nRetRequestCall = 0;
					Utils.writeLog("[RegisterService] [onRequestCall] push service enabled. try to register. will request call when regi result received", 1);
				}else{
					// The stack is reset to 0 and switched to 1 only on the secondary path.
					SmvMain.m_nCurrentCall_Stack = 0;
					if(SmvMain.m_bPrimary_Register){
						if(RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE && SipManager.callInfoLst.size() == 0){
							mTempNumber = tempNumber;
							mStrPSecEvent = strPSecEvent;
							
							String protocol = PreferenceUtils.getPrefProtocol(SmvMain.m_nRegisterType, 0, AmcCommonManager.getGlobalSp());
							boolean isCallStateIdle = Utils.isCallStateIdle();
							
							Utils.writeLog("[RegisterService] [onRequestCall] protocol(0:UDP, 1:TCP, 2:TLS) : " + protocol, 1);
							Utils.writeLog("[RegisterService] [onRequestCall] isCallStateIdle : " + isCallStateIdle, 1);
							Utils.writeLog("[RegisterService] [onRequestCall] SmvMain.call_state (2:UA_STATE_OUTGOING_CALL) : " + SmvMain.call_state, 1);
							
							// Unlike the other two register paths, an outgoing call state (2) also
							// allows the rebind or register choice here.
							if(!protocol.equals("0") && (isCallStateIdle || SmvMain.call_state == 2)){
								boolean overHalfHourSinceRegister = PreferenceUtils.overHalfHourSinceRegister();
								Utils.writeLog("[RegisterService] [onRequestCall] overHalfHourSinceRegister : " + overHalfHourSinceRegister, 1);
								if(overHalfHourSinceRegister){ // rebind
									AmcCommonManager.onRegisterInit(SmvMain.mContext, SmvMain.m_nRegisterType, 4);
								}else{ // register
									AmcCommonManager.onCommandSIP(4, 0);
								}
							}else{
								AmcCommonManager.onCommandSIP(4, 0);
							}
							nRetRequestCall = 0;
							Utils.writeLog("[RegisterService] [onRequestCall] primary push service enabled. try to register. will request call when regi result received", 1);
						}else{
							nRetRequestCall = sipManager.RequestCall(0, tempNumber, strPSecEvent);
							if(nRetRequestCall == 0) {
								AmcCommonManager.activeCallID = sipManager.getLastRequestCallCallID();
								SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus = 2;
								// Status 1 is the value setChangeUserInfo reads to take the caller
								// from strToID.
								SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus = 1;
							}
						}
					}else if(SmvMain.m_bSecondary_Register){
						SmvMain.m_nCurrentCall_Stack = 1;
						if(!RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE || SipManager.callInfoLst.size() != 0){
							nRetRequestCall = sipManager.RequestCall(1, tempNumber, strPSecEvent);
							if(nRetRequestCall == 0) {
								AmcCommonManager.activeCallID = sipManager.getLastRequestCallCallID();
								SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus = 2;
								SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus = 1;
							}
						}else{
							mTempNumber = tempNumber;
							mStrPSecEvent = strPSecEvent;
							
							String protocol = PreferenceUtils.getPrefProtocol(SmvMain.m_nRegisterType, 1, AmcCommonManager.getGlobalSp());
							boolean isCallStateIdle = Utils.isCallStateIdle();
							
							Utils.writeLog("[RegisterService] [onRequestCall] protocol(0:UDP, 1:TCP, 2:TLS) : " + protocol, 1);
							Utils.writeLog("[RegisterService] [onRequestCall] isCallStateIdle : " + isCallStateIdle, 1);
							
							if(!protocol.equals("0") && isCallStateIdle){
								boolean overHalfHourSinceRegister = PreferenceUtils.overHalfHourSinceRegister();
								Utils.writeLog("[RegisterService] [onRequestCall] overHalfHourSinceRegister : " + overHalfHourSinceRegister, 1);
								if(overHalfHourSinceRegister){ // rebind
									AmcCommonManager.onRegisterInit(SmvMain.mContext, SmvMain.m_nRegisterType, 4);
								}else{ // register
									AmcCommonManager.onCommandSIP(4, 1);
								}
							}else{
								AmcCommonManager.onCommandSIP(4, 1);
							}
							nRetRequestCall = 0;
							Utils.writeLog("[RegisterService] [onRequestCall] secondary push service enabled. try to register. will request call when regi result received", 1);
						}
					}
				}
				
			} catch (Exception e){
				Utils.writeLog("[RegisterService] on302ForwordRequestCall Error : "+e.toString(), 3);
				e.printStackTrace();
				// This early return skips the audio mode setup below.
				return nRetRequestCall;
			}
		
			try {
				Utils.writeLog("[RegisterService] RequestCall rtn : " + nRetRequestCall, 1);
				
				// NXP MODE 관련 송/수신구분 처리
				SmvMain.setNXPMode(1);
				// The NXP mode is set to 1 whatever the request result. Galaxy types always get
				// mode 3, other models get mode 0 only when the speaker is on and the model check
				// allows it.
				if(new Version().isCheckGalaxyType(SmvMain.getGalaxyMode())){
					SmvMain.setMode(3);
				} else {
					if(new Version().isSpeakerSetModeNormalForGeneralModel()) {
						if(SmvMain.mAudioManager.isSpeakerphoneOn()) {
							SmvMain.setMode(0);
						}
					}
				}
				// Swing free is applied only after init.
				if(SmvMain.m_bInit)
					SmvMain.rs.setSwingFree(SmvMain.mAudioManager, InCallScreen.m_bSpeaker, false);
			} catch (Exception e){
				Utils.writeLog("[RegisterService] on302ForwordRequestCall Error : "+e.toString(), 3);
				e.printStackTrace();
			}
		}
		return nRetRequestCall;
	}

	
}
