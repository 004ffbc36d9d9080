/*
 * Drives a dialled call through the app under Robolectric: an ordered ACTION_NEW_OUTGOING_CALL
 * broadcast goes out, the ChooseActivity it starts is built from that exact intent, and a button
 * on it picks cellular, which goes to TelecomManager, or VoIP, which goes out as an INVITE
 * recorded in NativeUa.sent. Results pass through static state (SmvMain.call_state, NativeUa.sent,
 * ShadowRegisterService.dtmfSent), so tests clear the lists they check and tearDown ends any open
 * call before destroying screens. dialsThePauseDigits needs a VoIP call already placed; it mixes
 * real sleeps with looper idling until the expected dialog and digits show up.
 */
package com.bellevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.ImageView;
import com.bellevik.sip.NativeAudioEngine;
import com.bellevik.sip.NativeUa;
import com.bellevik.sip.ShadowUainterfaceJNI;
import com.bellevik.util.CustomSecureSharedPreference;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A call dialled on the phone: the system's outgoing-call broadcast reaches Caller, which opens
 * the choice screen (the default call option), and the user picks cellular or VoIP there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowUainterfaceJNI.class, ShadowRegisterService.class})
public class OutgoingCallTest {
    @Rule
    public final AppStatics statics = new AppStatics();

    // Kept in fields so tearDown can destroy whatever screens a test built; null when none was
    // built or a test already tore it down.
    private ActivityController<ChooseActivity> choose;
    private ActivityController<InCallScreen> inCall;

    @Before
    public void setUp() throws Exception {
        InCallScreenTest.register();
    }

    @After
    public void tearDown() {
        // Ends a call a test left open so the static call_state does not carry into the next test;
        // the 3 s idle then lets delayed end-of-call work finish before the screens are destroyed.
        if (SmvMain.call_state != UIConstants.UA_STATE_IDLE) AmcCommonManager.onArrangeEndCall(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        if (inCall != null) inCall.pause().stop().destroy();
        if (choose != null) choose.destroy();
    }

    /** The number dialled, as the system broadcasts it before placing the call. */
    private ChooseActivity dial(String number) {
        Intent intent = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        // Sent ordered with the number as initial result data, as the system sends it, so
        // receivers can read or change it with getResultData.
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(intent, null, null, null, Activity.RESULT_OK, number, null);
        // 300 ms of looper time lets the receiver run and start its screen, even if the start is
        // posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ChooseActivity.class.getName(), started.getComponent().getClassName());
        // Built from the started intent itself so the screen gets the extras the receiver put on
        // it.
        choose = Robolectric.buildActivity(ChooseActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return choose.get();
    }

    /** The phone's contact Kim, 01012345678, with a photo, as the contacts app keeps it. */
    public static class ContactWithPhoto extends com.bellevik.ultari.view.ContactFragmentTest.PhoneContacts {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            // A phone lookup for this number gets one row: 7 when the projection asks for _ID,
            // otherwise the name "Kim", so both the id query and the name query get an answer.
            if (uri.getPath().equals("/phone_lookup/01012345678")) {
                c.addRow(new Object[] { projection[0].equals(ContactsContract.PhoneLookup._ID) ? (Object) 7L : "Kim" });
            } else if (uri.getPath().equals("/contacts/7/photo")) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
                c.addRow(new Object[] { png.toByteArray() });
            }
            // Any other URI gets an empty cursor.
            return c;
        }
    }

    @Test
    public void choiceScreenShowsTheContactsPhoto() {
        Robolectric.setupContentProvider(ContactWithPhoto.class, ContactsContract.AUTHORITY);
        ImageView photo = dial("01012345678").findViewById(R.id.choose_menu_caller);
        // -1 means the drawable was not loaded from a resource, so the contact's photo replaced
        // the default image.
        assertEquals(-1, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cellularChoiceDialsTheNumber() {
        ChooseActivity screen = dial("01098765432");
        assertEquals(View.VISIBLE, screen.btnVOIP.getVisibility());
        screen.findViewById(R.id.choose_menu_btn_cell).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TelecomManager tm = (TelecomManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELECOM_SERVICE);
        // getOnlyOutgoingCall also fails unless exactly one call was placed.
        assertEquals("tel:01098765432", shadowOf(tm).getOnlyOutgoingCall().address.toString());

        // The system broadcasts the cellular call it now places; Caller lets it go out as dialled.
        String[] result = new String[1];
        // The final receiver runs after every other receiver and reads the result data they leave;
        // null or a changed number would mean the call was held back or rewritten.
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(
                new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "01098765432"), null,
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        result[0] = getResultData();
                    }
                }, null, Activity.RESULT_OK, "01098765432", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01098765432", result[0]);
        // Still idle: picking cellular started no VoIP call.
        assertEquals(UIConstants.UA_STATE_IDLE, SmvMain.call_state);
    }

    /**
     * VoIP chosen for a number with a pause (,) and a wait (;): the digits after them follow as
     * DTMF. Then, with the user's call option VoIP, Caller places the same number itself (the
     * phone's own call cancelled), before any in-call screen exists, and its digits follow just the same.
     */
    @Test
    public void voipCallsDialThePauseDigits() throws InterruptedException {
        // 2002 is dialled; after the comma's pause 3 and 4 follow, and after the semicolon's wait
        // 5 follows once the user confirms.
        ChooseActivity screen = dial("2002,34;5");
        screen.findViewById(R.id.choose_menu_btn_voip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UIConstants.UA_STATE_OUTGOING_CALL, SmvMain.call_state);
        dialsThePauseDigits();

        // The first call is ended and its screen destroyed so the second call gets a fresh in-call
        // screen to follow; clearing sent makes the next INVITE check prove a new INVITE.
        inCall.get().btnEnd.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(UIConstants.UA_STATE_IDLE, SmvMain.call_state);
        inCall.pause().stop().destroy();
        inCall = null;
        NativeUa.sent.clear();
        // Call option "v" in the user preferences makes Caller place the call itself instead of
        // showing the choice screen.
        RuntimeEnvironment.getApplication().getSharedPreferences(SmvMain.userPrefFileName, 0).edit().putString("call_option", "v").commit();
        Intent outgoing = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "2002,34;5");
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(outgoing, null, null, null, Activity.RESULT_OK, "2002,34;5", null);
        shadowOf(Looper.getMainLooper()).idle();
        // An aborted broadcast means the phone's own call is cancelled; get(0) takes the first
        // receiver registered for the action.
        assertTrue(shadowOf(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(outgoing).get(0)).isBroadcastAborted());
        dialsThePauseDigits();
    }

    /** With the prefix 9 on, a rule list whose first rule has a typo (an unclosed parenthesis) still spares the extension its later rule fits. */
    @Test
    public void aLaterPrefixRuleStillSparesTheExtension() {
        // The first rule opens a parenthesis it never closes; the later rule 2XXX fits the
        // four-digit 2002.
        CustomSecureSharedPreference.getPreference(RuntimeEnvironment.getApplication(), SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("auto_prefix_enable1", true).putString("auto_prefix1", "9").putString("auto_prefix_rules1", "(02XXXXXXXX, 2XXX").commit();
        ChooseActivity screen = dial("2002");
        screen.findViewById(R.id.choose_menu_btn_voip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        inCall = InCallScreenTest.followInCallScreen();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The INVITE goes to 2002 without the 9 in front; the failure message prints everything
        // sent.
        assertTrue(NativeUa.sent.toString(), NativeUa.sent.contains("INVITE sip:2002@127.0.0.1:5060"));
    }

    /** The call to 2002 connects; once audio runs the pause starts, two seconds on 3 and 4 go out, then the wait asks. */
    private void dialsThePauseDigits() throws InterruptedException {
        inCall = InCallScreenTest.followInCallScreen();
        ShadowRegisterService.dtmfSent.clear();
        // The dialog showing now, so the wait dialog can be told apart from it by identity.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(NativeUa.sent.contains("INVITE sip:2002@127.0.0.1:5060"));
        assertEquals(UIConstants.UA_STATE_INCALL, SmvMain.call_state);
        InCallScreenTest.awaitAudio();

        // Up to 100 rounds of 50 ms real sleep plus 500 ms of looper time, until a new dialog
        // appears; the pause and the digits 3 and 4 run during this.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // Up to 200 × 10 ms of real time for the two digits to be recorded.
        for (int i = 0; i < 200 && ShadowRegisterService.dtmfSent.size() < 2; i++) Thread.sleep(10);
        assertEquals(Arrays.asList(3, 4), ShadowRegisterService.dtmfSent);
        AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(wait != before);
        // The positive button lets the digit after the wait go out.
        wait.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 200 && ShadowRegisterService.dtmfSent.size() < 3; i++) Thread.sleep(10);
        assertEquals(Arrays.asList(3, 4, 5), ShadowRegisterService.dtmfSent);
    }
}
