/*
 * Waits for a register or unregister response on one stack and reports a failure if none arrives.
 * Type 1 watches hasReceivedUnregisterResponse and calls msgUnRegisterFail with message ID 21; any
 * other type watches hasReceivedRegisterResponse and calls msgRegisterFail with ID 11, both with
 * value 408 and the given stack. The flag is cleared first, so only a response recorded during
 * this wait counts, and stack must be a valid index into both arrays.
 */
package com.bellevik.ui;

import android.os.SystemClock;

import com.bellevik.sip.MCS_MSG;
import com.bellevik.util.Utils;

class TimeoutRunnable implements Runnable {
	private final int	type;
	private final int	stack;

	TimeoutRunnable(int type, int stack) {
		this.type = type;
		this.stack = stack;
	}

	@Override
	public void run() {

		switch (type) {
			case 1:
				AmcCommonManager.hasReceivedUnregisterResponse[stack] = false;
				int count = 1;
				// Starting at 1 and stopping at 110 gives at most 109 sleeps of 100 ms, about 10.9
				// seconds.
				while (count < 110 && !AmcCommonManager.hasReceivedUnregisterResponse[stack]) {
					count++;
					SystemClock.sleep(100L);
				}
				// The flag is checked again here, so a response arriving during the last sleep
				// still skips the failure.
				if (count >= 110 && !AmcCommonManager.hasReceivedUnregisterResponse[stack]) {
					Utils.writeLog("[AmcCommonManager] handleLogoutTimeout(type : " + type + ", stack : " + stack + ") call RegisterService.msgUnRegisterFail()", 2);
					MCS_MSG pMsg = new MCS_MSG();
					pMsg.nStack = stack;
					pMsg.nValue = 408;
					pMsg.nMessageID = 21;
					RegisterService.msgUnRegisterFail(pMsg);
				} else {
					Utils.writeLog("[AmcCommonManager] handleLogoutTimeout(type : " + type + ", stack : " + stack + ") skip! hasReceivedUnregisterResponse : " + AmcCommonManager.hasReceivedUnregisterResponse[stack], 1);
				}
				break;

			default:
				AmcCommonManager.hasReceivedRegisterResponse[stack] = false;
				count = 1;
				while (count < 110 && !AmcCommonManager.hasReceivedRegisterResponse[stack]) {
					count++;
					SystemClock.sleep(100L);

				}
				if (count >= 110 && !AmcCommonManager.hasReceivedRegisterResponse[stack]) {
					Utils.writeLog("[AmcCommonManager] handleRegisterTimeout(type : " + type + ", stack : " + stack + ") call RegisterService.msgRegisterFail()", 2);
					MCS_MSG pMsg = new MCS_MSG();
					pMsg.nStack = stack;
					pMsg.nValue = 408;
					pMsg.nMessageID = 11;
					RegisterService.msgRegisterFail(pMsg);
				} else {
					Utils.writeLog("[AmcCommonManager] handleRegisterTimeout(type : " + type + ", stack : " + stack + ") skip! hasReceivedRegisterResponse : " + AmcCommonManager.hasReceivedRegisterResponse[stack], 1);
				}
				break;
		}
	}
}
