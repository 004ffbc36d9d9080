package com.bellevik.ui;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import com.bellevik.sip.MCS_MSG;
import com.bellevik.sip.RECEIVED_INVITE_INFO;
import com.bellevik.sip.SipManager;
import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;
import com.zalvevel.ui.PccReceiver;
import com.dordaria.service.DirectoryProfileImageInfo;

public class RegisterService extends Service implements UIConstants, UIInterface {
    static Message reasonMessage = null;

    /**
     * Handles an incoming INVITE. The call is rejected for a self call, auto DND, a public-wifi or
     * mVoIP restriction, a busy line without call waiting, an outgoing call in progress, or a
     * conflicting cellular call. Otherwise it becomes the current call. Every exception is logged
     * and swallowed, and shared state already set before the failure stays as it was.
     */
    final void msgCallRCVInvite(MCS_MSG msg) {
        try {
            Utils.writeLog("[RegisterService] addMessage : MCS_CALL_RCV_INVITE(Stack : " + msg.nStack + ")", 2);
            AmcCommonManager.mNoRTPErr = 0;

            RECEIVED_INVITE_INFO obj;
            String incomingcall_number = "";
            String display_name = "";
            obj = (RECEIVED_INVITE_INFO) msg.param;

            Utils.writeLog("[RegisterService][CallLog] setDeleteCIDInfo from RCVInvite", 2);
            setDeleteCIDInfo(obj);

            // Caller number precedence is PAI/Diversion ID, then From ID, then the unknown-caller
            // label. A null strPAIorDiversionID throws here and is caught by the outer catch.
            if (!obj.strPAIorDiversionID.trim().equals("")) {
                incomingcall_number = new Utils(SmvMain.mContext).getIDToPhonenumber(obj.strPAIorDiversionID.trim());

            } else if (obj.strFID != null && obj.strFID.length() > 0) {
                incomingcall_number = new Utils(SmvMain.mContext).getIDToPhonenumber(obj.strFID);

            } else {
                incomingcall_number = SmvMain.mContext.getString(R.string.call_from_unknown_id);
            }


            String strMy_Number = AmcCommonManager.getGlobalSp().getString("sip_id", "");

            // An INVITE whose caller number equals the device's own sip_id is rejected with 486
            // and goes no further.
            if (strMy_Number.equals(incomingcall_number)) {
                Utils.writeLog("[RegisterService] My phonenumber equal invite number", 2);
                display_name = obj.strFromName;
                // An "anonymous" From name, in any letter case, replaces the number with the
                // blocked-number label and clears the display name.
                if (obj.strFromName.equalsIgnoreCase("anonymous")) {
                    display_name = "";
                    incomingcall_number = SmvMain.mContext.getString(R.string.blocked_number);

                }

                rejectInComingCall(obj.strCallID, incomingcall_number, display_name, 486, 0, null);
                return;

            } else {
                // Anonymous callers get the same substitution on the normal path.
                if (obj.strFromName.equalsIgnoreCase("anonymous")) {
                    incomingcall_number = SmvMain.mContext.getString(R.string.blocked_number);
                    display_name = "";

                } else {
                    display_name = obj.strFromName;
                }
            }

            boolean autoDnd_Setting = AmcCommonManager.getUserSp().getBoolean("auto_dnd_setting", false);

            if (autoDnd_Setting) {
                Utils.writeLog("[RegisterService] Auto DND", 1);
                // Auto DND rejects every incoming call with 603 before any call-list or telephony
                // check is made.
                rejectInComingCall(obj.strCallID, incomingcall_number, display_name, 603, 603, "DND Call Reject");
                return;
            }

            // callInfoList size
            Utils.writeLog("[RegisterService] CallInfo size : " + SipManager.callInfoLst.size(), 1);
            String strReason = null;

            if (obj.reasonInfo != null) {
                strReason = obj.reasonInfo.strText;
            } else {
                strReason = "";
            }

            String strCt = obj.strContactExt;

            int nCause = -1;

            if (obj.reasonInfo != null) {
                nCause = obj.reasonInfo.nCause;
            }

            Utils.writeLog("[RegisterService] Contact:" + strCt, 2);
            Utils.writeLog("[RegisterService] ReasonCause:" + nCause, 2);
            Utils.writeLog("[RegisterService] ReasonText:" + strReason, 2);

            // This static field is cleared for every INVITE so that no reason message carries over
            // from an earlier call.
            reasonMessage = null;

            // Reason text is only written when the call ID is already in callInfoLst, because
            // getCallInfo would otherwise have nothing to update. Encoded and escaped newlines
            // become spaces, so "Busy%0aLater" is stored as "Busy Later". Quotes are stripped only
            // from the stored copy, not from strReason.
            if (SipManager.callInfoLst.Find(obj.strCallID)) {
                strReason = strReason.replace("%0a", " ");
                strReason = strReason.replace("%0A", " ");
                strReason = strReason.replace("\\n", " ");
                SipManager.callInfoLst.getCallInfo(obj.strCallID).nReasonText = strReason.replace("\"", "");

                // bIsfocus is true only when the Contact extension contains "isfocus" and a
                // non-empty reason text came with the INVITE. Every other case clears it, so a
                // stale value from an earlier INVITE never survives.
                if (strCt.contains("isfocus")) {

                    if (strReason != null && !strReason.isEmpty()) {
                        SipManager.callInfoLst.getCallInfo(obj.strCallID).bIsfocus = true;
                    } else {
                        SipManager.callInfoLst.getCallInfo(obj.strCallID).bIsfocus = false;
                    }
                } else {
                    SipManager.callInfoLst.getCallInfo(obj.strCallID).bIsfocus = false;

                }

            } else {
                Utils.writeLog("[RegisterService] isFocus check skip! (at msgCallRCVInvite) caused by cannot found callID(" + obj.strCallID + ") inside of callInfoLst", 2);
            }

            // This check comes after the isfocus update, so the call info is already changed even
            // when the call is rejected here.
            if (new Utils(SmvMain.mContext).isPublicWifiEndcallUnregisterCheck() || new Utils(SmvMain.mContext).isMVoipEndcallUnregisterCheck()) {
                Utils.writeLog("[RegisterService] Incomingcall reject(Public wifi, mVoIP only outgoingcall Register)", 1);
                rejectInComingCall(obj.strCallID, incomingcall_number, display_name, 603, 603, "None");
                return;
            }

            // With two or more entries in callInfoLst, the call is either handed to call waiting
            // or rejected with 486. In both cases none of the single-call setup below runs.
            if (SipManager.callInfoLst.size() >= 2) {
                boolean callwait_setting = AmcCommonManager.getUserSp().getBoolean("callwait_setting", false);
                if (callwait_setting) {
                    onCallWaitProcess(obj, incomingcall_number, display_name, msg.nStack);
                } else {
                    Utils.writeLog("[RegisterService] Already incall status", 3);
                    rejectInComingCall(obj.strCallID, incomingcall_number, display_name, 486, 0, null);
                    return;
                }

            } else {
                // State 2 is logged below as an outgoing call in progress. This path calls
                // SipManager.RejectCall directly and resets wanted_call_state to 0. A failed
                // reject is only logged, and the call log is still written. Both branches return.
                if (SmvMain.wanted_call_state == 2) {

                    boolean callwait_setting = AmcCommonManager.getUserSp().getBoolean("callwait_setting", false);

                    if (callwait_setting) {
                        onCallWaitProcess(obj, incomingcall_number, display_name, msg.nStack);
                    } else {
                        int rtn = SipManager.RejectCall(obj.strCallID, 486, 0, null);
                        Utils.writeLog("[RegisterService] RejectCall(Rtn : " + rtn + ")", 1);
                        if (rtn != 0) {
                            Utils.writeLog("[RegisterService] RejectCall failed", 1);
                        }

                        setCallLogByReject(true, incomingcall_number, display_name);

                        SmvMain.wanted_call_state = 0;

                        Utils.writeLog("[RegisterService] Current call state is outgoing call(incoming call number : " + incomingcall_number + ")", 2);
                    }


                    return;
                }

                // From here on, the INVITE is taken as the single current call. Its stack and the
                // reset waiting flags are recorded before any telephony check.
                SmvMain.wanted_call_state = 1;
                SmvMain.m_nCurrentCall_Stack = msg.nStack;
                SmvMain.m_bLaterCall = false;
                SmvMain.m_bWaitngCall = false;
                SmvMain.m_bWaitCallCommentView = false;

                Utils.writeLog("[RegisterService] obj.strCallID : " + obj.strCallID, 1);
                Utils.writeLog("[RegisterService] obj.strFID : " + obj.strFID, 1);
                Utils.writeLog("[RegisterService] obj.strToID : " + obj.strToID, 1);
                Utils.writeLog("[RegisterService] obj.strFromName : " + obj.strFromName, 1);
                Utils.writeLog("[RegisterService] obj.strPAIorDiversionID : " + obj.strPAIorDiversionID, 1);
                Utils.writeLog("[RegisterService] obj.strPSecInternalDID : " + obj.strPSecInternalDID, 1);
                Utils.writeLog("[RegisterService] obj.strCallInfo : " + obj.strCallInfo, 1);

                Utils utils = new Utils(SmvMain.mContext);

                InCallScreen.strFmcLoc = utils.getCallinfoFmcLocParsing(obj.strCallInfo);

                // These checks are equivalent to clearing m_b480 and m_b486 unconditionally.
                if (AmcCommonManager.m_b480) {
                    AmcCommonManager.m_b480 = false;
                }
                Utils.writeLog("[RegisterService] m_b480(at MCS_CALL_REQUEST) : " + AmcCommonManager.m_b480, 1);

                if (AmcCommonManager.m_b486) {
                    AmcCommonManager.m_b486 = false;
                }
                Utils.writeLog("[RegisterService] m_b486(at MCS_CALL_REQUEST) : " + AmcCommonManager.m_b486, 1);


                /* FMC : IncomingFMC*/
                Intent incomingFMC = new Intent("com.samsung.knox.fmc_incoming_call");
                new Utils(SmvMain.mContext).sendBroadcasting(incomingFMC);


                // Stack 0 marks the primary registration and stack 1 the other one. Any other
                // value leaves m_bPrimary_Register unchanged.
                if (msg.nStack == 1) {
                    SmvMain.m_bPrimary_Register = false;
                } else if (msg.nStack == 0) {
                    SmvMain.m_bPrimary_Register = true;
                }


                // caller always keeps the displayed number. callLogNumber may be replaced below by
                // the internal DID or the referrer.
                AmcCommonManager.caller = incomingcall_number;
                AmcCommonManager.callLogNumber = incomingcall_number;
                Utils.writeLog("[RegisterService] CID : " + AmcCommonManager.caller, 1);


                String strPSecInternalDID = new Utils(SmvMain.mContext).getPSecInternalDIDParsing(obj.strCallID);

                String strReferredBy = obj.strReferredBy;

                Utils.writeLog("[RegisterService] PSecInternalDID : " + strPSecInternalDID, 1);
                Utils.writeLog("[RegisterService] ReferredBy : " + strReferredBy, 1);
                Utils.writeLog("[RegisterService] PrefTransferredCallogMode : " + PreferenceUtils.getAdminPrefTransferredCallogMode(), 1);

                // PSecInternalDID takes precedence over Referred-By for the call log. The referrer
                // is used only when the admin mode equals "referrer" (ignoring case) and
                // Referred-By is non-empty. Otherwise callLogNumber stays the caller number set
                // above.
                if (!strPSecInternalDID.isEmpty()) {
                    //if transferred call, use PSecInternalDID for CallLog
                    AmcCommonManager.callLogNumber = strPSecInternalDID;
                } else {

                    if ((PreferenceUtils.getAdminPrefTransferredCallogMode().compareToIgnoreCase("referrer") == 0) && !strReferredBy.isEmpty()) {
                        String strReferredByNumber;

                        strReferredByNumber = new Utils(SmvMain.mContext).getSIPNumberParsingFromSIPUri(strReferredBy);

                        Utils.writeLog("[RegisterService] strReferredByNumber : " + strReferredByNumber, 1);

                        //if transferred call, use ReferredBy for CallLog
                        AmcCommonManager.callLogNumber = strReferredByNumber;
                    }
                }
                Utils.writeLog("[RegisterService] callLogNumber : " + AmcCommonManager.callLogNumber, 1);

		/* Not allowed to save CID number */
                AmcCommonManager.m_showCIDNumber = utils.getCallinfoNoCidParsing(obj.strCallID);
                // This must stay after callLogNumber is final, because the "false" entry in
                // CalllogDelMap is keyed by that number.
                if (!AmcCommonManager.m_showCIDNumber) {
                    AmcCommonManager.CalllogDelMap.put(AmcCommonManager.callLogNumber, "false");
                    Utils.writeLog("[RegisterService][CallLog] Not allowed to save CID number(INVITE): " + AmcCommonManager.callLogNumber, 1);
                }


                InCallScreen.display_name = display_name;
                Utils.writeLog("[RegisterService] DisplayName : " + display_name, 1);
                AmcCommonManager.caller_with_prefix = AmcCommonManager.caller;
                AmcCommonManager.activeCallID = obj.strCallID;
                // The null check guards against a call ID that is absent from callInfoLst. Status
                // 1 and send/receive status 2 are set only when the entry exists.
                if (SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID) != null) {
                    SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus = 1;
                    SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus = 2;
                }
                Utils.writeLog("[RegisterService] obj.strSessionExpire : " + obj.strSessionExpire, 1);
                if (obj.strSessionExpire != null) {
                    // The header value is split on ';', so "1800;refresher=uac" gives "1800" and
                    // arms the alarm with 1800 seconds. A non-numeric first part such as " 1800"
                    // makes Integer.valueOf throw, and the outer catch then ends processing before
                    // the telephony state check runs.
                    String temp[] = obj.strSessionExpire.split(";");

                    Utils.writeLog("[RegisterService] Session Expire(sec) : " + temp[0], 1);

                    if (!temp[0].equals("")) {
                        setUpdateMessageAlarm(Integer.valueOf(temp[0]).intValue());
                    }
                }

                // This has its own try block so that a failure in the dispatch-conference check
                // does not abort the telephony handling that follows.
                try {
                    SmvMain.m_bDispatchIncomingCall = false;

                    if (SipManager.callInfoLst.Find(AmcCommonManager.activeCallID)) {
                        String strReceivedCallInfo = SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).strCallInfo;

                        if ((strReceivedCallInfo != null) && (!strReceivedCallInfo.equals("")) ) {
                            Utils.writeLog("[RegisterService] Dispatch Conference callinfo : " + strReceivedCallInfo, 1);
                            if (strReceivedCallInfo.contains("dispatch-conf")) {
                                SmvMain.m_bDispatchIncomingCall = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    Utils.writeLog("[RegisterService] Dispatch Conference callinfo check error : " + e.toString(), 3);
                    e.printStackTrace();
                }


                Utils.writeLog("[RegisterService] SmvMain.userPrefFileName : " + SmvMain.userPrefFileName, 1);
                SharedPreferences mSp = SmvMain.mContext.getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS);
                boolean bDuple = mSp.getBoolean("duplicate_call", DEFAULT_DUPLICATE);

                Utils.writeLog("[RegisterService] ---- duplicate check ----", 2);
                Utils.writeLog("[RegisterService] bDuple : " + bDuple, 1);

                // The stored value defaults to "0" and an empty value is treated as "0". Any other
                // non-numeric value makes the parseInt calls below throw.
                String pccOperationType = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE).getString("pcc_operation_type", "0");

                // The cellular call state decides the outcome. IDLE lets the VoIP call proceed.
                // OFFHOOK depends on the duplicate_call preference. RINGING always rejects with
                // 486.
                switch (AmcCommonManager.getTm().getCallState()) {
                    case TelephonyManager.CALL_STATE_IDLE: {
                        Utils.writeLog("[RegisterService] CALL_STATE_IDLE", 0);
                        Utils.writeLog("[RegisterService] CDMA Call is alive --------> VoIP Allow", 0);
                        // last_call_state must be saved before onState runs.
                        SmvMain.last_call_state = SmvMain.call_state;
                        if (SmvMain.IsPlayingFile()) {
                            SmvMain.StopPlayFile();
                        }

                        SmvMain.setNXPMode(0);
                        SmvMain.setMode(0);
                        AmcCommonManager.onState(1, AmcCommonManager.callLogNumber);


                        /* PremiumCID - DirectoryProfileImageInfo Tag */

                        boolean isPremiumCIDEnabled = AmcCommonManager.getUserSp().getBoolean("use_voip", true);
                        Utils.writeLog("[RegisterService] isPremiumCIDEnabled : " + isPremiumCIDEnabled, 0);

                        String strPCID;

                        String strNode = getCurrentCallNodeIndex(SmvMain.m_nCurrentCall_Stack);
                        DirectoryProfileImageInfo profileImageInfo = new DirectoryProfileImageInfo(AmcCommonManager.getGlobalSp(), strNode);

                        // An EXT-PCID from the INVITE overrides the caller number as the Premium
                        // CID lookup key. The lookup is skipped when the key equals the device's
                        // own sip_id.
                        if (obj.strExtPCID != null && !obj.strExtPCID.isEmpty()) {
                            strPCID = obj.strExtPCID;
                            Utils.writeLog("[RegisterService][PCID1] Replace PCID Request number: " + incomingcall_number + " -> EXT-PCID:" + strPCID, 0);
                        } else {
                            Utils.writeLog("[RegisterService][PCID1] Request PCID Request number: " + incomingcall_number, 0);
                            strPCID = incomingcall_number;
                        }

                        String strSelfCID = AmcCommonManager.getGlobalSp().getString("sip_id", "");

                        if (strSelfCID != null && !strSelfCID.equals(strPCID)) {
                            SmvMain.m_bPcidType = Integer.parseInt(pccOperationType.isEmpty() ? "0" : pccOperationType);
                            // The request goes to the PCC receiver (what 2, arg1 1, obj set to the
                            // number) when the operation type is 1 or the directory has neither
                            // address. Otherwise processPremiumCID uses the directory info. Both
                            // paths require use_voip.
                            if (SmvMain.m_bPcidType == 1 || (TextUtils.isEmpty(profileImageInfo.ipAddress) && TextUtils.isEmpty(profileImageInfo.publicIpAddress))) {
                                Utils.writeLog("[RegisterService] DirectoryPrifileImage Info IpAddress is empty", 0);

                                if (isPremiumCIDEnabled) {
                                    Utils.writeLog("[RegisterService] PremiumCID proccess under prov version 4.x", 0);
                                    Message requestMsg = new Message();
                                    requestMsg.what = 2;
                                    requestMsg.obj = strPCID;
                                    requestMsg.arg1 = 1;
                                    PccReceiver.messageHandler.sendMessage(requestMsg);
                                }
                            } else if (isPremiumCIDEnabled) {
                                processPremiumCID(profileImageInfo, strPCID, obj.strPSecPremiumCID, display_name, strNode, false);
                                Utils.writeLog("[RegisterService] PremiumCID proccess using DirectoryProfileImageInfo", 0);
                            }

                        } else {
                            Utils.writeLog("[RegisterService] PremiumCID proccess for Self Number Skip! ", 3);
                        }

                        if (SmvMain.m_bInit) {
                            setSwingFree(SmvMain.mAudioManager, InCallScreen.m_bSpeaker, false);
                        }
                        break;
                    }

                    case TelephonyManager.CALL_STATE_OFFHOOK: {
                        Utils.writeLog("[RegisterService] CALL_STATE_OFFHOOK", 0);
                        try {
                            // When duplicate calls are allowed, the VoIP call is still rejected
                            // while a cellular call is dialing. Otherwise it proceeds like the
                            // IDLE case, but without stopping file playback or resetting the NXP
                            // and audio modes.
                            if (bDuple) {
                                if (SmvMain.sfWrapper.isCDMAAlerting()) {
                                    Utils.writeLog("[RegisterService] Now Dialing", 0);
                                    SmvMain.wanted_call_state = 0;

                                    int rtn = SipManager.RejectCall(AmcCommonManager.activeCallID, 486, 0, null);
                                    Utils.writeLog("[RegisterService] RejectCall(Rtn : " + rtn + ")", 1);
                                    if (rtn != 0) {
                                        Utils.writeLog("[RegisterService] RejectCall failed", 1);
                                    }

                                    setCallLogByReject(false, incomingcall_number, InCallScreen.display_name);
                                } else {
                                    Utils.writeLog("[RegisterService] Now Offhook", 0);
                                    SmvMain.last_call_state = SmvMain.call_state;

                                    AmcCommonManager.onState(1, AmcCommonManager.callLogNumber);

                                    boolean isPremiumCIDEnabled = AmcCommonManager.getUserSp().getBoolean("use_voip", true);
                                    String strPCID;

                                    String strNode = getCurrentCallNodeIndex(SmvMain.m_nCurrentCall_Stack);
                                    DirectoryProfileImageInfo profileImageInfo = new DirectoryProfileImageInfo(AmcCommonManager.getGlobalSp(), strNode);
                                    SmvMain.m_bPcidType = Integer.parseInt(pccOperationType.isEmpty() ? "0" : pccOperationType);

                                    if (obj.strExtPCID != null && !obj.strExtPCID.isEmpty()) {
                                        strPCID = obj.strExtPCID;
                                        Utils.writeLog("[RegisterService][PCID2] Replace PCID Request number: " + incomingcall_number + " -> EXT-PCID:" + strPCID, 0);
                                    } else {
                                        Utils.writeLog("[RegisterService][PCID2] Request PCID Request number: " + incomingcall_number, 0);
                                        strPCID = incomingcall_number;
                                    }

                                    String strSelfCID = AmcCommonManager.getGlobalSp().getString("sip_id", "");

                                    if (strSelfCID != null && !strSelfCID.equals(strPCID)) {
                                        if (SmvMain.m_bPcidType == 1 || (TextUtils.isEmpty(profileImageInfo.ipAddress) && TextUtils.isEmpty(profileImageInfo.publicIpAddress))) {
                                            if (isPremiumCIDEnabled) {
                                                Message requestMsg = new Message();
                                                requestMsg.what = 2;
                                                requestMsg.obj = strPCID;
                                                requestMsg.arg1 = 1;
                                                PccReceiver.messageHandler.sendMessage(requestMsg);
                                            }

                                        } else if (isPremiumCIDEnabled) {
                                            processPremiumCID(profileImageInfo, strPCID, obj.strPSecPremiumCID, display_name, strNode, false);
                                        }

                                        if (SmvMain.m_bInit) {
                                            setSwingFree(SmvMain.mAudioManager, InCallScreen.m_bSpeaker, false);
                                            Utils.writeLog("[RegisterService] 1) setSwingFree() [bAutoAnswer : true, m_bInit : true]", 0);
                                        }

                                    } else {
                                        Utils.writeLog("[RegisterService] PremiumCID proccess for Self Number Skip! ", 3);
                                    }

                                    Utils.writeLog("[RegisterService] CDMA Speaker mode state : " + InCallScreen.m_bSpeaker, 0);
                                }
                            } else {
                                // When duplicate calls are disabled, an active cellular call
                                // always causes a 486 reject.
                                Utils.writeLog("[RegisterService] Reject Call", 0);
                                Utils.writeLog("[RegisterService] ==============================", 0);
                                Utils.writeLog("[RegisterService] CALL_STATE_OFFHOOK", 0);
                                Utils.writeLog("[RegisterService] CDMA Call is alive !!!!", 0);
                                Utils.writeLog("[RegisterService] ==============================", 0);
                                SmvMain.wanted_call_state = 0;

                                int rtn = SipManager.RejectCall(AmcCommonManager.activeCallID, 486, 0, null);
                                Utils.writeLog("[RegisterService] RejectCall(Rtn : " + rtn + ")", 1);
                                if (rtn != 0) {
                                    Utils.writeLog("[RegisterService] RejectCall failed", 1);
                                }

                                setCallLogByReject(false, incomingcall_number, InCallScreen.display_name);
                            }
                        } catch (Exception e) {
                            Utils.writeLog("[RegisterService] RemoteException when TelephonyManager.CALL_STATE_OFFHOOK", 3);
                            SmvMain.wanted_call_state = 0;
                            e.printStackTrace();
                        }
                    }

                    break;

                    case TelephonyManager.CALL_STATE_RINGING: {
                        try {
                            Utils.writeLog("[RegisterService] Reject Call", 0);
                            Utils.writeLog("[RegisterService] ==============================", 0);
                            Utils.writeLog("[RegisterService] CALL_STATE_RINGING", 0);
                            Utils.writeLog("[RegisterService] CDMA Call is alive !!!!", 0);
                            Utils.writeLog("[RegisterService] ==============================", 0);
                            SmvMain.wanted_call_state = 0;

                            int rtn = SipManager.RejectCall(AmcCommonManager.activeCallID, 486, 0, null);
                            Utils.writeLog("[RegisterService] RejectCall(Rtn : " + rtn + ")", 1);
                            if (rtn != 0) {
                                Utils.writeLog("[RegisterService] RejectCall failed", 1);
                            }

                            setCallLogByReject(false, incomingcall_number, InCallScreen.display_name);

                        } catch (Exception e) {
                            Utils.writeLog("[RegisterService] Error MCS_CALL_REQUEST", 3);
                            SmvMain.wanted_call_state = 0;
                        }
                    }

                    break;

                }

            }
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] msgCallRCVInvite Error : " + e.toString(), 3);
            e.printStackTrace();
        }

    }




}
