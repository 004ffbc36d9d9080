/*
 * Mutable record of one dispatch call's display name, display number, phone number and state; the
 * constructor and clear() set the same defaults.
 */
package com.bellevik.ui;

public class DispatchCallInfo {
	public static final int CALL_DISCONNECTED	= 0;
	public static final int CALL_CONNECTING 	= 10;
	public static final int CALL_CONNECTED 		= 20;
	
	public String strDisplayName;
	public String strDisplayNumber;
	public String strPhoneNumber;
	public int nCallState;	
	
	public DispatchCallInfo() {
		this.strDisplayName		= "";
		this.strDisplayNumber	= "";
		this.strPhoneNumber		= "";
		this.nCallState 		= CALL_DISCONNECTED;
	}
	
	/**
	 * Resets in place, matching a freshly built instance.
	 */
	public void clear() {
		this.strDisplayName		= "";
		this.strDisplayNumber	= "";
		this.strPhoneNumber		= "";
		this.nCallState 		= CALL_DISCONNECTED;
	}	
}
