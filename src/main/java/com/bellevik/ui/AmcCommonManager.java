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
import com.sample.https.MobileProfile2;
import com.sample.https.MvsClient;
import com.sample.https.MvsMessage;
import com.sample.https.MvsStrings;
import com.sample.https.ParserState;
import com.sample.https.ProfileClient;
import com.sample.https.ProfileStatus;
import com.sample.https.StringPair;
import com.sample.https.UserProfile;
import com.sample.https.VersionInfo;
import com.sample.https.VersionProfile;
import com.sec.weagent.wes.WESControl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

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

	static ArrayList<StringPair> m_strCodec_List;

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

	static ArrayList<MvsStrings> m_Appearance_info;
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
	static VersionProfile mResClickToDial = null;
	static UserProfile mResCancelClickToDial = null;
	static VersionInfo mResGetMWIInfo = null;
	static MobileProfile2 mResGetDNDInfo = null;
	static ProfileStatus mResSetDNDInfo = null;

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
}
