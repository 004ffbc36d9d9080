/*
 * Satisfies the subsampling view's ImageDecoder interface without decoding anything; decode
 * returns null for every context and URI.
 */
package com.bellevik.ultari.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.davemorrissey.labs.subscaleview.decoder.ImageDecoder;

public class NullImageDecoder implements ImageDecoder {
    @Override
    public Bitmap decode(Context context, Uri uri) {
        return null;
    }
}
