/*
 * Lets pages in NoticeBoardGgFragment's WebView pick a file to upload. It launches the system
 * content picker and keeps the WebView's callback in the fragment for onActivityResult.
 */
package com.bellevik.ultari.view;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NoticeGgChromeClient extends WebChromeClient {
	final NoticeBoardGgFragment fragment;

	NoticeGgChromeClient(NoticeBoardGgFragment noticeBoardFragment) {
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
		// Answers a still-pending callback with null before replacing it, since WebView expects
		// every callback to get a value once.
		if (fragment.filePathCallbackLollipop != null) {
			fragment.filePathCallbackLollipop.onReceiveValue(null);
			fragment.filePathCallbackLollipop = null;
		}
		fragment.filePathCallbackLollipop = filePathCallback;

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");

		fragment.startActivityForResult(Intent.createChooser(intent, "File Chooser"), fragment.REQUEST_FILE_CHOOSER_LOLLIPOP);
		// Returning true means the app handles the chooser and will answer the callback.
		return true;
	}
}
