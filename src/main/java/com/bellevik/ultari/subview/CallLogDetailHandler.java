/*
 * Handler on the given looper that updates the call-log detail screen's favorite controls. Code
 * 105 shows the off image and clears view.isStarred, and code 104 shows the on image and sets it.
 * Exceptions go to view.logException instead of escaping the looper.
 */
package com.bellevik.ultari.subview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;

class CallLogDetailHandler extends Handler {
	final CallLogDetailView view;
	CallLogDetailHandler(final CallLogDetailView view,Looper looper){
		super(looper);
		this.view = view;
	}
	
	@Override
	public void handleMessage (Message msg){
		try {
			if(msg.what == 105) {
				// Both branches set the same label font and text; only the button image and the
				// starred flag differ between them.
				view.favoriteLabel.setTypeface(AppState.regularTypeface);
				view.favoriteLabel.setText(view.getString(R.string.favorite_add));
				view.favoriteButton.setBackgroundResource(R.drawable.img_favorite_off);
				view.isStarred = false;
			} else if(msg.what == 104) {
				view.favoriteLabel.setTypeface(AppState.regularTypeface);
				view.favoriteLabel.setText(view.getString(R.string.favorite_add));
				view.favoriteButton.setBackgroundResource(R.drawable.img_favorite_on);
				view.isStarred = true;
			}
		}  catch (Exception e) {
			view.logException(e);
		}
	}
}
