package com.bellevik.ultari.subview;

import android.os.Bundle;
import android.webkit.WebView;

import com.bellevik.ultari.view.MessengerActivity;

/**
 * The server's page for changing the user's own details ("url"), with its links kept inside.
 */
public class UserInfoModify extends MessengerActivity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ModifyWebViewClient(this));
		setContentView(webView);
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
