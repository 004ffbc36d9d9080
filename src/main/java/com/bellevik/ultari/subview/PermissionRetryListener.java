/*
 * Dialog button handler that, like the recheck button, makes the permissions view show its exit
 * notice.
 */
package com.bellevik.ultari.subview;

import android.content.DialogInterface;

class PermissionRetryListener implements DialogInterface.OnClickListener {
	final PermissionsView view;
	
	PermissionRetryListener(PermissionsView view) {
		this.view = view;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		view.showExitNotice();
	}
}
