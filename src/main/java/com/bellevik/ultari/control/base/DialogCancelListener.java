/*
 * Dialog button handler with an empty body: a click changes no owner state and sends no request.
 */
package com.bellevik.ultari.control.base;

import android.content.DialogInterface;

class DialogCancelListener implements android.content.DialogInterface.OnClickListener {
	final BaseTabView owner;
	
	DialogCancelListener(BaseTabView owner) {
		this.owner = owner;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
