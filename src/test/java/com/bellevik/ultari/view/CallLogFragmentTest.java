package com.bellevik.ultari.view;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainScreen;
import com.bellevik.ultari.chat.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import messengerserver.MessengerServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen's call log tab shows the calls of the phone's call log. */
@RunWith(RobolectricTestRunner.class)
public class CallLogFragmentTest {

    /** the phone's call log with two calls (a phone provider as the contacts' one, with its own rows) */
    public static class PhoneCallLog extends ContactFragmentTest.PhoneContacts {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[] { "_id", "number", "name", "date", "type", "duration" });
            long now = System.currentTimeMillis();
            c.addRow(new Object[] { 2, "01012345678", "Bob", now, CallLog.Calls.INCOMING_TYPE, 60 });
            c.addRow(new Object[] { 1, "0212345678", "Carol", now - 86400000L, CallLog.Calls.OUTGOING_TYPE, 30 });
            return c;
        }
    }

    @Test
    public void theCallsTabListsTheCallsOfThePhone() throws Exception {
        Robolectric.setupContentProvider(PhoneCallLog.class, CallLog.AUTHORITY);
        MessengerServer server = new MessengerServer();
        server.addUser("alice", "secret", "Alice", "1", "Manager");
        MainScreen.useServer(server.start(0));
        // signed in at an earlier start, as the sign-in screen stores it
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setValue("USERID", "alice");
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setValue("USERPASSWORD", "secret");
        MainScreen screen = MainScreen.launch();
        try {
            screen.openTab(AppState.callTabIndex);
            CallLogFragment calls = CallLogFragment.getInstance();
            assertTrue(calls.isVisible());
            MainScreen.waitFor(() -> numbers(calls).contains("01012345678") && numbers(calls).contains("0212345678"));
        } finally {
            screen.close();
            server.stop();
        }
    }

    private static List<String> numbers(CallLogFragment calls) {
        List<String> numbers = new ArrayList<String>();
        for (int j = 0; calls.adapter != null && j < calls.adapter.getCount(); j++) {
            numbers.add(calls.adapter.getItem(j).getNumber());
        }
        return numbers;
    }
}
