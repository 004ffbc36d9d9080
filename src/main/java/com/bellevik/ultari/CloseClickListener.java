package com.bellevik.ultari;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CloseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        // The SSID dialog opens first, and then this dialog is dismissed.
        activity.showWifiSsidDialog();
        dialog.dismiss();
    }
}
