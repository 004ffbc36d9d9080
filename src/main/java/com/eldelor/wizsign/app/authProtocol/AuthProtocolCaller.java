/*
 * Caller side of the protocol: builds WA and derives ZC from the auth code, SA, WA and WB.
 */
package com.eldelor.wizsign.app.authProtocol;

import java.math.BigInteger;

public interface AuthProtocolCaller {
	public BigInteger generateWA();
	
	public BigInteger generateZC(String authCode, BigInteger sa, BigInteger wa, BigInteger wb);
	
	public void init();
	
	public BigInteger getSA();
}
