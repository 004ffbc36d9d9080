package wizsignserver;

import com.eldelor.wizsign.app.authProtocol.AuthProtocolAvoidNotInvertible;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;

/**
 * Stand-in for the service that registers a device by QR code (the caller side of the shared-key
 * agreement), for this machine only: a small HTTP server; every path takes the form the app posts.
 *   operation=Register, subOperation=OI, sid   makes a 6-digit auth code for the session (shown to
 *       the user: authCode(sid)), sends wa = g^sa and a random r: answers "wa=<decimal>&r=<hex>"
 *   operation=Register, subOperation=OP, sid, wb, r, deviceID   computes the key from wb and the
 *       code, opens r (SEED/CBC, zero IV, the key's first 16 bytes) and answers "OK" when it is the
 *       r it sent, else "FAIL"; the device id it opens is kept: deviceId(sid).
 */
public class RegisterServer {
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Object[]> sessions = new HashMap<>();
    private final Map<String, String> devices = new HashMap<>();

    public RegisterServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/register";
    }

    public synchronized String authCode(String sid) {
        Object[] s = sessions.get(sid);
        return s == null ? null : ((AuthProtocolAvoidNotInvertible) s[0]).getAuthCode();
    }

    public synchronized String deviceId(String sid) {
        return devices.get(sid);
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange x) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String answer = "FAIL";
        String sid = p.get("sid");
        if ("OI".equalsIgnoreCase(p.get("subOperation"))) {
            AuthProtocolAvoidNotInvertible caller = new AuthProtocolAvoidNotInvertible(
                    String.format("%06d", random.nextInt(1000000)));
            BigInteger wa = caller.generateWA();
            String r = new BigInteger(1, randomBytes(16)).toString(16);
            sessions.put(sid, new Object[] {caller, wa, r});
            answer = "wa=" + wa.toString(10) + "&r=" + r;
        } else if ("OP".equalsIgnoreCase(p.get("subOperation")) && sessions.containsKey(sid)) {
            Object[] s = sessions.get(sid);
            AuthProtocolAvoidNotInvertible caller = (AuthProtocolAvoidNotInvertible) s[0];
            try {
                BigInteger zc = caller.generateZC(caller.getAuthCode(), caller.getSA(), (BigInteger) s[1],
                        new BigInteger(p.get("wb"), 10));
                byte[] sent = magnitude(new BigInteger((String) s[2], 16));
                if (Arrays.equals(sent, open(zc, p.get("r")))) {
                    answer = "OK";
                    devices.put(sid, new String(open(zc, p.get("deviceID")), StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                answer = "FAIL";
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        x.sendResponseHeaders(200, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] open(BigInteger key, String hex) throws Exception {
        Cipher c = Cipher.getInstance("SEED/CBC/PKCS5Padding", new BouncyCastleProvider());
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(magnitude(key), 0, 16, "SEED"), new IvParameterSpec(new byte[16]));
        return c.doFinal(Hex.decode(hex));
    }

    /** The unsigned bytes of a positive number, no sign byte. */
    private static byte[] magnitude(BigInteger n) {
        byte[] b = n.toByteArray();
        return b[0] == 0 ? Arrays.copyOfRange(b, 1, b.length) : b;
    }

    private byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }
}
