/*
 * Starts FcmRegistrationIntentService whenever Firebase refreshes this app instance's ID token.
 */
package com.bellevik.ultari.service;

import android.content.Intent;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMIDService extends FirebaseInstanceIdService {
    private static final String TAG = "FCMIDService";

    /**
     * Called when the InstanceID token is refreshed; starts the registration service.
     */
    @WorkerThread
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

		Log.d(TAG, "Refreshing FCM Registration Token");
		// Registration runs in that service, off this callback.
		startService(new Intent(this, FcmRegistrationIntentService.class));
    }

}
