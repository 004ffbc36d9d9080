/*
 * Plain message record whose three int fields all start at -1.
 */
package com.bellevik.sip;

public class MCS_MSG 
{
	public int nStack;
	public int nMessageID;
	public Object param;
	public int nValue;
	public MCS_MSG()
	{
		nStack = -1;
		nMessageID = -1;
		nValue = -1;
	}
}
