package com.bellevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;

import java.time.Duration;

import mvsserver.MvsServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Update check of a provisioned phone: the version row's app update asks the update server that
 * the profile names; a newer version there opens the update popup, the same one does not.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    @Rule
    public final AppStatics statics = new AppStatics();

    MvsServer server;

    @After
    public void stopServer() {
        server.stop();
        AmcCommonManager.m_bUltari = true;
    }

    Intent checkAgainst(String serverVersion) throws Exception {
        server = ProvisioningTest.provisioningServer();
        server.profile.setProperty("app.version", serverVersion);
        ProvisioningTest.fetchProfile();
        ProvisioningTest.registerOnTheOfficeWifi();
        // the softphone's own update (the messenger build updates through its own launcher)
        AmcCommonManager.m_bUltari = false;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        PreferenceScreensTest.grantPermissions();
        PreferenceActivity settings = Robolectric.buildActivity(AmcUserPreference.class).setup().get();
        PreferenceScreensTest.tap(PreferenceScreensTest.versionScreen(settings), "app_update");
        ProvisioningTest.idleUntil(() -> server.requests.contains("GET /OSMobileUpdate/Android_WEVoIP_Version.xml"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void newerVersionOpensUpdatePopup() throws Exception {
        Intent popup = checkAgainst("9.0");
        assertEquals(UpdatePbxPopupActivity.class.getName(), popup.getComponent().getClassName());
        assertTrue(AmcCommonManager.m_strUpdatePackageFullPath.endsWith("/OSMobileUpdate/smv-1.0.apk"));
    }

    @Test
    public void sameVersionOpensNothing() throws Exception {
        assertNull(checkAgainst("1.0"));
        assertTrue(server.requests.contains("GET /OSMobileUpdate/Android_WEVoIP_Version.xml"));
    }
}
