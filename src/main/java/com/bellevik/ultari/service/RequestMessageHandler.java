/*
 * Processes the String-array payloads posted to the service's looper for three kinds of incoming
 * item: chat (what 20), message (what 98) and notification (what 21). Each branch reloads the push
 * preference, the ISALERT preference and whether the app is running. It then decides, from screen
 * state and those values, whether to ask the service to show an alert dialog and a system
 * notification, only update the badge count, or do nothing. When the app is running, the payload
 * is also re-broadcast inside the package for registered receivers. Any exception is caught, so a
 * malformed payload ends only its own message.
 */
package com.bellevik.ultari.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.util.AppLog;
import com.bellevik.ultari.util.TextUtil;

class RequestMessageHandler extends Handler 
{
	/**
	 * Owning service, used as the Context for preferences and strings and as the target of the
	 * dialog, notification, badge and broadcast calls.
	 */
	final RequestMessageService service;

	RequestMessageHandler(RequestMessageService service, Looper looper)
	{
		// Binding to the given looper makes handleMessage run on that looper's thread rather than
		// on whichever thread posts the message.
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message message)
	{
		try {
			PowerManager powerManager = (PowerManager)this.service.getSystemService(Context.POWER_SERVICE);
			String alertSetting;
			String[] fields;
			AppState.writeLog(service.getApplicationContext(), "AtSmart","[RequestMessageService] Handler isDeviceOn:" + powerManager.isScreenOn(), 0);	

			// Kept as a "Y"/"N" string; the branches below test isDeviceOn.equals("N").
			String isDeviceOn="N";
			if(powerManager.isScreenOn()) {
				isDeviceOn="Y";
			}
			
			// Chat payload: fields[0] title, [1] content, [2] user ids, [3] talk id (also the id
			// checked against the block list), [4] room id and [5] chat id. The in-app broadcast
			// reads index 5, so the array needs at least six elements or the catch below swallows
			// the failure.
			if (message.what == 20) {

				AppState.writeLog(service.getApplicationContext(), "AtSmart","[RequestMessageService] handler NEW CHAT START", 0);

				AppState.pushMode = PreferenceStore.getInstance(this.service.getBaseContext()).getValue("push");
				
				// An unset ("") or "0" push value is treated as "ON", so alerts show by default;
				// any other value other than "ON" leads to badge-only handling below.
				if ((AppState.pushMode.equals("")) || (AppState.pushMode.equals("0"))) {
					AppState.pushMode = "ON";
				}
				fields = (String[])message.obj;
				alertSetting = PreferenceStore.getInstance(this.service.getBaseContext()).getValue("ISALERT");
				
				boolean isAppRunning = AppLog.isAppRunning(this.service.getBaseContext());
				
				AppState.writeLog(service.getApplicationContext(), "AtSmart","[RequestMessageService] handler NEW CHAT msg:" + fields[1] + ", senderId:" + fields[3] + ", MyId:" + AppState.getUserId(this.service.getBaseContext()) + ", push:" + AppState.pushMode, 0);
				AppState.writeLog(service.getApplicationContext(), "AtSmart","[RequestMessageService] handler NEW CHAT Device Screen:" + isDeviceOn, 0);
				AppState.writeLog(service.getApplicationContext(), "AtSmart","[RequestMessageService] handler NEW CHAT AlertDialog show:" + alertSetting, 0);
				AppState.writeLog(service.getApplicationContext(), "AtSmart","[RequestMessageService] handler NEW CHAT isAppRunning:" + isAppRunning, 0);
				AppState.writeLog(service.getApplicationContext(), "AtSmart","[RequestMessageService] handler NEW CHAT HomeMode:" + AppState.isHomeMode, 0);
				
				boolean alerted = false; 
					
				// Two routes to an alert: with the screen off or ISALERT "Y", alerts show even
				// while the app runs; otherwise the else branch shows them only when the app is
				// not running or is in home mode.
				if ((isDeviceOn.equals("N")) || (alertSetting.equals("Y"))) {			
					// 새로운 팝업 적용에 따라 신규 입장,퇴장 및 닫음 및 읽음 커맨드 팝업 없음.
					if ((fields[1].indexOf("[READ_COMPLETE]") >= 0) ||
						(fields[1].indexOf("[ROOM_IN]") >= 0) ||
						(fields[1].indexOf("[ROOM_OUT]") >= 0) ||
						(fields[1].indexOf("[ROOM_CLOSE]") >= 0)
						) {
						
					}else {
						// A retain flag of "N" returns from handleMessage itself, so the in-app
						// broadcast and the END log below are skipped as well.
						if (AppState.getRetainFlag(service.getBaseContext()).equals("N")) 
						{
							return;
						}
						// A blocked talk id gets neither an alert nor a badge update.
						if (!TextUtil.isBlocked(service.getBaseContext(), fields[3])) {
							if (AppState.pushMode.equals("ON")) {
								if (fields[1].indexOf("ATTACH://") < 0) {
									service.showAlertDialog(service.getBaseContext(), fields[0],
											fields[1], fields[4], fields[3]);
									// Notification text joins title and content, e.g. title "Team"
									// and content "hi" give "Team : hi".
									service.showNotification(service.getBaseContext(),
											fields[0] + " : " + fields[1], fields[3], fields[4], fields[2], fields[0]);
									alerted = true;
								} 
								else {
									String mediaTitle = this.service.getString(R.string.chat_room_media);
									String fileReceived = this.service.getString(R.string.file_s_recv);
									service.showAlertDialog(service.getBaseContext(), mediaTitle, fileReceived, fields[4], fields[3]);
									service.showNotification(service.getBaseContext(),
											mediaTitle + " : " + fileReceived, fields[3], fields[4], "", "");
									alerted = true;
								}
							} else {
								// Push mode other than "ON": no dialog or notification, only the
								// badge refresh.
								service.updateBadgeCount();
							}
						}
					}

				} else {
					// 새로운 팝업 적용에 따라 신규 입장,퇴장 및 닫음 및 읽음 커맨드 팝업 없음.
					if ((!isAppRunning || AppState.isHomeMode)
							&& (fields[1].indexOf("[READ_COMPLETE]") < 0)
							&& (fields[1].indexOf("[ROOM_IN]") < 0)
							&& (fields[1].indexOf("[ROOM_OUT]") < 0)
							&& (fields[1].indexOf("[ROOM_CLOSE]") < 0)) {
						// Same early return as the first route; control-command content never
						// reaches this check because the condition above excludes it.
						if (AppState.getRetainFlag(service.getBaseContext()).equals("N")) 
						{
							return;
						}
						if (!TextUtil.isBlocked(service.getBaseContext(), fields[3])) {
							if (AppState.pushMode.equals("ON")) {
								if (fields[1].indexOf("ATTACH://") < 0) {
									service.showAlertDialog(service.getBaseContext(), fields[0], fields[1], fields[4], fields[3]);
									service.showNotification(service.getBaseContext(),
											fields[0] + " : " + fields[1], fields[3], fields[4], fields[2],fields[0]);
									alerted = true;
								} else {
									
									String mediaTitle = this.service.getString(R.string.chat_room_media);
									
									String fileReceived = this.service.getString(R.string.file_s_recv);
									
									service.showAlertDialog(service.getBaseContext(), mediaTitle, fileReceived, fields[4], fields[3]);
									service.showNotification(service.getBaseContext(),
											mediaTitle + " : " + fileReceived, fields[3], fields[4], "", "");
									alerted = true;
								}
							} else {
								service.updateBadgeCount();
							}
						}
					}
				}
				
				// Sent whether or not an alert was shown; isAlert tells the receiver whether this
				// handler already displayed the dialog and notification.
				if (isAppRunning) {
					Intent intent = new Intent( "msg_chat_broadcast");
					intent.putExtra("title", fields[0]);
					intent.putExtra("content", fields[1]);
					intent.putExtra("userIds", fields[2]);
					intent.putExtra("talkId", fields[3]);
					intent.putExtra("RoomId", fields[4]);
					intent.putExtra("ChatId", fields[5]);
					// setPackage keeps delivery inside this app, and FLAG_RECEIVER_REGISTERED_ONLY
					// below limits it to receivers registered at runtime, so no manifest receiver
					// is started.
					intent.setPackage(service.getPackageName());
				
					if(alerted) {
						intent.putExtra("isAlert", "Y");
					}else {
						intent.putExtra("isAlert", "N");
					}
					
					intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
					
					service.sendBroadcast(intent);
				}					
				AppState.writeLog(service.getApplicationContext(), "AtSmart","[RequestMessageService] handler NEW CHAT END", 0);
			}else if (message.what == 98) {
				
				AppState.writeLog(service.getApplicationContext(), "AtSmart","[RequestMessageService] handler NEW MESSAGE START", 0);

				AppState.pushMode = PreferenceStore.getInstance(this.service.getBaseContext()).getValue("push");
				
				if ((AppState.pushMode.equals("")) || (AppState.pushMode.equals("0"))) {
					AppState.pushMode = "ON";
				}
				fields = (String[])message.obj;
				alertSetting = PreferenceStore.getInstance(this.service.getBaseContext()).getValue("ISALERT");
				
				boolean isAppRunning = AppLog.isAppRunning(this.service.getBaseContext());
				
				AppState.writeLog(service.getApplicationContext(), "AtSmart","[RequestMessageService] handler NEW MESSAGE senderId:" + fields[0] + ", Myid:" + AppState.getUserId(this.service.getBaseContext()) + ", push:" + AppState.pushMode, 0);
				AppState.writeLog(service.getApplicationContext(), "AtSmart","[RequestMessageService] handler NEW MESSAGE Device Screen:" + isDeviceOn, 0);
				AppState.writeLog(service.getApplicationContext(), "AtSmart","[RequestMessageService] handler NEW MESSAGE AlertDialog show:" + alertSetting, 0);
				AppState.writeLog(service.getApplicationContext(), "AtSmart","[RequestMessageService] handler NEW MESSAGE isAppRunning:" + isAppRunning, 0);
				AppState.writeLog(service.getApplicationContext(), "AtSmart","[RequestMessageService] handler NEW MESSAGE HomeMode:" + AppState.isHomeMode, 0);
	
				if ((isDeviceOn.equals("N")) || (alertSetting.equals("Y"))) 
				{		
					if (AppState.getRetainFlag(service.getBaseContext()).equals("N")) 
					{
						return;
					}
					if (!TextUtil.isBlocked(service.getBaseContext(), fields[2])) {
						if (AppState.pushMode
								.equals("ON")) {
							String senderName = fields[0];
							// Extracts the second line of a multi-line sender: "A\nB\nC" becomes
							// "B\nC" here, then "B" below; text without a newline is left
							// unchanged.
							if (senderName.indexOf("\n") >= 0) {
								senderName = senderName.substring(senderName.indexOf("\n") + 1);
							}
							if (senderName.indexOf("\n") >= 0) {
								senderName = senderName.substring(0, senderName.indexOf("\n"));
							}
							// Converts "<br>" to the self-closing "<br />" before the content goes
							// into the dialog.
							String temp = fields[1].replace("<br>", "<br />");
							service.showAlertDialog(service.getBaseContext(),
									senderName,
									"[" + this.service.getString(R.string.msg) + "]	" + temp,
									"message","");
							// The notification shows only the localized prefix and sender name,
							// not the message content.
							service.showNotification(service.getBaseContext(),
									"[" + this.service.getString(R.string.msg) + "] " + senderName,
									"","message", "","");
						} else {
							service.updateBadgeCount();
						}
					}
					
				}else {
					// Without the screen-off or ISALERT condition, alerts appear only when the app
					// is in the background or in home mode.
					if(!isAppRunning || AppState.isHomeMode) 
					{
						if (AppState.getRetainFlag(service.getBaseContext()).equals("N")) 
						{
							return;
						}
						if (!TextUtil.isBlocked(service.getBaseContext(), fields[2])) {
							if (AppState.pushMode
									.equals("ON")) {
								String senderName = fields[0];
								if (senderName.indexOf("\n") >= 0) {
									senderName = senderName.substring(senderName.indexOf("\n") + 1);
								}
								if (senderName.indexOf("\n") >= 0) {
									senderName = senderName.substring(0, senderName.indexOf("\n"));
								}
								String temp = fields[1].replace("<br>", "<br />");
								service.showAlertDialog(service.getBaseContext(),
										senderName,
										"[" + this.service.getString(R.string.msg) + "]	" + temp,
										"message","");
								service.showNotification(service.getBaseContext(),
										"[" + this.service.getString(R.string.msg) + "] " + senderName,
										"","message", "","");
							} else {
								service.updateBadgeCount();
							}
						}
					}
				}
				if (isAppRunning) {
					// Shares the action with notifications; RoomId "[MESSAGE]" marks the origin
					// and userIds is empty.
					Intent intent = new Intent( "msg_notify_broadcast");
					intent.putExtra("title", fields[0]);
					intent.putExtra("content", fields[1]);
					intent.putExtra("userIds", "");
					intent.putExtra("talkId", fields[2]);
					intent.putExtra("RoomId", "[MESSAGE]");
					intent.setPackage(service.getPackageName());
					// Always "N" here, even when a dialog was just shown.
					intent.putExtra("isAlert", "N");
					
					intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
					
					service.sendBroadcast(intent);
				}					
				AppState.writeLog(service.getApplicationContext(), "AtSmart","[RequestMessageService] handler NEW MESSAGE END", 0);
			
			}else if (message.what == 21) {
				
				AppState.writeLog(service.getApplicationContext(), "AtSmart","[RequestMessageService] handler NEW NOTIFY START", 0);

				AppState.pushMode = PreferenceStore.getInstance(this.service.getBaseContext()).getValue("push");
				
				if ((AppState.pushMode.equals("")) || (AppState.pushMode.equals("0"))) {
					AppState.pushMode = "ON";
				}
				fields = (String[])message.obj;
				alertSetting = PreferenceStore.getInstance(this.service.getBaseContext()).getValue("ISALERT");
				
				boolean isAppRunning = AppLog.isAppRunning(this.service.getBaseContext());
				
				AppState.writeLog(service.getApplicationContext(), "AtSmart","[RequestMessageService] handler NEW NOTIFY senderId:" + fields[0] + ", Myid:" + AppState.getUserId(this.service.getBaseContext()) + ", push:" + AppState.pushMode, 0);
				AppState.writeLog(service.getApplicationContext(), "AtSmart","[RequestMessageService] handler NEW NOTIFY Device Screen:" + isDeviceOn, 0);
				AppState.writeLog(service.getApplicationContext(), "AtSmart","[RequestMessageService] handler NEW NOTIFY AlertDialog show:" + alertSetting, 0);
				AppState.writeLog(service.getApplicationContext(), "AtSmart","[RequestMessageService] handler NEW NOTIFY isAppRunning:" + isAppRunning, 0);
				AppState.writeLog(service.getApplicationContext(), "AtSmart","[RequestMessageService] handler NEW NOTIFY HomeMode:" + AppState.isHomeMode, 0);
				
				// The logout or device-lock-clear marker in either field suppresses both display
				// and broadcast; nothing else is done with these markers here.
				if(!(fields[0].equals("#$LOGOUT_SERVICE$#") || fields[1].equals("#$LOGOUT_SERVICE$#")) ) {
					if(!(fields[0].equals("#$DEVICELOCK_CLEAR$#") || fields[1].equals("#$DEVICELOCK_CLEAR$#"))) {
						// With the notify tab disabled only a log line is written: no dialog,
						// badge update or broadcast follows.
						if(!AppState.useNotifyTab()) {
							// 환경설정에서 통지이력 사용하지 않기로 되어 있는 경우
							// 알림 팝업 및 service 통지시 출력 안됨.
							AppState.writeLog(service.getApplicationContext(), "AtSmart","[RequestMessageService] handler NEW NOTIFY USE NotifyTab False", 0);
						}else {
							if ((isDeviceOn.equals("N")) || (alertSetting.equals("Y"))){		
								
								AppState.writeLog(service.getApplicationContext(), "AtSmart","[RequestMessageService] handler NEW NOTIFY Device Screen Off", 0);
								
								if (AppState.getRetainFlag(service.getBaseContext()).equals("N")) 
								{
									return;
								}
								if (!TextUtil.isBlocked(service.getBaseContext(), fields[0])) 
								{
									if (AppState.pushMode.equals("ON")) 
									{
										String senderName = fields[0];
										if (senderName.indexOf("\n") >= 0) 
										{
											senderName = senderName.substring(senderName.indexOf("\n") + 1);
										}
										if (senderName.indexOf("\n") >= 0) 
										{
											senderName = senderName.substring(0, senderName.indexOf("\n"));
										}
										// The notification text carries the content rather than
										// the sender name, unlike the message branch.
										String content = fields[1].replace("<br>", "<br />");
										service.showAlertDialog(service.getBaseContext(), senderName, "[" + this.service.getString(R.string.notification2) + "]	" + content, "note","");
										service.showNotification(service.getBaseContext(), "[" + this.service.getString(R.string.notification2) + "] " + content,"","note", "","");
									}else{
										service.updateBadgeCount();
									}
								}
							}else {
								// Same background or home-mode condition as the chat and message
								// branches.
								if(!isAppRunning || AppState.isHomeMode) {
									if (AppState.getRetainFlag(service.getBaseContext()).equals("N")) 
									{
										return;
									}
									if (!TextUtil.isBlocked(service.getBaseContext(), fields[0])) 
									{
										if (AppState.pushMode.equals("ON")) 
										{
											String senderName = fields[0];
											if (senderName.indexOf("\n") >= 0) 
											{
												senderName = senderName.substring(senderName.indexOf("\n") + 1);
											}
											if (senderName.indexOf("\n") >= 0) 
											{
												senderName = senderName.substring(0, senderName.indexOf("\n"));
											}
											String temp = fields[1].replace("<br>", "<br />");
											service.showAlertDialog(service.getBaseContext(), senderName, "[" + this.service.getString(R.string.notification2) + "]	" + temp, "note","");
											service.showNotification(service.getBaseContext(), "[" + this.service.getString(R.string.notification2) + "] " + temp,"","note",  "","");
										}else{
											service.updateBadgeCount();
										}
									}
								}
							}
							if (isAppRunning) {
								Intent intent = new Intent( "msg_notify_broadcast");
								intent.putExtra("title", fields[0]);
								intent.putExtra("content", fields[1]);
								intent.putExtra("userIds", "");
								intent.putExtra("talkId", fields[0]);
								// RoomId "[ALARM]" distinguishes these from "[MESSAGE]" broadcasts
								// on the same action.
								intent.putExtra("RoomId", "[ALARM]");
								intent.setPackage(service.getPackageName());
								intent.putExtra("isAlert", "N");
								
								intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
								
								service.sendBroadcast(intent);
							}					
							AppState.writeLog(service.getApplicationContext(), "AtSmart","[RequestMessageService] handler NEW NOTIFY END", 0);
						}		
					}
				}
			}
		}
		catch (Exception e)
		{
			// Catches payload errors such as a non-array obj or too few elements, along with any
			// thrown by the service calls; the message is dropped and later messages are still
			// handled.
			e.printStackTrace();
		}
	}
}
