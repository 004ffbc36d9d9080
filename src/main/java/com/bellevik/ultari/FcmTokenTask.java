/*
 * Fetches a Firebase Cloud Messaging token off the main thread and stores it in AppState.fcmToken,
 * logging whether one was received. The token is requested with the sender ID from the default
 * FirebaseApp options and the scope "FCM". The result handed to onPostExecute is always null and
 * onTokenFetched is empty, so callers read the token from AppState rather than from the task.
 */
package com.bellevik.ultari;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

class FcmTokenTask extends AsyncTask<Void, Void, String> {

    private final Context context;
    final FcmTokenManager manager;

    FcmTokenTask(FcmTokenManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... param) {
        return fetchToken(param);
    }

    @Override
    protected void onPostExecute(String token) {
        onTokenFetched(token);
    }

    protected String fetchToken(Void... param) {
        try {
            String senderId = FirebaseApp.getInstance().getOptions().getGcmSenderId();
            // getToken blocks, which is why it runs in doInBackground. A null result leaves any
            // earlier AppState.fcmToken unchanged.
            String regId = FirebaseInstanceId.getInstance().getToken(senderId, "FCM");
            if (regId != null) {
                AppState.fcmToken = regId;
                AppState.writeLog(context, "AtSmart", "[FcmManager] fcm token doInBackground regId received, senderId:" + senderId,
                        0);
            } else {
                AppState.writeLog(context, "AtSmart", "[FcmManager] fcm token doInBackground regId null, senderId:" + senderId, 0);
            }


        } catch (Exception ex) {
            // Failures, such as there being no default FirebaseApp, are only printed; the task
            // still completes with a null result.
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Empty hook that runs on the main thread with the task result; it is protected so that a
     * subclass can override it.
     */
    protected void onTokenFetched(String token) {
    }
}
