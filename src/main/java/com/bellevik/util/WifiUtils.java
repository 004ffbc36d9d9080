/*
 * Queries and controls the device's Wi-Fi and mobile data state for the rest of the app:
 * connection checks, HIPRI mobile checks, SSID/BSSID/RSSI/MAC lookups, SSID zone classification,
 * the Wi-Fi lock, and radio settings reached by reflection on the runtime WifiManager class. Some
 * instance methods use the Context given to the constructor; many others use the static
 * SmvMain.mContext, so that must be set before they run. Shared state lives outside the class: the
 * lock in AmcCommonManager, flags in SmvMain and HipriService, and values in preference stores.
 * Reflective commands go through getWifiSECCommandID, which turns a field name into a number, and
 * wifiManager_callSECApi, which sends that number in a Message. Nearly every method catches and
 * logs its own exceptions and returns a fallback; isConnected lets them reach its caller.
 */
package com.bellevik.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.bellevik.ui.AmcCommonManager;
import com.bellevik.ui.AmcReceiver;
import com.bellevik.ui.HipriService;
import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;
import com.dordaria.service.SSIDList;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class WifiUtils implements UIConstants {
	
	 
	/**
	 * Prefix for log lines from this class; several methods instead write a literal "[WifiUtils] "
	 * or "[AmcCommonManager] " prefix themselves.
	 */
	private static final String LOG_PREFIX = "[WifiUtils] ";
    /**
     * Operation selectors for procWifiApi, paired as GET (even) and SET (odd) from 100 to 109,
     * plus 110 for the read-only GET_WES_MODE; any other value matches no case and procWifiApi
     * returns -1.
     */
    public static final int GET_ROAM_TRIGGER = 100;
    public static final int SET_ROAM_TRIGGER = 101;
    public static final int GET_ROAM_DELTA = 102;
    public static final int SET_ROAM_DELTA = 103;
    public static final int GET_ROAM_SCAN_PERIOD = 104;
    public static final int SET_ROAM_SCAN_PERIOD = 105;
    public static final int GET_ROAM_SCAN_CONTROL = 106;
    public static final int SET_ROAM_SCAN_CONTROL = 107;
    public static final int GET_ROAM_SCAN_CHANNELS = 108;
    public static final int SET_ROAM_SCAN_CHANNELS = 109;
    public static final int GET_WES_MODE = 110;
    /**
     * Returned by procWifiApi for SET_ROAM_SCAN_CHANNELS when channelListData gives an empty
     * string, so callers can tell "nothing to send" apart from the -1 and -2 failure codes.
     */
    public static final int CHANNEL_DATA_NULL = -100;
	  /**
	   * Context from the constructor, used for system-service lookups by the SSID, BSSID, RSSI,
	   * connection and mobile-network methods; the lock, country, band, MAC and scan methods use
	   * SmvMain.mContext instead.
	   */
	  Context context;
	  /**
	   * Cache owned by getWifiManager; read it only through that method so an empty cache is
	   * refilled.
	   */
	  WifiManager 				mWifiManager 					= null;
    /**
     * Arguments for getWifiManager: RECREATE fetches the manager again from SmvMain.mContext,
     * REUSE returns the cached one unless it is null. Methods pass RECREATE on their first call
     * and REUSE afterwards, so one operation works on a single manager instance.
     */
    static final boolean RECREATE_WIFI_MANAGER = true;
    static final boolean REUSE_WIFI_MANAGER = false;
    /**
     * Lock mode passed to WifiManager.createWifiLock by setWiFiSleepPolicy, which tags its lock
     * with WIFILOCK_HIGH_PREF.
     */
    int WIFI_MODE_FULL_HIGH_PREF = 3;
    String WIFILOCK = "wifilock";
    String WIFILOCK_FULL = "wifilock_full";
    String WIFILOCK_HIGH_PREF 	= "wifilock_high_pref";
    /**
     * Channel numbers, as strings, that channelListParsing keeps from a raw list; built in the
     * constructor, so each instance holds its own array.
     */
    String[] strWifiChannelList;
    
    /**
     * Stores the context and builds the channel array without touching any system service; many
     * methods in this class create short-lived instances over SmvMain.mContext just to call
     * isConnected or the HIPRI checks.
     */
    public WifiUtils(Context context) {
        super();
        this.context = context;
        try {
            strWifiChannelList = new String[] { 
                    "1", "2", "3", "4", "5", "6", "7", "8", "9", 
                    "10", "11", "12", "13", "14",
                    "16",
                    "34", "36", "38", "40", "42", "44", "46", "48", "52", "56", "60", 
                    "64", "100",
                    "104", "108", "112", "116", "120", "124", "128", "132", "136", "140", "149", 
                    "153", "157", "161", "165",
                    "183", "184", "185", "187", "188", "189", 
                    "192", "196"
                    };
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog(LOG_PREFIX + "WifiUtils error : " +e.toString(), 3);
        }
    }
    /**
     * Polls isConnected on a new instance built over SmvMain.mContext until it reports a
     * connection or ten checks have failed; the context argument plays no part in the check. The
     * call blocks the calling thread while it waits. Any exception, including an interrupt during
     * the sleep or one thrown by isConnected, is logged and gives false.
     */
    public boolean onCheckWifiState(Context context) {
        boolean bWifiResult = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            
            WifiUtils jh_a = new WifiUtils(SmvMain.mContext);
            int iTimeout = 0;
            int iTryCount = 10;
            while(!jh_a.isConnected()) {
                iTimeout++;
                Log.w("SMV", LOG_PREFIX + "isConnected() Not OK : wait count ----------------> " + iTimeout);
                // iTimeout is raised before this test, so checks 1 to 9 each fail and sleep 500
                // ms, and the tenth failure returns before sleeping again: at most nine sleeps,
                // about 4.5 s in total plus check time.
                if(iTimeout >= iTryCount) {
                    return false;
                }
                Thread.sleep(500);
            }
            return true;
        } catch (Exception e) {
            Utils.writeLog(e.toString(), 3);
        }
        return bWifiResult;
    }
    
    /**
     * Reports Wi-Fi as the connection in use: true only when isConnected holds and traffic is not
     * routed over HIPRI mobile. It is false when the forced data network mode option ends in "2"
     * and an LTE or 3G HIPRI link is up, and false whenever HipriService.connectHIPRIMobile is
     * set, whatever that option says. An exception gives false; the result is logged in every
     * case.
     */
    public boolean isWifiConnected() {
        boolean bWifiResult = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            WifiUtils jh_a = new WifiUtils(SmvMain.mContext);
            if(jh_a.isConnected()) {
                // The HIPRI checks run only when the option ends in "2", because &&
                // short-circuits; the LTE check runs first and the 3G one only if it reports
                // false.
                if(PreferenceUtils.getUserPrefForcedDataNetworkModeOption().endsWith("2") 
                        && (new WifiUtils(SmvMain.mContext).isLTEHIPRIConnected() 
                        ||new WifiUtils(SmvMain.mContext).is3GHIPRIConnected())) {
                    bWifiResult = false;
                } else if(HipriService.connectHIPRIMobile) {
                    bWifiResult = false;
                } else {
                    bWifiResult =  true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog(e.toString(), 3);
            bWifiResult = false;
        }
        Utils.writeLog(LOG_PREFIX + "------<<<<< isWifiConnected Return : " + bWifiResult + ") >>>>>------ ", 0);
        return bWifiResult;
    }
    
    /**
     * True when the LTE or the 3G HIPRI check reports a link, checked in that order. Both depend
     * on HipriService flags as described at those methods, and an exception gives false.
     */
    public boolean isHipriConnected() {
        boolean bWifiResult = false;
        try {
            if (new WifiUtils(SmvMain.mContext).isLTEHIPRIConnected() 
                    || new WifiUtils(SmvMain.mContext).is3GHIPRIConnected()) {
                bWifiResult = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog(e.toString(), 3);
        }
        return bWifiResult;
    }
    
    /**
     * True only when the legacy TYPE_WIFI NetworkInfo state is exactly DISCONNECTED; states such
     * as CONNECTING or DISCONNECTING give false, so this is not the negation of isConnected. A
     * null NetworkInfo throws inside the try and gives false.
     */
    public boolean isWifiDisConnected() {
        boolean bWifiResult = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            
            android.net.NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            
            if (wifi ==  NetworkInfo.State.DISCONNECTED) {
                bWifiResult = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog(e.toString(), 3);
        }
        return bWifiResult;
    }
   

    /**
     * Acquires or releases the single Wi-Fi lock kept in the static AmcCommonManager.wifiLock, so
     * every WifiUtils instance shares it. On acquire the lock is created on first use and acquire
     * is called only when it is not already held, so although it is reference-counted, this method
     * never raises its count above one and one release frees it. On release the static is set to
     * null only after an actual release; a lock that exists but is not held stays in place and is
     * reused by the next acquire.
     */
    public void setWiFiSleepPolicy(boolean isAquire ) {
        try {
            Utils.writeLog(LOG_PREFIX + "------<<<<< setWiFiSleepPolicy(isAquire : " + isAquire + ") >>>>>------ ", 0);
            
            WifiManager wifiManager = (WifiManager) SmvMain.mContext.getSystemService(Context.WIFI_SERVICE);

            if (isAquire) {
                if (AmcCommonManager.wifiLock == null) {
                    AmcCommonManager.wifiLock = wifiManager.createWifiLock(WIFI_MODE_FULL_HIGH_PREF, WIFILOCK_HIGH_PREF);
                    AmcCommonManager.wifiLock.setReferenceCounted(true);
                }
                if (!AmcCommonManager.wifiLock.isHeld()) {
                    AmcCommonManager.wifiLock.acquire();
                    Utils.writeLog(LOG_PREFIX + "Wi-Fi Sleep Policiy : WiFi use", 0);
                } else {
                    Utils.writeLog(LOG_PREFIX +"Wi-Fi Lock is Held", 0);
                }
            } else {
                if (AmcCommonManager.wifiLock != null) {
                    if(AmcCommonManager.wifiLock.isHeld())
                    {
                        AmcCommonManager.wifiLock.release();
                        Utils.writeLog(LOG_PREFIX + "Wi-Fi Sleep Policiy : WiFi Not use", 0);
                        // Dropping the reference makes the next acquire create a new lock instead
                        // of reusing the released one.
                        AmcCommonManager.wifiLock = null;
                    }else{
                        Utils.writeLog(LOG_PREFIX + "Wi-Fi Lock is not Held", 0);
                    }
               }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog(e.toString(), 3);
        }
    }
    /**
     * Looks up setCountryRev(String) by reflection on the runtime WifiManager class and invokes it
     * with the given code. Returns true only when Wi-Fi is enabled and the invocation finishes
     * without throwing; a disabled radio is logged and gives false without any call, and a missing
     * method or a failure inside the call is logged and also gives false. onWifiCountry and
     * releaseWifiChannel use this boolean to decide whether to change SmvMain.m_bKR25.
     */
    public boolean setWifiCountry(String chanelCountry) {
        boolean bCountry = false;
        try {
            Utils.writeLog(LOG_PREFIX +"------<<<<< setWifiCountry(chanelCountry : " + chanelCountry + ") >>>>>------ ", 0);
            WifiManager wm = (WifiManager) SmvMain.mContext.getSystemService(Context.WIFI_SERVICE);
            if (!wm.isWifiEnabled()) {
                Utils.writeLog(LOG_PREFIX+"setWifiCountry fail(Wifi Disconnected)", 3);
            } else {
                Method countryMethod = wm.getClass().getMethod("setCountryRev", String.class);
                if (countryMethod != null) {
                    countryMethod.invoke(wm, chanelCountry);
                    bCountry = true;
                    Utils.writeLog(LOG_PREFIX + "setWifiCountry OK(Chanel : " + chanelCountry + ")", 0);
                } else {
                    Utils.writeLog(LOG_PREFIX +"setWifiCountry fail(method is null)", 3);
                }
            }
        } catch (java.lang.NoSuchMethodException e) {
            e.printStackTrace();
            Utils.writeLog(LOG_PREFIX +"setWifiCountry fail(not supported)", 3);
            bCountry = false;
        }catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog(LOG_PREFIX +"setWifiCountry fail(not supported)", 3);
            bCountry = false;
        }
        return bCountry;
    }
    /**
     * Returns the band reported by the reflective getFrequencyBand call. The
     * WIFI_FREQUENCY_BAND_AUTO field is resolved first through getWifiSECCommandID as a check that
     * the field exists: a negative result (-2 for a missing field or access error, -1 otherwise)
     * is returned unchanged. Otherwise that value is discarded, and the result is -1 when Wi-Fi is
     * disabled or any reflective step throws.
     */
    public int getWifiBand() {
        int roamBand = getWifiSECCommandID("WIFI_FREQUENCY_BAND_AUTO");
        if (roamBand < 0) {
            AmcReceiver.writeLog(LOG_PREFIX + "getWifiBand Invalid SECCommandID : " + roamBand, 3);
            return roamBand;
        }
        roamBand = -1;
        try {
            if (!getWifiManager(RECREATE_WIFI_MANAGER).isWifiEnabled()) {
                AmcReceiver.writeLog(LOG_PREFIX + "Wifi disconnected", 3);
                roamBand = -1;
            } else {
                // The RECREATE call just above refreshed the cache, so both REUSE calls here
                // target that same manager.
                roamBand = (Integer) getWifiManager(REUSE_WIFI_MANAGER).getClass().
                        getMethod("getFrequencyBand").invoke(getWifiManager(
                                REUSE_WIFI_MANAGER));
                AmcReceiver.writeLog(LOG_PREFIX + "getWifiBand : " + roamBand + 
                "(Band Auto(0), 5G(1), 2.4G(2))", 0);
            }
        } catch (NoSuchMethodException e) {
            AmcReceiver.writeLog(LOG_PREFIX + "getWifiBand: NoSuchMethodException, " + e.toString(), 3);
        } catch (IllegalArgumentException e) {
            AmcReceiver.writeLog(LOG_PREFIX + "getWifiBand: IllegalArgumentException, " + e.toString(), 3);
        } catch (IllegalAccessException e) {
            AmcReceiver.writeLog(LOG_PREFIX + "getWifiBand: IllegalAccessException, " + e.toString(), 3);
        } catch (InvocationTargetException e) {
            AmcReceiver.writeLog(LOG_PREFIX + "getWifiBand: InvocationTargetException, " + e.toString(), 3);
        } catch (Exception e) {
            AmcReceiver.writeLog(LOG_PREFIX + "getWifiBand error : " +e.toString(), 3);
        }
        return roamBand;
    }
    /**
     * Changes the band through reflective getFrequencyBand and setFrequencyBand(int, boolean),
     * passing false as the second argument. Returns false without writing when Wi-Fi is disabled
     * or the requested value already equals the current one, so both of those cases look the same
     * as a failure to the caller. Returns true only after setFrequencyBand is invoked without
     * throwing; every reflection or runtime failure is logged and gives false.
     */
    public boolean setWifiBand(int roamband) {
        try {
            AmcReceiver.writeLog(LOG_PREFIX + "setWifiBand roamBand :" + roamband, 1);
            if (!getWifiManager(RECREATE_WIFI_MANAGER).isWifiEnabled()) {
                AmcReceiver.writeLog(LOG_PREFIX+"setWifiBand setWifiBand fail(Wifi Disconnected)", 3);
                return false;
            }
            // Reading the current value first skips a write that would change nothing; a null or
            // non-Integer result from getFrequencyBand throws on the cast or unboxing and lands in
            // the generic catch.
            int iCurrentSet = (Integer) getWifiManager(REUSE_WIFI_MANAGER).getClass().getMethod(
                    "getFrequencyBand").invoke(getWifiManager(REUSE_WIFI_MANAGER));
            if(roamband ==  iCurrentSet) {
                AmcReceiver.writeLog(LOG_PREFIX  + "setWifiBand Current is equal to the value set wifiband", 2);
                return false;
            }
            getWifiManager(REUSE_WIFI_MANAGER).getClass().getMethod(
                    "setFrequencyBand", new Class[]{int.class, boolean.class}).invoke(
                    getWifiManager(REUSE_WIFI_MANAGER), roamband, false);
            AmcReceiver.writeLog(LOG_PREFIX + "setWifiBand OK : " + roamband + 
                    "(Band Auto(0), 5G(1), 2.4G(2))", 0);
            return true;
        } catch (NoSuchMethodException e) {
            AmcReceiver.writeLog(LOG_PREFIX + "setWifiBand: NoSuchMethodException, " + e.toString(), 3);
        } catch (IllegalArgumentException e) {
            AmcReceiver.writeLog(LOG_PREFIX + "setWifiBand: IllegalArgumentException, " + e.toString(), 3);
        } catch (IllegalAccessException e) {
            AmcReceiver.writeLog(LOG_PREFIX + "setWifiBand: IllegalAccessException, " + e.toString(), 3);
        } catch (InvocationTargetException e) {
            AmcReceiver.writeLog(LOG_PREFIX + "setWifiBand: InvocationTargetException, " + e.toString(), 3);
        } catch (Exception e) {
            AmcReceiver.writeLog(LOG_PREFIX + "setWifiBand error : " +e.toString(), 3);
        }
        return false;
    }
    /**
     * Reverts the country code set by onWifiCountry, only on devices that Version reports as
     * supporting it and only while SmvMain.m_bKR25 is true. The code is picked by the same model
     * checks as onWifiCountry, with "KR 24", "KR 48" or "KR 70" as the paired value. The flag is
     * cleared only when setWifiCountry succeeds, so a failed revert, including one attempted while
     * Wi-Fi is off, leaves the flag set and a later call tries again.
     */
    public void releaseWifiChannel() {
        try {
            if (!new Version().isCountryWifiChannelSupportedDevice()) {
                return;
            }
            Utils.writeLog(LOG_PREFIX + "------<<<<< releaseWifiChannel (KR-25 : " + SmvMain.m_bKR25 + ") >>>>>------ ", 0);
            if(SmvMain.m_bKR25) {
                String strChanelCountry = "KR 24";
                // The 49 model check comes before the 71 one, so a model reported by both gets "KR
                // 48", matching the order in onWifiCountry.
                if (new Version().isKr49CountryCodeModel()) {
                    strChanelCountry = "KR 48";
                }  else if (new Version().isKr71CountryCodeModel()) {
                    strChanelCountry = "KR 70";
                }
                if(setWifiCountry(strChanelCountry)) {
                    SmvMain.m_bKR25 = false;
                    Utils.writeLog(LOG_PREFIX + "resetWifiCountry Success Code : " + strChanelCountry, 2);
                }
            } else {
                Utils.writeLog(LOG_PREFIX + "resetWifiCountry Skip(KR-25 not set)", 2);
            }
        } catch(Exception e) {
            e.printStackTrace();
            Utils.writeLog(LOG_PREFIX + "releaseWifiChannel fail : " +e.toString(), 3);
        }
    }
    /**
     * Returns the current SSID with every double quote removed and outer whitespace trimmed: a
     * stored "\"Lab Net\"" becomes Lab Net. A null SSID, or any exception such as a null WifiInfo,
     * gives the empty string. Placeholder text reported while not associated is passed through
     * apart from quote stripping; isConnected, not this method, filters it.
     */
    public String getWifiSSID() {
        String str_SSID = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wInfo = wifiManager.getConnectionInfo();
            
            if (wInfo.getSSID() != null) {
                str_SSID = wInfo.getSSID();
                str_SSID = str_SSID.replaceAll("\"", "");
                str_SSID = str_SSID.trim();
            }
        } catch(Exception e) {
            e.printStackTrace();
            Utils.writeLog(LOG_PREFIX + "getWifiSSID fail : " +e.toString(), 3);
        }
        return str_SSID;
    }
    
    /**
     * Finds the first network interface whose name equals strInterfaceName, ignoring case, and
     * formats its hardware address as upper-case hex pairs joined by colons: bytes 00 1A 2B 3C 4D
     * 5E give "00:1A:2B:3C:4D:5E". Only that first match is examined. Returns the empty string,
     * never null, when no interface matches, the interface has no hardware address, or enumeration
     * throws (including a null interface enumeration passed to Collections.list).
     */
    public static String getWifiMacAddressByNetworkInterface(String strInterfaceName) {
        String macAddressID = "";
        try {
            Utils.writeLog("[AmcCommonManager] getWifiMacAddressByNetworkInterface[S] strInterfaceName : " + strInterfaceName, 1);
            List<NetworkInterface> interfaces   = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {           
                if (!(nif.getName().equalsIgnoreCase(strInterfaceName))) continue;
                byte[] rawMac = nif.getHardwareAddress();
                if(rawMac == null) {
                    Utils.writeLog("[AmcCommonManager] getWifiMacAddressByNetworkInterface[E] return null", 1);
                    return macAddressID;
                }
                StringBuilder macStr = new StringBuilder();
                for(byte hex : rawMac) {
                    // Each byte becomes two upper-case hex digits plus a colon; Formatter prints a
                    // negative byte as its unsigned value, so -1 prints FF.
                    macStr.append(String.format("%02X:", hex));
                }
                // Removes the trailing colon; an empty address array leaves the builder empty,
                // this step is skipped, and the empty string is returned.
                if (macStr.length() > 0) {
                    macStr.deleteCharAt(macStr.length() - 1);
                }
                macAddressID = macStr.toString();
                Utils.writeLog("[AmcCommonManager] getWifiMacAddressByNetworkInterface[E] return macAddressID : " + macAddressID, 1);
                return macAddressID;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog(LOG_PREFIX + "getWifiMacAddressByNetworkInterface Exception : " +e.toString(), 3);
        }   
        Utils.writeLog("[AmcCommonManager] getWifiMacAddressByNetworkInterface[E] return null", 1);
        return macAddressID;
    }
    /**
     * Returns the device MAC as hex characters without separators, taken from
     * getMacAddress(context) with every colon removed: "00:1A:2B:3C:4D:5E" gives 001A2B3C4D5E. If
     * that is blank or equals the literal 020000000000 tested below, and a context is given, the
     * non-empty "mac_info" string from the user preference file replaces it, returned exactly as
     * stored, colons included if it has any. From API 23 getMacAddress(context) may already have
     * substituted that preference, in colon form, before the colons are stripped here.
     */
    public static String getMacAddressID(Context context) {
        String macAddressID = "";
        try {
            
            macAddressID = getMacAddress(context);
            if (macAddressID != null && !macAddressID.trim().equals("")) {
                macAddressID = macAddressID.replace(":", "");
            } else {
                macAddressID = "";
            }
            Utils.writeLog(LOG_PREFIX + "getMacAddressID id : " + macAddressID, 1);
            if ((macAddressID==null||(macAddressID!=null&&macAddressID.isEmpty()) || (macAddressID!=null&&macAddressID.equalsIgnoreCase("020000000000")))&&context != null) {
                SharedPreferences sharedPreferencesSmvMacInfo = context.getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS);
                
                String smvIMEI = "";
                String smvMacInfo = sharedPreferencesSmvMacInfo.getString("mac_info", smvIMEI.toString());
                if(!smvMacInfo.isEmpty()) macAddressID = smvMacInfo;
            }
            Utils.writeLog(LOG_PREFIX+"getMacAddressID id return: "+macAddressID, 1);
        } catch (Exception e) {
            Utils.writeLog(LOG_PREFIX + "getMacAddressID Exception : " +e.toString(), 3);
        }   
        
        return macAddressID;
    }
    /**
     * Reads the Wi-Fi MAC with no preference fallback. Below API 23 it takes
     * WifiInfo.getMacAddress from the WifiManager of SmvMain.mContext, which may be null and is
     * then returned as null. From API 23 it tries interfaces wlan0, then eth0, then wlan1,
     * stopping at the first non-empty answer; this path never returns null because the interface
     * lookup gives empty strings. An exception is logged and whatever result held at that point is
     * returned.
     */
    public static String getMacAddress(){
        String result = "";
        Utils.writeLog(LOG_PREFIX+"getMacAddress without context.", 1);
        try {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                WifiManager wm = (WifiManager)SmvMain.mContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wi = wm.getConnectionInfo();
                if(wi==null) result = "";
                else result = wi.getMacAddress();
                Utils.writeLog(LOG_PREFIX+"wifiInfo getMacAddress macAddress : " + result, 1);
            } else {
                result = getWifiMacAddressByNetworkInterface("wlan0");
                Utils.writeLog(LOG_PREFIX+"NetworkInterface [wlan0] getMacAddress macAddress : " + result, 1);
                if(result.trim().length() == 0) 
                {
                    result = getWifiMacAddressByNetworkInterface("eth0");
                    Utils.writeLog(LOG_PREFIX+"NetworkInterface [eth0] getMacAddress macAddress  : " + result, 3);
                }
                if(result.trim().length() == 0) 
                {
                    result = getWifiMacAddressByNetworkInterface("wlan1");
                    Utils.writeLog(LOG_PREFIX + "NetworkInterface [wlan1] getMacAddress macAddress  : " + result, 3);
                }
            }
        } catch(Exception e) {
            Utils.writeLog(e.toString(), 3);
        }
        Utils.writeLog(LOG_PREFIX + "getMacAddressByWifiInfo id : " + result, 1);
        return result;
    }
    /**
     * Same lookup as getMacAddress(), but from API 23 it falls back to the stored "mac_info"
     * preference when the interface result is empty or equals the literal 02:00:00:00:00:00; below
     * API 23 there is no fallback. A stored value that contains a colon is used as it is;
     * otherwise its first 12 characters are split into six colon-separated pairs, so 001A2B3C4D5E
     * becomes 00:1A:2B:3C:4D:5E. A stored value shorter than 12 characters makes substring throw;
     * the catch logs it and the interface result is returned.
     */
    public static String getMacAddress(Context context){
        
        String result = "";
        Utils.writeLog(LOG_PREFIX + "getMacAddress with context.", 1);
        try {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                WifiManager wm = (WifiManager)SmvMain.mContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wi = wm.getConnectionInfo();
                if(wi==null) result = "";
                else result = wi.getMacAddress();
                Utils.writeLog(LOG_PREFIX+"wifiInfo getMacAddress macAddress : " + result, 1);
            } else {
                result = getWifiMacAddressByNetworkInterface("wlan0");
                Utils.writeLog(LOG_PREFIX + "NetworkInterface [wlan0] getMacAddress macAddress : " + result, 1);
                if(result.trim().length() == 0) 
                {
                    result = getWifiMacAddressByNetworkInterface("eth0");
                    Utils.writeLog(LOG_PREFIX + "NetworkInterface [eth0] getMacAddress macAddress  : " + result, 3);
                }
                if(result.trim().length() == 0) 
                {
                    result = getWifiMacAddressByNetworkInterface("wlan1");
                    Utils.writeLog(LOG_PREFIX + "NetworkInterface [wlan1] getMacAddress macAddress  : " + result, 3);
                }
                if (result==null||(result!=null&&result.isEmpty())||(result!=null&&result.equalsIgnoreCase("02:00:00:00:00:00"))) {
                    Utils.writeLog(LOG_PREFIX + "Invalid device macAddress: " + result, 2);
                    if (context != null) {
                        SharedPreferences sharedPreferencesSmvMacInfo = context.getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS);
                        String smvMacInfo = sharedPreferencesSmvMacInfo.getString("mac_info", "");
                        Utils.writeLog(LOG_PREFIX + "Need to use preference macAddress: " + smvMacInfo, 2);
                        if (!smvMacInfo.isEmpty()) {
                            if ( smvMacInfo.contains(":")) {
                                result = smvMacInfo;
                            } else {
                                smvMacInfo = smvMacInfo.substring(0, 2) + ":" + smvMacInfo.substring(2, 4) + ":" + smvMacInfo.substring(4, 6) + ":" + smvMacInfo.substring(6, 8) + ":" + smvMacInfo.substring(8, 10) + ":" + smvMacInfo.substring(10, 12);
                                result = smvMacInfo;
                            }
                        }
                    }
                }
            }
        } catch(Exception e) {
            Utils.writeLog(e.toString(), 3);
        }
        Utils.writeLog(LOG_PREFIX + "getMacAddressByWifiInfo id : " + result, 1);
        return result;
        
    }
    /**
     * Repeats the interface lookup of getMacAddress and reports false when the MAC is null, empty
     * or equals the literal 02:00:00:00:00:00; it never consults the stored preference. An
     * exception makes it report true, so a failing check is treated like a valid address rather
     * than an invalid one.
     */
    public static boolean isValidMacAddr(Context context) {
        String result = "";
        boolean 	bResult = true;
        Utils.writeLog(LOG_PREFIX + "isValidMacAddr", 1);
        try {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                WifiManager wm = (WifiManager)SmvMain.mContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wi = wm.getConnectionInfo();
                if(wi==null) result = "";
                else result = wi.getMacAddress();
                Utils.writeLog(LOG_PREFIX + "wifiInfo isValidMacAddr macAddress : " + result, 1);
            } else {
                result = getWifiMacAddressByNetworkInterface("wlan0");
                Utils.writeLog(LOG_PREFIX + "NetworkInterface [wlan0] isValidMacAddr macAddress : " + result, 1);
                if(result.trim().length() == 0) 
                {
                    result = getWifiMacAddressByNetworkInterface("eth0");
                    Utils.writeLog(LOG_PREFIX + "NetworkInterface [eth0] isValidMacAddr macAddress  : " + result, 3);
                }

                if(result.trim().length() == 0) 
                {
                    result = getWifiMacAddressByNetworkInterface("wlan1");
                    Utils.writeLog(LOG_PREFIX + "NetworkInterface [wlan1] isValidMacAddr macAddress  : " + result, 3);
                }
            }
            if (result==null || (result!=null&&result.isEmpty()) || (result!=null&&result.equalsIgnoreCase("02:00:00:00:00:00"))) {
                bResult = false;
                Utils.writeLog(LOG_PREFIX + "Invalid device macAddress: " + result, 2);
            } else {
                Utils.writeLog(LOG_PREFIX + "Valid device macAddress: " + result, 2);
            }
        } catch(Exception e) {
            Utils.writeLog(e.toString(), 3);
            bResult = true;
        }
        Utils.writeLog(LOG_PREFIX + "isValidMacAddr return: " + bResult, 1);
        return bResult;
    }
    
    /**
     * Returns the IPv4 address of the first non-loopback address found on an interface whose name
     * contains "tun", walking interfaces and their addresses in enumeration order; IPv6 addresses
     * on such interfaces are skipped. Returns null, not an empty string, when no such address
     * exists or enumeration throws, so callers must check for null.
     */
    public static String getVPNLocalIPAddress() {
        try {
            Utils.writeLog("[AmcCommonManager] getVPNLocalIPAddress", 1);
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {                         
                        String strinterfaceName = intf.getName();
                        Utils.writeLog("[AmcCommonManager] getVPNLocalIPAddress inetAddress Name : " + strinterfaceName, 1);                     
                        if (strinterfaceName.contains("wlan")) {
                            // do nothing
                        }
                        if (strinterfaceName.contains("tun")) {      
                            if ((inetAddress instanceof Inet4Address)) {                               
                                String strVPNLocalAddress = inetAddress.getHostAddress().toString();
                                Utils.writeLog("[AmcCommonManager] [tun] VPN Address  : " + strVPNLocalAddress, 1);
                                return strVPNLocalAddress;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Utils.writeLog( ex.toString(), 3);
            ex.printStackTrace();
        }                   
        return null;
    }
    /**
     * Returns WifiInfo.getRssi for the current connection. -200 is returned only when the lookup
     * throws, such as on a null WifiInfo; when not associated, whatever value the platform reports
     * is passed through unchanged.
     */
    public int getConnectWifiRssi() {
        int RSSI = -200;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wInfo = wifiManager.getConnectionInfo();
            
            RSSI = wInfo.getRssi();
        } catch(Exception e) {
            e.printStackTrace();
            Utils.writeLog(LOG_PREFIX + "getConnectWifiRssi exception : " + e.toString(), 3);
            RSSI = -200;
        }
        return RSSI;
    }
    
    /**
     * Returns the BSSID with its colons removed, so a six-pair address becomes 12 characters; a
     * null BSSID or any exception gives the empty string. The result is logged in every case.
     */
    public String getWifiBSSID() {
        String str_BSSID = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wInfo = wifiManager.getConnectionInfo();
            str_BSSID = wInfo.getBSSID() != null ? wInfo.getBSSID() : "";
            if(str_BSSID.trim().length() > 0) {
                str_BSSID = str_BSSID.replaceAll(":", "");
                str_BSSID = str_BSSID.trim();
            }
        } catch(Exception e) {
            e.printStackTrace();
            Utils.writeLog(LOG_PREFIX + "getWifiBSSID fail : " +e.toString(), 3);
        }
        Utils.writeLog(LOG_PREFIX + "getWifiBSSID BSSID RESULT : " +str_BSSID, 1);
        return str_BSSID;
    }
    /**
     * True when is3GConnected or is4GConnected holds; each falls back to its HIPRI check, so a
     * HIPRI-only mobile link also counts. Because of the short-circuit, is4GConnected runs only
     * when is3GConnected returns false.
     */
    public boolean isNetworkMobileConnected() {
        boolean isResult = true;
        try {
            if (!is3GConnected() && !is4GConnected()) {
                isResult = false;
            }
            Utils.writeLog(LOG_PREFIX + "isNetworkMobileConnected 3G or 4G : " + isResult, 1);
        } catch (Exception e) {
            isResult = false;
            Utils.writeLog(LOG_PREFIX +"isNetworkMobileConnected (error : " + e.toString() + ")", 2);
            e.printStackTrace();
        }
        return isResult;
    }
    /**
     * Treats a connected default TYPE_MOBILE network as 3G whenever its subtype is not LTE, so
     * every non-LTE subtype counts. When that network is missing, disconnected or LTE, or the
     * lookup throws, the answer comes from is3GHIPRIConnected instead. Example: mobile connected
     * with subtype LTE makes the first pass false, and the result is whatever the 3G HIPRI check
     * reports.
     */
    public boolean is3GConnected() {
        boolean isResult = true;
        try {
            Utils.writeLog(LOG_PREFIX +"is3GConnected()--- S ---", 1);
            
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            
            NetworkInfo mobileInfo = cm.getNetworkInfo(cm.TYPE_MOBILE);

            if (mobileInfo == null) {
                Utils.writeLog(LOG_PREFIX + "is3GConnected() is null getNetworkInfo skip", 2);
                isResult = false;
            } else if (!mobileInfo.isConnected()) {
                Utils.writeLog(LOG_PREFIX + "is3GConnected() not connected", 2);
                isResult = false;
            } else if (mobileInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
                Utils.writeLog(LOG_PREFIX + "is3GConnected() : TYPE_MOBILE LTE Connetced", 2);
                isResult = false;
            } else {
                Utils.writeLog(LOG_PREFIX + "is3GConnected() : " + isResult, 2);
            }
        } catch (Exception e) {
            isResult = false;
            Utils.writeLog(LOG_PREFIX + "is3GConnected() getNetworkInfo skip (error : " + e.toString() + ")", 2);
            e.printStackTrace();
        }
        // The HIPRI fallback also runs after an exception, since the catch above only sets false.
        if (!isResult) {
            isResult = is3GHIPRIConnected();
        }
        return isResult;
    }
    /**
     * Counterpart of is3GConnected that accepts only a connected default TYPE_MOBILE network with
     * LTE subtype and otherwise defers to isLTEHIPRIConnected. A 3G default mobile link therefore
     * gives false here unless an LTE HIPRI link is found.
     */
    public boolean is4GConnected()
        {
            boolean isResult = true;
            
            try
            {
                Utils.writeLog(LOG_PREFIX+"is4GConnected()", 1);
                ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobileInfo = cm.getNetworkInfo(cm.TYPE_MOBILE);

                if (mobileInfo == null) {
                    Utils.writeLog(LOG_PREFIX+"is4GConnected() is null getNetworkInfo skip", 2);
                    isResult = false;
                } else if (!mobileInfo.isConnected()) {
                    Utils.writeLog(LOG_PREFIX+"is4GConnected() not connected", 2);
                    isResult = false;
                } else if (mobileInfo.getSubtype() != TelephonyManager.NETWORK_TYPE_LTE) {
                    Utils.writeLog(LOG_PREFIX+"is4GConnected TYPE_MOBILE 3G Connetced", 2);
                    isResult = false;
                } else {
                    Utils.writeLog(LOG_PREFIX+"is4GConnected() : " + isResult, 2);
                }
            } catch(Exception e) {
                isResult = false;
                Utils.writeLog(LOG_PREFIX+"is4GConnected() getNetworkInfo skip (error : " + e.toString() + ")", 2);
                e.printStackTrace();
            }   
            if(!isResult) { 
                isResult = isLTEHIPRIConnected();
            }
            
            return isResult;
        }
        
        /**
         * Returns false at once unless both HipriService.enabledHIPRIMobile and
         * HipriService.connectHIPRIMobile are set. Otherwise it scans
         * ConnectivityManager.getAllNetworks and returns true for the first network whose type
         * name is "mobile", whose state is CONNECTED and whose subtype is not LTE; a connected LTE
         * mobile network is logged and skipped. No match, or any exception such as a null
         * NetworkInfo for one of the networks, gives false.
         */
        public boolean is3GHIPRIConnectedApi23(){
            boolean  result = false;
                
            try {
                if(HipriService.enabledHIPRIMobile&&HipriService.connectHIPRIMobile) {
                    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    Network[] networks = cm.getAllNetworks();
                    for (Network network : networks) {
                        NetworkInfo networkInfo = cm.getNetworkInfo(network);
                        if (networkInfo.getTypeName().equalsIgnoreCase("mobile")) {
                            if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                                if (networkInfo.getSubtype() != TelephonyManager.NETWORK_TYPE_LTE) {
                                    Utils.writeLog("[WifiUtils][JH_UTIL] MobileNetworkfor3G("+networkInfo.getType()+")-subNetwork:"+networkInfo.getSubtypeName()+"("+networkInfo.getSubtype()+") - CONNECTED", 1);
                                    return true;
                                }
                                Utils.writeLog("[WifiUtils][JH_UTIL] MobileNetworkfor3G("+networkInfo.getType()+")-subNetwork:"+networkInfo.getSubtypeName()+"("+networkInfo.getSubtype()+") - CONNECTED, but it is not 3G!", 1);
                            }
                        }
                    }
                } else {
                    Utils.writeLog(LOG_PREFIX + "is3GHIPRIConnectedApi23() -> disconnected! enabledHIPRIMobile : " + HipriService.enabledHIPRIMobile,1);
                    Utils.writeLog(LOG_PREFIX + "is3GHIPRIConnectedApi23() -> disconnected! connectHIPRIMobile : " + HipriService.connectHIPRIMobile,1);
                    return false;
                }
            } catch (Exception e) {
                Utils.writeLog(LOG_PREFIX + "is3GHIPRIConnectedApi23 error : " + e.toString(), 3);
                e.printStackTrace();
            }
            
            return result;  
        }
        
        /**
         * Uses the getAllNetworks scan from API 23 and the legacy TYPE_MOBILE_HIPRI NetworkInfo
         * below it. On the legacy path a connected non-LTE HIPRI network counts only while
         * HipriService.enabledHIPRIMobile is set, and connectHIPRIMobile is not consulted, whereas
         * the API 23 path requires both flags. Null info, no connection, an LTE subtype or an
         * exception give false.
         */
        public boolean is3GHIPRIConnected() {
            boolean isResult = false;
            
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    isResult = is3GHIPRIConnectedApi23();
                } else {
                    Utils.writeLog(LOG_PREFIX+"is3GHIPRIConnected() HipriService.enabledHIPRIMobile : " + HipriService.enabledHIPRIMobile, 1);
                    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mobileInfo = cm.getNetworkInfo(cm.TYPE_MOBILE_HIPRI);

                    if (mobileInfo != null) {
                        if (mobileInfo.isConnected()) {
                            int iNeworkType = mobileInfo.getSubtype();
                            if (iNeworkType == TelephonyManager.NETWORK_TYPE_LTE) {
                                Utils.writeLog(LOG_PREFIX+"is3GHIPRIConnected TYPE_LTE Connetced", 2);
                                isResult = false;
                            } else if (HipriService.enabledHIPRIMobile) {
                                isResult = true;
                                Utils.writeLog(LOG_PREFIX+"is3GHIPRIConnected TYPE_MOBILE 3G Connetced, TYPE : "+iNeworkType, 2);
                                isResult = true;
                            } else {
                                Utils.writeLog(LOG_PREFIX+"is3GHIPRIConnected() TRUE but HipriService.enabledHIPRIMobile FALSE", 2);
                                isResult = false;
                            }
                        } else {
                            Utils.writeLog(LOG_PREFIX+"is3GHIPRIConnected() not connected", 2);
                            isResult = false;
                        }
                    } else {
                        Utils.writeLog(LOG_PREFIX+"is3GHIPRIConnected() is null getNetworkInfo skip", 2);
                        isResult = false;
                    }
                }
            } catch(Exception e) {
                Utils.writeLog(LOG_PREFIX+"is3GHIPRIConnected() getNetworkInfo skip (error : " + e.toString() + ")", 2);
                e.printStackTrace();
            }   
            
            return isResult;
        }
        
        /**
         * Same scan as is3GHIPRIConnectedApi23 with the subtype test reversed: the first connected
         * "mobile" network whose subtype is LTE gives true, non-LTE ones are logged and skipped,
         * and both HipriService flags must be set before any scan starts.
         */
        public boolean isLTEHIPRIConnectedApi23(){
            boolean  result = false;
                
            try {
                if(HipriService.enabledHIPRIMobile&&HipriService.connectHIPRIMobile) {
                    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    Network[] networks = cm.getAllNetworks();
                    for (Network network : networks) {
                        NetworkInfo networkInfo = cm.getNetworkInfo(network);
                        if (networkInfo.getTypeName().equalsIgnoreCase("mobile")) {
                            if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                                if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
                                    Utils.writeLog("[WifiUtils][JH_UTIL] MobileNetworkForLTE("+networkInfo.getType()+")-subNetwork:"+networkInfo.getSubtypeName()+"("+networkInfo.getSubtype()+") - CONNECTED", 1);
                                    return true;
                                }
                                Utils.writeLog("[WifiUtils][JH_UTIL] MobileNetworkForLTE("+networkInfo.getType()+")-subNetwork:"+networkInfo.getSubtypeName()+"("+networkInfo.getSubtype()+") - CONNECTED, but it is not LTE!", 1);
                            }
                        }
                    }
                } else {
                    Utils.writeLog(LOG_PREFIX + "isLTEHIPRIConnectedApi23() -> disconnected! enabledHIPRIMobile : " + HipriService.enabledHIPRIMobile,1);
                    Utils.writeLog(LOG_PREFIX + "isLTEHIPRIConnectedApi23() -> disconnected! connectHIPRIMobile : " + HipriService.connectHIPRIMobile,1);
                    return false;
                }
            } catch (Exception e) {
                Utils.writeLog(LOG_PREFIX + "isLTEHIPRIConnectedApi23 error : " + e.toString(), 3);
                e.printStackTrace();
            }
            
            return result;  
        }
        
        /**
         * LTE counterpart of is3GHIPRIConnected: from API 23 it delegates to
         * isLTEHIPRIConnectedApi23; below it, a connected TYPE_MOBILE_HIPRI network with LTE
         * subtype gives true only while HipriService.enabledHIPRIMobile is set. Any other subtype,
         * a missing or disconnected network, or an exception gives false.
         */
        public boolean isLTEHIPRIConnected() {
            boolean isResult = false;
            
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    isResult = isLTEHIPRIConnectedApi23();
                }else {
                    Utils.writeLog(LOG_PREFIX+"isLTEHIPRIConnected() HipriService.enabledHIPRIMobile : " + HipriService.enabledHIPRIMobile, 1);
                    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mobileInfo = cm.getNetworkInfo(cm.TYPE_MOBILE_HIPRI);

                    if (mobileInfo != null) {
                        if (mobileInfo.isConnected()) {
                            int iNeworkType = mobileInfo.getSubtype();
                            if (iNeworkType == TelephonyManager.NETWORK_TYPE_LTE) {
                               if (HipriService.enabledHIPRIMobile) {
                                    isResult = true;
                                    Utils.writeLog(LOG_PREFIX+"isLTEHIPRIConnected() : " + isResult, 2);
                                    isResult = true;
                                } else {
                                    Utils.writeLog(LOG_PREFIX+"isLTEHIPRIConnected() TRUE but HipriService.enabledHIPRIMobile FALSE", 2);
                                    isResult = false;
                                }
                            }else{
                                Utils.writeLog(LOG_PREFIX+"isLTEHIPRIConnected TYPE_MOBILE 3G Connetced, TYPE : "+iNeworkType, 2);
                                isResult = false;
                            }
                        } else {
                            Utils.writeLog(LOG_PREFIX+"isLTEHIPRIConnected() not connected", 2);
                            isResult = false;
                        }
                    } else {
                        Utils.writeLog(LOG_PREFIX+"isLTEHIPRIConnected() is null getNetworkInfo skip", 2);
                        isResult = false;
                    }
                }
            } catch(Exception e) {
                Utils.writeLog(LOG_PREFIX+"isLTEHIPRIConnected() getNetworkInfo skip (error : " + e.toString() + ")", 2);
                e.printStackTrace();
            }   
            
            return isResult;
        }
        
        /**
         * Wrapper over isNetworkMobileConnected that adds start and result logging and returns the
         * same value, with false if an exception escapes.
         */
        public boolean is3gOrLteMobileNetworkConnected() {
            boolean isResult = true;
            
            try {
                Utils.writeLog(LOG_PREFIX+"-------- is3gOrLteMobileNetworkConnected()[S] --------", 0);
                
                if (!isNetworkMobileConnected()) {
                    Utils.writeLog(LOG_PREFIX+"Network not connected(3G/4G)", 2);
                    isResult = false;
                }
                Utils.writeLog(LOG_PREFIX+"Mobile network connected : " + isResult, 1);
            } catch(Exception e) {
                isResult = false;
                Utils.writeLog(LOG_PREFIX+"is3gOrLteMobileNetworkConnected (error : " + e.toString() + ")", 2);
                e.printStackTrace();
            }   
            
            return isResult;
        }

    /**
     * Runs one roaming command chosen by iIndex through wifiManager_callSECApi and returns its
     * result, or -1 for an index no case matches. The GET cases for trigger, delta and scan period
     * also store the value in the matching AmcCommonManager static, even when it is a negative
     * failure code. The SET cases log 0 as OK and any other value as NOK. For the three
     * configurable SET cases, isDefault picks the SmvMain default constant; otherwise the
     * preference string is parsed, and a non-numeric value throws NumberFormatException, caught
     * here, so -1 is returned without calling the command.
     */
    public int procWifiApi(int iIndex, boolean isDefault) {
        int theValue = -1;
        Utils.writeLog(LOG_PREFIX + "procWifiApi (apiIndex : " + iIndex + ")", 0);
        try {
            switch (iIndex) {
            case GET_ROAM_TRIGGER :
                theValue = wifiManager_callSECApi("SEC_COMMAND_ID_GET_ROAM_TRIGGER", null);
                AmcReceiver.writeLog("procWifiApi: GET_ROAM_TRIGGER", 1);
                AmcReceiver.writeLog(
                        "procWifiApi: roam_trigger " + theValue, 1);
                AmcCommonManager.trigger = theValue;
                break;
            // The trigger goes under Bundle key "level"; when "roaming_trigger" is absent the
            // default string SmvMain.DEFAULT_CONFIG_ROAMING_TRIGGER is parsed instead, so it must
            // also be a valid integer.
            case SET_ROAM_TRIGGER:
                Bundle throw_param_roam_trigger = new Bundle();
                throw_param_roam_trigger.clear();
                int iRoamingTrigger = 0;
                if(isDefault) {
                    iRoamingTrigger = SmvMain.DEFAULT_ROAMING_TRIGGER;
                } else {
                    iRoamingTrigger = 
                    Integer.parseInt(CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS).getString("roaming_trigger", SmvMain.DEFAULT_CONFIG_ROAMING_TRIGGER));
                 }
                throw_param_roam_trigger.putInt("level",iRoamingTrigger);
                theValue = wifiManager_callSECApi("SEC_COMMAND_ID_SET_ROAM_TRIGGER", throw_param_roam_trigger);
                AmcReceiver.writeLog("procWifiApi: SET_ROAM_TRIGGER "+ iRoamingTrigger, 1);
                AmcReceiver.writeLog("procWifiApi: " + ((theValue == 0)?"OK":"NOK"), 1);
                break;
            case GET_ROAM_DELTA:
                theValue = wifiManager_callSECApi("SEC_COMMAND_ID_GET_ROAM_DELTA", null);
                AmcReceiver.writeLog("procWifiApi: GET_ROAM_DELTA", 1);
                AmcReceiver.writeLog(
                        "procWifiApi: roam_delta " + theValue, 1);
                AmcCommonManager.delta = theValue;
                break;
            // Delta uses the same "level" key as the trigger, with "roaming_delta" and its default
            // string as the preference source.
            case SET_ROAM_DELTA:
                Bundle throw_param_roam_delta = new Bundle();
                throw_param_roam_delta.clear();
                int iRoamingDelta = 0;
                if(isDefault) {
                    iRoamingDelta = SmvMain.DEFAULT_ROAMING_DELTA;
                } else {
                    iRoamingDelta = 
                    Integer.parseInt(CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS).getString("roaming_delta", SmvMain.DEFAULT_CONFIG_ROAMING_DELTA));
                 }
                throw_param_roam_delta.putInt("level",iRoamingDelta);
                theValue = wifiManager_callSECApi("SEC_COMMAND_ID_SET_ROAM_DELTA", throw_param_roam_delta);
                AmcReceiver.writeLog("procWifiApi: ROAM_DELTA " + iRoamingDelta, 1);
                AmcReceiver.writeLog("procWifiApi: " + ((theValue == 0)?"OK":"NOK"), 1);
                break;
            case GET_ROAM_SCAN_PERIOD:
                theValue = wifiManager_callSECApi("SEC_COMMAND_ID_GET_ROAM_SCAN_PERIOD", null);
                AmcReceiver.writeLog("procWifiApi: GET_ROAM_SCAN_PERIOD", 1);
                AmcReceiver.writeLog(
                        "procWifiApi: roam_scan_period " + theValue, 1);
                AmcCommonManager.period = theValue;
                break;
            // Unlike trigger and delta, the scan period is sent under the Bundle key "time".
            case SET_ROAM_SCAN_PERIOD:
                Bundle throw_param_roam_scan_period = new Bundle();
                throw_param_roam_scan_period.clear();
                int iScanPeriodTime = 0;
                 if(isDefault) {
                     iScanPeriodTime = SmvMain.DEFAULT_ROAMING_SCAN;
                 } else {
                     iScanPeriodTime = 
                     Integer.parseInt(CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS).getString("roaming_scan", SmvMain.DEFAULT_CONFIG_ROAMING_SCAN));
                  }
                 throw_param_roam_scan_period.putInt("time",iScanPeriodTime);
                theValue = wifiManager_callSECApi("SEC_COMMAND_ID_SET_ROAM_SCAN_PERIOD", throw_param_roam_scan_period);
                AmcReceiver.writeLog("procWifiApi: SET_ROAM_SCAN_PERIOD " + iScanPeriodTime, 1);
                AmcReceiver.writeLog("procWifiApi: " + ((theValue == 0)?"OK":"NOK"), 1);
                break;
            case GET_ROAM_SCAN_CONTROL:
                theValue = wifiManager_callSECApi("SEC_COMMAND_ID_GET_ROAM_SCAN_CONTROL", null);
                AmcReceiver.writeLog("procWifiApi: GET_ROAM_SCAN_CONTROL", 1);
                AmcReceiver.writeLog(
                        "procWifiApi: roam_scan_control " + theValue, 1);
                break;
            // The mode is fixed at 0; neither isDefault nor any preference affects it.
            case SET_ROAM_SCAN_CONTROL:
                 Bundle throw_param_roam_scan_control = new Bundle();
                 throw_param_roam_scan_control.clear();
                int iRoamScan = 0;
                throw_param_roam_scan_control.putInt("mode",iRoamScan);
                theValue = wifiManager_callSECApi("SEC_COMMAND_ID_SET_ROAM_SCAN_CONTROL", throw_param_roam_scan_control);
                AmcReceiver.writeLog("procWifiApi: SET_ROAM_SCAN_CONTROL "+iRoamScan, 1);
                AmcReceiver.writeLog("procWifiApi: " + ((theValue == 0)?"OK":"NOK"), 1);
                break;
            case GET_ROAM_SCAN_CHANNELS:
                String roam_scan_channels = null;
                theValue = wifiManager_callSECApi("SEC_COMMAND_ID_GET_ROAM_SCAN_CHANNELS", null);
                AmcReceiver.writeLog("procWifiApi: GET_ROAM_SCAN_CHANNELS", 1);
                AmcReceiver.writeLog(
                        "procWifiApi: roam_scan_channels " + roam_scan_channels, 1);
                break;
            // Returns CHANNEL_DATA_NULL before any call when no channel list is stored; otherwise
            // sends the counted string from channelListData under "chinfo".
            case SET_ROAM_SCAN_CHANNELS:
                Bundle throw_param_roam_scan_channels = new Bundle();
                throw_param_roam_scan_channels.clear();
                String strChannelParam = channelListData();
                if(!strChannelParam.equals("")) {
                    throw_param_roam_scan_channels.putString("chinfo", strChannelParam);
                } else {
                    AmcReceiver.writeLog("procWifiApi: SET_ROAM_SCAN_CHANNELS skip", 0);
                    return CHANNEL_DATA_NULL;
                }
                theValue = wifiManager_callSECApi("SEC_COMMAND_ID_SET_ROAM_SCAN_CHANNELS", throw_param_roam_scan_channels);
                AmcReceiver.writeLog("procWifiApi: SET_ROAM_SCAN_CHANNELS " + strChannelParam, 1);
                AmcReceiver.writeLog("procWifiApi: " + ((theValue == 0)?"OK":"NOK"), 1);
                break;
            // As with GET_ROAM_SCAN_CONTROL, the value is only logged and returned, not stored in
            // AmcCommonManager.
            case GET_WES_MODE:
                theValue = wifiManager_callSECApi("SEC_COMMAND_ID_GET_WES_MODE", null);
                AmcReceiver.writeLog("procWifiApi: GET_WES_MODE", 0);
                AmcReceiver.writeLog(
                        "procWifiApi: wes_mode " + theValue, 0);
                break;
            }
        } catch(Exception e) {
            Utils.writeLog(LOG_PREFIX + "procWifiApi error : " + e.toString(), 2);
            e.printStackTrace();
        }
        return theValue;
    }
    /**
     * Builds the argument for SET_ROAM_SCAN_CHANNELS from the space-separated
     * "country_channel_list" global preference by prefixing its token count: "36 40 44" gives "3
     * 36 40 44". A blank stored list gives the empty string, which procWifiApi turns into
     * CHANNEL_DATA_NULL. The count comes from split(" "), so a doubled inner space adds an empty
     * token: "36  40" is counted as 3.
     */
    public String channelListData() {
        String strReturn = "";
        try {
            String strChannelList =  AmcCommonManager.getGlobalSp().getString("country_channel_list", "");
            if(!strChannelList.trim().equals("")) {
                String strSplit[] = strChannelList.split(" ");
                strReturn = String.valueOf(strSplit.length) + " " + strChannelList;
                Utils.writeLog(LOG_PREFIX + "channelListData : " + strReturn, 1);                
            }
        } catch(Exception e) {
            Utils.writeLog(LOG_PREFIX + "channelListData error : " + e.toString(), 2);
            e.printStackTrace();
        }
        return strReturn;
    }
    /**
     * Keeps only the space-separated tokens of strRaw that equal an entry of strWifiChannelList,
     * ignoring case, in input order and joined by single spaces: "1 15 36 36" gives "1 36 36",
     * since 15 is not in the array and duplicates are kept. Empty tokens from repeated spaces
     * never match. A null strRaw throws inside the try and gives the empty string.
     */
    public String channelListParsing(String strRaw) {
        String strResult = "";
        try {
            String strSplit[];
            strSplit = strRaw.split(" ");
            for(String strData : strSplit) {
                for(String strChannelList : strWifiChannelList) {
                    if(strData.equalsIgnoreCase(strChannelList))
                        strResult += strData + " ";
                }
            }
            Utils.writeLog(LOG_PREFIX + "channelListParsing Result : " + strResult.trim(), 1);
        } catch(Exception e) {
            Utils.writeLog(LOG_PREFIX + "channelListParsing error : " + e.toString(), 2);
            e.printStackTrace();
        }
        return strResult.trim();
    }
    
    /**
     * Applies the model's country code ("KR 25", or "KR 49" or "KR 71" on the models Version
     * flags) when the "wifi_country" global preference is on, with DEFAULT_WIFI_COUNTRY from
     * UIConstants when the key is absent. Only a successful setWifiCountry sets SmvMain.m_bKR25,
     * which releaseWifiChannel reads to decide whether to revert. Devices that Version does not
     * report as supporting country channels are skipped entirely.
     */
    public void onWifiCountry() {
        try {
           if(!new Version().isCountryWifiChannelSupportedDevice()) {
                return;
           }
           boolean bWifiCountry = 
               AmcCommonManager.getGlobalSp().getBoolean("wifi_country", DEFAULT_WIFI_COUNTRY);
           Utils.writeLog("[AmcReceiver] bWifiCountry : " + bWifiCountry, 1);
           if (bWifiCountry) {
               String strChanelCountry = "KR 25";
               if (new Version().isKr49CountryCodeModel()) {
                   strChanelCountry = "KR 49";
               } else if (new Version().isKr71CountryCodeModel()) {
                   strChanelCountry = "KR 71";
               } 

               if(setWifiCountry(strChanelCountry))
               {
                   Utils.writeLog(LOG_PREFIX + "setWifiCountry Success Code : " + strChanelCountry, 2);
                   SmvMain.m_bKR25 = true;
               }
           }
        } catch(Exception e) {
            Utils.writeLog(LOG_PREFIX + "onWifiCountry error : " + e.toString(), 2);
        }
    }

    /**
     * Turns Wi-Fi off only when it is currently enabled, then sets
     * SmvMain.m_bSettingWiFiDisconnected, so the flag records a shutdown made here and stays
     * untouched when Wi-Fi was already off. The flag is set whatever setWifiEnabled returns.
     */
    public void setWifiDisconnected() {
        try {
            WifiManager wm_rse = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if(wm_rse.isWifiEnabled()) {
                wm_rse.setWifiEnabled(false);
                SmvMain.m_bSettingWiFiDisconnected = true;
                Utils.writeLog(LOG_PREFIX + "setWifiDisconnected SettingWiFiDisable mVoIP : " + SmvMain.m_bSettingWiFiDisconnected, 1);
            }
        } catch (Exception e) {
            Utils.writeLog(LOG_PREFIX + "setWifiDisconnected SettingWiFiDisable mVoIP  error : " + e.toString(), 2);
            e.printStackTrace();
        }
    }
    
    /**
     * Re-enables Wi-Fi only while a mobile data link (3G, LTE or their HIPRI forms) is up; with no
     * mobile link nothing changes and SmvMain.m_bSettingWiFiDisconnected keeps its value. With a
     * mobile link the flag is cleared even if Wi-Fi was already enabled. The flag is logged but
     * never tested, so Wi-Fi is enabled whether or not setWifiDisconnected turned it off.
     */
    public void setWifiConnected() {
        try {
            WifiManager wm_rse = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            Utils.writeLog(LOG_PREFIX + "setWifiConnected : "+SmvMain.m_bSettingWiFiDisconnected, 1);
            if (isNetworkMobileConnected()) {
                if(!wm_rse.isWifiEnabled()) {
                    wm_rse.setWifiEnabled(true);
                }
                SmvMain.m_bSettingWiFiDisconnected = false;
            }
        } catch (Exception e) {
            Utils.writeLog(LOG_PREFIX + "setWifiDisconnected error : " + e.toString(), 2);
            e.printStackTrace();
        }
    }
    /**
     * Builds an access-network description from the current connection. When isWifiConnected
     * holds, the band code from getWifiChannel selects 802.11a for 5 and 802.11b for 2 or anything
     * else, including -1 when the SSID is not in the scan results, and isPublicNetwork selects
     * ssid=public or ssid=private. Without Wi-Fi, including while traffic is routed over HIPRI, it
     * returns the fixed 3GPP-UTRAN-TDD value without examining the mobile network. An exception
     * leaves the empty string.
     */
    public String getPAccessNetworkInfo(boolean isPublicNetwork) {
        String strPAccessNetworkInfo = "";
        try {
            if (isWifiConnected()) {
                int iChannel = getWifiChannel();
                if(isPublicNetwork) {
                    switch(iChannel) {
                    case 2:
                        strPAccessNetworkInfo = "IEEE-802.11b; ssid=public";
                        break;
                    case 5:
                        strPAccessNetworkInfo = "IEEE-802.11a; ssid=public";
                        break;
                    default:
                        strPAccessNetworkInfo = "IEEE-802.11b; ssid=public";
                        break;
                    }
                } else {
                    switch(iChannel) {
                    case 2:
                        strPAccessNetworkInfo = "IEEE-802.11b; ssid=private";
                        break;
                    case 5:
                        strPAccessNetworkInfo = "IEEE-802.11a; ssid=private";
                        break;
                    default:
                        strPAccessNetworkInfo = "IEEE-802.11b; ssid=private";
                        break;
                    }
                }
            } else {
                strPAccessNetworkInfo = "3GPP-UTRAN-TDD";
            }
        } catch(Exception e) {
            Utils.writeLog(LOG_PREFIX + "getPAccessNetworkInfo error : " + e.toString(), 2);
            e.printStackTrace();
        }
        Utils.writeLog(LOG_PREFIX + "getPAccessNetworkInfo strPAccessNetworkInfo : "+strPAccessNetworkInfo, 0);
        return strPAccessNetworkInfo;
    }
    /**
     * Returns a band code, not a channel number: 2 when the scan-result frequency of the current
     * SSID lies in 2401-2495 MHz, 5 when it lies in 4915-5825 MHz, else -1. The first scan result
     * whose SSID matches decides, so with several access points sharing the SSID the first listed
     * one wins. Example: 5180 gives 5, 2437 gives 2, 5900 gives -1. A null scan list throws inside
     * the try and gives -1.
     */
    public int getWifiChannel() {
        int mChannel = -1;
        try {
            WifiManager wifiManager  = (WifiManager) SmvMain.mContext.getSystemService (Context.WIFI_SERVICE);
            List<ScanResult> listScanResult = wifiManager.getScanResults();
            int frequency = -1;
            for (ScanResult mScanResult : listScanResult) {
                // getWifiSSID has already stripped the quotes the connection info adds, so it can
                // be compared with the unquoted ScanResult.SSID; it is read again for every scan
                // result.
                if (mScanResult.SSID.equalsIgnoreCase(getWifiSSID())) {
                    frequency = mScanResult.frequency;
                    break;
                }
            }
            // Inclusive MHz ranges; frequency stays -1 when no scan result matched, which falls in
            // neither range.
            if (frequency >= 2401 && frequency <= 2495) {
                mChannel = 2;
            } else if (frequency >= 4915 && frequency <= 5825) {
                mChannel = 5;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return mChannel;
    }
    /**
     * An SSID is private when it starts with a non-empty prefSSID (case-sensitive) or matches any
     * non-empty rule in ssidList under SSIDList.matchRule. Example: currentSSID "Lab-5G" with
     * prefSSID "Lab" is private without consulting the list. An empty currentSSID, no match or an
     * exception gives false.
     */
    public static boolean isPrivateSSID(String currentSSID, String prefSSID, List<String> ssidList) {
        boolean result = false;
        try {

            if(TextUtils.isEmpty(currentSSID)) {
                Utils.writeLog(LOG_PREFIX + "isPrivateSSID result false because currentSSID is null", 0);
                return result;
            }
            // An empty prefSSID disables the prefix rule, since every string starts with the empty
            // string and would otherwise count as private.
            result = !TextUtils.isEmpty(prefSSID) && currentSSID.startsWith(prefSSID);
            // The rule list is consulted only when the prefix did not match.
            if(!result && ssidList != null && ssidList.size() > 0) {
                for(String ssidRule : ssidList) {
                    if(!TextUtils.isEmpty(ssidRule) && SSIDList.matchRule(currentSSID, ssidRule)) {
                        result = true;
                        break;
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            Utils.writeLog(LOG_PREFIX + "isPrivateSSID error : " + e.toString(), 3);
            result = false;
        }
        Utils.writeLog(LOG_PREFIX + "isPrivateSSID result : " + result, 0);
        return result;
    }
    /**
     * Rules out private first, using prefSSID with the "wifi_ssid_list_private" list from the
     * global preferences rather than any list the caller holds. If ssidList has entries, public
     * means some rule matches, so an SSID matching none is not public even when it lacks the
     * prefix. With a null or empty ssidList the prefix test applies, and since a prefix match was
     * already classed private, every non-private SSID is then public.
     */
    public static boolean isPublicSSID(String currentSSID, String prefSSID, List<String> ssidList) {
        boolean result = false;
        try {
            if(TextUtils.isEmpty(currentSSID)) {
                Utils.writeLog(LOG_PREFIX + " isPublicSSID result false because currentSSID is null", 0);
                return result;
            }
            boolean isPrivate = isPrivateSSID(currentSSID, prefSSID,
                    PreferenceUtils.getSSIDList(AmcCommonManager.getGlobalSp(), "wifi_ssid_list_private"));
            if(isPrivate) {
                return result;
            }
            // 1.  public ssid list 에 포함
            // 3. public ssid list가 없는 경우는 SSID prefix가 다른경우 public ssid로 결정
            if(ssidList != null && ssidList.size() > 0) {
                for(String ssidRule : ssidList) {
                    if(!TextUtils.isEmpty(ssidRule) && SSIDList.matchRule(currentSSID, ssidRule)) {
                        result = true;
                        break;
                    }
                }
            } else if(TextUtils.isEmpty(prefSSID) || !currentSSID.startsWith(prefSSID)){
                Utils.writeLog(LOG_PREFIX + " isPublicSSID result false because prefSSID is null or prefSSID is not startsWith currentSSID", 0);
                result = true;
            } 
        } catch(Exception e) {
            e.printStackTrace();
            Utils.writeLog(LOG_PREFIX + " isPublicSSID error : " + e.toString(), 3);
            result = false;
        }
        Utils.writeLog(LOG_PREFIX + " isPublicSSID result : " + result, 0);
        return result;
    }
    /**
     * Classifies currentSSID with the global preferences into 1 private (the isPrivateSSID rules
     * with "wifi_ssid" and the private list), 2 public, 0 neither, or -1 for an empty SSID or an
     * exception. With a non-empty public list only a rule match gives 2 and any other SSID gives
     * 0; with no public list the prefix test decides. Example with both lists empty and prefSSID
     * "Lab": "Lab-2" gives 1 and "Guest" gives 2.
     */
    public static int checkSSIDZoneWithProfile(String currentSSID) {
        int ssidZone = -1;
        try {
            if(TextUtils.isEmpty(currentSSID)) {
                Utils.writeLog(LOG_PREFIX + " checkSSIDZoneWithProfile result false because currentSSID is null", 0);
                return ssidZone;
            }
            String prefSSID = AmcCommonManager.getGlobalSp().getString("wifi_ssid", "");
            Utils.writeLog(LOG_PREFIX + "checkSSIDZoneWithProfile currentSSID : " + currentSSID, 1);
            Utils.writeLog(LOG_PREFIX + "checkSSIDZoneWithProfile prefSSID : " + prefSSID, 1);

            List<String> privateList = PreferenceUtils.getSSIDList(AmcCommonManager.getGlobalSp(), "wifi_ssid_list_private");
            List<String> publicList = PreferenceUtils.getSSIDList(AmcCommonManager.getGlobalSp(), "wifi_ssid_list_public");
            
            // 1.  private ssid list 에 포함
            boolean isPrivate = isPrivateSSID(currentSSID, prefSSID,privateList);
            if(isPrivate) {
                ssidZone = 1;
                return ssidZone;
            }
            // 2.  public ssid list 에 포함
            if(publicList != null && publicList.size() > 0) {
                ssidZone = 0;
                for(String ssidRule : publicList) {
                    if(!TextUtils.isEmpty(ssidRule) && SSIDList.matchRule(currentSSID, ssidRule)) {
                        ssidZone = 2;
                        break;
                    }
                }
            }
            // 3. private ssid list 에 포함되지 않은 경우 SSID prefix가 다른경우 public ssid로 결정
            else if(TextUtils.isEmpty(prefSSID) || !currentSSID.startsWith(prefSSID)){
                ssidZone = 2;
                Utils.writeLog(LOG_PREFIX + " checkSSIDZoneWithProfile result 2(pulbic) because prefSSID is null or prefSSID is not startsWith currentSSID", 0);
            } 
            else {
                ssidZone = 0;
            }
        } catch(Exception e) {
            e.printStackTrace();
            Utils.writeLog(LOG_PREFIX + " checkSSIDZoneWithProfile error : " + e.toString(), 3);
            ssidZone = -1;
        }
        Utils.writeLog(LOG_PREFIX + " checkSSIDZoneWithProfile result : " + ssidZone, 0);
        return ssidZone;
    }

    /**
     * Reports a connected private Wi-Fi network, reading "wifi_ssid" and the private SSID list
     * from the manager preference file SmvMain.managerPrefFileName rather than the global
     * preferences used by checkSSIDZoneWithProfile. True needs isPrivateSSID and isConnected; when
     * the forced data network mode option ends in "2" it also needs neither LTE nor 3G HIPRI to be
     * up. Unlike isWifiConnected, HipriService.connectHIPRIMobile alone does not make it false. An
     * exception, including one from isConnected, gives false.
     */
    public static boolean isPrivateWifiConnected() {
        boolean bResult = false;
        Utils.writeLog("[WifiUtils] --------<<<< isPrivateWifiConnected [S]>>>>--------", 0);
        try {
            ConnectivityManager cm = (ConnectivityManager)SmvMain.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            WifiUtils jh_a = new WifiUtils(SmvMain.mContext);
            String currentSSID = new WifiUtils(SmvMain.mContext).getWifiSSID();
            Utils.writeLog("[WifiUtils] SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
            CustomSecureSharedPreference sharedPreferenceManager = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);
            String prefSSID = sharedPreferenceManager.getString("wifi_ssid", "");
            Utils.writeLog("[WifiUtils] currentSSID : " + currentSSID + ", " + "prefSSID : " + prefSSID + " (at isWifiConnectedOrConnecting()" + ")", 1);
            boolean isPrivate = WifiUtils.isPrivateSSID(currentSSID, prefSSID,PreferenceUtils.getSSIDList(sharedPreferenceManager, "wifi_ssid_list_private"));
            // isConnected runs only for a private SSID, because && short-circuits.
            if(isPrivate && jh_a.isConnected()) {
                if(PreferenceUtils.getUserPrefForcedDataNetworkModeOption().endsWith("2")) 
                {
                    if(!(new WifiUtils(SmvMain.mContext).isLTEHIPRIConnected() ||new WifiUtils(SmvMain.mContext).is3GHIPRIConnected()))
                        bResult = true;
                } else {
                    bResult = true;
                }
                return bResult;
            }
        }    catch(Exception e) {
            Utils.writeLog("[WifiUtils] "+e.toString(), 3);
            e.printStackTrace();
        }
        return bResult;
    }
    
    /**
     * Resolves theID as a field declared directly on the runtime WifiManager class
     * (getDeclaredField, so inherited fields are not found) and returns its int value. getInt
     * receives the Class object as its target, which a static field ignores, so only static fields
     * resolve; an instance field throws IllegalArgumentException. Returns -2 for a missing field
     * or an argument or access error and -1 for anything else, which callers treat as failure by
     * testing below zero. A null theID throws from the log line before the try and reaches the
     * caller.
     */
    public int getWifiSECCommandID(String theID) {
        int command = -2;
        AmcReceiver.writeLog("[WifiUtils] " + "getSECCommandID : "+theID.replace("SEC_COMMAND_ID_", ""), 1 );
        try {
            Field field = getWifiManager(true).getClass().getDeclaredField(theID);
            int theValue = field.getInt(getWifiManager(REUSE_WIFI_MANAGER).getClass());
            AmcReceiver.writeLog("[WifiUtils] " + "getSECCommandID : " + theValue, 1);
            command = theValue;
        }  catch (NoSuchFieldException e) {
            AmcReceiver.writeLog("[WifiUtils] " + "getSECCommandID : NoSuchMethodException, " + e.toString(), 3);
            command = -2;
        } catch (IllegalArgumentException e) {
            AmcReceiver.writeLog("[WifiUtils] " + "getSECCommandID : IllegalArgumentException, " + e.toString(), 3);
            command = -2;
        } catch (IllegalAccessException e) {
            AmcReceiver.writeLog("[WifiUtils] " + "getSECCommandID : IllegalAccessException, " + e.toString(), 3);
            command = -2;
        } catch(Exception e) {
            AmcReceiver.writeLog("[WifiUtils] " + "getSECCommandID : Exception, " + e.toString(), 3);
            command = -1;
        }
        return command;
    }
    
    /**
     * Returns the cached WifiManager from SmvMain.mContext, fetching it again when the cache is
     * empty or doRecreate is true. If the fetch throws, the error is logged and the earlier cached
     * value, possibly null, is returned, and a null then fails inside the caller's own try.
     */
    private WifiManager getWifiManager(boolean doRecreate) {
        try {
            if (mWifiManager == null || doRecreate) {
                mWifiManager = (WifiManager) SmvMain.mContext.getSystemService(Context.WIFI_SERVICE);
            }
        } catch(Exception e) {
            AmcReceiver.writeLog("[WifiUtils] getWifiManager : " + e.toString(), 3);
        }
        return mWifiManager;
    }
    
    /**
     * Runs one command: getWifiSECCommandID turns the name into a number, which becomes
     * Message.what, with throw_param, if given, as Message.obj, and the result of the reflective
     * callSECApi(Message) is returned. A negative command number is returned before any call. On
     * success the Bundle is cleared and the Message recycled, so callers must not reuse either
     * afterwards; on failure neither happens, and the result is -2 for reflection errors or -1 for
     * anything else.
     */
    public int wifiManager_callSECApi(String theID, Bundle throw_param) {
        AmcReceiver.writeLog(
                "[WifiUtils] " + "callSECApi theID :"
                        + theID.replace("SEC_COMMAND_ID_", ""), 1);
        int result = getWifiSECCommandID(theID);
        if (result < 0) {
            AmcReceiver.writeLog("[WifiUtils] " + "callSECApi Invalid SECCommandID - "
                    + result, 2);
            return result;
        }
        try {
            Message msg = Message.obtain();
            msg.what = result;
            if (throw_param != null) {
                msg.obj = throw_param;
            }
            AmcReceiver.writeLog("[WifiUtils] " + "callSECApi " + result, 1);
            result = (Integer)getWifiManager(REUSE_WIFI_MANAGER).getClass().getMethod("callSECApi",Message.class).invoke(
                    getWifiManager(REUSE_WIFI_MANAGER), msg);
            // Clearing empties the caller's Bundle after the call, so the values sent cannot be
            // read back from it.
            if (throw_param != null) {
                throw_param.clear();
            }
            msg.recycle();
        } catch (NoSuchMethodException e) {
            AmcReceiver.writeLog("[WifiUtils] " + "callSECApi: NoSuchMethodException, " + e.toString(), 3);
            result = -2;
        } catch (IllegalArgumentException e) {
            AmcReceiver.writeLog("[WifiUtils] " 
                    + "callSECApi: IllegalArgumentException, "+ e.toString(), 3);
            result = -2;
        } catch (IllegalAccessException e) {
            AmcReceiver.writeLog("[WifiUtils] " 
                    + "callSECApi: IllegalAccessException, " + e.toString(), 3);
            result = -2;
        } catch (InvocationTargetException e) {
            AmcReceiver.writeLog("[WifiUtils] " 
                    + "callSECApi: InvocationTargetException, " + e.toString(), 3);
            result = -2;
        } catch (Exception e) {
            AmcReceiver.writeLog("[WifiUtils] "+ "callSECApi: Exception, " + e.toString(), 3);
            result = -1;
        }
        return result;
    }
    
    public boolean isConnected() {
        boolean bResult = false;
        boolean bWifiResult = false;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();
        String wifiSSIDName = wInfo.getSSID();
        AmcReceiver.writeLog("[WifiUtils] wInfo.getSSID() =  " + wifiSSIDName, 1);

        int intIPAddrTmp = wInfo.getIpAddress();
        String strIPAddr = Formatter.formatIpAddress(intIPAddrTmp);
        AmcReceiver.writeLog("[WifiUtils] wInfo.getIpAddress() =  " + strIPAddr, 1);
        
        if(wifiManager != null) bWifiResult = wifiManager.isWifiEnabled();

        if (bWifiResult && 
                wInfo.getSSID() != null && 
                !isWifiInfoNameCheck(wifiSSIDName, "unknown ssid") && 
                !isWifiInfoNameCheck(strIPAddr,"0.0.0.0")) 
        {
            bResult = true;
        }
        
        if(!bResult) 
        {
            ConnectivityManager cm = (ConnectivityManager) SmvMain.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfoWiFi= cm.getNetworkInfo(cm.TYPE_WIFI);    
            bResult = mobileInfoWiFi.isConnected();
        }   
        AmcReceiver.writeLog("[WifiUtils] isConnected()-isWifiEnabled() = " + bResult, 1);
        return bResult;
    }
    
    public boolean isWifiInfoNameCheck(String wifiSSIDName, String strCheckName) {
        boolean isResult = false;
        AmcReceiver.writeLog("[WifiUtils] wifiSSIDName = "+ wifiSSIDName + ", checkName = "+strCheckName, 1);
        try {
            if(wifiSSIDName == null) {
                AmcReceiver.writeLog("[WifiUtils] isWifiInfoNameCheck check Null !", 1);
                return true;
            } else if (wifiSSIDName.toLowerCase().contains(strCheckName)) {
                isResult = true;
            }
        } catch (Exception e) {
            AmcReceiver.writeLog("[WifiUtils] isWifiInfoNameCheck check error" + e.toString(), 3);
            e.printStackTrace();
        }
        
        AmcReceiver.writeLog("[WifiUtils] isWifiInfoNameCheck check Return: " + isResult, 1);
        return isResult;
    }
}
