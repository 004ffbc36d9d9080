package com.bellevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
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

/** Dispatch conference: numbers added on the screen are called through the feature code. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowUainterfaceJNI.class, ShadowRegisterService.class})
public class DispatchConferenceTest {
    @Test
    public void addedNumbersAreDispatchedThroughTheFeatureCode() {
        NativeUa.reset();
        SipManager.callInfoLst.removeAll();
        RegisterService.sipManager = new SipManager(m -> true, new Object());
        registeredSipStack();
        AmcCommonManager.dispatchCallInfo = null;
        AmcCommonManager.getGlobalSp().edit().putString("dispatch_feature_code", "*77").commit();

        DispatchConferenceActivity screen = Robolectric.buildActivity(DispatchConferenceActivity.class).setup().get();
        EditText number = screen.findViewById(R.id.et_add_number);
        for (String n : new String[] { "2002", "2003" }) {
            number.setText(n);
            screen.findViewById(R.id.btn_add_list).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, screen.arrayNumber.size());
        screen.findViewById(R.id.btn_dispatch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeUa.sent.contains("INVITE sip:*77@127.0.0.1:5060"));
        assertEquals(2, AmcCommonManager.dispatchCallInfo.size());
        // The conference call becomes the active call of the app.
        assertEquals(RegisterService.sipManager.getLastRequestCallCallID(), AmcCommonManager.activeCallID);
    }

    /** The SIP stack of RegisterService set up for the user agent stand-in at this machine, registered and idle. */
    public static void registeredSipStack() {
        Vector<AudioCodecInfo> codecs = new Vector<>();
        codecs.add(new AudioCodecInfo());
        RegisterService.sipManager.SetAudioCodecInfo(codecs, 1);
        RegisterService.sipManager.Initialize(0, 0, "1001", "1001", "secret", 5070, 5060, "127.0.0.1", "example.org", 5070, 5060, 0,
                "127.0.0.1", "", 3600, null, 2, "UTF-8", "", "", 0, 0, 0, true);
        SmvMain.m_bRegister = true;
        SmvMain.m_bPrimary_Register = true;
        AmcCommonManager.activeCallID = "";
        SmvMain.call_state = UIConstants.UA_STATE_IDLE;
    }
}
