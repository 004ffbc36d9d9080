package com.bellevik.ui;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.bellevik.util.Utils;

/**
 * Plays the app's call sounds (ringback, tones, waiting) from res/raw: SmvMain.play sets
 * m_nResource and calls playMedia; stopMPService stops and releases the player. Only one sound
 * plays at a time; MediaCompletionListener releases a player that has finished.
 */
public class MediaPlayerService {

	/** Raw resource id of the sound playing or last asked for; 0 when none. */
	public static int m_nResource = 0;

	public static MediaPlayer mMediaPlayer = null;

	public static synchronized void playMedia() {
		try {
			stopMPService();
			if (m_nResource == 0 || SmvMain.mContext == null) {
				return;
			}
			MediaPlayer player = new MediaPlayer();
			player.setAudioAttributes(new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)
					.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
			player.setDataSource(SmvMain.mContext, android.net.Uri.parse("android.resource://"
					+ SmvMain.mContext.getPackageName() + "/" + m_nResource));
			player.setOnCompletionListener(new MediaCompletionListener());
			player.prepare();
			player.start();
			mMediaPlayer = player;
			Utils.writeLog("[MPService] playMedia : " + m_nResource, 1);
		} catch (Exception e) {
			Utils.writeLog("[MPService] playMedia error : " + e.toString(), 3);
		}
	}

	public static synchronized void stopMPService() {
		try {
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
				mMediaPlayer.release();
				mMediaPlayer = null;
				Utils.writeLog("[MPService] stopMPService", 1);
			}
		} catch (Exception e) {
			Utils.writeLog("[MPService] stopMPService error : " + e.toString(), 3);
		}
	}

	public static synchronized boolean IsPlayMedia() {
		try {
			return mMediaPlayer != null && mMediaPlayer.isPlaying();
		} catch (Exception e) {
			return false;
		}
	}
}
