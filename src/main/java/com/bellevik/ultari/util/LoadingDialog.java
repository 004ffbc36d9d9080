package com.bellevik.ultari.util;

import android.content.Context;

/**
 * The wait dialog under the name some screens use; the same as SimpleDialog.
 */
public class LoadingDialog extends SimpleDialog {

	public LoadingDialog(Context context) {
		super(context);
	}
}
