/*
 * Discards the pending image update by clearing the owner's imagePath and pendingKey, then
 * dismisses the dialog; nothing is sent.
 */
package com.bellevik.ultari.control.base;

import android.content.DialogInterface;

class DismissUpdateListener implements android.content.DialogInterface.OnClickListener {
	final BaseTabView owner;
	DismissUpdateListener(BaseTabView owner) {
		this.owner = owner;
	}
    
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.imagePath = null;
		owner.pendingKey = null;
        dialog.dismiss();
    }
}
