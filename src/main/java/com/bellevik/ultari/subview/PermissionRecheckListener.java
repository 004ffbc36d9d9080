/*
 * Dialog button handler that asks the permissions view to show its exit notice when the button is
 * clicked.
 */
package com.bellevik.ultari.subview;

import android.content.DialogInterface;

class PermissionRecheckListener implements DialogInterface.OnClickListener {
	final PermissionsView view;
	
	PermissionRecheckListener(PermissionsView view) {
		this.view = view;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		view.showExitNotice();
	}
}
