package com.bellevik.ui;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.bellevik.sip.MCS_MSG;
import com.bellevik.sip.NOTIFY_INFO;
import com.bellevik.sip.RECEIVED_INVITE_INFO;
import com.bellevik.util.Utils;
import com.bellevik.util.Version;
import com.sample.https.CryptoUtil;
import java.util.ArrayList;

/**
 * Service that turns SIP call-transfer failures and NOTIFY messages into UI messages on
 * SmvMain.mMainHandler, broadcasts and updates to shared static state in SmvMain and
 * AmcCommonManager.
 */
public class RegisterService extends Service implements UIConstants, UIInterface {

    /**
     * Null-checked before every send. dispatch-list sends 225 after pruning the list, and
     * scm-softmenu sends 226 for each matching callback entry.
     */
    static Handler forwardHandler = null;
    /**
     * Inserted into the callback result text. It is empty until something assigns it.
     */
    public static String m_strCallbackDisplay = "";
    Handler m_handler;

    /**
     * Shows a transfer failure text chosen by msg.nValue and resets the call button flags. It
     * returns early, doing nothing more, when call_state is 0 or 8.
     */
    final void msgCallTransferFail(MCS_MSG msg) {
        try {
            Utils.writeLog("[RegisterService] addMessage : MCS_CALL_TRANSFER_FAIL", 2);
            if (SmvMain.call_state == 0 || SmvMain.call_state == 8) {
                Utils.writeLog("[RegisterService] MCS_CALL_TRANSFER_FAIL Skip (Call State : IDLE)", 2);
                return;
            }
            new Utils(SmvMain.mContext).sendBroadcasting("end_hold_on_progress"); // Stop holdon animation

            // The state is saved before teardown calls that may change call_state.
            SmvMain.last_call_state = SmvMain.call_state;
            int nFailError = msg.nValue;
            Utils.writeLog("[RegisterService] MCS_CALL_TRANSFER_FAIL msg.nErrorCode : " + nFailError, 1);
            Message mainMsg = new Message();
            // arg2 = 1 on every path. arg1 carries the string resource ID, and what is left at 0.
            mainMsg.arg2 = 1;
            switch(nFailError){
            // A 408 goes through the connect-fail and thread-end paths. It plays no tone and does
            // not call onEndCall here.
            case 408:
                mainMsg.arg1 = R.string.errmsg_transfer_network_fail;
                SmvMain.mMainHandler.sendMessage(mainMsg);

                onAddMessageConnectFail(msg, 0);
                onThreadEndCheck(0, 0);
                break;

            default:
                // The range is inclusive. 500 and 599 both give the server text, while 404 or 480
                // give the generic text.
                if(nFailError >= 500 && nFailError <= 599){
                    mainMsg.arg1 = R.string.errmsg_transfer_server_fail;
                }else {
                    mainMsg.arg1 = R.string.errmsg_transfer_fail;
                }
                SmvMain.mMainHandler.sendMessage(mainMsg);

                // Any file still playing is stopped so the busy or error tone below starts alone.
                if(SmvMain.IsPlayingFile())
                    SmvMain.StopPlayFile();
                SmvMain.rs.StopAudioSNAE();
                AmcCommonManager.onState(0, null);
                AmcCommonManager.onEndCall();

                switch(nFailError) {
                // 486 and 603 play the busy tone. Every other non-408 code plays the error tone.
                case 486:
                case 603:
                    SmvMain.StartPlayFile("busysignal.ogg");
                    break;
                default:
                    SmvMain.StartPlayFile("errorsignal.ogg");
                    break;
                }
                AmcCommonManager.sendMessage(58, 2000);
                break;
            }

            // Runs after both branches. It does not run after the early return for call_state 0 or
            // 8.
            InCallScreen.initButtonFlag();
            Utils.writeLog("[RegisterService] msgCallTransferFail() initButtonFlag > m_bSpeaker = false", 0);
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] msgCallTransferFail Error : " + e.toString(), 3);
            e.printStackTrace();
        }
    }

    /**
     * Logs the NOTIFY fields, copies them into the invite info and passes that to
     * setDeleteCIDInfo. Exceptions are logged and not rethrown.
     */
    final void msgNotifyResp(MCS_MSG msg) {

        try {
            Utils.writeLog("[RegisterService] addMessage : MCS_RESP_NOTIFY_200", 2);

            NOTIFY_INFO notifyInfo = (NOTIFY_INFO)msg.param;
            String strFromID = notifyInfo.strFromID;
            String strToID = notifyInfo.strToID;
            String strCallID = notifyInfo.strCallID;
            String strSubscript = notifyInfo.strSubscript;
            String strEvent = notifyInfo.strEvent;
            String strContentType = notifyInfo.strContentType;
            String strContents = notifyInfo.strContents;
            String strPSecEvent = notifyInfo.strPSecEvent;

            Utils.writeLog("[RegisterService] strFromID : " + strFromID, 1);
            Utils.writeLog("[RegisterService] strToID : " + strToID, 1);
            Utils.writeLog("[RegisterService] strCallID : " + strCallID, 1);
            Utils.writeLog("[RegisterService] strSubscript : " + strSubscript, 1);
            Utils.writeLog("[RegisterService] strEvent : " + strEvent, 1);
            Utils.writeLog("[RegisterService] strContentType : " + strContentType, 1);
            Utils.writeLog("[RegisterService] strContents : " + strContents, 1);
            Utils.writeLog("[RegisterService] strPSecEvent : " + strPSecEvent, 1);

            RECEIVED_INVITE_INFO invite_info = (RECEIVED_INVITE_INFO) msg.param;
            invite_info.strFID = notifyInfo.strFromID;
            invite_info.strToID = notifyInfo.strToID;
            invite_info.strCallID = notifyInfo.strCallID;
            invite_info.strPSecEvent = notifyInfo.strPSecEvent;
            invite_info.strCallInfo = notifyInfo.strCallInfo;

            Utils.writeLog("[RegisterService][CallLog] setDeleteCIDInfo from msgNotifyResp", 1);
            setDeleteCIDInfo(invite_info);

            if (strEvent.contains("scm-svcinfo")) {
                Utils.writeLog("[RegisterService] ---- scm-svcinfo ----", 0);
                if(strContents.isEmpty()){
                    Utils.writeLog("[RegisterService] ---- scm-svcinfo ---- content null skip", 0);
                    return;
                }
            }


        } catch (Exception e) {
            Utils.writeLog("[RegisterService] msgCallNotify Error : " + e.toString(), 3);
            e.printStackTrace();
        }

    }


    /**
     * Picks one branch by substring match on strEvent, tested in this order: dial-req,
     * message-summary, refer, scm-reginfo, scm-profile, dispatch-list, scm-softmenu, scm-svcinfo,
     * scm-record-result. An event text that contains two of these keys takes the earlier branch,
     * so keep the order when adding keys.
     */
    final void msgCallNotify(MCS_MSG msg) {

        try {
            Utils.writeLog("[RegisterService] addMessage : MCS_CALL_NOTIFY", 2);

            NOTIFY_INFO notifyInfo = (NOTIFY_INFO)msg.param;
            String strFromID = notifyInfo.strFromID;
            String strToID = notifyInfo.strToID;
            String strCallID = notifyInfo.strCallID;
            String strSubscript = notifyInfo.strSubscript;
            String strEvent = notifyInfo.strEvent;
            String strEventStr = notifyInfo.strEventStr;
            String strContentType = notifyInfo.strContentType;
            String strContents = notifyInfo.strContents;
            String strPSecEvent = notifyInfo.strPSecEvent;

            Utils.writeLog("[RegisterService] strFromID : " + strFromID, 1);
            Utils.writeLog("[RegisterService] strToID : " + strToID, 1);
            Utils.writeLog("[RegisterService] strCallID : " + strCallID, 1);
            Utils.writeLog("[RegisterService] strSubscript : " + strSubscript, 1);
            Utils.writeLog("[RegisterService] strEvent : " + strEvent, 1);
            Utils.writeLog("[RegisterService] strEventStr : " + strEventStr, 1);
            Utils.writeLog("[RegisterService] strContentType : " + strContentType, 1);
            Utils.writeLog("[RegisterService] strContents : " + strContents, 1);
            Utils.writeLog("[RegisterService] strPSecEvent : " + strPSecEvent, 1);

            Utils.writeLog("[RegisterService][CallLog] setDeleteCIDInfo from msgCallNotify", 1);
            // Runs for every event, before the branch dispatch.
            setDeleteCIDInfoNotify(notifyInfo);

            if (strEvent.contains("dial-req")) {
                Utils.writeLog("[RegisterService] ---- Click To Dial ----", 0);
                Utils util = new Utils(SmvMain.mContext);
                String strCTDNumber = util.ClickToDialParsing(strContents);

                // An empty parse result means no number was found, and no message is sent.
                if(!strCTDNumber.equals("")){
                    Bundle data = new Bundle();
                    data.putString("key_p_sec_event", strPSecEvent);

                    Message mainMsg = new Message();
                    mainMsg.what = 72;
                    mainMsg.obj = strCTDNumber;
                    // Messages 72 and 65 both carry arg1 = -1.
                    mainMsg.arg1 = -1;
                    mainMsg.setData(data);
                    SmvMain.mMainHandler.sendMessage(mainMsg);
                }

            } else if (strEvent.contains("message-summary")) {
                Utils.writeLog("[RegisterService] ---- MWI Info ----", 0);
                Utils util = new Utils(SmvMain.mContext);
                if(util.MWIParsing(strContents)){
                    Message mainMsg = new Message();
                    mainMsg.what = 65;
                    mainMsg.obj = SmvMain.strVoiceMail;
                    mainMsg.arg1 = -1;
                    SmvMain.mMainHandler.sendMessage(mainMsg);
                } else {
                    AmcCommonManager.onCallText(10005, null, 0, 0L);
                    Utils.writeLog("[RegisterService] ---- New Voice Mail is empty ----", 3);
                }

            }
            else if (strEvent.contains("refer")) {
                Utils.writeLog("[RegisterService] Current CallID : " + strCallID, 1);
                Utils.writeLog("[RegisterService] Variable CallID : " + AmcCommonManager.activeCallID, 1);
                // Only a NOTIFY for the active call ends it. A refer for another call ID is logged
                // and ignored.
                if (AmcCommonManager.activeCallID.equals(strCallID)) {
                    Utils.writeLog("[RegisterService] ---- Transfer OK ----", 0);
                    // Set before onArrangeEndCall so the end handling sees it.
                    AmcCommonManager.m_bEndReturn = true;

                    SmvMain.last_call_state = SmvMain.call_state;

                    if (SmvMain.IsPlayingFile())
                        SmvMain.StopPlayFile();

                    AmcCommonManager.onArrangeEndCall(false);

                    InCallScreen.initButtonFlag();
                    Utils.writeLog("[RegisterService] msgCallNotify() initButtonFlag > m_bSpeaker = false", 0);
                } else {
                    Utils.writeLog("[RegisterService] CallID missmatch transfer OK skip", 1);
                }
            } else if (strEvent.contains("scm-reginfo")) {
                boolean bMainService = false;
                // An event containing "node_1" sends onCommandSIP(0, 1). Any other scm-reginfo
                // event sends onCommandSIP(0, 0).
                if (strEvent.contains("node_1")) {
                    bMainService = true;
                }
                SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001,
                        SmvMain.mContext.getString(R.string.register1), R.drawable.noti_connecting, 0L);
                AmcCommonManager.onCommandSIP(0, (bMainService ? 1 : 0));
            }
            else if (strEvent.contains("scm-profile")) {
                if (strContents.contains("call_waiting")) { // Call waiting
                    Utils.writeLog("[RegisterService] Callwait notify", 1);
                } else if (strContents.contains("call_back")) {  // Callback
                    // The progress broadcast is sent before parsing, so the progress indicator
                    // ends even when the result is a failure.
                    new Utils(SmvMain.mContext).sendBroadcasting("end_request_callback_progress");

                    Utils.writeLog("[RegisterService] ---- Callback notify result ----", 1);
                    Utils util = new Utils(SmvMain.mContext);
                    String strResult = util.callbackResultParsing(strContents);
                    Utils.writeLog("[RegisterService] Callback notify result(2 : success, etc : fail) : " + strResult, 1);
                    Message mainMsg = new Message();
                    mainMsg.what = 78;
                    mainMsg.arg2 = 1;
                    // Only the exact result "2" counts as success. Null or any other value shows
                    // the failure text.
                    if ((strResult != null) && (strResult.equals("2"))) {  // success => strResult is '2'
                        mainMsg.obj = SmvMain.mContext.getString(R.string.request_callback_success_yes_s, m_strCallbackDisplay);
                    } else {
                        mainMsg.obj = SmvMain.mContext.getString(R.string.request_callback_success_yes_f, m_strCallbackDisplay);
                    }
                    SmvMain.mMainHandler.sendMessage(mainMsg);
                } else {
                    NotificationManager notiMgr = (NotificationManager)SmvMain.mContext.getSystemService(NOTIFICATION_SERVICE);
                    // Notification 10011 is cancelled before the password check and any profile
                    // request start.
                    notiMgr.cancel(10011);

                    // The preference IP is used only while a profile request is running. Otherwise
                    // setProvisionInfo runs and its request IP replaces it.
                    String strProvisionIP = AmcCommonManager.getUserSp().getString("provision_ip",
                            DEFAULT_PROVISION_IP);
                    if(SmvMain.IS_PROFILE_RUNNING == false) {
                        AmcCommonManager.setProvisionInfo();
                        strProvisionIP = SmvMain.m_strProvisionReqIP;
                    }
                    String strMyNumber = AmcCommonManager.getUserSp().getString("my_phonenumber", "");
                    ProvPasswordCheckClient provPasswordCheck =
                            new ProvPasswordCheckClient(m_handler);
                    // Profile P/W check & update preference
                    provPasswordCheck.startProvPWCheckThread(strProvisionIP, 18202, strMyNumber);

                    // The profile is requested immediately only in call_state 0. In any other
                    // state the flag below is set and no request is made now.
                    switch(SmvMain.call_state) {
                        case 0:
                            if(SmvMain.IS_PROFILE_RUNNING == true) {
                                Utils.writeLog("[RegisterService][scm-profile] skip! profile is already running.", 3);
                                break;
                            }

                            String strMyNumberEx = AmcCommonManager.getUserSp().getString("my_phonenumber", "");
                            // In user edit mode the password is re-read from preferences and
                            // decrypted only when the stored value is flagged as encrypted.
                            if(AmcCommonManager.m_ProvPWUserEditMode) {
                                AmcCommonManager.provisioningPWD = AmcCommonManager.getUserSp()
                                        .getString("provision_password", "");
                                if(AmcCommonManager.getUserSp().getBoolean("provision_password_enc", false)) {
                                    CryptoUtil crypto = new CryptoUtil("<PROFILE_ENCRYPTION_KEY>");
                                    AmcCommonManager.provisioningPWD = crypto.decryptAes(AmcCommonManager.provisioningPWD);
                                }
                            }
                            // A blank password, after trimming, falls back to the "PROV-PW" custom
                            // preference.
                            if(AmcCommonManager.provisioningPWD.trim().isEmpty()) {
                                Utils myUtils = new Utils(SmvMain.mContext);
                                AmcCommonManager.provisioningPWD = myUtils.getCustomPreference("PROV-PW");
                            }
                            Utils.writeLog("[RegisterService] strProvIp : " + SmvMain.m_strProvisionReqIP, 1);
                            Utils.writeLog("[RegisterService] strProvPortHttp : " + SmvMain.m_strProvisionReqPortHttp, 1);
                            Utils.writeLog("[RegisterService] strProvPortHttps : " + SmvMain.m_strProvisionReqPortHttps, 1);
                            // The IP is checked before the number, so only the first blank field
                            // is reported by a toast.
                            if(SmvMain.m_strProvisionReqIP.equals("") || strMyNumberEx.equals("")){
                                if(SmvMain.m_strProvisionReqIP.equals("")){
                                    Utils util = new Utils(SmvMain.mContext);
                                    util.showToastById(R.string.toast_recv_xml_ip_blank, 1);
                                } else if(strMyNumberEx.equals("")) {
                                    Utils util = new Utils(SmvMain.mContext);
                                    util.showToastById(R.string.toast_recv_xml_phonenumber_blank, 1);
                                } else if(AmcCommonManager.provisioningPWD.equals("")){
                                    Utils util = new Utils(SmvMain.mContext);
                                    util.showToastById(R.string.toast_recv_xml_password_blank, 1);
                                }
                            } else {
                                Utils myUtils = new Utils(SmvMain.mContext);
                                myUtils.showToastById(R.string.toast_requesting_profile, 1);
                                AmcUserPreference.bRequestProfileClick = true;
                                new Version();
                                // Set before the request so that a later scm-profile notify in
                                // state 0 skips instead of starting a second request.
                                SmvMain.IS_PROFILE_RUNNING = true;

                                // Select scm-profile HTTPS
                                Utils.writeLog("[RegisterService] scm-profile update with HTTPS", 1);
                                // The first argument 1 selects HTTPS, as the log above states.
                                AmcCommonManager.mvsProvClient.requestProfile(1, strMyNumberEx, AmcCommonManager.provisioningPWD, "inner_build", Build.MODEL, false, false);
                            }

                            break;
                        default:
                            SmvMain.mProfileUpdateNeededBySystem = true;
                            break;
                    }
                }
            }
            else if (strEvent.contains("dispatch-list")) {
                // A null list ends the method here, which also skips the nValue check at the end.
                if(AmcCommonManager.dispatchCallInfo == null) {
                    Utils.writeLog("[RegisterService] MsgCallNotify skip"
                            + "(AmcCommonManager.dispatchCallInfo is null)", 2);
                    return;
                }
                // Content lines: "Total : <number>/<number>/..." and "Connected : <number>/<number>/..."
                // clear for check Call State of ID

                for (int i = 0; i < AmcCommonManager.dispatchCallInfo.size(); i++) {
                    // Every entry is reset to 0 first so that entries missing from both lines are
                    // removed below. 10 marks a number in the Total line and 20 a number in the
                    // Connected line. Connected is applied second, so it wins for a number in
                    // both.
                    AmcCommonManager.dispatchCallInfo.get(i).nCallState = 0;
                }
                // Split
                String[] receiveLabelArray = strContents.split("\r\n");
                if(receiveLabelArray == null || receiveLabelArray.length < 2){
                    Utils.writeLog("[RegisterService] MsgCalNotify skip(Content text not specification)", 2);
                    return;
                }
                // Check Total
                if(receiveLabelArray[0].contains("Total")) {
                    String[] receiveLabelNumberArray = receiveLabelArray[0].split(":");
                    // A line with no ':' leaves the states from the reset untouched. Only the text
                    // between the first and second ':' is used.
                    if(receiveLabelNumberArray == null || receiveLabelNumberArray.length < 2) {
                    } else {
                        String strTotalNumber = receiveLabelNumberArray[1];
                        // ERT list ID(/) split
                        String[] strTotalNumberList = strTotalNumber.split("/");
                        for(int i = 0; i < strTotalNumberList.length; i++) {
                            Utils.writeLog("[RegisterService] Total number : " + strTotalNumberList[i], 1);
                            // Find the position of label list
                            if(AmcCommonManager.dispatchCallInfo != null && AmcCommonManager.dispatchCallInfo.size() >= 1) {
                                for(int j = 0; j < AmcCommonManager.dispatchCallInfo.size(); j++) {
                                    if(AmcCommonManager.dispatchCallInfo.get(j).strPhoneNumber.equals(strTotalNumberList[i])) {
                                        AmcCommonManager.dispatchCallInfo.get(j).nCallState = 10;
                                    }
                                }
                            }
                        }
                    }
                }
                // Check Connected
                if(receiveLabelArray[1].contains("Connected")) {
                    String[] receiveLabelNumberArray = receiveLabelArray[1].split(":");
                    if(receiveLabelNumberArray == null || receiveLabelNumberArray.length < 2) {
                    } else {
                        String strTotalNumber = receiveLabelNumberArray[1];
                        // ERT list ID(/) split
                        String[] strTotalNumberList = strTotalNumber.split("/");
                        for(int i = 0; i < strTotalNumberList.length; i++) {
                            Utils.writeLog("[RegisterService] Connected number : " + strTotalNumberList[i], 1);
                            // Find the position of label list
                            if(AmcCommonManager.dispatchCallInfo != null && AmcCommonManager.dispatchCallInfo.size() >= 1) {
                                for(int j = 0; j < AmcCommonManager.dispatchCallInfo.size(); j++) {
                                    if(AmcCommonManager.dispatchCallInfo.get(j).strPhoneNumber.equals(strTotalNumberList[i])) {
                                        AmcCommonManager.dispatchCallInfo.get(j).nCallState = 20;
                                    }
                                }
                            }
                        }
                    }
                }

                // Remove entries that are in neither list
                ArrayList<DispatchCallInfo> removeDispatchCallInfo = AmcCommonManager.dispatchCallInfo;
                for(int i = removeDispatchCallInfo.size() - 1; i >= 0; i--) {
                    if(removeDispatchCallInfo.get(i).nCallState == 0) {
                        AmcCommonManager.dispatchCallInfo.remove(i);
                    }
                }

                // Notify the forwarding handler
                try {
                    if(forwardHandler != null) {
                        forwardHandler.sendEmptyMessage(225);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.writeLog(e.toString(), 3);
                }
             }
            else if (strEvent.contains("scm-softmenu")) {
                // Skipped on public Wi-Fi or mVoIP end-call unregister
                if (!new Utils(SmvMain.mContext).isPublicWifiEndcallUnregisterCheck()
                        && !new Utils(SmvMain.mContext).isMVoipEndcallUnregisterCheck()) {
                    ArrayList<CallbackNotifyMessage> callbackInfo = new Utils(SmvMain.mContext).callbackParsing(strContents);
                    if(callbackInfo.size() > 0) {
                        // Filtering Notification for self
                        String callbackStr = AmcCommonManager.getGlobalSp().getString(
                                "callback_set_feature_code", "");
                        Utils.writeLog("[RegisterService] Callback set feature code : "+callbackStr, 1);
                        String strMyID = new Utils(SmvMain.mContext).getIDToPhonenumber(strFromID);
                        // Only entries whose strNum equals the feature code followed by this
                        // user's number match. For example, code "*77" and number "1234" give
                        // "*771234". Each match sends its own message 226.
                        callbackStr = callbackStr.concat(strMyID);
                        Utils.writeLog("[RegisterService] Callback number : "+callbackStr, 1);
                        for(CallbackNotifyMessage callbackNotifyMessage : callbackInfo) {
                            if(callbackNotifyMessage.strNum.equals(callbackStr)) {
                                Message callbackMsg = new Message();
                                callbackMsg.what = 226;
                                callbackMsg.obj = callbackNotifyMessage; // content
                                try {
                                    if(forwardHandler != null) {
                                        forwardHandler.sendMessage(callbackMsg);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Utils.writeLog(e.toString(), 3);
                                }
                            }
                        }
                    }
                }
            }
            else if (strEvent.contains("scm-svcinfo")) {
                Utils.writeLog("[RegisterService] ---- scm-svcinfo ----", 0);
                if(strContents.isEmpty()){
                    Utils.writeLog("[RegisterService] ---- scm-svcinfo ---- content null skip", 0);
                }


            }
             else if (strEvent.contains("scm-record-result")) {
                Utils.writeLog("[RegisterService] ---- scm-record-result ---- strEventStr:" + strEventStr, 0);
                String strType = "";
                String strDisplay = "";

                // type="conference_recording";display="test";permission="failure"
                String[] receiveLabelParsingValue = strEventStr.split(";");
                // Exactly three ';' parts are required. Otherwise type and display stay "" and the
                // broadcast below is still sent. Values keep their quotes, so
                // type="conference_recording" yields "\"conference_recording\"". A part with more
                // than one '=' is ignored.
                if(receiveLabelParsingValue != null && receiveLabelParsingValue.length == 3) {
                    for(int i=0; i<receiveLabelParsingValue.length; i++) {
                        String receiveLabelParsingSub = receiveLabelParsingValue[i];
                        if(receiveLabelParsingSub.contains("type")) {
                            String[] receiveLabelnumber = receiveLabelParsingSub.split("=");
                            if(receiveLabelnumber != null && receiveLabelnumber.length == 2) {
                                strType = receiveLabelnumber[1];
                            }
                        } else if(receiveLabelParsingSub.contains("display")) {
                            String[] receiveLabelnumber = receiveLabelParsingSub.split("=");
                            if(receiveLabelnumber != null && receiveLabelnumber.length == 2) {
                                strDisplay = receiveLabelnumber[1];
                            }
                        }
                    }
                } else {
                    Utils.writeLog("[RegisterService] ---- scm-record-result mismatch spec:" + strEvent, 0);
                }
                Utils.writeLog("[RegisterService] ---- scm-record-result strType:"
                        + strType + ", strDisplay:" + strDisplay, 0);
                // Sent whether or not parsing succeeded, so receivers must handle empty type and
                // display.
                Intent intent = new Intent ("action_systemrecord_success");
                intent.putExtra("system_record_extra_type", strType);
                intent.putExtra("system_record_extra_display", strDisplay);
                new Utils(SmvMain.mContext).sendBroadcasting(intent);
            }

            // Checked after whichever branch ran, unless that branch returned early.
            if (msg.nValue == 12) {
                Utils.writeLog("[RegisterService] There is no exist phone number", 3);
            }

        } catch (Exception e) {
            Utils.writeLog("[RegisterService] msgCallNotify Error : " + e.toString(), 3);
            e.printStackTrace();
        }
    }

}
