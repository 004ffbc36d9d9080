/*
 * Returns the 32-byte SHA-256 digest of msg, from a new MessageDigest on each call.
 */
package com.eldelor.wizsign.others.smartchannel.crypt.impl;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** SHA-256 of a message. */
public class CuSHA256 {
	public byte[] hash(byte[] msg) throws NoSuchAlgorithmException {
		return MessageDigest.getInstance("SHA-256").digest(msg);
	}
}
