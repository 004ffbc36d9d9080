package eldelor.jce.util;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * A certificate with its private key, as PsJSecure loads them.
 */
public class PsCryptoInfo {
	private final X509Certificate cert;
	private final PrivateKey privateKey;

	public PsCryptoInfo(X509Certificate cert, PrivateKey privateKey) {
		this.cert = cert;
		this.privateKey = privateKey;
	}

	public X509Certificate getCert() {
		return cert;
	}

	public PrivateKey getPrivateKey() {
		return privateKey;
	}
}
