/*
 * Forwards each click of the dialog it is set on to the stored preference screen's onExit, without
 * reading the dialog or which button fired.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

/**
 * Exits the screen whatever button or state.
 */
class PermissionRequestExitListener implements DialogInterface.OnClickListener {
    PermissionRequestExitListener(AmcUserPreference amcUserPreference) {
        this.preference = amcUserPreference;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.preference.onExit();
    }
    final AmcUserPreference preference;
}
