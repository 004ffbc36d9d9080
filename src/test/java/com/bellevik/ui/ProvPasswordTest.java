package com.bellevik.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import mvsserver.MvsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Provisioning password check and change against the provisioning stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProvPasswordTest {
    @Rule
    public final AppStatics statics = new AppStatics();

    MvsServer server;
    int port;
    final List<Message> results = new ArrayList<>();
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what >= 10000 && msg.what <= 10004) results.add(Message.obtain(msg));
        }
    };

    @Before
    public void startServer() throws Exception {
        server = new MvsServer(MvsServer.load("stubs/mvsserver/profile.properties"));
        port = server.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    Message next() throws InterruptedException {
        int n = results.size();
        for (int i = 0; i < 200 && results.size() == n; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.get(n);
    }

    @Test
    public void initialPasswordMustChangeThenIsKept() throws Exception {
        ProvPasswordCheckClient client = new ProvPasswordCheckClient(handler);
        AmcCommonManager.provisioningPWD = "prov1234";
        client.startProvPWCheckThread("127.0.0.1", port, "01012345678");
        assertEquals(10002, next().what);

        client.startProvPWChangeThread("127.0.0.1", port, "AABB", "01012345678", "01012345678", "bad", "newpass1");
        Message refused = next();
        assertEquals(10004, refused.what);
        assertEquals(401, refused.arg1);

        client.startProvPWChangeThread("127.0.0.1", port, "AABB", "01012345678", "01012345678", "prov1234", "newpass1");
        Message changed = next();
        assertEquals(0, changed.arg1);

        AmcCommonManager.provisioningPWD = "newpass1";
        client.startProvPWCheckThread("127.0.0.1", port, "01012345678");
        assertEquals(10001, next().what);
    }

    @Test
    public void noServerReportsNoAnswer() throws Exception {
        server.stop();
        new ProvPasswordCheckClient(handler).startProvPWCheckThread("127.0.0.1", port, "01012345678");
        assertEquals(10000, next().what);
    }
}
