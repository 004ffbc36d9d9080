package com.bellevik.ui;

import android.content.DialogInterface;

/**
 * The click does nothing here beyond the dialog closing itself.
 */
class EmptyClickListener2 implements DialogInterface.OnClickListener {
    EmptyClickListener2(AmcUserPreference amcUserPreference) {
        this.preference = amcUserPreference;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
    }
    final AmcUserPreference preference;
}
