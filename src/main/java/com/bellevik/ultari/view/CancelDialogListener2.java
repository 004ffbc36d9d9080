package com.bellevik.ultari.view;

import android.content.DialogInterface;

/**
 * Only closes the dialog. The call log and the list are left unchanged.
 */
class CancelDialogListener2 implements DialogInterface.OnClickListener {
	final CallLogFragment callView;
	
	CancelDialogListener2(CallLogFragment holder) {
		callView = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
		
}
