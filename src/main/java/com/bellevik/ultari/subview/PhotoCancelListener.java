/*
 * When the dialog is cancelled, cancels the ConfigPhoto screen's pending callback, if one is set.
 */
package com.bellevik.ultari.subview;

import android.content.DialogInterface;

class PhotoCancelListener implements DialogInterface.OnCancelListener {
	final ConfigPhoto photo;

	PhotoCancelListener(ConfigPhoto configPhoto) {
		this.photo = configPhoto;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (this.photo.callback != null)
			this.photo.callback.cancel();
	}
}
