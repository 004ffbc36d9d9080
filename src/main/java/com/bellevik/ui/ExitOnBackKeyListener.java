/*
 * Calls the preference screen's onExit when Back is released. Acting only on ACTION_UP keeps one
 * press from exiting twice, and returning false leaves the event to the dialog's own handling.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ExitOnBackKeyListener implements DialogInterface.OnKeyListener {
    ExitOnBackKeyListener(AmcUserPreference amcUserPreference) {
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
