/*
 * Registers this provider's algorithm entries under the name "Eldelor", version 1.0, all within
 * the constructor. The digest and signature tables are expanded into service entries plus
 * Alg.Alias entries, while the key factories and the X.509 certificate factory are put one by one.
 * An alias entry maps another name or identifier onto a service name, so a lookup by either
 * reaches the same class.
 */
package eldelor.jce.provider;

import java.security.Provider;

/**
 * The "Eldelor" JCA provider: its message digests, signatures, key factories and the X.509
 * certificate factory, each by the names and identifiers the code asks for. An identifier's alias
 * names the algorithm as SignManager compares it (names are matched without regard to case).
 */
public final class EldeLorProvider extends Provider {
	private static final String MD = "eldelor.jce.provider.EldeLorMessageDigest$";
	private static final String SIG = "eldelor.jce.provider.signer.";
	private static final String KF = "eldelor.jce.provider.keyfactory.";

	public EldeLorProvider() {
		super("Eldelor", 1.0, "EldeLor JCE provider");

		String[][] digests = {
			{"SHA1", "SHA-1", "SHA", "1.3.14.3.2.26"}, {"MD5", "1.2.840.113549.2.5"}, {"MD2", "1.2.840.113549.2.2"},
			{"SHA224", "SHA-224", "2.16.840.1.101.3.4.2.4"}, {"SHA256", "SHA-256", "2.16.840.1.101.3.4.2.1"},
			{"SHA384", "SHA-384", "2.16.840.1.101.3.4.2.2"}, {"SHA512", "SHA-512", "2.16.840.1.101.3.4.2.3"},
			{"RIPEMD160", "RIPEMD-160"}, {"HAS160", "HAS-160", "1.2.410.200004.1.2"}};
		// Element 0 of each row is both the service name and the nested class name under MD, and
		// the other elements become aliases. For example, {"SHA256", "SHA-256",
		// "2.16.840.1.101.3.4.2.1"} puts MessageDigest.SHA256 pointing to
		// EldeLorMessageDigest$SHA256 and adds two aliases that point to SHA256.
		for (String[] d : digests) {
			put("MessageDigest." + d[0], MD + d[0]);
			for (int i = 1; i < d.length; i++) {
				put("Alg.Alias.MessageDigest." + d[i], d[0]);
			}
		}

		String[][] signatures = {
			{"MD2WITHRSA", "MD2WithRSA", "MD2WITHRSAENCRYPTION", "1.2.840.113549.1.1.2"},
			{"MD5WITHRSA", "MD5WithRSA", "MD5WITHRSAENCRYPTION", "1.2.840.113549.1.1.4"},
			{"SHA1WithRSA", "SHA1WithRSA", "SHA1WITHRSAENCRYPTION", "RSA", "1.2.840.113549.1.1.5"},
			{"SHA256WithRSA", "SHA256WithRSA", "SHA256WITHRSAENCRYPTION", "1.2.840.113549.1.1.11"},
			{"SHA1WITHRSA/PSS", "PSSSHA1WithRSA"}, {"SHA256WITHRSA/PSS", "PSSSHA256WithRSA"},
			{"SHA384WITHRSA/PSS", "PSSSHA384WithRSA"}, {"SHA512WITHRSA/PSS", "PSSSHA512WithRSA"},
			{"SHA1WITHDSA", "stdDSA", "DSAWITHSHA1", "DSA", "1.2.840.10040.4.3"},
			{"KCDSAWithHAS160", "stdKCDSA", "KCDSA", "HAS160WITHKCDSA", "1.2.410.200004.1.8"},
			{"SHA1WITHKCDSA", "SHA1WithKCDSA", "KCDSAWITHSHA1", "1.2.410.200004.1.9"},
			{"SHA256WITHKCDSA", "SHA256WithKCDSA", "KCDSAWITHSHA256", "1.2.410.200004.1.21.2"}};
		// Here element 1 names the class under SIG and is not made an alias, so aliases start at
		// element 2. For example, the SHA1WITHDSA row maps Signature.SHA1WITHDSA to signer.stdDSA,
		// and the two-element PSS rows get no alias at all.
		for (String[] s : signatures) {
			put("Signature." + s[0], SIG + s[1]);
			for (int i = 2; i < s.length; i++) {
				put("Alg.Alias.Signature." + s[i], s[0]);
			}
		}

		put("KeyFactory.RSA", KF + "RSAFactory");
		put("KeyFactory.DSA", KF + "DSAFactory");
		put("KeyFactory.KCDSA", KF + "KCDSAFactory");
		// Each identifier alias resolves to one of the three factories above; KCDSA can be reached
		// through two identifiers.
		put("Alg.Alias.KeyFactory.1.2.840.113549.1.1.1", "RSA");
		put("Alg.Alias.KeyFactory.1.2.840.10040.4.1", "DSA");
		put("Alg.Alias.KeyFactory.1.2.410.200004.1.1", "KCDSA");
		put("Alg.Alias.KeyFactory.1.2.410.200004.1.21", "KCDSA");

		put("CertificateFactory.X.509", "eldelor.jce.provider.EldeLorX509CertificateFactory");
		put("Alg.Alias.CertificateFactory.X509", "X.509");
	}
}
