/*
 * Does nothing when clicked, so choosing this button leaves the profiles untouched and only the
 * dialog's own behaviour applies.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

class ProfileDeleteCancelListener implements DialogInterface.OnClickListener {
    ProfileDeleteCancelListener(AmcUserPreference amcUserPreference) {
        this.preference = amcUserPreference;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
    }
    final AmcUserPreference preference;
}
