package com.bellevik.ultari.view;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainScreen;
import com.bellevik.ultari.R;
import com.bellevik.ultari.control.base.TreeItem;

import messengerserver.MessengerServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The buddy tab after sign-in: the user's buddy folder from the server becomes the buddy tree. */
@RunWith(RobolectricTestRunner.class)
public class BuddyViewTest {

    private MessengerServer server;
    private MainScreen screen;

    @After
    public void tearDown() throws Exception {
        if (screen != null) screen.close();
        server.stop();
    }

    @Test
    public void afterSignInTheBuddyTabShowsTheFolderAndItsBuddies() throws Exception {
        server = new MessengerServer();
        server.addPart("1", "0", "Head office");
        server.addUser("alice", "secret", "Alice", "1", "Manager");
        server.addUser("bob", "hunter2", "Bob", "1", "Engineer");
        server.addUser("carol", "pw", "Carol", "1", "Sales");
        server.addBuddy("alice", "bob");
        server.addBuddy("alice", "carol");
        MainScreen.useServer(server.start(0));
        screen = MainScreen.launch();
        screen.signIn("alice", "secret");
        // the sign-in asks for the buddies beside the organisation, before the tab is opened
        MainScreen.waitFor(() -> server.log().contains("alice: MyFolderRequest\talice"));
        screen.openTab(AppState.buddyTabIndex);

        ViewGroup tree = (ViewGroup) BuddyView.getInstance().getView().findViewById(R.id.treeLayout);
        MainScreen.waitFor(() -> tree.getChildCount() == 1);
        TreeItem folder = (TreeItem) tree.getChildAt(0);
        assertEquals("My buddies", folder.title);
        folder.performClick();
        assertEquals(3, tree.getChildCount());
        assertEquals("Bob", ((TreeItem) tree.getChildAt(1)).title);
        assertEquals("Carol", ((TreeItem) tree.getChildAt(2)).title);
        folder.performClick();
        assertEquals(1, tree.getChildCount());
    }
}
