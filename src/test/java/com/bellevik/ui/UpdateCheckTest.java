package com.bellevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.Properties;

import mvsserver.MvsServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Update popup: a newer version on the update server opens the update popup, the same one does not. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    @Rule
    public final AppStatics statics = new AppStatics();

    MvsServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    Intent checkAgainst(String serverVersion) throws Exception {
        Properties profile = MvsServer.load("stubs/mvsserver/profile.properties");
        profile.setProperty("app.version", serverVersion);
        server = new MvsServer(profile);
        int port = server.start(0);
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) { }
        AmcCommonManager.m_bUltari = false;
        AmcCommonManager.m_strUpdateServerInfo = "http://127.0.0.1:" + port;
        AmcCommonManager.mvsProvClient.connectUpdate(3, "01012345678", "prov1234",
                "http://127.0.0.1:" + port + "/mvs/mobile/version", "robolectric", false);
        for (int i = 0; i < 100 && server.requests.size() < 2; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void newerVersionOpensUpdatePopup() throws Exception {
        Intent popup = checkAgainst("9.0");
        assertEquals(UpdatePbxPopupActivity.class.getName(), popup.getComponent().getClassName());
        assertTrue(AmcCommonManager.m_strUpdatePackageFullPath.endsWith("/smv-1.0.apk"));
    }

    @Test
    public void sameVersionOpensNothing() throws Exception {
        assertNull(checkAgainst("1.0"));
    }
}
