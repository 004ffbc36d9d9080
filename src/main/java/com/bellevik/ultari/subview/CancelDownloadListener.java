/*
 * When the download dialog is cancelled, stops the view's running download task, if there is one,
 * and clears the field so the same task is not cancelled twice.
 */
package com.bellevik.ultari.subview;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnCancelListener {
	final MessageDetailView view;
	
	CancelDownloadListener(MessageDetailView view) {
		this.view = view;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
        if (view.downloadTask != null) {
            view.downloadTask.cancel();
            view.downloadTask = null;
        }		
	}
}
