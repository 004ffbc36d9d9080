/*
 * After a 500 ms pause, finds a call in SipManager.callInfoLst with status 4 and makes it the
 * active call in AmcCommonManager. It resolves the caller number, adds the on-hold text to
 * InCallScreen.vcText, updates the call text for whichever tracked call matches, saves the
 * previous state, switches to state 4 and stops audio through SmvMain.rs. Nothing changes when no
 * call has status 4.
 */
package com.bellevik.ui;

import android.os.SystemClock;

import com.bellevik.sip.SipManager;
import com.bellevik.util.Utils;

class HoldCallRunnable implements Runnable {
	final InCallScreen	screen;

	HoldCallRunnable(InCallScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		// HOLD상태의 콜을 찾아서 처리
		SystemClock.sleep(500);

		String strHoldCallID = "";

		// Scanning from the end means the last listed held call wins when several are held.
		for (int i = SipManager.callInfoLst.size() - 1; i >= 0; i--) {
			if (SipManager.callInfoLst.getCallInfo(i).nStatus == 4) {
				strHoldCallID = SipManager.callInfoLst.getCallInfo(i).strCallID;
				break;
			}
		}

		Utils.writeLog("[InCallScreen] CallID in hold status : " + strHoldCallID, 1);

		if (!strHoldCallID.equals("")) {
			AmcCommonManager.activeCallID = strHoldCallID;
			// The trimmed PAI or diversion ID is preferred; only when it is blank is the To ID
			// converted instead.
			if (!SipManager.callInfoLst.getCallInfo(strHoldCallID).strPAIorDiversionID.trim().equals("")) {
				AmcCommonManager.caller = new Utils(SmvMain.mContext)
						.getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(strHoldCallID).strPAIorDiversionID.trim());
			} else {
				AmcCommonManager.caller = new Utils(SmvMain.mContext)
						.getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(strHoldCallID).strToID);
			}
			AmcCommonManager.caller_with_prefix = AmcCommonManager.caller;
			InCallScreen.vcText.add(SmvMain.mContext.getString(R.string.onhold));
			// Both tracked calls are checked separately, so each one whose callId matches the held
			// call gets the on-hold text with its own timestamp.
			if(AmcCommonManager.ccCall!=null && AmcCommonManager.activeCallID.equals(AmcCommonManager.ccCall.callId))
				AmcCommonManager.onCallText(10002, SmvMain.mContext.getString(R.string.onhold), R.drawable.icon_indicator_hold_s, AmcCommonManager.ccCall.timestamp);
			if(AmcCommonManager.ccCall_second!=null && AmcCommonManager.activeCallID.equals(AmcCommonManager.ccCall_second.callId))
				AmcCommonManager.onCallText(10002, SmvMain.mContext.getString(R.string.onhold), R.drawable.icon_indicator_hold_s, AmcCommonManager.ccCall_second.timestamp);
			SmvMain.last_call_state = SmvMain.call_state;
			AmcCommonManager.onState(4, null);
			SmvMain.rs.StopAudioSNAE();
		}

	}
}
