/*
 * Holds one parsed response: type is its message ID, and parseResponse sets only the response
 * field matching it.
 */
package com.sample.https;

public class MvsMessage {

	//
	// Message type
	//
	public int type	= 0;
	public int reserved = 0;

	//
	// Actual responses
	//
	public ResClickToDial clickToDialRes	= null;
	public ResCancelClickToDial cancelClickToDialRes	= null;
	public ResGetMWIInfo mwiInfo	= null;
	public ResGetDNDInfo dndInfo	= null;
	public ResSetDNDInfo setDndInfo	= null;
	public ResSetMTRInfo setMtrInfo	= null;

}
