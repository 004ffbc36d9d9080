/*
 * Handles messages for a CallwaitPopupActivity on the looper the handler was created on. One
 * message passes a premium caller-ID string to the activity's screen check, and another finishes
 * the activity.
 */
package com.bellevik.ui;

import android.os.Handler;
import android.os.Message;

import com.bellevik.util.Utils;

class CallwaitPopupHandler extends Handler {
    CallwaitPopupHandler(CallwaitPopupActivity callwaitPopupActivity) {
        this.activity = callwaitPopupActivity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case CallwaitPopupActivity.MSG_CALLWAIT_PCID_INFO_CHANGE:
                    Utils.writeLog("[CallwaitPopupActivity] MSG_CALLWAIT_PCID_INFO_CHANGE received", 0);
                    // msg.obj must be a String; anything else throws ClassCastException, which the
                    // catch below logs instead of letting it escape the looper.
                    String strPremiumCID = (String) msg.obj;
                    this.activity.onCheckPremiumCIDScreen(strPremiumCID);
                    return;
                case UIConstants.MSG_CALLWAIT_POPUP_FINISH:
                    Utils.writeLog("[CallwaitPopupActivity] MSG_CALLWAIT_POPUP_FINISH", 0);
                    this.activity.finish();
                    return;
                // Unknown message codes are dropped silently.
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[CallwaitPopupActivity] mHandler error : " + e.toString(), 3);
        }
    }
    final CallwaitPopupActivity activity;
}
