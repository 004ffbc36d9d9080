/*
 * Listens for keys on a dialog. When Back is released it tells the AmcUserPreference it was built
 * with to exit. Every key, Back included, returns false, so the dialog still does its own
 * handling.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back exits the screen; false keeps the dialog's own back handling.
 */
class ProvisionInputBackKeyListener implements DialogInterface.OnKeyListener {
    ProvisionInputBackKeyListener(AmcUserPreference amcUserPreference) {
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
