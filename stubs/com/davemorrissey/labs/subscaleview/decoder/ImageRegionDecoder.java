package com.davemorrissey.labs.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Stand-in for the subsampling-scale-image-view library's tile decoder interface.
 */
public interface ImageRegionDecoder {
	Point init(Context context, Uri uri) throws Exception;

	Bitmap decodeRegion(Rect rect, int sampleSize);

	boolean isReady();

	void recycle();
}
