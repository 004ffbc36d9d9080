package com.bellevik.ui;

import com.bellevik.util.Utils;
import com.bellevik.util.Version;

class AudioModeRunnable implements Runnable {
	final RegisterService service;

	AudioModeRunnable(RegisterService service) {
		this.service = service;
	}

	@Override
	public void run() {

		// Galaxy types always get mode 3. Other models get 0 if they have speaker-normal mode and
		// the speaker is on, else 2 if in-call mode is supported, else 3.
		if (new Version().isCheckGalaxyType(SmvMain.getGalaxyMode())) {
			SmvMain.setMode(3);
		}
		else {
			if (new Version().isSpeakerSetModeNormalForGeneralModel() && SmvMain.mAudioManager.isSpeakerphoneOn()) {
				/* general device in speaker mode */
				SmvMain.setMode(0);
			}
			else { 
				if (new Version().isSetmodeInCallSupportedDevice()) {
					SmvMain.setMode(2);
					Utils.writeLog("[RegisterService] It is not galaxy, but support device. setMode(AUDIOMODE_INCALL).", 1);
				}
				else {
					SmvMain.setMode(3);
					Utils.writeLog("[RegisterService] It is unsupport device. setMode(AUDIOMODE_VOIP)", 1);
				}

			}

		}

		// Bluetooth audio starts only after the mode is set, and only when a control exists.
		if (AmcCommonManager.mBluetoothControl != null)
		{
			AmcCommonManager.mBluetoothControl.startBluetoothAudio();
		}

	}
}
