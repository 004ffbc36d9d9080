/*
 * Intercepts each outgoing-call broadcast and decides whether the number goes to the native mobile
 * dialer, is replaced, or is cancelled so the call is placed another way. The decision uses shared
 * call state, user and manager preferences, registration status and intent extras. onReceive runs
 * a fixed chain of early checks, then branches on SmvMain.m_nMakingCallType, or on the call_option
 * preference when that type is none of 0 to 3. The branches lead to a direct VoIP call through
 * requestCallVoIP or fourDigitDirectCall, the chooser through movetoChooseActivity, an MVS
 * click-to-dial request, or a DISA flow. Passing through means setResultData(originalNumber);
 * taking over means abortBroadcast plus setResultData(null). Before routing, getEnableNumber cuts
 * the number to 28 characters and onRemoveExtraNumber strips it, and each branch for types 0 to 3
 * resets the type to -1.
 */
package com.bellevik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.telephony.PhoneNumberUtils;

import com.bellevik.phone.CallSession;
import com.bellevik.phone.Connection2;
import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.Logger;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;
import com.bellevik.util.WifiUtils;

/**
 * Receives the outgoing-call action as an ordered broadcast. The result data holds the number to
 * dial: setResultData with a number lets the native call proceed with that number, and
 * setResultData(null) cancels it. abortBroadcast also stops delivery to later receivers.
 * DEFAULT_CALL_OPTION, DEFAULT_SETTING_LTE_NETWORK and MSG_CALLPAUSE are not declared here and
 * come from UIConstants.
 */
public class Caller extends BroadcastReceiver implements UIConstants {
    /**
     * Intent extra key read into intentCallType. A value of 2 sends the call straight to the
     * mobile network at the video check; when the extra is missing, defaultValue is used.
     */
    String CALL_TYPE = "android.phone.extra.calltype";
    /**
     * Fallback for the call-type extra. 0 keeps the call eligible for routing, because only 2
     * diverts it at the video check.
     */
    int defaultValue = 0;
    /**
     * MVS preference file, loaded only inside the MVS and DISA branches. If the load gives null,
     * mvs_option is taken as normal and disa_option as n.
     */
    SharedPreferences spMvs;
    /**
     * Manager settings read through CustomSecureSharedPreference: exception rules, auto_prefix1,
     * the MVS addresses and enable flag, the SIP credentials and disa_number. It is assigned only
     * on the non-profile-code path of onReceive, before any method that reads it is called.
     */
    CustomSecureSharedPreference spSecureManager;
    /**
     * User settings: call_option, setting_dialscreen_option, setting_private_wifi_network and
     * my_phonenumber. Assigned at the same point as spSecureManager.
     */
    SharedPreferences spUser;
    /**
     * Static, so its value survives between broadcasts in the same process. When it is true on
     * arrival, the next outgoing call that reaches that check goes to the mobile network once.
     * This class only ever writes false to it.
     */
    static boolean m_bCDMA = false;
    /**
     * Static companion flag. This class only clears it, and only on the path where m_bCDMA was
     * already true.
     */
    static boolean m_bVoIP = false;
    /**
     * Epoch milliseconds, compared with System.currentTimeMillis() in the two-second guard. While
     * it stays 0, the difference equals the current time, far above 2000, so the guard never
     * fires.
     */
    static long CDMA_CHOOSE_TIME_IN_MILLIS = 0;
    /**
     * The number exactly as delivered in the result data, before truncation or stripping. Every
     * pass-through in onReceive hands this value back, so the native dialer receives the dialed
     * string unchanged.
     */
    private String originalNumber;
    /**
     * Boolean extra on the outgoing intent. When true, onReceive gives the call to the mobile
     * network without any VoIP routing.
     */
    public static final String DIVERT_TO_CS_VOICE_CALL = "divertToCSVoiceCall";
    /**
     * Boolean extra checked just before DIVERT_TO_CS_VOICE_CALL, with the same effect: when true,
     * the original number passes through unchanged.
     */
    public static final String FOR_AUTO_DIVERT_TO_VOICE = "isDirect1xCall";

    /**
     * Checks run in a fixed order: the profile-list dial code, video calls, an already active
     * call, emergency numbers, manual exit, exception rules, a pending mobile choice, the divert
     * extras, the two-second guard and usage time. A check that matches passes the original number
     * through; an active call does so only under certain settings. Only after all of them is the
     * number cleaned and routed. Any exception is caught at the end, leaving whatever result was
     * already set.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Holds the profile-list dial code; which of the two codes is used depends on
        // AmcCommonManager.m_bTrialVersion.
        String strMvsOption;
        // Stays 0 below API level M, where the telecom video-state extra is not read, so only the
        // other two video tests apply there.
        int videoState = 0;
        try {
            // Dialing this code opens the profile list instead of placing a call
            if (AmcCommonManager.m_bTrialVersion) {
                strMvsOption = "2580##**";
            } else {
                strMvsOption = "1234##**";
            }
            // The action is compared below. Any other action, like a null number, goes to the
            // final else, which cancels the result.
            String action = intent.getAction();
            // Result data of the ordered broadcast: the number as left by any receivers that ran
            // earlier. It can be null, which the final else handles.
            String number = getResultData();
            // Shared call bookkeeping is reset at the start of every broadcast, before any check.
            // It is therefore cleared even when the call is later passed to the mobile network.
            SmvMain.wanted_call_state = 0;
            AmcCommonManager.popupInfoList.clear();
            Utils.writeLog("[Caller][JH_CALLLOG] pcidInfoList removeAll(3)", 1);
            AmcCommonManager.pcidInfoList.clear();
            RegisterService.PREMIUM_CID_APP_ID = "";
            RegisterService.LATEST_INCOMING_NUMBER = "";
            // Both conditions are needed before any routing. Otherwise the final else aborts the
            // broadcast and sets the result to null.
            if (action.equals("android.intent.action.NEW_OUTGOING_CALL") && number != null) {
                this.originalNumber = number;
                // Exact string match against the raw result data. The code must be dialed with no
                // spaces or other characters around it to open the profile list.
                if (this.originalNumber.equals(strMvsOption)) {
                    // A full version always opens the list. A trial version opens it only while
                    // Logger.getFileDate() sorts before a fixed cutoff string, compared as text
                    // character by character.
                    if (!AmcCommonManager.m_bTrialVersion || Logger.getFileDate().compareTo("20181231") < 0) {
                        // setGalaxyMode receives the device model just before the list activity
                        // starts.
                        SmvMain.setGalaxyMode(Build.MODEL);
                        Intent i = new Intent(context, ProfileList.class);
                        i.setFlags(268435456);
                        context.startActivity(i);
                        // Aborting and nulling the result together keep the code from being placed
                        // as a real call and from reaching later receivers.
                        abortBroadcast();
                        setResultData(null);
                    } else {
                        // Expired trial: the code is handed back unchanged, so the native dialer
                        // treats it as an ordinary dialed string.
                        Utils.writeLog("[Caller] Not running.... Trial version is expired.", 3);
                        m_bCDMA = false;
                        setResultData(this.originalNumber);
                    }
                } else {
                    Utils.writeLog("[Caller] SmvMain.userPrefFileName : " + SmvMain.userPrefFileName, 1);
                    Utils.writeLog("[Caller] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
                    // Context.MODE_MULTI_PROCESS makes values written by another process be read
                    // again here. spSecureManager must be assigned at this point, because
                    // returnIfHasExceptionRules and movetoChooseActivity read it without a null
                    // check.
                    this.spUser = context.getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS);
                    this.spSecureManager = CustomSecureSharedPreference.getPreference(context, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);
                    // Read after the preferences are loaded. Together with videoState, these
                    // values decide at the video check whether routing is attempted at all.
                    int intentCallType = intent.getIntExtra(this.CALL_TYPE, this.defaultValue);
                    boolean bVideoType = intent.getBooleanExtra("videocall", false);
                    Utils.writeLog("[Caller] intent action : " + action, 1);
                    Utils.writeLog("[Caller] intent actionType : " + intentCallType, 1);
                    Utils.writeLog("[Caller] intent actionVideoType : " + bVideoType, 1);
                    Utils.writeLog("[Caller] number : " + number, 1);
                    // The START_CALL_WITH_VIDEO_STATE extra is only read from API 23 (M) on; a
                    // non-zero value means some video state was requested.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        videoState = intent.getIntExtra("android.telecom.extra.START_CALL_WITH_VIDEO_STATE", 0);
                    }
                    AmcReceiver.writeLog("[Caller] intent videoState : " + videoState, 1);
                    // Only audio calls are routed, and all three tests must agree. A non-zero
                    // videoState, the videocall extra set, or a call type of 2 each lead to the
                    // else near the end of onReceive, which passes the original number through.
                    if (videoState == 0 && !bVideoType && intentCallType != 2) {
                        // A getCallState() of 2 is the off-hook state named in the log: a call is
                        // already active. Routing then depends on call_option and the dial-screen
                        // setting.
                        if (AmcCommonManager.getTm().getCallState() == 2) {
                            String callOption = this.spUser.getString("call_option", DEFAULT_CALL_OPTION);
                            // setting_dialscreen_option defaults to false, so with no saved value
                            // every active-call case is passed through.
                            boolean bCallScreen = this.spUser.getBoolean("setting_dialscreen_option", false);
                            Utils.writeLog("[Caller] tm.getCallState is CALL_STATE_OFFHOOK check user type : " + callOption + " force: " + bCallScreen, 1);
                            // Passes through unless call_option is not c and the dial-screen
                            // option is on. Example: option v with the dial screen off passes and
                            // shows FORCE_TO_MVC; option c passes silently whatever the dial
                            // screen is; option v with the dial screen on falls through to normal
                            // routing.
                            if (callOption.equals("c") || !bCallScreen) {
                                if (!callOption.equals("c") && !bCallScreen) {
                                    new Utils(SmvMain.mContext).showToastById(R.string.FORCE_TO_MVC, 1);
                                }
                                m_bCDMA = false;
                                setResultData(this.originalNumber);
                                // The return skips every later check, because the result already
                                // holds the original number.
                                return;
                            }
                        }
                        // Emergency numbers are tested before exception rules, flags or
                        // preferences are consulted, so none of those can divert them.
                        if (PhoneNumberUtils.isEmergencyNumber(this.originalNumber)) {
                            Utils.writeLog("[Caller] NEW_OUTGOING_CALL return! It is emergency call", 1);
                            m_bCDMA = false;
                            setResultData(this.originalNumber);
                        } else if (PreferenceUtils.getPrefExitManual() && !SmvMain.m_bRegister) {
                            Utils.writeLog("[Caller] bExitManual TRUE and Register FLASE, NEW_OUTGOING_CALL Skip", 3);
                            m_bCDMA = false;
                            setResultData(this.originalNumber);
                        } else if (returnIfHasExceptionRules(this.originalNumber)) {
                            Utils.writeLog("[Caller] NEW_OUTGOING_CALL return! Use Exception rules", 1);
                            m_bCDMA = false;
                            setResultData(this.originalNumber);
                        } else if (m_bCDMA) {
                            Utils.writeLog("[Caller] NEW_OUTGOING_CALL return! ChooseActivity selected CDMA", 1);
                            m_bCDMA = false;
                            m_bVoIP = false;
                            setResultData(this.originalNumber);
                        } else {
                            // The two divert extras are read in this order. Either one set to true
                            // passes the original number through before the timing and usage
                            // checks run.
                            boolean isAutoDivertTo1XCall = intent.getBooleanExtra(FOR_AUTO_DIVERT_TO_VOICE, false);
                            if (isAutoDivertTo1XCall) {
                                Utils.writeLog("[Caller] isAutoDivertTo1XCall : " + isAutoDivertTo1XCall, 1);
                                m_bCDMA = false;
                                setResultData(this.originalNumber);
                            } else {
                                boolean isDivertToCSVoiceCall = intent.getBooleanExtra(DIVERT_TO_CS_VOICE_CALL, false);
                                if (isDivertToCSVoiceCall) {
                                    Utils.writeLog("[Caller] isDivertToCSVoiceCall : " + isDivertToCSVoiceCall, 1);
                                    m_bCDMA = false;
                                    setResultData(this.originalNumber);
                                } else {
                                    // Milliseconds since the mobile choice. Example: a choice at
                                    // 1,000,000 and a broadcast at 1,001,500 give 1500, under
                                    // 2000, so the call passes through and the method returns. At
                                    // 1,003,000 the difference is 3000 and routing continues. A
                                    // zero or negative difference skips the guard.
                                    long currentTimeInMills = System.currentTimeMillis() - CDMA_CHOOSE_TIME_IN_MILLIS;
                                    if (currentTimeInMills > 0) {
                                        Utils.writeLog("[Caller] check cdma choose time : " + currentTimeInMills + " m/s", 1);
                                        // Ignore a call placed right after the user picked the mobile network
                                        if (currentTimeInMills < 2000) {
                                            Utils.writeLog("[Caller] NEW_OUTGOING_CALL return! event received less than 2sec", 1);
                                            m_bCDMA = false;
                                            setResultData(this.originalNumber);
                                            return;
                                        }
                                    }
                                    // Outside the configured usage time while not registered: pass
                                    // through. When registered, the usage-time result is ignored
                                    // and routing continues.
                                    if (UsageTimeSettingActivity.isCurrentInvalidServiceTime() && !SmvMain.m_bRegister) {
                                        Utils.writeLog("[Caller] NEW_OUTGOING_CALL return! It is out of UsageTime now", 3);
                                        m_bCDMA = false;
                                        setResultData(this.originalNumber);
                                    } else {
                                        // Truncation runs on the raw number before stripping, so
                                        // the 28-character cap also counts spaces and separators.
                                        // The stripped caller value is what the chooser, the
                                        // dialogs, MVS and the call log receive.
                                        String checkInterface = getEnableNumber(number);
                                        String caller = onRemoveExtraNumber(checkInterface);
                                        // Both AmcCommonManager flags are cleared before routing
                                        // starts, so no earlier value remains for this attempt.
                                        AmcCommonManager.m_b480 = false;
                                        AmcCommonManager.m_b486 = false;
                                        Utils.writeLog("[Caller] m_bRegister : " + SmvMain.m_bRegister, 3);
                                        // Shared screen marker set before any branch, so it is set
                                        // even on paths that then pass the call through.
                                        AmcCommonManager.current_screen = 1009;
                                        // callLogNumber is derived from caller by
                                        // onRemoveVoIPExtraNumber and stored in both
                                        // AmcCommonManager.caller and callLogNumber. Direct VoIP
                                        // requests and the four-digit check use it; the chooser,
                                        // the dialogs and MVS use caller.
                                        String callLogNumber = new Utils(SmvMain.mContext).onRemoveVoIPExtraNumber(caller);
                                        AmcCommonManager.caller = callLogNumber;
                                        AmcCommonManager.callLogNumber = callLogNumber;
                                        Utils.writeLog("[Caller] ---- makingCallType : " + SmvMain.m_nMakingCallType, 0);
                                        // Selects the route. Types 0, 1, 2 and 3 each reset the
                                        // value to -1 inside their branch, so a forced type
                                        // applies to one call only. Any other value, such as -1,
                                        // falls to the call_option preference.
                                        if (SmvMain.m_nMakingCallType == 0) {
                                            // Type 0: reset and hand the original number back,
                                            // which the log describes as a call over the mobile
                                            // network.
                                            SmvMain.m_nMakingCallType = -1;
                                            Utils.writeLog("[Caller] NEW_OUTGOING_CALL return! We Pro outgoing call using 3G", 1);
                                            m_bCDMA = false;
                                            setResultData(this.originalNumber);
                                        } else if (SmvMain.m_nMakingCallType == 1) {
                                            if (SmvMain.m_bRegister) {
                                                SmvMain.m_nMakingCallType = -1;
                                                // Registration type 3 needs a 3G or LTE data
                                                // connection. Without one the client unregisters,
                                                // and since no result is set on this path, the dial
                                                // continues with the number as received.
                                                boolean is3gOrLteMobileNetworkConnected = new WifiUtils(SmvMain.mContext).is3gOrLteMobileNetworkConnected();
                                                if (SmvMain.m_nRegisterType == 3 && !is3gOrLteMobileNetworkConnected) {
                                                    AmcCommonManager.unRegister(SmvMain.mContext);
                                                } else if (SmvMain.m_nRegisterType == 1 && !this.spUser.getBoolean("setting_private_wifi_network", true)) {
                                                    Utils.writeLog("[Caller] VoIP call skip(Private network not use)", 1);
                                                    m_bCDMA = false;
                                                    setResultData(this.originalNumber);
                                                } else if (SmvMain.call_state == 0) {
                                                    requestCallVoIP(callLogNumber, caller, intent);
                                                } else {
                                                    Utils.writeLog("[Caller] Don't activate ChooseActivity because call state isn't IDLE !!!!", 3);
                                                    // Busy: a fresh Message carries what 79, the
                                                    // CANBENOTASSIGNED string id as arg1 and 1 as arg2
                                                    // to the main handler, which handles it outside this
                                                    // receiver.
                                                    Message showToastMessage = new Message();
                                                    showToastMessage.what = 79;
                                                    showToastMessage.arg1 = R.string.CALL_LOG_FAIL_REASON_CANBENOTASSIGNED;
                                                    showToastMessage.arg2 = 1;
                                                    SmvMain.mMainHandler.sendMessage(showToastMessage);
                                                    // Empty message 68 is sent right after message 79 on
                                                    // the same handler, so it is handled after it.
                                                    SmvMain.mMainHandler.sendEmptyMessage(68);
                                                    // Abort together with a null result, so neither
                                                    // later receivers nor the native dialer place this
                                                    // call while another is active.
                                                    abortBroadcast();
                                                    setResultData(null);
                                                }
                                            } else if (AmcCommonManager.bRemoteDialRequest) {
                                                SmvMain.m_nMakingCallType = -1;
                                                new Utils(SmvMain.mContext).showToastById(R.string.CALL_LOG_FAIL_REASON_REMOTE_DIALING, 1);
                                                abortBroadcast();
                                                setResultData(null);
                                            } else {
                                                // Mode strings follow the log text: 0 not used, 1
                                                // outgoing only, 2 all. Here only 1, together with
                                                // the availability check, opens the chooser. Public
                                                // Wi-Fi defaults to 0.
                                                String strPublicWifiMode = AmcCommonManager.getUserSp().getString("setting_public_wifi_network_use_mode", "0");
                                                // The LTE mode default comes from
                                                // DEFAULT_SETTING_LTE_NETWORK rather than a literal.
                                                String strLteMode = AmcCommonManager.getUserSp().getString("setting_lte_network_use_mode", DEFAULT_SETTING_LTE_NETWORK);
                                                Utils.writeLog("[Caller] publicWifiUseMode (0:not use, 1:outgoing only, 2:use all) : " + strPublicWifiMode, 1);
                                                Utils.writeLog("[Caller] lteUseMode (0:not use, 1:outgoing only, 2:use all) : " + strLteMode, 1);
                                                Utils utilsLocal = new Utils(SmvMain.mContext);
                                                // Public Wi-Fi is tested before LTE, so when both
                                                // qualify, the Wi-Fi branch is the one taken; the
                                                // two branches open the chooser in the same way.
                                                if (strPublicWifiMode.equals("1") && utilsLocal.isAvailablePublicWifiCheck()) {
                                                    Utils.writeLog("[Caller] Public wifi outgoing call mode", 0);
                                                    SmvMain.m_nMakingCallType = -1;
                                                    // true is forwarded as
                                                    // active_autocaller_after_register. On this
                                                    // not-registered path, types 1 and 3 and option v
                                                    // pass true, while type 2 and option n pass false.
                                                    movetoChooseActivity(context, caller, true);
                                                    abortBroadcast();
                                                    setResultData(null);
                                                } else if (strLteMode.equals("1") && utilsLocal.isAvailableMVoipCheck()) {
                                                    Utils.writeLog("[Caller] mVoIP outgoing call mode", 0);
                                                    SmvMain.m_nMakingCallType = -1;
                                                    movetoChooseActivity(context, caller, true);
                                                    abortBroadcast();
                                                    setResultData(null);
                                                } else {
                                                    // No VoIP route is available: reset the type and let
                                                    // the mobile network place the call.
                                                    SmvMain.m_nMakingCallType = -1;
                                                    Utils.writeLog("[Caller] NEW_OUTGOING_CALL return! We Pro request VoIP Call but unregister now ", 0);
                                                    m_bCDMA = false;
                                                    setResultData(this.originalNumber);
                                                }
                                            }
                                        } else if (SmvMain.m_nMakingCallType == 3) {
                                            if (SmvMain.m_bRegister) {
                                                SmvMain.m_nMakingCallType = -1;
                                                // The same registration-type checks as type 1 decide
                                                // between unregistering, skipping VoIP and a direct
                                                // request.
                                                boolean is3gOrLteMobileNetworkConnected = new WifiUtils(SmvMain.mContext).is3gOrLteMobileNetworkConnected();
                                                if (SmvMain.m_nRegisterType == 3 && !is3gOrLteMobileNetworkConnected) {
                                                    AmcCommonManager.unRegister(SmvMain.mContext);
                                                } else if (SmvMain.m_nRegisterType == 1 && !this.spUser.getBoolean("setting_private_wifi_network", true)) {
                                                    Utils.writeLog("[Caller] VoIP call skip(Private network not use)", 1);
                                                    m_bCDMA = false;
                                                    setResultData(this.originalNumber);
                                                } else if (SmvMain.call_state == 0) {
                                                    // Direct VoIP request under the same idle rule as
                                                    // type 1.
                                                    requestCallVoIP(callLogNumber, caller, intent);
                                                } else {
                                                    Utils.writeLog("[Caller] Don't activate ChooseActivity because call state isn't IDLE !!!!", 3);
                                                    Message showToastMessage = new Message();
                                                    showToastMessage.what = 79;
                                                    showToastMessage.arg1 = R.string.CALL_LOG_FAIL_REASON_CANBENOTASSIGNED;
                                                    showToastMessage.arg2 = 1;
                                                    SmvMain.mMainHandler.sendMessage(showToastMessage);
                                                    SmvMain.mMainHandler.sendEmptyMessage(68);
                                                    abortBroadcast();
                                                    setResultData(null);
                                                }
                                            } else if (AmcCommonManager.bRemoteDialRequest) {
                                                SmvMain.m_nMakingCallType = -1;
                                                new Utils(SmvMain.mContext).showToastById(R.string.CALL_LOG_FAIL_REASON_REMOTE_DIALING, 1);
                                                abortBroadcast();
                                                setResultData(null);
                                            } else {
                                                String strPublicWifiMode = AmcCommonManager.getUserSp().getString("setting_public_wifi_network_use_mode", "0");
                                                String strLteMode = AmcCommonManager.getUserSp().getString("setting_lte_network_use_mode", DEFAULT_SETTING_LTE_NETWORK);
                                                Utils.writeLog("[Caller] publicWifiUseMode (0:not use, 1:outgoing only, 2:use all) : " + strPublicWifiMode, 1);
                                                Utils.writeLog("[Caller] lteUseMode (0:not use, 1:outgoing only, 2:use all) : " + strLteMode, 1);
                                                Utils utilsLocal = new Utils(SmvMain.mContext);
                                                // Public Wi-Fi first, then LTE, each opening the
                                                // chooser with activation after register.
                                                if (strPublicWifiMode.equals("1") && utilsLocal.isAvailablePublicWifiCheck()) {
                                                    Utils.writeLog("[Caller] Public wifi outgoing call mode", 0);
                                                    SmvMain.m_nMakingCallType = -1;
                                                    movetoChooseActivity(context, caller, true);
                                                    abortBroadcast();
                                                    setResultData(null);
                                                } else if (strLteMode.equals("1") && utilsLocal.isAvailableMVoipCheck()) {
                                                    Utils.writeLog("[Caller] mVoIP outgoing call mode", 0);
                                                    SmvMain.m_nMakingCallType = -1;
                                                    movetoChooseActivity(context, caller, true);
                                                    abortBroadcast();
                                                    setResultData(null);
                                                } else {
                                                    // Unlike type 1, the call is not passed on: a
                                                    // TYPE_VOIP_ONLY toast is shown and the native call
                                                    // is cancelled.
                                                    SmvMain.m_nMakingCallType = -1;
                                                    Utils.writeLog("[Caller] We VoIP Pro request voip_only, but not registered. show toast", 1);
                                                    new Utils(SmvMain.mContext).showToastById(R.string.TYPE_VOIP_ONLY, 1);
                                                    abortBroadcast();
                                                    setResultData(null);
                                                }
                                            }
                                        } else if (SmvMain.m_nMakingCallType == 2) {
                                            // Type 2 resets first, so the type is cleared on every
                                            // sub-path, including those that end in MVS or DISA.
                                            SmvMain.m_nMakingCallType = -1;
                                            if (SmvMain.m_bRegister) {
                                                boolean is3gOrLteMobileNetworkConnected = new WifiUtils(SmvMain.mContext).is3gOrLteMobileNetworkConnected();
                                                // Same registration-type checks as types 1 and 3.
                                                if (SmvMain.m_nRegisterType == 3 && !is3gOrLteMobileNetworkConnected) {
                                                    AmcCommonManager.unRegister(SmvMain.mContext);
                                                } else if (SmvMain.m_nRegisterType == 1 && !this.spUser.getBoolean("setting_private_wifi_network", true)) {
                                                    Utils.writeLog("[Caller] VoIP call skip(Private network not use)", 1);
                                                    m_bCDMA = false;
                                                    setResultData(this.originalNumber);
                                                } else {
                                                    if (SmvMain.call_state == 0) {
                                                        Utils.writeLog("[Caller] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
                                                        // The four_digit flag comes from a fresh
                                                        // CustomSecureSharedPreference opened with mode 0,
                                                        // not from spSecureManager. When it is on, the
                                                        // length of the request number decides between a
                                                        // direct call and the chooser.
                                                        if (CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, 0).getBoolean("four_digit", false)) {
                                                            // Example: if getRequestCallNumber turns
                                                            // callLogNumber into 1234, the length is 4 and
                                                            // fourDigitDirectCall places it; a result such as
                                                            // 12345 has length 5 and opens the chooser.
                                                            if (AmcCommonManager.getRequestCallNumber(SmvMain.mContext, callLogNumber).length() == 4) {
                                                                fourDigitDirectCall(callLogNumber);
                                                            } else {
                                                                movetoChooseActivity(context, caller, false);
                                                            }
                                                        } else {
                                                            movetoChooseActivity(context, caller, false);
                                                        }
                                                    } else {
                                                        // Busy: the same failure message pair as the other
                                                        // branches is sent to the main handler, but here the
                                                        // abort comes after the if-else.
                                                        Utils.writeLog("[Caller] Don't activate ChooseActivity because call state isn't IDLE !!!!", 3);
                                                        Message showToastMessage = new Message();
                                                        showToastMessage.what = 79;
                                                        showToastMessage.arg1 = R.string.CALL_LOG_FAIL_REASON_CANBENOTASSIGNED;
                                                        showToastMessage.arg2 = 1;
                                                        SmvMain.mMainHandler.sendMessage(showToastMessage);
                                                        SmvMain.mMainHandler.sendEmptyMessage(68);
                                                    }
                                                    // Reached after a direct call, the chooser or the
                                                    // busy message alike, so on this registered path the
                                                    // native call is always cancelled.
                                                    abortBroadcast();
                                                    setResultData(null);
                                                }
                                            } else if (AmcCommonManager.bRemoteDialRequest) {
                                                // m_nMakingCallType was already reset above, so this
                                                // branch only shows the toast and cancels.
                                                new Utils(SmvMain.mContext).showToastById(R.string.CALL_LOG_FAIL_REASON_REMOTE_DIALING, 1);
                                                abortBroadcast();
                                                setResultData(null);
                                            } else {
                                                Utils utilsLocal = new Utils(SmvMain.mContext);
                                                String strPublicWifiMode = AmcCommonManager.getUserSp().getString("setting_public_wifi_network_use_mode", "0");
                                                String strLteMode = AmcCommonManager.getUserSp().getString("setting_lte_network_use_mode", DEFAULT_SETTING_LTE_NETWORK);
                                                Utils.writeLog("[Caller] publicWifiUseMode (0:not use, 1:outgoing only, 2:use all) : " + strPublicWifiMode, 1);
                                                Utils.writeLog("[Caller] lteUseMode (0:not use, 1:outgoing only, 2:use all) : " + strLteMode, 1);
                                                // Same mode checks as type 1, but the chooser
                                                // receives false for activation after register.
                                                if (strPublicWifiMode.equals("1") && utilsLocal.isAvailablePublicWifiCheck()) {
                                                    Utils.writeLog("[Caller] Public wifi outgoing call mode", 0);
                                                    movetoChooseActivity(context, caller, false);
                                                    abortBroadcast();
                                                    setResultData(null);
                                                } else if (strLteMode.equals("1") && utilsLocal.isAvailableMVoipCheck()) {
                                                    Utils.writeLog("[Caller] mVoIP outgoing call mode", 0);
                                                    movetoChooseActivity(context, caller, false);
                                                    abortBroadcast();
                                                    setResultData(null);
                                                } else {
                                                    // No public Wi-Fi or LTE route. MVS is tried when
                                                    // SmvMain.bDisaOn is false, and the following
                                                    // else-if handles the case where it is true.
                                                    Utils.writeLog("[Caller] Public wifi / mVoIP outgoing call not use", 2);
                                                    if (!SmvMain.bDisaOn) {
                                                        // Both addresses default to empty and mvs_enable to
                                                        // false, so unset manager settings lead to the
                                                        // logging else and a pass-through.
                                                        String strMvsIp = this.spSecureManager.getString("mvs_ip", "");
                                                        String strMvsPubIp = this.spSecureManager.getString("mvs_pub_ip", "");
                                                        boolean isMvsEnable = this.spSecureManager.getBoolean("mvs_enable", false);
                                                        String strMyPhoneNumber = this.spUser.getString("my_phonenumber", "");
                                                        // Three things are needed: MVS enabled, at least one
                                                        // of mvs_ip and mvs_pub_ip set, and my_phonenumber
                                                        // set. Example: enabled, mvs_ip empty, mvs_pub_ip
                                                        // set and number set enters the branch; enabled with
                                                        // both addresses empty does not.
                                                        if (isMvsEnable && (!strMvsIp.equals("") || !strMvsPubIp.equals("")) && !strMyPhoneNumber.equals("")) {
                                                            // The callee is stored in SmvMain, and the call text
                                                            // and notification are updated before mvs_option is
                                                            // read. They therefore change even when the option
                                                            // then passes the call to the mobile network.
                                                            SmvMain.strCalleeNumber = caller;
                                                            AmcCommonManager.onCallText(10002, null, 0, 0);
                                                            SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, null, 0, 0);
                                                            Utils.writeLog("[Caller] SmvMain.mvsPrefFileName : " + SmvMain.mvsPrefFileName, 1);
                                                            // Re-read with MODE_MULTI_PROCESS on each broadcast.
                                                            // mvs_option selects cdma, normal or Remote Dial;
                                                            // any other value passes the call through.
                                                            this.spMvs = context.getSharedPreferences(SmvMain.mvsPrefFileName, Context.MODE_MULTI_PROCESS);
                                                            String mvsOption;
                                                            if (this.spMvs == null) {
                                                                mvsOption = "normal";
                                                            } else {
                                                                mvsOption = this.spMvs.getString("mvs_option", "normal");
                                                            }
                                                            // cdma: the original number goes to the mobile
                                                            // network.
                                                            if (mvsOption.equals("cdma")) {
                                                                Utils.writeLog("[Caller] ---- MVS_Option : [CMDA] ----", 0);
                                                                m_bCDMA = false;
                                                                setResultData(this.originalNumber);
                                                            } else if (mvsOption.equals("normal")) {
                                                                Utils.writeLog("[Caller] ---- MVS_Option : [Normal] ----", 0);
                                                                // normal: when idle, bMvsOn is set true and the
                                                                // chooser opens without activation after register.
                                                                // When busy, the main handler gets the failure
                                                                // messages. Both cases then cancel the native call.
                                                                if (SmvMain.call_state == 0) {
                                                                    if (strMyPhoneNumber.equals("")) {
                                                                        Utils.writeLog("[Caller] UserPrefernce PhoneNumber is null !!!!", 3);
                                                                        m_bCDMA = false;
                                                                        setResultData(this.originalNumber);
                                                                        return;
                                                                    }
                                                                    SmvMain.bMvsOn = true;
                                                                    movetoChooseActivity(context, caller, false);
                                                                } else {
                                                                    Utils.writeLog("[Caller] Don't activate ChooseActivity because call state isn't IDLE !!!!", 3);
                                                                    Message showToastMessage = new Message();
                                                                    showToastMessage.what = 79;
                                                                    showToastMessage.arg1 = R.string.CALL_LOG_FAIL_REASON_CANBENOTASSIGNED;
                                                                    showToastMessage.arg2 = 1;
                                                                    SmvMain.mMainHandler.sendMessage(showToastMessage);
                                                                    SmvMain.mMainHandler.sendEmptyMessage(68);
                                                                }
                                                                // Cancels in both the idle and busy cases, like the
                                                                // registered type 2 path.
                                                                abortBroadcast();
                                                                setResultData(null);
                                                            } else if (mvsOption.equals("Remote Dial")) {
                                                                // Remote Dial hands the call to
                                                                // AmcCommonManager.mvsClient through
                                                                // requestClickToDial instead of dialing locally.
                                                                Utils.writeLog("[Caller] ---- Remote Dial_Option : [Remote Dial] ----", 0);
                                                                // With neither mobile data nor Wi-Fi connected,
                                                                // DialogActivity opens with network_check set, and
                                                                // the call is cancelled.
                                                                boolean mobileConnected = ((ConnectivityManager) SmvMain.mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
                                                                // Wi-Fi state comes from WifiUtils and mobile state
                                                                // from
                                                                // ConnectivityManager.getNetworkInfo(TYPE_MOBILE).
                                                                // Either one connected continues to click-to-dial.
                                                                boolean wifiConnected = new WifiUtils(SmvMain.mContext).isConnected();
                                                                Utils.writeLog("[Caller] Mobile Connected state : " + mobileConnected, 1);
                                                                Utils.writeLog("[Caller] Wifi Connected state : " + wifiConnected, 1);
                                                                if (!mobileConnected && !wifiConnected) {
                                                                    Utils.writeLog("[Caller] #### Network is Disconnected ####", 3);
                                                                    try {
                                                                        Intent intentPout = AmcCommonManager.createIntent(DialogActivity.class);
                                                                        intentPout.putExtra("network_check", true);
                                                                        intentPout.putExtra("number", caller);
                                                                        context.startActivity(intentPout);
                                                                    } catch (Exception e) {
                                                                        // A failure to start the dialog is only logged; the
                                                                        // call is still cancelled below.
                                                                        Utils.writeLog("[Caller] Error on Toast (reason : " + e.toString() + ")", 3);
                                                                        e.printStackTrace();
                                                                    }
                                                                    abortBroadcast();
                                                                    setResultData(null);
                                                                } else {
                                                                    // The SIP id and auth password come from the manager
                                                                    // preferences and go unchanged to
                                                                    // requestClickToDial. The MVS client is initialised
                                                                    // on demand when it is absent or not yet
                                                                    // initialised, and the outcome is stored in
                                                                    // SmvMain.bMvsInit.
                                                                    String strSipId = this.spSecureManager.getString("sip_id", "");
                                                                    String strSipAuthPwd = this.spSecureManager.getString("sip_authpwd", "");
                                                                    if (AmcCommonManager.mvsClient == null || !SmvMain.bMvsInit) {
                                                                        SmvMain.bMvsInit = SmvMain.rs.InitMVSClient();
                                                                    }
                                                                    Utils.writeLog("[Caller] ---- Cilck To Dial ----", 3);
                                                                    Utils.writeLog("[Caller] MVS ENABLE : " + isMvsEnable, 1);
                                                                    Utils.writeLog("[Caller] MVS Initialize : " + SmvMain.bMvsInit, 1);
                                                                    // Without a phone number or an initialised MVS
                                                                    // client, the call falls back to the mobile network.
                                                                    if (strMyPhoneNumber.equals("") || !SmvMain.bMvsInit) {
                                                                        m_bCDMA = false;
                                                                        setResultData(this.originalNumber);
                                                                    } else {
                                                                        // The request number comes from
                                                                        // getRequestCallNumber(caller).
                                                                        // nMVS_ClickToDdial_Count is zeroed and
                                                                        // bRemoteDialRequest set true, so later calls made
                                                                        // while not registered show REMOTE_DIALING and are
                                                                        // cancelled for as long as it stays true.
                                                                        String setCallerId = AmcCommonManager.getRequestCallNumber(SmvMain.mContext, caller);
                                                                        AmcCommonManager.nMVS_ClickToDdial_Count = 0;
                                                                        AmcCommonManager.bRemoteDialRequest = true;
                                                                        AmcCommonManager.mvsClient.requestClickToDial(strMyPhoneNumber, strSipId, strSipAuthPwd, setCallerId);
                                                                        // An outgoing CallSession and Connection2 pair is
                                                                        // built to write a call-log entry. The two are
                                                                        // linked both ways, the address is set to caller,
                                                                        // and callTime is set to now.
                                                                        CallSession call = new CallSession();
                                                                        Connection2 peer = new Connection2();
                                                                        call.setPeer(peer);
                                                                        peer.setCall(call);
                                                                        peer.setAddress(caller, caller);
                                                                        peer.setIncoming(false);
                                                                        peer.callTime = System.currentTimeMillis();
                                                                        call.timestamp = 0;
                                                                        // The session timestamp is set to 0 just before and
                                                                        // passed to saveCallLog, while the peer keeps the
                                                                        // real callTime.
                                                                        peer.saveCallLog(call.timestamp);
                                                                        // bRemoteDialWait is set true before DialogActivity
                                                                        // opens with the number and the native call is
                                                                        // cancelled.
                                                                        SmvMain.bRemoteDialWait = true;
                                                                        // With m_bUltari on, the callee and the callTime
                                                                        // just recorded go to addPcidTimeInfo, so it uses
                                                                        // the same time as the log entry.
                                                                        if (AmcCommonManager.m_bUltari) {
                                                                            Utils.writeLog("[AmcCommonManager] addPcidTimeInfo in onReceive ", 1);
                                                                            Utils.addPcidTimeInfo(caller, peer.callTime);
                                                                        }
                                                                        Intent intentPout = AmcCommonManager.createIntent(DialogActivity.class);
                                                                        intentPout.putExtra("number", caller);
                                                                        context.startActivity(intentPout);
                                                                        abortBroadcast();
                                                                        setResultData(null);
                                                                    }
                                                                }
                                                            } else {
                                                                // Any other mvs_option value passes the call
                                                                // through.
                                                                m_bCDMA = false;
                                                                setResultData(this.originalNumber);
                                                            }
                                                        } else {
                                                            // MVS not usable: the three deciding values are
                                                            // logged and the call goes to the mobile network.
                                                            Utils.writeLog("[Caller] MvsEnable : " + isMvsEnable, 1);
                                                            Utils.writeLog("[Caller] strMvsIp : " + strMvsIp, 1);
                                                            Utils.writeLog("[Caller] strMvsPubIp : " + strMvsPubIp, 1);
                                                            m_bCDMA = false;
                                                            setResultData(this.originalNumber);
                                                        }
                                                    } else if (SmvMain.bDisaOn) {
                                                        // DISA active: the call text and notification are
                                                        // updated as in the MVS branch, then the MVS file is
                                                        // read again for disa_option.
                                                        AmcCommonManager.onCallText(10002, null, 0, 0);
                                                        SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, null, 0, 0);
                                                        Utils.writeLog("[Caller] SmvMain.mvsPrefFileName : " + SmvMain.mvsPrefFileName, 1);
                                                        this.spMvs = context.getSharedPreferences(SmvMain.mvsPrefFileName, Context.MODE_MULTI_PROCESS);
                                                        String disaOption;
                                                        // A null file gives n, which matches none of cdma,
                                                        // normal or disa and ends in the final else. A
                                                        // missing key gives normal instead.
                                                        if (this.spMvs == null) {
                                                            disaOption = "n";
                                                        } else {
                                                            disaOption = this.spMvs.getString("disa_option", "normal");
                                                        }
                                                        Utils.writeLog("[Caller] DISA Option = " + disaOption, 1);
                                                        // cdma: pass through, and clear both the stored
                                                        // callee and bDisaOn, ending DISA for this call.
                                                        if (disaOption.equals("cdma")) {
                                                            Utils.writeLog("[Caller] ---- DISA_Option : [CDMA] ----", 0);
                                                            m_bCDMA = false;
                                                            setResultData(this.originalNumber);
                                                            SmvMain.strCalleeNumber = null;
                                                            SmvMain.bDisaOn = false;
                                                        } else if (disaOption.equals("normal")) {
                                                            Utils.writeLog("[Caller] ---- DISA_Option : [Normal] ----", 0);
                                                            // normal: DisaActivity gets SmvMain.strCalleeNumber
                                                            // rather than caller, and this branch does not set
                                                            // it. bDisaOn is cleared only when the activity
                                                            // starts, so it stays true when the state is busy.
                                                            if (SmvMain.call_state == 0) {
                                                                Intent intentPout = AmcCommonManager.createIntent(DisaActivity.class);
                                                                intentPout.putExtra("number", SmvMain.strCalleeNumber);
                                                                // DisaActivity receives an empty external prefix,
                                                                // unlike the chooser, which receives auto_prefix1.
                                                                intentPout.putExtra("external", "");
                                                                context.startActivity(intentPout);
                                                                SmvMain.bDisaOn = false;
                                                            } else {
                                                                Utils.writeLog("[Caller] Don't activate ChooseActivity because call state isn't IDLE !!!!", 3);
                                                                Message showToastMessage = new Message();
                                                                showToastMessage.what = 79;
                                                                showToastMessage.arg1 = R.string.CALL_LOG_FAIL_REASON_CANBENOTASSIGNED;
                                                                showToastMessage.arg2 = 1;
                                                                SmvMain.mMainHandler.sendMessage(showToastMessage);
                                                                SmvMain.mMainHandler.sendEmptyMessage(68);
                                                            }
                                                            abortBroadcast();
                                                            setResultData(null);
                                                        } else if (disaOption.equals("disa")) {
                                                            // disa: the dialed number is replaced by disa_number
                                                            // from the manager settings. The broadcast is not
                                                            // aborted, so later receivers and the native dialer
                                                            // see the DISA number. An empty disa_number shows
                                                            // DISA_EMPTY and cancels the call.
                                                            Utils.writeLog("[Caller] ---- DISA_Option : [DISA] ----", 0);
                                                            String disaNumber = this.spSecureManager.getString("disa_number", "");
                                                            if (!disaNumber.equals("")) {
                                                                SmvMain.strCalleeNumber = null;
                                                                SmvMain.bDisaOn = false;
                                                                setResultData(disaNumber);
                                                            } else {
                                                                new Utils(SmvMain.mContext).showToastById(R.string.DISA_EMPTY, 1);
                                                                SmvMain.strCalleeNumber = null;
                                                                SmvMain.bDisaOn = false;
                                                                abortBroadcast();
                                                                setResultData(null);
                                                            }
                                                        } else {
                                                            // Any other option passes the original number and
                                                            // clears the callee, but leaves bDisaOn unchanged.
                                                            m_bCDMA = false;
                                                            setResultData(this.originalNumber);
                                                            SmvMain.strCalleeNumber = null;
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // No forced type: the user's call_option decides. c
                                            // passes through, v routes like type 1 and n like type
                                            // 2. Any other value matches no branch, so no result
                                            // is set and the number goes on as received.
                                            String callOption = this.spUser.getString("call_option", DEFAULT_CALL_OPTION);
                                            Utils.writeLog("[Caller] ---- call_option : " + callOption + "----", 0);
                                            if (callOption.equals("c")) {
                                                Utils.writeLog("[Caller] NEW_OUTGOING_CALL return! Call option is prior mobile", 1);
                                                m_bCDMA = false;
                                                setResultData(this.originalNumber);
                                            } else if (callOption.equals("v")) {
                                                // Option v repeats the type 1 steps, resetting
                                                // m_nMakingCallType only inside its sub-branches.
                                                if (SmvMain.m_bRegister) {
                                                    SmvMain.m_nMakingCallType = -1;
                                                    boolean is3gOrLteMobileNetworkConnected = new WifiUtils(SmvMain.mContext).is3gOrLteMobileNetworkConnected();
                                                    // Registration type 3 without 3G or LTE unregisters
                                                    // and leaves the result untouched, as in type 1.
                                                    if (SmvMain.m_nRegisterType == 3 && !is3gOrLteMobileNetworkConnected) {
                                                        AmcCommonManager.unRegister(SmvMain.mContext);
                                                    } else if (SmvMain.m_nRegisterType == 1 && !this.spUser.getBoolean("setting_private_wifi_network", true)) {
                                                        Utils.writeLog("[Caller] VoIP call skip(Private network not use)", 1);
                                                        m_bCDMA = false;
                                                        setResultData(this.originalNumber);
                                                    } else if (SmvMain.call_state == 0) {
                                                        // Direct VoIP request when idle; requestCallVoIP
                                                        // aborts and cancels on its own.
                                                        requestCallVoIP(callLogNumber, caller, intent);
                                                    } else {
                                                        Utils.writeLog("[Caller] Don't activate ChooseActivity because call state isn't IDLE !!!!", 3);
                                                        Message showToastMessage = new Message();
                                                        showToastMessage.what = 79;
                                                        showToastMessage.arg1 = R.string.CALL_LOG_FAIL_REASON_CANBENOTASSIGNED;
                                                        showToastMessage.arg2 = 1;
                                                        SmvMain.mMainHandler.sendMessage(showToastMessage);
                                                        SmvMain.mMainHandler.sendEmptyMessage(68);
                                                        abortBroadcast();
                                                        setResultData(null);
                                                    }
                                                } else if (AmcCommonManager.bRemoteDialRequest) {
                                                    // Pending remote dial blocks this call with a toast,
                                                    // as in type 1.
                                                    SmvMain.m_nMakingCallType = -1;
                                                    new Utils(SmvMain.mContext).showToastById(R.string.CALL_LOG_FAIL_REASON_REMOTE_DIALING, 1);
                                                    abortBroadcast();
                                                    setResultData(null);
                                                } else {
                                                    String strPublicWifiMode = AmcCommonManager.getUserSp().getString("setting_public_wifi_network_use_mode", "0");
                                                    String strLteMode = AmcCommonManager.getUserSp().getString("setting_lte_network_use_mode", DEFAULT_SETTING_LTE_NETWORK);
                                                    Utils.writeLog("[Caller] publicWifiUseMode (0:not use, 1:outgoing only, 2:use all) : " + strPublicWifiMode, 1);
                                                    Utils.writeLog("[Caller] lteUseMode (0:not use, 1:outgoing only, 2:use all) : " + strLteMode, 1);
                                                    Utils utilsLocal = new Utils(SmvMain.mContext);
                                                    // Public Wi-Fi, then LTE, each opening the chooser
                                                    // with true for activation after register.
                                                    if (strPublicWifiMode.equals("1") && utilsLocal.isAvailablePublicWifiCheck()) {
                                                        Utils.writeLog("[Caller] Public wifi outgoing call mode", 0);
                                                        SmvMain.m_nMakingCallType = -1;
                                                        movetoChooseActivity(context, caller, true);
                                                        abortBroadcast();
                                                        setResultData(null);
                                                    } else if (strLteMode.equals("1") && utilsLocal.isAvailableMVoipCheck()) {
                                                        Utils.writeLog("[Caller] mVoIP outgoing call mode", 0);
                                                        SmvMain.m_nMakingCallType = -1;
                                                        movetoChooseActivity(context, caller, true);
                                                        abortBroadcast();
                                                        setResultData(null);
                                                    } else {
                                                        // No VoIP route: the original number goes to the
                                                        // mobile network, as in type 1.
                                                        SmvMain.m_nMakingCallType = -1;
                                                        Utils.writeLog("[Caller] NEW_OUTGOING_CALL return! unregister now", 1);
                                                        m_bCDMA = false;
                                                        setResultData(this.originalNumber);
                                                    }
                                                }
                                            } else if (callOption.equals("n")) {
                                                // Option n repeats the type 2 steps, including the
                                                // four-digit direct call and the MVS and DISA
                                                // fallbacks.
                                                SmvMain.m_nMakingCallType = -1;
                                                if (SmvMain.m_bRegister) {
                                                    boolean is3gOrLteMobileNetworkConnected = new WifiUtils(SmvMain.mContext).is3gOrLteMobileNetworkConnected();
                                                    if (SmvMain.m_nRegisterType == 3 && !is3gOrLteMobileNetworkConnected) {
                                                        AmcCommonManager.unRegister(SmvMain.mContext);
                                                    } else if (SmvMain.m_nRegisterType == 1 && !this.spUser.getBoolean("setting_private_wifi_network", true)) {
                                                        Utils.writeLog("[Caller] VoIP call skip(Private network not use)", 1);
                                                        m_bCDMA = false;
                                                        setResultData(this.originalNumber);
                                                    } else {
                                                        if (SmvMain.call_state == 0) {
                                                            Utils.writeLog("[Caller] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
                                                            // The four_digit flag is again read from a fresh
                                                            // preference with mode 0.
                                                            if (CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, 0).getBoolean("four_digit", false)) {
                                                                if (AmcCommonManager.getRequestCallNumber(SmvMain.mContext, callLogNumber).length() == 4) {
                                                                    fourDigitDirectCall(callLogNumber);
                                                                } else {
                                                                    movetoChooseActivity(context, caller, false);
                                                                }
                                                            } else {
                                                                movetoChooseActivity(context, caller, false);
                                                            }
                                                        } else {
                                                            Utils.writeLog("[Caller] Don't activate ChooseActivity because call state isn't IDLE !!!!", 3);
                                                            Message showToastMessage = new Message();
                                                            showToastMessage.what = 79;
                                                            showToastMessage.arg1 = R.string.CALL_LOG_FAIL_REASON_CANBENOTASSIGNED;
                                                            showToastMessage.arg2 = 1;
                                                            SmvMain.mMainHandler.sendMessage(showToastMessage);
                                                            SmvMain.mMainHandler.sendEmptyMessage(68);
                                                        }
                                                        // As in type 2, the direct call, the chooser and the
                                                        // busy message all end with the native call
                                                        // cancelled.
                                                        abortBroadcast();
                                                        setResultData(null);
                                                    }
                                                } else if (AmcCommonManager.bRemoteDialRequest) {
                                                    // Not registered with a remote dial pending: toast
                                                    // and cancel.
                                                    new Utils(SmvMain.mContext).showToastById(R.string.CALL_LOG_FAIL_REASON_REMOTE_DIALING, 1);
                                                    abortBroadcast();
                                                    setResultData(null);
                                                } else {
                                                    Utils utilsLocal = new Utils(SmvMain.mContext);
                                                    String strPublicWifiMode = AmcCommonManager.getUserSp().getString("setting_public_wifi_network_use_mode", "0");
                                                    String strLteMode = AmcCommonManager.getUserSp().getString("setting_lte_network_use_mode", DEFAULT_SETTING_LTE_NETWORK);
                                                    Utils.writeLog("[Caller] publicWifiUseMode (0:not use, 1:outgoing only, 2:use all) : " + strPublicWifiMode, 1);
                                                    Utils.writeLog("[Caller] lteUseMode (0:not use, 1:outgoing only, 2:use all) : " + strLteMode, 1);
                                                    // Same mode checks as type 2; the chooser receives
                                                    // false.
                                                    if (strPublicWifiMode.equals("1") && utilsLocal.isAvailablePublicWifiCheck()) {
                                                        Utils.writeLog("[Caller] Public wifi outgoing call mode", 0);
                                                        movetoChooseActivity(context, caller, false);
                                                        abortBroadcast();
                                                        setResultData(null);
                                                    } else if (strLteMode.equals("1") && utilsLocal.isAvailableMVoipCheck()) {
                                                        Utils.writeLog("[Caller] mVoIP outgoing call mode", 0);
                                                        movetoChooseActivity(context, caller, false);
                                                        abortBroadcast();
                                                        setResultData(null);
                                                    } else {
                                                        Utils.writeLog("[Caller] Public wifi / mVoIP outgoing call not use", 2);
                                                        if (!SmvMain.bDisaOn) {
                                                            String strMvsIp = this.spSecureManager.getString("mvs_ip", "");
                                                            String strMvsPubIp = this.spSecureManager.getString("mvs_pub_ip", "");
                                                            boolean isMvsEnable = this.spSecureManager.getBoolean("mvs_enable", false);
                                                            String strMyPhoneNumber = this.spUser.getString("my_phonenumber", "");
                                                            // Same three MVS requirements as in the type 2 copy:
                                                            // enabled flag, one address and the user's own
                                                            // number.
                                                            if (isMvsEnable && (!strMvsIp.equals("") || !strMvsPubIp.equals("")) && !strMyPhoneNumber.equals("")) {
                                                                SmvMain.strCalleeNumber = caller;
                                                                AmcCommonManager.onCallText(10002, null, 0, 0);
                                                                SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, null, 0, 0);
                                                                Utils.writeLog("[Caller] SmvMain.mvsPrefFileName : " + SmvMain.mvsPrefFileName, 1);
                                                                // mvs_option is read fresh here too, with normal
                                                                // used when the file load is null.
                                                                this.spMvs = context.getSharedPreferences(SmvMain.mvsPrefFileName, Context.MODE_MULTI_PROCESS);
                                                                String mvsOption;
                                                                if (this.spMvs == null) {
                                                                    mvsOption = "normal";
                                                                } else {
                                                                    mvsOption = this.spMvs.getString("mvs_option", "normal");
                                                                }
                                                                if (mvsOption.equals("cdma")) {
                                                                    Utils.writeLog("[Caller] ---- MVS_Option : [CMDA] ----", 0);
                                                                    m_bCDMA = false;
                                                                    setResultData(this.originalNumber);
                                                                } else if (mvsOption.equals("normal")) {
                                                                    Utils.writeLog("[Caller] ---- MVS_Option : [Normal] ----", 0);
                                                                    if (SmvMain.call_state == 0) {
                                                                        if (strMyPhoneNumber.equals("")) {
                                                                            Utils.writeLog("[Caller] UserPrefernce PhoneNumber is null !!!!", 3);
                                                                            m_bCDMA = false;
                                                                            setResultData(this.originalNumber);
                                                                            return;
                                                                        }
                                                                        SmvMain.bMvsOn = true;
                                                                        movetoChooseActivity(context, caller, false);
                                                                    } else {
                                                                        Utils.writeLog("[Caller] Don't activate ChooseActivity because call state isn't IDLE !!!!", 3);
                                                                        Message showToastMessage = new Message();
                                                                        showToastMessage.what = 79;
                                                                        showToastMessage.arg1 = R.string.CALL_LOG_FAIL_REASON_CANBENOTASSIGNED;
                                                                        showToastMessage.arg2 = 1;
                                                                        SmvMain.mMainHandler.sendMessage(showToastMessage);
                                                                        SmvMain.mMainHandler.sendEmptyMessage(68);
                                                                    }
                                                                    abortBroadcast();
                                                                    setResultData(null);
                                                                } else if (mvsOption.equals("Remote Dial")) {
                                                                    Utils.writeLog("[Caller] ---- Remote Dial_Option : [Remote Dial] ----", 0);
                                                                    // Network test as in the type 2 copy; with neither
                                                                    // connection, DialogActivity opens with
                                                                    // network_check and the call is cancelled.
                                                                    boolean mobileConnected = ((ConnectivityManager) SmvMain.mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
                                                                    boolean wifiConnected = new WifiUtils(SmvMain.mContext).isConnected();
                                                                    Utils.writeLog("[Caller] Mobile Connected state : " + mobileConnected, 1);
                                                                    Utils.writeLog("[Caller] Wifi Connected state : " + wifiConnected, 1);
                                                                    if (!mobileConnected && !wifiConnected) {
                                                                        Utils.writeLog("[Caller] #### Network is Disconnected ####", 3);
                                                                        try {
                                                                            Intent intentPout = AmcCommonManager.createIntent(DialogActivity.class);
                                                                            intentPout.putExtra("network_check", true);
                                                                            intentPout.putExtra("number", caller);
                                                                            context.startActivity(intentPout);
                                                                        } catch (Exception e) {
                                                                            Utils.writeLog("[Caller] Error on Toast (reason : " + e.toString() + ")", 3);
                                                                            e.printStackTrace();
                                                                        }
                                                                        abortBroadcast();
                                                                        setResultData(null);
                                                                    } else {
                                                                        String strSipId = this.spSecureManager.getString("sip_id", "");
                                                                        String strSipAuthPwd = this.spSecureManager.getString("sip_authpwd", "");
                                                                        // The MVS client is initialised on demand, and the
                                                                        // result is stored in SmvMain.bMvsInit.
                                                                        if (AmcCommonManager.mvsClient == null || !SmvMain.bMvsInit) {
                                                                            SmvMain.bMvsInit = SmvMain.rs.InitMVSClient();
                                                                        }
                                                                        Utils.writeLog("[Caller] ---- Cilck To Dial ----", 3);
                                                                        Utils.writeLog("[Caller] MVS ENABLE : " + isMvsEnable, 1);
                                                                        Utils.writeLog("[Caller] MVS Initialize : " + SmvMain.bMvsInit, 1);
                                                                        if (strMyPhoneNumber.equals("") || !SmvMain.bMvsInit) {
                                                                            m_bCDMA = false;
                                                                            setResultData(this.originalNumber);
                                                                        } else {
                                                                            // Same click-to-dial request, counter reset and
                                                                            // bRemoteDialRequest flag as the type 2 copy.
                                                                            String setCallerId = AmcCommonManager.getRequestCallNumber(SmvMain.mContext, caller);
                                                                            AmcCommonManager.nMVS_ClickToDdial_Count = 0;
                                                                            AmcCommonManager.bRemoteDialRequest = true;
                                                                            AmcCommonManager.mvsClient.requestClickToDial(strMyPhoneNumber, strSipId, strSipAuthPwd, setCallerId);
                                                                            // Call-log entry built the same way, with session
                                                                            // timestamp 0 and the real callTime kept on the
                                                                            // peer.
                                                                            CallSession call = new CallSession();
                                                                            Connection2 peer = new Connection2();
                                                                            call.setPeer(peer);
                                                                            peer.setCall(call);
                                                                            peer.setAddress(caller, caller);
                                                                            peer.setIncoming(false);
                                                                            peer.callTime = System.currentTimeMillis();
                                                                            call.timestamp = 0;
                                                                            peer.saveCallLog(call.timestamp);
                                                                            SmvMain.bRemoteDialWait = true;
                                                                            if (AmcCommonManager.m_bUltari) {
                                                                                Utils.writeLog("[AmcCommonManager] addPcidTimeInfo in setCallConnectionAddCallId ", 1);
                                                                                Utils.addPcidTimeInfo(caller, peer.callTime);
                                                                            }
                                                                            // DialogActivity shows the number and the native
                                                                            // call is cancelled.
                                                                            Intent intentPout = AmcCommonManager.createIntent(DialogActivity.class);
                                                                            intentPout.putExtra("number", caller);
                                                                            context.startActivity(intentPout);
                                                                            abortBroadcast();
                                                                            setResultData(null);
                                                                        }
                                                                    }
                                                                } else {
                                                                    // Unknown mvs_option: pass through.
                                                                    m_bCDMA = false;
                                                                    setResultData(this.originalNumber);
                                                                }
                                                            } else {
                                                                Utils.writeLog("[Caller] MvsEnable : " + isMvsEnable, 1);
                                                                Utils.writeLog("[Caller] strMvsIp : " + strMvsIp, 1);
                                                                Utils.writeLog("[Caller] strMvsPubIp : " + strMvsPubIp, 1);
                                                                // MVS not usable: log the deciding values and pass
                                                                // through.
                                                                m_bCDMA = false;
                                                                setResultData(this.originalNumber);
                                                            }
                                                        } else if (SmvMain.bDisaOn) {
                                                            // DISA handling identical to the type 2 copy,
                                                            // including the null-file fallback to n.
                                                            AmcCommonManager.onCallText(10002, null, 0, 0);
                                                            SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, null, 0, 0);
                                                            Utils.writeLog("[Caller] SmvMain.mvsPrefFileName : " + SmvMain.mvsPrefFileName, 1);
                                                            this.spMvs = context.getSharedPreferences(SmvMain.mvsPrefFileName, Context.MODE_MULTI_PROCESS);
                                                            String disaOption;
                                                            if (this.spMvs == null) {
                                                                disaOption = "n";
                                                            } else {
                                                                disaOption = this.spMvs.getString("disa_option", "normal");
                                                            }
                                                            Utils.writeLog("[Caller] DISA Option = " + disaOption, 1);
                                                            if (disaOption.equals("cdma")) {
                                                                Utils.writeLog("[Caller] ---- DISA_Option : [CDMA] ----", 0);
                                                                // cdma ends DISA and passes the original number.
                                                                m_bCDMA = false;
                                                                setResultData(this.originalNumber);
                                                                SmvMain.strCalleeNumber = null;
                                                                SmvMain.bDisaOn = false;
                                                            } else if (disaOption.equals("normal")) {
                                                                Utils.writeLog("[Caller] ---- DISA_Option : [Normal] ----", 0);
                                                                // normal starts DisaActivity with the stored callee
                                                                // when idle, and cancels either way.
                                                                if (SmvMain.call_state == 0) {
                                                                    Intent intentPout = AmcCommonManager.createIntent(DisaActivity.class);
                                                                    intentPout.putExtra("number", SmvMain.strCalleeNumber);
                                                                    intentPout.putExtra("external", "");
                                                                    context.startActivity(intentPout);
                                                                    SmvMain.bDisaOn = false;
                                                                } else {
                                                                    Utils.writeLog("[Caller] Don't activate ChooseActivity because call state isn't IDLE !!!!", 3);
                                                                    Message showToastMessage = new Message();
                                                                    showToastMessage.what = 79;
                                                                    showToastMessage.arg1 = R.string.CALL_LOG_FAIL_REASON_CANBENOTASSIGNED;
                                                                    showToastMessage.arg2 = 1;
                                                                    SmvMain.mMainHandler.sendMessage(showToastMessage);
                                                                    SmvMain.mMainHandler.sendEmptyMessage(68);
                                                                }
                                                                abortBroadcast();
                                                                setResultData(null);
                                                            } else if (disaOption.equals("disa")) {
                                                                Utils.writeLog("[Caller] ---- DISA_Option : [DISA] ----", 0);
                                                                // disa swaps in disa_number without aborting, or
                                                                // shows DISA_EMPTY and cancels when it is empty.
                                                                String disaNumber = this.spSecureManager.getString("disa_number", "");
                                                                if (!disaNumber.equals("")) {
                                                                    SmvMain.strCalleeNumber = null;
                                                                    SmvMain.bDisaOn = false;
                                                                    setResultData(disaNumber);
                                                                } else {
                                                                    new Utils(SmvMain.mContext).showToastById(R.string.DISA_EMPTY, 1);
                                                                    SmvMain.strCalleeNumber = null;
                                                                    SmvMain.bDisaOn = false;
                                                                    abortBroadcast();
                                                                    setResultData(null);
                                                                }
                                                            } else {
                                                                // Other values pass through and clear the callee,
                                                                // leaving bDisaOn unchanged.
                                                                m_bCDMA = false;
                                                                setResultData(this.originalNumber);
                                                                SmvMain.strCalleeNumber = null;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Video call or call type 2: the original number goes to the mobile
                        // network without any routing.
                        Utils.writeLog("[Caller] NEW_OUTGOING_CALL return! bVideoType = bVideoType actionType : " + intentCallType, 1);
                        m_bCDMA = false;
                        setResultData(this.originalNumber);
                    }
                }
            } else {
                // Reached for any action other than NEW_OUTGOING_CALL or for a null number. The
                // broadcast is aborted and the result nulled, so no call proceeds from it.
                abortBroadcast();
                Utils.writeLog("[Caller] Phone number is null !!!! Just Pass !!!!", 3);
                setResultData(null);
            }
        } catch (Exception e) {
            // Any exception during routing ends here. The result data keeps whatever was last set,
            // which is the delivered number if nothing had been set yet.
            e.printStackTrace();
            Utils.writeLog("[Caller] error at onReceive() !!!! " + e, 3);
        }
    }

    /**
     * Places a VoIP call to a four-digit number directly, skipping the chooser. It neither aborts
     * nor sets the result data; the callers in onReceive do both afterwards.
     */
    private void fourDigitDirectCall(String strNumber) {
        try {
            // Same request call as in requestCallVoIP, but without the ALREADY_CALLED check, the
            // Bluetooth flag or the forwarded message.
            int nResult = RegisterService.onRequestCall(strNumber, true, null, -1);
            // 0 is success: state 2 is set with the shared AmcCommonManager.caller, which
            // onReceive filled from callLogNumber.
            if (nResult == 0) {
                AmcCommonManager.onState(2, AmcCommonManager.caller);
            } else {
                // Any failure resets the state to 0. 2004, logged as ERR_SIP_UA_FTN_CALL_FAIL,
                // also shows LTE_CALL_FAIL and restarts registration; other codes are only logged.
                AmcCommonManager.onState(0, null);
                if (nResult == 2004) {
                    Utils.writeLog("[Caller] ERR_SIP_UA_FTN_CALL_FAIL returns-3", 3);
                    new Utils(SmvMain.mContext).showToastById(R.string.LTE_CALL_FAIL, 1);
                    SmvMain.m_bRegisteringNow = false;
                    Utils.writeLog("[Caller] onProvision execute (reason : ERR_SIP_UA_FTN_CALL_FAIL)", 0);
                    // Provisioning builds try onProvision first and fall back to onCheckRegister
                    // when it returns false; other builds go straight to onCheckRegister with the
                    // same arguments.
                    if (AmcCommonManager.m_bProvVersion) {
                        if (!AmcCommonManager.onProvision(SmvMain.mContext, false)) {
                            AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
                        }
                    } else {
                        AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
                    }
                } else {
                    Utils.writeLog("[Caller] RequestCall etc Error : " + nResult, 3);
                }
            }
        } catch (Exception e) {
            // An exception is only logged; the caller still cancels the native call.
            Utils.writeLog(e.toString(), 3);
            e.printStackTrace();
        }
    }

    /**
     * Requests a VoIP call to strCallerId and, on success, forwards the dialed number szNumber.
     * Once past its first check, it always aborts and cancels the native call, whether the request
     * succeeds, fails or throws.
     */
    private void requestCallVoIP(String strCallerId, String szNumber, Intent intent) {
        // Nothing happens for a null caller ID or when the intent carries ALREADY_CALLED true. The
        // broadcast result is then left untouched, so the number is dialed as received.
        if (strCallerId != null && !intent.getBooleanExtra("android.phone.extra.ALREADY_CALLED", false)) {
            try {
                int nResult = RegisterService.onRequestCall(strCallerId, true, null, -1);
                Utils.writeLog("[Caller] RequestCall[v] rtn : " + nResult, 1);
                // Set once the request returns, before its result is checked, so it is true for
                // success and failure alike.
                AmcCommonManager.mNeedToBTHeadsetCheck = true;
                Utils.writeLog("[Caller][JH_BT] Set mNeedToBTHeadsetCheck TRUE in requestCallVoIP", 1);
                // Success: state 2 with the shared caller, then a MSG_CALLPAUSE message whose obj
                // is szNumber.
                if (nResult == 0) {
                    AmcCommonManager.onState(2, AmcCommonManager.caller);
                    Message message = new Message();
                    message.what = MSG_CALLPAUSE;
                    message.obj = szNumber;
                    // Message 229 with the dialed number goes to forwardHandler; the in-call screen
                    // opened above registers it later, so until then the message is kept for it.
                    if (RegisterService.forwardHandler != null) {
                        RegisterService.forwardHandler.sendMessage(message);
                    } else {
                        RegisterService.pendingForward = message;
                    }
                } else if (nResult == 1017) {
                    // 1017, logged as an incoming call during the request, is only logged, and the
                    // state is not reset.
                    Utils.writeLog("[Caller] IncomingCall when RequestCall", 3);
                } else {
                    // Other failures reset the state to 0. 2004 triggers the same re-registration
                    // steps as fourDigitDirectCall.
                    AmcCommonManager.onState(0, null);
                    if (nResult == 2004) {
                        Utils.writeLog("[Caller] ERR_SIP_UA_FTN_CALL_FAIL returns-3", 3);
                        new Utils(SmvMain.mContext).showToastById(R.string.LTE_CALL_FAIL, 1);
                        SmvMain.m_bRegisteringNow = false;
                        Utils.writeLog("[Caller] onProvision execute (reason : ERR_SIP_UA_FTN_CALL_FAIL)", 0);
                        if (AmcCommonManager.m_bProvVersion) {
                            if (!AmcCommonManager.onProvision(SmvMain.mContext, false)) {
                                AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
                            }
                        } else {
                            AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
                        }
                    } else {
                        Utils.writeLog("[Caller] RequestCall etc Error : " + nResult, 3);
                    }
                }
            } catch (Exception e) {
                // Exceptions are only logged; the abort below still runs.
                Utils.writeLog(e.toString(), 3);
                e.printStackTrace();
            }
            // Placed after the try-catch, so the native call is cancelled even when the request
            // failed or threw.
            abortBroadcast();
            setResultData(null);
        }
    }

    /**
     * Returns false when registered. Otherwise it shows WAITINGFORREGISTRATION and returns true;
     * an exception while showing the toast gives false.
     */
    private boolean returnIfNotRegistered(boolean isRegistered, String resultData) {
        try {
            if (isRegistered) {
                return false;
            }
            Utils.writeLog("[Caller] isRegistered : " + isRegistered, 1);
            new Utils(SmvMain.mContext).showToastById(R.string.WAITINGFORREGISTRATION, 1);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[Caller] returnIfNotRegistered() error : " + e.toString(), 3);
        }
        return false;
    }

    /**
     * Tells onReceive whether the number matches the manager's exception rules, in which case the
     * call stays on the mobile network. Disabled rules, a non-match and any exception all give
     * false, so routing continues.
     */
    private boolean returnIfHasExceptionRules(String resultData) {
        try {
            boolean bEnableException = this.spSecureManager.getBoolean("exception_enable", false);
            Utils.writeLog("[Caller] bEnableException : " + bEnableException, 1);
            if (!bEnableException) {
                return false;
            }
            // The rule text is trimmed and passed, with the raw result number, to
            // AmcCommonManager.getDigitMap, whose boolean is returned as it is.
            String sException = this.spSecureManager.getString("exception", "").trim();
            Utils.writeLog("[Caller] sException : " + sException, 1);
            if (AmcCommonManager.getDigitMap(resultData, sException)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[Caller] returnIfHasExceptionRules() error : " + e.toString(), 3);
            return false;
        }
    }

    /**
     * Opens the network chooser for number, with auto_prefix1 as the external prefix. From
     * Lollipop on, it posts message 301 with a Bundle to SmvMain.mMainHandler, delayed by 220 ms,
     * instead of starting an activity here. Earlier versions start ChooseActivity directly. Both
     * carry the same three values under the same keys.
     */
    public void movetoChooseActivity(Context context, String number, boolean bActiveAfterRegister) {
        // Read before the try block, so a failure here reaches the catch in onReceive rather than
        // the one below.
        String strPrefix = this.spSecureManager.getString("auto_prefix1", "").trim();
        Utils.writeLog("[Caller] strPrefix : " + strPrefix, 1);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Message mainMessage = new Message();
                mainMessage.what = 301;
                Bundle bundle = new Bundle();
                bundle.putString("number", number);
                bundle.putString("external", strPrefix);
                bundle.putBoolean("active_autocaller_after_register", bActiveAfterRegister);
                mainMessage.obj = bundle;
                // sendMessageDelayed returns at once, so the caller goes on to cancel the native
                // call while the main handler acts 220 ms later.
                SmvMain.mMainHandler.sendMessageDelayed(mainMessage, 220);
                return;
            }
            // Below Lollipop the activity starts at once from the receiver's context, with the
            // same extras the Bundle would carry.
            Intent intentAct = AmcCommonManager.createIntent(ChooseActivity.class);
            intentAct.putExtra("number", number);
            intentAct.putExtra("external", strPrefix);
            intentAct.putExtra("active_autocaller_after_register", bActiveAfterRegister);
            context.startActivity(intentAct);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[Caller] movetoChooseActivity error : " + e.toString(), 3);
        }
    }

    /**
     * Keeps only digits and # * + , ; in their original order and drops everything else. A null
     * input throws inside the try, and an empty string is returned.
     */
    public static String onRemoveExtraNumber(String number) {
        try {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < number.length(); i++) {
                char num = number.charAt(i);
                // Example: "+82 (10) 123-4567" becomes "+82101234567", while "1234,5#" stays as it
                // is because commas and # are kept.
                if (num == '#' || num == '*' || num == '+' || num == ',' || num == ';' || (num >= '0' && num <= '9')) {
                    buffer.append(num);
                }
            }
            return new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[Caller] onRemoveExtraNumber error : " + e.toString(), 3);
            return "";
        }
    }

    /**
     * Limits number to its first 28 characters; shorter numbers, including an empty one, come back
     * unchanged. A null number fails the length log in the first try and gives an empty string.
     */
    public static String getEnableNumber(String number) {
        String str = number;
        try {
            Utils.writeLog("number length : " + str.length(), 1);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[Caller] getEnableNumber error : " + e.toString(), 3);
            return "";
        }
        try {
            // Example: a 30-character string returns characters 0 to 27, and a 28-character one is
            // returned whole, because only lengths over 28 are cut.
            if (str.length() > 28) {
                str = str.substring(0, 28);
            }
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[Caller] getEnableNumber error : " + e.toString(), 3);
            return str;
        }
    }
}
