package com.bellevik.ui;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Message;
import android.telephony.TelephonyManager;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;
import com.bellevik.util.Version;
import com.bellevik.util.WifiUtils;
import com.sec.weagent.wes.WESControl;

public class AmcCommonManager implements UIConstants {

    public static String mCurrentSSID;
    public static String previousSSID;
    public static boolean m_bUltari = true;
    public static int current_screen = 0;


    public static int[] m_nRegisterTryType;
    private static TelephonyManager tm;
    public static boolean bShowUsageWarning;
    public static boolean[] hasReceivedUnregisterResponse;
    public static boolean[] hasReceivedRegisterResponse;



    public static boolean bTimeout = false;


    public static WESControl mWESControl = null;
    public static boolean isWesServiceUnboundedOnUnRegister = false;


   /**
    * Unregister procedure 
    * @param context
    */
   static void unRegister(Context context) {

      Utils.writeLog("[AmcCommonManager] ---- unRegister [S] ----", 0);
      try {
         WifiUtils wifiutil = new WifiUtils(SmvMain.mContext);
         wifiutil.setWiFiSleepPolicy(false);


         // Release the wake lock so the device may sleep
         setSleepWakeLock(context, 1);

         // Stop the WES service unless registered in mVoIP mode
         if (SmvMain.m_nRegisterType != 3)
         {
            if (mWESControl != null && mWESControl.mIsWESHOServiceBind)
            {
               // The NCHO call is sent before unbinding, while the service is still bound. Once
               // unbound, the reference is dropped and the flag records that the unbind happened
               // during unregister.
               mWESControl.procNCHOApi(200);
               
               mWESControl.stopBindWESService();
               mWESControl = null;
               isWesServiceUnboundedOnUnRegister = true;
            } else
            {
               // Restore the network selection settings
               int nWesMode = -1;
               try
               {
                  nWesMode = wifiutil.procWifiApi(110, false);
               } catch (NoSuchMethodError nse)
               {
                  Utils.writeLog("[AmcCommonManager] WifiManager callSECApi NoSuchMethodError(getWESMode)", 2);
               } catch (Exception ne)
               {
                  Utils.writeLog("[AmcCommonManager] WifiManager callSECApi Exception(getWESMode) : " + ne.toString(), 2);
               }
               Utils.writeLog("[AmcCommonManager] WESSupportVersion(0 <= Support Version) : " + nWesMode, 2);

               // A non-negative mode is taken as supported. Every path below, including both catch
               // blocks, ends with the channel released.
               if (nWesMode >= 0)
               {
                  try
                  {
                     wifiutil.releaseWifiChannel();

                     int nSetResult = wifiutil.procWifiApi(106, false);
                     // Zero from the 106 call means the setting is already in place, so the 107
                     // call is made only for a nonzero result.
                     if (nSetResult != 0)
                     {
                        wifiutil.procWifiApi(107, false);
                     } else
                     {
                        Utils.writeLog("[AmcCommonManager] JB callSECApi SET_ROAM_SCAN_CONTROL skip(already setting)", 1);
                     }
                  } catch (NoSuchMethodError ne)
                  {
                     Utils.writeLog("[AmcCommonManager] JB callSECApi NoSuchMethodError(setScanChannel)", 2);
                     wifiutil.releaseWifiChannel();
                  } catch (Exception ne)
                  {
                     Utils.writeLog("[AmcCommonManager] JB callSECApi Exception(setScanChannel) : " + ne.toString(), 2);
                     wifiutil.releaseWifiChannel();
                  }
               } else
               {
                  wifiutil.releaseWifiChannel();
               }
            }
         } else
         // mVoIP register mode
         {
            Utils.writeLog("[AmcCommonManager] WESService setting skip(mVoIP register mode)", 2);
         }

         SmvMain.m_nRegisterType = 0;

         if (context != null)
         {
            // Unset BootReceiver for Reregister 
            SmvMain.m_bRestartCommand = false;

            Intent intent = new Intent(context, RegisterService.class);
            context.stopService(intent);
         } else
         {
            Utils.writeLog("[AmcCommonManager] stopService failed !!!! (reason : context is null)", 0);
         }
         onStopProvisioningService();
         SmvMain.IS_PROFILE_RUNNING = false;

         // This reads m_bRegister before it is cleared further down. Both stacks, 0 and 1, are
         // marked with try type 1 and sent the same SIP command.
         if (SmvMain.m_bRegister) {
            // cancel previous try
            m_nRegisterTryType[0] = 1;
            m_nRegisterTryType[1] = 1;
            onCommandSIP(1, 0);
            onCommandSIP(1, 1);
            // onCheckRegister removes message 56 before a new attempt, so this delayed message
            // does not fire into a later registration.
            SmvMain.mMainHandler.sendEmptyMessageDelayed(56, 1000);

         }

         // Send the unregister broadcast
         if (m_bUltari) {
            Intent intentWeVoip_Unregister = new Intent(
                  "wevoip_unregister");
            Utils utils = new Utils(SmvMain.mContext);
            utils.sendBroadcastExplicit(intentWeVoip_Unregister,
                  "com.bellevik.ui");
            Utils.writeLog("[AmcCommonManager][JH_END] Send WEVOIP_UNREGISTER Intent from unRegister()", 2);
         }
         SmvMain.m_bRegister = false;
         Utils.writeLog("[AmcCommonManager] unRegister : m_bRegister ----> " + SmvMain.m_bRegister, 1);
         SmvMain.m_bRegisteringNow = false;
         Utils.writeLog("[AmcCommonManager] unRegister : m_bRegisteringNow ----> " + SmvMain.m_bRegisteringNow, 1);
         SmvMain.m_bPrimary_Register = false;
         SmvMain.m_bSecondary_Register = false;
         SmvMain.m_bMobileConnectFlag = false;

         // Cancel all alarms on unregister
         // Cancel ReRegisterReceiver
         alarm(AlarmManager.RTC_WAKEUP, ReRegisterReceiver.class, 0);
         alarm(AlarmManager.RTC_WAKEUP, RegisterAlarmReceiver.class, 0);
         alarm(AlarmManager.RTC_WAKEUP, RegisterAlarmReceiver.class, 1);
         alarm(AlarmManager.RTC_WAKEUP, ConnectionReceiver.class, 0);

         alarm(AlarmManager.RTC_WAKEUP, DisconnectReceiver.class, 0);

         // Stop Message update
         alarm(AlarmManager.RTC_WAKEUP, MessageUpdateReceiver.class, 0);

         VQInfoUpdateReceiver.setAlarm(false, 0);


         Utils utils = new Utils(SmvMain.mContext);
         utils.StopSmartHandoverRSSICheckService();

         onCheckHIPRIServiceStartStop(SmvMain.mContext);


         if (SmvMain.bMWIStackNotifySetting) {
            onCallText(10005, null, 0, 0);
         }
         // cancel previous try
         hasReceivedUnregisterResponse[0] = true;
         hasReceivedUnregisterResponse[1] = true;

         hasReceivedRegisterResponse[0] = true;
         hasReceivedRegisterResponse[1] = true;

         onCallText(10002, null, 0, 0);

         // Update the register icon on the notification
         if (SmvMain.rs != null) {
            SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(
                  10001, null, 0, 0);
         }


         // Both SSIDs get the same placeholder, so the previous and current network read as equal
         // until a real SSID is stored.
         previousSSID = "@@NOSSID@@";
         mCurrentSSID = "@@NOSSID@@";
         RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE = false;
         RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE = false;
         utils.StopAliveService();

         // The TelephonyManager is fetched once and cached in the static field for later calls.
         if (tm == null) {
        	 tm = AmcCommonManager.getTm();
         }
        
         Utils.writeLog("[AmcCommonManager][JH_SETMODE] setMode with normal.", 1);

         if (tm != null) {
        	 int tmCallState = tm.getCallState();
             Utils.writeLog("[AmcCommonManager][JH_SETMODE] tmCallState in unRegister : " + tmCallState, 1);
             // Audio is reset only when the phone is idle. During a ringing or active call, the
             // playback, mute and audio mode are left as they are.
             switch (tmCallState) {
             case TelephonyManager.CALL_STATE_IDLE:
	             SmvMain.StopPlayFile();
	             SmvMain.rs.SetMute(false);
	             SmvMain.setNXPMode(0);
	             SmvMain.setMode(AudioManager.MODE_NORMAL);
	             InCallScreen.SetWaveOutPath2(false, false);
	             break;
             
             default :
	             Utils.writeLog("[AmcCommonManager][JH_SETMODE] tmCallState in unRegister : " + tmCallState, 1);
	             break;
             } 
         }
         
      } catch (Exception ex) {
         ex.printStackTrace();
         Utils.writeLog("[AmcCommonManager] unRegister error : " + ex.toString(), 3);
      }
      Utils.writeLog("[AmcCommonManager] unRegister [E] : ", 0);
   }


   /**
    * Returns true only when this call skipped onArrangeTimeout. A skip sets bTimeout, so the next
    * call runs onArrangeTimeout and clears it again. Because of this, at most one timeout in a row
    * is skipped. If the context is null or the lookup throws, bTimeout is returned unchanged.
    */
   public static boolean onCheckTimeout(Context context, int stack, int sip_request, int timeid) {
      try {
         Utils.writeLog("[AmcCommonManager] ---- onCheckTimeout ----", 1);
         if (context == null) {
            throw new Exception();
         }
         boolean bDoTimeout = false;

         ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo niWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
         Utils.writeLog("[AmcCommonManager] Wi-Fi state : " + niWifi.getState().name(), 1);
         Utils.writeLog("[AmcCommonManager] stack : " + stack, 1);
         Utils.writeLog("[AmcCommonManager] m_bPrimary_Register : " + SmvMain.m_bPrimary_Register, 1);
         Utils.writeLog("[AmcCommonManager] m_bSecondary_Register : " + SmvMain.m_bSecondary_Register, 1);
         Utils.writeLog("[AmcCommonManager] current bTimeout : " + bTimeout, 1);

         // If Wi-Fi is connecting or connected, avoid onArrangeTimeout() once
         if ((niWifi.getState() == NetworkInfo.State.CONNECTING || niWifi.getState() == NetworkInfo.State.CONNECTED)
               && m_nRegisterTryType[stack] == 3 && bTimeout == false) {
            Utils.writeLog("[AmcCommonManager] Avoid onArrangeTimeout()", 0);
            bDoTimeout = true;
         } else {
            Utils.writeLog("[AmcCommonManager] Execute onArrangeTimeout()", 0);
            onArrangeTimeout(stack, SmvMain.call_state, timeid);
            bDoTimeout = false;
         }

         bTimeout = false;

         if (bDoTimeout) {
            bTimeout = true;
         }
         Utils.writeLog("[AmcCommonManager] changed bTimeout : " + bTimeout, 1);

      } catch (Exception e) {
         e.printStackTrace();
         Utils.writeLog(e.toString(), 3);
      }
      return bTimeout;
   }


   /**
    * If the version lookup throws, the version part stays empty and the result ends with "/". For
    * a version of 1.2.3, the result is "EXAMPLE-SSP-Mobile/1.2.3".
    */
   public static String getUserAgentHeaderField() {
      String strUserAgent;
      String strAppVer = "";
      try {
         Version appVer = new Version();
         strAppVer = appVer.getVersion(SmvMain.mContext);
      } catch (Exception ex) {
         ex.printStackTrace();
         Utils.writeLog("[AmcCommonManager] getUserAgentHeaderField error : " + ex.toString(), 3);
      }
      strUserAgent = "EXAMPLE-SSP-Mobile";
      strUserAgent += "/";
      strUserAgent += strAppVer;
      return strUserAgent;
   }




    /**
     * Registration is tried in order: private Wi-Fi, then public Wi-Fi, then mVoIP. The first
     * route that starts a registration stops the search. When none does, auth is restricted and
     * provisioning is stopped. The early returns below skip the closing log line.
     */
    public synchronized static void onCheckRegister(Context context,
                                             boolean bExitManual, int WorkingType) {

        boolean bRegiTry = false;

        try {
            SmvMain.nExitLockCount++;
            if (SmvMain.mContext == null) {
                SmvMain.mContext = context;
            }

            synchronized (SmvMain.o_ExitLock) {
                Utils.writeLog(
                        "[AmcCommonManager] ------------------------<<<< onCheckRegister [S] >>>>------------------------",
                        3);

                boolean bCurService = UsageTimeSettingActivity
                        .isCurrentInvalidServiceTime();
                // The usage-time check comes before any register state is cleared. Outside the
                // allowed time, the current flags are left untouched, the wake lock is released
                // and provisioning is stopped.
                if (bCurService)
                {
                    Utils.writeLog("[AmcCommonManager] onCheckRegister skip!. It is out of UsageTime now", 3);

                    // Show the usage time warning
                    if (bShowUsageWarning == true) {
                        Message mLicenseValid = new Message();
                        mLicenseValid.what = 79;
                        mLicenseValid.arg1 = R.string.amc_usage_time_setting_mvoip_service;
                        mLicenseValid.arg2 = 1;
                        SmvMain.mMainHandler.sendMessage(mLicenseValid);
                    } else {
                        Utils.writeLog("[AmcCommonManager][JH_DBG] bShowUsageWarning is false. Skip warning toast.", 2);
                    }

                    AmcCommonManager.setSleepWakeLock(SmvMain.mContext, 1);
                    onStopProvisioningService();
                    return;
                }

                // Message 56 is queued with a delay by unRegister. Removing it and 57 keeps either
                // message from firing during the new attempt.
                SmvMain.mMainHandler.removeMessages(56);
                SmvMain.mMainHandler.removeMessages(57);

                if (SmvMain.rs == null) {
                    SmvMain.rs = new RegisterService();
                }
                setVoipStatusByVoipInterface(0, false);
                SmvMain.m_bRegister = false;
                Utils.writeLog(
                        "[AmcCommonManager] m_bRegister(at onRegister) : "
                                + SmvMain.m_bRegister, 1);
                SmvMain.m_bPrimary_Register = false;
                SmvMain.m_bSecondary_Register = false;
                bTimeout = false;
                Utils.writeLog("[AmcCommonManager] bTimeout (at onRegister) : "
                        + bTimeout, 1);

                String[] strList = AmcPreference.getProfileList();
                if (strList != null) {
                    Utils.writeLog(
                            "[AmcCommonManager] strList count : "
                                    + strList.length, 1);
                }
                if (strList != null && strList.length > 0) {
                    // The stored exit-manual preference decides this skip, not the bExitManual
                    // argument. The method returns without restricting auth or stopping
                    // provisioning.
                    if (PreferenceUtils.getPrefExitManual()) {
                        Utils.writeLog(
                                "[AmcCommonManager] bExitManual: TRUE -> WiFi / LTE Auto Register Skip!",
                                3);
                        Utils.writeLog(
                                "[AmcCommonManager] ---------------------<<<< onCheckRegister [E] - SKIP  >>>>------------------------",
                                3);
                        return;
                    }

                    // The private route is tried by default when the setting has never been
                    // stored.
                    boolean bUsePrivateNetwork = getUserSp().getBoolean(
                            "setting_private_wifi_network", true);
                    Utils.writeLog("[AmcCommonManager] Private network use : "
                            + bUsePrivateNetwork, 1);

                    if (bUsePrivateNetwork == true) {

                        // auto register when wifi state is connected
                        if (onRegisterWithPrivteWifiCheck(context, bExitManual)) {
                            Utils.writeLog(
                                    "[AmcCommonManager] Private Wi-Fi register process",
                                    0);
                            bRegiTry = true;
                        } else {
                            Utils.writeLog(
                                    "[AmcCommonManager] Private Wi-Fi register not process(onRegisterWithPublicWifiCheck() is false)",
                                    2);
                            bRegiTry = false;
                        }

                    }


                    if (bRegiTry == false) {
                        boolean bAvailableMobileVoipCallType;
                        Utils utils = new Utils(SmvMain.mContext);
                        bAvailableMobileVoipCallType = utils.isAvailablePublicWifiCallType(WorkingType);
                        if (bAvailableMobileVoipCallType) {
                            if (onRegisterWithPublicWifiCheck(context, bExitManual)) {
                                Utils.writeLog(
                                        "[AmcCommonManager] Public Wi-Fi register process",
                                        0);
                                bRegiTry = true;
                            } else {
                                Utils.writeLog(
                                        "[AmcCommonManager] Public Wi-Fi register not process(onRegisterWithPublicWifiCheck() is false)",
                                        2);
                                bRegiTry = false;
                            }
                        } else {
                            Utils.writeLog(
                                    "[AmcCommonManager] Public Wi-Fi register not process(is not AvailablePublicWifi)",
                                    2);
                            bRegiTry = false;
                        }

                    }

                    if (bRegiTry == false) {
                        boolean bAvailableMobileVoipCallType;
                        Utils utils = new Utils(SmvMain.mContext);
                        bAvailableMobileVoipCallType = utils
                                .isAvailableMVoipCallType(WorkingType);
                        if (bAvailableMobileVoipCallType) {
                            // auto register over the mobile network
                            if (onRegisterWithMVoIPCheck(context, bExitManual)) {
                                Utils.writeLog(
                                        "[AmcCommonManager] Public mVoIP register process",
                                        0);
                                bRegiTry = true;
                            } else {
                                Utils.writeLog(
                                       "[AmcCommonManager] Public mVoIP register not process(onRegisterWithMVoIPCheck() is false)",
                                       2);
                                bRegiTry = false;

                                // On API 26+, with neither mobile nor Wi-Fi connected, keep the register as tried
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    boolean isMobileConnected = new WifiUtils(SmvMain.mContext).is3gOrLteMobileNetworkConnected();
                                    boolean isWifiConnected = new WifiUtils(SmvMain.mContext).isWifiConnected();

                                    if(!(isMobileConnected || isWifiConnected)) {
                                        Utils.writeLog("[AmcCommonManager][JH_26] Mobile and Wifi network is not connected. Set bRegiTry with true.", 2);
                                        bRegiTry = true;
                                    }
                                }
                            }
                        } else {
                            Utils.writeLog(
                                    "[AmcCommonManager] Public mVoIP register not process(is not AvailableMVoip)",
                                    2);
                            bRegiTry = false;
                        }
                    }


                } else {
                    Utils.writeLog(
                            "[AmcCommonManager] onCheckRegister : No Profile exists",
                            1);
                    bRegiTry = false;
                }

                if (bRegiTry == false) {
                    Utils.writeLog("[AmcCommonManager] Register is not process",
                            0);
                    onRestrictAuth(context, 0, false,
                            bExitManual, false);

                    // The toggle_off broadcast is sent only while screen 1005 is current.
                    if (current_screen == 1005) {
                        Utils util = new Utils(SmvMain.mContext);
                        util.sendBroadcasting("toggle_off");
                    }

                    // stop service if profile provisioning using PUSH is in
                    // progress
                    onStopProvisioningService();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Utils.writeLog(
                    "[AmcCommonManager] onCheckRegister error : " + ex.toString(),
                    3);
        }

        Utils.writeLog(
                "[AmcCommonManager] ------------------------<<<< onCheckRegister [E] >>>>------------------------",
                3);
    }

    /**
     * Starts a register with onRegisterInit type 1 when Wi-Fi is connected and the SSID matches
     * the stored SSID or the private list. The HIPRI check runs first, whatever the result. Any
     * exception returns false.
     */
    public static boolean onRegisterWithPrivteWifiCheck(Context context, boolean Manual) {

        boolean result = false;
        Utils.writeLog("[AmcCommonManager] ------------- onRegisterWithPrivteWifiCheck [S] -------------", 1);

        try {

            onCheckHIPRIServiceStartStop(SmvMain.mContext);

            WifiUtils wifiutil = new WifiUtils(SmvMain.mContext);

            if (wifiutil.isWifiConnected()) {

                String CurrentSSID = wifiutil.getWifiSSID();
                Utils.writeLog("[AmcCommonManager] currentSSID ----------------> "
                        + CurrentSSID, 1);
                SharedPreferences spGlobal = getGlobalSp();
                String strPrefSSID = spGlobal.getString("wifi_ssid", "");
                Utils.writeLog("[AmcCommonManager] prefSSID ----------------> "
                        + strPrefSSID, 1);
                boolean bInvalidSSID = WifiUtils.isPrivateSSID(
                        CurrentSSID,
                        strPrefSSID,
                        PreferenceUtils.getSSIDList(getGlobalSp(),
                                "wifi_ssid_list_private"));
                // Despite the variable's name, a true result from isPrivateSSID is the case that
                // registers.
                if (bInvalidSSID) {
                    Utils.writeLog("[AmcCommonManager] Valid SSID --------------------------------> DO EXECUTE REGISTER", 2);
                    Utils.writeLog("[AmcCommonManager][JH_26] DO EXECUTE REGISTER with Private WIFI", 2);
                    onRegisterInit(context, 1, 0);
                    result = true;
                } else {
                    Utils.writeLog(
                            "[AmcCommonManager] Private Register skip(InValid SSID)",
                            2);
                    result = false;
                }
            } else {
            	 result = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Utils.writeLog(
                    "[AmcCommonManager] onRegisterWithPrivteWifiCheck error : " + ex.toString(),
                    3);
            result = false;
        }

        Utils.writeLog("[AmcCommonManager] ------------- onRegisterWithPrivteWifiCheck [E] -------------", 1);
        return result;
    }


    /**
     * Registers with onRegisterInit type 2 only when all of these hold: Wi-Fi is connected, the
     * public Wi-Fi policy is on, the SSID passes isPublicSSID, and the public server address is in
     * IP-address form. The policy return skips the closing log.
     */
    public static boolean onRegisterWithPublicWifiCheck(Context context, boolean Manual) {

        boolean result = false;
        Utils.writeLog("[AmcCommonManager] ------------- onRegisterWithPublicWifiCheck [S] -------------", 3);

        try {
            onCheckHIPRIServiceStartStop(SmvMain.mContext);
            WifiUtils wifiutil = new WifiUtils(SmvMain.mContext);
            if (wifiutil.isWifiConnected()) {

                if (!PreferenceUtils.isPublicWifiPolicyEnabled()) {
                    result = false;
                    return result;
                }

                String CurrentSSID = wifiutil.getWifiSSID();
                Utils.writeLog("[AmcCommonManager] currentSSID ----------------> "
                        + CurrentSSID, 1);
                SharedPreferences spGlobal = getGlobalSp();
                String strPrefSSID = spGlobal.getString("wifi_ssid", "");
                Utils.writeLog("[AmcCommonManager] prefSSID ----------------> "
                        + strPrefSSID, 1);
                boolean bPublicSSID = WifiUtils.isPublicSSID(
                        CurrentSSID,
                        strPrefSSID,
                        PreferenceUtils.getSSIDList(getGlobalSp(),
                                "wifi_ssid_list_public"));
                if (bPublicSSID) {
                    String strTmp = getGlobalSp().getString(
                            "registar_pub_server_1_addr", "");
                    Utils utils = new Utils(SmvMain.mContext);
                    // A host name or an empty address fails this check, so no public register is
                    // attempted.
                    if (utils.checkIPAdressType(strTmp)) {
                        Utils.writeLog("[AmcCommonManager] InValid SSID --------------------------------> DO EXECUTE PUBLIC REGISTER", 2);
                        // CP with WiFi uses Public server
                        SmvMain.bRegisterPubServerTry = true;
                        Utils.writeLog("[AmcCommonManager][JH_26] DO EXECUTE REGISTER with Public WIFI", 2);
                        onRegisterInit(context, 2, 0);
                        result = true;
                    } else {
                        Utils.writeLog(
                                "[AmcCommonManager] Public Register skip(Public server ip is not ip address type)",
                                2);
                        result = false;
                    }
                } else {
                    Utils.writeLog(
                            "[AmcCommonManager] public Register skip(Valid SSID)",
                            2);
                    result = false;
                }
            } else {
                result = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Utils.writeLog(
                    "[AmcCommonManager] onRegisterWithPublicWifiCheck error : " + ex.toString(),
                    3);
            result = false;
        }
        Utils.writeLog("[AmcCommonManager] ------------- onRegisterWithPublicWifiCheck [E] -------------", 3);
        return result;
    }


    /**
     * Registers with onRegisterInit type 3 over 3G or LTE. The LTE data policy is checked before
     * the network. The server address must pass the same IP-address check as public Wi-Fi.
     */
    public static boolean onRegisterWithMVoIPCheck(Context context, boolean Manual) {

        boolean result = false;

        Utils.writeLog("[AmcCommonManager] ------------- onRegisterWithMVoIPCheck [S] -------------", 1);
        try {
            if (!PreferenceUtils.isLteDataPolicyEnabled()) {
                result = false;
                return result;
            }
            WifiUtils wifiutil = new WifiUtils(SmvMain.mContext);

            if (wifiutil.is3gOrLteMobileNetworkConnected()) {
                String strTmp = getGlobalSp().getString(
                        "registar_pub_server_1_addr", "");
                Utils utils = new Utils(SmvMain.mContext);
                if (utils.checkIPAdressType(strTmp)) {
                    SmvMain.bRegisterPubServerTry = true;
                    Utils.writeLog("[AmcCommonManager][JH_26] DO EXECUTE REGISTER with mVoIP", 2);
                    onRegisterInit(context, 3, 0);
                    result = true;
                } else {
                    Utils.writeLog(
                            "[AmcCommonManager] mVoIP Register skip(Public server ip is not ip address type)",
                            2);
                    result = false;
                }
            } else {
                Utils.writeLog(
                        "[AmcCommonManager] Network not connected(3G/4G)",
                        2);
                result = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Utils.writeLog(
                    "[AmcCommonManager] onRegisterWithMVoIPCheck error : "
                            + ex.toString(), 3);
            result = false;
        }
        Utils.writeLog("[AmcCommonManager] ------------- onRegisterWithMVoIPCheck [E] -------------",
                3);
        return result;
    }



    /**
     * Returns true only when forced data network mode is set, the option ends in "1" or "2", and
     * HIPRI is both enabled and connected. Both suffixes apply the same test. Any other suffix, or
     * an exception, gives false.
     */
    public static boolean onCheckHIPRIConnection(Context context) {
        Utils.writeLog("[AmcCommonManager] ######## onCheckHIPRIConnection ########", 1);
        boolean bHIPRIConnection = false;

        try {
            if(PreferenceUtils.isForcedDataNetworkModeEnabledSet() == true)
            {
                if(PreferenceUtils.getUserPrefForcedDataNetworkModeOption().endsWith("2"))
                {
                    if(HipriService.enabledHIPRIMobile && HipriService.connectHIPRIMobile)
                    {
                        Utils.writeLog("[AmcCommonManager] HipriConnection(HIPRI_MODE_ALWAYS) return TRUE!", 1);
                        bHIPRIConnection = true;
                    }
                    else
                    {
                        Utils.writeLog("[AmcCommonManager] HIPRIConnection(HIPRI_MODE_ALWAYS) Return FALSE!" +
                                    "(enabledHIPRIMobile: " + HipriService.enabledHIPRIMobile +
                                     ", connectHIPRIMobile: " + HipriService.connectHIPRIMobile, 1);
                        bHIPRIConnection = false;
                    }
                }else if(PreferenceUtils.getUserPrefForcedDataNetworkModeOption().endsWith("1"))
                {
                    if(HipriService.enabledHIPRIMobile && HipriService.connectHIPRIMobile)
                    {
                        Utils.writeLog("[AmcCommonManager] HipriConnection(HIPRI_MODE_PUBLIC) return TRUE!", 1);
                        bHIPRIConnection = true;
                    }
                    else
                    {
                        Utils.writeLog("[AmcCommonManager] HIPRIConnection(HIPRI_MODE_PUBLIC) Return FALSE!" +
                                    "(enabledHIPRIMobile: " + HipriService.enabledHIPRIMobile +
                                     ", connectHIPRIMobile: " + HipriService.connectHIPRIMobile, 1);
                        bHIPRIConnection = false;
                    }

                }else{
                    Utils.writeLog("[AmcCommonManager] onCheckHIPRIConnection HIPRI USER MODE : HIPRI_MODE_NONE ", 2);
                    bHIPRIConnection = false;
                }
            }else
            {
                Utils.writeLog("[AmcCommonManager] onCheckHIPRIConnection isForcedDataNetworkModeEnabledSet : False ", 2);
                bHIPRIConnection = false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Utils.writeLog("[AmcCommonManager] onCheckHIPRIConnection Exception error : " + ex.toString(), 3);
            bHIPRIConnection = false;
        }
        return bHIPRIConnection;
    }


}
