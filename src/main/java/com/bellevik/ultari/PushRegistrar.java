package com.bellevik.ultari;

import android.content.Context;

/** Registers this device for push: asks for the push token, which lands in AppState.fcmToken. */
public class PushRegistrar {
    public static void register(Context context) {
        new FcmTokenManager().requestFcmToken(context);
    }
}
