/*
 * Keeps WeContactsManager.mWeContactsService in step with the bound service: set from the binder
 * on connect, null after a disconnect.
 */
package com.bellevik.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sec.wecontacts.service.IWEContactsServiceStub;

class WeContactsServiceConnection implements ServiceConnection
{
	public void onServiceDisconnected(ComponentName name)
	{
		Utils.writeLog("[WeContactsManager] mServiceConn.onServiceDisconnected()", 1);
		// Android calls this when the connection is lost, not on unbind.
		WeContactsManager.mWeContactsService = null;
	}

	public void onServiceConnected(ComponentName name, IBinder binder)
	{
		Utils.writeLog("[WeContactsManager] mServiceConn.onServiceConnected()", 1);
		WeContactsManager.mWeContactsService = IWEContactsServiceStub.asInterface(binder);
	}
}
