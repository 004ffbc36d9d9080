/*
 * Receives Firebase push messages on a worker thread and logs each data entry. It acts only when
 * the payload has a msg entry and a user id is stored. A registration_id in the payload replaces
 * AppState.fcmToken. The service named by SERVICE_CLASS_NAME is looked up among running services,
 * and AppState is asked whether the main service is connected. If either check fails,
 * RequestMessageService is started.
 */
package com.bellevik.ultari.service;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.bellevik.ultari.AppState;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * FirebaseMessagingService 를 상속
 */

public class FCMService extends FirebaseMessagingService {
    public static final String WAKE_LOCK_TAG = "WEVOIPTALK_RCV_WakeLock";
    private static final String TAG = "FCMService";
    private static final int NOTIFICATION_ID = 99;
    /**
     * Fully qualified class name that isAtSmartServiceRunning compares against each running
     * service's component class.
     */
    private static final String SERVICE_CLASS_NAME = "com.bellevik.ultari.service.AtSmartService";

    private PowerManager.WakeLock wakeLock = null;

    @Override
    public void onDeletedMessages() {
        Log.e(TAG, "Messageon DeletedMessages");
    }

    @WorkerThread
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        Map<String, String> data = message.getData();
        for (Map.Entry<String, String> gm : data.entrySet()) {
            Log.d(TAG, "key(" + gm.getKey() + ") value(" + gm.getValue() + ")");
        }

        RemoteMessage.Notification noti = message.getNotification();
        if (noti != null)
            Log.d(TAG, "notification body(" + noti.getBody() + ")");

        try {
            // getUserId is compared with equals, so a null return throws, and the catch below logs
            // it. Payloads without msg end here after a log line.
            if (data.get("msg") == null || AppState.getUserId(this).equals("")) {
                AppState.writeLog(this, "AtSmart", "[FCMService] onReceive extras other return.", 0);
                return;
            }

            AppState.writeLog(this, "AtSmart", "[FCMService] onReceive wakefulBroadcastReceiver", 0);

            //등록 ID가 푸시 데이터에 넣어져 있는경우, 새로운 ID로 변경해주도록 함
            if(data.get("registration_id") != null) {
                AppState.fcmToken = data.get("registration_id");
            }

            AppState.writeLog(getApplicationContext(), "FCMService", "[FcmIntentService] onHandleIntent Completed work @ " + SystemClock.elapsedRealtime(), 0);

            boolean serviceRunning = isAtSmartServiceRunning();
            boolean serviceConnected = AppState.isMainServiceConnected(this);

            AppState.writeLog(getApplicationContext(), "FCMService", "[FcmIntentService] onHandleIntent serviceRunning:" + serviceRunning + ", serviceConnected:" + serviceConnected, 0);

            // Starting is skipped only when both checks hold. For example, running true and
            // connected false still starts RequestMessageService.
            if(!serviceRunning || !serviceConnected) {
                startService(new Intent(this, RequestMessageService.class));
            }

            AppState.writeLog(getApplicationContext(), "FCMService", "[FcmIntentService] onHandleIntent end", 0);
        } catch (Exception e){
            e.printStackTrace();
            AppState.writeLog(getApplicationContext(), "FCMService", "[FcmIntentService] onHandleIntent exception: " + Log.getStackTraceString(e), 0);
        }
    }


    public boolean isAtSmartServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Passing Integer.MAX_VALUE asks for every entry the system reports. On Android 8.0 and
        // later that list holds only this app's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (SERVICE_CLASS_NAME.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
