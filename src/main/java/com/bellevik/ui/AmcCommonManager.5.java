package com.bellevik.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import com.bellevik.phone.CallSession;
import com.bellevik.util.Utils;
import java.util.Calendar;
import java.util.Random;

public class AmcCommonManager implements UIConstants {
	public static CallSession ccCall = null;
	public static CallSession ccCall_second = null;
	public static String activeCallID;
	/**
	 * Arms a daily broadcast to cls between 04:00 and 04:39 local time. Calling it again replaces
	 * the earlier alarm rather than adding a second one.
	 */
	public static void alarmOnTime(Class<?> cls) {
		try{
			Intent intent = new Intent(SmvMain.mContext, cls);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(SmvMain.mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager)SmvMain.mContext.getSystemService(Context.ALARM_SERVICE);
			// Cancels any alarm already armed with an equal intent and request code 0, so repeated
			// calls never stack alarms.
			am.cancel(pendingIntent);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.set(Calendar.HOUR_OF_DAY, 4);
			Random random = new Random();
			// Gives 0..39, so each device picks a different minute in the 04:xx window. Seconds
			// and milliseconds keep their current values.
			int min = random.nextInt(40);
			calendar.set(Calendar.MINUTE, min);
			Utils.writeLog("[AmcCommonManager] alarmOnTime setInexactRepeating :4:"+min, 0);
			Utils.writeLog("[AmcCommonManager] alarmOnTime set time : "+cls.toString(), 0);
			// If 04:xx has already passed today, the trigger time is in the past and the first
			// broadcast comes soon rather than tomorrow.
			am.setInexactRepeating (AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
		}catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] alarmOnTime error : " + e.toString(), 3);
		}
	}
	public static synchronized void moveTop() {
		Utils.writeLog("[AmcCommonManager] moveTop", 0);
		try{
			SmvMain.mContext.startActivity(createIntent(InCallScreen.class));
		}catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] moveTop error : " + e.toString(), 3);
		}
	}
	/**
	 * Picks the status text from call_state and shows it for whichever of the two sessions has
	 * activeCallID. Each session is checked on its own.
	 */
	public static void progress() {
		try{
			// Only call_state 0 skips the status text. Any value other than 1, 2 or 10 falls to
			// the connecting text.
			if(SmvMain.call_state == 0){
				Utils.writeLog("[AmcCommonManager] progress call state is UA_STATE_IDLE", 0);
			}else{
				Utils.writeLog("[AmcCommonManager] AmcReceiver.callID : " + activeCallID, 1);
				if(SmvMain.call_state == 1){
					if(ccCall != null){
						Utils.writeLog("[AmcCommonManager] Call primary id : " + ccCall.callId, 1);
						if(activeCallID.equals(ccCall.callId)){
							onCallText(10002, SmvMain.mContext.getString(R.string.screenm_call_hold_info), 2130838110, ccCall.timestamp);
						}
					}
					if(ccCall_second != null){
						Utils.writeLog("[AmcCommonManager] Call secondary id : " + ccCall_second.callId, 1);
						if(activeCallID.equals(ccCall_second.callId)){
							onCallText(10002, SmvMain.mContext.getString(R.string.screenm_call_hold_info), 2130838110, ccCall_second.timestamp);
						}
					}
				}else if(SmvMain.call_state == 2 || SmvMain.call_state == 10){
					if(ccCall != null){
						Utils.writeLog("[AmcCommonManager] Call primary id : " + ccCall.callId, 1);
						if(ccCall.callId != null){
							if(activeCallID.equals(ccCall.callId))
								onCallText(10002, SmvMain.mContext.getString(R.string.screenm_call_progress_info), 2130838110, ccCall.timestamp);
						}else{
							Utils.writeLog("[AmcCommonManager] Call primary id is null.", 2);//invalid pointer
						}
					}
					if(ccCall_second != null){
						Utils.writeLog("[AmcCommonManager] Call secondary id : " + ccCall_second.callId, 1);
						if(ccCall_second.callId != null){
							if(activeCallID.equals(ccCall_second.callId))
								onCallText(10002, SmvMain.mContext.getString(R.string.screenm_call_progress_info), 2130838110, ccCall_second.timestamp);
						}else{
							Utils.writeLog("[AmcCommonManager] Call secondary id is null.", 2);//invalid pointer
						}
					}
				}else{
					if(ccCall != null){
						Utils.writeLog("[AmcCommonManager] Call primary id : " + ccCall.callId, 1);
						if(activeCallID.equals(ccCall.callId)){
							onCallText(10002, SmvMain.mContext.getString(R.string.screenm_call_connecting_info), 2130838110, ccCall.timestamp);
						}
					}
					if(ccCall_second != null){
						Utils.writeLog("[AmcCommonManager] Call secondary id : " + ccCall_second.callId, 1);
						if(activeCallID.equals(ccCall_second.callId)){
							onCallText(10002, SmvMain.mContext.getString(R.string.screenm_call_connecting_info), 2130838110, ccCall_second.timestamp);
						}
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] progress error : " + e.toString(), 3);
		}
	}
	/**
	 * The main-handler message is sent only when UIHandler is set. Message 203 follows 206 after
	 * 1200 ms.
	 */
	public static void forwardingRequestFail() {
		try {
			onState(8, null);
			if(RegisterService.UIHandler != null){
				SmvMain.mMainHandler.sendEmptyMessage(99);
				RegisterService.UIHandler.sendEmptyMessage(206);
				RegisterService.UIHandler.sendEmptyMessageDelayed(203, 1200);
			}
		} catch (Exception e) {
			Utils.writeLog("[AmcCommonManager] forwardingRequestFail : "+e.toString(), 3);
			e.printStackTrace();
		}
	};	
}
