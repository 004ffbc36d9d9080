/*
 * Dialog button handler that sends the user to the system app-details settings screen for this
 * app's own package, using the permissions view's package name.
 */
package com.bellevik.ultari.subview;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class AppSettingsListener implements DialogInterface.OnClickListener {
	final PermissionsView view;
	
	AppSettingsListener(PermissionsView view) {
		this.view = view;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + view.getPackageName()));
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// The new-task flag lets the settings screen start as a task of its own.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		view.startActivity(intent);
	}
}
