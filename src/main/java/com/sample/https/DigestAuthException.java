/*
 * Checked I/O error with a fixed message that keeps a reference to the HttpDigestClient it
 * concerns.
 */
package com.sample.https;

import java.io.IOException;

public class DigestAuthException extends IOException
{
	private static final long serialVersionUID = 1L;
	final HttpDigestClient client;

	public DigestAuthException(HttpDigestClient client) {
		super("Problems authenticating");
		this.client = client;
	}

}
