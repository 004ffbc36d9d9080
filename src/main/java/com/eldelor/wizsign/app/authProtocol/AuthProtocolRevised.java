package com.eldelor.wizsign.app.authProtocol;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Shared key from an authentication code over the 1536-bit MODP group (RFC 3526, g = 2).
 * The caller sends wa = g^sa; the keeper answers wb = g^sb * J, with J = H(authCode) mod q, and
 * keeps ZS = wa^sb. The caller, knowing the code, strips J (multiplying by its inverse) and gets
 * ZC = (wb * J^-1)^sa, equal to ZS only when both used the same code.
 */
public class AuthProtocolRevised implements AuthProtocolKeeper, AuthProtocolCaller {
	private static final BigInteger Q = new BigInteger(
			"FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A08798E3404DD"
			+ "EF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7ED"
			+ "EE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF0598DA48361C55D39A69163FA8FD24CF5F"
			+ "83655D23DCA3AD961C62F356208552BB9ED529077096966D670C354E4ABC9804F1746C08CA237327FFFFFFFFFFFFFFFF", 16);
	private static final BigInteger G = BigInteger.valueOf(2);

	private final SecureRandom random = new SecureRandom();
	protected BigInteger sa;
	private BigInteger wb;

	public void init() {
		sa = null;
		wb = null;
	}

	public BigInteger getG() {
		return G;
	}

	public BigInteger getQ() {
		return Q;
	}

	public BigInteger getSA() {
		return sa;
	}

	public BigInteger getWb() {
		return wb;
	}

	/** A random exponent in [2, q-2]. */
	public BigInteger generateSa() {
		BigInteger s;
		do {
			s = new BigInteger(Q.bitLength() - 1, random);
		} while (s.compareTo(BigInteger.valueOf(2)) < 0);
		return s;
	}

	public BigInteger generateWA() {
		sa = generateSa();
		return G.modPow(sa, Q);
	}

	/** Keeper side: picks sb, sets wb = g^sb * J and returns wa^sb. */
	public BigInteger generateZS(String authCode, BigInteger wa) {
		if (wa.compareTo(BigInteger.valueOf(2)) < 0 || wa.compareTo(Q.subtract(BigInteger.valueOf(2))) > 0) {
			throw new IllegalArgumentException("wa out of range");
		}
		BigInteger sb = generateSa();
		wb = G.modPow(sb, Q).multiply(generateJ(authCode)).mod(Q);
		return wa.modPow(sb, Q);
	}

	/** Caller side: (wb * J^-1)^sa. */
	public BigInteger generateZC(String authCode, BigInteger sa, BigInteger wa, BigInteger wb) {
		return wb.multiply(generateInverseJ(authCode)).mod(Q).modPow(sa, Q);
	}

	protected BigInteger generateJ(String authCode) {
		try {
			byte[] h = MessageDigest.getInstance("SHA-256").digest(authCode.getBytes(StandardCharsets.UTF_8));
			return new BigInteger(1, h).mod(Q);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Throws ArithmeticException when J has no inverse mod q. */
	protected BigInteger generateInverseJ(String authCode) {
		return generateJ(authCode).modInverse(Q);
	}
}
