package com.bellevik.ultari.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subview.MessageDetailView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The notice board tab of the main screen: the stored notices with their title, text and date, one opened by a tap. */
@RunWith(RobolectricTestRunner.class)
public class NoticeBoardFragment2Test {

    @Test
    public void noticesShowTitleAndTextAndOneOpensInItsDetail() {
        Application app = RuntimeEnvironment.getApplication();
        // the launcher's start leaves the app's context here, and a stored sign-in
        AppState.appContext = app;
        PreferenceStore store = PreferenceStore.getInstance(app);
        store.setValue("USERID", "alice");
        // as the service stores the notices it receives
        store.addMessage("n1", "bob", "Bob", "Engineer", "20260105093000", "Fire drill", "At three today", "", "", "", false);
        store.addMessage("n2", "carol", "Carol", "Sales", "20260106100000", "New menu", "Canteen", "", "", "", false);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.tabHost.getTabWidget().getChildTabViewAt(AppState.noticeTabIndex).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View board = NoticeBoardFragment2.getInstance().getView();
        ListView list = (ListView) board.findViewById(R.id.messageListView1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, board.findViewById(R.id.noMessageView1).getVisibility());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Fire drill", ((TextView) row.findViewById(R.id.list_item_notice_task)).getText().toString());
        assertEquals("At three today", ((TextView) row.findViewById(R.id.list_item_notice_title)).getText().toString());
        assertEquals("2026-01-05 09:30", ((TextView) row.findViewById(R.id.list_item_notice_time)).getText().toString());

        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageDetailView.class.getName(), detail.getComponent().getClassName());
        assertEquals("n1", detail.getStringExtra("msgId"));
        controller.destroy();
    }
}
