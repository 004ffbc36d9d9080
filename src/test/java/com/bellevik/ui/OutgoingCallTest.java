package com.bellevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.bellevik.sip.AudioCodecInfo;
import com.bellevik.sip.NativeUa;
import com.bellevik.sip.SipManager;
import com.bellevik.sip.ShadowUainterfaceJNI;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An outgoing call as the app places it (RegisterService.onRequestCall), with RegisterService taking the events. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowUainterfaceJNI.class, ShadowRegisterService.class})
public class OutgoingCallTest {
    private void initStack() {
        NativeUa.reset();
        SipManager.callInfoLst.removeAll();
        RegisterService.sipManager = null;
        SmvMain.rs = Robolectric.buildService(RegisterService.class).get();
        Vector<AudioCodecInfo> codecs = new Vector<>();
        codecs.add(new AudioCodecInfo());
        RegisterService.sipManager.SetAudioCodecInfo(codecs, 1);
        RegisterService.sipManager.Initialize(0, 0, "1001", "1001", "secret", 5070, 5060, "127.0.0.1", "example.org", 5070, 5060, 0,
                "127.0.0.1", "", 3600, null, 2, "UTF-8", "", "", 0, 0, 0, true);
    }

    @Test
    public void placedCallIsConnected() {
        initStack();
        SmvMain.m_bRegister = true;
        SmvMain.m_bPrimary_Register = true;
        AmcCommonManager.activeCallID = "";
        SmvMain.call_state = UIConstants.UA_STATE_IDLE;
        AmcCommonManager.dispatchCallInfo = null;

        assertEquals(0, RegisterService.onRequestCall("2002", true, null, -1));
        String cid = RegisterService.sipManager.getLastRequestCallCallID();
        assertEquals(cid, AmcCommonManager.activeCallID);
        assertTrue(NativeUa.sent.contains("INVITE sip:2002@127.0.0.1:5060"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeUa.sent.contains("ACK " + cid));
        assertEquals(UIConstants.UA_STATE_INCALL, SmvMain.call_state);
    }
}
