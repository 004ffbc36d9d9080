package com.bellevik.ultari.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.bellevik.ultari.chat.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat screen of a room: sending, receiving and an emoticon. */
@RunWith(RobolectricTestRunner.class)
public class ChatWindowTest {

    private Application app;
    private PreferenceStore store;
    private ChatWindow window;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = PreferenceStore.getInstance(app);
        store.setValue("USERID", "alice");
        store.setValue("USERNAME", "Alice");
        store.addChatRoom("ROOM1", "alice,bob", "Alice,Bob", "20260101120000", "");
        Intent open = new Intent(app, ChatWindow.class).putExtra("roomId", "ROOM1").putExtra("userIds", "alice,bob")
                .putExtra("userNames", "Alice,Bob");
        window = Robolectric.buildActivity(ChatWindow.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent lastTalkSent() {
        Intent found = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("msg_newChat_broadcast".equals(i.getAction())) found = i;
        }
        return found;
    }

    @Test
    public void aTalkIsSentStoredAndShownAndAnAnswerComesIn() {
        window.inputText.setText("Lunch at noon?");
        window.sendButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", window.inputText.getText().toString());
        assertEquals("Lunch at noon?", store.loadRoomMessages("ROOM1").get(0).get(6));
        Intent sent = lastTalkSent();
        assertNotNull(sent);
        // sender, name, nick, members, room, then members, names and the talk line
        String[] lines = sent.getStringExtra("MESSAGE").split("\n");
        assertTrue(lines[0].startsWith("alice\t"));
        assertTrue(lines[0].endsWith("\talice,bob\tROOM1"));
        assertTrue(lines[3].endsWith("\tLunch at noon?"));
        assertEquals(1, window.adapter.getCount());

        store.addChat("bob_1", "ROOM1", "bob", "Bob", "", "20991231235959", "Yes, see you", "alice", true, true);
        window.reloadMessages();
        assertEquals(2, window.adapter.getCount());
        assertEquals("Yes, see you", window.adapter.getItem(1).content);
    }

    @Test
    public void anEmptyLineIsNotSent() {
        window.inputText.setText("   ");
        window.sendButton.performClick();
        assertEquals(null, lastTalkSent());
        assertEquals(0, window.adapter.getCount());
    }

    @Test
    public void aPickedEmoticonIsSentAsItsCode() {
        window.emoticonButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, window.actionLayout.getVisibility());
        ViewPager pager = window.emoticonPager;
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 400);
        GridView grid = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView page = (GridView) pager.getChildAt(i).findViewById(com.bellevik.ultari.R.id.gridEmoticon);
            if (page.getAdapter().getCount() == window.emoticonPageSize) grid = page;
        }
        grid.performItemClick(null, 2, 2);
        assertEquals(View.VISIBLE, window.captionLayout.getVisibility());
        assertEquals("(003)", window.captionView.getText().toString());

        window.captionLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastTalkSent().getStringExtra("MESSAGE").endsWith("\t(003)"));
    }
}
