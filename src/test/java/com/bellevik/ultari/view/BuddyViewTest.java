package com.bellevik.ultari.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.control.base.TreeItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The buddy tab: the folder rows of the service become the buddy tree. */
@RunWith(RobolectricTestRunner.class)
public class BuddyViewTest {

    private void row(Application app, String action, String... fields) {
        app.sendBroadcast(new Intent(action).putStringArrayListExtra("content", new ArrayList<String>(Arrays.asList(fields))));
    }

    @Test
    public void theFolderAndItsBuddiesShowAndTheFolderCloses() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore.getInstance(app).setValue("USERID", "alice");
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        BuddyView view = BuddyView.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, view).commit();
        host.getSupportFragmentManager().executePendingTransactions();

        // the rows as the server stand-in sends them: the folder, then each buddy
        row(app, "am_msg_myfolder", "0", "My buddies", "6", "0", "");
        row(app, "am_msg_myfolder", "bob", "Bob", "0", "Bob#Engineer", "0", "0", "1", "", "1");
        row(app, "am_msg_myfolder", "carol", "Carol", "0", "Carol#Sales", "0", "0", "0", "", "0");
        app.sendBroadcast(new Intent("am_msg_myfolderend"));
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup tree = (ViewGroup) view.getView().findViewById(R.id.treeLayout);
        assertEquals(1, tree.getChildCount());
        TreeItem folder = (TreeItem) tree.getChildAt(0);
        assertEquals("My buddies", folder.title);
        folder.performClick();
        assertEquals(3, tree.getChildCount());
        assertEquals("Bob", ((TreeItem) tree.getChildAt(1)).title);
        assertEquals("Carol", ((TreeItem) tree.getChildAt(2)).title);
        folder.performClick();
        assertEquals(1, tree.getChildCount());
        // the tab is a single instance that its onDestroy lets go
        controller.destroy();
    }
}
