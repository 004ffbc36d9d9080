/*
 * Decides during a call whether to hand over from Wi-Fi by watching the RTP drop ratio. It reads
 * its thresholds from the global shared preferences and gives up at once unless the decision type
 * is 2 or 3 and the ratio limit lies in 10..80. Otherwise it polls every 500 ms while
 * service.bCheckStart is set and SmvMain.call_state is nonzero. Sustained drops above the limit on
 * an edge AP, confirmed by the service's UDP echo check, set handoverDone and clear bCheckStart.
 * The result is then broadcast as a VCC or an LTE action, depending on the type.
 */
package com.bellevik.ui;

import android.content.Intent;
import android.util.Log;

import com.bellevik.util.Utils;
import com.bellevik.util.WifiUtils;

class SmartHandoverPacketLossChecker implements Runnable
{
    /**
     * Owning service; it supplies the running flag, the debug-view setting, and the edge-AP and
     * UDP echo checks.
     */
    final SmartHandoverRSSICheckService service;
    
    /**
     * Counts low-quality polls in a row once the first 3 seconds have passed; any good poll resets
     * it to 0.
     */
    int skipCount;
    
    /**
     * Set only when the UDP echo check confirms a handover; read after the loop to choose the
     * broadcast.
     */
    boolean handoverDone;
    
    SmartHandoverPacketLossChecker(SmartHandoverRSSICheckService paramService)
    {
        service = paramService;
        skipCount = 0;
        handoverDone = false;
    }
    
    public void run()
    {
        // Preferences are read once per run, so changes take effect only on the next run.
        // Defaults: type "0" (which fails the check below), ratio 30, count 3, and empty strings
        // for the rest.
        String sADD = AmcCommonManager.getGlobalSp().getString(
                "smarthandover_decision_add", "0");
        String sRTPDR = AmcCommonManager.getGlobalSp().getString(
                "smarthandover_rtpdropratio", "30");
        String sCC = AmcCommonManager.getGlobalSp().getString(
                "smarthandover_checkcount", "3");
        String sBSSID_L = AmcCommonManager.getGlobalSp()
                .getString(
                        "smarthandover_bssidlist_edgeap", "");
        // sPort1 holds the UDP echo timeout delta; it is only logged and is not used further in
        // this method.
        String sPort1 = AmcCommonManager.getGlobalSp().getString(
                "smarthandover_udpecho_timeout_delta", "25");
        String sURI = AmcCommonManager.getGlobalSp().getString("smarthandover_udpechocheck_ip", "");
        String sPort2 = AmcCommonManager.getGlobalSp().getString(
                "smarthandover_udpechocheck_port", "");

        Utils.writeLog(
                "[SmartHandoverRSSICheckService][onSmartHandoverPakcetLossLevelCheck] SmartHandover_Decision : "
                        + sADD, 1);
        Utils.writeLog(
                "[SmartHandoverRSSICheckService][onSmartHandoverPakcetLossLevelCheck] prefSmartHandoverRtpDropRatio : "
                        + sRTPDR, 1);
        Utils.writeLog(
                "[SmartHandoverRSSICheckService][onSmartHandoverPakcetLossLevelCheck] prefSmartHandoverCheckCount : "
                        + sCC, 1);
        Utils.writeLog(
                "[SmartHandoverRSSICheckService][onSmartHandoverPakcetLossLevelCheck] prefSmartHandoverBSSIDListEdgeAP : "
                        + sBSSID_L, 1);
        Utils.writeLog(
                "[SmartHandoverRSSICheckService][onSmartHandoverPakcetLossLevelCheck] prefSmartHandoverDebugViewCheck : "
                        + service.prefSmartHandoverDebugViewCheck, 1);
        Utils.writeLog(
                "[SmartHandoverRSSICheckService][onSmartHandoverPakcetLossLevelCheck] prefSmartHandoverUdpEchoTimeoutDelta : "
                        + sPort1, 1);
        Utils.writeLog(
                "[SmartHandoverRSSICheckService][onSmartHandoverPakcetLossLevelCheck] prefSmartHandoverUdpEchoCheckIP : "
                        + sURI, 1);
        Utils.writeLog(
                "[SmartHandoverRSSICheckService][onSmartHandoverPakcetLossLevelCheck] prefSmartHandoverUdpEchoCheckPort : "
                        + sPort2, 1);

        // Both parses throw NumberFormatException on a non-numeric preference value, ending the
        // run before any check, because nothing here catches it.
        int iRTPDR_L = Integer.parseInt(sRTPDR);
        int iCC = Integer.parseInt(sCC);
        
        // Goes on only for type 2 or 3 (case-insensitive) with a limit from 10 to 80 inclusive.
        // For example, the default type "0" or a ratio of 85 skips.
        if (((sADD.compareToIgnoreCase("2") != 0) && (sADD
                .compareToIgnoreCase("3") != 0))
                || (iRTPDR_L < 10 || iRTPDR_L > 80))
        {
            Utils.writeLog(
                    "[SmartHandoverRSSICheckService][onSmartHandoverPakcetLossLevelCheck] SmartHandover check SKIP invalid rssi or type", 3);
            return;
        }
        
        String currentBSSID = null;
        
        // startTime is fixed for the whole run, so the 3 second grace window counts from the start
        // of run, not from the start of each low-quality stretch.
        long startTime = System.currentTimeMillis();
        long diffTime = 0;
        
        // Poll the RTP drop ratio every 500 ms while the check is active and a call is up
        while (service.bCheckStart && (SmvMain.call_state!=0))
        {
            // Any exception in a pass, including an interrupted sleep, is caught and printed, and
            // the loop goes on while its condition holds.
            try
            {
                // Drop ratio read from SmvMain.rs on each pass and compared against iRTPDR_L
                // below.
                int nDropRatio = SmvMain.rs.SNAEAndroid_getNetworkStatus2();
                
                Log.d("SMV",
                        "[SmartHandoverRSSICheckService]"
                                + "onSmartHandoverPakcetLossLevelCheck  - nDropRatio : "
                                + nDropRatio);
                
                if (service.prefSmartHandoverDebugViewCheck)
                {
                    Intent tmpIntent = new Intent(
                            "incall_state_debugview1");
                    tmpIntent.putExtra("debugview1", "nDropRatio : "
                            + nDropRatio);
                    new Utils(SmvMain.mContext).sendBroadcasting(tmpIntent);
                }
                // A new WifiUtils is built on each pass, so the BSSID is read fresh every 500 ms.
                WifiUtils wifiUtils = new WifiUtils(SmvMain.mContext);
                currentBSSID = wifiUtils.getWifiBSSID();
                
                Log.d("SMV",
                        "[SmartHandoverRSSICheckService]"
                                + "onSmartHandoverPakcetLossLevelCheck  - currentBSSID : "
                                + currentBSSID);
                
                // A poll counts as low quality only when the ratio is strictly above the limit and
                // the current BSSID is on the edge-AP list; any other poll resets skipCount.
                if (nDropRatio > iRTPDR_L
                        && service.isEdgeApFromBSSIDList(currentBSSID,
                                sBSSID_L))
                {
                    Utils.writeLog(
                            "[SmartHandoverRSSICheckService]"
                                    + "onSmartHandoverPakcetLossLevelCheck " + "RTP Low Level" + " - nDropRatio : " + nDropRatio, 0);
                    
                    diffTime = System.currentTimeMillis() - startTime;
                    
                    // Low polls during the first 3000 ms after start are logged but not counted.
                    if (diffTime > 3000)
                    {
                        skipCount++;
                        
                        // With the default count 3, the fourth counted low poll in a row
                        // (skipCount 4, about 2 seconds at 500 ms each) is the first to run the
                        // echo check.
                        if (skipCount > iCC)
                        {
                            Utils.writeLog(
                                    "[SmartHandoverRSSICheckService]"
                                            + "onSmartHandoverPakcetLossLevelCheck "
                                            + "--- Low Level ---", 0);
                            // If the echo check fails, skipCount is not reset, so every further
                            // low poll repeats the echo check.
                            if (service.checkUDPEchoTimeout(
                                    sURI, sPort2 ,service.prefSmartHandoverDebugViewCheck))
                            {
                                handoverDone = true;

                                // bCheckStart is a field of the service, so clearing it changes
                                // the service's flag as well as ending this loop.
                                service.bCheckStart = false;
                                Utils.writeLog(
                                        "[SmartHandoverRSSICheckService]"
                                                + "onSmartHandoverPakcetLossLevelCheck "
                                                + "RTP Low Level"
                                                + " - Break ", 2);
                               break;
                            }
                            else
                            {
                                Utils.writeLog(
                                        "[SmartHandoverRSSICheckService]"
                                                + "onSmartHandoverPakcetLossLevelCheck "
                                                + "RTP Low Leve Skip"
                                                + " - checkUDPEchoTimeout False", 2);
                            }
                        }
                        else
                        {
                            Utils.writeLog(
                                    "[SmartHandoverRSSICheckService]"
                                            + "onSmartHandoverPakcetLossLevelCheck "
                                            + "RTP Low Leve Skip"
                                            + " - nSkipCount : " + skipCount,
                                    2);
                            
                            if (service.prefSmartHandoverDebugViewCheck)
                            {
                                Intent tmpIntent = new Intent(
                                        "incall_state_debugview2");
                                tmpIntent.putExtra("debugview2",
                                        "RTP Low Leve Skip" + " - nSkipCount : "
                                                + skipCount);
                                new Utils(SmvMain.mContext)
                                        .sendBroadcasting(tmpIntent);
                            }
                        }
                    }
                    else
                    {
                        Utils.writeLog("[SmartHandoverRSSICheckService]"
                                + "onSmartHandoverPakcetLossLevelCheck "
                                + "RTP Low Leve Skip" + " -  diffTime" + " : "
                                + diffTime, 2);
                    }
                }
                else
                {
                    // A single good poll breaks the streak; for example, low, low, good leaves
                    // skipCount at 0.
                    skipCount = 0;
                }
                
                Thread.sleep(500);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        // If the loop ended because the call went idle or bCheckStart was cleared elsewhere,
        // handoverDone stays false and nothing is broadcast.
        if (handoverDone)
        {
            // Type 2 broadcasts the 3G VCC action and type 3 the LTE action; the early check
            // ensures one of them matches.
            if (sADD.compareToIgnoreCase("2") == 0)
            {
                Utils.writeLog(
                        "[SmartHandoverRSSICheckService]"
                                + "onSmartHandoverPakcetLossLevelCheck "
                                + ": "
                                + " SmartHandover BR Message To Incall, VCC Mode",
                        2);
                new Utils(SmvMain.mContext)
                        .sendBroadcasting("action_smarthandover_3gcvcc");
                return;
            }
            else if (sADD.compareToIgnoreCase("3") == 0)
            {
                Utils.writeLog(
                        "[SmartHandoverRSSICheckService]"
                                + "onSmartHandoverPakcetLossLevelCheck "
                                + ": "
                                + " SmartHandover BR Message To Incall, LTE HO Mode",
                        2);
                new Utils(SmvMain.mContext)
                        .sendBroadcasting("action_smarthandover_lte");
                return;
            }
        }
    }
}
