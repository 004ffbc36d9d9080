package com.eldelor.wizsign.others.smartchannel.crypt;

import com.eldelor.wizsign.others.smartchannel.crypt.impl.CryptoImpl;

public class SHA1 implements Hash {
	
	@Override
	public String hash(String msg) {
		String digested = CryptoImpl.doDigestEncode(msg.getBytes());
		return digested;
	}
	
	@Override
	public String hash(String msg, byte[] secret) {
		// unsupported; always returns null
		return null;
	}

	@Override
	public byte[] digest(byte[] msg) {
		byte[] digested = CryptoImpl.doDigest(msg);
		return digested;
	}

}
