/*
 * Requests a premium caller-ID picture and then hands the prepared caller-ID message to the
 * in-call screen. It blocks until the in-call screen's static handler exists, so it is meant for a
 * worker thread. When a photo URL is present it starts an asynchronous image fetch, and it finally
 * posts the message to that handler.
 */
package com.bellevik.ui;

import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bellevik.util.Utils;
import com.zalvevel.ui.PopUpUI;
import com.zalvevel.ui.PopupInfo;

class PcidImageLoadRunnable implements Runnable {
	final RegisterService service;
	private final boolean hasPcid;
	private final PopupInfo pcidInfo;
	private final boolean forceLoad;
	private final Message message;

	PcidImageLoadRunnable(RegisterService service, boolean hasPcid,
			PopupInfo pcidInfo, boolean forceLoad, Message message) {
		this.service = service;
		this.hasPcid = hasPcid;
		this.pcidInfo = pcidInfo;
		this.forceLoad = forceLoad;
		this.message = message;
	}

	@Override
	public void run() {
		// Wait until the in-call screen handler has been created
		while (RegisterService.mInCallScreenHandler == null) {
			SystemClock.sleep(50);
		}

		if (hasPcid && !TextUtils.isEmpty(pcidInfo.photoUrl)) {
			// The picture URL is built from the photo URL and the current call node's index, and
			// the fetch reports back to the in-call handler with the popup id, title and content.
			String mRecentIndex = RegisterService.getCurrentCallNodeIndex(SmvMain.m_nCurrentCall_Stack);
			String pCaterer = PopUpUI.getPictureUrl(pcidInfo.photoUrl,
					mRecentIndex);
			PopUpUI.fetchImageAsync(RegisterService.mInCallScreenHandler, pcidInfo.popupId,
					pCaterer, pcidInfo.title, pcidInfo.content, forceLoad);

			Utils.writeLog("[RegisterService] request PremiumCID Image load",
					2);
		} else {
			Utils.writeLog(
					"[RegisterService] PremiumCID Picture url is empty or already downloaded before",
					2);
		}

		if (RegisterService.mInCallScreenHandler != null) {
			RegisterService.mInCallScreenHandler.sendMessage(message);
			Utils.writeLog(
					"[RegisterService] send PcidInfo Message to incallScreen",
					1);
		} else {
			Utils.writeLog(
					"[RegisterService] cannot send PcidInfo Message because mInCallScreenHandler is null",
					2);
		}

	}
}
