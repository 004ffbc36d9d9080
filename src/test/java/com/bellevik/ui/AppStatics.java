package com.bellevik.ui;

import java.lang.reflect.Field;

/**
 * The app keeps its preference files in statics for the life of the process; each Robolectric
 * test has an Application of its own, so these caches are dropped around a test to open the
 * files of the test's Application.
 */
public final class AppStatics {
    private AppStatics() {
    }

    public static void reset() throws Exception {
        for (String name : new String[] { "spUser", "spSecureGlobal" }) {
            Field f = AmcCommonManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
