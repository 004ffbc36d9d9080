/*
 * Drives the PIN screens as activities and checks the values they leave in PreferenceStore. Before
 * each test, setUp stores authorization "Y" and PIN type "1". typeOnKeypad presses a
 * PinEntryView's keypad buttons, looked up by resource name. The first test sets a PIN, enters a
 * wrong one and then the right one, and changes the PIN to a password. The second test starts one
 * wrong try short of the limit.
 */
package com.bellevik.ultari.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.protocol.ChatSession;
import com.bellevik.ultari.subview.PinInputDialog;
import com.bellevik.ultari.subview.PinInputPwdDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The PIN lock: set a four-digit PIN, enter it (a wrong one refused), change it to a password. */
@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both values are stored before any activity is built, so each screen below finds them.
        PreferenceStore.getInstance(app).setValue("authorization", "Y");
        PreferenceStore.getInstance(app).setValue("PIN_MAIN_TYPE", "1");
    }

    private void typeOnKeypad(PinEntryView lock, String digits) {
        for (char c : digits.toCharArray()) {
            // Each digit selects the view named "button" plus that digit, so "9999" presses
            // button9 four times.
            lock.findViewById(lock.getResources().getIdentifier("button" + c, "id", app.getPackageName())).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setEnterAndChangeThePin() {
        PinInputDialog set = Robolectric.buildActivity(PinInputDialog.class).setup().get();
        EditText input = (EditText) set.findViewById(R.id.pin_entry);
        Button next = (Button) set.findViewById(R.id.btn_pin_next);
        // The same PIN is typed, then confirmed, each time followed by a click of the same next
        // button.
        input.setText("1234");
        next.performClick();
        input.setText("1234");
        next.performClick();
        // The stored PIN is the ChatSession encoding of the digits, so the expected value is built
        // with a fresh ChatSession.
        assertEquals(new ChatSession().encode("1234"), PreferenceStore.getInstance(app).getValue("PIN_MAIN_CODE"));
        assertEquals("ON", PreferenceStore.getInstance(app).getValue("PIN_MAIN"));
        assertTrue(set.isFinishing());

        PinEntryView lock = Robolectric.buildActivity(PinEntryView.class).setup().get();
        // A wrong PIN keeps the lock open, shows the try count out of 20 and stores the count as
        // "1".
        typeOnKeypad(lock, "9999");
        assertFalse(lock.isFinishing());
        assertTrue(((TextView) lock.statusView).getText().toString().contains("1 / 20"));
        assertEquals("1", PreferenceStore.getInstance(app).getValue("pwdIncorrectCount"));
        // The test clears busy and the typed digits itself, so the second attempt starts from an
        // empty buffer.
        lock.busy = false;
        lock.pinBuffer = "";
        typeOnKeypad(lock, "1234");
        assertTrue(lock.isFinishing());
        // The right PIN finishes the lock and resets the stored count to "0".
        assertEquals("0", PreferenceStore.getInstance(app).getValue("pwdIncorrectCount"));

        PinInputPwdDialog change = Robolectric.buildActivity(PinInputPwdDialog.class).setup().get();
        ((EditText) change.findViewById(R.id.pin_entry)).setText("abcd99");
        change.findViewById(R.id.btn_pin_next).performClick();
        ((EditText) change.findViewById(R.id.pin_entry_confirm)).setText("abcd99");
        change.findViewById(R.id.btn_pin_next).performClick();
        assertEquals(new ChatSession().encode("abcd99"), PreferenceStore.getInstance(app).getValue("PIN_MAIN_CODE"));
        // After the change to a password, the PIN type is "2", where setUp stored "1".
        assertEquals("2", PreferenceStore.getInstance(app).getValue("PIN_MAIN_TYPE"));
    }

    @Test
    public void twentyWrongPinsWithdrawTheLock() {
        // With the count at "19", one wrong PIN makes it 20 of 20. That withdraws authorization to
        // "N" and leaves the lock busy with its status shown.
        PreferenceStore.getInstance(app).setValue("PIN_MAIN_CODE", new ChatSession().encode("1234"));
        PreferenceStore.getInstance(app).setValue("pwdIncorrectCount", "19");
        PinEntryView lock = Robolectric.buildActivity(PinEntryView.class).setup().get();
        typeOnKeypad(lock, "0000");
        assertEquals("N", PreferenceStore.getInstance(app).getValue("authorization"));
        assertTrue(lock.busy);
        assertEquals(View.VISIBLE, lock.statusView.getVisibility());
    }
}
