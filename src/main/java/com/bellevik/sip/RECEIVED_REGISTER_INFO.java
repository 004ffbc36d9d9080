/*
 * Mutable record of registration data: device info, optional reason, minimum-expiry text and an
 * expiry value starting at zero.
 */
package com.bellevik.sip;

public class RECEIVED_REGISTER_INFO 
{
	public String strPSecDeviceInfo;
	public ReasonInfo reasonInfo;
	public String strMinExpires;
	public int nExpiresVal;
	
	public RECEIVED_REGISTER_INFO()
	{
		strPSecDeviceInfo = "";
		reasonInfo = null;
		strMinExpires = "";
		nExpiresVal= 0;
	}
}
