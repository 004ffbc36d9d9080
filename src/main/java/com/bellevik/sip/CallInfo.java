/*
 * Holds one call's identifiers, party names, contact, session keys, SDP bodies and status in
 * public mutable fields that are read and written directly; CallInfoList stores and looks these up
 * by strCallID and nStack.
 */
package com.bellevik.sip;

public class CallInfo {
	
	public int nAPort = 0;
	public String strCallID = "";
	public String strMsgKey = "";
	public String strDialogKey = "";

	public String strFID = "";
	public String strToID = "";
	public String strFromName = "";
	public String strCallInfo = "";
	public String strPAIorDiversionID = "";
	public String strPSecPremiumCID = "";
	public String strPSecInternalDID = "";
	public String strReferredBy = "";
	public String strExtPCID = "";
	public boolean bIsfocus = false;
	
	public String strContact = "";
	public int nContactPort = 0;

	public byte[] btMyAESKey = null;
	public byte[] btMyARIAKey = null;

	public CSdpBodyWrapper sndSdpBody = null;
	public CSdpBodyWrapper rcvSdpBody = null;
	
	public SdpNegoResult negoResult = new SdpNegoResult();

	public int nStatus = 0; // Status

	/**
	 * -1 marks that no stack has been chosen yet, so removeAllbyStack leaves such an entry alone
	 * unless it is called with -1.
	 */
	public int nStack = -1; // selected Stack
	public int nSendRecvStatus = 0;

	public String nReasonText = null;
	
	public CallInfo() {
	}
}
