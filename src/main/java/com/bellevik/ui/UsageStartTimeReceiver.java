/*
 * Alarm receiver for the start of the usage window. It logs the DayIndex extra, then stops if the
 * user exited manually or today is not a usage-policy day. Otherwise, if registration has not
 * happened yet, it triggers it through AmcCommonManager and, when m_bUltari is set, sends an
 * explicit broadcast. It then resets the end-time receiver's needUnregisterCallStateChangeIdle
 * flag.
 */
package com.bellevik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;

public class UsageStartTimeReceiver extends BroadcastReceiver {

    private static final String TAG_PREFIX = "[UsageStartTimeReceiver] ";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // -1 is logged when the intent carries no DayIndex extra.
            Utils.writeLog(TAG_PREFIX + "=========== onReceive() ==========, DayIndex : " + intent.getIntExtra("DayIndex", -1), 1);

                if (PreferenceUtils.getPrefExitManual()) {
                    Utils.writeLog(TAG_PREFIX + " bExitManual is TRUE. UsageStartTimeReceiver Skip", 3);
                    return;
                }
            Utils utils = new Utils(SmvMain.mContext);
            boolean isUsagePolicySetEnableToday = utils.isUsagePolicySetEnableToday();
            Utils.writeLog(TAG_PREFIX + "isUsagePolicySetEnableToday : " + isUsagePolicySetEnableToday, 1);
            if(!isUsagePolicySetEnableToday) {
                Utils.writeLog(TAG_PREFIX + "Do nothing. it is not usage policy day of week", 1);
                return;
            }

            if(!SmvMain.m_bRegister) {
                Utils.writeLog(TAG_PREFIX + "Need to register. call AmcCommonManager.onCheckRegister()", 1);
                AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
                if(AmcCommonManager.m_bUltari) {
                    Utils.writeLog(TAG_PREFIX + "Notify StartTimeAlarm to ULTARI.", 1);
                    Utils utils1 = new Utils(SmvMain.mContext);
                    utils1.sendBroadcastExplicit("usage_start_time_alarm", "com.bellevik.ui");
                }
            }
            else
                Utils.writeLog(TAG_PREFIX + "Do nothing. already registered", 1);

            // Reached whether or not registration was needed, but not after either early return
            // above.
            UsageEndTimeReceiver.needUnregisterCallStateChangeIdle = false;
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog(TAG_PREFIX + "onReceive() error : " + e.toString(), 3);
        }
    }
}
