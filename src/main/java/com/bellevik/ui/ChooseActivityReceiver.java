/*
 * Reacts to broadcasts for a ChooseActivity, branching on the intent action: cover open and close
 * events, VoIP registration success or failure, and a CDMA call notice. Either registration result
 * hides the registering indicator and stops the runRegister callback. Success also re-enables the
 * VoIP button and may press it automatically when auto calling is active. Any exception, including
 * one from a null action, is caught and logged, so the receiver never throws.
 */
package com.bellevik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bellevik.util.Utils;

class ChooseActivityReceiver extends BroadcastReceiver {
    ChooseActivityReceiver(ChooseActivity chooseActivity) {
        this.coverShown = false;
        this.activity = chooseActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        try {
            if (action.equals("com.samsung.cover.OPEN")) {
                boolean state = intent.getBooleanExtra("coverOpen", false);
                Utils.writeLog("[ChooseActivity] ACTION_COVER_OPEN (state : " + state + ")", 1);
                Intent i = new Intent(SmvMain.mContext, ChooseSViewCover.class);
                // On the first cover event (coverShown false), the clock view is disabled and
                // coverShown is set. A later event with state false tells the activity to finish
                // without animation. A later event with state true stops the ChooseSViewCover
                // service instead.
                if (!state || !this.coverShown) {
                    if (this.coverShown) {
                        this.activity.mHandler.sendEmptyMessage(this.activity.MSG_FINISH_ACTIVITY_NO_ANI);
                    } else {
                        SViewCoverScreen.setClockViewDisable(true);
                    }
                    this.coverShown = true;
                } else {
                    SmvMain.mContext.stopService(i);
                }
            } else if (action.equals("mvoip_register_ok")) {
                Utils.writeLog("[ChooseActivity] ACTION_MVOIP_REGISTER_OK received", 0);
                // abortBroadcast keeps an ordered broadcast from reaching lower-priority
                // receivers.
                abortBroadcast();
                this.activity.btnVOIP.setClickable(true);
                this.activity.btnVOIP.setEnabled(true);
                InCallScreen.setAlphaBlending(this.activity.btnVOIP, false, 0.5f);
                this.activity.tvRegister.setVisibility(View.INVISIBLE);
                this.activity.tvDot.setVisibility(View.INVISIBLE);
                this.activity.mHandler.removeCallbacks(this.activity.runRegister);
                Utils.writeLog("[ChooseActivity] mActiveAutoCalling : " + this.activity.mActiveAutoCalling, 3);
                if (this.activity.mActiveAutoCalling) {
                    // performClick runs inside the log string, so deleting this log line would
                    // also drop the automatic VoIP call.
                    Utils.writeLog("[ChooseActivity] btnVOIP.performClick() : " + this.activity.btnVOIP.performClick(), 3);
                }
            } else if (action.equals("mvoip_register_fail")) {
                Utils.writeLog("[ChooseActivity] ACTION_MVOIP_REGISTER_FAIL received", 0);
                abortBroadcast();
                this.activity.tvRegister.setVisibility(View.INVISIBLE);
                this.activity.tvDot.setVisibility(View.INVISIBLE);
                this.activity.mHandler.removeCallbacks(this.activity.runRegister);
            } else if (action.equals("cdma_call")) {
                Utils.writeLog("[ChooseActivity] ACTION_CDMA_CALL received", 0);
                if (this.activity.mActiveAutoCalling) {
                    new Utils(SmvMain.mContext).showToastById(R.string.toast_auto_calling_failed, Toast.LENGTH_LONG);
                    this.activity.onCDMA();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[ChooseActivity] br error : " + e.toString(), 3);
        }
    }
    final ChooseActivity activity;
    /**
     * Set on the first cover event and never cleared; it decides whether later cover events finish
     * the activity or stop the service.
     */
    boolean coverShown;
}
