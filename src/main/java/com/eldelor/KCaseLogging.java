package com.eldelor;

import android.util.Log;

/** Debug logger of the crypto and signing code; writes through android.util.Log. */
public class KCaseLogging {
    private static final String TAG = "KCase";

    /** Extra debug output on the error stream. */
    public static boolean isEldelorDebug = false;

    public static void print(Object msg) {
        if (msg instanceof Throwable) {
            Log.w(TAG, String.valueOf(msg), (Throwable) msg);
        } else {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void println(Object msg) {
        print(msg);
    }
}
