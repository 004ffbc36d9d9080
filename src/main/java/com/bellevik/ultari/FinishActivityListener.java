/*
 * Dialog button listener for message 130 that finishes MainActivity when an instance exists; with
 * a null instance it only dismisses the dialog.
 */
package com.bellevik.ultari;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
	final MainHandler handler;
	FinishActivityListener(final MainHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		if (MainActivity.instance != null) {
			MainActivity.instance.finish();
		}
	    dialog.dismiss();
	}
}
