/*
 * Checks SmvMain.m_bRegister first; when it is true, the click has no effect in this listener.
 * Otherwise, if no profile exists, one is created from the saved provision_ip (default
 * DEFAULT_PROVISION_IP) and mac_info (default "") with a blank user ID and password, and onExit
 * follows.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

class ExitWithProfileRegisterListener implements DialogInterface.OnClickListener {
    ExitWithProfileRegisterListener(AmcUserPreference amcUserPreference) {
        this.preference = amcUserPreference;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        if (!SmvMain.m_bRegister) {
            if (!AmcUserPreference.isProfileExists()) {
                String strVal = this.preference.getUserPreferences().getString("provision_ip", AmcUserPreference.DEFAULT_PROVISION_IP);
                String strMacInfo = this.preference.getUserPreferences().getString("mac_info", "");
                this.preference.initProfiles(strVal, "", "", strMacInfo);
            }
            this.preference.onExit();
        }
    }
    final AmcUserPreference preference;
}
