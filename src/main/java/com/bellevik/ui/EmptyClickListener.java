/*
 * Dialog click handler whose onClick has no body, so a button using it triggers no action of its
 * own.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
	final AmcUserPreference preference;

	EmptyClickListener(AmcUserPreference preference) {
		this.preference = preference;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
