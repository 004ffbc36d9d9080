/*
 * Handles the cover dialog's call waiting slide widget. The caller number shown on the cover goes
 * to CallwaitPopupActivity to accept or decline, the popup handler is told to finish, and the
 * cover then leaves the call wait layout.
 */
package com.bellevik.ui;

import android.view.View;

import com.bellevik.phone.IncomingCallWidget;
import com.bellevik.util.Utils;

class CoverDialogCallwaitTriggerListener implements IncomingCallWidget.OnTriggerListener {
	final SViewCoverScreenDialog dialog;

	CoverDialogCallwaitTriggerListener(SViewCoverScreenDialog mDialog) {
		dialog = mDialog;
	}
	
	@Override
	public void onTrigger(View v, int whichHandle) {

		// Handle 1 accepts and handle 2 declines the caller on the cover. MSG_CALLWAIT_POPUP_FINISH is sent only
		// if the popup handler exists.
		Utils.writeLog("[SViewCoverScreenDialog] callwaitPopup onTrigger(1:LEFT, 2:RIGHT) - "+whichHandle, 1);

		switch(whichHandle) {
		    case 1:
				// The number is read from the static tvCallerNumber view, so that view must
				// already show the waiting caller's number when a handle fires.
				CallwaitPopupActivity.onCallwaitAccept(SViewCoverScreenDialog.tvCallerNumber.getText().toString());
				if(RegisterService.callwaitPopupHandler != null) {
					RegisterService.callwaitPopupHandler.sendEmptyMessage(UIConstants.MSG_CALLWAIT_POPUP_FINISH);
				}
		    	break;
		    case 2:
				CallwaitPopupActivity.onCallwaitDecline(SViewCoverScreenDialog.tvCallerNumber.getText().toString());
				if(RegisterService.callwaitPopupHandler != null) {
					RegisterService.callwaitPopupHandler.sendEmptyMessage(UIConstants.MSG_CALLWAIT_POPUP_FINISH);
				}
		    	dialog.setCallWaitScreen(false);
		    	break;
	    	default:
		    	break;
		}
		// Reached for every handle value, including unknown ones, so any trigger that gets here
		// drops the call wait layout.
		dialog.setCallWaitScreen(false);
	}		
	
	@Override
	public void onGrabbedStateChange(View v, int grabbedState) {

	}
};
