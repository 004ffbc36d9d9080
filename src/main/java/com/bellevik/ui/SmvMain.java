/*
 * Acts as the process-wide Application object of a VoIP client. onCreate resolves preference file
 * names and paths, loads the provisioning password, probes device features, sets audio parameters,
 * registers a telephony call-state listener, and schedules the startup alarms and handler
 * messages. Much of the app's runtime state lives in public static fields here that other classes
 * read and write, so mContext must be set before any static helper that reaches
 * getSharedPrefsFilePath, getPackagePath or the audio methods; onCreate sets it first. The
 * phoneState methods weigh a mobile call state against the VoIP call_state to end, hold or
 * auto-answer calls, while the tone, vibration and volume helpers share bPlayingWav, m_bVib and
 * OrgVolume.
 */
package com.bellevik.ui;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.bellevik.phone.CallState;
import com.bellevik.sip.SIP_INIT_RET_STATE;
import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;
import com.bellevik.util.Version;
import com.zalvevel.ui.PccReceiver;
import com.sample.https.CryptoUtil;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.cover.Scover;
import com.sec.weagent.wes.WESControl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Implementing UIConstants brings that interface's constants into scope without qualification,
 * such as the DEFAULT_ preference values and MSG_INCALLSCREEN_WAVEPATH_CHANGE used further down;
 * ALARM_SERVICE comes from Context through Application.
 */
public class SmvMain extends Application implements UIConstants {

    /**
     * Application context, assigned at the very start of onCreate. The static helpers
     * getSharedPrefsFilePath, getPackagePath, wakeUpWhileIdle and the audio and vibration methods
     * dereference it. If they run before onCreate, each ends in its own catch block and returns
     * its fallback (null, a fixed path, or nothing).
     */
    public static Context mContext;
	// Call Duration Time
	public static long m_CallDurationStartTime=0;
	// PROFILE UPDATE
	public static boolean mProfileUpdateNeededBySystem = false;
    public static boolean bNeedProfileUpdateAfterReboot = false;

	// Default ROAMING
	public static String DEFAULT_CONFIG_ROAMING_TRIGGER	= "-70";
	public static String DEFAULT_CONFIG_ROAMING_DELTA		= "10";
	public static String DEFAULT_CONFIG_ROAMING_SCAN		= "3";
	public static int DEFAULT_ROAMING_TRIGGER = -75;
	public static int DEFAULT_ROAMING_DELTA = 10;
	public static int DEFAULT_ROAMING_SCAN = 10;
	
	// Enable Air Insight Starter
	public static int m_nEnableAirInsight								= 0;
	public static int m_nEnableVoiceRecording							= 0;
	// Provisioning Requested IP
	public static String m_strProvisionReqIP							= "";
	public static String m_strProvisionReqPortHttp						= "80";
	public static String m_strProvisionReqPortHttps					= "443";	
	// SIP Register
	public static boolean m_bRegister									= false;
	public static boolean m_bRegisteringNow								= false;
	public static boolean m_bRestartCommand							= false;
	public static boolean m_bPrimary_Register                           = false;
	public static boolean m_bSecondary_Register                         = false;
	public static boolean bRegisterForCurrentVoIP						= false;
	// Name of Preference File
	public static String managerPrefFileName;
	public static String userPrefFileName;
	// AES key of the stored provisioning password (provision_password), for every writer and reader
	public static final String PROV_PW_KEY = "PLACEHOLDER_KEY_";
	public static String mvsPrefFileName;
	public static String pccPrefFileName;
	public static String tempPrefFileName;
	public static String tempMvsPrefFileName;
	public static String permissionPrefFileName; //for permission  
	// Path of Preference File 
	public static String PROFILE_DATA_PATH;
	public static String PACKAGE_DATA_PATH;
	public static String managerPrefFileFullPath;
	public static String userPrefFileFullPath;  
	public static String mvsPrefFileFullPath;
	public static String pccPrefFileFullPath;	 
	public static String tempPrefFileFullPath;
	public static String tempMvsPrefFileFullPath;
	public static String permissionPrefFileFullPath; //for permission  
	// Custom Preference
	public static HashMap<String, String> customPreferenceData;
	// Thread
	public static Thread addRouteThread;
	public static boolean m_bSNAEStart                                 = false;  // START SNAE Service.
	public static boolean bRegisterPubServerTry							= false;
	public static boolean m_bInit										= false;
	public static boolean m_bSipInit									= false;
	// Device Infomation
	public static String sGalaxyType									= android.os.Build.MODEL;
	public static boolean bMvsOn										= false;		
	public static boolean bDisaOn										= false;
	public static boolean bRemoteDialWait								= false;
	public static boolean bMobileSend                                  = false;
	public static boolean bDockSpeak                                   = false;
	public static String strVoiceMail									= "";
	public static boolean bMvsInit										= false;
	public static boolean bMWIStackNotifySetting						= false;
	public static boolean m_bKR25										= false;
	// Toast Message Flag
	public static boolean m_bToastInvisible							= false; 
	// SIP INFO Request Flag For BEEP Play 
	public static boolean m_bSendInfoRequest							= false;
	public static boolean m_bSendInfoRequestOkForBeepPlay			= false;
	// Waiting Call Flag
	public static boolean m_bWaitngCall               = false;
	public static boolean m_bWaitCallCommentView = false;
	// For LaterCall
	public static boolean m_bLaterCall			   = false;
	public static boolean m_bPopUpUI					= false;
	public static int m_bPcidType                        = 0;
	public static boolean m_bWEWorkInfo				= false;
	// Phone State Listener
	public static PhoneStateListener m_GlobalPhoneStateListener		= null;
	public static int m_nMakingCallType                                = -1;
	public static boolean m_bUpdateActivity = false;
	// Locks
	public static Object o_Lock = new Object();
	public static Object o_ExitLock = new Object();
	public static int nExitLockCount								= 0;	// Lock Count
	public static Object o_AudioLock = new Object();  // Audio Mode Change lock.
	public static Object o_RegiNotiLock = new Object();
	public static boolean m_bMobileConnectFlag							= false;
	public static boolean m_bSettingWiFiDisconnected						= false;	
	public static boolean m_bDispatchIncomingCall = false;
	public static int m_nRegisterType = 0;
	public static int m_nNotificationViewType						= 0;
	public static String strDTMFPTime = "";

	/**
	 * What-codes for messages this class posts. INIT_INCALLSCREEN_VIEW goes to mHandler 500 ms
	 * into onCreate, and VOLTE_ACCEPTCALL goes to mHandler from autoAnswer. RINGING_END is posted
	 * twice: to mMainHandler 60 s after start, and to mHandler 500 ms after phoneStateRinging
	 * decides to end a mobile call.
	 */
	private static final int MSG_INIT_INCALLSCREEN_VIEW				= 100;
	private static final int MSG_PHONE_STATE_IDLE						= 101;
	private static final int MSG_PHONE_STATE_RINGING					= 102;
	private static final int MSG_PHONE_STATE_OFFHOOK					= 103;
	private static final int MSG_VOLTE_ACCEPTCALL_STARTACTIVTY		= 104;
	private static final int MSG_PHONE_STATE_RINGING_END				= 105;

	/**
	 * Ring-stream level that setRingtoneVolumeProcess lowers the ringer to. stopRingtone restores
	 * OrgVolume only while the level still equals this value.
	 */
	static final int INIT_VOLUME = 1;
	public static RegisterService rs = null;
	public static int nGalaxyType = 0;
	// Wi-Fi band change waiting for WifiBandAlarmReceiver; -1 when none.
	public static int m_nWifiBandChange = -1;
	/**
	 * Mobile call state captured once, when onPhoneListener registers the listener.
	 * phoneStateRinging forwards it as arg1 of its delayed RINGING_END message.
	 */
	static int phoneState = 0;
	/**
	 * Last non-empty number seen by phoneStateRinging. phoneStateIdle uses it to cancel a pending
	 * remote dial and then resets it to the empty string.
	 */
	static String incomingCallNumber = "";
	/**
	 * Set by the first setGalaxyMode call, so the model lookup runs at most once per process even
	 * if setGalaxyMode is called again.
	 */
	public static boolean m_bRun = false;
	public static SIP_INIT_RET_STATE m_nPrimary_Init;
	public static SIP_INIT_RET_STATE m_nSecondary_Init;
	// Call State
	public static int wanted_call_state = 0;
	public static int last_call_state;
	public static int call_state = 0;
	public static int remainder_count = 0;
	// Call Transfer
	public static String strCalleeNumber;
	public static int m_nCurrentCall_Stack                              = -1;
	// SmvMain Running Status
	public static boolean m_bService                                    = false;
	// Preference file path
	public static String m_strFilePath;
	// Preference file Prefix
	public static String m_strfilePrefix;
	/**
	 * Mode most recently applied by setNXPParameters, starting at 0. setNXPMode returns early when
	 * asked for the mode already stored here.
	 */
	public static int mNXPMode				=	0;
	public static String SHARED_PREF_PATH;
	public static View viewInCallScreen = null;
	public static String GCM_REG_ID;

	public static Object PROFILE_SYNC = new Object();
	public static boolean IS_PROFILE_RUNNING = false;
	public static boolean m_bForceProfileDownMode = false;
	public static int mIsProvPwChangeableServer = 9990;

	public static boolean IS_SCOVER_SDK_SUPPORTED = false; // Device supports S Cover SDK or not

	public static SamsungFrameworkWrapper sfWrapper = null;

	public static boolean mPermissionGrantedDone = false;
	public static Handler mMainHandler = new MainMessageHandler(); 

	public static int m_currentDensity = 0;

	/**
	 * Both the DTMF queue and its thread stay null until onCreate creates them.
	 */
	public static LinkedBlockingQueue<Integer> dtmfQ = null; 
	public static Thread dtmfThread = null;
	public static LinkedBlockingQueue<String> hostNameQ = null; 
	/**
	 * Set by StartPlayFile after it dispatches a tone, cleared by StopPlayFile, and read through
	 * IsPlayingFile, for example by phoneStateIdle before it stops the sound_offering_pront tone.
	 */
	static boolean bPlayingWav = false;

	public static Uri muri = null;

	// --- use Doze mode exit ---
	BroadcastReceiver mDozeModeReceiver = new DozeModeReceiver(this);

	// --- end ---

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// ----- wake up while doze mode -----

	public static void wakeUpWhileIdle(Context context) {
		// Works only on Android M and later and uses the static mContext rather than the argument.
		// If onCreate has not run yet, the resulting exception is logged and no alarm is set.
		try {
			// OS version check
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

				AlarmManager am = (AlarmManager) mContext.getSystemService(ALARM_SERVICE);

				// set fake alarm 1000ms later

				Utils.writeLog("[SmvMain] wakeUpWhileIdle() set fake alarmClock to wake up while doze mode", 1);

				Intent alarmIntent = new Intent(mContext, RegisterAlarmReceiver.class);
				alarmIntent.putExtra("dozeAlarm", true);
				alarmIntent.putExtra("alarmType", "setAlarmClock");
				// Request code 1200 with the same target class and extras identifies the same
				// PendingIntent on every call. FLAG_UPDATE_CURRENT refreshes its extras, and the
				// cancel below removes any alarm an earlier call left pending, so repeated calls
				// keep a single wake-up alarm.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 1200, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				am.cancel(pendingIntent);	// cancel previous pending intent

				// Alarm-clock alarms are delivered even while the device is idle in Doze. The
				// trigger is one second after the current wall-clock time, and the same
				// PendingIntent doubles as the alarm's show intent.
				am.setAlarmClock(new android.app.AlarmManager.AlarmClockInfo(System.currentTimeMillis() + 1000, pendingIntent), pendingIntent); 
			}
		} catch (Exception e) {
			Utils.writeLog("[SmvMain] wakeUpWhileIdle() error : " + e.toString(), 3);
			return;
		}
	}

	/**
	 * Above Android P the flag is forced false without touching the SDK. Otherwise it is set true
	 * before initialize so that either SDK exception, or any other exception caught by the outer
	 * block, leaves it false. IS_SCOVER_SDK_SUPPORTED later decides whether phoneStateIdle starts
	 * the SViewCoverScreen service or shows the dialog.
	 */
	private void initScoverSDKSupported() {
		try {
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
				IS_SCOVER_SDK_SUPPORTED = false;
			} else {
				IS_SCOVER_SDK_SUPPORTED = true;
				Scover scover = new Scover();
				try {
					scover.initialize(mContext);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					Utils.writeLog("[SmvMain] IllegalArgumentException : " + e.toString(), 3);
					IS_SCOVER_SDK_SUPPORTED = false;
				} catch (SsdkUnsupportedException e) {
					Utils.writeLog("[SmvMain] SsdkUnsupportedException : " + e.toString(), 3);
					IS_SCOVER_SDK_SUPPORTED = false;
				}
				Utils.writeLog("[SmvMain] IS_SCOVER_SDK_SUPPORTED : " + IS_SCOVER_SDK_SUPPORTED, 2);
			}
		} catch (Exception e) {
			Utils.writeLog("[SmvMain] initScvoerSDKSupported() error : " + e.toString(), 3);
			IS_SCOVER_SDK_SUPPORTED = false;
		}
	}

	/**
	 * Reads two Configuration fields by name at run time, so the code builds against the standard
	 * Configuration class. Where the fields do not exist, getField throws NoSuchFieldException and
	 * the method returns false. It returns true only when the instance value equals the YES
	 * constant.
	 */
	public boolean isKeyboardCoverConnected() {
		Configuration conf = getResources().getConfiguration();
		try{
			Utils.writeLog("[SmvMain] isKeyboardCoverConnected Start", 2);
			Class<?> confClass = conf.getClass();
			int mobileKeyboardCovered = confClass.getField("mobileKeyboardCovered").getInt(conf);
			// When the looked-up field is static, Field.getInt ignores its object argument, so
			// passing the Class object still reads the constant.
			int MOBILEKEYBOARD_COVERED_YES = confClass.getField("MOBILEKEYBOARD_COVERED_YES").getInt(confClass);
			//Check Mobile Keyboad Cover
			if( MOBILEKEYBOARD_COVERED_YES == mobileKeyboardCovered){
				Utils.writeLog("[SmvMain] MOBILEKEYBOARD_COVERED_YES", 2);
				return true;
			} else {
				Utils.writeLog("[SmvMain] MOBILEKEYBOARD_COVERED_NO", 2);
				return false;
			}
		}catch (NoSuchFieldException e) {
			Utils.writeLog("[SmvMain] Check Mobile Keyboad error : " + e.toString(), 3);
		} catch (IllegalAccessException e) {
			Utils.writeLog("[SmvMain] Check Mobile Keyboad error : " + e.toString(), 3);			
		} catch (IllegalArgumentException e) {
			Utils.writeLog("[SmvMain] Check Mobile Keyboad error : " + e.toString(), 3);		
		}
		return false;		
	}	

	/**
	 * Invokes Context.getSharedPrefsFile(String) by reflection to get the File that backs the
	 * named preferences, for example a shared_prefs/user.xml file for "user". Every failure is
	 * caught, including a missing method or an unset mContext (Throwable covers errors too), and
	 * yields null. The callers below handle that null either explicitly or through their own catch
	 * blocks.
	 */
	public static File getSharedPrefsFilePath(String prefFileName){
		File f;
		Method getSharedPref;

		try {
			getSharedPref = mContext.getClass().getMethod("getSharedPrefsFile", new Class[]{String.class} );

			f = (File)getSharedPref.invoke(mContext, prefFileName);

		} catch (NoSuchMethodException e) {
			AmcReceiver.writeLog("[SmvMain] getSharedPrefsFilePath NoSuchMethodException error : " + e.toString(), 3);
			f = null;

		}catch(Throwable t) {
			AmcReceiver.writeLog("[SmvMain] getSharedPrefsFile error: " + t.toString(), 3);
			f = null;
		}
		return f;
	}

	public String getPrefPath(){
		String path = "/data/data/com.bellevik.ui/shared_prefs/";

		try{          
			File f = getSharedPrefsFilePath("com.bellevik.ui_preferences");

			// A null File means the reflective lookup failed, so the fixed default directory is
			// returned instead.
			if(f == null){
				return path;
			}
			// replaceAll takes a regular expression, so each dot in the name matches any
			// character. For ".../shared_prefs/com.bellevik.ui_preferences.xml" the result is
			// ".../shared_prefs/", with the trailing slash kept.
			path = f.getPath().replaceAll("com.bellevik.ui_preferences.xml", "");
		}catch(Exception e){
			return path;
		}
		return path;
	}

	/**
	 * Same approach as getPrefPath, applied to the permission store. The regex replace strips
	 * "permission.xml" and leaves the directory with its trailing slash, and the fixed default
	 * path is returned when the lookup gives null or throws.
	 */
	public String getPermissionPrefPath()
	{
		String path = "/data/data/com.bellevik.ui/shared_prefs/";

		try{          
			File f = getSharedPrefsFilePath("permission");

			if(f == null){
				return path;
			}
			path = f.getPath().replaceAll("permission.xml", "");
		}catch(Exception e){
			return path;
		}
		return path;
	}

	/**
	 * Builds the app data directory from the parent of getFilesDir, passed through
	 * Version.splitEndChar and then given a trailing "/". An empty or blank parent, or any
	 * exception (including an unset mContext), falls back to the fixed package path, which already
	 * ends in a slash.
	 */
	public static String getPackagePath() {
		String strPackagePath="";
		try{
			strPackagePath = mContext.getFilesDir().getParent();
			if(strPackagePath == null || strPackagePath.trim().equals("")) {
				strPackagePath = "/data/data/com.bellevik.ui/";
			} else { 
				strPackagePath = new Version().splitEndChar(strPackagePath, "/") + "/";
			}

		}catch(Exception e){
			Utils.writeLog("[SmvMain] getPackagePath error : " + e.toString(), 3);      					
			strPackagePath = "/data/data/com.bellevik.ui/";
		}
		return strPackagePath;
	} 

	/**
	 * Returns the preference name to pass to getSharedPreferences. When the backing file lies
	 * under "/data/data1/", the name gets the "sec_container_1." prefix, so "user" becomes
	 * "sec_container_1.user". If getSharedPrefsFilePath returns null, file.getPath throws, the
	 * exception is logged, and the name comes back unchanged.
	 */
	public String getPrefFileName(String pName){
		try{
			File file = getSharedPrefsFilePath(pName);
			String path = file.getPath();
			if(path.contains("/data/data1/")){
				pName = "sec_container_1."+pName;
			}
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog("[SmvMain] getPrefFileName error : " + e.toString(), 3);      					
		}
		return pName;
	}

	/**
	 * Full-path variant of getPrefFileName. For a file ".../data/data1/.../shared_prefs/user.xml"
	 * it returns the same directory plus "/sec_container_1.user.xml"; otherwise it returns the
	 * file's own path. On failure, such as a null File, the bare name passed in (for example
	 * "user") is returned, not a path.
	 */
	public String getPrefFileFullPath(String pName){
		try{
			File file = getSharedPrefsFilePath(pName);
			String path = file.getPath();
			if(path.contains("/data/data1/")){
				pName = file.getParent() +"/sec_container_1." +file.getName();
			}else{
				pName = file.getPath();
			}
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog("[SmvMain] getPrefFileFullPath error : " + e.toString(), 3);      					
		}
		return pName;
	}


	/**
	 * Returns the last path element, so "/a/b/user.xml" gives "user.xml". If File construction
	 * throws (a null path does), the input is returned as is.
	 */
	public static String getFileName(String path) {
		String strFileName="";
		try{
			File f = new File(path);
			strFileName = f.getName();

		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog("[SmvMain] getFileName error : " + e.toString(), 3);      					
			strFileName = path;		
		}
		return strFileName;
	} 


	/**
	 * Records a manual exit in preferences first, then clears m_bRegisteringNow and calls
	 * AmcCommonManager.clearAllProcess. onCreate calls this when the permission check fails, and
	 * initialization still runs on afterwards.
	 */
	public void onExitSmvMain() {
		try {
			PreferenceUtils.setPrefExitManual(true);

			m_bRegisteringNow = false;
			Utils.writeLog("[SmvMain] Call clearAllProcess!", 2);
			AmcCommonManager.clearAllProcess(mContext, false);

		} catch(Exception e) {
			Utils.writeLog("[SmvMain] onExit Error : " + e.toString(), 3);
			e.printStackTrace();
		}		
	}

	@Override
	public void onCreate(){
		super.onCreate();
		// Every unguarded step shares this try, so an exception in any of them skips all later
		// initialization. The inner try blocks below keep failures in the preference reads, the
		// audio parameter retry and channel creation from doing the same.
		try {
			// Assigned before anything else because the preference-path helpers called just below,
			// and most static helpers in this class, read mContext.
			mContext = getApplicationContext();

			Utils.writeLog("[SmvMain] onCreate()", 2);

			m_currentDensity = getResources().getDisplayMetrics().densityDpi;

			int nDPINCH = (int) (getResources().getDimension(R.dimen.notchSize)/getResources().getDisplayMetrics().density);
			// The multiplication and division are done in int before the float conversion, so the
			// fraction is dropped. A 1080-pixel-wide screen at 420 dpi gives 1080*160/420 =
			// 411.43, stored as 411.0. nDPINCH likewise truncates the notch dimension converted
			// from pixels to dp.
			float dpHValue = getResources().getDisplayMetrics().widthPixels*DisplayMetrics.DENSITY_DEFAULT/getResources().getDisplayMetrics().densityDpi;
			float dpVValue = getResources().getDisplayMetrics().heightPixels*DisplayMetrics.DENSITY_DEFAULT/getResources().getDisplayMetrics().densityDpi;

			Log.d("DPI_CHECK", "density : " + getResources().getDisplayMetrics().densityDpi + ", dimenType:" + nDPINCH + 
					", dpHValue:" + dpHValue + ", dpVValue:" + dpVValue);

			// Name of Preference File 
			userPrefFileName = getPrefFileName("user");
			Utils.writeLog("[SmvMain] getPrefFileName(user) : " + userPrefFileName, 2);
			// Each store gets a bare name for getSharedPreferences and a full path for direct File
			// access, such as the temp-file delete further down. isGrantedPermission and the
			// user-preference reads later in this method depend on these names being set here.
			userPrefFileFullPath = getPrefFileFullPath("user");
			Utils.writeLog("[SmvMain] getPrefFileFullPath(user) : " + userPrefFileFullPath, 2);
			managerPrefFileName = getPrefFileName("manager");
			Utils.writeLog("[SmvMain] getPrefFileName(manager) : " + managerPrefFileName, 2);
			managerPrefFileFullPath = getPrefFileFullPath("manager");
			Utils.writeLog("[SmvMain] getPrefFileFullPath(manager) : " + managerPrefFileFullPath, 2);
			mvsPrefFileName = getPrefFileName("mvs");
			Utils.writeLog("[SmvMain] getPrefFileName(mvs) : " + mvsPrefFileName, 2);
			mvsPrefFileFullPath = getPrefFileFullPath("mvs");
			Utils.writeLog("[SmvMain] getPrefFileFullPath(mvs) : " + mvsPrefFileFullPath, 2);
			pccPrefFileName = getPrefFileName("pcc");
			Utils.writeLog("[SmvMain] getPrefFileName(pcc) : " + pccPrefFileName, 2);
			pccPrefFileFullPath = getPrefFileFullPath("pcc");
			Utils.writeLog("[SmvMain] getPrefFileFullPath(pcc) : " + pccPrefFileFullPath, 2);
			tempPrefFileName = getPrefFileName("temp");
			Utils.writeLog("[SmvMain] getPrefFileName(temp) : " + tempPrefFileName, 2);
			tempPrefFileFullPath = getPrefFileFullPath("temp");
			Utils.writeLog("[SmvMain] getPrefFileFullPath(temp) : " + tempPrefFileFullPath, 2);
			tempMvsPrefFileName = getPrefFileName("temp_mvs");
			Utils.writeLog("[SmvMain] getPrefFileName(temp_mvs) : " + tempMvsPrefFileName, 2);
			tempMvsPrefFileFullPath = getPrefFileFullPath("temp_mvs");
			Utils.writeLog("[SmvMain] getPrefFileFullPath(temp_mvs) : " + tempMvsPrefFileFullPath, 2);
			permissionPrefFileName = getPrefFileName("permission");
			Utils.writeLog("[SmvMain] getPrefFileName(permission) : " + permissionPrefFileName, 2);
			permissionPrefFileFullPath = getPrefFileFullPath("permission");
			Utils.writeLog("[SmvMain] getPrefFileFullPath(permission) : " + permissionPrefFileFullPath, 2);

			Utils.writeLog("[SmvMain] loadCustomPreference", 0);
			// Runs before the provisioning-password fallback below, which reads the custom
			// preference "PROV-PW".
			new Utils(mContext).loadCustomPreference(); 

			// In user edit mode the password comes from the user store. When the
			// provision_password_enc flag is true, the stored text is decrypted with CryptoUtil
			// under the shared PROV_PW_KEY; otherwise the plain value is kept.
			if(AmcCommonManager.m_ProvPWUserEditMode)
			{
				AmcCommonManager.provisioningPWD = AmcCommonManager.getUserSp().getString("provision_password","");
				if(AmcCommonManager.getUserSp().getBoolean("provision_password_enc", false)) {
					CryptoUtil cu = new CryptoUtil(PROV_PW_KEY);
					AmcCommonManager.provisioningPWD = cu.decryptAes(AmcCommonManager.provisioningPWD);
				}
			}
			// If the user value is blank after trimming, or edit mode left the existing value
			// blank, the custom preference "PROV-PW" is used instead.
			if(AmcCommonManager.provisioningPWD.trim().isEmpty()){
				AmcCommonManager.provisioningPWD = new Utils(mContext).getCustomPreference("PROV-PW");
			}

			Utils.writeLog("--------------------------------------------------------------------------------", 2);
			// sfWrapper is created here. StartPlayFile, for sound_offering, and
			// phoneStateRingingEnd call it, so they depend on onCreate having reached this step.
			sfWrapper = new SamsungFrameworkWrapper(mContext);

			String versionInfo = mContext.getString(R.string.app_version, new Version().getVersion(mContext),new Version().getVersionString());
			Utils.writeLog("Package Version : " + versionInfo, 2);

			AmcCommonManager.getDeviceInfo();

			// Start Service
			rs = null;
			rs = new RegisterService();

			Utils.writeLog("SVE Version : " + rs.getSVEVersion(), 2);
			Utils.writeLog("JNI Version : " + rs.getJNIVersion(), 2);
			Utils.writeLog("SIP stack Version : " + rs.getSIPStackVersion(), 2);
			Utils.writeLog("SMV Process ID : " + android.os.Process.myPid(), 2);
			
			new Utils(mContext).getdisplayDPIInfo();
			Utils.writeLog("--------------------------------------------------------------------------------", 2);

			Utils.writeLog("[SmvMain] onCreate", 2);

			// --- permission check 
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if( !isGrantedPermission() ) {
					Utils.writeLog("[SmvMain] isGrantedPermission false ", 3);
					Utils.writeLog("[SmvMain][Permission] Call onExitSmvMain! ", 3);

					// onExitSmvMain does not stop this method. Initialization continues with the
					// storage check and the remaining steps even when permissions are missing.
					onExitSmvMain();

				} else {
					Utils.writeLog("[SmvMain] isGrantedPermission true!", 1);
				}					

				// When storage permission is missing and log writing is enabled, the user
				// preference screen is opened; when log writing is off, nothing happens.
				if( !new Utils(mContext).isAvailableStoragePermission()) {

					if(AmcCommonManager.getUserSp().getBoolean("write_log", false) ) {
						Intent intent = AmcCommonManager.createIntent(AmcUserPreference.class);
						mContext.startActivity(intent);		        
					}
				}		
			} else {
				mPermissionGrantedDone = true;
			}
			// ---- end

			setAudioManager(mContext);
			// mAudioManager (set on the line above) and mVib must exist before the setParameters
			// calls below and before any ringtone, vibration or audio-mode helper runs.
			setVibrator();

			// The model code is fixed here, before setNXPParameters or anything else reads
			// getGalaxyMode. Because of the m_bRun guard, later calls cannot change it.
			setGalaxyMode(android.os.Build.MODEL);//For read model of phone
			WESControl.setDefaultConfigWESWifiParameters();
			WESControl.setDefaultWESWifiParameters();

			// Exactly one parameter string is sent: from Android R the g_call_state form, below R
			// the voipFMC=off form. If the first R-form call throws, the same value is retried
			// written in hexadecimal, since 65536 equals 0x00010000.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
				try{
					AmcReceiver.writeLog("[SmvMain] try setParameters(g_call_state=65536)", 1);
					mAudioManager.setParameters("g_call_state=65536");
				}catch(Exception e){
					AmcReceiver.writeLog("[SmvMain] setParameter error : " + e.toString(), 3);
					e.printStackTrace();

					AmcReceiver.writeLog("[SmvMain] retry setParameters(g_call_state=0x00010000)", 1);
					mAudioManager.setParameters("g_call_state=0x00010000");
				}

			}else{
				mAudioManager.setParameters("voipFMC=off");
				AmcReceiver.writeLog("[SmvMain] AudioManager.setParameters(voipFMC=off)", 1);				
			}

			// Setting Package Data Path
			PACKAGE_DATA_PATH = getPackagePath();
			// PACKAGE_DATA_PATH must be set before the profile directory further down is built
			// from it.
			Utils.writeLog("[SmvMain] PACKAGE_DATA_PATH -------------------------> " + PACKAGE_DATA_PATH, 1);

			AmcCommonManager.initInstance(mContext);

			// Call Main Message handler
			this.mHandler.sendEmptyMessageDelayed(MSG_INIT_INCALLSCREEN_VIEW, 500);
			// The two RegisterAlarmReceiver alarms differ only in their last argument, 0 and 1.
			// The in-call screen message has already been queued on mHandler just above with a 500
			// ms delay.
			AmcCommonManager.alarm(0, RegisterAlarmReceiver.class, 0);
			AmcCommonManager.alarm(0, RegisterAlarmReceiver.class, 1);

			boolean isMwiAlarmSetting = AmcCommonManager.getUserSp().getBoolean("mwi_alarm", false);
			boolean isMwiEnabled = AmcCommonManager.getGlobalSp().getBoolean("mwi_enable", false);

			Utils.writeLog("[SmvMain] MWI Alarm Setting :  " +isMwiAlarmSetting, 1);
			Utils.writeLog("[SmvMain] MWI Enable :  " +isMwiEnabled, 1);
			// setMWIPeriod runs only when MWI is enabled in the global store and the user-side
			// mwi_alarm flag is still false. If either condition fails, the period is not set.
			if( !isMwiAlarmSetting && isMwiEnabled ) {
				AmcCommonManager.setMWIPeriod();	
			} else {
				Utils.writeLog("[SmvMain] ---- setMWIPeriod skip ---- ", 3);
			}

			// Call Main ONCALL Context
			AmcCommonManager.onCallText(10002, null, 0, 0);

			// Call Main Phone
			onPhoneListener();

			// Get Shared Preference Path
			SHARED_PREF_PATH = getPrefPath();
			// SHARED_PREF_PATH is the directory from getPrefPath, ending with a slash.
			Utils.writeLog("[SmvMain] SHARED_PREF_PATH -------------------------> " + SHARED_PREF_PATH, 1);
			Utils.writeLog("[SmvMain] SmvMain.tempPrefFileFullPath : " + tempPrefFileFullPath, 1);

			// The temp preference file is deleted on every start so no values survive from a
			// previous run. The full path resolved above is used because the file is removed
			// directly, not through SharedPreferences.
			File f = new File(tempPrefFileFullPath); 
			Utils.writeLog("[SmvMain] new File path : " + tempPrefFileFullPath, 2);
			Utils.writeLog("[SmvMain] return File path : " + f.getPath(), 2);
			Utils.writeLog("[SmvMain] tempFile exists: " + f.exists(), 1);

			if(f.exists()){
				f.delete();
			}

			File f_profileData = new File(PACKAGE_DATA_PATH + "profile/");
			Utils.writeLog("[SmvMain] new File path : " + PACKAGE_DATA_PATH + "profile/", 2);
			Utils.writeLog("[SmvMain] return File path : " + f_profileData.getPath(), 2);            
			// mkdirs also creates any missing parent directories. PROFILE_DATA_PATH gets a
			// trailing slash because getPath drops it, so with PACKAGE_DATA_PATH
			// "/data/data/com.bellevik.ui/" the result is "/data/data/com.bellevik.ui/profile/"
			// and callers can append file names directly.
			if (f_profileData != null && f_profileData.isDirectory() == false) {
				f_profileData.mkdirs();
			}
			PROFILE_DATA_PATH = f_profileData.getPath() + "/";
			Utils.writeLog("[SmvMain] PROFILE_DATA_PATH -------------------------> " + PROFILE_DATA_PATH, 1);

			//Thread for Send DTMF sequence
			dtmfQ = new LinkedBlockingQueue<Integer>();
			// The DTMF queue and its thread are created together; this method does not call start
			// on the thread.
			dtmfThread = new Thread(new DtmfSendRunnable());
			Utils.writeLog("[SmvMain][DTMF] Create DTMF Thread:" + dtmfThread.getId(), 1);			

			//Check if it is S cover supported device
			initScoverSDKSupported();

			// The display flags and the feature flags are read in separate try blocks, so a
			// failure in the first read does not skip the second.
			try{
				// MODE_MULTI_PROCESS makes this read reload the file if another process has
				// written it since it was last loaded.
				SharedPreferences spUser = mContext.getSharedPreferences(userPrefFileName, Context.MODE_MULTI_PROCESS); 
				AmcCommonManager.m_DisplayConf = spUser.getBoolean("pref_dispaly_conf", false);
				AmcCommonManager.m_HideContact = spUser.getBoolean("pref_hide_contact", false);

				Utils.writeLog("[SmvMain] m_DisplayConf : " + AmcCommonManager.m_DisplayConf, 1);
				Utils.writeLog("[SmvMain] m_HideContact : " + AmcCommonManager.m_HideContact, 1);

			}catch(Exception e){
				Utils.writeLog("[SmvMain] onCreate Error : " + e.toString(), 3);
				e.printStackTrace();
			}

			try{
				SharedPreferences spUser = mContext.getSharedPreferences(userPrefFileName, Context.MODE_MULTI_PROCESS); 
				// Recording and Bluetooth headset support default to on, and automatic call end
				// defaults to off, when the keys are absent.
				AmcCommonManager.m_useRecordFeature     = spUser.getBoolean("pref_use_recording", true);
				AmcCommonManager.m_useBtHeadsetFeature  = spUser.getBoolean("pref_use_bt_headset", true);
				AmcCommonManager.m_useAutoCallEnd       = spUser.getBoolean("pref_use_auto_call_end", false);

				AmcCommonManager.m_bSeoulCityhall 	 = spUser.getBoolean("pref_is_seoul_city_hall", false);
				AmcCommonManager.m_bKepco	    = spUser.getBoolean("pref_is_kepco", false);

				Utils.writeLog("[SmvMain] m_useRecordFeature : " + AmcCommonManager.m_useRecordFeature, 1);
				Utils.writeLog("[SmvMain] m_useBtHeadsetFeature : " + AmcCommonManager.m_useBtHeadsetFeature, 1);
				Utils.writeLog("[SmvMain] m_useAutoCallEnd : " + AmcCommonManager.m_useAutoCallEnd, 1);

				Utils.writeLog("[SmvMain] m_bSiteA : " + AmcCommonManager.m_bSeoulCityhall, 1);
				Utils.writeLog("[SmvMain] m_bSiteB : " + AmcCommonManager.m_bKepco, 1);

				// When m_bSeoulCityhall is set, the logo is hidden. The flag is never cleared
				// here, so it stays on for the life of the process once set.
				if(AmcCommonManager.m_bSeoulCityhall){  // hidden Phone Icon
					AmcCommonManager.m_HideLogo =true;
				}

			}catch(Exception e){
				Utils.writeLog("[SmvMain] onCreate read config Error : " + e.toString(), 3);
				e.printStackTrace();
			}

			// Posted 60 seconds after start to mMainHandler with no number or arg1. The copy that
			// phoneStateRinging sends goes to mHandler instead and carries the incoming number.
			mMainHandler.sendEmptyMessageDelayed(MSG_PHONE_STATE_RINGING_END, 60000);

			// --- receive system broadcast(Doze Mode changed) ---

			if (AmcCommonManager.m_useDozeExit && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

				// The doze-mode receiver is registered only when m_useDozeExit is on and the
				// device runs Android M or later; otherwise Doze changes are not received.
				IntentFilter filter = new IntentFilter();
				filter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
				getApplicationContext().registerReceiver(mDozeModeReceiver, filter);		  
			}

			// --- end ---

			//[OREO NT] Create Notification Channel. [S]
			try{
				// The channel object is built only once per process, while mNotiChannel is still
				// null, with low importance and no badge. The broadcast-receiver service is
				// started in the same step, so a restart of onCreate with an existing channel
				// skips both.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){ 
					if(AmcCommonManager.mNotiChannel == null) {
						Utils.writeLog("[SmvMain] Create Notification Channel.", 2);
						AmcCommonManager.mNotiChannel = new NotificationChannel("channel_we_voip", "WeVoIP Notification", NotificationManager.IMPORTANCE_LOW);
						AmcCommonManager.mNotiChannel.setShowBadge(false);

						Utils.writeLog("[SmvMain][XY_26] Create Notification channel.", 1);

						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
							Utils.writeLog("[SmvMain][XY_26] StartBRReceiverService(from SmvMain) for Oreo and later version.", 1);
							new Utils(mContext).StartBRReceiverService();
						}else{
							Utils.writeLog("[SmvMain][XY_26] No need to StartBRReceiverService under Oreo.", 1);
						} 
					}
				}
			}catch (Exception e) {
				Utils.writeLog("[SmvMain] Create Notification Channel Error : " + e.toString(), 3);
				e.printStackTrace();
			}
			//[OREO NT] [E]

			AmcCommonManager.mNoRTPErr = 0; // for counting no rtp msg.

			Utils.writeLog("[SmvMain][XY_26] onCreate()--[E] >>>>>>>>>>>>>>>>>>", 1);

		} catch(Exception e) {
			Utils.writeLog(e.toString(), 3);
			e.printStackTrace();
		}
	}

	//for permission
	public boolean isGrantedPermission() {
		// Returns true without checking anything until the permission store says the first check
		// has run and permission_check_done is true; first_permission_check defaults to true.
		// After that it checks seven permissions, and any denial makes it false. Exceptions,
		// including a null store, also give false.
		boolean boolRet = true;

		boolean bFirstPermissionCheck = false;
		boolean bPermissionGrantedDone = false;

		try{
			SharedPreferences spPMS = getSharedPreferences(permissionPrefFileName ,Context.MODE_PRIVATE);
			if(spPMS == null) {
				AmcReceiver.writeLog("[SmvMain][Permission] spPMS is null return false!", 3);
				return false;
			}
			bFirstPermissionCheck = spPMS.getBoolean("first_permission_check", true); // true : first run, false : already first ran
			bPermissionGrantedDone = spPMS.getBoolean("permission_check_done", false);

			if(bFirstPermissionCheck || !bPermissionGrantedDone){
				AmcReceiver.writeLog("[SmvMain] Permission not checked yet! bFirstPermissionCheck: " + bFirstPermissionCheck + " / bPermissionGrantedDone: " + bPermissionGrantedDone, 1);

			} else {
				// check permissions
				int permissionCallPhone = checkSelfPermission(Manifest.permission.CALL_PHONE);
				int permissionReadPhoneState = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
				
				// From Android R, a denied READ_PHONE_NUMBERS is folded into the READ_PHONE_STATE
				// result, so either denial fails the check.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
					Utils.writeLog("[SmvMain] Over ApiLv30, need to check READ_PHONE_NUMBERS.", 0);
					int permissionResultReadPhoneNumber = checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS);
					if(permissionResultReadPhoneNumber == PackageManager.PERMISSION_DENIED){
						Utils.writeLog("[SmvMain] permissionReadPhoneNumber is Denied.", 0);
						permissionReadPhoneState = PackageManager.PERMISSION_DENIED;
					}
				}
				
				int permissionProcessOutgoingCalls = checkSelfPermission(Manifest.permission.PROCESS_OUTGOING_CALLS);
				int permissionWriteCallLog = checkSelfPermission(Manifest.permission.WRITE_CALL_LOG);
				int permissionRecordAudio = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
				int permissionContacts = checkSelfPermission(Manifest.permission.READ_CONTACTS);
				int permissionLocation = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);

				if (     (permissionCallPhone             == PackageManager.PERMISSION_DENIED)
						|| (permissionReadPhoneState        == PackageManager.PERMISSION_DENIED)
						|| (permissionProcessOutgoingCalls  == PackageManager.PERMISSION_DENIED)
						|| (permissionWriteCallLog          == PackageManager.PERMISSION_DENIED)	
						|| (permissionRecordAudio           == PackageManager.PERMISSION_DENIED)
						|| (permissionContacts              == PackageManager.PERMISSION_DENIED)
						|| (permissionLocation              == PackageManager.PERMISSION_DENIED)
						) {
					AmcReceiver.writeLog("[SmvMain] isGrantedPermission: false", 1);

					// A failed check writes permission_check_done back to false, so later calls
					// return true without checking until phoneStateIdle sets the flag to true
					// again. commit writes synchronously before the method returns.
					SharedPreferences.Editor editor = spPMS.edit();
					editor.putBoolean("permission_check_done", false); // update PREF_PERMISSION_CHECK_DONE
					editor.commit();

					AmcReceiver.writeLog("[SmvMain] PREF_PERMISSION_CHECK_DONE false", 1);
					boolRet = false;
				}
			}

		}
		catch(Exception e){
			e.printStackTrace();
			AmcReceiver.writeLog("[SmvMain] Exception for check permission : " + e.toString(), 3);
			boolRet = false;
		}

		return boolRet;
	}

	/**
	 * Writes the error code as decimal text to a fixed log path, replacing its content; code 12
	 * writes the two bytes "12". When opening or writing fails, the stream is closed if it exists,
	 * and an IOException from that close propagates through the throws clause.
	 */
	public void checkError(int nErrorCode) throws IOException {
		FileOutputStream myOutput = null;
		String strExitReason = Integer.toString(nErrorCode);
		try {
			myOutput = new FileOutputStream("/smv/SMV2/pid.log");
			myOutput.write(strExitReason.getBytes());
			myOutput.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			if (myOutput != null)
				myOutput.close();
		} catch (IOException e2) {
			e2.printStackTrace();
			if (myOutput != null)
				myOutput.close();
		}
	}

	@Override
	public void onLowMemory() {
		// Only logs. For call_state 0, 7 or 8 nothing more happens; any other value adds a line
		// noting that a VoIP call is active under low memory.
		super.onLowMemory();
		Utils.writeLog("[SmvMain] onLowMemory --------------------> Please, Restart SMV !!!!!!", 3);
		try {
			switch (call_state) {
			case 0:
			case 7:
			case 8:
				break;
			default:
				Utils.writeLog("[SmvMain] VoIP calls in low memory ", 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SmvMain] onLowMemory error : " + e.toString(), 3);
		}		
	}

	@Override
	public void onTerminate() {
		// Drops the static rs reference when the process is terminated through this callback.
		super.onTerminate();
		Utils.writeLog("[SmvMain] onTerminate", 2);
		try {
			if(SmvMain.rs != null) {
				SmvMain.rs = null;
			}
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SmvMain] onTerminate error : " + e.toString(), 3);
		}
	}

	static Vibrator mVib;
	/**
	 * Looks the vibrator service up only on the first call and keeps that instance for later
	 * calls. startVibrator and stopVibrator use it through mVib.
	 */
	public void setVibrator() {
		try {
			if(mVib == null ) {
				mVib = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
			}
		} catch(Exception e) {
			Utils.writeLog(e.toString(), 3);
		}
	}

	public static AudioManager mAudioManager;
	public void setAudioManager(Context pContext) {
		try {
			// Replaces mAudioManager on every call. setMode, setNXPMode and playRingtoneVibrator
			// fetch it again themselves if they find it null or hit a NullPointerException.
			mAudioManager = (AudioManager) pContext.getSystemService(Context.AUDIO_SERVICE);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps Build.MODEL to an integer device code by exact string match, so "SM-S921N" gives 199
	 * and any unlisted model gives 1000. The mapping happens only on the first call. A null model
	 * throws inside the guard after m_bRun is already set, so nGalaxyType stays at its initial 0
	 * for the rest of the process.
	 */
	public static void setGalaxyMode(String sModel) {
		Utils.writeLog("[SmvMain] ---- setGalaxyMode ----", 0);
		try {
			Utils.writeLog("[SmvMain] setGalaxyMode : sModel ----> " + sModel, 1);
			Utils.writeLog("[SmvMain] setGalaxyMode : m_bRun ----> " + m_bRun, 1);

			if (!m_bRun) {
				m_bRun = true;
				if (sModel.equals("SM-S711N")) {
					nGalaxyType = 202;
				} else if (sModel.equals("SM-S921N")) {
					nGalaxyType = 199;
				} else if (sModel.equals("SM-S926N")) {
					nGalaxyType = 200;
				} else if (sModel.equals("SM-S928N")) {
					nGalaxyType = 201;
				} else if (sModel.equals("SM-F946N")) {
					nGalaxyType = 198;
				} else if (sModel.equals("SM-F731N")) {
					nGalaxyType = 197;
				} else if (sModel.equals("SM-S901N")) {
					nGalaxyType = 185;
				} else if (sModel.equals("SM-S906N")) {
					nGalaxyType = 186;
				} else if (sModel.equals("SM-S908N")) {
					nGalaxyType = 187;
				} else if (sModel.equals("SM-A536N")) {
					nGalaxyType = 188;
				} else if (sModel.equals("SM-A336N")) {
					nGalaxyType = 189;
				} else if (sModel.equals("SM-F936N")) {
					nGalaxyType = 190;
				} else if (sModel.equals("SM-F721N")) {
					nGalaxyType = 191;
				} else if (sModel.equals("SM-S911N")) {
					nGalaxyType = 192;
				} else if (sModel.equals("SM-S916N")) {
					nGalaxyType = 193;
				} else if (sModel.equals("SM-S918N")) {
					nGalaxyType = 194;
				} else if (sModel.equals("SM-A346N")) {
					nGalaxyType = 195;
				} else if (sModel.equals("SM-A546S")) {
					nGalaxyType = 196;
				} else if (sModel.equals("SHW-M250K")) {
					nGalaxyType = 5;
				} else if (sModel.equals("SHW-M250L")) {
					nGalaxyType = 6;
				} else if (sModel.equals("SHW-M250S")) {
					nGalaxyType = 4;
				} else if (sModel.equals("SHV-E120S")) {
					nGalaxyType = 7;
				} else if (sModel.equals("SHV-E120K")) {
					nGalaxyType = 8;
				} else if (sModel.equals("SHV-E120L")) {
					nGalaxyType = 9;
				} else if (sModel.equals("SHV-E160S")) {
					nGalaxyType = 10;
				} else if (sModel.equals("SHV-E160K")) {
					nGalaxyType = 11;
				} else if (sModel.equals("SHV-E160L")) {
					nGalaxyType = 12;
				} else if (sModel.equals("SHV-E210S")) {
					nGalaxyType = 13;
				} else if (sModel.equals("SHV-E210K")) {
					nGalaxyType = 14;
				} else if (sModel.equals("SHV-E210L")) {
					nGalaxyType = 15;
				} else if (sModel.equals("SHW-M440S")) {
					nGalaxyType = 16;
				} else if (sModel.equals("GT-I9300")) {
					nGalaxyType = 17;
				} else if (sModel.equals("SAMSUNG-SGH-I747")) {
					nGalaxyType = 18;
				} else if (sModel.equals("SCH-I535")) {
					nGalaxyType = 19;
				} else if (sModel.equals("SHV-E250S")) {
					nGalaxyType = 20;
				} else if (sModel.equals("SHV-E250K")) {
					nGalaxyType = 21;
				} else if (sModel.equals("SHV-E250L")) {
					nGalaxyType = 22;
				} else if (sModel.equals("SPH-L710")) {
					nGalaxyType = 23;
				} else if (sModel.equals("SGH-T999")) {
					nGalaxyType = 24;
				} else if (sModel.equals("SCH-I605")) {
					nGalaxyType = 25;
				} else if (sModel.equals("SPH-L900")) {
					nGalaxyType = 26;
				} else if (sModel.equals("SAMSUNG-SGH-I317")) {
					nGalaxyType = 27;
				} else if (sModel.equals("SGH-T889")) {
					nGalaxyType = 28;
				} else if (sModel.equals("GT-N7000")) {
					nGalaxyType = 29;
				} else if (sModel.equals("SCH-R530U")) {
					nGalaxyType = 30;
				} else if (sModel.equals("SCH-R950")) {
					nGalaxyType = 31;
				} else if (sModel.equals("GT-I9305")) {
					nGalaxyType = 32;
				} else if (sModel.equals("GT-I9300T")) {
					nGalaxyType = 33;
				} else if (sModel.equals("GT-I9305T")) {
					nGalaxyType = 34;
				} else if (sModel.equals("GT-N7100")) {
					nGalaxyType = 35;
				} else if (sModel.equals("SPH-L710")) {
					nGalaxyType = 23;
				} else if (sModel.equals("SCH-R530")) {
					nGalaxyType = 37;
				} else if (sModel.equals("SCH-R530C")) {
					nGalaxyType = 38;
				} else if (sModel.equals("SCH-R530M")) {
					nGalaxyType = 39;
				} else if (sModel.equals("SHV-E300S")) {
					nGalaxyType = 40;
				} else if (sModel.equals("SHV-E300K")) {
					nGalaxyType = 41;
				} else if (sModel.equals("SHV-E300L")) {
					nGalaxyType = 42;
				} else if (sModel.equals("GT-I9500")) {
					nGalaxyType = 43;
				} else if (sModel.equals("GT-I9500T")) {
					nGalaxyType = 44;
				} else if (sModel.equals("GT-I9505")) {
					nGalaxyType = 45;
				} else if (sModel.equals("GT-I9505T")) {
					nGalaxyType = 46;
				} else if (sModel.equals("GT-N7105")) {
					nGalaxyType = 47;
				} else if (sModel.equals("GT-N7105T")) {
					nGalaxyType = 48;
				} else if (sModel.equals("SHV-E330S")) {
					nGalaxyType = 49;
				} else if (sModel.equals("SHV-E330K")) {
					nGalaxyType = 50;
				} else if (sModel.equals("SHV-E330L")) {
					nGalaxyType = 51;
				} else if (sModel.equals("SM-N900S")) {
					nGalaxyType = 52;
				} else if (sModel.equals("SM-N900K")) {
					nGalaxyType = 53;
				} else if (sModel.equals("SM-N900L")) {
					nGalaxyType = 54;
				} else if (sModel.equals("SM-N9000")) {
					nGalaxyType = 55;
				} else if (sModel.equals("SM-N9005")) {
					nGalaxyType = 56;
				} else if (sModel.equals("SM-N900")) {
					nGalaxyType = 57;
				} else if (sModel.equals("SM-G900S")) {
					nGalaxyType = 58;
				} else if (sModel.equals("SM-G900K")) {
					nGalaxyType = 59;
				} else if (sModel.equals("SM-G900L")) {
					nGalaxyType = 60;
				} else if (sModel.equals("SM-G906S")) {
					nGalaxyType = 61;
				} else if (sModel.equals("SM-G906K")) {
					nGalaxyType = 62;
				} else if (sModel.equals("SM-G906L")) {
					nGalaxyType = 63;
				} else if (sModel.equals("SM-N910S")) {
					nGalaxyType = 83;
				} else if (sModel.equals("SM-N910K")) {
					nGalaxyType = 84;
				} else if (sModel.equals("SM-N910L")) {
					nGalaxyType = 85;
				} else if (sModel.equals("SM-N915S")) {
					nGalaxyType = 86;
				} else if (sModel.equals("SM-N915K")) {
					nGalaxyType = 87;
				} else if (sModel.equals("SM-N915L")) {
					nGalaxyType = 88;
				} else if (sModel.equals("SM-N750S")) {  
					nGalaxyType = 89; 
				} else if (sModel.equals("SM-N750K")) {
					nGalaxyType = 90;
				} else if (sModel.equals("SM-N750L")) {
					nGalaxyType = 91;
				} else if (sModel.equals("SM-G850S")) { 
					nGalaxyType = 92; 
				} else if (sModel.equals("SM-G850K")) {
					nGalaxyType = 93;
				} else if (sModel.equals("SM-G850L")) {
					nGalaxyType = 94;
				} else if (sModel.equals("SM-N916S")) { 
					nGalaxyType = 95; 
				} else if (sModel.equals("SM-N916K")) {
					nGalaxyType = 96;
				} else if (sModel.equals("SM-N916L")) {
					nGalaxyType = 97;
				} else if (sModel.equals("SM-A700S")) { 
					nGalaxyType = 98; 
				} else if (sModel.equals("SM-A700K")) {
					nGalaxyType = 99;
				} else if (sModel.equals("SM-A700L")) {
					nGalaxyType = 100;
				} else if (sModel.equals("SM-G920S")) { 
					nGalaxyType = 101; 
				} else if (sModel.equals("SM-G920K")) {
					nGalaxyType = 102;
				} else if (sModel.equals("SM-G920L")) {
					nGalaxyType = 103;
				} else if (sModel.equals("SM-G925S")) { 
					nGalaxyType = 104; 
				} else if (sModel.equals("SM-G925K")) {
					nGalaxyType = 105;
				} else if (sModel.equals("SM-G925L")) {
					nGalaxyType = 106;
				} else if (sModel.equals("SM-A500S")) { 
					nGalaxyType = 107; 
				} else if (sModel.equals("SM-A500K")) {
					nGalaxyType = 108;
				} else if (sModel.equals("SM-A500L")) {
					nGalaxyType = 109;
				} else if (sModel.equals("SM-N920S")) { 
					nGalaxyType = 110; 
				} else if (sModel.equals("SM-N920K")) {
					nGalaxyType = 111;
				} else if (sModel.equals("SM-N920L")) {
					nGalaxyType = 112;
				} else if (sModel.equals("SM-G928S")) { 
					nGalaxyType = 113; 
				} else if (sModel.equals("SM-G928K")) {
					nGalaxyType = 114;
				} else if (sModel.equals("SM-G928L")) {
					nGalaxyType = 115;
				} else if (sModel.equals("SM-T365F0")) {
					nGalaxyType = 116;
				} else if (sModel.equals("SM-G928N0")) {
					nGalaxyType = 117;
				} else if (sModel.equals("SM-A510S")) { 
					nGalaxyType = 118;
				} else if (sModel.equals("SM-A510K")) {
					nGalaxyType = 119;
				} else if (sModel.equals("SM-A510L")) {
					nGalaxyType = 120;
				} else if (sModel.equals("SM-A710S")) { 
					nGalaxyType = 121;
				} else if (sModel.equals("SM-A710K")) {
					nGalaxyType = 122;
				} else if (sModel.equals("SM-A710L")) {
					nGalaxyType = 123;
				} else if (sModel.equals("SM-A310N0")) {
					nGalaxyType = 124;
				} else if (sModel.equals("SM-G930S")) {
					nGalaxyType = 125;
				} else if (sModel.equals("SM-G930K")) {
					nGalaxyType = 126;
				} else if (sModel.equals("SM-G930L")) {
					nGalaxyType = 127;
				} else if (sModel.equals("SM-G935S")) {
					nGalaxyType = 128;
				} else if (sModel.equals("SM-G935K")) {
					nGalaxyType = 129;
				} else if (sModel.equals("SM-G935L")) {
					nGalaxyType = 130;
				} else if (sModel.equals("SM-N930S")) {
					nGalaxyType = 132;
				} else if (sModel.equals("SM-N930K")) {
					nGalaxyType = 133;
				} else if (sModel.equals("SM-N930L")) {
					nGalaxyType = 134;
				} else if (sModel.equals("SM-G903F")) {
					nGalaxyType = 131;
				} else if (sModel.equals("SM-A520S")) {
					nGalaxyType = 135;
				} else if (sModel.equals("SM-A520K")) {
					nGalaxyType = 136;
				} else if (sModel.equals("SM-A520L")) {
					nGalaxyType = 137;
				} else if (sModel.equals("SM-G950N")) {
					nGalaxyType = 138;
				} else if (sModel.equals("SM-G955N")) {
					nGalaxyType = 139;
				} else if (sModel.equals("SM-N935S")) {
					nGalaxyType = 140;
				} else if (sModel.equals("SM-N935K")) {
					nGalaxyType = 141;
				} else if (sModel.equals("SM-N935L")) {
					nGalaxyType = 142;
				} else if (sModel.equals("SM-N950N")) {
					nGalaxyType = 143;
				} else if (sModel.equals("SM-A530N")) {
					nGalaxyType = 144;
				} else if (sModel.equals("SM-G960N")) {
					nGalaxyType = 145;
				} else if (sModel.equals("SM-G965N")) {
					nGalaxyType = 146;
				} else if (sModel.equals("SM-A605K")) {
					nGalaxyType = 147;
				} else if (sModel.equals("SM-A600N")) {
					nGalaxyType = 148;
				} else if (sModel.equals("SM-G885S")) {
					nGalaxyType = 149;
				} else if (sModel.equals("SM-N960N")) {
					nGalaxyType = 150;
				} else if (sModel.equals("SM-A750N")) {
					nGalaxyType = 151;
				} else if (sModel.equals("SM-A920N")) {
					nGalaxyType = 152;
				} else if (sModel.equals("SM-G970N")) {
					nGalaxyType = 153;
				} else if (sModel.equals("SM-G973N")) {
					nGalaxyType = 154;
				} else if (sModel.equals("SM-G975N")) {
					nGalaxyType = 155;
				} else if (sModel.equals("SM-G887N")) {
					nGalaxyType = 156;
				} else if (sModel.equals("SM-G977N")) {
					nGalaxyType = 157;
				} else if (sModel.equals("SM-F907N")) {
					nGalaxyType = 158;
				} else if (sModel.equals("SM-A505N")) {
					nGalaxyType = 159;
				} else if (sModel.equals("SM-N976N")) {
					nGalaxyType = 160;
				} else if (sModel.equals("SM-N971N")) {
					nGalaxyType = 161;
				} else if (sModel.equals("SM-A908N")) {
					nGalaxyType = 162;
				} else if (sModel.equals("SM-G981N")) {
					nGalaxyType = 163;
				} else if (sModel.equals("SM-G986N")) {
					nGalaxyType = 164;
				} else if (sModel.equals("SM-G988N")) {
					nGalaxyType = 165;
				} else if (sModel.equals("SM-F700N")) {
					nGalaxyType = 166;
				} else if (sModel.equals("SM-A516N")) {
					nGalaxyType = 167;
				} else if (sModel.equals("SM-A716S")) {
					nGalaxyType = 168;
				} else if (sModel.equals("SM-F707N")) {
					nGalaxyType = 169;
				} else if (sModel.equals("SM-N981N")) {
					nGalaxyType = 170;
				} else if (sModel.equals("SM-N986N")) {
					nGalaxyType = 171;
				} else if (sModel.equals("SM-F916N")) {
					nGalaxyType = 172;
				} else if (sModel.equals("SM-G781N")) {
					nGalaxyType = 173;
				} else if (sModel.equals("SM-A426N")) {
					nGalaxyType = 174;
				} else if (sModel.equals("SM-G991N")) {
					nGalaxyType = 175;
				} else if (sModel.equals("SM-G996N")) {
					nGalaxyType = 176;
				} else if (sModel.equals("SM-G998N")) {
					nGalaxyType = 177;
				} else if (sModel.equals("SM-A826S")) {
					nGalaxyType = 178;
				} else if (sModel.equals("SM-A526N")) {
					nGalaxyType = 179;
				} else if (sModel.equals("SM-F711N")) {
					nGalaxyType = 180;
				} else if (sModel.equals("SM-F926N")) {
					nGalaxyType = 181;
				} else if (sModel.equals("SM-G990N")) {
					nGalaxyType = 182;
				} else if (sModel.equals("SM-A528N")) {
					nGalaxyType = 183;
				} else if (sModel.equals("M-G525N")) {
					nGalaxyType = 184;
				} else if (sModel.equals("SM-S901N")) {
					nGalaxyType = 185;
				} else if (sModel.equals("SM-S906N")) {
					nGalaxyType = 186;
				} else if (sModel.equals("SM-S908N")) {
					nGalaxyType = 187;
				} else if (sModel.equals("SM-A536N")) {
					nGalaxyType = 188;
				} else if (sModel.equals("SM-A336N")) {
					nGalaxyType = 189;
				} else if (sModel.equals("SM-F936N")) {
					nGalaxyType = 190;
				} else if (sModel.equals("SM-F721N")) {
					nGalaxyType = 191;
				} else if (sModel.equals("SM-S911N")) {
					nGalaxyType = 192;
				} else if (sModel.equals("SM-S916N")) {
					nGalaxyType = 193;
				} else if (sModel.equals("SM-S918N")) {
					nGalaxyType = 194;
				}
				// Unknown - Default
				else {
					nGalaxyType = 1000;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SmvMain] setGalaxyMode error : " + e.toString(), 3);
		}
		Utils.writeLog("[AmcReceiver] nGalaxyType : " + nGalaxyType, 1);
	}

	public static int getGalaxyMode() {
		return nGalaxyType;
	}

	/**
	 * Returns the current audio mode, or -1 when mAudioManager is null or any exception other than
	 * a NullPointerException occurs. A NullPointerException triggers one retry on the same
	 * manager.
	 */
	static int getMode() {
		int nMode = -1;

		if(mAudioManager != null) {
			Utils.writeLog("[SmvMain] mAudioManager (at getMode) : " + mAudioManager.toString(), 3);
			try {
				nMode = mAudioManager.getMode();
				Utils.writeLog("[SmvMain] getMode : [" + nMode + "]", 1);
			} catch (NullPointerException e) {
				Utils.writeLog("[SmvMain] NullPointerException in getMode() (reason : " + e.toString() + ")", 3);
				e.printStackTrace();
				nMode = mAudioManager.getMode();
				Utils.writeLog("[SmvMain] getMode : [" + nMode + "]", 1);
			} catch (Exception e) {
				Utils.writeLog("[SmvMain] getMode ERROR (reason : " + e.toString() + ")", 3);
				e.printStackTrace();
			}
		}

		return nMode;
	}

	/**
	 * Synchronized on the class, so concurrent mode changes run one at a time. Models flagged by
	 * Version.isAudioModeNoUseModel never change mode. Calling with the mode already active does
	 * nothing.
	 */
	public static synchronized void setMode(int nMode) {
		try{
			Utils.writeLog("[SmvMain] ----<<<< setMode (nMode : " + nMode + ") >>>>----[S]", 0);
			if (new Version().isAudioModeNoUseModel() ) { 
				Utils.writeLog("[SmvMain] setMode SKIP : bAudioModeNoUseModel ", 3);
				return;
			}
			if(mAudioManager != null) {
				try {
					int nLocalMode = mAudioManager.getMode();
					Utils.writeLog("[SmvMain] 1) getMode : " + nLocalMode, 1);

					// When moving from a non-normal mode into IN_COMMUNICATION or RINGTONE, the
					// mode first passes through NORMAL. For example, going from MODE_IN_CALL to
					// MODE_IN_COMMUNICATION issues NORMAL and then IN_COMMUNICATION, while going
					// from NORMAL to IN_COMMUNICATION issues one call.
					if((nLocalMode != nMode) && (nLocalMode != AudioManager.MODE_NORMAL) && (nLocalMode != AudioManager.MODE_NORMAL)
							&& (nMode == AudioManager.MODE_IN_COMMUNICATION || nMode == AudioManager.MODE_RINGTONE)) {
						Utils.writeLog("[SmvMain] 2) setMode : " + AudioManager.MODE_NORMAL, 1);
						mAudioManager.setMode(AudioManager.MODE_NORMAL);
					}

					if((nLocalMode != nMode) ) { 
						Utils.writeLog("[SmvMain] 3) setMode : " + nMode, 1);
						mAudioManager.setMode(nMode);
					}

				} catch (NullPointerException e) {
					// On a NullPointerException the manager is fetched again from mContext and the
					// target mode is applied directly, without the intermediate NORMAL step.
					Utils.writeLog("[SmvMain] NullPointerException [mAudioManager]", 3);
					e.printStackTrace();
					Utils.writeLog(e.toString(), 3);

					if(SmvMain.mContext != null) {
						mAudioManager = (AudioManager) SmvMain.mContext.getSystemService(Context.AUDIO_SERVICE);
					}
					if(mAudioManager != null)  {
						int nLocalMode = mAudioManager.getMode();
						Utils.writeLog("[SmvMain] 4) getMode : " + nLocalMode, 3);

						if((nLocalMode != nMode)) {
							Utils.writeLog("[SmvMain] 5) setMode : " + nMode, 3);
							mAudioManager.setMode(nMode);
							Utils.writeLog("[SmvMain] 5) getMode : " + mAudioManager.getMode(), 3);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.writeLog(e.toString(), 3);
				}
			} else {
				// A null manager is fetched from mContext and the mode is set directly. If
				// mContext is also null, nothing changes.
				if(SmvMain.mContext != null) {
					mAudioManager = (AudioManager) SmvMain.mContext.getSystemService(Context.AUDIO_SERVICE);
				}
				if(mAudioManager != null) {
					int nLocalMode = mAudioManager.getMode();
					Utils.writeLog("[SmvMain] 6) getMode : " + nLocalMode, 1);
					if((nLocalMode != nMode)) {
						Utils.writeLog("[SmvMain] 7) setMode : " + nMode, 1);
						mAudioManager.setMode(nMode);
						Utils.writeLog("[SmvMain] 7) getMode : " + mAudioManager.getMode(), 1);
					}
				}
			}
		} catch(Exception e) {
			Utils.writeLog("[SmvMain] Error at setMode : " + e.toString(), 3);
			e.printStackTrace();
		}
		Utils.writeLog("[SmvMain] ----<<<< setMode >>>>----[E]", 0);
	}

	/**
	 * Matches the file name case-insensitively to a raw resource and plays it through play.
	 * Unknown names play nothing. sound_offering is skipped while the mobile phone rings or a CDMA
	 * call is alerting, and no_rtp also updates the no-RTP counter used to end calls
	 * automatically.
	 */
	public static void StartPlayFile(String strFileName) {
		Utils.writeLog("[SmvMain] StartPlayFile --------------------> " +  strFileName, 1);
		try {
			Context mContext = SmvMain.mContext;
			
			if(strFileName.equalsIgnoreCase("RingBack2.ogg")) {
				play(mContext, R.raw.ringback2);
			} else if(strFileName.equalsIgnoreCase("sound_offering.ogg")) {

				try {
					// While a CDMA call is off-hook, a short prompt tone replaces the ringtone.
					// Otherwise the full ringtone and vibration path in playRingtoneVibrator runs.
					if(AmcCommonManager.getTm().getCallState() != TelephonyManager.CALL_STATE_RINGING && !sfWrapper.isCDMAAlerting()) {
						if(sfWrapper.isCDMAOffhook()){
							play(mContext, R.raw.sound_offering_pront);
						}else{
							playRingtoneVibrator();
						}
						Utils.writeLog("[SmvMain] isAlerting(): " + sfWrapper.isCDMAAlerting(), 1);
					}
				} catch(Exception e) {
					Utils.writeLog(e.toString(), 3);
					e.printStackTrace();
				}
			}
			else if(strFileName.equalsIgnoreCase("busysignal.ogg")) {
				play(mContext, R.raw.busysignal);
			}
			else if(strFileName.equalsIgnoreCase("disconnecttone.ogg")) {
				play(mContext, R.raw.disconnecttone);
			}
			else if(strFileName.equalsIgnoreCase("connecttone.ogg")) {
				play(mContext, R.raw.connecttone);
			}
			else if (strFileName.equalsIgnoreCase("move_connecttone.ogg")) {
				play(mContext, R.raw.move_connecttone);
			}
			else if (strFileName.equalsIgnoreCase("move_answer.ogg")) {
				play(mContext, R.raw.move_answer);
			}
			else if(strFileName.equalsIgnoreCase("no_rtp.ogg")) {
				play(mContext, R.raw.no_rtp);

				// The counter advances only with automatic call end enabled. It counts toward a
				// toast and a call-end message only while ccCall is the active call and has a
				// non-zero timestamp. The computed duration is only logged.
				if(AmcCommonManager.m_useAutoCallEnd){
					AmcCommonManager.mNoRTPErr++;
					Utils.writeLog("[SmvMain][XY_ABC] mNoRTPErr: " + AmcCommonManager.mNoRTPErr, 2);

					if(AmcCommonManager.ccCall != null){
						if(AmcCommonManager.activeCallID.equals(AmcCommonManager.ccCall.callId)){
							if(AmcCommonManager.ccCall.timestamp != 0){
								long duration = SystemClock.elapsedRealtime() - AmcCommonManager.ccCall.timestamp;
								Utils.writeLog("[SmvMain][XY_ABC] duration: " + duration, 2);

								// The first no-RTP report shows a toast. The second sends message
								// 200 to InCallScreen's handler after 500 ms, shows the toast
								// again and resets the count to 0, so reports three and four
								// repeat the cycle.
								if(AmcCommonManager.mNoRTPErr == 1){
									Toast release = null;
									release = Toast.makeText(SmvMain.mContext, R.string.inc_rtp_err, Toast.LENGTH_LONG);
									release.show();
								}

								if(AmcCommonManager.mNoRTPErr >= 2){
									AmcCommonManager.mNoRTPErr = 0;

									InCallScreen InCallScreen = new InCallScreen();
									InCallScreen.mHandler.sendEmptyMessageDelayed(200, 500);

									Toast release = null;
									release = Toast.makeText(SmvMain.mContext, R.string.inc_rtp_err, Toast.LENGTH_LONG);
									release.show();
								}
							}else{
								Utils.writeLog("[SmvMain][XY_ABC] AmcCommonManager.ccCall.timestamp is 0!", 2);
							}
						}else{
							Utils.writeLog("[SmvMain][XY_ABC] Call ID is Different.", 2);
							Utils.writeLog("[SmvMain][XY_ABC] activeCallID : " + AmcCommonManager.activeCallID, 2);
							Utils.writeLog("[SmvMain][XY_ABC] ccCall.id    : " + AmcCommonManager.ccCall.callId, 2);
						}
					}else{
						Utils.writeLog("[SmvMain][XY_ABC] AmcCommonManager.ccCall is null!", 2);
					}

					//count number rotation
					if(AmcCommonManager.mNoRTPErr >= 10){
						AmcCommonManager.mNoRTPErr = 0;
					}
				}

			}
			else if(strFileName.equalsIgnoreCase("call_wait.ogg")) {
				play(mContext, R.raw.call_wait);
			}
			else if(strFileName.equalsIgnoreCase("errorsignal.ogg")) {
				play(mContext, R.raw.errorsignal);
			}
			else if(strFileName.equalsIgnoreCase("confirm_tone.ogg")) {
				play(mContext, R.raw.confirm_tone);
			}
			bPlayingWav = true;
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SmvMain] StartPlayFile error : " + e.toString(), 3);

		}
	}

	/**
	 * Clears the playing flag and the service's resource id before stop(), so IsPlayingFile and
	 * the resource check in phoneStateIdle see no tone even if stopping fails partway.
	 */
	public static void StopPlayFile() {
		Utils.writeLog("[SmvMain] --------<<<< StopPlayFile >>>>--------", 0);
		try{
			bPlayingWav = false;
			MediaPlayerService.m_nResource = 0;
			stop();
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog("[SmvMain] StopPlayFile error : " + e.toString(), 3);

		}
	}

	public static boolean IsPlayingFile() {
		Utils.writeLog("[SmvMain] IsPlayingFile : " + bPlayingWav, 1);
		return bPlayingWav;
	}

	/**
	 * Any running playback is stopped before the new resource id is stored. While m_bSNAEStart is
	 * set, only no_rtp, move_answer, move_connecttone and call_wait are actually started; other
	 * ids are stored but stay silent.
	 */
	public static void play(Context pContext, int pPlayId) {        
		try {
			MediaPlayerService.stopMPService();

			// SetResource
			MediaPlayerService.m_nResource = pPlayId;

			if(m_bSNAEStart && pPlayId != R.raw.no_rtp && pPlayId != R.raw.move_answer && pPlayId != R.raw.move_connecttone && pPlayId != R.raw.call_wait) {
				Utils.writeLog("[SmvMain] play skip(SVE audio start...)", 2);

			} else {

				MediaPlayerService.playMedia();
			}
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SmvMain] play error : " + e.toString(), 3);
		}
	}

	/**
	 * Rings and vibrates only for an incoming call. It returns at once when there is no call, or
	 * when either existing call is not in the INCOMING state.
	 */
	public static void playRingtoneVibrator() {
		Utils.writeLog("[SmvMain] ---- playRingtoneVibrator() ----", 0);

        try {
			if( (AmcCommonManager.ccCall == null) && (AmcCommonManager.ccCall_second == null) ) {
				return;
			}
			else if( (AmcCommonManager.ccCall != null)  && (AmcCommonManager.ccCall.getState() != CallState.INCOMING)) {
				Utils.writeLog("[SmvMain] call_state is not INCOMING : SKIP", 2);
				return;
			}
			else if( (AmcCommonManager.ccCall_second != null) && (AmcCommonManager.ccCall_second.getState() != CallState.INCOMING)) {
				Utils.writeLog("[SmvMain] call_state is not INCOMING : SKIP", 2);
				return;
			}

			int nAudioManagerRingerMode = 0;
			int nAudioManagerVibrateMode = 0;

			int nVibrateWhenRinging = 0;
			String strALog = "";

			// Reads the ringer mode, the ringer vibrate setting and the system
			// vibrate_when_ringing value, which defaults to 0. On a NullPointerException the
			// manager is fetched again and the three values are read once more.
			try {
				nAudioManagerRingerMode = mAudioManager.getRingerMode();
				nAudioManagerVibrateMode = mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
				nVibrateWhenRinging = Settings.System.getInt(mContext.getContentResolver(), "vibrate_when_ringing", 0);
				Utils.writeLog("[SmvMain] vibrate_when_ringing = : " + nVibrateWhenRinging, 1);
			} catch (NullPointerException e) {
				Utils.writeLog(e.toString(), 3);
				e.printStackTrace();
				mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
				nAudioManagerRingerMode = mAudioManager.getRingerMode();
				nAudioManagerVibrateMode = mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);	
				nVibrateWhenRinging = Settings.System.getInt(mContext.getContentResolver(), "vibrate_when_ringing", 0);
				Utils.writeLog("[SmvMain] vibrate_when_ringing = : " + nVibrateWhenRinging, 1);
			}


			switch( nAudioManagerRingerMode) {
			case AudioManager.RINGER_MODE_NORMAL:
				strALog = "RINGER_MODE_NORMAL";
				break;
			case AudioManager.RINGER_MODE_SILENT:
				strALog = "RINGER_MODE_SILENT";
				break;
			case AudioManager.RINGER_MODE_VIBRATE:
				strALog = "RINGER_MODE_VIBRATE";
				break;
			default:
				strALog = ("RINGER_MODE_UNKNOWN:" + nAudioManagerRingerMode);
				break;
			}
			Utils.writeLog("[SmvMain] RingerMode : " + strALog,1);


			switch( nAudioManagerVibrateMode ) {
			case AudioManager.VIBRATE_SETTING_OFF:
				strALog = "VIBRATE_SETTING_OFF";
				break;
			case AudioManager.VIBRATE_SETTING_ON:
				strALog = "VIBRATE_SETTING_ON";
				break;
			case AudioManager.VIBRATE_SETTING_ONLY_SILENT:
				strALog = "VIBRATE_SETTING_ONLY_SILENT";
				break;
			default:
				strALog = ("VIBRATE_SETTING_UNKNOWN:" + nAudioManagerVibrateMode);
				break;
			}
			Utils.writeLog("[SmvMain] VibrateMode : " + strALog, 1);



			// Plays resource id 0 through play in every ringer mode except silent.
			if(nAudioManagerRingerMode != AudioManager.RINGER_MODE_SILENT ) {
				play(mContext, 0);
			}

			// Because && binds tighter than ||, this tests three alternatives: vibrate mode with
			// ONLY_SILENT, non-silent with ON, or non-silent with vibrate_when_ringing equal to 1.
			// For example, normal ringer, setting OFF and vibrate_when_ringing 1 vibrates, while
			// silent mode never does.
			if(nAudioManagerRingerMode == AudioManager.RINGER_MODE_VIBRATE
					&& nAudioManagerVibrateMode == AudioManager.VIBRATE_SETTING_ONLY_SILENT 
					|| (nAudioManagerRingerMode != AudioManager.RINGER_MODE_SILENT)
					&& nAudioManagerVibrateMode == AudioManager.VIBRATE_SETTING_ON
					|| (nAudioManagerRingerMode != AudioManager.RINGER_MODE_SILENT) 
					&& nVibrateWhenRinging == 1
					){
				if(mVib != null) {
					try {
						Utils.writeLog("[SmvMain] called Vibrator.vibrate()", 0);
						startVibrator();
					} catch(Exception e) {
						e.printStackTrace();
						Utils.writeLog(e.toString(), 3);
					}
				}
			}

		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SmvMain] playRingtoneVibrator error : " + e.toString(), 3);
		}

	}

	/**
	 * Shared state for lowering the ring volume. setRingtoneVolumeProcess sets
	 * isRingtoneVolumeProcess, StartedTime and OrgVolume, and stopRingtone reads the flag and
	 * OrgVolume to put the volume back.
	 */
	static boolean isRingtoneVolumeProcess = false;
	static long StartedTime = 0;
	static long CurrentTime = -1;
	static int OrgVolume = 0;
	static boolean isResetOrgVolume = false;
	static boolean isStarted = false;

	/**
	 * Saves the current ring volume, lowers it to INIT_VOLUME when it is above 1, and starts a
	 * RingtoneVolumeRestorer thread. Setting isRingtoneVolumeProcess here is what makes stop()
	 * call stopRingtone later.
	 */
	public static void setRingtoneVolumeProcess() {
		try {
			isRingtoneVolumeProcess = true;
			StartedTime = SystemClock.elapsedRealtime();

			OrgVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
			Utils.writeLog("[SmvMain] Get volume level " + OrgVolume, 1);
			if ( OrgVolume > 1) {
				mAudioManager.setStreamVolume(AudioManager.STREAM_RING, INIT_VOLUME, 0);
			}
			Utils.writeLog("[SmvMain] Set volume level 1", 0);
			Utils.writeLog("[SmvMain] Start Time: " + StartedTime, 1);

			Utils mUtils = new Utils(mContext);
			Runnable ringtoneVolumeRestorer = new RingtoneVolumeRestorer(mUtils);
			new Thread(ringtoneVolumeRestorer).start();
		} catch (Exception e) {
			Utils.writeLog("[SmvMain] setRingtoneVolume error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}

	/**
	 * Stops media first, restores the ring volume only while a volume process is active, then
	 * cancels any vibration. Each step handles its own errors, so a failure in one does not block
	 * the others.
	 */
	public static void stop() {
		try {
			stopMedia();
			if (isRingtoneVolumeProcess) {
				stopRingtone();
			}
			stopVibrator();
		} catch(Exception e) {
			Utils.writeLog(e.toString(), 3);
			e.printStackTrace();
		}
	}

	public static void stopMedia() {
		try {
			MediaPlayerService.stopMPService();
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SmvMain] stopMedia error : " + e.toString(), 3);
		}
	}

	/**
	 * Clears the process flag and restores OrgVolume only if the ring volume still equals
	 * INIT_VOLUME. For example, 5 lowered to 1 returns to 5, while a volume raised to 3 meanwhile
	 * is left at 3.
	 */
	public static void stopRingtone() {
		try {
			isRingtoneVolumeProcess = false;
			Utils.writeLog("[SmvMain] stop ringtoneThread !!", 0);
			Utils mUtils = new Utils(mContext);
			int nCurrentVol =  mUtils.getRingtoneVolume();
			Utils.writeLog("[SmvMain] Get volume level : " + nCurrentVol, 1);
			if ( nCurrentVol == INIT_VOLUME) {
				mUtils.setRingtoneVolume(OrgVolume);
				Utils.writeLog("[SmvMain] Set volume level-2 :" + OrgVolume, 1);
			}
		} catch (Exception e) {
			Utils.writeLog(e.toString(), 3);
			e.printStackTrace();
		}
	}

	/**
	 * Cancels only when startVibrator recorded a vibration through m_bVib, and clears that flag
	 * after cancelling.
	 */
	public static void stopVibrator() {
		if(mVib != null && m_bVib ) {
			try {
				mVib.cancel();
				m_bVib = false;
			} catch(Exception e) {
				Utils.writeLog(e.toString(), 3);
				e.printStackTrace();
			}
		}
	}

	static boolean m_bVib = false;
	public static void startVibrator() {
		try {
			// The pattern reads as off 0 ms, on 1000 ms, off 1000 ms. Repeat index 1 loops from
			// the first "on" entry, giving one second on and one second off until cancel. If mVib
			// is null, the exception is swallowed and m_bVib stays false.
			long [] nPattern = {0, 1000, 1000} ;
			mVib.vibrate(nPattern, 1);
			m_bVib = true;
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isVibrator() {
		return m_bVib;
	}

	//---- Mobile Keyboad Cover NXP
	public static void setNXPMode (int nMode){
		// Applies an NXP audio mode unless the user turned off call_echo_remove, which defaults to
		// true; a failure reading that preference lets the call go ahead. It also returns early
		// when nMode equals mNXPMode. Otherwise the work is passed to setNXPParameters, fetching
		// the audio manager first if needed.
		boolean bCanUseNXP = false;

		try{
			SharedPreferences spUser = AmcCommonManager.getUserSp(); 
			bCanUseNXP = spUser.getBoolean("call_echo_remove",true);

			if(!bCanUseNXP) {
				Utils.writeLog("[SmvMain] NXPMode skip! caused by user doesn't want this feature", 1);
				return;
			}
		}
		catch(Exception e){
			e.printStackTrace();
			Utils.writeLog("[SmvMain] setNXPMode bCanUseNXP check error : " + e.toString(), 3);
		}
		Context mContext = SmvMain.mContext;

		try {
			Utils.writeLog("[SmvMain] ----<<<< setNXPMode (nMode : " + nMode + "), Current Mode: " + mNXPMode + " >>>>----[S]", 0);
			if(nMode == mNXPMode)
			{
				Utils.writeLog("[SmvMain] ----<<<< setNXPMode Skip - Setmode == CurrnetMode >>>>----[S]", 0);
				return;
			}
			if(mAudioManager != null) {

				Utils.writeLog("[SmvMain] mAudioManager@2 : " + mAudioManager.toString(), 2);

				try {
					setNXPParameters(nMode);
					Utils.writeLog("[SmvMain] setNXPMode Success - Mode : " + nMode, 0);
				} catch (NullPointerException e) {
					Utils.writeLog("[SmvMain] NullPointerException [mAudioManager]", 3);
					e.printStackTrace();
					Utils.writeLog(e.toString(), 3);

					// After a NullPointerException the manager is fetched again and the parameters
					// are reapplied once. An exception from this retry reaches the outer catch.
					if(SmvMain.mContext != null)
						mAudioManager = (AudioManager) SmvMain.mContext.getSystemService(Context.AUDIO_SERVICE);
					setNXPParameters(nMode);

					Utils.writeLog("[SmvMain] 5) setNXPMode : " + nMode, 3);
				} catch (Exception e) {
					e.printStackTrace();
					Utils.writeLog(e.toString(), 3);
				}

			} else {
				if(SmvMain.mContext != null)
					mAudioManager = (AudioManager) SmvMain.mContext.getSystemService(Context.AUDIO_SERVICE);

				setNXPParameters(nMode);
				Utils.writeLog("[SmvMain] 7) setNXPMode mAudioManager NULL : " + nMode, 3);
			}
		} catch(Exception e) {
			Utils.writeLog("[SmvMain] Error at setNXPMode" + e.toString(), 3);
			e.printStackTrace();

		}

		Utils.writeLog("[SmvMain] ----<<<< setNXPMode >>>>----[E]", 0);

	}

	/**
	 * Builds the audio parameter string from the mode, the model check and the OS level, and sends
	 * it. mNXPMode is updated only after setParameters, or its retry, returns, so a failed attempt
	 * leaves the old mode and lets setNXPMode try again.
	 */
	public static void setNXPParameters(int nMode){
		// Mobile Keyboard Cover ON / OFF.
		try{

			Utils.writeLog("[SmvMain] nMode : " + nMode, 1);
			boolean bCheck_SetVoip = new Version().isCheckGalaxyType(getGalaxyMode());
			Utils.writeLog("[SmvMain] setNXPParameters voipFMC=on/off Model Check : " + bCheck_SetVoip, 1);

			if(mAudioManager == null && mContext != null ){
				mAudioManager = (AudioManager) SmvMain.mContext.getSystemService(Context.AUDIO_SERVICE);
			}

			if(mAudioManager != null){
				// Mode 1 on a model that passes isCheckGalaxyType first sends voipDV=off, before
				// the main string below.
				if (nMode == 1 && bCheck_SetVoip){
					mAudioManager.setParameters("voipDV=off");
					Utils.writeLog("[SmvMain] setParameters : voipDV=off", 1);
				}
				String sVoipParamString = "";

				boolean bCheck_MobileKeyboard = new Version().isNxpSpecificModel();

				// Mobile-keyboard models and models that fail the type check use the plain
				// voip=on/off form. Other models use g_call_state above Android Q, else voipFMC.
				// For example, mode NORMAL on a listed model on Android 12 sends
				// g_call_state=65536.
				if(nMode == AudioManager.MODE_NORMAL) {
					if(bCheck_MobileKeyboard || (!bCheck_SetVoip)) {
						sVoipParamString = "voip=off";
					} else {
						if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
						{
							sVoipParamString = "g_call_state=65536";
							AmcReceiver.writeLog("[setNXPParameters] setParametersOff : " +  sVoipParamString, 1);
						} else {
							sVoipParamString = "voipFMC=off";
						}
					}
				} else {
					if(bCheck_MobileKeyboard || (!bCheck_SetVoip)) {
						sVoipParamString = "voip=on";
					} else {
						if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
						{
							sVoipParamString = "g_call_state=131072";
							AmcReceiver.writeLog("[setNXPParameters] setParametersOn : " +  sVoipParamString, 1);
						} else {
							sVoipParamString = "voipFMC=on";
						}
					}
				}

				try{
					AmcReceiver.writeLog("[setNXPParameters] try setParameters : " +  sVoipParamString, 1);
					mAudioManager.setParameters(sVoipParamString);
				}catch(Exception e){
					AmcReceiver.writeLog("[setNXPParameters] setParameter error : " +  e.toString(), 3);
					e.printStackTrace();

					// The retry on Android R and later resends the g_call_state values in
					// hexadecimal form. Below R the same string is sent again unchanged.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
					{
						if(nMode == AudioManager.MODE_NORMAL)
						{
							sVoipParamString = "g_call_state=0x00010000";
						} else {
							sVoipParamString = "g_call_state=0x00020000";
						}
					}
					AmcReceiver.writeLog("[setNXPParameters] retry setParameters : " +  sVoipParamString, 1);
					mAudioManager.setParameters(sVoipParamString);
				}

				mNXPMode = nMode;
			}

		}catch(Exception e){
			Utils.writeLog("[SmvMain] Error at setNXPParameters : " + e.toString(), 3);
			e.printStackTrace();

		}

	}
	//---- Mobile Keyboad Cover NXP End...

	public void onPhoneListener() {
		// Registers SmvPhoneStateListener for call-state changes only. The current state is stored
		// in phoneState; phoneStateRinging later passes that stored value along rather than a
		// fresh one.
		try {
			Utils.writeLog("[SmvMain] ---- onPhoneListener ----", 0);

			m_GlobalPhoneStateListener = new SmvPhoneStateListener(this);

			AmcCommonManager.getTm().listen(m_GlobalPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			Utils.writeLog("[SmvMain] TelephonyManager Listener regist(PhoneStateListener at SmvMain)", 1);
			phoneState = AmcCommonManager.getTm().getCallState();
		} catch (Exception e) {
			Utils.writeLog("[SmvMain] onPhoneListener() ERROR (reason : " + e.toString() + ")", 3);
			e.printStackTrace();
		}
	}

	/**
	 * Answers the current mobile call automatically. On Lollipop and later it sets the handover
	 * flag, takes the proximity wake lock and posts VOLTE_ACCEPTCALL to mHandler after 500 ms. On
	 * older versions it simulates a headset-hook press.
	 */
	public void autoAnswer() {
		try {
			Utils.writeLog("[SmvMain] ---- AutoAnswer ----", 0);

			boolean bIFA = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP ? true : false;

			if(bIFA) {

				AmcCommonManager.m_b3GHandoverAutoAnswerProcess = true;
				AmcCommonManager.setProximityWakeLock(1, AmcCommonManager.mProximityWakeLock, AmcCommonManager.mProximityWakeLock.isHeld());

				Utils.writeLog("[SmvMain] L OS SendBroadcast(MSG_VOLTE_ACCEPTCALL_STARTACTIVTY)", 1);

				this.mHandler.sendEmptyMessageDelayed(MSG_VOLTE_ACCEPTCALL_STARTACTIVTY, 500);

			} else {
				// This branch blocks the calling thread for 100 ms, then sends key down and key up
				// as two ordered media-button broadcasts in that order, so receivers see one
				// complete press. The sent_for_smv extra marks them as coming from this app.
				Thread.sleep(100);

				Intent nDownIntent = new Intent();
				nDownIntent.setAction(Intent.ACTION_MEDIA_BUTTON);
				nDownIntent.putExtra("sent_for_smv", true);
				nDownIntent.putExtra(Intent.EXTRA_KEY_EVENT, (new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)));
				mContext.sendOrderedBroadcast(nDownIntent, null);

				Utils.writeLog("[SmvMain] SendBroadcast(MediaButton - KeyEvent.ACTION_DOWN)", 1);

				Intent nUpIntent = new Intent();
				nUpIntent.setAction(Intent.ACTION_MEDIA_BUTTON);
				nUpIntent.putExtra("sent_for_smv", true);
				nUpIntent.putExtra(Intent.EXTRA_KEY_EVENT, (new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK)));
				mContext.sendOrderedBroadcast(nUpIntent, null);
				Utils.writeLog("[SmvMain] SendBroadcast(MediaButton - KeyEvent.ACTION_UP)", 1);
			}

		} catch (Exception e) {
			Utils.writeLog("[SmvMain] autoAnswer() ERROR (reason : " + e.toString() + ")", 3);
			e.printStackTrace();
		}
	}

	/**
	 * Handles a telephony state passed in as nState. It pings the profile handler, re-marks the
	 * permission check as done, cancels a pending remote dial when the mobile phone rings, resets
	 * incomingCallNumber, and then, during a VoIP call while registered, restores ringing on
	 * off-hook or shows the cover screen on ringing.
	 */
	final void phoneStateIdle(int nState) {
		try {

			PccReceiver.profileHandler.sendEmptyMessage(3);

			try {
				SharedPreferences spPMS = getSharedPreferences(permissionPrefFileName ,Context.MODE_PRIVATE);
				boolean bPermissionGrantedDone = spPMS.getBoolean("permission_check_done", false);

				// Writes permission_check_done back to true when it was false, so the next
				// isGrantedPermission call checks permissions again instead of returning true
				// unchecked.
				if (!bPermissionGrantedDone) {
					Utils.writeLog("[SmvMain] PREF_PERMISSION_CHECK_DONE reset with true.", 1);
					SharedPreferences.Editor editor = spPMS.edit();
					editor.putBoolean("permission_check_done", true); //Update Pref_Permission_Check_Done
					editor.commit();					
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog("[RegisterService] AM_SetAudioInfo error : " + e.toString(), 3);               
			}

			try {
				if (bRemoteDialWait) {
					if (nState == TelephonyManager.CALL_STATE_RINGING && !incomingCallNumber.equals("")) {

						// Returning here skips the rest of this method: bRemoteDialWait and
						// incomingCallNumber keep their values and the VoIP handling below does
						// not run.
						if (AmcCommonManager.mvsClient == null || !bMvsInit) {
							return;
						} else {
							String strMvsIp = AmcCommonManager.getGlobalSp().getString("mvs_ip", "");
							String strMvsPubIp = AmcCommonManager.getGlobalSp().getString("mvs_pub_ip", "");
							boolean bMvsEnabled = AmcCommonManager.getGlobalSp().getBoolean("mvs_enable", false);
							String strMyNumber = AmcCommonManager.getUserSp().getString("my_phonenumber", "");
							String strSipId = AmcCommonManager.getGlobalSp().getString("sip_id", "");
							String strSipPw = AmcCommonManager.getGlobalSp().getString("sip_authpwd", "");

							Utils.writeLog("[SmvMain] MvsEnable : " + bMvsEnabled, 1);
							Utils.writeLog("[SmvMain] strMvsIp : " + strMvsIp, 1);
							Utils.writeLog("[SmvMain] strMvsPubIp : " + strMvsPubIp, 1);
							Utils.writeLog("[SmvMain] bMvsInit : " + bMvsInit, 1);
							Utils.writeLog("[SmvMain] MvsEnable : " + bMvsEnabled, 1);
							Utils.writeLog("[SmvMain] strMvsIp : " + strMvsIp, 1);

							// The cancel request is sent only when MVS is enabled, has a private
							// or public address, and the own number, SIP id and SIP password are
							// all non-empty. If any is missing, only a skip line is logged.
							if ( !bMvsEnabled || (strMvsIp.trim().equals("") && strMvsPubIp.trim().equals(""))
									|| strMyNumber.equals("") || !bMvsInit
									|| strSipId.equals("") || strSipPw.equals("") ) {
								Utils.writeLog("[SmvMain] RemoteDial Cancel skip", 2);
							}				  
							else {
								// The client is closed and the remote-dial state cleared before
								// the cancel request is sent with the number from
								// getRequestCallNumber.
								AmcCommonManager.mvsClient.closeForcibly();
								AmcCommonManager.bRemoteDialRequest = false;
								AmcCommonManager.nMVS_ClickToDdial_Count = 0;
								bRemoteDialWait = false;

								DialogActivity.m_bCancelRequestToastView = false;
								String strPhoneNumber = AmcCommonManager.getRequestCallNumber(mContext, incomingCallNumber);

								AmcCommonManager.mvsClient.requestCancelClickToDial(strMyNumber, strSipId, strSipPw, strPhoneNumber);
							}
						}
					}
					// Cleared on every path that gets this far, whether or not a cancel was sent.
					bRemoteDialWait = false;
				}				
			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog("[SmvMain] RemoteDial cancel fail : " + e.toString(), 3);                
			}

			incomingCallNumber = "";

			// Per the default label, call_state 0, 7 and 8 mean no VoIP call is active, so only
			// other values take part in the handling below.
			switch (call_state) {
			case 0:
			case 7:
			case 8:
				break;
			default: // VoIP CALL STATUS
				if (m_bRegister) {  
					if (nState == TelephonyManager.CALL_STATE_OFFHOOK) {
						// When the prompt tone from StartPlayFile is playing, it is stopped. For
						// call_state 1 or 12 the audio mode returns to NORMAL and the full
						// ringtone starts.
						if(IsPlayingFile() && (MediaPlayerService.m_nResource == R.raw.sound_offering_pront) ) {
							stopMedia();
							if(call_state == 1 || call_state == 12) {
								setMode(AudioManager.MODE_NORMAL);
								playRingtoneVibrator();
							}
						} else {
							Utils.writeLog("[SmvMain] playRingtoneVibrator skip(is not playfile or is not sound_offering_pront.ogg playing)", 2);

							// With call_state 4, message 242 goes to
							// RegisterService.forwardHandler after four seconds. Without that
							// handler nothing is sent.
							if (call_state == 4) {
								// Send Message Auto-Resume..
								if (RegisterService.forwardHandler != null) {
									Utils.writeLog("[SmvMain] VoIP Status HOLD - SendMessage Auto-Resume", 1);
									RegisterService.forwardHandler.sendEmptyMessageDelayed(242, 4000);
								} else {
									Utils.writeLog("[SmvMain] VoIP Status HOLD - SendMessage Auto-Resume skip : RegisterService.forwardHandler null", 2);
								}
							}
						}
					} else if (nState == TelephonyManager.CALL_STATE_RINGING) {    
						// On ringing, the wave-path message is queued after one second. When the
						// cover is closed, the cover screen appears as a service without SDK
						// support, or as a dialog with it.
						mMainHandler.sendEmptyMessageDelayed(MSG_INCALLSCREEN_WAVEPATH_CHANGE, 1000);

						if( !SViewCoverScreen.isCoveOpen()){
							if(!IS_SCOVER_SDK_SUPPORTED){
								Intent i = new Intent(mContext, SViewCoverScreen.class);
								mContext.startService(i);
							} else {
								Utils.writeLog("[SmvMain] SViewCoverScreenDialog show()", 2);
								new SViewCoverScreenDialog(getApplicationContext()).show();
							}
						}
					}
				} else {
					Utils.writeLog("[SmvMain] VoIP process skip (Sip unRegister staus)", 2);                    
				}
				break;
			}
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SmvMain] phoneStateIdle() ERROR (reason : " + e.toString() + ")", 3);
		}
	}

	/**
	 * Decides what a ringing mobile call does. During a VoIP call while registered, and with
	 * mobile calls disallowed during VoIP, it queues RINGING_END unless the number is exempt and
	 * then returns. Otherwise it refreshes m_bPcidType on IDLE, auto-answers numbers from the
	 * configured lists, remembers the number, and signals the cover screen.
	 */
	final void phoneStateRinging(int nState, String incomingNumber) {
		try {
			if (m_bRegister) {
				// End the mobile call while a VoIP call is in progress.
				switch (call_state) {
				case 0:
				case 7:
				case 8:
					break;
				default: // VoIP CALL STATUS
					boolean bMobileIncomingState = AmcCommonManager.getUserSp().getBoolean("voip_incall_incoming_mobile_phone", DEFAULT_VOIP_INCALL_INCOMING_MOBILE_PHONE);

					Utils.writeLog("[SmvMain] Mobile Incoming call of the VoIP InCall  : " + bMobileIncomingState, 2);

					if(!bMobileIncomingState) {

						boolean bEndCall = true;
						String strMobileTransferNumber = "";		

						// A mobile call placed from this app, or an awaited remote dial, is never
						// ended here.
						if(bMobileSend || bRemoteDialWait) { // Mobile Send
							Utils.writeLog("[SmvMain] EndCall skip(bMobileSend : " +  bMobileSend + ", bRemoteDialWait : " + bRemoteDialWait +")", 2); 
							bEndCall = false;
						}

						if(bEndCall) {
							/////////////////////////////////////////////////////////////
							//                Compare Mobile Number                    //
							/////////////////////////////////////////////////////////////
							strMobileTransferNumber =
									AmcCommonManager.getGlobalSp().getString("auto_answer_mobile_send_number", ""); 

							if(!strMobileTransferNumber.trim().equals("")) { 
								// The list is "/"-separated and matched exactly, so "111/222"
								// exempts "222". Trailing empty entries are dropped by split, so
								// "111/" is the single entry "111".
								String[] strMobileTransferNumberList = strMobileTransferNumber.split("/");                                
								for(String strMobileNumber : strMobileTransferNumberList) {
									if (incomingNumber.equals(strMobileNumber)) {
										Utils.writeLog("[SmvMain] EndCall skip(MobileTransfer number equal)", 2);
										bEndCall = false;
										break;
									}
								} // for end
							} else { 
								Utils.writeLog("[SmvMain] strMobileTransferNumber is empty", 2); 
							}  
						}

						if(bEndCall) {
							/////////////////////////////////////////////////////////////
							//                Compare Zone Number                      //
							/////////////////////////////////////////////////////////////
							String strRemoteDialNumber = AmcCommonManager.getGlobalSp().getString("auto_answer_mvs_send_number", "");

							// An empty setting splits to a single empty entry. The emptiness check
							// prevents matching against it, and a non-empty number would not match
							// it anyway.
							String[] strRemoteDialNumberList = strRemoteDialNumber.split("/");
							if(!strRemoteDialNumber.trim().equals("")) { 
								for(String strMvsNumber : strRemoteDialNumberList) {
									if (incomingNumber.equals(strMvsNumber)) {
										Utils.writeLog("[SmvMain] EndCall skip(RemoteDial number equal)", 2);
										bEndCall = false;
										break;
									}
								}
							} else {
								Utils.writeLog("[SmvMain] strRemoteDialNumber is empty", 2);
							}
						}

						// Ending is deferred 500 ms through mHandler with the saved phoneState as
						// arg1 and the number as obj. The return skips auto-answer and number
						// recording for this call.
						if(bEndCall) {
							Message msg = new Message();
							msg.arg1 = phoneState;
							msg.what = MSG_PHONE_STATE_RINGING_END;
							msg.obj  = incomingNumber;
							mHandler.sendMessageDelayed(msg, 500);

							return;
						}

					}
					break;
				}
			}

			// Only the IDLE state refreshes m_bPcidType. An empty stored value counts as "0",
			// while a non-numeric value throws and skips the rest of the method.
			if(nState == TelephonyManager.CALL_STATE_IDLE) {
				String strPCCtype = CustomSecureSharedPreference.getPreference(mContext, managerPrefFileName, 0).getString("pcc_operation_type", "0");
				if(strPCCtype.isEmpty()) {strPCCtype = "0";}
				m_bPcidType = Integer.parseInt(strPCCtype);	

				Utils.writeLog("[SmvMain] PhoneStateRinging SmvMain.m_bPcidType : " + m_bPcidType, 1);	
			}

			// MVS Auto Answer 
			if(bRemoteDialWait && AmcCommonManager.getUserSp().getBoolean("send_auto_answer", true)) {

				// This auto-answer path depends on a pending remote dial rather than on
				// call_state. An incoming number that matches an auto_answer_mvs_send_number entry
				// is answered, and the move_answer beep plays when enabled.
				if (incomingNumber == null ) {
					Utils.writeLog("[SmvMain] onPhoneListener : incomingNumber is null", 2); 
				} else if(!incomingNumber.equals("")) {

					/////////////////////////////////////////////////////////////
					//                Compare Mobile Number                    //
					/////////////////////////////////////////////////////////////
					String strRemoteDialNumber = 
							AmcCommonManager.getGlobalSp().getString("auto_answer_mvs_send_number", "");

					String[] strRemoteDialNumberList = strRemoteDialNumber.split("/");
					for(String strMvsNumber : strRemoteDialNumberList) { 
						if (incomingNumber.equals(strMvsNumber)) {
							autoAnswer();

							SharedPreferences sp = AmcCommonManager.getUserSp();
							if(sp.getBoolean("send_auto_answer_beep", false)) {
								StartPlayFile("move_answer.ogg");
							}else{
								Utils.writeLog("[SmvMain] Auto answer beep sound play skip", 2);
							}
							break;
						}
					}						
				}
			}

			// Null and empty numbers never overwrite the saved number, which phoneStateIdle reads
			// and then clears.
			if(incomingNumber != null && !incomingNumber.equals("")){
				incomingCallNumber = incomingNumber;
			}

			// The label lets a match inside the loop break out of the whole switch, skipping the
			// "not equals" log and the cover-screen message below.
			autoAnswerCheck:
			switch (call_state) {
			case 0:
			case 7:
			case 8:
				break;
			default: // VoIP CALL STATUS
				if (m_bRegister) {			

					if(AmcCommonManager.getUserSp().getBoolean("send_auto_answer", true) ) {
						Utils.writeLog("[SmvMain] PREF_SEND_AUTOANSWER : true", 1); 
						if (incomingNumber == null) {
							Utils.writeLog("[SmvMain] ReqPhoneListener : incomingNumber is null", 2); 
						} else if(!incomingNumber.equals("")) {

							////////////////////////////////////
							//       Compare Mobile Number    //
							////////////////////////////////////
							String strAutoAnswerNumber = AmcCommonManager.getGlobalSp().getString("auto_answer_mobile_send_number", "");

							if(!strAutoAnswerNumber.trim().equals("")) {

								Utils.writeLog("[SmvMain] PhoneStateRinging incoming call number : " + incomingNumber, 1); 
								Utils.writeLog("[SmvMain] Auto answer number : " + strAutoAnswerNumber, 1);

								String[] strAutoAnswerNumberList = strAutoAnswerNumber.split("/");
								for(String strAutomobileNumber : strAutoAnswerNumberList) { 
									if (incomingNumber.equals(strAutomobileNumber)) {
										autoAnswer();

										SharedPreferences sp = AmcCommonManager.getUserSp();
										if(sp.getBoolean("send_auto_answer_beep", false)) {
											StartPlayFile("move_answer.ogg");
										}else{
											Utils.writeLog("[SmvMain] Auto answer beep sound play skip", 2);
										}
										break autoAnswerCheck;
									}
								} 
								Utils.writeLog("[SmvMain] Auto Answer skip(Phonenumber is not equals)", 2);

							} else {
								Utils.writeLog("[SmvMain] Auto Answer skip(Phonenumber is empty)", 2);
							}

						} else {
							Utils.writeLog("[SmvMain] Auto Answer skip(PhoneStateRinging incoming call number is empty)", 2);
						}

					} else {														
						Utils.writeLog("[SmvMain] Auto Answer skip(PREF_SEND_AUTOANSWER unChecked)", 2); 	
					}

					// Sends message 100 to the cover-screen handler when the cover is closed and
					// the handler exists. It is reached when no auto-answer happened.
					if( !SViewCoverScreen.isCoveOpen() && InCallScreen.mSViewCoverScreenHandler != null){
						InCallScreen.mSViewCoverScreenHandler.sendEmptyMessage(100);
					}

				} else {
					Utils.writeLog("[SmvMain] VoIP process skip (Sip unRegister staus)", 2);                   
				}
				break;	
			}

		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SmvMain] phoneStateRinging() ERROR (reason : " + e.toString() + ")", 3);
		}
	}

	/**
	 * Ends the CDMA call first, outside the try, so an exception there reaches the caller. Then,
	 * if SMS replies are enabled, it texts the caller the configured message, provided both the
	 * text and the number are non-empty.
	 */
	final void phoneStateRingingEnd(int nState, String incomingNumber) {

		boolean bEndCall = sfWrapper.onCDMAEndCall();

		Utils.writeLog("[SmvMain] CDMA call end (bEndCall : " + bEndCall + ")", 2);

		try {

			boolean bSendSMS_Mode = AmcCommonManager.getUserSp().getBoolean("send_sms_policy_setting", false);
			Utils.writeLog("[SmvMain][phoneStateRingingEnd] Is SMS send option enabled : " + bSendSMS_Mode, 2);

			if(bSendSMS_Mode){

				String smsmessage = AmcCommonManager.getUserSp().getString("send_sms_content_setting", DEFAULT_SEND_SMS_CONTENT);

				// Whitespace-only message content is treated as empty, and a null or empty number
				// also blocks the SMS.
				if((smsmessage != null && smsmessage.trim().length() > 0) && !TextUtils.isEmpty(incomingNumber)){
					sendSMS(incomingNumber, smsmessage);
				}else{
					Utils.writeLog("[SmvMain][PhoneStateRingingEnd] SMS message or IncomingNumber is empty. send SMS skip!", 2);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SmvMain][PhoneStateRingingEnd] error : " + e.toString(), 3);
		}
	}

	/**
	 * Pings the profile handler only while the popup UI flag is set. During a VoIP call other than
	 * call_state 0, 1, 7 or 8, with registration active and nState not OFFHOOK, it either holds or
	 * hangs up the VoIP call according to user settings.
	 */
	final void phoneStateOffhook(int nState) {
		try {

			if(m_bPopUpUI) 
				PccReceiver.profileHandler.sendEmptyMessage(3);

			switch (call_state) {
			case 0:
			case 1:
			case 7:
			case 8:
				break;
			default: // VoIP CALL STATUS
				if (m_bRegister) {
					if(nState != TelephonyManager.CALL_STATE_OFFHOOK) {

						try {
							String strIncomingCallAction = AmcCommonManager.getUserSp().getString("voip_incall_callsetting", "end");
							Utils.writeLog("[SmvMain] ---- VoIP Incall Setting option : " + strIncomingCallAction + "----", 0);

							// "hold", in any case, sends message 241 to forwardHandler, or hangs
							// up when that handler is null. Any other value, including the default
							// "end", hangs up, and any exception also ends in a hang-up.
							if(strIncomingCallAction.compareToIgnoreCase("hold") == 0) {
								if(RegisterService.forwardHandler != null) {
									RegisterService.forwardHandler.sendEmptyMessage(241);
								} else {
									AmcCommonManager.hangupVoip();
								}
							} else {
								AmcCommonManager.hangupVoip();

							}
						} catch(Exception e) {
							AmcCommonManager.hangupVoip();
							e.printStackTrace();
							Utils.writeLog("[SmvMain] pVoIP Incall HOLE Exception ERROR (reason : " + e.toString() + ")", 3);
						}
					}
				} else {
					Utils.writeLog("[SmvMain] VoIP process skip (Sip unRegister staus)", 2);                   
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SmvMain] phoneStateOffhook() ERROR (reason : " + e.toString() + ")", 3);
		}

	}

	/**
	 * Instance handler built when the Application object is constructed, before onCreate runs. It
	 * receives the in-call view, accept-call and ringing-end messages posted in this class.
	 */
	Handler mHandler = new SmvMainHandler(this);

	/**
	 * Inflates the in-call view with no parent into the static viewInCallScreen, using the
	 * alternate layout when m_bKepco is set. On failure the previous view, if any, is kept.
	 */
	public void initInCallScreenView() {
		try {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			if(AmcCommonManager.m_bKepco)
				viewInCallScreen = inflater.inflate(R.layout.layout_ftm_incall_screen_view, null);
			else
				viewInCallScreen = inflater.inflate(R.layout.layout_incall_screen_view, null);
		} catch (Exception e) {
			Utils.writeLog("[SmvMain] initInCallScreenView ERROR (reason : " + e.toString() + ")", 3);
			e.printStackTrace();
		}
	}

	private void sendSMS(String phoneNumber, String message){
		Utils.writeLog("[SmvMain][sendSMS] phoneNumber : " + phoneNumber + ", message : " + message, 1);
		try{

            String SENT = "SMS_SENT";
            String DELIVERED = "SMS_DELIVERED";

            // Both PendingIntents use request code 0 and flags 0 with plain action intents. The
            // receivers registered next listen for those actions, so they get the send and
            // delivery results.
            PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent(SENT), 0);
            PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0, new Intent(DELIVERED), 0);

            //---when the SMS has been sent---
            registerReceiver(new SmsSendResultReceiver(this), new IntentFilter(SENT));

            //---when the SMS has been delivered---
            registerReceiver(new SmsDeliveryReceiver(this), new IntentFilter(
                    DELIVERED));
    		// The message goes as a single text part through the default SmsManager, and the send
    		// and delivery results arrive at the receivers registered just above.
    		SmsManager smsMgr = SmsManager.getDefault();
            smsMgr.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);

        }
        catch (Exception e) {
        	e.printStackTrace();
        	Utils.writeLog("[SmvMain][sendSMS] error : " + e.toString(), 3);
        }
        
	}


}
