package com.bellevik.ui;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Message;
import android.text.TextUtils;
import com.bellevik.sip.SipManager;
import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;
import com.bellevik.util.Version;

import java.io.File;

/**
 * State shared between calls is held in static fields, so every instance reads and writes the same
 * session values.
 */
public class RegisterService extends Service implements UIConstants, UIInterface {
    public static boolean m_isStopSNAE = true;
    public static SipManager sipManager = null;
    public static boolean m_isDuplicatedAudioInfo = false;
    public static int m_nRcvPort = 0;
    /**
     * Receive and send key buffers are fixed at 100 bytes and passed to the engine as is.
     */
    public static byte[] m_btKeyRecv = new byte[100];
    public static byte[] m_btKeySend = new byte[100];
    public static String m_codecName = "";
    public static String m_faIP = "";
    public static int m_faPort = 0;
  
    public static int m_nCrypt = 0;
    
    /**
     * Does nothing when rs is null. Returns -1 on every path.
     */
    public int setFIRInit(Context context) {
        Utils.writeLog("[RegisterService] --------<<<< setFIRInit >>>>--------", 0);
        int nRtn = -1;
        try {
            Utils.writeLog("[RegisterService] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
            CustomSecureSharedPreference sp = CustomSecureSharedPreference.getPreference(SmvMain.mContext, 
                SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);

            
            boolean bDVVoice = sp.getBoolean("dv_use", DEFAULT_DIAMOND_VOICE_USE);
            
            // FIR filter
            if (SmvMain.rs != null) {
                // Galaxy-type models get the diamond-voice preference. All others always get the
                // EQ filter turned on, whatever the preference holds.
                if (new Version().isCheckGalaxyType(SmvMain.getGalaxyMode())) {
                    SmvMain.rs.SNAEAndroid_SetUseDiamondVoice(bDVVoice);
                    Utils.writeLog("[RegisterService] SNAEAndroid_SetUseDiamondVoice bDVuse : " + bDVVoice, 1);       
                } else {
                    // EQ filter : If you are not a galaxy model, always getting a default value.
                    SmvMain.rs.SNAEAndroid_SetUseEQFilter(true);
                    Utils.writeLog("[RegisterService] SetUseEQFilte (at setFIRInit)", 1);
                }
                
                // Swing free
                boolean bUse_rx = sp.getBoolean("voice_enable_swingfree_rx", true);
                boolean bUse_tx = sp.getBoolean("voice_enable_swingfree_tx", true);
                SmvMain.rs.SNAEAndroid_SetUseFIRRx(bUse_rx);
                SmvMain.rs.SNAEAndroid_SetUseFIRTx(bUse_tx);
                Utils.writeLog("[RegisterService] Swing Free bUse_rx (at setFIRInit) : " + bUse_rx, 1);
                Utils.writeLog("[RegisterService] Swing Free bUse_tx (at setFIRInit) : " + bUse_tx, 1);
            }
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] Exception at setFIRInit() : " + e, 3);
            e.printStackTrace();
        }
        return nRtn;
    }
    
    public boolean setTOS() {
        Utils.writeLog("[RegisterService] --------<<<< setTOS >>>>--------", 0);
        try {
            Utils.writeLog("[RegisterService] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
            CustomSecureSharedPreference sp = CustomSecureSharedPreference.getPreference(SmvMain.mContext, 
                SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);
            // The value is stored as a decimal string with default "192". A non-numeric value
            // throws in Integer.valueOf, the exception is logged, and no TOS is set.
            String strTOS = sp.getString("tos_value", "192");
            SmvMain.rs.SNAEAndroid_setTos(Integer.valueOf(strTOS));
            Utils.writeLog("[RegisterService] Set TOS value : " + strTOS, 1);
            
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] Exception at setTOS() : " + e.toString(), 3);
            e.printStackTrace();
        }

        // Returns false on every path, whether or not the TOS was applied.
        boolean bRet = false;
        return bRet;
    }
    
    public boolean setAudioOpenMode() {
        boolean bRet = true;
        try {
            int nMode = new Version().getDeviceOpenModeModel();
            Utils.writeLog("[RegisterService] DeviceOpenMode type : " + nMode, 1);
            int nAudioEnable = SmvMain.rs.SNAEAndroid_setDeviceOpenMode(nMode);
            // A zero return from the engine is treated as failure. An exception also yields false.
            if (nAudioEnable == 0) {
                bRet = false;
            }
            Utils.writeLog("[RegisterService] setDeviceOpenMode return : " + nAudioEnable, 1);
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] setAudioOpenMode error : " + e.toString(), 3);
            e.printStackTrace();
            bRet = false;
        }
        return bRet;
    }
    
    /**
     * Returns false on every path. The native call's result is not checked.
     */
    public boolean SendDTMF(int nVal, boolean bOutband, int nPayloadType) {
        boolean bRet = false;
        
        try {
            SNAEAndroid_SendDTMF(nVal, bOutband, nPayloadType);
            Utils.writeLog("[RegisterService] SendDTMF nVal: " + nVal, 1);
            Utils.writeLog("[RegisterService] SendDTMF bOutband: " + bOutband, 1);
            Utils.writeLog("[RegisterService] SendDTMF nPayloadType: " + nPayloadType, 1);
            
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] SendDTMF error : " + e.toString(), 3);
        }
        
        return bRet;
    }
    
    /**
     * Returns false only when the engine fails to start. Every other path returns true, including
     * an early reuse of a running session and exceptions caught below.
     */
    public boolean StartAudioSNAE(boolean bCheckDuplicated) {
        Utils.writeLog("[RegisterService] --------<<<< StartAudioSNAE [S] (bCheckDuplicated : " + bCheckDuplicated
                + ") >>>>--------", 3);
        Utils.writeLog("[RegisterService] SmvMain.m_bSNAEStart : " + SmvMain.m_bSNAEStart, 1);
        
        try {
            AudioManager mgr = (AudioManager) SmvMain.mContext.getSystemService(Context.AUDIO_SERVICE);

            Utils.writeLog("[RegisterService] StartAudioSNAE() " + "UA_STATE_INCALL STREAM_VOICE_CALL Volume : " + mgr.getStreamVolume(AudioManager.STREAM_VOICE_CALL), 0);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] StartAudioSNAE() " + "getStreamVolume error : " + e, 3);
        }
        
        try {
            Utils.writeLog("[RegisterService] MultiFrame Settings [S]", 1);
            Utils.writeLog("[RegisterService] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
            CustomSecureSharedPreference sp = CustomSecureSharedPreference.getPreference(SmvMain.mContext, 
                SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
            
            if (sp != null) {
                // Values are stored as strings. A non-numeric value throws, and the catch below
                // applies the defaults 0, 400 and 10.
                int nMultiFrameMode = Integer.parseInt(sp.getString("multi_frame_mode", "0"));
                int nMultiFrameSileneLevel = Integer.parseInt(sp.getString("multi_frame_silene_level", "400"));
                int nMultiFrameSileneSample = Integer.parseInt(sp.getString("multi_frame_silene_sample", "10"));
                SNAEAndroid_SetMultiFrameSetting(nMultiFrameMode, nMultiFrameSileneLevel, nMultiFrameSileneSample);
            } else {
                SNAEAndroid_SetMultiFrameSetting(0, 400, 10);
                Utils.writeLog("[RegisterService] Multiframe Settings SharePreference NULL, default settings set", 3);
            }            
            Utils.writeLog("[RegisterService] MultiFrame Settings [E]", 1);
        } catch(Exception e) {
            Utils.writeLog("[RegisterService] Exception at MultiFramesettings() : " + e, 3);
            e.printStackTrace();            
            SNAEAndroid_SetMultiFrameSetting(0, 400, 10);
        }
  
        try {
            if (m_isStopSNAE == false) {
                if (bCheckDuplicated == false) {
                    Utils.writeLog("[RegisterService] m_isStopSNAE is false. so stopSNAE!!!!", 2);
                    StopAudioSNAE();
                } else {
                    // When the session is already running and the same audio info was flagged as
                    // duplicated, the running session is kept as is: only the route request is
                    // repeated, and the multi-frame settings above are the only thing re-applied.
                    // In every other case the running session is stopped before a new start.
                    if (m_isDuplicatedAudioInfo && SmvMain.m_bSNAEStart == true) {
                        Utils.writeLog("[RegisterService] m_isStopSNAE is false. m_isDuplicatedAudioInfo true!!!!", 2);
                        if (HipriService.enabledHIPRIMobile) {
                            HipriService.requestRouteToHost(SmvMain.mContext, m_faIP);
                        }
                        
                        return true;
                    } else {
                        Utils.writeLog("[RegisterService] m_isStopSNAE is false. m_isDuplicatedAudioInfo false!!!!", 2);
                        StopAudioSNAE();
                    }
                }
            }

            boolean bRet;
            // Holding o_AudioLock serializes this setup and start with the stop methods, which
            // take the same lock.
            synchronized (SmvMain.o_AudioLock) {

                
                try {
                    // Air Insight log
                    if(SmvMain.m_nEnableAirInsight == 1) {
                        Intent oAirInsightIntent = new Intent("action_network_test_start");
                        String sTOS = AmcCommonManager.getGlobalSp().getString("tos_value", "192");
                        Version version = new Version();
                        // Dots are removed from the version, so "1.2.3" becomes "123".
                        String sVDVersion = version.getVersion(SmvMain.mContext).replace(".", "");
                        String av = version.getVersionString();
                        String sFMCVersion = SmvMain.mContext.getString(R.string.ui_fmc_version,sVDVersion,av);
                        oAirInsightIntent.putExtra("tos", sTOS);
                        oAirInsightIntent.putExtra("fmc_ver", sFMCVersion);
                        new Utils(SmvMain.mContext).sendBroadcasting(oAirInsightIntent);
                        Utils.writeLog("[RegisterService] [AirInsight] Broadcast [START] with (tos: " + sTOS + ", fmc_ver = " + sFMCVersion + ")", 1);        
                        // A trailing slash is added so the prefix joins as a file name. For
                        // example, path "/x/log" and prefix "p" give "/x/log/p_FMC.log". An empty
                        // path leaves a bare relative name "p_FMC.log".
                        if (!TextUtils.isEmpty(SmvMain.m_strFilePath)) {
                            if (!SmvMain.m_strFilePath.endsWith("/")) {
                                    SmvMain.m_strFilePath += "/";
                            }
                        }       
                        String sFileName = SmvMain.m_strFilePath + SmvMain.m_strfilePrefix + "_FMC.log";
                        File m_fAudioLogPath = new File(SmvMain.m_strFilePath);
                        if (!m_fAudioLogPath.isDirectory()) {
                            m_fAudioLogPath.mkdirs();
                        }
                        Utils.writeLog("[RegisterService] [AirInsight] START (filename : " + sFileName + ")", 1);
                        SNAEAndroid_SetNetworkTestingTool(SmvMain.m_nEnableAirInsight, SmvMain.m_nEnableVoiceRecording, sFileName);
                        // Moving from 1 to 2 makes this block run once per enable, so later starts
                        // in the same session skip the broadcast and the tool setup.
                        SmvMain.m_nEnableAirInsight = 2;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.writeLog("[RegisterService] try to [AirInsight] enable error at StartAudioSNAE() : " + e.toString(), 3);
                }
                
                try {
                    if (SmvMain.getGalaxyMode() == 1000) {
                        boolean bEchoUse = AmcCommonManager.getGlobalSp().getBoolean("echo_use", false);
                        String sEchoMode = AmcCommonManager.getGlobalSp().getString("echo_mode", "3");
                        String sEchoDelay = AmcCommonManager.getGlobalSp().getString("echo_delay", "350");
                        boolean bNsUse = AmcCommonManager.getGlobalSp().getBoolean("ns_use", false);
                        String sNsMode = AmcCommonManager.getGlobalSp().getString("ns_level", "1");
                        // A blank or whitespace-only delay falls back to 350, the same value as
                        // the preference default.
                        if (sEchoDelay.trim().equals("")) {
                            sEchoDelay = "350";
                        }
                        
                        setWebRTCParams(bEchoUse, sEchoMode, sEchoDelay, bNsUse, sNsMode);
                        
                    }
                    
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.writeLog("[RegisterService] StartAudioSNAE() setWebRTCParams error : " + e, 3);
                }            

                try {
                    // Packet-save mode is turned on only for codec names containing "729". Zero in
                    // arguments 2 and 3 selects the engine defaults.
                    if (PreferenceUtils.getAdminPrefRTPReduceMode() && m_codecName.contains("729")) {
                        
                        int nRtpReduceSilenceCheckCount = PreferenceUtils.getAdminPrefRTPReduceSilenceCheckCount();
                        int nRet = SNAEAndroid_setPacketSaveMode(1, 0, 0, nRtpReduceSilenceCheckCount);
                        // 1.RTPReduceMode(0: OFF, 1: ON) 
                        // 2.SilenceSilenceCheckCount (if 0 then use default value)  
                        // 3.SilenceSidCount          (if 0 then use default value)
                        // 4.M_RTPReduceSilenceCheckCount(if 0 then use default value)
                        Utils.writeLog("[RegisterService] StartAudioSNAE() " 
                            + "SNAEAndroid_setPacketSaveMode nRet : " + nRet + ", " 
                            + "nRtpReduceSilenceCheckCount:" + nRtpReduceSilenceCheckCount, 1);
                    }                    
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.writeLog("[RegisterService] StartAudioSNAE() " + "getAdminPrefRTPReduceMode error : " + e, 3);
                }
                
                bRet = StartAudio(3);                
                // Both flags are set whether or not StartAudio succeeded. On failure, the branch
                // below undoes them through ForceStopAudioSNAE.
                m_isStopSNAE = false;
                SmvMain.m_bSNAEStart = true;
            }
                
            if (!bRet) {
                int nError = SNAEAndroid_GetLastError();
                Utils.writeLog("[RegisterService] nError (at StartAudioSNAE()) : " + nError, 3);
                
                // A zero last-error leaves m_bSNAEStart true here, but ForceStopAudioSNAE below
                // clears it regardless.
                if (nError != 0) {
                    SmvMain.m_bSNAEStart = false;
                }
                
                Message msg = new Message();
                msg.what = 79;
                msg.arg1 = R.string.alert_unstable_audiointerface;
                msg.arg2 = 1;
                SmvMain.mMainHandler.sendMessage(msg);
                onAddMessageAudioStartFail();
                onThreadEndCheck(0, 0);
                // ForceStopAudioSNAE is used rather than StopAudioSNAE because the latter does
                // nothing when m_bSNAEStart is false. The NXP and audio modes are reset only after
                // the stop.
                ForceStopAudioSNAE();
                SmvMain.setNXPMode(0);
                SmvMain.setMode(0);
                return false;
            } else {
                if (InCallScreen.m_bMute) {
                    SetMute(true);
                }
                
                Utils.writeLog("[RegisterService] InCallScreen.m_bSpeaker : " + InCallScreen.m_bSpeaker, 1);
                if (InCallScreen.m_bSpeaker) {
                    InCallScreen.SetWaveOutPath2(true, false);
                }
            }                    
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] StartAudioSNAE error : " + e.toString(), 3);
        }
        Utils.writeLog("[RegisterService] ---------<<<< StartAudioSNAE [E] >>>>--------", 3);
        return true;
    }
    
    /**
     * Skips everything when m_bSNAEStart is false. Returns m_isStopSNAE, which stays false if
     * StopAudio fails, even though m_bSNAEStart is cleared either way.
     */
    public boolean StopAudioSNAE() {
        try {
            synchronized (SmvMain.o_AudioLock) {

                Utils.writeLog("[RegisterService] --------<<<< StopAudioSNAE [S] >>>>--------", 0);
                Utils.writeLog("[RegisterService] SmvMain.m_bSNAEState : " + SmvMain.m_bSNAEStart, 1);
                try {
                    AudioManager mgr = (AudioManager) SmvMain.mContext.getSystemService(Context.AUDIO_SERVICE);

                    Utils.writeLog("[RegisterService] StopAudioSNAE() " + "UA_STATE_INCALL STREAM_VOICE_CALL Volume : " + mgr.getStreamVolume(AudioManager.STREAM_VOICE_CALL), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.writeLog("[RegisterService] StopAudioSNAE() " + "getStreamVolume error : " + e, 3);
                }
                
                if (InCallScreen.m_bRecord) {
                    // The flag is cleared before stopRecord, so it is off even when stopRecord
                    // fails. The broadcast goes out only on a zero result.
                    InCallScreen.m_bRecord = false;
                    int nRecordResult = SmvMain.rs.stopRecord();
                    switch(nRecordResult) {
                        case 0:
                            new Utils(SmvMain.mContext).sendBroadcasting("action_stop_record");
                            break;
                        default :                            
                            break;
                    }  
                }
                
                if (SmvMain.m_bSNAEStart) {
                    if (InCallScreen.m_bVoiceBoost) setVoiceBoost(false);
                	                	
                    // The speaker path is left alone for call states 0, 7 and 8.
                    switch(SmvMain.call_state) {
                    case 0:
                    case 7:
                    case 8:
                        break;
                    default:
                        if (InCallScreen.m_bSpeaker)   InCallScreen.SetWaveOutPath2(false, false);                    
                        break;
                    }
                    
                    if (StopAudio()) {
                        m_isStopSNAE = true;
                    } else {
                        Utils.writeLog("[RegisterService] nError (at StopAudioSNAE()) : " + SNAEAndroid_GetLastError(), 3);
                    }
                    // Cleared even when StopAudio fails, so a later StopAudioSNAE call is skipped.
                    SmvMain.m_bSNAEStart = false;
                    
                } else {
                    Utils.writeLog("[RegisterService] --------<<<< StopAudioSNAE Skip >>>>--------", 1);
                }                                      
            }
            
                     
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] StopAudioSNAE error : " + e.toString(), 3);
        }
        

        Utils.writeLog("[RegisterService] --------<<<< StopAudioSNAE [E] >>>>--------", 0);
        return m_isStopSNAE;
    }
    
    /**
     * Same teardown as StopAudioSNAE but without the m_bSNAEStart check, so it runs even when no
     * start was recorded.
     */
    public boolean ForceStopAudioSNAE() {
        try {
            synchronized (SmvMain.o_AudioLock) {

                Utils.writeLog("[RegisterService] --------<<<< ForceStopAudioSNAE [S] >>>>--------", 0);
                Utils.writeLog("[RegisterService] SmvMain.m_bSNAEState : " + SmvMain.m_bSNAEStart, 1);
                try {
                    AudioManager mgr = (AudioManager) SmvMain.mContext.getSystemService(Context.AUDIO_SERVICE);
                    Utils.writeLog("[RegisterService] ForceStopAudioSNAE() " + "UA_STATE_INCALL STREAM_VOICE_CALL Volume : " + mgr.getStreamVolume(AudioManager.STREAM_VOICE_CALL), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.writeLog("[RegisterService] ForceStopAudioSNAE() " + "getStreamVolume error : " + e, 3);
                }
                
                if (InCallScreen.m_bRecord) {
                    InCallScreen.m_bRecord = false;
                    int nRecordResult = SmvMain.rs.stopRecord();
                    switch(nRecordResult) {
                        case 0:
                            new Utils(SmvMain.mContext).sendBroadcasting("action_stop_record");
                            break;
                        default :
                            break;
                    }  
                }

                if (InCallScreen.m_bVoiceBoost) setVoiceBoost(false);
                              
                switch(SmvMain.call_state) {
                    case 0:                    
                    case 7:                    
                    case 8:
                        break;
                    default:
                        if (InCallScreen.m_bSpeaker)   InCallScreen.SetWaveOutPath2(false, false);
                        break;
                    }

                if (StopAudio()) {
                    m_isStopSNAE = true;
                } else {
                    Utils.writeLog("[RegisterService] nError (at ForceStopAudioSNAE()) : " + SNAEAndroid_GetLastError(), 3);
                }
                
                SmvMain.m_bSNAEStart = false;
              
            }        
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] ForceStopAudioSNAE error : " + e.toString(), 3);
        }
        Utils.writeLog("[RegisterService] --------<<<< ForceStopAudioSNAE [E] >>>>--------", 0);
        return m_isStopSNAE;
    }
    
    public boolean StartAudio(int nAudioMode) {
        boolean bRet = false;
        
        try {
            SmvMain.setNXPMode(1);
            
            // The audio mode is chosen before the engine is started. Devices matching no listed
            // case fall back to MODE_IN_COMMUNICATION.
            if (new Version().isCheckGalaxyType(SmvMain.getGalaxyMode())) {
                SmvMain.setMode(AudioManager.MODE_IN_COMMUNICATION);        
            } else if (new Version().isSpeakerSetModeNormalForGeneralModel() && SmvMain.mAudioManager.isSpeakerphoneOn()) {
                SmvMain.setMode(AudioManager.MODE_NORMAL);        
            } else if (new Version().isSetmodeInCallSupportedDevice()) {
                // success set incall mode
                SmvMain.setMode(AudioManager.MODE_IN_CALL);
                Utils.writeLog("[RegisterService] It is not galaxy, but support device. setMode(AUDIOMODE_INCALL).", 1);
            } else {
                // fail all set mode, finally set voip.
                SmvMain.setMode(AudioManager.MODE_IN_COMMUNICATION);
                Utils.writeLog("[RegisterService] It is unsupport device. setMode(AUDIOMODE_VOIP)", 1);
            }
            
            // Zero disables SRTP. Any other value is passed to the engine unchanged.
            if(m_nCrypt == 0) {
                SNAEAndroid_DisableSRTP();
            } else {
                SNAEAndroid_EnableSRTP(m_nCrypt);
            }
            // State flags are set before the native start, so they read as started even if
            // SNAEAndroid_StartAudio returns false.
            m_isStopSNAE = false;
            SmvMain.m_bSNAEStart = true;
            
            // Wifi tethering: route traffic to the media host over the mobile interface.
            if (HipriService.enabledHIPRIMobile) {
                HipriService.requestRouteToHost(SmvMain.mContext, m_faIP);
            }
            
            // Uses the static codec, address, ports and key buffers, which must be filled in
            // before this call.
            bRet = SNAEAndroid_StartAudio(m_codecName, m_faIP, m_faPort, m_nRcvPort, nAudioMode, m_btKeyRecv, m_btKeySend);
            Utils.writeLog("[RegisterService] SNAEAndroid_StartAudioSend ----> nRes : " + bRet, 1);

            // Send intent() to launch hd voice UI
            new Utils(SmvMain.mContext).sendBroadcasting("action_ui_hdvoice");

            // Reapply the speaker volume, even if it was already adjusted before.
            if (SmvMain.m_bInit) {
                if (SmvMain.rs != null) SmvMain.rs.setRxGain2WithUserOption();    
            }
            Utils.writeLog("[RegisterService] StartAudio - getRxGain() : " + getRxGain(), 1);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] StartAudio error : " + e.toString(), 3);
        }

        return bRet;
    }
    
    public boolean StopAudio() {
        boolean bRet = false;
        
        try {
        	bRet = SNAEAndroid_StopAudio();   

            Utils.writeLog("[RegisterService] SNAEAndroid_StopAudio ----> bRes : " + bRet, 1);        
            // Runs whenever the native stop returns without throwing, whether it returned true or
            // false.
            SmvMain.setNXPMode(0);                        
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] StopAudio error : " + e.toString(), 3);
        }
        
        return bRet;
    }
    
    /**
     * Yields an empty string when the native call throws.
     */
    public String getSVEVersion() {
        
        String sVer = "";
        try {
               sVer = SNAEAndroid_getVoiceEngineVersion();
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] getSVEVersion() : " + e, 3);
            e.printStackTrace();
        }
         
        return sVer;
    }
    
    public String getJNIVersion() {
        String sVer = "";
        try {
            sVer = SNAEAndroid_getJniVersion();
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] getJNIVersion() : " + e, 3);
            e.printStackTrace();
        }
        
       return sVer;
    }
    
   
    /**
     * A null sipManager or a failing call is caught and yields an empty string.
     */
    public String getSIPStackVersion() {
        String sVer = "";
         try {
            sVer = sipManager.getStackVersion() + " (" + sipManager.getOpensslVersion() + ")";
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] getSIPStackVersion() : " + e, 3);
            e.printStackTrace();
        }

       return sVer;
    }
    
}
