package com.bellevik.ultari;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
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

class MainBroadcastReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainBroadcastReceiver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        activity.logMessage("[MainActivity] Broadcast action : " + action, 0);
        try {
            if (action.equals("logout")) {
                activity.logMessage("[MainActivity] Broadcast AM_LOGOUT", 0);
                String logoutMessage = activity.getString(2131232679);
                switch (14) {
                    case 23:
                        logoutMessage = activity.getString(2131232256);
                        break;
                    default:
                        break;
                }
                if (AppState.isStandardBuild()) {
                    activity.logMessage("[MainActivity] Broadcast AM_LOGOUT USE FMC MODULE TRUE", 0);
                    View inflate = activity.getLayoutInflater().inflate(R.layout.toast_ble_connection, (ViewGroup) activity.findViewById(R.id.layout_root));
                    TextView textView = (TextView) inflate.findViewById(R.id.text);
                    textView.setTypeface(AppState.regularTypeface);
                    textView.setText(logoutMessage);
                    Toast toast = new Toast(activity.getApplicationContext());
                    toast.setGravity(17, 0, 0);
                    toast.setDuration(1);
                    toast.setView(inflate);
                    toast.show();
                    MainActivity.mainHandler.sendEmptyMessageDelayed(148, 2000);
                } else {
                    activity.logMessage("[MainActivity] Broadcast AM_LOGOUT USE FMC MODULE FALSE", 0);
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
                    builder.setTitle(context.getString(R.string.MAIN_TITLE));
                    builder.setMessage(logoutMessage).setCancelable(false);
                    builder.setPositiveButton(context.getString(R.string.COMMON_CONFIRM), new LogoutNoticeConfirmListener(this));
                    builder.create().show();
                }
            } else if (action.equals("msg_chat_broadcast")) {
                String[] strArr;
                boolean isScreenOn2;
                activity.logMessage("[MainActivity] Broadcast MSG_CHAT START", 0);
                String stringExtra = intent.getStringExtra("userIds");
                String stringExtra2 = intent.getStringExtra("title");
                String stringExtra3 = intent.getStringExtra("content");
                String stringExtra4 = intent.getStringExtra("talkId");
                String stringExtra5 = intent.getStringExtra("RoomId");
                String stringExtra6 = intent.getStringExtra("ChatId");
                String stringExtra7 = intent.getStringExtra("isAlert");
                String userId = AppState.getUserId(activity.getApplicationContext());
                activity.logMessage("[MainActivity] Broadcast MSG_CHAT content:" + stringExtra3, 0);
                if (stringExtra3.indexOf("[READ_COMPLETE]") == 0) {
                    if (MainActivity.chatWindow == null || !MainActivity.chatWindow.roomId.equals(stringExtra5)) {
                        if (TextUtil.isMyId(activity.getApplicationContext(), stringExtra4)) {
                            ChatRoomManager.getInstance().removeRoom(stringExtra5);
                        }
                        activity.logMessage("[MainActivity] Broadcast MSG_CHAT READ_COMPLETE cw null roomId:" + stringExtra5, 0);
                    } else {
                        activity.logMessage("[MainActivity] Broadcast MSG_CHAT READ_COMPLETE cw not null roomId:" + stringExtra5, 0);
                        strArr = new String[2];
                        strArr[0] = stringExtra2;
                        strArr[1] = stringExtra4;
                        MainActivity.chatWindow.handler.sendMessage(MainActivity.chatWindow.handler.obtainMessage(55, strArr));
                    }
                } else if (stringExtra3.equals("[ROOM_OUT]")) {
                    activity.logMessage("[MainActivity] Broadcast MSG_CHAT ROOM_OUT senderId:" + stringExtra4 + ", myId:" + userId, 0);
                    if (TextUtil.isMyId(activity.getApplicationContext(), stringExtra4)) {
                        if (MainActivity.chatWindow == null || !MainActivity.chatWindow.roomId.equals(stringExtra5)) {
                            activity.logMessage("[MainActivity] Broadcast MSG_CHAT ROOM_OUT cw null or RoomId do not match", 0);
                            ChatRoomManager.getInstance().removeRoom(stringExtra5);
                        } else {
                            activity.logMessage("[MainActivity] Broadcast MSG_CHAT ROOM_OUT cw not null roomId:" + stringExtra5 + " keyboard hide", 0);
                            ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(MainActivity.chatWindow.inputText.getWindowToken(), 0);
                            MainActivity.chatWindow.finish();
                        }
                        PreferenceStore.getInstance(context).deleteRoom(stringExtra5);
                        PreferenceStore.getInstance(context).deleteRoomMessages(stringExtra5);
                        activity.logMessage("[MainActivity] Broadcast MSG_CHAT ROOM_OUT data delete", 0);
                    } else if (stringExtra5 == null || !stringExtra5.startsWith("GROUP_")) {
                        activity.logMessage("[MainActivity] Broadcast MSG_CHAT ROOM_OUT 1:1 ROOM", 0);
                    } else {
                        activity.logMessage("[MainActivity] Broadcast MSG_CHAT ROOM_OUT GROUP ROOM", 0);
                        if (MainActivity.chatWindow == null || !MainActivity.chatWindow.roomId.equals(stringExtra5)) {
                            ChatRoomManager.getInstance().removeRoom(stringExtra5);
                            activity.logMessage("[MainActivity] Broadcast MSG_CHAT ROOM_OUT cw null or RoomId do not match", 0);
                        } else {
                            isScreenOn2 = MainActivity.isScreenOn2(context);
                            activity.logMessage("[MainActivity] Broadcast MSG_CHAT ROOM_OUT cw not null roomId:" + stringExtra5 + ", chatId:" + stringExtra6 + ", isHomeMode:" + AppState.isHomeMode + ", isScreenOn:" + isScreenOn2, 0);
                            if (AppState.isHomeMode || !isScreenOn2) {
                                strArr = new String[2];
                                strArr[0] = stringExtra5;
                                strArr[1] = stringExtra6;
                                MainActivity.mainHandler.sendMessage(MainActivity.mainHandler.obtainMessage(150, strArr));
                            } else {
                                MainActivity.chatWindow.reloadMessages();
                                ArrayList<ArrayList<String>> roomRows = PreferenceStore.getInstance(context).getRoomRows(stringExtra5);
                                if (roomRows.size() != 1) {
                                    return;
                                }
                                strArr = new String[4];
                                strArr[0] = roomRows.get(0).get(1);
                                strArr[1] = roomRows.get(0).get(2);
                                if (AppState.useExtendedRoomInfo()) {
                                    strArr[2] = roomRows.get(0).get(7);
                                    strArr[3] = roomRows.get(0).get(8);
                                }
                                MainActivity.chatWindow.handler.sendMessage(MainActivity.chatWindow.handler.obtainMessage(81, strArr));
                            }
                        }
                    }
                } else if (stringExtra3.equals("[ROOM_IN]")) {
                    if (MainActivity.chatWindow == null || !MainActivity.chatWindow.roomId.equals(stringExtra5)) {
                        ChatRoomManager.getInstance().removeRoom(stringExtra5);
                        activity.logMessage("[MainActivity] Broadcast MSG_CHAT ROOM_IN cw null or RoomId do not match", 0);
                    } else {
                        isScreenOn2 = MainActivity.isScreenOn2(context);
                        activity.logMessage("[MainActivity] Broadcast MSG_CHAT ROOM_IN cw not null roomId:" + stringExtra5 + ", chatId:" + stringExtra6 + ", isHomeMode:" + AppState.isHomeMode + ", isScreenOn:" + isScreenOn2, 0);
                        if (AppState.isHomeMode || !isScreenOn2) {
                            strArr = new String[2];
                            strArr[0] = stringExtra5;
                            strArr[1] = stringExtra6;
                            MainActivity.mainHandler.sendMessage(MainActivity.mainHandler.obtainMessage(150, strArr));
                        } else {
                            MainActivity.chatWindow.reloadMessages();
                            ArrayList<ArrayList<String>> roomRows = PreferenceStore.getInstance(context).getRoomRows(stringExtra5);
                            if (roomRows == null || roomRows.size() == 0) {
                                activity.logMessage("[MainActivity] Broadcast MSG_CHAT ROOM_IN ROOM NOT EXIST chatId:" + stringExtra6, 0);
                                return;
                            }
                            activity.logMessage("[MainActivity] Broadcast MSG_CHAT ROOM_IN ROOM EXIST chatId:" + stringExtra6, 0);
                            strArr = new String[4];
                            strArr[0] = roomRows.get(0).get(1);
                            strArr[1] = roomRows.get(0).get(2);
                            if (AppState.useExtendedRoomInfo()) {
                                strArr[2] = roomRows.get(0).get(7);
                                strArr[3] = roomRows.get(0).get(8);
                            }
                            MainActivity.chatWindow.handler.sendMessage(MainActivity.chatWindow.handler.obtainMessage(81, strArr));
                        }
                    }
                } else if (stringExtra3.equals("[ROOM_CLOSE]")) {
                    if (TextUtil.isMyId(activity.getApplicationContext(), stringExtra4)) {
                        if (MainActivity.chatWindow == null || !MainActivity.chatWindow.roomId.equals(stringExtra5)) {
                            ChatRoomManager.getInstance().removeRoom(stringExtra5);
                        } else {
                            ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(MainActivity.chatWindow.inputText.getWindowToken(), 0);
                            MainActivity.chatWindow.finish();
                        }
                        PreferenceStore.getInstance(context).deleteRoom(stringExtra5);
                        PreferenceStore.getInstance(context).deleteRoomMessages(stringExtra5);
                    }
                } else if (MainActivity.chatWindow == null || !MainActivity.chatWindow.roomId.equals(stringExtra5)) {
                    if (MainActivity.chatWindow == null || MainActivity.chatWindow.roomId.equals(stringExtra5)) {
                        activity.logMessage("[MainActivity] Broadcast MSG_CHAT cw null SenderId:" + stringExtra4 + ", MyId:" + userId + ", Push:" + AppState.textCt + ", serviceAlertShow:" + stringExtra7, 0);
                        if (!TextUtil.isMyId(context, stringExtra4) && AppState.textCt.equals("ON") && stringExtra7.equals("N")) {
                            if (stringExtra3.indexOf("ATTACH://") >= 0) {
                                stringExtra2 = activity.getString(R.string.TALK_ATTACH_PUSH);
                                stringExtra3 = activity.getString(R.string.TALK_ATTACH_PUSHMSG);
                            }
                            if (AppState.currentActivity != null) {
                                activity.showAlertNotification(context, stringExtra2, stringExtra3, stringExtra5, stringExtra4);
                                new NotificationTask(this.activity, context, stringExtra3, stringExtra4, stringExtra5, stringExtra).execute(new Void[0]);
                            } else {
                                activity.showAlertNotification(context, stringExtra2, stringExtra3, stringExtra5, stringExtra4);
                                new NotificationTask(this.activity, context, stringExtra3, stringExtra4, stringExtra5, stringExtra).execute(new Void[0]);
                            }
                        }
                        ChatRoomManager.getInstance().removeRoom(stringExtra5);
                    } else {
                        activity.logMessage("[MainActivity] Broadcast MSG_CHAT cw not null RoomId do not match SenderId:" + stringExtra4 + ", MyId:" + userId + ", Push:" + AppState.textCt + ", serviceAlertShow:" + stringExtra7, 0);
                        if (!TextUtil.isMyId(context, stringExtra4) && AppState.textCt.equals("ON") && stringExtra7.equals("N")) {
                            if (stringExtra3.indexOf("ATTACH://") >= 0) {
                                stringExtra2 = activity.getString(R.string.TALK_ATTACH_PUSH);
                                stringExtra3 = activity.getString(R.string.TALK_ATTACH_PUSHMSG);
                            }
                            if (AppState.currentActivity != null) {
                                activity.logMessage("[MainActivity] Broadcast MSG_CHAT Define.nowTopActivity not null", 0);
                                activity.showAlertNotification(context, stringExtra2, stringExtra3, stringExtra5, stringExtra4);
                                new NotificationTask(this.activity, context, stringExtra3, stringExtra4, stringExtra5, stringExtra).execute(new Void[0]);
                            } else {
                                activity.logMessage("[MainActivity] Broadcast MSG_CHAT Define.nowTopActivity null", 0);
                                if (MainActivity.chatWindow != null) {
                                    activity.logMessage("[MainActivity] Broadcast MSG_CHAT cw not null", 0);
                                    activity.showAlertNotification(context, stringExtra2, stringExtra3, stringExtra5, stringExtra4);
                                    new NotificationTask(this.activity, context, stringExtra3, stringExtra4, stringExtra5, stringExtra).execute(new Void[0]);
                                } else {
                                    activity.logMessage("[MainActivity] Broadcast MSG_CHAT cw null", 0);
                                    activity.showAlertNotification(context, stringExtra2, stringExtra3, stringExtra5, stringExtra4);
                                    new NotificationTask(this.activity, context, stringExtra3, stringExtra4, stringExtra5, stringExtra).execute(new Void[0]);
                                }
                            }
                        }
                        ChatRoomManager.getInstance().removeRoom(stringExtra5);
                    }
                } else {
                    isScreenOn2 = MainActivity.isScreenOn2(context);
                    activity.logMessage("[MainActivity] Broadcast MSG_CHAT MESSAGE cw not null roomId:" + stringExtra5 + ", chatId:" + stringExtra6 + ", isHomeMode:" + AppState.isHomeMode + ", isScreenOn:" + isScreenOn2, 0);
                    if (AppState.isHomeMode || !isScreenOn2) {
                        strArr = new String[2];
                        strArr[0] = stringExtra5;
                        strArr[1] = stringExtra6;
                        MainActivity.mainHandler.sendMessage(MainActivity.mainHandler.obtainMessage(150, strArr));
                    } else {
                        MainActivity.chatWindow.reloadMessages();
                    }
                }
                activity.logMessage("[MainActivity] Broadcast MSG_CHAT END", 0);
            } else if (action.equals("msg_notify_broadcast")) {
                activity.logMessage("[MainActivity] Broadcast MSG_NOTIFY START", 0);
                String stringExtra8 = intent.getStringExtra("title");
                String stringExtra9 = intent.getStringExtra("content");
                String stringExtra10 = intent.getStringExtra("RoomId");
                String stringExtra7 = intent.getStringExtra("isAlert");
                String stringExtra4 = intent.getStringExtra("talkId");
                if (stringExtra8.indexOf("\n") >= 0) {
                    stringExtra8 = stringExtra8.substring(stringExtra8.indexOf("\n") + 1);
                }
                if (stringExtra8.indexOf("\n") >= 0) {
                    stringExtra8 = stringExtra8.substring(0, stringExtra8.indexOf("\n"));
                }
                if (stringExtra9 != null) {
                    stringExtra9 = stringExtra9.replace("<br>", "<br />");
                }
                activity.logMessage("[MainActivity] Broadcast MSG_NOTIFY Type:" + stringExtra10 + ", Content:" + stringExtra9, 0);
                if (stringExtra10.equals("[MESSAGE]")) {
                    Message message = MessageListFragment.getInstance().handler.obtainMessage(54);
                    MessageListFragment.getInstance().handler.sendMessage(message);
                } else if (stringExtra10.equals("[ALARM]")) {
                    Message message = NoticeBoardFragment2.getInstance().handler.obtainMessage(54);
                    NoticeBoardFragment2.getInstance().handler.sendMessage(message);
                }
                String configValue = PreferenceStore.getInstance(context).getConfigValue("ISHOMEMODE");
                activity.logMessage("[MainActivity] Broadcast MSG_NOTIFY senderId:" + stringExtra4 + ", MyId:" + AppState.getUserId(context) + ", push:" + AppState.textCt, 0);
                if (!TextUtil.isMyId(context, stringExtra4) && AppState.textCt.equals("ON")) {
                    activity.logMessage("[MainActivity] Broadcast MSG_NOTIFY type:" + stringExtra10 + ", isHomeMode:" + AppState.isHomeMode + ", str:" + configValue + ", serviceAlertShow:" + stringExtra7, 0);
                    if (!AppState.isHomeMode && configValue.equals("N") && stringExtra7.equals("N")) {
                        if (stringExtra9 == null || stringExtra9.equals("")) {
                            stringExtra9 = activity.getString(R.string.TALK_ATTACH_NO_FILE);
                        }
                        if (AppState.currentActivity != null) {
                            activity.logMessage("[MainActivity] Broadcast MSG_NOTIFY Define nowTopActivity not null", 0);
                            if (stringExtra10.equals("[MESSAGE]")) {
                                activity.showAlertNotification(context, stringExtra8, "[" + activity.getString(R.string.TALK_NEW_MESSAGE) + "]\t" + stringExtra9, "message", "");
                                new NotificationTask(this.activity, context, "[" + activity.getString(R.string.TALK_NEW_MESSAGE) + "] " + stringExtra8, "", "message", "").execute(new Void[0]);
                            } else if (stringExtra10.equals("[ALARM]")) {
                                activity.showAlertNotification(context, stringExtra8, "[" + activity.getString(R.string.TALK_MENU_NOTI) + "]\t" + stringExtra9, "note", "");
                                new NotificationTask(this.activity, context, "[" + activity.getString(R.string.TALK_MENU_NOTI) + "] " + stringExtra9, "", "note", "").execute(new Void[0]);
                            }
                        } else {
                            activity.logMessage("[MainActivity] Broadcast MSG_NOTIFY Define nowTopActivity null", 0);
                            if (stringExtra10.equals("[MESSAGE]")) {
                                activity.showAlertNotification(context, stringExtra8, "[" + activity.getString(R.string.TALK_NEW_MESSAGE) + "]\t" + stringExtra9, "message", "");
                                new NotificationTask(this.activity, context, "[" + activity.getString(R.string.TALK_NEW_MESSAGE) + "] " + stringExtra8, "", "message", "").execute(new Void[0]);
                            } else if (stringExtra10.equals("[ALARM]")) {
                                activity.showAlertNotification(context, stringExtra8, "[" + activity.getString(R.string.TALK_MENU_NOTI) + "]\t" + stringExtra9, "note", "");
                                new NotificationTask(this.activity, context, "[" + activity.getString(R.string.TALK_MENU_NOTI) + "] " + stringExtra9, "", "note", "").execute(new Void[0]);
                            }
                        }
                    }
                }
                activity.logMessage("[MainActivity] Broadcast MSG_NOTIFY END", 0);
            } else if (action.equals("msg_sendComplete_broadcast")) {
                if (MainActivity.chatWindow != null) {
                    String stringExtra11 = intent.getStringExtra("msgId");
                    activity.logMessage("[MainActivity] Broadcast MSG_SEND_COMPLETE cw not null msgId:" + stringExtra11, 0);
                    MainActivity.chatWindow.handler.sendMessage(MainActivity.chatWindow.handler.obtainMessage(41, stringExtra11));
                } else {
                    activity.logMessage("[MainActivity] MSG SEND COMPLETE cw null", 0);
                }
            } else if (action.equals("msg_userpopup")) {
                String stringExtra12 = intent.getStringExtra("userId");
                String stringExtra13 = intent.getStringExtra("userName");
                DialogHelper.showUserPopup(activity.getApplicationContext(), stringExtra12, stringExtra13, AppState.extractThirdToken(stringExtra13), "");
            } else if (action.equals("am_msg_notrail")) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(MainActivity.getInstance());
                builder2.setTitle(context.getString(R.string.MAIN_TITLE));
                builder2.setMessage(context.getString(R.string.MAIN_TITLE) + " " + context.getString(R.string.END_TRAIL)).setCancelable(false);
                builder2.setPositiveButton(context.getString(R.string.COMMON_CONFIRM), new NoTrailDialogListener(this));
                builder2.create().show();
            } else if (action.equals("BR_ACTION_HIRRI_CONNECTED")) {
                activity.logMessage("[MainActivity] Broadcast HIPRI CONNECTED", 0);
                if (activity.networkType == 0) {
                    activity.logMessage("[MainActivity] Broadcast HIPRI CONNECTED APP CONNECTED NETWORK LTE MODE", 0);
                } else if (activity.networkType == 1) {
                    activity.logMessage("[MainActivity] Broadcast HIPRI CONNECTED APP CONNECTED NETWORK WIFI MODE", 0);
                    Intent intent2 = new Intent("msg_restart_service");
                    intent2.addFlags(1073741824);
                    activity.sendBroadcast(intent2);
                    activity.logMessage("[MainActivity] Broadcast HIPRI CONNECTED RESTART AtSmartService", 0);
                }
            } else if (action.equals("msg_mobile_info_update")) {
                if (!AppState.getUserId(context).equals("")) {
                    activity.logMessage("[MainActivity] Mobile Info Update start", 0);
                    SharedPreferences sharedPreferences = context.getSharedPreferences("talkConfig", Context.MODE_PRIVATE);
                    String string = sharedPreferences.getString("APP_VERSION", "");
                    activity.logMessage("[MainActivity] Mobile Info Update SharedPref App Version:" + string + ", Use App Version:" + AppState.APP_VERSION_NAME, 0);
                    try {
                        SharedPreferences.Editor edit;
                        if (string.equals("")) {
                            edit = sharedPreferences.edit();
                            edit.putString("APP_VERSION", AppState.APP_VERSION_NAME);
                            edit.commit();
                            activity.sendDeviceMobileInfo();
                        } else if (TextUtil.isVersionUpdated(string, AppState.APP_VERSION_NAME)) {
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
                View inflate2 = activity.getLayoutInflater().inflate(R.layout.toast_ble_connection, (ViewGroup) activity.findViewById(R.id.layout_root));
                TextView textView2 = (TextView) inflate2.findViewById(R.id.text);
                textView2.setTypeface(AppState.regularTypeface);
                textView2.setText(activity.getString(R.string.RESET_INFO_NEW_PASSWORD));
                Toast toast2 = new Toast(activity.getApplicationContext());
                toast2.setGravity(17, 0, 0);
                toast2.setDuration(0);
                toast2.setView(inflate2);
                toast2.show();
            } else if (action.equals("msg_vguard_rooting_device")) {
                String replace = activity.getString(R.string.DIALOG_APP_ALERT_2).replace("Example Messenger", activity.getString(R.string.MAIN_TITLE));
                View inflate3 = activity.getLayoutInflater().inflate(R.layout.toast_ble_connection, (ViewGroup) activity.findViewById(R.id.layout_root));
                TextView textView3 = (TextView) inflate3.findViewById(R.id.text);
                textView3.setTypeface(AppState.regularTypeface);
                textView3.setText(replace);
                Toast toast3 = new Toast(activity.getApplicationContext());
                toast3.setGravity(17, 0, 0);
                toast3.setDuration(1);
                toast3.setView(inflate3);
                toast3.show();
                MainActivity.mainHandler.sendEmptyMessageDelayed(148, 5000);
            } else if (action.equals("msg_missed_call_count_update")) {
                MainActivity.mainHandler.sendEmptyMessage(277);
            } else if (action.equals("am_msg_permit_wifi_ssid")) {
                activity.checkWifiSsid();
            } else if (action.equals("msg_my_name_broadcast")) {
                activity.logMessage("[MainActivity] MSG_MY_NAME done", 0);
            } else if (action.equals("am_msg_password_change_call")) {
                activity.logMessage("[MainActivity] broadcastReceiver. PASSWORD CHANGE CALL", 0);
                Intent intent3 = new Intent(activity.getApplicationContext(), ConfigPassword.class);
                if (intent.hasExtra("content")) {
                    String stringExtra14 = intent.getStringExtra("content");
                    if (stringExtra14 != null && stringExtra14.equals("ACCOUNT")) {
                        intent3.putExtra("content", "ACCOUNT");
                    }
                }
                intent3.addFlags(268435456);
                activity.startActivity(intent3);
            }
        } catch (Exception e2) {
            activity.logException(e2);
        }
    }
}
