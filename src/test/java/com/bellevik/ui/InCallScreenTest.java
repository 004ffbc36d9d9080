/*
 * Drives the in-call screen through whole call flows. register() gives SipManager a single PCMU
 * codec and registers account 1001. A peer call is then raised on NativeUa, and followInCallScreen
 * opens the InCallScreen the app asked for. Each test clicks the screen's buttons and checks the
 * messages NativeUa records in sent (such as "200 cid", "BYE cid" and re-INVITEs marked recvonly
 * or sendrecv), SmvMain.call_state, NativeAudioEngine.audioRunning and the screen's views. Work on
 * other threads is awaited by polling with short sleeps while the main looper is idled.
 */
package com.bellevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import com.bellevik.sip.AudioCodecInfo;
import com.bellevik.sip.NativeAudioEngine;
import com.bellevik.sip.NativeUa;
import com.bellevik.sip.SipManager;
import com.bellevik.sip.ShadowUainterfaceJNI;
import java.time.Duration;
import java.util.Arrays;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The in-call jobs as a user meets them: a peer calls through the SIP user agent's stand-in, the
 * app rings and opens the in-call screen, and each step goes through the screen's own buttons,
 * CallScreenHandler, AmcCommonManager and SipManager back to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowUainterfaceJNI.class, ShadowRegisterService.class})
public class InCallScreenTest {
    @Rule
    public final AppStatics statics = new AppStatics();

    // Holds the current call's screen; a test that opens a second call reassigns it, and tearDown
    // destroys whichever screen it holds last.
    private ActivityController<InCallScreen> controller;

    /** The phone registers through the app's register command (answered 200 by the stand-in). */
    static void register() throws InterruptedException {
        // Every static the call flow reads is reset first, since these fields outlive a test and a
        // previous one may leave a call, a registration or a SipManager behind.
        NativeUa.reset();
        NativeUa.addAccount("1001", "secret");
        NativeAudioEngine.audioRunning = false;
        SipManager.callInfoLst.removeAll();
        SmvMain.call_state = UIConstants.UA_STATE_IDLE;
        SmvMain.m_bRegister = false;
        SmvMain.m_nRegisterType = 1;
        // Nulled so that the service built next must supply a SipManager, which the following
        // lines use at once.
        RegisterService.sipManager = null;
        SmvMain.rs = Robolectric.buildService(RegisterService.class).get();
        // Only PCMU is offered, so every call in these tests runs on an 8 kHz codec, which the
        // voice-icon check relies on.
        AudioCodecInfo pcmu = new AudioCodecInfo();
        pcmu.strCodecName = "PCMU";
        Vector<AudioCodecInfo> codecs = new Vector<>();
        codecs.add(pcmu);
        RegisterService.sipManager.SetAudioCodecInfo(codecs, 1);
        RegisterService.sipManager.Initialize(0, 0, "1001", "1001", "secret", 5070, 5060, "127.0.0.1", "example.org", 5070, 5060, 0,
                "127.0.0.1", "", 3600, null, 2, "UTF-8", "", "", 0, 0, 0, true);
        // Samsung's WE agent is not installed here: binding to it finds nothing.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.sec.weagent.wes.IWESHOService");
        // Registration finishes asynchronously, so the loop below waits up to 100 rounds of a 50
        // ms sleep plus 100 ms of looper time for m_bRegister.
        AmcCommonManager.onCommandSIP(0, 0);
        for (int i = 0; i < 100 && !SmvMain.m_bRegister; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(SmvMain.m_bRegister);
    }

    /** Opens the in-call screen that the app asked for. */
    static ActivityController<InCallScreen> followInCallScreen() {
        Intent started;
        // Skips any other activity the app started first; assertNotNull fails the test once the
        // queue runs dry without an InCallScreen.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(started);
        } while (!InCallScreen.class.getName().equals(started.getComponent().getClassName()));
        ActivityController<InCallScreen> c = Robolectric.buildActivity(InCallScreen.class, started).setup();
        // Drained after setup, so work the screen posts while starting has run before a test reads
        // its views.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** Audio starts on a thread of its own once the call connects. */
    static void awaitAudio() throws InterruptedException {
        // Polls up to 250 times at 20 ms, about five seconds, idling the main looper each round so
        // anything the audio thread posts back is delivered.
        for (int i = 0; i < 250 && !NativeAudioEngine.audioRunning; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(NativeAudioEngine.audioRunning);
    }

    @Before
    public void setUp() throws Exception {
        register();
    }

    @After
    public void tearDown() {
        // A call still up after a failed assertion is ended here, so the next test's register()
        // starts from idle; the looper is drained before the activity is destroyed.
        if (SmvMain.call_state != UIConstants.UA_STATE_IDLE) AmcCommonManager.onArrangeEndCall(false);
        shadowOf(Looper.getMainLooper()).idle();
        if (controller != null) controller.pause().stop().destroy();
    }

    private InCallScreen screen() {
        return controller.get();
    }

    private void click(int id) {
        screen().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A peer (3003) calls; the app rings and shows the incoming call. */
    private String ringing() {
        // The returned call id is what later checks match in NativeUa.sent, for example "200 " +
        // cid once the call is answered.
        String cid = NativeUa.raiseIncomingCall(SipManager.SipUA[0], "3003", "Kim");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UIConstants.UA_STATE_INCOMING_CALL, SmvMain.call_state);
        controller = followInCallScreen();
        return cid;
    }

    /** The incoming call answered with the screen's accept button. */
    private String connected() throws InterruptedException {
        String cid = ringing();
        click(R.id.btn_accept);
        assertEquals(UIConstants.UA_STATE_INCALL, SmvMain.call_state);
        awaitAudio();
        return cid;
    }

    @Test
    public void incomingCallIsAnsweredFromTheScreen() throws Exception {
        String cid = ringing();
        assertEquals(View.VISIBLE, screen().mIncomingPanel.getVisibility());
        assertEquals(screen().getString(R.string.incall_state_incoming), screen().tvCallState.getText().toString());

        click(R.id.btn_accept);
        assertTrue(NativeUa.sent.contains("200 " + cid));
        assertEquals(UIConstants.UA_STATE_INCALL, SmvMain.call_state);
        awaitAudio();
        assertEquals(View.GONE, screen().mIncomingPanel.getVisibility());
        assertEquals(screen().getString(R.string.incall_state_connected), screen().tvCallState.getText().toString());
        // the started audio shows the voice icon, dimmed for the 8 kHz codec
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen().ivHDVoiceIcon.getVisibility());
        // Drawable alpha runs from 0 to 255, so 75 is well below full opacity.
        assertEquals(75, screen().ivHDVoiceIcon.getBackground().getAlpha());
    }

    /** Decline rejects with the code the screen hands on; the app is idle and the next call rings. */
    @Test
    public void declineButtonRejectsAndTheNextCallRings() throws Exception {
        String cid = ringing();
        click(R.id.btn_decline);
        assertTrue(NativeUa.sent.contains("603 " + cid));
        assertEquals(UIConstants.UA_STATE_IDLE, SmvMain.call_state);
        assertEquals(0, SipManager.callInfoLst.size());
        assertEquals(screen().getString(R.string.incall_state_ended), screen().tvCallState.getText().toString());
        // The ended state stays on screen before the activity finishes, and three seconds of
        // looper time pass that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(screen().isFinishing());
        // Destroyed by hand, so the second call opens a fresh screen in controller, which tearDown
        // then destroys.
        controller.destroy();

        String next = NativeUa.raiseIncomingCall(SipManager.SipUA[0], "3004", "Park");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UIConstants.UA_STATE_INCOMING_CALL, SmvMain.call_state);
        // A 486 Busy Here would mean the declined call still counted as active; its absence shows
        // the first call was fully released.
        assertFalse(NativeUa.sent.contains("486 " + next));
        controller = followInCallScreen();
    }

    @Test
    public void endButtonHangsUpAndReturnsToIdle() throws Exception {
        String cid = connected();
        screen().btnEnd.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeUa.sent.contains("BYE " + cid));
        assertEquals(UIConstants.UA_STATE_IDLE, SmvMain.call_state);
        assertEquals(0, SipManager.callInfoLst.size());
        // The engine flag must drop as well, so hanging up also stops the call's audio.
        assertFalse(NativeAudioEngine.audioRunning);
        assertEquals(screen().getString(R.string.incall_state_ended), screen().tvCallState.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(screen().isFinishing());
    }

    /** Muted during a call, then hung up: the next call's microphone is not left muted. */
    @Test
    public void muteEndsWithTheCall() throws Exception {
        connected();
        screen().btnMute.performClick();
        AudioManager am = (AudioManager) screen().getSystemService(Context.AUDIO_SERVICE);
        assertTrue(am.isMicrophoneMute());
        screen().btnEnd.performClick();
        // Lets the ended-screen delay pass before this screen is destroyed and a second call is
        // connected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        controller.pause().stop().destroy();

        connected();
        // am is the system AudioManager, so a mute left over from the first call would still show
        // here.
        assertFalse(screen().btnMute.isSelected());
        assertFalse(am.isMicrophoneMute());
    }

    /** Hold, then resume: the 200 to our own re-INVITE takes the call back in, with no BYE. */
    @Test
    public void holdButtonHoldsAndResumes() throws Exception {
        String cid = connected();
        screen().btnHold.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Hold goes out as a re-INVITE marked recvonly, and the button then reads as resume.
        assertTrue(NativeUa.sent.contains("INVITE(re) " + cid + " recvonly"));
        assertEquals(UIConstants.UA_STATE_HOLD_SENDED, SmvMain.call_state);
        assertEquals(screen().getString(R.string.incall_resume), screen().btnHold.getText().toString());

        screen().btnHold.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Resume sends sendrecv on the same call id; the state returns to INCALL and audio has to
        // start again, which awaitAudio waits for.
        assertTrue(NativeUa.sent.contains("INVITE(re) " + cid + " sendrecv"));
        assertEquals(UIConstants.UA_STATE_INCALL, SmvMain.call_state);
        assertFalse(NativeUa.sent.contains("BYE " + cid));
        awaitAudio();
    }

    @Test
    public void keypadDigitsAreSentAsDtmf() throws InterruptedException {
        connected();
        // Cleared after connecting, so only the digits pressed below are counted.
        ShadowRegisterService.dtmfSent.clear();
        screen().btnDialer.performClick();
        assertEquals(View.VISIBLE, screen().mDialerPanel.getVisibility());
        screen().findViewById(R.id.dial_5).performClick();
        screen().findViewById(R.id.dial_sharp).performClick();
        assertEquals("5#", screen().tvDialDigits.getText().toString());
        // The DTMF thread hands each digit to the audio engine, '#' as 11.
        for (int i = 0; i < 200 && ShadowRegisterService.dtmfSent.size() < 2; i++) Thread.sleep(10);
        assertEquals(Arrays.asList(5, 11), ShadowRegisterService.dtmfSent);
    }

    /** A dialled number with a pause: two seconds after, its digits go out 300 ms apart, in order, each on a handler turn of its own. */
    @Test
    public void pauseDigitsFollowWithoutHoldingTheScreen() throws Exception {
        connected();
        ShadowRegisterService.dtmfSent.clear();
        // The message carries the number called and, after the comma, the digits 123 that the
        // screen should type after the pause.
        RegisterService.forwardHandler.obtainMessage(UIConstants.MSG_CALLPAUSE, "3003,123").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until MSG_PAUSE_PROCESS is queued on the screen's handler, so the two-second clock
        // below starts from a known point.
        for (int i = 0; i < 100 && !screen().mHandler.hasMessages(UIConstants.MSG_PAUSE_PROCESS); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Whatever the field already holds is kept as a prefix, so the checks look only at the
        // appended digits.
        String typed = screen().tvDialDigits.getText().toString();
        // Virtual time is advanced by hand: 2000 ms brings the first digit and each further 300 ms
        // one more, so each check sees exactly one new digit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(typed + "1", screen().tvDialDigits.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(typed + "12", screen().tvDialDigits.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(typed + "123", screen().tvDialDigits.getText().toString());
        // DTMF is handed on by another thread, so the list is polled for up to two seconds until
        // all three digits arrive.
        for (int i = 0; i < 200 && ShadowRegisterService.dtmfSent.size() < 3; i++) Thread.sleep(10);
        assertEquals(Arrays.asList(1, 2, 3), ShadowRegisterService.dtmfSent);
    }

    @Test
    public void transferSendsTheTypedNumber() throws Exception {
        String cid = connected();
        screen().btnTransfer.performClick();
        // The transfer dialog is the latest one shown; its transfer_number field takes the target
        // number.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.transfer_number)).setText("4004");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        boolean sent = false;
        // The transfer goes out as an INFO on the current call id that ends with the typed number;
        // any such entry in sent passes.
        for (String s : NativeUa.sent) sent |= s.startsWith("INFO " + cid) && s.endsWith("4004");
        assertTrue(sent);
    }
}
