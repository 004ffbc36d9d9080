/*
 * Receives broadcasts for MainActivity, logs each action, and asks the activity to show its screen
 * lock on a pin-lock request.
 */
package com.bellevik.ultari;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PinLockReceiver extends BroadcastReceiver {
    final MainActivity activity;

    PinLockReceiver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        activity.logMessage("[MainActivity] mReceiverPinLock action:" + action, 0);
        // The match is exact; any other action ends after the log line.
        if (action.equals("msg_pin_lock")) {
            activity.showScreenLock();
        }
    }
}
