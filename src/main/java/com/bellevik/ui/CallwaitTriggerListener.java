/*
 * Handles the slide widget on the cover screen's call-waiting view: handle 1 accepts and handle 2
 * declines the waiting call named by the cover's caller-number text, then the call-wait popup is
 * told to finish if its handler exists.
 */
package com.bellevik.ui;

import android.view.View;

import com.bellevik.phone.IncomingCallWidget;
import com.bellevik.util.Utils;

class CallwaitTriggerListener implements IncomingCallWidget.OnTriggerListener {
	final SViewCoverScreen screen;

	CallwaitTriggerListener(SViewCoverScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onTrigger(View v, int whichHandle) {

		Utils.writeLog(
				"[SViewCoverScreen] callwaitPopup onTrigger(1:LEFT, 2:RIGHT) - "
						+ whichHandle, 1);
		switch (whichHandle) {
		case 1:
			CallwaitPopupActivity.onCallwaitAccept(SViewCoverScreen.tvCallerNumber.getText().toString());
			if (RegisterService.callwaitPopupHandler != null)
				RegisterService.callwaitPopupHandler.sendEmptyMessage(UIConstants.MSG_CALLWAIT_POPUP_FINISH);
			break;
		case 2:
			CallwaitPopupActivity.onCallwaitDecline(SViewCoverScreen.tvCallerNumber.getText().toString());
			if (RegisterService.callwaitPopupHandler != null)
				RegisterService.callwaitPopupHandler.sendEmptyMessage(UIConstants.MSG_CALLWAIT_POPUP_FINISH);

			screen.setCallWaitScreen(false);
			break;
		}
		// This runs for every handle value, so the call-wait layout is turned off after any
		// trigger, including unrecognised handles.
		screen.setCallWaitScreen(false);
	}

	@Override
	public void onGrabbedStateChange(View v, int grabbedState) {
	}
}
