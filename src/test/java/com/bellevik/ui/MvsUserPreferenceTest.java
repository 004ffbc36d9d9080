package com.bellevik.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.ListPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The MVS preference screen keeps what is chosen once Save is pressed, and drops it on Cancel. */
@RunWith(RobolectricTestRunner.class)
public class MvsUserPreferenceTest {
    @Rule
    public final AppStatics statics = new AppStatics();

    MvsUserPreference open() {
        return Robolectric.buildActivity(MvsUserPreference.class).setup().get();
    }

    @Test
    public void saveKeepsChosenValuesAndCancelDropsThem() {
        MvsUserPreference screen = open();
        ((ListPreference) screen.findPreference("mwi_period")).setValue("3");
        ((ListPreference) screen.findPreference("disa_option")).setValue("disa");
        screen.findViewById(R.id.button_save).performClick();
        assertEquals("3", SmvMain.mContext.getSharedPreferences(SmvMain.mvsPrefFileName, Context.MODE_MULTI_PROCESS).getString("mwi_period", "0"));

        screen = open();
        assertEquals("disa", ((ListPreference) screen.findPreference("disa_option")).getValue());
        ((ListPreference) screen.findPreference("disa_option")).setValue("cdma");
        screen.findViewById(R.id.button_cancel).performClick();
        assertEquals("disa", SmvMain.mContext.getSharedPreferences(SmvMain.mvsPrefFileName, Context.MODE_MULTI_PROCESS).getString("disa_option", "normal"));
    }
}
