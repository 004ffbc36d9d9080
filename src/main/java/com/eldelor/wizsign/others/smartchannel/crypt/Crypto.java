/*
 * Registry that maps cipher names (AES128, AES256, DES, TripleDES, SEED) and hash names (SHA1,
 * SHA256, HMAC) to their implementations. getInstance builds the single instance on first use, and
 * a lookup of any name not registered returns null.
 */
package com.eldelor.wizsign.others.smartchannel.crypt;

import com.eldelor.wizsign.others.smartchannel.crypt.impl.CryptoImpl;

import java.util.HashMap;

/** The secure channel's ciphers and hashes, looked up by name. */
public class Crypto {
	private static Crypto instance;

	private final HashMap<String, Algorithm> algorithms = new HashMap<String, Algorithm>();
	private final HashMap<String, Hash> hashes = new HashMap<String, Hash>();

	private Crypto() {
		algorithms.put("AES128", new AES128());
		algorithms.put("AES256", new AES256());
		algorithms.put("DES", new DES());
		algorithms.put("TripleDES", new TripleDES());
		// SEED is defined inline over CryptoImpl: null or empty input gives null rather than an
		// empty array, and the Base64 forms encode after encrypting or decode before decrypting.
		algorithms.put("SEED", new Algorithm() {
			public byte[] encrypt(byte[] plain, byte[] key, byte[] iv) {
				if ((plain == null) || (plain.length < 1)) return null;
				return new CryptoImpl("SEED", key, iv).writePlainToCipher(plain);
			}

			public byte[] encrypt_b64eOut(byte[] plain, byte[] key, byte[] iv) {
				byte[] ret = encrypt(plain, key, iv);
				return ret == null ? null : CryptoImpl.doEncode(ret);
			}

			public byte[] decrypt(byte[] cipher, byte[] key, byte[] iv) {
				if ((cipher == null) || (cipher.length < 1)) return null;
				return new CryptoImpl("SEED", key, iv).readCipherToPlain(cipher);
			}

			public byte[] decrypt_b64eIn(byte[] cipher, byte[] key, byte[] iv) {
				if ((cipher == null) || (cipher.length < 1)) return null;
				return decrypt(CryptoImpl.doDecode(cipher), key, iv);
			}
		});
		hashes.put("SHA1", new SHA1());
		hashes.put("SHA256", new SHA256());
		hashes.put("HMAC", new HMAC());
	}

	/**
	 * Both methods lock the class, so concurrent first calls still build only one instance.
	 */
	public static synchronized void initialize() {
		if (instance == null) {
			instance = new Crypto();
		}
	}

	public static synchronized Crypto getInstance() {
		initialize();
		return instance;
	}

	public Algorithm getAlgorithm(String name) {
		// Names are matched exactly, case included.
		return algorithms.get(name);
	}

	public Hash getHash(String name) {
		return hashes.get(name);
	}
}
