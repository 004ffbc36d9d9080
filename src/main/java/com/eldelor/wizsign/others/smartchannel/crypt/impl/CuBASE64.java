package com.eldelor.wizsign.others.smartchannel.crypt.impl;

/** Base64 (standard alphabet, no line breaks) of the secure channel's packets. */
public class CuBASE64 {
	public static byte[] encode(byte[] in) {
		return org.bouncycastle.util.encoders.Base64.encode(in);
	}

	public static byte[] decode(byte[] in) {
		return org.bouncycastle.util.encoders.Base64.decode(in);
	}
}
