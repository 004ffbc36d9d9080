package com.bellevik.ultari;

/** The older favourites screen's name for AppState, with the switches it adds. */
public class Global extends AppState {
    public static boolean isContactTabHidden() { return !isContactTabEnabled(); }
    public static boolean isDeviceContactsEnabled() { return true; }
}
