/*
 * Starts manual provisioning. It sets the progress dialog text, posts MSG_START_DOWNLOAD to the
 * preference handler and prepares AmcCommonManager's handlers. It then raises bRequestProfileClick
 * and SmvMain.IS_PROFILE_RUNNING and asks mvsProvClient.connectProfile to fetch a profile from the
 * given server, passing the device model.
 */
package com.bellevik.ui;

import android.os.Build;

import com.bellevik.util.Utils;
import com.bellevik.util.Version;

class ManualProvisionTask implements Runnable {
    ManualProvisionTask(AmcUserPreference amcUserPreference, String provisionServer) {
        this.preference = amcUserPreference;
        this.provisionServer = provisionServer;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Set before MSG_START_DOWNLOAD is posted, so the value is already in place when that
        // message is handled.
        AmcUserPreference.nDialogMessageRes = R.string.dialog_download_progress_profile;
        this.preference.m_PrefHandler.sendEmptyMessage(AmcUserPreference.MSG_START_DOWNLOAD);
        AmcCommonManager.InitUpdateHandler();
        AmcCommonManager.InitUserPrefHandler(this.preference.m_PrefHandler);
        AmcUserPreference.bRequestProfileClick = true;
        new Version();
        SmvMain.IS_PROFILE_RUNNING = true;
        Utils.writeLog("[AmcUserPreference] doExcuteManualProvisioning_with_HTTPS", 1);
        AmcCommonManager.mvsProvClient.connectProfile(1, this.provisionServer, AmcCommonManager.provisioningPWD, "inner_build", Build.MODEL, true, false);
    }
    final AmcUserPreference preference;
    private final String provisionServer;
}
