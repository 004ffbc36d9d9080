package com.bellevik.sip;

/**
 * Per-client registration settings. Strings start empty and ports at 0 until set.
 */
public class ClientInfo {
	
	public String strMySipID = ""; // SIP Server user id for self
	public String strMySipAuthID = ""; // SIP Server authentication user id for self
	public String strMySipAuthPW = ""; // SIP Server authentication user pw for self
	public int nMySipPort = 0; // SIP Server port for self
	public int nMySipPort2 = 0; // second SIP Server port for self
	public String strLocalIP = ""; // Local IP
	public String strRegCID = ""; //Register Call-Id
	public int appearance_index = 0;
	
	public ClientInfo() {
	}
}
