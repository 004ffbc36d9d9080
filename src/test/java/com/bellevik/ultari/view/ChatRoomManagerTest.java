package com.bellevik.ultari.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.bellevik.ultari.chat.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The chat room tab lists the stored rooms and opens one in the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomManagerTest {

    @Test
    public void aListedRoomOpensInTheChatScreen() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore store = PreferenceStore.getInstance(app);
        store.addChatRoom("ROOM1", "alice,bob", "Alice,Bob", "20260101120000", "Lunch at noon?");
        store.addChatRoom("ROOM2", "alice,carol", "Alice,Carol", "20260102120000", "Report");

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        FrameLayout page = new FrameLayout(host);
        page.setId(0x0ff1ce);
        host.setContentView(page);
        ChatRoomManager rooms = ChatRoomManager.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(page.getId(), rooms).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        // newest talk first
        assertEquals(2, rooms.listView.getAdapter().getCount());
        assertEquals(View.GONE, rooms.emptyView.getVisibility());
        rooms.listView.performItemClick(null, 1, 1);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatWindow.class.getName(), open.getComponent().getClassName());
        assertEquals("ROOM1", open.getStringExtra("roomId"));
        assertEquals("alice,bob", open.getStringExtra("userIds"));

        // a room removed elsewhere leaves the list
        rooms.removeRoom("ROOM1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rooms.listView.getAdapter().getCount());
        controller.destroy();
    }
}
