/*
 * Starts an asynchronous FCM token fetch for the given context, running a new FcmTokenTask on
 * every call.
 */
package com.bellevik.ultari;

import android.content.Context;

public class FcmTokenManager {

    public void requestFcmToken(Context context) {
        FcmTokenTask task = new FcmTokenTask(this, context);
        task.execute(new Void[]{null, null, null});
    }
}
