/*
 * Reads and writes app settings kept in SharedPreferences. Admin policy comes from the global
 * store (AmcCommonManager.getGlobalSp()) and user options from the user store (getUserSp()). Array
 * settings are flattened into numbered keys by putStringArrayToPreference and read back by
 * getListFromPreference, which uses the same per-index defaults. The three *RegisterIfPossible
 * methods check policy and user options, set the shared SmvMain.m_nRegisterType, and then call
 * register. register reads the protocol for that type and chooses between a SIP command and a full
 * register init. Most methods catch every exception, log it and return a fixed fallback, so
 * callers get a value rather than an exception.
 */
package com.bellevik.util;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.bellevik.ui.AmcCommonManager;
import com.bellevik.ui.RegisterService;
import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreferenceUtils {
	
	private static final String LOG_PREFIX = "[PreferenceUtils] "; 
	/**
	 * 30 minutes in milliseconds (1000 * 60 * 30 = 1,800,000), one of the two thresholds tested in
	 * overHalfHourSinceRegister.
	 */
	private static final long HALF_HOUR = 1000 * 60 * 30;
	/**
	 * Number of numbered keys getListFromPreference reads for the presence menu and rgb keys.
	 */
	public static final int PRESENCE_MENU_LENGTH = 7;
	/**
	 * Number of numbered keys getListFromPreference reads for the four phonebook_type keys.
	 */
	public static final int PHONEBOOK_TYPE_LENGTH = 20;
	
	/**
	 * Stores element i under prefKey + (i + 1), so index 0 of "phonebook_type_attr" goes to
	 * "phonebook_type_attr1". It only fills the editor; the caller must commit or apply it. A null
	 * or empty array writes nothing, and a null prefKey throws, which is caught and logged.
	 */
	public static void putStringArrayToPreference(SharedPreferences.Editor editor, String prefKey, String[] strArray) {
		try {
			if (strArray!= null && strArray.length > 0) {
				for (int i=0; i< strArray.length; i++) {
					if (prefKey.equals("phonebook_type_attr")) {
						String strAttrVal = strArray[i];
						// Blank attr entries get the same per-index defaults that
						// getListFromPreference uses, so a blank survives a write/read round trip.
						// Example: {"", "3", ""} is stored as attr1="5", attr2="3", attr3="4".
						if (TextUtils.isEmpty(strArray[i])) {
							switch (i) {
							case 0:
								strAttrVal = "5";
								break;
							case 1:
								strAttrVal = "1";
								break;
							case 2:
								strAttrVal = "4";
								break;
							case 3:
								strAttrVal = "7";
								break;
							default:
								strAttrVal = "0";
								break;
							}
						}
						// Keys are 1-based, matching the i + 1 suffix that getListFromPreference
						// reads.
						editor.putString(prefKey + (i + 1), strAttrVal);
					} else if (prefKey.equals("phonebook_type_disp")) {
						String strDispVal = strArray[i];
						if (TextUtils.isEmpty(strArray[i])) {
							// Blank disp entries are stored as "1", which is also the read default
							// for disp keys.
							strDispVal = "1";
						}
						editor.putString(prefKey + (i + 1), strDispVal);
					} else {
						// Other keys store each element as given, blanks included.
						editor.putString(prefKey + (i + 1), strArray[i]);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "putStringArrayToPreference error : " + e.toString(), 3);
		}
	}
	
	/**
	 * The list length depends on the key, not on how many entries were stored: 20 for phonebook
	 * keys, 7 for presence keys, and 0 (an empty list, never null) for any other key. An exception
	 * partway through returns the entries read so far.
	 */
	public static List<String> getListFromPreference(SharedPreferences sp, String prefKey) {
		int nArrayLength = 0;
		
		if (prefKey.equals("phonebook_type_eng") || prefKey.equals("phonebook_type_kor") 
			|| prefKey.equals("phonebook_type_attr") || prefKey.equals("phonebook_type_disp")) {
			nArrayLength = PHONEBOOK_TYPE_LENGTH;
		} else if (prefKey.equals("presence_menu_eng") || prefKey.equals("presence_menu_kor")
				|| prefKey.equals("presence_rgb")) {
			nArrayLength = PRESENCE_MENU_LENGTH;
		}
		List<String> strList = new ArrayList<String>();
		try {
			// This default table must stay in step with putStringArrayToPreference. Example: if
			// "phonebook_type_attr5" is absent, index 4 falls to the default case and yields "0".
			if (prefKey.equals("phonebook_type_attr")) {
				for (int i=0; i< nArrayLength; i++) {
					String strDefValue;
					switch (i) {
					case 0:
						strDefValue = "5";
						break;
					case 1:
						strDefValue = "1";
						break;
					case 2:
						strDefValue = "4";
						break;
					case 3:
						strDefValue = "7";
						break;
					default:
						strDefValue = "0";
						break;
					}
					String strPrefValue = sp.getString(prefKey + (i + 1), strDefValue);
					strList.add(strPrefValue);
				}
			} else {
				// A missing key reads as "" for the name and rgb keys and as "1" for disp keys.
				String strDefValue = "";
				if (prefKey.equals("phonebook_type_disp")) {
					strDefValue = "1";
				}
				for (int i=0; i< nArrayLength; i++) {
					String strPrefValue = sp.getString(prefKey + (i + 1), strDefValue);
					strList.add(strPrefValue);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "getListFromPreference error : " + e.toString(), 3);
		}
		return strList;
	}
	
	/**
	 * Reads the admin flag for public Wi-Fi from the global store. Both a missing key and a failed
	 * read give true.
	 */
	public static final boolean isPublicWifiPolicyEnabled() {
		
		boolean bEnabled = true;
			
		try {
			bEnabled = AmcCommonManager.getGlobalSp()
					.getBoolean("registar_pub_server_1_policy_enable_wifihotspot", true);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "isPublicWifiEnabled() error : " + e.toString(), 3);
		}
		return bEnabled;
	}
	
	/**
	 * Same pattern as isPublicWifiPolicyEnabled, for the LTE admin flag; a failure leaves it true.
	 */
	public static final boolean isLteDataPolicyEnabled() {
		
		boolean bEnabled = true;
			
		try {
			bEnabled = AmcCommonManager.getGlobalSp()
					.getBoolean("registar_pub_server_1_policy_enable_lte", true);

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "isLteDataEnabled() error : " + e.toString(), 3);
		}
		return bEnabled;
	}
	
	/**
	 * The key depends on the current SmvMain.m_nRegisterType, and "node_1" selects the
	 * node-specific variant. Example: public Wi-Fi with "node_1" reads
	 * "location_node_1_policy_enable_wifi". Any other register type logs "not registered now" and
	 * returns false, and a null node name throws and is caught, also giving false.
	 */
	public static final boolean isLocationServiceEnabled(String strApplicationNode) {
		boolean isLocationServiceEnabled = false;
		try {
			boolean bNode1 = strApplicationNode.equals("node_1");

			switch (SmvMain.m_nRegisterType) {
			case UIConstants.TYPE_PRIVATE_WIFI_REGI:
				isLocationServiceEnabled = AmcCommonManager.getGlobalSp().getBoolean(
						bNode1 ? "location_node_1_policy_enable"
								: "location_policy_enable", false);
				break;
			case UIConstants.TYPE_PUBLIC_WIFI_REGI:
				isLocationServiceEnabled = AmcCommonManager.getGlobalSp().getBoolean(
						bNode1 ? "location_node_1_policy_enable_wifi"
								: "location_policy_enable_wifi", false);
				break;
			case UIConstants.TYPE_PUBLIC_MVOIP_REGI:
				isLocationServiceEnabled = AmcCommonManager.getGlobalSp().getBoolean(
						bNode1 ? "location_node_1_policy_enable_lte" : "location_policy_enable_lte",
						false);
				break;
			default:
				// Write log with level 2, not 3 as in the catch blocks of the other methods.
				Utils.writeLog(LOG_PREFIX + "not registered now", 2);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "isLocationServiceEnabled() error : " + e.toString(), 2);
		}
		return isLocationServiceEnabled;
	}
	
	/**
	 * Splits the stored comma-separated value without trimming, so "a, b" gives ["a", " b"].
	 * String.split drops trailing empty items, so "a,b," gives two entries. A missing or empty
	 * value returns null rather than an empty list. The list from Arrays.asList is fixed-size, so
	 * add or remove on it throws.
	 */
	public static final List<String> getSSIDList(SharedPreferences sp, String prefKey) {
		List<String> strList = null;
		try {
			String strSSIDList = sp.getString(prefKey, null);
			Utils.writeLog(LOG_PREFIX + "getSSIDList preference key : " + prefKey + ", value : " + strSSIDList, 1);
			if (!TextUtils.isEmpty(strSSIDList)) {
				strList = Arrays.asList(strSSIDList.split(","));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "getSSIDList() error : " + e.toString(), 3);
		}
		return strList;
	}
	
	/* get codec ptime */
	public static String getCodecPtime(int nRegisterType, SharedPreferences sp) {
		String strCodecPtime = "20";
		switch (nRegisterType) {
		case UIConstants.TYPE_PRIVATE_WIFI_REGI:
			try {
				strCodecPtime = sp.getString("codec_ptime_private", "20");	
			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog(LOG_PREFIX + "getCodecPtime() error : " + e.toString(), 3);
			}
			break;
		case UIConstants.TYPE_PUBLIC_WIFI_REGI:
			try {
				strCodecPtime = sp.getString("codec_ptime_public_wifihotspot", "20");	
			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog(LOG_PREFIX + "getCodecPtime() error : " + e.toString(), 3);
			}
			break;
		case UIConstants.TYPE_PUBLIC_MVOIP_REGI:
			try {
				strCodecPtime = sp.getString("codec_ptime_public_lte", "20");
			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog(LOG_PREFIX + "getCodecPtime() error : " + e.toString(), 3);
			}
			break;
		default:
			break;
		}

		return strCodecPtime;
	}
	
	/* get vqinfo enable */
	public static boolean isVQInfoEnabled(int nRegisterType, SharedPreferences sp) {
		boolean bVQInfoEnabled = false;
		switch (nRegisterType) {
		case UIConstants.TYPE_PRIVATE_WIFI_REGI:
			try {
				bVQInfoEnabled = sp.getBoolean("vqinfo_policy_enable", false);
			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog(LOG_PREFIX + "isVQInfoEnabled() error : " + e.toString(), 3);
			}
			break;
		case UIConstants.TYPE_PUBLIC_WIFI_REGI:
			try {
				bVQInfoEnabled = sp.getBoolean("vqinfo_policy_enable_wifihotspot", false);
			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog(LOG_PREFIX + "isVQInfoEnabled() error : " + e.toString(), 3);
			}
			break;
		case UIConstants.TYPE_PUBLIC_MVOIP_REGI:
			try {
				bVQInfoEnabled = sp.getBoolean("vqinfo_policy_enable_lte", false);
			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog(LOG_PREFIX + "isVQInfoEnabled() error : " + e.toString(), 3);
			}
			break;
		default:
			break;
		}

		return bVQInfoEnabled;
	}
	
	/* get push enable: always reported as enabled */
	public static boolean isPushEnabled(int nRegisterType, int nStack, SharedPreferences sp) {
		Utils.writeLog(LOG_PREFIX + "isPushEnabled() called. registerType : " + nRegisterType + ", stack : " + nStack, 0);
		Utils.writeLog(LOG_PREFIX + "isPushEnabled() return true by wallboard  ", 3);
		return true;
	}	 
	
	/* get protocol */	
	public static String getPrefProtocol(int nRegisterType, int nStack, SharedPreferences sp) {
		String strProtocol = "0";
		Utils.writeLog(LOG_PREFIX + "getPrefProtocol() called. registerType : " + nRegisterType + ", stack : " + nStack, 0);

		switch (nRegisterType) {
		case UIConstants.TYPE_PRIVATE_WIFI_REGI:
			try {
				if (nStack == 0)
					strProtocol = sp.getString("registar_server_1_protocol", "0");
				else
					strProtocol = sp.getString("registar_node1_server_1_protocol", "0");
				
			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog(LOG_PREFIX + "getPrefProtocol() error : " + e.toString(), 3);
			}
			break;
		case UIConstants.TYPE_PUBLIC_WIFI_REGI:
		case UIConstants.TYPE_PUBLIC_MVOIP_REGI:
			try {
				strProtocol = sp.getString("registar_pub_server_1_protocol", "0");
			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog(LOG_PREFIX + "getPrefProtocol() error : " + e.toString(), 3);
			}
			break;
		default:
			break;
		}

		return strProtocol;
	}

	/* Manual Exit Preference Control */
	public static void setPrefExitManual(boolean bExitManual){
		Utils.writeLog(LOG_PREFIX + "[setPrefExitManual] bExitManual : " + bExitManual, 1);
		try {
			SharedPreferences.Editor edt = AmcCommonManager.getUserSp().edit();
			edt.putBoolean("wevoip_exit_manual", bExitManual);
			edt.commit();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "[setPrefExitManual] error : " + e.toString(), 3);
		}

	}
	
	/**
	 * Returns false when the flag was never set or the read fails.
	 */
	public static boolean getPrefExitManual(){
		boolean bExitManual = false;
		
		try {
			bExitManual = AmcCommonManager.getUserSp().getBoolean("wevoip_exit_manual", false);
			Utils.writeLog(LOG_PREFIX + "[getPrefExitManual] bExitManual : " + bExitManual, 1);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "[getPrefExitManual] error : " + e.toString(), 3);
		}
		return bExitManual;
	}
	
	/**
	 * Both a missing key and a failed read give "normal".
	 */
	public static String getAdminPrefTransferredCallogMode() {
		String strTransferredCallogMod = "normal";
		try {
			strTransferredCallogMod = AmcCommonManager.getGlobalSp().getString("transferred_callloginfo_modeString", "normal");
			Utils.writeLog(LOG_PREFIX + "[getAdminPrefTransferredCallogMode] strTransferredCallogMod : " + strTransferredCallogMod, 1);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "[getAdminPrefTransferredCallogMode] error : " + e.toString(), 3);
		}
		return strTransferredCallogMod;
	}
	
	/* get user call gain preference */
	public static String getUserSetRxGainValue(int nGainType) {
		String strKeyString="";
		String strUserSetRxGainValue="";
		try {
			switch (nGainType) {
			
			case 0:
				strKeyString = "call_gain_rx_earset";
				break;
			case 1:
				strKeyString = "call_gain_rx_speaker";
				break;
			case 2:
				strKeyString = "call_gain_rx_handset";
				break;
			case 3:
				strKeyString = "call_gain_rx_bluetooth";
				break;
			default:
				strKeyString = "call_gain_rx_handset";
				break;
			}
			strUserSetRxGainValue = AmcCommonManager.getUserSp().getString( strKeyString, "0");
			Utils.writeLog(LOG_PREFIX + "[getUserSetRxGainValue] KeyString : " + strKeyString  
						+ ", strUserSetRxGainValue : " + strUserSetRxGainValue, 1);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "[getUserSetRxGainValue] error : " + e.toString(), 3);
		}

		return strUserSetRxGainValue;
	}
	
	/**
	 * True only when the public server address is non-empty, passes Utils.checkIPAdressType, and
	 * the LTE admin policy is on. Any exception gives false. Example: address "" gives false
	 * without the address check running, because || short-circuits.
	 */
	public static final boolean isLteRegistModeEnabled() {
		boolean bMode = true;
		try {
			String strSipPubServerIP = AmcCommonManager.getGlobalSp().getString("registar_pub_server_1_addr", "");
			Utils.writeLog(LOG_PREFIX + "isLteRegistModeEnabled() strSipPubServerIP : " + strSipPubServerIP, 1);
			
			if(strSipPubServerIP.isEmpty() || !new Utils(SmvMain.mContext).checkIPAdressType(strSipPubServerIP)
					||!isLteDataPolicyEnabled()){
				bMode = false;
			}
			Utils.writeLog(LOG_PREFIX + "isLteRegistModeEnabled() bMode : " + bMode, 1);
			
		} catch (Exception e) {
			bMode = false;
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "isLteRegistModeEnabled() error : " + e.toString(), 3);
		}		
		return bMode;
	}
	
	/**
	 * Parses the stored user mode. A non-numeric value throws inside the try, so the result stays
	 * 0.
	 */
	public static final int getUserPrefLteUseMode() {
		int nMode = 0;
		try {
			String strUserPrefLteUseMode = AmcCommonManager.getUserSp().getString("setting_lte_network_use_mode", UIConstants.DEFAULT_SETTING_LTE_NETWORK);
			Utils.writeLog(LOG_PREFIX + "getUserPrefLteUseMode() strUserPrefLteUseMode : " + strUserPrefLteUseMode, 1);
			nMode = Integer.parseInt(strUserPrefLteUseMode);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "getUserPrefLteUseMode() error : " + e.toString(), 3);
		}		
		return nMode;
	}
	
	/**
	 * Returns the stored internal update URL, or "" when it is unset.
	 */
	public static final String getUserPrefWETalkUpdateServerIPPrivate() {
		String strWETalkUpdateServerInternal = "";
		try {
			strWETalkUpdateServerInternal = AmcCommonManager.getUserSp().getString("preference_wetalk_update_url_internal", "");
			Utils.writeLog(LOG_PREFIX + "getUserPrefWETalkUpdateServerIPPrivate() strWETalkUpdateServerInternal : " + strWETalkUpdateServerInternal, 1);
			
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "getUserPrefWETalkUpdateServerIPPrivate() error : " + e.toString(), 3);
		}
		return strWETalkUpdateServerInternal;
	}
	
	/**
	 * Returns the stored public update URL, or "" when it is unset.
	 */
	public static final String getUserPrefWETalkUpdateServerIPPublic() {
		String strWETalkUpdateServerPublic = "";
		try {
			strWETalkUpdateServerPublic = AmcCommonManager.getUserSp().getString("preference_wetalk_update_url_public", "");
			Utils.writeLog(LOG_PREFIX + "getUserPrefWETalkUpdateServerIPPrivate() strWETalkUpdateServerPublic : " + strWETalkUpdateServerPublic, 1);
			
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "getUserPrefWETalkUpdateServerIPPrivate() error : " + e.toString(), 3);
		}
		return strWETalkUpdateServerPublic;
	}
	
	/**
	 * All three checks must pass: the user option is "1" or "2", isLteRegistModeEnabled holds, and
	 * the LTE use mode is 1 or 2. Example: option "2" with registration available but use mode 0
	 * gives false. getUserPrefLteUseMode may run twice, re-reading the store each time, and any
	 * exception gives false.
	 */
	public static final boolean isForcedDataNetworkModeEnabledSet() {
		boolean bMode = true;
		try {
			String strHIPriUserOptionMode = AmcCommonManager.getUserSp().getString("mvoip_lte_forced_connect_setting_option",
					UIConstants.DEFAULT_MVOIP_LTE_FORCED_CONNECT_OPTION);
			Utils.writeLog(LOG_PREFIX + "isForcedDataNetworkModeEnabledSet() strHIPriUserOptionMode : " + strHIPriUserOptionMode, 1);
			if ((!strHIPriUserOptionMode.equals("1") && !strHIPriUserOptionMode.equals("2")) || !isLteRegistModeEnabled()) {
				bMode = false;
			} else if (getUserPrefLteUseMode() != 1 && getUserPrefLteUseMode() != 2) {
				bMode = false;
			}
			
			Utils.writeLog(LOG_PREFIX + "isForcedDataNetworkModeEnabledSet() bMode : " + bMode, 1);
		} catch (Exception e) {
			bMode = false;
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "isForcedDataNetworkModeEnabledSet() error : " + e.toString(), 3);
		}
		return bMode;
	}
	/**
	 * Below Android M (API 23) it always returns "0" without reading the store. On M or later it
	 * returns the stored option or its default.
	 */
	public static final String getUserPrefForcedDataNetworkModeOption() {
		String strUserOptionLteHIPRIMode = "0";
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				strUserOptionLteHIPRIMode = AmcCommonManager.getUserSp().getString("mvoip_lte_forced_connect_setting_option",
						UIConstants.DEFAULT_MVOIP_LTE_FORCED_CONNECT_OPTION);
				Utils.writeLog(LOG_PREFIX + "getUserPrefForcedDataNetworkModeOption() strUserOptionLteHIPRIMode : " + strUserOptionLteHIPRIMode, 1);
			} else {
				Utils.writeLog(LOG_PREFIX + "Not Support HIPRI under M-OS. Return HIPRI_MODE_NONE(0)." , 1);
				strUserOptionLteHIPRIMode = "0";
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "isForcedDataNetworkModeEnabledSet() error : " + e.toString(), 3);
		}
		return strUserOptionLteHIPRIMode;
	}
	
	/**
	 * The non-short-circuit | reads all three keys; the result is true if any one is true. A
	 * failed read gives true, not false.
	 */
	public static boolean isBroadMessagePolicyInfoEnabled() {
		boolean bBroadMessageEnabled = false;
		try {
			bBroadMessageEnabled = AmcCommonManager.getGlobalSp()
					.getBoolean("broadmessage_policy_enable", false)
					| AmcCommonManager.getGlobalSp()
							.getBoolean("broadmessage_policy_enable_public_wifi", false)
					| AmcCommonManager.getGlobalSp()
							.getBoolean("broadmessage_policy_enable_lte", false);
			Utils.writeLog(LOG_PREFIX + "isBroadMessagePolicyInfoEnabled() : " + bBroadMessageEnabled, 1);
			
		} catch (Exception e) {
			bBroadMessageEnabled = true;
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "isBroadMessagePolicyInfoEnabled() error : " + e.toString(), 3);
		}
		return bBroadMessageEnabled;
	}
	
	/**
	 * Same shape as isBroadMessagePolicyInfoEnabled, for the three wallboard keys; a failure also
	 * gives true.
	 */
	public static boolean isNoticeBoardPolicyInfoEnabled() {
		boolean bNoticeBoardEnabled = false;
		try {
			bNoticeBoardEnabled = AmcCommonManager.getGlobalSp()
					.getBoolean("wallboard_policy_enable", false)
					| AmcCommonManager.getGlobalSp()
							.getBoolean("wallboard_policy_enable_public_wifi", false)
					| AmcCommonManager.getGlobalSp()
							.getBoolean("wallboard_policy_enable_lte", false);
			Utils.writeLog(LOG_PREFIX + "isNoticeBoardInfoEnabled() : " + bNoticeBoardEnabled, 1);
			
		} catch (Exception e) {
			bNoticeBoardEnabled = true;
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "isNoticeBoardInfoEnabled() error : " + e.toString(), 3);
		}
		return bNoticeBoardEnabled;
	}
	
	/**
	 * Checks day flags at indices 0 to 6 of UIConstants.PREF_USAGE_TIME_DAY_POLICY and stops at
	 * the first one set. That array needs at least 7 entries, otherwise the index error is caught.
	 * An exception can only occur while bSet is still false, so it returns false.
	 */
	public static boolean isUsageTimeServicePolicySetEnabled() {
		boolean bSet = false;
		for (int i = 0; i <= 6; i++) {
			try {
				bSet = AmcCommonManager.getUserSp().getBoolean(UIConstants.PREF_USAGE_TIME_DAY_POLICY[i], false);
				if (bSet)
					break;

			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog(LOG_PREFIX + "isUsageTimeServicePolicySetEnabled() error : " + e.toString(), 3);
				break;
			}
		}
		return bSet;
	}
	
	/**
	 * Reads the user's overall usage-time switch; both a missing key and a failed read give false.
	 */
	public static boolean isMainUsageTimeServiceEnabled() {
		boolean bEnabled = false;
		try {
			bEnabled = AmcCommonManager.getUserSp().getBoolean("usage_time_policy_use", false);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "isMainUsageTimeServiceEnabled() error : " + e.toString(), 3);
		}
		return bEnabled;
	}
	
	/**
	 * Three gates are checked in order: admin policy, user mode "2", and a public server address
	 * that passes checkIPAdressType. Each failing gate only logs and returns false. On success it
	 * sets m_nRegisterType before register, because register reads that field to pick the protocol
	 * key. The result is true once register is called, even if register fails inside, since
	 * register catches its own errors.
	 */
	public static boolean publicWifiRegisterIfPossible(int nStack) {
		
		try {
			if (isPublicWifiPolicyEnabled()) {
				if (AmcCommonManager.getUserSp().getString("setting_public_wifi_network_use_mode", "0").equals("2")) {
					String strSipPubServerIP = AmcCommonManager.getGlobalSp().getString("registar_pub_server_1_addr", "");
					
					if(new Utils(SmvMain.mContext).checkIPAdressType(strSipPubServerIP)){
						Utils.writeLog(LOG_PREFIX + "[publicWifiRegisterIfPossible] execute register with public wifi" , 1);
						SmvMain.m_nRegisterType = UIConstants.TYPE_PUBLIC_WIFI_REGI;
						register(nStack);
						return true;
					}
					else
						Utils.writeLog(LOG_PREFIX + "[publicWifiRegisterIfPossible] public wifi IP Address is not vaild", 0);
				}
				else
					Utils.writeLog(LOG_PREFIX + "[publicWifiRegisterIfPossible] public wifi user option disabled", 0);
			}
			else
				Utils.writeLog(LOG_PREFIX + "[publicWifiRegisterIfPossible] public wifi admin option disabled", 0);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "privateWifiRegisterIfNecessary() error : " + e.toString(), 3);
		}
		return false;
	}
	
	/**
	 * The only gate is the user's private Wi-Fi switch, which defaults to true when unset. It then
	 * sets the private type and registers; a throw before that returns false.
	 */
	public static boolean privateWifiRegisterIfPossible(int nStack) {
		boolean bRegister = false;
		try {
			
			if(AmcCommonManager.getUserSp().getBoolean("setting_private_wifi_network", true)) {
				Utils.writeLog(LOG_PREFIX + "[privateWifiRegisterIfPossible] execute register with private wifi" , 1);
				bRegister = true;
				SmvMain.m_nRegisterType = UIConstants.TYPE_PRIVATE_WIFI_REGI;
				register(nStack);
				return bRegister;
			}
			else
				Utils.writeLog(LOG_PREFIX + "[privateWifiRegisterIfPossible] private wifi user option disabled", 0);
			
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "privateWifiRegisterIfNecessary() error : " + e.toString(), 3);
			bRegister = false;
		}
		return bRegister;
	}
	
	/**
	 * Adds a live check that mobile data is connected to the gates used for public Wi-Fi. It reads
	 * the LTE use mode with UIConstants.DEFAULT_SETTING_LTE_NETWORK as the default, and
	 * registration needs that value to be "2".
	 */
	public static boolean lteDataRegisterIfPossible(int nStack) {
		boolean bRegister = false;
		try {
			if (isLteDataPolicyEnabled()) {
				if (AmcCommonManager.getUserSp().getString("setting_lte_network_use_mode", UIConstants.DEFAULT_SETTING_LTE_NETWORK).equals("2")) {
					if (new WifiUtils(SmvMain.mContext).is3gOrLteMobileNetworkConnected()) {
						String strSipPubServerIP = AmcCommonManager.getGlobalSp().getString("registar_pub_server_1_addr", "");
						
						if(new Utils(SmvMain.mContext).checkIPAdressType(strSipPubServerIP)){
							SmvMain.m_nRegisterType = UIConstants.TYPE_PUBLIC_MVOIP_REGI;
							register(nStack);
							bRegister = true;
						}
						else
							Utils.writeLog(LOG_PREFIX + "[lteDataRegisterIfPossible] LTE Data IP Address is not vaild", 0);
					}
					else
						Utils.writeLog(LOG_PREFIX + "[lteDataRegisterIfPossible] LTE Data network is not connected", 0);
				}
				else
					Utils.writeLog(LOG_PREFIX + "[lteDataRegisterIfPossible] LTE Data user option disabled", 0);
			}
			else
				Utils.writeLog(LOG_PREFIX + "[lteDataRegisterIfPossible] LTE Data admin option disabled", 0);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "lteDataRegisterIfNecessary() error : " + e.toString(), 3);
		}
		return bRegister;
	}
	
	/**
	 * Requires SmvMain.m_nRegisterType to be set first. When not yet registered it always calls
	 * onRegisterInit. When already registered, protocol "0" or a call in progress keeps the
	 * registration and sends onCommandSIP(6, nStack). Otherwise overHalfHourSinceRegister decides.
	 * Example: protocol "1", idle, 40 minutes after the last register OK gives a full
	 * onRegisterInit.
	 */
	private static void register(int nStack) {
		
		try {
			boolean bReinit = false;
			String strProtocol = PreferenceUtils.getPrefProtocol(SmvMain.m_nRegisterType, nStack, AmcCommonManager.getGlobalSp());
			boolean isCallIdle = Utils.isCallStateIdle();
			
			Utils.writeLog(LOG_PREFIX + "[register] protocol(0:UDP, 1:TCP, 2:TLS) : " + strProtocol, 1);
			Utils.writeLog(LOG_PREFIX + "[register] isCallStateIdle : " + isCallIdle, 1);
			if (SmvMain.m_bRegister) {
				if (strProtocol.equals("0") || !isCallIdle) {
					bReinit = false;
				} else {
					bReinit = overHalfHourSinceRegister();
					Utils.writeLog(LOG_PREFIX + "[register] overHalfHourSinceRegister : " + bReinit, 1);
				}
				
				if (!bReinit && SmvMain.m_bRegister) {
					AmcCommonManager.onCommandSIP(6, nStack);
				} else {
					AmcCommonManager.onRegisterInit(SmvMain.mContext, SmvMain.m_nRegisterType, 6);
				}
			} else {
				AmcCommonManager.onRegisterInit(SmvMain.mContext, SmvMain.m_nRegisterType, 6);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "register() error : " + e.toString(), 3);
		}
	}
	
	/**
	 * Compares the time since AmcCommonManager.REGISTER_OK_TIME_IN_MILLIS with 30 minutes and with
	 * RegisterService.interval_Primary, both taken as milliseconds, and reaching either one means
	 * true. Example: 10 minutes elapsed with an interval of 600000 gives true. An exception leaves
	 * the initial true.
	 */
	public static boolean overHalfHourSinceRegister () {
		boolean bReinit = true;
		try {
			long diffTime = System.currentTimeMillis() - AmcCommonManager.REGISTER_OK_TIME_IN_MILLIS;
			long ExpireIntervalms = RegisterService.interval_Primary;
			if (diffTime >= HALF_HOUR || diffTime >= ExpireIntervalms) {
				bReinit = true;
			}
			else bReinit = false;	
			Utils.writeLog(LOG_PREFIX + "[overHalfHourSinceRegister] return (true is reinit): " + bReinit
					+ ", diffTime : " + diffTime + " m/s, ExpireIntervalms : " + ExpireIntervalms, 1);
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "[overHalfHourSinceRegister] error : " + e.toString(), 3);
		}
		return bReinit;
	}
	
	/**
	 * Returns the replacement number only when the mode, after trimming, is "2". The number is
	 * returned untrimmed if it has any non-blank character; a blank number or any other mode gives
	 * "".
	 */
	public static String getPrefExtensionReplacedNumber () {
		String strReplacedNumber = "";
		
		try {
			String strReplacedMode = AmcCommonManager.getGlobalSp().getString("extension_replaced_mode", "");
			if(strReplacedMode.trim().equalsIgnoreCase("2")){
				strReplacedNumber = AmcCommonManager.getGlobalSp().getString("extension_replaced_number", "");
				if(strReplacedNumber.trim().length() > 0)
					Utils.writeLog(LOG_PREFIX + "[getPrefExtensionReplacedNumber] strReplacedNumber : " 
							+ strReplacedNumber, 1);
				else
					strReplacedNumber = "";
			}
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "[getPrefExtensionReplacedNumber] error : " + e.toString(), 3);
		}
		return strReplacedNumber;
	}
	
	//System Record
	public static boolean isAvailableAdminPrefSystemRecoredFCCode() {
		boolean bPrefSystemRecoredFCCode = true;
		try {
			String SystemRecordStartFCCode = AmcCommonManager.getGlobalSp().getString("systemrecord_admin_start_feature_code", "");
			String SystemRecordStopFCCode = AmcCommonManager.getGlobalSp().getString("systemrecord_admin_stop_feature_code", "");
			String strSystemRecType = AmcCommonManager.getGlobalSp().getString("systemrecord_type", "conf");
			Utils.writeLog(LOG_PREFIX + "[isAvailableAdminPrefSystemRecoredFCCode] SystemRecordStartFCCode : " 
				+ SystemRecordStartFCCode + ", SystemRecordStartFCCode : " + SystemRecordStopFCCode 
				+ " ,strSystemRecType : " + strSystemRecType, 1);

			if(SystemRecordStartFCCode.trim().isEmpty() || SystemRecordStopFCCode.trim().isEmpty()
				|| strSystemRecType.equals("phone")){
				bPrefSystemRecoredFCCode = false;
			}
			Utils.writeLog(LOG_PREFIX + "[isAvailableAdminPrefSystemRecoredFCCode] bPrefSystemRecoredFCCode : " 
					+ bPrefSystemRecoredFCCode, 1);

		} catch(Exception e) {
			bPrefSystemRecoredFCCode = false;
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "[isAvailableAdminPrefSystemRecoredFCCode] Exception error : " + e.toString(), 3);
		}
		return bPrefSystemRecoredFCCode;
	}
	
	/**
	 * True when at least one of the private and public update URLs is non-blank. Both blank, or an
	 * exception, gives false.
	 */
	public static boolean isAdminPrefUpdateServerInfo() {
		boolean bAdminPrefUpdateServerInfo = true;
		try {
			String strUpdateServerInfo_Private = AmcCommonManager.getGlobalSp().getString("update_server_url_private", "");
			String strUpdateServerInfo_Public = AmcCommonManager.getGlobalSp().getString("update_server_url_public", "");


			if(strUpdateServerInfo_Private.trim().isEmpty() && strUpdateServerInfo_Public.trim().isEmpty()){
				bAdminPrefUpdateServerInfo = false;
			}
			Utils.writeLog(LOG_PREFIX + "[isAdminPrefUpdateServerInfo] bAdminPrefUpdateServerInfo : " 
					+ bAdminPrefUpdateServerInfo, 1);

		} catch(Exception e) {
			bAdminPrefUpdateServerInfo = false;
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "[isAdminPrefUpdateServerInfo] error : " + e.toString(), 3);
		}
		return bAdminPrefUpdateServerInfo;
	}
	
	/**
	 * The flag picks the private or the public URL key; an unset key gives "".
	 */
	public static String getAdminPrefUpdateServerInfo(boolean bPrivateMode) {
		String strUpdateServerInfo = "";
		try {
			if(bPrivateMode)
				strUpdateServerInfo = AmcCommonManager.getGlobalSp().getString("update_server_url_private", "");
			else 
				strUpdateServerInfo = AmcCommonManager.getGlobalSp().getString("update_server_url_public", "");

			Utils.writeLog(LOG_PREFIX + "[isAdminPrefUpdateServerInfo] PrivateMode : " + bPrivateMode
								+ ", strUpdateServerInfo : " + strUpdateServerInfo, 1);

		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "[isAdminPrefUpdateServerInfo] error : " + e.toString(), 3);
		}
		return strUpdateServerInfo;
	}
	
	/**
	 * The log line runs after the try, so the value is logged even when the read failed and the
	 * result stayed false.
	 */
	public static boolean getAdminPrefRTPReduceMode() {
		boolean bRtpReduceMode = false;
		try {
			bRtpReduceMode = AmcCommonManager.getGlobalSp().getBoolean("rtp_reduce_use", false);

		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "[getAdminPrefRTPReduceMode] error : " + e.toString(), 3);
		}
		Utils.writeLog(LOG_PREFIX + "[getAdminPrefRTPReduceMode] bRtpReduceMode : " + bRtpReduceMode, 1);
		return bRtpReduceMode;
	}
	
	/**
	 * Default 5. An empty stored string keeps 5, and a non-numeric one throws
	 * NumberFormatException, which is caught, so "abc" also gives 5. No range check is applied, so
	 * "-1" gives -1.
	 */
	public static int getAdminPrefRTPReduceSilenceCheckCount() {
		int nRtpReduceSilenceCheckCount = 5;
		try {
			String strRtpReduceSilenceCheckCount = AmcCommonManager.getGlobalSp().getString("rtp_reduce_silence_check_count", "5");
			if (!strRtpReduceSilenceCheckCount.isEmpty()) {
				nRtpReduceSilenceCheckCount = Integer.parseInt(strRtpReduceSilenceCheckCount);
			}
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "[getAdminPrefRTPReduceSilenceCheckCount] error : " + e.toString(), 3);
		}
		Utils.writeLog(LOG_PREFIX + "[getAdminPrefRTPReduceSilenceCheckCount] nRtpReduceSilenceCheckCount : " 
				+ nRtpReduceSilenceCheckCount, 1);
		return nRtpReduceSilenceCheckCount;
	}
}
