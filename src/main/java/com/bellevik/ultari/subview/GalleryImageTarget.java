/*
 * Glide target that puts a loaded bitmap into a gallery thumbnail view; setResource only defers to
 * the base class, and the adapter reference is kept but not read here.
 */
package com.bellevik.ultari.subview;

import android.graphics.Bitmap;
import android.widget.ImageView;

class GalleryImageTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
	final ImageGalleryAdapter adapter;
	
	GalleryImageTarget(ImageGalleryAdapter adapter, ImageView imageView) {
		super(imageView);
		this.adapter = adapter;
	}
	
	@Override
	protected void setResource(Bitmap resource) {
		super.setResource(resource);
	}
}
