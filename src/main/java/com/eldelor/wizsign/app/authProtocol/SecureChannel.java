/*
 * Static helpers for the secure channel: AES/ECB encryption, HMAC-SHA1 key derivation, and SHA-1
 * authenticators of the form "t|hex". getAuthenticator and encodeStringWithZcToHex follow the same
 * path. The hex q is decoded and decrypted with kws to recover ZC, then the time bytes are HMAC-ed
 * under the first 16 bytes of ZC to give k. That k is either hashed with n and txt, or used as an
 * AES key for txt. generateQ encrypts plain bytes under a given AES key, the inverse of the
 * decryption step in calculateKWithQ.
 */
package com.eldelor.wizsign.app.authProtocol;

import android.util.Log;

import com.eldelor.util.encoders.Hex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SecureChannel {
	private static final String TAG = "SecureChannel";

	public static final String CipherAlgorithm = "AES/ECB/PKCS5Padding";
	public static final String CipherAlgorithmShort = "AES";
	public static final String CipherAlgorithm2 = "SEED/CBC/PKCS5Padding";
	public static final String CipherAlgorithmShort2 = "SEED";
	public static final String HmacAlgorithm = "HmacSHA1";
	public static final String HashAlgorithm = "SHA1";

	/**
	 * Seconds since the epoch, narrowed to int by the cast.
	 */
	public static int getTimeSince1970() {
		return (int) (System.currentTimeMillis() / 1000L);
	}

	/**
	 * Minimal big-endian two's-complement bytes of time: 1 gives {0x01}, and a value whose top bit
	 * is set gains a leading 0x00.
	 */
	public static byte[] timeToBytes(int time) {
		return new BigInteger(Integer.toString(time), 10).toByteArray();
	}

	/**
	 * Takes only the first 16 bytes of kws, so a shorter array throws IllegalArgumentException.
	 */
	public static SecretKey createKeyFromLongByteArray(byte[] kws) {
		return new SecretKeySpec(kws, 0, 16, CipherAlgorithm);
	}

	/**
	 * A fresh Cipher is made on each call. PKCS5 padding rounds the output up to the next 16-byte
	 * block, so 20 bytes of input give 32, and the key must be a valid AES length.
	 */
	public static byte[] encode(byte[] plain, SecretKey key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		byte[] encrypted = null;

		Cipher c = Cipher.getInstance(SecureChannel.CipherAlgorithm);

		c.init(Cipher.ENCRYPT_MODE, key);

		encrypted = c.doFinal(plain);

		return encrypted;
	}

	public static byte[] decode(byte[] encrypted, SecretKey key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		byte[] decrypted = null;

		Cipher c = Cipher.getInstance(SecureChannel.CipherAlgorithm);

		c.init(Cipher.DECRYPT_MODE, key);

		decrypted = c.doFinal(encrypted);

		return decrypted;
	}

	/**
	 * The parameter key is the HMAC message, not its key: the MAC key is the first 16 bytes of zc,
	 * and the result is the 20-byte HMAC-SHA1.
	 */
	public static byte[] calculateK(byte[] key, byte[] zc)
			throws InvalidKeyException, NoSuchAlgorithmException {
		byte[] result;

		Mac mac = Mac.getInstance(SecureChannel.HmacAlgorithm);

		mac.init(createKeyFromLongByteArray(zc));

		result = mac.doFinal(key);

		return result;

	}

	/**
	 * kws is used whole as the AES key, and the decrypted ZC must be at least 16 bytes long for
	 * calculateK.
	 */
	public static byte[] calculateKWithQ(byte[] t, byte[] stringToBytes,
			byte[] kws) throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		SecretKey skeySpec = new SecretKeySpec(kws, "AES");

		byte[] zc = decode(stringToBytes, skeySpec);

		return calculateK(t, zc);
	}

	public static byte[] generateQ(byte[] k, byte[] plain)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		byte[] result = null;

		SecretKeySpec sks = new SecretKeySpec(k, "AES");

		result = encode(plain, sks);

		return result;
	}

	/**
	 * Hashes n, txt and k in that order, with the strings in the platform default charset;
	 * t=1700000000 gives "1700000000|" followed by 40 hex digits.
	 */
	static String calculateAuthenticator(int t, String n, String txt, byte[] k)
			throws IOException, NoSuchAlgorithmException {
		String result = null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		MessageDigest sha1 = MessageDigest.getInstance(HashAlgorithm);

		sha1.update(n.getBytes());
		sha1.update(txt.getBytes());
		sha1.update(k);

		byte[] hashed = sha1.digest();
		baos = new ByteArrayOutputStream();
		Hex.encode(hashed, baos);

		result = String.format("%d|%s", t, baos.toString());

		return result;
	}

	public static String getAuthenticator(String hex, String n, String txt,
			byte[] kws, int t) throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		String tmp;

		byte[] timeBytes = SecureChannel.timeToBytes(t);
		byte[] q = Hex.decode(hex);
		byte[] k = calculateKWithQ(timeBytes, q, kws);

		ByteArrayOutputStream hexOut = new ByteArrayOutputStream();
		Hex.encode(timeBytes, hexOut);
		tmp = hexOut.toString();
		Log.d(TAG, "t: " + tmp);

		hexOut = new ByteArrayOutputStream();
		Hex.encode(q, hexOut);
		tmp = hexOut.toString();
		Log.d(TAG, "q: " + tmp);

		// Here k is the full 20-byte HMAC output.
		String auth = calculateAuthenticator(t, n, txt, k);
		Log.d(TAG, "txt: " + txt);
		Log.d(TAG, "auth: " + auth);

		return auth;
	}

	public static byte[] encodeStringWithZcToHex(String hex, String txt,
			byte[] kws, int t) throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		String tmp;
		byte[] encoded = null;

		byte[] timeBytes = SecureChannel.timeToBytes(t);
		byte[] q = Hex.decode(hex);
		byte[] k = calculateKWithQ(timeBytes, q, kws);

		ByteArrayOutputStream hexOut = new ByteArrayOutputStream();
		Hex.encode(timeBytes, hexOut);
		tmp = hexOut.toString();
		Log.d(TAG, "t: " + tmp);

		hexOut = new ByteArrayOutputStream();
		Hex.encode(q, hexOut);
		tmp = hexOut.toString();
		Log.d(TAG, "q: " + tmp);

		hexOut = new ByteArrayOutputStream();
		Hex.encode(q, hexOut);
		tmp = hexOut.toString();
		Log.d(TAG, "k: " + tmp);

		// Only the first 16 of k's 20 bytes form the AES-128 key.
		SecretKeySpec sks = new SecretKeySpec(k, 0, 16, "AES");
		encoded = encode(txt.getBytes(), sks);

		Log.d(TAG, "txt length: " + txt.length());
		hexOut = new ByteArrayOutputStream();
		Hex.encode(encoded, hexOut);
		tmp = hexOut.toString();
		Log.d(TAG, "encoded: " + tmp);
		// Returns the raw ciphertext; only the debug log gets its hex form.
		return encoded;
	}
}
