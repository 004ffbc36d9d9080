/*
 * Chooses an AudioManager mode for the call according to checks on the device, then puts the
 * shared audio state into VoIP mode and starts Bluetooth audio when a controller exists.
 * CallStartTask runs it on a separate thread.
 */
package com.bellevik.ui;

import android.media.AudioManager;

import com.bellevik.util.Utils;
import com.bellevik.util.Version;

class AudioModeTask implements Runnable {

	final CallStartTask callStartTask;

	AudioModeTask(CallStartTask callStartTask) {
		this.callStartTask = callStartTask;
	}

	@Override
	public void run() {
		// The checks run in order and the first match wins, so a Galaxy-mode device gets
		// communication mode even when the speakerphone is on.
		if (new Version().isCheckGalaxyType(SmvMain.getGalaxyMode())) {
			SmvMain.setMode(AudioManager.MODE_IN_COMMUNICATION);
		} else if (new Version()
				.isSpeakerSetModeNormalForGeneralModel()
				&& SmvMain.mAudioManager.isSpeakerphoneOn()) {
			SmvMain.setMode(AudioManager.MODE_NORMAL);
		} else {
			if ((new Version()
					.isSetmodeInCallSupportedDevice())) {
				SmvMain.setMode(AudioManager.MODE_IN_CALL);
				Utils.writeLog(
						"[RegisterService] It is not galaxy, but support device. setMode(AUDIOMODE_INCALL).",
						1);
			} else {
				SmvMain.setMode(AudioManager.MODE_IN_COMMUNICATION);
				Utils.writeLog("[RegisterService] It is unsupport device. setMode(AUDIOMODE_VOIP)", 1);
			}
		}

		AmcCommonManager.setAudioVoipMode();
		if (AmcCommonManager.mBluetoothControl != null) {
			AmcCommonManager.mBluetoothControl.startBluetoothAudio();
		}
	}
}
