/*
 * Closes an AcceptCallActivity whenever its broadcast arrives; the intent's action and extras are
 * never checked, so which broadcasts trigger it depends only on how the receiver was registered.
 */
package com.bellevik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellevik.util.Utils;

class CallStateReceiver extends BroadcastReceiver {
    CallStateReceiver(AcceptCallActivity acceptCallActivity) {
        this.activity = acceptCallActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.writeLog("[AcceptCallActivity] CallStateReceiver onReceive - Activity Finish", 1);
        this.activity.finish();
    }
    final AcceptCallActivity activity;
}
