package com.bellevik.ultari.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainScreen;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.service.AlertDialog;
import com.bellevik.ultari.control.base.TreeItem;
import com.bellevik.ultari.subview.FavoriteGroupListView;

import messengerserver.MessengerServer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The organisation tab after sign-in: the tree the server hands out, its expansion, picking a user, and the search. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationViewTest {

    private MessengerServer server;
    private MainScreen screen;

    @Before
    public void setUp() throws Exception {
        server = new MessengerServer();
        server.addPart("1", "0", "Head office");
        server.addPart("2", "1", "Sales");
        server.addUser("alice", "secret", "Alice", "1", "Manager");
        server.addUser("bob", "hunter2", "Bob", "1", "Engineer");
        server.addUser("carol", "pw", "Carol", "2", "Seller");
        MainScreen.useServer(server.start(0));
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) screen.close();
        server.stop();
    }

    @Test
    public void theServersTreeShowsAndEachGroupOpensWithItsMembers() throws Exception {
        screen = MainScreen.launch();
        screen.signIn("alice", "secret");
        assertEquals(AppState.orgTabIndex, screen.main.get().viewPager.getCurrentItem());
        ViewGroup tree = (ViewGroup) OrganizationView.getInstance().getView().findViewById(R.id.treeLayout);
        // only the top group shows until it is opened
        MainScreen.waitFor(() -> tree.getChildCount() == 1);
        TreeItem top = (TreeItem) tree.getChildAt(0);
        assertEquals("Head office", top.title);

        // opening it asks the server for its members: users come before the sub-group
        top.performClick();
        MainScreen.waitFor(() -> tree.getChildCount() == 4);
        assertEquals("Alice", ((TreeItem) tree.getChildAt(1)).title);
        assertEquals("Bob", ((TreeItem) tree.getChildAt(2)).title);
        assertEquals("Sales", ((TreeItem) tree.getChildAt(3)).title);
        assertTrue(server.log().contains("alice: SubOrganizationRequest\t1"));

        ((TreeItem) tree.getChildAt(3)).performClick();
        MainScreen.waitFor(() -> tree.getChildCount() == 5);
        assertEquals("Carol", ((TreeItem) tree.getChildAt(4)).title);

        // a user row whose trailing state is empty arrives, split at its tabs, without that field
        Intent user = new Intent("am_msg_user").putStringArrayListExtra("content",
                new ArrayList<String>(Arrays.asList("dave", "2", "0", "Dave", "20990101000000", "", "Dave#Clerk#Sales")));
        RuntimeEnvironment.getApplication().sendBroadcast(user);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("am_msg_organizationend"));
        MainScreen.waitFor(() -> tree.getChildCount() == 6);
        assertEquals("Dave", ((TreeItem) tree.getChildAt(5)).title);

        // closing the top group hides everything under it
        top.performClick();
        assertEquals(1, tree.getChildCount());
    }

    @Test
    public void afterTheFavouriteButtonWithNobodyPickedOneTapPicksAUser() throws Exception {
        screen = MainScreen.launch();
        screen.signIn("alice", "secret");
        OrganizationView org = OrganizationView.getInstance();
        ViewGroup tree = (ViewGroup) org.getView().findViewById(R.id.treeLayout);
        MainScreen.waitFor(() -> tree.getChildCount() == 1);
        tree.getChildAt(0).performClick();
        MainScreen.waitFor(() -> tree.getChildCount() == 4);
        org.favoriteButton.performClick();

        // the rows stay clear: one tap on bob picks him alone, and the favourite button takes him
        tree.getChildAt(2).performClick();
        assertTrue(((SimpleOrganizationItem) tree.getChildAt(2)).checked);
        assertTrue(!((SimpleOrganizationItem) tree.getChildAt(1)).checked);
        org.favoriteButton.performClick();
        assertEquals("bob", screen.started(FavoriteGroupListView.class).get().getIntent().getStringExtra("ID"));
    }

    @Test
    @Config(qualifiers = "h740dp") // a phone's height, which leaves the favourites tab's list room (FavoriteFragmentTest)
    public void theSearchScreenListsTheUsersTheServerFindsAndRefusesOneLetter() throws Exception {
        // signed in at an earlier start, as the sign-in screen stores it
        PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        store.setValue("USERID", "alice");
        store.setValue("USERPASSWORD", "secret");
        screen = MainScreen.launch();
        OrganizationView.getInstance().getView().findViewById(R.id.btnSearchOverlap).performClick();
        GroupSearchView search = screen.started(GroupSearchView.class).get();

        search.searchInput.setText("B");
        search.searchInput.onEditorAction(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!server.log().toString().contains("SearchRequest"));

        search.searchInput.setText("Bo");
        search.searchInput.onEditorAction(3);
        MainScreen.waitFor(() -> search.resultAdapter.getCount() == 1);
        assertEquals("bob", search.resultAdapter.getItem(0).userId);

        // ticking his row makes him a favourite, by name, in the default group of the favourites tab
        ListView list = (ListView) search.findViewById(R.id.group_search_list);
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.check_box).performClick();
        assertTrue(search.resultAdapter.getItem(0).checked);
        screen.openTab(AppState.favoriteTabIndex);
        FavoriteFragment favourites = FavoriteFragment.getInstance();
        MainScreen.waitFor(() -> favourites.listAdapter.getChildrenCount(0) == 1);
        favourites.listView.getChildAt(0).findViewById(R.id.ex_group_tv_group).performClick();
        assertTrue(FavoriteFragmentTest.onScreen(favourites.listView, "Bob"));
        // tapping his name opens his detail, with his part, as for a favourite picked in the tree
        favourites.listView.getChildAt(1).findViewById(R.id.favorite_name).performClick();
        AlertDialog detail = screen.started(AlertDialog.class).get();
        assertEquals("Head office", ((TextView) detail.findViewById(R.id.alert_popup_message)).getText().toString());

        // the tree, which takes the search's rows too, still puts him under his part: closing it hides him
        screen.openTab(AppState.orgTabIndex);
        ViewGroup tree = (ViewGroup) OrganizationView.getInstance().getView().findViewById(R.id.treeLayout);
        MainScreen.waitFor(() -> tree.getChildCount() > 0);
        TreeItem top = (TreeItem) tree.getChildAt(0);
        top.performClick();
        MainScreen.waitFor(() -> tree.getChildCount() == 4);
        top.performClick();
        assertEquals(1, tree.getChildCount());
    }
}
