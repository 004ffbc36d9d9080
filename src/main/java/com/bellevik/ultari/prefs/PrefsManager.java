package com.bellevik.ultari.prefs;

import android.content.Context;

import com.bellevik.ultari.chat.PreferenceStore;

/** Another name the older screens give the messenger's one store: the same PreferenceStore. */
public class PrefsManager {

    public static PreferenceStore getInstance(Context context) {
        return PreferenceStore.getInstance(context);
    }
}
