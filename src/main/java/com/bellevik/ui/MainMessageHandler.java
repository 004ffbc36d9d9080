/*
 * Dispatches the VoIP app's main-thread messages by msg.what, turning each one into calls on the
 * static state held in SmvMain, AmcCommonManager and RegisterService, or into broadcasts, toasts,
 * notifications and activity launches. Cases take their inputs from msg.obj, arg1, arg2 or the
 * data Bundle, and some post follow-up messages back to SmvMain.mMainHandler, such as the Wi-Fi
 * recheck that feeds MSG_CLEAR_ALLPROCESS or MSG_SHOW_TOAST_ID. The outgoing and forwarded call
 * cases read a RegisterService result: 0 moves the state to 2, 1017 is only logged, and other
 * codes take a failure path. The SIP init result case either sets up SRTP, push device info and
 * codecs, restarts RegisterService and sends SIP commands per stack, or clears registration flags,
 * sets alarms and posts a failure notification.
 */
package com.bellevik.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.bellevik.sip.AudioCodecInfo;
import com.bellevik.sip.SIP_INIT_RET_STATE;
import com.bellevik.sip.SipManager;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;
import com.bellevik.util.Version;
import com.bellevik.util.WifiUtils;

import java.util.Vector;

/**
 * Has no explicit constructor, so the implicit default Handler constructor binds it to the Looper
 * of the thread that creates it, and every case below runs on that thread.
 */
class MainMessageHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		// This start log and the end log after the switch bracket every message, and the end log
		// is still written when a case throws, because the outer catch absorbs the exception.
		Utils.writeLog("[SmvMain] mMainHandler [S] (what : " + msg.what + ")", 0);
		try {
			switch (msg.what) {
			case UIConstants.MSG_INIT_BLUETOOTH:
				AmcCommonManager.mBluetoothControl.initBluetoothAdapter();
				break;
			case UIConstants.MSG_STOP_PLAY:
				Utils.writeLog("[SmvMain] ---- Handler : MSG_STOP_PLAY ----", 0);
				SmvMain.StopPlayFile();
				break;
			case UIConstants.MSG_START_DISCONNECTTONE:
				// Any file that is already playing is stopped before the disconnect tone is
				// started.
				if (SmvMain.IsPlayingFile())
					SmvMain.StopPlayFile();
				SmvMain.StartPlayFile("disconnecttone.ogg");
				break;
			case UIConstants.MSG_REQUEST_CALL: {
				// These flags and the CDMA flag are reset before any other step, so even a request
				// that later fails has already cleared them.
				AmcCommonManager.m_b480 = false;
				AmcCommonManager.m_b486 = false;
				SmvMain.wanted_call_state = 2;
				Caller.m_bCDMA = false;
				// The current call_state is saved as the last state before the request can change
				// it.
				SmvMain.last_call_state = SmvMain.call_state;
				// msg.obj must be a String; any other type throws a ClassCastException here, which
				// the outer catch logs, and no call is requested.
				String number = AmcCommonManager.callLogNumber = (String) msg.obj;
				if (AmcCommonManager.m_bUltari) {
					if (new Version().isCheckGalaxyType(SmvMain.getGalaxyMode()) == false) {
						// On m_bUltari builds that fail the Galaxy type check, a Bluetooth headset
						// check is posted 300 ms later and handled by the
						// MSG_BLUETOOTH_HEADSET_CHECK_LG case below.
						SmvMain.mMainHandler.sendEmptyMessageDelayed(UIConstants.MSG_BLUETOOTH_HEADSET_CHECK_LG, 300L);
					}
				}
				boolean isPrimary = true;
				// Only arg1 == 1 selects the secondary stack; 0 or any other value keeps the
				// primary one.
				if (msg.arg1 == 1) {
					isPrimary = false;
				}
				String psec_event = "";
				Bundle bundle = msg.getData();
				// When the key is absent, getString falls back to "", so onRequestCall always
				// receives a non-null event string.
				if(bundle != null)
					psec_event = bundle.getString("key_p_sec_event", "");
				try {
					// The last argument is -1 here, while click-to-dial passes its own arg1 stack
					// value in the same position.
					int nRtn = RegisterService.onRequestCall(number, isPrimary, psec_event, -1);
					if (nRtn == 0) {
						AmcCommonManager.onState(2, AmcCommonManager.callLogNumber);
						new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
					} else if (nRtn == 1017) {
						Utils.writeLog("[SmvMain] IncomingCall when RequestCall", 3);
					} else {
						// On failure the audio is stopped, the state is reset to 0, and an
						// explicit finish_incall broadcast to the com.bellevik.ui package carries
						// reason 0 and end_by_who false.
						SmvMain.rs.StopAudioSNAE();
						AmcCommonManager.onState(0, null);
						
						Intent intent = new Intent("finish_incall");
						intent.putExtra("incall_end_reason", 0);
						intent.putExtra("incall_end_by_who", false);		
						new Utils(SmvMain.mContext).sendBroadcastExplicit(intent, "com.bellevik.ui");
					}
				} catch (Exception e) {
					Utils.writeLog(e.toString(), 3);
					e.printStackTrace();
				}
				break;	
			}
				
			// Checks Wi-Fi a second time. arg1 == 1 becomes the Boolean clear-all flag that
			// MSG_CLEAR_ALLPROCESS unboxes from obj, and arg2 == 1 asks for the dial-plan alert.
			case UIConstants.MSG_CHECK_AGAIN_WIFI_CONNECTED: {
				Utils.writeLog("[SmvMain] received message : MSG_CHECK_AGAIN_WIFI_CONNECTED", 3);
				boolean isWifiConnectedOrConnecting = WifiUtils.isPrivateWifiConnected();
				if(isWifiConnectedOrConnecting == false)
				{
					Utils.writeLog("[SmvMain] not isWifiConnectedOrConnecting ClearAllProcess start", 3);
					Message msgClear = new Message();
					msgClear.what = UIConstants.MSG_CLEAR_ALLPROCESS;
					// Example: arg1 = 1 posts obj = Boolean true, and arg1 = 0 posts false, which
					// clearAllProcess then receives.
					msgClear.obj = (msg.arg1 == 1) ? true : false;
					SmvMain.mMainHandler.sendMessage(msgClear);
				}	
				else
				{	
					Utils.writeLog("[SmvMain] isWifiConnectedOrConnecting ClearAllProcess skip", 3);
					// The dial-plan alert goes through MSG_SHOW_TOAST_ID, so arg2 = 1 below is the toast
					// duration, not a flag.
					if (msg.arg2 == 1) {
						Message msgShow = new Message();
						msgShow.what = UIConstants.MSG_SHOW_TOAST_ID;
						msgShow.arg1 = R.string.alert_change_dialplan;
						msgShow.arg2 = 1;	
						SmvMain.mMainHandler.sendMessage(msgShow);
					}
					AmcCommonManager.setSleepWakeLock(SmvMain.mContext, 1);
				}
				break;
			}
				
			case UIConstants.MSG_CLICK_TO_DIAL: { // click-to-dial request
				String number = (String) msg.obj;
				Utils.writeLog("[SmvMain] number (CLICKTODIAL) : " + number, 1);	
				try {
					// The call is refused when either the app's call_state is not 0 or the
					// platform telephony state is not idle. The break inside this try leaves the
					// whole switch, so no request is made.
					if ((SmvMain.call_state != 0) || (AmcCommonManager.getTm().getCallState() != TelephonyManager.CALL_STATE_IDLE)) {
						Utils.writeLog("[SmvMain] ---- Call State is no Idle ----", 3);
						new Utils(SmvMain.mContext).showToastById(R.string.call_wait, Toast.LENGTH_LONG);	
						AmcCommonManager.setSleepWakeLock(SmvMain.mContext, 1);
						break;
					}				
					
					SharedPreferences pref = AmcCommonManager.getGlobalSp();
					String prefix = pref.getString("auto_prefix1", "");
					
					// Example: with auto_prefix1 = "9" and a number of "9012", the request dials
					// "012". An empty prefix leaves the number unchanged.
					if(prefix.length() > 0 && number.startsWith(prefix)) {
						number = number.substring(prefix.length());
					}
					
					Bundle ctdBundle = msg.getData();
					String ctd_psec_event = "";
					if(ctdBundle != null)
					{
						ctd_psec_event = ctdBundle.getString("key_p_sec_event", "");
						Utils.writeLog("SmvMain] key_p_sec_event : " + ctd_psec_event, 1);
					}	
					// arg1 is passed through unchanged as the stack argument of onRequestCall.
					int stack = msg.arg1;
					Utils.writeLog("SmvMain] ctd stack : " + stack, 1);
					
					// callLogNumber is set after the prefix is stripped, so the call log and
					// onState(2, ...) see the number that was actually dialled.
					AmcCommonManager.callLogNumber = number;
					
					int nRtn = RegisterService.onRequestCall(number, true, ctd_psec_event, stack);
					if (nRtn == 0) {
						AmcCommonManager.onState(2, AmcCommonManager.callLogNumber);
					} else if (nRtn == 1017) {
						Utils.writeLog("[SmvMain] IncomingCall when RequestCall", 3);
						AmcCommonManager.setSleepWakeLock(SmvMain.mContext, 1);
					} else {
						// This failure path resets only the state. It does not stop audio or
						// broadcast finish_incall as MSG_REQUEST_CALL does, and it starts
						// provisioning or registration only for result 2004.
						AmcCommonManager.onState(0, null);
						
						// ERR_SIP_UA_FTN_CALL_FAIL
						if (nRtn == 2004) {
							Utils.writeLog("[SmvMain] ERR_SIP_UA_FTN_CALL_FAIL returns-3", 3);
							new Utils(SmvMain.mContext).showToastById(R.string.ftn_error_call_fail, Toast.LENGTH_LONG);	
							SmvMain.m_bRegisteringNow = false;
	
							Utils.writeLog("[SmvMain] onProvision execute (reason : ERR_SIP_UA_FTN_CALL_FAIL)", 0);
							// On provisioning builds, registration with reason 2 runs only when
							// onProvision returns false; when it returns true, only the wake lock
							// call follows.
							if (AmcCommonManager.m_bProvVersion) {
								if (AmcCommonManager.onProvision(SmvMain.mContext, false) == false) {
									AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
								} else {
									AmcCommonManager.setSleepWakeLock(SmvMain.mContext, 1);
								}
							} else {
								AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
							}
						}
					}
				} catch (Exception e) {
					Utils.writeLog(e.toString(), 3);
					e.printStackTrace();
				}
				break;
			}
			
			case UIConstants.MSG_REFRESH_USEROPTION_PROFILE:
				Utils.writeLog("[SmvMain] ############ MSG_REFRESH_USEROPTION_PROFILE ############", 0);
				AmcCommonManager.ProfileRefreshUserOption();
				new Utils(SmvMain.mContext).sendBroadcasting("action_refresh_userpref_provision");
				break;
			case UIConstants.MSG_REFRESH_USEROPTION_RXGAIN_PROFILE:
				Utils.writeLog("[SmvMain] ############ MSG_REFRESH_USEROPTION_RXGAIN_PROFILE ############", 0);
				AmcCommonManager.ProfileRefreshUserOptionRxGain();				
				break;
			case UIConstants.MSG_SCHEDULED_REQUEST_PROFILE: {
				Utils.writeLog("[SmvMain] ############ MSG_SCHEDULED_REQUEST_PROFILE ############", 0);
				// MODE_MULTI_PROCESS makes the platform reload the preference file, so a value
				// written by another process is read here.
				SharedPreferences sp = SmvMain.mContext.getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS);
				AmcCommonManager.m_bUserProvMidnightAlarm = sp.getBoolean("pref_use_midnight_alarm", false);
				// The value just read is cached in AmcCommonManager before it is tested, so other
				// code sees the same setting.
				if(AmcCommonManager.m_bUserProvMidnightAlarm == true) {
					try {
						Utils.writeLog("[SmvMain] Use Midnight Provision Alarm", 1);
						AmcCommonManager.alarmOnTime(ScheduledProvisionReceiver.class);
					} catch (Exception e) {
						Utils.writeLog(e.toString(), 3);
						e.printStackTrace();
					}
				} else {
					Utils.writeLog("[SmvMain] Not Use Midnight Provision Alarm",1);
				}
				break;
			}
			case UIConstants.MSG_PROFILE_UPDATE_BY_SYSTEM:
				Utils.writeLog("[AmcReceiver] MSG_PROFILE_UPDATE_BY_SYSTEM [S]", 1);
				// Updates run at once only when call_state is 0. Otherwise
				// mProfileUpdateNeededBySystem records that an update is pending, and this case
				// does not retry it itself.
				if(SmvMain.call_state == 0)
				{
					Utils.writeLog("[SmvMain] Do profile update by System", 1);
                    AmcCommonManager.onPushProfile();
				}
				else
				{
					AmcReceiver.writeLog("[SmvMain] Delay profile update by System", 1);
					SmvMain.mProfileUpdateNeededBySystem = true;
				}
				Utils.writeLog("[SmvMain] MSG_PROFILE_UPDATE_BY_SYSTEM [E]", 1);			
				break;
			case UIConstants.MSG_MWI_NOTIFY: {
				Utils.writeLog("[SmvMain] ---- mMainHandler : MSG_MWI_NOTIFY ----", 2);
				String strVoiceMail = (String)msg.obj;
				int stack = msg.arg1;
				Utils.writeLog("[SmvMain] strVoiceMail : " + strVoiceMail, 1);
				Utils.writeLog("[SmvMain] stack : " + stack, 1);
				String strMWIMessage = "";
				// The count and stack are joined with "!". For example, obj "3" and arg1 1 give
				// "3!1", which is formatted into the new_mwi_coming text of notification 10005.
				strMWIMessage = strVoiceMail + "!" + stack;
				
				SmvMain.bMWIStackNotifySetting = true;
				
				AmcCommonManager.onCallText(10005, SmvMain.mContext.getString(R.string.new_mwi_coming, strMWIMessage), R.drawable.icon_indicator_messageip, 0L);
				AmcCommonManager.setSleepWakeLock(SmvMain.mContext, 1);
				break;	
			}
			case UIConstants.MSG_START_BT_BUTTON_CHECK:
				Utils.writeLog("[SmvMain][JH_BT] RCV MSG_START_BT_BUTTON_CHECK", 1);
				AmcCommonManager.bBtButtonCheck = true;
				break;
			case UIConstants.MSG_BLUETOOTH_STATE_CHANGED:
				try {
					// A non-Boolean obj throws here and is caught locally, so m_bBluetoothAudio is
					// left unchanged and no bluetooth_state_change broadcast is sent.
					AmcCommonManager.m_bBluetoothAudio = (Boolean) msg.obj;
					Utils.writeLog("[SmvMain] MSG_BLUETOOTH_STATE_CHANGED  m_bBluetoothAudio : " + AmcCommonManager.m_bBluetoothAudio, 1);
					new Utils(SmvMain.mContext).sendBroadcasting(new Intent("bluetooth_state_change"));
				} catch (Exception e) {
					Utils.writeLog(e.toString(), 3);
					e.printStackTrace();
				}
				break;
			case UIConstants.MSG_SHOW_TOAST_STRING: { // toast with text
				String toastText = (String)msg.obj;
				// For the text toast the duration comes from arg1, while the resource-id toast
				// below takes the id from arg1 and the duration from arg2.
				int duration = msg.arg1;
				new Utils(SmvMain.mContext).showToastByString(toastText, duration);	
				break;				
			}
			case UIConstants.MSG_SHOW_TOAST_ID: // toast with resource id
				new Utils(SmvMain.mContext).showToastById(msg.arg1, msg.arg2);	
				break;
			case UIConstants.MSG_INCALLSCREEN_WAVEPATH_CHANGE:
				Utils.writeLog("[SmvMain] ---- MSG_INCALLSCREEN_WAVEPATH_CHANGE ----", 0);
				AmcCommonManager.setAudioVoipMode();
				break;
			// The two exit cases differ only in the flag passed to onExitProcessWithoutKill: true
			// here and false in the next case.
			case UIConstants.MSG_EXIT_PROCESS_WO_KILL_W_NOTI:
				AmcCommonManager.onExitProcessWithoutKill(true);
				break;
			case UIConstants.MSG_EXIT_PROCESS_WITHOUT_KILL:
				AmcCommonManager.onExitProcessWithoutKill(false);
				break;		
			case UIConstants.MSG_TERMINATE_CALL: {
				Utils.writeLog("[SmvMain] ---- Handler : MSG_TERMINATE_CALL ----", 0);	
				// The order is: toast, end the call, stop audio, reset the state, return NXP and
				// audio to normal mode, clear the wave path, then broadcast finish_incall with
				// reason 0 and no end_by_who extra.
				new Utils(SmvMain.mContext).showToastById(R.string.toast_183_terminate_call, Toast.LENGTH_LONG);
				AmcCommonManager.onEndCall();
				SmvMain.rs.StopAudioSNAE();
				AmcCommonManager.onState(0, null);
				SmvMain.setNXPMode(0);
				SmvMain.setMode(AudioManager.MODE_NORMAL);
				InCallScreen.SetWaveOutPath(false, false);
				Intent intent = new Intent("finish_incall");
				intent.putExtra("incall_end_reason", 0);
				new Utils(SmvMain.mContext).sendBroadcastExplicit(intent, "com.bellevik.ui");
				break;
			}
			// A transfer only restores the normal audio mode and path; call_state and onState are
			// not touched here.
			case UIConstants.MSG_MCS_CALL_TRANSFER:
				Utils.writeLog("[SmvMain] ---- mMainHandler : MSG_MCS_CALL_TRANSFER ----", 0);
				SmvMain.setNXPMode(0);
				SmvMain.setMode(AudioManager.MODE_NORMAL);
				InCallScreen.SetWaveOutPath(false, false);
				break;
			case UIConstants.MSG_AUTO_ANSWER:
				Utils.writeLog("[SmvMain] ---- mMainHandler : MSG_AUTO_ANSWER ----", 0);
				try {
					// The call is accepted only while call_state is 1. If acceptCall throws, the
					// state is checked again and the accept is tried once more; a second exception
					// goes to the outer catch.
					if (SmvMain.call_state == 1) {
						AmcCommonManager.acceptCall();
					}
				} catch (Exception e) {
					Utils.writeLog(e.toString(), 3);
					// retry once after a failed accept
					if (SmvMain.call_state == 1) {
						AmcCommonManager.acceptCall();
					}
				}
				break;
			case UIConstants.MSG_ACCEPTCALL:
				AmcCommonManager.acceptCall();
				break;
			case UIConstants.MSG_MOVE_TO_TOP:
				AmcCommonManager.moveToTop();
				break;
			case UIConstants.MSG_HANGUP_VOIP:
				AmcCommonManager.hangupVoip();
				break;
			case UIConstants.MSG_ARRANGE_ENDCALL:
				Utils.writeLog("[SmvMain] ---- Handler : MSG_ARRANGE_ENDCALL ----", 0);
				AmcCommonManager.onArrangeEndCall(false);
				break;
			case UIConstants.MSG_REGISTER:
				// arg1 is passed as the third argument of onCheckRegister, the same position where
				// other cases pass 2.
				AmcCommonManager.onCheckRegister(SmvMain.mContext, false, msg.arg1);
				break;
			case UIConstants.MSG_RESTRICT_AUTH:
				AmcCommonManager.onRestrictAuth(SmvMain.mContext, R.string.alert_sip_too_many_requests, SmvMain.m_bService, true, false);
				break;
			case UIConstants.MSG_UNREGISTER:
				AmcCommonManager.unRegister(SmvMain.mContext);
				break;
			case UIConstants.MSG_SIP_INIT_RESULT: { // result of SIP init
				Vector strCodecInfo;
				AudioCodecInfo codec;
				String dtmfOption = null;
				String ptime = "";	
				// arg1 is the SIP register type: it is passed as nSipType to applyPsecDeviceInfo,
				// used in getCodecInfo, and chooses the G.729 preference below.
				int nRet = msg.arg1;
				
				// Init counts as successful when at least one of the primary and secondary stacks
				// returned SIP_INIT_RET_OK.
				if (SmvMain.m_nPrimary_Init == SIP_INIT_RET_STATE.SIP_INIT_RET_OK || SmvMain.m_nSecondary_Init == SIP_INIT_RET_STATE.SIP_INIT_RET_OK) {
					SmvMain.m_bSipInit = true;
					SmvMain.rs.EnableSRTP();
					// Device info is applied to both stack indexes 0 and 1, whichever of them
					// initialised.
					applyPsecDeviceInfo(nRet, 0);
					applyPsecDeviceInfo(nRet, 1);
					AmcCommonManager.setSipUserAgent(SmvMain.mContext);
					dtmfOption = AmcCommonManager.getGlobalSp().getString("dtmf_inoutband", "o");		
					ptime = PreferenceUtils.getCodecPtime(SmvMain.m_nRegisterType, AmcCommonManager.getGlobalSp());
					strCodecInfo = AmcCommonManager.getCodecInfo(ptime, nRet);
					// The loop only logs the codecs. A null or empty list is still passed to
					// SetAudioCodec below.
					if (strCodecInfo != null && strCodecInfo.size() > 0) {
						Utils.writeLog("[SmvMain] strCodecInfo size : " + strCodecInfo.size(), 1);
						for (int i = 0; i < strCodecInfo.size(); i++) {
							codec = (AudioCodecInfo) strCodecInfo.get(i);
							Utils.writeLog("[SmvMain] codecInfo(" + i + ") codecName : " + codec.strCodecName + ", payload : " + codec.nPayloadType + ", pTime : " + codec.strPTime, 0);
						}
					}

					int nRtn = SmvMain.rs.SetAudioCodec(strCodecInfo, dtmfOption);
					// The SetAudioCodec result is only logged; a failure does not stop the rest of
					// the init.
					if (nRtn == 0) {
						Utils.writeLog("[SmvMain] SetAudioCodec success", 1);
					} else {
						Utils.writeLog("[SmvMain] SetAudioCodec failed", 3);
					}
					
					// Example: nRet 3 reads mvoip_codec_setting, nRet 2 reads
					// public_wifi_codec_setting, and any other type sets the G.729 priority to
					// false.
					if (nRet == 3) {
						boolean bUseG729 = AmcCommonManager.getUserSp().getBoolean("mvoip_codec_setting", false);
						RegisterService.sipManager.SetPriorityG729(bUseG729);
					} else if (nRet == 2) {
						boolean bUseG729 = AmcCommonManager.getUserSp().getBoolean("public_wifi_codec_setting", false);
						RegisterService.sipManager.SetPriorityG729(bUseG729);
					} else {
						RegisterService.sipManager.SetPriorityG729(false);
					}

					// All registration flags are cleared, and m_bRestartCommand is set before
					// startService, so RegisterService starts with registration not yet done.
					SmvMain.m_bRegister = false;
					Utils.writeLog("[SmvMain] 2) m_bRegister(onRegister - sip_login_ing) : " + SmvMain.m_bRegister, 1);
					SmvMain.m_bPrimary_Register = false;
					SmvMain.m_bSecondary_Register = false;
					
					if(SmvMain.mContext != null) {						
						SmvMain.m_bRestartCommand = true;
						Utils.writeLog("[SmvMain] startService at onRegister !!!! (m_bRestartCommand : " + SmvMain.m_bRestartCommand + ")", 2);
						SmvMain.mContext.startService(new Intent(SmvMain.mContext, RegisterService.class));
					} else {
						Utils.writeLog("[SmvMain] failed startService at onRegister!!!! (resaon : context is null)", 1);
					}
					
					// The duplicate-audio flag is reset before initStartAudioInfo runs.
					RegisterService.m_isDuplicatedAudioInfo = false;
					SmvMain.rs.initStartAudioInfo();
					
					// arg2 is passed to onCommandSIP for each stack; only the value 0 also posts
					// the logging-in notification under id 10001.
					int nMustSipLogin = msg.arg2;
					
					if (nMustSipLogin == 0) {
						// Id 10001 is also used by the failure notification below and by
						// MSG_SHOW_REGISTER_ICON.
						SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, 
																				SmvMain.mContext.getString(R.string.notify_sip_logining), 
																				R.drawable.icon_indicator_login_try_s, 
																				0L);
					}					
					
					// The SIP command goes to stack index 0 only if primary init succeeded, and to
					// index 1 only if secondary init succeeded.
					if (SmvMain.m_nPrimary_Init == SIP_INIT_RET_STATE.SIP_INIT_RET_OK) {
						if(RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE) {
							AmcCommonManager.onCommandSIP(nMustSipLogin, 0);		
						} else {
							AmcCommonManager.onCommandSIP(nMustSipLogin, 0);
						}
					}
					if (SmvMain.m_nSecondary_Init == SIP_INIT_RET_STATE.SIP_INIT_RET_OK) {
						if(RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE) {
							AmcCommonManager.onCommandSIP(nMustSipLogin, 1);		
						} else {
							AmcCommonManager.onCommandSIP(nMustSipLogin, 1);
						}
					}
				} else {
					// Failure path: neither stack initialised, so every init and registration flag
					// is cleared before the alarms are set.
					SmvMain.m_bSipInit = false;
					SmvMain.m_bRegister = false;
					Utils.writeLog("[SmvMain] 3) m_bRegister(onRegister - sip_init_fail) : " + SmvMain.m_bRegister, 1);
					SmvMain.m_bRegisteringNow = false;
					SmvMain.m_bPrimary_Register = false;
					SmvMain.m_bSecondary_Register = false;

					// A re-register alarm is set for ReRegisterIntervalTime, then
					// RegisterAlarmReceiver alarms are set with time 0 for stacks 0 and 1.
					AmcCommonManager.alarm(RegisterService.ReRegisterIntervalTime, ReRegisterReceiver.class, 0);
					Utils.writeLog("[SmvMain] alarm ReRegisterReceiver start IntervalTime :" + RegisterService.ReRegisterIntervalTime + " (at Handler)", 1);
					
					AmcCommonManager.alarm(0, RegisterAlarmReceiver.class, 0);
					AmcCommonManager.alarm(0, RegisterAlarmReceiver.class, 1);					
					
					String alert = "";
					// Each stack that finished init closes its socket and sets the alert. If both
					// finished, the secondary message overwrites the primary one. If neither
					// finished, the alert stays "" and the notification text ends in ":".
					if (SmvMain.m_nPrimary_Init != SIP_INIT_RET_STATE.SIP_INIT_RET_UNFINISHED) {
						alert = AmcCommonManager.getSipInitErrorMessage(0, SmvMain.m_nPrimary_Init);
						RegisterService.sipManager.SIPTransportCloseSocket(0);
					}
					if (SmvMain.m_nSecondary_Init != SIP_INIT_RET_STATE.SIP_INIT_RET_UNFINISHED) {
						alert = AmcCommonManager.getSipInitErrorMessage(1, SmvMain.m_nSecondary_Init);
						RegisterService.sipManager.SIPTransportCloseSocket(1);
					}
					
					String msgRegFailToUser = SmvMain.mContext.getString(R.string.register_fail) + ":" + alert;
					SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, msgRegFailToUser, R.drawable.icon_indicator_login_try_s, 0L);
					
					// The ordered mvoip_register_fail broadcast is sent only when either the
					// public Wi-Fi or the mVoIP end-call unregister check is true.
					if (new Utils(SmvMain.mContext).isPublicWifiEndcallUnregisterCheck() || new Utils(SmvMain.mContext).isMVoipEndcallUnregisterCheck()) {
						new Utils(SmvMain.mContext).sendOrderedBroadcasting("mvoip_register_fail");
					}
					AmcCommonManager.setSleepWakeLock(SmvMain.mContext, 1);
					AmcCommonManager.onStopProvisioningService();
				}
				
				// Runs after both branches, so m_bRegisteringNow is false once any init result has
				// been handled.
				SmvMain.m_bRegisteringNow = false;
				break;
			}
			case UIConstants.MSG_EXIT_PROCESS:
				Utils.writeLog("[SmvMain][JH_26] SmvMain message handler RCV MSG_EXIT_PROCESS!", 0);
				AmcCommonManager.onExitProcess();
				break;
			case UIConstants.MSG_SIP_DEINIT:
				AmcCommonManager.onSipDeInit();
				break;
			case UIConstants.MSG_CLEAR_ALLPROCESS: {
				Utils.writeLog("[SmvMain][JH_26] ---- Handler : MSG_CLEAR_ALLPROCESS ----", 2);	
				boolean bClearAll = false;
				try {
					// A null or non-Boolean obj is caught here and bClearAll stays false, so
					// clearAllProcess still runs, with false.
					bClearAll = (Boolean) msg.obj;
				} catch (Exception e) {
					Utils.writeLog(e.toString(), 3);
					e.printStackTrace();
				}
				AmcCommonManager.clearAllProcess(SmvMain.mContext, bClearAll);
				break;
			}
			case UIConstants.MSG_RECV_BROADMSG_MESSAGE_TO_WE_VOIP_PRO:
				Utils.writeLog("[Send WE VoIP Pro : broadMsg] MSG_RECV_BROADMSG_MESSAGE_TO_WE_VOIP_PRO : Do Nothing", 1);
				break;
				
			case UIConstants.MSG_SHOW_REGISTER_ICON:
				Utils.writeLog("[SmvMain] RCV MSG_SHOW_REGISTER_ICON", 1);
				if (AmcCommonManager.m_bKepco) {
					SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, 
																								SmvMain.mContext.getString(R.string.notify_register_success_sim),
																								R.drawable.icon_indicator_login_s, 
																								0L);
				} else {
					SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, 
																								SmvMain.mContext.getString(R.string.notify_register_success),
																								R.drawable.icon_indicator_login_s, 
																								0L);
				}
				break;
				
			case UIConstants.MSG_ALERT_NOTICEBOARD_MESSAGE_TO_WE_VOIP_PRO: { // notice board info
				String writer = null, title = null, svr_ip = null, count = null;
				int postNo = msg.arg1;
				// Message.getData creates an empty Bundle when none was set, so a missing key
				// gives a null extra rather than an exception.
				Bundle param = msg.getData();
				writer = param.getString("writer");
				title = param.getString("title");
				svr_ip = param.getString("svr_ip");
				count = param.getString("count");

				Intent actionIntent = new Intent("alert_noticeboard_info");
				// FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers in packages
				// that are in the stopped state.
				actionIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				actionIntent.putExtra("id", postNo);
				actionIntent.putExtra("writer", writer);
				actionIntent.putExtra("title", title);
				actionIntent.putExtra("svr_ip", svr_ip);
				actionIntent.putExtra("count", count);

				Utils.writeLog("[Noticeboard] id:" + postNo, 1);
				Utils.writeLog("[Noticeboard] writer:" + writer, 1);
				Utils.writeLog("[Noticeboard] title:" + title, 1);
				Utils.writeLog("[Noticeboard] svr_ip:" + svr_ip, 1);
				Utils.writeLog("[Noticeboard] count:" + count, 1);

				new Utils(SmvMain.mContext).sendBroadcasting(actionIntent);
			break;
			}

			case UIConstants.MSG_PROVISIONING:
				// The same provisioning fallback as the 2004 path, but with true as the second
				// argument and no wake lock call when onProvision succeeds.
				if (AmcCommonManager.m_bProvVersion) {
					if (AmcCommonManager.onProvision(SmvMain.mContext, true) == false) {
						AmcCommonManager.onCheckRegister(SmvMain.mContext, true, 2);
					}
				} else {
					AmcCommonManager.onCheckRegister(SmvMain.mContext, true, 2);
				}
				break;
				
			case UIConstants.MSG_HOLD_OFF: { // hold off every call except the given call id
				String callId = (String) msg.obj;
				// Every listed call whose id differs from obj has HoldCall called with false. A
				// null obj matches no id, so every call is affected; a null strCallID throws and
				// ends the loop.
				for (int i = 0; i < SipManager.callInfoLst.size(); i++) {
					if (!SipManager.callInfoLst.getCallInfo(i).strCallID.equals(callId)) {
						int nRet = RegisterService.sipManager.HoldCall(SipManager.callInfoLst.getCallInfo(i).strCallID, false, 0, null);
						Utils.writeLog("[SmvMain] Hold off call(" + SipManager.callInfoLst.getCallInfo(i).strCallID + "[rtn : " + nRet + "])", 1);
					}
				}
				break;		
			}
				
			case UIConstants.MSG_RECV_ONPROFILE_PUSH_MESSAGE:
			    AmcCommonManager.onPushProfile();			
				break;
			
			case UIConstants.MSG_RECV_ONINVITE_PUSH_MESSAGE:
				AmcCommonManager.onPushInvite(msg.arg1);
				break;
			case UIConstants.MSG_SHOW_CHOOSE_ACTIVITY: {
				Bundle bundle = new Bundle();
				// obj must be a Bundle. A missing boolean key reads as false, and a null obj
				// throws and reaches the outer catch.
				bundle = (Bundle)msg.obj;
				String number = bundle.getString("number");
				String strExternal = bundle.getString("external");
				Boolean bActiveAutoCaller = bundle.getBoolean("active_autocaller_after_register");
				Utils.writeLog("[SmvMain] MSG_SHOW_CHOOSE_ACTIVITY handler number : " + number + ", Prefix : " + strExternal, 1);
				Intent intent = AmcCommonManager.createIntent(ChooseActivity.class);
				intent.putExtra("number", number);
				intent.putExtra("external", strExternal);
				intent.putExtra("active_autocaller_after_register", bActiveAutoCaller);
				SmvMain.mContext.startActivity(intent);
				break;
			}
            
			case UIConstants.MSG_RECV_PHONESVC_PUSH_MESSAGE: {
				Bundle bundleCfw = msg.getData();
				// The call-forward settings are taken from the message's data Bundle, which
				// getData creates empty if none was attached.
				new Utils(SmvMain.mContext).setUserPrefCallFwd(bundleCfw);
				break;
			}
			// This literal what value opens DialogActivity with result 98. FLAG_ACTIVITY_NEW_TASK
			// is required when startActivity is called from a non-Activity context.
			case 98: {
				Intent intent = new Intent();
				intent.setClass(SmvMain.mContext, DialogActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("result", 98);
				SmvMain.mContext.startActivity(intent);
				break;
			}
			case UIConstants.MSG_BLUETOOTH_HEADSET_CHECK_LG:
				new Utils(SmvMain.mContext).checkBluetoothOn();
				break;
			case UIConstants.MSG_FORWARDING_CALL_REQUEST: {
				String strNumber = (String) msg.obj;
				int nStack = msg.arg1;
				Utils.writeLog("[SmvMain] ---- Handler : MSG_FORWARDING_CALL_REQUEST(number : " + strNumber + ") ----", 0);	
				// Before the forwarded request, any primary or secondary call whose id equals
				// activeCallID is dropped, call_state is set to 0, and that call's info is removed
				// from the list.
				AmcCommonManager.callLogNumber = strNumber;
				Utils.writeLog("[SmvMain] AmcCommonManager.activeCallID : " + AmcCommonManager.activeCallID, 1);
				if (AmcCommonManager.ccCall != null && AmcCommonManager.ccCall.callId != null) {
					Utils.writeLog("[SmvMain] Call primary : " +AmcCommonManager.ccCall.callId, 1);
					if (AmcCommonManager.ccCall.callId.equals(AmcCommonManager.activeCallID)) {
						AmcCommonManager.ccCall = null;
						AmcCommonManager.ccConn = null;
					}
				}
				if (AmcCommonManager.ccCall_second != null && AmcCommonManager.ccCall_second.callId != null) {
					Utils.writeLog("[SmvMain] Call secondary : " +AmcCommonManager.ccCall_second.callId, 1);
					if (AmcCommonManager.ccCall_second.callId.equals(AmcCommonManager.activeCallID)) {
						AmcCommonManager.ccCall_second = null;
						AmcCommonManager.ccConn_second = null;
					}
				}
				SmvMain.call_state = 0;
				SipManager.callInfoLst.removeCallInfo(AmcCommonManager.activeCallID);
				
				Utils.writeLog("[SmvMain] MSG_FORWARDING_CALL_REQUEST", 1);
				Utils.writeLog("[SmvMain] nStack:" + nStack, 1);
				Utils.writeLog("[SmvMain] RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE:" +
						RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE, 1);
				Utils.writeLog("[SmvMain] RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE:" +
						RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE, 1);
			
				// Results match MSG_REQUEST_CALL, except that 2004 and every other failure also end with
				// forwardingRequestFail.
				int nForwardingRtn = RegisterService.on302ForwordRequestCall(strNumber, false, null, nStack);
				// Results are handled as follows: 0 sets state 2 and broadcasts incall_state; 1017
				// is only logged; 2004 shows a toast, runs the provisioning or register fallback,
				// then forwardingRequestFail; any other code only logs and calls
				// forwardingRequestFail.
				if (nForwardingRtn == 0) {
					AmcCommonManager.onState(2, AmcCommonManager.callLogNumber);
					new Utils(SmvMain.mContext).sendBroadcasting("incall_state");				
				} else if (nForwardingRtn == 1017) {
					Utils.writeLog("[SmvMain] IncomingCall when RequestCall", 3);
				} else if (nForwardingRtn == 2004) {	
					Utils.writeLog("[SmvMain] ERR_SIP_UA_FTN_CALL_FAIL returns [S]", 0);
					new Utils(SmvMain.mContext).showToastById(R.string.ftn_error_call_fail, Toast.LENGTH_LONG);	
					SmvMain.m_bRegisteringNow = false;
	
					Utils.writeLog("[SmvMain] onProvision execute (reason : ERR_SIP_UA_FTN_CALL_FAIL)", 0);
					if (AmcCommonManager.m_bProvVersion) {
						if (AmcCommonManager.onProvision(SmvMain.mContext, false) == false) {
							AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
						}
					} else {
						AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
					}
					AmcCommonManager.forwardingRequestFail();
					Utils.writeLog("[SmvMain] ERR_SIP_UA_FTN_CALL_FAIL returns [E]", 0);
				} else {
					Utils.writeLog("[SmvMain] onRequestCall nRtn : " + nForwardingRtn, 0);
					AmcCommonManager.forwardingRequestFail();
				}
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SmvMain] mMainHandler error : " + e.toString(), 3);
		}

		Utils.writeLog("[SmvMain] mMainHandler [E] (what : " + msg.what + ")", 0);
	}
	
	/**
	 * Sends the device info for stack nSipIndex: the PSec device info string when push is enabled
	 * for this SIP type and index, otherwise "". Errors are logged and not rethrown, so SIP init
	 * goes on.
	 */
	private void applyPsecDeviceInfo(int nSipType, int nSipIndex) {
		try {
			String info = "";
			boolean isPush = PreferenceUtils.isPushEnabled(nSipType, nSipIndex, AmcCommonManager.getGlobalSp());
			if(isPush) {
				info = AmcCommonManager.getPsecDeviceInfoString();
				Utils.writeLog("[SmvMain] Push policy is enabled. getPsecDeviceInfo. strInfo=" + info, 0);
			} else {
				Utils.writeLog("[SmvMain] Push policy is disabled", 0);
			}
			RegisterService.sipManager.SetPSecDeviceInfo(nSipIndex, info);
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SmvMain] setPsecDeviceInfo() error : " + e.toString(), 3);
		}
	}	
}
