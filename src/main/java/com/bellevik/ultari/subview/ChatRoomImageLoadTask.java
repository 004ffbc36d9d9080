/*
 * Decodes a bitmap off the UI thread from the first string argument, passing 190 by 190 to
 * BitmapLoader.decodeScaled. It then stores the result in the adapter's loadedBitmap field on the
 * UI thread.
 */
package com.bellevik.ultari.subview;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bellevik.ultari.util.BitmapLoader;

class ChatRoomImageLoadTask extends AsyncTask {
	final ChatRoomAdapter adapter;

	@Override
	protected Object doInBackground(Object... objects) {
		return loadBitmap((String[])objects);
	}

	@Override
	protected void onPostExecute(Object result) {
		setBitmap((Bitmap)result);
	}

	ChatRoomImageLoadTask(ChatRoomAdapter adapter) {
		this.adapter = adapter;
	}

	protected Bitmap loadBitmap(String... strings) {
		return BitmapLoader.decodeScaled(strings[0], 190, 190);
	}

	protected void setBitmap(Bitmap bitmap) {
		adapter.loadedBitmap = bitmap;
	}
}
