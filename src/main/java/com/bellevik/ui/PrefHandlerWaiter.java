/*
 * Waits for AmcCommonManager.prefHandler to exist, then sends it MSG_UPDATE_PACKAGE, or logs
 * instead if it never appears.
 */
package com.bellevik.ui;

import android.os.SystemClock;

import com.bellevik.util.Utils;

class PrefHandlerWaiter implements Runnable {
	final AmcReceiver amcReceiver;

	PrefHandlerWaiter(AmcReceiver amcreceiver) {
		super();
		amcReceiver = amcreceiver;
	}

    public void run()
    {
	    int iCheckCount = 0;
	    // Polls at most 20 times with 100 ms sleeps, so it gives up after about 2 seconds; run()
	    // blocks its thread for that long.
	    while(AmcCommonManager.prefHandler == null && ++iCheckCount <= 20) 
	    {
		    SystemClock.sleep(100L);
	    }
	    if(AmcCommonManager.prefHandler != null) 
	        AmcCommonManager.prefHandler.sendEmptyMessage(AmcUserPreference.MSG_UPDATE_PACKAGE);
	    else
	        Utils.writeLog("[AmcReceiver] prefHandler is null", 2);
    }

}
