/*
 * A Glide bitmap target that puts a loaded image thumbnail into its grid cell's ImageView through
 * the superclass, keeping the GalleryDetailAdapter that created it.
 */
package com.bellevik.ultari.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

class DetailThumbnailTarget extends BitmapImageViewTarget {
    final GalleryDetailAdapter owner;

    DetailThumbnailTarget(GalleryDetailAdapter adapter, ImageView imageView) {
        super(imageView);
        this.owner = adapter;
    }

    @Override
    protected void setResource(Bitmap bitmap) {
        super.setResource(bitmap);
    }
}
