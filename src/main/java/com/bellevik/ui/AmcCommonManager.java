package com.bellevik.ui;

import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import com.bellevik.phone.CallSession;
import com.bellevik.phone.Connection2;
import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.Utils;
import com.zalvevel.ui.PopupInfoList;
import com.sample.https.LoginProfile;
import com.sample.https.MobileProfile;
import com.sample.https.ResGetDNDInfo;
import com.sample.https.MvsClient;
import com.sample.https.MvsMessage;
import com.sample.https.MVS_Appearance_Info;
import com.sample.https.ParserState;
import com.sample.https.ProfileClient;
import com.sample.https.ResSetDNDInfo;
import com.sample.https.Codec_Info;
import com.sample.https.ResCancelClickToDial;
import com.sample.https.ResGetMWIInfo;
import com.sample.https.ResClickToDial;
import com.sec.weagent.wes.WESControl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import android.os.Build;
import com.bellevik.util.WifiUtils;
import com.bellevik.phone.CallState;
import com.bellevik.sip.SipManager;
import com.bellevik.util.PreferenceUtils;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.res.Resources;
import android.graphics.Color;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;
import java.util.Calendar;
import java.util.Random;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import com.bellevik.util.Logger;
import com.bellevik.util.ServerInfoUtils;
import com.bellevik.util.TlsDownload;
import com.bellevik.util.Version;
import com.bellevik.ultari.util.TextUtil;
import com.zalvevel.ui.PccReceiver;
import com.sample.https.CryptoUtil;
import com.dordaria.service.BroadMessageInfo;
import com.dordaria.service.DirectoryLDAPInfo;
import com.dordaria.service.DirectoryProfileImageInfo;
import com.dordaria.service.ServiceInfo;
import com.dordaria.service.WallboardInfo;
import com.dordaria.service.WallboardInfoAttached;
import com.dordaria.service.LogoServerInfo;
import java.io.File;
import android.telephony.PhoneStateListener;
import com.bellevik.util.WeContactsManager;
import java.lang.reflect.Method;
import java.util.List;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.text.format.Formatter;
import java.lang.reflect.InvocationTargetException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import android.os.Environment;
import com.bellevik.sip.AudioCodecInfo;
import com.bellevik.util.DigitMap;
import com.bellevik.sip.SIP_INIT_RET_STATE;
import com.bellevik.util.LogoDownload;
import com.sample.https.ProvisioningService;
import com.dordaria.service.SSIDList;
import java.util.Arrays;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Toast;

/**
 * Process-wide state kept in plain static fields, shared by every caller for the life of the
 * process. Nothing in this file takes a lock around these fields, so threads that write them must
 * coordinate themselves.
 */
public class AmcCommonManager implements UIConstants {
	public static  String m_strVersionDate = "_SD29_01";
	public static boolean m_bProvVersion = true;
	public static boolean m_bCheckPlaystore = false;
	public static boolean m_bUserProvMidnightAlarm = false;
	public static boolean m_bForce3rdPartyPCID = true;
	public static boolean m_useRecordFeature = true;
	public static boolean m_useBtHeadsetFeature = true;
	public static boolean m_showCIDNumber = true;
	public static boolean m_useDozeExit = true;
	public static boolean m_DisplayConf = false;
	public static boolean m_HideContact         = false;
	public static boolean m_bUltari = true;
	public static boolean m_useAutoCallEnd = true;
	public static boolean m_HideLogo = false;
	public static boolean m_bSeoulCityhall = false;
	public static boolean m_bKepco = false;
	/**
	 * Computed once, when the class initializes, from the value m_bProvVersion has at that moment.
	 * Assigning m_bProvVersion later does not update this flag. It works only because
	 * m_bProvVersion is declared above it: with true it gives false, but if the declarations were
	 * reordered it would read the default false and give true.
	 */
	public static boolean m_bTrialVersion = !m_bProvVersion;

	public static boolean m_bKTVersion_ProvPWUserEditMode = false;
	public static boolean m_ProvPWUserEditMode = true;
	public static boolean m_bPOSCOVersion = false;
	public static boolean m_bBetaVersion = false;
	public static boolean m_bPCCVersion = true;

	public static boolean m_bBluetoothAudio = false;
	public static String[] arrPort;
	public static int nTLSMode2=0;
	public static boolean bTimeout=false;
	public static int nMultiDeviceIndex = 0;
	public static int nTLSMode=0;
	public static boolean  bTryRegister=false;
	public static String media_port,callId;
	static String[] mPresenceMenusEng;
	static String[] mPresenceMenusKor;
	static String[] mPresenceRGBs;
	static String[] mPhonebookTypesEng;
	static String[] mPhonebookTypesKor;
	static String[] mPhonebookTypeDisp;
	static String[] mPhonebookTypeAttr;

	static String mLogfileUrl;
	static String mLogfileAddressIp;
	static String mLogfilePort;
	static String mLogfileId;
	static String mLogfilePw;
	static String mLogfileProtocol;

	static String mLogfilePubUrl;
	static String mLogfilePubAddressIp;
	static String mLogfilePubPort;
	static String mLogfilePubId;
	static String mLogfilePubPw;
	static String mLogfilePubProtocol;


	static String mProvisionPrivateUpdateServerURL;
	static String mProvisionPublicUpdateServerURL;

	static String mProvisionPubAddressIp;
	static String mProvisionPubPortHttp;
	static String mProvisionPubPortHttps;

	static String mPrivateSSIDList;
	static String mPublicSSIDList;
	static String mBSSIDListEdgeAP;

	static String m_strRegistar_Node1_Server_1_push_enable_private;

	static String m_StrRegistarServer_1_push_enable_private;

	static String m_StrRegistarServer_1_FmcExpireTime;
	static String m_strRegistar_Node1_Server_1_FmcExpireTime;
	static String m_strRegistar_Pub_Server_1_FmcExpireTime;


	static String m_strAutoPrefix1;
	static String m_strAutoPrefix2;
	static String m_strAutoPrefixRules1;
	static String m_strAutoPrefixRules2;
	static String m_strAutoPrefixEnable1;
	static String m_strAutoPrefixEnable2;


	static MvsClient mvsClient;
	public static ProfileClient mvsProvClient;

	static String m_strLoginPathUrl;
	static String m_strLoginPathIp;
	static String m_strLoginPathPubUrl;   // Public
	static String m_strLoginPathPubIp;    // Public
	static String m_strVersionPathIp;

	static String m_strLogoFile_AddrIP;
	static String m_strLogoFile_AddrPort;
	static String m_strLogoFile_AddrId;
	static String m_strLogoFile_AddrPw;
	static String m_strLogoFile_AddrProtocol;

	static String m_strLogoFile_AddrURL;
	static String m_strLogoFile_AddrURLSplash;
	static String m_strLogoFile_AddrURLBackgroud;

	static String m_strLogoFilePub_AddrIP;
	static String m_strLogoFilePub_AddrPort;
	static String m_strLogoFilePub_AddrId;
	static String m_strLogoFilePub_AddrPw;
	static String m_strLogoFilePub_AddrProtocol;

	static String m_strLogoFilePub_AddrURL;
	static String m_strLogoFilePub_AddrURLSplash;
	static String m_strLogoFilePub_AddrURLBackgroud;


	static String m_strAuthId,m_strID,m_strName,m_strPassword,m_strCharset;
	static String m_strSSID;
	public static String previousSSID;
	public static String mCurrentSSID;

	static String m_strRegistarServer_1_addr,m_strRegistarServer_1_port,m_strRegistarServer_1_domain,m_strRegistarServer_1_tls_mode;
	static String m_strRegistarServer_1_recvport,m_strRegistarServer_1_protocol;

	static String m_strRegistar_Node1_Server_1_addr,m_strRegistar_Node1_Server_1_port,m_strRegistar_Node1_Server_1_domain;
	static String m_strRegistar_Node1_Server_1_tls_mode,m_strRegistar_Node1_Server_1_recvport, m_strRegistar_Node1_Server_1_protocol;

	static String m_strRegistar_Pub_Server_1_addr,m_strRegistar_Pub_Server_1_port,m_strRegistar_Pub_Server_1_domain,m_strRegistar_Pub_Server_1_tls_mode;
	static String m_strRegistar_Pub_Server_1_recvport,m_strRegistar_Pub_Server_1_protocol,m_strRegistar_Pub_Server_1_policyEnableLTE,m_strRegistar_Pub_Server_1_policyEnableWifi;
	static String m_strRegistar_Pub_Server_1_push_enable_lte,m_strRegistar_Pub_Server_1_push_enable_wifihotspot;

	static String m_strSurvivable_Proxy_Server_addr,m_strSurvivable_Proxy_Server_port,m_strSurvivable_Proxy_Server_domain;
	static String m_strSurvivable_Proxy_Server_protocol;

	static String m_strVoice_TOS,m_strVoice_TOS_Sip,m_strVoice_NoiseSuppressionTx,m_strVoice_NoiseSuppressionRx;
	static String m_strVoice_EchoSuppression,m_strVoice_AECM,m_strVoice_EnableSwingFreeTx,m_strVoice_EnableSwingFreeRx;
	static String m_strVoice_EnableCng,m_strData_sec_media1_enable,m_strData_sec_media2_enable;
	static String m_strData_dtmf,m_strData_dtmf_payload,m_strData_media,m_strData_sec_media1_type,m_strData_sec_media2_type;
	static String m_strMediaStart,m_strMediaEnd,m_strMVS_enable,m_strMVS_public_cidno,m_strMVS_disa_no;
	static String m_strRoamingTrigger,m_strRoamingDelta,m_strRoamingScan,m_strScanChannels;
	static String m_strfc_callback_set,m_strfc_callback_cancel,m_strfc_singlestep_transfer;
	static String m_strfc_singlestep_transfer_enable,m_strfc_vm_transfer,m_strfc_dispatch_conference,m_strfc_move_to_mtd,m_strfc_vms,m_strfc_vms_enable,m_strfc_vms_no,m_strException;
	static String m_strExceptionEnabled,m_strChooseButtonKorVoIP,m_strChooseButtonKorCell,m_strChooseButtonEngVoIP,m_strChooseButtonEngCell;


	static String m_strSinglestep_transfer_public_cidno, m_strMVS_Server_addr_type;
	static String m_strMVS_Server_addr_Ip, m_strMVS_Server_addr_port, m_strMVS_Server_pub_addr_type;
	static String m_strMVS_Server_pub_addr_Ip, m_strMVS_Server_pub_addr_port, m_strPbx_type;
	static String m_strMultiframe_enable, m_strExtensionReplacedNumber, m_strExtensionReplacedMode;
	static String m_strLogin_fc_conference_adhoc, m_strLogin_fc_conference_coa;

	static ArrayList<Codec_Info> m_strCodec_List;

	public static String m_strUpdateServerInfo;
	public static String m_strUpdatePackageFullPath;
	public static String m_strWETalkUpdateServerURLInfo;
	public static String m_strWETalkUpdatePackageURLFullPath;

	static String m_strTlsInfoVersion;

	static String m_strTlsCertInfo_Curve_Name;
	static String m_strTlsCertInfo_Type;

	static String m_strTlsDownloadInfo_Type;
	static String m_strTlsDownloadInfo_Mode;
	static String m_strTlsDownloadInfo_Format;
	static String m_strTlsDownloadInfo_Port;
	static String m_strTlsDownloadInfo_Device_Ca_Dir;
	static String m_strTlsDownloadInfo_Ca_Dir;

	static ArrayList<MVS_Appearance_Info> m_Appearance_info;
	static String m_strAppearance_type;


	public static int delta,period,trigger;
	public static String logPath;
	public static String nFMCExpireTime,nFMCExpireTime2;
	public static ArrayList<DispatchCallInfo>      dispatchCallInfo;
	public static PowerManager.WakeLock wl;
	public static PowerManager.WakeLock mProximityWakeLock;
	public static HashMap<String, String> CalllogDelMap= new HashMap<String, String>();
	public static HashMap<String, Long> PcidTimeMap = new HashMap<String, Long>();
	public static PowerManager.WakeLock alarmWakeLock;
	public static PowerManager.WakeLock mSleepWakeLock;
	public static String caller,domain,ip,id,pwd;
	public static String caller_with_prefix;
	public static String authId;

	public static String domain2,ip2,nMyPort,nMyPort2,nPort,nPort2;
	public static int rtnErrorCode;

	public static CallSession ccCall, ccCall_second;
	public static Connection2 ccConn, ccConn_second;

	public static int current_screen=0;
	public static int nTransPortType,nTransPortType2, nTlsVersion, nTlsFormat;
	public static Vector<String> vHipriRoute=new Vector<String>();
	public static int m_nRegisterTryType[] = {0, 0};
	public static boolean m_b486 = false;
	public static boolean m_b480 = false;
	static boolean m_bRetry;
	public static WifiManager.WifiLock wifiLock;


	private static TelephonyManager tm=null;
	private static PowerManager pm;
	public static WifiManager wmGlobal;
	public static Handler prefHandler=null;
	static String m_strAppVer=null;
	static String m_strProfileVer=null;
	public static String app_version="0.0.0.0";
	public static String profile_version="0"; 
	public static String provisioningPWD = "", myNumber = "";
	public static boolean 	bCallEnd_setMode_Normal = false;
	public static PopupInfoList popupInfoList    = new PopupInfoList();   // 팝업 데이터 
	public static PopupInfoList pcidInfoList     = new PopupInfoList();    // PCID 데이터

	static boolean m_bEndReturn = false; 
	public static BluetoothControl mBluetoothControl=null;
	public static boolean bAutoAnswer=false,bCallinfoAutoAnswer=false,bCallinfoAutoAnswerPurpose=false;
	public static boolean bShowUsageWarning=false;
	public static boolean m_b3GHandoverAutoAnswerProcess=false;
	public static boolean bUserBtClick=false,bBtButtonCheck=false;
	public static boolean bRemoteDialRequest=false;
	public static boolean registerAfterProvision = true;
	private static SharedPreferences spUser;
	private static CustomSecureSharedPreference spSecureGlobal;

	public static String strDeviceLocalIP;
	/**
	 * These two arrays have exactly two slots, indices 0 and 1, and both start as false.
	 * m_nRegisterTryType above has the same length.
	 */
	public static boolean[] hasReceivedUnregisterResponse = new boolean[2];
	public static boolean[] hasReceivedRegisterResponse = new boolean[2];
	static MobileProfile mMobileProfileValue = null;
	static LoginProfile mLoginProfileValue = null;
	static ParserState mVersionProfileValue = null;
	static MvsMessage mvsMsg = null;
	static ResClickToDial mResClickToDial = null;
	static ResCancelClickToDial mResCancelClickToDial = null;
	static ResGetMWIInfo mResGetMWIInfo = null;
	static ResGetDNDInfo mResGetDNDInfo = null;
	static ResSetDNDInfo mResSetDNDInfo = null;

	public static int isWifiNetworkState=0;
	public static boolean m_bWifiNetworkStateAlarm=false;
	public static int prevLTENetworkState = 0;
	public static boolean m_bLTENetworkStateAlarm = false;
	public static boolean m_bReject=false;
	private static Vibrator vibrator;
	/**
	 * Read as the comment describes: 0 ms off, then 7 ms on.
	 */
	static final long[] vibratePattern = { 0, 7 }; // OFF/ON/OFF/ON...
	public static int  docked=-1, headset=-1;
	public static boolean m_bReuseSocketClosed=false;
	public static AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioFocusListener();
	public static String activeCallID;
	public static int nMVS_ClickToDdial_Count=0;
	public static int nMVS_getDNDInfo_Count=0;
	public static int nMVS_setDNDInfo_Count=0;
	public static int nMVS_getMWIInfo_Count=0;
	public static boolean m_bSetContext = false;
	public static int mNoRTPErr = 0;
	public static NotificationChannel mNotiChannel = null;
	public static long REGISTER_OK_TIME_IN_MILLIS = -1;
	public static boolean mNeedToBTHeadsetCheck = false;
	public static AmcReceiver mAmcReceiver = null;
	public static WESControl mWESControl = null;
	static ConnectivityManager.NetworkCallback mCurrentNetworkCallback = null;
	public static boolean isWesServiceUnboundedOnUnRegister = false;
	/**
	 * The device-info constants are fragments of key="value" text. This prefix leaves the dev-id
	 * quote open, so the device id and a closing quote must be appended after it.
	 */
	private static final String PSEC_DEVICE_INFO_PREFIX 					= "os-type=\"android\";dev-id=\"";
	/**
	 * This also leaves its quote open. One of the two service codes below, then a closing quote,
	 * has to follow.
	 */
	private static final String PSEC_DEVICE_INFO_SVCTYPE 				= "svc-Info=\"";
	private static final String PSEC_DEVICE_INFO_SVCTYPE_BROADMESSAGE 	= "BM";
	private static final String PSEC_DEVICE_INFO_SVCTYPE_NOTICEBOARD 	= "NB";

	
	/**
	 * Both handlers are constructed when this class first loads.
	 */
	static Handler m_Receivehandler = new ProvisionMessageHandler();
	static Handler m_MvsReceivehandler = new MvsReceiveHandler();
	static final int MSG_EXPORT_PROFILE = 100;
	static final int mDelay = 700;
	static Object initSync=new Object();

	public static final String TAG = "SMV";
	public static String strCharset;

	/**
	 * Ends in "files/", so filename can be appended directly without adding a separator.
	 */
	private static final String path = SmvMain.PACKAGE_DATA_PATH + "files/";
	private static final String filename = "date.txt";

	public static 	String strMobileNumber;

	public static String callLogNumber;
	public static String strMacAddress;

	/**
	 * Looks up the service on first use and caches it. Returns null when the lookup throws, for
	 * example while SmvMain.mContext is still null, so callers must check the result. The cached
	 * instance stays bound to whichever context was set at the first successful call. This method
	 * is unsynchronized, so concurrent first calls may each look up the service, and the last
	 * assignment wins.
	 */
	public static Vibrator getVibrator() {
        Vibrator resource = null;
        try {
			if (AmcCommonManager.vibrator == null) {
                AmcCommonManager.vibrator = (Vibrator) SmvMain.mContext.getSystemService(Context.VIBRATOR_SERVICE);
                Utils.writeLog("[AmcCommonManager] getVibrator() vibrator is null. initialize new one", 2);
            }
            resource = AmcCommonManager.vibrator;
        } catch(Exception e) {
            e.printStackTrace();
            Utils.writeLog("[AmcCommonManager] getVibrator() error : " + e.toString(), 3);
        }
        return resource;
    }

	/**
	 * Same lazy lookup and caching as getVibrator(). It returns null when the lookup fails, so
	 * callers that acquire wake locks must check for null first.
	 */
	public static PowerManager getPm() {
        PowerManager resource = null;
        try {
			if (AmcCommonManager.pm == null) {
                AmcCommonManager.pm = (PowerManager) SmvMain.mContext.getSystemService(Context.POWER_SERVICE);
                Utils.writeLog("[AmcCommonManager] getPm() pm is null. initialize new one", 2);
            }
            resource = AmcCommonManager.pm;
        } catch(Exception e) {
            e.printStackTrace();
            Utils.writeLog("[AmcCommonManager] getPm() error : " + e.toString(), 3);
        }
        return resource;
    }

	/**
	 * Same lazy lookup and caching as getVibrator(). It returns null when the lookup fails.
	 */
	public static TelephonyManager getTm() {
        TelephonyManager resource = null;
        try {
			if (AmcCommonManager.tm == null) {
                AmcCommonManager.tm = (TelephonyManager) SmvMain.mContext.getSystemService(Context.TELEPHONY_SERVICE);
                Utils.writeLog("[AmcCommonManager] getTm() tm is null. initialize new one", 2);
            }
            resource = AmcCommonManager.tm;
        } catch(Exception e) {
            e.printStackTrace();
            Utils.writeLog("[AmcCommonManager] getTm() error : " + e.toString(), 3);
        }
        return resource;
    }
	
	/**
	 * Resets three RegisterService flags. The values are identical to those set by
	 * InitUserPrefUpdateHandler(), and the two methods differ only in their log text.
	 */
	public static void InitUpdateHandler() {
        try {
			RegisterService.m_is183 = false;

			RegisterService.m_isStopSNAE=true;
			RegisterService.m_isDuplicatedAudioInfo=false;

        } catch(Exception e) {
            e.printStackTrace();
            Utils.writeLog("[AmcCommonManager] InitUpdateHandler error : " + e.toString(), 3);
        }
	}

	/**
	 * Sets the same three RegisterService flags, to the same values, as InitUpdateHandler().
	 */
	public static void InitUserPrefUpdateHandler() {
        try {
			RegisterService.m_is183 = false;

			RegisterService.m_isStopSNAE=true;
			RegisterService.m_isDuplicatedAudioInfo=false;

        } catch(Exception e) {
            e.printStackTrace();
            Utils.writeLog("[AmcCommonManager] InitUserPrefUpdateHandler error : " + e.toString(), 3);
        }
	}

	/**
	 * A null handler is logged but still stored, which replaces any handler that was registered
	 * earlier.
	 */
	public static void InitUserPrefHandler(Handler _h) {
        try{
			AmcCommonManager.prefHandler=_h;
            if (AmcCommonManager.prefHandler == null) {
            	Utils.writeLog("[AmcCommonManager] prefHandler isn't initialize",3);	
            }
		}catch(Exception e){
			e.printStackTrace();
            Utils.writeLog("[AmcCommonManager] InitUserPrefHandler error : " + e.toString(), 3);
		}
	}

	/**
	 * Runs only once per process. m_bSetContext is set even when the try block throws, so a failed
	 * first call is never retried and later calls just log that they skipped.
	 */
	public static void setContext(Context context) {
        Utils.writeLog("[AmcCommonManager] -------- setContext [S] -------- ",0);
		if(!m_bSetContext) {
			try {
				// An existing SmvMain.mContext is kept. The passed context is used only when none
				// has been set.
				if(SmvMain.mContext == null)
					SmvMain.mContext = context;
				if(SmvMain.rs == null)
					Utils.writeLog("[AmcCommonManager] ---- SmvMain.rs NULL ----",3);
				// The provisioning client is created only once, and its replies go to
				// m_Receivehandler.
				if (mvsProvClient == null){
					Utils.writeLog("[AmcCommonManager] ---- mvsProvClient InitHandler ----",3);
					mvsProvClient = new ProfileClient(m_Receivehandler);
				}
			} catch (Exception e) {
				Utils.writeLog("[AmcCommonManager] Error at setContext() : " + e, 3);
				e.printStackTrace();  
			}
			m_bSetContext = true;
		} else {
			Utils.writeLog("Skip setContext method", 2);
		}
        Utils.writeLog("[AmcCommonManager] -------- setContext [E] -------- ",0);
	}

	/**
	 * Sends a pause command as a broadcast. Only players that listen for this action respond. No
	 * audio focus is requested here, and any exception is logged rather than thrown.
	 */
	public static void stopMediaPlay() {
        try {
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "pause");
            intent.putExtra("from", "com.bellevik.ui");
            SmvMain.mContext.sendBroadcast(intent);
        } catch(Exception e) {
            e.printStackTrace();
            Utils.writeLog("[AmcCommonManager] stopMediaPlay error : " + e.toString(), 3);
        }
	}

	public static void wifiCheat(WifiManager wm) {
		int wifiState = wm.getWifiState();
		// Any state other than WIFI_STATE_ENABLED counts here, including enabling, disabling and
		// unknown. In every one of those cases Wi-Fi ends up switched off below, whatever it was
		// heading toward before this call.
		if(wifiState != WifiManager.WIFI_STATE_ENABLED) {
			// Briefly switch Wi-Fi on so its MAC address can be read, then switch it off again.
			Utils.writeLog("[AmcCommonManager] Use wifiCheat for M OS or higher.", 1);
			Utils.writeLog("[AmcCommonManager][WIFI] Temporary Enable WIFI to get WIFI MAC. wifiState: " + wifiState, 1);
			wm.setWifiEnabled(true);
			// Waits a fixed 100 ms and does not poll the Wi-Fi state, so the radio may not have
			// finished enabling yet. The calling thread is blocked for that time.
			SystemClock.sleep(100);
			Utils.writeLog("[AmcCommonManager][WIFI] Restore WIFI setting enabled true => false.", 1);
			wm.setWifiEnabled(false);
		}
	}


	/**
	 * Safe to call repeatedly: each handle is created only while still null. Any exception is
	 * logged and swallowed, so a failure partway leaves the later handles unset.
	 */
	public static void initInstance(Context ctx) {
		Utils.writeLog("[AmcCommonManager] ---- initInstance ----", 0);
		try {
			setContext(ctx);
			if (wmGlobal == null) {
				wmGlobal = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			}
			// Runs only on API level 23 and above.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android version >= m(marshmallow)
				wifiCheat(wmGlobal);
			}
			if (spSecureGlobal == null) {
				Utils.writeLog("[AmcCommonManager] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
				// Opened with SmvMain.mContext rather than ctx, so SmvMain.mContext must already
				// be set.
				spSecureGlobal = CustomSecureSharedPreference.getPreference(SmvMain.mContext,
						SmvMain.managerPrefFileName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			}

			if (spUser == null) {
				Utils.writeLog("[AmcCommonManager] SmvMain.userPrefFileName : " + SmvMain.userPrefFileName, 1);
				// MODE_MULTI_PROCESS makes the file reload when another process has changed it.
				spUser = ctx.getSharedPreferences(SmvMain.userPrefFileName,
						Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			}

			if (tm == null) {
				tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			}
			if (pm == null) {
				pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
			}

			// Needs pm from the step above; the user preferences and telephony handles must
			// likewise exist before the phone-number step below.
			if (mProximityWakeLock == null) {
				mProximityWakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
						"SamsungMobileVoIP_Proximity_WakeLock");
				AmcCommonManager.setProximityWakeLock(1, mProximityWakeLock, mProximityWakeLock.isHeld());
			}

			// An empty stored number is derived from the SIM line number, falling back to the
			// uppercased MAC address ID. Either way it is filtered before being stored.
			String strPrefNumber = getUserSp().getString("my_phonenumber", "");
			Utils utils = new Utils(SmvMain.mContext);
			if (strPrefNumber.equalsIgnoreCase("")) {
				String strPhoneNumber = getPhoneNumber(getTm().getLine1Number(), SmvMain.nGalaxyType);
				if (strPhoneNumber == null || strPhoneNumber.equals("")) {
					String strMacAddressNumber = WifiUtils.getMacAddressID(ctx);
					strMacAddressNumber = strMacAddressNumber.toUpperCase();
					Utils.writeLog("[AmcCommonManager] strMacAddressNumber : " + strMacAddressNumber, 1);
					strMacAddressNumber = utils.filterNumberOrMacAddress(strMacAddressNumber);
					Utils.writeLog("[AmcCommonManager] strMacAddressNumber(filter) : " + strMacAddressNumber, 1);
					getUserSp().edit().putString("my_phonenumber", strMacAddressNumber).commit();
				} else {
					Utils.writeLog("[AmcCommonManager] strPhoneNumber : " + strPhoneNumber, 1);
					strPhoneNumber = utils.filterNumberOrMacAddress(strPhoneNumber);
					Utils.writeLog("[AmcCommonManager] strPhoneNumber(filter) : " + strPhoneNumber, 1);
					getUserSp().edit().putString("my_phonenumber", strPhoneNumber).commit();
				}
			} else {
				String strOldPrefNumber = strPrefNumber;
				// A number already stored is filtered again, and rewritten only when filtering
				// changed it, so most calls do no write.
				strPrefNumber = utils.filterNumberOrMacAddress(strPrefNumber);
				if (!strPrefNumber.equals(strOldPrefNumber)) {
					Utils.writeLog("[AmcCommonManager] strPrefNumber(filter) : " + strPrefNumber, 1);
					getUserSp().edit().putString("my_phonenumber", strPrefNumber).commit();
				}
			}

			if (wl == null) {
				// FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired.
				// ON_AFTER_RELEASE keeps it on briefly after release.
				wl = getPm().newWakeLock(
						PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
						"SamsungMobileVoIP_Main_WakeLock");
			}

		} catch (Exception e) {
			Utils.writeLog("[AmcCommonManager] Exception at initInstance : " + e, 3);
			e.printStackTrace();
		}
	}

	/**
	 * Repeats the phone-number step of initInstance on its own. It relies on the preferences and
	 * telephony handles that initInstance sets up.
	 */
	public static void getProvID(Context ctx) {
		Utils.writeLog("[AmcCommonManager] getProvID [S]", 0);
		try {

			String strPrefNumber  = getUserSp().getString("my_phonenumber", "");
			Utils utils = new Utils(SmvMain.mContext);
			if(strPrefNumber.equalsIgnoreCase("")) {
				String strPhoneNumber = getPhoneNumber(getTm().getLine1Number(), SmvMain.nGalaxyType);
				if(strPhoneNumber == null || strPhoneNumber.equals("")) {
					String strMacAddressNumber = WifiUtils.getMacAddressID(ctx);
					strMacAddressNumber = strMacAddressNumber.toUpperCase();
					Utils.writeLog("[AmcCommonManager] strMacAddressNumber : "+strMacAddressNumber,1);
					strMacAddressNumber = utils.filterNumberOrMacAddress(strMacAddressNumber);
					Utils.writeLog("[AmcCommonManager] strMacAddressNumber(filter) : "+strMacAddressNumber,1);
					getUserSp().edit().putString("my_phonenumber", strMacAddressNumber).commit();
				} else {
					Utils.writeLog("[AmcCommonManager] strPhoneNumber : "+strPhoneNumber,1);
					strPhoneNumber = utils.filterNumberOrMacAddress(strPhoneNumber);
					Utils.writeLog("[AmcCommonManager] strPhoneNumber(filter) : "+strPhoneNumber,1);
					getUserSp().edit().putString("my_phonenumber", strPhoneNumber).commit();
				}
			} else {
				String strOldPrefNumber = strPrefNumber;
				strPrefNumber = utils.filterNumberOrMacAddress(strPrefNumber);
				if(!strPrefNumber.equals(strOldPrefNumber)) {
					Utils.writeLog("[AmcCommonManager] strPrefNumber(filter) : "+strPrefNumber,1);
					getUserSp().edit().putString("my_phonenumber", strPrefNumber).commit();
				}
			}

		} catch (Exception e) {
			Utils.writeLog("[AmcCommonManager] getProvID error : " + e, 3);
			e.printStackTrace();
		}
		Utils.writeLog("[AmcCommonManager] getProvID [E]", 0);
	}

	/**
	 * nTarget 0 acquires and 1 releases; any other value does nothing. The held checks keep the
	 * reference count at one. Releasing a lock that is not held throws.
	 */
	public static void setScreenWakeLock(int nTarget) {
		Utils.writeLog("[AmcCommonManager] --------<<<< setScreenWakeLock >>>>--------[S]", 0);
		try {
			if (wl == null) {
				wl = AmcCommonManager.getPm().newWakeLock(
						PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
						"SamsungMobileVoIP_Main_WakeLock");
			}
			switch (nTarget) {
			case 0: // acquire
				if (!wl.isHeld()) {
					Utils.writeLog("[AmcCommonManager] setScreenWakeLock type : ACQUIRE", 1);
					wl.acquire();
				} else {
					Utils.writeLog("[AmcCommonManager] setScreenWakeLock type : ACQUIRE (Skip : isHeld state)", 2);
				}
				break;
			case 1: // release
				if (wl.isHeld()) {
					Utils.writeLog("[AmcCommonManager] setScreenWakeLock type : RELEASE", 1);
					wl.release();
				} else {
					Utils.writeLog("[AmcCommonManager] setScreenWakeLock type : RELEASE (Skip : is not Held state)", 2);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] setScreenWakeLock error : " + e.toString(), 3);
		}
		Utils.writeLog("[AmcCommonManager] --------<<<< setScreenWakeLock >>>>--------[E]", 0);
	}

	/** Turns the screen on for an incoming call popup; released with setScreenWakeLock(1). */
	public static void popupWakeUp() {
		setScreenWakeLock(0);
	}
	/**
	 * Same 0/1 convention as setScreenWakeLock. A partial lock keeps the CPU running while the
	 * screen may turn off.
	 */
	public static void setAlarmWakeLock(Context ctx, int nTarget) {
		Utils.writeLog("[AmcCommonManager] --------<<<< setAlarmWakeLock >>>>--------[S]", 0);
		try {
			if (alarmWakeLock == null) {
				alarmWakeLock = AmcCommonManager.getPm().newWakeLock(
						PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK,
						"SamsungMobileVoIP_Alarm_WakeLock");
			}
			switch (nTarget) {
			case 0: // acquire
				Utils.writeLog("[AmcCommonManager] setAlarmWakeLock type : ACQUIRE", 1);
				alarmWakeLock.acquire();
				break;
			case 1: // release
				if (alarmWakeLock != null) {
					if (alarmWakeLock.isHeld()) {
						Utils.writeLog("[AmcCommonManager] setAlarmWakeLock type : RELEASE", 1);
						alarmWakeLock.release();
						// Dropped after release, so the next acquire creates a new lock object.
						alarmWakeLock = null;
					} else {
						Utils.writeLog("[AmcCommonManager] setAlarmWakeLock type : Not ACQUIRED", 1);
					}
				} else {
					Utils.writeLog("[AmcCommonManager] setAlarmWakeLock type : Not ACQUIRED", 1);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] setAlarmWakeLock error : " + e.toString(), 3);
		}
		Utils.writeLog("[AmcCommonManager] --------<<<< setAlarmWakeLock >>>>--------[E]", 0);
	}

	/**
	 * Unlike the alarm lock, this lock is kept after release and reused by the next acquire.
	 */
	public static void setSleepWakeLock(Context ctx, int nTarget) {
		Utils.writeLog("[AmcCommonManager] --------<<<< setSleepWakeLock >>>>--------[S]", 0);
		try {
			if (mSleepWakeLock == null) {
				mSleepWakeLock = AmcCommonManager.getPm().newWakeLock(
						PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK,
						"SamsungMobileVoIP_Sleep_WakeLock");
				Utils.writeLog("[AmcCommonManager] mSleepWakeLock is created", 0);
			}

			Utils.writeLog("[AmcCommonManager] setSleepWakeLock action(0=ACQUIRE,1=RELEASE) is : " + nTarget, 0);
			switch (nTarget) {
				case 0: // acquire
					if (mSleepWakeLock != null) {
						if (mSleepWakeLock.isHeld()) {
							Utils.writeLog("[AmcCommonManager] sleepWakeLock is already acquired", 1);
						} else {
							Utils.writeLog("[AmcCommonManager] sleepWakeLock type : ACQUIRE", 1);
							mSleepWakeLock.acquire();
						}
					} else {
						Utils.writeLog("[AmcCommonManager] sleepWakeLock ACQUIRE FAILED : mSleepWakeLock is null", 1);
					}
					break;
				case 1: // release
					// The isHeld check avoids the exception that releasing an unheld lock would
					// throw.
					if (mSleepWakeLock != null && mSleepWakeLock.isHeld()) {
						Utils.writeLog("[AmcCommonManager] sleepWakeLock type : RELEASE", 1);
						mSleepWakeLock.release();
					} else {
						Utils.writeLog("[AmcCommonManager] sleepWakeLock type : Not ACQUIRED", 1);
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] sleepWakeLock Exception : " + e.toString(), 3);
		}
		Utils.writeLog("[AmcCommonManager] --------<<<< setSleepWakeLock >>>>--------[E]", 0);
	}
	
	/**
	 * Serializes calls to this method. The branches read and write the shared static call fields
	 * and must not interleave.
	 */
	public synchronized static void onState(int state, String callerNumber) {
		Utils.writeLog("[AmcCommonManager] --------<<<< onState [S] >>>>--------", 0);
		Utils.writeLog("[AmcCommonManager] Prev call_state(at onState):" + SmvMain.call_state + " >>> Current call_state:" + state  + " ,Caller : " + callerNumber, 1);
		
		try {
			// Runs on every call, including a repeated state that the check below then ignores.
			initCallObject(state);
			
			// A repeated state is ignored. Only initCallObject above runs, and no branch side
			// effects are repeated.
			if (SmvMain.call_state != state){				
				if (m_useBtHeadsetFeature) {
					setVoipStatusByVoipInterface(state, true);
				}else{
					Utils.writeLog("[AmcCommonManager] m_useBtHeadsetFeature is false. Turn Off BT.", 1);
					setVoipStatusByVoipInterface(state, false);
				}
	
				// call_state is updated before the branch runs. If a branch throws, the catch at
				// the end keeps the new state recorded with its work only partly done.
				SmvMain.call_state = state;
				Utils.writeLog("[AmcCommonManager] SetApplicationState param (at onState): " + state, 1);
	            final WifiUtils wifiUtils = new WifiUtils(SmvMain.mContext);
	    
				switch(state) {
				case 1:
					Utils.writeLog("[AmcCommonManager] state --------> UA_STATE_INCOMING_CALL", 0);
					setBluetoothState();

					
					// In register type 3 (logged as mVoIP mode), Wi-Fi is set disconnected when
					// mobile data is connected and HIPRI mobile is not enabled.
					if(SmvMain.m_nRegisterType == 3) { 
						if(!HipriService.enabledHIPRIMobile) { 
							if(wifiUtils.isNetworkMobileConnected()) {
								wifiUtils.setWifiDisconnected();
							}
						}
					}
					
					AmcCommonManager.caller = callerNumber;
					caller_with_prefix = AmcCommonManager.caller;
					
					if(SmvMain.m_nRegisterType != 3) {
						onRoamingTrigger(false);
					}else{		
						Utils.writeLog("[AmcReceievr] onRoamingTrigger skip(mVoIP register mode)", 2);
					}
					
					Utils.writeLog("[AmcCommonManager] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
					
					SharedPreferences configurationPref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, 4);
					bAutoAnswer = configurationPref.getBoolean("auto_answer", false);
					Utils.writeLog("[AmcCommonManager] bAutoAnswer [AmcCommonManager] : " + bAutoAnswer, 1);
					
					// Call-info auto answer is parsed only when getTm() reports 0 (logged as CDMA
					// idle) and exactly one VoIP call exists. When skipped, bCallinfoAutoAnswer
					// keeps its earlier value until the outgoing or end-of-call branches clear it.
					if(getTm().getCallState() == TelephonyManager.CALL_STATE_IDLE){
						if(SipManager.callInfoLst.size() == 1) {
							bCallinfoAutoAnswer = new Utils(SmvMain.mContext).getCallinfoAutoAnswerParsing(activeCallID);
							Utils.writeLog("[AmcCommonManager] bCallinfoAutoAnswer : " + bCallinfoAutoAnswer, 1);							
						}else{
							Utils.writeLog("[AmcCommonManager] CallinfoAutoAnswer parsing skip(VoIP MultiCall state)", 2);
						}
					}else{
						Utils.writeLog("[AmcCommonManager] CallinfoAutoAnswer parsing skip(CDMA not idle state)", 2);
					}
					
					bCallinfoAutoAnswerPurpose = new Utils(SmvMain.mContext).getCallinfoAutoAnswerPurposeParsing(activeCallID);
					Utils.writeLog("[AmcCommonManager] bCallinfoAutoAnswerPurpose : " + bCallinfoAutoAnswerPurpose, 1);
					
					AmcCommonManager.pauseOrPlayMediaIfNecessary(false);

					// Standard Android broadcast that closes open system dialogs, such as the
					// notification shade, before the ringing screen opens.
					SmvMain.mContext.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

					if (SipManager.callInfoLst.size() == 2) {
						// An empty callId marks the second slot as free, so the new call goes
						// there. Otherwise the primary slot is filled.
						if(ccCall_second.callId.equals("")){
							AmcCommonManager.setCallConnection(ccCall_second, ccConn_second, CallState.INCOMING, callerNumber, InCallScreen.display_name);
						}else{
							AmcCommonManager.setCallConnection(ccCall, ccConn, CallState.INCOMING, callerNumber, InCallScreen.display_name);
						}					
					}else if (ccCall_second != null) {
						if(ccCall_second.callId.equals("")){
							AmcCommonManager.setCallConnection(ccCall_second, ccConn_second, CallState.INCOMING, callerNumber, InCallScreen.display_name);
						}else{
							AmcCommonManager.setCallConnection(ccCall, ccConn, CallState.INCOMING, callerNumber, InCallScreen.display_name);
						}
					}else{
						AmcCommonManager.setCallConnection(ccCall, ccConn, CallState.INCOMING, callerNumber, InCallScreen.display_name);
					}

					if (SmvMain.IsPlayingFile()) {
						SmvMain.StopPlayFile();
					}
					
					if (SipManager.callInfoLst.size() == 1) {
						if(getTm().getCallState() == TelephonyManager.CALL_STATE_IDLE){					
							InCallScreen.SetWaveOutPath(false, false);
						}					
					}
					new Utils(SmvMain.mContext).LoadRingtoneUri();
					
					if(SmvMain.IsPlayingFile() == false) {
						
						// With purpose auto answer there is no ring tone. move_answer plays only
						// when getTm() is not at 0 or another VoIP call exists.
						if(bCallinfoAutoAnswerPurpose == true) {
							if(getTm().getCallState() != TelephonyManager.CALL_STATE_IDLE || SipManager.callInfoLst.size() > 1) {
						
							 	SmvMain.StartPlayFile("move_answer.ogg"); 
							}
						}else{
						 SmvMain.StartPlayFile("sound_offering.ogg");  
						}
					}
					
					progress();
					// The preference auto answer waits 2000 ms before sending message 63.
					// Call-info auto answer sends it at once.
					if(bAutoAnswer == true){
						SmvMain.mMainHandler.sendEmptyMessageDelayed(MSG_AUTO_ANSWER, 2000L);
					}else{
                        if (bCallinfoAutoAnswer == true || bCallinfoAutoAnswerPurpose == true) {
                            SmvMain.mMainHandler.sendEmptyMessage(MSG_AUTO_ANSWER);
						}
					}
					
					
					
					// Call-info auto answer skips the in-call screen here. The in-call branch
					// opens it later, when the state before ACTIVE was INCOMING.
					if(bCallinfoAutoAnswer == false && bCallinfoAutoAnswerPurpose == false){
						SmvMain.mContext.startActivity(createIntent(InCallScreen.class));
						
						new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
					}		
					
					break;
				case 2:
					Utils.writeLog("[AmcCommonManager] state --------> UA_STATE_OUTGOING_CALL", 0);
					
					// Cleared first so the dialed call is not stored with the display name of an
					// earlier call.
					InCallScreen.display_name = null;
					
					bCallinfoAutoAnswer = false;
					bCallinfoAutoAnswerPurpose = false;
										
					setBluetoothState();
					
					if(SmvMain.m_nRegisterType == 3) { 
						if(!HipriService.enabledHIPRIMobile) { 
							if(wifiUtils.isNetworkMobileConnected()) {
								wifiUtils.setWifiDisconnected();
							}
						}
					}
					
					if(SmvMain.m_nRegisterType != 3) {
						onRoamingTrigger(false);
					}else{		
						Utils.writeLog("[AmcReceievr] onRoamingTrigger skip(mVoIP register mode)", 2);
					}
					
					// The proximity lock is taken only with no wired headset and the cover open.
					if(!(SmvMain.mAudioManager.isWiredHeadsetOn())){
						 if(SViewCoverScreen.isCoveOpen()){
						 AmcCommonManager.setProximityWakeLock(0, mProximityWakeLock, mProximityWakeLock.isHeld());
						 }
					}else{
						Utils.writeLog("[AmcCommonManager] (OutgoingCall) Skip proximity Sensor", 2);
					}

					AmcCommonManager.setScreenWakeLock(0);
					AmcCommonManager.setScreenWakeLock(1);

					AmcCommonManager.pauseOrPlayMediaIfNecessary(false);

					if (SipManager.callInfoLst.size() == 2) {
						if(ccCall_second.callId.equals("")){
							AmcCommonManager.setCallConnection(ccCall_second, ccConn_second, CallState.DIALING, callerNumber, InCallScreen.display_name);
							
							// If both slots now carry the same id, the slot just filled takes the
							// id of callInfoLst entry 1. This keeps the two slots from sharing an
							// id.
							if(ccCall_second.callId.equals(ccCall.callId)){
								ccCall_second.callId = SipManager.callInfoLst.getCallInfo(1).strCallID;
								Utils.writeLog("[AmcCommonManager] Call secondary id(Change) : " + ccCall_second.callId, 1);
							}							
						}else{
							AmcCommonManager.setCallConnection(ccCall, ccConn, CallState.DIALING, callerNumber, InCallScreen.display_name);
							
							if(ccCall_second.callId.equals(ccCall.callId)){
								ccCall.callId = SipManager.callInfoLst.getCallInfo(1).strCallID;
								Utils.writeLog("[AmcCommonManager] Call id(Change) : " + ccCall.callId, 1);
							}
						}				
						
						Utils.writeLog("[AmcCommonManager] Call primary id : " + ccCall.callId, 1);
						Utils.writeLog("[AmcCommonManager] Call secondary id : " + ccCall_second.callId, 1);
					}else if (SipManager.callInfoLst.size() == 1) {
						// With a single entry and no active call yet, activeCallID is taken from
						// that entry.
						if(activeCallID.equals("")){
							activeCallID = SipManager.callInfoLst.getCallInfo(0).strCallID;
						}
						if (ccCall_second != null) {
							if(ccCall_second.callId.equals("")){
								AmcCommonManager.setCallConnection(ccCall_second, ccConn_second, CallState.DIALING, callerNumber, InCallScreen.display_name);
							}else{
								AmcCommonManager.setCallConnection(ccCall, ccConn, CallState.DIALING, callerNumber, InCallScreen.display_name);
							}
						}else{
							AmcCommonManager.setCallConnection(ccCall, ccConn, CallState.DIALING, callerNumber, InCallScreen.display_name);
						}
					}else if (SipManager.callInfoLst.size() == 0) {
						Utils.writeLog("[AmcCommonManager] CallInfo Size : 0", 3);
						AmcCommonManager.setCallConnection(ccCall, ccConn, CallState.DIALING, callerNumber, InCallScreen.display_name);
					}
					
					// The newest entry is the call just placed. nStatus 2 is the same number as
					// this state, just as the hold and transfer branches match nStatus against
					// their own state value.
					if (SipManager.callInfoLst.size() >= 1){
						SipManager.callInfoLst.getCallInfo(SipManager.callInfoLst.size()-1).nStatus = 2;
						SipManager.callInfoLst.getCallInfo(SipManager.callInfoLst.size()-1).nSendRecvStatus = 1;
					}
					
					SmvMain.mContext.startActivity(createIntent(InCallScreen.class));
					
					new Utils(SmvMain.mContext).sendBroadcasting("incall_state");

					progress();
					bBtButtonCheck = false;
					SmvMain.mMainHandler.sendEmptyMessageDelayed(MSG_START_BT_BUTTON_CHECK, 2000L);
					break;
				case 3:
					Utils.writeLog("[AmcCommonManager] state --------> UA_STATE_INCALL", 0);
					
					new Utils(SmvMain.mContext).StartSmartHandoverRSSICheckService();
					if (SmvMain.IsPlayingFile()) {		
						SmvMain.StopPlayFile();
					}
					int call_state_temp = -1;
					if (ccCall != null && activeCallID.equals(ccCall.callId)) {
						// The start time is stamped only while it is 0. Returning to the in-call
						// state after a hold keeps the original start for the call log.
						if(ccCall.timestamp == 0) {
							ccCall.timestamp = SystemClock.elapsedRealtime();
						}
						Utils.writeLog("[AmcCommonManager] call_state before changed : " + ccCall.getState().name(), 1);
						
						call_state_temp = ccCall.getState().ordinal();
						
						// A call coming back from hold changes no proximity or screen wake lock;
						// it only becomes ACTIVE below.
						if (ccCall.getState() == CallState.HOLDING || ccCall.getState() == CallState.HOLDING_REQUEST) {
							
						}else{
							Utils.writeLog("[AmcCommonManager] call_state is NOT HOLDING", 0);
							if(ccCall.getState() == CallState.INCOMING || bAutoAnswer || bCallinfoAutoAnswer || bCallinfoAutoAnswerPurpose) {
							if(!(SmvMain.mAudioManager.isWiredHeadsetOn())){
								
								if(SViewCoverScreen.isCoveOpen()){
								new Thread(new ProximityWakeLockResetTask()).start();
								}
							}else{
								Utils.writeLog("[AmcCommonManager] (inCall) Skip proximity Sensor", 2);
							}
							}	
							
							AmcCommonManager.setScreenWakeLock(1);
							
						}
						ccCall.setState(CallState.ACTIVE);
					}

					if (ccCall_second != null && activeCallID.equals(ccCall_second.callId)) {
						if(ccCall_second.timestamp == 0) {
							ccCall_second.timestamp = SystemClock.elapsedRealtime();
						}
						Utils.writeLog("[AmcCommonManager] call_state before changed : " + ccCall_second.getState().name(), 1);
						
						call_state_temp = ccCall_second.getState().ordinal();
						
						if (ccCall_second.getState() == CallState.HOLDING || ccCall_second.getState() == CallState.HOLDING_REQUEST) {
							
						}else{
							Utils.writeLog("[AmcCommonManager] call_state is NOT HOLDING", 0);
							if(ccCall_second.getState() == CallState.INCOMING || bAutoAnswer || bCallinfoAutoAnswer || bCallinfoAutoAnswerPurpose) {
							if(!(SmvMain.mAudioManager.isWiredHeadsetOn())){
								
								if(SViewCoverScreen.isCoveOpen()){
								new Thread(new ProximityWakeLockReleaseTask()).start();
								}
							}else{
								Utils.writeLog("[AmcCommonManager] (inCall) Skip proximity Sensor", 2);
							}
							}	
							
							AmcCommonManager.setScreenWakeLock(1);
							
						}
						ccCall_second.setState(CallState.ACTIVE);
					}
					progress();
					
					if(bAutoAnswer == false && 
							bCallinfoAutoAnswer == false && 
							bCallinfoAutoAnswerPurpose == false) {
						new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
					}else{

						// Opens the screen the incoming branch skipped. call_state_temp holds the
						// ordinal before ACTIVE, taken from the second slot when both slots match
						// activeCallID.
						if(call_state_temp == CallState.INCOMING.ordinal()) {
							SmvMain.mContext.startActivity(createIntent(InCallScreen.class));
						}
						new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
					}
										
					AmcCommonManager.pauseOrPlayMediaIfNecessary(false);
						
					break;
					
				case 4:
					Utils.writeLog("[AmcCommonManager] state --------> UA_STATE_HOLD_SENDED", 0);
					
					if(ccCall != null){
						for(int i = 0; i < SipManager.callInfoLst.size(); i++){
							// Only entries already marked with this state's number and matching
							// the slot's id are changed. Hold received and transfer follow the
							// same pattern.
							if(SipManager.callInfoLst.getCallInfo(i).nStatus == 4){
								if(ccCall.callId != null && ccCall.callId.equals(SipManager.callInfoLst.getCallInfo(i).strCallID)){
									ccCall.setState(CallState.HOLDING);
								}
							}
						}
					}
					
					if(ccCall_second != null){
						for(int i = 0; i < SipManager.callInfoLst.size(); i++){
							if(SipManager.callInfoLst.getCallInfo(i).nStatus == 4){
								if(ccCall_second.callId.equals(SipManager.callInfoLst.getCallInfo(i).strCallID)){
									ccCall_second.setState(CallState.HOLDING);
								}
							}
						}
					}
					InCallScreen.m_bEndClick = false;
					m_bEndReturn = false;
					
					new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
					break;
					
				case 5:
					Utils.writeLog("[AmcCommonManager] state --------> UA_STATE_HOLD_RECEIVED", 0);
					

					if(ccCall != null){
						for(int i = 0; i < SipManager.callInfoLst.size(); i++){
							if(SipManager.callInfoLst.getCallInfo(i).nStatus == 5){
								if(ccCall.callId != null && ccCall.callId.equals(SipManager.callInfoLst.getCallInfo(i).strCallID)){
									ccCall.setState(CallState.HOLDING_REQUEST);
								}
							}
						}
					}
					
					if(ccCall_second != null){
						for(int i = 0; i < SipManager.callInfoLst.size(); i++){
							if(SipManager.callInfoLst.getCallInfo(i).nStatus == 5){
								if(ccCall_second.callId.equals(SipManager.callInfoLst.getCallInfo(i).strCallID)){
									ccCall_second.setState(CallState.HOLDING_REQUEST);
								}
							}
						}
					}
					new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
					break;

				case 6:
					Utils.writeLog("[AmcCommonManager] state --------> UA_STATE_TRANSFER", 0);

					if(ccCall != null){
						for(int i = 0; i < SipManager.callInfoLst.size(); i++){
							if(SipManager.callInfoLst.getCallInfo(i).nStatus == 6){
								if(ccCall.callId != null && ccCall.callId.equals(SipManager.callInfoLst.getCallInfo(i).strCallID)){
									ccCall.setState(CallState.TRANSFERING);
								}
							}
						}
					}
					
					if(ccCall_second != null){
						for(int i = 0; i < SipManager.callInfoLst.size(); i++){
							if(SipManager.callInfoLst.getCallInfo(i).nStatus == 6){
								if(ccCall_second.callId.equals(SipManager.callInfoLst.getCallInfo(i).strCallID)){
									ccCall_second.setState(CallState.TRANSFERING);
								}
							}
						}
					}
					new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
					break;
					
				case 0:
				case 8:

					
					if(state == 8){
						Utils.writeLog("[AmcCommonManager] state --------> UA_STATE_CONN_FAIL", 1);
					}else{
						Utils.writeLog("[AmcCommonManager] state --------> UA_STATE_IDLE", 1);
					}

					// A reuse socket closed during the call triggers registration again before the
					// rest of the teardown. Force close does the same at its end.
					if(m_bReuseSocketClosed) {
	                	m_bReuseSocketClosed = false;
	                	Utils.writeLog("[AmcCommonManager] ReuseSocket Closed while in Call. Need to Register Again.", 1);
	                	onCheckRegister(SmvMain.mContext, false, 2);
					}
					
					SmvMain.wanted_call_state = 0;
					
					alarm(0,  MessageUpdateReceiver.class, 0);
					
					VQInfoUpdateReceiver.setAlarm(false, 0); 
					
					new Utils(SmvMain.mContext).StopSmartHandoverRSSICheckService();
					
					onCheckHIPRIServiceStartStop (SmvMain.mContext);
					if(RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE) {
						alarm(0,  RegisterAlarmReceiver.class, 0);
					}
					if(RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE) {
						alarm(0,  RegisterAlarmReceiver.class, 1);
					}
					
					if (SmvMain.m_bSettingWiFiDisconnected) {
						wifiUtils.setWifiConnected();
				    }

					SmvMain.rs.initStartAudioInfo();
					
					if(SmvMain.m_nRegisterType != 3) {
						onRoamingTrigger(true);
					}else{		
						Utils.writeLog("[AmcReceievr] onRoamingTrigger skip(mVoIP register mode)", 2);
					}
					
					onCallText(10002, null, 0, 0L);

					Utils.writeLog("[AmcCommonManager] m_bRegister(onState) : " + SmvMain.m_bRegister, 1);
					if(SmvMain.m_bRegister){
						if(m_bKepco){
							SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(
									10001,
									SmvMain.mContext.getString(R.string.notification_description_kepco),
									R.drawable.icon_status_online, 0L);	
						}else{
							SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(
									10001,
									SmvMain.mContext.getString(R.string.notification_description),
									R.drawable.icon_status_online, 0L);
						}						
					}else{
						SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, null, 0, 0L); 
					}
					
					/* start - Voice Recording */
					if(InCallScreen.m_bRecord) {
						InCallScreen.m_bRecord = false;
						SmvMain.rs.stopRecord();
					}
					SmvMain.rs.StopAudioSNAE();	
					try{
						if(SmvMain.m_nEnableAirInsight == 2){
							SmvMain.rs.SNAEAndroid_SetNetworkTestingTool(0, 0, "");
							SmvMain.m_nEnableAirInsight = 0;
							
							SmvMain.m_nEnableVoiceRecording = 0;
							SmvMain.m_strFilePath = "/sdcard/wifitester/checknetwork/WEVOIP/";

							Intent intent = new Intent("action_network_test_stop");
							new Utils(SmvMain.mContext).sendBroadcasting (intent);
							Utils.writeLog("[RegisterService][AirInsight] Broadcast [STOP]", 0);
						}		
					}catch(Exception e){
						e.printStackTrace();
						Utils.writeLog("[AmcCommonManager] try to [AirInsight] disable error at onState(UA_STATE_CONN_FAIL or UA_STATE_IDLE) : " + e.toString(), 3);
					}
					
					if(ccCall != null) {
						ccCall.setState(CallState.DISCONNECTED);
					}
					
					if(ccCall_second != null) {
						ccCall_second.setState(CallState.DISCONNECTED);
					}
					// mProximityWakeLock must not be null here. A null lock throws, the catch at
					// the end swallows it, and the rest of the teardown is skipped: call logs,
					// slot reset, list clearing and unregister.
					setProximityWakeLock(1, mProximityWakeLock, mProximityWakeLock.isHeld());
					AmcCommonManager.setScreenWakeLock(0);
					AmcCommonManager.setScreenWakeLock(1);


					// Only a connection failure sends finish_incall here, with reason 8. Plain
					// idle sends none from this method.
					if(state == 8){
						Intent intent = new Intent("finish_incall");
						intent.putExtra("incall_end_reason", 8);
						new Utils(SmvMain.mContext).sendBroadcastExplicit(intent, "com.bellevik.ui");
					}
					
					// Call logs are written before the slots are nulled below. Each uses the start
					// time stamped in the in-call branch.
					if (ccConn != null && ccCall != null){
						Utils.writeLog("[AmcCommonManager] Save CallLog in UA_STATE_IDLE.", 1);
						ccConn.saveCallLog(ccCall.timestamp);
					} else {
						Utils.writeLog("[AmcCommonManager] ccConn is null", 2);
					}
					
					if (ccConn_second != null && ccCall_second != null){
						ccConn_second.saveCallLog(ccCall_second.timestamp);
					} else {
						Utils.writeLog("[AmcCommonManager] ccCall_second is null", 2);
					}

					
					// Slots are nulled only after the logs above are saved.
					ccConn = null;
					ccCall = null;
					ccCall_second = null;
					ccConn_second = null;
					
					RegisterService.m_is180 = false;
					RegisterService.m_is183 = false;
					
					bCallinfoAutoAnswer = false;
					bCallinfoAutoAnswerPurpose = false;
										
					SmvMain.bMobileSend = false;
					
					m_b3GHandoverAutoAnswerProcess = false;
					
					// callInfoLst is emptied, so the next call starts from size 0.
					SipManager.callInfoLst.removeAll();

					// The call stack count is read before it is reset to -1. The primary
					// re-register below fires only when that count was 1.
					final int num = SmvMain.m_nCurrentCall_Stack;
					SmvMain.m_nCurrentCall_Stack = -1;		
					
					activeCallID = "";
					popupInfoList.clear();
					Utils.writeLog("[AmcCommonManager][JH_CALLLOG] pcidInfoList removeAll(2)", 1);
					pcidInfoList.clear();
					RegisterService.PREMIUM_CID_APP_ID = "";
					RegisterService.LATEST_INCOMING_NUMBER = "";
					
					SmvMain.m_bDispatchIncomingCall = false;
					
					if(mBluetoothControl != null) {
						mBluetoothControl.stopBluetoothAudio();											
						mBluetoothControl.closeBluetoothAdapter();
						mBluetoothControl.clear();
						mBluetoothControl = null;						
					}
					
					InCallScreen.setChronometer(11);
					
					// Only one of these runs. End-call unregister comes before the usage-end
					// unregister, which comes before re-registering the primary account.
					if(new Utils(SmvMain.mContext).isMVoipEndcallUnregisterCheck() || new Utils(SmvMain.mContext).isPublicWifiEndcallUnregisterCheck()){
						unRegister(SmvMain.mContext); // unregister after the call ends (mVoIP or public Wi-Fi)
						
					}else if(UsageEndTimeReceiver.needUnregisterCallStateChangeIdle) {
						Utils.writeLog("[AmcCommonManager] needUnregisterCallStateChangeIdle is true. call unRegister() at onState(UA_STATE_IDLE)", 2);
						unRegister(SmvMain.mContext);
						UsageEndTimeReceiver.needUnregisterCallStateChangeIdle = false;
						
					}else if((num == 1) && RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE && (!SmvMain.m_bPrimary_Register)) {
						checkRegisterTimeout(0, 0);
						m_nRegisterTryType[0] = 0;
						Utils.writeLog("[AmcCommonManager] [UA_STATE_IDLE] primary push service enabled. but reigster flag is false. try to register.", 1);
						
						
						int returnValue = RegisterService.sipManager.Register(0, false);
						Utils.writeLog("[AmcCommonManager] [UA_STATE_IDLE] Register result : " + returnValue, 1);
					}

					// When the option string ends in "1", HipriService is stopped once the call is
					// idle on private Wi-Fi.
					if(PreferenceUtils.getUserPrefForcedDataNetworkModeOption().endsWith("1") && 
							WifiUtils.isPrivateWifiConnected() && HipriService.enabledHIPRIMobile) {
						Utils.writeLog("[AmcCommonManager] #####  isPrivateWifiConnected true - stop HipriService (call status is IDLE) ########", 2);
						SmvMain.mContext.stopService(new Intent(SmvMain.mContext, HipriService.class));
					}

					if(SmvMain.mProfileUpdateNeededBySystem) {
						SmvMain.mProfileUpdateNeededBySystem = false;
						
						Utils.writeLog("[AmcReceiver] Do profile update by system!", 0);
						
						// Any pending message 81 is removed first, so at most one profile update
						// is queued, 7000 ms out.
						SmvMain.mMainHandler.removeMessages(MSG_PROFILE_UPDATE_BY_SYSTEM);
						SmvMain.mMainHandler.sendEmptyMessageDelayed(MSG_PROFILE_UPDATE_BY_SYSTEM, 7000L);
					}

					bUserBtClick = false;
					bBtButtonCheck = false;
					
					break;
				case 7:
					Utils.writeLog("[AmcCommonManager] state --------> UA_FORCE_CLOSE", 1);
					
					SmvMain.wanted_call_state = 0;
					
					alarm(0,  MessageUpdateReceiver.class, 0);
					
					VQInfoUpdateReceiver.setAlarm(false, 0); 
					
					new Utils(SmvMain.mContext).StopSmartHandoverRSSICheckService();
					
					onCheckHIPRIServiceStartStop (SmvMain.mContext);
					if(RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE) {
						alarm(0,  RegisterAlarmReceiver.class, 0);
					}
					if(RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE) {
						alarm(0,  RegisterAlarmReceiver.class, 1);
					}
					
					// Wi-Fi that was set disconnected at call start is reconnected.
					if (SmvMain.m_bSettingWiFiDisconnected) {
						wifiUtils.setWifiConnected();
				    }

					SmvMain.rs.initStartAudioInfo();
					// Unlike idle, playback is stopped unconditionally and the proximity lock is
					// left as it is.
					SmvMain.StopPlayFile();
					
					if(SmvMain.m_nRegisterType != 3) {
						onRoamingTrigger(true);
					}else{		
						Utils.writeLog("[AmcReceievr] onRoamingTrigger skip(mVoIP register mode)", 2);
					}
					
					onCallText(10002, null, 0, 0L);

					Utils.writeLog("[AmcCommonManager] m_bRegister(onState - UA_FORCE_CLOSE) : " + SmvMain.m_bRegister, 1);
					if(SmvMain.m_bRegister){
						if(m_bKepco){
							SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(
									10001,
									SmvMain.mContext.getString(R.string.notification_description_kepco),
									R.drawable.icon_status_online, 0L);	
						}else{
							SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(
									10001,
									SmvMain.mContext.getString(R.string.notification_description),
									R.drawable.icon_status_online, 0L);
						}						
					}else{
						SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, null, 0, 0L); 
					}
					
					SmvMain.rs.StopAudioSNAE();	
					try{
						if(SmvMain.m_nEnableAirInsight == 2){
							SmvMain.rs.SNAEAndroid_SetNetworkTestingTool(0, 0, "");
							SmvMain.m_nEnableAirInsight = 0;
							
							SmvMain.m_nEnableVoiceRecording = 0;
							SmvMain.m_strFilePath = "/sdcard/wifitester/checknetwork/WEVOIP/";

							Intent intent = new Intent("action_network_test_stop");
							new Utils(SmvMain.mContext).sendBroadcasting (intent);
							Utils.writeLog("[RegisterService][AirInsight] Broadcast [STOP]", 0);
						}		
					}catch(Exception e){
						e.printStackTrace();
						Utils.writeLog("[AmcCommonManager] try to [AirInsight] disable error at onState(UA_STATE_CLOSE) : " + e.toString(), 3);
					}
					
					if(ccCall != null) {
						ccCall.setState(CallState.DISCONNECTED);
					}
					
					if(ccCall_second != null) {
						ccCall_second.setState(CallState.DISCONNECTED);
					}
					AmcCommonManager.setScreenWakeLock(0);
					AmcCommonManager.setScreenWakeLock(1);
					
					// finish_incall with reason 7 goes out in every case except a user reject
					// while m_bUltari is false.
					if(!m_bReject){
						Utils.writeLog("[AmcCommonManager] Disconnected by Others", 0);
						Utils.writeLog("[AmcCommonManager] 1) m_bReject [" + m_bReject + "]", 1);
						Intent intent = new Intent("finish_incall");
						intent.putExtra("incall_end_reason", 7);
						new Utils(SmvMain.mContext).sendBroadcastExplicit(intent, "com.bellevik.ui");
					}else{
						Utils.writeLog("[AmcCommonManager] Disconnected by Me", 0);
						Utils.writeLog("[AmcCommonManager] 2) m_bReject [" + m_bReject + "]", 1);
						if(m_bUltari){
							Intent intent = new Intent("finish_incall");
							intent.putExtra("incall_end_reason", 7);
							new Utils(SmvMain.mContext).sendBroadcastExplicit(intent, "com.bellevik.ui");
						}
					}
					
					// Error codes 31 and 200 skip the call log for this forced close. rtnErrorCode
					// is reset to 0 below for the next call.
					if(rtnErrorCode != 31 && rtnErrorCode != 200){
						if (ccConn != null && ccCall != null){
							Utils.writeLog("[AmcCommonManager] Save CallLog in UA_FORCE_CLOSE.", 1);
							ccConn.saveCallLog(ccCall.timestamp);
						}
						if (ccConn_second != null && ccCall_second != null){
							ccConn_second.saveCallLog(ccCall_second.timestamp);
						}
					}
					
					ccCall = null;
					ccConn = null;
					ccCall_second = null;
					ccConn_second = null;
					
					if(m_bReject){
						m_bReject = false;
					}
					rtnErrorCode = 0;
					
					// The recorded state is forced back to idle here. A following onState(0) for
					// the same call then equals call_state and is skipped entirely, so the
					// teardown in this branch is all that runs.
					SmvMain.call_state = 0;
					Utils.writeLog("[AmcCommonManager] last call_state (at setVoipState) : " + SmvMain.call_state, 0);
					
					RegisterService.m_is180 = false;
					RegisterService.m_is183 = false;
					
					bCallinfoAutoAnswer = false;
					bCallinfoAutoAnswerPurpose = false;
										
					SmvMain.bMobileSend = false;
					
					m_b3GHandoverAutoAnswerProcess = false;

					final int forceCloseCallStack = SmvMain.m_nCurrentCall_Stack;
					SmvMain.m_nCurrentCall_Stack = -1;		
					
					activeCallID = "";
					popupInfoList.clear();
					Utils.writeLog("[AmcCommonManager][JH_CALLLOG] pcidInfoList removeAll(1)", 1);
					pcidInfoList.clear();
					RegisterService.PREMIUM_CID_APP_ID = "";
					RegisterService.LATEST_INCOMING_NUMBER = "";
					
					SmvMain.m_bDispatchIncomingCall = false;
					
					if(mBluetoothControl != null) {
						mBluetoothControl.stopBluetoothAudio();											
						mBluetoothControl.closeBluetoothAdapter();
						mBluetoothControl.clear();
						mBluetoothControl = null;						
					}
					
					InCallScreen.setChronometer(11);
					
					if(new Utils(SmvMain.mContext).isMVoipEndcallUnregisterCheck() || new Utils(SmvMain.mContext).isPublicWifiEndcallUnregisterCheck()){
						unRegister(SmvMain.mContext); // unregister after the call ends (mVoIP or public Wi-Fi)
						
					}else if(UsageEndTimeReceiver.needUnregisterCallStateChangeIdle) {
						Utils.writeLog("[AmcCommonManager] needUnregisterCallStateChangeIdle is true. call unRegister() at onState(UA_FORCE_CLOSE)", 2);
						unRegister(SmvMain.mContext);
						UsageEndTimeReceiver.needUnregisterCallStateChangeIdle = false;
						
					}else if((forceCloseCallStack == 1) && RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE && (!SmvMain.m_bPrimary_Register)) {
						checkRegisterTimeout(0, 0);
						m_nRegisterTryType[0] = 0;
						Utils.writeLog("[AmcCommonManager] [UA_FORCE_CLOSE] primary push service enabled. but reigster flag is false. try to register.", 1);
						
						int returnValue = RegisterService.sipManager.Register(0, false);
						Utils.writeLog("[AmcCommonManager] [UA_FORCE_CLOSE] Register result : " + returnValue, 1);
					}

					bUserBtClick = false;
					bBtButtonCheck = false;
					
					if(m_bReuseSocketClosed) {
	                	m_bReuseSocketClosed = false;
	                	Utils.writeLog("[AmcCommonManager] ReuseSocket Closed while in Call. Need to Register Again.", 1);
	                	onCheckRegister(SmvMain.mContext, false, 2);
					}
					
					break;
				case 12:
					Utils.writeLog("[AmcCommonManager] state --------> UA_STATE_CALLWAIT_ACCEPT", 0);

					AmcCommonManager.caller = callerNumber;
					// This is the only branch that sets callLogNumber.
					callLogNumber = callerNumber;
					caller_with_prefix = AmcCommonManager.caller;
					
			       	// The display name is read from the callInfoLst entry for activeCallID.
			       	String partialCall = SipManager.callInfoLst.getCallInfo(activeCallID).strFromName;
			    	InCallScreen.display_name = partialCall;
			    	Utils.writeLog("[RegisterService] DisplayName : " + InCallScreen.display_name, 1);
			    	
					if(InCallScreen.m_bSpeaker){
						InCallScreen.initButtonSpeakerMode();
					}else{
						InCallScreen.initButtonFlag();
					}
					
					InCallScreen.vcText.clear();
					break;
					
				case 10:
					Utils.writeLog("[AmcCommonManager] state --------> UA_STATE_DISPATCH_OUTGOING_CALL", 0);
					InCallScreen.display_name = null;
					
					AmcCommonManager.setBluetoothState();
					
					if(SmvMain.m_nRegisterType == 3) { 
						if(!HipriService.enabledHIPRIMobile) { 
							if(wifiUtils.isNetworkMobileConnected()) {
								wifiUtils.setWifiDisconnected();
							}
						}
					}
					
					if(SmvMain.m_nRegisterType != 3) {
						onRoamingTrigger(false);
					}else{		
						Utils.writeLog("[AmcReceievr] onRoamingTrigger skip(mVoIP register mode)", 2);
					}
					
					// Unlike the plain outgoing branch, the proximity lock is taken without
					// checking the cover.
					if (!SmvMain.mAudioManager.isWiredHeadsetOn()){
						AmcCommonManager.setProximityWakeLock(0, mProximityWakeLock, mProximityWakeLock.isHeld());
					}else{
						Utils.writeLog("[AmcCommonManager] (OutgoingCall) Skip proximity Sensor", 2);
					}
					
					AmcCommonManager.setScreenWakeLock(0);
					AmcCommonManager.setScreenWakeLock(1);
					
					AmcCommonManager.pauseOrPlayMediaIfNecessary(false);
							
					// Only zero or one entries are handled. With two calls, no slot is updated in
					// this branch.
					if (SipManager.callInfoLst.size() == 1) {
						if(activeCallID.equals("")){
							activeCallID = SipManager.callInfoLst.getCallInfo(0).strCallID;
						}
						if (ccCall_second != null) {
							if(ccCall_second.callId.equals("")){
								// Dispatch calls take their number and name from the first
								// dispatchCallInfo entry, so that list must not be empty here.
								AmcCommonManager.setCallConnection(ccCall_second, ccConn_second, CallState.DIALING, dispatchCallInfo.get(0).strDisplayNumber, dispatchCallInfo.get(0).strDisplayName);
							}else{
								AmcCommonManager.setCallConnection(ccCall, ccConn, CallState.DIALING, dispatchCallInfo.get(0).strDisplayNumber, dispatchCallInfo.get(0).strDisplayName);
							}	
						}else{
							AmcCommonManager.setCallConnection(ccCall, ccConn, CallState.DIALING, dispatchCallInfo.get(0).strDisplayNumber, dispatchCallInfo.get(0).strDisplayName);			
						}						
					}else if (SipManager.callInfoLst.size() == 0) {
						Utils.writeLog("[AmcCommonManager] CallInfo Size : 0", 3);
						AmcCommonManager.setCallConnection(ccCall, ccConn, CallState.DIALING, dispatchCallInfo.get(0).strDisplayNumber, dispatchCallInfo.get(0).strDisplayName);
					}
					
					if (SipManager.callInfoLst.size() >= 1){
						SipManager.callInfoLst.getCallInfo(SipManager.callInfoLst.size()-1).nStatus = 2;
						SipManager.callInfoLst.getCallInfo(SipManager.callInfoLst.size()-1).nSendRecvStatus = 1;	
					}
					
					SmvMain.mContext.startActivity(createIntent(InCallScreen.class));
					
					new Utils(SmvMain.mContext).sendBroadcasting("incall_state");

					progress();
					break;
				case 11:
					Utils.writeLog("[AmcCommonManager] state --------> UA_STATE_DISPATCH_INCALL", 0);
					
					new Utils(SmvMain.mContext).StartSmartHandoverRSSICheckService();
					if (SmvMain.IsPlayingFile()) {		
						SmvMain.StopPlayFile();
					}
					int call_state_temp2 = -1;
					if (ccCall != null && activeCallID.equals(ccCall.callId)) {
						if(ccCall.timestamp == 0) {
							ccCall.timestamp = SystemClock.elapsedRealtime();
						}
						Utils.writeLog("[AmcCommonManager] call_state before changed : " + ccCall.getState().name(), 1);
						
						call_state_temp2 = ccCall.getState().ordinal();
						
						if (ccCall.getState() == CallState.HOLDING || ccCall.getState() == CallState.HOLDING_REQUEST) {
							
						}else{
							Utils.writeLog("[AmcCommonManager] call_state is NOT HOLDING", 0);
							if(ccCall.getState() == CallState.INCOMING || bAutoAnswer || bCallinfoAutoAnswer || bCallinfoAutoAnswerPurpose) {
							if(!(SmvMain.mAudioManager.isWiredHeadsetOn())){
								AmcCommonManager.setProximityWakeLock(0, mProximityWakeLock, mProximityWakeLock.isHeld());
							}else{
								Utils.writeLog("[AmcCommonManager] (inCall) Skip proximity Sensor", 2);
							}
							}
							
							AmcCommonManager.setScreenWakeLock(1);
							
						}
						ccCall.setState(CallState.ACTIVE);					
					}

					if (ccCall_second != null && activeCallID.equals(ccCall_second.callId)) {
						if(ccCall_second.timestamp == 0) {
							ccCall_second.timestamp = SystemClock.elapsedRealtime();
						}
						Utils.writeLog("[AmcCommonManager] call_state before changed : " + ccCall_second.getState().name(), 1);
						
						call_state_temp2 = ccCall_second.getState().ordinal();
						
						if (ccCall_second.getState() == CallState.HOLDING || ccCall_second.getState() == CallState.HOLDING_REQUEST) {
							
						}else{
							Utils.writeLog("[AmcCommonManager] call_state is NOT HOLDING", 0);
							if(ccCall_second.getState() == CallState.INCOMING || bAutoAnswer || bCallinfoAutoAnswer || bCallinfoAutoAnswerPurpose) {
							if(!(SmvMain.mAudioManager.isWiredHeadsetOn())){
								AmcCommonManager.setProximityWakeLock(0, mProximityWakeLock, mProximityWakeLock.isHeld());
							}else{
								Utils.writeLog("[AmcCommonManager] (inCall) Skip proximity Sensor", 2);
							}
							}
							
							AmcCommonManager.setScreenWakeLock(1);
							
						}
						ccCall_second.setState(CallState.ACTIVE);					
					}
					progress();

					if(bAutoAnswer == false && 
							bCallinfoAutoAnswer == false && 
							bCallinfoAutoAnswerPurpose == false) {
						new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
					}else if(call_state_temp2 == CallState.INCOMING.ordinal()) {
						SmvMain.mContext.startActivity(createIntent(InCallScreen.class));
					}else{
						new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
					}	
					
					AmcCommonManager.pauseOrPlayMediaIfNecessary(false);
					break;
					
				default:
					break;
				}
			} else {
				Utils.writeLog("[AmcCommonManager] --------<<<< call_state is equals to state >>>>--------", 3);
			}	
		} catch  (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] onState error : " + e.toString(), 3);
		}

		Utils.writeLog("[AmcCommonManager] --------<<<< onState [E] >>>>--------", 0);
	}

	/**
	 * Runs under the class lock and acts only when the state changes; a repeated state is only
	 * logged.
	 */
	public synchronized static void onStateSetFeatureCode(int call_state) {
		Utils.writeLog("[AmcCommonManager] --------<<<< onStateSetFeatureCode [S] >>>>--------",0);
		Utils.writeLog("[AmcCommonManager] call_state (at onState) : "+SmvMain.call_state,1);

		try {
			if (SmvMain.call_state != call_state) {
				SmvMain.call_state = call_state;
				Utils.writeLog("[AmcCommonManager] state --------> UA_STATE_OUTGOING_CALL",0);

				// The roaming trigger is skipped when m_nRegisterType is 3.
				if(SmvMain.m_nRegisterType != 3) {
					onRoamingTrigger(false);
				}else{
					Utils.writeLog("[AmcReceievr] onRoamingTrigger skip(mVoIP register mode)",2);
				}

				// Transient audio focus is requested before dialing.
				pauseOrPlayMediaIfNecessary(false);
				// With two calls, the session whose callId is still empty is the one bound to the
				// dialing call. If both then carry the same id, the bound one takes the id of
				// entry 1.
				if (SipManager.callInfoLst.size() == 2) {
					// This requires ccCall_second to be non-null whenever two calls are listed.
					if(ccCall_second.callId.equals("")) {
						setCallConnection(ccCall_second, ccConn_second, CallState.DIALING, caller, InCallScreen.display_name);
						if (ccCall_second.callId.equals(ccCall.callId)) {
							ccCall_second.callId = SipManager.callInfoLst
									.getCallInfo(1).strCallID;
							Utils.writeLog("[AmcCommonManager] Call secondary id(Change) : "+ ccCall_second.callId,1);
						}
					} else {
						setCallConnection(ccCall, ccConn, CallState.DIALING, caller, InCallScreen.display_name);
						if (ccCall_second.callId.equals(ccCall.callId)) {
							ccCall.callId = SipManager.callInfoLst.getCallInfo(1).strCallID;
							Utils.writeLog("[AmcCommonManager] Call id(Change) : "+ ccCall.callId,1);
						}
					}
					Utils.writeLog("[AmcCommonManager] Call primary id : "+ ccCall.callId,1);
					Utils.writeLog("[AmcCommonManager] Call secondary id : "+ ccCall_second.callId,1);
				} else if (SipManager.callInfoLst.size() == 1) {
					// activeCallID is filled only while empty. A null value throws here, and the
					// catch ends the update.
					if (activeCallID.equals(""))
						activeCallID = SipManager.callInfoLst.getCallInfo(0).strCallID;
					if (ccCall_second != null) {
						if(ccCall_second.callId.equals("")) {
							setCallConnection(ccCall_second, ccConn_second, CallState.DIALING, caller, InCallScreen.display_name);
						} else {
							setCallConnection(ccCall, ccConn, CallState.DIALING, caller, InCallScreen.display_name);
						}
					} else {
						setCallConnection(ccCall, ccConn, CallState.DIALING, caller, InCallScreen.display_name);
					}
				} else if (SipManager.callInfoLst.size() == 0){
					Utils.writeLog("[AmcCommonManager] CallInfo Size : 0",3);
					setCallConnection(ccCall, ccConn, CallState.DIALING, caller, InCallScreen.display_name);
				}

				// Only the last list entry is marked, and only when the list is not empty.
				if (SipManager.callInfoLst.size() >= 1) {
					SipManager.callInfoLst.getCallInfo(SipManager.callInfoLst.size() - 1).nStatus = 2;
					SipManager.callInfoLst.getCallInfo(SipManager.callInfoLst.size() - 1).nSendRecvStatus = 1;
				}
			} else {
				Utils.writeLog("[AmcCommonManager] --------<<<< call_state is equals to state >>>>--------",3);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] onStateSetFeatureCode error : " + e.toString(), 3);
		}
		Utils.writeLog("[AmcCommonManager] --------<<<< onStateSetFeatureCode [E] >>>>--------",0);
	}

	/**
	 * Only the null check uses wakelock; acquire and release act on mProximityWakeLock. isHeld
	 * comes from the caller and is not re-queried. nDefine 0 acquires, 1 releases, and other
	 * values do nothing.
	 */
	public static void setProximityWakeLock(int nDefine, PowerManager.WakeLock wakelock, boolean isHeld) {
		Utils.writeLog("[AmcCommonManager] ---- setProximityWakeLock [S] ----", 0);

		if (wakelock != null) {
			try {
				switch (nDefine) {
				case 0:
					Utils.writeLog("[AmcCommonManager] CASE [" + nDefine + "] setProximityWakeLock [S]", 0);
					Utils.writeLog("[AmcCommonManager] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);

					// Acquire happens only when "proximity_enable" (default true) is set and the
					// system setting "proximitysensor_mode" (default 1) equals 1.
					if(CustomSecureSharedPreference.getPreference(SmvMain.mContext,
							SmvMain.managerPrefFileName,
							4).getBoolean(
							"proximity_enable", true)) {

						if(Settings.System.getInt(SmvMain.mContext
									.getContentResolver(),"proximitysensor_mode", 1) == 1) {
							if (isHeld){
								Utils.writeLog("[AmcCommonManager] setProximityWakeLock acquire skip(isHeld)", 2);
							}else{
								Utils.writeLog("[AmcCommonManager] CASE [" + nDefine + "] Not isHeld [S]", 0);
								Utils.writeLog("[AmcCommonManager] setProximityWakeLock acquire", 2);

								mProximityWakeLock.acquire();
								Utils.writeLog("[AmcCommonManager] CASE [" + nDefine + "] Not isHeld [E]", 0);
							}
						}
					} else {
						// proximity disabled in the preferences: leave without the closing log
						return;
					}
					break;

				case 1:
					if (isHeld) {
						Utils.writeLog("[AmcCommonManager] CASE [" + nDefine + "] isHeld [S]", 0);
						Utils.writeLog("[AmcCommonManager] setProximityWakeLock release", 2);
						mProximityWakeLock.release();
						Utils.writeLog("[AmcCommonManager] CASE [" + nDefine + "] isHeld [E]", 0);
					} else {
						Utils.writeLog("[AmcCommonManager] setProximityWakeLock release skip(is not Held)", 2);
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog("[AmcCommonManager] setProximityWakeLock error : " + e.toString(), 3);
			}
		}
		Utils.writeLog("[AmcCommonManager] ---- setProximityWakeLock [E] ----", 0);
	}

	/**
	 * A null text cancels the notification with id type. Otherwise the notification is posted
	 * under id type, replacing the earlier one of that type.
	 */
	public static void onCallText(int type, String text, int mInCallResId, long mCallTime) {
		try {
			StringBuffer bs = new StringBuffer()
				.append("type = " + type)
				.append(" ,text = " + text)
				.append(" ,mInCallResId = " + mInCallResId);

			Utils.writeLog("[AmcCommonManager] onCallText Notification[s] msg : " + new String(bs), 0);

			Notification builderNoti;
			Notification.Builder builder;
			NotificationManager mNotificationManager = (NotificationManager) SmvMain.mContext
							.getSystemService(Context.NOTIFICATION_SERVICE);
			if (text != null) {
				// while muted, this text is not shown as a notification
				if(!text.equals(SmvMain.mContext.getString(R.string.card_title_in_progress)) || 
									!InCallScreen.m_bMute) {
					if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
						// The channel is built once and kept in a static. Re-registering an
						// existing channel changes nothing.
						if(mNotiChannel == null){
							Utils.writeLog("[AmcCommonManager] Create Notification Channel.", 2);
							String channelId = "channel_we_voip";
							String channelName = "WeVoIP Notification";

							mNotiChannel = new NotificationChannel(channelId,
									channelName, NotificationManager.IMPORTANCE_LOW);

							mNotiChannel.setShowBadge(false);
						}
						
						mNotificationManager.createNotificationChannel(mNotiChannel);

						builder = new Notification.Builder(
								SmvMain.mContext, mNotiChannel.getId());
						// This literal must match channelId above.
						builderNoti = builder.setChannelId("channel_we_voip").build();

					} else{
						builder = new Notification.Builder(SmvMain.mContext);
						builderNoti = builder.getNotification();
					}
					builderNoti.icon = mInCallResId;
					builderNoti.when = 0L;
					
					if (type == 10005) {
						Utils.writeLog("[AmcCommonManager] ---- Voice mail ----", 0);
						Intent mwi = new Intent("mwi_call");
						mwi.setClassName("com.bellevik.ui", "com.bellevik.ui.AmcReceiver");
						mwi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Text of the form "a!b" shows "a" and passes "b" as the "stack" extra.
						// Without '!' the whole text is shown.
						String[] tmp = text.split("!");
						if (tmp != null && tmp.length > 1) {
							text = tmp[0];
							mwi.putExtra("stack", tmp[1]);
						}
						try {
							builderNoti.contentIntent = PendingIntent.getBroadcast(SmvMain.mContext, 0,
									mwi, PendingIntent.FLAG_UPDATE_CURRENT);
						} catch (Exception e) {
							Utils.writeLog("[AmcCommonManager] onCallText ERROR (reason : " + e.toString(), 3);
							e.printStackTrace();
						}
						builderNoti.flags |= Notification.FLAG_SHOW_LIGHTS;
						builderNoti.ledARGB = Color.BLUE;
						// The LED is on 125 ms and off 2875 ms, which is one blink every 3 s.
						builderNoti.ledOnMS = 125;
						builderNoti.ledOffMS = 2875;

						if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N){

							RemoteViews rv = null;
							
							// Lollipop and later get dark text on the light layout; earlier
							// versions get light text.
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
								rv = new RemoteViews(SmvMain.mContext.getPackageName(), R.layout.call_notification_light);
								rv.setTextColor(R.id.callText, Color.BLACK);
								rv.setTextColor(R.id.callmsg, Color.DKGRAY);
							}
							else {
								rv = new RemoteViews(SmvMain.mContext.getPackageName(), R.layout.call_notification_dark);
								rv.setTextColor(R.id.callText, Color.WHITE);
								rv.setTextColor(R.id.callmsg, Color.rgb(179, 198, 210));
							}
							rv.setImageViewResource(R.id.icon, builderNoti.icon);
							if (mCallTime != 0) {
								// The chronometer starts from mCallTime and renders as text
								// followed by "(elapsed)".
								rv.setChronometer(R.id.callText, mCallTime, text + "(%s)", true);
							} else
								rv.setTextViewText(R.id.callText, text);
							
							builderNoti.contentView = rv;
							
						}else{
							builder.setSmallIcon(builderNoti.icon);
							builder.setContentTitle(text);
							
							if (mCallTime != 0) {
								builder.setUsesChronometer(true);
								builder.setWhen(mCallTime);
							} else {
								builder.setUsesChronometer(false);
							}
						}

					} else if (type == 10006) {
						Utils.writeLog("[AmcCommonManager] Show UPDATE_NOTIFICATION", 0);
						
						try {
							if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
								// This branch and the 10003 branch build a fresh notification, so
								// the icon, when and flags set above are dropped.
								builderNoti = new Notification.Builder(SmvMain.mContext, mNotiChannel.getId())
										.setSmallIcon(mInCallResId)
										.setContentTitle(SmvMain.mContext.getString(R.string.app_long_name))
										.setContentText(text)
										.setContentIntent(PendingIntent.getBroadcast(SmvMain.mContext, 0,
												new Intent("package_update").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
												0))
										.setWhen(0L)
										.setAutoCancel(true)
										.setLights(Color.BLUE, 125, 2875)
										.setChannelId("channel_we_voip")
										.build();
							}else{
								builderNoti = new NotificationCompat.Builder(SmvMain.mContext)
										.setSmallIcon(mInCallResId)
										.setContentTitle(SmvMain.mContext.getString(R.string.app_long_name))
										.setContentText(text)
										.setContentIntent(PendingIntent.getBroadcast(SmvMain.mContext, 0,
												new Intent("package_update").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
												0))
										.setWhen(0L)
										.setAutoCancel(true)
										.setLights(Color.BLUE, 125, 2875)
										.getNotification();
							}
						} catch (Exception e) {
							Utils.writeLog("[AmcCommonManager] UPDATE_NOTIFICATION Error onText : "+e.toString(), 3);
							e.printStackTrace();
						}
					} else if (type == 10003) {
						Utils.writeLog("[AmcCommonManager] Show MISSED_CALL_NOTIFICATION", 0);
						
						try {
							if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
								builderNoti = new Notification.Builder(SmvMain.mContext, mNotiChannel.getId())
										.setSmallIcon(mInCallResId)
										.setContentTitle(SmvMain.mContext.getString(R.string.card_title_missed_call))
										.setContentText(text)
										.setContentIntent(PendingIntent.getActivity(SmvMain.mContext, 0,
												new Intent().setAction(Intent.ACTION_VIEW).setType(
														android.provider.CallLog.Calls.CONTENT_TYPE),
														0))
										.setWhen(System.currentTimeMillis())
										.setTicker(SmvMain.mContext.getString(R.string.missedcall_ticker_text,text))
										.setAutoCancel(true)
										.setChannelId("channel_we_voip")
										.build();
							}else{
								builderNoti = new NotificationCompat.Builder(SmvMain.mContext)
										.setSmallIcon(mInCallResId)
										.setContentTitle(SmvMain.mContext.getString(R.string.card_title_missed_call))
										.setContentText(text)
										.setContentIntent(PendingIntent.getActivity(SmvMain.mContext, 0,
														new Intent().setAction(Intent.ACTION_VIEW).setType(
																android.provider.CallLog.Calls.CONTENT_TYPE),
																0))
										.setWhen(System.currentTimeMillis())
										.setTicker(SmvMain.mContext.getString(R.string.missedcall_ticker_text,text))
										.setAutoCancel(true)
										.getNotification();
							}
						} catch (Exception e) {
							Utils.writeLog("[AmcCommonManager] MISSED_CALL_NOTIFICATION Error onText : "+e.toString(), 3);
							e.printStackTrace();
						}
					} else {
						Intent i = null;
						if(type == 10002) {
							i = createIntent(InCallScreen.class);
						} else {
							i = createIntent(AmcUserPreference.class);
						}
						i.setAction("android.intent.action.VIEW");
						try {
							builderNoti.contentIntent = PendingIntent.getActivity(SmvMain.mContext, 0, i, 0);
						} catch (Exception e) {
							Utils.writeLog("[AmcCommonManager] onCallText ERROR (reason : " + e.toString(), 3);
							e.printStackTrace();
						}
						if (mInCallResId == R.drawable.icon_indicator_log_lost_s) {
							builderNoti.flags |= Notification.FLAG_SHOW_LIGHTS;
							builderNoti.ledARGB = Color.RED;
							builderNoti.ledOnMS = 125;
							builderNoti.ledOffMS = 2875;
						}
						// An ongoing notification can't be swiped away; it is removed by calling
						// again with null text.
						builderNoti.flags |= Notification.FLAG_ONGOING_EVENT;
						String extension = getGlobalSp().getString("sip_id", "");
						String replacedNumber = PreferenceUtils.getPrefExtensionReplacedNumber();

						// A replaced number, when present, is shown instead of sip_id.
						if(!replacedNumber.isEmpty()) {
							extension = replacedNumber;
						}


					  RemoteViews rv = null;

						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
							rv = new RemoteViews(SmvMain.mContext.getPackageName(), R.layout.call_notification_light);
							rv.setTextColor(R.id.callText, Color.BLACK);
							rv.setTextColor(R.id.callmsg, Color.DKGRAY);
						}
						else {
							rv = new RemoteViews(SmvMain.mContext.getPackageName(), R.layout.call_notification_dark);
							rv.setTextColor(R.id.callText, Color.WHITE);
							rv.setTextColor(R.id.callmsg, Color.rgb(179, 198, 210));
						}

						rv.setImageViewResource(R.id.icon, builderNoti.icon);

						if (type == 10002) {
							if (text.startsWith(SmvMain.mContext.getString(R.string.card_title_incoming_call))) {
								rv.setViewVisibility(R.id.end_call_btn, View.GONE);
							} else {
								Intent endCall = new Intent("action_end_call");
								rv.setOnClickPendingIntent(R.id.end_call_btn, PendingIntent
										.getBroadcast(SmvMain.mContext, 0, endCall, 0));
								rv.setViewVisibility(R.id.end_call_btn, View.VISIBLE);
							}
						}
						if (mCallTime != 0) {
							rv.setChronometer(R.id.callText, mCallTime, text + "(%s)", true);
						} else if (!(text.startsWith(SmvMain.mContext.getString(R.string.sip_login_fail))) &&
								!(text.startsWith(SmvMain.mContext.getString(R.string.memory_leak_message))) &&
								!(text.startsWith(SmvMain.mContext.getString(R.string.voice_engine_error)))) {
							// Other texts get the extension appended, for example "text(1234)".
							text = extension.length() > 0? (text  + "(" + extension + ")") : (text);

							rv.setTextViewText(R.id.callText, text);
						} else {
							// Texts with these prefixes must be "a!b" and are shown as "a(b)".
							// Without '!', mTxt[1] throws and the outer catch drops the
							// notification.
							String[] mTxt = text.split("!");
							text = mTxt[0] + "(" + mTxt[1] + ")";
							rv.setTextViewText(R.id.callText, text);
						}

						// Before N the custom view goes inside the system layout's root view,
						// found by id. From N on it replaces the content view.
						if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N){
							Resources systemResources = Resources.getSystem();
							int systemId = systemResources.getIdentifier("status_bar_latest_event_content", "id", "android");

							builderNoti.contentView.removeAllViews(systemId);
							builderNoti.contentView.addView(systemId, rv);
						}else{
							builderNoti.contentView = rv;
						}
						
					}
					mNotificationManager.notify(type, builderNoti);
				} else {
					Utils.writeLog("[AmcCommonManager] onCallText Notification InCall Skip(InCallScreen.m_bMute is true)", 0);
				}
			} else {
				Utils.writeLog("[AmcCommonManager] onCallText remove notification type : "+type,1);
				mNotificationManager.cancel(type);

				// Cancelling type 10005 also clears the MWI stack setting.
				if(type == 10005)
					SmvMain.bMWIStackNotifySetting = false;
			}
		} catch (Exception e) {
			Utils.writeLog("[AmcCommonManager] onCallText Error : "+e,3);
		}
		Utils.writeLog("[AmcCommonManager] onCallText Notification[E]", 0);
	}

	/**
	 * Use false to request transient focus on STREAM_MUSIC, and true to abandon it. Abandon needs
	 * the same listener instance. Failures are only logged.
	 */
	public static void pauseOrPlayMediaIfNecessary(boolean abandon) {
		Utils.writeLog("[AmcCommonManager] ---- pauseOrPlayMediaIfNecessary("+abandon+")",0);

		try {
			if(abandon) {
				if(SmvMain.mAudioManager.abandonAudioFocus(mAudioFocusListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
					Utils.writeLog("[AmcCommonManager] Successfull to abandonAudioFocus",1);
				} else {
					Utils.writeLog("[AmcCommonManager] Failure to abandonAudioFocus",3);
				}

			}else{
				if (SmvMain.mAudioManager.requestAudioFocus(mAudioFocusListener,
						AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)  == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
					Utils.writeLog("[AmcCommonManager] Successfull to request audioFocus listener" ,1);

				} else {
					Utils.writeLog("[AmcCommonManager] Failure to request audioFocus listener" ,3);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] audioFocus error : " + e.toString() ,3);
		}
	}

	public static void alarm(int renew_time, Class<?> cls, int arg1) {
		try {
			Utils.writeLog("[AmcCommonManager] alarm renew_time : " + renew_time + ", alarm class : "+ cls.getSimpleName(), 0);
			Intent i = new Intent(SmvMain.mContext, cls);
			int requestCode = 0;
			// Receivers are matched by simple class name, so a renamed class falls back to request
			// code 0 with no extras.
			if (cls.getSimpleName().equals("MWIAlarmReceiver")) {
				requestCode = 400;
			} else if (cls.getSimpleName().equals("ConnectionReceiver")) {
				requestCode = 300;
				// isConnecting is true only when the stored state is exactly 2.
				if (isWifiNetworkState == 2) {
					i.putExtra("isConnecting", true);
				} else {
					i.putExtra("isConnecting", false);
				}
			} else if (cls.getSimpleName().equals("DisconnectReceiver")) {
				requestCode  = 350;
			}
			else if (cls.getSimpleName().equals("LteConnectingReceiver")) {
				requestCode = 310;
				if (prevLTENetworkState == 2) {
					i.putExtra("isConnecting", true);
				} else {
					i.putExtra("isConnecting", false);
				}
			} else if (cls.getSimpleName().equals("LteDisconnectReceiver")) {
				requestCode  = 360;
			}
			else if (cls.getSimpleName().equals("ReRegisterReceiver")) {
				requestCode = 200;
			} else if (cls.getSimpleName().equals("RegisterAlarmReceiver")) {
				// separate request code for primary & secondary alarm receiver
				requestCode = 100 + arg1;
				i.putExtra("registerServer", arg1);
			} else if (cls.getSimpleName().equals("MessageUpdateReceiver")) {
				requestCode = 600;
				i.putExtra("cid", activeCallID);
			} else if (cls.getSimpleName().equals("VQInfoUpdateReceiver")) {
				requestCode = 800;
				i.putExtra("stack", arg1);
				
			} else if (cls.getSimpleName().equals("RegisterCheckReceiver")) {
				requestCode = 1100;
			}
			Utils.writeLog("[AmcCommonManager] alarm requestCode : "+requestCode,1);
			// The request code keeps each receiver's PendingIntent separate. FLAG_UPDATE_CURRENT
			// then swaps in the new extras on the same one. For example, RegisterAlarmReceiver
			// with arg1 0 and 1 gets codes 100 and 101, so the two servers never overwrite each
			// other. Classes not listed get code 0.
			PendingIntent pi = PendingIntent.getBroadcast(SmvMain.mContext, requestCode, i,	PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager) SmvMain.mContext.getSystemService(Context.ALARM_SERVICE);
			// Any earlier schedule for this PendingIntent is cancelled first, so a renew_time of
			// zero or less only cancels.
			am.cancel(pi);
			if (renew_time > 0) {
				// These classes fire once. ReRegisterReceiver is one-shot only when renew_time is
				// exactly 5000; any other positive value makes it repeat.
				if (cls.getSimpleName().equals("RegisterCheckReceiver") ||
					cls.getSimpleName().equals("ConnectionReceiver") ||
					cls.getSimpleName().equals("DisconnectReceiver") ||
					(cls.getSimpleName().equals("ReRegisterReceiver") && renew_time == 5000)) {
					Utils.writeLog("[AmcCommonManager] alarm set (cls : " + cls.getSimpleName() +")", 1);
					am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+renew_time, pi);
				} else {
					long time = SystemClock.elapsedRealtime();
					Utils.writeLog("[AmcCommonManager] alarm setRepeating (cls : " + cls.getSimpleName() +", elapsedRealtime : " + time +")", 1);
					// The first run is at now + renew_time, then every renew_time ms, on the
					// elapsed clock with device wakeup.
					am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, time+renew_time, renew_time, pi);
					if(cls.getSimpleName().equals("ReRegisterReceiver"))
					{
						// Back-off: each repeating re-register schedule raises the stored interval
						// by 5000, capped at 30000. For example 5000 -> 10000 -> ... -> 30000,
						// then it stays at 30000.
						RegisterService.ReRegisterIntervalTime += 5000;
						if(RegisterService.ReRegisterIntervalTime > 30000){
							RegisterService.ReRegisterIntervalTime = 30000;
						}
					}
				}
			} else {
				// Cancelling clears the failure flag for that server: arg1 0 is primary, anything
				// else is secondary.
				if(cls.getSimpleName().equals("RegisterAlarmReceiver")) {
					if(arg1 == 0)RegisterAlarmReceiver.mIsPrimaryFunctionFailed = false;
					else RegisterAlarmReceiver.mIsSecondaryFunctionFailed = false;  
				}
				if(cls.getSimpleName().equals("ReRegisterReceiver")) {
					// Cancelling re-register resets the back-off to its 5000 start.
					RegisterService.ReRegisterIntervalTime = 5000;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] alarm error : " + e.toString(), 3);
		}
	}
	/**
	 * Arms a daily broadcast to cls between 04:00 and 04:39 local time. Calling it again replaces
	 * the earlier alarm rather than adding a second one.
	 */
	public static void alarmOnTime(Class<?> cls) {
		try{
			Intent intent = new Intent(SmvMain.mContext, cls);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(SmvMain.mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager)SmvMain.mContext.getSystemService(Context.ALARM_SERVICE);
			// Cancels any alarm already armed with an equal intent and request code 0, so repeated
			// calls never stack alarms.
			am.cancel(pendingIntent);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.set(Calendar.HOUR_OF_DAY, 4);
			Random random = new Random();
			// Gives 0..39, so each device picks a different minute in the 04:xx window. Seconds
			// and milliseconds keep their current values.
			int min = random.nextInt(40);
			calendar.set(Calendar.MINUTE, min);
			Utils.writeLog("[AmcCommonManager] alarmOnTime setInexactRepeating :4:"+min, 0);
			Utils.writeLog("[AmcCommonManager] alarmOnTime set time : "+cls.toString(), 0);
			// If 04:xx has already passed today, the trigger time is in the past and the first
			// broadcast comes soon rather than tomorrow.
			am.setInexactRepeating (AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
		}catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] alarmOnTime error : " + e.toString(), 3);
		}
	}
	public static synchronized void moveTop() {
		Utils.writeLog("[AmcCommonManager] moveTop", 0);
		try{
			SmvMain.mContext.startActivity(createIntent(InCallScreen.class));
		}catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] moveTop error : " + e.toString(), 3);
		}
	}
	/**
	 * Picks the status text from call_state and shows it for whichever of the two sessions has
	 * activeCallID. Each session is checked on its own.
	 */
	public static void progress() {
		try{
			// Only call_state 0 skips the status text. Any value other than 1, 2 or 10 falls to
			// the connecting text.
			if(SmvMain.call_state == 0){
				Utils.writeLog("[AmcCommonManager] progress call state is UA_STATE_IDLE", 0);
			}else{
				Utils.writeLog("[AmcCommonManager] AmcReceiver.callID : " + activeCallID, 1);
				if(SmvMain.call_state == 1){
					if(ccCall != null){
						Utils.writeLog("[AmcCommonManager] Call primary id : " + ccCall.callId, 1);
						if(activeCallID.equals(ccCall.callId)){
							onCallText(10002, SmvMain.mContext.getString(R.string.screenm_call_hold_info), R.drawable.icon_indicator_busy_s, ccCall.timestamp);
						}
					}
					if(ccCall_second != null){
						Utils.writeLog("[AmcCommonManager] Call secondary id : " + ccCall_second.callId, 1);
						if(activeCallID.equals(ccCall_second.callId)){
							onCallText(10002, SmvMain.mContext.getString(R.string.screenm_call_hold_info), R.drawable.icon_indicator_busy_s, ccCall_second.timestamp);
						}
					}
				}else if(SmvMain.call_state == 2 || SmvMain.call_state == 10){
					if(ccCall != null){
						Utils.writeLog("[AmcCommonManager] Call primary id : " + ccCall.callId, 1);
						if(ccCall.callId != null){
							if(activeCallID.equals(ccCall.callId))
								onCallText(10002, SmvMain.mContext.getString(R.string.screenm_call_progress_info), R.drawable.icon_indicator_busy_s, ccCall.timestamp);
						}else{
							Utils.writeLog("[AmcCommonManager] Call primary id is null.", 2);//invalid pointer
						}
					}
					if(ccCall_second != null){
						Utils.writeLog("[AmcCommonManager] Call secondary id : " + ccCall_second.callId, 1);
						if(ccCall_second.callId != null){
							if(activeCallID.equals(ccCall_second.callId))
								onCallText(10002, SmvMain.mContext.getString(R.string.screenm_call_progress_info), R.drawable.icon_indicator_busy_s, ccCall_second.timestamp);
						}else{
							Utils.writeLog("[AmcCommonManager] Call secondary id is null.", 2);//invalid pointer
						}
					}
				}else{
					if(ccCall != null){
						Utils.writeLog("[AmcCommonManager] Call primary id : " + ccCall.callId, 1);
						if(activeCallID.equals(ccCall.callId)){
							onCallText(10002, SmvMain.mContext.getString(R.string.screenm_call_connecting_info), R.drawable.icon_indicator_busy_s, ccCall.timestamp);
						}
					}
					if(ccCall_second != null){
						Utils.writeLog("[AmcCommonManager] Call secondary id : " + ccCall_second.callId, 1);
						if(activeCallID.equals(ccCall_second.callId)){
							onCallText(10002, SmvMain.mContext.getString(R.string.screenm_call_connecting_info), R.drawable.icon_indicator_busy_s, ccCall_second.timestamp);
						}
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] progress error : " + e.toString(), 3);
		}
	}
	/**
	 * The main-handler message is sent only when UIHandler is set. Message 203 follows 206 after
	 * 1200 ms.
	 */
	public static void forwardingRequestFail() {
		try {
			onState(8, null);
			if(RegisterService.UIHandler != null){
				SmvMain.mMainHandler.sendEmptyMessage(MSG_START_DISCONNECTTONE);
				RegisterService.UIHandler.sendEmptyMessage(206);
				RegisterService.UIHandler.sendEmptyMessageDelayed(203, 1200);
			}
		} catch (Exception e) {
			Utils.writeLog("[AmcCommonManager] forwardingRequestFail : "+e.toString(), 3);
			e.printStackTrace();
		}
	};
	
	/**
	 * Builds a CRLF-separated dump for the log. pw and publicPw appear as "******" when set and ""
	 * when empty, so a logged profile shows whether a password exists but never its value. info
	 * must not be null.
	 */
	private static String profileImageInfoForLog(DirectoryProfileImageInfo info)
	{
		return "ipAddress : " + info.ipAddress
				+ "\r\nport : " + info.port
				+ "\r\nprotocol : " + info.protocol
				+ "\r\nurlMyImage : " + info.urlMyImage
				+ "\r\nurlPcid : " + info.urlPcid
				+ "\r\nid : " + info.id
				+ "\r\npw : " + (TextUtils.isEmpty(info.pw) ? "" : "******")
				+ "\r\npublicIpAddress : " + info.publicIpAddress
				+ "\r\npublicPort : " + info.publicPort
				+ "\r\npublicProtocol : " + info.publicProtocol
				+ "\r\npublicUrlMyImage : " + info.publicUrlMyImage
				+ "\r\npublicUrlPcid : " + info.publicUrlPcid
				+ "\r\npublicId : " + info.publicId
				+ "\r\npublicPw : " + (TextUtils.isEmpty(info.publicPw) ? "" : "******");
	}
	
	/**
	 * Stages every setting from lpv in one editor on the temp preference file and commits once.
	 * After that it either exports the profile and notifies the main handler and PccReceiver, or,
	 * in TLS certificate download mode, starts TlsDownload. Throughout, null and "" are both
	 * treated as missing and replaced by a default. A null lpv only resets the running state.
	 */
	static public void ProfileMapping( LoginProfile lpv )
	{
		Utils.writeLog("[AmcCommonManager] -------- ProfileMapping --------", 0);
		
		SharedPreferences.Editor sharedPref = null;
		SharedPreferences.Editor PREF_MVS_FILE = null;
		CustomSecureSharedPreference faciliProfile = null;
		
		try
		{
			if( lpv != null )
			{
				boolean bMobilProfileValue = false;
				sharedPref = null;
				PREF_MVS_FILE = null;
				
				// A non-zero result from CheckRegister_ProfileValue means true. The flag is only
				// passed on to profileMappingResultProcess at the end.
				bMobilProfileValue = CheckRegister_ProfileValue(mMobileProfileValue, lpv) == 0 ? false : true;
				Utils.writeLog("[AmcCommonManager] CheckRegister_ProfileValue : " + bMobilProfileValue, 1);
	
				String strSecurity =  lpv.strLogin_Security;
				Utils.writeLog("[AmcCommonManager] strSecurity : " + strSecurity, 1);
				
				boolean isSSEnable = false;
				
				// strLogin_Security must not be null, or the outer catch ends the method before
				// anything is committed. Only "enable", in any case, turns on decryption of the
				// log-file, SIP and logo passwords below.
				if(strSecurity.equalsIgnoreCase("enable"))
				{
					isSSEnable = true;
				}
				else
				{
					isSSEnable = false;
				}
				
				String fullName = SmvMain.getFileName(lpv.strLogin_ProfileFileName); 
				Utils.writeLog("[SmvMain] getFileName(" + lpv.strLogin_ProfileFileName + ") : " + fullName, 1);

				importDownloadedProfile(fullName);
		
				Utils.writeLog("[AmcCommonManager] SmvMain.tempPrefFileName : " + SmvMain.tempPrefFileName, 1);
				
				// The editor from faciliProfile collects every put until the single commit near
				// the end. If an exception escapes the outer try before then, nothing is written.
				// The deprecated MODE_MULTI_PROCESS is why the class suppresses deprecation
				// warnings.
				faciliProfile = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.tempPrefFileName, android.content.Context.MODE_MULTI_PROCESS);
				new AmcPreference().setInitSharedPrefEditor(faciliProfile);
				sharedPref = faciliProfile.edit();
				
				Utils.writeLog("[AmcCommonManager] SmvMain.mvsPrefFileName : " + SmvMain.mvsPrefFileName, 1);
				
				// Committed separately after the main editor. Both commits must succeed for the
				// result to count as success.
				PREF_MVS_FILE = SmvMain.mContext.getSharedPreferences(SmvMain.mvsPrefFileName,	android.content.Context.MODE_MULTI_PROCESS).edit();
				String strWeWorkUsrID = "", strWeWorkPWD="", strWeWorkServerIP="", strWeWorkServerType="", strWeWorkServerPort="", strWeWorkServerPubIP="", strWeWorkServerPubType="", strWeWorkServerPubPort="", strPCIDServerIP="", strPCIDServerType="", strPCIDServerPort="";
				String strPCIDServerIPPub="", strPCIDServerTypePub="", strPCIDServerPortPub="", strWaitCallEnable="", strPCIDSOperationType="";
				
				// This block is best-effort. If any Integer.parseInt below meets a non-numeric
				// flag, the NumberFormatException skips every later put in this block. Puts
				// already staged stay in the editor, and the method goes on to the registrar,
				// codec and feature-code settings after the catch. Keep settings that must always
				// be written outside this block.
				try
				{
					strWeWorkUsrID = lpv.strLogin_WeWorkUsrID;
					strWeWorkPWD = lpv.strLogin_WeWorkPWD;
					strWeWorkServerIP = lpv.strLogin_WeWorkServerIP;
					strWeWorkServerType = lpv.strLogin_WeWorkServerType;
					strWeWorkServerPort = lpv.strLogin_WeWorkServerPort;
					strWeWorkServerPubIP = lpv.strLogin_WeWorkServerPubIP;
					strWeWorkServerPubType = lpv.strLogin_WeWorkServerPubType;
					strWeWorkServerPubPort = lpv.strLogin_WeWorkServerPubPort;
					strPCIDServerIP = lpv.strLogin_PCIDServerIP;
					strPCIDServerType = lpv.strLogin_PCIDServerType;
					strPCIDServerPort = lpv.strLogin_PCIDServerPort;
					strPCIDServerIPPub = lpv.strLogin_PCIDServerIPPub;
					strPCIDServerTypePub = lpv.strLogin_PCIDServerTypePub;
					strPCIDServerPortPub = lpv.strLogin_PCIDServerPortPub;
					strPCIDSOperationType = lpv.strLogin_PCIDOperationType;
					strWaitCallEnable = lpv.strLogin_WaitCallEnable;					

					Utils.writeLog("[AmcCommonManager] strWeWorkUsrID : " + strWeWorkUsrID, 1);
					// Unlike its neighbours, the password put below has no log line, which keeps
					// the WeWork password out of the log.
					sharedPref.putString("we_work_id", (strWeWorkUsrID!=null&&!strWeWorkUsrID.equals("")) ? strWeWorkUsrID : "");
					
					sharedPref.putString("we_work_pwd", (strWeWorkPWD!=null&&!strWeWorkPWD.equals("")) ? strWeWorkPWD : "");
					
					Utils.writeLog("[AmcCommonManager] strWeWorkServerIP : " + strWeWorkServerIP, 1);
					sharedPref.putString("we_work_ip", (strWeWorkServerIP!=null&&!strWeWorkServerIP.equals("")) ? strWeWorkServerIP : "");

					Utils.writeLog("[AmcCommonManager] strWeWorkServerType : " + strWeWorkServerType, 1);
					sharedPref.putString("we_work_type", (strWeWorkServerType!=null&&!strWeWorkServerType.equals("")) ? strWeWorkServerType : "");
					
					Utils.writeLog("[AmcCommonManager] strWeWorkServerPort : " + strWeWorkServerPort, 1);
					sharedPref.putString("we_work_port", (strWeWorkServerPort!=null&&!strWeWorkServerPort.equals("")) ? strWeWorkServerPort : "");

					Utils.writeLog("[AmcCommonManager] strWeWorkServerPubIP : " + strWeWorkServerPubIP, 1);
					sharedPref.putString("we_work_pub_ip", (strWeWorkServerPubIP!=null&&!strWeWorkServerPubIP.equals("")) ? strWeWorkServerPubIP : "");

					Utils.writeLog("[AmcCommonManager] strWeWorkServerPubType : " + strWeWorkServerPubType, 1);
					sharedPref.putString("we_work_pub_type", (strWeWorkServerPubType!=null&&!strWeWorkServerPubType.equals("")) ? strWeWorkServerPubType : "");

					Utils.writeLog("[AmcCommonManager] strWeWorkServerPubPort : " + strWeWorkServerPubPort, 1);
					sharedPref.putString("we_work_pub_port", (strWeWorkServerPubPort!=null&&!strWeWorkServerPubPort.equals("")) ? strWeWorkServerPubPort : "");

					Utils.writeLog("[AmcCommonManager] strPCIDServerIP : " + strPCIDServerIP, 1);
					sharedPref.putString("pcc_ip", (strPCIDServerIP!=null&&!strPCIDServerIP.equals("")) ? strPCIDServerIP : "");
					
					Utils.writeLog("[AmcCommonManager] strPCIDServerType : " + strPCIDServerType, 1);
					// The PCID protocol defaults to "http", the port to "80" and the operation
					// type to "0", for both private and public. These defaults reach the
					// preferences only; the local variables keep the raw values.
					sharedPref.putString("pcc_protocol_type", (strPCIDServerType!=null&&!strPCIDServerType.equals("")) ? strPCIDServerType : "http");
					
					Utils.writeLog("[AmcCommonManager] strPCIDServerPort : " + strPCIDServerPort, 1);
					sharedPref.putString("pcc_port", (strPCIDServerPort!=null&&!strPCIDServerPort.equals("")) ? strPCIDServerPort : "80");
					
					Utils.writeLog("[AmcCommonManager] strPCIDServerIPPub : " + strPCIDServerIPPub, 1);
					sharedPref.putString("pcc_pub_ip", (strPCIDServerIPPub!=null&&!strPCIDServerIPPub.equals("")) ? strPCIDServerIPPub : "");
					
					Utils.writeLog("[AmcCommonManager] strPCIDServerTypePub : " + strPCIDServerTypePub, 1);					
					sharedPref.putString("pcc_pub_protocol_type", (strPCIDServerTypePub!=null&&!strPCIDServerTypePub.equals("")) ? strPCIDServerTypePub : "http");

					Utils.writeLog("[AmcCommonManager] strPCIDServerPortPub : " + strPCIDServerPortPub, 1);
					sharedPref.putString("pcc_pub_port", (strPCIDServerPortPub!=null&&!strPCIDServerPortPub.equals("")) ? strPCIDServerPortPub : "80");
					
					Utils.writeLog("[AmcCommonManager] strPCIDSOperationType : " + strPCIDSOperationType, 1);
					sharedPref.putString("pcc_operation_type", (strPCIDSOperationType!=null&&!strPCIDSOperationType.equals("")) ? strPCIDSOperationType : "0");
					
					// Forced third-party PCID needs both a private and a public server IP. If
					// either is missing and m_bUltari is set, SmvMain.m_strProvisionReqIP is used
					// for both and port "18002" for both. Without m_bUltari, m_bPcidType becomes 0
					// and the pcc entries written above stay as they are, empty IPs included.
					if(m_bForce3rdPartyPCID == true)
					{
						if(strPCIDServerIP == null || strPCIDServerIP.equals("") 
								|| strPCIDServerIPPub == null || strPCIDServerIPPub.equals("") )
						{
							if(m_bUltari == true)
							{
								// These local variables are overwritten, not only the preferences,
								// because the locals are what go to PccReceiver after the export.
								strPCIDServerIP = SmvMain.m_strProvisionReqIP;
								strPCIDServerIPPub = SmvMain.m_strProvisionReqIP;
								Utils.writeLog("[AmcCommonManager][JH_PCID] Invalid PCID server info. Need to change with prov ip : " + strPCIDServerIP, 1);
								
								sharedPref.putString("pcc_ip", (strPCIDServerIP!=null&&!strPCIDServerIP.equals("")) ? strPCIDServerIP : "" );
								strPCIDServerPort = "18002";
								Utils.writeLog("[AmcCommonManager] strPCIDServerPort : " + strPCIDServerPort, 1);
								sharedPref.putString("pcc_port", strPCIDServerPort);
								
								Utils.writeLog("[AmcCommonManager] strPCIDServerIPPub : " + strPCIDServerIPPub, 1);
								sharedPref.putString("pcc_pub_ip", (strPCIDServerIPPub!=null&&!strPCIDServerIPPub.equals("")) ? strPCIDServerIPPub : "" );
								strPCIDServerPortPub = "18002";
								Utils.writeLog("[AmcCommonManager] strPCIDServerPortPub : " + strPCIDServerPortPub, 1);
								sharedPref.putString("pcc_pub_port", strPCIDServerPortPub);
								
								strPCIDSOperationType = "1";
								Utils.writeLog("[AmcCommonManager] strPCIDSOperationType : PCID_TYPE_3RD_PARTY", 1);
								sharedPref.putString("pcc_operation_type", strPCIDSOperationType);
								SmvMain.m_bPcidType = 1;
							}
							else
							{
								Utils.writeLog("[AmcCommonManager] fmc 3rd party pcid info does not exists", 2);
								// m_bPcidType is left at 0 here. The pcc entries written above are
								// not touched.
								SmvMain.m_bPcidType = 0;
							}
						}
						else
						{
							Utils.writeLog("[AmcCommonManager] FMC 3rd party pcid info exists", 2);
							Utils.writeLog("[AmcCommonManager] private : " + strPCIDServerIP, 2);
							Utils.writeLog("[AmcCommonManager] public : " + strPCIDServerIPPub, 2);
							Utils.writeLog("[AmcCommonManager] Use fmc 3rd party pcid info!", 2);
							
							// With both IPs present, the profile's own addresses and ports are
							// kept and only the operation type is forced to "1".
							strPCIDSOperationType = "1";
							Utils.writeLog("[AmcCommonManager] strPCIDSOperationType : PCID_TYPE_3RD_PARTY", 1);
							sharedPref.putString("pcc_operation_type", strPCIDSOperationType);
							SmvMain.m_bPcidType = 1;
						}
					}
					
					Utils.writeLog("[AmcCommonManager] m_strSSID : " + m_strSSID, 1);
					
					Utils.writeLog("[AmcCommonManager] strWaitCallEnable : " + strWaitCallEnable, 1);
					// True only for exactly "1"; empty or anything else stores false.
					sharedPref.putBoolean("wating_later", (strWaitCallEnable!=null&&strWaitCallEnable.equals("1")) ? true : false);


					String strFMC_PCID_LOWRES_PHOTO_SIZE = lpv.strLogin_PCIDPhotoSize;
					Utils.writeLog("[AmcCommonManager] fmc_pcid_photo_size : " + strFMC_PCID_LOWRES_PHOTO_SIZE, 1);
					// An empty photo size is stored as "0", not "".
					sharedPref.putString("fmc_pcid_photo_size", TextUtils.isEmpty(strFMC_PCID_LOWRES_PHOTO_SIZE) ? "0" : strFMC_PCID_LOWRES_PHOTO_SIZE);

					
					// The same index goes to getDefaultProtocol and getDefaultPort, so the default
					// port follows whichever protocol was chosen. The id and password defaults
					// depend on the protocol alone. The public side falls back to the same default
					// protocol as the private side.
					String strDefaultLogfileProtocol = ServerInfoUtils.getDefaultProtocol(0);		
					String strLogfileProtocol = !TextUtils.isEmpty(mLogfileProtocol) ? 
								mLogfileProtocol : strDefaultLogfileProtocol;

					String strLogfilePubProtocol = !TextUtils.isEmpty(mLogfilePubProtocol) ? 
								mLogfilePubProtocol : strDefaultLogfileProtocol;

					// Per the Editor contract, putting null removes the key. An empty address
					// therefore leaves no entry at all rather than an empty string. The same
					// applies to every put below whose value can be null.
					sharedPref.putString("logfile_upload_address_ip", !TextUtils.isEmpty(mLogfileAddressIp) ? 
														mLogfileAddressIp : null);
					sharedPref.putString("logfile_upload_port", !TextUtils.isEmpty(mLogfilePort) ? 
													mLogfilePort : ServerInfoUtils.getDefaultPort(0, strLogfileProtocol));
					sharedPref.putString("logfile_upload_protocol",  strLogfileProtocol);
					sharedPref.putString("logfile_upload_url", !TextUtils.isEmpty(mLogfileUrl) ? 
													mLogfileUrl : ServerInfoUtils.getDefaultUrl(0));
					sharedPref.putString("logfile_upload_id",  !TextUtils.isEmpty(mLogfileId) ? 
												mLogfileId : ServerInfoUtils.getDefaultId(strLogfileProtocol));
					
					// Decryption runs only when strLogin_Security is "enable". The plaintext
					// replaces mLogfilePw itself, so the static field holds the decrypted value
					// from here on.
					if ((isSSEnable) && (!TextUtils.isEmpty(mLogfilePw)))
					{
						CryptoUtil Crypto = new CryptoUtil();
	
						String newTemp = Crypto.decryptBase64Aes(mLogfilePw, "<PROFILE_SECRET_KEY>");
						mLogfilePw = newTemp;
					}
	
					sharedPref.putString("logfile_upload_pw",  !TextUtils.isEmpty(mLogfilePw) ? 
									mLogfilePw : ServerInfoUtils.getDefaultPw(strLogfileProtocol));
	
					sharedPref.putString("logfile_upload_pub_address_ip", !TextUtils.isEmpty(mLogfilePubAddressIp) ? 
			                                    mLogfilePubAddressIp : null);
					sharedPref.putString("logfile_upload_pub_port", !TextUtils.isEmpty(mLogfilePubPort) ? 
													mLogfilePubPort : ServerInfoUtils.getDefaultPort(0, strLogfilePubProtocol));
					sharedPref.putString("logfile_upload_pub_protocol",  strLogfilePubProtocol);
					sharedPref.putString("logfile_upload_pub_url", !TextUtils.isEmpty(mLogfilePubUrl) ? 
													mLogfilePubUrl : ServerInfoUtils.getDefaultUrl(0));
					sharedPref.putString("logfile_upload_pub_id",  !TextUtils.isEmpty(mLogfilePubId) ? 
												mLogfilePubId : ServerInfoUtils.getDefaultId(strLogfilePubProtocol));
					
					// Same rule for the public log-file password: it is decrypted in place and the
					// static field keeps the plaintext.
					if ((isSSEnable) && (!TextUtils.isEmpty(mLogfilePubPw)))
					{
						CryptoUtil Crypto = new CryptoUtil();
	
						String newTemp = Crypto.decryptBase64Aes(mLogfilePubPw, "<PROFILE_SECRET_KEY>");
						mLogfilePubPw = newTemp;
					}
	
					sharedPref.putString("logfile_upload_pub_pw",  !TextUtils.isEmpty(mLogfilePubPw) ? 
									mLogfilePubPw : ServerInfoUtils.getDefaultPw(strLogfilePubProtocol));

					// Each array is written only when set. A null array leaves any existing key in
					// the file untouched.
					if(mPresenceMenusKor!=null)
						PreferenceUtils.putStringArrayToPreference(sharedPref, "presence_menu_kor", mPresenceMenusKor);
					if(mPresenceMenusEng!=null)	
						PreferenceUtils.putStringArrayToPreference(sharedPref, "presence_menu_eng", mPresenceMenusEng);
					if(mPresenceRGBs!=null)
						PreferenceUtils.putStringArrayToPreference(sharedPref, "presence_rgb", mPresenceRGBs);
					if(mPhonebookTypesKor!=null)
						PreferenceUtils.putStringArrayToPreference(sharedPref, "phonebook_type_kor", mPhonebookTypesKor);
					if(mPhonebookTypesEng!=null)
						PreferenceUtils.putStringArrayToPreference(sharedPref, "phonebook_type_eng", mPhonebookTypesEng);
					if(mPhonebookTypeAttr!=null)
						PreferenceUtils.putStringArrayToPreference(sharedPref, "phonebook_type_attr", mPhonebookTypeAttr);
					if(mPhonebookTypeDisp!=null)
						PreferenceUtils.putStringArrayToPreference(sharedPref, "phonebook_type_disp", mPhonebookTypeDisp);
					
					DirectoryLDAPInfo ldapInfo = new DirectoryLDAPInfo();
					
					String strLdapDefaultProtocol = ServerInfoUtils.getDefaultProtocol(3);
					String strLdapServerProtocol = !TextUtils.isEmpty(lpv.strLogin_Ldap_server1HostProtocol) ? 
								lpv.strLogin_Ldap_server1HostProtocol : strLdapDefaultProtocol;

					String strLdapServerPublicProtocol = !TextUtils.isEmpty(lpv.strLogin_Ldap_server1PublicProtocol) ? 
								lpv.strLogin_Ldap_server1PublicProtocol : strLdapDefaultProtocol;
					
					// An empty flag counts as 0, and a non-numeric one ends the best-effort block.
					// LDAP flags are true for any non-zero value, while presence and location
					// below need exactly 1. So "2" enables LDAP but not presence or location.
					ldapInfo.policyEnable = TextUtils.isEmpty(lpv.strLogin_Ldap_policyEnable) ? 0 : Integer.parseInt(lpv.strLogin_Ldap_policyEnable);				
					ldapInfo.server1HostIp = lpv.strLogin_Ldap_server1HostIp;
					ldapInfo.server1HostPort = TextUtils.isEmpty(lpv.strLogin_Ldap_server1HostPort) ? ServerInfoUtils.getDefaultPort(3, strLdapServerProtocol): lpv.strLogin_Ldap_server1HostPort;
					ldapInfo.server1HostProtocol = strLdapServerProtocol;
					
					ldapInfo.policyEnableWifi = TextUtils.isEmpty(lpv.strLogin_Ldap_policyEnableWifi) ? 0 : Integer.parseInt(lpv.strLogin_Ldap_policyEnableWifi);
					ldapInfo.policyEnableLTE = TextUtils.isEmpty(lpv.strLogin_Ldap_policyEnableLTE) ? 0 : Integer.parseInt(lpv.strLogin_Ldap_policyEnableLTE);				
					ldapInfo.server1PublicIp = lpv.strLogin_Ldap_server1PublicIp;
					ldapInfo.server1PublicPort = TextUtils.isEmpty(lpv.strLogin_Ldap_server1PublicPort) ? ServerInfoUtils.getDefaultPort(3, strLdapServerPublicProtocol): lpv.strLogin_Ldap_server1PublicPort;
					ldapInfo.server1PublicProtocol = strLdapServerPublicProtocol;
					
					Utils.writeLog("[AmcCommonManager] LDAP_Info\r\n" + ldapInfo.toString(), 1);

					sharedPref.putBoolean("ldap_policy_enable", ldapInfo.policyEnable != 0);
					
					sharedPref.putString("ldap_server_1_host_ip", ldapInfo.server1HostIp);
					sharedPref.putString("ldap_server_1_host_port", ldapInfo.server1HostPort);
					sharedPref.putString("ldap_server_1_host_protocol", ldapInfo.server1HostProtocol);

					sharedPref.putBoolean("ldap_public_policy_enable_wifi", ldapInfo.policyEnableWifi != 0);
					sharedPref.putBoolean("ldap_public_policy_enable_lte", ldapInfo.policyEnableLTE != 0);
					sharedPref.putString("ldap_public_server_1_host_ip", ldapInfo.server1PublicIp);
					sharedPref.putString("ldap_public_server_1_host_port", ldapInfo.server1PublicPort);
					sharedPref.putString("ldap_public_server_1_host_protocol", ldapInfo.server1PublicProtocol);

					
					DirectoryLDAPInfo ldap_node_1_Info = new DirectoryLDAPInfo();

					ldap_node_1_Info.policyEnable = TextUtils.isEmpty(lpv.strLogin_Ldap_Node1_policyEnable) ? 0 : Integer.parseInt(lpv.strLogin_Ldap_Node1_policyEnable);				
					ldap_node_1_Info.policyEnableWifi = TextUtils.isEmpty(lpv.strLogin_Ldap_Node1_policyEnableWifi) ? 0 : Integer.parseInt(lpv.strLogin_Ldap_Node1_policyEnableWifi);
					ldap_node_1_Info.policyEnableLTE = TextUtils.isEmpty(lpv.strLogin_Ldap_Node1_policyEnableLTE) ? 0 : Integer.parseInt(lpv.strLogin_Ldap_Node1_policyEnableLTE);

					// The Node1 host protocol starts from the default and is replaced only when
					// the profile gives one. Its port default then follows whichever protocol won.
					String strLdapNode1ServerProtocol = ServerInfoUtils.getDefaultProtocol(3);
					strLdapNode1ServerProtocol = !TextUtils.isEmpty(lpv.strLogin_Ldap_Node1_server1HostProtocol) ? 
								lpv.strLogin_Ldap_Node1_server1HostProtocol : strLdapNode1ServerProtocol;

					// falls back to the main LDAP host protocol
					String strLdapNode1ServerPublicProtocol = !TextUtils.isEmpty(lpv.strLogin_Ldap_Node1_server1PublicProtocol) ? 
								lpv.strLogin_Ldap_Node1_server1PublicProtocol : strLdapServerProtocol;
					
					ldap_node_1_Info.server1HostIp = lpv.strLogin_Ldap_Node1_server1HostIp;
					ldap_node_1_Info.server1HostPort = TextUtils.isEmpty(lpv.strLogin_Ldap_Node1_server1HostPort) ? ServerInfoUtils.getDefaultPort(3, strLdapNode1ServerProtocol): lpv.strLogin_Ldap_Node1_server1HostPort;
					ldap_node_1_Info.server1HostProtocol = strLdapNode1ServerProtocol;

					ldap_node_1_Info.server1PublicIp = lpv.strLogin_Ldap_Node1_server1PublicIp;
					ldap_node_1_Info.server1PublicPort = TextUtils.isEmpty(lpv.strLogin_Ldap_Node1_server1PublicPort) ? ServerInfoUtils.getDefaultPort(3, strLdapNode1ServerPublicProtocol): lpv.strLogin_Ldap_Node1_server1PublicPort;
					ldap_node_1_Info.server1PublicProtocol = strLdapNode1ServerPublicProtocol;
					
					Utils.writeLog("[AmcCommonManager] LDAP_NODE_1_Info\r\n" + ldap_node_1_Info.toString(), 1);
					sharedPref.putBoolean("ldap_node_1_policy_enable", ldap_node_1_Info.policyEnable != 0);
					sharedPref.putString("ldap_node_1_server_1_host_ip", ldap_node_1_Info.server1HostIp);
					sharedPref.putString("ldap_node_1_server_1_host_port", ldap_node_1_Info.server1HostPort);
					sharedPref.putString("ldap_node_1_server_1_host_protocol", ldap_node_1_Info.server1HostProtocol);

					sharedPref.putBoolean("ldap_node_1_public_policy_enable_wifi", ldap_node_1_Info.policyEnableWifi != 0);
					sharedPref.putBoolean("ldap_node_1_public_policy_enable_lte", ldap_node_1_Info.policyEnableLTE != 0);
					sharedPref.putString("ldap_node_1_public_server_1_host_ip", ldap_node_1_Info.server1PublicIp);
					sharedPref.putString("ldap_node_1_public_server_1_host_port", ldap_node_1_Info.server1PublicPort);
					sharedPref.putString("ldap_node_1_public_server_1_host_protocol", ldap_node_1_Info.server1PublicProtocol);
					
					DirectoryProfileImageInfo profileImageInfo = new DirectoryProfileImageInfo();

					String strProfileImageDefaultProtocol = ServerInfoUtils.getDefaultProtocol(4);
					String strProfileImageProtocol = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_protocol) ? 
								lpv.strLogin_ProfileImage_protocol : strProfileImageDefaultProtocol;

					String strProfileImagePublicProtocol = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_publicProtocol) ? 
								lpv.strLogin_ProfileImage_publicProtocol : strProfileImageDefaultProtocol;
					
					// Addresses and URLs default to "", while port, id and password default by
					// protocol. An empty address therefore still leaves non-empty port and
					// credential entries.
					profileImageInfo.ipAddress = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_ipAddress) ? lpv.strLogin_ProfileImage_ipAddress : "";
					profileImageInfo.port = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_port) ? lpv.strLogin_ProfileImage_port : ServerInfoUtils.getDefaultPort(4, strProfileImageProtocol);
					profileImageInfo.protocol = strProfileImageProtocol;
					profileImageInfo.urlMyImage = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_urlMyImage) ? lpv.strLogin_ProfileImage_urlMyImage : ""; 
					profileImageInfo.urlPcid = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_urlPcid) ? lpv.strLogin_ProfileImage_urlPcid : ""; 
					profileImageInfo.id = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_id) ? lpv.strLogin_ProfileImage_id : ServerInfoUtils.getDefaultId(strProfileImageProtocol);
					// These passwords are stored as given. They do not go through the decryption
					// step that the log-file and logo passwords use.
					profileImageInfo.pw = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_pw) ? lpv.strLogin_ProfileImage_pw : ServerInfoUtils.getDefaultPw(strProfileImageProtocol);

					profileImageInfo.publicIpAddress = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_publicIpAddress) ? lpv.strLogin_ProfileImage_publicIpAddress : "";
					profileImageInfo.publicPort = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_publicPort) ? lpv.strLogin_ProfileImage_publicPort : ServerInfoUtils.getDefaultPort(4, strProfileImagePublicProtocol);
					profileImageInfo.publicProtocol = strProfileImagePublicProtocol;
					profileImageInfo.publicUrlMyImage = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_publicUrlMyImage) ? lpv.strLogin_ProfileImage_publicUrlMyImage : ""; 
					profileImageInfo.publicUrlPcid = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_publicUrlPcid) ? lpv.strLogin_ProfileImage_publicUrlPcid : ""; 
					profileImageInfo.publicId = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_publicId) ? lpv.strLogin_ProfileImage_publicId : ServerInfoUtils.getDefaultId(strProfileImagePublicProtocol);
					profileImageInfo.publicPw = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_publicPw) ? lpv.strLogin_ProfileImage_publicPw : ServerInfoUtils.getDefaultPw(strProfileImagePublicProtocol);

					// Logged through profileImageInfoForLog so both passwords are masked. The
					// other info objects are logged with their own toString.
					Utils.writeLog("[AmcCommonManager] ProfileImage_Info\r\n" + profileImageInfoForLog(profileImageInfo), 1);
					
					sharedPref.putString("profile_image_addr_ip", profileImageInfo.ipAddress);
					sharedPref.putString("profile_image_port", profileImageInfo.port);
					sharedPref.putString("profile_image_protocol", profileImageInfo.protocol);
					sharedPref.putString("profile_image_url_myimage", profileImageInfo.urlMyImage);
					sharedPref.putString("profile_image_url_pcid", profileImageInfo.urlPcid);
					sharedPref.putString("profile_image_id", profileImageInfo.id);
					sharedPref.putString("profile_image_pw", profileImageInfo.pw);

					sharedPref.putString("profile_image_public_addr_ip", profileImageInfo.publicIpAddress);
					sharedPref.putString("profile_image_public_port", profileImageInfo.publicPort);
					sharedPref.putString("profile_image_public_protocol", profileImageInfo.publicProtocol);
					sharedPref.putString("profile_image_public_url_myimage", profileImageInfo.publicUrlMyImage);
					sharedPref.putString("profile_image_public_url_pcid", profileImageInfo.publicUrlPcid);
					sharedPref.putString("profile_image_public_id", profileImageInfo.publicId);
					sharedPref.putString("profile_image_public_pw", profileImageInfo.publicPw);


                    DirectoryProfileImageInfo profileImageNode1Info = new DirectoryProfileImageInfo();

                    String strProfileImageNode1DefaultProtocol = ServerInfoUtils.getDefaultProtocol(4);
                    String strProfileImageNode1Protocol = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_protocol) ?
                            lpv.strLogin_ProfileImage_Node1_protocol : strProfileImageNode1DefaultProtocol;

                    String strProfileImageNode1PublicProtocol = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_publicProtocol) ?
                            lpv.strLogin_ProfileImage_Node1_publicProtocol : strProfileImageNode1DefaultProtocol;

                    profileImageNode1Info.ipAddress = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_ipAddress) ? lpv.strLogin_ProfileImage_Node1_ipAddress : "";
                    profileImageNode1Info.port = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_port) ? lpv.strLogin_ProfileImage_Node1_port : ServerInfoUtils.getDefaultPort(4, strProfileImageNode1Protocol);
                    profileImageNode1Info.protocol = strProfileImageNode1Protocol;
                    profileImageNode1Info.urlMyImage = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_urlMyImage) ? lpv.strLogin_ProfileImage_Node1_urlMyImage : "";
                    profileImageNode1Info.urlPcid = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_urlPcid) ? lpv.strLogin_ProfileImage_Node1_urlPcid : "";
                    profileImageNode1Info.id = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_id) ? lpv.strLogin_ProfileImage_Node1_id : ServerInfoUtils.getDefaultId(strProfileImageNode1Protocol);
                    profileImageNode1Info.pw = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_pw) ? lpv.strLogin_ProfileImage_Node1_pw : ServerInfoUtils.getDefaultPw(strProfileImageNode1Protocol);

                    profileImageNode1Info.publicIpAddress = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_publicIpAddress) ? lpv.strLogin_ProfileImage_Node1_publicIpAddress : "";
                    profileImageNode1Info.publicPort = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_publicPort) ? lpv.strLogin_ProfileImage_Node1_publicPort : ServerInfoUtils.getDefaultPort(4, strProfileImageNode1PublicProtocol);
                    profileImageNode1Info.publicProtocol = strProfileImageNode1PublicProtocol;
                    profileImageNode1Info.publicUrlMyImage = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_publicUrlMyImage) ? lpv.strLogin_ProfileImage_Node1_publicUrlMyImage : "";
                    profileImageNode1Info.publicUrlPcid = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_publicUrlPcid) ? lpv.strLogin_ProfileImage_Node1_publicUrlPcid : "";
                    profileImageNode1Info.publicId = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_publicId) ? lpv.strLogin_ProfileImage_Node1_publicId : ServerInfoUtils.getDefaultId(strProfileImageNode1PublicProtocol);
                    profileImageNode1Info.publicPw = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_publicPw) ? lpv.strLogin_ProfileImage_Node1_publicPw : ServerInfoUtils.getDefaultPw(strProfileImageNode1PublicProtocol);

                    Utils.writeLog("[AmcCommonManager] ProfileImage_Node1_Info\r\n" + profileImageInfoForLog(profileImageNode1Info), 1);

                    sharedPref.putString("profile_image_node_1_addr_ip", profileImageNode1Info.ipAddress);
                    sharedPref.putString("profile_image_node_1_port", profileImageNode1Info.port);
                    sharedPref.putString("profile_image_node_1_protocol", profileImageNode1Info.protocol);
                    sharedPref.putString("profile_image_node_1_url_myimage", profileImageNode1Info.urlMyImage);
                    sharedPref.putString("profile_image_node_1_url_pcid", profileImageNode1Info.urlPcid);
                    sharedPref.putString("profile_image_node_1_id", profileImageNode1Info.id);
                    sharedPref.putString("profile_image_node_1_pw", profileImageNode1Info.pw);

                    sharedPref.putString("profile_image_node_1_public_addr_ip", profileImageNode1Info.publicIpAddress);
                    sharedPref.putString("profile_image_node_1_public_port", profileImageNode1Info.publicPort);
                    sharedPref.putString("profile_image_node_1_public_protocol", profileImageNode1Info.publicProtocol);
                    sharedPref.putString("profile_image_node_1_public_url_myimage", profileImageNode1Info.publicUrlMyImage);
                    sharedPref.putString("profile_image_node_1_public_url_pcid", profileImageNode1Info.publicUrlPcid);
                    sharedPref.putString("profile_image_node_1_public_id", profileImageNode1Info.publicId);
                    sharedPref.putString("profile_image_node_1_public_pw", profileImageNode1Info.publicPw);


					ServiceInfo presenceInfo = new ServiceInfo();

					String strPresenceDefaultProtocol = ServerInfoUtils.getDefaultProtocol(5);
					String strPresenceProtocol = !TextUtils.isEmpty(lpv.strLogin_Presence_protocol) ? 
								lpv.strLogin_Presence_protocol : strPresenceDefaultProtocol;

					String strPresencePublicProtocol = !TextUtils.isEmpty(lpv.strLogin_Presence_publicProtocol) ? 
								lpv.strLogin_Presence_publicProtocol : strPresenceDefaultProtocol;
					
					// Presence and location flags need exactly 1 to be true, unlike the LDAP,
					// wallboard and broadcast flags, which accept any non-zero value.
					presenceInfo.enable = TextUtils.isEmpty(lpv.strLogin_Presence_enable) ? 0 : Integer.parseInt(lpv.strLogin_Presence_enable);
					presenceInfo.enableWifi = TextUtils.isEmpty(lpv.strLogin_Presence_enableWifi) ? 0 : Integer.parseInt(lpv.strLogin_Presence_enableWifi);
					presenceInfo.enableLTE = TextUtils.isEmpty(lpv.strLogin_Presence_enableLTE) ? 0 : Integer.parseInt(lpv.strLogin_Presence_enableLTE);
					
					presenceInfo.ipAddress = !TextUtils.isEmpty(lpv.strLogin_Presence_ipAddress) ? lpv.strLogin_Presence_ipAddress : "";
					presenceInfo.port = !TextUtils.isEmpty(lpv.strLogin_Presence_port) ? lpv.strLogin_Presence_port : ServerInfoUtils.getDefaultPort(5, strPresenceProtocol);
					presenceInfo.protocol = strPresenceProtocol;
					
					presenceInfo.publicIpAddress = !TextUtils.isEmpty(lpv.strLogin_Presence_publicIpAddress) ? lpv.strLogin_Presence_publicIpAddress : "";
					presenceInfo.publicPort = !TextUtils.isEmpty(lpv.strLogin_Presence_publicPort) ? lpv.strLogin_Presence_publicPort : ServerInfoUtils.getDefaultPort(5, strPresencePublicProtocol);
					presenceInfo.publicProtocol = strPresencePublicProtocol;

					Utils.writeLog("[AmcCommonManager] presence " + presenceInfo.toString(), 1);

					sharedPref.putBoolean("presence_policy_enable", presenceInfo.enable == 1 ? true : false);
					sharedPref.putBoolean("presence_policy_enable_wifi", presenceInfo.enableWifi == 1 ? true : false);
					sharedPref.putBoolean("presence_policy_enable_lte", presenceInfo.enableLTE == 1 ? true : false);
					sharedPref.putString("presence_addr_ip", presenceInfo.ipAddress);
					sharedPref.putString("presence_port", presenceInfo.port);
					sharedPref.putString("presence_protocol", presenceInfo.protocol);
					sharedPref.putString("presence_pub_addr_ip", presenceInfo.publicIpAddress);
					sharedPref.putString("presence_pub_port", presenceInfo.publicPort);
					sharedPref.putString("presence_pub_protocol", presenceInfo.publicProtocol);


					ServiceInfo presence_node_1_Info = new ServiceInfo();

					String strPresenceNode1DefaultProtocol = ServerInfoUtils.getDefaultProtocol(5);
					String strPresenceNode1Protocol = !TextUtils.isEmpty(lpv.strLogin_Presence_Node1_protocol) ?
							lpv.strLogin_Presence_Node1_protocol : strPresenceNode1DefaultProtocol;

					String strPresenceNode1PublicProtocol = !TextUtils.isEmpty(lpv.strLogin_Presence_Node1_publicProtocol) ?
							lpv.strLogin_Presence_Node1_publicProtocol : strPresenceNode1DefaultProtocol;

					presence_node_1_Info.enable = TextUtils.isEmpty(lpv.strLogin_Presence_Node1_enable) ? 0 : Integer.parseInt(lpv.strLogin_Presence_Node1_enable);
					presence_node_1_Info.enableWifi = TextUtils.isEmpty(lpv.strLogin_Presence_Node1_enableWifi) ? 0 : Integer.parseInt(lpv.strLogin_Presence_Node1_enableWifi);
					presence_node_1_Info.enableLTE = TextUtils.isEmpty(lpv.strLogin_Presence_Node1_enableLTE) ? 0 : Integer.parseInt(lpv.strLogin_Presence_Node1_enableLTE);

					presence_node_1_Info.ipAddress = !TextUtils.isEmpty(lpv.strLogin_Presence_Node1_ipAddress) ? lpv.strLogin_Presence_Node1_ipAddress : "";
					presence_node_1_Info.port = !TextUtils.isEmpty(lpv.strLogin_Presence_Node1_port) ? lpv.strLogin_Presence_Node1_port : ServerInfoUtils.getDefaultPort(5, strPresenceNode1Protocol);
					presence_node_1_Info.protocol = strPresenceNode1Protocol;

					presence_node_1_Info.publicIpAddress = !TextUtils.isEmpty(lpv.strLogin_Presence_Node1_publicIpAddress) ? lpv.strLogin_Presence_Node1_publicIpAddress : "";
					presence_node_1_Info.publicPort = !TextUtils.isEmpty(lpv.strLogin_Presence_Node1_publicPort) ? lpv.strLogin_Presence_Node1_publicPort : ServerInfoUtils.getDefaultPort(5, strPresenceNode1PublicProtocol);
					presence_node_1_Info.publicProtocol = strPresenceNode1PublicProtocol;

					Utils.writeLog("[AmcCommonManager] Presence_Node1_Info\r\n" + presence_node_1_Info.toString(), 1);

					sharedPref.putBoolean("presence_node_1_policy_enable", presence_node_1_Info.enable == 1 ? true : false);
					sharedPref.putBoolean("presence_node_1_policy_enable_wifi", presence_node_1_Info.enableWifi == 1 ? true : false);
					sharedPref.putBoolean("presence_node_1_policy_enable_lte", presence_node_1_Info.enableLTE == 1 ? true : false);
					sharedPref.putString("presence_node_1_addr_ip", presence_node_1_Info.ipAddress);
					sharedPref.putString("presence_node_1_port", presence_node_1_Info.port);
					sharedPref.putString("presence_node_1_protocol", presence_node_1_Info.protocol);
					sharedPref.putString("presence_node_1_pub_addr_ip", presence_node_1_Info.publicIpAddress);
					sharedPref.putString("presence_node_1_pub_port", presence_node_1_Info.publicPort);
					sharedPref.putString("presence_node_1_pub_protocol", presence_node_1_Info.publicProtocol);


					ServiceInfo locationInfo = new ServiceInfo();

					String strLocationDefaultProtocol = ServerInfoUtils.getDefaultProtocol(6);
					String strLocationProtocol = !TextUtils.isEmpty(lpv.strLogin_Location_protocol) ? 
								lpv.strLogin_Location_protocol : strLocationDefaultProtocol;

					String strLocationPublicProtocol = !TextUtils.isEmpty(lpv.strLogin_Location_publicProtocol) ? 
								lpv.strLogin_Location_publicProtocol : strLocationDefaultProtocol;
					
					locationInfo.enable = TextUtils.isEmpty(lpv.strLogin_Location_enable) ? 0 : Integer.parseInt(lpv.strLogin_Location_enable);
					locationInfo.enableWifi = TextUtils.isEmpty(lpv.strLogin_Location_enableWifi) ? 0 : Integer.parseInt(lpv.strLogin_Location_enableWifi);
					locationInfo.enableLTE = TextUtils.isEmpty(lpv.strLogin_Location_enableLTE) ? 0 : Integer.parseInt(lpv.strLogin_Location_enableLTE);
					
					locationInfo.ipAddress = !TextUtils.isEmpty(lpv.strLogin_Location_ipAddress) ? lpv.strLogin_Location_ipAddress : "";
					locationInfo.port = !TextUtils.isEmpty(lpv.strLogin_Location_port) ? lpv.strLogin_Location_port : ServerInfoUtils.getDefaultPort(6, strLocationProtocol);
					locationInfo.protocol = strLocationProtocol;
					
					locationInfo.publicIpAddress = !TextUtils.isEmpty(lpv.strLogin_Location_publicIpAddress) ? lpv.strLogin_Location_publicIpAddress : "";
					locationInfo.publicPort = !TextUtils.isEmpty(lpv.strLogin_Location_publicPort) ? lpv.strLogin_Location_publicPort : ServerInfoUtils.getDefaultPort(6, strLocationPublicProtocol);
					locationInfo.publicProtocol = strLocationPublicProtocol;
					
					// Location defaults for an empty profile: "500", "10", "3" and "08:00~18:00".
					// The Node1 block below uses the same defaults.
					locationInfo.configMinMeters = !TextUtils.isEmpty(lpv.strLogin_Location_configMinMeters) ? lpv.strLogin_Location_configMinMeters : "500";
					locationInfo.configMinMinutes = !TextUtils.isEmpty(lpv.strLogin_Location_configMinMinutes) ? lpv.strLogin_Location_configMinMinutes : "10";
					locationInfo.configIntervalReport = !TextUtils.isEmpty(lpv.strLogin_Location_configIntervalReport) ? lpv.strLogin_Location_configIntervalReport : "3";
					locationInfo.configServiceTime = !TextUtils.isEmpty(lpv.strLogin_Location_configServiceTime) ? lpv.strLogin_Location_configServiceTime : "08:00~18:00";
					
					// 6 matches the index used for the location default protocol and port above.
					locationInfo.serverType = 6;

					Utils.writeLog("[AmcCommonManager] Location_Info\r\n" + locationInfo.toString(), 1);

					sharedPref.putBoolean("location_policy_enable", locationInfo.enable == 1 ? true : false);
					sharedPref.putBoolean("location_policy_enable_wifi", locationInfo.enableWifi == 1 ? true : false);
					sharedPref.putBoolean("location_policy_enable_lte", locationInfo.enableLTE == 1 ? true : false);

					sharedPref.putString("location_addr_ip", locationInfo.ipAddress);
					sharedPref.putString("location_port", locationInfo.port);
					sharedPref.putString("location_protocol", locationInfo.protocol);
					sharedPref.putString("location_pub_addr_ip", locationInfo.publicIpAddress);
					sharedPref.putString("location_pub_port", locationInfo.publicPort);
					sharedPref.putString("location_pub_protocol", locationInfo.publicProtocol);

					sharedPref.putString("location_configure_min_meters", locationInfo.configMinMeters);
					sharedPref.putString("location_configure_min_minutes", locationInfo.configMinMinutes);
					sharedPref.putString("location_configure_interval_reports", locationInfo.configIntervalReport);
					sharedPref.putString("location_configure_service_time", locationInfo.configServiceTime);

					ServiceInfo location_node_1_Info = new ServiceInfo();

					String strLocationNode1DefaultProtocol = ServerInfoUtils.getDefaultProtocol(6);
					String strLocationNode1Protocol = !TextUtils.isEmpty(lpv.strLogin_Location_Node1_protocol) ?
							lpv.strLogin_Location_Node1_protocol : strLocationNode1DefaultProtocol;

					String strLocationNode1PublicProtocol = !TextUtils.isEmpty(lpv.strLogin_Location_Node1_publicProtocol) ?
							lpv.strLogin_Location_Node1_publicProtocol : strLocationNode1DefaultProtocol;

					location_node_1_Info.enable = TextUtils.isEmpty(lpv.strLogin_Location_Node1_enable) ? 0 : Integer.parseInt(lpv.strLogin_Location_Node1_enable);
					location_node_1_Info.enableWifi = TextUtils.isEmpty(lpv.strLogin_Location_Node1_enableWifi) ? 0 : Integer.parseInt(lpv.strLogin_Location_Node1_enableWifi);
					location_node_1_Info.enableLTE = TextUtils.isEmpty(lpv.strLogin_Location_Node1_enableLTE) ? 0 : Integer.parseInt(lpv.strLogin_Location_Node1_enableLTE);

					location_node_1_Info.ipAddress = !TextUtils.isEmpty(lpv.strLogin_Location_Node1_ipAddress) ? lpv.strLogin_Location_Node1_ipAddress : "";
					location_node_1_Info.port = !TextUtils.isEmpty(lpv.strLogin_Location_Node1_port) ? lpv.strLogin_Location_Node1_port : ServerInfoUtils.getDefaultPort(6, strLocationNode1Protocol);
					location_node_1_Info.protocol = strLocationNode1Protocol;

					location_node_1_Info.publicIpAddress = !TextUtils.isEmpty(lpv.strLogin_Location_Node1_publicIpAddress) ? lpv.strLogin_Location_Node1_publicIpAddress : "";
					location_node_1_Info.publicPort = !TextUtils.isEmpty(lpv.strLogin_Location_Node1_publicPort) ? lpv.strLogin_Location_Node1_publicPort : ServerInfoUtils.getDefaultPort(6, strLocationNode1PublicProtocol);
					location_node_1_Info.publicProtocol = strLocationNode1PublicProtocol;

					location_node_1_Info.configMinMeters = !TextUtils.isEmpty(lpv.strLogin_Location_Node1_configMinMeters) ? lpv.strLogin_Location_Node1_configMinMeters : "500";
					location_node_1_Info.configMinMinutes = !TextUtils.isEmpty(lpv.strLogin_Location_Node1_configMinMinutes) ? lpv.strLogin_Location_Node1_configMinMinutes : "10";
					location_node_1_Info.configIntervalReport = !TextUtils.isEmpty(lpv.strLogin_Location_Node1_configIntervalReport) ? lpv.strLogin_Location_Node1_configIntervalReport : "3";
					location_node_1_Info.configServiceTime = !TextUtils.isEmpty(lpv.strLogin_Location_Node1_configServiceTime) ? lpv.strLogin_Location_Node1_configServiceTime : "08:00~18:00";

					location_node_1_Info.serverType = 6;

					Utils.writeLog("[AmcCommonManager] Location_Node1_Info\r\n" + location_node_1_Info.toString(), 1);
					sharedPref.putBoolean("location_node_1_policy_enable", location_node_1_Info.enable == 1 ? true : false);
					sharedPref.putBoolean("location_node_1_policy_enable_wifi", location_node_1_Info.enableWifi == 1 ? true : false);
					sharedPref.putBoolean("location_node_1_policy_enable_lte", location_node_1_Info.enableLTE == 1 ? true : false);

					sharedPref.putString("location_node_1_addr_ip", location_node_1_Info.ipAddress);
					sharedPref.putString("location_node_1_port", location_node_1_Info.port);
					sharedPref.putString("location_node_1_protocol", location_node_1_Info.protocol);
					sharedPref.putString("location_node_1_pub_addr_ip", location_node_1_Info.publicIpAddress);
					sharedPref.putString("location_node_1_pub_port", location_node_1_Info.publicPort);
					sharedPref.putString("location_node_1_pub_protocol", location_node_1_Info.publicProtocol);

					sharedPref.putString("location_node_1_configure_min_meters", location_node_1_Info.configMinMeters);
					sharedPref.putString("location_node_1_configure_min_minutes", location_node_1_Info.configMinMinutes);
					sharedPref.putString("location_node_1_configure_interval_reports", location_node_1_Info.configIntervalReport);
					sharedPref.putString("location_node_1_configure_service_time", location_node_1_Info.configServiceTime);


					WallboardInfo wallboardInfo = new WallboardInfo();
					
					wallboardInfo.enable = TextUtils.isEmpty(lpv.strLogin_Wallboard_enable) ? 0 : Integer.parseInt(lpv.strLogin_Wallboard_enable);
					wallboardInfo.enableWifiPublic = TextUtils.isEmpty(lpv.strLogin_Wallboard_enableWifiPublic) ? 0 : Integer.parseInt(lpv.strLogin_Wallboard_enableWifiPublic);
					wallboardInfo.enableLTE = TextUtils.isEmpty(lpv.strLogin_Wallboard_enableLTE) ? 0 : Integer.parseInt(lpv.strLogin_Wallboard_enableLTE);
					
					wallboardInfo.updateURL = !TextUtils.isEmpty(lpv.strLogin_Wallboard_updateURL) ? lpv.strLogin_Wallboard_updateURL : "";
					wallboardInfo.updateURL_Public = !TextUtils.isEmpty(lpv.strLogin_Wallboard_updateURL_Public) ? lpv.strLogin_Wallboard_updateURL_Public : "";
					wallboardInfo.searchURL = !TextUtils.isEmpty(lpv.strLogin_Wallboard_searchURL) ? lpv.strLogin_Wallboard_searchURL : "";
					wallboardInfo.searchURL_Public = !TextUtils.isEmpty(lpv.strLogin_Wallboard_searchURL_Public) ? lpv.strLogin_Wallboard_searchURL_Public : "";
					
					wallboardInfo.configServiceRight = !TextUtils.isEmpty(lpv.strLogin_Wallboard_configServiceRight) ? lpv.strLogin_Wallboard_configServiceRight : "1";

					wallboardInfo.configMaxSizeTitle = !TextUtils.isEmpty(lpv.strLogin_Wallboard_configMaxSizeTitle) ? lpv.strLogin_Wallboard_configMaxSizeTitle : "200";
					wallboardInfo.configMaxSizeContent = !TextUtils.isEmpty(lpv.strLogin_Wallboard_configMaxSizeContent) ? lpv.strLogin_Wallboard_configMaxSizeContent : "4000";
					wallboardInfo.configMaxDapartOpenCount = !TextUtils.isEmpty(lpv.strLogin_Wallboard_configMaxDapartOpenCount) ? lpv.strLogin_Wallboard_configMaxDapartOpenCount : "50";
					wallboardInfo.configMaxDurationDay = !TextUtils.isEmpty(lpv.strLogin_Wallboard_configMaxDurationDay) ? lpv.strLogin_Wallboard_configMaxDurationDay : "90";
					
					Utils.writeLog("[AmcCommonManager] Wallboard_Info\r\n" + wallboardInfo.toString(), 1);
					
					// Wallboard flags are true for any non-zero value, so "2" also enables them.
					sharedPref.putBoolean("wallboard_policy_enable", wallboardInfo.enable == 0 ? false : true);
					sharedPref.putBoolean("wallboard_policy_enable_public_wifi", wallboardInfo.enableWifiPublic == 0 ? false : true);
					sharedPref.putBoolean("wallboard_policy_enable_lte", wallboardInfo.enableLTE == 0 ? false : true);
					
					sharedPref.putString("wallboard_update_url", wallboardInfo.updateURL);
					sharedPref.putString("wallboard_update_url_public", wallboardInfo.updateURL_Public);
					sharedPref.putString("wallboard_search_url", wallboardInfo.searchURL);
					sharedPref.putString("wallboard_search_url_public", wallboardInfo.searchURL_Public);
					
					sharedPref.putString("wallboard_service_right", wallboardInfo.configServiceRight);
					sharedPref.putString("wallboard_max_size_title", wallboardInfo.configMaxSizeTitle);
					sharedPref.putString("wallboard_max_size_content", wallboardInfo.configMaxSizeContent);
					sharedPref.putString("wallboard_max_depart_open_count", wallboardInfo.configMaxDapartOpenCount);
					sharedPref.putString("wallboard_max_duraion_day", wallboardInfo.configMaxDurationDay);					

					WallboardInfoAttached wallboardAttached = new WallboardInfoAttached();
					
					wallboardAttached.attachedURL = !TextUtils.isEmpty(lpv.strLogin_Wallboard_attachedURL) ? lpv.strLogin_Wallboard_attachedURL : "";
					wallboardAttached.attachedURL_Public = !TextUtils.isEmpty(lpv.strLogin_Wallboard_attachedURL_Public) ? lpv.strLogin_Wallboard_attachedURL_Public : "";
					
					Utils.writeLog("[AmcCommonManager] Wallboard_Info_Attached\r\n" + wallboardAttached.toString(), 1);
					
					sharedPref.putString("wallboard_attached_url", wallboardAttached.attachedURL);
					sharedPref.putString("wallboard_attached_url_public", wallboardAttached.attachedURL_Public);

					WallboardInfo wallboard_node_1_Info = new WallboardInfo();

					wallboard_node_1_Info.enable = TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_enable) ? 0 : Integer.parseInt(lpv.strLogin_Wallboard_Node1_enable);
					wallboard_node_1_Info.enableWifiPublic = TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_enableWifiPublic) ? 0 : Integer.parseInt(lpv.strLogin_Wallboard_Node1_enableWifiPublic);
					wallboard_node_1_Info.enableLTE = TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_enableLTE) ? 0 : Integer.parseInt(lpv.strLogin_Wallboard_Node1_enableLTE);

					wallboard_node_1_Info.updateURL = !TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_updateURL) ? lpv.strLogin_Wallboard_Node1_updateURL : "";
					wallboard_node_1_Info.updateURL_Public = !TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_updateURL_Public) ? lpv.strLogin_Wallboard_Node1_updateURL_Public : "";
					wallboard_node_1_Info.searchURL = !TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_searchURL) ? lpv.strLogin_Wallboard_Node1_searchURL : "";
					wallboard_node_1_Info.searchURL_Public = !TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_searchURL_Public) ? lpv.strLogin_Wallboard_Node1_searchURL_Public : "";

					wallboard_node_1_Info.configServiceRight = !TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_configServiceRight) ? lpv.strLogin_Wallboard_Node1_configServiceRight : "1";

					wallboard_node_1_Info.configMaxSizeTitle = !TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_configMaxSizeTitle) ? lpv.strLogin_Wallboard_Node1_configMaxSizeTitle : "200";
					wallboard_node_1_Info.configMaxSizeContent = !TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_configMaxSizeContent) ? lpv.strLogin_Wallboard_Node1_configMaxSizeContent : "4000";
					wallboard_node_1_Info.configMaxDapartOpenCount = !TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_configMaxDapartOpenCount) ? lpv.strLogin_Wallboard_Node1_configMaxDapartOpenCount : "50";
					wallboard_node_1_Info.configMaxDurationDay = !TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_configMaxDurationDay) ? lpv.strLogin_Wallboard_Node1_configMaxDurationDay : "90";

					Utils.writeLog("[AmcCommonManager] WallBoard_NODE_1_Info\r\n" + wallboard_node_1_Info.toString(), 1);

					sharedPref.putBoolean("wallboard_node1_policy_enable", wallboard_node_1_Info.enable == 0 ? false : true);
					sharedPref.putBoolean("wallboard_node1_policy_enable_public_wifi", wallboard_node_1_Info.enableWifiPublic == 0 ? false : true);
					sharedPref.putBoolean("wallboard_node1_policy_enable_lte", wallboard_node_1_Info.enableLTE == 0 ? false : true);

					sharedPref.putString("wallboard_node1_update_url", wallboard_node_1_Info.updateURL);
					sharedPref.putString("wallboard_node1_update_url_public", wallboard_node_1_Info.updateURL_Public);
					sharedPref.putString("wallboard_node1_search_url", wallboard_node_1_Info.searchURL);
					sharedPref.putString("wallboard_node1_search_url_public", wallboard_node_1_Info.searchURL_Public);

					sharedPref.putString("wallboard_node1_service_right", wallboard_node_1_Info.configServiceRight);
					sharedPref.putString("wallboard_node1_max_size_title", wallboard_node_1_Info.configMaxSizeTitle);
					sharedPref.putString("wallboard_node1_max_size_content", wallboard_node_1_Info.configMaxSizeContent);
					sharedPref.putString("wallboard_node1_max_depart_open_count", wallboard_node_1_Info.configMaxDapartOpenCount);
					sharedPref.putString("wallboard_node1_max_duraion_day", wallboard_node_1_Info.configMaxDurationDay);

					WallboardInfoAttached wallboard_node_1_Attached = new WallboardInfoAttached();

					wallboard_node_1_Attached.attachedURL = !TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_attachedURL) ? lpv.strLogin_Wallboard_Node1_attachedURL : "";
					wallboard_node_1_Attached.attachedURL_Public = !TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_attachedURL_Public) ? lpv.strLogin_Wallboard_Node1_attachedURL_Public : "";

					Utils.writeLog("[AmcCommonManager] Wallboard_NODE_1_Info_Attached\r\n" + wallboard_node_1_Attached.toString(), 1);

					sharedPref.putString("wallboard_node1_attached_url", wallboard_node_1_Attached.attachedURL);
					sharedPref.putString("wallboard_node1_attached_url_public", wallboard_node_1_Attached.attachedURL_Public);

					BroadMessageInfo broadMessageInfo = new BroadMessageInfo();					
					
					broadMessageInfo.enable = TextUtils.isEmpty(lpv.strLogin_BroadMessage_enable) ? 0 : Integer.parseInt(lpv.strLogin_BroadMessage_enable);
					broadMessageInfo.enableWifiPublic = TextUtils.isEmpty(lpv.strLogin_BroadMessage_enableWifiPublic) ? 0 : Integer.parseInt(lpv.strLogin_BroadMessage_enableWifiPublic);
					broadMessageInfo.enableLTE = TextUtils.isEmpty(lpv.strLogin_BroadMessage_enableLTE) ? 0 : Integer.parseInt(lpv.strLogin_BroadMessage_enableLTE);
					
					broadMessageInfo.sendURL = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_sendURL) ? lpv.strLogin_BroadMessage_sendURL : "";
					broadMessageInfo.sendURL_Public = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_sendURL_Public) ? lpv.strLogin_BroadMessage_sendURL_Public : "";
					broadMessageInfo.readURL = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_readURL) ? lpv.strLogin_BroadMessage_readURL : "";
					broadMessageInfo.readURL_Public = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_readURL_Public) ? lpv.strLogin_BroadMessage_readURL_Public : "";
					broadMessageInfo.attachedURL = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_attachedURL) ? lpv.strLogin_BroadMessage_attachedURL : "";
					broadMessageInfo.attachedURL_Public = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_attachedURL_Public) ? lpv.strLogin_BroadMessage_attachedURL_Public : "";
					
					// The broadcast send right defaults to "2", while the wallboard service right
					// defaults to "1". All limits are stored as strings and are not parsed here.
					broadMessageInfo.configSendServiceRight = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_configSendServiceRight) ? lpv.strLogin_BroadMessage_configSendServiceRight : "2";
					broadMessageInfo.configMaxSizeAttached = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_configMaxSizeAttached) ? lpv.strLogin_BroadMessage_configMaxSizeAttached : "1000000";
					broadMessageInfo.configMaxSizeContent = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_configMaxSizeContent) ? lpv.strLogin_BroadMessage_configMaxSizeContent : "1000";
					
					Utils.writeLog("[AmcCommonManager] BroadMessage_Info\r\n" + broadMessageInfo.toString(), 1);

					sharedPref.putBoolean("broadmessage_policy_enable", broadMessageInfo.enable == 0 ? false : true);
					sharedPref.putBoolean("broadmessage_policy_enable_public_wifi", broadMessageInfo.enableWifiPublic == 0 ? false : true);
					sharedPref.putBoolean("broadmessage_policy_enable_lte", broadMessageInfo.enableLTE == 0 ? false : true);
					
					sharedPref.putString("broadmessage_send_url", broadMessageInfo.sendURL);
					sharedPref.putString("broadmessage_send_url_public", broadMessageInfo.sendURL_Public);
					sharedPref.putString("broadmessage_read_url", broadMessageInfo.readURL);
					sharedPref.putString("broadmessage_read_url_public", broadMessageInfo.readURL_Public);
					
					sharedPref.putString("broadmessage_attached_url", broadMessageInfo.attachedURL);
					sharedPref.putString("broadmessage_attached_url_public", broadMessageInfo.attachedURL_Public);
					
					sharedPref.putString("broadmessage_send_service_right", broadMessageInfo.configSendServiceRight);
					sharedPref.putString("broadmessage_max_size_attached", broadMessageInfo.configMaxSizeAttached);
					sharedPref.putString("broadmessage_max_size_content", broadMessageInfo.configMaxSizeContent);
										
					BroadMessageInfo broadMessage_node_1_Info = new BroadMessageInfo();

					broadMessage_node_1_Info.enable = TextUtils.isEmpty(lpv.strLogin_BroadMessage_Node1_enable) ? 0 : Integer.parseInt(lpv.strLogin_BroadMessage_Node1_enable);
					broadMessage_node_1_Info.enableWifiPublic = TextUtils.isEmpty(lpv.strLogin_BroadMessage_Node1_enableWifiPublic) ? 0 : Integer.parseInt(lpv.strLogin_BroadMessage_Node1_enableWifiPublic);
					broadMessage_node_1_Info.enableLTE = TextUtils.isEmpty(lpv.strLogin_BroadMessage_Node1_enableLTE) ? 0 : Integer.parseInt(lpv.strLogin_BroadMessage_Node1_enableLTE);

					broadMessage_node_1_Info.sendURL = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_Node1_sendURL) ? lpv.strLogin_BroadMessage_Node1_sendURL : "";
					broadMessage_node_1_Info.sendURL_Public = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_Node1_sendURL_Public) ? lpv.strLogin_BroadMessage_Node1_sendURL_Public : "";
					broadMessage_node_1_Info.readURL = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_Node1_readURL) ? lpv.strLogin_BroadMessage_Node1_readURL : "";
					broadMessage_node_1_Info.readURL_Public = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_Node1_readURL_Public) ? lpv.strLogin_BroadMessage_Node1_readURL_Public : "";
					broadMessage_node_1_Info.attachedURL = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_Node1_attachedURL) ? lpv.strLogin_BroadMessage_Node1_attachedURL : "";
					broadMessage_node_1_Info.attachedURL_Public = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_Node1_attachedURL_Public) ? lpv.strLogin_BroadMessage_Node1_attachedURL_Public : "";

					broadMessage_node_1_Info.configSendServiceRight = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_Node1_configSendServiceRight) ? lpv.strLogin_BroadMessage_Node1_configSendServiceRight : "2";
					broadMessage_node_1_Info.configMaxSizeAttached = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_Node1_configMaxSizeAttached) ? lpv.strLogin_BroadMessage_Node1_configMaxSizeAttached : "1000000";
					broadMessage_node_1_Info.configMaxSizeContent = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_Node1_configMaxSizeContent) ? lpv.strLogin_BroadMessage_Node1_configMaxSizeContent : "1000";

					Utils.writeLog("[AmcCommonManager] BroadMessage_NODE_1_Info\r\n" + broadMessage_node_1_Info.toString(), 1);

					sharedPref.putBoolean("broadmessage_node1_policy_enable", broadMessage_node_1_Info.enable == 0 ? false : true);
					sharedPref.putBoolean("broadmessage_node1_policy_enable_public_wifi", broadMessage_node_1_Info.enableWifiPublic == 0 ? false : true);
					sharedPref.putBoolean("broadmessage_node1_policy_enable_lte", broadMessage_node_1_Info.enableLTE == 0 ? false : true);

					sharedPref.putString("broadmessage_node1_send_url", broadMessage_node_1_Info.sendURL);
					sharedPref.putString("broadmessage_node1_send_url_public", broadMessage_node_1_Info.sendURL_Public);
					sharedPref.putString("broadmessage_node1_read_url", broadMessage_node_1_Info.readURL);
					sharedPref.putString("broadmessage_node1_read_url_public", broadMessage_node_1_Info.readURL_Public);

					sharedPref.putString("broadmessage_node1_attached_url", broadMessage_node_1_Info.attachedURL);
					sharedPref.putString("broadmessage_node1_attached_url_public", broadMessage_node_1_Info.attachedURL_Public);

					sharedPref.putString("broadmessage_node1_send_service_right", broadMessage_node_1_Info.configSendServiceRight);
					sharedPref.putString("broadmessage_node1_max_size_attached", broadMessage_node_1_Info.configMaxSizeAttached);
					sharedPref.putString("broadmessage_node1_max_size_content", broadMessage_node_1_Info.configMaxSizeContent);

					// An empty blacklist is stored as "0", not as "".
					String strDeviceWifiBlacklist = lpv.strLogin_DeviceWifiBlacklist;
					sharedPref.putString("device_wifi_blacklist", TextUtils.isEmpty(strDeviceWifiBlacklist) ? "0" : strDeviceWifiBlacklist);

					// VQ flags need exactly 1. A missing MOS level becomes "3.0".
					int vqPolicyEnabled = TextUtils.isEmpty(lpv.strLogin_VqInfo_policyEnable) ? 0 : Integer.parseInt(lpv.strLogin_VqInfo_policyEnable);
					int vqPolicyEnabledWifi = TextUtils.isEmpty(lpv.strLogin_VqInfo_policyEnableWifiHotspot) ? 0 : Integer.parseInt(lpv.strLogin_VqInfo_policyEnableWifiHotspot);
					int vqPolicyEnabledLTE = TextUtils.isEmpty(lpv.strLogin_VqInfo_policyEnableLTE) ? 0 : Integer.parseInt(lpv.strLogin_VqInfo_policyEnableLTE);
					String vqLevelMos = lpv.strLogin_VqInfo_levelMos;
					vqLevelMos = TextUtils.isEmpty(vqLevelMos) ? "3.0" : vqLevelMos;

					sharedPref.putBoolean("vqinfo_policy_enable", vqPolicyEnabled == 1);
					sharedPref.putBoolean("vqinfo_policy_enable_wifihotspot", vqPolicyEnabledWifi == 1);
					sharedPref.putBoolean("vqinfo_policy_enable_lte", vqPolicyEnabledLTE == 1);
					sharedPref.putString("vqinfo_level_mos", vqLevelMos);

					// Missing smart-handover values fall back to "0", "30", "3" and "25". The
					// echo-check IP and port below have no fallback, so a null value removes its
					// key.
					String strHandoverDecision = lpv.strLogin_SmartHandover_decision;
					strHandoverDecision = TextUtils.isEmpty(strHandoverDecision) ? "0" : strHandoverDecision;
					Utils.writeLog("[AmcCommonManager] SmartHandoverDecision : " + strHandoverDecision, 1);
					sharedPref.putString("smarthandover_decision_add", strHandoverDecision);

					String strHandoverRTPRate = lpv.strLogin_SmartHandover_rtpDropRatio;
					strHandoverRTPRate = TextUtils.isEmpty(strHandoverRTPRate) ? "30" : strHandoverRTPRate;
					Utils.writeLog("[AmcCommonManager] SmartHandoverrtpdropratio : " + strHandoverRTPRate, 1);
					sharedPref.putString("smarthandover_rtpdropratio", strHandoverRTPRate);

					String strHandoverCheckCount = lpv.strLogin_SmartHandover_checkCount;
					strHandoverCheckCount = TextUtils.isEmpty(strHandoverCheckCount) ? "3" : strHandoverCheckCount;
					Utils.writeLog("[AmcCommonManager] SmartHandovercheckcount : " + strHandoverCheckCount, 1);
					sharedPref.putString("smarthandover_checkcount", strHandoverCheckCount);

					String strHandoverUdpEchoTimeoutDelta = lpv.strLogin_SmartHandover_udpEchoTimeoutDelta;
					strHandoverUdpEchoTimeoutDelta = TextUtils.isEmpty(strHandoverUdpEchoTimeoutDelta) ? "25" : strHandoverUdpEchoTimeoutDelta;
					Utils.writeLog("[AmcCommonManager] SmartHandover_udpecho_timeout_delta : " + strHandoverUdpEchoTimeoutDelta, 1);
					sharedPref.putString("smarthandover_udpecho_timeout_delta", strHandoverUdpEchoTimeoutDelta);
	

					String strSmartHandoverUdpEchoCheckIp = lpv.strLogin_SmartHandover_udpEchoCheckIp;
					Utils.writeLog("[AmcCommonManager] SmartHandover_udpechocheck_ip : " + strSmartHandoverUdpEchoCheckIp, 1);
					sharedPref.putString("smarthandover_udpechocheck_ip", strSmartHandoverUdpEchoCheckIp);
	
					String strSmartHandoverUdpEchoCheckPort = lpv.strLogin_SmartHandover_udpEchoCheckPort;
					Utils.writeLog("[AmcCommonManager] SmartHandover_udpechocheck_port : " + strSmartHandoverUdpEchoCheckPort, 1);
					sharedPref.putString("smarthandover_udpechocheck_port", strSmartHandoverUdpEchoCheckPort);
							
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				
				Utils.writeLog("[AmcCommonManager] lpv.strLogin_MobileNo : " + lpv.strLogin_MobileNo, 1);
				 
				// Matching ignores case, but the canonical spelling is what gets stored. Anything
				// unrecognised, "" included, is stored as "scmexpress". m_strPbx_type must not be
				// null, or the outer catch ends the method.
				if(m_strPbx_type.equalsIgnoreCase("scmexpress"))
				{
					sharedPref.putString("pbx_type_setting", "scmexpress");
				}
				else if(m_strPbx_type.equalsIgnoreCase("OfficeServ"))
				{
					sharedPref.putString("pbx_type_setting", "OfficeServ");
				}
				else if(m_strPbx_type.equalsIgnoreCase("SCMv2"))
				{
					sharedPref.putString("pbx_type_setting", "SCMv2");
				}
				else
				{
					sharedPref.putString("pbx_type_setting", "scmexpress");
				}
				Utils.writeLog("[AmcCommonManager] m_strPbx_type : " + m_strPbx_type, 1);
				
				// Same pattern for the charset: "euc-kr" or "utf-8" ignoring case, and any other
				// value becomes "euc-kr".
				if(m_strCharset.equalsIgnoreCase("euc-kr"))
				{
					sharedPref.putString("charset_setting", "euc-kr");
				}
				else if(m_strCharset.equalsIgnoreCase("utf-8"))
				{
					sharedPref.putString("charset_setting", "utf-8");
				}	
				else
				{
					sharedPref.putString("charset_setting", "euc-kr");
				}
				Utils.writeLog("[AmcCommonManager] m_strCharset : " + m_strCharset, 1);
				
				sharedPref.putString("appearance_type",  (m_strAppearance_type!=null&&!m_strAppearance_type.equals("")) ? m_strAppearance_type : "");
				Utils.writeLog("[AmcCommonManager] m_strAppearance_type : " + m_strAppearance_type, 1);

				// m_Appearance_info must not be null, or the outer catch ends the method.
				int size = m_Appearance_info.size();
				
				// This number also becomes "last_provisioned_username" after the commit and is
				// passed to TlsDownload.
				String strPhoneNumber = getUserSp().getString("my_phonenumber", "");
				Utils.writeLog("[AmcCommonManager] strPhoneNumber : " + strPhoneNumber, 1);
				
				for(int i=0; i<size; i++){
					Utils.writeLog("[AmcCommonManager] m_Appearance_info.get(" + i + ").profile_id : "+ m_Appearance_info.get(i).profile_id, 1);
					Utils.writeLog("[AmcCommonManager] m_Appearance_info.get(" + i + ").index : "+ m_Appearance_info.get(i).index, 1);
					Utils.writeLog("[AmcCommonManager] m_Appearance_info.get(" + i + ").name : "+ m_Appearance_info.get(i).name, 1);
					
					// The first entry whose profile_id equals the phone number, ignoring case, wins.
					// With no match, "appearance_index" and "appearance_name" keep whatever the
					// file already holds.
					if(strPhoneNumber.equalsIgnoreCase(m_Appearance_info.get(i).profile_id)){
						sharedPref.putString("appearance_index",  (m_Appearance_info.get(i).index!=null&&!m_Appearance_info.get(i).index.equals("")) ? m_Appearance_info.get(i).index : "");
						sharedPref.putString("appearance_name",  (m_Appearance_info.get(i).name!=null&&!m_Appearance_info.get(i).name.equals("")) ? m_Appearance_info.get(i).name : "");
						Utils.writeLog("[AmcCommonManager] Preference save appearance index : "+ m_Appearance_info.get(i).index, 1);
						Utils.writeLog("[AmcCommonManager] Preference save appearance name : "+ m_Appearance_info.get(i).name, 1);
						break;
					}
				}
	
				// An unset profile version is stored as "0".
				sharedPref.putString("profile_version",  (m_strProfileVer!=null&&!m_strProfileVer.equals("")) ? m_strProfileVer : "0");
				sharedPref.putString("wifi_ssid",  (m_strSSID!=null&&!m_strSSID.equals("")) ? m_strSSID : "");
				Utils.writeLog("[AmcCommonManager] m_strSSID : " + m_strSSID, 1);
				
				sharedPref.putString("wifi_ssid_list_private",  (mPrivateSSIDList!=null&&!mPrivateSSIDList.equals("")) ? mPrivateSSIDList : "");
				Utils.writeLog("[AmcCommonManager] mPrivateSSIDList : " + mPrivateSSIDList, 1);
				
				sharedPref.putString("wifi_ssid_list_public",  (mPublicSSIDList!=null&&!mPublicSSIDList.equals("")) ? mPublicSSIDList : "");
				Utils.writeLog("[AmcCommonManager] mPublicSSIDList : " + mPublicSSIDList, 1);

				sharedPref.putString("smarthandover_bssidlist_edgeap",  (mBSSIDListEdgeAP!=null&&!mBSSIDListEdgeAP.equals("")) ? mBSSIDListEdgeAP : "");
				Utils.writeLog("[AmcCommonManager] mBSSIDListEdgeAP : " + mBSSIDListEdgeAP, 1);
				
				sharedPref.putString("provision_pub_server_addr",  (mProvisionPubAddressIp!=null&&!mProvisionPubAddressIp.equals("")) ? mProvisionPubAddressIp : "");
				Utils.writeLog("[AmcCommonManager] mProvisionPubAddressIp : " + mProvisionPubAddressIp, 1);

				sharedPref.putString("provision_pub_server_port_http",  (mProvisionPubPortHttp!=null&&!mProvisionPubPortHttp.equals("")) ? mProvisionPubPortHttp : "80");
				Utils.writeLog("[AmcCommonManager] mProvisionPubPortHttp : " + mProvisionPubPortHttp, 1);
				
				sharedPref.putString("provision_pub_server_port_https",  (mProvisionPubPortHttps!=null&&!mProvisionPubPortHttps.equals("")) ? mProvisionPubPortHttps : "443");
				Utils.writeLog("[AmcCommonManager] mProvisionPubPortHttps : " + mProvisionPubPortHttps, 1);
				
				sharedPref.putString("update_server_url_private",  (mProvisionPrivateUpdateServerURL!=null&&!mProvisionPrivateUpdateServerURL.equals("")) ? mProvisionPrivateUpdateServerURL : "");
				Utils.writeLog("[AmcCommonManager] mProvisionPrivateUpdateServerURL : " + mProvisionPrivateUpdateServerURL, 1);
				
				sharedPref.putString("update_server_url_public",  (mProvisionPublicUpdateServerURL!=null&&!mProvisionPublicUpdateServerURL.equals("")) ? mProvisionPublicUpdateServerURL : "");
				Utils.writeLog("[AmcCommonManager] mProvisionPublicUpdateServerURL : " + mProvisionPublicUpdateServerURL, 1);
				
				sharedPref.putString("profile_date", Logger.getFileDate());
				
				String strDivision = lpv.strLogin_Division; 
				Utils.writeLog("[AmcCommonManager] strDivision : " + strDivision, 1);
				sharedPref.putString("sip_division", (!TextUtils.isEmpty(strDivision) ? strDivision : ""));
				
				// m_strName is reused as the export name and as the TlsDownload target, so it must
				// be set before either step.
				m_strName = SmvMain.getFileName(lpv.strLogin_ProfileFileName);
				Utils.writeLog("[AmcCommonManager] m_strName : " + m_strName, 1);
				sharedPref.putString("profilename",  (m_strName!=null&&!m_strName.equals("")) ? m_strName : "");
				
				m_strID = lpv.strLogin_ID;
				Utils.writeLog("[AmcCommonManager] m_strID : " + m_strID, 1);
				sharedPref.putString("sip_id",  (m_strID!=null&&!m_strID.equals("")) ? m_strID : "");
				
				m_strAuthId = lpv.strLogin_AuthId;
				Utils.writeLog("[AmcCommonManager] m_strAuthId : " + m_strAuthId, 1);
				sharedPref.putString("sip_authid",  (m_strAuthId!=null&&!m_strAuthId.equals("")) ? m_strAuthId : "");
				
				// The SIP password is re-read from lpv before decryption, so each run decrypts the
				// profile value and never a previous result.
				m_strPassword = lpv.strLogin_Password;
				if (isSSEnable)
				{
					CryptoUtil Crypto = new CryptoUtil();

					String newTemp = Crypto.decryptBase64Aes(
							m_strPassword, "<PROFILE_SECRET_KEY>");
					m_strPassword = newTemp;
				}

				sharedPref.putString("sip_authpwd",  (m_strPassword!=null&&!m_strPassword.equals("")) ? m_strPassword : "");
				
				m_strExtensionReplacedNumber = lpv.strLogin_ExtensionReplacedNumber;
				Utils.writeLog("[AmcCommonManager] strLogin_ExtensionReplacedNumber : " + m_strExtensionReplacedNumber, 1);
				sharedPref.putString("extension_replaced_number",  (m_strExtensionReplacedNumber!=null&&!m_strExtensionReplacedNumber.equals("")) ? m_strExtensionReplacedNumber : "");

				m_strExtensionReplacedMode = lpv.strLogin_ExtensionReplacedMode;
				Utils.writeLog("[AmcCommonManager] strLogin_ExtensionReplacedMode : " + m_strExtensionReplacedMode, 1);
				sharedPref.putString("extension_replaced_mode", (m_strExtensionReplacedMode != null && !m_strExtensionReplacedMode.equals("")) ? m_strExtensionReplacedMode : "");

				// When the division is "node_1" the two registrars trade places. The Node1 values
				// from the profile fill the primary m_strRegistarServer_1_* fields, and the
				// primary values fill the m_strRegistar_Node1_* fields. So "registar_server_1_*"
				// always holds the division's own registrar and "registar_node1_server_1_*" holds
				// the other one. A null strLogin_Division throws here, even though "sip_division"
				// above tolerated it, and the outer catch then ends the method before any commit.
				if(strDivision.equalsIgnoreCase("node_1")){
					m_strRegistarServer_1_domain= lpv.strLogin_Registar_Node1_Server_1_domain; 
					m_strRegistarServer_1_addr= lpv.strLogin_Registar_Node1_Server_1_addr; 
					m_strRegistarServer_1_protocol= lpv.strLogin_Registar_Node1_Server_1_protocol; 
					m_strRegistarServer_1_port= lpv.strLogin_Registar_Node1_Server_1_port;
					m_strRegistarServer_1_recvport= lpv.strLogin_Registar_Node1_Server_1_recvport; 
					m_strRegistarServer_1_tls_mode= lpv.strLogin_Registar_Node1_Server_1_tls_mode; 
					m_StrRegistarServer_1_FmcExpireTime= lpv.strLogin_Registar_Node1_Server_1_FmcExpireTime; 
					m_StrRegistarServer_1_push_enable_private = lpv.strLogin_Registar_Node1_Server_1_push_enable_private;
					
					m_strRegistar_Node1_Server_1_domain= lpv.strLogin_Registar_Server_1_domain; 
					m_strRegistar_Node1_Server_1_addr= lpv.strLogin_Registar_Server_1_addr; 
					m_strRegistar_Node1_Server_1_protocol= lpv.strLogin_Registar_Server_1_protocol; 
					m_strRegistar_Node1_Server_1_port= lpv.strLogin_Registar_Server_1_port; 
					m_strRegistar_Node1_Server_1_recvport= lpv.strLogin_Registar_Server_1_recvport; 
					m_strRegistar_Node1_Server_1_tls_mode= lpv.strLogin_Registar_Server_1_tls_mode; 
					m_strRegistar_Node1_Server_1_FmcExpireTime= lpv.strLogin_Registar_Server_1_FmcExpireTime; 
					m_strRegistar_Node1_Server_1_push_enable_private = lpv.strLogin_Registar_Server_1_push_enable_private;
				}
				else
				{
					m_strRegistarServer_1_domain= lpv.strLogin_Registar_Server_1_domain; 
					m_strRegistarServer_1_addr= lpv.strLogin_Registar_Server_1_addr; 
					m_strRegistarServer_1_protocol= lpv.strLogin_Registar_Server_1_protocol; 
					m_strRegistarServer_1_port= lpv.strLogin_Registar_Server_1_port; 
					m_strRegistarServer_1_recvport= lpv.strLogin_Registar_Server_1_recvport; 
					m_strRegistarServer_1_tls_mode= lpv.strLogin_Registar_Server_1_tls_mode; 					  
					m_StrRegistarServer_1_FmcExpireTime= lpv.strLogin_Registar_Server_1_FmcExpireTime; 
					m_StrRegistarServer_1_push_enable_private = lpv.strLogin_Registar_Server_1_push_enable_private;
					
					m_strRegistar_Node1_Server_1_domain= lpv.strLogin_Registar_Node1_Server_1_domain; 
					m_strRegistar_Node1_Server_1_addr= lpv.strLogin_Registar_Node1_Server_1_addr; 
					m_strRegistar_Node1_Server_1_protocol= lpv.strLogin_Registar_Node1_Server_1_protocol; 
					m_strRegistar_Node1_Server_1_port= lpv.strLogin_Registar_Node1_Server_1_port;
					m_strRegistar_Node1_Server_1_recvport= lpv.strLogin_Registar_Node1_Server_1_recvport; 
					m_strRegistar_Node1_Server_1_tls_mode= lpv.strLogin_Registar_Node1_Server_1_tls_mode; 
					m_strRegistar_Node1_Server_1_FmcExpireTime= lpv.strLogin_Registar_Node1_Server_1_FmcExpireTime; 
					m_strRegistar_Node1_Server_1_push_enable_private = lpv.strLogin_Registar_Node1_Server_1_push_enable_private;
				}

				// This runs after the division swap, so it is always the second registrar's
				// receive port that moves. It only moves when both ports are set and are equal as
				// strings. Example: "5080" and "5080" keep "sip_rcvport" at "5080" and store
				// "5090" for the Node1 receive port. Two values of "0" both stay "0". The Node1
				// value must parse as an int, or the outer catch ends the method with nothing
				// committed.
				if(!TextUtils.isEmpty(m_strRegistarServer_1_recvport) && !TextUtils.isEmpty(m_strRegistar_Node1_Server_1_recvport))
				{
					if(m_strRegistarServer_1_recvport.equals(m_strRegistar_Node1_Server_1_recvport))
					{
						Utils.writeLog("[AmcCommonManager] Same recvport between m_strRegistarServer_1_recvport and m_strRegistar_Node1_Server_1_recvport", 2);
						Utils.writeLog("[AmcCommonManager] m_strRegistarServer_1_recvport value : " + m_strRegistarServer_1_recvport, 1);

						int recvPort_pri = Integer.parseInt(m_strRegistar_Node1_Server_1_recvport);
						if(!m_strRegistarServer_1_recvport.trim().equals("0"))
						{
							recvPort_pri = recvPort_pri + 10;
						}

						m_strRegistar_Node1_Server_1_recvport = Integer.toString(recvPort_pri);
						Utils.writeLog("[AmcCommonManager] change m_strRegistar_Node1_Server_1_recvport value to : " + m_strRegistar_Node1_Server_1_recvport, 1);
					}
				}


				Utils.writeLog("[AmcCommonManager] m_strRegistarServer_1_domain : " + m_strRegistarServer_1_domain, 1);
				sharedPref.putString("registar_server_1_domain",  (m_strRegistarServer_1_domain!=null&&!m_strRegistarServer_1_domain.equals("")) ? m_strRegistarServer_1_domain : "");
				
				Utils.writeLog("[AmcCommonManager] m_strRegistarServer_1_addr : " + m_strRegistarServer_1_addr, 1);
				// The address is kept only if checkIPAdressType accepts it. Otherwise "" is
				// stored, even when the profile gave a value. The Node1 and public addresses
				// follow the same rule.
				sharedPref.putString("registar_server_1_addr",  new Utils(SmvMain.mContext).checkIPAdressType(m_strRegistarServer_1_addr) ? m_strRegistarServer_1_addr : "");
				
				Utils.writeLog("[AmcCommonManager] m_strRegistarServer_1_protocol : " + m_strRegistarServer_1_protocol, 1);
				// Transport names map to "0" for udp, "1" for tcp and "2" for tls, ignoring case.
				// Anything else becomes "0". A null protocol throws and the outer catch ends the
				// method. After this the field holds the code, not the name, which is why later
				// TLS checks read lpv instead.
				if(m_strRegistarServer_1_protocol.equalsIgnoreCase("udp"))
					m_strRegistarServer_1_protocol = "0";
				else if(m_strRegistarServer_1_protocol.equalsIgnoreCase("tcp"))
					m_strRegistarServer_1_protocol = "1";
				else if(m_strRegistarServer_1_protocol.equalsIgnoreCase("tls"))
					m_strRegistarServer_1_protocol = "2";
				else
					m_strRegistarServer_1_protocol = "0";
				sharedPref.putString("registar_server_1_protocol",  (m_strRegistarServer_1_protocol!=null&&!m_strRegistarServer_1_protocol.equals("")) ? m_strRegistarServer_1_protocol : "0");
				
				Utils.writeLog("[AmcCommonManager] m_strRegistarServer_1_port : " + m_strRegistarServer_1_port, 1);
				sharedPref.putString("registar_server_1_port",  (m_strRegistarServer_1_port!=null&&!m_strRegistarServer_1_port.equals("")) ? m_strRegistarServer_1_port : "5060");
				
				Utils.writeLog("[AmcCommonManager] m_strRegistarServer_1_recvport : " + m_strRegistarServer_1_recvport, 1);
				// Default ports: server "5060", receive "5080". The Node1 receive port defaults to
				// "5090" and the public one to "0".
				sharedPref.putString("sip_rcvport",  (m_strRegistarServer_1_recvport!=null&&!m_strRegistarServer_1_recvport.equals("")) ? m_strRegistarServer_1_recvport : "5080");
				
				Utils.writeLog("[AmcCommonManager] m_strRegistarServer_1_tls_mode : " + m_strRegistarServer_1_tls_mode, 1);
				// Stores "0" only when the value contains "normal". Empty, null or anything else
				// stores "1".
				if(!TextUtils.isEmpty(m_strRegistarServer_1_tls_mode) && m_strRegistarServer_1_tls_mode.contains("normal"))
					m_strRegistarServer_1_tls_mode = "0";
				else
					m_strRegistarServer_1_tls_mode = "1";
				
				sharedPref.putString("registar_server_1_tls_mode",  (m_strRegistarServer_1_tls_mode));
				Utils.writeLog("[AmcCommonManager] m_StrRegistarServer_1_FmcExpireTime : " + m_StrRegistarServer_1_FmcExpireTime, 1);
				// All three registrars default to an expiry of "3600".
				sharedPref.putString("registar_server_1_fmc_expire_time",  (m_StrRegistarServer_1_FmcExpireTime!=null&&!m_StrRegistarServer_1_FmcExpireTime.equals("")) ? m_StrRegistarServer_1_FmcExpireTime : "3600");
				Utils.writeLog("[AmcCommonManager] m_StrRegistarServer_1_push_enable_private : " + m_StrRegistarServer_1_push_enable_private, 1);
				// Push flags need exactly "1"; empty means off.
				sharedPref.putBoolean("registar_server_1_push_enable_private",  (!TextUtils.isEmpty(m_StrRegistarServer_1_push_enable_private) && m_StrRegistarServer_1_push_enable_private.equals("1")) ? true : false);

				Utils.writeLog("[AmcCommonManager] m_strRegistar_Node1_Server_1_domain : " + m_strRegistar_Node1_Server_1_domain, 1);
				sharedPref.putString("registar_node1_server_1_domain",  (m_strRegistar_Node1_Server_1_domain!=null&&!m_strRegistar_Node1_Server_1_domain.equals("")) ? m_strRegistar_Node1_Server_1_domain : "");
				
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Node1_Server_1_addr : " + m_strRegistar_Node1_Server_1_addr, 1);
				sharedPref.putString("registar_node1_server_1_addr",  new Utils(SmvMain.mContext).checkIPAdressType(m_strRegistar_Node1_Server_1_addr) ? m_strRegistar_Node1_Server_1_addr : "");
				
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Node1_Server_1_protocol : " + m_strRegistar_Node1_Server_1_protocol, 1);
				if(m_strRegistar_Node1_Server_1_protocol.equalsIgnoreCase("udp"))
					m_strRegistar_Node1_Server_1_protocol = "0";
				else if(m_strRegistar_Node1_Server_1_protocol.equalsIgnoreCase("tcp"))
					m_strRegistar_Node1_Server_1_protocol = "1";
				else if(m_strRegistar_Node1_Server_1_protocol.equalsIgnoreCase("tls"))
					m_strRegistar_Node1_Server_1_protocol = "2";
				else
					m_strRegistar_Node1_Server_1_protocol = "0";
				sharedPref.putString("registar_node1_server_1_protocol",  (m_strRegistar_Node1_Server_1_protocol!=null&&!m_strRegistar_Node1_Server_1_protocol.equals("")) ? m_strRegistar_Node1_Server_1_protocol : "0");
				
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Node1_Server_1_port : " + m_strRegistar_Node1_Server_1_port, 1);
				sharedPref.putString("registar_node1_server_1_port",  (m_strRegistar_Node1_Server_1_port!=null&&!m_strRegistar_Node1_Server_1_port.equals("")) ? m_strRegistar_Node1_Server_1_port : "5060");
				
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Node1_Server_1_recvport : " + m_strRegistar_Node1_Server_1_recvport, 1);
				sharedPref.putString("registar_node1_server_1_recvport",  (m_strRegistar_Node1_Server_1_recvport!=null&&!m_strRegistar_Node1_Server_1_recvport.equals("")) ? m_strRegistar_Node1_Server_1_recvport : "5090");
				
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Node1_Server_1_tls_mode : " + m_strRegistar_Node1_Server_1_tls_mode, 1);
				if(!TextUtils.isEmpty(m_strRegistar_Node1_Server_1_tls_mode) && m_strRegistar_Node1_Server_1_tls_mode.contains("normal"))
					m_strRegistar_Node1_Server_1_tls_mode = "0";
				else
					m_strRegistar_Node1_Server_1_tls_mode = "1";
				
				sharedPref.putString("registar_node1_server_1_tls_mode",  (m_strRegistar_Node1_Server_1_tls_mode));
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Node1_Server_1_FmcExpireTime : " + m_strRegistar_Node1_Server_1_FmcExpireTime, 1);
				sharedPref.putString("registar_node1_server_1_fmc_expire_time",  (m_strRegistar_Node1_Server_1_FmcExpireTime!=null&&!m_strRegistar_Node1_Server_1_FmcExpireTime.equals("")) ? m_strRegistar_Node1_Server_1_FmcExpireTime : "3600");
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Node1_Server_1_push_enable_private : " + m_strRegistar_Node1_Server_1_push_enable_private, 1);
				sharedPref.putBoolean("registar_node1_server_1_push_enable_private",  (!TextUtils.isEmpty(m_strRegistar_Node1_Server_1_push_enable_private) && m_strRegistar_Node1_Server_1_push_enable_private.equals("1")) ? true : false);

				m_strRegistar_Pub_Server_1_policyEnableWifi = lpv.strLogin_Registar_Pub_Server_1_policyEnableWifi;
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Pub_Server_1_policyEnableWifi : " + m_strRegistar_Pub_Server_1_policyEnableWifi, 1);
				// The default is the reverse of the push flags. An empty value, or anything other
				// than "0", enables the public registrar on Wi-Fi hotspot, and only an explicit
				// "0" turns it off. The LTE flag below follows the same rule.
				sharedPref.putBoolean("registar_pub_server_1_policy_enable_wifihotspot", (TextUtils.isEmpty(m_strRegistar_Pub_Server_1_policyEnableWifi) ||!m_strRegistar_Pub_Server_1_policyEnableWifi.equals("0")));
				
				m_strRegistar_Pub_Server_1_policyEnableLTE = lpv.strLogin_Registar_Pub_Server_1_policyEnableLTE;
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Pub_Server_1_policyEnableLTE : " + m_strRegistar_Pub_Server_1_policyEnableLTE, 1);
				sharedPref.putBoolean("registar_pub_server_1_policy_enable_lte",  (TextUtils.isEmpty(m_strRegistar_Pub_Server_1_policyEnableLTE) ||  !m_strRegistar_Pub_Server_1_policyEnableLTE.equals("0")));
				
				m_strRegistar_Pub_Server_1_domain = lpv.strLogin_Registar_Pub_Server_1_domain;
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Pub_Server_1_domain : " + m_strRegistar_Pub_Server_1_domain, 1);
				sharedPref.putString("registar_pub_server_1_domain",  (m_strRegistar_Pub_Server_1_domain!=null&&!m_strRegistar_Pub_Server_1_domain.equals("")) ? m_strRegistar_Pub_Server_1_domain : "");
				
				m_strRegistar_Pub_Server_1_addr = lpv.strLogin_Registar_Pub_Server_1_addr;
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Pub_Server_1_addr : " + m_strRegistar_Pub_Server_1_addr, 1);
				sharedPref.putString("registar_pub_server_1_addr",  new Utils(SmvMain.mContext).checkIPAdressType(m_strRegistar_Pub_Server_1_addr) ? m_strRegistar_Pub_Server_1_addr : "");
								
				m_strRegistar_Pub_Server_1_protocol = lpv.strLogin_Registar_Pub_Server_1_protocol;
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Pub_Server_1_protocol : " + m_strRegistar_Pub_Server_1_protocol, 1);
				if(m_strRegistar_Pub_Server_1_protocol.equalsIgnoreCase("udp"))
				{
					m_strRegistar_Pub_Server_1_protocol = "0";
				}
				else if(m_strRegistar_Pub_Server_1_protocol.equalsIgnoreCase("tcp"))
				{
					m_strRegistar_Pub_Server_1_protocol = "1";
				}
				else if(m_strRegistar_Pub_Server_1_protocol.equalsIgnoreCase("tls"))
				{
					m_strRegistar_Pub_Server_1_protocol = "2";
				}
				else
				{
					m_strRegistar_Pub_Server_1_protocol = "0";
				}
				sharedPref.putString("registar_pub_server_1_protocol",  (m_strRegistar_Pub_Server_1_protocol != null && !m_strRegistar_Pub_Server_1_protocol.equals("")) ? m_strRegistar_Pub_Server_1_protocol : "0");
				
				m_strRegistar_Pub_Server_1_port = lpv.strLogin_Registar_Pub_Server_1_port;
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Pub_Server_1_port : " + m_strRegistar_Pub_Server_1_port, 1);
				sharedPref.putString("registar_pub_server_1_port",  (m_strRegistar_Pub_Server_1_port!=null&&!m_strRegistar_Pub_Server_1_port.equals("")) ? m_strRegistar_Pub_Server_1_port : "5060");
				
				m_strRegistar_Pub_Server_1_recvport = lpv.strLogin_Registar_Pub_Server_1_recvport;
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Pub_Server_1_recvport : " + m_strRegistar_Pub_Server_1_recvport, 1);
				sharedPref.putString("registar_pub_server_1_recvport",  (m_strRegistar_Pub_Server_1_recvport!=null&&!m_strRegistar_Pub_Server_1_recvport.equals("")) ? m_strRegistar_Pub_Server_1_recvport : "0");
				
				m_strRegistar_Pub_Server_1_tls_mode = lpv.strLogin_Registar_Pub_Server_1_tls_mode;
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Pub_Server_1_tls_mode : " + m_strRegistar_Pub_Server_1_tls_mode, 1);
				if(!TextUtils.isEmpty(m_strRegistar_Pub_Server_1_tls_mode) && m_strRegistar_Pub_Server_1_tls_mode.contains("normal"))
				{
					m_strRegistar_Pub_Server_1_tls_mode = "0";
				}
				else
				{
					m_strRegistar_Pub_Server_1_tls_mode = "1";
				}
				sharedPref.putString("registar_pub_server_1_tls_mode",  m_strRegistar_Pub_Server_1_tls_mode);
				
				m_strRegistar_Pub_Server_1_FmcExpireTime = lpv.strLogin_Registar_Pub_Server_1_FmcExpireTime;
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Pub_Server_1_FmcExpireTime : " + m_strRegistar_Pub_Server_1_FmcExpireTime, 1);
				sharedPref.putString("registar_pub_server_1_fmc_expire_time",  (m_strRegistar_Pub_Server_1_FmcExpireTime!=null&&!m_strRegistar_Pub_Server_1_FmcExpireTime.equals("")) ? m_strRegistar_Pub_Server_1_FmcExpireTime : "3600");
	
				m_strRegistar_Pub_Server_1_push_enable_wifihotspot = lpv.strLogin_Registar_Pub_Server_1_push_enable_wifihotspot;
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Pub_Server_1_push_enable_wifihotspot : " + m_strRegistar_Pub_Server_1_push_enable_wifihotspot, 1);
				sharedPref.putBoolean("registar_pub_server_1_push_enable_wifihotspot",  (!TextUtils.isEmpty(m_strRegistar_Pub_Server_1_push_enable_wifihotspot) && m_strRegistar_Pub_Server_1_push_enable_wifihotspot.equals("1")) ? true : false);
				
				m_strRegistar_Pub_Server_1_push_enable_lte = lpv.strLogin_Registar_Pub_Server_1_push_enable_lte;
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Pub_Server_1_push_enable_lte : " + m_strRegistar_Pub_Server_1_push_enable_lte, 1);
				sharedPref.putBoolean("registar_pub_server_1_push_enable_lte",  (!TextUtils.isEmpty(m_strRegistar_Pub_Server_1_push_enable_lte) && m_strRegistar_Pub_Server_1_push_enable_lte.equals("1")) ? true : false);

				m_strData_media = lpv.strLogin_Data_media; 
				Utils.writeLog("[AmcCommonManager] m_strData_media : " + m_strData_media, 1);
				// "srtp", ignoring case, turns on both "srtp_enable" and "aes_enable". Any other
				// value, null included, turns both off.
				if(m_strData_media != null && m_strData_media.equalsIgnoreCase("srtp"))
				{
					sharedPref.putBoolean("srtp_enable", true);
					sharedPref.putBoolean("aes_enable", true);
				}
				else
				{
					sharedPref.putBoolean("srtp_enable", false);
					sharedPref.putBoolean("aes_enable", false);
				}
				
				m_strData_dtmf = lpv.strLogin_Data_dtmf.trim(); 
				Utils.writeLog("[AmcCommonManager] m_strData_dtmf : " + m_strData_dtmf, 1);
				// An empty or missing DTMF type stores out-of-band "o". "inband", ignoring case,
				// stores "i".
				if(m_strData_dtmf != null && !m_strData_dtmf.equals(""))
				{
					if(m_strData_dtmf.equalsIgnoreCase("inband"))
					{
						sharedPref.putString("dtmf_inoutband", "i");
					}
					else if(m_strData_dtmf.equals("rfc2833"))
					{
						sharedPref.putString("dtmf_inoutband", "o");
					}
					else
					{
						Utils.writeLog("[AmcCommonManager] current dtmf type is not supported. dtmf type is changed to rfc2833!", 1);
						m_strData_dtmf = "rfc2833";
						// Writes the payload onto lpv itself, so the "data_dtmf_payload" read
						// below picks up "101". This must stay ahead of that read, or an
						// unsupported DTMF type would be saved with the profile's original
						// payload.
						lpv.strLogin_Data_dtmf_payload = "101";
						sharedPref.putString("dtmf_inoutband", "o");
					}
				}
				else
				{
					sharedPref.putString("dtmf_inoutband", "o");
				}
								
				m_strData_dtmf_payload = lpv.strLogin_Data_dtmf_payload; 
				Utils.writeLog("[AmcCommonManager] m_strData_dtmf_payload : " + m_strData_dtmf_payload, 1);
				sharedPref.putString("data_dtmf_payload",  (m_strData_dtmf_payload!=null&&!m_strData_dtmf_payload.equals("")) ? m_strData_dtmf_payload : "101");
				
				m_strData_sec_media1_type = lpv.strLogin_Data_sec_media1_type; 
				Utils.writeLog("[AmcCommonManager] m_strData_sec_media1_type : " + m_strData_sec_media1_type, 1);
				m_strData_sec_media1_enable = lpv.strLogin_Data_sec_media1_enable; 
				Utils.writeLog("[AmcCommonManager] m_strData_sec_media1_enable : " + m_strData_sec_media1_enable, 1);
				m_strData_sec_media2_type = lpv.strLogin_Data_sec_media2_type; 
				Utils.writeLog("[AmcCommonManager] m_strData_sec_media2_type : " + m_strData_sec_media2_type, 1);
				m_strData_sec_media2_enable = lpv.strLogin_Data_sec_media2_enable; 
				Utils.writeLog("[AmcCommonManager] m_strData_sec_media2_enable : " + m_strData_sec_media2_enable, 1);
				
				boolean bAriaMedia1Enable = false;
				boolean bAriaMedia2Enable = false;
				
				// A media slot counts when its enable flag is non-empty and not "0" and its type
				// is ARIA_CM_192_HMAC_SHA1_80, ignoring case. Either slot is enough to set
				// "aria_enable".
				bAriaMedia1Enable = ((m_strData_sec_media1_enable != null && !m_strData_sec_media1_enable.equals("")) && (m_strData_sec_media1_type != null && m_strData_sec_media1_type.equalsIgnoreCase("ARIA_CM_192_HMAC_SHA1_80")) && !m_strData_sec_media1_enable.equals("0"))? true : false;
				bAriaMedia2Enable = ((m_strData_sec_media2_enable != null && !m_strData_sec_media2_enable.equals("")) && (m_strData_sec_media2_type != null && m_strData_sec_media2_type.equalsIgnoreCase("ARIA_CM_192_HMAC_SHA1_80")) && !m_strData_sec_media2_enable.equals("0"))? true : false;

				if(bAriaMedia1Enable == true || bAriaMedia2Enable == true){
					sharedPref.putBoolean("aria_enable", true);
				}else{
					sharedPref.putBoolean("aria_enable", false);
				}
									
				m_strTlsDownloadInfo_Mode = lpv.strLogin_TlsDownloadInfo_Mode; 
				Utils.writeLog("[AmcCommonManager] m_strTlsDownloadInfo_Mode : " + m_strTlsDownloadInfo_Mode, 1);
				m_strTlsDownloadInfo_Type = lpv.strLogin_TlsDownloadInfo_Type; 
				Utils.writeLog("[AmcCommonManager] m_strTlsDownloadInfo_Type : " + m_strTlsDownloadInfo_Type, 1);
				m_strTlsDownloadInfo_Port = lpv.strLogin_TlsDownloadInfo_Port; 
				Utils.writeLog("[AmcCommonManager] m_strTlsDownloadInfo_Port : " + m_strTlsDownloadInfo_Port, 1);
				m_strTlsDownloadInfo_Ca_Dir = lpv.strLogin_TlsDownloadInfo_Ca_Dir; 
				Utils.writeLog("[AmcCommonManager] m_strTlsDownloadInfo_Ca_Dir : " + m_strTlsDownloadInfo_Ca_Dir, 1);
				m_strTlsDownloadInfo_Device_Ca_Dir = lpv.strLogin_TlsDownloadInfo_Device_Ca_Dir; 
				Utils.writeLog("[AmcCommonManager] m_strTlsDownloadInfo_Device_Ca_Dir : " + m_strTlsDownloadInfo_Device_Ca_Dir, 1);
				
				m_strTlsDownloadInfo_Format = lpv.strLogin_TlsDownloadInfo_Format;
				Utils.writeLog("[AmcCommonManager] m_strTlsDownloadInfo_Format : " + m_strTlsDownloadInfo_Format, 1);
				// A whitespace-only format counts as empty. A real value is stored untrimmed.
				if(m_strTlsDownloadInfo_Format != null && !m_strTlsDownloadInfo_Format.trim().equals(""))
				{
					sharedPref.putString("tls_cert_format", m_strTlsDownloadInfo_Format);
				}
				else
				{
					sharedPref.putString("tls_cert_format", "");
				}
				
				m_strTlsCertInfo_Type = lpv.strLogin_TlsCertInfo_Type;
				Utils.writeLog("[AmcCommonManager] m_strTlsCertInfo_Type : " + m_strTlsCertInfo_Type, 1);
				m_strTlsCertInfo_Curve_Name = lpv.strLogin_TlsCertInfo_Curve_Name;
				Utils.writeLog("[AmcCommonManager] m_strTlsCertInfo_Curve_Name : " + m_strTlsCertInfo_Curve_Name, 1);
				
				// Download mode is on only for exactly "1". The remaining TLS values are stored as
				// given, and a null value removes its key.
				sharedPref.putBoolean("tls_cert_download_mode", !TextUtils.isEmpty(m_strTlsDownloadInfo_Mode) && m_strTlsDownloadInfo_Mode.equals("1") ? true : false);
				sharedPref.putString("tls_cert_download_type", m_strTlsDownloadInfo_Type);
				sharedPref.putString("tls_cert_download_port", m_strTlsDownloadInfo_Port);
				sharedPref.putString("tls_cert_download_ca_dir", m_strTlsDownloadInfo_Ca_Dir);
				sharedPref.putString("tls_cert_download_device_ca_dir", m_strTlsDownloadInfo_Device_Ca_Dir);
				sharedPref.putString("tls_cert_info_type", m_strTlsCertInfo_Type);
				sharedPref.putString("tls_cert_info_curve_name", m_strTlsCertInfo_Curve_Name);
				
				m_strMediaStart = lpv.strLogin_MediaStart;
				Utils.writeLog("[AmcCommonManager] m_strMediaStart : " + m_strMediaStart, 1);
				m_strMediaEnd = lpv.strLogin_MediaEnd;
				Utils.writeLog("[AmcCommonManager] m_strMediaEnd : " + m_strMediaEnd, 1);
				// Both ends must be non-empty to form a range. Example: start "16000" and end
				// "16999" store "16000-16999". A missing end stores "10000-30000" whatever the
				// start is.
				sharedPref.putString("media_port",  ((m_strMediaStart != null && !m_strMediaStart.equals("")) && (m_strMediaEnd != null && !m_strMediaEnd.equals("")) ? (m_strMediaStart+"-"+m_strMediaEnd) : "10000-30000"));
				
				m_strMultiframe_enable = lpv.strLogin_Multiframe_enable; 
				Utils.writeLog("[AmcCommonManager] m_strMultiframe_enable : " + m_strMultiframe_enable, 1);
	
				// Only exactly "1" enables multi-frame. Empty or any other value stores "0".
				if(m_strMultiframe_enable != null && !m_strMultiframe_enable.equals(""))
				{
					sharedPref.putString("multi_frame_mode", m_strMultiframe_enable.equals("1") ? "1" : "0");
				}
				else
				{
					sharedPref.putString("multi_frame_mode", "0");
				}				
				

				// Each network type defaults to a ptime of "20".
				sharedPref.putString("codec_ptime_private", TextUtils.isEmpty(lpv.strLogin_Codec_ptime_private) ? "20" : lpv.strLogin_Codec_ptime_private); 									
				sharedPref.putString("codec_ptime_public_wifihotspot", TextUtils.isEmpty(lpv.strLogin_Codec_ptime_public_wifihotspot) ? "20" : lpv.strLogin_Codec_ptime_public_wifihotspot);
				sharedPref.putString("codec_ptime_public_lte", TextUtils.isEmpty(lpv.strLogin_Codec_ptime_public_lte) ? "20" : lpv.strLogin_Codec_ptime_public_lte);

				m_strCodec_List = new ArrayList<Codec_Info>();
				// m_strCodec_List now refers to the list held by lpv. A null list throws at size()
				// and the outer catch ends the method.
				m_strCodec_List = lpv.strLogin_Codec_List;
				size = m_strCodec_List.size();
				for(int i=0; i<size; i++){
					Utils.writeLog("[AmcCommonManager] m_strCodec name "+i+" : " + m_strCodec_List.get(i).codec_name, 1);
					Utils.writeLog("[AmcCommonManager] m_strCodec payload "+i+" : " + m_strCodec_List.get(i).codec_payload, 1);
				}
							
				// Only the result of processCodecPriority is saved. m_strCodec_List still holds
				// the full profile list that was logged above.
				ArrayList<Codec_Info> availableCodecs_tmp = new Utils(SmvMain.mContext).processCodecPriority(m_strCodec_List);
				size = availableCodecs_tmp.size();
				String strCodecAll_tmp = "";
				String strCodecPayload_tmp = "";
				// The name and payload strings stay index-aligned and follow the order
				// processCodecPriority returned. Example: [("PCMU","0"), ("G729","18")] gives
				// "PCMU;G729" and "0;18". An empty list stores "" for both.
				for(int i=0; i<size; i++){					
					strCodecAll_tmp += (strCodecAll_tmp.equals("")) ? "" : ";";
					strCodecAll_tmp += availableCodecs_tmp.get(i).codec_name;
					strCodecPayload_tmp += (strCodecPayload_tmp.equals("")) ? "" : ";";
					strCodecPayload_tmp += availableCodecs_tmp.get(i).codec_payload;

					Utils.writeLog("[AmcCommonManager] Available Codec name "+i+" : " + availableCodecs_tmp.get(i).codec_name, 1);						
					Utils.writeLog("[AmcCommonManager] Available Codec payload "+i+" : " + availableCodecs_tmp.get(i).codec_payload, 1);
				}				
				sharedPref.putString("audio_codec", strCodecAll_tmp);
				sharedPref.putString("audio_codec_payload", strCodecPayload_tmp);
				
				m_strAutoPrefixEnable1 = lpv.strLogin_AutoPrefixEnable1; 
				Utils.writeLog("[AmcCommonManager] m_strAutoPrefixEnable1 : " + m_strAutoPrefixEnable1, 1);
				// For auto-prefix and exception switches, any non-empty value other than "0" means
				// on, and empty means off.
				if(m_strAutoPrefixEnable1 != null && !m_strAutoPrefixEnable1.equals(""))
				{
					sharedPref.putBoolean("auto_prefix_enable1", !m_strAutoPrefixEnable1.equals("0") ? true : false);
				}
				else
				{	
					sharedPref.putBoolean("auto_prefix_enable1", false);
				}
				
				m_strAutoPrefix1 = lpv.strLogin_AutoPrefix1; 
				Utils.writeLog("[AmcCommonManager] m_strAutoPrefix1 : " + m_strAutoPrefix1, 1);
				sharedPref.putString("auto_prefix1",  (m_strAutoPrefix1!=null&&!m_strAutoPrefix1.equals("")) ? m_strAutoPrefix1 : "");
				
				m_strAutoPrefixRules1 = lpv.strLogin_AutoPrefixRules1; 
				Utils.writeLog("[AmcCommonManager] m_strAutoPrefixRules1 : " + m_strAutoPrefixRules1, 1);
				sharedPref.putString("auto_prefix_rules1",  (m_strAutoPrefixRules1!=null&&!m_strAutoPrefixRules1.equals("")) ? m_strAutoPrefixRules1 : "");
				
				m_strAutoPrefixEnable2 = lpv.strLogin_AutoPrefixEnable2; 
				Utils.writeLog("[AmcCommonManager] m_strAutoPrefixEnable2 : " + m_strAutoPrefixEnable2, 1);
				if(m_strAutoPrefixEnable2 != null && !m_strAutoPrefixEnable2.equals(""))
				{
					sharedPref.putBoolean("auto_prefix_enable2", !m_strAutoPrefixEnable2.equals("0") ? true : false);
				}
				else
				{	
					sharedPref.putBoolean("auto_prefix_enable2", false);
				}
				
				m_strAutoPrefix2 = lpv.strLogin_AutoPrefix2; 
				Utils.writeLog("[AmcCommonManager] m_strAutoPrefix2 : " + m_strAutoPrefix2, 1);
				sharedPref.putString("auto_prefix2",  (m_strAutoPrefix2!=null&&!m_strAutoPrefix2.equals("")) ? m_strAutoPrefix2 : "");
				
				m_strAutoPrefixRules2 = lpv.strLogin_AutoPrefixRules2; 
				Utils.writeLog("[AmcCommonManager] m_strAutoPrefixRules2 : " + m_strAutoPrefixRules2, 1);
				sharedPref.putString("auto_prefix_rules2",  (m_strAutoPrefixRules2!=null&&!m_strAutoPrefixRules2.equals("")) ? m_strAutoPrefixRules2 : "");
				
				m_strExceptionEnabled = lpv.strLogin_ExceptionEnabled; 
				Utils.writeLog("[AmcCommonManager] m_strExceptionEnabled : " + m_strExceptionEnabled, 1);
				if(m_strExceptionEnabled != null && !m_strExceptionEnabled.equals(""))
				{
					sharedPref.putBoolean("exception_enable", !m_strExceptionEnabled.equals("0") ? true : false);
				}
				else
				{	
					sharedPref.putBoolean("exception_enable", false);
				}

				m_strException = lpv.strLogin_Exception; 
				Utils.writeLog("[AmcCommonManager] m_strException : " + m_strException, 1);
				sharedPref.putString("exception", (m_strException != null && !m_strException.equals("")) ? m_strException : "");
				
				m_strRoamingTrigger = lpv.strLogin_RoamingTrigger; 
				Utils.writeLog("[AmcCommonManager] m_strRoamingTrigger : " + m_strRoamingTrigger, 1);
				sharedPref.putString("roaming_trigger",  (m_strRoamingTrigger!=null&&!m_strRoamingTrigger.equals("")) ? m_strRoamingTrigger : SmvMain.DEFAULT_CONFIG_ROAMING_TRIGGER);
				
				m_strRoamingDelta = lpv.strLogin_RoamingDelta; 
				Utils.writeLog("[AmcCommonManager] m_strRoamingDelta : " + m_strRoamingDelta, 1);	
				sharedPref.putString("roaming_delta",  (m_strRoamingDelta!=null&&!m_strRoamingDelta.equals("")) ? m_strRoamingDelta : SmvMain.DEFAULT_CONFIG_ROAMING_DELTA);
				
				m_strRoamingScan = lpv.strLogin_RoamingScan; 
				Utils.writeLog("[AmcCommonManager] m_strRoamingScan : " + m_strRoamingScan, 1);
				sharedPref.putString("roaming_scan",  (m_strRoamingScan!=null&&!m_strRoamingScan.equals("")) ? m_strRoamingScan : SmvMain.DEFAULT_CONFIG_ROAMING_SCAN);
				
				m_strScanChannels = lpv.strLogin_ScanChannels;			
				Utils.writeLog("[AmcCommonManager] m_strScanChannels : " + m_strScanChannels, 1);	
				// The raw channel string is stored after WifiUtils.channelListParsing. An empty
				// value stores "".
				if(m_strScanChannels != null && !m_strScanChannels.equals(""))
					sharedPref.putString("country_channel_list", new WifiUtils(SmvMain.mContext).channelListParsing(m_strScanChannels));
				else
					sharedPref.putString("country_channel_list", "");
				
				
				m_strVoice_NoiseSuppressionRx = lpv.strLogin_Voice_NoiseSuppressionRx; 
				Utils.writeLog("[AmcCommonManager] m_strVoice_NoiseSuppressionRx : " + m_strVoice_NoiseSuppressionRx, 1);
				sharedPref.putString("micnoise_reduce_rx",  (m_strVoice_NoiseSuppressionRx!=null&&!m_strVoice_NoiseSuppressionRx.equals("")) ? m_strVoice_NoiseSuppressionRx : "");
								
				m_strVoice_NoiseSuppressionTx = lpv.strLogin_Voice_NoiseSuppressionTx; 
				Utils.writeLog("[AmcCommonManager] m_strVoice_NoiseSuppressionTx : " + m_strVoice_NoiseSuppressionTx, 1);
				sharedPref.putString("micnoise_reduce",  (m_strVoice_NoiseSuppressionTx!=null&&!m_strVoice_NoiseSuppressionTx.equals("")) ? m_strVoice_NoiseSuppressionTx : "");
								
				m_strVoice_AECM = lpv.strLogin_Voice_AECM; 
				Utils.writeLog("[AmcCommonManager] m_strVoice_AECM : " + m_strVoice_AECM, 1);
		
				m_strVoice_EchoSuppression = lpv.strLogin_Voice_EchoSuppression; 
				Utils.writeLog("[AmcCommonManager] m_strVoice_EchoSuppression : " + m_strVoice_EchoSuppression, 1);
				// The voice switches default the other way: empty means on, and only "0" turns
				// them off.
				if(m_strVoice_EchoSuppression != null && !m_strVoice_EchoSuppression.equals(""))
				{
					sharedPref.putBoolean("voice_echo", !m_strVoice_EchoSuppression.equals("0") ? true : false);					
				}
				else
				{	
					sharedPref.putBoolean("voice_echo", true);
				}
				
				m_strVoice_EnableSwingFreeRx = lpv.strLogin_Voice_EnableSwingFreeRx; 
				Utils.writeLog("[AmcCommonManager] m_strVoice_EnableSwingFreeRx : " + m_strVoice_EnableSwingFreeRx, 1);
				if(m_strVoice_EnableSwingFreeRx != null && !m_strVoice_EnableSwingFreeRx.equals(""))
				{
					sharedPref.putBoolean("voice_enable_swingfree_rx", !m_strVoice_EnableSwingFreeRx.equals("0") ? true : false);
				}
				else
				{	
					sharedPref.putBoolean("voice_enable_swingfree_rx", true);
				}
				
				m_strVoice_EnableSwingFreeTx = lpv.strLogin_Voice_EnableSwingFreeTx; 
				Utils.writeLog("[AmcCommonManager] m_strVoice_EnableSwingFreeTx : " + m_strVoice_EnableSwingFreeTx, 1);
				if(m_strVoice_EnableSwingFreeTx != null && !m_strVoice_EnableSwingFreeTx.equals(""))
				{
					sharedPref.putBoolean("voice_enable_swingfree_tx", !m_strVoice_EnableSwingFreeTx.equals("0") ? true : false);
				}
				else
				{	
					sharedPref.putBoolean("voice_enable_swingfree_tx", true);
				}
				
				m_strVoice_EnableCng = lpv.strLogin_Voice_EnableCng; 
				Utils.writeLog("[AmcCommonManager] m_strVoice_EnableCng : " + m_strVoice_EnableCng, 1);
				if(m_strVoice_EnableCng != null && !m_strVoice_EnableCng.equals(""))
				{
					sharedPref.putBoolean("enabel_cng", !m_strVoice_EnableCng.equals("0") ? true : false);
				}
				else
				{	
					sharedPref.putBoolean("enabel_cng", true);
				}
				
				m_strVoice_TOS = lpv.strLogin_Voice_TOS; 
				Utils.writeLog("[AmcCommonManager] m_strVoice_TOS : " + m_strVoice_TOS, 1);
				// Both the media and the signalling TOS default to "192".
				if(m_strVoice_TOS != null && !m_strVoice_TOS.equals(""))
				{				
					sharedPref.putString("tos_value", m_strVoice_TOS);
				}
				else
				{	
					sharedPref.putString("tos_value", "192");
				}

				m_strVoice_TOS_Sip = lpv.strLogin_Voice_TOS_Sip; 
				Utils.writeLog("[AmcCommonManager] m_strVoice_TOS_Sip : " + m_strVoice_TOS_Sip, 1);
				if(m_strVoice_TOS_Sip != null && !m_strVoice_TOS_Sip.equals(""))
				{					
					sharedPref.putString("signal_tos_value", m_strVoice_TOS_Sip);
				}
				else
				{	
					sharedPref.putString("signal_tos_value", "192");
				}
 
				m_strMVS_Server_addr_Ip = lpv.strLogin_MVS_Server_addr_Ip; 
				Utils.writeLog("[AmcCommonManager] m_strMVS_Server_addr_Ip : " + m_strMVS_Server_addr_Ip, 1);
				sharedPref.putString("mvs_ip",  (m_strMVS_Server_addr_Ip!=null&&!m_strMVS_Server_addr_Ip.equals("")) ? m_strMVS_Server_addr_Ip : "");
				
				m_strMVS_Server_addr_port = lpv.strLogin_MVS_Server_addr_port; 
				Utils.writeLog("[AmcCommonManager] m_strMVS_Server_addr_port : " + m_strMVS_Server_addr_port, 1);
				sharedPref.putString("mvs_port",  (m_strMVS_Server_addr_port!=null&&!m_strMVS_Server_addr_port.equals("")) ? m_strMVS_Server_addr_port : "9010");
				
				m_strMVS_Server_addr_type = lpv.strLogin_MVS_Server_addr_type; 
				Utils.writeLog("[AmcCommonManager] m_strMVS_Server_addr_type : " + m_strMVS_Server_addr_type, 1);
				// The setting is "1" only for exactly lower-case "tls"; anything else stores "0".
				// The public setting follows the same rule.
				if(m_strMVS_Server_addr_type != null && m_strMVS_Server_addr_type.equals("tls"))
					sharedPref.putString("mvs_port_setting", "1");
				else
					sharedPref.putString("mvs_port_setting", "0");
				
				m_strMVS_Server_pub_addr_Ip = lpv.strLogin_MVS_Server_pub_addr_Ip; 
				Utils.writeLog("[AmcCommonManager] m_strMVS_Server_pub_addr_Ip : " + m_strMVS_Server_pub_addr_Ip, 1);
				sharedPref.putString("mvs_pub_ip", (m_strMVS_Server_pub_addr_Ip != null && !m_strMVS_Server_pub_addr_Ip.equals("")) ? m_strMVS_Server_pub_addr_Ip : "");
				
				m_strMVS_Server_pub_addr_port = lpv.strLogin_MVS_Server_pub_addr_port; 
				Utils.writeLog("[AmcCommonManager] m_strMVS_Server_pub_addr_port : " + m_strMVS_Server_pub_addr_port, 1);
				sharedPref.putString("mvs_pub_port", (m_strMVS_Server_pub_addr_port!=null&&!m_strMVS_Server_pub_addr_port.equals("")) ? m_strMVS_Server_pub_addr_port : "9010");
				
				m_strMVS_Server_pub_addr_type = lpv.strLogin_MVS_Server_pub_addr_type; 
				Utils.writeLog("[AmcCommonManager] m_strMVS_Server_pub_addr_type : " + m_strMVS_Server_pub_addr_type, 1);
				if(m_strMVS_Server_pub_addr_type != null && m_strMVS_Server_pub_addr_type.equals("tls"))
					sharedPref.putString("mvs_pub_port_setting", "1");
				else
					sharedPref.putString("mvs_pub_port_setting", "0");
				
				m_strMVS_public_cidno = lpv.strLogin_MVS_public_cidno; 
				Utils.writeLog("[AmcCommonManager] m_strMVS_public_cidno : " + m_strMVS_public_cidno, 1);
				sharedPref.putString("auto_answer_mvs_send_number",  (m_strMVS_public_cidno!=null&&!m_strMVS_public_cidno.equals("")) ? m_strMVS_public_cidno : "");
				
				// m_strMVS_enable is set here rather than read from the profile, so "mvs_enable"
				// is stored false. The "2" test below only matters if this assignment changes.
				m_strMVS_enable = "0"; 
				Utils.writeLog("[AmcCommonManager] m_strMVS_enable : " + m_strMVS_enable, 1);
				if(m_strMVS_enable != null && !m_strMVS_enable.equals(""))
				{			
					sharedPref.putBoolean("mvs_enable", (m_strMVS_enable.equals("2")) ? true : false);			
				}
				else
				{	
					sharedPref.putBoolean("mvs_enable", false);
				}
	
				m_strMVS_disa_no = lpv.strLogin_MVS_disa_no; 
				Utils.writeLog("[AmcCommonManager] m_strMVS_disa_no : " + m_strMVS_disa_no, 1);
				sharedPref.putString("disa_number",  (m_strMVS_disa_no!=null&&!m_strMVS_disa_no.equals("")) ? m_strMVS_disa_no : "");
				
				m_strfc_vms_enable = lpv.strLogin_fc_vms_enable; 
				Utils.writeLog("[AmcCommonManager] m_strfc_vms_enable : " + m_strfc_vms_enable, 1);
				// For these feature switches only "2" means on. "1" and any other non-empty value
				// store false, and empty also stores false.
				if(m_strfc_vms_enable != null && !m_strfc_vms_enable.equals(""))
				{			
					sharedPref.putBoolean("mwi_enable", (m_strfc_vms_enable.equals("2")) ? true : false);			
				}
				else
				{	
					sharedPref.putBoolean("mwi_enable", false);
				}
	
				m_strfc_vms = lpv.strLogin_fc_vms; 
				Utils.writeLog("[AmcCommonManager] m_strfc_vms : " + m_strfc_vms, 1);
				sharedPref.putString("mwi_feature",  (m_strfc_vms!=null&&!m_strfc_vms.equals("")) ? m_strfc_vms : "");
				
				m_strfc_vms_no = lpv.strLogin_fc_vms_no; 
				Utils.writeLog("[AmcCommonManager] m_strfc_vms_no : " + m_strfc_vms_no, 1);
				sharedPref.putString("mwi_number",  (m_strfc_vms_no!=null&&!m_strfc_vms_no.equals("")) ? m_strfc_vms_no : "");
				
				m_strfc_singlestep_transfer_enable = lpv.strLogin_fc_singlestep_transfer_enable;
				Utils.writeLog("[AmcCommonManager] m_strfc_singlestep_transfer_enable : " + m_strfc_singlestep_transfer_enable, 1);
				if(m_strfc_singlestep_transfer_enable != null && !m_strfc_singlestep_transfer_enable.equals(""))
				{							
					sharedPref.putBoolean("single_step_transfer_enable", (m_strfc_singlestep_transfer_enable.equals("2")) ? true : false);	
				}
				else
				{	
					sharedPref.putBoolean("single_step_transfer_enable", false);
				}
	
				m_strfc_singlestep_transfer = lpv.strLogin_fc_singlestep_transfer; 
				Utils.writeLog("[AmcCommonManager] m_strfc_singlestep_transfer : " + m_strfc_singlestep_transfer, 1);
				sharedPref.putString("single_step_transfer",  (m_strfc_singlestep_transfer!=null&&!m_strfc_singlestep_transfer.equals("")) ? m_strfc_singlestep_transfer : "");
				
				m_strSinglestep_transfer_public_cidno = lpv.strLogin_Singlestep_transfer_public_cidno; 
				Utils.writeLog("[AmcCommonManager] m_strSinglestep_transfer_public_cidno : " + m_strSinglestep_transfer_public_cidno, 1);
				sharedPref.putString("auto_answer_mobile_send_number",  (m_strSinglestep_transfer_public_cidno!=null&&!m_strSinglestep_transfer_public_cidno.equals("")) ? m_strSinglestep_transfer_public_cidno : "");
			
				m_strLogin_fc_conference_adhoc = lpv.strLogin_fc_conference_adhoc; 
				Utils.writeLog("[AmcCommonManager] m_strLogin_fc_conference_adhoc : " + m_strLogin_fc_conference_adhoc, 1);
				sharedPref.putString("adhoc_feature_code",  (m_strLogin_fc_conference_adhoc!=null&&!m_strLogin_fc_conference_adhoc.equals("")) ? m_strLogin_fc_conference_adhoc : "");
				
				m_strLogin_fc_conference_coa = lpv.strLogin_fc_conference_coa; 
				Utils.writeLog("[AmcCommonManager] m_strLogin_fc_conference_coa : " + m_strLogin_fc_conference_coa, 1);
				sharedPref.putString("conference_feature_code",  (m_strLogin_fc_conference_coa!=null&&!m_strLogin_fc_conference_coa.equals("")) ? m_strLogin_fc_conference_coa : "");
				
				m_strfc_move_to_mtd = lpv.strLogin_fc_move_to_mtd; 
				Utils.writeLog("[AmcCommonManager] m_strfc_moveto_mtd : " + m_strfc_move_to_mtd, 1);
				sharedPref.putString("move_to_mtd_feature_code",  (m_strfc_move_to_mtd!=null&&!m_strfc_move_to_mtd.equals("")) ? m_strfc_move_to_mtd : "");
				
				m_strfc_dispatch_conference = lpv.strLogin_fc_dispatch_conference; 
				Utils.writeLog("[AmcCommonManager] m_strfc_dispatch_conference : " + m_strfc_dispatch_conference, 1);
				sharedPref.putString("dispatch_feature_code",  (m_strfc_dispatch_conference!=null&&!m_strfc_dispatch_conference.equals("")) ? m_strfc_dispatch_conference : "");
				
				m_strfc_vm_transfer = lpv.strLogin_fc_vm_transfer; 
				Utils.writeLog("[AmcCommonManager] m_strfc_vm_transfer : " + m_strfc_vm_transfer, 1);
				sharedPref.putString("vm_feature_code",  (m_strfc_vm_transfer!=null&&!m_strfc_vm_transfer.equals("")) ? m_strfc_vm_transfer : "");
				
				m_strfc_callback_set = lpv.strLogin_fc_callback_set;
				Utils.writeLog("[AmcCommonManager] m_strfc_callback_set : " + m_strfc_callback_set, 1);
				sharedPref.putString("callback_set_feature_code",  (m_strfc_callback_set!=null&&!m_strfc_callback_set.equals("")) ? m_strfc_callback_set : "");	
				
				m_strfc_callback_cancel = lpv.strLogin_fc_callback_cancel; 
				Utils.writeLog("[AmcCommonManager] m_strfc_callback_cancel : " + m_strfc_callback_cancel, 1);
				sharedPref.putString("callback_cancel_feature_code",  (m_strfc_callback_cancel!=null&&!m_strfc_callback_cancel.equals("")) ? m_strfc_callback_cancel : "");
				
				Utils.writeLog("[AmcCommonManager] lpv.strLogin_fc_callfwd_set_all : " + lpv.strLogin_fc_callfwd_set_all, 1);
				sharedPref.putString("callfwd_admin_set_all_feature_code",  (lpv.strLogin_fc_callfwd_set_all!=null&&!lpv.strLogin_fc_callfwd_set_all.equals("")) ? lpv.strLogin_fc_callfwd_set_all : "");
				
				Utils.writeLog("[AmcCommonManager] lpv.strLogin_fc_callfwd_cancel_all : " + lpv.strLogin_fc_callfwd_cancel_all, 1);
				sharedPref.putString("callfwd_admin_cancel_all_feature_code",  (lpv.strLogin_fc_callfwd_cancel_all!=null&&!lpv.strLogin_fc_callfwd_cancel_all.equals("")) ? lpv.strLogin_fc_callfwd_cancel_all : "");

				Utils.writeLog("[AmcCommonManager] lpv.strLogin_fc_callfwd_set_busy : " + lpv.strLogin_fc_callfwd_set_busy, 1);
				sharedPref.putString("callfwd_admin_set_busy_feature_code",  (lpv.strLogin_fc_callfwd_set_busy!=null&&!lpv.strLogin_fc_callfwd_set_busy.equals("")) ? lpv.strLogin_fc_callfwd_set_busy : "");
				
				Utils.writeLog("[AmcCommonManager] lpv.strLogin_fc_callfwd_cancel_busy : " + lpv.strLogin_fc_callfwd_cancel_busy, 1);
				sharedPref.putString("callfwd_admin_cancel_busy_feature_code",  (lpv.strLogin_fc_callfwd_cancel_busy!=null&&!lpv.strLogin_fc_callfwd_cancel_busy.equals("")) ? lpv.strLogin_fc_callfwd_cancel_busy : "");
	
				Utils.writeLog("[AmcCommonManager] lpv.strLogin_fc_callfwd_set_noans : " + lpv.strLogin_fc_callfwd_set_noans, 1);
				sharedPref.putString("callfwd_admin_set_noans_feature_code",  (lpv.strLogin_fc_callfwd_set_noans!=null&&!lpv.strLogin_fc_callfwd_set_noans.equals("")) ? lpv.strLogin_fc_callfwd_set_noans : "");
				
				Utils.writeLog("[AmcCommonManager] lpv.strLogin_fc_callfwd_cancel_noans : " + lpv.strLogin_fc_callfwd_cancel_noans, 1);
				sharedPref.putString("callfwd_admin_cancel_noans_feature_code",  (lpv.strLogin_fc_callfwd_cancel_noans!=null&&!lpv.strLogin_fc_callfwd_cancel_noans.equals("")) ? lpv.strLogin_fc_callfwd_cancel_noans : "");
	
				Utils.writeLog("[AmcCommonManager] lpv.strLogin_fc_callfwd_set_unreachable : " + lpv.strLogin_fc_callfwd_set_unreachable, 1);
				sharedPref.putString("callfwd_admin_set_unreachable_feature_code",  (lpv.strLogin_fc_callfwd_set_unreachable!=null&&!lpv.strLogin_fc_callfwd_set_unreachable.equals("")) ? lpv.strLogin_fc_callfwd_set_unreachable : "");
				
				Utils.writeLog("[AmcCommonManager] lpv.strLogin_fc_callfwd_cancel_unreachable : " + lpv.strLogin_fc_callfwd_cancel_unreachable, 1);
				sharedPref.putString("callfwd_admin_cancel_unreachable_feature_code",  (lpv.strLogin_fc_callfwd_cancel_unreachable!=null&&!lpv.strLogin_fc_callfwd_cancel_unreachable.equals("")) ? lpv.strLogin_fc_callfwd_cancel_unreachable : "");
	
				Utils.writeLog("[AmcCommonManager] lpv.strLogin_fc_systemrecord_start : " + lpv.strLogin_fc_systemrecord_start, 1);
				sharedPref.putString("systemrecord_admin_start_feature_code",  (lpv.strLogin_fc_systemrecord_start!=null&&!lpv.strLogin_fc_systemrecord_start.equals("")) ? lpv.strLogin_fc_systemrecord_start : "");
				
				Utils.writeLog("[AmcCommonManager] lpv.strLogin_fc_systemrecord_stop : " + lpv.strLogin_fc_systemrecord_stop, 1);
				sharedPref.putString("systemrecord_admin_stop_feature_code",  (lpv.strLogin_fc_systemrecord_stop!=null&&!lpv.strLogin_fc_systemrecord_stop.equals("")) ? lpv.strLogin_fc_systemrecord_stop : "");
								
				Utils.writeLog("[AmcCommonManager] lpv.strLogin_systemrecord_type : " + lpv.strLogin_systemrecord_type, 1);
				// An empty record type defaults to "conf".
				sharedPref.putString("systemrecord_type",  (lpv.strLogin_systemrecord_type!=null&&!lpv.strLogin_systemrecord_type.equals("")) ? lpv.strLogin_systemrecord_type : "conf");
				
				Utils.writeLog("[AmcCommonManager] lpv.strLogin_option_calllog_transferred_mode : " + lpv.strLogin_option_calllog_transferred_mode, 1);
				// A null mode throws to the outer catch. "held" and "referrer" are matched
				// ignoring case, and anything else is stored as "normal".
				if(lpv.strLogin_option_calllog_transferred_mode.equalsIgnoreCase("held"))
					sharedPref.putString("transferred_callloginfo_modeString", "held");
				else if(lpv.strLogin_option_calllog_transferred_mode.equalsIgnoreCase("referrer"))
					sharedPref.putString("transferred_callloginfo_modeString", "referrer");
				else
					sharedPref.putString("transferred_callloginfo_modeString", "normal");
				

				m_strTlsInfoVersion = lpv.strLogin_TlsInfoVersion; 
				Utils.writeLog("[AmcCommonManager] m_strTlsInfoVersion : " + m_strTlsInfoVersion, 1);
				// The TLS info version defaults to "1.0".
				sharedPref.putString("tls_info_version",  (m_strTlsInfoVersion!=null&&!m_strTlsInfoVersion.equals("")) ? m_strTlsInfoVersion : "1.0");
				
				
				Utils.writeLog("[AmcCommonManager] m_strLogoFile_AddrIP : " + m_strLogoFile_AddrIP, 1);
				sharedPref.putString("logo_file_ip",  (m_strLogoFile_AddrIP!=null&&!m_strLogoFile_AddrIP.equals("")) ? m_strLogoFile_AddrIP : "");
								
				Utils.writeLog("[AmcCommonManager] m_strLogoFile_AddrURL : " + m_strLogoFile_AddrURL, 1);
				sharedPref.putString("logo_file_url",  (m_strLogoFile_AddrURL!=null&&!m_strLogoFile_AddrURL.equals("")) ? m_strLogoFile_AddrURL : "");
				
				Utils.writeLog("[AmcCommonManager] m_strLogoFilePub_AddrIP : " + m_strLogoFilePub_AddrIP, 1);
				sharedPref.putString("logo_file_pub_ip",  (m_strLogoFilePub_AddrIP!=null&&!m_strLogoFilePub_AddrIP.equals("")) ? m_strLogoFilePub_AddrIP : "");
								
				Utils.writeLog("[AmcCommonManager] m_strLogoFilePub_AddrURL : " + m_strLogoFilePub_AddrURL, 1);
				sharedPref.putString("logo_file_pub_url",  (m_strLogoFilePub_AddrURL!=null&&!m_strLogoFilePub_AddrURL.equals("")) ? m_strLogoFilePub_AddrURL : "");
				
				Utils.writeLog("[AmcCommonManager] m_strLogoFile_AddrURLBackgroud : " + m_strLogoFile_AddrURLBackgroud, 1);
				sharedPref.putString("logo_file_url_background",  (m_strLogoFile_AddrURLBackgroud!=null&&!m_strLogoFile_AddrURLBackgroud.equals("")) ? m_strLogoFile_AddrURLBackgroud : "");
				
				Utils.writeLog("[AmcCommonManager] m_strLogoFile_AddrURLSplash : " + m_strLogoFile_AddrURLSplash, 1);
				sharedPref.putString("logo_file_url_splash",  (m_strLogoFile_AddrURLSplash!=null&&!m_strLogoFile_AddrURLSplash.equals("")) ? m_strLogoFile_AddrURLSplash : "");
				
				Utils.writeLog("[AmcCommonManager] m_strLogoFile_AddrProtocol : " + m_strLogoFile_AddrProtocol, 1);
				// The default protocol is written back into the field before the port, id and
				// password defaults are derived from it. Those three lookups rely on it being
				// non-empty here.
				if ( TextUtils.isEmpty(m_strLogoFile_AddrProtocol))
					m_strLogoFile_AddrProtocol = ServerInfoUtils.getDefaultProtocol(1);
				sharedPref.putString("logo_file_protocol", m_strLogoFile_AddrProtocol) ;
				
				Utils.writeLog("[AmcCommonManager] m_strLogoFile_AddrPort : " + m_strLogoFile_AddrPort, 1);
				sharedPref.putString("logo_file_port",  (m_strLogoFile_AddrPort!=null&&!m_strLogoFile_AddrPort.equals("")) ? m_strLogoFile_AddrPort : ServerInfoUtils.getDefaultPort(1, m_strLogoFile_AddrProtocol));
				
				Utils.writeLog("[AmcCommonManager] m_strLogoFile_AddrId : " + m_strLogoFile_AddrId, 1);
				sharedPref.putString("logo_file_id",  (m_strLogoFile_AddrId!=null&&!m_strLogoFile_AddrId.equals("")) ? m_strLogoFile_AddrId :  ServerInfoUtils.getDefaultId(m_strLogoFile_AddrProtocol));	
							
				Utils.writeLog("[AmcCommonManager] m_strLogoFile_AddrPw : " + (TextUtils.isEmpty(m_strLogoFile_AddrPw) ? "" : "******"), 1);
				// The logo password is decrypted in place only when security is enabled and a
				// value is present. Otherwise the protocol's default password is stored.
				if ((isSSEnable) && (!TextUtils.isEmpty(m_strLogoFile_AddrPw)))
				{
					CryptoUtil Crypto = new CryptoUtil();

					String newTemp = Crypto.decryptBase64Aes(m_strLogoFile_AddrPw, "<PROFILE_SECRET_KEY>");
					m_strLogoFile_AddrPw = newTemp;
				}
				sharedPref.putString("logo_file_pw",  (m_strLogoFile_AddrPw!=null&&!m_strLogoFile_AddrPw.equals("")) ? m_strLogoFile_AddrPw : ServerInfoUtils.getDefaultPw(m_strLogoFile_AddrProtocol));	
			
				
				Utils.writeLog("[AmcCommonManager] m_strLogoFilePub_AddrURLBackgroud : " + m_strLogoFilePub_AddrURLBackgroud, 1);
				sharedPref.putString("logo_file_pub_url_background",  (m_strLogoFilePub_AddrURLBackgroud!=null&&!m_strLogoFilePub_AddrURLBackgroud.equals("")) ? m_strLogoFilePub_AddrURLBackgroud : "");
				
				Utils.writeLog("[AmcCommonManager] m_strLogoFilePub_AddrURLSplash : " + m_strLogoFilePub_AddrURLSplash, 1);
				sharedPref.putString("logo_file_pub_url_splash",  (m_strLogoFilePub_AddrURLSplash!=null&&!m_strLogoFilePub_AddrURLSplash.equals("")) ? m_strLogoFilePub_AddrURLSplash : "");
				
				
				Utils.writeLog("[AmcCommonManager] m_strLogoFilePub_AddrProtocol : " + m_strLogoFilePub_AddrProtocol, 1);
				// Same ordering for the public logo server: fill in the protocol first, then
				// derive the defaults from it.
				if (TextUtils.isEmpty(m_strLogoFilePub_AddrProtocol))
					m_strLogoFilePub_AddrProtocol = ServerInfoUtils.getDefaultProtocol(1);
				sharedPref.putString("logo_file_pub_protocol", m_strLogoFilePub_AddrProtocol);
				
				Utils.writeLog("[AmcCommonManager] m_strLogoFilePub_AddrPort : " + m_strLogoFilePub_AddrPort, 1);
				sharedPref.putString("logo_file_pub_port",  (m_strLogoFilePub_AddrPort!=null&&!m_strLogoFilePub_AddrPort.equals("")) ? m_strLogoFilePub_AddrPort : ServerInfoUtils.getDefaultPort(1, m_strLogoFilePub_AddrProtocol));
				
				Utils.writeLog("[AmcCommonManager] m_strLogoFilePub_AddrId : " + m_strLogoFilePub_AddrId, 1);
				sharedPref.putString("logo_file_pub_id",  (m_strLogoFilePub_AddrId!=null&&!m_strLogoFilePub_AddrId.equals("")) ? m_strLogoFilePub_AddrId : ServerInfoUtils.getDefaultId(m_strLogoFilePub_AddrProtocol));	
							
				Utils.writeLog("[AmcCommonManager] m_strLogoFilePub_AddrPw : " + (TextUtils.isEmpty(m_strLogoFilePub_AddrPw) ? "" : "******"), 1);
				if ((isSSEnable) && (!TextUtils.isEmpty(m_strLogoFilePub_AddrPw)))
				{
					CryptoUtil Crypto = new CryptoUtil();

					String newTemp = Crypto.decryptBase64Aes(m_strLogoFilePub_AddrPw, "<PROFILE_SECRET_KEY>");
					m_strLogoFilePub_AddrPw = newTemp;
				}
				sharedPref.putString("logo_file_pub_pw",  (m_strLogoFilePub_AddrPw!=null&&!m_strLogoFilePub_AddrPw.equals("")) ? m_strLogoFilePub_AddrPw : ServerInfoUtils.getDefaultPw(m_strLogoFilePub_AddrProtocol));	
				
				
				
				Utils.writeLog("[AmcCommonManager] m_strChooseButtonKorCell : " + m_strChooseButtonKorCell, 1);
				sharedPref.putString("choose_menu_kor_cell",  (m_strChooseButtonKorCell!=null&&!m_strChooseButtonKorCell.equals("")) ? m_strChooseButtonKorCell : "");
				
				Utils.writeLog("[AmcCommonManager] m_strChooseButtonKorVoIP : " + m_strChooseButtonKorVoIP, 1);
				sharedPref.putString("choose_menu_kor_voip",  (m_strChooseButtonKorVoIP!=null&&!m_strChooseButtonKorVoIP.equals("")) ? m_strChooseButtonKorVoIP : "");
				
				Utils.writeLog("[AmcCommonManager] m_strChooseButtonEngCell : " + m_strChooseButtonEngCell, 1);
				sharedPref.putString("choose_menu_eng_cell",  (m_strChooseButtonEngCell!=null&&!m_strChooseButtonEngCell.equals("")) ? m_strChooseButtonEngCell : "");
				
				Utils.writeLog("[AmcCommonManager] m_strChooseButtonEngVoIP : " + m_strChooseButtonEngVoIP, 1);
				sharedPref.putString("choose_menu_eng_voip",  (m_strChooseButtonEngVoIP!=null&&!m_strChooseButtonEngVoIP.equals("")) ? m_strChooseButtonEngVoIP : "");
					
				// These read faciliProfile rather than the editor. Each key keeps the value
				// already stored in the preference file, and the given default applies only when
				// the key is absent.
				sharedPref.putBoolean("dv_use", faciliProfile.getBoolean("dv_use", DEFAULT_DIAMOND_VOICE_USE));	
				sharedPref.putBoolean("vb_in_speaker_mode", faciliProfile.getBoolean("vb_in_speaker_mode", true));							
				sharedPref.putBoolean("wifi_country", faciliProfile.getBoolean("wifi_country", DEFAULT_WIFI_COUNTRY));
				sharedPref.putBoolean("auto_answer", faciliProfile.getBoolean("auto_answer", false));				
				sharedPref.putBoolean("mvs_errorlog_view", faciliProfile.getBoolean("mvs_errorlog_view", false));
				sharedPref.putString("multi_frame_silene_level", faciliProfile.getString("multi_frame_silene_level", "400"));
				sharedPref.putString("multi_frame_silene_sample", faciliProfile.getString("multi_frame_silene_sample", "10"));	
				sharedPref.putBoolean("mcs_agent", faciliProfile.getBoolean("mcs_agent", false));
				sharedPref.putBoolean("four_digit", faciliProfile.getBoolean("four_digit", false));
				sharedPref.putBoolean("proximity_enable", faciliProfile.getBoolean("proximity_enable", true));

				sharedPref.putString("tls_cert_type", faciliProfile.getString("tls_cert_type", "0"));
				
				Version v = new Version();
				String strPack = v.getVersion(SmvMain.mContext);
				sharedPref.putString("package_version",  strPack);	
				
				Utils.writeLog("[AmcCommonManager] admin_useroption_policy_overwrite : " + lpv.strLogin_admin_useroption_policy_overwrite, 1);
				// A value that is blank after trim counts as missing and stores "0". Otherwise the
				// value is stored untrimmed. The wifihotspot, lte and forcedlte options use the
				// same rule.
				sharedPref.putString("admin_useroption_policy_overwrite",  (lpv.strLogin_admin_useroption_policy_overwrite!=null&&!lpv.strLogin_admin_useroption_policy_overwrite.trim().equals("")) ? lpv.strLogin_admin_useroption_policy_overwrite : "0");		
				
				Utils.writeLog("[AmcCommonManager] admin_useroption_network_private : " + lpv.strLogin_admin_useroption_network_private, 1);
				// Defaults to true when missing. A present value is true only when it is exactly
				// "1".
				if(lpv.strLogin_admin_useroption_network_private != null && !lpv.strLogin_admin_useroption_network_private.equals(""))
				{
					sharedPref.putBoolean("admin_useroption_network_private", (lpv.strLogin_admin_useroption_network_private.equals("1")) ? true : false);
				}
				else
				{
					sharedPref.putBoolean("admin_useroption_network_private", true);
				}
	
				Utils.writeLog("[AmcCommonManager] admin_useroption_network_wifihotspot : " + lpv.strLogin_admin_useroption_network_wifihotspot, 1);
				sharedPref.putString("admin_useroption_network_wifihotspot",  (lpv.strLogin_admin_useroption_network_wifihotspot!=null&&!lpv.strLogin_admin_useroption_network_wifihotspot.trim().equals("")) ? lpv.strLogin_admin_useroption_network_wifihotspot: "0");
				
				Utils.writeLog("[AmcCommonManager] admin_useroption_network_lte : " + lpv.strLogin_admin_useroption_network_lte, 1);
				sharedPref.putString("admin_useroption_network_lte",  (lpv.strLogin_admin_useroption_network_lte!=null&&!lpv.strLogin_admin_useroption_network_lte.trim().equals("")) ? lpv.strLogin_admin_useroption_network_lte : "0");
	
				// Forced LTE is honoured only from Android 6.0 (API 23). Earlier releases always
				// store "0".
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					Utils.writeLog("[AmcCommonManager] admin_useroption_network_forcedlte : " + lpv.strLogin_admin_useroption_network_forcedlte, 1);
					sharedPref.putString("admin_useroption_network_forcedlte", (lpv.strLogin_admin_useroption_network_forcedlte!=null&&!lpv.strLogin_admin_useroption_network_forcedlte.trim().equals("")) ? lpv.strLogin_admin_useroption_network_forcedlte : "0");
				}
				else
				{
					Utils.writeLog("[AmcCommonManager] admin_useroption_network_forcedlte for prev M-OS. Set with default value(0)!", 2);
					sharedPref.putString("admin_useroption_network_forcedlte", "0");
				}			

				// "0" maps to "v", "1" to "n" and "2" to "c". A missing or unknown value stays
				// "n".
				String strCallOutgingType = "n"; 
				String _calltype = lpv.strLogin_admin_useroption_call_outgoing_calltype;
				
				if( _calltype != null && !_calltype.equals("") )
				{
					if( _calltype.compareToIgnoreCase("0") == 0 )
					{
						strCallOutgingType = "v";
					}
					else if( _calltype.compareToIgnoreCase("1") == 0 )
					{
						strCallOutgingType = "n";
					}
					else if( _calltype.compareToIgnoreCase("2") == 0 )
					{
						strCallOutgingType = "c";
					}
				}

				Utils.writeLog("[AmcCommonManager] admin_useroption_call_outgoing_calltype : " + strCallOutgingType, 1);		
				sharedPref.putString("admin_useroption_call_outgoing_calltype", strCallOutgingType);
				
				Utils.writeLog("[AmcCommonManager] admin_useroption_call_gain_rx_set : " + lpv.bLogin_admin_useroption_call_gain_rx_set, 1);		
				sharedPref.putBoolean("admin_useroption_call_gain_rx_set", lpv.bLogin_admin_useroption_call_gain_rx_set);
				
				String strCallRxGainHandset = lpv.strLogin_admin_useroption_call_gain_rx_handset;
				// The raw provisioning value is converted to the user-preference list form.
				// Whatever the conversion returns is what gets stored.
				strCallRxGainHandset = new Utils(SmvMain.mContext).ConvertCallRxGainProvisionValueToUserPrefListValue(strCallRxGainHandset);
				Utils.writeLog("[AmcCommonManager] admin_useroption_call_gain_rx_handset : " + strCallRxGainHandset, 1);		
				sharedPref.putString("admin_useroption_call_gain_rx_handset", strCallRxGainHandset);
				
				String strCallRxGainSpeaker = lpv.strLogin_admin_useroption_call_gain_rx_speaker;
				strCallRxGainSpeaker = new Utils(SmvMain.mContext).ConvertCallRxGainProvisionValueToUserPrefListValue(strCallRxGainSpeaker);
				Utils.writeLog("[AmcCommonManager] admin_useroption_call_gain_rx_speaker : " + strCallRxGainSpeaker, 1);		
				sharedPref.putString("admin_useroption_call_gain_rx_speaker", strCallRxGainSpeaker);

				String strCallRxGainEarset = lpv.strLogin_admin_useroption_call_gain_rx_earset;
				strCallRxGainEarset = new Utils(SmvMain.mContext).ConvertCallRxGainProvisionValueToUserPrefListValue(strCallRxGainEarset);
				Utils.writeLog("[AmcCommonManager] admin_useroption_call_gain_rx_earset : " + strCallRxGainEarset, 1);		
				sharedPref.putString("admin_useroption_call_gain_rx_earset", strCallRxGainEarset);
				
				String strCallRxGainBlue = lpv.strLogin_admin_useroption_call_gain_rx_bluetooth;
				strCallRxGainBlue = new Utils(SmvMain.mContext).ConvertCallRxGainProvisionValueToUserPrefListValue(strCallRxGainBlue);
				Utils.writeLog("[AmcCommonManager] admin_useroption_call_gain_rx_bluetooth : " + strCallRxGainBlue, 1);		
				sharedPref.putString("admin_useroption_call_gain_rx_bluetooth", strCallRxGainBlue);
				
				
				Utils.writeLog("[AmcCommonManager] strLogin_rtp_reduce_mode : " + lpv.strLogin_rtp_reduce_mode, 1);
				// "on", ignoring case, enables RTP reduction. An empty silence count defaults to
				// "5".
				if (lpv.strLogin_rtp_reduce_mode != null && lpv.strLogin_rtp_reduce_mode.equalsIgnoreCase("on"))
					sharedPref.putBoolean("rtp_reduce_use", true);
				else
					sharedPref.putBoolean("rtp_reduce_use", false);

				String strSilenceCheckCount = lpv.strLogin_rtp_reduce_silence_check_count;
				Utils.writeLog("[AmcCommonManager] strLogin_rtp_reduce_silence_check_count : " + strSilenceCheckCount, 1);
				if (strSilenceCheckCount == null || strSilenceCheckCount.equals(""))
					strSilenceCheckCount = "5";
				sharedPref.putString("rtp_reduce_silence_check_count", strSilenceCheckCount);

				
				// Becomes true only after both the commit and exportDownloadedProfile succeed. In
				// TLS certificate download mode it stays false, but that path ends in TlsDownload
				// rather than in profileMappingResultProcess.
				boolean bProfileCommit = false;

				if (sharedPref.commit())
				{
					Utils.writeLog("[AmcCommonManager] Profile commit SUCCESS !!!!", 0);
					
					// Written only after a successful commit. The number is the "my_phonenumber"
					// value read before the appearance loop.
					getUserSp().edit().putString("last_provisioned_username", strPhoneNumber).commit();
					
					// This test reads the raw lpv protocol strings because the m_ copies have
					// already been rewritten to the "0"/"1"/"2" codes. It must stay identical to
					// the test before TlsDownload further down. If the two drift apart, a profile
					// could be neither exported nor sent for certificate download.
					if (m_strTlsDownloadInfo_Mode != null
							&& m_strTlsDownloadInfo_Mode.equals("1")
							&& (lpv.strLogin_Registar_Server_1_protocol.equalsIgnoreCase("tls")
									|| lpv.strLogin_Registar_Node1_Server_1_protocol.equalsIgnoreCase("tls") || lpv.strLogin_Registar_Pub_Server_1_protocol
									.equalsIgnoreCase("tls"))) {
						Utils.writeLog("[AmcCommonManager] TLS cert download mode(exportDownloadedProfile skip)", 2);
					} else {
						// The export uses m_strName, set earlier from the profile file name.
						if (exportDownloadedProfile(m_strName)) {
							bProfileCommit = true;
							Utils.writeLog("[AmcCommonManager] exportDownloadedProfile completed !!!!", 0);

							CustomSecureSharedPreference managerPrefs = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName,
									android.content.Context.MODE_MULTI_PROCESS);
							String strAdminPolicyOverwrite = managerPrefs.getString(
									"admin_useroption_policy_overwrite", "0");
							boolean bUserPolicyisWrtie = getUserSp().getBoolean("user_useroption_policy_overwrite_iswrite", false);

							Utils.writeLog("[AmcUserPreference] strAdminPolicyOverwrite : "
											+ strAdminPolicyOverwrite,
									1);
							Utils.writeLog("[AmcUserPreference] bUserPolicyisWrtie : "	+ bUserPolicyisWrtie, 1);

							// Policy overwrite modes: "0" does nothing, "1" asks for a refresh
							// only while "user_useroption_policy_overwrite_iswrite" is still
							// false, and "2" asks every time. Per the log text, message 103 is the
							// user-option refresh. The mode comes from the manager preference
							// file, not from the editor committed above.
							if (!strAdminPolicyOverwrite.equalsIgnoreCase("0")) {
								if (strAdminPolicyOverwrite.equalsIgnoreCase("1"))
								{
									if (bUserPolicyisWrtie != true) {
										SmvMain.mMainHandler.sendEmptyMessage(MSG_REFRESH_USEROPTION_PROFILE);
										Utils.writeLog("[AmcUserPreference] sendEmptyMessage : MSG_REFRESH_USEROPTION_PROFILE", 1);
									}
								}
								else if (strAdminPolicyOverwrite.equalsIgnoreCase("2"))
								{
									SmvMain.mMainHandler.sendEmptyMessage(MSG_REFRESH_USEROPTION_PROFILE);
									Utils.writeLog("[AmcUserPreference] sendEmptyMessage : MSG_REFRESH_USEROPTION_PROFILE", 1);
								}
							}
							
							Boolean bAdminUserOptionRxGainSet = managerPrefs.getBoolean(
									"admin_useroption_call_gain_rx_set", false);
							Utils.writeLog("[AmcUserPreference] bAdminUserOptionRxGainSet : "
											+ bAdminUserOptionRxGainSet,
									1);
							
							if(bAdminUserOptionRxGainSet) {
								// Depends only on "admin_useroption_call_gain_rx_set" in the
								// manager file, whatever the overwrite mode.
								SmvMain.mMainHandler.sendEmptyMessage(MSG_REFRESH_USEROPTION_RXGAIN_PROFILE);
							}
								
							// This is set only after the checks above have read the flag. That is
							// what makes mode "1" refresh just once, on the first successful
							// export. Moving it earlier would suppress that refresh.
							Utils.writeLog("[AmcPreference] -------- PREF_USER_USEROPTION_POLICY_OVERWRITE_ISWRITE TRUE --------",	0);
							SharedPreferences.Editor usersharedPreferences = getUserSp().edit();
							usersharedPreferences.putBoolean("user_useroption_policy_overwrite_iswrite", true);
							usersharedPreferences.commit();

							new Utils(SmvMain.mContext).sendBroadcasting("profile_download_success");

							// Sent only after both the commit and the export succeeded, so
							// PccReceiver is never told about settings that were not saved.
							Message weWorkMessage = new Message();
							Bundle weWorkBundle = new Bundle();
							weWorkMessage.what = 5;
							weWorkBundle.putString("we_work_svr_ip", strWeWorkServerIP);
							weWorkBundle.putString("we_work_svr_port", strWeWorkServerPort);
							weWorkBundle.putString("we_work_svr_type", strWeWorkServerType);
							weWorkBundle.putString("we_work_svr_pub_ip", strWeWorkServerPubIP);
							weWorkBundle.putString("we_work_svr_pub_port", strWeWorkServerPubPort);
							weWorkBundle.putString("we_work_svr_pub_type", strWeWorkServerPubType);
							weWorkBundle.putString("we_work_usr_id", strWeWorkUsrID);
							weWorkBundle.putString("we_work_usr_pwd", strWeWorkPWD);
							weWorkBundle.putString("fmc_SSID", m_strSSID);
							weWorkMessage.obj = weWorkBundle;
							PccReceiver.profileHandler.sendMessage(weWorkMessage);

							// The bundle carries the local variables: raw profile strings, or the
							// substitutes from the forced third-party branch. It does not carry
							// the "http", "80" or "0" fallbacks written to preferences, so a port
							// left empty in the profile is sent empty. The id and password sent
							// are the WeWork credentials.
							Message pcidMessage = new Message();
							Bundle pcidBundle = new Bundle();
							pcidMessage.what = 1;
							pcidBundle.putString("cid_svr_ip", strPCIDServerIP);
							pcidBundle.putString("cid_svr_port", strPCIDServerPort);
							pcidBundle.putString("cid_svr_type", strPCIDServerType);
							pcidBundle.putString("cid_pub_svr_ip", strPCIDServerIPPub);
							pcidBundle.putString("cid_pub_svr_port", strPCIDServerPortPub);
							pcidBundle.putString("cid_pub_svr_type", strPCIDServerTypePub);
							pcidBundle.putString("cid_svr_id", strWeWorkUsrID);
							pcidBundle.putString("cid_svr_pw", strWeWorkPWD);
							pcidMessage.obj = pcidBundle;
							PccReceiver.profileHandler.sendMessage(pcidMessage);
						}
					}
				}
				else
				{
					Utils.writeLog("[AmcCommonManager] Profile commit FAILED !!!!", 0);
				}
				
				boolean bMvsProfileCommit = false;
				if(PREF_MVS_FILE.commit()) {
					Utils.writeLog("[AmcCommonManager] MVS Profile commit SUCCESS !!!!", 0);
					bMvsProfileCommit = true;
				}
				else
					Utils.writeLog("[AmcCommonManager] MVS Profile commit FAILED !!!!", 0);
				 
				 // The condition matches the export skip above. In TLS certificate download mode
				 // the download replaces profileMappingResultProcess, so this method does not
				 // report a result in that mode.
				 if(m_strTlsDownloadInfo_Mode != null && m_strTlsDownloadInfo_Mode.equals("1") && 
					 (lpv.strLogin_Registar_Server_1_protocol.equalsIgnoreCase("tls") || lpv.strLogin_Registar_Node1_Server_1_protocol.equalsIgnoreCase("tls") || lpv.strLogin_Registar_Pub_Server_1_protocol.equalsIgnoreCase("tls")))
				 {
					m_strVersionPathIp = SmvMain.m_strProvisionReqIP;
					Utils.writeLog("[AmcCommonManager] tls download request ip : " + m_strVersionPathIp, 1);
					
					// "https" and "http", matched after trim and case-sensitively, take the
					// provisioning request port for that scheme. Any other type keeps the port
					// from the profile.
					if(m_strTlsDownloadInfo_Type.trim().equals("https"))
					{
						m_strTlsDownloadInfo_Port = SmvMain.m_strProvisionReqPortHttps;
						Utils.writeLog("[AmcCommonManager] tls download request Port Https : " + SmvMain.m_strProvisionReqPortHttps, 1);
					}
					else if(m_strTlsDownloadInfo_Type.trim().equals("http"))
					{
						m_strTlsDownloadInfo_Port = SmvMain.m_strProvisionReqPortHttp;
						Utils.writeLog("[AmcCommonManager] tls download request Port Http : " + SmvMain.m_strProvisionReqPortHttp, 1);
					}
					else
					{
						Utils.writeLog("[AmcCommonManager] tls download request Port ftp/tftp : " + m_strTlsDownloadInfo_Port, 1);
					}
					
					
					// In edit mode the user's stored password wins, decrypted first if it was
					// stored encrypted. A blank result then falls back to the "PROV-PW" custom
					// preference.
					if( m_ProvPWUserEditMode == true)
					{
						provisioningPWD = getUserSp().getString("provision_password", "");
						if( getUserSp().getBoolean("provision_password_enc", false) == true)
						{
							provisioningPWD = new CryptoUtil(SmvMain.PROV_PW_KEY).decryptAes(provisioningPWD);
						}
					}
					if( provisioningPWD.trim().isEmpty() == true)
					{
						provisioningPWD = new Utils(SmvMain.mContext).getCustomPreference("PROV-PW");
					}				
					
					new TlsDownload(m_strName, m_strTlsDownloadInfo_Type, m_strVersionPathIp, m_strTlsDownloadInfo_Port, 
										   m_strTlsDownloadInfo_Ca_Dir, m_strTlsDownloadInfo_Device_Ca_Dir,
										   m_strTlsDownloadInfo_Format, strPhoneNumber, provisioningPWD
										  ).reqDownloadFile();
				 }	 
				 else
				 {	
					 // Success requires the main commit, the export and the MVS commit all to
					 // succeed.
					 profileMappingResultProcess(bProfileCommit && bMvsProfileCommit, bMobilProfileValue);
				 }
			}
			else
			{
				// Nothing is committed on this path and no result processing follows, so the
				// running flag is cleared here.
				Utils.writeLog("[AmcCommonManager] ProfileValue instance is null",	2);
				setSleepWakeLock(SmvMain.mContext, 1);
				SmvMain.IS_PROFILE_RUNNING = false;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog(e.toString(), 3);
		}		
	}

	/**
	 * Set values of user option changed by Profile to mobile phone
	 */
	public static void ProfileRefreshUserOption() {
		// Copies the network and call-type options from the profile file into the user
		// preferences. A failure is logged, and any edits not yet committed are dropped.
		try{

			Utils.writeLog("[AmcCommonManager] -------- ProfileRefreshUserOption [S]--------",0);

            CustomSecureSharedPreference profilePrefs = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);
            Boolean bNetworkPrivate = profilePrefs.getBoolean("admin_useroption_network_private", true);
            String strNetworkPublic = profilePrefs.getString("admin_useroption_network_wifihotspot", "0");
            String strNetworkLte = profilePrefs.getString("admin_useroption_network_lte", "0");
            String strNetworkForcedLte = profilePrefs.getString("admin_useroption_network_forcedlte", "0");
            String strCallType = profilePrefs.getString("admin_useroption_call_outgoing_calltype", DEFAULT_PREF_ADMIN_USEROPTION_CALL_OUTGOING_CALLTYPE);
			
            
            SharedPreferences sp = getUserSp();
			SharedPreferences.Editor profileEditor = sp.edit();

			profileEditor.putBoolean("setting_private_wifi_network", bNetworkPrivate);
			profileEditor.putString("setting_public_wifi_network_use_mode", strNetworkPublic);
			profileEditor.putString("setting_lte_network_use_mode", strNetworkLte);
			
			// Below Android M the forced LTE option is always stored as "0". The admin value is
			// also reset in the profile file, so both files hold the same value.
			if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.M){
				if(!strNetworkForcedLte.equals("0")){
			        SharedPreferences.Editor profilePrefsEditor = profilePrefs.edit();
			        profilePrefsEditor.putString("admin_useroption_network_forcedlte", "0");
			        profilePrefsEditor.commit();
				}

				strNetworkForcedLte = "0";

				Utils.writeLog("[AmcCommonManager] Not support HIPRI under M-OS. Set with Default(0) value.",0);
			}
			
			profileEditor.putString("mvoip_lte_forced_connect_setting_option", strNetworkForcedLte);
			
			profileEditor.putString("call_option", strCallType);

			// Marks that the user options were last written from the profile. Both editors use
			// commit, so the writes are on disk before this method returns.
			profileEditor.putBoolean("user_useroption_policy_overwrite_iswrite", true);
			profileEditor.commit();
			Utils.writeLog("[AmcCommonManager] -------- ProfileRefreshUserOption [E]--------",0);

			
		}catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(e.toString(),3);
		}
	}

	/**
	 * Set values of user option changed by Profile to mobile phone
	 */
	public static void ProfileRefreshUserOptionRxGain() {
		// Copies the four receive gain values into the user preferences. Each one defaults to "0"
		// when it is missing from the profile.
		try{
			
			Utils.writeLog("[AmcCommonManager] -------- ProfileRefreshUserOptionRxGain [S]--------",0);
			
			CustomSecureSharedPreference profilePrefs = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);
			String handSetGain = profilePrefs.getString("admin_useroption_call_gain_rx_handset", "0");
			String speakerGain = profilePrefs.getString("admin_useroption_call_gain_rx_speaker", "0");
			String earsetGain = profilePrefs.getString("admin_useroption_call_gain_rx_earset", "0");
			String btGain = profilePrefs.getString("admin_useroption_call_gain_rx_bluetooth", "0");
			
			SharedPreferences sp = getUserSp();
			SharedPreferences.Editor profileEditor = sp.edit();
			
			profileEditor.putString("call_gain_rx_handset", handSetGain);
			profileEditor.putString("call_gain_rx_speaker", speakerGain);			
			profileEditor.putString("call_gain_rx_earset", earsetGain);
			profileEditor.putString("call_gain_rx_bluetooth", btGain);
			
			profileEditor.commit();
			Utils.writeLog("[AmcCommonManager] -------- ProfileRefreshUserOptionRxGain [E]--------",0);
			
			
		}catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(e.toString(),3);
		}
	}

	/**
	 * Processing result after Profile has created.<br>
	 * 
	 * @param bSuccess  Result
	 * @param bRegiTry  Profile mapping Try  
	 */
	public static void profileMappingResultProcess(boolean bSuccess, boolean bRegiTry) {
		// Toast window
    	try{			
			Utils.writeLog("[AmcCommonManager] profileMappingResultProcess bRegiTry : "+ bRegiTry,1);
			if(bSuccess){
				if(!SmvMain.m_bToastInvisible)
					new Utils(SmvMain.mContext).showToastById(R.string.toast_success_profile, Toast.LENGTH_LONG);
			}
			else{
				if(!SmvMain.m_bToastInvisible)
					new Utils(SmvMain.mContext).showToastById(R.string.toast_fail_profile, Toast.LENGTH_LONG);
			}
			
    	
	    	String szLogoFileIP;
	    	String szLogoFileID;
	    	String szLogoFilePW;
	    	String szLogoFileURL;
	    	String szLogoFileProtocol;
	    	String szLogoFilePort;
	    	String szLogoFileIP_Public;
	    	String szLogoFileID_Public;
	    	String szLogoFilePW_Public;
	    	String szLogoFileURL_Public;
	    	String szLogoFileProtocol_Public;
	    	String szLogoFilePort_Public;
	    	
	    
	        CustomSecureSharedPreference profilePrefs = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);
	        szLogoFileIP = profilePrefs.getString("logo_file_ip", "");
	        szLogoFileURL = profilePrefs.getString("logo_file_url", "");
	        szLogoFileProtocol = profilePrefs.getString("logo_file_protocol", null);
	        // The protocol must be resolved before the port, id and password lines, because their
	        // defaults depend on it. A missing or empty protocol falls back to the default.
	        if(TextUtils.isEmpty(szLogoFileProtocol)) {
	            szLogoFileProtocol = ServerInfoUtils.getDefaultProtocol(1);
	        }
	        szLogoFilePort = profilePrefs.getString("logo_file_port", ServerInfoUtils.getDefaultPort(1, szLogoFileProtocol));
	        szLogoFileID = profilePrefs.getString("logo_file_id", ServerInfoUtils.getDefaultId(szLogoFileProtocol));
	        szLogoFilePW = profilePrefs.getString("logo_file_pw", ServerInfoUtils.getDefaultPw(szLogoFileProtocol));

	        szLogoFileIP_Public = profilePrefs.getString("logo_file_pub_ip", "");
	        szLogoFileURL_Public = profilePrefs.getString("logo_file_pub_url", "");
	        szLogoFileProtocol_Public = profilePrefs.getString("logo_file_pub_protocol", null);
	        if(TextUtils.isEmpty(szLogoFileProtocol_Public)) {
	            szLogoFileProtocol_Public = ServerInfoUtils.getDefaultProtocol(1);
	        }
	        szLogoFilePort_Public = profilePrefs.getString("logo_file_pub_port", ServerInfoUtils.getDefaultPort(1, szLogoFileProtocol_Public));
	        szLogoFileID_Public = profilePrefs.getString("logo_file_pub_id", ServerInfoUtils.getDefaultId(szLogoFileProtocol_Public));
	        szLogoFilePW_Public = profilePrefs.getString("logo_file_pub_pw", ServerInfoUtils.getDefaultPw(szLogoFileProtocol_Public));

	        LogoServerInfo logoInfo = new LogoServerInfo();
	        logoInfo.ipAddress = szLogoFileIP;
	        logoInfo.url = szLogoFileURL;
	        logoInfo.protocol = szLogoFileProtocol;
	        logoInfo.port = szLogoFilePort;
	        logoInfo.id = szLogoFileID;
	        logoInfo.pw = szLogoFilePW;
	        logoInfo.publicIpAddress = szLogoFileIP_Public;
	        logoInfo.publicUrl = szLogoFileURL_Public;
	        logoInfo.publicProtocol = szLogoFileProtocol_Public;
	        logoInfo.publicPort = szLogoFilePort_Public;
	        logoInfo.publicId = szLogoFileID_Public;
	        logoInfo.publicPw = szLogoFilePW_Public;
	    	// Both logo updates get the same server info and run before registration starts. An
	    	// exception anywhere above skips the registration thread entirely.
	    	updateLogoFile(10, logoInfo);
	    	updateLogoFile(11, logoInfo);	        

			// Registration runs on its own thread, so this method returns before it finishes.
			new Thread(new ProfileRegisterTask(bRegiTry)).start();
		} catch (Exception e) {
			Utils.writeLog(e.toString(),3);
        	e.printStackTrace();
		}
	}

	/**
	 * Comparing version of owner and received version to see
	 * if there is a difference between them.<p>
	 * This methods is used for only comparing package version.<p>
	 * 
	 * @param typeStr Data type for comparing version
	 * @param strMdmVer Profile version
	 * @param strContainerVer Container version
	 * @return {@code true} Different with each other.<p> 
	 *         {@code false} No difference with each other.<p> 
	 */
    public static boolean isDifferentPkgVersion(String typeStr,
            String strMdmVer, String strContainerVer) {
        boolean bRtn = false;

        try {
            // The versions are compared part by part as numbers, so "1.3.0" is higher than
            // "1.2.10"; the dot-stripped numbers are only logged. A null, empty or non-numeric
            // version throws, and the catch below returns false.
            long ownerVersionInt = Long.parseLong(strMdmVer.replace(".", ""));
            long recievedVersionInt =
                    Long.parseLong(strContainerVer.replace(".", ""));
            int versionCompare = TextUtil.compareVersions(strContainerVer, strMdmVer);
            AmcReceiver.writeLog("[AmcCommonManager] isDifferentPkgVersion recievedVersionInt : "
                    + recievedVersionInt + " ownerVersionInt :"
                    + ownerVersionInt, 0);
            // Only a strictly higher received version counts as different. An equal or lower one
            // returns false, so this never triggers a downgrade.
            if (versionCompare > 0) {
                AmcReceiver.writeLog("[AmcCommonManager] Received " + typeStr
                        + " Version is different !!! Update is necessary !!!",
                        0);
                bRtn = true;
            } else if (versionCompare == 0) {
                AmcReceiver.writeLog("[AmcCommonManager] Received " + typeStr
                        + " Version is same !!! Update isn't necessary !!!",
                        0);
                bRtn = false;
            } else {
                AmcReceiver.writeLog("[AmcCommonManager] Received " + typeStr
                        + " Version is lower !!! Update isn't necessary !!!",
                        0);
                bRtn = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AmcReceiver.writeLog("[AmcCommonManager] isDifferentPkgVersion error : " + e.toString(), 3);
            bRtn = false;
        }

        return bRtn;
    }
    
	/**
	 * Comparing version of owner and received version to see
	 * if there is a difference between them.<p>
	 * 
	 * @param typeStr Data type for comparing version
	 * @param strMdmVer Profile version
	 * @param strContainerVer Container version
	 * @return {@code true} Different with each other.<p> 
	 *         {@code false} No difference with each other.<p> 
	 */
	public static boolean isDifferentVersion(String typeStr, String strMdmVer, String strContainerVer) {					
		boolean bRtn = false;
		
		try{
		
			// Unlike isDifferentPkgVersion, any textual difference returns true, including a lower
			// version. A null argument throws and is reported as no difference.
			if(strMdmVer.compareTo(strContainerVer)!= 0 ){
				Utils.writeLog("[AmcCommonManager] Received "+ typeStr +" Version is different !!! Update is necessary !!!",  0);
				bRtn = true;
			}
			else{			
				Utils.writeLog("[AmcCommonManager] Received "+ typeStr +" Version is same !!! Update isn't necessary !!!", 0);
				bRtn = false;				
			}
		}catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] isDifferentVersion error : "+ e.toString(),3);
			bRtn = false;
			
		}
		
		return bRtn;		
	}
	
	/**
	 * Export Profile to designated folder
	 * @param name Profile name
	 * @return {@code true} Success export
	 * @return {@code false} Failure to export
	 */
    public static boolean exportDownloadedProfile(String name) {
        boolean bRtn = true;
        Utils.writeLog("[AmcCommonManager]exportDownloadedProfile name : "
                + name + "----", 0);

        // An empty name is rejected here, while importDownloadedProfile rejects only null.
        if (name == null || name.isEmpty()) {
            Utils.writeLog("[AmcCommonManager] name is null !!!! Can't execute exportDownloadedProfile",
                    3);
            bRtn = false;
            return bRtn;
        }

        try {

            File exportPathFile = new File(SmvMain.PROFILE_DATA_PATH);
            Utils.writeLog("[AmcCommonManager] new File path : "
                    + SmvMain.PROFILE_DATA_PATH, 2);
            Utils.writeLog("[AmcCommonManager] return File path : "
                    + exportPathFile.getPath(), 2);
            if (exportPathFile != null && !exportPathFile.isDirectory()) {
                exportPathFile.mkdirs();
            }
            Utils.writeLog("[AmcCommonManager] ---- make directory : "
                    + SmvMain.PROFILE_DATA_PATH + "----", 0);
            Utils utils = new Utils(SmvMain.mContext);
            Utils.writeLog("[AmcCommonManager] SmvMain.managerPrefFileName : "
                    + SmvMain.managerPrefFileName, 1);
            Utils.writeLog("[AmcCommonManager] SmvMain.tempPrefFileFullPath : "
                    + SmvMain.tempPrefFileFullPath, 1);
            // Copy temp prefernce file to new Profile file
            // Copy temp prefernce file to manager_preference
            utils.copyFile(new File(SmvMain.tempPrefFileFullPath), new File(
                    SmvMain.PROFILE_DATA_PATH + name));
            utils.copyFile(new File(SmvMain.tempPrefFileFullPath), new File(
                    SmvMain.managerPrefFileFullPath));

            File tempPrefFile = new File(SmvMain.tempPrefFileFullPath);
            Utils.writeLog("[AmcCommonManager] new File path : "
                    + SmvMain.tempPrefFileFullPath, 2);
            Utils.writeLog("[AmcCommonManager] return File path : "
                    + tempPrefFile.getPath(), 2);
            Utils.writeLog("[AmcCommonManager] tempFile exists: "
                    + tempPrefFile.exists(), 1);
            if (tempPrefFile.exists())
                tempPrefFile.delete();

            // Called after the manager file has been replaced. The returned instance is not used.
            CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);

        } catch (Exception e) {
            Utils.writeLog(e.toString(), 3);
            e.printStackTrace();
            bRtn = false;
        }
        return bRtn;
    }

	/**
	 * Import Profile from designated folder<p>
	 * @param name Profile name
	 * @return {@code true} Success import
	 * @return {@code false} Failure to import
	 */
    private static boolean importDownloadedProfile(String name) {
        boolean bRtn = false;

        if (name == null) {
            Utils.writeLog("[AmcCommonManager] name is null !!!! Can't execute importDownloadedProfile",
                    3);
            bRtn = false;
            return bRtn;
        }

        try {

            File exportPathFile = new File(SmvMain.PROFILE_DATA_PATH);
            Utils.writeLog("[AmcCommonManager] new File path : "
                    + SmvMain.PROFILE_DATA_PATH, 2);
            Utils.writeLog("[AmcCommonManager] return File path : "
                    + exportPathFile.getPath(), 2);
            if (exportPathFile != null && !exportPathFile.isDirectory()) {
                exportPathFile.mkdirs();
            }
            Utils.writeLog("[AmcCommonManager] ---- make directory : "
                    + SmvMain.PROFILE_DATA_PATH + "----", 0);

            File sourceFile = new File(SmvMain.PROFILE_DATA_PATH + name);
            // When no profile file of that name exists, the temp file is left as it is and the
            // method still returns true.
            if (sourceFile.exists()) {

                Utils utils = new Utils(SmvMain.mContext);

                Utils.writeLog("[AmcCommonManager] SmvMain.tempPrefFileFullPath : "
                        + SmvMain.tempPrefFileFullPath, 1);
                utils.copyFile(
                        new File(SmvMain.PROFILE_DATA_PATH + name),
                        new File(SmvMain.tempPrefFileFullPath));
            }

            bRtn = true;

        } catch (Exception e) {
            Utils.writeLog(e.toString(), 3);
            e.printStackTrace();
            bRtn = false;
        }
        return bRtn;
    }
    
	/**
     * Runs a SIP command on a new thread
     * @param key Command key
     * @param sipCommand Command for call control  
     */
	public static void onCommandSIP(int key, int sipCommand) {
		Utils.writeLog("[AmcCommonManager] ---- onCommandSIP ----", 0);
		
		new Thread(new SipCommandTask(key, sipCommand)).start();
	}

	/**
	 * End Call
	 * @return {@code true} Success ending call
	 * @return {@code false} Failure to end call
	 */
	public static boolean onEndCall(){
		// An exception thrown before the result is set leaves it false.
		boolean rtn = false;

		Utils.writeLog("[AmcCommonManager] ---- onEndCall ----", 0);
		
    	try{   
    		// Without rs or a call list, nothing is sent and false is returned.
    		if (SmvMain.rs == null) {
	    		Utils.writeLog("[AmcCommonManager] onEndCall bRtn* : "+false,1);
	    		rtn = false;
	    	}
    		else if(SipManager.callInfoLst == null ){
    			rtn = false;
    		}
	    	else{
	    		if(SipManager.callInfoLst.size() > 0){
	    			String tempID1;
	    			String tempID2 = "";
	    			tempID1 = SipManager.callInfoLst.getCallInfo(0).strCallID;
	    			if(SipManager.callInfoLst.size() >= 2)
	    				tempID2 = SipManager.callInfoLst.getCallInfo(1).strCallID;
	    			
	    			
	    			//remove notification
	    			String toID;
	    			// The notification is keyed by phone number. The PAI or diversion ID takes
	    			// precedence; otherwise the To ID is used when nSendRecvStatus is 1, and the
	    			// From ID in every other case.
	    			if(!SipManager.callInfoLst.getCallInfo(activeCallID).strPAIorDiversionID.trim().equals("")){
	    				toID = new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(activeCallID).strPAIorDiversionID.trim());
	    			}
	    			else{
	    				if(SipManager.callInfoLst.getCallInfo(activeCallID).nSendRecvStatus == 1)
	    					toID = new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(activeCallID).strToID);
	    				else
	    					toID = new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(activeCallID).strFID);
	    			}
	    			
	    			popupInfoList.removeById(toID);
	    			
	    			int rtn1;
	    			// Status 2, or call_state 10, cancels the call. Status 1 rejects it with 603.
	    			// Any other status terminates it.
	    			if(SipManager.callInfoLst.getCallInfo(activeCallID).nStatus == 2
								|| SmvMain.call_state == 10){
    					Utils.writeLog("[AmcCommonManager] ----- CancelCall(Call Id : "+activeCallID+") -----",1);
		    			rtn1 = RegisterService.sipManager.CancelCall(activeCallID);
		    			Utils.writeLog("[AmcCommonManager] CancelCall rtn : "+rtn1,1);
    				}else{
	    				
	    				if(SipManager.callInfoLst.getCallInfo(activeCallID).nStatus == 1){
	    					Utils.writeLog("[AmcCommonManager] ----- RejectCall(Call Id : "+activeCallID+") -----",1);
							rtn1  = SipManager.RejectCall(activeCallID, 603, 603, "None");
							Utils.writeLog("[AmcCommonManager] RejectCall rtn : "+rtn1,1);
	    				}else{
	    					Utils.writeLog("[AmcCommonManager] ----- TerminateCall(Call Id : "+activeCallID+") -----",1);
	    					String strReasonText = null;
	    					
	    					Utils.writeLog("[AmcCommonManager] SendInfo Flag : "+SmvMain.m_bSendInfoRequest,1);
	        				// The reason text is set only when an INFO request is pending. It
	        				// stays null if the telephony state matches none of the cases.
	        				if(SmvMain.m_bSendInfoRequest){
	        					// The TelephonyManager is looked up once and then kept in the
	        					// static field.
	        					if(tm == null){
	        					tm = ((TelephonyManager)SmvMain.mContext.getSystemService(Context.TELEPHONY_SERVICE));
	        					}
	        						int state = tm.getCallState();
	        						switch (state) {
	        						case TelephonyManager.CALL_STATE_IDLE :
	        							strReasonText = "Move Released";	        							
	        							break;
	        						case TelephonyManager.CALL_STATE_OFFHOOK :
	        							strReasonText = "Move Completed";
	        							break;
	        						case TelephonyManager.CALL_STATE_RINGING :
	        							strReasonText = "Move Ringing";
	        							break;
	        						}
	        						Utils.writeLog("[AmcCommonManager] sendInfoRequest is true strReasonText : "+strReasonText,1);                        					
	        				}
	
	        				rtn1 = RegisterService.sipManager.TerminateCall(activeCallID, strReasonText);   	    				
	        				Utils.writeLog("[AmcCommonManager] TerminateCall rtn : "+rtn1,1); 
	        				
	        				//init sendinfo flag
	        				if(SmvMain.m_bSendInfoRequest){
	        					SmvMain.m_bSendInfoRequest = false;
	        				}
	        				
	    				}
    				}
    				
	    			// rtn2 stays 0 when there is no second call, so it doesn't block success.
	    			int rtn2 = 0;
    				//if there is a split2 call, terminate it too.!!!!
	    			if(!tempID1.equals(activeCallID)){
	    				Utils.writeLog("[AmcCommonManager] ----- TerminateCall(Call Id : "+tempID1+") -----",1);
	    				
	    				 //remove notification
		    			String toID2;
		    			if(!SipManager.callInfoLst.getCallInfo(tempID1).strPAIorDiversionID.trim().equals("")){
		    				toID2 = new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(tempID1).strPAIorDiversionID.trim());
		    			}
		    			else{
		    				if(SipManager.callInfoLst.getCallInfo(tempID1).nSendRecvStatus == 1)
		    					toID2 = new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(tempID1).strToID);
		    				else
		    					toID2 = new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(tempID1).strFID);
		    			}
		    			
		    			popupInfoList.removeById(toID2);
		    			
		    			
	    				rtn2 = RegisterService.sipManager.TerminateCall(tempID1, null); 
	    				Utils.writeLog("[AmcCommonManager] TerminateCall rtn : "+rtn2,1);
	    			}
	    			else if(!tempID2.equals("") && !tempID2.equals(activeCallID)){
	    				Utils.writeLog("[AmcCommonManager] ----- TerminateCall(Call Id : "+tempID2+") -----",1);
	    				
	    				 //remove notification
		    			String toID3;
		    			if(!SipManager.callInfoLst.getCallInfo(tempID2).strPAIorDiversionID.trim().equals("")){
		    				toID3 = new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(tempID2).strPAIorDiversionID.trim());
		    			}
		    			else{
		    				if(SipManager.callInfoLst.getCallInfo(tempID2).nSendRecvStatus == 1)
		    					toID3 = new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(tempID2).strToID);
		    				else
		    					toID3 = new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(tempID2).strFID);
		    			}
		    			
		    			popupInfoList.removeById(toID3);
		    			
	    				rtn2 = RegisterService.sipManager.TerminateCall(tempID2, null); 
	    				Utils.writeLog("[AmcCommonManager] TerminateCall rtn : "+rtn2,1);
	    			}
	    			
	    			// Success needs both the active call's command and the second call's terminate
	    			// to return 0.
	    			if(rtn1 == 0 && rtn2 == 0)
	    				rtn = true;
	    			
	    			// There is no call in list
					if(SipManager.callInfoLst.size() == 0 ){
						if(rtn){
							activeCallID = "";
						}
					}
	    		}else{
	    			// With an empty list there is nothing to end. The active ID is cleared, but
	    			// the method still returns false.
	    			activeCallID = "";
	    		}
				if(!rtn)
					Utils.writeLog("[AmcCommonManager] onEndCall rtn : "+rtn+" (TerminateCall method fail)",1);

	    	}
		}catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] onEndCall error : "+ e.toString(), 3);
		}
		
		return rtn;
	}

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
                            InCallScreen.SetWaveOutPath(false, false);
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
                        SmvMain.mMainHandler.sendEmptyMessageDelayed(MSG_EXIT_PROCESS, 1000L);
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
                            InCallScreen.SetWaveOutPath(false, false);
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
                            SmvMain.mMainHandler.sendEmptyMessageDelayed(MSG_EXIT_PROCESS_WO_KILL_W_NOTI, 1000L);
                        else
                            SmvMain.mMainHandler.sendEmptyMessageDelayed(MSG_EXIT_PROCESS_WITHOUT_KILL, 1000L);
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
	
	
	/**
	 * Caches the secure preference after the first successful open. On an exception it returns
	 * null and leaves the cache empty, so the next call tries again. Callers that chain a getter
	 * onto the result end up in their own catch blocks instead.
	 */
	public static SharedPreferences getGlobalSp() {
		try {
			// MODE_PRIVATE combined with MODE_MULTI_PROCESS (0x0004)
			if(spSecureGlobal == null) {
				// Context.MODE_PRIVATE is 0, so the sum is 4; adding works here only because the
				// two flags share no bits.
				spSecureGlobal = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, (Context.MODE_PRIVATE+0x0004));
				
				Utils.writeLog("[AmcCommonManager] getGlobalSp() spGlobal is null. initialize new one", 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] getGlobalSp() error : " + e.toString(), 3);
			return null;
		}
		return spSecureGlobal;
	}
	
	/**
	 * Unlike getGlobalSp, this re-fetches on every call and overwrites spUser, so the field only
	 * holds the last result.
	 */
	public static SharedPreferences getUserSp() {
		
		try {
			// MODE_PRIVATE combined with MODE_MULTI_PROCESS (0x0004)
			spUser = SmvMain.mContext.getSharedPreferences(SmvMain.userPrefFileName, (Context.MODE_PRIVATE+0x0004));
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] getUserSp() error : " + e.toString(), 3);
			return null;
		}
		return spUser;
	}

	/**
	 * Only register types 1 and 2 consult a stored list. Any other type, or any exception
	 * (including a null global preference), returns false.
	 */
	public static boolean containsSSIDList(String currentSSID) {
		try {
			List<String> ssidPrivateList = null;
			List<String> ssidPublicList = null;
			
			if(SmvMain.m_nRegisterType == 1) {
				// Private WiFi
				ssidPrivateList = PreferenceUtils.getSSIDList(getGlobalSp(), "wifi_ssid_list_private");
				if(WifiUtils.isPrivateSSID(currentSSID, getPrefSSID(getGlobalSp()), ssidPrivateList)) {
					return true;
				}
				
			} else if(SmvMain.m_nRegisterType == 2) { 
				// Public WiFi
				ssidPublicList = PreferenceUtils.getSSIDList(getGlobalSp(), "wifi_ssid_list_public");
				
				if(WifiUtils.isPublicSSID(currentSSID, getPrefSSID(getGlobalSp()), ssidPublicList)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] containsSSIDList() Error : " + e.toString(), 3);
		}
		return false;
	}	
	
	/**
	 * Returns false only when a step throws; the steps that ran before it are not rolled back.
	 */
	public static boolean hangupVoip() {
		 boolean bResult = true;
		 Utils.writeLog("[InCallScreen] ---- hangupVoip ----", 0);
		 
		 try {
			 onEndCall(); 
			 SmvMain.rs.StopAudioSNAE();
			 onState(TelephonyManager.CALL_STATE_IDLE, null);
			 SmvMain.setNXPMode(0);
			 SmvMain.setMode(AudioManager.MODE_NORMAL);
			 // The earlier setMode(0) assumes the telephony call is idle. If it is not, the block
			 // below switches to mode 2 and flags the broadcast so its receiver knows a telephony
			 // call is still up.
			 if(getTm().getCallState() == TelephonyManager.CALL_STATE_IDLE) {
				 InCallScreen.SetWaveOutPath(false, false);
			 }
			 Intent intent = new Intent("finish_incall");
			 intent.putExtra("incall_end_reason", 0);
			 if(getTm().getCallState() != TelephonyManager.CALL_STATE_IDLE) {
				 SmvMain.setNXPMode(0);
				 SmvMain.setMode(AudioManager.MODE_IN_CALL);
				 intent.putExtra("incall_end_hangup_voip", true);
			 }
 			new Utils(SmvMain.mContext).sendBroadcastExplicit(intent, "com.bellevik.ui");
		 } catch (Exception e) {
			Utils.writeLog("[AmcCommonManager] hangupVoip ERROR : " + e.getMessage(), 3);
			e.printStackTrace();
			bResult = false;
		 }
		
		return bResult;
	}
	
	/**
	 * Returns true in both branches. When call_state is already idle, the status hand-off is reset
	 * instead of raising the call screen.
	 */
	public static boolean moveToTop() {
		boolean bResult = false;
		
		Utils.writeLog("[InCallScreen] ---- moveToTop ----", 0);
		try {
			 if(SmvMain.call_state == TelephonyManager.CALL_STATE_IDLE) {
				 Utils.writeLog("[AmcCommonManager] Skip movetotop event (reason : call_state is IDLE)", 2);
				 setVoipStatusByVoipInterface(TelephonyManager.CALL_STATE_IDLE, false);				 
			 } else {
				 moveTop();
			 }

			 bResult = true;
		} catch (Exception e) {
			Utils.writeLog("[AmcCommonManager] moveToTop ERROR : " + e.getMessage(), 3);
			e.printStackTrace();
			bResult = false;
		}

		return bResult;
	}
	
	/**
	 * Clears m_bReject on every path, because the reset sits after the try/catch.
	 */
	public static void acceptCall() {
		Utils.writeLog("[AmcCommonManager] ---- acceptCall ----", 0);
		int nRet = 0;
		 
		try {
			 boolean bEndCall;
		 
			 // An active telephony call is ended before the SIP accept.
			 if(getTm().getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
				 bEndCall = SmvMain.sfWrapper.onCDMAEndCall();
				 Utils.writeLog("[AmcCommonManager] CDMA call end (bEndCall : " + bEndCall + ")", 2);
			 }
			
			 // Leaves the waiting resource playing and stops any other file.
			 if(SmvMain.IsPlayingFile() && MediaPlayerService.m_nResource != R.raw.waiting) {
				 SmvMain.StopPlayFile();
			 }
			 RegisterAlarmReceiver.onLocalIPSetting(SmvMain.m_nCurrentCall_Stack);
			 nRet = RegisterService.sipManager.AcceptCall(activeCallID);
			 Utils.writeLog("[AmcCommonManager] AcceptCall (rtn : " + nRet + ")", 1);
			 // Both 0 and 2004 count as an accepted call; any other code tears the call down.
			 if(nRet != 0 && nRet != 2004) {
				 onArrangeEndCall(false);
			 }
		} catch (Exception e) {
			Utils.writeLog("[AmcCommonManager] AcceptCall ERROR : " + e.toString(), 3);
			e.printStackTrace();
			if(SmvMain.IsPlayingFile()) {
				SmvMain.StopPlayFile();
			}
			// release the audio lock taken for the incoming call
			if(RegisterService.m_is183) {
				SmvMain.rs.StopAudioSNAE();
			}
			onState(TelephonyManager.CALL_STATE_IDLE, null);
			
			Utils.writeLog("[AmcCommonManager] onProvision execute (reason : exception occured in acceptCall execute)", 0);
			
			// Recovery after a failed accept: provisioning is tried first when enabled, and the
			// registration check runs only if provisioning returns false.
			if(m_bProvVersion) {
				if(!onProvision(SmvMain.mContext, false)) {
					onCheckRegister(SmvMain.mContext, false, 2);
				}
			} else {
				onCheckRegister(SmvMain.mContext, false, 2);
			 }
		 }
		 
		if(m_bReject) {
			m_bReject = false;	
		}
	}
	/**
	 * Returns onEndCall's result, or false if ending the call threw.
	 */
	public static boolean onArrangeEndCall(boolean bEndByWho) {
		boolean bResult = false;
		Utils.writeLog("[AmcCommonManager] --------<<<< onArrangeEndCall >>>>--------[S]", 0);
		
		try {
			// Ending the call and moving to idle happen under o_Lock as one step, so other holders
			// of the lock never see one without the other.
			synchronized(SmvMain.o_Lock){
				bResult = onEndCall(); 		
				onState(TelephonyManager.CALL_STATE_IDLE, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] onArrangeEndCall error : " + e.toString(), 3);
		}
		
		// Kept in a separate try so the in-call screen is still told to finish even when the
		// teardown above failed.
		try {
			// Skipped for states 2 and 10, which the log below reports as an outgoing call.
			if(SmvMain.call_state != 2 && SmvMain.call_state != 10) {
				SmvMain.rs.StopAudioSNAE();
				Intent intent = new Intent("finish_incall");
				intent.putExtra("incall_end_reason", 0);
				intent.putExtra("incall_end_by_who", bEndByWho);
				new Utils(SmvMain.mContext).sendBroadcastExplicit(intent, "com.bellevik.ui");
			 } else {
				 Utils.writeLog("[AmcCommonManager] onArrangeEndCall finish incallScreen skip (Voip CallState : OutgoingCall)", 3);
			 }
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] ERROR IN NETWORK_STATE_CHANGED_ACTION : " + e.toString(), 3);
		}
				
		Utils.writeLog("[AmcCommonManager] --------<<<< onArrangeEndCall >>>>--------[E]", 0);
		
		return bResult;
	}
	
	/**
	 * Same flow as onArrangeEndCall, except that onEndCall is not invoked and nothing is returned.
	 */
	public static void onArrange487EndCall(boolean bEndByWho)
	{
		Utils.writeLog("[AmcCommonManager] --------<<<< onArrange487EndCall >>>>--------[S]", 0);
		
		try
		{
			synchronized(SmvMain.o_Lock)
			{
				onState(TelephonyManager.CALL_STATE_IDLE, null);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] onArrange487EndCall error : " + e.toString(), 3);
		}
		
		try
		{
			if(SmvMain.call_state != 2 && SmvMain.call_state != 10)
			{
				SmvMain.rs.StopAudioSNAE();
				Intent intent = new Intent("finish_incall");
				intent.putExtra("incall_end_reason", 0);
				intent.putExtra("incall_end_by_who", bEndByWho);
				new Utils(SmvMain.mContext).sendBroadcastExplicit(intent, "com.bellevik.ui");
			}
			else
			{
				Utils.writeLog("[AmcCommonManager] onArrange487EndCall finish incallScreen skip (Voip CallState : OutgoingCall)", 3);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] ERROR IN NETWORK_STATE_CHANGED_ACTION : " + e.toString(), 3);
		}
				
		Utils.writeLog("[AmcCommonManager] --------<<<< onArrange487EndCall >>>>--------[E]", 0);
	}
	
	/**
	 * callState mixes TelephonyManager values (0 idle, 1 ringing, 2 offhook) with extra codes. 7
	 * and 8 act as idle, 10 as offhook, 3 and 11 as active, and anything else does nothing. A
	 * failed wrapper call is only logged and the sequence goes on, but an exception skips every
	 * remaining step.
	 */
	public static void setVoipStatusByVoipInterface(int callState, boolean bBTUseOff) {
		Utils.writeLog("[AmcCommonManager] --------<<<< setVoipStatusByVoipInterface >>>>-------- state : " + callState + ", bBTUseOff:"+bBTUseOff, 0);
		
		boolean bRtnValue;
		
		try
		{
			Utils.writeLog("[AmcCommonManager] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
			// Read on every call and defaults to an empty id when unset.
			String strSipId = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, (Context.MODE_PRIVATE+0x0004)).getString("sip_id", "");
	    		
			switch(callState)
			{
			case TelephonyManager.CALL_STATE_IDLE:
			case 7 :
			case 8 :
			{
				int t_Simstate = getTm().getCallState();
				Utils.writeLog("[AmcReceiver] setBTAudioOn check 3G Sattus : " + t_Simstate + ", AmcCommonManager.m_bBluetoothAudio : " + AmcCommonManager.m_bBluetoothAudio, 1);
				// Bluetooth audio is turned off only when the caller asks for it, it is flagged
				// on, and the telephony side is idle.
				if(bBTUseOff == true && AmcCommonManager.m_bBluetoothAudio == true){
					if(t_Simstate == TelephonyManager.CALL_STATE_IDLE){
						bRtnValue = SmvMain.sfWrapper.setBTAudioOn(false);
						
						if(bRtnValue == true){
							Utils.writeLog("[AmcReceiver] setBTAudioOn false success", 1);	
						}else{
							Utils.writeLog("[AmcReceiver] setBTAudioOn faile fail", 1);
						}						
					}
				}
				
				bRtnValue = SmvMain.sfWrapper.setVoIPCallCount(0);
				if(bRtnValue == true){
					Utils.writeLog("[AmcCommonManager] setVoIPCallCount success (CallCount : "+ SmvMain.sfWrapper.getVoIPCallCount() + ")", 1);
				}else{
					Utils.writeLog("[AmcCommonManager] setVoIPCallCount fail", 1);
				}
				
				// Disconnect, and the session destroy below, run only when call_state is not
				// already idle, so a repeated idle event does not tear down twice.
				if(SmvMain.call_state != TelephonyManager.CALL_STATE_IDLE){
					bRtnValue = SmvMain.sfWrapper.setVoIPDisconnected(caller);
					if(bRtnValue == true){
						Utils.writeLog("[AmcCommonManager] setVoIPDisconnected success", 1);
					}else{
						Utils.writeLog("[AmcCommonManager] setVoIPDisconnected fail", 1);
					}
				}else{
					Utils.writeLog("[AmcCommonManager] setVoIPDisconnected skip(call state : Idle)", 1);
				}
				
				bRtnValue = SmvMain.sfWrapper.setVoIPIdle();
				if(bRtnValue == true){
					Utils.writeLog("[AmcCommonManager] setVoIPIdle success", 1);
				}else{
					Utils.writeLog("[AmcCommonManager] setVoIPIdle fail", 1);
				}
				
				if(SmvMain.call_state != TelephonyManager.CALL_STATE_IDLE){
					bRtnValue = SmvMain.sfWrapper.onDestroyVoipCallSession();
					if(bRtnValue == true){
						Utils.writeLog("[AmcCommonManager] destroyCallSession success", 1);
					}else{
						Utils.writeLog("[AmcCommonManager] destroyCallSession fail", 1);
					}	
				}else{
					Utils.writeLog("[AmcCommonManager] destroyCallSession skip(call state : Idle)", 1);
				}

				SmvMain.sfWrapper.setPhoneStateToIdle();
				
				break;
			}
			case TelephonyManager.CALL_STATE_RINGING :				
			{
				bRtnValue = SmvMain.sfWrapper.onCreateVoipCallSession(strSipId);
				
				if(bRtnValue == true){
					Utils.writeLog("[AmcCommonManager] createCallSession success", 1);
				}else{
					Utils.writeLog("[AmcCommonManager] createCallSession fail", 1);
				}	
				
				if(m_useBtHeadsetFeature) {
					bRtnValue = SmvMain.sfWrapper.setUseBTInVoIP(true);
					if(bRtnValue == true){
						Utils.writeLog("[AmcCommonManager] setUseBTInVoIP success", 1);
					}else{
						Utils.writeLog("[AmcCommonManager] setUseBTInVoIP fail", 1);
					}	
				} else {
					SmvMain.sfWrapper.setUseBTInVoIP(false);
					Utils.writeLog("[AmcCommonManager] setUseBTInVoIP set false. m_userBtHeadsetFeature is false", 1);
				}
				
				// The default "end" leaves hold unset. The match ignores case, so "HOLD" also
				// enables it.
				String voipCallSetting = getUserSp().getString("voip_incall_callsetting", "end");
				
				Utils.writeLog("[AmcCommonManager] ---- VoIP Incall Setting option : " + voipCallSetting + "----", 0);				
				if( 0 == voipCallSetting.compareToIgnoreCase("hold") ) {
					bRtnValue = SmvMain.sfWrapper.setUseHoldInVoIP(true);
					if(bRtnValue == true){
						Utils.writeLog("[AmcCommonManager] setUseHoldInVoIP success", 1);
					}else{
						Utils.writeLog("[AmcCommonManager] setUseHoldInVoIP fail", 1);
					}
				} 
				
				bRtnValue = SmvMain.sfWrapper.setVoIPRinging(caller);
				if(bRtnValue == true){
					Utils.writeLog("[AmcCommonManager] setVoIPRinging success", 1);
				}else{
					Utils.writeLog("[AmcCommonManager] setVoIPRinging fail", 1);
				}
				
				bRtnValue = SmvMain.sfWrapper.setVoIPCallCount(1);
				if(bRtnValue == true){
					Utils.writeLog("[AmcCommonManager] setVoIPCallCount success (CallCount : "+ SmvMain.sfWrapper.getVoIPCallCount() + ")", 1);
				}else{
					Utils.writeLog("[AmcCommonManager] setVoIPCallCount fail", 1);
				}
				
				SmvMain.sfWrapper.setPhoneStateToRinging();
				
				break; 
			}
			case TelephonyManager.CALL_STATE_OFFHOOK:
			case 10 :
				if(SmvMain.sfWrapper.onCreateVoipCallSession(strSipId) == true){
					Utils.writeLog("[AmcCommonManager] createCallSession success", 1);
				}else{
					Utils.writeLog("[AmcCommonManager] createCallSession fail", 1);
				}	
				
				Utils.writeLog("[AmcCommonManager] setUseBTInVoIP m_userBtHeadsetFeature : " + m_useBtHeadsetFeature, 1);
				if(AmcCommonManager.m_useBtHeadsetFeature == true){
					bRtnValue = SmvMain.sfWrapper.setUseBTInVoIP(true);
					if(bRtnValue == true){
						Utils.writeLog("[AmcCommonManager] setUseBTInVoIP success", 1);
					}else{
						Utils.writeLog("[AmcCommonManager] setUseBTInVoIP fail", 1);
					}	
				}else{
					SmvMain.sfWrapper.setUseBTInVoIP(false);
					Utils.writeLog("[AmcCommonManager] setUseBTInVoIP set false. m_useBtHeadsetFeature is false", 1);
				}

				String voipCallSetting = getUserSp().getString("voip_incall_callsetting", "end");
				
				Utils.writeLog("[AmcCommonManager] ---- VoIP Incall Setting option : " + voipCallSetting + "----", 0);				
				if( 0 == voipCallSetting.compareToIgnoreCase("hold") ) {
					bRtnValue = SmvMain.sfWrapper.setUseHoldInVoIP(true);
					if(bRtnValue == true){
						Utils.writeLog("[AmcCommonManager] setUseHoldInVoIP success", 1);
					}else{
						Utils.writeLog("[AmcCommonManager] setUseHoldInVoIP fail", 1);
					}
				} 
				
				bRtnValue = SmvMain.sfWrapper.setVoIPDialing(caller);
				
				if(bRtnValue == true){
					Utils.writeLog("[AmcCommonManager] setVoIPDialing success", 1);
				}else{
					Utils.writeLog("[AmcCommonManager] setVoIPDialing fail", 1);
				}		
				
				bRtnValue = SmvMain.sfWrapper.setVoIPCallCount(1);
				if(bRtnValue == true){
					Utils.writeLog("[AmcCommonManager] setVoIPCallCount success (CallCount : "+ SmvMain.sfWrapper.getVoIPCallCount() + ")", 1);
				}else{
					Utils.writeLog("[AmcCommonManager] setVoIPCallCount fail", 1);
				}
				
				// Media is paused before the phone state becomes offhook and the call is marked
				// alerting.
				pauseOrPlayMediaIfNecessary(false);
				
				SmvMain.sfWrapper.setPhoneStateToOffhook();
				
				bRtnValue = SmvMain.sfWrapper.setVoIPAlerting(caller);
				if(bRtnValue == true){
					Utils.writeLog("[AmcCommonManager] setVoIPAlerting success", 1);
				}else{
					Utils.writeLog("[AmcCommonManager] setVoIPAlerting fail", 1);
				}
				
				break;
			case 3 :
			case 11 :
			{
				bRtnValue = SmvMain.sfWrapper.setVoIPActive(caller);
				if(bRtnValue == true){
					Utils.writeLog("[AmcCommonManager] setVoIPActive success", 1);
				}else{
					Utils.writeLog("[AmcCommonManager] setVoIPActive fail", 1);
				}
				
				SmvMain.sfWrapper.setPhoneStateToOffhook();
				
				break;
			}
			default:
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog(e.toString(), 3);
		}
	}

	/**
	 * Stamps the profile date, then copies the whole manager preference file to the profile data
	 * path under the stored "profilename". Nothing is copied when that name is empty.
	 */
	public static void saveDateFile()
	{
		Utils.writeLog("[AmcCommonManager] ---- saveDateFile ----", 0);
		try
		{
			String strDate = Logger.getFileDate();

			if( getGlobalSp() != null )
			{
				SharedPreferences.Editor editor = getGlobalSp().edit();
				editor.putString("profile_date", strDate);
				// commit() writes synchronously, so the copied file already contains the new date.
				editor.commit();

				String strSrcFileName = getGlobalSp().getString("profilename","");
				
				Utils.writeLog("[AmcCommonManager] SmvMain.managerPrefFileFullPath : " + SmvMain.managerPrefFileFullPath, 1);
				Utils.writeLog("[AmcCommonManager] SmvMain.PrefFileFullPath : " + SmvMain.PROFILE_DATA_PATH + strSrcFileName, 1);	
				
				if(strSrcFileName.isEmpty() == false)
				{
					new Utils(SmvMain.mContext).copyFile(new File(SmvMain.managerPrefFileFullPath), new File(SmvMain.PROFILE_DATA_PATH+strSrcFileName));
				}
			}
		}
		catch (Exception e)
		{
			Utils.writeLog("[AmcCommonManager] saveDateFile Exception : " + e.toString(), 3);
			Utils.writeLog(e.toString(), 3);
			e.printStackTrace();
		}
	}

	/**
	 * Returns "" when no date is stored or the preference cannot be read.
	 */
	public static String readDateFile()
	{
		String strDate = "";

		try
		{
			strDate = getGlobalSp().getString("profile_date","");
		}
		catch (Exception e) 
		{
			Utils.writeLog("[AmcCommonManager] readDateFile Exception : " + e.toString(), 3);
			e.printStackTrace();
		}
		return strDate;
	}
	
	/**
	 * errorcode 1 never produces a toast. With the error log view enabled, the raw code and text
	 * are shown. Otherwise known codes map to their own message, and unknown codes fall back to
	 * the 421 message.
	 */
	static void MVSErrorMessage(int reg_type, int errorcode, String errortext)
	{
		try {
			boolean bErrorLogView = getGlobalSp().getBoolean("mvs_errorlog_view", false);
			
			boolean bDialingNumber = true;
			
			Utils.writeLog("[AmcCommonManager] bErrorLogView : " + bErrorLogView, 1);
			
			// dialing registration type without a DISA number
			if(reg_type == -1560149759)
			{
				if(getGlobalSp().getString("disa_number", "").equals(""))
				{
					bDialingNumber = false;
					Utils.writeLog("[AmcCommonManager] DISA Number is empty : ", 1);
				}
			}
			
			Utils utils = new Utils(SmvMain.mContext);
			// In every branch, the failure text is appended when the DISA number is missing.
			if(bErrorLogView && errorcode != 1) {
				String strErrorMessage = String.valueOf(errorcode) + " : " + errortext;
				if(bDialingNumber) {
					utils.showToastByString(strErrorMessage, Toast.LENGTH_LONG);
				} else {
					utils.showToastByString(strErrorMessage.concat(" " + SmvMain.mContext.getString(R.string.mde_failure)), Toast.LENGTH_LONG);
				}				
			} else {
				switch(errorcode) {
				case 400:
					if(bDialingNumber) {
						utils.showToastById(R.string.set_error_400, Toast.LENGTH_LONG);
					} else {
						utils.showToastByString(SmvMain.mContext.getString(R.string.set_error_400).concat(" " + SmvMain.mContext.getString(R.string.mde_failure)), Toast.LENGTH_LONG);
					}		
					break;
				case 401:
					if(bDialingNumber) {
						utils.showToastById(R.string.set_error_401, Toast.LENGTH_LONG);
					} else {
						utils.showToastByString(SmvMain.mContext.getString(R.string.set_error_401).concat(" " + SmvMain.mContext.getString(R.string.mde_failure)), Toast.LENGTH_LONG);
					}		
					break;
				case 404:
					if(bDialingNumber) {
						utils.showToastById(R.string.set_error_404, Toast.LENGTH_LONG);
					} else {
						utils.showToastByString(SmvMain.mContext.getString(R.string.set_error_404).concat(" " + SmvMain.mContext.getString(R.string.mde_failure)), Toast.LENGTH_LONG);
					}		
					break;
				case 408:
					if(bDialingNumber) {
						utils.showToastById(R.string.set_error_408, Toast.LENGTH_LONG);
					} else {
						utils.showToastByString(SmvMain.mContext.getString(R.string.set_error_408).concat(" " + SmvMain.mContext.getString(R.string.mde_failure)), Toast.LENGTH_LONG);
					}		
					break;
				case 420:
					if(bDialingNumber) {
						utils.showToastById(R.string.set_error_420, Toast.LENGTH_LONG);
					} else {
						utils.showToastByString(SmvMain.mContext.getString(R.string.set_error_420).concat(" " + SmvMain.mContext.getString(R.string.mde_failure)), Toast.LENGTH_LONG);
					}		
					break;
				case 421:
					if(bDialingNumber) {
						utils.showToastById(R.string.set_error_421, Toast.LENGTH_LONG);
					} else {
						utils.showToastByString(SmvMain.mContext.getString(R.string.set_error_421).concat(" " + SmvMain.mContext.getString(R.string.mde_failure)), Toast.LENGTH_LONG);
					}		
					break;
				case 500:
					if(bDialingNumber) {
						utils.showToastById(R.string.set_error_500, Toast.LENGTH_LONG);
					} else {
						utils.showToastByString(SmvMain.mContext.getString(R.string.set_error_500).concat(" " + SmvMain.mContext.getString(R.string.mde_failure)), Toast.LENGTH_LONG);
					}		
					break;
				case 1:
					break;
				default:
					if(bDialingNumber) {
						utils.showToastById(R.string.set_error_421, Toast.LENGTH_LONG);
					} else {
						utils.showToastByString(SmvMain.mContext.getString(R.string.set_error_421).concat(" " + SmvMain.mContext.getString(R.string.mde_failure)), Toast.LENGTH_LONG);
					}		
					break;
				}
			}
		}  catch (Exception e) {
			Utils.writeLog("[AmcCommonManager] MVSErrorMessage Error :  " + e.toString(), 3);
			e.printStackTrace();
		}
	}

	/**
	 * Reacts to an authentication restriction. On a Wi-Fi event it re-checks the connection after
	 * 2 s. Otherwise it either defers to message 77 (toast shown) or unregisters and retries in 10
	 * minutes. Errors are logged and swallowed.
	 */
	public static void onRestrictAuth(Context context, int msg, boolean bShowToast,
			boolean bWifiEvent, boolean restart)
	{
		final String MY_NAME = "[AmcCommonManager] ";

		Utils.writeLog(MY_NAME + "--------<<<< onRestrictAuth >>>>--------"
				+ "[S]",
				2);

		try {
			// A msg of 0 is logged as "none" because getString(0) would throw
			// Resources.NotFoundException and drop into the catch below.
			Utils.writeLog(MY_NAME + "msg (at onRestrictAuth) : "
					+ (msg == 0 ? "none" : context.getString(msg)),
					1);
			Utils.writeLog(MY_NAME + "bShowToast (at onRestrictAuth = m_bService flag) : "
					+ bShowToast,
					1);
			Utils.writeLog(MY_NAME + "bWifiEvent (at onRestrictAuth) : "
					+ bWifiEvent,
					1);
			Utils.writeLog(MY_NAME + "restart (at onRestrictAuth) : "
					+ restart,
					1);

			if (bWifiEvent) {
				// Wifi is connected
				if (bShowToast)
					new Utils(SmvMain.mContext).showToastById(msg, Toast.LENGTH_LONG);
				if (SmvMain.m_bRegister) {
					// After 2000 ms, message 101 is posted with arg1 = restart (1/0) and arg2 =
					// bShowToast (1/0). It is sent only while SmvMain.m_bRegister is set, so
					// nothing is queued when unregistered.
					Message msgg = new Message();
					msgg.what = MSG_CHECK_AGAIN_WIFI_CONNECTED;
					msgg.arg1 = restart ? 1 : 0;
					msgg.arg2 = bShowToast ? 1 : 0;

					SmvMain.mMainHandler.sendMessageDelayed(msgg, 2000);

					Utils.writeLog(MY_NAME
							+ "send message : MSG_CHECK_AGAIN_WIFI_CONNECTED",
							3);
				} else {
					Utils.writeLog(MY_NAME
							+ "Unregister status. Skip send MSG_CHECK_AGAIN_WIFI_CONNECTED.",
							3);
				}
			} else {
				// Wifi is disconnected
				if (bShowToast) {
					new Utils(SmvMain.mContext).showToastById(msg, Toast.LENGTH_LONG);

					Message msgg = new Message();
					// Unlike message 101, this one carries restart as a boxed Boolean in obj
					// rather than in arg1, so its handler has to read obj.
					msgg.what = MSG_CLEAR_ALLPROCESS;
					msgg.obj = restart;

					SmvMain.mMainHandler.sendMessageDelayed(msgg, 2000);
				} else {
					unRegister(context);
					Utils.writeLog("[AmcCommonManager] Set ReRegisterReceiver Alarm with 10Min interval.",
							2);
					// 600000 ms is 10 minutes. Without a toast, the client is unregistered at once
					// and ReRegisterReceiver is scheduled to try again later.
					alarm(600000, ReRegisterReceiver.class, 0);
				}
			}
		} catch (Exception e) {
			Utils.writeLog(MY_NAME + "onRestrictAuth ERROR (reason : "
					+ e.toString() + ")",
					3);
			e.printStackTrace();
		}

		Utils.writeLog(MY_NAME + "--------<<<< onRestrictAuth >>>>--------"
				+ "[E]",
				2);
	}

	/**
	 * Never returns null. A missing key, a null value, or an exception all yield "".
	 */
	public static String getPrefSSID(SharedPreferences sp) {

		String addssid = "";
		try {
			addssid = sp.getString("wifi_ssid", "");
			if (addssid != null) {
				return addssid;
			} else
				return "";
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(
					"[AmcCommonManager] getPrefSSID error : " + e.toString(), 3);
		}

		return addssid;
	}

	/**
	 * Normalises a phone number to local form. For example, "+821012345678" becomes "01012345678".
	 * Null, "" and "01000000000" all become "". The check parameter is not used.
	 */
	public static String getPhoneNumber(String phone, int check) {

		try {
			if (phone != null) {
				// Only the first three characters are replaced by "0". Any other prefix is
				// returned unchanged.
				if (phone.startsWith("+82")) {
					phone = "0" + phone.substring(3);
				} else if (phone.equals("01000000000")) {
					phone = "";
				} else if (phone.equals("")) {
					phone = "";
				}
			} else {
				phone = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(
					"[AmcCommonManager] getPhoneNumber error : " + e.toString(), 3);
			phone = "";
		}

		return phone;
	}

	/**
	 * Synchronized on the class, so only one provisioning decision runs at a time. Returns true
	 * when a request was started, one is already running, or the package version changed. Returns
	 * false on error, when there is no usable network, or when today's check was already done.
	 */
	static public synchronized boolean onProvision(Context con, boolean isCheckPackage)
	{
		if (con == null)
			con = SmvMain.mContext;

		final String MY_NAME = "[AmcCommonManager] ";

		Utils.writeLog(MY_NAME + "------------------------<<<< onProvision [S]  : PROV VERSION >>>>------------------------",
				0);

		boolean requestProfileRet = false;

		// IS_PROFILE_RUNNING is set just before connectProfile, so a second trigger is dropped
		// while a request is in flight.
		if (SmvMain.IS_PROFILE_RUNNING == true) {
			Utils.writeLog(MY_NAME + "[onProvision] skip! profile is already running.",
					3);
			Utils.writeLog(MY_NAME + "------------------------<<<< onProvision [E] >>>>------------------------", 0);
			return true;
		}

		try {
			String date = null;
			String preDate = null;
			String prefSSID = null;
			String currentSSID = null;

			if (SmvMain.bNeedProfileUpdateAfterReboot == true) {
				Utils.writeLog(MY_NAME + "SmvMain.bNeedProfileUpdateAfterReboot - Force Request Profile : "
						+ SmvMain.bNeedProfileUpdateAfterReboot,
						0);
				// The forced post-reboot request bypasses network, version and date checks. It
				// returns before the end log line is written.
				profileRequest(false, true);
				return true;
			}

			SharedPreferences sp = getGlobalSp();
			prefSSID = getPrefSSID(sp);

			Utils.writeLog(MY_NAME + "prefSSID : " + prefSSID, 1);

			ConnectivityManager connManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			String currentStatus = info.getState().name();

			currentSSID = new WifiUtils(SmvMain.mContext).getWifiSSID();

			Utils.writeLog(MY_NAME + "NetworkInfo : "
					+ currentStatus, 1);

			boolean wifiConnect = new WifiUtils(SmvMain.mContext).isConnected();
			boolean wifiMobile = new WifiUtils(SmvMain.mContext).isNetworkMobileConnected();

			// Wi-Fi counts only when no HIPRI mobile route is active. Otherwise the mobile branch
			// decides. With neither, nothing is requested and false is returned.
			if (wifiConnect == true
					&& !new WifiUtils(SmvMain.mContext).isLTEHIPRIConnected()
					&& !new WifiUtils(SmvMain.mContext).is3GHIPRIConnected()) {
				// Wifi connected and no high-priority mobile route in use

				// Package version check
				boolean wifiProfileExists = false;
				String[] strList = AmcPreference.getProfileList();

				if (strList != null)
					Utils.writeLog(MY_NAME + "strList count : " + strList.length, 1);

				if (strList != null && strList.length > 0) {
					// profile exists
					wifiProfileExists = true;
				}

				if (wifiProfileExists) {
					Utils.writeLog("[AmcCommonManager] onProvision : Profile exists",
							3);
					date = Logger.getFileDate(); // today
					preDate = readDateFile();

					Utils.writeLog("[AmcCommonManager] onProvision : today ----> "
							+ date, 1);
					Utils.writeLog("[AmcCommonManager] onProvision : lastDate ----> "
							+ preDate, 1);

					// Check Package version is same with older version

					String prevVersion = "";
					String currentVersion = null;

					try {
						prevVersion = getGlobalSp().getString("package_version", "");
						currentVersion = new Version().getVersion(SmvMain.mContext);

						Utils.writeLog(MY_NAME + "Profile package version : "
								+ prevVersion, 1);
						Utils.writeLog(MY_NAME + "Current package version : "
								+ currentVersion, 1);

						// Package version differs from the stored one. then
						// request provision to server
						if (!prevVersion.equals(currentVersion)) {

							if (mvsProvClient == null)
								mvsProvClient = new ProfileClient(m_Receivehandler);

							new Utils(SmvMain.mContext).checkPackageUpdateVersion(false);

							setProvisionInfo();

							// Password resolution order: if user edit mode is on, read the stored
							// password and decrypt it when the enc flag is set. If the result is
							// blank after trimming, fall back to the PROV-PW custom preference.
							String phoneNumber = getUserSp().getString("my_phonenumber", "");
							if (m_ProvPWUserEditMode == true) {
								provisioningPWD = getUserSp().getString("provision_password", "");

								boolean provisioningPWDEnc = getUserSp().getBoolean("provision_password_enc", false);
								if (provisioningPWDEnc == true) {
									CryptoUtil cu = new CryptoUtil(SmvMain.PROV_PW_KEY);
									provisioningPWD = cu.decryptAes(provisioningPWD);
								}
							}

							if (provisioningPWD.trim().isEmpty() == true) {
								provisioningPWD = new Utils(SmvMain.mContext).getCustomPreference("PROV-PW");
							}

							Utils.writeLog(MY_NAME + "strProvIp : "
									+ SmvMain.m_strProvisionReqIP, 1);
							Utils.writeLog(MY_NAME + "strProvPortHttp : "
									+ SmvMain.m_strProvisionReqPortHttp, 1);
							Utils.writeLog(MY_NAME + "strProvPortHttps : "
									+ SmvMain.m_strProvisionReqPortHttps, 1);
							Utils.writeLog(MY_NAME + "strMobileNumber : "
									+ phoneNumber, 1);

							if (!SmvMain.m_strProvisionReqIP.equals("") && !phoneNumber.equals("")) {
								SmvMain.m_bToastInvisible = true;
								Utils.writeLog(MY_NAME + "Toast Invisible : " + SmvMain.m_bToastInvisible,
										1);

								new Utils(SmvMain.mContext).showToastByIdWithAppName(R.string.string_smv_update_settings, Toast.LENGTH_LONG);
								SmvMain.IS_PROFILE_RUNNING = true;
								Utils.writeLog("[AmcCommonManager] Package version is different! "
										+ "Request Profile with HTTPS  ", 1);
								mvsProvClient.connectProfile(1, phoneNumber,
										provisioningPWD,
										"inner_build",
										Build.MODEL, false, false);
							}
							// Returning here skips the daily date check below.
							return true;
						}

					} catch (Exception e) {
						e.printStackTrace();
						Utils.writeLog(
								"[AmcCommonManager] package version check error : "
										+ e.toString(),
								3);
					}

					// Check the date and then call profileRequest()
					if (WifiUtils.isPublicSSID(currentSSID, prefSSID,
							PreferenceUtils.getSSIDList(getGlobalSp(), "wifi_ssid_list_public"))) {
						Utils.writeLog(MY_NAME + "<<<<<< Public Server Register Use Version >>>>>> ",
								0);

						// This limits the version request to once per day. date is today's file
						// date and preDate is the stored last date. A null preDate compares
						// unequal, so the request is sent.
						if (!date.equals(preDate)) {
							Utils.writeLog(MY_NAME + "onProvision : Try REQUEST_VERSION (reason : different date)",
									0);

							// Request profile information for trigger
							if (mvsProvClient == null)
								mvsProvClient = new ProfileClient(m_Receivehandler);

							requestProfileRet = profileRequest(true, false);
						} else {
							Utils.writeLog(MY_NAME + "onProvision : Skip REQUEST_VERSION (reason : same date)",
									3);
						}
					} else {

						if (!date.equals(preDate)) {
							Utils.writeLog(MY_NAME + "onProvision : Try REQUEST_VERSION (reason : different date)",
									0);

							// Request profile information for trigger
							if (mvsProvClient == null)
								mvsProvClient = new ProfileClient(m_Receivehandler);

							requestProfileRet = profileRequest(true, false);
						} else {
							Utils.writeLog(MY_NAME + "onProvision : Skip REQUEST_VERSION (reason : same date)",
									3);
						}
					}

				} else {
					Utils.writeLog("[AmcCommonManager] onProvision : No Profile exists",
							1);

					setProvisionInfo();

					String phoneNumber = getUserSp().getString("my_phonenumber", "");
					if (m_ProvPWUserEditMode == true) {
						provisioningPWD = getUserSp().getString("provision_password", "");

						boolean provisioningPWDEnc = getUserSp().getBoolean("provision_password_enc", false);
						if (provisioningPWDEnc == true) {
							CryptoUtil cu = new CryptoUtil(SmvMain.PROV_PW_KEY);
							provisioningPWD = cu.decryptAes(provisioningPWD);
						}
					}

					if (provisioningPWD.trim().isEmpty() == true) {
						provisioningPWD = new Utils(SmvMain.mContext).getCustomPreference("PROV-PW");
					}

					Utils.writeLog(MY_NAME + "strProvIp : "
							+ SmvMain.m_strProvisionReqIP, 1);
					Utils.writeLog(MY_NAME + "strProvPortHttp : "
							+ SmvMain.m_strProvisionReqPortHttp, 1);
					Utils.writeLog(MY_NAME + "strProvPortHttps : "
							+ SmvMain.m_strProvisionReqPortHttps, 1);
					Utils.writeLog(MY_NAME + "strMobileNumber : " + phoneNumber,
							1);

					// With no profile stored, a full profile request is made instead of the
					// version request. It needs both the provisioning IP and a phone number.
					if (!SmvMain.m_strProvisionReqIP.equals("") && !phoneNumber.equals("")) {
						new Utils(SmvMain.mContext).showToastByIdWithAppName(R.string.string_smv_acquire_settings, Toast.LENGTH_LONG);
						requestProfileRet = profileRequest(false, false);
					} else {
						Utils.writeLog(MY_NAME + "profileRequest skip(Provisioning ip or mobile number is empty)",
								2);
					}
				}

			} else {
				// This mirrors the Wi-Fi branch but has no public SSID split.
				if (wifiMobile == true) {
					// Mobile network connected
					// Package version check
					boolean wifiProfileExists = false;
					String[] strList = AmcPreference.getProfileList();

					if (strList != null)
						Utils.writeLog(MY_NAME + "strList count : " + strList.length, 1);

					if (strList != null && strList.length > 0) {
						// profile exists
						wifiProfileExists = true;
					}

					if (wifiProfileExists) {
						Utils.writeLog("[AmcCommonManager] onProvision : Profile exists", 3);
						date = Logger.getFileDate(); // today
						preDate = readDateFile();

						Utils.writeLog("[AmcCommonManager] onProvision : today ----> " + date, 1);
						Utils.writeLog("[AmcCommonManager] onProvision : lastDate ----> " + preDate, 1);

						// Check Package version is same with older version

						String prevVersion = "";
						String currentVersion = null;

						try {
							prevVersion = getGlobalSp().getString("package_version", "");
							currentVersion = new Version().getVersion(SmvMain.mContext);

							Utils.writeLog(MY_NAME + "Profile package version : "
									+ prevVersion, 1);
							Utils.writeLog(MY_NAME + "Current package version : "
									+ currentVersion, 1);

							// Package version differs from the stored one. then
							// request provision to server
							if (!prevVersion.equals(currentVersion)) {

								if (mvsProvClient == null)
									mvsProvClient = new ProfileClient(m_Receivehandler);

								new Utils(SmvMain.mContext).checkPackageUpdateVersion(false);

								setProvisionInfo();

								String phoneNumber = getUserSp().getString("my_phonenumber", "");
								if (m_ProvPWUserEditMode == true) {
									provisioningPWD = getUserSp().getString("provision_password", "");

									boolean provisioningPWDEnc = getUserSp().getBoolean("provision_password_enc", false);
									if (provisioningPWDEnc == true) {
										CryptoUtil cu = new CryptoUtil(SmvMain.PROV_PW_KEY);
										provisioningPWD = cu.decryptAes(provisioningPWD);
									}
								}

								if (provisioningPWD.trim().isEmpty() == true) {
									provisioningPWD = new Utils(SmvMain.mContext).getCustomPreference("PROV-PW");
								}

								Utils.writeLog(MY_NAME + "strProvIp : "
										+ SmvMain.m_strProvisionReqIP, 1);
								Utils.writeLog(MY_NAME + "strProvPortHttp : "
										+ SmvMain.m_strProvisionReqPortHttp, 1);
								Utils.writeLog(MY_NAME + "strProvPortHttps : "
										+ SmvMain.m_strProvisionReqPortHttps, 1);
								Utils.writeLog(MY_NAME + "strMobileNumber : "
										+ phoneNumber, 1);

								if (!SmvMain.m_strProvisionReqIP.equals("") && !phoneNumber.equals("")) {
									SmvMain.m_bToastInvisible = true;
									Utils.writeLog(MY_NAME + "Toast Invisible : " + SmvMain.m_bToastInvisible,
											1);

									new Utils(SmvMain.mContext).showToastByIdWithAppName(R.string.string_smv_update_settings, Toast.LENGTH_LONG);
									SmvMain.IS_PROFILE_RUNNING = true;
									Utils.writeLog("[AmcCommonManager] Package version is different! "
											+ "Request Profile with HTTPS  ", 1);
									mvsProvClient.connectProfile(1, phoneNumber,
											provisioningPWD,
											"inner_build",
											Build.MODEL, false, false);
								}
								return true;
							}

						} catch (Exception e) {
							e.printStackTrace();
							Utils.writeLog(
									"[AmcCommonManager] package version check error : "
											+ e.toString(),
									3);
						}

						if (!date.equals(preDate)) {
							Utils.writeLog(MY_NAME + "onProvision : Try REQUEST_VERSION (reason : different date)",
									0);

							// Request profile information for trigger
							if (mvsProvClient == null)
								mvsProvClient = new ProfileClient(m_Receivehandler);

							requestProfileRet = profileRequest(true, false);
						} else {
							Utils.writeLog(MY_NAME + "onProvision : Skip REQUEST_VERSION (reason : same date)",
									0);
						}

					} else {
						Utils.writeLog("[AmcCommonManager] onProvision : No Profile exists",
								1);

						setProvisionInfo();

						String phoneNumber = getUserSp().getString("my_phonenumber", "");
						if (m_ProvPWUserEditMode == true) {
							provisioningPWD = getUserSp().getString("provision_password", "");

							boolean provisioningPWDEnc = getUserSp().getBoolean("provision_password_enc", false);
							if (provisioningPWDEnc == true) {
								CryptoUtil cu = new CryptoUtil(SmvMain.PROV_PW_KEY);
								provisioningPWD = cu.decryptAes(provisioningPWD);
							}
						}

						if (provisioningPWD.trim().isEmpty() == true) {
							provisioningPWD = new Utils(SmvMain.mContext).getCustomPreference("PROV-PW");
						}

						Utils.writeLog(MY_NAME + "strProvIp : "
								+ SmvMain.m_strProvisionReqIP, 1);
						Utils.writeLog(MY_NAME + "strProvPortHttp : "
								+ SmvMain.m_strProvisionReqPortHttp, 1);
						Utils.writeLog(MY_NAME + "strProvPortHttps : "
								+ SmvMain.m_strProvisionReqPortHttps, 1);
						Utils.writeLog(
								MY_NAME + "strMobileNumber : "
										+ phoneNumber, 1);

						if (!SmvMain.m_strProvisionReqIP.equals("") && !phoneNumber.equals("")) {
							new Utils(SmvMain.mContext).showToastByIdWithAppName(R.string.string_smv_acquire_settings, Toast.LENGTH_LONG);

							if (mvsProvClient == null)
								mvsProvClient = new ProfileClient(m_Receivehandler);

							requestProfileRet = profileRequest(false,
									false);
						} else {
							Utils.writeLog(
									MY_NAME + "profileRequest skip(Provisioning ip or mobile number is empty)",
									2);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] onProvision error : " + e.toString(), 3);
			requestProfileRet = false;
		}

		Utils.writeLog(MY_NAME + "------------------------<<<< onProvision [E] >>>>------------------------", 0);

		if (requestProfileRet == true)
			return true;
		else
			return false;
	}

	/**
	 * Triggered by a push. It requests a full profile unless one is already running. Missing
	 * settings are reported by toast and log, and nothing is sent.
	 */
	public static void onPushProfile() {

		try {
			Utils.writeLog("[AmcCommonManager] [onPushProfile]", 1);

			if (SmvMain.IS_PROFILE_RUNNING == true) {
				Utils.writeLog("[AmcCommonManager] [onPushProfile] skip! profile is already running.", 3);
				return;
			}

			setProvisionInfo();
			String phoneNumber = getUserSp().getString("my_phonenumber", "");
			if (m_ProvPWUserEditMode == true) {
				provisioningPWD = getUserSp().getString("provision_password", "");

				boolean provisioningPWDEnc = getUserSp().getBoolean("provision_password_enc", false);
				if (provisioningPWDEnc == true) {
					CryptoUtil cu = new CryptoUtil(SmvMain.PROV_PW_KEY);
					provisioningPWD = cu.decryptAes(provisioningPWD);
				}
			}

			if (provisioningPWD.trim().isEmpty() == true) {
				provisioningPWD = new Utils(SmvMain.mContext).getCustomPreference("PROV-PW");
			}

			// Both the provisioning IP and the phone number are required. The IP is reported first
			// when both are empty.
			if ((!SmvMain.m_strProvisionReqIP.equals("") && !phoneNumber.equals(""))) {
				// get profile.
				setSleepWakeLock(SmvMain.mContext, 0);
				new Utils(SmvMain.mContext).showToastById(R.string.string_request_profile, Toast.LENGTH_LONG);

				// This marks the request as user-initiated for AmcUserPreference.
				AmcUserPreference.bRequestProfileClick = true;
				new Version();

				SmvMain.IS_PROFILE_RUNNING = true;
				Utils.writeLog("[AmcCommonManager] Request onPushProfile with HTTPS  ", 1);
				mvsProvClient.connectProfile(1, phoneNumber,
						provisioningPWD,
						"inner_build",
						Build.MODEL, false, false);

				Utils.writeLog("[AmcCommonManager] [onPushProfile] profile request sucess", 1);

			} else if (SmvMain.m_strProvisionReqIP.equals("")) {
				new Utils(SmvMain.mContext).showToastById(R.string.string_smv_empty_provstring, Toast.LENGTH_LONG);
				Utils.writeLog("[AmcCommonManager] [onPushProfile] skip! provisioning ip is missing.", 2);
			} else if (phoneNumber.equals("")) {
				new Utils(SmvMain.mContext).showToastById(R.string.string_smv_empty_mobile_number, Toast.LENGTH_LONG);
				Utils.writeLog("[AmcCommonManager] [onPushProfile] skip! phone number is missing.", 2);
			} else if (provisioningPWD.equals("")) {
				new Utils(SmvMain.mContext).showToastById(R.string.string_smv_empty_prov_pwd, Toast.LENGTH_LONG);
				Utils.writeLog("[AmcCommonManager] [onPushProfile] skip! provisioning password is missing.", 2);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] onPushProfile() error : " + e.toString(), 3);
		}
	}

	/**
	 * Registers for an invite. Over Wi-Fi, private SSIDs are tried first, then public ones. If
	 * that fails, or Wi-Fi is down, LTE data is tried.
	 */
	public static void onPushInvite(int invite) {
		int node = invite;
		try {
			Utils.writeLog("[AmcCommonManager] [onPushInvite] node : " + node, 1);

			// wifi private first;
			boolean registered = false;
			WifiUtils wifiUtils = new WifiUtils(SmvMain.mContext);
			boolean isWifiConnected = wifiUtils.isWifiConnected();
			if(isWifiConnected) {
				Utils.writeLog("[AmcCommonManager] [onPushInvite] Wifi connected. check private or public wifi register", 1);
				String currentSSID = wifiUtils.getWifiSSID();
				Utils.writeLog("[AmcCommonManager] [onPushInvite] currentSSID ----------------> " + currentSSID, 1);
				String prefSSID = getGlobalSp().getString("wifi_ssid", "");
				Utils.writeLog("[AmcCommonManager] [onPushInvite] prefSSID ----------------> " + prefSSID, 1);
				List < String > privateSSIDList = PreferenceUtils.getSSIDList(getGlobalSp(), "wifi_ssid_list_private");
				List < String > publicSSIDList = PreferenceUtils.getSSIDList(getGlobalSp(), "wifi_ssid_list_public");

				// Private is checked first, so an SSID in both lists is handled as private.
				if(WifiUtils.isPrivateSSID(currentSSID, prefSSID, privateSSIDList)) {
					registered = PreferenceUtils.privateWifiRegisterIfPossible(node);
				} else if(WifiUtils.isPublicSSID(currentSSID, prefSSID, publicSSIDList)) {
					registered = PreferenceUtils.publicWifiRegisterIfPossible(node);
				}
			}

			// LTE is tried whenever Wi-Fi did not register, including when Wi-Fi is connected but
			// the SSID matches neither list.
			if(!registered) {
				Utils.writeLog("[AmcCommonManager] [onPushInvite] cannot register with wifi. check LTE register", 1);
				registered = PreferenceUtils.lteDataRegisterIfPossible(node);
				if(!registered) {
					Utils.writeLog("[AmcCommonManager] [onPushInvite] cannot register anywhere", 1);
					setSleepWakeLock(SmvMain.mContext, 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] onPushInvite() error : " + e.toString(), 3);
		}
	}


   /**
    * Unregister procedure 
    * @param context
    */
   static void unRegister(Context context) {

      Utils.writeLog("[AmcCommonManager] ---- unRegister [S] ----", 0);
      try {
         WifiUtils wifiutil = new WifiUtils(SmvMain.mContext);
         wifiutil.setWiFiSleepPolicy(false);


         // Release the wake lock so the device may sleep
         setSleepWakeLock(context, 1);

         // Stop the WES service unless registered in mVoIP mode
         if (SmvMain.m_nRegisterType != 3)
         {
            if (mWESControl != null && mWESControl.mIsWESHOServiceBind)
            {
               // The NCHO call is sent before unbinding, while the service is still bound. Once
               // unbound, the reference is dropped and the flag records that the unbind happened
               // during unregister.
               mWESControl.procNCHOApi(200);
               
               mWESControl.stopBindWESService();
               mWESControl = null;
               isWesServiceUnboundedOnUnRegister = true;
            } else
            {
               // Restore the network selection settings
               int nWesMode = -1;
               try
               {
                  nWesMode = wifiutil.procWifiApi(110, false);
               } catch (NoSuchMethodError nse)
               {
                  Utils.writeLog("[AmcCommonManager] WifiManager callSECApi NoSuchMethodError(getWESMode)", 2);
               } catch (Exception ne)
               {
                  Utils.writeLog("[AmcCommonManager] WifiManager callSECApi Exception(getWESMode) : " + ne.toString(), 2);
               }
               Utils.writeLog("[AmcCommonManager] WESSupportVersion(0 <= Support Version) : " + nWesMode, 2);

               // A non-negative mode is taken as supported. Every path below, including both catch
               // blocks, ends with the channel released.
               if (nWesMode >= 0)
               {
                  try
                  {
                     wifiutil.releaseWifiChannel();

                     int nSetResult = wifiutil.procWifiApi(106, false);
                     // Zero from the 106 call means the setting is already in place, so the 107
                     // call is made only for a nonzero result.
                     if (nSetResult != 0)
                     {
                        wifiutil.procWifiApi(107, false);
                     } else
                     {
                        Utils.writeLog("[AmcCommonManager] JB callSECApi SET_ROAM_SCAN_CONTROL skip(already setting)", 1);
                     }
                  } catch (NoSuchMethodError ne)
                  {
                     Utils.writeLog("[AmcCommonManager] JB callSECApi NoSuchMethodError(setScanChannel)", 2);
                     wifiutil.releaseWifiChannel();
                  } catch (Exception ne)
                  {
                     Utils.writeLog("[AmcCommonManager] JB callSECApi Exception(setScanChannel) : " + ne.toString(), 2);
                     wifiutil.releaseWifiChannel();
                  }
               } else
               {
                  wifiutil.releaseWifiChannel();
               }
            }
         } else
         // mVoIP register mode
         {
            Utils.writeLog("[AmcCommonManager] WESService setting skip(mVoIP register mode)", 2);
         }

         SmvMain.m_nRegisterType = 0;

         if (context != null)
         {
            // Unset BootReceiver for Reregister 
            SmvMain.m_bRestartCommand = false;

            Intent intent = new Intent(context, RegisterService.class);
            context.stopService(intent);
         } else
         {
            Utils.writeLog("[AmcCommonManager] stopService failed !!!! (reason : context is null)", 0);
         }
         onStopProvisioningService();
         SmvMain.IS_PROFILE_RUNNING = false;

         // This reads m_bRegister before it is cleared further down. Both stacks, 0 and 1, are
         // marked with try type 1 and sent the same SIP command.
         if (SmvMain.m_bRegister) {
            // cancel previous try
            m_nRegisterTryType[0] = 1;
            m_nRegisterTryType[1] = 1;
            onCommandSIP(1, 0);
            onCommandSIP(1, 1);
            // onCheckRegister removes message 56 before a new attempt, so this delayed message
            // does not fire into a later registration.
            SmvMain.mMainHandler.sendEmptyMessageDelayed(MSG_SIP_DEINIT, 1000);

         }

         // Send the unregister broadcast
         if (m_bUltari) {
            Intent intentWeVoip_Unregister = new Intent(
                  "wevoip_unregister");
            Utils utils = new Utils(SmvMain.mContext);
            utils.sendBroadcastExplicit(intentWeVoip_Unregister,
                  "com.bellevik.ui");
            Utils.writeLog("[AmcCommonManager][JH_END] Send WEVOIP_UNREGISTER Intent from unRegister()", 2);
         }
         SmvMain.m_bRegister = false;
         Utils.writeLog("[AmcCommonManager] unRegister : m_bRegister ----> " + SmvMain.m_bRegister, 1);
         SmvMain.m_bRegisteringNow = false;
         Utils.writeLog("[AmcCommonManager] unRegister : m_bRegisteringNow ----> " + SmvMain.m_bRegisteringNow, 1);
         SmvMain.m_bPrimary_Register = false;
         SmvMain.m_bSecondary_Register = false;
         SmvMain.m_bMobileConnectFlag = false;

         // Cancel all alarms on unregister
         // Cancel ReRegisterReceiver
         alarm(AlarmManager.RTC_WAKEUP, ReRegisterReceiver.class, 0);
         alarm(AlarmManager.RTC_WAKEUP, RegisterAlarmReceiver.class, 0);
         alarm(AlarmManager.RTC_WAKEUP, RegisterAlarmReceiver.class, 1);
         alarm(AlarmManager.RTC_WAKEUP, ConnectionReceiver.class, 0);

         alarm(AlarmManager.RTC_WAKEUP, DisconnectReceiver.class, 0);

         // Stop Message update
         alarm(AlarmManager.RTC_WAKEUP, MessageUpdateReceiver.class, 0);

         VQInfoUpdateReceiver.setAlarm(false, 0);


         Utils utils = new Utils(SmvMain.mContext);
         utils.StopSmartHandoverRSSICheckService();

         onCheckHIPRIServiceStartStop(SmvMain.mContext);


         if (SmvMain.bMWIStackNotifySetting) {
            onCallText(10005, null, 0, 0);
         }
         // cancel previous try
         hasReceivedUnregisterResponse[0] = true;
         hasReceivedUnregisterResponse[1] = true;

         hasReceivedRegisterResponse[0] = true;
         hasReceivedRegisterResponse[1] = true;

         onCallText(10002, null, 0, 0);

         // Update the register icon on the notification
         if (SmvMain.rs != null) {
            SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(
                  10001, null, 0, 0);
         }


         // Both SSIDs get the same placeholder, so the previous and current network read as equal
         // until a real SSID is stored.
         previousSSID = "@@NOSSID@@";
         mCurrentSSID = "@@NOSSID@@";
         RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE = false;
         RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE = false;
         utils.StopAliveService();

         // The TelephonyManager is fetched once and cached in the static field for later calls.
         if (tm == null) {
        	 tm = AmcCommonManager.getTm();
         }
        
         Utils.writeLog("[AmcCommonManager][JH_SETMODE] setMode with normal.", 1);

         if (tm != null) {
        	 int tmCallState = tm.getCallState();
             Utils.writeLog("[AmcCommonManager][JH_SETMODE] tmCallState in unRegister : " + tmCallState, 1);
             // Audio is reset only when the phone is idle. During a ringing or active call, the
             // playback, mute and audio mode are left as they are.
             switch (tmCallState) {
             case TelephonyManager.CALL_STATE_IDLE:
	             SmvMain.StopPlayFile();
	             SmvMain.rs.SetMute(false);
	             SmvMain.setNXPMode(0);
	             SmvMain.setMode(AudioManager.MODE_NORMAL);
	             InCallScreen.SetWaveOutPath(false, false);
	             break;
             
             default :
	             Utils.writeLog("[AmcCommonManager][JH_SETMODE] tmCallState in unRegister : " + tmCallState, 1);
	             break;
             } 
         }
         
      } catch (Exception ex) {
         ex.printStackTrace();
         Utils.writeLog("[AmcCommonManager] unRegister error : " + ex.toString(), 3);
      }
      Utils.writeLog("[AmcCommonManager] unRegister [E] : ", 0);
   }


   /**
    * Returns true only when this call skipped onArrangeTimeout. A skip sets bTimeout, so the next
    * call runs onArrangeTimeout and clears it again. Because of this, at most one timeout in a row
    * is skipped. If the context is null or the lookup throws, bTimeout is returned unchanged.
    */
   public static boolean onCheckTimeout(Context context, int stack, int sip_request, int timeid) {
      try {
         Utils.writeLog("[AmcCommonManager] ---- onCheckTimeout ----", 1);
         if (context == null) {
            throw new Exception();
         }
         boolean bDoTimeout = false;

         ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo niWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
         Utils.writeLog("[AmcCommonManager] Wi-Fi state : " + niWifi.getState().name(), 1);
         Utils.writeLog("[AmcCommonManager] stack : " + stack, 1);
         Utils.writeLog("[AmcCommonManager] m_bPrimary_Register : " + SmvMain.m_bPrimary_Register, 1);
         Utils.writeLog("[AmcCommonManager] m_bSecondary_Register : " + SmvMain.m_bSecondary_Register, 1);
         Utils.writeLog("[AmcCommonManager] current bTimeout : " + bTimeout, 1);

         // If Wi-Fi is connecting or connected, avoid onArrangeTimeout() once
         if ((niWifi.getState() == NetworkInfo.State.CONNECTING || niWifi.getState() == NetworkInfo.State.CONNECTED)
               && m_nRegisterTryType[stack] == 3 && bTimeout == false) {
            Utils.writeLog("[AmcCommonManager] Avoid onArrangeTimeout()", 0);
            bDoTimeout = true;
         } else {
            Utils.writeLog("[AmcCommonManager] Execute onArrangeTimeout()", 0);
            onArrangeTimeout(stack, SmvMain.call_state, timeid);
            bDoTimeout = false;
         }

         bTimeout = false;

         if (bDoTimeout) {
            bTimeout = true;
         }
         Utils.writeLog("[AmcCommonManager] changed bTimeout : " + bTimeout, 1);

      } catch (Exception e) {
         e.printStackTrace();
         Utils.writeLog(e.toString(), 3);
      }
      return bTimeout;
   }


   /**
    * If the version lookup throws, the version part stays empty and the result ends with "/". For
    * a version of 1.2.3, the result is "EXAMPLE-SSP-Mobile/1.2.3".
    */
   public static String getUserAgentHeaderField() {
      String strUserAgent;
      String strAppVer = "";
      try {
         Version appVer = new Version();
         strAppVer = appVer.getVersion(SmvMain.mContext);
      } catch (Exception ex) {
         ex.printStackTrace();
         Utils.writeLog("[AmcCommonManager] getUserAgentHeaderField error : " + ex.toString(), 3);
      }
      strUserAgent = "EXAMPLE-SSP-Mobile";
      strUserAgent += "/";
      strUserAgent += strAppVer;
      return strUserAgent;
   }




    /**
     * Registration is tried in order: private Wi-Fi, then public Wi-Fi, then mVoIP. The first
     * route that starts a registration stops the search. When none does, auth is restricted and
     * provisioning is stopped. The early returns below skip the closing log line.
     */
    public synchronized static void onCheckRegister(Context context,
                                             boolean bExitManual, int WorkingType) {

        boolean bRegiTry = false;

        try {
            SmvMain.nExitLockCount++;
            if (SmvMain.mContext == null) {
                SmvMain.mContext = context;
            }

            synchronized (SmvMain.o_ExitLock) {
                Utils.writeLog(
                        "[AmcCommonManager] ------------------------<<<< onCheckRegister [S] >>>>------------------------",
                        3);

                boolean bCurService = UsageTimeSettingActivity
                        .isCurrentInvalidServiceTime();
                // The usage-time check comes before any register state is cleared. Outside the
                // allowed time, the current flags are left untouched, the wake lock is released
                // and provisioning is stopped.
                if (bCurService)
                {
                    Utils.writeLog("[AmcCommonManager] onCheckRegister skip!. It is out of UsageTime now", 3);

                    // Show the usage time warning
                    if (bShowUsageWarning == true) {
                        Message mLicenseValid = new Message();
                        mLicenseValid.what = MSG_SHOW_TOAST_ID;
                        mLicenseValid.arg1 = R.string.amc_usage_time_setting_mvoip_service;
                        mLicenseValid.arg2 = 1;
                        SmvMain.mMainHandler.sendMessage(mLicenseValid);
                    } else {
                        Utils.writeLog("[AmcCommonManager][JH_DBG] bShowUsageWarning is false. Skip warning toast.", 2);
                    }

                    AmcCommonManager.setSleepWakeLock(SmvMain.mContext, 1);
                    onStopProvisioningService();
                    return;
                }

                // Message 56 is queued with a delay by unRegister. Removing it and 57 keeps either
                // message from firing during the new attempt.
                SmvMain.mMainHandler.removeMessages(MSG_SIP_DEINIT);
                SmvMain.mMainHandler.removeMessages(MSG_EXIT_PROCESS);

                if (SmvMain.rs == null) {
                    SmvMain.rs = new RegisterService();
                }
                setVoipStatusByVoipInterface(0, false);
                SmvMain.m_bRegister = false;
                Utils.writeLog(
                        "[AmcCommonManager] m_bRegister(at onRegister) : "
                                + SmvMain.m_bRegister, 1);
                SmvMain.m_bPrimary_Register = false;
                SmvMain.m_bSecondary_Register = false;
                bTimeout = false;
                Utils.writeLog("[AmcCommonManager] bTimeout (at onRegister) : "
                        + bTimeout, 1);

                String[] strList = AmcPreference.getProfileList();
                if (strList != null) {
                    Utils.writeLog(
                            "[AmcCommonManager] strList count : "
                                    + strList.length, 1);
                }
                if (strList != null && strList.length > 0) {
                    // The stored exit-manual preference decides this skip, not the bExitManual
                    // argument. The method returns without restricting auth or stopping
                    // provisioning.
                    if (PreferenceUtils.getPrefExitManual()) {
                        Utils.writeLog(
                                "[AmcCommonManager] bExitManual: TRUE -> WiFi / LTE Auto Register Skip!",
                                3);
                        Utils.writeLog(
                                "[AmcCommonManager] ---------------------<<<< onCheckRegister [E] - SKIP  >>>>------------------------",
                                3);
                        return;
                    }

                    // The private route is tried by default when the setting has never been
                    // stored.
                    boolean bUsePrivateNetwork = getUserSp().getBoolean(
                            "setting_private_wifi_network", true);
                    Utils.writeLog("[AmcCommonManager] Private network use : "
                            + bUsePrivateNetwork, 1);

                    if (bUsePrivateNetwork == true) {

                        // auto register when wifi state is connected
                        if (onRegisterWithPrivteWifiCheck(context, bExitManual)) {
                            Utils.writeLog(
                                    "[AmcCommonManager] Private Wi-Fi register process",
                                    0);
                            bRegiTry = true;
                        } else {
                            Utils.writeLog(
                                    "[AmcCommonManager] Private Wi-Fi register not process(onRegisterWithPublicWifiCheck() is false)",
                                    2);
                            bRegiTry = false;
                        }

                    }


                    if (bRegiTry == false) {
                        boolean bAvailableMobileVoipCallType;
                        Utils utils = new Utils(SmvMain.mContext);
                        bAvailableMobileVoipCallType = utils.isAvailablePublicWifiCallType(WorkingType);
                        if (bAvailableMobileVoipCallType) {
                            if (onRegisterWithPublicWifiCheck(context, bExitManual)) {
                                Utils.writeLog(
                                        "[AmcCommonManager] Public Wi-Fi register process",
                                        0);
                                bRegiTry = true;
                            } else {
                                Utils.writeLog(
                                        "[AmcCommonManager] Public Wi-Fi register not process(onRegisterWithPublicWifiCheck() is false)",
                                        2);
                                bRegiTry = false;
                            }
                        } else {
                            Utils.writeLog(
                                    "[AmcCommonManager] Public Wi-Fi register not process(is not AvailablePublicWifi)",
                                    2);
                            bRegiTry = false;
                        }

                    }

                    if (bRegiTry == false) {
                        boolean bAvailableMobileVoipCallType;
                        Utils utils = new Utils(SmvMain.mContext);
                        bAvailableMobileVoipCallType = utils
                                .isAvailableMVoipCallType(WorkingType);
                        if (bAvailableMobileVoipCallType) {
                            // auto register over the mobile network
                            if (onRegisterWithMVoIPCheck(context, bExitManual)) {
                                Utils.writeLog(
                                        "[AmcCommonManager] Public mVoIP register process",
                                        0);
                                bRegiTry = true;
                            } else {
                                Utils.writeLog(
                                       "[AmcCommonManager] Public mVoIP register not process(onRegisterWithMVoIPCheck() is false)",
                                       2);
                                bRegiTry = false;

                                // On API 26+, with neither mobile nor Wi-Fi connected, keep the register as tried
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    boolean isMobileConnected = new WifiUtils(SmvMain.mContext).is3gOrLteMobileNetworkConnected();
                                    boolean isWifiConnected = new WifiUtils(SmvMain.mContext).isWifiConnected();

                                    if(!(isMobileConnected || isWifiConnected)) {
                                        Utils.writeLog("[AmcCommonManager][JH_26] Mobile and Wifi network is not connected. Set bRegiTry with true.", 2);
                                        bRegiTry = true;
                                    }
                                }
                            }
                        } else {
                            Utils.writeLog(
                                    "[AmcCommonManager] Public mVoIP register not process(is not AvailableMVoip)",
                                    2);
                            bRegiTry = false;
                        }
                    }


                } else {
                    Utils.writeLog(
                            "[AmcCommonManager] onCheckRegister : No Profile exists",
                            1);
                    bRegiTry = false;
                }

                if (bRegiTry == false) {
                    Utils.writeLog("[AmcCommonManager] Register is not process",
                            0);
                    onRestrictAuth(context, 0, false,
                            bExitManual, false);

                    // The toggle_off broadcast is sent only while screen 1005 is current.
                    if (current_screen == 1005) {
                        Utils util = new Utils(SmvMain.mContext);
                        util.sendBroadcasting("toggle_off");
                    }

                    // stop service if profile provisioning using PUSH is in
                    // progress
                    onStopProvisioningService();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Utils.writeLog(
                    "[AmcCommonManager] onCheckRegister error : " + ex.toString(),
                    3);
        }

        Utils.writeLog(
                "[AmcCommonManager] ------------------------<<<< onCheckRegister [E] >>>>------------------------",
                3);
    }

    /**
     * Starts a register with onRegisterInit type 1 when Wi-Fi is connected and the SSID matches
     * the stored SSID or the private list. The HIPRI check runs first, whatever the result. Any
     * exception returns false.
     */
    public static boolean onRegisterWithPrivteWifiCheck(Context context, boolean Manual) {

        boolean result = false;
        Utils.writeLog("[AmcCommonManager] ------------- onRegisterWithPrivteWifiCheck [S] -------------", 1);

        try {

            onCheckHIPRIServiceStartStop(SmvMain.mContext);

            WifiUtils wifiutil = new WifiUtils(SmvMain.mContext);

            if (wifiutil.isWifiConnected()) {

                String CurrentSSID = wifiutil.getWifiSSID();
                Utils.writeLog("[AmcCommonManager] currentSSID ----------------> "
                        + CurrentSSID, 1);
                SharedPreferences spGlobal = getGlobalSp();
                String strPrefSSID = spGlobal.getString("wifi_ssid", "");
                Utils.writeLog("[AmcCommonManager] prefSSID ----------------> "
                        + strPrefSSID, 1);
                boolean bInvalidSSID = WifiUtils.isPrivateSSID(
                        CurrentSSID,
                        strPrefSSID,
                        PreferenceUtils.getSSIDList(getGlobalSp(),
                                "wifi_ssid_list_private"));
                // Despite the variable's name, a true result from isPrivateSSID is the case that
                // registers.
                if (bInvalidSSID) {
                    Utils.writeLog("[AmcCommonManager] Valid SSID --------------------------------> DO EXECUTE REGISTER", 2);
                    Utils.writeLog("[AmcCommonManager][JH_26] DO EXECUTE REGISTER with Private WIFI", 2);
                    onRegisterInit(context, 1, 0);
                    result = true;
                } else {
                    Utils.writeLog(
                            "[AmcCommonManager] Private Register skip(InValid SSID)",
                            2);
                    result = false;
                }
            } else {
            	 result = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Utils.writeLog(
                    "[AmcCommonManager] onRegisterWithPrivteWifiCheck error : " + ex.toString(),
                    3);
            result = false;
        }

        Utils.writeLog("[AmcCommonManager] ------------- onRegisterWithPrivteWifiCheck [E] -------------", 1);
        return result;
    }


    /**
     * Registers with onRegisterInit type 2 only when all of these hold: Wi-Fi is connected, the
     * public Wi-Fi policy is on, the SSID passes isPublicSSID, and the public server address is in
     * IP-address form. The policy return skips the closing log.
     */
    public static boolean onRegisterWithPublicWifiCheck(Context context, boolean Manual) {

        boolean result = false;
        Utils.writeLog("[AmcCommonManager] ------------- onRegisterWithPublicWifiCheck [S] -------------", 3);

        try {
            onCheckHIPRIServiceStartStop(SmvMain.mContext);
            WifiUtils wifiutil = new WifiUtils(SmvMain.mContext);
            if (wifiutil.isWifiConnected()) {

                if (!PreferenceUtils.isPublicWifiPolicyEnabled()) {
                    result = false;
                    return result;
                }

                String CurrentSSID = wifiutil.getWifiSSID();
                Utils.writeLog("[AmcCommonManager] currentSSID ----------------> "
                        + CurrentSSID, 1);
                SharedPreferences spGlobal = getGlobalSp();
                String strPrefSSID = spGlobal.getString("wifi_ssid", "");
                Utils.writeLog("[AmcCommonManager] prefSSID ----------------> "
                        + strPrefSSID, 1);
                boolean bPublicSSID = WifiUtils.isPublicSSID(
                        CurrentSSID,
                        strPrefSSID,
                        PreferenceUtils.getSSIDList(getGlobalSp(),
                                "wifi_ssid_list_public"));
                if (bPublicSSID) {
                    String strTmp = getGlobalSp().getString(
                            "registar_pub_server_1_addr", "");
                    Utils utils = new Utils(SmvMain.mContext);
                    // A host name or an empty address fails this check, so no public register is
                    // attempted.
                    if (utils.checkIPAdressType(strTmp)) {
                        Utils.writeLog("[AmcCommonManager] InValid SSID --------------------------------> DO EXECUTE PUBLIC REGISTER", 2);
                        // CP with WiFi uses Public server
                        SmvMain.bRegisterPubServerTry = true;
                        Utils.writeLog("[AmcCommonManager][JH_26] DO EXECUTE REGISTER with Public WIFI", 2);
                        onRegisterInit(context, 2, 0);
                        result = true;
                    } else {
                        Utils.writeLog(
                                "[AmcCommonManager] Public Register skip(Public server ip is not ip address type)",
                                2);
                        result = false;
                    }
                } else {
                    Utils.writeLog(
                            "[AmcCommonManager] public Register skip(Valid SSID)",
                            2);
                    result = false;
                }
            } else {
                result = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Utils.writeLog(
                    "[AmcCommonManager] onRegisterWithPublicWifiCheck error : " + ex.toString(),
                    3);
            result = false;
        }
        Utils.writeLog("[AmcCommonManager] ------------- onRegisterWithPublicWifiCheck [E] -------------", 3);
        return result;
    }


    /**
     * Registers with onRegisterInit type 3 over 3G or LTE. The LTE data policy is checked before
     * the network. The server address must pass the same IP-address check as public Wi-Fi.
     */
    public static boolean onRegisterWithMVoIPCheck(Context context, boolean Manual) {

        boolean result = false;

        Utils.writeLog("[AmcCommonManager] ------------- onRegisterWithMVoIPCheck [S] -------------", 1);
        try {
            if (!PreferenceUtils.isLteDataPolicyEnabled()) {
                result = false;
                return result;
            }
            WifiUtils wifiutil = new WifiUtils(SmvMain.mContext);

            if (wifiutil.is3gOrLteMobileNetworkConnected()) {
                String strTmp = getGlobalSp().getString(
                        "registar_pub_server_1_addr", "");
                Utils utils = new Utils(SmvMain.mContext);
                if (utils.checkIPAdressType(strTmp)) {
                    SmvMain.bRegisterPubServerTry = true;
                    Utils.writeLog("[AmcCommonManager][JH_26] DO EXECUTE REGISTER with mVoIP", 2);
                    onRegisterInit(context, 3, 0);
                    result = true;
                } else {
                    Utils.writeLog(
                            "[AmcCommonManager] mVoIP Register skip(Public server ip is not ip address type)",
                            2);
                    result = false;
                }
            } else {
                Utils.writeLog(
                        "[AmcCommonManager] Network not connected(3G/4G)",
                        2);
                result = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Utils.writeLog(
                    "[AmcCommonManager] onRegisterWithMVoIPCheck error : "
                            + ex.toString(), 3);
            result = false;
        }
        Utils.writeLog("[AmcCommonManager] ------------- onRegisterWithMVoIPCheck [E] -------------",
                3);
        return result;
    }



    /**
     * Returns true only when forced data network mode is set, the option ends in "1" or "2", and
     * HIPRI is both enabled and connected. Both suffixes apply the same test. Any other suffix, or
     * an exception, gives false.
     */
    public static boolean onCheckHIPRIConnection(Context context) {
        Utils.writeLog("[AmcCommonManager] ######## onCheckHIPRIConnection ########", 1);
        boolean bHIPRIConnection = false;

        try {
            if(PreferenceUtils.isForcedDataNetworkModeEnabledSet() == true)
            {
                if(PreferenceUtils.getUserPrefForcedDataNetworkModeOption().endsWith("2"))
                {
                    if(HipriService.enabledHIPRIMobile && HipriService.connectHIPRIMobile)
                    {
                        Utils.writeLog("[AmcCommonManager] HipriConnection(HIPRI_MODE_ALWAYS) return TRUE!", 1);
                        bHIPRIConnection = true;
                    }
                    else
                    {
                        Utils.writeLog("[AmcCommonManager] HIPRIConnection(HIPRI_MODE_ALWAYS) Return FALSE!" +
                                    "(enabledHIPRIMobile: " + HipriService.enabledHIPRIMobile +
                                     ", connectHIPRIMobile: " + HipriService.connectHIPRIMobile, 1);
                        bHIPRIConnection = false;
                    }
                }else if(PreferenceUtils.getUserPrefForcedDataNetworkModeOption().endsWith("1"))
                {
                    if(HipriService.enabledHIPRIMobile && HipriService.connectHIPRIMobile)
                    {
                        Utils.writeLog("[AmcCommonManager] HipriConnection(HIPRI_MODE_PUBLIC) return TRUE!", 1);
                        bHIPRIConnection = true;
                    }
                    else
                    {
                        Utils.writeLog("[AmcCommonManager] HIPRIConnection(HIPRI_MODE_PUBLIC) Return FALSE!" +
                                    "(enabledHIPRIMobile: " + HipriService.enabledHIPRIMobile +
                                     ", connectHIPRIMobile: " + HipriService.connectHIPRIMobile, 1);
                        bHIPRIConnection = false;
                    }

                }else{
                    Utils.writeLog("[AmcCommonManager] onCheckHIPRIConnection HIPRI USER MODE : HIPRI_MODE_NONE ", 2);
                    bHIPRIConnection = false;
                }
            }else
            {
                Utils.writeLog("[AmcCommonManager] onCheckHIPRIConnection isForcedDataNetworkModeEnabledSet : False ", 2);
                bHIPRIConnection = false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Utils.writeLog("[AmcCommonManager] onCheckHIPRIConnection Exception error : " + ex.toString(), 3);
            bHIPRIConnection = false;
        }
        return bHIPRIConnection;
    }
    
    public static void onCheckHIPRIServiceStartStop(Context context) {
        Utils.writeLog("[AmcCommonManager] ######## onCheckHIPRIServiceStartStop ########", 2);
        try {
            if (PreferenceUtils.isForcedDataNetworkModeEnabledSet()) {
                // Only the last character of the option is tested, so any value ending in "2"
                // counts as always-on and any value ending in "1" counts as the Wi-Fi-dependent
                // mode. Every other value, including an empty one, stops the service.
                if (PreferenceUtils.getUserPrefForcedDataNetworkModeOption().endsWith("2")) {
                    // Start and stop are both guarded by HipriService.enabledHIPRIMobile, so
                    // calling this again with the same state sends no duplicate start or stop.
                    if (HipriService.enabledHIPRIMobile == false) {
                        Utils.writeLog("[AmcCommonManager] ######## startService HipriService ########", 2);

                        context.startService(new Intent(context, HipriService.class));
                    }
                    Utils.writeLog("[AmcCommonManager] onRegisterWithPrivteWifiCheck HipriService Enabled",
                                   2);
                } else if (PreferenceUtils.getUserPrefForcedDataNetworkModeOption().endsWith("1")) {
                    boolean bPrivateWifiConnected = WifiUtils.isPrivateWifiConnected();
                    // Utils is built from SmvMain.mContext rather than the context passed in, so
                    // SmvMain.mContext must already be set.
                    boolean bValidPublicWifiSSIDListCheck = new Utils(SmvMain.mContext).isValidPublicWifiSSIDListCheck();

                    Utils.writeLog("[AmcUserPreference] onRegisterWithPrivteWifiCheck() HIPRI_MODE_PUBLIC" +
                                    ",  bPrivateWifiConnected: " + bPrivateWifiConnected +
                                    ", bValidPublicWifiSSIDListCheck:"+bValidPublicWifiSSIDListCheck,
                                   2);
                    
                    // In the "1" mode, a private Wi-Fi or a listed public SSID makes the mobile
                    // path unneeded. Any other network state starts it.
                    if ( bPrivateWifiConnected || bValidPublicWifiSSIDListCheck ) {
                        if (HipriService.enabledHIPRIMobile )
                        {
                            Utils.writeLog("[AmcCommonManager] ######## stopService HipriService ########", 2);
                            context.stopService(new Intent(context, HipriService.class));
                        }
                    } else {
                        if (HipriService.enabledHIPRIMobile == false) {
                            Utils.writeLog("[AmcCommonManager] ######## startService HipriService ########", 2);

                            context.startService(new Intent(context, HipriService.class));
                        }
                        Utils.writeLog("[AmcCommonManager] onRegisterWithPrivteWifiCheck HipriService Enabled",
                                       2);
                    }
                } else {
                    if (HipriService.enabledHIPRIMobile) {
                        Utils.writeLog("[AmcCommonManager] ######## stopService HipriService HIPRI USER MODE : HIPRI_MODE_NONE ",
                                       2);
                        context.stopService(new Intent(context, HipriService.class));
                    }
                }
            } else {
                // With forced data mode off, the service is stopped only while SmvMain.call_state
                // is 0. In any other call state the running service is left alone, so an ongoing
                // call keeps its mobile path.
                if (HipriService.enabledHIPRIMobile && (SmvMain.call_state == 0)) {
                    Utils.writeLog("[AmcCommonManager] ######## stopService HipriService isForcedDataNetworkModeEnabledSet : False ",
                                   2);
                    context.stopService(new Intent(context, HipriService.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[AmcCommonManager] onCheckHIPRIServiceStartStop Exception error : " +
                            e.toString(),
                           3);
        }
    }

    public static void onCheckHIPRIServiceStartStopByHandover(Context context) {
        Utils.writeLog("[AmcCommonManager] ######## onCheckHIPRIServiceStartStopByHandover ########",
                       2);
        try {
            // On handover the service is started whenever it is not already enabled, without
            // checking the forced-data preferences that onCheckHIPRIServiceStartStop applies.
            if (HipriService.enabledHIPRIMobile == false) {
                Utils.writeLog("[AmcCommonManager] ######## startService HipriService ########",
                               2);

                context.startService(new Intent(context, HipriService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[AmcCommonManager] onCheckHIPRIServiceStartStop Exception error : " +
                            e.toString(),
                           3);
        }
    }
    
    public static void getRoamingTrigger(Context context) {
        Utils.writeLog("[AmcCommonManager] --------<<<< getRoamingTrigger >>>>--------", 0);

        // On Android 10 and up this returns at once, so trigger, delta and period keep their
        // previous values, or 0 if they were never read.
        if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.P ) {
            Utils.writeLog("[AmcCommonManager] Unable to use setRoamingTrigger from Android10.", 1);
            return;
        }

        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            Class<?> wifiManagerClass = wifiManager.getClass();

            Method getRoamTriggerMethod = wifiManagerClass.getMethod("getRoamTrigger");
            // Each getter is looked up by name at run time. If one is missing or fails, the catch
            // ends the method, so a later field keeps its old value while earlier fields hold new
            // ones.
            int roamingTriggerValue = (Integer) getRoamTriggerMethod.invoke(wifiManager);
            Utils.writeLog("[AmcCommonManager] getRoamTrigger : " +
                    roamingTriggerValue, 1);
            trigger = roamingTriggerValue;

            Method getRoamDeltaMethod = wifiManagerClass.getMethod("getRoamDelta");
            int roamingDeltaValue = (Integer) getRoamDeltaMethod.invoke(wifiManager);
            Utils.writeLog("[AmcCommonManager] getRoamDelta : " +
                    roamingDeltaValue, 1);
            delta = roamingDeltaValue;

            Method getRoamScanPeriodMethod = wifiManagerClass.getMethod("getRoamScanPeriod");
            int roamingScanValue = (Integer) getRoamScanPeriodMethod.invoke(wifiManager);
            Utils.writeLog("[AmcCommonManager] getRoamScanPeriod : " +
                    roamingScanValue, 1);

            period = roamingScanValue;

        } catch (Exception e) {
            Utils.writeLog(e.toString(), 3);
        }
    }

    /**
     * Pushes roaming trigger, delta and scan period to the WifiManager through reflection. Every
     * failure is logged and swallowed, and no result is returned to the caller.
     */
    public static void setRoamingTrigger(boolean ExecflagForRssiThread) {
        Utils.writeLog("[AmcCommonManager] --------<<<< setRoamingTrigger >>>>--------", 1);

        // Any SDK newer than P (Android 10 and up) returns here before anything is read or
        // written, so the device keeps whatever roaming values it already had.
        if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.P ) {
            Utils.writeLog("[AmcCommonManager] Unable to use setRoamingTrigger from Android10.", 1);
            return;
        }

        Boolean temp;
        WifiManager wifiManager;
        int roamingTriggerValue, roamingDeltaValue, roamingScanValue;

        try {
            wifiManager = (WifiManager) SmvMain.mContext.getSystemService(Context.WIFI_SERVICE);

            Class<?> wifiManagerClass = wifiManager.getClass();

            // With the flag false the values come from the stored manager preferences, falling
            // back to the config defaults. With it true the fixed SmvMain defaults are used and
            // the preferences are not read.
            if (ExecflagForRssiThread == false) {
                Utils.writeLog("[AmcCommonManager] SmvMain.managerPrefFileName : " +
                                SmvMain.managerPrefFileName,
                               1);

                // The preferences are read from SmvMain.mContext, not from a caller-supplied
                // context, so SmvMain.mContext must be set before this runs.
                CustomSecureSharedPreference prefs = CustomSecureSharedPreference.getPreference(SmvMain.mContext,
                                                                                     SmvMain.managerPrefFileName,
                                                                                     4);

                roamingTriggerValue = Integer.parseInt(prefs.getString(
                                                               "roaming_trigger",
                                                               SmvMain.DEFAULT_CONFIG_ROAMING_TRIGGER));
                roamingDeltaValue = Integer.parseInt(prefs.getString("roaming_delta",
                                                                     SmvMain.DEFAULT_CONFIG_ROAMING_DELTA));
                roamingScanValue = Integer.parseInt(prefs.getString("roaming_scan",
                                                                    SmvMain.DEFAULT_CONFIG_ROAMING_SCAN));

            } else {
                roamingTriggerValue = SmvMain.DEFAULT_ROAMING_TRIGGER;
                roamingDeltaValue = SmvMain.DEFAULT_ROAMING_DELTA;
                roamingScanValue = SmvMain.DEFAULT_ROAMING_SCAN;
            }

            Utils.writeLog("[AmcCommonManager] roamingTriggerValue : " +
                            roamingTriggerValue,
                           1);
            Utils.writeLog("[AmcCommonManager] roamingDeltaValue : " +
                            roamingDeltaValue,
                           1);
            Utils.writeLog("[AmcCommonManager] roamingScanValue : " +
                            roamingScanValue,
                           1);

            Method setRoamTriggerMethod = wifiManagerClass.getMethod("setRoamTrigger",
                                                                      int.class);
            // The setters run in the order trigger, delta, scan period, and any failure stops the
            // rest. Values already applied stay on the device, so a failure at setRoamDelta leaves
            // only the new trigger in effect.
            temp = (Boolean) setRoamTriggerMethod.invoke(wifiManager, roamingTriggerValue);
            Utils.writeLog("setRoamTrigger : " + temp, 1);

            Method setRoamDeltaMethod = wifiManagerClass.getMethod("setRoamDelta", int.class);
            temp = (Boolean) setRoamDeltaMethod.invoke(wifiManager, roamingDeltaValue);
            Utils.writeLog("setRoamDelta : " + temp, 1);

            Method setRoamScanPeriodMethod = wifiManagerClass.getMethod(
                    "setRoamScanPeriod",
                    int.class);
            temp = (Boolean) setRoamScanPeriodMethod.invoke(wifiManager, roamingScanValue);
            Utils.writeLog("setRoamScanPeriod : " + temp, 1);

        } catch (SecurityException e) {
            Utils.writeLog(e.toString(), 3);
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            Utils.writeLog(e.toString(), 3);
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Utils.writeLog(e.toString(), 3);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Utils.writeLog(e.toString(), 3);
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Utils.writeLog(e.toString(), 3);
            e.printStackTrace();
        } catch (Exception e) {
            Utils.writeLog("[AmcCommonManager] roamingTriggerValue() error  : " +
                            e.toString(),
                           3);
            e.printStackTrace();
        }
    }

    public static String getLocalIPAddress() {
        String addr = "";

        Utils.writeLog("[AmcCommonManager] ---------------- getLocalIPAddress [S] ", 1);

        try { // WIFI
            WifiUtils WifiUtils = new WifiUtils(SmvMain.mContext);

            // Wi-Fi is used only when neither LTE nor 3G HIPRI is active. Otherwise the address
            // search falls through to the mobile interfaces.
            if (WifiUtils.isConnected() == true && !WifiUtils.isLTEHIPRIConnected() &&
                !WifiUtils.is3GHIPRIConnected()) {
                WifiManager wifiManager = (WifiManager) SmvMain.mContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                
                // formatIpAddress takes the packed IPv4 int from WifiInfo, so this branch only
                // ever yields an IPv4 dotted string.
                addr = Formatter.formatIpAddress(wifiInfo.getIpAddress());
                
                Utils.writeLog("[AmcCommonManager] getLocalIPAddress (at WiFi) : " +
                                addr,
                               1);
                
                return addr;
            }
        } catch (Exception error) {
            error.printStackTrace();
            Utils.writeLog("[AmcCommonManager] ---------------- getLocalIPAddress at WiFi Exception Error : " +
                            error.toString(),
                           3);
        }

        try { // mobile network, rmnet1 preferred
            WifiUtils WifiUtils = new WifiUtils(SmvMain.mContext);

            if ( WifiUtils.isNetworkMobileConnected() == true  ) {
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

                while (interfaces.hasMoreElements()) {
                    NetworkInterface networkInterface = interfaces.nextElement();
                    Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();

                    while (inetAddresses.hasMoreElements()) {
                        InetAddress inetAddress = inetAddresses.nextElement();

                        String strName = networkInterface.getName();

                        // Loopback addresses, any interface whose name contains "wlan", and
                        // non-IPv4 addresses are skipped.
                        if (!inetAddress.isLoopbackAddress() && (strName.contains("wlan") == false) &&
                            (strName.contains("wlan0") == false) &&
                            (inetAddress instanceof Inet4Address)) {
                            Utils.writeLog("[AmcCommonManager] getLocalIPAddress IPv4 Alladdress strName : " +
                                            strName + ", address : " +
                                            inetAddress.getHostAddress().toString(),
                                           1);
                            
                            // An IPv4 address on an interface whose name contains rmnet1 wins at
                            // once. Otherwise the first eligible address found is kept as the
                            // fallback.
                            if(strName.contains("rmnet1") == true) {
                                addr = inetAddress.getHostAddress().toString();
                                
                                Utils.writeLog("[AmcCommonManager] getLocalIPAddress (at 3G or 4G - rmnet1) : " +
                                                addr,
                                               1);
                                
                                return addr;
                            }
                            else if(addr.isEmpty() == true) {
                                addr = inetAddress.getHostAddress().toString();
                            }
                        }
                    }
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
            Utils.writeLog("[AmcCommonManager] ---------------- getLocalIPAddress (at 3G or 4G) Exception Error : " +
                            error.toString(),
                           3);
        }

        Utils.writeLog("[AmcCommonManager] ---------------- getLocalIPAddress [E] addr : " + addr, 1);
        
        // Returns "" when neither Wi-Fi nor any eligible mobile interface gives an address, or
        // when mobile data is not connected.
        return addr;
    }

    /**
     * Returns the stored use mode for Wi-Fi or for LTE. Wi-Fi defaults to "0" and LTE to
     * DEFAULT_SETTING_LTE_NETWORK.
     */
    public static String getNEwrokUseMode(boolean bWifi) {
        String strMode = DEFAULT_SETTING_LTE_NETWORK;

        try {
            if (bWifi) { // for WIFI
                strMode = getUserSp().getString("setting_public_wifi_network_use_mode", "0");
                Utils.writeLog("[AmcCommonManager] getNetworkUseMode(WIFI): " + strMode, 0);
            } else { // for LTE
                strMode = getUserSp().getString("setting_lte_network_use_mode", DEFAULT_SETTING_LTE_NETWORK);
                Utils.writeLog("[AmcCommonManager] getNetworkUseMode(LTE): " + strMode, 0);
            }
        } catch (Exception error) {
            error.printStackTrace();
            Utils.writeLog(error.toString(), 3);
        }
        
        return strMode;
    }

    /**
     * Decides whether a call request may go out given registration, forced data mode, the Wi-Fi
     * type and the stored use modes.
     */
    public static boolean isPossibleReqestCall() {
        // stays true when an error occurs before a decision is made
        boolean bValue = true;

        try {
            WifiUtils WifiUtils = new WifiUtils(SmvMain.mContext);
            boolean bMobileConnected = WifiUtils.isNetworkMobileConnected();
            boolean bPrivateWifiConnected = WifiUtils.isPrivateWifiConnected();
            boolean bWifiConnected = new WifiUtils(SmvMain.mContext).isWifiConnected();

            String strPublicWifiMode = getUserSp().getString("setting_public_wifi_network_use_mode",
                                                             "0");
            String strLteMode = getUserSp().getString("setting_lte_network_use_mode",
                                                      DEFAULT_SETTING_LTE_NETWORK);

            String strMVoipMode = getUserSp().getString("mvoip_lte_forced_connect_setting_option",
                                                        UIConstants.DEFAULT_MVOIP_LTE_FORCED_CONNECT_OPTION);

            // A registered client may always place the request. All of the checks below apply only
            // while unregistered.
            if (SmvMain.m_bRegister == true) {
                bValue = true;
            } else {
                // In forced data mode, mode "2" requires mobile data with LTE mode "1". Any other
                // mode refuses on private Wi-Fi and otherwise needs the same mobile condition.
                if (PreferenceUtils.isForcedDataNetworkModeEnabledSet() == true) { // USE HIPRI, ALL Status

                    // strMVoipMode is only consulted when forced data mode is set.
                    if (strMVoipMode.equals("2") == true ) { // Always Only  HIPRI start

                        if (bMobileConnected == true) {
                            if (strLteMode.equals("1") == false) {
                                bValue = false;
                                Utils.writeLog("[AmcCommonManager] isPossibleReqestCall(HIPRI_MODE_ALWAYS / bMobileConnected:true / strMVoipMode not MVOIP_MODE_SNDONLY): " +
                                                bValue,
                                               0);
                            } else {
                                bValue = true;
                            }
                        } else {
                            bValue = false;
                            Utils.writeLog("[AmcCommonManager] isPossibleReqestCall(HIPRI_MODE_ALWAYS / bMobileConnected:false): " +
                                            bValue,
                                           0);
                        }

                    } else {
                        if (bPrivateWifiConnected == false) { // not private wifi & unregistration state
                            if (bMobileConnected == true) {
                                if (strLteMode.equals("1") == false) {
                                    bValue = false;
                                    Utils.writeLog("[AmcCommonManager] isPossibleReqestCall(HIPRI_MODE_USE / bMobileConnected:true / strMVoipMode not MVOIP_MODE_SNDONLY): " +
                                                    bValue,
                                                   0);
                                } else {
                                    bValue = true;
                                }
                            } else {
                                bValue = false;
                                Utils.writeLog("[AmcCommonManager] isPossibleReqestCall(HIPRI_MODE_USE / bMobileConnected:false): " +
                                                bValue,
                                               0);
                            }
                        } else {
                            bValue = false;
                            Utils.writeLog("[AmcCommonManager] isPossibleReqestCall(HIPRI_MODE_USE / private wifi & Unregi state): " +
                                            bValue,
                                           0);
                        }
                    }
                } else { // USE FOR PUBLIC WIFI ONLY or USE NONE
                    // Wifi : O, PuWifi - O : ON
                    // Wifi : O, PuWifi - X : OFF
                    // Wifi : X, Mobile - O : ON
                    // Wifi : X, Mobile - X : OFF
                    if (bWifiConnected == false) { // no wifi connected
                        if (bMobileConnected == true) {
                            if (strLteMode.equals("1") == false) {
                                bValue = false;
                                Utils.writeLog("[AmcCommonManager] isPossibleReqestCall(HIPRI_MODE_NOT_USE / bMobileConnected true / strMVoipMode not MVOIP_MODE_SNDONLY): " +
                                                bValue,
                                               0);
                            } else {
                                bValue = true;
                            }
                        } else {
                            bValue = false;
                            Utils.writeLog("[AmcCommonManager] isPossibleReqestCall(HIPRI_MODE_NOT_USE / bWifiConnected false / bMobileConnected false ): " +
                                            bValue,
                                           0);
                        }
                    } else {
                        // A public Wi-Fi allows the request only when the public Wi-Fi mode is
                        // "1". A private Wi-Fi always refuses while unregistered.
                        if (bPrivateWifiConnected == false) {
                            if (strPublicWifiMode.equals("1") == false) {
                                bValue = false;
                                Utils.writeLog("[AmcCommonManager] isPossibleReqestCall(HIPRI_MODE_NOT_USE / PublicWifi / strPublicWifiMode not PUBLIC_WIFI_SNDONLY): " +
                                                bValue, 0);
                            } else {
                                bValue = true;
                            }
                        } else {
                            bValue = false;
                            Utils.writeLog("[AmcCommonManager] isPossibleReqestCall(HIPRI_MODE_NOT_USE / private wifi & Unregi state): " +
                                            bValue,
                                           0);
                        }
                    }
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
            Utils.writeLog(error.toString(), 3);
        }

        return bValue;
    }

    /**
     * Logs build identifiers only. Nothing is returned or stored.
     */
    public static void getDeviceInfo() {
        try {
            Utils.writeLog("FINGERPRINT : " + Build.FINGERPRINT, 2);
            Utils.writeLog("RELEASE : " + Build.VERSION.RELEASE, 2);
            Utils.writeLog("INCREMENTAL : " + Build.VERSION.INCREMENTAL, 2);
            Utils.writeLog("DISPLAY : " + Build.DISPLAY, 2);
            Utils.writeLog("MODEL : " + Build.MODEL, 2);
        } catch (Exception error) {
            error.printStackTrace();
            Utils.writeLog("[AmcCommonManager] getDeviceInfo error : " + error.toString(), 3);
        }
    }

    public static void setSipUserAgent(Context mContext) {
        try {
            // A null context is turned into an exception so the shared catch path handles it.
            if (mContext == null) {
                throw new NullPointerException();
            }

            String LocalVersion = new Version().getVersion(mContext);
            
            // A null SmvMain.rs is turned into an exception so the catch block can create the
            // RegisterService. On that path SipManager.m_strVersion is not updated by this call.
            if(SmvMain.rs == null)
            {
                throw new NullPointerException();
            }

            // The user agent is "EXAMPLE-SSP-Mobile/V" followed by the version, sGalaxyType,
            // operator name, OS release and incremental build, separated by "/". For version 1.2.3
            // it starts with "EXAMPLE-SSP-Mobile/V1.2.3/".
            String strUserAgent = "EXAMPLE-SSP-Mobile" + "/V" + LocalVersion + "/" + SmvMain.sGalaxyType +
                                  "/" + getTm().getNetworkOperatorName() +
                                  "/" + Build.VERSION.RELEASE + "/" +
                                  Build.VERSION.INCREMENTAL;

            // The value is capped at 128 characters. A 140-character string keeps characters 0 to
            // 127, which can cut the incremental build or the release.
            if (strUserAgent.length() > 128) {
                strUserAgent = strUserAgent.substring(0, 128);
            }

            Utils.writeLog("[AmcCommonManager] SIP UserAgent : " + strUserAgent, 1);

            SipManager.m_strVersion = strUserAgent;

        } catch (Exception e) {
            Utils.writeLog(e.toString(), 3);

            if (mContext == null) {
                mContext = SmvMain.mContext;
            }

            if(SmvMain.rs == null) {
                Utils.writeLog("[AmcCommonManager] -------- AMCT InitHanlder [S] --------", 2);

                // The flag is set before the new RegisterService is constructed, so the instance
                // sees it from the start.
                RegisterService.m_isStopSNAE = true;

                SmvMain.rs = new RegisterService();

                Utils.writeLog("[AmcCommonManager] -------- AMCT InitHanlder [E] --------", 2);
            }

            e.printStackTrace();
            Utils.writeLog(e.toString(), 3);
        }
    }

    /**
     * Builds the offered audio codec list in order: the G729 entries forced by the network setting
     * first, then the configured codecs. Any exception stops the build and returns only the
     * entries added so far.
     */
    public static Vector<AudioCodecInfo> getCodecInfo(final String pTime, int regiType) {
    	Utils.writeLog("[AmcCommonManager] [getCodecInfo] pTime : "+pTime+", regiType(PRIVATE_WIFI=1, PUBLIC_WIFI=2, PUBLIC_MVOIP=3) : "+regiType, 1);

        Vector<AudioCodecInfo> res = new Vector<AudioCodecInfo>();
        try {
        	String strCodec = AmcCommonManager.getGlobalSp().getString("audio_codec", "");
        	String strCodecPayload = AmcCommonManager.getGlobalSp().getString("audio_codec_payload", "");
            Utils utils = new Utils(SmvMain.mContext);

            // With no stored codec string, both codec names and payloads come from SmvMain.rs, so
            // the two lists stay paired.
            if (strCodec.equals(""))
            {
            	strCodec = SmvMain.rs.getCodecName();
            	strCodecPayload = SmvMain.rs.getCodecPayload();
            }
            Utils.writeLog("[AmcCommonManager] [getCodecInfo] strCodec : "+strCodec, 1);
            Utils.writeLog("[AmcCommonManager] [getCodecInfo] strCodecPayload : "+strCodecPayload, 1);
            // Names and payloads are matched by position, e.g. "PCMU;PCMA" with "0;8" gives PCMU/0
            // and PCMA/8.
            String strAudioCodec[] = strCodec.split(";");
            String strAudioCodecPayload[] = strCodecPayload.split(";");
            boolean bMultiframe = false;
            int CodecCounts = 0;

            // Any stored value other than "0" turns multiframe on.
            if (AmcCommonManager.getGlobalSp().getString("multi_frame_mode", "0").equals("0"))
                bMultiframe = false;
            else
                bMultiframe = true;

            CodecCounts = strAudioCodec.length;

            boolean mvoip_codec_setting = AmcCommonManager.getUserSp().getBoolean("mvoip_codec_setting", false);
            boolean public_wifi_codec_setting = AmcCommonManager.getUserSp().getBoolean("public_wifi_codec_setting", false);
            boolean isG729Added = false;

            // On public mVoIP (3) or public Wi-Fi (2) with the matching user setting, G729 is
            // placed ahead of every configured codec.
            if (regiType == 3 &&  mvoip_codec_setting ) {
            	isG729Added = true;

        		String g729Payload = new Utils(SmvMain.mContext).getCodecPayload("G729");

        		// The "_M" multiframe variant is always added before its plain entry. An empty
        		// multiframe payload leaves nPayloadType unset rather than failing.
        		if (bMultiframe) {
	                AudioCodecInfo multiFrameAuInfo = new AudioCodecInfo();
	                multiFrameAuInfo.strCodecName = "G729" + "_M";

	                String multiPayload = utils.getMultiframePayload("G729", g729Payload);
	                if (!TextUtils.isEmpty(multiPayload))
	                	multiFrameAuInfo.nPayloadType = Integer.parseInt(multiPayload);

	                multiFrameAuInfo.strPTime = pTime;
	                res.add(multiFrameAuInfo);
        		}

        		AudioCodecInfo audioInfo = new AudioCodecInfo();
                audioInfo.strCodecName = "G729";
                // An empty or non-numeric G729 payload throws here, and the list comes back
                // without the configured codecs.
                audioInfo.nPayloadType = Integer.parseInt(g729Payload);

                audioInfo.strPTime = pTime;
                res.add(audioInfo);
            }
            else if (regiType == 2 && public_wifi_codec_setting ) {
            	isG729Added = true;

        		String g729Payload = new Utils(SmvMain.mContext).getCodecPayload("G729");

        		if (bMultiframe) {
	                AudioCodecInfo multiFrameAuInfo = new AudioCodecInfo();
	                multiFrameAuInfo.strCodecName = "G729" + "_M";

	                String multiPayload = utils.getMultiframePayload("G729", g729Payload);
	                if (!TextUtils.isEmpty(multiPayload))
	                	multiFrameAuInfo.nPayloadType = Integer.parseInt(multiPayload);

	                multiFrameAuInfo.strPTime = pTime;
	                res.add(multiFrameAuInfo);
        		}

        		AudioCodecInfo audioInfo = new AudioCodecInfo();
                audioInfo.strCodecName = "G729";
                audioInfo.nPayloadType = Integer.parseInt(g729Payload);

                audioInfo.strPTime = pTime;
                res.add(audioInfo);
            }
            else{
            	Utils.writeLog("[AmcCommonManager] G.729 setting skip(Private wifi state)", 2);
            }

            for (int i=0; i<CodecCounts; i++) {
            	// A slot with an empty name or payload is skipped, not treated as an error.
            	if (!strAudioCodec[i].equals("") && !strAudioCodecPayload[i].equals("")) {

                	// Keeps G729 from appearing twice when it was already put first above.
                	if (isG729Added && utils.isG729(strAudioCodec[i]))
                		continue;

                	String strCodecNameForNetwork = strAudioCodec[i];

                	// Every name utils.isG729 accepts goes out as "G729", so the ptime and payload
                	// lookups below see one spelling.
                	if (utils.isG729(strAudioCodec[i]))
                		strCodecNameForNetwork = "G729";

                	if (bMultiframe) {
		                AudioCodecInfo multiFrameAuInfo = new AudioCodecInfo();
		                multiFrameAuInfo.strCodecName = strCodecNameForNetwork+"_M";

		                String multiPayload = utils.getMultiframePayload(strCodecNameForNetwork,strAudioCodecPayload[i]);
		                if(!TextUtils.isEmpty(multiPayload))
		                	multiFrameAuInfo.nPayloadType = Integer.parseInt(multiPayload);

		                // Only PCMA, PCMU and G729 carry the caller's packet time; other codecs
		                // leave strPTime unset.
		                if (strCodecNameForNetwork.equalsIgnoreCase("pcma") || strCodecNameForNetwork.equalsIgnoreCase("pcmu") || strCodecNameForNetwork.equals("G729"))
		                	multiFrameAuInfo.strPTime = pTime;

		                if (multiFrameAuInfo.strCodecName.compareToIgnoreCase("amr-wb") == 0) {
		                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
		                        Utils.writeLog("[AmcCommonManager] getCodecInfo(): Add Codec-List AMR-WB for bMultiframe skip !", 1);
		                        // Skips to the next configured codec, so the plain entry below is
		                        // not added either.
		                        continue;
		                    } else {
		                        res.add(multiFrameAuInfo);
		                    }
		                } else {
		                        res.add(multiFrameAuInfo);
		                }
                	}

	                AudioCodecInfo audioInfo = new AudioCodecInfo();
	                audioInfo.strCodecName = strCodecNameForNetwork;
	                audioInfo.nPayloadType = Integer.parseInt(strAudioCodecPayload[i]);

	                if (strCodecNameForNetwork.equalsIgnoreCase("pcma") || strCodecNameForNetwork.equalsIgnoreCase("pcmu") || strCodecNameForNetwork.equals("G729"))
	                	audioInfo.strPTime = pTime;

                    if (audioInfo.strCodecName.compareToIgnoreCase("amr-wb") == 0) {
                        // On SDK 27 and above, plain AMR-WB is left out of the offer.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                            Utils.writeLog("[AmcCommonManager] getCodecInfo(): Add Codec-List AMR-WB skip !", 1);
                        } else {
                            res.add(audioInfo);
                        }
                    } else {
                        res.add(audioInfo);
                    }
            	}
            }
        }
        catch (Exception e) {
            Utils.writeLog("[AmcCommonManager] getCodecInfo() error : " + e.toString(), 3);
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Handles a registration timeout on one stack (0 = primary, otherwise secondary). It clears
     * that stack's state, decides whether and when to retry, and tears down a call in progress on
     * that stack.
     */
    static public void onArrangeTimeout(int stack, int currentState, int nErrorCode) {
    	Utils.writeLog("[AmcCommonManager] ---- onArrangeTimeout (stack : "+stack+" state : "+currentState+")----", 0);

        try {
        	SmvMain.m_bRegisteringNow = false;
        	if (stack == 0) {
        	    SmvMain.m_bPrimary_Register = false;
        	    RegisterService.interval_Primary = 0;
        	}
        	else {
        	    SmvMain.m_bSecondary_Register = false;
        	    RegisterService.interval_Secondary = 0;
        	}
        	// The registration alarm for this stack is stopped first, so only the re-register
        	// alarm set below can retry.
        	alarm(0, RegisterAlarmReceiver.class, stack);

            // Error 21 stops retries entirely; every other code may schedule a re-register.
            if (nErrorCode == 21)
            {
            	alarm(0, ReRegisterReceiver.class, stack);

            	Utils.writeLog("[AmcCommonManager] alarm ReRegisterReceiver stop(at onArrangeTimeout)", 1);
            }
            else {
	            // Without push on either stack, retries follow the configured interval. With push,
	            // a retry is scheduled only while unregistered, after 60000 ms (one minute).
	            if (!RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE && !RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE) {
	            	alarm(RegisterService.ReRegisterIntervalTime, ReRegisterReceiver.class, stack);

	            	Utils.writeLog("[AmcCommonManager] alarm ReRegisterReceiver start IntervalTime :"+RegisterService.ReRegisterIntervalTime+" (at onArrangeTimeout)", 1);
	        	}
	            else {
	            	if (!SmvMain.m_bRegister)
	            	{
	            		alarm(60000, ReRegisterReceiver.class, stack);

	            		Utils.writeLog("[AmcCommonManager] ReRegisterReceiver start IntervalTime(Push enabled, but Regi Failed.) :"+60000+" (at onArrangeTimeout)", 1);
	            	}
	        	}
            }

            // The overall flag is cleared only when neither stack is still registered.
            if (SmvMain.m_bPrimary_Register || SmvMain.m_bSecondary_Register) {
            }
            else {
            	SmvMain.m_bRegister = false;
            }
            Utils.writeLog("[AmcCommonManager] onArrangeTimeout (408) m_bRegistering : "+SmvMain.m_bRegister, 0);

        	// Call teardown applies only to the stack carrying the current call. It is skipped for
        	// states 0, 7 and 8 and for register try type 6.
        	if (SmvMain.m_nCurrentCall_Stack == stack) {
        		if (currentState != 0 && (currentState != 8) &&
        				(currentState != 7) && (m_nRegisterTryType[stack] != 6)) {
        			SmvMain.StopPlayFile();
        			onState(0, null);

        			SmvMain.StartPlayFile("errorsignal.ogg");

        			// Audio mode is reset only when the cellular side reports idle.
        			if (SmvMain.sfWrapper.isCDMAIdle()) {
         	        	SmvMain.setNXPMode(0);
         	        	SmvMain.setMode(AudioManager.MODE_NORMAL);
        			}

        			SmvMain.rs.onThreadEndCheck(0, stack);
        			if(!RegisterService.m_isStopSNAE)
        				SmvMain.rs.StopAudioSNAE();
        		}
        	}

        	// The failure notification reuses id 10001, so it replaces the earlier one. Error 21
        	// shows the profile-failure icon.
        	if (!SmvMain.m_bRegister) {
        		int icon = R.drawable.mobile_mobilevoip_landpage_ic_profile_nor;
        		if (nErrorCode == 21) {
        			icon = R.drawable.voip_landpage_ic_profilefail_nor;
        		}

                SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(
                		10001, SmvMain.mContext.getString(R.string.profile_registration_fail)+"!"+SmvMain.mContext.getString(R.string.msgbox_registration_failed), icon, 0L);
        	}
        }
        catch (Exception e) {
            Utils.writeLog(e.toString(), 3);
            e.printStackTrace();
        }
    }

    /**
     * Each call starts a new thread that delivers message num after time.
     */
    static void sendMessage(int num, int time) {
        Utils.writeLog("[AmcCommonManager] sendMessage msg : "+num, 1);

        DelayedMessageThread DMT;
        DMT = new DelayedMessageThread(time, num);
        DMT.start();
    }

    /**
     * Counts as Wi-Fi only when the connection is not carried by LTE or 3G HIPRI. Any exception
     * yields false.
     */
    private static boolean isWifiConnected() {
    	try {
            WifiUtils wu = new WifiUtils(SmvMain.mContext);
            if (wu.isConnected() && !wu.isLTEHIPRIConnected() && !wu.is3GHIPRIConnected()) {
                return true;
            }
    	}
    	catch (Exception e) {
            Utils.writeLog(e.toString(), 3);
            e.printStackTrace();
    	}

        return false;
    }

    public static Intent createIntent(Class<?> cls) {
        Intent intent = new Intent();
    	try {
            intent.setClass(SmvMain.mContext, cls);
            // SINGLE_TOP with CLEAR_TOP reuses an existing instance and drops activities above it.
            // NEW_TASK allows starting from a non-activity context. On failure the intent is still
            // returned, possibly without its class.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch(Exception e) {
        	e.printStackTrace();
        	Utils.writeLog("[AmcCommonManager] createIntent error : " + e.toString(), 3);
        }
        return intent;
    }

    /**
     * Returns false when matching throws, which makes callers add the prefix.
     */
    public static boolean getDigitMap(String acallerForInput, String sDigitmap) {
		boolean isDigitResult = false;

		try {
			DigitMap digitMap = new DigitMap();

			isDigitResult = digitMap.matchForDigitmap(acallerForInput, sDigitmap);
    	} catch(Exception e) {
        	e.printStackTrace();
        	Utils.writeLog("[AmcCommonManager] getDigitMap error : " + e.toString(), 3);
        }
		return isDigitResult;
	}

    /**
     * Reads the prefix settings and rewrites the dialed number. It also overwrites the static
     * caller and caller_with_prefix fields, and returns "" on any exception.
     */
    public static String getRequestCallNumber(Context context, String dialednumber) {
    	Utils.writeLog("[AmcCommonManager] ---- getRequestCallNumber2 ----"+dialednumber, 1);
		String newdialednumber = "";

        CustomSecureSharedPreference preferences;

        try {
        	Utils.writeLog("[AmcCommonManager] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
            preferences = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);
            boolean bPrefix = preferences.getBoolean("auto_prefix_enable1", false);
            Utils.writeLog("[AmcCommonManager] bPrefix : " + bPrefix, 1);
            String strPrefix = preferences.getString("auto_prefix1", "");
            Utils.writeLog("[AmcCommonManager] strPrefix : " + strPrefix, 1);
            String sDigitmap = preferences.getString("auto_prefix_rules1", "");
            Utils.writeLog("[AmcCommonManager] sDigitmap : " + sDigitmap, 1);
            boolean bDigitMap = getDigitMap(dialednumber, sDigitmap);
            Utils.writeLog("[AmcCommonManager] bDigitMap : " + bDigitMap, 1);

            // The number is sent unchanged only when the prefix is enabled and the digit map
            // matches. Every other case prepends the stored prefix, e.g. "9" + "1234" gives
            // "91234".
            if(bPrefix) {
            	if(bDigitMap) {
            		caller_with_prefix = dialednumber;
            		caller = dialednumber;

                	Utils.writeLog("[AmcCommonManager] 1) RequestCall number : "+caller_with_prefix, 1);
            	} else {
            		caller_with_prefix = strPrefix + dialednumber;
            		caller = dialednumber;

                	Utils.writeLog("[AmcCommonManager] 2) RequestCall number : "+caller_with_prefix, 1);
            	}
            } else {
        		caller_with_prefix = strPrefix + dialednumber;
        		caller = dialednumber;

            	Utils.writeLog("[AmcCommonManager] 3) RequestCall number : "+caller_with_prefix, 1);
            }

        	Utils.writeLog("[AmcCommonManager] caller : "+caller, 1);
        	Utils.writeLog("[AmcCommonManager] caller_with_prefix : "+caller_with_prefix, 1);

    		newdialednumber = caller_with_prefix;
        } catch(NumberFormatException e) {
            Utils.writeLog(e.toString(), 3);
            e.printStackTrace();
        } catch(Exception e) {
            Utils.writeLog(e.toString(), 3);
            e.printStackTrace();
        }
		return newdialednumber;
	}

    /**
     * Same prefix rule as the Context overload, but the caller supplies the settings and the
     * digit-map result. It also sets the static caller fields.
     */
    public static String getRequestCallNumber(String phonenum, String prefix, boolean bPrefix, boolean bDigitMap) {
		String sResultNumber = "";

        try {
        	if(bPrefix) {
            	if(bDigitMap) {
            		caller_with_prefix = phonenum;
            		caller = phonenum;

                	Utils.writeLog("[Caller] 1) RequestCall number : "+caller_with_prefix, 1);
            	} else {
            		caller_with_prefix = prefix + phonenum;
            		caller = phonenum;

                	Utils.writeLog("[Caller] 2) RequestCall number : "+caller_with_prefix, 1);
            	}
            } else {
        		caller_with_prefix = prefix + phonenum;
        		caller = phonenum;

            	Utils.writeLog("[Caller] 3) RequestCall number : "+caller_with_prefix, 1);
            }

        	Utils.writeLog("[Caller] caller : "+caller, 1);
        	Utils.writeLog("[Caller] caller_with_prefix : "+caller_with_prefix, 1);

        	sResultNumber = caller_with_prefix;
        } catch (Exception e) {
        	e.printStackTrace();
        	Utils.writeLog("[AmcCommonManager] getRequestCallNumber error : " + e.toString(), 3);
        }
        return sResultNumber;
	}

    /**
     * Only MEDIA_MOUNTED counts, so a read-only mount reports no storage.
     */
    public static boolean hasStorage() {
    	boolean result = false;
    	try {
        	if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
    	    	result = true;
    	    }
    	}
    	catch (Exception e) {
        	e.printStackTrace();
        	Utils.writeLog("[AmcCommonManager] hasStorage error : " + e.toString(), 3);
    	}
        return result;
    }

    /**
     * Schedules the MWI alarm from the stored period, counted in units of ten minutes.
     */
    public static void setMWIPeriod() {
    	Utils.writeLog("[AmcCommonManager] ----------<<<<< setMWIPeriod >>>>>---------- [S]", 0);
    	try {
            String sDefaultTimeSetting = "0";
            SharedPreferences.Editor editor;
            int AlarmPeriod=0;
            boolean bMJMzone = false;

        	Utils.writeLog("[AmcCommonManager] SmvMain.userPrefFileName : "+SmvMain.userPrefFileName, 1);
        	Utils.writeLog("[AmcCommonManager] SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
        	Utils.writeLog("[AmcCommonManager] SmvMain.mvsPrefFileName : "+SmvMain.mvsPrefFileName, 1);

            CustomSecureSharedPreference preferences = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);

            SharedPreferences preferences1 = SmvMain.mContext.getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS);
            SharedPreferences preferences2 = SmvMain.mContext.getSharedPreferences(SmvMain.mvsPrefFileName, Context.MODE_MULTI_PROCESS);

            String extension = preferences.getString("sip_id", "");
            String strMvsIP = preferences.getString("mvs_ip", "");
            String strMvsIPPUB = preferences.getString("mvs_pub_ip", "");
            String mobilenumber = preferences1.getString("my_phonenumber", "");
            boolean mvsenable = preferences.getBoolean("mvs_enable", false);
            String mwinumber = preferences.getString("mwi_number", "");

            String mwiperiod = preferences2.getString("mwi_period", sDefaultTimeSetting);

            // The MVS client is initialised when either the client or the init flag is missing.
            // The result gates scheduling below.
            if (mvsClient == null || !SmvMain.bMvsInit)
            	SmvMain.bMvsInit = SmvMain.rs.InitMVSClient();

            Utils.writeLog("[AmcCommonManager] ---- MWI Get Info(alarm) ----", 1);
            Utils.writeLog("[AmcCommonManager] Mobile Number : "+mobilenumber, 1);
            Utils.writeLog("[AmcCommonManager] Extension Number : "+extension, 1);
            Utils.writeLog("[AmcCommonManager] MVS ENABLE : "+mvsenable, 1);
            Utils.writeLog("[AmcCommonManager] MVS Initialize : "+SmvMain.bMvsInit, 1);
            Utils.writeLog("[AmcCommonManager] MVS IP : "+strMvsIP, 1);
            Utils.writeLog("[AmcCommonManager] MVS PUB IP : "+strMvsIPPUB, 1);
        	Utils.writeLog("[AmcCommonManager] MWI Number : "+mwinumber, 1);
        	// A non-numeric period throws here, and the alarm is neither stored nor scheduled.
        	Utils.writeLog("[AmcCommonManager] MWI Period : " + (Integer.valueOf(mwiperiod)*10)+" min", 1);
            // check MWI settings and schedule the MWI alarm
            if(mvsenable && SmvMain.bMvsInit && (!strMvsIP.equals("") || !strMvsIPPUB.equals("")) && !mobilenumber.equals("") && !mwinumber.equals("")) {
            	// Example: period "3" gives 3 * 10 * 60 * 1000 = 1,800,000 ms, i.e. 30 minutes.
            	AlarmPeriod = Integer.valueOf(mwiperiod) * 10 * 60 * 1000;

            	// a zero period disables the MWI alarm
            	if (AlarmPeriod == 0)
            		bMJMzone = false;
            	else
            		bMJMzone = true;

            	Utils.writeLog("[AmcCommonManager] SmvMain.userPrefFileName : "+SmvMain.userPrefFileName, 1);
            	SharedPreferences pref = SmvMain.mContext.getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS);
            	editor = pref.edit();
            	// mwi_alarm is committed before the alarm is set, so other processes see the flag
            	// even if scheduling fails.
            	editor.putBoolean("mwi_alarm", bMJMzone);
            	editor.commit();

            	Utils.writeLog("[AmcCommonManager] MWI Alarm Setting : " + bMJMzone, 1);
        		Utils.writeLog("[AmcCommonManager] ------ MWI Alarm Setting ------", 1);
                alarm(AlarmPeriod, MWIAlarmReceiver.class, 0);
            } else {
            	Utils.writeLog("[AmcCommonManager] MWI Alarm Setting Skip", 2);
            }
    	} catch (Exception e) {
    		Utils.writeLog("[AmcCommonManager] error : " + e.toString(), 3);
            e.printStackTrace();
    	}
    	Utils.writeLog("[AmcCommonManager] ----------<<<<< setMWIPeriod >>>>>---------- [E]", 0);
    }

    /**
     * Starts a profile request. A true result means the request was issued, not that it succeeded.
     */
    public static boolean profileRequest(boolean isToast, boolean isUpdate) {
    	boolean bReqRet = false;

        try {
        	// Provisioning info is loaded first, because the address check below reads what it
        	// sets.
        	setProvisionInfo();

            String strMobileNumber = AmcCommonManager.getUserSp().getString("my_phonenumber", "");

            // In user-edit mode the password comes from user preferences and is decrypted when
            // flagged as encrypted. Otherwise provisioningPWD must already hold a value; null ends
            // in the catch and returns false.
            if (m_ProvPWUserEditMode) { // user input
	  			provisioningPWD = AmcCommonManager.getUserSp().getString("provision_password", "");
	  			boolean isEncrypted = AmcCommonManager.getUserSp().getBoolean("provision_password_enc", false);
	  			if (isEncrypted)
	  				provisioningPWD = new CryptoUtil(SmvMain.PROV_PW_KEY).decryptAes(provisioningPWD);
  			}

  			// A blank password falls back to the PROV-PW custom preference.
  			if (provisioningPWD.trim().isEmpty()) {
  				Utils utils = new Utils(SmvMain.mContext);
  				provisioningPWD = utils.getCustomPreference("PROV-PW");
  			}

        	Utils.writeLog("[AmcCommonManager] strProvIp : " + SmvMain.m_strProvisionReqIP, 1);
        	Utils.writeLog("[AmcCommonManager] strProvPortHttp : " + SmvMain.m_strProvisionReqPortHttp, 1);
        	Utils.writeLog("[AmcCommonManager] strProvPortHttps : " + SmvMain.m_strProvisionReqPortHttps, 1);
        	Utils.writeLog("[AmcCommonManager] strMobileNumber : " + strMobileNumber, 1);
            if (!SmvMain.m_strProvisionReqIP.equals("")
            		&& !strMobileNumber.equals("")) {

            	// Update Check
            	Utils utils = new Utils(SmvMain.mContext);
        	    utils.checkPackageUpdateVersion(false);

            	// hide the toast
                if (isToast) {
                	SmvMain.m_bToastInvisible = true;
                	Utils.writeLog("[AmcCommonManager] Toast Invisible : "+SmvMain.m_bToastInvisible, 1);
                }

            	// The running flag is raised before the request goes out, so it is already set
            	// while the request is in flight.
            	SmvMain.IS_PROFILE_RUNNING = true;

            	Utils.writeLog("[AmcCommonManager] Profile Request with HTTPS", 1);
            	mvsProvClient.connectProfile(1, strMobileNumber, provisioningPWD, "inner_build", Build.MODEL, isUpdate, false);

            	bReqRet = true;
            }
            else {
            	Utils.writeLog("[AmcCommonManager] strProvIP or strMobileNumber is null", 3);

            	bReqRet = false;
            }
        }
        catch (Exception e) {
        	Utils.writeLog("[AmcCommonManager] profileRequest error : " + e.toString(), 3);
            e.printStackTrace();
            bReqRet = false;
        }

    	return bReqRet;
    }
	
	/**
	 * Returns true only when connectProfile was called without throwing. It returns false when no
	 * profile exists, when the provisioning IP or phone number is empty, or when any exception
	 * occurs, because every exception is caught and only logged.
	 */
	public static boolean scheduledProfileRequest() {
		boolean isRequestSuccess = false;
		try {		
			if(AmcUserPreference.isProfileExists()){
				// registerAfterProvision is cleared only while not registered. When already
				// registered it keeps its current value.
				if(!SmvMain.m_bRegister)
					registerAfterProvision = false;
				setProvisionInfo();
				String phoneNumber = getUserSp().getString("my_phonenumber","");
				
				if(m_ProvPWUserEditMode){
					provisioningPWD = getUserSp().getString("provision_password", "");
					// The stored password is decrypted only when the "provision_password_enc" flag
					// is set. Otherwise it is used exactly as stored.
					if(getUserSp().getBoolean("provision_password_enc", false)){
						provisioningPWD = new CryptoUtil(SmvMain.PROV_PW_KEY).decryptAes(provisioningPWD);
					}
				}
				// When the edit mode is off, the previous static value is kept. A blank password
				// is replaced by the "PROV-PW" custom preference.
				if(provisioningPWD.trim().isEmpty())
					provisioningPWD = new Utils(SmvMain.mContext).getCustomPreference("PROV-PW");
				
				Utils.writeLog("[AmcCommonManager] scheduledProfileRequest strProvIp : " + SmvMain.m_strProvisionReqIP ,1);
				Utils.writeLog("[AmcCommonManager] scheduledProfileRequest strProvPortHttp : " + SmvMain.m_strProvisionReqPortHttp ,1);
				Utils.writeLog("[AmcCommonManager] scheduledProfileRequest strProvPortHttps : " + SmvMain.m_strProvisionReqPortHttps ,1);
				Utils.writeLog("[AmcCommonManager] scheduledProfileRequest strMobileNumber : " + phoneNumber ,1);
				
				if(SmvMain.m_strProvisionReqIP.equals("") || phoneNumber.equals("")){
					Utils.writeLog("[AmcCommonManager] scheduledProfileRequest strProvIP or strMobileNumber is null", 3);
				}
				else {
					new Utils(SmvMain.mContext).checkPackageUpdateVersion(false);
					// The running flag is set before connectProfile is called, so it is already
					// true while the request is issued.
					SmvMain.IS_PROFILE_RUNNING = true;
					Utils.writeLog("[AmcCommonManager] scheduledProfileRequest with HTTPS", 1);
					mvsProvClient.connectProfile(1, phoneNumber, provisioningPWD, "inner_build", Build.MODEL, true, false);
					isRequestSuccess = true;
				}	
			}
			else{
				Utils.writeLog("[AmcCommonManager] scheduledProfileRequest skipped. profile does not exist!",1);
			}
		} catch (Exception e) {
			Utils.writeLog("[AmcCommonManager] scheduledProfileRequest profileRequest error : "+ e.toString(),3);
			e.printStackTrace();
		}
		return isRequestSuccess;
	}
	
	
	
	/**
	 * Runs the blacklist check, then reloads every parameter unless a registration is already in
	 * progress, then validates them. On success it starts SipInitTask on a new thread. On failure
	 * it clears the registration state and shows a failure notification.
	 */
	public static void onRegisterInit(Context context, int nRegisterType, int prev_reg){
		
		try{
			Utils.writeLog("[AmcCommonManager][JH_26] onRegisterInit()-S ", 1);
			
			new Utils(SmvMain.mContext).StartAliveService();
			
			// the device blacklist is only checked for Wi-Fi registration
			if(nRegisterType == 1){
				String deviceBlackListType = getGlobalSp().getString("device_wifi_blacklist","0");
				Utils.writeLog("[AmcCommonManager] deviceBlackListType : " + deviceBlackListType + " (0:none, 1:warning+regi, 2:warning+nonRegi)" ,1);
				if(deviceBlackListType.equals("0")){
					updateBlackListNotification(false);
				}
				else {
					updateBlackListNotification(true);
					if(deviceBlackListType.equals("2")){
						Utils.writeLog("[AmcCommonManager] The device black list type is 2. cannot register.", 2);
						unRegister(SmvMain.mContext);
						// Returning here skips parameter loading entirely. An exception in this
						// block is only logged, and registration then continues.
						return;
					}
				}
			}
			else{
				Utils.writeLog("[AmcCommonManager] onRegisterInit() blackListType check skip, cause register type is not private wifi", 1);
				updateBlackListNotification(false);
			}
		}
		catch(Exception e){
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] onRegisterInit() error : " + e.toString(),3);
		}
		
		
		// While a registration is in progress, nothing below runs. The fields keep the values a
		// running SipInitTask may still be using.
		if(SmvMain.m_bRegisteringNow==false) {	
			id = "";
			authId = "";
			pwd = "";
			nMyPort = "";
			ip = "";
			nPort = "";
			domain = "";
			nTransPortType = 0;
			nTLSMode = 1;
			nFMCExpireTime = "3600";

			ip2 = "";
			nPort2 = "";
			domain2 = "";
			nTransPortType2 = 0;
			nMyPort2 = "";
			media_port = "";
			arrPort = null;
			nTLSMode2 = 1;
			nFMCExpireTime2 = "3600";

			Utils.writeLog("[AmcCommonManager] remove message MSG_CHECK_AGAIN_WIFI_CONNECTED : register trying : " + nRegisterType,3);

			// Pending messages 77 and 101 are removed so that messages queued for an earlier
			// attempt do not act on this one.
			SmvMain.mMainHandler.removeMessages(MSG_CLEAR_ALLPROCESS);

			SmvMain.mMainHandler.removeMessages(MSG_CHECK_AGAIN_WIFI_CONNECTED);
			try {
				Utils utils = new Utils(SmvMain.mContext);
				boolean bSettingsRegisterType = false; // registration started from settings: no secondary server
				boolean bRetRegisterPublicServerType=false;
				switch(nRegisterType)
				{
					// Types 2 and 3 always use the public server and skip the secondary server
					// block.
					case 2:
					case 3:
						bSettingsRegisterType = true;
						bRetRegisterPublicServerType = true; 
						break;
					default:
						// public server only when it is configured and the normal server is not
						if(utils.checkIPAdressType(getGlobalSp().getString("registar_pub_server_1_addr", ""))
						 && !getGlobalSp().getString("registar_pub_server_1_port", "5060").equals(""))
						{
							// With the defaults shown, a port fails this check only when it is
							// stored explicitly as an empty string.
							if(utils.checkIPAdressType(getGlobalSp().getString("registar_server_1_addr", ""))
							 && !getGlobalSp().getString("registar_server_1_port", "5060").equals(""))
							{
								bRetRegisterPublicServerType = false;
							}
							else
							{
								bRetRegisterPublicServerType = true;
							}
						}
						else
						{
							bRetRegisterPublicServerType = false;
						}
						break;
				}

				Utils.writeLog("[AmcCommonManager] Register Type (true : Public Server, false : Normal Server) : " + bRetRegisterPublicServerType, 1);

				id = getGlobalSp().getString("sip_id","");
				authId = getGlobalSp().getString("sip_authid","");
				pwd = getGlobalSp().getString("sip_authpwd","");
				ip = (bRetRegisterPublicServerType==false)  ? getGlobalSp().getString("registar_server_1_addr","") : getGlobalSp().getString("registar_pub_server_1_addr", "");
				nPort = (bRetRegisterPublicServerType==false)  ? getGlobalSp().getString("registar_server_1_port", "5060") : getGlobalSp().getString("registar_pub_server_1_port", "5060");
				domain = (bRetRegisterPublicServerType==false)  ? getGlobalSp().getString("registar_server_1_domain", "") : getGlobalSp().getString("registar_pub_server_1_domain", "");

				try{
					// An unparsable protocol falls back to 0. An unparsable TLS mode falls back to
					// 1 in the same way below.
					nTransPortType = (bRetRegisterPublicServerType==false)  ? Integer.valueOf(getGlobalSp().getString("registar_server_1_protocol", "0")) : Integer.valueOf(getGlobalSp().getString("registar_pub_server_1_protocol", "0"));
				}
				catch(Exception e){
					nTransPortType = (bRetRegisterPublicServerType==false)  ? Integer.valueOf("0") : Integer.valueOf("0");
				}

				// The receive port defaults differ by server: 5080 for the normal server and 0 for
				// the public server.
				nMyPort = (bRetRegisterPublicServerType==false)  ? getGlobalSp().getString("sip_rcvport", "5080") : getGlobalSp().getString("registar_pub_server_1_recvport", "0");
				nFMCExpireTime = (bRetRegisterPublicServerType==false)  ? getGlobalSp().getString("registar_server_1_fmc_expire_time", "3600") : getGlobalSp().getString("registar_pub_server_1_fmc_expire_time", "3600");

				try{
					nTLSMode = (bRetRegisterPublicServerType==false)  ? Integer.valueOf(getGlobalSp().getString("registar_server_1_tls_mode", "1")) : Integer.valueOf(getGlobalSp().getString("registar_pub_server_1_tls_mode", "1"));
				}
				catch(Exception e){
					nTLSMode = (bRetRegisterPublicServerType==false)  ? Integer.valueOf("1") : Integer.valueOf("1");

				}

				// For settings registrations, ip2 stays "" from the reset above, so the secondary
				// stack has no server address.
				if(bSettingsRegisterType==false)
				{
					ip2 = getGlobalSp().getString("registar_node1_server_1_addr","");
					nPort2 = getGlobalSp().getString("registar_node1_server_1_port", "5060");
					domain2 = getGlobalSp().getString("registar_node1_server_1_domain", "");

					try{
						nTransPortType2 = Integer.valueOf(getGlobalSp().getString("registar_node1_server_1_protocol", "0"));
					}
					catch(Exception e){
						nTransPortType2 = Integer.valueOf("0");
					}

					nMyPort2 = getGlobalSp().getString("registar_node1_server_1_recvport","5090");
					nFMCExpireTime2 = getGlobalSp().getString("registar_node1_server_1_fmc_expire_time", "3600");
					nTLSMode2 = Integer.valueOf(getGlobalSp().getString("registar_node1_server_1_tls_mode", "1"));
				}

				// The format is "min-max". For example, "10000-30000" splits to ["10000","30000"].
				// A single value such as "16000" becomes ["16000","16000"] below, so arrPort[1]
				// always exists.
				media_port = getGlobalSp().getString("media_port","10000-30000");

				if(media_port.trim().equals("")){
					media_port="10000-30000";
				}

				arrPort = media_port.split("-");

				if(arrPort.length==1){
					String temp = arrPort[0];
					arrPort=null;
					arrPort = new String[2];
					arrPort[0]=temp;
					arrPort[1]=temp;
				}

				Utils.writeLog("[AmcCommonManager] id : " + id, 1);
				Utils.writeLog("[AmcCommonManager] ip : " + ip, 1);
				Utils.writeLog("[AmcCommonManager] nPort : " + nPort, 1);
				Utils.writeLog("[AmcCommonManager] nMyPort : " + nMyPort, 1);
				Utils.writeLog("[AmcCommonManager] nTransPortType(0:UDP, 1:TCP, 2:TLS) : " + nTransPortType, 1);
				Utils.writeLog("[AmcCommonManager] nTLSMode(0:Normal, 1:Reuse) : " + nTLSMode, 1);
				Utils.writeLog("[AmcCommonManager] nFMCExpireTime (at onRegister) : " + nFMCExpireTime, 1);


				Utils.writeLog("[AmcCommonManager] ip_secondary : " + ip2, 1);
				Utils.writeLog("[AmcCommonManager] nPort_secondary : " + nPort2, 1);
				Utils.writeLog("[AmcCommonManager] nMyPort_secondary : " + nMyPort2, 1);
				Utils.writeLog("[AmcCommonManager] nTransPortType_secondary (0:UDP, 1:TCP, 2:TLS) : " + nTransPortType2, 1);
				Utils.writeLog("[AmcCommonManager] nTLSMode2(0:Normal, 1:Reuse) : " + nTLSMode2, 1);
				Utils.writeLog("[AmcCommonManager] nFMCExpireTime2 (at onRegister) : " + nFMCExpireTime2, 1);

				Utils.writeLog("[AmcCommonManager] RTP Media Port Minimum : " + arrPort[0], 1);
				Utils.writeLog("[AmcCommonManager] RTP Media Port Maximum : " + arrPort[1], 1);

				// An empty auth id falls back to the SIP id. An empty domain falls back to the
				// server address.
				if(authId == null || (authId!=null && authId.length()<=0)) {
					authId = id;
				}

				if(domain == null || (domain!=null && domain.length()<=0)){
					domain = ip;
				}

				if(domain2 == null || (domain2!=null && domain2.length()<=0)){
					domain2 = ip2;
				}

				boolean bCallDupOption = getUserSp().getBoolean("duplicate_call", DEFAULT_DUPLICATE);

				// Empty ports become "0" so the Integer.parseInt calls below do not fail on "". A
				// non-numeric port still throws and is handled by the NumberFormatException
				// handler.
				if(nMyPort==null || (nMyPort!=null && nMyPort.length()==0)){
					nMyPort = "0";
				}

				if(nPort==null || (nPort!=null && nPort.length()==0)){
					nPort = "0";
				}

				if(nPort2==null || (nPort2!=null && nPort2.length()==0)){
					nPort2 = "0";
				}

				if(nMyPort2==null || (nMyPort2!=null && nMyPort2.length()==0)){
					nMyPort2 = "0";
				}

				if(SmvMain.rs == null) {
					Utils.writeLog("[AmcCommonManager] amct is null in onRegister", 2);
					setContext(context);
				}

				SmvMain.m_nRegisterType = nRegisterType;


				// Registration needs all of the following: a non-empty id and password, at least
				// one local port >= 0, at least one valid server address, and at least one server
				// port > 0. For example, nPort "0" with nPort2 "5060" still passes.
				if(id.length()>0 && pwd.length()>0 && (Integer.parseInt(nMyPort)>=0 || Integer.parseInt(nMyPort2)>=0) && (utils.checkIPAdressType(ip) || utils.checkIPAdressType(ip2)) && (Integer.parseInt(nPort)>0 || Integer.parseInt(nPort2)>0)) {
					// The flag is set before any further work. Both catch handlers reset it to
					// false. The invalid-information branch never sets it.
					SmvMain.m_bRegisteringNow = true;

					// setContext above may still leave rs null. Throwing here sends control to the
					// generic handler, which clears the registering flag.
					if(SmvMain.rs == null) {
						throw new Exception("[AmcCommonManager] Error on onRegister");
					}

					Utils.writeLog("[AmcCommonManager] bCallDupOption : " + bCallDupOption, 1);
					Utils.writeLog("[AmcCommonManager] bSRTPEnable : " + getGlobalSp().getBoolean("srtp_enable",false), 1);

					strDeviceLocalIP = "";
					strDeviceLocalIP = getLocalIPAddress();

					getDeviceInfo();

					strMacAddress = "";
					strMacAddress = WifiUtils.getMacAddress(SmvMain.mContext);

					Utils.writeLog("[AmcCommonManager] macAddress : " + strMacAddress,1);

					callId ="";

					// If getMacAddressID returns null, callId stays null and the SIP id is not
					// appended.
					if(strMacAddress!=null) {
						callId = WifiUtils.getMacAddressID(context);
					}

					else {
						Utils.writeLog("[AmcCommonManager] macAddress NULL",3);
						strMacAddress = ""; callId = strMacAddress;
					}

					// call id is the MAC address id followed by the SIP id
					 if(callId!=null){
						 callId = callId + id;
					 }

					// Both init states are reset before SipInitTask starts, so only results from
					// this attempt are seen.
					SmvMain.m_nPrimary_Init = SIP_INIT_RET_STATE.SIP_INIT_RET_UNFINISHED;
					SmvMain.m_nSecondary_Init = SIP_INIT_RET_STATE.SIP_INIT_RET_UNFINISHED;

					Utils.writeLog("[AmcCommonManager] SmvMain.m_nPrimary&secondary_Init made UNFINISHED",0);


					// TLS needs the asset files moved to the data path
					if(nTransPortType==2 || nTransPortType2==2){
						Utils.writeLog("[AmcCommonManager] moveAssetFile in SIP Initialize()",0);
						new Utils(SmvMain.mContext).moveAssetFile(SmvMain.mContext, SmvMain.PACKAGE_DATA_PATH);
					}

					// SIP log
					boolean bWriteLog = false;

					// Beta builds read "write_log_test", which defaults to true. Other builds read
					// "write_log", which defaults to false. A null logPath means no SIP log path
					// is set.
					if(m_bBetaVersion)
						bWriteLog = getUserSp().getBoolean("write_log_test", true);
					else
						bWriteLog = getUserSp().getBoolean("write_log", false);

					logPath = null;
					if(bWriteLog) logPath = "/sdcard/smv/";

					strCharset = "";
					strCharset = utils.getCharacterSet();

					String strApperance = getGlobalSp().getString("appearance_index","");
					nMultiDeviceIndex = 0;
					// An empty or unparsable "appearance_index" leaves the index at 0.
					if(strApperance!=null){
						try{
							if(!strApperance.equals("")){
								nMultiDeviceIndex=Integer.parseInt(strApperance);
							}
						}
						catch(Exception e){
							e.printStackTrace();
							Utils.writeLog("[AmcCommonManager] interger parsing error : " + e.toString(),3);
						}
					}

					Utils.writeLog("[AmcCommonManager] Preference Multi Device index : " + strApperance,1);
					Utils.writeLog("[AmcCommonManager] Init Multi Device index : " + nMultiDeviceIndex,1);

					// Slot 0 (primary stack) uses the public-server flag and slot 1 (secondary
					// stack) uses the settings flag. Each slot is applied only when its server
					// address is non-empty and its port is > 0. An empty info string skips the
					// slot.
					String[] arrAccessInfo = new String[] {new WifiUtils(SmvMain.mContext).getPAccessNetworkInfo(bRetRegisterPublicServerType), new WifiUtils(SmvMain.mContext).getPAccessNetworkInfo(bSettingsRegisterType)} ;

					for(int i=0; i<arrAccessInfo.length; i++) {
						if(!arrAccessInfo[i].equals("")) {
							if((i==0) && (ip.length()>0) && (Integer.parseInt(nPort) > 0)) {
								Utils.writeLog("[AmcCommonManager] primary stack P-AccessNetworkInfo : " + arrAccessInfo[i], 1);
								RegisterService.sipManager.SetPAccessNetworkInfo(i, arrAccessInfo[i]);
							}
							if((i==1) && (ip2.length()>0) && (Integer.parseInt(nPort2) > 0)) {
								Utils.writeLog("[AmcCommonManager] secondary stack P-AccessNetworkInfo : " + arrAccessInfo[i], 1);
								RegisterService.sipManager.SetPAccessNetworkInfo(i, arrAccessInfo[i]);
							}
						}
					}
					// signal TOS for the SIP stack
					try{
						// The default is 192. A blank or unparsable value keeps 192. A failure
						// inside setTOS is only logged, and registration continues.
						String nTOS = getGlobalSp().getString("signal_tos_value", "192");
						int SignalTOS = Integer.valueOf("192");
						
						if(!nTOS.trim().equals("")){
							try{
								SignalTOS = Integer.valueOf(nTOS);
							}
							catch(Exception e){
								e.printStackTrace();
								Utils.writeLog("[AmcCommonManager] Signal TOS type casting error : " + e.toString(),3);
							}
						}
						
						RegisterService.sipManager.setTOS(SignalTOS);
						Utils.writeLog("[AmcCommonManager] set Signal TOS : " + SignalTOS, 1);
					}
					catch(Exception e){
						Utils.writeLog("[AmcCommonManager] setTOS Error : " + e.toString(), 3);
						e.printStackTrace();
					}

					//mobile number
					strMobileNumber = "";

					String strPbxType = getGlobalSp().getString("pbx_type_setting","scmexpress");
					// The line-1 number is read only for the "scmexpress" PBX type. For any other
					// type strMobileNumber stays "".
					if(strPbxType.equals("scmexpress")) {
						strMobileNumber = getPhoneNumber(getTm().getLine1Number(), SmvMain.nGalaxyType);
						if(strMobileNumber == null)
							strMobileNumber = "";
						if( strMobileNumber.trim().length() > 0 ){
							strMobileNumber = new Utils(SmvMain.mContext).filterNumberOrMacAddress(strMobileNumber);
						}
					}
					//TLS cert Format
					nTlsFormat = 0;
					String cert_format = getGlobalSp().getString("tls_cert_format","");
					nTlsFormat = utils.getTLSCertFotmat(cert_format);

					// fall back to PEM when the DER files are missing
					if(nTlsFormat == 2){
						if( (new File("/data/data/com.bellevik.ui/cert.der").exists() == false) ||  (new File("/data/data/com.bellevik.ui/key.der").exists()== false) ||  (new File("/data/data/com.bellevik.ui/caCert.der").exists()== false) ){
							Utils.writeLog("[AmcCommonManager] nTlsFormat Changed to PEM. DER files are does not exists!!",2);
							nTlsFormat = 1;
						}
					}

					Utils.writeLog("[AmcCommonManager] nTlsFormat(1 : PEM, 2 : DER) : " + nTlsFormat, 1);

					//Tls Version
					nTlsVersion = 0;
					nTlsVersion = new Utils(SmvMain.mContext).getTlsVersion();

					Utils.writeLog("[AmcCommonManager] TLS Version : " + nTlsVersion, 1);

					Utils.writeLog("[RegisterService] onMainNotification SmvMain.m_nNotificationViewType : " + SmvMain.m_nNotificationViewType,0);
					Utils.writeLog("[RegisterService] onMainNotification SmvMain.m_nRegisterType : " + SmvMain.m_nRegisterType,0);

					// The notification is posted only on an initial attempt (prev_reg 0), and only
					// when not registered or when the shown view type differs from the new
					// register type.
					if(prev_reg==0){
						if(!SmvMain.m_bRegister || SmvMain.m_nRegisterType!=SmvMain.m_nNotificationViewType){
							SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001,SmvMain.mContext.getString(R.string.IDS_TAP_TO_DISMISS_NOTI), R.drawable.icon_noti_service, 0L);
						}
					}
					// SIP initialization runs on its own thread. This method returns without
					// waiting for it.
					Thread thSipInit = new Thread(new SipInitTask(nRegisterType,prev_reg));
					thSipInit.start();
				}
				else { // invalid register information
					Utils.writeLog("[AmcCommonManager]Check your profile. Preference value is empty !!!",3);
					// This branch clears all registration flags and cancels the ReRegisterReceiver
					// alarm and both RegisterAlarmReceiver alarms (index 0 and 1). It then shows
					// the enrollment-failure notification and stops provisioning.
					SmvMain.m_bRegister = false;
					Utils.writeLog("[AmcCommonManager] 4) m_bRegister(onRegister - regnoref) : " + SmvMain.m_bRegister, 1);
					SmvMain.m_bPrimary_Register = false ;
					SmvMain.m_bSecondary_Register = false ;
					
					alarm(0, ReRegisterReceiver.class, 0);
					Utils.writeLog("[AmcCommonManager] alarm ReRegisterReceiver stop(at onRegisterInit 프로파일 미등록)",1);
					
					alarm(0, RegisterAlarmReceiver.class, 0);
					alarm(0, RegisterAlarmReceiver.class, 1);
					
									
					if(SmvMain.rs != null)
					SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001,context.getString(R.string.IDS_REGISTRATION_FAIL)+"!"+context.getString(R.string.IDS_ENROLL_PROFILE_TO_PROVISIONING_SERVER), R.drawable.icon_noti_warning, 0L);
					
					if(	new Utils(SmvMain.mContext).isPublicWifiEndcallUnregisterCheck() ||
							new Utils(SmvMain.mContext).isMVoipEndcallUnregisterCheck()){
						new Utils(SmvMain.mContext).sendOrderedBroadcasting("mvoip_register_fail");					
					}
					
					setSleepWakeLock(SmvMain.mContext, 1);
					
					onStopProvisioningService();
				}
			}
			catch(NumberFormatException e) {	
				SmvMain.m_bRegisteringNow = false;
				
				if(nMyPort.length() == 0 || nPort.length() == 0){
					new Utils(SmvMain.mContext).showToastById(R.string.IDS_SETTING_MSG_57, Toast.LENGTH_LONG);					
				}

				e.printStackTrace();
				Utils.writeLog(e.toString(), 3);
				
				if(	new Utils(SmvMain.mContext).isPublicWifiEndcallUnregisterCheck() ||
						new Utils(SmvMain.mContext).isMVoipEndcallUnregisterCheck()){
					new Utils(SmvMain.mContext).sendOrderedBroadcasting("mvoip_register_fail");					
				}
				
			} catch (Exception e) {
				SmvMain.m_bRegisteringNow = false;
				Utils.writeLog(e.toString(), 3);
				e.printStackTrace();
				
				if(	new Utils(SmvMain.mContext).isPublicWifiEndcallUnregisterCheck() ||
						new Utils(SmvMain.mContext).isMVoipEndcallUnregisterCheck()){
					new Utils(SmvMain.mContext).sendOrderedBroadcasting("mvoip_register_fail");					
				}
			}
		}	
	}
	
	/********************************************************
	 * call connection info update
	 */
	public static void setCallConnection( CallSession call, Connection2 conn, CallState state, String callerID, String displayName )
	{
		try
		{
			call.setState(state);
			
			conn.setUserData(null);
					
			// 2.4. Set Address Information 
			Utils utils = new Utils(SmvMain.mContext);
			// The converted number is used for both address fields and as the pcid key, so all
			// three share one format.
			String strNumber = utils.getIDToPhonenumber(callerID);
					
			conn.setAddress(strNumber, strNumber);
			conn.setDisplayName(displayName);
			
			// 2.4.1. Call direction set
			if(CallState.INCOMING == state)
			{
				conn.setIncoming(true);
			}
			else
			{
				conn.setIncoming(false);
			}
					
			// 2.4.2. Call Time set
			conn.callTime = System.currentTimeMillis();

			//2.5. For call timer
			call.timestamp = 0;
			
			// 2.7. add CallID
			call.callId = activeCallID;
			
			// 2.8. add pcid time info
			if(m_bUltari == true)
			{
				Utils.writeLog("[AmcCommonManager] addPcidTimeInfo in setCallConnection ", 1);
				// Stores the same timestamp that was just written to conn.callTime, so both
				// records agree.
				Utils.addPcidTimeInfo(strNumber, conn.callTime);
			}

			Utils.writeLog("[AmcCommonManager] setCallConnection - strNumber : " + strNumber + ", Name : " + displayName + " incomming : " + (CallState.INCOMING == state ? true : false), 0);
		}
		catch (Exception e)
		{
			Utils.writeLog(e.toString(), 3);
			e.printStackTrace();
		}
		return;
	}
	
	/**********************************************************************
	 * call connection info update이랑 동일하나 인자로 받은 callID이용
	 */
	public static void setCallConnectionAddCallId( String callID, CallSession call, Connection2 conn, CallState state, String callerID, String displayName )
	{
		try
		{
			call.setState(state);
			
			conn.setUserData(null);
					
			// 2.4. Set Address Information 
			Utils utils = new Utils(SmvMain.mContext);
			String strNumber = utils.getIDToPhonenumber(callerID);
					
			conn.setAddress(strNumber, strNumber);
			conn.setDisplayName(displayName);
			
			// 2.4.1. Call direction set
			if(CallState.INCOMING == state)
			{
				conn.setIncoming(true);
			}
			else
			{
				conn.setIncoming(false);
			}
					
			// 2.4.2. Call Time set
			conn.callTime = System.currentTimeMillis();

			//2.5. For call timer
			call.timestamp = 0;
			
			// 2.7. add CallID
			call.callId = callID;

			// 2.8. add pcid time info
			if(m_bUltari == true)
			{
				Utils.writeLog("[AmcCommonManager] addPcidTimeInfo in setCallConnectionAddCallId ", 1);
				Utils.addPcidTimeInfo(strNumber, conn.callTime);
			}

			Utils.writeLog("[AmcCommonManager] setCallConnectionAddCallId - strNumber : " + strNumber + ", Name : " + displayName + " incomming : " + (CallState.INCOMING == state ? true : false), 0);
		}
		catch (Exception e)
		{
			Utils.writeLog(e.toString(), 3);
			e.printStackTrace();
		}
		return;
	}
	
	/****************************************
	 * MWI Alarm Initialize
	 */
	public static void initMWIAlarm()
	{
		try
		{
			boolean bMVSEnable = getGlobalSp().getBoolean("mvs_enable", false);
			boolean bMWIEnable = getGlobalSp().getBoolean("mwi_enable", false);
			String strSipID = getGlobalSp().getString("sip_id", "");
			String strSipPassword = getGlobalSp().getString("sip_authpwd", "");
			String strMobile = getUserSp().getString("my_phonenumber", "");
			String strMWINumber = getGlobalSp().getString("mwi_number", "");
			boolean bMWIAlarm =  getUserSp().getBoolean("mwi_alarm", false);
			
			// writeLog
			Utils.writeLog("[AmcCommonManager] MVS Initialize :  " + SmvMain.bMvsInit, 1);
			Utils.writeLog("[AmcCommonManager] MWI Request Notify Flag :  " + SmvMain.bMWIStackNotifySetting, 1);
			Utils.writeLog("[AmcCommonManager] MVS Enable :  " + bMVSEnable, 1);
			Utils.writeLog("[AmcCommonManager] MWI Enable :  " + bMWIEnable, 1);
			Utils.writeLog("[AmcCommonManager] Extension Number : " + strSipID, 1);
			Utils.writeLog("[AmcCommonManager] Mobile Number : " + strMobile, 1);
			Utils.writeLog("[AmcCommonManager] MWI Number : " + strMWINumber, 1);
			Utils.writeLog("[AmcCommonManager] MWI Alarm Setting : " + bMWIAlarm, 1);
			
			// Any missing flag or empty setting resets MWI: the text is cleared, the alarm is
			// stopped and mwi_alarm is stored as false.
			if( (SmvMain.bMvsInit == false) || (bMVSEnable == false) || (bMWIEnable == false) 
					|| strSipID.equals("") || strSipPassword.equals("") || strMobile.equals("") || strMWINumber.equals("") )
			{
				Utils.writeLog("[AmcCommonManager] ---- MWI_NOTIFICATION && Alarm Intialize ---- ", 0);
				
				// MWI TEXT DELETE
				onCallText( 10005, null, 0, 0);
				
				// MWI ALARM STOP
				alarm( 0, MWIAlarmReceiver.class, 0 );
				

				// Setting MWI ALARM OFF
				Utils.writeLog("[AmcCommonManager] SmvMain.userPrefFileName : " + SmvMain.userPrefFileName, 1);
				// commit() writes synchronously, so later reads of mwi_alarm already see false.
				SharedPreferences.Editor edit = SmvMain.mContext.getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS).edit();
				edit.putBoolean("mwi_alarm", false);
				edit.commit();
			}
		} 
		catch (Exception e) 
		{		
			Utils.writeLog(e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	/************************************
	 * compare profile version
	 */
	static void profileCompare(String provisionReponse)
	{
		try
		{
			Utils.writeLog("[AmcCommonManager] ############ profileCompare ############", 0);
			// A missing stored version reads as "0".
			profile_version = getGlobalSp().getString("profile_version", "0");
			m_strProfileVer = mMobileProfileValue.profileVersion;
			
			String strSSID = getGlobalSp().getString("wifi_ssid", "");
			String strProfileName = getGlobalSp().getString("profilename", "");
			String strProtocol = "http://";
			
			if(provisionReponse != null && !provisionReponse.trim().equals(""))
			{
				strProtocol = new String(provisionReponse+"://" );
			}
			
			Utils.writeLog("[AmcCommonManager] Current Profile Version : " + profile_version, 1);
			Utils.writeLog("[AmcCommonManager] Profile Version : " + m_strProfileVer, 1);
			Utils.writeLog("[AmcCommonManager] CurrentProfile SSID : " + strSSID, 1);
			// This is logged before m_strSSID is reassigned below, so it shows the previously held
			// value.
			Utils.writeLog("[AmcCommonManager] ProvisionProfile SSID : " + m_strSSID, 1);
			
			m_strSSID = mMobileProfileValue.ssid;
			mPrivateSSIDList = mMobileProfileValue.privateSsidList;
			mPublicSSIDList = mMobileProfileValue.publicSsidList;
			
			m_strLoginPathIp = mMobileProfileValue.loginPathIp;
			m_strLoginPathUrl = mMobileProfileValue.loginPathUrl;	        
			m_strLoginPathPubIp = mMobileProfileValue.loginPathPubIp;
			m_strLoginPathPubUrl= mMobileProfileValue.loginPathPubUrl;       
			
			Utils.writeLog("[AmcCommonManager] m_strProvLoginXmlPathIp : " + m_strLoginPathIp, 1);
			Utils.writeLog("[AmcCommonManager] m_strProvLoginXmlPathUrl : " + m_strLoginPathUrl, 1);
			Utils.writeLog("[AmcCommonManager] m_strProvLoginXmlPathPubIp : " + m_strLoginPathPubIp, 1);
			Utils.writeLog("[AmcCommonManager] m_strProvLoginXmlPathPubUrl : " + m_strLoginPathPubUrl, 1);
			
			SSIDList mPrivateList = new SSIDList();
			
			// Lists are split on bare commas with no trimming: "a,b" gives [a, b], but "a, b"
			// gives [a, " b"]. An empty or null list string leaves the SSIDList default in place.
			if (!TextUtils.isEmpty(mPrivateSSIDList))
			{
				mPrivateList.privateList = Arrays.asList(mPrivateSSIDList.split(","));
			}
			if (!TextUtils.isEmpty(mPublicSSIDList))
			{
				mPrivateList.publicList = Arrays.asList(mPublicSSIDList.split(","));
			}
			
			/************************************************
			 * profile reset
			 */
			if(isDifferentVersion("Profile", profile_version, m_strProfileVer) || SmvMain.m_bForceProfileDownMode)
			{
				Utils.writeLog("[AmcCommonManager] SmvMain.m_bForceProfileDownMode : " + SmvMain.m_bForceProfileDownMode, 1);
				Utils.writeLog("[AmcCommonManager] SmvMain.userPrefFileName : " + SmvMain.userPrefFileName, 1);
				// Read from my_phonenumber in the user preferences and passed as the first
				// credential to connectProfile.
				String strMacAddress = SmvMain.mContext.getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS).getString("my_phonenumber", "");
				String strProvIp = SmvMain.m_strProvisionReqIP;
				Utils.writeLog("[AmcCommonManager] strProvIp : " + strProvIp, 1);
				Utils.writeLog("[AmcCommonManager] strProvPortHttp : " + SmvMain.m_strProvisionReqPortHttp, 1);
				Utils.writeLog("[AmcCommonManager] strProvPortHttps : " + SmvMain.m_strProvisionReqPortHttps, 1);
				
				String strPath = "";
				WifiUtils wifiutils = new WifiUtils(SmvMain.mContext);
				
				String strSSID2 = wifiutils.getWifiSSID();
					
				// The current Wi-Fi SSID picks the private or public login path.
				if( WifiUtils.isPrivateSSID(strSSID2, m_strSSID, mPrivateList.privateList) )
				{
					strPath =  new String(strProtocol+strProvIp+m_strLoginPathUrl);
				}
				else
				{
					strPath =  new String(strProtocol+strProvIp+m_strLoginPathPubUrl);
				}
				
				Utils.writeLog("[AmcCommonManager] Login Profile RequestPath : " + strPath, 1);
				
				if(strPath.trim().equals(strProtocol))
				{
					Message mess = new Message();
					mess.what = 7;
					mess.arg1 = -11;
					mess.arg2 = 2;
					m_Receivehandler.sendMessage(mess);
					
				}
				else
				{
					mvsProvClient.connectProfile(2, 
							strMacAddress, 
							provisioningPWD, 
							strPath , 
							Build.MODEL, 
							SmvMain.m_bForceProfileDownMode, false);
				}
			}
			/*************************************************
			 * profile ever
			 */
			else
			{
				// Profile is up to date. Only the stored package version is refreshed here, then
				// registration is checked.
				String strPackageVer = getGlobalSp().getString("package_version", "");
				String strNewPackageVer = new Version().getVersion(SmvMain.mContext);

				if(!strPackageVer.equals(strNewPackageVer))
				{
					SharedPreferences.Editor editor = getGlobalSp().edit();
					editor.putString("package_version", new Version().getVersion(SmvMain.mContext));
					editor.commit();
					Utils.writeLog("[AmcCommonManager] PREF_PACKAGE_VERSION update to : " + strNewPackageVer, 3);
				}
				
				saveDateFile();
				
				// prefHandler is optional and is skipped when null.
				if (prefHandler != null) 
				{
					prefHandler.sendEmptyMessage(AmcUserPreference.MSG_END_DOWNLOAD);
				}
				
				AmcUserPreference.bRequestProfileClick = false;

				// Same SSID, or no saved profile name, means the profile is unchanged. Otherwise
				// the new SSID is saved and the profile file is copied before re-registering.
				if(strSSID.equals(m_strSSID) || strProfileName.equals(""))
				{
					if(SmvMain.m_bRegister)
					{
						// Re-register only when the device IP no longer matches the SIP socket IP.
						// If no SIP socket initialized, getSipLocalIP returns "", which differs
						// from any non-empty device IP.
						if( !getLocalIPAddress().equals(getSipLocalIP()) )
						{
							onCheckRegister(SmvMain.mContext, false, 2);
						}
						else
						{
							Utils.writeLog("[AmcCommonManager] onRegister skip(Already register)", 2);
							setSleepWakeLock(SmvMain.mContext, 1);
							
							onStopProvisioningService();
						}
					}
					else
					{
						onCheckRegister(SmvMain.mContext, false, 2);
					}
				}
				else
				{	
					Utils.writeLog("[AmcCommonManager] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
					SharedPreferences.Editor edit = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS).edit();
					edit.putString("wifi_ssid", m_strSSID);
					edit.commit();
					
					Utils utils = new Utils(SmvMain.mContext);
					
					try
					{
						// A copy failure is only printed. The new SSID is already committed and
						// re-registration still goes ahead.
						utils.copyFile(new File(SmvMain.managerPrefFileFullPath), new File(SmvMain.PROFILE_DATA_PATH+strProfileName));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}					
					
					// Any pending ReRegisterReceiver alarm is stopped before the explicit
					// re-register below.
					alarm( 0, ReRegisterReceiver.class, 0 );
					Utils.writeLog("[AmcCommonManager] alarm ReRegisterReceiver stop(at profileCompare) ", 1);
					
					onCheckRegister(SmvMain.mContext, false, 2);
				}
				// Only this branch resets these flags. The download branch and any exception leave
				// IS_PROFILE_RUNNING unchanged.
				SmvMain.m_bToastInvisible = false;
				
				Utils.writeLog("[AmcCommonManager] Toast Invisible : " + SmvMain.m_bToastInvisible, 1);
				SmvMain.IS_PROFILE_RUNNING = false;
			}

		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	//***********************************
	//-- Set AudioMode
	//***********************************
	public static void setAudioVoipMode()
	{
		try 
		{
			// call_state 1 (incoming) leaves the audio mode alone and sends no speaker-path
			// broadcast.
			switch ( SmvMain.call_state ) 
			{
			case  1 : // Incomming State
				Utils.writeLog("[AmcCommonManager] setAudioVoipMode skip(Call state : Incoming Call)", 1);
				break;
			default : 
				// if Vender use getMode()
				if(new Version().isCheckGalaxyType(SmvMain.getGalaxyMode()))
				{
					// 3 is AudioManager.MODE_IN_COMMUNICATION. The NXP toggle and mode change run
					// only when that mode is not already set, so repeated calls do not toggle
					// again.
					if (SmvMain.mAudioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION)
					{
						// if Vender use setMode()
						SmvMain.setNXPMode(0);
						SmvMain.setNXPMode(1);
						SmvMain.setMode(AudioManager.MODE_IN_COMMUNICATION);
					}
				}
				else
				{
					Utils.writeLog("[AmcCommonManager] setMode skip(not support device)", 2);
				}
				// Sent for every non-incoming state, including on devices where setMode was
				// skipped.
				new Utils(SmvMain.mContext).sendBroadcasting("action_speaker_path_change");
				break;
			}
		}
		catch (Exception e) 
		{
			Utils.writeLog("[AmcCommonManager] setAudioVoipMode Error :" + e.toString(), 3);
			e.printStackTrace();
		}		
	}
	/**
	 * Callers read m_bBluetoothAudio. The return value is false on every path, and on an exception
	 * the field keeps its previous value.
	 */
	public static boolean setBluetoothState()
	{
		try 
		{
			m_bBluetoothAudio = SmvMain.sfWrapper.isBtAudioConnected();
			Utils.writeLog("[AmcCommonManager] setBluetoothState(m_bBluetoothAudio : " + m_bBluetoothAudio + ")", 1);
		}
		catch (Exception e)
		{
			Utils.writeLog("[AmcCommonManager] setBluetoothState Error :" + e.toString(), 3);
			e.printStackTrace();
		}
		return false;
	}
	
	//***********************************
	//-- Roaming Trigger JB command
	//***********************************
	public static void onRoamingTrigger(boolean isTrigger)
	{
		try 
		{
			WifiUtils wifiutils = new WifiUtils(SmvMain.mContext);
			int returnVal = -1;
			
			// 100 or 200 is used only for the bound WES service. The Wi-Fi API path below uses its
			// own ids.
			int procCID = 100;
			if (isTrigger)
			{
				procCID = 200;
			}
			
			if( mWESControl != null && mWESControl.mIsWESHOServiceBind )
			{
				mWESControl.procNCHOApi(procCID);
			}
			else if( SmvMain.m_nRegisterType != 1 )
			{
				Utils.writeLog("[AmcCommonManager] wifi setting skip(is not private zone)", 2);
			}
			else
			{
				// check WES support ver 0 <= support ver
				try
				{
					returnVal = wifiutils.procWifiApi(110, false);
				}
				catch(NoSuchMethodError e)
				{
					Utils.writeLog("[AmcCommonManager] WifiManager callSECApi NoSuchMethodError(getWESMode)", 2);
				}
				catch(Exception e)
				{
					Utils.writeLog("[AmcCommonManager] WifiManager callSECApi Exception(getWESMode) : " + e.toString(), 2);
				}
				
				Utils.writeLog("[AmcCommonManager] WESSupportVersion(0 <= Support Version) : " + returnVal, 2);
				
				if( returnVal >= 0 )
				{
					try 
					{
						// Ids 101, 103 and 105 are applied in this order. If a later call fails,
						// the earlier ones stay applied and setRoamingTrigger runs as well.
						procCID = 101;
						wifiutils.procWifiApi(procCID, isTrigger);
						procCID = 103;
						wifiutils.procWifiApi(procCID, isTrigger);
						procCID = 105;
						wifiutils.procWifiApi(procCID, isTrigger);
					}
					catch(NoSuchMethodError e)
					{
						Utils.writeLog("[AmcCommonManager] JB callSECApi NoSuchMethodError(getRoamingTrigger)", 2);
						setRoamingTrigger(isTrigger);
					}
					catch(Exception e)
					{
						Utils.writeLog("[AmcCommonManager] JB callSECApi Exception(getRoamingTrigger) : " + e.toString(), 2);
						setRoamingTrigger(isTrigger);
					}
				}
				else
				{
					setRoamingTrigger(isTrigger);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] onRoamingTrigger Error :" + e.toString(), 3);
		}
	}
	
	//***********************************
	//-- Display Popup error Msg
	//***********************************	
	public static  String getSipInitErrorMessage(int nIndexSocket, SIP_INIT_RET_STATE nFailType)
	{
		// An exception, such as sipManager being null, returns "".
		String strErrorMessage = "";
		try
		{
			int nErrorcode = RegisterService.sipManager.GetLastSocketError(nIndexSocket);
			
			Utils.writeLog("[AmcCommonManager] SipInitErrorCode : " + nErrorcode, 1);
			Utils.writeLog("[AmcCommonManager] SipInitErrorState : " + nFailType, 1);
			
			switch(nErrorcode)
			{
				// Code 0 means no socket error, so the text depends on the fail type. A nonzero
				// code is shown in the text, e.g. 5 is formatted into reg_error_sip_init_code.
				case 0:
					if(nFailType == SIP_INIT_RET_STATE.SIP_INIT_RET_THREAD_FAILED)
					{
						strErrorMessage = SmvMain.mContext.getString(R.string.reg_error_sip_unknown);
					}
					else
					{
						strErrorMessage = SmvMain.mContext.getString(R.string.reg_error_sip_init);
					}
					break;
				default:
					strErrorMessage = SmvMain.mContext.getString(R.string.reg_error_sip_init_code, nErrorcode);
					Utils.writeLog("[AmcCommonManager] SipInitErrorMessage : " + RegisterService.sipManager.GetSocketErrorMessage(nIndexSocket, nErrorcode), 1);
					break;
			}
			
			Utils.writeLog("[AmcCommonManager] strErrorMessage : " + strErrorMessage, 1);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] getSipInitErrorMessage Error :" + e.toString(), 3);
		}
		return strErrorMessage;
	}
	
	//***********************************
	//-- stop provisioning service
	//***********************************	
	public static void onStopProvisioningService()
	{
		try
		{
			// The stop is sent only when ProvisioningService.isRunning is set.
			if(ProvisioningService.isRunning)
			{
				Utils.writeLog("[AmcCommonManager] stop provisioning service", 1);
				SmvMain.mContext.stopService(new Intent(SmvMain.mContext, ProvisioningService.class));
			}
			else
			{
				Utils.writeLog("[AmcCommonManager] skip stop provisioning service(not service)", 1);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] onStopProvisioningService error : " + e.toString(), 3);
		}
	}
	
	//***********************************
	//-- For CID 1,2,3,10,11
	//***********************************	
	public static void initCallObject(int nReason)
	{
		// Any other reason does nothing. Objects that already exist are kept, never replaced.
		if( (nReason == 1) || (nReason == 2) || (nReason == 3) || (nReason == 10) || (nReason == 11) )
		{	
			try
			{
				// 4. Create Call Object
				if( ccCall == null ) {
					ccCall  = new CallSession();
					ccConn = new Connection2();
					ccCall.setPeer(ccConn);
					ccConn.setCall(ccCall);
				}
				
				// 4.1. Set call object for setSecondCallListener
				Utils.writeLog("[AmcCommonManager] callInfoList.size() : " + SipManager.callInfoLst.size(), 1);
				if( SipManager.callInfoLst.size()==2 && ccCall_second == null) {
					ccCall_second    = new CallSession(); 
					ccConn_second = new Connection2();

					ccCall_second.setPeer(ccConn_second);
					ccConn_second.setCall(ccCall_second);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Utils.writeLog("[AmcCommonManager] initCallObject error : " + e.toString(), 3);
			}
		}
	}
	
	//***********************************
	//-- get local ip
	//***********************************	
	public static String getSipLocalIP()
	{
		String strUserLocalIp = "";
		try
		{
			// The primary socket (0) is preferred, then the secondary (1). If neither initialized
			// OK, "" is returned.
			if(SmvMain.m_nPrimary_Init == SIP_INIT_RET_STATE.SIP_INIT_RET_OK)
			{
				strUserLocalIp = RegisterService.sipManager.getLocalIP(0);
			}
			else if(SmvMain.m_nSecondary_Init  == SIP_INIT_RET_STATE.SIP_INIT_RET_OK)
			{
				strUserLocalIp = RegisterService.sipManager.getLocalIP(1);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] getSipLocalIP error : " + e.toString(), 3);
		}
		return strUserLocalIp;
	}
	
	//***********************************
	//-- check logo image info
	//***********************************	
	public static void updateLogoFile(int nLogoUrlType, LogoServerInfo mServerInfo)
	{
		try
		{
			Utils utils = new Utils(SmvMain.mContext);
			
			String strFileName = "";
			String strLogoIp = "";
			String strLogoUrl = "";
			String strProtocol = "";
			String strPort = "";
			String strId = "";
			String strPw = "";
			
			switch (nLogoUrlType) 
			{
			// 10 selects the private server fields and 11 the public ones. Any other type leaves
			// every string empty and takes the skip branch.
			case 10:
				strFileName = "private_logo.png";
				strLogoIp = mServerInfo.ipAddress;
				strLogoUrl = mServerInfo.url;
				strProtocol = mServerInfo.protocol;
				strPort = mServerInfo.port;
				strId = mServerInfo.id;
				strPw = mServerInfo.pw;
				break;
			case 11:
				strFileName = "public_logo.png";
				strLogoIp = mServerInfo.publicIpAddress;
				strLogoUrl = mServerInfo.publicUrl;
				strProtocol = mServerInfo.publicProtocol;
				strPort = mServerInfo.publicPort;
				strId = mServerInfo.publicId;
				strPw = mServerInfo.publicPw;
				break;

			default:
				break;
			}
			
			Utils.writeLog("[AmcCommonManager] strLogoIp : " + strLogoIp, 1);
			Utils.writeLog("[AmcCommonManager] strLogoUrl : " + strLogoUrl, 1);
			Utils.writeLog("[AmcCommonManager] strProtocol : " + strProtocol, 1);
			Utils.writeLog("[AmcCommonManager] strPort : " + strPort, 1);
			Utils.writeLog("[AmcCommonManager] strId : " + strId, 1);
			// The password is masked in the log.
			Utils.writeLog("[AmcCommonManager] strPw : " + "*", 1);

			boolean bIsIP = utils.checkIPAdressType(strLogoIp);
			// Without a valid IP and a URL, the previously downloaded file is deleted so an
			// outdated logo is not kept.
			if((bIsIP == false) || (strLogoUrl.trim().equals("")))
			{
				Utils.writeLog("[AmcCommonManager] " + strFileName + " download skip(logo not info)", 2);
				
				LogoDownload mDownLoad = new LogoDownload();
				boolean bIsFileExist = mDownLoad.isLogoFileExists(strFileName);
				if(bIsFileExist == true)
				{
					bIsFileExist = mDownLoad.deleteLogoFile(strFileName);
					if(bIsFileExist)
					{
						Utils.writeLog("[AmcCommonManager] Delete logo file success", 0);
					}
					else
					{
						Utils.writeLog("[AmcCommonManager] Delete logo file fail", 2);
					}
				}
			}
			else
			{
				new LogoDownload(nLogoUrlType, strLogoIp, strLogoUrl, strProtocol, strPort, strId, strPw).loadLogoImage();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] updateLogoFile error : " + e.toString(), 3);
		}
	}
	
	//***********************************
	//-- stop sip service
	//***********************************
	public static void onSipDeInit()
	{
		try
		{
			synchronized (initSync) 
			{
				Utils.writeLog("[AmcCommonManager] onSipDeInit ", 1);
				// Pending 102 messages are dropped under the same lock before both sockets are
				// deinitialized.
				SmvMain.mMainHandler.removeMessages(MSG_SIP_INIT_RESULT);
				
				if(RegisterService.sipManager != null)
				{
					RegisterService.sipManager.DeInitialize(0);
					RegisterService.sipManager.DeInitialize(1);
					
					Utils.writeLog("[AmcCommonManager] DeInitialize process done", 0);
					// The flag is cleared only when sipManager exists. Otherwise m_bSipInit stays
					// unchanged.
					SmvMain.m_bSipInit = false;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] onSipDeInit error : " + e.toString(), 3);
		}
	}


    public static void onExitProcess() {
        try {

            Utils.writeLog("[AmcCommonManager] onExitProcess() called", 1);

            Utils.writeLog("[AmcCommonManager][JH_DBG] Wait 2sec. before killProcess()", 1);

            // Blocks the calling thread for 2000 ms before SIP teardown, so this must not run on a
            // thread that cannot stall.
            SystemClock.sleep(2000);


            onSipDeInit();

            synchronized (initSync) {

                // Teardown only happens while nExitLockCount is at most 1. Otherwise only
                // onSipDeInit above has run and the process stays alive.
                if (SmvMain.nExitLockCount <= 1) {

                    if (RegisterService.sipManager != null) {

                        RegisterService.sipManager.close();
                        // Clearing the static field lets a later exit path see that the manager is
                        // already closed instead of closing it twice.
                        RegisterService.sipManager = null;
                        Utils.writeLog("[AmcCommonManager] SIP close - reset", 1);
                    }

                    SmvMain.rs = null;

                    Utils.unbindDrawables(SmvMain.viewInCallScreen);
                    System.gc();

                    Utils.writeLog("[AmcCommonManager] call killProcess()", 1);

                    // doRestart ends the process, so no code after this call runs when the restart
                    // path succeeds.
                    doRestart(SmvMain.mContext);

                } else {

                    Utils.writeLog("[AmcCommonManager] System.exit(0) skip in onExitProcess. SmvMain.nExitLockCount: " + SmvMain.nExitLockCount, 2);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();

            Utils.writeLog("[AmcCommonManager] onExitProcess error : " + e.toString(), 3);
        }
    }

    /**
     * Runs the same teardown as onExitProcess but never kills the process. Only a manual exit is
     * announced by broadcast.
     */
    public static void onExitProcessWithoutKill(boolean exitManual) {
        try {
            Utils.writeLog("[AmcCommonManager] onExitProcessWithoutKill() called", 1);

            Utils.writeLog("[AmcCommonManager][JH_END] Wait 2sec. before App end.()", 1);

            // Waits 1500 ms before SIP teardown.
            SystemClock.sleep(1500);

            onSipDeInit();

            synchronized (initSync) {

                if (SmvMain.nExitLockCount <= 1) {

                    if (RegisterService.sipManager != null) {

                        RegisterService.sipManager.close();
                        RegisterService.sipManager = null;
                        Utils.writeLog("[AmcCommonManager] SIP close - reset", 1);
                    }

                    SmvMain.rs = null;

                    Utils.unbindDrawables(SmvMain.viewInCallScreen);
                    System.gc();

                    Utils.writeLog("[AmcCommonManager] WEVOIP_END", 1);

                    if (exitManual) {

                        SystemClock.sleep(500);

                        Intent i = new Intent("wevoip_exit_by_user");

                        // The broadcast is addressed to package com.bellevik.ui only.
                        new Utils(SmvMain.mContext).sendBroadcastExplicit(i, "com.bellevik.ui");
                        Utils.writeLog("[AmcCommonManager][JH_END] Send WEVOIP_EXIT_BY_USER Intent by ExitManual.", 2);

                    } else {

                        Utils.writeLog("[AmcCommonManager][JH_END] No need to Send WEVOIP_EXIT_BY_USER Intent", 2);
                    }

                } else {

                    Utils.writeLog("[AmcCommonManager] System.exit(0) skip in onExitProcessWithoutKill. SmvMain.nExitLockCount: " + SmvMain.nExitLockCount, 2);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();

            Utils.writeLog("[AmcCommonManager] onExitProcessWithoutKill error : " + e.toString(), 3);
        }


    }

    /**
     * Relaunches AmcUserPreferenceStarter through an alarm, then kills this process. When the
     * manual-exit preference is set it only stops the receiver service (Oreo and later) before
     * killing. A null context or package manager leaves the process running.
     */
    public static void doRestart(Context c) {

        try {
            // check if the context is given
            if (c != null) {
                // make sure a package manager is available
                if (c.getPackageManager() != null) {

                    Intent mStartActivity = new Intent(SmvMain.mContext, AmcUserPreferenceStarter.class);

                    if (mStartActivity != null) {

                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        boolean bExitManual = PreferenceUtils.getPrefExitManual();

                        if (bExitManual) {

                            Utils.writeLog("[AmcCommonManager][JH_26] bExitManual is True! No need to Restart!", 3);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                Utils.writeLog("[AmcCommonManager][JH_26] StopBRReceiverService from doRestart!", 3);

                                new Utils(SmvMain.mContext).StopBRReceiverService();

                            } else {

                                Utils.writeLog("[AmcCommonManager][JH_26] No need to StopBRReceiverService under Oreo.", 3);
                            }

                        } else {

                            Utils.writeLog("[AmcCommonManager][JH_26] bExitManual is False! Need to Restart!", 3);

                            // With a fixed request code and FLAG_CANCEL_CURRENT, a pending restart
                            // from an earlier call is replaced rather than duplicated.
                            PendingIntent mPendingIntent = PendingIntent.getActivity(c, 223344, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);

                            // using AlarmManager and pending intent we register an Alarm
                            // which will restart the app 300ms after the process is killed
                            AlarmManager mgr = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
                            // RTC does not wake the device. The relaunch is due 300 ms of
                            // wall-clock time after now, which is after the kill below.
                            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 300, mPendingIntent);
                        }

                        // and finally kill the process
                        android.os.Process.killProcess(android.os.Process.myPid());

                    } else {

                        Utils.writeLog("[AmcCommonManager][JH_26] Fail to restart application, mStartActivity null", 1);
                    }

                } else {

                    Utils.writeLog("[AmcCommonManager][JH_26] Fail to restart application, PM null", 1);
                }

            } else {

                Utils.writeLog("[AmcCommonManager][JH_26] Was not able to restart application, Context null", 1);
            }

        } catch (Exception e) {

            Utils.writeLog("[AmcCommonManager][JH_26] doRestart Error: " + e.toString(), 3);

            e.printStackTrace();
        }
    }

    public static void updateBlackListNotification(boolean add) {

        try {

            Utils.writeLog("[AmcCommonManager] method called Notification : updateBlackListNotification(" + add + ")", 1);

            NotificationManager mNotificationManager = (NotificationManager) SmvMain.mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            if (add) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    if (mNotiChannel == null) {

                        Utils.writeLog("[AmcCommonManager] Create Notification Channel.", 2);

                        mNotiChannel = new NotificationChannel("channel_we_voip", "WeVoIP Notification", NotificationManager.IMPORTANCE_LOW);

                        mNotiChannel.setShowBadge(false);
                    }

                    // The channel object is cached statically and registered on every add.
                    // Registering an existing channel id again does not create a second channel.
                    mNotificationManager.createNotificationChannel(mNotiChannel);
                }

            	Notification status_notification;

                Notification.Builder mNotibuilder = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    mNotibuilder = new Notification.Builder(SmvMain.mContext, mNotiChannel.getId());

                } else {

                    mNotibuilder = new Notification.Builder(SmvMain.mContext);
                }

                // The cast assumes the platform icon is a BitmapDrawable. A failure is caught
                // below, and then nothing is posted.
                BitmapDrawable drawable = (BitmapDrawable) SmvMain.mContext.getResources().getDrawable(android.R.drawable.stat_notify_error);
                Bitmap bitmap = drawable.getBitmap();

                mNotibuilder.setContentTitle(SmvMain.mContext.getResources().getString(R.string.BLACK_LIST_TOAST_TITLE));
                mNotibuilder.setLargeIcon(bitmap);
                mNotibuilder.setContentText(SmvMain.mContext.getResources().getString(R.string.BLACK_LIST_TOAST_CONTENT));
                mNotibuilder.setTicker(SmvMain.mContext.getResources().getString(R.string.BLACK_LIST_TOAST_TITLE));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    mNotibuilder.setChannelId("channel_we_voip");
                }

                // Builder.build() only exists from API 16, so older releases use
                // getNotification().
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    status_notification = mNotibuilder.getNotification();
                else
                    status_notification = mNotibuilder.build();

                Intent intent = new Intent("action_black_list_toast");

                PendingIntent pendingIntent = PendingIntent.getBroadcast(SmvMain.mContext, 0, intent, 0);
                status_notification.contentIntent = pendingIntent;
                status_notification.icon = android.R.drawable.stat_notify_error;

                // 10009 must match the id passed to cancel below, or the notification cannot be
                // removed.
                mNotificationManager.notify(10009, status_notification);

            } else {

                mNotificationManager.cancel(10009);
            }

        } catch (Exception e) {

            e.printStackTrace();

            Utils.writeLog("[AmcCommonManager] updateBlackListNotification() error : " + e.toString(), 3);
        }

        // Logged whether or not posting or cancelling failed.
        Utils.writeLog("[AmcCommonManager] updateBlackListNotification Notification[E]", 0);

    }

	/**
	 * Builds, for example, os-type="android";dev-id="<GCM_REG_ID>";svc-Info="NB,BM". A null
	 * registration id is appended as the text null. Returns "" if building fails.
	 */
	protected static String getPsecDeviceInfoString() {
		
		String retData = "";
		
		try {

			StringBuffer strTmp = new StringBuffer();

			strTmp.append("os-type=");
			strTmp.append("\"");
			strTmp.append("android");
			strTmp.append("\"");

			strTmp.append(";");

			strTmp.append("dev-id=");
			strTmp.append("\"");
			strTmp.append(SmvMain.GCM_REG_ID);
			strTmp.append("\"");

			String SvcTpStr = getPsecDeviceInfoSvcTypeString();

			// An empty service string drops both the separator and the svc-Info segment.
			if (!SvcTpStr.isEmpty()) {

				strTmp.append(";");
				strTmp.append(SvcTpStr);
			}

			retData = strTmp.toString();

		} catch (Exception e) {

			e.printStackTrace();

			Utils.writeLog("[AmcCommonManager] getPsecDeviceInfoString() error : " + e.toString(), 3);
		}

		return retData;
	}

	/**
	 * Yields svc-Info="NB,BM", svc-Info="NB", svc-Info="BM", or "" when neither policy is enabled.
	 * NB is always listed before BM.
	 */
	protected static String getPsecDeviceInfoSvcTypeString() {

		String retData = "";

		try {

			StringBuffer strTmp = new StringBuffer();

			if (PreferenceUtils.isNoticeBoardPolicyInfoEnabled()) {

				strTmp.append("svc-Info=");
				strTmp.append("\"");
				strTmp.append("NB");

				if (PreferenceUtils.isBroadMessagePolicyInfoEnabled()) {

					strTmp.append(",");
					strTmp.append("BM");
				}

				strTmp.append("\"");

			} else {

				if (PreferenceUtils.isBroadMessagePolicyInfoEnabled()) {

					strTmp.append("svc-Info=");
					strTmp.append("\"");
					strTmp.append("BM");
					strTmp.append("\"");
				}
			}

			Utils.writeLog("[AmcCommonManager] getPsecDeviceInfoSvcTypeString() SvcType : " + strTmp.toString(), 0);

			retData = strTmp.toString();

		} catch (Exception e) {

			e.printStackTrace();

			Utils.writeLog("[AmcCommonManager] getPsecDeviceInfoSvcTypeString() error : " + e.toString(), 3);
		}

		return retData;
	}

    /**
     * Each call starts a new thread, and nothing prevents several timeout checks from running at
     * once. The log labels delaySec as type and eResult as stack.
     */
    public static void checkRegisterTimeout(int delaySec, int eResult) {

        Utils.writeLog("[AmcCommonManager] checkRegisterTimeout(type : "+delaySec+", stack : "+eResult+") ", 0);
        try {

            Runnable timeoutThread = new TimeoutRunnable(delaySec, eResult);
            Thread th = new Thread(timeoutThread);
            th.start();

        } catch (Exception e) {

            Utils.writeLog("[AmcCommonManager] checkRegisterTimeout() ERROR (reason : " + e.toString() + ")", 3);
            e.printStackTrace();
        }
    }

    /**
     * Counts how many settings in the two downloaded profiles differ from the stored preferences.
     * 0 means everything matches, and any positive value means at least one setting differs. Each
     * check adds exactly 1, and every comparison is case-insensitive text, not numbers. So a port
     * of "05060" against a stored "5060" counts as a difference. A null profile or null field
     * throws inside the try, which ends the checks early.
     */
    private static int CheckRegister_ProfileValue(MobileProfile mobileProfile, LoginProfile loginProfile) {
        int iRet = 0;

        try {
            Utils.writeLog("[AmcCommonManager] ############ CheckRegisterValuse_LoginProfile [S]############ m_bForceProfileDownMode: " + SmvMain.m_bForceProfileDownMode ,0);

            // Forced mode returns 1 before any profile field is read, so callers see a difference
            // even when the profiles would match. In this mode a null profile raises no exception.
            if (SmvMain.m_bForceProfileDownMode) {
                iRet = 1;
                Utils.writeLog("[AmcCommonManager] CheckRegisterValuse_LoginProfile skip :  m_bForceProfileDownMode true", 0);
                return iRet;
            }

            // An empty charset from the profile skips the check, so it never adds to the count.
            // When nothing is stored, the "euc-kr" fallback is compared instead.
            if(!mobileProfile.displayCharset.isEmpty() && mobileProfile.displayCharset.compareToIgnoreCase(getGlobalSp().getString("charset_setting", "euc-kr")) != 0) {
            	Utils.writeLog("[AmcCommonManager] strMobile_display_charset:"+mobileProfile.displayCharset+", PREF_CHARSET_SETTING: "+getGlobalSp().getString("charset_setting","euc-kr"),  0);
                iRet++;
            }
            
            if (!mobileProfile.pbxType.isEmpty() && mobileProfile.pbxType.compareToIgnoreCase(getGlobalSp().getString("pbx_type_setting","scmexpress")) != 0 ){
                 Utils.writeLog("[AmcCommonManager] strMobile_pbx_type:"+mobileProfile.pbxType+", PREF_PBX_TYPE: "+getGlobalSp().getString("pbx_type_setting","scmexpress"),  0);
                iRet++;
            }
            
            // There is no empty-check here, unlike charset and PBX type. An empty SSID matches
            // only an empty stored value or the "" fallback, and any stored SSID then counts as a
            // difference. The same holds for the two SSID lists below.
            if (mobileProfile.ssid.compareToIgnoreCase(getGlobalSp().getString("wifi_ssid", "")) != 0){
                 Utils.writeLog("[AmcCommonManager] strMobile_SSID:"+mobileProfile.ssid+", PREF_WIFI_SSID: "+getGlobalSp().getString("wifi_ssid", ""),  0);
                iRet++;
            }
            
            if (mobileProfile.ssidListPrivate.compareToIgnoreCase(getGlobalSp().getString("wifi_ssid_list_private", "")) != 0){
                 Utils.writeLog("[AmcCommonManager] strMobile_SSID_List_Private_Office:"+mobileProfile.ssidListPrivate+", PREF_WIFI_SSID_LIST_PRIVATE: "+getGlobalSp().getString("wifi_ssid_list_private", ""),  0);
                iRet++;
            }
            
            if (mobileProfile.ssidListPublic.compareToIgnoreCase(getGlobalSp().getString("wifi_ssid_list_public", "")) != 0){
                 Utils.writeLog("[AmcCommonManager] strMobile_SSID_List_Public_Hotspot:"+mobileProfile.ssidListPublic+", PREF_WIFI_SSID_LIST_PUBLIC: "+getGlobalSp().getString("wifi_ssid_list_public", ""),  0);
                iRet++;
            }

            // Logged before the comparison, so the division appears in the log even when it
            // matches.
            Utils.writeLog("[AmcCommonManager] strLogin_division:"+loginProfile.division+", PREF_DIVISION: "+getGlobalSp().getString("sip_division",""),  0);
            if (loginProfile.division.compareToIgnoreCase(getGlobalSp().getString("sip_division","")) != 0){
                iRet++;
            }
            
            if (loginProfile.sipId.compareToIgnoreCase(getGlobalSp().getString("sip_id","")) != 0){
                 Utils.writeLog("[AmcCommonManager] strLogin_ID:"+loginProfile.sipId+", PREF_SIP_ID: "+getGlobalSp().getString("sip_id",""),  0);
                iRet++;
            }

            if (loginProfile.authId.compareToIgnoreCase(getGlobalSp().getString("sip_authid","")) != 0){
                 Utils.writeLog("[AmcCommonManager] strLogin_AuthId:"+loginProfile.authId+", PREF_SIP_AUTHID: "+getGlobalSp().getString("sip_authid",""),  0);
                iRet++;
            }

            // The password is compared but, unlike the other fields, never written to the log.
            if (loginProfile.authPwd.compareToIgnoreCase(getGlobalSp().getString("sip_authpwd","")) != 0){
                iRet++;
            }

            // In the "node_1" division the server 1 and node 1 settings of the login profile are stored swapped
            if( loginProfile.division.equalsIgnoreCase("node_1") ) {
            	// Because of the swap, the node 1 push flag is compared with the server 1 key
            	// here. Further down, the server 1 fields are compared with the
            	// registar_node1_server_1 keys. The boolean preference is turned into "0" or "1"
            	// first, so the profile field must hold exactly "0" or "1". "true", "false" or an
            	// empty string always counts as a difference.
            	if( loginProfile.registarNode1PushEnablePrivate.compareToIgnoreCase( getGlobalSp().getBoolean("registar_server_1_push_enable_private", false)==false?"0":"1" )!= 0) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_push_enable_private:"+loginProfile.registarPushEnablePrivate+", PREF_REGISTAR_SERVER_1_PUSH_ENABLE_PRIVATE: "+getGlobalSp().getBoolean("registar_server_1_push_enable_private", false) ,  0);
                	iRet++;
                }

                if( loginProfile.registarNode1Server1Domain.compareToIgnoreCase(getGlobalSp().getString("registar_server_1_domain","")) != 0 ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_domain:"+loginProfile.registarServer1Domain+", PREF_REGISTAR_SERVER_1_DOMAIN: "+getGlobalSp().getString("registar_server_1_domain",""),  0);
                	iRet++;
                }
                if( loginProfile.registarNode1Server1Addr.compareToIgnoreCase(getGlobalSp().getString("registar_server_1_addr","")) != 0 ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_addr:"+loginProfile.registarServer1Addr+", PREF_REGISTAR_SERVER_1_ADDR: "+getGlobalSp().getString("registar_server_1_addr",""),  0);
                	iRet++;
                }
                // The protocol maps to the stored value as udp to "0", tcp to "1" and tls to "2".
                // An empty or any other protocol skips the check entirely. With the "0" fallback,
                // a missing stored value matches only udp.
                if( !loginProfile.registarNode1Server1Protocol.isEmpty() && loginProfile.registarNode1Server1Protocol.equalsIgnoreCase("udp") ) {
                	if( getGlobalSp().getString("registar_server_1_protocol","0").equalsIgnoreCase("0")==false ) {
                         Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_protocol:"+loginProfile.registarServer1Protocol+", PREF_TLS_CERT_DOWNLOAD_MODE: "+getGlobalSp().getString("registar_server_1_protocol","0"),  0);
                    	iRet++;
                    }
                }
                else if( !loginProfile.registarNode1Server1Protocol.isEmpty() && loginProfile.registarNode1Server1Protocol.equalsIgnoreCase("tcp") ) {
                	if( getGlobalSp().getString("registar_server_1_protocol","0").equalsIgnoreCase("1")==false ) {
                         Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_protocol:"+loginProfile.registarServer1Protocol+", PREF_TLS_CERT_DOWNLOAD_MODE: "+getGlobalSp().getString("registar_server_1_protocol","0"),  0);
                    	iRet++;
                    }
                }
                else if( !loginProfile.registarNode1Server1Protocol.isEmpty() && loginProfile.registarNode1Server1Protocol.equalsIgnoreCase("tls") ) {
                	if( getGlobalSp().getString("registar_server_1_protocol","0").equalsIgnoreCase("2")==false ) {
                         Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_protocol:"+loginProfile.registarServer1Protocol+", PREF_TLS_CERT_DOWNLOAD_MODE: "+getGlobalSp().getString("registar_server_1_protocol","0"),  0);
                    	iRet++;
                    }
                }
                if( !loginProfile.registarNode1Server1Port.isEmpty() && loginProfile.registarNode1Server1Port.compareToIgnoreCase(getGlobalSp().getString("registar_server_1_port","5060")) != 0 ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_port:"+loginProfile.registarServer1Port+", PREF_REGISTAR_SERVER_1_PORT: "+getGlobalSp().getString("registar_server_1_port","5060"),  0);
                	iRet++;
                }
                // In this branch the node 1 SIP port is compared with sip_rcvport (fallback
                // "5080"), the same key the other branch uses for the server 1 field. The server 1
                // field goes to registar_node1_server_1_recvport, whose fallback is "5090".
                if( !loginProfile.registarNode1Server1FmcSipPort.isEmpty() && loginProfile.registarNode1Server1FmcSipPort.compareToIgnoreCase(getGlobalSp().getString("sip_rcvport","5080")) != 0 ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_FMCsipPort:"+loginProfile.registarServer1FmcSipPort+", PREF_RECVPORT: "+getGlobalSp().getString("sip_rcvport","5080"),  0);
                	iRet++;
                }
                // "normal" must pair with a stored "0", and every other value must pair with "1".
                // Unlike the protocol check, an empty field still takes the else branch and is
                // compared. With the "1" fallback, a missing stored value matches anything but
                // "normal".
                if( !loginProfile.registarNode1Server1TlsMode.isEmpty() && loginProfile.registarNode1Server1TlsMode.equalsIgnoreCase("normal") ) {
                	if( getGlobalSp().getString("registar_server_1_tls_mode","1").equalsIgnoreCase("0")==false ) {
	                         Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_tls_mode:"+loginProfile.registarServer1Protocol+", PREF_REGISTAR_SERVER_1_TLS_MODE: "+getGlobalSp().getString("registar_server_1_tls_mode","1"),  0);
	                	iRet++;
	                }
                }
                else {
                	if( getGlobalSp().getString("registar_server_1_tls_mode","1").equalsIgnoreCase("1")==false ) {
                         Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_tls_mode:"+loginProfile.registarServer1Protocol+", PREF_REGISTAR_SERVER_1_TLS_MODE: "+getGlobalSp().getString("registar_server_1_protocol","0"),  0);
                        iRet++;
                    }
                }
                // Compared as text against the "3600" fallback. An empty expire time skips the
                // check.
                if( !loginProfile.registarNode1Server1FmcExpireTime.isEmpty() && loginProfile.registarNode1Server1FmcExpireTime.compareToIgnoreCase(getGlobalSp().getString("registar_server_1_fmc_expire_time","3600")) != 0 ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_FMCExpireTime:"+loginProfile.registarServer1FmcExpireTime+", PREF_REGISTAR_SERVER_1_FMC_EXPIRE_TIME: "+getGlobalSp().getString("registar_server_1_fmc_expire_time","3600"),  0);
					iRet++;
				}

                // Second half of the swap: from here on the server 1 fields are compared with the
                // registar_node1_server_1 keys. The node 1 fields above were compared with the
                // registar_server_1 keys.
                if( loginProfile.registarPushEnablePrivate.compareToIgnoreCase( getGlobalSp().getBoolean("registar_node1_server_1_push_enable_private", false)==false?"0":"1" )!= 0) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_push_enable_private:"+loginProfile.registarNode1PushEnablePrivate+", PREF_REGISTAR_NODE1_SERVER_1_PUSH_ENABLE_PRIVATE: "+getGlobalSp().getBoolean("registar_node1_server_1_push_enable_private", false) ,  0);
                	iRet++;
                }

                if( loginProfile.registarServer1Domain.compareToIgnoreCase(getGlobalSp().getString("registar_node1_server_1_domain","")) != 0 ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_domain:"+loginProfile.registarNode1Server1Domain+", PREF_REGISTAR_NODE1_SERVER_1_DOMAIN: "+getGlobalSp().getString("registar_node1_server_1_domain",""),  0);
                	iRet++;
                }
                if( loginProfile.registarServer1Addr.compareToIgnoreCase(getGlobalSp().getString("registar_node1_server_1_addr","")) != 0 ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_addr:"+loginProfile.registarNode1Server1Addr+", PREF_REGISTAR_NODE1_SERVER_1_ADDR: "+getGlobalSp().getString("registar_node1_server_1_addr",""),  0);
                	iRet++;
                }
                if( !loginProfile.registarServer1Protocol.isEmpty() && loginProfile.registarServer1Protocol.equalsIgnoreCase("udp") ) {
                	if( getGlobalSp().getString("registar_node1_server_1_protocol","0").equalsIgnoreCase("0")==false ) {
                         Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_protocol:"+loginProfile.registarNode1Server1Protocol+", PREF_REGISTAR_NODE1_SERVER_1_PROTOCOL: "+getGlobalSp().getString("registar_node1_server_1_protocol","0"),  0);
                    	iRet++;
                    }
                }
                else if( !loginProfile.registarServer1Protocol.isEmpty() && loginProfile.registarServer1Protocol.equalsIgnoreCase("tcp") ) {
                	if( getGlobalSp().getString("registar_node1_server_1_protocol","0").equalsIgnoreCase("1")==false ) {
                         Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_protocol:"+loginProfile.registarNode1Server1Protocol+", PREF_REGISTAR_NODE1_SERVER_1_PROTOCOL: "+getGlobalSp().getString("registar_node1_server_1_protocol","0"),  0);
                    	iRet++;
                    }
                }
                else if( !loginProfile.registarServer1Protocol.isEmpty() && loginProfile.registarServer1Protocol.equalsIgnoreCase("tls") ) {
                	if( getGlobalSp().getString("registar_node1_server_1_protocol","0").equalsIgnoreCase("2")==false ) {
                         Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_protocol:"+loginProfile.registarNode1Server1Protocol+", PREF_REGISTAR_NODE1_SERVER_1_PROTOCOL: "+getGlobalSp().getString("registar_node1_server_1_protocol","0"),  0);
                    	iRet++;
                    }
                }
                if( !loginProfile.registarServer1Port.isEmpty() && loginProfile.registarServer1Port.compareToIgnoreCase(getGlobalSp().getString("registar_node1_server_1_port","5060")) != 0 ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_port:"+loginProfile.registarNode1Server1Port+", PREF_REGISTAR_NODE1_SERVER_1_PORT: "+getGlobalSp().getString("registar_node1_server_1_port","5060"),  0);
                	iRet++;
                }
                // The fallback here is "5090", while the port compared with sip_rcvport above
                // falls back to "5080".
                if( !loginProfile.registarServer1FmcSipPort.isEmpty() && loginProfile.registarServer1FmcSipPort.compareToIgnoreCase(getGlobalSp().getString("registar_node1_server_1_recvport","5090")) != 0 ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_FMCsipPort:"+loginProfile.registarNode1Server1FmcSipPort+", PREF_REGISTAR_NODE1_SERVER_1_RECVPORT: "+getGlobalSp().getString("registar_node1_server_1_recvport","5090"),  0);
                	iRet++;
                }
                if( !loginProfile.registarServer1TlsMode.isEmpty() && loginProfile.registarServer1TlsMode.equalsIgnoreCase("normal") ) {
                	if( getGlobalSp().getString("registar_node1_server_1_tls_mode","1").equalsIgnoreCase("0")==false ) {
	                         Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_tls_mode:"+loginProfile.registarServer1Protocol+", PREF_REGISTAR_SERVER_1_TLS_MODE: "+getGlobalSp().getString("registar_node1_server_1_tls_mode","1"),  0);
	                	iRet++;
	                }
                }
                else {
                	if( getGlobalSp().getString("registar_node1_server_1_tls_mode","1").equalsIgnoreCase("1")==false ) {
                         Utils.writeLog("[AmcCommonManager] strLogin_registar_node_1_server_1_tls_mode:"+loginProfile.registarServer1Protocol+", PREF_REGISTAR_SERVER_1_TLS_MODE: "+getGlobalSp().getString("registar_node1_server_1_tls_mode","1"),  0);
                        iRet++;
                    }
                }
                if( !loginProfile.registarServer1FmcExpireTime.isEmpty() && loginProfile.registarServer1FmcExpireTime.compareToIgnoreCase(getGlobalSp().getString("registar_node1_server_1_fmc_expire_time","3600")) != 0 ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_FMCExpireTime:"+loginProfile.registarNode1Server1FmcExpireTime+", PREF_REGISTAR_NODE1_SERVER_1_FMC_EXPIRE_TIME: "+getGlobalSp().getString("registar_node1_server_1_fmc_expire_time","3600"),  0);
					iRet++;
				}

            }
            else {
	            // Outside node_1 each field goes to the key of its own name: the server 1 fields
	            // to the registar_server_1 keys and, below, the node 1 fields to the
	            // registar_node1_server_1 keys.
	            if( loginProfile.registarServer1Domain.compareToIgnoreCase(getGlobalSp().getString("registar_server_1_domain","")) != 0 ) {
	                 Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_domain:"+loginProfile.registarServer1Domain+", PREF_REGISTAR_SERVER_1_DOMAIN: "+getGlobalSp().getString("registar_server_1_domain",""),  0);
	            	iRet++;
	            }
	            if( loginProfile.registarServer1Addr.compareToIgnoreCase(getGlobalSp().getString("registar_server_1_addr","")) != 0 ) {
	                 Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_addr:"+loginProfile.registarServer1Addr+", PREF_REGISTAR_SERVER_1_ADDR: "+getGlobalSp().getString("registar_server_1_addr",""),  0);
	            	iRet++;
	            }
	            if( !loginProfile.registarServer1Protocol.isEmpty() && loginProfile.registarServer1Protocol.equalsIgnoreCase("udp") ) {
	            	if( getGlobalSp().getString("registar_server_1_protocol","0").equalsIgnoreCase("0")==false ) {
	                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_protocol:"+loginProfile.registarServer1Protocol+", PREF_TLS_CERT_DOWNLOAD_MODE: "+getGlobalSp().getString("registar_server_1_protocol","0"),  0);
	                	iRet++;
	                }
	            }
	            else if( !loginProfile.registarServer1Protocol.isEmpty() && loginProfile.registarServer1Protocol.equalsIgnoreCase("tcp") ) {
	            	if( getGlobalSp().getString("registar_server_1_protocol","0").equalsIgnoreCase("1")==false ) {
	                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_protocol:"+loginProfile.registarServer1Protocol+", PREF_TLS_CERT_DOWNLOAD_MODE: "+getGlobalSp().getString("registar_server_1_protocol","0"),  0);
	                	iRet++;
	                }
	            }
	            else if( !loginProfile.registarServer1Protocol.isEmpty() && loginProfile.registarServer1Protocol.equalsIgnoreCase("tls") ) {
	            	if( getGlobalSp().getString("registar_server_1_protocol","0").equalsIgnoreCase("2")==false ) {
	                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_protocol:"+loginProfile.registarServer1Protocol+", PREF_TLS_CERT_DOWNLOAD_MODE: "+getGlobalSp().getString("registar_server_1_protocol","0"),  0);
	                	iRet++;
	                }
	            }
	            if( !loginProfile.registarServer1Port.isEmpty() && loginProfile.registarServer1Port.compareToIgnoreCase(getGlobalSp().getString("registar_server_1_port","5060")) != 0 ) {
	                 Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_port:"+loginProfile.registarServer1Port+", PREF_REGISTAR_SERVER_1_PORT: "+getGlobalSp().getString("registar_server_1_port","5060"),  0);
	            	iRet++;
	            }
	            if( !loginProfile.registarServer1FmcSipPort.isEmpty() && loginProfile.registarServer1FmcSipPort.compareToIgnoreCase(getGlobalSp().getString("sip_rcvport","5080")) != 0 ) {
	                 Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_FMCsipPort:"+loginProfile.registarServer1FmcSipPort+", PREF_RECVPORT: "+getGlobalSp().getString("sip_rcvport","5080"),  0);
	            	iRet++;
	            }

	            if( !loginProfile.registarServer1TlsMode.isEmpty() && loginProfile.registarServer1TlsMode.equalsIgnoreCase("normal") ) {
	            	if( getGlobalSp().getString("registar_server_1_tls_mode","1").equalsIgnoreCase("0") == false ) {
	                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_tls_mode:"+loginProfile.registarServer1Protocol+", PREF_REGISTAR_SERVER_1_TLS_MODE: "+getGlobalSp().getString("registar_server_1_tls_mode","1"),  0);
	                	iRet++;
	                }
	            }
	            else {
	            	if( getGlobalSp().getString("registar_server_1_tls_mode","1").equalsIgnoreCase("1")==false ) {
	                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_tls_mode:"+loginProfile.registarServer1Protocol+", PREF_REGISTAR_SERVER_1_TLS_MODE: "+getGlobalSp().getString("registar_server_1_protocol","0"),  0);
	                    iRet++;
	                }
	            }
	            if( !loginProfile.registarServer1FmcExpireTime.isEmpty() && loginProfile.registarServer1FmcExpireTime.compareToIgnoreCase(getGlobalSp().getString("registar_server_1_fmc_expire_time","3600")) != 0 ) {
	                 Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_FMCExpireTime:"+loginProfile.registarServer1FmcExpireTime+", PREF_REGISTAR_SERVER_1_FMC_EXPIRE_TIME: "+getGlobalSp().getString("registar_server_1_fmc_expire_time","3600"), 0);
					iRet++;
				}

	            // In this branch only the node 1 push flag is compared; its stored value is turned
	            // into "0" or "1" just as in the node_1 branch.
	            if( loginProfile.registarNode1PushEnablePrivate.compareToIgnoreCase( getGlobalSp().getBoolean("registar_node1_server_1_push_enable_private", false)==false?"0":"1" )!= 0) {
	                 Utils.writeLog("[AmcCommonManager] strLogin_registar_node_1_push_enable_private:"+loginProfile.registarNode1PushEnablePrivate+", PREF_REGISTAR_NODE1_SERVER_1_PUSH_ENABLE_PRIVATE: "+getGlobalSp().getBoolean("registar_node1_server_1_push_enable_private", false) ,  0);
	            	iRet++;
	            }

	            if( loginProfile.registarNode1Server1Domain.compareToIgnoreCase(getGlobalSp().getString("registar_node1_server_1_domain","")) != 0 ) {
	                 Utils.writeLog("[AmcCommonManager] strLogin_registar_node_1_server_1_domain:"+loginProfile.registarNode1Server1Domain+", PREF_REGISTAR_NODE1_SERVER_1_DOMAIN: "+getGlobalSp().getString("registar_node1_server_1_domain",""),  0);
	            	iRet++;
	            }
	            if( loginProfile.registarNode1Server1Addr.compareToIgnoreCase(getGlobalSp().getString("registar_node1_server_1_addr","")) != 0 ) {
	                 Utils.writeLog("[AmcCommonManager] strLogin_registar_node_1_server_1_addr:"+loginProfile.registarNode1Server1Addr+", PREF_REGISTAR_NODE1_SERVER_1_ADDR: "+getGlobalSp().getString("registar_node1_server_1_addr",""),  0);
	            	iRet++;
	            }
	            if( !loginProfile.registarNode1Server1Protocol.isEmpty() && loginProfile.registarNode1Server1Protocol.equalsIgnoreCase("udp") ) {
	            	if( getGlobalSp().getString("registar_node1_server_1_protocol","0").equalsIgnoreCase("0")==false ) {
	                     Utils.writeLog("[AmcCommonManager] strLogin_registar_node_1_server_1_protocol:"+loginProfile.registarNode1Server1Protocol+", PREF_REGISTAR_NODE1_SERVER_1_PROTOCOL: "+getGlobalSp().getString("registar_node1_server_1_protocol","0"),  0);
	                	iRet++;
	                }
	            }
	            else if( !loginProfile.registarNode1Server1Protocol.isEmpty() && loginProfile.registarNode1Server1Protocol.equalsIgnoreCase("tcp") ) {
	            	if( getGlobalSp().getString("registar_node1_server_1_protocol","0").equalsIgnoreCase("1")==false ) {
	                     Utils.writeLog("[AmcCommonManager] strLogin_registar_node_1_server_1_protocol:"+loginProfile.registarNode1Server1Protocol+", PREF_REGISTAR_NODE1_SERVER_1_PROTOCOL: "+getGlobalSp().getString("registar_node1_server_1_protocol","0"),  0);
	                	iRet++;
	                }
	            }
	            else if( !loginProfile.registarNode1Server1Protocol.isEmpty() && loginProfile.registarNode1Server1Protocol.equalsIgnoreCase("tls") ) {
	            	if( getGlobalSp().getString("registar_node1_server_1_protocol","0").equalsIgnoreCase("2")==false ) {
	                     Utils.writeLog("[AmcCommonManager] strLogin_registar_node_1_server_1_protocol:"+loginProfile.registarNode1Server1Protocol+", PREF_REGISTAR_NODE1_SERVER_1_PROTOCOL: "+getGlobalSp().getString("registar_node1_server_1_protocol","0"),  0);
	                	iRet++;
	                }
	            }
	            if( !loginProfile.registarNode1Server1Port.isEmpty() && loginProfile.registarNode1Server1Port.compareToIgnoreCase(getGlobalSp().getString("registar_node1_server_1_port","5060")) != 0 ) {
	                 Utils.writeLog("[AmcCommonManager] strLogin_registar_node_1_server_1_port:"+loginProfile.registarNode1Server1Port+", PREF_REGISTAR_NODE1_SERVER_1_PORT: "+getGlobalSp().getString("registar_node1_server_1_port","5060"),  0);
	            	iRet++;
	            }
	            if( !loginProfile.registarNode1Server1FmcSipPort.isEmpty() && loginProfile.registarNode1Server1FmcSipPort.compareToIgnoreCase(getGlobalSp().getString("registar_node1_server_1_recvport","5090")) != 0 ) {
	                 Utils.writeLog("[AmcCommonManager] strLogin_registar_node_1_server_1_FMCsipPort:"+loginProfile.registarNode1Server1FmcSipPort+", PREF_REGISTAR_NODE1_SERVER_1_RECVPORT: "+getGlobalSp().getString("registar_node1_server_1_recvport","5090"),  0);
	            	iRet++;
	            }

	            if( !loginProfile.registarNode1Server1TlsMode.isEmpty() && loginProfile.registarNode1Server1TlsMode.equalsIgnoreCase("normal") ) {
	            	if( getGlobalSp().getString("registar_node1_server_1_tls_mode","1").equalsIgnoreCase("0") == false ) {
	                     Utils.writeLog("[AmcCommonManager] strLogin_registar_node_1_server_1_tls_mode:"+loginProfile.registarServer1Protocol+", PREF_REGISTAR_SERVER_1_TLS_MODE: "+getGlobalSp().getString("registar_node1_server_1_tls_mode","1"),  0);
	                	iRet++;
	                }
	            }
	            else {
	            	if( getGlobalSp().getString("registar_node1_server_1_tls_mode","1").equalsIgnoreCase("1")==false ) {
	                     Utils.writeLog("[AmcCommonManager] strLogin_registar_node_1_server_1_tls_mode:"+loginProfile.registarServer1Protocol+", PREF_REGISTAR_SERVER_1_TLS_MODE: "+getGlobalSp().getString("registar_node1_server_1_tls_mode","1"),  0);
	                    iRet++;
	                }
	            }
	            if( !loginProfile.registarNode1Server1FmcExpireTime.isEmpty() && loginProfile.registarNode1Server1FmcExpireTime.compareToIgnoreCase(getGlobalSp().getString("registar_node1_server_1_fmc_expire_time","3600")) != 0 ) {
	                 Utils.writeLog("[AmcCommonManager] strLogin_registar_node_1_server_1_FMCExpireTime:"+loginProfile.registarNode1Server1FmcExpireTime+", PREF_REGISTAR_NODE1_SERVER_1_FMC_EXPIRE_TIME: "+getGlobalSp().getString("registar_node1_server_1_fmc_expire_time" , "3600"), 0);
					iRet++;
				}
	        }

            // The policy flags fall back to true and the push flags to false. With nothing stored,
            // the profile must hold "1" for the policy flags and "0" for the push flags to match.
            if( loginProfile.registarPubPolicyEnableWifiHotspot.compareToIgnoreCase(getGlobalSp().getBoolean("registar_pub_server_1_policy_enable_wifihotspot", true)==false?"0":"1")!= 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_push_enable_wifi_hotspot:"+loginProfile.registarPubPolicyEnableWifiHotspot+", PREF_REGISTAR_PUB_SERVER_1_POLICY_ENABLE_WIFIHOTSPOT: "+ getGlobalSp().getBoolean("registar_pub_server_1_policy_enable_wifihotspot", true), 0 );
            	iRet++;
            }
            if( loginProfile.registarPubPolicyEnableLte.compareToIgnoreCase(getGlobalSp().getBoolean("registar_pub_server_1_policy_enable_lte", true)==false?"0":"1")!= 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_push_enable_lte:"+loginProfile.registarPubPolicyEnableLte+", PREF_REGISTAR_PUB_SERVER_1_POLICY_ENABLE_LTE: "+getGlobalSp().getBoolean("registar_pub_server_1_policy_enable_lte", true),  0);
            	iRet++;
            }

            if( loginProfile.registarPubPushEnableWifiHotspot.compareToIgnoreCase(getGlobalSp().getBoolean("registar_pub_server_1_push_enable_wifihotspot", false)==false?"0":"1")!= 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_policy_enable_wifi_hotspot:"+loginProfile.registarPubPushEnableWifiHotspot+", PREF_REGISTAR_PUB_SERVER_1_PUSH_ENABLE_WIFIHOTSPOT: "+getGlobalSp().getBoolean("registar_pub_server_1_push_enable_wifihotspot", false), 0 );
            	iRet++;
            }

            if( loginProfile.registarPubPushEnableLte.compareToIgnoreCase(getGlobalSp().getBoolean("registar_pub_server_1_push_enable_lte", false)==false?"0":"1")!= 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_policy_enable_lte:"+loginProfile.registarPubPushEnableLte+", PREF_REGISTAR_PUB_SERVER_1_PUSH_ENABLE_LTE: "+getGlobalSp().getBoolean("registar_pub_server_1_push_enable_lte", false),  0);
            	iRet++;
            }

            if( loginProfile.registarPubServer1Domain.compareToIgnoreCase(getGlobalSp().getString("registar_pub_server_1_domain","")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_server_1_domain:"+loginProfile.registarPubServer1Domain+", PREF_REGISTAR_PUB_SERVER_1_DOMAIN: "+getGlobalSp().getString("registar_pub_server_1_domain",""),  0);
            	iRet++;
            }
            if( loginProfile.registarPubServer1Addr.compareToIgnoreCase(getGlobalSp().getString("registar_pub_server_1_addr","")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_server_1_addr:"+loginProfile.registarPubServer1Addr+", PREF_REGISTAR_PUB_SERVER_1_ADDR: "+getGlobalSp().getString("registar_pub_server_1_addr",""),  0);
            	iRet++;
            }

            if( !loginProfile.registarPubServer1Protocol.isEmpty() && loginProfile.registarPubServer1Protocol.equalsIgnoreCase("udp") ) {
            	if( getGlobalSp().getString("registar_pub_server_1_protocol","0").equalsIgnoreCase("0") == false ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_server_1_protocol:"+loginProfile.registarPubServer1Protocol+", DEFAULT_REGISTAR_PUB_SERVER_1_PROTOCOL: "+getGlobalSp().getString("registar_pub_server_1_protocol","0"),  0);
                	iRet++;
                }
            }
            else if( !loginProfile.registarPubServer1Protocol.isEmpty() && loginProfile.registarPubServer1Protocol.equalsIgnoreCase("tcp") ) {
            	if( getGlobalSp().getString("registar_pub_server_1_protocol","0").equalsIgnoreCase("1")==false ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_server_1_protocol:"+loginProfile.registarPubServer1Protocol+", DEFAULT_REGISTAR_PUB_SERVER_1_PROTOCOL: "+getGlobalSp().getString("registar_pub_server_1_protocol","0"),  0);
                	iRet++;
                }
            }
            else if( !loginProfile.registarPubServer1Protocol.isEmpty() && loginProfile.registarPubServer1Protocol.equalsIgnoreCase("tls") ) {
            	if( getGlobalSp().getString("registar_pub_server_1_protocol","0").equalsIgnoreCase("2")==false ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_server_1_protocol:"+loginProfile.registarPubServer1Protocol+", DEFAULT_REGISTAR_PUB_SERVER_1_PROTOCOL: "+getGlobalSp().getString("registar_pub_server_1_protocol","0"),  0);
                	iRet++;
                }
            }
            if( !loginProfile.registarPubServer1Port.isEmpty() &&  loginProfile.registarPubServer1Port.compareToIgnoreCase(getGlobalSp().getString("registar_pub_server_1_port","5060")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_server_1_port:"+loginProfile.registarPubServer1Port+", PREF_REGISTAR_PUB_SERVER_1_PORT: "+getGlobalSp().getString("registar_pub_server_1_port","5060"),  0);
                iRet++;
            }
            // The public receive port falls back to "0" rather than a port number like the other
            // receive ports. An empty field skips the check.
            if( !loginProfile.registarPubServer1FmcSipPort.isEmpty() && loginProfile.registarPubServer1FmcSipPort.compareToIgnoreCase(getGlobalSp().getString("registar_pub_server_1_recvport","0")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_server_1_FMCsipPort:"+loginProfile.registarPubServer1FmcSipPort+", PREF_REGISTAR_PUB_SERVER_1_RECVPORT: "+getGlobalSp().getString("registar_pub_server_1_recvport","0"),  0);
            	iRet++;
            }
            if( !loginProfile.registarPubServer1TlsMode.isEmpty() && loginProfile.registarPubServer1TlsMode.equalsIgnoreCase("normal") ) {
            	if( getGlobalSp().getString("registar_pub_server_1_tls_mode","1").equalsIgnoreCase("0") == false ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_server_1_tls_mode:"+loginProfile.registarServer1Protocol+", PREF_REGISTAR_PUB_SERVER_1_TLS_MODE: "+getGlobalSp().getString("registar_pub_server_1_tls_mode","1"),  0);
                	iRet++;
                }
            }
            else {
            	if( getGlobalSp().getString("registar_pub_server_1_tls_mode","1").equalsIgnoreCase("1")==false ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_server_1_tls_mode:"+loginProfile.registarServer1Protocol+", PREF_REGISTAR_PUB_SERVER_1_TLS_MODE: "+getGlobalSp().getString("registar_pub_server_1_tls_mode","1"),  0);
                    iRet++;
                }
            }
            if( !loginProfile.registarPubServer1FmcExpireTime.isEmpty() && loginProfile.registarPubServer1FmcExpireTime.compareToIgnoreCase(getGlobalSp().getString("registar_pub_server_1_fmc_expire_time","3600")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_server_1_FMCExpireTime:"+loginProfile.registarPubServer1FmcExpireTime+", PREF_REGISTAR_PUB_SERVER_1_FMC_EXPIRE_TIME: "+getGlobalSp().getString("registar_pub_server_1_fmc_expire_time","3600"), 0);
				iRet++;
			}

            // There is no empty-check here, and the fallback is "0". An empty blacklist with
            // nothing stored therefore counts as a difference.
            if( loginProfile.deviceWifiBlackList.compareToIgnoreCase(getGlobalSp().getString("device_wifi_blacklist","0"))!= 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_Device_WiFi_BlackList:"+loginProfile.deviceWifiBlackList+", PREF_DEVICE_WIFI_BLACKLIST: "+getGlobalSp().getString("device_wifi_blacklist","0"),  0);
            	iRet++;
            }

            if( loginProfile.vqInfoPolicyEnable.compareToIgnoreCase(getGlobalSp().getBoolean("vqinfo_policy_enable", false)==false?"0":"1")!= 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_VQInfo_policy_enable:"+loginProfile.vqInfoPolicyEnable+", PREF_VQINFO_POLICY_ENABLE: "+getGlobalSp().getBoolean("vqinfo_policy_enable", false),  0);
            	iRet++;
            }

            if( loginProfile.vqInfoPolicyEnableWifiHotspot.compareToIgnoreCase(getGlobalSp().getBoolean("vqinfo_policy_enable_wifihotspot", false)==false?"0":"1")!= 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_VQInfo_policy_enable_wifihotspot:"+loginProfile.vqInfoPolicyEnableWifiHotspot+", PREF_VQINFO_POLICY_ENABLE_WIFIHOTSPOT: "+getGlobalSp().getBoolean("vqinfo_policy_enable_wifihotspot", false),  0);
            	iRet++;
            }

            if( loginProfile.vqInfoPolicyEnableLte.compareToIgnoreCase(getGlobalSp().getBoolean("vqinfo_policy_enable_lte", false)==false?"0":"1")!= 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_VQInfo_policy_enable_lte:"+loginProfile.vqInfoPolicyEnableLte+", PREF_VQINFO_POLICY_ENABLE_LTE: "+getGlobalSp().getBoolean("vqinfo_policy_enable_lte", false),  0);
            	iRet++;
            }

            // Compared as text, so "3" and "3.0" differ even though they are the same number. An
            // empty field skips the check.
            if( !loginProfile.vqInfoPolicyLevelMos.isEmpty() && loginProfile.vqInfoPolicyLevelMos.compareToIgnoreCase(getGlobalSp().getString("vqinfo_level_mos","3.0")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_VQInfo_policy_level_mos:"+loginProfile.vqInfoPolicyLevelMos+", PREF_VQINFO_LEVEL_MOS: "+getGlobalSp().getString("vqinfo_level_mos","3.0"),  0);
            	iRet++;
            }

            // Compared as text against the "1.0" fallback. An empty version skips the check.
            if( !loginProfile.tlsInfoVersion.isEmpty() && loginProfile.tlsInfoVersion.compareToIgnoreCase(getGlobalSp().getString("tls_info_version","1.0")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_tls_info_version:"+loginProfile.tlsInfoVersion+", PREF_TLS_INFO_VERSION: "+getGlobalSp().getString("tls_info_version","1.0"),  0);
            	iRet++;
            }

            // "rtp" expects SRTP disabled, and any other transport, including an empty string,
            // expects it enabled. No log line is written for this mismatch or for the DTMF one
            // below.
            if( loginProfile.mediaTransport.equalsIgnoreCase("rtp")) {
            	if( getGlobalSp().getBoolean("srtp_enable", false) == true) {
            		iRet++;
            	}
            }
            else {
            	if( getGlobalSp().getBoolean("srtp_enable", false) == false) {
            		iRet++;
            	}
            }
            // rfc2833 counts as a difference only when the stored mode is "i", and any other DTMF
            // mode counts only when it is "o". With the "o" fallback and nothing stored, every
            // mode but rfc2833, including an empty one, counts as a difference.
            if( loginProfile.dtmfMode.equalsIgnoreCase("rfc2833")) {
            	if( getGlobalSp().getString("dtmf_inoutband", "o").equalsIgnoreCase("i") == true) {
            		iRet++;
            	}
            }
            else {
            	if( getGlobalSp().getString("dtmf_inoutband", "o").equalsIgnoreCase("o") == true) {
            		iRet++;
            	}
            }

            if( !loginProfile.dataDtmfPayload.isEmpty() && loginProfile.dataDtmfPayload.compareToIgnoreCase(getGlobalSp().getString("data_dtmf_payload","101")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_data_dtmf_payload:"+loginProfile.dataDtmfPayload+", PREF_DATA_DTMF_PAYLOAD: "+getGlobalSp().getString("data_dtmf_payload","101"),  0);
            	iRet++;
            }

            // Only the exact text "1" means download on. Any other value, including "true" or an
            // empty string, must pair with a stored false.
            if( loginProfile.tlsCertDownloadMode.compareToIgnoreCase("1") == 0) {
                if(getGlobalSp().getBoolean("tls_cert_download_mode", false) == false) {
                      Utils.writeLog("[AmcCommonManager] strLogin_tls_cert_download_info_mode:"+loginProfile.tlsCertDownloadMode+", PREF_TLS_CERT_DOWNLOAD_MODE: "+getGlobalSp().getBoolean("tls_cert_download_mode", false),  0);
                	iRet++;
                }
            }
            else {
                if(getGlobalSp().getBoolean("tls_cert_download_mode", false) == true) {
                      Utils.writeLog("[AmcCommonManager] strLogin_tls_cert_download_info_mode:"+loginProfile.tlsCertDownloadMode+", PREF_TLS_CERT_DOWNLOAD_MODE: "+getGlobalSp().getBoolean("tls_cert_download_mode", false),  0);
                	iRet++;
                }
            }

            // The certificate download fields from here on have no empty-check. An empty field
            // matches only an empty stored value or the "" fallback.
            if( loginProfile.tlsCertDownloadType.compareToIgnoreCase(getGlobalSp().getString("tls_cert_download_type", "")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_tls_cert_download_info_type:"+loginProfile.tlsCertDownloadType+", PREF_TLS_CERT_DOWNLOAD_TYPE: "+getGlobalSp().getString("tls_cert_download_type", ""),  0);
            	iRet++;
            }

            if( loginProfile.tlsCertDownloadPort.compareToIgnoreCase(getGlobalSp().getString("tls_cert_download_port", "")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_tls_cert_download_info_port:"+loginProfile.tlsCertDownloadPort+", PREF_TLS_CERT_DOWNLOAD_PORT: "+getGlobalSp().getString("pbx_type_setting",""),  0);
            	iRet++;
            }

            if( loginProfile.tlsCertDownloadCaDir.compareToIgnoreCase(getGlobalSp().getString("tls_cert_download_ca_dir", "")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_tls_cert_download_info_ca_dir:"+loginProfile.tlsCertDownloadCaDir+", PREF_TLS_CERT_DOWNLOAD_CA_DIR: "+getGlobalSp().getString("tls_cert_download_ca_dir", ""),  0);
            	iRet++;
            }

            if( loginProfile.tlsCertDownloadDeviceCaDir.compareToIgnoreCase(getGlobalSp().getString("tls_cert_download_device_ca_dir", "")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_tls_cert_download_info_device_ca_dir:"+loginProfile.tlsCertDownloadDeviceCaDir+", PREF_TLS_CERT_DOWNLOAD_DEVICE_CA_DIR: "+getGlobalSp().getString("tls_cert_download_device_ca_dir", ""),  0);
            	iRet++;
            }

            if( loginProfile.tlsCertFormat.compareToIgnoreCase(getGlobalSp().getString("tls_cert_format", "")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_tls_cert_download_info_format:"+loginProfile.tlsCertFormat+", PREF_TLS_CERT_FORMAT: "+getGlobalSp().getString("tls_cert_format",""),  0);
            	iRet++;
            }

            if( loginProfile.tlsCertInfoType.compareToIgnoreCase(getGlobalSp().getString("tls_cert_info_type", "")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_tls_cert_cert_info_type:"+loginProfile.tlsCertInfoType+", PREF_TLS_CERT_INFO_TYPE: "+getGlobalSp().getString("tls_cert_info_type", ""),  0);
            	iRet++;
            }

            if( loginProfile.tlsCertInfoCurveName.compareToIgnoreCase(getGlobalSp().getString("tls_cert_info_curve_name", "")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_tls_cert_cert_info_curve_name:"+loginProfile.tlsCertInfoCurveName+", PREF_TLS_CERT_INFO_CURVE_NAME: "+getGlobalSp().getString("tls_cert_info_curve_name", ""),  0);
            	iRet++;
            }

            // An empty field skips the check; otherwise the text must equal the stored mode, which
            // falls back to "0".
            if( !loginProfile.multiframeEnable.isEmpty() && loginProfile.multiframeEnable.compareToIgnoreCase(getGlobalSp().getString("multi_frame_mode", "0")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_VoicePreference_Multiframe_enable:"+loginProfile.multiframeEnable+", PREF_MULTIFRAME_MODE: "+getGlobalSp().getString("multi_frame_mode","0"),  0);
            	iRet++;
            }

            // Both TOS values fall back to "192" and are compared as text. An empty field skips
            // its check.
            if( !loginProfile.voiceTos.isEmpty() && loginProfile.voiceTos.compareToIgnoreCase(getGlobalSp().getString("tos_value", "192")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_VoicePreference_TOS:"+loginProfile.voiceTos+", PREF_TOS_VALUE: "+getGlobalSp().getString("tos_value", "192"),  0);
            	iRet++;
            }
            if( !loginProfile.sipTos.isEmpty() && loginProfile.sipTos.compareToIgnoreCase(getGlobalSp().getString("signal_tos_value", "192")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_VoicePreference_TOS_SIP:"+loginProfile.sipTos+", PREF_SIGNAL_TOS_VALUE: "+getGlobalSp().getString("signal_tos_value", "192"),  0);
            	iRet++;
            }

        	String strPayload = "";
			String strName = "";
            
            ArrayList<Codec_Info> listCodecInfo = new ArrayList<Codec_Info>();
            listCodecInfo = loginProfile.codecList;

    		Utils m_objUtils = new Utils(SmvMain.mContext);
            // The joined strings follow the list this call returns, so its order, not the
            // profile's, decides whether they match the stored strings.
            listCodecInfo = m_objUtils.processCodecPriority(listCodecInfo);
            
            for(int i=0;i<listCodecInfo.size();i++) {
				// Joins in the order of the returned list, separated by ";". For example
				// [("PCMA","8"),("G729","18")] gives names "PCMA;G729" and payloads "8;18". The
				// same codecs in another order therefore count as a difference. An empty list
				// gives "", which matches a stored "" or the "" fallback.
				strName += (strName.equals("") ? "" : ";") + listCodecInfo.get(i).codec_name;
				strPayload += (strPayload.equals("") ? "" : ";") + listCodecInfo.get(i).codec_payload;
			}
			
			Utils.writeLog("[AmcCommonManager] Available Codec name : "+strName,  1);
			Utils.writeLog("[AmcCommonManager] Available Codec payload "+strPayload,  1);
			Utils.writeLog("[AmcCommonManager] Profile Codec name :"+getGlobalSp().getString("audio_codec",""),  1);
			Utils.writeLog("[AmcCommonManager] Profile Codec payload :"+getGlobalSp().getString("audio_codec_payload",""),  1);
			// Names and payloads are checked separately, so reordering codecs whose payloads
			// differ adds 2, not 1.
			if(strName.compareToIgnoreCase(getGlobalSp().getString("audio_codec",""))!=0) {
				Utils.writeLog("[AmcCommonManager] strCodecName:"+strName+", PREF_AUDIO_CODEC: "+getGlobalSp().getString("audio_codec",""),  0);
				iRet++;
			}

			if(strPayload.compareToIgnoreCase(getGlobalSp().getString("audio_codec_payload",""))!=0) {
				Utils.writeLog("[AmcCommonManager] strCodecPayload:"+strPayload+", PREF_AUDIO_CODEC_PAYLOAD: "+getGlobalSp().getString("audio_codec_payload",""),  0);
				iRet++;
			}

            // The ptime values have no empty-check. An empty field with nothing stored counts as a
            // difference against the "20" fallback.
            if( loginProfile.codecPtimePrivate.compareToIgnoreCase(getGlobalSp().getString("codec_ptime_private", "20")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_codec_ptime_codec_ptime_private_ptime:"+loginProfile.codecPtimePrivate+", PREF_AUDIO_CODEC_PTIME_PRIVATE: "+getGlobalSp().getString("codec_ptime_private", "20"),  0);
            	iRet++;
            }

            if( loginProfile.codecPtimePublicWifiHotspot.compareToIgnoreCase(getGlobalSp().getString("codec_ptime_public_wifihotspot", "20")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_codec_ptime_codec_ptime_public_wifihotspot_ptime:"+loginProfile.codecPtimePublicWifiHotspot+", PREF_AUDIO_CODEC_PTIME_PUBLIC_WIFIHOTSPOT: "+getGlobalSp().getString("codec_ptime_public_wifihotspot", "20"),  0);
                iRet++;
            }

            if( loginProfile.codecPtimePublicLte.compareToIgnoreCase(getGlobalSp().getString("codec_ptime_public_lte", "20")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_codec_ptime_codec_ptime_pulbic_lte_ptime:"+loginProfile.codecPtimePublicLte+", PREF_AUDIO_CODEC_PTIME_PUBLIC_LTE: "+getGlobalSp().getString("codec_ptime_public_lte", "20"),  0);
            	iRet++;
            }
            
        } catch (Exception e) {
            // An exception adds 1 so a check that stopped partway never returns 0. Checks after
            // the failing one are not counted, so the result is then the mismatches found so far
            // plus 1, not the full number of differences.
            iRet++;
            e.printStackTrace();
            Utils.writeLog("[AmcCommonManager] CheckRegisterValuse_LoginProfile Exception Error :" + e.toString(), 3);
        }
        Utils.writeLog("[AmcCommonManager] ############ CheckRegisterValuse_LoginProfile [E]############ RetValue : " + iRet,  0);
        return iRet;
    }

    
    /**
     * Picks the provisioning address and HTTP/HTTPS ports. With no saved profiles, or on a private
     * Wi-Fi SSID, it uses the user-pref provision_ip on fixed ports 80 and 443. Otherwise it uses
     * the public server settings.
     */
    public static void setProvisionInfo(){
        String[] profileList = AmcPreference.getProfileList();
        if(profileList != null){
            Utils.writeLog("[AmcCommonManager] setProvisionInfo ProfileList count : "+ profileList.length, 1);
        }
        SharedPreferences preference = getUserSp();
        String s_provisioningIp = preference.getString("provision_ip", DEFAULT_PROVISION_IP);
        if(profileList != null && profileList.length > 0 ){
            // Any connection other than Wi-Fi is handled like a public network.
            if(new WifiUtils(SmvMain.mContext).isWifiConnected()){
                String currentSSID = new WifiUtils(SmvMain.mContext).getWifiSSID();
                Utils.writeLog("[AmcCommonManager] currentSSID ----------------> " + currentSSID, 1);
            String prefSSID = getGlobalSp().getString("wifi_ssid", "");
            Utils.writeLog("[AmcCommonManager] prefSSID ----------------> " + prefSSID, 1);
                // The private branch does not update ProfileClient's port lists, unlike the public
                // branches.
                if(WifiUtils.isPrivateSSID(currentSSID,prefSSID,PreferenceUtils.getSSIDList(getGlobalSp(), "wifi_ssid_list_private"))){
                    Utils.writeLog("[AmcCommonManager] Valid SSID --------------------------------> Private Zone", 2);
                    SmvMain.m_strProvisionReqIP = s_provisioningIp;
                    SmvMain.m_strProvisionReqPortHttp = "80";
                    SmvMain.m_strProvisionReqPortHttps = "443";
                }
                else{
                SmvMain.m_strProvisionReqIP = getGlobalSp().getString("provision_pub_server_addr","");
                // An empty public address falls back to the user-pref provision_ip, so the result
                // is blank only if that is blank too.
                if(SmvMain.m_strProvisionReqIP.isEmpty()){
                    SmvMain.m_strProvisionReqIP = s_provisioningIp;
                }
                SmvMain.m_strProvisionReqPortHttp = getGlobalSp().getString("provision_pub_server_port_http","80");
                SmvMain.m_strProvisionReqPortHttps = getGlobalSp().getString("provision_pub_server_port_https","443");
                ProfileClient.updateProvPortList2("http",SmvMain.m_strProvisionReqPortHttp);
                ProfileClient.updateProvPortList2("https",SmvMain.m_strProvisionReqPortHttps);
        
            }
            }
            else{
                SmvMain.m_strProvisionReqIP = getGlobalSp().getString("provision_pub_server_addr","");
                if(SmvMain.m_strProvisionReqIP.isEmpty()){
                   Utils.writeLog("[AmcCommonManager][XY_DBG] PROV_PUB is empty. Use local Prov ip.", 2);
                    SmvMain.m_strProvisionReqIP = s_provisioningIp;
                }
                SmvMain.m_strProvisionReqPortHttp = getGlobalSp().getString("provision_pub_server_port_http","80");
                SmvMain.m_strProvisionReqPortHttps = getGlobalSp().getString("provision_pub_server_port_https","443");
                ProfileClient.updateProvPortList2("http",SmvMain.m_strProvisionReqPortHttp);
                ProfileClient.updateProvPortList2("https",SmvMain.m_strProvisionReqPortHttps);
                }
            }
        else
        {
            // Failures in checkPrefNumber are only logged, since the fixed address and ports are
            // already set.
            SmvMain.m_strProvisionReqIP = s_provisioningIp;
            SmvMain.m_strProvisionReqPortHttp = "80";
            SmvMain.m_strProvisionReqPortHttps = "443";
            try {
                Utils.checkPrefNumber();
            } catch (Exception e) {
                e.printStackTrace();
                Utils.writeLog("[AmcCommonManager] setProvisionInfo Exception Error :"+e.toString(), 3);
            }
        }
        Utils.writeLog("[AmcCommonManager] setProvisionInfo Result ProvisionIP:"+SmvMain.m_strProvisionReqIP + ", ProvisionPortHttp:" + SmvMain.m_strProvisionReqPortHttp + ", ProvisionPortHttps:" + SmvMain.m_strProvisionReqPortHttps, 1);
    }

    
    public static void clearProcessAndRestartPreference() {
        // Does nothing when no context is set.
        if (SmvMain.mContext != null)
            clearAllProcess(SmvMain.mContext, true);
    }

    /**
     * Order matters: SIP lines are unregistered before the profile files and shared_prefs are
     * deleted and processes are cleared. Any exception skips the remaining steps.
     */
    public static void changedProvIPDeleteAllFiles() {
        try {
            Utils.writeLog("[AmcCommonManager] changedProvIPDeleteAllFiles [S]", 1);
            Utils.writeLog("[AmcCommonManager] Provision IP is changed. Need to delete profiles!", 2);
            if (SmvMain.m_bRegister) {
                Utils.writeLog("[AmcCommonManager] Regi Status. Need to Unregi.", 1);
                if (SmvMain.m_bPrimary_Register) {
                    onCommandSIP(1, 0);
                }
                if (SmvMain.m_bSecondary_Register) {
                    onCommandSIP(1, 1);
                }
                // Pause 500 ms only when HIPRI mobile is on. An interrupt is logged and the
                // cleanup continues.
                if (HipriService.enabledHIPRIMobile) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Utils.writeLog("[AmcCommonManager] changedProvIPDeleteAllFiles exception while sleep: "+e.toString(), 3);
                    }
                    Utils.writeLog("[AmcCommonManager] enabledHIPRIMobile is true. Need to wait before Clear process", 1);
                }
            }
            if (SmvMain.m_bRegister) {
                unRegister(SmvMain.mContext);
            }
            // The preference handle is taken before shared_prefs is deleted. putString with null
            // removes the key, and commit writes it synchronously.
            SharedPreferences preference = SmvMain.mContext
                    .getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
            Utils.deleteAllFiles(SmvMain.PACKAGE_DATA_PATH + "profile/");
            Utils.deleteAllFiles("/data/data/com.bellevik.ui/shared_prefs/");
            preference.edit().putString("last_provisioned_username", null).commit();
            SmvMain.mIsProvPwChangeableServer = 9990;
            PreferenceUtils.setPrefExitManual(true);
            clearAllProcessNoKill(SmvMain.mContext, false, false);
            Utils.writeLog("[AmcCommonManager] changedProvIPDeleteAllFiles [E]", 1);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[AmcCommonManager] changedProvIPDeleteAllFiles Exception Error :"+e.toString(), 3);
        }
    }
}
