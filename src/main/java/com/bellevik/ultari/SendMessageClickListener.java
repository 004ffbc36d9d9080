/*
 * Dialog button listener that posts message code 50 to the given handler and then cancels the
 * dialog. CancelMessageClickListener does the same with 51.
 */
package com.bellevik.ultari;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

class SendMessageClickListener implements DialogInterface.OnClickListener {

    private final Handler handler;

    SendMessageClickListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // obtainMessage sets this handler as the target, so sendMessage queues the message on the
        // handler's looper, where its handling of 50 decides the effect.
        Message msg = handler.obtainMessage(50, null);
        handler.sendMessage(msg);
        dialog.cancel();
    }

}
