/*
 * A Glide bitmap target that shows a folder thumbnail in its ImageView through the superclass and
 * keeps a reference to the FolderAdapter that made it.
 */
package com.bellevik.ultari.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

class FolderThumbnailTarget extends BitmapImageViewTarget {
    final FolderAdapter owner;

    FolderThumbnailTarget(FolderAdapter adapter, ImageView imageView) {
        super(imageView);
        this.owner = adapter;
    }

    @Override
    protected void setResource(Bitmap bitmap) {
        super.setResource(bitmap);
    }
}
