/*
 * Calls setProximityWakeLock with 0, the shared proximity lock and its current held state.
 */
package com.bellevik.ui;

class ProximityWakeLockResetTask implements Runnable {

	@Override
	public void run() {
		AmcCommonManager.setProximityWakeLock(0, AmcCommonManager.mProximityWakeLock, AmcCommonManager.mProximityWakeLock.isHeld());
	}

}
