/*
 * Handles app-wide broadcasts for MainActivity and turns each action string into UI feedback,
 * handler messages or local data cleanup. The UI feedback is a toast, a dialog or a notification.
 * onReceive compares the action with fixed strings in one if/else chain, so at most one branch
 * runs per intent. The whole chain sits inside a try whose catch passes any exception to
 * activity.logException. Chat events are routed by comparing the intent's room id with the static
 * MainActivity.chatWindow. Events for the open room go to that window's handler or to mainHandler;
 * others update ChatRoomManager or PreferenceStore or raise notifications, guided by AppState
 * flags such as isHomeMode and pushSetting.
 */
package com.bellevik.ultari;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subview.ConfigPassword;
import com.bellevik.ultari.util.TextUtil;
import com.bellevik.ultari.view.ChatRoomManager;
import com.bellevik.ultari.view.MessageListFragment;
import com.bellevik.ultari.view.NoticeBoardFragment2;

import java.util.ArrayList;

/**
 * Keeps only the MainActivity it was created with, and uses it for logging, resources, views,
 * system services and starting activities.
 */
class MainBroadcastReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainBroadcastReceiver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action makes the first equals call throw, so the outer catch logs it and no
        // branch runs.
        String action = intent.getAction();
        activity.logMessage("[MainActivity] Broadcast action : " + action, 0);
        try {
            if (action.equals("logout")) {
                activity.logMessage("[MainActivity] Broadcast AM_LOGOUT", 0);
                String logoutMessage = activity.getString(R.string.logout);
                // SITE_CODE 23 selects a different logout text; every other code keeps the default
                // R.string.logout.
                switch (AppState.SITE_CODE) {
                    case 23:
                        logoutMessage = activity.getString(R.string.seoulcity_logout);
                        break;
                    default:
                        break;
                }
                // Standard builds show a custom centered toast and then post code 148 to
                // mainHandler after 2000 ms, so the follow-up needs no user input. Other builds
                // wait on a non-cancelable dialog whose confirm button is handled by
                // LogoutNoticeConfirmListener.
                if (AppState.isStandardBuild()) {
                    activity.logMessage("[MainActivity] Broadcast AM_LOGOUT USE FMC MODULE TRUE", 0);
                    View toastView = activity.getLayoutInflater().inflate(R.layout.toast_ble_connection, (ViewGroup) activity.findViewById(R.id.layout_root));
                    TextView textView = (TextView) toastView.findViewById(R.id.text);
                    textView.setTypeface(AppState.regularTypeface);
                    textView.setText(logoutMessage);
                    Toast toast = new Toast(activity.getApplicationContext());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(toastView);
                    toast.show();
                    MainActivity.mainHandler.sendEmptyMessageDelayed(148, 2000);
                } else {
                    activity.logMessage("[MainActivity] Broadcast AM_LOGOUT USE FMC MODULE FALSE", 0);
                    // The dialog is built on MainActivity.getInstance() rather than on the
                    // receiver's context, and setCancelable(false) leaves the confirm button as
                    // the only way to close it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
                    builder.setTitle(context.getString(R.string.MAIN_TITLE));
                    builder.setMessage(logoutMessage).setCancelable(false);
                    builder.setPositiveButton(context.getString(R.string.COMMON_CONFIRM), new LogoutNoticeConfirmListener(this));
                    builder.create().show();
                }
            } else if (action.equals("msg_chat_broadcast")) {
                // params and screenOn are scratch variables reused by the branches below; params
                // holds 2 strings for mainHandler code 150 and for code 55, and 4 strings for chat
                // window code 81.
                String[] params;
                boolean screenOn;
                activity.logMessage("[MainActivity] Broadcast MSG_CHAT START", 0);
                String userIds = intent.getStringExtra("userIds");
                String title = intent.getStringExtra("title");
                String content = intent.getStringExtra("content");
                String senderId = intent.getStringExtra("talkId");
                String roomId = intent.getStringExtra("RoomId");
                String chatId = intent.getStringExtra("ChatId");
                String isAlert = intent.getStringExtra("isAlert");
                // userId only feeds the log lines; ownership checks go through TextUtil.isMyId
                // with senderId.
                String userId = AppState.getUserId(activity.getApplicationContext());
                activity.logMessage("[MainActivity] Broadcast MSG_CHAT content:" + content, 0);
                // Read receipts are matched by prefix (indexOf equal to 0), while the other
                // markers below must equal content exactly. A null content throws here and ends in
                // the outer catch.
                if (content.indexOf("[READ_COMPLETE]") == 0) {
                    // This test recurs throughout: it is true when no chat window is open or the
                    // open one shows another room, so only events for the visible room reach
                    // chatWindow.handler.
                    if (MainActivity.chatWindow == null || !MainActivity.chatWindow.roomId.equals(roomId)) {
                        // For a room not on screen, only a receipt sent by the current user clears
                        // the room from ChatRoomManager; receipts from others are just logged.
                        if (TextUtil.isMyId(activity.getApplicationContext(), senderId)) {
                            ChatRoomManager.getInstance().removeRoom(roomId);
                        }
                        activity.logMessage("[MainActivity] Broadcast MSG_CHAT READ_COMPLETE cw null roomId:" + roomId, 0);
                    } else {
                        activity.logMessage("[MainActivity] Broadcast MSG_CHAT READ_COMPLETE cw not null roomId:" + roomId, 0);
                        // Code 55 carries the title extra and then the sender id to the open chat
                        // window.
                        params = new String[2];
                        params[0] = title;
                        params[1] = senderId;
                        MainActivity.chatWindow.handler.sendMessage(MainActivity.chatWindow.handler.obtainMessage(55, params));
                    }
                } else if (content.equals("[ROOM_OUT]")) {
                    activity.logMessage("[MainActivity] Broadcast MSG_CHAT ROOM_OUT senderId:" + senderId + ", myId:" + userId, 0);
                    // When the current user left, the room's window is closed (keyboard hidden
                    // first, using the input field's window token) or the cached room is dropped.
                    // In both cases the stored room and its messages are then deleted.
                    if (TextUtil.isMyId(activity.getApplicationContext(), senderId)) {
                        if (MainActivity.chatWindow == null || !MainActivity.chatWindow.roomId.equals(roomId)) {
                            activity.logMessage("[MainActivity] Broadcast MSG_CHAT ROOM_OUT cw null or RoomId do not match", 0);
                            ChatRoomManager.getInstance().removeRoom(roomId);
                        } else {
                            activity.logMessage("[MainActivity] Broadcast MSG_CHAT ROOM_OUT cw not null roomId:" + roomId + " keyboard hide", 0);
                            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(MainActivity.chatWindow.inputText.getWindowToken(), 0);
                            MainActivity.chatWindow.finish();
                        }
                        PreferenceStore.getInstance(context).deleteRoom(roomId);
                        PreferenceStore.getInstance(context).deleteRoomMessages(roomId);
                        activity.logMessage("[MainActivity] Broadcast MSG_CHAT ROOM_OUT data delete", 0);
                    } else if (roomId == null || !roomId.startsWith("GROUP_")) {
                        activity.logMessage("[MainActivity] Broadcast MSG_CHAT ROOM_OUT 1:1 ROOM", 0);
                    } else {
                        activity.logMessage("[MainActivity] Broadcast MSG_CHAT ROOM_OUT GROUP ROOM", 0);
                        if (MainActivity.chatWindow == null || !MainActivity.chatWindow.roomId.equals(roomId)) {
                            ChatRoomManager.getInstance().removeRoom(roomId);
                            activity.logMessage("[MainActivity] Broadcast MSG_CHAT ROOM_OUT cw null or RoomId do not match", 0);
                        } else {
                            // Home mode or a screen that is off hands the update to mainHandler as
                            // code 150 with roomId and chatId; otherwise the open window reloads
                            // at once.
                            screenOn = MainActivity.isScreenOn(context);
                            activity.logMessage("[MainActivity] Broadcast MSG_CHAT ROOM_OUT cw not null roomId:" + roomId + ", chatId:" + chatId + ", isHomeMode:" + AppState.isHomeMode + ", isScreenOn:" + screenOn, 0);
                            if (AppState.isHomeMode || !screenOn) {
                                params = new String[2];
                                params[0] = roomId;
                                params[1] = chatId;
                                MainActivity.mainHandler.sendMessage(MainActivity.mainHandler.obtainMessage(150, params));
                            } else {
                                MainActivity.chatWindow.reloadMessages();
                                ArrayList<ArrayList<String>> roomRows = PreferenceStore.getInstance(context).getRoomRows(roomId);
                                // Exactly one stored row is required; zero or several rows return
                                // early and skip the END log line. Fields 1 and 2 of the row are
                                // always sent, and fields 7 and 8 only when useExtendedRoomInfo()
                                // is true; otherwise params[2] and params[3] stay null.
                                if (roomRows.size() != 1) {
                                    return;
                                }
                                params = new String[4];
                                params[0] = roomRows.get(0).get(1);
                                params[1] = roomRows.get(0).get(2);
                                if (AppState.useExtendedRoomInfo()) {
                                    params[2] = roomRows.get(0).get(7);
                                    params[3] = roomRows.get(0).get(8);
                                }
                                MainActivity.chatWindow.handler.sendMessage(MainActivity.chatWindow.handler.obtainMessage(81, params));
                            }
                        }
                    }
                } else if (content.equals("[ROOM_IN]")) {
                    // Unlike ROOM_OUT, a join is not filtered by sender: any ROOM_IN for a room
                    // that is not on screen drops it from ChatRoomManager.
                    if (MainActivity.chatWindow == null || !MainActivity.chatWindow.roomId.equals(roomId)) {
                        ChatRoomManager.getInstance().removeRoom(roomId);
                        activity.logMessage("[MainActivity] Broadcast MSG_CHAT ROOM_IN cw null or RoomId do not match", 0);
                    } else {
                        screenOn = MainActivity.isScreenOn(context);
                        activity.logMessage("[MainActivity] Broadcast MSG_CHAT ROOM_IN cw not null roomId:" + roomId + ", chatId:" + chatId + ", isHomeMode:" + AppState.isHomeMode + ", isScreenOn:" + screenOn, 0);
                        if (AppState.isHomeMode || !screenOn) {
                            params = new String[2];
                            params[0] = roomId;
                            params[1] = chatId;
                            MainActivity.mainHandler.sendMessage(MainActivity.mainHandler.obtainMessage(150, params));
                        } else {
                            MainActivity.chatWindow.reloadMessages();
                            ArrayList<ArrayList<String>> roomRows = PreferenceStore.getInstance(context).getRoomRows(roomId);
                            // Here any non-empty row list is accepted and its first row is used,
                            // unlike the exactly-one rule of the group ROOM_OUT branch; the field
                            // positions are the same.
                            if (roomRows == null || roomRows.size() == 0) {
                                activity.logMessage("[MainActivity] Broadcast MSG_CHAT ROOM_IN ROOM NOT EXIST chatId:" + chatId, 0);
                                return;
                            }
                            activity.logMessage("[MainActivity] Broadcast MSG_CHAT ROOM_IN ROOM EXIST chatId:" + chatId, 0);
                            params = new String[4];
                            params[0] = roomRows.get(0).get(1);
                            params[1] = roomRows.get(0).get(2);
                            if (AppState.useExtendedRoomInfo()) {
                                params[2] = roomRows.get(0).get(7);
                                params[3] = roomRows.get(0).get(8);
                            }
                            MainActivity.chatWindow.handler.sendMessage(MainActivity.chatWindow.handler.obtainMessage(81, params));
                        }
                    }
                } else if (content.equals("[ROOM_CLOSE]")) {
                    // ROOM_CLOSE acts only when the current user sent it, and then runs the same
                    // close-and-delete steps as the user's own ROOM_OUT. Closes sent by others are
                    // ignored.
                    if (TextUtil.isMyId(activity.getApplicationContext(), senderId)) {
                        if (MainActivity.chatWindow == null || !MainActivity.chatWindow.roomId.equals(roomId)) {
                            ChatRoomManager.getInstance().removeRoom(roomId);
                        } else {
                            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(MainActivity.chatWindow.inputText.getWindowToken(), 0);
                            MainActivity.chatWindow.finish();
                        }
                        PreferenceStore.getInstance(context).deleteRoom(roomId);
                        PreferenceStore.getInstance(context).deleteRoomMessages(roomId);
                    }
                } else if (MainActivity.chatWindow == null || !MainActivity.chatWindow.roomId.equals(roomId)) {
                    // Within this branch the inner test is true only when chatWindow is null,
                    // because a non-null window here already shows another room. The first block
                    // therefore covers the case with no window open, and the else block covers a
                    // window open on a different room.
                    if (MainActivity.chatWindow == null || MainActivity.chatWindow.roomId.equals(roomId)) {
                        activity.logMessage("[MainActivity] Broadcast MSG_CHAT cw null SenderId:" + senderId + ", MyId:" + userId + ", Push:" + AppState.pushSetting + ", serviceAlertShow:" + isAlert, 0);
                        if (!TextUtil.isMyId(context, senderId) && AppState.pushSetting.equals("ON") && isAlert.equals("N")) {
                            if (content.indexOf("ATTACH://") >= 0) {
                                title = activity.getString(R.string.TALK_ATTACH_PUSH);
                                content = activity.getString(R.string.TALK_ATTACH_PUSHMSG);
                            }
                            // Both branches make the same two calls: an in-app alert and a
                            // NotificationTask carrying userIds.
                            if (AppState.currentActivity != null) {
                                activity.showAlertNotification(context, title, content, roomId, senderId);
                                new NotificationTask(this.activity, context, content, senderId, roomId, userIds).execute(new Void[0]);
                            } else {
                                activity.showAlertNotification(context, title, content, roomId, senderId);
                                new NotificationTask(this.activity, context, content, senderId, roomId, userIds).execute(new Void[0]);
                            }
                        }
                        // The room is removed from ChatRoomManager whether or not a notification
                        // was shown.
                        ChatRoomManager.getInstance().removeRoom(roomId);
                    } else {
                        activity.logMessage("[MainActivity] Broadcast MSG_CHAT cw not null RoomId do not match SenderId:" + senderId + ", MyId:" + userId + ", Push:" + AppState.pushSetting + ", serviceAlertShow:" + isAlert, 0);
                        if (!TextUtil.isMyId(context, senderId) && AppState.pushSetting.equals("ON") && isAlert.equals("N")) {
                            if (content.indexOf("ATTACH://") >= 0) {
                                title = activity.getString(R.string.TALK_ATTACH_PUSH);
                                content = activity.getString(R.string.TALK_ATTACH_PUSHMSG);
                            }
                            // All three paths below make the same alert and NotificationTask calls
                            // and differ only in what they log.
                            if (AppState.currentActivity != null) {
                                activity.logMessage("[MainActivity] Broadcast MSG_CHAT Define.nowTopActivity not null", 0);
                                activity.showAlertNotification(context, title, content, roomId, senderId);
                                new NotificationTask(this.activity, context, content, senderId, roomId, userIds).execute(new Void[0]);
                            } else {
                                activity.logMessage("[MainActivity] Broadcast MSG_CHAT Define.nowTopActivity null", 0);
                                if (MainActivity.chatWindow != null) {
                                    activity.logMessage("[MainActivity] Broadcast MSG_CHAT cw not null", 0);
                                    activity.showAlertNotification(context, title, content, roomId, senderId);
                                    new NotificationTask(this.activity, context, content, senderId, roomId, userIds).execute(new Void[0]);
                                } else {
                                    activity.logMessage("[MainActivity] Broadcast MSG_CHAT cw null", 0);
                                    activity.showAlertNotification(context, title, content, roomId, senderId);
                                    new NotificationTask(this.activity, context, content, senderId, roomId, userIds).execute(new Void[0]);
                                }
                            }
                        }
                        ChatRoomManager.getInstance().removeRoom(roomId);
                    }
                } else {
                    // For a message in the room on screen, the same deferral rule as above
                    // applies; otherwise the window only reloads its messages.
                    screenOn = MainActivity.isScreenOn(context);
                    activity.logMessage("[MainActivity] Broadcast MSG_CHAT MESSAGE cw not null roomId:" + roomId + ", chatId:" + chatId + ", isHomeMode:" + AppState.isHomeMode + ", isScreenOn:" + screenOn, 0);
                    if (AppState.isHomeMode || !screenOn) {
                        params = new String[2];
                        params[0] = roomId;
                        params[1] = chatId;
                        MainActivity.mainHandler.sendMessage(MainActivity.mainHandler.obtainMessage(150, params));
                    } else {
                        MainActivity.chatWindow.reloadMessages();
                    }
                }
                activity.logMessage("[MainActivity] Broadcast MSG_CHAT END", 0);
            } else if (action.equals("msg_notify_broadcast")) {
                activity.logMessage("[MainActivity] Broadcast MSG_NOTIFY START", 0);
                String title = intent.getStringExtra("title");
                String content = intent.getStringExtra("content");
                // The notice kind travels in the RoomId extra. Only [MESSAGE] and [ALARM] are
                // handled, and each one sends code 54 to its list fragment before any notification
                // logic runs.
                String noticeType = intent.getStringExtra("RoomId");
                String isAlert = intent.getStringExtra("isAlert");
                String senderId = intent.getStringExtra("talkId");
                // These steps keep only the second line of a multi-line title. For A\nB\nC the
                // first step leaves B\nC and the second leaves B. A title with a single newline
                // keeps what follows it, and one with no newline is unchanged.
                if (title.indexOf("\n") >= 0) {
                    title = title.substring(title.indexOf("\n") + 1);
                }
                if (title.indexOf("\n") >= 0) {
                    title = title.substring(0, title.indexOf("\n"));
                }
                if (content != null) {
                    // Rewrites <br> to the self-closing <br /> form. A null content stays null
                    // here and becomes TALK_ATTACH_NO_FILE text only if a notification is shown.
                    content = content.replace("<br>", "<br />");
                }
                activity.logMessage("[MainActivity] Broadcast MSG_NOTIFY Type:" + noticeType + ", Content:" + content, 0);
                if (noticeType.equals("[MESSAGE]")) {
                    Message message = MessageListFragment.getInstance().handler.obtainMessage(54);
                    MessageListFragment.getInstance().handler.sendMessage(message);
                } else if (noticeType.equals("[ALARM]")) {
                    Message message = NoticeBoardFragment2.getInstance().handler.obtainMessage(54);
                    NoticeBoardFragment2.getInstance().handler.sendMessage(message);
                }
                // The stored ISHOMEMODE value is checked together with AppState.isHomeMode:
                // isHomeMode must be false and the stored value N before a notification is shown.
                String configValue = PreferenceStore.getInstance(context).getConfigValue("ISHOMEMODE");
                activity.logMessage("[MainActivity] Broadcast MSG_NOTIFY senderId:" + senderId + ", MyId:" + AppState.getUserId(context) + ", push:" + AppState.pushSetting, 0);
                if (!TextUtil.isMyId(context, senderId) && AppState.pushSetting.equals("ON")) {
                    activity.logMessage("[MainActivity] Broadcast MSG_NOTIFY type:" + noticeType + ", isHomeMode:" + AppState.isHomeMode + ", str:" + configValue + ", serviceAlertShow:" + isAlert, 0);
                    if (!AppState.isHomeMode && configValue.equals("N") && isAlert.equals("N")) {
                        if (content == null || content.equals("")) {
                            content = activity.getString(R.string.TALK_ATTACH_NO_FILE);
                        }
                        // Both currentActivity branches make the same calls and differ only in
                        // logging. MESSAGE passes the title to NotificationTask and ALARM passes
                        // the content. The alert text is a localized label in brackets plus a tab,
                        // and the room slot is message or note. Other types show nothing.
                        if (AppState.currentActivity != null) {
                            activity.logMessage("[MainActivity] Broadcast MSG_NOTIFY Define nowTopActivity not null", 0);
                            if (noticeType.equals("[MESSAGE]")) {
                                activity.showAlertNotification(context, title, "[" + activity.getString(R.string.TALK_NEW_MESSAGE) + "]\t" + content, "message", "");
                                new NotificationTask(this.activity, context, "[" + activity.getString(R.string.TALK_NEW_MESSAGE) + "] " + title, "", "message", "").execute(new Void[0]);
                            } else if (noticeType.equals("[ALARM]")) {
                                activity.showAlertNotification(context, title, "[" + activity.getString(R.string.TALK_MENU_NOTI) + "]\t" + content, "note", "");
                                new NotificationTask(this.activity, context, "[" + activity.getString(R.string.TALK_MENU_NOTI) + "] " + content, "", "note", "").execute(new Void[0]);
                            }
                        } else {
                            activity.logMessage("[MainActivity] Broadcast MSG_NOTIFY Define nowTopActivity null", 0);
                            if (noticeType.equals("[MESSAGE]")) {
                                activity.showAlertNotification(context, title, "[" + activity.getString(R.string.TALK_NEW_MESSAGE) + "]\t" + content, "message", "");
                                new NotificationTask(this.activity, context, "[" + activity.getString(R.string.TALK_NEW_MESSAGE) + "] " + title, "", "message", "").execute(new Void[0]);
                            } else if (noticeType.equals("[ALARM]")) {
                                activity.showAlertNotification(context, title, "[" + activity.getString(R.string.TALK_MENU_NOTI) + "]\t" + content, "note", "");
                                new NotificationTask(this.activity, context, "[" + activity.getString(R.string.TALK_MENU_NOTI) + "] " + content, "", "note", "").execute(new Void[0]);
                            }
                        }
                    }
                }
                activity.logMessage("[MainActivity] Broadcast MSG_NOTIFY END", 0);
            } else if (action.equals("msg_sendComplete_broadcast")) {
                // Code 41 with the msgId goes to the chat window's handler only when a window is
                // open; otherwise the completion is just logged.
                if (MainActivity.chatWindow != null) {
                    String msgId = intent.getStringExtra("msgId");
                    activity.logMessage("[MainActivity] Broadcast MSG_SEND_COMPLETE cw not null msgId:" + msgId, 0);
                    MainActivity.chatWindow.handler.sendMessage(MainActivity.chatWindow.handler.obtainMessage(41, msgId));
                } else {
                    activity.logMessage("[MainActivity] MSG SEND COMPLETE cw null", 0);
                }
            } else if (action.equals("msg_userpopup")) {
                String userId = intent.getStringExtra("userId");
                String userName = intent.getStringExtra("userName");
                // Opens the user popup with the application context, the user id and name, the
                // token AppState.extractThirdToken takes from the name, and an empty last
                // argument.
                DialogHelper.showUserPopup(activity.getApplicationContext(), userId, userName, AppState.extractThirdToken(userName), "");
            } else if (action.equals("am_msg_notrail")) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(MainActivity.getInstance());
                builder2.setTitle(context.getString(R.string.MAIN_TITLE));
                // The non-cancelable dialog closes only through its confirm button, whose
                // NoTrailDialogListener then calls MainActivity.checkMainExit.
                builder2.setMessage(context.getString(R.string.MAIN_TITLE) + " " + context.getString(R.string.END_TRAIL)).setCancelable(false);
                builder2.setPositiveButton(context.getString(R.string.COMMON_CONFIRM), new NoTrailDialogListener(this));
                builder2.create().show();
            } else if (action.equals("BR_ACTION_HIRRI_CONNECTED")) {
                activity.logMessage("[MainActivity] Broadcast HIPRI CONNECTED", 0);
                // networkType 0 only logs. Type 1 requests a service restart through a
                // msg_restart_service broadcast, which FLAG_RECEIVER_REGISTERED_ONLY limits to
                // receivers registered at runtime. Other values do nothing.
                if (activity.networkType == 0) {
                    activity.logMessage("[MainActivity] Broadcast HIPRI CONNECTED APP CONNECTED NETWORK LTE MODE", 0);
                } else if (activity.networkType == 1) {
                    activity.logMessage("[MainActivity] Broadcast HIPRI CONNECTED APP CONNECTED NETWORK WIFI MODE", 0);
                    Intent restartIntent = new Intent("msg_restart_service");
                    restartIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                    activity.sendBroadcast(restartIntent);
                    activity.logMessage("[MainActivity] Broadcast HIPRI CONNECTED RESTART AtSmartService", 0);
                }
            } else if (action.equals("msg_mobile_info_update")) {
                // Runs only when AppState.getUserId returns a non-empty id.
                if (!AppState.getUserId(context).equals("")) {
                    activity.logMessage("[MainActivity] Mobile Info Update start", 0);
                    SharedPreferences sharedPreferences = context.getSharedPreferences("talkConfig", Context.MODE_PRIVATE);
                    String savedVersion = sharedPreferences.getString("APP_VERSION", "");
                    activity.logMessage("[MainActivity] Mobile Info Update SharedPref App Version:" + savedVersion + ", Use App Version:" + AppState.APP_VERSION_NAME, 0);
                    try {
                        SharedPreferences.Editor edit;
                        // Device info is sent on first run (no saved version) or when
                        // TextUtil.isVersionUpdated reports a change from the saved version to the
                        // current one. The new version is already committed when
                        // sendDeviceMobileInfo runs, and an exception from that call is logged by
                        // the inner catch.
                        if (savedVersion.equals("")) {
                            edit = sharedPreferences.edit();
                            edit.putString("APP_VERSION", AppState.APP_VERSION_NAME);
                            edit.commit();
                            activity.sendDeviceMobileInfo();
                        } else if (TextUtil.isVersionUpdated(savedVersion, AppState.APP_VERSION_NAME)) {
                            edit = sharedPreferences.edit();
                            edit.putString("APP_VERSION", AppState.APP_VERSION_NAME);
                            edit.commit();
                            activity.sendDeviceMobileInfo();
                        }
                    } catch (Exception e) {
                        activity.logException(e);
                    }
                    activity.logMessage("[MainActivity] Mobile Info Update end", 0);
                }
            } else if (action.equals("msg_reset_new_password")) {
                // A short centered toast using the same custom layout as the logout branch;
                // nothing further is scheduled.
                View toastView = activity.getLayoutInflater().inflate(R.layout.toast_ble_connection, (ViewGroup) activity.findViewById(R.id.layout_root));
                TextView textView = (TextView) toastView.findViewById(R.id.text);
                textView.setTypeface(AppState.regularTypeface);
                textView.setText(activity.getString(R.string.RESET_INFO_NEW_PASSWORD));
                Toast toast = new Toast(activity.getApplicationContext());
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(toastView);
                toast.show();
            } else if (action.equals("msg_vguard_rooting_device")) {
                // The fixed app name in the resource text is replaced with MAIN_TITLE. After the
                // long toast, code 148 is posted to mainHandler with a 5000 ms delay, where the
                // logout branch uses 2000 ms.
                String alertMessage = activity.getString(R.string.DIALOG_APP_ALERT_2).replace("Example Messenger", activity.getString(R.string.MAIN_TITLE));
                View toastView = activity.getLayoutInflater().inflate(R.layout.toast_ble_connection, (ViewGroup) activity.findViewById(R.id.layout_root));
                TextView textView = (TextView) toastView.findViewById(R.id.text);
                textView.setTypeface(AppState.regularTypeface);
                textView.setText(alertMessage);
                Toast toast = new Toast(activity.getApplicationContext());
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(toastView);
                toast.show();
                MainActivity.mainHandler.sendEmptyMessageDelayed(148, 5000);
            } else if (action.equals("msg_missed_call_count_update")) {
                // Forwards the update to mainHandler as code 277 with no payload.
                MainActivity.mainHandler.sendEmptyMessage(277);
            } else if (action.equals("am_msg_permit_wifi_ssid")) {
                activity.checkWifiSsid();
            } else if (action.equals("msg_my_name_broadcast")) {
                // This action is only logged; no other work is done.
                activity.logMessage("[MainActivity] MSG_MY_NAME done", 0);
            } else if (action.equals("am_msg_password_change_call")) {
                activity.logMessage("[MainActivity] broadcastReceiver. PASSWORD CHANGE CALL", 0);
                Intent passwordIntent = new Intent(activity.getApplicationContext(), ConfigPassword.class);
                // Only the exact content value ACCOUNT is passed on to ConfigPassword; any other
                // value, or none, starts it without the extra.
                if (intent.hasExtra("content")) {
                    String content = intent.getStringExtra("content");
                    if (content != null && content.equals("ACCOUNT")) {
                        passwordIntent.putExtra("content", "ACCOUNT");
                    }
                }
                passwordIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(passwordIntent);
            }
        } catch (Exception e) {
            // An exception from any branch, including null extras reaching equals or indexOf, is
            // logged here and the rest of that branch is skipped.
            activity.logException(e);
        }
    }
}
