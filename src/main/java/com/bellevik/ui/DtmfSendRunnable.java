/*
 * Worker loop that takes queued DTMF digits from SmvMain.dtmfQ one at a time, waits the delay from
 * InCallScreen.getDelay, and sends digits 0 to 11 through SmvMain.rs, out of band when
 * RegisterService.m_nDTMF is 1. It ends only when an exception escapes.
 */
package com.bellevik.ui;

import android.os.SystemClock;

import com.bellevik.util.Utils;

class DtmfSendRunnable implements Runnable {
	@Override
	public void run() {
		try {
			while (true) {
				boolean bOOB = RegisterService.m_nDTMF == 1;
				// A non-numeric data_dtmf_payload makes Integer.valueOf throw, which stops the
				// thread.
				int nPayload = Integer.valueOf((AmcCommonManager.getGlobalSp().getString("data_dtmf_payload", "101")));
				int nTerm = InCallScreen.getDelay();
				int digit = SmvMain.dtmfQ.take();

				Utils.writeLog("[InCallScreen][DTMF] Taken Digit & wait: " + nTerm, 0);
				SystemClock.sleep(InCallScreen.getDelay());

				// Out-of-range values are skipped without decrementing nStoredDigit.
				if (digit < 0 || digit > 11) {
					Utils.writeLog("[InCallScreen][DTMF] >>>>>>> Checking digit Queue", 0);
					continue;
				}

				InCallScreen.nStoredDigit--;
				Utils.writeLog("[InCallScreen][DTMF] ThreadId:" + SmvMain.dtmfThread.getId() + " >>>>>>>>>>> SendDTMF digit(" + InCallScreen.nStoredDigit
						+ "):" + digit, 0);
				SmvMain.rs.SendDTMF(digit, bOOB, nPayload);

			}
		} catch (Exception e) {
			Utils.writeLog("[InCallScreen][DTMF] SendDTMF() ERROR (reason : " + e.toString() + ")", 3);
			e.printStackTrace();
		}
		Utils.writeLog("[InCallScreen][DTMF] SendDTMF() Thread Stopped.", 0);
	}
}
