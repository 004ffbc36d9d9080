package com.eldelor.wizsign.others.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.eldelor.wizsign.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import wizsignserver.CertExportServer;

/** Exports the imported certificate to the server stand-in; a wrong PIN exports nothing. */
@RunWith(RobolectricTestRunner.class)
public class CertExportTest {
    CertExportServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    static Intent export(String pin) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CertExportPW.class).putExtra(CertJobsTest.CERT_INDEX, 1);
        CertExportPW a = Robolectric.buildActivity(CertExportPW.class, i).setup().get();
        ((EditText) a.findViewById(R.id.export_pw)).setText(pin);
        ((Button) a.findViewById(R.id.btn_export_ok)).performClick();
        Intent next = null;
        for (int n = 0; n < 200 && next == null; n++) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return next;
    }

    @Test
    public void exportSendsEnvelopedCertificateUnderAuthNumber() throws Exception {
        new CertJobsTest().deviceStorage();
        CertJobsTest.importThroughScreen();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        server = new CertExportServer(8888);

        assertNull(export("wrongpin"));

        Intent auth = export("pin12345");
        assertNotNull(auth);
        assertEquals("com.eldelor.wizsign.EXPORT_AUTH", auth.getAction());
        String authnum = auth.getStringExtra("CERTEXPORT_AUTHNUM");
        assertEquals(8, authnum.length());
        assertNotNull(server.exported(authnum));
    }
}
