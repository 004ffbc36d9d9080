package com.bellevik.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import com.bellevik.util.Utils;
import com.bellevik.util.WeContactsManager;
import com.bellevik.util.WifiUtils;
import com.sec.weagent.wes.WESControl;
import java.lang.reflect.Method;

/**
 * Static teardown helpers. Both teardown methods run their steps under SmvMain.o_ExitLock, so
 * concurrent callers run one after another rather than interleaving.
 */
public class AmcCommonManager implements UIConstants{

    public static WESControl mWESControl;
    private static TelephonyManager tm;
    public static String previousSSID;
    public static String mCurrentSSID;
    public static boolean isWesServiceUnboundedOnUnRegister;
    /**
     * Only indexes 0 and 1 are used. These arrays must hold at least two elements before a
     * teardown runs, otherwise the writes throw and the outer catch skips every later step.
     */
    public static boolean[] hasReceivedUnregisterResponse;
    public static boolean[] hasReceivedRegisterResponse;
    public static int[] m_nRegisterTryType;
    /**
     * When true, clearAllProcess waits 3 seconds before killing the process, and it waits while
     * o_ExitLock is held.
     */
    public static boolean m_bUltari = true;

    /**
     * On API 23 and later, disableHIPRIMobile unregisters this callback.
     */
    static ConnectivityManager.NetworkCallback mCurrentNetworkCallback;

    /**
     * Full shutdown: resets Wi-Fi, audio, alarms, notifications and registration state. It then
     * either hands the exit to the main handler (still registered) or exits here. When
     * bPendingByPowerKey is true, the ReRegisterReceiver alarm stays armed. Any exception stops
     * the sequence at that step and is only logged.
     */
    public static void clearAllProcess(Context _context, boolean bPendingByPowerKey) {
        try {
            // The count is reset before the lock is taken and incremented inside it. The direct
            // kill below happens only while the count is at most 1.
            SmvMain.nExitLockCount =0;
            synchronized(SmvMain.o_ExitLock) {
                Utils.writeLog("[AmcCommonManager] ----------------<<<< clearAllProcess (restart : " + bPendingByPowerKey + ") >>>>----------------", 2);
                SmvMain.nExitLockCount++;

                if(SmvMain.mContext == null) SmvMain.mContext = _context;

                WifiUtils wifiUtils = new WifiUtils(SmvMain.mContext);

                // WES is not supported in VoIP register mode.
                if(SmvMain.m_nRegisterType != 3){
                    // If the WES service is bound, command 200 is sent and the service is unbound.
                    // Otherwise the Wi-Fi defaults are applied directly.
                    if(mWESControl != null && mWESControl.mIsWESHOServiceBind){
                        mWESControl.procNCHOApi(200);
                        mWESControl.stopBindWESService();
                        mWESControl = null;
                    }else{
                        // One-shot skip: the flag is consumed here, so the next teardown applies
                        // the defaults again.
                        if(isWesServiceUnboundedOnUnRegister == true){
                            Utils.writeLog("[AmcCommonManager] WES default setting skip! cause service was unbound when unRegister", 2);
                            isWesServiceUnboundedOnUnRegister = false;
                        }else{
                            int ret = -1;
                            try{
                                // If this call throws, ret stays -1 and the code takes the
                                // unsupported branch below.
                                ret = wifiUtils.procWifiApi(110,false);
                            }catch (NoSuchMethodError e) {
                                Utils.writeLog("[AmcCommonManager] WifiManager callSECApi NoSuchMethodError(getWESMode)", 2);
                            }catch(Exception e) {
                                Utils.writeLog("[AmcCommonManager] WifiManager callSECApi Exception(getWESMode) : "+e.toString(), 2);
                            }
                            Utils.writeLog("[AmcCommonManager] WESSupportVersion(0 <= Support Version) : " + ret, 2);
                            // a negative version means WES is not supported
                            if(ret >= 0){
                                try{
                                    // If any of these three calls fails, setRoamingTrigger(true)
                                    // is applied instead. Calls that already succeeded are not
                                    // undone.
                                    wifiUtils.procWifiApi(101,true);
                                    wifiUtils.procWifiApi(103,true);
                                    wifiUtils.procWifiApi(105,true);
                                }catch (NoSuchMethodError e) {
                                    Utils.writeLog("[AmcCommonManager] JB callSECApi NoSuchMethodError(getRoamingTrigger)", 2);
                                    setRoamingTrigger(true);
                                }catch(Exception e) {
                                    Utils.writeLog("[AmcCommonManager] JB callSECApi Exception(getRoamingTrigger) : "+e.toString(), 2);
                                    setRoamingTrigger(true);
                                }
                                // setting scan channel
                                try{
                                    // The channel is released on every path, including both catch
                                    // blocks and the unsupported branch.
                                    wifiUtils.releaseWifiChannel();
                                    // A result of 0 means scan control is already set, so 107 is
                                    // sent only for a non-zero result.
                                    if(wifiUtils.procWifiApi(106,false) != 0){
                                        wifiUtils.procWifiApi(107,false);
                                    }else{
                                        Utils.writeLog("[AmcCommonManager] JB callSECApi SET_ROAM_SCAN_CONTROL skip(already setting)", 1);
                                    }
                                }catch (NoSuchMethodError e) {
                                    Utils.writeLog("[AmcCommonManager] JB callSECApi NoSuchMethodError(setScanChannel)", 2);
                                    wifiUtils.releaseWifiChannel();
                                }catch(Exception e) {
                                    Utils.writeLog("[AmcCommonManager] JB callSECApi Exception(setScanChannel) : "+e.toString(), 2);
                                    wifiUtils.releaseWifiChannel();
                                }
                            }else{
                                setRoamingTrigger(true);
                                wifiUtils.releaseWifiChannel();
                            }
                        }
                    }
                }else{
                    Utils.writeLog("[AmcCommonManager] WESService setting skip(mVoIP register mode)", 2);
                }

                // Cleared only after the WES block, which reads this value to detect mode 3.
                SmvMain.m_nRegisterType = 0;

                wifiUtils.setWiFiSleepPolicy(false);

                setSleepWakeLock(_context, 1);
                setAlarmWakeLock(SmvMain.mContext, 1);

                // reset route and mute while the phone is idle
                if(tm != null){
                    // Audio is reset only when no cellular call is active, so an ongoing call
                    // keeps its route and mute state. After a previous teardown tm is null (see
                    // below), so a repeated run skips this step.
                    switch(tm.getCallState()){
                        case TelephonyManager.CALL_STATE_IDLE:
                            SmvMain.StopPlayFile();
                            if(SmvMain.rs != null)
                                SmvMain.rs.SetMute(false);
                            SmvMain.setNXPMode(0);
                            SmvMain.setMode(AudioManager.MODE_NORMAL);
                            InCallScreen.SetWaveOutPath2(false, false);
                            break;
                        default:
                            break;
                    }
                }

                // Kill Profile Activity
                new Utils(SmvMain.mContext).sendBroadcasting("profile_activity_finish");

                Utils.writeLog("[AmcCommonManager] m_bInit : " + SmvMain.m_bInit, 1);

                // m_bInit is cleared after terminating, so the audio engine is stopped and
                // terminated at most once per init.
                if(SmvMain.m_bInit){
                    SmvMain.rs.StopAudioSNAE();
                    Utils.writeLog("[AmcCommonManager] StopAudioSNAE", 1);

                    SmvMain.rs.SNAEAndroid_Terminate();
                    Utils.writeLog("[AmcCommonManager] SNAEAndroid_Terminate", 1);

                    SmvMain.m_bInit = false;
                    Utils.writeLog("[AmcCommonManager] m_bInit : " + SmvMain.m_bInit, 1);
                }

                setVoipStatusByVoipInterface(0, false);

                if(_context != null) {
                    // Cleared before RegisterService is stopped.
                    SmvMain.m_bRestartCommand = false;

                    _context.stopService( new Intent(_context, RegisterService.class) );

                    Utils.writeLog("[AmcCommonManager] stopService : RegisterService", 2);
                }else{
                    Utils.writeLog("[AmcCommonManager] stopService failed !!!!", 3);
                }

                Utils utils = new Utils(SmvMain.mContext);
                utils.StopAliveService();

                onStopProvisioningService();

                SmvMain.m_bMobileConnectFlag = false;

                // During a power-key pending restart, the re-register alarm stays armed.
                if(!bPendingByPowerKey){
                    alarm(0, ReRegisterReceiver.class, 0);
                    Utils.writeLog("[AmcCommonManager] alarm ReRegisterReceiver stop(at clearAllProcess)", 1);
                }

                // release MWI
                if(SmvMain.bMWIStackNotifySetting){
                    onCallText(10005, null, 0, 0L);
                }

                // stop alarm
                alarm(0, RegisterAlarmReceiver.class, 0);
                // Request codes 0 and 1 of RegisterAlarmReceiver are both cancelled.
                alarm(0, RegisterAlarmReceiver.class, 1);
                Utils.writeLog("[AmcCommonManager] alarm RegisterAlarmReceiver stop(at clearAllProcess)", 1);
                alarm(0, DisconnectReceiver.class, 0);
                alarm(0, MessageUpdateReceiver.class, 0);

                VQInfoUpdateReceiver.setAlarm(false, 0);

                // Stop smart Handover service.
                Utils utilHandover = new Utils(SmvMain.mContext);
                utilHandover.StopSmartHandoverRSSICheckService();

                onCheckHIPRIServiceStartStop(SmvMain.mContext);

                // clear all notification
                if(_context != null){
                    NotificationManager manager = (NotificationManager)_context.getSystemService( Context.NOTIFICATION_SERVICE );
                    manager.cancel(10001);
                    manager.cancel(10002);
                    manager.cancel(10003);
                    manager.cancel(10006);
                    manager.cancel(10007);
                    manager.cancel(10011);
                    Utils.writeLog("[AmcCommonManager] notification : cancelAll", 1);
                }

                // Both indexes are marked as having received their register and unregister
                // responses, so no reply is still awaited after teardown.
                hasReceivedUnregisterResponse[0] = true;
                hasReceivedUnregisterResponse[1] = true;
                hasReceivedRegisterResponse[0] = true;
                hasReceivedRegisterResponse[1] = true;

                if(SmvMain.rs != null)
                    SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, null, 0, 0L);

                SmvMain.bRegisterPubServerTry = false;

                // Reset SSID info.
                previousSSID = "@@NOSSID@@";
                // "@@NOSSID@@" is the no-network marker, so the first real SSID seen afterwards
                // compares as a change.
                mCurrentSSID = "@@NOSSID@@";

                RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE = false;
                RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE = false;

                if(tm != null){
                    tm.listen(SmvMain.m_GlobalPhoneStateListener, PhoneStateListener.LISTEN_NONE);
                    // With tm set to null, later teardowns skip both the idle-audio reset and this
                    // unregister.
                    tm = null;
                    Utils.writeLog("[SmvMain] TelephonyManager Listener unregist(PhoneStateListener at SmvMain)", 1);
                }

                WeContactsManager.unbindService(SmvMain.mContext);

                if(SmvMain.rs != null) {
                    // Only these call states count as an active call; any other value is treated
                    // as idle.
                    switch(SmvMain.call_state){
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 10:
                        case 11:
                        case 12:
                            onEndCall();
                            Utils.writeLog("[AmcCommonManager] onEndCall", 1);
                            break;
                        default:
                            Utils.writeLog("[AmcCommonManager] onEndCall skip(call state idle)", 1);
                            break;
                    }

                    if(SmvMain.m_bRegister) {
                        SmvMain.m_bRegister = false;
                        // m_bRegister is cleared and both try types are set to 1 before
                        // onCommandSIP(1, …) runs for indexes 0 and 1.
                        m_nRegisterTryType[0] = 1;
                        m_nRegisterTryType[1] = 1;
                        onCommandSIP(1, 0);
                        onCommandSIP(1, 1);

                        if(HipriService.enabledHIPRIMobile){
                            Utils.writeLog("[AmcCommonManager] ######## clearAllProcess - stopService HipriService in regi state########", 2);
                            SmvMain.mContext.stopService(new Intent(SmvMain.mContext, HipriService.class));

                            // This 700 ms sleep runs on the calling thread while o_ExitLock is
                            // held, after the SIP commands above have been issued.
                            disableHIPRIMobile(700);
                        }

                        Utils.writeLog("[AmcCommonManager][JH_26] Send MSG_EXIT_PROCESS at clearAllProcess!!!", 2);
                        // While registered, the exit is posted as message 57 with a 1000 ms delay
                        // instead of running here.
                        SmvMain.mMainHandler.sendEmptyMessageDelayed(57, 1000L);
                    }else{
                        if(HipriService.enabledHIPRIMobile){
                            Utils.writeLog("[AmcCommonManager] ######## clearAllProcess - stopService HipriService ########", 2);
                            SmvMain.mContext.stopService(new Intent(SmvMain.mContext, HipriService.class));

                            disableHIPRIMobile(0);
                        }

                        Utils.writeLog("[AmcCommonManager][JH_26] Call onExitProcess at clearAllProcess!!!", 2);
                        // When not registered, the exit runs synchronously inside the lock.
                        onExitProcess();
                    }
                }else{
                    if(HipriService.enabledHIPRIMobile){
                        Utils.writeLog("[AmcCommonManager] ######## clearAllProcess - stopService HipriService ########", 2);
                        if(_context != null)
                            _context.stopService(new Intent(_context, HipriService.class));

                        disableHIPRIMobile(0);
                    }

                    // Reached only when rs is null. If the count is above 1, the process keeps
                    // running and only a log line is written.
                    if(SmvMain.nExitLockCount <= 1){
                        Utils.unbindDrawables(SmvMain.viewInCallScreen);
                        System.gc();

                        Utils.writeLog("[AmcCommonManager] call killProcess()", 1);

                        if(m_bUltari){
                            Utils.writeLog("[AmcCommonManager] Wait 3sec. before killProcess()", 1);
                            // The 3000 ms sleep holds o_ExitLock, so no other teardown can enter
                            // during the wait.
                            SystemClock.sleep(3000L);
                        }

                        // Nothing after this call runs, and the catch below is not reached from
                        // here.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }else{
                        Utils.writeLog("[AmcCommonManager] System.exit(0) skip", 2);
                    }
                }
            }
        } catch (Exception ee) {
            Utils.writeLog("[AmcCommonManager] clearAllProcess ERROR (reason : " + ee.toString() + ")", 3);
            ee.printStackTrace();
        }
    }

    /**
     * Drops the HIPRI mobile route. _delay is in milliseconds; 0 or less skips the wait.
     * Exceptions are logged, not rethrown.
     */
    public static void disableHIPRIMobile(int _delay){
        try {
            final ConnectivityManager cm = (ConnectivityManager) SmvMain.mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (_delay > 0) {
                Utils.writeLog("[AmcCommonManager] [disableHIPRIMobile] Need to wait before Disable HIPRI service("
                        + _delay + "ms)",
                        1);
                SystemClock.sleep(_delay);
            }
            // On API 23 and later, the process-wide network binding is cleared first and the
            // stored callback is unregistered second. An exception from either call is logged by
            // the outer catch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Clear the process-wide default network
                 boolean _res = cm.bindProcessToNetwork(null);
                 Utils.writeLog("[AmcCommonManager][HIPRI] unBindProcessToNetwork for Mobile Result: " + _res, 0);
                // Unregister mCurrentNetworkCallback
                Utils.writeLog("[AmcCommonManager][HIPRI] Unregister currentNetworkCallback: " + mCurrentNetworkCallback, 1);
                cm.unregisterNetworkCallback(mCurrentNetworkCallback);
            } else {
                try {
                    // Before API 23, stopUsingNetworkFeature is found by reflection using an (int,
                    // String) signature. It is called with network type 0 (TYPE_MOBILE) and the
                    // feature "enableHIPRI".
                    Class<?> cmClass = cm.getClass();
                    Class[] typeList = new Class[2];
                    typeList[0] = Integer.TYPE;
                    typeList[1] = String.class;
                    Method getType = cmClass.getMethod("stopUsingNetworkFeature",
                            typeList);
                    Integer i = (Integer) getType.invoke(cm, 0,
                            "enableHIPRI");
                    Utils.writeLog("[AmcCommonManager] stopUsingNetworkFeature result : "
                                    + i.intValue(),
                            1);
                } catch (Exception e) {
                    Utils.writeLog("[AmcCommonManager] disableMobileConnection Err: "
                            + e.toString(), 3);
                    e.printStackTrace();
                }
            }
        }catch (Exception ee) {
            Utils.writeLog("[AmcCommonManager] disableHIPRIMobile ERROR (reason : " + ee.toString() + ")", 3);
            ee.printStackTrace();
        }
    }

    /**
     * Same teardown as clearAllProcess, but the process is never killed. The last step is message
     * 160 or 59 through the main handler, or onExitProcessWithoutKill. In every such branch,
     * isAlwaysOnVpnCaseFromFailedPublicServer selects 160 or passes true.
     */
    public static void clearAllProcessNoKill(Context _context, boolean bPendingByPowerKey, boolean isAlwaysOnVpnCaseFromFailedPublicServer){
        try{
            SmvMain.nExitLockCount =0;
            synchronized(SmvMain.o_ExitLock) {
                Utils.writeLog("[AmcCommonManager] ----------------<<<< clearAllProcessNoKill (restart : " + bPendingByPowerKey + ") >>>>----------------", 2);
                SmvMain.nExitLockCount++;

                if(SmvMain.mContext == null) SmvMain.mContext = _context;

                WifiUtils wifiUtils = new WifiUtils(SmvMain.mContext);

                // WES is not supported in VoIP register mode.
                if(SmvMain.m_nRegisterType != 3){
                    if(mWESControl != null && mWESControl.mIsWESHOServiceBind){
                        mWESControl.procNCHOApi(200);
                        mWESControl.stopBindWESService();
                        mWESControl = null;
                    }else{
                        if(isWesServiceUnboundedOnUnRegister == true){
                            Utils.writeLog("[AmcCommonManager] WES default setting skip! cause service was unbound when unRegister", 2);
                            isWesServiceUnboundedOnUnRegister = false;
                        }else{
                            int ret = -1;
                            try{
                                ret = wifiUtils.procWifiApi(110,false);
                            }catch (NoSuchMethodError e) {
                                Utils.writeLog("[AmcCommonManager] WifiManager callSECApi NoSuchMethodError(getWESMode)", 2);
                            }catch(Exception e) {
                                Utils.writeLog("[AmcCommonManager] WifiManager callSECApi Exception(getWESMode) : "+e.toString(), 2);
                            }
                            Utils.writeLog("[AmcCommonManager] WESSupportVersion(0 <= Support Version) : " + ret, 2);
                            // a negative version means WES is not supported
                            if(ret >= 0){
                                try{
                                    wifiUtils.procWifiApi(101,true);
                                    wifiUtils.procWifiApi(103,true);
                                    wifiUtils.procWifiApi(105,true);
                                }catch (NoSuchMethodError e) {
                                    Utils.writeLog("[AmcCommonManager] JB callSECApi NoSuchMethodError(getRoamingTrigger)", 2);
                                    setRoamingTrigger(true);
                                }catch(Exception e) {
                                    Utils.writeLog("[AmcCommonManager] JB callSECApi Exception(getRoamingTrigger) : "+e.toString(), 2);
                                    setRoamingTrigger(true);
                                }
                                // setting scan channel
                                try{
                                    wifiUtils.releaseWifiChannel();
                                    if(wifiUtils.procWifiApi(106,false) != 0){
                                        wifiUtils.procWifiApi(107,false);
                                    }else{
                                        Utils.writeLog("[AmcCommonManager] JB callSECApi SET_ROAM_SCAN_CONTROL skip(already setting)", 1);
                                    }
                                }catch (NoSuchMethodError e) {
                                    Utils.writeLog("[AmcCommonManager] JB callSECApi NoSuchMethodError(setScanChannel)", 2);
                                    wifiUtils.releaseWifiChannel();
                                }catch(Exception e) {
                                    Utils.writeLog("[AmcCommonManager] JB callSECApi Exception(setScanChannel) : "+e.toString(), 2);
                                    wifiUtils.releaseWifiChannel();
                                }
                            }else{
                                setRoamingTrigger(true);
                                wifiUtils.releaseWifiChannel();
                            }
                        }
                    }
                }else{
                    Utils.writeLog("[AmcCommonManager] WESService setting skip(mVoIP register mode)", 2);
                }

                SmvMain.m_nRegisterType = 0;

                wifiUtils.setWiFiSleepPolicy(false);

                setSleepWakeLock(_context, 1);
                setAlarmWakeLock(SmvMain.mContext, 1);

                // reset route and mute while the phone is idle
                if(tm != null){
                    switch(tm.getCallState()){
                        case TelephonyManager.CALL_STATE_IDLE:
                            SmvMain.StopPlayFile();
                            if(SmvMain.rs != null)
                                SmvMain.rs.SetMute(false);
                            SmvMain.setNXPMode(0);
                            SmvMain.setMode(AudioManager.MODE_NORMAL);
                            InCallScreen.SetWaveOutPath2(false, false);
                            break;
                        default:
                            break;
                    }
                }

                // Kill Profile Activity
                new Utils(SmvMain.mContext).sendBroadcasting("profile_activity_finish");

                Utils.writeLog("[AmcCommonManager] m_bInit : " + SmvMain.m_bInit, 1);

                if(SmvMain.m_bInit){
                    SmvMain.rs.StopAudioSNAE();
                    Utils.writeLog("[AmcCommonManager] StopAudioSNAE", 1);

                    SmvMain.rs.SNAEAndroid_Terminate();
                    Utils.writeLog("[AmcCommonManager] SNAEAndroid_Terminate", 1);

                    SmvMain.m_bInit = false;
                    Utils.writeLog("[AmcCommonManager] m_bInit : " + SmvMain.m_bInit, 1);
                }

                setVoipStatusByVoipInterface(0, false);

                if(_context != null) {
                    SmvMain.m_bRestartCommand = false;

                    _context.stopService( new Intent(_context, RegisterService.class) );

                    Utils.writeLog("[AmcCommonManager] stopService : RegisterService", 2);
                }else{
                    Utils.writeLog("[AmcCommonManager] stopService failed !!!!", 3);
                }

                Utils utils = new Utils(SmvMain.mContext);
                utils.StopAliveService();

                onStopProvisioningService();

                SmvMain.m_bMobileConnectFlag = false;

                if(!bPendingByPowerKey){
                    alarm(0, ReRegisterReceiver.class, 0);
                    Utils.writeLog("[AmcCommonManager] alarm ReRegisterReceiver stop(at clearAllProcessNoKill)", 1);
                }

                // release MWI
                if(SmvMain.bMWIStackNotifySetting){
                    onCallText(10005, null, 0, 0L);
                }

                // stop alarm
                alarm(0, RegisterAlarmReceiver.class, 0);
                alarm(0, RegisterAlarmReceiver.class, 1);
                Utils.writeLog("[AmcCommonManager] alarm RegisterAlarmReceiver stop(at clearAllProcessNoKill)", 1);
                alarm(0, DisconnectReceiver.class, 0);
                alarm(0, MessageUpdateReceiver.class, 0);

                VQInfoUpdateReceiver.setAlarm(false, 0);

                // Stop smart Handover service.
                Utils utilHandover = new Utils(SmvMain.mContext);
                utilHandover.StopSmartHandoverRSSICheckService();

                onCheckHIPRIServiceStartStop(SmvMain.mContext);

                // clear all notification
                if(_context != null){
                    NotificationManager manager = (NotificationManager)_context.getSystemService( Context.NOTIFICATION_SERVICE );
                    manager.cancel(10001);
                    manager.cancel(10002);
                    manager.cancel(10003);
                    manager.cancel(10006);
                    manager.cancel(10007);
                    manager.cancel(10011);
                    Utils.writeLog("[AmcCommonManager] notification : cancelAll", 1);
                }

                hasReceivedUnregisterResponse[0] = true;
                hasReceivedUnregisterResponse[1] = true;
                hasReceivedRegisterResponse[0] = true;
                hasReceivedRegisterResponse[1] = true;

                if(SmvMain.rs != null)
                    SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, null, 0, 0L);

                SmvMain.bRegisterPubServerTry = false;

                // Reset SSID info.
                previousSSID = "@@NOSSID@@";
                mCurrentSSID = "@@NOSSID@@";

                RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE = false;
                RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE = false;

                if(tm != null){
                    tm.listen(SmvMain.m_GlobalPhoneStateListener, PhoneStateListener.LISTEN_NONE);
                    tm = null;
                    Utils.writeLog("[SmvMain] TelephonyManager Listener unregist(PhoneStateListener at SmvMain)", 1);
                }

                WeContactsManager.unbindService(SmvMain.mContext);

                if(SmvMain.rs != null) {
                    switch(SmvMain.call_state){
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 10:
                        case 11:
                        case 12:
                            onEndCall();
                            Utils.writeLog("[AmcCommonManager] onEndCall", 1);
                            break;
                        default:
                            Utils.writeLog("[AmcCommonManager] onEndCall skip(call state idle)", 1);
                            break;
                    }

                    if(SmvMain.m_bRegister) {
                        SmvMain.m_bRegister = false;
                        m_nRegisterTryType[0] = 1;
                        m_nRegisterTryType[1] = 1;
                        onCommandSIP(1, 0);
                        onCommandSIP(1, 1);

                        // Same 700 ms sleep under o_ExitLock as in clearAllProcess.
                        if(HipriService.enabledHIPRIMobile){
                            Utils.writeLog("[AmcCommonManager] ######## clearAllProcessNoKill - stopService HipriService ########", 2);
                            SmvMain.mContext.stopService(new Intent(SmvMain.mContext, HipriService.class));

                            disableHIPRIMobile(700);
                        }

                        if(isAlwaysOnVpnCaseFromFailedPublicServer == true)
                            SmvMain.mMainHandler.sendEmptyMessageDelayed(160, 1000L);
                        else
                            SmvMain.mMainHandler.sendEmptyMessageDelayed(59, 1000L);
                    }else{
                        // The flag is passed straight through to onExitProcessWithoutKill.
                        if(HipriService.enabledHIPRIMobile){
                            Utils.writeLog("[AmcCommonManager] ######## clearAllProcessNoKill - stopService HipriService ########", 2);
                            SmvMain.mContext.stopService(new Intent(SmvMain.mContext, HipriService.class));

                            disableHIPRIMobile(0);
                        }

                        if(isAlwaysOnVpnCaseFromFailedPublicServer == true)
                            onExitProcessWithoutKill(true);
                        else
                            onExitProcessWithoutKill(false);
                    }
                }else{
                    if(HipriService.enabledHIPRIMobile){
                        Utils.writeLog("[AmcCommonManager] ######## clearAllProcessNoKill - stopService HipriService ########", 2);
                        if(_context != null)
                            _context.stopService(new Intent(_context, HipriService.class));

                        disableHIPRIMobile(0);
                    }

                    // If rs is null and the count is above 1, this method ends with no exit call
                    // and no log line.
                    if(SmvMain.nExitLockCount <= 1){
                        Utils.unbindDrawables(SmvMain.viewInCallScreen);
                        System.gc();

                        if(isAlwaysOnVpnCaseFromFailedPublicServer == true)
                            onExitProcessWithoutKill(true);
                        else
                            onExitProcessWithoutKill(false);
                    }
                }
            }
        } catch (Exception ee) {
            Utils.writeLog("[AmcCommonManager] clearAllProcessNoKill ERROR (reason : " + ee.toString() + ")", 3);
            ee.printStackTrace();
        }
    }

}
