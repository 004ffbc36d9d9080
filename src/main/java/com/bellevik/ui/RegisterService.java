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
import android.app.PendingIntent;
import android.graphics.Color;
import android.media.AudioManager;
import android.text.TextUtils;
import com.bellevik.util.Version;
import java.io.File;
import com.bellevik.phone.CallSession;
import com.bellevik.phone.CallState;
import com.bellevik.phone.Connection2;
import com.bellevik.sip.AudioCodecInfo;
import java.util.Vector;
import android.widget.Toast;
import com.bellevik.sip.MCS_MSG;
import com.bellevik.sip.RECEIVED_REGISTER_INFO;
import com.bellevik.sip.ReasonInfo;
import com.bellevik.util.WifiUtils;
import com.sec.weagent.wes.WESControl;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import com.zalvevel.ui.PccReceiver;
import com.dordaria.service.DirectoryProfileImageInfo;
import android.os.Bundle;
import com.bellevik.sip.NOTIFY_INFO;
import com.sample.https.CryptoUtil;
import com.bellevik.sip.REFER_INFO;
import com.bellevik.sip.REQUESTED_CALL_INFO;
import android.net.ConnectivityManager;
import com.sample.https.MvsClient;
import java.util.List;
import android.os.SystemClock;
import com.zalvevel.https.PCIDInfoValue;
import com.zalvevel.ui.PopupInfo;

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
    /** A message for the in-call screen sent before the screen registered its handler. */
    static Message pendingForward = null;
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
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1){//Android O added 27
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){ //Android P added 28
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
    public IBinder onBind(Intent intent) {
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
                // Package broadcasts carry a package-scheme data URI and need their own filter
                IntentFilter packageFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
                packageFilter.addAction("android.intent.action.PACKAGE_REPLACED");
                packageFilter.addAction("android.intent.action.PACKAGE_INSTALL");
                packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
                packageFilter.addDataScheme("package");
                registerReceiver(m_receiver, packageFilter);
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
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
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

	
	/**
	 * Shows or updates the status notification with id type, or cancels it when text is null.
	 * Calls are serialized on SmvMain.o_RegiNotiLock. Any exception is logged and sets
	 * m_bErrorExcept instead of propagating.
	 */
	public void mainNotificationCreateOrUpdateOrDelete(int type, String text, int mInCallResId, long m_lElapsedTime)
	{
		try
		{ 
			synchronized(SmvMain.o_RegiNotiLock) 
			{ 
				int resId = mInCallResId;
				StringBuffer sb = new StringBuffer();
				sb.append("type = " + type);
				sb.append(" ,text = " + text); 
				sb.append(" ,mInCallResId = " + resId); 
				
				Utils.writeLog("[RegisterService] Notification mainNotificationCreateOrUpdateOrDelete[S] msg : " + sb, 0);
				
				NotificationManager mNotificationManager = (NotificationManager)SmvMain.mContext.getSystemService(Context.NOTIFICATION_SERVICE); 
				if(text != null)
				{
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						String channelId = "channel_we_voip";
						String channelName = "sCalling Notification";
						
						// 01. NotificationChannel 생성...
						int importance = NotificationManager.IMPORTANCE_LOW;
						// Creating a channel whose id already exists is allowed on every call; the
						// system keeps the user's existing settings for that channel.
						NotificationChannel notiChannel = new NotificationChannel(channelId, channelName, importance);
						notiChannel.setDescription("channel_we_voip_Notification");
						
						// 02. NotificationChannel 설정...
						notiChannel.setShowBadge(false);
						notiChannel.setVibrationPattern(new long[1]);
						
						notiChannel.enableVibration(true);
						notiChannel.enableLights(false);
						notiChannel.setSound(null, null);
						
						// 03. Apply the settings and create the NotificationChannel
						mNotificationManager.createNotificationChannel(notiChannel);
						
						Notification.Builder mBuilder = new Notification.Builder(SmvMain.mContext, channelId);
						mBuilder.setAutoCancel(true);
						mBuilder.setPriority(Notification.PRIORITY_LOW);
						
						// The view type records which registration type the shown notification
						// reflects; it is reset to 0 when the notification is removed.
						int NotificationType = SmvMain.m_nRegisterType;
						SmvMain.m_nNotificationViewType = SmvMain.m_nRegisterType;
						
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							mBuilder.setVisibility(Notification.VISIBILITY_SECRET);
						}
						mBuilder.setWhen(System.currentTimeMillis());
						
						Notification mCompat = mBuilder.setChannelId(channelId).build();
						
						// LTE registration uses the LTE variants of the status icons
						if(NotificationType == 3) {
							// Only these four icons have LTE variants; any other id passes through
							// unchanged.
							switch(resId) {
							case R.drawable.noti_incall :
								resId = R.drawable.noti_lte_incall; break;
							case R.drawable.noti_reg_m :
								resId = R.drawable.noti_lte_reg_m; break;
							case R.drawable.noti_registered :
								resId = R.drawable.noti_lte_registered; break;
							case R.drawable.noti_unregistered :
								resId = R.drawable.noti_lte_unregistered; break;
							}
						}
						
						// This switches on the caller's original id, not the LTE-remapped resId,
						// so with auto DND on the DND icon replaces both the plain and the LTE
						// registered icons.
						switch(mInCallResId)
						{
							case R.drawable.noti_registered:
								if( AmcCommonManager.getUserSp().getBoolean("auto_dnd_setting", false) == true )
								{
									resId = R.drawable.noti_dnd;
								}
								break;
						}
						
						mCompat.flags |= (Notification.FLAG_ONGOING_EVENT);
						if (mInCallResId == R.drawable.noti_incall)
						{
							mCompat.flags |= (Notification.FLAG_SHOW_LIGHTS);
							mCompat.ledARGB = 0xffff0000;
							// The LED blinks red for 125 ms on and 2875 ms off, once every 3000
							// ms.
							mCompat.ledOnMS = 125;
							mCompat.ledOffMS = 2875;
						}

						// A non-empty replaced extension number takes precedence over sip_id; if
						// both are empty, no number suffix is added.
						String strPrefSipid = AmcCommonManager.getGlobalSp().getString("sip_id", "");	
						String ReplaceNumber = PreferenceUtils.getPrefExtensionReplacedNumber();
						if(!ReplaceNumber.isEmpty()) {
							strPrefSipid  = ReplaceNumber;
						}

						// Before N the notification uses the custom RemoteViews layout; from N on
						// it uses the standard title and text.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
						{	
							mCompat.icon = resId;
						
							RemoteViews notifyView;								
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) 
							{						
								// Each layout gets its own text colours: dark text for the
								// Lollipop layout, light text for the older one.
								notifyView = new RemoteViews(SmvMain.mContext.getPackageName(), R.layout.status_bar_n_lollipop);
								
								notifyView.setTextColor(R.id.status_bar_n_name, Color.BLACK);
								notifyView.setTextColor(R.id.status_bar_n_text, Color.DKGRAY);
							}
							else
							{			
								notifyView = new RemoteViews(SmvMain.mContext.getPackageName(), R.layout.status_bar_n);
								
								notifyView.setTextColor(R.id.status_bar_n_name, Color.WHITE);
								notifyView.setTextColor(R.id.status_bar_n_text, Color.rgb(179,198,210));
							}
							
							if(NotificationType == 3) 
							{
								String regtext = SmvMain.mContext.getString(R.string.All_SIP_registered) + "(LTE)";
								notifyView.setTextViewText(R.id.status_bar_n_text, regtext);
							}
							else
							{
								notifyView.setTextViewText(R.id.status_bar_n_text, SmvMain.mContext.getString(R.string.All_SIP_registered));
								
							}
							// mCompat.icon was set to the final resId above, so the layout icon
							// matches the status bar icon.
							notifyView.setImageViewResource(R.id.status_bar_n_icon, mCompat.icon);
							
							if(text.startsWith(SmvMain.mContext.getString(R.string.IDS_CS_413_Picked_up_by_s)) ||
							   text.startsWith(SmvMain.mContext.getString(R.string.IDS_CS_413_Picked_up_by_s_NoName))	
							  )
							{
								// Pick-up texts must contain at least one "!"; without it
								// pickIdSplit[1] throws, the outer catch sets m_bErrorExcept and
								// nothing is posted.
								String[] pickIdSplit = text.split("!");
								notifyView.setTextViewText(R.id.status_bar_n_name, pickIdSplit[0]+"(" + pickIdSplit[1] + ")");
							}
							else if(text.startsWith(SmvMain.mContext.getString(R.string.IDS_CS_428_IncallCs_CallQ)))
							{
								String[] calwaitSplit = text.split("!");			
								if(calwaitSplit.length > 2) 
								{
									notifyView.setTextViewText(R.id.status_bar_n_name, calwaitSplit[0]+"("+ calwaitSplit[1] + ")");		
									notifyView.setTextViewText(R.id.status_bar_n_text, calwaitSplit[2]);
								}
								else if(calwaitSplit.length == 2)
									notifyView.setTextViewText(R.id.status_bar_n_name, calwaitSplit[0]+"("+ calwaitSplit[1] + ")");		
								else if(calwaitSplit.length == 1)
								{
									String[] CallIdSplit = text.split(":");
									if(CallIdSplit.length == 3)
									{
										notifyView.setTextViewText(R.id.status_bar_n_name, CallIdSplit[0]+"("+ CallIdSplit[1] + ")"); 
										notifyView.setTextViewText(R.id.status_bar_n_text, CallIdSplit[2]);
									}
								}
							} 							
							else
							{	
								// Plain status text gets the number in parentheses, e.g.
								// "Registered" and "1001" give "Registered(1001)".
								String mText = text;
								if(strPrefSipid.length() > 0)
									mText += "(" + strPrefSipid + ")";
								notifyView.setTextViewText(R.id.status_bar_n_name, mText);
							}
							
							mCompat.contentView = notifyView;
						}
						else
						{
							mBuilder.setSmallIcon(resId);
	
							String[] notification = new String[2]; // 0 : title, 1 : message
							
							notification[0] = ""; notification[1] = "";
							
							if(text.startsWith(SmvMain.mContext.getString(R.string.IDS_CS_413_Picked_up_by_s)) ||
							   text.startsWith(SmvMain.mContext.getString(R.string.IDS_CS_413_Picked_up_by_s_NoName)))
							{
								String[] pickIdSplit = text.split("!");
								notification[0] = pickIdSplit[0];
								notification[1] = pickIdSplit[1];
							}
							else if(text.startsWith(SmvMain.mContext.getString(R.string.IDS_CS_428_IncallCs_CallQ)))
							{
								// Here only exactly two "!" parts, or the three-part colon form,
								// fill the title; any other shape leaves title and text empty.
								String[] CallIdSplit = text.split("!");
								if(CallIdSplit.length == 2) 
								{
									notification[0] = CallIdSplit[0];
									notification[1] = CallIdSplit[1];
								}
								else if(CallIdSplit.length == 1)
								{
									CallIdSplit = text.split(":");
									if(CallIdSplit.length == 3)
									{
										notification[0] = CallIdSplit[0] + " (" + CallIdSplit[1] + ")";
										notification[1] = CallIdSplit[2];
									}
								}
							}
							else 
							{								
								// This layout puts a space before the parenthesis, giving
								// "Registered (1001)".
								String mText = text;
								if(strPrefSipid.length() > 0) 
									mText += " (" + strPrefSipid + ")";								
								
								notification[0] = mText;
							}
							
							mBuilder.setContentTitle(notification[0]);
							if( !notification[1].isEmpty() ) 
							{
								mBuilder.setContentText(notification[1]);
							}
														
							mCompat = mBuilder.build();
						}
						
						Intent notiintent = new Intent(SmvMain.mContext, AmcUserPreference.class);							
						mBuilder.setContentIntent(PendingIntent.getActivity(SmvMain.mContext, 0, notiintent, PendingIntent.FLAG_UPDATE_CURRENT) );						
						mBuilder.setNumber(0); /* default zero */
						// Posting with the same id replaces the existing notification instead of
						// adding a second one.
						mNotificationManager.notify(type, mCompat); 
						
						Utils.writeLog("[RegisterService] mainNotificationCreateOrUpdateOrDelete[E] oreo Notify type : " + type, 1);
					}
					else // Below Oreo
					{
						int NotificationType = SmvMain.m_nRegisterType;
						SmvMain.m_nNotificationViewType = SmvMain.m_nRegisterType;
						
						
						Notification.Builder mBuilder = new Notification.Builder(SmvMain.mContext);
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							mBuilder.setVisibility(Notification.VISIBILITY_SECRET);
						}						
						mBuilder.setWhen(System.currentTimeMillis());
						Notification mCompat = mBuilder.build();
						
						// LTE registration uses the LTE variants of the status icons
						if(NotificationType == 3)
						{
							switch(resId) 
							{
							case R.drawable.noti_incall :
								resId = R.drawable.noti_lte_incall; break;
							case R.drawable.noti_reg_m :
								resId = R.drawable.noti_lte_reg_m; break;
							case R.drawable.noti_registered :
								resId = R.drawable.noti_lte_registered; break;
							case R.drawable.noti_unregistered :
								resId = R.drawable.noti_lte_unregistered; break;
							}				
						}						
						
						switch(mInCallResId)
						{								
							case R.drawable.noti_registered:
								if( AmcCommonManager.getUserSp().getBoolean("auto_dnd_setting", false) == true )
								{
									resId = R.drawable.noti_dnd;
								}
								break;
						}
						
						mCompat.flags |= (Notification.FLAG_ONGOING_EVENT);
						if (mInCallResId == R.drawable.noti_incall) 
						{
							mCompat.flags |= (Notification.FLAG_SHOW_LIGHTS);
							mCompat.ledARGB = 0xffff0000;
							mCompat.ledOnMS = 125;
							mCompat.ledOffMS = 2875;
						}

						String strPrefSipid = AmcCommonManager.getGlobalSp().getString("sip_id", "");	
						String ReplaceNumber = PreferenceUtils.getPrefExtensionReplacedNumber();
						if(!ReplaceNumber.isEmpty()) {
							strPrefSipid  = ReplaceNumber;
						}

						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
						{	
							mCompat.icon = resId;
						
							RemoteViews notifyView;								
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) 
							{						
								notifyView = new RemoteViews(SmvMain.mContext.getPackageName(), R.layout.status_bar_n_lollipop);
								
								notifyView.setTextColor(R.id.status_bar_n_name, Color.BLACK);
								notifyView.setTextColor(R.id.status_bar_n_text, Color.DKGRAY);
							}
							else
							{			
								notifyView = new RemoteViews(SmvMain.mContext.getPackageName(), R.layout.status_bar_n);
								
								notifyView.setTextColor(R.id.status_bar_n_name, Color.WHITE);
								notifyView.setTextColor(R.id.status_bar_n_text, Color.rgb(179,198,210));
							}
							
							if(NotificationType == 3) 
							{
								String regtext = SmvMain.mContext.getString(R.string.All_SIP_registered) + "(LTE)";
								notifyView.setTextViewText(R.id.status_bar_n_text, regtext);
							}
							else
							{
								notifyView.setTextViewText(R.id.status_bar_n_text, SmvMain.mContext.getString(R.string.All_SIP_registered));
								
							}
							notifyView.setImageViewResource(R.id.status_bar_n_icon, mCompat.icon);
							
							if(text.startsWith(SmvMain.mContext.getString(R.string.IDS_CS_413_Picked_up_by_s)) ||
							   text.startsWith(SmvMain.mContext.getString(R.string.IDS_CS_413_Picked_up_by_s_NoName))	
							  )
							{
								String[] pickIdSplit = text.split("!");
								notifyView.setTextViewText(R.id.status_bar_n_name, pickIdSplit[0]+"(" + pickIdSplit[1] + ")");
							}
							else if(text.startsWith(SmvMain.mContext.getString(R.string.IDS_CS_428_IncallCs_CallQ)))
							{
								String[] calwaitSplit = text.split("!");			
								if(calwaitSplit.length > 2) 
								{
									notifyView.setTextViewText(R.id.status_bar_n_name, calwaitSplit[0]+"("+ calwaitSplit[1] + ")");		
									notifyView.setTextViewText(R.id.status_bar_n_text, calwaitSplit[2]);
								}
								else if(calwaitSplit.length == 2)
									notifyView.setTextViewText(R.id.status_bar_n_name, calwaitSplit[0]+"("+ calwaitSplit[1] + ")");		
								else if(calwaitSplit.length == 1)
								{
									String[] CallIdSplit = text.split(":");
									if(CallIdSplit.length == 3)
									{
										notifyView.setTextViewText(R.id.status_bar_n_name, CallIdSplit[0]+"("+ CallIdSplit[1] + ")"); 
										notifyView.setTextViewText(R.id.status_bar_n_text, CallIdSplit[2]);
									}
								}
							} 							
							else
							{	
								String mText = text;
								if(strPrefSipid.length() > 0)
									mText += "(" + strPrefSipid + ")";
								notifyView.setTextViewText(R.id.status_bar_n_name, mText);
							}
							
							mCompat.contentView = notifyView;
						}
						else
						{
							mBuilder.setSmallIcon(resId);
	
							String[] notification = new String[2]; // 0 : title, 1 : message
							
							notification[0] = ""; notification[1] = "";
							
							if(text.startsWith(SmvMain.mContext.getString(R.string.IDS_CS_413_Picked_up_by_s)) ||
							   text.startsWith(SmvMain.mContext.getString(R.string.IDS_CS_413_Picked_up_by_s_NoName)))
							{
								String[] pickIdSplit = text.split("!");
								notification[0] = pickIdSplit[0];
								notification[1] = pickIdSplit[1];
							}
							else if(text.startsWith(SmvMain.mContext.getString(R.string.IDS_CS_428_IncallCs_CallQ)))
							{
								String[] CallIdSplit = text.split("!");
								if(CallIdSplit.length == 2) 
								{
									notification[0] = CallIdSplit[0];
									notification[1] = CallIdSplit[1];
								}
								else if(CallIdSplit.length == 1)
								{
									CallIdSplit = text.split(":");
									if(CallIdSplit.length == 3)
									{
										notification[0] = CallIdSplit[0] + " (" + CallIdSplit[1] + ")";
										notification[1] = CallIdSplit[2];
									}
								}
							}
							else 
							{								
								String mText = text;
								if(strPrefSipid.length() > 0) 
									mText += " (" + strPrefSipid + ")";								
								
								notification[0] = mText;
							}
							
							mBuilder.setContentTitle((CharSequence) notification[0]);
							if( !notification[1].isEmpty() ) 
							{
								mBuilder.setContentText((CharSequence) notification[1]);
							}
														
							mCompat = mBuilder.build();
						}
						
						Intent notiintent = new Intent(SmvMain.mContext, AmcUserPreference.class);							
						mCompat.contentIntent 	= PendingIntent.getActivity(SmvMain.mContext, 0, notiintent, PendingIntent.FLAG_UPDATE_CURRENT);
						mNotificationManager.notify(type, mCompat); 
						
						Utils.writeLog("[RegisterService] mainNotificationCreateOrUpdateOrDelete[E] Notify type : " + type, 1);
					}
				}
				else
				{
					// 0 means no registration notification is shown.
					SmvMain.m_nNotificationViewType = 0;

					// Remove the registration status bar notification
					mNotificationManager.cancel(type);
					
					Utils.writeLog("[RegisterService] mainNotificationCreateOrUpdateOrDelete[E] remove notification type : " + type, 1);
				}
			}
		}
		catch (Exception e)
		{
			String msg = "[RegisterService] mainNotificationCreateOrUpdateOrDelete ERROR (reason : " + e.toString() + ")";
			Utils.writeLog(msg, 3);
			e.printStackTrace();
			m_bErrorExcept = true;
		}
	}
	
	/**
	 * A null handler is stored as given and only logged; later users of the field must allow for
	 * null. A handler given receives the message kept for it.
	 */
	public static void InitForwardHandler( Handler forwardHandler )
	{
		try
		{
			RegisterService.forwardHandler = forwardHandler;
			if( forwardHandler != null && pendingForward != null ) { forwardHandler.sendMessage( pendingForward ); pendingForward = null; }
			if( RegisterService.forwardHandler == null ) {
				Utils.writeLog( "[RegisterService] forwardHandler isn't initialize", 3 );
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
			Utils.writeLog( "[RegisterService] InitForwardHandler error : " + e.toString(), 3 );
		}
	}

	public static void InitUIHandler( Handler uiHandler )
	{
		try
		{
			UIHandler = uiHandler;
			if( UIHandler == null ) {
				Utils.writeLog( "[RegisterService] UIHandler isn't initialize", 3 );
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
			Utils.writeLog( "[RegisterService] InitUIHandler error : " + e.toString(), 3 );
		}
	}
	
	public static void InitCallwaitHandler( Handler uiHandler )
	{
		try
		{
			callwaitPopupHandler = uiHandler;
			if( callwaitPopupHandler == null ) {
				Utils.writeLog( "[RegisterService] callwaitPopupHandler isn't initialize", 3 );
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
			Utils.writeLog( "[RegisterService]  error : " + e.toString(), 3 );
		}
	}	
	
	public static void InitCallwaitSViewCoverHandler( Handler uiHandler )
	{
		try
		{
			callwaitSViewCoverHandler = uiHandler;
			if( callwaitSViewCoverHandler == null ) {
				Utils.writeLog( "[RegisterService] callwaitSViewCoverHandler isn't initialize", 3 );
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
			Utils.writeLog( "[RegisterService] InitCallwaitSViewCoverHandler error : " + e.toString(), 3 );
		}
	}
	
	/**
	 * Native initialization runs only while SmvMain.m_bInit is false. The setup steps after it run
	 * on every call that finds the engine initialized. Returns false if native init returns
	 * nonzero or the audio open mode fails. An exception leaves m_bInit at its last value.
	 */
	boolean Initialize()
	{
		try
		{
			Utils.writeLog( "[RegisterService] m_bInit : " + SmvMain.m_bInit, 2 );
			if( SmvMain.m_bInit == false )
			{
				String strParamXmlFileName = "";
				
				String model = Build.MODEL;
				
				if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
				{
					Utils tmp = new Utils(SmvMain.mContext);
					
					// For model "X" this tries "X-JB.xml" first and falls back to "X.xml"; the
					// fallback name is used without checking that it exists.
					strParamXmlFileName = model + "-JB.xml";
					
					if( !tmp.assetExists( strParamXmlFileName ) )
					{
						strParamXmlFileName = model + ".xml"; 
					}
				}
				else 
				{
					strParamXmlFileName = model + ".xml";
				}			
				
				// Galaxy mode 1000 loads EQ parameters plus the stored echo and noise settings
				// instead of the audio parameter file.
				if (SmvMain.getGalaxyMode()!=1000)
				{				
					SmvMain.rs.SNAEAndroid_AudioParamInitialize(SmvMain.mContext.getAssets(), strParamXmlFileName);
				}
				else
				{
					SmvMain.rs.SNAEAndroid_EqParamInitialize(SmvMain.mContext.getAssets(), strParamXmlFileName);
					
					boolean echoUse 	= AmcCommonManager.getGlobalSp().getBoolean("echo_use", false);
					String echoMode 	= AmcCommonManager.getGlobalSp().getString("echo_mode", "3");
					String echoDelay 	= AmcCommonManager.getGlobalSp().getString("echo_delay", "350");
					boolean nsUse 		= AmcCommonManager.getGlobalSp().getBoolean("ns_use", false);
					String nsLevel 		= AmcCommonManager.getGlobalSp().getString("ns_level", "1");
					
					// A blank stored delay falls back to the same 350 used when the key is
					// missing; echo mode and NS level are passed as stored.
					if(echoDelay.trim().equals(""))
					{
						echoDelay = "350"; // default value
					}
					
					setWebRTCParams( echoUse, echoMode, echoDelay, nsUse, nsLevel );
				}
				
				// Any nonzero result counts as failure and leaves m_bInit false, so the next call
				// retries.
				int result = SNAEAndroid_Initialize();
				if( result != 0 ) {
					SmvMain.m_bInit = false;
				}
				else {
					SmvMain.m_bInit = true;
				}
			}
			
			if( SmvMain.m_bInit )
			{
				Utils.writeLog( "[RegisterService] SNAE Initialze Successful !!!!", 2 );
				
				boolean writeLog;
				// Beta builds read a separate key whose default turns logging on; release builds
				// default to off.
				if( AmcCommonManager.m_bBetaVersion )
					writeLog = AmcCommonManager.getUserSp().getBoolean( "write_log_test", true );
				else
					writeLog = AmcCommonManager.getUserSp().getBoolean( "write_log", false );
				
				setVoiceLog( writeLog ,"/sdcard/smv/");
				
				setCngUse( SmvMain.mContext );
				
				setFIRInit( SmvMain.mContext );
				
				setTOS();
				
				// Clearing m_bInit makes the next Initialize call run native initialization again.
				if(!setAudioOpenMode())
				{	
					SmvMain.m_bInit = false;
				}
				
				// Initialize the network MOS
				SmvMain.rs.SNAEAndroid_setNetworkMos(0);
				SNAEAndroid_setTTS(1);
			}
			else {
				Utils.writeLog( "[RegisterService] SNAE Initialze Fail", 3 );
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
			Utils.writeLog( "[RegisterService] Initialize error : " + e.toString(), 3 );
		}
				
		return SmvMain.m_bInit;
	}
	
	/**
	 * Returns false when the native call throws.
	 */
	public boolean SetMute(boolean bMute)
	{
		Utils.writeLog("[RegisterService] SetMute() [Use : "+bMute+"]", 0);
		boolean nResult = false;
		
		try{
			nResult = SNAEAndroid_SetMute(bMute);
		}
		catch(Exception e){
			e.printStackTrace();
			Utils.writeLog( "[RegisterService]  error : " + e.toString(), 3 );
		}
		
		Utils.writeLog("[RegisterService] SetMute() [E]", 0);
		return nResult;
	}
	
	/**
	 * CNG defaults to enabled when the stored key is absent; the key must match the stored
	 * spelling "enabel_cng". On an exception the engine's CNG setting is left unchanged.
	 */
	public void setCngUse(Context c)
	{
		Utils.writeLog("[RegisterService] --------<<<< setCngUse >>>>--------", 0);
		try
		{
			Utils.writeLog("[AmcReceiver] SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
			boolean bCngUse = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, 4)
					.getBoolean("enabel_cng", true);

			Utils.writeLog("[RegisterService] bCngUse : "+bCngUse, 1);
			
			boolean ret = SmvMain.rs.SNAEAndroid_SetUseCNG( bCngUse );
			Utils.writeLog("[RegisterService] SNAEAndroid_SetUseCNG Result : "+ret, 1);
		}
		catch (Exception e){
			Utils.writeLog(e.toString(),3);
		}		
	}
    
    /**
     * Does nothing when rs is null. Returns -1 on every path.
     */
    public int setFIRInit(Context context) {
        Utils.writeLog("[RegisterService] --------<<<< setFIRInit >>>>--------", 0);
        int nRtn = -1;
        try {
            Utils.writeLog("[RegisterService] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
            CustomSecureSharedPreference sp = CustomSecureSharedPreference.getPreference(SmvMain.mContext, 
                SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);

            
            boolean bDVVoice = sp.getBoolean("dv_use", DEFAULT_DIAMOND_VOICE_USE);
            
            // FIR filter
            if (SmvMain.rs != null) {
                // Galaxy-type models get the diamond-voice preference. All others always get the
                // EQ filter turned on, whatever the preference holds.
                if (new Version().isCheckGalaxyType(SmvMain.getGalaxyMode())) {
                    SmvMain.rs.SNAEAndroid_SetUseDiamondVoice(bDVVoice);
                    Utils.writeLog("[RegisterService] SNAEAndroid_SetUseDiamondVoice bDVuse : " + bDVVoice, 1);       
                } else {
                    // EQ filter : If you are not a galaxy model, always getting a default value.
                    SmvMain.rs.SNAEAndroid_SetUseEQFilter(true);
                    Utils.writeLog("[RegisterService] SetUseEQFilte (at setFIRInit)", 1);
                }
                
                // Swing free
                boolean bUse_rx = sp.getBoolean("voice_enable_swingfree_rx", true);
                boolean bUse_tx = sp.getBoolean("voice_enable_swingfree_tx", true);
                SmvMain.rs.SNAEAndroid_SetUseFIRRx(bUse_rx);
                SmvMain.rs.SNAEAndroid_SetUseFIRTx(bUse_tx);
                Utils.writeLog("[RegisterService] Swing Free bUse_rx (at setFIRInit) : " + bUse_rx, 1);
                Utils.writeLog("[RegisterService] Swing Free bUse_tx (at setFIRInit) : " + bUse_tx, 1);
            }
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] Exception at setFIRInit() : " + e, 3);
            e.printStackTrace();
        }
        return nRtn;
    }
    
    public boolean setTOS() {
        Utils.writeLog("[RegisterService] --------<<<< setTOS >>>>--------", 0);
        try {
            Utils.writeLog("[RegisterService] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
            CustomSecureSharedPreference sp = CustomSecureSharedPreference.getPreference(SmvMain.mContext, 
                SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);
            // The value is stored as a decimal string with default "192". A non-numeric value
            // throws in Integer.valueOf, the exception is logged, and no TOS is set.
            String strTOS = sp.getString("tos_value", "192");
            SmvMain.rs.SNAEAndroid_setTos(Integer.valueOf(strTOS));
            Utils.writeLog("[RegisterService] Set TOS value : " + strTOS, 1);
            
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] Exception at setTOS() : " + e.toString(), 3);
            e.printStackTrace();
        }

        // Returns false on every path, whether or not the TOS was applied.
        return false;
    }
    
    public boolean setAudioOpenMode() {
        boolean bRet = true;
        try {
            int nMode = new Version().getDeviceOpenModeModel();
            Utils.writeLog("[RegisterService] DeviceOpenMode type : " + nMode, 1);
            int nAudioEnable = SmvMain.rs.SNAEAndroid_setDeviceOpenMode(nMode);
            // A zero return from the engine is treated as failure. An exception also yields false.
            if (nAudioEnable == 0) {
                bRet = false;
            }
            Utils.writeLog("[RegisterService] setDeviceOpenMode return : " + nAudioEnable, 1);
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] setAudioOpenMode error : " + e.toString(), 3);
            e.printStackTrace();
            bRet = false;
        }
        return bRet;
    }
    
    /**
     * Returns false on every path. The native call's result is not checked.
     */
    public boolean SendDTMF(int nVal, boolean bOutband, int nPayloadType) {
        boolean bRet = false;
        
        try {
            SNAEAndroid_SendDTMF(nVal, bOutband, nPayloadType);
            Utils.writeLog("[RegisterService] SendDTMF nVal: " + nVal, 1);
            Utils.writeLog("[RegisterService] SendDTMF bOutband: " + bOutband, 1);
            Utils.writeLog("[RegisterService] SendDTMF nPayloadType: " + nPayloadType, 1);
            
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] SendDTMF error : " + e.toString(), 3);
        }
        
        return bRet;
    }
    
    /**
     * Returns false only when the engine fails to start. Every other path returns true, including
     * an early reuse of a running session and exceptions caught below.
     */
    public boolean StartAudioSNAE(boolean bCheckDuplicated) {
        Utils.writeLog("[RegisterService] --------<<<< StartAudioSNAE [S] (bCheckDuplicated : " + bCheckDuplicated
                + ") >>>>--------", 3);
        Utils.writeLog("[RegisterService] SmvMain.m_bSNAEStart : " + SmvMain.m_bSNAEStart, 1);
        
        try {
            AudioManager mgr = (AudioManager) SmvMain.mContext.getSystemService(Context.AUDIO_SERVICE);

            Utils.writeLog("[RegisterService] StartAudioSNAE() " + "UA_STATE_INCALL STREAM_VOICE_CALL Volume : " + mgr.getStreamVolume(AudioManager.STREAM_VOICE_CALL), 0);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] StartAudioSNAE() " + "getStreamVolume error : " + e, 3);
        }
        
        try {
            Utils.writeLog("[RegisterService] MultiFrame Settings [S]", 1);
            Utils.writeLog("[RegisterService] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
            CustomSecureSharedPreference sp = CustomSecureSharedPreference.getPreference(SmvMain.mContext, 
                SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
            
            if (sp != null) {
                // Values are stored as strings. A non-numeric value throws, and the catch below
                // applies the defaults 0, 400 and 10.
                int nMultiFrameMode = Integer.parseInt(sp.getString("multi_frame_mode", "0"));
                int nMultiFrameSileneLevel = Integer.parseInt(sp.getString("multi_frame_silene_level", "400"));
                int nMultiFrameSileneSample = Integer.parseInt(sp.getString("multi_frame_silene_sample", "10"));
                SNAEAndroid_SetMultiFrameSetting(nMultiFrameMode, nMultiFrameSileneLevel, nMultiFrameSileneSample);
            } else {
                SNAEAndroid_SetMultiFrameSetting(0, 400, 10);
                Utils.writeLog("[RegisterService] Multiframe Settings SharePreference NULL, default settings set", 3);
            }            
            Utils.writeLog("[RegisterService] MultiFrame Settings [E]", 1);
        } catch(Exception e) {
            Utils.writeLog("[RegisterService] Exception at MultiFramesettings() : " + e, 3);
            e.printStackTrace();            
            SNAEAndroid_SetMultiFrameSetting(0, 400, 10);
        }
  
        try {
            if (m_isStopSNAE == false) {
                if (bCheckDuplicated == false) {
                    Utils.writeLog("[RegisterService] m_isStopSNAE is false. so stopSNAE!!!!", 2);
                    StopAudioSNAE();
                } else {
                    // When the session is already running and the same audio info was flagged as
                    // duplicated, the running session is kept as is: only the route request is
                    // repeated, and the multi-frame settings above are the only thing re-applied.
                    // In every other case the running session is stopped before a new start.
                    if (m_isDuplicatedAudioInfo && SmvMain.m_bSNAEStart == true) {
                        Utils.writeLog("[RegisterService] m_isStopSNAE is false. m_isDuplicatedAudioInfo true!!!!", 2);
                        if (HipriService.enabledHIPRIMobile) {
                            HipriService.requestRouteToHost(SmvMain.mContext, m_faIP);
                        }
                        
                        return true;
                    } else {
                        Utils.writeLog("[RegisterService] m_isStopSNAE is false. m_isDuplicatedAudioInfo false!!!!", 2);
                        StopAudioSNAE();
                    }
                }
            }

            boolean bRet;
            // Holding o_AudioLock serializes this setup and start with the stop methods, which
            // take the same lock.
            synchronized (SmvMain.o_AudioLock) {

                
                try {
                    // Air Insight log
                    if(SmvMain.m_nEnableAirInsight == 1) {
                        Intent oAirInsightIntent = new Intent("action_network_test_start");
                        String sTOS = AmcCommonManager.getGlobalSp().getString("tos_value", "192");
                        Version version = new Version();
                        // Dots are removed from the version, so "1.2.3" becomes "123".
                        String sVDVersion = version.getVersion(SmvMain.mContext).replace(".", "");
                        String av = version.getVersionString();
                        String sFMCVersion = SmvMain.mContext.getString(R.string.ui_fmc_version,sVDVersion,av);
                        oAirInsightIntent.putExtra("tos", sTOS);
                        oAirInsightIntent.putExtra("fmc_ver", sFMCVersion);
                        new Utils(SmvMain.mContext).sendBroadcasting(oAirInsightIntent);
                        Utils.writeLog("[RegisterService] [AirInsight] Broadcast [START] with (tos: " + sTOS + ", fmc_ver = " + sFMCVersion + ")", 1);        
                        // A trailing slash is added so the prefix joins as a file name. For
                        // example, path "/x/log" and prefix "p" give "/x/log/p_FMC.log". An empty
                        // path leaves a bare relative name "p_FMC.log".
                        if (!TextUtils.isEmpty(SmvMain.m_strFilePath)) {
                            if (!SmvMain.m_strFilePath.endsWith("/")) {
                                    SmvMain.m_strFilePath += "/";
                            }
                        }       
                        String sFileName = SmvMain.m_strFilePath + SmvMain.m_strfilePrefix + "_FMC.log";
                        File m_fAudioLogPath = new File(SmvMain.m_strFilePath);
                        if (!m_fAudioLogPath.isDirectory()) {
                            m_fAudioLogPath.mkdirs();
                        }
                        Utils.writeLog("[RegisterService] [AirInsight] START (filename : " + sFileName + ")", 1);
                        SNAEAndroid_SetNetworkTestingTool(SmvMain.m_nEnableAirInsight, SmvMain.m_nEnableVoiceRecording, sFileName);
                        // Moving from 1 to 2 makes this block run once per enable, so later starts
                        // in the same session skip the broadcast and the tool setup.
                        SmvMain.m_nEnableAirInsight = 2;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.writeLog("[RegisterService] try to [AirInsight] enable error at StartAudioSNAE() : " + e.toString(), 3);
                }
                
                try {
                    if (SmvMain.getGalaxyMode() == 1000) {
                        boolean bEchoUse = AmcCommonManager.getGlobalSp().getBoolean("echo_use", false);
                        String sEchoMode = AmcCommonManager.getGlobalSp().getString("echo_mode", "3");
                        String sEchoDelay = AmcCommonManager.getGlobalSp().getString("echo_delay", "350");
                        boolean bNsUse = AmcCommonManager.getGlobalSp().getBoolean("ns_use", false);
                        String sNsMode = AmcCommonManager.getGlobalSp().getString("ns_level", "1");
                        // A blank or whitespace-only delay falls back to 350, the same value as
                        // the preference default.
                        if (sEchoDelay.trim().equals("")) {
                            sEchoDelay = "350";
                        }
                        
                        setWebRTCParams(bEchoUse, sEchoMode, sEchoDelay, bNsUse, sNsMode);
                        
                    }
                    
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.writeLog("[RegisterService] StartAudioSNAE() setWebRTCParams error : " + e, 3);
                }            

                try {
                    // Packet-save mode is turned on only for codec names containing "729". Zero in
                    // arguments 2 and 3 selects the engine defaults.
                    if (PreferenceUtils.getAdminPrefRTPReduceMode() && m_codecName.contains("729")) {
                        
                        int nRtpReduceSilenceCheckCount = PreferenceUtils.getAdminPrefRTPReduceSilenceCheckCount();
                        int nRet = SNAEAndroid_setPacketSaveMode(1, 0, 0, nRtpReduceSilenceCheckCount);
                        // 1.RTPReduceMode(0: OFF, 1: ON) 
                        // 2.SilenceSilenceCheckCount (if 0 then use default value)  
                        // 3.SilenceSidCount          (if 0 then use default value)
                        // 4.M_RTPReduceSilenceCheckCount(if 0 then use default value)
                        Utils.writeLog("[RegisterService] StartAudioSNAE() " 
                            + "SNAEAndroid_setPacketSaveMode nRet : " + nRet + ", " 
                            + "nRtpReduceSilenceCheckCount:" + nRtpReduceSilenceCheckCount, 1);
                    }                    
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.writeLog("[RegisterService] StartAudioSNAE() " + "getAdminPrefRTPReduceMode error : " + e, 3);
                }
                
                bRet = StartAudio(3);                
                // Both flags are set whether or not StartAudio succeeded. On failure, the branch
                // below undoes them through ForceStopAudioSNAE.
                m_isStopSNAE = false;
                SmvMain.m_bSNAEStart = true;
            }
                
            if (!bRet) {
                int nError = SNAEAndroid_GetLastError();
                Utils.writeLog("[RegisterService] nError (at StartAudioSNAE()) : " + nError, 3);
                
                // A zero last-error leaves m_bSNAEStart true here, but ForceStopAudioSNAE below
                // clears it regardless.
                if (nError != 0) {
                    SmvMain.m_bSNAEStart = false;
                }
                
                Message msg = new Message();
                msg.what = MSG_SHOW_TOAST_ID;
                msg.arg1 = R.string.alert_unstable_audiointerface;
                msg.arg2 = 1;
                SmvMain.mMainHandler.sendMessage(msg);
                onAddMessageAudioStartFail();
                onThreadEndCheck(0, 0);
                // ForceStopAudioSNAE is used rather than StopAudioSNAE because the latter does
                // nothing when m_bSNAEStart is false. The NXP and audio modes are reset only after
                // the stop.
                ForceStopAudioSNAE();
                SmvMain.setNXPMode(0);
                SmvMain.setMode(AudioManager.MODE_NORMAL);
                return false;
            } else {
                if (InCallScreen.m_bMute) {
                    SetMute(true);
                }
                
                Utils.writeLog("[RegisterService] InCallScreen.m_bSpeaker : " + InCallScreen.m_bSpeaker, 1);
                if (InCallScreen.m_bSpeaker) {
                    InCallScreen.SetWaveOutPath(true, false);
                }
            }                    
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] StartAudioSNAE error : " + e.toString(), 3);
        }
        Utils.writeLog("[RegisterService] ---------<<<< StartAudioSNAE [E] >>>>--------", 3);
        return true;
    }
    
    /**
     * Skips everything when m_bSNAEStart is false. Returns m_isStopSNAE, which stays false if
     * StopAudio fails, even though m_bSNAEStart is cleared either way.
     */
    public boolean StopAudioSNAE() {
        try {
            synchronized (SmvMain.o_AudioLock) {

                Utils.writeLog("[RegisterService] --------<<<< StopAudioSNAE [S] >>>>--------", 0);
                Utils.writeLog("[RegisterService] SmvMain.m_bSNAEState : " + SmvMain.m_bSNAEStart, 1);
                try {
                    AudioManager mgr = (AudioManager) SmvMain.mContext.getSystemService(Context.AUDIO_SERVICE);

                    Utils.writeLog("[RegisterService] StopAudioSNAE() " + "UA_STATE_INCALL STREAM_VOICE_CALL Volume : " + mgr.getStreamVolume(AudioManager.STREAM_VOICE_CALL), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.writeLog("[RegisterService] StopAudioSNAE() " + "getStreamVolume error : " + e, 3);
                }
                
                if (InCallScreen.m_bRecord) {
                    // The flag is cleared before stopRecord, so it is off even when stopRecord
                    // fails. The broadcast goes out only on a zero result.
                    InCallScreen.m_bRecord = false;
                    int nRecordResult = SmvMain.rs.stopRecord();
                    switch(nRecordResult) {
                        case 0:
                            new Utils(SmvMain.mContext).sendBroadcasting("action_stop_record");
                            break;
                        default :                            
                            break;
                    }  
                }
                
                if (SmvMain.m_bSNAEStart) {
                    if (InCallScreen.m_bVoiceBoost) setVoiceBoost(false);
                	                	
                    // The speaker path is left alone for call states 0, 7 and 8.
                    switch(SmvMain.call_state) {
                    case 0:
                    case 7:
                    case 8:
                        break;
                    default:
                        if (InCallScreen.m_bSpeaker)   InCallScreen.SetWaveOutPath(false, false);                    
                        break;
                    }
                    
                    if (StopAudio()) {
                        m_isStopSNAE = true;
                    } else {
                        Utils.writeLog("[RegisterService] nError (at StopAudioSNAE()) : " + SNAEAndroid_GetLastError(), 3);
                    }
                    // Cleared even when StopAudio fails, so a later StopAudioSNAE call is skipped.
                    SmvMain.m_bSNAEStart = false;
                    
                } else {
                    Utils.writeLog("[RegisterService] --------<<<< StopAudioSNAE Skip >>>>--------", 1);
                }                                      
            }
            
                     
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] StopAudioSNAE error : " + e.toString(), 3);
        }
        

        Utils.writeLog("[RegisterService] --------<<<< StopAudioSNAE [E] >>>>--------", 0);
        return m_isStopSNAE;
    }
    
    /**
     * Same teardown as StopAudioSNAE but without the m_bSNAEStart check, so it runs even when no
     * start was recorded.
     */
    public boolean ForceStopAudioSNAE() {
        try {
            synchronized (SmvMain.o_AudioLock) {

                Utils.writeLog("[RegisterService] --------<<<< ForceStopAudioSNAE [S] >>>>--------", 0);
                Utils.writeLog("[RegisterService] SmvMain.m_bSNAEState : " + SmvMain.m_bSNAEStart, 1);
                try {
                    AudioManager mgr = (AudioManager) SmvMain.mContext.getSystemService(Context.AUDIO_SERVICE);
                    Utils.writeLog("[RegisterService] ForceStopAudioSNAE() " + "UA_STATE_INCALL STREAM_VOICE_CALL Volume : " + mgr.getStreamVolume(AudioManager.STREAM_VOICE_CALL), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.writeLog("[RegisterService] ForceStopAudioSNAE() " + "getStreamVolume error : " + e, 3);
                }
                
                if (InCallScreen.m_bRecord) {
                    InCallScreen.m_bRecord = false;
                    int nRecordResult = SmvMain.rs.stopRecord();
                    switch(nRecordResult) {
                        case 0:
                            new Utils(SmvMain.mContext).sendBroadcasting("action_stop_record");
                            break;
                        default :
                            break;
                    }  
                }

                if (InCallScreen.m_bVoiceBoost) setVoiceBoost(false);
                              
                switch(SmvMain.call_state) {
                    case 0:                    
                    case 7:                    
                    case 8:
                        break;
                    default:
                        if (InCallScreen.m_bSpeaker)   InCallScreen.SetWaveOutPath(false, false);
                        break;
                    }

                if (StopAudio()) {
                    m_isStopSNAE = true;
                } else {
                    Utils.writeLog("[RegisterService] nError (at ForceStopAudioSNAE()) : " + SNAEAndroid_GetLastError(), 3);
                }
                
                SmvMain.m_bSNAEStart = false;
              
            }        
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] ForceStopAudioSNAE error : " + e.toString(), 3);
        }
        Utils.writeLog("[RegisterService] --------<<<< ForceStopAudioSNAE [E] >>>>--------", 0);
        return m_isStopSNAE;
    }
    
    public boolean StartAudio(int nAudioMode) {
        boolean bRet = false;
        
        try {
            SmvMain.setNXPMode(1);
            
            // The audio mode is chosen before the engine is started. Devices matching no listed
            // case fall back to MODE_IN_COMMUNICATION.
            if (new Version().isCheckGalaxyType(SmvMain.getGalaxyMode())) {
                SmvMain.setMode(AudioManager.MODE_IN_COMMUNICATION);        
            } else if (new Version().isSpeakerSetModeNormalForGeneralModel() && SmvMain.mAudioManager.isSpeakerphoneOn()) {
                SmvMain.setMode(AudioManager.MODE_NORMAL);        
            } else if (new Version().isSetmodeInCallSupportedDevice()) {
                // success set incall mode
                SmvMain.setMode(AudioManager.MODE_IN_CALL);
                Utils.writeLog("[RegisterService] It is not galaxy, but support device. setMode(AUDIOMODE_INCALL).", 1);
            } else {
                // fail all set mode, finally set voip.
                SmvMain.setMode(AudioManager.MODE_IN_COMMUNICATION);
                Utils.writeLog("[RegisterService] It is unsupport device. setMode(AUDIOMODE_VOIP)", 1);
            }
            
            // Zero disables SRTP. Any other value is passed to the engine unchanged.
            if(m_nCrypt == 0) {
                SNAEAndroid_DisableSRTP();
            } else {
                SNAEAndroid_EnableSRTP(m_nCrypt);
            }
            // State flags are set before the native start, so they read as started even if
            // SNAEAndroid_StartAudio returns false.
            m_isStopSNAE = false;
            SmvMain.m_bSNAEStart = true;
            
            // Wifi tethering: route traffic to the media host over the mobile interface.
            if (HipriService.enabledHIPRIMobile) {
                HipriService.requestRouteToHost(SmvMain.mContext, m_faIP);
            }
            
            // Uses the static codec, address, ports and key buffers, which must be filled in
            // before this call.
            bRet = SNAEAndroid_StartAudio(m_codecName, m_faIP, m_faPort, m_nRcvPort, nAudioMode, m_btKeyRecv, m_btKeySend);
            Utils.writeLog("[RegisterService] SNAEAndroid_StartAudioSend ----> nRes : " + bRet, 1);

            // Send intent() to launch hd voice UI
            new Utils(SmvMain.mContext).sendBroadcasting("action_ui_hdvoice");

            // Reapply the speaker volume, even if it was already adjusted before.
            if (SmvMain.m_bInit) {
                if (SmvMain.rs != null) SmvMain.rs.setRxGain2WithUserOption();    
            }
            Utils.writeLog("[RegisterService] StartAudio - getRxGain() : " + getRxGain(), 1);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] StartAudio error : " + e.toString(), 3);
        }

        return bRet;
    }
    
    public boolean StopAudio() {
        boolean bRet = false;
        
        try {
        	bRet = SNAEAndroid_StopAudio();   

            Utils.writeLog("[RegisterService] SNAEAndroid_StopAudio ----> bRes : " + bRet, 1);        
            // Runs whenever the native stop returns without throwing, whether it returned true or
            // false.
            SmvMain.setNXPMode(0);                        
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] StopAudio error : " + e.toString(), 3);
        }
        
        return bRet;
    }
    
    /**
     * Yields an empty string when the native call throws.
     */
    public String getSVEVersion() {
        
        String sVer = "";
        try {
               sVer = SNAEAndroid_getVoiceEngineVersion();
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] getSVEVersion() : " + e, 3);
            e.printStackTrace();
        }
         
        return sVer;
    }
    
    public String getJNIVersion() {
        String sVer = "";
        try {
            sVer = SNAEAndroid_getJniVersion();
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] getJNIVersion() : " + e, 3);
            e.printStackTrace();
        }
        
       return sVer;
    }
    
   
    /**
     * A null sipManager or a failing call is caught and yields an empty string.
     */
    public String getSIPStackVersion() {
        String sVer = "";
         try {
            sVer = sipManager.getStackVersion() + " (" + sipManager.getOpensslVersion() + ")";
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] getSIPStackVersion() : " + e, 3);
            e.printStackTrace();
        }

       return sVer;
    }

    public int startRecord(String filename, int maxtime, int fileformat, int callbackduration, int maxmemory) {
        String savePath = "/sdcard/smv/record/";

        try {
            File FilePath = new File(savePath);
            Utils.writeLog("[RegisterService] new File path : " + savePath, 2);
            Utils.writeLog("[RegisterService] return File path : " + FilePath.getPath(), 2);

            // A failure to create the directory is only logged, and recording is still attempted.
            if (!FilePath.isDirectory()) {
                FilePath.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] startRecord make directory error : " + e.toString(), 3);
        }

        int nRtn = -1;

        try {
            String convertedFilename = filename;
            // Every '*' is removed from the file name before it goes to the engine. A null name
            // throws here, which the catch turns into a -1 return.
            if (convertedFilename.contains("*")) {
                convertedFilename = convertedFilename.replaceAll("\\*", "");
            }

            Utils.writeLog("[RegisterService] startRecord - filename : " + convertedFilename + ", maxtime : " + maxtime + ", fileformat : "
                    + fileformat + ", callbackduration : " + callbackduration + ", maxmemory : " + maxmemory, 0);
            nRtn = SNAEAndroid_StartRecord(convertedFilename, maxtime, fileformat, callbackduration, maxmemory);

            // The main handler is notified only when the engine returns a non-negative result.
            if (nRtn >= 0) {
                Message msg = new Message();
                msg.what = MSG_SHOW_TOAST_STRING;
                msg.obj = SmvMain.mContext.getString(R.string.amcphone_285, savePath);
                msg.arg1 = 1;
                SmvMain.mMainHandler.sendMessage(msg);
            }

            Utils.writeLog("[RegisterService] startRecord ----------> nRtn : " + nRtn, 1);
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] startRecord() : " + e, 3);
            e.printStackTrace();

        }
        return nRtn;
    }

    public int stopRecord() {
        int nRtn = -1;

        try {
            Utils.writeLog("[RegisterService] stopRecord", 0);
            nRtn = SNAEAndroid_StopRecord();

            if (nRtn >= 0) {
                Message msg = new Message();
                msg.what = MSG_SHOW_TOAST_STRING;
                msg.obj = SmvMain.mContext.getString(R.string.amcphone_286, "/sdcard/smv/record/");
                msg.arg1 = 1;
                SmvMain.mMainHandler.sendMessage(msg);
            }
            Utils.writeLog("[RegisterService] stopRecord ----------> nRtn : " + nRtn, 1);
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] stopRecord() : " + e, 3);
            e.printStackTrace();

        }
        return nRtn;
    }

    public int setVoiceLog(boolean bEnable, String strSavePath) {
        int nRtn = -1;
        try {
            Utils.writeLog("[RegisterService] setVoiceLog(Enable : " + bEnable + ", path : " + strSavePath + ")", 0);
            nRtn = SNAEAndroid_setVoiceLog(bEnable, strSavePath);
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] setVoiceLog() : " + e, 3);
            e.printStackTrace();
        }
        return nRtn;
    }

    public int getCodecCnt() {
        int nRtn = 0;
        try {
            Utils.writeLog("[RegisterService] getCodecCnt", 0);
            // The engine is initialized on demand, so the codec count can be read before the main
            // setup has run.
            if (!SmvMain.m_bInit) {
                Initialize();
            }

            nRtn = SNAEAndroid_getCodecCnt();
            Utils.writeLog("[RegisterService] Cnt : " + nRtn, 1);
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] getCodecCnt() : " + e, 3);
            e.printStackTrace();
        }
        return nRtn;
    }

    public String getCodecName() {
        String strRtn = "";

        try {
            Utils.writeLog("[RegisterService] getCodecName", 0);
            if (!SmvMain.m_bInit) {
                Initialize();
            }

            int nCnt = getCodecCnt();

            for (int i = 0; i < nCnt; i++) {
                Utils.writeLog("[RegisterService] SNAEAndroid_getCodecName[" + i + "] : " + SNAEAndroid_getCodecName(i), 1);
                // Builds a ';'-separated list such as "A;B". Each name is fetched twice, once for
                // the log and once for the list.
                strRtn += (strRtn.equals("") ? "" : ";") + SNAEAndroid_getCodecName(i);
            }
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] getCodecName() : " + e, 3);
            e.printStackTrace();
        }
        return strRtn;
    }

    public String getCodecPayload() {
        String strRtn = "";

        try {
            Utils.writeLog("[RegisterService] getCodecPayload", 0);
            if (!SmvMain.m_bInit) {
                Initialize();
            }

            int nCnt = getCodecCnt();

            for (int i = 0; i < nCnt; i++) {
                Utils.writeLog("[RegisterService] getCodecPayload[" + i + "] : " + SNAEAndroid_getCodecPayload(i), 1);
                strRtn += (strRtn.equals("") ? "" : ";") + SNAEAndroid_getCodecPayload(i);
            }
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] getCodecPayload() : " + e, 3);
            e.printStackTrace();
        }
        return strRtn;
    }

    public int setWebRTCParams(boolean bEcUse, String strEcMode, String strEcDelay, boolean bNsUse, String strNsLevel) {
        Utils.writeLog("[RegisterSerivce] setWebRTCParams(" + "bEcUse : " + bEcUse +
                ", strEcMode : " + strEcMode +
                ", strEcDelay : " + strEcDelay +
                ", bNsUse : " + bNsUse +
                ", strNsLevel : " + strNsLevel + ")", 0);

        int nRtn = -1;
        try {
            int ecUse = bEcUse ? 1 : 0;
            // All three strings must parse as integers. A null or non-numeric value skips the
            // engine call, and the method returns -1.
            int ecMode = Integer.valueOf(strEcMode).intValue();
            int ecDelay = Integer.valueOf(strEcDelay);
            int nsUse = bNsUse ? 1 : 0;
            int nsLevel = Integer.valueOf(strNsLevel);

            Utils.writeLog("[RegisterSerivce] ecUse : " + ecUse, 1);
            Utils.writeLog("[RegisterSerivce] ecMode : " + ecMode, 1);
            Utils.writeLog("[RegisterSerivce] ecDelay : " + ecDelay, 1);
            Utils.writeLog("[RegisterSerivce] nsUse : " + nsUse, 1);
            Utils.writeLog("[RegisterSerivce] nsLevel : " + nsLevel, 1);

            nRtn = SNAEAndroid_SetWebRTCParams(ecUse, ecMode, ecDelay, nsUse, nsLevel);
            Utils.writeLog("[RegisterSerivce] " + "SNAEAndroid_SetWebRTCParams return : " + nRtn, 0);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] setWebRTCParams error : " + e.toString(), 3);
        }
        return nRtn;
    }

    public int[] getRTCPStatistics() {
        // If the engine call throws, an empty array is returned instead of null.
        int[] arrRtn = new int[0];

        try {
            arrRtn = SNAEAndroid_GetRTCPStatistics();
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] getRTCPStatistics error : " + e.toString(), 3);
        }

        return arrRtn;
    }

    public boolean setVoiceBoost(boolean bEnable) {
        boolean bRtn = true;

        try {
            int setResult = SmvMain.rs.SNAEAndroid_setVoiceBoost(bEnable);
            Utils.writeLog("[RegisterService] SNAEAndroid_setVoiceBoost(" + bEnable + ") : " + setResult, 1);
            // Only an engine result of exactly 1 counts as success.
            if (setResult != 1)
                bRtn = false;
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] setVoiceBoost() : " + e.toString(), 3);
            bRtn = false;
        }
        return bRtn;
    }

    public int setRxGain2WithUserOption() {
        int result = 0;
        int nSetRxGain = 0;
        try {
            AudioManager audioManager = ((AudioManager) SmvMain.mContext.getSystemService(Context.AUDIO_SERVICE));
            boolean isWiredHeadSetOn = audioManager.isWiredHeadsetOn();

            boolean isBluetoothConnect = false;
            // Bluetooth counts as the audio path only when both the device and its audio link are
            // connected.
            if (SmvMain.sfWrapper.isBtDeviceConnected() && SmvMain.sfWrapper.isBtAudioConnected()) {
                isBluetoothConnect = true;
            }

            // The resulting mode selects which per-path user gain is read. The log below labels
            // the modes as 0 ear, 1 speaker, 2 handset and 3 Bluetooth.
            int nAudioPathMode = new Utils(SmvMain.mContext).getAudioMode(isWiredHeadSetOn, InCallScreen.m_bSpeaker, isBluetoothConnect);
            String strRxGain = PreferenceUtils.getUserSetRxGainValue(nAudioPathMode);

            nSetRxGain = Integer.parseInt(strRxGain);

            // Clamps the stored gain to the range -15..15. For example, "20" is sent as 15 and
            // "-40" as -15. A non-numeric preference throws before this point, so the engine is
            // not called and 0 is returned.
            if (nSetRxGain < -15)
                nSetRxGain = -15;
            else if (nSetRxGain > 15)
                nSetRxGain = 15;

            result = SmvMain.rs.SNAEAndroid_setRxGain2(nSetRxGain, 0);
            Utils.writeLog("[RegisterService] SNAEAndroid_setRxGain2 AudioPathMode(0:ear, 1:spk, 2:hand, 3:blue) : " + nAudioPathMode + ", RxGainLevel: " + nSetRxGain + ", Result: " + result, 1);

        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] setRxGain2() : " + e.toString(), 3);
        }
        return result;
    }

    public int getRxGain() {
        int result = 0;
        try {
            if (SmvMain.rs != null) {
                result = SmvMain.rs.SNAEAndroid_getRxGain();
            } else {
                result = 0; // 안써도 되지만 혹시몰라 넣음
            }
            Utils.writeLog("[RegisterService] SNAEAndroid_getRxGain:" + result, 1);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] getRxGain() : " + e.toString(), 3);
        }
        return result;
    }

    public void AM_SetAudioInfo(byte[] btKeyRecv, int nRcvPort, String strCodecName, String strFaIP, byte[] btKeySend, int nFaPort, int nCrypt
            , int nDTMF, String nPTime) {
        // 중복 실행이면 예외처리
        Utils.writeLog("[RegisterService] AM_SetAudioInfo [S] (CodecName:" + strCodecName + ", IP:" + strFaIP + ", Port:" + nFaPort + ", nRcvPort:" + nRcvPort + ", nCrypt : " + nCrypt + ", nDtmf : " + nDTMF + ", pTime : " + nPTime + ")", 0);

        try {
            // The duplicate check must run before the fields below are overwritten, because it
            // compares the new arguments against the previous call's values. Any exception while
            // comparing counts as not duplicate.
            if (nRcvPort == m_nRcvPort && strCodecName.equals(m_codecName) && strFaIP.equals(m_faIP) && nFaPort == m_faPort && nCrypt == m_nCrypt) {
                // 기존 데이타와 새로 들어온 데이타가 일치를 하면 암키를 조사해 봐야한다.
                boolean checkFlag = false;

                if (btKeyRecv != null) {
                    // Keys are compared as trimmed strings, so a stored buffer padded with spaces
                    // by initStartAudioInfo matches a shorter key with the same leading bytes. A
                    // null key matches only when the stored buffer trims to empty.
                    if (new String(btKeyRecv).trim().equals(new String(m_btKeyRecv).trim()))
                        checkFlag = true;
                } else {
                    if (new String(m_btKeyRecv).trim().isEmpty())
                        checkFlag = true;
                }

                if (checkFlag) {
                    if (btKeySend != null) {
                        if (!new String(btKeySend).trim().equals(new String(m_btKeySend).trim()))
                            checkFlag = false;
                    } else {
                        if (!new String(m_btKeySend).trim().isEmpty())
                            checkFlag = false;
                    }
                }

                if (checkFlag) {
                    Utils.writeLog("[RegisterService] m_isDuplicatedAudioInfo is true", 2);
                    m_isDuplicatedAudioInfo = true;
                } else {
                    Utils.writeLog("[RegisterService] m_isDuplicatedAudioInfo is false", 2);
                    m_isDuplicatedAudioInfo = false;
                }
            } else {
                Utils.writeLog("[RegisterService] m_isDuplicatedAudioInfo is false", 2);
                m_isDuplicatedAudioInfo = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] DuplicatedAudioInfo check error : " + e.toString(), 3);
            m_isDuplicatedAudioInfo = false;
        }

        m_nRcvPort = nRcvPort;
        m_codecName = strCodecName;
        m_faIP = strFaIP;
        m_faPort = nFaPort;
        m_nCrypt = nCrypt;
        m_nDTMF = nDTMF;
        // m_nPTime keeps the value as passed, even when empty, because the default of "20" below
        // is applied only to the local nPTime.
        m_nPTime = nPTime;

        // ptime setting
        try {
            // For PCMU, PCMA and G.729, an empty ptime becomes "20" and is sent to the engine. A
            // non-numeric ptime throws at parseInt after strDTMFPTime is already set, so the
            // engine call is skipped but the DTMF ptime still changes.
            if (!TextUtils.isEmpty(m_codecName) && (m_codecName.equalsIgnoreCase("pcmu") || m_codecName.equalsIgnoreCase("pcma") || m_codecName.equalsIgnoreCase("g729"))) {
                if (TextUtils.isEmpty(nPTime)) {
                    Utils.writeLog("[RegisterService] pTime support codec. but pTime is empty. set to default pTime(20)", 0);
                    nPTime = "20";
                }
                SmvMain.strDTMFPTime = nPTime;
                int nRtn = SNAEAndroid_setPacketTime(Integer.parseInt(nPTime));
                Utils.writeLog("[RegisterService] SNAEAndroid_setPacketTime() res : " + nRtn + ", codec : " + m_codecName + ", pTime : " + nPTime, 1);
            } else {
                // Other codecs never call setPacketTime. Their DTMF ptime is set only when no
                // ptime was given: 40 for Opus, 20 otherwise. A given ptime leaves strDTMFPTime as
                // it was.
                if (!TextUtils.isEmpty(m_codecName) && TextUtils.isEmpty(nPTime)) {
                    if (m_codecName.equalsIgnoreCase("opus")) {
                        SmvMain.strDTMFPTime = "40";
                        Utils.writeLog("[RegisterService][DTMF] Set DTMF ptime() for OPUS: 40", 1);
                    } else if (TextUtils.isEmpty(nPTime)) {
                        SmvMain.strDTMFPTime = "20";
                        Utils.writeLog("[RegisterService][DTMF] Set DTMF ptime() for SILK or AMR-WB: 20", 1);
                    }
                }
                Utils.writeLog("[RegisterService] SNAEAndroid_setPacketTime() skip! caused by unsupported ptime codec : " + m_codecName, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] try to SNAEAndroid_setPacketTime() error : " + e.toString(), 3);
        }

        // 키값 저장
        try {
            // The keys are stored after the duplicate check, so the next call compares against
            // these bytes. The stored buffers hold 100 bytes each.
            if (btKeyRecv != null) {
                Utils.writeLog("[RegisterService] btRecvKey Convert", 0);
                System.arraycopy(btKeyRecv, 0, m_btKeyRecv, 0, btKeyRecv.length);
                Utils.writeLog("[RegisterService] m_btKeyRecv set, length : " + btKeyRecv.length, 1);
            } else {
                Utils.writeLog("[RegisterService] m_btKeyRecv : null", 1);
            }

            if (btKeySend != null) {
                Utils.writeLog("[RegisterService] btSendKey Convert", 0);
                System.arraycopy(btKeySend, 0, m_btKeySend, 0, btKeySend.length);
                Utils.writeLog("[RegisterService] m_btKeySend set, length : " + btKeySend.length, 1);
            } else {
                Utils.writeLog("[RegisterService] m_btKeySend : null", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] arraycopy error : " + e.toString(), 3);
        }

        Utils.writeLog("[RegisterService] AM_SetAudioInfo [E]", 0);
    }

    public void initStartAudioInfo() {
        Utils.writeLog("[RegisterService] --------<<<< initStartAudioInfo >>>>--------", 2);

        try {
            m_isDuplicatedAudioInfo = false;
            m_nRcvPort = 0;

            // Filling with spaces rather than zeros lets the trimmed comparison in AM_SetAudioInfo
            // treat a cleared buffer as empty. m_nCrypt, m_nDTMF and m_nPTime are not reset, so
            // the next duplicate check still compares nCrypt against the last call's value.
            for (int i = 0; i < m_btKeyRecv.length; i++)
                m_btKeyRecv[i] = ' ';
            for (int i = 0; i < m_btKeySend.length; i++)
                m_btKeySend[i] = ' ';

            m_codecName = "";
            m_faIP = "";
            m_faPort = 0;
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] initStartAudioInfo error : " + e.toString(), 3);
        }
    }

    public boolean EnableSRTP() {
        try {
            boolean bEnableSRTP = AmcCommonManager.getGlobalSp().getBoolean("srtp_enable", false);
            boolean bEnableAES = AmcCommonManager.getGlobalSp().getBoolean("aes_enable", false);
            boolean bEnableARIA = AmcCommonManager.getGlobalSp().getBoolean("aria_enable", false);

            Utils.writeLog("[SmvMain.rs] EnableSRTP(" + bEnableSRTP + ")", 0);
            Utils.writeLog("[SmvMain.rs] EnableAES(" + bEnableAES + ")", 0);
            Utils.writeLog("[SmvMain.rs] EnableARIA(" + bEnableARIA + ")", 0);

            int enableValue = 0;
            // The flags apply only when srtp_enable is set; otherwise 0 is sent. AES sets 128 and
            // ARIA sets 4, so enabling both gives 132.
            if (bEnableSRTP) {
                if (bEnableAES) {
                    enableValue |= 128;
                }

                if (bEnableARIA) {
                    enableValue |= 4;
                }
            }

            sipManager.setSrtpType(enableValue);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService]  error : " + e.toString(), 3);
        }

        Utils.writeLog("[SmvMain.rs] EnableSRTP() [E]", 0);

        return false;
    }

    public int SetAudioCodec(Vector<AudioCodecInfo> strCodecInfo, String strDTMF) {
        int nRet = -1;
        try {
            Utils.writeLog("[RegisterService] SetAudioCodec() [S]", 0);

            if (strCodecInfo != null && strCodecInfo.size() > 0) {
                Utils.writeLog("[RegisterService] SetAudioCodec() strCodecInfo.size() : " + strCodecInfo.size(), 0);
                for (int i = 0; i < strCodecInfo.size(); i++) {
                    AudioCodecInfo ci = strCodecInfo.get(i);
                    Utils.writeLog("[RegisterService] codecInfo(" + i + ") codecName : " + ci.strCodecName + ", payload : " + ci.nPayloadType + ", pTime : " + ci.strPTime, 0);
                }
            }

            if (strCodecInfo != null && strDTMF != null) {
                Utils.writeLog("[RegisterService] SetAudioCodec() strDTMF : " + strDTMF, 0);
                // A DTMF mode of "i" maps to 0 and any other non-null string maps to 1. An empty
                // codec vector is still passed on; only a null vector or a null DTMF mode returns
                // -1 without calling the SIP manager.
                nRet = sipManager.SetAudioCodecInfo(strCodecInfo, strDTMF.equals("i") ? 0 : 1);
            } else {
                nRet = -1;
            }
            Utils.writeLog("[RegisterService] SetAudioCodec() [E] (Rtn : " + nRet + ")", 0);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] SetAudioCodec error : " + e.toString(), 3);
        }
        return nRet;
    }

    public void setInCallValues(String callId, String displayname) {
        Utils.writeLog("[RegisterService] ---- setInCallValues ----", 0);

        try {

            // The shared call and connection pair is created once and linked in both directions.
            // Later calls reuse it and overwrite its fields.
            if (AmcCommonManager.ccCall == null) {
                AmcCommonManager.ccCall = new CallSession();
                AmcCommonManager.ccConn = new Connection2();
                AmcCommonManager.ccCall.setPeer(AmcCommonManager.ccConn);

                AmcCommonManager.ccConn.setCall(AmcCommonManager.ccCall);
            }

            AmcCommonManager.ccConn.setUserData((Object) null);
            String strRemote = new Utils(SmvMain.mContext).getIDToPhonenumber(callId);
            // The number converted from the call ID is used for both address arguments.
            AmcCommonManager.ccConn.setAddress(strRemote, strRemote);// callID
            AmcCommonManager.ccConn.setDisplayName(displayname);
            AmcCommonManager.ccConn.setIncoming(true);
            AmcCommonManager.ccConn.callTime = System.currentTimeMillis();
            AmcCommonManager.ccCall.timestamp = 0L;

            if (AmcCommonManager.m_bUltari) {
                Utils.writeLog("[AmcCommonManager] addPcidTimeInfo in setCallConnectionAddCallId ", 1);
                Utils.addPcidTimeInfo(strRemote, AmcCommonManager.ccConn.callTime);
            }

            AmcCommonManager.setScreenWakeLock(0);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] setInCallValues error : " + e.toString(), 3);
        }
    }

    private void setCallLogByReject(boolean bReject, String callId, String displayname) {
        // bReject : 직접 거절처리한 경우
        Utils.writeLog("[RegisterService] -------- setCallLogByReject --------", 0);

        try {
            // A separate, already disconnected pair is built so the call log can be written
            // without touching the shared AmcCommonManager call.
            CallSession cCallTemp = new CallSession();
            Connection2 cConnTemp = new Connection2();
            cCallTemp.setPeer(cConnTemp);

            cConnTemp.setCall(cCallTemp);
            cCallTemp.setState(CallState.DISCONNECTED);
            cConnTemp.setUserData((Object) null);
            String strRemote = new Utils(SmvMain.mContext).getIDToPhonenumber(callId);
            cConnTemp.setAddress(strRemote, strRemote);// callID
            cConnTemp.setDisplayName(displayname);
            cConnTemp.setIncoming(true);
            cConnTemp.callTime = System.currentTimeMillis();
            cCallTemp.timestamp = 0L;

            if (AmcCommonManager.m_bUltari) {
                Utils.writeLog("[AmcCommonManager] addPcidTimeInfo in setCallConnectionAddCallId ", 1);
                Utils.addPcidTimeInfo(strRemote, cConnTemp.callTime);
            }

            AmcCommonManager.setVoipStatusByVoipInterface(0, false);
            // The reject flag and VoIP status are set before saveCallLog runs, so they are in
            // place when the log is saved. bReject is true only when the user rejected the call
            // directly.
            AmcCommonManager.m_bReject = bReject;
            cConnTemp.saveCallLog(cCallTemp.timestamp);
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] setCallLogByReject() : " + e, 3);
            e.printStackTrace();
        }
    }

    /**
     * The message is queued as a copy, so the caller's MCS_MSG is never the one the handler reads.
     * An invite param is rebuilt as a new RECEIVED_INVITE_INFO. Any other param object is shared
     * with the caller. Exceptions are only logged, and the result is true in every case.
     */
    @Override
    public synchronized boolean addMessage(MCS_MSG msg) {
        Utils.writeLog("[RegisterService] ------------------------<<<< addMessage(msg.nMessageID : " + msg.nMessageID + " >>>>------------------------", 3);
		try {            
            MCS_MSG msg_clone = new MCS_MSG();
            msg_clone.nMessageID = msg.nMessageID;
            msg_clone.nStack = msg.nStack;
            msg_clone.nValue = msg.nValue;

            if(msg.param instanceof RECEIVED_INVITE_INFO) {
            	RECEIVED_INVITE_INFO recvInfo = (RECEIVED_INVITE_INFO)msg.param;
            	RECEIVED_INVITE_INFO new_recvInfo = new RECEIVED_INVITE_INFO(recvInfo);
            	msg_clone.param = new_recvInfo;
            } else {
            	msg_clone.param = msg.param;
            }
            
            Message message = new Message();
            // MSG_ADDMESSAGE is the message code the handler expects for queued register messages.
            message.what = MSG_ADDMESSAGE;
            message.obj = msg_clone;
            m_handler.sendMessage(message);

		} catch(Exception e) {
		    e.printStackTrace();
		    Utils.writeLog("[RegisterService] addMessage error : " + e.toString(), 3);
		}
        
		return true;
	}
	
    /**
     * Handles a successful unregister for one stack: 0 is primary, 1 is secondary, and any other
     * value changes neither flag. m_bRetry is one-shot: it is cleared once the register request
     * has been posted, so the next unregister just logs out.
     */
    final void msgUnRegister(MCS_MSG msg) {
        try
        {
            Utils.writeLog("[RegisterService] MCS_SIP_REGISTER_OK(UnRegister)", 0);
            AmcCommonManager.setVoipStatusByVoipInterface(0, false);
            if(msg.nStack == 0) {
                SmvMain.m_bPrimary_Register= false;
            } else if(msg.nStack == 1) {
                SmvMain.m_bSecondary_Register = false;
            }
            
            
            // The per-stack flag must be cleared first, because the overall flag falls only when
            // both stacks are down.
            if (!SmvMain.m_bPrimary_Register && !SmvMain.m_bSecondary_Register) {
                SmvMain.m_bRegister = false;
            }
            
            // Register type 0 means no retry is attempted.
            if(SmvMain.m_nRegisterType == 0) {
                Utils.writeLog("[RegisterService] Register msgUnRegister skip(none register type)", 2);
            } else {
            
                Utils.writeLog("[RegisterService] m_bRetry : " + AmcCommonManager.m_bRetry, 1);
                Utils.writeLog("[RegisterService] Register again", 0);
                if(AmcCommonManager.m_bRetry)
                {
                    // Register again
                    Message message = SmvMain.mMainHandler.obtainMessage();
                    message.what = MSG_REGISTER;
                    message.arg1 = 2;
                    SmvMain.mMainHandler.sendMessage(message);
                    AmcCommonManager.m_bRetry = false;
                } else {
                    Utils.writeLog("[RegisterService] Just Log out", 0);
                }
            }
        }
        catch(Exception e)
        {
            Utils.writeLog("[RegisterService] msgUnRegister Error : " + e.toString(), 3);
            e.printStackTrace();
        }
    }
    
    /**
     * Handles register OK for one stack. With register type 0 only a log line is written and no
     * state changes.
     */
    final void msgRegister(MCS_MSG msg) {
        try
        {
            Utils.writeLog("[RegisterService] MCS_SIP_REGISTER_OK(Register)", 0);
            
            if(SmvMain.m_nRegisterType == 0) {
                Utils.writeLog("[RegisterService] Register ok skip(none register type)", 2);
            } else {
                // The OK time is recorded before the flags are set.
                AmcCommonManager.REGISTER_OK_TIME_IN_MILLIS=System.currentTimeMillis();

                String pSecDeviceInfoResult = null;
                if(msg.param != null)
                {
                	if(msg.param instanceof RECEIVED_REGISTER_INFO) {
                		pSecDeviceInfoResult = ((RECEIVED_REGISTER_INFO)msg.param).strPSecDeviceInfo;
                	}
                }
                
                Utils.writeLog("[RegisterService] MCS_SIP_REGISTER_OK -> pSecDeviceInfoResult : " + pSecDeviceInfoResult + ", nStack : " + msg.nStack, 0);
                // A stack counts as push-enabled only when the server reply holds "success". A
                // null, empty or other reply turns push off for that stack. Any nStack other than
                // 0 is treated as secondary here, whereas the register flags below accept only 0
                // and 1.
                if(!TextUtils.isEmpty(pSecDeviceInfoResult) && pSecDeviceInfoResult.contains("success")) {
                    if(msg.nStack == 0)
                        RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE = true;
                    else
                        RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE = true;
                } else {
                    if(msg.nStack == 0)
                        RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE = false;
                    else
                        RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE = false;
                }       

                SmvMain.m_bRegisteringNow = false;
                SmvMain.m_bRegister = true;
                SmvMain.bRegisterPubServerTry = false;
                if(msg.nStack == 0) {
                    SmvMain.m_bPrimary_Register = true;
                } else if(msg.nStack == 1) {
                    SmvMain.m_bSecondary_Register = true;
                }
                 
                Utils.writeLog("[RegisterService] m_bRegistering(at MCS_SIP_LOGIN_OK) : " + SmvMain.m_bRegister, 1);
                WifiUtils mWifiUtils = new WifiUtils(SmvMain.mContext);
                // The SSID at registration time is kept for later comparison.
                AmcCommonManager.previousSSID = mWifiUtils.getWifiSSID();
                Utils.writeLog("[RegisterService] previousSSID(at MCS_SIP_LOGIN_OK) : " + AmcCommonManager.previousSSID, 1);
                
                Utils.writeLog("[RegisterService] send MSG_SHOW_REGISTER_ICON for "+(1000/1000)+ "sec delay.", 1);
                // 302 shows the register icon after 1000 ms.
                SmvMain.mMainHandler.sendEmptyMessageDelayed(MSG_SHOW_REGISTER_ICON, 1000L);
                
                if(AmcCommonManager.m_bUltari) {
                    new Utils(SmvMain.mContext).sendBroadcastExplicit("wevoip_send_register", "com.bellevik.ui");
                }

                // m_nRegisterTryType is indexed by nStack, so nStack must be a valid index. Try
                // types 4 and 5 and call_state 1 leave the VoIP status untouched.
                if(AmcCommonManager.m_nRegisterTryType[msg.nStack] != 4
                    && AmcCommonManager.m_nRegisterTryType[msg.nStack] != 5
                    && SmvMain.call_state != 1) {
                    AmcCommonManager.setVoipStatusByVoipInterface(0, false);
                    
                    String strPbxType = AmcCommonManager.getGlobalSp().getString("pbx_type_setting", "scmexpress");
                    
                    Utils.writeLog("[RegisterService] PbxType : " + strPbxType, 0);
                    strPbxType.equalsIgnoreCase("scmexpress");
                }

                WifiUtils getWifiUtils = new WifiUtils(SmvMain.mContext);
                getWifiUtils.setWiFiSleepPolicy(true);
                if(getWifiUtils.isWifiConnected()) {
                    AmcCommonManager.isWifiNetworkState = 1;
                }

                // Register type 3 never touches the WES service.
                if(SmvMain.m_nRegisterType != 3)
                {
                    // A new WESControl replaces the previous one on every successful register.
                    AmcCommonManager.mWESControl = new WESControl(SmvMain.mContext);
                    AmcCommonManager.mWESControl.startBindWESService();
                    // When the WES service is bound, all wifi tuning is skipped and the
                    // unbind-on-unregister flag is cleared.
                    if(AmcCommonManager.mWESControl.mIsWESHOServiceBind) {
                     Utils.writeLog("[RegisterService] wifi setting skip(WES bind)", 1);
                     AmcCommonManager.isWesServiceUnboundedOnUnRegister = false;
                    } else if(SmvMain.m_nRegisterType == 1) {
                        // -1 survives when the probe throws, which sends control to the fallback
                        // branch below. NoSuchMethodError is an Error, not an Exception, so it
                        // needs its own catch.
                        int WESSupportVersion = -1;
                        try{    
                            WESSupportVersion=getWifiUtils.procWifiApi(110, false);
                        } catch(NoSuchMethodError e) {
                            Utils.writeLog("[RegisterService] WifiManager callSECApi NoSuchMethodError(getWESMode)", 2);
                        } catch(Exception e) {
                            Utils.writeLog("[RegisterService] WifiManager callSECApi Exception(getWESMode) : " + e.toString(), 2);               
                        }
                        Utils.writeLog("[RegisterService] WESSupportVersion(0 <= Support Version) : " + WESSupportVersion, 2);
                        // A result of 0 or more means the WES APIs are supported.
                        if (WESSupportVersion>=0) {
                            // Fall back to the roaming trigger when these WES APIs are missing
                            try{
                                getWifiUtils.procWifiApi(100, false);
                                getWifiUtils.procWifiApi(102, false);
                                getWifiUtils.procWifiApi(104, false);
                            } catch(NoSuchMethodError e) {
                                Utils.writeLog("[RegisterService] JB callSECApi NoSuchMethodError(getRoamingTrigger)", 2);
                                AmcCommonManager.getRoamingTrigger(SmvMain.mContext);
                            } catch(Exception e) {
                                Utils.writeLog("[RegisterService] JB callSECApi Exception(getRoamingTrigger) : " + e.toString(), 2);
                                AmcCommonManager.getRoamingTrigger(SmvMain.mContext);
                            }
                            
                            try{
                                // Set the scan channel list, falling back to the wifi country setting
                                if(getWifiUtils.procWifiApi(109, false) == -100)
                                    getWifiUtils.onWifiCountry();
                            } catch(NoSuchMethodError e) {
                                Utils.writeLog("[RegisterService] JB callSECApi NoSuchMethodError(setScanChannel)", 2);   
                                getWifiUtils.onWifiCountry();
                            } catch(Exception e) {
                                Utils.writeLog("[RegisterService] JB callSECApi Exception(setScanChannel) : " + e.toString(), 2);
                                getWifiUtils.onWifiCountry();
                            }
                        } else {
                         AmcCommonManager.getRoamingTrigger(SmvMain.mContext);
                            getWifiUtils.onWifiCountry();
                        }
                    } else {
                        Utils.writeLog("[RegisterService] wifi setting skip(is not private zone)", 2);
                    }
                } else {
                    Utils.writeLog("[RegisterService] WESService setting skip(mVoIP register mode)", 2);                    
                }
                             
                // Reopen the profile list if it is the current screen.
                if(AmcCommonManager.current_screen == 1005) {
                    Intent mIntent= AmcCommonManager.createIntent(ProfileList.class);
                    SmvMain.mContext.startActivity(mIntent);
                }
                
                // Broadcast <mvoip_register_ok>.
                if(new Utils(SmvMain.mContext).isPublicWifiEndcallUnregisterCheck()
                    || new Utils(SmvMain.mContext).isMVoipEndcallUnregisterCheck() )                   
                {
                    // Only try type 0 reports "mvoip_register_ok".
                    if(AmcCommonManager.m_nRegisterTryType[msg.nStack] == 0) {
                        new Utils(SmvMain.mContext).sendOrderedBroadcasting("mvoip_register_ok");
                    }
                }
            }
        }
        catch(Exception e)
        {
            Utils.writeLog("[RegisterService] msgRegister Error : "  + e.toString(), 3);
            e.printStackTrace();
        }
    }
	
    /**
     * Static, so it relies on static state only. sipManager must be set before a 423 arrives.
     */
    public static void msgRegisterFail(MCS_MSG msg) {
        try
        {
            Utils.writeLog("[RegisterService] addMessage : MCS_SIP_REGISTER_FAIL(Stack : " + msg.nStack + ")", 2);
            Utils.writeLog("[RegisterService] addMessage : MCS_SIP_REGISTER_FAIL(m_nCurrentCall_Stack : " + SmvMain.m_nCurrentCall_Stack + ")", 2);
            // The call stack is snapshotted before any step below runs. The push-call cleanup
            // compares against the value at the moment of failure.
            int m_nCurrentCall_Stack_RegisterFailStack = SmvMain.m_nCurrentCall_Stack;

            if (msg.nValue == 400)
            {
                Utils.writeLog("[RegisterService] [msgRegisterFail] 400 fail.", 2);
            }

            // 423 Interval Too Brief: retry with the server's minimum expire time
            if (msg.nValue == 423) {
                String strMinExpires = "";
                try {
                    if(msg.param != null && msg.param instanceof RECEIVED_REGISTER_INFO) {
                        strMinExpires = ((RECEIVED_REGISTER_INFO)msg.param).strMinExpires;
                    }
                    Utils.writeLog("[RegisterService] Expire min value setting (423 Error) : " + strMinExpires, 1);   
                } catch(Exception e) {
                    e.printStackTrace();
                    Utils.writeLog("[RegisterService] Expire msg.param to String error : " + e.toString(), 3);
                }
                
                // Only a non-blank value is parsed. The trim applies to this check alone, so " 60"
                // still fails to parse below and falls through to the normal failure path.
                if (!strMinExpires.trim().equals("")) {
                    int nMinExpires = -1;
                    
                    try {
                        nMinExpires = Integer.valueOf(strMinExpires);
                    } catch(Exception e) {
                        e.printStackTrace();
                        Utils.writeLog("[RegisterService] Expire value String to integer error : " + e.toString(), 3);   
                        nMinExpires = -1;
                    }
                    
                    Utils.writeLog("[RegisterService] Change expire time : " + nMinExpires, 1);   

                    // -1 doubles as the "not parsed" marker. A value such as "3600" calls
                    // SetExpires(stack, 3600) and re-registers that stack. The early return skips
                    // the alarms, toast, flag resets and notification, because the new register
                    // attempt reports its own result.
                    if (nMinExpires != -1) {        
                        sipManager.SetExpires(msg.nStack, nMinExpires);
                        AmcCommonManager.onCommandSIP(0, msg.nStack);
                        Utils.writeLog("[RegisterService] Change expire time success", 0);   
                        return;
                    }
                }
            } 
                        
            if(msg.nStack == 0) { 
                interval_Primary = 0;
                
                new Utils(SmvMain.mContext).sendBroadcasting("cdma_call");
                
                // A 408 skips the alarms and the fail broadcast here; it is handled by the timeout
                // check further down. An nStack other than 0 or 1 schedules nothing.
                if(msg.nValue == 408) {
                } else {
                    AmcCommonManager.alarm(0, ReRegisterReceiver.class, 0);
                    Utils.writeLog("[RegisterService] alarm ReRegisterReceiver stop(at msgRegisterFail Step 1)", 1);

                    // interval_Primary is always 0 here, so this passes the same 0 delay as the
                    // ReRegisterReceiver stop call above.
                    AmcCommonManager.alarm(interval_Primary, RegisterAlarmReceiver.class, msg.nStack);
                    
                    // Broadcast <mvoip_register_fail>.
                    if(new Utils(SmvMain.mContext).isPublicWifiEndcallUnregisterCheck()
                        || new Utils(SmvMain.mContext).isMVoipEndcallUnregisterCheck() )                   
                    {
                        new Utils(SmvMain.mContext).sendOrderedBroadcasting("mvoip_register_fail");
                    }
                }
            } else if(msg.nStack == 1) { 
                interval_Secondary = 0;
                
                new Utils(SmvMain.mContext).sendBroadcasting("cdma_call");
                
                if(msg.nValue == 408) {
                } else {
                    AmcCommonManager.alarm(0, ReRegisterReceiver.class, 0);
                    Utils.writeLog("[RegisterService] alarm ReRegisterReceiver stop(at msgRegisterFail Step 2)", 1);

                    // interval_Secondary is always 0 here, matching the primary branch.
                    AmcCommonManager.alarm(interval_Secondary, RegisterAlarmReceiver.class, msg.nStack);
                    
                    // Broadcast <mvoip_register_fail>.
                    if(new Utils(SmvMain.mContext).isPublicWifiEndcallUnregisterCheck()
                        || new Utils(SmvMain.mContext).isMVoipEndcallUnregisterCheck() )                   
                    {
                        new Utils(SmvMain.mContext).sendOrderedBroadcasting("mvoip_register_fail");
                    }
                }
            }
            Utils.writeLog("[RegisterService] interval_Primary (at MCS_SIP_LOGIN_FAIL) : " + interval_Primary, 1);
            Utils.writeLog("[RegisterService] interval_Secondary (at MCS_SIP_LOGIN_FAIL) : " + interval_Secondary, 1);
          
            // Check a timed-out register before reporting the failure.
            if(msg.nValue == 408) {
                // The wake lock is updated only if one already exists.
                if (AmcCommonManager.alarmWakeLock != null) {
                    AmcCommonManager.setAlarmWakeLock(SmvMain.mContext, 1);
                }
                // When the timeout check returns true, handling ends here. The stack flags stay as
                // they are and no notification is posted.
                if(AmcCommonManager.onCheckTimeout(SmvMain.mContext, msg.nStack, SmvMain.call_state, msg.nMessageID)) return;
            } else {
                // The toast shows the code, then ":" and the reason when present. For example, 403
                // with reason "Forbidden" gives "403:Forbidden", and with no reason just "403".
                StringBuffer mTempStringBuffer = new StringBuffer();
                mTempStringBuffer.append(Integer.toString(msg.nValue));
    
                String reasonText = "";
                if(msg.param != null && msg.param instanceof RECEIVED_REGISTER_INFO) {
                    ReasonInfo reasonInfo = ((RECEIVED_REGISTER_INFO)msg.param).reasonInfo;
                    if(reasonInfo != null) {
                        reasonText = reasonInfo.strText;
                    } 
                    Utils.writeLog("[RegisterService] [msgRegisterFail] reasonText : " + reasonText, 2);   
                } else {
                    Utils.writeLog("[RegisterService] [msgRegisterFail] msg.param is not RECEIVED_REGISTER_INFO", 2);
                }
                if(!TextUtils.isEmpty(reasonText)) {
                    mTempStringBuffer.append(":").append(reasonText);
                }
                new Utils(SmvMain.mContext).showToastByString(SmvMain.mContext.getString(R.string.unregisterDialogMessage, mTempStringBuffer.toString()), Toast.LENGTH_LONG);
            }

            if(msg.nStack == 0) { 
                SmvMain.m_bPrimary_Register = false;
            } else if(msg.nStack == 1) {
                SmvMain.m_bSecondary_Register = false;
            }
            Utils.writeLog("[RegisterService] m_bRegistering (at MCS_SIP_LOGIN_FAIL) : " + SmvMain.m_bRegister, 1);

            Utils.writeLog("[RegisterService] AmcCommonManager.m_nRegisterTryType[msg.nStack] : " + AmcCommonManager.m_nRegisterTryType[msg.nStack], 1);
            Utils.writeLog("[RegisterService] mTempNumber : " + mTempNumber, 1);
            Utils.writeLog("[RegisterService] SmvMain.m_nCurrentCall_Stack : " + SmvMain.m_nCurrentCall_Stack, 1);
            Utils.writeLog("[RegisterService] msg.nStack : " + msg.nStack, 1);

            
            // A pending push outgoing call (type 4) or dispatch call (type 5) is dropped. The call
            // screen is ended only when the failed stack is the one carrying the current call.
            if(AmcCommonManager.m_nRegisterTryType[msg.nStack] == 4
                && !TextUtils.isEmpty(mTempNumber)) {
                    mTempNumber = null;
                    mStrPSecEvent = null;
                if(m_nCurrentCall_Stack_RegisterFailStack == msg.nStack) {
                    Utils.writeLog("[RegisterService] [msgRegisterFail] push service is enabled && TYPE_REGISTER_PUSH_OUTGOING_CALL. call onEndProcess()", 2);
                    InCallScreen.onEndProcess();
                }   
            } else if(AmcCommonManager.m_nRegisterTryType[msg.nStack] == 5
                && mDispatchNumberList != null) {
                mDispatchNumberList = null;
                if(m_nCurrentCall_Stack_RegisterFailStack == msg.nStack) {
                    Utils.writeLog("[RegisterService] [msgRegisterFail] push service is enabled && TYPE_REGISTER_PUSH_DISPATCH_OUTGOING_CALL. call onEndProcess()", 2);
                    InCallScreen.onEndProcess();
                }
            } 
          
            SmvMain.m_bRegisteringNow = false;
            // m_bRegister drops only when both stacks are down. Everything in the block below,
            // including the notification and 5xx retry, runs only when no stack remains
            // registered.
            if (!SmvMain.m_bPrimary_Register && !SmvMain.m_bSecondary_Register) {
                SmvMain.m_bRegister = false;
            }
            
            if (SmvMain.m_bRegister == false) {
                String reasonText = null;
                if(msg.param != null && msg.param instanceof RECEIVED_REGISTER_INFO) {
                    ReasonInfo reasonInfo = ((RECEIVED_REGISTER_INFO)msg.param).reasonInfo;
                    if(reasonInfo != null) {
                        reasonText = reasonInfo.strText;
                    }
                    Utils.writeLog("[RegisterService] [msgRegisterFail] reasonText : " + reasonText, 2);   
                }
                
                // Pick a suggestion text for the SIP failure code.
                String strErrorDetail = "";

                // 408 gets no suggestion and no notification. Codes outside the listed ranges,
                // such as 381..400, 494..499 or 514..599, get the default text.
                if(msg.nValue >= 300 && msg.nValue <= 380) {
                    strErrorDetail = SmvMain.mContext.getString(R.string.suggestion_300_380);
                } else if(msg.nValue >= 401 && msg.nValue <= 493) {
                    switch(msg.nValue) {
                        case 401 :
                        case 407 :
                            strErrorDetail = SmvMain.mContext.getString(R.string.suggestion_401_407);
                            break;
                        case 408 :
                            break;
                        default :  
                            strErrorDetail = SmvMain.mContext.getString(R.string.suggestion_401_493);
                            break;
                    }
                    
                } else if(msg.nValue >= 500 && msg.nValue <= 513) {
                    strErrorDetail = SmvMain.mContext.getString(R.string.suggestion_500_513);
                } else if(msg.nValue >= 600 && msg.nValue <= 606) {
                    strErrorDetail = SmvMain.mContext.getString(R.string.suggestion_600_606);
                } else if(msg.nValue >= 702 && msg.nValue <= 705) {
                    strErrorDetail = SmvMain.mContext.getString(R.string.suggestion_702_705);
                } else {
                    // Default error message
                    strErrorDetail = SmvMain.mContext.getString(R.string.suggestion_702_705);
                }
               
                if(msg.nValue != 408) {
                    StringBuffer strTemp = new StringBuffer();
                    strTemp.append(SmvMain.mContext.getString(R.string.unregister));
                    strTemp.append("!").append(strErrorDetail);
                    if(!TextUtils.isEmpty(reasonText)) {
                        // With a reason the text is "<unregister>!<suggestion>!486:Busy Here", and
                        // without one it is "<unregister>!<suggestion>:486".
                        strTemp.append("!").append(Integer.toString(msg.nValue)).append(":").append(reasonText);
                    } else {
                        strTemp.append(":").append(Integer.toString(msg.nValue));
                    }
                    SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, strTemp.toString(), R.mipmap.stat_notify_voip_missed_small, 0L);
                }

                // Schedule a register retry on 5xx failures
                if(500 <= msg.nValue && msg.nValue < 600) {
                    if(msg.nStack == 0) {
                        if(RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE) {
                            if(!SmvMain.m_bRegister) {
                                AmcCommonManager.alarm(ReRegisterIntervalTime, RegisterAlarmReceiver.class, msg.nStack);
                                Utils.writeLog("[RegisterService] [msgRegisterFail] Primary push service is enabled, but Regi failed. Retry register!!!", 1);
                            } else {
                                Utils.writeLog("[RegisterService] [msgRegisterFail] Retry register skip! caused by primary push service is enabled", 1);
                            }
                        } else {
                            AmcCommonManager.alarm(ReRegisterIntervalTime, RegisterAlarmReceiver.class, msg.nStack);
                            Utils.writeLog("[RegisterService] [msgRegisterFail] Retry register primary! using RegisterAlarmReceiver : register fail code : "+ msg.nValue, 1);
                        }
                    } else {
                        if(RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE) {
                            if(!SmvMain.m_bRegister) {
                                AmcCommonManager.alarm(ReRegisterIntervalTime, RegisterAlarmReceiver.class, msg.nStack);
                                Utils.writeLog("[RegisterService] [msgRegisterFail] Secondary push service is enabled, but Regi failed. Retry register!!!", 1);
                            } else {
                                Utils.writeLog("[RegisterService] [msgRegisterFail] Retry register skip! caused by secondary push service is enabled", 1);
                            }
                        } else {
                            AmcCommonManager.alarm(ReRegisterIntervalTime, RegisterAlarmReceiver.class, msg.nStack);
                            Utils.writeLog("[RegisterService] [msgRegisterFail] Retry register secondary! using RegisterAlarmReceiver : register fail code : "+ msg.nValue, 1);
                        }
                    }
                }

                AmcCommonManager.setVoipStatusByVoipInterface(0, false);
                
                if(AmcCommonManager.current_screen == 1005)
                    new Utils(SmvMain.mContext).sendBroadcasting("toggle_off");
            } 
        }
        catch(Exception e)
        {
            Utils.writeLog("[RegisterService] msgRegisterFail Error : "  + e.toString(), 3);
            e.printStackTrace();
        }        
    }// 부스택 알람 설정시간

	/**
	 * Static, unlike the other handlers, and returns nothing; failures are only logged.
	 */
	public static void msgUnRegisterFail(MCS_MSG msg)
	{
		try
		{
			Utils.writeLog("[RegisterService] addMessage : MCS_SIP_UNREGISTER_FAIL(Stack : "+ msg.nStack + ")", 2);
			// Register type 0 means no registration is in use, so the failure is ignored.
			if(SmvMain.m_nRegisterType == 0)
			{
				Utils.writeLog("[RegisterService] Register msgUnRegisterFail skip(none register type)", 2);
				return;
			}
			
			// The retry flag is consumed here, so only one retry message is posted per failure.
			if(AmcCommonManager.m_bRetry)
			{
				AmcCommonManager.m_bRetry = false;
				Message msgN = SmvMain.mMainHandler.obtainMessage();
				msgN.what = MSG_REGISTER;
				msgN.arg1 = 2;
				SmvMain.mMainHandler.sendMessage(msgN);
			}
			else if(AmcCommonManager.current_screen == 1005)
			{
				Utils u = new Utils(SmvMain.mContext);
				u.sendBroadcasting("toggle_off");
			}
		}
		catch (Exception e)
		{
			Utils.writeLog("[RegisterService] msgRegisterFail Error : "+ e.toString(), 3);
			e.printStackTrace();
		}
	}
	final void msgRegisterAlarm(MCS_MSG msg)
	{
		try
		{
			Utils.writeLog("[RegisterService] addMessage : MSG_SEND_REGISTER_ALARM(Stack : "+ msg.nStack + ")", 2);

			Utils.writeLog("[RegisterService] m_bRegister (at MSG_SEND_REGISTER_ALARM) : "+ SmvMain.m_bRegister, 1);

			if(SmvMain.m_nRegisterType == 0)
			{
				Utils.writeLog("[RegisterService] Register ok skip(none register type)", 2);
				return;
			}
			
			// Stack 0 is primary. Any other stack value is treated as secondary.
			if(msg.nStack == 0)
				interval_Primary = msg.nValue;
			else interval_Secondary = msg.nValue;
			
			String sLog = "[RegisterService] alarm interval (at MSG_SEND_REGISTER_ALARM) : "+ msg.nValue;
			Utils.writeLog(sLog, 1);
			// Interval 0 means unregister. The zero was already stored above, and no alarm is
			// cancelled or armed.
			if (msg.nValue == 0)
			{
				Utils.writeLog("[RegisterService] alarm interval 0 is unRegister", 3);
				return;
			}

			// Only the first alarm on a stack after it is marked unregistered sets the flags and
			// posts the status-bar notification. Later alarms skip this block.
			if((SmvMain.m_bPrimary_Register == false && msg.nStack == 0) 
					|| (SmvMain.m_bSecondary_Register == false &&msg.nStack == 1))
			{
				if(msg.nStack == 0)
					SmvMain.m_bPrimary_Register = true;
				else SmvMain.m_bSecondary_Register = true;
				
				if(AmcCommonManager.m_bKepco)
					SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, SmvMain.mContext.getString(R.string.service_run), R.drawable.amc_statusbar, 0L);
				else
					SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, SmvMain.mContext.getString(R.string.icon_service), R.drawable.amc_statusbar, 0L);
				SmvMain.m_bRegister = true;
			}

			// Cancels the re-register alarm before any keep-alive alarm is armed, so the two do
			// not run at once.
			AmcCommonManager.alarm(0, ReRegisterReceiver.class, 0);
			Utils.writeLog("[RegisterService] alarm ReRegisterReceiver stop(at msgRegisterAlarm)", 1);
			
			if (msg.nStack == 0)
			{
				// With push enabled, no keep-alive alarm is set. Only the period is kept, so it is
				// available later.
				if(RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE)
				{
					Utils.writeLog( "[RegisterService] Primary push service is enabled. KeepAlive alarm skip!", 1);
					RegisterAlarmReceiver.PRIMARY_KEEP_ALIVE_ALARM_PERIOD = msg.nValue;
				}
				else
				{
					Utils.writeLog( "[RegisterService] Primary push service is disabled. KeepAlive alarm start! ", 1);
					AmcCommonManager.alarm(msg.nValue, RegisterAlarmReceiver.class, 0);
				}
			}
			else
			{
				if(RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE)
				{
					Utils.writeLog( "[RegisterService] Secondary push service is enabled. KeepAlive alarm skip!", 1);
					RegisterAlarmReceiver.SECONDARY_KEEP_ALIVE_ALARM_PERIOD = msg.nValue;
				}
				else
				{
					Utils.writeLog( "[RegisterService] Secondary push service is disabled. KeepAlive alarm start!", 1);
					AmcCommonManager.alarm(msg.nValue, RegisterAlarmReceiver.class, 1);
				}
			}
			
			// A successful register alarm clears the timeout flag before the wake lock is taken.
			AmcCommonManager.bTimeout = false;
			sLog = "[RegisterService] bTimeout : "+ AmcCommonManager.bTimeout;
			Utils.writeLog(sLog, 1);

			AmcCommonManager.setAlarmWakeLock(SmvMain.mContext, 1);

		} catch (Exception e)
		{
			Utils.writeLog("[RegisterService] msgRegisterAlarm Error : "+ e.toString(), 3);
			e.printStackTrace();
		}
	}
	final void msgCallInviteAlarm(MCS_MSG msg)
	{
		try
		{
			Utils.writeLog("[RegisterService] addMessage : Invite Alarm", 2);
			String sLog = "";
			sLog += "[RegisterService] callstate : " + SmvMain.call_state;
			Utils.writeLog(sLog, 2);
			sLog = "";
			sLog += "[RegisterService] msg.nValue : "+ msg.nValue;
			Utils.writeLog(sLog, 1);
			
			setUpdateMessageAlarm(msg.nValue);
		}
		catch (Exception e)
		{
			Utils.writeLog("[RegisterService] msgCallInviteAlarm Error : "+ e.toString(), 3);
			e.printStackTrace();
		}
	}

	final void msgCall100Try(MCS_MSG msg)
	{
		try
		{
			Utils.writeLog("[RegisterService] addMessage : 100", 2);
			String sLog = "";

			sLog += "[RegisterService] callstate : " + SmvMain.call_state;
			Utils.writeLog(sLog, 2);

			if(msg.param instanceof RECEIVED_INVITE_INFO)
			{
				RECEIVED_INVITE_INFO obj = (RECEIVED_INVITE_INFO)msg.param;
				AmcCommonManager.activeCallID = obj.strCallID;
				sLog = "";
				sLog += "[RegisterService] CallInfo size : "+ SipManager.callInfoLst.size();
				Utils.writeLog( sLog, 1);
				sLog = "";
				sLog += "[RegisterService] obj.strCallID : "+ obj.strCallID;
				Utils.writeLog( sLog, 1);
				sLog = "";
				sLog += "[RegisterService] obj.strFID : "+ obj.strFID;
				Utils.writeLog(sLog, 1);
				sLog = "";
				sLog += "[RegisterService] obj.strToID : "+ obj.strToID;
				Utils.writeLog(sLog, 1);
				sLog = "";
				sLog += "[RegisterService] obj.btFromName : " + obj.strFromName;
				Utils.writeLog(sLog, 1);
				sLog = "";
				sLog += "[RegisterService] obj.strPAIorDiversionID : "+ obj.strPAIorDiversionID;
				Utils.writeLog(sLog, 1);
			}
			else
			{
				Utils.writeLog("[RegisterService] msg.param is not RECEIVED_INVITE_INFO Type", 2);
			}
			// A new 100 Trying clears any reason left over from a previous call.
			reasonMessage = null;
			AmcCommonManager.m_bEndReturn = false;
		} catch (Exception e)
		{
			Utils.writeLog("[RegisterService] msgCall100Try Error : "+ e.toString(), 3);
			e.printStackTrace();
		}
	}

	/**
	 * Returns false only when an exception is caught. A skipped or non-invite message still
	 * returns true.
	 */
	final boolean msgCall180Ringing(MCS_MSG msg)
	{
		try
		{
			Utils.writeLog("[RegisterService] addMessage : 180", 2);

			// A repeated 180 returns true at once, so ringback is started only once while m_is180
			// stays set. The flag is set before playback, so if playback throws, a later 180 still
			// skips.
			if (m_is180)
			{
				return true;
			}
			m_is180 = true;
			// Stops SNAE audio first so the local ringback file does not play over it.
			StopAudioSNAE();
			SmvMain.StartPlayFile("ringback2.ogg");


			if(msg.param instanceof RECEIVED_INVITE_INFO)
			{
				RECEIVED_INVITE_INFO obj = (RECEIVED_INVITE_INFO)msg.param;
				AmcCommonManager.activeCallID = obj.strCallID;
				String sLog = "";
				sLog = "[RegisterService] obj.strCallID : "+ obj.strCallID;
				Utils.writeLog(sLog, 1);
				sLog = "";
				sLog = "[RegisterService] obj.strFID : "+ obj.strFID;
				Utils.writeLog(sLog, 1);
				sLog = "";
				sLog = "[RegisterService] obj.strToID : "+ obj.strToID;
				Utils.writeLog(sLog, 1);
				sLog = "";
				sLog = "[RegisterService] obj.btFromName : " + obj.strFromName;
				Utils.writeLog(sLog, 1);
				sLog = "";
				sLog = "[RegisterService] obj.strPAIorDiversionID : "+ obj.strPAIorDiversionID;
				Utils.writeLog(sLog, 1);
				sLog = "[RegisterService][CALLLOG] obj.strCallInfo : "+ obj.strCallInfo;
				Utils.writeLog(sLog, 1);

				// getCallInfo is dereferenced directly. If no entry exists for this call ID, the
				// exception is caught and the method returns false, leaving m_is180 set and
				// ringback playing.
				SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus = 2;
				SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus = 1;
				// Copies the active call ID into ccCall only when this is the sole call and ccCall
				// has no ID yet. Null and an empty string both count as unset.
				if(AmcCommonManager.ccCall != null && SipManager.callInfoLst.size() == 1) {
					if(AmcCommonManager.ccCall.callId == null || (AmcCommonManager.ccCall.callId != null && AmcCommonManager.ccCall.callId.equals(""))) {
						AmcCommonManager.ccCall.callId = AmcCommonManager.activeCallID;
					}
				}

				
				setChangeUserInfo(obj, true);
				
			}
			else
			{
				Utils.writeLog("[RegisterService] msg.param is not RECEIVED_INVITE_INFO Type", 2);
			}

		}
		catch (Exception e)
		{
			Utils.writeLog("[RegisterService] msgCall180Ringing Error : "+ e.toString(), 3);
			e.printStackTrace();
			return false;
		}

		return true;
	}

	final boolean msgCall181Forwarding(MCS_MSG msg)
	{
		try
		{
			Utils.writeLog("[RegisterService] addMessage : 181", 2);

			if(msg.param instanceof RECEIVED_INVITE_INFO)
			{
				RECEIVED_INVITE_INFO obj = (RECEIVED_INVITE_INFO)msg.param;
				Utils.writeLog("[RegisterService][CallLog] setDeleteCIDInfo from 181", 2);
				setDeleteCIDInfo(obj);
			}
			
			// 2: outgoing call
			if (SmvMain.call_state == 2)
			{
				// Handler 212 is sent only for outgoing calls, and only when a handler is set.
				if(forwardHandler != null)
					forwardHandler.sendEmptyMessage(212);
			}
			else
			{
				Utils.writeLog("[RegisterService] Call State is not Outgoing Call", 3);
			}
		}
		catch (Exception e)
		{
			Utils.writeLog("[RegisterService] msgCall181Forwarding Error : "+ e.toString(), 3);
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	final boolean msgCall183MOH(MCS_MSG msg)
	{
		try
		{
			Utils.writeLog("[RegisterService] addMessage : 183", 2);

			// m_is183 is set even when param is not invite info. StopPlayFile ends any local
			// ringback started by a 180.
			m_is183 = true;
			SmvMain.StopPlayFile();

			if(msg.param instanceof RECEIVED_INVITE_INFO)
			{
				RECEIVED_INVITE_INFO obj = (RECEIVED_INVITE_INFO)msg.param;
				String sLog = "";
				sLog = "[RegisterService] obj.strCallID : "+ obj.strCallID;
				Utils.writeLog(sLog, 1);
				sLog = "";
				sLog = "[RegisterService] obj.strFID : "+ obj.strFID;
				Utils.writeLog(sLog, 1);
				sLog = "";
				sLog = "[RegisterService] obj.strToID : "+ obj.strToID;
				Utils.writeLog(sLog, 1);
				sLog = "";
				sLog = "[RegisterService] obj.btFromName : " + obj.strFromName;
				Utils.writeLog(sLog, 1);
				sLog = "";
				sLog = "[RegisterService] obj.strPAIorDiversionID : "+ obj.strPAIorDiversionID;
				Utils.writeLog(sLog, 1);
				AmcCommonManager.activeCallID = obj.strCallID;
				SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus = 2;
				SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus = 1;
				if(AmcCommonManager.ccCall != null && SipManager.callInfoLst.size() == 1) {
					if(AmcCommonManager.ccCall.callId == null || (AmcCommonManager.ccCall.callId != null && AmcCommonManager.ccCall.callId.equals(""))) {
						AmcCommonManager.ccCall.callId = AmcCommonManager.activeCallID;
					}
				}

				setChangeUserInfo(obj, true);
			}
			else
			{
				Utils.writeLog("[RegisterService] msg.param is not RECEIVED_INVITE_INFO Type", 2);
			}
			
			// When the audio info duplicates what SNAE is already running with, audio setup is
			// skipped and the result is still true.
			if(m_isDuplicatedAudioInfo == true && SmvMain.m_bSNAEStart == true)
			{
				Utils.writeLog("[RegisterService] m_isDuplicatedAudioInfo is true. so skip", 2);
				return true;
			}

			// The engine is initialized only when it is not yet running. Speaker routing is
			// applied only if initialization succeeds.
			if(SmvMain.m_bInit == false)
			{
				Utils.writeLog("[RegisterService] SVE Initialize try (SVE not initilize)", 2);
				if(Initialize()) setSwingFree(SmvMain.mAudioManager, InCallScreen.m_bSpeaker, false);
				else Utils.writeLog("[RegisterService] setSwingFree skip(SVE Initialize fail)", 2);	
			}

			// no usable audio info: fall back to the local ringback tone
			if(checkAudioInfoAndSNAEStart(false) == false)
			{
				Utils.writeLog("[RegisterService] msgCall183MOH checkAudioInfoAndSNAEStart FLASE, Local Ringback Play", 2);
				StopAudioSNAE();
				SmvMain.StartPlayFile("ringback2.ogg");
				return true;
			}
			
			if(InCallScreen.m_bVoiceBoost)  SmvMain.rs.setVoiceBoost(InCallScreen.m_bVoiceBoost);
			
		}
		catch (Exception e)
		{
			Utils.writeLog("[RegisterService] msgCall183MOH Error : "+ e.toString(), 3);
			e.printStackTrace();
			return false;
		}

		return true;
	}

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
                        SmvMain.setMode(AudioManager.MODE_NORMAL);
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
                                    PccReceiver.profileHandler.sendMessage(requestMsg);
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
                                                PccReceiver.profileHandler.sendMessage(requestMsg);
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
	
	/**
	 * Maps a call stack to a node name. With sip_division "node_1", stack 0 gives "node_1" and
	 * every other stack gives "node_0". Otherwise stack 0 gives "node_0" and the rest give
	 * "node_1". On error it returns "node_0".
	 */
	public static String getCurrentCallNodeIndex(int currentCallStack){
		Utils.writeLog("[RegisterService] currentCallStack : " + currentCallStack, 0);

		String strNodeIndex = "node_0";
		try{
			String strDivision = AmcCommonManager.getGlobalSp().getString("sip_division", "");
			
			if(strDivision.equalsIgnoreCase("node_1")){
				
				if(currentCallStack == 0){
					strNodeIndex = "node_1";
				}else{
					strNodeIndex = "node_0";
				}
				
			}else{
				if(currentCallStack == 0){
					strNodeIndex = "node_0";
				}else{
					strNodeIndex = "node_1";
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			com.bellevik.util.Utils.writeLog("[RegisterService] getCurrentCallNodeIndex() error : " + e.toString(), 3);
		}
		
		com.bellevik.util.Utils.writeLog("[RegisterService] getCurrentCallNodeIndex() return : " + strNodeIndex, 0);

		return strNodeIndex;
	}
	
	/**
	 * Handles 200 OK for a received or sent INVITE. Returns false when the call ID is not in the
	 * list or any step throws, and true otherwise.
	 */
	final boolean msgCallInvite200(MCS_MSG msg) {try{
		com.bellevik.util.Utils.writeLog("[RegisterService] addMessage : MCS_CALL_RCV_INVITE_200 & MCS_CALL_SND_INVITE_200", 2);
		
		// A param of another type throws here and the method returns false.
		final RECEIVED_INVITE_INFO obj = (RECEIVED_INVITE_INFO) msg.param;
		
		// check whether the call ID is in the call list
		boolean bFlag = false;
		for (int i = 0; i < SipManager.callInfoLst.size(); i++) {
			if (SipManager.callInfoLst.getCallInfo(i).strCallID == obj.strCallID) {
				bFlag = true;
				break;
			}
		}
		
		if (!bFlag) {
			com.bellevik.util.Utils.writeLog("[RegisterService] msgCallInvite200 skip(Not equal callID)",
					2);
			return false;
		}

		com.bellevik.util.Utils.writeLog("[RegisterService] obj.strCallID : " + obj.strCallID,
				1);
		com.bellevik.util.Utils.writeLog("[RegisterService] obj.strFID : " + obj.strFID,
				1);
		com.bellevik.util.Utils.writeLog("[RegisterService] obj.strToID : " + obj.strToID,
				1);
		com.bellevik.util.Utils.writeLog("[RegisterService] obj.btFromName : " + obj.strFromName,
				1);
		com.bellevik.util.Utils.writeLog("[RegisterService] obj.strSubEtc : " + obj.strSubEtc,
				1);
		com.bellevik.util.Utils.writeLog("[RegisterService] obj.strSessionExpire : " + obj.strSessionExpire,
				1);
		com.bellevik.util.Utils.writeLog("[RegisterService] obj.strMinse : " + obj.strMinse,
				1);                    
		com.bellevik.util.Utils.writeLog("[RegisterService] obj.strPAIorDiversionID : " + obj.strPAIorDiversionID,
				1);
		com.bellevik.util.Utils.writeLog("[RegisterService] obj.strCallInfo : " + obj.strCallInfo,
				1);
		com.bellevik.util.Utils.writeLog("[RegisterService] obj.strExtPCID : " + obj.strExtPCID,
				1);
		
		com.bellevik.util.Utils amw = new com.bellevik.util.Utils(
				SmvMain.mContext);
		InCallScreen.strFmcLoc = amw
				.getCallinfoFmcLocParsing(obj.strCallInfo);

		AmcCommonManager.m_showCIDNumber = amw
				.getCallinfoNoCidParsing(obj.strCallID);
		// When the CID may not be saved, the call-log entry is marked "false". The key is
		// strExtPCID when it is non-empty, otherwise strFID.
		if (!AmcCommonManager.m_showCIDNumber) {
			if (obj.strExtPCID != null && !obj.strExtPCID.isEmpty()) {
				AmcCommonManager.CalllogDelMap.put(obj.strExtPCID, "false");
				com.bellevik.util.Utils
						.writeLog(
								"[RegisterService][CallLog] Not allowed to save CID number(CALLINVITE200): "
										+ obj.strExtPCID,
								1);
			} else {
				AmcCommonManager.CalllogDelMap.put(obj.strFID, "false");
				com.bellevik.util.Utils
						.writeLog(
								"[RegisterService][CallLog] Not allowed to save CID number(CALLINVITE200): "
										+ obj.strFID, 1);
			}
		}

		com.bellevik.util.Utils.writeLog("[RegisterService] INVITE_200(Connect_Ok)",
				0);
		
		SmvMain.wanted_call_state = 3;
		
		AmcCommonManager.activeCallID = obj.strCallID;
		// Only the single-call case fills an empty callId. An ID that is already set is never
		// overwritten.
		if (AmcCommonManager.ccCall != null && SipManager.callInfoLst.size() == 1 && AmcCommonManager.ccCall.callId.equals("")) {
			AmcCommonManager.ccCall.callId = AmcCommonManager.activeCallID;
		}
		if (AmcCommonManager.ccCall_second != null && SipManager.callInfoLst.size() == 1 && AmcCommonManager.ccCall_second.callId.equals("")) {
			AmcCommonManager.ccCall_second.callId = AmcCommonManager.activeCallID;
		}
		setChangeUserInfo(obj, false);
		SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus = 3;
		// Message ID 1102 sets nSendRecvStatus to 1; every other ID sets 2.
		if(msg.nMessageID == 1102)SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus = 1;
		else SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus = 2;
		// Only the part before the first ';' is used, e.g. "1800;refresher=uac" gives 1800. An
		// empty first part sets no alarm. A non-numeric part throws, which is caught below and
		// returns false, so the later steps are skipped.
		if (obj.strSessionExpire != null) {
			String strTime[] = obj.strSessionExpire.split(";");
			com.bellevik.util.Utils
					.writeLog(
							"[RegisterService] Session Expire(sec) : "
									+ strTime[0],
							1);
			if (!strTime[0].equals(""))
				setUpdateMessageAlarm(Integer.valueOf(strTime[0]));
		}

		m_callFailReason = 0;
		AmcCommonManager.m_bEndReturn = false;
		SmvMain.rs.SetMute(false);

		// Playback keeps going only while the outgoing resource is playing.
		if(SmvMain.IsPlayingFile() && MediaPlayerService.m_nResource != R.raw.outgoing){
			SmvMain.StopPlayFile();
		}

		if (m_is180) {
			// 180 Ringing
			m_is180 = false;
		}

		// Both flags are reset in every case. Audio is stopped only when the audio info was not a
		// duplicate.
		if (m_is183) {
			// 183 Session Progress
			if(!m_isDuplicatedAudioInfo) SmvMain.rs.StopAudioSNAE();
			m_is183 = false;
		}

		// Auto answer is read again on each connect. MODE_MULTI_PROCESS lets a value written by
		// another process be seen.
		SharedPreferences spref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE|Context.MODE_MULTI_PROCESS);
		AmcCommonManager.bAutoAnswer = spref.getBoolean(
				"auto_answer", false);

		if (!AmcCommonManager.bAutoAnswer
				&& !AmcCommonManager.bCallinfoAutoAnswer
				&& !AmcCommonManager.bCallinfoAutoAnswerPurpose) {
		} else {
			setInCallValues(AmcCommonManager.callLogNumber,
					InCallScreen.display_name);

		}

		// The audio path is started here only when telephony is not off-hook and the audio mode is
		// not MODE_IN_CALL. Otherwise CallStartTask runs on its own thread.
		if (AmcCommonManager.getTm().getCallState() != TelephonyManager.CALL_STATE_OFFHOOK
				&& SmvMain.mAudioManager.getMode() != AudioManager.MODE_IN_CALL) { 
			
			//NXP
			if(SmvMain.call_state == 1
					|| SmvMain.call_state == 12){
				
				SmvMain.setNXPMode(1);
				(new Thread(new AudioModeRunnable(this))).start();
			}
			
			// The state is saved before onState changes call_state below.
			SmvMain.last_call_state = SmvMain.call_state;
			if(new com.bellevik.util.Version().isAudioThreadModel()){
				(new Thread(new AudioStartRunnable(this))).start();
			}else{
				AudioStartForConnnectOk();
			}
			// Both branches apply the same state change, call state 10 to 11 and any other to 3.
			// The auto-answer branch opens InCallScreen first.
			if (!AmcCommonManager.bCallinfoAutoAnswer
					&& !AmcCommonManager.bCallinfoAutoAnswerPurpose)
				switch (SmvMain.call_state) {
				case 10:
					if (SmvMain.call_state != 8)
						AmcCommonManager.onState(
								11, null);
					break;
				default:
					if (SmvMain.call_state != 8)
						AmcCommonManager.onState(
								3, null);
					break;
				}
			else {
				SmvMain.mContext.startActivity(AmcCommonManager.createIntent(InCallScreen.class));
				switch (SmvMain.call_state) {
				case 10:
					if (SmvMain.call_state != 8)
						AmcCommonManager.onState(
								11, null);
					break;
				default:
					if (SmvMain.call_state != 8)
						AmcCommonManager.onState(
								3, null);
					break;
				}
			}
			try {
				// Sending a Message that is still queued throws IllegalStateException. It is
				// caught here so the rest of the connect setup still runs.
				if (reasonMessage != null && UIHandler != null){
					UIHandler.sendMessage(reasonMessage);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog(e.toString(), 3);
			}
			
		} else {
			(new Thread(new CallStartTask(this))).start();
		}
		
		InCallScreen.setChronometer(10);
		
		//VQ Info
		if (PreferenceUtils.isVQInfoEnabled(SmvMain.m_nRegisterType, AmcCommonManager.getGlobalSp())) {
			SmvMain.rs.SNAEAndroid_setNetworkMos(1);
			VQInfoUpdateReceiver.setAlarm(true, msg.nStack);
			com.bellevik.util.Utils.writeLog("[RegisterService] set VQInfo Update Alarm (alarm interval : 5000)", 1);
		} else {
			SmvMain.rs.SNAEAndroid_setNetworkMos(0);
			VQInfoUpdateReceiver.setAlarm(false, 0);
			com.bellevik.util.Utils.writeLog("[RegisterService] skip VQInfo Update Alarm. policy is disable", 1);
		}

		/* separate alarm interval for primary push and secondary push */
		if(msg.nStack == 0) {
			if (RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE) {
				AmcCommonManager.alarm(RegisterAlarmReceiver.PRIMARY_KEEP_ALIVE_ALARM_PERIOD, RegisterAlarmReceiver.class, 0);
				com.bellevik.util.Utils.writeLog("[RegisterService] primary push service is enabled. keep alive alarm start at MCS_CALL_RCV_INVITE_200 or MCS_CALL_SND_INVITE_200! alarm interval : " + RegisterAlarmReceiver.PRIMARY_KEEP_ALIVE_ALARM_PERIOD, 1);
			} else {
				com.bellevik.util.Utils.writeLog("[RegisterService] primary push service is disabled. alive alarm start skip!", 1);
			}
		} else {
			if (RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE) {
				AmcCommonManager.alarm(RegisterAlarmReceiver.SECONDARY_KEEP_ALIVE_ALARM_PERIOD, RegisterAlarmReceiver.class, 1);
				com.bellevik.util.Utils.writeLog("[RegisterService] secondary push service is enabled. keep alive alarm start at MCS_CALL_RCV_INVITE_200 or MCS_CALL_SND_INVITE_200! alarm interval : " + RegisterAlarmReceiver.SECONDARY_KEEP_ALIVE_ALARM_PERIOD, 1);
			} else {
				com.bellevik.util.Utils.writeLog("[RegisterService] secondary push service is disabled. alive alarm start skip!", 1);
			}
		}
	} catch(Exception e) {
		com.bellevik.util.Utils.writeLog("[RegisterService] msgCallInvite200 Error : "+e.toString(), 3);
        e.printStackTrace();
		return false;
	}
		return true;
	}
	
	/**
	 * Handles a failed call setup. msg.nValue carries the response code. Every exception is logged
	 * and swallowed.
	 */
	final void msgCallConnectFail(MCS_MSG msg) {try{
		com.bellevik.util.Utils.writeLog("[RegisterService] addMessage : MCS_CALL_CONNECT_FAIL(Stack : " + msg.nStack +")", 2);
		// Idle states 0 and 8 have nothing to fail, so the message is dropped.
		if (SmvMain.call_state == 0
				|| SmvMain.call_state == 8){
			Utils.writeLog("[RegisterService] MCS_CALL_CONNECT_FAIL Skip (Call State : IDLE)", 2);
			return;
		}
		SmvMain.last_call_state = SmvMain.call_state;
		int nErrorCode = msg.nValue;
		com.bellevik.util.Utils.writeLog("[RegisterService] msg.nErrorCode (at MCS_CALL_CONNECT_FAIL) : " + nErrorCode, 3);

		String id = "";
		String forwardNumber = "";
		// For any other param the active call ID becomes "", and the lookups below use that empty
		// ID.
		if (msg.param instanceof RECEIVED_INVITE_INFO) {
			final RECEIVED_INVITE_INFO obj = (RECEIVED_INVITE_INFO) msg.param;
			AmcCommonManager.activeCallID = obj.strCallID;
			com.bellevik.util.Utils.writeLog("[RegisterService][CallLog] setDeleteCIDInfo from msgCallConnectFail", 2);
            setDeleteCIDInfo(obj);
			// A forward target is taken only from a contact URI that contains "@".
			if (obj.strContactUri.contains("@")) {
				forwardNumber = obj.strContactUri;
				com.bellevik.util.Utils ameW = new com.bellevik.util.Utils(
						SmvMain.mContext);
				id = ameW.getIDToPhonenumber(forwardNumber);
			} else
				id = "";
		} else {
			AmcCommonManager.activeCallID = "";
		}
		com.bellevik.util.Utils.writeLog("[RegisterService] Call ID (at MCS_CALL_CONNECT_FAIL) : " + AmcCommonManager.activeCallID, 3);
		
		// A 302 only posts message 95 with the forward id after 1000 ms. Everything below,
		// including the fail reason and end-call handling, is skipped.
		if (nErrorCode == 302) {
			com.bellevik.util.Utils.writeLog("[RegisterService] Forwarding Number (MCS_CALL_CONNECT_FAIL 302) : "+id, 0);
			Message tmp = new Message();
			tmp.what = MSG_FORWARDING_CALL_REQUEST;
			tmp.arg1 = msg.nStack;
			tmp.obj = id;
			SmvMain.mMainHandler.sendMessageDelayed(tmp, 1000);
		} else {
			if (SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus == 4) {
				Utils utils = new Utils(SmvMain.mContext);
				utils.sendBroadcasting("end_hold_on_progress");
				utils.sendBroadcasting("end_hold_off_progress");
			}

			Message tmp = new Message();
			tmp.what = MSG_SHOW_TOAST_ID;

			// The 408 checks run in order: swap, then call state 2, then a held call, then any
			// other 408. A swap failure returns here, so no fail reason or end-call handling runs
			// for it.
			if (nErrorCode == 408 && InCallScreen.m_bSwap) {
				tmp.arg1 = R.string.swap_fail;
				tmp.arg2 = 1;
				SmvMain.mMainHandler.sendMessage(tmp);
				return;
			} else if (nErrorCode == 408 && SmvMain.call_state == 2) {
				tmp.arg1 = R.string.hold_fail;
				tmp.arg2 = 1;
				SmvMain.mMainHandler.sendMessage(tmp);

			} else if (nErrorCode == 408 && SipManager.callInfoLst
					.getCallInfo(AmcCommonManager.activeCallID).nStatus == 4) {
				com.bellevik.util.Utils.writeLog("[RegisterService] 408 fail (hold)", 2);
				tmp.arg1 = R.string.unhold_fail;
				tmp.arg2 = 1;
				SmvMain.mMainHandler.sendMessage(tmp);
			} else if (nErrorCode == 408) {
				com.bellevik.util.Utils.writeLog("[RegisterService] 408 fail (Call State : " + SmvMain.call_state + ")", 2);
				tmp.arg1 = R.string.system_inevitability_fail;
				tmp.arg2 = 1;
				SmvMain.mMainHandler.sendMessage(tmp);
			}
			else if (nErrorCode == 403 || nErrorCode == 400
					|| nErrorCode == 481) {
				tmp.what = MSG_SHOW_TOAST_STRING;
				tmp.arg1 = 1;
				tmp.obj = SmvMain.mContext
						.getString(R.string.bad_request400,
								Integer.toString(nErrorCode));

				SmvMain.mMainHandler.sendMessage(tmp);
				
			} else if (nErrorCode >= 500
					&& nErrorCode <= 599) {
				tmp.what = MSG_SHOW_TOAST_STRING;
				tmp.arg1 = 1;
				tmp.obj = SmvMain.mContext
						.getString(R.string.bad_request400,
								Integer.toString(nErrorCode));

				SmvMain.mMainHandler.sendMessage(tmp);
				
			}

			/* call end log */
			switch (nErrorCode) {
			case 480:
				// ((Call Failed) 480-Temporarily Unavailable)
				m_callFailReason = 4;
				break;
			case 404:
				// ((Call Failed) 404-Not Found)
				m_callFailReason = 6;
				break;
			case 408:
				// ((Call Failed) 408-Request Timeout)
				m_callFailReason = 10;
				break;
			case 486:
				// ((Call Failed) 486-Busy)
				m_callFailReason = 9;
				break;
			case 403:
				// ((Call Failed) 403-Forbidden)
				m_callFailReason = 8;
				break;
			default:
				// ((Call Failed) etc)
				m_callFailReason = 7;
				break;
			}

			if (SmvMain.IsPlayingFile())
				SmvMain.StopPlayFile();

			AmcCommonManager.m_bEndReturn = true;

			String strRemainID = AmcCommonManager.activeCallID;

			// If another call is in status 4 or 5, this call is terminated and the first such call
			// becomes active. The caller comes from PAI/diversion if not blank, else strToID when
			// nSendRecvStatus is 1, else strFID. Then the method returns.
			if (strRemainID != null && !strRemainID.equals("")) {
				for (int i = 0; i < SipManager.callInfoLst.size(); i++) {
					if (!SipManager.callInfoLst.getCallInfo(i).strCallID
							.equals(AmcCommonManager.activeCallID)
							&& (SipManager.callInfoLst.getCallInfo(i).nStatus == 4
									|| SipManager.callInfoLst.getCallInfo(i).nStatus == 5)) {
						com.bellevik.util.Utils.writeLog("[RegisterService] TerminateCall (Rtn : " +sipManager.TerminateCall(AmcCommonManager.activeCallID, null)+")", 1);
						Utils.writeCallLog(AmcCommonManager.activeCallID);
						AmcCommonManager.popupInfoList
								.removeById(AmcCommonManager.caller);
						AmcCommonManager.m_bEndReturn = false;
						InCallScreen.m_bAddCall = false;
						AmcCommonManager.activeCallID = SipManager.callInfoLst
								.getCallInfo(i).strCallID;

						if (!SipManager.callInfoLst
								.getCallInfo(
										AmcCommonManager.activeCallID)
								.strPAIorDiversionID.trim().equals("")) {
							com.bellevik.util.Utils amw = new com.bellevik.util.Utils(
									SmvMain.mContext);
							AmcCommonManager.caller = amw
									.getIDToPhonenumber(SipManager
											.callInfoLst
											.getCallInfo(
													AmcCommonManager.activeCallID).strPAIorDiversionID
											.trim());
						} else if (SipManager.callInfoLst
								.getCallInfo(
										AmcCommonManager.activeCallID).nSendRecvStatus == 1)
							AmcCommonManager.caller = new com.bellevik.util.Utils(
									SmvMain.mContext)
									.getIDToPhonenumber(SipManager.callInfoLst
											.getCallInfo(
													AmcCommonManager.activeCallID).strToID);
						else
							AmcCommonManager.caller = new com.bellevik.util.Utils(
									SmvMain.mContext)
									.getIDToPhonenumber(SipManager.callInfoLst
											.getCallInfo(
													AmcCommonManager.activeCallID).strFID);

						AmcCommonManager.caller_with_prefix = AmcCommonManager.caller;

						InCallScreen.display_name = SipManager.callInfoLst
								.getCallInfo(
										AmcCommonManager.activeCallID).strFromName
								.trim();
						SmvMain.last_call_state = SmvMain.call_state;
						
						AmcCommonManager.onState(4,
								null);

						Utils utils = new Utils(SmvMain.mContext);
						utils.sendBroadcasting("incall_state");

						return;
					}
				}
			}

			// An empty ID means no incoming call is waiting. Otherwise the current call ends with
			// state 8 and the incoming call is taken up.
			String strCallID = onCheckIncomingCID();
			if (strCallID.trim().equals("")) {
				com.bellevik.util.Utils.writeLog("[RegisterService] is not incoming state", 2);

				final int nStack = msg.nStack;

				// Both flags are cleared first, then set again only for their own code.
				AmcCommonManager.m_b480 = false;
				AmcCommonManager.m_b486 = false;
				
				switch (nErrorCode) {
				case 487:
					SmvMain.last_call_state = SmvMain.call_state;
					
					AmcCommonManager.onArrange487EndCall(false);
					
					Caller.m_bVoIP = false;
					(new Utils(SmvMain.mContext)).sendBroadcasting("action_result_callfwd_success");
					break;
					
				case 408: {
					if (SipManager.callInfoLst
							.getCallInfo(AmcCommonManager.activeCallID).nStatus == 4) {
						// hold 중이면 end call을 실행하지 않는다.

						AmcCommonManager.m_bEndReturn = false;
						SmvMain.m_bWaitngCall = false;
						SmvMain.m_bWaitCallCommentView = false;
						com.bellevik.util.Utils
								.writeLog(
										"[RegisterService] hold fail(408) : endcall skip",
										3);
					} else {
						onAddMessageConnectFail(msg, nErrorCode);
						onThreadEndCheck(nErrorCode, nStack);
					}
				}
					break;
				case 400:
				case 403:
				case 404:
				case 480:
				case 481:
				case 486:
				case 603:
					if (nErrorCode == 480)
						AmcCommonManager.m_b480 = true;
					else if (nErrorCode == 486)
						AmcCommonManager.m_b486 = true;
					else if (nErrorCode == 403) {
						// Registration is checked again before the call is ended for 403.
						Utils.writeLog("[RegisterService] Received 403. Try Register again.", 2);

						// 403 has received it will try to register again!!!
						AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
					}
										
					onAddMessageConnectFail(msg, nErrorCode);
					onThreadEndCheck(nErrorCode, nStack);
					break;
				case 491:
					AmcReceiver.writeLog("[RegisterService] 491 received. retry hold ", 3);
					// Unlike the other codes, 491 does not end the call.
					msgCallWaitCall(300);
					break;
				// Any other code, e.g. 500, only runs onArrangeEndCall.
				default:
					AmcCommonManager.onArrangeEndCall(false);
					break;
				}

				Caller.m_bVoIP = false;
			} else {
				AmcCommonManager.m_bEndReturn = false;
				CallwaitPopupActivity.onEndCall(
						8);
				onIncomingCallProcess(strCallID);
			}
		}
	} catch(Exception e) {
		com.bellevik.util.Utils.writeLog("[RegisterService] msgCallConnectFail Error : " +e.toString(), 3);
        e.printStackTrace();
	}
	}
	
	/* ===========================================================================================================================
	 * 						Call Connection Setting Event
	 */
	final void msgCall590Fail(MCS_MSG msg)
	{
		try
		{
			if(msg.param instanceof ReasonInfo)
			{
				Utils.writeLog ( "[RegisterService] addMessage : MCS_CALL_FAIL_590", 0);
				
				ReasonInfo reason = (ReasonInfo)msg.param;
				
				String strReason 	= reason.strProtocol;	//reason (SIP)
	    		int nCause		 	= reason.nCause;		//cause (590)
	    		String strText 		= reason.strText;		//text (CAC Reject)
	    		
	    		// Both strings must be non-null. Otherwise neither the popup nor the connect-fail
	    		// handling runs.
	    		if(strReason != null && strText != null)
	    		{
	    			Utils.writeLog ( "[RegisterService] strReason : " + strReason, 1);
		    		Utils.writeLog ( "[RegisterService] nCause : " + nCause, 1);
		    		Utils.writeLog ( "[RegisterService] strText : " + strText, 1);
		    		
		    		// The popup needs all three to match, with the strings compared
		    		// case-insensitively. The call_state switch below runs whether or not they
		    		// match.
		    		if(strReason.equalsIgnoreCase("SIP") == true && nCause == 590 && strText.equalsIgnoreCase("CAC Reject") == true)
		    		{
		    			Message m1 = new Message();
	    				m1.what		= MSG_SHOW_TOAST_ID;
	    				m1.arg1		= R.string.msg_CanceledbyCAC;
	    				m1.arg2		= 1;
	    				SmvMain.mMainHandler.sendMessage(m1);
		    		}
		    		switch(SmvMain.call_state)
		    		{
		    		// In states 0, 7 and 8 no connect-fail handling is done. Otherwise
		    		// onAddMessageConnectFail runs before onThreadEndCheck.
		    		case 0: case 7: case 8:
		    			break;
		    		default:
		    			onAddMessageConnectFail(msg, 0);
						onThreadEndCheck(0, 0);
		    			break;
		    		}
	    		}
			}
		}
    	catch(Exception e)
    	{
    		Utils.writeLog ( "[RegisterService] msgCall590Fail Error : "+e.toString(), 3);
			e.printStackTrace();
    	} 
	}
	final void msgCall591Fail(MCS_MSG msg)
	{
		try
		{
			if(msg.param instanceof ReasonInfo)
			{
				Utils.writeLog ( "[RegisterService] addMessage : MCS_CALL_FAIL_591", 0);
				
				ReasonInfo reason = (ReasonInfo)msg.param;
				
				String strReason 	= reason.strProtocol;	//reason (SIP)
	    		int nCause		 	= reason.nCause;		//cause (591)
	    		String strText 		= reason.strText;		//text (Handover Failure)
	    		
	    		if(strReason != null && strText != null)
	    		{
	    			Utils.writeLog ( "[RegisterService] strReason : " + strReason, 1);
		    		Utils.writeLog ( "[RegisterService] nCause : " + nCause, 1);
		    		Utils.writeLog ( "[RegisterService] strText : " + strText, 1);
		    		
		    		// Same rule as the 590 handler: all three must match for the popup, and the
		    		// switch still runs when they do not.
		    		if(strReason.equalsIgnoreCase("SIP") == true && nCause == 591 && strText.equalsIgnoreCase("Handover Failure") == true)
		    		{
		    			Message m1 = new Message();
	    				m1.what		= MSG_SHOW_TOAST_ID;
	    				m1.arg1		= R.string.msg_HandOverFailure;
	    				m1.arg2		= 1;
	    				SmvMain.mMainHandler.sendMessage(m1);
		    		}
		    		switch(SmvMain.call_state)
		    		{
		    		case 0: case 7: case 8:
		    			break;
		    		default:
		    			onAddMessageConnectFail(msg, 0);
						onThreadEndCheck(0, 0);
		    			break;
		    		}
	    		}
			}
		}
    	catch(Exception e)
    	{
    		Utils.writeLog ( "[RegisterService] msgCall591Fail Error : "+e.toString(), 3);
			e.printStackTrace();
    	} 
	}
	final void msgCallByeRequest(MCS_MSG msg)
	{
		try
		{
			Utils.writeLog ( "[RegisterService] addMessage : MCS_CALL_BYE_REQUEST", 2);
			AmcCommonManager.mNoRTPErr = 0;
			Utils.writeLog ( "[RegisterService] Callinfo size : " + SipManager.callInfoLst.size(), 1);
			
			String strCID_of_bye = (String)msg.param;
			
			Utils.writeLog ( "[RegisterService] Bye request CID : " + strCID_of_bye, 1);
			
			// Set early and reset to false only on the hold-switch path and the held-call bye
			// path.
			AmcCommonManager.m_bEndReturn = true;
			
			// An empty call list means this bye ended the last call. It is torn down only if it is
			// the active call.
			if(SipManager.callInfoLst.size() == 0)
			{
				
				if(AmcCommonManager.activeCallID.equals(strCID_of_bye))
				{
					// The current state is saved before onArrangeEndCall changes it.
					SmvMain.last_call_state = SmvMain.call_state;
					AmcCommonManager.onArrangeEndCall(false);
					Caller.m_bVoIP = false;
				}
				else
				{
					Utils.writeLog ( "[RegisterService] byeRequest skip(not equals Call ID)", 2);
				}
			}
			else
			{	
				if(!InCallScreen.m_bEndClick)
				{
					Utils.writeCallLog(strCID_of_bye);
				}
				
				// A pending incoming call is processed instead of resuming a held call.
				String strCID = onCheckIncomingCID();
				
				if(!strCID.trim().equals(""))
				{
					onIncomingCallProcess(strCID);
				}
				else
				{
					Utils.writeLog ( "RegisterService] is not incoming state", 2);
					if(AmcCommonManager.activeCallID.equals(strCID_of_bye))
					{
						if(SmvMain.m_bSendInfoRequest)
						{
							SmvMain.m_bSendInfoRequest = false;
						}
						String temp_CID = "";
				    	int nSize = SipManager.callInfoLst.size();
						// The scan runs backwards, so the last entry with status 4 is picked. An
						// empty temp_CID means no such call, and nothing is switched.
						for(int i=nSize-1; i>=0; i--)
						{	
							if(SipManager.callInfoLst.getCallInfo(i).nStatus == 4)
							{
								temp_CID = SipManager.callInfoLst.getCallInfo(i).strCallID;
								break;
							}
						}
						
						/// hold process
						Utils.writeLog("[RegisterService]Holding CID : " + temp_CID, 1);
						if(!temp_CID.equals(""))
						{
							AmcCommonManager.activeCallID = temp_CID;
							
							// A non-blank PAI/Diversion ID is preferred over the To ID.
							if(!SipManager.callInfoLst.getCallInfo(temp_CID).strPAIorDiversionID.trim().equals(""))
							{
								AmcCommonManager.caller = new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(temp_CID).strPAIorDiversionID.trim());
							}
							else
							{
								AmcCommonManager.caller = new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(temp_CID).strToID);
							}
							AmcCommonManager.caller_with_prefix = AmcCommonManager.caller;
							
							AmcCommonManager.m_bEndReturn = false;
							InCallScreen.vcText.add(SmvMain.mContext.getString(R.string.msg_Holding));
				    		
				    		if(AmcCommonManager.ccCall != null && temp_CID.equals(AmcCommonManager.ccCall.callId))
				    		{
				    			AmcCommonManager.onCallText(10002, SmvMain.mContext.getString(R.string.msg_Holding), R.drawable.amc_connstat_gearicon, AmcCommonManager.ccCall.timestamp);
				    		}
				    		if(AmcCommonManager.ccCall_second != null && temp_CID.equals(AmcCommonManager.ccCall_second.callId))
				    		{
				    			AmcCommonManager.onCallText(10002, SmvMain.mContext.getString(R.string.msg_Holding), R.drawable.amc_connstat_gearicon, AmcCommonManager.ccCall_second.timestamp);
				    		}
				    		// If the state is already 4, only a broadcast is sent. Otherwise the
				    		// previous state is saved and onState(4) is entered.
				    		if(SmvMain.call_state == 4)
				    		{
				            	new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
				    		}
				    		else
				    		{
				    			SmvMain.last_call_state = SmvMain.call_state;
				    			AmcCommonManager.onState(4, null);
				    		}
				    		
				    		SmvMain.rs.StopAudioSNAE();
						}
					}
					else
					{
						// The bye was for a call other than the active one, so only the screen is
						// refreshed.
						Utils.writeLog ( "[RegisterService] ByeRequest for HoldCall ", 2);
						
		            	new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
		            	
						AmcCommonManager.m_bEndReturn = false;
					}
				}
			}
		}
    	catch(Exception e)
    	{
    		Utils.writeLog ( "[RegisterService] msgCallByeRequest Error : "+e.toString(), 3);
			e.printStackTrace();
    	} 
	}
	final void msgCallByeFail(MCS_MSG msg)
	{
		try
		{
			Utils.writeLog ( "[RegisterService] addMessage : MCS_CALL_BYE_FAIL", 2);
			
			// Only states 0 and 8 skip here. State 7 is still processed, unlike in the 590/591
			// handlers.
			if(SmvMain.call_state == 0 || SmvMain.call_state == 8)
			{
				Utils.writeLog ( "[RegisterService] MCS_CALL_BYE_FAIL Skip (Call State : IDLE)", 2);
			}
			else
			{
				Message m = new Message();
		    	m.what		= MSG_SHOW_TOAST_ID;
		    	m.arg2		= 1;
		    	
		    	int nErrno = msg.nValue;
		    	
		    	// 408 maps to the timeout text and 500 to 599 inclusive to the server-error text.
		    	// Anything else gets the generic text, so 503 gives the server-error text and 486
		    	// the generic one.
		    	switch(nErrno)
		    	{
	            case 408:
		    		m.arg1 = R.string.MsgCallManagerCallByeFailTimeOut;
		    		break;
	            default:
		    		if(nErrno >= 500 && nErrno <= 599)
		    		{
		    			m.arg1 = R.string.MsgCallManagerCallByeFail500Error;
		    		}
		    		else
		    		{
		    			m.arg1 = R.string.MsgCallManagerCallByeFail;
		    		}
		    		break;
		    	}				
		    	SmvMain.mMainHandler.sendMessage(m);
		    	onAddMessageConnectFail(msg, 0);
		    	onThreadEndCheck(0, 0);
			}
		}
    	catch(Exception e)
    	{
    		Utils.writeLog ( "[RegisterService] msgCallByeFail Error : "+e.toString(), 3);
			e.printStackTrace();
    	} 
	}
	
	final void msgCallCancelRequest(MCS_MSG msg)
	{
		try
		{
			Utils.writeLog ( "[RegisterService] addMessage : MCS_CALL_CANCEL_REQUEST", 2);
			
			String strCID_of_cancel = (String)msg.param;
			// Call-waiting cleanup happens only while a call-waiting popup handler is registered.
			if(callwaitPopupHandler != null)
			{
				Utils.writeCallLog(strCID_of_cancel);
				
				String strcallid = onCheckIncomingCID();
				// If a different incoming call is still pending, it is re-presented as incoming.
				// Otherwise the popup is closed with message 228.
				if(!strcallid.trim().equals("") && !strCID_of_cancel.equals(strcallid))
				{
					onIncomingCallProcess(strcallid);
					
					if(AmcCommonManager.ccCall_second != null)
					{
						// call wait인 상태에서 두번째 incoming 이 cancel 된 경우
						if(AmcCommonManager.ccCall_second.callId.equals(""))	
						{
							AmcCommonManager.setCallConnection(AmcCommonManager.ccCall_second, AmcCommonManager.ccConn_second, CallState.INCOMING, 
									AmcCommonManager.caller, InCallScreen.display_name);
						}
						//첫번째 incoming이 cancel 된 경우
						else	
						{	
							AmcCommonManager.setCallConnection(AmcCommonManager.ccCall, AmcCommonManager.ccConn, CallState.INCOMING, 
									AmcCommonManager.caller, InCallScreen.display_name);
						}
					}
					else
					{
						AmcCommonManager.setCallConnection(AmcCommonManager.ccCall, AmcCommonManager.ccConn, CallState.INCOMING, 
								AmcCommonManager.caller, InCallScreen.display_name);
					}
						
	            	new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
				}
				else
				{
					callwaitPopupHandler.sendEmptyMessage(MSG_CALLWAIT_POPUP_FINISH);
					
					// The cover message is sent only when its handler exists and the cover is the
					// large size.
					if(callwaitSViewCoverHandler!= null && SViewCoverScreen.isLargeSizeSCoverScreen())
					{			
						callwaitSViewCoverHandler.sendEmptyMessage(107);
					}
					else
					{
						Utils.writeLog ( "[RegisterService] callwaitSViewCoverHandler is null", 2);
					}
					
					Utils.writeLog ( "[RegisterService] is not incoming state", 2);
				}
			}
			else
			{
				Utils.writeLog ( "[RegisterService] callwaitPopupHandler is null", 2);
			}
			
			// The cancelled call was the active one and no calls remain. activeCallID is cleared
			// before onState(7) runs.
			if(SipManager.callInfoLst.size() == 0 && strCID_of_cancel.equals(AmcCommonManager.activeCallID))
			{
				//call end
				AmcCommonManager.rtnErrorCode = msg.nValue;
				Utils.writeLog ( "[RegisterService] rtnErrorCode : " + AmcCommonManager.rtnErrorCode, 1);
				
				AmcCommonManager.m_bReject = false;
				SmvMain.last_call_state = SmvMain.call_state;
				AmcCommonManager.activeCallID = "";
				AmcCommonManager.onState(7, null);
			}
	    }
		catch(Exception e)
	    {
	    	Utils.writeLog ( "[RegisterService] msgCallCancelRequest Error : "+e.toString(), 3);
			e.printStackTrace();
	    }
	}
	final void msgCallCancelFail(MCS_MSG msg)
	{
		try
		{
			Utils.writeLog ( "[RegisterService] addMessage : MCS_CALL_CANCEL_FAIL", 2);
			
			if(SmvMain.call_state == 0 || SmvMain.call_state == 8)
			{
				Utils.writeLog ( "[RegisterService] MCS_CALL_CANCEL_FAIL Skip (Call State : IDLE)", 2);
			}
			else
			{
				// The active call ID is cleared only when no calls remain.
				if(SipManager.callInfoLst.size() == 0)
				{
					AmcCommonManager.activeCallID = "";
				}
				
				Message m = new Message();
			    m.what		= MSG_SHOW_TOAST_ID;
			    m.arg2		= 1;
			    
			    int nErrno = msg.nValue;
			    switch(nErrno)
			    {
                case 408:
			    	m.arg1 = R.string.MsgCallManagerCallByeFailTimeOut;
			    	break;
                default:
			    	if(nErrno >= 500 && nErrno <= 599)
			    	{
			    		m.arg1 = R.string.MsgCallManagerCallByeFail500Error;
			    	}
			    	else
			    	{
			    		m.arg1 = R.string.MsgCallManagerCallByeFail;
			    	}
			    	break;
			    }				
			    SmvMain.mMainHandler.sendMessage(m);
			    
			    // Connect-fail handling runs only when no calls remain, so other live calls are
			    // left alone.
			    if(SipManager.callInfoLst.size() == 0)
			    {
			   		onAddMessageConnectFail(msg, 0);
			   		onThreadEndCheck(0, 0);
			    }
			}
		}
		catch(Exception e)
		{
			Utils.writeLog ( "[RegisterService] msgCallCancelFail Error : "+e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	/**
	 * nCallWaitingTime is the delay in milliseconds before message 213 is delivered. Setting
	 * m_bWaitCallCommentView lets msgCallHoldOn remove the view later.
	 */
	final void msgCallWaitCall(int nCallWaitingTime)
	{
		try
		{
    		SmvMain.m_bWaitngCall 			= false;
    		SmvMain.m_bWaitCallCommentView	= true;
    		
    		AmcReceiver.writeLog("[RegisterService] msgCallWaitCall : " + nCallWaitingTime, 1);
	    	if(forwardHandler != null)
	    	{
	    		forwardHandler.sendEmptyMessageDelayed(213, nCallWaitingTime);
	    	}
		} 
		catch (Exception e) 
		{
			AmcReceiver.writeLog("[RegisterService] msgCallWaitCall Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true once all steps ran, and false on any exception.
	 */
	final boolean msgCallHoldOn(MCS_MSG msg)
	{
		try
		{
			RECEIVED_INVITE_INFO info = (RECEIVED_INVITE_INFO)msg.param;
			
			onCheckIsFocus(msg);
			
			SipManager.callInfoLst.getCallInfo(info.strCallID).nSendRecvStatus = 1;
			
			SmvMain.last_call_state = SmvMain.call_state;
			
			Utils.writeLog ( "[RegisterService] REINVITE_200(Hold_On || AddCall_Ready_ok || Swap || Wating)", 0);
			
			InCallScreen.vcText.add(SmvMain.mContext.getString(R.string.msg_Holding));
    		if(AmcCommonManager.ccCall != null && info.strCallID.equals(AmcCommonManager.ccCall.callId))
    		{
    			AmcCommonManager.onCallText(10002, SmvMain.mContext.getString(R.string.msg_Holding), R.drawable.amc_connstat_gearicon, AmcCommonManager.ccCall.timestamp);
    		}
    		if(AmcCommonManager.ccCall_second != null && info.strCallID.equals(AmcCommonManager.ccCall_second.callId))
    		{
    			AmcCommonManager.onCallText(10002, SmvMain.mContext.getString(R.string.msg_Holding), R.drawable.amc_connstat_gearicon, AmcCommonManager.ccCall_second.timestamp);
    		}
    		
        	new Utils(SmvMain.mContext).sendBroadcasting("end_hold_on_progress");
    		
    		AmcCommonManager.onState(4, null);
    		
    		// The flag is cleared first, so message 214 is sent only once per waiting-call view.
    		if(SmvMain.m_bWaitCallCommentView)		
    		{
    			SmvMain.m_bWaitCallCommentView = false;
    			
    			// remove the call waiting comment view
    			try 
        		{
    				if(forwardHandler != null)
    				{
    					forwardHandler.sendEmptyMessage(214);
    				}
				}
    			catch (Exception e) 
        		{
    				e.printStackTrace();
    				
    				Utils.writeLog(e.toString(), 3);
				}
    		}
    		
    		SmvMain.rs.StopAudioSNAE();
    		
    		// swap end.
    		if(InCallScreen.m_bSwap)
    		{
    			Message hideMSG 	= new Message();
    			hideMSG.what 		= MSG_HOLD_OFF;
    			hideMSG.obj			= info.strCallID;	//call id
    			
    			SmvMain.mMainHandler.sendMessage(hideMSG);
    		}
    		return true;
		}
		catch(Exception e)
		{
			Utils.writeLog ( "[RegisterService] msgCallHoldOn Error : "+e.toString(), 3);
			e.printStackTrace();
			return false;
		} 
	}
	/**
	 * Returns true once state 6 is entered, and false on any exception.
	 */
	final boolean msgCallTransferReady(MCS_MSG msg)
	{
		try
		{
	        RECEIVED_INVITE_INFO info = (RECEIVED_INVITE_INFO)msg.param;
			SipManager.callInfoLst.getCallInfo(info.strCallID).nSendRecvStatus = 1;
			SmvMain.last_call_state = SmvMain.call_state;
			
			new Utils(SmvMain.mContext).sendBroadcasting("end_hold_on_progress");
	    	
			Utils.writeLog ( "[RegisterService] REINVITE_200(Transfer_Ready_Ok)", 2);
			
			AmcCommonManager.onState(6, null);
			
			SmvMain.rs.StopAudioSNAE();
			
	    	return true;
		}
		catch(Exception e)
		{
			Utils.writeLog ( "[RegisterService] msgCallTransferReady Error : "+e.toString(), 3);
			e.printStackTrace();
			return false;
		} 
	}
	final boolean msgCallHoldOnRequest(MCS_MSG msg)
	{
		try
		{
			RECEIVED_INVITE_INFO info = (RECEIVED_INVITE_INFO)msg.param;
			
			boolean bResult = false;
			
			// The request is skipped, returning false, when call_state is 4 or the active call's
			// status is 4. The active call must exist in callInfoLst, or the lookup throws and
			// false is returned.
			if(SmvMain.call_state != 4 && 
					SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus != 4)
			{
				Utils.writeLog ( "[RegisterService] addMessage : MCS_CALL_HOLD_ON_REQUEST", 2);
				
				bResult = true;
				
				onCheckIsFocus(msg);
				
				//[CallLog] setDeleteCIDInfo()
				Utils.writeLog("[RegisterService][CallLog] setDeleteCIDInfo from msgCallHoldOnRequest", 2);	
				
				setDeleteCIDInfo(info);
				//End setDeleteCIDInfo
				
				if(info.strFromName.equalsIgnoreCase("anonymous"))
				{
					strCaller_backup = SmvMain.mContext.getString(R.string.UI_CallWaiting_Text_No_CallerID);
					strCallerName_backup = "";
				}
				else		
				{
					// A non-blank PAI/Diversion ID takes precedence over strFID for the displayed
					// number.
					if(!info.strPAIorDiversionID.trim().equals(""))		
					{
						strCaller_backup 	= new Utils(SmvMain.mContext).getIDToPhonenumber(info.strPAIorDiversionID.trim());
					}
					else		
					{
						strCaller_backup 	= new Utils(SmvMain.mContext).getIDToPhonenumber(info.strFID);
					}
					strCallerName_backup 	= info.strFromName;
				}
				
				Utils.writeLog ( "[RegisterService] msg.strFID : " + strCaller_backup, 1);
				Utils.writeLog ( "[RegisterService] msg.strFromName : " + strCallerName_backup, 1);
				
				SmvMain.rs.StopAudioSNAE();
				
				SipManager.callInfoLst.getCallInfo(info.strCallID).nStatus = 5;
				SipManager.callInfoLst.getCallInfo(info.strCallID).nSendRecvStatus = 2;
			
				AmcCommonManager.onState(5, null);
				
				if(AmcCommonManager.ccCall != null && AmcCommonManager.ccCall.callId != null && AmcCommonManager.ccCall.callId.equals(info.strCallID))
				{
					AmcCommonManager.onCallText(10002, SmvMain.mContext.getString(R.string.msg_Holding), R.drawable.amc_connstat_gearicon, AmcCommonManager.ccCall.timestamp);
				}
				if(AmcCommonManager.ccCall_second != null && AmcCommonManager.ccCall_second.callId != null && AmcCommonManager.ccCall_second.callId.equals(info.strCallID))
				{
					AmcCommonManager.onCallText(10002, SmvMain.mContext.getString(R.string.msg_Holding), R.drawable.amc_connstat_gearicon, AmcCommonManager.ccCall_second.timestamp);
				}
				SmvMain.last_call_state = SmvMain.call_state;
				
				// If any of the four audio fields is unset (0 or ""), message 66 is sent and false
				// is returned. The call status, the send/recv status and state 5 have already been
				// applied by then.
				if(m_nRcvPort == 0 || m_codecName.equals("") || m_faIP.equals("") || m_faPort == 0) 
				{
					Utils.writeLog ( "[RegisterService] Audio Info is null", 3);
					
					SmvMain.mMainHandler.sendEmptyMessage(MSG_TERMINATE_CALL);
					bResult = false;
				}
				else
				{
					if(msg.nMessageID != 1103 || msg.nValue != 0)
					{
						if(m_faIP.equals("0.0.0.0") == false)
						{
							// The SVE is initialised only when it is not already up, and
							// setSwingFree runs only if that succeeds. StartAudioSNAE is attempted
							// either way.
							if(SmvMain.m_bInit == false)
							{
								Utils.writeLog ( "[RegisterService] SVE Initialize try (SVE not initilize)", 2);
								boolean bSVE_init = Initialize();
								if(bSVE_init)
								{
									setSwingFree(SmvMain.mAudioManager, InCallScreen.m_bSpeaker, false);
								}
								else
								{
									Utils.writeLog ( "[RegisterService] setSwingFree skip(SVE Initialize fail)", 2);
								}
							}
							if(SmvMain.rs.StartAudioSNAE(false) == false)
							{
								Utils.writeLog ( "[RegisterService] StartAudioSNAE fail", 2);
							}
							else
							{
								// voice boost
		        		    	if(InCallScreen.m_bVoiceBoost)
		        		    	{
		        		    		SmvMain.rs.setVoiceBoost(InCallScreen.m_bVoiceBoost);
		        		    	}
							}
						}	
					}
				}
			}
			else
			{
				Utils.writeLog ( "[RegisterService] Skip MCS_CALL_HOLD_ON_REQUEST", 3);
			}
			return bResult;
		}
    	catch(Exception e)
    	{
    		Utils.writeLog ( "[RegisterService] msgCallHoldOnRequest Error : "+e.toString(), 3);
			e.printStackTrace();
			return false;
    	} 
	}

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
                    SmvMain.mMainHandler.sendEmptyMessage(MSG_TERMINATE_CALL);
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
                    AmcCommonManager.onCallText(10002, SmvMain.mContext.getString(R.string.str_calling), R.drawable.call_status_text_bg, AmcCommonManager.ccCall.timestamp);
                }
                if (AmcCommonManager.ccCall_second != null && AmcCommonManager.ccCall_second.callId != null && AmcCommonManager.ccCall_second.callId.equals(param.strCallID)) {
                    AmcCommonManager.onCallText(10002, SmvMain.mContext.getString(R.string.str_calling), R.drawable.call_status_text_bg, AmcCommonManager.ccCall_second.timestamp);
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
                AmcCommonManager.onCallText(10002, SmvMain.mContext.getString(R.string.str_calling), R.drawable.call_status_text_bg, AmcCommonManager.ccCall.timestamp);
            }
            if (AmcCommonManager.ccCall_second != null && param.strCallID.equals(AmcCommonManager.ccCall_second.callId)) {
                AmcCommonManager.onCallText(10002, SmvMain.mContext.getString(R.string.str_calling), R.drawable.call_status_text_bg, AmcCommonManager.ccCall_second.timestamp);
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
            // remove drops only the first matching hold-off status text.
            if (InCallScreen.vcText.size() > 0) {
                InCallScreen.vcText.remove(SmvMain.mContext.getString(R.string.str_status_hold_off));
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
                    SmvMain.mMainHandler.sendEmptyMessage(MSG_TERMINATE_CALL);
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
                    mainMsg.what = MSG_CLICK_TO_DIAL;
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
                    mainMsg.what = MSG_MWI_NOTIFY;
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
                    mainMsg.what = MSG_SHOW_TOAST_STRING;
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
                                    CryptoUtil crypto = new CryptoUtil(SmvMain.PROV_PW_KEY);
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
                                    util.showToastById(R.string.toast_recv_xml_ip_blank, Toast.LENGTH_LONG);
                                } else if(strMyNumberEx.equals("")) {
                                    Utils util = new Utils(SmvMain.mContext);
                                    util.showToastById(R.string.toast_recv_xml_phonenumber_blank, Toast.LENGTH_LONG);
                                } else if(AmcCommonManager.provisioningPWD.equals("")){
                                    Utils util = new Utils(SmvMain.mContext);
                                    util.showToastById(R.string.toast_recv_xml_password_blank, Toast.LENGTH_LONG);
                                }
                            } else {
                                Utils myUtils = new Utils(SmvMain.mContext);
                                myUtils.showToastById(R.string.toast_requesting_profile, Toast.LENGTH_LONG);
                                AmcUserPreference.bRequestProfileClick = true;
                                new Version();
                                // Set before the request so that a later scm-profile notify in
                                // state 0 skips instead of starting a second request.
                                SmvMain.IS_PROFILE_RUNNING = true;

                                // Select scm-profile HTTPS
                                Utils.writeLog("[RegisterService] scm-profile update with HTTPS", 1);
                                // The first argument 1 selects HTTPS, as the log above states.
                                AmcCommonManager.mvsProvClient.connectProfile(1, strMyNumberEx, AmcCommonManager.provisioningPWD, "inner_build", Build.MODEL, false, false);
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
					SmvMain.setMode(AudioManager.MODE_NORMAL);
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
					message.what = MSG_REQUEST_CALL;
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
						subUtils.showToastById(R.string.press_mute, Toast.LENGTH_LONG);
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
			connection.setIncoming(true);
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
				mainMessage.what = MSG_SHOW_TOAST_STRING;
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
						message.what = MSG_REQUEST_CALL;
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
						SmvMain.mMainHandler.sendEmptyMessage(MSG_AUTO_ANSWER);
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
						SmvMain.mMainHandler.sendEmptyMessage(MSG_TERMINATE_CALL);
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
    /*
     * *******************************************************************************************
     * NAME : setSwingFreeByEvent DESCRIPTION : SWING FREE 동작 설정 함수 PARAM : bSpeakerOn,
     * bInitialize, bUserHeadSet
     * 
     * RETURN : 없음
     * *******************************************************************************************
     */

    public void setSwingFreeByEvent(boolean bSpeakerOn, boolean bInitialize,
            boolean bUserHeadSet)
    {
        Utils.writeLog("[RegisterService] --------<<<< setSwingFreeByEvent "
                + ">>>>--------[S]", 0);
        
        try
        {
            boolean bDiamondVoiceUse = AmcCommonManager.getGlobalSp().getBoolean(
                    "dv_use", DEFAULT_DIAMOND_VOICE_USE);
            Utils.writeLog("[RegisterService] Diamonvoice Use : "
                    + bDiamondVoiceUse, 1);
            boolean bUserBluetoothOn = false;
            
            // BT get Audio state
            if (SmvMain.sfWrapper.isBtDeviceConnected()
                    && SmvMain.sfWrapper.isBtAudioConnected()) {
                bUserBluetoothOn = true;
            }
            
            // Mode 1000 takes its own path: only the EQ filter and the user Rx gain are applied,
            // with no VB or FIR setup. The method then returns without the [E] log line.
            if (SmvMain.getGalaxyMode() == 1000)
            {
                Utils call = new Utils(SmvMain.mContext);
                int audioMode = call.getAudioMode(bUserHeadSet, bSpeakerOn,
                        bUserBluetoothOn);
                
                if (SmvMain.rs != null)
                {
                    SmvMain.rs.SNAEAndroid_SetModeEQFilter(audioMode);
                    Utils.writeLog(
                            "[RegisterService] " + "SetModeEQFilter audiomode : " + audioMode,
                            0);
                }
                
                // Rx gain is reapplied only once SmvMain.m_bInit is set, so an earlier call
                // changes the EQ mode but leaves the gain untouched.
                if (SmvMain.m_bInit)
                {
                    if (SmvMain.rs != null)
                    {
                        SmvMain.rs.setRxGain2WithUserOption();
                        
                        Utils.writeLog("[RegisterService] " + "SetModeEQFilter - getRxGain() : "
                                + getRxGain(), 1);
                    }
                }
                return;
            }
            else if (bDiamondVoiceUse
                    && (new Version()).isCheckGalaxyType(SmvMain.getGalaxyMode()))
            {
                Utils.writeLog(
                        "[RegisterService] " + "Swing Free bUserHeadset : " + bUserHeadSet,
                        1);
                Utils.writeLog("[RegisterService] " + "bSpeakerOn : " + bSpeakerOn,
                        1);
                Utils.writeLog(
                        "[RegisterService] " + "bUserBluetoothOn : " + bUserBluetoothOn,
                        1);
                Utils.writeLog("[RegisterService] " + "bInitialize : " + bInitialize,
                        1);
                
                boolean bVbEnable = AmcCommonManager.getGlobalSp().getBoolean(
                        "vb_in_speaker_mode", true);
                Utils.writeLog("[RegisterService] " + "bVbEnable : " + bVbEnable,
                        1);
                
                if (SmvMain.rs != null)
                {
                    // VB follows the speaker state only while "vb_in_speaker_mode" is on (default
                    // true). With it off, VB is forced off even on speaker.
                    SmvMain.rs.SNAEAndroid_SetUseVB(
                            bVbEnable ? bSpeakerOn : false);
                }
                
                // FIR init and the audio-mode lookup run even when SmvMain.rs is null; only the
                // calls on rs are guarded.
                setFIRInit(SmvMain.mContext);
                
                Utils call = new Utils(SmvMain.mContext);
                int audioMode = call.getAudioMode(bUserHeadSet, bSpeakerOn,
                        bUserBluetoothOn);
                
                if (SmvMain.rs != null)
                {
                    SmvMain.rs.SNAEAndroid_initDiamondVoice(audioMode);
                }
                
                if (SmvMain.m_bInit)
                {
                    if (SmvMain.rs != null)
                    {
                        SmvMain.rs.setRxGain2WithUserOption();
                    }
                }
                
                Utils.writeLog("[RegisterService] " + "SetModeEQFilter - getRxGain() : "
                        + getRxGain(), 1);
            }
            else
            {
                // Without Diamond Voice enabled or a matching Galaxy type, nothing is changed and
                // the [E] log line is skipped.
                Utils.writeLog("[RegisterService] " + "Diamonvoice Skip ",
                        0);
                return;
            }
        }
        catch (NumberFormatException e)
        {
            // Exceptions are logged and swallowed here and in the next catch, so callers never see
            // a failure. Steps done before the exception stay applied.
            Utils.writeLog(
                    "[RegisterService] " + "setSwingFreeByEvent NumberFormatException "
                            + "error" + " (reason : " + e.toString() + ")",
                    3);
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.writeLog(e.toString(), 3);
        }
        
        Utils.writeLog("[RegisterService] --------<<<< setSwingFreeByEvent "
                + ">>>>--------[E]", 0);
    }

    /*
     * *******************************************************************************************
     * NAME : InitMVSClient DESCRIPTION : MVS INIT 함수 PARAM : 없음
     * 
     * RETURN : MVSClient 초기화 성공 여부
     * *******************************************************************************************
     */
    public boolean InitMVSClient()
    {
        Utils.writeLog("[RegisterService] " + "-------- InitMVSClient [S] --------", 0);
        boolean bRet = false;
        try
        {
            Utils.writeLog("[RegisterService] " + "SmvMain.managerPrefFileName : "
                    + SmvMain.managerPrefFileName, 1);
            
            CustomSecureSharedPreference customSecureSharedPreference = CustomSecureSharedPreference
                    .getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, 4);
            
            // With MVS disabled, the method returns false at once and never touches
            // AmcCommonManager.mvsClient.
            boolean bMvsEnable = customSecureSharedPreference.getBoolean("mvs_enable", false);
            Utils.writeLog("[RegisterService] MVS bMvsEnable : " + bMvsEnable, 1);

            if (bMvsEnable)
            {
                String strMvsIp = customSecureSharedPreference.getString("mvs_ip", "");
                String strMvsPort = customSecureSharedPreference.getString("mvs_port", "9010");
                String strMvsPortSetting = customSecureSharedPreference.getString("mvs_port_setting", "0");
                
                String strMvsPubIp = customSecureSharedPreference.getString("mvs_pub_ip", "");
                String strMvsPubPort = customSecureSharedPreference.getString("mvs_pub_port", "9010");
                String strMvsPubPortSetting = customSecureSharedPreference.getString("mvs_pub_port_setting", "0");
                

                String strPrefSsid = customSecureSharedPreference.getString("wifi_ssid", "");
                String strCurrentSsid = new WifiUtils(SmvMain.mContext).getWifiSSID();
                ConnectivityManager cm = (ConnectivityManager) SmvMain.mContext.getSystemService(Service.CONNECTIVITY_SERVICE);
                boolean isConnectedWifi = new WifiUtils(SmvMain.mContext).isConnected();

                boolean bMvsPortSetting = false;
                boolean bMvsPubPortSetting = false;
                
                // Only the exact string "1" turns the flag on; anything else, including the "0"
                // default, leaves it false. The log labels true as TLS and false as TCP, and the
                // flag goes to init as its fourth argument.
                if(strMvsPortSetting.equals("1"))
                {
                    bMvsPortSetting = true;
                }
                
                if(strMvsPubPortSetting.equals("1"))
                {
                    bMvsPubPortSetting = true;
                }
                
                Utils.writeLog("[RegisterService] MVS IP : " + strMvsIp, 1);
                Utils.writeLog("[RegisterService] MVS PORT : " + strMvsPort, 1);
                Utils.writeLog("[RegisterService] MVS PORT Connect Setting(True : TLS, False : TCP) : " + bMvsPortSetting, 1);
                
                Utils.writeLog("[RegisterService] MVS PUB IP : " + strMvsPubIp, 1);
                Utils.writeLog("[RegisterService] MVS PUB PORT : " + strMvsPubPort, 1);
                Utils.writeLog("[RegisterService] MVS PUB PORT Connect Setting(True : TLS, False : TCP) : " + bMvsPubPortSetting, 1);
                
                Utils.writeLog("[RegisterService] PREF SSID : " + strPrefSsid, 1);
                Utils.writeLog("[RegisterService] Current SSID : " + strCurrentSsid, 1);
                Utils.writeLog("[RegisterService] Wi-Fi Connected : " + isConnectedWifi, 1);

                // A fresh MvsClient replaces the shared one before any route is chosen. On every
                // failure path below, AmcCommonManager.mvsClient is therefore left as a new client
                // on which init was never called.
                AmcCommonManager.mvsClient = new MvsClient();
                // Route choice. Without Wi-Fi, only the public address is tried, and only under
                // the LTE data policy. On a private SSID, the private address wins and the public
                // one is the fallback. On any other Wi-Fi, the public address needs both the
                // public Wi-Fi policy and a public SSID.
                if (!isConnectedWifi)
                {
                    Utils.writeLog("[RegisterService] ------ not connected wifi ------", 2);
                    if(PreferenceUtils.isLteDataPolicyEnabled() && !strMvsPubIp.equals(""))
                    {
                        //public ip
                        Utils.writeLog("[RegisterService] ---- MVS Pub Ip Init ----", 0);
                        // Integer.valueOf throws NumberFormatException for a stored port that is
                        // not a decimal number. That lands in the catch below before bRet is set,
                        // so the method returns false.
                        AmcCommonManager.mvsClient.init(AmcCommonManager.m_MvsReceivehandler, strMvsPubIp,
                                Integer.valueOf(strMvsPubPort), bMvsPubPortSetting, false, 3000);
                        bRet = true;
                    }
                    else
                    {
                        //public ip null or lte policy disabled
                        Utils.writeLog("[RegisterService] MVSClient initMvs fail : MVS Pub Ip ----> null"
                                + "or lte policy disabled", 3);
                        bRet = false;
                    }
                }
                else
                {
                    List<String> publicSsidList = PreferenceUtils.getSSIDList(customSecureSharedPreference, "wifi_ssid_list_public");
                    List<String> privateSsidList = PreferenceUtils.getSSIDList(customSecureSharedPreference, "wifi_ssid_list_private");
                    if (WifiUtils.isPrivateSSID(strCurrentSsid, strPrefSsid, privateSsidList))
                    {
                        Utils.writeLog("[RegisterService] ------ Valid SSID ------", 2);
                        if (!strMvsIp.equals(""))
                        {
                            //mvs ip
                            Utils.writeLog("[RegisterService] ---- MVS Ip Init ----", 0);
                            AmcCommonManager.mvsClient.init(AmcCommonManager.m_MvsReceivehandler, strMvsIp,
                                    Integer.valueOf(strMvsPort), bMvsPortSetting, false, 3000);
                            bRet = true;
                        }
                        else if(!strMvsPubIp.equals(""))
                        {
                            //mvs ip null, public ip
                            Utils.writeLog("[RegisterService] ---- MVS Pub Ip Init ----", 0);
                            AmcCommonManager.mvsClient.init(AmcCommonManager.m_MvsReceivehandler, strMvsPubIp,
                                    Integer.valueOf(strMvsPubPort), bMvsPubPortSetting, false, 3000);
                            bRet = true;
                        }
                        else
                        {
                            //mvs ip and public ip null
                            Utils.writeLog("[RegisterService]"
                                    + " MVSClient initMvs fail : MVS IP, MVS PUB IP ----> null", 3);
                            bRet = false;
                        }
                    }
                    else
                    {
                        Utils.writeLog("[RegisterService] ------ InValid SSID ------", 2);
                        // The empty-address test comes first, so with no public address configured
                        // neither the policy nor the SSID list is consulted.
                        if(!strMvsPubIp.equals("") && PreferenceUtils.isPublicWifiPolicyEnabled() &&
                                WifiUtils.isPublicSSID(strCurrentSsid, strPrefSsid, publicSsidList))
                        {
                            Utils.writeLog("[RegisterService] ---- MVS Pub Ip Init ----", 0);
                            AmcCommonManager.mvsClient.init(AmcCommonManager.m_MvsReceivehandler, strMvsPubIp,
                                    Integer.valueOf(strMvsPubPort), bMvsPubPortSetting, false, 3000);
                            bRet = true;
                        }
                        else
                        {
                            //public ip null, public wifi policy disabled or current ssid is not a public ssid
                            Utils.writeLog("[RegisterService] MVSClient initMvs fail : MVS PUB IP "+
                                    "----> null or publicWifi policy disabled or current ssid is not equals public ssid", 3);
                            bRet = false;
                        }
                    }
                }
            }
            else
            {
                Utils.writeLog("[RegisterService] " + "MVS Init Skip Provision bMvsEnable FALSE",
                        1);
                // This return and the one in the catch skip the [E] log line.
                return bRet;
            }
        } 
        catch (Exception e)
        {
            Utils.writeLog("[RegisterService] " + "InitMVS Error : " + e.toString(),
                    3);
            e.printStackTrace();
            return bRet;
        }
        Utils.writeLog("[RegisterService] " + "-------- InitMVSClient [E] --------", 0);
        return bRet;
    }
    
    /**
     * Records numbers whose caller ID must not be kept in the call log, as "false" entries in
     * CalllogDelMap. Anonymous callers record nothing. Nothing is recorded unless exactly one call
     * is in SipManager.callInfoLst; with more calls the method falls through without effect.
     */
    public static void setDeleteCIDInfo(RECEIVED_INVITE_INFO info)
    {
        try
        {
            String strFromNumber = "";
            
            // strFromName is trimmed and compared case-insensitively, so " Anonymous " also counts
            // as anonymous.
            if(info.strFromName.trim()
                        .equalsIgnoreCase("anonymous") == false)
            {
                if (SipManager.callInfoLst.size() == 1)
                {
                    String strPAIordiversionID = SipManager.callInfoLst.getCallInfo(
                            AmcCommonManager.activeCallID).strPAIorDiversionID.trim();
                    if (strPAIordiversionID.equals(""))
                    {
                        // Status 1 takes the number from the stored strToID and status 2 from
                        // strFID. For any other status, strFromNumber stays empty and the empty
                        // string is the key stored below.
                        if (SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus == 1)
                        {
                            strFromNumber = new Utils(SmvMain.mContext).getIDToPhonenumber(
                                    SipManager.callInfoLst.getCallInfo(
                                            AmcCommonManager.activeCallID).strToID);
                        }
                        else if (SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus == 2)
                        {
                            strFromNumber = new Utils(SmvMain.mContext).getIDToPhonenumber(
                                    SipManager.callInfoLst.getCallInfo(
                                            AmcCommonManager.activeCallID).strFID);
                        }
                    }
                    else
                    {
                        strFromNumber = new Utils(SmvMain.mContext).getIDToPhonenumber(
                                strPAIordiversionID);
                    }
                    
                    String pSecInternalDID = new Utils(SmvMain.mContext).getPSecInternalDIDParsing(
                            info.strCallID);
                    String strReferredBy = info.strReferredBy;
                    Utils.writeLog("[RegisterService] " + "PSecInternalDID : " +
                                                    pSecInternalDID, 1);
                    Utils.writeLog("[RegisterService] " + "ReferredBy : " +
                            strReferredBy, 1);
                    Utils.writeLog("[RegisterService] " + "PrefTransferredCallogMode : "
                            + PreferenceUtils.getAdminPrefTransferredCallogMode(), 1);
                    
                    // Number precedence: a non-empty PSec internal DID first. Next comes the
                    // Referred-By user part, when the admin mode is "referrer" (case-insensitive)
                    // and the header is non-empty. Then the PAI/diversion ID, then the stored
                    // to/from ID.
                    if (pSecInternalDID.isEmpty() == false)
                    {
                        strFromNumber = pSecInternalDID;
                    }
                    else if (PreferenceUtils.getAdminPrefTransferredCallogMode()
                            .compareToIgnoreCase("referrer") == 0)
                    {
                        if (strReferredBy.isEmpty() == false)
                        {
                            String strReferredByNumber = new Utils(SmvMain.mContext)
                                    .getSIPNumberParsingFromSIPUri(strReferredBy);
                            Utils.writeLog("[RegisterService] " + "strReferredByNumber : " +
                                                    strReferredByNumber, 1);
                            strFromNumber = strReferredByNumber;
                        }
                    }
                    Utils.writeLog("[RegisterService][CallLog] " + "callLogNumber : " +
                            strFromNumber, 1);
                    // This global flag is overwritten on every call, including calls whose number
                    // may be shown.
                    AmcCommonManager.m_showCIDNumber = new Utils(SmvMain.mContext)
                            .getCallinfoNoCidParsing(info.strCallID);
                    if (AmcCommonManager.m_showCIDNumber == false)
                    {
                        // The first entry for a number is kept; a repeat only logs. The stored
                        // value is always "false".
                        if (!AmcCommonManager.CalllogDelMap.containsKey(strFromNumber))
                        {
                            AmcCommonManager.CalllogDelMap.put(strFromNumber, "false");
                            Utils.writeLog("[RegisterService][CallLog]" +
                                     " Not allowed to save CID number(setDeleteCIDInfo): "
                                    + strFromNumber, 1);
                        }
                        else
                        {
                            Utils.writeLog("[RegisterService][CallLog] " +
                                    "Already saved Not allowed CID number(setDeleteCIDInfo): "
                                    + strFromNumber, 1);
                        }
                        
                        // The extra number comes from the INVITE itself, not the stored call info
                        // used above: strToID for status 1, strFID for status 2.
                        if (SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus == 1)
                        {
                            if(info.strToID != null && !info.strToID.isEmpty())
                            {
                                String strNumber = "";
                                // Only the text before the first "@" is taken, and only when split
                                // yields more than one piece. "1234@host" gives "1234". "1234@"
                                // yields one piece because split drops the trailing empty one, so
                                // it adds nothing, as does a value without "@". "@host" gives an
                                // empty number, which is skipped below.
                                if(info.strToID.contains("@"))
                                {
                                    Utils.writeLog("[RegisterService][CallLog] " + "contains @", 1);
                                    String[] tmpBuff = info.strToID.split("@");
                                    if(tmpBuff.length>1)
                                    {
                                        strNumber = tmpBuff[0];
                                    }
                                }
                                
                                // The extra number is skipped when it matches the one already
                                // stored above.
                                if(!strNumber.isEmpty() && !strNumber.equals(strFromNumber))
                                {
                                    if (!AmcCommonManager.CalllogDelMap.containsKey(strNumber))
                                    {
                                        AmcCommonManager.CalllogDelMap.put(strNumber, "false");
                                        Utils.writeLog("[RegisterService][CallLog]" +
                                                 " Not allowed to save CID number(setDeleteCIDInfo Sub): "
                                                + strNumber, 1);
                                    }
                                    else
                                    {
                                        Utils.writeLog("[RegisterService][CallLog] " +
                                                "Already saved Not allowed CID number(setDeleteCIDInfo Sub): "
                                                + strNumber, 1);
                                    }
                                }
                            }
                        }
                        else if (SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus == 2)
                        {
                            if(info.strFID != null && !info.strFID.isEmpty())
                            {
                                String strNumber = "";
                                if(info.strFID.contains("@"))
                                {
                                    Utils.writeLog("[RegisterService][CallLog] " + "contains @"+ info.strFID, 1);
                                    String[] tmpBuff = info.strFID.split("@");
                                    Utils.writeLog("[RegisterService][CallLog] tmpBuff.length"+ tmpBuff.length, 1);
                                    if(tmpBuff.length>1)
                                    {
                                        strNumber = tmpBuff[0];
                                        Utils.writeLog("[RegisterService][CallLog] contains @ trim:"+ strNumber, 1);
                                    }
                                }
                                
                                if(!strNumber.isEmpty() && !strNumber.equals(strFromNumber))
                                {
                                    if (!AmcCommonManager.CalllogDelMap.containsKey(strNumber))
                                    {
                                        AmcCommonManager.CalllogDelMap.put(strNumber, "false");
                                        Utils.writeLog("[RegisterService][CallLog]" +
                                                 " Not allowed to save CID number(setDeleteCIDInfo Sub): "
                                                + strNumber, 1);
                                    }
                                    else
                                    {
                                        Utils.writeLog("[RegisterService][CallLog] " +
                                                "Already saved Not allowed CID number(setDeleteCIDInfo Sub): "
                                                + strNumber, 1);
                                    }
                                }
                            }
                        }
                    }
                }
                else
                {
                    //Drop Case : strFromNumber == "" (default)
                }
            }
            else
            {
                String strFromAnonymous = SmvMain.mContext.getString(R.string.anonymous);
            }
            
        }
        catch (Exception e)
        {
            // Any exception is logged and swallowed. Entries already put in CalllogDelMap stay.
            Utils.writeLog("[RegisterService] " + "setDeleteCIDInfo Error : " +
                                            e.toString(), 3);
            e.printStackTrace();
        }
    }
    
    /**
     * NOTIFY variant. It keeps the same single-call rule and main number choice. There is no
     * anonymous check and no Referred-By override, and the extra number is strFromID used whole.
     */
    public static void setDeleteCIDInfoNotify(NOTIFY_INFO info)
    {
        try
        {
            String strFromNumber = "";
            if (SipManager.callInfoLst.size() == 1)
            {
                String strPAIordiversionID = SipManager.callInfoLst.getCallInfo(
                        AmcCommonManager.activeCallID).strPAIorDiversionID.trim();
                if (strPAIordiversionID.equals(""))
                {
                    if (SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus == 1)
                    {
                        strFromNumber = new Utils(SmvMain.mContext).getIDToPhonenumber(
                                SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).strToID);
                    }
                    else if (SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus == 2)
                    {
                        strFromNumber = new Utils(SmvMain.mContext).getIDToPhonenumber(
                                SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).strFID);
                    }
                }
                else
                {
                    strFromNumber = new Utils(SmvMain.mContext).getIDToPhonenumber(strPAIordiversionID);
                }
                
                String pSecInternalDID = new Utils(SmvMain.mContext).getPSecInternalDIDParsing(info.strCallID);
                Utils.writeLog("[RegisterService] " + "PSecInternalDID : " +
                                                pSecInternalDID, 1);
                Utils.writeLog("[RegisterService] " + "PrefTransferredCallogMode : "
                        + PreferenceUtils.getAdminPrefTransferredCallogMode(),
                        1);
                
                // Only the PSec internal DID overrides here; the transferred call-log mode is
                // logged but not applied.
                if (pSecInternalDID.isEmpty() == false)
                {
                    strFromNumber = pSecInternalDID;
                }
                
                Utils.writeLog("[RegisterService][CallLog] " + "callLogNumber : " +
                                                strFromNumber, 1);
                AmcCommonManager.m_showCIDNumber = new Utils(SmvMain.mContext)
                        .getCallinfoNoCidParsing(info.strCallID);
                if (AmcCommonManager.m_showCIDNumber == false)
                {
                    if (!AmcCommonManager.CalllogDelMap.containsKey(strFromNumber))
                    {
                        AmcCommonManager.CalllogDelMap.put(strFromNumber, "false");
                        Utils.writeLog("[RegisterService][CallLog]" +
                                " Not allowed to save CID number(setDeleteCIDInfoNotify): " +
                                strFromNumber, 1);
                    }
                    else
                    {
                        Utils.writeLog("[RegisterService][CallLog] " +
                                "Already saved Not allowed CID number(setDeleteCIDInfoNotify): "
                                + strFromNumber, 1);
                    }
                    
                    //Etc number
                    if(info.strFromID != null && !info.strFromID.isEmpty() && !info.strFromID.equals(strFromNumber))
                    {
                        // The whole strFromID becomes the key, with no "@" split as in the INVITE
                        // variant. A value equal to strFromNumber was excluded above.
                        if (!AmcCommonManager.CalllogDelMap.containsKey(info.strFromID))
                        {
                            AmcCommonManager.CalllogDelMap.put(info.strFromID, "false");
                            Utils.writeLog("[RegisterService][CallLog]" +
                                     " Not allowed to save CID number(setDeleteCIDInfo Sub): "
                                    + info.strFromID, 1);
                        }
                        else
                        {
                            Utils.writeLog("[RegisterService][CallLog] " +
                                    "Already saved Not allowed CID number(setDeleteCIDInfo Sub): "
                                    + info.strFromID, 1);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Same handling as the INVITE variant: log, swallow, keep earlier map entries.
            Utils.writeLog("[RegisterService] "
                    + "setDeleteCIDInfo Error : " + e.toString(), 3);
            e.printStackTrace();
        }
    }
	
	
	public static void setChangeUserInfo(RECEIVED_INVITE_INFO in_stReceived_Invite_info, boolean bReInvite){
		try { 
	
			// The match ignores case and surrounding spaces. A null strFromName throws and is
			// caught, so nothing below, including the broadcast, happens.
			if(in_stReceived_Invite_info.strFromName.trim().equalsIgnoreCase("anonymous")){
				InCallScreen.display_name = "";
				AmcCommonManager.caller = SmvMain.mContext.getString(R.string.STR_ANONYMOUS);
				AmcCommonManager.caller_with_prefix = AmcCommonManager.caller; 
			} else {
				// Caller and display name are rewritten only with exactly one call. With none or
				// several, both keep their old values.
				if(SipManager.callInfoLst.size() == 1) {		
					// The PAI or Diversion ID wins. Otherwise the send/receive status picks To ID
					// (1) or FID (2). With any other status caller keeps its previous value.
					if(!SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).strPAIorDiversionID.trim().equals("")) {
						AmcCommonManager.caller = (new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).strPAIorDiversionID.trim()));
					} else if( SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus == 1) {
						AmcCommonManager.caller = (new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).strToID));
					} else if( SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus == 2) {
						AmcCommonManager.caller = (new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).strFID));
					}
					AmcCommonManager.caller_with_prefix= AmcCommonManager.caller;
					Utils.writeLog("[RegisterService] CID : "+AmcCommonManager.caller, 1);
					
					AmcCommonManager.m_showCIDNumber = new Utils(SmvMain.mContext).getCallinfoNoCidParsing(in_stReceived_Invite_info.strCallID);
					// Caller ID is hidden: mark the numbers so they are not kept in the call log
					if(!AmcCommonManager.m_showCIDNumber){
					String resolvedIncommingNumber = AmcCommonManager.ccConn.getNumber();
					if(resolvedIncommingNumber!=null&&!resolvedIncommingNumber.isEmpty()){
						
						// Existing entries are never overwritten, so repeated INVITEs for the same
						// number leave its stored value as it is.
						if(!AmcCommonManager.CalllogDelMap.containsKey(resolvedIncommingNumber)){
							AmcCommonManager.CalllogDelMap.put(resolvedIncommingNumber, "false");
							Utils.writeLog("[RegisterService][CallLog] Need to delete stored number(setChangeUserInfo): "+resolvedIncommingNumber, 1);
						}
					}
						
					if(!AmcCommonManager.CalllogDelMap.containsKey(AmcCommonManager.caller)){
						AmcCommonManager.CalllogDelMap.put(AmcCommonManager.caller, "false");
						Utils.writeLog("[RegisterService][CallLog] Not allowed to save CID number(setChangeUserInfo): "+AmcCommonManager.caller, 1);
					}else{
						Utils.writeLog("[RegisterService][CallLog] Already saved Not allowed CID number(setChangeUserInfo): "+AmcCommonManager.caller, 1);
					}
						
					if(in_stReceived_Invite_info.strExtPCID!=null&&!in_stReceived_Invite_info.strExtPCID.isEmpty()){
						// The sub CID is skipped when it equals caller, which was already added
						// above.
						if(!in_stReceived_Invite_info.strExtPCID.equals(AmcCommonManager.caller)){
							
							if(!AmcCommonManager.CalllogDelMap.containsKey(in_stReceived_Invite_info.strExtPCID)){
								AmcCommonManager.CalllogDelMap.put(in_stReceived_Invite_info.strExtPCID, "false");
								Utils.writeLog("[RegisterService][CallLog] Not allowed to save Sub CID number(setChangeUserInfo): "+in_stReceived_Invite_info.strExtPCID, 1);
							}else{
								Utils.writeLog("[RegisterService][CallLog] Already saved Not allowed Sub CID number(setChangeUserInfo): "+in_stReceived_Invite_info.strExtPCID, 1);
							}
						}
					}
					}
					
					InCallScreen.display_name = in_stReceived_Invite_info.strFromName.trim();
				} else {
					Utils.writeLog("[RegisterService] Update caller info(Multi call state", 2);
				}
				 
			}
			Utils.writeLog("[RegisterService] DisplayName : " + InCallScreen.display_name, 1);
			
			if(bReInvite){
				// The in-call screen is told to refresh only for a re-INVITE.
				new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
			}	
		} catch (Exception e){
			Utils.writeLog("[RegisterService] setChangeUserInfo Error : "+e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	public static int checkCaller(String number){
		int nResult = -1; // -1:fail, 1:change number, 2:same number
		try { 
			String autoPrefix = AmcCommonManager.getGlobalSp().getString("auto_prefix1", "");
			String conferencePrefix = AmcCommonManager.getGlobalSp().getString("conference_feature_code", "");
			if(number != null && !number.equals(SmvMain.mContext.getString(R.string.STR_ANONYMOUS)) && !number.equals(AmcCommonManager.caller) && number.length() > 0){
				// A number equal to auto prefix plus the current caller is the same party, so
				// nothing changes and 2 is returned.
				if(!number.equals(autoPrefix + AmcCommonManager.caller)){
					if(autoPrefix.length() > 0 ){
						// Auto prefix is tried before the conference prefix. With auto prefix "9",
						// number "9123" and caller "555", caller becomes "123", caller_with_prefix
						// "9123", and 1 is returned. A number shorter than the prefix throws in
						// substring, is caught, and yields -1.
						if(autoPrefix.equals(number.substring(0, autoPrefix.length()))){
							AmcCommonManager.caller = number.substring(autoPrefix.length());
						}else if(!conferencePrefix.equals("") && conferencePrefix.equals(number.substring(0, conferencePrefix.length()))){
							AmcCommonManager.caller = number.substring(conferencePrefix.length());
						}else{
							AmcCommonManager.caller= number;
						}
					} else if(!conferencePrefix.equals("") && conferencePrefix.equals(number.substring(0, conferencePrefix.length()))){
						AmcCommonManager.caller = number.substring(conferencePrefix.length());
					}else{	
						AmcCommonManager.caller= number;
					}
					
					AmcCommonManager.caller_with_prefix= number;
					nResult = 1;
				}else{
					nResult = 2;
				}
			}
		} catch (Exception e){
			Utils.writeLog("[RegisterService] checkCaller Error : "+e.toString(), 3);
			e.printStackTrace();
		}
		return nResult;
	}
	
	public void onThreadEndCheck(int nGroup, int nStatus){
		try {
			// Each call starts its own thread, so the caller is not blocked by the retry.
			new Thread(new RegisterRetryRunnable(this, nGroup, nStatus)).start();
		} catch (Exception e) {
			Utils.writeLog("[RegisterService] onThreadEndCheck Error : "+e.toString(), 3);
			e.printStackTrace();
		}
    }
	
	public void onAddMessageConnectFail(MCS_MSG mcs_msg, int errCode) {
		try {
			// The sleep blocks the calling thread for 500 ms. Here the state is set before the
			// call is ended; onAddMessageAudioStartFail does the reverse.
			SystemClock.sleep(500);
			Utils.writeLog("[RegisterService] sleep 500ms(at MCS_CALL_CONNECT_FAIL)", 0);
			AmcCommonManager.onState(8, null);
			AmcCommonManager.onEndCall();
			
			switch (errCode) {
	    	case 603 :
	    	case 486 :
	    		SmvMain.StartPlayFile("busysignal.ogg");
	    		break;
	    	case 480 :
	    		Utils uTil = new Utils(SmvMain.mContext);
	    		// A 480 plays the confirm tone only for a confirm tone message. Otherwise it
	    		// follows the error path, including the delayed message 61.
	    		if(uTil.isConfirmToneMessage(mcs_msg)){
	    			SmvMain.StartPlayFile("confirm_tone.ogg");
		    		String strMsg = uTil.getConfirmToneMessage(mcs_msg);
			    	// Blank or null text gives no toast, only a log line.
			    	if(strMsg != null && !strMsg.trim().equals("") ) {
			    		uTil.showToastByString(strMsg, Toast.LENGTH_LONG);
			    	} else {
			    		Utils.writeLog("[RegisterService] Confirm tone is not toast message", 2);
			    	}
	    		} else {
		    		SmvMain.StartPlayFile("errorsignal.ogg");
		    		Utils.writeLog("[RegisterService] ERROR_SIGNAL PLAY 2 ", 3);
		    		SmvMain.mMainHandler.sendEmptyMessageDelayed(MSG_STOP_PLAY, 4000);
	    		}
	    		break;
	    	default :
	    		SmvMain.StartPlayFile("errorsignal.ogg");
	    		Utils.writeLog("[RegisterService] ERROR_SIGNAL PLAY 1 ", 3);
	    		SmvMain.mMainHandler.sendEmptyMessageDelayed(MSG_STOP_PLAY, 4000);
				break;
        	}
		}catch (Exception e) {
			Utils.writeLog("[RegisterService] onAddMessageConnectFail Error : "+e.toString(), 3);
			e.printStackTrace();
		}
    }
	
	public void onAddMessageAudioStartFail() {
		try{
			SystemClock.sleep(500);
			Utils.writeLog("[RegisterService] sleep 500ms(at onAddMessageAudioStartFail)", 0);
			AmcCommonManager.onEndCall();
			AmcCommonManager.onState(8, null);
			SmvMain.StartPlayFile("errorsignal.ogg");
			SmvMain.mMainHandler.sendEmptyMessageDelayed(MSG_STOP_PLAY, 4000);
		} catch (Exception e){
			Utils.writeLog("[RegisterService] onAddMessageAudioStartFail Error : "+e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	public static int on302ForwordRequestCall(String strNumber, boolean bConvert, String strPSecEvent, int rtStack) {
		int nRetRequestCall = -1;
		
		if(rtStack == -1){
			nRetRequestCall = onRequestCall(strNumber, bConvert , strPSecEvent, -1);
		} else {
			// Try the stack other than the given one
			int tryStack;
			// Any stack other than 0 maps to 0.
			if(rtStack == 0){
				tryStack = 1;
			}else{
				tryStack = 0;
			}
			
			boolean pushEnabled = false;
			// The push flag is read for the target stack, not for rtStack.
			if(tryStack == 0 && RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE)
				pushEnabled = true;
			else if(tryStack == 1 && RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE)
				pushEnabled = true;
			
			try{
				// Newer Galaxy S5 and Note 4 series get the NXP mode and mode 3 before the request
				// as well as after it.
				boolean is_galaxys5 = new Version().isGalaxy5HigherSeries();
				boolean is_galaxyNote4 = new Version().isGalaxyNote4HigherSeries();
				if(is_galaxys5 || is_galaxyNote4){
					SmvMain.setNXPMode(1);
					SmvMain.setMode(AudioManager.MODE_IN_COMMUNICATION);
				}
				SmvMain.last_call_state = SmvMain.call_state;
				
				String tempNumber = strNumber;
				if (bConvert)
					tempNumber = AmcCommonManager.getRequestCallNumber(SmvMain.mContext.getApplicationContext(), strNumber);

				// The 480/486 and 180/183 flags are cleared before any request, so this attempt
				// starts with all of them false.
				AmcCommonManager.m_b480 = false;
				AmcCommonManager.m_b486 = false;
				Utils.writeLog("[RegisterService] m_b480(before RequestCall) : " + AmcCommonManager.m_b480, 1);
				Utils.writeLog("[RegisterService] m_b486(before RequestCall) : " + AmcCommonManager.m_b486, 1);
				
				
				m_is180 = false;
				m_is183 = false;

				Utils.writeLog("[RegisterService] on302ForwordRequestCall number : " + strNumber, 1);
				Utils.writeLog("[RegisterService] on302ForwordRequestCall tempNumber : " + tempNumber, 1);
				Utils.writeLog("[RegisterService] Primary register : " + SmvMain.m_bPrimary_Register, 1);
				Utils.writeLog("[RegisterService] Secondary register : " + SmvMain.m_bSecondary_Register, 1);
				Utils.writeLog("[RegisterService] strPSecEvent : " + strPSecEvent, 1);

				if(!SmvMain.sfWrapper.isBtAudioConnected()){
					SmvMain.mAudioManager.setSpeakerphoneOn(false);
					Utils.writeLog("[RegisterService] isBtAudioConnected False and set spkmode Off",1);
				}
				
				SmvMain.StartPlayFile("connecttone.ogg");

				Utils.writeLog("[RegisterService] on302ForwordRequestCall tryStack : " + tryStack, 1);
				// Register first instead of calling when the target stack has push enabled or is
				// not registered. The number and event are parked in mTempNumber and
				// mStrPSecEvent, and the 0 returned here means registration was started, not that
				// a call was placed.
				if(pushEnabled || (!SmvMain.m_bPrimary_Register && tryStack == 0) || (!SmvMain.m_bSecondary_Register && tryStack == 1)){
					SmvMain.m_nCurrentCall_Stack = tryStack;
					mTempNumber = tempNumber;
					mStrPSecEvent = strPSecEvent;
					
					String protocol = PreferenceUtils.getPrefProtocol(SmvMain.m_nRegisterType, tryStack, AmcCommonManager.getGlobalSp());
					boolean isCallStateIdle = Utils.isCallStateIdle();
					
					Utils.writeLog("[RegisterService] [onRequestCall] protocol(0:UDP, 1:TCP, 2:TLS) : " + protocol, 1);
					Utils.writeLog("[RegisterService] [onRequestCall] isCallStateIdle : " + isCallStateIdle, 1);
					
					// Register age is checked only for a non-UDP protocol on an idle phone. Over
					// half an hour since register reinitialises registration; otherwise, and for
					// UDP or a busy phone, a register command goes to the stack.
					if(!protocol.equals("0") && isCallStateIdle){
						boolean overHalfHourSinceRegister = PreferenceUtils.overHalfHourSinceRegister();
						Utils.writeLog("[RegisterService] [onRequestCall] overHalfHourSinceRegister : " + overHalfHourSinceRegister, 1);
						if(overHalfHourSinceRegister){ // rebind
							AmcCommonManager.onRegisterInit(SmvMain.mContext, SmvMain.m_nRegisterType, 4);
						}else{ // register
							AmcCommonManager.onCommandSIP(4, tryStack);
						}
					}else{
						AmcCommonManager.onCommandSIP(4, tryStack);
					}
					nRetRequestCall = 0;
					Utils.writeLog("[RegisterService] [onRequestCall] push service enabled. try to register. will request call when regi result received", 1);
				}else{
					// The stack is reset to 0 and switched to 1 only on the secondary path.
					SmvMain.m_nCurrentCall_Stack = 0;
					if(SmvMain.m_bPrimary_Register){
						if(RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE && SipManager.callInfoLst.size() == 0){
							mTempNumber = tempNumber;
							mStrPSecEvent = strPSecEvent;
							
							String protocol = PreferenceUtils.getPrefProtocol(SmvMain.m_nRegisterType, 0, AmcCommonManager.getGlobalSp());
							boolean isCallStateIdle = Utils.isCallStateIdle();
							
							Utils.writeLog("[RegisterService] [onRequestCall] protocol(0:UDP, 1:TCP, 2:TLS) : " + protocol, 1);
							Utils.writeLog("[RegisterService] [onRequestCall] isCallStateIdle : " + isCallStateIdle, 1);
							Utils.writeLog("[RegisterService] [onRequestCall] SmvMain.call_state (2:UA_STATE_OUTGOING_CALL) : " + SmvMain.call_state, 1);
							
							// Unlike the other two register paths, an outgoing call state (2) also
							// allows the rebind or register choice here.
							if(!protocol.equals("0") && (isCallStateIdle || SmvMain.call_state == 2)){
								boolean overHalfHourSinceRegister = PreferenceUtils.overHalfHourSinceRegister();
								Utils.writeLog("[RegisterService] [onRequestCall] overHalfHourSinceRegister : " + overHalfHourSinceRegister, 1);
								if(overHalfHourSinceRegister){ // rebind
									AmcCommonManager.onRegisterInit(SmvMain.mContext, SmvMain.m_nRegisterType, 4);
								}else{ // register
									AmcCommonManager.onCommandSIP(4, 0);
								}
							}else{
								AmcCommonManager.onCommandSIP(4, 0);
							}
							nRetRequestCall = 0;
							Utils.writeLog("[RegisterService] [onRequestCall] primary push service enabled. try to register. will request call when regi result received", 1);
						}else{
							nRetRequestCall = sipManager.RequestCall(0, tempNumber, strPSecEvent);
							if(nRetRequestCall == 0) {
								AmcCommonManager.activeCallID = sipManager.getLastRequestCallCallID();
								SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus = 2;
								// Status 1 is the value setChangeUserInfo reads to take the caller
								// from strToID.
								SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus = 1;
							}
						}
					}else if(SmvMain.m_bSecondary_Register){
						SmvMain.m_nCurrentCall_Stack = 1;
						if(!RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE || SipManager.callInfoLst.size() != 0){
							nRetRequestCall = sipManager.RequestCall(1, tempNumber, strPSecEvent);
							if(nRetRequestCall == 0) {
								AmcCommonManager.activeCallID = sipManager.getLastRequestCallCallID();
								SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus = 2;
								SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus = 1;
							}
						}else{
							mTempNumber = tempNumber;
							mStrPSecEvent = strPSecEvent;
							
							String protocol = PreferenceUtils.getPrefProtocol(SmvMain.m_nRegisterType, 1, AmcCommonManager.getGlobalSp());
							boolean isCallStateIdle = Utils.isCallStateIdle();
							
							Utils.writeLog("[RegisterService] [onRequestCall] protocol(0:UDP, 1:TCP, 2:TLS) : " + protocol, 1);
							Utils.writeLog("[RegisterService] [onRequestCall] isCallStateIdle : " + isCallStateIdle, 1);
							
							if(!protocol.equals("0") && isCallStateIdle){
								boolean overHalfHourSinceRegister = PreferenceUtils.overHalfHourSinceRegister();
								Utils.writeLog("[RegisterService] [onRequestCall] overHalfHourSinceRegister : " + overHalfHourSinceRegister, 1);
								if(overHalfHourSinceRegister){ // rebind
									AmcCommonManager.onRegisterInit(SmvMain.mContext, SmvMain.m_nRegisterType, 4);
								}else{ // register
									AmcCommonManager.onCommandSIP(4, 1);
								}
							}else{
								AmcCommonManager.onCommandSIP(4, 1);
							}
							nRetRequestCall = 0;
							Utils.writeLog("[RegisterService] [onRequestCall] secondary push service enabled. try to register. will request call when regi result received", 1);
						}
					}
				}
				
			} catch (Exception e){
				Utils.writeLog("[RegisterService] on302ForwordRequestCall Error : "+e.toString(), 3);
				e.printStackTrace();
				// This early return skips the audio mode setup below.
				return nRetRequestCall;
			}
		
			try {
				Utils.writeLog("[RegisterService] RequestCall rtn : " + nRetRequestCall, 1);
				
				// NXP MODE 관련 송/수신구분 처리
				SmvMain.setNXPMode(1);
				// The NXP mode is set to 1 whatever the request result. Galaxy types always get
				// mode 3, other models get mode 0 only when the speaker is on and the model check
				// allows it.
				if(new Version().isCheckGalaxyType(SmvMain.getGalaxyMode())){
					SmvMain.setMode(AudioManager.MODE_IN_COMMUNICATION);
				} else {
					if(new Version().isSpeakerSetModeNormalForGeneralModel()) {
						if(SmvMain.mAudioManager.isSpeakerphoneOn()) {
							SmvMain.setMode(AudioManager.MODE_NORMAL);
						}
					}
				}
				// Swing free is applied only after init.
				if(SmvMain.m_bInit)
					SmvMain.rs.setSwingFree(SmvMain.mAudioManager, InCallScreen.m_bSpeaker, false);
			} catch (Exception e){
				Utils.writeLog("[RegisterService] on302ForwordRequestCall Error : "+e.toString(), 3);
				e.printStackTrace();
			}
		}
		return nRetRequestCall;
	}
    /*call control interface*/
    public static int onRequestCall(String strNumber, boolean isPastNumber, String strPSecEvent, int nCallStack) {
        int nRtn = -1;

        try {
            boolean isGalaxy5Higher = new Version().isGalaxy5HigherSeries();
            boolean isGalaxyNote4Higher = new Version().isGalaxyNote4HigherSeries();
        	// Audio mode is switched early for these series so it is in communication mode before
        	// the connect tone plays; it is set again after the request.
        	if(isGalaxy5Higher || isGalaxyNote4Higher){
        		SmvMain.setNXPMode(1);
        		SmvMain.setMode(AudioManager.MODE_IN_COMMUNICATION);
        	}
            // set last call status
            SmvMain.last_call_state = SmvMain.call_state;

            String tempNumber = strNumber;
            // For a past number the dialled form is converted; both forms are logged below.
            if(isPastNumber) tempNumber = AmcCommonManager.getRequestCallNumber(SmvMain.mContext.getApplicationContext(), strNumber);

            // initialize 480 and 486 as false
            AmcCommonManager.m_b480 = false;
            AmcCommonManager.m_b486 = false;
            Utils.writeLog("[RegisterService] m_b480(before RequestCall) : "+AmcCommonManager.m_b480, 1);
            Utils.writeLog("[RegisterService] m_b486(before RequestCall) : "+AmcCommonManager.m_b486, 1);
            // initialize m_is180 & m_is183 as false
            m_is180 = false;
            m_is183 = false;
            Utils.writeLog("[RegisterService] RequestCall number : "+strNumber, 1);
            Utils.writeLog("[RegisterService] RequestCall tempNumber : "+tempNumber, 1);
            Utils.writeLog("[RegisterService] Primary register : "+SmvMain.m_bPrimary_Register, 1);
            Utils.writeLog("[RegisterService] Secondary register : "+SmvMain.m_bSecondary_Register, 1);
            Utils.writeLog("[RegisterService] strPSecEvent : "+strPSecEvent, 1);

            // Speakerphone is forced off unless Bluetooth audio carries the call.
            if(!SmvMain.sfWrapper.isBtAudioConnected()){
                SmvMain.mAudioManager.setSpeakerphoneOn(false);
                Utils.writeLog("[RegisterService] isBtAudioConnected False and set spkmode Off", 1);
            }
            SmvMain.StartPlayFile("connecttone.ogg");

            Utils.writeLog("[RegisterService] onRequestCall stack : "+nCallStack, 1);

            // request call에 대한 stack 구분
            if(nCallStack != -1)
            {
                SmvMain.m_nCurrentCall_Stack = nCallStack;

            	// These statics carry the pending request across the deferred path; a later call
            	// overwrites them before the earlier one is sent.
            	mTempNumber = tempNumber;
            	mStrPSecEvent = strPSecEvent;

                // DB에서 설정된 프로토콜 정보 (0 : UDP / 1 : TCP / 2: TLS)
            	String protocol = PreferenceUtils.getPrefProtocol(SmvMain.m_nRegisterType, nCallStack, AmcCommonManager.getGlobalSp());
            	boolean isCallStateIdle = Utils.isCallStateIdle();
            	Utils.writeLog("[RegisterService] [onRequestCall] protocol(0:UDP, 1:TCP, 2:TLS) : "+protocol, 1);
            	Utils.writeLog("[RegisterService] [onRequestCall] isCallStateIdle : "+isCallStateIdle, 1);

            	// UDP ("0") or a non-idle state always sends the command on the stack at once.
            	// Only TCP/TLS while idle may re-register first. onRegisterInit is given the
            	// register type, not nCallStack.
            	if(protocol.equals("0") || !isCallStateIdle)
            	{
                    AmcCommonManager.onCommandSIP(4, nCallStack);
            	}
            	else
            	{
                    boolean is30minOver = PreferenceUtils.overHalfHourSinceRegister();
                    Utils.writeLog("[RegisterService] [onRequestCall] overHalfHourSinceRegister : "+is30minOver, 1);

                    if (is30minOver) {
                        AmcCommonManager.onRegisterInit(SmvMain.mContext, SmvMain.m_nRegisterType, 4);
                    } else {
                        AmcCommonManager.onCommandSIP(4, nCallStack);
                    }
            	}

                // Returns 0 although no call has been placed yet; the number and event were saved
                // in mTempNumber and mStrPSecEvent so the call can be made once the register
                // result arrives.
                nRtn = 0;
                Utils.writeLog("[RegisterService] [onRequestCall] push service enabled. try to register. will request call when regi result received", 1);
            }
            else
           {
                // With nCallStack == -1 the stack is chosen from the register flags: primary uses
                // 0, secondary 1. If neither flag is set, nothing is requested and -1 is returned.
                SmvMain.m_nCurrentCall_Stack = 0;
                // 주/부 Register일 경우의 처리
				if (SmvMain.m_bPrimary_Register) {   // primary register activated
                    if (RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE) {
						// stack이 없는 경우
                        if(SipManager.callInfoLst.size() == 0){
                            mTempNumber = tempNumber;
                            mStrPSecEvent = strPSecEvent;

                            // DB에서 설정된 프로토콜 정보 (0 : UDP / 1 : TCP / 2: TLS)
                            String protocol = PreferenceUtils.getPrefProtocol(SmvMain.m_nRegisterType, 0, AmcCommonManager.getGlobalSp());
                            boolean isCallStateIdle = Utils.isCallStateIdle();
                            Utils.writeLog("[RegisterService] [onRequestCall] protocol(0:UDP, 1:TCP, 2:TLS) : "+protocol, 1);
                            Utils.writeLog("[RegisterService] [onRequestCall] isCallStateIdle : "+isCallStateIdle, 1);
                            Utils.writeLog("[RegisterService] [onRequestCall] SmvMain.call_state (2:UA_STATE_OUTGOING_CALL) : "+SmvMain.call_state, 1);

                            // 스택이 없고, TCP/TLS 프로토콜을 통한 Outgoing Call일 경우
                            if(!protocol.equals("0") && (isCallStateIdle || SmvMain.call_state == 2))
                            {
                                // 이전 Registration 성공 후 30분이 지났을 경우,
                                // REGISTER 재발송 후 CALL 요청해야 하므로 리REGISTER 요청 추가
                                boolean is30minOver = PreferenceUtils.overHalfHourSinceRegister();
                                Utils.writeLog("[RegisterService] [onRequestCall] overHalfHourSinceRegister : "+is30minOver, 1);
                                if (is30minOver) {
                                    AmcCommonManager.onRegisterInit(SmvMain.mContext, SmvMain.m_nRegisterType, 4);
                                } else {
                                    AmcCommonManager.onCommandSIP(4, 0);
                                }
                            }
                            else
                            {
                                AmcCommonManager.onCommandSIP(4, 0);
                            }

                            nRtn = 0;
                            Utils.writeLog("[RegisterService] [onRequestCall] primary push service enabled. try to register. will request call when regi result received", 1);
						} else {
                            nRtn = sipManager.RequestCall(0, tempNumber, strPSecEvent);

                            if (nRtn == 0) {
                                AmcCommonManager.activeCallID = sipManager.getLastRequestCallCallID();
                                // The call info is looked up by the ID just returned, so this must
                                // follow getLastRequestCallCallID; a null entry throws and is
                                // caught below.
                                SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus = 2;
                                SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus = 1;
                            }
                        }
                    } else {
						nRtn = sipManager.RequestCall(0, tempNumber, strPSecEvent);

                        if (nRtn == 0) {
                        	AmcCommonManager.activeCallID = sipManager.getLastRequestCallCallID();
                        	SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus = 2;
                        	SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus = 1;
                        }
                    }
                }
                else if (SmvMain.m_bSecondary_Register) {    // secondary register activated
                    SmvMain.m_nCurrentCall_Stack = 1;
                    if(RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE) {
                        // stack이 없는 경우
                        if(SipManager.callInfoLst.size() == 0){

                            mTempNumber = tempNumber;
                            mStrPSecEvent = strPSecEvent;

                            String protocol = PreferenceUtils.getPrefProtocol(SmvMain.m_nRegisterType, 1, AmcCommonManager.getGlobalSp());
                            boolean isCallStateIdle = Utils.isCallStateIdle();
                            Utils.writeLog("[RegisterService] [onRequestCall] protocol(0:UDP, 1:TCP, 2:TLS) : "+protocol, 1);
                            Utils.writeLog("[RegisterService] [onRequestCall] isCallStateIdle : "+isCallStateIdle, 1);

                            if(!protocol.equals("0") && isCallStateIdle){

                                boolean is30minOver = PreferenceUtils.overHalfHourSinceRegister();
                                Utils.writeLog("[RegisterService] [onRequestCall] overHalfHourSinceRegister : "+is30minOver, 1);

                                if (is30minOver) {
                                    AmcCommonManager.onRegisterInit(SmvMain.mContext, SmvMain.m_nRegisterType, 4);
                                } else {
                                    AmcCommonManager.onCommandSIP(4, 1);
                                }

                            }else{
                            	AmcCommonManager.onCommandSIP(4, 1);
                            }

                            nRtn = 0;
                            Utils.writeLog("[RegisterService] [onRequestCall] secondary push service enabled. try to register. will request call when regi result received", 1);
                        }else {
                            nRtn = sipManager.RequestCall(1, tempNumber, strPSecEvent);

                            if (nRtn == 0) {
                                AmcCommonManager.activeCallID = sipManager.getLastRequestCallCallID();
                                SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus = 2;
                                SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus = 1;
                            }
                        }
                    }else {
                        nRtn = sipManager.RequestCall(1, tempNumber, strPSecEvent);

                        if (nRtn == 0) {
                        	AmcCommonManager.activeCallID = sipManager.getLastRequestCallCallID();
                        	SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus = 2;
                        	SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus = 1;
                        }
					}
                }
			}
            Utils.writeLog("[RegisterService] RequestCall rtn : " + nRtn, 1);

	        // Bluetooth is checked after the request, for both the immediate and the deferred
	        // outcome.
	        if (SmvMain.sfWrapper.isBtDeviceConnected()) {
	          new Utils(SmvMain.mContext).checkBluetoothOn();
	        }

            //set audio mode in call.
            SmvMain.setNXPMode(1);
            // Galaxy types go to MODE_IN_COMMUNICATION; other models drop to MODE_NORMAL only when
            // the speaker is on, otherwise the mode is left as is.
            if(new Version().isCheckGalaxyType(SmvMain.getGalaxyMode()) ){
            	SmvMain.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }else if(new Version().isSpeakerSetModeNormalForGeneralModel() && SmvMain.mAudioManager.isSpeakerphoneOn()){
                SmvMain.setMode(AudioManager.MODE_NORMAL);
            }
            // setSwingFree runs only once SmvMain.m_bInit is set.
            if (SmvMain.m_bInit) {
            	SmvMain.rs.setSwingFree(SmvMain.mAudioManager, InCallScreen.m_bSpeaker, false);
            }

        } catch (Exception e) {
            // nRtn is not reset here. An exception in the audio or Bluetooth steps after the
            // request still returns 0 (or the RequestCall result); an exception before it returns
            // -1.
            Utils.writeLog("[RegisterService] onRequestCall Error : "+e.toString(), 3);
            e.printStackTrace();
        }

        return nRtn;
    }


    /**
     * Same flow as onRequestCall but uses code 5 for the deferred command and has no
     * empty-call-list check: with push enabled it always defers. A null list throws at size() and
     * returns -1. An empty list still sends the request.
     */
    public static int onRequestDispatchConference(ArrayList<String> nDispatchLst) {
        int nRtn = -1;
        try {

            Utils.writeLog("[RegisterService] ##### onRequestDispatchConference #####", 1);

            // set last call status
            SmvMain.last_call_state = SmvMain.call_state;

            //set audio mode in call.
            SmvMain.setNXPMode(1);
            if(new Version().isCheckGalaxyType(SmvMain.getGalaxyMode())){
            	SmvMain.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }else if(new Version().isSpeakerSetModeNormalForGeneralModel() && SmvMain.mAudioManager.isSpeakerphoneOn()){
                SmvMain.setMode(AudioManager.MODE_NORMAL);
            }

            SmvMain.StartPlayFile("connecttone.ogg");

            // initialize 480 and 486 as false
            AmcCommonManager.m_b480 = false;
            AmcCommonManager.m_b486 = false;
            Utils.writeLog("[RegisterService] m_b480(before RequestCall) : "+AmcCommonManager.m_b480, 1);
            Utils.writeLog("[RegisterService] m_b486(before RequestCall) : "+AmcCommonManager.m_b486, 1);
            // initialize m_is180 & m_is183 as false
            m_is180 = false;
            m_is183 = false;
            Utils.writeLog("[RegisterService] Request DistpatchConferenceCall number size: "+nDispatchLst.size(), 1);

            // The previous dispatch list is dropped and rebuilt on every request, so notify checks
            // only see numbers from the latest conference.
            if(AmcCommonManager.dispatchCallInfo != null){
            	 AmcCommonManager.dispatchCallInfo.clear();
            	 AmcCommonManager.dispatchCallInfo = null;
            }
            AmcCommonManager.dispatchCallInfo = new ArrayList<DispatchCallInfo> ();

            for(String strNumber : nDispatchLst)
            {
                Utils.writeLog("[RegisterService] RequestCall DistpatchConferenceCall strNumber : "+strNumber, 1);

                DispatchCallInfo dispatchCallInfo = new DispatchCallInfo();
                dispatchCallInfo.strDisplayName = InCallScreen.getContactName(strNumber, null);
                dispatchCallInfo.strDisplayNumber = strNumber;
                // Display number keeps the caller's form; the phone number stores the converted
                // form used for matching in onRequestDispatchNotify.
                dispatchCallInfo.strPhoneNumber = AmcCommonManager.getRequestCallNumber(SmvMain.mContext, strNumber);
                // Every entry starts in state 10.
                dispatchCallInfo.nCallState = 10;

                AmcCommonManager.dispatchCallInfo.add(dispatchCallInfo);
            }

            // Defaults to an empty feature code when the preference is unset.
            String strFC = AmcCommonManager.getGlobalSp().getString("dispatch_feature_code", "");
            Utils.writeLog("[RegisterService] strFCDispatch : "+strFC, 1);
            Utils.writeLog("[RegisterService] Primary register : "+SmvMain.m_bPrimary_Register, 1);
            Utils.writeLog("[RegisterService] Secondary register : "+SmvMain.m_bSecondary_Register, 1);

            // 주/부 Register일 경우의 처리
            if (SmvMain.m_bPrimary_Register)
            {
                SmvMain.m_nCurrentCall_Stack = 0;
                if(RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE) {

                    // A fresh copy of the caller's list is taken, so later changes to nDispatchLst
                    // do not reach the deferred request.
                    mDispatchNumberList = new ArrayList<String>();
                    mDispatchNumberList.addAll(nDispatchLst);

                    String protocol = PreferenceUtils.getPrefProtocol(SmvMain.m_nRegisterType, 0, AmcCommonManager.getGlobalSp());
                    boolean isCallStateIdle = Utils.isCallStateIdle();
                    Utils.writeLog("[RegisterService] [onRequestDispatchConference] protocol(0:UDP, 1:TCP, 2:TLS) : "+protocol, 1);
                    Utils.writeLog("[RegisterService] [onRequestDispatchConference] isCallStateIdle : "+isCallStateIdle, 1);

                    if(!protocol.equals("0") && isCallStateIdle){

                        boolean is30minOver = PreferenceUtils.overHalfHourSinceRegister();
                        Utils.writeLog("[RegisterService] [onRequestDispatchConference] overHalfHourSinceRegister : "+is30minOver, 1);

                        if (is30minOver) {
                            AmcCommonManager.onRegisterInit(SmvMain.mContext, SmvMain.m_nRegisterType, 5);
                        } else {
                            AmcCommonManager.onCommandSIP(5, 0);
                        }

                    }else{
                    	AmcCommonManager.onCommandSIP(5, 0);
                    }

                    // Returns 0 before the conference is actually requested; see
                    // mDispatchNumberList.
                    nRtn = 0;
                    Utils.writeLog("[RegisterService] [onRequestDispatchConference] primary push service enabled. try to register. will disaptch requestcall when regi result received", 1);


                }else {
                    nRtn = sipManager.RequestDispatchConferenceCall(0, strFC, nDispatchLst);
                }
            } else if (SmvMain.m_bSecondary_Register)
            {
                SmvMain.m_nCurrentCall_Stack = 1;
                if(RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE) {

                    mDispatchNumberList = new ArrayList<String>();
                    mDispatchNumberList.addAll(nDispatchLst);

                    String protocol = PreferenceUtils.getPrefProtocol(SmvMain.m_nRegisterType, 1, AmcCommonManager.getGlobalSp());
                    boolean isCallStateIdle = Utils.isCallStateIdle();
                    Utils.writeLog("[RegisterService] [onRequestDispatchConference] protocol(0:UDP, 1:TCP, 2:TLS) : "+protocol, 1);
                    Utils.writeLog("[RegisterService] [onRequestDispatchConference] isCallStateIdle : "+isCallStateIdle, 1);

                    if(!protocol.equals("0") && isCallStateIdle){

                        boolean is30minOver = PreferenceUtils.overHalfHourSinceRegister();
                        Utils.writeLog("[RegisterService] [onRequestDispatchConference] overHalfHourSinceRegister : "+is30minOver, 1);

                        if (is30minOver) {
                            AmcCommonManager.onRegisterInit(SmvMain.mContext, SmvMain.m_nRegisterType, 5);
                        } else {
                            AmcCommonManager.onCommandSIP(5, 1);
                        }

                    }else{
                    	AmcCommonManager.onCommandSIP(5, 1);
                    }

                    nRtn = 0;
                    Utils.writeLog("[RegisterService] [onRequestDispatchConference] secondary push service enabled. try to register. will dispatch requestcall when regi result received", 1);

                }else {
                    nRtn = sipManager.RequestDispatchConferenceCall(1, strFC, nDispatchLst);
                }
            }

            if (SmvMain.m_bInit)
            {
            	SmvMain.rs.setSwingFree(SmvMain.mAudioManager, InCallScreen.m_bSpeaker, false);
            }

            Utils.writeLog("[RegisterService] RequestDispatchConferenceCall rtn : " + nRtn, 1);

        } catch (Exception e) {
            Utils.writeLog("[RegisterService] onRequestDispatchConference Error : "+e.toString(), 3);
            e.printStackTrace();
        }

        return nRtn;
    }

    public static int onRequestDispatchNotify(boolean nNotify, String nTargetNumber) {

        int nRtn = -1;
        try {
            Utils.writeLog("[RegisterService] ##### onRequestDispatchNotify(Type : "+nNotify+" Number : "+nTargetNumber+") #####",1);

            if(nNotify){
            	for(DispatchCallInfo dispatchCallInfo : AmcCommonManager.dispatchCallInfo){
            		if(nTargetNumber.equals(dispatchCallInfo.strPhoneNumber)){
            			 Utils.writeLog("[RegisterService] Already in a call(phone number : "+nTargetNumber+")",0);
            			 // Duplicate check runs only when nNotify is true, and it returns 1017
            			 // before any request is sent. It compares against strPhoneNumber, the
            			 // converted form stored by onRequestDispatchConference, so nTargetNumber
            			 // must be in that form to match. If dispatchCallInfo is still null here,
            			 // the loop throws and the method returns -1.
            			 return 1017;
            		}
            	}
            }

            ArrayList<String> phoneNumberArray = new ArrayList<String>();
            phoneNumberArray.add(nTargetNumber);

            // With no active call ID, the call at index 0 is used; if the list is empty,
            // getCallInfo(0) may fail and the method returns -1.
            if(AmcCommonManager.activeCallID == null || AmcCommonManager.activeCallID.equals("")){

            	AmcCommonManager.activeCallID = SipManager.callInfoLst.getCallInfo(0).strCallID; //active call이 없을경우 0번 call로 설정
            }

            Utils.writeLog("[RegisterService] AmcCommonManager.activeCallID : "+AmcCommonManager.activeCallID,1);

            // Neither register flag set leaves nRtn at -1 and m_nCurrentCall_Stack unchanged.
            if (SmvMain.m_bPrimary_Register) {
                SmvMain.m_nCurrentCall_Stack = 0;
                nRtn = sipManager.RequestDispatchConferenceNotify(0, AmcCommonManager.activeCallID, nNotify, phoneNumberArray);
            } else if (SmvMain.m_bSecondary_Register) {
                SmvMain.m_nCurrentCall_Stack = 1;
                nRtn = sipManager.RequestDispatchConferenceNotify(1, AmcCommonManager.activeCallID, nNotify, phoneNumberArray);
            }

        } catch (Exception e) {
            Utils.writeLog("[RegisterService] onRequestDispatchNotify Error : "+e.toString(), 3);
            e.printStackTrace();
        }

        return nRtn;
    }

    /**
     * Blocks the calling thread for up to 2000 ms (40 × 50 ms) while the telephony call is
     * off-hook or the audio mode is MODE_IN_CALL.
     */
    final void loopSetModeIdle(){

        try{
            int iLoop=0;

            // 콜종료 CallBack 여부 초기화
            AmcCommonManager.bCallEnd_setMode_Normal = false;

            // Idle 상태가 아닐시 50ms 씩 Sleep 하여 최대 2초간 CDMA Idle 상태까지 대기
            if(AmcCommonManager.getTm().getCallState()==TelephonyManager.CALL_STATE_OFFHOOK || SmvMain.mAudioManager.getMode() == AudioManager.MODE_IN_CALL){
                while(iLoop<40){
                    if(AmcCommonManager.bCallEnd_setMode_Normal){
                        Utils.writeLog("[RegisterService] sleep Loop Count: "+iLoop,2);
                        break;
                    }else{
                        try {
                            // An interrupted sleep does not count toward iLoop, so interrupts
                            // extend the wait rather than shorten it.
                            Thread.sleep(50);
                            iLoop++;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Logged time is iLoop × 50, e.g. 12 iterations log 600 ms; it counts only
                // completed sleeps.
                Utils.writeLog("[RegisterService] CDMA State isn't Idle (sleep : " + (iLoop * 50) + "ms)", 2);
            }else{
                Utils.writeLog("[RegisterService] CDMA State is Idle",0);
            }
        }catch (Exception e) {
            Utils.writeLog("[RegisterService] loopSetModeIdle Error : "+e.toString(), 3);
            e.printStackTrace();
        }
    }
    
    
    public boolean checkAudioInfoAndSNAEStart(boolean bFalseTermianteCall) {
    	final String TAG = "RegisterService";
    	try {
        	Utils.writeLog("["+TAG+"] checkAudioInfoAndSNAEStart bFalseTermianteCall : "+ bFalseTermianteCall, 1);
            // When the engine is not initialised the start is skipped but the method still returns
            // true, as it also does after an exception, so false means only missing audio info or
            // a failed start.
            if(SmvMain.m_bInit) {
            	// Any missing audio parameter (port 0, empty codec, empty IP, port 0) blocks the
            	// start; message 66 is sent only when the caller asked to end the call in that
            	// case.
            	if(m_nRcvPort == 0 || m_codecName.equals("") || m_faIP.equals("") || m_faPort == 0) {
            		Utils.writeLog("["+TAG+"] checkAudioInfoAndSNAEStart Audio Info is null", 3);
            		if(bFalseTermianteCall) {
            			SmvMain.mMainHandler.sendEmptyMessage(MSG_TERMINATE_CALL);
            		}
            		else {
            			Utils.writeLog("["+TAG+"] checkAudioInfoAndSNAEStart Audio Info is null, Terminate call SKIP", 1);
            		}
            		return false;
				}
            	
            	if(!SmvMain.rs.StartAudioSNAE(true)) {
	        		Utils.writeLog("["+TAG+"] StartAudioSNAE fail", 2);
	        		return false;
	        	}
			}
            else {
            	Utils.writeLog("["+TAG+"] checkAudioInfoAndSNAEStart SNAE Initialize : NO ----> StartAudioSNAE SKIP", 2);
			}
		} catch (Exception e) {
			Utils.writeLog("["+TAG+"] checkAudioInfoAndSNAEStart Exception Error : "+ e.toString(), 3);
			e.printStackTrace();
		}
        return true;
    }
    
    
    public static void printCallInfoList(int nIndex) {
    	final String TAG = "RegisterService";
    	try {
			Utils.writeLog( "----- CallInfoList Index : " + nIndex + " -----", 1);
			// An index outside the list throws inside the try and is only logged.
			Utils.writeLog( "Call ID : " + SipManager.callInfoLst.getCallInfo(nIndex).strCallID, 1);
			Utils.writeLog( "FID : " + SipManager.callInfoLst.getCallInfo(nIndex).strFID, 1);
			Utils.writeLog( "ToID : " + SipManager.callInfoLst.getCallInfo(nIndex).strToID, 1);
			Utils.writeLog( "PAIorDiversionID : " + SipManager.callInfoLst.getCallInfo(nIndex).strPAIorDiversionID, 1);
			Utils.writeLog( "FromName : " + SipManager.callInfoLst.getCallInfo(nIndex).strFromName, 1);
			Utils.writeLog( "status : " + SipManager.callInfoLst.getCallInfo(nIndex).nStatus, 1);
			Utils.writeLog( "Send & Recv status : " + SipManager.callInfoLst.getCallInfo(nIndex).nSendRecvStatus, 1);
		} catch (Exception e) {
			Utils.writeLog("["+TAG+"] printCallInfoList Error : " + e.toString(), 3);
			e.printStackTrace();
		}
    }
   
    public void setUpdateMessageAlarm(int delayTime) {
    	final String TAG = "RegisterService";
    	int realTime = 0;
        try {
        	switch (delayTime)
    		{
    		// A delay of 0 sets no alarm and logs nothing.
    		case 0:
    			break;
    		default:
    			// The delay is cut by 20 and turned into milliseconds, e.g. 80 gives (80 - 20) *
    			// 1000 = 60000 ms; any value from 1 to 20 gives zero or less, so no alarm is set.
    			realTime = (delayTime - 20) * 1000;
    			if(realTime > 0) {
    				AmcCommonManager.alarm(realTime, MessageUpdateReceiver.class, 0);
    			}
    			else {
    				Utils.writeLog("["+TAG+"] Update message alarm time(Lower than 0) :  " + realTime, 3);
    			}
    			break;
    		}
		} catch (Exception e) {
			Utils.writeLog("["+TAG+"] setMessageUpdateAlarm Error : " + e.toString(), 3);
			e.printStackTrace();
		}
    }
    
    
    public String onCheckIncomingCID() {
    	final String TAG = "RegisterService";
    	String strIncomingCID = "";
    	try {
    		// The scan runs from the end of the list, so the last entry with status 1 wins; "" is
    		// returned when none matches or the lookup throws.
    		for (int i = SipManager.callInfoLst.size()-1; i >=  0; i--) {
				if ((SipManager.callInfoLst.getCallInfo(i).nStatus == 1 )) {
					strIncomingCID = SipManager.callInfoLst.getCallInfo(i).strCallID;
					break;
				}
			}
    		return strIncomingCID;
		} catch (Exception e) {
			Utils.writeLog("["+TAG+"] onCheckIncomingCID Error : " + e.toString(), 3);
			e.printStackTrace();
			return strIncomingCID;
		}
	}

    public void onIncomingCallProcess(String strCallID) {
    	final String TAG = "RegisterService";
    	try {
    		// Audio is stopped and both modes reset before the new caller is set up, so the
    		// previous session's audio does not carry over.
    		SmvMain.rs.StopAudioSNAE();
    		
            SmvMain.setNXPMode( 0 );
            SmvMain.setMode( 0 );
            
            if(callwaitPopupHandler != null) {
				callwaitPopupHandler.sendEmptyMessage(MSG_CALLWAIT_POPUP_FINISH);
				// The cover screen is notified only when the popup handler exists and a large
				// cover screen is in use.
				if(callwaitSViewCoverHandler != null && SViewCoverScreen.isLargeSizeSCoverScreen()) {
					callwaitSViewCoverHandler.sendEmptyMessage(107);
				}
				else {
					Utils.writeLog("["+TAG+"] callwaitSViewCoverHandler is null", 2);
				}
			}
			else {
				Utils.writeLog("["+TAG+"] callwaitPopupHandler is null", 2);
			}
    		
    		Utils.writeLog("["+TAG+"]Incoming CID : " + strCallID, 1);
    		
    		AmcCommonManager.activeCallID = strCallID;
			// A blank P-Asserted-Identity or Diversion ID falls back to the From ID for the caller
			// number.
			if(SipManager.callInfoLst.getCallInfo(strCallID).strPAIorDiversionID.trim().equals("")) {
		    	AmcCommonManager.caller = new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(strCallID).strFID);
			}
			else {
				AmcCommonManager.caller = new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(strCallID).strPAIorDiversionID.trim());
			}
	    	AmcCommonManager.caller_with_prefix = AmcCommonManager.caller;
	    	InCallScreen.display_name = SipManager.callInfoLst.getCallInfo(strCallID).strFromName;
	    	m_is180 = false;
	    	m_is183 = false;
	    	
	    	AmcCommonManager.setProximityWakeLock( 1, AmcCommonManager.mProximityWakeLock, AmcCommonManager.mProximityWakeLock.isHeld() );
	        
	    	Utils.writeLog("["+TAG+"]AmcCommonManager.caller : " + AmcCommonManager.caller, 1);
			Utils.writeLog("["+TAG+"]AmcCommonManager.caller_with_prefix : " + AmcCommonManager.caller_with_prefix, 1);
	    	
			// The previous state is saved before onState changes the current one.
			SmvMain.last_call_state = SmvMain.call_state;
	    	AmcCommonManager.onState( 1, AmcCommonManager.caller );
			} catch (Exception e) {
				Utils.writeLog("["+TAG+"] onIncomingCallProcess Error : " + e.toString(), 3);
				e.printStackTrace();
			}
    }
    
    public void AudioStartForConnnectOk() {
    	final String TAG = "RegisterService";
    	try {
    		if(AmcCommonManager.bAutoAnswer || AmcCommonManager.bCallinfoAutoAnswer || AmcCommonManager.bCallinfoAutoAnswerPurpose) { 
    			if(!SmvMain.m_bInit) {
    				Utils.writeLog("["+TAG+"] SVE Initialize try (SVE not initilize)", 2);
    				// Swing-free is applied only after a successful initialise; a failed
    				// initialise still goes on to the start attempt, which then skips the start.
    				if(Initialize()) {
    					setSwingFree(SmvMain.mAudioManager, InCallScreen.m_bSpeaker, false);
    				}
    				else {
    					Utils.writeLog("["+TAG+"] setSwingFree skip(SVE Initialize fail)", 2);
    				}
    			}
    			// Voice boost is applied only after the audio start succeeded.
    			if(checkAudioInfoAndSNAEStart(true)) {
      				if(InCallScreen.m_bVoiceBoost) {
      					SmvMain.rs.setVoiceBoost(InCallScreen.m_bVoiceBoost);
      				}
    			}
    		}
    		else if(!m_isDuplicatedAudioInfo || !SmvMain.m_bSNAEStart)
    		{
    			if(!SmvMain.m_bInit) {
    				Utils.writeLog("["+TAG+"] SVE Initialize try (SVE not initilize)", 2);
    				if(Initialize()) {
    					setSwingFree(SmvMain.mAudioManager, InCallScreen.m_bSpeaker, false);
    				}
    				else {
    					Utils.writeLog("["+TAG+"] setSwingFree skip(SVE Initialize fail)", 2);
    				}
    			}
    			if(checkAudioInfoAndSNAEStart(true)) {
    				if(InCallScreen.m_bVoiceBoost) {
    					SmvMain.rs.setVoiceBoost(InCallScreen.m_bVoiceBoost);
    				}
    			}	
    		}
		} catch (Exception e) {
			Utils.writeLog("["+TAG+"] threadAudioStart Error : "+ e.toString(), 3);
			e.printStackTrace();
		}
    }
     
    public void onCheckIsFocus( MCS_MSG message ) {
		final String TAG = "RegisterService";
		
		try {
			AmcReceiver.writeLog("["+TAG+"] onCheckIsFocus msg.nMessageID is "+ message.nMessageID, 2);
			if( message.nMessageID == 1101 ) {
				RECEIVED_INVITE_INFO info = (RECEIVED_INVITE_INFO)message.param;
				// With no Reason header the text falls back to "" and the cause to -1, so later
				// steps never see a null here.
				String strReasonText = info.reasonInfo == null ? "" : info.reasonInfo.strText;
				
				final String strContact = info.strContactExt;
	        	final String strContactHost = info.strContactHost;
	        	final String strContactUri = info.strContactUri;
	    		final int nReasonCause = info.reasonInfo == null ? -1 : info.reasonInfo.nCause;
	    		
	    		Utils.writeLog("["+TAG+"] Contact:"+strContact, 2);
	    		Utils.writeLog("["+TAG+"] Contact Host:"+strContactHost, 2);
	    		Utils.writeLog("["+TAG+"] Contact Uri:"+strContactUri, 2);
	    		Utils.writeLog("["+TAG+"] ReasonCause:"+nReasonCause, 2);
	    		Utils.writeLog("["+TAG+"] ReasonText:"+strReasonText, 2);
				
				// The pending reason message is dropped on every 1101 message, even when the call
				// ID is not found.
				reasonMessage = null;
	        	if(SipManager.callInfoLst.Find(info.strCallID)){
            		// Encoded line feeds ("%0a", "%0A") and literal backslash-n sequences become
            		// spaces, and double quotes are stripped before the text is stored on the
            		// call.
            		strReasonText = strReasonText.replace("%0a", " ");
		        	strReasonText = strReasonText.replace("%0A", " ");
		        	strReasonText = strReasonText.replace("\\n", " ");
            		SipManager.callInfoLst.getCallInfo(info.strCallID).nReasonText = strReasonText.replace("\"", "");
            		// Focus is flagged only when the Contact extension contains "isfocus" and the
            		// cleaned reason text is non-empty; otherwise the flag is cleared, so a later
            		// re-INVITE without a reason text resets it.
            		if(strContact.contains("isfocus") && strReasonText != null && !strReasonText.isEmpty()){
            			SipManager.callInfoLst.getCallInfo(info.strCallID).bIsfocus = true;
            		}
            		else {
            			SipManager.callInfoLst.getCallInfo(info.strCallID).bIsfocus = false;
            		}
        		}
	        	else {
	        		Utils.writeLog("["+TAG+"] onCheckIsFocus skip! caused by cannot found callID("+info.strCallID+") inside of callInfoLst", 2);
        		}
			}
			else {
				Utils.writeLog("["+TAG+"] onCheckIsFocus skip(msg.nMessageID is not MCS_CALL_RCV_RE_INVITE)", 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("["+TAG+"] onCheckIsFocus error : " + e.toString(), 3);
		}
	}
    
    
    private void onCallWaitProcess(RECEIVED_INVITE_INFO recvInviteInfo, String _pid, String _cid, int nIndex) {
    	String TAG = "RegisterService";
    	try {
    		Message sendhandlerMsg = new Message();
			sendhandlerMsg.what = 227;
			sendhandlerMsg.obj = recvInviteInfo;
			
			// The call is marked with status 1 and send/receive status 2 even when no forward
			// handler is set, which is the status that onCheckIncomingCID looks for.
			SipManager.callInfoLst.getCallInfo(recvInviteInfo.strCallID).nStatus = 1;
        	SipManager.callInfoLst.getCallInfo(recvInviteInfo.strCallID).nSendRecvStatus = 2;
        		
			try {
        		if(forwardHandler != null) {
        			forwardHandler.sendMessage(sendhandlerMsg);
        			boolean enabledPremiumCID = AmcCommonManager.getUserSp().getBoolean("use_voip", true);
       				Utils.writeLog("["+TAG+"] isPremiumCIDEnabled : " + enabledPremiumCID, 0);
        			String nodeIdx = getCurrentCallNodeIndex(nIndex);
        			DirectoryProfileImageInfo directoryProfileImageInfo = new DirectoryProfileImageInfo(AmcCommonManager.getGlobalSp(), nodeIdx);
        			String premiumCIDType = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName,
        					Context.MODE_PRIVATE).getString("pcc_operation_type", "0");
        			// An empty preference is read as 0; a value that is not a number throws, and
        			// the inner catch then skips the call session setup below.
        			SmvMain.m_bPcidType = Integer.parseInt(premiumCIDType.isEmpty()?"0":premiumCIDType);
        			String peerId = _pid;
					// A non-empty external PCID replaces the request number as the peer used for
					// the caller ID lookup.
					if( recvInviteInfo.strExtPCID != null && !recvInviteInfo.strExtPCID.isEmpty() ) {
						peerId = recvInviteInfo.strExtPCID;
					    Utils.writeLog("["+TAG+"][PCID3] Replace PCID Request number: " + _pid + " -> EXT-PCID:" + peerId, 0);
					} else {
						Utils.writeLog("["+TAG+"][PCID3] Request PCID Request number: " + _pid, 0);
					}
        			String selfNumber = AmcCommonManager.getGlobalSp().getString("sip_id", "");
        			// No caller ID lookup is done when the peer is this device's own SIP ID.
        			if(selfNumber == null || selfNumber.equals(peerId)) {
        				Utils.writeLog("["+TAG+"] PremiumCID proccess for Self Number Skip! ", 2);
        			}
        			else if(SmvMain.m_bPcidType != 1 && (!TextUtils.isEmpty(directoryProfileImageInfo.ipAddress) || !TextUtils.isEmpty(directoryProfileImageInfo.publicIpAddress))) {
        				if(enabledPremiumCID) {
        					processPremiumCID(directoryProfileImageInfo, peerId, recvInviteInfo.strPSecPremiumCID, _cid, nodeIdx, true);
        					Utils.writeLog("["+TAG+"] PremiumCID proccess using DirectoryProfileImageInfo", 1);
        				}
        			} else {
        				Utils.writeLog("["+TAG+"] DirectoryPrifileImage Info IpAddress is empty", 1);
        				if(enabledPremiumCID) {
        					Utils.writeLog("["+TAG+"] PremiumCID proccess under prov version 4.x", 1);
        					Message message = new Message();
        					message.what = 2;
        					message.obj = peerId;
        					message.arg1 = 1;
        					PccReceiver.profileHandler.sendMessage(message);
        				}
        			}
            
        			// The first call takes the primary session slot; any later call replaces
        			// whatever is held in the second slot.
        			if(AmcCommonManager.ccCall == null)
                    {
        				AmcCommonManager.ccCall = new CallSession();
         	        	AmcCommonManager.ccConn = new Connection2();
         	        	AmcCommonManager.ccCall.setPeer(AmcCommonManager.ccConn);
         	        	AmcCommonManager.ccConn.setCall(AmcCommonManager.ccCall);
                        AmcCommonManager.setCallConnectionAddCallId(recvInviteInfo.strCallID,
        	            		AmcCommonManager.ccCall,
        	            		AmcCommonManager.ccConn,
        	            		CallState.INCOMING,
        	            		_pid, _cid);
                    }
        			else
                    {
        				AmcCommonManager.ccCall_second = new CallSession();
        				AmcCommonManager.ccConn_second = new Connection2();
        				AmcCommonManager.ccCall_second.setPeer(AmcCommonManager.ccConn_second);
        				AmcCommonManager.ccConn_second.setCall(AmcCommonManager.ccCall_second);
                        AmcCommonManager.setCallConnectionAddCallId(recvInviteInfo.strCallID,
        	            		AmcCommonManager.ccCall_second,
        	            		AmcCommonManager.ccConn_second,
        	            		CallState.INCOMING,
        	            		_pid, _cid);
                    }
        		}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog(e.toString(), 3);
			}
    	}
    	catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("["+TAG+"] onCallWaitProcess error : " + e.toString(), 3);
        }
    }    
    
    final void rejectInComingCall(final String strCallID, final String strCID, final String caller, final int rejectType, final int qvalue, final String accessNetworkInfo) {
    	final String TAG = "RegisterService";
    	try {
    		CallSession ccCall_temp = new CallSession();
	        Connection2 ccConn_temp = new Connection2(); 
	        ccCall_temp.setPeer(ccConn_temp);
	        ccConn_temp.setCall(ccCall_temp);
	        ccConn_temp.setAddress(strCID, strCID);
			ccConn_temp.setDisplayName(caller);
			ccConn_temp.setIncoming(true);
			ccConn_temp.callTime = System.currentTimeMillis();
			ccCall_temp.timestamp = 0L;
			
			// The call log is saved while flagged as a rejected call
			AmcCommonManager.m_bReject = true;
		 	ccConn_temp.saveCallLog(ccCall_temp.timestamp);
		 	AmcCommonManager.m_bReject = false;
		 	
		 	if(AmcCommonManager.m_bUltari) {
		        Utils.writeLog("[AmcCommonManager][JH_CALLLOG] addPcidTimeInfo in setCallConnectionAddCallId ", 1);
		        Utils.addPcidTimeInfo(strCID, ccConn_temp.callTime);
		    }
			
                // The call log is written before the SIP reject, so the entry exists even when
                // RejectCall returns nonzero, which is only logged.
                int nRtn = SipManager.RejectCall(strCallID, rejectType, qvalue, accessNetworkInfo);
            	Utils.writeLog("["+TAG+"] RejectCall(Rtn : "+nRtn+")", 1);
            	if(nRtn != 0) {
            		Utils.writeLog("["+TAG+"] RejectCall failed", 1);
            	}
        }
    	catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("["+TAG+"] rejectInComingCall error : " + e.toString(), 3);
        }
    }
    
    public void onReInviteCall(String strCallID) {
    	final String TAG = "RegisterService";
    	try {
			Utils.writeLog("["+TAG+"] ----- onReInviteCall ----- m_nRcvPort :"+ m_nRcvPort, 0);
			int rtnReInvite = sipManager.HoldCallByReinvite(strCallID, false, 0, null, m_nRcvPort);
			Utils.writeLog("["+TAG+"] rtnReInvite : "+ rtnReInvite, 1);
			// Only a return of 0 counts as success; every other code is logged as a failure.
			switch(rtnReInvite) {
			case 0:
				Utils.writeLog("["+TAG+"] ReInvite success", 2);
				break;
			default:
				Utils.writeLog("["+TAG+"] ReInvite fail", 2);
				break;
			}
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("["+TAG+"] onReInviteCall error : " + e.toString(), 3);
		}
    }
    
    public void onReInviteProcess(String strCallID, String localIp) {
    	final String TAG = "RegisterService";
    	try {
    		Utils.writeLog( "["+TAG+"] ----- onReInviteProcess [S] -----", 0);
    		Utils.writeLog( "["+TAG+"] Call ID : " + strCallID, 1);
    		Utils.writeLog( "["+TAG+"] Change local ip : " + localIp, 1);
    		Utils.writeLog( "["+TAG+"] VoIP call state : " + SmvMain.call_state, 1);
    		
    		// The old transport socket for the call's stack is closed before the new local IP is
    		// set and the stack registers again.
    		sipManager.SIPTransportCloseSocket(SipManager.callInfoLst.getCallInfo(strCallID).nStack);
    		if(HipriService.enabledHIPRIMobile) {
    			// Stack 0 routes to the first server address and stack 1 to the second; any other
    			// stack value requests no route.
    			if(SipManager.callInfoLst.getCallInfo(strCallID).nStack == 0)
    				HipriService.requestRouteToHost(SmvMain.mContext, AmcCommonManager.ip);
    			else if(SipManager.callInfoLst.getCallInfo(strCallID).nStack == 1)
    				HipriService.requestRouteToHost(SmvMain.mContext, AmcCommonManager.ip2);
    		}
    		sipManager.setLocalIP(SipManager.callInfoLst.getCallInfo(strCallID).nStack, localIp);
    		Utils.writeLog("["+TAG+"] RegisterService.sipManager.setLocalIP", 1);

    		if(AmcCommonManager.m_bKepco) {
    			SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001
            			, SmvMain.mContext.getString(R.string.sip_login_ok_kepco)
            			, R.drawable.pavv_status_regi, 0);
    		}
    		else {
    			mainNotificationCreateOrUpdateOrDelete(10001
    					, SmvMain.mContext.getString(R.string.sip_login_ok)
    					, R.drawable.pavv_status_regi, 0);
    		}
    		
    		// The register try type is stored per stack, so nStack must be a valid index into this
    		// array.
    		AmcCommonManager.m_nRegisterTryType[SipManager.callInfoLst.getCallInfo(strCallID).nStack] = 7;
    		sipManager.SetPAccessNetworkInfo(SipManager.callInfoLst.getCallInfo(strCallID).nStack, "3GPP-UTRAN-TDD");
    		sipManager.Register(SipManager.callInfoLst.getCallInfo(strCallID).nStack, true);
    	}
    	catch (Exception e) {
			Utils.writeLog("["+TAG+"] onReInviteProcess err:"+e.toString(), 3);
			e.printStackTrace();
		}

    	// This end marker is logged even when the steps above threw.
    	Utils.writeLog( "["+TAG+"] ----- onReInviteProcess [E] -----", 0);
    }
    
    public static void initPopupHandler(Handler handler) {
    	// A null handler is ignored, so the handler set before stays in place.
    	if(handler != null) {
    		mInCallScreenHandler = handler;
    	}
    }

	public static native boolean NativeInit();
	/* ---------------------------------------------------------------------------------------------- */
	/* Service Status */
	/* ---------------------------------------------------------------------------------------------- */
	public native int SNAEAndroid_GetLastError();
	public native String SNAEAndroid_getJniVersion();
	public native String SNAEAndroid_getVoiceEngineVersion();

	public native String SNAEAndroid_getNetworkInfo();
	public native int SNAEAndroid_getNetworkStatus();
	public native int SNAEAndroid_getNetworkStatus2();

	public native int[] SNAEAndroid_GetRTCPStatistics();
	/* ---------------------------------------------------------------------------------------------- */
	/* Service Control */
	/* ---------------------------------------------------------------------------------------------- */
	public native int SNAEAndroid_Initialize();
	public native int SNAEAndroid_Terminate();

	public native boolean SNAEAndroid_EnableSRTP(int nMode);
	public native boolean SNAEAndroid_DisableSRTP();

	public native boolean SNAEAndroid_EnableAria(String ablgKey, int keyLen, String withudKey,
			int keyLen2);
	public native boolean SNAEAndroid_DisableAria();
	public native boolean SNAEAndroid_setTos(int i);

	public native int SNAEAndroid_setPacketSaveMode(int nMode, int nCount, int nOption, int cycle);

	public native int SNAEAndroid_SetNetworkTestingTool(int packetSize, int mode, String remoteUri);

	public native int SNAEAndroid_getCodecCnt();
	public native int SNAEAndroid_getCodecFrequence();
	public native String SNAEAndroid_getCodecName(int dx);
	public native int SNAEAndroid_getCodecPayload(int dx);
	public native int SNAEAndroid_setPacketTime(int ptime);

	public native boolean  SNAEAndroid_StartAudio(String strRemoteSDP, String strLocalSDP, int remotePort, int localPort, int nCallID, byte[] crypto, byte[] ullKey);
	public native boolean  SNAEAndroid_StopAudio();
	public native int  SNAEAndroid_startAgent(String strLocalSDP);
	public native int SNAEAndroid_stopAgent();
	public native int SNAEAndroid_isAgentRun();
	public native int SNAEAndroid_setDeviceOpenMode(int nMode);
	public native int SNAEAndroid_getDeviceOpenMode();

	public native int SNAEAndroid_StartRecord(String strPath, int payload, int nNetwork, int port, int format);
	public native int SNAEAndroid_StopRecord();

	public native int	SNAEAndroid_AudioParamInitialize( Object obj, String strFileNane );
	public native int	SNAEAndroid_EqParamInitialize( Object obj, String strFileNane );

	public native boolean	SNAEAndroid_initDiamondVoice(int nMode);
	public native boolean	SNAEAndroid_SetModeEQFilter(int nMode);
	public native boolean	SNAEAndroid_SendDTMF(int nDTMF, boolean bAmrpt, int nDuration);
	public native boolean	SNAEAndroid_SetMute(boolean bOn);

	public native boolean	SNAEAndroid_SetUseCNG(boolean bOn);
	public native boolean	SNAEAndroid_SetUseEQFilter(boolean bOn);
	public native boolean	SNAEAndroid_SetUseFIRRx(boolean bOn);
	public native boolean	SNAEAndroid_SetUseFIRTx(boolean bOn);

	public native boolean	SNAEAndroid_SetUseDiamondVoice(boolean bOn);
	public native boolean	SNAEAndroid_SetUseVB(boolean bOn);

	public native int SNAEAndroid_setVoiceLog(boolean bOn, String strPath);

	public native int SNAEAndroid_setNetworkMos(int nTimer);
	public native int SNAEAndroid_SetWebRTCParams(int nVadMode, int nAgcMode, int nAggressiveness, int nAggressiveness5, int nAggressiveness6);

	public native int SNAEAndroid_setRxGain(int nGain);
	public native int SNAEAndroid_setRxGain2(int nGain, int nDevice);
	public native int SNAEAndroid_setTxGain2(int nGain, int nDevice);

	public native int SNAEAndroid_getRxGain();
	public native int SNAEAndroid_getTxGain();

	public native int SNAEAndroid_setTTS(int nMode);
	public native int SNAEAndroid_setVoiceBoost(boolean isOn);
	public native boolean SNAEAndroid_SetMultiFrameSetting(int frameSize, int frameIncrement, int maxCallCount);

	/**
	 * Picks the number to look up in this order: the trimmed PAI/diversion id if it is non-blank,
	 * then the FID, then the no-number string. Any exception is logged and ends processing without
	 * a popup.
	 */
	final void msgPCIDProcessIfNecessary(RECEIVED_INVITE_INFO tempRecievedMsg)
	{
		try
		{
			Utils.writeLog("[RegisterService] callReInvitePCIDProcess()", 1);
			String strWeNavisNumber = "";
			if (!tempRecievedMsg.strPAIorDiversionID.trim().equals(""))
				strWeNavisNumber = new Utils(SmvMain.mContext).getIDToPhonenumber(tempRecievedMsg.strPAIorDiversionID.trim());
			else if (tempRecievedMsg.strFID != null && tempRecievedMsg.strFID.length() > 0)
				strWeNavisNumber = new Utils(SmvMain.mContext).getIDToPhonenumber(tempRecievedMsg.strFID);
			else
				strWeNavisNumber = SmvMain.mContext.getString(R.string.nonet_string);

			String callerName = tempRecievedMsg.strFromName;
			// An anonymous caller replaces the number with the anonymous label and clears the
			// name, so the lookup uses the label.
			if(tempRecievedMsg.strFromName.equalsIgnoreCase("anonymous")){
				strWeNavisNumber = SmvMain.mContext.getString(R.string.calling_anonymous);
				callerName = "";
			}

			Utils.writeLog("[RegisterService] callerName : "+ callerName, 0);

			// Premium CID is treated as enabled when the key is absent.
			boolean isPremiumCIDEnabled = AmcCommonManager.getUserSp().getBoolean("use_voip", true);
			Utils.writeLog("[RegisterService] isPremiumCIDEnabled : " + isPremiumCIDEnabled, 0);

			String nodeIndex = getCurrentCallNodeIndex(SmvMain.m_nCurrentCall_Stack);

			DirectoryProfileImageInfo profileInfo = new DirectoryProfileImageInfo(AmcCommonManager.getGlobalSp(), nodeIndex);
			String mOperationType = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE).getString("pcc_operation_type", "0");
			// An empty operation type counts as 0. A non-numeric value throws, and the outer catch
			// ends processing.
			SmvMain.m_bPcidType = Integer.parseInt(mOperationType.isEmpty() ? "0" : mOperationType);

			String strRequestPCID = "";

			// A non-empty EXT-PCID header overrides the number derived above.
			if (tempRecievedMsg.strExtPCID != null && !tempRecievedMsg.strExtPCID.isEmpty())
			{
				strRequestPCID = tempRecievedMsg.strExtPCID;
				Utils.writeLog("[RegisterService][PCID4] Replace PCID Request number: " + strWeNavisNumber + " -> EXT-PCID:" + strRequestPCID, 0);
			}
			else
			{
				strRequestPCID = strWeNavisNumber;
				Utils.writeLog("[RegisterService][PCID4] Request PCID Request number: " + strWeNavisNumber, 0);
			}

			String strSelfNumber = AmcCommonManager.getGlobalSp().getString("sip_id", "");
			// No lookup is done for the user's own sip_id.
			if (strSelfNumber != null && ! strSelfNumber.equals(strRequestPCID)) {

				// Type 1, or a profile with neither IP address set, uses the handler path (what 2,
				// arg1 1). Otherwise the directory profile is used, with isReinviteCall false.
				if (SmvMain.m_bPcidType == 1 || (TextUtils.isEmpty(profileInfo.ipAddress) && TextUtils.isEmpty(profileInfo.publicIpAddress))) {
					Utils.writeLog("[RegisterService] DirectoryPrifileImage Info IpAddress is empty", 1);
					// Premium CID using Version 4.x
					if (isPremiumCIDEnabled) {
						Utils.writeLog("[RegisterService] PremiumCID proccess under prov version 4.x", 1);

						Message msg = new Message();
						msg.what = 2;
						msg.obj = strRequestPCID;
						msg.arg1 = 1;
						PccReceiver.profileHandler.sendMessage(msg);
					}
				} else {
					if (isPremiumCIDEnabled) {
						processPremiumCID(profileInfo, strRequestPCID, tempRecievedMsg.strPSecPremiumCID, callerName, nodeIndex, false);

						Utils.writeLog("[RegisterService] PremiumCID proccess using DirectoryProfileImageInfo", 1);
					}
				}
			} else {
				Utils.writeLog("[RegisterService] PremiumCID proccess for Self Number Skip! ", 3);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[RegisterService] msgPCIDProcessIfNecessary() error : " + e.toString(), 3);
		}
	}

	/**
	 * Runs only when pSecPremiumCID contains ';'. Any other header, including null or empty,
	 * resets both markers to "". isReinviteCall is passed through unchanged to the popup message.
	 */
	private void processPremiumCID(DirectoryProfileImageInfo profileInfo, String strRequestPCID, String pSecPremiumCID, String callerName, String nodeIndex, boolean isReinviteCall ) {

		boolean bNeedPcidAction = true;

		Utils.writeLog( "[RegisterService] pSecPremiumCID : " + pSecPremiumCID, 1);
		try {
			if (!TextUtils.isEmpty(pSecPremiumCID) && pSecPremiumCID.contains(";")) {
				PCIDInfoValue getCallerInfoVal = new PCIDInfoValue(pSecPremiumCID);

				Utils.writeLog("[RegisterService] latest incoming number : "+ LATEST_INCOMING_NUMBER +", current incomingNumber : "+ strRequestPCID, 2);
				Utils.writeLog("[RegisterService] latest pcid app id : "+ PREMIUM_CID_APP_ID +", current pcid app id : "+getCallerInfoVal.str_app_id, 2);
				// With an empty app id, a popup carrying only popupId is sent once per new number.
				// Repeats for the same number are ignored.
				if (TextUtils.isEmpty(getCallerInfoVal.str_app_id)) {
					if ( LATEST_INCOMING_NUMBER.equals (strRequestPCID ) ) {
						Utils.writeLog("[RegisterService] processPremiumCID skip! app_id is empty. same incoming number", 2);
					} else {
						Utils.writeLog("[RegisterService] processPremiumCID skip! app_id is empty. incoming number is changed send message", 2);
						PREMIUM_CID_APP_ID = getCallerInfoVal.str_app_id;
						LATEST_INCOMING_NUMBER = strRequestPCID;

						PopupInfo imagePopupInfo = new PopupInfo();
						imagePopupInfo.popupId = strRequestPCID;

						sendMessageToIncallScreen(imagePopupInfo, false, isReinviteCall);
					}
				} else if (!TextUtils.isEmpty(getCallerInfoVal.str_app_id) && PREMIUM_CID_APP_ID.equals(getCallerInfoVal.str_app_id) && LATEST_INCOMING_NUMBER.equals(strRequestPCID) ){
					Utils.writeLog("[RegisterService] processPremiumCID skip! because appId and incoming number is same before request info", 1);
				} else {
					// Both markers are updated before the cache check and before validation. A
					// later invalid header for the same number and app id therefore hits the skip
					// branch above instead of being retried.
					PREMIUM_CID_APP_ID = getCallerInfoVal.str_app_id;
					LATEST_INCOMING_NUMBER = strRequestPCID;

					// Reuse the cached popup info if app id and photo url are unchanged, otherwise drop it
					if (AmcCommonManager.popupInfoList.size() > 0) {
						// A cached popup is reused only when both its app id and photo url still
						// match. Reuse sends needServer false and returns without adding a new
						// entry. On a mismatch, the entry is dropped and rebuilt below.
						if (AmcCommonManager.popupInfoList.containsId(strRequestPCID)) {
							PopupInfo imagePopupInfo = AmcCommonManager.popupInfoList.findById(strRequestPCID);
							if (imagePopupInfo.appId.equals(getCallerInfoVal.str_app_id) && imagePopupInfo.photoUrl.equals(getCallerInfoVal.str_photo_url)) {
								sendMessageToIncallScreen(imagePopupInfo, false, isReinviteCall);

								Utils.writeLog("[RegisterService] use previous popupInfo", 2);
								return;
							} else {
								AmcCommonManager.popupInfoList.removeById(strRequestPCID);

								Utils.writeLog("[RegisterService] remove previous popupInfo caused by app_id or photo_url is changed", 2);
							}
						}
					}

					if (getCallerInfoVal.isVaildPCIDInfo()) {
						if (TextUtils.isEmpty(getCallerInfoVal.str_realname)) {
							// Falls back to the local contact name only when the header carries no
							// real name. An empty contact name leaves str_realname unchanged.
							String contactName = InCallScreen.getContactName(AmcCommonManager.caller, callerName);
							Utils.writeLog("[RegisterService] contactName : " + contactName, 1);
							if (!TextUtils.isEmpty(contactName)) {
								getCallerInfoVal.str_realname = contactName;
							}
						}

						PopupInfo imagePopupInfo = new PopupInfo(getCallerInfoVal);
						imagePopupInfo.popupId = strRequestPCID;

						// Register type 1 takes the private id and pw from the profile. Every
						// other type takes the public pair.
						if(SmvMain.m_nRegisterType == 1){
							imagePopupInfo.title = profileInfo.id;
							imagePopupInfo.content = profileInfo.pw;
						}else{
							imagePopupInfo.title = profileInfo.publicId;
							imagePopupInfo.content = profileInfo.publicPw;
						}

						if (PreferenceUtils.isLocationServiceEnabled(nodeIndex)) {
							imagePopupInfo.imageName = Utils.convertAddress(getCallerInfoVal.str_location_latitude, getCallerInfoVal.str_location_longitude);
							Utils.writeLog("[RegisterService] convert location to address result : " + imagePopupInfo.imageName, 1);
						}

						// PREMIUM_CID_APP_ID was set to this header's app id above, so the lookup
						// keys on the current caller.
						imagePopupInfo.photoBitmap = com.bellevik.util.WeContactsManager.getProfileImage(SmvMain.mContext, PREMIUM_CID_APP_ID, getCallerInfoVal.str_photo_url, imagePopupInfo.imageChangedTime);
						if(imagePopupInfo.photoBitmap != null) {
							Utils.writeLog("[RegisterService] profileImage bitmap is not null", 0);
						}
						else {
							Utils.writeLog("[RegisterService] profileImage bitmap is null", 0);
						}

						//register uri & popup info
						AmcCommonManager.popupInfoList.add(imagePopupInfo);

						// Asks for a server fetch only when no local profile image was found.
						sendMessageToIncallScreen(imagePopupInfo, imagePopupInfo.photoBitmap == null, isReinviteCall);

					} else {
						Utils.writeLog("[RegisterService] VoipPopup skip pSecPremiumCID is invaild info", 2);
					}
				}
			} else {
				Utils.writeLog("[RegisterService] VoipPopup skip pSecPremiumCID is null", 2);
				PREMIUM_CID_APP_ID = "";
				LATEST_INCOMING_NUMBER = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[RegisterService] processPremiunCID error : "+e.toString(), 3);
			// The header is parsed again and the popup rebuilt without the cache lookup. This path
			// also requires a non-empty app id, so an empty one never updates the markers here.
			if (!TextUtils.isEmpty(pSecPremiumCID) && pSecPremiumCID.contains(";")) {
				PCIDInfoValue getCallerInfoVal = new PCIDInfoValue(pSecPremiumCID);
				if (!TextUtils.isEmpty(getCallerInfoVal.str_app_id) && getCallerInfoVal.isVaildPCIDInfo()) {
					PREMIUM_CID_APP_ID = getCallerInfoVal.str_app_id;
					LATEST_INCOMING_NUMBER = strRequestPCID;

					if (TextUtils.isEmpty(getCallerInfoVal.str_realname)) {
						String contactName = InCallScreen.getContactName(AmcCommonManager.caller, callerName);
						Utils.writeLog("[RegisterService] contactName : " + contactName, 1);
						if (!TextUtils.isEmpty(contactName)) {
							getCallerInfoVal.str_realname = contactName;
						}
					}

					PopupInfo imagePopupInfo = new PopupInfo(getCallerInfoVal);
					imagePopupInfo.popupId = strRequestPCID;

					if (SmvMain.m_nRegisterType == 1) {
						imagePopupInfo.title = profileInfo.id;
						imagePopupInfo.content = profileInfo.pw;
					} else {
						imagePopupInfo.title = profileInfo.publicId;
						imagePopupInfo.content = profileInfo.publicPw;
					}

					if (PreferenceUtils.isLocationServiceEnabled(nodeIndex)) {
						imagePopupInfo.imageName = Utils.convertAddress(getCallerInfoVal.str_location_latitude, getCallerInfoVal.str_location_longitude);
						Utils.writeLog("[RegisterService] convert location to address result : " + imagePopupInfo.imageName, 1);
					}

					imagePopupInfo.photoBitmap = com.bellevik.util.WeContactsManager.getProfileImage(SmvMain.mContext, PREMIUM_CID_APP_ID, getCallerInfoVal.str_photo_url, imagePopupInfo.imageChangedTime);
					if(imagePopupInfo.photoBitmap != null) {
						Utils.writeLog("[RegisterService] profileImage bitmap is not null", 0);
					}
					else {
						Utils.writeLog("[RegisterService] profileImage bitmap is null", 0);
					}

					//register uri & popup info
					AmcCommonManager.popupInfoList.add(imagePopupInfo);

					// Same rule as the normal path: a server fetch is requested only when the
					// bitmap is missing.
					if (imagePopupInfo.photoBitmap != null) {
						bNeedPcidAction = false;
					}
					sendMessageToIncallScreen(imagePopupInfo, bNeedPcidAction, isReinviteCall);

				} else {
					Utils.writeLog("[RegisterService] VoipPopup skip pSecPremiumCID is invaild info", 2);
				}
			} else {
				Utils.writeLog("[RegisterService] VoipPopup skip pSecPremiumCID is null", 2);
			}
		}
	}

	/**
	 * The completion message carries popupId, and arg1 is 1 for a re-INVITE and 0 otherwise. Image
	 * loading runs on a new thread per call so the caller is not blocked.
	 */
	private void sendMessageToIncallScreen(PopupInfo imagePopupInfo, boolean needServer, boolean isReinviteCall) {
		try {
			Message complete = new Message();
			complete.what = 215;
			complete.obj = imagePopupInfo.popupId;
			complete.arg1 = isReinviteCall ? 1 : 0;

			Thread pcidLoadThread = new Thread(new PcidImageLoadRunnable(this, needServer, imagePopupInfo, isReinviteCall, complete));
			pcidLoadThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[RegisterService] sendMessageToIncallScreen() error : "+e.toString(), 3);
		}
	}
}
