/*
 * Hashes with CuSHA256 and renders text results with CuBASE64. The keyed overload ignores its
 * secret and returns hash(msg).
 */
package com.eldelor.wizsign.others.smartchannel.crypt;

import com.eldelor.wizsign.others.smartchannel.crypt.impl.CuBASE64;
import com.eldelor.wizsign.others.smartchannel.crypt.impl.CuSHA256;

public class SHA256 implements Hash {

	@Override
	public String hash(String msg) {
		// Uses String.getBytes(), so the digest depends on the platform default charset.
		byte[] digested = digest(msg.getBytes());
		return new String(CuBASE64.encode(digested));
	}

	@Override
	public String hash(String msg, byte[] secret) {
		return hash(msg);
	}

	@Override
	public byte[] digest(byte[] msg) {
		byte[] digested = null;
		try {
			CuSHA256 s = new CuSHA256();
			digested = s.hash(msg);
		} catch (Exception e) { }
		return digested;
	}
	
}
