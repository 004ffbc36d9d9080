package com.samsung.android.sdk.cover;

import android.content.Context;
import android.view.Window;

import java.util.ArrayList;

/**
 * Stand-in for the vendor's flip-cover manager (not served by any registry). It holds one cover
 * state for the process (an S View cover, open, with a window a third of the screen high),
 * tells registered listeners when setCoverState changes it, and marks windows shown through the
 * cover.
 */
public class ScoverManager {
	public static abstract class StateListener {
		public abstract void onCoverStateChanged(ScoverState state);
	}

	public static abstract class NfcLedCoverTouchListener {
		public abstract void onCoverTouchAccept();
		public abstract void onCoverTouchReject();
	}

	private static ScoverState state;
	private static final ArrayList<StateListener> listeners = new ArrayList<StateListener>();
	private static final ArrayList<NfcLedCoverTouchListener> touchListeners = new ArrayList<NfcLedCoverTouchListener>();

	public ScoverManager(Context context) {
		if (state == null) {
			android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
			state = new ScoverState(ScoverState.SWITCH_STATE_COVER_OPEN, ScoverState.TYPE_SVIEW_COVER, dm.widthPixels, dm.heightPixels / 3);
		}
	}

	public ScoverState getCoverState() {
		return state;
	}

	/** The cover opening or closing, as the device's hall sensor reports it. */
	public static void setCoverState(ScoverState newState) {
		state = newState;
		for (StateListener l : new ArrayList<StateListener>(listeners)) l.onCoverStateChanged(newState);
	}

	public void registerListener(StateListener listener) {
		if (!listeners.contains(listener)) listeners.add(listener);
	}

	public void unregisterListener(StateListener listener) {
		listeners.remove(listener);
	}

	public void registerNfcTouchListener(int type, NfcLedCoverTouchListener listener) {
		if (!touchListeners.contains(listener)) touchListeners.add(listener);
	}

	public void unregisterNfcTouchListener(NfcLedCoverTouchListener listener) {
		touchListeners.remove(listener);
	}

	/** Marks the window as shown in the cover's window (mode 1) or the whole screen (0). */
	public void setCoverModeToWindow(Window window, int mode) {
		if (mode == 1) window.addFlags(android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		else window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	}
}
