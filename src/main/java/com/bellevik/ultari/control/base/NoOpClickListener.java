/*
 * Dialog button handler with an empty body; it keeps the owner reference but reads and changes
 * nothing.
 */
package com.bellevik.ultari.control.base;

import android.content.DialogInterface;

class NoOpClickListener implements android.content.DialogInterface.OnClickListener {
	final BaseTabView owner;
	
	NoOpClickListener(BaseTabView owner) {
		this.owner = owner;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
