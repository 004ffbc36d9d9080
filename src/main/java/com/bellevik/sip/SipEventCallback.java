/*
 * Receives SIP stack events through run, which switches on the event type and hands each one to a
 * handler that reads headers, SDP and bodies from the event wrapper. Handlers keep per-call state
 * in SipManager.callInfoLst, keyed by Call-ID. They answer or acknowledge through
 * SipManager.SipUA[nStack] and report outcomes by posting numbered MCS_MSG messages through
 * addMessage to the static uiInterface listener. Digest challenges on REGISTER, INVITE and REFER
 * are answered with credentials built from the stored account fields, keeping a challenge object
 * and nonce counter per stack in static arrays indexed 0 or 1. SDP goes through parseSdp and
 * parseSrtp, which fill the call's negotiation result and shared SRTP fields in SipManager;
 * copyCallInfo then packs that result into the record sent to the listener.
 */
package com.bellevik.sip;

import android.os.SystemClock;
import android.util.Log;

import com.bellevik.ui.AmcCommonManager;
import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIInterface;
import com.bellevik.util.Utils;

import java.security.SecureRandom;
import java.util.Scanner;
import java.util.StringTokenizer;

import org.xmlpull.v1.XmlPullParser;

/**
 * Each run call handles one event. The only state shared between calls and instances is static
 * (the listener, the auth arrays and the lock), plus the charsetName field used while decoding a
 * NOTIFY body.
 */
class SipEventCallback extends Callback {
	/**
	 * Event type codes compared against getNType in run; 6, 8 and 11 are also the values parseSdp
	 * treats as outgoing, provisional and incoming.
	 */
	private final static int MY_CALL_CONNECT_TYPE = 6;
	private final static int CALL_REJECT_TYPE = 7;
	private final static int PROVISIONAL_RESPONSE_TYPE = 8;
	private final static int PEER_CALL_CONNECT_TYPE = 11;

	private final static int CANCEL_REQUEST_TYPE = 18;
	private final static int INVITE_REQUEST_TYPE = 20;
	private final static int BYE_REQUEST_TYPE = 21;
	private final static int BYE_RESPONSE_TYPE = 30;
	private final static int CANCEL_RESPONSE_TYPE = 32;
	private final static int REGISTER_RESPONSE_TYPE = 33;
	private final static int MESSAGE_REQUEST_TYPE = 34;
	private final static int NOTIFY_REQUEST_TYPE = 35;
	private final static int INFO_REQUEST_TYPE = 36;
	private final static int NOTIFY_RESPONSE_TYPE = 37;
	private final static int INFO_RESPONSE_TYPE = 38;
	private final static int MESSAGE_RESPONSE_TYPE = 39;
	private final static int ERROR_RECEIVED_TYPE = 40;
	
	private final static int REFER_REQUEST_TYPE = 54;
	private final static int REFER_RESPONSE_TYPE = 55;
	
	private final static int UPDATE_REQUEST_TYPE = 60;
	
    private static final String LOG_TAG = "SMV";
	
	private final static int UNUSED_TYPE_22 = 22;	
	private final static int UNUSED_TYPE_23 = 23;	
	private final static int UNUSED_TYPE_31 = 31;	
	private final static int UNUSED_TYPE_41 = 41;	
	private final static int UNUSED_TYPE_42 = 42;	
	private final static int UNUSED_TYPE_50 = 50;	
	private final static int UNUSED_TYPE_51 = 51;	
	private final static int UNUSED_TYPE_52 = 52;	
	private final static int UNUSED_TYPE_53 = 53;	 
	private final static int UNUSED_TYPE_61 = 61;	
	private final static int UNKNOWN_EVENT_TYPE_62 = 62;	 
	
	/**
	 * Listener shared by every instance and read by the static addMessage; each successful
	 * construction replaces it, so the newest instance's listener receives all messages.
	 */
	static UIInterface uiInterface = null;
	/**
	 * The listener this instance installed, kept so finalize can tell whether the shared field
	 * still belongs to it.
	 */
	private UIInterface ownInterface;

	/**
	 * One slot per stack, index 0 or 1: the last REGISTER challenge, which sendRegisterAuth
	 * reuses, and the nonce count sent with it. The count is pre-incremented before each use, so
	 * the first credentials carry 1.
	 */
	public static SipAuthenticationWrapper[] registerAuth = new SipAuthenticationWrapper[2];
	public static int[] registerNonceCounts = new int[2];

	/**
	 * INVITE counterparts; a successful re-INVITE answer in handleInviteRequest clears the
	 * challenge and resets the count to 0.
	 */
	public static SipAuthenticationWrapper[] inviteAuth = new SipAuthenticationWrapper[2];
	public static int[] inviteNonceCounts = new int[2];

	/**
	 * REFER counterparts, filled only by handleReferResponse.
	 */
	public static SipAuthenticationWrapper[] referAuth = new SipAuthenticationWrapper[2];
	public static int[] referNonceCounts = new int[2];
	
	/**
	 * Charset used by bytesToString whenever charsetName is empty; it is not final, so other code
	 * can change it.
	 */
	public static String DEFAULT_CHARSET = "EUC-KR";
	/**
	 * Charset override for bytesToString, set by handleNotifyRequest while it re-decodes a body;
	 * an empty value selects DEFAULT_CHARSET.
	 */
	public String charsetName = "";
	static String[] stringCache = new String[10];
	/**
	 * Monitor for addMessage, static so that messages from all instances and threads are built and
	 * handed over one at a time.
	 */
	private static final Object LOCK = new Object();
	private static final SecureRandom CNONCE_RANDOM = new SecureRandom();

	/**
	 * Makes a client nonce for digest credentials: 8 random bytes written as 16 lowercase hex
	 * digits, two per byte, so bytes 0x0a then 0xff begin the string with "0aff". Each challenge
	 * answer draws a fresh one.
	 */
	private static String newCNonce() {
		byte[] bytes = new byte[8];
		CNONCE_RANDOM.nextBytes(bytes);
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * Installs the listener only when both arguments are non-null; otherwise it logs and leaves
	 * the shared listener as it was. The lock argument is checked for null but not kept.
	 */
	public SipEventCallback(UIInterface uiCallback, Object lock) {
		if (uiCallback == null || lock == null) {
			Log.e(LOG_TAG, "SipEventCallback init fail !!!");
		} else {
			uiInterface = uiCallback;
			ownInterface = uiCallback;
		}
	}

	@Override
	public void run(CSipEventMessageWrapper MsgValue) {
		Log.d(LOG_TAG, "[SIP] SipEventCallback run() [S]");
		switch (MsgValue.getNType()) {
		case REGISTER_RESPONSE_TYPE:
			this.handleRegisterResponse(MsgValue);
			break;
		case INVITE_REQUEST_TYPE:
			this.handleInviteRequest(MsgValue);
			break;
		case PROVISIONAL_RESPONSE_TYPE:
			this.handleProvisionalResponse(MsgValue);
			break;
		case MY_CALL_CONNECT_TYPE:
			this.handleMyCallConnect(MsgValue);
			break;
		case PEER_CALL_CONNECT_TYPE:
			this.handlePeerCallConnect(MsgValue);
			break;
		case CALL_REJECT_TYPE:
			this.handleCallReject(MsgValue);
			break;
		case BYE_REQUEST_TYPE:
			this.handleByeRequest(MsgValue);
			break;
		case BYE_RESPONSE_TYPE:
			this.handleByeResponse(MsgValue);
			break;
		case CANCEL_REQUEST_TYPE:
			this.handleCancelRequest(MsgValue);
			break;
		case CANCEL_RESPONSE_TYPE:
			this.handleCancelResponse(MsgValue);
			break;
		case NOTIFY_REQUEST_TYPE:
			Utils.writeLog("[SipEventCallback] NOTIFY wake lock ACQUIRE(CPU)", 0);
			// The CPU wake lock is taken before the NOTIFY handler runs, so it is held even if the
			// handler returns early on a missing stack.
			AmcCommonManager.setSleepWakeLock(SmvMain.mContext, 0);

			this.handleNotifyRequest(MsgValue);
			break;
		case NOTIFY_RESPONSE_TYPE:
			this.handleNotifyResponse(MsgValue);
			break;
		case INFO_REQUEST_TYPE:
			this.handleInfoRequest(MsgValue);
			break;
		case INFO_RESPONSE_TYPE:
			this.handleInfoResponse(MsgValue);
			break;
		case MESSAGE_REQUEST_TYPE:
			this.handleMessageRequest(MsgValue);
			break;
		case MESSAGE_RESPONSE_TYPE:
			this.handleMessageResponse(MsgValue);
			break;
		case REFER_REQUEST_TYPE:
			this.handleReferRequest(MsgValue);
			break;
		case REFER_RESPONSE_TYPE:
			this.handleReferResponse(MsgValue);
			break;
		case UPDATE_REQUEST_TYPE:
			this.handleUpdateRequest(MsgValue);
			break;
		case ERROR_RECEIVED_TYPE:
			this.handleErrorReceived(MsgValue);
			break;
		case UNKNOWN_EVENT_TYPE_62:
			this.handleNoHeaderEvent(MsgValue);
			break;
			
		default:
			break;
		}

		Log.d(LOG_TAG, "[SIP] SipEventCallback run() [E]");
	}

	/**
	 * Turns a REGISTER response into a listener message or, for a digest challenge, into a
	 * retransmission carrying credentials. Success posts both 10 and 30010 with the re-register
	 * interval in milliseconds. Every other outcome, except a challenge that is retried, posts 11
	 * with the status code as value.
	 */
	public void handleRegisterResponse(CSipEventMessageWrapper MsgValue) {
		Log.d(LOG_TAG, "[SIP] MSG_REGISTERResponse(..) [S]");

		int nStack = MsgValue.getNStack();

		// nStack indexes the two stacks; a missing stack ends this and every other handler before
		// any state changes.
		if (SipManager.SipUA[nStack] == null) {
			Log.e(LOG_TAG, "[SIP] " + (nStack == 0 ? "Primary" : "Secondary") + " stack is null !!!");
			return;
		}

		int nTypeCode = 0;
		String strPSecDeviceInfo = "";

		strPSecDeviceInfo = MsgValue.getPSipHeaderData().getStrPSecDeviceInfo();

		String strReason = "";
		strReason = getReason(MsgValue.getPSipHeaderData());

		ReasonInfo reasonValue = new ReasonInfo();
		parseReason(strReason, reasonValue);

		RECEIVED_REGISTER_INFO rcvRegInfo = new RECEIVED_REGISTER_INFO();

		if (strPSecDeviceInfo != null) {
			rcvRegInfo.strPSecDeviceInfo = strPSecDeviceInfo;
		}

		if (reasonValue != null) {
			rcvRegInfo.reasonInfo = reasonValue;
		}

		rcvRegInfo.nExpiresVal = MsgValue.getPSipHeaderData().getNExpires();

		nTypeCode = MsgValue.getNTypeCode();

		switch (nTypeCode) {

		case 200:
			Log.d(LOG_TAG, "[SIP] MSG_REGISTERResponse() 200 OK");

			int nExpires = MsgValue.getPSipHeaderData().getNExpires();
			// Re-registers after 45% of the expiry: 3600 s gives 1800 - 180 = 1620 s. Integer
			// division makes this approximate for small values, and results under 20 s are raised
			// to 20, e.g. 30 s gives 15 - 1 = 14, raised to 20.
			int nRegInterval = nExpires / 2 - nExpires / 20 ;
			if(nRegInterval<20) nRegInterval = 20;
			// Milliseconds handed to the listener, e.g. 1620000 for 1620 s. The zero check comes
			// after the floor of 20, so an expiry of 0 still yields 0 ms.
			int nSendRegisterInterval;
			if(nExpires == 0){ // expires 값이 0이면 재등록 간격도 0
				nSendRegisterInterval = 0 * 1000;
			} else {
				nSendRegisterInterval = nRegInterval * 1000;
			}

			// The unknown-header text is only logged here; it does not change the messages sent.
			String unknown = getUnknownField(MsgValue.getPSipHeaderData());
			if (unknown.length() > 0) {
				Log.d(LOG_TAG, "[SIP] MSG_REGISTERResponse() Unknown field - Upgrade Server IP: " + unknown);
			}

			Log.d(LOG_TAG, "[SIP] MSG_REGISTERResponse() m_nSendRegisterInterval: " + nSendRegisterInterval+ ", nRcvExpire: " + nExpires);

			addMessage(nStack, 10, nSendRegisterInterval, rcvRegInfo);
			addMessage(nStack, 30010, nSendRegisterInterval, rcvRegInfo);

			break;

		case 401:
		case 407:

			if (nTypeCode == 401) {
				Log.d(LOG_TAG, "[SIP] MSG_REGISTERResponse() 401 Unauthorized");
			} else {
				Log.d(LOG_TAG, "[SIP] MSG_REGISTERResponse() 407 Proxy Authentication Required");
			}

			// m_nAuthRegSendCount is this stack's remaining retry budget. Each answered challenge
			// spends one, and once it reaches 0 the challenge is reported as message 11 instead of
			// being retried.
			if (SipManager.m_nAuthRegSendCount[nStack] > 0) {
				if (registerAuth[nStack] != null) {
					registerAuth[nStack] = null;
				}

				// A new challenge object replaces the stored one, so sendRegisterAuth later works
				// from the latest challenge data.
				registerAuth[nStack] = new SipAuthenticationWrapper(MsgValue.getPAuthenticate());

				String nonceCount = "";

				String id = SipManager.strRegID[nStack];
				// Credentials are computed for the registrar URI built from the stored IP, with
				// the stored ID and password.
				String uri = "sip:" + SipManager.strRegIP[nStack];
				String pwd = SipManager.strRegPW[nStack];

				registerAuth[nStack].SetCNonce(newCNonce());

				// The counter continues from its previous value even though the challenge is new.
				// It is then padded to 8 digits, so count 1 becomes "00000001" and 12 becomes
				// "00000012".
				String strCount = "" + (++registerNonceCounts[nStack]);

				for (int i = 0; i < (8 - strCount.length()); i++)
					nonceCount += "0";

				nonceCount = nonceCount + strCount;

				registerAuth[nStack].SetNonceCount(nonceCount);

				// Proxy challenges pass the credentials as the third argument of
				// SIPReTransmitRequest and server challenges as the second; the method and qop
				// "auth" are the same either way.
				if (registerAuth[nStack].isProxy()) {
					String strCredentials = registerAuth[nStack].credentials(id, pwd, "REGISTER", uri, "auth");

					Log.d(LOG_TAG, "[SIP] ProxyCredentials created");
					SipManager.SipUA[nStack].SIPReTransmitRequest(MsgValue.getStrMSGKey(), null, strCredentials);
				} else {
					String strCredentials = registerAuth[nStack].credentials(id, pwd, "REGISTER", uri, "auth");

					Log.d(LOG_TAG, "[SIP] Credentials created");
					SipManager.SipUA[nStack].SIPReTransmitRequest(MsgValue.getStrMSGKey(), strCredentials, null);
				}

				SipManager.m_nAuthRegSendCount[nStack]--;
			} else{
				Log.d(LOG_TAG, "[SIP] SipManager.m_nAuthRegSendCount is 0");
				addMessage(nStack, 11, nTypeCode, rcvRegInfo);
			}

			break;

		// 408, 423 and the default case all post 11; 423 differs only by copying the Min-Expires
		// header into the record first.
		case 408: // 408 Request Timeout
			Log.d(LOG_TAG, "[SIP] MSG_REGISTERResponse() 408 Request Timeout");
			addMessage(nStack, 11, nTypeCode, rcvRegInfo);
			
			break;

		case 423: // 423 Interval Too Brief

			rcvRegInfo.strMinExpires = MsgValue.getPSipHeaderData().getStrMinExpires();

			Log.d(LOG_TAG, "[SIP] MSG_REGISTERResponse() MCS_SIP_REGISTER_FAIL nTypeCode: " + nTypeCode + ", MinExpires:" + rcvRegInfo.strMinExpires);
			
			addMessage(nStack, 11, nTypeCode, rcvRegInfo);

			break;

		default:
			Log.d(LOG_TAG, "[SIP] MSG_REGISTERResponse() MCS_SIP_REGISTER_FAIL nTypeCode: " + nTypeCode);
			addMessage(nStack, 11, nTypeCode, rcvRegInfo);

			break;
		}
		Log.d(LOG_TAG, "[SIP] MSG_REGISTERResponse(..) [E]");
	}

	/**
	 * Handles both new calls and re-INVITEs, told apart by getBMessageInDialog. A new call
	 * replaces any stored call with the same Call-ID and negotiates audio from the offer. It then
	 * posts 1100, or answers 488 and forgets the call if no audio codec matches. A re-INVITE
	 * updates the stored call, builds an answer SDP and replies 200, posting 1101, or posts 73 if
	 * the answer cannot be built.
	 */
	public void handleInviteRequest(CSipEventMessageWrapper MsgValue) {
		Log.d(LOG_TAG, "[SIP] MSG_INVITERequest(..) [S]");

		int nStack = MsgValue.getNStack();

		if (SipManager.SipUA[nStack] == null) {
			Log.e(LOG_TAG, "[SIP] " + (nStack == 0 ? "[SIP] Primary" : "Secondary") + " stack is null !!!");
			return;
		}

		int nCallStatus = 0;
		SIP_HEADER_DATA_WRAP pSipHeaderValue = MsgValue.getPSipHeaderData();
		
		checkHeaderData(pSipHeaderValue);
		
		CallInfo callInfo = null;
		String cid = pSipHeaderValue.getStrCallID();

		boolean bInDialog = MsgValue.getBMessageInDialog();

		if (!bInDialog) {
			callInfo = new CallInfo();

			callInfo.strCallID = cid;

			callInfo.nStack = nStack;

			// Removing first keeps a single entry per Call-ID when the same ID arrives again
			// outside a dialog.
			SipManager.callInfoLst.removeCallInfo(cid);
			SipManager.callInfoLst.addCallInfo(callInfo);
		} else {
			callInfo = SipManager.callInfoLst.getCallInfo(cid);
			// An in-dialog INVITE for an unknown Call-ID is dropped, and this handler sends no
			// response for it.
			if (callInfo == null) {
				return;
			}
		}

		callInfo.strFID = pSipHeaderValue.getStrSenderID();
		callInfo.strToID = pSipHeaderValue.getStrToID();
		callInfo.strPAIorDiversionID = pSipHeaderValue.getStrPAIorDiversionID();

		callInfo.strPSecPremiumCID = getPremiumCid(pSipHeaderValue);
		callInfo.strPSecInternalDID = pSipHeaderValue.getStrPSecInternalDID();
		callInfo.strReferredBy = getReferredBy(pSipHeaderValue);
		callInfo.strExtPCID = getExtPcid(pSipHeaderValue);
		callInfo.strFromName = getFromName(pSipHeaderValue);

		callInfo.strMsgKey = MsgValue.getStrMSGKey();
		callInfo.strDialogKey = MsgValue.getStrDialogID();
		callInfo.strCallInfo = pSipHeaderValue.getStrCallInfo();

		// The SDP is wrapped in a new CSdpBodyWrapper held by the call. Without SDP the call's
		// previous body is cleared, and parseSdp then returns without touching the negotiation
		// result.
		if (MsgValue.getPSdpBodyWrapper() != null) {
			callInfo.rcvSdpBody = new CSdpBodyWrapper(MsgValue.getPSdpBodyWrapper());
		} else {
			callInfo.rcvSdpBody = null;
		}

		RECEIVED_INVITE_INFO rcvInfo = new RECEIVED_INVITE_INFO();
		String strSessionExpire = pSipHeaderValue.getStrSessionExpire();
		String strMinSe = pSipHeaderValue.getStrMinSE();
		Log.i(LOG_TAG, "Session-Expires: " + strSessionExpire + " Min-se: " + strMinSe);
		// Session timer values are copied only when present; otherwise the record keeps its own
		// defaults.
		if(strSessionExpire.length()>0) {
			rcvInfo.strSessionExpire = strSessionExpire; 
		}
		if (strMinSe.length() > 0) {
			rcvInfo.strMinse = strMinSe; 
		}

		String strReason = getReason(pSipHeaderValue);

		ReasonInfo reasonValue = new ReasonInfo();
		parseReason(strReason, reasonValue);
		rcvInfo.reasonInfo = reasonValue;

		rcvInfo.strContactExt = pSipHeaderValue.getStrContactExt();
		rcvInfo.strContactHost = pSipHeaderValue.getStrContactHost();
		rcvInfo.strContactUri = pSipHeaderValue.getStrContactUri();

		rcvInfo.strPSecEvent = pSipHeaderValue.getStrPSecEvent();
		rcvInfo.strPSecPremiumCID = getPremiumCid(pSipHeaderValue);
		rcvInfo.strPSecInternalDID = pSipHeaderValue.getStrPSecInternalDID();
		rcvInfo.strReferredBy = getReferredBy(pSipHeaderValue);
		
		Log.d(LOG_TAG, "[SIP] Contact Uri: " + rcvInfo.strContactUri);

		if (!bInDialog) {
			Log.d(LOG_TAG, "[SIP] \u260e\u260e\u260e\u260e\u260e INVITE Incoming..");

			// parseSdp sets negoResult.bAudioChannelNego, so the check below depends on this call
			// coming first.
			parseSdp(callInfo, MsgValue.getNType());

			if (!callInfo.negoResult.bAudioChannelNego) {
				Log.d(LOG_TAG, "[SIP] MSG_INVITERequest Channel Negotiation FAIL. So, Call FAIL");

				// An empty 256-byte buffer is passed as the contact argument of the 488 response.
				byte[] strContact = new byte[256];
				SipManager.SipUA[nStack].SIPResponseCall(callInfo.strMsgKey, strContact, 488);

				SipManager.callInfoLst.removeCallInfo(cid);
				return;
			}

			// copyCallInfo must run after parseSdp so the record carries the negotiated codec,
			// ports and keys.
			copyCallInfo(rcvInfo, callInfo);

			addMessage(nStack, 1100, 0, rcvInfo);
		} else {
			Log.d(LOG_TAG, "[SIP] \u260e\u260e\u260e\u260e\u260e re-INVITE Incoming..");

			parseSdp(callInfo, MsgValue.getNType());

			// MakeResponseSDP builds callInfo.sndSdpBody from the negotiation just done; that body
			// is what the 200 below carries.
			if (!SipManager.MakeResponseSDP(callInfo, true)) {
				nCallStatus = 4003;
				Log.d(LOG_TAG, "[SIP] Make Response SDP Create FAIL");
			}

			if (nCallStatus == 0) {
				// The INVITE challenge state is reset before answering, so the next challenged
				// INVITE starts its nonce count at 1.
				inviteNonceCounts[nStack] = 0;
				if (inviteAuth[nStack] != null) {
					inviteAuth[nStack] = null;
				}

				byte[] strContact = new byte[256];

				// If the 200 cannot be sent, nothing is posted to the listener.
				if (!SipManager.SipUA[nStack].SIPResponseCall(callInfo.strMsgKey, strContact, 200, callInfo.sndSdpBody)) {
					Log.d(LOG_TAG, "[SIP] SIPResponseCall Ftn Call FAIL");
					return;
				}

				copyCallInfo(rcvInfo, callInfo);

				addMessage(nStack, 1101, nCallStatus, rcvInfo);
			} else { // Error
				addMessage(nStack, 73, 0, null);
			}
		}
		rcvInfo.reasonInfo = null;
		rcvInfo.btRecvKey = null;
		rcvInfo.btSendKey = null;

		Log.d(LOG_TAG, "[SIP] MSG_INVITERequest(..) [E]");
	}

	/**
	 * Returns the text between the first "<charset>" and the first "</charset>", so
	 * "..<charset>UTF-8</charset>.." gives "UTF-8". When neither tag is present both indexes are
	 * -1, the comparison fails and the result is empty.
	 */
	public String extractCharset(String text) {
		String charset = "";
		int start = text.indexOf("<charset>");
		int end = text.indexOf("</charset>");
		if(start<end) {
			charset =text.substring(start+"<charset>".length(), end);
		}
		Log.d(LOG_TAG, "getConvertType: "+charset);
		
		return charset;
	}
	/**
	 * Decodes a NUL-terminated byte buffer filled by the stack. Bytes up to the first 0 are
	 * decoded with charsetName, or with DEFAULT_CHARSET when that is empty, and the result is
	 * trimmed. For {'a','b','c',0,'x'} the result is "abc", and a buffer with no 0 is decoded
	 * whole. A null buffer or an unsupported charset yields an empty string.
	 */
	public String bytesToString(byte[] data)
	{
		String string = "";
		try {
			if (data != null) {
				
				int length = data.length;
				for (int i = 0; i < data.length; i++)
				{
					if (data[i] == '\0')
					{
						length = i;
						break;
					}
				}
				byte[] workingData = new byte[length];
				System.arraycopy(data, 0, workingData, 0, length);

				if(charsetName.length()>0) {
					string = (new String(workingData, charsetName).trim());
				} else {
					string = (new String(workingData, DEFAULT_CHARSET).trim());
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return string;
	}

	/**
	 * The getters below share one pattern: the header wrapper writes the field into a fixed-size
	 * buffer, bytesToString decodes it, and any exception leaves an empty string. Buffer sizes
	 * differ per field, 1024 bytes here.
	 */
	public String getPremiumCid(SIP_HEADER_DATA_WRAP pSipHeaderValue) {
		Log.d(LOG_TAG, "[SIP] getPSecPremiumCID [S]");
		byte[] tmp = new byte[1024];
		String retString = "";

		try {
			pSipHeaderValue.getStrPSecPremiumCID(tmp);
			retString = bytesToString(tmp);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.d(LOG_TAG, "[SIP] getPSecPremiumCID [E]");
		return retString;
	}

	/**
	 * Same buffer pattern with a 256-byte buffer; the decoded value is also logged.
	 */
	public String getReferredBy(SIP_HEADER_DATA_WRAP pSipHeaderValue) {
		Log.d(LOG_TAG, "[SIP] getReferredBy [S]");
		byte[] tmp = new byte[256];
		String retString = "";

		try {
			pSipHeaderValue.getStrReferredBy(tmp);
			retString = bytesToString(tmp);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.d(LOG_TAG, "[SIP] getReferredBy [E] : " + retString);
		return retString;
	}

	/**
	 * Returns the header text the stack did not recognise, from a 512-byte buffer; getExtPcid,
	 * checkHeaderData and the REGISTER success path all read it.
	 */
	public String getUnknownField(SIP_HEADER_DATA_WRAP pSipHeaderValue) {
		Log.d(LOG_TAG, "[SIP] getUnKnown [S]");
		byte[] tmp = new byte[512];
		String retString = "";

		try {
			pSipHeaderValue.getStrUnKnown(tmp);
			retString = bytesToString(tmp);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.d(LOG_TAG, "[SIP] getUnKnown [E]");
		return retString;
	}

	public String getFromName(SIP_HEADER_DATA_WRAP pSipHeaderValue) {
		byte[] tmp = new byte[256];
		String retString = "";
		try {
			pSipHeaderValue.getStrFromName(tmp);
			retString = bytesToString(tmp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retString;
	}

	/**
	 * Reason header text, later split by parseReason; an empty result leaves a ReasonInfo with its
	 * initial values.
	 */
	public String getReason(SIP_HEADER_DATA_WRAP pSipHeaderValue) {
		byte[] tmp = new byte[512];
		String retString = "";
		try {
			pSipHeaderValue.getStrReason(tmp);
			retString = bytesToString(tmp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retString;
	}

	/**
	 * Message body text from a 2048-byte buffer. Decoding uses charsetName, so a second call after
	 * changing that field reads the same bytes in another charset, which handleNotifyRequest
	 * relies on.
	 */
	public String getTextBody(CSipEventMessageWrapper MsgValue){
		byte[] tmp = new byte[2048];
		String retString = "";
		try {
			MsgValue.getPTextBody(tmp);
			retString = bytesToString(tmp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retString;
	 }

	/**
	 * Updates a known call from a provisional response and forwards it. 100, 180 and 181 are
	 * posted with their own code, 183 first parses any early-media SDP, and 590 posts the parsed
	 * Reason. Other codes update the call but post nothing, and responses for unknown Call-IDs are
	 * ignored.
	 */
	public void handleProvisionalResponse(CSipEventMessageWrapper MsgValue) {
		Log.d(LOG_TAG, "[SIP] MSG_INVITEProvisionalResponse(..) [S]");

		int nStack = MsgValue.getNStack();

		if (SipManager.SipUA[nStack] == null) {
			Log.e(LOG_TAG, "[SIP] " + (nStack == 0 ? "Primary" : "Secondary") + " stack is null !!!");
			return;
		}

		int nTypeCode = 0;

		nTypeCode = MsgValue.getNTypeCode();
		SIP_HEADER_DATA_WRAP pSipHeaderValue = MsgValue.getPSipHeaderData();
		checkHeaderData(pSipHeaderValue);
		CallInfo callInfo = null;
		String cid = pSipHeaderValue.getStrCallID();

		if (SipManager.callInfoLst.Find(cid)) {
			callInfo = SipManager.callInfoLst.getCallInfo(cid);
		} else {
			return;
		}

		callInfo.strFID = pSipHeaderValue.getStrSenderID();
		callInfo.strToID = pSipHeaderValue.getStrToID();
		callInfo.strPAIorDiversionID = pSipHeaderValue.getStrPAIorDiversionID();

		callInfo.strPSecPremiumCID = getPremiumCid(pSipHeaderValue);
		callInfo.strPSecInternalDID = pSipHeaderValue.getStrPSecInternalDID();
		callInfo.strReferredBy = getReferredBy(pSipHeaderValue);
		callInfo.strExtPCID = getExtPcid(pSipHeaderValue);
		callInfo.strFromName = getFromName(pSipHeaderValue);

		callInfo.strMsgKey = MsgValue.getStrMSGKey();
		callInfo.strDialogKey = MsgValue.getStrDialogID();

		RECEIVED_INVITE_INFO rcvInvInfo = new RECEIVED_INVITE_INFO();
		rcvInvInfo.strContactExt = pSipHeaderValue.getStrContactExt();
		rcvInvInfo.strContactHost = pSipHeaderValue.getStrContactHost();
		rcvInvInfo.strContactUri = pSipHeaderValue.getStrContactUri();	

		callInfo.strCallInfo = pSipHeaderValue.getStrCallInfo();
		callInfo.strExtPCID = getExtPcid(pSipHeaderValue);
		Log.d(LOG_TAG, "[SIP]XXXXXXXXXXXXXXXXXXX rcvInvInfo.strCallInfo: " +callInfo.strCallInfo);		
		Log.d(LOG_TAG, "[SIP]XXXXXXXXXXXXXXXXXXX callInfo.strExtPCID: " + callInfo.strExtPCID);

		switch (nTypeCode) {

		case 100:
		case 180:
		case 181:
			copyCallInfo(rcvInvInfo, callInfo);
			addMessage(nStack, nTypeCode, 0, rcvInvInfo);
			break;

		case 183:
			if(MsgValue.getPSdpBodyWrapper() != null) {
                // Only 183 replaces the stored SDP and renegotiates; the other codes keep whatever
                // the call already held.
                callInfo.rcvSdpBody = new CSdpBodyWrapper(MsgValue.getPSdpBodyWrapper());
                parseSdp(callInfo, MsgValue.getNType());
            }

			copyCallInfo(rcvInvInfo, callInfo);
			addMessage(nStack, nTypeCode, 0, rcvInvInfo);
			break;

		case 590:

			String reason = getReason(pSipHeaderValue);;

			ReasonInfo reasonValue = new ReasonInfo();
			parseReason(reason, reasonValue);

			// For 590 the message ID and the value are both 590, and the param is a ReasonInfo
			// rather than a RECEIVED_INVITE_INFO.
			addMessage(nStack, nTypeCode, 590, reasonValue);
			break;
		}

		rcvInvInfo.btRecvKey = null;
		rcvInvInfo.btSendKey = null;
		Log.d(LOG_TAG, "[SIP] MSG_INVITEProvisionalResponse(..) [E]");
	}

	/**
	 * Copies identity fields and the negotiation result from a call into the record posted to the
	 * listener. SRTP keys are copied only when the negotiated crypt type is positive and both the
	 * local and received keys exist. The high bits (mask 240, 0xF0) select the AES-named keys and
	 * take precedence; otherwise the low bits (0xF) select the ARIA-named keys.
	 */
	public static void copyCallInfo(RECEIVED_INVITE_INFO rcvInvInfo, CallInfo callInfo) {
		rcvInvInfo.strFID = callInfo.strFID;
		rcvInvInfo.strToID = callInfo.strToID;
		rcvInvInfo.strFromName = callInfo.strFromName;

		rcvInvInfo.strCallID = callInfo.strCallID;
		rcvInvInfo.strPAIorDiversionID = callInfo.strPAIorDiversionID;
		rcvInvInfo.strPSecPremiumCID = callInfo.strPSecPremiumCID;
		rcvInvInfo.strPSecInternalDID = callInfo.strPSecInternalDID;

		rcvInvInfo.strReferredBy = callInfo.strReferredBy;
		rcvInvInfo.strExtPCID = callInfo.strExtPCID;

		rcvInvInfo.strCodecName = callInfo.negoResult.strNegoACodecName;
		rcvInvInfo.myPort = callInfo.nAPort;
		rcvInvInfo.faPort = callInfo.negoResult.nFAPort;
		rcvInvInfo.faIP = callInfo.negoResult.strFAIP;
		rcvInvInfo.strSubEtc = callInfo.negoResult.strFASubEtc;

		// The crypt type comes from the shared SipManager send and receive SRTP flags, not from
		// the call, so it reflects the most recent parseSdp.
		rcvInvInfo.faCryptType = SipManager.getNegoSRTPType(SipManager.m_nSndSRTP, SipManager.m_nRcvSRTP);
		if (rcvInvInfo.faCryptType > 0) {
			if ((rcvInvInfo.faCryptType & 240) != 0) {
				if ((callInfo.btMyAESKey != null) && (callInfo.negoResult.SrtpKeyAES != null))
				{
					// New arrays are allocated and filled, so the record's key arrays are distinct
					// objects from the call's.
					rcvInvInfo.btSendKey = new byte[callInfo.btMyAESKey.length];
					rcvInvInfo.btRecvKey = new byte[callInfo.negoResult.SrtpKeyAES.length];

					System.arraycopy(callInfo.btMyAESKey, 0, rcvInvInfo.btSendKey, 0, callInfo.btMyAESKey.length);

					System.arraycopy(callInfo.negoResult.SrtpKeyAES, 0, rcvInvInfo.btRecvKey, 0, callInfo.negoResult.SrtpKeyAES.length);
				}

			} else if ((rcvInvInfo.faCryptType & 0xF) != 0
					&& (callInfo.btMyARIAKey != null) && (callInfo.negoResult.SrtpKeyARIA != null)) {
				rcvInvInfo.btSendKey = new byte[callInfo.btMyARIAKey.length];
				rcvInvInfo.btRecvKey = new byte[callInfo.negoResult.SrtpKeyARIA.length];

				System.arraycopy(callInfo.btMyARIAKey, 0, rcvInvInfo.btSendKey, 0, callInfo.btMyARIAKey.length);

				System.arraycopy(callInfo.negoResult.SrtpKeyARIA, 0, rcvInvInfo.btRecvKey, 0, callInfo.negoResult.SrtpKeyARIA.length);
			}
		}

		rcvInvInfo.strPTime = callInfo.negoResult.strPTime;
		rcvInvInfo.faDTMF = callInfo.negoResult.nDTMFNego;

		rcvInvInfo.strCallInfo = callInfo.strCallInfo;

		Log.d(LOG_TAG, "[SIP] getRcvCallInfo() strFID:" + rcvInvInfo.strFID + 
				"\r\n                       strToID:" + rcvInvInfo.strToID + 
				"\r\n                       strPAIorDiversionID:" + rcvInvInfo.strPAIorDiversionID + 
				"\r\n                       strPSecPremiumCID:" + rcvInvInfo.strPSecPremiumCID + 
				"\r\n                       strPSecInternalDID:" + rcvInvInfo.strPSecInternalDID + 
				"\r\n                       strReferredBy:" + rcvInvInfo.strReferredBy + 
				"\r\n                       strCallID:" + rcvInvInfo.strCallID + 
				"\r\n                       strCallInfo:" + rcvInvInfo.strCallInfo + 
				"\r\n                       strCodecName:" + rcvInvInfo.strCodecName + 
				"\r\n                       faPort:" + rcvInvInfo.faPort + 
				"\r\n                       faIP:" + rcvInvInfo.faIP + 
				"\r\n                       strSubEtc:" + rcvInvInfo.strSubEtc + 
				"\r\n                       faDTMF:" + rcvInvInfo.faDTMF + 
				"\r\n                       nPTime:" + rcvInvInfo.strPTime);
	}

	/**
	 * Handles the 200 OK to our INVITE. It refreshes or creates the call, posts 30012 with the
	 * Expires value, negotiates any SDP and sends the ACK. It then posts 1105 for an in-dialog
	 * answer or 1102 otherwise, with value 4005 when no audio codec matched and 0 when one did.
	 */
	public void handleMyCallConnect(CSipEventMessageWrapper MsgValue) {
		Log.d(LOG_TAG, "[SIP] MSG_INVITEMyCallConnect(..) 200 ok [S]");

		int nStack = MsgValue.getNStack();

		if (SipManager.SipUA[nStack] == null) {
			Log.e(LOG_TAG, "[SIP] " + (nStack == 0 ? "Primary" : "Secondary") + " stack is null !!!");
			return;
		}

		int ret = 0;
		SIP_HEADER_DATA_WRAP pSipHeaderValue = MsgValue.getPSipHeaderData();
		checkHeaderData(pSipHeaderValue);
		CallInfo callInfo = null;
		String cid = pSipHeaderValue.getStrCallID();

		Log.d(LOG_TAG, "[SIP] MSG_INVITEMyCallConnect() CallID: " + cid);

		// A CallInfo created here is not added to the list, so for an unknown Call-ID the ACK step
		// below is skipped and only the message is posted.
		if (!SipManager.callInfoLst.Find(cid)) {
			callInfo = new CallInfo();
			callInfo.strCallID = cid;

			callInfo.nStack = nStack;
		} else {
			callInfo = SipManager.callInfoLst.getCallInfo(cid);
		}

		callInfo.strFID = pSipHeaderValue.getStrSenderID();
		callInfo.strToID = pSipHeaderValue.getStrToID();
		callInfo.strPAIorDiversionID = pSipHeaderValue.getStrPAIorDiversionID();

		callInfo.strPSecPremiumCID = getPremiumCid(pSipHeaderValue);
		callInfo.strPSecInternalDID = pSipHeaderValue.getStrPSecInternalDID();
		callInfo.strReferredBy = getReferredBy(pSipHeaderValue);
		callInfo.strExtPCID = getExtPcid(pSipHeaderValue);
		callInfo.strCallInfo = pSipHeaderValue.getStrCallInfo();

		final int nInviteExpires = pSipHeaderValue.getNExpires();
		Log.i(LOG_TAG, "nInviteExpires: " + nInviteExpires);
		// Posted before the SDP is examined, so the listener receives it ahead of the 1102 or 1105
		// message.
		addMessage(nStack, 30012, nInviteExpires, null);
		
		callInfo.strFromName = getFromName(pSipHeaderValue);

		callInfo.strMsgKey = MsgValue.getStrMSGKey();
		callInfo.strDialogKey = MsgValue.getStrDialogID();

		// Without SDP the stored negotiation is left as it was and ret stays 0.
		if (MsgValue.getPSdpBodyWrapper() != null) {
			callInfo.rcvSdpBody = new CSdpBodyWrapper(MsgValue.getPSdpBodyWrapper());

			parseSdp(callInfo, MsgValue.getNType());

			if (!callInfo.negoResult.bAudioChannelNego) {
				ret = 4005;
				Log.d(LOG_TAG, "[SIP] Channel Negotiation FAIL. So, Call FAIL");
			}
		}

		if (SipManager.callInfoLst.Find(cid)) {
			// The ACK is sent even when negotiation failed; that failure is reported through ret
			// instead.
			if (!SipManager.SipUA[nStack].SIPSendACK(callInfo.strMsgKey, callInfo.strDialogKey, 200)) {
				Log.d(LOG_TAG, "[SIP] MSG_INVITEMyCallConnect() ACK Send FAIL. So, Call FAIL");
			} else {
				Log.d(LOG_TAG, "[SIP] MSG_INVITEMyCallConnect() ACK Send OK");

				// After a successful ACK the thread pauses 10 ms before building the message.
				SystemClock.sleep(10L);
			}
		}

		RECEIVED_INVITE_INFO rcvInvInfo = new RECEIVED_INVITE_INFO();
		String strSessionExpire = pSipHeaderValue.getStrSessionExpire();
		String strMinSe = pSipHeaderValue.getStrMinSE();
		Log.i(LOG_TAG, "Session-Expires: " + strSessionExpire + " Min-se: " + strMinSe);
		if(strSessionExpire.length()>0) {
			rcvInvInfo.strSessionExpire = strSessionExpire;
		}
		if(strMinSe.length()>0)
			rcvInvInfo.strMinse = strMinSe;

		copyCallInfo(rcvInvInfo, callInfo);

		String strReason = getReason(pSipHeaderValue);

		ReasonInfo reasonValue = new ReasonInfo();
		parseReason(strReason, reasonValue);
		rcvInvInfo.reasonInfo = reasonValue;

		rcvInvInfo.strContactExt = pSipHeaderValue.getStrContactExt();
		rcvInvInfo.strContactHost = pSipHeaderValue.getStrContactHost();
		rcvInvInfo.strContactUri = pSipHeaderValue.getStrContactUri();
		rcvInvInfo.strContactPort = pSipHeaderValue.getStrContactPort();
		// A Contact extension equal to "isfocus", ignoring case, marks the call; this handler only
		// sets the flag and never clears it.
		if(rcvInvInfo.strContactExt.equalsIgnoreCase("isfocus")) {
			callInfo.bIsfocus = true;
		}
		callInfo.strContact = rcvInvInfo.strContactUri;
		callInfo.nContactPort = rcvInvInfo.strContactPort;

		if (MsgValue.getBMessageInDialog()) {
			addMessage(nStack, 1105, ret, rcvInvInfo);
		} else {
			addMessage(nStack, 1102, ret, rcvInvInfo);
		}
		rcvInvInfo.reasonInfo = null;
		rcvInvInfo.btRecvKey = null;
		rcvInvInfo.btSendKey = null;

		Log.d(LOG_TAG, "[SIP] MSG_INVITEMyCallConnect(..) [E]");
	}

	/**
	 * Handles the peer's connect event for a known call. The dialog key is always refreshed, and
	 * Call-Info only when the new value is non-empty. With SDP it renegotiates and posts 1103 with
	 * value 1 and a RECEIVED_INVITE_INFO. Without SDP it posts 1103 with value 0 and the Call-ID
	 * string, so the listener must check the value before casting the param.
	 */
	public void handlePeerCallConnect(CSipEventMessageWrapper MsgValue) {
		Log.d(LOG_TAG, "[SIP] MSG_INVITEPeerCallConnect(..) [S]");

		int nStack = MsgValue.getNStack();

		if (SipManager.SipUA[nStack] == null) {
			Log.e(LOG_TAG, "[SIP] " + (nStack == 0 ? "Primary" : "Secondary") + " stack is null !!!");
			return;
		}

		SIP_HEADER_DATA_WRAP pSipHeaderValue = MsgValue.getPSipHeaderData();
		checkHeaderData(pSipHeaderValue);
		CallInfo callInfo = null;
		String cid = pSipHeaderValue.getStrCallID();

		Log.d(LOG_TAG, "[SIP] Call ID:" + cid);

		if (!SipManager.callInfoLst.Find(cid)) {
			Log.d(LOG_TAG, "[SIP] There is no call id. so ignore");
			return;
		} else {
			callInfo = SipManager.callInfoLst.getCallInfo(cid);
		}

		callInfo.strDialogKey = MsgValue.getStrDialogID();
		String strCallInfoValue = pSipHeaderValue.getStrCallInfo();
		if (strCallInfoValue != null && !strCallInfoValue.isEmpty())
		{
			callInfo.strCallInfo = strCallInfoValue;
		}

		if (MsgValue.getPSdpBodyWrapper() != null) {
            if(callInfo.rcvSdpBody != null){
                callInfo.rcvSdpBody = null;
            }

            callInfo.rcvSdpBody = new CSdpBodyWrapper(MsgValue.getPSdpBodyWrapper());

            parseSdp(callInfo, MsgValue.getNType());

            RECEIVED_INVITE_INFO rcvInfo = new RECEIVED_INVITE_INFO();
            copyCallInfo(rcvInfo, callInfo);

            String strReason = getReason(pSipHeaderValue);

            ReasonInfo reasonValue = new ReasonInfo();
            parseReason(strReason, reasonValue);
            rcvInfo.reasonInfo = reasonValue;

            rcvInfo.strContactExt = pSipHeaderValue.getStrContactExt();
            rcvInfo.strContactHost = pSipHeaderValue.getStrContactHost();
            rcvInfo.strContactUri = pSipHeaderValue.getStrContactUri();	
            rcvInfo.strContactPort = pSipHeaderValue.getStrContactPort();
            if(rcvInfo.strContactExt.equalsIgnoreCase("isfocus")) {
    			callInfo.bIsfocus = true;
    		}
            callInfo.strContact = rcvInfo.strContactUri;
    		callInfo.nContactPort = rcvInfo.strContactPort;

            addMessage(nStack, 1103, 1, rcvInfo);
            rcvInfo.reasonInfo = null;
            rcvInfo.btRecvKey = null;
            rcvInfo.btSendKey = null;
        } else {
			addMessage(nStack, 1103, 0, cid);
        }

		Log.d(LOG_TAG, "[SIP] MSG_INVITEPeerCallConnect(..) [E]");
	}

	/**
	 * Logs identity fields of a stored call at warn level; for an unknown Call-ID it only logs
	 * that the ID is ignored.
	 */
	public void logCallInfo(String cid){

		CallInfo callInfo = null;

		if(!SipManager.callInfoLst.Find(cid)) {
			Log.d(LOG_TAG, "[SIP] There is no call id. so ignore");
			return;
		} else {
			callInfo = SipManager.callInfoLst.getCallInfo(cid);
		}

		Log.w(LOG_TAG, "cid:" +cid+"," +
				"strFID:"+ callInfo.strFID+"," +
				"strToID:" +callInfo.strToID+"," +
				"strFromName:" +callInfo.strFromName);

	}

	/**
	 * Handles final failure responses to INVITE. 401 and 407 are answered with credentials while
	 * the INVITE retry budget lasts, and once it is spent nothing is posted. Any other code
	 * updates a known call, sends an ACK for 302, and posts 73 with the status code.
	 */
	public void handleCallReject(CSipEventMessageWrapper MsgValue) {
		Log.d(LOG_TAG, "[SIP] MSG_INVITECallReject(..) [S]");

		int nStack = MsgValue.getNStack();

		if (SipManager.SipUA[nStack] == null) {
			Log.e(LOG_TAG, "[SIP] " + (nStack == 0 ? "Primary" : "Secondary") + " stack is null !!!");
			return;
		}

		SIP_HEADER_DATA_WRAP pSipHeaderValue = MsgValue.getPSipHeaderData();
		checkHeaderData(pSipHeaderValue);
		CallInfo callInfo = null;
		String cid = pSipHeaderValue.getStrCallID();

		Log.d(LOG_TAG, "[SIP] Call ID:" + cid);

		int nTypeCode = MsgValue.getNTypeCode();

		switch (nTypeCode) {

		case 401:
		case 407:
			Log.d(LOG_TAG, "[SIP] Received " + MsgValue.getNType());

			// Same challenge routine as REGISTER, but with the INVITE state arrays, the INVITE
			// method name and the m_nAuthInvSendCount budget.
			if (SipManager.m_nAuthInvSendCount[nStack] > 0) {
				if (inviteAuth[nStack] != null) {
					inviteAuth[nStack] = null;
				}

				inviteAuth[nStack] = new SipAuthenticationWrapper(MsgValue.getPAuthenticate());

				String nonceCount = "";

				String id = SipManager.strRegID[nStack];
				String uri = "sip:" + SipManager.strRegIP[nStack];
				String pwd = SipManager.strRegPW[nStack];

				inviteAuth[nStack].SetCNonce(newCNonce());

				String strCount = "" + (++inviteNonceCounts[nStack]);

				for (int i = 0; i < (8 - strCount.length()); i++)
					nonceCount += "0";

				nonceCount = nonceCount + strCount;

				inviteAuth[nStack].SetNonceCount(nonceCount);

				if (inviteAuth[nStack].isProxy()) {
					String strCredentials = inviteAuth[nStack].credentials(id, pwd, "INVITE", uri, "auth");

					Log.d(LOG_TAG, "[SIP] ProxyCredentials created");
					SipManager.SipUA[nStack].SIPReTransmitRequest(MsgValue.getStrMSGKey(), null, strCredentials);
				} else {
					String strCredentials = inviteAuth[nStack].credentials(id, pwd, "INVITE", uri, "auth");

					Log.d(LOG_TAG, "[SIP] Credentials created");
					SipManager.SipUA[nStack].SIPReTransmitRequest(MsgValue.getStrMSGKey(), strCredentials, null);
				}

				SipManager.m_nAuthInvSendCount[nStack]--;
			}
			else{
				Log.d(LOG_TAG, "[SIP] SipManager.m_nAuthInvSendCount is 0");
			}
			break;

		default:
		{
			// Failure responses for unknown Call-IDs are dropped without a message.
			if (!SipManager.callInfoLst.Find(cid)) {
				Log.d(LOG_TAG, "[SIP] There is no call id. so ignore");
				return;
			} else {
				callInfo = SipManager.callInfoLst.getCallInfo(cid);
			}

			callInfo.strFID = pSipHeaderValue.getStrSenderID();
			callInfo.strToID = pSipHeaderValue.getStrToID();
			callInfo.strPAIorDiversionID = pSipHeaderValue
					.getStrPAIorDiversionID();

			callInfo.strPSecPremiumCID = getPremiumCid(pSipHeaderValue);
			callInfo.strPSecInternalDID = pSipHeaderValue
					.getStrPSecInternalDID();
			callInfo.strReferredBy = getReferredBy(pSipHeaderValue);
			callInfo.strExtPCID = getExtPcid(pSipHeaderValue);
			callInfo.strFromName = getFromName(pSipHeaderValue);

			callInfo.strDialogKey = MsgValue.getStrDialogID();
			callInfo.strCallInfo = pSipHeaderValue.getStrCallInfo();

			RECEIVED_INVITE_INFO rcvInfo = new RECEIVED_INVITE_INFO();
			// copyCallInfo runs before the Reason and Contact fields are set, so those are added
			// on top of the copied call data.
			copyCallInfo(rcvInfo, callInfo);

			String strReason = getReason(pSipHeaderValue);

			ReasonInfo reasonValue = new ReasonInfo();
			parseReason(strReason, reasonValue);
			rcvInfo.reasonInfo = reasonValue;

			rcvInfo.strContactExt = pSipHeaderValue.getStrContactExt();
			rcvInfo.strContactHost = pSipHeaderValue.getStrContactHost();
			rcvInfo.strContactUri = pSipHeaderValue.getStrContactUri();

			// 302 응답에는 ACK 전송
			if (nTypeCode == 302) {
				// The ACK uses the message key stored from an earlier event for this call, because
				// this handler does not update strMsgKey.
				if (!SipManager.SipUA[nStack].SIPSendACK(callInfo.strMsgKey,
						callInfo.strDialogKey, 302)) {
					Log.d(LOG_TAG, "[SIP] ACK Send FAIL. So, Call FAIL");
				}
				else {
					Log.d(LOG_TAG, "[SIP] ACK Send OK");

					SystemClock.sleep(10L);
				}
			}

			addMessage(nStack, 73, nTypeCode, rcvInfo);
			rcvInfo.reasonInfo = null;
			rcvInfo.btRecvKey = null;
			rcvInfo.btSendKey = null;
			break;
		}
		}

		Log.d(LOG_TAG, "[SIP] MSG_INVITECallReject(..) [E]");
	}

	/**
	 * Handles an incoming BYE. The call is removed before the code is examined, so even the 591
	 * path leaves no stored call. 591 posts the parsed Reason with message ID 591; any other code
	 * posts 74 with the Call-ID.
	 */
	public void handleByeRequest(CSipEventMessageWrapper MsgValue) {
		Log.d(LOG_TAG, "[SIP] MSG_BYERequest(..) [S]");

		int nStack = MsgValue.getNStack();

		if (SipManager.SipUA[nStack] == null) {
			Log.e(LOG_TAG, "[SIP] " + (nStack == 0 ? "Primary" : "Secondary") + " stack is null !!!");
			return;
		}

		SIP_HEADER_DATA_WRAP pSipHeaderValue = MsgValue.getPSipHeaderData();
		checkHeaderData(pSipHeaderValue);
		String cid = pSipHeaderValue.getStrCallID();

		Log.d(LOG_TAG, "[SIP] Call ID:" + cid);

		SipManager.callInfoLst.removeCallInfo(cid);

		int code = MsgValue.getNTypeCode();

		switch (code) {

		case 591:
			Log.w(LOG_TAG, "MSG_BYERequest BYE fail(" + MsgValue.getNTypeCode() + ") cid:"	+ cid);
			String strReason = getReason(pSipHeaderValue);

			ReasonInfo reasonValue = new ReasonInfo();
			parseReason(strReason, reasonValue);

			addMessage(nStack, 591, MsgValue.getNTypeCode(), reasonValue);
			break;

		default:
			addMessage(nStack, 74, 0, cid);
			break;
		}

		Log.d(LOG_TAG, "[SIP] MSG_BYERequest(..) [E]");
	}

	/**
	 * Handles the response to our BYE: 200 removes the call if present and posts nothing, while
	 * other codes keep the call and post 125 with the code and Call-ID.
	 */
	public void handleByeResponse(CSipEventMessageWrapper MsgValue) {
		Log.d(LOG_TAG, "[SIP] MSG_BYEResponse(..) [S]");

		int nStack = MsgValue.getNStack();

		if (SipManager.SipUA[nStack] == null) {
			Log.e(LOG_TAG, "[SIP] " + (nStack == 0 ? "Primary" : "Secondary") + " stack is null !!!");
			return;
		}

		SIP_HEADER_DATA_WRAP pSipHeaderValue = MsgValue.getPSipHeaderData();
		checkHeaderData(pSipHeaderValue);
		String cid = "";

		if (pSipHeaderValue != null) {
			cid = pSipHeaderValue.getStrCallID();
		}
		switch (MsgValue.getNTypeCode()) {
		case 200:
			if (SipManager.callInfoLst.Find(cid)) {
				SipManager.callInfoLst.removeCallInfo(cid);
			}
			break;
		default:
			Log.w(LOG_TAG, "BYE fail(" + MsgValue.getNTypeCode() + ") cid:" + cid);
			addMessage(nStack, 125, MsgValue.getNTypeCode(), cid);
			break;
		}
		Log.d(LOG_TAG, "[SIP] MSG_BYEResponse(..) [E]");
	}

	/**
	 * Handles an incoming CANCEL: answers it through SIPResponseCancel, removes the call and posts
	 * 75 with the Reason cause as value. With no Reason header parseReason is skipped and the
	 * value is ReasonInfo's initial nCause.
	 */
	public void handleCancelRequest(CSipEventMessageWrapper MsgValue) {
		Log.d(LOG_TAG, "[SIP] MSG_CANCELRequest(..) [S]");

		int nStack = MsgValue.getNStack();

		if (SipManager.SipUA[nStack] == null) {
			Log.e(LOG_TAG, "[SIP] " + (nStack == 0 ? "Primary" : "Secondary") + " stack is null !!!");
			return;
		}

		SIP_HEADER_DATA_WRAP pSipHeaderValue = MsgValue.getPSipHeaderData();
		checkHeaderData(pSipHeaderValue);
		// Twenty-int array passed to SIPResponseCancel; its contents are not read afterwards.
		int[] param = new int[20];

		SipManager.SipUA[nStack].SIPResponseCancel(MsgValue.getStrMSGKey(), param);

		ReasonInfo reasonValue = new ReasonInfo();
		String reason = getReason(pSipHeaderValue);

		if (reason.length() > 0) {
			parseReason(reason, reasonValue);
		}

		String cid = pSipHeaderValue.getStrCallID();

		Log.d(LOG_TAG, "[SIP] Call ID:" + cid);

		SipManager.callInfoLst.removeCallInfo(cid);

		addMessage(nStack, 75, reasonValue.nCause, cid);

		Log.d(LOG_TAG, "[SIP] MSG_CANCELRequest(..) [E]");
	}

	/**
	 * Response to our CANCEL: 200 removes the call without a message, while other codes post 124
	 * with the code and Call-ID.
	 */
	public void handleCancelResponse(CSipEventMessageWrapper MsgValue) {
		Log.d(LOG_TAG, "[SIP] MSG_CANCELResponse(..) [S]");

		int nStack = MsgValue.getNStack();

		if (SipManager.SipUA[nStack] == null) {
			Log.e(LOG_TAG, "[SIP] " + (nStack == 0 ? "Primary" : "Secondary") + " stack is null !!!");
			return;
		}

		SIP_HEADER_DATA_WRAP pSipHeaderValue = MsgValue.getPSipHeaderData();
		checkHeaderData(pSipHeaderValue);
		String cid = pSipHeaderValue.getStrCallID();

		switch (MsgValue.getNTypeCode()) {
		case 200:
			if (SipManager.callInfoLst.Find(cid)) {
				SipManager.callInfoLst.removeCallInfo(cid);
			}
			break;
		default:
			addMessage(nStack, 124, MsgValue
					.getNTypeCode(), cid);
			break;
		}

		Log.d(LOG_TAG, "[SIP] MSG_CANCELResponse(..) [E]");
	}

	/**
	 * Copies a NOTIFY's identity, event and subscription headers and its body into a NOTIFY_INFO
	 * and posts it as 123.
	 */
	public void handleNotifyRequest(CSipEventMessageWrapper MsgValue) {
		Log.d(LOG_TAG, "[SIP] MSG_NOTIFYRequest(..) [S]");

		int nStack = MsgValue.getNStack();

		if (SipManager.SipUA[nStack] == null) {
			Log.e(LOG_TAG, "[SIP] " + (nStack == 0 ? "Primary" : "Secondary") + " stack is null !!!");
			return;
		}

		SIP_HEADER_DATA_WRAP pSipHeaderValue = MsgValue.getPSipHeaderData();
		checkHeaderData(pSipHeaderValue);

		NOTIFY_INFO notifyInfo = new NOTIFY_INFO();

		notifyInfo.strFromID = pSipHeaderValue.getStrSenderID();
		notifyInfo.strToID = pSipHeaderValue.getStrToID();

		notifyInfo.strCallID = pSipHeaderValue.getStrCallID();
		notifyInfo.strEvent = pSipHeaderValue.getStrEvent();
		notifyInfo.strEventStr = pSipHeaderValue.getStrEventStr();
		notifyInfo.strPSecEvent = pSipHeaderValue.getStrPSecEvent();
		notifyInfo.strSubscript = pSipHeaderValue.getStrSubscriptionState();
		notifyInfo.strCallInfo = pSipHeaderValue.getStrCallInfo();
		notifyInfo.strContentType = MsgValue.getPContentType();

		Log.d(LOG_TAG, "[SIP] notifyInfo.strPSecEvent: " + notifyInfo.strPSecEvent);
		Log.d(LOG_TAG, "[SIP] notifyInfo.strEvent: " + notifyInfo.strEvent);
		Log.d(LOG_TAG, "[SIP] notifyInfo.strEventStr: " + notifyInfo.strEventStr);

		Utils.writeLog("[SIP] notifyInfo.strPSecEvent: " + notifyInfo.strPSecEvent, 0);
		
		// The first read decodes with charsetName as it stands; when that is empty,
		// DEFAULT_CHARSET is used.
		notifyInfo.strContents = getTextBody(MsgValue);
		
		// 본문에 지정된 charset이 기본값과 다르면 그 charset으로 다시 읽는다
		charsetName = extractCharset(notifyInfo.strContents);
		// When the body names a charset other than the default, charsetName stays set for the
		// second read and is emptied afterwards, so "<charset>UTF-8</charset>" makes the body be
		// read again as UTF-8. A body naming the default charset leaves that name in charsetName.
		if(charsetName.length()>0 && !charsetName.equalsIgnoreCase(DEFAULT_CHARSET)) {
			notifyInfo.strContents = getTextBody(MsgValue);
			charsetName="";
		}
		Log.d(LOG_TAG, "[SIP] notifyInfo.strContents: " + notifyInfo.strContents);

		addMessage(nStack, 123, 0, notifyInfo);

		Log.d(LOG_TAG, "[SIP] MSG_NOTIFYRequest(..) [E]");
	}

	/**
	 * Forwards an INFO request for a known call as message 131. The record is built from a fresh
	 * CallInfo filled from this request's headers, so the stored call entry is not updated and the
	 * codec fields come from a new object.
	 */
	public void handleInfoRequest(CSipEventMessageWrapper MsgValue) {
		Log.d(LOG_TAG, "[SIP] MSG_INFORequest(..) [S]");

		int nStack = MsgValue.getNStack();

		if (SipManager.SipUA[nStack] == null) {
			Log.e(LOG_TAG, "[SIP] " + (nStack == 0 ? "Primary" : "Secondary") + " stack is null !!!");
			return;
		}

		SIP_HEADER_DATA_WRAP pSipHeaderValue = MsgValue.getPSipHeaderData();
		checkHeaderData(pSipHeaderValue);
		CallInfo callInfo = null;
		String cid = pSipHeaderValue.getStrCallID();

		if (!SipManager.callInfoLst.Find(cid)) {
			Log.d(LOG_TAG, "[SIP] MSG_INFORequest(..) [E] => no cid");
			return;
		} else {
			callInfo = new CallInfo();
		}

		callInfo.strCallID = cid;
		callInfo.strFID = pSipHeaderValue.getStrSenderID();
		callInfo.strToID = pSipHeaderValue.getStrToID();
		callInfo.strPAIorDiversionID = pSipHeaderValue.getStrPAIorDiversionID();

		callInfo.strPSecPremiumCID = getPremiumCid(pSipHeaderValue);
		callInfo.strPSecInternalDID = pSipHeaderValue.getStrPSecInternalDID();
		callInfo.strReferredBy = getReferredBy(pSipHeaderValue);
		callInfo.strExtPCID = getExtPcid(pSipHeaderValue);
		callInfo.strFromName = getFromName(pSipHeaderValue);

		callInfo.strMsgKey = MsgValue.getStrMSGKey();
		callInfo.strDialogKey = MsgValue.getStrDialogID();

		RECEIVED_INVITE_INFO rcvInvInfo = new RECEIVED_INVITE_INFO();
		copyCallInfo(rcvInvInfo, callInfo);

		rcvInvInfo.strContactExt = pSipHeaderValue.getStrContactExt();
		rcvInvInfo.strContactHost = pSipHeaderValue.getStrContactHost();
		rcvInvInfo.strContactUri = pSipHeaderValue.getStrContactUri();


		ReasonInfo reasonValue = new ReasonInfo();
		String reason = getReason(pSipHeaderValue);

		if (reason.length() > 0) {
			parseReason(reason, reasonValue);
		}

		rcvInvInfo.reasonInfo = reasonValue;

		addMessage(nStack, 131, 0, rcvInvInfo);
		rcvInvInfo.reasonInfo = null;
		Log.d(LOG_TAG, "[SIP] MSG_INFORequest(..) [E]");
	}

	/**
	 * Response to our INFO for a known call: 200 posts 132 and anything else posts 133, both with
	 * the code and Call-ID; unknown calls post nothing.
	 */
	public void handleInfoResponse(CSipEventMessageWrapper MsgValue) {
		Log.d(LOG_TAG, "[SIP] MSG_INFOResponse(..) [S]");

		int nStack = MsgValue.getNStack();

		if (SipManager.SipUA[nStack] == null) {
			Log.e(LOG_TAG, "[SIP] " + (nStack == 0 ? "Primary" : "Secondary") + " stack is null !!!");
			return;
		}

		SIP_HEADER_DATA_WRAP pSipHeaderValue = MsgValue.getPSipHeaderData();
		checkHeaderData(pSipHeaderValue);
		String cid = pSipHeaderValue.getStrCallID();

		if (!SipManager.callInfoLst.Find(cid)) {
			Log.d(LOG_TAG, "[SIP] MSG_INFORequest(..) [E] => no cid");
			return;
		}

		switch (MsgValue.getNTypeCode()) {
		case 200:
			addMessage(nStack, 132, MsgValue.getNTypeCode(), cid);
			break;
		default:
			addMessage(nStack, 133, MsgValue.getNTypeCode(), cid);
			break;
		}

		Log.d(LOG_TAG, "[SIP] MSG_INFOResponse(..) [E]");
	}

	/**
	 * Only a 200 response to our NOTIFY is forwarded, as 1111 with the event headers and body;
	 * other codes are just logged.
	 */
	public void handleNotifyResponse(CSipEventMessageWrapper MsgValue) {
		Log.d(LOG_TAG, "[SIP] MSG_NOTIFYResponse(..) [S]");

		int nStack = MsgValue.getNStack();

		if (SipManager.SipUA[nStack] == null) {
			Log.e(LOG_TAG, "[SIP] " + (nStack == 0 ? "Primary" : "Secondary") + " stack is null !!!");
			return;
		}

		int nTypeCode = MsgValue.getNTypeCode();

		switch (nTypeCode) {
		case 200:
		{
			SIP_HEADER_DATA_WRAP pSipHeaderValue = MsgValue.getPSipHeaderData();
			checkHeaderData(pSipHeaderValue);

			if (pSipHeaderValue.getStrEvent().length() > 0) {
				Log.d(LOG_TAG, "[SIP] CheckHeaderData() Event: " + pSipHeaderValue.getStrEvent());
			}

			if (pSipHeaderValue.getStrEventStr().length() > 0) {
				Log.d(LOG_TAG, "[SIP] CheckHeaderData() EventStr: " + pSipHeaderValue.getStrEventStr());
			}

			NOTIFY_INFO notifyInfo = new NOTIFY_INFO();

			notifyInfo.strFromID = pSipHeaderValue.getStrSenderID();
			notifyInfo.strToID = pSipHeaderValue.getStrToID();
			notifyInfo.strCallID = pSipHeaderValue.getStrCallID();

			notifyInfo.strEvent = pSipHeaderValue.getStrEvent();
			notifyInfo.strEventStr = pSipHeaderValue.getStrEventStr();

			notifyInfo.strContentType = MsgValue.getPContentType();

			Log.d(LOG_TAG, "[SIP] CheckHeaderData() Event: " + pSipHeaderValue.getStrEvent());
			Log.d(LOG_TAG, "[SIP] CheckHeaderData() strEventStr: " + pSipHeaderValue.getStrEventStr());

			notifyInfo.strContents = getTextBody(MsgValue);
			Log.d(LOG_TAG, "[SIP] notifyInfo.strContents: " + notifyInfo.strContents);

			addMessage(nStack, 1111, 0, notifyInfo);
		}
			break;
		default:
			break;
		}

		Log.d(LOG_TAG, "[SIP] MSG_NOTIFYResponse(..) [E] RespType: " + nTypeCode);
	}
		
	/**
	 * Posts an incoming MESSAGE as 1107 with the sender ID, display name and body text; it does
	 * not depend on any stored call.
	 */
	public void handleMessageRequest(CSipEventMessageWrapper MsgValue) {
		Log.d(LOG_TAG, "[SIP] MSG_MESSAGERequest(..) [S]");

		int nStack = MsgValue.getNStack();

		if (SipManager.SipUA[nStack] == null) {
			Log.e(LOG_TAG, "[SIP] " + (nStack == 0 ? "Primary" : "Secondary") + " stack is null !!!");
			return;
		}

		SIP_HEADER_DATA_WRAP pSipHeaderValue = MsgValue.getPSipHeaderData();
		checkHeaderData(pSipHeaderValue);
		
		Log.d(LOG_TAG, "[SIP] Message id: " + pSipHeaderValue.getStrSenderID() + ", contents: " + MsgValue.getPTextBody());
		
		MESSAGE_INFO messageInfo = new MESSAGE_INFO();
		
		messageInfo.strId = pSipHeaderValue.getStrSenderID();
		messageInfo.strFromName = getFromName(pSipHeaderValue);
		messageInfo.strMessage = getTextBody(MsgValue);
		
		addMessage(nStack, 1107, 0, messageInfo);

		Log.d(LOG_TAG, "[SIP] MSG_MESSAGERequest(..) [E]");

	}

	/**
	 * 200 posts 1108 only when the Call-ID matches a stored call, while any other code posts 1109
	 * whether or not the call is known.
	 */
	public void handleMessageResponse(CSipEventMessageWrapper MsgValue)
	{
		Log.d(LOG_TAG, "[SIP] MSG_MESSAGEResponse(..) [S]");

		int nStack = MsgValue.getNStack();

		if (SipManager.SipUA[nStack] == null) {
			Log.e(LOG_TAG, "[SIP] " + (nStack == 0 ? "Primary" : "Secondary") + " stack is null !!!");
			return;
		}
		SIP_HEADER_DATA_WRAP pSipHeaderValue = MsgValue.getPSipHeaderData();
		checkHeaderData(pSipHeaderValue);
		String cid = pSipHeaderValue.getStrCallID();
		int nTypeCode = MsgValue.getNTypeCode();

		switch (nTypeCode) {
		case 200:
			if (SipManager.callInfoLst.Find(cid)) {
				addMessage(nStack, 1108, nTypeCode, cid);
			}
			break;
		default:
			addMessage(nStack, 1109, nTypeCode, cid);
			break;
		}

		Log.d(LOG_TAG, "[SIP] MSG_MESSAGEResponse(..) [E]");
	}
	
	/**
	 * Copies the REFER's Refer-To, Referred-By, dialog and event fields into a REFER_INFO and
	 * posts it as 134; no stored call is touched.
	 */
	public void handleReferRequest(CSipEventMessageWrapper MsgValue) {
		Log.d(LOG_TAG, "[SIP] MSG_REFERRequest(..) [S]");

		int nStack = MsgValue.getNStack();

		if (SipManager.SipUA[nStack] == null) {
			Log.e(LOG_TAG, "[SIP] " + (nStack == 0 ? "Primary" : "Secondary") + " stack is null !!!");
			return;
		}

		SIP_HEADER_DATA_WRAP pSipHeaderValue = MsgValue.getPSipHeaderData();
		checkHeaderData(pSipHeaderValue);
		REFER_INFO referInfo = new REFER_INFO();

		referInfo.strFromID = pSipHeaderValue.getStrSenderID();
		referInfo.strToID = pSipHeaderValue.getStrToID();

		referInfo.strCallID = pSipHeaderValue.getStrCallID();
		referInfo.strReferTo = pSipHeaderValue.getStrReferTo();
		referInfo.strReferredBy = pSipHeaderValue.getStrReferredBy();
		referInfo.strDialogID = MsgValue.getStrDialogID();
		referInfo.strPSecEvent = pSipHeaderValue.getStrPSecEvent();

		Log.d(LOG_TAG, "[SIP] referInfo.strReferTo: " + referInfo.strReferTo);
		Log.d(LOG_TAG, "[SIP] referInfo.strReferredBy: " + referInfo.strReferredBy);
		Log.d(LOG_TAG, "[SIP] referInfo.strPSecEvent: " + referInfo.strPSecEvent);

		addMessage(nStack, 134, 0, referInfo);

		Log.d(LOG_TAG, "[SIP] MSG_REFERRequest(..) [E]");
	}

	/**
	 * Response to our REFER: 202 posts nothing, and 401 and 407 run the challenge routine with the
	 * REFER state and the m_nAuthRefSendCount budget. Every other code posts 88 with the code and
	 * Call-ID.
	 */
	public void handleReferResponse(CSipEventMessageWrapper MsgValue) {
		Log.d(LOG_TAG, "[SIP] MSG_REFERResponse(..) [S]");

		int nStack = MsgValue.getNStack();

		if (SipManager.SipUA[nStack] == null) {
			Log.e(LOG_TAG, "[SIP] " + (nStack == 0 ? "Primary" : "Secondary") + " stack is null !!!");
			return;
		}

		SIP_HEADER_DATA_WRAP pSipHeaderValue = MsgValue.getPSipHeaderData();
		checkHeaderData(pSipHeaderValue);
		String cid = pSipHeaderValue.getStrCallID();
		int nTypeCode = MsgValue.getNTypeCode();

		Log.d(LOG_TAG, "[SIP] MSG_REFERResponse nTypeCode: "+ nTypeCode);
		switch (nTypeCode) {
		case 202:
			SipManager.callInfoLst.Find(cid);
			break;

		case 401:
		case 407:
			if (SipManager.m_nAuthRefSendCount[nStack] > 0) {
				if (referAuth[nStack] != null) {
					referAuth[nStack] = null;
				}

				referAuth[nStack] = new SipAuthenticationWrapper(MsgValue.getPAuthenticate());

				String nonceCount = "";

				String id = SipManager.strRegID[nStack];
				String uri = "sip:" + SipManager.strRegIP[nStack];
				String pwd = SipManager.strRegPW[nStack];

				referAuth[nStack].SetCNonce(newCNonce());

				String strCount = "" + (++referNonceCounts[nStack]);

				for (int i = 0; i < (8 - strCount.length()); i++)
					nonceCount += "0";

				nonceCount = nonceCount + strCount;

				referAuth[nStack].SetNonceCount(nonceCount);

				if (referAuth[nStack].isProxy()) {
					String strCredentials = referAuth[nStack].credentials(id,
							pwd, "REFER", uri, "auth");

					Log.d(LOG_TAG, "[SIP] ProxyCredentials created");
					SipManager.SipUA[nStack].SIPReTransmitRequest(MsgValue.getStrMSGKey(), null, 
							strCredentials);
				} else {
					String strCredentials = referAuth[nStack].credentials(id,
							pwd, "REFER", uri, "auth");

					Log.d(LOG_TAG, "[SIP] Credentials created");
					SipManager.SipUA[nStack].SIPReTransmitRequest(MsgValue.getStrMSGKey(), strCredentials, 
							null);
				}

				SipManager.m_nAuthRefSendCount[nStack]--;
			}
			else{
				Log.d(LOG_TAG, "[SIP] SipManager.m_nAuthRefSendCount is 0");
			}
			break;

		default:
			addMessage(nStack, 88, nTypeCode, cid);
			break;
		}
		
		Log.d(LOG_TAG, "[SIP] MSG_REFERResponse(..) [E]");
	}

	/**
	 * Refreshes a known call's identity fields and message and dialog keys from an UPDATE and
	 * posts 1009 with no param; this handler reads no SDP.
	 */
	public void handleUpdateRequest(CSipEventMessageWrapper MsgValue) {
		Log.d(LOG_TAG, "[SIP] MSG_UPDATERequest(..) [S]");

		int nStack = MsgValue.getNStack();

		if (SipManager.SipUA[nStack] == null) {
			Log.e(LOG_TAG, "[SIP] MSG_UPDATERequest() " + (nStack == 0 ? "Primary" : "Secondary") + " stack is null !!!");
			return;
		} 

		SIP_HEADER_DATA_WRAP pSipHeaderValue = MsgValue.getPSipHeaderData();

		if (pSipHeaderValue == null) {
			Log.e(LOG_TAG, "[SIP] MSG_UPDATERequest(..) pSipHeaderValue is null");
			return;
		}

		checkHeaderData(pSipHeaderValue);
		CallInfo callInfo = null;
		String cid = pSipHeaderValue.getStrCallID();


		if (!SipManager.callInfoLst.Find(cid)) {
			Log.e(LOG_TAG, "[SIP] MSG_UPDATERequest(..) [E] => no cid");
			return;
		}

		callInfo = SipManager.callInfoLst.getCallInfo(cid);


		callInfo.strFID = pSipHeaderValue.getStrSenderID();

		callInfo.strPAIorDiversionID = pSipHeaderValue.getStrPAIorDiversionID();
		callInfo.strPSecPremiumCID = getPremiumCid(pSipHeaderValue);
		callInfo.strPSecInternalDID = pSipHeaderValue.getStrPSecInternalDID();
		callInfo.strReferredBy = getReferredBy(pSipHeaderValue);
		callInfo.strExtPCID = getExtPcid(pSipHeaderValue);

		callInfo.strToID = pSipHeaderValue.getStrToID();
		callInfo.strFromName = getFromName(pSipHeaderValue);

		callInfo.strMsgKey = MsgValue.getStrMSGKey();
		callInfo.strDialogKey = MsgValue.getStrDialogID();

		addMessage(nStack, 1009, 0, null);

		Log.d(LOG_TAG, "[SIP] MSG_UPDATERequest(..) [E]");
	}

	/**
	 * Posts 779 for the stack without checking whether that stack exists.
	 */
	void handleNoHeaderEvent(CSipEventMessageWrapper MsgValue)
	{
		int nStack = MsgValue.getNStack();

		addMessage(nStack, 779, 0, null);

	}

	/**
	 * Reports a stack error for the Call-ID: 408 is posted as 90 and any other code as 73, the
	 * same ID that handleCallReject uses for call failures.
	 */
	void handleErrorReceived(CSipEventMessageWrapper MsgValue) {
		Log.d(LOG_TAG, "[SIP] MSG_ERRORReceived(..) [S]");

		int nStack = MsgValue.getNStack();

		if (SipManager.SipUA[nStack] == null) {
			Log.e(LOG_TAG, "[SIP] " + (nStack == 0 ? "Primary" : "Secondary") + " stack is null !!!");
			return;
		}

		SIP_HEADER_DATA_WRAP pSipHeaderValue = MsgValue.getPSipHeaderData();
		String cid = pSipHeaderValue.getStrCallID();
		int nTypeCode = MsgValue.getNTypeCode();

		switch (nTypeCode) {

		case 408:
			addMessage(nStack, 90, nTypeCode, cid);
			break;
		default:
			addMessage(nStack, 73, nTypeCode, cid);
			break;
		}

		Log.d(LOG_TAG, "[SIP] MSG_ERRORReceived(..) [E]");
	}

	/**
	 * Advances the parser one event and returns its text when that event is TEXT; otherwise, or on
	 * a parse error, it returns null.
	 */
	String readText(XmlPullParser parser) {
		String result = null;
		try {
			if(parser.next() == XmlPullParser.TEXT) {
				result = parser.getText();
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "[SIP] Error ", e);
		}
		return result;
	}

	/**
	 * Only logs the Supported, session-timer, Require and unknown headers when they are present;
	 * it changes no state.
	 */
	public void checkHeaderData(SIP_HEADER_DATA_WRAP pSipHeaderValue) {
		if (pSipHeaderValue == null) {
			Log.w(LOG_TAG, "SIP_HEADER_DATA is null !!");
			return;
		}

		if (pSipHeaderValue.getStrSupported().length() > 0) {
			Log.d(LOG_TAG, "[SIP] CheckHeaderData() Supported: " + pSipHeaderValue.getStrSupported());
		}

		if (pSipHeaderValue.getStrSessionExpire().length() > 0) {
			Log.d(LOG_TAG, "[SIP] CheckHeaderData() SessionExpire: " + pSipHeaderValue.getStrSessionExpire());
		}

		if (pSipHeaderValue.getStrMinSE().length() > 0) {
			Log.d(LOG_TAG, "[SIP] CheckHeaderData() MinSE: " + pSipHeaderValue.getStrMinSE());
		}

		if (pSipHeaderValue.getStrRequire().length() > 0) {
			Log.d(LOG_TAG, "[SIP] CheckHeaderData() Require: " + pSipHeaderValue.getStrRequire());
		}

		String unknown = getUnknownField(pSipHeaderValue);

		if (unknown.length() > 0) {
			Log.d(LOG_TAG, "[SIP] CheckHeaderData() Unknown field: " + unknown);
		}
	}

	/**
	 * Finds the Ext-PCID value in the unknown-header text. The text is split on ';', and each part
	 * whose lower-case form contains "ext-pcid" is split on '='. A part with exactly one '=' gives
	 * its right side with quotes removed, so 'x=1;Ext-PCID="0123"' yields "0123". A part like
	 * 'ext-pcid=a=b' is skipped, and the last matching part wins.
	 */
	public String getExtPcid(SIP_HEADER_DATA_WRAP pSipHeaderValue) {
		String strExtPcidNum = "";

		if (pSipHeaderValue == null) {
			Log.w(LOG_TAG, "[SIP] SIP_HEADER_DATA is null !!");
			return strExtPcidNum;
		}

		try {
			String unknown = getUnknownField(pSipHeaderValue);

			if (unknown.length() > 0) {
				Log.d(LOG_TAG, "[SIP] CheckHeaderData() Unknown field: " + unknown);
				String[] strTemp = unknown.split(";");

				if (strTemp != null && strTemp.length > 0) {
					for (String strIndex : strTemp) {
						if (strIndex.toLowerCase().contains("ext-pcid")) {
							String[] strPair = strIndex.split("=");
							if (strPair != null && strPair.length == 2) {
								strExtPcidNum = strPair[1];
								strExtPcidNum = strExtPcidNum.replaceAll("\"","");
								Log.d(LOG_TAG, "[SIP] Ext-PCID Exist! strExtPcidNum: " + strExtPcidNum);
							}
						}
					}
				}
			}

		} catch (Exception e) {
			Log.d(LOG_TAG, "[SIP] getCallinfo Ext-PCID Parsing error"
					+ e.toString());
			e.printStackTrace();
		}

		return strExtPcidNum;
	}

	/**
	 * Reads the peer SDP in callInfo.rcvSdpBody into callInfo.negoResult: peer address and port,
	 * chosen audio codec, ptime, DTMF support, media direction and SRTP keys. It also writes
	 * shared SipManager fields: the received SRTP flags, the crypto map and the DTMF payload.
	 * Media entries are examined in order and only audio ones are used; the loop stops after an
	 * audio entry that yields SRTP flags.
	 */
	public static void parseSdp(CallInfo callInfo, int eventType) {
		// These equal MY_CALL_CONNECT_TYPE, PEER_CALL_CONNECT_TYPE and PROVISIONAL_RESPONSE_TYPE;
		// for those events the G.729 priority pass is skipped.
		final int EVENT_OUTGOING = 6;
		final int EVENT_INCOMING = 11;
		final int EVENT_PROVISIONAL = 8;
		Log.d(LOG_TAG, "[SIP] ParseSDP() [S] - MsgType : " + eventType);

		CSdpBodyWrapper sdpBody = callInfo.rcvSdpBody;
		SdpNegoResult negoResult = callInfo.negoResult;

		if (sdpBody == null) {
			Log.w(LOG_TAG, "[SIP] ParseSDP() SdpBody is null!");
			return;
		}

		Log.i(LOG_TAG, "[SIP] ParseSDP() sdpBody.getSdpBodyRawMessage: "	+ sdpBody.getSdpBodyRawMessage());

		// With no media lines the previous negotiation result is left as it was, including
		// bAudioChannelNego.
		if (sdpBody.getMediaCount() == 0) {
			Log.d(LOG_TAG, "[SIP] ParseSDP() - Friend's SDP Does not have Media Info");
			return;
		}

		// Session-level address; an audio line with its own connection address overrides it below.
		negoResult.strFAIP = sdpBody.getConnAddr();

		int nCodecCount = 0;
		int[] nCodecList = new int[20];
		String[] strPTimeList = new String[20];
		String strPTimeAll = "";

		// Reset here and rebuilt by parseSrtp, so the flags describe only the SDP being parsed.
		SipManager.m_nRcvSRTP = 0;

		// Cleared before the media loop, so a body with no matching audio line ends with
		// negotiation failed.
		negoResult.bAudioChannelNego = false;
		negoResult.strPTime = "";

		for (int i = 0; i < sdpBody.getMediaCount(); i++) {

			// nCodecList, strPTimeList 초기화
			for (int k = 0; k < 20; k++) {
				nCodecList[k] = 0;
				strPTimeList[k] = "";
			}

			nCodecCount = 0;
			strPTimeAll = "";

			String strMediaCodecAll = "";
			String strAtt = "";

			CSdpMediaWrapper sdpMedia = sdpBody.getSdpMediaWrapper(i);

			if (sdpMedia.getMediaType().equalsIgnoreCase("audio")) {
				strMediaCodecAll = sdpMedia.getMediaFormatAll();

				try {
					// Reads the payload types from the m= line in the peer's order, at most 20, so
					// "0 8 18 101" gives [0, 8, 18, 101] and nCodecCount 4. A non-numeric format
					// throws, which ends parsing of this media's formats and attributes and keeps
					// what was read.
					Scanner scan = new Scanner(strMediaCodecAll);
					while (scan.hasNext() && nCodecCount < nCodecList.length) {
						nCodecList[nCodecCount] = scan.nextInt();
						nCodecCount++;
					}
					scan.close();

					// nPtimeIndex counts rtpmap attributes, so a ptime placed right after the n-th
					// rtpmap is stored at index n-1. Negotiation later reads strPTimeList by
					// position in the m= line, and the two line up only when the rtpmaps follow
					// that order.
					int nPtimeIndex = 0;
					for (int j = 0; j < sdpMedia.getAttrCountAll(); j++) {
						strAtt = sdpMedia.getAttrAt(j);

						if(strAtt.contains("rtpmap")) {
							// The attribute after an rtpmap is looked at only if it exists and the
							// list has room; otherwise an empty string is used and nothing is
							// stored.
							String strAttr = (j + 1 < sdpMedia.getAttrCountAll() && nPtimeIndex < strPTimeList.length) ? sdpMedia.getAttrAt(j+1) : "";
							if(strAttr.contains("ptime")) {

								StringTokenizer st = new StringTokenizer(strAttr, ":");

								String strPtimevalue = "";

								// Keeps the last ':'-separated token, so "ptime:20" gives "20";
								// only 10, 20, 40 and 60 are accepted.
								for(int k = st.countTokens(); k > 0; k--) {
									strPtimevalue = st.nextToken();
								}
								if(strPtimevalue.equalsIgnoreCase("10")||strPtimevalue.equalsIgnoreCase("20")||
										strPtimevalue.equalsIgnoreCase("40")||strPtimevalue.equalsIgnoreCase("60")) {
									strPTimeList[nPtimeIndex] = strPtimevalue;
								}
								else {
									Log.e(LOG_TAG, "[SIP] a=" + strAtt + "   Invaild ptime:" + strPTimeList[nPtimeIndex]);
								}
								Log.d(LOG_TAG, "[SIP] a=" + strAtt + "    ptime:" + strPTimeList[nPtimeIndex]);
							}
							nPtimeIndex++;
							Log.d(LOG_TAG, "[SIP] strAtt is a=" + strAtt);
						}

						// Every ptime attribute, paired or not, also updates strPTimeAll, the
						// fallback when a codec has no paired value; the last accepted one wins.
						if(strAtt.contains("ptime")) {
							StringTokenizer st = new StringTokenizer(strAtt, ":");

							String strPtimevalue = "";

							for(int k = st.countTokens(); k > 0; k--) {
								strPtimevalue = st.nextToken();
							}
							if(strPtimevalue.equalsIgnoreCase("10")||strPtimevalue.equalsIgnoreCase("20")||
									strPtimevalue.equalsIgnoreCase("40")||strPtimevalue.equalsIgnoreCase("60")) {
								strPTimeAll = strPtimevalue;
							}
							else {
								Log.e(LOG_TAG, "[SIP] a=" + strAtt + "   Invaild ptimeAll:" + strPTimeList[nPtimeIndex]);
							}
							Log.d(LOG_TAG, "[SIP] a=" + strAtt + "    ptimeAll:" + strPTimeAll);

						}

						// For "rtpmap:101 telephone-event/8000" the last ':' token is "101
						// telephone-event/8000", and its first word gives payload 101.
						if(strAtt.contains("telephone-event")) {

							StringTokenizer st = new StringTokenizer(strAtt, ":");

							String strTelephonevalue = "";

							for(int k = st.countTokens(); k > 0; k--) {
								strTelephonevalue = st.nextToken();
							}

							StringTokenizer st_telephone = new StringTokenizer(strTelephonevalue, " ");
							st_telephone.countTokens();

							String strTelephoneIndex = st_telephone.nextToken();
							negoResult.nDTMFDynamicPayload = Integer.valueOf(strTelephoneIndex);
							Log.d(LOG_TAG, "[SIP] response dtmf payload is " + strTelephoneIndex);
						}

					}
				} catch (Exception e) {
					
				}

				if(sdpMedia.getConnection().length()>0) {
					negoResult.strFAIP = sdpMedia.getConnection();
				}

				Log.d(LOG_TAG, "[SIP] ParseSDP() - Peer Audio IP: " + negoResult.strFAIP + ", nCodecCount:" + nCodecCount
						+ ", My audioCodecCount:" + SipManager.audCodecList.size());

				// The G.729 pass runs only when SipManager.m_bPriorityG729 is set and the event is
				// not one of the three above, for example an incoming INVITE (type 20).
				if( (eventType != EVENT_OUTGOING) &&
						(eventType != EVENT_INCOMING) &&
						(eventType != EVENT_PROVISIONAL) &&
						SipManager.m_bPriorityG729) {

					Log.d(LOG_TAG, "[SIP] ParseSDP() - G.729 Priority Nego Check");
					// Takes the first peer payload, in the peer's order, that equals the payload
					// type of a local codec named G729, provided the media port is not 0. Payload
					// 101 is never taken as a codec.
					for (int m = 0; m < nCodecCount; m++) {
						for (int k = 0; k < SipManager.audCodecList.size(); k++) {
							if (nCodecList[m] == 101)
								continue;

							if((SipManager.audCodecList.get(k).strCodecName.equalsIgnoreCase("G729"))
									&& nCodecList[m] == SipManager.audCodecList.get(k).nPayloadType
									&& sdpBody.getSdpMediaWrapper(i).getPortNum() != 0)
							{
								negoResult.nFAPort = sdpBody.getSdpMediaWrapper(i).getPortNum();

								negoResult.nNegoAPayloadType = SipManager.audCodecList.get(k).nPayloadType;
								negoResult.strNegoACodecName = SipManager.audCodecList.get(k).strCodecName;

								if(strPTimeList[m].equalsIgnoreCase("10") || strPTimeList[m].equalsIgnoreCase("20") ||
										strPTimeList[m].equalsIgnoreCase("40") || strPTimeList[m].equalsIgnoreCase("60")) {
									negoResult.strPTime = strPTimeList[m];
								}
								else {
									Log.e(LOG_TAG, "[SIP] ParseSDP() G.729 Priority  Invaild ptimeAll:" + strPTimeList[m]);
								}
								if(negoResult.strPTime.isEmpty()) negoResult.strPTime = strPTimeAll;//PTime이 없는 경우 All-In 값 사용

								Log.d(LOG_TAG, "[SIP] ParseSDP() G.729 Priority - Nego Audio Port: " + negoResult.nFAPort
										+ " Nego Audio Codec: " + nCodecList[m] + " pTime:" +negoResult.strPTime);

								negoResult.bAudioChannelNego = true;
								break;
							}
						}


						if (negoResult.bAudioChannelNego)
							break;
					}
				}

				// The first peer payload matching any local codec's payload type wins, so the
				// peer's order decides rather than the local list's. Peer [18, 0] with local PCMU
				// 0 and G729 18 picks 18. A media port of 0 rules out every match.
				if (!negoResult.bAudioChannelNego)
				{
					Log.d(LOG_TAG, "[SIP] ParseSDP() - NORMAL Nego Check");
					for (int m = 0; m < nCodecCount; m++) {
						for (int k = 0; k < SipManager.audCodecList.size(); k++) {
							if (nCodecList[m] == 101)
								continue;

							if(nCodecList[m] == SipManager.audCodecList.get(k).nPayloadType && sdpBody.getSdpMediaWrapper(i).getPortNum() != 0) {
								negoResult.nFAPort = sdpBody.getSdpMediaWrapper(i).getPortNum();

								negoResult.nNegoAPayloadType = SipManager.audCodecList.get(k).nPayloadType; 
								negoResult.strNegoACodecName = SipManager.audCodecList.get(k).strCodecName;

								// ptime is taken only for PCMA, PCMU and G729; for other codecs
								// strPTime stays empty, as it was reset before the media loop.
								if( SipManager.audCodecList.get(k).strCodecName.equalsIgnoreCase("PCMA") ||
										SipManager.audCodecList.get(k).strCodecName.equalsIgnoreCase("PCMU") ||
										SipManager.audCodecList.get(k).strCodecName.equalsIgnoreCase("G729") ) {
									negoResult.strPTime = strPTimeList[m];
									if(negoResult.strPTime.isEmpty()) negoResult.strPTime = strPTimeAll;//PTime이 없는 경우 All-In 값 사용
								}

								Log.d(LOG_TAG, "[SIP] ParseSDP() normal - Nego Audio Port: " + negoResult.nFAPort
										+ " Nego Audio Codec: " + nCodecList[m] + " pTime:" +negoResult.strPTime);

								negoResult.bAudioChannelNego = true;
								break;
							}
						}

						if (negoResult.bAudioChannelNego)
							break;
					}
				}

				// nDTMFNego becomes 1 when local DTMF is enabled (m_nMyDTMF > 0) and any peer
				// payload is 101 or the telephone-event payload read above; otherwise the last
				// pass leaves it 0.
				for (int m = 0; m < nCodecCount; m++) {
					negoResult.nDTMFNego = 0;

					if( (SipManager.m_nMyDTMF > 0) ) {
						if(  (nCodecList[m] == 101) ||
								(nCodecList[m] == negoResult.nDTMFDynamicPayload)) {
							negoResult.nDTMFNego = 1;
							break;
						}
					}
				}

				// save DTMF dynamic payload
				if(negoResult.nDTMFDynamicPayload>=96 && negoResult.nDTMFDynamicPayload<=127) {
					SipManager.m_nMyDTMFDynamicPayload = negoResult.nDTMFDynamicPayload;
				}
				else {
					// Anything outside the range 96 to 127 is stored as 101.
					SipManager.m_nMyDTMFDynamicPayload = 101;
				}

				String strProtocol = sdpMedia.getProtocol();
				int nPortNum = sdpMedia.getPortNum();

				Log.d(LOG_TAG, "[SIP] ParseSDP() sdpMedia.getProtocol(): "
						+ strProtocol + " sdpMedia.getPortNum(): " + nPortNum);

				// Crypto attributes are read only for RTP/SAVP with a nonzero port; otherwise the
				// received keys are cleared, which leaves copyCallInfo nothing to copy.
				if (sdpMedia.getProtocol().equalsIgnoreCase("RTP/SAVP")
						&& (nPortNum != 0)) {

					int nCryptCount = sdpMedia.getAttrCount("crypto");
					Log.d(LOG_TAG, "[SIP] Crypt Count:" + nCryptCount);

					// The crypto map is rebuilt from this media's crypto lines alone.
					SipManager.cryptoSuitMap.clear();
					Log.d(LOG_TAG, "[SIP] cryptoSuitMap Clear!");

					for (int j = 0; j < nCryptCount; j++) {
						String strValue = "";
						int nCount = 0;
						// Finds the j-th non-empty crypto value by scanning all attribute
						// positions and counting only those where getAttrValue returns text; for j
						// = 1 it passes the first crypto line and stops at the second.
						for (int l = 0; l < sdpMedia.getAttrCountAll(); l++) {

							strValue = sdpMedia.getAttrValue("crypto", l);

							if(strValue.length()>0) {
								if(nCount == j) {
									break;
								}
								nCount++;
							}
						}

						Log.d(LOG_TAG, "[SIP] cryptoVal:" + strValue);

						parseSrtp(strValue, negoResult);
					}
				} else {
					negoResult.SrtpKeyAES = null;
					negoResult.SrtpKeyARIA = null;
				}

				// Direction is mirrored from the peer: its sendonly becomes our recvonly and its
				// recvonly becomes our sendonly. Inactive stays inactive, no direction attribute
				// means sendrecv, and the last matching attribute wins.
				negoResult.strFASubEtc = "sendrecv";

				int count = sdpMedia.getAttrCountAll();

				for (int j = 0; j < count; j++) {
					strAtt = sdpMedia.getAttrAt(j);

					if (strAtt.equalsIgnoreCase("sendonly")) {
						negoResult.strFASubEtc = "recvonly";
					} else if (strAtt.equalsIgnoreCase("recvonly")) {
						negoResult.strFASubEtc = "sendonly";
					} else if (strAtt.equalsIgnoreCase("inactive")) {
						negoResult.strFASubEtc = "inactive";
					}
				}
				// Once an audio line has produced SRTP flags, the remaining media lines are not
				// examined; after an unencrypted audio line, a later audio line can overwrite the
				// result.
				if (SipManager.m_nRcvSRTP > 0) {
					break;
				}
			}
		}

		Log.d(LOG_TAG, "[SIP] ParseSDP() [E]");
	}

	/**
	 * Splits one crypto attribute value on spaces into tag, suite and key params. For "1
	 * AES_CM_128_HMAC_SHA1_80 inline:KEY|2^20|1:32" the tag is 1, and the suite is recorded and
	 * mapped to a type by SipManager.getCryptoSuitType. The key params split on ':' into "inline",
	 * "KEY|2^20|1" and "32", and the text before the first '|' of the second piece goes to
	 * SipManager.getRcvSRTPKey. Results reach callers through negoResult and SipManager; the
	 * return value is false.
	 */
	public static boolean parseSrtp(String strValue, SdpNegoResult negoResult) {
		Log.d(LOG_TAG, "[SIP] ParseSRTP() [S]");

		StringTokenizer st = new StringTokenizer(strValue, " ");
		int nTokenCount = st.countTokens();

		int nCryptoTagValue = 0;
		int nCryptoSuitType = 0;

		for (int i = 0; i < nTokenCount; i++) {
			String str = st.nextToken();

			if (i == 0) { // tag
				nCryptoTagValue = Integer.parseInt(str);
			} else if (i == 1) { // crypto-suite
				negoResult.strCryptoSuit = str;

				nCryptoSuitType = SipManager
						.getCryptoSuitType(negoResult.strCryptoSuit);
				// Flags are OR-ed, so several crypto lines accumulate all their suite types in
				// m_nRcvSRTP.
				SipManager.m_nRcvSRTP |= nCryptoSuitType;

				Log.d(LOG_TAG, "[SIP] RcvSRTP Type: 0x" + Integer.toHexString(SipManager.m_nRcvSRTP));

				Log.d(LOG_TAG, "[SIP] Save CryptoMap 0x" + Integer.toHexString(nCryptoSuitType)
								+ "]: " + nCryptoTagValue);
				// Records the peer's tag against the suite type.
				SipManager.cryptoSuitMap.put(nCryptoSuitType, nCryptoTagValue);
			} else if (i == 2) { // key-params
				StringTokenizer st_keyParams = new StringTokenizer(str, ":");
				int nKeyTokenCount = st_keyParams.countTokens();

				for (int j = 0; j < nKeyTokenCount; j++) {
					str = st_keyParams.nextToken();

					if (j == 0) {
						negoResult.strKeyParam = str;
					} else if (j == 1) {

						StringTokenizer st_key = new StringTokenizer(str, "|");

						str = st_key.nextToken();

						SipManager.getRcvSRTPKey(str, nCryptoSuitType, negoResult);
					}
				}
			}
		}

		Log.d(LOG_TAG, "[SIP] ParseSRTP() [E]");

		return false;
	}

	/**
	 * Fills a ReasonInfo from a Reason header such as 'Q.850;cause=16;text="Normal"', which gives
	 * protocol "Q.850", nCause 16 and strText "Normal". The first ';' part is the protocol, and
	 * later parts are name=value pairs. cause is parsed as an int, while text and charset lose
	 * their quotes. Names are matched ignoring case, and other names and anything after a second
	 * '=' are ignored. A non-numeric cause leaves nCause unchanged, and an empty string sets
	 * nothing.
	 */
	public void parseReason(String strReason, ReasonInfo value) {
		Log.d(LOG_TAG, "[SIP] ParseReason [S] String: " + strReason);
		StringTokenizer st = new StringTokenizer(strReason, ";");
		int nCount = st.countTokens();

		for (int i = 0; i < nCount; i++) {
			String str = st.nextToken();

			str = str.trim();

			switch (i) {
			case 0:
				value.strProtocol = str;
				Log.d(LOG_TAG, "[SIP] Reason protocol: " + value.strProtocol);
				break;

			default: {
				if (i > 0) {
					StringTokenizer st_param = new StringTokenizer(str, "=");

					int nParamTokenCount = st_param.countTokens();

					String strItem = "";

					for (int j = 0; j < nParamTokenCount; j++) {
						String strTemp = st_param.nextToken();

						strTemp = strTemp.trim();

						switch (j) {
						case 0:
							strItem = strTemp;
							break;
						case 1:
							if (strItem.equalsIgnoreCase("cause")) {
								String strCause = strTemp;

								try {
									value.nCause = Integer.parseInt(strCause);
								} catch (Exception e) {
									e.printStackTrace();
								}
								Log.d(LOG_TAG, "[SIP] Reason cause: " + value.nCause);
							} else if (strItem.equalsIgnoreCase("text")) {
								strTemp = strTemp.replace("\"", "");
								value.strText = strTemp;
								Log.d(LOG_TAG, "[SIP] Reason text: " + value.strText);
							} else if (strItem.equalsIgnoreCase("charset")) {
								strTemp = strTemp.replace("\"", "");
								value.strCharset = strTemp;
								Log.d(LOG_TAG, "[SIP] Reason charset: " + value.strCharset);
							}
							break;

						default:
							break;
						}//switch (j)
					}//for (int j = 0; j < nParamTokenCount; j++) {
				}//if (i > 0) {
			}//default: {
			}//switch (i) {
		}
		Log.d(LOG_TAG, "[SIP] ParseReason [E]");
	}

	/**
	 * Reuses the stored REGISTER challenge to make fresh credentials with a new client nonce and
	 * the next count. It installs them as the Authorization header for REGISTER requests on the
	 * stack instead of retransmitting. SipUA[nStack] must be set; with no stored challenge it only
	 * logs.
	 */
	public static void sendRegisterAuth(int nStack)
	{
		if (registerAuth[nStack] != null) {
            String nonceCount = "";

            String id = SipManager.strRegID[nStack];
            String uri = "sip:" + SipManager.strRegIP[nStack];
            String pwd = SipManager.strRegPW[nStack];

            registerAuth[nStack].SetCNonce(newCNonce());

            String strCount = "" + (++registerNonceCounts[nStack]);

            for (int i = 0; i < (8 - strCount.length()); i++)
                    nonceCount += "0";

            nonceCount = nonceCount + strCount;

            registerAuth[nStack].SetNonceCount(nonceCount);

            String strCredentials = registerAuth[nStack].credentials(id, pwd, "REGISTER", uri, "auth");

            Log.d(LOG_TAG, "[SIP] Credentials created");
            
            // Clearing first leaves a single Authorization header carrying the new nonce count.
            SipManager.SipUA[nStack].SIPClearHeaders("Authorization");
            SipManager.SipUA[nStack].SIPAppendHeader("Authorization", strCredentials, SIP_METHOD_TYPE.SMT_REGISTER);
            
        } else {
                Log.e(LOG_TAG, "No auth infomation.");
        }
	}

	/**
	 * INVITE counterpart of sendRegisterAuth, using the stored INVITE challenge and counter and
	 * installing the header for INVITE requests.
	 */
	public static void sendInviteAuth(int nStack)
	{
		if (inviteAuth[nStack] != null) {	
            String nonceCount = "";

            String id = SipManager.strRegID[nStack];
            String uri = "sip:" + SipManager.strRegIP[nStack];
            String pwd = SipManager.strRegPW[nStack];

            inviteAuth[nStack].SetCNonce(newCNonce());

            String strCount = "" + (++inviteNonceCounts[nStack]);

            for (int i = 0; i < (8 - strCount.length()); i++)
                    nonceCount += "0";

            nonceCount = nonceCount + strCount;

            inviteAuth[nStack].SetNonceCount(nonceCount);

            String strCredentials = inviteAuth[nStack].credentials(id, pwd, "INVITE", uri, "auth");

            SipManager.SipUA[nStack].SIPClearHeaders("Authorization");
            SipManager.SipUA[nStack].SIPAppendHeader("Authorization", strCredentials, SIP_METHOD_TYPE.SMT_INVITE);

        } else {
                Log.e(LOG_TAG, "No auth infomation.");
        }
	}

	/**
	 * Builds an MCS_MSG from the stack, message ID, value and param and hands it to the shared
	 * listener while holding LOCK; with no listener installed the message is logged and dropped.
	 * The param type depends on the message ID and sometimes on the value, as with 1103.
	 */
	public static void addMessage(int nStack, int code, int value, Object param) {
		synchronized (LOCK) {
            Log.i(LOG_TAG, "[SIP] addMessage => Message: " + code + ", Value: " + value);
            MCS_MSG msg = new MCS_MSG();
            msg.nStack = nStack;
            msg.nMessageID = code;
            msg.nValue = value;
            msg.param = param;

            if (uiInterface != null) {
                    uiInterface.addMessage(msg);
            }
		}
	}

	/**
	 * Clears the shared uiInterface when it is still this instance's, after which addMessage drops
	 * every message until another instance sets it; a later instance's listener stays.
	 */
	@Override
	protected void finalize() {
		if (uiInterface == ownInterface) uiInterface = null;
		delete();
	}
}
