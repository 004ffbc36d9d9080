/*
 * Click handler for the in-call callback button. It dismisses the callback dialog, and only when
 * the call is in state 2 or 10 does it cancel the active call, post a delayed message to the main
 * handler carrying the callback number, and show a progress dialog with a timeout check.
 */
package com.bellevik.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.bellevik.util.Utils;

class CallbackClickListener  implements android.view.View.OnClickListener{

	final InCallScreen screen;
	CallbackClickListener(InCallScreen screen)
	{
		super();
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.dlgCallBack.dismiss();
		// In any other call state the click only dismisses the dialog and logs that the callback
		// was skipped.
		if(SmvMain.call_state == 2 || SmvMain.call_state == 10)
		{
			Utils.writeLog("[InCallScreen] btnCallback clicked. callback progress", 1);
			RegisterService.sipManager.CancelCall(AmcCommonManager.activeCallID);

			// The number to dial comes from the button's tag, and the button's label is kept
			// separately as the display text.
			String number = (String)screen.btnCallback.getTag();
			RegisterService.m_strCallbackDisplay = screen.btnCallback.getText().toString();
			Message msg = new Message();
			msg.what = 100;
			msg.arg1 = 1;
			msg.obj = number;
			// Delivered 500 ms after this click, following the CancelCall request issued above.
			SmvMain.mMainHandler.sendMessageDelayed(msg, 500);
			
			screen.dialog =  new ProgressDialog(screen);
			// The dialog field is replaced even while finishing, but showing dialog 9 and starting
			// the timeout check happen only when the activity is not finishing.
			if( !screen.isFinishing() )
			{
				Bundle param = new Bundle();
				param.putString("toast_string", SmvMain.mContext.getString(R.string.radio_toast_call_try, screen.btnCallback.getText()));
				screen.showDialog(9, param);
				screen.checkCallbackTimeout();
			}
		}
		else
		{
			Utils.writeLog("[InCallScreen] btnCallback clicked. callback skip Call State not OUT_GOING, state : "+SmvMain.call_state, 1);
		}
	}
}
