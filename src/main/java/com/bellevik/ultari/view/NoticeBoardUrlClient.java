/*
 * WebViewClient that loads each requested URL in the same WebView and returns true so the
 * navigation is handled here.
 */
package com.bellevik.ultari.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class NoticeBoardUrlClient extends WebViewClient {
	final NoticeBoardFragment2 fragment;

	NoticeBoardUrlClient(NoticeBoardFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
