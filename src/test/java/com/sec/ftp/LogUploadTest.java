package com.sec.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log upload: the app's FTP client puts a log file into the user's folder on the FTP server. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    FtpServer server;
    int port;
    File home;

    @Before
    public void startFtpServer() throws Exception {
        home = tmp.newFolder("ftp");
        new File(home, "logs").mkdirs();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("loguser");
        user.setPassword("logpass");
        user.setHomeDirectory(home.getAbsolutePath());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.getUserManager().save(user);
        server = factory.createServer();
        server.start();
        port = ((org.apache.ftpserver.impl.DefaultFtpServer) server).getListener("default").getPort();
    }

    @After
    public void stopFtpServer() {
        server.stop();
    }

    @Test
    public void logFileIsUploadedIntoNumberFolder() throws Exception {
        File log = tmp.newFile("smv_20261217.log");
        Files.write(log.toPath(), "REGISTER 200 OK\n".getBytes(StandardCharsets.UTF_8));
        SMV_FTPClient ftp = new SMV_FTPClient(new Handler(Looper.getMainLooper()), "127.0.0.1", port, "loguser", "logpass");
        assertTrue(ftp.connect());
        assertTrue(ftp.login(ftp.id, ftp.password));
        assertTrue(ftp.cd("/logs/01012345678"));
        assertTrue(ftp.upload(log.getAbsolutePath()));
        ftp.logout();
        ftp.disconnect();
        File stored = new File(home, "logs/01012345678/smv_20261217.log");
        assertEquals("REGISTER 200 OK\n", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        SMV_FTPClient ftp = new SMV_FTPClient(new Handler(Looper.getMainLooper()), "127.0.0.1", port, "loguser", "nope");
        assertTrue(ftp.connect());
        assertFalse(ftp.login(ftp.id, ftp.password));
        ftp.disconnect();
    }

    @Test
    public void refusedConnectLeavesNoUploadFailTimer() throws Exception {
        int closed;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        Handler handler = new Handler(Looper.getMainLooper());
        SMV_FTPClient ftp = new SMV_FTPClient(handler, "127.0.0.1", closed, "loguser", "logpass");
        assertFalse(ftp.connect());
        // only CONNECT_FAIL is reported; the 10 s upload-fail timer (207) is cancelled
        assertFalse(handler.hasMessages(207));
    }
}
