/*
 * Checks the chats tab against talks sent through the server by other signed-in clients. Each
 * NOTIFY packet creates or updates a room in the store, and the tab's adapter lists the room with
 * the newest talk first. Clicking a row starts ChatWindow for that room id. The test waits on
 * store and adapter counts because talks arrive from the server on another thread, and it builds
 * the ChatWindow itself from the intent the main screen started.
 */
package com.bellevik.ultari.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.MainScreen;
import com.bellevik.ultari.SignedInMain;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The chats tab lists the rooms whose talks came in and opens one in the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomManagerTest {

    @Rule
    public final SignedInMain m = new SignedInMain();

    /**
     * Builds a fresh row view for the position and reads one of its text views, so the check sees
     * what the adapter renders rather than a recycled view.
     */
    private String row(ChatRoomManager rooms, int position, int view) {
        return ((TextView) rooms.adapter.getView(position, null, rooms.listView).findViewById(view)).getText().toString();
    }

    @Test
    public void roomsOfTalksThatCameInAreListedAndOpen() throws Exception {
        SignedInMain.Client bob = m.signIn("bob", "hunter2");
        // The header fields of a NOTIFY packet are tab-separated and end with the room id,
        // followed by lines holding the member ids, the member names, and the talk id with its
        // text.
        bob.send("NOTIFY\tbob_1\tbob\tBob\t\talice,bob\talice_bob\nalice,bob\nAlice,Bob\nbob_1\t20260101120000\tLunch at noon?");
        MainScreen.waitFor(() -> m.store.getUnreadChatCount() == 1);
        m.screen.openTab(AppState.chatTabIndex);
        ChatRoomManager rooms = ChatRoomManager.getInstance();
        assertEquals(1, rooms.listView.getAdapter().getCount());
        assertEquals(View.GONE, rooms.emptyView.getVisibility());
        assertEquals("Bob", row(rooms, 0, R.id.chat_room_title));
        assertEquals("Lunch at noon?", row(rooms, 0, R.id.chat_room_message));
        // the room made by bob's first talk counts it unread
        assertEquals("1", row(rooms, 0, R.id.chat_room_count));

        // a talk of a new group room comes in while the list is shown, and stands first
        SignedInMain.Client carol = m.signIn("carol", "tulip");
        carol.send("NOTIFY\tcarol_1\tcarol\tCarol\t\talice,bob,carol\tGROUP_1\nalice,bob,carol\nAlice,Bob,Carol\ncarol_1\t20260102120000\tReport is due");
        MainScreen.waitFor(() -> rooms.adapter.getCount() == 2);
        assertEquals("Report is due", row(rooms, 0, R.id.chat_room_message));
        assertEquals("Bob", row(rooms, 1, R.id.chat_room_title));

        // Position 1 is the first room, pushed down by the newer group talk.
        rooms.listView.performItemClick(null, 1, 1);
        Intent open = shadowOf(m.main.get()).getNextStartedActivity();
        assertEquals("alice_bob", open.getStringExtra("roomId"));
        ActivityController<ChatWindow> window = Robolectric.buildActivity(ChatWindow.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lunch at noon?", window.get().adapter.getItem(0).content);
        window.destroy();
        bob.close();
        carol.close();
    }
}
