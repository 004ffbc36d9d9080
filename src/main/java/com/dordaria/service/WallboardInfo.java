/*
 * Holds one set of wallboard settings (policy flags, update and search URLs, and size, count and
 * duration limits) and moves it between SharedPreferences, a Parcel and a log string. The
 * preferences constructor reads either the node1 key set or the general key set, chosen by
 * identityType, and turns the three boolean policies into 1 or 0. writeToParcel and readFromParcel
 * use one fixed field order, so an instance written by one is rebuilt by the other. Each method
 * catches its own exceptions and only logs them, so a failure leaves a partly filled object
 * instead of throwing.
 */
package com.dordaria.service;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

public final class WallboardInfo implements Parcelable {
	
	////////////////////////////////////////////////////////////////////////
	//	Constants
	////////////////////////////////////////////////////////////////////////
	private static final String TAG = "SMV";
	/**
	 * Put in front of every log message and used as the first line of toString, so output from
	 * this class can be told apart under the shared TAG.
	 */
	private static final String TAG_PREFIX = "[WallboardInfo]";
	
	/**
	 * General key set, read when identityType is anything other than exactly "node_1"; the string
	 * values must match the stored preference names character for character.
	 */
	public static final String KEY_WALLBOARD_POLICY_ENABLE = "wallboard_policy_enable";
	public static final String KEY_WALLBOARD_POLICY_ENABLE_PUBLIC_WIFI = "wallboard_policy_enable_public_wifi";
	public static final String KEY_WALLBOARD_POLICY_ENABLE_LTE = "wallboard_policy_enable_lte";
	public static final String KEY_WALLBOARD_UPDATE_URL = "wallboard_update_url";
	public static final String KEY_WALLBOARD_UPDATE_URL_PUBLIC = "wallboard_update_url_public";
	public static final String KEY_WALLBOARD_SEARCH_URL = "wallboard_search_url";
	public static final String KEY_WALLBOARD_SEARCH_URL_PUBLIC = "wallboard_search_url_public";
	public static final String KEY_WALLBOARD_SERVICE_RIGHT = "wallboard_service_right";
	public static final String KEY_WALLBOARD_MAX_SIZE_TITLE = "wallboard_max_size_title";
	public static final String KEY_WALLBOARD_MAX_SIZE_CONTENT = "wallboard_max_size_content";
	public static final String KEY_WALLBOARD_MAX_DEPART_OPEN_COUNT = "wallboard_max_depart_open_count";
	public static final String KEY_WALLBOARD_MAX_DURATION_DAY = "wallboard_max_duraion_day";
	
	/**
	 * Node1 key set, the same twelve settings under separate names, read only when identityType
	 * equals "node_1".
	 */
	public static final String KEY_WALLBOARD_NODE1_POLICY_ENABLE = "wallboard_node1_policy_enable";
	public static final String KEY_WALLBOARD_NODE1_POLICY_ENABLE_PUBLIC_WIFI = "wallboard_node1_policy_enable_public_wifi";
	public static final String KEY_WALLBOARD_NODE1_POLICY_ENABLE_LTE = "wallboard_node1_policy_enable_lte";
	public static final String KEY_WALLBOARD_NODE1_UPDATE_URL = "wallboard_node1_update_url";
	public static final String KEY_WALLBOARD_NODE1_UPDATE_URL_PUBLIC = "wallboard_node1_update_url_public";
	public static final String KEY_WALLBOARD_NODE1_SEARCH_URL = "wallboard_node1_search_url";
	public static final String KEY_WALLBOARD_NODE1_SEARCH_URL_PUBLIC = "wallboard_node1_search_url_public";
	public static final String KEY_WALLBOARD_NODE1_SERVICE_RIGHT = "wallboard_node1_service_right";
	public static final String KEY_WALLBOARD_NODE1_MAX_SIZE_TITLE = "wallboard_node1_max_size_title";
	public static final String KEY_WALLBOARD_NODE1_MAX_SIZE_CONTENT = "wallboard_node1_max_size_content";
	
	public static final String KEY_WALLBOARD_NODE1_MAX_DEPART_OPEN_COUNT = "wallboard_node1_max_depart_open_count";
	public static final String KEY_WALLBOARD_NODE1_MAX_DURATION_DAY = "wallboard_node1_max_duraion_day";
	
	
	/**
	 * Kept as strings because the matching fields are read with getString; they apply only when
	 * the key is absent, so a stored empty string is kept rather than replaced by the default.
	 */
	public static final String DEFAULT_WALLBOARD_CONFIGURE_SERVICE_RIGHT = "1";
	public static final String DEFAULT_WALLBOARD_CONFIGURE_MAX_SIZE_TITLE = "200";
	public static final String DEFAULT_WALLBOARD_CONFIGURE_MAX_SIZE_CONTENT = "4000";
	public static final String DEFAULT_WALLBOARD_CONFIGURE_MAX_DEPART_OPEN_COUNT = "50";
	public static final String DEFAULT_WALLBOARD_CONFIGURE_MAX_DURATION_DAY = "90";
	
	////////////////////////////////////////////////////////////////////////
	//	Properties
	////////////////////////////////////////////////////////////////////////
	public int enable = 0;						//	사용 여부
	/**
	 * The three int flags hold 1 or 0 when built from preferences, but after readFromParcel they
	 * hold whatever ints were written.
	 */
	public int enableWifiPublic = 0;				//	Public WiFi 사용 시 동작 여부
	public int enableLTE = 0;						//	LTE 사용 시 동작 여부
	/**
	 * These default to "" when read from preferences, but stay null after the no-argument
	 * constructor and can come back null from a Parcel.
	 */
	public String updateURL;					//	업데이트 확인 URL
	public String updateURL_Public;				//	업데이트 확인 URL (Public WiFi)
	public String searchURL;					//	검색 URL
	public String searchURL_Public;				//	검색 URL (Public WiFi)
	/**
	 * Limits are kept as text rather than numbers; for example, with no stored title limit
	 * configMaxSizeTitle is "200", and any parsing is left to the reader.
	 */
	public String configServiceRight;			//	서비스 권한
	public String configMaxSizeTitle;			//	제목 길이 (Max Length)
	public String configMaxSizeContent;			//	내용 길이 (Max Length)
	public String configMaxDapartOpenCount;		//	부서 표시 최대 개수
	public String configMaxDurationDay;			//	게시 가능 날짜 (N 일)


	////////////////////////////////////////////////////////////////////////
	//	Constructor
	////////////////////////////////////////////////////////////////////////
	public WallboardInfo() {	
		
	}
	
	/**
	 * Field values come only from prefs; no other state is touched, so two instances built from
	 * the same prefs and identityType match field for field.
	 */
	public WallboardInfo(SharedPreferences prefs, String identityType) {
		try {
			// The isEmpty check makes a null identityType go to the general branch without a
			// NullPointerException; "node_2", "" and null all read the general keys.
			if (!TextUtils.isEmpty(identityType) && identityType.equals("node_1")) {
				// getBoolean throws ClassCastException if the key holds another type; the catch
				// below then stops filling, so earlier fields keep their read values and later
				// ones stay 0 or null.
				this.enable = (prefs.getBoolean(KEY_WALLBOARD_NODE1_POLICY_ENABLE, false)) ? 1 : 0;
				this.enableWifiPublic = (prefs.getBoolean(KEY_WALLBOARD_NODE1_POLICY_ENABLE_PUBLIC_WIFI, false)) ? 1 : 0;
				this.enableLTE = (prefs.getBoolean(KEY_WALLBOARD_NODE1_POLICY_ENABLE_LTE, false)) ? 1 : 0;
				this.updateURL = prefs.getString(KEY_WALLBOARD_NODE1_UPDATE_URL, "");
				this.updateURL_Public = prefs.getString(KEY_WALLBOARD_NODE1_UPDATE_URL_PUBLIC, "");
				this.searchURL = prefs.getString(KEY_WALLBOARD_NODE1_SEARCH_URL, "");
				this.searchURL_Public = prefs.getString(KEY_WALLBOARD_NODE1_SEARCH_URL_PUBLIC, "");
				this.configServiceRight = prefs.getString(KEY_WALLBOARD_NODE1_SERVICE_RIGHT, DEFAULT_WALLBOARD_CONFIGURE_SERVICE_RIGHT);
				this.configMaxSizeTitle = prefs.getString(KEY_WALLBOARD_NODE1_MAX_SIZE_TITLE, DEFAULT_WALLBOARD_CONFIGURE_MAX_SIZE_TITLE);
				this.configMaxSizeContent = prefs.getString(KEY_WALLBOARD_NODE1_MAX_SIZE_CONTENT, DEFAULT_WALLBOARD_CONFIGURE_MAX_SIZE_CONTENT);
				this.configMaxDapartOpenCount = prefs.getString(KEY_WALLBOARD_NODE1_MAX_DEPART_OPEN_COUNT, DEFAULT_WALLBOARD_CONFIGURE_MAX_DEPART_OPEN_COUNT);
				this.configMaxDurationDay = prefs.getString(KEY_WALLBOARD_NODE1_MAX_DURATION_DAY, DEFAULT_WALLBOARD_CONFIGURE_MAX_DURATION_DAY);
			} else {
				// Same field order as the node1 branch, so both branches fill every field when no
				// read fails.
				this.enable = (prefs.getBoolean(KEY_WALLBOARD_POLICY_ENABLE, false)) ? 1 : 0;
				this.enableWifiPublic = (prefs.getBoolean(KEY_WALLBOARD_POLICY_ENABLE_PUBLIC_WIFI, false)) ? 1 : 0;
				this.enableLTE = (prefs.getBoolean(KEY_WALLBOARD_POLICY_ENABLE_LTE, false)) ? 1 : 0;
				this.updateURL = prefs.getString(KEY_WALLBOARD_UPDATE_URL, "");
				this.updateURL_Public = prefs.getString(KEY_WALLBOARD_UPDATE_URL_PUBLIC, "");
				this.searchURL = prefs.getString(KEY_WALLBOARD_SEARCH_URL, "");
				this.searchURL_Public = prefs.getString(KEY_WALLBOARD_SEARCH_URL_PUBLIC, "");
				this.configServiceRight = prefs.getString(KEY_WALLBOARD_SERVICE_RIGHT, DEFAULT_WALLBOARD_CONFIGURE_SERVICE_RIGHT);
				this.configMaxSizeTitle = prefs.getString(KEY_WALLBOARD_MAX_SIZE_TITLE, DEFAULT_WALLBOARD_CONFIGURE_MAX_SIZE_TITLE);
				this.configMaxSizeContent = prefs.getString(KEY_WALLBOARD_MAX_SIZE_CONTENT, DEFAULT_WALLBOARD_CONFIGURE_MAX_SIZE_CONTENT);
				this.configMaxDapartOpenCount = prefs.getString(KEY_WALLBOARD_MAX_DEPART_OPEN_COUNT, DEFAULT_WALLBOARD_CONFIGURE_MAX_DEPART_OPEN_COUNT);
				this.configMaxDurationDay = prefs.getString(KEY_WALLBOARD_MAX_DURATION_DAY, DEFAULT_WALLBOARD_CONFIGURE_MAX_DURATION_DAY);
			}
		} catch (Exception e) {
			// Only logged; the half-built object is still handed back to the caller.
			e.printStackTrace();
			Log.e(TAG, TAG_PREFIX + "initialize error : " + e.toString());
		}
	}
	
	/**
	 * Relies on readFromParcel to fill every field, reading in the order writeToParcel wrote them.
	 */
	WallboardInfo(Parcel source) {
		this.readFromParcel(source);
	}
	
	////////////////////////////////////////////////////////////////////////
	//	Functions (Implements Parcelable)
	////////////////////////////////////////////////////////////////////////
	public static final Parcelable.Creator<WallboardInfo> CREATOR = new WallboardInfoCreator();

	/**
	 * Returns 0 because no field is a file descriptor.
	 */
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Writes three ints then nine strings; readFromParcel must read the same types in the same
	 * order, so a new field has to be added at the same position in both or every later value
	 * shifts.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		try {
			dest.writeInt(this.enable);
			dest.writeInt(this.enableWifiPublic);
			dest.writeInt(this.enableLTE);
			dest.writeString(this.updateURL);
			dest.writeString(this.updateURL_Public);
			dest.writeString(this.searchURL);
			dest.writeString(this.searchURL_Public);
			dest.writeString(this.configServiceRight);
			dest.writeString(this.configMaxSizeTitle);
			dest.writeString(this.configMaxSizeContent);
			dest.writeString(this.configMaxDapartOpenCount);
			dest.writeString(this.configMaxDurationDay);
		} catch (Exception e) {
			// A failure is only logged, so the parcel may hold part of the fields, and a reader
			// would then misread whatever follows.
			Log.e(TAG, TAG_PREFIX + "writeToParcel() error : " + e.toString());
		}
	}

	/**
	 * Reads back in writeToParcel's order; if a read throws, the fields not yet reached keep their
	 * earlier values.
	 */
	public void readFromParcel(Parcel src) {
		try {
			this.enable = src.readInt();
			this.enableWifiPublic = src.readInt();
			this.enableLTE = src.readInt();
			this.updateURL = src.readString();
			this.updateURL_Public = src.readString();
			this.searchURL = src.readString();
			this.searchURL_Public = src.readString();
			this.configServiceRight = src.readString();
			this.configMaxSizeTitle = src.readString();
			this.configMaxSizeContent = src.readString();
			this.configMaxDapartOpenCount = src.readString();
			this.configMaxDurationDay = src.readString();
		} catch (Exception e) {
			Log.e(TAG, TAG_PREFIX + "readFromParcel() error : " + e.toString());
		}
	}
	
	////////////////////////////////////////////////////////////////////////
	//	Public Functions
	////////////////////////////////////////////////////////////////////////
	public String toString() {
		// Builds one "name : value" line per field under the TAG_PREFIX header; null fields print
		// as "null", and the last line has no trailing newline.
		StringBuffer buf = new StringBuffer();
		try {
			buf.append(TAG_PREFIX).append("\n");
			buf.append("enable : ").append(this.enable).append("\n");
			buf.append("enableWifiPublic : ").append(this.enableWifiPublic).append("\n");
			buf.append("enableLTE : ").append(this.enableLTE).append("\n");
			buf.append("updateURL : ").append(this.updateURL).append("\n");
			buf.append("updateURL_Public : ").append(this.updateURL_Public).append("\n");
			buf.append("searchURL : ").append(this.searchURL).append("\n");
			buf.append("searchURL_Public : ").append(this.searchURL_Public).append("\n");
			buf.append("configServiceRight : ").append(this.configServiceRight).append("\n");
			buf.append("configMaxSizeTitle : ").append(this.configMaxSizeTitle).append("\n");
			buf.append("configMaxSizeContent : ").append(this.configMaxSizeContent).append("\n");
			buf.append("configMaxDapartOpenCount : ").append(this.configMaxDapartOpenCount).append("\n");
			buf.append("configMaxDurationDay : ").append(this.configMaxDurationDay);
		} catch (Exception e) {
			Log.e(TAG, TAG_PREFIX + "toString() error : " + e.toString());
		}
		// Returns whatever was appended even if an exception cut the build short.
		return buf.toString();
	}
	
}
