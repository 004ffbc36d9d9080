/*
 * Opens the system content picker when the notice board page asks to upload a file. It stores the
 * WebView's callback in NoticeBoardFragment so that the fragment's onActivityResult can answer it.
 */
package com.bellevik.ultari.view;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NoticeChromeClient extends WebChromeClient {
	final NoticeBoardFragment fragment;
	
	NoticeChromeClient(NoticeBoardFragment noticeBoardFragment) {
		super();
		fragment = noticeBoardFragment;
	}

	public void openChooser(ValueCallback<Uri> uploadMsg) {
		openChooser(uploadMsg, "");
	}

	public void openChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		fragment.filePathCallback = uploadMsg;

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		fragment.startActivityForResult(Intent.createChooser(intent, "File Chooser"), fragment.REQUEST_FILE_CHOOSER);
	}

	@Override
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		openChooser(uploadMsg, acceptType);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		// An older pending callback is answered with null first, because WebView waits for each
		// callback to be answered once.
		if (fragment.filePathCallbackLollipop != null) {
			fragment.filePathCallbackLollipop.onReceiveValue(null);
			fragment.filePathCallbackLollipop = null;
		}
		fragment.filePathCallbackLollipop = filePathCallback;

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");

		fragment.startActivityForResult(Intent.createChooser(intent, "File Chooser"), fragment.REQUEST_FILE_CHOOSER_LOLLIPOP);
		// Returning true tells WebView the app took over the chooser and will call the callback.
		return true;
	}
}
