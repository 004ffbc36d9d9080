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
 * one user agent: it answers a REGISTER with 200 and the Expires asked, an INVITE with 180 and
 * then 200 with an answer SDP (the peer takes the first of our codecs), a re-INVITE (hold or
 * resume) with 200 in the dialog, BYE, CANCEL and INFO with 200; raiseIncomingCall() plays a peer
 * that calls us, which the app answers with 200 and then receives the peer's ACK, and
 * raisePeerHangup() a peer that hangs up. Events go to the Java Callback of the agent through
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
	/** Every request the agents sent, as "METHOD target", newest last. */
	public static final List<String> sent = new ArrayList<String>();

	private NativeUa() {
	}

	/** Forgets every object and request (between tests). */
	public static synchronized void reset() {
		objects.clear();
		sent.clear();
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
			Map<String, Object> hdr = new HashMap<String, Object>();
			hdr.put("strCallID", callId);
			hdr.put("nExpires", expires);
			post(ua, REGISTER_RESPONSE, 200, stack, "reg:" + callId, "", false, hdr, 0L);
			return true;
		}
		case "SIPInviteCall": {
			String callId = (String) m.remove("nextCallID");
			if (callId == null) callId = "call-" + nextPtr.getAndIncrement();
			String to = (String) a[3];
			sent.add("INVITE " + to);
			String offer = a.length > 6 && a[6] != null ? (String) obj(ptr(a[5])).get("raw") : null;
			Map<String, Object> call = obj(alloc("call"));
			call.put("callId", callId);
			call.put("peer", userOf(to));
			m.put("call:" + callId, call);
			Map<String, Object> hdr = callHeader(callId, (String) a[2], userOf(to));
			post(ua, PROVISIONAL, 180, stack, "inv:" + callId, "dlg:" + callId, false, hdr, 0L);
			post(ua, MY_CALL_CONNECT, 200, stack, "inv:" + callId, "dlg:" + callId, false, hdr, answerSdp(offer, "sendrecv"));
			return true;
		}
		case "SIPUpdateCall": {
			String callId = callOfKey((String) a[2]);
			String offer = (String) obj(ptr(a[3])).get("raw");
			String dir = offer != null && offer.contains("a=sendonly") ? "recvonly" : (offer != null && offer.contains("a=inactive") ? "inactive" : "sendrecv");
			sent.add("INVITE(re) " + callId + " " + dir);
			post(ua, MY_CALL_CONNECT, 200, stack, "inv:" + callId, "dlg:" + callId, true, callHeader(callId, "", ""), answerSdp(offer, dir));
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
				post(ua, PEER_CALL_CONNECT, 0, stack, "inv:" + callId, "dlg:" + callId, false, callHeader(callId, "", ""), 0L);
			}
			return true;
		}
		case "SIPCancelCall": {
			String callId = (String) a[2];
			sent.add("CANCEL " + callId);
			post(ua, CANCEL_RESPONSE, 200, stack, "inv:" + callId, "", false, callHeader(callId, "", ""), 0L);
			return true;
		}
		case "SIPTerminateCall": {
			String callId = callOfKey((String) a[2]);
			sent.add("BYE " + callId);
			post(ua, BYE_RESPONSE, 200, stack, "bye:" + callId, "dlg:" + callId, true, callHeader(callId, "", ""), 0L);
			return true;
		}
		case "SIPSendInfo": {
			String callId = callOfKey((String) a[2]);
			sent.add("INFO " + callId + " " + a[4]);
			post(ua, INFO_RESPONSE, 200, stack, "info:" + callId, "dlg:" + callId, true, callHeader(callId, "", ""), 0L);
			return true;
		}
		case "SIPNotifyDispatchConference":
		case "SIPNotifyRefer":
		case "SIPNotifyVQInfo":
		case "SIPNotifyPhoneSVCInfo": {
			String callId = callOfKey((String) a[2]);
			sent.add("NOTIFY " + callId + " " + a[3]);
			post(ua, NOTIFY_RESPONSE, 200, stack, "ntf:" + callId, "dlg:" + callId, true, callHeader(callId, "", ""), 0L);
			return true;
		}
		case "SIPHoldCallReSet":
		case "SIPResponseUpdate":
		case "SIPResponseInfo":
		case "SIPResponseCancel":
		case "SIPReTransmitRequest":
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

	/** The peer's SDP: its address, a port, our first codec (or PCMU) and telephone-event. */
	private static long answerSdp(String offer, String dir) {
		String pt = "0", codec = "PCMU";
		if (offer != null) {
			for (String line : offer.split("\r?\n")) {
				if (line.startsWith("m=audio")) {
					String[] f = line.split(" ");
					if (f.length > 3) pt = f[3];
				}
				if (line.startsWith("a=rtpmap:" + pt + " ")) codec = line.substring(line.indexOf(' ') + 1, line.indexOf('/'));
			}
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
		post(CSipWrapper.getCPtr(ua), BYE_REQUEST, 200, stackOf(CSipWrapper.getCPtr(ua)), "bye:" + callId, "dlg:" + callId, true, callHeader(callId, "", ""), 0L);
	}

	/** Builds the event message and hands it to the agent's callback on the main looper. */
	private static void post(final long ua, int type, int code, int stack, String msgKey, String dialog, boolean inDialog,
			Map<String, Object> hdr, long sdp) {
		final long hp = alloc("SIP_HEADER_DATA_WRAP");
		obj(hp).putAll(hdr);
		final long mp = alloc("CSipEventMessageWrapper");
		Map<String, Object> m = obj(mp);
		m.put("nType", type);
		m.put("nTypeCode", code);
		m.put("nStack", stack);
		m.put("strMSGKey", msgKey);
		m.put("strDialogID", dialog);
		m.put("bMessageInDialog", inDialog);
		m.put("pSipHeaderData", hp);
		m.put("pSdpBodyWrapper", sdp);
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
		java.util.regex.Matcher mt = java.util.regex.Pattern.compile(name + "=\"?([^\",]*)\"?").matcher(header);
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
