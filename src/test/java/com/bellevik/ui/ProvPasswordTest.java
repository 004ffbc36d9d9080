/*
 * Checks and changes the provisioning password against a local MvsServer loaded from a properties
 * profile, through ProvPasswordCheckClient and through the AmcUserPreference settings screen. The
 * check client reports by Messages on a main-looper handler, which next() polls; the settings
 * tests poll for the newest showing AlertDialog that holds a given field, fill its EditText
 * fields, press OK, and then wait until AmcCommonManager.mLoginProfileValue is set. ownServer has
 * to run before the screen opens, since it replaces the server, points ProfileClient's http port
 * at 18202 and clears the cached profiles and the running flag.
 */
package com.bellevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.sample.https.ProfileClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import mvsserver.MvsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Provisioning password check and change against the provisioning stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProvPasswordTest {
    @Rule
    public final AppStatics statics = new AppStatics();

    /**
     * Replaced by ownServer; stopServer stops whichever server is current.
     */
    MvsServer server;
    /**
     * The port that start(0) returned for the server set up before each test.
     */
    int port;
    final List<Message> results = new ArrayList<>();
    /**
     * Keeps only the what codes 10000 to 10004; Message.obtain copies each one because the looper
     * recycles a message once handleMessage returns.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what >= 10000 && msg.what <= 10004) results.add(Message.obtain(msg));
        }
    };

    @Before
    public void startServer() throws Exception {
        server = new MvsServer(MvsServer.load("stubs/mvsserver/profile.properties"));
        port = server.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Waits for one result beyond those seen on entry, up to 200 × 50 ms of real time while the
     * main looper runs the handler; if none arrives, results.get(n) throws
     * IndexOutOfBoundsException.
     */
    Message next() throws InterruptedException {
        int n = results.size();
        for (int i = 0; i < 200 && results.size() == n; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.get(n);
    }

    @Test
    public void noServerReportsNoAnswer() throws Exception {
        // The server is stopped first, so the check finds nothing on the port and reports 10000.
        server.stop();
        new ProvPasswordCheckClient(handler).startProvPWCheckThread("127.0.0.1", port, "01012345678");
        assertEquals(10000, next().what);
    }

    // ---- from the settings screen ----

    /** A profile of our own on the password service's port (18202, as the settings screen calls it). */
    MvsServer ownServer(String password, boolean initial) throws Exception {
        server.stop();
        // The same profile file with the password and its password.initial flag set; true makes
        // the server ask for a new password.
        Properties profile = MvsServer.load("stubs/mvsserver/profile.properties");
        profile.setProperty("password", password);
        profile.setProperty("password.initial", String.valueOf(initial));
        server = new MvsServer(profile);
        server.start(18202);
        ProfileClient.updateProvPortList2("http", "18202");
        ProfileClient.lastSuccessPortIndex = 2; // the http entry of the port list
        // Cached profiles and the running flag are cleared so provisioned() only sees a profile
        // that this test fetched.
        AmcCommonManager.mMobileProfileValue = null;
        AmcCommonManager.mLoginProfileValue = null;
        SmvMain.IS_PROFILE_RUNNING = false;
        return server;
    }

    /**
     * Each 100 ms step sleeps 50 ms of real time and runs 100 ms of looper time; idle(1000) is 10
     * steps, 500 ms of real time.
     */
    static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Up to 100 × idle(100), that is 5 s of real time; the failure names the field in hex.
     */
    static AlertDialog dialogWith(int editId) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(editId) != null) return d;
            idle(100);
        }
        throw new AssertionError("no dialog with " + Integer.toHexString(editId));
    }

    static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<AmcUserPreference> openSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(AmcUserPreference.class).setup();
    }

    /**
     * Up to 100 × idle(100) for the login profile; the failure message lists the requests the
     * server received.
     */
    void provisioned() throws InterruptedException {
        for (int i = 0; i < 100 && AmcCommonManager.mLoginProfileValue == null; i++) idle(100);
        assertNotNull(server.requests.toString(), AmcCommonManager.mLoginProfileValue);
        assertEquals("2001", AmcCommonManager.mLoginProfileValue.strLogin_ID);
    }

    /**
     * Opens the settings screen with the provisioning server set (Robolectric's showDialog builds
     * only onCreateDialog(int) dialogs, so the screen's server dialog is not shown here), answers
     * the ID and password dialog that the failed check with the built-in password brings, and
     * confirms that the profile goes.
     */
    ActivityController<AmcUserPreference> signIn(String password) throws Exception {
        // The server address is stored before the screen opens, since opening it starts the check.
        AmcCommonManager.getUserSp().edit().putString("provision_ip", "127.0.0.1").commit();
        ActivityController<AmcUserPreference> screen = openSettings();
        // The check with the built-in password fails, so this dialog comes up; the number goes
        // into 0x7f0905aa and the password into 0x7f0905ac.
        AlertDialog auth = dialogWith(0x7f0905ac);
        ((EditText) auth.findViewById(0x7f0905aa)).setText("01012345678");
        ((EditText) auth.findViewById(0x7f0905ac)).setText(password);
        ok(auth);
        ok((AlertDialog) ShadowAlertDialog.getLatestDialog()); // delete the old profiles
        return screen;
    }

    @Test
    public void typedPasswordProvisionsFromSettings() throws Exception {
        ownServer("mine5678", false);
        ActivityController<AmcUserPreference> screen = signIn("mine5678");
        provisioned();
        screen.pause().stop().destroy();
    }

    /** No password stored: the built-in one that the check sent is taken as the old one, and the change goes. */
    @Test
    public void builtInPasswordIsChangedFromSettings() throws Exception {
        // The built-in password is the one the check sends, so a server that holds it as an
        // initial password asks for a change.
        String builtIn = new com.bellevik.util.Utils(SmvMain.mContext).getCustomPreference("PROV-PW");
        ownServer(builtIn, true);
        // With the number already stored, the change dialog with field 0x7f0905a2 comes up
        // directly, without going through signIn.
        AmcCommonManager.getUserSp().edit().putString("provision_ip", "127.0.0.1").putString("my_phonenumber", "01012345678").commit();
        ActivityController<AmcUserPreference> screen = openSettings();
        // The old password goes into 0x7f0905a2 and the new one into both 0x7f0905a4 and
        // 0x7f0905a6.
        AlertDialog change = dialogWith(0x7f0905a2);
        ((EditText) change.findViewById(0x7f0905a2)).setText(builtIn);
        ((EditText) change.findViewById(0x7f0905a4)).setText("newpass1");
        ((EditText) change.findViewById(0x7f0905a6)).setText("newpass1");
        ok(change);
        provisioned();
        screen.pause().stop().destroy();
    }

    @Test
    public void changedPasswordProvisionsFromSettings() throws Exception {
        ownServer("prov1234", true);
        ActivityController<AmcUserPreference> screen = signIn("prov1234");
        // The server asks for a new password: a wrong old one is refused, then the change goes.
        AlertDialog change = dialogWith(0x7f0905a2);
        ((EditText) change.findViewById(0x7f0905a2)).setText("bad1");
        ((EditText) change.findViewById(0x7f0905a4)).setText("newpass1");
        ((EditText) change.findViewById(0x7f0905a6)).setText("newpass1");
        ok(change);
        // Lets the refusal of the wrong old password run through before the change dialog is
        // looked up again.
        idle(1000);
        change = dialogWith(0x7f0905a2);
        ((EditText) change.findViewById(0x7f0905a2)).setText("prov1234");
        ((EditText) change.findViewById(0x7f0905a4)).setText("newpass1");
        ((EditText) change.findViewById(0x7f0905a6)).setText("newpass1");
        ok(change);
        provisioned();
        // The last request is the login profile fetch, so provisioning went through after the
        // change.
        assertEquals("GET /mvs/mobile/login", server.requests.get(server.requests.size() - 1));
        screen.pause().stop().destroy();
    }
}
