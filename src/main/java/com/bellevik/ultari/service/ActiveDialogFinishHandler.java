/*
 * Handler bound to the given looper that finishes the dialog on any incoming message, whatever its
 * what code. If finishing throws, the stack trace is printed and the message is dropped.
 */
package com.bellevik.ultari.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ActiveDialogFinishHandler extends Handler {

    final ActiveAlertDialog dialog;

    ActiveDialogFinishHandler(ActiveAlertDialog dialog, Looper looper) {
        super(looper);
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            dialog.finish();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
