package com.eldelor.wizsign.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.eldelor.wizsign.others.WizsignException;
import com.eldelor.wizsign.others.smartchannel.crypt.Crypto;
import com.eldelor.wizsign.others.smartchannel.crypt.WSCipherUtil;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eldelor.jce.provider.pkcs.PKCS5;
import eldelor.jce.util.JCEUtil;
import wizsignserver.SecChannelServer;

/** Opens the secure channel to the server stand-in and sends a message through it. */
@RunWith(RobolectricTestRunner.class)
public class SecChannelWebTest {
    static final String DN = "cn=SampleOrg,ou=SERVER,ou=KICA,ou=SERVER,ou=licensedCA,o=KICA,c=KR";
    static final String URL = "http://127.0.0.1:8890";
    SecChannelServer server;

    /** The signing app registers its provider when it lists the certificates at start. */
    @Before
    public void provider() {
        JCEUtil.initProvider();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void channelCarriesMessageBothWays() throws Exception {
        server = new SecChannelServer(8890, DN);
        SecChannelWeb scw = new SecChannelWeb();
        scw.openSession(URL + "/WSEe2eInit.do", URL + "/WSEe2eChannel.do", false, DN);
        assertEquals("서명 요청 hello", scw.secureSend("서명 요청 hello".getBytes("UTF-8")));
    }

    /** A server whose certificate names another DN is refused at key exchange. */
    @Test
    public void refusesServerWithOtherDN() throws Exception {
        server = new SecChannelServer(8890, "cn=Other,ou=SERVER,o=KICA,c=KR");
        try {
            new SecChannelWeb().openSession(URL + "/WSEe2eInit.do", URL + "/WSEe2eChannel.do", false, DN);
            fail("channel opened to a server with another DN");
        } catch (WizsignException expected) {
            assertEquals(true, expected.getMessage().contains("_ERR_openSession_KEY_EXCHANGE_FAIL"));
        }
    }

    /** The master key sealed to the server's certificate is key then IV, as the client's key exchange lays it out. */
    @Test
    public void masterCipherReadsWhatKeyAndIvOfTheMasterEncrypt() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        KeyPair kp = g.generateKeyPair();
        X500Name dn = new X500Name("CN=SampleOrg,O=KICA,C=KR");
        File cert = File.createTempFile("server", ".der");
        File key = File.createTempFile("server", ".key");
        cert.deleteOnExit();
        key.deleteOnExit();
        Files.write(cert.toPath(), new JcaX509v3CertificateBuilder(dn, BigInteger.ONE, new Date(System.currentTimeMillis() - 86400000L),
                new Date(System.currentTimeMillis() + 86400000L), dn, kp.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())).getEncoded());
        Files.write(key.toPath(), JCEUtil.changePrivateKey(PKCS5.SEEDV2, kp.getPrivate(), "pass-1234".toCharArray(), new SecureRandom(), 1));

        byte[] master = WSCipherUtil.genRandomKey(32);
        String sealed = WSCipherUtil.doEncryptEncodeRSA(master, cert.getPath());
        byte[] ct = Crypto.getInstance().getAlgorithm("SEED").encrypt_b64eOut("서명 요청 hello".getBytes("UTF-8"),
                Arrays.copyOfRange(master, 0, 16), Arrays.copyOfRange(master, 16, 32));
        WSCipherUtil util = WSCipherUtil.getMasterCipherUtil(sealed, key.getPath(), cert.getPath(), "pass-1234");
        assertEquals("서명 요청 hello", new String(util.doDecodeDecrypt(new String(ct)), "UTF-8"));
    }

    /** The page's encrypt and decrypt calls are answered even when no session is open. */
    @Test
    public void bridgeAnswersPageWithoutSession() {
        WebView wv = new WebView(RuntimeEnvironment.getApplication());
        JavascriptInterface bridge = new JavascriptInterface(new SecChannelWeb(), wv);
        bridge.doEncrypt_android("hello");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:doEncrypt_callback(null)", shadowOf(wv).getLastLoadedUrl());
        bridge.doDecrypt_android("aGVsbG8=");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:doDecrypt_callback(null)", shadowOf(wv).getLastLoadedUrl());
    }
}
