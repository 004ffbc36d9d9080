/*
 * Extends ResponseMVS with mwi, newmsgs and oldmsgs counters, all starting at zero.
 */
package com.sample.https;

public class ResGetMWIInfo extends ResponseMVS {
	public int mwi = 0;
	public int newmsgs = 0;
	public int oldmsgs = 0;
}
