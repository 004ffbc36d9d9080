package com.bellevik.ultari;

import android.graphics.Typeface;

/** The older settings screens' name for AppState, with the faces they use. */
public class AppConstants extends AppState {
    public static Typeface regular = Typeface.DEFAULT;
    public static Typeface bold = Typeface.DEFAULT_BOLD;
}
