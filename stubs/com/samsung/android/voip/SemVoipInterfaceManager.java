package com.samsung.android.voip;

import android.content.Context;

/**
 * Stand-in for a device vendor's VoIP call-state manager (not served by any registry). It keeps
 * the call session, state and count the app reports, per calling package; it has no nested
 * callback class, so the app treats the device as one without this service.
 */
public class SemVoipInterfaceManager {
	public interface CommandListener {
		void onCommandReceived(int cmdId);
	}

	private final java.util.Map<String, CommandListener> sessions = new java.util.HashMap<String, CommandListener>();
	private final java.util.Map<String, Integer> callCounts = new java.util.HashMap<String, Integer>();
	private final java.util.Map<String, Integer> callStates = new java.util.HashMap<String, Integer>();
	private boolean audioToBluetooth = false;

	public SemVoipInterfaceManager() {
	}

	public boolean createCallSession(Context context, String phoneNumber, CommandListener listener) {
		sessions.put(context.getPackageName(), listener);
		return true;
	}

	public boolean destroyCallSession(Context context) {
		callCounts.remove(context.getPackageName());
		return sessions.remove(context.getPackageName()) != null;
	}

	public int getCallCount(Context context) {
		Integer n = callCounts.get(context.getPackageName());
		return n == null ? 0 : n;
	}

	public boolean setCallCount(Context context, int count) {
		callCounts.put(context.getPackageName(), count);
		return sessions.containsKey(context.getPackageName());
	}

	public boolean setCallState(Context context, int state, String number) {
		callStates.put(context.getPackageName(), state);
		return sessions.containsKey(context.getPackageName());
	}

	public boolean setAudioOutputToBluetoothDevice(boolean on) {
		audioToBluetooth = on;
		return true;
	}

	public boolean setUsingBluetoothDeviceInCall(Context context, boolean on) {
		return sessions.containsKey(context.getPackageName());
	}
}
