/*
 * Hands a file download started in the notice board WebView to the system DownloadManager. The
 * request reuses the page's cookies and user agent and names the file from the URL,
 * Content-Disposition and MIME type. It saves to the public Downloads folder, shows a notification
 * on completion and shows a short toast.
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

class NoticeBoardDownloadListener implements DownloadListener {
	final NoticeBoardGgFragment noticeBoard;

	NoticeBoardDownloadListener(NoticeBoardGgFragment noticeboard) {
		this.noticeBoard = noticeboard;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		Log.d("AtSmart", "noticeBoardView onDownloadStart url:" + url + ", mime:" + mimetype + ", length:" + contentLength + ", contentDisposition:" + contentDisposition);

		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

		request.setMimeType(mimetype);
		// Cookies for this URL are copied from the WebView's CookieManager so the download carries
		// the same session as the page.
		String cookies = CookieManager.getInstance().getCookie(url);
		request.addRequestHeader("cookie", cookies);
		request.addRequestHeader("User-Agent", userAgent);
		request.setDescription("Downloading file...");
		request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
		request.allowScanningByMediaScanner();
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// Same guess as the title, from the same three inputs, so the notification title and the
		// saved file name agree.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
		// Needs the fragment to be attached, since getActivity() supplies both the DownloadManager
		// and the toast context.
		DownloadManager dm = (DownloadManager) noticeBoard.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
		dm.enqueue(request);
		Toast.makeText(noticeBoard.getActivity(), "Downloading File", Toast.LENGTH_SHORT).show();
	}
}
