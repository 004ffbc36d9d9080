/*
 * On dialog cancel, sets the switcher's cancelled flag first and then dismisses the dialog.
 */
package com.bellevik.ultari.subview;

import android.content.DialogInterface;

class ImageDialogCancelListener implements DialogInterface.OnCancelListener {
	final ImageSwitcherView switcher;
	
	ImageDialogCancelListener(ImageSwitcherView switcher) {
		this.switcher = switcher;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		switcher.cancelled = true;
		dialog.dismiss();
	}
}
