/*
 * Connects the screen to the WE client database service: on connect it stores the
 * IWEClientDBProviderStub interface in mWEClientDB and calls setContextCIDInfo, and on disconnect
 * it clears mWEClientDB and bundleContextCID.
 */
package com.bellevik.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bellevik.util.Utils;
import com.sec.weclient.service.IWEClientDBProviderStub;

class WeClientServiceConnection implements ServiceConnection {
	final InCallScreen	screen;

	WeClientServiceConnection(InCallScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Utils.writeLog("[InCallScreen] --- onServiceConnected ---", 0);
		try {
			// The field is set first so setContextCIDInfo runs with the connection in place; a
			// failure in either step is only logged.
			screen.mWEClientDB = IWEClientDBProviderStub.asInterface(service);
			screen.setContextCIDInfo();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[InCallScreen] onServiceConnected error : " + e.toString(), 3);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Utils.writeLog("[InCallScreen] --- onServiceDisconnected ---", 0);
		screen.mWEClientDB = null;
		screen.bundleContextCID = null;
	}
}
