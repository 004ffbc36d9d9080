package com.bellevik.ultari.subview;

import android.content.DialogInterface;

/**
 * Cancel button: only closes the dialog. holder is stored but never used.
 */
class DismissClickListener2 implements DialogInterface.OnClickListener  {
	
	final ContactDetailAdapter holder;
	DismissClickListener2(final ContactDetailAdapter holder){
		this.holder = holder;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
    }
}
