/*
 * Wraps a BouncyCastle KeyStore of a chosen type in ks, forwards every KeyStoreSpi engine call to
 * it, and adds two shortcuts for the key and chain of the first key entry. engineLoad must come
 * first: it fills ks and keeps a copy of the password, which getPrivateKeyForEldelor later reuses.
 * A KeyStoreException from ks becomes whatever checked type each engine signature allows, or
 * IllegalStateException where a signature allows none. decryptData needs no store at all and
 * decrypts a PKCS#12 PBE blob from a salt, count and password the caller supplies.
 */
package eldelor.jce.provider.keystore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.Enumeration;

import eldelor.jce.crypto.exception.InvalidCipherTextException;

/**
 * A PKCS#12 key store; BouncyCastle's PKCS12 store reads and writes the file.
 */
public class PKCS12KeyStore extends KeyStoreSpi {
	/**
	 * The provider object is handed straight to KeyStore.getInstance, so it never has to be
	 * registered with Security; because the field is static, every store shares this one instance.
	 */
	protected static final org.bouncycastle.jce.provider.BouncyCastleProvider BC = new org.bouncycastle.jce.provider.BouncyCastleProvider();
	private final KeyStore ks;
	private char[] password;

	public PKCS12KeyStore() {
		// The default type asks BouncyCastle for its PKCS12 variant that protects both the key
		// bags and the certificate bags with triple DES.
		this("PKCS12-3DES-3DES");
	}

	protected PKCS12KeyStore(String type) {
		try {
			ks = KeyStore.getInstance(type, BC);
		} catch (KeyStoreException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Decrypts PKCS#12 PBE data (SHA-1 and three-key triple DES in CBC mode). */
	public static byte[] decryptData(byte[] salt, int iterationCount, byte[] data, char[] password) throws InvalidCipherTextException {
		try {
			org.bouncycastle.crypto.generators.PKCS12ParametersGenerator gen =
					new org.bouncycastle.crypto.generators.PKCS12ParametersGenerator(org.bouncycastle.crypto.util.DigestFactory.createSHA1());
			gen.init(org.bouncycastle.crypto.PBEParametersGenerator.PKCS12PasswordToBytes(password), salt, iterationCount);
			org.bouncycastle.crypto.BufferedBlockCipher c = new org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher(
					org.bouncycastle.crypto.modes.CBCBlockCipher.newInstance(new org.bouncycastle.crypto.engines.DESedeEngine()));
			// 192 bits give the 24-byte triple-DES key and 64 bits give the 8-byte CBC IV, both
			// derived from the same password, salt and count; false puts the cipher in decrypt
			// mode.
			c.init(false, gen.generateDerivedParameters(192, 64));
			// getOutputSize is only an upper bound, because doFinal strips the padding, so n
			// records the real length and the copy below trims to it. For example, 32 bytes of
			// ciphertext whose last block ends in 5 padding bytes give n = 27.
			byte[] out = new byte[c.getOutputSize(data.length)];
			int n = c.processBytes(data, 0, data.length, out, 0);
			n += c.doFinal(out, n);
			byte[] r = new byte[n];
			System.arraycopy(out, 0, r, 0, n);
			return r;
		} catch (org.bouncycastle.crypto.InvalidCipherTextException e) {
			throw new InvalidCipherTextException(e.getMessage());
		}
	}

	private String firstKeyAlias() throws KeyStoreException {
		// Walks the aliases in the order the wrapped store enumerates them and stops at the first
		// key entry, skipping certificate-only entries; null means the store holds no key entry.
		for (Enumeration<String> e = ks.aliases(); e.hasMoreElements();) {
			String alias = e.nextElement();
			if (ks.isKeyEntry(alias)) {
				return alias;
			}
		}
		return null;
	}

	/** The private key of the first key entry, opened with the password the store was loaded with. */
	public PrivateKey getPrivateKeyForEldelor() throws Exception {
		String alias = firstKeyAlias();
		// The password kept by engineLoad opens the key; a store that was loaded with a null
		// password passes null to getKey.
		return alias == null ? null : (PrivateKey) ks.getKey(alias, password);
	}

	/** The certificate chain of the first key entry. */
	public Certificate[] getCertificatesChainForEldelor() throws Exception {
		String alias = firstKeyAlias();
		return alias == null ? null : ks.getCertificateChain(alias);
	}

	public void engineLoad(InputStream stream, char[] password) throws IOException, NoSuchAlgorithmException, CertificateException {
		// The array is cloned so the caller can wipe its own copy without affecting later
		// getPrivateKeyForEldelor calls.
		this.password = password == null ? null : password.clone();
		ks.load(stream, password);
	}

	public void engineStore(OutputStream stream, char[] password) throws IOException, NoSuchAlgorithmException, CertificateException {
		try {
			ks.store(stream, password);
		} catch (KeyStoreException e) {
			throw new IOException(e.toString());
		}
	}

	public Key engineGetKey(String alias, char[] password) throws NoSuchAlgorithmException, UnrecoverableKeyException {
		try {
			return ks.getKey(alias, password);
		} catch (KeyStoreException e) {
			throw new UnrecoverableKeyException(e.toString());
		}
	}

	public Certificate[] engineGetCertificateChain(String alias) { return call(() -> ks.getCertificateChain(alias)); }
	public Certificate engineGetCertificate(String alias) { return call(() -> ks.getCertificate(alias)); }
	public Date engineGetCreationDate(String alias) { return call(() -> ks.getCreationDate(alias)); }
	public Enumeration<String> engineAliases() { return call(() -> ks.aliases()); }
	public boolean engineContainsAlias(String alias) { return call(() -> ks.containsAlias(alias)); }
	public int engineSize() { return call(() -> ks.size()); }
	public boolean engineIsKeyEntry(String alias) { return call(() -> ks.isKeyEntry(alias)); }
	public boolean engineIsCertificateEntry(String alias) { return call(() -> ks.isCertificateEntry(alias)); }
	public String engineGetCertificateAlias(Certificate cert) { return call(() -> ks.getCertificateAlias(cert)); }

	public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
		ks.setKeyEntry(alias, key, password, chain);
	}

	public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
		ks.setKeyEntry(alias, key, chain);
	}

	public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
		ks.setCertificateEntry(alias, cert);
	}

	public void engineDeleteEntry(String alias) throws KeyStoreException {
		ks.deleteEntry(alias);
	}

	private interface Call<T> {
		T run() throws KeyStoreException;
	}

	/**
	 * Lets engine methods whose signatures declare no checked exception still call ks. A
	 * KeyStoreException, such as the one the store raises before it is loaded, leaves as an
	 * unchecked IllegalStateException with the original exception as its cause.
	 */
	private static <T> T call(Call<T> c) {
		try {
			return c.run();
		} catch (KeyStoreException e) {
			throw new IllegalStateException(e);
		}
	}
}
