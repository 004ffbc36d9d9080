/*
 * On a dialog button click, creates profiles when none exist, using the stored provision_ip
 * (default DEFAULT_PROVISION_IP) and mac_info (default "") with an empty user ID and password. It
 * then always calls onExit.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

class ExitAfterProfileListener implements DialogInterface.OnClickListener {
    ExitAfterProfileListener(AmcUserPreference amcUserPreference) {
        this.preference = amcUserPreference;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        if (!AmcUserPreference.isProfileExists()) {
            String strVal = this.preference.getUserPreferences().getString("provision_ip", AmcUserPreference.DEFAULT_PROVISION_IP);
            String strMacInfo = this.preference.getUserPreferences().getString("mac_info", "");
            this.preference.initProfiles(strVal, "", "", strMacInfo);
        }
        this.preference.onExit();
    }
    final AmcUserPreference preference;
}
