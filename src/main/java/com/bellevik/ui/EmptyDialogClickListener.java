/*
 * Click handler with an empty onClick; clicking runs nothing here, whichever button or dialog it
 * is attached to.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	final AmcUserPreference preference;

	EmptyDialogClickListener(AmcUserPreference preference) {
		this.preference = preference;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
