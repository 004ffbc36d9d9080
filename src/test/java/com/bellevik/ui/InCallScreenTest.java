package com.bellevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.view.View;
import android.widget.EditText;
import com.bellevik.sip.AudioCodecInfo;
import com.bellevik.sip.MCS_MSG;
import com.bellevik.sip.NativeUa;
import com.bellevik.sip.RECEIVED_INVITE_INFO;
import com.bellevik.sip.SipManager;
import com.bellevik.sip.ShadowUainterfaceJNI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The in-call jobs from the in-call screen's own buttons, through CallScreenHandler,
 * AmcCommonManager and SipManager to the native user agent's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowUainterfaceJNI.class, ShadowRegisterService.class})
public class InCallScreenTest {
    private final List<MCS_MSG> msgs = new ArrayList<>();

    @Before
    public void setUp() {
        NativeUa.reset();
        SipManager.callInfoLst.removeAll();
        RegisterService.sipManager = new SipManager(m -> msgs.add(m), new Object());
        AudioCodecInfo pcmu = new AudioCodecInfo();
        pcmu.strCodecName = "PCMU";
        Vector<AudioCodecInfo> codecs = new Vector<>();
        codecs.add(pcmu);
        RegisterService.sipManager.SetAudioCodecInfo(codecs, 1);
        RegisterService.sipManager.Initialize(0, 0, "1001", "1001", "secret", 5070, 5060, "127.0.0.1", "example.org", 5070, 5060, 0,
                "127.0.0.1", "", 3600, null, 2, "UTF-8", "", "", 0, 0, 0, true);
    }

    private MCS_MSG idleFor(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        for (MCS_MSG m : msgs) if (m.nMessageID == id) return m;
        return null;
    }

    /** A peer calls; the call is ringing (state 1) as the screen opens. */
    private String ringing() {
        String cid = NativeUa.raiseIncomingCall(SipManager.SipUA[0], "3003", "Kim");
        idleFor(1100);
        SipManager.callInfoLst.getCallInfo(cid).nStatus = 1;
        AmcCommonManager.activeCallID = cid;
        AmcCommonManager.caller_with_prefix = "3003";
        SmvMain.call_state = 1;
        return cid;
    }

    private String connected() {
        String cid = ringing();
        RegisterService.sipManager.AcceptCall(cid);
        idleFor(1103);
        SmvMain.call_state = 3;
        return cid;
    }

    private InCallScreen open() {
        InCallScreen screen = Robolectric.buildActivity(InCallScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void incomingCallIsAnsweredFromTheScreen() {
        String cid = ringing();
        InCallScreen screen = open();
        assertEquals(View.VISIBLE, screen.mIncomingPanel.getVisibility());
        screen.findViewById(R.id.btn_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeUa.sent.contains("200 " + cid));
    }

    @Test
    public void holdButtonHoldsAndResumes() {
        String cid = connected();
        InCallScreen screen = open();
        screen.btnHold.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeUa.sent.contains("INVITE(re) " + cid + " recvonly"));
        assertTrue(InCallScreen.m_bHold);

        SmvMain.call_state = 4;
        screen.btnHold.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeUa.sent.contains("INVITE(re) " + cid + " sendrecv"));
    }

    @Test
    public void keypadDigitsAreSentAsDtmf() throws InterruptedException {
        connected();
        SmvMain.rs = Robolectric.buildService(RegisterService.class).get();
        ShadowRegisterService.dtmfSent.clear();
        InCallScreen screen = open();
        screen.btnDialer.performClick();
        assertEquals(View.VISIBLE, screen.mDialerPanel.getVisibility());
        screen.findViewById(R.id.dial_5).performClick();
        screen.findViewById(R.id.dial_sharp).performClick();
        assertEquals("5#", screen.tvDialDigits.getText().toString());
        // The DTMF thread hands each digit to the audio engine, '#' as 11.
        for (int i = 0; i < 200 && ShadowRegisterService.dtmfSent.size() < 2; i++) Thread.sleep(10);
        assertEquals(Arrays.asList(5, 11), ShadowRegisterService.dtmfSent);
    }

    @Test
    public void transferSendsTheTypedNumber() {
        String cid = connected();
        InCallScreen screen = open();
        screen.btnTransfer.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.transfer_number)).setText("4004");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        boolean sent = false;
        for (String s : NativeUa.sent) sent |= s.startsWith("INFO " + cid) && s.endsWith("4004");
        assertTrue(sent);
    }

    @Test
    public void recordedCallIsInTheRecordList() throws Exception {
        connected();
        SmvMain.rs = Robolectric.buildService(RegisterService.class).get();
        InCallScreen screen = open();
        screen.btnRecord.performClick();
        assertTrue(InCallScreen.m_bRecord);
        String path = ShadowRegisterService.lastRecordPath;
        assertTrue(path.startsWith(UIConstants.recordfilePath + "3003_"));
        screen.btnRecord.performClick();
        assertTrue(!InCallScreen.m_bRecord);

        RecordScreen records = Robolectric.buildActivity(RecordScreen.class).create().get();
        ListView list = records.findViewById(R.id.record_listview);
        shadowOf(Looper.getMainLooper()).idle();
        // The list fills on a thread of its own, which then posts LOAD_END to the main thread.
        for (int i = 0; i < 100 && !records.mHander.hasMessages(RecordScreen.MSG_RECORD_LIST_LOAD_END); i++) Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        boolean listed = false;
        for (int j = 0; j < list.getAdapter().getCount(); j++)
            listed |= ((RecordDatas) list.getAdapter().getItem(j)).getFile().getPath().equals(path);
        new java.io.File(path).delete();
        assertTrue(listed);
    }

    @Test
    public void endButtonHangsUp() {
        String cid = connected();
        InCallScreen screen = open();
        screen.btnEnd.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeUa.sent.contains("BYE " + cid));
    }

    @Test
    public void waitingCallPopupDeclinesTheSecondCall() {
        connected();
        msgs.clear();
        String second = NativeUa.raiseIncomingCall(SipManager.SipUA[0], "5005", "Lee");
        CallwaitPopupActivity.inviteInfo = (RECEIVED_INVITE_INFO) idleFor(1100).param;
        CallwaitPopupActivity popup = Robolectric.buildActivity(CallwaitPopupActivity.class).setup().get();
        popup.findViewById(R.id.btnIncomingDecline).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeUa.sent.contains("603 " + second));
    }
}
