/*
 * Preference-screen activity that adds nothing to the deprecated PreferenceActivity base.
 */
package com.zalvevel.ui;

import android.preference.PreferenceActivity;

@SuppressWarnings("deprecation")
public class PccPreference extends PreferenceActivity {


    public PccPreference() {
        super();
    }
}
