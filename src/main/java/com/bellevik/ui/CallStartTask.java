/*
 * Starts audio for a connected call. When call_state is 1, it first sets NXP mode 0 and then 1,
 * and sets the audio mode on another thread. Audio start then runs on its own thread or inline,
 * depending on Version().isAudioThreadModel().
 */
package com.bellevik.ui;

import com.bellevik.util.Version;

class CallStartTask implements Runnable {

	final RegisterService service;

	CallStartTask(RegisterService registerService) {
		this.service = registerService;
	}

	@Override
	public void run() {
		if (SmvMain.call_state == 1) {
			service.loopSetModeIdle();
			SmvMain.setNXPMode(0);
			SmvMain.setNXPMode(1);
			new Thread(new AudioModeTask(this)).start();

		}

		SmvMain.last_call_state = SmvMain.call_state;

		if (new Version().isAudioThreadModel()) {

			new Thread(new AudioStartHolderRunnable(this)).start();

		} else {
			service.AudioStartForConnnectOk();
		}

		// Both branches send onState(3) unless call_state is 8. The auto-answer flags only add
		// opening InCallScreen first.
		if (AmcCommonManager.bCallinfoAutoAnswer
				|| AmcCommonManager.bCallinfoAutoAnswerPurpose) {
			SmvMain.mContext.startActivity(AmcCommonManager
					.createIntent(InCallScreen.class));

			if (SmvMain.call_state != 8) {
				AmcCommonManager.onState(3, null);
			}
		} else {
			if (SmvMain.call_state != 8) {
				AmcCommonManager.onState(3, null);

			}
		}
	}
}
