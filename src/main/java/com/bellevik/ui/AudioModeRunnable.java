package com.bellevik.ui;

import android.media.AudioManager;

import com.bellevik.util.Utils;
import com.bellevik.util.Version;

class AudioModeRunnable implements Runnable {
	final RegisterService service;

	AudioModeRunnable(RegisterService service) {
		this.service = service;
	}

	@Override
	public void run() {

		// Galaxy types always get MODE_IN_COMMUNICATION. Other models get MODE_NORMAL if they have
		// speaker-normal mode and the speaker is on, else MODE_IN_CALL if supported, else
		// MODE_IN_COMMUNICATION.
		if (new Version().isCheckGalaxyType(SmvMain.getGalaxyMode())) {
			SmvMain.setMode(AudioManager.MODE_IN_COMMUNICATION);
		}
		else {
			if (new Version().isSpeakerSetModeNormalForGeneralModel() && SmvMain.mAudioManager.isSpeakerphoneOn()) {
				/* general device in speaker mode */
				SmvMain.setMode(AudioManager.MODE_NORMAL);
			}
			else { 
				if (new Version().isSetmodeInCallSupportedDevice()) {
					SmvMain.setMode(AudioManager.MODE_IN_CALL);
					Utils.writeLog("[RegisterService] It is not galaxy, but support device. setMode(AUDIOMODE_INCALL).", 1);
				}
				else {
					SmvMain.setMode(AudioManager.MODE_IN_COMMUNICATION);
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
