/*
 * Records the clicked item's position in the owner's selectedIndex, which CopyTextListener later
 * reads; it does not dismiss the dialog.
 */
package com.bellevik.ultari.control.base;

import android.content.DialogInterface;

class SelectIndexListener implements android.content.DialogInterface.OnClickListener {
	final BaseTabView owner;
	
	SelectIndexListener(BaseTabView owner) {
		this.owner = owner;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	owner.selectedIndex = which;
    }
}
