/*
 * Walks the launcher flow under Robolectric by advancing the main looper's clock. The splash
 * activity starts the permission screen after a delay, and a helper answers each permission
 * request the screen makes, granting all or denying the contacts ones. The main screen is then
 * built from the intent that screen started. Other tests use MainScreen to launch the main screen,
 * tap every tab, and exit through the app's exit broadcast. Tests that build the main screen
 * destroy it at their end.
 */
package com.bellevik.ultari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TabWidget;

import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.service.AtSmartService;
import com.bellevik.ultari.subview.PermissionsView;
import com.bellevik.ultari.view.AccountView;
import com.bellevik.ultari.view.CallLogFragment;
import com.bellevik.ultari.view.FavoriteFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

/** The launcher: splash, the permission screen, then the main screen, its sign-in and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class AtSmartTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the user agreed to the personal-information terms at an earlier start
        PreferenceStore.getInstance(app).setValue("ISPERSONAL", "Y");
        // An empty cached user id means no user is signed in, which is why the first test expects
        // the main screen to open AccountView.
        AppState.setCachedUserId("");
        // Overlay drawing is granted through settings rather than through a permission request, so
        // it is set here instead of being answered in the request rounds.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void firstLaunchAsksForThePermissionsThenOpensTheMainScreenAndItsSignIn() {
        // the user taps the button and allows each permission the system asks for
        PermissionsView permissions = throughThePermissionScreen(false);
        // Only the intent for the main screen exists so far; the activity itself is built below.
        assertNull(MainActivity.getInstance());
        Intent main = shadowOf(permissions).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // the main screen starts the service and, with no user signed in, the sign-in screen
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, main).setup();
        // The app may start other services before AtSmartService, so started services are skipped
        // until it turns up; running out leaves null and fails the next assert.
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !AtSmartService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        assertNotNull(service);
        assertEquals(AccountView.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        // closed again, so the tabs' single instances don't outlive this test
        screen.pause().stop().destroy();
    }

    @Test
    public void contactsRefusedForGoodStillLeadToTheMainScreen() {
        // the user allows each permission the system asks for but the contacts, which the system
        // now refuses at once (no rationale: "don't ask again")
        PermissionsView permissions = throughThePermissionScreen(true);
        assertEquals(MainActivity.class.getName(), shadowOf(permissions).getNextStartedActivity().getComponent().getClassName());
    }

    /** From the launcher to the permission screen, answering each request; returns that screen once finishing. */
    private PermissionsView throughThePermissionScreen(boolean refuseContacts) {
        ActivityController<AtSmart> splash = Robolectric.buildActivity(AtSmart.class).setup();
        // 2500 ms of looper time lets the splash's delayed start of the next screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(PermissionsView.class.getName(), next.getComponent().getClassName());
        splash.pause().stop().destroy();

        PermissionsView permissions = Robolectric.buildActivity(PermissionsView.class, next).setup().get();
        permissions.findViewById(R.id.check_overlay).performClick();
        ShadowActivity.PermissionsRequest asked = null;
        // Each of the five rounds idles the looper, then answers a request only if it is a new one
        // (compared by reference with the last one answered); otherwise it clicks the neutral
        // button of a dialog that is showing.
        for (int round = 0; round < 5; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (shadowOf(permissions).getLastRequestedPermission() != asked) {
                asked = shadowOf(permissions).getLastRequestedPermission();
                // The array starts as all zeros, which is PERMISSION_GRANTED, so only denied
                // entries are set. Granted permissions are also granted on the shadow app, so
                // later permission checks agree with the answer.
                int[] results = new int[asked.requestedPermissions.length];
                for (int i = 0; i < results.length; i++) {
                    if (refuseContacts && asked.requestedPermissions[i].endsWith("_CONTACTS")) {
                        results[i] = PackageManager.PERMISSION_DENIED;
                    } else {
                        shadowOf(app).grantPermissions(asked.requestedPermissions[i]);
                    }
                }
                // The result is delivered by hand because Robolectric only records the request and
                // never answers it.
                permissions.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
            } else if (dialog != null && dialog.isShowing()) {
                // background location: "go to settings" asks for it
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            }
        }
        // After one more second of looper time, the permission screen must have finished itself
        // having started its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(permissions.isFinishing());
        return permissions;
    }

    @Test
    public void everyTabStandsInTheStripAndATapShowsItsPage() {
        MainScreen screen = MainScreen.launch();
        MainActivity main = screen.main.get();
        TabWidget strip = main.tabHost.getTabWidget();
        assertEquals(AppState.tabCount, strip.getTabCount());
        assertEquals(AppState.tabCount, main.viewPager.getAdapter().getCount());
        // Tapping runs from the last tab down to tab 0; openTab asserts after each tap that the
        // pager shows the tapped index.
        for (int tab = AppState.tabCount - 1; tab >= 0; tab--) {
            screen.openTab(tab);
        }
        MainPagerAdapter pages = (MainPagerAdapter) main.viewPager.getAdapter();
        assertTrue(pages.getItem(AppState.favoriteTabIndex) instanceof FavoriteFragment);
        assertTrue(pages.getItem(AppState.callTabIndex) instanceof CallLogFragment);
        screen.close();
    }

    @Test
    public void exitAndRelaunch() {
        MainScreen screen = MainScreen.launch();
        // the user exits from the softphone
        app.sendBroadcast(new Intent("wevoip_exit_by_user").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.main.get().isFinishing());
        screen.close();
        // Once destroyed, no MainActivity instance may linger, so the relaunch below starts from
        // nothing.
        assertNull(MainActivity.peekInstance());

        MainScreen.launch().close();
    }
}
