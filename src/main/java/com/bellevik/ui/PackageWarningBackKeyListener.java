/*
 * Exits through onExit when the Back key comes up, ignoring the down event. False is always
 * returned, so the dialog keeps its default Back behaviour.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PackageWarningBackKeyListener implements DialogInterface.OnKeyListener {
    PackageWarningBackKeyListener(AmcUserPreference amcUserPreference) {
        this.preference = amcUserPreference;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            this.preference.onExit();
            return false;
        }
        return false;
    }
    final AmcUserPreference preference;
}
