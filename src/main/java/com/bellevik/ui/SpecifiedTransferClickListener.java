/*
 * Confirming the transfer dialog normalizes the typed number through getRequestCallNumber,
 * prepends the prefix and sends the result with SendInfo on the active call. A zero return marks
 * SmvMain.m_bSendInfoRequest and plays the connect tone; any other return is only logged.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.bellevik.util.Utils;

/** listener for specified transfer dialog confirm button */
class SpecifiedTransferClickListener implements DialogInterface.OnClickListener {
	final InCallScreen		screen;
	private final EditText	numberText;
	private final String	prefix;

	SpecifiedTransferClickListener(InCallScreen screen, EditText numberText, String prefix) {
		this.screen = screen;
		this.numberText = numberText;
		this.prefix = prefix;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Utils.writeLog("[InCallScreen] Specified Number Transfer execute", 0);

		try {
			String number = numberText.getText().toString();
			String requestCallNumber = AmcCommonManager.getRequestCallNumber(SmvMain.mContext, number);

			// The typed number is normalized first and the prefix is added to the normalized
			// result, so the prefix itself never passes through getRequestCallNumber.
			String tempNumber = prefix + requestCallNumber;
			Utils.writeLog("[InCallScreen] tempNumber(number to SpecifiedTransferCall) : " + tempNumber, 1);

			Utils.writeLog("[InCallScreen] OneStepTransferCall [S]", 0);
			// The shared request type is set to 1 before sending, so it stays 1 even when SendInfo
			// fails.
			InCallScreen.m_nReqInfoType = 1;
			int rtn = RegisterService.sipManager.SendInfo(AmcCommonManager.activeCallID, tempNumber);
			// Only a zero return sets the request flag and starts move_connecttone.ogg.
			if (rtn == 0) {
				SmvMain.m_bSendInfoRequest = true;
				SmvMain.StartPlayFile("move_connecttone.ogg");
			}
			Utils.writeLog("[InCallScreen] rtn : " + rtn, 1);
			Utils.writeLog("[InCallScreen] OneStepTransferCall [E]", 0);
		} catch (Exception e) {
			Utils.writeLog("[InCallScreen] OneStepTransferCall Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
}
