// Stand-in for Firebase's FirebaseApp (push sign-in service, not rebuilt): holds the options of
// the one app that initializeApp sets up on this device.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final FirebaseOptions options;

    private FirebaseApp(FirebaseOptions options) {
        this.options = options;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(new FirebaseOptions(context.getPackageName()));
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp is not initialized");
        }
        return instance;
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
