package com.bellevik.ui;

import android.app.Service;
import android.content.Context;
import android.media.AudioManager;
import android.os.Message;
import android.text.TextUtils;

import com.bellevik.phone.CallSession;
import com.bellevik.phone.CallState;
import com.bellevik.phone.Connection2;
import com.bellevik.sip.AudioCodecInfo;
import com.bellevik.sip.SipManager;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;

import java.io.File;
import java.util.Vector;

public class RegisterService extends Service implements UIConstants, UIInterface {
    /**
     * These statics are shared by every instance and keep the last audio setup so that a repeated
     * AM_SetAudioInfo can be recognized.
     */
    public static SipManager sipManager = null;

    public static boolean m_isDuplicatedAudioInfo = false;
    public static int m_nRcvPort = 0;
    public static byte[] m_btKeyRecv = new byte[100];
    public static byte[] m_btKeySend = new byte[100];
    public static String m_codecName = "";
    public static String m_faIP = "";
    public static int m_faPort = 0;
    public static int m_nCrypt = 0;
    public static int m_nDTMF = 0;
    public static String m_nPTime = "";

    public int startRecord(String filename, int maxtime, int fileformat, int callbackduration, int maxmemory) {
        String savePath = "/sdcard/smv/record/";

        try {
            File FilePath = new File(savePath);
            Utils.writeLog("[RegisterService] new File path : " + savePath, 2);
            Utils.writeLog("[RegisterService] return File path : " + FilePath.getPath(), 2);

            // A failure to create the directory is only logged, and recording is still attempted.
            if (!FilePath.isDirectory()) {
                FilePath.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] startRecord make directory error : " + e.toString(), 3);
        }

        int nRtn = -1;

        try {
            String convertedFilename = filename;
            // Every '*' is removed from the file name before it goes to the engine. A null name
            // throws here, which the catch turns into a -1 return.
            if (convertedFilename.contains("*")) {
                convertedFilename = convertedFilename.replaceAll("\\*", "");
            }

            Utils.writeLog("[RegisterService] startRecord - filename : " + convertedFilename + ", maxtime : " + maxtime + ", fileformat : "
                    + fileformat + ", callbackduration : " + callbackduration + ", maxmemory : " + maxmemory, 0);
            nRtn = SNAEAndroid_StartRecord(convertedFilename, maxtime, fileformat, callbackduration, maxmemory);

            // The main handler is notified only when the engine returns a non-negative result.
            if (nRtn >= 0) {
                Message msg = new Message();
                msg.what = 78;
                msg.obj = SmvMain.mContext.getString(R.string.amcphone_285, savePath);
                msg.arg1 = 1;
                SmvMain.mMainHandler.sendMessage(msg);
            }

            Utils.writeLog("[RegisterService] startRecord ----------> nRtn : " + nRtn, 1);
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] startRecord() : " + e, 3);
            e.printStackTrace();

        }
        return nRtn;
    }

    public int stopRecord() {
        int nRtn = -1;

        try {
            Utils.writeLog("[RegisterService] stopRecord", 0);
            nRtn = SNAEAndroid_StopRecord();

            if (nRtn >= 0) {
                Message msg = new Message();
                msg.what = 78;
                msg.obj = SmvMain.mContext.getString(R.string.amcphone_286, "/sdcard/smv/record/");
                msg.arg1 = 1;
                SmvMain.mMainHandler.sendMessage(msg);
            }
            Utils.writeLog("[RegisterService] stopRecord ----------> nRtn : " + nRtn, 1);
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] stopRecord() : " + e, 3);
            e.printStackTrace();

        }
        return nRtn;
    }

    public int setVoiceLog(boolean bEnable, String strSavePath) {
        int nRtn = -1;
        try {
            Utils.writeLog("[RegisterService] setVoiceLog(Enable : " + bEnable + ", path : " + strSavePath + ")", 0);
            nRtn = SNAEAndroid_setVoiceLog(bEnable, strSavePath);
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] setVoiceLog() : " + e, 3);
            e.printStackTrace();
        }
        return nRtn;
    }

    public int getCodecCnt() {
        int nRtn = 0;
        try {
            Utils.writeLog("[RegisterService] getCodecCnt", 0);
            // The engine is initialized on demand, so the codec count can be read before the main
            // setup has run.
            if (!SmvMain.m_bInit) {
                Initialize();
            }

            nRtn = SNAEAndroid_getCodecCnt();
            Utils.writeLog("[RegisterService] Cnt : " + nRtn, 1);
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] getCodecCnt() : " + e, 3);
            e.printStackTrace();
        }
        return nRtn;
    }

    public String getCodecName() {
        String strRtn = "";

        try {
            Utils.writeLog("[RegisterService] getCodecName", 0);
            if (!SmvMain.m_bInit) {
                Initialize();
            }

            int nCnt = getCodecCnt();

            for (int i = 0; i < nCnt; i++) {
                Utils.writeLog("[RegisterService] SNAEAndroid_getCodecName[" + i + "] : " + SNAEAndroid_getCodecName(i), 1);
                // Builds a ';'-separated list such as "A;B". Each name is fetched twice, once for
                // the log and once for the list.
                strRtn += (strRtn.equals("") ? "" : ";") + SNAEAndroid_getCodecName(i);
            }
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] getCodecName() : " + e, 3);
            e.printStackTrace();
        }
        return strRtn;
    }

    public String getCodecPayload() {
        String strRtn = "";

        try {
            Utils.writeLog("[RegisterService] getCodecPayload", 0);
            if (!SmvMain.m_bInit) {
                Initialize();
            }

            int nCnt = getCodecCnt();

            for (int i = 0; i < nCnt; i++) {
                Utils.writeLog("[RegisterService] getCodecPayload[" + i + "] : " + SNAEAndroid_getCodecPayload(i), 1);
                strRtn += (strRtn.equals("") ? "" : ";") + SNAEAndroid_getCodecPayload(i);
            }
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] getCodecPayload() : " + e, 3);
            e.printStackTrace();
        }
        return strRtn;
    }

    public int setWebRTCParams(boolean bEcUse, String strEcMode, String strEcDelay, boolean bNsUse, String strNsLevel) {
        Utils.writeLog("[RegisterSerivce] setWebRTCParams(" + "bEcUse : " + bEcUse +
                ", strEcMode : " + strEcMode +
                ", strEcDelay : " + strEcDelay +
                ", bNsUse : " + bNsUse +
                ", strNsLevel : " + strNsLevel + ")", 0);

        int nRtn = -1;
        try {
            int ecUse = bEcUse ? 1 : 0;
            // All three strings must parse as integers. A null or non-numeric value skips the
            // engine call, and the method returns -1.
            int ecMode = Integer.valueOf(strEcMode).intValue();
            int ecDelay = Integer.valueOf(strEcDelay);
            int nsUse = bNsUse ? 1 : 0;
            int nsLevel = Integer.valueOf(strNsLevel);

            Utils.writeLog("[RegisterSerivce] ecUse : " + ecUse, 1);
            Utils.writeLog("[RegisterSerivce] ecMode : " + ecMode, 1);
            Utils.writeLog("[RegisterSerivce] ecDelay : " + ecDelay, 1);
            Utils.writeLog("[RegisterSerivce] nsUse : " + nsUse, 1);
            Utils.writeLog("[RegisterSerivce] nsLevel : " + nsLevel, 1);

            nRtn = SNAEAndroid_SetWebRTCParams(ecUse, ecMode, ecDelay, nsUse, nsLevel);
            Utils.writeLog("[RegisterSerivce] " + "SNAEAndroid_SetWebRTCParams return : " + nRtn, 0);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] setWebRTCParams error : " + e.toString(), 3);
        }
        return nRtn;
    }

    public int[] getRTCPStatistics() {
        // If the engine call throws, an empty array is returned instead of null.
        int[] arrRtn = new int[0];

        try {
            arrRtn = SNAEAndroid_GetRTCPStatistics();
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] getRTCPStatistics error : " + e.toString(), 3);
        }

        return arrRtn;
    }

    public boolean setVoiceBoost(boolean bEnable) {
        boolean bRtn = true;

        try {
            int setResult = SmvMain.rs.SNAEAndroid_setVoiceBoost(bEnable);
            Utils.writeLog("[RegisterService] SNAEAndroid_setVoiceBoost(" + bEnable + ") : " + setResult, 1);
            // Only an engine result of exactly 1 counts as success.
            if (setResult != 1)
                bRtn = false;
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] setVoiceBoost() : " + e.toString(), 3);
            bRtn = false;
        }
        return bRtn;
    }

    public int setRxGain2WithUserOption() {
        int result = 0;
        int nSetRxGain = 0;
        try {
            AudioManager audioManager = ((AudioManager) SmvMain.mContext.getSystemService(Context.AUDIO_SERVICE));
            boolean isWiredHeadSetOn = audioManager.isWiredHeadsetOn();

            boolean isBluetoothConnect = false;
            // Bluetooth counts as the audio path only when both the device and its audio link are
            // connected.
            if (SmvMain.sfWrapper.isBtDeviceConnected() && SmvMain.sfWrapper.isBtAudioConnected()) {
                isBluetoothConnect = true;
            }

            // The resulting mode selects which per-path user gain is read. The log below labels
            // the modes as 0 ear, 1 speaker, 2 handset and 3 Bluetooth.
            int nAudioPathMode = new Utils(SmvMain.mContext).getAudioMode(isWiredHeadSetOn, InCallScreen.m_bSpeaker, isBluetoothConnect);
            String strRxGain = PreferenceUtils.getUserSetRxGainValue(nAudioPathMode);

            nSetRxGain = Integer.parseInt(strRxGain);

            // Clamps the stored gain to the range -15..15. For example, "20" is sent as 15 and
            // "-40" as -15. A non-numeric preference throws before this point, so the engine is
            // not called and 0 is returned.
            if (nSetRxGain < -15)
                nSetRxGain = -15;
            else if (nSetRxGain > 15)
                nSetRxGain = 15;

            result = SmvMain.rs.SNAEAndroid_setRxGain2(nSetRxGain, 0);
            Utils.writeLog("[RegisterService] SNAEAndroid_setRxGain2 AudioPathMode(0:ear, 1:spk, 2:hand, 3:blue) : " + nAudioPathMode + ", RxGainLevel: " + nSetRxGain + ", Result: " + result, 1);

        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] setRxGain2() : " + e.toString(), 3);
        }
        return result;
    }

    public int getRxGain() {
        int result = 0;
        try {
            if (SmvMain.rs != null) {
                result = SmvMain.rs.SNAEAndroid_getRxGain();
            } else {
                result = 0; // 안써도 되지만 혹시몰라 넣음
            }
            Utils.writeLog("[RegisterService] SNAEAndroid_getRxGain:" + result, 1);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] getRxGain() : " + e.toString(), 3);
        }
        return result;
    }

    public void AM_SetAudioInfo(byte[] btKeyRecv, int nRcvPort, String strCodecName, String strFaIP, byte[] btKeySend, int nFaPort, int nCrypt
            , int nDTMF, String nPTime) {
        // 중복 실행이면 예외처리
        Utils.writeLog("[RegisterService] AM_SetAudioInfo [S] (CodecName:" + strCodecName + ", IP:" + strFaIP + ", Port:" + nFaPort + ", nRcvPort:" + nRcvPort + ", nCrypt : " + nCrypt + ", nDtmf : " + nDTMF + ", pTime : " + nPTime + ")", 0);

        try {
            // The duplicate check must run before the fields below are overwritten, because it
            // compares the new arguments against the previous call's values. Any exception while
            // comparing counts as not duplicate.
            if (nRcvPort == m_nRcvPort && strCodecName.equals(m_codecName) && strFaIP.equals(m_faIP) && nFaPort == m_faPort && nCrypt == m_nCrypt) {
                // 기존 데이타와 새로 들어온 데이타가 일치를 하면 암키를 조사해 봐야한다.
                boolean checkFlag = false;

                if (btKeyRecv != null) {
                    // Keys are compared as trimmed strings, so a stored buffer padded with spaces
                    // by initStartAudioInfo matches a shorter key with the same leading bytes. A
                    // null key matches only when the stored buffer trims to empty.
                    if (new String(btKeyRecv).trim().equals(new String(m_btKeyRecv).trim()))
                        checkFlag = true;
                } else {
                    if (new String(m_btKeyRecv).trim().isEmpty())
                        checkFlag = true;
                }

                if (checkFlag) {
                    if (btKeySend != null) {
                        if (!new String(btKeySend).trim().equals(new String(m_btKeySend).trim()))
                            checkFlag = false;
                    } else {
                        if (!new String(m_btKeySend).trim().isEmpty())
                            checkFlag = false;
                    }
                }

                if (checkFlag) {
                    Utils.writeLog("[RegisterService] m_isDuplicatedAudioInfo is true", 2);
                    m_isDuplicatedAudioInfo = true;
                } else {
                    Utils.writeLog("[RegisterService] m_isDuplicatedAudioInfo is false", 2);
                    m_isDuplicatedAudioInfo = false;
                }
            } else {
                Utils.writeLog("[RegisterService] m_isDuplicatedAudioInfo is false", 2);
                m_isDuplicatedAudioInfo = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] DuplicatedAudioInfo check error : " + e.toString(), 3);
            m_isDuplicatedAudioInfo = false;
        }

        m_nRcvPort = nRcvPort;
        m_codecName = strCodecName;
        m_faIP = strFaIP;
        m_faPort = nFaPort;
        m_nCrypt = nCrypt;
        m_nDTMF = nDTMF;
        // m_nPTime keeps the value as passed, even when empty, because the default of "20" below
        // is applied only to the local nPTime.
        m_nPTime = nPTime;

        // ptime setting
        try {
            // For PCMU, PCMA and G.729, an empty ptime becomes "20" and is sent to the engine. A
            // non-numeric ptime throws at parseInt after strDTMFPTime is already set, so the
            // engine call is skipped but the DTMF ptime still changes.
            if (!TextUtils.isEmpty(m_codecName) && (m_codecName.equalsIgnoreCase("pcmu") || m_codecName.equalsIgnoreCase("pcma") || m_codecName.equalsIgnoreCase("g729"))) {
                if (TextUtils.isEmpty(nPTime)) {
                    Utils.writeLog("[RegisterService] pTime support codec. but pTime is empty. set to default pTime(20)", 0);
                    nPTime = "20";
                }
                SmvMain.strDTMFPTime = nPTime;
                int nRtn = SNAEAndroid_setPacketTime(Integer.parseInt(nPTime));
                Utils.writeLog("[RegisterService] SNAEAndroid_setPacketTime() res : " + nRtn + ", codec : " + m_codecName + ", pTime : " + nPTime, 1);
            } else {
                // Other codecs never call setPacketTime. Their DTMF ptime is set only when no
                // ptime was given: 40 for Opus, 20 otherwise. A given ptime leaves strDTMFPTime as
                // it was.
                if (!TextUtils.isEmpty(m_codecName) && TextUtils.isEmpty(nPTime)) {
                    if (m_codecName.equalsIgnoreCase("opus")) {
                        SmvMain.strDTMFPTime = "40";
                        Utils.writeLog("[RegisterService][DTMF] Set DTMF ptime() for OPUS: 40", 1);
                    } else if (TextUtils.isEmpty(nPTime)) {
                        SmvMain.strDTMFPTime = "20";
                        Utils.writeLog("[RegisterService][DTMF] Set DTMF ptime() for SILK or AMR-WB: 20", 1);
                    }
                }
                Utils.writeLog("[RegisterService] SNAEAndroid_setPacketTime() skip! caused by unsupported ptime codec : " + m_codecName, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] try to SNAEAndroid_setPacketTime() error : " + e.toString(), 3);
        }

        // 키값 저장
        try {
            // The keys are stored after the duplicate check, so the next call compares against
            // these bytes. The stored buffers hold 100 bytes each.
            if (btKeyRecv != null) {
                Utils.writeLog("[RegisterService] btRecvKey Convert", 0);
                System.arraycopy(btKeyRecv, 0, m_btKeyRecv, 0, btKeyRecv.length);
                Utils.writeLog("[RegisterService] m_btKeyRecv set, length : " + btKeyRecv.length, 1);
            } else {
                Utils.writeLog("[RegisterService] m_btKeyRecv : null", 1);
            }

            if (btKeySend != null) {
                Utils.writeLog("[RegisterService] btSendKey Convert", 0);
                System.arraycopy(btKeySend, 0, m_btKeySend, 0, btKeySend.length);
                Utils.writeLog("[RegisterService] m_btKeySend set, length : " + btKeySend.length, 1);
            } else {
                Utils.writeLog("[RegisterService] m_btKeySend : null", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] arraycopy error : " + e.toString(), 3);
        }

        Utils.writeLog("[RegisterService] AM_SetAudioInfo [E]", 0);
    }

    public void initStartAudioInfo() {
        Utils.writeLog("[RegisterService] --------<<<< initStartAudioInfo >>>>--------", 2);

        try {
            m_isDuplicatedAudioInfo = false;
            m_nRcvPort = 0;

            // Filling with spaces rather than zeros lets the trimmed comparison in AM_SetAudioInfo
            // treat a cleared buffer as empty. m_nCrypt, m_nDTMF and m_nPTime are not reset, so
            // the next duplicate check still compares nCrypt against the last call's value.
            for (int i = 0; i < m_btKeyRecv.length; i++)
                m_btKeyRecv[i] = ' ';
            for (int i = 0; i < m_btKeySend.length; i++)
                m_btKeySend[i] = ' ';

            m_codecName = "";
            m_faIP = "";
            m_faPort = 0;
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] initStartAudioInfo error : " + e.toString(), 3);
        }
    }

    public boolean EnableSRTP() {
        try {
            boolean bEnableSRTP = AmcCommonManager.getGlobalSp().getBoolean("srtp_enable", false);
            boolean bEnableAES = AmcCommonManager.getGlobalSp().getBoolean("aes_enable", false);
            boolean bEnableARIA = AmcCommonManager.getGlobalSp().getBoolean("aria_enable", false);

            Utils.writeLog("[SmvMain.rs] EnableSRTP(" + bEnableSRTP + ")", 0);
            Utils.writeLog("[SmvMain.rs] EnableAES(" + bEnableAES + ")", 0);
            Utils.writeLog("[SmvMain.rs] EnableARIA(" + bEnableARIA + ")", 0);

            int enableValue = 0;
            // The flags apply only when srtp_enable is set; otherwise 0 is sent. AES sets 128 and
            // ARIA sets 4, so enabling both gives 132.
            if (bEnableSRTP) {
                if (bEnableAES) {
                    enableValue |= 128;
                }

                if (bEnableARIA) {
                    enableValue |= 4;
                }
            }

            sipManager.setSrtpType(enableValue);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService]  error : " + e.toString(), 3);
        }

        Utils.writeLog("[SmvMain.rs] EnableSRTP() [E]", 0);

        return false;
    }

    public int SetAudioCodec(Vector<AudioCodecInfo> strCodecInfo, String strDTMF) {
        int nRet = -1;
        try {
            Utils.writeLog("[RegisterService] SetAudioCodec() [S]", 0);

            if (strCodecInfo != null && strCodecInfo.size() > 0) {
                Utils.writeLog("[RegisterService] SetAudioCodec() strCodecInfo.size() : " + strCodecInfo.size(), 0);
                for (int i = 0; i < strCodecInfo.size(); i++) {
                    AudioCodecInfo ci = strCodecInfo.get(i);
                    Utils.writeLog("[RegisterService] codecInfo(" + i + ") codecName : " + ci.strCodecName + ", payload : " + ci.nPayloadType + ", pTime : " + ci.strPTime, 0);
                }
            }

            if (strCodecInfo != null && strDTMF != null) {
                Utils.writeLog("[RegisterService] SetAudioCodec() strDTMF : " + strDTMF, 0);
                // A DTMF mode of "i" maps to 0 and any other non-null string maps to 1. An empty
                // codec vector is still passed on; only a null vector or a null DTMF mode returns
                // -1 without calling the SIP manager.
                nRet = sipManager.SetAudioCodecInfo(strCodecInfo, strDTMF.equals("i") ? 0 : 1);
            } else {
                nRet = -1;
            }
            Utils.writeLog("[RegisterService] SetAudioCodec() [E] (Rtn : " + nRet + ")", 0);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] SetAudioCodec error : " + e.toString(), 3);
        }
        return nRet;
    }

    public void setInCallValues(String callId, String displayname) {
        Utils.writeLog("[RegisterService] ---- setInCallValues ----", 0);

        try {

            // The shared call and connection pair is created once and linked in both directions.
            // Later calls reuse it and overwrite its fields.
            if (AmcCommonManager.ccCall == null) {
                AmcCommonManager.ccCall = new CallSession();
                AmcCommonManager.ccConn = new Connection2();
                AmcCommonManager.ccCall.setPeer(AmcCommonManager.ccConn);

                AmcCommonManager.ccConn.setCall(AmcCommonManager.ccCall);
            }

            AmcCommonManager.ccConn.setUserData((Object) null);
            String strRemote = new Utils(SmvMain.mContext).getIDToPhonenumber(callId);
            // The number converted from the call ID is used for both address arguments.
            AmcCommonManager.ccConn.setAddress(strRemote, strRemote);// callID
            AmcCommonManager.ccConn.setDisplayName(displayname);
            AmcCommonManager.ccConn.setIncoming2(true);
            AmcCommonManager.ccConn.callTime = System.currentTimeMillis();
            AmcCommonManager.ccCall.timestamp = 0L;

            if (AmcCommonManager.m_bUltari) {
                Utils.writeLog("[AmcCommonManager] addPcidTimeInfo in setCallConnectionAddCallId ", 1);
                Utils.addPcidTimeInfo(strRemote, AmcCommonManager.ccConn.callTime);
            }

            AmcCommonManager.setScreenWakeLock(0);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RegisterService] setInCallValues error : " + e.toString(), 3);
        }
    }

    private void setCallLogByReject(boolean bReject, String callId, String displayname) {
        // bReject : 직접 거절처리한 경우
        Utils.writeLog("[RegisterService] -------- setCallLogByReject --------", 0);

        try {
            // A separate, already disconnected pair is built so the call log can be written
            // without touching the shared AmcCommonManager call.
            CallSession cCallTemp = new CallSession();
            Connection2 cConnTemp = new Connection2();
            cCallTemp.setPeer(cConnTemp);

            cConnTemp.setCall(cCallTemp);
            cCallTemp.setState(CallState.DISCONNECTED);
            cConnTemp.setUserData((Object) null);
            String strRemote = new Utils(SmvMain.mContext).getIDToPhonenumber(callId);
            cConnTemp.setAddress(strRemote, strRemote);// callID
            cConnTemp.setDisplayName(displayname);
            cConnTemp.setIncoming2(true);
            cConnTemp.callTime = System.currentTimeMillis();
            cCallTemp.timestamp = 0L;

            if (AmcCommonManager.m_bUltari) {
                Utils.writeLog("[AmcCommonManager] addPcidTimeInfo in setCallConnectionAddCallId ", 1);
                Utils.addPcidTimeInfo(strRemote, cConnTemp.callTime);
            }

            AmcCommonManager.setVoipStatusByVoipInterface(0, false);
            // The reject flag and VoIP status are set before saveCallLog runs, so they are in
            // place when the log is saved. bReject is true only when the user rejected the call
            // directly.
            AmcCommonManager.m_bReject = bReject;
            cConnTemp.saveCallLog(cCallTemp.timestamp);
        } catch (Exception e) {
            Utils.writeLog("[RegisterService] setCallLogByReject() : " + e, 3);
            e.printStackTrace();
        }
    }
}
