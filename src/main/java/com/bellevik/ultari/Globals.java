package com.bellevik.ultari;

import android.graphics.Typeface;

/** The picture screens' name for AppState, with the paths and faces they add. */
public class Globals extends AppState {
    public static Typeface defaultTypeface = Typeface.DEFAULT;
    public static Typeface titleTypeface = Typeface.DEFAULT_BOLD;
    /** The user's picture as the server keeps it, and as it is being edited on this device. */
    public static String serverPhotoPath = "";
    public static String userPhotoPath = "";

    /** The request path with the {key} placeholder replaced by the signed-in user's id. */
    public static String convertUserId(String key, String path) {
        return path.replace("{" + key + "}", getUserId(appContext));
    }
}
