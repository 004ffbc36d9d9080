/*
 * Dialog button handler whose only action is dismissing the clicked dialog, whichever button was
 * pressed.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;

class DialogDismissListener32 implements DialogInterface.OnClickListener {
	DialogDismissListener32(OrganizationView organizationView) {
		this.organizationView = organizationView;
	}

	final OrganizationView organizationView;

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
