/*
 * Dialog button listener that posts message code 51 to the given handler and then cancels the
 * dialog. SendMessageClickListener does the same with 50.
 */
package com.bellevik.ultari;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

class CancelMessageClickListener implements DialogInterface.OnClickListener {

    private final Handler handler;

    CancelMessageClickListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The handler that receives 51 decides what it means. The message is queued before cancel
        // runs, so it is sent even when the dialog is cancelled.
        Message msg = handler.obtainMessage(51, null);
        handler.sendMessage(msg);
        dialog.cancel();
    }
}
