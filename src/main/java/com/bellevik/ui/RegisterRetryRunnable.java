/*
 * After a failed SIP registration, waits for call activity to settle, updates the UI according to
 * the call state, and may retry registration with the primary server.
 */
package com.bellevik.ui;

import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.bellevik.sip.SIP_INIT_RET_STATE;
import com.bellevik.util.Utils;

class RegisterRetryRunnable implements Runnable {
	final RegisterService service;
	private final int statusCode;
	private final int serverIndex;

	RegisterRetryRunnable(RegisterService service, int statusCode,
			int serverIndex) {
		this.service = service;
		this.statusCode = statusCode;
		this.serverIndex = serverIndex;
	}

	@Override
	public void run() {
		int nCnt = 0;
		// The loop ends by break after one pass, except in the idle case, which repeats up to 9
		// times at 200 ms (about 1.8 s) unless end was clicked; an exception repeats the pass with
		// nCnt still rising.
		while (true) {
			nCnt++;
			try {
				if ((SmvMain.call_state == 8 || SmvMain.call_state == 0)
						&& AmcCommonManager.getTm().getCallState() == TelephonyManager.CALL_STATE_IDLE)
				{
					// Wait a little for the call to settle unless the user already ended it
					if (nCnt < 10 && !InCallScreen.m_bEndClick) {
						SystemClock.sleep(200);
						continue;
					} else {
						// Message 203 is removed before being sent again 1200 ms later, leaving
						// one pending copy; 206 goes out at once, and 99 goes to the main handler.
						if (RegisterService.UIHandler != null) {
							RegisterService.UIHandler.removeMessages(203);
							SmvMain.mMainHandler
									.sendEmptyMessage(99);
							RegisterService.UIHandler
									.sendEmptyMessage(206);
							Utils.writeLog(
									"[DEV_DEBUG] Delay 1000ms(at MCS_CALL_CONNECT_FAIL)",
									0);
							RegisterService.UIHandler.sendEmptyMessageDelayed(
									203, 1200);
						}
					}
				} else if (SmvMain.call_state == 1)
					new Utils(SmvMain.mContext)
							.sendBroadcasting("incall_state");
				else if (AmcCommonManager.getTm().getCallState() == TelephonyManager.CALL_STATE_RINGING) {
					if (SmvMain.IsPlayingFile())
						SmvMain.StopPlayFile();
					if (RegisterService.UIHandler != null) {
						RegisterService.UIHandler
								.sendEmptyMessage(206);
						RegisterService.UIHandler.sendEmptyMessage(203);
					}
				}
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Only a 408 status on server index 0 with primary registration set leads to a retry:
		// notification 10001 shows the logging-in state, and SIP command (0, 0) is sent if primary
		// init returned OK.
		if (statusCode == 408 && SmvMain.m_bPrimary_Register
				&& serverIndex == 0) {
			Utils.writeLog(
					"[RegisterService] PrimaryServer Register retry(408 fail)",
					2);
			SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(
					10001,
					SmvMain.mContext.getString(R.string.sip_login_ing),
					R.drawable.icon_indicator_login_try_s, 0L);
			if (SmvMain.m_nPrimary_Init == SIP_INIT_RET_STATE.SIP_INIT_RET_OK) {
				AmcCommonManager.onCommandSIP(0, 0);
			}
		}
	}
}
