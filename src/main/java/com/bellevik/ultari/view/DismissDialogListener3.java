/*
 * Dialog click listener tied to an OrganizationView; its onClick body is empty, so a click runs no
 * code of its own.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {
	final OrganizationView owner;

	DismissDialogListener3(OrganizationView view) {
		this.owner = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
	}
}
