/*
 * Runs the app's background service against a local MessengerServer and checks what it leaves
 * behind: stored messages, a notification, the tab badge, a single connection after a restart, and
 * the work of the boot and connectivity receivers. setUp builds a fresh server with two users,
 * points the app at its port through MainScreen.useServer, and stores credentials as an earlier
 * sign-in would. Alice is the app, while Bob is a SignedInMain.Client that speaks the packet codec
 * directly. Results that depend on the service's network work are polled with MainScreen.waitFor
 * rather than asserted at once.
 */
package com.bellevik.ultari.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainScreen;
import com.bellevik.ultari.R;
import com.bellevik.ultari.SignedInMain;
import com.bellevik.ultari.chat.PreferenceStore;

import java.util.ArrayList;

import messengerserver.MessengerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The background service, started by the app's launch, against the messenger server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AtSmartServiceTest {

    private MessengerServer server;
    private int port;
    private Application app;
    private PreferenceStore store;

    @Before
    public void setUp() throws Exception {
        server = new MessengerServer();
        server.addPart("1", "0", "Head office");
        server.addUser("alice", "secret", "Alice", "1", "Manager");
        server.addUser("bob", "hunter2", "Bob", "1", "Engineer");
        port = server.start(0);
        app = RuntimeEnvironment.getApplication();
        store = PreferenceStore.getInstance(app);
        MainScreen.useServer(port);
        // signed in at an earlier start, as the sign-in screen stores it
        store.setValue("USERID", "alice");
        store.setValue("USERPASSWORD", "secret");
        store.setValue("USERNAME", "Alice");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void twoTalksWhileTheAppIsInTheBackgroundShowTheLatestWithTheUnreadCount() throws Exception {
        MainScreen screen = MainScreen.launch();
        try {
            // Waits until the service has signed in before the screen leaves, so Bob's talks reach
            // a connected client.
            MainScreen.waitFor(() -> server.isSignedIn("alice"));
            // the user leaves the main screen; the process keeps running
            screen.main.pause().stop();

            SignedInMain.Client bob = new SignedInMain.Client(port);
            bob.send("Login\tbob\thunter2\t\tAndroid\t1");
            // A reply that starts with Passport and his display name shows Bob's login was
            // accepted.
            assertTrue(bob.read().startsWith("Passport\tBob"));
            // Each NOTIFY is answered by SUCCESS with its own id, here bob_1 and then bob_2,
            // before the next one is sent.
            bob.send("NOTIFY\tbob_1\tbob\tBob\t\talice,bob\tROOM1\nalice,bob\nAlice,Bob\nbob_1\t20260101120000\tLunch at noon?");
            assertEquals("SUCCESS\tbob_1", bob.read());
            bob.send("NOTIFY\tbob_2\tbob\tBob\t\talice,bob\tROOM1\nalice,bob\nAlice,Bob\nbob_2\t20260101120100\tOr at one?");
            assertEquals("SUCCESS\tbob_2", bob.read());

            // Two unread talks are stored; in ROOM1, row 1 (the second row, counting from 0) holds
            // the later text in column 6.
            MainScreen.waitFor(() -> store.getUnreadChatCount() == 2);
            assertEquals("Or at one?", store.loadRoomMessages("ROOM1").get(1).get(6));
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Both talks share one notification, which shows the latest text and carries 2, the
            // unread count, as its number.
            MainScreen.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1
                    && shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Or at one?"));
            assertEquals(2, shadowOf(nm).getAllNotifications().get(0).number);
            // the client confirmed the talks, so the server keeps nothing for alice
            MainScreen.waitFor(() -> server.pendingCount("alice") == 0);
            bob.close();

            // back in the app, the chat tab shows the unread talks
            screen.main.restart().resume();
            // Collects one badge per tab, in tab order, so AppState.chatTabIndex selects the chat
            // tab's badge.
            ArrayList<TextView> badges = new ArrayList<TextView>();
            for (int i = 0; i < screen.main.get().tabHost.getTabWidget().getTabCount(); i++) {
                badges.add((TextView) screen.main.get().tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.main_tab_badge));
            }
            assertEquals(View.VISIBLE, badges.get(AppState.chatTabIndex).getVisibility());
            assertEquals("2", badges.get(AppState.chatTabIndex).getText().toString());
        } finally {
            // close runs in finally, so the activity and service are torn down on failure too.
            screen.close();
        }
    }

    @Test
    public void aServiceStartedAgainWhileItWaitsToReconnectKeepsOneConnection() throws Exception {
        MainScreen screen = MainScreen.launch();
        try {
            MainScreen.waitFor(() -> server.isSignedIn("alice"));
            // the server goes away, and while the service waits to connect again it is stopped and started again
            server.stop();
            // Half a second lets the service notice the lost connection before it is destroyed.
            Thread.sleep(500);
            screen.service.destroy();
            // A new service is created and sent one start command, with start id 1.
            screen.service = Robolectric.buildService(AtSmartService.class).create().startCommand(0, 1);
            // The server returns on the same port, so the stored address reaches it again.
            server.start(port);
            // Two sign-ins are expected: the one before the outage and the new service's.
            MainScreen.waitFor(() -> signIns() == 2);
            // past the stopped service's wait, no second connection came back
            Thread.sleep(4000);
            assertEquals(2, signIns());
        } finally {
            screen.close();
        }
    }

    private long signIns() {
        // Counts the server log lines that begin with alice's HI packet; there is one line for
        // each connection that signed in.
        return server.log().stream().filter(p -> p.startsWith("-: HI\talice\t")).count();
    }

    @Test
    public void bootStartsTheServiceForASignedInUser() {
        // The broadcast is sent only to the app's package. With the USERID stored in setUp, the
        // app's receiver must start AtSmartService.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AtSmartService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void networkChangeUpdatesTheConnectionState() {
        // A disconnected mobile network in EXTRA_NETWORK_INFO must make isConnected false, and a
        // connected one sent afterwards must make it true again, so the state follows each change.
        NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
                true, NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName())
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, down));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(NetworkStatusReceiver.isConnected(app));
        NetworkInfo up = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
                true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName())
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, up));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NetworkStatusReceiver.isConnected(app));
    }
}
