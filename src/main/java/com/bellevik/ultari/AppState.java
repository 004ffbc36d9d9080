/*
 * Holds the app's process-wide static state: protocol and broadcast constants, build-variant
 * switches that all branch on the compile-time SITE_CODE, mutable settings and caches, and the
 * helpers built on them. Settings live in the "talkConfig" SharedPreferences file. The sound,
 * vibrator, sound-URI and file-log readers first copy a value over from PreferenceStore whenever
 * their talkConfig key is still empty. Bitmap caches, contact lookups, unit conversions and the
 * user-name getters read the static appContext, so setAppContext must run before them. Log text
 * always reaches logcat and, when fileLog is "Y", is also appended to dated files on external
 * storage.
 */
package com.bellevik.ultari;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;

import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.service.NetworkStatusReceiver;
import com.bellevik.ultari.subdata.ContactInfo;
import com.bellevik.ultari.subdata.DataRecord;
import com.bellevik.ultari.subdata.ListEntry;
import com.bellevik.ultari.subdata.ChatFileMessage;
import com.bellevik.ultari.util.TextUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class AppState {

	public static final String TOKEN_SEPARATOR = "^*$@";
	public final static String PREF_USE_RECORDING = "pref_use_recording";
	public final static String PREF_USE_BT_HEADSET = "pref_use_bt_headset";
	public static final int CODE_1026 = 1026;
	public static final int KEEPALIVE_REQUEST_CODE = 8234;
	public static final int CODE_1025 = 1025;
	public static final int CODE_1024 = 1024;
	public static final String ACCOUNT_PAGE_URL = "http://203.0.113.10:8090/account.html?userId=sampleuser&page=1";

	/**
	 * These are static final primitives, so the compiler copies their values into every class that
	 * reads them. An edit here takes effect only after those classes are rebuilt too. The same
	 * holds for SITE_CODE and the other int and String constants that have literal initialisers.
	 */
	public static final boolean OPTION_1 = true;
	public static final boolean OPTION_2 = false;
	public static final boolean OPTION_3 = true;
	public static final boolean OPTION_4 = true;
	public static final boolean OPTION_5 = false;
	public static final boolean OPTION_6 = false;
	public static final boolean OPTION_7 = false;
	public static final boolean OPTION_8 = false;
	public static final boolean OPTION_9 = false;
	public static final boolean OPTION_10 = false;
	public static final boolean OPTION_11 = true;
	public static final boolean OPTION_12 = true;
	public static final boolean OPTION_13 = false;
	public static final boolean OPTION_14 = false;
	public static final boolean OPTION_15 = true;
	public static final boolean OPTION_16 = true;
	public static final boolean OPTION_17 = true;
	public static final boolean OPTION_18 = false;
	public static final boolean OPTION_19 = false;
	public static final boolean OPTION_20 = true;
	public static final boolean OPTION_21 = false;
	public static final boolean OPTION_22 = true;
	public static final boolean OPTION_23 = true;
	public static final boolean OPTION_24 = false;
	public static final boolean OPTION_25 = false;
	public static final boolean OPTION_26 = false;
	public static final boolean OPTION_27 = false;

	/**
	 * Exposed again as APP_VERSION_NAME through getAppVersion, which returns this string
	 * unchanged.
	 */
	public final static String APP_VERSION = "9.2.8";
	public final static String APP_MODEL_CODE = "XA25";
	public static final String BUILD_CODE = "40040020-17056018";

	public static final String LOG_TAG = "AtSmart";

	// Build variants; SITE_CODE selects the active one
	public final static int SITE_1 = 1;
	public final static int SITE_2 = 2;
	public final static int SITE_3 = 3;
	public final static int SITE_4 = 4;
	public final static int SITE_5 = 5;
	public final static int SITE_6 = 6;
	public final static int SITE_7 = 7;
	public final static int SITE_8 = 8;
	public final static int SITE_9 = 9;
	public final static int SITE_10 = 10;
	public final static int SITE_11 = 11;
	public final static int SITE_12 = 12;
	public final static int SITE_13 = 13;
	public final static int SITE_14 = 14;
	public final static int SITE_15 = 15;
	public final static int SITE_16 = 16;
	public final static int SITE_17 = 17;
	public final static int SITE_18 = 18;
	public final static int SITE_19 = 19;
	public final static int SITE_20 = 20;
	public final static int SITE_21 = 21;
	public final static int SITE_22 = 22;
	public final static int SITE_23 = 23;
	public final static int SITE_24 = 24;
	public final static int SITE_25 = 25;
	public final static int SITE_26 = 26;
	public final static int SITE_27 = 27;
	public final static int SITE_28 = 28;
	public final static int SITE_29 = 29;
	public final static int SITE_30 = 30;
	public final static int SITE_31 = 31;
	public final static int SITE_32 = 32;
	public final static int SITE_33 = 33;
	public final static int SITE_34 = 34;
	public final static int SITE_35 = 35;
	public final static int SITE_36 = 36;
	public final static int SITE_37 = 37;
	public final static int SITE_38 = 38;
	public final static int SITE_39 = 39;
	public final static int SITE_40 = 40;
	public final static int SITE_41 = 41;
	public final static int SITE_42 = 42;
	public final static int SITE_43 = 43;
	public final static int SITE_44 = 44;
	public final static int SITE_45 = 45;
	public final static int SITE_46 = 46;
	public final static int SITE_47 = 47;
	public final static int SITE_48 = 48;

	public static final int DEFAULT_RESOURCE_ID = 2130968578;
	public static final int DEFAULT_LEVEL = 1;

	public final static String CHANNEL_WE_VOIP = "channel_we_voip";
	public final static String CHANNEL_NAME = "sCalling Notification";
	public final static String CHANNEL_WE_VOIP_NOTIFICATION = "channel_we_voip_Notification";
	public final static String CHANNEL_WE_VOIP_TALK = "channel_we_voip_talk";
	public final static String CHANNEL_WE_VOIP_TALK_DEFAULT = "channel_we_voip_talk_default";
	public final static String CHANNEL_NAME_TALK = "sCalling Notification_talk";
	public final static String CHANNEL_WE_VOIP_NOTIFICATION_TALK = "channel_we_voip_Notification_talk";
	public final static String CHANNEL_WE_VOIP_TALK_PCID = "channel_we_voip_talk_pcid";
	public final static String CHANNEL_NAME_TALK_PCID = "sCalling Notification_talk pcid";
	public final static String CHANNEL_WE_VOIP_NOTIFICATION_TALK_PCID = "channel_we_voip_Notification_talk pcid";

	/**
	 * Equals SITE_14, so every switch on SITE_CODE in this class has one fixed outcome. Traced for
	 * 14: getLayoutMode returns 0, isFeatureA and isFlagAg return true, isFeatureF and isFeatureT2
	 * return false, and initDisplayModes takes its SITE_14 branch. Changing this number changes
	 * all of them together.
	 */
	public static final int SITE_CODE = 14;
	public static final String DB_NAME = "AtSmart.db";
	public static final int DB_VERSION = 16;

	public final static int MODE_0 = 0;
	public final static int MODE_1 = 1;
	public final static int MODE_2 = 2;

	public final static String TYPE_CODE_1 = "1";
	public final static String TYPE_CODE_2 = "2";
	public final static String TYPE_CODE_3 = "3";
	public final static String TYPE_CODE_5 = "5";

	public final static String MENU_CHAT = "MENU_CHAT";
	public final static String MENU_INFO = "MENU_INFO";
	public final static String MENU_CALL = "MENU_CALL";
	public final static String MENU_ENTER = "MENU_ENTER";
	public final static String MENU_DELETE = "MENU_DELETE";
	public final static String MENU_FILE = "MENU_FILE";

	/**
	 * The values 0 to 5 follow the order of the MENU_ name strings declared just above, from chat
	 * through file.
	 */
	public final static int MENU_INDEX_CHAT = 0;
	public final static int MENU_INDEX_INFO = 1;
	public final static int MENU_INDEX_CALL = 2;
	public final static int MENU_INDEX_ENTER = 3;
	public final static int MENU_INDEX_DELETE = 4;
	public final static int MENU_INDEX_FILE = 5;

	public final static int EVENT_19 = 19;
	public final static int EVENT_20 = 20;
	public final static int EVENT_21 = 21;
	public final static int EVENT_22 = 22;
	public final static int EVENT_6 = 6;
	public final static int EVENT_7 = 7;
	public final static int EVENT_8 = 8;
	public final static int EVENT_9 = 9;
	public final static int EVENT_16 = 16;
	public final static int EVENT_17 = 17;
	public final static int EVENT_18 = 18;

	public final static int KIND_1 = 1;
	public final static int KIND_2 = 2;

	public final static int PACKET_54 = 54;
	public final static int PACKET_274 = 274;

	public final static int HEADER_2 = 2;
	public final static int HEADER_54 = 54;

	public final static int STATUS_1 = 1;
	public final static int STATUS_2 = 2;
	public final static int STATUS_5 = 5;
	public final static int STATUS_3 = 3;
	public final static int STATUS_4 = 4;
	public final static int STATUS_0 = 0;

	public final static String SWITCH_OFF = "0";
	public final static String SWITCH_ON = "1";

	public final static String LEVEL_CODE_0 = "0";
	public final static String LEVEL_CODE_1 = "1";
	public final static String LEVEL_CODE_2 = "2";
	public final static String LEVEL_CODE_3 = "3";
	public final static String LEVEL_CODE_4 = "4";
	public final static String LEVEL_CODE_5 = "5";

	/**
	 * Numbers repeat across groups. 54 is also PACKET_54, HEADER_54 and EXTRA_CMD_54. 97 to 105
	 * and 112 are also ACK_ values, 113 is also SIGNAL_113 and 131 is also NOTIFY_131. 6 to 9 and
	 * 16 to 21 overlap EVENT_ values. Java rejects duplicate case labels, so one switch cannot
	 * list two of these names with the same value, and a bare number cannot tell which group it
	 * came from.
	 */
	public final static int CMD_3 = 3;
	public final static int CMD_4 = 4;
	public final static int CMD_5 = 5;
	public final static int CMD_6 = 6;
	public final static int CMD_7 = 7;
	public final static int CMD_8 = 8;
	public final static int CMD_9 = 9;
	public final static int CMD_16 = 16;
	public final static int CMD_17 = 17;
	public final static int CMD_18 = 18;
	public final static int CMD_19 = 19;
	public final static int CMD_20 = 20;
	public final static int CMD_21 = 21;
	public final static int CMD_24 = 24;
	public final static int CMD_25 = 25;
	public final static int CMD_32 = 32;
	public final static int CMD_33 = 33;
	public final static int CMD_34 = 34;
	public final static int CMD_36 = 36;
	public final static int CMD_37 = 37;
	public final static int CMD_38 = 38;
	public final static int CMD_39 = 39;
	public final static int CMD_40 = 40;
	public final static int CMD_41 = 41;
	public final static int CMD_48 = 48;
	public final static int CMD_49 = 49;
	public final static int CMD_50 = 50;
	public final static int CMD_51 = 51;
	public final static int CMD_52 = 52;
	public final static int CMD_53 = 53;
	public final static int CMD_54 = 54;
	public final static int CMD_55 = 55;
	public final static int CMD_56 = 56;
	public final static int CMD_57 = 57;
	public final static int CMD_64 = 64;
	public final static int CMD_65 = 65;
	public final static int CMD_66 = 66;
	public final static int CMD_67 = 67;
	public final static int CMD_72 = 72;
	public final static int CMD_73 = 73;
	public final static int CMD_80 = 80;
	public final static int CMD_81 = 81;
	public final static int CMD_82 = 82;
	public final static int CMD_83 = 83;
	public final static int CMD_84 = 84;

	/**
	 * RESULT_0 and RESULT_DEFAULT share the value 0, so they cannot both be case labels in one
	 * switch.
	 */
	public final static int RESULT_0 = 0;
	public final static int RESULT_DEFAULT = 0;
	public final static int RESULT_1 = 1;
	public final static int RESULT_2 = 2;

	public final static int EXTRA_CMD_71 = 71;
	public final static int EXTRA_CMD_54 = 54;

	public final static int CMD_85 = 85;
	public final static int CMD_96 = 96;
	public final static int CMD_97 = 97;
	public final static int CMD_98 = 98;
	public final static int CMD_99 = 99;
	public final static int CMD_100 = 100;
	public final static int CMD_101 = 101;
	public final static int CMD_102 = 102;
	public final static int CMD_103 = 103;
	public final static int CMD_104 = 104;
	public final static int CMD_105 = 105;
	public final static int CMD_112 = 112;
	public final static int CMD_113 = 113;
	public final static int CMD_130 = 130;
	public final static int CMD_129 = 129;
	public final static int CMD_131 = 131;
	public final static int CMD_114 = 114;

	public final static int ACK_86 = 86;
	public final static int ACK_87 = 87;
	public final static int ACK_88 = 88;
	public final static int ACK_89 = 89;
	public final static int ACK_97 = 97;
	public final static int ACK_98 = 98;
	public final static int ACK_99 = 99;
	public final static int ACK_100 = 100;
	public final static int ACK_101 = 101;
	public final static int ACK_102 = 102;
	public final static int ACK_103 = 103;
	public final static int ACK_104 = 104;
	public final static int ACK_105 = 105;
	public final static int ACK_112 = 112;

	public final static int NOTIFY_131 = 131;
	public final static int NOTIFY_132 = 132;
	public final static int NOTIFY_133 = 133;
	public final static int NOTIFY_134 = 134;
	public final static int NOTIFY_135 = 135;
	public final static int NOTIFY_136 = 136;
	public final static int NOTIFY_137 = 137;
	public final static int NOTIFY_144 = 144;
	public final static int NOTIFY_145 = 145;
	public final static int NOTIFY_146 = 146;
	public final static int NOTIFY_147 = 147;
	public final static int NOTIFY_148 = 148;
	public final static int NOTIFY_149 = 149;
	public final static int NOTIFY_150 = 150;
	public final static int NOTIFY_151 = 151;
	public final static int NOTIFY_152 = 152;
	public final static int NOTIFY_153 = 153;

	public final static int SIGNAL_256 = 256;
	public final static int SIGNAL_257 = 257;
	public final static int SIGNAL_258 = 258;
	public final static int SIGNAL_259 = 259;
	public final static int SIGNAL_260 = 260;
	public final static int SIGNAL_261 = 261;
	public final static int SIGNAL_262 = 262;
	public final static int SIGNAL_263 = 263;
	public final static int SIGNAL_264 = 264;
	public final static int SIGNAL_265 = 265;
	public final static int SIGNAL_272 = 272;
	public final static int SIGNAL_273 = 273;
	public final static int SIGNAL_275 = 275;
	public final static int SIGNAL_276 = 276;
	public final static int SIGNAL_277 = 277;
	public final static int SIGNAL_278 = 278;
	public final static int SIGNAL_279 = 279;
	public final static int SIGNAL_292 = 292;
	public final static int SIGNAL_293 = 293;
	public final static int SIGNAL_294 = 294;
	public final static int SIGNAL_113 = 113;
	public final static int SIGNAL_295 = 295;
	public final static int SIGNAL_296 = 296;
	public final static int SIGNAL_297 = 297;
	public final static int SIGNAL_304 = 304;
	public final static int SIGNAL_305 = 305;
	public final static int SIGNAL_306 = 306;
	public final static int SIGNAL_307 = 307;
	public final static int SIGNAL_308 = 308;
	public final static int SIGNAL_309 = 309;
	public final static int SIGNAL_310 = 310;
	public final static int SIGNAL_311 = 311;

	public final static String LOGOUT = "logout";
	public final static String AM_MSG_NOTRAIL = "am_msg_notrail";
	public final static String AM_MSG_NO_COPY = "am_msg_no_copy";
	public final static String MSG_CALL_STATE = "msg_call_state";
	public static final String AM_MSG_MYFOLDER = "am_msg_myfolder";
	public static final String AM_MSG_ICON = "am_msg_icon";
	public static final String AM_MSG_PHONESTATUS = "am_msg_phonestatus";
	public static final String AM_MSG_NICK = "am_msg_nick";
	public static final String AM_MSG_MYFOLDEREND = "am_msg_myfolderend";
	public static final String AM_MSG_MOBILE_ICON = "am_msg_mobile_icon";
	public static final String AM_REQUEST_MYFOLDER = "am_request_myfolder";
	public static final String AM_REQUEST_ORGANIZATION = "am_request_organization";
	public static final String AM_REQUEST_SEARCH = "am_request_search";
	public static final String AM_REQUEST_USERSTATUS = "am_request_userstatus";
	public static final String AM_MSG_PART = "am_msg_part";
	public static final String AM_MSG_USER = "am_msg_user";
	public static final String AM_MSG_ORGANIZATIONEND = "am_msg_organizationend";
	public static final String AM_MSG_SEARCHEND = "am_msg_searchend";
	public static final String AM_MSG_USERSTATUS = "am_msg_userstatus";
	public static final String AM_REGISTER = "am_register";
	public static final String AM_CHECKRESERVED = "am_checkreserved";
	public static final String AM_REQUEST_LOGIN = "am_request_login";
	public static final String AM_MSG_PASSPORT = "am_msg_passport";
	public static final String AM_MSG_NOPASSWORD = "am_msg_nopassword";
	public static final String AM_MSG_NOUSER = "am_msg_nouser";
	public static final String AM_MSG_MULTIUSER = "am_msg_multiuser";
	public static final String AM_MSG_LOGIN = "am_msg_login";
	public static final String AM_MSG_GETID = "am_msg_getid";
	public static final String AM_MSG_SETID = "am_msg_setid";
	public static final String AM_REQUEST_LOGOUT = "am_request_logout";
	public static final String AM_MSG_LOGOUT = "am_msg_logout";
	public static final String AM_MSG_NOT_NETWORK = "am_msg_not_network";
	public static final String AM_MSG_NOGRADE = "am_msg_nograde";
	public static final String AM_MSG_GPKI_PASSPORT = "am_msg_gpki_passport";
	public final static String AM_MSG_BLOCK_USER = "am_msg_block_user";
	public static final String AM_MSG_DEVICEINFO = "am_msg_deviceinfo";
	public static final String AM_MSG_NO_DEVICE = "am_msg_no_device";
	public static final String WEVOIP_EXIT_BY_USER = "wevoip_exit_by_user";
	public static final String ACTION_USAGE_TIME_ACTIVITY = "action_usage_time_activity";
	public static final int USAGE_TIME_CODE = 10;
	public static final String USAGE_START_TIME_ALARM = "usage_start_time_alarm";
	public static final String USAGE_END_TIME_ALARM = "usage_end_time_alarm";
	public static final String FINISH_INCALL = "finish_incall";
	public static final String INCALL_STATE = "incall_state";
	public static final String WEVOIP_VOIP_UNREGI = "wevoip_voip_unregi";
	public static final String WEVOIP_SEND_REGISTER = "wevoip_send_register";
	public static final String AM_MSG_VOIP_STATE = "am_msg_voip_state";
	public final static int VOIP_STATE_1 = 1;
	public final static int VOIP_STATE_2 = 2;
	public final static int VOIP_STATE_0 = 0;
	public final static int REQUEST_512 = 512;
	public final static int REQUEST_513 = 513;
	public final static int REQUEST_514 = 514;
	public static final String WEVOIP_UNREGISTER = "wevoip_unregister";
	public static final String AM_MSG_NOAPPLICATION = "am_msg_noapplication";
	public static final String AM_MSG_NOAPPROVAL = "am_msg_noapproval";
	public static final String AM_MSG_NOINITIALIZATION = "am_msg_noinitialization";
	public static final String WEVOIP_PCID_INFO = "wevoip_pcid_info";
	public static final String WEVOIP_PCID_INFO_NUMBER = "wevoip_pcid_info_number";
	public static final String WEVOIP_PCID_INFO_NAME = "wevoip_pcid_info_name";
	public static final String WEVOIP_PCID_INFO_POSITION = "wevoip_pcid_info_position";
	public static final String WEVOIP_PCID_INFO_TIME = "wevoip_pcid_info_time";
	public static final String WEVOIP_PCID_INFO_EMPID = "wevoip_pcid_info_empid";
	public static final String WEVOIP_PCID_INFO_SUBPARTNAME = "wevoip_pcid_info_subpartname";
	public static final String WEVOIP_PCID_INFO_HOCNNAME = "wevoip_pcid_info_HOCNNAME";
	public static final String WEVOIP_PROVISION_FAIL = "wevoip_provision_fail";
	public static final String WEVOIP_CALLLOG_INFO = "wevoip_calllog_info";
	public static final String WEVOIP_CALLLOG_INFO_NUMBER = "wevoip_calllog_info_number";
	public static final String WEVOIP_CALLLOG_INFO_NAME = "wevoip_calllog_info_name";
	public static final String WEVOIP_CALLLOG_INFO_TYPE = "wevoip_calllog_info_type";
	public static final String WEVOIP_CALLLOG_INFO_TIME = "wevoip_calllog_info_time";
	public static final String WEVOIP_CALLLOG_INFO_DURATION = "wevoip_calllog_info_duration";
	public static final String WEVOIP_CALLLOG_REFRESH = "wevoip_calllog_refresh";
	public static final String WEVOIP_CALLLOG_INFO_POSITION = "wevoip_calllog_info_position";
	public static final String WEVOIP_CALLLOG_INFO_EMPID = "wevoip_calllog_info_empid";
	public static final String WEVOIP_CALLLOG_INFO_SUBPARTNAME = "wevoip_calllog_info_subpartname";
	public static final String WEVOIP_CALLLOG_INFO_HOCNNAME = "wevoip_calllog_info_HOCNNAME";
	public static final String WEVOIP_CALLLOG_INFO_PCIDVALID = "wevoip_calllog_info_pcidvalid";
	public static final String AM_MSG_NOPASSWORD_LOCK = "am_msg_nopassword_lock";
	public final static String BR_ACTION_HIRRI_CONNECTED = "BR_ACTION_HIRRI_CONNECTED";
	public static final String AM_REQUEST_USER_DETAIL = "am_request_user_detail";
	public static final String AM_MSG_USER_DETAIL = "am_msg_user_detail";
	public static final String AM_MSG_PERMIT_WIFI_SSID = "am_msg_permit_wifi_ssid";
	public static final String AM_MSG_PASSWORD_CHANGE_CALL = "am_msg_password_change_call";
	public static final String AM_MSG_POPUP = "am_msg_popup";
	public static final String AM_LOADING_TIMEOUT = "am_loading_timeout";
	public static final String AM_TWOSTEP_VERTIFICATION_AUTHCODE = "am_twostep_vertification_authcode";
	public static final String AM_TWOSTEP_VERTIFICATION_FAILED = "am_twostep_vertification_failed";
	public static final String AM_TWOSTEP_VERTIFICATION_MOBILE_EMPTY = "am_twostep_vertification_mobile_empty";
	public static final String AM_TWOSTEP_VERTIFICATION_FAILED_API = "am_twostep_vertification_failed_api";
	public static final String AM_MSG_DEFAULT_PWD_CHANGE = "am_msg_default_pwd_change";
	public static final String AM_MSG_DEFAULT_PWD_SET_CANCEL = "am_msg_default_pwd_set_cancel";
	public static final String AM_MSG_ROOT_LOCKING_WAIT = "am_msg_root_locking_wait";
	public static final String AM_MSG_AUDIT_RECORD = "am_msg_audit_record";
	public static final String AM_MSG_REQUEST_DEFAULT_PWD = "am_msg_request_default_pwd";

	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_USER_IDS = "userIds";
	public static final String EXTRA_USER_ID = "userId";
	public static final String EXTRA_USER_NAMES = "userNames";
	public static final String EXTRA_USER_NAME = "userName";
	public static final String EXTRA_TALK_ID = "talkId";
	public static final String EXTRA_ROOM_ID = "RoomId";
	public static final String EXTRA_CHAT_ID = "ChatId";
	public static final String EXTRA_SEND_DATE = "SendDate";
	public static final String ACTION_SEND_MESSAGE = "mySender.app.sendmessage";
	public static final String EXTRA_NAME = "name";
	public static final String EXTRA_MSG_ID = "msgId";
	public static final String EXTRA_NICK = "NICK";
	public static final String EXTRA_MESSAGE = "MESSAGE";
	public static final String EXTRA_MESSAGE_ID = "MESSAGEID";

	public static final String MSG_NEW_CHAT_BROADCAST = "msg_newChat_broadcast";
	public static final String MSG_CHAT_BROADCAST = "msg_chat_broadcast";
	public static final String MSG_NOTIFY_BROADCAST = "msg_notify_broadcast";
	public static final String MSG_MY_NAME_BROADCAST = "msg_my_name_broadcast";
	public static final String MSG_SEND_COMPLETE_BROADCAST = "msg_sendComplete_broadcast";
	public static final String MSG_READ_COMPLETE_BROADCAST = "msg_readComplete_broadcast";
	public static final String MSG_USERINFO = "msg_userinfo";
	public static final String MSG_USERPOPUP = "msg_userpopup";
	public static final String MSG_SEND_NICK = "msg_send_nick";
	public static final String MSG_PIN_LOCK = "msg_pin_lock";
	public static final String WE_WORK_SVR_INFO = "we_work_svr_info";
	public static final String VOIP_CALL_STATE = "voip_call_state";
	public static final String MSG_MYFOLDER_USER_ADD = "msg_myfolder_user_add";
	public static final String MSG_MYFOLDER_USER_DEL = "msg_myfolder_user_del";
	public static final String MSG_MYFOLDER_GROUP_ADD = "msg_myfolder_group_add";
	public static final String MSG_MYFOLDER_GROUP_MOD = "msg_myfolder_group_mod";
	public static final String MSG_MYFOLDER_GROUP_DEL = "msg_myfolder_group_del";
	public static final String MSG_MYFOLDER_SUB_GROUP_ADD = "msg_myfolder_sub_group_add";
	public static final String MSG_RESTART_SERVICE = "msg_restart_service";
	public static final String MSG_CHANGE_NETWORK = "msg_change_network";
	public static final String MSG_PASSWORD_CHANGE = "msg_password_change";
	public static final String MSG_PERSONAL_AGREE = "msg_personal_agree";
	public static final String MSG_USER_MOBILE_INFO = "msg_user_mobile_info";
	public static final String MSG_FAVORITE_PART_RESET = "msg_favorite_part_reset";
	public static final String MSG_SEND_STATE = "msg_send_state";
	public static final String MSG_MESSAGE_BROADCAST = "msg_message_broadcast";
	public static final String MSG_BUDDY_RESTART_SERVICE = "msg_buddy_restart_service";
	public static final String MSG_ORG_RESTART_SERVICE = "msg_org_restart_service";
	public static final String MSG_CHANGE_BUDDY_LOCK = "msg_change_buddy_lock";
	public static final String MSG_CHANGE_ORG_LOCK = "msg_change_org_lock";
	public static final int DEFAULT_LOCK_STATE = 1;
	public static final String AM_AUTHORIZATION = "am_authorization";
	public static final String MSG_DEVICE_INFO = "msg_device_info";
	public static final String MSG_PWD_COMPLETE_BROADCAST = "msg_pwdComplete_broadcast";
	public static final String MSG_PWD_FAIL_BROADCAST = "msg_pwdFail_broadcast";
	public static final String MSG_MOBILE_INFO_UPDATE = "msg_mobile_info_update";
	public static final String MSG_RESET_NEW_PASSWORD = "msg_reset_new_password";
	public static final String MSG_VGUARD_ERROR = "msg_vguard_error";
	public static final String MSG_VGUARD_ROOTING_DEVICE = "msg_vguard_rooting_device";
	public static final String MSG_SERVICE_STOP = "msg_service_stop";
	public static final String MSG_MISSED_CALL_COUNT_UPDATE = "msg_missed_call_count_update";
	public final static String MSG_FAVORITE_GROUP_ADD = "msg_favorite_group_add";
	public final static String MSG_INFO_SET_COMPLETE = "msg_info_set_complete";
	public final static String MSG_INFO_SET_FAIL = "msg_info_set_fail";

	/**
	 * These match the level argument of writeLog: 0 goes to Log.d, 1 to Log.i, 2 to Log.w and 3 to
	 * Log.e. Any other number writes nothing to logcat, but it can still reach the log file when
	 * file logging is on.
	 */
	public static final int LOG_LEVEL_DEBUG = 0;
	public static final int LOG_LEVEL_INFO = 1;
	public static final int LOG_LEVEL_WARN = 2;
	public static final int LOG_LEVEL_ERROR = 3;
	/**
	 * 3145728 bytes is 3 × 1024 × 1024. writeTextFile passes it to FileHandler as the size at
	 * which a log file rotates. With LOG_FILE_COUNT generations, one day's files stay within
	 * roughly ten times this size.
	 */
	public static final int LOG_FILE_LIMIT = 3145728;
	/**
	 * Stamps the log file name, so each calendar day starts a new set of files.
	 */
	public static final String LOG_DATE_FORMAT = "yyyyMMdd";

	/**
	 * Divisor in pxToDpHalf and multiplier in pxToDp.
	 */
	private static final float SCALE_FACTOR = 1.5F;
	private static final int LOG_FILE_COUNT = 10;
	private static final String APP_DIR = "/AtSmart";
	private static final String LOG_FILE_PREFIX = "/WEVOIPTALK";
	/**
	 * FileHandler replaces %g with the generation number, 0 for the newest file, up to
	 * LOG_FILE_COUNT minus one.
	 */
	private static final String LOG_FILE_PATTERN = "%g.log";
	private static final String LOG_TIME_FORMAT = "MM-dd HH:mm:ss.SSS ";

	/**
	 * Only modes 0 and 1 are tested by the getNetworkModeLabel methods. They compare the stored
	 * NETWORKMODE text with Integer.toString of these values, so the setting must hold exactly "0"
	 * or "1"; every other value falls back to the live Wi-Fi state.
	 */
	public final static short NETWORK_MODE_0 = 0;
	public final static short NETWORK_MODE_1 = 1;
	public final static short NETWORK_MODE_2 = 2;
	public final static short NETWORK_MODE_3 = 3;
	public final static short NETWORK_MODE_4 = 4;
	public final static short NETWORK_MODE_5 = 5;
	public final static short NETWORK_MODE_6 = 6;
	public final static short NETWORK_MODE_7 = 7;
	public final static short NETWORK_MODE_8 = 8;
	public final static short NETWORK_MODE_9 = 9;
	public final static short NETWORK_MODE_17 = 17;

	public final static String CONNECTIVITY_CHECK_URL = "http://www.google.com";

	/**
	 * getThumbnail, the user image methods, the unit converters, the contact lookups and
	 * getUserName read this field. writeLog and logThrowable fall back to it when they are given a
	 * null Context.
	 */
	public static Context appContext;

	public static boolean flagCX;

	/**
	 * Stays null until the first putUserList call creates it.
	 */
	public static ConcurrentHashMap<String, ArrayList<ChatFileMessage>> userListMap;

	/**
	 * Placeholders until loadStringResources replaces all eight with string resources.
	 */
	public static String TITLE_LABEL_1 = "";
	public static String TITLE_LABEL_2 = "0";
	public static String TITLE_LABEL_3 = "";
	public static String TITLE_LABEL_4 = "0";
	public static String TITLE_LABEL_5 = "";
	public static String TITLE_LABEL_6 = "0";
	public static String TITLE_LABEL_7 = "";
	public static String TITLE_LABEL_8 = "0";

	public static boolean flagK = false;

	public static int retryCount = 10;

	public static String emptyTextY = "";
	public static String emptyTextZ = "";

	public static String defaultDownloadUrl = "http://203.0.113.20:18008/download/guide";

	public static boolean flagC = false;

	public static String textD = "";
	public static String textE = "";

	public static boolean flagF = false;
	public static boolean flagG = true;
	public static boolean flagH = true;

	public static int themeColor = -12945741;

	/**
	 * Computed once, while the class loads, by isFeatureW2; for SITE_CODE 14 it is false. Because
	 * a method call sets it, it is not a compile-time constant, so readers see it through the
	 * field rather than through an inlined copy.
	 */
	public final static boolean IS_RELEASE_BUILD = isFeatureW2();

	public static String SSO_URI_PREFIX = "sampleportal://sso?key=";

	public static String networkModeCode = "N";

	public static boolean nameLoginOpen = false;

	public static String deviceBrand = "";
	public static String cropFallbackPath = "";
	public static String cropImagePath = "";

	public static String talkRoomName = "";

	/**
	 * Created lazily by lookupContactName, which only adds entries. A number looked up once keeps
	 * its cached answer, "0" included, until this map is cleared or replaced.
	 */
	public static ConcurrentHashMap<String, String> contactNameCache = null;

	public static boolean flagAb = false;
	public static boolean flagAc = false;

	/**
	 * Fixed at class load from isFeatureV2; true for SITE_CODE 14.
	 */
	public final static boolean FEATURE_V2_ENABLED = isFeatureV2();

	public static boolean flagAD = false;
	public static boolean flagAE = false;
	public static int countAF = 0;
	public static int countAG = 0;
	public static int networkMode = 0;

	public static String userIdKey = "ID";
	public static String imageKey = "IMAGE";
	public static String clientVersion = "1.0";
	public static String textAL = "";

	/**
	 * Filled at class load from APP_VERSION through getAppVersion.
	 */
	public final static String APP_VERSION_NAME = getAppVersion();

	public static HashMap<String, ArrayList<ListEntry>> mapAQ = null;

	public static String versionAR = "4.0.2";
	public static String textAS = "";

	public static boolean totalSearchMode = false;

	/**
	 * Initialised from isFeatureF at class load (false for SITE_CODE 14). It is not final, so code
	 * may overwrite it later, and it can then differ from what isFeatureF returns.
	 */
	public static boolean IS_SPECIAL_BUILD = isFeatureF();

	/**
	 * Cache for getPrivateMobileList; a null or empty value makes that method read
	 * PRIVATE_MOBILE_LIST again.
	 */
	public static String privateMobileList = null;

	public static String fcmRegId = "";

	public static boolean flagAX = false;

	/**
	 * Each stays null until loadTypefaces creates it from the app's assets.
	 */
	public static Typeface regularTypeface = null;
	public static Typeface mediumTypeface = null;
	public static Typeface boldTypeface = null;

	public static ArrayList<DataRecord> listBB = null;
	public static ConcurrentHashMap<String, DataRecord> mapBC = null;
	public static ConcurrentHashMap<String, ContactInfo> contactMapBD = new ConcurrentHashMap<String, ContactInfo>();

	public static ConcurrentHashMap<String, String> stringCacheBe = new ConcurrentHashMap<String, String>();
	public static ConcurrentHashMap<String, String> stringCacheBf = new ConcurrentHashMap<String, String>();

	/**
	 * getUserId and getUserPassword treat an empty string here as not cached yet and go to
	 * PreferenceStore.
	 */
	private static String cachedUserId = "";

	private static String cachedUserPassword = "";

	public static String textCp = null;
	public static String textCq = null;

	public static boolean flagCr = false;

	public static int counterCs = 0;

	public static String pushSetting = "";
	public static String keyboardSetting = "";
	public static String vibratorSetting = "";
	public static String soundSetting = "";
	public static String previewSetting = "";

	public static int notificationNumber = 1;
	public static int screenWidth = 400;
	public static int screenHeight = 800;

	public static String textCD = "";
	public static String textCE = "";
	public static String textCF = "";

	/**
	 * Same bracketed form as the "[100:100]" prefix that putUserImage, getUserImage and
	 * removeUserImage add to bare keys.
	 */
	public static String imageSizeCG = "[100:100]";
	public static String imageSizeCH = "[100:100]";
	public static String imageSizeCI = "[100:100]";
	public static String imageSizeCJ = "[200:200]";
	public static String imageSizeCK = "[190:190]";
	public static String imageSizeCL = "[200:200]";

	public static String textCM = "";
	public static String textCN = "";
	public static String textCO = "";
	public static String textCP = "";
	public static String textCQ = "";
	public static String textCR = "";
	public static String textCS = "";
	public static String textCT = "";
	public static String textCU = "";
	public static String textCV = "";
	public static String textCW = "";

	public static String messageSeparator = "@^^@";

	public static boolean flagCZ = true;
	public static boolean flagDA = false;

	public static String textDB = "";
	public static String textDC = "";
	public static String textDD = "";

	public static Activity currentActivity = null;

	public static float floatDF = 0.0F;
	public static float floatDG = 0.0F;

	public static int indexDH = 0;
	public static int indexDI = 1;
	public static int indexDJ = 2;
	public static int indexDK = 3;

	public static int indexDL = 0;
	public static int indexDM = 1;
	public static int indexDN = 2;
	public static int indexDO = 3;
	public static int indexDP = 4;

	public static int countDQ = 20;

	/**
	 * Default positions 0 to 13. initDisplayModes assigns the twelve fields slotDr through slotDC
	 * per site, while slotDD and slotDE keep 12 and 13.
	 */
	public static int slotDr = 0;
	public static int slotDs = 1;
	public static int slotDt = 2;
	public static int slotDu = 3;
	public static int slotDv = 4;
	public static int slotDw = 5;
	public static int slotDx = 6;
	public static int slotDy = 7;
	public static int slotDz = 8;
	public static int slotDA = 9;
	public static int slotDB = 10;
	public static int slotDC = 11;
	public static int slotDD = 12;
	public static int slotDE = 13;

	/**
	 * resetFontScale, called from initAll, puts this back to 5.
	 */
	public static int fontScale = 5;

	public static boolean flagDG = true;
	public static boolean flagDH = true;
	public static boolean flagDI = true;
	public static boolean flagDJ = true;
	public static boolean flagDK = true;

	public static int sizeDL = 205;
	public static int sizeDM = 130;
	public static int sizeDN = 190;

	public static float textSizeDO = 14.0F;
	public static float textSizeDP = 11.0F;

	public static int colorDQ = -13421773;
	public static int colorDR = -13421773;
	public static int colorDS = -8678208;
	public static int colorDT = -13421773;
	public static int colorDU = -9130006;
	public static int colorDV = -8678208;
	public static int colorDW = -1;
	public static int colorDX = -16777216;
	public static int colorDY = -1971215;
	public static int colorDZ = -924954;
	public static int colorEA = -1182215;
	public static int colorEB = -197380;

	public static int countEC = 10;

	/**
	 * Both maps are created lazily by their getters and putters and set back to null by
	 * clearUserImages. They are plain HashMaps with no locking of their own.
	 */
	public static HashMap<String, Bitmap> thumbnailCache = null;
	public static HashMap<String, Bitmap> userImageCache = null;

	public static HashMap<String, String> mapJv = new HashMap<String, String>();
	public static HashMap<String, String> mapJw = new HashMap<String, String>();
	/**
	 * Filled by loadErrorMessages with keys such as "e_001". It starts empty.
	 */
	public static HashMap<String, String> errorMessageMap = new HashMap<String, String>();

	/**
	 * Holds the last chat text size read by getChatTextSize. Only 1 to 4 count as cached, so 0 or
	 * any other number makes the next call read talkConfig again.
	 */
	public static int textSizeCache = 0;

	/**
	 * Shared by isExternalStorageReady and isExternalMemoryAvailable; each call to either method
	 * adds one.
	 */
	static int externalStorageCheckCount = 0;

	/**
	 * Filled on the first getScreenHeight call; zero or less means it has not been computed yet.
	 */
	public static int screenHeightCache = 0;

	/**
	 * SITE_23 gets its own color. Every other site, 14 included, gets back the field's initial
	 * value.
	 */
	public static void resetThemeColor() {
		switch (SITE_CODE) {
			case SITE_23: themeColor = -1275068417; break;
			default: themeColor = -12945741; break;
		}
	}

	/**
	 * Removes one pair of surrounding double quotes, but only when the text is longer than three
	 * characters. A quoted two-letter value such as "ab" (four characters with the quotes) becomes
	 * ab. A quoted single letter such as "a" (three characters) comes back unchanged, and so does
	 * null. A value quoted on one side only is also left as it is.
	 */
	public static String stripQuotes(String pValue) {
		if (pValue != null && pValue.length() > 3) {
			char first = pValue.charAt(0);
			char last = pValue.charAt(pValue.length() - 1);
			if (first == '"' && last == '"') {
				pValue = pValue.substring(1, pValue.length() - 1);
			}
		}
		return pValue;
	}

	/**
	 * The mapping is not in resource order: LABEL_5 takes amo6_, LABEL_6 takes amo8_, LABEL_7
	 * takes amo5_ and LABEL_8 takes amo7_. The getNetworkModeLabel methods read the same eight
	 * resources directly, so these fields hold copies of them.
	 */
	public static void loadStringResources(Context pContext) {
		TITLE_LABEL_1 = pContext.getString(R.string.amo1_);
		TITLE_LABEL_2 = pContext.getString(R.string.amo2_);
		TITLE_LABEL_3 = pContext.getString(R.string.amo3_);
		TITLE_LABEL_4 = pContext.getString(R.string.amo4_);
		TITLE_LABEL_5 = pContext.getString(R.string.amo6_);
		TITLE_LABEL_6 = pContext.getString(R.string.amo8_);
		TITLE_LABEL_7 = pContext.getString(R.string.amo5_);
		TITLE_LABEL_8 = pContext.getString(R.string.amo7_);
	}

	/**
	 * Chooses between two resources by the NETWORKMODE setting. "0" always gives amo3_ and "1"
	 * always gives amo1_. Any other value asks NetworkStatusReceiver and gives amo1_ only when
	 * Wi-Fi is both enabled and connected. For example, a stored "2" on a phone whose Wi-Fi is on
	 * but not connected gives amo3_.
	 */
	public synchronized static String getNetworkModeLabel(Context pContext)
	{
		String returnValue;

		String networkMode = PreferenceStore.getInstance(pContext).getValue("NETWORKMODE");

		if(networkMode.equals(Integer.toString(NETWORK_MODE_0)))
		{
			returnValue = pContext.getString(R.string.amo3_);
		}else if(networkMode.equals(Integer.toString(NETWORK_MODE_1)))
		{
			returnValue = pContext.getString(R.string.amo1_);
		}else{
			if(NetworkStatusReceiver.isWifiEnabled(pContext) && NetworkStatusReceiver.isWifiConnected(pContext))
			{
				returnValue = pContext.getString(R.string.amo1_);
			}else{
				returnValue = pContext.getString(R.string.amo3_);
			}
		}

		return returnValue;
	}

	/**
	 * Same decision as getNetworkModeLabel, with amo4_ in place of amo3_ and amo2_ in place of
	 * amo1_. So "0" gives amo4_, and a connected Wi-Fi under any other mode gives amo2_.
	 */
	public synchronized static String getNetworkModeLabelAlt(Context pContext)
	{
		String returnValue;

		String networkMode = PreferenceStore.getInstance(pContext).getValue("NETWORKMODE");

		if(networkMode.equals(Integer.toString(NETWORK_MODE_0)))
		{
			returnValue = pContext.getString(R.string.amo4_);
		}else if(networkMode.equals(Integer.toString(NETWORK_MODE_1)))
		{
			returnValue = pContext.getString(R.string.amo2_);
		}else{
			if(NetworkStatusReceiver.isWifiEnabled(pContext) && NetworkStatusReceiver.isWifiConnected(pContext))
			{
				returnValue = pContext.getString(R.string.amo2_);
			}else{
				returnValue = pContext.getString(R.string.amo4_);
			}
		}

		return returnValue;
	}

	/**
	 * Same decision with a third pair: "0", or no Wi-Fi connection under another mode, gives
	 * amo5_; "1", or a connected Wi-Fi, gives amo6_.
	 */
	public static String getNetworkModeLabelThird(Context pContext)
	{
		String returnValue;

		String networkMode = PreferenceStore.getInstance(pContext).getValue("NETWORKMODE");

		if(networkMode.equals(Integer.toString(NETWORK_MODE_0)))
		{
			returnValue = pContext.getString(R.string.amo5_);
		}else if(networkMode.equals(Integer.toString(NETWORK_MODE_1)))
		{
			returnValue = pContext.getString(R.string.amo6_);
		}else{
			if(NetworkStatusReceiver.isWifiEnabled(pContext) && NetworkStatusReceiver.isWifiConnected(pContext))
			{
				returnValue = pContext.getString(R.string.amo6_);
			}else{
				returnValue = pContext.getString(R.string.amo5_);
			}
		}

		return returnValue;
	}

	/**
	 * Fourth pair: "0", or no Wi-Fi connection under another mode, gives amo7_; "1", or a
	 * connected Wi-Fi, gives amo8_.
	 */
	public synchronized static String getNetworkModeLabelFourth(Context pContext)
	{
		String returnValue;

		String networkMode = PreferenceStore.getInstance(pContext).getValue("NETWORKMODE");

		if(networkMode.equals(Integer.toString(NETWORK_MODE_0)))
		{
			returnValue = pContext.getString(R.string.amo7_);
		}else if(networkMode.equals(Integer.toString(NETWORK_MODE_1)))
		{
			returnValue = pContext.getString(R.string.amo8_);
		}else{
			if(NetworkStatusReceiver.isWifiEnabled(pContext) && NetworkStatusReceiver.isWifiConnected(pContext))
			{
				returnValue = pContext.getString(R.string.amo8_);
			}else{
				returnValue = pContext.getString(R.string.amo7_);
			}
		}

		return returnValue;
	}

	/**
	 * Each face is built at most once per process and kept in its static field. Later calls skip
	 * any face already loaded, so calling this from several screens costs nothing after the first
	 * call.
	 */
	public static void loadTypefaces(Context pContext) {
		if (regularTypeface == null) {
			regularTypeface = Typeface.createFromAsset(
					pContext.getAssets(), "Regular.otf.mp3");
		}

		if (mediumTypeface == null) {
			mediumTypeface = Typeface.createFromAsset(
					pContext.getAssets(), "Medium.otf.mp3");
		}

		if (boldTypeface == null) {
			boldTypeface = Typeface.createFromAsset(pContext.getAssets(),
					"font/notokr-bold.ttf");
		}
	}

	/**
	 * Starts from true and clears it only when the app's package is found in the foreground, so an
	 * empty process list also answers true.
	 */
	public static boolean isAppInBackground(Context pContext) {
		boolean isAppInBackground = true;
		ActivityManager manager = (ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE);

		// From API 21 on, the running processes are scanned for one at IMPORTANCE_FOREGROUND that
		// lists this package. Older versions compare the package of the topmost task's top
		// activity instead.
		if(Build.VERSION.SDK_INT > 20)
		{
			List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();

			for(ActivityManager.RunningAppProcessInfo process : processes)
			{
				if(process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				{
					// A process can host several packages, so each name in pkgList is compared.
					for(String pkgName : process.pkgList)
					{
						if(pkgName.equals(pContext.getPackageName()))
						{
							isAppInBackground = false;
						}
					}
				}
			}
		}else{
			String currentPackage = manager.getRunningTasks(1).get(0).topActivity.getPackageName();

			if (currentPackage.equals(pContext.getPackageName())) {
				isAppInBackground = false;
			}
		}

		return isAppInBackground;
	}

	/**
	 * Replaces any list already stored under the key; the map is created on first use.
	 */
	public static void putUserList(String pKey, ArrayList<ChatFileMessage> pValue)
	{
		if(userListMap == null)
		{
			userListMap = new ConcurrentHashMap<String, ArrayList<ChatFileMessage>>();
		}

		userListMap.put(pKey, pValue);
	}

	/**
	 * Returns the element at index 2 of what TextUtil.splitTokens yields, or "" when it yields
	 * fewer than three parts.
	 */
	public static String extractThirdToken(String firstsecondthird) {
		String resultValue = "";

		String[] valueArray = TextUtil.splitTokens(firstsecondthird);

		if(valueArray.length > 2)
		{
			resultValue = valueArray[2];
		}

		return resultValue;
	}

	/**
	 * Recycles every cached bitmap in both caches, then drops the maps themselves, so the next
	 * getter or putter starts with a fresh empty map. Each cache has its own try block, so a
	 * failure while emptying the user images does not stop the thumbnails from being cleared.
	 */
	public static void clearUserImages() {
		logDebug("ClearUsersImage");
		try {
			if (userImageCache != null) {
				Collection set = userImageCache.values();
				Iterator it = set.iterator();
				while (it.hasNext()) {
					Bitmap bmt = (Bitmap) it.next();
					// The entry leaves the map before its bitmap is recycled, so the map never
					// hands out a bitmap that has already been recycled.
					it.remove();

					if (bmt != null) {
						bmt.recycle();
					}
				}
				userImageCache.clear();
				userImageCache = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Thumbnails are recycled in place and removed only by the clear() that follows.
			if (thumbnailCache != null) {
				Collection set = thumbnailCache.values();
				Iterator it = set.iterator();
				while (it.hasNext()) {
					Bitmap bmt = (Bitmap) it.next();
					if (bmt != null) {
						bmt.recycle();
					}
				}
				thumbnailCache.clear();
				thumbnailCache = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keys are cut at the concurrent-login separator first, so an id and the same id with the
	 * separator and a suffix share one entry. A miss returns null.
	 */
	public static Bitmap getThumbnail(String pKey) {

		if (thumbnailCache == null) {
			thumbnailCache = new HashMap<String, Bitmap>();
		}

		// stripConcurrentSuffix reads talkConfig through appContext on every call, so each cache
		// access also reads SharedPreferences.
		pKey = AppState.stripConcurrentSuffix(appContext, pKey);

		Bitmap returnValue = thumbnailCache.get(pKey);

		if (returnValue == null) {
			returnValue = null;
		} else {
			returnValue = thumbnailCache.get(pKey);
		}

		return returnValue;
	}

	/**
	 * Unlike the user image methods, this adds no "[100:100]" prefix, so thumbnail keys and user
	 * image keys take different forms in different maps.
	 */
	public static void putThumbnail(String pKey, Bitmap pBitmap) {
		if (thumbnailCache == null) {
			thumbnailCache = new HashMap<String, Bitmap>();
		}

		pKey = AppState.stripConcurrentSuffix(appContext, pKey);

		thumbnailCache.put(pKey, pBitmap);
	}

	/**
	 * Stores under the same normalised key that getUserImage and removeUserImage build, so all
	 * three must keep the same rules.
	 */
	public static void putUserImage(String pKey, Bitmap pBitmap) {

		if (userImageCache == null) {
			userImageCache = new HashMap<String, Bitmap>();
		}

		pKey = AppState.stripConcurrentSuffix(appContext, pKey);
		// A key gets the "[100:100]" prefix only when it contains none of '[', ':' and ']'. "kim"
		// becomes "[100:100]kim", "[200:200]kim" is kept as it is, and so is "a:b" because it has
		// a colon.
		if (pKey.indexOf("[") < 0 && pKey.indexOf(":") < 0
				&& pKey.indexOf("]") < 0) {
			pKey = "[100:100]" + pKey;
		}

		userImageCache.put(pKey, pBitmap);
	}

	/**
	 * Recycles the bitmap before removing it, so a caller still holding that Bitmap must not draw
	 * it afterwards. Any exception, including one raised when the cache map has not been created
	 * yet, is caught and printed, so the caller never sees a failure.
	 */
	public static void removeUserImage(String pKey)
	{
		try{
			pKey = AppState.stripConcurrentSuffix(appContext, pKey);
			if (pKey.indexOf("[") < 0 && pKey.indexOf(":") < 0 && pKey.indexOf("]") < 0) {
				pKey = "[100:100]" + pKey;
			}

			Bitmap bmt = userImageCache.get(pKey);
			if (bmt != null) {
				bmt.recycle();
			}

			userImageCache.remove(pKey);

			Log.d("AtSmart", "[Define] RemoveUserImage : " + userImageCache.get(pKey) + " , id :" + pKey);
		}catch(Exception ee)
		{
			ee.printStackTrace();
		}
	}

	/**
	 * Creates the map if needed, applies the same suffix cut and prefix rule as putUserImage, and
	 * returns null on a miss.
	 */
	public static Bitmap getUserImage(String pKey) {

		if (userImageCache == null) {
			userImageCache = new HashMap<String, Bitmap>();
		}

		pKey = AppState.stripConcurrentSuffix(appContext, pKey);

		if (pKey.indexOf("[") < 0 && pKey.indexOf(":") < 0
				&& pKey.indexOf("]") < 0) {
			pKey = "[100:100]" + pKey;
		}

		Bitmap returnValue = userImageCache.get(pKey);

		if (returnValue == null) {
			returnValue = null;
		} else {
			returnValue = userImageCache.get(pKey);
		}

		return returnValue;
	}

	/**
	 * A non-empty cached id is returned without touching PreferenceStore; otherwise USERID is read
	 * and cached. An empty read leaves the cache empty, so every call repeats the read until a
	 * non-empty id has been stored.
	 */
	public static String getUserId(Context pContext) {
		if(!cachedUserId.equals(""))
		{
			return cachedUserId;
		}

		cachedUserId = PreferenceStore.getInstance(pContext).getValue("USERID");

		return cachedUserId == null ? "" : cachedUserId;
	}

	/**
	 * Never reads preferences. It returns whatever the last getUserId or setCachedUserId left,
	 * which is "" before either has run.
	 */
	public static String getCachedUserId() {
		if(cachedUserId.equals(""))
		{
			return "";
		}else{
			return cachedUserId;
		}
	}

	/**
	 * Reads CONCURRENT_SEPARATOR from talkConfig on every call. When that separator is non-empty
	 * and occurs in the target, only the text before it is kept. With a separator of "@", "kim@2"
	 * becomes "kim" and "kim" stays "kim". An empty or missing separator leaves every target
	 * unchanged. This value is separate from the CONCURRENT_SEPARATOR_VALUE field that formatName
	 * uses.
	 */
	public static String stripConcurrentSuffix(Context pContext, String pTarget) {
		try
		{
			String concurrentLoginPrefix = "";

			// A failure reading the preference is only printed; the separator stays "" and the
			// target passes through unchanged.
			try{
				SharedPreferences talkConfig = pContext.getSharedPreferences("talkConfig", Context.MODE_PRIVATE);

				concurrentLoginPrefix = talkConfig.getString("CONCURRENT_SEPARATOR", "");

			}catch(Exception e)
			{
				e.printStackTrace();
			}

			// The cut is at the first occurrence: with "@" as the separator, "a@b@c" becomes "a".
			if(concurrentLoginPrefix != null && (!concurrentLoginPrefix.equals("")) && pTarget.indexOf(concurrentLoginPrefix) >= 0)
			{
				if(concurrentLoginPrefix != null && (!concurrentLoginPrefix.equals("")))
				{
					pTarget = pTarget.substring(0, pTarget.indexOf(concurrentLoginPrefix));
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			// Any other exception, such as one from a null target, makes the method return null
			// rather than its input.
			pTarget = null;
		}

		return pTarget;
	}

	/**
	 * Same caching rule as getUserId, applied to the USERPASSWORD setting.
	 */
	public static String getUserPassword(Context pContext) {
		if(!cachedUserPassword.equals(""))
		{
			return cachedUserPassword;
		}

		cachedUserPassword = PreferenceStore.getInstance(pContext).getValue("USERPASSWORD");

		return cachedUserPassword == null ? "" : cachedUserPassword;
	}

	/**
	 * Returns the RETAIN setting exactly as PreferenceStore holds it, with no caching or default.
	 */
	public static String getRetainFlag(Context pContext) {
		return PreferenceStore.getInstance(pContext).getValue("RETAIN");
	}

	/**
	 * Setting "" here makes the next getUserId read USERID from PreferenceStore again.
	 */
	public static void setCachedUserId(String pUserId) {
		cachedUserId = pUserId;
	}

	/**
	 * Setting "" here makes the next getUserPassword read USERPASSWORD again.
	 */
	public static void setCachedUserPassword(String pUserPassword) {
		cachedUserPassword = pUserPassword;
	}

	public static void setTalkRoomName(String pTalkRoomName) {
		talkRoomName = pTalkRoomName;
	}

	/**
	 * Reads through appContext, so setAppContext must have run first.
	 */
	public static String getUserName() {
		return PreferenceStore.getInstance(appContext).getValue("USERNAME");
	}

	public static String getUserNickName() {
		return PreferenceStore.getInstance(appContext).getValue("USERNICKNAME");
	}

	/**
	 * A null nickname is stored as "", so USERNICKNAME always receives a string.
	 */
	public static void setUserNickName(String pUserNickName) {
		String tempUserNickName = pUserNickName;

		if(tempUserNickName == null)
		{
			tempUserNickName = "";
		}
		PreferenceStore.getInstance(appContext).setValue("USERNICKNAME", tempUserNickName);
	}

	/**
	 * Multiplies by the display density and truncates: 10 dp at density 2.0 gives 20, and 3 dp at
	 * density 1.5 gives 4 (4.5 truncated). Unlike the converters below it has no try block, so a
	 * null appContext throws to the caller.
	 */
	public static int dpToPx(int dp) {
		return (int) (appContext.getResources().getDisplayMetrics().density * dp);
	}

	/**
	 * Divides by SCALE_FACTOR first, then multiplies by density: 30 px at density 2.0 gives 2.0 ×
	 * 20 = 40. Any exception, such as one from a null appContext, yields 0.
	 */
	public static int pxToDpHalf(int px) {
		int returnValue = 0;
		try{
			returnValue = (int) (appContext.getResources().getDisplayMetrics().density * (px / SCALE_FACTOR));
		}catch(Exception ee)
		{
			ee.printStackTrace();
		}
		return returnValue;
	}

	/**
	 * Divides by density, then multiplies by SCALE_FACTOR: 30 px at density 2.0 gives 15 × 1.5 =
	 * 22.5, truncated to 22. Any exception yields 0.
	 */
	public static int pxToDp(int px) {
		int returnValue = 0;

		try{
			returnValue = (int) (px / appContext.getResources().getDisplayMetrics().density * SCALE_FACTOR);
		}catch(Exception ee)
		{
			ee.printStackTrace();
		}
		return returnValue;
	}

	/**
	 * Divides by scaledDensity, which includes the user's font-size setting: 42 px at
	 * scaledDensity 3.0 gives 14. Any exception, including a null px that fails to unbox, yields
	 * 0.
	 */
	public static float pxToSp(Float px) {
		float returnValue = 0.0f;

		try{
			float scaledDensity = appContext.getResources().getDisplayMetrics().scaledDensity;

			returnValue = px / scaledDensity;
		}catch(Exception ee)
		{
			ee.printStackTrace();
		}

		return returnValue;
	}

	/**
	 * Inverse of pxToSp: 14 sp at scaledDensity 3.0 gives 42 px. Any error yields 0.
	 */
	public static float spToPx(float sp) {
		float returnValue = 0.0f;

		try{
			float px = appContext.getResources().getDisplayMetrics().scaledDensity * sp;
			returnValue = px;
		}catch(Exception ee)
		{
			ee.printStackTrace();
		}

		return returnValue;
	}

	/**
	 * Many helpers in this class read this field instead of taking a Context, so it must be set
	 * before they run.
	 */
	public static void setAppContext(Context context) {
		appContext = context;
	}

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * The body is empty, so every logDebug call in this class, such as those in clearUserImages
	 * and the preference helpers, produces no output.
	 */
	public static void logDebug(String pLog) {
	}

	/**
	 * Returns the CONTACT_ID of the first phone row whose NUMBER equals the argument, or "0". Once
	 * a number has an answer in the cache, later calls return it without querying the provider.
	 */
	public static String lookupContactName(String number) {
		if (contactNameCache == null) {
			contactNameCache = new ConcurrentHashMap<String, String>();
		}

		String returnValue = contactNameCache.get(number);

		if (returnValue != null) {
			return returnValue;
		}

		// Column 0 is CONTACT_ID and column 1 is RAW_CONTACT_ID. The selection is an exact text
		// match on the stored NUMBER, so "010-1" and "0101" count as different numbers.
		Cursor cursor = appContext.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] {
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
						ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID },
				ContactsContract.CommonDataKinds.Phone.NUMBER + "=?",
				new String[] { number }, null);

		returnValue = "";
		String rawContactId = "";
		boolean found = false;

		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				returnValue = cursor.getString(0);
				rawContactId = cursor.getString(1);

				// found is set last, so an exception thrown while reading either column leaves it
				// false and the answer "0".
				found = rawContactId != null;
			} else {
				returnValue = "";
			}
		} catch (Exception ee) {
			Log.e("AtSmart", "[" + "getPhoneNumberToRawContactId" + "] number:" + number, ee);
		} finally {
			cursor.close();

			// A missing row or raw contact id is cached as "0"
			contactNameCache.put(number, found ? returnValue : "0");
		}

		return found ? returnValue : "0";
	}

	/**
	 * Matches display_name exactly and returns the _ID of the first matching contact, or null when
	 * none matches. It caches nothing and never returns "0".
	 */
	public static String lookupContactIdByName(String contactName) {
		String returnValue = null;
		Cursor c = appContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,
				"display_name = ?", new String[] { contactName }, null);
		if (c.moveToFirst()) {

			int col = c.getColumnIndex(ContactsContract.Contacts._ID);
			returnValue = c.getString(col);
		}
		c.close();

		return returnValue;
	}

	/**
	 * Returns the RAW_CONTACT_ID of the first phone row that belongs to the contact. A contact
	 * with no phone rows, a null raw id or a failed read all give "0".
	 */
	public static String lookupRawIdByContactId(String contactId) {
		String returnValue = "";

		Cursor cursor = appContext.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] {
						ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID },
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
				new String[] { contactId }, null);

		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				String rawContactId = cursor.getString(0);

				if(rawContactId == null)
				{
					returnValue = "0";
				}else{
					Log.d("AtSmart", "[getRawIdWithContactId] ContactId :" + rawContactId + " Not Exist4 : " + contactId);

					returnValue = rawContactId;
				}

			} else {
				returnValue = "0";
			}

		} catch (Exception ee) {
			Log.e("AtSmart", "[" + "getRawIdWithContactId" + "] contactId:" + contactId, ee);

			returnValue = "0";
		} finally {
			cursor.close();
		}

		return returnValue;
	}

	/**
	 * Returns the RAW_CONTACT_ID of the first exact NUMBER match, where lookupContactName returns
	 * its contact id, and caches nothing. No match, a null raw id or an exception all give "0".
	 */
	public static String lookupRawIdByNumber(String number) {
		String returnValue = "";

		Cursor cursor = appContext.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] {
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
						ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID},
				ContactsContract.CommonDataKinds.Phone.NUMBER + "=?",
				new String[] { number }, null);

		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				String contactId = cursor.getString(0);

				String rawContactRawId = cursor.getString(1);

				if(rawContactRawId == null)
				{
					returnValue = "0";
				}else{
					Log.d("AtSmart", "[getPhoneNumberToRawContactRawId] number :" + number + " Not Exist3 : " + contactId);

					returnValue = rawContactRawId;
				}
			} else {
				returnValue = "0";
			}

		} catch (Exception ee) {
			Log.e("AtSmart", "[" + "getPhoneNumberToRawContactRawId" + "] number:" + number, ee);

			returnValue = "0";
		} finally {
			cursor.close();
		}

		return returnValue;
	}

	/**
	 * Divides dp by 3 and truncates before converting, so the result is density × (dp / 3,
	 * truncated). 30 at density 2.0 gives 20, while any dp below 3 gives 0. A failure yields 0.
	 */
	public static int dpToPxScaled(Context pContext, int dp) {
		int returnValue = 0;

		int dpScaledValue = (int) (dp / 3.0F);

		try {
			returnValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpScaledValue, pContext.getResources().getDisplayMetrics());
		} catch (Exception ee) {
			ee.printStackTrace();
		}

		return returnValue;
	}

	/**
	 * Picks the APK name by site. SITE_CODE 14 has no case of its own and gets the default name.
	 */
	public static String getApkFileName() {
		String returnValue;

		switch(SITE_CODE)
		{
			case SITE_2: returnValue = "AtSmart_northwind.apk"; break;
			case SITE_5: returnValue = "AtSmart_contoso.apk"; break;
			case SITE_8: returnValue = "AtSmart_litware.apk"; break;
			case SITE_9: returnValue = "AtSmart_fabrikam.apk"; break;
			case SITE_23: returnValue = "metro_phone.apk"; break;
			case SITE_40: returnValue = "AtSmart_adatum.apk"; break;
			default: returnValue = "WEVoIPTalk.apk"; break;
		}

		return returnValue;
	}

	/**
	 * Turns an ExifInterface orientation tag into degrees for rotateBitmap. Normal, undefined,
	 * flipped and transposed tags all give 0, so mirrored images are not corrected here.
	 */
	public static int rotationForOrientation(int orientation) {
		int returnValue = 0;

		if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
			returnValue = 90;
		} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
			returnValue = 180;
		} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
			returnValue = 270;
		}

		return returnValue;
	}

	/**
	 * Returns the source unchanged when rotation is 0 or the source is null. Otherwise it draws a
	 * rotated, filtered copy. createBitmap sizes the copy to the rotated bounds, so turning a
	 * 400×300 bitmap by 90 gives 300×400.
	 */
	public static Bitmap rotateBitmap(Bitmap pSource, int rotation) {
		Bitmap returnValue = pSource;

		try {
			if (rotation != 0 && pSource != null) {
				int w = pSource.getWidth();
				int h = pSource.getHeight();

				Matrix mtx = new Matrix();
				mtx.setRotate(rotation, (float) w / 2, (float) h / 2);

				Bitmap rotatedBitmap = Bitmap.createBitmap(pSource, 0, 0, w, h, mtx, true);
				returnValue = (pSource == rotatedBitmap) ? pSource : rotatedBitmap;

				// When a new bitmap was made, the source is recycled, so callers must use only the
				// returned bitmap and drop their reference to the one they passed in. If
				// createBitmap returns the source itself, nothing is recycled.
				if(pSource != rotatedBitmap)
				{
					pSource.recycle();
					pSource = null;
				}
			}
		} catch (OutOfMemoryError om) {
			// Any OutOfMemoryError is raised before the source is recycled, so the source returned
			// here is intact, just unrotated.
			return pSource;
		}
		return returnValue;
	}

	/**
	 * False for SITE_2, 5, 6, 7 and 9; true for every other site, 14 included.
	 */
	public static boolean isNotKoreanBuild()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_2:
			case SITE_5:
			case SITE_6:
			case SITE_7:
			case SITE_9: returnValue = false; break;
			default: returnValue = true; break;
		}

		return returnValue;
	}

	/**
	 * Of the calls below, only resetUserIdKey, resetFontScale and resolveFeatureU change state:
	 * userIdKey goes back to "ID", fontScale back to 5, and flagAc is set per site. The other
	 * switches only compute values, which are discarded here.
	 */
	public static void initAll()
	{
		resetUserIdKey();
		resetFontScale();
		isStandardBuild();
		isFeatureM();
		isFeatureO();
		isFeatureN();
		isFeatureP();
		resolveFeatureU();
		isFeatureZ();
		isFeatureD();
		isFeatureC();
		isFeatureW();
	}

	private static String resetUserIdKey() {
		userIdKey = "ID";
		return userIdKey;
	}

	public static int resetFontScale() {
		fontScale = 5;
		return fontScale;
	}

	/**
	 * Traced case by case, this returns false. The only true path needs SITE_42 with
	 * isStandardBuild false, but isStandardBuild is false only for SITE_2.
	 */
	public static boolean isSpecialModeDisabled()
	{
		boolean returnValue = false;

		switch(SITE_CODE)
		{
			case SITE_42: if(!isStandardBuild()){returnValue = true;} break;
			default: break;
		}

		return returnValue;
	}

	/**
	 * False only for SITE_2. isSpecialModeDisabled, isFeatureR, isFeatureAc and initDisplayModes
	 * all branch on it.
	 */
	public static boolean isStandardBuild()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_2: returnValue = false; break;
			default: returnValue = true; break;
		}

		return returnValue;
	}

	/**
	 * False for the seventeen listed sites and true otherwise, 14 included. initDisplayFallback
	 * uses it for slotDz, and the fallback inside initDisplayModes uses it to order slotDz to
	 * slotDC.
	 */
	public static boolean isFeatureM()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_2:
			case SITE_3:
			case SITE_5:
			case SITE_12:
			case SITE_17:
			case SITE_21:
			case SITE_22:
			case SITE_24:
			case SITE_25:
			case SITE_27:
			case SITE_28:
			case SITE_29:
			case SITE_35:
			case SITE_36:
			case SITE_39:
			case SITE_42:
			case SITE_46: returnValue = false; break;
			default: returnValue = true; break;
		}

		return returnValue;
	}

	/**
	 * True for SITE_CODE 14. It decides slotDy in initDisplayFallback, and isFeatureS2 returns
	 * exactly this value.
	 */
	public static boolean isFeatureN()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_12:
			case SITE_17:
			case SITE_22:
			case SITE_35:
			case SITE_36:
			case SITE_37:
			case SITE_38:
			case SITE_39:
			case SITE_42: returnValue = false; break;
			default: returnValue = true; break;
		}

		return returnValue;
	}

	/**
	 * Decides slotDv in initDisplayFallback; true for 14.
	 */
	public static boolean isFeatureO()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_4:
			case SITE_17:
			case SITE_18:
			case SITE_22:
			case SITE_23:
			case SITE_30:
			case SITE_35:
			case SITE_36:
			case SITE_37:
			case SITE_38:
			case SITE_39:
			case SITE_46: returnValue = false; break;
			default: returnValue = true; break;
		}

		return returnValue;
	}

	/**
	 * True only for SITE_8.
	 */
	public static boolean isFeatureP()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_8: returnValue = true; break;
			default: returnValue = false; break;
		}

		return returnValue;
	}

	/**
	 * Decides slotDr in initDisplayFallback. False only for SITE_17, the same rule as isFeatureQ2.
	 */
	public static boolean isFeatureQ()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_17: returnValue = false; break;
			default: returnValue = true; break;
		}

		return returnValue;
	}

	/**
	 * Starts false and becomes true by default. SITE_17 keeps false, and SITE_42 turns true
	 * because isStandardBuild is true there, so only SITE_17 answers false. Decides slotDx in
	 * initDisplayFallback.
	 */
	public static boolean isFeatureR()
	{
		boolean returnValue = false;

		switch(SITE_CODE)
		{
			case SITE_17: break;
			case SITE_42: if(isStandardBuild()) {returnValue = true; } break;
			default: returnValue = true; break;
		}

		return returnValue;
	}

	/**
	 * False for SITE_2, 17 and 42; decides slotDw in initDisplayFallback.
	 */
	public static boolean isFeatureS()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_2:
			case SITE_17:
			case SITE_42: returnValue = false; break;
			default: returnValue = true; break;
		}

		return returnValue;
	}

	/**
	 * True only for SITE_23 and SITE_46.
	 */
	public static boolean isFeatureT()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_23:
			case SITE_46: returnValue = true; break;
			default: returnValue = false; break;
		}

		return returnValue;
	}

	/**
	 * Unlike the switches around it, this writes flagAc as a side effect and then returns it. The
	 * result is true for SITE_23 and SITE_28 and false for all others, including SITE_1, which has
	 * its own case with the same result.
	 */
	public static boolean resolveFeatureU()
	{
		switch(SITE_CODE)
		{
			case SITE_1: AppState.flagAc = false; break;
			case SITE_23:
			case SITE_28: AppState.flagAc = true; break;
			default: AppState.flagAc = false; break;
		}

		return AppState.flagAc;
	}

	/**
	 * False only for SITE_46.
	 */
	public static boolean isFeatureV()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_46: returnValue = false; break;
			default: returnValue = true; break;
		}

		return returnValue;
	}

	/**
	 * Decides slotDs in initDisplayFallback; false for the six listed sites and true for 14.
	 */
	public static boolean isFeatureW()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_2:
			case SITE_11:
			case SITE_12:
			case SITE_17:
			case SITE_20:
			case SITE_32: returnValue = false; break;
			default: returnValue = true; break;
		}

		return returnValue;
	}

	/**
	 * Decides slotDt in initDisplayFallback; true for SITE_CODE 14, which is not in the false
	 * list.
	 */
	public static boolean isFeatureX()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_12:
			case SITE_15:
			case SITE_17:
			case SITE_18:
			case SITE_20:
			case SITE_21:
			case SITE_22:
			case SITE_23:
			case SITE_28:
			case SITE_30:
			case SITE_31:
			case SITE_32:
			case SITE_33:
			case SITE_34:
			case SITE_35:
			case SITE_36:
			case SITE_37:
			case SITE_38:
			case SITE_39:
			case SITE_40:
			case SITE_42:
			case SITE_43:
			case SITE_44:
			case SITE_45:
			case SITE_46:
			case SITE_47:
			case SITE_48: returnValue = false; break;
			default: returnValue = true; break;
		}

		return returnValue;
	}

	/**
	 * False only for SITE_22. It decides slotDu in initDisplayFallback and picks between the two
	 * SITE_33 tables in initDisplayModes, where it selects the first.
	 */
	public static boolean isFeatureY()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_22: returnValue = false; break;
			default: returnValue = true; break;
		}

		return returnValue;
	}

	/**
	 * True only for SITE_19.
	 */
	public static boolean isFeatureZ()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_19: returnValue = true; break;
			default: returnValue = false; break;
		}

		return returnValue;
	}

	/**
	 * One of the few switches that lists SITE_14, so it returns true for this build.
	 */
	public static boolean isFeatureA()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_1:
			case SITE_4:
			case SITE_9:
			case SITE_14:
			case SITE_27:
			case SITE_33:
			case SITE_34:
			case SITE_35:
			case SITE_37:
			case SITE_38:
			case SITE_40:
			case SITE_42:
			case SITE_43:
			case SITE_46:
			case SITE_47: returnValue = true; break;
			default: returnValue = false; break;
		}

		return returnValue;
	}

	public static boolean isFeatureB()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_42: returnValue = true; break;
			default: returnValue = false; break;
		}

		return returnValue;
	}

	public static boolean isFeatureC()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_5:
			case SITE_9: returnValue = false; break;
			default: returnValue = true; break;
		}

		return returnValue;
	}

	/**
	 * True for six sites; the three sites of isFeatureE (1, 8 and 13) are among them.
	 */
	public static boolean isFeatureD()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_1:
			case SITE_8:
			case SITE_13:
			case SITE_19:
			case SITE_22:
			case SITE_43: returnValue = true; break;
			default: returnValue = false; break;
		}

		return returnValue;
	}

	public static boolean isFeatureE()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_1:
			case SITE_8:
			case SITE_13: returnValue = true; break;
			default: returnValue = false; break;
		}

		return returnValue;
	}

	/**
	 * True only for SITE_9. IS_SPECIAL_BUILD and firstWordIfFeature depend on it.
	 */
	public static boolean isFeatureF()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_9: returnValue = true; break;
			default: returnValue = false; break;
		}

		return returnValue;
	}

	public static boolean isFeatureG() {
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_8: returnValue = true; break;
			default: returnValue = false; break;
		}

		return returnValue;
	}

	public static boolean isFeatureH() {
		return false;
	}

	public static boolean isFeatureI()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_12: returnValue = false; break;
			default: returnValue = true; break;
		}

		return returnValue;
	}

	public static boolean isFeatureJ()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_12:
			case SITE_18:
			case SITE_20:
			case SITE_29:
			case SITE_30:
			case SITE_33:
			case SITE_39: returnValue = false; break;
			default: returnValue = true; break;
		}

		return returnValue;
	}

	public static boolean isFeatureK()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_3: returnValue = true; break;
			default: returnValue = false; break;
		}

		return returnValue;
	}

	public static boolean isFeatureL()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_3:
			case SITE_12:
			case SITE_23:
			case SITE_25:
			case SITE_28:
			case SITE_30:
			case SITE_31:
			case SITE_32:
			case SITE_35:
			case SITE_43:
			case SITE_46: returnValue = true; break;
			default: returnValue = false; break;
		}

		return returnValue;
	}

	/**
	 * isFeatureM2, N2, O2, P2 and R2 return true for every site; of this group, only isFeatureQ2
	 * consults SITE_CODE.
	 */
	public static boolean isFeatureM2() {
		return true;
	}

	public static boolean isFeatureN2() {
		return true;
	}

	public static boolean isFeatureO2() {
		return true;
	}

	public static boolean isFeatureP2() {
		return true;
	}

	public static boolean isFeatureQ2()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_17: returnValue = false; break;
			default: returnValue = true; break;
		}

		return returnValue;
	}

	public static boolean isFeatureR2() {
		return true;
	}

	/**
	 * Always the same value as isFeatureN.
	 */
	public static boolean isFeatureS2() {
		return isFeatureN();
	}

	/**
	 * True for SITE_28, 33 and 43. isNotFeatureT2 is its negation, and isVGuardEnabled returns it.
	 */
	public static boolean isFeatureT2()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_28:
			case SITE_33:
			case SITE_43: returnValue = true; break;
			default: returnValue = false; break;
		}

		return returnValue;
	}

	public static boolean isNotFeatureT2()
	{
		return isFeatureT2() ? false : true;
	}

	/**
	 * False for SITE_1, 17 and 23; stored once in FEATURE_V2_ENABLED at class load.
	 */
	public static boolean isFeatureV2()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_1:
			case SITE_17:
			case SITE_23: returnValue = false; break;
			default: returnValue = true; break;
		}

		return returnValue;
	}

	/**
	 * True for SITE_9 and 19; stored once in IS_RELEASE_BUILD at class load.
	 */
	public static boolean isFeatureW2()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_9:
			case SITE_19: returnValue = true; break;
			default: returnValue = false; break;
		}

		return returnValue;
	}

	public static String getAppVersion() {
		return AppState.APP_VERSION;
	}

	public static boolean isFeatureY2()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_3:
			case SITE_4:
			case SITE_13:
			case SITE_19: returnValue = true; break;
			default: returnValue = false; break;
		}

		return returnValue;
	}

	/**
	 * False for SITE_2, 4 to 15 and 18. That list includes 14, so this build gets false.
	 */
	public static boolean isFeatureZ2()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_2:
			case SITE_4:
			case SITE_5:
			case SITE_6:
			case SITE_7:
			case SITE_8:
			case SITE_9:
			case SITE_10:
			case SITE_11:
			case SITE_12:
			case SITE_13:
			case SITE_14:
			case SITE_15:
			case SITE_18: returnValue = false; break;
			default: returnValue = true; break;
		}

		return returnValue;
	}

	public static boolean isFeatureAa()
	{
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_16:
			case SITE_28:
			case SITE_40:
			case SITE_41:
			case SITE_43:
			case SITE_44: returnValue = true; break;
			default: returnValue = false; break;
		}

		return returnValue;
	}

	public static boolean isFeatureAb()
	{
		return true;
	}

	/**
	 * True for every site except SITE_17 and SITE_2. SITE_17 has its own empty case, and for every
	 * other site the default needs isStandardBuild, which only SITE_2 fails.
	 */
	public static boolean isFeatureAc()
	{
		boolean returnValue = false;

		switch(SITE_CODE)
		{
			case SITE_17: break;
			default: if(isStandardBuild()) {returnValue = true;} break;
		}

		return returnValue;
	}

	/**
	 * 4 for ten listed sites, 3 for SITE_17, and 0 for the rest, 14 included.
	 */
	public static int getLayoutMode() {
		int returnValue = 0;

		switch (SITE_CODE) {
			case SITE_5:
			case SITE_16:
			case SITE_20:
			case SITE_21:
			case SITE_22:
			case SITE_23:
			case SITE_29:
			case SITE_37:
			case SITE_38:
			case SITE_39: returnValue = 4; break;
			case SITE_17: returnValue = 3; break;
			default: break;
		}

		return returnValue;
	}

	/**
	 * commit() writes synchronously on the calling thread. The returned string is "" in every
	 * case, so it carries no result; a failure is only passed to logThrowable.
	 */
	public static String setSharedPrefString(Context pContext, String pPrefString, String pValue) {
		String returnString = "";

		try
		{
			SharedPreferences talkConfig = pContext.getSharedPreferences("talkConfig", Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = talkConfig.edit();

			editor.putString(pPrefString, pValue);
			editor.commit();
		}catch(Exception ee)
		{
			logThrowable(pContext, ee);
		}

		return returnString;
	}

	/**
	 * A missing key and any failure both give "". A key stored as another type makes getString
	 * throw ClassCastException, which ends in the same catch.
	 */
	public static String getSharedPrefString(Context pContext, String pPrefString) {
		String returnString = "";

		try
		{
			SharedPreferences talkConfig = pContext.getSharedPreferences("talkConfig", Context.MODE_PRIVATE);

			returnString = talkConfig.getString(pPrefString, "");

		}catch(Exception ee)
		{
			logThrowable(pContext, ee);
			returnString = "";
		}

		return returnString;
	}

	/**
	 * Has no return value; a failed write reaches only logThrowable.
	 */
	public static void setSharedPrefInt(Context pContext, String pPrefInt, int pValue) {

		try
		{
			AppState.logDebug("Define setSharedPrefInt key:" + pPrefInt + ", value:" + pValue);

			SharedPreferences talkConfig = pContext.getSharedPreferences("talkConfig", Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = talkConfig.edit();

			editor.putInt(pPrefInt, pValue);
			editor.commit();

			AppState.logDebug("Define setSharedPrefInt key:" + pPrefInt + ", commit");

		}catch(Exception ee)
		{
			logThrowable(pContext, ee);
		}
	}

	/**
	 * Returns 0 for a missing key, so a stored 0 and an absent key look the same. A key held as a
	 * non-int throws ClassCastException and also ends as 0.
	 */
	public static int getSharedPrefInt(Context pContext, String pPrefInt) {
		int returnString = 0;

		try
		{
			SharedPreferences talkConfig = pContext.getSharedPreferences("talkConfig", Context.MODE_PRIVATE);

			returnString = talkConfig.getInt(pPrefInt, 0);

			AppState.logDebug("Define getSharedPrefInt key:" + pPrefInt + ", value:" + returnString);

		}catch(Exception ee)
		{
			logThrowable(pContext, ee);
			returnString = 0;
		}

		return returnString;
	}

	/**
	 * Trace: with the cache empty and PREF_CHAT_TEXTSIZE set to "3", the value is parsed, cached
	 * and returned as 3, and later calls skip the file. A stored "7" is cached but fails the 1 to
	 * 4 test on the next call, so it is re-read each time and answered with 2. Unreadable text
	 * such as "x" makes parseInt throw, is logged, and also ends as 2.
	 */
	public static int getChatTextSize(Context pContext) {
		int returnString = 0;
		int defaultSize = 2;

		if(textSizeCache > 0 && textSizeCache < 5)
		{
			returnString = textSizeCache;
		}else
		{
			try
			{
				SharedPreferences talkConfig = pContext.getSharedPreferences("talkConfig", Context.MODE_PRIVATE);

				String val = talkConfig.getString("PREF_CHAT_TEXTSIZE", "");

				if(val != null && (!val.equals("")))
				{
					returnString = Integer.parseInt(val);
					textSizeCache = returnString;
				}else{

					// An empty setting is written back as "2", so later reads find a value.
					SharedPreferences.Editor editor = talkConfig.edit();
					editor.putString("PREF_CHAT_TEXTSIZE", "2");
					editor.commit();

					returnString = 2;
					textSizeCache = 2;
				}

			}catch(Exception ee)
			{
				logThrowable(pContext, ee);
			}
		}

		// Sizes outside 1..4 fall back to the default
		return (returnString >= 1 && returnString <= 4) ? returnString : defaultSize;
	}

	/**
	 * On first use the talkConfig "sound" key is empty, so the old PreferenceStore "sound" value
	 * is migrated. null, "", "0" and "OFF" become "N"; anything else, such as "1" or "ON", becomes
	 * "Y"; the result is committed. From then on only talkConfig is read, and only an exact "Y"
	 * means enabled.
	 */
	public static boolean isSoundEnabled(Context pContext) {

		boolean returnValue = false;

		try
		{
			SharedPreferences talkConfig = pContext.getSharedPreferences("talkConfig", Context.MODE_PRIVATE);

			String val = talkConfig.getString("sound", "");

			if(val == null || val.equals(""))
			{
				SharedPreferences.Editor editor = talkConfig.edit();

				String oldVal = PreferenceStore.getInstance(pContext).getValue("sound");

				if(oldVal == null || oldVal.equals("0") ||
						oldVal.equals("") || oldVal.equals("OFF"))
				{
					editor.putString("sound", "N");
					val = "N";
				}else
				{
					editor.putString("sound", "Y");
					val = "Y";
				}

				editor.commit();
			}

			if(val != null && val.equals("Y"))
			{
				returnValue = true;
			}

		}catch(Exception ee)
		{
			logThrowable(pContext, ee);
		}

		return returnValue;
	}

	/**
	 * Same migration and "Y" test as isSoundEnabled, using the "vibrator" key in both stores.
	 */
	public static boolean isVibratorEnabled(Context pContext) {
		boolean returnValue = false;

		try
		{
			SharedPreferences talkConfig = pContext.getSharedPreferences("talkConfig", Context.MODE_PRIVATE);

			String val = talkConfig.getString("vibrator", "");

			if(val == null || val.equals(""))
			{
				SharedPreferences.Editor editor = talkConfig.edit();

				String oldVal = PreferenceStore.getInstance(pContext).getValue("vibrator");

				if(oldVal == null || oldVal.equals("0") ||
						oldVal.equals("") || oldVal.equals("OFF"))
				{
					editor.putString("vibrator", "N");
					val = "N";
				}else
				{
					editor.putString("vibrator", "Y");
					val = "Y";
				}

				editor.commit();
			}

			if(val != null && val.equals("Y"))
			{
				returnValue = true;
			}

		}catch(Exception ee)
		{
			logThrowable(pContext, ee);
		}

		return returnValue;
	}

	/**
	 * The first time, migrates the old PreferenceStore chatSound value into the talkConfig
	 * chatSoundUri key, writing "default" when there is none. The result is also "default" when
	 * anything fails, so callers always get a non-empty string.
	 */
	public static String getChatSoundUri(Context pContext) {
		String returnValue = "default";

		try
		{
			SharedPreferences talkConfig = pContext.getSharedPreferences("talkConfig", Context.MODE_PRIVATE);

			String val = talkConfig.getString("chatSoundUri", "");

			if(val == null || val.toString().equals(""))
			{
				SharedPreferences.Editor editor = talkConfig.edit();

				String oldVal = PreferenceStore.getInstance(pContext).getValue("chatSound");

				if(oldVal == null || oldVal.toString().equals(""))
				{
					editor.putString("chatSoundUri", "default");
					val = "default";
				}else
				{
					editor.putString("chatSoundUri", oldVal.toString());
					val = oldVal;
				}

				editor.commit();
			}

			if(val != null && (!val.toString().equals("")))
			{
				returnValue = val;
			}

		}catch(Exception ee)
		{
			logThrowable(pContext, ee);
		}

		return returnValue;
	}

	/**
	 * Same as getChatSoundUri, for the alarmSound and alarmSoundUri keys.
	 */
	public static String getAlarmSoundUri(Context pContext) {
		String returnValue = "default";

		try
		{
			SharedPreferences talkConfig = pContext.getSharedPreferences("talkConfig", Context.MODE_PRIVATE);

			String val = talkConfig.getString("alarmSoundUri", "");

			if(val == null || val.toString().equals(""))
			{
				SharedPreferences.Editor editor = talkConfig.edit();

				String oldVal = PreferenceStore.getInstance(pContext).getValue("alarmSound");

				if(oldVal == null || oldVal.toString().equals(""))
				{
					editor.putString("alarmSoundUri", "default");
					val = "default";
				}else
				{
					editor.putString("alarmSoundUri", oldVal.toString());
					val = oldVal;
				}

				editor.commit();
			}

			if(val != null && (!val.toString().equals("")))
			{
				returnValue = val;
			}

		}catch(Exception ee)
		{
			logThrowable(pContext, ee);
		}

		return returnValue;
	}

	/**
	 * True only when MAIN_SERVICE_CONNECTED holds exactly "Y"; a missing key and any error read as
	 * false.
	 */
	public static boolean isMainServiceConnected(Context pContext) {
		boolean returnValue = false;

		try
		{
			SharedPreferences talkConfig = pContext.getSharedPreferences("talkConfig", Context.MODE_PRIVATE);

			String val = talkConfig.getString("MAIN_SERVICE_CONNECTED", "");

			if(val != null && val.equals("Y"))
			{
				returnValue = true;
			}

		}catch(Exception ee)
		{
			logThrowable(pContext, ee);
		}

		return returnValue;
	}

	/**
	 * Each index getter from here on reads one int key from talkConfig and answers 0 when it is
	 * missing or unreadable. They differ only in the key name.
	 */
	public static int getPosNameIndex(Context pContext) {
		int returnVal = 0;

		try
		{
			SharedPreferences talkConfig = pContext.getSharedPreferences("talkConfig", Context.MODE_PRIVATE);

			returnVal = talkConfig.getInt("PREF_USER_INFO_POSNAME_INDEX", 0);

		}catch(Exception ee)
		{
			logThrowable(pContext, ee);
		}

		return returnVal;
	}

	public static int getLeaveOfAbsenceIndex(Context pContext) {
		int returnVal = 0;

		try
		{
			SharedPreferences talkConfig = pContext.getSharedPreferences("talkConfig", Context.MODE_PRIVATE);

			returnVal = talkConfig.getInt("PREF_USER_INFO_LEAVEOFABSENCE_INDEX", 0);

		}catch(Exception ee)
		{
			logThrowable(pContext, ee);
		}

		return returnVal;
	}

	public static int getPersonalAgreeIndex(Context pContext) {
		int returnVal = 0;

		try
		{
			SharedPreferences talkConfig = pContext.getSharedPreferences("talkConfig", Context.MODE_PRIVATE);

			returnVal = talkConfig.getInt("PREF_PERSONAL_AGREE_INDEX", 0);

		}catch(Exception ee)
		{
			logThrowable(pContext, ee);
		}

		return returnVal;
	}

	public static int getVacationIndex(Context pContext) {
		int returnVal = 0;

		try
		{
			SharedPreferences talkConfig = pContext.getSharedPreferences("talkConfig", Context.MODE_PRIVATE);

			returnVal = talkConfig.getInt("PREF_USERINFO_VACATION_INDEX", 0);

		}catch(Exception ee)
		{
			logThrowable(pContext, ee);
		}

		return returnVal;
	}

	public static int getMobileIndex(Context pContext) {
		int returnVal = 0;

		try
		{
			SharedPreferences talkConfig = pContext.getSharedPreferences("talkConfig", Context.MODE_PRIVATE);

			returnVal = talkConfig.getInt("PREF_USERINFO_MOBILE_INDEX", 0);

		}catch(Exception ee)
		{
			logThrowable(pContext, ee);
		}

		return returnVal;
	}

	public static int getWorkInfoIndex(Context pContext) {
		int returnVal = 0;

		try
		{
			SharedPreferences talkConfig = pContext.getSharedPreferences("talkConfig", Context.MODE_PRIVATE);

			returnVal = talkConfig.getInt("PREF_USERINFO_WORKINFO_INDEX", 0);

		}catch(Exception ee)
		{
			logThrowable(pContext, ee);
		}

		return returnVal;
	}

	public static int getWorkTimeIndex(Context pContext) {
		int returnVal = 0;

		try
		{
			SharedPreferences talkConfig = pContext.getSharedPreferences("talkConfig", Context.MODE_PRIVATE);

			returnVal = talkConfig.getInt("PREF_USERINFO_WORKTIME_INDEX", 0);

		}catch(Exception ee)
		{
			logThrowable(pContext, ee);
		}

		return returnVal;
	}

	public static int getBirthDateIndex(Context pContext) {
		int returnVal = 0;

		try
		{
			SharedPreferences talkConfig = pContext.getSharedPreferences("talkConfig", Context.MODE_PRIVATE);

			returnVal = talkConfig.getInt("PREF_USERINFO_BIRTHDATE_INDEX", 0);

		}catch(Exception ee)
		{
			logThrowable(pContext, ee);
		}

		return returnVal;
	}

	/**
	 * Returns true once the commit call has run without an exception, and false when logThrowable
	 * caught one.
	 */
	public static boolean setSharedPrefIntOk(Context pContext, String pPrefInt, int pValue) {
		boolean returnOk = false;

		try
		{
			SharedPreferences talkConfig = pContext.getSharedPreferences("talkConfig", Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = talkConfig.edit();

			editor.putInt(pPrefInt, pValue);
			editor.commit();

			returnOk = true;
		}catch(Exception ee)
		{
			logThrowable(pContext, ee);
		}

		return returnOk;
	}

	/**
	 * A non-empty cached list is reused. null or "" sends the call back to PRIVATE_MOBILE_LIST in
	 * PreferenceStore, whose answer is cached as it is.
	 */
	public static String getPrivateMobileList(Context context) {
		String returnValue;

		if(privateMobileList != null && !privateMobileList.isEmpty())
		{
			returnValue = privateMobileList;
		}else
		{
			returnValue = PreferenceStore.getInstance(context).getValue("PRIVATE_MOBILE_LIST");
			privateMobileList = returnValue;
		}

		return returnValue;
	}

	public static boolean isFlagAe() {
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_5:
			case SITE_32:
			case SITE_46: returnValue = true; break;
			default: returnValue = false; break;
		}

		return returnValue;
	}

	public static boolean isFlagAf() {
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_35: returnValue = true; break;
			default: returnValue = false; break;
		}

		return returnValue;
	}

	/**
	 * Lists SITE_14, so it is true for this build.
	 */
	public static boolean isFlagAg() {
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_14:
			case SITE_17:
			case SITE_23:
			case SITE_28:
			case SITE_40:
			case SITE_41:
			case SITE_42: returnValue = true; break;
			default: returnValue = false; break;
		}

		return returnValue;
	}

	public static boolean isFlagAh() {
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_42: returnValue = true; break;
			default: returnValue = false; break;
		}

		return returnValue;
	}

	/**
	 * Writes to logcat with tag "AtSmart" first, whatever happens later, then appends to the file
	 * when the fileLog setting is "Y". A null Context falls back to appContext. It shares the
	 * class lock with writeTextFile, which it calls while still holding that lock.
	 */
	public static synchronized void writeLog(Context pContext, String appName, String logString, int level) {

		switch(level)
		{
		case 0: Log.d("AtSmart", logString); break;
		case 1: Log.i("AtSmart", logString); break;
		case 2: Log.w("AtSmart", logString); break;
		case 3: Log.e("AtSmart", logString); break;
		default: break;
		}

		// With no Context at all the settings file cannot be opened, so the method stops after the
		// logcat line.
		if(pContext == null && appContext == null)
		{
			return;
		}

		try
		{
			if(pContext == null && appContext != null)
			{
				pContext = appContext;
			}

			SharedPreferences talkConfig = pContext.getSharedPreferences("talkConfig", Context.MODE_PRIVATE);

			String val = talkConfig.getString("fileLog", "");

			// The first call copies the old FileLogWrite setting into talkConfig. Only "Y" turns
			// file logging on; anything else, null included, stores "N".
			if(val == null || val.equals(""))
			{
				SharedPreferences.Editor editor = talkConfig.edit();

				String oldVal = PreferenceStore.getInstance(pContext).getValue("FileLogWrite");

				if(oldVal != null && oldVal.equals("Y"))
				{
					editor.putString("fileLog", "Y");
					val = "Y";
				}else
				{
					editor.putString("fileLog", "N");
					val = "N";
				}

				editor.commit();
			}

			if(val != null && val.equals("Y"))
			{
				try {
					// Each file line is the Date's default text, a tab, the app name, a tab and
					// the message.
					writeTextFile((new Date()) + "\t" + appName + "\t" + logString);
				}catch(Exception ee)
				{
					Log.e("AtSmart", ee.getMessage(), ee);
				}
			}
		}
		catch (Exception e)
		{
			Log.e("AtSmart", e.getMessage(), e);
		}
	}

	/**
	 * Same flow as writeLog, for a Throwable. logcat always gets the message and stack trace. When
	 * file logging is on, the file gets the date in brackets followed by tr.toString(), which
	 * holds the class and message but no stack trace.
	 */
	public static synchronized void logThrowable(Context context, Throwable tr) {
		try
		{
			Log.e("AtSmart", tr.getMessage(), tr);
			if(context != null || appContext != null)
			{
				if(context == null && appContext != null)
					context = appContext;

				SharedPreferences talkConfig = context.getSharedPreferences("talkConfig", Context.MODE_PRIVATE);

				String val = talkConfig.getString("fileLog", "");

				if(val == null || val.equals(""))
				{
					SharedPreferences.Editor editor = talkConfig.edit();

					String oldVal = PreferenceStore.getInstance(context).getValue("FileLogWrite");

					if(oldVal != null && oldVal.equals("Y"))
					{
						editor.putString("fileLog", "Y");
						val = "Y";
					}else
					{
						editor.putString("fileLog", "N");
						val = "N";
					}

					editor.commit();
				}

				if(val != null && val.equals("Y"))
				{
					try {
						writeTextFile("[" + (new Date()) + "]" + tr.toString());
					}catch(Exception ee)
					{
						Log.e("AtSmart", ee.getMessage(), ee);
					}
				}
			}
		}catch(Exception ee)
		{
			Log.e("AtSmart", ee.getMessage(), ee);
		}
	}

	/**
	 * Each call opens a FileHandler on the day's file pattern, writes one record and closes it
	 * again, so no file handle stays open between calls. The directory on external storage is
	 * created when it is missing.
	 */
	public synchronized static void writeTextFile(String fileContent) {
		try {
			if(isExternalStorageReady() && isExternalMemoryAvailable()) {
				String dir = Environment.getExternalStorageDirectory().getPath() + APP_DIR + File.separator + "LOG";

				Calendar c = Calendar.getInstance();
				SimpleDateFormat df = new SimpleDateFormat(LOG_DATE_FORMAT);
				String formattedDate = df.format(c.getTime());

				File file = new File(dir);
				if(!file.exists()) {
					file.mkdirs();
				}

				// The name joins APP_DIR's LOG folder, LOG_FILE_PREFIX, the yyyyMMdd date and
				// LOG_FILE_PATTERN. FileHandler then writes to generation 0 of that day's files
				// and keeps older generations up to index 9.
				String path = dir + LOG_FILE_PREFIX + formattedDate + LOG_FILE_PATTERN;
				FileHandler fh = null;
				try {
					// The final true opens the file in append mode, so lines written by earlier
					// calls on the same day are kept.
					fh = new FileHandler(path, LOG_FILE_LIMIT, LOG_FILE_COUNT, true);
					fh.setFormatter(new LogFormatter());
					fh.publish(new LogRecord(Level.ALL, fileContent));
				} catch (Exception e) {
					Log.e("AtSmart", "[Define] TextFileWriter FileHandler exception", e);
				} finally {
					if(fh != null){
						fh.close();
					}
				}
				return;
			}

			// On this path the two checks are called again to pick the message, which advances
			// externalStorageCheckCount once more.
			if(!isExternalStorageReady()) {
				Log.e("AtSmart", "[Define] TextFileWriter isExternalStorageAvailable : false");
			} else if(!isExternalMemoryAvailable()) {
				Log.e("AtSmart", "[Define] TextFileWriter isAvailableExternalMemory : false");
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	// The storage state is only re-checked every 2000 calls
	public static boolean isExternalStorageReady() {
		// Between real checks this answers true whatever the storage state is.
		// isExternalMemoryAvailable adds to the same counter and writeTextFile calls both, so the
		// mount state is actually queried about once every 1000 writes. Whichever method reaches
		// 2000 first does the check and resets the counter.
		boolean returnValue = true;
		int OVER_COUNT_DISK_READY_CHECK = 2000;
		externalStorageCheckCount++;
		if(externalStorageCheckCount >= OVER_COUNT_DISK_READY_CHECK)
		{
			externalStorageCheckCount = 0;

			if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			{
				returnValue = false;
			}
		}

		return returnValue;
	}

	/**
	 * Tests only whether the storage state is MEDIA_MOUNTED, the same test as
	 * isExternalStorageReady; free space is not measured. It returns a boxed Boolean, which
	 * unboxes in the && of writeTextFile.
	 */
	public static Boolean isExternalMemoryAvailable() {
		Boolean returnValue = true;
		int OVER_COUNT_DISK_MEMORY_CHECK = 2000;
		externalStorageCheckCount++;
		if(externalStorageCheckCount >= OVER_COUNT_DISK_MEMORY_CHECK)
		{
			externalStorageCheckCount = 0;
			String state = Environment.getExternalStorageState();
			if(!state.equals(Environment.MEDIA_MOUNTED))
			{
				returnValue = false;
			}
		}

		return returnValue;
	}

	/**
	 * Assigns the twelve position fields slotDr to slotDC per site. Most sites have a fixed table.
	 * The default path computes positions with initDisplayFallback for standard builds and uses
	 * one fixed table for SITE_2, the only non-standard site.
	 */
	public static void initDisplayModes()
	{
		try
		{
			switch(SITE_CODE)
			{
				case SITE_3:
					slotDr = 0; slotDx = 1; slotDs = 2; slotDu = 3; slotDw = 4; slotDv = 5;
					slotDy = 6; slotDA = 7; slotDB = 8; slotDC = 9; slotDt = 10; slotDz = 11;
					break;
				case SITE_4:
					slotDr = 0; slotDu = 1; slotDw = 2; slotDx = 3; slotDs = 4; slotDt = 5;
					slotDy = 6; slotDz = 7; slotDA = 8; slotDB = 9; slotDC = 10; slotDv = 11;
					break;
				case SITE_9:
					slotDr = 0; slotDs = 1; slotDx = 2; slotDt = 3; slotDu = 4; slotDv = 5;
					slotDw = 6; slotDy = 7; slotDz = 8; slotDA = 9; slotDB = 10; slotDC = 11;
					break;
				// The branch taken for SITE_CODE 14: slotDu 0, slotDr 1, slotDv 2, slotDs 3,
				// slotDx 4, slotDw 5, slotDy to slotDC at 6 to 10 in order, and slotDt last at 11.
				case SITE_14:
					slotDu = 0; slotDr = 1; slotDv = 2; slotDs = 3; slotDx = 4; slotDw = 5;
					slotDy = 6; slotDz = 7; slotDA = 8; slotDB = 9; slotDC = 10; slotDt = 11;
					break;
				case SITE_17:
					slotDu = 0; slotDr = 1; slotDA = 2; slotDB = 3; slotDC = 4; slotDs = 5;
					slotDt = 6; slotDv = 7; slotDw = 8; slotDx = 9; slotDy = 10; slotDz = 11;
					break;
				case SITE_22:
					slotDr = 0; slotDs = 1; slotDw = 2; slotDx = 3; slotDA = 4; slotDz = 5;
					slotDt = 6; slotDu = 7; slotDv = 8; slotDy = 9; slotDC = 10; slotDB = 5;
					break;
				case SITE_23:
					slotDu = 0; slotDr = 1; slotDs = 2; slotDw = 3; slotDx = 4; slotDy = 5;
					slotDz = 6; slotDA = 7; slotDC = 8; slotDv = 9; slotDt = 10; slotDB = 8;
					break;
				case SITE_24:
					slotDr = 0; slotDs = 1; slotDt = 2; slotDu = 3; slotDx = 4; slotDw = 5;
					slotDv = 6; slotDy = 7; slotDA = 8; slotDC = 9; slotDz = 10; slotDB = 9;
					break;
				case SITE_28:
					slotDu = 0; slotDw = 1; slotDx = 2; slotDr = 3; slotDA = 4; slotDv = 5;
					slotDy = 6; slotDs = 7; slotDC = 8; slotDt = 9; slotDz = 10; slotDB = 8;
					break;
				case SITE_30:
					slotDr = 0; slotDx = 1; slotDs = 2; slotDu = 3; slotDw = 4; slotDy = 5;
					slotDz = 6; slotDA = 7; slotDC = 8; slotDv = 9; slotDt = 10; slotDB = 8;
					break;
				case SITE_31:
					slotDr = 0; slotDx = 1; slotDs = 2; slotDu = 3; slotDw = 4; slotDv = 5;
					slotDy = 6; slotDz = 7; slotDA = 8; slotDC = 9; slotDt = 10; slotDB = 9;
					break;
				case SITE_32:
					slotDr = 0; slotDu = 1; slotDv = 2; slotDw = 3; slotDx = 4; slotDy = 5;
					slotDz = 6; slotDA = 7; slotDB = 8; slotDC = 9; slotDt = 10; slotDs = 11;
					break;
				// isFeatureY is false only for SITE_22, so within this case the first table
				// applies.
				case SITE_33:
					if(isFeatureY())
					{
						slotDr = 0; slotDu = 1; slotDv = 2; slotDy = 3; slotDw = 4; slotDx = 5;
						slotDs = 6; slotDz = 7; slotDA = 8; slotDC = 9; slotDt = 10; slotDB = 9;
						break;
					}
					slotDr = 0; slotDv = 1; slotDy = 2; slotDw = 3; slotDx = 4; slotDs = 5;
					slotDz = 6; slotDA = 7; slotDC = 8; slotDt = 9; slotDu = 10; slotDB = 8;
					break;
				case SITE_34:
					slotDr = 0; slotDx = 1; slotDs = 2; slotDu = 3; slotDv = 4; slotDw = 5;
					slotDy = 6; slotDz = 7; slotDA = 8; slotDC = 9; slotDt = 10; slotDB = 9;
					break;
				case SITE_35:
					slotDr = 0; slotDs = 1; slotDu = 2; slotDx = 3; slotDw = 4; slotDA = 5;
					slotDC = 6; slotDz = 7; slotDt = 8; slotDv = 9; slotDy = 10; slotDB = 6;
					break;
				case SITE_40:
					slotDu = 0; slotDr = 1; slotDs = 2; slotDx = 3; slotDw = 4; slotDv = 5;
					slotDy = 6; slotDz = 7; slotDA = 8; slotDB = 9; slotDC = 10; slotDt = 11;
					break;
				case SITE_41:
					slotDu = 0; slotDr = 1; slotDs = 2; slotDt = 3; slotDv = 4; slotDw = 5;
					slotDx = 6; slotDy = 7; slotDz = 8; slotDA = 9; slotDB = 10; slotDC = 11;
					break;
				// isStandardBuild is true for SITE_42, so the first table is the one applied.
				case SITE_42:
					if(isStandardBuild())
					{
						slotDu = 0; slotDr = 1; slotDs = 2; slotDx = 3; slotDv = 4; slotDA = 5;
						slotDB = 6; slotDC = 7; slotDt = 8; slotDw = 9; slotDy = 10; slotDz = 11;
						break;
					}
					slotDu = 0; slotDr = 1; slotDs = 2; slotDv = 3; slotDA = 4; slotDB = 5;
					slotDC = 6; slotDt = 7; slotDw = 8; slotDy = 9; slotDz = 10; slotDx = 11;
					break;
				case SITE_44:
					slotDr = 0; slotDu = 1; slotDx = 2; slotDv = 3; slotDw = 4; slotDs = 5;
					slotDy = 6; slotDz = 7; slotDA = 8; slotDB = 9; slotDC = 10; slotDt = 11;
					break;
				// If initDisplayFallback throws, the fixed order 0 to 11 below is used instead,
				// with isFeatureM deciding whether slotDz takes 8 or moves to 11.
				default:
					if(isStandardBuild())
					{
						try
						{
							initDisplayFallback();
						}catch(Exception ee)
						{
							slotDr = 0; slotDs = 1; slotDt = 2; slotDu = 3;
							slotDv = 4; slotDw = 5; slotDx = 6; slotDy = 7;
							if(isFeatureM())
							{
								slotDz = 8; slotDA = 9; slotDB = 10; slotDC = 11;
							}else
							{
								slotDz = 11; slotDA = 8; slotDB = 9; slotDC = 10;
							}
						}
					}else
					{
						// Reached only for SITE_2, the one site where isStandardBuild is false. It
						// also forces flagAc to false.
						slotDt = 0; slotDu = 1; slotDv = 2; slotDy = 3; slotDA = 4; slotDB = 5;
						slotDC = 6; slotDr = 7; slotDs = 8; slotDw = 9; slotDx = 10; slotDz = 11;
						flagAc = false;
					}
					break;
			}
		}catch(Exception ee)
		{
			ee.printStackTrace();
		}
	}

	// Enabled slots get consecutive positions; disabled ones get fixed positions past the end
	public static void initDisplayFallback() {
		// Trace when every switch is true: slotDr 0, slotDs 1 and so on up to slotDC 11. If
		// isFeatureW were false instead, slotDs would get 12 and every later enabled slot would
		// move down one, giving slotDt 1 and slotDC 10.
		int pos = 0;
		for(int i = 0; i < 12; i++)
		{
			try
			{
				switch(i)
				{
					case 0:
						if(isFeatureQ())
						{
							if(pos == i){slotDr = pos;}else{slotDr = pos;}
							pos++;
						}else{
							slotDr = 11;
						}
						break;
					case 1:
						if(isFeatureW())
						{
							if(pos == i){slotDs = pos;}else{slotDs = pos;}
							pos++;
						}else{
							slotDs = 12;
						}
						break;
					case 2:
						if(isFeatureX())
						{
							if(pos == i){slotDt = pos;}else{slotDt = pos;}
							pos++;
						}else{
							slotDt = 13;
						}
						break;
					case 3:
						if(isFeatureY())
						{
							if(pos == i){slotDu = pos;}else{slotDu = pos;}
							pos++;
						}else{
							slotDu = 14;
						}
						break;
					case 4:
						if(isFeatureO())
						{
							if(pos == i){slotDv = pos;}else{slotDv = pos;}
							pos++;
						}else{
							slotDv = 15;
						}
						break;
					case 5:
						if(isFeatureS())
						{
							if(pos == i){slotDw = pos;}else{slotDw = pos;}
							pos++;
						}else{
							slotDw = 16;
						}
						break;
					case 6:
						if(isFeatureR())
						{
							if(pos == i){slotDx = pos;}else{slotDx = pos;}
							pos++;
						}else{
							slotDx = 17;
						}
						break;
					case 7:
						if(isFeatureN())
						{
							if(pos == i){slotDy = pos;}else{slotDy = pos;}
							pos++;
						}else{
							slotDy = 18;
						}
						break;
					case 8:
						if(isFeatureM())
						{
							if(pos == i){slotDz = pos;}else{slotDz = pos;}
							pos++;
						}else{
							slotDz = 19;
						}
						break;
					// The last three slots have no switch and always take the next free positions.
					case 9:
						if(pos == i){slotDA = pos;}else{slotDA = pos;}
						pos++;
						break;
					case 10:
						if(pos == i){slotDB = pos;}else{slotDB = pos;}
						pos++;
						break;
					case 11:
						if(pos == i){slotDC = pos;}else{slotDC = pos;}
						pos++;
						break;
					default:
						break;
				}
			}catch(Exception ee)
			{
				// An exception ends the loop at once, so the later slots keep whatever values they
				// held before this call.
				ee.printStackTrace();
				return;
			}
		}
	}

	/**
	 * Loads the common e_ codes for every site, plus extra keys for SITE_13 and SITE_43 only. All
	 * the puts share one try block, so if one resource lookup fails, the keys after it are not
	 * loaded while the earlier ones stay. Repeat calls overwrite the same keys.
	 */
	public static void loadErrorMessages(Context pContext)
	{
		try
		{
			errorMessageMap.put("e_001", pContext.getString(R.string.e_001));
			errorMessageMap.put("e_002", pContext.getString(R.string.e_002));
			errorMessageMap.put("e_003", pContext.getString(R.string.e_003));
			errorMessageMap.put("e_004", pContext.getString(R.string.e_004));
			errorMessageMap.put("e_005", pContext.getString(R.string.e_005));
			errorMessageMap.put("e_006", pContext.getString(R.string.e_006));
			errorMessageMap.put("e_007", pContext.getString(R.string.e_007));
			errorMessageMap.put("e_008", pContext.getString(R.string.e_008));
			errorMessageMap.put("e_009", pContext.getString(R.string.e_009));
			errorMessageMap.put("e_010", pContext.getString(R.string.e_010));
			errorMessageMap.put("e_011", pContext.getString(R.string.e_011));
			errorMessageMap.put("e_012", pContext.getString(R.string.e_012));
			errorMessageMap.put("e_013", pContext.getString(R.string.e_013));
			errorMessageMap.put("e_014", pContext.getString(R.string.e_014));
			errorMessageMap.put("e_015", pContext.getString(R.string.e_015));
			errorMessageMap.put("e_016", pContext.getString(R.string.e_016));
			errorMessageMap.put("e_017", pContext.getString(R.string.e_017));
			errorMessageMap.put("e_018", pContext.getString(R.string.e_018));
			errorMessageMap.put("e_019", pContext.getString(R.string.e_019));
			errorMessageMap.put("e_020", pContext.getString(R.string.e_020));
			errorMessageMap.put("e_021", pContext.getString(R.string.e_021));
			errorMessageMap.put("e_022", pContext.getString(R.string.e_022));
			errorMessageMap.put("e_023", pContext.getString(R.string.e_023));
			errorMessageMap.put("e_024", pContext.getString(R.string.e_024));
			errorMessageMap.put("e_025", pContext.getString(R.string.e_025));
			errorMessageMap.put("e_026", pContext.getString(R.string.e_026));
			errorMessageMap.put("e_027", pContext.getString(R.string.e_027));
			errorMessageMap.put("e_028", pContext.getString(R.string.e_028));
			errorMessageMap.put("e_029", pContext.getString(R.string.e_029));
			errorMessageMap.put("e_030", pContext.getString(R.string.e_030));
			errorMessageMap.put("e_031", pContext.getString(R.string.e_031));
			errorMessageMap.put("e_032", pContext.getString(R.string.e_032));
			errorMessageMap.put("e_033", pContext.getString(R.string.e_033));
			errorMessageMap.put("e_034", pContext.getString(R.string.e_034));

			errorMessageMap.put("e_201", pContext.getString(R.string.e_201));
			errorMessageMap.put("e_202", pContext.getString(R.string.e_202));
			errorMessageMap.put("e_203", pContext.getString(R.string.e_203));
			errorMessageMap.put("e_204", pContext.getString(R.string.e_204));
			errorMessageMap.put("e_205", pContext.getString(R.string.e_205));
			errorMessageMap.put("e_206", pContext.getString(R.string.e_206));
			errorMessageMap.put("e_207", pContext.getString(R.string.e_207));
			errorMessageMap.put("e_208", pContext.getString(R.string.e_208));
			errorMessageMap.put("e_209", pContext.getString(R.string.e_209));
			errorMessageMap.put("e_210", pContext.getString(R.string.e_210));
			errorMessageMap.put("e_211", pContext.getString(R.string.e_211));
			errorMessageMap.put("e_212", pContext.getString(R.string.e_212));
			errorMessageMap.put("e_213", pContext.getString(R.string.e_213));
			errorMessageMap.put("e_214", pContext.getString(R.string.e_214));
			errorMessageMap.put("e_215", pContext.getString(R.string.e_215));
			errorMessageMap.put("e_216", pContext.getString(R.string.e_216));
			errorMessageMap.put("e_217", pContext.getString(R.string.e_217));
			errorMessageMap.put("e_218", pContext.getString(R.string.e_218));
			errorMessageMap.put("e_219", pContext.getString(R.string.e_219));
			errorMessageMap.put("e_220", pContext.getString(R.string.e_220));
			errorMessageMap.put("e_221", pContext.getString(R.string.e_221));
			errorMessageMap.put("e_222", pContext.getString(R.string.e_222));
			errorMessageMap.put("e_223", pContext.getString(R.string.e_223));
			errorMessageMap.put("e_224", pContext.getString(R.string.e_224));

			errorMessageMap.put("e_401", pContext.getString(R.string.e_401));
			errorMessageMap.put("e_402", pContext.getString(R.string.e_402));
			errorMessageMap.put("e_403", pContext.getString(R.string.e_403));
			errorMessageMap.put("e_404", pContext.getString(R.string.e_404));
			errorMessageMap.put("e_405", pContext.getString(R.string.e_405));
			errorMessageMap.put("e_406", pContext.getString(R.string.e_406));
			errorMessageMap.put("e_407", pContext.getString(R.string.e_407));
			errorMessageMap.put("e_408", pContext.getString(R.string.e_408));
			errorMessageMap.put("e_409", pContext.getString(R.string.e_409));
			errorMessageMap.put("e_410", pContext.getString(R.string.e_410));
			errorMessageMap.put("e_411", pContext.getString(R.string.e_411));
			errorMessageMap.put("e_412", pContext.getString(R.string.e_412));
			errorMessageMap.put("e_413", pContext.getString(R.string.e_413));
			errorMessageMap.put("e_414", pContext.getString(R.string.e_414));
			errorMessageMap.put("e_415", pContext.getString(R.string.e_415));
			errorMessageMap.put("e_416", pContext.getString(R.string.e_416));
			errorMessageMap.put("e_417", pContext.getString(R.string.e_417));
			errorMessageMap.put("e_418", pContext.getString(R.string.e_418));
			errorMessageMap.put("e_419", pContext.getString(R.string.e_419));
			errorMessageMap.put("e_420", pContext.getString(R.string.e_420));
			errorMessageMap.put("e_421", pContext.getString(R.string.e_421));
			errorMessageMap.put("e_422", pContext.getString(R.string.e_422));
			errorMessageMap.put("e_423", pContext.getString(R.string.e_423));
			errorMessageMap.put("e_424", pContext.getString(R.string.e_424));
			errorMessageMap.put("e_425", pContext.getString(R.string.e_425));
			errorMessageMap.put("e_426", pContext.getString(R.string.e_426));
			errorMessageMap.put("e_427", pContext.getString(R.string.e_427));
			errorMessageMap.put("e_428", pContext.getString(R.string.e_428));
			errorMessageMap.put("e_429", pContext.getString(R.string.e_429));
			errorMessageMap.put("e_430", pContext.getString(R.string.e_430));

			errorMessageMap.put("e_601", pContext.getString(R.string.e_601));
			errorMessageMap.put("e_602", pContext.getString(R.string.e_602));
			errorMessageMap.put("e_603", pContext.getString(R.string.e_603));
			errorMessageMap.put("e_604", pContext.getString(R.string.e_604));
			errorMessageMap.put("e_605", pContext.getString(R.string.e_605));
			errorMessageMap.put("e_606", pContext.getString(R.string.e_606));
			errorMessageMap.put("e_607", pContext.getString(R.string.e_607));
			errorMessageMap.put("e_608", pContext.getString(R.string.e_608));
			errorMessageMap.put("e_609", pContext.getString(R.string.e_609));
			errorMessageMap.put("e_610", pContext.getString(R.string.e_610));
			errorMessageMap.put("e_611", pContext.getString(R.string.e_611));
			errorMessageMap.put("e_612", pContext.getString(R.string.e_612));

			// SITE_CODE 14 takes the default branch and adds nothing.
			switch(SITE_CODE)
			{
				case SITE_13:

					errorMessageMap.put("kbiz_e01_001", pContext.getString(R.string.kbiz_e01_001));
					errorMessageMap.put("kbiz_e01_002", pContext.getString(R.string.kbiz_e01_002));
					errorMessageMap.put("kbiz_e01_003", pContext.getString(R.string.kbiz_e01_003));
					errorMessageMap.put("kbiz_e01_004", pContext.getString(R.string.kbiz_e01_004));
					errorMessageMap.put("kbiz_e01_005", pContext.getString(R.string.kbiz_e01_005));
					errorMessageMap.put("kbiz_e01_006", pContext.getString(R.string.kbiz_e01_006));
					errorMessageMap.put("kbiz_e01_007", pContext.getString(R.string.kbiz_e01_007));
					errorMessageMap.put("kbiz_e01_008", pContext.getString(R.string.kbiz_e01_008));
					errorMessageMap.put("kbiz_e01_009", pContext.getString(R.string.kbiz_e01_009));
					errorMessageMap.put("kbiz_e01_010", pContext.getString(R.string.kbiz_e01_010));
					errorMessageMap.put("kbiz_e01_011", pContext.getString(R.string.kbiz_e01_011));
					errorMessageMap.put("kbiz_e01_012", pContext.getString(R.string.kbiz_e01_012));
					errorMessageMap.put("kbiz_e01_013", pContext.getString(R.string.kbiz_e01_013));
					errorMessageMap.put("kbiz_e01_014", pContext.getString(R.string.kbiz_e01_014));

					errorMessageMap.put("kbiz_e02_001", pContext.getString(R.string.kbiz_e02_001));
					errorMessageMap.put("kbiz_e02_002", pContext.getString(R.string.kbiz_e02_002));
					errorMessageMap.put("kbiz_e02_003", pContext.getString(R.string.kbiz_e02_003));
					errorMessageMap.put("kbiz_e02_004", pContext.getString(R.string.kbiz_e02_004));
					errorMessageMap.put("kbiz_e02_005", pContext.getString(R.string.kbiz_e02_005));
					errorMessageMap.put("kbiz_e02_006", pContext.getString(R.string.kbiz_e02_006));
					errorMessageMap.put("kbiz_e02_007", pContext.getString(R.string.kbiz_e02_007));
					errorMessageMap.put("kbiz_e02_008", pContext.getString(R.string.kbiz_e02_008));
					errorMessageMap.put("kbiz_e02_009", pContext.getString(R.string.kbiz_e02_009));
					errorMessageMap.put("kbiz_e02_010", pContext.getString(R.string.kbiz_e02_010));
					errorMessageMap.put("kbiz_e02_011", pContext.getString(R.string.kbiz_e02_011));
					errorMessageMap.put("kbiz_e02_012", pContext.getString(R.string.kbiz_e02_012));
					errorMessageMap.put("kbiz_e02_013", pContext.getString(R.string.kbiz_e02_013));
					errorMessageMap.put("kbiz_e02_014", pContext.getString(R.string.kbiz_e02_014));
					errorMessageMap.put("kbiz_e02_015", pContext.getString(R.string.kbiz_e02_015));
					errorMessageMap.put("kbiz_e02_016", pContext.getString(R.string.kbiz_e02_016));
					errorMessageMap.put("kbiz_e02_017", pContext.getString(R.string.kbiz_e02_017));
					errorMessageMap.put("kbiz_e02_018", pContext.getString(R.string.kbiz_e02_018));
					errorMessageMap.put("kbiz_e02_019", pContext.getString(R.string.kbiz_e02_019));
					errorMessageMap.put("kbiz_e02_020", pContext.getString(R.string.kbiz_e02_020));
					errorMessageMap.put("kbiz_e02_021", pContext.getString(R.string.kbiz_e02_021));
					errorMessageMap.put("kbiz_e02_022", pContext.getString(R.string.kbiz_e02_022));
					errorMessageMap.put("kbiz_e02_023", pContext.getString(R.string.kbiz_e02_023));
					errorMessageMap.put("kbiz_e02_024", pContext.getString(R.string.kbiz_e02_024));

					errorMessageMap.put("kbiz_e04_001", pContext.getString(R.string.kbiz_e04_001));
					errorMessageMap.put("kbiz_e04_002", pContext.getString(R.string.kbiz_e04_002));
					errorMessageMap.put("kbiz_e04_003", pContext.getString(R.string.kbiz_e04_003));
					errorMessageMap.put("kbiz_e04_004", pContext.getString(R.string.kbiz_e04_004));
					errorMessageMap.put("kbiz_e04_005", pContext.getString(R.string.kbiz_e04_005));
					errorMessageMap.put("kbiz_e04_006", pContext.getString(R.string.kbiz_e04_006));
					errorMessageMap.put("kbiz_e04_007", pContext.getString(R.string.kbiz_e04_007));
					errorMessageMap.put("kbiz_e04_008", pContext.getString(R.string.kbiz_e04_008));
					errorMessageMap.put("kbiz_e04_009", pContext.getString(R.string.kbiz_e04_009));
					errorMessageMap.put("kbiz_e04_010", pContext.getString(R.string.kbiz_e04_010));
					errorMessageMap.put("kbiz_e04_011", pContext.getString(R.string.kbiz_e04_011));
					errorMessageMap.put("kbiz_e04_012", pContext.getString(R.string.kbiz_e04_012));
					errorMessageMap.put("kbiz_e04_013", pContext.getString(R.string.kbiz_e04_013));
					errorMessageMap.put("kbiz_e04_014", pContext.getString(R.string.kbiz_e04_014));
					errorMessageMap.put("kbiz_e04_015", pContext.getString(R.string.kbiz_e04_015));
					errorMessageMap.put("kbiz_e04_016", pContext.getString(R.string.kbiz_e04_016));
					errorMessageMap.put("kbiz_e04_017", pContext.getString(R.string.kbiz_e04_017));
					errorMessageMap.put("kbiz_e04_018", pContext.getString(R.string.kbiz_e04_018));
					errorMessageMap.put("kbiz_e04_019", pContext.getString(R.string.kbiz_e04_019));

				break;
				case SITE_43:

					errorMessageMap.put("yuseong_emoticon_01_001", pContext.getString(R.string.yuseong_emoticon_01_001));
					errorMessageMap.put("yuseong_emoticon_01_002", pContext.getString(R.string.yuseong_emoticon_01_002));
					errorMessageMap.put("yuseong_emoticon_01_003", pContext.getString(R.string.yuseong_emoticon_01_003));
					errorMessageMap.put("yuseong_emoticon_01_004", pContext.getString(R.string.yuseong_emoticon_01_004));
					errorMessageMap.put("yuseong_emoticon_01_005", pContext.getString(R.string.yuseong_emoticon_01_005));
					errorMessageMap.put("yuseong_emoticon_01_006", pContext.getString(R.string.yuseong_emoticon_01_006));
					errorMessageMap.put("yuseong_emoticon_01_007", pContext.getString(R.string.yuseong_emoticon_01_007));
					errorMessageMap.put("yuseong_emoticon_01_008", pContext.getString(R.string.yuseong_emoticon_01_008));
					errorMessageMap.put("yuseong_emoticon_01_009", pContext.getString(R.string.yuseong_emoticon_01_009));
					errorMessageMap.put("yuseong_emoticon_01_010", pContext.getString(R.string.yuseong_emoticon_01_010));
					errorMessageMap.put("yuseong_emoticon_01_011", pContext.getString(R.string.yuseong_emoticon_01_011));
					errorMessageMap.put("yuseong_emoticon_01_012", pContext.getString(R.string.yuseong_emoticon_01_012));
					errorMessageMap.put("yuseong_emoticon_01_013", pContext.getString(R.string.yuseong_emoticon_01_013));
					errorMessageMap.put("yuseong_emoticon_01_014", pContext.getString(R.string.yuseong_emoticon_01_014));
					errorMessageMap.put("yuseong_emoticon_01_015", pContext.getString(R.string.yuseong_emoticon_01_015));
					errorMessageMap.put("yuseong_emoticon_01_016", pContext.getString(R.string.yuseong_emoticon_01_016));
					errorMessageMap.put("yuseong_emoticon_01_017", pContext.getString(R.string.yuseong_emoticon_01_017));
					errorMessageMap.put("yuseong_emoticon_01_018", pContext.getString(R.string.yuseong_emoticon_01_018));
					errorMessageMap.put("yuseong_emoticon_01_019", pContext.getString(R.string.yuseong_emoticon_01_019));
					errorMessageMap.put("yuseong_emoticon_01_020", pContext.getString(R.string.yuseong_emoticon_01_020));
					errorMessageMap.put("yuseong_emoticon_01_021", pContext.getString(R.string.yuseong_emoticon_01_021));
					errorMessageMap.put("yuseong_emoticon_01_022", pContext.getString(R.string.yuseong_emoticon_01_022));
					errorMessageMap.put("yuseong_emoticon_01_023", pContext.getString(R.string.yuseong_emoticon_01_023));
					errorMessageMap.put("yuseong_emoticon_01_024", pContext.getString(R.string.yuseong_emoticon_01_024));
					errorMessageMap.put("yuseong_emoticon_01_025", pContext.getString(R.string.yuseong_emoticon_01_025));

				break;
				default:
				break;
			}
		}catch(Exception ee)
		{
			Log.e("AtSmart", "[Define] emoticonSetting error " + ee.getMessage(), ee);
		}
	}

	/**
	 * Keeps only the text before the first space when isFeatureF is true (SITE_9 only): "Team
	 * Alpha" becomes "Team". A title that starts with a space, or has no space, is returned whole.
	 * For SITE_CODE 14 every title is returned unchanged.
	 */
	public static String firstWordIfFeature(String orignTitle) {
		String returnValue = orignTitle;

		if(isFeatureF() && orignTitle.indexOf(" ") > 0)
		{
			returnValue = orignTitle.split(" ")[0];
		}

		return returnValue;
	}

	/**
	 * True for SITE_1 and SITE_35 only.
	 */
	public static boolean isFlagAm() {
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_1:
			case SITE_35: returnValue = true; break;
			default: returnValue = false; break;
		}

		return returnValue;
	}

	public static boolean isFlagAn() {
		return true;
	}

	public static boolean isFlagAo() {
		return false;
	}

	/**
	 * Removes every key of the named preferences file and commits synchronously. Passing
	 * "talkConfig" resets all the settings that the helpers above keep there.
	 */
	public static void clearSharedPrefs(Context pContext, String sharedPrefsName)
	{
		SharedPreferences sharedPrefs = pContext.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
		sharedPrefsEditor.clear();
		sharedPrefsEditor.commit();
	}

	public static boolean isFlagAp() {
		boolean returnValue;

		switch(SITE_CODE)
		{
			case SITE_35: returnValue = true; break;
			default: returnValue = false; break;
		}

		return returnValue;
	}

	/**
	 * Computed once: the display's real height, which includes the system bars, minus 170 dp
	 * converted to pixels. On a 2400-pixel-tall screen at density 3.0 that is 2400 − 510 = 1890.
	 * Later calls return the cached number, even after the activity or orientation changes.
	 */
	public static int getScreenHeight(Activity pActivity)
	{
		if(screenHeightCache <= 0)
		{
			Display d = pActivity.getWindowManager().getDefaultDisplay();

			Point realSize = new Point();
			d.getRealSize(realSize);

			screenHeightCache = realSize.y - AppState.dpToPxFloat(pActivity.getApplicationContext(), 170);
		}
		return screenHeightCache;
	}

	/**
	 * Truncates toward zero: 1.5 dp at density 3.0 gives 4 px (4.5 truncated).
	 */
	public static int dpToPxFloat(Context pContext, float dp) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, pContext.getResources().getDisplayMetrics());
		return (int) px;
	}

	// ---- Members the messenger's screens and services name that stand nowhere else in this class.

	// Tabs of the main screen (MainPagerAdapter); -1 is a tab this build does not show.
	public static int tabCount = 9;
	/**
	 * With tabCount 9, the indices here cover 0 to 8 once each: org 0, buddy 1, chat 2, mail 3,
	 * notice 4, keypad 5, contact 6, favorite 7 and call 8.
	 */
	public static int tabKeypad = 5;
	public static int tabContact = 6;
	public static int tabMessageHub = -1;
	public static int orgTabIndex = 0;
	public static int buddyTabIndex = 1;
	public static int favoriteTabIndex = 7;
	public static int chatTabIndex = 2;
	public static int mailTabIndex = 3;
	public static int noticeTabIndex = 4;
	public static int callTabIndex = 8;
	/**
	 * The three badge positions point at existing tabs: 2 is chatTabIndex, 4 is noticeTabIndex and
	 * 3 is mailTabIndex.
	 */
	public static int firstBadgeTab = 2;
	public static int secondBadgeTab = 4;
	public static int thirdBadgeTab = 3;
	public static int defaultTabIndex = 0;
	public static int favoritePartPageIndex = -1;
	public static int viewPageIndex = 0;
	public static int currentPage = 0;
	public static boolean pageMovedForward = false;
	public static boolean mainScreenOpen = false;
	public static boolean isUserLeaving = false;

	// Server addresses the server hands out, and its version.
	public static String publicServerIp = "";
	public static String publicServerPort = "";
	public static String privateServerIp = "";
	public static String privateServerPort = "";
	public static String publicProxyIp = "";
	public static String publicProxyPort = "";
	public static String privateProxyIp = "";
	public static String privateProxyPort = "";
	public static String serverVersion = "";
	public static String storedServerVersion = "";
	public static String noticeBoardUrl = "";
	public static String userInfoModifyUrl = "";
	public static String updateUrl = "";
	public static String updateAppUrl = "";
	public static String apkDownloadUrl = "";
	public static boolean usePc = false;

	// Push registration.
	public static String fcmToken = "";
	public static boolean pushflag = false;
	public static String pushMode = "";

	// Badges, home mode, device lock.
	public static int badgeCount = 0;
	public static boolean isHomeMode = false;
	public static boolean homeModeReady = false;
	public static String homeModeValue = "";
	public static boolean deviceLocked = false;
	public static String deviceLockCode = "";

	// Sign-in and PIN.
	public static boolean appPinMode = false;
	public static boolean usePinLogin = false;
	public static boolean usePinMain = false;
	public static boolean pinChecked = false;
	public static boolean pinLockPending = false;
	public static String pinMainCode = "";
	public static String pinMainType = "";
	public static String currentUser = "";
	public static String presetLoginId = null;
	public static String presetLoginPassword = null;
	public static boolean usePhoneNumberLogin = false;
	public static String pendingLoginKey = null;
	public static String pendingLoginValue = null;
	public static boolean suppressLoginResult = false;
	public static boolean writeLogFile = false;

	// Settings screens.
	public static String alarmSoundSetting = "";
	public static String chatSoundSetting = "";
	public static String fontSizeOption = "";
	public static int backgroundColor = -1;

	// Organisation tree, buddies and their states.
	public static String CONCURRENT_SEPARATOR_VALUE = "_";
	public static int currentMode = 0;
	public static boolean groupSelectMode = false;
	public static int groupCheckMode = 1;
	public static int groupCheckAltMode = 2;
	public static boolean groupStatusEnabled = false;
	public static boolean extraStatusEnabled = false;
	public static boolean nickSeqEnabled = false;
	public static boolean callStateEnabled = false;
	public static boolean selectionListVisible = false;
	public static boolean useIntegratedSearch = false;
	public static boolean useUcOrganization = false;
	public static boolean ucEnabled = false;
	public static boolean showUserType = false;
	public static boolean showLevelIcon = false;
	public static boolean showStatusIcon = true;
	public static boolean toggleEnabled = true;
	/**
	 * The two status maps are ConcurrentHashMap and take updates from several threads without
	 * outside locking. The HashMaps and the ArrayList that follow have no such guarantee.
	 */
	public static ConcurrentHashMap<String, String> userStatusMap = new ConcurrentHashMap<String, String>();
	public static ConcurrentHashMap<String, String> userExtraStatusMap = new ConcurrentHashMap<String, String>();
	public static HashMap<String, String> executiveInfoMap = new HashMap<String, String>();
	public static HashMap<String, String> executiveNameMap = new HashMap<String, String>();
	/**
	 * Starts null, unlike its neighbours, so readers must allow for null.
	 */
	public static HashMap<String, ArrayList<com.bellevik.ultari.subdata.ContactRecord>> groupedUserCache = null;
	public static ArrayList<com.bellevik.ultari.subdata.Contact> itemList = new ArrayList<com.bellevik.ultari.subdata.Contact>();
	public static HashMap<String, com.bellevik.ultari.subdata.Contact> itemMap = new HashMap<String, com.bellevik.ultari.subdata.Contact>();
	public static HashMap<String, com.bellevik.ultari.subdata.CallLogItem> sessionMap = new HashMap<String, com.bellevik.ultari.subdata.CallLogItem>();
	public static HashMap<String, ArrayList<com.bellevik.ultari.subdata.ChatFileMessage>> roomFileMessages = new HashMap<String, ArrayList<com.bellevik.ultari.subdata.ChatFileMessage>>();
	public static HashMap<String, ArrayList<com.bellevik.ultari.subdata.ChatFileMessage>> pendingFileMessages = new HashMap<String, ArrayList<com.bellevik.ultari.subdata.ChatFileMessage>>();

	// Notice board actions.
	public static int noticeActionOpen = 0;
	public static int noticeActionRead = 1;
	public static int noticeActionDelete = 2;

	// Tree rows' look.
	public static int rowHeight = 48;
	public static int indentUnit = 20;
	public static float titleTextHeight = 14.0F;
	public static int rowBackgroundColor = -1;
	public static int itemTextColor = -13421773;
	public static int itemBorderColor = -1971215;
	public static int groupTextColor = -13421773;
	public static int groupBorderColor = -1971215;
	public static int countTextColor = -8678208;
	public static int selectedTextColor = -1;
	public static int selectedBorderColor = -9130006;
	public static int selectedBorderColorAlt = -8678208;
	public static int selectedGroupTextColor = -1;
	public static int selectedGroupBorderColor = -9130006;
	public static int selectedCountTextColor = -1;

	/** The messenger server's host: the SERVER_IP setting, else the built-in one. */
	public static String getServerIp(Context context) {
		// The value is compared with equals, so the SERVER_IP setting must come back as a non-null
		// string.
		String host = PreferenceStore.getInstance(context).getValue("SERVER_IP");
		return host.equals("") ? context.getString(R.string.textKA) : host;
	}

	/**
	 * Plain alias for getServerIp.
	 */
	public static String getServerHost(Context context) {
		return getServerIp(context);
	}

	/** The messenger server's port: the SERVER_PORT setting, else the built-in one. */
	public static String getServerPort(Context context) {
		// The port stays a string and is not parsed here.
		String port = PreferenceStore.getInstance(context).getValue("SERVER_PORT");
		return port.equals("") ? context.getString(R.string.textKB) : port;
	}

	/** Keeps this device's id (ANDROID_ID) in the DEVICE_ID setting. */
	public static void updateDeviceId(Context context) {
		// A null ANDROID_ID is stored as "", so DEVICE_ID always receives a string.
		String id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		PreferenceStore.getInstance(context).setValue("DEVICE_ID", id == null ? "" : id);
	}

	/**
	 * Writes through appContext; null becomes "".
	 */
	public static void setUserName(String userName) {
		PreferenceStore.getInstance(appContext).setValue("USERNAME", userName == null ? "" : userName);
	}

	/** The name without the separator and what follows it, as the lists show it. */
	public static String formatName(String name) {
		if (name == null) {
			return "";
		}
		// Cuts at the first double separator, "__" with the current value "_", and only when it is
		// not at the start. "kim__2" becomes "kim", "kim_2" is kept whole, and "__x" stays "__x"
		// because the index is 0.
		int index = name.indexOf(CONCURRENT_SEPARATOR_VALUE + CONCURRENT_SEPARATOR_VALUE);
		return index > 0 ? name.substring(0, index) : name;
	}

	/**
	 * True once itemList holds at least one contact, as loadContacts leaves it when the phone has
	 * any named contact.
	 */
	public static boolean isReady() { return itemList != null && itemList.size() > 0; }

	/**
	 * Reads the phone's contacts, by name, into itemList and itemMap (keyed by contact id), each
	 * a "Device" contact with its numbers (FavoriteEntry: number, type, label, order).
	 */
	public static void loadContacts(Context context) {
		// Only contacts with a display name are read, sorted with the LOCALIZED collation so the
		// order follows the device language. If the provider returns no cursor, the method returns
		// and itemList and itemMap keep their old contents.
		Cursor c = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME },
				ContactsContract.Contacts.DISPLAY_NAME + " IS NOT NULL", null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
		if (c == null) {
			return;
		}
		ArrayList<com.bellevik.ultari.subdata.Contact> contacts = new ArrayList<com.bellevik.ultari.subdata.Contact>();
		while (c.moveToNext()) {
			com.bellevik.ultari.subdata.Contact contact = new com.bellevik.ultari.subdata.Contact();
			// The display name goes into the company field and "Device" into the pager phone
			// field; contactFlag is set to 1 for every contact read here.
			contact.setContactId(c.getString(0));
			contact.setCompany(c.getString(1));
			contact.setPagerPhone("Device");
			contact.setContactFlag(1);
			Cursor p = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LABEL },
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contact.contactId }, null);
			// One extra query per contact reads its numbers. Each FavoriteEntry gets its position
			// as its order: 0 for the first number, 1 for the second, and so on. getTypeLabel
			// gives the custom label for a custom type and the platform's name for any other type.
			while (p.moveToNext()) {
				CharSequence label = ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), p.getInt(1), p.getString(2));
				contact.dataItems.add(new com.bellevik.ultari.subdata.FavoriteEntry(p.getString(0), p.getInt(1), label.toString(), contact.dataItems.size()));
			}
			p.close();
			contacts.add(contact);
		}
		c.close();
		// The shared list and map are rebuilt only after the whole cursor has been read. This
		// limits the time when they are empty or partly filled to these clear-and-copy steps.
		itemList.clear();
		itemMap.clear();
		itemList.addAll(contacts);
		for (com.bellevik.ultari.subdata.Contact contact : contacts) {
			itemMap.put(contact.contactId, contact);
		}
	}

	/**
	 * Delegates to isFeatureT2, which is false for SITE_CODE 14.
	 */
	public static boolean isVGuardEnabled() { return isFeatureT2(); }

	// Feature switches of this build.
	public static boolean isChatEnabled() { return true; }
	/**
	 * Each of these returns a constant whatever SITE_CODE is, so changing one changes every build
	 * variant at once.
	 */
	public static boolean useChatTab() { return true; }
	public static boolean useMessageTab() { return true; }
	public static boolean isNoticeEnabled() { return true; }
	public static boolean isNotifyEnabled() { return true; }
	public static boolean useNotifyTab() { return true; }
	public static boolean isOrganizationEnabled() { return true; }
	public static boolean isFavoriteEnabled() { return true; }
	public static boolean isShowFavoriteButton() { return true; }
	public static boolean isAlarmEnabled() { return true; }
	public static boolean isAlarmSoundEnabled() { return true; }
	public static boolean isChatSoundEnabled() { return true; }
	public static boolean isFirstBadgeEnabled() { return true; }
	public static boolean isSecondBadgeEnabled() { return true; }
	public static boolean isThirdBadgeEnabled() { return true; }
	public static boolean isMessageBadgeEnabled() { return true; }
	public static boolean isNoticeBadgeEnabled() { return true; }
	public static boolean isUnreadCompleteAll() { return true; }
	public static boolean isDeleteConfirmEnabled() { return true; }
	public static boolean isLongClickEnabled() { return true; }
	public static boolean isLoginEditable() { return true; }
	/**
	 * The only switch here with a computed answer: true while tabContact is 0 or more. Setting
	 * tabContact to -1, as tabMessageHub is, turns it off.
	 */
	public static boolean isContactTabEnabled() { return tabContact >= 0; }
	/**
	 * From here to the end every switch answers false, including all the call, VoIP and mail ones.
	 */
	public static boolean isCallEnabled() { return false; }
	public static boolean useCallFeature() { return false; }
	public static boolean isCallLogEnabled() { return false; }
	public static boolean isCallLogRefreshEnabled() { return false; }
	public static boolean isMissedCallEnabled() { return false; }
	public static boolean isMissedCallAlertEnabled() { return false; }
	public static boolean isMissedCallBadgeEnabled() { return false; }
	public static boolean isMissedCallCountEnabled() { return false; }
	public static boolean isCallBlockEnabled() { return false; }
	public static boolean isSipUser() { return false; }
	public static boolean isVoipEnabled() { return false; }
	public static boolean useFmcModule() { return false; }
	public static boolean isUseFmcNumber() { return false; }
	public static boolean isMailEnabled() { return false; }
	public static boolean allowSelfChat() { return false; }
	public static boolean clearsPendingLoginOnPassport() { return false; }
	public static boolean isBadgeLayout() { return false; }
	public static boolean isCommandCheckEnabled() { return false; }
	public static boolean isCustomNumberEnabled() { return false; }
	public static boolean isDefaultPasswordRequestEnabled() { return false; }
	public static boolean isEmoticonEnabled() { return false; }
	public static boolean isErrorMessageFilterEnabled() { return false; }
	public static boolean useExtraNumber() { return false; }
	public static boolean isFirstPartIdMode() { return false; }
	public static boolean isGroupCheckEnabled() { return false; }
	public static boolean isLiveSearchEnabled() { return false; }
	public static boolean useLowerCaseId() { return false; }
	public static boolean useUpperCaseId() { return false; }
	public static boolean isPartCheckEnabled() { return false; }
	public static boolean isPasswordCheckEnabled() { return false; }
	public static boolean isRoomCloseEnabled() { return false; }
	public static boolean useChatRoomName() { return false; }
	public static boolean useExtendedRoomInfo() { return false; }
	public static boolean isStyleIconEnabled() { return false; }
	public static boolean useTwoStepVerification() { return false; }
	public static boolean skipsOfficeNumbers() { return false; }
	public static boolean useMobileNumberHide() { return false; }
	public static boolean usePermissionControl() { return false; }
	public static boolean usePresetLogin() { return false; }
	public static boolean usesTertiaryLabel() { return false; }
}
