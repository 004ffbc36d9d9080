package com.bellevik.ultari;

import android.content.DialogInterface;

class WifiSettingsClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    WifiSettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        // The Wi-Fi settings open first, and then this dialog is dismissed.
        activity.openWifiSettings();
        dialog.dismiss();
    }
}
