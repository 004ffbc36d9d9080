package com.bellevik.ui;

import android.os.Handler;
import android.os.Message;

import com.bellevik.util.Utils;

/**
 * Handler of ChooseActivity and of its cover dialogs: the button codes 6 to 9 run the chosen call
 * path, 3, 5 and 10 close the screen, 300 requests the VoIP call chosen in onVoIP.
 */
class ChooseHandler extends Handler {
	final ChooseActivity activity;

	ChooseHandler(ChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Utils.writeLog("[ChooseActivity] mHandler (what : " + msg.what + ")", 0);
		try {
			switch (msg.what) {
			case ChooseActivity.MSG_ON_VOIP:
				activity.onVoIP();
				break;
			case ChooseActivity.MSG_ON_CDMA:
				activity.onCDMA();
				break;
			case ChooseActivity.MSG_ON_MVS:
				activity.onMVS();
				break;
			case ChooseActivity.MSG_ON_DISA:
				activity.onDISA();
				break;
			case ChooseActivity.MSG_FINISH_ACTIVITY:
			case ChooseActivity.MSG_FINISH_CA:
				activity.finish();
				break;
			case 5: // MSG_FINISH_ACTIVITY_NO_ANI
				activity.finish();
				activity.overridePendingTransition(0, 0);
				break;
			case 300: // request the VoIP call chosen in onVoIP
				activity.onCallVoIP();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Utils.writeLog("[ChooseActivity] mHandler error : " + e.toString(), 3);
		}
	}
}
