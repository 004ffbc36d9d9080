/*
 * On any button click, dismisses the dialog and then finishes the launcher's activity.
 */
package com.bellevik.ultari.service;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
	final Launcher launcher;
	FinishOnClickListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		launcher.activity.finish();
   }
}
