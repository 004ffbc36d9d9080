/*
 * Polls once a second until more than 2000 ms have passed since SmvMain.StartedTime. If media is
 * still playing then, it restores SmvMain.OrgVolume when the ringtone volume reads 1, and then
 * stops.
 */
package com.bellevik.ui;

import android.os.SystemClock;

import com.bellevik.util.Utils;

class RingtoneVolumeRestorer implements Runnable {
   private final Utils utils;

	RingtoneVolumeRestorer(Utils utils) {
      super();
		this.utils = utils;
	}

	public void run() {
		while (true) {
			SmvMain.CurrentTime = SystemClock.elapsedRealtime();
			if (SmvMain.CurrentTime - SmvMain.StartedTime > 2000) {

				if (MediaPlayerService.IsPlayMedia()) {
					SmvMain.isRingtoneVolumeProcess = false;
					int RingtoneVolume = utils.getRingtoneVolume();

					Utils.writeLog("[SmvMain] Get volume level : " + RingtoneVolume, 1);

					// Only a level of exactly 1 is restored; every other level is left as it is.
					if (RingtoneVolume == 1) {
						utils.setRingtoneVolume(SmvMain.OrgVolume);
						Utils.writeLog("[SmvMain] Set volume level-1 : " + SmvMain.OrgVolume, 1);
					}
				} else {
					Utils.writeLog("[SmvMain] Orginal volume setting skip(Ringtone stop)", 2);
				}

				break;
			} else
				SystemClock.sleep(1000);
		}
	}
}
