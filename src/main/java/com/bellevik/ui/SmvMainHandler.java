/*
 * Runs SmvMain's call-state work on this handler's thread. SmvPhoneStateListener posts 101 (idle),
 * 102 (ringing) and 103 (offhook) with the previous phone state in arg1, and each goes to the
 * matching SmvMain method. Code 100 sets up the in-call screen, 104 launches AcceptCallActivity in
 * a fresh task, and 105 handles the end of ringing; other codes are ignored.
 */
package com.bellevik.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bellevik.util.Utils;

class SmvMainHandler extends Handler {
   final SmvMain smvMain;

	SmvMainHandler(SmvMain smvMain) {
      super();
		this.smvMain = smvMain;
	}
	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 100:
				smvMain.initInCallScreenView();				
				break;

			case 101:
				Utils.writeLog("[SmvMain] ---- handle : MSG_PHONE_STATE_IDLE ----", 0);
				smvMain.phoneStateIdle(msg.arg1);
				break;

			case 103:
				Utils.writeLog("[SmvMain] ---- handle : MSG_PHONE_STATE_OFFHOOK ----", 0);
				smvMain.phoneStateOffhook(msg.arg1);
				break;

			case 102:
				Utils.writeLog("[SmvMain] ---- handle : MSG_PHONE_STATE_RINGING ----", 0);
				// Starts as an empty string so phoneStateRinging gets a fallback if the cast
				// throws; a null obj still passes through as null.
				String incomingNumber = "";
				try {
					incomingNumber = (String) msg.obj;

				} catch (Exception e) {
					Utils.writeLog("[SmvMain] MSG_PHONE_STATE_RINGING() incomingNumber copy Exception", 3);
				}
				smvMain.phoneStateRinging(msg.arg1, incomingNumber);
				break;

			case 104:
				try {
					Utils.writeLog("[SmvMain] ---- handle : MSG_VOLTE_ACCEPTCALL_STARTACTIVTY ----", 0);
					Intent intent = new Intent(SmvMain.mContext, AcceptCallActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					SmvMain.mContext.startActivity(intent);
				} catch (Exception e) {
					Utils.writeLog("[SmvMain] MSG_VOLTE_ACCEPTCALL_STARTACTIVTY() startActivity Exception", 3);
				}
				break;
			case 105:
				String incomingNumberRing = "";
				Utils.writeLog("[SmvMain] ---- handle : MSG_PHONE_STATE_RINGING_END ----", 0);
				try {
					incomingNumberRing = (String) msg.obj;
				} catch (Exception e) {
					Utils.writeLog("[SmvMain] MSG_PHONE_STATE_RINGING_END() incomingNumber copy Exception", 3);
				}
				smvMain.phoneStateRingingEnd(msg.arg1, incomingNumberRing);
				break;		

			default:
				break;
			}
		} catch (Exception e) {
			Utils.writeLog("[SmvMain] mHandler ERROR (reason : " + e.toString() + ")", 3);	
			e.printStackTrace();
		}
	}
	
}
