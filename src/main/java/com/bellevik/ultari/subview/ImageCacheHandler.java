/*
 * Runs on the looper passed in, which is the main looper when UserImageCache builds it, and takes
 * each finished UserImageDownloader under code 0x36. It caches the downloaded bitmap, or a bundled
 * placeholder when none came back. It then forwards the downloader's view list and user id to the
 * cache's callback handler and clears the pending entry.
 */
package com.bellevik.ultari.subview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.bellevik.ultari.R;

class ImageCacheHandler extends Handler {
  final UserImageCache cache;
  
  ImageCacheHandler(UserImageCache imageCache, Looper looper) {
   super(looper);
   cache = imageCache;
  }
  
  public void handleMessage(Message msg)  {
   if(msg.what == 0x36) {
    UserImageDownloader userImage = (UserImageDownloader)msg.obj;
    String userId = userImage.imagePath;
    if(userImage.bitmap == null) {
     // fallback image when the download failed
     Bitmap bitmap = BitmapFactory.decodeResource(cache.host.context.getResources(), R.drawable.img_profile_100x100);
     cache.bitmapCache.put(userId, bitmap);
    } else {
    cache.bitmapCache.put(userId, userImage.bitmap);
    }
    
    Message outMsg = cache.callbackHandler.obtainMessage(0x36, userImage.views);
    Bundle idBundle = new Bundle();
    idBundle.putString("userId", userId);
    outMsg.setData(idBundle);
    cache.callbackHandler.sendMessage(outMsg);
    // Removed only after the bitmap is in the cache, so a request arriving in between finds the
    // cached image instead of starting a second download.
    cache.pendingDownloads.remove(userId);
   } else {
    super.handleMessage(msg);
   }
  }
 }
