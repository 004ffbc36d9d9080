package com.bellevik.ultari.view;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/** Accepts every server certificate for the update download, as TrustAllHostnameVerifier does for host names. */
class TrustAllManager implements X509TrustManager {
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) {
	}

	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}
}
