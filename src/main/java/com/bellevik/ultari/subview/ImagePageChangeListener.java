/*
 * Keeps the thumbnail gallery and the placeholder in step with the pager: on each page selection
 * it records the position, selects the matching thumbnail, and shows the placeholder only when
 * that page's local file is missing. Scroll callbacks do nothing.
 */
package com.bellevik.ultari.subview;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;

import java.io.File;

class ImagePageChangeListener implements OnPageChangeListener {
	final ImageSwitcherView switcher;
	
	ImagePageChangeListener(ImageSwitcherView switcher) {
		this.switcher = switcher;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		try {
			Log.d("AtSmart", "[ImageSwitcherView] viewPager onPageSelected position:" + position);
			
			switcher.currentPosition = position;
			// Together with ImageItemClickListener moving the pager, this keeps both views on
			// currentPosition whichever one the user moved.
			switcher.thumbnailGallery.setSelection(position);
			
			File file = new File(switcher.filePaths.get(position));
			Log.d("AtSmart", "[ImageSwitcherView] viewPager onPageSelected file exists:" + file.exists());
			
			if (file.exists()) {
				// The null check covers a switcher whose placeholder is not set; other failures
				// are logged.
				if (switcher.placeholderView != null) switcher.placeholderView.setVisibility(View.INVISIBLE);
			}
			else {
				if (switcher.placeholderView != null) switcher.placeholderView.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception e) { switcher.logError(e); }
	}
}
