/*
 * Retries WA generation with fresh SA values until the keeper-side ZS and the caller-side ZC
 * agree. Both values are derived from the stored auth code, which must be supplied through the
 * one-argument constructor before generateWA runs.
 */
package com.eldelor.wizsign.app.authProtocol;

import java.math.BigInteger;
import java.util.logging.Logger;

/**
 * Retries WA generation when a not-invertible calculation occurs.
 * */
public class AuthProtocolAvoidNotInvertible extends AuthProtocolRevised {

	private static final Logger LOG = Logger
			.getLogger(AuthProtocolAvoidNotInvertible.class.getName());
	String authCode;

	public String getAuthCode() {
		return authCode;
	}

	protected void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public AuthProtocolAvoidNotInvertible() {
		super();
	}

	public AuthProtocolAvoidNotInvertible(String authCode) {
		super();
		setAuthCode(authCode);
	}

	/**
	 * Each try draws a new SA, computes WA = g^SA mod q, and returns WA only when ZS equals ZC. A
	 * mismatch or an ArithmeticException just starts the next try, and a tryCount of 0 or less
	 * throws at once.
	 */
	public BigInteger generateWaWithTryAvoidNotInvertible(int tryCount) {
		for (int i = 0; i < tryCount; ++i) {
			try {
				BigInteger tSA = generateSa();
				BigInteger tWA = getG().modPow(tSA, getQ());
				// SA is stored before ZS and ZC are computed, so after a failed try the field
				// still holds that try's value.
				sa = tSA;
				BigInteger tZS = generateZS(getAuthCode(), tWA);
				BigInteger tWB = getWb();
				BigInteger tZC = generateZC(getAuthCode(), tSA, tWA, tWB);

				if (tZS.equals(tZC)) {
					return tWA;
				}
			} catch (ArithmeticException e) {
				LOG.info("Avoid Not Invertible");
			}
		}
		throw new RuntimeException(
				"Cannot avoid not-invertible calculation of generateInverseJ()");
	}

	/**
	 * Compute and return g^SA mod q.
	 */
	@Override
	public BigInteger generateWA() {
		if (getAuthCode() == null) {
			throw new RuntimeException("Set authCode in constructor.");
		}
		return generateWaWithTryAvoidNotInvertible(10);
	}

}
