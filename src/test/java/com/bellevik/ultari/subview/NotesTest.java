package com.bellevik.ultari.subview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notes: one written to two users goes out once for each; a received one is read. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    private List<String> sentPackets(Application app) {
        List<String> packets = new ArrayList<String>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("msg_message_broadcast".equals(i.getAction())) packets.add(i.getStringExtra("MESSAGE"));
        }
        return packets;
    }

    @Test
    public void sendToTwoUsersAndReadOne() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SendMessageView.class).putExtra("receivers", "kim01\\Kim#Manager/lee02\\Lee");
        SendMessageView send = Robolectric.buildActivity(SendMessageView.class, intent).setup().get();
        assertEquals("Kim,Lee", ((TextView) send.findViewById(R.id.note_receivers)).getText().toString());

        // an empty text sends nothing
        send.findViewById(R.id.note_send).performClick();
        assertEquals(0, sentPackets(app).size());

        ((EditText) send.findViewById(R.id.note_title_input)).setText("Meeting");
        ((EditText) send.findViewById(R.id.note_text_input)).setText("At three");
        send.findViewById(R.id.note_send).performClick();
        List<String> packets = sentPackets(app);
        assertEquals(2, packets.size());
        assertEquals("kim01", packets.get(0).split("\t")[1]);
        assertEquals("lee02", packets.get(1).split("\t")[1]);
        assertTrue(packets.get(0).endsWith("\tMeeting\tAt three"));
        assertTrue(send.isFinishing());

        PreferenceStore.getInstance(app).addMessage("m1", "park03", "Park", "", "20261217093000", "Lunch at noon",
                "", "", "", false);
        MessageDetailView read = Robolectric.buildActivity(MessageDetailView.class,
                new Intent(app, MessageDetailView.class).putExtra("msgId", "m1")).setup().get();
        assertEquals("Lunch at noon", read.contentView.getText().toString());
        assertEquals("Park", read.titleView.getText().toString());
        assertFalse(read.isFinishing());
    }
}
