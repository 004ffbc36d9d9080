package com.bellevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import com.zalvevel.ui.PccPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The preference screens of the softphone open from their layouts, and a choice is kept. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceScreensTest {
    @Rule
    public final AppStatics statics = new AppStatics();

    @Test
    public void everyScreenOpensWithItsPreferences() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Class<?>[] screens = { AmcUserPreference.class, AmcPreference.class, MvsUserPreference.class, PccPreference.class,
                UsageCallFwdSettingActivity.class, UsageIncomingMobileCallSetActivity.class, UsagePublicWiFiSetActivity.class,
                UsageTimeSettingActivity.class, UsageVersionInfoActivity.class, UsageVoiceQualityActivity.class,
                UsageVoiceQualitySetGainActivity.class, UsagemVoIPSetActivity.class };
        for (Class<?> c : screens) {
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) c).setup().get();
            if (c != PccPreference.class) { // PccPreference holds no preferences of its own
                assertNotNull(c.getSimpleName(), ((PreferenceActivity) a).getPreferenceScreen());
            }
            if (c == AmcUserPreference.class) { // the duplicate-call row binds its switch
                PreferenceActivity p = (PreferenceActivity) a;
                assertNotNull(p.findPreference("duplicate_call").getView(null, p.getListView()).findViewById(R.id.toggle));
            }
        }
    }

    @Test
    public void gainChoiceIsSavedForTheCall() {
        UsageVoiceQualitySetGainActivity screen = Robolectric.buildActivity(UsageVoiceQualitySetGainActivity.class).setup().get();
        ListPreference speaker = (ListPreference) screen.findPreference("call_gain_rx_speaker");
        speaker.setValue("3");
        assertEquals("3", AmcCommonManager.getUserSp().getString("call_gain_rx_speaker", "0"));
        assertEquals("+3 dB", speaker.getSummary().toString());
    }
}
