package com.bellevik.ultari.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainScreen;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subview.CallLogDetailView;

import java.util.ArrayList;
import java.util.List;

import messengerserver.MessengerServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's call log tab shows the calls of the phone's call log; a call's detail and history show its type, date and duration. */
@RunWith(RobolectricTestRunner.class)
public class CallLogFragmentTest {

    /** the phone's call log with two calls, each with its duration (a phone provider as the contacts' one, with its own rows) */
    public static class PhoneCallLog extends ContactFragmentTest.PhoneContacts {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[] { "_id", "number", "name", "date", "type", "duration" });
            long now = System.currentTimeMillis();
            c.addRow(new Object[] { 2, "01012345678", "Bob", now, CallLog.Calls.INCOMING_TYPE, 60 });
            c.addRow(new Object[] { 1, "0212345678", "Carol", now - 86400000L, CallLog.Calls.OUTGOING_TYPE, 125 });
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
            // Carol's outgoing call of 125 s: its detail shows the call line, its history the duration
            int carol = numbers(calls).indexOf("0212345678");
            calls.listView.performItemClick(calls.adapter.getView(carol, null, calls.listView), carol, carol);
            CallLogDetailView detail = screen.started(CallLogDetailView.class).get();
            assertEquals("Outgoing", ((TextView) detail.findViewById(R.id.first_type_text)).getText().toString());
            assertTrue(((TextView) detail.findViewById(R.id.first_text)).getText().length() > 0);
            assertEquals("0\uc2dc\uac04 2\ubd84 5\ucd08", ((TextView) detail.findViewById(R.id.first_duration_text)).getText().toString());
            detail.findViewById(R.id.histroy).performClick();
            ListView history = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
            assertTrue(((String) history.getAdapter().getItem(0)).endsWith("  Outgoing  125s"));
            // the filter list, opened and closed, leaves the select button its edit panel
            calls.getView().findViewById(R.id.filterButton).performClick();
            calls.getView().findViewById(R.id.filterButton).performClick();
            // in select mode the row shows its check box unchecked
            calls.getView().findViewById(R.id.selectButton).performClick();
            assertEquals(View.VISIBLE, calls.getView().findViewById(R.id.editLayout).getVisibility());
            calls.getView().findViewById(R.id.viewButton).performClick();
            View check = calls.adapter.getView(carol, null, calls.listView).findViewById(R.id.checkButton);
            assertEquals(View.VISIBLE, check.getVisibility());
            assertEquals(R.drawable.btn_ico_f_uncheck, shadowOf(check.getBackground()).getCreatedFromResId());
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
