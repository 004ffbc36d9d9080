package com.bellevik.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.bellevik.ui.SmvMain;

/**
 * Version of the installed package and the device model rules that the audio, Wi-Fi and
 * provisioning code asks about. Model rules go by the Galaxy type that SmvMain.setGalaxyMode
 * found for Build.MODEL (0 before it ran, 1000 for a model it does not know).
 */
public class Version {

	public static final int GALAXY_UNKNOWN = 1000;

	/** Path of the mobile profile on the provisioning server, after the host. */
	public static final String MOBILE_PROFILE_PATH = "/mvs/mobile/profile";

	/** versionName of this package, "" when the package manager does not know it. */
	public String getVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			Utils.writeLog("[Version] getVersion error : " + e.toString(), 3);
			return "";
		}
	}

	/** versionCode of this package as text, the build number shown beside the version. */
	public String getVersionString() {
		try {
			Context context = SmvMain.mContext;
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return String.valueOf(info.versionCode);
		} catch (Exception e) {
			Utils.writeLog("[Version] getVersionString error : " + e.toString(), 3);
			return "";
		}
	}

	/**
	 * URL of the mobile profile of authId on the provisioning server: type 1 http, type 2 https.
	 */
	public String getMobilePath(int type, String serverIp, String authId) {
		String protocol = (type == 2) ? "https" : "http";
		return protocol + "://" + serverIp + MOBILE_PROFILE_PATH + "?number=" + authId;
	}

	/** The text without the trailing separators ch, so that one can be added back. */
	public String splitEndChar(String text, String ch) {
		String strRet = text;
		while (strRet.length() > 0 && strRet.endsWith(ch)) {
			strRet = strRet.substring(0, strRet.length() - ch.length());
		}
		return strRet;
	}

	/** True for a Galaxy model that SmvMain knows. */
	public boolean isCheckGalaxyType(int nGalaxyType) {
		return nGalaxyType > 0 && nGalaxyType != GALAXY_UNKNOWN;
	}

	private boolean isKnownGalaxy() {
		return isCheckGalaxyType(SmvMain.getGalaxyMode());
	}

	/** Galaxy S5 and later S series (model numbers SM-G9..). */
	public boolean isGalaxy5HigherSeries() {
		return Build.MODEL != null && Build.MODEL.startsWith("SM-G9");
	}

	/** Galaxy Note 4 and later Note series (model numbers SM-N9..). */
	public boolean isGalaxyNote4HigherSeries() {
		return Build.MODEL != null && Build.MODEL.startsWith("SM-N9");
	}

	/** Devices whose call log takes the rejected-call type (5): Samsung's. */
	public boolean isCallLogRejectSupportedDevice() {
		return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public boolean isSpeakerSetModeNormalForGeneralModel() {
		return !isKnownGalaxy();
	}

	public boolean isSetmodeInCallSupportedDevice() {
		return false;
	}

	public boolean isCountryWifiChannelSupportedDevice() {
		return isKnownGalaxy();
	}

	public boolean isKr49CountryCodeModel() {
		return false;
	}

	public boolean isKr71CountryCodeModel() {
		return false;
	}

	public boolean isNxpSpecificModel() {
		return false;
	}

	public boolean isAudioThreadModel() {
		return !isKnownGalaxy();
	}

	public boolean isAudioModeNoUseModel() {
		return false;
	}

	/** Models with the turn-over (face down) sensor option. */
	public boolean getTurnOverModel() {
		return isKnownGalaxy();
	}

	/** Device open mode handed to the voice engine: 1 for Galaxy models, 0 for others. */
	public int getDeviceOpenModeModel() {
		return isKnownGalaxy() ? 1 : 0;
	}
}
