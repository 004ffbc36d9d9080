// Stand-in for support-v4's ActivityCompat: the served r7 jar lacks the permission calls, so this
// class replaces the jar's one, keeping its two members and handing each call on to the framework.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityCompat {

    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static boolean invalidateOptionsMenu(Activity activity) {
        activity.invalidateOptionsMenu();
        return true;
    }

    public static boolean startActivities(Activity activity, Intent[] intents) {
        activity.startActivities(intents);
        return true;
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void finishAffinity(Activity activity) {
        activity.finishAffinity();
    }
}
