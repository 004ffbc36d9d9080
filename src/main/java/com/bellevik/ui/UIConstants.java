/*
 * Holds the app's shared constants as fields of one interface: intent action and extra names,
 * Handler message codes, notification, dialog and alarm request ids, preference keys next to their
 * defaults, RTP payload numbers and device model strings with integer type codes. There is no
 * behaviour here apart from a handful of defaults computed from AmcCommonManager, Version and
 * SmvMain when the interface is initialized. Literal fields are compile-time constants that the
 * compiler copies into every class reading them, while the computed ones all run, in textual
 * order, the first time any one of them is read. Codes are compared only by value, so two equal
 * numbers in one group can't both be case labels in a single switch. Preference key strings are
 * what gets written to storage, so editing one leaves values saved under the old string
 * unreadable.
 */
package com.bellevik.ui;

import com.bellevik.util.Version;

/**
 * Every field of an interface is implicitly public, static and final, so nothing here can be
 * reassigned at runtime; a class may implement the interface to use the names unqualified.
 */
public interface UIConstants {	
	/**
	 * Defaults for the PREF_WRITE_LOG and PREF_WRITE_LOG_TEST keys declared further down; they
	 * start opposite, the test flag true and the other false.
	 */
	boolean DEFAULT_WRITE_LOG = false;	
	boolean DEFAULT_WRITE_LOG_TEST = true;

	
	//intent action
	String ACTION_USAGE_TIME_ACTIVITY = "action_usage_time_activity"; //Schedule
	String ACTION_RECORD_LIST_ACTIVITY = "action_record_list_activity";

	String ACTION_POPUP_STOP = "action_popup_stop";
	/**
	 * These EXTRA_ names from EXTRA_CID to EXTRA_PICTURE travel together in one intent; Intent
	 * extras are looked up by exact string, so sender and receiver must both use the constants
	 * rather than retyped literals.
	 */
	String EXTRA_CID = "extra_cid";
	String EXTRA_NAME = "extra_name";
	String EXTRA_NUMBER = "extra_number";
	String EXTRA_CORP = "extra_corp";
	String EXTRA_DEPT = "extra_dept";
	String EXTRA_POSITION = "extra_position";
	String EXTRA_EMAIL = "extra_email";
	String EXTRA_ADDRESS_OFFICE = "extra_address_office";
	String EXTRA_ADDRESS_HOME = "extra_address_home";
	String EXTRA_PICTURE = "extra_picture";
	/**
	 * Unlike its neighbours, the value has no extra_ prefix, so code matching on a guessed literal
	 * would miss it; always go through the constant.
	 */
	String EXTRA_ACTIVE_AUTOCALLING_AFTER_REGISTER = "active_autocaller_after_register";

	/**
	 * Notification ids are all in the 10001 to 10011 range and distinct from each other;
	 * NotificationManager replaces an existing notification that has the same id, so a new id must
	 * not reuse one of these.
	 */
	int FOREGROUND_NOTIFICATION_ID = 10008;
	int REGISTER_NOTIFICATION = 10001;
	int CALL_NOTIFICATION = 10002;
	int MISSED_CALL_NOTIFICATION = 10003;
	int UPDATE_NOTIFICATION = 10006;
	int DOWNLOAD_COMPLETE_NOTIFICATION = 10007;
	int MWI_NOTIFICATION = 10005;
	int BLACKLIST_NOTIFICATION = 10009;
	int DIAL_TYPE_SELECTION_NOTIFICATION = 10010;
	int PROV_PW_CHANGE_NOTIFICATION = 10011;

	/**
	 * On Android 8 and later a notification channel is identified by this id string; changing it
	 * creates a separate channel, and the user's settings for the old channel don't carry over.
	 */
	String NOTIFICATION_CHENNEL_ID = "channel_we_voip";
	String NOTIFICATION_CHENNEL_NAME = "WeVoIP Notification";

	//intent action
	String ACTION_RESTART_PROGRAM = "restart_program";
	/**
	 * Intent actions match by exact string, so a misspelt literal still compiles but never reaches
	 * the receiver; both the sender and the IntentFilter should use these constants.
	 */
	String ACTION_PACKAGE_UPDATE = "package_update";
	String ACTION_EXIT_VOIP = "exit_voip";
	String ACTION_MVOIP_REGISTER_OK = "mvoip_register_ok";
	String ACTION_MVOIP_REGISTER_FAIL = "mvoip_register_fail";
	String ACTION_NETWORK_TEST_START = "action_network_test_start";
	String ACTION_NETWORK_TEST_STOP = "action_network_test_stop";
	String ACTION_POPUP_START = "action_popup_start";
	String ACTION_PROFILE_DOWNLOAD_SUCCESS = "profile_download_success";
	String ACTION_FINISH_INCALLSCREEN = "finish_incall";
	String ACTION_COMPLETE_AUDIO_RESET_AFTER_CALL_END = "com.android.phone.COMPLETE_AUDIO_RESET_AFTER_CALL_END";
	String ACTION_PROFILE_ACTIVITY_FINISH = "profile_activity_finish";
	/**
	 * Same string as the platform's TelephonyManager.ACTION_PHONE_STATE_CHANGED broadcast, so a
	 * filter on this constant receives the system's call-state changes.
	 */
	String ACTION_PHONE_STATE_CHANGED = "android.intent.action.PHONE_STATE";
	String ACTION_END_REQUEST_CALLBACK_PROGRESS = "end_request_callback_progress";
	String ACTION_UA_STATE_INCALL = "incall_state";
	String ACTION_BLUETOOTH_STATE_CHANGE = "bluetooth_state_change";

	/**
	 * Three separate actions, one per numbered debug view, so each view can be updated on its own.
	 */
	String ACTION_UA_STATE_INCALL_DEBUGVIEW1 = "incall_state_debugview1";
	String ACTION_UA_STATE_INCALL_DEBUGVIEW2 = "incall_state_debugview2";
	String ACTION_UA_STATE_INCALL_DEBUGVIEW3 = "incall_state_debugview3";

	String ACTION_END_HOLD_ON_PROGRESS = "end_hold_on_progress";
	String ACTION_END_HOLD_OFF_PROGRESS = "end_hold_off_progress";
	String ACTION_SPEAKER_TOGGLE_ON = "speaker_toggle_on";
	String ACTION_SPEAKER_TOGGLE_OFF = "speaker_toggle_off";
	String ACTION_SYSTEM_RECORD_PROGRESS_TIMEOUT = "system_record_progress_timeout";
	String ACTION_SYSTEMRECORD_SUCCESS = "action_systemrecord_success";
	String ACTION_END_CALL = "action_end_call";

	
	String EXIT_REQUEST_FROM_ULTARI = "exit_request_from_ultari";

	String CALL_STATE = "call_state";	
	String ACTION_VOIP_CALL_STATE = "voip_call_state";
	String ACTION_CDMA_CALL = "cdma_call";
	String ACTION_REFRESH_USERPREF_PROVISION = "action_refresh_userpref_provision";

	String ACTION_SIP_REQUEST = "action_sip_request"; //sip msg
	String ACTION_SIP_RESPONSE = "action_sip_response"; //sip msg
	String ACTION_START_STOP_FMC_CONNECTIONE = "START_STOP_FMC_CONNECTION";
	String ACTION_UI_HDVOICE = "action_ui_hdvoice";
	String ACTION_NOTIFY_REJECT = "Notify_reject";
	String EXTRA_NOTIFY_NUMBER = "Notify_reject_number";

	String ACTION_MWI_CALL = "mwi_call"; //MWI
	String ACTION_CID_SERVER_INFO = "CID_svr_info"; //CID
	String ACTION_WE_WORK_SVR_INFO = "we_work_svr_info"; //WeWork
	String ACTION_COVER_OPEN = "com.samsung.cover.OPEN"; //Cover displaycover open
	/**
	 * The extra name is a bare word rather than an extra_ string, so it has to be spelt exactly as
	 * here on both ends.
	 */
	String EXTRA_COVER_STATE = "coverOpen";	
	String ACTION_MAKING_CALL_TYPE = "MAKING_CALL_TYPE";
	String ACTION_MAKING_CALL_TYPE_FOR_AIRINSIGHT = "MAKING_CALL_TYPE_FOR_AIRINSIGHT";
	/**
	 * A generic extra name of just "type"; it is only meaningful together with the two
	 * MAKING_CALL_TYPE actions above it.
	 */
	String EXTRA_MAKING_CALL_TYPE = "type";	
	String KEY_P_SEC_EVENT = "key_p_sec_event";

	String INCALL_END_REASON = "incall_end_reason"; // END REASON 
	String INCALL_END_BY_WHO = "incall_end_by_who";	
	String INCALL_END_HANGUP_VOIP = "incall_end_hangup_voip";	
	String REQUEST_FINISH_ACTIVITY = "request_finish_activity";	
	String SENT_FOR_SMV = "sent_for_smv";	

	String ACTION_HIPRI_CONNECT = "BR_ACTION_HIPRI_CONNECTED"; // HIPRI
	String ACTION_HIPRI_DISCONNECT = "BR_ACTION_HIPRI_DISCONNECTED"; // HIPRI
	/**
	 * The HIPRI modes are kept as strings "0", "1" and "2", not ints, so compare them with
	 * equals(); a value read back from preferences is a different String object, and == against
	 * these constants would fail.
	 */
	String HIPRI_MODE_NONE = "0";
	String HIPRI_MODE_PUBLIC = "1";
	String HIPRI_MODE_ALWAYS = "2";

	String ACTION_SMARTHANDOVER_LTE = "action_smarthandover_lte";	
	String ACTION_SMARTHANDOVER_3GVCC = "action_smarthandover_3gcvcc";	
	String ACTION_RESULT_CALLFWD_SUCCESS = "action_result_callfwd_success";	
	String ACTION_RESULT_CALLFWD_FAILED = "action_result_callfwd_failed";	
	String ACTION_SPEAKER_PATH_CHANGE = "action_speaker_path_change";

	/**
	 * Same strings as Intent.CATEGORY_DESK_DOCK and Intent.CATEGORY_CAR_DOCK.
	 */
	String CATEGORY_DESK_DOCK = "android.intent.category.DESK_DOCK";
	String CATEGORY_CAR_DOCK = "android.intent.category.CAR_DOCK";
	String ACTION_START_RECORD = "action_start_record";
	String ACTION_STOP_RECORD = "action_stop_record";	
	String ACTION_BLACK_LIST_TOAST = "action_black_list_toast";

	String ACTION_LOGO_BITMAP = "action_logo_bitmap";

	String ACTION_TOGGLE_OFF = "toggle_off";

	String ACTION_STOP_SERVICE_CHOOSE_COVER = "action_stop_service_choose_cover";

	/**
	 * These are the pause and toggle-pause command actions of the AOSP Music player's service, so
	 * they're defined by that player rather than by this app.
	 */
	String PAUSE_ACTION = "com.android.music.musicservicecommand.pause";
	String TOGGLEPAUSE_ACTION = "com.android.music.musicservicecommand.togglepause";

	String ACTION_3G_ANSWERCALL_GALAXY_LLP = "android.intent.action.COMMAND_ANSWERCALL_FOR_CARRIER";
	String ACTION_3G_ENDCALL_GALAXY_LLP = "android.intent.action.COMMAND_ENDCALL_FOR_CARRIER";

	/**
	 * Plain strings the compiler does not check against any class, so renaming a class of the same
	 * name does not update them.
	 */
	String ACTIVITY_CALLWAITPOPUP = "CallwaitPopupActivity";
	String ACTIVITY_INCALLSCREEN = "InCallScreen";
	
	//End of intent action
	

	//Intent extra
	String EXTRA_AIRINSIGHT_VOICE_RECORDING = "voice_record";
	/**
	 * Short, generic extra names such as "filepath" and "tos"; they only keep their meaning when
	 * read from intents that carry the AirInsight actions.
	 */
	String EXTRA_AIRINSIGHT_FILEPATH = "filepath";
	String EXTRA_AIRINSIGHT_FILE_PREFIX = "fileprefix";
	String EXTRA_AIRINSIGHT_TOS = "tos";
	String EXTRA_AIRINSIGHT_FMC_VER = "fmc_ver";	
	String EXTRA_FMC_SSID = "fmc_SSID";
	/**
	 * The metadata name and the two dock states match Intent.METADATA_DOCK_HOME,
	 * Intent.EXTRA_DOCK_STATE_DESK (1) and Intent.EXTRA_DOCK_STATE_CAR (2); the undocked state, 0
	 * on the platform, has no constant here.
	 */
	String METADATA_DOCK_HOME = "android.dock_home";
	int EXTRA_DOCK_STATE_DESK = 1;
	int EXTRA_DOCK_STATE_CAR = 2;

	//AirInsight
	int AIRINSIGHT_DISABLE = 0;
	/**
	 * Three AIRINSIGHT levels 0, 1 and 2; 0 is the disabled state, and
	 * AIRINSIGHT_VOICERECORDING_DEFAULT below also starts at 0.
	 */
	int AIRINSIGHT_ENABLE = 1;
	int AIRINSIGHT_ENABLED = 2;
	String AIRINSIGHT_FILEPATH_DEFAULT = "/sdcard/wifitester/checknetwork/WEVOIP/";
	int AIRINSIGHT_VOICERECORDING_DEFAULT = 0;


	//CID
	String EXTRA_CID_PUB_SERVER_TYPE = "cid_pub_svr_type";
	/**
	 * CID server details come as two parallel sets, public (type, IP, port) and the other set
	 * (type, IP, port, ID, password); the PREF_LOGO_FILE_PUB_ names that follow are preference
	 * keys, not extras.
	 */
	String EXTRA_CID_PUB_SERVER_IP = "cid_pub_svr_ip";
	String EXTRA_CID_PUB_SERVER_PORT = "cid_pub_svr_port";
	String EXTRA_CID_SERVER_TYPE = "cid_svr_type";
	String EXTRA_CID_SERVER_IP = "cid_svr_ip";
	String EXTRA_CID_SERVER_PORT = "cid_svr_port";
	String EXTRA_CID_SERVER_ID = "cid_svr_id";
	String EXTRA_CID_SERVER_PW = "cid_svr_pw";
	String PREF_LOGO_FILE_PUB_PROTOCOL = "logo_file_pub_protocol";
	String PREF_LOGO_FILE_PUB_ID = "logo_file_pub_id";
	String PREF_LOGO_FILE_PUB_PW = "logo_file_pub_pw";	
	String PREF_LOGO_FILE_PUB_PORT = "logo_file_pub_port";
	String PREF_LOGO_FILE_PUB_IP = "logo_file_pub_ip";


	//WeWork
	String EXTRA_WE_WORK_SVR_TYPE = "we_work_svr_type";
	/**
	 * Extras for the WeWork server: a type/IP/port set plus user id and password, then a separate
	 * public type/IP/port set.
	 */
	String EXTRA_WE_WORK_SVR_IP = "we_work_svr_ip";
	String EXTRA_WE_WORK_SVR_PORT = "we_work_svr_port";
	String EXTRA_WE_WORK_USR_ID = "we_work_usr_id";
	String EXTRA_WE_WORK_USR_PWD = "we_work_usr_pwd";
	String EXTRA_WE_WORK_SVR_PUB_TYPE = "we_work_svr_pub_type";
	String EXTRA_WE_WORK_SVR_PUB_IP = "we_work_svr_pub_ip";
	String EXTRA_WE_WORK_SVR_PUB_PORT = "we_work_svr_pub_port";

	/**
	 * Each PREF_WE_WORK_ key is followed by its DEFAULT_ partner, and the keys line up field by
	 * field with the EXTRA_WE_WORK_ names above, public set last.
	 */
	String PREF_WE_WORK_TYPE = "we_work_type";
	String DEFAULT_WE_WORK_TYPE = "";
	String PREF_WE_WORK_IP = "we_work_ip";
	String DEFAULT_WE_WORK_IP = "";
	String PREF_WE_WORK_PORT = "we_work_port";
	String DEFAULT_WE_WORK_PORT = "";
	String PREF_WE_WORK_ID = "we_work_id";
	String DEFAULT_WE_WORK_ID = "";
	String PREF_WE_WORK_PWD = "we_work_pwd";
	String DEFAULT_WE_WORK_PWD = "";
	String PREF_WE_WORK_PUB_TYPE = "we_work_pub_type";
	String DEFAULT_WE_WORK_PUB_TYPE = "";
	String PREF_WE_WORK_PUB_IP = "we_work_pub_ip";
	String DEFAULT_WE_WORK_PUB_IP = "";
	String PREF_WE_WORK_PUB_PORT = "we_work_pub_port";
	String DEFAULT_WE_WORK_PUB_PORT = "";

	//GCM message extra
	String GCM_MESSAGE_EXTRA_CFA = "cfa";
	String GCM_MESSAGE_EXTRA_CFB = "cfb";
	String GCM_MESSAGE_EXTRA_CFN = "cfn";
	String GCM_MESSAGE_EXTRA_CFU = "cfu";
	//END of Intent extra


	//Flag Value
	int ENABLE_VALUE = 1;
	/**
	 * General flag values, with -1 for the unset case so it can't be confused with either 0 or 1.
	 */
	int DISABLE_VALUE = 0;
	int NONE = -1;	
	/**
	 * 5000 is the same value as ALARM_INTERVAL_NETWORK_RECHECK_5SEC, whose name ties 5000 to five
	 * seconds, so these intervals read as milliseconds.
	 */
	int VQINFO_ALARM_INTERVAL = 5000;
	int PCID_TYPE_SYSTEM = 0;
	int PCID_TYPE_3RD_PARTY = 1;
	/**
	 * The default equals PCID_TYPE_SYSTEM (0), not the 3rd-party value (1).
	 */
	int PCID_TYPE_DEFAULT = 0;

	/**
	 * Two opposite operations coded 0 and 1.
	 */
	int ACQUIRE = 0;
	int RELEASE = 1;

	int D = 0;
	int I = 1;
	int W = 2;
	int E = 3;

	int DRIVER_ON = 2;
	int DRIVER_OFF = 3;

	int SEND_STATUS = 1;
	int RECV_STATUS = 2;

	/**
	 * Equal to Integer.MAX_VALUE; adding anything to it wraps to a negative int.
	 */
	int MAX_PRIORITY = 2147483647;

	//callwait
	int MSG_CALLWAIT_POPUP_FINISH = 228;
	/**
	 * Call-wait messages take 225 to 231 and 241, next to the in-call screen codes in the 200s but
	 * not colliding with them.
	 */
	int MSG_CALLWAIT = 227;
	int MSG_CALLPAUSE = 229;	
	int MSG_PAUSE_PROCESS = 230;
	int MSG_CALL_PAUSE_PROCESS_METHOD = 231;
	int MSG_INCALLSCREEN_CALLHOLD = 241;
	int MSG_INTCALLSCREEN_NOTIFY_DISPATCH_UPDATE = 225;
	int MSG_INTCALLSCREEN_NOTIFY_CALLBACK = 226;

	int MSG_SETMODE_CAHNGE = 97;
	int MSG_REFRESH_USEROPTION_PROFILE = 103;
	int MSG_REFRESH_USEROPTION_RXGAIN_PROFILE = 104;
	int MSG_SCHEDULED_REQUEST_PROFILE = 105;
	/**
	 * Push-related messages use 400 to 402 and the notice-board/broadcast pair 500 to 501, keeping
	 * them apart from the small SIP and UI codes.
	 */
	int MSG_RECV_BROADMSG_MESSAGE_TO_WE_VOIP_PRO = 501;
	int MSG_RECV_PHONESVC_PUSH_MESSAGE = 402;	
	int MSG_RECV_ONINVITE_PUSH_MESSAGE = 401;
	int MSG_START_DISCONNECTTONE = 99;

	int MSG_ALERT_NOTICEBOARD_MESSAGE_TO_WE_VOIP_PRO = 500;	
	int MSG_RECV_ONPROFILE_PUSH_MESSAGE = 400;	
	int MSG_SHOW_DIALOG = 11;
	int MSG_DISMISS_DIALOG = 12;
	int MSG_NOTIFY_REJECT = 7;
	int MSG_DELAYED_REJECT = 171;

	/**
	 * MSG_PCC_CID_INFO is 1, the same value as MSG_SIP_REQUEST declared a few lines below, so a
	 * Handler receiving both cannot tell them apart by what, and they can't both be case labels in
	 * one switch.
	 */
	int MSG_PCC_CID_INFO = 1;
	int MSG_WE_WORK_INFO = 5;
	int MSG_FORWARDING_CALL_REQUEST = 95;	
	int MSG_MVS_CLICK_TO_DIAL_ERROR = 96;
	int MSG_CALL_VOIP = 300;
	/**
	 * Popup start and stop are 2 and 3, sharing the low range with MSG_SIP_RESPONSE (4) and
	 * MSG_WE_WORK_INFO (5).
	 */
	int MSG_POPUP_START = 2;
	int MSG_POPUP_STOP = 3;
	int MSG_SHOW_REGISTER_ICON = 302;

	int MSG_SIP_REQUEST = 1;
	int MSG_SIP_INIT_RESULT = 102;
	int MSG_REQUEST_CALL = 100;
	int MSG_CHECK_AGAIN_WIFI_CONNECTED = 101;	
	int MSG_SIP_RESPONSE = 4;	

	/**
	 * Registration and lifecycle messages mostly sit in 50 to 69; MSG_EXIT_PROCESS_WO_KILL_W_NOTI
	 * is 160, outside that block, so a range check on 50 to 69 would miss it.
	 */
	int MSG_REGISTER = 50;
	int MSG_UNREGISTER = 51;
	int MSG_ENABLE = 52;
	int MSG_MCS_SIP_LOGIN_TIMEOUT = 53;
	int MSG_MCS_SIP_LOGIN_FAIL = 54;
	int MSG_MCS_CALL_RINGING = 55;
	int MSG_MCS_CALL_TRANSFER = 58;
	int MSG_SIP_DEINIT = 56;
	int MSG_EXIT_PROCESS = 57;	
	int MSG_EXIT_PROCESS_WITHOUT_KILL = 59;
	int MSG_EXIT_PROCESS_WO_KILL_W_NOTI = 160;
	int MSG_INIT_BLUETOOTH = 60;
	int MSG_PROVISIONING = 80;
	int MSG_LAST_PEERINFO_MSG_CLEAR = 82;
	int MSG_PROFILE_UPDATE_BY_SYSTEM = 81;
	int MSG_STOP_PLAY = 61;
	int MSG_SNAE_INIT_OK = 62;	
	int MSG_AUTO_ANSWER = 63;
	//bluetooth change
	int MSG_BLUETOOTH_STATE_CHANGED = 64;		
	int MSG_MWI_NOTIFY = 65;
	int MSG_TERMINATE_CALL = 66;
	int MSG_ACCEPTCALL = 67;
	int MSG_MOVE_TO_TOP = 68;
	int MSG_HANGUP_VOIP = 69;	
	//183 session
	int MSG_183_SESSION = 70;
	//add message
	int MSG_ADDMESSAGE = 71;
	int MSG_CLICK_TO_DIAL = 72;
	int MSG_OUTGOING_CALL = 74;
	int MSG_ARRANGE_ENDCALL = 75;
	
	/**
	 * Codes 76 to 79 cover authorization, clearing and toasts; the toast codes come as a pair, one
	 * carrying a string and one carrying an id.
	 */
	int MSG_RESTRICT_AUTH = 76;
	int MSG_CLEAR_ALLPROCESS = 77;
	int MSG_SHOW_TOAST_STRING = 78;
	int MSG_SHOW_TOAST_ID = 79;

	//timer
	int MSG_TEXTCHANGE_CALLSTATE = 85;// Timer update

	/**
	 * 87 follows the timer message 85, with 86 unused.
	 */
	int MSG_HOLD_OFF = 87;


	//mvs
	int MSG_MVS_LOADING = 90;
	/**
	 * MVS loading messages are 90 and 91; MSG_MVS_SUCCESS, declared far below, is 98.
	 */
	int MSG_MVS_LOADING_END = 91;

	int MSG_SHOW_CHOOSE_ACTIVITY = 301;


	/**
	 * Screen ids 1001 to 1009, numbered above every MSG_ code in this interface, so they can't be
	 * mistaken for a message code.
	 */
	int SCREEN_OUTGOING_CALL = 1001;
	int SCREEN_INCOMING_CALL = 1002;
	int SCREEN_INCALL = 1003;
	int SCREEN_IDLE_CALL = 1004;

	int SCREEN_PROFILE_LIST = 1005;
	int SCREEN_PREFERENCE = 1006;
	int SCREEN_USER_PREFERENCE = 1007; //Check about to change
	int SCREEN_CHOOSE_ACTIVITY = 1008;
	int SCREEN_CDMA_DIALER = 1009;

	int WirelessSettingDataPreference_ACTIVITY = 200;

	/**
	 * The popup state is one of three values, idle first at 0.
	 */
	int POPUP_STATE_IDLE = 0;
	int POPUP_STATE_VOIP = 1;
	int POPUP_STATE_3G = 2;

	//UA state
	int UA_STATE_IDLE = 0;
	/**
	 * UA states run from 0 to 12 with no gaps; UA_FORCE_CLOSE (7) sits in the same sequence even
	 * though its name lacks STATE_.
	 */
	int UA_STATE_INCOMING_CALL = 1;
	int UA_STATE_OUTGOING_CALL = 2;
	int UA_STATE_INCALL = 3;
	int UA_STATE_HOLD_SENDED = 4;
	int UA_STATE_HOLD_RECEIVED = 5;
	int UA_STATE_TRANSFER = 6;
	int UA_FORCE_CLOSE = 7;
	int UA_STATE_CONN_FAIL = 8;
	int UA_STATE_CALL_FORWARDING = 9;
	int UA_STATE_DISPATCH_OUTGOING_CALL = 10;
	int UA_STATE_DISPATCH_INCALL = 11;
	int UA_STATE_CALLWAIT_ACCEPT = 12;


	/**
	 * 0 means no reason; the numbered reasons REASON_LATER and REASON_WATING further down are both
	 * 200.
	 */
	int REASON_NONE = 0;


	//Predefined String
	String PROFILE_PATH = "profile/";
	String PROFILE_DECODE_KEY = "<PROFILE_DECODE_KEY>";
	String LOGOFILE_PATH = "logo/";
	String PUBLIC_LOGOFILE = "public_logo.png";
	String PRIVATE_LOGOFILE = "private_logo.png";
	String NO_SSID = "@@NOSSID@@";

	/**
	 * PROVISION_URL starts with VERSION_URL and ends in an underscore, so it is a prefix that
	 * still needs a suffix appended before it names a resource.
	 */
	String PROVISION_URL = "/sec_mobile/sec_mobile_";
	String VERSION_URL = "/sec_mobile/";
	String FMC_PROVISIONING_IP = "203.0.113.20";
	String PROVISION_IP_POSCO = "203.0.113.30";
	/**
	 * Eight-digit yyyyMMdd text; strings in this form sort in the same order as the dates they
	 * encode, so a plain string comparison orders them.
	 */
	String EXPIRE_DATE = "20181231";
	String WEB_PRIVACE_POLICY = "https://account.example/membership/pp";
	String PACKAGE_DATA_PATH = "/data/data/com.bellevik.ui/";
	/**
	 * Same text as TAG further down.
	 */
	String LOG_FILE = "SMV";
	String ANONYMOUS = "anonymous";
	/**
	 * A single ";" is not a regex metacharacter, so String.split(CODEC_SEPARATOR) splits on it
	 * literally.
	 */
	String CODEC_SEPARATOR = ";";

	/**
	 * "euc-kr" and "utf-8" are names Charset.forName accepts, but "none" is not a charset, so it
	 * has to be checked for before any charset lookup, which would otherwise throw.
	 */
	String CHARSET_EUC_KR = "euc-kr";
	String CHARSET_UTF_8 = "utf-8";
	String CHARSET_NONE = "none";

	/**
	 * The fixed address newer Android releases report from WifiInfo.getMacAddress() to apps; a
	 * match means the real hardware address is not available. The _STR form is the same value with
	 * the colons removed.
	 */
	String INVALID_MAC_INFO_COLON = "02:00:00:00:00:00";
	String INVALID_MAC_INFO_STR = "020000000000";

	//wifi signal interval
	int ALARM_INTERVAL_NETWORK_RECHECK= 1000;    
	int ALARM_INTERVAL_NETWORK_RECHECK_5SEC= 5000;
		/**
		 * Alpha values inside the 0 to 1 range View.setAlpha takes: fully opaque, half and 30
		 * percent.
		 */
		float ALPHA_VALUE_DEFAULT = 1.00f;
		float ALPHA_VALUE_50_PERCENT = 0.5f;

		float ALPHA_VALUE_30_PERCENT = 0.3f;

		

	String TAG = "SMV";
	/**
	 * PKG is the "package:" URI form of PKG_NAME_WEVOIP. The package name also appears literally
	 * in PKG_NAME_ULTARI, PACKAGE_DATA_PATH, SHARED_PREF_PATH and SHARED_PREF_FILE, so renaming
	 * the package means editing every one of them.
	 */
	String PKG = "package:com.bellevik.ui";
	String PKG_NAME_WEVOIP = "com.bellevik.ui";
	String PKG_NAME_ULTARI = "com.bellevik.ui";

	// call log type
	int CALLLOG_INCOMING = 1;
	int CALLLOG_OUTGOING = 2;
	int CALLLOG_MISSED = 3;
	int CALLLOG_REJECT = 5;

	// this is for compare caller with prefix
	int DIFFERENT_CALLER_WITH_PREFIX = 1;
	int EQUAL_CALLER_WITH_PREFIX = 2;

	//Wakelock Tag
	String SMV_MAIN_WL ="SamsungMobileVoIP_Main_WakeLock";
	String SMV_PROX_WL = "SamsungMobileVoIP_Proximity_WakeLock";
	String SMV_ALARM_WL = "SamsungMobileVoIP_Alarm_WakeLock";
	String SMV_SLEEP_WL = "SamsungMobileVoIP_Sleep_WakeLock";	
	
	//WIFI_COUNTRY
	String WIFI_CHANEL_COUNTRY_KR_24 =  "KR 24";
	String WIFI_CHANEL_COUNTRY_KR_25 =  "KR 25";
	String WIFI_CHANEL_COUNTRY_KR_48 =  "KR 48";
	String WIFI_CHANEL_COUNTRY_KR_49 =  "KR 49";
	String WIFI_CHANEL_COUNTRY_KR_70 =  "KR 70";
	String WIFI_CHANEL_COUNTRY_KR_71 =  "KR 71";
	
	
	/**
	 * REASON_LATER and REASON_WATING are both 200, so code can't distinguish the two by value.
	 */
	int REASON_LATER = 200;
	int REASON_WATING = 200;
	/**
	 * Bare file names with no directory; wherever they are loaded from supplies the location.
	 */
	String BUSY_SIGNAL = "busysignal.ogg";
	String RINGBACK = "ringback2.ogg";
	String CONNECT_SIGNAL = "connecttone.ogg";
	String DISCONN_SIGNAL = "disconnecttone.ogg";
	String DISCONN_U_SIGNAL = "disconnecttone_u.ogg";

	String MOVE_CONNECT_SIGNAL = "move_connecttone.ogg";	
	String MOVE_ANSWER_SIGNAL = "move_answer.ogg";
	String ERROR_SIGNAL = "errorsignal.ogg";
	String CONFIRM_SIGNAL = "confirm_tone.ogg";
	String NO_RTP_SIGNAL = "no_rtp.ogg";	
	String SOUND_OFFERING = "sound_offering.ogg";
	String CALL_WAIT_SIGNAL = "call_wait.ogg";

	String REASON_TXT_MOVE_RELEASED = "Move Released";
	String REASON_TXT_MOVE_COMPLETED = "Move Completed";
	String REASON_TXT_MOVE_RINGING = "Move Ringing";

	/**
	 * The backslashes are Java escapes, so the runtime value contains literal double quotes around
	 * hold.
	 */
	String P_SEC_EVENT_HOLD = "scm-callinfo;type=\"hold\"";

	/**
	 * The four SDP media direction attributes (sendrecv, sendonly, recvonly, inactive), spelt
	 * exactly as they appear in SDP.
	 */
	String SUB_ETC_SENDRECV = "sendrecv";
	String SUB_ETC_SENDONLY = "sendonly";
	String SUB_ETC_RECVONLY = "recvonly";
	String SUB_ETC_INACTIVE = "inactive";

	String MISSED_CALL_NUM = "missed_call_num";

	//MWI
	String PREF_MWI_NUMBER = "mwi_number";
	String DEFAULT_MWI_NUMBER = "";


	//Value
	String DEFAULT_ADHOC_FEATURECODE = "";
	String PREF_ADHOC_FEATURECODE = "adhoc_feature_code";

	String DEFAULT_VALUE_NONE = "";
	String DEFAULT_PREF_ADMIN_STRING_NULL = "";


	/**
	 * From here preference keys mostly come as PREF_X with a DEFAULT_X beside or below it. The
	 * default's type shows which SharedPreferences getter fits; reading a key with a different
	 * type than was written throws ClassCastException.
	 */
	String PREF_AUTO_DND = "auto_dnd_setting";
	boolean DEFAULT_AUTO_DND = false;
	String PREF_CALLWAIT_SETTING = "callwait_setting";	
	boolean DEFAULT_CALLWAIT_SETTING = false;
	String PREF_CALL_ECHO_REMOVE = "call_echo_remove";
	boolean DEFAULT_CALL_ECHO_REMOVE = true;

	/**
	 * The AGC and FIR speaker keys have no DEFAULT_ partner in this interface.
	 */
	String PREF_AGC_SPEAK_OFF = "agc_speaker_off";
	String PREF_AGC_SPEAK_ON = "agc_speaker_on";
	String PREF_FIR_SPEAK_OFF = "fir_speaker_off";
	String PREF_FIR_SPEAK_ON = "fir_speaker_on";

	String PREF_CALL_WARNING_BEEP = "call_warning_beep";
	boolean DEFAULT_CALL_WARNING_BEEP = true;
	String PREF_CALL_WARNING_BEEP_LEVEL = "call_warning_beep_level";
	/**
	 * The beep level is a word, "Bad", not a number, so it is compared as text.
	 */
	String DEFAULT_CALL_WARNING_BEEP_LEVEL = "Bad";
	/**
	 * The default for this key is computed, not literal: DEFAULT_DIAMOND_VOICE_USE near the end of
	 * the interface.
	 */
	String PREF_DIAMOND_VOICE_USE = "dv_use";
	String PREF_DISPLAY_CONF = "pref_dispaly_conf";
	boolean DEFAULT_PREF_DISPLAY_CONF = false;
	String PREF_SEND_AUTOANSWER_BEEP = "send_auto_answer_beep";
	boolean DEFAULT_SEND_AUTOANSWER_BEEP = false;
	/**
	 * Its default, DEFAULT_CONTEXT_CID (true), is declared much further down.
	 */
	String PREF_CONTEXT_CID = "context_cid_setting";
	String PREF_SEND_AUTOANSWER = "send_auto_answer";
	boolean DEFAULT_SEND_AUTOANSWER = true;
	String PREF_DIALSCREEN_OPTION = "setting_dialscreen_option";
	boolean DEFAULT_DIALSCREEN_OPTION = false;
	String PREF_AES_ENABLE = "aes_enable";
	boolean DEFAULT_AES_ENABLE = false;
	String PREF_ARIA_ENABLE = "aria_enable";
	boolean DEFAULT_ARIA_ENABLE = false;
	/**
	 * ARIA is "3", a value outside the "0" to "2" range of SRTP, SRTP_TLS and NO_SRTP declared
	 * later.
	 */
	String ARIA = "3";
	String PREF_SRTP_ENABLE = "srtp_enable";
	boolean DEFAULT_SRTP_ENABLE = false;
	String PREF_SRTP_DETAIL = "srtp_detail";
	String PREF_AMCRINGTONE = "amcringtone";
	String DEFAULT_AMCRINGTONE = "";
	
	/**
	 * The MOS level is decimal text, "3.0", so it has to be parsed as a float; MOS scores run from
	 * 1 to 5.
	 */
	String PREF_VQINFO_POLICY_ENABLE = "vqinfo_policy_enable";
	boolean DEFAULT_VQINFO_POLICY_ENABLE = false;
	String PREF_VQINFO_LEVEL_MOS = "vqinfo_level_mos";
	String DEFAULT_VQINFO_LEVEL_MOS = "3.0";
	String PREF_VQINFO_POLICY_ENABLE_WIFIHOTSPOT = "vqinfo_policy_enable_wifihotspot";
	String PREF_VQINFO_POLICY_ENABLE_LTE = "vqinfo_policy_enable_lte";
	String PREF_USAGE_TIME_POLICY_USE = "usage_time_policy_use";
	boolean DEFAULT_PREF_USAGE_TIME_POLICY_USE = false;
	String PREF_USE_AUTO_CALL_END = "pref_use_auto_call_end";
	boolean DEFAULT_PREF_USE_AUTO_CALL_END = false;
	String PREF_PROVISION_IP = "provision_ip";
	String PREF_PROVISION_CATEGORY = "preference_category_setting_provisioning_server";
	String PREF_USE_RECORDING = "pref_use_recording";
	boolean DEFAULT_PREF_USE_RECORDING = true;
	String PREF_HIDE_CONTACT = "pref_hide_contact";
	boolean DEFAULT_PREF_HIDE_CONTACT = false;
	String PREF_USE_BT_HEADSET = "pref_use_bt_headset";
	boolean DEFAULT_PREF_USE_BT_HEADSET = true;
	String PREF_USE_MIDNIGHT_ALARM = "pref_use_midnight_alarm";
	boolean DEFAULT_PREF_USE_MIDNIGHT_ALARM = false;
	

	/**
	 * The plain password key has a text default here, while the _ENCRYPTED key's default,
	 * DEFAULT_USEREDIT_PROVISION_PASSWORD_ENCRYPTED, is a boolean declared near the end.
	 */
	String PREF_USEREDIT_PROVISION_PASSWORD = "provision_password";
	String DEFAULT_USEREDIT_PROVISION_PASSWORD = "";
	String PREF_USEREDIT_PROVISION_PASSWORD_ENCRYPTED = "provision_password_enc";
	
	String PREF_IS_SEOUL_CITY_HALL = "pref_is_seoul_city_hall";
	boolean DEFAULT_PREF_IS_SEOUL_CITY_HALL = false;
	String PREF_IS_KEPCO = "pref_is_kepco";
	boolean DEFAULT_PREF_IS_KEPCO = false;
	
	String PREF_LAST_PROVISIONED_USERNAME = "last_provisioned_username";
	
	String PREF_DIVISION = "sip_division";
	String PREF_DUPLICATE = "duplicate_call";
	/**
	 * Fixed when the interface is initialized: the opposite of the AmcCommonManager boolean, so
	 * changing that flag afterwards doesn't change this default.
	 */
	boolean DEFAULT_DUPLICATE = !AmcCommonManager.m_bPOSCOVersion;

	String PREF_RECVPORT = "sip_rcvport";
	/**
	 * Port numbers and ToS values are stored as text and must be parsed. The ToS default 192 is
	 * 0xC0; shifting right by two gives DSCP 48, IP precedence 6.
	 */
	String DEFAULT_RECVPORT = "5080";
	String PREF_TOS_VALUE = "tos_value";
	String DEFAULT_TOS_VALUE = "192";
	String PREF_SIGNAL_TOS_VALUE = "signal_tos_value";
	/**
	 * Its default, DEFAULT_MEDIA_PORT "10000-30000", is declared far below and is a low-high
	 * range, not one port.
	 */
	String PREF_MEDIA_PORT = "media_port";
	String PREF_PROFILE = "profilename";
	String DEFAULT_PROFILE = "";
	String PREF_PROFILE_DATE = "profile_date";
	String DEFAULT_PROFILE_DATE = "";
	String PREF_PROFILE_VERSION = "profile_version";
	/**
	 * The profile version starts at "0", so any downloaded version parsed as a larger number
	 * compares as newer.
	 */
	String DEFAULT_PROFILE_VERSION = "0";
	String PREF_PROVISION_PUB_SERVER_ADDR = "provision_pub_server_addr";
	String DEFAULT_PREF_PROVISION_PUB_SERVER_ADDR = "";
	String PREF_PROVISION_PUB_SERVER_PORT_HTTP = "provision_pub_server_port_http";
	/**
	 * "80" and "443" are the standard HTTP and HTTPS ports, the same text as PORT_DEFAULT_HTTP and
	 * PORT_DEFAULT_HTTPS near the end.
	 */
	String DEFAULT_PREF_PROVISION_PUB_SERVER_PORT_HTTP = "80";
	String PREF_PROVISION_PUB_SERVER_PORT_HTTPS = "provision_pub_server_port_https";
	String DEFAULT_PREF_PROVISION_PUB_SERVER_PORT_HTTPS = "443";
	String PREF_MY_PHONENUMBER = "my_phonenumber";
	String PREF_AUTOANSWER = "auto_answer";
	boolean DEFAULT_AUTOANSWER = false;
	String PREF_VB_ENABLE = "vb_in_speaker_mode";
	boolean DEFAULT_VB_ENABLE = true;
	String PREF_PROXIMITY_MODE = "proximity_enable";
	boolean DEFAULT_PROXIMITY_MODE = true;
	String PREF_SIP_AUTHID = "sip_authid";
	String DEFAULT_SIP_AUTHID = "";
	String PREF_SIP_AUTHPWD = "sip_authpwd";
	String DEFAULT_SIP_AUTHPWD = "";
	String PREF_SIP_ID = "sip_id";
	String DEFAULT_SIP_ID = "";
	/**
	 * The PCC server settings repeat as a private set (type, IP, port, plus ID and password) and a
	 * public set (type, port, IP).
	 */
	String PREF_SERVER_ID = "pcc_serv_id";
	String DEFAULT_SERVER_ID = "";
	String PREF_SERVER_PWD = "pcc_serv_pwd";
	String DEFAULT_SERVER_PWD = "";
	String PREF_PUB_SERVER_TYPE = "pcc_pub_serv_type";
	String DEFAULT_PUB_SERVER_TYPE = "";
	String PREF_PUB_SERVER_PORT = "pcc_pub_serv_port";
	String DEFAULT_PUB_SERVER_PORT = "";
	String PREF_PUB_SERVER_IP = "pcc_pub_serv_ip";
	String DEFAULT_PUB_SERVER_IP = "";
	String PREF_SERVER_TYPE = "pcc_serv_type";
	String DEFAULT_SERVER_TYPE = "";
	String PREF_SERVER_IP = "pcc_serv_ip";
	String DEFAULT_SERVER_IP = "";
	String PREF_SERVER_PORT = "pcc_serv_port";
	String DEFAULT_SERVER_PORT = "";
	/**
	 * Default DEFAULT_TURN_OVER (true) sits further down.
	 */
	String PREF_TURN_OVER = "turn_over";
	String PREF_CHARSET_SETTING = "charset_setting";
	/**
	 * Repeats the literal of CHARSET_EUC_KR instead of referencing it, so a change to one has to
	 * be made in both.
	 */
	String DEFAULT_CHARSET_SETTING = "euc-kr";
	String PREF_SEND_SMS_POLICY_SETTING = "send_sms_policy_setting";
	String PREF_SEND_SMS_CONTENT_SETTING = "send_sms_content_setting";

	String PREF_VM_FEATURECODE = "vm_feature_code";
	String DEFAULT_VM_FEATURECODE = "";
	/**
	 * Two independent prefix slots, 1 and 2, each with its own value, enable flag and rules key.
	 */
	String PREF_AUTO_PREFIX1 = "auto_prefix1";
	String DEFAULT_AUTO_PREFIX1 = "";
	String PREF_AUTO_PREFIX2 = "auto_prefix2";
	String DEFAULT_AUTO_PREFIX2 = "";
	String PREF_AUTO_PREFIX_ENABLE1 = "auto_prefix_enable1";
	boolean DEFAULT_AUTO_PREFIX_ENABLE1 = false;
	String PREF_AUTO_PREFIX_ENABLE2 = "auto_prefix_enable2";
	boolean DEFAULT_AUTO_PREFIX_ENABLE2 = false;
	String PREF_AUTO_PREFIX_RULES1 = "auto_prefix_rules1";
	String DEFAULT_AUTO_PREFIX_RULES1 = "";
	String PREF_AUTO_PREFIX_RULES2 = "auto_prefix_rules2";
	String DEFAULT_AUTO_PREFIX_RULES2 = "";

	String PREF_COA_FEATURECODE = "conference_feature_code";
	String DEFAULT_COA_FEATURECODE = "";
	String PREF_FC_MOVE_TO_MTD = "move_to_mtd_feature_code";
	String DEFAULT_FC_MOVE_TO_MTD = "";

	String PREF_VMS = "vms";
	String DEFAULT_VMS = "";
	String PREF_VMS_ENABLE = "vms_enable";
	boolean DEFAULT_VMS_ENABLE = false;
	String PREF_AUDIO_CODEC = "audio_codec";
	String DEFAULT_AUDIO_CODEC = "";
	String PREF_VOICE_NOISE_TX = "micnoise_reduce";
	String DEFAULT_VOICE_NOISE_TX = "";
	String PREF_VOICE_NOISE_RX = "micnoise_reduce_rx";
	String DEFAULT_VOICE_NOISE_RX = "";
	String PREF_VOICE_BOOSTER = "voice_booster";
	String PREF_VOICE_ECHO = "voice_echo";
	boolean DEFAULT_VOICE_ECHO = true;
	String PREF_VOICE_ENABLE_SWINGFREE_RX = "voice_enable_swingfree_rx";
	boolean DEFAULT_VOICE_ENABLE_SWINGFREE_RX = true;
	String PREF_VOICE_ENABLE_SWINGFREE_TX = "voice_enable_swingfree_tx";
	boolean DEFAULT_VOICE_ENABLE_SWINGFREE_TX = true;
	String PREF_FOURDIGIT_MODE = "four_digit";
	String PREF_MWI_ENABLE = "mwi_enable";
	boolean DEFAULT_MWI_ENABLE = false;
	String PREF_MWI_FEATURE_CODE = "mwi_feature";
	String DEFAULT_MWI_FEATURE_CODE = "";
	String PREF_MWI_PERIOD = "mwi_period";
	String DEFAULT_MWI_PERIOD = "0";
	String PREF_MWI_ALARM = "mwi_alarm";
	boolean DEFAULT_MWI_ALARM = false;
	/**
	 * Four codec slots, 0 to 3, each with a name key and a payload key; the name defaults are
	 * SILK, AMR-WB, PCMU and PCMA.
	 */
	String PREF_AUDIO_CODEC_0 = "audio_codec_0";
	String PREF_AUDIO_CODEC_1 = "audio_codec_1";
	String PREF_AUDIO_CODEC_2 = "audio_codec_2";
	String PREF_AUDIO_CODEC_3 = "audio_codec_3";
	String DEFAULT_AUDIO_CODEC_0 = "SILK";
	String DEFAULT_AUDIO_CODEC_1 = "AMR-WB";
	String DEFAULT_AUDIO_CODEC_2 = "PCMU";
	String DEFAULT_AUDIO_CODEC_3 = "PCMA";
	String PREF_AUDIO_CODEC_PAYLOAD = "audio_codec_payload";
	String PREF_AUDIO_CODEC_PAYLOAD_0 = "audio_codec_payload_0";
	String PREF_AUDIO_CODEC_PAYLOAD_1 = "audio_codec_payload_1";
	String PREF_AUDIO_CODEC_PAYLOAD_2 = "audio_codec_payload_2";
	String PREF_AUDIO_CODEC_PAYLOAD_3 = "audio_codec_payload_3";
	String DEFAULT_AUDIO_CODEC_PAYLOAD = "";
	String DEFAULT_AUDIO_CODEC_PAYLOAD_0 = "";
	String DEFAULT_AUDIO_CODEC_PAYLOAD_1 = "";
	String DEFAULT_AUDIO_CODEC_PAYLOAD_2 = "";
	String DEFAULT_AUDIO_CODEC_PAYLOAD_3 = "";
	/**
	 * 20, read as an SDP ptime, is milliseconds of audio per packet.
	 */
	String DEFAULT_AUDIO_CODEC_PTIME = "20";

	//codec payload
	String DEFAULT_AMRWB_PAYLOAD = "113";
	String DEFAULT_AMRWB_M_PAYLOAD = "123";
	String DEFAULT_PCMU_PAYLOAD = "0";
	String DEFAULT_PCMU_M_PAYLOAD = "100";
	String DEFAULT_PCMA_PAYLOAD = "8";
	String DEFAULT_PCMA_M_PAYLOAD = "108";
	String DEFAULT_G729_PAYLOAD = "18";
	String DEFAULT_G729_M_PAYLOAD = "118";
	String DEFAULT_IPCMWB_PAYLOAD = "97";
	String DEFAULT_IPCMWB_M_PAYLOAD = "197";
	String DEFAULT_SILK_PAYLOAD = "114";
	String DEFAULT_SILK_M_PAYLOAD = "124";

	String PREF_DTMF_INOUTBAND = "dtmf_inoutband";	
	/**
	 * DTMF mode is a one-letter code, "o" by default.
	 */
	String DEFAULT_DTMF_INOUTBAND = "o";
	String PREF_SRTP = "srtp";	
	/**
	 * "0" is the same string as NO_SRTP declared further down.
	 */
	String DEFAULT_SRTP = "0";
	String PREF_NOISE_SUPPRESSTION_USE = "ns_use";
	boolean DEFAULT_NOISE_SUPPRESSTION_USE = false;
	String PREF_NOISE_SUPPRESSTION_LEVEL = "ns_level";	
	/**
	 * Noise-suppression level, echo mode and echo delay are numbers stored as text ("1", "3",
	 * "350") and need parsing before use.
	 */
	String DEFAULT_NOISE_SUPPRESSTION_LEVEL = "1";
	String PREF_ECHO_USE = "echo_use";
	boolean DEFAULT_ECHO_USE = false;
	String PREF_ECHO_MODE = "echo_mode";
	String DEFAULT_ECHO_MODE = "3";
	String PREF_ECHO_DELAY = "echo_delay";
	String DEFAULT_ECHO_DELAY = "350";
	String PREF_ENABLE_CNG = "enabel_cng";
	boolean DEFAULT_ENABLE_CNG = true;
	/**
	 * The three multi-frame keys take their defaults from DEFAULT_MULTIFRAME_MODE, _SAMPLE and
	 * _LEVEL declared far below.
	 */
	String PREF_MULTIFRAME_MODE = "multi_frame_mode";
	String PREF_MULTIFRAME_SAMPLE = "multi_frame_silene_sample";
	String PREF_MULTIFRAME_LEVEL = "multi_frame_silene_level";
	String PREF_DATA_DTMF = "data_dtmf";
	String DEFAULT_DATA_DTMF = "";
	String PREF_DATA_DTMF_PAYLOAD = "data_dtmf_payload";
	/**
	 * 101 is in the dynamic payload range 96 to 127, alongside the AMR-WB and SILK defaults.
	 */
	String DEFAULT_DATA_DTMF_PAYLOAD = "101";
	String PREF_DATA_MEDIA = "data_media";
	String DEFAULT_DATA_MEDIA = "";
	/**
	 * Two secondary media slots, each an enable flag plus a type string.
	 */
	String PREF_DATA_SEC_MEDIA1_ENABLE = "data_sec_media1_enable";
	boolean DEFAULT_DATA_SEC_MEDIA1_ENABLE = false;
	String PREF_DATA_SEC_MEDIA1_TYPE = "data_sec_media1_type";
	String DEFAULT_DATA_SEC_MEDIA1_TYPE = "";
	String PREF_DATA_SEC_MEDIA2_ENABLE = "data_sec_media2_enable";
	boolean DEFAULT_DATA_SEC_MEDIA2_ENABLE = false;
	String PREF_DATA_SEC_MEDIA2_TYPE = "data_sec_media2_type";
	String DEFAULT_DATA_SEC_MEDIA2_TYPE = "";
	/**
	 * Default DEFAULT_DEVICE_WIFI_BLACKLIST ("0", same as DEVICE_BLACKLIST_TYPE_NONE) is declared
	 * near the end.
	 */
	String PREF_DEVICE_WIFI_BLACKLIST = "device_wifi_blacklist";
	String PREF_MAC_INFO = "mac_info";
	String DEFAULT_MAC_INFO = "";
	String PREF_LIVE_VOLUME = "live_volume";
	String PREF_MEDIA_MUTE = "media_mute";
	boolean DEFAULT_MEDIA_MUTE = true;
	String PREF_MCSAGENT_MODE = "mcs_agent";
	boolean DEFAULT_MCSAGENT_MODE = false;
	String PREF_LOGIN_EXCEPTION = "exception";
	String DEFAULT_LOGIN_EXCEPTION = "";
	String PREF_LOGIN_EXCEPTION_ENABLE = "exception_enable";
	boolean DEFAULT_LOGIN_EXCEPTION_ENABLE = false;
	String PREF_USER_CALL_AUDIO_MODE = "call_audio_mode";
	/**
	 * Despite the PREF_ prefix, this is a default value ("0"), not a key.
	 */
	String PREF_USER_DEFAULT_CALL_AUDIO_MODE = "0";
	String PREF_USER_CALL_GAIN_RX = "call_gain_rx";
	String DEFAULT_USER_CALL_GAIN_RX = "0";
	/**
	 * Receive gain keys per audio path (handset, earset, speaker, bluetooth), the same four paths
	 * the AUDIOPATHMODE_ constants name; the admin-side copies are the
	 * PREF_ADMIN_USER_USEROPTION_CALL_GAIN_RX_ keys.
	 */
	String PREF_USER_CALL_GAIN_RX_HANDSET = "call_gain_rx_handset";
	String PREF_USER_CALL_GAIN_RX_EARSET = "call_gain_rx_earset";
	String PREF_USER_CALL_GAIN_RX_SPEAKER = "call_gain_rx_speaker";
	String PREF_USER_CALL_GAIN_RX_BLUETOOTH = "call_gain_rx_bluetooth";
	/**
	 * Packet time is set separately for the private network, public LTE and public Wi-Fi hotspot;
	 * DEFAULT_AUDIO_CODEC_PTIME above is "20".
	 */
	String PREF_AUDIO_CODEC_PTIME_PRIVATE = "codec_ptime_private";
	String PREF_AUDIO_CODEC_PTIME_PUBLIC_LTE = "codec_ptime_public_lte";
	String PREF_AUDIO_CODEC_PTIME_PUBLIC_WIFIHOTSPOT = "codec_ptime_public_wifihotspot";
	String PREF_SETTING_WIFI = "setting_wifi";
	String PREF_SETTING_PRIVATE_WIFI_NETWORK = "setting_private_wifi_network";	
	boolean DEFAULT_SETTING_PRIVATE_WIFI_NETWORK = true;
	String PREF_SETTING_PUBLIC_WIFI_NETWORK = "setting_public_wifi_network_use_mode";
	/**
	 * "0" is the same string as PUBLIC_WIFI_MODE_NONE declared further down.
	 */
	String DEFAULT_SETTING_PUBLIC_WIFI_NETWORK = "0";
	/**
	 * Its default, DEFAULT_SETTING_LTE_NETWORK, is computed further down.
	 */
	String PREF_SETTING_LTE_NETWORK = "setting_lte_network_use_mode";
	String PREF_WIFI_SSID_LIST_PRIVATE =  "wifi_ssid_list_private";
	String PREF_WIFI_SSID_LIST_PUBLIC =  "wifi_ssid_list_public";
	
	String PREF_WIFI_SSID =  "wifi_ssid";
	String DEFAULT_WIFI_SSID = "";
	String PREF_WIFI_CHANNEL_LIST = "country_channel_list";	
	String DEFAULT_WIFI_CHANNEL_LIST = "";
	String PREF_WIFI_COUNTRY = "wifi_country";

	String PREF_CALL_OPTION = "call_option";
	/**
	 * Fixed at interface initialization from the AmcCommonManager boolean: "c"
	 * (CALL_OPTION_PRIOR_MOBILE) when it is true, otherwise "n" (CALL_OPTION_PRIOR_CHOICE). Both
	 * results are among the three CALL_OPTION_PRIOR_ values.
	 */
	String DEFAULT_CALL_OPTION = AmcCommonManager.m_bPOSCOVersion ? "c" : "n";
	String CALL_OPTION_PRIOR_CHOICE = "n";
	String CALL_OPTION_PRIOR_MOBILE = "c";
	String CALL_OPTION_PRIOR_VOIP = "v";

	boolean DEFAULT_3G_POPUP = false;
	boolean DEFAULT_VOIP_POPUP = true;

	String PREF_ADMIN_UPDATE_SERVER_INFO_PUBLIC = "update_server_url_public";
	String PREF_ADMIN_UPDATE_SERVER_INFO_PRIVATE = "update_server_url_private";

	String PREF_WRITE_LOG = "write_log";
	String PREF_WRITE_LOG_TEST = "write_log_test";

	String PREF_USER_CALLFWD_SETTING_MAIN = "callfwd_user_setting_main";

	/**
	 * Call forwarding has four categories (all, busy, no answer, unreachable), each with an option
	 * key, a boolean _SET key and a _SET_NUMBER key; the boolean defaults are all false.
	 */
	String PREF_USER_CALLFWD_SETTING_OPTION_ALL = "callfwd_user_setting_option_all";
	String PREF_USER_CALLFWD_SETTING_OPTION_ALL_SET = "callfwd_user_setting_option_all_set";
	String PREF_USER_CALLFWD_SETTING_OPTION_ALL_SET_NUMBER = "callfwd_user_setting_option_all_set_number";
	String PREF_USER_CALLFWD_SETTING_OPTION_BUSY= "callfwd_user_setting_option_busy";
	String PREF_USER_CALLFWD_SETTING_OPTION_BUSY_SET = "callfwd_user_setting_option_busy_set";
	String PREF_USER_CALLFWD_SETTING_OPTION_BUSY_SET_NUMBER = "callfwd_user_setting_option_busy_set_number";
	String PREF_USER_CALLFWD_SETTING_OPTION_NOANS = "callfwd_user_setting_option_noans";
	String PREF_USER_CALLFWD_SETTING_OPTION_NOANS_SET = "callfwd_user_setting_option_noans_set";
	String PREF_USER_CALLFWD_SETTING_OPTION_NOANS_SET_NUMBER = "callfwd_user_setting_option_noans_set_number";
	String PREF_USER_CALLFWD_SETTING_OPTION_UNREACHABLE= "callfwd_user_setting_option_unreachable";
	String PREF_USER_CALLFWD_SETTING_OPTION_UNREACHABLE_SET = "callfwd_user_setting_option_unreachable_set";
	String PREF_USER_CALLFWD_SETTING_OPTION_UNREACHABLE_SET_NUMBER = "callfwd_user_setting_option_unreachable_set_number";

	String PREF_USER_CALLFWD_SETTING_SET = "callfwd_user_setting_set";
	String PREF_USER_CALLFWD_SETTING_SET_NUMBER = "callfwd_user_setting_set_number";

	boolean DEFAULT_PREF_USER_CALLFWD_SETTING_OPTION_ALL_SET = false;
	String DEFAULT_PREF_USER_CALLFWD_SETTING_OPTION_ALL_SET_NUMBER = "";
	boolean DEFAULT_PREF_USER_CALLFWD_SETTING_OPTION_BUSY_SET = false;
	String DEFAULT_PREF_USER_CALLFWD_SETTING_OPTION_BUSY_SET_NUMBER = "";
	boolean DEFAULT_PREF_USER_CALLFWD_SETTING_OPTION_NOANS_SET = false;
	String DEFAULT_PREF_USER_CALLFWD_SETTING_OPTION_NOANS_SET_NUMBER = "";
	boolean DEFAULT_PREF_USER_CALLFWD_SETTING_OPTION_UNREACHABLE_SET = false;
	String DEFAULT_PREF_USER_CALLFWD_SETTING_OPTION_UNREACHABLE_SET_NUMBER = "";
	boolean DEFAULT_PREF_USER_CALLFWD_SETTING_SET = false;
	String DEFAULT_PREF_USER_CALLFWD_SETTING_SET_NUMBER = "";

	/**
	 * Admin feature codes come in set/cancel pairs for the same four forwarding categories.
	 */
	String PREF_ADMIN_CALLFWD_SET_ALL_FEATURECODE = "callfwd_admin_set_all_feature_code"; 
	String DEFAULT_ADMIN_CALLFWD_SET_ALL_FEATURECODE = ""; 
	String PREF_ADMIN_CALLFWD_CANCEL_ALL_FEATURECODE = "callfwd_admin_cancel_all_feature_code";
	String DEFAULT_ADMIN_CALLFWD_CANCEL_ALL_FEATURECODE = "";
	String PREF_ADMIN_CALLFWD_SET_NOANS_FEATURECODE = "callfwd_admin_set_noans_feature_code"; 
	String DEFAULT_ADMIN_CALLFWD_SET_NOANS_FEATURECODE = ""; 
	String PREF_ADMIN_CALLFWD_CANCEL_NOANS_FEATURECODE = "callfwd_admin_cancel_noans_feature_code";
	String DEFAULT_ADMIN_CALLFWD_CANCEL_NOANS_FEATURECODE = "";
	String PREF_ADMIN_CALLFWD_SET_BUSY_FEATURECODE = "callfwd_admin_set_busy_feature_code"; 
	String DEFAULT_ADMIN_CALLFWD_SET_BUSY_FEATURECODE = ""; 
	String PREF_ADMIN_CALLFWD_CANCEL_BUSY_FEATURECODE = "callfwd_admin_cancel_busy_feature_code";
	String DEFAULT_ADMIN_CALLFWD_CANCEL_BUSY_FEATURECODE = "";
	String PREF_ADMIN_CALLFWD_SET_UNREACHABLE_FEATURECODE = "callfwd_admin_set_unreachable_feature_code"; 
	String DEFAULT_ADMIN_CALLFWD_SET_UNREACHABLE_FEATURECODE = ""; 
	String PREF_ADMIN_CALLFWD_CANCEL_UNREACHABLE_FEATURECODE = "callfwd_admin_cancel_unreachable_feature_code";
	String DEFAULT_ADMIN_CALLFWD_CANCEL_UNREACHABLE_FEATURECODE = "";

	//smart handover
	String PREF_ADMIN_SMARTHANDOVER_BSSIDLIST_EDGEAP = "smarthandover_bssidlist_edgeap";
	String PREF_ADMIN_SMARTHANDOVER_CHECKCOUNT = "smarthandover_checkcount";
	/**
	 * Smart-handover numbers are stored as text: check count "3", decision "0", RTP drop ratio
	 * "30" and UDP echo timeout delta "25".
	 */
	String DEFAULT_PREF_ADMIN_SMARTHANDOVER_CHECKCOUNT = "3";
	String PREF_ADMIN_SMARTHANDOVER_DEBUGVEIEW_CHECK = "smarthandover_debugview_check";
	boolean DEFAULT_PREF_ADMIN_SMARTHANDOVER_DEBUGVEIEW_CHECK = false;
	String PREF_ADMIN_SMARTHANDOVER_DECISION = "smarthandover_decision_add";
	String DEFAULT_PREF_ADMIN_SMARTHANDOVER_DECISION = "0";
	String PREF_ADMIN_SMARTHANDOVER_RTPDROPRATIO = "smarthandover_rtpdropratio";
	String DEFAULT_PREF_ADMIN_SMARTHANDOVER_RTPDROPRATIO = "30";
	String PREF_ADMIN_SMARTHANDOVER_UDPECHOCHECK_IP = "smarthandover_udpechocheck_ip";
	String PREF_ADMIN_SMARTHANDOVER_UDPECHOCHECK_PORT = "smarthandover_udpechocheck_port";
	String PREF_ADMIN_SMARTHANDOVER_UDPECHO_TIMEOUT_DELTA = "smarthandover_udpecho_timeout_delta";
	String DEFAULT_PREF_ADMIN_SMARTHANDOVER_UDPECHO_TIMEOUT_DELTA = "25";

	//admin user option
	String PREF_ADMIN_USEROPTION_NETWORK_FORCEDLTE = "admin_useroption_network_forcedlte";
	String DEFAULT_PREF_ADMIN_USEROPTION_NETWORK_FORCEDLTE = "0";
	String PREF_ADMIN_USEROPTION_NETWORK_LTE = "admin_useroption_network_lte";
	String DEFAULT_PREF_ADMIN_USEROPTION_NETWORK_LTE = "0";
	String PREF_ADMIN_USEROPTION_NETWORK_WIFIHOTSPOT = "admin_useroption_network_wifihotspot";
	String DEFAULT_PREF_ADMIN_USEROPTION_NETWORK_WIFIHOTSPOT = "0";
	String PREF_ADMIN_USEROPTION_NETWROK_PRIVATE = "admin_useroption_network_private";
	boolean DEFAULT_PREF_ADMIN_USEROPTION_NETWROK_PRIVATE = true;
	String PREF_ADMIN_USEROPTION_POLICY_OVERWRITE = "admin_useroption_policy_overwrite";
	String DEFAULT_PREF_ADMIN_USEROPTION_POLICY_OVERWRITE = "0";
	/**
	 * Despite the PREF_ prefix these three are values, "0" to "2", for the POLICY_OVERWRITE key;
	 * its default "0" is the PERSONAL value.
	 */
	String PREF_ADMIN_USEROPTION_POLICY_OVERWRITE_PERSONAL = "0";
	String PREF_ADMIN_USEROPTION_POLICY_OVERWRITE_INIT_VALUE_ONLY = "1";
	String PREF_ADMIN_USEROPTION_POLICY_OVERWRITE_BY_SYSTEM = "2";
	String PREF_USER_USEROPTION_POLICY_OVERWRITE_ISWRITE = "user_useroption_policy_overwrite_iswrite";
	boolean DEFAULT_PREF_USER_USEROPTION_POLICY_OVERWRITE_ISWRITE = true;

	/**
	 * The admin gain defaults are all "0" and apply only when the _SET flag, false by default, is
	 * switched on.
	 */
	String PREF_ADMIN_USER_USEROPTION_CALL_GAIN_RX_SET = "admin_useroption_call_gain_rx_set";
	boolean DEFAULT_PREF_ADMIN_USER_USEROPTION_CALL_GAIN_RX_SET = false;
	String PREF_ADMIN_USER_USEROPTION_CALL_GAIN_RX_HANDSET = "admin_useroption_call_gain_rx_handset";
	String DEFAULT_PREF_ADMIN_USER_USEROPTION_CALL_GAIN_RX_HANDSET = "0";
	String PREF_ADMIN_USER_USEROPTION_CALL_GAIN_RX_EARSET = "admin_useroption_call_gain_rx_earset";
	String DEFAULT_PREF_ADMIN_USER_USEROPTION_CALL_GAIN_RX_EARSET = "0";
	String PREF_ADMIN_USER_USEROPTION_CALL_GAIN_RX_SPEAKER = "admin_useroption_call_gain_rx_speaker";
	String DEFAULT_PREF_ADMIN_USER_USEROPTION_CALL_GAIN_RX_SPEAKER = "0";
	String PREF_ADMIN_USER_USEROPTION_CALL_GAIN_RX_BLUETOOTH = "admin_useroption_call_gain_rx_bluetooth";
	String DEFAULT_PREF_ADMIN_USER_USEROPTION_CALL_GAIN_RX_BLUETOOTH = "0";




	String PREF_USAGE_TIME_MAIN_POLICY_SETTING = "usage_time_policy_setting";

	String apk_path = "sdcard/apk/Samsung_mobile_voip.apk";

	//Log file setting
	String PREF_LOG_SETTING = "preference_update";
	String logfilePath = "/sdcard/smv/";
	String SHARED_PREF_PATH = "/data/data/com.bellevik.ui/shared_prefs/";
	/**
	 * The record directory sits inside logfilePath, so removing the log directory also removes
	 * recordings.
	 */
	String recordfilePath = "/sdcard/smv/record/";
	/**
	 * Same as the default preference file name (package name + "_preferences"). With
	 * SHARED_PREF_PATH it gives "/data/data/com.bellevik.ui/shared_prefs/com.bellevik.ui_preferences.xml".
	 */
	String SHARED_PREF_FILE = "com.bellevik.ui_preferences";

	//Logout
	int TYPE_LOGOUT = 1;
	int TYPE_TERMINATE_CALL = 2;

	//SetX : Intent, Msg
	int TYPE_REGISTER = 0;
	/**
	 * TYPE_REGISTER values cover 0 to 7 exactly once, but not in declaration order: 2 is
	 * TYPE_REGISTER_NORMAL, declared after the package-version keys.
	 */
	int TYPE_REGISTER_REQUEST_CALL = 1;
	int TYPE_REGISTER_KEEP_ALIVE = 3;
	int TYPE_REGISTER_PUSH_OUTGOING_CALL = 4;
	String PREF_PACKAGE_VERSION = "package_version";
	String DEFAULT_PACKAGE_VERSION = "";
	int TYPE_REGISTER_NORMAL = 2;
	int TYPE_REGISTER_PUSH_DISPATCH_OUTGOING_CALL = 5;
	int TYPE_REGISTER_PUSH_INVITE = 6;
	int TYPE_REGISTER_REINVITE = 7;

	String PREF_PCC_SETTING = "pcc_setting";
	String PREF_PCC_OPTION_SETTING = "pcc_option_setting";
	String PREF_PCC_USE_SETTING = "use_pcc";
	boolean DEFAULT_PCC_USE_SETTING = true;
	String PREF_PCC_USE_DETAIL_SETTING = "use_pcc_detail";
	String PREF_PCC_TYPE = "pcc_protocol_type";
	/**
	 * PCC connection defaults: protocol "http" on port "80", with the public set mirroring them.
	 */
	String DEFAULT_PCC_TYPE = "http";
	String PREF_PCC_IP = "pcc_ip";
	String DEFAULT_PCC_IP = "";
	String PREF_PCC_PORT = "pcc_port";
	String DEFAULT_PCC_PORT = "80";
	String PREF_PCC_OPERATION_TYPE = "pcc_operation_type";	
	String DEFAULT_PCC_OPERATION_TYPE = "0";
	/**
	 * "1" here lines up with PCID_TYPE_3RD_PARTY as a string, and DEFAULT_PCC_OPERATION_TYPE "0"
	 * with PCID_TYPE_SYSTEM.
	 */
	String PCC_OPERATION_TYPE_3RD_PARTY = "1";
	String PREF_PCC_PUB_TYPE = "pcc_pub_protocol_type";	
	String DEFAULT_PCC_PUB_TYPE = "http";
	String PREF_PCC_PUB_IP = "pcc_pub_ip";
	String DEFAULT_PCC_PUB_IP = "";
	String PREF_PCC_PUB_PORT = "pcc_pub_port";
	String DEFAULT_PCC_PUB_PORT = "80";
	String DEFAULT_TALK_PCC_PORT = "18002";

	String PREF_PCID_PHOTO_SIZE = "fmc_pcid_photo_size";
	String DEFAULT_PCID_PHOTO_SIZE = "0";

	String SSP = "SAMSUNG-SSP-Mobile";

	String PREF_PHONEBOOK_TYPE_DISP = "phonebook_type_disp";
	String PREF_PHONEBOOK_TYPE_ATTR = "phonebook_type_attr";
	String PREF_PHONEBOOK_TYPE_ENG = "phonebook_type_eng";
	String PREF_PHONEBOOK_TYPE_KOR = "phonebook_type_kor";
	/**
	 * DEFAULT_PHONEBOOK_TYPE_ATTR1 to ATTR4 have no PREF_ keys of their own; only ATTR has a key.
	 */
	String DEFAULT_PHONEBOOK_TYPE_DISP = "1";
	String DEFAULT_PHONEBOOK_TYPE_ATTR = "0";
	String DEFAULT_PHONEBOOK_TYPE_ATTR1 = "5";
	String DEFAULT_PHONEBOOK_TYPE_ATTR2 = "1";
	String DEFAULT_PHONEBOOK_TYPE_ATTR3 = "4";
	String DEFAULT_PHONEBOOK_TYPE_ATTR4 = "7";

	/**
	 * Menu text is stored per language, English and Korean, and for the choose menu also per call
	 * kind, cell or VoIP.
	 */
	String PREF_PRESENCE_MENU_ENG = "presence_menu_eng";
	String PREF_PRESENCE_MENU_KOR = "presence_menu_kor";
	String PREF_PRESENCE_RGB = "presence_rgb";

	String PREF_CHOOSE_MENU_ENG_CELL = "choose_menu_eng_cell";
	String DEFAULT_CHOOSE_MENU_ENG_CELL = "";
	String PREF_CHOOSE_MENU_ENG_VOIP = "choose_menu_eng_voip";
	String DEFAULT_CHOOSE_MENU_ENG_VOIP = "";
	String PREF_CHOOSE_MENU_KOR_CELL = "choose_menu_kor_cell";
	String DEFAULT_CHOOSE_MENU_KOR_CELL = "";
	String PREF_CHOOSE_MENU_KOR_VOIP = "choose_menu_kor_voip";
	String DEFAULT_CHOOSE_MENU_KOR_VOIP = "";


	// Callflip setting
	String PREF_DND_VALUE = "dnd_option";	
	boolean DEFAULT_DND_VALUE = false;
	String PREF_DISA_VALUE = "disa_option";	
	String DEFAULT_DISA_VALUE = "normal";
	String PREF_MVS_VALUE = "mvs_option";
	String DEFAULT_MVS_VALUE = "normal";
	String PREF_DISA_NUMBER = "disa_number";	
	String DEFAULT_DISA_NUMBER = "";

	String PREF_PBX_TYPE = "pbx_type_setting";
	/**
	 * Repeats the literal of PBX_TYPE_SCME instead of referencing it.
	 */
	String DEFAULT_PBX_TYPE = "scmexpress";
	String PBX_TYPE_SCME = "scmexpress";
	String PBX_TYPE_SCMV2 = "SCMv2";
	String PBX_TYPE_OFFICE = "OfficeServ";

	String PREF_WAITING_LATER = "wating_later";
	boolean DEFAULT_WAITING_LATER = false;

	/**
	 * SRTP modes as text: "0" none, "1" SRTP, "2" SRTP with TLS.
	 */
	String SRTP = "1";
	String SRTP_TLS = "2";
	String NO_SRTP = "0";
	//Server Info
	String DEFAULT_PREF_ADMIN_USEROPTION_CALL_OUTGOING_CALLTYPE = AmcCommonManager.m_bPOSCOVersion ? "c" : "n";
	String DEFAULT_CALLBACK_SET_FEATURECODE = "";
	String PREF_CALLBACK_SET_FEATURECODE = "callback_set_feature_code";
	String DEFAULT_CALLBACK_CANCEL_FEATURECODE = "";
	String PREF_CALLBACK_CANCEL_FEATURECODE = "callback_cancel_feature_code";
	String DEFAULT_DISPATCH_FEATURECODE = "";
	String PREF_DISPATCH_FEATURECODE = "dispatch_feature_code";	

	//End of Server Info


	//Proxy setting
	String PREF_PROXY_SERVER_ADDR = "proxy_server_addr";
	String PREF_PROXY_SERVER_PORT= "proxy_server_port";
	String PREF_PROXY_SERVER_PROTOCOL = "proxy_server_protocol";
	String PREF_PROXY_SERVER_DOMAIN = "proxy_server_domain";

	/**
	 * Node names used alongside the NODE1 registrar keys below.
	 */
	String NODE_INDEX_0 = "node_0";
	String NODE_INDEX_1 = "node_1";

	String DEFAULT_EXPIRE_TIME = "3600";

	String PREF_REGISTAR_NODE1_SERVER_1_ADDR = "registar_node1_server_1_addr";
	String DEFAULT_REGISTAR_NODE1_SERVER_1_ADDR = "";
	String PREF_REGISTAR_NODE1_SERVER_1_PORT = "registar_node1_server_1_port";
	/**
	 * 5060 is the standard SIP port. The protocol default "0", once parsed, equals PROTOCOL_UDP
	 * declared near the end.
	 */
	String DEFAULT_REGISTAR_NODE1_SERVER_1_PORT = "5060";
	String PREF_REGISTAR_NODE1_SERVER_1_PROTOCOL = "registar_node1_server_1_protocol";
	String DEFAULT_REGISTAR_NODE1_SERVER_1_PROTOCOL = "0";
	String PREF_REGISTAR_NODE1_SERVER_1_RECVPORT = "registar_node1_server_1_recvport";
	String DEFAULT_REGISTAR_NODE1_SERVER_1_RECVPORT = "5090";
	String PREF_REGISTAR_NODE1_SERVER_1_DOMAIN = "registar_node1_server_1_domain";
	String DEFAULT_REGISTAR_NODE1_SERVER_1_DOMAIN = "";

	/**
	 * The registrar _TLS_MODE keys have no DEFAULT_ partner in this interface; TLS_MODE_NORMAL and
	 * TLS_MODE_REUSE near the end are the text values "0" and "1".
	 */
	String PREF_REGISTAR_NODE1_SERVER_1_TLS_MODE = "registar_node1_server_1_tls_mode";

	String PREF_REGISTAR_NODE1_SERVER_1_PUSH_ENABLE_PRIVATE = "registar_node1_server_1_push_enable_private";
	boolean DEFAULT_REGISTAR_NODE1_SERVER_1_PUSH_ENABLE_PRIVATE = false;

	

	String PREF_REGISTAR_SERVER_1_ADDR = "registar_server_1_addr";
	String DEFAULT_REGISTAR_SERVER_1_ADDR = "";
	String PREF_REGISTAR_SERVER_1_PORT = "registar_server_1_port";
	String DEFAULT_REGISTAR_SERVER_1_PORT = "5060";
	String PREF_REGISTAR_SERVER_1_PROTOCOL = "registar_server_1_protocol";
	String DEFAULT_REGISTAR_SERVER_1_PROTOCOL = "0";
	String PREF_REGISTAR_SERVER_1_DOMAIN = "registar_server_1_domain";
	String DEFAULT_REGISTAR_SERVER_1_DOMAIN = "";


	String PREF_REGISTAR_SERVER_1_TLS_MODE = "registar_server_1_tls_mode";

	
	//fmc_expire_time
	String PREF_REGISTAR_SERVER_1_FMC_EXPIRE_TIME = "registar_server_1_fmc_expire_time";
	String PREF_REGISTAR_PUB_SERVER_1_FMC_EXPIRE_TIME = "registar_pub_server_1_fmc_expire_time";
	String PREF_REGISTAR_NODE1_SERVER_1_FMC_EXPIRE_TIME = "registar_node1_server_1_fmc_expire_time";


	String PREF_REGISTAR_SERVER_1_PUSH_ENABLE_PRIVATE = "registar_server_1_push_enable_private";
	boolean DEFAULT_REGISTAR_SERVER_1_PUSH_ENABLE_PRIVATE = false;


	/**
	 * Public-registrar policy flags default to true and push flags to false, for both Wi-Fi
	 * hotspot and LTE.
	 */
	String PREF_REGISTAR_PUB_SERVER_1_POLICY_ENABLE_WIFIHOTSPOT = "registar_pub_server_1_policy_enable_wifihotspot";
	boolean DEFAULT_REGISTAR_PUB_SERVER_1_POLICY_ENABLE_WIFIHOTSPOT = true;
	String PREF_REGISTAR_PUB_SERVER_1_PUSH_ENABLE_WIFIHOTSPOT = "registar_pub_server_1_push_enable_wifihotspot";
	boolean DEFAULT_REGISTAR_PUB_SERVER_1_PUSH_ENABLE_WIFIHOTSPOT = false;

	
	String PREF_REGISTAR_PUB_SERVER_1_ADDR = "registar_pub_server_1_addr";
	String DEFAULT_REGISTAR_PUB_SERVER_1_ADDR = "";
	String PREF_REGISTAR_PUB_SERVER_1_PORT = "registar_pub_server_1_port";
	String DEFAULT_REGISTAR_PUB_SERVER_1_PORT = "5060";
	String PREF_REGISTAR_PUB_SERVER_1_PROTOCOL = "registar_pub_server_1_protocol";
	String DEFAULT_REGISTAR_PUB_SERVER_1_PROTOCOL = "0";
	String PREF_REGISTAR_PUB_SERVER_1_RECVPORT = "registar_pub_server_1_recvport";
	/**
	 * Unlike the node1 registrar's "5090", the public registrar's receive port defaults to "0".
	 */
	String DEFAULT_REGISTAR_PUB_SERVER_1_RECVPORT = "0";
	String PREF_REGISTAR_PUB_SERVER_1_DOMAIN = "registar_pub_server_1_domain";
	String DEFAULT_REGISTAR_PUB_SERVER_1_DOMAIN = "";

	String PREF_REGISTAR_PUB_SERVER_1_TLS_MODE = "registar_pub_server_1_tls_mode";

	String PREF_REGISTAR_PUB_SERVER_1_POLICY_ENABLE_LTE = "registar_pub_server_1_policy_enable_lte";
	boolean DEFAULT_REGISTAR_PUB_SERVER_1_POLICY_ENABLE_LTE = true;
	String PREF_REGISTAR_PUB_SERVER_1_PUSH_ENABLE_LTE = "registar_pub_server_1_push_enable_lte";
	boolean DEFAULT_REGISTAR_PUB_SERVER_1_PUSH_ENABLE_LTE = false;

	/**
	 * Wi-Fi and LTE states use the same numbers (0 unknown, 1 connected, 2 connecting, 3
	 * disconnected), so a stored value alone doesn't say which network it came from.
	 */
	int TYPE_WIFI_CONNECTED = 1;
	int TYPE_WIFI_CONNECTING = 2;
	int TYPE_WIFI_DISCONNECTED = 3;

	int TYPE_WIFI_UNKNOWN = 0;
	int TYPE_LTE_CONNECTED = 1;
	int TYPE_LTE_CONNECTING = 2;
	int TYPE_LTE_DISCONNECTED = 3;
	int TYPE_LTE_UNKNOWN = 0;
	

	//Check Network type
	int TYPE_NONE_REGI = 0;
	int TYPE_PRIVATE_WIFI_REGI = 1;
	int TYPE_PUBLIC_WIFI_REGI = 2;
	int TYPE_PUBLIC_MVOIP_REGI = 3;

	/**
	 * REQ_ codes here and further down (100 to 800, 900s, 1000s, 1100 to 1401) are all distinct,
	 * so any two can share one switch.
	 */
	int REQ_ALIVE = 100;
	int REQ_CONNECT = 300;
	int REQ_DISCONNECT = 350;
	int REQ_LTE_CONNECT = 310;
	int REQ_LTE_DISCONNECT = 360;

	int REQ_MWI = 400;
	int REQ_WIFI_BAND = 500;
	int REQ_MESSAGE_UPDATE = 600;
	int REQ_VQINFO_UPDATE = 800; 

	int REQ_RETRY = 200;

	int REQ_MOBILE_NETWORK_DISCONNECTED = 700;

	/**
	 * -1 marks the band setting as unused, which keeps it apart from the three real choices 0 to
	 * 2.
	 */
	int WIFI_BAND_NO_USE = -1;
	int WIFI_BAND_AUTO = 0;
	int WIFI_BAND_5G = 1;
	int WIFI_BAND_2G = 2;

	/**
	 * In milliseconds like the alarm intervals: 5 s, 5 s, 30 s, 60 s and 600 s (10 minutes); MIN
	 * and SHORT are equal.
	 */
	int REREGISTER_INTERVAL_MIN = 5000;
	int REREGISTER_INTERVAL_SHORT = 5000;
	int REREGISTER_INTERVAL_MAX = 30000;
	int REREGISTER_INTERVAL_NO_RESPONSE = 60000;
	int REREGISTER_INTERVAL_CHECK_AGAIN = 600000;

	String PREF_PUBLIC_WIFI_G729_CODEC_SETTING = "public_wifi_codec_setting";
	String PREF_MVOIP_G729_CODEC_SETTING = "mvoip_codec_setting";	
	
	boolean DEFAULT_PUBLIC_WIFI_G729_CODEC_SETTING = false;
	/**
	 * Fixed at initialization from the AmcCommonManager boolean: "2" or "0", the same strings as
	 * MVOIP_MODE_SNDRCV and MVOIP_MODE_NONE.
	 */
	String DEFAULT_SETTING_LTE_NETWORK = AmcCommonManager.m_bPOSCOVersion ? "2" : "0";
	/**
	 * Repeats the literal of one provisioning address constant above instead of referencing it, so
	 * both have to be edited together.
	 */
	String DEFAULT_PROVISION_IP = AmcCommonManager.m_bPOSCOVersion ? "203.0.113.30" : "";
	boolean DEFAULT_MVOIP_G729_CODEC_SETTING = false;

	String MVOIP_MODE_NONE = "0";
	String MVOIP_MODE_SNDONLY = "1";
	String MVOIP_MODE_SNDRCV = "2";

	String PUBLIC_WIFI_MODE_NONE = "0";
	String PUBLIC_WIFI_SNDONLY = "1";
	String PUBLIC_WIFI_SNDRCV = "2";
	
	/**
	 * Eleven zero digits.
	 */
	String DEFAULT_NUMBER = "00000000000";
	String PREF_MVOIP_LTE_FORCED_CONNECT_OPTION = "mvoip_lte_forced_connect_setting_option";
	/**
	 * "1" when the AmcCommonManager boolean is true, else "0", fixed once the interface is
	 * initialized.
	 */
	String DEFAULT_MVOIP_LTE_FORCED_CONNECT_OPTION = AmcCommonManager.m_bPOSCOVersion ? "1" : "0";

	/**
	 * Bluetooth headset messages 600 to 602 sit outside every other MSG_ range here.
	 */
	int MSG_BLUETOOTH_HEADSET_CHECK = 600;
	int MSG_BLUETOOTH_HEADSET_TX_RECOVERY = 601;
	int MSG_BLUETOOTH_HEADSET_CHECK_LG = 602;

	/**
	 * Device model strings. Most G_ entries have a TYPE_ code with the same suffix declared near
	 * the end, e.g. G_G950N and TYPE_G950N (138); the LG_ and IM_ strings have no TYPE_
	 * counterpart.
	 */
	String G_I317 = "SAMSUNG-SGH-I317";
	String G_L900 = "SPH-L900";
	String G_I605 = "SCH-I605";
	String G_SCH_L710 = "SCH-L710";
	String G_L710 = "SPH-L710";
	String G_T999 = "SGH-T999";
	String G_T889 = "SGH-T889";
	String LG_F180S = "LG-F180S";
	String LG_F320S = "LG-F320S";
	String IM_A850S = "IM-A850S";
	String GS2 = "SHW-M250S";
	String GL2 = "SHW-M250L";	
	String GK2 = "SHW-M250K";	
	String G_M440S = "SHW-M440S";
	String G_E120S = "SHV-E120S";	
	String G_E120L = "SHV-E120L";	
	String G_E120K = "SHV-E120K";	
	String G_E160S = "SHV-E160S";	
	String G_E160L = "SHV-E160L";	
	String G_E160K = "SHV-E160K";

	String G_E210S = "SHV-E210S";	
	String G_E210L = "SHV-E210L";	
	String G_E210K = "SHV-E210K";	
	
	String G_E250S = "SHV-E250S";	
	String G_E250L = "SHV-E250L";	
	String G_E250K = "SHV-E250K";	
	
	String G_E300S = "SHV-E300S";	
	String G_E300L = "SHV-E300L";	
	String G_E300K = "SHV-E300K";		

	String G_E330S = "SHV-E330S";	
	String G_E330L = "SHV-E330L";	
	String G_E330K = "SHV-E330K";	
	
	String G_I535 = "SCH-I535";	
	String G_I747 = "SAMSUNG-SGH-I747";
	String G_I9300 = "GT-I9300";	
	String G_I9300T = "GT-I9300T";	
	String G_I9305T = "GT-I9305T";	
	String G_I9305 = "GT-I9305";	
	String G_N7000 = "GT-N7000";
	String G_N7100 = "GT-N7100";
	String G_I9500 = "GT-I9500";	
	String G_I9500T = "GT-I9500T";	
	String G_I9505 = "GT-I9505";	
	String G_I9505T = "GT-I9505T";	

	String G_N7105 = "GT-N7105";	
	String G_N7105T = "GT-N7105T";	

	String G_N9000 = "SM-N9000";
	String G_N9005 = "SM-N9005";
	String G_N900S = "SM-N900S";
	String G_N900L = "SM-N900L";
	String G_N900K = "SM-N900K";
	String G_N900 = "SM-N900";	

	String G_N750S = "SM-N750S";
	String G_N750L = "SM-N750L";
	String G_N750K = "SM-N750K";

	String G_R530 = "SCH-R530";
	String G_R530C = "SCH-R530C";
	String G_R530M = "SCH-R530M";
	String G_R530U = "SCH-R530U";

	String G_R950 = "SCH-R950";
	String G_N910S = "SM-N910S";
	String G_N910L = "SM-N910L";
	String G_N910K = "SM-N910K";


	String G_N915S = "SM-N915S";
	String G_N915L = "SM-N915L";
	String G_N915K = "SM-N915K";		

	String G_N916S = "SM-N916S";	
	String G_N916L = "SM-N916L";	
	String G_N916K = "SM-N916K";	

	String G_N920S = "SM-N920S";
	String G_N920L = "SM-N920L";
	String G_N920K = "SM-N920K";

	String G_N930S = "SM-N930S";
	String G_N930L = "SM-N930L";
	String G_N930K = "SM-N930K";

	String G_N935S = "SM-N935S";
	String G_N935L = "SM-N935L";
	String G_N935K = "SM-N935K";


	String G_G920S = "SM-G920S";
	String G_G920L = "SM-G920L";
	String G_G920K = "SM-G920K";

	String G_G925S = "SM-G925S";
	String G_G925L = "SM-G925L";
	String G_G925K = "SM-G925K";

	String G_G928S = "SM-G928S"; 
	String G_G928L = "SM-G928L"; 
	String G_G928K = "SM-G928K"; 
	String G_G928N0 = "SM-G928N0";


	String G_T365F0= "SM-T365F0"; 

	String G_G930S = "SM-G930S";
	String G_G930L = "SM-G930L";
	String G_G930K = "SM-G930K";

	String G_G935S = "SM-G935S";
	String G_G935L = "SM-G935L";
	String G_G935K = "SM-G935K";
	
	String G_G903F = "SM-G903F";


	String G_G850S = "SM-G850S";
	String G_G850L = "SM-G850L";
	String G_G850K = "SM-G850K";

	String G_G906S = "SM-G906S", G_G906L = "SM-G906L", G_G906K = "SM-G906K";
	String G_G900S = "SM-G900S", G_G900L = "SM-G900L", G_G900K = "SM-G900K";

	String G_G885S = "SM-G885S";
	String G_G887N = "SM-G887N";
	String G_G950N = "SM-G950N";
	String G_G955N = "SM-G955N";
	String G_G960N = "SM-G960N";
	String G_G965N = "SM-G965N";
	String G_G970N = "SM-G970N";
	String G_G973N = "SM-G973N";
	String G_G975N = "SM-G975N";
	String G_G977N = "SM-G977N";
	String G_G981N = "SM-G981N";
	String G_G986N = "SM-G986N";
	String G_G988N = "SM-G988N";
	String G_G781N = "SM-G781N";
	String G_G990N = "SM-G990N";
	String G_G991N = "SM-G991N";
	String G_G996N = "SM-G996N";
	String G_G998N = "SM-G998N";
	String G_G525N = "SM-G525N";

	String G_S711N = "SM-S711N";
	String G_S901N = "SM-S901N";
	String G_S906N = "SM-S906N";
	String G_S908N = "SM-S908N";
	String G_S911N = "SM-S911N";
	String G_S916N = "SM-S916N";
	String G_S918N = "SM-S918N";
	String G_S921N = "SM-S921N";
	String G_S926N = "SM-S926N";
	String G_S928N = "SM-S928N";

	String G_F700N = "SM-F700N";
	String G_F707N = "SM-F707N";
	String G_F711N = "SM-F711N";
	String G_F721N = "SM-F721N";
	String G_F731N = "SM-F731N";
	String G_F907N = "SM-F907N";
	String G_F916N = "SM-F916N";
	String G_F926N = "SM-F926N";
	String G_F936N = "SM-F936N";
	String G_F946N = "SM-F946N";

	


	/**
	 * -1 lies outside the TYPE_REGISTER range 0 to 7, so it can't be mistaken for a real register
	 * type.
	 */
	int NONE_PUSH_REQUEST_CALL = -1; //dummy value
	int TYPE_NS = 1000;

	String PREF_SETTING_AUDIO = "setting_audio";
	String PREF_SETTING_AUDIO_RTP_REDUCE_USE = "rtp_reduce_use";
	String PREF_SETTING_AUDIO_RTP_REDUCE_SILENCE_CHECK_COUNT = "rtp_reduce_silence_check_count";
	/**
	 * The silence check count is text ("5"); RTP reduction itself is off by default.
	 */
	String DEFAULT_PREF_SETTING_AUDIO_RTP_REDUCE_SILENCE_CHECK_COUNT = "5";
	boolean DEFAULT_PREF_SETTING_AUDIO_RTP_REDUCE_USE = false;

	String PREF_SETTING_INCOMING = "setting_incoming";
	/**
	 * 98, declared apart from the other MVS messages 90 and 91.
	 */
	int MSG_MVS_SUCCESS = 98;

	/**
	 * Roaming keys have no DEFAULT_ partners in this interface.
	 */
	String PREF_ROAMING_TRIGGER = "roaming_trigger";
	String PREF_ROAMING_DELTA = "roaming_delta";
	String PREF_ROAMING_SCAN = "roaming_scan";
	

	/**
	 * Defaults for keys declared much earlier (proxy, signal ToS, media port, CID, turn-over,
	 * multi-frame); they are matched to their keys by name only.
	 */
	String DEFAULT_PROXY_SERVER_ADDR = "";
	String DEFAULT_PROXY_SERVER_PORT = "";
	String DEFAULT_PROXY_SERVER_DOMAIN = "";
	String DEFAULT_PROXY_SERVER_PROTOCOL = "";
	
	String DEFAULT_SIGNAL_TOS_VALUE = "192";
	
	String DEFAULT_MEDIA_PORT = "10000-30000";
	
	boolean DEFAULT_CONTEXT_CID = true;
	
	boolean DEFAULT_TURN_OVER = true;
	
	String DEFAULT_MULTIFRAME_MODE = "0";
	String DEFAULT_MULTIFRAME_SAMPLE = "10";
	String DEFAULT_MULTIFRAME_LEVEL = "400";
	
	
	/**
	 * Written in the access-type syntax of the SIP P-Access-Network-Info header; 802.11b marks the
	 * 2.4 GHz entries and 802.11a the 5 GHz ones, each tagged private or public.
	 */
	String MVOIP_NETWORK_INFO = "3GPP-UTRAN-TDD";
	String PRIVATE_24_NETWORK_INFO = "IEEE-802.11b; ssid=private";
	String PRIVATE_5_NETWORK_INFO = "IEEE-802.11a; ssid=private";
	String PUBLIC_24_NETWORK_INFO = "IEEE-802.11b; ssid=public";
	String PUBLIC_5_NETWORK_INFO = "IEEE-802.11a; ssid=public";
	
	String PREF_APPEARANCE_NAME = "appearance_name";
	String DEFAULT_APPEARANCE_NAME = "";
	String PREF_APPEARANCE_TYPE = "appearance_type";
	String DEFAULT_APPEARANCE_TYPE = "";
	String PREF_APPEARANCE_INDEX = "appearance_index";
	String DEFAULT_APPEARANCE_INDEX = "";
	
	String PREF_VOIP_INCALL_CALLSETTING = "voip_incall_callsetting";
	String VOIP_INCALL_OPTION_END = "end";
	String VOIP_INCALL_OPTION_HOLD = "hold";
	/**
	 * Repeats the literal of VOIP_INCALL_OPTION_END, so the default is the end option.
	 */
	String DEFAULT_VOIP_INCALL_CALLSETTING_OPTION = "end";
	
	String PREF_VOIP_INCALL_INCOMING_MOBILE_PHONE = "voip_incall_incoming_mobile_phone";
	/**
	 * Fixed at initialization as the opposite of the AmcCommonManager boolean.
	 */
	boolean DEFAULT_VOIP_INCALL_INCOMING_MOBILE_PHONE = !AmcCommonManager.m_bPOSCOVersion;
	
	String PREF_ONE_STRP_TRANSFER_FEATURE_CODE = "one_step_transfer_feature";
	/**
	 * PREF_SINGLE_STEP_TRANSFER holds text and PREF_SINGLE_STEP_TRANSFER_ENABLE a boolean; their
	 * defaults are listed here in crossed order.
	 */
	String PREF_SINGLE_STEP_TRANSFER = "single_step_transfer";
	boolean DEFAULT_SINGLE_STEP_TRANSFER_ENABLE = false;
	String DEFAULT_SINGLE_STEP_TRANSFER = "";
	String PREF_SINGLE_STEP_TRANSFER_ENABLE = "single_step_transfer_enable";
	String DEFAULT_ONE_STRP_TRANSFER_FEATURE_CODE = "";

	String PREF_TRANSFERRED_CALLLOGINFO_MODE_STRING = "transferred_callloginfo_modeString";
	/**
	 * The default "normal" is not one of the two mode constants that follow, so code testing for
	 * HELD or REFERRER treats it as neither.
	 */
	String DEFAULT_TRANSFERRED_CALLLOGINFO_MODE_STRING = "normal";
	String TRANSFERRED_CALLLOGINFO_MODE_HELD = "held";
	String TRANSFERRED_CALLLOGINFO_MODE_REFERRER = "referrer";

	int INFO_TYPE_TRSFMOBILE = 0;
	int INFO_TYPE_TRSFNUMBER = 1;
	int INFO_TYPE_SYSTEMREOCORD = 2;
	

	/**
	 * The key string "use_voip" does not echo the constant's name.
	 */
	String PREF_USE_PCID = "use_voip";
	
	int MAX_LEN = 28;

	/**
	 * Computed, not constant: a new Version object is built and queried when the interface is
	 * initialized, once per process, and the result never changes afterwards.
	 */
	boolean DEFAULT_DIAMOND_VOICE_USE = new Version().isCheckGalaxyType(SmvMain.getGalaxyMode());
	boolean DEFAULT_WIFI_COUNTRY = new Version().isCountryWifiChannelSupportedDevice();

	/**
	 * Reads a string resource through SmvMain.mContext during interface initialization, which runs
	 * on the first read of any non-constant field here. mContext must already be set by then; if
	 * the call throws, initialization fails with ExceptionInInitializerError and every later use
	 * of this interface fails with NoClassDefFoundError.
	 */
	String DEFAULT_SEND_SMS_CONTENT = SmvMain.mContext.getString(R.string.voip_send_sms_content_default);
	
	String CHEAT = "1234##**";
	String CHEAT_TRIAL = "2580##**";
	
	String PREF_ADMIN_SYSTEMRECORD_TYPE= "systemrecord_type";
	/**
	 * Despite the PREF_ prefix, "conf" and "phone" are values of the systemrecord_type key; the
	 * default, DEFAULT_PREF_SYSTEM_RECORD_TYPE, is "conf".
	 */
	String PREF_SYSTEM_RECORD_TYPE_CONF= "conf";
	String PREF_SYSTEM_RECORD_TYPE_PHONE= "phone";	
	
	String PREF_ADMIN_SYSTEMRECORD_START_FEATURECODE = "systemrecord_admin_start_feature_code";
	
	String PREF_ADMIN_SYSTEMRECORD_STOP_FEATURECODE = "systemrecord_admin_stop_feature_code";
	
	String DEFAULT_PREF_SYSTEM_RECORD_TYPE = "conf";

	String SYSTEM_RECORD_EXTRA_DISPLAY = "system_record_extra_display";
	String SYSTEM_RECORD_EXTRA_TYPE = "system_record_extra_type";

	/**
	 * 0 to 3 match AudioManager MODE_NORMAL, MODE_RINGTONE, MODE_IN_CALL and
	 * MODE_IN_COMMUNICATION; the last two entries are both 3, so they denote the same mode.
	 */
	int AUDIOMODE_NORMAL = 0;
	int AUDIOMODE_RINGTONE = 1;
	int AUDIOMODE_INCALL = 2;
	int AUDIOMODE_VOIP = 3;
	int AUDIOMODE_GALAXY = 3;
	
	/**
	 * Four audio paths, 0 to 3, in the same order as the call gain keys' handset, earset, speaker
	 * and bluetooth set, though numbered differently.
	 */
	int AUDIOPATHMODE_EARSET = 0;
	int AUDIOPATHMODE_SPEAKER = 1;
	int AUDIOPATHMODE_HANDSET = 2;
	int AUDIOPATHMODE_BLUETOOTH = 3;
	
	int MAKING_CALL_TYPE_3G = 0;  //Cellular only
	int MAKING_CALL_TYPE_VOIP_AVAILABLE = 1;
	int MAKING_CALL_TYPE_CHOOSE = 2;
	int MAKING_CALL_TYPE_VOIP_ONLY = 3;
	/**
	 * -1 stands apart from the four real types 0 to 3.
	 */
	int MAKING_CALL_TYPE_DEFAULT = -1; 

	String INTENT_CONTEXT_CID = "com.sec.weclient.service.IWEClientDBProvider";
	
	/**
	 * The default "0" is the same string as DEVICE_BLACKLIST_TYPE_NONE.
	 */
	String DEFAULT_DEVICE_WIFI_BLACKLIST="0";//none
	String DEVICE_BLACKLIST_TYPE_NONE="0";
	String DEVICE_BLACKLIST_TYPE_1="1";
	String DEVICE_BLACKLIST_TYPE_2="2";
	
	/**
	 * Distinct names for separate preference groups; each name keeps its own set of keys.
	 */
	String PERMISSION_PREF = "permission";
	String TEMP_MVS_PREF = "temp_mvs";
	String TEMP_PREF = "temp";
	String MANAGER_PREF = "manager";
	String MVS_PREF = "mvs";
	String PCC_PREF = "pcc";
	String USER_PREF = "user";
    /**
     * Defaults for these four permission keys are declared further down: true, true, false, true.
     */
    String PREF_FIRST_PERMISSION_CHECK = "first_permission_check";
    String PREF_FIRST_PERMISSION_CHECK_STORAGE = "first_permission_check_storage";
    String PREF_PERMISSION_CHECK_DONE = "permission_check_done";
    String PREF_SHOW_PERMISSON_INFO = "show_permission_info";

    /**
     * Dialog ids are distinct within their own groups; DIALOG_EXIT equals MSG_DISMISS_DIALOG (12),
     * which is harmless only because dialogs and messages are separate id spaces.
     */
    int DIALOG_PROFILE_SAVE = 1;
    int DIALOG_LOADING = 3;
    int DIALOG_DOWNLOAD_PATH = 4;
    int DIALOG_PBXTYPE_MISMATCH = 5;
    int DIALOG_HOLD_ON_PROGRESS = 6;
    int DIALOG_HOLD_OFF_PROGRESS = 7;
    int DIALOG_MENUAL_PAUSE = 8;
    int DIALOG_CALLBACK_REQUEST = 9;
    int DIALOG_HELP = 10;
    int DIALOG_EXIT = 12;
    int DIALOG_S_COVER_VIEW = 14;
    
    int DIALOG_PACKAGEMODEL_CHECK = 104;
	int DIALOG_TRIALVERSION_CHECK = 105;
	int DIALOG_EXPIREDATE_CHECK = 106;
    int DIALOG_MOBILE_DATA_USE_CHECK = 107;
    int DIALOG_LOG_UPLOAD = 108;
    int DIALOG_LOG_PATH = 109;
    int DIALOG_PROVISIONING_IP_EDIT = 110;
    
    /**
     * 716 continues the in-activity permission series that ends at 715.
     */
    int DIALOG_BACKGROUND_LOCATIOIN_PERMISSION_REQUEST = 716;

    
    int DIALOG_GET_DND_LOADING = 300;
	int DIALOG_SET_DND_LOADING = 301;
	int DIALOG_SET_CALLFWD = 400;
	int DIALOG_SYSTEM_RECORD_PROGRESS = 500;
	
	
	/**
	 * In-call screen messages occupy 200 to 223 plus 232, 242 to 244 and 247, around the call-wait
	 * codes 225 to 231 and 241.
	 */
	int MSG_INCALLSCREEN_END_CLICK = 200;
	int MSG_INCALLSCREEN_SPK_CLICK = 201;
	int MSG_INCALLSCREEN_MUTE_CLICK = 202;
	int MSG_INCALLSCREEN_EXIT = 203;
	int MSG_INCALLSCREEN_RSSI = 204;
	int MSG_INCALLSCREEN_SPK_PROCESS = 205;
	int MSG_INCALLSCREEN_BACK_DELAY = 206;
	int MSG_INCALLSCREEN_HOLD_ON = 207;
	int MSG_INCALLSCREEN_HOLD_OFF = 208;
	int MSG_INCALLSCREEN_ACCEPT = 210;
	int MSG_INCALLSCREEN_DECLINE = 211;
	int MSG_INCALLSCREEN_CALLFORWARDING = 212;
	int MSG_INCALLSCREEN_WAITING = 213;
	int MSG_INCALLSCREEN_WAITING_COMMENT = 214;
	int MSG_INCALLSCREEN_INFO_CHANGE = 215;
	int MSG_INCALLSCREEN_VOICE_MAIL = 216;
	int MSG_INCALLSCREEN_INCOMINGTRIGGER_INVISIBLE = 217;
	int MSG_INCALLSCREEN_S_COVER_WAKELOCK = 218;
	int MSG_INCALLSCREEN_BT_CLICK = 220;
	int MSG_INCALLSCREEN_WAVEPATH_CHANGE = 221;
	int MSG_INCALLSCREEN_CONFERENCE = 222;
	int MSG_INCALLSCREEN_RESPONSE_RECORD = 223;
	int MSG_INCALLSCREEN_SHOW_SCOVER_DIALOG = 232;
	int MSG_INCALLSCREEN_CALLHOLD_RESUME = 242;
	int MSG_INCALLSCREEN_TRANSFER_MOBILE = 243;
	int MSG_INCALLSCREEN_CALLHOLD_RETRY = 244;
	int MSG_START_BT_BUTTON_CHECK = 247;
	
	String G_A700S = "SM-A700S";
	String G_A700K = "SM-A700K";
	String G_A700L = "SM-A700L";
	
	String G_A500S = "SM-A500S";
	String G_A500K = "SM-A500K";
	String G_A500L = "SM-A500L";
	
	String G_A510S = "SM-A510S";
	String G_A510K = "SM-A510K";
	String G_A510L = "SM-A510L";

	String G_A520S = "SM-A520S";
	String G_A520K = "SM-A520K";
	String G_A520L = "SM-A520L";

	String G_A710S = "SM-A710S";
	String G_A710K = "SM-A710K";
	String G_A710L = "SM-A710L";

	String G_A310N0 = "SM-A310N0";
	String G_A336N = "SM-A336N";
	String G_A346N = "SM-A346N";
	String G_A426N = "SM-A426N";
	String G_A505N = "SM-A505N";
	String G_A516N = "SM-A516N";
	String G_A526N = "SM-A526N";
	String G_A528N = "SM-A528N";
	String G_A530N = "SM-A530N";
	String G_A536N = "SM-A536N";
	String G_A546S = "SM-A546S";
	String G_A600N = "SM-A600N";
	String G_A605K = "SM-A605K";
	String G_A716S = "SM-A716S";
	String G_A750N = "SM-A750N";
	String G_A826S = "SM-A826S";
	String G_A908N = "SM-A908N";
	String G_A920N = "SM-A920N";
	
	String G_N950N = "SM-N950N";
	String G_N960N = "SM-N960N";
	String G_N971N = "SM-N971N";
	String G_N976N = "SM-N976N";
	String G_N981N = "SM-N981N";
	String G_N986N = "SM-N986N";
	
	String PREF_AUTO_ANSWER_MOBILE_SEND_NUMBER = "auto_answer_mobile_send_number";
	String DEFAULT_AUTO_ANSWER_MOBILE_SEND_NUMBER = "";
	String PREF_AUTO_ANSWER_MVS_SEND_NUMBER = "auto_answer_mvs_send_number";
	String DEFAULT_AUTO_ANSWER_MVS_SEND_NUMBER = "";
	
	String PREF_EXTENSION_REPLACED_MODE = "extension_replaced_mode";
	String DEFAULT_PREF_EXTENSION_REPLACED_MODE = "";
	String PREF_EXTENSION_REPLACED_NUMBER = "extension_replaced_number";
	String DEFAULT_PREF_EXTENSION_REPLACED_NUMBER = "";
	
	String PREF_ADMIN_USEROPTION_CALL_OUTGOING_CALLTYPE = "admin_useroption_call_outgoing_calltype";
	
	
	/**
	 * Eight layout names: a "Use" entry first, then Sunday to Saturday, so a day's entry sits one
	 * index later here than in the seven-entry arrays below; Wednesday is index 4 here and index 3
	 * in those arrays.
	 */
	String [] PREF_USAGE_TIME_SET_DAY_LAYOUT = {"usageTimeSettingLayoutUse"
						, "usageTimeSettingLayoutSun"
						, "usageTimeSettingLayoutMon"
						, "usageTimeSettingLayoutTue"
						, "usageTimeSettingLayoutWed"
						, "usageTimeSettingLayoutThu"
						, "usageTimeSettingLayoutFri"
						, "usageTimeSettingLayoutSat"};
	
	
	/**
	 * Seven entries, Sunday first, in the order of Calendar.DAY_OF_WEEK (SUNDAY = 1), so index =
	 * DAY_OF_WEEK - 1. The three day arrays must keep the same order.
	 */
	String [] PREF_USAGE_TIME_DAY_POLICY = {"usage_time_service_day_poblicy_sun"
						 , "usage_time_service_day_poblicy_mon"
						 , "usage_time_service_day_poblicy_tue"
						 , "usage_time_service_day_poblicy_wed"
						 , "usage_time_service_day_poblicy_thu"
						 , "usage_time_service_day_poblicy_fri"
						 , "usage_time_service_day_poblicy_sat"};
	String [] PREF_USAGE_TIME_DAY_START = {"usage_time_start_sun"
								,"usage_time_start_mon"
								 , "usage_time_start_tue"
								 , "usage_time_start_wed"
								 , "usage_time_start_thu"
								 , "usage_time_start_fri"
								 , "usage_time_start_sat"};
	String [] PREF_USAGE_TIME_DAY_END = {"usage_time_end_sun"
							,"usage_time_end_mon"
							 , "usage_time_end_tue"
							 , "usage_time_end_wed"
							 , "usage_time_end_thu"
							 , "usage_time_end_fri"
							 , "usage_time_end_sat"};
	/**
	 * 24-hour HH:mm text; with two-digit fields, a string comparison orders times correctly,
	 * "09:00" before "18:00".
	 */
	String DEFAULT_USAGE_TIME_START = "09:00";
	String DEFAULT_USAGE_TIME_END = "18:00";
	String USAGE_START_TIME_ALARM = "usage_start_time_alarm";
	String USAGE_END_TIME_ALARM = "usage_end_time_alarm";

	/**
	 * Start codes are 900 plus the day index and end codes 1000 plus it, Sunday = 0: Wednesday,
	 * index 3, gets 903 and 1003 and the keys usage_time_start_wed and usage_time_end_wed.
	 */
	int REQ_USAGE_START_TIME_SUN = 900;
	int REQ_USAGE_END_TIME_SUN = 1000;

	int REQ_USAGE_START_TIME_MON = 901;
	int REQ_USAGE_END_TIME_MON = 1001;
	
	int REQ_USAGE_START_TIME_TUE = 902;
	int REQ_USAGE_END_TIME_TUE = 1002;
	
	int REQ_USAGE_START_TIME_WED = 903;
	int REQ_USAGE_END_TIME_WED = 1003;
	
	int REQ_USAGE_START_TIME_THU = 904;
	int REQ_USAGE_END_TIME_THU = 1004;
	
	int REQ_USAGE_START_TIME_FRI = 905;
	int REQ_USAGE_END_TIME_FRI = 1005;
	
	int REQ_USAGE_START_TIME_SAT = 906;
	int REQ_USAGE_END_TIME_SAT = 1006;

	String WEVOIP_PROVISION_FAIL = "wevoip_provision_fail";
	String WEVOIP_SEND_REGISTER = "wevoip_send_register";
	String WEVOIP_FMC_FORCED_BLOCK = "wevoip_fmc_forced_block";
	String WEVOIP_UNREGISTER = "wevoip_unregister";
	String WEVOIP_EXIT_BY_USER = "wevoip_exit_by_user";
	String WE_VOIP_MISSED_CALL = "we_voip_missed_call";

	String PREF_WEVOIP_EXIT_MANUAL = "wevoip_exit_manual";
	boolean DEFAULT_WEVOIP_EXIT_MANUAL = false;

	//PCID Call Log Preference key
	String WEVOIP_PCID_INFO = "wevoip_pcid_info";	
	String WEVOIP_PCID_INFO_NAME = "wevoip_pcid_info_name";
	String WEVOIP_PCID_INFO_NUMBER = "wevoip_pcid_info_number";
	String WEVOIP_PCID_INFO_POSITION = "wevoip_pcid_info_position";
	String WEVOIP_PCID_INFO_HOCNNAME = "wevoip_pcid_info_HOCNNAME";
	String WEVOIP_PCID_INFO_SUBPARTNAME = "wevoip_pcid_info_subpartname";
	String WEVOIP_PCID_INFO_EMPID = "wevoip_pcid_info_empid";
	String WEVOIP_PCID_INFO_TIME = "wevoip_pcid_info_time";

	//CallLog Info Preference Key
	String WEVOIP_CALLLOG_INFO = "wevoip_calllog_info";	
	String WEVOIP_CALLLOG_INFO_NAME = "wevoip_calllog_info_name";
	String WEVOIP_CALLLOG_INFO_NUMBER = "wevoip_calllog_info_number";
	String WEVOIP_CALLLOG_INFO_POSITION = "wevoip_calllog_info_position";
	String WEVOIP_CALLLOG_INFO_HOCNNAME = "wevoip_calllog_info_HOCNNAME";
	String WEVOIP_CALLLOG_INFO_SUBPARTNAME = "wevoip_calllog_info_subpartname";
	String WEVOIP_CALLLOG_INFO_EMPID = "wevoip_calllog_info_empid";
	String WEVOIP_CALLLOG_INFO_TIME = "wevoip_calllog_info_time";
	String WEVOIP_CALLLOG_INFO_TYPE = "wevoip_calllog_info_type";
	String WEVOIP_CALLLOG_INFO_DURATION = "wevoip_calllog_info_duration";
	String WEVOIP_CALLLOG_INFO_PCIDVALID = "wevoip_calllog_info_pcidvalid";

	/**
	 * Model type codes start at 4 and are not in declaration order (TYPE_A500S is 107 while
	 * TYPE_A700S, declared after it, is 98). The largest is TYPE_S711N at 202, so 203 is above
	 * every existing code.
	 */
	int TYPE_GS2 = 4;
	int TYPE_GK2 = 5;
	int TYPE_GL2 = 6;

	int TYPE_E120S = 7;
	int TYPE_E120K = 8;
	int TYPE_E120L = 9;

	int TYPE_E160S = 10;
	int TYPE_E160K = 11;
	int TYPE_E160L = 12;

	int TYPE_E210S = 13;
	int TYPE_E210K = 14;
	int TYPE_E210L = 15;

	int TYPE_M440S = 16;
	int TYPE_I9300 = 17;
	int TYPE_I747 = 18;
	int TYPE_I535 = 19;

	int TYPE_E250S = 20;
	int TYPE_E250K = 21;
	int TYPE_E250L = 22;

	int TYPE_L710 = 23;
	int TYPE_T999 = 24;
	int TYPE_I605 = 25;
	int TYPE_L900 = 26;
	int TYPE_I317 = 27;
	int TYPE_T889 = 28;
	int TYPE_N7000 = 29;
	int TYPE_R530U = 30;
	int TYPE_R950 = 31;
	int TYPE_I9305 = 32;
	int TYPE_I9300T = 33;
	int TYPE_I9305T = 34;
	int TYPE_N7100 = 35;
	int TYPE_SCH_L710 = 36;
	int TYPE_R530 = 37;
	int TYPE_R530C = 38;
	int TYPE_R530M = 39;

	int TYPE_E300S = 40;
	int TYPE_E300K = 41;
	int TYPE_E300L = 42;

	int TYPE_I9500 = 43;
	int TYPE_I9500T = 44;
	int TYPE_I9505 = 45;
	int TYPE_I9505T = 46;
	int TYPE_N7105 = 47;
	int TYPE_N7105T = 48;

	int TYPE_E330S = 49;
	int TYPE_E330K = 50;
	int TYPE_E330L = 51;

	int TYPE_N900S = 52;
	int TYPE_N900K = 53;
	int TYPE_N900L = 54;
	int TYPE_N9000 = 55;
	int TYPE_N9005 = 56;
	int TYPE_N900 = 57;

	int TYPE_A500S = 107;
	int TYPE_A500K = 108;
	int TYPE_A500L = 109;

	int TYPE_A700S = 98;
	int TYPE_A700K = 99;
	int TYPE_A700L = 100;

	int TYPE_A710S = 121;
	int TYPE_A710K = 122;
	int TYPE_A710L = 123;

	int TYPE_A510S = 118;
	int TYPE_A510K = 119;
	int TYPE_A510L = 120;

	int TYPE_A520S = 135;
	int TYPE_A520K = 136;
	int TYPE_A520L = 137;


	int TYPE_G850S = 92;
	int TYPE_G850K = 93;
	int TYPE_G850L = 94;

	int TYPE_N910S = 83;
	int TYPE_N910K = 84;
	int TYPE_N910L = 85;

	int TYPE_N915S = 86;
	int TYPE_N915K = 87;
	int TYPE_N915L = 88;

	int TYPE_N750S = 89;
	int TYPE_N750K = 90;
	int TYPE_N750L = 91;

	int TYPE_G900S = 58;
	int TYPE_G900K = 59;
	int TYPE_G900L = 60;

	int TYPE_G906S = 61;
	int TYPE_G906K = 62;
	int TYPE_G906L = 63;

	int TYPE_N916S = 95;
	int TYPE_N916K = 96;
	int TYPE_N916L = 97;

	int TYPE_G920S = 101;
	int TYPE_G920K = 102;
	int TYPE_G920L = 103;

	int TYPE_G925S = 104;
	int TYPE_G925K = 105;
	int TYPE_G925L = 106;

	int TYPE_N920S = 110;
	int TYPE_N920K = 111;
	int TYPE_N920L = 112;

	int TYPE_G930S = 125;
	int TYPE_G930K = 126;
	int TYPE_G930L = 127;

	int TYPE_G935S = 128;
	int TYPE_G935K = 129;
	int TYPE_G935L = 130;


	int TYPE_G928S = 113;
	int TYPE_G928K = 114;
	int TYPE_G928L = 115;
	int TYPE_T365F0 = 116;
	int TYPE_G928N0 = 117;

	int TYPE_A310N0 = 124;
	int TYPE_G903F = 131;

	int TYPE_N930S = 132;
	int TYPE_N930K = 133;
	int TYPE_N930L = 134;

	int TYPE_G950N = 138;
	int TYPE_G955N = 139;

	int TYPE_N935S = 140;
	int TYPE_N935K = 141;
	int TYPE_N935L = 142;

	int TYPE_N950N = 143;
	int TYPE_A530N = 144;
	int TYPE_G960N = 145;
	int TYPE_G965N = 146;
	int TYPE_A605K = 147;
	int TYPE_A600N = 148;
	int TYPE_G885S = 149;
	int TYPE_N960N = 150;
	int TYPE_A750N = 151;
	int TYPE_A920N = 152;
	int TYPE_G970N = 153;
	int TYPE_G973N = 154;
	int TYPE_G975N = 155;
	int TYPE_G887N = 156;
	int TYPE_G977N = 157;
	int TYPE_F907N = 158;
	int TYPE_A505N = 159;
	int TYPE_N976N = 160;
	int TYPE_N971N = 161;
	int TYPE_A908N = 162;
	int TYPE_G981N = 163;
	int TYPE_G986N = 164;
	int TYPE_G988N = 165;
	int TYPE_F700N = 166;
	int TYPE_A516N = 167;
	int TYPE_A716S = 168;
	int TYPE_F707N = 169;
	int TYPE_N981N = 170;
	int TYPE_N986N = 171;
	int TYPE_F916N = 172;
	int TYPE_G781N = 173;
	int TYPE_A426N = 174;
	int TYPE_G991N = 175;
	int TYPE_G996N = 176;
	int TYPE_G998N = 177;
	int TYPE_A826S = 178;
	int TYPE_A526N = 179;
	int TYPE_F711N = 180;
	int TYPE_F926N = 181;
	int TYPE_G990N = 182;
	int TYPE_A528N = 183;
	int TYPE_G525N = 184;
	int TYPE_S901N = 185;
	int TYPE_S906N = 186;
	int TYPE_S908N = 187;
	int TYPE_A536N = 188;
	int TYPE_A336N = 189;
	int TYPE_F936N = 190;
	int TYPE_F721N = 191;
	int TYPE_S911N = 192;
	int TYPE_S916N = 193;
	int TYPE_S918N = 194;
	int TYPE_A346N = 195;
	int TYPE_A546S = 196;
	int TYPE_F731N = 197;
	int TYPE_F946N = 198;
	int TYPE_S921N = 199;
	int TYPE_S926N = 200;
	int TYPE_S928N = 201;
	int TYPE_S711N = 202;
	
	/**
	 * API levels kept as plain ints, 23 and 24.
	 */
	int API_LV_HIPRI_SUPPORT = 23;
	int API_AMR_WB_NOT_SUPPORT = 24;
	
	/**
	 * Doze, provisioning and register check request codes, kept clear of the usage-time ranges 900
	 * to 906 and 1000 to 1006.
	 */
	int REQ_DOZEMODE_WHILE_IDLE_EXIT_CHECK = 1300;
	int REQ_DOZEMODE_WHILE_IDLE_EXACT_EXIT_CHECK = 1400;
	int REQ_PROVISION_REQUEST_AFTER_REBOOT = 1401;
	int REQ_DOZEMODE_EXIT_CHECK = 1200;
	int REQ_REGISTER_CHECK = 1100;
	
	/**
	 * Permission dialogs: 700 to 706 for the general flow and 711 to 716 for in-activity and
	 * in-call prompts.
	 */
	int DIALOG_PERMISSION_REQUEST = 700;
	int DIALOG_PERMISSION_DENIED_END = 701;
	int DIALOG_PERMISSION_NEVER_ASK_CHECKED = 702;
	int DIALOG_PERMISSION_STORAGE = 703;
	int DIALOG_PERMISSION_STORAGE_NEVER_ASK = 704;
	int DIALOG_PERMISSION_SHOW_ONLY = 705;
	int DIALOG_PERMISSION_FROM_MENU = 706;
	

	int DIALOG_PERMISSION_REQUEST_IN_ACTIVITY = 711;
	int DIALOG_PERMISSION_DENIED_END_IN_ACTIVITY = 712;
	int DIALOG_PERMISSION_NEVER_ASK_CHECKED_IN_ACTIVITY = 713;
	int DIALOG_PERMISSION_RECORDING_STORAGE_IN_CALL = 714;
	int DIALOG_PERMISSION_RECORDING_STORAGE_NEVER_ASK_IN_CALL = 715;
	
	
	boolean DEFAULT_FIRST_PERMISSION_CHECK = true;
	boolean DEFAULT_FIRST_PERMISSION_CHECK_STORAGE = true;
	boolean DEFAULT_PERMISSION_CHECK_DONE = false;
	boolean DEFAULT_SHOW_PERMISSON_INFO = true;
	
	
	/**
	 * Default for PREF_FOURDIGIT_MODE, declared far above.
	 */
	boolean DEFAULT_FOURDIGIT_MODE = false;
	
	String DEFAULT_FMC_HOME_IP = "203.0.113.10";
	String DEFAULT_FMC_HOME_DOMAIN = "voip-home.example";
	
	String PREF_MVS_ENABLE = "mvs_enable";
	boolean DEFAULT_MVS_ENABLE = false;

	String PREF_MVS_PORT_SETTING= "mvs_port_setting";
	/**
	 * Private and public MVS use the same defaults: port setting "0" and port "9010".
	 */
	String DEFAULT_MVS_PORT_SETTING = "0";
	
	String DEFAULT_MVS_IP = "";
	String PREF_MVS_IP = "mvs_ip";
	
	String DEFAULT_MVS_PORT = "9010";
	String PREF_MVS_PORT = "mvs_port";
	
	String DEFAULT_MVS_PUB_IP = "";
	String PREF_MVS_PUB_IP = "mvs_pub_ip";
	
	String DEFAULT_MVS_PUB_PORT = "9010";
	String PREF_MVS_PUB_PORT = "mvs_pub_port";
	
	String PREF_MVS_PUB_PORT_SETTING= "mvs_pub_port_setting";
	String DEFAULT_MVS_PUB_PORT_SETTING = "0";
	
	String PREF_MVS_ERRORLOG_VIEW= "mvs_errorlog_view";
	/**
	 * Error-log view defaults to off.
	 */
	boolean DEFAULT_MVS_ERRORLOG_VIEW = false;
	
	String DEFAULT_MY_PHONENUMBER = "";
	
	
	/// TLS_MODE 설정 값
	String TLS_MODE_NORMAL = "0";
	String TLS_MODE_REUSE = "1";
	
	String PREF_TLS_ENABLE = "tls_enable";
	boolean DEFAULT_TLS_ENABLE = false;
	String PREF_TLS_INFO_VERSION = "tls_info_version";
	/**
	 * TLS defaults as text: version "1.0" and certificate type "0".
	 */
	String DEFAULT_TLS_INFO_VERSION = "1.0";
	String PREF_TLS_CERT_TYPE = "tls_cert_type";
	String DEFAULT_TLS_CERT_TYPE = "0";
	String PREF_TLS_CERT_FORMAT = "tls_cert_format";
	String DEFAULT_TLS_CERT_FORMAT = "";

	String PREF_TLS_CERT_DOWNLOAD_MODE = "tls_cert_download_mode";
	String PREF_TLS_CERT_DOWNLOAD_PORT = "tls_cert_download_port";
	
	String PREF_TLS_CERT_DOWNLOAD_TYPE = "tls_cert_download_type";
	String PREF_TLS_CERT_DOWNLOAD_CA_DIR = "tls_cert_download_ca_dir";
	String PREF_TLS_CERT_DOWNLOAD_DEVICE_CA_DIR = "tls_cert_download_device_ca_dir";
	
	
	String PREF_TLS_CERT_INFO_TYPE = "tls_cert_info_type";
	String PREF_TLS_CERT_INFO_CURVE_NAME = "tls_cert_info_curve_name";
	/**
	 * A boolean default for the provision password _ENCRYPTED key declared far above.
	 */
	boolean DEFAULT_USEREDIT_PROVISION_PASSWORD_ENCRYPTED = false;
	
	/**
	 * Transport codes as ints; the registrar protocol defaults are the string "0", which parses to
	 * PROTOCOL_UDP.
	 */
	int PROTOCOL_UDP = 0;
	int PROTOCOL_TCP = 1;
	int PROTOCOL_TLS = 2;

	/**
	 * TYPE_HTTP 1 and TYPE_HTTPS 2 pair with the standard ports "80" and "443".
	 */
	int TYPE_HTTP = 1;
	int TYPE_HTTPS = 2;
	String PORT_DEFAULT_HTTP = "80";
	String PORT_DEFAULT_HTTPS = "443";
	
	/**
	 * Logo download keys come as a private set (URLs, IP, protocol, port, ID, password) and a
	 * public set whose remaining keys sit with the CID constants near the top.
	 */
	String PREF_LOGO_FILE_URL_SPLASH = "logo_file_url_splash";
	String PREF_LOGO_FILE_URL_BACKGROUND = "logo_file_url_background";
	String PREF_LOGO_FILE_URL = "logo_file_url";
	String PREF_LOGO_FILE_IP = "logo_file_ip";
	String PREF_LOGO_FILE_PROTOCOL = "logo_file_protocol";
	String PREF_LOGO_FILE_PORT = "logo_file_port";
	String PREF_LOGO_FILE_ID = "logo_file_id";
	String PREF_LOGO_FILE_PW = "logo_file_pw";
	
	String DEFAULT_LOGO_FILE_URL = "";
	String DEFAULT_LOGO_FILE_PUB_URL = "";
	String DEFAULT_LOGO_FILE_IP = "";
	String DEFAULT_LOGO_FILE_PUB_IP = "";

	
	String PREF_LOGO_FILE_PUB_URL_SPLASH = "logo_file_pub_url_splash";
	String PREF_LOGO_FILE_PUB_URL_BACKGROUND = "logo_file_pub_url_background";
	String PREF_LOGO_FILE_PUB_URL = "logo_file_pub_url";

	/**
	 * Evaluates to 3000; still a compile-time constant, so it is copied into classes that read it
	 * like the literals.
	 */
	int MVS_SOCKECT_TIMEOUT = 3 * 1000;
	int MVS_STATE_NORMAL = 0;
	/**
	 * MVS runs in one of two states, 0 normal and 1 click-to-dial.
	 */
	int MVS_STATE_CLICL_TO_DIAL = 1;
		
	
	/// 권한팝업 시 설정화면 미리보기
	String PREF_SHOW_PERMISSON_INFO_VER = "show_permission_info_ver";
	/**
	 * A version label, "V1.0", compared as text.
	 */
	String DEFAULT_SHOW_PERMISSON_INFO_VER = "V1.0" ;
}
