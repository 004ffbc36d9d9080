/*
 * Boots the app under Robolectric and opens either the activity named by a property or the one the
 * package manager resolves for the launcher intent. It lets the main looper run for a set time,
 * then follows the activities started, one after another, until none is left or a class cannot be
 * loaded. It prints each started activity and service, dumps the visible view tree of the last
 * activity, and renders that activity at 720 by 1280 into a PNG. The looper is idled before the
 * started-activity queue is read, so launches made from posted work are already queued.
 */
package com.bellevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command of the README: starts the app under Robolectric as Android would (the
 * Application of the manifest, then the launcher activity of its intent filter, or the activity
 * named by -Dstart.activity with -Dstart.extras=key=value,...), runs the main looper, prints the
 * activity on top with its visible views and texts and writes target/screenshot.png.
 * Not a test of the suite: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent;
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            // The first match of the launcher intent is taken; if nothing matches, get(0) throws
            // and the run stops there.
            name = found.get(0).activityInfo.name;
        } else {
            // A named activity gets a bare intent with no action or category, carrying only the
            // component and the extras set below.
            intent = new Intent();
        }
        intent.setClassName(app, name);
        // Extras are comma-separated pairs split at the first '='. For example, "a=b=c" gives key
        // a and value "b=c". A pair with no '=', or with an empty key such as "=x", is skipped,
        // and an unset property yields one empty pair that is skipped too.
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // The wait is in milliseconds, defaults to 3000, and is covered in 100 ms looper steps, so
        // 3000 gives 30 steps. The short real sleep between steps gives other threads a moment to
        // run.
        long wait = Long.getLong("start.wait", 3000);
        for (long t = 0; t < wait; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
        Activity top = controller.get();
        // The intent is peeked first, so an intent without a component stops the loop and stays in
        // the queue; only intents that name a component are consumed and followed.
        for (Intent next; (next = shadowOf(top).peekNextStartedActivity()) != null && next.getComponent() != null; ) {
            shadowOf(top).getNextStartedActivity();
            System.out.println("started: " + next.getComponent().getClassName());
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> nextCls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                top = Robolectric.buildActivity(nextCls, next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
            } catch (ClassNotFoundException e) {
                System.out.println("  not in the build: " + e.getMessage());
                // A started activity whose class cannot be loaded ends the chain, and the last
                // activity reached stays on top.
                break;
            }
        }
        // Services are only listed, never created; the queue is drained as each one is printed.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("service started: " + service.getComponent());
        }
        System.out.println("On top: " + top.getClass().getName() + " (" + top.getTitle() + ")");
        View root = top.getWindow().getDecorView();
        print(root, "  ");
        // The view is measured and laid out explicitly at a fixed 720 by 1280, so the draw below
        // has a size whatever the window reported.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        try {
            // Looking up a view whose id has no resource entry name throws; the exception is
            // swallowed and the line prints without an id.
            if (view.getId() != View.NO_ID) id = " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Exception ignored) {
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
