/*
 * Settings screen for a SIP calling client, built on PreferenceActivity. At startup it waits for
 * the needed runtime permissions, then inflates the preference XML, fills in missing defaults,
 * wires the click listeners and decides whether to provision or register. onCreate runs
 * checkOverLayPermission, then checkPermission (or progressInit directly below M). checkPermission
 * and onRequestPermissionsResult call progressInit only once the needed permissions are granted,
 * and progressInit must run before reload and updateSummaries because both look up preferences
 * from the inflated XML. User edits reach onSharedPreferenceChanged, which shows toasts, toggles
 * log writing, re-registers or schedules provisioning on m_PrefHandler; clicks reach
 * onPreferenceClick, which opens child screens or input dialogs. State is shared through the user
 * preferences file returned by getUserPreferences and through static fields of SmvMain and
 * AmcCommonManager.
 */
package com.bellevik.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.Logger;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;
import com.bellevik.util.Version;
import com.bellevik.util.WifiUtils;
import com.sample.https.CryptoUtil;
import com.sample.https.MobileProfile;
import com.sample.https.ProfileClient;
import com.dordaria.service.ServerInfo;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The class implements its own shared-preference and preference-click listeners, so the same
 * instance is registered with the user preferences file and with each clickable preference.
 * UIConstants supplies the dialog ids, main-handler message codes and DEFAULT_* values used
 * throughout.
 */
public class AmcUserPreference extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener, UIConstants{
	
	/**
	 * Preference keys. A key only works with findPreference when the same string is declared in
	 * the preference XML that progressInit inflates; otherwise the lookup returns null.
	 */
	public static final String KEY_USER_PREF_MAIN = "user_pref_main";
	public static final String KEY_LOG_UPDATE = "log_update";	
	public static final String KEY_MVOIP_SETTING = "mvoip_call_setting";
	public static final String KEY_PUBLIC_WIFI_SETTING = "public_wifi_setting";
	public static final String KEY_INCOMING_MOBILE_CALL_DURING_VOIP_INCALL_SETTING = "incoming_mobile_call_during_voip_incall_setting";
	
	/**
	 * Bundle keys read by getCallFwdAlertDialog: KEY_PREF names the preference being toggled and
	 * KEY_USE_CALLFWD_OPTION says whether forwarding is being turned on or off.
	 */
	public static final String KEY_PREF = "preference_key";
	public static final String KEY_USE_CALLFWD_OPTION = "use_callfwd_option";
	public static final String KEY_USE_CALLFWD_NUMBER = "use_callfwd_number";
	
	/**
	 * Keys under which SetUserPreferenceWEVoIPTalkProfile stores the update server URLs parsed
	 * from the install info XML.
	 */
	public static final String PREF_PROVISION_WETALK_UPDATE_URL_PUBLIC = "preference_wetalk_update_url_public";
	public static final String PREF_PROVISION_WETALK_UPDATE_URL_INTERNAL = "preference_wetalk_update_url_internal";
	
	private static final String KEY_SCREEN_SETTINGS = "screen_settings";
	public static final String KEY_CALL_USER_SETTING = "call_user_setting";
	
	public static final String KEY_PERMISSION_USAGE_LIST = "permission_usage_list";
	
	public static final String KEY_CALLWAIT_SETTING = "callwait_setting";
	
	public static final String KEY_CALL_RECORD_LIST = "call_record_list";
	
	public static final String KEY_FMC_LOGIN = "fmc_home_login";
	
	public static final String KEY_CALL_QUALITY_SETTING = "call_quality_setting";
	
	private static final String KEY_VERSION_INFO = "version_info";

	public static final String KEY_CALL_SERVICE = "call_as";
	
	/**
	 * Codes for messages posted to m_PrefHandler. They must stay distinct from each other and from
	 * the codes further below, which go to the same handler. For example,
	 * onSharedPreferenceChanged posts MSG_PREF_DO_EXCUTE_PROVISIONING, and onCheckList and the
	 * profile menu post MSG_PREF_DO_EXCUTE_CHECK_PROV_PW.
	 */
	static final int MSG_SHOW_DIALOG_INSTALL_WE_CONTACTS = 500;
	static final int MSG_CHANGE_WE_CONTACTS_VERSION_VISIBLE = 501;
	static final int MSG_SHOW_CALLFWD_DIALOG = 600;
	static final int MSG_PREF_CALLFWD_UPDATE_SUMMARY= 701;
	static final int MSG_PREF_UPDATE_LTE_NETOPTION = 699;
	
	static final int MSG_PREF_UPDATE_SUMMARY = 700;
	static final int MSG_PREF_DO_CHECK_PASSWORD_LOCAL = 703;
	static final int MSG_PREF_DO_EXCUTE_PROVISIONING = 702;
	static final int MSG_PREF_SAVE_PROV_IP = 704;
	static final int MSG_PREF_SAVE_PROV_ID = 705;
	static final int MSG_PREF_SAVE_PROV_ID_PW = 706;
	static final int MSG_PREF_DO_EXCUTE_CHECK_PROV_PW = 707;
	static final int MSG_PREF_DO_EXCUTE_PROV_OR_REGISTER = 708;
	static final int MSG_PREF_SAVE_MAC_INFO = 709;
	static final int MSG_PREF_DOZE_ALARM_TEST = 800;
	static final int MSG_PREF_DOZE_ALARM2_TEST = 801;
	static final int MSG_PREF_DOZE_ALARM3_TEST = 802;

	String m_strUpdatePath1;
	
	private UsageTimePreference mPrefUsageTimeSetting;
	CheckBoxPreference ck_turn_over;
	
	SharedPreferences mUserPreferences = null;
	/**
	 * When the cache is empty and SmvMain.mContext is set, the file is opened through that
	 * context. In every other case it is fetched again from the application context, so the field
	 * is refreshed on each such call. Both paths open the same multi-process file,
	 * SmvMain.userPrefFileName.
	 */
	SharedPreferences getUserPreferences() {
		if(mUserPreferences == null && SmvMain.mContext!=null)
			mUserPreferences = SmvMain.mContext.getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS);
		else
			mUserPreferences = getApplicationContext().getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS);
		return mUserPreferences;
	}
	
	/**
	 * Created in progressInit with m_PrefHandler as its target. It stays null when progressInit
	 * takes the update-popup branch.
	 */
	ProvPasswordCheckClient mPasswordCheckClient = null; 

	/* Progressdialog */
	ProgressDialog dialog; 
	/**
	 * Progress and download message codes for m_PrefHandler. onStop sends MSG_FINISH_ACTIVITY.
	 * onPreferenceClick sends MSG_PROGRESS_DELAY with arg1 108 two seconds after the log upload
	 * dialog opens.
	 */
	static final int MSG_LOADING = 0;
	static final int MSG_LOADING_END = 1; 
	static final int MSG_END_DOWNLOAD = 202;
	static final int MSG_START_DOWNLOAD = 201;
	public static final int MSG_FTP_CONNECT_THREAD_INTERRUPT = 207; 
	static final int MSG_FINISH = 999;
	static final int MSG_FINISH_ACTIVITY = 203;
	static final int MSG_PBX_MISMATCH = 204;
	static final int MSG_UPDATE_PACKAGE = 205;
	static final int MSG_PROGRESS_DELAY = 206;
	/**
	 * Resource id of the message that DIALOG_DOWNLOAD_PATH shows; doExcuteProvisioning sets it
	 * before sending MSG_START_DOWNLOAD. While it is still 0, getString throws inside
	 * onCreateDialog, the exception is caught and no dialog is returned.
	 */
	public static int nDialogMessageRes = 0;
	/**
	 * Handshake flags for the log upload progress dialog. onPreferenceClick clears both before
	 * scheduling MSG_PROGRESS_DELAY, and sets bProgressResponse when it stops early instead of
	 * dismissing the dialog itself.
	 */
	public static boolean bProgressResponse= false; 
	public static boolean bProgressDelay= false; 
	
	/**
	 * Provisioning message codes, kept apart in value from the download and preference codes
	 * above.
	 */
	static final int MSG_PROVISION = 300;
	static final int MSG_PROVISION_RESULT = 301;
	
	/* LOG UPLOAD */	
	
	ProfileClient mMvsClient;
	MobileProfile mMobileProfileValue;
	/**
	 * Worker thread started by onLogUpload; each upload replaces the reference with a new thread.
	 */
	Thread ftpConnectThread;
	
	private String apk_server_ip1;
	
	/**
	 * Set just before a child screen is opened from onPreferenceClick, so that onStop keeps this
	 * activity alive. onResume clears it, so any other stop finishes the activity.
	 */
	boolean mIsViewChildInfoActivity = false;
	
	/*  OptionMenu */
	final int MENU_GETPROFILE = 0;
	final int MENU_MVS		  = 1;
	final int MENU_EXIT		  = 3;
	final int MENU_DISPATCH_CONFERENCE = 4;
	
	/**
	 * Permission request codes, matched in onRequestPermissionsResult. Activity result codes below
	 * use a separate space, so REQUEST_ID_MULTIPLE_PERMISSIONS and REQUESTCODE_USAGE_TIME_SETTING
	 * can both be 10 without clashing.
	 */
	private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 10;
	
	private static final int REQUEST_ID_WRITE_EXTERNAL_STORAGE = 11;
	private static final int REQUEST_ID_BACKGROUND_LOCATION = 12; 
	
	/**
	 * Request code for the overlay settings screen started by checkOverLayPermission;
	 * onActivityResult only logs its result.
	 */
	private static final int REQUESTCODE_OVERLAY = 20;
	
	/**
	 * Registered in progressInit for four actions and unregistered in onDestroy. The receiver
	 * object is given this activity when it is constructed.
	 */
	BroadcastReceiver broadcastReceiver = new PreferenceBroadcastReceiver(this);
	
	/**
	 * Last AlertDialog built in onCreateDialog for the exit and permission cases. It is static, so
	 * MENU_EXIT can cancel whichever of them is still held before showing the exit dialog.
	 */
	public static AlertDialog alertDialog;
	static boolean download_request;
	/**
	 * Set by doExcuteProvisioning when a profile request passes its checks.
	 */
	static boolean bRequestProfileClick = false;
	
	private static final String WE_WORK_CLIENT_PACKAGE_NAME = "com.sec.weclient";
	/**
	 * Activity result codes. onPreferenceClick starts the usage time screen with
	 * REQUESTCODE_USAGE_TIME_SETTING. When ULTARI_REQUESTCODE_USAGE_TIME_SETTING comes back,
	 * onActivityResult also finishes this activity.
	 */
	private static final int ULTARI_REQUESTCODE_USAGE_TIME_SETTING = 11;
	private static final int REQUESTCODE_USAGE_TIME_SETTING = 10;
	
	static boolean doRegisterAfterProvisioning = false; 
	/**
	 * Set by onExit before the delayed clear-all message is posted.
	 */
	static boolean m_bEnd = false;
	
	/**
	 * Values parsed from the install info XML by WeVoIPTalkProfileParsing. They are not reset
	 * between parses, so a tag missing from a later file leaves the earlier value in place. Three
	 * of them are written to the preferences by SetUserPreferenceWEVoIPTalkProfile.
	 */
	private String strPrivate_SSID;
	private String strProvision_Intental;
	private String strProvision_Public;
	private String strUpdate_URL_Internal;
	private String strUpdate_URL_Public;
	
	/**
	 * Preference references looked up by key in reload; each is null when its key is absent from
	 * the inflated XML. onPreferenceClick compares the clicked preference against them by
	 * identity.
	 */
	Preference pref_user_version_info, pref_log_update, pref_user_voice_quality, pref_prov_id_setting, pref_mac_info_setting;
	ListPreference pref_mvoip_forced_lte_mode_setting_option; 
	Preference pref_prov_ip_setting, pref_call_option, pref_dial_type_option, pref_callfwd_option_main, pref_call_service;
	Preference pref_record_list;	
	Preference pref_permission_list;
	AmcRingtonePreference pref_AmcRingtoneSetting;
	
	TogglePreference mPref_duplicate_call;
	
	PreferenceScreen pref_mvoip_setting;
	PreferenceScreen pref_public_wifi_setting;
	PreferenceScreen prefIncomingMobileCallSetting;
	PreferenceCategory pref_setting_incoming;
	/**
	 * Base delay in milliseconds. DELAY/5 gives the 200 ms wait before the provisioning password
	 * check from the menu. DELAY*2 gives the 2000 ms debounce before provisioning after an ID or
	 * password change.
	 */
	final int DELAY = 1000;
	/**
	 * Holds the call-forward confirmation dialog returned for DIALOG_SET_CALLFWD.
	 */
	private static AlertDialog CallFwdAlertDialog = null;   // CallForwarding Confirm 
	
	/**
	 * Set when the profile menu item schedules a password check instead of provisioning at once.
	 */
	static boolean mIsManualProv = false;
	/**
	 * Log upload flags. initLogVariable resets both, leaving g_bCancel true; onPreferenceClick
	 * sets g_bCancel to false before a new upload.
	 */
	static boolean g_bFTPSend = false;
	static boolean g_bCancel = false;
	
	int nVal= 0;
	int imgResource[] = new int[] {
		R.drawable.mic_s1,
		R.drawable.mic_s2,
		R.drawable.mic_s3,
		R.drawable.mic_s4,
		R.drawable.mic_s5,
		R.drawable.mic_s6
	};
	
	/**
	 * Handler for this screen. It is also handed to AmcCommonManager, to several child setting
	 * activities and to ProvPasswordCheckClient, which all receive this same handler object.
	 */
	Handler m_PrefHandler = new PrefMessageHandler(this);
	
	/**
	 * Upload result counters, zeroed in onPreferenceClick before each upload and in
	 * initLogVariable.
	 */
	int nSuccessCnt= 0;
	int nFailCnt= 0;
	
	Handler m_FTPhandler = new FtpUploadHandler(this);
	int g_nTotal = 0;
	int g_nLogTotal = 0;
	
	/**
	 * Dialogs built directly by the show*Dialog methods rather than by showDialog. Each is kept so
	 * that a still-showing instance can be dismissed before a new one replaces it.
	 */
	Dialog m_idEditDialog = null;
	Dialog m_macInfoEditDialog = null;
	Dialog m_idPwEditDialog = null;
	Dialog m_pwEditDialog = null;
	
	/**
	 * Progress dialog for the password check. provPWCheckDialogProcess creates it once and
	 * reconfigures it on each show.
	 */
	ProgressDialog pwCheckDialog;
	
	/**
	 * Makes sure my_phonenumber holds a filtered identifier. When nothing is stored, it takes the
	 * line number, or the upper-cased MAC address ID when there is none, and stores the result of
	 * filterNumberOrMacAddress. A stored value is only rewritten if filtering changes it, so an
	 * already filtered value causes no commit and no change callback. onRequestPermissionsResult
	 * calls this once all requested permissions are granted.
	 */
	public void checkPrefNumber() {
		try {
			SharedPreferences userPref = getUserPreferences();
			String strPrefNumber = userPref.getString("my_phonenumber", "");
			Utils utils = new Utils(SmvMain.mContext);
			// equalsIgnoreCase with an empty string is true only for the empty string, so this
			// branch is the nothing-stored case.
			if (strPrefNumber.equalsIgnoreCase("")) {
				String strPhoneNumber = AmcCommonManager.getPhoneNumber(AmcCommonManager.getTm().getLine1Number(), SmvMain.nGalaxyType);
				if (strPhoneNumber != null && !strPhoneNumber.equals("")) {
					Utils.writeLog("[AmcCommonManager] strPhoneNumber : " + strPhoneNumber, 1);
					String strFiltered = utils.filterNumberOrMacAddress(strPhoneNumber);
					Utils.writeLog("[AmcCommonManager] strPhoneNumber(filter) : " + strFiltered, 1);
					userPref.edit().putString("my_phonenumber", strFiltered).commit();
				} else {
					// No line number available: fall back to the device MAC address ID,
					// upper-cased before filtering.
					String strMacAddress = WifiUtils.getMacAddressID(SmvMain.mContext).toUpperCase();
					Utils.writeLog("[AmcCommonManager] strMacAddressNumber : " + strMacAddress, 1);
					String strFiltered = utils.filterNumberOrMacAddress(strMacAddress);
					Utils.writeLog("[AmcCommonManager] strMacAddressNumber(filter) : " + strFiltered, 1);
					userPref.edit().putString("my_phonenumber", strFiltered).commit();
				}
			} else {
				String strFiltered = utils.filterNumberOrMacAddress(strPrefNumber);
				// Filtering a stored value and comparing it with the original avoids a write when
				// the value is already in filtered form.
				if (!strFiltered.equals(strPrefNumber)) {
					Utils.writeLog("[AmcCommonManager] strPrefNumber(filter) : " + strFiltered, 1);
					userPref.edit().putString("my_phonenumber", strFiltered).commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcUserpreference] checkPrefNumber Error: " + e.toString(), 3);
		}
	}
	
	/**
	 * checkOverLayPermission may start the overlay settings screen but does not wait for it. On M
	 * and later, checkPermission calls progressInit only when every needed permission is already
	 * granted; otherwise it shows a dialog, and progressInit can run later from
	 * onRequestPermissionsResult. Below M, permissions are granted at install time, so
	 * progressInit runs at once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		try {
			Utils.writeLog("[AmcUserPreference] ############ onCreate ############",0);
			
			AmcCommonManager.bShowUsageWarning = true;
			
			checkOverLayPermission();
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
				Utils.writeLog("[AmcUserPreference] M-OS or higher version. checkPermission before progressInit",0);
				checkPermission();
			}else{
				progressInit();
			}
		} catch (Exception e) {
			Utils.writeLog("[AmcUserPreference] onCreate Error : " + e.toString(),3);
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads /sdcard/smv/installinfo.xml and, if it parses, stores the provisioning server and
	 * update URLs in the user preferences. Empty text from ReadTextFile is treated as a missing
	 * file, and nothing is stored.
	 */
	private void setWeVoIPTalkInstallInfo(){
		
		try{
			
			String strWeVoIPTalkInfo = "";
			
			Utils utils = new Utils(SmvMain.mContext);			
			strWeVoIPTalkInfo = utils.ReadTextFile("/sdcard/smv/installinfo.xml");
			
			if(!strWeVoIPTalkInfo.isEmpty()){				
				
				boolean bResult = false;
				bResult = WeVoIPTalkProfileParsing(strWeVoIPTalkInfo);
				if(bResult == true){					
					// Storing happens only after a successful parse. A parse error leaves the
					// preferences untouched, though fields assigned before the error keep their
					// new values.
					SetUserPreferenceWEVoIPTalkProfile();
					Utils.writeLog("[AmcUserPreference] setWeVoIPTalkInstallInfo"+
						" strInt :" + PreferenceUtils.getUserPrefWETalkUpdateServerIPPrivate() + 
					", strPub:" + PreferenceUtils.getUserPrefWETalkUpdateServerIPPublic(), 1);
				}				
			}else{
				Utils.writeLog("[AmcUserPreference] setWeVoIPTalkInstallInfo VoIPTalkInstallInfo File is not exist." ,0);
			}			
					
		}catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcUserPreference] setWeVoIPTalkInstallInfo error : " + e.toString(),3);
		}
	}
	
	/**
	 * Writes the internal provisioning server into provision_ip, together with both update URLs,
	 * in one commit. If the change listener is registered at that time, the change reaches
	 * onSharedPreferenceChanged, which for these keys only refreshes the summaries.
	 */
	private void SetUserPreferenceWEVoIPTalkProfile(){
		try{
			Utils.writeLog("[AmcUserPreference] SetUserPreferenceWEVoIPTalkProfile" ,1);
			
			SharedPreferences.Editor ed = getUserPreferences().edit();
			ed.putString("provision_ip", strProvision_Intental); 
			ed.putString(AmcUserPreference.PREF_PROVISION_WETALK_UPDATE_URL_INTERNAL, strUpdate_URL_Internal); 
			ed.putString(AmcUserPreference.PREF_PROVISION_WETALK_UPDATE_URL_PUBLIC, strUpdate_URL_Public); 
			ed.commit();
			
		}catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcUserPreference] SetUserPreferenceWEVoIPTalkProfile error : " + e.toString(),3);
		}
	}

	/**
	 * Walks the XML with a pull parser. On each start tag, the name is compared case-insensitively
	 * with five known tags, and the element text is read by CompareParserString, which itself
	 * advances the parser; other tags are only logged. Returns false when an exception escapes the
	 * loop and true otherwise, even if none of the tags was found. Example:
	 * <root><private_ssid>Office</private_ssid></root> sets only strPrivate_SSID and returns true.
	 */
	public boolean WeVoIPTalkProfileParsing(String strXml)
    {
        boolean bSuccess = true;

        try{
            XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
            xmlPullParser.setInput(new StringReader(strXml));

            int type = xmlPullParser.getEventType();

            while (type != XmlPullParser.END_DOCUMENT){

                switch( type ){
                    case XmlPullParser.START_TAG:
                        String tag;
                        try{
                            tag = xmlPullParser.getName();
                        }catch (Exception e) {
                            e.printStackTrace();
                            Log.e("SMV","[MVS_XMLParser_Talk] Exception Error ",e);
                            tag = xmlPullParser.getName();
                        }

                        if(tag != null){
                            // Because the match ignores case, <Private_SSID> or
                            // <PROVISIONING_SERVER_INTERNAL> are accepted as well.
                            if(tag.compareToIgnoreCase("provisioning_server_internal") == 0 ) {
                                strProvision_Intental = CompareParserString(xmlPullParser); 
                                Utils.writeLog("[MVS_XMLParser_Talk] provisioning_server_internal : "+ strProvision_Intental,1);
                            }else if(tag.compareToIgnoreCase("provisioning_server_public") == 0 ) {
                                strProvision_Public = CompareParserString(xmlPullParser);
                                Utils.writeLog("[MVS_XMLParser_Talk] provisioning_server_public : "+ strProvision_Public,1);
                            } else if(tag.compareToIgnoreCase("package_update_server_internal") == 0 ){
                                strUpdate_URL_Internal = CompareParserString(xmlPullParser);
                                Utils.writeLog("[MVS_XMLParser_Talk] package_update_server_internal : "+ strUpdate_URL_Internal,1);
                            }  else if(tag.compareToIgnoreCase("package_update_server_public") == 0 ){
                                strUpdate_URL_Public = CompareParserString(xmlPullParser);
                                Utils.writeLog("[MVS_XMLParser_Talk] package_update_server_public : "+ strUpdate_URL_Public,1);
                            } else if(tag.compareToIgnoreCase("private_ssid") == 0 ) {
                            	strPrivate_SSID = CompareParserString(xmlPullParser); 
                                Utils.writeLog("[MVS_XMLParser_Talk] private_ssid : "+ strPrivate_SSID,1);
                            }
                        }
                        Log.d("SMV", "tag : " + tag);
                        break;
                }
                try {
                    // After CompareParserString has consumed the text event, this call lands on
                    // the element's end tag, which the switch ignores.
                    type = xmlPullParser.next();
                }catch (Exception e) {
                    e.printStackTrace();
                    Log.e("SMV","[MVS_XMLParser_Talk] Exception Error ",e);
                    type = xmlPullParser.next();
                }
            }

        }catch(Exception e){
            Log.e("SMV","[MVS_XMLParser_Talk] Exception Error ",e);
            bSuccess = false;
        }

        return bSuccess;
    }

	/**
	 * Returns the element text only when the event right after the start tag is TEXT. An empty
	 * element such as <private_ssid></private_ssid> yields END_TAG there, so the method returns an
	 * empty string. Any parser exception also gives an empty string. Either way the parser
	 * position moves forward by one event.
	 */
	private String CompareParserString(XmlPullParser pullParser){
		String input = "";
		try{
			if(pullParser.next() == XmlPullParser.TEXT){
				input = pullParser.getText();
			}
		}catch(Exception e){
			Utils.writeLog("[Utils] Exception Error " + e,3);
			e.printStackTrace();
		}
		return input;
	}
	
	/**
	 * Refreshes my_phonenumber from the device. With no line number, it stores the filtered MAC
	 * address ID, but only when filtering leaves something non-blank. With a line number, it
	 * compares the raw number with the stored value and, if they differ, stores the filtered
	 * number. Because the comparison uses the raw number, a number that filtering alters is
	 * rewritten on each call. Called after the stored profiles are deleted in
	 * isChangedProvisionCertName, clearAllProfiles and initProfiles.
	 */
	final void setProvCertNumber() {
		try {
			String strPhoneNumber = AmcCommonManager.getPhoneNumber(AmcCommonManager.getTm().getLine1Number(), SmvMain.nGalaxyType);
			if (TextUtils.isEmpty(strPhoneNumber)) {
				String strMacAddress = WifiUtils.getMacAddressID(SmvMain.mContext).toUpperCase();
				String strFiltered = new Utils(SmvMain.mContext).filterNumberOrMacAddress(strMacAddress);
				Utils.writeLog("[AmcUserPreference] macAddress(filter) : " + strFiltered, 1);
				if (strFiltered.trim().length() > 0) {
					getUserPreferences().edit().putString("my_phonenumber", strFiltered).commit();
				}
			} else {
				String strPrefNumber = getUserPreferences().getString("my_phonenumber", "");
				Utils.writeLog("[AmcUserPreference] prefNumber : " + strPrefNumber, 1);
				Utils.writeLog("[AmcUserPreference] phoneNumber : " + strPhoneNumber, 1);
				if (!strPhoneNumber.equals(strPrefNumber)) {
					String strFiltered = new Utils(SmvMain.mContext).filterNumberOrMacAddress(strPhoneNumber);
					Utils.writeLog("[AmcUserPreference] filtered number : " + strFiltered, 1);
					getUserPreferences().edit().putString("my_phonenumber", strFiltered).commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcUserPreference] setProvCertNumber error : " + e.toString(), 3);
		}
	}
	
	/**
	 * Main initialisation once permissions allow it. Window, handler and preference-file setup
	 * come first, then the XML is inflated; everything after the update check depends on that XML.
	 * When an update popup is pending, it only starts UpdatePopupActivity, so no receiver is
	 * registered, no defaults are filled and reload never wires the click listeners. Otherwise it
	 * registers the receiver, runs the trial or onCheckList path, fills defaults, copies feature
	 * flags into AmcCommonManager, checks storage and battery settings, and on API 34 and later
	 * redraws the login notification.
	 */
	public void progressInit(){
		try {
			Utils.writeLog("[AcmUserPreference] progressInit[S]",1);
			
			// Block screen capture of the settings screen
			if(!AmcCommonManager.m_bUltari || !AmcCommonManager.m_bSeoulCityhall){
				// The test is an OR of two negations, so the screen-capture block is skipped only
				// when m_bUltari and m_bSeoulCityhall are both set.
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
			}
			
			AmcCommonManager.onCheckHIPRIServiceStartStop(SmvMain.mContext);
			
			// Called only for its side effect of filling the cached mUserPreferences handle.
			getUserPreferences();	
			
			// Resets the provisioning password state to 9990. Elsewhere in this class, 9991 and
			// 9993 are the values for which the password check is skipped, so after this reset
			// provisioning goes through MSG_PREF_DO_EXCUTE_CHECK_PROV_PW first.
			SmvMain.mIsProvPwChangeableServer = 9990;
			
			SmvMain.setGalaxyMode(android.os.Build.MODEL);			
			if(SmvMain.mMainHandler!=null){
				// Drops deinit and exit-process messages that may still be queued on the main
				// handler, so opening this screen cancels a pending shutdown.
				SmvMain.mMainHandler.removeMessages(MSG_SIP_DEINIT);
				SmvMain.mMainHandler.removeMessages(MSG_EXIT_PROCESS);
				Utils.writeLog("[AmcUserPreference] removeMessages(MSG_EXIT_PROCESS, MSG_SIP_DEINIT) caused by AmcUserPreference created!",0);
			}						
			AmcCommonManager.current_screen = 1007;
			
			// Mode and file name must be set before addPreferencesFromResource. That way the
			// inflated preferences read and write the same multi-process file that
			// getUserPreferences opens.
			getPreferenceManager().setSharedPreferencesMode(MODE_MULTI_PROCESS);
			Utils.writeLog("[AmcUserPreference] SmvMain.userPrefFileName : " +  SmvMain.userPrefFileName, 1);
			getPreferenceManager().setSharedPreferencesName(SmvMain.userPrefFileName);
			
			// M and later get the XML that includes the HIPRI options; older versions get the
			// variant without them. setDefaultValues likewise forces the HIPRI option to its
			// default below M.
			if (android.os.Build.VERSION.SDK_INT >=Build.VERSION_CODES.M) {
				addPreferencesFromResource(R.xml.amc_user_preference);	
			}
			else {
				Utils.writeLog("[AmcUserPreference] Not support HIPRI under M-OS.",0);
				addPreferencesFromResource(R.xml.amc_user_preference_no_hipri);	
			}
			
			/* UPDATE */
			AmcCommonManager.InitUserPrefHandler(m_PrefHandler);
			// A pending update popup takes priority: it is brought to the front with CLEAR_TOP and
			// SINGLE_TOP, and the rest of the setup is skipped. In that case, unregisterReceiver
			// in onDestroy throws because nothing was registered; the exception is caught there.
			if(SmvMain.m_bUpdateActivity) {
				Intent intentTmpUpdate = new Intent(SmvMain.mContext, UpdatePopupActivity.class);
				intentTmpUpdate.addFlags(
									Intent.FLAG_ACTIVITY_CLEAR_TOP
									|Intent.FLAG_ACTIVITY_SINGLE_TOP				
									);	
				startActivity(intentTmpUpdate);
			} else {
				AmcCommonManager.InitUserPrefUpdateHandler();
				// The stored manual-exit flag is read and then cleared here. onExit,
				// onExitwithTalkApp and onUnregibyUser set it to true.
				PreferenceUtils.getPrefExitManual();
				PreferenceUtils.setPrefExitManual(false);
				
				// The receiver is registered for exactly these four actions.
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("profile_download_success");
				intentFilter.addAction("action_refresh_userpref_provision");
				intentFilter.addAction("action_usage_time_activity");
				intentFilter.addAction("action_record_list_activity");
				registerReceiver(broadcastReceiver, intentFilter);
							
				/* Trial version expired dialog show */
				if(AmcCommonManager.m_bTrialVersion) {
					String strExpiredDay = "20181231";
					String strFileDay = Logger.getFileDate();
					
					int nVal = strFileDay.compareTo(strExpiredDay);
					if(nVal>=0) {
						showDialog(106);
					}else {
						onCheckList();
					}
				}else {
					onCheckList();
				}
				
				// Defaults are filled before the old logs are removed and before the password
				// check client exists. setDefaultValues also calls reload and updateSummaries,
				// which need the inflated XML.
				setDefaultValues();
				Logger.deleteLog();
				mPasswordCheckClient = new ProvPasswordCheckClient(m_PrefHandler);
				
				NotificationManager nm = (NotificationManager) SmvMain.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.cancel(10011);
				
				AmcCommonManager.getProvID(SmvMain.mContext);
				try {
					// Copies display and feature flags from the user preferences into
					// AmcCommonManager statics. Each group has its own try, so a failure in one
					// does not skip the other. Defaults: conference display and hidden contacts
					// off, recording and Bluetooth headset on.
					SharedPreferences prefs = SmvMain.mContext.getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS);
					AmcCommonManager.m_DisplayConf = prefs.getBoolean("pref_dispaly_conf", false);
					AmcCommonManager.m_HideContact = prefs.getBoolean("pref_hide_contact", false);
					Utils.writeLog("[AmcUserPreference] m_DisplayConf : " + AmcCommonManager.m_DisplayConf, 1);
					Utils.writeLog("[AmcUserPreference] m_HideContact : " + AmcCommonManager.m_HideContact, 1);
				}catch(Exception e){
					Utils.writeLog("[AmcUserPreference] onCreate read config Error : " + e.toString(),3);
					e.printStackTrace();
				}
				
				try {
					SharedPreferences prefs = SmvMain.mContext.getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS);
					AmcCommonManager.m_useRecordFeature = prefs.getBoolean("pref_use_recording", true);
					AmcCommonManager.m_useBtHeadsetFeature = prefs.getBoolean("pref_use_bt_headset", true);
					Utils.writeLog("[AmcUserPreference] m_useRecordFeature : " + AmcCommonManager.m_useRecordFeature, 1);
					Utils.writeLog("[AmcUserPreference] m_useBtHeadsetFeature : " + AmcCommonManager.m_useBtHeadsetFeature, 1);
				}catch(Exception e){
					Utils.writeLog("[AmcUserPreference] onCreate read config Error : " + e.toString(),3);
					e.printStackTrace();
				}
				
				// Log writing needs storage. On M and later the runtime permission is checked; on
				// older versions, external storage availability.
				if (android.os.Build.VERSION.SDK_INT >=Build.VERSION_CODES.M) {					
					checkStoragePermission();
				}
				else {
					checkStoragePermissionApi15();
				}
				
				// Skipped entirely when m_bUltari is set. While show_permission_info is true, the
				// permission info dialog is shown instead of the battery prompt. checkPermission
				// sets that flag to false when it finds a missing permission.
				if(!AmcCommonManager.m_bUltari) {
					SharedPreferences sharedPrefPermission = this.getSharedPreferences(SmvMain.permissionPrefFileName, Context.MODE_PRIVATE);
					boolean bShowPermissionInfo = sharedPrefPermission.getBoolean("show_permission_info", true);
					if (!bShowPermissionInfo)
					{							
						checkBatteryOptimization(SmvMain.mContext);				
					}
					else
					{	// Need to show dialog first 							
						showDialog(DIALOG_PERMISSION_SHOW_ONLY);
					}
				}				
				
				// On API 34 and later, the login notification 10001 is redrawn with the attempting
				// or logged-in text and icon, chosen by SmvMain.m_bRegister.
				if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
					Utils.writeLog("[AmcUserPreference] check Build num: "+Build.VERSION.SDK_INT, 1);
                    if(!SmvMain.m_bRegister) {
						SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, 
                        	SmvMain.mContext.getString(R.string.sip_login_ing),
                        	R.drawable.icon_indicator_login_try_s,
                        	0L);					
                    }else{
						SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, 
                        	SmvMain.mContext.getString(R.string.sip_login_ok),
                        	R.drawable.icon_indicator_login_s,
                        	0L);	
                    }
                }
		
				Utils.writeLog("[AmcUserPreference] progressInit[E]",1);
			}
		} catch (Exception e) {		
			e.printStackTrace();
			Utils.writeLog("[AmcUserpreference] progressInit Error: " + e.toString(),3);
		}
		
	}
	
	/**
	 * Handles the three permission request codes. The multiple-permission path records the check
	 * as done. Only when every entry was granted does it continue to checkPrefNumber and
	 * progressInit (after the separate background-location step on API 30 and later); any denial
	 * shows DIALOG_PERMISSION_DENIED_END. The storage path toggles log writing, and the
	 * background-location path either continues or shows the same dialog. If the arrays arrive
	 * empty, the loops find no denial and the result counts as granted.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, 
			String[] permissions, int[] grantResults) {		
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);		
		try
		{
			Utils.writeLog("[AmcUserPreference] onRequestPermissionsResult [S]", 0);
			SharedPreferences sharedPrefPermission = this.getSharedPreferences(SmvMain.permissionPrefFileName,Context.MODE_PRIVATE);
			// Read once before branching; only the multiple-permission path uses it.
			boolean bFirstPermissionCheck = sharedPrefPermission.getBoolean("first_permission_check", true);
			
			if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
				
				Utils.writeLog("[AmcUserPreference] RECV PERMISSION RESULT: REQUEST_ID_MULTIPLE_PERMISSIONS" , 0);
				Utils.writeLog("[AmcUserPreference] bFirstPermissionCheck: " + bFirstPermissionCheck , 0);
				
				if (bFirstPermissionCheck)
				{
					SharedPreferences.Editor edit = sharedPrefPermission.edit();				
					edit.putBoolean("first_permission_check", false);
					edit.commit();
				}
				SharedPreferences.Editor edit = sharedPrefPermission.edit();				
				edit.putBoolean("permission_check_done", true);
				edit.commit();
				
				boolean bIsPermission = true;
				// Every result is checked, so one denial among several grants fails the whole
				// request. Example: CALL_PHONE and RECORD_AUDIO granted with READ_CONTACTS denied
				// leads to DIALOG_PERMISSION_DENIED_END.
				int nCount = permissions.length;
				
				for (int i = 0; i < nCount; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						Utils.writeLog("[AmcUserPreference] PERMISSION RESULT-Fail:" +i, 1);
						bIsPermission = false;	
					}
				}
				if (bIsPermission) {
					Utils.writeLog("[AmcUserPreference] PERMISSION RESULT: TRUE" ,  0);
					SmvMain.mPermissionGrantedDone = true;
					// Reading the line number needs the phone permissions just granted, so the
					// stored identifier is normalised here before initialisation continues.
					checkPrefNumber();
					// Background location must be requested separately from API 30
					if (android.os.Build.VERSION.SDK_INT >=Build.VERSION_CODES.R) {						
						Utils.writeLog("[AmcUserPreference] over ApiLv30, check background location.",  0);
						// While background location is still denied, a dialog asks for it first.
						// progressInit then runs from the REQUEST_ID_BACKGROUND_LOCATION branch on
						// a grant.
						if(checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED){
							Utils.writeLog("[AmcUserPreference] over ApiLv30, need to get background location.",  0);
							showDialog(DIALOG_BACKGROUND_LOCATIOIN_PERMISSION_REQUEST);		
						}else{
							progressInit();
						}						
					}else{
						progressInit();
					}
				}
				else {
					Utils.writeLog("[AmcUserPreference] PERMISSION RESULT: False" ,2);
					showDialog(DIALOG_PERMISSION_DENIED_END);
				}
			} 
			else if(requestCode == REQUEST_ID_WRITE_EXTERNAL_STORAGE) {
				
				Utils.writeLog("[AmcUserPreference] RECV PERMISSION RESULT: REQUEST_ID_WRITE_EXTERNAL_STORAGE" , 0);		
				
				// For storage only the first-request flag is recorded; unlike the
				// multiple-permission request, no done flag is written.
				boolean bFirstPermissionCheckStorage = sharedPrefPermission.getBoolean("first_permission_check_storage", true);			
				if (bFirstPermissionCheckStorage)
				{
					SharedPreferences.Editor edit = sharedPrefPermission.edit();				
					edit.putBoolean("first_permission_check_storage", false);
					edit.commit();
				}						
				boolean bIsPermission = true;
				int nCount = permissions.length;
				
				for (int i = 0; i < nCount; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						Utils.writeLog("[AmcUserPreference] STORAGE PERMISSION RESULT-Fail:" +i, 0);
						bIsPermission = false;	
					}
				}
				if (bIsPermission) {					
					Utils.writeLog("[AmcUserPreference] STORAGE PERMISSION RESULT: TRUE" ,  1);	
					Utils utils = new Utils(SmvMain.mContext);
					utils.showToastById(R.string.toast_write_log_enable, Toast.LENGTH_LONG);
					Utils.getRunningProcessList(SmvMain.mContext);
				}
				else {
					Utils.writeLog("[AmcUserPreference] PERMISSION RESULT: False" ,2);  
					// On denial, write_log is turned off in the permission preferences file and in
					// the checkbox. setChecked also persists the unchecked state to the checkbox's
					// own preferences file. A missing write_log preference throws here and skips
					// the toast; the exception is caught below.
					SharedPreferences.Editor edit = sharedPrefPermission.edit();				
					edit.putBoolean("write_log", false);
					edit.commit();
					CheckBoxPreference chkWriteLog = (CheckBoxPreference)findPreference("write_log");
					chkWriteLog.setChecked(false);
					Toast.makeText(this, SmvMain.mContext.getString(R.string.messageLogWritePermissionFail), Toast.LENGTH_LONG).show();
				}
			} 
			else if(requestCode == REQUEST_ID_BACKGROUND_LOCATION) {
				// No first-request or done flags are written for background location.
				Utils.writeLog("[AmcUserPreference] RECV PERMISSION RESULT: REQUEST_ID_BACKGROUND_LOCATION" , 0);
				
				boolean bIsPermission = true;
				int nCount = permissions.length;	
				
				for (int i = 0; i < nCount; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						Utils.writeLog("[AmcUserPreference] PERMISSION RESULT-Fail:" +i, 1);
						bIsPermission = false;	
					}
				}
				if (bIsPermission) {
					progressInit();
				}
				else {
					Utils.writeLog("[AmcUserPreference] BACKGROUND LOCATION PERMISSION RESULT: False" ,2);  
					showDialog(DIALOG_PERMISSION_DENIED_END);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Utils.writeLog("[AmcUserPreference] onRequestPermissionsResult : " + ex.toString(), 3);
		}
		
		Utils.writeLog("[AmcUserPreference] onRequestPermissionsResult [E]", 0);		
	}
	
	/**
	 * <pre> 
	 * Check if application has storage permission. 
	 * </pre>
	 */
	public void checkStoragePermission(){		
		
		// Only a checked write_log box combined with a denied permission changes anything: logging
		// is turned off in the user preferences and in the box, with a toast. A missing write_log
		// preference makes isChecked throw, which is caught and logged.
		try{
			Utils.writeLog("[AmcUserPreference] checkStoragePermission [S]", 0);			
	        int nPermissionWriteExternalStorage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	        
	        SharedPreferences userPref = SmvMain.mContext.getSharedPreferences(SmvMain.userPrefFileName ,MODE_MULTI_PROCESS);
			
	        CheckBoxPreference chkWriteLog = (CheckBoxPreference)findPreference("write_log");
	    
			if(chkWriteLog.isChecked()&& nPermissionWriteExternalStorage==PackageManager.PERMISSION_DENIED)
			{
				Toast.makeText(this, SmvMain.mContext.getString(R.string.messageLogWritePermissionStop), Toast.LENGTH_LONG).show();
				//set Write log check false to preferences
				SharedPreferences.Editor edit = userPref.edit();				
				edit.putBoolean("write_log", false);
				edit.commit();
				
				//set check box false
				chkWriteLog.setChecked(false);
				Utils.writeLog("[AmcUserPreference] Storage Permission Denied =>> Disable LogWrite", 0);				
			}	
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Utils.writeLog("[AmcUserPreference] checkStoragePermission : " + ex.toString(), 3);
		}
		Utils.writeLog("[AmcUserPreference] checkStoragePermission [E]", 0);
	}
	
	/**
	 * <pre> 
	 * Check if external storage is usable for log writing on devices below M-OS.
	 * </pre>
	 */
	public void checkStoragePermissionApi15(){		
		// Same rule as checkStoragePermission, but for versions below M the test is whether
		// external storage is available instead of a runtime permission.
		try{
			Utils.writeLog("[AmcUserPreference][ALDEN] checkStoragePermissionApi15 [S]", 0);			

			Utils utils = new Utils(SmvMain.mContext);
			boolean bIsExternalStorageAvailable = utils.isExternalStorageAvailable();
			SharedPreferences userPref = SmvMain.mContext.getSharedPreferences(SmvMain.userPrefFileName ,MODE_MULTI_PROCESS);
			CheckBoxPreference chkWriteLog = (CheckBoxPreference)findPreference("write_log");
			boolean bLogWriteChecked = chkWriteLog.isChecked();
			Utils.writeLog("[AmcUserPreference][ALDEN] logChecked: " + bLogWriteChecked, 0);
			if(bLogWriteChecked && !bIsExternalStorageAvailable)
			{
				Toast.makeText(this, SmvMain.mContext.getString(R.string.messageLogWritePermissionStop), Toast.LENGTH_LONG).show();
				//set Write log check false to preferences
				SharedPreferences.Editor edit = userPref.edit();				
				edit.putBoolean("write_log", false);
				edit.commit();				
				//set check box false
				chkWriteLog.setChecked(false);
				Utils.writeLog("[AmcUserPreference][ALDEN] Storage Permission Denied =>> Disable LogWrite", 0);				
			}	
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Utils.writeLog("[AmcUserPreference][ALDEN] checkStoragePermissionApi15 : " + ex.toString(), 3);
		}
		Utils.writeLog("[AmcUserPreference][ALDEN] checkStoragePermissionApi15 [E]", 0);
	}

	/**
	 * <pre> 
	 * REQUEST storage permission. 
	 * </pre>
	 */
	public void requestStoragePermission(){	
		// Asks only when the permission is denied. When it is already granted, no request is made
		// and onRequestPermissionsResult is not called for REQUEST_ID_WRITE_EXTERNAL_STORAGE.
		try{
			
			Utils.writeLog("[AmcUserPreference] requestStoragePermission [S]", 0);
			int nPermissionWriteExternalStorage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);	        
	               
	        if (nPermissionWriteExternalStorage == PackageManager.PERMISSION_DENIED) {
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_ID_WRITE_EXTERNAL_STORAGE);
	        }		
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Utils.writeLog("[AmcUserPreference] requestStoragePermission : " + ex.toString(), 3);
		}
		Utils.writeLog("[AmcUserPreference] requestStoragePermission [E]", 0);
	}	
	
	/**
	 * Same pattern for background location; the answer arrives under
	 * REQUEST_ID_BACKGROUND_LOCATION, where a grant leads to progressInit.
	 */
	public void requestBackgroundLocationPermission() {
		try{
			
			Utils.writeLog("[AmcUserPreference] requestBackgroundLocationPermission [S]", 0);
			int nPermissionBackgroundLocation = checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
	               
	        if (nPermissionBackgroundLocation == PackageManager.PERMISSION_DENIED) {
				requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},REQUEST_ID_BACKGROUND_LOCATION);					
	        }		
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Utils.writeLog("[AmcUserPreference] requestBackgroundLocationPermission : " + ex.toString(), 3);
		}
		Utils.writeLog("[AmcUserPreference] requestBackgroundLocationPermission [E]", 0);
	}
	
	/**
	 * From API 29 (above P), if the app cannot draw overlays, the system overlay settings screen
	 * for this package is started. The caller does not wait: onCreate goes on with the permission
	 * check, and onActivityResult only logs the overlay result.
	 */
	public void checkOverLayPermission() {
		try {
			AmcReceiver.writeLog("[AmcUserPreference] checkOverLayPermission() ", 1);
			if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {        
		        if(!Settings.canDrawOverlays(AmcUserPreference.this)) {
		        	Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
	                startActivityForResult(intent, REQUESTCODE_OVERLAY);	        	
		        }	      
			}
			
		}catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcUserPreference] checkOverLayPermission() error : " + e.toString(), 3);	
		}		
	}
	
	/**
	 * Collects every runtime permission that is not granted and requests them in one call under
	 * REQUEST_ID_MULTIPLE_PERMISSIONS. When nothing is missing, no request is made and no result
	 * callback follows. Example on API 30 with only location missing: the list is just
	 * ACCESS_FINE_LOCATION, and background location is requested later from
	 * onRequestPermissionsResult.
	 */
	public void requestPermission(){	
		try{
			Utils.writeLog("[AmcUserPreference] requestPermission [S]", 0);					        
	               
	        //check permission
	        int nPermissionCallPhone = checkSelfPermission(Manifest.permission.CALL_PHONE);
	        int nPermissionReadPhoneState = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
	        int nPermissionProcessOutgoingCalls = checkSelfPermission(Manifest.permission.PROCESS_OUTGOING_CALLS);
			int nPermissionRcordAudio = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
			int nPermissionReadContacts = checkSelfPermission(Manifest.permission.READ_CONTACTS);
			int nPermissionLocation = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);

	        List<String> listPermissionsNeeded = new ArrayList<String>();
	        
	        if (nPermissionCallPhone != PackageManager.PERMISSION_GRANTED) {	        	
	        	listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
	        	Utils.writeLog("[AmcUserPreference] ADD Permission: CALL_PHONE" ,0);
	        }
	        
	        if (nPermissionReadPhoneState != PackageManager.PERMISSION_GRANTED) {
	        	listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
	        	Utils.writeLog("[AmcUserPreference] ADD Permission: READ_PHONE_STATE" ,0);
	        }	
	        
	        // READ_PHONE_NUMBERS is added only from API 30 on, matching the check in
	        // checkPermission.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { 
		        int nPermissionReadPhoneNumbers = checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS);
		        if (nPermissionReadPhoneNumbers != PackageManager.PERMISSION_GRANTED) {
			        listPermissionsNeeded.add(Manifest.permission.READ_PHONE_NUMBERS);
			    	Utils.writeLog("[AmcUserPreference] ADD Permission: READ_PHONE_NUMBERS" , 0);
			    }
	        }
	        
	        if (nPermissionProcessOutgoingCalls != PackageManager.PERMISSION_GRANTED) {
	        	listPermissionsNeeded.add(Manifest.permission.PROCESS_OUTGOING_CALLS);
	        	Utils.writeLog("[AmcUserPreference] ADD Permission: PROCESS_OUTGOING_CALLS" ,0);
	        }
			
			if (checkSelfPermission(Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
	        	listPermissionsNeeded.add(Manifest.permission.WRITE_CALL_LOG);
	        	Utils.writeLog("[AmcUserPreference] ADD Permission: WRITE_CALL_LOG" ,0);
	        }
			
			if (nPermissionRcordAudio != PackageManager.PERMISSION_GRANTED) {
	        	listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
	        	Utils.writeLog("[AmcUserPreference] ADD Permission: RECORD_AUDIO" ,0);
	        }				
			if (nPermissionReadContacts != PackageManager.PERMISSION_GRANTED) {
	        	listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);
	        	Utils.writeLog("[AmcUserPreference] ADD Permission: READ_CONTACTS" ,0);
	        }	
			// Background location goes in the same request as fine location only on API 29. From
			// API 30 it is left out here, and below 29 it is not requested at all.
			if (nPermissionLocation != PackageManager.PERMISSION_GRANTED) {
	        	listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
	        	Utils.writeLog("[AmcUserPreference] ADD Permission: ACCESS_FINE_LOCATION" ,0);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
					Utils.writeLog("[AmcUserPreference] Over api30. Need to request Background_Location separately. [I]" ,0);
				}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					listPermissionsNeeded.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
		        	Utils.writeLog("[AmcUserPreference] ADD Permission: ACCESS_BACKGROUND_LOCATION" ,0);
				}			        
	        }
	        	                
	        if (!listPermissionsNeeded.isEmpty()) {
				requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
				REQUEST_ID_MULTIPLE_PERMISSIONS);
	        }	 
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Utils.writeLog("[AmcUserPreference] requestPermission error: " + ex.toString(), 3);
		}		
		Utils.writeLog("[AmcUserPreference] requestPermission [E]", 0);
	}
	
	/**
	 * <pre> 
	 * Checks the runtime permissions and either continues initialization
	 * or shows the dialog asking the user for the missing permissions.
	 * </pre>
	 */
	public void checkPermission(){
		
		// Decides what happens at startup on M and later. With all seven permissions granted,
		// progressInit runs and the first-check flag is cleared. Otherwise show_permission_info is
		// cleared, and one of two dialogs is chosen from the first-check flag and the rationale
		// results. From API 30, a denied READ_PHONE_NUMBERS is folded into the phone-state result,
		// and its rationale into the phone-state rationale.
		try {
			AmcReceiver.writeLog("[AmcUserPreference] checkPermission [S]", 0);
			boolean bFirstPermissionCheck= true;
			boolean bShowPermissionInfo= true;
			
			int nPermissionCallPhone = PackageManager.PERMISSION_DENIED;
			int nPermissionReadPhoneState = PackageManager.PERMISSION_DENIED;
			int nPermissionProcessOutgoingCalls = PackageManager.PERMISSION_DENIED;
			int nPermissionWriteCallLog = PackageManager.PERMISSION_DENIED;
			int nPermissionRcordAudio = PackageManager.PERMISSION_DENIED;
			int nPermissionReadContacts = PackageManager.PERMISSION_DENIED;
			int nPermissionLocation = PackageManager.PERMISSION_DENIED;

			boolean bNeverAskCallPhone = false;
			boolean bNeverAskReadPhoneState = false;
			boolean bNeverAskProcessOutgoingCalls = false;
			boolean bNeverAskWriteCallLog = false;
			boolean bNeverAskRecordAudio = false;
			boolean bNeverAskReadContacts = false;
			boolean bNeverAskLocation = false;
			
	        SharedPreferences sharedPrefPermission = this.getSharedPreferences(SmvMain.permissionPrefFileName,Context.MODE_PRIVATE);
	        try {
	        	bFirstPermissionCheck = sharedPrefPermission.getBoolean("first_permission_check", true);
	        	bShowPermissionInfo= sharedPrefPermission.getBoolean("show_permission_info", true);
	        	
	        	Utils.writeLog("[AmcUserPreference] Read bShowPermissionInfo: " + bShowPermissionInfo, 1);        
			}
	        catch (Exception e) {
	        	AmcReceiver.writeLog("[AmcUserPreference] getSharedPreferences Error : " + e.toString(),3);
	        	e.printStackTrace();
			}
	        
	        //check permission
	        nPermissionCallPhone = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE);
	        nPermissionReadPhoneState = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);
	        
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
	        	Utils.writeLog("[AmcUserPreference] Over ApiLv30, need to check READ_PHONE_NUMBERS.",  0);
	        	if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_DENIED){
	        		Utils.writeLog("[AmcUserPreference] permissionReadPhoneNumbers is Denied.",  0);	
	        		// Treated as a missing phone state permission
	        		nPermissionReadPhoneState = PackageManager.PERMISSION_DENIED;
	        	}
	        }
	        nPermissionProcessOutgoingCalls = ContextCompat.checkSelfPermission(this, android.Manifest.permission.PROCESS_OUTGOING_CALLS);
			nPermissionWriteCallLog = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CALL_LOG);
			nPermissionRcordAudio = ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO);
			nPermissionReadContacts = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS);
			nPermissionLocation = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);	        
			Utils.writeLog("[AmcUserPreference][AD_PMS] permissionLocation:"+ nPermissionLocation,  1);

	        //check permission never ask again result
	        bNeverAskCallPhone = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CALL_PHONE);
	        bNeverAskReadPhoneState = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_PHONE_STATE);
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
	        	Utils.writeLog("[AmcUserPreference] Over ApiLv30, need to check READ_PHONE_NUMBERS_NEVER_ASK.",  0);
	        	boolean bPermissionReadPhoneNumbers = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_PHONE_NUMBERS);
	        	if(bPermissionReadPhoneNumbers){
	        		Utils.writeLog("[AmcUserPreference] READ_PHONE_NUMBERS_NEVER_ASK: " + bPermissionReadPhoneNumbers,  0);	        		
	        		bNeverAskReadPhoneState = true;
	        	}
	        }
	        
	        bNeverAskProcessOutgoingCalls = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.PROCESS_OUTGOING_CALLS);
			bNeverAskWriteCallLog = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_CALL_LOG);
			bNeverAskRecordAudio = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.RECORD_AUDIO);
			bNeverAskReadContacts = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_CONTACTS);
			bNeverAskLocation = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION);  

	        Utils.writeLog("[AmcUserPreference] permissionCallPhone: " + nPermissionCallPhone,  1);
			Utils.writeLog("[AmcUserPreference] permissionReadPhoneState: " + nPermissionReadPhoneState,  1);
			Utils.writeLog("[AmcUserPreference] permissionProcessOutgoingCalls: " + nPermissionProcessOutgoingCalls,  1);
			Utils.writeLog("[AmcUserPreference] permissionProcessWriteCallLog: " + nPermissionWriteCallLog,  1);
			Utils.writeLog("[AmcUserPreference] permissionRcordAudio: " + nPermissionRcordAudio,  1);
			Utils.writeLog("[AmcUserPreference] permissionReadContacts: " + nPermissionReadContacts,  1);
			Utils.writeLog("[AmcUserPreference] permissionLocation: " + nPermissionLocation,  1);

			// A single denied permission among the seven is enough to take this branch.
			if(nPermissionCallPhone==PackageManager.PERMISSION_DENIED ||
				nPermissionReadPhoneState==PackageManager.PERMISSION_DENIED ||
				nPermissionProcessOutgoingCalls==PackageManager.PERMISSION_DENIED ||
				nPermissionWriteCallLog==PackageManager.PERMISSION_DENIED ||
				nPermissionRcordAudio==PackageManager.PERMISSION_DENIED ||
				nPermissionReadContacts==PackageManager.PERMISSION_DENIED ||
				nPermissionLocation==PackageManager.PERMISSION_DENIED) {
	        	        	
	        	// Clearing show_permission_info here means progressInit later goes to the battery
	        	// optimization prompt instead of DIALOG_PERMISSION_SHOW_ONLY.
	        	if(bShowPermissionInfo) {
	        		SharedPreferences.Editor edit = sharedPrefPermission.edit();				
					edit.putBoolean("show_permission_info", false);
					edit.commit();
	        		Utils.writeLog("[AmcUserPreference] PREF_SHOW_PERMISSON_INFO set with false!",  1);
	        	}

				// Every permission still has a rationale pending, so the request dialog is shown.
				if(bNeverAskCallPhone && bNeverAskReadPhoneState && bNeverAskProcessOutgoingCalls 
					&& bNeverAskWriteCallLog && bNeverAskRecordAudio && bNeverAskReadContacts 
					&& bNeverAskLocation) {
					
					Utils.writeLog("[AmcUserPreference] Need to get Permissions",  1);
					showDialog(DIALOG_PERMISSION_REQUEST);
				}
				else {
					// On the first check nothing has been asked yet, so the request dialog is
					// shown whatever the rationale values are.
					if(bFirstPermissionCheck) {
						Utils.writeLog("[AmcUserPreference] Need to get Permissions in First time.", 1);
						Utils.writeLog("[AmcUserPreference] bNeverAskCallPhone: " + bNeverAskCallPhone, 1);
						Utils.writeLog("[AmcUserPreference] bNeverAskReadPhoneState: " + bNeverAskReadPhoneState, 1);
						Utils.writeLog("[AmcUserPreference] bNeverAskProcessOutgoingCalls: " + bNeverAskProcessOutgoingCalls,  1);
						Utils.writeLog("[AmcUserPreference] bNeverAskProcessWriteCallLog: " + bNeverAskWriteCallLog,  1);
						Utils.writeLog("[AmcUserPreference] bNeverAskReadContacts: " + bNeverAskReadContacts,  1);
						Utils.writeLog("[AmcUserPreference] bNeverAskLocation: " + bNeverAskLocation,  1);
						showDialog(DIALOG_PERMISSION_REQUEST);
					}
					else {
						
						//set and commit that Permission checked to true
						SharedPreferences.Editor edit = sharedPrefPermission.edit();				
						// Not the first check, and not every rationale true: the check is recorded
						// as done before the two remaining cases.
						edit.putBoolean("permission_check_done", true);
						edit.commit();
						
						// Phone state denied with no rationale is asked again through the request
						// dialog; any other mix goes to DIALOG_PERMISSION_NEVER_ASK_CHECKED.
						// Example: on a later launch where only RECORD_AUDIO was denied with no
						// rationale and phone state is granted, the never-ask dialog is shown.
						if(nPermissionReadPhoneState==PackageManager.PERMISSION_DENIED && !bNeverAskReadPhoneState){
							Utils.writeLog("[AmcUserPreference][Permission] Maybe update case from Android12. Need to request again.", 1);
							showDialog(DIALOG_PERMISSION_REQUEST); 
						}else{
							Utils.writeLog("[AmcUserPreference][Permission] User Selected Never Ask check box", 1);
							Utils.writeLog("[AmcUserPreference] bNeverAskCallPhone: " + bNeverAskCallPhone, 1);
							Utils.writeLog("[AmcUserPreference] bNeverAskReadPhoneState: " + bNeverAskReadPhoneState, 1);
							Utils.writeLog("[AmcUserPreference] bNeverAskProcessOutgoingCalls: " + bNeverAskCallPhone,  1);
							Utils.writeLog("[AmcUserPreference] bNeverAskProcessWriteCallLog: " + bNeverAskWriteCallLog,  1);
							Utils.writeLog("[AmcUserPreference] bNeverAskReadContacts: " + bNeverAskReadContacts,  1);
							Utils.writeLog("[AmcUserPreference] bNeverAskWriteContacts: " + bNeverAskCallPhone,  1);
							Utils.writeLog("[AmcUserPreference] bNeverAskCallPhone: " + bNeverAskCallPhone,  1);				
							Utils.writeLog("[AmcUserPreference] bNeverAskLocation: " + bNeverAskLocation,  1);
							showDialog(DIALOG_PERMISSION_NEVER_ASK_CHECKED);
						}
					}
				}
			}
	        else {
	        	// Nothing to ask: initialisation continues directly, and the first-check flag is
	        	// cleared so a later denial is judged as a repeat check.
	        	Utils.writeLog("[AmcUserPreference] Already GRANTED Permission", 1);
	        	progressInit();
	        	
	        	if (bFirstPermissionCheck)
				{
					SharedPreferences.Editor edit = sharedPrefPermission.edit();				
					edit.putBoolean("first_permission_check", false);
					edit.commit();
				}
	        }	        
	    }
		catch(Exception e){
			Utils.writeLog("[AmcUserPreference] checkPermission Error : " +e.toString(),3);
	        e.printStackTrace();
		}
		Utils.writeLog("[AmcUserPreference] checkPermission [E]", 0);
	}	
	
	/**
	 * Registers the change listener and clears mIsViewChildInfoActivity, so a later onStop not
	 * caused by opening a child screen finishes the activity. onPause removes the listener again,
	 * so preference writes made while the screen is in the background do not reach
	 * onSharedPreferenceChanged.
	 */
	@Override
	protected void onResume() {		 
	    super.onResume();
	    try{
	    	Utils.writeLog("[AmcUserPreference] ############ onResume ############",0);
			
	    	AmcCommonManager.bShowUsageWarning = true;
			getUserPreferences().registerOnSharedPreferenceChangeListener(this);
			
			mIsViewChildInfoActivity = false;

	    } catch (Exception e) {
	    	Utils.writeLog("[AmcUserPreference] onResume Error : " + e.toString(),3);
	    	e.printStackTrace();
	    }
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    try{
	    	Utils.writeLog("[AmcUserPreference] ############ onPause ############",0);
			
	    	AmcCommonManager.bShowUsageWarning = false;
	    	getUserPreferences().unregisterOnSharedPreferenceChangeListener(this);	    
	    } catch (Exception e) {
	    	Utils.writeLog("[AmcUserPreference] onPause Error : " + e.toString(),3);
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * The finish goes through MSG_FINISH_ACTIVITY on m_PrefHandler rather than a direct finish
	 * call. bShowUsageWarning is cleared here as it is in onPause.
	 */
	@Override
	protected void onStop() {
	    super.onStop();
	    try{
	    	Utils.writeLog("[AmcUserPreference] ############ onStop ############",0);
	    	AmcCommonManager.bShowUsageWarning = false;
	    	// Keep the activity when a child settings screen was opened from here
	        if (mIsViewChildInfoActivity) {
	        	Utils.writeLog("[AmcUserPreference] finish AmcUserPreference activity skip(ChildInfoActivity start)", 2);
	        } else {
	        	Utils.writeLog("[AmcUserPreference] finish AmcUserPreference activity", 3);
	        	m_PrefHandler.sendEmptyMessage(MSG_FINISH_ACTIVITY);
	        }	        
	    } catch (Exception e) {
	    	Utils.writeLog("[AmcUserPreference] onStop Error : " + e.toString(),3);
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * All steps share one try, with unregisterReceiver last. When the receiver was never
	 * registered, its exception therefore does not skip clearing the listener, the dialog
	 * reference and AmcCommonManager.prefHandler.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.writeLog("[AmcUserPreference] ############ onDestroy ############",0);
			
		try {
			getUserPreferences().unregisterOnSharedPreferenceChangeListener(this);
			dialog = null;
			pref_log_update = null;
			AmcCommonManager.prefHandler = null;
            unregisterReceiver(broadcastReceiver);	
		}catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcUserPreference] onDestroy error : " + e.toString(), 3);
		}
	}
	
	//OPTION MENU
	@Override 
	public boolean onPrepareOptionsMenu(Menu menu) { 
		// The menu is rebuilt on every preparation: cleared, then filled from the current
		// settings. The dispatch conference item needs a non-provisioning build and a non-blank
		// dispatch_feature_code, and the MVS item needs mvs_enable. Profile download and exit are
		// always added, exit in group 2.
		try{
			menu.clear();
			if(!AmcCommonManager.m_bProvVersion && 
				!AmcCommonManager.getGlobalSp().getString("dispatch_feature_code", "").trim().equals("")) {
				menu.add(0, MENU_DISPATCH_CONFERENCE, 0, SmvMain.mContext.getString(R.string.labelDispatchConference)).setIcon(android.R.drawable.ic_menu_call);			
			}
							
			menu.add(0, MENU_GETPROFILE, 0, SmvMain.mContext.getString(R.string.labelGetProfile)).setIcon(android.R.drawable.ic_menu_agenda);
			
	 		boolean bMvsEnable = AmcCommonManager.getGlobalSp().getBoolean("mvs_enable", false);
	 		Utils.writeLog("[AmcUserPreference] MVS bMvsEnable : " + bMvsEnable, 1);
	 		// this is the part of code to show the MVS menu if it is enabled
	 		if(bMvsEnable) {
				menu.add(0, MENU_MVS, 0, SmvMain.mContext.getString(R.string.labelMvs)).setIcon(android.R.drawable.ic_menu_preferences);
			}

			menu.add(2, MENU_EXIT, 0, SmvMain.mContext.getString(R.string.labelExit)).setIcon(android.R.drawable.ic_lock_power_off);			
		}
		catch (Exception ex)
		{
			Utils.writeLog("[AmcUserPreference] onCreateOptionMenu Error : " + ex.toString(), 3);
			ex.printStackTrace();
		}
		
		Utils.setOptionMenuColor(menu, 3);
		Utils.writeLog("[AmcUserPreference][AD_MENU] onPrepareOptionsMenu [E]", 1);

		return super.onPrepareOptionsMenu(menu);
	} 
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Profile download runs at once when mIsProvPwChangeableServer is 9991 or 9993. Otherwise
		// it marks the run as manual and posts MSG_PREF_DO_EXCUTE_CHECK_PROV_PW after DELAY/5,
		// which is 200 ms.
		switch (item.getItemId()) {
			case MENU_GETPROFILE:
				try {
					if(SmvMain.mIsProvPwChangeableServer == 9991 || SmvMain.mIsProvPwChangeableServer == 9993)
					{
						//if already password checked success or first search
						doExcuteManualProvisioning();
					}else
					{
						//else send message
						mIsManualProv = true;
						m_PrefHandler.sendEmptyMessageDelayed(MSG_PREF_DO_EXCUTE_CHECK_PROV_PW, DELAY/5);	
					}
				} catch (Exception e) {	
					Utils.writeLog("[AmcUserPreference] onOptionItemSelected Error : " + e.toString(),3);
					e.printStackTrace();
				}
				break;
				
			case MENU_MVS:
				try {
					boolean bMvsEnable = AmcCommonManager.getGlobalSp().getBoolean("mvs_enable", false);
					String strMvsIP		= AmcCommonManager.getGlobalSp().getString("mvs_ip", "");
					String strMvsPubIP		= AmcCommonManager.getGlobalSp().getString("mvs_pub_ip", "");
					String strPhoneNumber =  getUserPreferences().getString("my_phonenumber","");
					Utils.writeLog("[AmcUserPreference] bMvsEnable : "+ bMvsEnable, 1);
			        Utils.writeLog("[AmcUserPreference] strMvsIP : "+strMvsIP, 1);
			        Utils.writeLog("[AmcUserPreference] strMvsPubIP : "+strMvsPubIP, 1);
			        Utils.writeLog("[AmcUserPreference] strPhoneNumber : "+strPhoneNumber, 1);
			        // The MVS screen needs mvs_enable, at least one of the private or public MVS
			        // addresses, and a stored phone number. Each missing part gives its own toast.
			        if(!bMvsEnable || (strMvsIP.equals("") && strMvsPubIP.equals(""))) {
						new Utils(SmvMain.mContext).showToastById(R.string.toast_mvs_no_used, Toast.LENGTH_LONG);
					}else {
						if(strPhoneNumber.equals("")) {
							new Utils(SmvMain.mContext).showToastById(R.string.toast_mvs_mobilenumber_null, Toast.LENGTH_LONG);
						}else{
							startActivity(new Intent(AmcUserPreference.this, MvsUserPreference.class));		     
						}
					}
				}catch (Exception ex) {	
					Utils.writeLog("[AmcUserPreference] onOptionItemSelected Error : " + ex.toString(),3);
					ex.printStackTrace();
				}
				break;						
			case MENU_EXIT:	
				try{
					// A previous exit or permission dialog still held in alertDialog is disposed
					// and DIALOG_EXIT is removed, so showDialog builds a new exit dialog instead
					// of reusing a cached one. When alertDialog is null, any cached DIALOG_EXIT is
					// shown again.
					if(alertDialog!= null){
						alertDialog.cancel();
						alertDialog.dismiss();	
						alertDialog = null;
						removeDialog(DIALOG_EXIT);					
					}
					showDialog(DIALOG_EXIT);	
					
				}
				catch (Exception ex)
				{	
					Utils.writeLog("[AmcUserPreference] onOptionItemSelected Error : " + ex.toString(),3);
					ex.printStackTrace();
				}
				break;
			case MENU_DISPATCH_CONFERENCE:
				try {
					Intent intent = new Intent(this, DispatchConferenceActivity.class);
					startActivity(intent);
				} catch (Exception e) {
					Utils.writeLog("[AmcUserPreference] onOptionItemSelected Error : " + e.toString(),3);
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Asks the main handler to show a toast: arg1 carries the string resource id, arg2 the toast
	 * length. A null SmvMain.mMainHandler throws, which is caught and logged.
	 */
	private void showToastByHandler(int strResId, int toastLength) {        
        
		try{
	        Message msg = new Message();
	        msg.what = MSG_SHOW_TOAST_ID;
	        msg.arg1 = strResId;
	        msg.arg2 = toastLength;
	        
	        SmvMain.mMainHandler.sendMessage(msg);
		}catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcUserPreference] showToastByHandler() Error : " + e.toString(),3);
		}        
    }
	
	/**
	 * Removes the items again after the menu closes; removeItem ignores ids that were not added,
	 * such as the optional dispatch or MVS items.
	 */
	@Override 
	public void onOptionsMenuClosed (Menu menu)
	{
		super.onOptionsMenuClosed(menu);
		try{
			menu.removeItem(MENU_DISPATCH_CONFERENCE);
			menu.removeItem(MENU_GETPROFILE);
			menu.removeItem(MENU_MVS);
			menu.removeItem(MENU_EXIT);
		}
		catch (Exception ex)
		{
			Utils.writeLog("[AmcUserPreference] onOptionsMenuClosed() ERROR (reason : "+ex.toString()+")", 3);
			ex.printStackTrace();
		}
	}

	/**
	 * showDialog calls this once per id and caches the result until removeDialog. The four
	 * progress cases all configure and return the same ProgressDialog held in dialog, changing its
	 * message and key listener per id, so the last configuration applied wins. The exit and
	 * permission alert cases also store their dialog in alertDialog. Unknown ids and any exception
	 * return null.
	 */
	@Override 
	protected Dialog onCreateDialog(int id, Bundle args) {
		try {
			if(dialog == null)
				dialog = new ProgressDialog(this);
			switch (id) {
			case DIALOG_LOADING:
				if (dialog != null) {
					dialog.setIcon(R.drawable.icon);
					dialog.setMessage(SmvMain.mContext.getString(R.string.profile_load_progress));
					dialog.setIndeterminate(true);
					dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					dialog.setCancelable(false);
				}
				return dialog;
			case DIALOG_DOWNLOAD_PATH:
				if (dialog != null) {
					dialog.setIcon(R.drawable.icon);
					// nDialogMessageRes must have been set, as doExcuteProvisioning does. With 0,
					// getString throws, the catch below logs it and no dialog is returned.
					dialog.setMessage(getString(nDialogMessageRes));
					dialog.setIndeterminate(true);
					dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					dialog.setCancelable(false);
					dialog.setOnKeyListener(new ProvisionCancelKeyListener(this));
				}
				return dialog;
			case DIALOG_PBXTYPE_MISMATCH:
				return new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.dialog_package)
				.setMessage(SmvMain.mContext.getString(R.string.warn_pbx_mismatch))
				.setPositiveButton(R.string.labelOK, new ExitClickListener(this))
				.setOnKeyListener(new ExitOnBackKeyListener(this))
				.create();
			case DIALOG_EXIT: 
				alertDialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.dialog_exit)
				.setMessage(SmvMain.mContext.getString(R.string.message_exit))
				.setPositiveButton(R.string.labelExit, new ExitConfirmListener(this))
				.setNegativeButton(R.string.labelCancel, new ExitCancelListener(this))
				.create();	
				return alertDialog;				
				
			case DIALOG_PACKAGEMODEL_CHECK: // conference existing, cannot exit as not unregistered
				return new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.dialog_package)
				.setMessage(SmvMain.mContext.getString(R.string.warn_package))
				.setPositiveButton(R.string.labelOK, new PackageWarningExitListener(this))
				.setOnKeyListener(new PackageWarningBackKeyListener(this))
				.create();
				
			// Cases 105 and 106 use literal resource ids instead of R constants; 106 is the dialog
			// progressInit shows when the trial check fails.
			case 105:
				return new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(2131230796)
				.setMessage(SmvMain.mContext.getString(2131230797))
				.setPositiveButton(2131230784, new ExitClickListener3(this))
				.setOnKeyListener(new ExitOnBackKeyListener3(this))
				.create();
			
			/* Trial version expired dialog */
			case 106:
				return new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(2131230796)
				.setMessage(SmvMain.mContext.getString(2131230798))
				.setPositiveButton(2131230784, new ExitClickListener4(this))
				.setOnKeyListener(new ExitOnBackKeyListener4(this))
				.create();
			
			case DIALOG_LOG_UPLOAD:
				if (dialog != null) {
					dialog.setIcon(R.drawable.icon);
					dialog.setMessage(SmvMain.mContext.getString(R.string.dialog_log_upload));
					dialog.setIndeterminate(true);
					dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					dialog.setCancelable(false);
					dialog.setOnKeyListener(new FtpCancelKeyListener(this));
				}
				return dialog;
			case DIALOG_LOG_PATH:
				if (dialog != null) {
					dialog.setIcon(R.drawable.icon);
					dialog.setMessage(SmvMain.mContext.getString(R.string.profile_log_path_progress));
					dialog.setIndeterminate(true);
					dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					dialog.setCancelable(false);
					dialog.setOnKeyListener(new LoadingCancelKeyListener(this));
				}
				return dialog;
			
			case DIALOG_PROVISIONING_IP_EDIT:
			{
				LayoutInflater factoryChange = LayoutInflater.from(this);
				final View textEntryViewChange = factoryChange.inflate(R.layout.dialog_text_entry, null);
			    final EditText edit_change = (EditText)textEntryViewChange.findViewById(R.id.etPreference);
                // Under m_bKepco the address field uses password input, matching the masked
                // summary that updateSummaries shows in that mode.
                if(AmcCommonManager.m_bKepco) edit_change.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				String strProvisioningIP = getUserPreferences().getString("provision_ip", DEFAULT_PROVISION_IP);                
                Utils.writeLog("[AmcUserPreference] DIALOG_PROVISIONING_IP_EDIT strProvisioningIP:"+strProvisioningIP, 1);               
                edit_change.setText(strProvisioningIP);
                
                Dialog CustomDialog_change = new AlertDialog.Builder(this)
                .setTitle(R.string.setting_provisioning_server_ip) 
                .setView(textEntryViewChange) 
                .setPositiveButton(android.R.string.ok, new ProvisionIpChangeListener(this, edit_change))
                .setNegativeButton(android.R.string.cancel, new ExitWithoutProvisionIpListener(this))
                .setOnKeyListener(new ExitOnBackKeyListener(this))
                .create();
				CustomDialog_change.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				return CustomDialog_change;
			}
				
			case DIALOG_SET_CALLFWD:
				// The args bundle is used only when this id is first created; later showDialog
				// calls reuse the cached dialog unless DIALOG_SET_CALLFWD is removed first.
				// Without args, getCallFwdAlertDialog fails on the null bundle and returns null.
				CallFwdAlertDialog = getCallFwdAlertDialog(args);
				return CallFwdAlertDialog;

			case DIALOG_PERMISSION_REQUEST:
				alertDialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.dialogPermission)
				.setMessage(SmvMain.mContext.getString(R.string.messagePermission))
				.setPositiveButton(R.string.labelPermission, new PermissionRequestClickListener(this))
				.setNegativeButton(R.string.labelExit, new PermissionRequestExitListener(this))
				.setCancelable(false)
				.create();
				return alertDialog;	
				
			case DIALOG_PERMISSION_DENIED_END:
				 alertDialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.dialogPermission)
				.setMessage(SmvMain.mContext.getString(R.string.messageDeniedEnd))
				.setNegativeButton(R.string.labelExit, new PermissionDeniedExitListener(this))			
				.setCancelable(false)
				.create();
				
				return alertDialog;	
				
			case DIALOG_PERMISSION_NEVER_ASK_CHECKED:
				 alertDialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.dialogPermission)
				.setMessage(SmvMain.mContext.getString(R.string.messagePermission))
				.setPositiveButton(R.string.labelPermission, new AppSettingsFinishListener(this))
				.setNegativeButton(R.string.labelExit, new ExitClickListener(this))
				.setCancelable(false)
				.create();
				return alertDialog;	
				
			case DIALOG_PERMISSION_STORAGE:
				 alertDialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.dialogSelectivePermission)
				.setMessage(SmvMain.mContext.getString(R.string.messageStoragePermission))
				.setPositiveButton(R.string.labelPermission, new StoragePermissionClickListener(this))
				.setNegativeButton(R.string.labelCancel, new WriteLogDisableListener(this))
				.setCancelable(false)
				.create();
				return alertDialog;	
				
			case DIALOG_PERMISSION_STORAGE_NEVER_ASK:
				 alertDialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.dialogSelectivePermission)
				.setMessage(SmvMain.mContext.getString(R.string.messageStoragePermission))
				.setPositiveButton(R.string.labelPermission, new AppDetailsSettingsListener(this))
				.setNegativeButton(R.string.labelCancel, new WriteLogResetListener(this))
				.setCancelable(false)
				.create();
				return alertDialog;	
				
			case DIALOG_PERMISSION_SHOW_ONLY:
				alertDialog = new AlertDialog.Builder(this)
				.setIconAttribute(android.R.attr.alertDialogIcon)
				.setTitle(R.string.dialogPermission)
				.setMessage(SmvMain.mContext.getString(R.string.messageShowPermissionOnly))
				.setPositiveButton(R.string.labelPermission, new PermissionInfoShowListener(this))
				.setNegativeButton(R.string.labelExit, new ExitClickListener(this))
				.setCancelable(false)
				.create();
				return alertDialog;
			case DIALOG_PERMISSION_FROM_MENU:
				alertDialog = new AlertDialog.Builder(this)
				.setIconAttribute(android.R.attr.alertDialogIcon)
				.setTitle(R.string.dialogPermissionMenu)
				.setMessage(SmvMain.mContext.getString(R.string.messageShowPermissionOnly))
				.setPositiveButton(R.string.labelOK, new PermissionMenuListener(this))
				.create();
				return alertDialog;
			case DIALOG_BACKGROUND_LOCATIOIN_PERMISSION_REQUEST:
				 alertDialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.dialogPermission)
				.setMessage(SmvMain.mContext.getString(R.string.messageLocationPermission))
				.setPositiveButton(R.string.labelPermission, new BackgroundLocationClickListener(this))
				.setNegativeButton(R.string.labelExit, new ExitClickListener(this))
				.setCancelable(false)
				.create();
				return alertDialog;
				
			default: break;
			}	
		}
		catch (Exception ex)
		{
			Utils.writeLog("[AmcUserPreference] onCreateDialog Error : " + ex.toString(), 3);
			ex.printStackTrace();
		}	
		
		return null;
	}
	
	/**
	 * Builds the call-forward confirmation. KEY_USE_CALLFWD_OPTION picks one of two fixed message
	 * strings. OK uses EmptyClickListener, while Cancel hands the preference key and the chosen
	 * state to TogglePreferenceListener. A null bundle throws inside the try, and the method
	 * returns null.
	 */
	public AlertDialog getCallFwdAlertDialog(Bundle extras)
	{
		AlertDialog ad = null;
		try
		{
			Utils.writeLog("[AmcUserPreference] getCallFwdAlertDialog ", 1);
	    	
	    	// dialog extra data  
	    	String key	= extras.getString(KEY_PREF);
	    	boolean bUse= extras.getBoolean(KEY_USE_CALLFWD_OPTION) ;	    	
	    	String strMsg;
	    	
	    	if (bUse) {	
	    		strMsg= "\ucc29\uc2e0\uc804\ud658\uc744 \uc124\uc815\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?";	    		
	    	}
	    	else {
	    		strMsg= "\ucc29\uc2e0\uc804\ud658\uc744 \ud574\uc81c\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?";	    		
	    	}    	
						
	    	ad = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.app_long_name)
				.setMessage(strMsg.toString())
				.setPositiveButton(R.string.labelOK, new EmptyClickListener(this))
				.setNegativeButton(R.string.labelCancel, new TogglePreferenceListener(this, key, bUse))
				.setOnKeyListener(new EmptyKeyListener(this))
				.create();		
		}
		catch (Exception ex)
		{
			ex.printStackTrace();	
			Utils.writeLog("[AmcUserPreference] getCallFwdAlertDialog error : " + ex.toString(), 3);
		}
		
		return ad;
		
	}
	
	/**
	 * Marks the exit as manual, then clears the app processes through AmcCommonManager with both
	 * flags false. onExitwithTalkApp makes the same call with the last flag true.
	 */
	public void onUnregibyUser(){
		
		Utils.writeLog("[AmcUserPreference] Unregister by User.", 0);
		PreferenceUtils.setPrefExitManual(true);
		AmcCommonManager.clearAllProcessNoKill(SmvMain.mContext, false,false);
	}
	
	/**
	 * Unregisters each active SIP registration (primary with index 0, secondary with index 1) and
	 * waits 500 ms when HIPRI mobile is on. It then marks the exit as manual, clears the processes
	 * and sends the unregister broadcast explicitly to this package. The sleep blocks the calling
	 * thread.
	 */
	public void onExitwithTalkApp() {
		try{
			new Utils(SmvMain.mContext).showToastById(R.string.string_app_finish_wait, Toast.LENGTH_LONG);
			if(SmvMain.m_bRegister) {
				Utils.writeLog("[AmcReceiver][AD_END] Regi Status. Need to Unregister.", 1);
				if(SmvMain.m_bPrimary_Register)
					AmcCommonManager.onCommandSIP(1, 0);
				if(SmvMain.m_bSecondary_Register)
					AmcCommonManager.onCommandSIP(1, 1);
				if(HipriService.enabledHIPRIMobile){
					Thread.sleep(500L);
					Utils.writeLog("[AmcReceiver] enabledHIPRIMobile is true. Need to wait before Clear process", 1);
				}	
			}			
			PreferenceUtils.setPrefExitManual(true);
			AmcCommonManager.clearAllProcessNoKill(SmvMain.mContext, false,true);
			
			final Intent intent = new Intent("wevoip_unregister");
			new Utils(SmvMain.mContext).sendBroadcastExplicit(intent, "com.bellevik.ui");
			Utils.writeLog("[AmcUserPreference][AD_END] Send WEVOIP_UNREGISTER Intent by ExitManual.", 2);			
			
		}catch (Exception e) {
			Utils.writeLog("[AmcUserPreference] onExitwithTalkApp Error : " + e.toString(),3);
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes the login notification and three call notifications and sets m_bEnd and the
	 * manual-exit flag. It then posts MSG_CLEAR_ALLPROCESS with obj false after 100 ms. Both
	 * branches clear m_bRegisteringNow and post the same message; only the log line differs.
	 */
	public void onExit() {
		try{
			SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, null ,0, 0L);
			/* Current Call notification */
			AmcCommonManager.onCallText(10006, null, 0, 0L);
			AmcCommonManager.onCallText(10002, null, 0, 0L);
			AmcCommonManager.onCallText(10001, null, 0, 0L);	
			m_bEnd = true;
			PreferenceUtils.setPrefExitManual(true);
			if (SmvMain.m_bRegister){
				SmvMain.m_bRegisteringNow = false;
				try {
					Utils.writeLog("[AmcUserPreference] exit with SIPLogout",0);
					
					Message exitTimerMsg = new Message();
					exitTimerMsg.what = MSG_CLEAR_ALLPROCESS;
					exitTimerMsg.obj = false;
					SmvMain.mMainHandler.sendMessageDelayed(exitTimerMsg,100L);
				} catch (Exception e) {	
					Utils.writeLog(e.toString(),3);
					e.printStackTrace();
				}
			}else {
				SmvMain.m_bRegisteringNow = false;
				Utils.writeLog("[AmcUserPreference] exit without SIPLogout",0);
				Message exitTimerMsg = new Message();
				exitTimerMsg.what = MSG_CLEAR_ALLPROCESS;
				exitTimerMsg.obj = false;
				SmvMain.mMainHandler.sendMessageDelayed(exitTimerMsg,100L);
			}
		}
		catch (Exception ex)
		{
			Utils.writeLog("[AmcUserPreference] onExit Error : " + ex.toString(),3);
			ex.printStackTrace();
		}
	}

	/**
	 * Makes sure every setting exists in the file by writing back its current value, or its
	 * default when absent; e.g. a missing call_option becomes DEFAULT_CALL_OPTION while an
	 * existing one stays. After the single commit, it reloads the screen, registers the change
	 * listener and refreshes the summaries. Because the listener is registered after the commit,
	 * these writes do not reach onSharedPreferenceChanged when no listener was registered before.
	 */
	private void setDefaultValues() {
		try{
			
			Utils.writeLog("[AmcUserPreference] setDefaultValues [S]" + " SmvMain.userPrefFileName : "+ SmvMain.userPrefFileName,1);
			SharedPreferences.Editor ed = getUserPreferences().edit();
			
			ed.putString("provision_ip", getUserPreferences().getString("provision_ip", DEFAULT_PROVISION_IP));
				
			// The stored number is upper-cased, so the hex letters of a MAC-based identifier are
			// kept in one case.
			ed.putString("my_phonenumber", getUserPreferences().getString("my_phonenumber", "").toUpperCase());
			
			// The password block runs only when provision_ip is empty. All reads here come from
			// the committed file, not from this editor, so the flag tested below is the stored one
			// even if the line above just put false. Example: a blank stored password with stored
			// flag false gives the PROV-PW value encrypted, with the flag set true. A blank stored
			// password with stored flag true stores the PROV-PW value unencrypted, with the flag
			// false.
			if (getUserPreferences().getString("provision_ip", DEFAULT_PROVISION_IP).isEmpty()) {				
				String strProvPW = getUserPreferences().getString("provision_password", "");	
				if(strProvPW.trim().isEmpty()){
					ed.putBoolean("provision_password_enc", false);
					strProvPW = new Utils(SmvMain.mContext).getCustomPreference("PROV-PW");
				}
				if(!getUserPreferences().getBoolean("provision_password_enc", false)) {
					CryptoUtil cryptoUtil = new CryptoUtil(SmvMain.PROV_PW_KEY);					
					strProvPW = cryptoUtil.encryptAesHex(strProvPW);
					ed.putBoolean("provision_password_enc", true);
				}
				ed.putString("provision_password", strProvPW);
			}			
			
			ed.putBoolean("setting_private_wifi_network", getUserPreferences().getBoolean("setting_private_wifi_network", true));			
			Utils.writeLog("[AmcUserPreference] call_option value :" + getUserPreferences().getString("call_option", DEFAULT_CALL_OPTION) , 0);	
			ed.putString("call_option", getUserPreferences().getString("call_option", DEFAULT_CALL_OPTION));
				
			// Duplicate call is only possible on CDMA capable devices
			if(!new Utils(SmvMain.mContext).isPossibleCDMA())
				ed.putBoolean("duplicate_call", false);
			else
				ed.putBoolean("duplicate_call", getUserPreferences().getBoolean("duplicate_call", DEFAULT_DUPLICATE));
			ed.putBoolean("write_log", getUserPreferences().getBoolean("write_log", false));
			ed.putBoolean("send_auto_answer", getUserPreferences().getBoolean("send_auto_answer", true));
			ed.putBoolean("auto_dnd_setting", getUserPreferences().getBoolean("auto_dnd_setting", false));
			ed.putBoolean("context_cid_setting", getUserPreferences().getBoolean("context_cid_setting", true));
			ed.putBoolean("callwait_setting", getUserPreferences().getBoolean("callwait_setting", false));

			ed.putBoolean("call_warning_beep", getUserPreferences().getBoolean("call_warning_beep", true));
			ed.putString("call_warning_beep_level", getUserPreferences().getString("call_warning_beep_level", "Bad"));

			// Beta builds add write_log_test, defaulting to true; other builds write write_log
			// again with the same value as above.
			if(AmcCommonManager.m_bBetaVersion)
				ed.putBoolean("write_log_test", getUserPreferences().getBoolean("write_log_test", true));
			else
				ed.putBoolean("write_log", getUserPreferences().getBoolean("write_log", false));
			// Below M, the forced-LTE option is reset to its default on every call, since those
			// versions inflate the XML without HIPRI.
			if (android.os.Build.VERSION.SDK_INT >=Build.VERSION_CODES.M) {
				ed.putString("mvoip_lte_forced_connect_setting_option", getUserPreferences().getString("mvoip_lte_forced_connect_setting_option", DEFAULT_MVOIP_LTE_FORCED_CONNECT_OPTION));
			}
			else {
				ed.putString("mvoip_lte_forced_connect_setting_option", DEFAULT_MVOIP_LTE_FORCED_CONNECT_OPTION);
			}
			ed.putBoolean("setting_dialscreen_option", getUserPreferences().getBoolean("setting_dialscreen_option", false));
				
			ed.commit();
			reload();		
	        getUserPreferences().registerOnSharedPreferenceChangeListener(this);
	        updateSummaries();
	        Utils.writeLog("[AmcUserPreference] setDefaultValues [E]",0);
			
		}
		catch (Exception ex)
		{
			Utils.writeLog("[AmcUserPreference] setDefaultValues Error : " + ex.toString(),3);
			ex.printStackTrace();
		}
	 }
	
	/**
	 * Rewires the screen after the XML is loaded or data changed. It redraws the list, looks up
	 * preferences, sets their click listeners, and enables, disables or removes entries according
	 * to current settings and admin policy. Lookups without a null check, such as log_update and
	 * the network entries in the admin branch, throw when their key is absent; the catch then
	 * skips the remaining steps. Setting a click listener again replaces the previous one, so
	 * repeated calls do not stack listeners.
	 */
	final void reload() {
		try
		{
			Utils.writeLog("[AmcUserPreference] ---- reload on AmcUserPreference ----", 0);
			updateUserPreference();
			
			pref_call_option = findPreference("call_option"); 
			pref_dial_type_option = findPreference("setting_dialscreen_option");
			
			SharedPreferences pm = SmvMain.mContext.getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS);
			
			String svalue = pm.getString("call_option", DEFAULT_CALL_OPTION);
			
			// The dial screen option is usable only when call_option is "n".
			if (pref_call_option != null && pref_dial_type_option != null){ 
				if (svalue.equals("n")) {
					 pref_dial_type_option.setEnabled(true);
					 pref_dial_type_option.setSelectable(true);
				}
				else {
					 pref_dial_type_option.setEnabled(false);
					 pref_dial_type_option.setSelectable(false);
				}
			}
			
			// The list is set to the stored value so its selection matches the file. This local
			// ListPreference hides the field of the same name, which keeps the reference found
			// above.
			ListPreference pref_call_option = (ListPreference)findPreference("call_option");
			if(pref_call_option!= null) {
				pref_call_option.setValue(svalue);	
			}
			
			pref_log_update = findPreference(KEY_LOG_UPDATE);
			// Clicks on log_update start the log upload in onPreferenceClick.
			pref_log_update.setOnPreferenceClickListener(this);
			
			pref_setting_incoming = (PreferenceCategory) findPreference("setting_incoming");
			ck_turn_over = (CheckBoxPreference) findPreference("turn_over");
			// The turn-over checkbox is removed from its category unless Version reports a
			// turn-over model.
			if(!new Version().getTurnOverModel() && pref_setting_incoming != null && ck_turn_over != null){
				pref_setting_incoming.removePreference(ck_turn_over);
			}
			
			pref_record_list = findPreference(KEY_CALL_RECORD_LIST);
			if(pref_record_list != null) {
				pref_record_list.setOnPreferenceClickListener(this);	
			}
			
			pref_permission_list = findPreference(KEY_PERMISSION_USAGE_LIST);
			if(pref_permission_list != null) {
				pref_permission_list.setOnPreferenceClickListener(this);	
			}
			
			pref_AmcRingtoneSetting = (AmcRingtonePreference) findPreference("amcringtone");
			if(pref_AmcRingtoneSetting!= null ){
				pref_AmcRingtoneSetting.setOnPreferenceClickListener(this);
			}		
			
			mPrefUsageTimeSetting =(UsageTimePreference) findPreference("usage_time_policy_setting");
			if(mPrefUsageTimeSetting!= null ){
				mPrefUsageTimeSetting.setOnPreferenceClickListener(this);
			}
			
			pref_user_version_info = findPreference(KEY_VERSION_INFO);
			if(pref_user_version_info!= null ){
				pref_user_version_info.setOnPreferenceClickListener(this);
			}
							
			pref_user_voice_quality = findPreference(KEY_CALL_QUALITY_SETTING);
			if(pref_user_voice_quality!= null ){
				pref_user_voice_quality.setOnPreferenceClickListener(this);
			}
			
			pref_callfwd_option_main = findPreference("callfwd_user_setting_main");
			if(pref_callfwd_option_main != null ){
				pref_callfwd_option_main.setOnPreferenceClickListener(this);					
				
				// Call forwarding is usable only when pbx_type_setting is scmexpress, which is
				// also the default when the setting is missing.
				String strPbxType = AmcCommonManager.getGlobalSp().getString("pbx_type_setting", "scmexpress");
				Utils.writeLog("[AmcUserPreference] ---- reload on AmcUserPreference ---- strPbxType : "+strPbxType, 0);

				if(strPbxType.equalsIgnoreCase("scmexpress")) {
					pref_callfwd_option_main.setEnabled(true);
					pref_callfwd_option_main.setSelectable(true);
				}
				else{
					pref_callfwd_option_main.setEnabled(false);
					pref_callfwd_option_main.setSelectable(false);
				}
			}
			
			// The ID entry shows the stored number as its summary and opens
			// showProvisiningIDInputDialog when clicked.
			pref_prov_id_setting = findPreference("my_phonenumber");
			if(pref_prov_id_setting!= null){	
				pref_prov_id_setting.setSummary(getUserPreferences().getString("my_phonenumber",""));		
				pref_prov_id_setting.setEnabled(true);	
				pref_prov_id_setting.setOnPreferenceClickListener(this);
			}
			
			pref_mac_info_setting = findPreference("mac_info");
			
			if(pref_mac_info_setting!= null) {
				// With a valid MAC address the entry is disabled and removed from the provisioning
				// category. Otherwise it stays clickable and opens showMacInfoInputDialog.
				if(WifiUtils.isValidMacAddr(SmvMain.mContext)) {
					pref_mac_info_setting.setEnabled(false);						
					PreferenceCategory prefset = (PreferenceCategory) findPreference("preference_category_setting_provisioning_server");
					if(prefset != null) {
						Utils.writeLog("[AmcUserPreference] No need to set additional auth info.", 1);
						prefset.removePreference(pref_mac_info_setting);
					}					
				}else {
					pref_mac_info_setting.setEnabled(true);
					pref_mac_info_setting.setOnPreferenceClickListener(this);
				}		
			}
			
			pref_mvoip_setting = (PreferenceScreen) findPreference("mvoip_call_setting");
			pref_public_wifi_setting = (PreferenceScreen) findPreference("public_wifi_setting");
			CheckBoxPreference pref_private_setting = (CheckBoxPreference) findPreference("setting_private_wifi_network");
			pref_mvoip_forced_lte_mode_setting_option = (ListPreference)findPreference("mvoip_lte_forced_connect_setting_option");
			String PrefHIPRIOfficialForcedModeValue = pm.getString("mvoip_lte_forced_connect_setting_option", DEFAULT_MVOIP_LTE_FORCED_CONNECT_OPTION);
			
			ListPreference pref_mvoip_forced_lte_mode_setting_option_get = (ListPreference)findPreference("mvoip_lte_forced_connect_setting_option");
			if(pref_mvoip_forced_lte_mode_setting_option_get!= null) {
				pref_mvoip_forced_lte_mode_setting_option_get.setValue(PrefHIPRIOfficialForcedModeValue);
			}
	        if(pref_mvoip_setting!= null){    
	        	pref_mvoip_setting.setOnPreferenceClickListener(this);
	        }
	        if(pref_public_wifi_setting!= null){    
	        	pref_public_wifi_setting.setOnPreferenceClickListener(this);
	        }		        
			// Admin policy comes from the manager preferences. "2" in
			// admin_useroption_policy_overwrite, together with m_bUltari, locks every network
			// option below.
			CustomSecureSharedPreference prefsManager = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);
			String strAdminUserOptionOverwriteRoutine = prefsManager.getString("admin_useroption_policy_overwrite", "0");
			boolean bPrivateNetworkUse = prefsManager.getBoolean("setting_private_wifi_network", true);
			prefsManager.getString("setting_public_wifi_network_use_mode", "0");		
	        
        	if(AmcCommonManager.m_bUltari && strAdminUserOptionOverwriteRoutine.equals("2")){
        		// Network options are fixed by the administrator: disable all.
        		Utils.writeLog("[AmcUserPreference] PREF_ADMIN_USEROPTION_POLICY_OVERWRITE_BY_SYSTEM!", 0);
				Utils.writeLog("[AmcUserPreference] User cannot change network options!", 0);
				
				// Under the admin lock the private Wi-Fi checkbox is never selectable. With forced
				// data mode set and option "2" it is also disabled. With another option, its
				// enabled state follows the manager's private-network flag; without forced data
				// mode it is disabled either way.
				if(PreferenceUtils.isForcedDataNetworkModeEnabledSet()){				
					String strHIPriUserOptionMode = getUserPreferences().getString("mvoip_lte_forced_connect_setting_option", UIConstants.DEFAULT_MVOIP_LTE_FORCED_CONNECT_OPTION);
					Utils.writeLog("[AmcUserPreference] ---- strHIPriUserOptionMode  : " + strHIPriUserOptionMode, 1);
					if(strHIPriUserOptionMode.equals("2")){
						pref_private_setting.setEnabled(false);	
						pref_private_setting.setSelectable(false);
					}
					else{
						if(bPrivateNetworkUse){
							pref_private_setting.setEnabled(true);	
						}
						else{
							pref_private_setting.setEnabled(false);
						}									
						pref_private_setting.setSelectable(false);
						Utils.writeLog("[AmcUserPreference] pref_private_setting selectable false 2", 1);
					}
				}
				else{
					if(bPrivateNetworkUse){
						pref_private_setting.setEnabled(false);
						Utils.writeLog("[AmcUserPreference] bPrivateNetworkUse setEnabled false:"+ prefsManager.getBoolean("setting_private_wifi_network", true), 1);
					}else{
						pref_private_setting.setEnabled(false);
					}
					pref_private_setting.setSelectable(false);
					Utils.writeLog("[AmcUserPreference] pref_private_setting selectable false 3", 1);
				}
				pref_public_wifi_setting.setEnabled(false);	
				pref_public_wifi_setting.setSelectable(false);
				pref_mvoip_setting.setEnabled(false);
				pref_mvoip_setting.setSelectable(false);
				
				if (pref_mvoip_forced_lte_mode_setting_option != null) {
					pref_mvoip_forced_lte_mode_setting_option.setEnabled(false);
					pref_mvoip_forced_lte_mode_setting_option.setSelectable(false);
				}
			} else {				
				// Without the admin lock, the private Wi-Fi checkbox is usable except in forced
				// data mode with option "2".
				if(PreferenceUtils.isForcedDataNetworkModeEnabledSet()){		
					String strHIPriUserOptionMode = getUserPreferences().getString("mvoip_lte_forced_connect_setting_option", UIConstants.DEFAULT_MVOIP_LTE_FORCED_CONNECT_OPTION);
					Utils.writeLog("[AmcUserPreference] ---- strHIPriUserOptionMode  : " + strHIPriUserOptionMode, 1);
					if(strHIPriUserOptionMode.equals("2")){
						pref_private_setting.setEnabled(false);	
						pref_private_setting.setSelectable(false);
					}
					else{
						pref_private_setting.setEnabled(true);	
						pref_private_setting.setSelectable(true);
					}
				}
				else{						
					pref_private_setting.setEnabled(true);	
					pref_private_setting.setSelectable(true);
				}
				if(AmcCommonManager.getGlobalSp() != null)
				{			
					// The public Wi-Fi, mVoIP and forced-LTE entries need a public registrar
					// address that passes checkIPAdressType. If there is no such address, or no
					// global preference object, all three are disabled.
					String strPublicSetIP = AmcCommonManager.getGlobalSp().getString("registar_pub_server_1_addr", "");
					if(!new Utils(SmvMain.mContext).checkIPAdressType(strPublicSetIP)){
						if(pref_mvoip_setting != null) {
							pref_mvoip_setting.setEnabled(false);
							pref_mvoip_setting.setSelectable(false);
						}
						
						if(pref_public_wifi_setting != null) {
							pref_public_wifi_setting.setEnabled(false);
							pref_public_wifi_setting.setSelectable(false);
						}

						if(pref_mvoip_forced_lte_mode_setting_option != null) {
							pref_mvoip_forced_lte_mode_setting_option.setEnabled(false);
							pref_mvoip_forced_lte_mode_setting_option.setSelectable(false);
						}			
					}
					else{
						if(pref_mvoip_setting!= null ){
							pref_mvoip_setting.setEnabled(true);
							pref_mvoip_setting.setSelectable(true);
						}
						
						if(pref_public_wifi_setting!= null ){
							pref_public_wifi_setting.setEnabled(true);
							pref_public_wifi_setting.setSelectable(true);
						}
						
						if(pref_mvoip_forced_lte_mode_setting_option != null) {
							pref_mvoip_forced_lte_mode_setting_option.setEnabled(true);
							pref_mvoip_forced_lte_mode_setting_option.setSelectable(true);
						}
					}
				} else {
					if(pref_mvoip_setting != null) {
						pref_mvoip_setting.setEnabled(false);
						pref_mvoip_setting.setSelectable(false);
					}
					
					if(pref_public_wifi_setting != null) {
						pref_public_wifi_setting.setEnabled(false);
						pref_public_wifi_setting.setSelectable(false);
					}
	
					if(pref_mvoip_forced_lte_mode_setting_option != null) {
						pref_mvoip_forced_lte_mode_setting_option.setEnabled(false);
						pref_mvoip_forced_lte_mode_setting_option.setSelectable(false);
					}
				}
					
				// Disable mVoIP settings when the data policy blocks LTE
				if(!PreferenceUtils.isLteDataPolicyEnabled()) {							
					if(pref_mvoip_setting!= null ){
						pref_mvoip_setting.setEnabled(false);
						pref_mvoip_setting.setSelectable(false);
					}
					if(pref_mvoip_forced_lte_mode_setting_option != null) {
						pref_mvoip_forced_lte_mode_setting_option.setEnabled(false);
						pref_mvoip_forced_lte_mode_setting_option.setSelectable(false);
					}											
				}
								
				if(!PreferenceUtils.isPublicWifiPolicyEnabled()) {							
					pref_public_wifi_setting.setEnabled(false);
					pref_public_wifi_setting.setSelectable(false);
				}							
				
				// This is the last rule for the forced-LTE option, applied after the ones above.
				// LTE use mode 0 disables it; any other mode makes it follow the mVoIP entry's
				// final state. Example: with a valid public address but the LTE data policy off,
				// mVoIP is left disabled, so with mode 1 the forced option ends up disabled too.
				if(PreferenceUtils.getUserPrefLteUseMode() == 0){
					if (pref_mvoip_forced_lte_mode_setting_option != null) {
						pref_mvoip_forced_lte_mode_setting_option.setEnabled(false);
						pref_mvoip_forced_lte_mode_setting_option.setSelectable(false);								
					}
				}
				else{
					if(pref_mvoip_setting != null && pref_mvoip_setting.isEnabled()){
						if (pref_mvoip_forced_lte_mode_setting_option != null) {
							pref_mvoip_forced_lte_mode_setting_option.setEnabled(true);
							pref_mvoip_forced_lte_mode_setting_option.setSelectable(true);	
						}
					}					
					else{								
						if (pref_mvoip_forced_lte_mode_setting_option != null) {
							pref_mvoip_forced_lte_mode_setting_option.setEnabled(false);
							pref_mvoip_forced_lte_mode_setting_option.setSelectable(false);
						}
					}
				}					
			}
			// On devices without CDMA support, duplicate calls are forced off and the toggle is
			// locked with an explanatory summary, as setDefaultValues does for the stored value.
			if(!new Utils(SmvMain.mContext).isPossibleCDMA()){
				mPref_duplicate_call = (TogglePreference) findPreference("duplicate_call");

				if(mPref_duplicate_call!= null ){
					Utils.writeLog("[AD_DBG] ---- PREF_DUPLICATE Disable ----", 0);
					mPref_duplicate_call.setChecked(false);
					mPref_duplicate_call.setEnabled(false);	
					mPref_duplicate_call.setSelectable(false);
					mPref_duplicate_call.setSummary(R.string.setting_duplicate_call_disable_summary);
				}
				else {
					Utils.writeLog("[AD_DBG] ---- PREF_DUPLICATE is null! ----", 0);
				}
			}			
				
			prefIncomingMobileCallSetting = (PreferenceScreen) findPreference("incoming_mobile_call_during_voip_incall_setting");
			if(prefIncomingMobileCallSetting!= null){    
				prefIncomingMobileCallSetting.setOnPreferenceClickListener(this);					
			}
				
			 PreferenceCategory pref_update  = (PreferenceCategory) findPreference("preference_update");
			 CheckBoxPreference pref_write_log = null;
			 
			 // Beta builds keep write_log_test and drop write_log; other builds keep write_log and
			 // drop write_log_test. A missing preference_update category makes removePreference
			 // throw; the exception is caught below.
			 if(AmcCommonManager.m_bBetaVersion)
				pref_write_log = (CheckBoxPreference) findPreference("write_log");
			 else
				pref_write_log= (CheckBoxPreference) findPreference("write_log_test");
				
			 if (pref_write_log != null) 
				pref_update.removePreference(pref_write_log);
			
			// The provisioning address summary is refreshed here as well as in updateSummaries.
			pref_prov_ip_setting = findPreference("provision_ip");
			String strProvPrefIP = getUserPreferences().getString("provision_ip", DEFAULT_PROVISION_IP);
			if(pref_prov_ip_setting!= null){    	
				pref_prov_ip_setting.setOnPreferenceClickListener(this);
				pref_prov_ip_setting.setSummary(strProvPrefIP);	
			}
			// Ask for the provisioning server when none is set
			if(strProvPrefIP.trim().equals("")){
				showDialog(DIALOG_PROVISIONING_IP_EDIT);
			}
			
			// With the warning beep off, the level list is locked; onSharedPreferenceChanged
			// re-enables it when the beep is turned on.
			if(!getUserPreferences().getBoolean("call_warning_beep",true))
			{
				ListPreference pref_setting_beep_level = (ListPreference) findPreference("call_warning_beep_level");
				if(pref_setting_beep_level!= null){
					pref_setting_beep_level.setEnabled(false);
					pref_setting_beep_level.setSelectable(false);
				}
			}
			
			Utils.writeLog("[AmcUserPreference] no installed package " + WE_WORK_CLIENT_PACKAGE_NAME, 2);
			// The context caller-ID checkbox is always removed when both it and its category are
			// found.
			PreferenceCategory pref = (PreferenceCategory) findPreference("screen_settings");
			CheckBoxPreference prefCid = (CheckBoxPreference) findPreference("context_cid_setting");				
			if (prefCid != null && pref != null) {
				pref.removePreference(prefCid);
			} 
			
			// The provisioning password entry stays only when m_bKTVersion_ProvPWUserEditMode is
			// set.
			if(!AmcCommonManager.m_bKTVersion_ProvPWUserEditMode){
				Utils.writeLog("[AmcUserPreference] NO Telco Version - provision user edit preference remove", 2);
				PreferenceCategory configServerCategory = (PreferenceCategory)findPreference("preference_category_setting_provisioning_server");
				Preference providerPWSetting = findPreference("provision_password");
				if(providerPWSetting != null && configServerCategory != null)
					configServerCategory.removePreference(providerPWSetting);
			}
		}
		catch (Exception ex)
		{
			Utils.writeLog("[AmcUserPreference] reload Error : " + ex.toString(),3);
			ex.printStackTrace();
		}
	}

	/**
	 * Sets the private Wi-Fi checkbox to the stored value (default true). Because the value
	 * written equals the stored one, setChecked causes no change callback. A missing box throws
	 * and is caught.
	 */
	final void reloadProvision() {
		try
		{
			Utils.writeLog("[AmcUserPreference] ---- reloadProvision on AmcUserPreference ----", 0);
			CheckBoxPreference pref_callwait_setting = (CheckBoxPreference) findPreference("setting_private_wifi_network");
			
			boolean bPrivate = getUserPreferences().getBoolean("setting_private_wifi_network", true); 
			Utils.writeLog("[AmcUserPreference] ---- reloadProvision bPrivate : "+ bPrivate, 1);
			if( bPrivate){
				pref_callwait_setting.setChecked(true);
			}
			else{
				pref_callwait_setting.setChecked(false);
			}
		}
		catch (Exception ex)
		{
			Utils.writeLog("[AmcUserPreference] reloadProvision Error : " + ex.toString(),3);
			ex.printStackTrace();
		}
	}				
	
	/**
	 * <pre>
	 * Shows or cancels the download progress (10006) and download complete (10007) notifications.
	 * </pre>
	 */
	public static synchronized void onText(int type, String strMessage, int resId, int totalReceive, int totalSize){	
		// Static and synchronized on the class, so calls from several threads build and post one
		// notification at a time. Type 10006 draws a progress notification with a percentage and a
		// bar. Type 10007 shows a completion text only when strMessage equals the
		// download-complete string. For either type a null strMessage cancels that notification;
		// other types do nothing.
		try{
			Utils.writeLog("[AmcCommonManager] onText Notification type : "+ type, 1);	
			
			NotificationManager nm = (NotificationManager) SmvMain.mContext.getSystemService(Context.NOTIFICATION_SERVICE);		
			switch (type) {			
			case 10006:
				if(strMessage != null) {
					Notification notification;
					if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.O) {
						// The channel is created once and kept in AmcCommonManager.mNotiChannel.
						// createNotificationChannel is called every time, which leaves an existing
						// channel with that id in place.
						if(AmcCommonManager.mNotiChannel == null){  
							Utils.writeLog("[AmcCommonManager] Create Notification Channel.", 2);
							AmcCommonManager.mNotiChannel = new NotificationChannel(
									"channel_we_voip",
									"WeVoIP Notification",
									NotificationManager.IMPORTANCE_LOW);
							AmcCommonManager.mNotiChannel.setShowBadge(false);	
						}
						nm.createNotificationChannel(AmcCommonManager.mNotiChannel);	
						Context mContext = SmvMain.mContext;
						String chId = AmcCommonManager.mNotiChannel.getId();
						notification = new Notification.Builder(mContext, chId)
							.setChannelId("channel_we_voip")
							.build();
					}else {
						Context mContext = SmvMain.mContext;
						notification = new Notification.Builder(mContext).getNotification();
					}				
					notification.icon = resId;
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					
					String name = SmvMain.mContext.getPackageName();
					RemoteViews contentView = new RemoteViews(name, R.layout.download_notification);
					contentView.setTextColor(R.id.tvDownload, Color.WHITE);
					contentView.setTextColor(R.id.tvlogo, Color.WHITE);
					contentView.setImageViewResource(R.id.icon, notification.icon);
					// The percentage is computed in float: 512 of 2048 gives 25. With totalSize 0,
					// the division gives NaN for 0 received (cast to 0) or infinity otherwise
					// (cast to Integer.MAX_VALUE).
					String strPercent = String.valueOf((int) ((float) totalReceive / totalSize * 100.0F));
					contentView.setTextViewText(R.id.tvDownload, strPercent + "%");
					contentView.setProgressBar(R.id.progress_bar, totalSize, totalReceive, false);
					// Below N, the custom view is placed inside the system template's content
					// container, found by resource name. From N on, it replaces contentView
					// entirely.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
						SmvMain.mContext.getResources();
						int identifier = Resources.getSystem().getIdentifier("status_bar_latest_event_content", "id", "android");
						notification.contentView.removeAllViews(identifier);
						notification.contentView.addView(identifier, contentView);
					} else {
						notification.contentView = contentView;
					}
					try {
						notification.contentIntent = PendingIntent.getActivity(SmvMain.mContext, 0, new Intent(), 0);
					}
					catch (Exception e2)
					{
						Utils.writeLog("[AmcUserPreference] PendingIntent setting error : " + e2.toString(),3);
						e2.printStackTrace();
					}
					nm.notify(type, notification);
					break;
				}
				// Reached only when strMessage is null, because the non-null path breaks after
				// notify.
				nm.cancel(type); 				
				break; 
			case 10007: 
				// For 10007, a non-null message that is not the download-complete string posts
				// nothing and cancels nothing.
				if(strMessage != null) {
					Notification notification;
					if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.O) {
						if(AmcCommonManager.mNotiChannel == null){  
							Utils.writeLog("[AmcCommonManager] Create Notification Channel.", 2);
							AmcCommonManager.mNotiChannel = new NotificationChannel(
									"channel_we_voip",
									"WeVoIP Notification",
									NotificationManager.IMPORTANCE_LOW);	
							AmcCommonManager.mNotiChannel.setShowBadge(false);	
						}
						nm.createNotificationChannel(AmcCommonManager.mNotiChannel);	
						Context mContext = SmvMain.mContext;
						String chId = AmcCommonManager.mNotiChannel.getId();
						notification = new Notification.Builder(mContext, chId)
							.setChannelId("channel_we_voip").build();
					}else {
						notification = new Notification();
					}		
					notification.icon = resId;
					notification.flags |= Notification.FLAG_AUTO_CANCEL;				
					
					if(strMessage.equals(SmvMain.mContext.getString(R.string.downloadcomplete))) {
						Utils.writeLog("[AmcUserPreference] download complete notification !!!", 0);
						RemoteViews contentView;
						// From Lollipop on, the light layout with dark text is used; before it,
						// the dark layout with light text.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							String name = SmvMain.mContext.getPackageName();
							contentView = new RemoteViews(name, R.layout.call_notification_light);
							contentView.setTextColor(R.id.text1, Color.BLACK);
							contentView.setTextColor(R.id.text2, Color.DKGRAY);				
						}
						else {		
							String packageName = SmvMain.mContext.getPackageName();
							contentView = new RemoteViews(packageName, R.layout.call_notification_dark);	
							contentView.setTextColor(R.id.text1, Color.WHITE);
							contentView.setTextColor(R.id.text2, Color.rgb(179, 198, 210));								
						}		
						contentView.setImageViewResource(R.id.icon, notification.icon); 
						contentView.setTextViewText(R.id.text1, strMessage); 
						notification.contentView = contentView;
						
						try { 				
							notification.contentIntent = PendingIntent.getActivity(SmvMain.mContext, 0, new Intent(), 0);
						}
						catch (Exception e2)
						{
							Utils.writeLog("[AmcUserPreference] PendingIntent setting error : " + e2.toString(),3);
							e2.printStackTrace();
						}
						nm.notify(type, notification);					
					}
					break;
				}
				nm.cancel(type); 				
				break; 					
			default:		
				break;
			}	
		}
		catch (Exception e)
		{
			Utils.writeLog("[AmcUserPreference] onText Error : " + e.toString(),3);
			e.printStackTrace();
		}
		Utils.writeLog("[AmcCommonManager] onText Notification[E]", 0);
			
	}

	/* onSharedPreferenceChanged
	 * - when profile download done
	 * - when user check changed.
	 * */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		try {
			Utils.writeLog("[AmcUserPreference] onSharedPreferenceChanged key : " + key, 1);

			// check_prov_pw changes are ignored completely, without the summary refresh that every
			// other key gets at the end.
			if(!key.equals("check_prov_pw")){
				if(key.equals("my_phonenumber")){
					String s = prefs.getString("my_phonenumber", "");					
					// An empty number falls back to the mac address
					if(s.trim().equals("")){
						s = WifiUtils.getMacAddressID(SmvMain.mContext).toUpperCase();
					}
					// The filtered value is written back at once. When it differs from the stored
					// text, this commit can call the method again for my_phonenumber; the debounce
					// below keeps such a pair to one provisioning run.
					s = new Utils(SmvMain.mContext).filterNumberOrMacAddress(s);
					SharedPreferences.Editor edit = getUserPreferences().edit();
					edit.putString("my_phonenumber", s);
					edit.commit();
					reload();
				}
				if(key.equals("my_phonenumber") || key.equals("provision_password")){
					Utils.writeLog("[AmcUserPreference] onSharedPreferenceChanged. do provisioning", 0);
					// Debounce: pending provisioning is cancelled and posted again 2000 ms later.
					// An ID change followed within two seconds by a password change therefore runs
					// provisioning once.
					m_PrefHandler.removeMessages(MSG_PREF_DO_EXCUTE_PROVISIONING);
					m_PrefHandler.sendEmptyMessageDelayed(MSG_PREF_DO_EXCUTE_PROVISIONING, DELAY *2);
				}
				else if(key.equals("setting_private_wifi_network")){
					// Turning private Wi-Fi on registers right away only when Wi-Fi is connected
					// to a private SSID (the stored SSID or one in wifi_ssid_list_private).
					// Provisioning builds try onProvision first and fall back to onCheckRegister
					// when it returns false. Turning it off unregisters only when the current
					// registration type is 1.
					boolean privateMode = prefs.getBoolean(key, true);
					Utils.writeLog("[AmcUserPreference] Private network use(at onSharedPreferenceChanged) : " + privateMode, 1);
					if(privateMode) {
						new Utils(SmvMain.mContext).showToastById(R.string.toast_use_private_wifi_calls, Toast.LENGTH_LONG);
						
						String strSSID = new WifiUtils(SmvMain.mContext).getWifiSSID();  
	
						CustomSecureSharedPreference prefsManager = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);			
						String strPrefSSID = prefsManager.getString("wifi_ssid", "");
						
						Utils.writeLog("[AmcUserPreference] prefSSID ------------------------------------> "+ strPrefSSID, 1);
						Utils.writeLog("[AmcUserPreference] currentSSID ----------------> "+ strSSID, 1);
	
						if(new WifiUtils(SmvMain.mContext).isWifiConnected())
						{
							boolean bPrivate = WifiUtils.isPrivateSSID(strSSID, strPrefSSID, PreferenceUtils.getSSIDList(prefsManager, "wifi_ssid_list_private"));
							if(bPrivate)
							{
								if(AmcCommonManager.m_bProvVersion)
								{
									if(!AmcCommonManager.onProvision(SmvMain.mContext, false))
									{
										AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
									}					
								}
								else
								{   	     						
									AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
								}   	                    			
							} 
							else
							{
								Utils.writeLog("[AmcUserPreference] Register skip(Public wifi network connected)", 2);
							}
						}
						else
						{
							Utils.writeLog("[AmcUserPreference] Register skip(Wifi network disconnected)", 2);
						}
					}
					else {
						new Utils(SmvMain.mContext).showToastById(R.string.toast_dont_use_private_wifi_calls, Toast.LENGTH_LONG);
						
						if(SmvMain.m_nRegisterType == 1){
							AmcCommonManager.unRegister(SmvMain.mContext);
						}else{
							Utils.writeLog("[AmcUserPreference] Program exit skip(Not private register type)", 2);
						}
					}
				}
				else if(key.equals("mvoip_lte_forced_connect_setting_option")){
					// Applies the new forced data network option to the HIPRI service and the
					// registration, then reload recalculates which network entries are enabled.
					EnableHIPRIModeWithPreference();
					reload();
				}
				else if(key.equals("duplicate_call")){
					boolean dual = prefs.getBoolean(key, DEFAULT_DUPLICATE);
					if(dual)
						new Utils(SmvMain.mContext).showToastById(R.string.toast_3g_incall_voip_incoming_enable, Toast.LENGTH_LONG);
					else
						new Utils(SmvMain.mContext).showToastById(R.string.toast_3g_incall_voip_incoming_disable, Toast.LENGTH_LONG);
				}
				else if(key.equals("turn_over")){
					boolean turnover = prefs.getBoolean(key, true);
					if(turnover)
						new Utils(SmvMain.mContext).showToastById(R.string.toast_turn_over_enable, Toast.LENGTH_LONG);
					else
						new Utils(SmvMain.mContext).showToastById(R.string.toast_turn_over_disable, Toast.LENGTH_LONG);
				}
				else if(key.equals("write_log")||key.equals("write_log_test")){	
					Utils.writeLog("[AmcUserPreference] SIP Initialize(at Pref write log) : "+ SmvMain.m_bSipInit, 1);
									
					new Utils(SmvMain.mContext).displayAppInfo();
					
					boolean enableDebug;
					
					// The default for a missing value follows the build: true for beta, false
					// otherwise.
					if(AmcCommonManager.m_bBetaVersion)
						enableDebug = prefs.getBoolean(key, true);
					else
						enableDebug = prefs.getBoolean(key, false);
						
					// Only when SIP is initialised, native SIP logging for indexes 0 and 1 is
					// pointed at /sdcard/smv/ when enabled and given a null path when disabled.
					// Voice logging is switched likewise, only after SmvMain.m_bInit.
					if(SmvMain.m_bSipInit) {
						String szLevelPath = null;
						if(enableDebug) szLevelPath = "/sdcard/smv/";
						RegisterService.sipManager.SetLoggingEnv(0, 2, szLevelPath);
						RegisterService.sipManager.SetLoggingEnv(1, 2, szLevelPath);
					}
					if(SmvMain.m_bInit) {
						SmvMain.rs.setVoiceLog(enableDebug, "/sdcard/smv/");					
					}
					
					if(!enableDebug){
						// removed all files
						File logDirectory = new File("/sdcard/smv/","");
						Utils.writeLog("[AmcUserPreference] new File path : " +  "/sdcard/smv/", 2);
						Utils.writeLog("[AmcUserPreference] return File path : " +  logDirectory.getPath(), 2);
						
						// Disabling deletes the files directly inside /sdcard/smv/, then the
						// directory. listFiles is not recursive, so a subdirectory that still has
						// content survives, and the directory delete then returns false without an
						// error.
						File[] logFiles = logDirectory.listFiles();
						if(logFiles != null) {
							for(File f:logFiles)
								f.delete();	
						}
						logDirectory.delete();
						new Utils(SmvMain.mContext).showToastById(R.string.toast_write_log_disable, Toast.LENGTH_LONG);
					}else {
						new Utils(SmvMain.mContext).showToastById(R.string.toast_write_log_enable, Toast.LENGTH_LONG);
						Utils.getRunningProcessList(SmvMain.mContext);
					}
				}else if(key.equals("send_auto_answer")){
					boolean sendAutoAnswer = true;
					sendAutoAnswer = prefs.getBoolean(key, true);
					if(sendAutoAnswer)
						new Utils(SmvMain.mContext).showToastById(R.string.toast_auto_answer, Toast.LENGTH_LONG);
				}else if(key.equals("send_auto_answer_beep")){
					boolean sendAutoAnswerBeep = false;
					sendAutoAnswerBeep = prefs.getBoolean(key, false);
					if(sendAutoAnswerBeep)
						new Utils(SmvMain.mContext).showToastById(R.string.toast_auto_answer_beep_enable, Toast.LENGTH_LONG);
					else 
						new Utils(SmvMain.mContext).showToastById(R.string.toast_auto_answer_beep_disable, Toast.LENGTH_LONG);				
				}else if(key.equals("auto_dnd_setting")){
					boolean bAutoDnd = prefs.getBoolean(key, false);
					if(SmvMain.m_bRegister) {
						if(AmcCommonManager.m_bKepco)
							SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, SmvMain.mContext.getString(R.string.sip_login_ok_kepco), R.drawable.icon_indicator_login_s, 0L);					
						else
							SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, SmvMain.mContext.getString(R.string.sip_login_ok), R.drawable.icon_indicator_login_s, 0L);
					}	
					
					if(bAutoDnd){
						new Utils(SmvMain.mContext).showToastById(R.string.toast_auto_dnd_enable, Toast.LENGTH_LONG);
					}else{
						new Utils(SmvMain.mContext).showToastById(R.string.toast_auto_dnd_disable, Toast.LENGTH_LONG);
					}
				}else if(key.equals("context_cid_setting")){
					boolean bCallerId = prefs.getBoolean(key, true);			
					if(bCallerId){
						new Utils(SmvMain.mContext).showToastById(R.string.toast_context_cid_enable, Toast.LENGTH_LONG);
					}else{
						new Utils(SmvMain.mContext).showToastById(R.string.toast_context_cid_disable, Toast.LENGTH_LONG);
					}
				}else if(key.equals("callwait_setting")){
					boolean bCallWait = false;
					bCallWait = prefs.getBoolean(key, false);		
					if(bCallWait){
						new Utils(SmvMain.mContext).showToastById(R.string.callwait_setting_enable_summary, Toast.LENGTH_LONG);
					}else{
						new Utils(SmvMain.mContext).showToastById(R.string.callwait_setting_disable_summary, Toast.LENGTH_LONG);
					}	
				}else if(key.equals("call_warning_beep")){	
					boolean bCallBeep = prefs.getBoolean(key, true);		
					if(bCallBeep){
						new Utils(SmvMain.mContext).showToastById(R.string.toast_call_warning_beep_enable, Toast.LENGTH_LONG);
					}
					else{
						new Utils(SmvMain.mContext).showToastById(R.string.toast_call_warning_beep_disable, Toast.LENGTH_LONG);
					}
					
					// A missing call_warning_beep_level preference throws here, and the catch then
					// also skips updateSummaries for this change.
					ListPreference pref_call_beep_level = (ListPreference) findPreference("call_warning_beep_level");
					
					if(bCallBeep){
						pref_call_beep_level.setEnabled(true);
						pref_call_beep_level.setSelectable(true);
					}else{
						pref_call_beep_level.setEnabled(false);
						pref_call_beep_level.setSelectable(false);
					}
				}else if(key.equals("use_voip")) {
					boolean useMVoIP = true;
					useMVoIP = prefs.getBoolean(key, true);
					if(useMVoIP)
						new Utils(SmvMain.mContext).showToastById(R.string.toast_auto_answer, Toast.LENGTH_LONG);
				}else if(key.equals("call_option")){
					// Uses the pref_call_option field set in reload; the dial screen option is
					// disabled only when call_option is "c".
					pref_dial_type_option = findPreference("setting_dialscreen_option");
					if (pref_call_option != null && pref_dial_type_option != null) {
						if (getUserPreferences().getString("call_option", DEFAULT_CALL_OPTION)
								.equals("c")) {
							pref_dial_type_option.setEnabled(false);
							pref_dial_type_option.setSelectable(false);
						}
						else{
							pref_dial_type_option.setEnabled(true);
							pref_dial_type_option.setSelectable(true);
						}						
					}
				}
				// Summaries are refreshed for every key except check_prov_pw, whether or not a
				// branch above matched it.
				updateSummaries();
			}
		}catch (Exception ex){
			AmcReceiver.writeLog("[AmcUserPreference] onSharedPreferenceChanged:"+ ex.toString(),3);
			ex.printStackTrace();
		}
	}

	/**
	 * Always returns true, which marks every click as handled. That also stops a PreferenceScreen
	 * such as pref_mvoip_setting from opening its nested screen, so the activity started here is
	 * shown instead.
	 */
	@Override
	public boolean onPreferenceClick(Preference pref){
		
		boolean bRet = true;		
		try { 
			Utils.writeLog("[AmcUserPreference] ---- onPreferenceClick ----", 1);	
			if (pref == pref_log_update) {
				Utils.writeLog("[AmcUserPreference] ---- KEY_LOG_UPDATE click ----", 0);
				// The upload needs an FTP server description from the global profile settings;
				// otherwise a bad-profile toast ends the click.
				ServerInfo info = new ServerInfo(AmcCommonManager.getGlobalSp());								
				if (!info.protocol.equalsIgnoreCase("FTP")) {
					new Utils(SmvMain.mContext).showToastById(R.string.toast_bad_profile_list, Toast.LENGTH_LONG);
					return bRet;
				}				
				// With log files present, the progress dialog opens and MSG_PROGRESS_DELAY (arg1
				// 108) is posted for two seconds later, before the server details are validated.
				// The early returns below set bProgressResponse instead of dismissing the dialog.
				File[] fileList = getLogUploadFile();
				if(fileList!= null && fileList.length > 0){
					g_bCancel = false;
					showDialog(DIALOG_LOG_UPLOAD);
					bProgressDelay= false;
					bProgressResponse= false;
					Message msg;
					msg = new Message();
					msg.what = MSG_PROGRESS_DELAY;
					msg.arg1 = 108;
					m_PrefHandler.sendMessageDelayed(msg, 1000*2);
											
					nSuccessCnt= 0;
					nFailCnt= 0;					
								
					// On private Wi-Fi the private server address, credentials, URL and port must
					// all be set; elsewhere the public ones. Both sides also require the FTP
					// protocol.
					boolean bFtppriority = WifiUtils.isPrivateWifiConnected(); 
	
					Utils.writeLog("LogUpload isPrivateWifi :  " + bFtppriority, 0);
					
					if(bFtppriority==true) {
						if(TextUtils.isEmpty(info.ipAddress) || TextUtils.isEmpty(info.id) || TextUtils.isEmpty(info.pw) 
								|| TextUtils.isEmpty(info.url) || TextUtils.isEmpty(info.port) || !info.protocol.equalsIgnoreCase("FTP")) {
							new Utils(SmvMain.mContext).showToastById(R.string.toast_bad_profile_list, Toast.LENGTH_LONG);
							bProgressResponse = true;
							return bRet;
						}
					}
					else {
						if(TextUtils.isEmpty(info.publicIpAddress) || TextUtils.isEmpty(info.publicId) || TextUtils.isEmpty(info.publicPw) 
								|| TextUtils.isEmpty(info.publicUrl) || TextUtils.isEmpty(info.publicPort) || !info.publicProtocol.equalsIgnoreCase("FTP")) {
							new Utils(SmvMain.mContext).showToastById(R.string.toast_bad_profile_list, Toast.LENGTH_LONG);
							bProgressResponse = true;
							return bRet;
						}
					}
					Utils.writeLog("LogUploadServerInfo : " + info.toString(), 1);
	
					String strPhoneNumber =  getUserPreferences().getString("my_phonenumber", "");
					// The upload uses the stored number. Without one, a toast is shown, and the
					// dialog is dismissed here only if bProgressDelay has already been set.
					if(!strPhoneNumber.equals("")) {					
						onLogUpload(info, strPhoneNumber) ; 					
					}
					else {					
						new Utils(SmvMain.mContext).showToastById(R.string.toast_mvs_mobilenumber_null, Toast.LENGTH_LONG);
						if(!bProgressDelay){
							bProgressResponse =  true;
						}
						else{	
							dissMissDialog(dialog, DIALOG_LOG_UPLOAD);
						}
					}
				} else {
					new Utils(SmvMain.mContext).showToastById(R.string.toast_log_upload_no_file, Toast.LENGTH_LONG);
					Utils.writeLog("[AmcUserPreference] Send the log file does not exis", 2);
				}
			}else if(pref == pref_AmcRingtoneSetting) {
				// For the ringtone entry only mIsViewChildInfoActivity is set, which keeps this
				// screen alive across onStop.
				mIsViewChildInfoActivity = true;
				Utils.writeLog("[AmcUserPreference] ---- RING_TONE click ----", 0);
			} else if(pref == pref_record_list) {
				mIsViewChildInfoActivity = true;
				Intent intent = new Intent(this, RecordScreen.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			else if(pref == pref_public_wifi_setting) {
				mIsViewChildInfoActivity = true;
				Intent intent = new Intent(this, UsagePublicWiFiSetActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				// After startActivity, the child activity class receives m_PrefHandler through its
				// static InitUserPrefHandler; the mVoIP and call-forward screens get it the same
				// way.
				UsagePublicWiFiSetActivity.InitUserPrefHandler(m_PrefHandler);			
			}
			else if(pref == pref_mvoip_setting) {
				mIsViewChildInfoActivity = true;
				Intent intent = new Intent(this, UsagemVoIPSetActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				UsagemVoIPSetActivity.InitUserPrefHandler(m_PrefHandler);
			}
			else if (pref == prefIncomingMobileCallSetting) {
				mIsViewChildInfoActivity = true;
				Intent intent = new Intent(this, UsageIncomingMobileCallSetActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if(pref == pref_callfwd_option_main) {
				mIsViewChildInfoActivity = true;
				Intent intent = new Intent(this, UsageCallFwdMenuActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				UsageCallFwdMenuActivity.InitUserPrefHandler(m_PrefHandler);
			}else if(pref == pref_user_voice_quality) {
				mIsViewChildInfoActivity = true;
				Intent intent = new Intent(this, UsageVoiceQualityActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if (pref == pref_user_version_info) {
				mIsViewChildInfoActivity = true;
				Intent intent = new Intent(this,UsageVersionInfoActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			else if(pref == mPrefUsageTimeSetting) {
				mIsViewChildInfoActivity = true;
				// Started for a result, so onActivityResult can apply the new usage times through
				// setAlarmUsageTimeUserSet.
				startActivityForResult(new Intent(this, UsageTimeSettingActivity.class), REQUESTCODE_USAGE_TIME_SETTING);
			}
			else if(pref == pref_prov_ip_setting) {
				Utils.writeLog("[AmcUserPreference] ---- pref_prov_ip_setting click ----", 0);
				// Removing the dialog first makes onCreateDialog build it again, so the text field
				// shows the currently stored address rather than the cached one.
				removeDialog(DIALOG_PROVISIONING_IP_EDIT);
				showDialog(DIALOG_PROVISIONING_IP_EDIT);
			}
			else if(pref == pref_prov_id_setting) {
				Utils.writeLog("[AmcUserPreference] ---- pref_prov_id_setting click ----", 0);
				showProvisiningIDInputDialog();
			}
			else if(pref == pref_mac_info_setting) {
				Utils.writeLog("[AmcUserPreference] ---- pref_mac_info_setting click ----", 0);
				showMacInfoInputDialog();
			}
		} catch (Exception ex)
		{
			Utils.writeLog(ex.toString(),3);
			ex.printStackTrace();
		}
		
		return bRet;
	}	
	
	/**
	 * Sets the global provisioning address with ports 80 and 443, then asks mMvsClient for a
	 * profile with the stored provisioning password and path variant 1. Without a client, the
	 * forced exception is caught and logged, and no request is made. The SmvMain fields changed
	 * here are the ones doExcuteProvisioning also writes.
	 */
	public void RequestLogUpload(String strPhoneNumber, String m_strProvisionReqIP) {
		try {
			if (mMvsClient == null) {
				throw new Exception();
			}
			Utils.writeLog("[AmcUserPreference] RequestLogUpload (strPhoneNumber : " + strPhoneNumber + ",strIP : " + m_strProvisionReqIP, 0);
			SmvMain.m_strProvisionReqIP = m_strProvisionReqIP;
			SmvMain.m_strProvisionReqPortHttp = "80";
			SmvMain.m_strProvisionReqPortHttps = "443";
			mMvsClient.connectProfile(1, strPhoneNumber, AmcCommonManager.provisioningPWD, new Version().getMobilePath(1, m_strProvisionReqIP, strPhoneNumber),
					Build.MODEL, false, false);
		} catch (Exception e) {
			Utils.writeLog(e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	/**
	 * Resets all upload counters and flags, leaving g_bCancel true; onPreferenceClick sets it to
	 * false when a new upload starts.
	 */
	public void initLogVariable() {
		try {
			g_bFTPSend = false;
			g_bCancel = true;
			g_nLogTotal = 0;
			g_nTotal = 0;
			nSuccessCnt = 0;
			nFailCnt = 0;
		} catch (Exception e) {
			Utils.writeLog("[AmcUserPreference] initLogVariable Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	/**
	 * A null handler makes the method throw on purpose. In the catch, mMvsClient is still null, so
	 * a client is created there with that null handler.
	 */
	public void initProvClient(Handler handler) {
		try {
			if (handler == null) {
				throw new Exception();
			}
			mMvsClient = new ProfileClient(handler);
			if (mMvsClient == null) {
				throw new Exception();
			}
		} catch (Exception e) {
			if (mMvsClient == null) {
				mMvsClient = new ProfileClient(handler);
			}
			e.printStackTrace();
		}
	}
	
	/**
	 * The menu key is reported as not handled and never reaches super.onKeyDown; all other keys
	 * get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet;
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				bRet = false;
				break;
			default:
				bRet = super.onKeyDown(keyCode, event);
				break;
		}
		return bRet;
	}
	
	public String getLogPath(String strUrl) {
		String strPath = "";
		try {
			if (strUrl == null) {
				throw new Exception();
			}
			strPath = strUrl.replace("http://", "");
			String[] strSplit = strPath.split("/");
			for (int i = 0; i < strSplit.length; i++) {
				if (i == 0) {
					Log.i("SMV", "strSplit : " + strSplit[i]);
					strPath = strSplit[i];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strPath;
	}
	
	/**
	 * Runs LogUploadTask on a new thread for each call, replacing the previous thread reference.
	 */
	public void onLogUpload(ServerInfo info, String strPhoneNumber) {
		ftpConnectThread = new Thread(new LogUploadTask(this, info, strPhoneNumber));
		ftpConnectThread.start();
	}
	
	/**
	 * Lists the log files in /sdcard/smv/ accepted by LogFileFilter. It calls arrangeAscendingLog
	 * for the SMV, Sip, SAE and WEC prefixes in turn, listing again after each call, so the
	 * returned array reflects the directory after the last pass. Returns null when listing fails
	 * or an exception occurs.
	 */
	public File[] getLogUploadFile() {
		File[] files = null;
		try {
			File logDirectory = new File("/sdcard/smv/");
			Utils.writeLog("[AmcUserPreference] new File path : /sdcard/smv/", 2);
			Utils.writeLog("[AmcUserPreference] return File path : " + logDirectory.getPath(), 2);
			LogFileFilter logFileFilter = new LogFileFilter(this);
			files = logDirectory.listFiles(logFileFilter);
			Utils utils = new Utils(SmvMain.mContext);
			utils.arrangeAscendingLog(files, "SMV");
			files = logDirectory.listFiles(logFileFilter);
			utils.arrangeAscendingLog(files, "Sip");
			files = logDirectory.listFiles(logFileFilter);
			utils.arrangeAscendingLog(files, "SAE");
			files = logDirectory.listFiles(logFileFilter);
			utils.arrangeAscendingLog(files, "WEC");
			files = logDirectory.listFiles(logFileFilter);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcUserPreference] getLogUploadFile Error : " + e.toString(), 3);
		}
		return files;
	}
	
	/**
	 * Refreshes summaries from stored values. The provisioning address is masked under m_bKepco,
	 * and the password summary shows asterisks when a stored or PROV-PW value exists. Public Wi-Fi
	 * and mVoIP show their mode when enabled or when admin_useroption_policy_overwrite is "2", and
	 * a disabled text otherwise. A findPreference without a null check on a missing key throws and
	 * skips the rest, including the call-forward summary.
	 */
	public void updateSummaries() {
		try {
			Utils.writeLog("[AmcUserPreference] updateSummaries", 1);
			// Mode 4 is the value of Context.MODE_MULTI_PROCESS.
			String strAdminUserOptionOverwrite = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, 4)
					.getString("admin_useroption_policy_overwrite", "0");
			Utils.writeLog("[AmcUserPreference][AmcUserPreference] pref_admin_useroption_policy_overwrite  : " + strAdminUserOptionOverwrite, 1);
			boolean bSetbySystem;
			if (strAdminUserOptionOverwrite.equals("2")) {
				Utils.writeLog("[AmcUserPreference][AmcUserPreference] bSetbySystem: true ", 1);
				bSetbySystem = true;
			} else {
				bSetbySystem = false;
			}
			if (AmcCommonManager.m_bKepco) {
				getPreferenceScreen().findPreference("provision_ip").setSummary("*************");
			} else {
				getPreferenceScreen().findPreference("provision_ip")
						.setSummary(getUserPreferences().getString("provision_ip", DEFAULT_PROVISION_IP));
			}
			Utils.writeLog("[AmcUserPreference] PREF_PROVISION_IP :" + getUserPreferences().getString("provision_ip", DEFAULT_PROVISION_IP), 1);
			String strPhoneNumber = getUserPreferences().getString("my_phonenumber", "");
			getPreferenceScreen().findPreference("my_phonenumber").setSummary(strPhoneNumber);
			Preference prefProvPw = findPreference("provision_password");
			if (prefProvPw != null) {
				String strProvPW = getUserPreferences().getString("provision_password", "").trim();
				if (strProvPW.isEmpty()) {
					strProvPW = new Utils(SmvMain.mContext).getCustomPreference("PROV-PW");
				}
				// Never show the password itself
				prefProvPw.setSummary(strProvPW.length() > 0 ? "********" : strProvPW);
			}
			// List summaries: call_option always, and the forced-LTE option only on M and later,
			// where its list exists.
			fill("call_option", DEFAULT_CALL_OPTION, R.array.calloption_values, R.array.calloption_display_values);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				fill("mvoip_lte_forced_connect_setting_option", DEFAULT_MVOIP_LTE_FORCED_CONNECT_OPTION, R.array.mvoip_lte_forced_connect_setting_option_values, R.array.mvoip_lte_forced_connect_setting_option_display_values);
			}
			if (getPreferenceScreen().findPreference("public_wifi_setting").isEnabled()) {
				destFill(pref_public_wifi_setting, "setting_public_wifi_network_use_mode", "0", R.array.setting_public_wifi_network_use_mode_values, R.array.setting_public_wifi_network_use_mode_display_values);
			} else if (bSetbySystem) {
				destFill(pref_public_wifi_setting, "setting_public_wifi_network_use_mode", "0", R.array.setting_public_wifi_network_use_mode_values, R.array.setting_public_wifi_network_use_mode_display_values);
				Utils.writeLog("[AmcUserPreference] pref_public_wifi_setting disp 1", 1);
			} else {
				// For a disabled public Wi-Fi entry without the admin lock, the disabled text is
				// shown only when the public registrar address fails checkIPAdressType. With a
				// valid address, the mode summary is shown even though the entry is disabled, for
				// example when the public Wi-Fi policy is off.
				String strPublicSetIP = AmcCommonManager.getGlobalSp().getString("registar_pub_server_1_addr", "");
				if (!new Utils(SmvMain.mContext).checkIPAdressType(strPublicSetIP)) {
					getPreferenceScreen().findPreference("public_wifi_setting").setSummary(R.string.public_wifi_setting_disable_summary);
				} else {
					destFill(pref_public_wifi_setting, "setting_public_wifi_network_use_mode", "0", R.array.setting_public_wifi_network_use_mode_values, R.array.setting_public_wifi_network_use_mode_display_values);
				}
			}
			if (getPreferenceScreen().findPreference("mvoip_call_setting").isEnabled()) {
				destFill(pref_mvoip_setting, "setting_lte_network_use_mode", DEFAULT_SETTING_LTE_NETWORK, R.array.setting_lte_network_use_mode_values, R.array.setting_lte_network_use_mode_display_values);
			} else if (bSetbySystem) {
				destFill(pref_mvoip_setting, "setting_lte_network_use_mode", DEFAULT_SETTING_LTE_NETWORK, R.array.setting_lte_network_use_mode_values, R.array.setting_lte_network_use_mode_display_values);
				Utils.writeLog("[AmcUserPreference] pref_mvoip_setting disp 1", 1);
			} else {
				getPreferenceScreen().findPreference("mvoip_call_setting").setSummary(R.string.mvoip_call_setting_disable_summary);
			}
			fill("call_warning_beep_level", "Bad", R.array.call_warning_beep_level_values, R.array.call_warning_beep_level_summary);
			updateSummariesCallFwdMain();
		} catch (Exception e) {
			Utils.writeLog("[AmcUserPreference] updateSummaries Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	/**
	 * The main call-forward summary shows the enabled text when the unreachable option is set, or
	 * when any of the all, busy or no-answer options is set. Example: only busy set gives the
	 * enabled text; all four unset gives callfwd_user_setting_main_summary.
	 */
	public void updateSummariesCallFwdMain() {
		try {
			boolean bAnySet = false;
			boolean bMainEnabled = true;
			Utils.writeLog("[AmcUserPreference] updateSummariesCallFwdMain", 1);
			String strEnabled = SmvMain.mContext.getString(R.string.enable);
			String strDisabled = SmvMain.mContext.getString(R.string.callfwd_user_setting_main_summary);
			if (getUserPreferences().getBoolean("callfwd_user_setting_option_all_set", false)) {
				bAnySet = true;
			}
			if (getUserPreferences().getBoolean("callfwd_user_setting_option_busy_set", false)) {
				bAnySet = true;
			}
			if (getUserPreferences().getBoolean("callfwd_user_setting_option_noans_set", false)) {
				bAnySet = true;
			}
			if (!getUserPreferences().getBoolean("callfwd_user_setting_option_unreachable_set", false)) {
				bMainEnabled = bAnySet;
			}
			Utils.writeLog("[AmcUserPreference] updateSummariesCallFwdMain bMainEnabled : " + bMainEnabled, 1);
			if (bMainEnabled) {
				getPreferenceScreen().findPreference("callfwd_user_setting_main").setSummary(strEnabled);
			} else {
				getPreferenceScreen().findPreference("callfwd_user_setting_main").setSummary(strDisabled);
			}
		} catch (Exception e) {
			Utils.writeLog("[AmcUserPreference] updateSummariesCallFwdMain Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	/**
	 * Profile download from the menu; skipped while a profile run is active. It fills the global
	 * provisioning address through setProvisionInfo and loads the password, decrypting it when the
	 * enc flag is set and falling back to PROV-PW when blank. ManualProvisionTask starts on a new
	 * thread only when address, number and password are all non-empty and Wi-Fi or mobile data is
	 * connected. Otherwise it toasts the network-off message or the first missing value, in the
	 * order address, number, password.
	 */
	public void doExcuteManualProvisioning() {
		if (SmvMain.IS_PROFILE_RUNNING) {
			Utils.writeLog("[AmcUserPreference][doExcuteManualProvisioning] MENU_GETVERSION skip! profile is already running.", 3);
		} else {
			Utils.writeLog("[AmcUserPreference][doExcuteManualProvisioning] MENU_GETVERSION! forced profile downlod mode. check provision ip/port ", 1);
			AmcCommonManager.setProvisionInfo();
			String strPhoneNumber = getUserPreferences().getString("my_phonenumber", "");
			if (AmcCommonManager.m_ProvPWUserEditMode) {
				AmcCommonManager.provisioningPWD = getUserPreferences().getString("provision_password", "");
				if (AmcCommonManager.getUserSp().getBoolean("provision_password_enc", false)) {
					AmcCommonManager.provisioningPWD = new CryptoUtil(SmvMain.PROV_PW_KEY).decryptAes(AmcCommonManager.provisioningPWD);
				}
			}
			if (AmcCommonManager.provisioningPWD.trim().isEmpty()) {
				AmcCommonManager.provisioningPWD = new Utils(SmvMain.mContext).getCustomPreference("PROV-PW");
			}
			if (!SmvMain.m_strProvisionReqIP.equals("") && !strPhoneNumber.equals("") && !AmcCommonManager.provisioningPWD.equals("")) {
				WifiUtils niWifi = new WifiUtils(SmvMain.mContext);
				boolean bMobileConnected = new WifiUtils(SmvMain.mContext).isNetworkMobileConnected();
				if (!niWifi.isConnected() && !bMobileConnected) {
					new Utils(SmvMain.mContext).showToastById(R.string.network_off, Toast.LENGTH_LONG);
				} else {
					new Thread(new ManualProvisionTask(this, strPhoneNumber)).start();
				}
			} else if (SmvMain.m_strProvisionReqIP.equals("")) {
				new Utils(SmvMain.mContext).showToastById(R.string.toast_provision_null, Toast.LENGTH_LONG);
			} else if (strPhoneNumber.equals("")) {
				new Utils(SmvMain.mContext).showToastById(R.string.toast_phonenumber_null, Toast.LENGTH_LONG);
			} else if (AmcCommonManager.provisioningPWD.equals("")) {
				new Utils(SmvMain.mContext).showToastById(R.string.toast_provision_password_null, Toast.LENGTH_LONG);
			}
		}
	}
	
	/**
	 * Provisioning after an ID or password change. Unlike the manual path, it takes the address
	 * from provision_ip, writes it with ports 80 and 443 into SmvMain, and requires it to pass
	 * checkIPAdressType. When all checks pass and a network is up, it opens the download progress
	 * through MSG_START_DOWNLOAD and sends the request with path variant 2 on
	 * AmcCommonManager.mvsProvClient. Failure toasts come in the order empty address, empty
	 * number, empty password, invalid address; e.g. a non-empty host name that fails the check
	 * gets the last toast.
	 */
	public void doExcuteProvisioning() {
		if (SmvMain.IS_PROFILE_RUNNING) {
			Utils.writeLog("[AmcUserPreference] Profile running!! return ", 1);
		} else {
			String strProvIP = getUserPreferences().getString("provision_ip", DEFAULT_PROVISION_IP);
			String strPhoneNumber = getUserPreferences().getString("my_phonenumber", "");
			SmvMain.m_strProvisionReqIP = strProvIP;
			SmvMain.m_strProvisionReqPortHttp = "80";
			SmvMain.m_strProvisionReqPortHttps = "443";
			if (AmcCommonManager.m_ProvPWUserEditMode) {
				AmcCommonManager.provisioningPWD = getUserPreferences().getString("provision_password", "");
				if (AmcCommonManager.getUserSp().getBoolean("provision_password_enc", false)) {
					AmcCommonManager.provisioningPWD = new CryptoUtil(SmvMain.PROV_PW_KEY).decryptAes(AmcCommonManager.provisioningPWD);
				}
			}
			if (AmcCommonManager.provisioningPWD.trim().isEmpty()) {
				AmcCommonManager.provisioningPWD = new Utils(SmvMain.mContext).getCustomPreference("PROV-PW");
			}
			Utils utils = new Utils(SmvMain.mContext);
			Utils.writeLog("[AmcUserPreference] doExcuteProvisioning  SmvMain.m_strProvisionReqIP : " + SmvMain.m_strProvisionReqIP, 1);
			Utils.writeLog("[AmcUserPreference] doExcuteProvisioning  strPhoneNumber : " + strPhoneNumber, 1);
			if (utils.checkIPAdressType(strProvIP) && !strPhoneNumber.equals("") && !AmcCommonManager.provisioningPWD.equals("")) {
				bRequestProfileClick = true;
				WifiUtils niWifi = new WifiUtils(SmvMain.mContext);
				boolean bMobileConnected = new WifiUtils(SmvMain.mContext).isNetworkMobileConnected();
				if (!niWifi.isConnected() && !bMobileConnected) {
					new Utils(SmvMain.mContext).showToastById(R.string.network_off, Toast.LENGTH_LONG);
				} else {
					AmcCommonManager.InitUpdateHandler();
					AmcCommonManager.InitUserPrefHandler(m_PrefHandler);
					Version version = new Version();
					nDialogMessageRes = R.string.dialog_download_progress_profile;
					m_PrefHandler.sendEmptyMessage(MSG_START_DOWNLOAD);
					new Utils(SmvMain.mContext).showToastById(R.string.toast_request_version, Toast.LENGTH_LONG);
					Utils.writeLog("[AmcUserPreference] doExcuteProvisioning with HTTPS", 1);
					AmcCommonManager.mvsProvClient.connectProfile(1, strPhoneNumber, AmcCommonManager.provisioningPWD,
							version.getMobilePath(2, strProvIP, strPhoneNumber), Build.MODEL, false, false);
				}
			} else if (strProvIP.equals("")) {
				new Utils(SmvMain.mContext).showToastById(R.string.toast_provision_null, Toast.LENGTH_LONG);
			} else if (strPhoneNumber.equals("")) {
				new Utils(SmvMain.mContext).showToastById(R.string.toast_phonenumber_null, Toast.LENGTH_LONG);
			} else if (AmcCommonManager.provisioningPWD.equals("")) {
				new Utils(SmvMain.mContext).showToastById(R.string.toast_provision_password_null, Toast.LENGTH_LONG);
			} else if (!utils.checkIPAdressType(strProvIP)) {
				new Utils(SmvMain.mContext).showToastById(R.string.toast_not_ipv4_provision_ip, Toast.LENGTH_LONG);
			}
		}
	}
	
	// Sets the summary of a list preference to the entry matching its stored value
	void fill(String key, String defValue, int valuesResId, int entriesResId) {
		// Sets the summary to the entry at the position where valuesResId holds the stored value.
		// Example: values n,c with stored c takes entry 1. No match leaves the summary unchanged,
		// and several matches leave the last one. An entries array shorter than the match index,
		// or a missing preference, throws and is caught below. The arrays are read from resources
		// again on every iteration.
		int i = 0;
		try {
			for (; i < getResources().getStringArray(valuesResId).length; i++) {
				if (getUserPreferences().getString(key, defValue).equals(getResources().getStringArray(valuesResId)[i])) {
					getPreferenceScreen().findPreference(key).setSummary(getResources().getStringArray(entriesResId)[i]);
				}
			}
			return;
		} catch (Exception e) {
			Utils.writeLog("[AmcUserPreference] fill Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	void destFill(Preference preference, String key, String defValue, int valuesResId, int entriesResId) {
		// Same lookup as fill, but the summary goes to the given preference, so the key being read
		// can differ from that preference's own key. A null preference only throws when a value
		// matches.
		int i = 0;
		try {
			for (; i < getResources().getStringArray(valuesResId).length; i++) {
				if (getUserPreferences().getString(key, defValue).equals(getResources().getStringArray(valuesResId)[i])) {
					preference.setSummary(getResources().getStringArray(entriesResId)[i]);
				}
			}
			return;
		} catch (Exception e) {
			Utils.writeLog("[AmcUserPreference] destFill Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	/**
	 * Startup decision when the screen opens. If not registered, with profiles present and
	 * SmvMain.m_bMobileConnectFlag clear, it checks public Wi-Fi policy and call type on Wi-Fi
	 * without HIPRI, or LTE policy and mVoIP call type on mobile data. Most of these routes end in
	 * the password check message, or in onCheckProvOrRegiTry when the state is 9991 or 9993; some
	 * end in nothing, e.g. when public Wi-Fi is unavailable or the LTE data policy is off. If not
	 * registered without profiles, or with that flag set, it runs the password check. If already
	 * registered, it runs the password check unless the state is 9991 or 9993, in which case
	 * nothing starts.
	 */
	private void onCheckList() {
		try {
			if (!SmvMain.m_bRegister) {
				Utils.writeLog("[AmcUserPreference] ################ APPLICATION LAUNCH by Icon ################", 0);
				Utils.writeLog("[AmcUserPreference] SmvMain.mIsProvPwChangeableServer " + SmvMain.mIsProvPwChangeableServer, 0);
				Utils.writeLog("[AmcUserPreference] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
				CustomSecureSharedPreference prefsManager = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, 4);
				Utils.writeLog("[AmcUserPreference] SmvMain.userPrefFileName : " + SmvMain.userPrefFileName, 1);
				Utils utils = new Utils(SmvMain.mContext);
				String strPrefSSID = prefsManager.getString("wifi_ssid", "");
				WifiUtils niWifi = new WifiUtils(SmvMain.mContext);
				String strSSID = new WifiUtils(SmvMain.mContext).getWifiSSID();
				Utils.writeLog("[AmcUserPreference] prefSSID ------------------------------------> " + strPrefSSID, 1);
				Utils.writeLog("[AmcUserPreference] currentSSID ----------------> " + strSSID, 1);
				boolean bMobileConnected = new WifiUtils(SmvMain.mContext).isNetworkMobileConnected();
				String[] profileList = AmcPreference.getProfileList();
				if (profileList != null) {
					Utils.writeLog("[AmcUserPreference] strList count : " + profileList.length, 1);
				}
				// With Wi-Fi disconnected and no mobile data, this branch starts nothing.
				if (!SmvMain.m_bRegister && !SmvMain.m_bMobileConnectFlag && profileList != null && profileList.length > 0) {
					Utils.writeLog("[AmcUserPreference] niWifi.isConnected() :" + niWifi.isConnected(), 1);
					Utils.writeLog("[AmcUserPreference] isLTEHIPRIConnected() :" + new WifiUtils(SmvMain.mContext).isLTEHIPRIConnected(), 1);
					Utils.writeLog("[AmcUserPreference] is3GHIPRIConnected() :" + new WifiUtils(SmvMain.mContext).is3GHIPRIConnected(), 1);
					if (niWifi.isConnected() && !new WifiUtils(SmvMain.mContext).isLTEHIPRIConnected()
							&& !new WifiUtils(SmvMain.mContext).is3GHIPRIConnected()) {
						List<String> ssidList = PreferenceUtils.getSSIDList(prefsManager, "wifi_ssid_list_public");
						if (PreferenceUtils.isPublicWifiPolicyEnabled() && WifiUtils.isPublicSSID(strSSID, strPrefSSID, ssidList)) {
							if (utils.isAvailablePublicWifiCallType(2)) {
								if (utils.isAvailablePublicWifiCheck()) {
									if (SmvMain.mIsProvPwChangeableServer != 9991 && SmvMain.mIsProvPwChangeableServer != 9993) {
										m_PrefHandler.sendEmptyMessage(MSG_PREF_DO_EXCUTE_CHECK_PROV_PW);
									} else {
										onCheckProvOrRegiTry();
									}
								} else {
									Utils.writeLog("[AmcUserPreference] Public wifi is inavailable", 2);
								}
							} else {
								Utils.writeLog("[AmcUserPreference] Public wifi is inavailable call type", 2);
								m_PrefHandler.sendEmptyMessage(MSG_PREF_DO_EXCUTE_CHECK_PROV_PW);
							}
						} else if (SmvMain.mIsProvPwChangeableServer != 9991 && SmvMain.mIsProvPwChangeableServer != 9993) {
							m_PrefHandler.sendEmptyMessage(MSG_PREF_DO_EXCUTE_CHECK_PROV_PW);
						} else {
							onCheckProvOrRegiTry();
						}
					} else if (bMobileConnected) {
						if (PreferenceUtils.isLteDataPolicyEnabled()) {
							if (utils.isAvailableMVoipCallType(2)) {
								if (utils.isAvailableMVoipCheck()) {
									if (SmvMain.mIsProvPwChangeableServer != 9991 && SmvMain.mIsProvPwChangeableServer != 9993) {
										m_PrefHandler.sendEmptyMessage(MSG_PREF_DO_EXCUTE_CHECK_PROV_PW);
									} else {
										onCheckProvOrRegiTry();
									}
								} else {
									Utils.writeLog("[AmcUserPreference] mVoIP is inavailable", 2);
								}
							} else {
								Utils.writeLog("[AmcUserPreference] mVoIP is inavailable call type", 2);
								m_PrefHandler.sendEmptyMessage(MSG_PREF_DO_EXCUTE_CHECK_PROV_PW);
							}
						} else {
							Utils.writeLog("[AmcUserPreference] LTE Data policy disabled", 2);
						}
					}
				} else {
					m_PrefHandler.sendEmptyMessage(MSG_PREF_DO_EXCUTE_CHECK_PROV_PW);
				}
			} else if (SmvMain.mIsProvPwChangeableServer != 9991 && SmvMain.mIsProvPwChangeableServer != 9993) {
				m_PrefHandler.sendEmptyMessage(MSG_PREF_DO_EXCUTE_CHECK_PROV_PW);
			} else if (!SmvMain.m_bRegister) {
				Utils.writeLog("[AmcUserPreference] need to register. call onCheckProvOrRegiTry()", 1);
				onCheckProvOrRegiTry();
			}
		} catch (Exception e) {
			Utils.writeLog(e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	/**
	 * Acts only in provisioning builds, when a last provisioned username is stored and differs
	 * from the given one. It then unregisters, deletes the profile directory and the shared
	 * preference files, clears the stored username, resets the identifier, refreshes the screen,
	 * shows a toast and returns true. Every other case, including an exception, returns false.
	 */
	private boolean isChangedProvisionCertName(String strUserName) {
		boolean bChanged = true;
		Utils.writeLog("[AmcUserPreference] isChangedProvisionCertName(" + strUserName + ")", 2);
		try {
			if (AmcCommonManager.m_bProvVersion) {
				String strLastUserName = getUserPreferences().getString("last_provisioned_username", null);
				Utils.writeLog("[AmcUserPreference] lastProvisionedUsername : " + strLastUserName, 0);
				if (strLastUserName != null && !strLastUserName.equals(strUserName)) {
					Utils.writeLog("[AmcUserPreference] provisioning usernames are different! delete All Profiles", 2);
					if (SmvMain.m_bRegister) {
						AmcCommonManager.unRegister(SmvMain.mContext);
					}
					Utils.deleteAllFiles(new StringBuilder(String.valueOf(SmvMain.PACKAGE_DATA_PATH)).append("profile/").toString());
					Utils.deleteAllFiles("/data/data/com.bellevik.ui/shared_prefs/");
					getUserPreferences().edit().putString("last_provisioned_username", null).commit();
					setProvCertNumber();
					reload();
					updateSummaries();
					new Utils(SmvMain.mContext).showToastById(R.string.toast_delete_all_profile_retry_provision_notify, Toast.LENGTH_LONG);
					return bChanged;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcUserPreference] isChangedProvisionCertName() error : " + e.toString(), 3);
		}
		return false;
	}
	
	/**
	 * Same clean-up as isChangedProvisionCertName, done unconditionally. The change listener is
	 * removed first, so clearing last_provisioned_username and the identifier rewrite in
	 * setProvCertNumber do not trigger onSharedPreferenceChanged. It is added back at the end, but
	 * an exception in between leaves it removed.
	 */
	private void clearAllProfiles() {
		Utils.writeLog("[AmcUserPreference] clearAllProfiles [S]", 0);
		try {
			getUserPreferences().unregisterOnSharedPreferenceChangeListener(this);
			if (SmvMain.m_bRegister) {
				AmcCommonManager.unRegister(SmvMain.mContext);
			}
			Utils.deleteAllFiles(new StringBuilder(String.valueOf(SmvMain.PACKAGE_DATA_PATH)).append("profile/").toString());
			Utils.deleteAllFiles("/data/data/com.bellevik.ui/shared_prefs/");
			getUserPreferences().edit().putString("last_provisioned_username", null).commit();
			setProvCertNumber();
			reload();
			updateSummaries();
			getUserPreferences().registerOnSharedPreferenceChangeListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcUserPreference] clearAllProfiles() error : " + e.toString(), 3);
		}
		Utils.writeLog("[AmcUserPreference] clearAllProfiles [E]", 0);
	}
	
	/**
	 * Dismisses the given dialog if any and always removes the id, so the next showDialog for that
	 * id builds a fresh dialog.
	 */
	final void dissMissDialog(Dialog targetDialog, int id) {
		try {
			if (targetDialog != null) {
				targetDialog.dismiss();
			}
			removeDialog(id);
		} catch (Exception e) {
			Utils.writeLog(e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	/**
	 * Adjusts the alarm and the registration state after the usage time was changed.
	 */
	private void setAlarmUsageTimeUserSet()
	{
		// Re-arms the usage time alarm, then checks the current time. Inside the allowed time, it
		// clears any deferred unregister and registers when not registered. Outside it, while
		// registered, it unregisters at once unless call_state is one of the listed in-call
		// values; in that case only needUnregisterCallStateChangeIdle is set.
		try
		{
			Utils.writeLog("[AmcUserPreference] setAlarmUsageTimeUserSet [S]",1);
			(new Utils(SmvMain.mContext)).setAlarmUsageTime();
			
			boolean bInvalidTime = UsageTimeSettingActivity.isCurrentInvalidServiceTime();
			Utils.writeLog("[AmcUserPreference] isCurrentInvalidServiceTime : " + bInvalidTime, 1);
			
			if(!bInvalidTime)
			{	
				UsageEndTimeReceiver.needUnregisterCallStateChangeIdle = false;
				
				if(!SmvMain.m_bRegister)
				{
					Utils.writeLog("[AmcUserPreference] need to register. call onCheckProvOrRegiTry()", 1);
					onCheckProvOrRegiTry();
				}
			}else 
			{
				if(SmvMain.m_bRegister)
				{
					switch (SmvMain.call_state) {
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 10:
						case 11:
						case 12:
							// A call is in progress: unregister once the call becomes idle
							Utils.writeLog("[AmcUserPreference] unRegister skip! call_state within incall, need to unRegister when call_state change to idle", 3);
							UsageEndTimeReceiver.needUnregisterCallStateChangeIdle = true;
							break;
						default:
							Utils.writeLog("[AmcUserPreference] need to unRegister. call AmcCommonManager.unReigster()", 1);
							UsageEndTimeReceiver.needUnregisterCallStateChangeIdle = false;
							AmcCommonManager.unRegister(SmvMain.mContext);
							break;
					}
				}
			}
			Utils.writeLog("[AmcUserPreference] setAlarmUsageTimeUserSet [E]",1);
		}catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[AmcUserPreference2] setAlarmUsageTimeUserSet() error : "+e.toString(),1);
		}
	}
	
	/**
	 * Runs the package update check, passing true.
	 */
	public void onAppUpdate(){
		try
		{
			Utils.writeLog("[AmcUserPreference] ---- KEY_APP_UPDATE click ----", 0);
			new Utils(SmvMain.mContext).checkPackageUpdateVersion(true);
		}
		catch (Exception ex)
		{
			Utils.writeLog("[AmcUserPreference] onAppUpdate Error : " + ex.toString(),3);
			ex.printStackTrace();
		}
	}
	
	/**
	 * Loads the password the same way as the provisioning methods. After one second it runs
	 * ProvisionRunnable on m_PrefHandler when both the global provisioning address and the stored
	 * number are non-blank, or RegisterRunnable otherwise.
	 */
	public void onCheckProvOrRegiTry() {
		try
		{	
			Utils.writeLog("[AmcUserPreference] onCheckProvOrRegiTry ", 0); 
			
			SharedPreferences prefs = SmvMain.mContext.getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS); 
			AmcCommonManager.setProvisionInfo(); 
			
			String strMobileNumber = prefs.getString("my_phonenumber", "");
			
			if(AmcCommonManager.m_ProvPWUserEditMode) {
				AmcCommonManager.provisioningPWD = getUserPreferences().getString("provision_password", "");
				if(AmcCommonManager.getUserSp().getBoolean("provision_password_enc", false)) {
					AmcCommonManager.provisioningPWD = new CryptoUtil(SmvMain.PROV_PW_KEY).decryptAes(AmcCommonManager.provisioningPWD);
				}
			}
			
			if(AmcCommonManager.provisioningPWD.trim().isEmpty())
				AmcCommonManager.provisioningPWD = new Utils(SmvMain.mContext).getCustomPreference("PROV-PW");
			
			Utils.writeLog("[AmcUserPreference] strProvIp : " + SmvMain.m_strProvisionReqIP,1);
			Utils.writeLog("[AmcUserPreference] strProvPortHttp : " + SmvMain.m_strProvisionReqPortHttp,1);
			Utils.writeLog("[AmcUserPreference] strProvPortHttps : " + SmvMain.m_strProvisionReqPortHttps,1);
			Utils.writeLog("[AmcUserPreference] strMobileNumber : " + strMobileNumber,1);
			if(!SmvMain.m_strProvisionReqIP.trim().equals("") && !strMobileNumber.trim().equals("")) {
				Utils.writeLog("[AmcUserPreference] onProvision execute (reason : by App icon click)", 0);
				m_PrefHandler.postDelayed(new ProvisionRunnable(this), 1000L); 				
			} else {				
				Utils.writeLog("[AmcUserPreference] onRegister execute", 2);
				m_PrefHandler.postDelayed(new RegisterRunnable(this), 1000L); 	
			}
			    	
	    } catch(Exception e) {    
	    	Utils.writeLog("[AmcUserPreference] onCheckProvOrRegiTry Error : " +e.toString(),3);
	    	e.printStackTrace(); 
	    }
	}
	
	/**
	 * Forces the list under user_pref_main to redraw by notifying its root adapter. A missing
	 * screen or a different adapter type throws and is logged.
	 */
	private void updateUserPreference() {
		try {
			((BaseAdapter) ((PreferenceScreen) findPreference("user_pref_main")).getRootAdapter()).notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcUserPreference] updateUserPreference error : " + e.toString(), 3);
		}
	}
 
	/**
	 * Both usage time codes refresh the entry and apply the saved times through
	 * setAlarmUsageTimeUserSet, but only on RESULT_OK. The ULTARI code also finishes this
	 * activity, whether or not the result was OK. The overlay result is only logged, and super
	 * runs last for every code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			Utils.writeLog("[AmcUserPreference] onActivityResult() requestCode : " + requestCode + ", resultCode : " + resultCode, 1);
			
			if(requestCode == REQUESTCODE_USAGE_TIME_SETTING) {
				if(resultCode == RESULT_OK) {
					Utils.writeLog("[AmcUserPreference]  UsageTime setting is saved, REQUESTCODE_USAGE_TIME_SETTING RESULT_OK", 1);
					mPrefUsageTimeSetting.invalidate();
					setAlarmUsageTimeUserSet();
				}
				else {
					Utils.writeLog("[AmcUserPreference] UsageTime setting is not saved", 1);
				}
					
			}
			else if(requestCode == ULTARI_REQUESTCODE_USAGE_TIME_SETTING) {
				if(resultCode == RESULT_OK) {
					Utils.writeLog("[AmcUserPreference]  UsageTime setting is saved, ULTARI_REQUESTCODE_USAGE_TIME_SETTING RESULT_OK", 1);
					mPrefUsageTimeSetting.invalidate();
					setAlarmUsageTimeUserSet();
					finish();
				}
				else {
					Utils.writeLog("[AmcUserPreference] UsageTime setting is not saved", 1);
					finish();
				}
			}
			else if (requestCode == REQUESTCODE_OVERLAY) {
				Utils.writeLog("[AmcUserPreference] REQUESTCODE_OVERLAY result", 1);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcUserPreference] onActivityResult() error : " + e.toString(), 3);
		}
	}
	
	/**
	 * Starts or stops the HIPRI service and re-registers according to the forced data network option.
	 */
	final void EnableHIPRIModeWithPreference() {
		// Applies the forced data network option. An option ending in "2" drops Wi-Fi
		// registrations (type 1 or 2) and starts HipriService. An option ending in "1" does the
		// same only when neither private Wi-Fi nor a valid public SSID list is available;
		// otherwise it drops a type-3 registration, stops HipriService and retries Wi-Fi
		// registration. Because endsWith is used, "12" counts as "2". With the mode not set,
		// HipriService is stopped, a type-3 registration is unregistered through MSG_UNREGISTER,
		// and Wi-Fi registration is retried.
		try {
			if(PreferenceUtils.isForcedDataNetworkModeEnabledSet()){				
				if(PreferenceUtils.getUserPrefForcedDataNetworkModeOption().endsWith("2")) {
					if(SmvMain.m_nRegisterType == 1 
						|| SmvMain.m_nRegisterType == 2)
					{
						Utils.writeLog("[AmcUserPreference] EnableHIPRIModeWithPreference() UnRegister (WiFi regist status)", 2);
						AmcCommonManager.unRegister(SmvMain.mContext);
					}
					if(!HipriService.enabledHIPRIMobile){
						Utils.writeLog("[AmcUserPreference] ######## EnableHIPRIModeWithPreference() startService bLteForcedMode TRUE ########", 2);
						SmvMain.mContext.startService(new Intent(SmvMain.mContext, HipriService.class));
					}					
					new Utils(SmvMain.mContext).showToastById(R.string.toast_mvoip_lte_forced_connect_enable_always, Toast.LENGTH_LONG);
				}else if (PreferenceUtils.getUserPrefForcedDataNetworkModeOption().endsWith("1")) {
					boolean bPrivateWifiConnected = WifiUtils.isPrivateWifiConnected();
					boolean bValidPublicWifiSSIDListCheck = new Utils(SmvMain.mContext).isValidPublicWifiSSIDListCheck();
					Utils.writeLog("[AmcUserPreference] EnableHIPRIModeWithPreference() HIPRI_MODE_PUBLIC," +
							"  bPrivateWifiConnected: " + bPrivateWifiConnected +
							", bValidPublicWifiSSIDListCheck:" + bValidPublicWifiSSIDListCheck, 2);
					
					if(!bPrivateWifiConnected && !bValidPublicWifiSSIDListCheck)
					{
						if(SmvMain.m_nRegisterType == 1
							|| SmvMain.m_nRegisterType == 2)
						{	
							Utils.writeLog("[AmcUserPreference] EnableHIPRIModeWithPreference() UnRegister (WiFi regist status)", 2);
							AmcCommonManager.unRegister(SmvMain.mContext);
						}

						if(!HipriService.enabledHIPRIMobile){					
							Utils.writeLog("[AmcUserPreference] ######## EnableHIPRIModeWithPreference() startService bLteForcedMode TRUE ########", 2);
							SmvMain.mContext.startService(new Intent(SmvMain.mContext, HipriService.class));
						}
					} 
					else {
						if(SmvMain.m_nRegisterType == 3)
						{ 
							Utils.writeLog("[AmcUserPreference] EnableHIPRIModeWithPreference() UnRegister (Private WiFi regist status)", 2);
							AmcCommonManager.unRegister(SmvMain.mContext);
						}
						if (HipriService.enabledHIPRIMobile) {
							Utils.writeLog("[AmcUserPreference] ######## EnableHIPRIModeWithPreference() startService bLteForcedMode TRUE ########", 2);
							SmvMain.mContext.stopService(new Intent(SmvMain.mContext, HipriService.class));
						}		   									
						boolean bPrivateNetworkUse = getUserPreferences().getBoolean("setting_private_wifi_network", true);
						Utils.writeLog("[AmcUserPreference] Private network use : " + bPrivateNetworkUse, 1);
						// Wi-Fi registration is retried only when private network use is on and
						// the app is not already registered with type 1.
						if(bPrivateNetworkUse 
							&& !( SmvMain.m_bRegister && SmvMain.m_nRegisterType == 1 ) )
							AmcCommonManager.onRegisterWithPrivteWifiCheck(SmvMain.mContext, false);  
					}
					new Utils(SmvMain.mContext).showToastById(R.string.toast_mvoip_lte_forced_connect_enable_publiconly, Toast.LENGTH_LONG);
				}					
			}	        
			else
			{
				Utils.writeLog("[AmcUserPreference][AD_HIPRI] Disable HIPRI. HipriService.enabledHIPRIMobile: "+ HipriService.enabledHIPRIMobile, 2);
				if (HipriService.enabledHIPRIMobile) {
					if (SmvMain.m_nRegisterType == 3) {
						Utils.writeLog("[AmcUserPreference] Send MSG_UNREGISTER in EnableHIPRIModeWithPreference()", 2);
						SmvMain.mMainHandler.sendEmptyMessage(MSG_UNREGISTER);
					}
					else {
						Utils.writeLog("[AmcUserPreference]unRegister() skip(Type is not mVoIP register)", 2);
					}
				}
			
				Utils.writeLog("[AmcUserPreference] ######## EnableHIPRIModeWithPreference() stopService bLteForcedMode FALSE ########", 2);
				stopService(new Intent(SmvMain.mContext, HipriService.class));
				boolean bPrivateNetworkUse = getUserPreferences().getBoolean("setting_private_wifi_network", true);
				Utils.writeLog("[AmcUserPreference] Private network use : " + bPrivateNetworkUse, 1);
				if(bPrivateNetworkUse 
					&& !( SmvMain.m_bRegister && SmvMain.m_nRegisterType == 1 ) )
					AmcCommonManager.onRegisterWithPrivteWifiCheck(SmvMain.mContext, false);    
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcUserPreference] EnableHIPRIModeWithPreference() error : " + e.toString(), 3); 
		}	
	}
	
	/**
	 * Asks the user to exclude the application from battery optimization.
	 * @param		context context.  
	 */
	public static void checkBatteryOptimization(Context context) {	
		// From M on, if the package is not exempt from battery optimization, the system request
		// screen is opened. NEW_TASK is added because the given context may not be an activity.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { 
	        try {
	        	PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
	            String packageName = context.getPackageName();
	            if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
	            	Intent intent = new Intent();
	            	intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);	            				
	            	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            	intent.setData(Uri.parse("package:" + packageName));
	            	context.startActivity(intent);            
	            }	           
	        } catch(Exception e){
	        	e.printStackTrace();
	        	Utils.writeLog("[AmcUserPreference] checkBatteryOptimization() error : "+e.toString(),3);
	        }
		}
		 
    }
	
	/**
	 * Built directly instead of through showDialog, so it is recreated on each click and always
	 * shows the current stored number; an instance still showing is dismissed first.
	 */
	private void showProvisiningIDInputDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(R.layout.dialog_text_entry, null);
	    final EditText edit_change = (EditText)textEntryView.findViewById(R.id.etPreference);
		if (m_idEditDialog != null && m_idEditDialog.isShowing()){
			m_idEditDialog.dismiss();
        }
        edit_change.setText(getUserPreferences().getString("my_phonenumber", ""));
        m_idEditDialog = new AlertDialog.Builder(this)
        .setTitle(R.string.my_phonenumber) 
        .setView(textEntryView) 
        .setPositiveButton(android.R.string.ok, new PhoneNumberChangeListener(this, edit_change))
        .setNegativeButton(android.R.string.cancel, new ExitWithProfileListener(this))
        .setOnKeyListener(new ProvisionInputBackKeyListener(this))
        .create();
		m_idEditDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		m_idEditDialog.show();
	}
	
	private void showMacInfoInputDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(R.layout.dialog_text_entry, null);
	    final EditText edit_mac = (EditText)textEntryView.findViewById(R.id.etPreference);
		if (m_macInfoEditDialog != null && m_macInfoEditDialog.isShowing()){
			m_macInfoEditDialog.dismiss();
        }
	    // A stored mac_info value takes priority; otherwise the device MAC address ID is offered,
	    // upper-cased.
	    String strPrefMac = getUserPreferences().getString("mac_info", "");
	    String strMac;
		if (strPrefMac.isEmpty()) {
			strMac = WifiUtils.getMacAddressID(SmvMain.mContext).toUpperCase();
			Utils.writeLog("[AmcUserPreference] getDeivceMac: " + strMac , 0);		
			// An unavailable mac address is shown as empty
			if (strMac.isEmpty() || strMac.equals("020000000000"))
				strMac = strPrefMac;
		} else {
			strMac = strPrefMac;
		}
        edit_mac.setText(strMac);
        m_macInfoEditDialog = new AlertDialog.Builder(this)
        .setTitle(R.string.additional_auth_info) 
        .setView(textEntryView) 
        .setPositiveButton(android.R.string.ok, new MacChangeListener(this, edit_mac))
        .setNegativeButton(android.R.string.cancel, new ExitAfterProfileListener(this))
        .setOnKeyListener(new MacInputBackKeyListener(this))
        .create();
		m_macInfoEditDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		m_macInfoEditDialog.show();
	}
	
	/**
	 * Prefills the address and the ID but leaves the password box empty. The current password goes
	 * to ProvisionInfoChangeListener together with the original address and ID: decrypted when the
	 * enc flag is set, or PROV-PW when none is stored. If decryption throws, the stored encrypted
	 * text is passed on unchanged.
	 */
	final void showProvisiningIDPWInputDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.dialog_prov_info, null);
		final EditText edit_ip = (EditText)textEntryView.findViewById(R.id.etProvIP);
		final EditText edit_id = (EditText)textEntryView.findViewById(R.id.etID);
		final EditText edit_pw = (EditText)textEntryView.findViewById(R.id.etPassword);
		if (m_idPwEditDialog != null && m_idPwEditDialog.isShowing()) {
			m_idPwEditDialog.dismiss();
		}
		String strProvIP = getUserPreferences().getString("provision_ip", DEFAULT_PROVISION_IP);
		edit_ip.setText(strProvIP);
		String strMyPhoneNumber = getUserPreferences().getString("my_phonenumber", "");
		edit_id.setText(strMyPhoneNumber);
		String strProvPW = getUserPreferences().getString("provision_password", "").trim();
		if (strProvPW.isEmpty()) {
			strProvPW = new Utils(SmvMain.mContext).getCustomPreference("PROV-PW");
		} else if (AmcCommonManager.getUserSp().getBoolean("provision_password_enc", false)) {
			CryptoUtil cryptoUtil = new CryptoUtil(SmvMain.PROV_PW_KEY);
			try {
				strProvPW = cryptoUtil.decryptAes(strProvPW);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		m_idPwEditDialog = new AlertDialog.Builder(this)
		.setTitle(R.string.string_athentication_title)
		.setView(textEntryView)
		.setPositiveButton(android.R.string.ok, new ProvisionInfoChangeListener(this, edit_ip, edit_id, edit_pw, strProvIP, strMyPhoneNumber, strProvPW))
		.setNegativeButton(android.R.string.cancel, new ExitWithProfileRegisterListener(this))
		.setOnKeyListener(new ProvisionInputBackKeyListener(this))
		.create();
		m_idPwEditDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		m_idPwEditDialog.show();
	}
	
	/**
	 * Shows three empty fields for the old, new and confirmed password, handed to
	 * PasswordChangeListener. It shares m_pwEditDialog with showProvisiningPWInputDialog, so
	 * opening one dismisses the other if it is still showing.
	 */
	final void showProvisiningPWChangeDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.dialog_prov_password_change, null);
		final EditText edit_old = (EditText)textEntryView.findViewById(R.id.epOriginalPassword);
		final EditText edit_new = (EditText)textEntryView.findViewById(R.id.epNewPassword);
		final EditText edit_new2 = (EditText)textEntryView.findViewById(R.id.epNewConfirmPassword);
		if (m_pwEditDialog != null && m_pwEditDialog.isShowing()) {
			m_pwEditDialog.dismiss();
		}
		m_pwEditDialog = new AlertDialog.Builder(this)
		.setTitle(R.string.setting_provisioning_password)
		.setView(textEntryView)
		.setPositiveButton(android.R.string.ok, new PasswordChangeListener(this, edit_old, edit_new, edit_new2))
		.setNegativeButton(android.R.string.cancel, new EmptyClickListener(this))
		.setOnKeyListener(new EmptyKeyListener(this))
		.create();
		m_pwEditDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		m_pwEditDialog.show();
	}
	
	/**
	 * Single password field handed to SavePasswordListener; cancel and key presses go to their own
	 * listeners.
	 */
	private void showProvisiningPWInputDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.dialog_prov_password, null);
		final EditText user_pw = (EditText)textEntryView.findViewById(R.id.epPassword);
		if (m_pwEditDialog != null && m_pwEditDialog.isShowing()) {
			m_pwEditDialog.dismiss();
		}
		m_pwEditDialog = new AlertDialog.Builder(this)
		.setTitle(R.string.setting_provisioning_password)
		.setView(textEntryView)
		.setPositiveButton(android.R.string.ok, new SavePasswordListener(this, user_pw))
		.setNegativeButton(android.R.string.cancel, new PasswordInputCancelListener(this))
		.setOnKeyListener(new PasswordInputKeyListener(this))
		.create();
		m_pwEditDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		m_pwEditDialog.show();
	}
	
	/**
	 * true shows the password check progress, creating the dialog once and reconfiguring it each
	 * time; false only dismisses it when it exists.
	 */
	final void provPWCheckDialogProcess(boolean bShow) {
		Utils.writeLog("[AmcUserPreference] provPWCheckDialogProcess() show : " + bShow, 0);
		if (bShow) {
			if (pwCheckDialog == null) {
				pwCheckDialog = new ProgressDialog(this);
			}
			pwCheckDialog.setIcon(R.drawable.icon);
			pwCheckDialog.setMessage(SmvMain.mContext.getString(R.string.string_password_change_progress_dialog_message));
			pwCheckDialog.setIndeterminate(true);
			pwCheckDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pwCheckDialog.setCancelable(false);
			pwCheckDialog.setOnKeyListener(new PasswordCheckCancelKeyListener(this));
			pwCheckDialog.show();
		} else if (pwCheckDialog != null) {
			pwCheckDialog.dismiss();
		}
	}
	
	/**
	 * Asks for confirmation before resetting profiles. OK hands all four values to
	 * ProfileInitListener and Cancel goes to ProfileDeleteCancelListener; the dialog is shown
	 * without being kept in a field.
	 */
	final void checkProfileDelete(String strProvIP, String strProvID, String strProvPW, String strMacInfo) {
		Utils.writeLog("[AmcUserPreference] checkProfileDelete() show : " + strProvIP, 0);
		new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(R.string.string_profile_init)
		.setMessage(SmvMain.mContext.getString(R.string.string_profile_init_message))
		.setPositiveButton(R.string.labelOK, new ProfileInitListener(this, strProvIP, strProvID, strProvPW, strMacInfo))
		.setNegativeButton(R.string.labelCancel, new ProfileDeleteCancelListener(this))
		.create().show();
	}
	
	// Deletes the downloaded profiles and stores the new provisioning information
	final void initProfiles(String strProvIP, String strProvID, String strProvPW, String strMacInfo) {
		// The change listener is off during the reset, so the writes below do not reach
		// onSharedPreferenceChanged; it is added again at the end.
		getUserPreferences().unregisterOnSharedPreferenceChangeListener(this);
		// A null MAC value keeps the stored one.
		if (strMacInfo == null) {
			strMacInfo = getUserPreferences().getString("mac_info", "");
		}
		if (SmvMain.m_bRegister) {
			AmcCommonManager.unRegister(SmvMain.mContext);
		}
		Utils.deleteAllFiles(new StringBuilder(String.valueOf(SmvMain.PACKAGE_DATA_PATH)).append("profile/").toString());
		Utils.deleteAllFiles("/data/data/com.bellevik.ui/shared_prefs/");
		getUserPreferences().edit().putString("last_provisioned_username", null).commit();
		// Reset to 9990 so the next attempt goes through the password check again.
		SmvMain.mIsProvPwChangeableServer = 9990;
		SharedPreferences.Editor ed = getUserPreferences().edit();
		ed.putString("provision_ip", strProvIP);
		// When a MAC value is given and there is neither a new nor a stored ID, the address and
		// MAC are committed early, before setProvCertNumber derives an identifier.
		if (!strMacInfo.isEmpty()) {
			ed.putString("mac_info", strMacInfo);
			if (strProvID.isEmpty() && getUserPreferences().getString("my_phonenumber", "").isEmpty()) {
				ed.commit();
			}
		}
		// A given ID is stored as is. An empty one lets setProvCertNumber derive it, which commits
		// through its own editor.
		if (!strProvID.isEmpty()) {
			ed.putString("my_phonenumber", strProvID);
		} else {
			setProvCertNumber();
		}
		// A new password is stored encrypted with the enc flag set; an empty one leaves the stored
		// password and flag as they are.
		if (!strProvPW.isEmpty()) {
			ed.putBoolean("provision_password_enc", true);
			ed.putString("provision_password", new CryptoUtil(SmvMain.PROV_PW_KEY).encryptAesHex(strProvPW));
		}
		ed.commit();
		Utils.writeLog("[AmcUserPreference] initProfiles() save prov ip : " + strProvIP, 0);
		Utils.writeLog("[AmcUserPreference] initProfiles() save prov id : " + strProvID, 0);
		Utils.writeLog("[AmcUserPreference] initProfiles() save prov mac : " + strMacInfo, 0);
		getUserPreferences().registerOnSharedPreferenceChangeListener(this);
	}
	
	/**
	 * True only when AmcPreference reports a non-null, non-empty profile list.
	 */
	public static boolean isProfileExists() {
		boolean bExists = false;
		String[] profileList = AmcPreference.getProfileList();
		if (profileList != null) {
			Utils.writeLog("[AmcUserPreference] profile count : " + profileList.length, 2);
			if (profileList.length != 0) {
				bExists = true;
			}
		}
		return bExists;
	}
}
