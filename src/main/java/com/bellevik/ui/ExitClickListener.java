/*
 * Click handler that ends the preference screen through onExit, whatever button or dialog
 * triggered the click.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final AmcUserPreference preference;

	ExitClickListener(AmcUserPreference preference) {
		this.preference = preference;
	}

	public void onClick(DialogInterface dialog, int which) {
		preference.onExit();
	}
}
