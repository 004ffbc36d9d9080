/*
 * On confirm, sends a type 17 request with the current user id, the owner's imagePath and its
 * selectedUserId. It then clears those pending fields, dismisses the dialog, and posts message 54
 * to BuddyView's uiHandler after 1500 ms.
 */
package com.bellevik.ultari.control.base;

import android.content.DialogInterface;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.view.BuddyView;

class ConfirmUpdateListener implements android.content.DialogInterface.OnClickListener {
	final BaseTabView owner;
	ConfirmUpdateListener(BaseTabView owner) {
		this.owner = owner;
	}
    
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.sendRequest(17,AppState.getUserId(owner.context),owner.imagePath,owner.selectedUserId,"","0");
		owner.imagePath = null;
		owner.pendingKey = null;
		owner.selectedUserId = null;
        dialog.dismiss();		
		BuddyView.getInstance().uiHandler.sendEmptyMessageDelayed(54, 1500L);
    }
}
