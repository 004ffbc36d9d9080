/*
 * Scrolls the owning view's scrollView to a y equal to rowContainer's current height, bringing the
 * last rows into view.
 */
package com.bellevik.ultari.control;

class ScrollToBottomRunnable implements Runnable {
	final SelectedUserView clazz;

	ScrollToBottomRunnable(SelectedUserView v) {
	clazz = v;
	}

	@Override
	public void run() {
	clazz.scrollView.scrollTo(0, clazz.rowContainer.getHeight());
	}
}
