/*
 * Sets the ring-stream volume directly from an option-dialog seek bar as it moves.
 */
package com.bellevik.ultari.subview;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final OptionDialog dialog;
    
	VolumeSeekBarListener(OptionDialog dialog, AudioManager audioManager) {
		this.dialog = dialog;
		this.audioManager = audioManager;
	}
	
    private final AudioManager audioManager;
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) { }
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) { }
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		try{
			// Progress is passed unchanged as the volume index, and flags of 0 show no system
			// volume UI. If the call throws, the error is logged and the dialog requests
			// notification-policy access.
			audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
		}
		catch( Exception e ) {
			dialog.logException(e);
			dialog.requestNotificationPolicyAccess();
		}
	}
}
