/*
 * Mutable record of message-waiting data: two strings plus new and old counts for fax, voice and
 * urgent voice.
 */
package com.bellevik.sip;

public class MWI_INFO 
{
	public String strMsgWait;
	public String strMsgAcnt;
	public int newFax;
	public int oldFax;
	public int newVoice;
	public int oldVoice;
	public int newVoiceUrg;
	public int oldVoiceUrg;
	
	/**
	 * Each count starts at zero and each string starts as a literal of its field name.
	 */
	public MWI_INFO()
	{
		strMsgWait = "strMsgWait";
		strMsgAcnt = "strMsgAcnt";
		newFax = 0;
		oldFax = 0;
		newVoice = 0;
		oldVoice = 0;
		newVoiceUrg = 0;
		oldVoiceUrg = 0;
	}	
}
