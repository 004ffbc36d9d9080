package com.bellevik.ui;

import static com.bellevik.ui.ProvisioningTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.bellevik.sip.NativeUa;
import com.bellevik.sip.SipManager;
import java.util.ArrayList;
import java.util.List;
import mvsserver.MvsServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Calls of a phone provisioned and registered as the app does it (profile from the provisioning
 * stand-in, codecs from the audio engine, REGISTER answered to the registrar's challenge), with
 * the peers of the SIP stand-in: an incoming call rings on the in-call screen (not refused 488), a
 * second call during it shows the call-wait popup, a number is added to a call from the screen
 * through the profile's conference code, and the recording of a call placed from the keypad, held
 * and resumed, named by the number called, is played and deleted from the record list of the user
 * settings; the codec list of a profile (keypad code, profile list, profile settings) shows the
 * engine's codecs.
 */
@RunWith(RobolectricTestRunner.class)
public class CallWaitingTest {
    private MvsServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void provisionAndRegister() throws Exception {
        server = ProvisioningTest.provisioningServer();
        NativeUa.reset();
        SipManager.callInfoLst.removeAll();
        AmcCommonManager.activeCallID = "";
        AmcCommonManager.getUserSp().edit().putBoolean("callwait_setting", true).commit();
        ProvisioningTest.fetchProfile();
        ProvisioningTest.registerOnTheOfficeWifi();
        assertTrue(SmvMain.m_bRegister);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        server.stop();
        SmvMain.call_state = UIConstants.UA_STATE_IDLE;
        SipManager.callInfoLst.removeAll();
        AppStatics.reset();
    }

    /** Opens the next activity the app started, of the given class. */
    private <T extends android.app.Activity> T follow(Class<T> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (i != null && (i.getComponent() == null || !type.getName().equals(i.getComponent().getClassName())))
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            next[0] = i;
            return i != null;
        });
        assertNotNull(type.getSimpleName() + " started", next[0]);
        ActivityController<T> c = Robolectric.buildActivity(type, next[0]).setup();
        opened.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /**
     * A peer calls: it rings with a codec of the engine (not refused 488) on the in-call screen and
     * is answered; then a second peer calls and the call-wait popup shows. cid gets both calls' ids.
     */
    private CallwaitPopupActivity waitingCall(String[] cid) throws InterruptedException {
        cid[0] = NativeUa.raiseIncomingCall(SipManager.SipUA[0], "3003", "Kim");
        InCallScreen screen = follow(InCallScreen.class);
        assertFalse(NativeUa.sent.contains("488 " + cid[0]));
        assertEquals(cid[0], AmcCommonManager.activeCallID);
        screen.findViewById(R.id.btn_accept).performClick();
        idleUntil(() -> NativeUa.sent.contains("200 " + cid[0]));
        assertTrue(NativeUa.sent.contains("200 " + cid[0]));
        cid[1] = NativeUa.raiseIncomingCall(SipManager.SipUA[0], "5005", "Lee");
        return follow(CallwaitPopupActivity.class);
    }

    @Test
    public void waitingCallIsAnsweredFromThePopup() throws Exception {
        String[] cid = new String[2];
        CallwaitPopupActivity popup = waitingCall(cid);
        assertEquals("5005", CallwaitPopupActivity.tvNumber.getText().toString());
        popup.findViewById(R.id.btnIncomingAccept).performClick();
        idleUntil(() -> NativeUa.sent.contains("200 " + cid[1]));
        assertTrue(NativeUa.sent.contains("200 " + cid[1]));
        assertEquals(cid[1], AmcCommonManager.activeCallID);
        // The first call is ended (BYE once answered, 603 while it still rang).
        assertTrue(NativeUa.sent.contains("BYE " + cid[0]) || NativeUa.sent.contains("603 " + cid[0]));
    }

    @Test
    public void waitingCallIsDeclinedFromThePopup() throws Exception {
        String[] cid = new String[2];
        waitingCall(cid).findViewById(R.id.btnIncomingDecline).performClick();
        idleUntil(() -> NativeUa.sent.contains("603 " + cid[1]));
        assertTrue(NativeUa.sent.contains("603 " + cid[1]));
        assertEquals(cid[0], AmcCommonManager.activeCallID);
    }

    /** A call connects, placed by another app through the softphone's bound service or, given a number, from the keypad with VoIP chosen. */
    private InCallScreen placedCall(String keypad) throws InterruptedException {
        if (keypad == null) {
            com.dordaria.service.SmvServiceBinder service = (com.dordaria.service.SmvServiceBinder) Robolectric
                    .buildService(com.dordaria.service.SMVService.class).create().get()
                    .onBind(new Intent("com.dordaria.service.ISMVService"));
            assertEquals(0, service.makeCallVoIP("2002"));
        } else {
            // The system's outgoing-call broadcast of the number dialled opens the choice screen.
            SmvMain.mContext.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, keypad),
                    null, null, null, android.app.Activity.RESULT_OK, keypad, null);
            follow(ChooseActivity.class).findViewById(R.id.choose_menu_btn_voip).performClick();
        }
        InCallScreen screen = follow(InCallScreen.class);
        idleUntil(() -> SmvMain.call_state == UIConstants.UA_STATE_INCALL);
        assertEquals(UIConstants.UA_STATE_INCALL, SmvMain.call_state);
        return screen;
    }

    @Test
    public void typedNumberIsAddedToTheCall() throws Exception {
        InCallScreen screen = placedCall(null);
        String first = AmcCommonManager.activeCallID;
        screen.findViewById(R.id.btnConferenceCall).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("4004");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The call is held, then the conference feature code with the number is called.
        idleUntil(() -> NativeUa.sent.stream().anyMatch(s -> s.startsWith("INVITE sip:*34004@")));
        assertTrue(NativeUa.sent.contains("INVITE(re) " + first + " recvonly"));
        assertTrue(NativeUa.sent.stream().anyMatch(s -> s.startsWith("INVITE sip:*34004@")));
    }

    @Test
    public void recordingOfACallIsPlayedAndDeletedFromTheList() throws Exception {
        InCallScreen screen = placedCall("7315");
        // Held and resumed, then recorded: the file is named by the number called.
        screen.btnHold.performClick();
        idleUntil(() -> SmvMain.call_state == UIConstants.UA_STATE_HOLD_SENDED);
        screen.btnHold.performClick();
        idleUntil(() -> SmvMain.call_state == UIConstants.UA_STATE_INCALL);
        screen.btnRecord.performClick();
        screen.btnRecord.performClick();
        java.io.File file = new java.io.File(ShadowRegisterService.lastRecordPath);
        assertTrue(file.getPath().startsWith(UIConstants.recordfilePath + "7315_"));
        assertTrue(file.exists());

        // The record list of the user settings (its permissions granted).
        grantPermissions();
        ActivityController<AmcUserPreference> sc = Robolectric.buildActivity(AmcUserPreference.class).setup();
        opened.add(sc);
        clickPreference(sc.get(), AmcUserPreference.KEY_CALL_RECORD_LIST);
        RecordScreen records = follow(RecordScreen.class);
        android.widget.ListView list = records.findViewById(R.id.record_listview);
        // The list fills on a thread of its own, which then posts LOAD_END to the main thread.
        for (int i = 0; i < 100 && !records.mHander.hasMessages(RecordScreen.MSG_RECORD_LIST_LOAD_END); i++) Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((RecordDatas) list.getAdapter().getItem(i)).getFile().equals(file)) row = i;
        assertTrue(row >= 0);

        // A tap plays the recording in an audio player.
        list.getAdapter().getView(row, null, list).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());

        // Delete from the menu: the row is checked, deleted and confirmed.
        shadowOf(records).clickMenuItem(1);
        list.getAdapter().getView(row, null, list).performClick();
        records.findViewById(R.id.btn_delete).performClick();
        Intent confirm = shadowOf(records).getNextStartedActivityForResult().intent;
        assertEquals(RecordPopupActivity.class.getName(), confirm.getComponent().getClassName());
        shadowOf(records).receiveResult(confirm, RecordPopupActivity.RESULT_OK, null);
        assertFalse(file.exists());
    }

    @Test
    public void codecListShowsTheEngineCodecs() throws Exception {
        grantPermissions();
        // The profile code dialled on the keypad opens the profile list.
        Intent dial = new Intent("android.intent.action.NEW_OUTGOING_CALL").setClass(SmvMain.mContext, Caller.class);
        SmvMain.mContext.sendOrderedBroadcast(dial, null, null, null, android.app.Activity.RESULT_OK, "1234##**", null);
        ProfileList profiles = follow(ProfileList.class);
        android.widget.ListView rows = profiles.getListView();
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        AmcPreference profile = follow(AmcPreference.class);
        clickPreference(profile, "codec");
        DragAndDropActivity codecs = follow(DragAndDropActivity.class);
        android.widget.ListAdapter list = codecs.getListView().getAdapter();
        assertEquals(2, list.getCount());
        assertEquals("PCMU", ((java.util.Map<?, ?>) list.getItem(0)).get("name"));
        assertEquals("PCMA", ((java.util.Map<?, ?>) list.getItem(1)).get("name"));
    }

    private static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_PHONE_NUMBERS,
                android.Manifest.permission.PROCESS_OUTGOING_CALLS, android.Manifest.permission.WRITE_CALL_LOG,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Taps the preference with this key in the screen's list. */
    private static void clickPreference(android.preference.PreferenceActivity screen, String key) {
        android.widget.ListView prefs = screen.getListView();
        for (int i = 0; i < prefs.getAdapter().getCount(); i++) {
            if (prefs.getAdapter().getItem(i) == screen.findPreference(key))
                prefs.performItemClick(prefs.getAdapter().getView(i, null, prefs), i, i);
        }
    }
}
