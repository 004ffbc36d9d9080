/*
 * Receives account broadcasts for a GpkiAccountView and turns each action into handler messages,
 * outgoing broadcasts or stored credentials. onReceive reads the trimmed ID and password from the
 * view's inputs and takes the optional "content" string list as parameters. It then cancels any
 * pending message 130 and branches on the action string. Successful passport actions save the
 * login to PreferenceStore and AppState, broadcast "am_register", message MessageHub (and
 * ChatRoomManager when notifications are enabled) and start preload work. State shared with the
 * view, such as userNameValue set by "am_msg_login", carries into later passport steps.
 */
package com.bellevik.ultari.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subview.NameLoginDialog;
import com.bellevik.ultari.util.TextUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The receiver keeps no state of its own beyond this view reference; it reads and writes the
 * view's fields and posts to the view's handler.
 */
class AccountBroadcastReceiver extends BroadcastReceiver {
    final GpkiAccountView accountView;

    AccountBroadcastReceiver(GpkiAccountView view) {
        this.accountView = view;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        ArrayList<String> params;
        Intent sendIntent;
        Message m;
        Message sendMessage;
        String userId;
        TelephonyManager mngr;
        String deviceId;
        String phoneNumber;
        String gpkiUserId;
        Message messageMsg;
        try {
            // Read before branching so that am_msg_passport saves these trimmed values;
            // am_msg_gpki_passport overwrites the password with its own parameter.
            String loginId = this.accountView.userIdInput.getText().toString().trim();
            String password = this.accountView.passwordInput.getText().toString().trim();
            // params stays null when no "content" list is attached, and the log line below prints
            // it only when present.
            if (intent.hasExtra("content")) {
                params = extras.getStringArrayList("content");
            } else {
                params = null;
            }
            if (params != null) {
                this.accountView.logMessage("[AccountView] action:" + action + ", param:" + params, 0);
            } else {
                this.accountView.logMessage("[AccountView] action:" + action, 0);
            }
            // Runs for every action, including ones no branch matches, so any queued message 130
            // is dropped as soon as an account broadcast arrives.
            this.accountView.handler.removeMessages(130);
            if (action.equals("am_msg_login")) {
                // The first parameter is kept in userNameValue; both passport branches later use
                // it in place of the login ID when AppState.userIdKey is not "ID".
                this.accountView.userNameValue = params.get(0);
                sendIntent = new Intent("am_request_login");
                // Tab-separated request made of Login, the kept name, the untrimmed password text,
                // AppState.fcmToken, Android and 1; for name kim and password pw the content
                // starts "Login\tkim\tpw\t".
                sendIntent.putExtra("content", "Login\t" + this.accountView.userNameValue + "\t" + this.accountView.passwordInput.getText() + "\t" + AppState.fcmToken + "\tAndroid\t1");
                // The flag and the package together limit delivery to receivers registered at
                // runtime inside this app's package.
                sendIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendIntent.setPackage(this.accountView.getPackageName());
                this.accountView.sendBroadcast(sendIntent);
            } else if (action.equals("am_msg_logout")) {
                this.accountView.logMessage("[AccountView] success Logout -> stopWEVoip", 0);
                this.accountView.handler.removeMessages(130);
                // Message 67 is posted one second later, after the second cancel has cleared any
                // queued 130.
                this.accountView.handler.sendEmptyMessageDelayed(67, 1000);
            } else if (action.equals("am_msg_multiuser")) {
                String name = "";
                // Appends every parameter followed by a tab, so ["a","b"] becomes "a\tb\t" with a
                // trailing tab.
                for (int i = 0; i < params.size(); i++) {
                    name = new StringBuilder(String.valueOf(name)).append(params.get(i)).append("\t").toString();
                }
                String typedPassword = this.accountView.passwordInput.getText().toString();
                // The dialog gets the raw ID text, the password, the token, the value "1" and the
                // joined names; NEW_TASK is set because the start goes through the application
                // context rather than an activity.
                Intent loginIntent = new Intent(context, NameLoginDialog.class);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginIntent.putExtra("tempId", this.accountView.userIdInput.getText().toString());
                loginIntent.putExtra("pass", typedPassword);
                loginIntent.putExtra("regid", AppState.fcmToken);
                loginIntent.putExtra("value", Integer.toString(1));
                loginIntent.putExtra("name", name);
                this.accountView.getApplicationContext().startActivity(loginIntent);
                m = this.accountView.handler.obtainMessage(85, null);
                this.accountView.handler.sendMessage(m);
            } else if (action.equals("am_msg_nouser")) {
                // Named result actions are gated by AppState.suppressLoginResult, while their
                // numeric twins further down post the same message unconditionally; for example
                // both am_msg_nouser and "1" post 37.
                if (!AppState.suppressLoginResult) {
                    m = this.accountView.handler.obtainMessage(37, null);
                    this.accountView.handler.sendMessage(m);
                }
            } else if (action.equals("am_msg_nopassword")) {
                if (!AppState.suppressLoginResult) {
                    m = this.accountView.handler.obtainMessage(38, null);
                    this.accountView.handler.sendMessage(m);
                }
            } else if (action.equals("am_msg_passport")) {
                if (!AppState.suppressLoginResult) {
                    // One parameter clears the nickname and part fields; two or more take the part
                    // from the third #-separated field of the first, so "a#b#c" gives "c". With no
                    // parameters the earlier values stay.
                    if (params.size() == 1) {
                        this.accountView.certificateType = params.get(0);
                        this.accountView.userIdValue = "";
                        this.accountView.userPasswordValue = "";
                    } else if (params.size() > 1) {
                        this.accountView.certificateType = params.get(0);
                        this.accountView.userIdValue = params.get(1);
                        this.accountView.userPasswordValue = this.accountView.certificateType.split("#")[2];
                    }
                    // startWeVoip and message 39 run before any credential is saved.
                    MainActivity.getInstance().startWeVoip();
                    m = this.accountView.handler.obtainMessage(39, null);
                    this.accountView.handler.sendMessage(m);
                    // Unless the ID key is "ID", the name kept by am_msg_login replaces the typed
                    // ID, and lower-casing then applies to whichever value was chosen.
                    if (!AppState.userIdKey.equals("ID")) {
                        loginId = this.accountView.userNameValue;
                    }
                    if (AppState.useLowerCaseId()) {
                        loginId = loginId.toLowerCase();
                    }
                    // The same ID and password pair goes to the preference store and to the
                    // AppState cache.
                    PreferenceStore.get(context).put("USERID", loginId);
                    PreferenceStore.get(context).put("USERPASSWORD", password);
                    AppState.setCachedUserId(loginId);
                    AppState.setCachedUserPassword(password);
                    // USERNAME is the certificate string passed through TextUtil.formatName, while
                    // TEMPUSERID keeps the untrimmed, never lower-cased input text.
                    PreferenceStore.get(context).put("USERNAME", TextUtil.formatName(this.accountView.certificateType));
                    PreferenceStore.get(context).put("USERNICKNAME", this.accountView.userIdValue);
                    PreferenceStore.get(context).put("MYPARTNAME", this.accountView.userPasswordValue);
                    PreferenceStore.get(context).put("TEMPUSERID", this.accountView.userIdInput.getText().toString());
                    Intent regIntent = new Intent("am_register");
                    regIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                    this.accountView.sendBroadcast(regIntent);
                    // MessageHub always gets message 54, ChatRoomManager gets it only when
                    // notifications are enabled, and preloading starts last.
                    Message chatMessage = MessageHub.getInstance().handler.obtainMessage(54);
                    MessageHub.getInstance().handler.sendMessage(chatMessage);
                    if (AppState.isNotifyEnabled()) {
                        Message chatMessage2 = ChatRoomManager.getInstance().handler.obtainMessage(54);
                        ChatRoomManager.getInstance().handler.sendMessage(chatMessage2);
                    }
                    MainActivity.getInstance().startPreloadTask();
                }
            } else if (action.equals("0")) {
                m = this.accountView.handler.obtainMessage(39, null);
                this.accountView.handler.sendMessage(m);
            } else if (action.equals("2")) {
                m = this.accountView.handler.obtainMessage(38, null);
                this.accountView.handler.sendMessage(m);
            } else if (action.equals("1")) {
                m = this.accountView.handler.obtainMessage(37, null);
                this.accountView.handler.sendMessage(m);
            } else if (action.equals("am_msg_notrail")) {
                m = this.accountView.handler.obtainMessage(136, null);
                this.accountView.handler.sendMessage(m);
            } else if (action.equals("am_msg_no_copy")) {
                if (!AppState.suppressLoginResult) {
                    m = this.accountView.handler.obtainMessage(137, null);
                    this.accountView.handler.sendMessage(m);
                }
            } else if (action.equals("3")) {
                m = this.accountView.handler.obtainMessage(137, null);
                this.accountView.handler.sendMessage(m);
            } else if (action.equals("am_msg_nograde")) {
                m = this.accountView.handler.obtainMessage(144, null);
                this.accountView.handler.sendMessage(m);
            } else if (action.equals("am_msg_deviceinfo")) {
                if (!AppState.suppressLoginResult) {
                    // A missing phone number or device ID becomes an empty string so every JSON
                    // key is present; UUID is always empty.
                    mngr = (TelephonyManager) this.accountView.getSystemService("phone");
                    deviceId = mngr.getDeviceId();
                    phoneNumber = mngr.getLine1Number();
                    userId = this.accountView.userIdInput.getText().toString().trim();
                    if (phoneNumber == null) {
                        phoneNumber = "";
                    }
                    if (deviceId == null) {
                        deviceId = "";
                    }
                    JSONObject deviceInfo = new JSONObject();
                    deviceInfo.put("ID", userId);
                    deviceInfo.put("PHONE_NUM", phoneNumber);
                    deviceInfo.put("IMEI", deviceId);
                    deviceInfo.put("UUID", "");
                    deviceInfo.put("TYPE", "Android");
                    sendIntent = new Intent("msg_device_info");
                    // The content is "DEVICE_INFO", a tab, then the JSON text.
                    sendIntent.putExtra("content", "DEVICE_INFO\t" + deviceInfo.toString());
                    sendIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                    this.accountView.sendBroadcast(sendIntent);
                }
            } else if (action.equals("am_msg_no_device")) {
                if (!AppState.suppressLoginResult) {
                    m = this.accountView.handler.obtainMessage(147, null);
                    this.accountView.handler.sendMessage(m);
                }
            } else if (action.equals("4")) {
                m = this.accountView.handler.obtainMessage(147, null);
                this.accountView.handler.sendMessage(m);
            } else if (action.equals("am_msg_nopassword_lock")) {
                if (!AppState.suppressLoginResult) {
                    // The first parameter travels as the message object for handler case 262.
                    sendMessage = this.accountView.handler.obtainMessage(262, params.get(0));
                    this.accountView.handler.sendMessage(sendMessage);
                }
            } else if (action.equals("5")) {
                sendMessage = this.accountView.handler.obtainMessage(262, params.get(0));
                this.accountView.handler.sendMessage(sendMessage);
            } else if (action.equals("am_msg_gpki_passport")) {
                // Parameters sit at fixed positions: ID, password, certificate string, then an
                // optional nickname. They are parsed before the suppress check, so the view fields
                // change even when the result is suppressed.
                gpkiUserId = params.get(0);
                password = params.get(1);
                this.accountView.certificateType = params.get(2);
                if (params.size() > 3) {
                    this.accountView.userIdValue = params.get(3);
                } else {
                    this.accountView.userIdValue = "";
                }
                // As in am_msg_passport, the part name is the third #-separated field of the
                // certificate string.
                this.accountView.userPasswordValue = this.accountView.certificateType.split("#")[2];
                Log.d("RegionAccountView", "GPKI PASSPORT userId:" + gpkiUserId + ", name:" + this.accountView.certificateType
                        + ", nick:" + this.accountView.userIdValue + ", myPart:" + this.accountView.userPasswordValue);
                if (!AppState.suppressLoginResult) {
                    MainActivity.getInstance().startWeVoip();
                    m = this.accountView.handler.obtainMessage(39, null);
                    this.accountView.handler.sendMessage(m);
                    // The steps from here match am_msg_passport, except that the ID and password
                    // come from the broadcast instead of the input fields.
                    if (!AppState.userIdKey.equals("ID")) {
                        gpkiUserId = this.accountView.userNameValue;
                    }
                    if (AppState.useLowerCaseId()) {
                        gpkiUserId = gpkiUserId.toLowerCase();
                    }
                    PreferenceStore.get(context).put("USERID", gpkiUserId);
                    PreferenceStore.get(context).put("USERPASSWORD", password);
                    AppState.setCachedUserId(gpkiUserId);
                    AppState.setCachedUserPassword(password);
                    PreferenceStore.get(context).put("USERNAME", TextUtil.formatName(this.accountView.certificateType));
                    PreferenceStore.get(context).put("USERNICKNAME", this.accountView.userIdValue);
                    PreferenceStore.get(context).put("MYPARTNAME", this.accountView.userPasswordValue);
                    PreferenceStore.get(context).put("TEMPUSERID", this.accountView.userIdInput.getText().toString());
                    sendIntent = new Intent("am_register");
                    sendIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                    this.accountView.sendBroadcast(sendIntent);
                    messageMsg = MessageHub.getInstance().handler.obtainMessage(54);
                    MessageHub.getInstance().handler.sendMessage(messageMsg);
                    if (AppState.isNotifyEnabled()) {
                        Message chatMessage3 = ChatRoomManager.getInstance().handler.obtainMessage(54);
                        ChatRoomManager.getInstance().handler.sendMessage(chatMessage3);
                    }
                    MainActivity.getInstance().startPreloadTask();
                }
            }
        } catch (Exception e) {
            // Any exception in a branch goes to the view's logException, and the rest of that
            // branch is skipped.
            this.accountView.logException(e);
        }
    }
}
