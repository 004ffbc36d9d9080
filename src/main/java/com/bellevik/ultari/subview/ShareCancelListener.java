/*
 * Dialog button listener that only dismisses the dialog; onClick does not use the adapter it
 * holds.
 */
package com.bellevik.ultari.subview;

import android.content.DialogInterface;

class ShareCancelListener implements DialogInterface.OnClickListener  {
	
	final ContactDetailAdapter holder;
	ShareCancelListener(final ContactDetailAdapter holder){
		this.holder = holder;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
    }
}
