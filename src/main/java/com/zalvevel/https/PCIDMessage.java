/*
 * Holds a type code, an error code and an optional parsed profile.
 */
package com.zalvevel.https;

public class PCIDMessage {
	public int nType = 0;
	public int nErr = 0;
	public PCIDInfoValue mPCIDInfoValue = null;
}
