/*
 * On a dialog click, any button, this handler calls onExit on the held preference screen and does
 * nothing else.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final AmcUserPreference preference;

	ExitConfirmListener(AmcUserPreference preference) {
		this.preference = preference;
	}

	public void onClick(DialogInterface dialog, int which) {
		preference.onExit();
	}
}
