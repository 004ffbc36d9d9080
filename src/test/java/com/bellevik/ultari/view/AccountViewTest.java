package com.bellevik.ultari.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.service.AtSmartService;

import java.time.Duration;
import java.util.concurrent.Callable;

import messengerserver.MessengerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Signing in on the account screen against the messenger server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountViewTest {

    private MessengerServer server;
    private ServiceController<AtSmartService> service;
    private AccountView account;

    @Before
    public void setUp() throws Exception {
        // the sign-in cache is static: a test before this one may have filled it
        AppState.setCachedUserId("");
        AppState.setCachedUserPassword("");
        server = new MessengerServer();
        server.addPart("1", "0", "Head office");
        server.addUser("alice", "secret", "Alice", "1", "Manager");
        int port = server.start(0);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore store = PreferenceStore.getInstance(app);
        store.setValue("SERVER_IP", "localhost");
        store.setValue("SERVER_PORT", Integer.toString(port));
        service = Robolectric.buildService(AtSmartService.class).create().startCommand(0, 1);
        account = Robolectric.buildActivity(AccountView.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        server.stop();
    }

    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    private static String messageOf(AlertDialog dialog) {
        if (dialog == null || !dialog.isShowing()) return "";
        TextView text = (TextView) dialog.findViewById(android.R.id.message);
        return text == null ? "" : text.getText().toString();
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneSignsIn() throws Exception {
        account.idField.setText("alice");
        account.passwordField.setText("wrong");
        account.loginButton.performClick();
        String refusedText = account.getString(R.string.NOPASS);
        waitFor(() -> refusedText.equals(messageOf(ShadowAlertDialog.getLatestAlertDialog())));
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(!server.isSignedIn("alice"));

        refused.dismiss();
        account.passwordField.setText("secret");
        account.loginButton.performClick();
        waitFor(() -> server.isSignedIn("alice"));
        waitFor(() -> "alice".equals(PreferenceStore.getInstance(account).getString("USERID")));
    }
}
