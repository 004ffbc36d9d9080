/*
 * Delegates to CryptoImpl. hash passes the text's default-charset bytes to doDigestEncode, and
 * digest passes raw bytes to doDigest. The keyed overload returns null.
 */
package com.eldelor.wizsign.others.smartchannel.crypt;

import com.eldelor.wizsign.others.smartchannel.crypt.impl.CryptoImpl;

public class SHA1 implements Hash {
	
	@Override
	public String hash(String msg) {
		return CryptoImpl.doDigestEncode(msg.getBytes());
	}
	
	@Override
	public String hash(String msg, byte[] secret) {
		// unsupported; always returns null
		return null;
	}

	@Override
	public byte[] digest(byte[] msg) {
		return CryptoImpl.doDigest(msg);
	}

}
