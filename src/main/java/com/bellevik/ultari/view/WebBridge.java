package com.bellevik.ultari.view;

import android.view.View;
import android.webkit.JavascriptInterface;

/**
 * "HybridApp" of the join and find-account pages that ExAccountView shows in its web panel: the
 * page calls close() when it is done, which brings the sign-in panel back as the back key does.
 */
class WebBridge {
	final ExAccountView accountView;

	WebBridge(ExAccountView a) {
		accountView = a;
	}

	@JavascriptInterface
	public void close() {
		accountView.runOnUiThread(new Runnable() {
			public void run() {
				accountView.webShown = false;
				accountView.loginPanel.setVisibility(View.VISIBLE);
				accountView.webPanel.setVisibility(View.GONE);
			}
		});
	}
}
