/*
 * Turns VGuard broadcasts into messages for AtSmart's handler. An error broadcast queues 65 to
 * close the progress dialog, then the error code carrying the "content" text. A rooting broadcast
 * queues 65, then the root-detected code, then the delayed-check code five seconds later, which
 * AtSmartHandler treats as an exit.
 */
package com.bellevik.ultari;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class VGuardReceiver extends BroadcastReceiver {

    final AtSmart smart;

    VGuardReceiver(AtSmart smart) {
        this.smart = smart;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String str = intent.getAction();
        smart.writeLog("[AtSmart] Broadcast action : " + str, 0);
        try {
            if (str.equals("msg_vguard_error")) {
                String msg = intent.getStringExtra("content");

                // Messages sent to one handler run in send order, so the progress dialog is closed
                // before the error toast appears.
                smart.handler.sendEmptyMessage(65);
                // msg is null when the intent has no "content" extra. AtSmartHandler then skips
                // the toast but still stops scanning and schedules the exit.
                Message rmsg = smart.handler.obtainMessage(smart.msgError, msg);
                smart.handler.sendMessage(rmsg);
            } else if (str.equals("msg_vguard_rooting_device")) {
                smart.handler.sendEmptyMessage(65);
                smart.handler.sendEmptyMessage(smart.msgRootDetected);
                smart.handler.sendEmptyMessageDelayed(smart.msgDelayedCheck, 5000);
            }
        } catch (Exception e) {
            smart.reportException(e);
        }
    }
}
