/*
 * Shows a loaded photo once loading finishes. On message 54, when the viewer's bitmap is set, it
 * fills and hides the progress bar and displays the bitmap.
 */
package com.bellevik.ultari.subview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

class PhotoLoadHandler extends Handler {
	final PhotoViewer viewer;
	
	PhotoLoadHandler(PhotoViewer viewer, Looper looper) {
		super(looper);
		this.viewer = viewer;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// This changes views, so the looper must belong to the UI thread. A null bitmap leaves the
		// progress bar showing.
		if( msg.what == 54 ) {
			if( viewer.bitmap != null ) {
				viewer.progressBar.setProgress(100);
			    viewer.progressBar.setVisibility(View.INVISIBLE);

			    viewer.imageView.setVisibility(View.VISIBLE);
				viewer.imageView.setImageBitmap(viewer.bitmap);
			}
		}
		
		super.handleMessage(msg);
	}
}
