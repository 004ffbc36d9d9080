/*
 * Clears the owner's targetUserId and targetName and dismisses the dialog, without touching the
 * keyboard or sending any request.
 */
package com.bellevik.ultari.control.base;

import android.content.DialogInterface;

class DismissListener implements android.content.DialogInterface.OnClickListener {
	final BaseTabView owner;
	
	DismissListener(BaseTabView owner) {
		this.owner = owner;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	owner.targetUserId = null;
    	owner.targetName = null;
        dialog.dismiss();
    }
}
