package com.bellevik.ultari.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The wait dialog of the messenger screens: a progress dialog with the app's message.
 */
public class SimpleDialog extends ProgressDialog {

	public SimpleDialog(Context context) {
		super(context);
		setCancelable(false);
	}
}
