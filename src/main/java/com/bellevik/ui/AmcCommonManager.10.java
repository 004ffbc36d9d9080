package com.bellevik.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import com.bellevik.util.Logger;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;
import com.bellevik.util.Version;
import com.bellevik.util.WifiUtils;
import com.sample.https.CryptoUtil;
import com.sample.https.ProfileClient;
import java.util.List;

public class AmcCommonManager implements UIConstants {

	/**
	 * Shared across all provisioning paths. When m_ProvPWUserEditMode is false, the value left by
	 * an earlier call or assignment is reused.
	 */
	public static String provisioningPWD;
	/**
	 * While true, every request re-reads the password from user preferences.
	 */
	public static boolean m_ProvPWUserEditMode = true;

	static Handler m_Receivehandler;

	public static ProfileClient mvsProvClient;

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
					new Utils(SmvMain.mContext).showToastById(msg, 1);
				if (SmvMain.m_bRegister) {
					// After 2000 ms, message 101 is posted with arg1 = restart (1/0) and arg2 =
					// bShowToast (1/0). It is sent only while SmvMain.m_bRegister is set, so
					// nothing is queued when unregistered.
					Message msgg = new Message();
					msgg.what = 101; // MSG_CHECK_AGAIN_WIFI_CONNECTED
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
					new Utils(SmvMain.mContext).showToastById(msg, 1);

					Message msgg = new Message();
					// Unlike message 101, this one carries restart as a boxed Boolean in obj
					// rather than in arg1, so its handler has to read obj.
					msgg.what = 77;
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
									CryptoUtil cu = new CryptoUtil("PROFILE_PASSPHRASE");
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

								new Utils(SmvMain.mContext).showToastByIdWithAppName(R.string.string_smv_update_settings, 1);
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
							CryptoUtil cu = new CryptoUtil("PROFILE_PASSPHRASE");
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
						new Utils(SmvMain.mContext).showToastByIdWithAppName(R.string.string_smv_acquire_settings, 1);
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
										CryptoUtil cu = new CryptoUtil("PROFILE_PASSPHRASE");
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

									new Utils(SmvMain.mContext).showToastByIdWithAppName(R.string.string_smv_update_settings, 1);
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
								CryptoUtil cu = new CryptoUtil("PROFILE_PASSPHRASE");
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
							new Utils(SmvMain.mContext).showToastByIdWithAppName(R.string.string_smv_acquire_settings, 1);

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
					CryptoUtil cu = new CryptoUtil("PROFILE_PASSPHRASE");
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
				new Utils(SmvMain.mContext).showToastById(R.string.string_request_profile, 1);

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
				new Utils(SmvMain.mContext).showToastById(R.string.string_smv_empty_provstring, 1);
				Utils.writeLog("[AmcCommonManager] [onPushProfile] skip! provisioning ip is missing.", 2);
			} else if (phoneNumber.equals("")) {
				new Utils(SmvMain.mContext).showToastById(R.string.string_smv_empty_mobile_number, 1);
				Utils.writeLog("[AmcCommonManager] [onPushProfile] skip! phone number is missing.", 2);
			} else if (provisioningPWD.equals("")) {
				new Utils(SmvMain.mContext).showToastById(R.string.string_smv_empty_prov_pwd, 1);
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
}
