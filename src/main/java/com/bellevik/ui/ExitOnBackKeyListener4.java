/*
 * Runs onExit once per Back press, on its ACTION_UP event; key code 4 is KeyEvent.KEYCODE_BACK.
 * The return value is always false, so the dialog still handles the key.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ExitOnBackKeyListener4 implements DialogInterface.OnKeyListener {
    ExitOnBackKeyListener4(AmcUserPreference amcUserPreference) {
        this.preference = amcUserPreference;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
        if (keyCode == 4 && arg2.getAction() == KeyEvent.ACTION_UP) {
            this.preference.onExit();
            return false;
        }
        return false;
    }
    final AmcUserPreference preference;
}
