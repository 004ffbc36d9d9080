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

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Stand-in for the signing server's certificate-export service, for this machine only: a small
 * HTTP server with its own key-management (KM) key and certificate, made at start.
 *   any  /cert/server/kmCert.der   the KM certificate, DER (the app envelopes to it)
 *   POST /InputCertServlet         "encdata=" Base64 PKCS#7 enveloped "authcode=..$p12=..";
 *                                  opens it with the KM key and keeps the PKCS#12 under the
 *                                  auth code. Answers Base64 of "rescode=00&resmsg=OK", or of
 *                                  "rescode=99&resmsg=<reason>" when the data can't be opened.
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
        http.createContext("/InputCertServlet", this::input);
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

    private void input(HttpExchange x) throws IOException {
        String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII);
        String answer;
        try {
            String enc = body.substring(body.indexOf("encdata=") + "encdata=".length()).trim();
            CMSEnvelopedData env = new CMSEnvelopedData(Base64.getMimeDecoder().decode(enc));
            Collection<RecipientInformation> rs = env.getRecipientInfos().getRecipients();
            byte[] plain = rs.iterator().next().getContent(
                    new JceKeyTransEnvelopedRecipient(km.getPrivate()).setProvider(new BouncyCastleProvider()));
            String authcode = null;
            String p12 = null;
            for (String field : new String(plain, StandardCharsets.UTF_8).split("\\$")) {
                if (field.startsWith("authcode=")) {
                    authcode = field.substring(9);
                } else if (field.startsWith("p12=")) {
                    p12 = field.substring(4);
                }
            }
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


    private static void reply(HttpExchange x, byte[] body) throws IOException {
        x.getRequestBody().readAllBytes();
        x.sendResponseHeaders(200, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }
}
