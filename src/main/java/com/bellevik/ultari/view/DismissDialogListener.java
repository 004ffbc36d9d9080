/*
 * Generic dialog button handler whose only action is closing the dialog it belongs to.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final CallLogFragment callView;
	
	DismissDialogListener(CallLogFragment holder) {
		callView = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
