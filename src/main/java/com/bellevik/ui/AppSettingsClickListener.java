/*
 * Dialog button handler that opens the system app-details settings screen for this app's package,
 * started through the in-call screen's static context.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class AppSettingsClickListener implements android.content.DialogInterface.OnClickListener{
	final InCallScreen screen;
	AppSettingsClickListener(InCallScreen incallscreen)
	{
		super();
		screen = incallscreen;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The "package:" URI selects which app's details page opens; the button index is ignored.
		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
				.setData(Uri.parse("package:" + SmvMain.mContext.getPackageName()));
		InCallScreen.context.startActivity(intent);
	}
}
