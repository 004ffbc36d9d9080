/*
 * A click while SmvMain.m_bRegister is false creates profiles from the stored provision_ip and
 * mac_info when none exist, then calls onExit. While m_bRegister is true, the click does nothing
 * here.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

class ExitWithProfileListener implements DialogInterface.OnClickListener {
    ExitWithProfileListener(AmcUserPreference amcUserPreference) {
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
