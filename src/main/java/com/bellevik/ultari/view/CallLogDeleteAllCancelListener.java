/*
 * Cancel handler for the delete-all confirmation; dismissing the dialog is its only effect, so no
 * rows or fragment state change.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;

class CallLogDeleteAllCancelListener implements DialogInterface.OnClickListener {
	final CallLogFragment callView;
	
	CallLogDeleteAllCancelListener(CallLogFragment holder) {
		callView = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
		
}
