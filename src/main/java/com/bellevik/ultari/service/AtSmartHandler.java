/*
 * Turns messages posted to this Handler into user-facing alerts for the background service.
 * Incoming chats, alarm notices and messages become an alert dialog plus a status-bar
 * notification. Other codes show error dialogs, broadcast a name event or stop the service. Each
 * alert branch reads the push preference, the ISALERT preference, the screen state and whether the
 * app is running, then picks a dialog style. When the app is running, it also broadcasts the
 * payload with an isAlert flag. The push value is written back to AppState.pushSetting, so other
 * readers of that field see the value normalised here.
 */
package com.bellevik.ultari.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.DialogHelper;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.util.AppLog;
import com.bellevik.ultari.util.TextUtil;

/**
 * Dispatches on msg.what. For codes 20, 21 and 98, msg.obj must be a String array whose layout
 * depends on the code; the service supplies context, preferences, logging and the alert helpers.
 */
class AtSmartHandler extends Handler {

	final AtSmartService service;
	/**
	 * Passing the Looper to super makes handleMessage run on that Looper's thread, whatever thread
	 * posted the message.
	 */
	AtSmartHandler(AtSmartService service, Looper looper) {
		super(looper);
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {

		try {
		
			// Screen state is read once per message and reused by every branch. deviceOn "N"
			// (screen off) selects the plain showAlertDialog path below.
			PowerManager powerManager = (PowerManager) service.getSystemService(service.POWER_SERVICE);

			AppState.writeLog(service.getApplicationContext(), "AtSmart", "[AtSmartService] Handler isDeviceOn:" + powerManager.isScreenOn(), 0);
			
			String deviceOn = "N"; 
			
			if( powerManager.isScreenOn())
				deviceOn = "Y";
			
			// Code 20 is a new chat line. isAlert records whether a dialog and notification were
			// shown, so the broadcast at the end can tell the running UI.
			if (msg.what == 20) {
				
				boolean isAlert = false;
				service.log("[AtSmartService] handler NEW CHAT START" , 0);		
				
				// An empty preference or "0" counts as ON, so pushes default to on. Any other
				// stored value besides "ON" suppresses alerts and only updates the badge.
				AppState.pushSetting = PreferenceStore.getInstance(service.instance).getValue("push");
				if (AppState.pushSetting.equals("") || AppState.pushSetting.equals("0")) {
					AppState.pushSetting = "ON";
				}
			
				String[] fields = (String[]) msg.obj;
				// 0:title, 1:message, 2:userIds, 3:talkId, 4:roomId, 5:chatId

				String isAlertDialog = PreferenceStore.getInstance(service.getBaseContext()).getValue("ISALERT");
				// This flag chooses the fallback alert style and also decides whether the closing
				// broadcast is sent.
				boolean isAppRunning = AppLog.isAppRunning( service.getBaseContext() );			
				
				service.log("[AtSmartService] handler NEW CHAT msg:" + fields[1] + ", senderId:" + fields[3] + ", MyId:" + AppState.getUserId(service.getBaseContext()) + ", push:" + AppState.pushSetting, 0);
				service.log("[AtSmartService] handler NEW CHAT Device Screen:" + deviceOn, 0);
				service.log("[AtSmartService] handler NEW CHAT AlertDialog show:" + isAlertDialog, 0);
				service.log("[AtSmartService] handler NEW CHAT isAppRunning:" + isAppRunning, 0);
				service.log("[AtSmartService] handler NEW CHAT HomeMode:" + AppState.isHomeMode, 0);
				
				// A dark screen or ISALERT "Y" uses showAlertDialog. Otherwise the
				// notification-style dialog is used only when the app is not running or is in home
				// mode. A foregrounded app gets no alert, only the broadcast.
				if ( deviceOn.equals("N") || isAlertDialog.equals("Y") ) 
				{
					// Read-receipt and room enter, leave and close markers never alert the user,
					// but they still reach the broadcast below when the app is running.
					if( ( fields[1].indexOf("[READ_COMPLETE]") < 0  ) && (fields[1].indexOf("[ROOM_IN]") < 0  ) 
							 	&& (fields[1].indexOf("[ROOM_OUT]") < 0 ) &&  (fields[1].indexOf("[ROOM_CLOSE]") < 0 ) )
					{
		   				String visibility = AppState.getRetainFlag(service.getBaseContext());
						
						// Retain flag "N" returns from handleMessage entirely, so neither the
						// broadcast nor the END log happens for this message.
						if( visibility.equals("N") )
							return;
						
						// Blocking is keyed by fields[3], which is also sent as talkId.
						if (!TextUtil
								.isAlarmBlocked(service.getBaseContext(), fields[3])) {

							if (AppState.pushSetting.equals("ON")) 
							{
								/**
								 * 받은 메시지가 이미지 이면 메시지는 안보여줌.
								 */

								if (fields[1].indexOf("ATTACH://") < 0) 
								{
									
									// Plain text shows the real title and body. The notification
									// combines them as "title : message" and also receives the
									// user ids and title.
									service.showAlertDialog(service.getBaseContext(), fields[0],
														fields[1], fields[4], fields[3]);
									
									service.showNotification(service.instance,
												fields[0] + " : " + fields[1],
												fields[3], fields[4], fields[2],
												fields[0]);

									isAlert = true;
								} 
								else 
								{
									service.showAlertDialog(service.getBaseContext(),
												service.getString(R.string.guc_att_file),
												service.getString(R.string.guc_att_file_msg), fields[4],
												fields[3]);

									service.showNotification(service.instance,
												service.getString(R.string.guc_att_file) + " : "
														+ service.getString(R.string.guc_att_file_msg),
												fields[3], fields[4], "", "");

									isAlert = true;
								}
							} 
							else 
							{
								// With push off, only the badge count changes and isAlert stays
								// false.
								service.updateAppBadgeCount();
							}
						}
					}		
				}
				else if (!isAppRunning || AppState.isHomeMode) 
				{
					// Same marker filter as the screen-off path, but alerts here go through
					// showAlertDialogNotification.
					if( ( fields[1].indexOf("[READ_COMPLETE]") < 0  ) && (fields[1].indexOf("[ROOM_IN]") < 0  ) 
						 && (fields[1].indexOf("[ROOM_OUT]") < 0 ) &&  (fields[1].indexOf("[ROOM_CLOSE]") < 0 ) )
					{
		   				String visibility = AppState.getRetainFlag(service.getBaseContext());
						
						if( visibility.equals("N") )
							return;

						if (!TextUtil.isAlarmBlocked(service.getBaseContext(), fields[3])) 
						{
							
							if (AppState.pushSetting.equals("ON")) 
							{
								if( fields[1].indexOf("ATTACH://") < 0 ) 
								{
									service.showAlertDialogNotification(service.getBaseContext(), fields[0], fields[1], fields[4], fields[3]);
									service.showNotification(service.instance, fields[0] + " : " + fields[1], fields[3], fields[4], fields[2], fields[0]);
									isAlert = true;
								} 
								else 
								{
									service.showAlertDialogNotification(service.getBaseContext(), service.getString(R.string.guc_att_file), service.getString(R.string.guc_att_file_msg), fields[4], fields[3]);
									service.showNotification(service.instance, service.getString(R.string.guc_att_file) + " : " + service.getString(R.string.guc_att_file_msg), fields[3], fields[4], "", "");
									isAlert = true;
								}
							} 
							else 
							{
								service.updateAppBadgeCount();
							}
						}
					}
				}				
				if (isAppRunning) 
				{	
					// setPackage keeps the intent inside this app. FLAG_RECEIVER_REGISTERED_ONLY
					// limits delivery to receivers registered at runtime, so manifest receivers
					// never see it.
					Intent it = new Intent("msg_chat_broadcast");
					
					it.putExtra("title", fields[0]);
					it.putExtra("content", fields[1]);
					it.putExtra("userIds", fields[2]);
					it.putExtra("talkId", fields[3]);
					it.putExtra("RoomId", fields[4]);
					it.putExtra("ChatId", fields[5]);			
					it.setPackage(service.getPackageName());
					
					if (isAlert)
						it.putExtra("isAlert", "Y");
					else
						it.putExtra("isAlert", "N");
					
					it.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
					
					service.sendBroadcast(it);
				}
				service.log("[AtSmartService] handler NEW CHAT END" , 0);
				
			} 
			else if (msg.what == 21) 
			{
				// Code 21 is an alarm notice. fields[0] is both the title source and the key
				// checked for blocking, and fields[1] is the body.
				service.log("[AtSmartService] handler NEW NOTIFY START" , 0);
				
				boolean isAlert = false;	
				
				AppState.pushSetting = PreferenceStore.getInstance(service.instance).getValue("push");
				
				if (AppState.pushSetting.equals("") || AppState.pushSetting.equals("0")) {
					AppState.pushSetting = "ON";
				}
				
				String[] fields = (String[]) msg.obj;
				String isAlertDialog = PreferenceStore.getInstance(service.getBaseContext()).getValue("ISALERT");
				boolean isAppRunning = AppLog.isAppRunning( service.getBaseContext() );

				service.log("[AtSmartService] handler NEW NOTIFY senderId:" + fields[0] + ", MyId:" + AppState.getUserId(service.getBaseContext()) + ", push:" + AppState.pushSetting, 0);
				service.log("[AtSmartService] handler NEW NOTIFY Device Screen:" + deviceOn, 0);
				service.log("[AtSmartService] handler NEW NOTIFY AlertDialog show:" + isAlertDialog, 0);
				service.log("[AtSmartService] handler NEW NOTIFY isAppRunning:" + isAppRunning, 0);
				service.log("[AtSmartService] handler NEW NOTIFY HomeMode:" + AppState.isHomeMode, 0);
				
				// Logout and device-lock-clear control strings in either field end handling here,
				// with no alert, no broadcast and no END log.
				if( fields[0].equals("#$LOGOUT_SERVICE$#") || fields[1].equals("#$LOGOUT_SERVICE$#") ||
						fields[0].equals("#$DEVICELOCK_CLEAR$#") || fields[1].equals("#$DEVICELOCK_CLEAR$#") )
				{
					// service control messages are not shown
				}
				else 
				{
					// With the notify tab disabled, nothing is shown or broadcast for the notice.
					if( !AppState.useNotifyTab() )
					{						
						service.log("[AtSmartService] handler NEW NOTIFY USE NotifyTab False", 0);	    
					}
					else
					{		
						if (deviceOn.equals("N") || isAlertDialog.equals("Y")) 
						{
			   				String visibility = AppState.getRetainFlag(service.getBaseContext());
							
							if( visibility.equals("N") )
								return;
							
							if (!TextUtil.isAlarmBlocked(service.getBaseContext(), fields[0])) {
								if (AppState.pushSetting.equals("ON")) {
		
									// Keeps the second line of a multi-line title. For example,
									// "A\nB\nC" becomes "B\nC" and then "B"; "A\nB" gives "B"; a
									// title without a newline is kept whole.
									String title = fields[0];
									if (title.indexOf("\n") >= 0) {
										title = title.substring(title.indexOf("\n") + 1);
									}
									if (title.indexOf("\n") >= 0) {
										title = title.substring(0, title.indexOf("\n"));
									}
									
									// Normalises "<br>" to "<br />". An empty body is replaced by
									// the guc_no_message string, so the alert never shows a bare
									// label.
									String context = fields[1].replace("<br>",  "<br />");
									if( context == null || context.equals("") )
										context = service.getString(R.string.guc_no_message);
		
									// Notices pass the kind "note" and an empty id instead of room
									// and talk ids. The notification shows the body under the
									// Alarm label.
									service.showAlertDialog(service.getBaseContext(), title, "[" + service.getString(R.string.guc_Alarm) + "]\t" + context, "note", "");
									service.showNotification(service.getBaseContext(), "[" + service.getString(R.string.guc_Alarm) + "] " + context, "", "note", "", "");
		
									isAlert = true;
								} 
								else {
									service.updateAppBadgeCount();
								}
							}
						} 
						else 
						{
							// Same visibility, block and push checks as the screen-off path,
							// applied only when the app is not running or is in home mode.
							if (!isAppRunning || AppState.isHomeMode) {
				   				String visibility = AppState.getRetainFlag(service.getBaseContext());
								
								if( visibility.equals("N") )
									return;
								
								if (!TextUtil.isAlarmBlocked(service.getBaseContext(), fields[0])) {
									if (AppState.pushSetting.equals("ON")) {
			
										String title = fields[0];
										if (title.indexOf("\n") >= 0) {
											title = title.substring(title.indexOf("\n") + 1);
										}
										if (title.indexOf("\n") >= 0) {
											title = title.substring(0, title.indexOf("\n"));
										}
			
										String context = fields[1].replace("<br>",  "<br />");
										if( context == null || context.equals("") )
											context = service.getString(R.string.guc_no_message);
										
										service.showAlertDialogNotification(service.getBaseContext(), title, "[" + service.getString(R.string.guc_Alarm) + "]\t" + context, "note", "");
										service.showNotification(service.getBaseContext(), "[" + service.getString(R.string.guc_Alarm) + "] " + context, "","note", "", "");
										isAlert = true;
									} 
									else {
										service.updateAppBadgeCount();
									}
								}
							}
						}
						
						if (isAppRunning) 
						{
							// talkId carries fields[0] and RoomId is the fixed "[ALARM]", so
							// receivers of msg_notify_broadcast can tell notices from messages.
							Intent it = new Intent("msg_notify_broadcast");
			
							it.putExtra("title", fields[0]);
							it.putExtra("content", fields[1]);
							it.putExtra("userIds", "");
							it.putExtra("talkId", fields[0]);
							it.putExtra("RoomId", "[ALARM]");
							it.setPackage(service.getPackageName());
			
							if (isAlert)
								it.putExtra("isAlert", "Y");
							else
								it.putExtra("isAlert", "N");
							
							it.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
							
							service.sendBroadcast(it);
						}				
						service.log("[AtSmartService] handler NEW NOTIFY END" , 0);
					}
				}
			} 
			else if (msg.what == 98) 
			{
				// Code 98 is a message. fields[0] is the title source, fields[1] the body and
				// fields[2] the key used for blocking and for talkId.
				service.log("[AtSmartService] handler NEW MESSAGE START" , 0);
				
				boolean isAlert = false;	
				
				AppState.pushSetting = PreferenceStore.getInstance(service.instance).getValue("push");
				
				if (AppState.pushSetting.equals("") || AppState.pushSetting.equals("0")) {
					AppState.pushSetting = "ON";
				}
				
				String[] fields = (String[]) msg.obj;
				String isAlertDialog = PreferenceStore.getInstance(service.getBaseContext()).getValue("ISALERT");
				boolean isAppRunning = AppLog.isAppRunning( service.getBaseContext() );

				service.log("[AtSmartService] handler NEW MESSAGE senderId:" + fields[2] + ", MyId:" + AppState.getUserId(service.getBaseContext()) + ", push:" + AppState.pushSetting, 0);
				service.log("[AtSmartService] handler NEW MESSAGE Device Screen:" + deviceOn, 0);
				service.log("[AtSmartService] handler NEW MESSAGE AlertDialog show:" + isAlertDialog, 0);
				service.log("[AtSmartService] handler NEW MESSAGE isAppRunning:" + isAppRunning, 0);
				service.log("[AtSmartService] handler NEW MESSAGE HomeMode:" + AppState.isHomeMode, 0);
				
				// Branch selection matches the chat case, but there is no marker filter, so every
				// message goes through the visibility check.
				if ( deviceOn.equals("N") || isAlertDialog.equals("Y") ) 
				{	
	   				String visibility = AppState.getRetainFlag(service.getBaseContext());
					
					if( visibility.equals("N") )
						return;
					
					if (!TextUtil.isAlarmBlocked(service.getBaseContext(), fields[2])) {
						if (AppState.pushSetting.equals("ON")) {

							String title = fields[0];
							if (title.indexOf("\n") >= 0) {
								title = title.substring(title.indexOf("\n") + 1);
							}
							if (title.indexOf("\n") >= 0) {
								title = title.substring(0, title.indexOf("\n"));
							}
							
							String context = fields[1].replace("<br>",  "<br />");
							if( context == null || context.equals("") )
								context = service.getString(R.string.guc_no_message);

							// The dialog shows the body, while the notification shows only the
							// extracted title under the Message label, both tagged with the kind
							// "message".
							service.showAlertDialog(service.getBaseContext(), title, "[" + service.getString(R.string.guc_Message) + "]\t" + context, "message", "");
							service.showNotification(service.getBaseContext(), "[" + service.getString(R.string.guc_Message) + "] " + title, "", "message", "", "");

							isAlert = true;
						} 
						else {
							service.updateAppBadgeCount();
						}
					}
				} 
				else if (!isAppRunning || AppState.isHomeMode) 
				{
	   				String visibility = AppState.getRetainFlag(service.getBaseContext());
					
					if( visibility.equals("N") )
						return;
					
					if (!TextUtil.isAlarmBlocked(service.getBaseContext(), fields[2])) 
					{
						if (AppState.pushSetting.equals("ON")) 
						{

							String title = fields[0];
							if (title.indexOf("\n") >= 0) {
								title = title.substring(title.indexOf("\n") + 1);
							}
							if (title.indexOf("\n") >= 0) {
								title = title.substring(0, title.indexOf("\n"));
							}

							String context = fields[1].replace("<br>",  "<br />");
							if( context == null || context.equals("") )
								context = service.getString(R.string.guc_no_message);
							
							// Notification-style dialog for a backgrounded app or home mode; the
							// title and body are derived exactly as in the screen-off path.
							service.showAlertDialogNotification( service.getBaseContext(), title, "[" + service.getString(R.string.guc_Message) + "]\t" + context, "message", "");
							service.showNotification( service.getBaseContext(), "[" + service.getString(R.string.guc_Message) + "] " + title, "", "message","", "");
							isAlert = true;
						} 
						else 
						{
							service.updateAppBadgeCount();
						}
					}
				}
				
				if (isAppRunning) 
				{
					// Shares the action with alarm notices. RoomId "[MESSAGE]" is what separates
					// the two for receivers.
					Intent it = new Intent("msg_notify_broadcast");
		
					it.putExtra("title", fields[0]);
					it.putExtra("content", fields[1]);
					it.putExtra("userIds", "");
					it.putExtra("talkId", fields[2]);
					it.putExtra("RoomId", "[MESSAGE]");
					it.setPackage(service.getPackageName());
		
					if (isAlert)
						it.putExtra("isAlert", "Y");
					else
						it.putExtra("isAlert", "N");
					
					it.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
					
					service.sendBroadcast(it);				
				}
				
				service.log("[AtSmartService] handler NEW MESSAGE END" , 0);
			}
			else if (msg.what == 80) {
	
				// Code 80 broadcasts msg_my_name_broadcast with an empty name. It is limited to
				// runtime-registered receivers but, unlike the other broadcasts, is not bound to
				// this package.
				Intent it = new Intent("msg_my_name_broadcast");
				
				it.putExtra("name", "");
				it.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				
				service.sendBroadcast(it);
				
			}
			else if (msg.what == 102) 
			{	
				// Code 102 shows the network error dialog. The DB error dialog below belongs to
				// code 103.
				DialogHelper.showNetworkError();
			}
			else if (msg.what == 103) {			
				DialogHelper.showDbError();
			}
	        else if (msg.what == 67) {
	    		service.log("[AtSmartService] SERVICE STOP", 0);
	    		// Code 67 stops the service through an explicit intent naming AtSmartService.
	    		service.stopService(new Intent(service.getApplicationContext(), AtSmartService.class));  
	        }
			else  
			{
				// Unrecognised codes fall through to Handler's default implementation, which does
				// nothing.
				super.handleMessage(msg);
			}
		}
		catch( final Exception ex )
		{
			// Any exception ends processing of this message only and is logged, and the handler
			// keeps serving later messages. For example, a ClassCastException when msg.obj is not
			// a String array, or an index error when the array is too short.
			service.logException(ex);
		}
	}	
}
