package com.bellevik.sip;

import android.os.Handler;
import android.os.Looper;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native SIP user agent library (libuainterface) that uainterfaceJNI binds and
 * RegisterService loads; no registry serves it. Every native method of uainterfaceJNI comes here
 * by name through call() (under Robolectric the shadow ShadowUainterfaceJNI forwards them).
 *
 * It keeps the native objects the app creates (each a map of fields under a made-up address):
 * struct fields are set and read back, SDP bodies are parsed from their text. A CSipWrapper is
 * one user agent. Its registrar knows the accounts it is given with addAccount() (user and
 * password, as a registrar is configured): it challenges a REGISTER with 401 (digest, qop=auth)
 * and answers the one that carries the right credentials with 200 and the Expires asked, a wrong
 * one with a fresh 401. Its peers play PCMU and PCMA: an INVITE gets 180 and then 200 with an
 * answer SDP (the first of our audio codecs that the peer plays), or 488 when the offer holds
 * none; a re-INVITE (hold or resume) gets 200 in the dialog, BYE, CANCEL and INFO 200,
 * each with the call's parties (From the side that sent the request);
 * raiseIncomingCall() plays a peer that calls us, which the app answers with 200 and then
 * receives the peer's ACK, and raisePeerHangup() a peer that hangs up. Events go to the Java Callback of the agent through
 * uainterfaceJNI.SwigDirector_Callback_run on the main looper, as the native thread would post
 * them. No packet leaves the machine.
 */
public final class NativeUa {
	// Event types of the native agent, as SipEventCallback reads them.
	static final int MY_CALL_CONNECT = 6, CALL_REJECT = 7, PROVISIONAL = 8, PEER_CALL_CONNECT = 11,
			CANCEL_REQUEST = 18, INVITE_REQUEST = 20, BYE_REQUEST = 21, BYE_RESPONSE = 30, CANCEL_RESPONSE = 32,
			REGISTER_RESPONSE = 33, INFO_RESPONSE = 38, NOTIFY_RESPONSE = 37;

	private static final AtomicLong nextPtr = new AtomicLong(0x1000);
	private static final Map<Long, Map<String, Object>> objects = new HashMap<Long, Map<String, Object>>();
	private static Handler handler;
	private static final String REALM = "ua-standin";
	/** The registrar's accounts: user to password. */
	private static final Map<String, String> accounts = new HashMap<String, String>();
	/** The peers' codecs (RTP/AVP names). */
	private static final String[] PEER_CODECS = { "PCMU", "PCMA" };
	/** Every request the agents sent, as "METHOD target", newest last. */
	public static final List<String> sent = new ArrayList<String>();
	/** Each call's parties, ours and the peer's, as its INVITE named them. */
	private static final Map<String, String[]> parties = new java.util.concurrent.ConcurrentHashMap<String, String[]>();

	private NativeUa() {
	}

	/** Forgets every object and request (between tests). */
	public static synchronized void reset() {
		objects.clear();
		sent.clear();
		accounts.clear();
		parties.clear();
	}

	/** Gives the registrar an account that may register. */
	public static synchronized void addAccount(String user, String password) {
		accounts.put(user, password);
	}

	private static synchronized Map<String, Object> obj(long ptr) {
		Map<String, Object> m = objects.get(ptr);
		if (m == null) {
			m = new HashMap<String, Object>();
			objects.put(ptr, m);
		}
		return m;
	}

	private static synchronized long alloc(String type) {
		long p = nextPtr.getAndIncrement();
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("@type", type);
		objects.put(p, m);
		return p;
	}

	private static long ptr(Object o) {
		return o instanceof Long ? (Long) o : 0L;
	}

	/** One native method of uainterfaceJNI, by name, with its arguments. */
	public static Object call(String name, Object... a) {
		String n = name.replaceAll("__SWIG_[0-9]+$", "");
		if (n.startsWith("new_")) return construct(n.substring(4), a);
		if (n.startsWith("delete_")) {
			synchronized (NativeUa.class) {
				objects.remove(ptr(a[0]));
			}
			return null;
		}
		if (n.equals("Callback_director_connect")) {
			obj(ptr(a[1])).put("java", a[0]);
			return null;
		}
		if (n.startsWith("CSipWrapper_")) return agent(n.substring(12), ptr(a[0]), a);
		if (n.startsWith("CSdpBodyWrapper_") && !n.endsWith("_get") && !n.endsWith("_set")) return sdpBody(n.substring(16), ptr(a[0]), a);
		if (n.startsWith("CSdpMediaWrapper_") && !n.endsWith("_get") && !n.endsWith("_set")) return sdpMedia(n.substring(17), ptr(a[0]), a);
		if (n.startsWith("SipAuthenticationWrapper_")) return auth(n.substring(25), ptr(a[0]), a);
		if (n.equals("GetStackVersion") || n.equals("GetOpensslVersion")) {
			copyString(n.equals("GetStackVersion") ? "ua-standin 1.0" : "none (stand-in)", (byte[]) a[0]);
			return null;
		}
		if (n.equals("CSipEventMessageWrapper_getPTextBody")) {
			copyString((String) obj(ptr(a[0])).get("pTextBody"), (byte[]) a[2]);
			return null;
		}
		if (n.endsWith("_get") && a.length >= 1 && a[0] instanceof Long) {
			return obj(ptr(a[0])).get(field(n));
		}
		if (n.endsWith("_set") && a.length >= 3) {
			obj(ptr(a[0])).put(field(n), a[2]);
			return null;
		}
		// Enum constants and anything else: the native default.
		return null;
	}

	private static String field(String n) {
		String s = n.substring(0, n.length() - 4);
		return s.substring(s.lastIndexOf('_') + 1);
	}

	private static Object construct(String type, Object[] a) {
		long p = alloc(type);
		Map<String, Object> m = obj(p);
		if (type.equals("CSdpBodyWrapper")) {
			if (a.length == 1 && a[0] instanceof String) m.put("raw", a[0]);
			else if (a.length == 2) m.put("raw", obj(ptr(a[0])).get("raw"));
			else m.put("raw", "");
		} else if (type.equals("CSdpMediaWrapper") && a.length == 1 && a[0] instanceof String) {
			m.put("lines", (String) a[0]);
		} else if (type.equals("SipAuthenticationWrapper")) {
			if (a.length == 2 && a[0] instanceof String) {
				m.put("header", a[0]);
				m.put("proxy", a[1]);
			} else if (a.length == 2) {
				m.putAll(obj(ptr(a[0])));
			}
		}
		return p;
	}

	// ---- the user agent ----

	private static Object agent(String op, long ua, Object[] a) {
		Map<String, Object> m = obj(ua);
		if (op.equals("setCallback") || op.equals("_callback_set")) {
			m.put("callback", a[3]);
			return null;
		}
		if (op.equals("SetStackPos")) {
			m.put("stack", a[2]);
			return a[2];
		}
		if (op.equals("GetStackPos")) return stackOf(ua);
		if (op.equals("delCallback")) {
			m.remove("callback");
			return null;
		}
		if (op.equals("_callback_get")) return 0L;
		if (op.equals("SIPSessionInitialize")) {
			if (a.length > 3) {
				m.put("localIP", a[6]);
				m.put("server", a[15] + ":" + a[16]);
				m.put("auth", a[11]);
				m.put("password", a[12]);
			}
			m.put("open", true);
			return a.length > 3 ? 0 : (Object) true;
		}
		if (op.equals("SIPSessionDestroy") || op.equals("SIPTransportCloseSocket")) {
			m.put("open", false);
			return true;
		}
		if (op.equals("setLocalIP")) {
			m.put("localIP", a[2]);
			return true;
		}
		if (op.equals("getLocalIP")) {
			copyString((String) m.get("localIP"), (byte[]) a[2]);
			return null;
		}
		if (op.equals("setCallID")) {
			m.put("nextCallID", a[2]);
			return null;
		}
		if (op.equals("setDomain")) {
			m.put("domain", a[2]);
			return null;
		}
		if (op.equals("SIPAppendHeader")) {
			m.put("hdr:" + a[2], a[3]);
			return true;
		}
		if (op.equals("SIPClearHeaders")) {
			m.keySet().removeIf(k -> k.startsWith("hdr:"));
			return true;
		}
		if (!Boolean.TRUE.equals(m.get("open"))) {
			return op.startsWith("SIP") ? (Object) false : null;
		}
		int stack = stackOf(ua);
		switch (op) {
		case "SIPRegister": {
			String callId = a.length > 7 ? (String) a[7] : "reg-" + ua;
			int expires = a.length > 6 ? (Integer) a[6] : 3600;
			sent.add("REGISTER " + a[2]);
			m.put("req:reg:" + callId, expires);
			register(ua, stack, callId, expires, (String) m.get("hdr:Authorization"));
			return true;
		}
		case "SIPReTransmitRequest": {
			String key = (String) a[2];
			sent.add("REGISTER(auth) " + key);
			Object expires = m.get("req:" + key);
			if (expires == null) return false;
			register(ua, stack, callOfKey(key), (Integer) expires, a[3] != null ? (String) a[3] : (String) a[4]);
			return true;
		}
		case "SIPInviteCall": {
			String callId = (String) m.remove("nextCallID");
			if (callId == null) callId = "call-" + nextPtr.getAndIncrement();
			String to = (String) a[3];
			sent.add("INVITE " + to);
			String offer = a.length > 6 && a[6] != null ? (String) obj(ptr(a[5])).get("raw") : null;
			Map<String, Object> hdr = callHeader(callId, (String) a[2], userOf(to));
			if (offer != null && peerCodec(offer) == null) {
				post(ua, CALL_REJECT, 488, stack, "inv:" + callId, "", false, hdr, 0L);
				return true;
			}
			parties.put(callId, new String[] { (String) a[2], userOf(to) });
			Map<String, Object> call = obj(alloc("call"));
			call.put("callId", callId);
			call.put("peer", userOf(to));
			m.put("call:" + callId, call);
			post(ua, PROVISIONAL, 180, stack, "inv:" + callId, "dlg:" + callId, false, hdr, 0L);
			post(ua, MY_CALL_CONNECT, 200, stack, "inv:" + callId, "dlg:" + callId, false, hdr, answerSdp(offer, "sendrecv"));
			return true;
		}
		case "SIPUpdateCall": {
			String callId = callOfKey((String) a[2]);
			String offer = (String) obj(ptr(a[3])).get("raw");
			String dir = offer != null && offer.contains("a=sendonly") ? "recvonly" : (offer != null && offer.contains("a=inactive") ? "inactive" : "sendrecv");
			sent.add("INVITE(re) " + callId + " " + dir);
			post(ua, MY_CALL_CONNECT, 200, stack, "inv:" + callId, "dlg:" + callId, true, callHeader(callId, true), answerSdp(offer, dir));
			return true;
		}
		case "SIPSendACK":
			sent.add("ACK " + callOfKey((String) a[2]));
			return true;
		case "SIPResponseCall": {
			String callId = callOfKey((String) a[2]);
			int code = a.length > 4 ? (Integer) a[4] : 200;
			sent.add(code + " " + callId);
			if (code == 200 && !Boolean.TRUE.equals(obj(ua).get("acked:" + callId))) {
				obj(ua).put("acked:" + callId, true);
				post(ua, PEER_CALL_CONNECT, 0, stack, "inv:" + callId, "dlg:" + callId, false, callHeader(callId, false), 0L);
			}
			return true;
		}
		case "SIPCancelCall": {
			String callId = (String) a[2];
			sent.add("CANCEL " + callId);
			post(ua, CANCEL_RESPONSE, 200, stack, "inv:" + callId, "", false, callHeader(callId, true), 0L);
			return true;
		}
		case "SIPTerminateCall": {
			String callId = callOfKey((String) a[2]);
			sent.add("BYE " + callId);
			post(ua, BYE_RESPONSE, 200, stack, "bye:" + callId, "dlg:" + callId, true, callHeader(callId, true), 0L);
			return true;
		}
		case "SIPSendInfo": {
			String callId = callOfKey((String) a[2]);
			sent.add("INFO " + callId + " " + a[4]);
			post(ua, INFO_RESPONSE, 200, stack, "info:" + callId, "dlg:" + callId, true, callHeader(callId, true), 0L);
			return true;
		}
		case "SIPNotifyDispatchConference":
		case "SIPNotifyRefer":
		case "SIPNotifyVQInfo":
		case "SIPNotifyPhoneSVCInfo": {
			String callId = callOfKey((String) a[2]);
			sent.add("NOTIFY " + callId + " " + a[3]);
			post(ua, NOTIFY_RESPONSE, 200, stack, "ntf:" + callId, "dlg:" + callId, true, callHeader(callId, true), 0L);
			return true;
		}
		case "SIPHoldCallReSet":
		case "SIPResponseUpdate":
		case "SIPResponseInfo":
		case "SIPResponseCancel":
			sent.add(op + " " + a[2]);
			return true;
		default:
			return op.startsWith("SIP") || op.startsWith("set") ? (Object) true : null;
		}
	}

	private static int stackOf(long ua) {
		Object s = obj(ua).get("stack");
		return s instanceof Integer ? (Integer) s : 0;
	}

	private static String callOfKey(String key) {
		if (key == null) return "";
		int i = key.indexOf(':');
		return i >= 0 ? key.substring(i + 1) : key;
	}

	private static String userOf(String uri) {
		if (uri == null) return "";
		String s = uri.startsWith("sip:") ? uri.substring(4) : uri;
		int at = s.indexOf('@');
		return at >= 0 ? s.substring(0, at) : s;
	}

	private static Map<String, Object> callHeader(String callId, String from, String to) {
		Map<String, Object> hdr = new HashMap<String, Object>();
		hdr.put("strCallID", callId);
		hdr.put("strSenderID", from);
		hdr.put("strToID", to);
		return hdr;
	}

	/** An in-dialog message: From is the side whose request it is (ours or the peer's), To the other. */
	private static Map<String, Object> callHeader(String callId, boolean ours) {
		String[] p = parties.getOrDefault(callId, new String[] { "", "" });
		return callHeader(callId, p[ours ? 0 : 1], p[ours ? 1 : 0]);
	}

	/** The registrar: 200 to the right credentials of a known account, else a (fresh) 401 challenge. */
	private static void register(long ua, int stack, String callId, int expires, String credentials) {
		Map<String, Object> hdr = new HashMap<String, Object>();
		hdr.put("strCallID", callId);
		if (credentials != null && authorized(ua, credentials)) {
			hdr.put("nExpires", expires);
			post(ua, REGISTER_RESPONSE, 200, stack, "reg:" + callId, "", false, hdr, 0L);
			return;
		}
		String nonce = md5(callId + ":" + nextPtr.getAndIncrement() + ":" + System.nanoTime());
		obj(ua).put("nonce:" + nonce, true);
		long auth = (Long) construct("SipAuthenticationWrapper", new Object[] {
				"Digest realm=\"" + REALM + "\", nonce=\"" + nonce + "\", qop=\"auth\", algorithm=MD5", false });
		Map<String, Object> msg = message(REGISTER_RESPONSE, 401, stack, "reg:" + callId, "", false, hdr, 0L);
		msg.put("pAuthenticate", auth);
		send(ua, msg);
	}

	/** Checks a digest Authorization (RFC 2617, qop=auth) of a REGISTER against the accounts. */
	private static synchronized boolean authorized(long ua, String c) {
		String user = param(c, "username"), nonce = param(c, "nonce"), pwd = accounts.get(user);
		if (pwd == null || !REALM.equals(param(c, "realm")) || !Boolean.TRUE.equals(obj(ua).get("nonce:" + nonce))) return false;
		String ha1 = md5(user + ":" + REALM + ":" + pwd), ha2 = md5("REGISTER:" + param(c, "uri"));
		String expected = md5(ha1 + ":" + nonce + ":" + param(c, "nc") + ":" + param(c, "cnonce") + ":auth:" + ha2);
		return expected.equals(param(c, "response"));
	}

	/**
	 * The first audio payload of the offer that the peer plays, as "pt name" with the offer's own
	 * encoding name, or null if none. Static payload types 0 and 8 are PCMU and PCMA by number.
	 */
	private static String peerCodec(String offer) {
		String[] formats = new String[0];
		Map<String, String> names = new HashMap<String, String>();
		for (String line : offer.split("\\r?\\n")) {
			if (line.startsWith("m=audio")) formats = line.trim().split(" ");
			if (line.startsWith("a=rtpmap:") && line.indexOf(' ') > 0 && line.indexOf('/') > line.indexOf(' '))
				names.put(line.substring(9, line.indexOf(' ')), line.substring(line.indexOf(' ') + 1, line.indexOf('/')));
		}
		for (int i = 3; i < formats.length; i++) {
			String pt = formats[i], name = names.get(pt);
			String codec = pt.equals("0") ? "PCMU" : (pt.equals("8") ? "PCMA" : name);
			for (String c : PEER_CODECS) if (c.equalsIgnoreCase(codec)) return pt + " " + (name != null ? name : c);
		}
		return null;
	}

	/** The peer's SDP: its address, a port, the codec it takes from the offer (PCMU without one) and telephone-event. */
	private static long answerSdp(String offer, String dir) {
		String pt = "0", codec = "PCMU";
		String chosen = offer == null ? null : peerCodec(offer);
		if (chosen != null) {
			pt = chosen.substring(0, chosen.indexOf(' '));
			codec = chosen.substring(chosen.indexOf(' ') + 1);
		}
		String raw = "v=0\r\no=peer 1 1 IN IP4 127.0.0.2\r\ns=-\r\nc=IN IP4 127.0.0.2\r\nt=0 0\r\n"
				+ "m=audio 20000 RTP/AVP " + pt + " 101\r\na=rtpmap:" + pt + " " + codec + "/8000\r\na=ptime:20\r\n"
				+ "a=rtpmap:101 telephone-event/8000\r\na=" + dir + "\r\n";
		return (Long) construct("CSdpBodyWrapper", new Object[] { raw });
	}

	/** A peer calls us on the stack: an INVITE with an offer of PCMU, PCMA and telephone-event. */
	public static String raiseIncomingCall(CSipWrapper ua, String from, String fromName) {
		if (ua == null) return null;
		long p = CSipWrapper.getCPtr(ua);
		int stack = stackOf(p);
		String callId = "in-" + nextPtr.getAndIncrement() + "@127.0.0.2";
		parties.put(callId, new String[] { (String) obj(p).get("auth"), from });
		Map<String, Object> hdr = callHeader(callId, from, (String) obj(p).get("auth"));
		hdr.put("strFromName", fromName);
		hdr.put("strFromDisplayName", fromName);
		String raw = "v=0\r\no=peer 1 1 IN IP4 127.0.0.2\r\ns=-\r\nc=IN IP4 127.0.0.2\r\nt=0 0\r\n"
				+ "m=audio 20002 RTP/AVP 0 8 101\r\na=rtpmap:0 PCMU/8000\r\na=rtpmap:8 PCMA/8000\r\n"
				+ "a=rtpmap:101 telephone-event/8000\r\na=sendrecv\r\n";
		post(p, INVITE_REQUEST, 0, stack, "inv:" + callId, "dlg:" + callId, false, hdr,
				(Long) construct("CSdpBodyWrapper", new Object[] { raw }));
		return callId;
	}

	/** The peer ends the call with a BYE. */
	public static void raisePeerHangup(CSipWrapper ua, String callId) {
		if (ua == null) return;
		post(CSipWrapper.getCPtr(ua), BYE_REQUEST, 200, stackOf(CSipWrapper.getCPtr(ua)), "bye:" + callId, "dlg:" + callId, true, callHeader(callId, false), 0L);
	}

	/** Builds the event message and hands it to the agent's callback on the main looper. */
	private static void post(final long ua, int type, int code, int stack, String msgKey, String dialog, boolean inDialog,
			Map<String, Object> hdr, long sdp) {
		send(ua, message(type, code, stack, msgKey, dialog, inDialog, hdr, sdp));
	}

	private static Map<String, Object> message(int type, int code, int stack, String msgKey, String dialog, boolean inDialog,
			Map<String, Object> hdr, long sdp) {
		final long hp = alloc("SIP_HEADER_DATA_WRAP");
		obj(hp).putAll(hdr);
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("nType", type);
		m.put("nTypeCode", code);
		m.put("nStack", stack);
		m.put("strMSGKey", msgKey);
		m.put("strDialogID", dialog);
		m.put("bMessageInDialog", inDialog);
		m.put("pSipHeaderData", hp);
		m.put("pSdpBodyWrapper", sdp);
		return m;
	}

	private static void send(final long ua, Map<String, Object> fields) {
		final long mp = alloc("CSipEventMessageWrapper");
		obj(mp).putAll(fields);
		synchronized (NativeUa.class) {
			if (handler == null) handler = new Handler(Looper.getMainLooper());
		}
		handler.post(new Runnable() {
			public void run() {
				Object cb = obj(ua).get("callback");
				if (cb instanceof Callback) uainterfaceJNI.SwigDirector_Callback_run((Callback) cb, mp);
			}
		});
	}

	// ---- SDP ----

	private static List<String> mediaSections(String raw) {
		List<String> out = new ArrayList<String>();
		StringBuilder cur = null;
		for (String line : raw == null ? new String[0] : raw.split("\r?\n")) {
			if (line.startsWith("m=")) {
				if (cur != null) out.add(cur.toString());
				cur = new StringBuilder();
			}
			if (cur != null) cur.append(line).append('\n');
		}
		if (cur != null) out.add(cur.toString());
		return out;
	}

	private static String connAddr(String text) {
		for (String line : text.split("\n")) {
			if (line.startsWith("c=")) {
				String[] f = line.trim().split(" ");
				return f[f.length - 1];
			}
		}
		return "";
	}

	private static Object sdpBody(String op, long p, Object[] a) {
		Map<String, Object> m = obj(p);
		String raw = (String) m.get("raw");
		switch (op) {
		case "getMediaCount":
			return mediaSections(raw).size();
		case "getSdpBodyRawMessage":
			return raw;
		case "getConnAddr":
			return connAddr(raw == null ? "" : raw.split("m=")[0]);
		case "getSdpMediaWrapper": {
			List<String> s = mediaSections(raw);
			int i = (Integer) a[2];
			if (i < 0 || i >= s.size()) return 0L;
			long mp = alloc("CSdpMediaWrapper");
			obj(mp).put("lines", s.get(i));
			obj(mp).put("sessionConn", connAddr(raw.split("m=")[0]));
			return mp;
		}
		default:
			return op.startsWith("set") || op.startsWith("add") ? (Object) true : null;
		}
	}

	private static List<String> attrs(Map<String, Object> m) {
		List<String> out = new ArrayList<String>();
		String lines = (String) m.get("lines");
		for (String line : lines == null ? new String[0] : lines.split("\n")) {
			if (line.startsWith("a=")) out.add(line.substring(2).trim());
		}
		return out;
	}

	private static String attrName(String attr) {
		int i = attr.indexOf(':');
		return i >= 0 ? attr.substring(0, i) : attr;
	}

	private static Object sdpMedia(String op, long p, Object[] a) {
		Map<String, Object> m = obj(p);
		String lines = (String) m.get("lines");
		String[] mline = lines == null ? new String[0] : lines.split("\n")[0].trim().split(" ");
		List<String> at = attrs(m);
		switch (op) {
		case "getMediaType":
			return mline.length > 0 ? mline[0].substring(2) : "";
		case "getPortNum":
			return mline.length > 1 ? Integer.parseInt(mline[1].split("/")[0]) : 0;
		case "getProtocol":
			return mline.length > 2 ? mline[2] : "";
		case "getMediaFormatAll": {
			StringBuilder sb = new StringBuilder();
			for (int i = 3; i < mline.length; i++) sb.append(i > 3 ? " " : "").append(mline[i]);
			return sb.toString();
		}
		case "getConnection": {
			String c = connAddr(lines);
			return c.length() > 0 ? c : m.get("sessionConn");
		}
		case "getAttrCountAll":
			return at.size();
		case "getAttrAt": {
			int i = (Integer) a[2];
			return i >= 0 && i < at.size() ? at.get(i) : "";
		}
		case "getAttrCount": {
			int n = 0;
			for (String s : at) if (attrName(s).equalsIgnoreCase((String) a[2])) n++;
			return n;
		}
		case "getAttrValue": {
			String type = (String) a[2];
			if (a.length > 3) {
				int i = (Integer) a[3];
				if (i < 0 || i >= at.size() || !attrName(at.get(i)).equalsIgnoreCase(type)) return "";
				String s = at.get(i);
				return s.indexOf(':') >= 0 ? s.substring(s.indexOf(':') + 1) : "";
			}
			for (String s : at) {
				if (attrName(s).equalsIgnoreCase(type)) return s.indexOf(':') >= 0 ? s.substring(s.indexOf(':') + 1) : "";
			}
			return "";
		}
		case "addAttribute":
			m.put("lines", (lines == null ? "" : lines) + "a=" + a[2] + "\n");
			return null;
		default:
			return null;
		}
	}

	// ---- digest authentication (RFC 2617) ----

	private static String param(String header, String name) {
		if (header == null) return "";
		java.util.regex.Matcher mt = java.util.regex.Pattern.compile("(?<![a-z])" + name + "=\"?([^\",]*)\"?").matcher(header);
		return mt.find() ? mt.group(1) : "";
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	private static Object auth(String op, long p, Object[] a) {
		Map<String, Object> m = obj(p);
		switch (op) {
		case "isProxy":
			return Boolean.TRUE.equals(m.get("proxy"));
		case "SetAuthentication":
			m.put("header", a[2]);
			m.put("proxy", a[3]);
			return null;
		case "SetCNonce":
			m.put("cnonce", a[2]);
			return null;
		case "SetNonceCount":
			m.put("nc", a[2]);
			return null;
		case "credentials": {
			String id = (String) a[2], pwd = (String) a[3], method = (String) a[4], uri = (String) a[5];
			String h = (String) m.get("header");
			String realm = param(h, "realm"), nonce = param(h, "nonce");
			String ha1 = md5(id + ":" + realm + ":" + pwd), ha2 = md5(method + ":" + uri);
			String cnonce = (String) m.get("cnonce"), nc = (String) m.get("nc");
			String resp = md5(ha1 + ":" + nonce + ":" + nc + ":" + cnonce + ":auth:" + ha2);
			return "Digest username=\"" + id + "\", realm=\"" + realm + "\", nonce=\"" + nonce + "\", uri=\"" + uri
					+ "\", response=\"" + resp + "\", algorithm=MD5, cnonce=\"" + cnonce + "\", qop=auth, nc=" + nc;
		}
		default:
			return null;
		}
	}

	/** Results as the native side returns them: 0, false or an empty string where none is set. */
	public static int toInt(Object o) {
		return o instanceof Number ? ((Number) o).intValue() : (o instanceof Boolean ? ((Boolean) o ? 1 : 0) : 0);
	}

	public static long toLong(Object o) {
		return o instanceof Number ? ((Number) o).longValue() : 0L;
	}

	public static boolean toBool(Object o) {
		return o instanceof Boolean ? (Boolean) o : (o instanceof Number && ((Number) o).intValue() != 0);
	}

	public static String toStr(Object o) {
		return o == null ? "" : o.toString();
	}

	private static void copyString(String s, byte[] out) {
		if (out == null) return;
		byte[] b = s == null ? new byte[0] : s.getBytes();
		int n = Math.min(b.length, out.length - 1);
		System.arraycopy(b, 0, out, 0, n);
		if (n >= 0 && n < out.length) out[n] = 0;
	}
}
