/*
 * Each time its timer fires, calls prepareLogin on the given GPKI account view, running on the
 * timer's thread.
 */
package com.bellevik.ultari.view;

import java.util.TimerTask;

class GpkiRefreshTask extends TimerTask {
	final GpkiAccountView gpkiView;
	GpkiRefreshTask(GpkiAccountView a) {
		super();
		gpkiView = a;
	}
	public void run() {
		gpkiView.prepareLogin();
	}
}
