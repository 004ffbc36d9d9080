/*
 * Receives system and app broadcasts and turns each action into a service start, a preference
 * write, a registered-only broadcast, a local call-log insert or a notification. onReceive
 * dispatches on the action string. Most call-state branches first require the "text" entry of the
 * "USE_FMX_CALL_INFO" preferences to equal "Y". They then either broadcast "am_msg_voip_state" to
 * receivers registered in the running process or start UpdateVoipStateService, passing the user id
 * and a numeric VALUE either way. The keep-alive branch re-arms its own one-shot alarm each time
 * it fires, and static helpers format and parse dates with the three pattern constants.
 */
package com.bellevik.ultari.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.bellevik.ui.R;
import com.bellevik.ui.SmvMain;
import com.bellevik.ultari.AppState;
import com.bellevik.ultari.AtSmart;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.util.TextUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Declares only static final fields, so each onReceive call works from the intent, the context,
 * shared preferences and AppState, and keeps nothing between broadcasts.
 */
public class AtSmartServiceStarter extends BroadcastReceiver{
  public static final String SCREEN_OFF_ACTION = "android.intent.action.SCREEN_OFF";
  public static final String SCREEN_ON_ACTION = "android.intent.action.SCREEN_ON";
  /**
   * Serves both as the action of the alarm that targets this class and as the registered-only
   * broadcast that runtime listeners receive.
   */
  public static final String KEEPALIVE_ACTION = "ACTION.KEEPALIVE.AtSmartService";
  public static final String DATE_FORMAT = "yyyy-MM-dd";
  /**
   * The hh field counts hours 1 to 12, so an hour of 13 is written as 01 and the pattern itself
   * holds no AM/PM field.
   */
  public static final String DATE_TIME_FORMAT_12H = DATE_FORMAT + " hh:mm:ss";
  /**
   * The HH field counts hours 0 to 23, so an hour of 13 stays 13; formatDateTime uses this pattern
   * for every call-log time stored below.
   */
  public static final String DATE_TIME_FORMAT = DATE_FORMAT + " HH:mm:ss";
  
  /**
   * isServiceRunning compares running services against this exact class name, so moving or
   * renaming AtSmartService means this string must change with it.
   */
  private static final String SERVICE_CLASS_NAME = "com.bellevik.ultari.service.AtSmartService";
  
  /**
   * Only the first branch whose action string matches runs, and an action that no branch matches
   * is just logged. The intent must carry a non-null action, because every branch calls equals on
   * it.
   */
  @SuppressLint("DefaultLocale")
  @Override
  public void onReceive(Context context, Intent intent){
	// writeLog drops the message when the context is null, but the context here comes from the
	// platform.
	writeLog("[AtSmartServiceStarter] onReceive: intent.getAction() :" + intent.getAction(), 0, context);
	
	if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
		// After a restart the service runs again for a user who is signed in.
		if (!AppState.getUserId(context).equals("")) {
			// Uses an explicit component intent, so nothing else needs to be registered for this
			// start to reach AtSmartService.
			context.startService(new Intent(context, AtSmartService.class));
		}
   } else if(intent.getAction().equals(Intent.ACTION_SHUTDOWN)){
        // On shutdown only a flag is stored, as "Y" under ISHOMEMODE; nothing else is done before
        // the device powers off.
        PreferenceStore.getInstance(context).putValue("ISHOMEMODE", "Y");
   } else if(intent.getAction().equals(KEEPALIVE_ACTION)){
	   writeLog("[AtSmartServiceStarter] onReceive keepAliveAction", 0, context);
	   
	   // The registered-only flag keeps this broadcast from launching manifest-declared receivers,
	   // so it reaches only listeners already running and does not wake the alarm path into this
	   // class.
	   final Intent keepAliveIntent = new Intent(KEEPALIVE_ACTION);
	   keepAliveIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
	   context.sendBroadcast(keepAliveIntent);
	   
	   // This is an explicit intent to this class. A component target is how the alarm reaches the
	   // receiver even when the registered-only broadcast above cannot.
	   final Intent alarmIntent = new Intent(context, AtSmartServiceStarter.class);
	   alarmIntent.setAction(KEEPALIVE_ACTION);
	   // The fixed request code with FLAG_UPDATE_CURRENT yields the same PendingIntent on every
	   // pass, so the set call below replaces any pending keep-alive alarm instead of stacking a
	   // second one.
	   final PendingIntent keepAlivePendingIntent = PendingIntent.getBroadcast(context, AppState.KEEPALIVE_REQUEST_CODE, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
       final AlarmManager keepaliveAlarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
       // AlarmManager.set is one-shot, so the chain goes on only because each firing schedules the
       // next. For example, a firing at 10:00 arms 10:30, and that one arms 11:00.
       final Calendar calendar = Calendar.getInstance();
       calendar.setTimeInMillis(System.currentTimeMillis());
       calendar.add(Calendar.MINUTE, 30);//30분
       // RTC_WAKEUP measures wall-clock time and wakes the device, so the alarm still fires while
       // the screen is off.
       keepaliveAlarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), keepAlivePendingIntent);
   } else if(intent.getAction().equals("wevoip_exit_by_user")){
	   writeLog("[AtSmartServiceStarter] onReceive WEVOIP_EXIT_BY_USER", 0, context);
	   // A missing entry reads as "", so the branch does nothing unless the flag was stored as
	   // exactly "Y".
	   final SharedPreferences wevoipPref = context.getSharedPreferences("USE_FMX_CALL_INFO", Context.MODE_PRIVATE);
       final String wevoip = wevoipPref.getString("text", "");
       if (wevoip.equals("Y")){
    	   // serviceStart is true only when the service shows up in the running list and AppState
    	   // also reports the main connection. Either one missing sends the update through
    	   // UpdateVoipStateService instead.
    	   boolean wsConnect = AppState.isMainServiceConnected(context);
    	   boolean serviceStart = false;
    	   if(isServiceRunning(context) && wsConnect){
    		   serviceStart = true;
    	   }
    	   // Both paths carry the same ID and VALUE extras, with VALUE 0 sent as the string "0",
    	   // so the listener and the service must parse it the same way.
    	   if(serviceStart){
        	   writeLog("[AtSmartServiceStarter] send WEVOIP EXIT BY USER. foreground mode.", 0, context);
        	   final Intent broadcast = new Intent("am_msg_voip_state");
        	   broadcast.putExtra("ID", AppState.getUserId(context));
        	   broadcast.putExtra("VALUE", Integer.toString(0));
        	   broadcast.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        	   context.sendBroadcast(broadcast);
           }else{
        	   writeLog("[AtSmartServiceStarter] send WEVOIP EXIT BY USER. background mode.", 0, context);
    		   // Starting the service lets the state reach it when no registered receiver is alive
    		   // to catch the broadcast.
    		   Intent startIntent = new Intent(context, UpdateVoipStateService.class);
        	   startIntent.putExtra("ID", AppState.getUserId(context));
        	   startIntent.putExtra("VALUE", Integer.toString(0));
        	   context.startService(startIntent);
           }
       }
       // Runs whatever the preference holds, so the main exit check happens even when the state
       // update was skipped.
       MainActivity.checkMainExit();
   } else if(intent.getAction().equals("we_voip_missed_call")){
	   // The extra may be absent, in which case null is logged and passed on as the notification
	   // text.
	   String missedCall = intent.getStringExtra("missed_call_num");
	   writeLog("[AtSmartServiceStarter] wevoip missed call number: " + missedCall, 0, context);
	   // Both AppState flags must be on; otherwise the missed call is only logged, with no counter
	   // change and no notification.
	   if(AppState.isSipUser() && AppState.isMissedCallAlertEnabled()){
		   showMissedCallNotification(context, missedCall);
		   // Sent after the notification has updated the stored missed-call count, so a refreshed
		   // screen reads the new value.
		   Intent updateLogIntent = new Intent("msg_missed_call_count_update");
    	   updateLogIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
    	   context.sendBroadcast(updateLogIntent);
    	   writeLog("[AtSmartServiceStarter] onBackGround2:" + AppState.isAppInBackground(context), 0, context);
	   }
   } else if(intent.getAction().equals("usage_start_time_alarm")){
	   writeLog("[AtSmartServiceStarter] WEVOIP_USAGE_TIME_START", 0, context);
	   final SharedPreferences wevoipPref = context.getSharedPreferences("USE_FMX_CALL_INFO", Context.MODE_PRIVATE);
       final String wevoip = wevoipPref.getString("text", "");
       if (wevoip.equals("Y")){
			   // The push setting is changed in memory and persisted under "push" before the
			   // service is told, so a freshly started service reads "ON".
			   AppState.pushSetting = "ON";
	           PreferenceStore.getInstance(context).putValue("push", AppState.pushSetting);
	        	
		  // Unlike the call-state branches, this one checks only whether the service is running
		  // and not the main connection, so a running but disconnected service still gets the
		  // broadcast rather than a fresh start.
		  if(!isServiceRunning(context)){
			  Intent startIntent = new Intent(context, UpdateVoipStateService.class);
				 startIntent.putExtra("ID", AppState.getUserId(context));
				 // VALUE 1 here matches what the idle and keep-alive branches send.
				 startIntent.putExtra("VALUE", Integer.toString(1));
				 context.startService(startIntent);
   	   			}else{
				   final Intent broadcast = new Intent("am_msg_voip_state");
	            	   broadcast.putExtra("ID", AppState.getUserId(context));
	            	   broadcast.putExtra("VALUE", Integer.toString(1));
	            	   broadcast.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
	            	   context.sendBroadcast(broadcast);
   	   			}
       }
   } else if(intent.getAction().equals("usage_end_time_alarm")){
	   writeLog("[AtSmartServiceStarter] WEVOIP_USAGE_TIME_END", 0, context);
	   final SharedPreferences wevoipPref = context.getSharedPreferences("USE_FMX_CALL_INFO", Context.MODE_PRIVATE);
       final String wevoip = wevoipPref.getString("text", "");
       writeLog("[AtSmartServiceStarter] WEVOIP_USAGE_TIME_END text:" + wevoip, 0, context);
       if (wevoip.equals("Y")){
    	   writeLog("[AtSmartServiceStarter] WEVOIP_USAGE_TIME_END stopWEVoip", 0, context);
    	   // This mirrors the start-time branch with "OFF" and VALUE 0. The preference is written
    	   // even when no service receives the update.
    	   AppState.pushSetting = "OFF";
           PreferenceStore.getInstance(context).putValue("push", AppState.pushSetting);
           
    	   if(!isServiceRunning(context)){
    		   Intent startIntent = new Intent(context, UpdateVoipStateService.class);
        	   startIntent.putExtra("ID", AppState.getUserId(context));
        	   startIntent.putExtra("VALUE", Integer.toString(0));
        	   context.startService(startIntent);
           }else{
        	   final Intent broadcast = new Intent("am_msg_voip_state");
        	   broadcast.putExtra("ID", AppState.getUserId(context));
        	   broadcast.putExtra("VALUE", Integer.toString(0));
        	   broadcast.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        	   context.sendBroadcast(broadcast);
           }
       }
   } else if(intent.getAction().equals("finish_incall")){
	   writeLog("[AtSmartServiceStarter] WEVOIP_VOIP_IDLE", 0, context);
	   final SharedPreferences wevoipPref = context.getSharedPreferences("USE_FMX_CALL_INFO", Context.MODE_PRIVATE);
       final String wevoip = wevoipPref.getString("text", "");
       if (wevoip.equals("Y")){
    	   boolean wsConnect = AppState.isMainServiceConnected(context);
    	   boolean serviceStart = false;
    	   if(isServiceRunning(context) && wsConnect){
    		   serviceStart = true;
    	   }
    	   // Sends VALUE 1, the same value as the usage-start and keep-alive branches.
    	   if(serviceStart){
        	   writeLog("[AtSmartServiceStarter] send voip1 idle state. foreground mode.", 0, context);
        	   final Intent broadcast = new Intent("am_msg_voip_state");
        	   broadcast.putExtra("ID", AppState.getUserId(context));
        	   broadcast.putExtra("VALUE", Integer.toString(1));
        	   broadcast.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        	   context.sendBroadcast(broadcast);
           }else{
        	   writeLog("[AtSmartServiceStarter] send voip idle state. background mode.", 0, context);
    		   Intent startIntent = new Intent(context, UpdateVoipStateService.class);
        	   startIntent.putExtra("ID", AppState.getUserId(context));
        	   startIntent.putExtra("VALUE", Integer.toString(1));
        	   context.startService(startIntent);
           }
       }
   } else if(intent.getAction().equals("incall_state")){
	   writeLog("[AtSmartServiceStarter] WEVOIP_VOIP_CALL", 0, context);
	   final SharedPreferences wevoipPref = context.getSharedPreferences("USE_FMX_CALL_INFO", Context.MODE_PRIVATE);
       final String wevoip = wevoipPref.getString("text", "");
       if (wevoip.equals("Y")){
    	   boolean wsConnect = AppState.isMainServiceConnected(context);
    	   boolean serviceStart = false;
    	   if(isServiceRunning(context) && wsConnect){
    		   serviceStart = true;
    	   }
    	   // Sends VALUE 2, and no other branch sends that value.
    	   if(serviceStart){
        	   writeLog("[AtSmartServiceStarter] send voip2 ring state. foreground mode.", 0, context);
        	   final Intent broadcast = new Intent("am_msg_voip_state");
        	   broadcast.putExtra("ID", AppState.getUserId(context));
        	   broadcast.putExtra("VALUE", Integer.toString(2));
        	   broadcast.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        	   context.sendBroadcast(broadcast);
           }else{
        	   writeLog("[AtSmartServiceStarter] send voip ring state. background mode.", 0, context);
    		   Intent startIntent = new Intent(context, UpdateVoipStateService.class);
        	   startIntent.putExtra("ID", AppState.getUserId(context));
        	   startIntent.putExtra("VALUE", Integer.toString(2));
        	   context.startService(startIntent);
           }
       }
   } else if(intent.getAction().equals("wevoip_voip_unregi") || intent.getAction().equals("wevoip_unregister")){
	   writeLog("[AtSmartServiceStarter] WEVOIP_VOIP_UNREGI", 0, context);
	   final SharedPreferences wevoipPref = context.getSharedPreferences("USE_FMX_CALL_INFO", Context.MODE_PRIVATE);
       final String wevoip = wevoipPref.getString("text", "");
       if (wevoip.equals("Y")){
    	   boolean wsConnect = AppState.isMainServiceConnected(context);
    	   boolean serviceStart = false;
    	   if(isServiceRunning(context) && wsConnect){
    		   serviceStart = true;
    	   }
    	   if(serviceStart){
        	   writeLog("[AtSmartServiceStarter] send voip3 un-regi state. foreground mode.", 0, context);
        	   final Intent broadcast = new Intent("am_msg_voip_state");
        	   broadcast.putExtra("ID", AppState.getUserId(context));
        	   broadcast.putExtra("VALUE", Integer.toString(0));
        	   broadcast.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        	   context.sendBroadcast(broadcast);
           }else{
        	   writeLog("[AtSmartServiceStarter] send voip un-regi state. background mode.", 0, context);
    		   Intent startIntent = new Intent(context, UpdateVoipStateService.class);
        	   startIntent.putExtra("ID", AppState.getUserId(context));
        	   startIntent.putExtra("VALUE", Integer.toString(0));
        	   context.startService(startIntent);
           }
       }
   } else if(intent.getAction().equals("wevoip_send_register")){
	   writeLog("[AtSmartServiceStarter] WEVOIP_VOIP_KEEPALIVE", 0, context);
	   final SharedPreferences wevoipPref = context.getSharedPreferences("USE_FMX_CALL_INFO", Context.MODE_PRIVATE);
       final String wevoip = wevoipPref.getString("text", "");
       if (wevoip.equals("Y")){
    	   boolean wsConnect = AppState.isMainServiceConnected(context);
    	   boolean serviceStart = false;
    	   if(isServiceRunning(context) && wsConnect){
    		   serviceStart = true;
    	   }
    	   // Sends VALUE 1 on every keep-alive, so repeated register broadcasts keep reasserting
    	   // the same state.
    	   if(serviceStart){
        	   writeLog("[AtSmartServiceStarter] send voip4 keep-alive state. foreground mode.", 0, context);
        	   final Intent broadcast = new Intent("am_msg_voip_state");
        	   broadcast.putExtra("ID", AppState.getUserId(context));
        	   broadcast.putExtra("VALUE", Integer.toString(1));
        	   broadcast.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        	   context.sendBroadcast(broadcast);
           }else{
        	   writeLog("[AtSmartServiceStarter] send voip keep-alive state. background mode.", 0, context);
    		   Intent startIntent = new Intent(context, UpdateVoipStateService.class);
        	   startIntent.putExtra("ID", AppState.getUserId(context));
        	   startIntent.putExtra("VALUE", Integer.toString(1));
        	   context.startService(startIntent);
           }
       }
   } else if(intent.getAction().equals("wevoip_pcid_info")){
	   writeLog("[AtSmartServiceStarter] WEVOIP_PCID_INFO", 0, context);
	   // Gated by the "text" entry of its own preferences file, separate from the call-state flag
	   // above.
	   final SharedPreferences callLogPcidPref = context.getSharedPreferences("PSNM_CALLLOG_PCID", Context.MODE_PRIVATE);
       final String callLogPcidUse = callLogPcidPref.getString("text", "");
       if (callLogPcidUse.equals("Y")){
    	   // Calls getExtras() without a null check, so this branch expects the sender to attach
    	   // extras.
    	   String number = intent.getExtras().getString("wevoip_pcid_info_number");
    	   String name = intent.getExtras().getString("wevoip_pcid_info_name");
    	   String position = intent.getExtras().getString("wevoip_pcid_info_position");
    	   // Bundle.getLong returns 0 for a missing key, so a missing time becomes 0 and fails the
    	   // time > 0 test below.
    	   Long time = intent.getExtras().getLong("wevoip_pcid_info_time");
    	   writeLog("[AtSmartServiceStarter] WEVOIP_PCID_INFO. number:" + number + ", name:" + name + ", time:" + time + ", position:" + position, 0, context);
    	   // Needs a number, a name and a positive time; position alone is optional and defaults
    	   // to "" so the stored name never ends in "null".
    	   if(number != null && name != null && time > 0){
    		   if(position == null)
    			   position = "";
    		   String id = TextUtil.createId();
    		   // The stored duration is fixed at 1000 and written as the string "1000", whatever
    		   // the call actually lasted.
    		   int duration = 1000;
    		   Date ldate = new Date(time);
    		   // For example, a time of 0 ms plus an offset prints as "yyyy-MM-dd HH:mm:ss" in the
    		   // default locale and time zone.
    		   String logTime = formatDateTime(ldate); 
    		   writeLog("[AtSmartServiceStarter] WEVOIP_PCID_INFO. logId:" + id + ", callTime:" + logTime + ", duration:" + duration, 0, context);
    		   try{
   				// Stored as type "1" under "name position" with the last three fields empty. If
   				// the insert throws, the refresh broadcast is skipped and the exception is only
   				// logged.
   				PreferenceStore.getInstance(context).insertCallLog(id, number, name + " " + position, "1", logTime , Integer.toString(duration), "", "", "");//로컬 DB추가.
   				Intent refreshLogIntent = new Intent("wevoip_calllog_refresh");
   				refreshLogIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
   				context.sendBroadcast(refreshLogIntent);
   		   	}catch(Exception e){
   		   		AppState.logThrowable(context, e);
   		   	}
    	   }
       }
   } else if(intent.getAction().equals("wevoip_calllog_info")){
	   writeLog("[AtSmartServiceStarter] WEVOIP_CALLLOG_INFO1", 0, context);
	   // Gated by the "text" entry of another preferences file, which must equal "Y".
	   String companyName = context.getSharedPreferences("LOTTE_ECOMMERCE_COMPANY_NAME", Context.MODE_PRIVATE).getString("text","");
	   writeLog("[AtSmartServiceStarter] WEVOIP_CALLLOG_INFO2 text:" + companyName, 0, context);
	   if(companyName.equals("Y")){
    	   String number = intent.getExtras().getString("wevoip_calllog_info_number");
    	   String name = intent.getExtras().getString("wevoip_calllog_info_name");
    	   // Bundle.getInt returns 0 for a missing key, which the type check below rejects.
    	   int type = intent.getExtras().getInt("wevoip_calllog_info_type");
    	   Long time = intent.getExtras().getLong("wevoip_calllog_info_time");
    	   Long duration = intent.getExtras().getLong("wevoip_calllog_info_duration");
    	   String position = intent.getExtras().getString("wevoip_calllog_info_position");
    	   String empId = intent.getExtras().getString("wevoip_calllog_info_empid");
    	   String subPartName = intent.getExtras().getString("wevoip_calllog_info_subpartname");
    	   String hocnName = intent.getExtras().getString("wevoip_calllog_info_HOCNNAME");
    	   String isPcidValid = intent.getExtras().getString("wevoip_calllog_info_pcidvalid");
    	   
    	   // An empty number is stored as "0", and an empty name then falls back to the number, so
    	   // a call with neither is saved with name "0".
    	   if(number == null || number.equals(""))
    		   number = "0";//저장할 수 있도록 하기 위해 0값 지정한다.
    	   if(name == null || name.equals(""))
    		   name = number;
    	   // A missing or non-positive type ends onReceive here, without an insert or a refresh.
    	   if(type <= 0 || time == null || duration == null)
    		   return;//이 정보는 없으면 안된다.
    	   if(position == null)
    		   position = "";
    	   if(empId == null || empId.equals(""))
    		   empId = "";
    	   if(subPartName == null || subPartName.equals(""))
    		   subPartName = "";
    	   if(hocnName == null || hocnName.equals(""))
    		   hocnName = "";
    	   // Defaults to "NO" when absent; here the value is only written to the log.
    	   if(isPcidValid == null || isPcidValid.equals(""))
    		   isPcidValid = "NO";

    	   String id = TextUtil.createId();
    	   Date ldate = new Date(time);
    	   String logTime = formatDateTime(ldate); 
    	   
    	   // Converts milliseconds to whole seconds, truncating. For example, 65900 ms is stored
    	   // as 65.
    	   int durationInt = (int) (duration / 1000);
    	   
    	   // With name "A", position "B" and hocnName "C", site code 48 gives "A B", 35 gives "A
    	   // C", and any other code keeps "A".
    	   String totName = name;
    	   // fixed company code, so only the default name applies
    	   switch(AppState.SITE_CODE)
    	   {
    	   		case 48:
    	   			totName = name + " " + position;
    	   			break;
    	   		case 35:
    	   			totName = name + " " + hocnName;
    	   			break;
    	   }
    	   
    	   writeLog("[AtSmartServiceStarter] WEVOIP_CALLLOG_INFO. number:" + number + ", name:" + name + ", type:" + type + ", time:" + time + ", duration:" + duration + ", position:" + position + ", valid:" + isPcidValid, 0, context);
    	   writeLog("[AtSmartServiceStarter] WEVOIP_CALLLOG_INFO. totalName:" + totName + ", logId:" + id + ", callTime:" + logTime + ", duration:" + durationInt, 0, context);
    	   
	      	   try{
	      		// Type and seconds are stored as strings, with the empId, subPartName and hocnName
	      		// extras normalised to "" when absent.
	      		PreferenceStore.getInstance(context).insertCallLog(id, number, totName, Integer.toString(type), logTime , Integer.toString(durationInt), empId, subPartName, hocnName);//로컬 DB추가.
	      		Intent refreshLogIntent = new Intent("wevoip_calllog_refresh");
	      		refreshLogIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
	      		context.sendBroadcast(refreshLogIntent);
	      	   }catch(Exception e){
	      		   AppState.logThrowable(context, e);
	      	   }
       }
   } else if(intent.getAction().equals("wevoip_provision_fail")){
	   writeLog("[AtSmartServiceStarter] provisionFail -> WEVOIP_PROVISION_FAIL", 0, context);
	   // No preference gate applies; every provision-fail broadcast posts the notification.
	   showProvisionFailNotification(context);
   } else{
	   writeLog("[AtSmartServiceStarter] BROADCAST RECEIVER ACTION : " + intent.getAction(), 0, context);
   }
  }
/**
 * On API 26 and above it registers a channel and posts with Notification.Builder; below that it
 * records PROVISION_FAIL as 1 and uses NotificationCompat. Both paths post under id 1 with request
 * code 99, the same as the missed-call notification, so each replaces the other. With
 * FLAG_UPDATE_CURRENT, their shared PendingIntent keeps the extras of whichever was posted last.
 */
private void showProvisionFailNotification(Context context){
	writeLog("[AtSmartServiceStarter] provisionFail -> provisionFailShowNotification start", 0, context);
	NotificationManager notiMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE); 
	try
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Create NotificationChannel
			String channelId = "channel_we_voip_talk"; // 채널 ID
			String channelDescription = "channel_we_voip_Notification_talk";
			int channelImportance = NotificationManager.IMPORTANCE_HIGH; // 중요도
			CharSequence channelName = "sCalling Notification_talk";
			NotificationChannel mChannel = new NotificationChannel(channelId, channelName, channelImportance);
			mChannel.setDescription(channelDescription); // 채널 설명 등록
			mChannel.setShowBadge(true); // 배지 설정;
			mChannel.setVibrationPattern(new long[1]); // 진동
			mChannel.enableVibration(true); // 진동
			mChannel.enableLights(false); // 불빛
			mChannel.setSound(null, null); // 알림 소리 제거.

			// Calling this again with an existing ID is allowed, and it does not reset settings
			// the user has changed on that channel.
			notiMgr.createNotificationChannel(mChannel);
			
			// Post notification
			Notification.Builder notificationBuilder = new Notification.Builder(SmvMain.mContext, channelId);
			// Auto-cancel is off, so tapping the notification opens the activity but leaves the
			// notification shown.
			notificationBuilder.setAutoCancel(false);
			notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
			notificationBuilder.setSmallIcon(R.drawable.sc_notifi_icon).setContentTitle(context.getString(R.string.provision_dialog_fail_free_use_auth)).setContentText(context.getString(R.string.provision_dialog_fail_body));	
			notificationBuilder.setBadgeIconType(Notification.BADGE_ICON_SMALL);
			// The "[provisionFail]" RoomId marker goes both into the notification extras and into
			// the activity intent, so AtSmart receives it when the notification is tapped.
			Bundle bundle = new Bundle();
			bundle.putString("RoomId", "[provisionFail]");
			bundle.putString("userId", "");
			if (Build.VERSION.SDK_INT > 22)
			{
				notificationBuilder.setExtras(bundle);
			}
			
			Intent intent = new Intent(context, AtSmart.class);
			intent.putExtras(bundle);
			
			// Request code 99 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot and
			// overwrites its extras with this bundle.
			PendingIntent pi = PendingIntent.getActivity(context, 99, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notificationBuilder.setContentIntent(pi);
			Notification notification = notificationBuilder.setChannelId(channelId).build();
			notiMgr.notify(1, notification);
			
		}else{
			// Only this pre-channel path stores the PROVISION_FAIL flag.
			AppState.setSharedPrefInt(context, "PROVISION_FAIL", 1);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context); 
			// Shows the number 1 on the notification, as there is only one failure to report.
			builder.setNumber(1);//Icons show argument
			builder.setLights(Color.BLUE, 1000, 2000); 
			builder.setAutoCancel(false); 
			builder.setSmallIcon(R.drawable.sc_notifi_icon).setContentTitle((CharSequence) context.getString(R.string.provision_dialog_fail_free_use_auth)).setContentText((CharSequence) context.getString(R.string.provision_dialog_fail_body));
			Bundle bundle = new Bundle();
			bundle.putString("RoomId", "[provisionFail]");
			bundle.putString("userId", "");
			if (Build.VERSION.SDK_INT > 22)
			{
				builder.addExtras(bundle);
			}
			
			Intent intent = new Intent(context, AtSmart.class);
			intent.putExtras(bundle);
			
			PendingIntent pi = PendingIntent.getActivity(context, 99, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pi);
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(1, builder.build());
		}
		
		writeLog("[AtSmartServiceStarter] provisionFail -> provisionFailShowNotification end", 0, context);
	}catch (Exception e)
	{
		AppState.logThrowable(context, e);
	}
}

/**
 * The missed-call counter goes up by one and is saved only for SIP users; for anyone else 0 is
 * saved. The badge total adds four counts, and each one is 0 when its feature is off. For example,
 * 2 chats, 1 message, 0 alarms and 3 missed calls give 6. A total of 0 cancels the notifications,
 * and any other total posts under id 1.
 */
private void showMissedCallNotification(Context context, String content){
	writeLog("[AtSmartServiceStarter] missedCallShowNotification:" + content, 0, context);
	int missedCallCnt = 0;
	if(AppState.isSipUser()){
		// A missing preference presumably reads as 0, so the first missed call stores 1.
		missedCallCnt = AppState.getSharedPrefInt(context, "MISSED_CALL_COUNT") + 1;
	}
	AppState.setSharedPrefInt(context, "MISSED_CALL_COUNT", missedCallCnt);
	int alarmCnt = 0;
	int messageCnt = 0;
	int chatCnt = 0;
	if(AppState.isAlarmEnabled()){
		alarmCnt = PreferenceStore.getInstance(context).getAlarmCount();// 알림
	}		
	if(AppState.isChatEnabled()){
		chatCnt = PreferenceStore.getInstance(context).getChatCount();//	채팅 방
	}	
	if(AppState.useMessageTab()){
		messageCnt = PreferenceStore.getInstance(context).getMessageCount();//	메시지
	}
	
	writeLog("[AtSmartServiceStarter] missedCallShowNotification chatCnt:" + chatCnt + ", MissendCallCnt:" + missedCallCnt
			+ ", messageCnt:" + messageCnt + ", alarmCnt:" + alarmCnt, 0, context);
	// badgeCnt feeds the badge broadcast and the zero test. The same sum, stored in
	// AppState.notificationNumber, becomes the notification number on the channel path.
	int badgeCnt = chatCnt + messageCnt + alarmCnt + missedCallCnt;
	
	NotificationManager notiMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE); 
	int badgeNumber = alarmCnt + chatCnt + messageCnt + missedCallCnt; 
	
	try
	{
		// Stored in shared AppState before posting, so other code sees the latest total.
		AppState.notificationNumber = badgeNumber;
		AppState.writeLog(context, "AtSmart", "[RequestMessageService] showNotification badge Count:" + AppState.notificationNumber, 0);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Create NotificationChannel
			String channelId = "channel_we_voip_talk"; // 채널 ID
			String channelDescription = "channel_we_voip_Notification_talk";
			int channelImportance = NotificationManager.IMPORTANCE_HIGH; // 중요도
			CharSequence channelName = "sCalling Notification_talk";
			NotificationChannel mChannel = new NotificationChannel(channelId, channelName, channelImportance);
			mChannel.setDescription(channelDescription); // 채널 설명 등록
			mChannel.setShowBadge(true); // 배지 설정;
			mChannel.setVibrationPattern(new long[1]); // 진동
			mChannel.enableVibration(true); // 진동
			mChannel.enableLights(false); // 불빛
			mChannel.setSound(null, null); // 알림 소리 제거.

			notiMgr.createNotificationChannel(mChannel);
			
			// Post notification
			Notification.Builder notificationBuilder = new Notification.Builder(SmvMain.mContext, channelId);
			notificationBuilder.setAutoCancel(false);
			notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
			notificationBuilder.setSmallIcon(R.drawable.sc_notifi_icon).setContentTitle(context.getString(R.string.missed_call)).setContentText(content);	
			notificationBuilder.setBadgeIconType(Notification.BADGE_ICON_SMALL);
			Bundle bundle = new Bundle();
			bundle.putString("RoomId", "[CallLog]");
			bundle.putString("userId", "");
			if (Build.VERSION.SDK_INT > 22)
			{
				notificationBuilder.setExtras(bundle);
			}
			
			Intent intent = new Intent(context, AtSmart.class);
			intent.putExtras(bundle);
			
			PendingIntent pi = PendingIntent.getActivity(context, 99, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notificationBuilder.setContentIntent(pi);
			notificationBuilder.setNumber(AppState.notificationNumber);
			// The launcher badge broadcast carries the total along with package and class name
			// extras exactly as written here, and it is sent even when the total is 0, so the
			// badge can clear.
			Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");  
			badgeIntent.putExtra("badge_count",badgeCnt);
			badgeIntent.putExtra("badge_count_package_name", "kr.co.ultari.atsmart.basic");
			badgeIntent.putExtra("badge_count_class_name", "kr.co.ultari.atsmart.basic.AtSmart");
			context.sendBroadcast(badgeIntent);
			 
			// With nothing to count, both the default-resource notification and id 1 are cancelled
			// instead of posting an empty notification.
			if(badgeCnt == 0){
				notiMgr.cancel(AppState.DEFAULT_RESOURCE_ID);
				notiMgr.cancel(1);
			}else{
				Notification notification = notificationBuilder.setChannelId(channelId).build();
				notiMgr.notify(1, notification);
				AppState.writeLog(context, "AtSmart", "[RequestMessageService] channel showNotification badgeNumber:" + AppState.notificationNumber, 0);
			}
		}else{
			// On the pre-channel path, badgeCnt is set as the notification number directly.
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context); 
			builder.setNumber(badgeCnt);//Icons show argument
			builder.setLights(Color.BLUE, 1000, 2000); 
			builder.setAutoCancel(false); 
			builder.setSmallIcon(R.drawable.sc_notifi_icon).setContentTitle(context.getString(R.string.missed_call)).setContentText(content);
			
			Bundle bundle = new Bundle();
			bundle.putString("RoomId", "[CallLog]");
			bundle.putString("userId", "");
			if (Build.VERSION.SDK_INT > 22)
			{
				builder.addExtras(bundle);
			}
			
			Intent intent = new Intent(context, AtSmart.class);
			intent.putExtras(bundle);
			
			PendingIntent pi = PendingIntent.getActivity(context, 99, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pi);  
			
			Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");  
			badgeIntent.putExtra("badge_count",badgeCnt);
			badgeIntent.putExtra("badge_count_package_name", "com.bellevik.ui");
			badgeIntent.putExtra("badge_count_class_name", "com.bellevik.ultari.AtSmart");

			context.sendBroadcast(badgeIntent);
			 
			if(badgeCnt == 0){
				notiMgr.cancel(AppState.DEFAULT_RESOURCE_ID);
				notiMgr.cancel(1);
			}else{
				notiMgr.notify(1, builder.build());
				AppState.writeLog(context, "AtSmart", "[AtSmartServiceStarter] default showNotification", 0);
			}
		}
		
	}
	catch (Exception e)
	{
		AppState.logThrowable(context, e);
	}
	writeLog("[AtSmartServiceStarter] missedCallShowNotification end", 0, context);
}
	
	/**
	 * Acts on the ringer mode. In silent and vibrate modes it only vibrates for 1000 ms, and only
	 * when vibration is enabled. In normal mode it plays a sound when sound is enabled and then
	 * vibrates when vibration is enabled. Any other ringer mode does nothing, and outer exceptions
	 * are logged.
	 */
	public void playAlertSound(Context context, String message)
	{
	        try
	        {
	                boolean soundStatus = AppState.isSoundEnabled(context);
	                boolean vibStatus = AppState.isVibratorEnabled(context);
	                AppState.writeLog(context, "AtSmart", "[AtSmartServiceStarter] alertAudioPlay sound:" + soundStatus + ", vibrator:" + vibStatus, 0);
	 
	                AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	                
	                AppState.writeLog(context, "AtSmart", "[AtSmartServiceStarter] alertAudioPlay RingerMode:" + audioManager.getRingerMode(), 0);
	                switch (audioManager.getRingerMode())
	                {
	                case AudioManager.RINGER_MODE_SILENT:
	                        if (vibStatus) {
	                                Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	                                if (vibrator != null) {
	                                        try {
	                                        	// Above API 28 the vibration carries alarm-usage
	                                        	// audio attributes; older versions use the plain
	                                        	// one-second overload.
	                                        	if (Build.VERSION.SDK_INT > 28)
	                                     	   {
	                                                vibrator.vibrate(1000, new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build());
	                                     	   }
	                                        	else
	                                        	{
	                                        		vibrator.vibrate(1000);
	                                        	}
	                                        } catch (Exception e) {
	                                                // A failed vibrate is cancelled before the exception
	                                                // is logged, so no partial vibration keeps running.
	                                                vibrator.cancel();
	                                                AppState.logThrowable(context, e);
	                                        }
	                                }
	                        }
	                		break;
	                case AudioManager.RINGER_MODE_VIBRATE:

	                        if (vibStatus) {
	                                Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	                                if (vibrator != null) {
	                                        try {
	                                        	if (Build.VERSION.SDK_INT > 28)
	                                     	   {
	                                                vibrator.vibrate(1000, new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build());
	                                     	   }
	                                        	else
	                                        	{
	                                        		vibrator.vibrate(1000);
	                                        	}
	                                        } catch (Exception e) {
	                                                vibrator.cancel();
	                                                AppState.logThrowable(context, e);
	                                        }
	                                }
	                        }
	        
	                        break;
	                case AudioManager.RINGER_MODE_NORMAL:
	                        // Declared outside the try so the catch below can stop a ringtone that
	                        // was created before the failure.
	                        Ringtone audioRing = null;
	                        if (soundStatus) {
	                                try {
	                                        // The alarm sound is used when the message equals
	                                        // "note" or contains any of the four markers anywhere,
	                                        // since indexOf >= 0 means a match at any position.
	                                        // Every other message uses the chat sound.
	                                        if (message.equals("note") || message.indexOf(context.getString(R.string.alarm_publication_call)) >= 0 || message.indexOf("ATTACH") >= 0 || message.indexOf("TITLE") >= 0 || message.indexOf(context.getString(R.string.alram_publication_legacy)) >= 0) {
	                                        	// The stored value "default" is replaced by the
	                                        	// system notification sound when the device has one.
	                                        	// Otherwise "default" is used unchanged.
	                                        	Uri alarmSoundUri = Uri.parse(AppState.getAlarmSoundUri(context));
	        	        		                AppState.writeLog(context, "AtSmart", "[AtSmartServiceStarter] alertAudioPlay RalarmSoundUri:" + alarmSoundUri.toString(), 0);
	        	        		                
	        	                		        //정말 디폴트 울림이 없는 기기의 경우에는 null로 넘어오기 때문에 그냥 기본 알림음(?) 그대로하게하기.
	        	                		        if(alarmSoundUri.toString().equals("default"))
	        	                		        {
	        	                		        	Uri defaultUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
			        	                		    if(defaultUri != null)
			        	                		    {
			        	                		    	alarmSoundUri = Uri.parse(defaultUri.toString());
			        	                		    	AppState.writeLog(context, "AtSmart", "[AtSmartServiceStarter] alertAudioPlay default alarmSoundUri:" + alarmSoundUri.toString(), 0);
			        	                		    }
			        	                		    else
			        	                		    {
			        	                		    	AppState.writeLog(context, "AtSmart", "[AtSmartServiceStarter] alertAudioPlay default alarmSoundUri null", 0);
			        	                		    }
		        	                		    }
	        	        		                
	        	        		                audioRing = RingtoneManager.getRingtone(context, alarmSoundUri);
	        	        		                audioRing.play();
	                                        } else {
	                                        	
	                                        	// This follows the same "default" fallback as the
	                                        	// alarm sound, but starts from the chat sound
	                                        	// setting.
	                                        	Uri soundUri = Uri.parse(AppState.getChatSoundUri(context));
			        	        		        AppState.writeLog(context, "AtSmart", "[AtSmartServiceStarter] alertAudioPlay chatSoundUri:" + soundUri.toString(), 0);
			                		            
			                		        	//정말 디폴트 울림이 없는 기기의 경우에는 null로 넘어오기 때문에 그냥 기본 알림음(?) 그대로하게하기.
			                		        	
			                		        	if(soundUri.toString().equals("default"))
			                		        	{
			                		        		Uri defaultUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
			                		        		if(defaultUri != null)
			                		        		{
			                		        			soundUri = Uri.parse(defaultUri.toString());
				        	                		    	AppState.writeLog(context, "AtSmart", "[AtSmartServiceStarter] alertAudioPlay default chatSoundUri:" + soundUri.toString(), 0);
				        	                		    }
				        	                		    else
				        	                		    {
				        	                		    	AppState.writeLog(context, "AtSmart", "[AtSmartServiceStarter] alertAudioPlay default chatSoundUri null", 0);
				        	                		    }
			                		        		
			                		        	}
			                		        	audioRing = RingtoneManager.getRingtone(context, soundUri);
			                		        	audioRing.play();
			                		        	
	                                        }
	                                } catch (Exception e) {
	
	                                        // Stops only a ringtone that was actually created,
	                                        // then logs the failure; the vibration step below
	                                        // still runs.
	                                        if (audioRing != null) audioRing.stop();
	                                        AppState.logThrowable(context, e);
	                                }
	
	                        }
	                        // In normal mode vibration follows the sound rather than replacing it,
	                        // so both can happen for one alert.
	                        if (vibStatus) {
	
	                                Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	                                if (vibrator != null) {
	                                        try {
	                                        	if (Build.VERSION.SDK_INT > 28)
	                                     	   {
	                                                vibrator.vibrate(1000, new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build());
	                                     	   }
	                                        	else
	                                        	{
	                                        		vibrator.vibrate(1000);
	                                        	}
	                                        } catch (Exception e) {
	                                                vibrator.cancel();
	                                                AppState.logThrowable(context, e);
	                                        }
	                                }
	                        }

	                        break;
	                }
	        }
	        catch (Exception e)
	        {
	                AppState.logThrowable(context, e);
	        }
	        AppState.writeLog(context, "AtSmart", "[AtSmartServiceStarter] alertAudioPlay END", 0);
	}
  
  /**
   * A null context drops the message silently, and every message is written under the "AtSmart"
   * tag.
   */
  public void writeLog(String message, int type, Context context){
    if(context != null){
        AppState.writeLog(context, "AtSmart", message, type);
    }
  }
  
  /**
   * Scans every running service the platform reports, with no limit, and matches on class name
   * only. The first match returns true, and an empty list returns false.
   */
  public boolean isServiceRunning(Context context) {
      ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
          if (SERVICE_CLASS_NAME.equals(service.service.getClassName())) {
              return true;
          }
      }
      return false;
  }
  
  
  @SuppressLint("SimpleDateFormat")
public static Date getCurrentDate() {
		long now = System.currentTimeMillis();
		return new java.util.Date(now);

	}
	
	public static Date parseDate(String dateString)
	{
		// Date-only pattern, so the time of the result is midnight in the default time zone.
		return parseDateWithPattern(dateString, DATE_FORMAT);
	}
	
	public static Date parseDateTime12H(String dateString)
	{
		return parseDateWithPattern(dateString, DATE_TIME_FORMAT_12H);
	}
	
	/**
	 * A new SimpleDateFormat is built on each call because instances are not thread-safe. Text
	 * that does not parse prints a stack trace and returns null, so callers must handle null.
	 * Parsing is lenient by default and stops at the end of the pattern, so trailing text is
	 * ignored.
	 */
	public static Date parseDateWithPattern(String dateString, String pattern)
	{
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		
		Date date = null;
		try
		{
			date = format.parse(dateString);
		}
		catch( ParseException e )
		{
			e.printStackTrace();
		}
		
		return date;
	}
	
	public static String formatDate(Date date)
	{
		// Keeps only the date part in the default time zone.
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
		return format.format(date);
	}
	
	public static String formatDateTime12H(Date date)
	{
		// Uses the 1 to 12 hour pattern, so an hour of 13 prints as 01.
		SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT_12H, Locale.getDefault());
		return format.format(date);
	}
	
	public static String formatDateTime(Date date)
	{
		// This is the 24-hour format every call-log insert in onReceive uses.
		SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
		return format.format(date);
	}
	
	/**
	 * Splits whole seconds into days, hours, minutes and seconds, adding a unit suffix to each.
	 * The day part is left out when it is 0, while hours and minutes always appear; for example,
	 * 65 gives 0 hours, 1 minute and 5 seconds. A non-numeric input throws NumberFormatException
	 * from parseInt.
	 */
	public static String formatDuration(String sec) {
		int duration = Integer.parseInt(sec);
		int day = duration / 86400;
		// For 90061 seconds, day is 1, and the 3661 seconds left give hour 1.
		int hour = (duration - (day * 60 * 60 * 24)) / 3600;
		// Continuing the 90061 example, 3661 - 3600 leaves 61 seconds, so min is 1.
		int min = (duration - (day * 60 * 60 * 24) - (hour * 3600)) / 60;
		// The remainder modulo 60 is safe without subtracting the larger parts, because 86400 and
		// 3600 are both multiples of 60; for 90061 it gives 1.
		int sec1 = duration % 60;
		return (day > 0 ? day + "일 " : "") + hour + "시간 " + min + "분 " + sec1 + "초";
	}
}
