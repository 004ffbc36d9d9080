/*
 * Wraps screen.setRecordFile so it can be posted to a Handler; any exception is logged rather than
 * reaching the handler's thread.
 */
package com.bellevik.ui;

import com.bellevik.util.Utils;

class RecordLoadRunnable implements Runnable {

	final RecordScreen screen;

	RecordLoadRunnable(RecordScreen screen) {
		super();

		this.screen = screen;
	}

	@Override
	public void run() {
		try {
			screen.setRecordFile();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[RecordScreen] recordLoadRunnable error : " + e.toString(), 3);
		}
	}

}
