/*
 * Satisfies the region-decoder interface without doing any work: init reports no image size, every
 * region decode returns null, isReady is always false, and recycle has nothing to release.
 */
package com.bellevik.ultari.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder;

public class NullImageRegionDecoder implements ImageRegionDecoder {
  @Override
  public Point init(Context context, Uri uri) {
    return null;
  }

  @Override
  public Bitmap decodeRegion(Rect rect, int i) {
    return null;
  }

  @Override
  public boolean isReady() {
    return false;
  }

  @Override
  public void recycle() {}
}
