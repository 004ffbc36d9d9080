/*
 * Serves user profile bitmaps from a concurrent map keyed by normalised user id. For an id that is
 * not cached, it starts a UserImageDownloader thread or reuses the one already pending, so later
 * views just join that download's list. Results return through ImageCacheHandler on the main
 * looper, which fills the map and notifies the callback handler given at construction.
 */
package com.bellevik.ultari.subview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.control.CircleImageView;
import com.bellevik.ultari.subdata.ChatFileMessage;

import java.util.concurrent.ConcurrentHashMap;

class UserImageCache {
 ConcurrentHashMap<String, Bitmap> bitmapCache = null;
 ConcurrentHashMap<String, UserImageDownloader> pendingDownloads = null;
 Handler mainHandler = null;
 Handler callbackHandler;
 final ChatContext host;
 
 public UserImageCache(ChatContext contextValue, Handler handler) {
  host = contextValue;
  bitmapCache = null;
  pendingDownloads = null;
  mainHandler = new ImageCacheHandler(this, Looper.getMainLooper());
  
  bitmapCache = new ConcurrentHashMap<String, Bitmap>();
  pendingDownloads = new ConcurrentHashMap<String, UserImageDownloader>();
  callbackHandler = handler;
 }
 
 public synchronized Bitmap requestUserImage(ChatFileMessage userData) {
  try {
   String userId = userData.userId;
   userId = AppState.stripConcurrentSuffix(AppState.appContext, userId);
   // Normalised the same way UserImageDownloader builds imagePath, e.g. "abc" becomes
   // "[100:100]abc", so these keys match the id the handler stores under.
   userId = (userId.indexOf( "[100:100]" ) < 0) ? "[100:100]" + userId : userId;
   Log.d("AtSmart", "[ChatItem] receiveUserImage userId:" + userId);
   if(bitmapCache.get(userId) != null) {
    return bitmapCache.get(userId);
   } else {
    UserImageDownloader downer = pendingDownloads.get(userId);
    
    // The method is synchronized, so two callers cannot both miss here and start two downloads for
    // the same id.
    if(downer == null) {
     downer = new UserImageDownloader(host, userId, mainHandler);
     pendingDownloads.put(userId, downer);
    }
    CircleImageView userImage =  userData.getUserImageView();
    downer.addView(userImage);
   }
  } catch(Exception e) {
   Log.e("AtSmart",e.getMessage(),e);
  }
  // Null means the image is not available yet, including after a logged exception; the image
  // arrives later through the callback handler.
  return null;
 }
 
 public Bitmap getCachedBitmap(String strImage) {
  return bitmapCache.get(strImage);
 }
}
