package com.bellevik.ui;

import android.app.Service;
import android.net.ConnectivityManager;
import com.bellevik.sip.NOTIFY_INFO;
import com.bellevik.sip.RECEIVED_INVITE_INFO;
import com.bellevik.sip.SipManager;
import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;
import com.bellevik.util.Version;
import com.bellevik.util.WifiUtils;
import com.sample.https.MvsClient;
import java.util.List;

public class RegisterService extends Service implements UIConstants, UIInterface
{
    /*
     * *******************************************************************************************
     * NAME : setSwingFreeByEvent DESCRIPTION : SWING FREE 동작 설정 함수 PARAM : bSpeakerOn,
     * bInitialize, bUserHeadSet
     * 
     * RETURN : 없음
     * *******************************************************************************************
     */

    public void setSwingFreeByEvent(boolean bSpeakerOn, boolean bInitialize,
            boolean bUserHeadSet)
    {
        Utils.writeLog("[RegisterService] --------<<<< setSwingFreeByEvent "
                + ">>>>--------[S]", 0);
        
        try
        {
            boolean bDiamondVoiceUse = AmcCommonManager.getGlobalSp().getBoolean(
                    "dv_use", DEFAULT_DIAMOND_VOICE_USE);
            Utils.writeLog("[RegisterService] Diamonvoice Use : "
                    + bDiamondVoiceUse, 1);
            boolean bUserBluetoothOn = false;
            
            // BT get Audio state
            if (SmvMain.sfWrapper.isBtDeviceConnected()
                    && SmvMain.sfWrapper.isBtAudioConnected()) {
                bUserBluetoothOn = true;
            }
            
            // Mode 1000 takes its own path: only the EQ filter and the user Rx gain are applied,
            // with no VB or FIR setup. The method then returns without the [E] log line.
            if (SmvMain.getGalaxyMode() == 1000)
            {
                Utils call = new Utils(SmvMain.mContext);
                int audioMode = call.getAudioMode(bUserHeadSet, bSpeakerOn,
                        bUserBluetoothOn);
                
                if (SmvMain.rs != null)
                {
                    SmvMain.rs.SNAEAndroid_SetModeEQFilter(audioMode);
                    Utils.writeLog(
                            "[RegisterService] " + "SetModeEQFilter audiomode : " + audioMode,
                            0);
                }
                
                // Rx gain is reapplied only once SmvMain.m_bInit is set, so an earlier call
                // changes the EQ mode but leaves the gain untouched.
                if (SmvMain.m_bInit)
                {
                    if (SmvMain.rs != null)
                    {
                        SmvMain.rs.setRxGain2WithUserOption();
                        
                        Utils.writeLog("[RegisterService] " + "SetModeEQFilter - getRxGain() : "
                                + getRxGain(), 1);
                    }
                }
                return;
            }
            else if (bDiamondVoiceUse
                    && (new Version()).isCheckGalaxyType(SmvMain.getGalaxyMode()))
            {
                Utils.writeLog(
                        "[RegisterService] " + "Swing Free bUserHeadset : " + bUserHeadSet,
                        1);
                Utils.writeLog("[RegisterService] " + "bSpeakerOn : " + bSpeakerOn,
                        1);
                Utils.writeLog(
                        "[RegisterService] " + "bUserBluetoothOn : " + bUserBluetoothOn,
                        1);
                Utils.writeLog("[RegisterService] " + "bInitialize : " + bInitialize,
                        1);
                
                boolean bVbEnable = AmcCommonManager.getGlobalSp().getBoolean(
                        "vb_in_speaker_mode", true);
                Utils.writeLog("[RegisterService] " + "bVbEnable : " + bVbEnable,
                        1);
                
                if (SmvMain.rs != null)
                {
                    // VB follows the speaker state only while "vb_in_speaker_mode" is on (default
                    // true). With it off, VB is forced off even on speaker.
                    SmvMain.rs.SNAEAndroid_SetUseVB(
                            bVbEnable ? bSpeakerOn : false);
                }
                
                // FIR init and the audio-mode lookup run even when SmvMain.rs is null; only the
                // calls on rs are guarded.
                setFIRInit(SmvMain.mContext);
                
                Utils call = new Utils(SmvMain.mContext);
                int audioMode = call.getAudioMode(bUserHeadSet, bSpeakerOn,
                        bUserBluetoothOn);
                
                if (SmvMain.rs != null)
                {
                    SmvMain.rs.SNAEAndroid_initDiamondVoice(audioMode);
                }
                
                if (SmvMain.m_bInit)
                {
                    if (SmvMain.rs != null)
                    {
                        SmvMain.rs.setRxGain2WithUserOption();
                    }
                }
                
                Utils.writeLog("[RegisterService] " + "SetModeEQFilter - getRxGain() : "
                        + getRxGain(), 1);
            }
            else
            {
                // Without Diamond Voice enabled or a matching Galaxy type, nothing is changed and
                // the [E] log line is skipped.
                Utils.writeLog("[RegisterService] " + "Diamonvoice Skip ",
                        0);
                return;
            }
        }
        catch (NumberFormatException e)
        {
            // Exceptions are logged and swallowed here and in the next catch, so callers never see
            // a failure. Steps done before the exception stay applied.
            Utils.writeLog(
                    "[RegisterService] " + "setSwingFreeByEvent NumberFormatException "
                            + "error" + " (reason : " + e.toString() + ")",
                    3);
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.writeLog(e.toString(), 3);
        }
        
        Utils.writeLog("[RegisterService] --------<<<< setSwingFreeByEvent "
                + ">>>>--------[E]", 0);
    }

    /*
     * *******************************************************************************************
     * NAME : InitMVSClient DESCRIPTION : MVS INIT 함수 PARAM : 없음
     * 
     * RETURN : MVSClient 초기화 성공 여부
     * *******************************************************************************************
     */
    public boolean InitMVSClient()
    {
        Utils.writeLog("[RegisterService] " + "-------- InitMVSClient [S] --------", 0);
        boolean bRet = false;
        try
        {
            Utils.writeLog("[RegisterService] " + "SmvMain.managerPrefFileName : "
                    + SmvMain.managerPrefFileName, 1);
            
            CustomSecureSharedPreference customSecureSharedPreference = CustomSecureSharedPreference
                    .getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, 4);
            
            // With MVS disabled, the method returns false at once and never touches
            // AmcCommonManager.mvsClient.
            boolean bMvsEnable = customSecureSharedPreference.getBoolean("mvs_enable", false);
            Utils.writeLog("[RegisterService] MVS bMvsEnable : " + bMvsEnable, 1);

            if (bMvsEnable)
            {
                String strMvsIp = customSecureSharedPreference.getString("mvs_ip", "");
                String strMvsPort = customSecureSharedPreference.getString("mvs_port", "9010");
                String strMvsPortSetting = customSecureSharedPreference.getString("mvs_port_setting", "0");
                
                String strMvsPubIp = customSecureSharedPreference.getString("mvs_pub_ip", "");
                String strMvsPubPort = customSecureSharedPreference.getString("mvs_pub_port", "9010");
                String strMvsPubPortSetting = customSecureSharedPreference.getString("mvs_pub_port_setting", "0");
                

                String strPrefSsid = customSecureSharedPreference.getString("wifi_ssid", "");
                String strCurrentSsid = new WifiUtils(SmvMain.mContext).getWifiSSID();
                ConnectivityManager cm = (ConnectivityManager) SmvMain.mContext.getSystemService(Service.CONNECTIVITY_SERVICE);
                boolean isConnectedWifi = new WifiUtils(SmvMain.mContext).isConnected();

                boolean bMvsPortSetting = false;
                boolean bMvsPubPortSetting = false;
                
                // Only the exact string "1" turns the flag on; anything else, including the "0"
                // default, leaves it false. The log labels true as TLS and false as TCP, and the
                // flag goes to init as its fourth argument.
                if(strMvsPortSetting.equals("1"))
                {
                    bMvsPortSetting = true;
                }
                
                if(strMvsPubPortSetting.equals("1"))
                {
                    bMvsPubPortSetting = true;
                }
                
                Utils.writeLog("[RegisterService] MVS IP : " + strMvsIp, 1);
                Utils.writeLog("[RegisterService] MVS PORT : " + strMvsPort, 1);
                Utils.writeLog("[RegisterService] MVS PORT Connect Setting(True : TLS, False : TCP) : " + bMvsPortSetting, 1);
                
                Utils.writeLog("[RegisterService] MVS PUB IP : " + strMvsPubIp, 1);
                Utils.writeLog("[RegisterService] MVS PUB PORT : " + strMvsPubPort, 1);
                Utils.writeLog("[RegisterService] MVS PUB PORT Connect Setting(True : TLS, False : TCP) : " + bMvsPubPortSetting, 1);
                
                Utils.writeLog("[RegisterService] PREF SSID : " + strPrefSsid, 1);
                Utils.writeLog("[RegisterService] Current SSID : " + strCurrentSsid, 1);
                Utils.writeLog("[RegisterService] Wi-Fi Connected : " + isConnectedWifi, 1);

                // A fresh MvsClient replaces the shared one before any route is chosen. On every
                // failure path below, AmcCommonManager.mvsClient is therefore left as a new client
                // on which init was never called.
                AmcCommonManager.mvsClient = new MvsClient();
                // Route choice. Without Wi-Fi, only the public address is tried, and only under
                // the LTE data policy. On a private SSID, the private address wins and the public
                // one is the fallback. On any other Wi-Fi, the public address needs both the
                // public Wi-Fi policy and a public SSID.
                if (!isConnectedWifi)
                {
                    Utils.writeLog("[RegisterService] ------ not connected wifi ------", 2);
                    if(PreferenceUtils.isLteDataPolicyEnabled() && !strMvsPubIp.equals(""))
                    {
                        //public ip
                        Utils.writeLog("[RegisterService] ---- MVS Pub Ip Init ----", 0);
                        // Integer.valueOf throws NumberFormatException for a stored port that is
                        // not a decimal number. That lands in the catch below before bRet is set,
                        // so the method returns false.
                        AmcCommonManager.mvsClient.init(AmcCommonManager.m_MvsReceivehandler, strMvsPubIp,
                                Integer.valueOf(strMvsPubPort), bMvsPubPortSetting, false, 3000);
                        bRet = true;
                    }
                    else
                    {
                        //public ip null or lte policy disabled
                        Utils.writeLog("[RegisterService] MVSClient initMvs fail : MVS Pub Ip ----> null"
                                + "or lte policy disabled", 3);
                        bRet = false;
                    }
                }
                else
                {
                    List<String> publicSsidList = PreferenceUtils.getSSIDList(customSecureSharedPreference, "wifi_ssid_list_public");
                    List<String> privateSsidList = PreferenceUtils.getSSIDList(customSecureSharedPreference, "wifi_ssid_list_private");
                    if (WifiUtils.isPrivateSSID(strCurrentSsid, strPrefSsid, privateSsidList))
                    {
                        Utils.writeLog("[RegisterService] ------ Valid SSID ------", 2);
                        if (!strMvsIp.equals(""))
                        {
                            //mvs ip
                            Utils.writeLog("[RegisterService] ---- MVS Ip Init ----", 0);
                            AmcCommonManager.mvsClient.init(AmcCommonManager.m_MvsReceivehandler, strMvsIp,
                                    Integer.valueOf(strMvsPort), bMvsPortSetting, false, 3000);
                            bRet = true;
                        }
                        else if(!strMvsPubIp.equals(""))
                        {
                            //mvs ip null, public ip
                            Utils.writeLog("[RegisterService] ---- MVS Pub Ip Init ----", 0);
                            AmcCommonManager.mvsClient.init(AmcCommonManager.m_MvsReceivehandler, strMvsPubIp,
                                    Integer.valueOf(strMvsPubPort), bMvsPubPortSetting, false, 3000);
                            bRet = true;
                        }
                        else
                        {
                            //mvs ip and public ip null
                            Utils.writeLog("[RegisterService]"
                                    + " MVSClient initMvs fail : MVS IP, MVS PUB IP ----> null", 3);
                            bRet = false;
                        }
                    }
                    else
                    {
                        Utils.writeLog("[RegisterService] ------ InValid SSID ------", 2);
                        // The empty-address test comes first, so with no public address configured
                        // neither the policy nor the SSID list is consulted.
                        if(!strMvsPubIp.equals("") && PreferenceUtils.isPublicWifiPolicyEnabled() &&
                                WifiUtils.isPublicSSID(strCurrentSsid, strPrefSsid, publicSsidList))
                        {
                            Utils.writeLog("[RegisterService] ---- MVS Pub Ip Init ----", 0);
                            AmcCommonManager.mvsClient.init(AmcCommonManager.m_MvsReceivehandler, strMvsPubIp,
                                    Integer.valueOf(strMvsPubPort), bMvsPubPortSetting, false, 3000);
                            bRet = true;
                        }
                        else
                        {
                            //public ip null, public wifi policy disabled or current ssid is not a public ssid
                            Utils.writeLog("[RegisterService] MVSClient initMvs fail : MVS PUB IP "+
                                    "----> null or publicWifi policy disabled or current ssid is not equals public ssid", 3);
                            bRet = false;
                        }
                    }
                }
            }
            else
            {
                Utils.writeLog("[RegisterService] " + "MVS Init Skip Provision bMvsEnable FALSE",
                        1);
                // This return and the one in the catch skip the [E] log line.
                return bRet;
            }
        } 
        catch (Exception e)
        {
            Utils.writeLog("[RegisterService] " + "InitMVS Error : " + e.toString(),
                    3);
            e.printStackTrace();
            return bRet;
        }
        Utils.writeLog("[RegisterService] " + "-------- InitMVSClient [E] --------", 0);
        return bRet;
    }
    
    /**
     * Records numbers whose caller ID must not be kept in the call log, as "false" entries in
     * CalllogDelMap. Anonymous callers record nothing. Nothing is recorded unless exactly one call
     * is in SipManager.callInfoLst; with more calls the method falls through without effect.
     */
    public static void setDeleteCIDInfo(RECEIVED_INVITE_INFO info)
    {
        try
        {
            String strFromNumber = "";
            
            // strFromName is trimmed and compared case-insensitively, so " Anonymous " also counts
            // as anonymous.
            if(info.strFromName.trim()
                        .equalsIgnoreCase("anonymous") == false)
            {
                if (SipManager.callInfoLst.size() == 1)
                {
                    String strPAIordiversionID = SipManager.callInfoLst.getCallInfo(
                            AmcCommonManager.activeCallID).strPAIorDiversionID.trim();
                    if (strPAIordiversionID.equals(""))
                    {
                        // Status 1 takes the number from the stored strToID and status 2 from
                        // strFID. For any other status, strFromNumber stays empty and the empty
                        // string is the key stored below.
                        if (SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus == 1)
                        {
                            strFromNumber = new Utils(SmvMain.mContext).getIDToPhonenumber(
                                    SipManager.callInfoLst.getCallInfo(
                                            AmcCommonManager.activeCallID).strToID);
                        }
                        else if (SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus == 2)
                        {
                            strFromNumber = new Utils(SmvMain.mContext).getIDToPhonenumber(
                                    SipManager.callInfoLst.getCallInfo(
                                            AmcCommonManager.activeCallID).strFID);
                        }
                    }
                    else
                    {
                        strFromNumber = new Utils(SmvMain.mContext).getIDToPhonenumber(
                                strPAIordiversionID);
                    }
                    
                    String pSecInternalDID = new Utils(SmvMain.mContext).getPSecInternalDIDParsing(
                            info.strCallID);
                    String strReferredBy = info.strReferredBy;
                    Utils.writeLog("[RegisterService] " + "PSecInternalDID : " +
                                                    pSecInternalDID, 1);
                    Utils.writeLog("[RegisterService] " + "ReferredBy : " +
                            strReferredBy, 1);
                    Utils.writeLog("[RegisterService] " + "PrefTransferredCallogMode : "
                            + PreferenceUtils.getAdminPrefTransferredCallogMode(), 1);
                    
                    // Number precedence: a non-empty PSec internal DID first. Next comes the
                    // Referred-By user part, when the admin mode is "referrer" (case-insensitive)
                    // and the header is non-empty. Then the PAI/diversion ID, then the stored
                    // to/from ID.
                    if (pSecInternalDID.isEmpty() == false)
                    {
                        strFromNumber = pSecInternalDID;
                    }
                    else if (PreferenceUtils.getAdminPrefTransferredCallogMode()
                            .compareToIgnoreCase("referrer") == 0)
                    {
                        if (strReferredBy.isEmpty() == false)
                        {
                            String strReferredByNumber = new Utils(SmvMain.mContext)
                                    .getSIPNumberParsingFromSIPUri(strReferredBy);
                            Utils.writeLog("[RegisterService] " + "strReferredByNumber : " +
                                                    strReferredByNumber, 1);
                            strFromNumber = strReferredByNumber;
                        }
                    }
                    Utils.writeLog("[RegisterService][CallLog] " + "callLogNumber : " +
                            strFromNumber, 1);
                    // This global flag is overwritten on every call, including calls whose number
                    // may be shown.
                    AmcCommonManager.m_showCIDNumber = new Utils(SmvMain.mContext)
                            .getCallinfoNoCidParsing(info.strCallID);
                    if (AmcCommonManager.m_showCIDNumber == false)
                    {
                        // The first entry for a number is kept; a repeat only logs. The stored
                        // value is always "false".
                        if (!AmcCommonManager.CalllogDelMap.containsKey(strFromNumber))
                        {
                            AmcCommonManager.CalllogDelMap.put(strFromNumber, "false");
                            Utils.writeLog("[RegisterService][CallLog]" +
                                     " Not allowed to save CID number(setDeleteCIDInfo): "
                                    + strFromNumber, 1);
                        }
                        else
                        {
                            Utils.writeLog("[RegisterService][CallLog] " +
                                    "Already saved Not allowed CID number(setDeleteCIDInfo): "
                                    + strFromNumber, 1);
                        }
                        
                        // The extra number comes from the INVITE itself, not the stored call info
                        // used above: strToID for status 1, strFID for status 2.
                        if (SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus == 1)
                        {
                            if(info.strToID != null && !info.strToID.isEmpty())
                            {
                                String strNumber = "";
                                // Only the text before the first "@" is taken, and only when split
                                // yields more than one piece. "1234@host" gives "1234". "1234@"
                                // yields one piece because split drops the trailing empty one, so
                                // it adds nothing, as does a value without "@". "@host" gives an
                                // empty number, which is skipped below.
                                if(info.strToID.contains("@"))
                                {
                                    Utils.writeLog("[RegisterService][CallLog] " + "contains @", 1);
                                    String[] tmpBuff = info.strToID.split("@");
                                    if(tmpBuff.length>1)
                                    {
                                        strNumber = tmpBuff[0];
                                    }
                                }
                                
                                // The extra number is skipped when it matches the one already
                                // stored above.
                                if(!strNumber.isEmpty() && !strNumber.equals(strFromNumber))
                                {
                                    if (!AmcCommonManager.CalllogDelMap.containsKey(strNumber))
                                    {
                                        AmcCommonManager.CalllogDelMap.put(strNumber, "false");
                                        Utils.writeLog("[RegisterService][CallLog]" +
                                                 " Not allowed to save CID number(setDeleteCIDInfo Sub): "
                                                + strNumber, 1);
                                    }
                                    else
                                    {
                                        Utils.writeLog("[RegisterService][CallLog] " +
                                                "Already saved Not allowed CID number(setDeleteCIDInfo Sub): "
                                                + strNumber, 1);
                                    }
                                }
                            }
                        }
                        else if (SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus == 2)
                        {
                            if(info.strFID != null && !info.strFID.isEmpty())
                            {
                                String strNumber = "";
                                if(info.strFID.contains("@"))
                                {
                                    Utils.writeLog("[RegisterService][CallLog] " + "contains @"+ info.strFID, 1);
                                    String[] tmpBuff = info.strFID.split("@");
                                    Utils.writeLog("[RegisterService][CallLog] tmpBuff.length"+ tmpBuff.length, 1);
                                    if(tmpBuff.length>1)
                                    {
                                        strNumber = tmpBuff[0];
                                        Utils.writeLog("[RegisterService][CallLog] contains @ trim:"+ strNumber, 1);
                                    }
                                }
                                
                                if(!strNumber.isEmpty() && !strNumber.equals(strFromNumber))
                                {
                                    if (!AmcCommonManager.CalllogDelMap.containsKey(strNumber))
                                    {
                                        AmcCommonManager.CalllogDelMap.put(strNumber, "false");
                                        Utils.writeLog("[RegisterService][CallLog]" +
                                                 " Not allowed to save CID number(setDeleteCIDInfo Sub): "
                                                + strNumber, 1);
                                    }
                                    else
                                    {
                                        Utils.writeLog("[RegisterService][CallLog] " +
                                                "Already saved Not allowed CID number(setDeleteCIDInfo Sub): "
                                                + strNumber, 1);
                                    }
                                }
                            }
                        }
                    }
                }
                else
                {
                    //Drop Case : strFromNumber == "" (default)
                }
            }
            else
            {
                String strFromAnonymous = SmvMain.mContext.getString(2131231650);
            }
            
        }
        catch (Exception e)
        {
            // Any exception is logged and swallowed. Entries already put in CalllogDelMap stay.
            Utils.writeLog("[RegisterService] " + "setDeleteCIDInfo Error : " +
                                            e.toString(), 3);
            e.printStackTrace();
        }
    }
    
    /**
     * NOTIFY variant. It keeps the same single-call rule and main number choice. There is no
     * anonymous check and no Referred-By override, and the extra number is strFromID used whole.
     */
    public static void setDeleteCIDInfoNotify(NOTIFY_INFO info)
    {
        try
        {
            String strFromNumber = "";
            if (SipManager.callInfoLst.size() == 1)
            {
                String strPAIordiversionID = SipManager.callInfoLst.getCallInfo(
                        AmcCommonManager.activeCallID).strPAIorDiversionID.trim();
                if (strPAIordiversionID.equals(""))
                {
                    if (SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus == 1)
                    {
                        strFromNumber = new Utils(SmvMain.mContext).getIDToPhonenumber(
                                SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).strToID);
                    }
                    else if (SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus == 2)
                    {
                        strFromNumber = new Utils(SmvMain.mContext).getIDToPhonenumber(
                                SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).strFID);
                    }
                }
                else
                {
                    strFromNumber = new Utils(SmvMain.mContext).getIDToPhonenumber(strPAIordiversionID);
                }
                
                String pSecInternalDID = new Utils(SmvMain.mContext).getPSecInternalDIDParsing(info.strCallID);
                Utils.writeLog("[RegisterService] " + "PSecInternalDID : " +
                                                pSecInternalDID, 1);
                Utils.writeLog("[RegisterService] " + "PrefTransferredCallogMode : "
                        + PreferenceUtils.getAdminPrefTransferredCallogMode(),
                        1);
                
                // Only the PSec internal DID overrides here; the transferred call-log mode is
                // logged but not applied.
                if (pSecInternalDID.isEmpty() == false)
                {
                    strFromNumber = pSecInternalDID;
                }
                
                Utils.writeLog("[RegisterService][CallLog] " + "callLogNumber : " +
                                                strFromNumber, 1);
                AmcCommonManager.m_showCIDNumber = new Utils(SmvMain.mContext)
                        .getCallinfoNoCidParsing(info.strCallID);
                if (AmcCommonManager.m_showCIDNumber == false)
                {
                    if (!AmcCommonManager.CalllogDelMap.containsKey(strFromNumber))
                    {
                        AmcCommonManager.CalllogDelMap.put(strFromNumber, "false");
                        Utils.writeLog("[RegisterService][CallLog]" +
                                " Not allowed to save CID number(setDeleteCIDInfoNotify): " +
                                strFromNumber, 1);
                    }
                    else
                    {
                        Utils.writeLog("[RegisterService][CallLog] " +
                                "Already saved Not allowed CID number(setDeleteCIDInfoNotify): "
                                + strFromNumber, 1);
                    }
                    
                    //Etc number
                    if(info.strFromID != null && !info.strFromID.isEmpty() && !info.strFromID.equals(strFromNumber))
                    {
                        // The whole strFromID becomes the key, with no "@" split as in the INVITE
                        // variant. A value equal to strFromNumber was excluded above.
                        if (!AmcCommonManager.CalllogDelMap.containsKey(info.strFromID))
                        {
                            AmcCommonManager.CalllogDelMap.put(info.strFromID, "false");
                            Utils.writeLog("[RegisterService][CallLog]" +
                                     " Not allowed to save CID number(setDeleteCIDInfo Sub): "
                                    + info.strFromID, 1);
                        }
                        else
                        {
                            Utils.writeLog("[RegisterService][CallLog] " +
                                    "Already saved Not allowed CID number(setDeleteCIDInfo Sub): "
                                    + info.strFromID, 1);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Same handling as the INVITE variant: log, swallow, keep earlier map entries.
            Utils.writeLog("[RegisterService] "
                    + "setDeleteCIDInfo Error : " + e.toString(), 3);
            e.printStackTrace();
        }
    }
}
