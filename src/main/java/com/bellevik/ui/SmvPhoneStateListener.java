/*
 * Turns telephony call-state callbacks into messages for SmvMain's handler and records the new
 * state in the shared SmvMain.phoneState. Each message carries the previous state in arg1 and a
 * code for the state: 101 for idle, 103 for offhook, and 102 for ringing, with the incoming number
 * as obj.
 */
package com.bellevik.ui;

import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.bellevik.util.Utils;

class SmvPhoneStateListener extends PhoneStateListener {
   final SmvMain smvMain;

	SmvPhoneStateListener(SmvMain smvMain) {
      super();
		this.smvMain = smvMain;
	}
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {

		try {
			Utils.writeLog("[SmvMain] ---- onCallStateChanged ----", 0);
			Message msg = new Message();
			// arg1 is captured before phoneState is overwritten below, so the handler receives the
			// old state alongside the new message code.
			msg.arg1 = SmvMain.phoneState;

			Utils.writeLog("[SmvMain] parameter state : " + state, 1);
			Utils.writeLog("[SmvMain] parameter number : " + incomingNumber, 1);
			Utils.writeLog("[SmvMain] tm.getCallState() : " + AmcCommonManager.getTm().getCallState(), 1);
			Utils.writeLog("[SmvMain] Previous CallState : " + SmvMain.phoneState, 1);

			// When both the Samsung wrapper and its VoIP interface exist, the callback's state is
			// replaced by TelephonyManager's current call state.
			if (SmvMain.sfWrapper != null) {
				if (SamsungFrameworkWrapper.getVoipInterface() != null) {
					state = AmcCommonManager.getTm().getCallState();
				}
			}
			SmvMain.phoneState = state;
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				Utils.writeLog("[SmvMain] onCallStateChanged : Idle", 0);
				msg.what = 101;
				smvMain.mHandler.sendMessage(msg);
				break;

			case TelephonyManager.CALL_STATE_OFFHOOK:
				Utils.writeLog("[SmvMain] onCallStateChanged : Offhook", 0);
				msg.what = 103;
				smvMain.mHandler.sendMessage(msg);
				break;

			case TelephonyManager.CALL_STATE_RINGING:
				Utils.writeLog("[SmvMain] onCallStateChanged : Ringing", 0);
				Utils.writeLog("[SmvMain] Incoming number : " + incomingNumber, 1);
				msg.what = 102;
				msg.obj = incomingNumber;
				smvMain.mHandler.sendMessage(msg);
				break;
			}// end switch

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SmvMain] onCallStateChanged() error : " + e.toString(), 3);
		}
	}
}
