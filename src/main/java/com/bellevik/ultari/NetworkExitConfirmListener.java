/*
 * Exit button listener for the SITE_CODE 23 network dialog: it calls MainActivity.checkMainExit
 * first and dismisses the dialog only after that.
 */
package com.bellevik.ultari;

import android.content.DialogInterface;

class NetworkExitConfirmListener implements DialogInterface.OnClickListener {
	final MainHandler handler;
	NetworkExitConfirmListener(final MainHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		MainActivity.checkMainExit();

	    dialog.dismiss();
	}
}
