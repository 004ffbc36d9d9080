package com.bellevik.ultari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.service.AtSmartService;
import com.bellevik.ultari.subview.PermissionsView;
import com.bellevik.ultari.view.CallLogFragment;
import com.bellevik.ultari.view.FavoriteFragment;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

/** The launcher: splash, the permission check, then the main screen and the service. */
@RunWith(RobolectricTestRunner.class)
public class AtSmartTest {

    private static final String[] PERMISSIONS = {"android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE",
            "android.permission.READ_PHONE_NUMBERS", "android.permission.PROCESS_OUTGOING_CALLS", "android.permission.RECORD_AUDIO",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_CALL_LOG",
            "android.permission.WRITE_CALL_LOG", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA", "android.permission.SEND_SMS",
            "android.permission.ANSWER_PHONE_CALLS", "android.permission.ACCESS_BACKGROUND_LOCATION",
            "android.permission.POST_NOTIFICATIONS"};

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the user agreed to the personal-information terms at an earlier start
        PreferenceStore.getInstance(app).setValue("ISPERSONAL", "Y");
        ShadowSettings.setCanDrawOverlays(true);
    }

    private Intent launch() {
        ActivityController<AtSmart> splash = Robolectric.buildActivity(AtSmart.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void firstLaunchOpensTheMainScreenAndStartsTheService() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AtSmartService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        assertTrue(MainActivity.getInstance() == main.get());
        assertEquals(AppState.tabCount, main.get().viewPager.getAdapter().getCount());
        // every tab stands in the strip, and a tap on it shows its page
        TabWidget strip = main.get().tabHost.getTabWidget();
        assertEquals(AppState.tabCount, strip.getTabCount());
        for (int tab = AppState.tabCount - 1; tab >= 0; tab--) {
            strip.getChildTabViewAt(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, main.get().viewPager.getCurrentItem());
        }
        MainPagerAdapter pages = (MainPagerAdapter) main.get().viewPager.getAdapter();
        assertTrue(pages.getItem(AppState.favoriteTabIndex) instanceof FavoriteFragment);
        assertTrue(pages.getItem(AppState.callTabIndex) instanceof CallLogFragment);
        // closed again, so the tabs' single instances don't outlive this test
        main.pause().stop().destroy();
    }

    @Test
    public void missingPermissionsLeadToThePermissionScreen() {
        Intent next = launch();
        assertEquals(PermissionsView.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unreadTalksShowAsTheChatTabBadge() {
        PreferenceStore store = PreferenceStore.getInstance(app);
        store.addChatRoom("ROOM1", "alice,bob", "Alice,Bob", "20260101120000", "Lunch?");
        store.addChat("bob_1", "ROOM1", "bob", "Bob", "", "20260101120000", "Lunch?", "alice", true, true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ArrayList<TextView> badges = new ArrayList<TextView>();
        collectBadges(main.get().tabHost, badges);
        TextView badge = badges.get(AppState.chatTabIndex);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        store.clearUnread("ROOM1");
        main.pause().resume();
        assertEquals(View.GONE, badge.getVisibility());
        main.pause().stop().destroy();
    }

    /** The tabs' badges in tab order. */
    private static void collectBadges(View view, ArrayList<TextView> badges) {
        if (view.getId() == R.id.main_tab_badge) {
            badges.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectBadges(((ViewGroup) view).getChildAt(i), badges);
            }
        }
    }

    @Test
    public void exitAndRelaunch() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // the user exits from the softphone
        app.sendBroadcast(new Intent("wevoip_exit_by_user").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.get().isFinishing());
        main.pause().stop().destroy();
        assertNull(MainActivity.peekInstance());

        Intent next = launch();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
