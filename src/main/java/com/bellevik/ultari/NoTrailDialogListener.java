/*
 * Confirm handler for the dialog shown on am_msg_notrail: it dismisses the dialog and then calls
 * MainActivity.checkMainExit.
 */
package com.bellevik.ultari;

import android.content.DialogInterface;

class NoTrailDialogListener implements DialogInterface.OnClickListener {
    final MainBroadcastReceiver receiver;

    NoTrailDialogListener(MainBroadcastReceiver mainBroadcastReceiver) {
        this.receiver = mainBroadcastReceiver;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        MainActivity.checkMainExit();
    }
}
