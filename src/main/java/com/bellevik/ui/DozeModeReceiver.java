/*
 * Handles a broadcast by asking PowerManager whether the device is in Doze idle mode. If it is,
 * the receiver logs, wakes the device through SmvMain and schedules a RegisterAlarmReceiver alarm.
 * Otherwise it only logs.
 */
package com.bellevik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.bellevik.util.Utils;

class DozeModeReceiver extends BroadcastReceiver {
   final SmvMain smvMain;

	DozeModeReceiver(SmvMain smvMain) {
      super();
		this.smvMain = smvMain; 
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if(pm.isDeviceIdleMode()){
			Utils.writeLog("[SmvMain] mDozeModeReceiver : Device on Doze Mode",
					  2);					
			SmvMain.wakeUpWhileIdle(context);			
			AmcCommonManager.alarm(5000, RegisterAlarmReceiver.class,0);
			// A second wake-up is issued only when SmvMain is registered and neither primary nor
			// secondary push is enabled.
			if(SmvMain.m_bRegister && !RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE && !RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE)
			{
				SmvMain.wakeUpWhileIdle(context);	
			}
		}else{
			Utils.writeLog("[SmvMain] mDozeModeReceiver : Device on Active Mode",
					  2);	
		}								
	}
}
