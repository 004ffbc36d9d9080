/*
 * Click listener that ends the ScanActivity passed to its constructor.
 */
package com.bellevik.ultari.vguard;

import android.content.DialogInterface;

/** Finish the calling Activity immediately
 */
class ScanDialogClickListener implements DialogInterface.OnClickListener {
	final ScanActivity activity;
	
	ScanDialogClickListener( ScanActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onClick( DialogInterface dialog, int which ) {
		// The button in which is ignored, so any button closes it.
		activity.finish();
	}
}
