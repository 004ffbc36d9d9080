/*
 * Walks a first start from the launcher through every screen up to each tab of the main screen,
 * and checks each screen's view tree with ScreenCheck. The test points the app at a local
 * MessengerServer and clears the cached credentials, then moves from screen to screen. At each
 * step it taps or waits on the current activity, uses started() to find the intent that activity
 * launched, builds the next activity from it with next(), and checks it with look(). The main
 * looper is idled or advanced between steps so that posted and delayed work runs before the next
 * check.
 */
package com.bellevik.ultari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subview.PermissionsView;
import com.bellevik.ultari.subview.PersonalView;

import java.time.Duration;
import java.util.Collections;

import messengerserver.MessengerServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

/**
 * A first start on a phone of 360 by 740 dp, by touch from the launcher: the splash, the
 * personal-information terms, the permission screen, the sign-in and each tab of the main screen.
 * On each screen every control the code uses has a size, lies on the screen (at least half of
 * it, or in a scrolling parent) and is reached by a tap (ScreenCheck).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own server, and tearDown
     * stops it.
     */
    private final MessengerServer server = new MessengerServer();

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void everyScreenFromTheStartShowsItsControlsWholeAndWithinReach() throws Exception {
        server.addPart("1", "0", "Head office");
        server.addUser("alice", "secret", "Alice", "1", "Manager");
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore store = PreferenceStore.getInstance(app);
        store.setValue("SERVER_IP", "localhost");
        // The port that start returns is stored as SERVER_PORT, so the app built below connects to
        // this server.
        store.setValue("SERVER_PORT", Integer.toString(server.start(0)));
        // Empty cached credentials mean no earlier sign-in carries over into this walk.
        AppState.setCachedUserId("");
        AppState.setCachedUserPassword("");
        // Overlay permission is granted in advance, so the overlay check tapped on the permission
        // screen finds it granted.
        ShadowSettings.setCanDrawOverlays(true);

        ActivityController<AtSmart> splash = Robolectric.buildActivity(AtSmart.class).setup();
        look("splash", splash.get().getWindow().getDecorView());
        // Advances the main looper 2.5 seconds so the splash's delayed start of the terms screen
        // runs; next() then picks up that intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Activity terms = next(splash.get(), PersonalView.class);
        // Once its successor is built, the splash is taken through pause, stop and destroy, as
        // happens when a user leaves it.
        splash.pause().stop().destroy();
        look("terms", terms.getWindow().getDecorView());
        tap(terms, R.id.msgcallback_bottom_ok_button);

        Activity permissions = next(terms, PermissionsView.class);
        look("permissions", permissions.getWindow().getDecorView());
        // Runtime permissions are granted on the shadow application before the tap, so the
        // permission screen finds them held.
        shadowOf(app).grantPermissions(MainScreen.PERMISSIONS);
        tap(permissions, R.id.check_overlay);
        // One second of looper time lets the permission screen start the main activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        MainScreen screen = MainScreen.open(started(permissions, MainActivity.class));
        // The callback gets the sign-in activity while it shows, so its layout is checked and its
        // login button must be shown.
        screen.signIn("alice", "secret", account -> {
            look("sign-in", account.getWindow().getDecorView());
            assertTrue(account.findViewById(R.id.loginButton).isShown());
        });

        // Opens every tab index from 0 to AppState.tabCount - 1 in turn; with three tabs, that is
        // 0, 1 and 2.
        for (int tab = 0; tab < AppState.tabCount; tab++) {
            screen.openTab(tab);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            look("tab " + tab, screen.main.get().getWindow().getDecorView());
        }
        screen.close();
    }

    /** Checks the screen, laid out as the phone shows it. */
    protected void look(String screen, View root) {
        // Idling first runs posted layout work, so ScreenCheck reads the laid-out sizes.
        shadowOf(Looper.getMainLooper()).idle();
        // a frame, which ends the pager's scroll
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        // The screen name is the assertion message, and only an empty fault list passes, so a
        // failure names both the screen and its faults.
        assertEquals(screen, Collections.emptyList(), ScreenCheck.faults(root));
    }

    /**
     * Fails on a control that is not shown instead of clicking it, then idles so the work the
     * click posted runs.
     */
    private static void tap(Activity activity, int id) {
        View control = activity.findViewById(id);
        assertTrue(control.isShown());
        control.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity next(Activity from, Class<? extends Activity> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /**
     * Takes intents from the started-activity queue of from until one names type; intents for
     * other classes are consumed and dropped. On an empty queue next is null, so the assertion
     * fails with the expected class name instead of throwing.
     */
    private static Intent started(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }
}
