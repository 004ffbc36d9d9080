/*
 * Keeper side of the protocol: derives ZS from an auth code and WA, and supplies WB.
 */
package com.eldelor.wizsign.app.authProtocol;

import java.math.BigInteger;

public interface AuthProtocolKeeper {

	public BigInteger generateZS(String authCode, BigInteger wa);
	
	public void init();
	
	public BigInteger getWb();
	
}
