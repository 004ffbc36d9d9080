/*
 * Decides each hostname check by asking the current default HttpsURLConnection verifier and
 * returning its answer unchanged, so it follows whatever default is installed.
 */
package com.bellevik.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class UpdateHostnameVerifier implements HostnameVerifier
{
	final GooglePackageUpdate updater;

	UpdateHostnameVerifier(GooglePackageUpdate updater)
	{
		this.updater = updater;
	}

	public boolean verify(String hostname, SSLSession session)
	{
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
