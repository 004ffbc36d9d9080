package com.bellevik.ui;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;
import com.bellevik.phone.CallSession;
import com.bellevik.phone.CallState;
import com.bellevik.phone.Connection2;
import com.bellevik.sip.SipManager;
import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;

public class AmcCommonManager implements UIConstants {

	public static CallSession ccCall;
	public static Connection2 ccConn;
	public static CallSession ccCall_second;
	public static Connection2 ccConn_second;
	public static String caller;
	public static int isWifiNetworkState;
	public static int prevLTENetworkState;
	public static String activeCallID;
	public static NotificationChannel mNotiChannel;
	public static PowerManager.WakeLock mProximityWakeLock;
	public static AudioManager.OnAudioFocusChangeListener mAudioFocusListener;

	/**
	 * Runs under the class lock and acts only when the state changes; a repeated state is only
	 * logged.
	 */
	public synchronized static void onStateSetFeatureCode(int call_state) {
		Utils.writeLog("[AmcCommonManager] --------<<<< onStateSetFeatureCode [S] >>>>--------",0);
		Utils.writeLog("[AmcCommonManager] call_state (at onState) : "+SmvMain.call_state,1);

		try {
			if (SmvMain.call_state != call_state) {
				SmvMain.call_state = call_state;
				Utils.writeLog("[AmcCommonManager] state --------> UA_STATE_OUTGOING_CALL",0);

				// The roaming trigger is skipped when m_nRegisterType is 3.
				if(SmvMain.m_nRegisterType != 3) {
					onRoamingTrigger(false);
				}else{
					Utils.writeLog("[AmcReceievr] onRoamingTrigger skip(mVoIP register mode)",2);
				}

				// Transient audio focus is requested before dialing.
				pauseOrPlayMediaIfNecessary(false);
				// With two calls, the session whose callId is still empty is the one bound to the
				// dialing call. If both then carry the same id, the bound one takes the id of
				// entry 1.
				if (SipManager.callInfoLst.size() == 2) {
					// This requires ccCall_second to be non-null whenever two calls are listed.
					if(ccCall_second.callId.equals("")) {
						setCallConnection(ccCall_second, ccConn_second, CallState.DIALING, caller, InCallScreen.display_name);
						if (ccCall_second.callId.equals(ccCall.callId)) {
							ccCall_second.callId = SipManager.callInfoLst
									.getCallInfo(1).strCallID;
							Utils.writeLog("[AmcCommonManager] Call secondary id(Change) : "+ ccCall_second.callId,1);
						}
					} else {
						setCallConnection(ccCall, ccConn, CallState.DIALING, caller, InCallScreen.display_name);
						if (ccCall_second.callId.equals(ccCall.callId)) {
							ccCall.callId = SipManager.callInfoLst.getCallInfo(1).strCallID;
							Utils.writeLog("[AmcCommonManager] Call id(Change) : "+ ccCall.callId,1);
						}
					}
					Utils.writeLog("[AmcCommonManager] Call primary id : "+ ccCall.callId,1);
					Utils.writeLog("[AmcCommonManager] Call secondary id : "+ ccCall_second.callId,1);
				} else if (SipManager.callInfoLst.size() == 1) {
					// activeCallID is filled only while empty. A null value throws here, and the
					// catch ends the update.
					if (activeCallID.equals(""))
						activeCallID = SipManager.callInfoLst.getCallInfo(0).strCallID;
					if (ccCall_second != null) {
						if(ccCall_second.callId.equals("")) {
							setCallConnection(ccCall_second, ccConn_second, CallState.DIALING, caller, InCallScreen.display_name);
						} else {
							setCallConnection(ccCall, ccConn, CallState.DIALING, caller, InCallScreen.display_name);
						}
					} else {
						setCallConnection(ccCall, ccConn, CallState.DIALING, caller, InCallScreen.display_name);
					}
				} else if (SipManager.callInfoLst.size() == 0){
					Utils.writeLog("[AmcCommonManager] CallInfo Size : 0",3);
					setCallConnection(ccCall, ccConn, CallState.DIALING, caller, InCallScreen.display_name);
				}

				// Only the last list entry is marked, and only when the list is not empty.
				if (SipManager.callInfoLst.size() >= 1) {
					SipManager.callInfoLst.getCallInfo(SipManager.callInfoLst.size() - 1).nStatus = 2;
					SipManager.callInfoLst.getCallInfo(SipManager.callInfoLst.size() - 1).nSendRecvStatus = 1;
				}
			} else {
				Utils.writeLog("[AmcCommonManager] --------<<<< call_state is equals to state >>>>--------",3);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] onStateSetFeatureCode error : " + e.toString(), 3);
		}
		Utils.writeLog("[AmcCommonManager] --------<<<< onStateSetFeatureCode [E] >>>>--------",0);
	}

	/**
	 * Only the null check uses wakelock; acquire and release act on mProximityWakeLock. isHeld
	 * comes from the caller and is not re-queried. nDefine 0 acquires, 1 releases, and other
	 * values do nothing.
	 */
	public static void setProximityWakeLock(int nDefine, PowerManager.WakeLock wakelock, boolean isHeld) {
		Utils.writeLog("[AmcCommonManager] ---- setProximityWakeLock [S] ----", 0);

		if (wakelock != null) {
			try {
				switch (nDefine) {
				case 0:
					Utils.writeLog("[AmcCommonManager] CASE [" + nDefine + "] setProximityWakeLock [S]", 0);
					Utils.writeLog("[AmcCommonManager] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);

					// Acquire happens only when "proximity_enable" (default true) is set and the
					// system setting "proximitysensor_mode" (default 1) equals 1.
					if(CustomSecureSharedPreference.getPreference(SmvMain.mContext,
							SmvMain.managerPrefFileName,
							4).getBoolean(
							"proximity_enable", true)) {

						if(Settings.System.getInt(SmvMain.mContext
									.getContentResolver(),"proximitysensor_mode", 1) == 1) {
							if (isHeld){
								Utils.writeLog("[AmcCommonManager] setProximityWakeLock acquire skip(isHeld)", 2);
							}else{
								Utils.writeLog("[AmcCommonManager] CASE [" + nDefine + "] Not isHeld [S]", 0);
								Utils.writeLog("[AmcCommonManager] setProximityWakeLock acquire", 2);

								mProximityWakeLock.acquire();
								Utils.writeLog("[AmcCommonManager] CASE [" + nDefine + "] Not isHeld [E]", 0);
							}
						}
					} else {
						// proximity disabled in the preferences: leave without the closing log
						return;
					}
					break;

				case 1:
					if (isHeld) {
						Utils.writeLog("[AmcCommonManager] CASE [" + nDefine + "] isHeld [S]", 0);
						Utils.writeLog("[AmcCommonManager] setProximityWakeLock release", 2);
						mProximityWakeLock.release();
						Utils.writeLog("[AmcCommonManager] CASE [" + nDefine + "] isHeld [E]", 0);
					} else {
						Utils.writeLog("[AmcCommonManager] setProximityWakeLock release skip(is not Held)", 2);
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog("[AmcCommonManager] setProximityWakeLock error : " + e.toString(), 3);
			}
		}
		Utils.writeLog("[AmcCommonManager] ---- setProximityWakeLock [E] ----", 0);
	}

	/**
	 * A null text cancels the notification with id type. Otherwise the notification is posted
	 * under id type, replacing the earlier one of that type.
	 */
	public static void onCallText(int type, String text, int mInCallResId, long mCallTime) {
		try {
			StringBuffer bs = new StringBuffer()
				.append("type = " + type)
				.append(" ,text = " + text)
				.append(" ,mInCallResId = " + mInCallResId);

			Utils.writeLog("[AmcCommonManager] onCallText Notification[s] msg : " + new String(bs), 0);

			Notification builderNoti;
			Notification.Builder builder;
			NotificationManager mNotificationManager = (NotificationManager) SmvMain.mContext
							.getSystemService(Context.NOTIFICATION_SERVICE);
			if (text != null) {
				// while muted, this text is not shown as a notification
				if(!text.equals(SmvMain.mContext.getString(2131230809)) || 
									!InCallScreen.m_bMute) {
					if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
						// The channel is built once and kept in a static. Re-registering an
						// existing channel changes nothing.
						if(mNotiChannel == null){
							Utils.writeLog("[AmcCommonManager] Create Notification Channel.", 2);
							String channelId = "channel_we_voip";
							String channelName = "WeVoIP Notification";

							mNotiChannel = new NotificationChannel(channelId,
									channelName, NotificationManager.IMPORTANCE_LOW);

							mNotiChannel.setShowBadge(false);
						}
						
						mNotificationManager.createNotificationChannel(mNotiChannel);

						builder = new Notification.Builder(
								SmvMain.mContext, mNotiChannel.getId());
						// This literal must match channelId above.
						builderNoti = builder.setChannelId("channel_we_voip").build();

					} else{
						builder = new Notification.Builder(SmvMain.mContext);
						builderNoti = builder.getNotification();
					}
					builderNoti.icon = mInCallResId;
					builderNoti.when = 0L;
					
					if (type == 10005) {
						Utils.writeLog("[AmcCommonManager] ---- Voice mail ----", 0);
						Intent mwi = new Intent("mwi_call");
						mwi.setClassName("com.bellevik.ui", "com.bellevik.ui.AmcReceiver");
						mwi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Text of the form "a!b" shows "a" and passes "b" as the "stack" extra.
						// Without '!' the whole text is shown.
						String[] tmp = text.split("!");
						if (tmp != null && tmp.length > 1) {
							text = tmp[0];
							mwi.putExtra("stack", tmp[1]);
						}
						try {
							builderNoti.contentIntent = PendingIntent.getBroadcast(SmvMain.mContext, 0,
									mwi, PendingIntent.FLAG_UPDATE_CURRENT);
						} catch (Exception e) {
							Utils.writeLog("[AmcCommonManager] onCallText ERROR (reason : " + e.toString(), 3);
							e.printStackTrace();
						}
						builderNoti.flags |= Notification.FLAG_SHOW_LIGHTS;
						builderNoti.ledARGB = Color.BLUE;
						// The LED is on 125 ms and off 2875 ms, which is one blink every 3 s.
						builderNoti.ledOnMS = 125;
						builderNoti.ledOffMS = 2875;

						if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N){

							RemoteViews rv = null;
							
							// Lollipop and later get dark text on the light layout; earlier
							// versions get light text.
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
								rv = new RemoteViews(SmvMain.mContext.getPackageName(), 2130903190);
								rv.setTextColor(R.id.callText, Color.BLACK);
								rv.setTextColor(R.id.callmsg, Color.DKGRAY);
							}
							else {
								rv = new RemoteViews(SmvMain.mContext.getPackageName(), 2130903189);
								rv.setTextColor(R.id.callText, Color.WHITE);
								rv.setTextColor(R.id.callmsg, Color.rgb(179, 198, 210));
							}
							rv.setImageViewResource(R.id.icon, builderNoti.icon);
							if (mCallTime != 0) {
								// The chronometer starts from mCallTime and renders as text
								// followed by "(elapsed)".
								rv.setChronometer(R.id.callText, mCallTime, text + "(%s)", true);
							} else
								rv.setTextViewText(R.id.callText, text);
							
							builderNoti.contentView = rv;
							
						}else{
							builder.setSmallIcon(builderNoti.icon);
							builder.setContentTitle(text);
							
							if (mCallTime != 0) {
								builder.setUsesChronometer(true);
								builder.setWhen(mCallTime);
							} else {
								builder.setUsesChronometer(false);
							}
						}

					} else if (type == 10006) {
						Utils.writeLog("[AmcCommonManager] Show UPDATE_NOTIFICATION", 0);
						
						try {
							if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
								// This branch and the 10003 branch build a fresh notification, so
								// the icon, when and flags set above are dropped.
								builderNoti = new Notification.Builder(SmvMain.mContext, mNotiChannel.getId())
										.setSmallIcon(mInCallResId)
										.setContentTitle(SmvMain.mContext.getString(2131231838))
										.setContentText(text)
										.setContentIntent(PendingIntent.getBroadcast(SmvMain.mContext, 0,
												new Intent("package_update").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
												0))
										.setWhen(0L)
										.setAutoCancel(true)
										.setLights(Color.BLUE, 125, 2875)
										.setChannelId("channel_we_voip")
										.build();
							}else{
								builderNoti = new NotificationCompat.Builder(SmvMain.mContext)
										.setSmallIcon(mInCallResId)
										.setContentTitle(SmvMain.mContext.getString(2131231838))
										.setContentText(text)
										.setContentIntent(PendingIntent.getBroadcast(SmvMain.mContext, 0,
												new Intent("package_update").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
												0))
										.setWhen(0L)
										.setAutoCancel(true)
										.setLights(Color.BLUE, 125, 2875)
										.build();
							}
						} catch (Exception e) {
							Utils.writeLog("[AmcCommonManager] UPDATE_NOTIFICATION Error onText : "+e.toString(), 3);
							e.printStackTrace();
						}
					} else if (type == 10003) {
						Utils.writeLog("[AmcCommonManager] Show MISSED_CALL_NOTIFICATION", 0);
						
						try {
							if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
								builderNoti = new Notification.Builder(SmvMain.mContext, mNotiChannel.getId())
										.setSmallIcon(mInCallResId)
										.setContentTitle(SmvMain.mContext.getString(2131230815))
										.setContentText(text)
										.setContentIntent(PendingIntent.getActivity(SmvMain.mContext, 0,
												new Intent().setAction(Intent.ACTION_VIEW).setType(
														android.provider.CallLog.Calls.CONTENT_TYPE),
														0))
										.setWhen(System.currentTimeMillis())
										.setTicker(SmvMain.mContext.getString(2131230823,text))
										.setAutoCancel(true)
										.setChannelId("channel_we_voip")
										.build();
							}else{
								builderNoti = new NotificationCompat.Builder(SmvMain.mContext)
										.setSmallIcon(mInCallResId)
										.setContentTitle(SmvMain.mContext.getString(2131230815))
										.setContentText(text)
										.setContentIntent(PendingIntent.getActivity(SmvMain.mContext, 0,
														new Intent().setAction(Intent.ACTION_VIEW).setType(
																android.provider.CallLog.Calls.CONTENT_TYPE),
																0))
										.setWhen(System.currentTimeMillis())
										.setTicker(SmvMain.mContext.getString(2131230823,text))
										.setAutoCancel(true)
										.build();
							}
						} catch (Exception e) {
							Utils.writeLog("[AmcCommonManager] MISSED_CALL_NOTIFICATION Error onText : "+e.toString(), 3);
							e.printStackTrace();
						}
					} else {
						Intent i = null;
						if(type == 10002) {
							i = createIntent(InCallScreen.class);
						} else {
							i = createIntent(AmcUserPreference.class);
						}
						i.setAction("android.intent.action.VIEW");
						try {
							builderNoti.contentIntent = PendingIntent.getActivity(SmvMain.mContext, 0, i, 0);
						} catch (Exception e) {
							Utils.writeLog("[AmcCommonManager] onCallText ERROR (reason : " + e.toString(), 3);
							e.printStackTrace();
						}
						if (mInCallResId == 2130838113) {
							builderNoti.flags |= Notification.FLAG_SHOW_LIGHTS;
							builderNoti.ledARGB = Color.RED;
							builderNoti.ledOnMS = 125;
							builderNoti.ledOffMS = 2875;
						}
						// An ongoing notification can't be swiped away; it is removed by calling
						// again with null text.
						builderNoti.flags |= Notification.FLAG_ONGOING_EVENT;
						String extension = getGlobalSp().getString("sip_id", "");
						String replacedNumber = PreferenceUtils.getPrefExtensionReplacedNumber();

						// A replaced number, when present, is shown instead of sip_id.
						if(!replacedNumber.isEmpty()) {
							extension = replacedNumber;
						}


					  RemoteViews rv = null;

						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
							rv = new RemoteViews(SmvMain.mContext.getPackageName(), 2130903190);
							rv.setTextColor(R.id.callText, Color.BLACK);
							rv.setTextColor(R.id.callmsg, Color.DKGRAY);
						}
						else {
							rv = new RemoteViews(SmvMain.mContext.getPackageName(), 2130903189);
							rv.setTextColor(R.id.callText, Color.WHITE);
							rv.setTextColor(R.id.callmsg, Color.rgb(179, 198, 210));
						}

						rv.setImageViewResource(R.id.icon, builderNoti.icon);

						if (type == 10002) {
							if (text.startsWith(SmvMain.mContext.getString(2131230810))) {
								rv.setViewVisibility(R.id.end_call_btn, View.GONE);
							} else {
								Intent endCall = new Intent("action_end_call");
								rv.setOnClickPendingIntent(R.id.end_call_btn, PendingIntent
										.getBroadcast(SmvMain.mContext, 0, endCall, 0));
								rv.setViewVisibility(R.id.end_call_btn, View.VISIBLE);
							}
						}
						if (mCallTime != 0) {
							rv.setChronometer(R.id.callText, mCallTime, text + "(%s)", true);
						} else if (!(text.startsWith(SmvMain.mContext.getString(2131231127))) &&
								!(text.startsWith(SmvMain.mContext.getString(2131231520))) &&
								!(text.startsWith(SmvMain.mContext.getString(2131231521)))) {
							// Other texts get the extension appended, for example "text(1234)".
							text = extension.length() > 0? (text  + "(" + extension + ")") : (text);

							rv.setTextViewText(R.id.callText, text);
						} else {
							// Texts with these prefixes must be "a!b" and are shown as "a(b)".
							// Without '!', mTxt[1] throws and the outer catch drops the
							// notification.
							String[] mTxt = text.split("!");
							text = mTxt[0] + "(" + mTxt[1] + ")";
							rv.setTextViewText(R.id.callText, text);
						}

						// Before N the custom view goes inside the system layout's root view,
						// found by id. From N on it replaces the content view.
						if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N){
							Resources systemResources = Resources.getSystem();
							int systemId = systemResources.getIdentifier("status_bar_latest_event_content", "id", "android");

							builderNoti.contentView.removeAllViews(systemId);
							builderNoti.contentView.addView(systemId, rv);
						}else{
							builderNoti.contentView = rv;
						}
						
					}
					mNotificationManager.notify(type, builderNoti);
				} else {
					Utils.writeLog("[AmcCommonManager] onCallText Notification InCall Skip(InCallScreen.m_bMute is true)", 0);
				}
			} else {
				Utils.writeLog("[AmcCommonManager] onCallText remove notification type : "+type,1);
				mNotificationManager.cancel(type);

				// Cancelling type 10005 also clears the MWI stack setting.
				if(type == 10005)
					SmvMain.bMWIStackNotifySetting = false;
			}
		} catch (Exception e) {
			Utils.writeLog("[AmcCommonManager] onCallText Error : "+e,3);
		}
		Utils.writeLog("[AmcCommonManager] onCallText Notification[E]", 0);
	}

	/**
	 * Use false to request transient focus on STREAM_MUSIC, and true to abandon it. Abandon needs
	 * the same listener instance. Failures are only logged.
	 */
	public static void pauseOrPlayMediaIfNecessary(boolean abandon) {
		Utils.writeLog("[AmcCommonManager] ---- pauseOrPlayMediaIfNecessary("+abandon+")",0);

		try {
			if(abandon) {
				if(SmvMain.mAudioManager.abandonAudioFocus(mAudioFocusListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
					Utils.writeLog("[AmcCommonManager] Successfull to abandonAudioFocus",1);
				} else {
					Utils.writeLog("[AmcCommonManager] Failure to abandonAudioFocus",3);
				}

			}else{
				if (SmvMain.mAudioManager.requestAudioFocus(mAudioFocusListener,
						AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)  == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
					Utils.writeLog("[AmcCommonManager] Successfull to request audioFocus listener" ,1);

				} else {
					Utils.writeLog("[AmcCommonManager] Failure to request audioFocus listener" ,3);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] audioFocus error : " + e.toString() ,3);
		}
	}

	public static void alarm(int renew_time, Class<?> cls, int arg1) {
		try {
			Utils.writeLog("[AmcCommonManager] alarm renew_time : " + renew_time + ", alarm class : "+ cls.getSimpleName(), 0);
			Intent i = new Intent(SmvMain.mContext, cls);
			int requestCode = 0;
			// Receivers are matched by simple class name, so a renamed class falls back to request
			// code 0 with no extras.
			if (cls.getSimpleName().equals("MWIAlarmReceiver")) {
				requestCode = 400;
			} else if (cls.getSimpleName().equals("ConnectionReceiver")) {
				requestCode = 300;
				// isConnecting is true only when the stored state is exactly 2.
				if (isWifiNetworkState == 2) {
					i.putExtra("isConnecting", true);
				} else {
					i.putExtra("isConnecting", false);
				}
			} else if (cls.getSimpleName().equals("DisconnectReceiver")) {
				requestCode  = 350;
			}
			else if (cls.getSimpleName().equals("LteConnectingReceiver")) {
				requestCode = 310;
				if (prevLTENetworkState == 2) {
					i.putExtra("isConnecting", true);
				} else {
					i.putExtra("isConnecting", false);
				}
			} else if (cls.getSimpleName().equals("LteDisconnectReceiver")) {
				requestCode  = 360;
			}
			else if (cls.getSimpleName().equals("ReRegisterReceiver")) {
				requestCode = 200;
			} else if (cls.getSimpleName().equals("RegisterAlarmReceiver")) {
				// separate request code for primary & secondary alarm receiver
				requestCode = 100 + arg1;
				i.putExtra("registerServer", arg1);
			} else if (cls.getSimpleName().equals("MessageUpdateReceiver")) {
				requestCode = 600;
				i.putExtra("cid", activeCallID);
			} else if (cls.getSimpleName().equals("VQInfoUpdateReceiver")) {
				requestCode = 800;
				i.putExtra("stack", arg1);
				
			} else if (cls.getSimpleName().equals("RegisterCheckReceiver")) {
				requestCode = 1100;
			}
			Utils.writeLog("[AmcCommonManager] alarm requestCode : "+requestCode,1);
			// The request code keeps each receiver's PendingIntent separate. FLAG_UPDATE_CURRENT
			// then swaps in the new extras on the same one. For example, RegisterAlarmReceiver
			// with arg1 0 and 1 gets codes 100 and 101, so the two servers never overwrite each
			// other. Classes not listed get code 0.
			PendingIntent pi = PendingIntent.getBroadcast(SmvMain.mContext, requestCode, i,	PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager) SmvMain.mContext.getSystemService(Context.ALARM_SERVICE);
			// Any earlier schedule for this PendingIntent is cancelled first, so a renew_time of
			// zero or less only cancels.
			am.cancel(pi);
			if (renew_time > 0) {
				// These classes fire once. ReRegisterReceiver is one-shot only when renew_time is
				// exactly 5000; any other positive value makes it repeat.
				if (cls.getSimpleName().equals("RegisterCheckReceiver") ||
					cls.getSimpleName().equals("ConnectionReceiver") ||
					cls.getSimpleName().equals("DisconnectReceiver") ||
					(cls.getSimpleName().equals("ReRegisterReceiver") && renew_time == 5000)) {
					Utils.writeLog("[AmcCommonManager] alarm set (cls : " + cls.getSimpleName() +")", 1);
					am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+renew_time, pi);
				} else {
					long time = SystemClock.elapsedRealtime();
					Utils.writeLog("[AmcCommonManager] alarm setRepeating (cls : " + cls.getSimpleName() +", elapsedRealtime : " + time +")", 1);
					// The first run is at now + renew_time, then every renew_time ms, on the
					// elapsed clock with device wakeup.
					am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, time+renew_time, renew_time, pi);
					if(cls.getSimpleName().equals("ReRegisterReceiver"))
					{
						// Back-off: each repeating re-register schedule raises the stored interval
						// by 5000, capped at 30000. For example 5000 -> 10000 -> ... -> 30000,
						// then it stays at 30000.
						RegisterService.ReRegisterIntervalTime += 5000;
						if(RegisterService.ReRegisterIntervalTime > 30000){
							RegisterService.ReRegisterIntervalTime = 30000;
						}
					}
				}
			} else {
				// Cancelling clears the failure flag for that server: arg1 0 is primary, anything
				// else is secondary.
				if(cls.getSimpleName().equals("RegisterAlarmReceiver")) {
					if(arg1 == 0)RegisterAlarmReceiver.mIsPrimaryFunctionFailed = false;
					else RegisterAlarmReceiver.mIsSecondaryFunctionFailed = false;  
				}
				if(cls.getSimpleName().equals("ReRegisterReceiver")) {
					// Cancelling re-register resets the back-off to its 5000 start.
					RegisterService.ReRegisterIntervalTime = 5000;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] alarm error : " + e.toString(), 3);
		}
	}

}
