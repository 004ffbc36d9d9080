/*
 * Wraps one CBC cipher with PKCS#5 padding from BouncyCastle. The constructor maps a name to the
 * JCE algorithm and its key and IV lengths, and each encrypt or decrypt makes a fresh Cipher with
 * that key and IV. Static helpers give Base64, SHA-1 and HMAC-SHA1.
 */
package com.eldelor.wizsign.others.smartchannel.crypt.impl;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/** One cipher of the secure channel (CBC, PKCS#5 padding, through BouncyCastle), and its Base64 and digest helpers. */
public class CryptoImpl {
	/**
	 * The provider object is passed straight to Cipher.getInstance, so it need not be registered
	 * with Security.
	 */
	private static final BouncyCastleProvider BC = new BouncyCastleProvider();

	private final String transformation;
	private final SecretKeySpec key;
	private final IvParameterSpec iv;

	public CryptoImpl(String algorithm, byte[] key, byte[] iv) {
		String name;
		int keyLen;
		int ivLen;
		if (algorithm.equals("AES128")) { name = "AES"; keyLen = 16; ivLen = 16; }
		else if (algorithm.equals("AES256")) { name = "AES"; keyLen = 32; ivLen = 16; }
		else if (algorithm.equals("DES")) { name = "DES"; keyLen = 8; ivLen = 8; }
		else if (algorithm.equals("TripleDES")) { name = "DESede"; keyLen = 24; ivLen = 8; }
		else if (algorithm.equals("SEED")) { name = "SEED"; keyLen = 16; ivLen = 16; }
		else throw new IllegalArgumentException("unknown algorithm " + algorithm);
		this.transformation = name + "/CBC/PKCS5Padding";
		// fit makes key and IV exactly the length the cipher needs, whatever length the caller
		// passed.
		this.key = new SecretKeySpec(fit(key, keyLen), name);
		this.iv = new IvParameterSpec(fit(iv, ivLen));
	}

	/**
	 * Copies the first len bytes and zero-pads a shorter input: a 10-byte key for AES128 becomes
	 * those 10 bytes plus 6 zeros, and a 20-byte one is cut to 16.
	 */
	private static byte[] fit(byte[] in, int len) {
		byte[] out = new byte[len];
		System.arraycopy(in, 0, out, 0, Math.min(in.length, len));
		return out;
	}

	private byte[] run(int mode, byte[] in) {
		try {
			// A new Cipher on each call starts CBC from the same IV every time, so calls do not
			// share state.
			Cipher c = Cipher.getInstance(transformation, BC);
			c.init(mode, key, iv);
			return c.doFinal(in);
		} catch (GeneralSecurityException e) {
			// Bad padding or a ciphertext of the wrong length on decrypt also ends up here as
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	public byte[] writePlainToCipher(byte[] plain) {
		return run(Cipher.ENCRYPT_MODE, plain);
	}

	public byte[] readCipherToPlain(byte[] cipher) {
		return run(Cipher.DECRYPT_MODE, cipher);
	}

	public static byte[] doEncode(byte[] in) {
		return CuBASE64.encode(in);
	}

	public static byte[] doDecode(byte[] in) {
		return CuBASE64.decode(in);
	}

	public static byte[] doDigest(byte[] msg) {
		try {
			return MessageDigest.getInstance("SHA-1").digest(msg);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String doDigestEncode(byte[] msg) {
		return new String(doEncode(doDigest(msg)));
	}

	public static byte[] doHMACDigest(byte[] msg, byte[] secretKey) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			// SecretKeySpec throws IllegalArgumentException for an empty key, and that is not
			// caught here.
			mac.init(new SecretKeySpec(secretKey, "HmacSHA1"));
			return mac.doFinal(msg);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
