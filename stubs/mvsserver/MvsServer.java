package mvsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Stand-in for the company's provisioning (MVS) server and its update server, for this machine
 * only: a small HTTP server that builds its answers from a profile file (see profile.properties
 * beside this file) rather than replaying stored replies.
 *   GET  /mvs/mobile/profile      mobile profile XML (display_charset, SSIDs, login_file, ...)
 *   GET  /mvs/mobile/login        login profile XML (ProfileFileName, ID, AuthId, codecs, registrar)
 *   GET  /OSMobileUpdate/AMCVersion.xml   update server's VERSION and FILENAME
 *   GET  /OSMobileUpdate/Android_WEVoIP_Version.xml   the version profile, where the mobile
 *        profile's upgrade_server (http://host:port/OSMobileUpdate) leads provisioning's update check
 *   POST /prov/password/check     "change=1" while the profile's password is the initial one
 *   POST /prov/password/change    200, or 401 old password wrong, 403 too short
 * The /mvs paths ask for HTTP digest authentication (RFC 2069: response = MD5(HA1:nonce:HA2),
 * HA2 over the path without query), user = profile number, password = profile password.
 * Run: java -cp <classes> mvsserver.MvsServer <profile.properties> <port>
 */
public class MvsServer {

	final Properties profile = new Properties();
	final String realm = "mvs";
	final Map<String, Boolean> nonces = new HashMap<String, Boolean>();
	HttpServer server;
	int port;
	/** Paths served, in order, for a test or the log to read. */
	public final java.util.List<String> requests = new java.util.ArrayList<String>();

	public MvsServer(Properties profile) {
		this.profile.putAll(profile);
	}

	public static Properties load(String path) throws IOException {
		Properties p = new Properties();
		try (Reader r = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
			p.load(r);
		}
		return p;
	}

	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return this.port = server.getAddress().getPort();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	String p(String key) {
		return profile.getProperty(key, "");
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		synchronized (requests) {
			requests.add(ex.getRequestMethod() + " " + path);
		}
		try {
			if (path.startsWith("/mvs/") && !authorized(ex, path)) {
				String nonce = UUID.randomUUID().toString().replace("-", "");
				synchronized (nonces) {
					nonces.put(nonce, Boolean.TRUE);
				}
				ex.getResponseHeaders().add("WWW-Authenticate", "Digest realm=\"" + realm + "\", nonce=\"" + nonce + "\"");
				send(ex, 401, "");
			} else if (path.equals("/mvs/mobile/profile")) {
				send(ex, 200, mobileProfile());
			} else if (path.equals("/mvs/mobile/login")) {
				send(ex, 200, loginProfile());
			} else if (path.equals("/OSMobileUpdate/Android_WEVoIP_Version.xml")) {
				send(ex, 200, versionProfile());
			} else if (path.equals("/OSMobileUpdate/AMCVersion.xml")) {
				send(ex, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<UPDATE><VERSION>" + p("app.version")
						+ "</VERSION><FILENAME>" + p("app.file") + "</FILENAME></UPDATE>\n");
			} else if (path.equals("/prov/password/check")) {
				Map<String, String> form = form(ex);
				if (!form.get("id").equals(p("number")) || !form.get("pw").equals(p("password"))) {
					send(ex, 400, "");
				} else {
					send(ex, 200, "change=" + ("true".equals(p("password.initial")) ? "1" : "0"));
				}
			} else if (path.equals("/prov/password/change")) {
				Map<String, String> form = form(ex);
				String next = form.get("new");
				if (!form.get("old").equals(p("password"))) {
					send(ex, 401, "");
				} else if (next.length() < 4) {
					send(ex, 403, "");
				} else {
					profile.setProperty("password", next);
					profile.setProperty("password.initial", "false");
					send(ex, 200, "");
				}
			} else {
				send(ex, 404, "");
			}
		} catch (Exception e) {
			send(ex, 500, e.toString());
		}
	}

	boolean authorized(HttpExchange ex, String path) throws Exception {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.startsWith("Digest ")) {
			return false;
		}
		Map<String, String> f = new HashMap<String, String>();
		for (String part : auth.substring(7).split(",")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				f.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim().replace("\"", ""));
			}
		}
		synchronized (nonces) {
			if (!nonces.containsKey(f.get("nonce"))) {
				return false;
			}
		}
		if (!p("number").equals(f.get("username")) || !path.equals(f.get("uri"))) {
			return false;
		}
		String ha1 = md5(f.get("username") + ":" + realm + ":" + p("password"));
		String ha2 = md5(ex.getRequestMethod() + ":" + path);
		return md5(ha1 + ":" + f.get("nonce") + ":" + ha2).equals(f.get("response"));
	}

	static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.ISO_8859_1));
		StringBuilder sb = new StringBuilder();
		for (byte b : d) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	static Map<String, String> form(HttpExchange ex) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buf = new byte[1024];
		int n;
		while ((n = in.read(buf)) > 0) {
			body.write(buf, 0, n);
		}
		Map<String, String> m = new HashMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		for (String k : new String[] { "id", "pw", "old", "new" }) {
			if (!m.containsKey(k)) {
				m.put(k, "");
			}
		}
		return m;
	}

	static void send(HttpExchange ex, int code, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		if (b.length > 0) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(b);
			}
		}
		ex.close();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	String mobileProfile() {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<mobile_profile>\n"
				+ "  <display_charset>" + esc(p("charset")) + "</display_charset>\n"
				+ "  <pbx_type>" + esc(p("pbx.type")) + "</pbx_type>\n"
				+ "  <update_time>" + esc(p("profile.version")) + "</update_time>\n"
				+ "  <sw_version>" + esc(p("app.version")) + "</sw_version>\n"
				+ "  <SSID>" + esc(p("wifi.ssid")) + "</SSID>\n"
				+ "  <SSID_List_Private_Office>" + esc(p("wifi.ssid.private")) + "</SSID_List_Private_Office>\n"
				+ "  <SSID_List_Public_Hotspot>" + esc(p("wifi.ssid.public")) + "</SSID_List_Public_Hotspot>\n"
				+ "  <upgrade_server><addr ip=\"" + esc(p("host")) + "\" type=\"0\" url=\"http://" + esc(p("host")) + ":" + port + "/OSMobileUpdate\"/></upgrade_server>\n"
				+ "  <login_file><addr ip=\"" + esc(p("host")) + "\" url=\"/mvs/mobile/login\"/></login_file>\n"
				+ "  <login_file_pub><addr ip=\"" + esc(p("host")) + "\" url=\"/mvs/mobile/login\"/></login_file_pub>\n"
				+ "  <fmc_logfile_upload><addr ip=\"" + esc(p("host")) + "\" url=\"" + esc(p("ftp.dir")) + "\" port=\""
				+ esc(p("ftp.port")) + "\" protocol=\"ftp\" id=\"" + esc(p("ftp.user")) + "\" password=\""
				+ esc(p("ftp.password")) + "\"/></fmc_logfile_upload>\n"
				+ "  <fmc_logfile_upload_pub><addr ip=\"" + esc(p("host")) + "\" url=\"" + esc(p("ftp.dir")) + "\" port=\""
				+ esc(p("ftp.port")) + "\" protocol=\"ftp\" id=\"" + esc(p("ftp.user")) + "\" password=\""
				+ esc(p("ftp.password")) + "\"/></fmc_logfile_upload_pub>\n"
				+ "</mobile_profile>\n";
	}

	String loginProfile() {
		StringBuilder codecs = new StringBuilder();
		for (String c : p("codecs").split(",")) {
			String[] nv = c.split(":");
			if (nv.length == 2) {
				codecs.append("    <codec name=\"").append(esc(nv[0].trim())).append("\" payload=\"").append(esc(nv[1].trim())).append("\"/>\n");
			}
		}
		String server = "<server_1 domain=\"" + esc(p("sip.domain")) + "\" addr=\"" + esc(p("sip.server")) + "\" protocol=\""
				+ esc(p("sip.protocol")) + "\" port=\"" + esc(p("sip.port")) + "\" FMCsipPort=\"" + esc(p("sip.local.port"))
				+ "\" tls_mode=\"0\" FMCExpireTime=\"" + esc(p("sip.expire")) + "\"/>";
		StringBuilder fc = new StringBuilder();
		for (String k : new java.util.TreeSet<String>(profile.stringPropertyNames())) {
			if (k.startsWith("fc_")) {
				String[] g = k.split("\\.");
				String e = "<" + g[g.length - 1] + ">" + esc(p(k)) + "</" + g[g.length - 1] + ">\n";
				fc.append(g.length > 1 ? "  <" + g[0] + ">\n    " + e + "  </" + g[0] + ">\n" : "  " + e);
			}
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<login_profile>\n"
				+ "  <ProfileFileName>" + esc(p("number")) + ".xml</ProfileFileName>\n"
				+ "  <MobileNo>" + esc(p("number")) + "</MobileNo>\n"
				+ "  <division>" + esc(p("division")) + "</division>\n"
				+ "  <Name>" + esc(p("name")) + "</Name>\n"
				+ "  <ID>" + esc(p("sip.id")) + "</ID>\n"
				+ "  <AuthId>" + esc(p("sip.auth.id")) + "</AuthId>\n"
				+ "  <password>" + esc(p("sip.password")) + "</password>\n"
				+ "  <codec_priority>\n" + codecs + "  </codec_priority>\n"
				+ "  <registrar>" + server + "</registrar>\n"
				+ "  <registrar_pub>" + server + "</registrar_pub>\n"
				+ fc
				+ "</login_profile>\n";
	}

	String versionProfile() {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<version_profile>\n"
				+ "  <default version=\"" + esc(p("app.version")) + "\" path=\"" + esc(p("app.file")) + "\"/>\n"
				+ "</version_profile>\n";
	}

	public static void main(String[] args) throws Exception {
		MvsServer s = new MvsServer(load(args.length > 0 ? args[0] : "stubs/mvsserver/profile.properties"));
		int port = s.start(args.length > 1 ? Integer.parseInt(args[1]) : 18080);
		System.out.println("MVS stand-in on 127.0.0.1:" + port);
	}
}
