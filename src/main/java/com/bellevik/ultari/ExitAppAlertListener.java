/*
 * Click listener for the OK button of the default network dialog (message 113 in MainHandler) that
 * starts NetworkInfo with the AppExit extra set to true.
 */
package com.bellevik.ultari;

import android.content.DialogInterface;
import android.content.Intent;

import com.bellevik.ultari.subview.NetworkInfo;

class ExitAppAlertListener implements DialogInterface.OnClickListener {
	final MainHandler handler;
	ExitAppAlertListener(final MainHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		// With CLEAR_TOP and SINGLE_TOP, a NetworkInfo already in the task is reused and the
		// activities above it are removed; the dialog is dismissed only after the start.
		Intent i = new Intent(MainActivity.getInstance(), NetworkInfo.class);
		i.putExtra("AppExit", true);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		MainActivity.appContext.startActivity(i);
	    dialog.dismiss();
	}
}
