/*
 * Dialog button listener that only dismisses the dialog, whichever button was pressed; the
 * ContactSelectDialog reference is stored but onClick never reads it.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener
{
	final ContactSelectDialog owner;
	
	DismissClickListener2(ContactSelectDialog owner)
    {
        super();
		this.owner = owner;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
