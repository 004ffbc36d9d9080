/*
 * Supplies the thumbnail strip of the image switcher: one item per URL in the switcher's list,
 * each a new 110 by 110 white-framed ImageView filled by Glide. The position serves as both the
 * item and its id.
 */
package com.bellevik.ultari.subview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bellevik.ui.R;

public class ImageGalleryAdapter extends BaseAdapter {
	final ImageSwitcherView switcher;
	
	private Context context;
	int itemStyleId;

	public ImageGalleryAdapter(ImageSwitcherView switcher, Context context) {
		this.switcher = switcher;
		this.context = context;

		// Reads the first attribute of the HelloGallery styleable as a resource id, or 0 if unset;
		// the array is recycled right after, as TypedArray requires.
		TypedArray styleAttributes = switcher.obtainStyledAttributes(R.styleable.HelloGallery);
		itemStyleId = styleAttributes.getResourceId(0, 0);
		styleAttributes.recycle();
	}

	@Override
	public int getCount() {
		return switcher.imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call builds a fresh view and starts a new load.
		ImageView imageView = new ImageView(context);

		try {
			// Disk and memory caches are both skipped, so a thumbnail is loaded from its URL again
			// each time it is shown.
			com.bumptech.glide.Glide.with(context)
					.load(switcher.imageUrls.get(position))
					.asBitmap().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop()
					.into(new GalleryImageTarget(this, imageView));

			// Sizes are in pixels: 10 px padding on each side of 110 leaves a 90 by 90 image area
			// inside the white frame.
			imageView.setLayoutParams(new Gallery.LayoutParams(110, 110));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundColor(Color.WHITE);
			imageView.setPadding(10, 10, 10, 10);
		}
		catch (Exception e) { switcher.logError(e); }

		return imageView;
	}
}
