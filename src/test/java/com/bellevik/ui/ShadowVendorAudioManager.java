package com.bellevik.ui;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * AudioManager of the test host: the vendor parameter that SmvMain sets at start
 * ("g_call_state=65536") has no closing ';', which a device takes and Robolectric's stock shadow
 * refuses; the pair is closed before it is stored.
 */
@Implements(AudioManager.class)
public class ShadowVendorAudioManager extends ShadowAudioManager {
    @Implementation
    @Override
    protected void setParameters(String keyValuePairs) {
        super.setParameters(keyValuePairs.endsWith(";") ? keyValuePairs : keyValuePairs + ";");
    }
}
