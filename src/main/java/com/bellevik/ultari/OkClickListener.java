/*
 * Dialog button listener that calls MainActivity.checkMainExit and then dismisses the dialog.
 * onClick never uses the activity it holds.
 */
package com.bellevik.ultari;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    OkClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        MainActivity.checkMainExit();
        dialog.dismiss();
    }
}
