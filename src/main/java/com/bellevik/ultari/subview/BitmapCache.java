/*
 * Keeps decoded bitmaps in a least-recently-used cache whose limit is counted in bytes, because
 * each entry is weighed by its bitmap's byte count. Once the total passes maxSize, the least
 * recently used entries are evicted.
 */
package com.bellevik.ultari.subview;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

class BitmapCache extends LruCache<String, Bitmap> {
	final ChatContext adapter;
	
    BitmapCache(ChatContext adapter, int maxSize) {
        super(maxSize);
        this.adapter = adapter;
    }

    @Override
    protected int sizeOf(final String key, final Bitmap bitmap) {
        return sizeOfBitmap(key, bitmap);
    }

    /**
     * Each call is logged. LruCache weighs an entry when it is added and again when it is removed,
     * so a bitmap's byte count must not change while it is cached, or the running total drifts.
     */
    protected int sizeOfBitmap(final String key, final Bitmap bitmap) {
        Log.i("AtSmart", "[ChatItem] sizeOf byte:" + bitmap.getByteCount());
        return bitmap.getByteCount();
    }
}
