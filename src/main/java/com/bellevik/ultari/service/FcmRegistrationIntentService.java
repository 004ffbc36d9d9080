/*
 * IntentService that, for each queued intent, reads the current Firebase instance token on its
 * background thread. It stores the token in AppState.fcmToken when the token differs from the
 * cached value. Exceptions are only logged.
 */
package com.bellevik.ultari.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.bellevik.ultari.AppState;

public class FcmRegistrationIntentService extends IntentService{
        private static final String TAG = "FcmRegistrationIntentService";

        public FcmRegistrationIntentService() {
            super("FcmRegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // FCM 토큰을 가져옵니다.
            String deviceToken = com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken();

            Log.d(TAG, "FCM Registration Token: " + deviceToken);

            //변경된 값이 있다면
            if(deviceToken != null && (AppState.fcmToken == null || !AppState.fcmToken.equals(deviceToken))) {
                AppState.fcmToken = deviceToken;
                Log.d(TAG, "Update Registered Successfully - token : " + deviceToken);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to complete registration", e);
        }

    }
}
