package eldelor.jce.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import eldelor.jce.provider.pkcs.CMSMessageUtil;
import eldelor.jce.provider.pkcs.PKCS12;
import eldelor.jce.provider.pkcs.PKCS5;
import eldelor.jce.provider.pkcs.PKCS7;
import eldelor.jce.provider.x509.X509CertificateObject;

/** The crypto library's jobs, through the provider's own classes, on a certificate made here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CryptoJobsTest {
    private static final char[] PASSWORD = "pass-1234".toCharArray();
    private static KeyPair pair;
    private static byte[] certDer;
    private static final byte[] DATA = "contract no. 42, signed".getBytes(StandardCharsets.UTF_8);

    @BeforeClass
    public static void makeCertificate() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024, new SecureRandom());
        pair = g.generateKeyPair();
        X500Name dn = new X500Name("CN=Tester,OU=Signing,O=Example,C=KR");
        certDer = new JcaX509v3CertificateBuilder(dn, BigInteger.valueOf(4242), new Date(System.currentTimeMillis() - 86400000L),
                new Date(System.currentTimeMillis() + 86400000L), dn, pair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256WithRSA").build(pair.getPrivate())).getEncoded();
    }

    private static X509Certificate cert() throws Exception {
        JCEUtil.initProvider();
        return JCEUtil.getCert(new ByteArrayInputStream(certDer));
    }

    @Test
    public void readsCertificateAndEncryptedKey() throws Exception {
        X509Certificate c = cert();
        assertTrue(c instanceof X509CertificateObject);
        assertEquals(BigInteger.valueOf(4242), c.getSerialNumber());
        assertTrue(c.getSubjectDN().getName().contains("Tester"));
        c.verify(c.getPublicKey());

        for (com.eldelor.asn1.ASN1ObjectIdentifier alg : new com.eldelor.asn1.ASN1ObjectIdentifier[] {PKCS5.SEEDV2, PKCS5.SEEDV1}) {
            byte[] enc = JCEUtil.changePrivateKey(alg, pair.getPrivate(), PASSWORD, new SecureRandom(), 1);
            PrivateKey k = PKCS5.PKCS5DecodeForPrivateKey(new ByteArrayInputStream(enc), PASSWORD);
            assertEquals(((RSAPrivateKey) pair.getPrivate()).getPrivateExponent(), ((RSAPrivateKey) k).getPrivateExponent());
            try {
                PKCS5.PKCS5DecodeForPrivateKey(new ByteArrayInputStream(enc), "wrong".toCharArray());
                fail("a wrong password opened the key");
            } catch (Exception expected) {
            }
        }
    }

    @Test
    public void signsAndVerifies() throws Exception {
        X509Certificate c = cert();
        Signature s = Signature.getInstance("SHA256WITHRSA", "Eldelor");
        s.initSign(pair.getPrivate());
        s.update(DATA);
        byte[] sig = s.sign();

        Signature v = Signature.getInstance("SHA256WITHRSA", "Eldelor");
        v.initVerify(c.getPublicKey());
        v.update(DATA);
        assertTrue(v.verify(sig));

        Signature jdk = Signature.getInstance("SHA256withRSA", new org.bouncycastle.jce.provider.BouncyCastleProvider());
        jdk.initVerify(c.getPublicKey());
        jdk.update(DATA);
        assertTrue(jdk.verify(sig));

        v.initVerify(c.getPublicKey());
        v.update("contract no. 43, signed".getBytes(StandardCharsets.UTF_8));
        boolean ok;
        try {
            ok = v.verify(sig);
        } catch (java.security.SignatureException e) {
            ok = false;
        }
        assertFalse(ok);
    }

    @Test
    public void encryptsSymmetricAndAsymmetric() throws Exception {
        X509Certificate c = cert();
        byte[] key = new byte[16];
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(key);
        new SecureRandom().nextBytes(iv);
        for (String alg : new String[] {"SEED", "ARIA"}) {
            byte[] ct = new CipherUtil(alg, key, iv, true).doEncrypt(DATA);
            assertEquals(32, ct.length);
            assertArrayEquals(DATA, new CipherUtil(alg, key, iv, false).doDecrypt(ct));
        }

        byte[] sealed = CipherUtil.RSAEncrypt(c, key);
        assertArrayEquals(key, CipherUtil.RSADecrypt(pair.getPrivate(), sealed));
    }

    @Test
    public void readsPkcs12() throws Exception {
        X509Certificate c = cert();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PKCS12.storePKCS12("signer", new Certificate[] {c}, pair.getPrivate(), PASSWORD, out);

        PKCS12 p12 = new PKCS12(new ByteArrayInputStream(out.toByteArray()), PASSWORD);
        assertEquals(((RSAPrivateKey) pair.getPrivate()).getModulus(), ((RSAPrivateKey) p12.getPrivateKey()).getModulus());
        assertEquals(c.getSerialNumber(), ((X509Certificate) p12.getCertificates()[0]).getSerialNumber());
        assertEquals(c.getSerialNumber(), ((X509Certificate) p12.getCertificate()).getSerialNumber());

        PKCS12 wrong = new PKCS12(new ByteArrayInputStream(out.toByteArray()), "nope".toCharArray());
        assertEquals(null, wrong.getPrivateKey());
    }

    @Test
    public void verifiesSignedDataWithSignedAttributes() throws Exception {
        cert();
        org.bouncycastle.cert.X509CertificateHolder holder = new org.bouncycastle.cert.X509CertificateHolder(certDer);
        org.bouncycastle.cms.CMSSignedDataGenerator gen = new org.bouncycastle.cms.CMSSignedDataGenerator();
        gen.addSignerInfoGenerator(new org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder(
                new org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder().build())
                .build(new JcaContentSignerBuilder("SHA256WithRSA").build(pair.getPrivate()), holder));
        gen.addCertificate(holder);
        byte[] signed = gen.generate(new org.bouncycastle.cms.CMSProcessableByteArray(DATA), true).getEncoded();
        assertArrayEquals(DATA, new eldelor.jce.provider.pkcs.CMSMessage().verifySignCMS(signed));
    }

    @Test
    public void writesAndReadsPkcs7() throws Exception {
        X509Certificate c = cert();
        byte[] signed = PKCS7.signedData(DATA, c, pair.getPrivate(), "SHA256", true);
        assertArrayEquals(DATA, PKCS7.verifyPKCS7(new ByteArrayInputStream(signed), c, pair.getPrivate(), null));
        Certificate[] certs = PKCS7.getCertsForPKCS7(new ByteArrayInputStream(signed));
        assertEquals(c.getSerialNumber(), ((X509Certificate) certs[0]).getSerialNumber());

        byte[] enveloped = PKCS7.envelopedData(DATA, new Certificate[] {c}, "SEED");
        assertArrayEquals(DATA, PKCS7.verifyPKCS7(new ByteArrayInputStream(enveloped), c, pair.getPrivate(), null));

        byte[] encrypted = PKCS7.encryptedData(DATA, PASSWORD, "SEED");
        assertNotNull(encrypted);
        assertArrayEquals(DATA, PKCS7.verifyPKCS7(new ByteArrayInputStream(encrypted), null, null, PASSWORD));
    }

    /** A signed and enveloped file asked for with a wrong key password tells its caller. */
    @Test
    public void signEnvFileReportsWrongPassword() throws Exception {
        cert();
        String certB64 = org.bouncycastle.util.encoders.Base64.toBase64String(certDer);
        String keyB64 = org.bouncycastle.util.encoders.Base64.toBase64String(
                JCEUtil.changePrivateKey(PKCS5.SEEDV2, pair.getPrivate(), PASSWORD, new SecureRandom(), 1));
        File src = File.createTempFile("contract", ".txt");
        src.deleteOnExit();
        java.nio.file.Files.write(src.toPath(), DATA);
        try {
            new CMSMessageUtil().makeSignEnvFile(certB64, keyB64, "wrong", "ldap://127.0.0.1:1389", src.getPath(), src.getPath() + ".env");
            fail("a wrong password passed as a signed file");
        } catch (Exception expected) {
        }
    }
}
