package com.bellevik.ultari.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.eldelor.wizsign.others.ui.CrlCheckTest;
import com.eldelor.wizsign.sdk.CertManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The messenger's certificate sign-in screen: its list of certificates and signing with one. */
@RunWith(RobolectricTestRunner.class)
public class GpkiAccountViewTest {
    /** Card, LDAP directory and CA of the signing part's tests: a certificate that validates. */
    private final CrlCheckTest ca = new CrlCheckTest();

    @Before
    public void certificateOnCard() throws Exception {
        ca.directory();
        // the lists are static: start as a fresh process does, with no screen having listed the card
        GpkiAccountView.certificates = null;
        GoyangAccountView.certificates = null;
        CertManager.importPKCS12(ca.issue(), "p12pass", "pin12345");
    }

    @After
    public void stop() {
        ca.stop();
    }

    /** Rows of the list as the screen shows them. */
    static TextView row(android.app.Activity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.certificateList);
        shadowOf(list).populateItems();
        return (TextView) list.getChildAt(position).findViewById(R.id.ultaricertificate_label);
    }

    /** Clicks the first certificate, enters the PIN in the dialog it opens and waits for the login request. */
    static String signInWith(android.app.Activity screen, String pin) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        row(screen, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.sign_password)).setText(pin);
        dialog.findViewById(R.id.btn_sign_ok).performClick();
        for (int n = 0; n < 200; n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                String content = i.getStringExtra("content");
                if ("am_request_login".equals(i.getAction()) && content.startsWith("RequestDNToID")) {
                    return content;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void importedCertificateIsListed() {
        GpkiAccountView screen = Robolectric.buildActivity(GpkiAccountView.class).setup().get();
        String label = row(screen, 0).getText().toString();
        assertTrue(label, label.startsWith("tester\n") && label.contains("RootCA"));
        assertEquals(1, GpkiAccountView.certificates.size());
    }

    @Test
    public void pinSignsAndAsksServerForTheCertificatesUser() throws Exception {
        GpkiAccountView screen = Robolectric.buildActivity(GpkiAccountView.class).setup().get();
        assertEquals("RequestDNToID\t" + GpkiAccountView.certificates.get(0).subjectDN, signInWith(screen, "pin12345"));
    }

    /** The other sign-in screen lists the card's certificates too and signs with the one clicked. */
    @Test
    public void goyangScreenSignsWithTheCertificateItLists() throws Exception {
        GoyangAccountView screen = Robolectric.buildActivity(GoyangAccountView.class).setup().get();
        assertEquals("RequestDNToID\t" + GoyangAccountView.certificates.get(0).subjectDN, signInWith(screen, "pin12345"));
    }

    /** The service hands on the server's answer to that request: the user it names is signed in. */
    @Test
    public void serversAnswerSignsInTheCertificatesUser() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        GpkiAccountView screen = Robolectric.buildActivity(GpkiAccountView.class).setup().get();
        Intent passport = new Intent("am_msg_gpki_passport").putStringArrayListExtra("content",
                new ArrayList<String>(Arrays.asList("alice", "secret", "Alice#1#Sales", "Al")));
        screen.sendBroadcast(passport);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("alice", PreferenceStore.getInstance(screen).getString("USERID"));
        assertEquals("Sales", PreferenceStore.getInstance(screen).getString("MYPARTNAME"));
        assertTrue(screen.isFinishing());
        // the tabs are single instances that the main screen's end lets go
        main.destroy();
    }
}
