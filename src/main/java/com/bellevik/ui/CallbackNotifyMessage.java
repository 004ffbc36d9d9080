/*
 * Holds five string fields for one callback notification, and each starts as an empty string so
 * none is null after construction.
 */
package com.bellevik.ui;

public class CallbackNotifyMessage {
	public String strIndex;
	public String strDisplay;
	public String strAttribute;
	public String strNum;
	public String strEnable;

	public CallbackNotifyMessage() {
		this.strIndex = "";
		this.strDisplay = "";
		this.strAttribute = "";
		this.strNum = "";
		this.strEnable = "";		
	} // end CallbackNotifyMessage
} // end CallbackNotifyMessage
