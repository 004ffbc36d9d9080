/*
 * OK listener of the restart notice from MainHandler message 310: it dismisses the dialog, then
 * calls MainActivity.checkMainExit.
 */
package com.bellevik.ultari;

import android.content.DialogInterface;

class RestartNoticeConfirmListener implements DialogInterface.OnClickListener {
	final MainHandler handler;
	RestartNoticeConfirmListener(final MainHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.dismiss();
		MainActivity.checkMainExit();
	}
}
