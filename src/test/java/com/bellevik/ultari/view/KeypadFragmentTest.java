package com.bellevik.ultari.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The keypad: typed digits are dialled as a call of the phone part. */
@RunWith(RobolectricTestRunner.class)
public class KeypadFragmentTest {

    @Test
    public void typedDigitsArePlacedAsACall() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        KeypadFragment keypad = KeypadFragment.getInstance();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, keypad).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        View root = keypad.getView();
        for (int id : new int[] { R.id.keypad_0_key, R.id.keypad_2_key, R.id.keypad_1_key, R.id.keypad_2_key,
                R.id.keypad_3_key, R.id.keypad_4_key }) {
            root.findViewById(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = null;
        root.findViewById(R.id.keypad_call_key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CALL.equals(next.getAction())) call = next;
        }
        assertNotNull(call);
        assertEquals("tel:021234", call.getData().toString());
        controller.destroy();
    }
}
