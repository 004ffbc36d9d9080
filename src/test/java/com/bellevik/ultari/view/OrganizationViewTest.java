package com.bellevik.ultari.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.control.base.TreeItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The organisation tab: the tree the service's rows build, its expansion, and the search. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationViewTest {

    private Application app;
    private OrganizationView view;
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PreferenceStore.getInstance(app).setValue("USERID", "alice");
        // the app's start leaves its context here
        com.bellevik.ultari.AppState.appContext = app;
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        view = OrganizationView.getInstance();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, view).commit();
        host.get().getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // the tab is a single instance that its onDestroy lets go
        host.destroy();
    }

    private void row(String action, String... fields) {
        Intent i = new Intent(action).putStringArrayListExtra("content", new ArrayList<String>(Arrays.asList(fields)));
        app.sendBroadcast(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent lastRequest(String action) {
        Intent found = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) found = i;
        }
        return found;
    }

    @Test
    public void partsAndUsersBecomeATreeThatOpensAndAsksForTheGroupsMembers() {
        row("am_msg_part", "1", "0", "Head office", "0");
        row("am_msg_part", "2", "1", "Sales", "0");
        row("am_msg_user", "alice", "1", "0", "Alice", "20260101", "", "alice", "", "1");
        row("am_msg_user", "bob", "1", "0", "Bob", "20260101", "", "bob", "", "0");
        app.sendBroadcast(new Intent("am_msg_organizationend"));
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup tree = (ViewGroup) view.getView().findViewById(R.id.treeLayout);
        // only the top group shows until it is opened
        assertEquals(1, tree.getChildCount());
        TreeItem top = (TreeItem) tree.getChildAt(0);
        assertEquals("Head office", top.title);

        top.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // users come before the sub-group
        assertEquals(4, tree.getChildCount());
        assertEquals("Alice", ((TreeItem) tree.getChildAt(1)).title);
        assertEquals("Sales", ((TreeItem) tree.getChildAt(3)).title);
        Intent asked = lastRequest("am_request_organization");
        assertNotNull(asked);
        assertEquals("SubOrganizationRequest\t1", asked.getStringExtra("content"));

        // a picked user is offered to the favourite groups
        ((TreeItem) tree.getChildAt(2)).performClick();
        assertEquals("bob", view.selectedIds.get(0));
        view.favoriteButton.performClick();
        Intent favourite = shadowOf(app).getNextStartedActivity();
        assertEquals(com.bellevik.ultari.subview.FavoriteGroupListView.class.getName(), favourite.getComponent().getClassName());
        assertEquals("bob", favourite.getStringExtra("ID"));

        // a user of the sub-group arriving later shows once the sub-group is opened
        ((TreeItem) tree.getChildAt(3)).performClick();
        row("am_msg_user", "carol", "2", "0", "Carol", "20260101", "", "carol", "", "0");
        app.sendBroadcast(new Intent("am_msg_organizationend"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, tree.getChildCount());
        assertEquals("Carol", ((TreeItem) tree.getChildAt(4)).title);

        // closing the top group hides everything under it
        top.performClick();
        assertEquals(1, tree.getChildCount());
    }

    @Test
    public void theSearchScreenAsksForTheNameAndListsTheUsersFound() {
        GroupSearchView search = Robolectric.buildActivity(GroupSearchView.class,
                new Intent(app, GroupSearchView.class).putExtra("type", "organization")).setup().get();
        search.searchInput.setText("Bo");
        search.searchInput.onEditorAction(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SearchRequest\t0\tBo", lastRequest("am_request_search").getStringExtra("content"));

        row("am_msg_user", "bob", "1", "0", "Bob", "20260101", "", "bob", "", "0");
        app.sendBroadcast(new Intent("am_msg_searchend"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, search.resultAdapter.getCount());
        assertEquals("bob", search.resultAdapter.getItem(0).userId);
    }

    @Test
    public void aSearchOfOneLetterIsRefused() {
        GroupSearchView search = Robolectric.buildActivity(GroupSearchView.class).setup().get();
        search.searchInput.setText("B");
        search.searchInput.onEditorAction(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, lastRequest("am_request_search"));
    }
}
