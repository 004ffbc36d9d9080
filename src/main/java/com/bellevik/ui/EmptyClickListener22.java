package com.bellevik.ui;

import android.content.DialogInterface;

/**
 * The click does nothing here beyond the dialog closing itself.
 */
class EmptyClickListener22 implements DialogInterface.OnClickListener {
    EmptyClickListener22(AmcUserPreference amcUserPreference) {
        this.preference = amcUserPreference;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
    }
    final AmcUserPreference preference;
}
