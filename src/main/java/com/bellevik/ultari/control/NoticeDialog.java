package com.bellevik.ultari.control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bellevik.ultari.util.CallUtil;

/**
 * Before a keypad call to a number the app has a record of: who it is and when they were last
 * reached, with the choice to call or not.
 */
public class NoticeDialog extends AlertDialog {

	public NoticeDialog(final Context context, String connDate, final String number, String name) {
		super(context);
		setTitle(name == null || name.equals("") ? number : name + " (" + number + ")");
		setMessage(connDate == null ? "" : connDate);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				CallUtil.dialNumber(number, 3, 0, context);
			}
		});
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
	}
}
