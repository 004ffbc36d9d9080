/*
 * Keeps notice board navigation inside the WebView and logs page start, page finish and load
 * errors.
 */
package com.bellevik.ultari.view;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class NoticeWebViewClient extends WebViewClient {
	final NoticeBoardFragment fragment;
	
	NoticeWebViewClient (NoticeBoardFragment noticeBoardFragment) {
		fragment = noticeBoardFragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A request for the URL loaded last goes back instead of reloading; for example, after A
		// is loaded, a second request for A steps back. Any other URL is loaded here and recorded.
		// Returning true stops WebView's own handling.
		if (fragment.lastUrl != null && url != null && url.equals(fragment.lastUrl))
			fragment.webView.goBack();
		else {
			view.loadUrl(url);
			fragment.lastUrl = url;
		}
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.e("Mail", "onPageStarted url:" + url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Log.e("Mail", "onReceivedError errorCode:" + errorCode + ", desc:" + description + ", fail:" + failingUrl);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Log.e("Mail", "onPageFinished url:" + url);
	}

}
