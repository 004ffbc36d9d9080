package com.bellevik.ultari.database;

import android.content.Context;

import com.bellevik.ultari.chat.PreferenceStore;

/** Another name the older screens give the messenger's one store: the same PreferenceStore. */
public class DatabaseManager {

    public static PreferenceStore getInstance(Context context) {
        return PreferenceStore.getInstance(context);
    }
}
