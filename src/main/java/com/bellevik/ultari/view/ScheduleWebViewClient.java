/*
 * WebView client that loads every navigated link inside the same WebView, returning true so the
 * system does not handle it.
 */
package com.bellevik.ultari.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ScheduleWebViewClient extends WebViewClient {
	ScheduleWebViewClient(ScheduleViewFragment scheduleView) {
		this.scheduleView = scheduleView;
	}

	final ScheduleViewFragment scheduleView;

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
