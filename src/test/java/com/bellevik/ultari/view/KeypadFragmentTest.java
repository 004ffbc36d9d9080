/*
 * Checks the keypad tab on the signed-in main screen from ContactFragmentTest: typed digits become
 * a call intent, and digits also search the phone's contacts added through the contacts tab. Each
 * search runs on its own thread, so typing waits between keys before the name shown and the result
 * list are read.
 */
package com.bellevik.ultari.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;

/** The keypad tab: typed digits are dialled (a call of the phone, which the softphone takes through Android's outgoing-call broadcast) and find the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class KeypadFragmentTest {

    private final MessengerServer server = new MessengerServer();
    private MainScreen screen;
    private ActivityController<MainActivity> main;

    @Before
    public void signedIn() throws Exception {
        // Also registers the in-memory contacts provider, so contacts added on the contacts tab
        // can be found from the keypad.
        screen = ContactFragmentTest.launchSignedIn(server);
        main = screen.main;
    }

    private View openTab(int tab) {
        screen.openTab(tab);
        // Gives the keypad's view whichever tab was opened; the contacts-tab call ignores it.
        return KeypadFragment.getInstance().getView();
    }

    /** Keys pressed one after another, each search (on its own thread) given time to post its result. */
    private void type(View keypad, int... keys) throws InterruptedException {
        for (int id : keys) {
            keypad.findViewById(id).performClick();
            // The first idle runs the click's posted work, the pause lets the search thread
            // finish, and the second idle delivers the result it posts.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void typedDigitsAreDialled() throws Exception {
        View keypad = openTab(AppState.tabKeypad);
        // Digits 0,2,1,2,3,4 make "021234", the number expected in the call's tel: URI.
        type(keypad, R.id.keypad_0_key, R.id.keypad_2_key, R.id.keypad_1_key, R.id.keypad_2_key, R.id.keypad_3_key, R.id.keypad_4_key);
        Intent call = null;
        keypad.findViewById(R.id.keypad_call_key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every started intent and keeps the last ACTION_CALL, since other screens may be
        // started before or after the call.
        for (Intent next; (next = shadowOf(main.get()).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CALL.equals(next.getAction())) call = next;
        }
        assertNotNull(call);
        assertEquals("tel:021234", call.getData().toString());
        // Android then broadcasts the number to the outgoing-call receivers: OutgoingCallTest.
    }

    @Test
    public void typedDigitsFindAContactOfThePhone() throws Exception {
        openTab(AppState.tabContact);
        ContactFragmentTest.addOnThePhone(main, "Bob", "010-5550-1234");
        ContactFragmentTest.addOnThePhone(main, "Carol", "02-555-9876");
        View keypad = openTab(AppState.tabKeypad);
        // "5550" occurs in Bob's 01055501234 but not in Carol's 025559876, so only Bob is found.
        type(keypad, R.id.keypad_5_key, R.id.keypad_5_key, R.id.keypad_5_key, R.id.keypad_0_key);
        assertEquals("Bob", ((TextView) keypad.findViewById(R.id.keypad_contactname_text)).getText().toString());

        keypad.findViewById(R.id.keypad_callresult_btn).performClick();
        Intent results = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ContactResultDialog.class.getName(), results.getComponent().getClassName());
        ActivityController<ContactResultDialog> dialog = Robolectric.buildActivity(ContactResultDialog.class, results).setup();
        ListView list = (ListView) dialog.get().findViewById(R.id.contact_result_list);
        assertEquals(1, list.getAdapter().getCount());
        // The result holds the number without its dashes.
        assertEquals("01055501234", ((ContactRecord) list.getAdapter().getItem(0)).phone);
        dialog.pause().stop().destroy();
    }

    @After
    public void closeMainScreen() throws Exception {
        ContactFragmentTest.close(screen, server);
    }
}
