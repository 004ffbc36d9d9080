/*
 * Hands each candidate point the decoder reports to the viewfinder to draw, and ignores it when no
 * viewfinder was given.
 */
package com.eldelor.wizsign.others.qrcode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/** Shows the points the reader finds on the viewfinder. */
final class ViewfinderResultPointCallback implements ResultPointCallback {
	private final ViewfinderView viewfinderView;

	ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
		this.viewfinderView = viewfinderView;
	}

	public void foundPossibleResultPoint(ResultPoint point) {
		if (viewfinderView != null) {
			viewfinderView.addPossibleResultPoint(point);
		}
	}
}
