package com.bellevik.ultari.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subdata.FileInfo;
import com.bellevik.ultari.subview.FavoriteGroupMakeView;
import com.bellevik.ultari.subview.FavoriteGroupNameUpdateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The favourite tab: the favourites added on the organisation tab and the groups made. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteFragmentTest {

    @Test
    public void favouritesAndGroupsAreListedAndANewGroupCanBeMade() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore store = PreferenceStore.getInstance(app);
        store.setValue("USERID", "alice");
        // as the organisation tab adds a favourite, and as the group screen makes a group
        store.addFavorite("bob", "0", "Bob#Engineer#1#1001##01012345678", "", "0", "0");
        store.insertFavoriteGroup("g1", "0", "Team", "0");
        store.insertFavoriteUser("carol", "g1", "Carol#Sales", "", "0", "0");

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        FavoriteFragment view = FavoriteFragment.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, view).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, view.listAdapter.getGroupCount());
        assertEquals(1, view.listAdapter.getChildrenCount(0));
        assertEquals("Team", ((com.bellevik.ultari.subdata.FileInfo) view.listAdapter.getGroup(1)).name);
        assertEquals(1, view.listAdapter.getChildrenCount(1));

        view.getView().findViewById(R.id.make_group_button).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FavoriteGroupMakeView.class.getName(), started.getComponent().getClassName());
        // the tab is a single instance that its onDestroy lets go
        controller.destroy();
    }

    @Test
    public void aGroupIsRenamedFromItsLongPressMenu() {
        PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        store.setValue("USERID", "alice");
        store.insertFavoriteGroup("g1", "0", "Team", "0");
        store.insertFavoriteGroup("g2", "0", "Support", "0");

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        FavoriteFragment view = FavoriteFragment.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, view).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        // groups are listed by name after the default group: long press on "Support", then rename
        view.listAdapter.getGroupView(1, false, null, view.listView).findViewById(2131297206).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent rename = shadowOf(host).getNextStartedActivity();
        assertEquals(FavoriteGroupNameUpdateView.class.getName(), rename.getComponent().getClassName());
        FavoriteGroupNameUpdateView dialog = Robolectric.buildActivity(FavoriteGroupNameUpdateView.class, rename).setup().get();
        ((EditText) dialog.findViewById(R.id.group_name_update_name_edittext)).setText("Helpdesk");
        dialog.findViewById(R.id.group_name_update_confirm).performClick();
        // the list reloads on a thread of its own, then on the main looper
        for (int i = 0; i < 50 && !"Helpdesk".equals(((FileInfo) view.listAdapter.getGroup(1)).name); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(100); } catch (InterruptedException e) { }
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("g2", store.getFavoriteGroupByName("Helpdesk").get(0).get(0));
        assertEquals("Helpdesk", ((FileInfo) view.listAdapter.getGroup(1)).name);
        assertEquals("Team", ((FileInfo) view.listAdapter.getGroup(2)).name);
        controller.destroy();
    }
}
