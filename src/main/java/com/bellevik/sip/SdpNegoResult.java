package com.bellevik.sip;

/**
 * Result of negotiating a received SDP against our codecs: peer audio address and port, the
 * chosen codec and ptime, DTMF payload, direction and received SRTP keys.
 */
public class SdpNegoResult {
	public boolean bAudioChannelNego = false;
	public String strFAIP = "";
	public int nFAPort = 0;
	public int nNegoAPayloadType = -1;
	public String strNegoACodecName = "";
	public String strPTime = "";
	public int nDTMFNego = 0;
	public int nDTMFDynamicPayload = 101;
	public String strFASubEtc = "sendrecv";
	public String strCryptoSuit = "";
	public String strKeyParam = "";
	public byte[] SrtpKeyAES = null;
	public byte[] SrtpKeyARIA = null;

	public SdpNegoResult() {
	}
}
