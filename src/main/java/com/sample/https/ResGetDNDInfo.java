/*
 * Extends ResponseMVS with a single integer DND status, defaulting to zero.
 */
package com.sample.https;

public class ResGetDNDInfo extends ResponseMVS {
	public int dndStatus = 0;
}
