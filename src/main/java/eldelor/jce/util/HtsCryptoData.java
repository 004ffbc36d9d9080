/*
 * Encrypts and decrypts byte arrays with SEED in CBC mode with PKCS5 padding through the Eldelor
 * provider, splitting each session key into a 16-byte key and a 16-byte IV. encrypt and decrypt
 * carry the ciphertext as Base64 text, while encryptNot and decryptNot work on raw ciphertext
 * bytes, so output from one method must go to its matching partner. Every call builds a fresh
 * Cipher, and the class holds no state.
 */
package eldelor.jce.util;

import com.eldelor.KCaseLogging;

import javak.crypto.Cipher;
import javak.crypto.spec.IvParameterSpec;
import javak.crypto.spec.SecretKeySpec;

/**
 * SEED/CBC encryption with a session key whose first 16 bytes are the key
 * and the next 16 bytes are the IV.
 */

public class HtsCryptoData {
	public static byte [] encrypt(byte[] sessionKey, byte [] data)
	{
		byte [] key = new byte[16];
		byte [] iv =  new byte[16];

		// A session key shorter than 32 bytes makes these copies throw before the try, so that
		// error reaches the caller instead of a null result, and bytes past the first 32 are
		// ignored.
		System.arraycopy(sessionKey, 0, key, 0, key.length);
		System.arraycopy(sessionKey, key.length, iv, 0, iv.length);

		byte [] ret = null;

		try {
			SecretKeySpec keySpec  = new SecretKeySpec(key, "SEED");
			IvParameterSpec ivSpec = new IvParameterSpec(iv);
			Cipher cipher = Cipher.getInstance("SEED/CBC/PKCS5Padding", "Eldelor");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
			// PKCS5 padding adds 1 to 16 bytes, so 20 input bytes become 32 ciphertext bytes
			// before Base64 encoding.
			ret = Base64.encode(cipher.doFinal(data, 0, data.length));
		} catch(Exception e) {
			KCaseLogging.println("Encrypt Fail : " + e.getMessage());
			ret = null;
		}

		return ret;
	}

	public static byte [] encryptNot(byte[] sessionKey, byte [] data)
	{
		byte [] key = new byte[16];
		byte [] iv =  new byte[16];

		System.arraycopy(sessionKey, 0, key, 0, key.length);
		System.arraycopy(sessionKey, key.length, iv, 0, iv.length);

		byte [] ret = null;

		try {
			SecretKeySpec keySpec  = new SecretKeySpec(key, "SEED");
			IvParameterSpec ivSpec = new IvParameterSpec(iv);
			Cipher cipher = Cipher.getInstance("SEED/CBC/PKCS5Padding", "Eldelor");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
			ret = cipher.doFinal(data, 0, data.length);
		} catch(Exception e) {
			KCaseLogging.println("Encrypt Fail : " + e.getMessage());
			ret = null;
		}

		return ret;
	}
	 
	public static byte [] decrypt(byte[] sessionKey, byte[] data)
	{
		byte [] key = new byte[16];
		byte [] iv =  new byte[16];

		System.arraycopy(sessionKey, 0, key, 0, key.length);
		System.arraycopy(sessionKey, key.length, iv, 0, iv.length);

		byte [] ret = null;

		try {
			SecretKeySpec keySpec = new SecretKeySpec(key, "SEED");
			IvParameterSpec ivSpec = new IvParameterSpec(iv);

			// Base64 is undone before decryption to mirror encrypt, and any failure here or in
			// doFinal is logged and yields null.
			byte [] cipherText = Base64.decode(data);

			Cipher cipher = Cipher.getInstance("SEED/CBC/PKCS5Padding", "Eldelor");
			cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

			ret = cipher.doFinal(cipherText, 0, cipherText.length);
		} catch(Exception e) {
			KCaseLogging.println("Decrypt Fail : " + e.getMessage());
			ret = null;
		}

		return ret;
	}

	public static byte [] decryptNot(byte[] sessionKey, byte [] data)
	{
		byte [] key = new byte[16];
		byte [] iv =  new byte[16];

		System.arraycopy(sessionKey, 0, key, 0, key.length);
		System.arraycopy(sessionKey, key.length, iv, 0, iv.length);

		byte [] ret = null;

		try {
			SecretKeySpec keySpec = new SecretKeySpec(key, "SEED");
			IvParameterSpec ivSpec = new IvParameterSpec(iv);
			Cipher cipher = Cipher.getInstance("SEED/CBC/PKCS5Padding", "Eldelor");
			cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

			ret = cipher.doFinal(data, 0, data.length);
		} catch(Exception e) {
			KCaseLogging.println("Decrypt Fail : " + e.getMessage());
			ret = null;
		}

		return ret;
	}
}
