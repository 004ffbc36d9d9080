/*
 * Mutable record of a notification's sender, recipient, call, event, subscription, content and
 * call-info fields, read and written directly through its public fields.
 */
package com.bellevik.sip;

public class NOTIFY_INFO 
{
	public String strFromID;
	public String strToID;
	public String strCallID;
	public String strEvent;
	public String strSubscript;
	public String strContentType;
	public String strContents;
	
	public String strPSecEvent;
	public String strCallInfo;
	public String strEventStr;

	/**
	 * All ten string fields start as a literal of their own name, so none is null after
	 * construction.
	 */
	public NOTIFY_INFO()
	{
		strFromID = "strFromID";
		strToID = "strToID";
		strCallID = "strCallID";
		strEvent = "strEvent";

		strPSecEvent = "strPSecEvent";

		strSubscript = "strSubscript";
		strContentType = "strContentType";
		strContents = "strContents";
		
		strCallInfo = "strCallInfo";
		strEventStr = "strEventStr";
	}
}
