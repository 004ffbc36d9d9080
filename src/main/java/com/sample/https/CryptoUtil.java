/*
 * Encrypts and decrypts strings with AES, using the UTF-8 bytes of a per-instance key string,
 * which the cipher accepts only at 16, 24 or 32 bytes. The no-argument constructor reads that key
 * from a custom preference, and the other constructor or setKey supply it directly. encryptAesHex
 * and decryptAes form a pair through bytesToHex and hexToBytes, and encryptAesBase64 returns
 * Base64 bytes instead. decryptBase64Aes takes its key as an argument and ignores the field. The
 * encrypt and decrypt methods catch and log failures and return an empty or fallback result
 * instead of throwing.
 */
package com.sample.https;

import android.util.Base64;

import com.bellevik.sip.SipManager;
import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;
import com.bellevik.util.Utils;

import java.security.InvalidKeyException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil implements UIConstants {

	private String key = "";
	
	public CryptoUtil() {
		
		// SmvMain.mContext must already be set. The key read here serves the two encrypt methods
		// and decryptAes until setKey replaces it.
		key = new Utils(SmvMain.mContext).getCustomPreference("DEF-key");
	}
	
	public CryptoUtil(String key) {
		this.key = key;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	/**
	 * Builds lowercase hex with two digits per byte, so {0x0A, (byte)0xFF} gives "0aff". A null
	 * array gives "", which is also what encryptAesHex returns after a failure.
	 */
	public String bytesToHex(byte[] data) {

		if (data == null) {
			return "";
		}

		int len = data.length;
		String hexDigits = "";
		StringBuffer sb = new StringBuffer(len * 2);
		for (int i = 0; i < data.length; i++) {
			// Masking with 0xFF maps negative bytes to 0..255. Values under 16 get a leading zero
			// so that each byte always takes exactly two characters.
			if ((data[i] & 0xFF) < 16) {
				sb.append("0");
			}
			hexDigits = Long.toString(data[i] & 0xFF, 16);
			sb.append(hexDigits);
		}
		return sb.toString();
	}

	/**
	 * Inverse of bytesToHex: each byte is the high digit times 16 plus the low digit. For "ff",
	 * 15*16=240 casts to -16, and adding 15 gives -1, that is 0xFF, because byte arithmetic wraps.
	 * An odd length throws a RuntimeException.
	 */
	public byte[] hexToBytes(String hexString) {

		byte[] hex = new byte[hexString.length() / 2];

		if (hexString.length() % 2 > 0) {
			throw new RuntimeException("Source string length must be even");
		}
		for (int i = 0; i < hex.length; i++) {
			hex[i] = (byte) (Character.digit(hexString.charAt(i * 2), 16) * 16);
			hex[i] += (byte) Character.digit(hexString.charAt(i * 2 + 1), 16);
		}
		return hex;
	}


	/**
	 * Encrypt a string with the AES key
	 * 
	 * @param input
	 *            input original string
	 * @return encrypted data as hex string
	 */
	public String encryptAesHex(String input) {

		// This stays null if any step throws, and bytesToHex then turns it into an empty string.
		byte[] encodedBytes = null;
		try {

			// Null is encrypted as the empty string, which PKCS5 padding still fills to one
			// 16-byte block, giving 32 hex characters.
			if (input == null)
				input = "";

			SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
			encodedBytes = cipher.doFinal(input.getBytes("UTF-8"));
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			Utils.writeLog("[EncUtil] encodeAES AES InvalidKeyException : " + e.toString(), 3);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[EncUtil] encodeAES AES Exception : " + e.toString(), 3);
		}

		return bytesToHex(encodedBytes);
	}


	/**
	 * Encrypt a string with the AES key
	 * 
	 * @param input
	 *            input original string
	 * @return encrypted data as base64 bytes
	 */
	public byte[] encryptAesBase64(String input) {

		byte[] encodedBytes = null;
		try {

			if (input == null)
				input = "";

			SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
			encodedBytes = cipher.doFinal(input.getBytes("UTF-8"));
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			Utils.writeLog("[EncUtil] encodeAES AES InvalidKeyException : " + e.toString(), 3);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[EncUtil] encodeAES AES Exception : " + e.toString(), 3);
		}

		// On failure the caller gets an empty array, not null.
		if (encodedBytes == null)
			return new byte[0];

		// Base64.DEFAULT wraps long output and ends it with a newline.
		return Base64.encode(encodedBytes, Base64.DEFAULT);
	}

	/**
	 * DE-Encrypt the input as UTF8 string with the AES key
	 * 
	 * @param input
	 *            encrypted hex format string
	 * @return input as UTF8 string, or the input itself on failure
	 */
	public String decryptAes(String input) {

		// Starting from the raw input means any failure, such as bad hex or a wrong key, returns
		// the input unchanged, and that includes null.
		String decodedStr = input;
		try {

			if (input == null)
				input = "";

			SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			// The input must be hex as produced by encryptAesHex. An odd length throws here and is
			// caught below.
			byte[] inputBytes = hexToBytes(input);
			byte[] decodedBytes = cipher.doFinal(inputBytes);

			if (decodedBytes != null) {
				decodedStr = new String(decodedBytes, "UTF-8");
			}
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			Utils.writeLog("[EncUtil] decodeAES AES InvalidKeyException : " + e.toString(), 3);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return decodedStr;
	}

	/**
	 * DeCrypt the input as UTF8 string with given secret key
	 * 
	 * @param input
	 *            base64 encoded encrypted string
	 * @param secretKey
	 *            secret key
	 * @return input as UTF8 string
	 */
	public String decryptBase64Aes(String input, String secretKey) {

		// Failures return this empty string, whereas decryptAes returns its input.
		String decodedStr = "";
		try {

			// With NoPadding the decoded input length must be a multiple of 16 bytes. Any other
			// length fails in doFinal and gives the empty string.
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			byte[] inputBytes = SipManager.decodeBase64(input);

			// getBytes without a charset uses the platform default encoding, while the other
			// methods use UTF-8.
			byte[] keyBytes = secretKey.getBytes();
			SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");

			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

			// Decrypt encrypted string
			byte[] decodedBytes = cipher.doFinal(inputBytes);

			if (decodedBytes != null) {
				// No padding is stripped by the cipher, so trim removes trailing filler only when
				// it consists of characters up to U+0020, such as zero bytes.
				decodedStr = new String(decodedBytes, "UTF-8");
				decodedStr = decodedStr.trim(); // padding제거
			} else {
				Utils.writeLog("[EncUtil] Decrypted : null", 3);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[EncUtil] Decrypted AES Exception : " + e.toString(), 3);
		}

		return decodedStr;
	}

}
