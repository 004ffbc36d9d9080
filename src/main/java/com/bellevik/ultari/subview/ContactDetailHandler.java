/*
 * Handler that records the contact's favorite state from message codes, 105 clearing and 104
 * setting detail.isFavorite. In both cases it asks the favorites fragment to reload its data, and
 * any exception is logged.
 */
package com.bellevik.ultari.subview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bellevik.ultari.view.FavoriteFragment2;

class ContactDetailHandler extends Handler {
	final ContactDetail detail;
	ContactDetailHandler(final ContactDetail detail,Looper looper){
		super(looper);
		this.detail = detail;
	}
	
	@Override
	public void handleMessage (Message msg){
		try {
			if(msg.what == 105) {
	
				detail.isFavorite = false;
				FavoriteFragment2.getInstance().resetData();
				
			} else if(msg.what == 104) {
				
				detail.isFavorite = true;
				FavoriteFragment2.getInstance().resetData();
				
			}
		}  catch (Exception e) {
			detail.logException(e);
		}
	}
}
