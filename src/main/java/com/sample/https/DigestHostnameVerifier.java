/*
 * Hostname check set on the TLS connection that carries the digest retry; verify returns whatever
 * the JVM's default HttpsURLConnection verifier decides, and the stored client is never read.
 */
package com.sample.https;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class DigestHostnameVerifier implements HostnameVerifier
{
	final HttpDigestClient client;

	DigestHostnameVerifier(HttpDigestClient client)
	{
		this.client = client;
	}

	@Override
	public boolean verify(String hostname, SSLSession session)
	{
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
