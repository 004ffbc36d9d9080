/*
 * On the given looper, message 9 invalidates the item's ownTreeItem view so it is redrawn; other
 * messages go to Handler, and exceptions are printed.
 */
package com.bellevik.ultari.control.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TreeViewHandler extends Handler {
	final TreeItem owner;
	
	TreeViewHandler(TreeItem owner, Looper mUserLooper) {
		super(mUserLooper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
	 		if (msg.what == 9) {
	 			owner.ownTreeItem.invalidate();
			} else {
				super.handleMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
