/*
 * Drives certificate export and import through the app's screens. The export helper taps the first
 * certificate of the export list, confirms its dialog and enters a PIN on CertExportPW. It then
 * waits for the next started activity, giving null when nothing follows. One test checks that a
 * wrong PIN leads nowhere and the right PIN leads to the auth-number screen with an
 * eight-character code under which CertExportServer holds the export. The other exports, empties
 * storage as for another phone and imports with a wrong and then the right code, ending with a PIN
 * change.
 */
package com.eldelor.wizsign.others.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.eldelor.wizsign.R;
import com.eldelor.wizsign.app.ui.WizSignActivity;
import com.eldelor.wizsign.others.IntentSet;
import com.eldelor.wizsign.sdk.CertManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import wizsignserver.CertExportServer;

/**
 * Exports the imported certificate to the server stand-in (a wrong PIN exports nothing), and
 * imports it back on an empty phone under the export's auth code (a wrong code imports nothing).
 */
@RunWith(RobolectricTestRunner.class)
public class CertExportTest {
    /**
     * Created inside each test and stopped after it.
     */
    CertExportServer server;

    @After
    public void stop() {
        // A test that fails before creating the server leaves this null.
        if (server != null) {
            server.stop();
        }
    }

    /** Another app opens the export list by its action; its row's dialog opens the PIN screen of the export. */
    static Intent export(String pin) throws Exception {
        // The list is opened as a fresh process would open it, so its rows come from what is on
        // the card.
        CertJobsTest.firstRow(CertJobsTest.openFresh(IntentSet.INTENT_ACTION_EXPORT_CERT)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_unlock_auth).performClick();
        // The PIN screen is taken from the application's queue of started activities.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CertExportPW a = Robolectric.buildActivity(CertExportPW.class, i).setup().get();
        ((EditText) a.findViewById(R.id.export_pw)).setText(pin);
        ((Button) a.findViewById(R.id.btn_export_ok)).performClick();
        Intent next = null;
        // Polls up to 200 times, sleeping 50 ms only when nothing was started, so the wait ends at
        // once on success and after about 10 seconds otherwise. The wrong-PIN check relies on the
        // null this returns.
        for (int n = 0; n < 200 && next == null; n++) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // An interruption fails the test instead of ending the wait early with a null
                    // that would look like a refused export.
                    throw new AssertionError(e);
                }
            }
        }
        return next;
    }

    @Test
    public void exportSendsEnvelopedCertificateUnderAuthNumber() throws Exception {
        // This class has no @Before of its own, so the emptied card is prepared by calling
        // CertJobsTest's setup directly.
        new CertJobsTest().deviceStorage();
        CertJobsTest.importCert();
        // Clears what the import started, so the export's wait sees only screens the export
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        server = new CertExportServer(8888);

        // The queue stays empty after a refused export, so the next call's wait starts clean.
        assertNull(export("wrongpin"));

        Intent auth = export("pin12345");
        assertNotNull(auth);
        assertEquals("com.eldelor.wizsign.EXPORT_AUTH", auth.getAction());
        String authnum = auth.getStringExtra("CERTEXPORT_AUTHNUM");
        // The auth number has eight characters, the same length as the wrong code typed later.
        assertEquals(8, authnum.length());
        assertNotNull(server.exported(authnum));
    }

    @Test
    public void importTakesBackWhatWasExportedUnderItsCode() throws Exception {
        new CertJobsTest().deviceStorage();
        CertJobsTest.importCert();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        server = new CertExportServer(8888);
        String authnum = export("pin12345").getStringExtra("CERTEXPORT_AUTHNUM");

        // another phone: no certificate yet; another app opens the import screen by its action
        new CertJobsTest().deviceStorage();
        CertImportActivity screen = CertJobsTest.openFresh(IntentSet.INTENT_ACTION_IMPORT_CERT);

        ((EditText) screen.findViewById(R.id.et_authnum)).setText("00000000");
        ((Button) screen.findViewById(R.id.btn_em)).performClick();
        // A code the server holds nothing under starts no screen.
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.et_authnum)).setText(authnum);
        ((Button) screen.findViewById(R.id.btn_em)).performClick();
        Intent pin = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.eldelor.wizsign.CHANGE_CERT_PIN", pin.getAction());
        // The old PIN is the one the export used; the imported key takes the new one.
        CertJobsTest.enterPins(Robolectric.buildActivity(CertPINChangeActivity.class, pin).setup().get(), "pin12345", "new98765", "new98765");

        // Opening the manage screen fills WizSignActivity.certificates, which the next line reads.
        assertTrue(CertJobsTest.firstRow(CertJobsTest.openFresh(IntentSet.INTENT_ACTION_MANAGE_CERT)).getText().toString().startsWith("tester"));
        assertTrue(CertManager.verifyCertPassword(WizSignActivity.certificates.get(0), "new98765"));
    }
}
