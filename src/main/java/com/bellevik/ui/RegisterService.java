package com.bellevik.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;
import com.bellevik.sip.RECEIVED_INVITE_INFO;
import com.bellevik.sip.SipManager;
import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;
import java.util.ArrayList;

/**
 * Long-running started service that keeps SIP registration and the native audio engine alive,
 * shown in the foreground under notification id 10001.
 */
public class RegisterService extends Service implements UIConstants , UIInterface{

    Handler m_handler;
    AmcReceiver m_receiver;

    /**
     * MCS result codes run from 0 (success) to 10; 1 to 7 are call setup and SDP errors, 8 to 10
     * are user responses.
     */
    private static final int MCS_ACK_SEND_FAIL = 7;
    private static final int MCS_CALL_ERR_CANNOT_CALL_TO_MYSELF = 1;
    private static final int MCS_CALL_ERR_NO_CODEC_INFO = 2;
    private static final int MCS_CALL_ERR_SDP_NULL = 3;
    private static final int MCS_CALL_SDP_MAKE_FAIL = 4;
    private static final int MCS_CALL_SUCCESS = 0;
    private static final int MCS_SDP_NEGO_FAIL   = 6;
    private static final int MCS_SDP_PARSE_FAIL = 5;
    private static final int MCS_USER_BUSY = 9;
    private static final int MCS_USER_NOT_ACCEPT = 10;
    private static final int MCS_USER_REJECT = 8;

    public static String mStrPSecEvent;
    public static boolean m_bErrorExcept = false;
    public static boolean m_is180 = false;
    public static boolean m_is183 = false;
    public static boolean m_isStopSNAE = true;

    public static int m_callFailReason = 0;

    static Handler forwardHandler =null;
    static Handler UIHandler=null;

    static Message reasonMessage = null;
    static Handler callwaitPopupHandler = null;
    static Handler callwaitSViewCoverHandler = null;
    public static SipManager sipManager = null;

    public static int ReRegisterIntervalTime = 5000;

    public static String m_strCallbackDisplay = "";
    public static String mTempNumber;

    public static String PREMIUM_CID_APP_ID = "";

    public static String LATEST_INCOMING_NUMBER = "";
    public static boolean m_isDuplicatedAudioInfo = false;
    public static int m_nRcvPort = 0;
    /**
     * Fixed 100-byte key buffers shared across the process as statics.
     */
    public static byte[] m_btKeyRecv = new byte[100];
    public static byte[] m_btKeySend = new byte[100];
    public static String m_codecName = "";
    public static String m_faIP = "";
    public static int m_faPort = 0;
    public static int m_nCrypt = 0;
    public static int m_nDTMF = 0;
    public static String  m_nPTime = "";
    public static int interval_Primary = 0;
    public static int interval_Secondary = 0;
    public static boolean isSRTPEnable = false;
    public static boolean mRetryWaitingCall = false;
    public static RECEIVED_INVITE_INFO mLastPeerInfoByINFOMsg = null;

    public static ArrayList<String> mDispatchNumberList;

        /**
         * Direction flags are bits that combine: SND_RCV (0x3) is SND_ONLY (0x1) | RCV_ONLY (0x2),
         * and NO_SNDRCV (0x0) has neither bit set.
         */
        private final int NO_SNDRCV = 0x0;
        private final int SND_ONLY = 0x1;
        private final int RCV_ONLY = 0x2;
        private final int SND_RCV = 0x3;

    String strCaller_backup = "";
    String strCallerName_backup = "";

    public static Handler mInCallScreenHandler;

    static {
        Utils.writeLog("[RegisterService] Loading sisosrtp...", 2);
        System.loadLibrary("sisosrtp");
        // SDK 28 and up loads the _P wrapper and SDK 27 loads the _O wrapper; both load
        // amrnb_test_o. SDK 26 and below takes the else branch and loads the unsuffixed libraries.
        if(android.os.Build.VERSION.SDK_INT >= 27){//Android O added 27
            if(android.os.Build.VERSION.SDK_INT >= 28){ //Android P added 28
                AmcReceiver.writeLog("[RegisterService] Loading SNAEAndroidJavaWrapper_P...",2);
                System.loadLibrary("SNAEAndroidJavaWrapper_P");
            }else{
                Utils.writeLog("[RegisterService] Loading SNAEAndroidJavaWrapper_O...", 2);
                System.loadLibrary("SNAEAndroidJavaWrapper_O");
            }
            Utils.writeLog("[RegisterService] Loading amrnb_test_O...", 2);
            System.loadLibrary("amrnb_test_o");
        }else{
            Utils.writeLog("[RegisterService] Loading SNAEAndroidJavaWrapper...", 2);
            System.loadLibrary("SNAEAndroidJavaWrapper");
            Utils.writeLog("[RegisterService] Loading amrnb_test...", 2);
            System.loadLibrary("amrnb_test");
        }
        Utils.writeLog("[RegisterService] Loading webrtc_audio_preprocessing...", 2);
        System.loadLibrary("webrtc_audio_preprocessing");
        Utils.writeLog("[RegisterService] Calling native init...", 2);

        if (false == NativeInit()) {
            Utils.writeLog("[RegisterService] Native init failed!!!!", 3);
            throw new RuntimeException("Native init failed");
        } else {
            Utils.writeLog("[RegisterService] Native init successful!!!!", 2);
        }
    }

    public RegisterService(){
        // The handler is bound to the main looper, so its messages run on the UI thread whatever
        // thread creates the service.
        m_handler = new RegisterMessageHandler(this, Looper.getMainLooper());

        try{
            // sipManager is a static, so it is built only once per process and reused by later
            // instances. A failure is only logged, leaving sipManager null.
            if(sipManager == null) {
                sipManager = new SipManager(this, SmvMain.o_Lock);
            }
        }catch(Exception e){
            e.printStackTrace();
            Utils.writeLog("[RegisterService] RegisterService error : " + e.toString(), 3);
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Started-only service; binding is not supported.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Utils.writeLog("[RegisterService] ######## onCreate (m_bRestartCommand : " + SmvMain.m_bRestartCommand + ") ########", 2);
        try{
            AmcCommonManager.onCheckHIPRIServiceStartStop(SmvMain.mContext);

            // Mark the service as running before the foreground setup and Initialize(), so code
            // they reach sees the flag set.
            SmvMain.m_bService = true;
            Utils.writeLog("[RegisterService] m_bService (at onCreate) : " + SmvMain.m_bService, 1);

            initForeground();

            Initialize();

            // From Oreo (26) on, the receiver is not registered here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.writeLog("[RegisterSerivce][JH_26] No need to call registerIntentReceiver().", 2);
            }
            else {
                Utils.writeLog("[RegisterSerivce][JH_26] Call registerIntentReceiver() from RegisterSerivce for under Oreo.", 1);
                registerIntentReceiver();
            }

            // The error flag is consumed here and cleared so the next creation starts clean.
            // initForeground already skipped the notification in this case.
            if(m_bErrorExcept){
                m_bErrorExcept = false;
                Utils.writeLog("[RegisterService] ---- Exception Return ----", 3);
                stopSelf();
                // With neither push channel enabled, only the 5000 ms alarm will retry
                // registration. With push enabled, the alarm is only set while not registered.
                if(!RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE && !RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE){
                    AmcCommonManager.alarm(5000, ReRegisterReceiver.class, 0);
                    Utils.writeLog("[RegisterService] alarm ReRegisterReceiver start after 5second(at clearAllProcess)", 1);
                }
                else{
                    if(!SmvMain.m_bRegister){
                        AmcCommonManager.alarm(5000, ReRegisterReceiver.class, 0);
                        Utils.writeLog("[RegisterService] ReRegisterReceiver start after 5second(Push enabled & Register false state.)(at clearAllProcess)", 1);
                    }
                    else{
                        Utils.writeLog("[RegisterService] push service is enabled. ReRegisterReceiver alarm skip!", 1);
                    }
                }

                AmcCommonManager.onRestrictAuth(SmvMain.mContext, R.string.auth_fail, true, false, true);
                Utils.writeLog("[RegisterService] Stop Service Self", 3);
            }
            else{
                // Only on the first creation per process: any old VoIP call session is torn down
                // and registration re-checked. The flag is then set, so a restarted service skips
                // this.
                if(!SmvMain.m_bRestartCommand){
                    if (SmvMain.sfWrapper.onDestroyVoipCallSession()) {
                        Utils.writeLog("[RegisterService] destroyCallSession success(Service restart)", 1);
                    }
                    else{
                        Utils.writeLog("[RegisterService] destroyCallSession fail", 1);
                    }

                    SmvMain.m_bRestartCommand = true;
                    AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
                }
            }

            Utils mUtils = new Utils(SmvMain.mContext);
            // From M on, storage access is a runtime permission, so the check differs. The
            // preference screen opens only when file logging ("write_log") is turned on.
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if(!mUtils.isAvailableStoragePermission()){
                    AmcReceiver.writeLog("[RegisterService]isAvailableStoragePermission false ", 2);
                    boolean bWriteLog = AmcCommonManager.getUserSp().getBoolean("write_log", false);
                    AmcReceiver.writeLog("[RegisterService][Permission]bWriteLog: " + bWriteLog, 2);
                    if(bWriteLog){
                        Intent intPreference = AmcCommonManager.createIntent(AmcUserPreference.class);
                        SmvMain.mContext.startActivity(intPreference);
                    }
                }
            }else{
                if(!mUtils.isExternalStorageAvailable()){
                    AmcReceiver.writeLog("[RegisterService][Storage]isExternalStorageAvailable false ", 2);
                    boolean bWriteLog = AmcCommonManager.getUserSp().getBoolean("write_log", false);
                    AmcReceiver.writeLog("[RegisterService][Storage]bWriteLog: " + bWriteLog, 2);
                    if(bWriteLog){
                        Intent intPreference = AmcCommonManager.createIntent(AmcUserPreference.class);
                        SmvMain.mContext.startActivity(intPreference);
                    }
                }
            }
            Utils.writeLog("[RegisterService][JH_26] onCreate() E (m_bRestartCommand : " + SmvMain.m_bRestartCommand + ")", 1);
        }catch(Exception e){
            e.printStackTrace();
            Utils.writeLog("[RegisterService] onCreate error : " + e.toString(), 3);
        }
    }

    public void registerIntentReceiver(){
        try {
            Utils.writeLog("[RegisterService][JH_26] registerIntentReceiver() -- [S]", 1);

            // Registers at most once; a non-null m_receiver means it is already registered and
            // registering again would add a duplicate.
            if (m_receiver == null) {
                Utils.writeLog("[RegisterService][JH_26] Register Broadcastreceiver for AmcReceiver.", 1);
                m_receiver = new AmcReceiver();

                IntentFilter intentFilter = new IntentFilter();

                intentFilter.addAction("exit_voip");
                intentFilter.addAction("restart_program");
                intentFilter.addAction("com.android.phone.COMPLETE_AUDIO_RESET_AFTER_CALL_END");
                intentFilter.addAction("mwi_call");
                intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
                intentFilter.addAction("wevoip_fmc_forced_block");
                intentFilter.addAction("exit_request_from_ultari");

                intentFilter.addAction("android.net.wifi.STATE_CHANGE");// WI-FI STATE CHANGED
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");// NETWORK STATE CHANGED
                intentFilter.addAction("android.net.wifi.STATE_CHANGE"); // WIFI
                intentFilter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE"); // WIFI
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE"); // MOBILE

                intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
                intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
                intentFilter.addAction("android.intent.action.PACKAGE_INSTALL");
                intentFilter.addAction("android.intent.action.MY_PACKAGE_REPLACED");
                intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");

                intentFilter.addAction("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED");
                intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
                intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
                intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

                intentFilter.addAction("MAKING_CALL_TYPE");
                intentFilter.addAction("action_black_list_toast");
                intentFilter.addAction("MAKING_CALL_TYPE_FOR_AIRINSIGHT");

                intentFilter.addAction("START_STOP_FMC_CONNECTION");

                // Register REGISTER_OK
                intentFilter.addAction("mvoip_register_ok");
                intentFilter.addAction("mvoip_register_fail");

                // Register HIPRI service related action
                intentFilter.addAction("BR_ACTION_HIPRI_CONNECTED");
                intentFilter.addAction("BR_ACTION_HIPRI_DISCONNECTED");

                if (m_receiver == null) {
                    Utils.writeLog("[RegisterService][JH_26] m_receiver is null. Assign again.", 3);
                    m_receiver = new AmcReceiver();
                    registerReceiver(m_receiver, intentFilter);
                } else {
                    Utils.writeLog("[RegisterService][JH_26] Register m_receiver: " + m_receiver, 1);
                    registerReceiver(m_receiver, intentFilter);
                }
            }
            else {
                Utils.writeLog("[RegisterService][JH_26] registerReceiver Skip! mAmcReceiver is not null: " + m_receiver, 2);
            }
            Utils.writeLog("[RegisterService][JH_26] registerIntentReceiver() -- [E]", 1);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService][JH_26] registerIntentReceiver Exception: " + e.toString(), 3);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Utils.writeLog("[RegisterService] ######## onStartCommand ########", 0);
        try{
            Utils.writeLog("[RegisterService] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
            CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
            // Agent mode is read on every start command. When off, the agent is stopped only if it
            // reports running (1).
            final boolean mcs_agent = pref.getBoolean("mcs_agent", false);
            if(mcs_agent){
                Utils.writeLog("[RegisterService] ---- MCS AGENT MODE True ---- ", 1);
                String sipNumber = pref.getString("sip_id", "");
                SmvMain.rs.SNAEAndroid_startAgent(sipNumber);
            }
            else{
                if(SmvMain.rs.SNAEAndroid_isAgentRun() == 1){
                    SmvMain.rs.SNAEAndroid_stopAgent();
                }
                Utils.writeLog("[RegisterService] ---- MCS AGENT MODE false ---- ", 1);
            }
        }catch(Exception e){
            e.printStackTrace();
            Utils.writeLog("[RegisterService] onStartCommand error : " + e.toString(), 3);
        }

        // START_STICKY lets the system recreate the service after it is killed, possibly with a
        // null intent. The intent is not read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.writeLog("[RegisterService] ######## onDestroy ########", 2);
        try{
            // stop Service
            if(HipriService.enabledHIPRIMobile && !PreferenceUtils.isForcedDataNetworkModeEnabledSet()){
                Utils.writeLog("[RegisterService] ######## stopService HipriService ########", 2);
                stopService(new Intent(SmvMain.mContext, HipriService.class));
            }

            SmvMain.m_bService = false;
            Utils.writeLog("[RegisterService] m_bService (at onDestroy) : " + SmvMain.m_bService, 1);

            // Native teardown runs only if the engine was initialised. Audio is stopped before
            // Terminate, and m_bInit is cleared so a later start can initialise again.
            if (SmvMain.m_bInit && SmvMain.rs != null) {
                SmvMain.rs.StopAudioSNAE();
                Utils.writeLog("[RegisterService] StopAudioSNAE", 1);

                SmvMain.rs.SNAEAndroid_Terminate();
                Utils.writeLog("[RegisterService] SNAEAndroid_Terminate", 1);

                SmvMain.m_bInit = false;
                Utils.writeLog("[RegisterService] m_bInit : " + SmvMain.m_bInit, 1);
            }

            // From Oreo (26) on, the receiver is not unregistered here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.writeLog("[RegisterService] No need to call unregisterReceiver for Oreo & later version.", 1);
            }
            else {
                try {
                    if (m_receiver != null) {
                        Utils.writeLog("[RegisterService][JH_26][JH_RCV] UnregisterReceiver :" + m_receiver, 1);
                        unregisterReceiver(m_receiver);
                        Utils.writeLog("[RegisterService] unregisterReceiver(Broadcastreceiver at AmcReceiver) for under Oreo.", 1);
                        m_receiver = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.writeLog("[RegisterService][JH_26] unregisterReceiver Exception: " + e.toString(), 3);
                }
            }

            // Clears notification 10001, the same id passed to startForeground, before leaving the
            // foreground state.
            mainNotificationCreateOrUpdateOrDelete(10001, null, 0, 0);
            stopForeground(true);

        }catch(Exception e){
	    e.printStackTrace();
            Utils.writeLog("[RegisterService] onDestroy error : " + e.toString(), 3);
        }
    }

    public void initForeground() {
        try{
            // When the error flag is set, no foreground notification is posted; onCreate then
            // stops the service.
            if(m_bErrorExcept) {
                Utils.writeLog("[RegisterService] ---- Exception Return ----", 3);
                return;
            }

            Notification foreground;
            NotificationManager manager = (NotificationManager) SmvMain.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel object is cached in a static and built once. Creating a channel that
                // already exists with the same id is allowed, so calling this on every start is
                // harmless.
                if (AmcCommonManager.mNotiChannel == null) {
                    Utils.writeLog("[AmcCommonManager] Create Notification Channel.", 2);
                    AmcCommonManager.mNotiChannel = new NotificationChannel("channel_we_voip", "WeVoIP Notification", NotificationManager.IMPORTANCE_LOW);
                    AmcCommonManager.mNotiChannel.setShowBadge(false);
                }
                manager.createNotificationChannel(AmcCommonManager.mNotiChannel);
                foreground = new Notification.Builder(SmvMain.mContext, AmcCommonManager.mNotiChannel.getId())
                        .setChannelId("channel_we_voip").build();
            } else {
                foreground = new Notification();
            }

            foreground.flags = Notification.FLAG_FOREGROUND_SERVICE;
            // Register type 3 gets the coloured icon; any other type gets the gray one.
            foreground.icon = ((SmvMain.m_nRegisterType == 3) ? R.mipmap.noti_bizgate_lte : R.mipmap.noti_bizgate_lte_gray);

            // API 21 and up use the _v21 layout.
            if(android.os.Build.VERSION.SDK_INT >= 21){
                foreground.contentView = new RemoteViews(SmvMain.mContext.getPackageName(), R.layout.main_notification_v21);
            }
            else{
                foreground.contentView = new RemoteViews(SmvMain.mContext.getPackageName(), R.layout.main_notification);
            }

            Utils.writeLog("[RegisterService][JH_26] ---- startForeground : REGISTER_NOTIFICATION ----", 3);

            // The id 10001 must match the one used by mainNotificationCreateOrUpdateOrDelete and
            // onDestroy, or the foreground notification and the updated one would diverge.
            startForeground(10001, foreground);

            mainNotificationCreateOrUpdateOrDelete(10001, SmvMain.mContext.getString(R.string.we__biz_gate), R.mipmap.noti_bizgate_lte_gray, 0);

            Utils.writeLog("[RegisterService] ---- startForeground ----", 3);

            AmcCommonManager.onStopProvisioningService();
        }catch(Exception e){
            e.printStackTrace();
            Utils.writeLog("[RegisterService] initForeground error : " + e.toString(), 3);
        }
    }

}
