package com.bellevik.ultari.subview;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Gallery;
import android.widget.TextView;

import com.bellevik.ultari.R;
import com.bellevik.ultari.view.MessengerActivity;

import java.util.ArrayList;

/**
 * The images of a chat, one page each with a strip of thumbnails below: "imageUrls" names them,
 * "filePaths" gives their files on this device (a missing file shows a placeholder), "position"
 * the first one shown. Paging and the strip follow each other.
 */
public class ImageSwitcherView extends MessengerActivity {

	ArrayList<String> imageUrls = new ArrayList<String>();
	ArrayList<String> filePaths = new ArrayList<String>();
	int currentPosition = 0;
	boolean cancelled = false;
	ViewPager viewPager;
	Gallery thumbnailGallery;
	TextView placeholderView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_switcher_view);
		if (getIntent().getStringArrayListExtra("imageUrls") != null) {
			imageUrls = getIntent().getStringArrayListExtra("imageUrls");
		}
		if (getIntent().getStringArrayListExtra("filePaths") != null) {
			filePaths = getIntent().getStringArrayListExtra("filePaths");
		}
		currentPosition = getIntent().getIntExtra("position", 0);

		placeholderView = (TextView) findViewById(R.id.image_switcher_placeholder);
		viewPager = (ViewPager) findViewById(R.id.image_switcher_pager);
		viewPager.setAdapter(new ImagePagerAdapter(this, this, getLayoutInflater()));
		viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
		thumbnailGallery = (Gallery) findViewById(R.id.image_switcher_gallery);
		thumbnailGallery.setAdapter(new ImageGalleryAdapter(this, this));
		thumbnailGallery.setOnItemClickListener(new ImageItemClickListener(this));
		if (currentPosition < imageUrls.size()) {
			viewPager.setCurrentItem(currentPosition);
			thumbnailGallery.setSelection(currentPosition);
		}
	}

	void logError(Exception e) {
		logException(e);
	}
}
