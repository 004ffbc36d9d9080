/*
 * Wraps a BigInteger so that its byte form drops the leading sign byte, giving unsigned magnitude
 * bytes that can serve as key material.
 */
package com.eldelor.wizsign.app.authProtocol;

import java.math.BigInteger;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class BigIntegerEx extends BigInteger {

	private static final long serialVersionUID = 1L;

	public BigIntegerEx(BigInteger b) {
		super(b.toString(10), 10);
	}

	@Override
	public byte[] toByteArray() {
		byte[] result;
		byte[] tmp = super.toByteArray();

		// Only a sign-padding zero is removed: 255 gives {0x00,0xFF} from the base class and
		// {0xFF} here, and zero becomes an empty array.
		if (tmp[0] == 0) {
			result = new byte[tmp.length - 1];
			System.arraycopy(tmp, 1, result, 0, tmp.length - 1);
		} else {
			result = super.toByteArray();
		}

		return result;
	}

	/**
	 * Uses the first keyLength bytes; SecretKeySpec throws IllegalArgumentException when the value
	 * has fewer.
	 */
	public SecretKey toSecretKey(String algorithm, int keyLength) {
		return new SecretKeySpec(this.toByteArray(), 0, keyLength, algorithm);
	}
}
