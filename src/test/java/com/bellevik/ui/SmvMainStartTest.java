package com.bellevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Application of the manifest starts the softphone: engine, preferences, provisioning client. */
@RunWith(RobolectricTestRunner.class)
public class SmvMainStartTest {

    @Test
    public void onCreateSetsUpEngineAndStartsReceiverService() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SmvMain);
        if (AmcCommonManager.mNotiChannel != null) {
            // an earlier test of this process made the channel: start as a new process would
            AmcCommonManager.mNotiChannel = null;
            app.onCreate();
        }
        assertSame(app, SmvMain.mContext);
        assertNotNull(SmvMain.rs);
        assertNotNull(AmcCommonManager.mvsProvClient);
        assertTrue(SmvMain.PROFILE_DATA_PATH.endsWith("profile/"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BRReceiverService.class.getName(), started.getComponent().getClassName());
    }
}
