/*
 * Shows a second notice board page in a WebView, loaded once by GET when the view is created, from
 * the stored config value NOTICE_URL_GG. NoticeGgChromeClient stores pending file upload callbacks
 * in this fragment, and onActivityResult answers them. onDestroy wipes cookies and WebView data
 * and releases the shared instance, so getInstance then creates a new fragment.
 */
package com.bellevik.ultari.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;

public class NoticeBoardGgFragment extends Fragment {
	private static final String TAG = "AtSmart";

	private static NoticeBoardGgFragment instance = null;

	public static NoticeBoardGgFragment getInstance() {
		if (instance == null)
			instance = new NoticeBoardGgFragment();

		return instance;
	}

	public LayoutInflater layoutInflater;

	public WebView webView;
	public View rootView;
	String lastUrl;

	public static final int REQUEST_FILE_CHOOSER = 1;
	/**
	 * Pending upload callbacks filled in by NoticeGgChromeClient; onActivityResult answers each
	 * one once and clears it.
	 */
	ValueCallback<Uri> filePathCallback;
	public static final int REQUEST_FILE_CHOOSER_LOLLIPOP = 2;
	ValueCallback<Uri[]> filePathCallbackLollipop;


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// Clears every cookie in the app-wide CookieManager, which also affects any other
			// WebView in the app, and syncs. Only then is the WebView cleared, destroyed and
			// nulled; after destroy the view must not be touched.
			CookieSyncManager cmSync = CookieSyncManager.createInstance(getActivity());
			CookieManager cmManager = CookieManager.getInstance();
			cmManager.setAcceptCookie(true);
			cmManager.removeSessionCookie();
			cmManager.removeAllCookie();
			cmSync.sync();

			webView.clearHistory();
			webView.clearCache(true);
			webView.clearView();
			webView.getSettings().setBuiltInZoomControls(false);
			webView.destroy();
			webView = null;
		}

		if (instance != null)
			instance = null;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		this.layoutInflater = layoutInflater;

		rootView = layoutInflater.inflate(R.layout.notice_board_gg, null);

		webView = (WebView)rootView.findViewById(R.id.webview);
		// Hardware layers need API 11 or later, hence the version check.
		if (android.os.Build.VERSION_CODES.HONEYCOMB <= android.os.Build.VERSION.SDK_INT)
			webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
		webView.setWebViewClient(new NoticeBoardWebViewClient(NoticeBoardGgFragment.this));
		webView.setWebChromeClient(new NoticeGgChromeClient(NoticeBoardGgFragment.this));
		WebSettings thisSetting = webView.getSettings();
		thisSetting.setJavaScriptEnabled(true);
		thisSetting.setBuiltInZoomControls(true);
        thisSetting.setSupportZoom(true);
        webView.setDownloadListener(new NoticeBoardDownloadListener(NoticeBoardGgFragment.this));
        // Runs after the clients and settings are in place, so the first load already uses them;
        // each view creation fetches the board again.
        loadNoticeUrl();

		return rootView;
	}

	/**
	 * Loads the configured address with a plain GET and no user data, unlike the POST in
	 * NoticeBoardFragment; any exception from loadUrl is only printed.
	 */
	private void loadNoticeUrl() {
	    String url = PreferenceStore.getInstance(getActivity().getApplicationContext()).getConfigValue("NOTICE_URL_GG");
	    if(url != null && !url.equals("")){
	        try {
                webView.loadUrl(url);
            } catch (Exception e) {
			    e.printStackTrace();
            }
        }else{
            webView.loadUrl("");
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.e("AtSmart", "[NoticeBoardViewByGG] onActivityResult request:"+requestCode+", result:"+resultCode);	
		// On any result other than RESULT_OK, both the single and the array callbacks are answered
		// with null and cleared.
		if (resultCode == Activity.RESULT_OK) {
			// The single-URI callback gets the intent data, and the array callback gets
			// FileChooserParams.parseResult. An OK result with any other request code answers
			// neither callback.
			if (requestCode == REQUEST_FILE_CHOOSER) {
				if (filePathCallback != null) {
					Uri result = intent != null && resultCode == Activity.RESULT_OK ? intent.getData() : null;
					filePathCallback.onReceiveValue(result);
					filePathCallback = null;
				}
			} else if (requestCode == REQUEST_FILE_CHOOSER_LOLLIPOP) {
				if (filePathCallbackLollipop != null) {
					filePathCallbackLollipop.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
					filePathCallbackLollipop = null;
				}
			}
		} else {
			if (filePathCallback != null) {
				filePathCallback.onReceiveValue(null);
				filePathCallback = null;
			}
			if (filePathCallbackLollipop != null) {
				filePathCallbackLollipop.onReceiveValue(null);
				filePathCallbackLollipop = null;
			}
		}
	}

}
