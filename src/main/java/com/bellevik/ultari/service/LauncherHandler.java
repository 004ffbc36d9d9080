/*
 * Runs on the looper it is given. MSG_PROGRESS sets the launcher's progress bar from arg1, and
 * MSG_DONE shows the invalidupdate error dialog. Other what values are ignored, and exceptions go
 * to launcher.logError.
 */
package com.bellevik.ultari.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bellevik.ultari.R;

class LauncherHandler extends Handler {
	final Launcher launcher;

	LauncherHandler(Launcher launcher, Looper looper) {
		super(looper);
		this.launcher = launcher;
	}

	@Override
	public void handleMessage(Message msg) {
		try {

			if (msg.what == launcher.MSG_PROGRESS) {
				int downloadCount = msg.arg1;
				launcher.progressBar.setProgress(downloadCount);
			} else if (msg.what == launcher.MSG_DONE) {
				launcher.showErrorDialog(launcher
						.getString(R.string.invalidupdate));
			}
		} catch (Exception e) {
			launcher.logError(e);
		}
	}
}
