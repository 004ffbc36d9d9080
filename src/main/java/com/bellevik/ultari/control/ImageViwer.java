/*
 * Full-screen portrait activity that shows an image file, named by the launching intent's "path"
 * extra, in a pinch-zoomable PhotoView. The view is created in code and added to the layout's
 * container only when the file exists. Otherwise the method returns early and the bare layout
 * stays on screen. Glide decodes the file into the view without using its caches.
 */
package com.bellevik.ultari.control;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.view.MessengerActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class ImageViwer extends MessengerActivity {
	

	private String fileName = null;
	private String filePath = null;

	private PhotoView photoView;
	private RelativeLayout container;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			AppState.appContext = this;
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.activity_image_viewer);
			Intent parentIntent = this.getIntent(); 
			if (parentIntent != null) {
				// getExtras can return null, and the resulting exception is caught and logged
				// below.
				filePath = parentIntent.getExtras().getString("path");
				fileName = parentIntent.getExtras().getString("name");
			}

			File imgFile = new File(filePath);
			if (imgFile == null || !imgFile.exists()) {
				return;
			}

			container = (RelativeLayout) findViewById(R.id.container);
			
			// The view is built in code, so it gets its layout parameters here: it fills the
			// container and is centred vertically.
			photoView = new PhotoView(getApplicationContext());
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			photoView.setLayoutParams(lp);
			
			container.addView(photoView);
			
			// Disk caching is off and the memory cache is skipped, so each opening decodes the
			// file again. A file rewritten at the same path therefore shows its current content.
			Glide.with(getApplicationContext()).load(imgFile).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
					.dontAnimate().into(photoView);
			
		} catch (Exception ex) {
			logException(ex);
		}
	}
	
}
