/*
 * Handler for the contact-add screen: code 54 shows view.photoBitmap when it is set, 135 finishes
 * the screen, and other codes do nothing; exceptions are logged.
 */
package com.bellevik.ultari.subview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ContactAddHandler extends Handler {
	final ContactAddView view;
	ContactAddHandler(final ContactAddView view,Looper looper){
		super(looper);
		this.view = view;
	}
	
	@Override
	public void handleMessage (Message msg){
		try {
			if(msg.what == 54) {
				if(view.photoBitmap != null)
					view.photoView.setImageBitmap(view.photoBitmap);
		
			} else if(msg.what == 135) {
				view.finish();
			}
		}  catch (Exception e) {
			view.logException(e);
		}
	}
}
