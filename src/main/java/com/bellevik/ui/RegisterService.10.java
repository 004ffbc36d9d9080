package com.bellevik.ui;
import android.app.Service;
import com.bellevik.sip.MCS_MSG;
import com.bellevik.sip.RECEIVED_INVITE_INFO;
import com.bellevik.sip.SipManager;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;

/**
 * Each handler returns true when the message was processed, and false when it was skipped or an
 * exception occurred. Exceptions are logged and not rethrown.
 */
public class RegisterService extends Service implements UIConstants, UIInterface {

    /**
     * Audio parameters shared by the handlers. A zero port or an empty string counts as unset.
     */
    public static boolean m_isDuplicatedAudioInfo = false;
    public static int m_nRcvPort = 0;
    public static String m_codecName = "";
    public static String m_faIP = "";
    public static int m_faPort = 0;
    String strCaller_backup;
    String strCallerName_backup;

    /**
     * Handles a hold-off request: it resolves the caller, restarts audio, clears the CID info and
     * moves to state 3.
     */
    final boolean msgCallHoldOffRequest(MCS_MSG msg) {
        try {
            RECEIVED_INVITE_INFO param = (RECEIVED_INVITE_INFO) msg.param;

            // Returns false without touching any state when call_state is already 3.
            if (SmvMain.call_state == 3) {
                Utils.writeLog("[RegisterService] Skip MCS_CALL_HOLD_OFF_REQUEST", 3);
                return false;
            } else {
                Utils.writeLog("[RegisterService] addMessage : MCS_CALL_HOLD_OFF_REQUEST", 2);

                onCheckIsFocus(msg);

                AmcCommonManager.activeCallID = param.strCallID;

                String strCID="", strCallerID = "";

                // The backups take priority and are used only once, because both are cleared below
                // whichever branch ran. Both must be non-null here; a null one throws, and the
                // catch returns false.
                if (!strCaller_backup.equals("") || !strCallerName_backup.equals("")) {
                    strCallerID = strCaller_backup;
                    strCID = strCallerName_backup;
                } else {
                    // "anonymous" is matched case-insensitively. The display name is then blank
                    // and the caller ID is the localized anonymous text.
                    if (param.strFromName.equalsIgnoreCase("anonymous")) {
                        strCID = "";
                        strCallerID = SmvMain.mContext.getString(R.string.str_anonymous);
                    } else {
                        strCID = param.strFromName;
                        // A non-blank PAI or Diversion ID is trimmed and wins over the From ID.
                        // The From ID is used as is.
                        if (!param.strPAIorDiversionID.trim().equals("")) {
                            strCallerID = new Utils(SmvMain.mContext).getIDToPhonenumber(param.strPAIorDiversionID.trim());
                        } else {
                            strCallerID = param.strFID;
                        }
                    }
                }

                strCaller_backup = "";
                strCallerName_backup = "";
                InCallScreen.display_name = strCID;
                Utils.writeLog("[RegisterService] msg.strFID : " + param.strFID, 0);
                Utils.writeLog("[RegisterService] msg.strPAIorDiversionID : " + param.strPAIorDiversionID, 0);
                Utils.writeLog("[RegisterService] msg.strFromName : " + param.strFromName, 0);
                Utils.writeLog("[RegisterService] ========= Caller ID : " + strCallerID, 0);
                Utils.writeLog("[RegisterService] ========= Caller Name : " + strCID, 0);

                // Audio and file playback are stopped before the checks below, so any early return
                // leaves audio off.
                SmvMain.rs.StopAudioSNAE();
                if (SmvMain.IsPlayingFile()) {
                    SmvMain.StopPlayFile();
                }

                checkCaller(strCallerID);

                // Call info is marked before the audio check, so it stays updated even when the
                // method returns false below.
                SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus = 3;
                SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus = 2;

                // Any zero port or empty codec or IP counts as missing. The main handler gets
                // message 66 and nothing after this runs: no CID cleanup and no state change.
                if (m_nRcvPort == 0 || m_codecName.equals("") || m_faIP.equals("") || m_faPort == 0) {
                    Utils.writeLog("[RegisterService] Audio Info is null", 3);
                    SmvMain.mMainHandler.sendEmptyMessage(66);
                    return false;
                }

                // Audio is restarted unless this is message 1103 with value 0. Message 1103 with
                // value 1, or any other ID with value 0, still starts audio.
                if (msg.nMessageID != 1103 || msg.nValue != 0) {
                    // Initialization is attempted only when not yet done. If it fails,
                    // setSwingFree is skipped but the audio start is still attempted.
                    if (!SmvMain.m_bInit) {
                        Utils.writeLog("[RegisterService] SVE Initialize try (SVE not initilize)", 2);
                        if (Initialize()) {
                            setSwingFree(SmvMain.mAudioManager, InCallScreen.m_bSpeaker, false);
                        } else {
                            Utils.writeLog("[RegisterService] setSwingFree skip(SVE Initialize fail)", 2);
                        }
                    }

                    // Voice boost is reapplied after a successful start, and only when it is
                    // enabled. A failed start returns false before the CID info is cleared and the
                    // state changes.
                    if (SmvMain.rs.StartAudioSNAE(false)) {

                        if (InCallScreen.m_bVoiceBoost) {
                            SmvMain.rs.setVoiceBoost(InCallScreen.m_bVoiceBoost);
                        }
                    } else {
                        Utils.writeLog("[RegisterService] StartAudioSNAE fail", 2);
                        return false;
                    }
                }
                Utils.writeLog("[RegisterService][CallLog] setDeleteCIDInfo from msgCallHoldOffRequest", 2);
                setDeleteCIDInfo(param);

                // The previous state is saved before switching to state 3.
                SmvMain.last_call_state = SmvMain.call_state;
                AmcCommonManager.onState(3, null);

                // Both call slots are checked independently, and each slot whose ID matches gets
                // the "calling" text.
                if (AmcCommonManager.ccCall != null && AmcCommonManager.ccCall.callId != null && AmcCommonManager.ccCall.callId.equals(param.strCallID)) {
                    AmcCommonManager.onCallText(10002, SmvMain.mContext.getString(R.string.str_calling), R.drawable.call_status_text_bg, AmcCommonManager.ccCall.displayText);
                }
                if (AmcCommonManager.ccCall_second != null && AmcCommonManager.ccCall_second.callId != null && AmcCommonManager.ccCall_second.callId.equals(param.strCallID)) {
                    AmcCommonManager.onCallText(10002, SmvMain.mContext.getString(R.string.str_calling), R.drawable.call_status_text_bg, AmcCommonManager.ccCall_second.displayText);
                }
                return true;
            }

        } catch (Exception e) {
            Utils.writeLog("[RegisterService] msgCallHoldOffRequest Error : " + e.toString(), 3);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Handles the 200 to a hold-off re-INVITE. It marks the call active again and restarts audio
     * whether or not a swap took place.
     */
    final boolean msgCallHoldOff(MCS_MSG msg) {
        try {

            RECEIVED_INVITE_INFO param = (RECEIVED_INVITE_INFO) msg.param;
            Utils.writeLog("[RegisterService] REINVITE_200(Hold_off)", 0);
            SipManager.callInfoLst.getCallInfo(param.strCallID).nStatus = 3;
            // Send/receive status is set to 1 here, while the request and re-invite handlers set
            // 2.
            SipManager.callInfoLst.getCallInfo(param.strCallID).nSendRecvStatus = 1;

            if (AmcCommonManager.ccCall != null && param.strCallID.equals(AmcCommonManager.ccCall.callId)) {
                AmcCommonManager.onCallText(10002, SmvMain.mContext.getString(R.string.str_calling), R.drawable.call_status_text_bg, AmcCommonManager.ccCall.displayText);
            }
            if (AmcCommonManager.ccCall_second != null && param.strCallID.equals(AmcCommonManager.ccCall_second.callId)) {
                AmcCommonManager.onCallText(10002, SmvMain.mContext.getString(R.string.str_calling), R.drawable.call_status_text_bg, AmcCommonManager.ccCall_second.displayText);
            }

            // A 200 for a call other than the active one is treated as a swap. That call becomes
            // active and its caller is checked again.
            if (!AmcCommonManager.activeCallID.equals(param.strCallID)) {        // at swap
                Utils.writeLog("[RegisterService] REINVITE_200(at Swap)", 0);
                AmcCommonManager.activeCallID = param.strCallID;

                String strUarCallerID;
                if (!param.strPAIorDiversionID.trim().equals("")) {
                    strUarCallerID = new Utils(SmvMain.mContext).getIDToPhonenumber(param.strPAIorDiversionID.trim());
                } else {
                    // With no PAI or Diversion ID, the To ID is used here, not the From ID used by
                    // the other handlers.
                    strUarCallerID = new Utils(SmvMain.mContext).getIDToPhonenumber(param.strToID);
                }

                Utils.writeLog("[RegisterService] ========= Caller ID : " + strUarCallerID, 3);

                SmvMain.rs.StopAudioSNAE();

                if (InCallScreen.m_bAddCall) {
                    InCallScreen.m_bAddCall = false;
                }
                if (InCallScreen.m_bSwap) {
                    InCallScreen.m_bSwap = false;
                }
                AmcCommonManager.m_bEndReturn = false;
                if (SmvMain.IsPlayingFile()) {
                    SmvMain.StopPlayFile();
                }

                // The incall_state broadcast is sent only when checkCaller returns something other
                // than -1.
                int activeCallPosition = checkCaller(strUarCallerID);

                if (activeCallPosition != -1) {
                    new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
                }
            }
            new Utils(SmvMain.mContext).sendBroadcasting("end_hold_off_progress");
            // removeElement drops only the first matching hold-off status text.
            if (InCallScreen.vcText.size() > 0) {
                InCallScreen.vcText.removeElement(SmvMain.mContext.getString(R.string.str_status_hold_off));
                InCallScreen.vcText.size();
            }
            Utils.writeLog("[RegisterService][CallLog] setDeleteCIDInfo from msgCallHoldOff", 2);
            setDeleteCIDInfo(param);

            if (!SmvMain.m_bInit) {
                Utils.writeLog("[RegisterService] SVE Initialize try (SVE not initilize)", 2);

                if (Initialize()) {
                    setSwingFree(SmvMain.mAudioManager, InCallScreen.m_bSpeaker, false);
                } else {
                    Utils.writeLog("[RegisterService] setSwingFree skip(SVE Initialize fail)", 2);
                }
            }
            // A failed audio start does not abort here. The call still moves to state 3 and the
            // method returns true.
            if (checkAudioInfoAndSNAEStart(true)) {
                if (InCallScreen.m_bVoiceBoost) {
                    SmvMain.rs.setVoiceBoost(InCallScreen.m_bVoiceBoost);
                }
            }
            if (InCallScreen.m_bTransfer) {
                InCallScreen.m_bDialer = false;
            }
            SmvMain.last_call_state = SmvMain.call_state;
            AmcCommonManager.onState(3, null);
            return true;
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] msgCallHoldOff Error : " + e.toString(), 3);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Handles a re-INVITE. It updates the caller, the call-log number and the CID flag, then
     * restarts audio unless the audio info is flagged as duplicated.
     */
    final boolean msgCallReInvite(MCS_MSG msg) {
        try {
            RECEIVED_INVITE_INFO param = (RECEIVED_INVITE_INFO) msg.param;

            AmcCommonManager.activeCallID = param.strCallID;
            String strCallerID = "";
            // With "sendrecv" in strSubEtc, hold-off progress ends here, and below the status
            // becomes 3 and the state switches to 3. Other values update only the send/receive
            // status.
            if (param.strSubEtc.equals("sendrecv")) {
                new Utils(SmvMain.mContext).sendBroadcasting("end_hold_off_progress");
            }

            onCheckIsFocus(msg);

            // Anonymous callers skip all call-log handling, so callLogNumber and the CID flag keep
            // their previous values. The caller ID is the localized anonymous text.
            if (param.strFromName.equalsIgnoreCase("anonymous")) {
                strCallerID = SmvMain.mContext.getString(R.string.str_anonymous);
            } else {
                if (!param.strPAIorDiversionID.trim().equals("")) {
                    strCallerID = new Utils(SmvMain.mContext).getIDToPhonenumber(param.strPAIorDiversionID.trim());
                } else {
                    strCallerID = new Utils(SmvMain.mContext).getIDToPhonenumber(param.strFID);
                }
                String strPSecInternalDID = param.strPSecInternalDID;
                String strReferredBy = param.strReferredBy;
                String strCallInfo = param.strCallInfo;

                Utils.writeLog("[msgCallReInvite] PSecInternalDID : " + strPSecInternalDID, 1);
                Utils.writeLog("[msgCallReInvite] ReferredBy : " + strReferredBy, 1);
                Utils.writeLog("[RegisterService] strCallInfo : " + strCallInfo, 1);

                // Only messages 1101 and 1105 re-read the FMC location and the CID flag. For other
                // IDs, m_showCIDNumber keeps its last value when it is tested below.
                if (msg.nMessageID == 1101 || msg.nMessageID == 1105) {
                    Utils utils = new Utils(SmvMain.mContext);
                    InCallScreen.strFmcLoc = utils.getCallinfoFmcLocParsing(strCallInfo);

                    //Call log save for admin
                    AmcCommonManager.m_showCIDNumber = utils.getCallinfoNoCidParsing(param.strCallID);
                }

                // The call-log number is chosen in this order. A non-empty P-Sec internal DID
                // comes first. Otherwise, unless the mode is "normal" (case-insensitive), it is
                // the Referred-By number in "referrer" mode, or the caller ID. In "normal" mode
                // callLogNumber is left unchanged.
                if (!strPSecInternalDID.isEmpty()) {
                    if (!AmcCommonManager.m_showCIDNumber) {
                        // When the CID may not be shown, the number is put into CalllogDelMap with
                        // "false", keyed by the same number that becomes callLogNumber.
                        AmcCommonManager.CalllogDelMap.put(strPSecInternalDID, "false");
                        Utils.writeLog("[msgCallReInvite][CallLog] Not allowed to save CID in ReInvite(strPSecInternalDID):" + strPSecInternalDID, 1);
                    }
                    AmcCommonManager.callLogNumber = strPSecInternalDID;
                    Utils.writeLog("[msgCallReInvite] callLogNumber strPSecInternalDID : " + AmcCommonManager.callLogNumber, 1);
                    if (AmcCommonManager.ccConn != null && AmcCommonManager.ccCall != null) {
                        AmcCommonManager.ccConn.setAddress(AmcCommonManager.callLogNumber, AmcCommonManager.callLogNumber);
                        Utils.writeLog("[msgCallReInvite] callLog strPSecInternalDID ccConn.setAddress : " + AmcCommonManager.callLogNumber, 1);
                    } else {
                        Utils.writeLog("[msgCallReInvite] callLog ccConn null", 3);
                    }
                } else if (PreferenceUtils.getAdminPrefTransferredCallogMode().compareToIgnoreCase("normal") != 0) {
                    if(PreferenceUtils.getAdminPrefTransferredCallogMode().compareToIgnoreCase("referrer") == 0 && !strReferredBy.isEmpty() ) {
                        String strReferredByNumber = new Utils(SmvMain.mContext).getSIPNumberParsingFromSIPUri(strReferredBy);
                        Utils.writeLog("[msgCallReInvite] strReferredByNumber : " + strReferredByNumber, 1);

                        if (!AmcCommonManager.m_showCIDNumber) {
                            AmcCommonManager.CalllogDelMap.put(strReferredByNumber, "false");
                            Utils.writeLog("[msgCallReInvite][CallLog] Hide CallLog number in ReInvite(strReferredByNumber): " + strReferredByNumber, 1);
                        }
                        AmcCommonManager.callLogNumber = strReferredByNumber;
                    }
                    else {
                        if (!AmcCommonManager.m_showCIDNumber) {
                            AmcCommonManager.CalllogDelMap.put(strCallerID, "false");
                            Utils.writeLog("[msgCallReInvite][CallLog] Hide CallLog number in ReInvite: "+strCallerID, 1);
                        }
                        AmcCommonManager.callLogNumber = strCallerID;
                    }
                    if (AmcCommonManager.ccConn != null && AmcCommonManager.ccCall != null) {
                        AmcCommonManager.ccConn.setAddress(AmcCommonManager.callLogNumber, AmcCommonManager.callLogNumber);
                        Utils.writeLog("[msgCallReInvite] callLog ccConn.setAddress : " + AmcCommonManager.callLogNumber, 1);
                    } else {
                        Utils.writeLog("[msgCallReInvite] callLog ccConn null", 3);
                    }
                }
            }
            int activeCallPosition = checkCaller(strCallerID);

            // The display name and call info are updated only when checkCaller returns 1.
            if (activeCallPosition == 1) {
                InCallScreen.display_name = param.strFromName;

                Utils.writeLog("[RegisterService] caller_name (at MCS_CALL_REINVITE) : " + InCallScreen.display_name, 1);

                if (param.strSubEtc.equals("sendrecv")) {
                    SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus = 3;
                }

                SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus = 2;
            }

            // When the audio info is flagged as duplicated, the whole audio block is skipped,
            // including the missing-info check, so the current stream keeps running unchanged.
            if (!m_isDuplicatedAudioInfo) {
                if (m_nRcvPort == 0 || m_codecName.equals("") || m_faIP.equals("") || m_faPort == 0) {
                    Utils.writeLog("[RegisterService] Audio Info is null", 3);
                    SmvMain.mMainHandler.sendEmptyMessage(66);
                    return false;
                }
                // Unlike the hold-off request, audio is stopped only after the info check passes,
                // so missing info leaves the current stream running.
                SmvMain.rs.StopAudioSNAE();
                if (msg.nMessageID != 1103 || msg.nValue != 0) {
                    if (!SmvMain.m_bInit) {
                        Utils.writeLog("[RegisterService] SVE Initialize try (SVE not initilize)", 2);
                        if (Initialize()) {
                            setSwingFree(SmvMain.mAudioManager, InCallScreen.m_bSpeaker, false);
                        } else {
                            Utils.writeLog("[RegisterService] setSwingFree skip(SVE Initialize fail)", 2);
                        }
                    }
                    if (SmvMain.rs.StartAudioSNAE(false)) {
                        if (InCallScreen.m_bVoiceBoost) {
                            SmvMain.rs.setVoiceBoost(InCallScreen.m_bVoiceBoost);
                        }
                    } else {
                        Utils.writeLog("[RegisterService] StartAudioSNAE fail", 2);
                        return false;
                    }
                }
            } else {
                Utils.writeLog("[RegisterService] m_isDuplicatedAudioInfo is true. so skip", 2);
            }
            if (param.strSubEtc.equals("sendrecv")) {
                SmvMain.last_call_state = SmvMain.call_state;
                AmcCommonManager.onState(3, null);
            }
            // The add-call flag is cleared and incall_state is broadcast on every successful path,
            // including when audio was skipped.
            InCallScreen.m_bAddCall = false;
            new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
            return true;
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] msgCallReInvite Error : " + e.toString(), 3);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Handles an INFO peer update. Only the call-log number and display name change; audio and
     * call state are left as they are.
     */
    final boolean msgCallInfoReceived(MCS_MSG msg) {
        try {
            Utils.writeLog("[msgCallInfoReceived] msg : INFO msg peer update", 1);
            RECEIVED_INVITE_INFO param = (RECEIVED_INVITE_INFO) msg.param;

            String strCallerID = "";
            if (param.strFromName.equalsIgnoreCase("anonymous")) {
                strCallerID = SmvMain.mContext.getString(R.string.str_anonymous);
            } else {
                if (!param.strPAIorDiversionID.trim().equals("")) {
                    strCallerID = new Utils(SmvMain.mContext).getIDToPhonenumber(param.strPAIorDiversionID.trim());
                } else {
                    strCallerID = new Utils(SmvMain.mContext).getIDToPhonenumber(param.strFID);
                }
                String strPSecInternalDID = param.strPSecInternalDID;
                String strReferredBy = param.strReferredBy;
                String strCallInfo = param.strCallInfo;

                Utils.writeLog("[msgCallInfoReceived] PSecInternalDID : " + strPSecInternalDID, 1);
                Utils.writeLog("[msgCallInfoReceived] ReferredBy : " + strReferredBy, 1);
                Utils.writeLog("[msgCallInfoReceived] strCallInfo : " + strCallInfo, 1);

                if (!strPSecInternalDID.isEmpty()) {
                    AmcCommonManager.callLogNumber = strPSecInternalDID;
                    Utils.writeLog("[msgCallInfoReceived] callLogNumber strPSecInternalDID : " + AmcCommonManager.callLogNumber, 1);
                    if (AmcCommonManager.ccConn != null && AmcCommonManager.ccCall != null) {
                        AmcCommonManager.ccConn.setAddress(AmcCommonManager.callLogNumber, AmcCommonManager.callLogNumber);
                        Utils.writeLog("[msgCallInfoReceived] callLog strPSecInternalDID ccConn.setAddress : " + AmcCommonManager.callLogNumber, 1);
                    } else {
                        Utils.writeLog("[msgCallInfoReceived] callLog ccConn null", 3);
                    }
                } else if (PreferenceUtils.getAdminPrefTransferredCallogMode().compareToIgnoreCase("normal") != 0) {
                    if(PreferenceUtils.getAdminPrefTransferredCallogMode().compareToIgnoreCase("referrer") == 0 && !strReferredBy.isEmpty() ) {
                        String strReferredByNumber = new Utils(SmvMain.mContext).getSIPNumberParsingFromSIPUri(strReferredBy);
                        Utils.writeLog("[msgCallInfoReceived] strReferredByNumber : " + strReferredByNumber, 1);
                        AmcCommonManager.callLogNumber = strReferredByNumber;
                    }
                    else {
                        AmcCommonManager.callLogNumber = strCallerID;
                    }

                    // In this handler the CID flag is re-read only in the non-"normal" branch,
                    // after the number is chosen. A P-Sec internal DID never gets a CalllogDelMap
                    // entry here.
                    AmcCommonManager.m_showCIDNumber = new Utils(SmvMain.mContext).getCallinfoNoCidParsing(param.strCallID);
                    if (!AmcCommonManager.m_showCIDNumber) {
                        AmcCommonManager.CalllogDelMap.put(AmcCommonManager.callLogNumber, "false");
                        Utils.writeLog("[RegisterService][CallLog] Not allowed to save CID number(CALLINVITE200): " + AmcCommonManager.callLogNumber, 1);
                    }
                    if (AmcCommonManager.ccConn != null && AmcCommonManager.ccCall != null) {
                        AmcCommonManager.ccConn.setAddress(AmcCommonManager.callLogNumber, AmcCommonManager.callLogNumber);
                        Utils.writeLog("[msgCallInfoReceived] callLog ccConn.setAddress : " + AmcCommonManager.callLogNumber, 1);
                    } else {
                        Utils.writeLog("[msgCallInfoReceived] callLog ccConn null", 3);
                    }
                }
            }
            int activeCallPosition = checkCaller(strCallerID);

            // The display name is taken from the From name only when checkCaller returns 1.
            if (activeCallPosition == 1) {
                InCallScreen.display_name = param.strFromName;
            }

            return true;
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] msgCallReInvite Error : " + e.toString(), 3);
            e.printStackTrace();
        }
        return false;
    }

}
