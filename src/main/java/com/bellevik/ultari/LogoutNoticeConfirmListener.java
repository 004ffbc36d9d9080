/*
 * Confirm button of a dialog raised by MainBroadcastReceiver: it dismisses the dialog and then
 * calls MainActivity.checkMainExit, which finishes the sub-screens, the chat window and the main
 * screen.
 */
package com.bellevik.ultari;

import android.content.DialogInterface;

class LogoutNoticeConfirmListener implements DialogInterface.OnClickListener {
    final MainBroadcastReceiver receiver;

    LogoutNoticeConfirmListener(MainBroadcastReceiver mainBroadcastReceiver) {
        this.receiver = mainBroadcastReceiver;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        MainActivity.checkMainExit();
    }
}
