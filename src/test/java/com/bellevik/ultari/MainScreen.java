package com.bellevik.ultari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.service.AtSmartService;
import com.bellevik.ultari.view.AccountView;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

/**
 * Test helper: the way a user reaches the messenger's main screen. The launcher activity AtSmart
 * with every permission granted, the main screen it opens, the service the app starts, and the
 * sign-in screen the main screen opens for a user not signed in.
 */
public final class MainScreen {

    public static final String[] PERMISSIONS = {"android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE",
            "android.permission.READ_PHONE_NUMBERS", "android.permission.PROCESS_OUTGOING_CALLS", "android.permission.RECORD_AUDIO",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_CALL_LOG",
            "android.permission.WRITE_CALL_LOG", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA", "android.permission.SEND_SMS",
            "android.permission.ANSWER_PHONE_CALLS", "android.permission.ACCESS_BACKGROUND_LOCATION",
            "android.permission.POST_NOTIFICATIONS"};

    public final ActivityController<MainActivity> main;
    public ServiceController<AtSmartService> service;

    private MainScreen(ActivityController<MainActivity> main) {
        this.main = main;
    }

    /**
     * Points the app at the messenger server on this machine's port, as its server setting does,
     * and tells it the user agreed to the personal-information terms at an earlier start.
     */
    public static void useServer(int port) {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore store = PreferenceStore.getInstance(app);
        store.setValue("SERVER_IP", "localhost");
        store.setValue("SERVER_PORT", Integer.toString(port));
        store.setValue("ISPERSONAL", "Y");
        // a test before this one may have left its user in the sign-in cache
        AppState.setCachedUserId("");
        AppState.setCachedUserPassword("");
    }

    /** Starts the launcher activity with every permission granted and opens the main screen it starts. */
    public static MainScreen launch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<AtSmart> splash = Robolectric.buildActivity(AtSmart.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        splash.pause().stop().destroy();
        return open(next);
    }

    /** Opens the main screen as the intent starts it, with the service it starts. */
    public static MainScreen open(Intent next) {
        Application app = RuntimeEnvironment.getApplication();
        MainScreen screen = new MainScreen(Robolectric.buildActivity(MainActivity.class, next).setup());
        if (shadowOf(app).peekNextStartedService() != null) {
            screen.service = Robolectric.buildService(AtSmartService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            // the system lists it among the running services
            ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
            running.service = new ComponentName(app, AtSmartService.class);
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        }
        return screen;
    }

    /** The screen the main screen started last, built as Android would start it. */
    public <T extends Activity> ActivityController<T> started(Class<T> type) {
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /** Signs in on the sign-in screen the main screen opened, and waits until it closed. */
    public void signIn(String id, String password) throws Exception {
        signIn(id, password, account -> { });
    }

    /** As signIn, handing the sign-in screen to shown once it is open, before the id is typed. */
    public void signIn(String id, String password, Consumer<AccountView> shown) throws Exception {
        main.pause();
        ActivityController<AccountView> screen = started(AccountView.class);
        AccountView account = screen.get();
        shown.accept(account);
        ((EditText) account.findViewById(R.id.idField)).setText(id);
        ((EditText) account.findViewById(R.id.passwordField)).setText(password);
        account.findViewById(R.id.loginButton).performClick();
        waitFor(account::isFinishing);
        assertEquals(id, AppState.getUserId(main.get()));
        screen.pause().stop().destroy();
        // back on the main screen
        main.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the tab of the given index in the main screen's tab strip. */
    public void openTab(int index) {
        main.get().tabHost.getTabWidget().getChildTabViewAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(index, main.get().viewPager.getCurrentItem());
    }

    /** Closes the main screen and stops the service, so the tabs' single instances don't outlive the test. */
    public void close() {
        main.pause().stop().destroy();
        if (service != null) {
            service.destroy();
            shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                    .setServices(Collections.<ActivityManager.RunningServiceInfo>emptyList());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds: at most 12.5 s of the app's time, each step
     * also waiting on the clock for the server's threads.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
        assertTrue(done.call());
    }
}
