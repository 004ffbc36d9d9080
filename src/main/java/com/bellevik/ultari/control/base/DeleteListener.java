/*
 * On confirm, sends a type 8 request with the user id, the owner's targetUserId and its
 * selectedUserId. It then clears the target and the selection, dismisses the dialog, and posts
 * message 54 to BuddyView after 1500 ms.
 */
package com.bellevik.ultari.control.base;

import android.content.DialogInterface;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.view.BuddyView;

class DeleteListener implements android.content.DialogInterface.OnClickListener {
	final BaseTabView owner;
	
	DeleteListener(BaseTabView owner) {
		this.owner = owner;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
		owner.sendRequest(8,AppState.getUserId(owner.context),owner.targetUserId,owner.selectedUserId,"","6");
		owner.targetUserId = null;
		owner.targetName = null;
		owner.selectedUserId = null;
        dialog.dismiss();		
		BuddyView.getInstance().uiHandler.sendEmptyMessageDelayed(54, 1500L);
    }
}
