/*
 * WebViewClient for the notice board web page: link loads stay inside the WebView, and the other
 * callbacks only log the URL, error code and description.
 */
package com.bellevik.ultari.view;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class NoticeBoardWebViewClient extends WebViewClient {
	final NoticeBoardGgFragment noticeBoard;

	NoticeBoardWebViewClient(NoticeBoardGgFragment noticeboard) {
		this.noticeBoard = noticeboard;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.d("AtSmart", "[NoticeBoardViewByGG] mCurrentUrl:" + noticeBoard.lastUrl + ", url:" + url);
		// A request for the URL loaded last steps back in the fragment's webView instead of
		// loading it again, while any other URL is loaded and remembered. For example, after
		// loading A, a second request for A goes back and lastUrl stays A.
		if (noticeBoard.lastUrl != null && url != null && url.equals(noticeBoard.lastUrl)) {
			noticeBoard.webView.goBack();
		} else {
			view.loadUrl(url);
			noticeBoard.lastUrl = url;
		}
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.e("AtSmart", "[NoticeBoardViewByGG] onPageStarted url:" + url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Log.e("AtSmart", "[NoticeBoardViewByGG] onReceivedError errorCode:" + errorCode + ", desc:" + description + ", fail:" + failingUrl);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Log.e("AtSmart", "[NoticeBoardViewByGG] onPageFinished url:" + url);
	}
}
