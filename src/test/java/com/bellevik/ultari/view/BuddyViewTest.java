/*
 * Checks the buddy tab after sign-in. The server gets two buddies for alice in an instance
 * initializer, which runs while the test object is built and so before the rule sets the app up.
 * Opening the tab sends a MyFolderRequest, and the answer becomes a tree with one folder row.
 * Clicking the folder expands it to its buddies in order, and a second click collapses it back to
 * one row.
 */
package com.bellevik.ultari.view;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainScreen;
import com.bellevik.ultari.R;
import com.bellevik.ultari.SignedInMain;
import com.bellevik.ultari.control.base.TreeItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The buddy tab after sign-in: the user's buddy folder from the server becomes the buddy tree. */
@RunWith(RobolectricTestRunner.class)
public class BuddyViewTest {

    @Rule
    public final SignedInMain m = new SignedInMain();

    {
        m.server.addBuddy("alice", "bob");
        m.server.addBuddy("alice", "carol");
    }

    @Test
    public void afterSignInTheBuddyTabShowsTheFolderAndItsBuddies() throws Exception {
        // the tab asks for the buddies the first time it is shown
        m.screen.openTab(AppState.buddyTabIndex);
        MainScreen.waitFor(() -> m.server.log().contains("alice: MyFolderRequest\talice"));

        ViewGroup tree = (ViewGroup) BuddyView.getInstance().getView().findViewById(R.id.treeLayout);
        MainScreen.waitFor(() -> tree.getChildCount() == 1);
        TreeItem folder = (TreeItem) tree.getChildAt(0);
        assertEquals("My buddies", folder.title);
        folder.performClick();
        // Three rows: the folder followed by its two buddies.
        assertEquals(3, tree.getChildCount());
        assertEquals("Bob", ((TreeItem) tree.getChildAt(1)).title);
        assertEquals("Carol", ((TreeItem) tree.getChildAt(2)).title);
        folder.performClick();
        assertEquals(1, tree.getChildCount());
    }
}
