/*
 * On the boot-completed broadcast, re-arms the usage-time alarm if that service is enabled and
 * flags SmvMain so the profile is downloaded again. It then schedules RegisterCheckReceiver to run
 * five seconds later.
 */
package com.bellevik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;

public class DeviceBootReceiver extends BroadcastReceiver {

	private static final String TAG_PREFIX = "[DeviceBootReceiver] ";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Utils.writeLog(TAG_PREFIX + "------ onReceive() intentAction :" + intent.getAction(), 1);

			// Other actions are only logged.
			if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {		
				boolean isServiceEnabled = PreferenceUtils.isMainUsageTimeServiceEnabled();
				Utils.writeLog(TAG_PREFIX + "--------------- onReceive() ACTION_BOOT_COMPLETED isUsageTimeEnabled:" + isServiceEnabled, 1);

				if (isServiceEnabled) {
					new Utils(SmvMain.mContext).setAlarmUsageTime();
				}
				
				Utils.writeLog(TAG_PREFIX + "--------------- onReceive() ACTION_BOOT_COMPLETED Download Profile Needed!", 1);
				// A static flag that other code reads after the reboot.
				SmvMain.bNeedProfileUpdateAfterReboot = true;
				Utils.writeLog(TAG_PREFIX + "SET ALARM_INTERVAL_NETWORK_RECHECK_5SEC Alarm.", 1);
				// 5 * 1000 ms gives the 5-second delay named in the log line above.
				AmcCommonManager.alarm(5 * 1000, RegisterCheckReceiver.class, 0);

			}

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "onReceive() error : " + e.toString(), 1);
		}
	}

}
