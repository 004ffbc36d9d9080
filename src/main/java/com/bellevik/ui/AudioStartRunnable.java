/*
 * Calls the service's connect-ok audio start when run, holding the service directly; any Exception
 * is printed and logged at level 3, not rethrown.
 */
package com.bellevik.ui;

import com.bellevik.util.Utils;

class AudioStartRunnable implements Runnable {
	final RegisterService service;

	AudioStartRunnable(RegisterService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			service.AudioStartForConnnectOk();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[RegisterService] AudioStartForConnnectOk() thread error : "
					+ e.toString(), 3);
		}
	}
}
