/*
 * Runs the first sign-in against a local MessengerServer on a free port, with one department and
 * the user alice. tapLogin launches the app, takes the AccountView the main screen started, fills
 * in the fields and presses login. The tests then wait on the server's signed-in state and on the
 * sign-in screen's dialog or its finishing. setUp must point MainScreen at this server before any
 * launch, and tearDown closes the screen before stopping the server.
 */
package com.bellevik.ultari.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.MainScreen;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;

import java.time.Duration;

import messengerserver.MessengerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** First launch: the main screen opens the sign-in screen, which signs in against the messenger server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountViewTest {

    private MessengerServer server;
    private MainScreen screen;

    @Before
    public void setUp() throws Exception {
        server = new MessengerServer();
        server.addPart("1", "0", "Head office");
        server.addUser("alice", "secret", "Alice", "1", "Manager");
        // Port 0 lets the system pick a free port; useServer hands the started address to the app
        // before any screen is launched.
        MainScreen.useServer(server.start(0));
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) screen.close();
        server.stop();
    }

    private static String messageOf(AlertDialog dialog) {
        // Returns empty text rather than null when no dialog is showing, so the waitFor lambda can
        // compare with equals at any moment.
        if (dialog == null || !dialog.isShowing()) return "";
        TextView text = (TextView) dialog.findViewById(android.R.id.message);
        return text == null ? "" : text.getText().toString();
    }

    /** Launches the app and, on the sign-in screen it opens, taps login with alice and the password. */
    private ActivityController<AccountView> tapLogin(String password) throws Exception {
        screen = MainScreen.launch();
        ActivityController<AccountView> screenOfSignIn = screen.started(AccountView.class);
        AccountView account = screenOfSignIn.get();
        account.idField.setText("alice");
        account.passwordField.setText(password);
        account.loginButton.performClick();
        return screenOfSignIn;
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneSignsInAndReturnsToTheMainScreen() throws Exception {
        ActivityController<AccountView> screenOfSignIn = tapLogin("wrong");
        AccountView account = screenOfSignIn.get();
        String refusedText = account.getString(R.string.NOPASS);
        MainScreen.waitFor(() -> refusedText.equals(messageOf(ShadowAlertDialog.getLatestAlertDialog())));
        // Dismissing the refused dialog leaves the same AccountView in place for the second
        // attempt with the right password.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertTrue(!server.isSignedIn("alice"));

        account.passwordField.setText("secret");
        account.loginButton.performClick();
        MainScreen.waitFor(() -> server.isSignedIn("alice"));
        MainScreen.waitFor(account::isFinishing);
        assertEquals("alice", PreferenceStore.getInstance(account).getString("USERID"));
        assertEquals("alice", AppState.getUserId(account));
        // the main screen stays, on the tab the sign-in chose
        assertTrue(!screen.main.get().isFinishing());
        // The instance MainActivity keeps is still the main screen that the launch created, not a
        // new one.
        assertEquals(MainActivity.getInstance(), screen.main.get());
        screenOfSignIn.pause().stop().destroy();
    }

    /** A server whose certificate the device does not trust gets no sign-in; once the device trusts it, the same tap signs in. */
    @Test
    public void aServerTheDeviceDoesNotTrustGetsNoSignIn() throws Exception {
        // With the trust store property cleared, the device does not trust the server's
        // certificate; the old value is kept so it can be restored afterwards.
        String trustStore = System.clearProperty("javax.net.ssl.trustStore");
        ActivityController<AccountView> screenOfSignIn = tapLogin("secret");
        AccountView account = screenOfSignIn.get();
        // About three seconds of idling the looper and sleeping give the refused connection time
        // to settle before the test checks that nobody signed in.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore);
        assertTrue(!server.isSignedIn("alice"));
        // With the property restored, the test waits until the app records MAIN_SERVICE_CONNECTED
        // as Y in talkConfig, then taps login again on the same screen.
        MainScreen.waitFor(() -> "Y".equals(account.getSharedPreferences("talkConfig", 0).getString("MAIN_SERVICE_CONNECTED", "")));
        account.loginButton.performClick();
        MainScreen.waitFor(() -> server.isSignedIn("alice"));
        screenOfSignIn.pause().stop().destroy();
    }
}
