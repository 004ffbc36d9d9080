package com.bellevik.ultari.subview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings screens keep what is entered and show it when opened again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppState.appContext = app;
    }

    @Test
    public void nickNameIsSavedAndShownAgain() {
        ConfigNickName first = Robolectric.buildActivity(ConfigNickName.class).setup().get();
        ((EditText) first.findViewById(R.id.config_nickname_input)).setText("Busy today");
        first.findViewById(R.id.config_ok_button).performClick();
        assertTrue(first.isFinishing());
        assertEquals("Busy today", PreferenceStore.getInstance(app).getValue("USERNICKNAME"));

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
        AppState.textCv = "ON";
        OptionDialog first = Robolectric.buildActivity(OptionDialog.class).setup().get();
        ToggleButton vibrator = (ToggleButton) first.findViewById(R.id.tb_vs);
        assertTrue(vibrator.isChecked());
        vibrator.setChecked(false);
        first.findViewById(R.id.button_ok).performClick();
        assertEquals("OFF", PreferenceStore.getInstance(app).getValue("vibrator"));

        OptionDialog again = Robolectric.buildActivity(OptionDialog.class).setup().get();
        assertEquals(false, ((ToggleButton) again.findViewById(R.id.tb_vs)).isChecked());
    }

    @Test
    public void stateIsSavedSentAndShownAgain() {
        ConfigState first = Robolectric.buildActivity(ConfigState.class).setup().get();
        first.findViewById(R.id.configstate_radioState3).performClick();
        first.findViewById(R.id.configstate_btnOk).performClick();
        assertEquals("3", PreferenceStore.getInstance(app).getValue("STATEINFO"));
        android.content.Intent sent = org.robolectric.Shadows.shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("msg_send_state", sent.getAction());
        assertEquals("3", sent.getStringExtra("VALUE"));

        ConfigState again = Robolectric.buildActivity(ConfigState.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.configstate_radioState3)).isChecked());
    }

    @Test
    public void autoDeleteOfARoomIsSavedAndShownAgain() {
        PreferenceStore.getInstance(app).addChatRoom("room7", "alice,bob", "Alice,Bob", "20240101120000", "hi");
        android.content.Intent open = new android.content.Intent(app, ConfigAutoDelete.class).putExtra("KEY", "room7");
        ConfigAutoDelete first = Robolectric.buildActivity(ConfigAutoDelete.class, open).setup().get();
        first.findViewById(R.id.radio_30days).performClick();
        first.findViewById(R.id.btnSave).performClick();
        assertTrue(first.isFinishing());

        ConfigAutoDelete again = Robolectric.buildActivity(ConfigAutoDelete.class, open).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.radio_30days)).isChecked());
    }
}
