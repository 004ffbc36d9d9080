package com.bellevik.ui;

import android.content.Context;
import android.content.SharedPreferences;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;
import com.bellevik.util.WifiUtils;
import com.sample.https.ProfileClient;

public class AmcCommonManager implements UIConstants{

    
    /**
     * Picks the provisioning address and HTTP/HTTPS ports. With no saved profiles, or on a private
     * Wi-Fi SSID, it uses the user-pref provision_ip on fixed ports 80 and 443. Otherwise it uses
     * the public server settings.
     */
    public static void setProvisionInfo(){
        String[] profileList = AmcPreference.getProfileList();
        if(profileList != null){
            Utils.writeLog("[AmcCommonManager] setProvisionInfo ProfileList count : "+ profileList.length, 1);
        }
        SharedPreferences preference = getUserSp();
        String s_provisioningIp = preference.getString("provision_ip", DEFAULT_PROVISION_IP);
        if(profileList != null && profileList.length > 0 ){
            // Any connection other than Wi-Fi is handled like a public network.
            if(new WifiUtils(SmvMain.mContext).isWifiConnected()){
                String currentSSID = new WifiUtils(SmvMain.mContext).getWifiSSID();
                Utils.writeLog("[AmcCommonManager] currentSSID ----------------> " + currentSSID, 1);
            String prefSSID = getGlobalSp().getString("wifi_ssid", "");
            Utils.writeLog("[AmcCommonManager] prefSSID ----------------> " + prefSSID, 1);
                // The private branch does not update ProfileClient's port lists, unlike the public
                // branches.
                if(WifiUtils.isPrivateSSID(currentSSID,prefSSID,PreferenceUtils.getSSIDList(getGlobalSp(), "wifi_ssid_list_private"))){
                    Utils.writeLog("[AmcCommonManager] Valid SSID --------------------------------> Private Zone", 2);
                    SmvMain.m_strProvisionReqIP = s_provisioningIp;
                    SmvMain.m_strProvisionReqPortHttp = "80";
                    SmvMain.m_strProvisionReqPortHttps = "443";
                }
                else{
                SmvMain.m_strProvisionReqIP = getGlobalSp().getString("provision_pub_server_addr","");
                // An empty public address falls back to the user-pref provision_ip, so the result
                // is blank only if that is blank too.
                if(SmvMain.m_strProvisionReqIP.isEmpty()){
                    SmvMain.m_strProvisionReqIP = s_provisioningIp;
                }
                SmvMain.m_strProvisionReqPortHttp = getGlobalSp().getString("provision_pub_server_port_http","80");
                SmvMain.m_strProvisionReqPortHttps = getGlobalSp().getString("provision_pub_server_port_https","443");
                ProfileClient.updateProvPortList2("http",SmvMain.m_strProvisionReqPortHttp);
                ProfileClient.updateProvPortList2("https",SmvMain.m_strProvisionReqPortHttps);
        
            }
            }
            else{
                SmvMain.m_strProvisionReqIP = getGlobalSp().getString("provision_pub_server_addr","");
                if(SmvMain.m_strProvisionReqIP.isEmpty()){
                   Utils.writeLog("[AmcCommonManager][XY_DBG] PROV_PUB is empty. Use local Prov ip.", 2);
                    SmvMain.m_strProvisionReqIP = s_provisioningIp;
                }
                SmvMain.m_strProvisionReqPortHttp = getGlobalSp().getString("provision_pub_server_port_http","80");
                SmvMain.m_strProvisionReqPortHttps = getGlobalSp().getString("provision_pub_server_port_https","443");
                ProfileClient.updateProvPortList2("http",SmvMain.m_strProvisionReqPortHttp);
                ProfileClient.updateProvPortList2("https",SmvMain.m_strProvisionReqPortHttps);
                }
            }
        else
        {
            // Failures in checkPrefNumber are only logged, since the fixed address and ports are
            // already set.
            SmvMain.m_strProvisionReqIP = s_provisioningIp;
            SmvMain.m_strProvisionReqPortHttp = "80";
            SmvMain.m_strProvisionReqPortHttps = "443";
            try {
                Utils.checkPrefNumber();
            } catch (Exception e) {
                e.printStackTrace();
                Utils.writeLog("[AmcCommonManager] setProvisionInfo Exception Error :"+e.toString(), 3);
            }
        }
        Utils.writeLog("[AmcCommonManager] setProvisionInfo Result ProvisionIP:"+SmvMain.m_strProvisionReqIP + ", ProvisionPortHttp:" + SmvMain.m_strProvisionReqPortHttp + ", ProvisionPortHttps:" + SmvMain.m_strProvisionReqPortHttps, 1);
    }

    
    public static void clearProcessAndRestartPreference() {
        // Does nothing when no context is set.
        if (SmvMain.mContext != null)
            clearAllProcess(SmvMain.mContext, true);
    }

    /**
     * Order matters: SIP lines are unregistered before the profile files and shared_prefs are
     * deleted and processes are cleared. Any exception skips the remaining steps.
     */
    public static void changedProvIPDeleteAllFiles() {
        try {
            Utils.writeLog("[AmcCommonManager] changedProvIPDeleteAllFiles [S]", 1);
            Utils.writeLog("[AmcCommonManager] Provision IP is changed. Need to delete profiles!", 2);
            if (SmvMain.m_bRegister) {
                Utils.writeLog("[AmcCommonManager] Regi Status. Need to Unregi.", 1);
                if (SmvMain.m_bPrimary_Register) {
                    onCommandSIP(1, 0);
                }
                if (SmvMain.m_bSecondary_Register) {
                    onCommandSIP(1, 1);
                }
                // Pause 500 ms only when HIPRI mobile is on. An interrupt is logged and the
                // cleanup continues.
                if (HipriService.enabledHIPRIMobile) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Utils.writeLog("[AmcCommonManager] changedProvIPDeleteAllFiles exception while sleep: "+e.toString(), 3);
                    }
                    Utils.writeLog("[AmcCommonManager] enabledHIPRIMobile is true. Need to wait before Clear process", 1);
                }
            }
            if (SmvMain.m_bRegister) {
                unRegister(SmvMain.mContext);
            }
            // The preference handle is taken before shared_prefs is deleted. putString with null
            // removes the key, and commit writes it synchronously.
            SharedPreferences preference = SmvMain.mContext
                    .getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
            Utils.deleteAllFiles(SmvMain.PACKAGE_DATA_PATH + "profile/");
            Utils.deleteAllFiles("/data/data/com.bellevik.ui/shared_prefs/");
            preference.edit().putString("last_provisioned_username", null).commit();
            SmvMain.mIsProvPwChangeableServer = 9990;
            PreferenceUtils.setPrefExitManual(true);
            clearAllProcessNoKill(SmvMain.mContext, false, false);
            Utils.writeLog("[AmcCommonManager] changedProvIPDeleteAllFiles [E]", 1);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[AmcCommonManager] changedProvIPDeleteAllFiles Exception Error :"+e.toString(), 3);
        }
    }

}
