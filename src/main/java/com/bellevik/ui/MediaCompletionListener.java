/*
 * When playback completes, releases the shared MediaPlayerService.mMediaPlayer and clears the
 * field unless it still reports playing. It checks the static field, not the mp argument, so the
 * shared player is what gets freed.
 */
package com.bellevik.ui;

import android.media.MediaPlayer;

import com.bellevik.util.Utils;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			if (MediaPlayerService.mMediaPlayer != null) {
				boolean bPlay = MediaPlayerService.mMediaPlayer.isPlaying();
				Utils.writeLog("[MPService] ---- onCompletion() ---- bPlay : " + bPlay, 0);
				if (!bPlay) {
					MediaPlayerService.mMediaPlayer.release();
					MediaPlayerService.mMediaPlayer = null;
					Utils.writeLog("[MPService] MediaPlayer release", 2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[MPService] onCompletion() error : " + e.toString(), 3);
		}
	}
}
