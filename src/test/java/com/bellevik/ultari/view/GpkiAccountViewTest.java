package com.bellevik.ultari.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.MainScreen;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.eldelor.wizsign.others.ui.CrlCheckTest;
import com.eldelor.wizsign.sdk.CertManager;

import messengerserver.MessengerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The messenger's certificate sign-in screens over the main screen: the card's certificate is
 * listed, its PIN signs, the server stand-in names the certificate's user and that user is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class GpkiAccountViewTest {
    /** Card, LDAP directory and CA of the signing part's tests: a certificate that validates. */
    private final CrlCheckTest ca = new CrlCheckTest();
    private MessengerServer server;
    private MainScreen screen;

    @Before
    public void certificateOnCardAndServer() throws Exception {
        ca.directory();
        // the lists are static: start as a fresh process does, with no screen having listed the card
        GpkiAccountView.certificates = null;
        GoyangAccountView.certificates = null;
        CertManager.importPKCS12(ca.issue(), "p12pass", "pin12345");
        server = new MessengerServer();
        server.addPart("1", "0", "Sales");
        server.addUser("alice", "secret", "Alice", "1", "Manager");
        MainScreen.useServer(server.start(0));
        screen = MainScreen.launch();
    }

    @After
    public void stop() throws Exception {
        screen.close();
        server.stop();
        ca.stop();
    }

    /** Rows of the list as the screen shows them. */
    static TextView row(Activity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.certificateList);
        shadowOf(list).populateItems();
        return (TextView) list.getChildAt(position).findViewById(R.id.ultaricertificate_label);
    }

    private static String messageOf(AlertDialog dialog) {
        if (dialog == null || !dialog.isShowing()) return "";
        TextView text = (TextView) dialog.findViewById(android.R.id.message);
        return text == null ? "" : text.getText().toString();
    }

    /** Clicks the first certificate and enters the PIN in the dialog it opens. */
    static void signWith(Activity screen, String pin) {
        row(screen, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.sign_password)).setText(pin);
        dialog.findViewById(R.id.btn_sign_ok).performClick();
    }

    /** Signs in with the card's certificate whose DN the server knows as alice's, and waits for the screen to close. */
    private void signInAsAlice(Activity account, String subjectDN) throws Exception {
        server.addCertificate("alice", subjectDN);
        signWith(account, "pin12345");
        MainScreen.waitFor(() -> server.log().contains("-: RequestDNToID\t" + subjectDN));
        MainScreen.waitFor(() -> server.isSignedIn("alice"));
        MainScreen.waitFor(account::isFinishing);
        assertEquals("alice", AppState.getUserId(account));
        assertEquals("Sales", PreferenceStore.getInstance(account).getString("MYPARTNAME"));
        // back on the main screen
        assertEquals(screen.main.get(), MainActivity.getInstance());
        assertTrue(!screen.main.get().isFinishing());
    }

    @Test
    public void theCardsCertificateSignsInItsUser() throws Exception {
        GpkiAccountView account = Robolectric.buildActivity(GpkiAccountView.class).setup().get();
        String label = row(account, 0).getText().toString();
        assertTrue(label, label.startsWith("tester\n") && label.contains("RootCA"));
        signInAsAlice(account, GpkiAccountView.certificates.get(0).subjectDN);
    }

    /** The other certificate sign-in screen signs in through its own handler. */
    @Test
    public void theOtherScreenSignsInTheCertificatesUserToo() throws Exception {
        GoyangAccountView account = Robolectric.buildActivity(GoyangAccountView.class).setup().get();
        signWith(account, "pin12345");
        // no user of the server has this certificate yet: the sign-in is refused
        String subjectDN = GoyangAccountView.certificates.get(0).subjectDN;
        String refused = account.getString(R.string.alert_wrong_id);
        MainScreen.waitFor(() -> messageOf(ShadowAlertDialog.getLatestAlertDialog()).equals(refused));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertTrue(server.log().contains("-: RequestDNToID\t" + subjectDN));
        assertEquals("", AppState.getUserId(account));
        assertTrue(!account.isFinishing());
        signInAsAlice(account, subjectDN);
    }
}
