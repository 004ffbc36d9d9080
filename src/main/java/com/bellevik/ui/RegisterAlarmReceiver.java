/*
 * Handles keep-alive alarms for SIP registration. An alarm flagged as a doze alarm is only logged.
 * Otherwise, while registered, it picks the server from the intent (0 is primary, any other value
 * secondary). It skips the refresh when push is enabled for that server, unless a call is active.
 * When it does refresh, it takes an alarm wake lock and starts a RegisterAlarmThread for that
 * server. The public static push flags are the shared state this receiver reads, and
 * onLocalIPSetting is a static helper that brings the SIP stack's local IP for a server in line
 * with the device's current address.
 */
package com.bellevik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellevik.sip.SipManager;
import com.bellevik.util.Utils;

/**
 * Register Alive Alarm 를 수행하는 BroadcastReceiver 클래스이다.
 *
 */
public class RegisterAlarmReceiver extends BroadcastReceiver  implements UIConstants {
    static final String TAG = "SMV";

    public static boolean mIsPrimaryFunctionFailed = false;
    public static boolean mIsSecondaryFunctionFailed = false;

    /**
     * Primary PUSH Enable 여부
     */
    public static boolean IS_PRIMARY_PUSH_ENABLE = false;
    /**
     * Secondary PUSH Enable 여부
     */
    public static boolean IS_SECONDARY_PUSH_ENABLE = false;
    public static int PRIMARY_KEEP_ALIVE_ALARM_PERIOD = 0;
    public static int SECONDARY_KEEP_ALIVE_ALARM_PERIOD = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.writeLog("[RegisterAlarmReceiver] ------ onReceive ------", 1);

        // An intent with dozeAlarm=true only logs its alarmType and returns, even when registered,
        // so it never starts a keep-alive.
        boolean dozeAlarm = intent.getBooleanExtra("dozeAlarm", false);
        if (dozeAlarm) {
            Utils.writeLog("[RegisterAlarmReceiver] Alarm works! type:" + intent.getStringExtra("alarmType"), 0);
            return;
        }

        // callMode true means skip unless a call is active. It only becomes false when push is off
        // for the alarmed server, so that refresh always proceeds.
        boolean callMode = true;
        if (SmvMain.m_bRegister == true) {
            // A missing extra defaults to 0 and is treated as primary. The same value is later
            // used as the server index for the thread.
            int registerServer = intent.getIntExtra("registerServer", 0);

            // primary 접속 알람이 발생했을 때
            if (registerServer == 0) {
                // Push 서비스 Enable 일 경우,
                if (IS_PRIMARY_PUSH_ENABLE) {
                    Utils.writeLog("[RegisterAlarmReceiver] primary keep alive reg skip! caused by push enabled. registerType : " + SmvMain.m_nRegisterType, 0);
                    callMode = true;

                } else {
                    callMode = false;
                }
            } else {
                // Push 서비스 Enable 일 경우,
                if (IS_SECONDARY_PUSH_ENABLE) {
                    Utils.writeLog("[RegisterAlarmReceiver] secondary keep alive reg skip! caused by push enabled. registerType : " + SmvMain.m_nRegisterType, 0);
                    callMode = true;
                } else {
                    callMode = false;
                }
            }

            // Push 로 skip 되는 경우라도 통화 중이면 alive register 를 수행한다.
            if (callMode == true) {
                // Example: primary alarm, IS_PRIMARY_PUSH_ENABLE true and call_state 0 returns
                // here, so no wake lock is taken and no thread starts. Any nonzero call_state
                // falls through to a refresh.
                if( SmvMain.call_state == 0 ) {
                    // 그 외의 경우는 skip!
                    return;
                } else {
                    Utils.writeLog("[RegisterAlarmReceiver] Do not skip alive reg! caused by call_state is not idle. call_state : " + SmvMain.call_state, 2);
                }
            }

            Utils.writeLog("[RegisterAlarmReceiver] AlarmWakeLock ACQUIRE", 0);
            // The wake lock is taken before the rs check, so it is acquired even when no thread
            // ends up being started.
            AmcCommonManager.setAlarmWakeLock(context, 0);

            try {
                if (SmvMain.rs != null) {
                    // The thread gets this receiver and the server index. onReceive returns at
                    // once and the register work runs off the broadcast thread.
                    RegisterAlarmThread at = new RegisterAlarmThread(RegisterAlarmReceiver.this, registerServer);
                    at.start();
                } else {
                    Utils.writeLog("[RegisterAlarmReceiver] amct : NULL", 1);
                }
            } catch (Exception e) {
                Utils.writeLog("[RegisterAlarmReceiver] Error at onReceive()", 3);
                e.printStackTrace();
            }
        } else {
            // Alarms that arrive while not registered are logged and otherwise ignored.
            Utils.writeLog("[RegisterAlarmReceiver] not Register status", 2);
        }
    }



    public static boolean onLocalIPSetting(int registerServer) {
        boolean bResult = false;

        try {
            String currentLocalIP = AmcCommonManager.getLocalIPAddress();
            Utils.writeLog("[RegisterAlarmReceiver] currentIP : " + currentLocalIP, 1);
            // 현재 설정된 IP 를 조회한다.
            String sipLocalIP = AmcCommonManager.getSipLocalIP();
            Utils.writeLog("[RegisterAlarmReceiver] sipLocalIP : " + sipLocalIP, 1);

            // A null current address throws here, and the catch turns that into a false result.
            if (!currentLocalIP.equals(sipLocalIP) ) {
                if (!(currentLocalIP.trim().equals(""))&&!currentLocalIP.equals("0.0.0.0")) {
                    // 현재 IP 와 설정된 IP 의 값이 다를 경우 로컬IP Setting 을 설정한다.
                    bResult = RegisterService.sipManager.setLocalIP(registerServer, currentLocalIP);
                    Utils.writeLog("[RegisterAlarmReceiver] localIP change : " + bResult, 1);
                    // clntInfo is updated whatever setLocalIP returned, and registerServer must be
                    // a valid index into it.
                    SipManager.clntInfo[registerServer].strLocalIP = currentLocalIP;
                } else {
                    // 현재 IP 가 Empty 일 경우는 현재 설정되어 있는 IP 로 대신 Setting
                    bResult = RegisterService.sipManager.setLocalIP(registerServer, sipLocalIP);
                    Utils.writeLog("[RegisterAlarmReceiver] localIP change : " + bResult, 1);
                    SipManager.clntInfo[registerServer].strLocalIP = sipLocalIP;
                }
            } else {
                Utils.writeLog("[RegisterAlarmReceiver] localIP not changed", 1);
            }
        } catch (Exception e) {
            Utils.writeLog("[RegisterAlarmReceiver] onLocalIPSetting Error : " + e.toString(), 3);
            e.printStackTrace();
        }
        return bResult;
    }
}
