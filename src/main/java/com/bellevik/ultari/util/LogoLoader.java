package com.bellevik.ultari.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows a logo: mode 0 the image file (the one the server sent), any other mode the app's own
 * drawable.
 */
public class LogoLoader {

	public static void loadImage(String key, Context context, int mode, ImageView view, File file, int resId) {
		if (mode == 0 && file != null && file.exists()) {
			view.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
		} else if (resId != 0) {
			view.setImageResource(resId);
		}
	}
}
