/*
 * Dispatches messages on the given looper by their what code to UI work on MainActivity's static
 * state: starting activities, setting tab badges, showing and clearing three network dialogs,
 * storing file messages, and the logout and exit sequences. Most branches read
 * MainActivity.instance, appContext and the static dialog fields, so they assume MainActivity
 * already exists. Dialog buttons go to the small listener classes, and several of these end in
 * MainActivity.checkMainExit. Messages 278 and 512 reach that call by posting 148 back through
 * MainActivity.mainHandler. An exception from any branch drops the message and is logged.
 */
package com.bellevik.ultari;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ui.AmcCommonManager;
import com.bellevik.ui.SmvMain;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.service.AtSmartService;
import com.bellevik.ultari.subdata.ChatFileMessage;
import com.bellevik.ultari.view.ChatWindow;
import com.bellevik.ultari.view.ContactFragment;
import com.bellevik.ultari.view.MessageHub;
import com.bellevik.ultari.view.UpdateUltariPopupActivity;
import com.bellevik.util.Utils;

import java.util.ArrayList;

public class MainHandler extends Handler {

    /**
     * handleMessage runs on this looper's thread, and the views and dialogs touched below must be
     * used from the main thread.
     */
    MainHandler(Looper mainLooper) {
        super(mainLooper);
    }

    /**
     * msg.what is tested against a chain of fixed codes; the first match runs and the rest are
     * skipped.
     */
    @Override
    public void handleMessage(Message msg) {
        // The outer try catches what the inner catch itself throws, for example a
        // NullPointerException from logException when MainActivity.instance is null, and only
        // prints the stack trace.
        try {
            try {
                if (msg.what == 16) {
                    // msg.obj must be a String[] with at least three entries: room id, user ids,
                    // user names. A shorter array throws into the catch below before any activity
                    // starts.
                    String[] cInfo = (String[]) msg.obj;
                    Intent chatIntent = new Intent(MainActivity.appContext, ChatWindow.class);
                    chatIntent.putExtra("roomId", cInfo[0]);
                    chatIntent.putExtra("userIds", cInfo[1]);
                    chatIntent.putExtra("userNames", cInfo[2]);
                    // CLEAR_TOP: when a ChatWindow is already in the task, the activities above it
                    // are removed instead of a second chat being stacked on top.
                    chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MainActivity.instance.startActivity(chatIntent);
                    MainActivity.instance.logMessage("[MainActivity] mainhandler AM_OPEN_CHAT roomId:" + cInfo[0], 0);
                } else if (msg.what == 1026) {
                    // Scrolls to an x offset equal to the strip's own width, which moves the tab
                    // strip toward its right end.
                    MainActivity.tabScrollView.scrollTo(MainActivity.tabScrollView.getWidth(), 0);
                } else if (msg.what == 100) {
                    // no action for this message
                } else if (msg.what == 20) {
                    // A count in msg.obj takes precedence, and only a null obj reads the stored
                    // count. For example, obj 3 sets the chat badge to 3 whatever PreferenceStore
                    // holds.
                    int chatCount = 0;
                    if (msg.obj != null) {
                        chatCount = (Integer) msg.obj;
                    } else {
                        chatCount = PreferenceStore.getInstance(MainActivity.appContext).getNewChatCount();
                    }
                    MainActivity.instance.logMessage("[MainActivity] mainhandler AM_NEW_CHAT NewChatCount : " + chatCount, 0);
                    MainActivity.setTabBadgeCount(AppState.chatTabIndex, chatCount);
                    // Each badge branch (20, 21, 98, 277) sets its badge first and then starts the
                    // preload task.
                    MainActivity.instance.startPreloadTask();
                } else if (msg.what == 21) {
                    // Unlike 20, this branch and the next two ignore msg.obj and always read the
                    // stored count.
                    int notifyCount = PreferenceStore.getInstance(MainActivity.appContext).getNewNotifyCount();
                    MainActivity.instance.logMessage("[MainActivity] mainhandler AM_NEW_NOTIFY NewNotifyCount : " + notifyCount, 0);
                    MainActivity.setTabBadgeCount(AppState.noticeTabIndex, notifyCount);
                    MainActivity.instance.startPreloadTask();
                } else if (msg.what == 98) {
                    int notifyCount = PreferenceStore.getInstance(MainActivity.appContext).getNewMessageCount();
                    MainActivity.instance.logMessage("[MainActivity] mainhandler AM_NEW_MESSAGE NewMessageCount : " + notifyCount, 0);
                    MainActivity.setTabBadgeCount(AppState.mailTabIndex, notifyCount);
                    MainActivity.instance.startPreloadTask();
                } else if (msg.what == 277) {
                    // The missed call count comes from the shared preference key, not from
                    // PreferenceStore.
                    int callCount = AppState.getSharedPrefInt(MainActivity.appContext, "MISSED_CALL_COUNT");
                    MainActivity.instance.logMessage("[MainActivity] mainhandler AM_NEW_CALLLOG NewCallLogCount : " + callCount, 0);
                    MainActivity.setTabBadgeCount(AppState.callTabIndex, callCount);
                    MainActivity.instance.startPreloadTask();
                } else if (msg.what == 53) {
                    MainActivity.instance.logMessage("[MainActivity] mainhandler AM_NEW_VERSION", 0);
                    // Any open MessageHub popup is closed before the update popup activity starts.
                    if (MessageHub.getInstance().popup != null) {
                        MessageHub.getInstance().closePopup();
                    }
                    Intent i = new Intent(MainActivity.appContext, UpdateUltariPopupActivity.class);
                    // SINGLE_TOP with CLEAR_TOP makes a repeated 53 reuse an update popup that is
                    // already on top instead of opening a second one.
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MainActivity.appContext.startActivity(i);
                } else if (msg.what == 34) {
                    // msg.arg1 carries the index of the tab to select.
                    MainActivity.instance.onTabSelected(msg.arg1);
                } else if (msg.what == 37) {
                    // The progress dialog is hidden before the notice appears; 38 follows the same
                    // order with the noPassword text.
                    DialogHelper.hideProgress();
                    DialogHelper.showNotice(MainActivity.getInstance(), MainActivity.appContext.getString(R.string.noUser));
                } else if (msg.what == 38) {
                    DialogHelper.hideProgress();
                    DialogHelper.showNotice(MainActivity.getInstance(), MainActivity.appContext.getString(R.string.noPassword));
                } else if (msg.what == 112) {
                    // Messages 112, 113 and 130 share three static dialog slots: each branch
                    // dismisses and nulls the other two when they are showing, then replaces its
                    // own slot. After any of them, only the dialog just created is showing among
                    // the three.
                    if (MainActivity.wifiDialog != null && MainActivity.wifiDialog.isShowing()) {
                        MainActivity.wifiDialog.dismiss();
                        MainActivity.wifiDialog = null;
                    }

                    if (MainActivity.locationDialog != null && MainActivity.locationDialog.isShowing()) {
                        MainActivity.locationDialog.dismiss();
                        MainActivity.locationDialog = null;
                    }

                    MainActivity.instance.logMessage("[MainActivity] mainhandler AM_WIFI_MODE", 0);
                    // The dialog's owner is the last non-null entry of subActivities, which is the
                    // most recently added one. If the list holds no activity, MainActivity is the
                    // owner.
                    Activity showActivity = null;
                    if (MainActivity.instance.subActivities != null && MainActivity.instance.subActivities.size() > 0) {

                        for (int i = MainActivity.instance.subActivities.size() - 1; i >= 0; i--) {
                            Activity activity = MainActivity.instance.subActivities.get(i);
                            if (activity != null) {
                                showActivity = activity;
                                break;
                            }
                        }
                    }
                    if (showActivity == null) {
                        showActivity = MainActivity.getInstance();
                    }

                    // setCancelable(false) means the dialog closes only through its OK button,
                    // whose ExitAppDialogListener starts NetworkInfo with AppExit set.
                    AlertDialog.Builder builder = new AlertDialog.Builder(showActivity);
                    builder.setTitle(MainActivity.appContext.getString(R.string.network_mode));
                    String message = MainActivity.appContext.getString(R.string.lte_msg);
                    builder.setMessage(message).setCancelable(false)
                            .setPositiveButton(MainActivity.appContext.getString(R.string.ok), new ExitAppDialogListener(this));

                    // This branch keeps its dialog in the batteryDialog slot, so that slot is
                    // cleared and then replaced here.
                    if (MainActivity.batteryDialog != null && MainActivity.batteryDialog.isShowing()) {
                        MainActivity.batteryDialog.dismiss();
                        MainActivity.batteryDialog = null;
                    }

                    MainActivity.batteryDialog = builder.create();
                    MainActivity.batteryDialog.show();
                } else if (msg.what == 113) {
                    if (MainActivity.batteryDialog != null && MainActivity.batteryDialog.isShowing()) {
                        MainActivity.batteryDialog.dismiss();
                        MainActivity.batteryDialog = null;
                    }

                    if (MainActivity.locationDialog != null && MainActivity.locationDialog.isShowing()) {
                        MainActivity.locationDialog.dismiss();
                        MainActivity.locationDialog = null;
                    }

                    // wifi_msg is the default text; only the case 23 branch below overwrites it.
                    String message = MainActivity.appContext.getString(R.string.wifi_msg);

                    // The owner is chosen as in 112: the newest non-null sub-activity, otherwise
                    // MainActivity.
                    Activity showActivity = null;
                    if (MainActivity.instance.subActivities != null && MainActivity.instance.subActivities.size() > 0) {

                        for (int i = MainActivity.instance.subActivities.size() - 1; i >= 0; i--) {
                            Activity activity = MainActivity.instance.subActivities.get(i);
                            if (activity != null) {
                                showActivity = activity;
                                break;
                            }
                        }
                    }
                    if (showActivity == null) {
                        showActivity = MainActivity.getInstance();
                    }

                    AlertDialog.Builder builder = null;
                    // the selector is fixed at build time, so only the default branch runs
                    switch (AppState.SITE_CODE) {
                        case 23:
                            // Case 23 exits through NetworkExitConfirmListener, which calls
                            // checkMainExit, instead of starting NetworkInfo.
                            builder = new AlertDialog.Builder(showActivity);
                            builder.setTitle(MainActivity.appContext.getString(R.string.network_mode));
                            message = MainActivity.appContext.getString(R.string.seoulcity_only_datamode);
                            builder.setMessage(message).setCancelable(false)
                                    .setPositiveButton(MainActivity.appContext.getString(R.string.seoulcity_network_exit), new NetworkExitConfirmListener(this));
                            break;
                        default:
                            // The OK button here uses ExitAppAlertListener, which starts
                            // NetworkInfo with the AppExit extra.
                            builder = new AlertDialog.Builder(showActivity);
                            builder.setTitle(MainActivity.appContext.getString(R.string.network_mode));
                            builder.setMessage(message).setCancelable(false)
                                    .setPositiveButton(MainActivity.appContext.getString(R.string.ok), new ExitAppAlertListener(this));
                            break;
                    }

                    if (MainActivity.wifiDialog != null && MainActivity.wifiDialog.isShowing()) {
                        MainActivity.wifiDialog.dismiss();
                        MainActivity.wifiDialog = null;
                    }

                    MainActivity.wifiDialog = builder.create();
                    MainActivity.wifiDialog.show();
                } else if (msg.what == 65) {
                    DialogHelper.hideProgress();
                } else if (msg.what == 130) {
                    if (MainActivity.batteryDialog != null && MainActivity.batteryDialog.isShowing()) {
                        MainActivity.batteryDialog.dismiss();
                        MainActivity.batteryDialog = null;
                    }

                    if (MainActivity.wifiDialog != null && MainActivity.wifiDialog.isShowing()) {
                        MainActivity.wifiDialog.dismiss();
                        MainActivity.wifiDialog = null;
                    }

                    // The owner is chosen as in 112.
                    Activity showActivity = null;
                    if (MainActivity.instance.subActivities != null && MainActivity.instance.subActivities.size() > 0) {

                        for (int i = MainActivity.instance.subActivities.size() - 1; i >= 0; i--) {
                            Activity activity = MainActivity.instance.subActivities.get(i);
                            if (activity != null) {
                                showActivity = activity;
                                break;
                            }
                        }
                    }
                    if (showActivity == null) {
                        showActivity = MainActivity.getInstance();
                    }

                    // OK goes through FinishActivityListener, which finishes MainActivity when it
                    // exists instead of starting NetworkInfo.
                    AlertDialog.Builder builder = new AlertDialog.Builder(showActivity);
                    builder.setTitle(MainActivity.appContext.getString(R.string.network_mode));
                    String message = MainActivity.appContext.getString(R.string.network_off_msg);
                    builder.setMessage(message).setCancelable(false)
                            .setPositiveButton(MainActivity.appContext.getString(R.string.ok), new FinishActivityListener(this));

                    // Dismissing the previous location dialog before creating the new one keeps
                    // repeated 130 messages from stacking network-off dialogs.
                    if (MainActivity.locationDialog != null && MainActivity.locationDialog.isShowing()) {
                        MainActivity.locationDialog.dismiss();
                        MainActivity.locationDialog = null;
                    }

                    MainActivity.locationDialog = builder.create();
                    MainActivity.locationDialog.show();

                } else if (msg.what == 132) {
                    // no action for this message
                } else if (msg.what == 56) {
                    // no action for this message
                } else if (msg.what == 101) {
                    // 101 shows the top layout and 102 hides it.
                    MainActivity.setTopLayoutVisible(true);
                } else if (msg.what == 102) {
                    MainActivity.setTopLayoutVisible(false);
                } else if (msg.what == 134) {
                    // Closes all three network dialogs and clears their slots without showing
                    // anything new.
                    if (MainActivity.batteryDialog != null && MainActivity.batteryDialog.isShowing()) {
                        MainActivity.batteryDialog.dismiss();
                        MainActivity.batteryDialog = null;
                    }

                    if (MainActivity.wifiDialog != null && MainActivity.wifiDialog.isShowing()) {
                        MainActivity.wifiDialog.dismiss();
                        MainActivity.wifiDialog = null;
                    }

                    if (MainActivity.locationDialog != null && MainActivity.locationDialog.isShowing()) {
                        MainActivity.locationDialog.dismiss();
                        MainActivity.locationDialog = null;
                    }
                } else if (msg.what == 148) {
                    // Ends in checkMainExit; 278 and 512 post this code to reach the same exit
                    // path.
                    MainActivity.checkMainExit();
                } else if (msg.what == 150) {
                    // msg.obj must be a String[] holding the room id, then the message id.
                    String[] dataArray = (String[]) msg.obj;
                    String roomId = dataArray[0];
                    String messageId = dataArray[1];

                    // Each row is one stored file message of at least nine strings. Column 7 holds
                    // the sent flag, and columns 0 to 6 and 8 go to ChatFileMessage in order.
                    ArrayList<ArrayList<String>> messageData = PreferenceStore.getInstance(MainActivity.appContext).getFileMessage(messageId);

                    // Only a result of exactly one row is handled; zero or several rows leave the
                    // room's list unchanged.
                    if (messageData.size() == 1) {
                        // An existing non-empty list for the room gets the message appended. A
                        // missing or empty list is replaced by a new list that holds only this
                        // message.
                        if (AppState.roomFileMessages != null && AppState.roomFileMessages.get(roomId) != null && AppState.roomFileMessages.get(roomId).size() > 0) {
                            ArrayList<ChatFileMessage> mAdapter = AppState.roomFileMessages.get(roomId);
                            boolean sended = false;
                            // Only the exact string "Y" marks the message as sent; null or any
                            // other value, such as "N", leaves sended false.
                            if (messageData.get(0).get(7) != null && messageData.get(0).get(7).equals("Y"))
                                sended = true;

                            // The 0 placed between column 6 and the sent flag is the same for
                            // every message added here.
                            mAdapter.add(new ChatFileMessage(messageData.get(0).get(0), messageData.get(0).get(1), messageData.get(0).get(2), messageData.get(0).get(3), messageData.get(0).get(4), messageData.get(0).get(5), messageData.get(0).get(6), 0, sended, messageData.get(0).get(8)));
                            // The grown list is stored back under the room id through
                            // AppState.putUserList.
                            AppState.putUserList(roomId, mAdapter);
                        } else {
                            // Builds the same ChatFileMessage but in a fresh list, so afterwards
                            // the room's list has exactly one entry.
                            ArrayList<ChatFileMessage> mAdapter = new ArrayList<ChatFileMessage>();
                            boolean sended = false;
                            if (messageData.get(0).get(7) != null && messageData.get(0).get(7).equals("Y"))
                                sended = true;

                            mAdapter.add(new ChatFileMessage(messageData.get(0).get(0), messageData.get(0).get(1), messageData.get(0).get(2), messageData.get(0).get(3), messageData.get(0).get(4), messageData.get(0).get(5), messageData.get(0).get(6), 0, sended, messageData.get(0).get(8)));
                            AppState.putUserList(roomId, mAdapter);
                        }
                    }
                } else if (msg.what == 259) {
                    // This inner try keeps a missing or non-Integer msg.obj away from
                    // logException; the exception is only printed.
                    try {
                        // Any count above zero selects the red clue drawable, and zero or a
                        // negative value selects the plain one. For example, 2 gives
                        // swipe_red_clue2.
                        if ((Integer) msg.obj > 0) {
                            if (MainActivity.instance.homeIcon != null)
                                MainActivity.instance.homeIcon.setBackgroundResource(R.drawable.swipe_red_clue2);
                        } else {
                            if (MainActivity.instance.homeIcon != null)
                                MainActivity.instance.homeIcon.setBackgroundResource(R.drawable.swipe_clue2);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (msg.what == 272) {
                    // refreshList runs only when a ContactFragment instance exists.
                    if (ContactFragment.getInstance() != null) {
                        ContactFragment.getInstance().refreshList();
                    }
                } else if (msg.what == 278) {
                    // A failure to delete the files is swallowed, so the exit message below is
                    // still posted.
                    try {
                        AmcCommonManager.changedProvIPDeleteAllFiles();
                    } catch (Exception ex) {
                    }
                    // Posting 148 runs checkMainExit on a later pass through this handler rather
                    // than inside this call.
                    MainActivity.mainHandler.sendEmptyMessage(148);
                } else if (msg.what == 279) {
                    try {
                        // The toast goes through SmvMain.mContext; any failure is ignored, and
                        // this code does nothing else.
                        Toast.makeText(SmvMain.mContext, SmvMain.mContext.getString(R.string.toast_server_info_change_exit), Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                    }
                } else if (msg.what == 514) {
                    // 514 only reports the VoIP state; 513 hides progress before it calls
                    // startWeVoip.
                    MainActivity.sendVoipState();
                } else if (msg.what == 513) {
                    DialogHelper.hideProgress();
                    MainActivity.getInstance().startWeVoip();
                } else if (msg.what == 512) {
                    DialogHelper.hideProgress();
                    // The custom toast layout is inflated with the view found in MainActivity as
                    // its root, and its TextView gets the regular typeface and the logout text.
                    LayoutInflater inflater = MainActivity.getInstance().getLayoutInflater();
                    View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) MainActivity.getInstance().findViewById(R.id.custom_toast_layout));

                    TextView text = (TextView) layout.findViewById(R.id.tv);
                    text.setTypeface(AppState.regularTypeface);
                    text.setText(MainActivity.appContext.getString(R.string.logout_success));
                    Toast toast = new Toast(MainActivity.getInstance());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();

                    // The toast is shown before the service is stopped; after that the exit runs
                    // by one of two paths.
                    MainActivity.appContext.stopService(new Intent(MainActivity.appContext, AtSmartService.class));
                    // Standard builds post 148 after 500 ms and show no dialog. Other builds wait
                    // for OK on a logout dialog, and its LogoutConfirmListener then calls
                    // checkMainExit.
                    if (AppState.isStandardBuild()) {
                        Log.d("[MainActivity]", "Broadcast AM_LOGOUT USE FMC MODULE TRUE");
                        MainActivity.mainHandler.sendEmptyMessageDelayed(148, 500L);
                    } else {
                        Log.d("[MainActivity]", "Broadcast AM_LOGOUT USE FMC MODULE FALSE");
                        AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.getInstance());
                        dialog.setTitle(MainActivity.appContext.getString(R.string.app_name));
                        dialog.setMessage(MainActivity.appContext.getString(R.string.logout)).setCancelable(false);
                        dialog.setPositiveButton(MainActivity.appContext.getString(R.string.ok), new LogoutConfirmListener(this));
                        dialog.create().show();
                    }
                } else if (msg.what == 9999) {
                    // Only broadcasts the action string through Utils, using SmvMain.mContext.
                    Utils ut = new Utils(SmvMain.mContext);
                    ut.sendBroadcasting("action_usage_time_activity");
                } else if (msg.what == 310) {
                    // Non-cancelable restart notice; OK runs RestartNoticeConfirmListener, which
                    // dismisses the dialog and calls checkMainExit.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.getInstance());
                    dialog.setTitle(SmvMain.mContext.getString(R.string.app_name));
                    dialog.setMessage(SmvMain.mContext.getString(R.string.app_restart)).setCancelable(false);
                    dialog.setPositiveButton(SmvMain.mContext.getString(R.string.ok), new RestartNoticeConfirmListener(this));
                    dialog.show();
                } else if (msg.what == 311) {
                    AppState.writeLog(SmvMain.mContext, "AtSmart", "[MainActivity] mainHandler AM_SEND_DEFAULT_PWD_INFO", 0);

                    String filterAction = "am_msg_request_default_pwd";
                    Intent intent = new Intent(filterAction);
                    // FLAG_RECEIVER_REGISTERED_ONLY limits delivery to receivers registered at
                    // runtime, so no manifest-declared receiver is started for this broadcast.
                    intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                    MainActivity.appContext.sendBroadcast(intent);
                } else {
                    // Codes with no branch go to Handler's default handleMessage.
                    super.handleMessage(msg);
                }
            } catch (Exception ex) {
                // The failing branch is abandoned; the message is not retried.
                MainActivity.instance.logException(ex);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
