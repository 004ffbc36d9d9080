/*
 * Full-screen portrait activity that shows a bitmap a caller stores in the static sharedBitmap
 * field before launching it. The bitmap is displayed in a zoomable subsampling image view. The
 * hand-off goes through this static field, not through the intent, and onDestroy clears the field
 * so the bitmap is no longer referenced from here. If the field is null, only the bare layout is
 * shown.
 */
package com.bellevik.ultari.control;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.view.MessengerActivity;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class ImageViewerByBitmap extends MessengerActivity {

	public static Bitmap sharedBitmap = null;

	public SubsamplingScaleImageView imageView = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(sharedBitmap != null){
			sharedBitmap = null;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			AppState.appContext = this;
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.activity_image_viewer);
			imageView = (SubsamplingScaleImageView) findViewById(R.id.imageView);
			
			// The image comes from the in-memory bitmap through ImageSource.bitmap, not from a
			// file or resource.
			if(sharedBitmap != null){
				// set the decoder classes before showing the shared bitmap
				imageView.setBitmapDecoderClass(NullImageDecoder.class);
				imageView.setRegionDecoderClass(NullImageRegionDecoder.class);
				imageView.setImage(ImageSource.bitmap(sharedBitmap));
				imageView.setMinimumScaleType(3);
				// Zoom is limited to 0.5x through 6x, and a double tap zooms to 3x.
				imageView.setMinScale(0.5f);
				imageView.setMaxScale(6f);
				imageView.setDoubleTapZoomScale(3f);
				imageView.setDoubleTapZoomStyle(3);
				imageView.setTileBackgroundColor(0xFFCCCCCC);
				// Opens at scale 2 centred on point (100, 1500) of the source image.
				imageView.setScaleAndCenter(2.0f, new PointF(100, 1500));
			}

		} catch (Exception ex) {
			// Any failure during setup goes to logException, and the activity stays open with
			// whatever was set up by then.
			logException(ex);
		}
	}
}
