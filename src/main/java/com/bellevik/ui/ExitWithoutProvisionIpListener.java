/*
 * On click, creates profiles when none exist, passing the stored mac_info with a blank user ID and
 * password, then always calls onExit.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

class ExitWithoutProvisionIpListener implements DialogInterface.OnClickListener {
    ExitWithoutProvisionIpListener(AmcUserPreference amcUserPreference) {
        this.preference = amcUserPreference;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        if (!AmcUserPreference.isProfileExists()) {
            this.preference.getUserPreferences().getString("provision_ip", AmcUserPreference.DEFAULT_PROVISION_IP);
            String strMacInfo = this.preference.getUserPreferences().getString("mac_info", "");
            // The provision address is passed as "" here, not as the stored provision_ip value.
            this.preference.initProfiles("", "", "", strMacInfo);
        }
        this.preference.onExit();
    }
    final AmcUserPreference preference;
}
