package com.eldelor.wizsign.others.smartchannel.crypt;

import com.eldelor.wizsign.others.smartchannel.crypt.impl.CryptoImpl;

public class HMAC implements Hash {

	@Override
	public String hash(String msg, byte[] secretKey) {
		// encode msg with using hmac algorithm
		// base64 encoding
		try {
			byte[] digested = CryptoImpl.doHMACDigest(msg.getBytes(), secretKey);
			return new String(CryptoImpl.doEncode(digested));
		} catch (Exception e) {
			throw(e);
		}
	}

	@Override
	public byte[] digest(byte[] digest) {
		// unsupported; always returns null
		return null;
	}

	@Override
	public String hash(String msg) {
		// unsupported; always returns null
		return null; 
	}

}
