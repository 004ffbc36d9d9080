package com.bellevik.ui;

import android.app.Service;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import com.bellevik.phone.CallSession;
import com.bellevik.phone.Connection2;
import com.bellevik.sip.MCS_MSG;
import com.bellevik.sip.RECEIVED_INVITE_INFO;
import com.bellevik.sip.REFER_INFO;
import com.bellevik.sip.REQUESTED_CALL_INFO;
import com.bellevik.sip.SipManager;
import com.bellevik.util.Utils;
import com.bellevik.util.Version;

public class RegisterService extends Service implements UIConstants, UIInterface {
	/**
	 * Returned as-is for event 4 of MultiCallSimulatorCallback.
	 */
	public static int m_callFailReason = 0;
	public static SipManager sipManager = null;
	
	final void msgCallRefer(MCS_MSG mcsmsg) {
		try {
			Utils.writeLog("[RegisterService] addMessage : MCS_CALL_REFER", 2);
			REFER_INFO mCallReferInfo = (REFER_INFO) mcsmsg.param;
			String strFromID = mCallReferInfo.strFromID;
			String strToID = mCallReferInfo.strToID;
			String strCallID = mCallReferInfo.strCallID;
			Utils subUtils = new Utils(SmvMain.mContext);
			String strReferredBy = subUtils
					.getSIPNumberParsing(mCallReferInfo.strReferredBy);
			String strReferTo = subUtils
					.getSIPNumberParsing(mCallReferInfo.strReferTo);
			String strDialogID = mCallReferInfo.strDialogID;
			String strPSecEvent = mCallReferInfo.strPSecEvent;
			Utils.writeLog("[RegisterService] strDialogID : " + strDialogID, 1);
			Utils.writeLog("[RegisterService] strFromID : " + strFromID, 1);
			Utils.writeLog("[RegisterService] strToID : " + strToID, 1);
			Utils.writeLog("[RegisterService] strCallID : " + strCallID, 1);
			Utils.writeLog("[RegisterService] strReferredBy : "
					+ mCallReferInfo.strReferredBy, 1);
			Utils.writeLog("[RegisterService] strReferredBy(parsing) : "
					+ strReferredBy, 1);
			Utils.writeLog("[RegisterService] strReferTo : "
					+ mCallReferInfo.strReferTo, 1);
			Utils.writeLog("[RegisterService] strReferTo(parsing) : "
					+ strReferTo, 1);
			Utils.writeLog("[RegisterService] strPSecEvent : " + strPSecEvent,
					1);
			Utils.writeLog("[RegisterService] Call state : "
					+ SmvMain.call_state, 1);
			// Refer is acted on only in call state 3. Every other state is just logged.
			switch (SmvMain.call_state) {
			case 3:
				int delay = 0;
				// A Refer whose parsed Referred-By equals its parsed Refer-To is handled as a
				// callback: the current call is torn down locally before the new target is
				// dialled. Both values must be non-null and non-blank, or it is treated as a
				// normal Refer.
				if ((strReferredBy != null) && (strReferTo != null)
						&& (!strReferredBy.trim().equals(""))
						&& (!strReferTo.trim().equals(""))
						&& (strReferredBy.equals(strReferTo))) {
					Utils.writeLog("[RegisterService] Callback Refer", 1);
					int nReturn = sipManager.RequestReferNotify(mcsmsg.nStack,
							strDialogID);
					Utils.writeLog("[RegisterService] RequestReferNtify return : "
							+ nReturn, 1);
					// Call info is removed only when present for this call ID.
					if (SipManager.callInfoLst.Find(strCallID)) {
						SipManager.callInfoLst.removeCallInfo(strCallID);
					}
					// activeCallID is cleared to the empty string, not to null.
					AmcCommonManager.activeCallID = "";
					StopAudioSNAE();
					SmvMain.setNXPMode(0);
					SmvMain.setMode(0);
					// The 100 ms delay lets the teardown above settle before the handler acts on
					// message 100. A normal Refer posts it with no delay.
					delay = 100;
				} else {
					Utils.writeLog("[RegisterService] Normal Refer", 1);
				}
				// The follow-up message is posted only for a non-empty Refer-To. The P-Sec event
				// travels in the bundle under "key_p_sec_event", and the target is in obj.
				if ((strReferTo != null)
						&& (!strReferTo.equals("strReferTo"))
						&& (!strReferTo.equals(""))) {
					Bundle bundle = new Bundle();
					bundle.putString("key_p_sec_event", strPSecEvent);
					Message message = new Message();
					message.what = 100;
					message.arg1 = 1;
					message.obj = strReferTo;
					message.setData(bundle);
					SmvMain.mMainHandler.sendMessageDelayed(message, delay);
				}
				break;
			default:
				Utils.writeLog("[RegisterService] Call state is not incall ", 2);
			}
		} catch (Exception e) {
			Utils.writeLog("[RegisterService] msgCallRefer Error : "
					+ e.toString(), 3);
			e.printStackTrace();
		}
	}

	final void msgUpdateClickToDial(MCS_MSG mcsmsg) {
		try {
			REQUESTED_CALL_INFO refer_info = (REQUESTED_CALL_INFO) mcsmsg.param;
			String strFID = refer_info.strFID;
			Utils.writeLog("[RegisterService] strFID (at MCS_SIP_UPDATE_CLICKTODIAL) : "
					+ refer_info.strFID, 1);
			try {
				// Return codes: 0 marks the call as state 2 and broadcasts "incall_state". 1017
				// leaves the state untouched. Any other code resets the state to 0.
				int nReturn = onRequestCall(strFID, true, null, -1);
				if (nReturn == 0) {
					AmcCommonManager.onState(2,
							AmcCommonManager.callLogNumber);
					Utils subUtils = new Utils(SmvMain.mContext);
					subUtils.sendBroadcasting("incall_state");
				} else if (nReturn == 1017) {
					Utils.writeLog(
							"[RegisterService] IncomingCall when RequestCall",
							3);
				} else {
					AmcCommonManager.onState(0, null);
					// Only 2004 triggers recovery: a toast, clearing the registering flag, and
					// then provisioning or a register check.
					if (nReturn == 2004) {
						Utils.writeLog("[RegisterService] ERR_SIP_UA_FTN_CALL_FAIL returns-3",
								3);
						Utils subUtils = new Utils(SmvMain.mContext);
						subUtils.showToastById(R.string.press_mute, 1);
						SmvMain.m_bRegisteringNow = false;
						Utils.writeLog("[RegisterService] onProvision execute (reason : ERR_SIP_UA_FTN_CALL_FAIL)",
											0);
						if (AmcCommonManager.m_bProvVersion) {
							// onCheckRegister runs only when onProvision returns false. Without
							// m_bProvVersion it runs directly.
							if (!AmcCommonManager.onProvision(
											SmvMain.mContext,
											false)) {
								AmcCommonManager.onCheckRegister(
												SmvMain.mContext,
												false, 2);
							}
						} else {
							AmcCommonManager
									.onCheckRegister(SmvMain.mContext,
											false, 2);
						}
					}
				}
			} catch (Exception e) {
				Utils.writeLog(e.toString(), 3);
				e.printStackTrace();
			}
		} catch (Exception e) {
			Utils.writeLog("[RegisterService] msgUpdateClickToDial Error : "
					+ e.toString(), 3);
			e.printStackTrace();
		}
	}

	final void msgMissedCall(MCS_MSG mcsmsg) {
		try {
			Utils.writeLog("[RegisterService] addMessage : MCS_CALL_MISSED_CALL", 2);
			REQUESTED_CALL_INFO mCallReqInfo = (REQUESTED_CALL_INFO) mcsmsg.param;
			// keep the current display name so it can be restored afterwards
			String string_temp = InCallScreen.display_name;
			// The name bytes are decoded as KSC5601. trim() strips trailing NUL padding as well as
			// spaces, because it removes every char up to ' '.
			String caller_name = new String(mCallReqInfo.btFromName, "KSC5601");
			caller_name = caller_name.trim();
			InCallScreen.display_name = caller_name;
			Utils.writeLog("[RegisterService] caller_name (at MCS_CALL_MISSED_CALL) : "
							+ caller_name, 1);
			String caller_id;
			// A null or empty FID is logged under the localized "unknown" string.
			if (mCallReqInfo.strFID != null && mCallReqInfo.strFID.length() > 0) {
				caller_id = mCallReqInfo.strFID;
			} else {
				caller_id = SmvMain.mContext.getString(R.string.ext_unknown);
			}
			Utils subUtils = new Utils(SmvMain.mContext);
			String caller = subUtils.getIDToPhonenumber(caller_id);
			Utils.writeLog("[RegisterService] incoming caller (at MCS_CALL_MISSED_CALL) : "
					+ caller, 1);
			CallSession session = new CallSession();
			Connection2 connection = new Connection2();
			session.setPeer(connection);
			connection.setCall(session);
			connection.setAddress(caller, caller);
			connection.setDisplayName(caller_name);
			connection.setIncoming2(true);
			connection.callTime = System.currentTimeMillis();
			session.timestamp = 0;
			// saveCallLog receives the timestamp of 0 set just above, while callTime holds the
			// current time.
			connection.saveCallLog(session.timestamp);
			if (AmcCommonManager.m_bUltari) {
				Utils.writeLog(
						"[AmcCommonManager] addPcidTimeInfo in setCallConnectionAddCallId ",
						1);
				Utils.addPcidTimeInfo(caller, connection.callTime);
			}
			InCallScreen.display_name = string_temp;
		} catch (Exception e) {
			Utils.writeLog("[RegisterService] msgMissedCall Error : "
					+ e.toString(), 3);
			e.printStackTrace();
		}
	}

	final void msgCallSendInfoIncoming(MCS_MSG mcsmsg) {
		try {
			Utils.writeLog("[RegisterService] addMessage : MCS_CALL_INFO_INCOMING", 2);
			Utils.writeLog("[RegisterService] SendInfo Flag : "
					+ SmvMain.m_bSendInfoRequest, 1);
			RECEIVED_INVITE_INFO mStrReceivedInviteInfo = (RECEIVED_INVITE_INFO) mcsmsg.param;
			String strMessage = mStrReceivedInviteInfo.reasonInfo.strText;
			Utils.writeLog("[RegisterService][CallLog] setDeleteCIDInfo from msgCallSendInfoIncoming",
							1);
			// CID info is deleted before the blank check, so it happens even when no toast is
			// shown.
			setDeleteCIDInfo(mStrReceivedInviteInfo);
			Utils.writeLog("[RegisterService] Message Toast : " + strMessage, 1);
			// Blank text posts nothing. A null strText throws and ends in the catch below.
			if (!strMessage.trim().equals("")) {
				Message mainMessage = new Message();
				mainMessage.what = 78;
				mainMessage.arg1 = 1;
				mainMessage.obj = strMessage;
				SmvMain.mMainHandler.sendMessage(mainMessage);
			}
		} catch (Exception e) {
			Utils.writeLog("[RegisterService] msgCallSendInfoIncoming Error : "
					+ e.toString(), 3);
			e.printStackTrace();
		}
	}

	final void msgCallUpdate() {
		try {
			Utils.writeLog("[RegisterService] addMessage : MCS_CALL_RCV_UPDATE", 2);
			// UPDATE is answered with 200 only in call state 3, using the call info of
			// activeCallID.
			if (SmvMain.call_state == 3) {
				sipManager.SIPResponseUpdate(SipManager.callInfoLst
						.getCallInfo(AmcCommonManager.activeCallID), 200);
			} else {
				Utils.writeLog("[RegisterService] SendUpdate skip(Call State : "
								+ SmvMain.call_state + ")", 2);
			}
		} catch (Exception e) {
			Utils.writeLog("[RegisterService] msgCallUpdate Error : "
					+ e.toString(), 3);
			e.printStackTrace();
		}
	}

	final void msgReuseSocketClose(MCS_MSG mcsmsg) {
		try {
			Utils.writeLog(
					"[RegisterService] addMessage : MSC_REUSE_SOCKET_CLOSED", 2);
			Utils.writeLog("[RegisterService] msg.nStack : " + mcsmsg.nStack,
					1);
			// Acts only while registered, and only for stack 0 (primary) or 1 (secondary). Any
			// other stack value is silently ignored.
			if (SmvMain.m_bRegister) {
				if (mcsmsg.nStack == 0) {
					// With push enabled for this stack, no re-register alarm is set and the stack
					// is left initialised.
					if (RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE) {
						Utils.writeLog(
								"[RegisterService] [msgReuseSocketClose] primary push service is enabled. Register alarm skip!",
								1);
					} else {
						if (null != sipManager) {
							sipManager.DeInitialize(0);
							Utils.writeLog("[RegisterService] [msgReuseSocketClose] Global.STACK_PRIMARY DeInitialize process done",
											0);
							// m_bSipInit is a single flag, so it is cleared whichever stack was
							// deinitialised.
							SmvMain.m_bSipInit = false;
						}
						SmvMain.wakeUpWhileIdle(SmvMain.mContext);
						// Re-register is retried after 5000 ms through RegisterAlarmReceiver,
						// which is passed the same stack index.
						AmcCommonManager.alarm(5000,
								RegisterAlarmReceiver.class, mcsmsg.nStack);
					}
				} else if (mcsmsg.nStack == 1) {
					if (RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE) {
						Utils.writeLog(
								"[RegisterService] [msgReuseSocketClose] secondary push service is enabled. Register alarm skip!",
								1);
					} else {
						if (null != sipManager) {
							sipManager.DeInitialize(1);
							Utils.writeLog("[RegisterService] [msgReuseSocketClose] Global.STACK_SECONDARY DeInitialize process done",
											0);
							SmvMain.m_bSipInit = false;
						}
						SmvMain.wakeUpWhileIdle(SmvMain.mContext);
						AmcCommonManager.alarm(5000,
								RegisterAlarmReceiver.class, mcsmsg.nStack);
					}
				}
			} else {
				Utils.writeLog("[RegisterService] Not register state", 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[RegisterService] msgReuseSocketClose error : "
					+ e.toString(), 3);
		}
	}
	
	/**
	 * Returns 0 when the event is handled and -1 when it is rejected or unknown. Event 3 returns a
	 * status code instead, and event 4 returns m_callFailReason. Events 400 and 401 are accepted
	 * without doing anything.
	 */
	public int MultiCallSimulatorCallback(final String eventStr, int eventID) {
		switch(eventID) {
			case 0:
				try {
					Utils.writeLog("[RegisterService] MCS Request Call : [" + eventStr + "] [S]", 3);
					if (!SmvMain.m_bRegister) {
						Utils.writeLog("[RegisterService] SIP Unreg Status  MCS Request Call Fail [E]: ", 3);
						return -1;
					} else if (SmvMain.call_state == 0) {
						Message message = new Message();
						message.what = 100;
						message.obj = eventStr;
						SmvMain.mMainHandler.sendMessage(message);
						Utils.writeLog("[RegisterService] MCS Request Call : [" + eventStr + "] [E]", 3);
						return 0;
					}
					
					Utils.writeLog("[RegisterService] Ignore MCS Request Call [E]: ", 3);
					return -1;
				} catch (Exception e2) {
					e2.printStackTrace();
					Utils.writeLog("[RegisterService] MultiCallSimulatorCallback error : " + e2.toString(), 3);
					return -1;
				}
			case 1:
				try {
					Utils.writeLog("[RegisterService] MCS Accept Call [S]", 3);
					if (SmvMain.call_state == 1) {
						SmvMain.mMainHandler.sendEmptyMessage(63);
						Utils.writeLog("[RegisterService] MCS Accept Call [E]", 3);
						return 0;
					}
					Utils.writeLog("[RegisterService] Ignore MCS Accept Call [E]: ", 3);
					return -1;
				} catch (Exception e3) {
					e3.printStackTrace();
					Utils.writeLog("[RegisterService] MultiCallSimulatorCallback error : " + e3.toString(), 3);
					return -1;
				}
			case 2:
				try {
					Utils.writeLog("[RegisterService] MCS Terminate Call [S]", 3);
					// Terminate always reports 0, even when the state is already 0 and nothing is
					// sent.
					if (SmvMain.call_state != 0) {
						SmvMain.mMainHandler.sendEmptyMessage(66);
					}
					Utils.writeLog("[RegisterService] MCS Terminate Call [E]", 3);
					return 0;
				} catch (Exception e4) {
					e4.printStackTrace();
					Utils.writeLog("[RegisterService] MultiCallSimulatorCallback error : " + e4.toString(), 3);
					return -1;
				}
			case 3:
				try {
					Utils.writeLog("[RegisterService] MCS Get Status [S]", 3);
					// Status mapping: unregistered or an unknown state gives 0, 0 gives 2, 1 and
					// 12 give 6, 2 and 10 give 3, 7 and 8 give 5, and the remaining listed states
					// give 4.
					if (!SmvMain.m_bRegister) {
						return 0;
					}
					switch (SmvMain.call_state) {
					case 0:
						Utils.writeLog("[RegisterService] MCS Get Status [IDLE]", 3);
						return 2;
					case 1:
					case 12:
						Utils.writeLog("[RegisterService] MCS Get Status [RINGING]", 3);
						return 6;
					case 2:
					case 10:
						Utils.writeLog("[RegisterService] MCS Get Status [DIALING]", 3);
						return 3;
					case 3:
					case 4:
					case 5:
					case 6:
					case 9:
					case 11:
						Utils.writeLog("[RegisterService] MCS Get Status [CONVERSATION]", 3);
						return 4;
					case 7:
					case 8:
						Utils.writeLog("[RegisterService] MCS Get Status [DISCONNECT]", 3);
						return 5;
					default:
						Utils.writeLog("[RegisterService] MCS Get Status [E]", 3);
						return 0;
					}
				} catch (Exception e5) {
					e5.printStackTrace();
					Utils.writeLog("[RegisterService] MultiCallSimulatorCallback error : " + e5.toString(), 3);
					return -1;
				}
			case 4:
				try {
					Utils.writeLog("[RegisterService] MCS Terminate Call", 3);
					return m_callFailReason;
				} catch (Exception e6) {
					e6.printStackTrace();
					Utils.writeLog("[RegisterService] MultiCallSimulatorCallback error : " + e6.toString(), 3);
					return -1;
				}
			case 300:
				try {
					Utils.writeLog(eventStr, 0);
					return 0;
				} catch (Exception e7) {
					e7.printStackTrace();
					Utils.writeLog("[RegisterService] MultiCallSimulatorCallback error : " + e7.toString(), 3);
					return -1;
				}
			case 301:
				try {
					Utils.writeLog(eventStr, 2);
					return 0;
				} catch (Exception e8) {
					e8.printStackTrace();
					Utils.writeLog("[RegisterService] MultiCallSimulatorCallback error : " + e8.toString(), 3);
					return -1;
				}
			case 302:
				try {
					Utils.writeLog(eventStr, 3);
					return 0;
				} catch (Exception e9) {
					e9.printStackTrace();
					Utils.writeLog("[RegisterService] MultiCallSimulatorCallback error : " + e9.toString(), 3);
					return -1;
				}
			case 400:
				return 0;
			case 401:
				return 0;
			default:
				return -1;
		}
	}

	public void setSwingFree(AudioManager audioManager,
			boolean bSpeakerOn, boolean bInitialize) {
		Utils.writeLog("[RegisterService] --------<<<< setSwingFree >>>>--------[S]", 0);
		try {
			boolean isDiamonVoiceUse = AmcCommonManager.getGlobalSp()
					.getBoolean("dv_use",
							DEFAULT_DIAMOND_VOICE_USE);
			Utils.writeLog("[RegisterService] Diamonvoice Use : "
					+ isDiamonVoiceUse, 1);
			AudioManager subAudioManager;
			// A null AudioManager is replaced with the system audio service.
			if (audioManager == null) {
				subAudioManager = (AudioManager)SmvMain.mContext.getSystemService(Context.AUDIO_SERVICE);
			} else {
				subAudioManager = audioManager;
			}
			boolean hasBluetooth = false;
			boolean bUserHeadset = subAudioManager.isWiredHeadsetOn();
			// Bluetooth counts only when a device and its audio link are both connected.
			if (SmvMain.sfWrapper.isBtDeviceConnected()) {
				if (SmvMain.sfWrapper.isBtAudioConnected()) {
					hasBluetooth = true;
				}
			}
			// Galaxy mode 1000 applies only the EQ filter and the rx gain, then returns before any
			// Diamond Voice setup.
			if (SmvMain.getGalaxyMode() == 1000) {
				Utils subUtils = new Utils(SmvMain.mContext);
				int audioMode = subUtils.getAudioMode(bUserHeadset,
						bSpeakerOn, hasBluetooth);
				if (SmvMain.rs != null) {
					SmvMain.rs.SNAEAndroid_SetModeEQFilter(audioMode);
					Utils.writeLog(
								"[RegisterService] SetModeEQFilter audiomode : "
										+ audioMode, 0);
				}
				if (SmvMain.m_bInit) {
					if (SmvMain.rs != null) {
						SmvMain.rs.setRxGain2WithUserOption();
						Utils.writeLog("[RegisterService] SetModeEQFilter - getRxGain() : "
										+ getRxGain(), 1);
					}
				}
				return;
			} else if ((!isDiamonVoiceUse)
					|| (!new Version().isCheckGalaxyType(SmvMain
							.getGalaxyMode()))) {
				Utils.writeLog("[RegisterService] Diamonvoice Skip ", 0);
				return;
			}
			Utils.writeLog("[RegisterService] Swing Free bUserHeadset : "
					+ bUserHeadset, 1);
			Utils.writeLog("[RegisterService] bSpeakerOn : " + bSpeakerOn, 1);
			Utils.writeLog("[RegisterService] bUserBluetoothOn : "
					+ hasBluetooth, 1);
			Utils.writeLog("[RegisterService] bInitialize : " + bInitialize,
					1);
			boolean bVbEnable = AmcCommonManager.getGlobalSp()
					.getBoolean("vb_in_speaker_mode", true);
			Utils.writeLog("[RegisterService] bVbEnable : " + bVbEnable, 1);
			if (SmvMain.rs != null) {
				// The VB effect is on only in speaker mode, and only while "vb_in_speaker_mode" is
				// true, which is the default.
				SmvMain.rs.SNAEAndroid_SetUseVB(bVbEnable ? bSpeakerOn : false);
			}
			setFIRInit(SmvMain.mContext);
			Utils subUtils = new Utils(SmvMain.mContext);
			int audioMode = subUtils.getAudioMode(bUserHeadset,
					bSpeakerOn, hasBluetooth);
			if (SmvMain.rs != null) {
				SmvMain.rs.SNAEAndroid_initDiamondVoice(audioMode);
			}
			// The rx gain is reapplied only after SmvMain.m_bInit is set.
			if (SmvMain.m_bInit) {
				if (SmvMain.rs != null) {
					SmvMain.rs.setRxGain2WithUserOption();
				}
			}
			Utils.writeLog("[RegisterService] SetModeEQFilter - getRxGain() : " + getRxGain(), 1);
		} catch (NumberFormatException e) {
			Utils.writeLog("[RegisterService] setSwingFree NumberFormatException error (reason : "
							+ e.toString() + ")", 3);
			e.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();
			Utils.writeLog(e2.toString(), 3);
		}
		Utils.writeLog("[RegisterService] --------<<<< setSwingFree >>>>--------[E]", 0);
	}
	
}
