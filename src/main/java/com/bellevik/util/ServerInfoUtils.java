/*
 * Supplies default connection settings for each server type: protocol, port, URL path, login id
 * and password. The ServerType codes select cases in the type-based methods. A ProtocolType string
 * then picks the port for logo and FMC servers and the credential source for ids and passwords.
 * Each method returns the empty string for an unknown type or protocol and catches its own
 * exceptions.
 */
package com.bellevik.util;

import android.text.TextUtils;

import com.bellevik.ui.AmcCommonManager;
import com.bellevik.ui.SmvMain;
import com.sample.https.CryptoUtil;

public class ServerInfoUtils {

	private static final String LOG_PREFIX = "[ServerInfoUtils] ";

	/**
	 * Codes 0 to 6 for the type-based methods; any other value goes to the default branch and
	 * yields the empty string.
	 */
	public static interface ServerType {
		public static final int LOG_FILE = 0;
		public static final int LOGO_FILE = 1;
		public static final int FMC_PCID = 2;
		public static final int DIRECTORY_LDAP = 3;
		public static final int DIRECTORY_PROFILE_IMAGE = 4;
		public static final int PRESENCE_SERVICE = 5;
		public static final int LOCATION_SERVICE = 6;
	}

	/**
	 * Lower-case names. getDefaultPort compares with equals, so it is case-sensitive, while
	 * getDefaultId and getDefaultPw ignore case.
	 */
	public static interface ProtocolType {
		public static final String HTTP = "http";
		public static final String HTTPS = "https";
		public static final String FTP = "ftp";
		public static final String SSL = "ssl";
		public static final String TLS = "tls";
		public static final String TCP = "tcp";
	}

	public static final String DEFAULT_FTP_LOGIN_ID = "administrator";
	public static final String DEFAULT_FTP_PORT = "21";
	public static final String DEFAULT_HTTP_PORT = "80";
	public static final String DEFAULT_HTTPS_PORT = "443";
	public static final String DEFAULT_PRESENCE_TLS_PORT = "18202";
	public static final String DEFAULT_LOCATION_TLS_PORT = "18202";
	public static final String DEFAULT_LDAP_TLS_PORT = "389";
	public static final String DEFAULT_LOG_FILE_URL = "/smvlog";

	/**
	 * E.g. LOG_FILE gives ftp; LOGO_FILE and FMC_PCID give http; DIRECTORY_PROFILE_IMAGE gives
	 * https; LDAP, presence and location give tls.
	 */
	public static final String getDefaultProtocol(int type) {
		String protocol = "";
		try {
			switch (type) {
			case ServerType.LOG_FILE:
				protocol = ProtocolType.FTP;
				break;
			case ServerType.LOGO_FILE:
			case ServerType.FMC_PCID:
				protocol = ProtocolType.HTTP;
				break;
			case ServerType.DIRECTORY_PROFILE_IMAGE:
				protocol = ProtocolType.HTTPS;
				break;
			case ServerType.DIRECTORY_LDAP:
			case ServerType.PRESENCE_SERVICE:
			case ServerType.LOCATION_SERVICE:
				protocol = ProtocolType.TLS;
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "getDefaultProtocol() error : " + e.toString(), 3);
		}
		return protocol;
	}

	public static final String getDefaultPort(int type, String protocol) {
		String port = "";
		try {
			switch (type) {
			case ServerType.LOG_FILE:
				port = DEFAULT_FTP_PORT;
				break;
			case ServerType.LOGO_FILE:
			case ServerType.FMC_PCID:
				// Only an exact lower-case "https" selects 443; "HTTPS", an empty string or null
				// falls back to 80.
				port = (!TextUtils.isEmpty(protocol) && protocol.equals(ProtocolType.HTTPS)) ? DEFAULT_HTTPS_PORT : DEFAULT_HTTP_PORT;
				break;
			case ServerType.DIRECTORY_LDAP:
				port = DEFAULT_LDAP_TLS_PORT;
				break;
			case ServerType.DIRECTORY_PROFILE_IMAGE:
				port = DEFAULT_HTTPS_PORT;
				break;
			case ServerType.PRESENCE_SERVICE:
				port = DEFAULT_PRESENCE_TLS_PORT;
				break;
			case ServerType.LOCATION_SERVICE:
				port = DEFAULT_LOCATION_TLS_PORT;
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "getDefaultPort() error : " + e.toString(), 3);
		}
		return port;
	}

	/**
	 * Only LOG_FILE has a default path, /smvlog; every other type returns the empty string.
	 */
	public static final String getDefaultUrl(int type) {
		String url = "";
		try {
			switch (type) {
			case ServerType.LOG_FILE:
				url = DEFAULT_LOG_FILE_URL;
				break;
			case ServerType.LOGO_FILE:
				break;
			case ServerType.FMC_PCID:
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "getDefaultUrl() error : " + e.toString(), 3);
		}
		return url;
	}

	/**
	 * HTTP and HTTPS use the stored my_phonenumber, which is empty if unset; FTP uses the fixed
	 * administrator login; other protocols get the empty string.
	 */
	public static final String getDefaultId(String protocol) {
		String id = "";
		if (TextUtils.isEmpty(protocol)) {
			return id;
		}
		try {
			if (protocol.equalsIgnoreCase(ProtocolType.HTTPS)
					|| protocol.equalsIgnoreCase(ProtocolType.HTTP)) {
				id = AmcCommonManager.getUserSp().getString("my_phonenumber", "");
			} else if (protocol.equalsIgnoreCase(ProtocolType.FTP)) {
				id = DEFAULT_FTP_LOGIN_ID;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "getDefaultId() error : " + e.toString(), 3);
		}
		return id;
	}

	/**
	 * For HTTP(S), the PROV-PW custom preference is the starting value. When the edit-mode flag is
	 * on, it is replaced by the user's stored provisioning password, AES-decrypted if that value's
	 * enc flag is set. FTP reads FTP-PW.
	 */
	public static final String getDefaultPw(String protocol) {
		String pw = "";
		if (TextUtils.isEmpty(protocol)) {
			return pw;
		}
		try {
			if (protocol.equalsIgnoreCase(ProtocolType.HTTPS)
					|| protocol.equalsIgnoreCase(ProtocolType.HTTP)) {
				pw = new Utils(SmvMain.mContext).getCustomPreference("PROV-PW");
				if (AmcCommonManager.m_ProvPWUserEditMode) {
					pw = AmcCommonManager.getUserSp().getString("provision_password", "");
					if (AmcCommonManager.getUserSp().getBoolean("provision_password_enc", false))
						pw = new CryptoUtil(SmvMain.PROV_PW_KEY).decryptAes(pw);
				}
				// A result that is empty after trim, e.g. "  " from the user store, is replaced by
				// the PROV-PW preference again.
				if (pw.trim().isEmpty()) {
					pw = new Utils(SmvMain.mContext).getCustomPreference("PROV-PW");
				}
			} else if (protocol.equalsIgnoreCase(ProtocolType.FTP)) {
				pw = new Utils(SmvMain.mContext).getCustomPreference("FTP-PW");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "getDefaultPw() error : " + e.toString(), 3);
			// Any failure, for example a decryption error, makes the method return the empty
			// string rather than a partial value.
			pw = "";
		}
		return pw;
	}
}
