package com.samsung.android.sdk.cover;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

/**
 * Stand-in for the device vendor's flip-cover SDK entry (not served by any registry). initialize
 * checks its context and succeeds, as on a device with a cover.
 */
public class Scover {
	private boolean initialized = false;

	public Scover() {
	}

	public void initialize(Context context) throws SsdkUnsupportedException {
		if (context == null) throw new IllegalArgumentException("context is null");
		initialized = true;
	}

	public boolean isFeatureEnabled(int type) {
		return initialized;
	}
}
