/*
 * Dismisses the dialog whichever button is pressed, and keeps a reference to the ConfigPersonal
 * screen that created the listener.
 */
package com.bellevik.ultari.subview;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final ConfigPersonal personal;

	DismissClickListener(ConfigPersonal configPersonal) {
		this.personal = configPersonal;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
