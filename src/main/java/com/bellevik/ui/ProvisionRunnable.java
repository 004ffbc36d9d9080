/*
 * Clears any pending MSG_PREF_DO_EXCUTE_PROVISIONING, so a request already queued is dropped
 * before this run. When AmcCommonManager.onProvision returns false, it falls back to
 * onCheckRegister with mode 2. Exceptions are printed and logged, not rethrown.
 */
package com.bellevik.ui;

import com.bellevik.util.Utils;

class ProvisionRunnable implements Runnable {
    ProvisionRunnable(AmcUserPreference amcUserPreference) {
        this.preference = amcUserPreference;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.preference.m_PrefHandler.removeMessages(AmcUserPreference.MSG_PREF_DO_EXCUTE_PROVISIONING);
            if (!AmcCommonManager.onProvision(SmvMain.mContext, false)) {
                AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[AmcUserPreference] onProvision thread error : " + e.toString(), 3);
        }
    }
    final AmcUserPreference preference;
}
