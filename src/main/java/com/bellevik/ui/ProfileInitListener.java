/*
 * Applies profile values captured when the dialog was built. On click it initialises the profiles
 * with them, reloads and refreshes the summaries in that order, then posts
 * MSG_PREF_DO_EXCUTE_CHECK_PROV_PW to the preference handler.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

class ProfileInitListener implements DialogInterface.OnClickListener {
    ProfileInitListener(AmcUserPreference amcUserPreference, String provIp, String userId, String userPassword, String macAddress) {
        this.preference = amcUserPreference;
        this.provIp = provIp;
        this.userId = userId;
        this.userPassword = userPassword;
        this.macAddress = macAddress;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.preference.initProfiles(this.provIp, this.userId, this.userPassword, this.macAddress);
        this.preference.reload();
        this.preference.updateSummaries();
        // The 100 ms delay means the check runs on a later pass of the handler's looper, never
        // inside this click callback.
        this.preference.m_PrefHandler.sendEmptyMessageDelayed(AmcUserPreference.MSG_PREF_DO_EXCUTE_CHECK_PROV_PW, 100);
    }
    final AmcUserPreference preference;
    private final String provIp;
    private final String userId;
    private final String userPassword;
    private final String macAddress;
}
