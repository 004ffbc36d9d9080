package com.davemorrissey.labs.subscaleview;

import android.graphics.Bitmap;

/**
 * Stand-in for the subsampling-scale-image-view library's image source: a bitmap held in
 * memory.
 */
public final class ImageSource {

	final Bitmap bitmap;

	private ImageSource(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public static ImageSource bitmap(Bitmap bitmap) {
		return new ImageSource(bitmap);
	}
}
