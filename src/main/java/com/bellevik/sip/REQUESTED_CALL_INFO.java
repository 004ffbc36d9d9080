/*
 * Mutable record of an outgoing call's ids and keys; strings start as literals of their field
 * names while btFromName stays null until assigned.
 */
package com.bellevik.sip;

public class REQUESTED_CALL_INFO 
{
	public String strFID;
	public String strCallID;
	public String strInviteKey;
	public String strFSDPKey;
	public byte[] btFromName;
	
	public REQUESTED_CALL_INFO()
	{
		strFID = "strFID";
		strCallID = "strCallID";
		strInviteKey = "strInviteKey";
		strFSDPKey = "strFSDPKey";
	}
}
