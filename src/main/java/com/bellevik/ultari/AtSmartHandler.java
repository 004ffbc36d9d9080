/*
 * Processes messages on a looper on behalf of an AtSmart instance, matching each message code
 * against codes held by that instance. A root-detection message shows a toast and stops the VGuard
 * real-time scan, while a separate delayed-check code exits the process. An error message shows
 * the error text, stops scanning and schedules the retry code five seconds later, which also
 * exits. Code 65 closes the progress dialog held in AtSmart's static field.
 */
package com.bellevik.ultari;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import kr.co.zenvenix.vguard2.VGuard;

class AtSmartHandler extends Handler {

    final AtSmart smart;

    AtSmartHandler(AtSmart smart, Looper looper) {
        super(looper);
        this.smart = smart;
    }

    @Override
    public void handleMessage(Message msg) {
        try {

            // The codes are instance fields reached through smart, not compile-time constants, so
            // they are compared in an if/else chain rather than a switch.
            if (msg.what == smart.msgDelayedCheck) {
                smart.writeLog("[AtSmart] ROOTING DEVICE APP EXIT", 0);
                System.exit(0);
            } else if (msg.what == smart.msgRootDetected) {
                String targetString = smart.getString(R.string.rooting_device_message);
                String replaceString = smart.getString(R.string.app_short_name);
                // The literal name in the resource text is swapped for the app_short_name resource
                // before the toast is shown.
                String changedString = targetString.replace("WE VoIP Talk", replaceString);
                Toast.makeText(smart.getApplicationContext(),
                        changedString, Toast.LENGTH_LONG).show();
                if (AppState.isVGuardEnabled()) {
                    if (VGuard.getInstance() != null)
                        VGuard.getInstance().stopRealtimeScanningService(AtSmart.instance);
                }
            } else if (msg.what == smart.msgError) {
                if (msg.obj != null) {
                    String error = (String) msg.obj;
                    Toast.makeText(smart.getApplicationContext(),
                            error, Toast.LENGTH_LONG).show();
                }
                if (VGuard.getInstance() != null)
                    VGuard.getInstance().stopRealtimeScanningService(AtSmart.instance);
                // The exit comes later, when msgRetry arrives five seconds after this point, so
                // the error toast is shown before the process ends.
                smart.handler.sendEmptyMessageDelayed(smart.msgRetry, 5000);
            } else if (msg.what == smart.msgRetry) {
                System.exit(0);
            } else if (msg.what == 65) {
                try {
                    Log.d("AtSmart", "[AtSmart] Progress check:" + AtSmart.progressDialog);

                    // The static field is nulled after dismissing, so a later 65 finds nothing and
                    // does not dismiss the same dialog again.
                    if (AtSmart.progressDialog != null) {
                        AtSmart.progressDialog.dismiss();
                        AtSmart.progressDialog = null;
                    }
                } catch (Exception e) {
                    smart.reportException(e);
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed and do not propagate, so one failing message does not
            // break the looper's processing of later ones.
            e.printStackTrace();
        }
    }
}
