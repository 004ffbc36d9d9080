/*
 * Dialog button handler whose click method is empty, so this button adds no action of its own.
 */
package com.bellevik.ultari.subview;

import android.content.DialogInterface;

class PermissionDismissListener implements DialogInterface.OnClickListener {
	final PermissionsView view;
	
	PermissionDismissListener(PermissionsView view) {
		this.view = view;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
