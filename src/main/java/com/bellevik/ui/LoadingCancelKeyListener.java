package com.bellevik.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the profile loading dialog (109) before a log upload: posts CANCEL_REQUEST (400) so that
 * m_FTPhandler interrupts the profile request. The key is not consumed.
 */
class LoadingCancelKeyListener implements DialogInterface.OnKeyListener {
	final AmcUserPreference preference;

	LoadingCancelKeyListener(AmcUserPreference preference) {
		this.preference = preference;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AmcUserPreference.g_bCancel = true;
			preference.m_FTPhandler.removeMessages(400);
			preference.m_FTPhandler.sendEmptyMessage(400);
		}
		return false;
	}
}
