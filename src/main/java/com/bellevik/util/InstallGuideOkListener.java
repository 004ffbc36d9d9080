package com.bellevik.util;

import android.content.Context;
import android.content.DialogInterface;

/**
 * OK of the WE Contacts install guide: opens the store page of the app.
 */
class InstallGuideOkListener implements DialogInterface.OnClickListener {
	final Context context;

	InstallGuideOkListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		WeContactsManager.startInstallWeContacts(context);
	}
}
