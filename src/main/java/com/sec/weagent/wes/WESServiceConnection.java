/*
 * Connection callback that stores the service proxy in its WESControl when binding completes and
 * clears it on disconnect, so procNCHOApi sees null whenever the service is gone.
 */
package com.sec.weagent.wes;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bellevik.util.Utils;

class WESServiceConnection implements ServiceConnection {
		final WESControl control;
		
		
		WESServiceConnection (WESControl control) {
			this.control = control;
		}
		
		public void onServiceConnected(ComponentName className, IBinder binder) {
			Utils.writeLog("[WESControl] onServiceConnected (className : " + className.getClassName().toString() + ")",0);
			// asInterface returns null only for a null binder.
			control.mWESHOService = IWESHOService$Stub.asInterface(binder);
			
			if (control.mWESHOService == null) {
				Utils.writeLog("[WESControl] onServiceConnected : Invalid mWESHOService", 3);
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			// mIsWESHOServiceBind stays true, so startBindWESService will not bind again until
			// stopBindWESService has run.
			control.mWESHOService = null; 
			Utils.writeLog("[WESControl] mWESHOServiceConnection : service disconnected", 1);
		}
	}
