/*
 * Consumes only the release of the back key, which dismisses the dialog and finishes DisaActivity.
 * Other keys, and the key press itself, return false and get default handling.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the DISA dialog closes DisaActivity without a call.
 */
class DisaKeyListener implements DialogInterface.OnKeyListener {
	final DisaActivity activity;

	DisaKeyListener(DisaActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			dialog.dismiss();
			activity.finish();
			return true;
		}
		return false;
	}
}
