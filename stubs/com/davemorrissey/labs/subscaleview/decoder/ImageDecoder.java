package com.davemorrissey.labs.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Stand-in for the subsampling-scale-image-view library's whole-image decoder interface.
 */
public interface ImageDecoder {
	Bitmap decode(Context context, Uri uri) throws Exception;
}
