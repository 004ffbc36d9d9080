/*
 * Service that decides, per start command, how to react to link quality during a call. With a
 * nonzero call state and register type 1, or type 2 plus a passing public Wi-Fi SSID check, it
 * runs a packet-loss check on a new thread through SmartHandoverPacketLossChecker. Type 2 without
 * that SSID match broadcasts action_smarthandover_lte instead. It also offers two helpers: a
 * case-insensitive BSSID list match and a UDP echo probe that reports whether replies were lost.
 */
package com.bellevik.ui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bellevik.util.Utils;
import com.sample.https.UdpEchoCheckClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmartHandoverRSSICheckService extends Service implements UIConstants {
    private static final String TAG_PREFIX = "[SmartHandoverRSSICheckService]";
    /**
     * Set true in onCreate and on qualifying start commands, and false in onDestroy. It is
     * package-visible so code holding the service can test whether checking should continue.
     */
    boolean bCheckStart = true;
    Boolean prefSmartHandoverDebugViewCheck = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a started-only service that clients cannot bind to.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bCheckStart = true;
        Utils.writeLog(TAG_PREFIX + "onCreate", 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.writeLog(TAG_PREFIX + "onDestroy", 1);
        bCheckStart = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Utils.writeLog(TAG_PREFIX + "onStartCommand", 1);

        // Re-read on every start command. When enabled, an incall_state_debugview1 broadcast with
        // an empty debugview1 extra goes out before any check.
        prefSmartHandoverDebugViewCheck = AmcCommonManager.getGlobalSp().getBoolean("smarthandover_debugview_check", false);
        if (prefSmartHandoverDebugViewCheck) {
            Intent incallDebugViewIntent = new Intent("incall_state_debugview1");
            incallDebugViewIntent.putExtra("debugview1", "");
            new Utils(SmvMain.mContext).sendBroadcasting(incallDebugViewIntent);
        }
        // 통화 중이 아니거나(IDLE), 내부망 타입이 아닐 경우 Skip!
        if (SmvMain.call_state != 0 && ( SmvMain.m_nRegisterType == 1 || SmvMain.m_nRegisterType == 2) ) {
            // Reached only in a call with register type 1 or 2. Type 1 always runs the loss check,
            // and type 2 runs it only when the SSID check passes.
            bCheckStart = true;
            if (SmvMain.m_nRegisterType == 1) {
                onSmartHandoverPakcetLossLevelCheck();
            }else {
                if (new Utils(SmvMain.mContext).isValidPublicWifiSSIDListCheck()) {
                    onSmartHandoverPakcetLossLevelCheck();
                } else {
                    Utils.writeLog(TAG_PREFIX + "SmartHandoverRSSICheckService :  SmartHandover BR Message To Incall Directly, LTE HO Mode", 2);
                    new Utils(SmvMain.mContext).sendBroadcasting("action_smarthandover_lte");
                }
            }

        } else {
            Utils.writeLog(TAG_PREFIX + "onSmartHandoverPakcetLossLevelCheck SKIP " + "call Status is IDLE , state : " + SmvMain.call_state + ", or not privtate regi type : " + SmvMain.m_nRegisterType, 3);
        }

        // Returns the framework's default restart mode for started services.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 현재 BSSID 가 BSSID 목록에 포함되어 있는지 판별한다. 목록이 비어 있거나 오류가 나면 true 를 반환한다.
     * @param currentBSSID 현재 AP 의 BSSID
     * @param AllowBSSIDList 콤마로 구분된 BSSID 목록
     * @return Edge AP 여부
     */
    final boolean isEdgeApFromBSSIDList(final String currentBSSID, String AllowBSSIDList) {
        // Example: the list "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF" after colon removal and
        // matches currentBSSID "aabbccddeeff". A list of just "," splits into zero entries, so the
        // result stays true.
        boolean isEdgeAP = true;
        try {
            //Empty or Space로 이루어진 문자열이 아닐 경우
            if ((AllowBSSIDList.trim().length() > 0)) {
                List<String> AllowListProfile = new ArrayList<String>();
                AllowListProfile = Arrays.asList(AllowBSSIDList.split(","));
                int AllowListSize   = AllowListProfile.size();
                if (AllowListSize > 0) {
                    for (int Index = 0; Index < AllowListSize; Index++) {
                        if ((currentBSSID.compareToIgnoreCase(AllowListProfile.get(Index).replaceAll(":","").trim())) == 0) {
                            Utils.writeLog(TAG_PREFIX + "[isEdgeApFromBSSIDList]  EdgeApFromBSSIDList match return ture", 1);
                            return true;
                        }
                    }
                    // Only a non-empty split list with no matching entry yields false.
                    isEdgeAP = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isEdgeAP = true;
            Utils.writeLog(TAG_PREFIX + "[isEdgeApFromBSSIDList]  Exception error : " + e.toString(), 3);
        }
        Utils.writeLog(TAG_PREFIX + "[isEdgeApFromBSSIDList]  EdgeApFromBSSIDList Result: " + isEdgeAP, 1);
        return isEdgeAP;
    }

    /**
     * 패킷 손실 체크를 별도 쓰레드에서 수행한다.
     */
    public void onSmartHandoverPakcetLossLevelCheck() {
        try {
            // Each call builds its own checker and thread, so repeated start commands can have
            // several checks running at once.
            SmartHandoverPacketLossChecker smartHandoverPacketLossChecker = new SmartHandoverPacketLossChecker(SmartHandoverRSSICheckService.this);
            Thread packetLossCheckThread = new Thread(smartHandoverPacketLossChecker);
            packetLossCheckThread.start();
        } catch (Exception e) {
            Utils.writeLog(TAG_PREFIX + "onSmartHandoverPakcetLossLevelCheck Error : " + e.toString(), 3);
            e.printStackTrace();
        }
    }

    /**
     * Returns true unless the echo client opens and checkPacketLoss reports false. This blocks the
     * calling thread for the whole send loop plus the reply wait.
     */
    final boolean checkUDPEchoTimeout(String streamSvr, String coreSvr, boolean isLossRatioCheck) {
        boolean bTimeout = true;
        // 200 is used only when parsing fails. A missing preference parses as "25", so "40" gives
        // 40 and "abc" keeps 200.
        int nUdpEchoTimeoutDelta = 200;

        try {
            nUdpEchoTimeoutDelta = Integer.parseInt(AmcCommonManager.getGlobalSp().getString("smarthandover_udpecho_timeout_delta", "25"));
            Utils.writeLog(TAG_PREFIX + "onSmartHandoverPakcetLossLevelCheck nUdpEchoTimeoutDelta : " + nUdpEchoTimeoutDelta, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            UdpEchoCheckClient echoClient = new UdpEchoCheckClient();
            if (echoClient.open(streamSvr, coreSvr,nUdpEchoTimeoutDelta)) {
                try {
                    // Requests are numbered from 1 up to sendLoopCount, with a pause of
                    // defaultLossRatioLimit ms after each. An exception stops sending, but the
                    // loss check below still runs.
                    for (int number = 0; number < UdpEchoCheckClient.sendLoopCount; number++) {
                        echoClient.sendEchoRequest(number + 1);
                        Thread.sleep(UdpEchoCheckClient.defaultLossRatioLimit);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // An extra wait of defaultReplyDeltaLimit ms lets late replies arrive before
                    // loss is judged.
                    Thread.sleep(UdpEchoCheckClient.defaultReplyDeltaLimit);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                bTimeout = echoClient.checkPacketLoss(isLossRatioCheck);
                Utils.writeLog(TAG_PREFIX + "checkUDPEchoTimeout Check Result bTimeout : " + bTimeout, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bTimeout;
    }
}
