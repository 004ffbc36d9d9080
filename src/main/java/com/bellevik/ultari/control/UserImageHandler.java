/*
 * Runs on the supplied looper. For message 9 it fetches the bitmap for the view's userId from
 * AppState, logs whether one was found, and sets it on the view only when it is non-null. Other
 * messages go to the base Handler, and any exception is passed to the view's logError.
 */
package com.bellevik.ultari.control;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bellevik.ultari.AppState;

class UserImageHandler extends Handler {
	final UserImageView clazz;
	
	UserImageHandler(UserImageView clazz, Looper mUserLooper) {
		super(mUserLooper);
		this.clazz = clazz;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
	 		if (msg.what == 9) {
	 			clazz.bitmap = AppState.getUserImage(clazz.userId);
	 			if (clazz.bitmap == null) {
	 				AppState.writeLog(clazz.getContext(), "AtSmart", "[UserImageView] run redraw pic null id:"+clazz.userId, 0);
	 			} else {
	 				AppState.writeLog(clazz.getContext(), "AtSmart", "[UserImageView] run redraw pic has id:"+clazz.userId, 0);
	 				clazz.setImageBitmap(clazz.bitmap);
	 			}
			} else {
				super.handleMessage(msg);
			}
		} catch (Exception e) {
			clazz.logError(e);	
		}
	}
}
