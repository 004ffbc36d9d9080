/*
 * Covers the certificate jobs of the signing app on a simulated external card: import of a PKCS#12
 * file through the PIN-change screen, listing, detail, PIN change, delete, the export auth screen,
 * signing, and storing an encryption pair beside a signing pair. makePkcs12 builds a CA-signed
 * user certificate and its key in memory. deviceStorage empties the card's NPKI folder and the
 * static certificate list before each test. The static helpers are shared with other tests in this
 * package, which call deviceStorage themselves. Most tests import first and then read the static
 * WizSignActivity.certificates list.
 */
package com.eldelor.wizsign.others.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.eldelor.wizsign.R;
import com.eldelor.wizsign.app.ui.WizSignActivity;
import com.eldelor.wizsign.others.IntentSet;
import com.eldelor.wizsign.others.WizsignException;
import com.eldelor.wizsign.sdk.CertManager;
import com.eldelor.wizsign.sdk.SignManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.util.encoders.Base64;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CertJobsTest {
    /**
     * The tests pass 1 here and to DelDialog for the only certificate, which sits at position 0 of
     * WizSignActivity.certificates.
     */
    static final String CERT_INDEX = "com.eldelor.wizsign.others.extra.CERT_INDEX";

    /** A yessign-style user certificate and key in a PKCS#12 file, Base64, as a user brings it. */
    static String makePkcs12(String password) throws Exception {
        // The provider object is handed straight to each builder and key store, not registered
        // globally.
        BouncyCastleProvider bc = new BouncyCastleProvider();
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        // Two pairs: the CA pair only signs, and the user pair becomes the certificate's subject
        // key.
        KeyPair ca = g.generateKeyPair();
        KeyPair user = g.generateKeyPair();
        // Serial 7, valid from one day back (86400000 ms) to 365 days ahead, so the certificate is
        // already valid while the test runs.
        JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(
                new X500Name("CN=yessignCA,OU=AccreditedCA,O=yessign,C=kr"), BigInteger.valueOf(7),
                new Date(System.currentTimeMillis() - 86400000L), new Date(System.currentTimeMillis() + 365L * 86400000L),
                new X500Name("CN=tester,OU=personal,O=yessign,C=kr"), user.getPublic());
        JcaX509ExtensionUtils ext = new JcaX509ExtensionUtils();
        // The key identifiers link the certificate to the CA's key and to the user's own key.
        b.addExtension(Extension.authorityKeyIdentifier, false, ext.createAuthorityKeyIdentifier(ca.getPublic()));
        b.addExtension(Extension.subjectKeyIdentifier, false, ext.createSubjectKeyIdentifier(user.getPublic()));
        // The policy extension is marked critical.
        b.addExtension(Extension.certificatePolicies, true, new CertificatePolicies(
                new PolicyInformation(new ASN1ObjectIdentifier("1.2.410.200004.5.4.1.1"))));
        // A CRL distribution point with an LDAP URI is included, so the certificate names where
        // its revocation list is found.
        b.addExtension(Extension.cRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[] {
                new DistributionPoint(new DistributionPointName(new GeneralNames(new GeneralName(
                        GeneralName.uniformResourceIdentifier, "ldap://127.0.0.1:3890/cn=dp1,ou=dp,o=yessign,c=kr"))), null, null)}));
        // Critical key usage limited to signing and non-repudiation, which marks this as a signing
        // certificate.
        b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
        // The certificate is signed with the CA's private key using SHA256withRSA.
        X509Certificate cert = new JcaX509CertificateConverter().setProvider(bc)
                .getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").setProvider(bc).build(ca.getPrivate())));
        KeyStore ks = KeyStore.getInstance("PKCS12", bc);
        // Loading with null input creates an empty key store.
        ks.load(null, null);
        // One entry: the user's key under the alias "tester", protected by the file password, with
        // a chain of just the user certificate.
        ks.setKeyEntry("tester", user.getPrivate(), password.toCharArray(), new Certificate[] {cert});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ks.store(out, password.toCharArray());
        // Returned as Base64 text because the import screen takes the file as a string extra.
        return new String(Base64.encode(out.toByteArray()));
    }

    /** One card for the whole run, emptied before each test: CertManager keeps the path it first saw. */
    static File sdcard;

    @Before
    public void deviceStorage() throws Exception {
        // Code that reads java.runtime.name sees the Android runtime's name rather than the
        // desktop JVM's.
        System.setProperty("java.runtime.name", "Android Runtime");
        // The card is reported as mounted, so external storage is treated as writable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (sdcard == null) {
            sdcard = Files.createTempDirectory("sdcard").toFile();
        }
        // Only the NPKI folder is removed, and the call waits for rm to finish so the test never
        // sees files from an earlier test.
        Process rm = new ProcessBuilder("rm", "-rf", sdcard.getPath() + "/NPKI").start();
        rm.waitFor();
        // The card path is set again each time because the shadow environment may be reset between
        // tests.
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        WizSignActivity.certificates.clear(); // a fresh process: no screen has read the list yet
    }

    /**
     * Fills the old, new and confirm fields and taps OK. In import mode the old field takes the
     * PKCS#12 file's password.
     */
    static void enterPins(CertPINChangeActivity a, String old, String pin, String confirm) {
        ((EditText) a.findViewById(R.id.et_pin_old)).setText(old);
        ((EditText) a.findViewById(R.id.et_pin_new)).setText(pin);
        ((EditText) a.findViewById(R.id.et_pin_confirm)).setText(confirm);
        ((Button) a.findViewById(R.id.btn_ok)).performClick();
    }

    /** Imports the PKCS#12 file through the import screen and opens the signing app's list. */
    static void importThroughScreen() throws Exception {
        importCert();
        // Building the signing app's main screen loads the certificate list the other tests read.
        Robolectric.buildActivity(WizSignActivity.class).setup();
    }

    /** Imports the PKCS#12 file through the import screen. */
    static void importCert() throws Exception {
        // The certImport mode carries the Base64 file in its data extra.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CertPINChangeActivity.class)
                .putExtra("mode", "certImport").putExtra("data", makePkcs12("p12pass"));
        // p12pass opens the file and pin12345 becomes the certificate's PIN, which the other tests
        // rely on.
        enterPins(Robolectric.buildActivity(CertPINChangeActivity.class, i).setup().get(), "p12pass", "pin12345", "pin12345");
    }

    /** Another app starts the screen of its action, the first of a fresh process: no provider, no list read yet. */
    static <T extends Activity> T openFresh(String action) throws Exception {
        // Removing the provider and clearing the list makes the screen start as it would in a new
        // process, registering and reading everything itself.
        Security.removeProvider("Eldelor");
        WizSignActivity.certificates.clear();
        return SignScreenTest.open(new Intent(action));
    }

    /** The first row of a certificate list screen. */
    static Button firstRow(Activity list) {
        // Returns the button of the list's first row, which carries the certificate's text.
        return (Button) ((ListView) list.findViewById(R.id.certList)).getChildAt(0).findViewById(R.id.btn_cert);
    }

    @Test
    public void importedCertificateIsListed() throws Exception {
        importCert();
        CertManagementActivity list = openFresh(IntentSet.INTENT_ACTION_MANAGE_CERT);
        // The row's text begins with the subject's common name.
        assertTrue(firstRow(list).getText().toString().startsWith("tester"));
    }

    @Test
    public void detailShowsSubjectAndIssuer() throws Exception {
        importThroughScreen();
        // the screen's revocation check reports back within this test, not into the next one
        String shown = new CrlCheckTest().statusOnDetailScreen();
        // Takes the text after the first " / ": for "OK / tester ..." the index is 2, so the
        // substring starts at 5.
        String text = shown.substring(shown.indexOf(" / ") + 3);
        assertTrue(text, text.startsWith("tester") && text.contains("yessignCA"));
    }

    @Test
    public void pinChangeTakesOldPinAndRefusesMismatch() throws Exception {
        importThroughScreen();
        // The same intent is reused, so both attempts address the same certificate.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CertPINChangeActivity.class).putExtra(CERT_INDEX, 1);
        // The new PIN and its confirmation differ, so the PIN must stay unchanged.
        enterPins(Robolectric.buildActivity(CertPINChangeActivity.class, i).setup().get(), "pin12345", "new98765", "other000");
        assertTrue(CertManager.verifyCertPassword(WizSignActivity.certificates.get(0), "pin12345"));
        enterPins(Robolectric.buildActivity(CertPINChangeActivity.class, i).setup().get(), "pin12345", "new98765", "new98765");
        assertTrue(CertManager.verifyCertPassword(WizSignActivity.certificates.get(0), "new98765"));
        // After the change, the old PIN must fail with the password-wrong message, not merely
        // differ.
        try {
            CertManager.verifyCertPassword(WizSignActivity.certificates.get(0), "pin12345");
            fail("old PIN still opens the key");
        } catch (WizsignException expected) {
            assertEquals("_ERR_verifyCertPassword_PASSWORD_WRONG", expected.getMessage());
        }
    }

    @Test
    public void deleteRemovesCertificateFromList() throws Exception {
        importThroughScreen();
        WizSignActivity list = Robolectric.buildActivity(WizSignActivity.class).setup().get();
        DelDialog d = new DelDialog(list, 1);
        d.show();
        ((Button) d.findViewById(R.id.btn_ok)).performClick();
        // Reloads the list from the card, so the size reflects what the delete removed from
        // storage.
        WizSignActivity.loadCertificates();
        assertEquals(0, WizSignActivity.certificates.size());
    }

    /** The auth-number screen that a finished export opens returns to the certificate list on OK. */
    @Test
    public void exportAuthOkReturnsToList() throws Exception {
        importThroughScreen();
        // The intent carries the action and auth-number extra a finished export sends.
        Intent auth = new Intent("com.eldelor.wizsign.EXPORT_AUTH").putExtra("CERTEXPORT_AUTHNUM", "40817263");
        CertExportEqualsActivity a = Robolectric.buildActivity(CertExportEqualsActivity.class, auth).setup().get();
        a.findViewById(R.id.export_main).performClick();
        assertEquals(WizSignActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** The imported key signs with its PIN and the signature verifies; a wrong PIN signs nothing. */
    @Test
    public void signAndVerifyWithImportedKey() throws Exception {
        importThroughScreen();
        // pin12345 is the PIN the import set.
        assertTrue(SignManager.doSignAndVerify(WizSignActivity.certificates.get(0), "pin12345", false));
        try {
            // A wrong PIN must throw WizsignException; reaching the empty catch is the passing
            // path.
            SignManager.doSignature(WizSignActivity.certificates.get(0), "wrongpin", "hello", false);
            fail("signed with a wrong PIN");
        } catch (WizsignException expected) {
        }
    }

    /** The encryption pair of a user goes beside the signing pair and leaves the signing certificate as it was. */
    @Test
    public void encryptionPairKeepsSigningCertificate() throws Exception {
        // Two CrlCheckTest helpers each certify one pair of the same subject, and the finally
        // block stops both whether or not the assertions pass.
        CrlCheckTest sign = new CrlCheckTest();
        CrlCheckTest km = new CrlCheckTest();
        sign.directory();
        km.directory();
        try {
            // Both certificates share this subject, so both imports target the same user on the
            // card.
            X500Name subject = new X500Name("C=kr,O=yessign,OU=personal,CN=tester");
            sign.certify(subject, KeyUsage.digitalSignature | KeyUsage.nonRepudiation);
            // The second pair's key usage is for encryption only.
            km.certify(subject, KeyUsage.keyEncipherment | KeyUsage.dataEncipherment);
            eldelor.jce.util.JCEUtil.initProvider();
            // The key data of the two imports differ ({1} and {2}), so they are two distinct
            // imports.
            CertManager.importCertAndPriKey(Base64.toBase64String(sign.userCert.getEncoded()), Base64.toBase64String(new byte[] {1}));
            CertManager.importCertAndPriKey(Base64.toBase64String(km.userCert.getEncoded()), Base64.toBase64String(new byte[] {2}));
            File[] users = new File(sdcard, "NPKI/yessign/USER").listFiles();
            // Both pairs go into one user folder.
            assertEquals(1, users.length);
            // The folder's signCert.der must still hold the signing certificate after the
            // encryption pair was imported second.
            assertTrue(java.util.Arrays.equals(sign.userCert.getEncoded(), Files.readAllBytes(new File(users[0], "signCert.der").toPath())));
        } finally {
            sign.stop();
            km.stop();
        }
    }
}
