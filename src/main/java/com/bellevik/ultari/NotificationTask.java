package com.bellevik.ultari;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.util.TextUtil;

import java.util.Map;

/**
 * Runs off the UI thread. It posts the single chat notification (id 1) and broadcasts the combined
 * unread count for the launcher badge.
 */
public class NotificationTask extends AsyncTask<Void, Void, Void> {

    final MainActivity activity;

    private Context context;
    private String message;
    private String number;
    private String roomId;
    private String userId;

    @Override
    protected Void doInBackground(Void... voids) {
        return sendNotification(voids);
    }

    NotificationTask(MainActivity activity, Context context, String message, String number, String roomId, String userId) {
        this.activity = activity;
        this.context = context;
        this.message = message;
        this.number = number;
        this.roomId = roomId;
        this.userId = userId;
    }

    protected Void sendNotification(Void... params) {
        try {
            // A blocked number gets no notification and no badge update.
            if (!TextUtil.isNotificationBlocked(activity.getApplicationContext(), this.number)) {

                // Error text is filtered only for real room ids. Null, empty, "message" and "note"
                // rooms keep their text.
                if (AppState.isErrorMessageFilterEnabled() && roomId != null && !roomId.equals("")
                        && !roomId.equals("message") && !roomId.equals("note")) {
                    // The error map is loaded on first use, when it is still empty.
                    if (AppState.errorMessageMap.size() <= 0)
                        AppState.loadErrorMessages(this.activity.getApplicationContext());
                    if (this.message != null && !this.message.equals("") && !this.message.trim().equals("")) {
                        String returnValue = null;
                        // a message of the form "/code/" is replaced when it matches a known error message
                        if (Character.toString(this.message.charAt(0)).equals("/")) {
                            // Only a message that is exactly "/x/" is checked. In "/ab/" the
                            // second slash is at 3, and 3 + 1 equals the length 4, so it is
                            // compared. "/ab/c" is not compared.
                            int len = message.indexOf("/", 1);
                            if (len > 0) {
                                if (len + 1 == message.length()) {
                                    returnValue = message.subSequence(0, len + 1).toString();
                                    if (returnValue != null) {
                                        for (Map.Entry<String, String> entry : AppState.errorMessageMap.entrySet()) {
                                            // The text is matched against the map values, not the
                                            // keys. A hit replaces the whole text with the generic
                                            // error notice.
                                            if (returnValue.equals(entry.getValue())) {
                                                this.message = activity.getString(R.string.error_message_notice);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Badge and notification errors are logged here, so the outer catch only sees
                // errors from the filtering above.
                try {
                    AppState.writeLog(this.activity.getApplicationContext(), "AtSmart",
                            "[RequestMessageService] badge start", 0);

                    // Each count stays 0 unless its badge option is on. Missed calls also need the
                    // call feature enabled.
                    int noticeCount = 0;
                    int noteCount = 0;
                    int chatCount = 0;
                    int missedCallCount = 0;

                    if (AppState.isMessageBadgeEnabled()) {
                        chatCount = PreferenceStore.getInstance(this.context).getUnreadChatCount();
                    }
                    if (AppState.isMessageBadgeEnabled()) {
                        noteCount = PreferenceStore.getInstance(this.context).getUnreadNoteCount();
                    }
                    if (AppState.isNoticeBadgeEnabled()) {
                        noticeCount = PreferenceStore.getInstance(this.context).getUnreadNoticeCount();
                    }
                    if (AppState.useCallFeature() && AppState.isMissedCallBadgeEnabled()) {
                        missedCallCount = AppState.getSharedPrefInt(this.context, "MISSED_CALL_COUNT");
                    }

                    // For example, 3 talks, 1 note, 0 notices and 2 missed calls give a total of 6.
                    AppState.badgeCount = chatCount + noteCount + noticeCount + missedCallCount;

                    AppState.writeLog(this.activity.getApplicationContext(), "AtSmart",
                            "[RequestMessageService] showNotification badge Count:" + AppState.badgeCount, 0);
                    /***** OREO Start *****/
                    if (Build.VERSION.SDK_INT >= 26) {
                        String CHANNEL_ID = "channel_we_voip_talk";
                        CharSequence Channel_name_talk = "sCalling Notification_talk";
                        String Description_talk = "channel_we_voip_Notification_talk";
                        int importance_talk = 4;
                        NotificationChannel Channel_talk = new NotificationChannel(CHANNEL_ID, Channel_name_talk, importance_talk);
                        Channel_talk.setDescription(Description_talk);
                        Channel_talk.setShowBadge(true);
                        long[] vibrationPattern = new long[1];
                        Channel_talk.setVibrationPattern(vibrationPattern);
                        Channel_talk.enableVibration(true);
                        Channel_talk.enableLights(false);
                        Channel_talk.setSound(null, null);
                        // Creating a channel whose ID already exists keeps the user's settings for
                        // it, so this can run for every notification.
                        notificationManager.createNotificationChannel(Channel_talk);

                        Notification.Builder builder_talk = new Notification.Builder(activity.getBaseContext(), CHANNEL_ID);

                        builder_talk.setAutoCancel(false);
                        builder_talk.setPriority(Notification.PRIORITY_HIGH);

                        builder_talk.setSmallIcon(R.drawable.icon).setContentText(message);
                        builder_talk.setBadgeIconType(Notification.BADGE_ICON_SMALL);

                        Bundle userinfo = new Bundle();
                        userinfo.putString("RoomId", roomId);
                        userinfo.putString("userId", userId);

                        Intent intent = new Intent(this.context, AtSmart.class);

                        intent.putExtras(userinfo);

                        // Request code 99 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a
                        // tap opens AtSmart with the RoomId and userId of the latest message.
                        PendingIntent pi = PendingIntent.getActivity(
                                this.context, 99, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        builder_talk.setContentIntent(pi);

                        // The notification and the broadcast below show the total; a total of 0
                        // cancels the notification.
                        builder_talk.setNumber(AppState.badgeCount);
                        int badgeCnt = AppState.badgeCount;
                        Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                        badgeIntent.putExtra("badge_count", badgeCnt);
                        badgeIntent.putExtra("badge_count_package_name", "kr.co.ultari.atsmart.basic");
                        badgeIntent.putExtra("badge_count_class_name", "kr.co.ultari.atsmart.basic.AtSmart");
                        this.activity.sendBroadcast(badgeIntent);
                        if (badgeCnt == 0) {
                            notificationManager.cancel(AppState.DEFAULT_RESOURCE_ID);
                            notificationManager.cancel(1);
                        } else {
                            // The id is always 1, so each new message replaces the previous
                            // notification instead of stacking.
                            notificationManager.notify(1, builder_talk.setChannelId(CHANNEL_ID).build());
                            AppState.writeLog(this.context, "AtSmart",
                                    "[RequestMessageService] channel showNotification", 0);
                        }
                    } else {
                        // Before API 26 there are no channels. The same notification id 1 and
                        // request code 99 are used.
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MainActivity.instance);

                        // As above, the builder and the broadcast get the total.
                        mBuilder.setNumber(AppState.badgeCount);
                        mBuilder.setLights(Color.BLUE, 1000, 2000);
                        mBuilder.setAutoCancel(false);
                        mBuilder.setSmallIcon(R.drawable.icon)
                                .setContentTitle(this.activity.getString(R.string.app_short_name)).setContentText(message);
                        int badgeCnt = AppState.badgeCount;

                        Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                        badgeIntent.putExtra("badge_count", badgeCnt);
                        badgeIntent.putExtra("badge_count_package_name", "com.bellevik.ui");
                        badgeIntent.putExtra("badge_count_class_name", "com.bellevik.ultari.AtSmart");
                        this.activity.sendBroadcast(badgeIntent);

                        Bundle userinfo = new Bundle();
                        userinfo.putString("RoomId", roomId);
                        userinfo.putString("userId", userId);

                        Intent intent = new Intent(MainActivity.instance, AtSmart.class);
                        intent.putExtras(userinfo);

                        PendingIntent pi = PendingIntent.getActivity(
                                MainActivity.instance, 99, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(pi);
                        if (badgeCnt == 0) {
                            notificationManager.cancel(AppState.DEFAULT_RESOURCE_ID);
                            notificationManager.cancel(1);
                        } else {
                            notificationManager.notify(1, mBuilder.build());
                            AppState.writeLog(this.context, "AtSmart",
                                    "[RequestMessageService] default showNotification", 0);
                        }
                    }
                } catch (Exception e) {
                    activity.logException(e);
                }
            }
        } catch (Exception e) {
            activity.logException(e);
        }
        return null;
    }
}
