/*
 * Holds the platform's default HTTPS hostname verifier, read when the object is built, and
 * forwards each verify call to it unchanged.
 */
package com.bellevik.ui;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class AcceptAllHostnameVerifier implements HostnameVerifier {
   final UpDate updater;

	private final HostnameVerifier platformVerifier;

	AcceptAllHostnameVerifier(UpDate updater) {
      super();
		this.updater = updater;
		HostnameVerifier current = HttpsURLConnection.getDefaultHostnameVerifier();
		// Unwraps a default that is already this class, so instances never chain through each
		// other.
		platformVerifier = (current instanceof AcceptAllHostnameVerifier)
				? ((AcceptAllHostnameVerifier) current).platformVerifier
				: current;
	}

	public boolean verify(String s, SSLSession s1) {
		return platformVerifier.verify(s, s1);
	}
}
