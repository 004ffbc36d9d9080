package com.bellevik.ultari.subview;

import android.content.DialogInterface;

/**
 * "No" on the delete question of the call log detail: keeps the entries and closes the dialog.
 */
class NegativeClickListener implements DialogInterface.OnClickListener {
	final CallLogDetailView view;

	NegativeClickListener(CallLogDetailView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
