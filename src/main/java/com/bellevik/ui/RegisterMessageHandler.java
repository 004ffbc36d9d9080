/*
 * Handles messages for the registration service on the looper it is given. It covers delayed call
 * rejects, clearing the stored INFO peer info, a notification that opens AmcUserPreference, and
 * SIP stack events that MSG_ADDMESSAGE wraps in MCS_MSG. Each stack event first has its media
 * parameters pushed to the audio engine, then a switch on nMessageID sends it to a RegisterService
 * handler; for several call events, a successful handler is followed by PCID processing. Peer info
 * from an accepted INFO is kept in the static mLastPeerInfoByINFOMsg and overrides the caller
 * fields of a later INVITE with the same call ID. handleMessage is synchronized, so its calls on
 * one instance never overlap.
 */
package com.bellevik.ui;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.bellevik.sip.CallInfo;
import com.bellevik.sip.MCS_MSG;
import com.bellevik.sip.RECEIVED_INVITE_INFO;
import com.bellevik.sip.RECEIVED_REGISTER_INFO;
import com.bellevik.sip.SipManager;
import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.Utils;

class RegisterMessageHandler extends Handler {

	/**
	 * Receives nearly every dispatch below; its m_handler is used to schedule the peer-info clear
	 * message.
	 */
	final RegisterService service;

	/**
	 * The looper passed to super decides which thread runs handleMessage.
	 */
	RegisterMessageHandler(RegisterService registerService, Looper loop) {
		super(loop);
		this.service = registerService;
	}

	@Override
	public synchronized void handleMessage(Message msg) {

		Utils.writeLog("[RegisterService] m_handler [S] (what : "
				+ msg.what + ")",
				0);

		switch (msg.what) {
		
		case UIConstants.MSG_DELAYED_REJECT:
		{
			Utils.writeLog("[RegisterService] MSG_DELAYED_REJECT", 1);
			
			// Bundle.getString with a default returns the empty string for a missing or null
			// value, so the reject never receives null for these three fields.
			String szCallId = msg.getData().getString("CALLID", "");
			String szNumber = msg.getData().getString("NUMBER", "");
			String szName = msg.getData().getString("NAME", "");
			Utils.writeLog("[RegisterService] Reject CallID:" + szCallId+", Number:"+szNumber+", Name:"+szName, 1);
			// The call identity arrives only through the Bundle; the reject is sent with status
			// 486 and the remaining arguments 0 and null.
			service.rejectInComingCall(szCallId, szNumber, szName, 486, 0, null);
		}
		break;
			
		case UIConstants.MSG_LAST_PEERINFO_MSG_CLEAR:
		{ 
		   // Once this is null, later INVITE handling keeps the stack's own caller fields instead
		   // of the INFO ones.
		   RegisterService.mLastPeerInfoByINFOMsg = null;
		   Utils.writeLog("[RegisterService] MSG_LAST_PEERINFO_MSG_CLEAR Done", 2);
		}
		break;

		case UIConstants.MSG_ADDMESSAGE: // message from the SIP stack
		{
			// Precondition: obj must be an MCS_MSG. The cast sits before both try blocks, so any
			// other type escapes handleMessage.
			MCS_MSG mcsMsg = (MCS_MSG) msg.obj;

			// pass the negotiated media parameters to the audio engine
			try {
				// This runs before the main dispatch, so the audio engine already holds keys,
				// ports, codec and peer address when the handlers below run. Only these six IDs
				// are considered, and a param of another type is skipped without a log.
				switch (mcsMsg.nMessageID) {
				case 183:
				case 1101:
				case 1102:
				case 1103:
				case 1104:
				case 1105:
					if (mcsMsg.param instanceof RECEIVED_INVITE_INFO) {
						RECEIVED_INVITE_INFO audioInfo = (RECEIVED_INVITE_INFO) mcsMsg.param;
						service.AM_SetAudioInfo(audioInfo.btRecvKey, audioInfo.myPort, audioInfo.strCodecName,
								audioInfo.faIP, audioInfo.btSendKey, audioInfo.faPort, audioInfo.faCryptType,
								audioInfo.faDTMF, audioInfo.strPTime);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// A failure here is logged and swallowed, so the event still reaches the dispatch
				// switch below.
				e.printStackTrace();
				Utils.writeLog("[RegisterService] AM_SetAudioInfo error : " + e.toString(), 3);
			}

			try {
				switch (mcsMsg.nMessageID) {
				case 779: // MSC_REUSE_SOCKET_CLOSED
					Utils.writeLog("[RegisterService] addMessage : MSC_REUSE_SOCKET_CLOSED", 2);
					Utils.writeLog("[RegisterService] msg.nStack : " + mcsMsg.nStack, 1);
					// In any of the listed states, the socket loss ends the call, shows a toast,
					// marks the reuse socket closed and clears m_bRegister. Every other state goes
					// to msgReuseSocketClose instead.
					switch (SmvMain.call_state) {
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 10:
					case 11:
					case 12:
						Utils.writeLog("[RegisterService] call_state is not Idle.", 1);
						AmcCommonManager.onArrangeEndCall(false);
						Toast.makeText(SmvMain.mContext,R.string.system_unstable, Toast.LENGTH_LONG).show();
						AmcCommonManager.m_bReuseSocketClosed = true;
						SmvMain.m_bRegister = false;
						break;
					default:
						service.msgReuseSocketClose(mcsMsg);
						break;
					}
					break;
				case 10: // MCS_SIP_REGISTER_OK
					Utils.writeLog("[RegisterService] addMessage : MCS_SIP_REGISTER_OK(Stack : "
													+ mcsMsg.nStack
													+ ")",
											2);
					// An nValue of 0 is treated as an unregister reply, and any other value as a
					// register reply.
					switch (mcsMsg.nValue) {
					case 0: {
						// The per-stack arrays are indexed by nStack, so it must be a valid index
						// into them.
						AmcCommonManager.hasReceivedUnregisterResponse[mcsMsg.nStack] = true;
						service.msgUnRegister(mcsMsg);
						break;
					}
					default: {

						AmcCommonManager.hasReceivedRegisterResponse[mcsMsg.nStack] = true;

						// Try type 4 with a stored number places that outgoing call right after
						// registration. Both stored values are cleared whatever RequestCall
						// returned, so the call is attempted only once.
						if (AmcCommonManager.m_nRegisterTryType[mcsMsg.nStack] == 4
								&& !TextUtils.isEmpty(RegisterService.mTempNumber)) {
							Utils.writeLog("[RegisterService] [MCS_SIP_REGISTER_OK] TYPE_REGISTER_PUSH_OUTGOING_CALL! number : "
									+ RegisterService.mTempNumber, 1);

							int nRet = RegisterService.sipManager.RequestCall(
									mcsMsg.nStack, RegisterService.mTempNumber,
									RegisterService.mStrPSecEvent);

							if (nRet == 0) {
								// On return 0, the stack's last call ID becomes the active call,
								// and its CallInfo gets nStatus 2 and nSendRecvStatus 1. If
								// getCallInfo returns null, the assignment throws and the outer
								// catch logs it.
								AmcCommonManager.activeCallID = RegisterService.sipManager.getLastRequestCallCallID();

								SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus = 2;
								SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus = 1;
							}
							Utils.writeLog(
									"[RegisterService] [MCS_SIP_REGISTER_OK] requestCall rtn : "
											+ nRet, 1);

							RegisterService.mTempNumber = null;
							RegisterService.mStrPSecEvent = null;
						} else if (AmcCommonManager.m_nRegisterTryType[mcsMsg.nStack] == 5
								&& RegisterService.mDispatchNumberList != null) {

							Utils.writeLog("[RegisterService] [MCS_SIP_REGISTER_OK] TYPE_REGISTER_PUSH_DISPATCH_OUTGOING_CALL! mDispatchNumberList.size() : "
									+ RegisterService.mDispatchNumberList.size(), 1);

							// An unset dispatch_feature_code is passed on as an empty string.
							String strFCDispatch = AmcCommonManager.getGlobalSp().getString("dispatch_feature_code", "");

							Utils.writeLog(
									"[RegisterService] [MCS_SIP_REGISTER_OK] strFCDispatch : "
											+ strFCDispatch, 1);

							int nRet = RegisterService.sipManager.RequestDispatchConferenceCall(
									mcsMsg.nStack, strFCDispatch,
									RegisterService.mDispatchNumberList);

							Utils.writeLog(
									"[RegisterService] [MCS_SIP_REGISTER_OK] requestDispatchConferenceCall rtn : "
											+ nRet, 1);

							// Clearing the list after the request keeps a later REGISTER_OK from
							// repeating the conference call.
							RegisterService.mDispatchNumberList = null;
						} else {
							Utils.writeLog(
									"[RegisterService] [MCS_SIP_REGISTER_OK] this result is not for requestCall",
									1);
						}

						// The try type is checked a second time. Type 3 only logs, type 7
						// re-invites the active call when call_state is 3 or 11, and every other
						// type, including 4 and 5 after their calls, goes through msgRegister.
						if (AmcCommonManager.m_nRegisterTryType[mcsMsg.nStack] == 3) {
							Utils.writeLog("[RegisterService] MCS_SIP_REGISTER_OK(KeepAliveCheck)", 0);
						} else if (AmcCommonManager.m_nRegisterTryType[mcsMsg.nStack] == 7) {
							Utils.writeLog("[RegisterService] [MCS_SIP_REGISTER_OK] TYPE_REGISTER_REINVITE reInvite AmcCommonManager.activeCallID : "
									+ AmcCommonManager.activeCallID, 1);

							switch (SmvMain.call_state) {
							case 3:
							case 11:
								service.onReInviteCall(AmcCommonManager.activeCallID);
								break;
							default:
								Utils.writeLog("[RegisterService] Re invite skip(Call state not incall)", 2);
								break;
							}
						} else {
							service.msgRegister(mcsMsg);
						}
						// Register replies, register failures and event 1100 all call
						// setSleepWakeLock with 1; unregister replies and unregister failures do
						// not.
						AmcCommonManager.setSleepWakeLock(SmvMain.mContext,
								1);
						break;
					}
					}
					break;
				case 11: // MCS_SIP_REGISTER_FAIL
					// The expires value sorts the failure: 0 means an unregister failure and
					// anything else a register failure. Without a RECEIVED_REGISTER_INFO param,
					// the event is only logged.
					if (mcsMsg.param instanceof RECEIVED_REGISTER_INFO) {
						RECEIVED_REGISTER_INFO  reInfo = (RECEIVED_REGISTER_INFO) mcsMsg.param;
						switch (reInfo.nExpiresVal){
						case 0:
							Utils.writeLog("[RegisterService] MCS_SIP_REGISTER_FAIL Received. expireValue is 0. It is UnRegisterFail", 2);
							AmcCommonManager.hasReceivedUnregisterResponse[mcsMsg.nStack] = true;
							RegisterService.msgUnRegisterFail(mcsMsg);
							break;
						default:
							Utils.writeLog("[RegisterService] MCS_SIP_REGISTER_FAIL Received. expireValue is not 0. It is RegisterFail ", 2);
							
							AmcCommonManager.hasReceivedRegisterResponse[mcsMsg.nStack] = true;
							RegisterService.msgRegisterFail(mcsMsg);
							AmcCommonManager.setSleepWakeLock(SmvMain.mContext,
									1);
							break;
						}
					} else {
						Utils.writeLog("[RegisterService] MCS_SIP_REGISTER_FAIL Received skip! caused by param is not RECEIVED_REGISTER_INFO", 3);
					}
					break;
				case 30010:
					service.msgRegisterAlarm(mcsMsg);
					break;
				case 90: // MCS_CALL_200OK_TIMEOUT
					Utils.writeLog("[RegisterService] addMessage : MCS_CALL_200OK_TIMEOUT",
							2);
					break;
				case 1103: // MCS_CALL_RCV_INVITE_ACK

					Utils.writeLog("[RegisterService] addMessage : MCS_CALL_RCV_INVITE_ACK",
							2);
					
					// Cleared on every INVITE ACK before anything else. A waiting call is tried
					// only when m_bWaitngCall is set, and msgCallWaitCall is passed 300.
					RegisterService.mRetryWaitingCall = false;
					
					if (SmvMain.m_bWaitngCall) {
						Utils.writeLog("[RegisterService] Try Call waiting!!!!! SmvMain.call_state : "+SmvMain.call_state, 2);
						service.msgCallWaitCall(300);
					}
					// continues with the re-INVITE handling below
					
				case 1101: // MCS_CALL_RCV_RE_INVITE
				case 1105: // MCS_CALL_RCV_REINVITE_200
				{
					// Because 1103 falls into this block, the ID is checked again only to pick the
					// log lines; the handling after this is the same for all three IDs.
					if (mcsMsg.nMessageID == 1105) {
						Utils.writeLog("[RegisterService] addMessage : MCS_CALL_RCV_REINVITE_200", 2);
					} else if (mcsMsg.nMessageID == 1103) {
						if(null != RegisterService.mLastPeerInfoByINFOMsg) {
						  Utils.writeLog("[RegisterService] addMessage : MCS_CALL_RCV_INVITE_ACK mPeerInfoUpdatedByINFOMsg exists!", 2);
						  Utils.writeLog("[RegisterService] addMessage : mLastPeerInfoByINFOMsg.strCallID : "+RegisterService.mLastPeerInfoByINFOMsg.strCallID, 2);
						} 
					} else if (mcsMsg.nMessageID == 1101) {
						Utils.writeLog("[RegisterService] addMessage : MCS_CALL_RCV_RE_INVITE", 2);
					}

					if (mcsMsg.param instanceof RECEIVED_INVITE_INFO) {
						RECEIVED_INVITE_INFO rcvInviteInfo = (RECEIVED_INVITE_INFO) mcsMsg.param;

						// peer info received earlier by INFO takes precedence
						if (null != RegisterService.mLastPeerInfoByINFOMsg) {
							// Only a matching call ID triggers the override; an INFO for call A
							// leaves a later re-INVITE for call B untouched. On a match, four
							// caller fields are copied from the INFO, and the service's caller
							// backups are emptied.
							if(rcvInviteInfo.strCallID.equals(RegisterService.mLastPeerInfoByINFOMsg.strCallID)){
							   Utils.writeLog("[RegisterService] INFO Peer Info Exists. PeerInfo replaced with last INFO Msg", 2);
							   rcvInviteInfo.strPSecPremiumCID = RegisterService.mLastPeerInfoByINFOMsg.strPSecPremiumCID;
							   rcvInviteInfo.strPAIorDiversionID = RegisterService.mLastPeerInfoByINFOMsg.strPAIorDiversionID;
							   rcvInviteInfo.strFID = RegisterService.mLastPeerInfoByINFOMsg.strFID;
							   rcvInviteInfo.strFromName = RegisterService.mLastPeerInfoByINFOMsg.strFromName;

							   service.strCaller_backup = "";
							   service.strCallerName_backup = "";
							}
					    }
						
						Utils.writeLog("[RegisterService] Stack CallID : "
								+ rcvInviteInfo.strCallID, 1);
						Utils.writeLog("[RegisterService] Stack sub etc : "
								+ rcvInviteInfo.strSubEtc, 1);
						Utils.writeLog("[RegisterService] Stack P-Sec_Event : "
								+ rcvInviteInfo.strPSecEvent, 1);
						Utils.writeLog("[RegisterService] UI CallID : "
								+ AmcCommonManager.activeCallID, 1);
						if (SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID) != null) {
							Utils.writeLog("[RegisterService] nStatus : "
									+ SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus, 1);
						} else {
							Utils.writeLog("[RegisterService] nStatus : AmcCommonManager.activeCallID is null", 1);
						}
						Utils.writeLog(
								"[RegisterService] Stack P-Sec_PremiumCID : "
										+ rcvInviteInfo.strPSecPremiumCID,
								1);

						String tmpLocalIP = AmcCommonManager.getLocalIPAddress();
						String tmpSipIP = AmcCommonManager.getSipLocalIP();

						Utils.writeLog("[RegisterService] currentIP : "
								+ tmpLocalIP, 1);
						Utils.writeLog("[RegisterService] sipLocalIP : "
								+ tmpSipIP, 1);

						// This comparison only decides which log line is written; it changes no
						// handling.
						if (!tmpLocalIP.equals(tmpSipIP)) {
							Utils.writeLog(
									"[RegisterAlarmReceiver] Local IP difference",
									2);
						} else {
							Utils.writeLog(
									"[RegisterAlarmReceiver] Local IP same",
									2);
						}

						for (int i = 0; i < SipManager.callInfoLst.size(); i++) {
							RegisterService.printCallInfoList(i);
						}

						// This is null when no CallInfo matches activeCallID. Then only the 1105
						// sendrecv branch or the plain re-INVITE path can match.
						CallInfo activeCallInfo = SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID);
						boolean bHandled;
						// The branches are tried in order, keyed on strSubEtc and the active
						// call's nStatus. sendonly or inactive goes to status 4 or 6; recvonly,
						// inactive, or sendrecv with the hold event goes to status 3; sendrecv
						// goes to status 5, or to 1105 without a status check; anything else is a
						// re-INVITE. For example, inactive with status 3 skips the first two
						// branches and reaches msgCallHoldOnRequest.
						if ((rcvInviteInfo.strSubEtc.equals("sendonly")
								|| rcvInviteInfo.strSubEtc.equals("inactive"))
								&& activeCallInfo != null && activeCallInfo.nStatus == 4) {
							// HOLD CALL
							bHandled = service.msgCallHoldOn(mcsMsg);
						} else if ((rcvInviteInfo.strSubEtc.equals("sendonly")
								|| rcvInviteInfo.strSubEtc.equals("inactive"))
								&& activeCallInfo != null && activeCallInfo.nStatus == 6) {
							bHandled = service.msgCallTransferReady(mcsMsg);
						} else if ((rcvInviteInfo.strSubEtc
								.equals("recvonly")
								|| rcvInviteInfo.strSubEtc
										.equals("inactive") || (rcvInviteInfo.strSubEtc
								.equals("sendrecv") && rcvInviteInfo.strPSecEvent
								.equals("scm-callinfo;type=\"hold\"")))
								&& activeCallInfo != null && activeCallInfo.nStatus == 3) {
							// HOLD CALL
							bHandled = service.msgCallHoldOnRequest(mcsMsg);
						} else if (rcvInviteInfo.strSubEtc.equals("sendrecv")
								&& activeCallInfo != null && activeCallInfo.nStatus == 5) {
							bHandled = service.msgCallHoldOffRequest(mcsMsg);
						} else if (rcvInviteInfo.strSubEtc.equals("sendrecv")
								&& mcsMsg.nMessageID == 1105) {
							bHandled = service.msgCallHoldOff(mcsMsg);
						} else {
							// REINVITE
							bHandled = service.msgCallReInvite(mcsMsg);
						}

						// PCID processing runs only when the chosen handler reports that it
						// handled the message.
						if (bHandled) {
							Utils.writeLog("[RegisterService] Recv REINVITE", 1);
							service.msgPCIDProcessIfNecessary(rcvInviteInfo);
						}
						
						// clear the stored INFO peer info after a delay
						if(null != RegisterService.mLastPeerInfoByINFOMsg){
						   // Removing any queued clear first restarts the timer, so the stored
						   // INFO peer info lasts 10 s after the last INVITE event that saw it,
						   // whether or not its call ID matched.
						   service.m_handler.removeMessages(UIConstants.MSG_LAST_PEERINFO_MSG_CLEAR);
						   service.m_handler.sendEmptyMessageDelayed(UIConstants.MSG_LAST_PEERINFO_MSG_CLEAR, 10000L);
					   }
						
					} else {
						Utils.writeLog("[RegisterService] msg.param is not RECEIVED_INVITE_INFO", 3);
					}
				}
				break;
				case 131: // MCS_CALL_INFO_INCOMING
				{
					// This runs first and unconditionally. The cast below has no instanceof check,
					// so a param of another type ends this case in the outer catch after the call.
					service.msgCallSendInfoIncoming(mcsMsg);
					
					Utils.writeLog("[RegisterService] Global.MCS_CALL_INFO_INCOMING", 2);
					
					RECEIVED_INVITE_INFO rcvInviteInfo = (RECEIVED_INVITE_INFO) mcsMsg.param;
					
					Utils.writeLog("[RegisterService] Stack CallID : "
							+ rcvInviteInfo.strCallID, 1);
					Utils.writeLog("[RegisterService] Stack sub etc : "
							+ rcvInviteInfo.strSubEtc, 1);
					Utils.writeLog("[RegisterService] Stack P-Sec_Event : "
							+ rcvInviteInfo.strPSecEvent, 1);
					Utils.writeLog("[RegisterService] UI CallID : "
							+ AmcCommonManager.activeCallID, 1);
					Utils.writeLog(
							"[RegisterService] Stack P-Sec_PremiumCID : "
									+ rcvInviteInfo.strPSecPremiumCID,
							1);
					
					// EXT-PCID is logged only when it is non-null and non-empty.
					if(null != rcvInviteInfo.strExtPCID && !rcvInviteInfo.strExtPCID.isEmpty()){
					   Utils.writeLog("[RegisterService] Stack EXT-PCID : " + rcvInviteInfo.strExtPCID, 1); 
					}

					for (int i = 0; i < SipManager.callInfoLst.size(); i++) {
						RegisterService.printCallInfoList(i);
					}
					
					// Only an INFO that msgCallInfoReceived accepts is stored. Its delayed clear
					// is scheduled by a later 1101, 1103 or 1105 event, not here.
					if (service.msgCallInfoReceived(mcsMsg)){
						
						// keep the peer info from INFO until it is cleared
						RegisterService.mLastPeerInfoByINFOMsg = rcvInviteInfo;
						
						service.msgPCIDProcessIfNecessary(RegisterService.mLastPeerInfoByINFOMsg);
					}
				}
				break;
					
				case 132: // MCS_CALL_INFO_RET_OK
					Utils.writeLog("[RegisterService] addMessage : MCS_CALL_INFO_RET_OK", 2);

					Utils.writeLog(
							"[RegisterService] SendInfo Flag : "
									+ SmvMain.m_bSendInfoRequest
									+ ", m_nReqInfoType : "
									+ InCallScreen.m_nReqInfoType,
							1);

					// Only request type 0 gets user feedback; other types finish silently on both
					// OK and failure.
					if (InCallScreen.m_nReqInfoType == 0) {
						SmvMain.m_bSendInfoRequestOkForBeepPlay = true;
						Message msgBeep = new Message();

						msgBeep.what = UIConstants.MSG_SHOW_TOAST_ID;
						msgBeep.arg1 = R.string.toast_send_mobile_ok;
						msgBeep.arg2 = 1;
						SmvMain.mMainHandler.sendMessage(msgBeep);
					}
					break;
				case 133: // MCS_CALL_INFO_RET_FAIL
					Utils.writeLog("[RegisterService] addMessage : MCS_CALL_INFO_RET_FAIL", 2);
					Utils.writeLog(
							"[RegisterService] msg.nErrorCode (at MCS_CALL_INFO_RET_FAIL) : "
									+ mcsMsg.nValue, 3);

					if (InCallScreen.m_nReqInfoType == 0) {
						// On failure the pending send-info flag is cleared; on success it is left
						// as it is, and only the beep flag is set.
						SmvMain.m_bSendInfoRequest = false;

						Utils.writeLog(
								"[RegisterService] SendInfo Flag : "
										+ SmvMain.m_bSendInfoRequest,
								1);

						Message msgBeep = new Message();
						msgBeep.what = UIConstants.MSG_SHOW_TOAST_ID;
						msgBeep.arg1 = R.string.toast_send_mobile_fail;
						msgBeep.arg2 = 1;
						SmvMain.mMainHandler.sendMessage(msgBeep);
					}
					break;
				case 1100:
					service.msgCallRCVInvite(mcsMsg);
					AmcCommonManager.setSleepWakeLock(SmvMain.mContext,
							1);
					break;
				case 1102:
				case 1104:
					// PCID processing follows only when the handler returns true; the same pattern
					// holds for 180, 181 and 183.
					if (service.msgCallInvite200(mcsMsg)) {
						RECEIVED_INVITE_INFO rcv200 = (RECEIVED_INVITE_INFO) mcsMsg.param;
						service.msgPCIDProcessIfNecessary(rcv200);
					}
					break;
				case 100:
				{
					service.msgCall100Try(mcsMsg);
					
					// The type is read again from the secure preferences on every such event. An
					// empty value becomes "0", but a non-numeric value throws
					// NumberFormatException into the outer catch after msgCall100Try has already
					// run.
					String strPcidType = CustomSecureSharedPreference.getPreference(SmvMain.mContext,
							SmvMain.managerPrefFileName, Context.MODE_PRIVATE).getString("pcc_operation_type", "0");			
					SmvMain.m_bPcidType = Integer.parseInt(strPcidType.isEmpty() ? "0" : strPcidType); 
		            
		            // Any stored type other than 1 runs PCID processing here; for example, "0" or
		            // an empty value runs it, while "1" skips it.
		            if(SmvMain.m_bPcidType != 1 ){
		               RECEIVED_INVITE_INFO recv100 = (RECEIVED_INVITE_INFO) mcsMsg.param;
		               service.msgPCIDProcessIfNecessary(recv100);
		            } else {
		               Utils.writeLog("[RegisterService] msgPCIDProcessIfNecessary skip! in case pcid type is PCID_TYPE_3RD_PARTY", 3);
		            }
				}
				break;
				case 180:
					if(service.msgCall180Ringing(mcsMsg)){
				       RECEIVED_INVITE_INFO rcv180 = (RECEIVED_INVITE_INFO) mcsMsg.param;
					   service.msgPCIDProcessIfNecessary(rcv180);
					}
					break;
				case 181:
					if(service.msgCall181Forwarding(mcsMsg)){
					   RECEIVED_INVITE_INFO rcv181 = (RECEIVED_INVITE_INFO) mcsMsg.param;
					   service.msgPCIDProcessIfNecessary(rcv181);
					}
					break;
				case 183:
					if(service.msgCall183MOH(mcsMsg)){
				       RECEIVED_INVITE_INFO rcv183 = (RECEIVED_INVITE_INFO) mcsMsg.param;
					   service.msgPCIDProcessIfNecessary(rcv183);
					}
					break;
				// The remaining IDs each map directly onto one RegisterService handler; IDs not
				// listed are ignored.
				case 74:
					service.msgCallByeRequest(mcsMsg);
					break;
				case 125:
					service.msgCallByeFail(mcsMsg);
					break;
				case 75:
					service.msgCallCancelRequest(mcsMsg);
					break;
				case 124:
					service.msgCallCancelFail(mcsMsg);
					break;
				case 88:
					service.msgCallTransferFail(mcsMsg);
					break;
				case 134:
					service.msgCallRefer(mcsMsg);
					break;
				case 130:
					service.msgMissedCall(mcsMsg);
					break;
				case 1009:
					service.msgCallUpdate();
					break;
				case 590:
					service.msgCall590Fail(mcsMsg);
					break;
				case 591:
					service.msgCall591Fail(mcsMsg);
					break;
				case 73:
					service.msgCallConnectFail(mcsMsg);

					break;
				case 123:
					service.msgCallNotify(mcsMsg);
					break;
				case 30012:
					service.msgCallInviteAlarm(mcsMsg);

					break;
				case 30011:
					service.msgUpdateClickToDial(mcsMsg);

					break;
				case 1111:
					service.msgNotifyResp(mcsMsg);

					break;
				default:
					break;
				}
			} catch (Exception e) {
				Utils.writeLog("addMessage Error : " + e.toString(), 3);
				e.printStackTrace();
			}
		}
		break;
		case 10002:
			// The notification always uses ID 10011, so posting again replaces the earlier one.
			// FLAG_UPDATE_CURRENT updates any existing PendingIntent with request code 0, and
			// tapping it opens AmcUserPreference.
			SmvMain.mIsProvPwChangeableServer = 9992;

			Utils.writeLog(
					"[RegisterService] ProvPasswordCheckClient.PROV_PW_CHECK_CLIENT_RESULT_PW_NEED_TO_CHANGE",
					2);

			android.app.NotificationManager nm = (NotificationManager) SmvMain.mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					SmvMain.mContext).setSmallIcon(
					R.drawable.ongoing_call)
					.setContentTitle("Example Phone")
					.setContentText(SmvMain.mContext
							.getString(R.string.main_menu_menu2_failure_reset_expired));
			Intent intent = new Intent(SmvMain.mContext,
					AmcUserPreference.class);
			PendingIntent pIntent = PendingIntent.getActivity(
					SmvMain.mContext, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			builder.setContentIntent(pIntent);
			nm.notify(10011, builder.getNotification());
			break;
		default:
			break;
		}

		Utils.writeLog("[RegisterService] m_handler [E] (what : "+ msg.what + ")", 0);
	}
}
