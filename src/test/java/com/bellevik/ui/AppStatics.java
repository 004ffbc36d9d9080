package com.bellevik.ui;

import java.lang.reflect.Field;

import org.junit.rules.ExternalResource;

/**
 * The app keeps its preference files in statics for the life of the process; each Robolectric
 * test has an Application of its own, so these caches are dropped around a test to open the
 * files of the test's Application (as a rule, before and after each test). So is the cellular
 * choice that Caller keeps until the system's broadcast of that call, which not every test sends,
 * and the pause digits it keeps for an in-call screen that not every test opens.
 */
public final class AppStatics extends ExternalResource {
    @Override
    protected void before() throws Exception {
        reset();
    }

    @Override
    protected void after() {
        try {
            reset();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void reset() throws Exception {
        for (String name : new String[] { "spUser", "spSecureGlobal" }) {
            Field f = AmcCommonManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        Caller.m_bCDMA = false;
        Caller.CDMA_CHOOSE_TIME_IN_MILLIS = 0;
        RegisterService.pendingForward = null;
    }
}
