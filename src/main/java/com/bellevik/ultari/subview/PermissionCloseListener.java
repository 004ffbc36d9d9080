/*
 * Dialog button handler that moves the permissions view on to requesting background location
 * permission when the button is clicked.
 */
package com.bellevik.ultari.subview;

import android.content.DialogInterface;

class PermissionCloseListener implements DialogInterface.OnClickListener {
	final PermissionsView view;
	
	PermissionCloseListener(PermissionsView view) {
		this.view = view;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int button) {
		view.requestBackgroundLocationPermission();
	}
}
