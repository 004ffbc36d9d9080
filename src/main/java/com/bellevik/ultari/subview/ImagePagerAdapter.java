/*
 * Builds the full-size pages of the image switcher's pager, one per URL. Each page is inflated
 * fresh; if the local file exists it is loaded with Glide into a zoomable PhotoView, otherwise a
 * not-found message replaces the image. The page object is the layout view itself, so
 * isViewFromObject compares identity and destroyItem removes that view.
 */
package com.bellevik.ultari.subview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevik.ui.R;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class ImagePagerAdapter extends android.support.v4.view.PagerAdapter {
	final ImageSwitcherView switcher;
	
	LayoutInflater inflater;
	private Context context;

	public ImagePagerAdapter(ImageSwitcherView switcher, Context context, LayoutInflater inflater) {
		this.switcher = switcher;
		this.inflater = inflater;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count follows imageUrls while page content follows filePaths, so both lists must
		// have the same length.
		return switcher.imageUrls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View imageLayout = inflater.inflate(R.layout.item_pager_image, null);
		
		try {
			// Pages load from the local path, not from the URL used by the thumbnails.
			File file = new File(switcher.filePaths.get(position));
			
			final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
			TextView placeholderView = (TextView) imageLayout.findViewById(R.id.no_image);
			
			if (file.exists()) {
				imageView.setVisibility(View.VISIBLE);
				placeholderView.setVisibility(View.GONE);
				
				// No caching and no animation: the file is decoded again each time a page is
				// created.
				com.bumptech.glide.Glide.with(context)
						.load(switcher.filePaths.get(position))
						.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate()
						.into(imageView);
			}
			else {
				imageView.setVisibility(View.GONE);
				placeholderView.setVisibility(View.VISIBLE);
				placeholderView.setText(switcher.getString(R.string.sorry_file_not_exist));
			}

			// If an exception occurs before this line, the view is returned without being added to
			// the container.
			container.addView(imageLayout);
		}
		catch (Exception e) { switcher.logError(e); }

		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// position none: pages are always recreated
		return -2;
	}
}
