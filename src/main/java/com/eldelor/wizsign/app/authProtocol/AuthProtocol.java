package com.eldelor.wizsign.app.authProtocol;

import java.math.BigInteger;

/** The caller's public value wa and its request r, as the shared-key URI hands them in. */
public class AuthProtocol {
	private static BigInteger wa;
	private static String r;

	public static BigInteger getWa() {
		return wa;
	}

	public static void setWa(BigInteger value) {
		wa = value;
	}

	public static String getR() {
		return r;
	}

	public static void setR(String value) {
		r = value;
	}
}
