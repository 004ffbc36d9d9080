/*
 * Keeps one encrypted socket connection to the chat server on a background thread and turns each
 * form-feed-terminated frame it reads into a packet type plus tab-separated parameters. run
 * connects, sends a greeting and passes every decrypted frame to handleReceivedData. That method
 * stores messages, chats and notices in PreferenceStore, answers most packets with a SUCCESS
 * acknowledgement through sendPacket, and posts display work to a handler on the main looper. The
 * socket and the ChatSession cipher are shared by the reader thread, onStartCommand and onDestroy.
 * The notification, alert, badge and sound helpers use the same unread counts and preview setting
 * to present incoming items.
 */
package com.bellevik.ultari.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.StrictMode;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.bellevik.ui.R;
import com.bellevik.ui.SmvMain;
import com.bellevik.ultari.AppState;
import com.bellevik.ultari.AtSmart;
import com.bellevik.ultari.protocol.ChatSession;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.util.TextUtil;
import com.bellevik.ultari.util.UltariSSLSocket;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * A started (not bound) service that is also the Runnable for its own reader thread, so run, the
 * packet handlers and the lifecycle callbacks all share the fields below.
 */
public class RequestMessageService extends Service implements Runnable {
  /**
   * Assigned only in onStartCommand. While it is non-null, later start commands resend the
   * greeting on the open socket instead of starting a second reader thread.
   */
  private Thread     thread      = null;
  /**
   * Decrypts each incoming frame in run and encrypts each outgoing packet in sendPacket. It is
   * replaced with a new ChatSession on every start command and again at the top of run.
   */
  private ChatSession myCipher    = null;
  /**
   * Number of chars returned by the latest read in run. A value of -1 marks end of stream and ends
   * the read loop.
   */
  private int readCount = 0;
  /**
   * Request code for the PendingIntent that showNotification attaches. Because the code and target
   * stay the same, each new notification updates the extras of the same PendingIntent instead of
   * creating another one.
   */
  private static final int REQUEST_CODE = 99;

  /**
   * showAlertDialog passes the same tag text as a literal rather than through this constant.
   */
  public final static String WAKE_LOCK_TAG = "WEVOIPTALK_RCV_WakeLock";
  /**
   * Created lazily in showAlertDialog and set back to null there after it is released. It is not
   * touched anywhere else.
   */
  private PowerManager.WakeLock wakeLock = null;
  /**
   * The connection opened by run and read only by run. onStartCommand and handleReceivedData write
   * to it, and onDestroy closes it. It is null before run connects and after a close in run or
   * onDestroy.
   */
  private UltariSSLSocket socket = null;

  /**
   * Receives message codes 98, 20 and 21 from handleReceivedData. Because it is built on the main
   * looper, those messages are handled on the UI thread and not on the reader thread that sends
   * them.
   */
  public Handler handler = null;

  /**
   * Binds the handler to the main looper when the service is instantiated, before onCreate, so
   * handleReceivedData can post to it as soon as the reader thread delivers its first packet.
   */
  public RequestMessageService(){
    handler = new RequestMessageHandler(this, Looper.getMainLooper());
  }

// Public methods.
  @Override
  public void onCreate(){
    // The superclass call comes first, as the Service lifecycle requires.
    super.onCreate();
    try{
      // Relaxes the strict-mode thread policy for the calling thread. onStartCommand runs on the
      // main thread and can call sendPacket, which writes to the socket, so this policy keeps such
      // network writes from being flagged.
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                                            .permitAll()
                                            .build();
      StrictMode.setThreadPolicy(policy);
    } catch(Exception e){
      // If the policy cannot be built or set, the failure is only logged and the service continues
      // under the existing policy.
      AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] onCreate ThreadPolicy exception:" + e.toString(), 0);
    }
  }

  @Override
  public IBinder onBind(Intent intent){
    // Returns null, so clients cannot bind; the service is driven only through start commands.
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId){
    AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] onStartCommand", 0);
    // A fresh cipher replaces the one in use even when the reader thread is already running.
    // Frames after this point are decrypted and encrypted with the new instance.
    myCipher = new ChatSession();
    // On the first start the reader thread is created. On later starts with a live socket, the
    // greeting "hi", the user id and "Android" (tab-separated) is sent again on the existing
    // connection.
    if(thread == null){
      thread = new Thread(this);
      thread.start();
    } else{
      if(socket != null){
        try{
          // A send failure here is only printed, so the start command still returns normally.
          sendPacket(socket, "hi\t" + AppState.getUserId(getApplicationContext()) + "\tAndroid");
        } catch(Exception e){
          e.printStackTrace();
        }
      }
    }
    // START_NOT_STICKY: if the system kills the process, the service is not recreated on its own.
    // The connection comes back only on the next explicit start.
    return START_NOT_STICKY;
  }

  @Override
  public void onDestroy(){
    // Closes the connection that run reads from. Setting the field to null afterwards lets a later
    // sendPacket see the socket as gone.
    super.onDestroy();
    AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] onDestroy", 0);
    if(socket != null){
      try{
        socket.close();
        socket = null;
      } catch(Exception e){
        // A failing close is logged and the field keeps its old value.
        AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] onDestroy sc close exception:" + e.toString(), 0);
        e.printStackTrace();
      }
    }
  }

// Runnable implementation.
  public void run(){
    InputStreamReader reader = null;
    BufferedReader bufferedReader = null;
    try{
        // Holds raw chars across reads, because one read can end in the middle of a frame or carry
        // several frames at once.
        StringBuffer readHistory = new StringBuffer();
        // run sets up its own cipher before connecting, so the greeting below is encrypted with
        // the same instance that decrypts the replies, unless a later start command replaces it.
        myCipher = new ChatSession();
        // One slot larger than the 1024 chars requested per read. Only the first readCount chars
        // are ever copied out.
        char[] buffer = new char[1024+1];

        // Host and port come from AppState. A port that is not a number makes parseInt throw,
        // which the generic catch logs, and the finally block then stops the service.
        socket = new UltariSSLSocket(this, 
                                                AppState.getServerHost(this), 
                                                Integer.parseInt(AppState.getServerPort(this)));
        // Passes a 5000 value to the socket wrapper. A SocketTimeoutException raised while reading
        // is caught below and ends the loop and the service.
        socket.setTimeout(5000);

        reader = new InputStreamReader(socket.getInputStream());
        bufferedReader = new BufferedReader(reader);

        // The greeting goes out before any read, so the server hears from this client first.
        sendPacket(socket, "hi\t" + AppState.getUserId(getApplicationContext()) + "\tAndroid");

        // Packets end with a form feed; the fields of a packet are separated by tabs.
        while((readCount = bufferedReader.read(buffer, 0, 1024)) >= 0){
          // Only the readCount chars actually filled are appended, not the whole buffer.
          readHistory.append(new String(buffer, 0, readCount));
          while(true){
            // Looks for the form feed that ends the first complete frame. For example, with
            // "A\fB\fC" buffered, frames A and B are handled in turn and "C" waits for the next
            // read.
            int index = readHistory.indexOf("\f");
            if(index  < 0){
              break;
            } else{
              // Decrypts the frame without its terminating form feed.
              String result = myCipher.decrypt(readHistory.substring(0, index));
              // Removes the frame and its form feed (index + 1 chars), so the next search starts
              // at the following frame.
              readHistory.delete(0, index + 1);
              String typeToken = "";
              String token = "";
              ArrayList<String> params = new ArrayList<String>();
              // Splits the decrypted text on tabs: the first non-empty field becomes the type and
              // later fields become params. Example: "NOTIFY\t7\t\tx" gives type "NOTIFY" and
              // params ["7", "", "x"]. A trailing tab adds no empty last param, and an empty
              // leading field is skipped so the next field becomes the type. Empty text gives type
              // "" and no params.
              for(int i = 0; i < result.length(); i++){
                char tk = result.charAt(i);
                if(tk == '\t'){
                  if(typeToken.equals("")){
                    typeToken = token;
                  } else{
                    params.add(token);
                  }
                  token = "";
                } else{
                  // The last char has no tab after it, so the pending field is added here. For a
                  // one-field text such as "noop", this is where the type is set.
                  if(i == result.length() - 1){
                    token += result.charAt(i);
                    if(typeToken.equals("")){
                      typeToken = token;
                    } else{
                      params.add(token);
                    }
                    token = "";
                  } else{
                    token += result.charAt(i);
                  }
                }
              }
              // Handling runs synchronously on the reader thread, so a slow handler delays reading
              // of the next frame.
              handleReceivedData(socket, typeToken, params);
            }
          }
        }

        // Reached only when read returns -1. When an exception leaves the loop, control jumps to
        // the catch blocks and these closes do not run.
        if(socket != null){
          try{
            socket.close();
            socket = null;
          } catch(Exception e){
            e.printStackTrace();
          }
        }
        if(reader != null){
          try{
            reader.close();
          } catch(Exception e){
            e.printStackTrace();
          }
        }
        if(bufferedReader != null){
          try{
            bufferedReader.close();
          } catch(Exception e){
            e.printStackTrace();
          }
        }

    } catch(SocketException ex){
      ex.printStackTrace();
      AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] socketException:" + ex.toString(), 3);
    } catch(SocketTimeoutException ex){
      ex.printStackTrace();
      AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] socketTimeoutException:" + ex.toString(), 3);
    } catch(Exception ex){
      ex.printStackTrace();
      AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] Exception:" + ex.toString(), 3);
    } finally{
      // Whether the loop ended normally or with an exception, the finally block stops the service.
      // Because of START_NOT_STICKY, no new connection is made until the next start command.
      AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] run finnaly.. stopSelf()", 0);
      stopSelf();
    }
  }

// Public methods.
  public boolean sendPacket(UltariSSLSocket sock, String data){
    // Returns true only when the socket exists and reports itself connected. Otherwise nothing is
    // sent and the disconnect is only logged.
    boolean result = false;
    if(sock != null && sock.isConnected() == true){
      // The logged length is measured before form feeds are stripped, so it can be larger than
      // what is actually encrypted.
      AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] send length:" + data.length(), 0);
      // Form feeds are removed from the plain text and a single form feed is appended after the
      // encrypted text, matching the framing the reader in run expects.
      data = data.replaceAll("\f", "");
      String encData = myCipher.encrypt(data);
      sock.send(encData + "\f");
      result = true;
    } else{
      // Handles a null payload by logging length 0.
      AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] send disconnected msg length:" + (data != null ? data.length() : 0), 0);
    }
    return result;
  }

  /**
   * Builds or cancels the single message notification (id 1) from the current unread totals. Note
   * the parameter roles: date is logged as the room id and sent as the "RoomId" extra, type is
   * sent as "userId", and detail is the sender name used for emoticon matching. talkId only gates
   * the opening log line.
   */
  public void showNotification(Context context, String msg, String talkId, String date, String type, String detail){
    // The start log line is written only when talkId is not a group id.
    if(!TextUtil.isGroupId(getApplicationContext(), talkId)){
      AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] showNotification start", 0);
    }

    // When SITE_CODE is 8, the message text is replaced with a fixed resource string before any
    // other processing.
    switch(AppState.SITE_CODE){
    case 8:
      msg = getString(R.string.idms_new_message_for_barcode);
      break;
    }

    AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] showNotification use emoticon:" + AppState.isEmoticonEnabled() + ", roomid:" + date + ", talkId:" + talkId + ", senderName:" + detail, 0);
    PreferenceStore prefStore = PreferenceStore.getInstance(getApplicationContext());
    String previewYN = prefStore.getConfig("preview");

    // With the preview config set to "ON", the text becomes a fixed resource string. The emoticon
    // check below then sees that fixed text rather than the original message.
    if(previewYN != null && previewYN.equals("ON")){
      msg = getString(R.string.message_see_in_the_message_application);
    }

    if(AppState.isEmoticonEnabled()){
      // Emoticon substitution runs only when date is non-empty and is neither "message" nor
      // "note", and detail (the sender name) is non-empty.
      if(date != null && !date.equals("") && !date.equals("message") && !date.equals("note") && detail != null && !detail.equals("")) {
        // errorMessageMap is loaded lazily the first time it is found empty. Its values are the
        // tokens compared below.
        if(AppState.errorMessageMap.size() <= 0){
          AppState.loadErrorMessages(getApplicationContext());
        }

        AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] showNotification emoticon size:" + AppState.errorMessageMap.size(), 0);
        if(msg != null && !msg.equals("") && !msg.trim().equals("")){
          AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] showNotification emoticon message:" + msg, 0);
          // Requires the text to start with the sender name, " : " and a slash. Example: detail
          // "A" and msg "A : /smile/" give index 4 and lastIndex 10, so original and imoticon are
          // both the 7-char "/smile/". Substitution happens only when the token is the whole rest
          // of the message; "A : /smile/ hi" is left as is.
          if(msg.startsWith(detail + " : /")){
            int index = -1;
            int lastIndex = -1;
            String original = "";
            index = msg.indexOf("/", 0);
            lastIndex = msg.indexOf("/", index + 1);

            // A message with only one slash gives lastIndex -1, and nothing is replaced.
            if(lastIndex > 0){
              original = msg.substring(index);
              String imoticon = msg.subSequence(index, lastIndex + 1).toString();
              AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] showNotification emoticon message length:" + original.length() + ", emoticon:" + imoticon.length() + ", emoticon msg:" + imoticon, 0);
              if(original.length() == imoticon.length() && imoticon != null) {
                // Scans the map values for an exact match. The first hit replaces every occurrence
                // of the token with the generic emoticon string and stops the scan.
                for(Map.Entry<String, String> elem : AppState.errorMessageMap.entrySet()){
                  if(imoticon.equals(elem.getValue())){
                    msg = msg.replace(imoticon, getString(R.string.message_is_emoticon));
                    break;
                  }
                }
              }
            }
            AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] showNotification emoticon index:" + index + ", lastIndex:" + lastIndex, 0);
          }
        }
      }
    }

    AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] showNotification msg:" + msg, 0);
    NotificationManager send_message_ntm = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

    // Stays 0 if the count lookups throw. The catch at the end then skips posting, and an existing
    // notification remains as it was.
    int badgeNumber = 0;
    try{
      AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] badge start", 0);
      int alarmCnt = 0;
      int chatCnt = 0;
      int messageCnt = 0;
      // Each unread count is added only when its tab is enabled. Missed calls are added only when
      // both the call log and the missed-call badge settings are on. Example: 2 notices + 3 chats
      // + 0 messages + 1 missed call gives 6.
      if(AppState.useNotifyTab()){
        alarmCnt = PreferenceStore.getInstance(context).getUnreadNotifyCount();
      }
      if(AppState.useChatTab()){
        chatCnt = PreferenceStore.getInstance(context).getUnreadChatCount();
      }
      if(AppState.useMessageTab()){
        messageCnt = PreferenceStore.getInstance(context).getUnreadMessageCount();
      }
      int callLogUseYN = 0;
      if(AppState.isCallLogEnabled() && AppState.isMissedCallBadgeEnabled()){ 
        callLogUseYN = AppState.getSharedPrefInt(context, "MISSED_CALL_COUNT");
      }

      int badgeCntCheck = alarmCnt + chatCnt + messageCnt + callLogUseYN;
      // Published in AppState.badgeCount, which updateBadgeCount also writes with the same kind of
      // sum.
      AppState.badgeCount = badgeCntCheck;
      AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] showNotification badge Count:" + badgeCntCheck, 0);

      // Before Android O, the compat builder carries the count and LED lights directly. From O
      // onward a notification channel must be used instead.
      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
        NotificationCompat.Builder notiti = new NotificationCompat.Builder(this);
        notiti.setNumber(AppState.badgeCount);
        notiti.setLights(Color.BLUE, 1000, 2000);
        notiti.setAutoCancel(false);
        notiti.setSmallIcon(R.drawable.notify_call_talk_icon).setContentTitle(getString(R.string.message_notify)).setContentText(msg);
        badgeNumber = AppState.badgeCount;

        // Announces the full badge count (6 in the example above) to any receiver handling this
        // action, naming this app's package and AtSmart class.
        Intent intentBadge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intentBadge.putExtra("badge_count", badgeNumber);
        intentBadge.putExtra("badge_count_package_name", "com.bellevik.ui");
        intentBadge.putExtra("badge_count_class_name", "com.bellevik.ultari.AtSmart");
        sendBroadcast(intentBadge);

        Bundle bundle = new Bundle();
        bundle.putString("RoomId", date);
        bundle.putString("userId", type);
        Intent intent = new Intent(this, AtSmart.class);
        intent.putExtras(bundle);
        // FLAG_UPDATE_CURRENT plus the fixed REQUEST_CODE makes tapping open AtSmart with the
        // extras from the most recent call.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notiti.setContentIntent(pendingIntent);
        // A zero total clears both this notification and the one under DEFAULT_RESOURCE_ID. Any
        // other total posts under id 1, replacing whatever was shown before.
        if(badgeNumber == 0){
          send_message_ntm.cancel(AppState.DEFAULT_RESOURCE_ID);
          send_message_ntm.cancel(1);
        } else{
          send_message_ntm.notify(1, notiti.build());
          AppState.writeLog(context, "AtSmart", "[RequestMessageService] default showNotification", 0);
        }

      } else{
        badgeNumber = AppState.badgeCount;
        // The channel is created on every call. Once a channel with this id exists, Android keeps
        // its importance, vibration and sound settings, so changing them here does not affect
        // installs that already have the channel.
        final String channelId = "channel_we_voip_talk";
        String channelTitle = "sCalling Notification_talk";
        String channelDescription = "channel_we_voip_Notification_talk";
        NotificationChannel channel;
        channel = new NotificationChannel(channelId, channelTitle, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(channelDescription);
        channel.setShowBadge(true);
        channel.setVibrationPattern(new long[1]);
        channel.enableVibration(true);
        channel.enableLights(false);
        // The channel itself plays no sound, and this method does not call playAlertSound.
        channel.setSound(null, null);

        Notification.Builder notificationBuilder = null;
        send_message_ntm.createNotificationChannel(channel);
        // The builder is created with the static context held by SmvMain rather than with this
        // service.
        notificationBuilder = new Notification.Builder(SmvMain.mContext, channelId);
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
        notificationBuilder.setSmallIcon(R.drawable.notify_call_talk_icon).setContentText(msg);
        notificationBuilder.setBadgeIconType(Notification.BADGE_ICON_SMALL);

        // Copy of the total used only for the badge broadcast below.
        int badgeCount = badgeNumber;

        Bundle bundle = new Bundle();
        bundle.putString("RoomId", date);
        bundle.putString("userId", type);
        Intent intentNoti = new Intent(context, AtSmart.class);
        intentNoti.putExtras(bundle);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, REQUEST_CODE, intentNoti, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setNumber(badgeNumber);

        // 배지 갯수를 표시하기 위한 Broadcast 전송
        Intent intentBadge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // This branch broadcasts the total minus one, with a package and class name different from
        // the pre-O branch. With the example total of 6, the extra is 5, while setNumber above
        // still carries 6.
        intentBadge.putExtra("badge_count", badgeCount - 1);
        intentBadge.putExtra("badge_count_package_name", 
                                    "kr.co.ultari.atsmart.basic");
        intentBadge.putExtra("badge_count_class_name", 
                                    "kr.co.ultari.atsmart.basic.AtSmart");
        sendBroadcast(intentBadge);

        // Same cancel-or-post rule as the pre-O branch, with the channel id set on the built
        // notification.
        if(badgeNumber == 0){
          send_message_ntm.cancel(AppState.DEFAULT_RESOURCE_ID);
          send_message_ntm.cancel(1);
        } else{
          send_message_ntm.notify(1, notificationBuilder.setChannelId(channelId).build());
          AppState.writeLog(context, "AtSmart", "[RequestMessageService] channel showNotification badgeNumber:" + badgeNumber, 0);
        }
      }
    } catch(Exception e){
      // Any failure while counting or building is printed. The method still reaches its end log
      // line without posting.
      e.printStackTrace();
    }
    AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] showNotification END", 0);
  }

  /**
   * Wakes the device, launches the in-package AlertDialog activity with the given title and text,
   * and plays the alert sound. type becomes the "RoomId" extra and detail the "userId" extra.
   */
  public void showAlertDialog(Context context, String title, String msg, String type, String detail) {
    // The start log is skipped when detail is a group id.
    if (!TextUtil.isGroupId(getApplicationContext(), detail)) {
      AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] showAlertDialog START", 0);
    }

    PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
    // The wake lock is created only when the field is null. Its flags are passed as a raw integer.
    if(wakeLock == null) {
      this.wakeLock = powerManager.newWakeLock(805306394, "WEVOIPTALK_RCV_WakeLock");
    }

    AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] showAlertDialog wakeLock check:" + this.wakeLock.isHeld(), 0);
    // Acquired with a 2000 ms timeout, so it ends on its own even if the release below is not
    // reached.
    if(!this.wakeLock.isHeld()) {
      this.wakeLock.acquire(2000L);
    }

    PreferenceStore prefStore = PreferenceStore.getInstance(getApplicationContext());
    String previewYN = prefStore.getConfig("preview");
    // Same preview override as showNotification. The replaced text is also what playAlertSound
    // receives to pick a sound.
    if (previewYN != null && previewYN.equals("ON")) {
      msg = getString(R.string.message_see_in_the_message_application);
    }

    Bundle bundle = new Bundle();
    bundle.putString("TITLE", title);
    bundle.putString("MESSAGE", msg);
    bundle.putString("RoomId", type);
    bundle.putString("userId", detail);
    // The unqualified AlertDialog name resolves to the class of that name in this package, since
    // no other AlertDialog is imported.
    Intent intent = new Intent(getApplicationContext(), AlertDialog.class);
    intent.putExtras(bundle);
    // Launch flags are given as a raw integer.
    intent.addFlags(805306368);
    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its extras on
    // each call.
    PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    try {
      // The sound plays only after the activity launch is sent. A CanceledException skips the
      // sound as well.
      pIntent.send();
      playAlertSound(context, msg);
    } catch (PendingIntent.CanceledException e) {
      e.printStackTrace();
    }

    AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] showAlertDialog wakeLock check2:" + this.wakeLock.isHeld(), 0);
    // Released and cleared only if still held. If the 2000 ms timeout has already expired, the
    // field keeps the old lock and the next call reacquires that same object.
    if(this.wakeLock.isHeld()) {
      this.wakeLock.release();
      this.wakeLock = null;
    }
    AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] showAlertDialog END", 0);
  }

  /**
   * Variant that starts AlwaysService with the title, text, room id (type) and user id (detail)
   * instead of launching an activity, then plays the alert sound. No wake lock is taken.
   */
  public void showAlertDialogNotification(Context context, String title, String msg, String type, String detail) {
    if (!TextUtil.isGroupId(getApplicationContext(), detail)) {
      AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] showAlertDialogNotification START title:" + title + ", content:" + msg + ", roomId:" + type, 0);
    }

    // Applies the same two text overrides as showNotification, in the same order: the SITE_CODE 8
    // replacement first, then the preview setting, which wins when both apply.
    switch (AppState.SITE_CODE)
    {
      case 8:
        msg = getString(R.string.idms_new_message_for_barcode);
        break;
    }

    PreferenceStore prefStore = PreferenceStore.getInstance(getApplicationContext());
    String previewYN = prefStore.getConfig("preview");
    if (previewYN != null && previewYN.equals("ON")) {
      msg = getString(R.string.message_see_in_the_message_application);
    }

    Intent intent = new Intent(context, AlwaysService.class);
    intent.putExtra("TITLE", title);
    intent.putExtra("MESSAGE", msg);
    intent.putExtra("RoomId", type);
    intent.putExtra("userId", detail);
    // startService passes the extras to AlwaysService. The sound plays right after, without
    // waiting on that service.
    startService(intent);

    playAlertSound(context, msg);
    AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] showAlertDialogNotification END", 0);
  }

  /**
   * Returns true when any row of the stored talk list has a first column equal to talkId, with
   * both sides trimmed. A null list or an empty list gives false.
   */
  public boolean hasTalkEntry(String talkId){
    boolean result = false;
    PreferenceStore prefStore = PreferenceStore.getInstance(AppState.getAppContext());
    ArrayList<ArrayList<String>> talkList = prefStore.getTalkList(null);
    if(talkList == null){
      return false;
    }
    if(talkList.size() > 0){
      for(int i = 0, len = talkList.size(); i < len; i++){
        if(talkList.get(i).get(0).trim().equals(talkId.trim())){
          result = true;
          break;
        }
      }
    }
    return result;
  }

  /**
   * Acts only on packet types "NOTIFY" and "RESERVED_END"; any other type is ignored. Inside
   * NOTIFY, the checks below run in order and the first match wins, so their order matters. Most
   * handled paths reply "SUCCESS", the message id, the user id and "Android" (tab-separated)
   * through sendPacket.
   */
  public void handleReceivedData(UltariSSLSocket sk, String type, ArrayList<String> params){
    try{
      PreferenceStore prefStore = null;
      // "noop" packets are not logged.
      if(!type.equals("noop")){
        AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] RECEIVED DATA: " + type + ", param count:" + params.size(), 0);
      }
      if(type.equals("NOTIFY")){
        // A NOTIFY with fewer than five params is dropped without any reply.
        if(params.size() >= 5){
          // Message branch: params[0] is the id, params[1] holds the sender id, the sender name
          // and an optional message type on separate lines, params[3] is the send date and
          // params[4] is the detail text.
          if(params.size() > 5 && params.get(5).equals("[MESSAGE]")){
            String msgId = params.get(0);
            String splitTitle = params.get(1);
            String sendDate = params.get(3);
            String detailString = params.get(4);
            String messageType = "";
            String tmpArray[] = splitTitle.split("\n");
            if(tmpArray.length > 2){ 
              messageType = tmpArray[2];
            }
  
            // With the message tab disabled, the message is acknowledged and dropped, so it is not
            // stored.
            if(!AppState.useMessageTab()){
              AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] rcv NEW MESSAGE USE MessageTab False", 0);
              try{
                sendPacket(sk, "SUCCESS\t" + msgId + "\t" + AppState.getUserId(getApplicationContext()) + "\tAndroid");
              } catch(Exception e){
                e.printStackTrace();
              }
              return;
            }
  
            String senderId = tmpArray[0];
            String senderNm = tmpArray[1];
  
            String detailArray[] = detailString.split("\n");
            String detail = "";

            String dbMsgId = msgId;
            String fileName = "";
            String classNo = "";
            String authYn = "";
            if(detailArray.length < 5){
              detail = detailString;
            } else{
  
              if(detailArray.length > 4){
                dbMsgId = detailArray[0];
                fileName = detailArray[1];
                classNo = detailArray[2];
                authYn = detailArray[3];
              }
            }
  
            for(int i = 4; i < detailArray.length; i++){
              if(!detail.equals("")){
                detail += "\n";
              }
              detail += detailArray[i];
            }

            // Keeps only the part after the last slash, or after the last backslash if there is no
            // slash.
            if(fileName.indexOf("/") >= 0){
              fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
            } else if(fileName.indexOf("\\") >= 0){
              fileName = fileName.substring(fileName.lastIndexOf('\\') + 1);
            }
            prefStore = PreferenceStore.getInstance(this);
  
            // The duplicate check uses the stored id and the sender. A failed lookup counts as 0,
            // so the message is stored rather than lost.
            int selectCount = 0;
            try{
              selectCount = prefStore.getMessageCount(dbMsgId, senderId);
            } catch(Exception e){
              selectCount = 0;
            }
  
            AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] rcv NEW MESSAGE select count Check:" + selectCount + " , msgId:" + dbMsgId + " , senderId:" + senderId + ", content:" + detail, 0);
  
            // A new message is stored first and acknowledged afterwards, so a failing insert
            // leaves it unacknowledged. Then code 98 is posted with the formatted sender name, the
            // send date and the sender id. A duplicate is only acknowledged.
            if(selectCount == 0){
              boolean isGroup = TextUtil.isGroupId(this, senderId);
              prefStore.insertMessage(dbMsgId, senderId, senderNm, messageType, sendDate, detail, classNo, authYn, fileName, isGroup);

              try{
                sendPacket(sk, "SUCCESS\t" + msgId + "\t" + AppState.getUserId(getApplicationContext()) + "\tAndroid");
              } catch(Exception e){
                e.printStackTrace();
              }

              String message[] = {AppState.formatName(tmpArray[1]), sendDate, senderId};

              Message msg = handler.obtainMessage(98, message);
              handler.sendMessage(msg);
            } else{
              try{
                sendPacket(sk, "SUCCESS\t" + msgId + "\t" + AppState.getUserId(getApplicationContext()) + "\tAndroid");
              } catch(Exception e){
                e.printStackTrace();
              }
            }
          } else if(params.get(3).equals("CHAT")){
            AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] rcv NEW CHAT Start ======== ", 0);
            String msgId = params.get(0);
            String fromType = params.get(1);
            String data_org = params.get(2);

            // With the chat tab disabled, the chat is acknowledged and dropped.
            if(!AppState.useChatTab()){
              try{
                sendPacket(sk, "SUCCESS\t" + msgId + "\t" + AppState.getUserId(getApplicationContext()) + "\tAndroid");
              } catch(Exception e){
                e.printStackTrace();
              }
              AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] rcv NEW CHAT USE ChattingTab False", 0);
              return;
            }

            String data = data_org;
            try{
              // Keeps the text after the first underscore, for example "abc_123" becomes "123".
              // Without an underscore the value is used as received.
              if(data_org.indexOf("_") >= 0){
                data = data_org.substring(data_org.indexOf("_") + 1);
              }
            } catch(Exception e){ e.printStackTrace();
            }

            // When SITE_CODE is 8, the time value is converted with TextUtil.convertTimeZone. A
            // conversion failure keeps the unconverted value.
            switch(AppState.SITE_CODE)            {
              case 8:
                AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] rcv NEW CHAT TimeZone Before : " + data, 0);
                try{
                  data = TextUtil.convertTimeZone(data);
                } catch(Exception e){ e.printStackTrace();
                }
                AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] rcv NEW CHAT TimeZone After : " + data, 0);
                break;
            }

            String content = params.get(4);
            String detail = params.get(5);
            String senderId = "";
            String senderNm = "";
            String senderTypeToken = "";
            int e = 0;
            // Splits the sender field by newline into id, name and type. Example: "u1\nName\nT"
            // gives "u1", "Name" and "T". Lines beyond the third are ignored, and missing lines
            // leave the value "".
            for(int i=0, len = fromType.length(); i < len; i++){
              if(fromType.charAt(i) == '\n'){
                e++;
                e = (short) e;
              } else if(e == 0){
                senderId += fromType.charAt(i);
              } else if(e == 1){
                senderNm += fromType.charAt(i);
              } else if(e == 2){
                senderTypeToken += fromType.charAt(i);
              }
            }

            String roomId = "", userList = "", userNmList = "", chatId = "", roomName = "";
            int ct = 0;
            // Splits the room detail by newline into five values; any missing value stays "". The
            // user id and user name lists are comma-separated, as the handling of [ROOM_OUT] below
            // shows.
            for(int i = 0, len = detail.length(); i < len; i++){
              if(detail.charAt(i) == '\n'){
                ct++;
                ct = (short) ct;
              } else if(ct == 0){
                roomId += detail.charAt(i);
              } else if(ct == 1){
                userList += detail.charAt(i);
              } else if(ct == 2){
                userNmList += detail.charAt(i);
              } else if(ct == 3){
                chatId += detail.charAt(i);
              } else if(ct == 4){
                roomName += detail.charAt(i);
              }
            }

            // The first column of the first row found for this room id is used as the room key
            // (orgUserList) in every later store call.
            ArrayList<ArrayList<String>> roomInfo = PreferenceStore.getInstance(this).getRoom(roomId);

            AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] rcv NEW CHAT roomId:" + roomId + ", room count:" + roomInfo.size() + ", message:" + content + ", userNames:" + userNmList + ", roomName:" + roomName + ",  USE ChatRoomName " + AppState.useChatRoomName(), 0);

            String chatRoomId;
            // For an unknown room, control contents such as [ROOM_IN] or [READ_COMPLETE] create no
            // room. Ordinary content creates one, and the received room id becomes the key.
            if(roomInfo.size() == 0){

                if(content.indexOf("[READ_COMPLETE]") >= 0 || content.equals("[ROOM_OUT]") || content.equals("[ROOM_IN]") || content.equals("[ROOM_CLOSE]")){
                  // ignore
                } else{
                  // With room names enabled, a non-blank room name is parsed as JSON and its
                  // "RoomName" value is stored. A parse error reaches the outer catch and the chat
                  // is dropped unacknowledged.
                  if(AppState.useChatRoomName()){
                    String tmp = "";
                    if(roomName != null && !roomName.trim().equals("")){
                      JSONObject json = new JSONObject(roomName);
                      tmp = json.getString("RoomName");
                    }
                    PreferenceStore.getInstance(this).insertRoomWithName(roomId, userList, userNmList, data, content, tmp);

                  } else{
                    PreferenceStore.getInstance(this).insertRoom(roomId, userList, userNmList, data, content);
                    PreferenceStore.getInstance(this).refreshRoom(roomId);
                  }
                }
                chatRoomId = roomId;
            } else{
              String orgUserList = roomInfo.get(0).get(0);

              // A user left. For group rooms, the last message becomes "<name> + exit text" and
              // the sender is removed from the member lists. For other rooms, the packet is only
              // acknowledged.
              if (content.equals("[ROOM_OUT]")) { // 유저 탈퇴
                if (orgUserList != null && orgUserList.startsWith("GROUP_")) {
                  PreferenceStore.getInstance(this).updateRoomLastMessage(orgUserList, data, 
                                              senderNm + getString(R.string.room_exit), 
                                              senderId.equals(AppState.getUserId(this)));
                  String[] array = TextUtil.removeUser(userList, senderId);
                  ArrayList<String> orgUL = TextUtil.splitList(userList);
                  ArrayList<String> orgUN = TextUtil.splitList(userNmList);
                  String newUserList = "";
                  String newUserName = "";
                  // Rebuilds both lists by position, skipping the sender. Example: ids "a,b,c" and
                  // names "A,B,C" with sender b give "a,c" and "A,C". The name list needs at least
                  // as many entries as the id list.
                  if (array.length > 0) {
                    for (int i = 0; i < orgUL.size(); i++) {
                      if (!orgUL.get(i).equals(senderId)) {
                        if (!newUserList.equals("")) {
                          newUserList += ",";
                          newUserName += ",";
                        }
                        newUserList += orgUL.get(i);
                        newUserName += orgUN.get(i);
                      }
                    }
                    PreferenceStore.getInstance(this).updateRoomUsers(orgUserList, newUserList, newUserName, "N");
                  }
                } else{
                    try{
                      sendPacket(sk, "SUCCESS\t" + msgId + "\t" + AppState.getUserId(getApplicationContext()) + "\tAndroid");
                    } catch(Exception e2){
                      e2.printStackTrace();
                    }
                  return;
                }
              } else if (content.equals("[ROOM_IN]")) { // 유저 초대
                String joinedUserList = senderId + "," + userList;
                String newUserList_i = TextUtil.removeDuplicates(joinedUserList);
                String newUserName_i = TextUtil.matchNames(senderNm + "," + userNmList, joinedUserList);
                PreferenceStore.getInstance(this).updateRoomLastMessage(orgUserList, data, 
                                      senderNm + getString(R.string.room_in), 
                                      senderId.equals(AppState.getUserId(this)));
                PreferenceStore.getInstance(this).updateRoomUsers(orgUserList, newUserList_i, newUserName_i, "N");
              } else if (content.equals("[ROOM_CLOSE]")) { // 방 닫힘
                if (TextUtil.isGroupId(this, senderId)) {
                  PreferenceStore.getInstance(this).deleteRoom(orgUserList);
                  PreferenceStore.getInstance(this).deleteRoomChats(orgUserList);
                } else{
                    try{
                      sendPacket(sk, "SUCCESS\t" + msgId + "\t" + AppState.getUserId(getApplicationContext()) + "\tAndroid");
                    } catch(Exception e2){
                      e2.printStackTrace();
                    }
                  return;
                }
              } else if (content.indexOf("[READ_COMPLETE]") < 0) { // 일반 메시지
                PreferenceStore.getInstance(this).updateRoomLastMessage(orgUserList, data, content, senderId.equals(AppState.getUserId(this)));
              }
              chatRoomId = orgUserList;
            }

            // Everything except read receipts is checked for duplicates. Join and leave events are
            // compared using the display text they are stored with, not the raw marker.
            if(content.indexOf("[READ_COMPLETE]") < 0){
              AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] rcv NEW CHAT message indexof not [READ_COMPLETE]", 0);

              String compareMsg = content;
              boolean isDulpicateMsg = false;
              if (content.equals("[ROOM_OUT]")) {
                compareMsg = senderNm + getString(R.string.room_exit);
              } else if (content.equals("[ROOM_IN]")) {
                compareMsg = senderNm + getString(R.string.room_in);
              }
              int msgCnt = PreferenceStore.getInstance(this).countChats(chatRoomId, chatId, compareMsg);
              isDulpicateMsg = msgCnt>0?true:false;
              
              AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] rcv NEW CHAT isDulpicateMsg:" + isDulpicateMsg + ", msg:" + content + ", msg Count:" + msgCnt+ ", chatId:" + chatId +" , roomId:"+chatRoomId, 0);

              // A duplicate is acknowledged and dropped, and no message is posted to the handler.
              if(isDulpicateMsg){
                try{
                  sendPacket(sk, "SUCCESS\t" + msgId + "\t" + AppState.getUserId(getApplicationContext()) + "\tAndroid");
                } catch(Exception e2){
                  e2.printStackTrace();
                }
                return;
              }

              // The chat is stored with its display text. For a leave event, only group rooms
              // store anything; other rooms are acknowledged and skipped. Close events and
              // ordinary content store the raw content.
              if (content.equals("[ROOM_OUT]")) { // 유저 탈퇴
                if (chatRoomId != null && chatRoomId.startsWith("GROUP_")) {
                  PreferenceStore.getInstance(this).insertChat(chatId, chatRoomId, senderId, senderNm, senderTypeToken, 
                                                data,
                                                senderNm + getString(R.string.room_exit), userList, true, true);
                } else{
                    try{
                      sendPacket(sk, "SUCCESS\t" + msgId + "\t" + AppState.getUserId(getApplicationContext()) + "\tAndroid");
                    } catch(Exception e2){
                      e2.printStackTrace();
                    }
                  return;
                }
              } else if (content.equals("[ROOM_IN]")) { // 유저 초대
                PreferenceStore.getInstance(this).insertChat(chatId, chatRoomId, senderId, senderNm, senderTypeToken, 
                                              data, 
                                              senderNm + getString(R.string.room_in), userList, true, true);
              } else if (content.equals("[ROOM_CLOSE]")) { // 방 닫힘
                PreferenceStore.getInstance(this).insertChat(chatId, chatRoomId, senderId, senderNm, senderTypeToken, 
                                              data, 
                                              content, userList, true, true);
              } else{
                PreferenceStore.getInstance(this).insertChat(chatId, chatRoomId, senderId, senderNm, senderTypeToken, 
                                              data, 
                                              content, userList, true, true);
              }
            } else{
              // Read receipt. With the read-all setting on, the part of the chat id after its
              // first underscore (or "" without one) is passed to updateReadComplete. Otherwise
              // the single chat is marked read by this sender.
              boolean flag = AppState.isUnreadCompleteAll();
              AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] rcv NEW CHAT message [READ_COMPLETE] unReadCompleteAll:" + flag, 0);
              if(flag){
                AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] rcv NEW CHAT unReadCompleteAll roomid:" + chatRoomId + ", senderId:" + senderId + " , date:" + data, 0);

                String chatId_unReadCompleteAll = "";
                if (chatId.indexOf("_") >= 0) {
                  chatId_unReadCompleteAll = chatId.substring(chatId.indexOf("_") + 1);
                }

                String userArr = PreferenceStore.getInstance(this).updateReadComplete(chatRoomId, senderId, chatId_unReadCompleteAll);
                try{
                  sendPacket(sk, "SUCCESS\t" + msgId + "\t" + AppState.getUserId(getApplicationContext()) + "\tAndroid");
                } catch(Exception e2){
                  e2.printStackTrace();
                }
                AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] rcv NEW CHAT unReadCompleteAll userArr:" + userArr, 0);

                // A non-null result is broadcast inside this package to registered receivers only,
                // and handling ends here. With a null result, execution continues below, which
                // sends the acknowledgement a second time and posts code 20.
                if(userArr != null){
                  Intent intent = new Intent("msg_chat_broadcast");
                  intent.putExtra("title", userArr);
                  intent.putExtra("content", content);
                  intent.putExtra("userIds", userList);
                  intent.putExtra("talkId", senderId);
                  intent.putExtra("RoomId", chatRoomId);
                  intent.setPackage(getPackageName());
                  intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                  sendBroadcast(intent);
                  return;
                }
              } else{
                PreferenceStore.getInstance(this).updateChatRead(chatId, senderId);
              }
            }

            try{
              sendPacket(sk, "SUCCESS\t" + msgId + "\t" + AppState.getUserId(getApplicationContext()) + "\tAndroid");
            } catch(Exception e2){
              e2.printStackTrace();
            }
            // Payload for handler code 20: [0] title, [1] content, [2] user ids, [3] sender id,
            // [4] room key, [5] chat id.
            String chatInfo[] = new String[6];
            // The title is the chat id for content that starts with [READ_COMPLETE], the sender
            // name for join or leave events, and otherwise the formatted sender name plus a
            // resource suffix. A receipt marker placed later in the content gets the ordinary
            // title.
            if(content.indexOf("[READ_COMPLETE]") == 0){
              chatInfo[0] = chatId;
            } else if(content.indexOf("[ROOM_IN]") == 0 || content.indexOf("[ROOM_OUT]") == 0){
              chatInfo[0] = senderNm;
            } else{
              chatInfo[0] = AppState.formatName(senderNm) + getString(R.string.notification_message_title);
            }
            chatInfo[1] = content;
            chatInfo[2] = userList;
            chatInfo[3] = senderId;
            chatInfo[4] = chatRoomId;
            chatInfo[5] = chatId;

            Message msg = handler.obtainMessage(20, chatInfo);
            handler.sendMessage(msg);
            AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] rcv NEW CHAT END ======== ", 0);
          } else if(params.size() > 5 && (params.get(5).startsWith(getString(R.string.notification_file_title)) || params.get(5).startsWith(getString(R.string.notification_location_title)))){
            try{
              String msgId = params.get(0);
              String sender = params.get(1);
              String senderTitle = params.get(2);
              String title = params.get(3);
              String content = params.get(4);

              if(!AppState.useNotifyTab()){
                try{
                  sendPacket(sk, "SUCCESS\t" + msgId + "\t" + AppState.getUserId(getApplicationContext()) + "\tAndroid");
                } catch(Exception e){
                  e.printStackTrace();
                }
                AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] rcv NEW NOTIFY USE NotifyTab False", 0);
                return;
              }

              String detail = "";
              // params[5] is kept as the detail only when there are exactly six params; with more,
              // the detail stays "".
              if(params.size() == 6 ){
                detail = params.get(5);
              }

              boolean isGroup = TextUtil.isGroupId(this, sender);
              // Notices from group senders are acknowledged but never stored or shown.
              if(!isGroup){
                  int selectCount = 0;
                  try{
                    selectCount = PreferenceStore.getInstance(this).getNotifyCount(msgId, sender);
                  } catch(Exception e){
                    selectCount = 0;
                  }

                AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] rcv NEW NOTIFY select count Check:" + selectCount + ", msgId:" + msgId + ", sender:" + sender + ", title:" + title + ", content:" + content, 0);
                if(selectCount == 0){
                  int index = -1;
                  String txtMsg = content;
                  // When the content contains the file title string, the stored text starts seven
                  // chars after where that string begins, whatever its length.
                  if(content.indexOf(getString(R.string.notification_file_title)) >= 0){
                    index = content.indexOf(getString(R.string.notification_file_title));
                    index += 7;
                    String msg = content.substring(index);
                    msg.replace("\n", "<br>");
                    txtMsg = msg;
                  }

                  prefStore = PreferenceStore.getInstance(this);
                  // Stored before the acknowledgement, with the text still containing its original
                  // newlines.
                  prefStore.insertNotify(msgId, AppState.getUserId(this), sender, senderTitle, title, txtMsg, detail);
                  try{
                    sendPacket(sk, "SUCCESS\t" + msgId + "\t" + AppState.getUserId(getApplicationContext()) + "\tAndroid");
                  } catch(Exception e){
                    e.printStackTrace();
                  }
                  String userNm;
                  // The display name is the second line of the sender field when it has one.
                  // Example: "u1\nName\nX" gives "Name"; a one-line sender is used whole.
                  if(sender.indexOf("\n") >= 0){
                    userNm = sender.substring(sender.indexOf("\n") + 1);
                    if(userNm.indexOf("\n") >= 0){
                      userNm = userNm.substring(0, userNm.indexOf("\n"));
                    }
                  } else{
                    userNm = sender;
                  }

                  String[] noticeInfo = new String[2];
                  noticeInfo[0] = userNm;
                  // Only the copy sent to handler code 21 has newlines turned into <br>. That
                  // payload is [name, text].
                  txtMsg = txtMsg.replace("\n", "<br>");
                  noticeInfo[1] = txtMsg;
                  Message noticeMsg = handler.obtainMessage(21, noticeInfo);
                  handler.sendMessage(noticeMsg);
                } else{
                  try{
                    sendPacket(sk, "SUCCESS\t" + msgId + "\t" + AppState.getUserId(getApplicationContext()) + "\tAndroid");
                  } catch(Exception e){
                    e.printStackTrace();
                  }
                }
              } else{
                try{
                  sendPacket(sk, "SUCCESS\t" + msgId + "\t" + AppState.getUserId(getApplicationContext()) + "\tAndroid");
                } catch(Exception e){
                  e.printStackTrace();
                }
              }
            } catch(Exception e) { 
              e.printStackTrace();
            }
          } else if(params.get(4).equals("#$TAB_LOCK$#")){
            try{
              if(params.get(3) != null){
                String[] message = params.get(3).split(",");
                if(message != null){
                  String lockMsgId = params.get(0);
                  String[] orgLockBuddy = message[0].split(":");
                  prefStore = PreferenceStore.getInstance(this);
                  prefStore.setConfig("LOCKBUDDY", orgLockBuddy[1]);
                  String[] orgLockOrg = message[1].split(":");
                  prefStore = PreferenceStore.getInstance(this);
                  prefStore.setConfig("LOCKORG", orgLockOrg[1]);
                  sendPacket(sk, "SUCCESS\t" + lockMsgId + "\t" + AppState.getUserId(getApplicationContext()) + "\tAndroid");
                  Intent intent = new Intent("msg_change_buddy_lock");
                  intent.putExtra("content", orgLockBuddy[1]);
                  intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                  sendBroadcast(intent);

                  Intent orgLockIntent = new Intent("msg_change_org_lock");
                  orgLockIntent.putExtra("content", orgLockOrg[1]);
                  orgLockIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                  sendBroadcast(orgLockIntent);
                }
              }
            } catch(Exception e){
              AppState.logThrowable(getBaseContext(), e);
            }
          } else if(params.get(3).equals("#$RESET_PASSWORD$#")){
            AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] Service rcv RESET_PASSWORD", 0);
            if(params.get(4) != null){
              try{
                sendPacket(sk, "SUCCESS\t" + params.get(0) + "\t" + AppState.getUserId(getApplicationContext()) + "\tAndroid");
                String newPassword = params.get(4);
                prefStore = PreferenceStore.getInstance(this);
                prefStore.setConfig("USERPASSWORD", newPassword);
                AppState.setCachedUserPassword(newPassword);
                AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] Service rcv RESET_PASSWORD saved", 0);

                Intent intentR = new Intent("msg_reset_new_password");
                intentR.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intentR);
              } catch(Exception e){
                AppState.logThrowable(getBaseContext(), e);
              }
            }
          } else if(params.get(3).equals("#$DEVICELOCK_CLEAR$#")){
            AppState.deviceLocked = false;
            AppState.deviceLockCode = "";
            sendPacket(sk, "SUCCESS\t" + params.get(0) + "\t" + AppState.getUserId(getApplicationContext()) + "\tAndroid");
            prefStore = PreferenceStore.getInstance(getApplicationContext());
            prefStore.setConfig("pwdIncorrectCount", "0");
            prefStore.setConfig("authorization", "Y");
            prefStore.setConfig("PIN_MAIN_CODE", "");
            prefStore.setConfig("PIN_MAIN", "OFF");
            prefStore.setConfig("PIN_MAIN_TYPE", "");
            Intent intent = new Intent("am_authorization");
            intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            sendBroadcast(intent);
          } else if(params.get(3).equals("#$LOGOUT_SERVICE$#")){
            Intent intent = new Intent("wevoip_fmc_forced_block");
            intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            sendBroadcast(intent);
            PreferenceStore.getInstance(getApplicationContext()).clearAll();
            deleteAttachmentFiles();
            sendPacket(sk, "SUCCESS\t" + params.get(0) + "\t" + AppState.getUserId(getApplicationContext()) + "\tAndroid");

            String strMobileOnline = "MobileICN\t" + AppState.getUserId(getApplicationContext()) + "\t0";
            sendPacket(sk, strMobileOnline);
            prefStore = PreferenceStore.getInstance(getApplicationContext());
            prefStore.setConfig("USERID", "");
            prefStore.setConfig("USERPASSWORD", "");
            prefStore.setConfig("USERNAME", "");
            prefStore.setConfig("USERNICKNAME", "");
            prefStore.setConfig("TEMPUSERID", "");
            AppState.setCachedUserId("");
            AppState.setCachedUserPassword("");
            // Failures while clearing these shared preference groups are ignored.
            try{
              AppState.clearSharedPrefs(getApplicationContext(), "pref");
              AppState.clearSharedPrefs(getApplicationContext(), "talkConfig");
              AppState.clearSharedPrefs(getApplicationContext(), "SEOULCITY_COMPANY_NAME");
              AppState.clearSharedPrefs(getApplicationContext(), "LOTTE_ECOMMERCE_COMPANY_NAME");
              AppState.clearSharedPrefs(getApplicationContext(), "USE_FMX_CALL_INFO");
              AppState.clearSharedPrefs(getApplicationContext(), "PSNM_CALLLOG_PCID");

            } catch(Exception exception){
            }

            Intent intentLogout = new Intent("logout");
            intentLogout.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            sendBroadcast(intentLogout);

            // When SITE_CODE is 2, an extra badge broadcast with count 0 is sent before the
            // general one.
            switch(AppState.SITE_CODE){
            case 2:
              Intent intentBadgeKoral = new Intent("korailTalk_MSG_BADGE_COUNT");
              intentBadgeKoral.putExtra("badge_count", 0);
              sendBroadcast(intentBadgeKoral);
              break;
            }

            Intent intentBadge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intentBadge.putExtra("badge_count", 0);
            intentBadge.putExtra("badge_count_package_name", "com.bellevik.ui");
            intentBadge.putExtra("badge_count_class_name", "com.bellevik.ultari.AtSmart");
            sendBroadcast(intentBadge);
          } else{
            String msgId = params.get(0); // 메시지아이드
            String senderId = params.get(1); // 보낸아이드
            String senderType = params.get(2); // 보낸이구분.....
            String title = params.get(3); // 제목
            String content = params.get(4); // 내용
            String attach = "";
            // With exactly six params, params[5] is the attachment. The value "[MESSAGE_READ]"
            // there is only acknowledged and nothing is stored.
            if(params.size() == 6){ // 있을경우
              if(params.get(5) != null && params.get(5).equals("[MESSAGE_READ]")){
                  try{
                    sendPacket(sk, "SUCCESS\t" + msgId + "\t" + AppState.getUserId(getApplicationContext()) + "\tAndroid");
                  } catch(Exception e){
                    e.printStackTrace();
                  }
                return;
              }
              attach = params.get(5);
            }

            if(!AppState.useNotifyTab()){
              AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] rcv NEW NOTIFY USE NotifyTab False", 0);
              try{
                sendPacket(sk, "SUCCESS\t" + msgId + "\t" + AppState.getUserId(getApplicationContext()) + "\tAndroid");
              } catch(Exception e){
                e.printStackTrace();
              }
              return;
            }

            // The duplicate check works as in the message branch: a failed lookup counts as 0, so
            // the notice is stored.
            int selectCount = 0;
            try{
              selectCount = PreferenceStore.getInstance(this).getNotifyCount(msgId, senderId);
            } catch(Exception e){
              selectCount = 0;
            }

            AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] rcv NEW NOTIFY select count Check:" + selectCount + ", msgId:" + msgId + ", sender:" + senderId + ", title:" + title + ", content:" + content, 0);
            if(selectCount == 0){
              PreferenceStore.getInstance(this).insertNotify(msgId, AppState.getUserId(this), 
                                                    senderId, senderType, 
                                                    title, 
                                                    content, attach);
              try{
                sendPacket(sk, "SUCCESS\t" + msgId + "\t" + AppState.getUserId(getApplicationContext()) + "\tAndroid");
              } catch(Exception e){
                e.printStackTrace();
              }
              // Unlike the file branch, handler code 21 gets [sender id, title] here.
              String noticeInfo[] = {senderId, title};

              Message msg = handler.obtainMessage(21, noticeInfo);
              handler.sendMessage(msg);
            } else{
              try{
                sendPacket(sk, "SUCCESS\t" + msgId + "\t" + AppState.getUserId(getApplicationContext()) + "\tAndroid");
              } catch(Exception ex){
                ex.printStackTrace();
              }
            }
          }
        }
      } else if(type.equals("RESERVED_END")){
        AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] RESERVED_END loop end.. ", 0);

        if(sk != null){
          sk.close();
        }
      }
    } catch(Exception e){
      e.printStackTrace();
    }
  }

  private void deleteAttachmentFiles(){
    try{
      PreferenceStore prefStore = PreferenceStore.getInstance(getApplicationContext());
      ArrayList<ArrayList<String>> attachDownloadList = prefStore.getAttachList(null);
      for(int i = 0; i < attachDownloadList.size(); i++){
        ArrayList<String> attachList = attachDownloadList.get(i);
        if(attachList != null){
          String extention = attachList.get(6).substring(attachList.get(6).lastIndexOf('.') + 1);
          if(attachList.get(6).indexOf("ATTACH://") >= 0 && (extention.equalsIgnoreCase("jpg") || extention.equalsIgnoreCase("jpeg") || extention.equalsIgnoreCase("gif") || extention.equalsIgnoreCase("png") || extention.equalsIgnoreCase("bmp"))){
            File f = new File(getFilesDir(), "small_" + attachList.get(0) + attachList.get(6).substring(attachList.get(6).lastIndexOf('.')));
            if(f.exists()){
              f.delete();
            }
            File imageFile = new File(getFilesDir(), attachList.get(0) + attachList.get(6).substring(attachList.get(6).lastIndexOf('.')));
            if(imageFile.exists()){
              imageFile.delete();
            }
          }
        }
      }
    } catch(Exception e){
      // Any failure stops the loop at that row and is logged, so later files stay on disk.
      Log.e("AtSmart", e.getMessage(), e);
    }
  }

  /**
   * Recomputes the same unread total as showNotification, stores it in AppState.badgeCount and
   * broadcasts it without posting a notification.
   */
  public void updateBadgeCount(){
    AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] AppBadgeCount =======", 0);

    int alarmCnt = 0;
    int chatCnt = 0;
    int messageCnt = 0;
    try{
      if(AppState.useNotifyTab()){
          alarmCnt = PreferenceStore.getInstance(getApplicationContext()).getUnreadNotifyCount();
      }
      if(AppState.useChatTab()){
          chatCnt = PreferenceStore.getInstance(getApplicationContext()).getUnreadChatCount();
      }
      if(AppState.useMessageTab()){
          messageCnt = PreferenceStore.getInstance(getApplicationContext()).getUnreadMessageCount();
      }
      int callLogUseYN = 0;
      if(AppState.isCallLogEnabled() && AppState.isMissedCallBadgeEnabled()){
          callLogUseYN = AppState.getSharedPrefInt(getApplicationContext(),
                                "MISSED_CALL_COUNT");
      }

      int badgeCntCheck = alarmCnt + chatCnt + messageCnt + callLogUseYN;
      AppState.badgeCount = badgeCntCheck;

      // When SITE_CODE is 2, an extra badge broadcast is sent with the same adjusted count.
      switch(AppState.SITE_CODE)            {
          case 2:
            Intent intentBadgeKoral = new Intent("korailTalk_MSG_BADGE_COUNT");
            intentBadgeKoral.putExtra("badge_count", badgeCntCheck - 1);
            sendBroadcast(intentBadgeKoral);
            break;
      }

      Intent intentBadge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
      // Broadcasts the total minus one, as in the Android O branch of showNotification. For
      // example, 4 unread gives 3.
      intentBadge.putExtra("badge_count", badgeCntCheck - 1);
      intentBadge.putExtra("badge_count_package_name", "com.bellevik.ui");
      intentBadge.putExtra("badge_count_class_name", "com.bellevik.ultari.AtSmart");
      sendBroadcast(intentBadge);
    } catch(Exception e){
      AppState.logThrowable(getApplicationContext(), e);
    }
    // Logged even after a failure; in that case counts not yet read show as 0.
    AppState.writeLog(getApplicationContext(), "AtSmart", "[RequestMessageService] badgeCountCheck alarmCnt :" + alarmCnt + ", chatCnt: " + chatCnt + ", messageCnt: " + messageCnt, 0);
  }

  /**
   * Chooses sound and vibration from the ringer mode. detail is the possibly replaced message text
   * from the callers, so with preview "ON" the fixed preview string decides which sound is used.
   */
  public void playAlertSound(Context ctx, String detail){
    try{
      boolean sound_ = AppState.isSoundEnabled(ctx);
      boolean vibrator_ = AppState.isVibratorEnabled(ctx);
      AppState.writeLog(ctx, "AtSmart", "[RequestMessageService] alertAudioPlay sound:" + sound_ + ", vibrator:" + vibrator_, 0);

      AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
      AppState.writeLog(ctx, "AtSmart", "[RequestMessageService] alertAudioPlay RingerMode:" + am.getRingerMode(), 0);
      // Silent and vibrate modes both vibrate only, and only if vibration is enabled in settings.
      // Normal mode may play a sound and then vibrates too. Other ringer values do nothing.
      switch(am.getRingerMode()){
      case AudioManager.RINGER_MODE_SILENT:
        if(vibrator_){
          Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
          if(v != null){
            try{
              long milliseconds = 1000;
              // Above API 28, the 1000 ms vibration carries alarm-usage audio attributes; older
              // versions use the plain call. A failure cancels the vibration and is logged.
              if(Build.VERSION.SDK_INT > 28){
                AudioAttributes aa = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                                                  .setUsage(AudioAttributes.USAGE_ALARM)
                                                                  .build();
                v.vibrate(milliseconds, aa);
              } else{
                v.vibrate(milliseconds);
              }
            } catch(Exception ve){
              v.cancel();
              AppState.logThrowable(ctx, ve);
            }
          }
        }
        break;
      case AudioManager.RINGER_MODE_VIBRATE:
        if(vibrator_){
          Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
          if(v != null){
            try{
              long milliseconds = 1000;
              if(Build.VERSION.SDK_INT > 28){
                AudioAttributes aa = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                                                  .setUsage(AudioAttributes.USAGE_ALARM)
                                                                  .build();
                v.vibrate(milliseconds, aa);
              } else{
                v.vibrate(milliseconds);
              }
            } catch(Exception ve){
              v.cancel();
              AppState.logThrowable(ctx, ve);
            }
          }
        }
        break;
      case AudioManager.RINGER_MODE_NORMAL:        // sound 1, vibrator 1 case
        if(sound_){
          Ringtone ringTone = null;
          try{
            // Uses the alarm sound when detail is "note" or contains the file-sent text, "ATTACH",
            // "TITLE" or the sent-info text. Every other detail uses the chat sound. A null detail
            // throws here, is logged, and vibration below still runs.
            if(detail.equals("note") || detail.indexOf(getString(R.string.act_sended_a_file)) >= 0 || detail.indexOf("ATTACH") >= 0 || detail.indexOf("TITLE") >= 0 || detail.indexOf(getString(R.string.sended_info)) >= 0){
              String uriRingtone = AppState.getAlarmSoundUri(ctx);
              Uri uri = Uri.parse(uriRingtone);          
              AppState.writeLog(ctx, "AtSmart", "[RequestMessageService] alertAudioPlay RalarmSoundUri:" + uri.toString(), 0);

              // The stored value "default" is swapped for the system default notification sound.
              // If there is none, the unparsed "default" URI is passed on to getRingtone as it is.
              if(uri.toString().equals("default")){
                Uri uriDefault = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
                if(uriDefault != null){
                  uri = Uri.parse(uriDefault.toString());
                  AppState.writeLog(ctx, "AtSmart", "[RequestMessageService] alertAudioPlay default alarmSoundUri:" + uri.toString(), 0);

                } else{
                  AppState.writeLog(ctx, "AtSmart", "[RequestMessageService] alertAudioPlay default alarmSoundUri null", 0);
                }
              }
              ringTone = RingtoneManager.getRingtone(ctx, uri);
              // If getRingtone returns null, play throws. The catch logs the error, and stop is
              // skipped because ringTone is null.
              ringTone.play();
            } else{
              String uriRingtone = AppState.getChatSoundUri(ctx);
              Uri uri = Uri.parse(uriRingtone); 
              AppState.writeLog(ctx, "AtSmart", "[RequestMessageService] alertAudioPlay chatSoundUri:" + uri.toString(), 0);
  
              if(uri.toString().equals("default")){
                Uri uriDefault = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION); 
                if(uriDefault != null){
                  uri = Uri.parse(uriDefault.toString());
                  AppState.writeLog(ctx, "AtSmart", "[RequestMessageService] alertAudioPlay default chatSoundUri:" + uri.toString(), 0);

                } else{
                  AppState.writeLog(ctx, "AtSmart", "[RequestMessageService] alertAudioPlay default chatSoundUri null", 0);
                }
              }
              ringTone = RingtoneManager.getRingtone(ctx, uri);
              ringTone.play();
            }
          } catch(Exception e){
            if(ringTone != null){
              ringTone.stop();
            }
            AppState.logThrowable(ctx, e);
          }
        }

        // In normal mode vibration is independent of sound, so both can fire for one alert.
        if(vibrator_){
          Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
          if(v != null){
            try{
              long milliseconds = 1000;
              if(Build.VERSION.SDK_INT > 28){
                AudioAttributes aa = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                                                  .setUsage(AudioAttributes.USAGE_ALARM)
                                                                  .build();
                v.vibrate(milliseconds, aa);
              } else{
                v.vibrate(milliseconds);
              }
            } catch(Exception ve){
              v.cancel();
              AppState.logThrowable(ctx, ve);
            }
          }
        }
        break;
      }
    } catch(Exception ex){
      AppState.logThrowable(ctx, ex);
    }
    AppState.writeLog(ctx, "AtSmart", "[RequestMessageService] alertAudioPlay END", 0);
  }

}
