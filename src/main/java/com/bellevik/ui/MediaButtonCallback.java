/*
 * Maps headset media-button presses to call actions by SmvMain.call_state: a key-down in state 1
 * accepts the call, a key-down in state 2 or 3 runs InCallScreen.onEndProcess, and any other state
 * or key-up does nothing. Returning true marks each event handled, so the session's default
 * media-button handling is skipped.
 */
package com.bellevik.ui;

import android.content.Intent;
import android.media.session.MediaSession;
import android.view.KeyEvent;

import com.bellevik.util.Utils;

class MediaButtonCallback extends MediaSession.Callback {
	final InCallScreen	screen;

	MediaButtonCallback(InCallScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
		Utils.writeLog("[InCallScreen] onMediaButtonEvent intentAction: " + mediaButtonEvent.getAction(), 1);

		KeyEvent event = (KeyEvent) mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

		switch (SmvMain.call_state) {
			case 1:
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					Utils.writeLog("[InCallScreen][onMediaButtonEvent] MediaButton Click : UA_STATE_INCOMING_CALL", 0);
					AmcCommonManager.acceptCall();
				}
				break;

			case 2:
			case 3:
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					Utils.writeLog("[InCallScreen][onMediaButtonEvent] MediaButton Click : UA_STATE_INCALL", 0);
					InCallScreen.onEndProcess();
				}
				break;

			default:
				break;
		}

		return true;

	}
}
