/*
 * Fragment, kept as one lazily created static instance, that shows a schedule page in a WebView
 * with JavaScript and zoom enabled. The page comes from a fixed URL unless the SCHEDULE_URL
 * preference holds a non-empty value. onDestroy turns off zoom controls, destroys the WebView and
 * clears the static instance, so the next getInstance call builds a fresh fragment.
 */
package com.bellevik.ultari.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;

public class ScheduleViewFragment extends Fragment {
	public static ScheduleViewFragment getInstance() {
		if(instance == null) {
			instance = new ScheduleViewFragment();
		}
		return instance;
	}

	private WebView webView;
	private static final String schedulePath = "/AtSmart/ScheduleView"; 
	private static ScheduleViewFragment instance = null; 

	@Override
	public void onDestroy() {
		super.onDestroy();

		webView.getSettings().setBuiltInZoomControls(false);
		webView.destroy();
		webView = null;
		// Clearing the static reference lets getInstance build a new fragment instead of returning
		// this destroyed one.
		instance = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		webView.getSettings().setBuiltInZoomControls(false);
	}

	public LayoutInflater layoutInflater;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		this.layoutInflater = layoutInflater;

		// The layout is inflated with no parent, so its root's layout parameters from XML are not
		// applied against a container.
		rootView = layoutInflater.inflate(R.layout.schedule, null);

		webView = (WebView)rootView.findViewById(R.id.webview);
		webView.setWebViewClient(new ScheduleWebViewClient(this));

		WebSettings webSettings;
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);

		String url = "http://203.0.113.10:8090/account.html?userId=sampleuser&page=1"; 
		// the setting SCHEDULE_URL points the page at another server, such as one on this machine
		String configured = PreferenceStore.getInstance(getActivity()).getString("SCHEDULE_URL");
		// A null or empty preference keeps the default URL.
		if (configured != null && !configured.equals("")) url = configured;
		webView.loadUrl(url);

		return rootView;
	}	
}
