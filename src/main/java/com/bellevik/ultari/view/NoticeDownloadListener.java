/*
 * Hands downloads started in the notice board WebView to the system DownloadManager. The file is
 * saved in the public Downloads folder, and a short toast is shown.
 */
package com.bellevik.ultari.view;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

class NoticeDownloadListener implements DownloadListener {
	final NoticeBoardFragment fragment;
	
	NoticeDownloadListener (NoticeBoardFragment noticeBoardFragment) {
		fragment = noticeBoardFragment;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
		Log.d("AtSmart", "noticeBoardView onDownloadStart url:"+url+", mime:"+mimeType+", length:"+contentLength);
		DownloadManager.Request myRequest = new DownloadManager.Request(Uri.parse(url));

		myRequest.setMimeType(mimeType);

		// Sends the WebView's cookies for this URL and its user agent, so the download request
		// carries the same session as the page.
		myRequest.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url));
		myRequest.addRequestHeader("User-Agent", userAgent);

		myRequest.setDescription("Downloading file...");
		// Title and file name come from URLUtil.guessFileName; for example, a URL ending in
		// /files/report.pdf with no content disposition gives report.pdf.
		myRequest.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType));

		myRequest.allowScanningByMediaScanner();
		// The system notification stays visible during the download and after it completes.
		myRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

		myRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType));

		DownloadManager manager = (DownloadManager)fragment.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
		manager.enqueue(myRequest);

		Toast.makeText(fragment.getActivity(), "Downloading File", Toast.LENGTH_SHORT).show();
	}
}
