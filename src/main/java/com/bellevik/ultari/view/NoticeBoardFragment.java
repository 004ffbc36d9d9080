/*
 * Shows a notice board page in a WebView whose address comes from the stored config value
 * NOTICEBOARD_URL. The page is loaded each time the fragment becomes visible to the user, with the
 * user id posted as a form field. onCreateView attaches NoticeWebViewClient, NoticeChromeClient
 * and NoticeDownloadListener; the chrome client stores pending file upload callbacks here, and
 * onActivityResult answers them. onDestroy wipes cookies and WebView data and releases the shared
 * instance.
 */
package com.bellevik.ultari.view;

import android.annotation.SuppressLint;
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

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class NoticeBoardFragment extends Fragment {
	private static final String TAG = "AtSmart";
	
	// Shared through getInstance until onDestroy clears it.
	private static NoticeBoardFragment instance = null;
	
	public static NoticeBoardFragment getInstance() {
		if (instance == null)
			instance = new NoticeBoardFragment();
		
		return instance;
	}
	
	public LayoutInflater layoutInflater; 
	
	public WebView webView;
	public View rootView;
	// Last URL loaded by NoticeWebViewClient; a repeat request for it makes the view go back.
	String lastUrl;

	public static final int REQUEST_FILE_CHOOSER = 1;
	// Pending upload callbacks set by NoticeChromeClient; each must be answered once and then
	// cleared, which onActivityResult does.
	ValueCallback<Uri> filePathCallback;
	public static final int REQUEST_FILE_CHOOSER_LOLLIPOP = 2;
	ValueCallback<Uri[]> filePathCallbackLollipop;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser)
			loadNotice();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (webView != null) {
			// Removes session and persistent cookies and syncs, so no cookies carry over into the
			// next WebView session. The WebView is then cleared and destroyed before the field is
			// nulled, and must not be used after that.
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
		
		rootView = layoutInflater.inflate(R.layout.notice_board, null);
		
		webView = (WebView)rootView.findViewById(R.id.webview);
		// Hardware layers need API 11 (Honeycomb) or later, hence the version check.
		if (android.os.Build.VERSION_CODES.HONEYCOMB <= android.os.Build.VERSION.SDK_INT)
			webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
		webView.setWebViewClient(new NoticeWebViewClient(NoticeBoardFragment.this));
		
		webView.setWebChromeClient(new NoticeChromeClient(NoticeBoardFragment.this));
		WebSettings thisSetting = webView.getSettings();
		thisSetting.setJavaScriptEnabled(true);
		thisSetting.setBuiltInZoomControls(true);
        thisSetting.setSupportZoom(true);
        webView.setDownloadListener(new NoticeDownloadListener(NoticeBoardFragment.this));
		
		return rootView;
	}
	
	private void loadNotice() {
		// Needs getActivity() and webView, so this works only after onCreateView; the URL is also
		// kept in AppState.emptyTextY.
		AppState.emptyTextY = PreferenceStore.getInstance(getActivity().getApplicationContext()).getConfigValue("NOTICEBOARD_URL");
		
		if (AppState.emptyTextY != null && !AppState.emptyTextY.equals("")) {
			try {
				// The user id is URL-encoded as UTF-8 and sent in a POST body; for example, an id
				// of "a b" gives "key=a+b".
				String postData = "key=" + URLEncoder.encode(AppState.getUserId(getActivity()), "UTF-8");
				webView.postUrl(AppState.emptyTextY, postData.getBytes());
			} catch (UnsupportedEncodingException e) {e.printStackTrace();}
		} else {
			webView.loadUrl("");
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.e("Mail", "onActivityResult request:"+requestCode+", result:"+resultCode);
		// On any result other than RESULT_OK, both the single and the array callbacks are answered
		// with null and cleared.
		if (resultCode == Activity.RESULT_OK) {
			// The single-URI callback gets the intent's data URI, and the array callback gets the
			// parsed result.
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
