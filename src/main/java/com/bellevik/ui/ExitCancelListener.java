/*
 * Dialog click handler that calls the preference screen's onExit for any button, ignoring which
 * one was pressed.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {
	final AmcUserPreference preference;

	ExitCancelListener(AmcUserPreference preference) {
		this.preference = preference;
	}

	public void onClick(DialogInterface dialog, int which) {
		preference.onExit();
	}
}
