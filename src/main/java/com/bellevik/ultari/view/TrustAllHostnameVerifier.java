/*
 * Hostname verifier whose verify returns true for any hostname and session; the constructor stores
 * the given downloader.
 */
package com.bellevik.ultari.view;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

class TrustAllHostnameVerifier implements HostnameVerifier {
	final UpdateDownloader downloader;

	public boolean verify( String hostname, SSLSession session ) {
		return true;
	}

	TrustAllHostnameVerifier(UpdateDownloader updateDownload) {
		this.downloader = updateDownload;
	}
}
