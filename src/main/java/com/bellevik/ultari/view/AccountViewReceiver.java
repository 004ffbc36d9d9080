/*
 * Turns login-related broadcasts into actions on the owning AccountView. Each intent action is
 * matched against a fixed set of strings, and most cases post a numbered message to the owner's
 * handler, which carries out the UI response. Login takes two broadcasts: am_msg_login sends back
 * an am_request_login request built from the chosen name. A later am_msg_passport then saves the
 * credentials and user-name fields, starts VoIP and notifies MessageHub, ChatRoomManager (when
 * chat is enabled) and MainActivity. Many results are dropped while AppState.suppressLoginResult
 * is set, and any exception raised while handling is logged through the owner instead of being
 * thrown.
 */
package com.bellevik.ultari.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subview.NameLoginDialog;
import com.bellevik.ultari.util.TextUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Has no state of its own beyond the owner reference; every field it reads or writes, and every
 * handler it posts to, belongs to AccountView or to shared singletons.
 */
class AccountViewReceiver extends BroadcastReceiver {
    /**
     * The AccountView whose text fields, handler, name fields and context methods the receiver
     * uses.
     */
    final AccountView owner;

    AccountViewReceiver(AccountView caller) {
        owner = caller;
    }

    /**
     * One if/else chain on the action string decides the whole response; only the multi-user
     * branch returns early, and every other branch falls through to the end of the try block.
     */
    public void onReceive(Context context, Intent paramIntent) {
        String action = paramIntent.getAction();
        ArrayList param = null;
        Bundle extras = paramIntent.getExtras();
        int i;
        try {
            // Both are read trimmed before the action is known, but only the passport branch uses
            // them, and there tempId may be replaced by the stored name.
            String tempId = owner.idField.getText().toString().trim();
            String pass = owner.passwordField.getText().toString().trim();

            // The "content" extra is read as a string list; when it is absent, param stays null
            // and any branch that indexes it throws, which the outer catch logs.
            if (paramIntent.hasExtra("content")) {
                param = extras.getStringArrayList("content");
            }

            if (param != null) {
                owner.log("AtSmart",
                        "[AccountView] mBroadcastReceiver action:" + action + ", param:" + param);
            } else {
                owner.log("AtSmart", "[AccountView] mBroadcastReceiver action:" + action);
            }

            // Cancels the 11000 ms timeout that the device-info branch schedules, so any reply
            // broadcast arriving within that window stops message 130 from firing.
            owner.handler.removeMessages(130);
            if (action.equals("am_msg_login")) {
                // The first content element is kept on the owner, because the passport branch
                // later uses it as the stored ID when AppState.userIdKey is not "ID".
                owner.nameText = (String) param.get(0);

                Intent intent = new Intent("am_request_login");
                // The request is tab-separated: "Login", the name, the untrimmed password field
                // text, the FCM token, "Android" and "1"; for a name "kim" it begins
                // "Login\tkim\t".
                intent.putExtra("content",
                    "Login\t" + owner.nameText + "\t" + owner.passwordField.getText() + "\t"
                            + AppState.fcmToken + "\tAndroid\t1");
                // FLAG_RECEIVER_REGISTERED_ONLY limits delivery to dynamically registered
                // receivers, and setPackage keeps the broadcast inside this app's package.
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                intent.setPackage(owner.getPackageName());
                owner.sendBroadcast(intent);
            } else if (action.equals("am_msg_logout")) {
                owner.logMessage("[AccountView] success Logout -> stopWEVoip", 0);

                // VOIP Logout
                switch (AppState.SITE_CODE) {
                    // Only site codes 23 and 28 broadcast a VoIP state of "0" for the current user
                    // on logout; all other sites go straight to the delayed message.
                    case 23:
                    case 28:
                        Intent intent = new Intent("am_msg_voip_state");
                        intent.putExtra("ID", AppState.getUserId(context));
                        intent.putExtra("VALUE", Integer.toString(0));
                        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                        context.sendBroadcast(intent);
                        break;
                    default:
                        break;
                }

                owner.handler.removeMessages(130);
                // Message 67 is posted 2000 ms after the logout result arrives, not at once.
                owner.handler.sendEmptyMessageDelayed(67, 2000L);
            } else {
                if (action.equals("am_msg_multiuser")) {
                    String strName = "";
                    // Every name gets a trailing tab, so ["a","b"] becomes "a\tb\t" and an empty
                    // list gives "".
                    for (i = 0; i < param.size(); i++) {
                        strName += ((String) param.get(i)) + "\t";
                    }

                    String password = owner.passwordField.getText().toString();
                    // The dialog is started from the application context, which needs
                    // FLAG_ACTIVITY_NEW_TASK. It receives the untrimmed ID and password text along
                    // with the FCM token and the joined names.
                    Intent intent = new Intent(context, NameLoginDialog.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("tempId",
                            owner.idField.getText().toString());
                    intent.putExtra("pass", password);
                    intent.putExtra("regid", AppState.fcmToken);
                    intent.putExtra("value", Integer.toString(1));
                    intent.putExtra("name", strName);
                    owner.getApplicationContext().startActivity(intent);

                    Message mas = owner.handler.obtainMessage(85, null);
                    owner.handler.sendMessage(mas);
                    return;
                }
                if (action.equals("am_msg_nouser")) {
                    // When AppState.suppressLoginResult is set, this result and the other gated
                    // results are dropped without any handler message.
                    if (!AppState.suppressLoginResult) {
                        Message mas = owner.handler.obtainMessage(37, null);
                        owner.handler.sendMessage(mas);
                    }
                } else if (action.equals("am_msg_nopassword")) {
                    if (!AppState.suppressLoginResult) {
                        Message mas = owner.handler.obtainMessage(38, null);
                        owner.handler.sendMessage(mas);
                    }
                } else if (action.equals("am_msg_passport")) {
                    if (!AppState.suppressLoginResult) {
                        // The pending login key and value are cleared only when AppState says the
                        // passport result should clear them.
                        if (AppState.clearsPendingLoginOnPassport()) {
                            AppState.pendingLoginKey = null;
                            AppState.pendingLoginValue = null;
                        }

                        Log.d("AtSmart", "[AccountView] msg_passport setId");
                        
                        // When the ID key is "ID", the typed ID is stored; otherwise the name
                        // saved by an earlier am_msg_login replaces it.
                        if (!AppState.userIdKey.equals("ID")) {
                            tempId = owner.nameText;
                        }
                        // The lower-case step runs before the upper-case step, so when both flags
                        // are set the upper case wins: "Kim" becomes "kim" and then "KIM".
                        if (AppState.useLowerCaseId()) {
                            tempId = tempId.toLowerCase();
                        }
                        if (AppState.useUpperCaseId()) {
                            tempId = tempId.toUpperCase();
                        }

                        // The same ID and trimmed password go both to persistent preferences and
                        // to AppState's cached copies.
                        PreferenceStore.getInstance(context).putString("USERID", tempId);
                        PreferenceStore.getInstance(context).putString("USERPASSWORD", pass);

                        AppState.setCachedUserId(tempId);
                        AppState.setCachedUserPassword(pass);

                        // Site 22 also saves the pair under its own keys; the log masks the
                        // password.
                        switch (AppState.SITE_CODE) {
                            case 22: // Mcd
                                PreferenceStore.getInstance(context).putString(
                                        "MCDTEMPID", tempId);
                                PreferenceStore.getInstance(context).putString(
                                        "MCDTEMPPASSWORD", pass);
                                owner.logMessage(
                                        "[AccountView] PASSPORT. MCD save MCDTEMPID:" + tempId
                                                + ", MCDTEMPPASSWORD:****",
                                        0);

                                break;
                            default:
                                break;
                        }

                        Intent intent = new Intent("am_register");
                        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                        owner.sendBroadcast(intent);

                        // Name Save
                        if (param.size() == 1) {
                            // With a single element, that element is the user name, and the
                            // nickname and part name are reset to empty.
                            owner.idText = (String) param.get(0);
                            owner.passwordText = "";
                            owner.tempText = "";
                        } else if (param.size() > 1) {
                            // With two or more elements, the first is the name and the second the
                            // nickname, and the part name is the third '#'-separated field of the
                            // name. For example, "a#b#Sales" gives "Sales". A name with fewer than
                            // three fields throws here, and the outer catch then skips every later
                            // step of this branch. An empty list keeps the owner's previous
                            // values.
                            owner.idText = (String) param.get(0);
                            owner.passwordText = (String) param.get(1);
                            String[] arrayName = owner.idText.split("#");
                            owner.tempText = arrayName[2];
                        }

                        // Only the name passes through TextUtil.normalize before saving; the
                        // nickname and part name are stored as they are.
                        PreferenceStore.getInstance(context).putString(
                                "USERNAME",
                                TextUtil.normalize(owner.idText));
                        PreferenceStore.getInstance(context).putString(
                                "USERNICKNAME",
                                owner.passwordText);
                        PreferenceStore.getInstance(context).putString(
                                "MYPARTNAME",
                                owner.tempText);

                        // Unlike USERID, this stores the raw field text, untrimmed and without
                        // case conversion.
                        PreferenceStore.getInstance(context).putString(
                                "TEMPUSERID", owner.idField.getText().toString());

                        MainActivity.getInstance().startWeVoip();
                        Message mas = owner.handler.obtainMessage(39, null);
                        owner.handler.sendMessage(mas);
                        // Each downstream notification sits in its own try, so a failure in one is
                        // logged and does not stop the chat notification or the preload that
                        // follow.
                        try {
                            Message msgMessage = MessageHub.getInstance().handler.obtainMessage(54);
                            MessageHub.getInstance().handler.sendMessage(msgMessage);
                        } catch (Exception e) {
                            owner.logException(e);
                        }

                        if (AppState.isChatEnabled()) {
                            try {
                                Message cmMessage = ChatRoomManager.getInstance().handler.obtainMessage(54);
                                ChatRoomManager.getInstance().handler.sendMessage(cmMessage);
                            } catch (Exception e) {
                                owner.logException(e);
                            }
                        }

                        try {
                            MainActivity.getInstance().startPreloadTask();
                        } catch (Exception e) {
                            owner.logException(e);
                        }
                    }
                } else if (action.equals("0")) {
                    // The bare numeric actions post the same handler codes as their named
                    // counterparts but skip the suppressLoginResult check: "0" gives 39 like the
                    // passport success, "1" gives 37, "2" gives 38, "3" gives 137, "4" gives 147
                    // and "5" gives 262.
                    Message mas = owner.handler.obtainMessage(39, null);
                    owner.handler.sendMessage(mas);
                } else if (action.equals("2")) {
                    Message mas = owner.handler.obtainMessage(38, null);
                    owner.handler.sendMessage(mas);
                } else if (action.equals("1")) {
                    Message mas = owner.handler.obtainMessage(37, null);
                    owner.handler.sendMessage(mas);
                } else if (action.equals("am_msg_notrail")) {
                    Message mas = owner.handler.obtainMessage(136, null);
                    owner.handler.sendMessage(mas);
                } else if (action.equals("am_msg_no_copy")) {
                    if (!AppState.suppressLoginResult) {
                        Message mas = owner.handler.obtainMessage(137, null);
                        owner.handler.sendMessage(mas);
                    }
                } else if (action.equals("3")) {
                    Message mas = owner.handler.obtainMessage(137, null);
                    owner.handler.sendMessage(mas);
                } else if (action.equals("am_msg_nograde")) {
                    Message mas = owner.handler.obtainMessage(144, null);
                    owner.handler.sendMessage(mas);
                } else if (action.equals("am_msg_deviceinfo")) {
                    if (!AppState.suppressLoginResult) {
                        // The device ID and line number start empty, and any exception from
                        // TelephonyManager leaves them empty.
                        String strDeviceId = "";
                        String uuid = "";
                        String strProfileId = owner.idField.getText().toString().trim();

                        // Telephone Manager
                        TelephonyManager telephonyManager = (TelephonyManager) owner
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        if (telephonyManager != null) {
                            try {
                                // IMEI
                                strDeviceId = telephonyManager.getDeviceId();
                                // 전화번호 읽어오기
                                uuid = telephonyManager.getLine1Number();
                            } catch (Exception e) {
                                owner.logException(e);
                            }
                        } else {
                            owner.logMessage("[AccountView] DEVICE INFO TelephonyManager IS NULL", 0);
                        }

                        owner.logMessage("[AccountView] DEVICE INFO Id:" + strProfileId
                                + ", Phone Number:" + uuid + ", imei:" + strDeviceId,
                                0);

                        // TelephonyManager may return null; replacing null with "" keeps every key
                        // present, because JSONObject.put with a null value removes the key.
                        if (uuid == null)
                            uuid = "";
                        if (strDeviceId == null)
                            strDeviceId = "";

                        JSONObject obj = new JSONObject();
                        obj.put("ID", strProfileId);
                        obj.put("PHONE_NUM", uuid);
                        obj.put("IMEI", strDeviceId);
                        obj.put("UUID", "");
                        obj.put("TYPE", "Android");

                        Intent intent = new Intent("msg_device_info");
                        // The payload is "DEVICE_INFO", a tab, then the JSON object with ID,
                        // PHONE_NUM, IMEI, an empty UUID and TYPE "Android".
                        intent.putExtra("content", "DEVICE_INFO"
                                + "\t" + obj.toString());
                        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                        intent.setPackage(owner.getPackageName());
                        owner.sendBroadcast(intent);

                        owner.log("AtSmart",
                                "[AccountView] AM_MSG_DEVICE_INFO send:DEVICE_INFO" + "\t" + obj.toString());

                        // Arms an 11000 ms timeout; the next broadcast this receiver handles
                        // cancels it at the top of onReceive.
                        owner.handler.sendEmptyMessageDelayed(130,
                                11000L);
                    }
                } else if (action.equals("am_msg_no_device")) {
                    if (!AppState.suppressLoginResult) {
                        Message mas = owner.handler.obtainMessage(147, null);
                        owner.handler.sendMessage(mas);
                    }
                } else if (action.equals("4")) {
                    Message mas = owner.handler.obtainMessage(147, null);
                    owner.handler.sendMessage(mas);
                } else if (action.equals("am_msg_nopassword_lock")) {
                    if (!AppState.suppressLoginResult) {
                        // The first content element is passed as the message object to the
                        // handler.
                        Message mas = owner.handler.obtainMessage(262, param.get(0));
                        owner.handler.sendMessage(mas);
                    }
                } else if (action.equals("5")) {
                    Message mas = owner.handler.obtainMessage(262, param.get(0));
                    owner.handler.sendMessage(mas);
                } else if (action.equals("am_msg_noapplication")) {
                    if (!AppState.suppressLoginResult) {
                        Message mas = owner.handler.obtainMessage(292, null);
                        // Setting obj after obtainMessage has the same effect as passing it in;
                        // codes 292, 293 and 294 each carry the first content element.
                        mas.obj = param.get(0);
                        owner.handler.sendMessage(mas);
                    }
                } else if (action.equals("am_msg_noapproval")) {
                    if (!AppState.suppressLoginResult) {
                        Message mas = owner.handler.obtainMessage(293, null);
                        mas.obj = param.get(0);
                        owner.handler.sendMessage(mas);
                    }
                } else if (action.equals("am_msg_noinitialization")) {
                    if (!AppState.suppressLoginResult) {
                        Message mas = owner.handler.obtainMessage(294, null);
                        mas.obj = param.get(0);
                        owner.handler.sendMessage(mas);
                    }
                } else if (action.equals("am_msg_block_user")) {
                    // The block-user result is not gated by suppressLoginResult.
                    Message mas = owner.handler.obtainMessage(73, null);
                    owner.handler.sendMessage(mas);
                } else if (action.equals("am_msg_popup")) {
                    owner.logMessage("[AccountView] broadcastReceiver. AM_MSG_POPUP", 0);

                    // The pledge layout is shown directly here instead of through a handler
                    // message.
                    owner.securityPledgeLayout.setVisibility(View.VISIBLE);
                } else if (action.equals("am_twostep_vertification_authcode")) {
                    Message mas = owner.handler.obtainMessage(
                            297, null);
                    owner.handler.sendMessage(mas);
                } else if (action.equals("am_twostep_vertification_failed")) {
                    // The three two-step verification results post 304, 305 and 306 respectively,
                    // each with the first content element as obj when that element is non-null.
                    String msgParam = (String) param.get(0);
                    Message mas = owner.handler.obtainMessage(
                            304, null);
                    if (msgParam != null) {
                        mas.obj = msgParam;
                    }
                    owner.handler.sendMessage(mas);
                } else if (action.equals("am_twostep_vertification_mobile_empty")) {
                    String msgParam = (String) param.get(0);
                    Message mas = owner.handler.obtainMessage(
                            305, null);
                    if (msgParam != null) {
                        mas.obj = msgParam;
                    }
                    owner.handler.sendMessage(mas);
                } else if (action.equals("am_twostep_vertification_failed_api")) {
                    String msgParam = (String) param.get(0);
                    Message mas = owner.handler.obtainMessage(
                            306, null);
                    if (msgParam != null) {
                        mas.obj = msgParam;
                    }
                    owner.handler.sendMessage(mas);
                }
            }
        } catch (Exception localException) {
            // Every exception from the try block ends up here, including ones from a missing
            // "content" extra or a short name, so a bad broadcast never reaches the system.
            owner.logException(localException);
        }
    }
}
