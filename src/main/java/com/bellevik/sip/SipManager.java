/*
 * Drives up to two native SIP user agents, one per stack slot, from shared static state.
 * Initialize builds a CSipWrapper, fills the per-stack account arrays and ClientInfo, and stores
 * the agent. Register, call and SDP methods then read that state. Call setup adds a CallInfo to
 * callInfoLst keyed by Call-ID, and later call actions look it up to find its stack and its dialog
 * or message key. Many methods hold the lock passed in, but CancelCall, TerminateCall, RejectCall
 * and several others do not.
 */
package com.bellevik.sip;

import android.util.Base64;
import android.util.Log;

import com.bellevik.ui.UIInterface;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The app's SIP front over the native user agent: one CSipWrapper a stack (0 primary, 1
 * secondary), the list of calls, our codecs and SRTP settings. Requests go out through SipUA;
 * answers come back through SipEventCallback as MCS_MSG messages to the UI. Methods returning
 * int give 0 on success and -1 on failure.
 */
public class SipManager {
	private static final String LOG_TAG = "SMV";

	/**
	 * Bit flags, so a side's suites combine into one mask, e.g. AES 80 plus ARIA is 5.
	 * getNegoSRTPType intersects two such masks.
	 */
	public static final int CRYPTO_AES_80 = 1;
	public static final int CRYPTO_AES_32 = 2;
	public static final int CRYPTO_ARIA = 4;

	/**
	 * Indexed by stack number. A null slot means that stack is not initialized, which validStack
	 * checks.
	 */
	public static CSipWrapper[] SipUA = new CSipWrapper[2];
	public static CallInfoList callInfoLst = new CallInfoList();
	public static ArrayList<AudioCodecInfo> audCodecList = new ArrayList<AudioCodecInfo>();
	public static ClientInfo[] clntInfo = { new ClientInfo(), new ClientInfo() };

	public static String[] strRegID = { "", "" };
	public static String[] strRegIP = { "", "" };
	public static String[] strRegPW = { "", "" };
	public static String[] strDomain = { "", "" };
	public static int[] nRegPort = new int[2];
	public static int[] nExpires = { 3600, 3600 };
	public static String[] strPAccessNetworkInfo = { "", "" };
	public static String[] strPSecDeviceInfo = { "", "" };

	/**
	 * The register and invite counters are reset to MAX_AUTH_RETRY before each new REGISTER or
	 * INVITE is sent.
	 */
	public static int[] m_nAuthRegSendCount = new int[2];
	public static int[] m_nAuthInvSendCount = new int[2];
	public static int[] m_nAuthRefSendCount = new int[2];

	public static int m_nSndSRTP = 0;
	public static int m_nRcvSRTP = 0;
	public static int m_nMyDTMF = 1;
	public static int m_nMyDTMFDynamicPayload = 101;
	public static boolean m_bPriorityG729 = false;
	public static HashMap<Integer, Integer> cryptoSuitMap = new HashMap<Integer, Integer>();
	public static String m_strVersion = "";
	/**
	 * The media port written into every m= line built here. HoldCallByReinvite can replace it for
	 * all later SDP.
	 */
	public static int m_nRtpPort = 10000;
	public static int m_nTOS = 0;

	private static final SecureRandom RANDOM = new SecureRandom();
	/**
	 * Shared by all offers, so each MakeSDP gets the next o= version, starting at 1.
	 */
	private static final AtomicLong SDP_VERSION = new AtomicLong();
	private static final int MAX_AUTH_RETRY = 2;

	/**
	 * The same object is handed to SipEventCallback, so those methods here that take it and the
	 * callback serialize on one monitor.
	 */
	private final Object lock;
	private SipEventCallback eventCallback;
	private String lastRequestCallCallID = "";

	public SipManager(UIInterface ui, Object lock) {
		this.lock = lock;
		eventCallback = new SipEventCallback(ui, lock);
	}

	/**
	 * The range test runs first, so a stack outside 0..1 never indexes SipUA.
	 */
	private static boolean validStack(int nStack) {
		return nStack >= 0 && nStack < 2 && SipUA[nStack] != null;
	}

	/**
	 * Twelve random bytes become 24 lowercase hex characters, each byte masked to 00..ff, then "@"
	 * and the stack's local IP.
	 */
	private static String newCallID(int nStack) {
		byte[] b = new byte[12];
		RANDOM.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x & 0xff));
		return sb.toString() + "@" + clntInfo[nStack].strLocalIP;
	}

	/**
	 * E.g. ID 1001 and port 5060 give "sip:1001@" plus the local IP plus ":5060".
	 */
	private String myContact(int nStack) {
		return "sip:" + strRegID[nStack] + "@" + clntInfo[nStack].strLocalIP + ":" + clntInfo[nStack].nMySipPort;
	}

	/**
	 * Creates the stack's user agent and opens its sockets; returns the SIP_INIT_RET_STATE number
	 * (0 is OK).
	 */
	public int Initialize(int nStack, int nTLSMode, String id, String authId, String pwd, int nMyPort, int nPort,
			String ip, String domain, int nRecvPort, int nOBPort, int nTransportType, String localIP, String callId,
			int nExpire, String logPath, int nLogLevel, String charset, String macAddress, String mobileNumber,
			int nMultiDeviceIndex, int nTlsFormat, int nTlsVersion, boolean bListen) {
		synchronized (lock) {
			Log.d(LOG_TAG, "[SIP] Initialize stack " + nStack + " server " + ip + ":" + nPort);
			// An agent already in the slot is torn down first, which also drops that stack's calls
			// from callInfoLst.
			if (SipUA[nStack] != null) {
				DeInitialize(nStack);
			}
			CSipWrapper ua = new CSipWrapper();
			ua.InitVariables();
			ua.SetStackPos(nStack);
			// Callback, logging, TLS version and domain are set on the new agent before
			// SIPSessionInitialize opens its sockets.
			ua.setCallback(eventCallback);
			if (logPath != null) ua.setLoggingEnv(logPath, nLogLevel, 0);
			ua.setTLSVersion(nTlsVersion);
			ua.setDomain(domain);
			if (charset != null && charset.length() > 0) eventCallback.charsetName = charset;

			// These arrays and the ClientInfo fields take the new values before the result of
			// initialization is known, and they keep them even when it fails.
			strRegID[nStack] = id;
			// Stored as host:port, which later serves as the registrar URI and as the host part of
			// dialed numbers.
			strRegIP[nStack] = ip + ":" + nPort;
			strRegPW[nStack] = pwd;
			strDomain[nStack] = domain;
			nRegPort[nStack] = nPort;
			nExpires[nStack] = nExpire;
			ClientInfo ci = clntInfo[nStack];
			ci.strMySipID = id;
			ci.strMySipAuthID = authId;
			ci.strMySipAuthPW = pwd;
			ci.nMySipPort = nMyPort;
			ci.strLocalIP = localIP == null ? "" : localIP;
			// A null or empty call ID gets a fresh random one. The value is reused by every
			// REGISTER of this stack, so refreshes and the unregister share one Call-ID.
			ci.strRegCID = (callId == null || callId.length() == 0) ? newCallID(nStack) : callId;
			ci.appearance_index = nMultiDeviceIndex;

			// swigToEnum throws IllegalArgumentException for a transport outside 0..2 before
			// anything is opened. The password goes in twice, and bListen becomes 1 or 0.
			SIP_INIT_RET_STATE ret = ua.SIPSessionInitialize(nMyPort, nOBPort, nRecvPort, 0, ci.strLocalIP, pwd,
					SIP_TRANSPORT_TYPE.swigToEnum(nTransportType), bListen ? 1 : 0, m_strVersion, authId, pwd, nExpire,
					macAddress, ip, nPort, 0);
			// On failure the new agent is freed and never stored, so the slot stays null. The
			// returned value is the enum's number.
			if (ret != SIP_INIT_RET_STATE.SIP_INIT_RET_OK) {
				Log.e(LOG_TAG, "[SIP] Initialize failed: " + ret);
				ua.delete();
				return ret.swigValue();
			}
			SipUA[nStack] = ua;
			return 0;
		}
	}

	public void DeInitialize(int nStack) {
		synchronized (lock) {
			if (SipUA[nStack] == null) return;
			// Order matters: the session is destroyed and the callback detached before the native
			// agent is freed. The slot is cleared last, together with that stack's calls.
			SipUA[nStack].SIPSessionDestroy();
			SipUA[nStack].delCallback();
			SipUA[nStack].delete();
			SipUA[nStack] = null;
			callInfoLst.removeAllbyStack(nStack);
		}
	}

	public void close() {
		DeInitialize(0);
		DeInitialize(1);
		// The shared callback is deleted only after both agents that held it are gone.
		if (eventCallback != null) {
			eventCallback.delete();
			eventCallback = null;
		}
	}

	/**
	 * UnRegister reuses this with expiry 0. Headers for the registration Call-ID are cleared
	 * first, so P-Access-Network-Info is added only when set.
	 */
	private int sendRegister(int nStack, int nExpire, boolean urgent) {
		if (!validStack(nStack)) return -1;
		m_nAuthRegSendCount[nStack] = MAX_AUTH_RETRY;
		String strURI = "sip:" + strRegIP[nStack];
		String strFID = strRegID[nStack];
		String strContact = myContact(nStack);
		// The P-Sec device info is passed in the event argument of SIPRegister, and may be empty.
		String strEvent = strPSecDeviceInfo[nStack];
		SipUA[nStack].SIPClearHeaders(clntInfo[nStack].strRegCID, SIP_METHOD_TYPE.SMT_REGISTER);
		if (strPAccessNetworkInfo[nStack].length() > 0)
			SipUA[nStack].SIPAppendHeader("P-Access-Network-Info", strPAccessNetworkInfo[nStack], SIP_METHOD_TYPE.SMT_REGISTER);
		boolean ok = SipUA[nStack].SIPRegister(strURI, strFID, strContact, strEvent, nExpire,
				clntInfo[nStack].strRegCID, null, urgent);
		return ok ? 0 : -1;
	}

	public int Register(int nStack, boolean urgent) {
		synchronized (lock) {
			return sendRegister(nStack, nExpires[nStack], urgent);
		}
	}

	public int UnRegister(int nStack) {
		synchronized (lock) {
			return sendRegister(nStack, 0, false);
		}
	}

	public void SetExpires(int nStack, int nExpire) {
		// Taken without the lock, and used only by the next Register.
		nExpires[nStack] = nExpire;
	}

	/** Sends an INVITE to number with our offer; the new call's ID is getLastRequestCallCallID(). */
	public int RequestCall(int nStack, String number, String strPSecEvent) {
		synchronized (lock) {
			// Returns -1 without creating a call when the stack is not initialized or the number
			// is null or empty.
			if (!validStack(nStack) || number == null || number.length() == 0) return -1;
			CallInfo callInfo = new CallInfo();
			callInfo.nStack = nStack;
			callInfo.strCallID = newCallID(nStack);
			callInfo.strFID = strRegID[nStack];
			callInfo.strToID = number;
			callInfo.sndSdpBody = MakeSDP(nStack, "sendrecv");
			// Matches the port that MakeSDP just wrote into the m= line.
			callInfo.nAPort = m_nRtpPort;
			m_nAuthInvSendCount[nStack] = MAX_AUTH_RETRY;
			SipUA[nStack].setCallID(callInfo.strCallID);
			if (strPSecEvent != null && strPSecEvent.length() > 0)
				SipUA[nStack].SIPAppendHeader("P-Sec-Event", strPSecEvent, SIP_METHOD_TYPE.SMT_INVITE);
			// A number starting with "sip:" is used as is. Otherwise "2001" becomes "sip:2001@"
			// followed by the registrar host:port.
			String strTID = number.startsWith("sip:") ? number : "sip:" + number + "@" + strRegIP[nStack];
			// The call is listed before the INVITE and removed again if sending fails, so the list
			// never keeps an unsent call.
			callInfoLst.addCallInfo(callInfo);
			if (!SipUA[nStack].SIPInviteCall(strRegID[nStack], strTID, myContact(nStack), callInfo.sndSdpBody, 0, callInfo.btMyAESKey, false)) {
				callInfoLst.removeCallInfo(callInfo.strCallID);
				return -1;
			}
			// Set only on success, so after a failure it still holds the previous call's ID.
			lastRequestCallCallID = callInfo.strCallID;
			return 0;
		}
	}

	public String getLastRequestCallCallID() {
		return lastRequestCallCallID;
	}

	/** Calls the feature code with the dispatch list as a conference; the list goes in the body. */
	public int RequestDispatchConferenceCall(int nStack, String strFC, ArrayList<String> numberList) {
		synchronized (lock) {
			if (!validStack(nStack) || numberList == null || numberList.isEmpty()) return -1;
			// Numbers are joined with commas and no spaces, e.g. 1001 and 1002 give "1001,1002".
			StringBuilder sb = new StringBuilder();
			for (String n : numberList) {
				if (sb.length() > 0) sb.append(',');
				sb.append(n);
			}
			SipUA[nStack].SIPClearHeaders();
			SipUA[nStack].SIPAppendHeader("P-Sec-Dispatch-List", sb.toString(), SIP_METHOD_TYPE.SMT_INVITE);
		}
		// Runs after the lock is released, and RequestCall takes it again. With no feature code,
		// the first listed number is dialed, and on success the new call is marked as the focus.
		int nRet = RequestCall(nStack, strFC != null && strFC.length() > 0 ? strFC : numberList.get(0), null);
		if (nRet == 0) callInfoLst.getCallInfo(lastRequestCallCallID).bIsfocus = true;
		return nRet;
	}

	/** Tells the conference focus which numbers to add (bAdd) or drop. */
	public int RequestDispatchConferenceNotify(int nStack, String strCallID, boolean bAdd, List<String> numbers) {
		CallInfo ci = callInfoLst.getCallInfo(strCallID);
		if (!validStack(nStack) || ci == null || numbers == null) return -1;
		StringBuilder sb = new StringBuilder();
		for (String n : numbers) {
			if (sb.length() > 0) sb.append(',');
			sb.append(n);
		}
		// The body is "add:" or "remove:" followed by the comma-joined numbers, e.g.
		// "add:1001,1002".
		return SipUA[nStack].SIPNotifyDispatchConference(ci.strDialogKey, (bAdd ? "add:" : "remove:") + sb, strRegID[nStack]) ? 0 : -1;
	}

	public int RequestReferNotify(int nStack, String strDialogKey) {
		if (!validStack(nStack)) return -1;
		// The NOTIFY carries the fixed sipfrag "SIP/2.0 200 OK" for the refer event.
		return SipUA[nStack].SIPNotifyRefer(strDialogKey, "refer", "SIP/2.0 200 OK") ? 0 : -1;
	}

	public int RequestVQInfoNotify(int nStack, String strDialogKey, String strBody) {
		if (!validStack(nStack)) return -1;
		return SipUA[nStack].SIPNotifyVQInfo(strDialogKey, strBody) ? 0 : -1;
	}

	/** Answers the incoming call with 200 and our answer SDP; the 200 sent goes to the UI as 1104. */
	public int AcceptCall(String strCallID) {
		synchronized (lock) {
			CallInfo ci = callInfoLst.getCallInfo(strCallID);
			if (ci == null || !validStack(ci.nStack)) return -1;
			// The answer SDP is built first, so a call with no agreed codec fails before any
			// response is sent. Status 3 is set only after the 200 goes out.
			if (!MakeResponseSDP(ci, false)) return -1;
			if (!SipUA[ci.nStack].SIPResponseCall(ci.strMsgKey, ci.btMyAESKey, 200, ci.sndSdpBody)) return -1;
			ci.nStatus = 3;
			RECEIVED_INVITE_INFO rcvInfo = new RECEIVED_INVITE_INFO();
			SipEventCallback.copyCallInfo(rcvInfo, ci);
			SipEventCallback.addMessage(ci.nStack, 1104, 0, rcvInfo);
			return 0;
		}
	}

	/** Rejects an incoming call with the code (486 busy, 603 decline); the call leaves the list. */
	public static int RejectCall(String strCallID, int nCode, int nQValue, String strReason) {
		CallInfo ci = callInfoLst.getCallInfo(strCallID);
		if (ci == null || !validStack(ci.nStack)) return -1;
		// A Reason header is added only with both a text and a positive cause, e.g. cause 17 and
		// "Busy" give Reason: SIP;cause=17;text="Busy".
		String kOption = (strReason != null && nQValue > 0) ? "Reason: SIP;cause=" + nQValue + ";text=\"" + strReason + "\"" : null;
		boolean ok = (kOption != null) ? SipUA[ci.nStack].SIPResponseCall(ci.strMsgKey, null, nCode, null, kOption)
				: SipUA[ci.nStack].SIPResponseCall(ci.strMsgKey, null, nCode);
		// The call leaves the list whether or not the response was sent.
		callInfoLst.removeCallInfo(strCallID);
		return ok ? 0 : -1;
	}

	/** Cancels an outgoing call not yet answered. */
	public int CancelCall(String strCallID) {
		CallInfo ci = callInfoLst.getCallInfo(strCallID);
		if (ci == null || !validStack(ci.nStack)) return -1;
		// Cancellation is addressed by Call-ID, unlike BYE, which uses the dialog key.
		return SipUA[ci.nStack].SIPCancelCall(strCallID) ? 0 : -1;
	}

	/** Hangs up an established call with BYE; a reason text goes in a Reason header. */
	public int TerminateCall(String strCallID, String strReasonText) {
		CallInfo ci = callInfoLst.getCallInfo(strCallID);
		if (ci == null || !validStack(ci.nStack)) return -1;
		if (strReasonText != null && strReasonText.length() > 0) {
			// The text is stored on the call and added as a Reason header for the BYE only when it
			// is non-empty.
			ci.nReasonText = strReasonText;
			SipUA[ci.nStack].SIPAppendHeader("Reason", "SIP;text=\"" + strReasonText + "\"", SIP_METHOD_TYPE.SMT_BYE);
		}
		return SipUA[ci.nStack].SIPTerminateCall(ci.strDialogKey) ? 0 : -1;
	}

	/**
	 * Puts the call on hold (sendonly re-INVITE, status 4) or takes it off (sendrecv); the status
	 * stays 4 until the 200 to the resume comes back.
	 */
	public int HoldCall(String strCallID, boolean bHold, int nMedia, String strPSecEvent) {
		return HoldCallByReinvite(strCallID, bHold, nMedia, strPSecEvent, m_nRtpPort);
	}

	public int HoldCallByReinvite(String strCallID, boolean bHold, int nMedia, String strPSecEvent, int nRtpPort) {
		synchronized (lock) {
			CallInfo ci = callInfoLst.getCallInfo(strCallID);
			if (ci == null || !validStack(ci.nStack)) return -1;
			// A positive port replaces the shared RTP port for this and all later SDP. A port of 0
			// keeps the current one.
			if (nRtpPort > 0) m_nRtpPort = nRtpPort;
			ci.sndSdpBody = MakeSDP(ci.nStack, bHold ? "sendonly" : "sendrecv");
			if (strPSecEvent != null && strPSecEvent.length() > 0)
				SipUA[ci.nStack].SIPAppendHeader("P-Sec-Event", strPSecEvent, SIP_METHOD_TYPE.SMT_INVITE);
			if (!SipUA[ci.nStack].SIPUpdateCall(ci.strDialogKey, ci.sndSdpBody, nMedia)) return -1;
			if (bHold) ci.nStatus = 4;
			return 0;
		}
	}

	public int HoldCallReSet(String strCallID) {
		CallInfo ci = callInfoLst.getCallInfo(strCallID);
		if (ci == null || !validStack(ci.nStack)) return -1;
		// The status goes back to 3 before the native call and stays there whatever it returns.
		ci.nStatus = 3;
		return SipUA[ci.nStack].SIPHoldCallReSet(ci.strDialogKey) ? 0 : -1;
	}

	/** Sends an INFO in the call's dialog with the target (one-step transfer). */
	public int SendInfo(String strCallID, String strTarget) {
		CallInfo ci = callInfoLst.getCallInfo(strCallID);
		if (ci == null || !validStack(ci.nStack)) return -1;
		// The target travels as the INFO body with content type application/transfer.
		return SipUA[ci.nStack].SIPSendInfo(ci.strDialogKey, "application/transfer", strTarget) ? 0 : -1;
	}

	public int SIPResponseUpdate(CallInfo ci, int nCode) {
		if (ci == null || !validStack(ci.nStack)) return -1;
		return SipUA[ci.nStack].SIPResponseUpdate(ci.strMsgKey, nCode) ? 0 : -1;
	}

	/** Builds our offer: one audio stream with our codecs in order and DTMF when enabled. */
	static CSdpBodyWrapper MakeSDP(int nStack, String strDirection) {
		String ip = clntInfo[nStack].strLocalIP;
		StringBuilder fmt = new StringBuilder();
		StringBuilder attr = new StringBuilder();
		// Payloads follow audCodecList order, each at clock rate 8000, with DTMF last when
		// enabled. E.g. PCMU 0, G729 18 and DTMF 101 give "RTP/AVP 0 18 101". fmt starts each
		// entry with a space, so none follows RTP/AVP.
		for (AudioCodecInfo ci : audCodecList) {
			fmt.append(' ').append(ci.nPayloadType);
			attr.append("a=rtpmap:").append(ci.nPayloadType).append(' ').append(ci.strCodecName).append("/8000\r\n");
		}
		if (m_nMyDTMF > 0) {
			fmt.append(' ').append(m_nMyDTMFDynamicPayload);
			attr.append("a=rtpmap:").append(m_nMyDTMFDynamicPayload).append(" telephone-event/8000\r\n");
		}
		// The session ID is the current time in seconds, and the version is the next SDP_VERSION
		// value.
		String sdp = "v=0\r\n" + "o=- " + System.currentTimeMillis() / 1000 + " " + SDP_VERSION.incrementAndGet() + " IN IP4 " + ip + "\r\n" + "s=-\r\n"
				+ "c=IN IP4 " + ip + "\r\n" + "t=0 0\r\n" + "m=audio " + m_nRtpPort + " RTP/AVP" + fmt + "\r\n" + attr
				+ "a=" + strDirection + "\r\n";
		return new CSdpBodyWrapper(sdp);
	}

	/**
	 * Builds our answer to the received SDP from the negotiated codec; our direction is the one
	 * SipEventCallback read from the offer. False when no audio codec was agreed.
	 */
	public static boolean MakeResponseSDP(CallInfo callInfo, boolean bReInvite) {
		SdpNegoResult nego = callInfo.negoResult;
		if (!nego.bAudioChannelNego) return false;
		// A negative stack number falls back to slot 0's local IP.
		String ip = clntInfo[callInfo.nStack < 0 ? 0 : callInfo.nStack].strLocalIP;
		String fmt = "" + nego.nNegoAPayloadType;
		String attr = "a=rtpmap:" + nego.nNegoAPayloadType + " " + nego.strNegoACodecName + "/8000\r\n";
		// DTMF in the answer uses our m_nMyDTMFDynamicPayload whenever the offer's DTMF was
		// negotiated.
		if (nego.nDTMFNego > 0) {
			fmt += " " + m_nMyDTMFDynamicPayload;
			attr += "a=rtpmap:" + m_nMyDTMFDynamicPayload + " telephone-event/8000\r\n";
		}
		if (nego.strPTime != null && nego.strPTime.length() > 0) attr += "a=ptime:" + nego.strPTime + "\r\n";
		// The o= version is 2 for a re-INVITE answer and 1 otherwise. The a= direction line comes
		// from the negotiation result.
		String sdp = "v=0\r\n" + "o=- " + System.currentTimeMillis() / 1000 + " " + (bReInvite ? 2 : 1) + " IN IP4 " + ip + "\r\n"
				+ "s=-\r\n" + "c=IN IP4 " + ip + "\r\n" + "t=0 0\r\n" + "m=audio " + m_nRtpPort + " RTP/AVP " + fmt + "\r\n"
				+ attr + "a=" + nego.strFASubEtc + "\r\n";
		callInfo.sndSdpBody = new CSdpBodyWrapper(sdp);
		callInfo.nAPort = m_nRtpPort;
		return true;
	}

	public static byte[] decodeBase64(String str) {
		// Android's Base64.decode throws IllegalArgumentException on malformed input.
		return Base64.decode(str, Base64.DEFAULT);
	}

	public static int getCryptoSuitType(String strSuit) {
		// Suite names match ignoring case. Any name starting with ARIA counts as ARIA, and null or
		// unknown gives 0.
		if ("AES_CM_128_HMAC_SHA1_80".equalsIgnoreCase(strSuit)) return CRYPTO_AES_80;
		if ("AES_CM_128_HMAC_SHA1_32".equalsIgnoreCase(strSuit)) return CRYPTO_AES_32;
		if (strSuit != null && strSuit.toUpperCase().startsWith("ARIA")) return CRYPTO_ARIA;
		return 0;
	}

	/** The strongest suite both sides offer: ARIA, then AES 80, then AES 32; 0 for none. */
	public static int getNegoSRTPType(int nSnd, int nRcv) {
		// E.g. send 5 (AES 80 plus ARIA) and receive 3 (AES 80 plus AES 32) leave 1, so AES 80 is
		// chosen.
		int both = nSnd & nRcv;
		if ((both & CRYPTO_ARIA) != 0) return CRYPTO_ARIA;
		if ((both & CRYPTO_AES_80) != 0) return CRYPTO_AES_80;
		if ((both & CRYPTO_AES_32) != 0) return CRYPTO_AES_32;
		return 0;
	}

	/** Keeps the peer's inline key (base64) for the suite it came with. */
	public static void getRcvSRTPKey(String strKey, int nSuitType, SdpNegoResult negoResult) {
		byte[] key = decodeBase64(strKey);
		// ARIA and AES keys are kept apart, and a suite type of 0 decodes the key but keeps
		// nothing.
		if (nSuitType == CRYPTO_ARIA) negoResult.SrtpKeyARIA = key;
		else if (nSuitType != 0) negoResult.SrtpKeyAES = key;
	}

	public void setSrtpType(int nType) {
		// Sets only our sending mask. m_nRcvSRTP is left as it is.
		m_nSndSRTP = nType;
	}

	public int SetAudioCodecInfo(Vector<AudioCodecInfo> codecs, int nDTMF) {
		// Replaces the whole list, and its order becomes the payload order of later offers.
		audCodecList.clear();
		audCodecList.addAll(codecs);
		m_nMyDTMF = nDTMF;
		return 0;
	}

	public void SetPriorityG729(boolean b) {
		m_bPriorityG729 = b;
	}

	public void SetPAccessNetworkInfo(int nStack, String info) {
		strPAccessNetworkInfo[nStack] = info == null ? "" : info;
	}

	public void SetPSecDeviceInfo(int nStack, String info) {
		strPSecDeviceInfo[nStack] = info == null ? "" : info;
	}

	public void setTOS(int nTOS) {
		m_nTOS = nTOS;
	}

	public void SetLoggingEnv(int nStack, int nLevel, String strPath) {
		if (validStack(nStack)) SipUA[nStack].SetLoggingEnv(nLevel, strPath);
	}

	public boolean setLocalIP(int nStack, String ip) {
		if (!validStack(nStack)) return false;
		clntInfo[nStack].strLocalIP = ip;
		return SipUA[nStack].setLocalIP(ip);
	}

	public String getLocalIP(int nStack) {
		if (!validStack(nStack)) return "";
		// The native side fills a 64-byte C string. An empty result falls back to the IP stored at
		// Initialize or setLocalIP.
		byte[] buf = new byte[64];
		SipUA[nStack].getLocalIP(buf);
		int n = 0;
		while (n < buf.length && buf[n] != 0) n++;
		return n > 0 ? new String(buf, 0, n) : clntInfo[nStack].strLocalIP;
	}

	public boolean SIPTransportCloseSocket(int nStack) {
		return validStack(nStack) && SipUA[nStack].SIPTransportCloseSocket();
	}

	public int GetLastSocketError(int nStack) {
		return validStack(nStack) ? SipUA[nStack].GetLastSocketError() : 0;
	}

	public String GetSocketErrorMessage(int nStack, int nError) {
		if (!validStack(nStack)) return "";
		// The message is read up to the first zero byte of the 256-byte buffer.
		byte[] buf = new byte[256];
		SipUA[nStack].GetSocketErrorMessage(nError, buf);
		int n = 0;
		while (n < buf.length && buf[n] != 0) n++;
		return new String(buf, 0, n);
	}

	/**
	 * Reads up to the first zero byte, or the whole buffer when there is none.
	 */
	private static String cString(byte[] buf) {
		int n = 0;
		while (n < buf.length && buf[n] != 0) n++;
		return new String(buf, 0, n);
	}

	public String getStackVersion() {
		byte[] buf = new byte[64];
		uainterfaceJNI.GetStackVersion(buf);
		return cString(buf);
	}

	public String getOpensslVersion() {
		byte[] buf = new byte[64];
		uainterfaceJNI.GetOpensslVersion(buf);
		return cString(buf);
	}
}
