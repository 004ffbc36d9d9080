/*
 * Handles two kinds of broadcast for the cover dialog. A stop action dismisses the dialog. Either
 * registration result updates SmvMain's registration flags and restores the dialog's VoIP
 * controls. Exceptions from either branch are logged, not thrown.
 */
package com.bellevik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bellevik.util.Utils;

/**
 * Cover events for ChooseSViewCoverDialog: a stop request dismisses the dialog; a registration
 * result ends the registering animation and frees the VoIP button.
 */
class CoverDialogEventReceiver extends BroadcastReceiver {
	final ChooseSViewCoverDialog dialog;

	CoverDialogEventReceiver(ChooseSViewCoverDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		try {
			if ("action_stop_service_choose_cover".equals(action)) {
				Utils.writeLog("[ChooseSViewCoverDialog] Received >> action_stop_service_choose_cover", 0);
				dialog.dismiss();
			} else if ("mvoip_register_ok".equals(action) || "mvoip_register_fail".equals(action)) {
				Utils.writeLog("[ChooseSViewCoverDialog] intentFilter Action = " + action, 1);
				// True only for the ok action, so a fail result clears the flag.
				SmvMain.m_bRegister = "mvoip_register_ok".equals(action);
				SmvMain.m_bRegisteringNow = false;
				// Removes any pending runRegister post from the dialog handler, which ends the
				// registering display.
				dialog.mHandler.removeCallbacks(dialog.runRegister);
				InCallScreen.setAlphaBlending(dialog.btnVOIP, false, 0.5f);
				dialog.btnVOIP.setClickable(true);
				dialog.btnVOIP.setEnabled(true);
				dialog.tvRegister.setVisibility(View.GONE);
				dialog.tvDot.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Utils.writeLog("[ChooseSViewCoverDialog] brService error : " + e.toString(), 3);
		}
	}
}
