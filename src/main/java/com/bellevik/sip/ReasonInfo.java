/*
 * Reason details: protocol, numeric cause, text and charset, all starting empty or zero.
 */
package com.bellevik.sip;

public class ReasonInfo 
{
	public String strProtocol;
	public int nCause;
	public String strText;
	public String strCharset = "";

	public ReasonInfo()
	{
		strProtocol = "";
		nCause = 0;
		strText = "";
	}
	
	/**
	 * Copies protocol, cause and text from info, which must not be null.
	 */
	public ReasonInfo(ReasonInfo info)
	{
		strProtocol = info.strProtocol;
		nCause = info.nCause;
		strText = info.strText;
	}
}
