package com.eldelor.wizsign.others.smartchannel.crypt;

/** A block cipher of the secure channel (CBC with PKCS#5 padding); the _b64e forms take or give Base64. */
public interface Algorithm {
	public byte[] encrypt(byte[] plain, byte[] key, byte[] iv);
	public byte[] encrypt_b64eOut(byte[] plain, byte[] key, byte[] iv);
	public byte[] decrypt(byte[] cipher, byte[] key, byte[] iv);
	public byte[] decrypt_b64eIn(byte[] cipher, byte[] key, byte[] iv);
}
