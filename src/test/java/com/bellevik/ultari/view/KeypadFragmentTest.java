package com.bellevik.ultari.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevik.sip.NativeUa;
import com.bellevik.sip.SipManager;
import com.bellevik.ui.AmcCommonManager;
import com.bellevik.ui.DispatchConferenceTest;
import com.bellevik.ui.RegisterService;
import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;
import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.MainScreen;
import com.bellevik.ultari.R;
import com.bellevik.ultari.subdata.ContactRecord;
import com.bellevik.ultari.subview.ContactResultDialog;

import messengerserver.MessengerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The keypad tab: typed digits are dialled, through Android's outgoing-call broadcast, as a call of the softphone, and find the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class KeypadFragmentTest {

    private final MessengerServer server = new MessengerServer();
    private MainScreen screen;
    private ActivityController<MainActivity> main;

    @Before
    public void signedIn() throws Exception {
        screen = ContactFragmentTest.launchSignedIn(server);
        main = screen.main;
    }

    private View openTab(int tab) {
        screen.openTab(tab);
        return KeypadFragment.getInstance().getView();
    }

    /** Keys pressed one after another, each search (on its own thread) given time to post its result. */
    private void type(View keypad, int... keys) throws InterruptedException {
        for (int id : keys) {
            keypad.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void typedDigitsArePlacedAsACallOfTheSoftphone() throws Exception {
        View keypad = openTab(AppState.tabKeypad);
        type(keypad, R.id.keypad_0_key, R.id.keypad_2_key, R.id.keypad_1_key, R.id.keypad_2_key, R.id.keypad_3_key, R.id.keypad_4_key);
        Intent call = null;
        keypad.findViewById(R.id.keypad_call_key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent next; (next = shadowOf(main.get()).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CALL.equals(next.getAction())) call = next;
        }
        assertNotNull(call);
        assertEquals("tel:021234", call.getData().toString());

        // Android hands the dialled number to the outgoing-call receivers; with the softphone
        // registered and the user's call option VoIP, it becomes a call of the SIP stack
        registeredSoftphone();
        Intent outgoing = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "021234");
        main.get().sendOrderedBroadcast(outgoing, null, null, null, Activity.RESULT_OK, "021234", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeUa.sent.contains("INVITE sip:021234@127.0.0.1:5060"));
        // and the phone's own call of the number is cancelled
        BroadcastReceiver caller = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(outgoing).get(0);
        assertTrue(shadowOf(caller).isBroadcastAborted());
    }

    /** As DispatchConferenceTest: a SIP stack registered at this machine. */
    private void registeredSoftphone() {
        NativeUa.reset();
        SipManager.callInfoLst.removeAll();
        RegisterService.sipManager = null;
        SmvMain.rs = Robolectric.buildService(RegisterService.class).get();
        DispatchConferenceTest.registeredSipStack();
        main.get().getSharedPreferences(SmvMain.userPrefFileName, 0).edit().putString("call_option", "v").commit();
    }

    @Test
    public void typedDigitsFindAContactOfThePhone() throws Exception {
        openTab(AppState.tabContact);
        ContactFragmentTest.addOnThePhone(main, "Bob", "010-5550-1234");
        ContactFragmentTest.addOnThePhone(main, "Carol", "02-555-9876");
        View keypad = openTab(AppState.tabKeypad);
        type(keypad, R.id.keypad_5_key, R.id.keypad_5_key, R.id.keypad_5_key, R.id.keypad_0_key);
        assertEquals("Bob", ((TextView) keypad.findViewById(R.id.keypad_contactname_text)).getText().toString());

        keypad.findViewById(R.id.keypad_callresult_btn).performClick();
        Intent results = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ContactResultDialog.class.getName(), results.getComponent().getClassName());
        ActivityController<ContactResultDialog> dialog = Robolectric.buildActivity(ContactResultDialog.class, results).setup();
        ListView list = (ListView) dialog.get().findViewById(R.id.contact_result_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("01055501234", ((ContactRecord) list.getAdapter().getItem(0)).phone);
        dialog.pause().stop().destroy();
    }

    @After
    public void closeMainScreen() throws Exception {
        ContactFragmentTest.close(screen, server);
        // the softphone's call goes with its stack
        NativeUa.reset();
        SipManager.callInfoLst.removeAll();
        SmvMain.m_bRegister = false;
        SmvMain.m_bPrimary_Register = false;
        SmvMain.call_state = UIConstants.UA_STATE_IDLE;
        AmcCommonManager.activeCallID = "";
    }
}
