package wizsignserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Stand-in for the signing server's certificate-export and import service, for this machine only:
 * a small HTTP server with its own key-management (KM) key and certificate, made at start.
 *   any  /cert/server/kmCert.der   the KM certificate, DER (the app envelopes to it)
 *   any  /cert/server/signCert.der the same certificate, which the import envelopes to
 *   POST /InputCertServlet         "encdata=" Base64 PKCS#7 enveloped "authcode=..$p12=..";
 *                                  opens it with the KM key and keeps the PKCS#12 under the
 *                                  auth code. Answers Base64 of "rescode=00&resmsg=OK", or of
 *                                  "rescode=99&resmsg=<reason>" when the data can't be opened.
 *   POST /OutputCertServlet        "encdata=" Base64 PKCS#7 enveloped
 *                                  "authcode=..$..$sessionkey=<Base64 of key 16 + IV 16>";
 *                                  answers Base64 of "rescode=00&resmsg=OK&p12data=" + Base64 of
 *                                  the PKCS#12 kept under that auth code, encrypted in
 *                                  SEED/CBC/PKCS5Padding with the session key and IV; or
 *                                  "rescode=99&resmsg=<reason>" when there is none.
 */
public class CertExportServer {
    private final HttpServer http;
    private final KeyPair km;
    private final X509Certificate kmCert;
    private final Map<String, String> exported = new HashMap<>();

    public CertExportServer(int port) throws Exception {
        BouncyCastleProvider bc = new BouncyCastleProvider();
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        km = g.generateKeyPair();
        X500Name name = new X500Name("C=kr,O=yessign,OU=SERVER,CN=kmServer");
        kmCert = new JcaX509CertificateConverter().setProvider(bc).getCertificate(new JcaX509v3CertificateBuilder(
                name, BigInteger.valueOf(System.currentTimeMillis()), new Date(System.currentTimeMillis() - 86400000L),
                new Date(System.currentTimeMillis() + 365L * 86400000L), name, km.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").setProvider(bc).build(km.getPrivate())));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        byte[] der = kmCert.getEncoded();
        http.createContext("/cert/server/kmCert.der", x -> reply(x, der));
        http.createContext("/cert/server/signCert.der", x -> reply(x, der));
        http.createContext("/InputCertServlet", this::input);
        http.createContext("/OutputCertServlet", this::output);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The Base64 PKCS#12 file exported under this auth code, or null. */
    public synchronized String exported(String authcode) {
        return exported.get(authcode);
    }

    public void stop() {
        http.stop(0);
    }

    /** The "name=value" fields of the enveloped "encdata" of a request, opened with the KM key. */
    private Map<String, String> open(HttpExchange x) throws Exception {
        String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII);
        String enc = body.substring(body.indexOf("encdata=") + "encdata=".length()).trim();
        CMSEnvelopedData env = new CMSEnvelopedData(Base64.getMimeDecoder().decode(enc));
        Collection<RecipientInformation> rs = env.getRecipientInfos().getRecipients();
        byte[] plain = rs.iterator().next().getContent(
                new JceKeyTransEnvelopedRecipient(km.getPrivate()).setProvider(new BouncyCastleProvider()));
        Map<String, String> fields = new HashMap<>();
        for (String field : new String(plain, StandardCharsets.UTF_8).split("\\$")) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                fields.put(field.substring(0, eq), field.substring(eq + 1));
            }
        }
        return fields;
    }

    private void input(HttpExchange x) throws IOException {
        String answer;
        try {
            Map<String, String> fields = open(x);
            String authcode = fields.get("authcode");
            String p12 = fields.get("p12");
            if (authcode == null || p12 == null || p12.isEmpty()) {
                throw new IllegalArgumentException("no authcode or p12");
            }
            synchronized (this) {
                exported.put(authcode, p12);
            }
            answer = "rescode=00&resmsg=OK";
        } catch (Exception e) {
            answer = "rescode=99&resmsg=" + e.getClass().getSimpleName();
        }
        reply(x, Base64.getEncoder().encode(answer.getBytes(StandardCharsets.UTF_8)));
    }

    private void output(HttpExchange x) throws IOException {
        String answer;
        try {
            Map<String, String> fields = open(x);
            String p12 = exported(fields.get("authcode"));
            if (p12 == null) {
                throw new IllegalArgumentException("no certificate under this auth code");
            }
            byte[] session = Base64.getMimeDecoder().decode(fields.get("sessionkey"));
            Cipher seed = Cipher.getInstance("SEED/CBC/PKCS5Padding", new BouncyCastleProvider());
            seed.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(session, 0, 16, "SEED"), new IvParameterSpec(session, 16, 16));
            answer = "rescode=00&resmsg=OK&p12data="
                    + Base64.getEncoder().encodeToString(seed.doFinal(p12.getBytes(StandardCharsets.US_ASCII)));
        } catch (Exception e) {
            answer = "rescode=99&resmsg=" + e.getClass().getSimpleName();
        }
        reply(x, Base64.getEncoder().encode(answer.getBytes(StandardCharsets.UTF_8)));
    }


    private static void reply(HttpExchange x, byte[] body) throws IOException {
        x.getRequestBody().readAllBytes();
        x.sendResponseHeaders(200, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }
}
