/*
 * Sleeps on its own thread for delayMillis, then sends a message with code what to SmvMain's main
 * handler.
 */
package com.bellevik.ui;

import com.bellevik.util.Utils;

class DelayedMessageThread extends Thread {

	private final int delayMillis;
	private final int what;
	
	DelayedMessageThread(final int delayMillis, final int what) {
		this.delayMillis = delayMillis;
		this.what = what;
	}
	
	@Override
	public void run() {
		try {
			Thread.sleep(delayMillis);
			SmvMain.mMainHandler.sendMessage(SmvMain.mMainHandler.obtainMessage(what));					
		} catch (Exception e) {
			// An interrupted or failed sleep ends here, so the message is never sent.
			Utils.writeLog(e.toString(), 3);
			e.printStackTrace();
		}
	}

}
