/*
 * Starts connect-ok audio through the owning task's service when run, catching and logging any
 * Exception so it does not escape the running thread.
 */
package com.bellevik.ui;

import com.bellevik.util.Utils;

class AudioStartHolderRunnable implements Runnable {
	final CallStartTask owner;

	AudioStartHolderRunnable(CallStartTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			owner.service.AudioStartForConnnectOk();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[RegisterService] AudioStartForConnnectOk() thread error : "
					+ e.toString(), 3);
		}
	}
}
