package com.bellevik.ultari.view;

import android.content.DialogInterface;

/** Closes the no-number notice of a contact row. */
class CallDialogDismissListener implements DialogInterface.OnClickListener {
	final ContactAdapter adapter;

	CallDialogDismissListener(ContactAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
