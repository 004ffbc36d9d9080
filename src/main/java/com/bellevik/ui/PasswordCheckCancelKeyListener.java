/*
 * On Back, interrupts the password check through mPasswordCheckClient.interruptProcess. The null
 * check skips this when no check client exists, and false is returned so the dialog still handles
 * the key.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PasswordCheckCancelKeyListener implements DialogInterface.OnKeyListener {
    PasswordCheckCancelKeyListener(AmcUserPreference amcUserPreference) {
        this.preference = amcUserPreference;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && this.preference.mPasswordCheckClient != null) {
            this.preference.mPasswordCheckClient.interruptProcess();
        }
        return false;
    }
    final AmcUserPreference preference;
}
