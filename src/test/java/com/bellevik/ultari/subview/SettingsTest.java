/*
 * Checks that each settings screen writes its choice to the preference store held by the
 * SignedInMain rule, and that a fresh instance of the same activity shows that choice again. Every
 * test follows the same order: build the screen, change one control, press its OK or save button,
 * check the stored value, then build a second instance and check its control. The state screen is
 * also checked for the broadcast it sends. The auto-delete screen needs an existing room, which a
 * talk from a second signed-in client creates first.
 */
package com.bellevik.ultari.subview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.bellevik.ultari.MainScreen;
import com.bellevik.ultari.R;
import com.bellevik.ultari.SignedInMain;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings screens keep what is entered and show it when opened again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** nothing in the app starts these screens: each opens over the main screen the launcher opened */
    @Rule
    public final SignedInMain m = new SignedInMain();

    @Test
    public void nickNameIsSavedAndShownAgain() {
        ConfigNickName first = Robolectric.buildActivity(ConfigNickName.class).setup().get();
        ((EditText) first.findViewById(R.id.config_nickname_input)).setText("Busy today");
        first.findViewById(R.id.config_ok_button).performClick();
        // isFinishing shows that the OK button closed the screen as well as saving the value.
        assertTrue(first.isFinishing());
        // The nickname lands under the USERNICKNAME key of the rule's store, and the second
        // instance built below must show the same text.
        assertEquals("Busy today", m.store.getValue("USERNICKNAME"));

        ConfigNickName again = Robolectric.buildActivity(ConfigNickName.class).setup().get();
        assertEquals("Busy today", ((EditText) again.findViewById(R.id.config_nickname_input)).getText().toString());
    }

    @Test
    public void textSizeIsSavedAndShownAgain() {
        ConfigTextSize first = Robolectric.buildActivity(ConfigTextSize.class).setup().get();
        first.findViewById(R.id.configtextsize_radioSize4).performClick();
        first.findViewById(R.id.configtextsize_btnOk).performClick();
        ConfigTextSize again = Robolectric.buildActivity(ConfigTextSize.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.configtextsize_radioSize4)).isChecked());
    }

    @Test
    public void notificationOptionsAreSavedAndShownAgain() {
        // the app's first start turns vibration on
        OptionDialog first = Robolectric.buildActivity(OptionDialog.class).setup().get();
        ToggleButton vibrator = (ToggleButton) first.findViewById(R.id.tb_vs);
        // Vibration is already on before any change, so unchecking it is a real change, and OFF
        // can only come from this save.
        assertTrue(vibrator.isChecked());
        vibrator.setChecked(false);
        first.findViewById(R.id.button_ok).performClick();
        assertEquals("OFF", m.store.getValue("vibrator"));

        OptionDialog again = Robolectric.buildActivity(OptionDialog.class).setup().get();
        assertEquals(false, ((ToggleButton) again.findViewById(R.id.tb_vs)).isChecked());
    }

    @Test
    public void stateIsSavedSentAndShownAgain() {
        ConfigState first = Robolectric.buildActivity(ConfigState.class).setup().get();
        first.findViewById(R.id.configstate_radioState3).performClick();
        first.findViewById(R.id.configstate_btnOk).performClick();
        assertEquals("3", m.store.getValue("STATEINFO"));
        List<Intent> broadcasts = shadowOf(m.app).getBroadcastIntents();
        // Only the last broadcast is checked, so any earlier broadcast the app sent during the run
        // does not affect the assertions.
        Intent sent = broadcasts.get(broadcasts.size() - 1);
        assertEquals("msg_send_state", sent.getAction());
        assertEquals("3", sent.getStringExtra("VALUE"));

        ConfigState again = Robolectric.buildActivity(ConfigState.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.configstate_radioState3)).isChecked());
    }

    @Test
    public void autoDeleteOfARoomIsSavedAndShownAgain() throws Exception {
        // bob's first talk makes the room
        SignedInMain.Client bob = m.signIn("bob", "hunter2");
        bob.send("NOTIFY\tbob_1\tbob\tBob\t\talice,bob\talice_bob\nalice,bob\nAlice,Bob\nbob_1\t20260101120000\tLunch at noon?");
        // waitFor blocks until the room exists in the store, because the talk reaches the app
        // through the server on another thread.
        MainScreen.waitFor(() -> !m.store.getChatRoom("alice_bob").isEmpty());
        bob.close();
        // The room id travels as the KEY extra; the same intent is reused for the second instance
        // so that both screens address the same room.
        Intent open = new Intent(m.app, ConfigAutoDelete.class).putExtra("KEY", "alice_bob");
        ConfigAutoDelete first = Robolectric.buildActivity(ConfigAutoDelete.class, open).setup().get();
        first.findViewById(R.id.radio_30days).performClick();
        first.findViewById(R.id.btnSave).performClick();
        assertTrue(first.isFinishing());

        ConfigAutoDelete again = Robolectric.buildActivity(ConfigAutoDelete.class, open).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.radio_30days)).isChecked());
    }
}
