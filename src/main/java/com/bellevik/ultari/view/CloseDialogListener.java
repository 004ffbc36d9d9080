/*
 * Dismisses the dialog whose button was pressed and does nothing else; the call log is not
 * touched.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final CallLogFragment2 callLogView;

    CloseDialogListener(CallLogFragment2 callLogView) {
        this.callLogView = callLogView;
    }
    
	@Override
	public void onClick(DialogInterface dialog, int which) {						
		dialog.dismiss();
	}	          

}
