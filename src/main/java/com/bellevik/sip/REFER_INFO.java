/*
 * Mutable record of a refer request's from, to, call, refer-to, referred-by, dialog and
 * privacy-event fields; each string starts as a literal of its own field name.
 */
package com.bellevik.sip;

public class REFER_INFO 
{
	public String strFromID;
	public String strToID;
	public String strCallID;
 	public String strReferTo;
	public String strReferredBy;
	public String strDialogID;
	
	public String strPSecEvent;

 	public REFER_INFO()
 	{
		strFromID = "strFromID";
		strToID = "strToID";
		strCallID = "strCallID";
 		strReferTo = "strReferTo";
		strReferredBy = "strReferredBy";
		strDialogID = "strDialogID";
		
		strPSecEvent = "strPSecEvent";
 	}
}
