/*
 * Click listener for the OK button of the dialog from message 112 in MainHandler; it starts
 * NetworkInfo with AppExit true, just as ExitAppAlertListener does.
 */
package com.bellevik.ultari;

import android.content.DialogInterface;
import android.content.Intent;

import com.bellevik.ultari.subview.NetworkInfo;

class ExitAppDialogListener implements DialogInterface.OnClickListener {
	final MainHandler handler;
	ExitAppDialogListener(final MainHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		// CLEAR_TOP with SINGLE_TOP sends the intent to an existing NetworkInfo in the task rather
		// than stacking a new one over it.
		Intent i = new Intent(MainActivity.getInstance(), NetworkInfo.class);
		i.putExtra("AppExit", true);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		MainActivity.appContext.startActivity(i);

	    dialog.dismiss();
	}
}
