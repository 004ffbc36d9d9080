/*
 * Consumes no key: onKey returns false for every event, so all keys, Back included, pass through
 * to the dialog's normal handling.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PasswordInputKeyListener implements DialogInterface.OnKeyListener {
    PasswordInputKeyListener(AmcUserPreference amcUserPreference) {
        this.preference = amcUserPreference;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
    final AmcUserPreference preference;
}
