package com.bellevik.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.Utils;
import com.bellevik.util.WifiUtils;

/**
 * Process-wide holder for shared system services, preferences and wake locks. Every handle is
 * static and created lazily, so callers share one instance of each.
 */
public class AmcCommonManager implements UIConstants {

	public static PowerManager.WakeLock wl;
	public static WifiManager wmGlobal;

	public static PowerManager.WakeLock mProximityWakeLock;
	public static PowerManager.WakeLock alarmWakeLock;
	public static PowerManager.WakeLock mSleepWakeLock;

	/**
	 * Safe to call repeatedly: each handle is created only while still null. Any exception is
	 * logged and swallowed, so a failure partway leaves the later handles unset.
	 */
	public static void initInstance(Context ctx) {
		Utils.writeLog("[AmcCommonManager] ---- initInstance ----", 0);
		try {
			setContext(ctx);
			if (wmGlobal == null) {
				wmGlobal = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			}
			// Runs only on API level 23 and above.
			if (Build.VERSION.SDK_INT >= 23) {//android version >= m(marshmallow)
				wifiCheat(wmGlobal);
			}
			if (spSecureGlobal == null) {
				Utils.writeLog("[AmcCommonManager] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
				// Opened with SmvMain.mContext rather than ctx, so SmvMain.mContext must already
				// be set.
				spSecureGlobal = CustomSecureSharedPreference.getPreference(SmvMain.mContext,
						SmvMain.managerPrefFileName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			}

			if (spUser == null) {
				Utils.writeLog("[AmcCommonManager] SmvMain.userPrefFileName : " + SmvMain.userPrefFileName, 1);
				// MODE_MULTI_PROCESS makes the file reload when another process has changed it.
				spUser = ctx.getSharedPreferences(SmvMain.userPrefFileName,
						Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			}

			if (tm == null) {
				tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			}
			if (pm == null) {
				pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
			}

			// Needs pm from the step above; the user preferences and telephony handles must
			// likewise exist before the phone-number step below.
			if (mProximityWakeLock == null) {
				mProximityWakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
						"SamsungMobileVoIP_Proximity_WakeLock");
				AmcCommonManager.setProximityWakeLock(1, mProximityWakeLock, mProximityWakeLock.isHeld());
			}

			// An empty stored number is derived from the SIM line number, falling back to the
			// uppercased MAC address ID. Either way it is filtered before being stored.
			String strPrefNumber = getUserSp().getString("my_phonenumber", "");
			Utils utils = new Utils(SmvMain.mContext);
			if (strPrefNumber.equalsIgnoreCase("")) {
				String strPhoneNumber = getPhoneNumber(getTm().getLine1Number(), SmvMain.nGalaxyType);
				if (strPhoneNumber == null || strPhoneNumber.equals("")) {
					String strMacAddressNumber = WifiUtils.getMacAddressID(ctx);
					strMacAddressNumber = strMacAddressNumber.toUpperCase();
					Utils.writeLog("[AmcCommonManager] strMacAddressNumber : " + strMacAddressNumber, 1);
					strMacAddressNumber = utils.filterNumberOrMacAddress(strMacAddressNumber);
					Utils.writeLog("[AmcCommonManager] strMacAddressNumber(filter) : " + strMacAddressNumber, 1);
					getUserSp().edit().putString("my_phonenumber", strMacAddressNumber).commit();
				} else {
					Utils.writeLog("[AmcCommonManager] strPhoneNumber : " + strPhoneNumber, 1);
					strPhoneNumber = utils.filterNumberOrMacAddress(strPhoneNumber);
					Utils.writeLog("[AmcCommonManager] strPhoneNumber(filter) : " + strPhoneNumber, 1);
					getUserSp().edit().putString("my_phonenumber", strPhoneNumber).commit();
				}
			} else {
				String strOldPrefNumber = strPrefNumber;
				// A number already stored is filtered again, and rewritten only when filtering
				// changed it, so most calls do no write.
				strPrefNumber = utils.filterNumberOrMacAddress(strPrefNumber);
				if (!strPrefNumber.equals(strOldPrefNumber)) {
					Utils.writeLog("[AmcCommonManager] strPrefNumber(filter) : " + strPrefNumber, 1);
					getUserSp().edit().putString("my_phonenumber", strPrefNumber).commit();
				}
			}

			if (wl == null) {
				// FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired.
				// ON_AFTER_RELEASE keeps it on briefly after release.
				wl = getPm().newWakeLock(
						PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
						"SamsungMobileVoIP_Main_WakeLock");
			}

		} catch (Exception e) {
			Utils.writeLog("[AmcCommonManager] Exception at initInstance : " + e, 3);
			e.printStackTrace();
		}
	}

	/**
	 * Repeats the phone-number step of initInstance on its own. It relies on the preferences and
	 * telephony handles that initInstance sets up.
	 */
	public static void getProvID(Context ctx) {
		Utils.writeLog("[AmcCommonManager] getProvID [S]", 0);
		try {

			String strPrefNumber  = getUserSp().getString("my_phonenumber", "");
			Utils utils = new Utils(SmvMain.mContext);
			if(strPrefNumber.equalsIgnoreCase("")) {
				String strPhoneNumber = getPhoneNumber(getTm().getLine1Number(), SmvMain.nGalaxyType);
				if(strPhoneNumber == null || strPhoneNumber.equals("")) {
					String strMacAddressNumber = WifiUtils.getMacAddressID(ctx);
					strMacAddressNumber = strMacAddressNumber.toUpperCase();
					Utils.writeLog("[AmcCommonManager] strMacAddressNumber : "+strMacAddressNumber,1);
					strMacAddressNumber = utils.filterNumberOrMacAddress(strMacAddressNumber);
					Utils.writeLog("[AmcCommonManager] strMacAddressNumber(filter) : "+strMacAddressNumber,1);
					getUserSp().edit().putString("my_phonenumber", strMacAddressNumber).commit();
				} else {
					Utils.writeLog("[AmcCommonManager] strPhoneNumber : "+strPhoneNumber,1);
					strPhoneNumber = utils.filterNumberOrMacAddress(strPhoneNumber);
					Utils.writeLog("[AmcCommonManager] strPhoneNumber(filter) : "+strPhoneNumber,1);
					getUserSp().edit().putString("my_phonenumber", strPhoneNumber).commit();
				}
			} else {
				String strOldPrefNumber = strPrefNumber;
				strPrefNumber = utils.filterNumberOrMacAddress(strPrefNumber);
				if(!strPrefNumber.equals(strOldPrefNumber)) {
					Utils.writeLog("[AmcCommonManager] strPrefNumber(filter) : "+strPrefNumber,1);
					getUserSp().edit().putString("my_phonenumber", strPrefNumber).commit();
				}
			}

		} catch (Exception e) {
			Utils.writeLog("[AmcCommonManager] getProvID error : " + e, 3);
			e.printStackTrace();
		}
		Utils.writeLog("[AmcCommonManager] getProvID [E]", 0);
	}

	/**
	 * nTarget 0 acquires and 1 releases; any other value does nothing. The held checks keep the
	 * reference count at one. Releasing a lock that is not held throws.
	 */
	public static void setScreenWakeLock(int nTarget) {
		Utils.writeLog("[AmcCommonManager] --------<<<< setScreenWakeLock >>>>--------[S]", 0);
		try {
			if (wl == null) {
				wl = AmcCommonManager.getPm().newWakeLock(
						PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
						"SamsungMobileVoIP_Main_WakeLock");
			}
			switch (nTarget) {
			case 0: // acquire
				if (!wl.isHeld()) {
					Utils.writeLog("[AmcCommonManager] setScreenWakeLock type : ACQUIRE", 1);
					wl.acquire();
				} else {
					Utils.writeLog("[AmcCommonManager] setScreenWakeLock type : ACQUIRE (Skip : isHeld state)", 2);
				}
				break;
			case 1: // release
				if (wl.isHeld()) {
					Utils.writeLog("[AmcCommonManager] setScreenWakeLock type : RELEASE", 1);
					wl.release();
				} else {
					Utils.writeLog("[AmcCommonManager] setScreenWakeLock type : RELEASE (Skip : is not Held state)", 2);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] setScreenWakeLock error : " + e.toString(), 3);
		}
		Utils.writeLog("[AmcCommonManager] --------<<<< setScreenWakeLock >>>>--------[E]", 0);
	}

	/**
	 * Same 0/1 convention as setScreenWakeLock. A partial lock keeps the CPU running while the
	 * screen may turn off.
	 */
	public static void setAlarmWakeLock(Context ctx, int nTarget) {
		Utils.writeLog("[AmcCommonManager] --------<<<< setAlarmWakeLock >>>>--------[S]", 0);
		try {
			if (alarmWakeLock == null) {
				alarmWakeLock = AmcCommonManager.getPm().newWakeLock(
						PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK,
						"SamsungMobileVoIP_Alarm_WakeLock");
			}
			switch (nTarget) {
			case 0: // acquire
				Utils.writeLog("[AmcCommonManager] setAlarmWakeLock type : ACQUIRE", 1);
				alarmWakeLock.acquire();
				break;
			case 1: // release
				if (alarmWakeLock != null) {
					if (alarmWakeLock.isHeld()) {
						Utils.writeLog("[AmcCommonManager] setAlarmWakeLock type : RELEASE", 1);
						alarmWakeLock.release();
						// Dropped after release, so the next acquire creates a new lock object.
						alarmWakeLock = null;
					} else {
						Utils.writeLog("[AmcCommonManager] setAlarmWakeLock type : Not ACQUIRED", 1);
					}
				} else {
					Utils.writeLog("[AmcCommonManager] setAlarmWakeLock type : Not ACQUIRED", 1);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] setAlarmWakeLock error : " + e.toString(), 3);
		}
		Utils.writeLog("[AmcCommonManager] --------<<<< setAlarmWakeLock >>>>--------[E]", 0);
	}

	/**
	 * Unlike the alarm lock, this lock is kept after release and reused by the next acquire.
	 */
	public static void setSleepWakeLock(Context ctx, int nTarget) {
		Utils.writeLog("[AmcCommonManager] --------<<<< setSleepWakeLock >>>>--------[S]", 0);
		try {
			if (mSleepWakeLock == null) {
				mSleepWakeLock = AmcCommonManager.getPm().newWakeLock(
						PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK,
						"SamsungMobileVoIP_Sleep_WakeLock");
				Utils.writeLog("[AmcCommonManager] mSleepWakeLock is created", 0);
			}

			Utils.writeLog("[AmcCommonManager] setSleepWakeLock action(0=ACQUIRE,1=RELEASE) is : " + nTarget, 0);
			switch (nTarget) {
				case 0: // acquire
					if (mSleepWakeLock != null) {
						if (mSleepWakeLock.isHeld()) {
							Utils.writeLog("[AmcCommonManager] sleepWakeLock is already acquired", 1);
						} else {
							Utils.writeLog("[AmcCommonManager] sleepWakeLock type : ACQUIRE", 1);
							mSleepWakeLock.acquire();
						}
					} else {
						Utils.writeLog("[AmcCommonManager] sleepWakeLock ACQUIRE FAILED : mSleepWakeLock is null", 1);
					}
					break;
				case 1: // release
					// The isHeld check avoids the exception that releasing an unheld lock would
					// throw.
					if (mSleepWakeLock != null && mSleepWakeLock.isHeld()) {
						Utils.writeLog("[AmcCommonManager] sleepWakeLock type : RELEASE", 1);
						mSleepWakeLock.release();
					} else {
						Utils.writeLog("[AmcCommonManager] sleepWakeLock type : Not ACQUIRED", 1);
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] sleepWakeLock Exception : " + e.toString(), 3);
		}
		Utils.writeLog("[AmcCommonManager] --------<<<< setSleepWakeLock >>>>--------[E]", 0);
	}

	/**
	 * Set by initInstance and shared across every caller in the process.
	 */
	private static CustomSecureSharedPreference spSecureGlobal;
	private static SharedPreferences spUser;
	private static TelephonyManager tm;
	private static PowerManager pm;

}
