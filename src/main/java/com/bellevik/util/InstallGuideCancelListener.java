package com.bellevik.util;

import android.content.DialogInterface;

/**
 * Cancel of the WE Contacts install guide: closes it without installing.
 */
class InstallGuideCancelListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
