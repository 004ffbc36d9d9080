package com.bellevik.ultari;

/** The older call log screen's name for AppState, with the switch it adds. */
public class AppConfig extends AppState {
    /** Whether the call log is read from the provisioning server's records instead of the phone's. */
    public static boolean isXmlSyncEnabled() { return false; }
}
