/*
 * Contract shared by the hash classes for text, keyed-text and raw-byte hashing.
 */
package com.eldelor.wizsign.others.smartchannel.crypt;

public interface Hash {
	public String hash(String msg);
	public String hash(String msg, byte[] secret);
	public byte[] digest(byte[] digest);
}
