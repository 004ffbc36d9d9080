/*
 * Drives a SIP manager through registration, outgoing, incoming, held, transferred, conference and
 * refused calls, with a native user-agent double reached through a Robolectric shadow. Each test
 * starts in setUp with a cleared double and call list, then a manager built with two codecs and
 * initialized. Requests go in through SipManager methods, and replies come back as MCS_MSG objects
 * posted to the main looper. idleFor drains that looper and picks replies out of msgs by ID.
 * NativeUa.sent records what reached the wire, so tests check both sides.
 */
package com.bellevik.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.bellevik.ui.UIInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The SIP jobs through SipManager and SipEventCallback as RegisterService joins them (it is the
 * UIInterface), with the native user agent's stand-in answering.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUainterfaceJNI.class, application = android.app.Application.class)
public class SipManagerTest {
    /**
     * Every message the UI receives, in arrival order; JUnit builds a new test instance per
     * method, so each test starts with an empty list.
     */
    private final List<MCS_MSG> msgs = new ArrayList<>();
    private SipManager sm;

    /**
     * Builds a codec entry with the given name, payload type and a 20 ms packet time.
     */
    private static AudioCodecInfo codec(String name, int pt) {
        AudioCodecInfo c = new AudioCodecInfo();
        c.strCodecName = name;
        c.nPayloadType = pt;
        c.strPTime = "20";
        return c;
    }

    @Before
    public void setUp() {
        // The double and callInfoLst are static and outlive a test, so both are emptied before a
        // new manager is built.
        NativeUa.reset();
        SipManager.callInfoLst.removeAll();
        sm = new SipManager(new UIInterface() {
            @Override
            public boolean addMessage(MCS_MSG m) {
                msgs.add(m);
                return true;
            }
        }, new Object());
        // PCMA comes before PCMU; the outgoing-call test relies on this order when it expects PCMA
        // to be negotiated.
        sm.SetAudioCodecInfo(new Vector<>(Arrays.asList(codec("PCMA", 8), codec("PCMU", 0))), 1);
        assertEquals(0, sm.Initialize(0, 0, "1001", "1001", "secret", 5070, 5060, "127.0.0.1", "example.org", 5070, 5060, 0,
                "127.0.0.1", "", 3600, null, 2, "UTF-8", "", "", 0, 0, 0, true));
    }

    @After
    public void tearDown() {
        // Each setUp builds a new manager, so the old one is closed here.
        sm.close();
    }

    private MCS_MSG idleFor(int id) {
        // Replies are posted to the main looper, so it must run until idle before msgs holds them.
        // The first message with that ID wins, and null means none came.
        shadowOf(Looper.getMainLooper()).idle();
        for (MCS_MSG m : msgs) if (m.nMessageID == id) return m;
        return null;
    }

    /**
     * Raises an invite from 3003 on stack 0, answers it, and waits for message 1103, which the
     * other call tests need as their starting point.
     */
    private String incomingAnswered() {
        String cid = NativeUa.raiseIncomingCall(SipManager.SipUA[0], "3003", "Kim");
        MCS_MSG invite = idleFor(1100);
        assertNotNull(invite);
        assertEquals("3003", ((RECEIVED_INVITE_INFO) invite.param).strFID);
        assertEquals(0, sm.AcceptCall(cid));
        assertNotNull(idleFor(1103));
        return cid;
    }

    @Test
    public void registerAnswersTheChallengeAndGetsTheReRegisterInterval() {
        // Gives the double credentials that match the user and password from setUp, so the
        // challenge can be answered.
        NativeUa.addAccount("1001", "secret");
        assertEquals(0, sm.Register(0, false));
        MCS_MSG ok = idleFor(10);
        assertNotNull(ok);
        // 3600 s granted: re-register at 3600/2 - 3600/20 s.
        assertEquals(1620000, ok.nValue);
        assertTrue(NativeUa.sent.contains("REGISTER sip:127.0.0.1:5060"));
        // The second request sent is the REGISTER that answers the challenge.
        assertTrue(NativeUa.sent.get(1).startsWith("REGISTER(auth) "));
    }

    @Test
    public void outgoingCallConnectsWithOurFirstCodecAndEnds() {
        assertEquals(0, sm.RequestCall(0, "2002", null));
        String cid = sm.getLastRequestCallCallID();
        assertNotNull(idleFor(180));
        MCS_MSG connected = idleFor(1102);
        assertNotNull(connected);
        assertEquals("PCMA", SipManager.callInfoLst.getCallInfo(cid).negoResult.strNegoACodecName);
        assertTrue(NativeUa.sent.contains("ACK " + cid));

        assertEquals(0, sm.TerminateCall(cid, null));
        // The BYE and the removal from the call list happen only once the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeUa.sent.contains("BYE " + cid));
        assertFalse(SipManager.callInfoLst.Find(cid));
    }

    @Test
    public void incomingCallIsAnswered() {
        String cid = incomingAnswered();
        assertTrue(NativeUa.sent.contains("200 " + cid));
        assertEquals(3, SipManager.callInfoLst.getCallInfo(cid).nStatus);
    }

    @Test
    public void holdAndResumeRenegotiateTheDirection() {
        String cid = incomingAnswered();
        // The answer already put a 1105 in msgs, so clearing lets idleFor find the hold reply
        // instead.
        msgs.clear();
        assertEquals(0, sm.HoldCall(cid, true, 0, null));
        MCS_MSG held = idleFor(1105);
        assertEquals("sendonly", ((RECEIVED_INVITE_INFO) held.param).strSubEtc);
        assertEquals(4, SipManager.callInfoLst.getCallInfo(cid).nStatus);

        msgs.clear();
        assertEquals(0, sm.HoldCall(cid, false, 0, null));
        assertEquals("sendrecv", ((RECEIVED_INVITE_INFO) idleFor(1105).param).strSubEtc);
    }

    @Test
    public void transferSendsTheTargetByInfo() {
        String cid = incomingAnswered();
        assertEquals(0, sm.SendInfo(cid, "4004"));
        assertNotNull(idleFor(132));
        assertTrue(NativeUa.sent.contains("INFO " + cid + " 4004"));
    }

    @Test
    public void peerHangupEndsTheCall() {
        String cid = incomingAnswered();
        NativeUa.raisePeerHangup(SipManager.SipUA[0], cid);
        assertEquals(cid, idleFor(74).param);
    }

    @Test
    public void dispatchConferenceCallsTheFeatureCodeAsFocus() {
        // Only the dialed feature code and the focus flag are checked; the participant list is
        // not.
        assertEquals(0, sm.RequestDispatchConferenceCall(0, "*77", new ArrayList<>(Arrays.asList("2002", "2003"))));
        String cid = sm.getLastRequestCallCallID();
        assertTrue(NativeUa.sent.contains("INVITE sip:*77@127.0.0.1:5060"));
        assertTrue(SipManager.callInfoLst.getCallInfo(cid).bIsfocus);
        assertNotNull(idleFor(1102));
    }

    @Test
    public void offersWithoutCommonCodecAreRefusedWith488() {
        // Leaves G722 as the only codec, so the incoming offer has no codec in common.
        sm.SetAudioCodecInfo(new Vector<>(Arrays.asList(codec("G722", 9))), 1);
        String cid = NativeUa.raiseIncomingCall(SipManager.SipUA[0], "3003", "Kim");
        // The refused invite never reaches the UI as message 1100.
        assertEquals(null, idleFor(1100));
        assertTrue(NativeUa.sent.contains("488 " + cid));
        assertFalse(SipManager.callInfoLst.Find(cid));

        // Our offer of G722 (and telephone-event) holds no codec the peer plays.
        assertEquals(0, sm.RequestCall(0, "2002", null));
        MCS_MSG refused = idleFor(73);
        assertNotNull(refused);
        assertEquals(488, refused.nValue);
        assertEquals(null, idleFor(1102));
    }

    @Test
    public void requestsOnUnknownCallsOrStacksFail() {
        assertEquals(-1, sm.RequestCall(1, "2002", null));
        assertEquals(-1, sm.TerminateCall("no-such-call", null));
        // RejectCall is static and fails on an unknown call ID.
        assertEquals(-1, SipManager.RejectCall("no-such-call", 486, 0, null));
    }
}
