/*
 * Checks OnetouchCallView with Alice signed in through SignedInMain. save() fills the short
 * number, name and phone fields and clicks save. A second entry saved under short number 3 must
 * leave only the first, both in the favorite database and in the list's first row. That row's call
 * button must start ACTION_CALL with a tel: URI for the saved number.
 */
package com.bellevik.ultari.subview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.bellevik.ultari.R;
import com.bellevik.ultari.SignedInMain;
import com.bellevik.ultari.chat.PreferenceStore;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The one-touch call list: a number saved under a short number and called from its row; the same short number refused. */
@RunWith(RobolectricTestRunner.class)
public class OnetouchCallViewTest {

    private void save(OnetouchCallView view, String shortNumber, String name, String number) {
        ((TextView) view.findViewById(R.id.suhcall_input_onetouchphone)).setText(shortNumber);
        ((EditText) view.findViewById(R.id.suhcall_input_name)).setText(name);
        ((EditText) view.findViewById(R.id.suhcall_input_phone)).setText(number);
        view.findViewById(R.id.suhcall_input_save).performClick();
    }

    @Rule
    public final SignedInMain m = new SignedInMain();

    @Test
    public void shortNumbersAreKeptOnceEach() {
        // nothing in the app starts this screen: it opens over the main screen the launcher opened
        OnetouchCallView view = Robolectric.buildActivity(OnetouchCallView.class).setup().get();
        // Office and then Home are saved under 3; the stored row stays Office with its number, so
        // a taken short number is refused rather than overwritten.
        save(view, "3", "Office", "0215551234");
        save(view, "3", "Home", "0319998888");
        // Each row holds the short number, the name and the phone in columns 0, 1 and 2.
        ArrayList<ArrayList<String>> rows = PreferenceStore.getFavoriteDb(m.app).loadShortNumbers();
        assertEquals(1, rows.size());
        assertEquals("3", rows.get(0).get(0));
        assertEquals("Office", rows.get(0).get(1));
        assertEquals("0215551234", rows.get(0).get(2));

        ListView list = (ListView) view.findViewById(R.id.suhcall_list);
        // The adapter builds row 0 directly, without laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Office", ((TextView) row.findViewById(R.id.onetouch_name)).getText().toString());
        row.findViewById(R.id.onetouch_call_button).performClick();
        // Looper time is advanced one second before the started call intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent call = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0215551234", call.getData().toString());
    }
}
