/*
 * Handles message code 9 on the given looper by setting the dialog's already loaded bitmap,
 * converted through toDrawable, into its image view. Any other code is passed to the base Handler.
 */
package com.bellevik.ultari.service;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ActiveDialogImageHandler extends Handler {

    final ActiveAlertDialog dialog;

    ActiveDialogImageHandler(ActiveAlertDialog dialog, Looper looper) {
        super(looper);
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // Code 9 is the value ActiveDialogImageLoader posts once its bitmap is non-null.
            if(msg.what == 9) {
                if(Build.VERSION.SDK_INT >=16) {
                    dialog.imageView.setImageDrawable(dialog.toDrawable(dialog.bitmap));
                } else {
                    dialog.imageView.setImageDrawable(dialog.toDrawable(dialog.bitmap));
                }
            } else {
                super.handleMessage(msg);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
