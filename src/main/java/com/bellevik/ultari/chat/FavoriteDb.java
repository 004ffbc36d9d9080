package com.bellevik.ultari.chat;

import android.content.Context;

/** The favourites' name for the messenger's one store: the same PreferenceStore. */
public class FavoriteDb {

    public static PreferenceStore getInstance(Context context) {
        return PreferenceStore.getInstance(context);
    }
}
