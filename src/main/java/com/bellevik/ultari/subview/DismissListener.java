/*
 * Click listener with an empty body, so dismissing the dialog is the only effect of its button.
 */
package com.bellevik.ultari.subview;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final MessageDetailView view;
	
	DismissListener(MessageDetailView view) {
		this.view = view;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
