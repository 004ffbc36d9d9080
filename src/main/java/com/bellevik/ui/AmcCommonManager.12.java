package com.bellevik.ui;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.Formatter;
import com.bellevik.sip.SipManager;
import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;
import com.bellevik.util.Version;
import com.bellevik.util.WifiUtils;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Static helpers for HIPRI service control, Wi-Fi roaming parameters, local address lookup and
 * call gating. It implements UIConstants so those defaults can be used unqualified.
 */
public class AmcCommonManager implements UIConstants {

    /**
     * These hold the last roaming trigger, delta and scan period read by getRoamingTrigger. Before
     * any read they are 0.
     */
    public static int trigger;
    public static int delta;
    public static int period;
    
    public static void onCheckHIPRIServiceStartStop(Context context) {
        Utils.writeLog("[AmcCommonManager] ######## onCheckHIPRIServiceStartStop ########", 2);
        try {
            if (PreferenceUtils.isForcedDataNetworkModeEnabledSet()) {
                // Only the last character of the option is tested, so any value ending in "2"
                // counts as always-on and any value ending in "1" counts as the Wi-Fi-dependent
                // mode. Every other value, including an empty one, stops the service.
                if (PreferenceUtils.getUserPrefForcedDataNetworkModeOption().endsWith("2")) {
                    // Start and stop are both guarded by HipriService.enabledHIPRIMobile, so
                    // calling this again with the same state sends no duplicate start or stop.
                    if (HipriService.enabledHIPRIMobile == false) {
                        Utils.writeLog("[AmcCommonManager] ######## startService HipriService ########", 2);

                        context.startService(new Intent(context, HipriService.class));
                    }
                    Utils.writeLog("[AmcCommonManager] onRegisterWithPrivteWifiCheck HipriService Enabled",
                                   2);
                } else if (PreferenceUtils.getUserPrefForcedDataNetworkModeOption().endsWith("1")) {
                    boolean bPrivateWifiConnected = WifiUtils.isPrivateWifiConnected();
                    // Utils is built from SmvMain.mContext rather than the context passed in, so
                    // SmvMain.mContext must already be set.
                    boolean bValidPublicWifiSSIDListCheck = new Utils(SmvMain.mContext).isValidPublicWifiSSIDListCheck();

                    Utils.writeLog("[AmcUserPreference] onRegisterWithPrivteWifiCheck() HIPRI_MODE_PUBLIC" +
                                    ",  bPrivateWifiConnected: " + bPrivateWifiConnected +
                                    ", bValidPublicWifiSSIDListCheck:"+bValidPublicWifiSSIDListCheck,
                                   2);
                    
                    // In the "1" mode, a private Wi-Fi or a listed public SSID makes the mobile
                    // path unneeded. Any other network state starts it.
                    if ( bPrivateWifiConnected || bValidPublicWifiSSIDListCheck ) {
                        if (HipriService.enabledHIPRIMobile )
                        {
                            Utils.writeLog("[AmcCommonManager] ######## stopService HipriService ########", 2);
                            context.stopService(new Intent(context, HipriService.class));
                        }
                    } else {
                        if (HipriService.enabledHIPRIMobile == false) {
                            Utils.writeLog("[AmcCommonManager] ######## startService HipriService ########", 2);

                            context.startService(new Intent(context, HipriService.class));
                        }
                        Utils.writeLog("[AmcCommonManager] onRegisterWithPrivteWifiCheck HipriService Enabled",
                                       2);
                    }
                } else {
                    if (HipriService.enabledHIPRIMobile) {
                        Utils.writeLog("[AmcCommonManager] ######## stopService HipriService HIPRI USER MODE : HIPRI_MODE_NONE ",
                                       2);
                        context.stopService(new Intent(context, HipriService.class));
                    }
                }
            } else {
                // With forced data mode off, the service is stopped only while SmvMain.call_state
                // is 0. In any other call state the running service is left alone, so an ongoing
                // call keeps its mobile path.
                if (HipriService.enabledHIPRIMobile && (SmvMain.call_state == 0)) {
                    Utils.writeLog("[AmcCommonManager] ######## stopService HipriService isForcedDataNetworkModeEnabledSet : False ",
                                   2);
                    context.stopService(new Intent(context, HipriService.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[AmcCommonManager] onCheckHIPRIServiceStartStop Exception error : " +
                            e.toString(),
                           3);
        }
    }

    public static void onCheckHIPRIServiceStartStopByHandover(Context context) {
        Utils.writeLog("[AmcCommonManager] ######## onCheckHIPRIServiceStartStopByHandover ########",
                       2);
        try {
            // On handover the service is started whenever it is not already enabled, without
            // checking the forced-data preferences that onCheckHIPRIServiceStartStop applies.
            if (HipriService.enabledHIPRIMobile == false) {
                Utils.writeLog("[AmcCommonManager] ######## startService HipriService ########",
                               2);

                context.startService(new Intent(context, HipriService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[AmcCommonManager] onCheckHIPRIServiceStartStop Exception error : " +
                            e.toString(),
                           3);
        }
    }
    
    public static void getRoamingTrigger(Context context) {
        Utils.writeLog("[AmcCommonManager] --------<<<< getRoamingTrigger >>>>--------", 0);

        // On Android 10 and up this returns at once, so trigger, delta and period keep their
        // previous values, or 0 if they were never read.
        if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.P ) {
            Utils.writeLog("[AmcCommonManager] Unable to use setRoamingTrigger from Android10.", 1);
            return;
        }

        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            Class<?> wifiManagerClass8 = wifiManager.getClass();

            Method getRoamTriggerMethod = wifiManagerClass8.getMethod("getRoamTrigger");
            // Each getter is looked up by name at run time. If one is missing or fails, the catch
            // ends the method, so a later field keeps its old value while earlier fields hold new
            // ones.
            int roamingTriggerValue = (Integer) getRoamTriggerMethod.invoke(wifiManager);
            Utils.writeLog("[AmcCommonManager] getRoamTrigger : " +
                    roamingTriggerValue, 1);
            trigger = roamingTriggerValue;

            Method getRoamDeltaMethod = wifiManagerClass8.getMethod("getRoamDelta");
            int roamingDeltaValue = (Integer) getRoamDeltaMethod.invoke(wifiManager);
            Utils.writeLog("[AmcCommonManager] getRoamDelta : " +
                    roamingDeltaValue, 1);
            delta = roamingDeltaValue;

            Method getRoamScanPeriodMethod = wifiManagerClass8.getMethod("getRoamScanPeriod");
            int roamingScanValue = (Integer) getRoamScanPeriodMethod.invoke(wifiManager);
            Utils.writeLog("[AmcCommonManager] getRoamScanPeriod : " +
                    roamingScanValue, 1);

            period = roamingScanValue;

        } catch (Exception e) {
            Utils.writeLog(e.toString(), 3);
        }
    }

    /**
     * Pushes roaming trigger, delta and scan period to the WifiManager through reflection. Every
     * failure is logged and swallowed, and no result is returned to the caller.
     */
    public static void setRoamingTrigger(boolean ExecflagForRssiThread) {
        Utils.writeLog("[AmcCommonManager] --------<<<< setRoamingTrigger >>>>--------", 1);

        // Any SDK newer than P (Android 10 and up) returns here before anything is read or
        // written, so the device keeps whatever roaming values it already had.
        if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.P ) {
            Utils.writeLog("[AmcCommonManager] Unable to use setRoamingTrigger from Android10.", 1);
            return;
        }

        Boolean temp;
        WifiManager wifiManager;
        int roamingTriggerValue, roamingDeltaValue, roamingScanValue;

        try {
            wifiManager = (WifiManager) SmvMain.mContext.getSystemService(Context.WIFI_SERVICE);

            Class<?> wifiManagerClass8 = wifiManager.getClass();

            // With the flag false the values come from the stored manager preferences, falling
            // back to the config defaults. With it true the fixed SmvMain defaults are used and
            // the preferences are not read.
            if (ExecflagForRssiThread == false) {
                Utils.writeLog("[AmcCommonManager] SmvMain.managerPrefFileName : " +
                                SmvMain.managerPrefFileName,
                               1);

                // The preferences are read from SmvMain.mContext, not from a caller-supplied
                // context, so SmvMain.mContext must be set before this runs.
                CustomSecureSharedPreference prefs = CustomSecureSharedPreference.getPreference(SmvMain.mContext,
                                                                                     SmvMain.managerPrefFileName,
                                                                                     4);

                roamingTriggerValue = Integer.parseInt(prefs.getString(
                                                               "roaming_trigger",
                                                               SmvMain.DEFAULT_CONFIG_ROAMING_TRIGGER));
                roamingDeltaValue = Integer.parseInt(prefs.getString("roaming_delta",
                                                                     SmvMain.DEFAULT_CONFIG_ROAMING_DELTA));
                roamingScanValue = Integer.parseInt(prefs.getString("roaming_scan",
                                                                    SmvMain.DEFAULT_CONFIG_ROAMING_SCAN));

            } else {
                roamingTriggerValue = SmvMain.DEFAULT_ROAMING_TRIGGER;
                roamingDeltaValue = SmvMain.DEFAULT_ROAMING_DELTA;
                roamingScanValue = SmvMain.DEFAULT_ROAMING_SCAN;
            }

            Utils.writeLog("[AmcCommonManager] roamingTriggerValue : " +
                            roamingTriggerValue,
                           1);
            Utils.writeLog("[AmcCommonManager] roamingDeltaValue : " +
                            roamingDeltaValue,
                           1);
            Utils.writeLog("[AmcCommonManager] roamingScanValue : " +
                            roamingScanValue,
                           1);

            Method setRoamTriggerMethod = wifiManagerClass8.getMethod("setRoamTrigger",
                                                                      int.class);
            // The setters run in the order trigger, delta, scan period, and any failure stops the
            // rest. Values already applied stay on the device, so a failure at setRoamDelta leaves
            // only the new trigger in effect.
            temp = (Boolean) setRoamTriggerMethod.invoke(wifiManager, roamingTriggerValue);
            Utils.writeLog("setRoamTrigger : " + temp, 1);

            Method setRoamDeltaMethod = wifiManagerClass8.getMethod("setRoamDelta", int.class);
            temp = (Boolean) setRoamDeltaMethod.invoke(wifiManager, roamingDeltaValue);
            Utils.writeLog("setRoamDelta : " + temp, 1);

            Method setRoamScanPeriodMethod = wifiManagerClass8.getMethod(
                    "setRoamScanPeriod",
                    int.class);
            temp = (Boolean) setRoamScanPeriodMethod.invoke(wifiManager, roamingScanValue);
            Utils.writeLog("setRoamScanPeriod : " + temp, 1);

        } catch (SecurityException e) {
            Utils.writeLog(e.toString(), 3);
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            Utils.writeLog(e.toString(), 3);
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Utils.writeLog(e.toString(), 3);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Utils.writeLog(e.toString(), 3);
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Utils.writeLog(e.toString(), 3);
            e.printStackTrace();
        } catch (Exception e) {
            Utils.writeLog("[AmcCommonManager] roamingTriggerValue() error  : " +
                            e.toString(),
                           3);
            e.printStackTrace();
        }
    }

    public static String getLocalIPAddress() {
        String addr = "";

        Utils.writeLog("[AmcCommonManager] ---------------- getLocalIPAddress [S] ", 1);

        try { // WIFI
            WifiUtils WifiUtils = new WifiUtils(SmvMain.mContext);

            // Wi-Fi is used only when neither LTE nor 3G HIPRI is active. Otherwise the address
            // search falls through to the mobile interfaces.
            if (WifiUtils.isConnected() == true && !WifiUtils.isLTEHIPRIConnected() &&
                !WifiUtils.is3GHIPRIConnected()) {
                WifiManager wifiManager = (WifiManager) SmvMain.mContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                
                // formatIpAddress takes the packed IPv4 int from WifiInfo, so this branch only
                // ever yields an IPv4 dotted string.
                addr = Formatter.formatIpAddress(wifiInfo.getIpAddress());
                
                Utils.writeLog("[AmcCommonManager] getLocalIPAddress (at WiFi) : " +
                                addr,
                               1);
                
                return addr;
            }
        } catch (Exception error) {
            error.printStackTrace();
            Utils.writeLog("[AmcCommonManager] ---------------- getLocalIPAddress at WiFi Exception Error : " +
                            error.toString(),
                           3);
        }

        try { // mobile network, rmnet1 preferred
            WifiUtils WifiUtils = new WifiUtils(SmvMain.mContext);

            if ( WifiUtils.isNetworkMobileConnected() == true  ) {
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

                while (interfaces.hasMoreElements()) {
                    NetworkInterface networkInterface = interfaces.nextElement();
                    Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();

                    while (inetAddresses.hasMoreElements()) {
                        InetAddress inetAddress = inetAddresses.nextElement();

                        String strName = networkInterface.getName();

                        // Loopback addresses, any interface whose name contains "wlan", and
                        // non-IPv4 addresses are skipped.
                        if (!inetAddress.isLoopbackAddress() && (strName.contains("wlan") == false) &&
                            (strName.contains("wlan0") == false) &&
                            (inetAddress instanceof Inet4Address)) {
                            Utils.writeLog("[AmcCommonManager] getLocalIPAddress IPv4 Alladdress strName : " +
                                            strName + ", address : " +
                                            inetAddress.getHostAddress().toString(),
                                           1);
                            
                            // An IPv4 address on an interface whose name contains rmnet1 wins at
                            // once. Otherwise the first eligible address found is kept as the
                            // fallback.
                            if(strName.contains("rmnet1") == true) {
                                addr = inetAddress.getHostAddress().toString();
                                
                                Utils.writeLog("[AmcCommonManager] getLocalIPAddress (at 3G or 4G - rmnet1) : " +
                                                addr,
                                               1);
                                
                                return addr;
                            }
                            else if(addr.isEmpty() == true) {
                                addr = inetAddress.getHostAddress().toString();
                            }
                        }
                    }
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
            Utils.writeLog("[AmcCommonManager] ---------------- getLocalIPAddress (at 3G or 4G) Exception Error : " +
                            error.toString(),
                           3);
        }

        Utils.writeLog("[AmcCommonManager] ---------------- getLocalIPAddress [E] addr : " + addr, 1);
        
        // Returns "" when neither Wi-Fi nor any eligible mobile interface gives an address, or
        // when mobile data is not connected.
        return addr;
    }

    /**
     * Returns the stored use mode for Wi-Fi or for LTE. Wi-Fi defaults to "0" and LTE to
     * DEFAULT_SETTING_LTE_NETWORK.
     */
    public static String getNEwrokUseMode(boolean bWifi) {
        String strMode = DEFAULT_SETTING_LTE_NETWORK;

        try {
            if (bWifi) { // for WIFI
                strMode = getUserSp().getString("setting_public_wifi_network_use_mode", "0");
                Utils.writeLog("[AmcCommonManager] getNetworkUseMode(WIFI): " + strMode, 0);
            } else { // for LTE
                strMode = getUserSp().getString("setting_lte_network_use_mode", DEFAULT_SETTING_LTE_NETWORK);
                Utils.writeLog("[AmcCommonManager] getNetworkUseMode(LTE): " + strMode, 0);
            }
        } catch (Exception error) {
            error.printStackTrace();
            Utils.writeLog(error.toString(), 3);
        }
        
        return strMode;
    }

    /**
     * Decides whether a call request may go out given registration, forced data mode, the Wi-Fi
     * type and the stored use modes.
     */
    public static boolean isPossibleReqestCall() {
        // stays true when an error occurs before a decision is made
        boolean bValue = true;

        try {
            WifiUtils WifiUtils = new WifiUtils(SmvMain.mContext);
            boolean bMobileConnected = WifiUtils.isNetworkMobileConnected();
            boolean bPrivateWifiConnected = WifiUtils.isPrivateWifiConnected();
            boolean bWifiConnected = new WifiUtils(SmvMain.mContext).isWifiConnected();

            String strPublicWifiMode = getUserSp().getString("setting_public_wifi_network_use_mode",
                                                             "0");
            String strLteMode = getUserSp().getString("setting_lte_network_use_mode",
                                                      DEFAULT_SETTING_LTE_NETWORK);

            String strMVoipMode = getUserSp().getString("mvoip_lte_forced_connect_setting_option",
                                                        UIConstants.DEFAULT_MVOIP_LTE_FORCED_CONNECT_OPTION);

            // A registered client may always place the request. All of the checks below apply only
            // while unregistered.
            if (SmvMain.m_bRegister == true) {
                bValue = true;
            } else {
                // In forced data mode, mode "2" requires mobile data with LTE mode "1". Any other
                // mode refuses on private Wi-Fi and otherwise needs the same mobile condition.
                if (PreferenceUtils.isForcedDataNetworkModeEnabledSet() == true) { // USE HIPRI, ALL Status

                    // strMVoipMode is only consulted when forced data mode is set.
                    if (strMVoipMode.equals("2") == true ) { // Always Only  HIPRI start

                        if (bMobileConnected == true) {
                            if (strLteMode.equals("1") == false) {
                                bValue = false;
                                Utils.writeLog("[AmcCommonManager] isPossibleReqestCall(HIPRI_MODE_ALWAYS / bMobileConnected:true / strMVoipMode not MVOIP_MODE_SNDONLY): " +
                                                bValue,
                                               0);
                            } else {
                                bValue = true;
                            }
                        } else {
                            bValue = false;
                            Utils.writeLog("[AmcCommonManager] isPossibleReqestCall(HIPRI_MODE_ALWAYS / bMobileConnected:false): " +
                                            bValue,
                                           0);
                        }

                    } else {
                        if (bPrivateWifiConnected == false) { // not private wifi & unregistration state
                            if (bMobileConnected == true) {
                                if (strLteMode.equals("1") == false) {
                                    bValue = false;
                                    Utils.writeLog("[AmcCommonManager] isPossibleReqestCall(HIPRI_MODE_USE / bMobileConnected:true / strMVoipMode not MVOIP_MODE_SNDONLY): " +
                                                    bValue,
                                                   0);
                                } else {
                                    bValue = true;
                                }
                            } else {
                                bValue = false;
                                Utils.writeLog("[AmcCommonManager] isPossibleReqestCall(HIPRI_MODE_USE / bMobileConnected:false): " +
                                                bValue,
                                               0);
                            }
                        } else {
                            bValue = false;
                            Utils.writeLog("[AmcCommonManager] isPossibleReqestCall(HIPRI_MODE_USE / private wifi & Unregi state): " +
                                            bValue,
                                           0);
                        }
                    }
                } else { // USE FOR PUBLIC WIFI ONLY or USE NONE
                    // Wifi : O, PuWifi - O : ON
                    // Wifi : O, PuWifi - X : OFF
                    // Wifi : X, Mobile - O : ON
                    // Wifi : X, Mobile - X : OFF
                    if (bWifiConnected == false) { // no wifi connected
                        if (bMobileConnected == true) {
                            if (strLteMode.equals("1") == false) {
                                bValue = false;
                                Utils.writeLog("[AmcCommonManager] isPossibleReqestCall(HIPRI_MODE_NOT_USE / bMobileConnected true / strMVoipMode not MVOIP_MODE_SNDONLY): " +
                                                bValue,
                                               0);
                            } else {
                                bValue = true;
                            }
                        } else {
                            bValue = false;
                            Utils.writeLog("[AmcCommonManager] isPossibleReqestCall(HIPRI_MODE_NOT_USE / bWifiConnected false / bMobileConnected false ): " +
                                            bValue,
                                           0);
                        }
                    } else {
                        // A public Wi-Fi allows the request only when the public Wi-Fi mode is
                        // "1". A private Wi-Fi always refuses while unregistered.
                        if (bPrivateWifiConnected == false) {
                            if (strPublicWifiMode.equals("1") == false) {
                                bValue = false;
                                Utils.writeLog("[AmcCommonManager] isPossibleReqestCall(HIPRI_MODE_NOT_USE / PublicWifi / strPublicWifiMode not PUBLIC_WIFI_SNDONLY): " +
                                                bValue, 0);
                            } else {
                                bValue = true;
                            }
                        } else {
                            bValue = false;
                            Utils.writeLog("[AmcCommonManager] isPossibleReqestCall(HIPRI_MODE_NOT_USE / private wifi & Unregi state): " +
                                            bValue,
                                           0);
                        }
                    }
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
            Utils.writeLog(error.toString(), 3);
        }

        return bValue;
    }

    /**
     * Logs build identifiers only. Nothing is returned or stored.
     */
    public static void getDeviceInfo() {
        try {
            Utils.writeLog("FINGERPRINT : " + Build.FINGERPRINT, 2);
            Utils.writeLog("RELEASE : " + Build.VERSION.RELEASE, 2);
            Utils.writeLog("INCREMENTAL : " + Build.VERSION.INCREMENTAL, 2);
            Utils.writeLog("DISPLAY : " + Build.DISPLAY, 2);
            Utils.writeLog("MODEL : " + Build.MODEL, 2);
        } catch (Exception error) {
            error.printStackTrace();
            Utils.writeLog("[AmcCommonManager] getDeviceInfo error : " + error.toString(), 3);
        }
    }

    public static void setSipUserAgent(Context mContext) {
        try {
            // A null context is turned into an exception so the shared catch path handles it.
            if (mContext == null) {
                throw new NullPointerException();
            }

            String LocalVersion = new Version().getVersion(mContext);
            
            // A null SmvMain.rs is turned into an exception so the catch block can create the
            // RegisterService. On that path SipManager.m_strVersion is not updated by this call.
            if(SmvMain.rs == null)
            {
                throw new NullPointerException();
            }

            // The user agent is "EXAMPLE-SSP-Mobile/V" followed by the version, sGalaxyType,
            // operator name, OS release and incremental build, separated by "/". For version 1.2.3
            // it starts with "EXAMPLE-SSP-Mobile/V1.2.3/".
            String strUserAgent = "EXAMPLE-SSP-Mobile" + "/V" + LocalVersion + "/" + SmvMain.sGalaxyType +
                                  "/" + getTm().getNetworkOperatorName() +
                                  "/" + Build.VERSION.RELEASE + "/" +
                                  Build.VERSION.INCREMENTAL;

            // The value is capped at 128 characters. A 140-character string keeps characters 0 to
            // 127, which can cut the incremental build or the release.
            if (strUserAgent.length() > 128) {
                strUserAgent = strUserAgent.substring(0, 128);
            }

            Utils.writeLog("[AmcCommonManager] SIP UserAgent : " + strUserAgent, 1);

            SipManager.m_strVersion = strUserAgent;

        } catch (Exception e) {
            Utils.writeLog(e.toString(), 3);

            if (mContext == null) {
                mContext = SmvMain.mContext;
            }

            if(SmvMain.rs == null) {
                Utils.writeLog("[AmcCommonManager] -------- AMCT InitHanlder [S] --------", 2);

                // The flag is set before the new RegisterService is constructed, so the instance
                // sees it from the start.
                RegisterService.m_isStopSNAE = true;

                SmvMain.rs = new RegisterService();

                Utils.writeLog("[AmcCommonManager] -------- AMCT InitHanlder [E] --------", 2);
            }

            e.printStackTrace();
            Utils.writeLog(e.toString(), 3);
        }
    }

}
