/*
 * Runs on the given Looper for the GPKI import view and reacts only to message 65, by dismissing
 * the progress dialog through DialogHelper.
 */
package com.bellevik.ultari.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.DialogHelper;

class GpkiImportHandler extends Handler {
    final GpkiImportView importView;

    GpkiImportHandler(GpkiImportView view, Looper looper) {
        super(looper);
        this.importView = view;
    }

    public void handleMessage(Message inputMessage) {
        try {
            // Other message codes are ignored, and exceptions are logged with the view's base
            // context.
            if (inputMessage.what == 65) {
                DialogHelper.dismissProgress();
            }
        } catch (Exception e) {
            AppState.logThrowable(this.importView.getBaseContext(), e);
        }
    }
}
