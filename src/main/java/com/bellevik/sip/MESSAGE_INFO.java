/*
 * Holds a message id, sender name and message text; each string starts as a literal of its own
 * field name.
 */
package com.bellevik.sip;

public class MESSAGE_INFO 
{
	public String strId;
	public String strFromName;
	public String strMessage;
	public MESSAGE_INFO()
	{
		strId = "strId";
		strFromName = "DisplayName";
		strMessage = "strMessage";
	}
}
