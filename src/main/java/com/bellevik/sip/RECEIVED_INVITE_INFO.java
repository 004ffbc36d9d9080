/*
 * Mutable record of an incoming invitation: caller and callee ids, call id, privacy and referral
 * headers, local and far-end media ports, send and receive keys, codec and crypto settings,
 * contact address, session timers and an optional reason. The no-argument constructor gives every
 * string a non-null value and leaves the key arrays and reason null. The copy constructor builds
 * an independent record from an existing one, except for the shared key arrays.
 */
package com.bellevik.sip;

public class RECEIVED_INVITE_INFO 
{
	public String strFID;
	public String strToID;
	public String strCallID;
	public String strFromName;
	public String strPAIorDiversionID;

	public String strPSecEvent;
	public String strPSecPremiumCID;
	public String strPSecInternalDID;

	public String strReferredBy;
	public String strExtPCID;
	public String strCallInfo;
	public String strEventStr;
	
	public int myPort;
	public byte[] btSendKey;
	public String strCodecName;
	public int faPort;
	public byte[] btRecvKey;
	public String faIP;
	public int faCryptType;
	public int faDTMF;
	public String strSubEtc;
	public String strPTime;
	public ReasonInfo reasonInfo;
	
	public String strContactExt;
	public String strContactHost;
	public String strContactUri;

	/**
	 * An int port value, even though its name carries the str prefix of the string fields.
	 */
	public int strContactPort;

	public String strSessionExpire;
	public String strMinse;

	public RECEIVED_INVITE_INFO()
	{
		reasonInfo = null;
		strFID = "strFID";
		strToID = "strToID";
		strCallID = "strCallID";
		strFromName = "";
		strPAIorDiversionID = "";

		strPSecEvent = "";
		strPSecPremiumCID = "";
		strPSecInternalDID = "";

		strReferredBy = "";
		strExtPCID = "";
		strCallInfo = "";
		strEventStr = "";
		
		myPort = 0;
		btSendKey = null;
		strCodecName = "";
		faPort = 0;
		btRecvKey = null;
		faIP = "";
		faCryptType = 0;
		faDTMF = 0;
		strSubEtc = "";
		strPTime = "";
		reasonInfo = null;

		strContactExt = "";
		strContactHost = "";
		strContactUri = "";

		strContactPort = 0;

		strSessionExpire = "";
		strMinse = "";
	}
	
	/**
	 * Copies field by field; p must not be null, or the first access throws NullPointerException.
	 * Strings and both key arrays are assigned by reference, so the copy shares the same byte
	 * arrays with p and a change to their contents shows in both records.
	 */
	public RECEIVED_INVITE_INFO(RECEIVED_INVITE_INFO p)
	{	
		reasonInfo = null;
		strFID = p.strFID;
		strToID = p.strToID;
		strCallID = p.strCallID;
		strFromName = p.strFromName;
		strPAIorDiversionID = p.strPAIorDiversionID;

		strPSecEvent = p.strPSecEvent;
		strPSecPremiumCID = p.strPSecPremiumCID;
		strPSecInternalDID = p.strPSecInternalDID;

		strReferredBy = p.strReferredBy;
		strExtPCID = p.strExtPCID;
		strCallInfo = p.strCallInfo;
		strEventStr = p.strEventStr;
		
		myPort = p.myPort;
		btSendKey = p.btSendKey;
		strCodecName = p.strCodecName;
		faPort = p.faPort;
		btRecvKey = p.btRecvKey;
		faIP = p.faIP;
		faCryptType = p.faCryptType;
		faDTMF = p.faDTMF;
		strSubEtc = p.strSubEtc;
		strPTime = p.strPTime;
		// Only the reason is deep-copied, through ReasonInfo's copy constructor, so later edits to
		// either record's reason stay separate; a null reason stays null.
		if(p.reasonInfo == null)
			reasonInfo = null;
		else
			reasonInfo = new ReasonInfo(p.reasonInfo);

		strContactExt = p.strContactExt;
		strContactHost = p.strContactHost;
		strContactUri = p.strContactUri;	
		strContactPort = p.strContactPort;
		strSessionExpire = p.strSessionExpire;
		strMinse = p.strMinse;
	}
}
