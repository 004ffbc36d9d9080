/*
 * Runs AmcCommonManager.onCheckRegister with the same arguments ProvisionRunnable uses as its
 * fallback; any exception is printed and logged rather than thrown out of run.
 */
package com.bellevik.ui;

import com.bellevik.util.Utils;

class RegisterRunnable implements Runnable {
    RegisterRunnable(AmcUserPreference amcUserPreference) {
        this.preference = amcUserPreference;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[AmcUserPreference] onRegister thread error : " + e.toString(), 3);
        }
    }
    final AmcUserPreference preference;
}
