package com.eldelor.cmp;

/**
 * A CBC-MAC over a block cipher for the CMP password-based protection; BouncyCastle computes it.
 */
public class CBCBlockCipherMac {
	private final org.bouncycastle.crypto.macs.CBCBlockCipherMac mac;

	public CBCBlockCipherMac(org.bouncycastle.crypto.BlockCipher cipher, int macSizeInBits) {
		this.mac = new org.bouncycastle.crypto.macs.CBCBlockCipherMac(cipher, macSizeInBits);
	}

	public void init(byte[] key) {
		mac.init(new org.bouncycastle.crypto.params.KeyParameter(key));
	}

	public void EldeLorUpdate(byte[] in, int inOff, int len) {
		mac.update(in, inOff, len);
	}

	public int doFinal(byte[] out, int outOff) {
		return mac.doFinal(out, outOff);
	}

	public int getMacSize() {
		return mac.getMacSize();
	}
}
