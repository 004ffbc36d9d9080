/*
 * Runs one scan per broadcast on the running RealtimeScanningService; if that service or the
 * VGuard engine is gone, it cancels the alarm that sends these broadcasts so they stop.
 */
package com.bellevik.ultari.vguard;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kr.co.zenvenix.vguard2.VGuard;

/**
 * 실시간 동적탐지를 하기 위한 스캔을 주기적으로 수행하기 위한 브로드캐스트 리시버
 */
public class RealtimeScanningReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if(RealtimeScanningService.getInstance() != null && VGuard.getInstance()!=null){
			RealtimeScanningService.getInstance().startScan();
		}else{
			System.out.println("[BindRootScanReceiver] Service isn't Running State....");
			cancelAlarm(context);
		}
	}
	
	private void cancelAlarm(Context context) {
		Context appContext = context.getApplicationContext();
		AlarmManager alarm = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, RealtimeScanningReceiver.class);
		// Cancelling only works if this PendingIntent matches the one the alarm was set with: same
		// receiver class and request code 0.
		PendingIntent pi = PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		alarm.cancel(pi);
		// Also invalidates the PendingIntent itself, so nothing holding it can send it again.
		pi.cancel();
		System.out.println("[deleteAlarmForPreventAutoStarting] Cancel Alarm!!");
	}
}
