package com.bellevik.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.Logger;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;
import com.bellevik.util.WifiUtils;

import java.io.File;
import java.util.List;

/**
 * Static helpers shared across the call screens: preference access, VoIP/telephony status
 * hand-off, call teardown and registration error toasts. All state is static, so every caller sees
 * and changes the same flags.
 */
public class AmcCommonManager implements UIConstants {

	public static String caller;	
	public static boolean m_bProvVersion = true;
	public static boolean m_useBtHeadsetFeature = true;
	public static boolean m_bBluetoothAudio = false;
	public static boolean m_bReject = false;
		
	public static String activeCallID;
	
	private static CustomSecureSharedPreference spSecureGlobal;
	private static SharedPreferences spUser;
	
	
	/**
	 * Caches the secure preference after the first successful open. On an exception it returns
	 * null and leaves the cache empty, so the next call tries again. Callers that chain a getter
	 * onto the result end up in their own catch blocks instead.
	 */
	public static SharedPreferences getGlobalSp() {
		try {
			// MODE_PRIVATE combined with MODE_MULTI_PROCESS (0x0004)
			if(spSecureGlobal == null) {
				// Context.MODE_PRIVATE is 0, so the sum is 4; adding works here only because the
				// two flags share no bits.
				spSecureGlobal = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, (Context.MODE_PRIVATE+0x0004));
				
				Utils.writeLog("[AmcCommonManager] getGlobalSp() spGlobal is null. initialize new one", 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] getGlobalSp() error : " + e.toString(), 3);
			return null;
		}
		return spSecureGlobal;
	}
	
	/**
	 * Unlike getGlobalSp, this re-fetches on every call and overwrites spUser, so the field only
	 * holds the last result.
	 */
	public static SharedPreferences getUserSp() {
		
		try {
			// MODE_PRIVATE combined with MODE_MULTI_PROCESS (0x0004)
			spUser = SmvMain.mContext.getSharedPreferences(SmvMain.userPrefFileName, (Context.MODE_PRIVATE+0x0004));
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] getUserSp() error : " + e.toString(), 3);
			return null;
		}
		return spUser;
	}

	/**
	 * Only register types 1 and 2 consult a stored list. Any other type, or any exception
	 * (including a null global preference), returns false.
	 */
	public static boolean containsSSIDList(String currentSSID) {
		try {
			List<String> ssidPrivateList = null;
			List<String> ssidPublicList = null;
			
			if(SmvMain.m_nRegisterType == 1) {
				// Private WiFi
				ssidPrivateList = PreferenceUtils.getSSIDList(getGlobalSp(), "wifi_ssid_list_private");
				if(WifiUtils.isPrivateSSID(currentSSID, getPrefSSID(getGlobalSp()), ssidPrivateList)) {
					return true;
				}
				
			} else if(SmvMain.m_nRegisterType == 2) { 
				// Public WiFi
				ssidPublicList = PreferenceUtils.getSSIDList(getGlobalSp(), "wifi_ssid_list_public");
				
				if(WifiUtils.isPublicSSID(currentSSID, getPrefSSID(getGlobalSp()), ssidPublicList)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] containsSSIDList() Error : " + e.toString(), 3);
		}
		return false;
	}	
	
	/**
	 * Returns false only when a step throws; the steps that ran before it are not rolled back.
	 */
	public static boolean hangupVoip() {
		 boolean bResult = true;
		 Utils.writeLog("[InCallScreen] ---- hangupVoip ----", 0);
		 
		 try {
			 onEndCall(); 
			 SmvMain.rs.StopAudioSNAE();
			 onState(TelephonyManager.CALL_STATE_IDLE, null);
			 SmvMain.setNXPMode(0);
			 SmvMain.setMode(0);
			 // The earlier setMode(0) assumes the telephony call is idle. If it is not, the block
			 // below switches to mode 2 and flags the broadcast so its receiver knows a telephony
			 // call is still up.
			 if(getTm().getCallState() == TelephonyManager.CALL_STATE_IDLE) {
				 InCallScreen.SetWaveOutPath2(false, false);
			 }
			 Intent intent = new Intent("finish_incall");
			 intent.putExtra("incall_end_reason", 0);
			 if(getTm().getCallState() != TelephonyManager.CALL_STATE_IDLE) {
				 SmvMain.setNXPMode(0);
				 SmvMain.setMode(2);
				 intent.putExtra("incall_end_hangup_voip", true);
			 }
 			new Utils(SmvMain.mContext).sendBroadcastExplicit(intent, "com.bellevik.ui");
		 } catch (Exception e) {
			Utils.writeLog("[AmcCommonManager] hangupVoip ERROR : " + e.getMessage(), 3);
			e.printStackTrace();
			bResult = false;
		 }
		
		return bResult;
	}
	
	/**
	 * Returns true in both branches. When call_state is already idle, the status hand-off is reset
	 * instead of raising the call screen.
	 */
	public static boolean moveToTop() {
		boolean bResult = false;
		
		Utils.writeLog("[InCallScreen] ---- moveToTop ----", 0);
		try {
			 if(SmvMain.call_state == TelephonyManager.CALL_STATE_IDLE) {
				 Utils.writeLog("[AmcCommonManager] Skip movetotop event (reason : call_state is IDLE)", 2);
				 setVoipStatusByVoipInterface(TelephonyManager.CALL_STATE_IDLE, false);				 
			 } else {
				 moveTop();
			 }

			 bResult = true;
		} catch (Exception e) {
			Utils.writeLog("[AmcCommonManager] moveToTop ERROR : " + e.getMessage(), 3);
			e.printStackTrace();
			bResult = false;
		}

		return bResult;
	}
	
	/**
	 * Clears m_bReject on every path, because the reset sits after the try/catch.
	 */
	public static void acceptCall() {
		Utils.writeLog("[AmcCommonManager] ---- acceptCall ----", 0);
		int nRet = 0;
		 
		try {
			 boolean bEndCall;
		 
			 // An active telephony call is ended before the SIP accept.
			 if(getTm().getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
				 bEndCall = SmvMain.sfWrapper.onCDMAEndCall();
				 Utils.writeLog("[AmcCommonManager] CDMA call end (bEndCall : " + bEndCall + ")", 2);
			 }
			
			 // Leaves the waiting resource playing and stops any other file.
			 if(SmvMain.IsPlayingFile() && MediaPlayerService.m_nResource != R.raw.waiting) {
				 SmvMain.StopPlayFile();
			 }
			 RegisterAlarmReceiver.onLocalIPSetting(SmvMain.m_nCurrentCall_Stack);
			 nRet = RegisterService.sipManager.AcceptCall(activeCallID);
			 Utils.writeLog("[AmcCommonManager] AcceptCall (rtn : " + nRet + ")", 1);
			 // Both 0 and 2004 count as an accepted call; any other code tears the call down.
			 if(nRet != 0 && nRet != 2004) {
				 onArrangeEndCall(false);
			 }
		} catch (Exception e) {
			Utils.writeLog("[AmcCommonManager] AcceptCall ERROR : " + e.toString(), 3);
			e.printStackTrace();
			if(SmvMain.IsPlayingFile()) {
				SmvMain.StopPlayFile();
			}
			// release the audio lock taken for the incoming call
			if(RegisterService.m_is183) {
				SmvMain.rs.StopAudioSNAE();
			}
			onState(TelephonyManager.CALL_STATE_IDLE, null);
			
			Utils.writeLog("[AmcCommonManager] onProvision execute (reason : exception occured in acceptCall execute)", 0);
			
			// Recovery after a failed accept: provisioning is tried first when enabled, and the
			// registration check runs only if provisioning returns false.
			if(m_bProvVersion) {
				if(!onProvision(SmvMain.mContext, false)) {
					onCheckRegister(SmvMain.mContext, false, 2);
				}
			} else {
				onCheckRegister(SmvMain.mContext, false, 2);
			 }
		 }
		 
		if(m_bReject) {
			m_bReject = false;	
		}
	}
	/**
	 * Returns onEndCall's result, or false if ending the call threw.
	 */
	public static boolean onArrangeEndCall(boolean bEndByWho) {
		boolean bResult = false;
		Utils.writeLog("[AmcCommonManager] --------<<<< onArrangeEndCall >>>>--------[S]", 0);
		
		try {
			// Ending the call and moving to idle happen under o_Lock as one step, so other holders
			// of the lock never see one without the other.
			synchronized(SmvMain.o_Lock){
				bResult = onEndCall(); 		
				onState(TelephonyManager.CALL_STATE_IDLE, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] onArrangeEndCall error : " + e.toString(), 3);
		}
		
		// Kept in a separate try so the in-call screen is still told to finish even when the
		// teardown above failed.
		try {
			// Skipped for states 2 and 10, which the log below reports as an outgoing call.
			if(SmvMain.call_state != 2 && SmvMain.call_state != 10) {
				SmvMain.rs.StopAudioSNAE();
				Intent intent = new Intent("finish_incall");
				intent.putExtra("incall_end_reason", 0);
				intent.putExtra("incall_end_by_who", bEndByWho);
				new Utils(SmvMain.mContext).sendBroadcastExplicit(intent, "com.bellevik.ui");
			 } else {
				 Utils.writeLog("[AmcCommonManager] onArrangeEndCall finish incallScreen skip (Voip CallState : OutgoingCall)", 3);
			 }
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] ERROR IN NETWORK_STATE_CHANGED_ACTION : " + e.toString(), 3);
		}
				
		Utils.writeLog("[AmcCommonManager] --------<<<< onArrangeEndCall >>>>--------[E]", 0);
		
		return bResult;
	}
	
	/**
	 * Same flow as onArrangeEndCall, except that onEndCall is not invoked and nothing is returned.
	 */
	public static void onArrange487EndCall(boolean bEndByWho)
	{
		Utils.writeLog("[AmcCommonManager] --------<<<< onArrange487EndCall >>>>--------[S]", 0);
		
		try
		{
			synchronized(SmvMain.o_Lock)
			{
				onState(TelephonyManager.CALL_STATE_IDLE, null);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] onArrange487EndCall error : " + e.toString(), 3);
		}
		
		try
		{
			if(SmvMain.call_state != 2 && SmvMain.call_state != 10)
			{
				SmvMain.rs.StopAudioSNAE();
				Intent intent = new Intent("finish_incall");
				intent.putExtra("incall_end_reason", 0);
				intent.putExtra("incall_end_by_who", bEndByWho);
				new Utils(SmvMain.mContext).sendBroadcastExplicit(intent, "com.bellevik.ui");
			}
			else
			{
				Utils.writeLog("[AmcCommonManager] onArrange487EndCall finish incallScreen skip (Voip CallState : OutgoingCall)", 3);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] ERROR IN NETWORK_STATE_CHANGED_ACTION : " + e.toString(), 3);
		}
				
		Utils.writeLog("[AmcCommonManager] --------<<<< onArrange487EndCall >>>>--------[E]", 0);
	}
	
	/**
	 * callState mixes TelephonyManager values (0 idle, 1 ringing, 2 offhook) with extra codes. 7
	 * and 8 act as idle, 10 as offhook, 3 and 11 as active, and anything else does nothing. A
	 * failed wrapper call is only logged and the sequence goes on, but an exception skips every
	 * remaining step.
	 */
	public static void setVoipStatusByVoipInterface(int callState, boolean bBTUseOff) {
		Utils.writeLog("[AmcCommonManager] --------<<<< setVoipStatusByVoipInterface >>>>-------- state : " + callState + ", bBTUseOff:"+bBTUseOff, 0);
		
		boolean bRtnValue;
		
		try
		{
			Utils.writeLog("[AmcCommonManager] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
			// Read on every call and defaults to an empty id when unset.
			String strSipId = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, (Context.MODE_PRIVATE+0x0004)).getString("sip_id", "");
	    		
			switch(callState)
			{
			case TelephonyManager.CALL_STATE_IDLE:
			case 7 :
			case 8 :
			{
				int t_Simstate = getTm().getCallState();
				Utils.writeLog("[AmcReceiver] setBTAudioOn check 3G Sattus : " + t_Simstate + ", AmcCommonManager.m_bBluetoothAudio : " + AmcCommonManager.m_bBluetoothAudio, 1);
				// Bluetooth audio is turned off only when the caller asks for it, it is flagged
				// on, and the telephony side is idle.
				if(bBTUseOff == true && AmcCommonManager.m_bBluetoothAudio == true){
					if(t_Simstate == TelephonyManager.CALL_STATE_IDLE){
						bRtnValue = SmvMain.sfWrapper.setBTAudioOn(false);
						
						if(bRtnValue == true){
							Utils.writeLog("[AmcReceiver] setBTAudioOn false success", 1);	
						}else{
							Utils.writeLog("[AmcReceiver] setBTAudioOn faile fail", 1);
						}						
					}
				}
				
				bRtnValue = SmvMain.sfWrapper.setVoIPCallCount(0);
				if(bRtnValue == true){
					Utils.writeLog("[AmcCommonManager] setVoIPCallCount success (CallCount : "+ SmvMain.sfWrapper.getVoIPCallCount() + ")", 1);
				}else{
					Utils.writeLog("[AmcCommonManager] setVoIPCallCount fail", 1);
				}
				
				// Disconnect, and the session destroy below, run only when call_state is not
				// already idle, so a repeated idle event does not tear down twice.
				if(SmvMain.call_state != TelephonyManager.CALL_STATE_IDLE){
					bRtnValue = SmvMain.sfWrapper.setVoIPDisconnected(caller);
					if(bRtnValue == true){
						Utils.writeLog("[AmcCommonManager] setVoIPDisconnected success", 1);
					}else{
						Utils.writeLog("[AmcCommonManager] setVoIPDisconnected fail", 1);
					}
				}else{
					Utils.writeLog("[AmcCommonManager] setVoIPDisconnected skip(call state : Idle)", 1);
				}
				
				bRtnValue = SmvMain.sfWrapper.setVoIPIdle();
				if(bRtnValue == true){
					Utils.writeLog("[AmcCommonManager] setVoIPIdle success", 1);
				}else{
					Utils.writeLog("[AmcCommonManager] setVoIPIdle fail", 1);
				}
				
				if(SmvMain.call_state != TelephonyManager.CALL_STATE_IDLE){
					bRtnValue = SmvMain.sfWrapper.onDestroyVoipCallSession();
					if(bRtnValue == true){
						Utils.writeLog("[AmcCommonManager] destroyCallSession success", 1);
					}else{
						Utils.writeLog("[AmcCommonManager] destroyCallSession fail", 1);
					}	
				}else{
					Utils.writeLog("[AmcCommonManager] destroyCallSession skip(call state : Idle)", 1);
				}

				SmvMain.sfWrapper.setPhoneStateToIdle();
				
				break;
			}
			case TelephonyManager.CALL_STATE_RINGING :				
			{
				bRtnValue = SmvMain.sfWrapper.onCreateVoipCallSession(strSipId);
				
				if(bRtnValue == true){
					Utils.writeLog("[AmcCommonManager] createCallSession success", 1);
				}else{
					Utils.writeLog("[AmcCommonManager] createCallSession fail", 1);
				}	
				
				if(m_useBtHeadsetFeature) {
					bRtnValue = SmvMain.sfWrapper.setUseBTInVoIP(true);
					if(bRtnValue == true){
						Utils.writeLog("[AmcCommonManager] setUseBTInVoIP success", 1);
					}else{
						Utils.writeLog("[AmcCommonManager] setUseBTInVoIP fail", 1);
					}	
				} else {
					SmvMain.sfWrapper.setUseBTInVoIP(false);
					Utils.writeLog("[AmcCommonManager] setUseBTInVoIP set false. m_userBtHeadsetFeature is false", 1);
				}
				
				// The default "end" leaves hold unset. The match ignores case, so "HOLD" also
				// enables it.
				String voipCallSetting = getUserSp().getString("voip_incall_callsetting", "end");
				
				Utils.writeLog("[AmcCommonManager] ---- VoIP Incall Setting option : " + voipCallSetting + "----", 0);				
				if( 0 == voipCallSetting.compareToIgnoreCase("hold") ) {
					bRtnValue = SmvMain.sfWrapper.setUseHoldInVoIP(true);
					if(bRtnValue == true){
						Utils.writeLog("[AmcCommonManager] setUseHoldInVoIP success", 1);
					}else{
						Utils.writeLog("[AmcCommonManager] setUseHoldInVoIP fail", 1);
					}
				} 
				
				bRtnValue = SmvMain.sfWrapper.setVoIPRinging(caller);
				if(bRtnValue == true){
					Utils.writeLog("[AmcCommonManager] setVoIPRinging success", 1);
				}else{
					Utils.writeLog("[AmcCommonManager] setVoIPRinging fail", 1);
				}
				
				bRtnValue = SmvMain.sfWrapper.setVoIPCallCount(1);
				if(bRtnValue == true){
					Utils.writeLog("[AmcCommonManager] setVoIPCallCount success (CallCount : "+ SmvMain.sfWrapper.getVoIPCallCount() + ")", 1);
				}else{
					Utils.writeLog("[AmcCommonManager] setVoIPCallCount fail", 1);
				}
				
				SmvMain.sfWrapper.setPhoneStateToRinging();
				
				break; 
			}
			case TelephonyManager.CALL_STATE_OFFHOOK:
			case 10 :
				if(SmvMain.sfWrapper.onCreateVoipCallSession(strSipId) == true){
					Utils.writeLog("[AmcCommonManager] createCallSession success", 1);
				}else{
					Utils.writeLog("[AmcCommonManager] createCallSession fail", 1);
				}	
				
				Utils.writeLog("[AmcCommonManager] setUseBTInVoIP m_userBtHeadsetFeature : " + m_useBtHeadsetFeature, 1);
				if(AmcCommonManager.m_useBtHeadsetFeature == true){
					bRtnValue = SmvMain.sfWrapper.setUseBTInVoIP(true);
					if(bRtnValue == true){
						Utils.writeLog("[AmcCommonManager] setUseBTInVoIP success", 1);
					}else{
						Utils.writeLog("[AmcCommonManager] setUseBTInVoIP fail", 1);
					}	
				}else{
					SmvMain.sfWrapper.setUseBTInVoIP(false);
					Utils.writeLog("[AmcCommonManager] setUseBTInVoIP set false. m_useBtHeadsetFeature is false", 1);
				}

				String voipCallSetting = getUserSp().getString("voip_incall_callsetting", "end");
				
				Utils.writeLog("[AmcCommonManager] ---- VoIP Incall Setting option : " + voipCallSetting + "----", 0);				
				if( 0 == voipCallSetting.compareToIgnoreCase("hold") ) {
					bRtnValue = SmvMain.sfWrapper.setUseHoldInVoIP(true);
					if(bRtnValue == true){
						Utils.writeLog("[AmcCommonManager] setUseHoldInVoIP success", 1);
					}else{
						Utils.writeLog("[AmcCommonManager] setUseHoldInVoIP fail", 1);
					}
				} 
				
				bRtnValue = SmvMain.sfWrapper.setVoIPDialing(caller);
				
				if(bRtnValue == true){
					Utils.writeLog("[AmcCommonManager] setVoIPDialing success", 1);
				}else{
					Utils.writeLog("[AmcCommonManager] setVoIPDialing fail", 1);
				}		
				
				bRtnValue = SmvMain.sfWrapper.setVoIPCallCount(1);
				if(bRtnValue == true){
					Utils.writeLog("[AmcCommonManager] setVoIPCallCount success (CallCount : "+ SmvMain.sfWrapper.getVoIPCallCount() + ")", 1);
				}else{
					Utils.writeLog("[AmcCommonManager] setVoIPCallCount fail", 1);
				}
				
				// Media is paused before the phone state becomes offhook and the call is marked
				// alerting.
				pauseOrPlayMediaIfNecessary(false);
				
				SmvMain.sfWrapper.setPhoneStateToOffhook();
				
				bRtnValue = SmvMain.sfWrapper.setVoIPAlerting(caller);
				if(bRtnValue == true){
					Utils.writeLog("[AmcCommonManager] setVoIPAlerting success", 1);
				}else{
					Utils.writeLog("[AmcCommonManager] setVoIPAlerting fail", 1);
				}
				
				break;
			case 3 :
			case 11 :
			{
				bRtnValue = SmvMain.sfWrapper.setVoIPActive(caller);
				if(bRtnValue == true){
					Utils.writeLog("[AmcCommonManager] setVoIPActive success", 1);
				}else{
					Utils.writeLog("[AmcCommonManager] setVoIPActive fail", 1);
				}
				
				SmvMain.sfWrapper.setPhoneStateToOffhook();
				
				break;
			}
			default:
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog(e.toString(), 3);
		}
	}

	/**
	 * Stamps the profile date, then copies the whole manager preference file to the profile data
	 * path under the stored "profilename". Nothing is copied when that name is empty.
	 */
	public static void saveDateFile()
	{
		Utils.writeLog("[AmcCommonManager] ---- saveDateFile ----", 0);
		try
		{
			String strDate = Logger.getFileDate();

			if( getGlobalSp() != null )
			{
				SharedPreferences.Editor editor = getGlobalSp().edit();
				editor.putString("profile_date", strDate);
				// commit() writes synchronously, so the copied file already contains the new date.
				editor.commit();

				String strSrcFileName = getGlobalSp().getString("profilename","");
				
				Utils.writeLog("[AmcCommonManager] SmvMain.managerPrefFileFullPath : " + SmvMain.managerPrefFileFullPath, 1);
				Utils.writeLog("[AmcCommonManager] SmvMain.PrefFileFullPath : " + SmvMain.PROFILE_DATA_PATH + strSrcFileName, 1);	
				
				if(strSrcFileName.isEmpty() == false)
				{
					new Utils(SmvMain.mContext).copyFile(new File(SmvMain.managerPrefFileFullPath), new File(SmvMain.PROFILE_DATA_PATH+strSrcFileName));
				}
			}
		}
		catch (Exception e)
		{
			Utils.writeLog("[AmcCommonManager] saveDateFile Exception : " + e.toString(), 3);
			Utils.writeLog(e.toString(), 3);
			e.printStackTrace();
		}
	}

	/**
	 * Returns "" when no date is stored or the preference cannot be read.
	 */
	public static String readDateFile()
	{
		String strDate = "";

		try
		{
			strDate = getGlobalSp().getString("profile_date","");
		}
		catch (Exception e) 
		{
			Utils.writeLog("[AmcCommonManager] readDateFile Exception : " + e.toString(), 3);
			e.printStackTrace();
		}
		return strDate;
	}
	
	/**
	 * errorcode 1 never produces a toast. With the error log view enabled, the raw code and text
	 * are shown. Otherwise known codes map to their own message, and unknown codes fall back to
	 * the 421 message.
	 */
	static void MVSErrorMessage(int reg_type, int errorcode, String errortext)
	{
		try {
			boolean bErrorLogView = getGlobalSp().getBoolean("mvs_errorlog_view", false);
			
			boolean bDialingNumber = true;
			
			Utils.writeLog("[AmcCommonManager] bErrorLogView : " + bErrorLogView, 1);
			
			// dialing registration type without a DISA number
			if(reg_type == -1560149759)
			{
				if(getGlobalSp().getString("disa_number", "").equals(""))
				{
					bDialingNumber = false;
					Utils.writeLog("[AmcCommonManager] DISA Number is empty : ", 1);
				}
			}
			
			Utils utils = new Utils(SmvMain.mContext);
			// In every branch, the failure text is appended when the DISA number is missing.
			if(bErrorLogView && errorcode != 1) {
				String strErrorMessage = String.valueOf(errorcode) + " : " + errortext;
				if(bDialingNumber) {
					utils.showToastByString(strErrorMessage, 1);
				} else {
					utils.showToastByString(strErrorMessage.concat(" " + SmvMain.mContext.getString(R.string.mde_failure)), 1);
				}				
			} else {
				switch(errorcode) {
				case 400:
					if(bDialingNumber) {
						utils.showToastById(R.string.set_error_400, 1);
					} else {
						utils.showToastByString(SmvMain.mContext.getString(R.string.set_error_400).concat(" " + SmvMain.mContext.getString(R.string.mde_failure)), 1);
					}		
					break;
				case 401:
					if(bDialingNumber) {
						utils.showToastById(R.string.set_error_401, 1);
					} else {
						utils.showToastByString(SmvMain.mContext.getString(R.string.set_error_401).concat(" " + SmvMain.mContext.getString(R.string.mde_failure)), 1);
					}		
					break;
				case 404:
					if(bDialingNumber) {
						utils.showToastById(R.string.set_error_404, 1);
					} else {
						utils.showToastByString(SmvMain.mContext.getString(R.string.set_error_404).concat(" " + SmvMain.mContext.getString(R.string.mde_failure)), 1);
					}		
					break;
				case 408:
					if(bDialingNumber) {
						utils.showToastById(R.string.set_error_408, 1);
					} else {
						utils.showToastByString(SmvMain.mContext.getString(R.string.set_error_408).concat(" " + SmvMain.mContext.getString(R.string.mde_failure)), 1);
					}		
					break;
				case 420:
					if(bDialingNumber) {
						utils.showToastById(R.string.set_error_420, 1);
					} else {
						utils.showToastByString(SmvMain.mContext.getString(R.string.set_error_420).concat(" " + SmvMain.mContext.getString(R.string.mde_failure)), 1);
					}		
					break;
				case 421:
					if(bDialingNumber) {
						utils.showToastById(R.string.set_error_421, 1);
					} else {
						utils.showToastByString(SmvMain.mContext.getString(R.string.set_error_421).concat(" " + SmvMain.mContext.getString(R.string.mde_failure)), 1);
					}		
					break;
				case 500:
					if(bDialingNumber) {
						utils.showToastById(R.string.set_error_500, 1);
					} else {
						utils.showToastByString(SmvMain.mContext.getString(R.string.set_error_500).concat(" " + SmvMain.mContext.getString(R.string.mde_failure)), 1);
					}		
					break;
				case 1:
					break;
				default:
					if(bDialingNumber) {
						utils.showToastById(R.string.set_error_421, 1);
					} else {
						utils.showToastByString(SmvMain.mContext.getString(R.string.set_error_421).concat(" " + SmvMain.mContext.getString(R.string.mde_failure)), 1);
					}		
					break;
				}
			}
		}  catch (Exception e) {
			Utils.writeLog("[AmcCommonManager] MVSErrorMessage Error :  " + e.toString(), 3);
			e.printStackTrace();
		}
	}
	
}
