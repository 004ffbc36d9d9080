/*
 * Signs two accounts in through the SignedInMain rule and has each send one notice. It waits until
 * the store holds both, then opens the notice tab and checks the board: two rows, a hidden
 * empty-state view, and one row's title, text and time. Tapping that row must start
 * MessageDetailView with the item's id as its msgId extra.
 */
package com.bellevik.ultari.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainScreen;
import com.bellevik.ultari.R;
import com.bellevik.ultari.SignedInMain;
import com.bellevik.ultari.subdata.MessageItem;
import com.bellevik.ultari.subview.MessageDetailView;
import com.bellevik.ultari.util.TextUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notice board tab of the main screen: the notices received, with their title, text and date, one opened by a tap. */
@RunWith(RobolectricTestRunner.class)
public class NoticeBoardFragment2Test {

    /**
     * The rule supplies the store, screen and main activity read below, and signIn, which gives a
     * client that can send lines and must be closed.
     */
    @Rule
    public final SignedInMain m = new SignedInMain();

    @Test
    public void noticesShowTitleAndTextAndOneOpensInItsDetail() throws Exception {
        SignedInMain.Client bob = m.signIn("bob", "hunter2");
        SignedInMain.Client carol = m.signIn("carol", "tulip");
        String before = TextUtil.formatTime(TextUtil.getCurrentTime());
        bob.send("MESSAGE\tn1\talice\tbob\nBob\tFire drill\tAt three today");
        carol.send("MESSAGE\tn2\talice\tcarol\nCarol\tNew menu\tCanteen");
        // The tab is opened only after the store holds both notices, so the list is built from
        // both rather than from a partial store.
        MainScreen.waitFor(() -> m.store.getMessageList(null).size() == 2);
        m.screen.openTab(AppState.noticeTabIndex);

        View board = NoticeBoardFragment2.getInstance().getView();
        ListView list = (ListView) board.findViewById(R.id.messageListView1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, board.findViewById(R.id.noMessageView1).getVisibility());
        // The test does not fix the order of the two rows, so it looks up which position holds the
        // notice titled "Fire drill": 0 if the first row is it, otherwise 1.
        int pos = "Fire drill".equals(((MessageItem) list.getAdapter().getItem(0)).title) ? 0 : 1;
        View row = list.getAdapter().getView(pos, null, list);
        // The ids do not match their contents: list_item_notice_task shows the title and
        // list_item_notice_title shows the body text.
        assertEquals("Fire drill", ((TextView) row.findViewById(R.id.list_item_notice_task)).getText().toString());
        assertEquals("At three today", ((TextView) row.findViewById(R.id.list_item_notice_title)).getText().toString());
        // the date the server sent with the notice
        String time = ((TextView) row.findViewById(R.id.list_item_notice_time)).getText().toString();
        // The time is read both before the send and now, and either formatted value is accepted,
        // so a change in the formatted clock between the two reads does not fail the test.
        assertTrue(time, time.equals(before) || time.equals(TextUtil.formatTime(TextUtil.getCurrentTime())));

        // The row's position is passed as its id too.
        list.performItemClick(row, pos, pos);
        // The detail screen is started from the main activity, so it is taken from that activity's
        // queue of started intents.
        Intent detail = shadowOf(m.main.get()).getNextStartedActivity();
        assertEquals(MessageDetailView.class.getName(), detail.getComponent().getClassName());
        assertEquals(((MessageItem) list.getAdapter().getItem(pos)).id, detail.getStringExtra("msgId"));
        bob.close();
        carol.close();
    }
}
