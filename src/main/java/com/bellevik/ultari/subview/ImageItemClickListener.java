/*
 * When a thumbnail is tapped, stores its position as the switcher's current one and scrolls the
 * pager there with animation. The placeholder is shown if the local file for that position is
 * missing and hidden if it exists. filePaths must have an entry for every gallery position.
 */
package com.bellevik.ultari.subview;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
	final ImageSwitcherView switcher;
	
	ImageItemClickListener(ImageSwitcherView switcher) {
		this.switcher = switcher;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		Log.d("AtSmart", "[ImageSwitcherView] onItemClick position:" + position);
		
		switcher.currentPosition = position;
		
		File file = new File(switcher.filePaths.get(switcher.currentPosition));
		Log.d("AtSmart", "[ImageSwitcherView] onItemClick file exists:" + file.exists());
		
		if (file.exists()) {
			switcher.placeholderView.setVisibility(View.INVISIBLE);
			switcher.viewPager.setCurrentItem(switcher.currentPosition, true);
		}
		else {
			switcher.placeholderView.setVisibility(View.VISIBLE);
			switcher.viewPager.setCurrentItem(switcher.currentPosition, true);
		}
	}
}
