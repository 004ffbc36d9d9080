/*
 * Checks notes through the main screen's note tab, with Alice signed in by the SignedInMain rule
 * and Bob and Carol as packet clients. A note is written in SendMessageView, built from the intent
 * the send button started. Its delivery is checked both in the server's log and in what each
 * receiver reads. A received note must appear as a list row and open in MessageDetailView with the
 * same title, text and date. The second test checks that a receiver changed after a refused send
 * is used.
 */
package com.bellevik.ultari.subview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.MainScreen;
import com.bellevik.ultari.SignedInMain;
import com.bellevik.ultari.util.TextUtil;
import com.bellevik.ultari.view.MessageListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Notes from the main screen's note tab: one written to two users reaches both; a received one is read. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @Rule
    public final SignedInMain m = new SignedInMain();

    @Test
    public void aNoteToTwoUsersReachesBothAndAReceivedOneIsRead() throws Exception {
        // Bob and Carol sign in before the note is sent, so both sockets are open when it arrives.
        SignedInMain.Client bob = m.signIn("bob", "hunter2");
        SignedInMain.Client carol = m.signIn("carol", "tulip");
        m.screen.openTab(AppState.mailTabIndex);
        MessageListFragment notes = MessageListFragment.getInstance();
        notes.getView().findViewById(R.id.sndButton).performClick();
        // The tap only records the intent; the test builds SendMessageView from that intent
        // itself.
        Intent write = shadowOf(m.main.get()).getNextStartedActivity();
        ActivityController<SendMessageView> send = Robolectric.buildActivity(SendMessageView.class, write).setup();

        ((EditText) send.get().findViewById(R.id.note_receiver_input)).setText("bob,carol");
        ((EditText) send.get().findViewById(R.id.note_title_input)).setText("Meeting");
        // an empty text sends nothing
        send.get().findViewById(R.id.note_send).performClick();
        assertFalse(send.get().isFinishing());
        ((EditText) send.get().findViewById(R.id.note_text_input)).setText("At three");
        send.get().findViewById(R.id.note_send).performClick();
        assertTrue(send.get().isFinishing());
        // The server log must hold a packet with carol, alice, Alice, the title and the text in
        // that order.
        m.waitForPacket("\tcarol\talice\nAlice\tMeeting\tAt three");
        // readUntil skips other packets; each receiver's note must end with the title, the text
        // and the MESSAGE tag.
        assertTrue(bob.readUntil("\t[MESSAGE]").endsWith("\tMeeting\tAt three\t[MESSAGE]"));
        assertTrue(carol.readUntil("\t[MESSAGE]").endsWith("\tMeeting\tAt three\t[MESSAGE]"));
        send.destroy();

        // The date is taken both before and after Bob sends, so the row's date may equal either
        // one; a day that ends during the wait does not fail the test.
        String before = TextUtil.formatDate(TextUtil.getCurrentTime());
        bob.send("MESSAGE\tm1\talice\tbob\nBob\tLunch\tLunch at noon");
        ListView list = (ListView) notes.getView().findViewById(R.id.mainListView);
        // The list is filled outside this thread, so its row count is polled until one row
        // appears.
        MainScreen.waitFor(() -> list.getAdapter().getCount() == 1);
        // the row: its title, its sender and the date the server sent
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Lunch", ((TextView) row.findViewById(R.id.msgTitleTextView)).getText().toString());
        assertEquals("Bob", ((TextView) row.findViewById(R.id.msgSummaryTextView)).getText().toString());
        String date = ((TextView) row.findViewById(R.id.msgDateTextView)).getText().toString();
        assertTrue(date.equals(before) || date.equals(TextUtil.formatDate(TextUtil.getCurrentTime())));
        // Tapping row 0 records a MessageDetailView intent on the main activity, and the detail
        // screen is built from it.
        list.performItemClick(null, 0, 0);
        ActivityController<MessageDetailView> read = Robolectric.buildActivity(MessageDetailView.class,
                shadowOf(m.main.get()).getNextStartedActivity()).setup();
        assertEquals("Lunch at noon", read.get().contentView.getText().toString());
        assertEquals("Lunch", read.get().titleView.getText().toString());
        // The detail date must equal the date shown in the row.
        assertEquals(date, read.get().dateView.getText().toString());
        read.destroy();
        bob.close();
        carol.close();
    }

    @Test
    public void receiversCorrectedAfterAnEmptySendGetTheNote() throws Exception {
        m.screen.openTab(AppState.mailTabIndex);
        MessageListFragment.getInstance().getView().findViewById(R.id.sndButton).performClick();
        ActivityController<SendMessageView> send = m.screen.started(SendMessageView.class);
        EditText receivers = (EditText) send.get().findViewById(R.id.note_receiver_input);
        receivers.setText("bob");
        // This send has bob as receiver and no text; the receiver is then changed to carol and the
        // text is filled in.
        send.get().findViewById(R.id.note_send).performClick();
        receivers.setText("carol");
        ((EditText) send.get().findViewById(R.id.note_text_input)).setText("At four");
        send.get().findViewById(R.id.note_send).performClick();
        // The packet carries carol and an empty title, since this test types no title.
        m.waitForPacket("\tcarol\talice\nAlice\t\tAt four");
        send.destroy();
    }
}
