/*
 * Receives login-result broadcasts for NameLoginDialog. Each one is logged with its action and
 * optional content list, and most actions only post a message code to the dialog's handler. The
 * passport action is the success path: it saves the credentials, waits briefly for a push token,
 * broadcasts am_register, stores profile fields, notifies MessageHub, ChatRoomManager and
 * MainActivity, and finally posts code 39. The device-info action answers with a msg_device_info
 * broadcast that carries a JSON description of the device. Exceptions go to dialog.logException.
 */
package com.bellevik.ultari.subview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.FcmTokenManager;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.util.TextUtil;
import com.bellevik.ultari.view.ChatRoomManager;
import com.bellevik.ultari.view.MessageHub;
import com.bellevik.ultari.chat.PreferenceStore;

import java.util.ArrayList;

import org.json.JSONObject;

class NameLoginReceiver extends BroadcastReceiver {
  final NameLoginDialog dialog;

  NameLoginReceiver(NameLoginDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    Bundle bundle = intent.getExtras();

    try {
      ArrayList<String> param = null;

      // The content extra is read as a string list. Without it, param stays null and only the
      // action is logged.
      if (intent.hasExtra("content")) {
        param = bundle.getStringArrayList("content");
      }

      String log = "";

      if (param != null) {
        log = "[NameLoginDialog] action:" + action + ", param:" + param;
      } else {
        log = "[NameLoginDialog] action:" + action;
      }

      dialog.log(log, 0);

      if (action.equals("am_msg_nouser")) {
        Message msg = dialog.handler.obtainMessage(37, null);
        dialog.handler.sendMessage(msg);
      } else if (action.equals("am_msg_nopassword")) {
        Message msg = dialog.handler.obtainMessage(38, null);
        dialog.handler.sendMessage(msg);
      } else if (action.equals("am_msg_passport")) {
        // One value sets only the passport name and clears the nickname and part. Two or more
        // values also set the nickname, and the part comes from the third '#'-separated field, so
        // "x#y#Sales" gives part "Sales".
        if (param.size() == 1) {
          dialog.passportName = param.get(0);
          dialog.passportNickname = "";
          dialog.partName = "";
        } else if (param.size() > 1) {
          dialog.passportName = param.get(0);
          dialog.passportNickname = param.get(1);

          String[] paramData = dialog.passportName.split("#");

          dialog.partName = paramData[2];
        }

        // Applies the same case rule as the login request, so the stored id matches the one that
        // was sent; upper case wins when both settings are on.
        String userId = dialog.selectedUserId;
        if (AppState.useLowerCaseId()) {
          userId = dialog.selectedUserId.toLowerCase();
        }
        if( AppState.useUpperCaseId() ) {
          userId = dialog.selectedUserId.toUpperCase();
        }
        // Credentials go to both PreferenceStore and AppState's cache before any later step reads
        // them.
        PreferenceStore.getInstance(dialog.getApplicationContext()).putString("USERID",
          userId);
        PreferenceStore.getInstance(dialog.getApplicationContext()).putString("USERPASSWORD",
          dialog.password);

        AppState.setCachedUserId(userId);
        AppState.setCachedUserPassword(dialog.password);

        try {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Wait briefly (up to ten tries) for the push registration id
            int i = 0;
            while (AppState.fcmToken == null || AppState.fcmToken.equals("")) {
              if (i < 10) {
                FcmTokenManager c2dm = new FcmTokenManager();
                c2dm.requestFcmToken(dialog.getApplicationContext());

                dialog.log("[NameLoginDialog] fcm token wait interval:" + i + ", regid:" + AppState.fcmToken, 0);

                if (AppState.fcmToken != null && !AppState.fcmToken.equals("")) {
                  break;
                }

                i++;

                // Each failed try sleeps 100 ms, so the wait inside onReceive lasts about one
                // second at most, then continues with whatever token is present.
                SystemClock.sleep(100);
              } else {
                break;
              }
            }
          } else {
            // Older platforms, and any failure during the wait, set the fixed token "NoC2dm", so
            // the token is non-empty when registration starts.
            AppState.fcmToken = "NoC2dm";
          }
        } catch (Exception e) {
          e.printStackTrace();
          AppState.fcmToken = "NoC2dm";
        }

        // Registration is broadcast only after the token wait, and only to runtime-registered
        // receivers.
        Intent i = new Intent("am_register");
        i.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);

        dialog.sendBroadcast(i);

        PreferenceStore.getInstance(dialog.getApplicationContext()).putString("USERNAME",
          TextUtil.encodeText(dialog.names));
        PreferenceStore.getInstance(dialog.getApplicationContext()).putString("USERNICKNAME",
          dialog.nickName);
        PreferenceStore.getInstance(dialog.getApplicationContext()).putString("TEMPUSERID",
          dialog.tempId);

        PreferenceStore.getInstance(context).putString("MYPARTNAME",
          dialog.partName);

        // Each follow-up step has its own try block, so a failure in one is logged without
        // stopping the steps after it.
        try {
          Message launchMsg = MessageHub.getInstance().handler.obtainMessage(54);
          MessageHub.getInstance().handler.sendMessage(launchMsg);
        } catch (Exception exm) {
          dialog.logException(exm);
        }

        if (AppState.isChatEnabled()) {
          try {
            Message launchCMsg = ChatRoomManager.getInstance().handler.obtainMessage(54);
            ChatRoomManager.getInstance().handler.sendMessage(launchCMsg);
          } catch (Exception exm) {
            dialog.logException(exm);
          }
        }

        try {
          MainActivity.getInstance().startPreloadTask();
        } catch (Exception eng) {
          dialog.logException(eng);
        }

        try {
          MainActivity.getInstance().startWeVoip();
        } catch (Exception eng) {
          dialog.logException(eng);
        }

        // Posted last, after all state is stored and the other components have been notified.
        Message msg = dialog.handler.obtainMessage(39, null);
        dialog.handler.sendMessage(msg);
      } else if (action.equals("am_msg_no_copy")) {
        Message msg = dialog.handler.obtainMessage(137, null);
        dialog.handler.sendMessage(msg);
      } else if (action.equals("am_msg_deviceinfo")) {
        TelephonyManager tpm = (TelephonyManager) dialog.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tpm.getDeviceId();
        String phoneNumber = tpm.getLine1Number();

        // The device report uses the selected id as it is, without the case rule applied at login.
        String userId = dialog.selectedUserId;
        String myPhoneNum = phoneNumber;
        // A null phone number or IMEI becomes an empty string, so every field holds a string; UUID
        // is always sent empty.
        if (myPhoneNum == null) {
          myPhoneNum = "";
        }
        String myIMEI = imei;
        if (myIMEI == null) {
          myIMEI = "";
        }

        JSONObject deviceData = new JSONObject();
        deviceData.put("ID", userId);
        deviceData.put("PHONE_NUM", myPhoneNum);
        deviceData.put("IMEI", myIMEI);
        deviceData.put("UUID", "");
        deviceData.put("TYPE", "Android");

        Intent regIntent = new Intent("msg_device_info");
        // The reply is one tab-separated line: DEVICE_INFO followed by the JSON text.
        String data = "DEVICE_INFO" + "\t" + deviceData.toString();
        regIntent.putExtra("content", data);
        regIntent.setPackage(context.getPackageName());
        regIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);

        dialog.sendBroadcast(regIntent);
      } else if (action.equals("am_msg_no_device")) {
        Message msg = dialog.handler.obtainMessage(147, null);
        dialog.handler.sendMessage(msg);
      } else if (action.equals("am_msg_nopassword_lock")) {
        // Unlike the other codes, this one passes the content list to the handler.
        Message msg = dialog.handler.obtainMessage(262, param);
        dialog.handler.sendMessage(msg);
      }

    } catch (Exception ex) {
      dialog.logException(ex);
    }
  }
}
