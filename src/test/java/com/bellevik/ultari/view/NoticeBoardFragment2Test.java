package com.bellevik.ultari.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The notice board tab lists the notices the service stored. */
@RunWith(RobolectricTestRunner.class)
public class NoticeBoardFragment2Test {

    @Test
    public void storedNoticesAreListedAndTheEmptyTextGoes() {
        Application app = RuntimeEnvironment.getApplication();
        // the app's start leaves its context here
        com.bellevik.ultari.AppState.appContext = app;
        PreferenceStore store = PreferenceStore.getInstance(app);
        store.addMessage("n1", "bob", "Bob", "Engineer", "Fire drill", "At three today", "", "", "", false);
        store.addMessage("n2", "carol", "Carol", "Sales", "New menu", "Canteen", "", "", "", false);

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        NoticeBoardFragment2 board = NoticeBoardFragment2.getInstance();
        // a page container, as the main screen's pager is
        android.widget.FrameLayout page = new android.widget.FrameLayout(host);
        page.setId(0x0ff1ce);
        host.setContentView(page);
        host.getSupportFragmentManager().beginTransaction().add(page.getId(), board).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) board.getView().findViewById(R.id.messageListView1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, board.getView().findViewById(R.id.noMessageView1).getVisibility());
        // the tab is a single instance that its onDestroy lets go
        controller.destroy();
    }
}
