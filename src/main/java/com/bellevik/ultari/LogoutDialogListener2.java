package com.bellevik.ultari;

import android.content.DialogInterface;

class LogoutDialogListener2 implements DialogInterface.OnClickListener {
    final MainBroadcastReceiver receiver;

    LogoutDialogListener2(MainBroadcastReceiver mainBroadcastReceiver) {
        this.receiver = mainBroadcastReceiver;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        MainActivity.checkMainExit();
    }
}
