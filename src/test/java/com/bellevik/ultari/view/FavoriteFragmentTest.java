package com.bellevik.ultari.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainScreen;
import com.bellevik.ultari.R;
import com.bellevik.ultari.SignedInMain;
import com.bellevik.ultari.control.base.TreeItem;
import com.bellevik.ultari.subdata.FavoriteGroup;
import com.bellevik.ultari.subview.FavoriteGroupListView;
import com.bellevik.ultari.subview.FavoriteGroupMakeView;
import com.bellevik.ultari.subview.FavoriteGroupNameUpdateView;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The favourite tab after sign-in: a group made there and the default group take users picked on the organisation tab, a member leaves, a group is renamed. */
@RunWith(RobolectricTestRunner.class)
// a phone's height: the default 470dp of Robolectric leaves the tab's list no room below its buttons
@Config(qualifiers = "h740dp")
public class FavoriteFragmentTest {

    @Rule
    public final SignedInMain m = new SignedInMain();

    private static String groupName(FavoriteFragment tab, int position) {
        return tab.listAdapter.getGroupCount() > position ? ((FavoriteGroup) tab.listAdapter.getGroup(position)).name : "";
    }

    /** Whether a row of the list, laid out on screen with a height, shows the text. */
    static boolean onScreen(ViewGroup list, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<View>();
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.stream().anyMatch(v -> v.isShown() && v.getHeight() > 0);
    }

    /** Makes a group on the favourite tab's make-group screen; false when the screen refused the name. */
    private boolean makeGroup(FavoriteFragment tab, String name) {
        tab.getView().findViewById(R.id.make_group_button).performClick();
        FavoriteGroupMakeView make = m.screen.started(FavoriteGroupMakeView.class).get();
        ((EditText) make.findViewById(R.id.group_make_name_edittext)).setText(name);
        make.findViewById(R.id.group_make_confirm).performClick();
        return make.isFinishing();
    }

    /** Picks the user's row on the organisation tab and puts him in the named group from the favourite button's group list. */
    private void putInGroup(View user, String group) throws Exception {
        user.performClick();
        OrganizationView.getInstance().favoriteButton.performClick();
        FavoriteGroupListView groups = m.screen.started(FavoriteGroupListView.class).get();
        ListView list = (ListView) groups.findViewById(R.id.list_send_user);
        MainScreen.waitFor(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(R.id.messenger_group_name_button);
            if (group.equals(((FavoriteGroup) button.getTag()).name)) button.performClick();
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(groups.isFinishing());
    }

    @Test
    public void aGroupMadeHereAndTheDefaultGroupTakeUsersPickedOnTheOrganisationTab() throws Exception {
        MainScreen screen = m.screen;
        screen.openTab(AppState.favoriteTabIndex);
        FavoriteFragment favourites = FavoriteFragment.getInstance();
        assertTrue(makeGroup(favourites, "Team"));
        // the list reloads on a thread of its own: the default group, then the groups by name
        MainScreen.waitFor(() -> "Team".equals(groupName(favourites, 1)));
        // a second group of the same name is refused
        assertTrue(!makeGroup(favourites, "Team"));

        // bob, picked on the organisation tab, goes into the group, carol into the default group
        screen.openTab(AppState.orgTabIndex);
        ViewGroup tree = (ViewGroup) OrganizationView.getInstance().getView().findViewById(R.id.treeLayout);
        MainScreen.waitFor(() -> tree.getChildCount() == 1);
        tree.getChildAt(0).performClick();
        MainScreen.waitFor(() -> tree.getChildCount() == 4);
        assertEquals("Bob", ((TreeItem) tree.getChildAt(2)).title);
        putInGroup(tree.getChildAt(2), "Team");
        assertEquals("Carol", ((TreeItem) tree.getChildAt(3)).title);
        putInGroup(tree.getChildAt(3), "기본그룹");

        screen.openTab(AppState.favoriteTabIndex);
        MainScreen.waitFor(() -> favourites.listAdapter.getChildrenCount(1) == 1);
        assertEquals(1, favourites.listAdapter.getChildrenCount(0));
        // on the tab: both groups; a group's name opens and closes it
        assertTrue(onScreen(favourites.listView, "Team(1"));
        favourites.listView.getChildAt(1).findViewById(R.id.ex_group_tv_group).performClick();
        assertTrue(onScreen(favourites.listView, "Bob"));
        favourites.listView.getChildAt(1).findViewById(R.id.ex_group_tv_group).performClick();
        assertTrue(!onScreen(favourites.listView, "Bob"));
        favourites.listView.getChildAt(0).findViewById(R.id.ex_group_tv_group).performClick();
        assertTrue(onScreen(favourites.listView, "Carol"));

        // carol leaves the default group through her delete dialog
        favourites.listAdapter.getChildView(0, 0, false, null, favourites.listView).findViewById(2131297217).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreen.waitFor(() -> favourites.listAdapter.getChildrenCount(0) == 0);

        // renamed from the group's long-press menu
        favourites.listAdapter.getGroupView(1, false, null, favourites.listView).findViewById(2131297206).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        FavoriteGroupNameUpdateView rename = screen.started(FavoriteGroupNameUpdateView.class).get();
        ((EditText) rename.findViewById(R.id.group_name_update_name_edittext)).setText("Helpdesk");
        rename.findViewById(R.id.group_name_update_confirm).performClick();
        MainScreen.waitFor(() -> "Helpdesk".equals(groupName(favourites, 1)));
        assertEquals(1, favourites.listAdapter.getChildrenCount(1));
    }
}
