package com.eldelor.wizsign.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.eldelor.wizsign.others.WizsignException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import eldelor.jce.util.JCEUtil;
import wizsignserver.SecChannelServer;

/** Opens the secure channel to the server stand-in and sends a message through it. */
@RunWith(RobolectricTestRunner.class)
public class SecChannelWebTest {
    static final String DN = "cn=SampleOrg,ou=SERVER,ou=KICA,ou=SERVER,ou=licensedCA,o=KICA,c=KR";
    static final String URL = "http://127.0.0.1:8890";
    SecChannelServer server;

    /** The signing app registers its provider when it lists the certificates at start. */
    @Before
    public void provider() {
        JCEUtil.initProvider();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void channelCarriesMessageBothWays() throws Exception {
        server = new SecChannelServer(8890, DN);
        SecChannelWeb scw = new SecChannelWeb();
        scw.openSession(URL + "/WSEe2eInit.do", URL + "/WSEe2eChannel.do", false, DN);
        assertEquals("서명 요청 hello", scw.secureSend("서명 요청 hello".getBytes("UTF-8")));
    }

    /** A server whose certificate names another DN is refused at key exchange. */
    @Test
    public void refusesServerWithOtherDN() throws Exception {
        server = new SecChannelServer(8890, "cn=Other,ou=SERVER,o=KICA,c=KR");
        try {
            new SecChannelWeb().openSession(URL + "/WSEe2eInit.do", URL + "/WSEe2eChannel.do", false, DN);
            fail("channel opened to a server with another DN");
        } catch (WizsignException expected) {
            assertEquals(true, expected.getMessage().contains("_ERR_openSession_KEY_EXCHANGE_FAIL"));
        }
    }
}
