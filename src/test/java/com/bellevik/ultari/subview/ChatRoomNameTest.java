package com.bellevik.ultari.subview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat room name: typed, counted against the limit, stored for the room. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomNameTest {

    @Test
    public void nameIsCountedAndStored() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore.getInstance(app).insertRoom("GROUP_1", "kim01,lee02,me", "Kim,Lee,Me", "20261217090000", "hi");
        Intent intent = new Intent(app, ChatRoomName.class).putExtra("RoomId", "GROUP_1").putExtra("type", 1);
        ChatRoomName screen = Robolectric.buildActivity(ChatRoomName.class, intent).setup().get();
        EditText name = (EditText) screen.findViewById(R.id.edtRoomName);
        name.setText("Project team");
        assertEquals("12/50", ((TextView) screen.findViewById(R.id.name_length_text)).getText().toString());
        screen.findViewById(R.id.btnOk).performClick();
        assertEquals("Project team", PreferenceStore.getInstance(app).getChatRoom("GROUP_1").get(0).get(7));
        assertTrue(screen.isFinishing());
    }
}
