/*
 * Routes encryption and decryption through CryptoImpl with the "DES" label, building a new
 * CryptoImpl from key and IV on every call. The _b64eOut and _b64eIn methods wrap the same calls
 * with CryptoImpl.doEncode and doDecode.
 */
package com.eldelor.wizsign.others.smartchannel.crypt;

import com.eldelor.wizsign.others.smartchannel.crypt.impl.CryptoImpl;

public class DES implements Algorithm {

	@Override
	public byte[] encrypt(byte[] plain, byte[] key, byte[] iv) {
		byte[] ret = null;
		
		// Null or zero-length input gives null. Any exception is printed and also gives null, so
		// null is the only failure signal.
		if ((plain==null) || (plain.length<1)) return null;

		try {
			CryptoImpl impl = new CryptoImpl("DES", key, iv); 		
			ret = impl.writePlainToCipher(plain);
		} catch (Exception e) { e.printStackTrace(); }
		
		return ret;
	}

	@Override
	public byte[] encrypt_b64eOut(byte[] plain, byte[] key, byte[] iv) {
		byte[] ret = null;
		ret = encrypt(plain, key, iv);
		// Failure from encrypt stays null instead of reaching doEncode.
		if (ret == null) return null;
		return CryptoImpl.doEncode(ret);
	}

	@Override
	public byte[] decrypt(byte[] cipher, byte[] key, byte[] iv) {
		byte[] ret = null;
		
		if ((cipher==null) || (cipher.length<1)) return null;

		try {
			CryptoImpl impl = new CryptoImpl("DES", key, iv); 		
			ret = impl.readCipherToPlain(cipher);
		} catch (Exception e) { e.printStackTrace(); }
		
		return ret;
	}

	@Override
	public byte[] decrypt_b64eIn(byte[] cipher, byte[] key, byte[] iv) {
		// Guards the encoded form; decrypt guards the decoded form.
		if ((cipher==null) || (cipher.length<1)) return null;
		return decrypt(CryptoImpl.doDecode(cipher), key, iv);
	}
}
