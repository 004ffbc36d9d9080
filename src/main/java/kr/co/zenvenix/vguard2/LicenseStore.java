/*
 * Keeps the licence state in static fields shared across the whole process. load copies six of
 * them from the private preferences file and save writes the same six back. The closure, customer,
 * busy and phase values live only in memory and start from their defaults on every run. The read
 * methods work out their verdicts from these fields alone, so load has to run before the first
 * check if the check should see what an earlier run saved.
 */
package kr.co.zenvenix.vguard2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's licence state: the key the licence server handed back, the time of the last check and
 * its verdicts (expired, over count, invalid key), kept in the app's preferences, plus the busy
 * flags of the running scan, update and rooting check. Until an authorisation has succeeded, the
 * key counts as invalid.
 */
class LicenseStore {
    private static final String PREFS = "vguard2_license";

    private static String licenseKey = "";
    private static String lastCheck = "";
    private static boolean expired = false;
    private static boolean overCount = false;
    private static boolean invalidKey = false;
    private static boolean engineInstalled = false;
    private static boolean closureMode = false;
    private static boolean customerMode = false;
    private static boolean updating = false;
    private static boolean scanBusy = false;
    private static boolean realtimeBusy = false;
    private static boolean updateBusy = false;
    private static boolean rootingBusy = false;
    private static int phase = 0;

    static synchronized void load(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A missing entry reads as its default, so a first run starts with an empty key and every
        // verdict false.
        licenseKey = sp.getString("licenseKey", "");
        lastCheck = sp.getString("lastCheck", "");
        expired = sp.getBoolean("expired", false);
        overCount = sp.getBoolean("overCount", false);
        invalidKey = sp.getBoolean("invalidKey", false);
        engineInstalled = sp.getBoolean("engineInstalled", false);
    }

    static synchronized void save(Context context) {
        // apply queues the write and returns without waiting for the disk; the static fields
        // already hold the new values.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("licenseKey", licenseKey)
                .putString("lastCheck", lastCheck)
                .putBoolean("expired", expired)
                .putBoolean("overCount", overCount)
                .putBoolean("invalidKey", invalidKey)
                .putBoolean("engineInstalled", engineInstalled)
                .apply();
    }

    static void saveLicenseState(Context context) {
        save(context);
    }

    /** Ends the running job: the busy flags drop and the state reached is saved. */
    static synchronized void release(Context context) {
        // Only scanBusy and updating are cleared here; realtimeBusy, updateBusy and rootingBusy
        // keep their values.
        scanBusy = false;
        updating = false;
        // A null context skips saving but the flags above are still cleared.
        if (context != null) save(context);
    }

    static boolean hasAuthRecord() {
        // True once either a key or a check time has been stored, even when the verdicts say the
        // licence is bad.
        return !licenseKey.equals("") || !lastCheck.equals("");
    }

    static boolean isLicensed() {
        // All four conditions must hold; for example, a stored key with overCount true still reads
        // as unlicensed.
        return !licenseKey.equals("") && !expired && !overCount && !invalidKey;
    }

    static void storeLicenseKey(String key) {
        // A null key is stored as empty, so the equals calls in the other methods never meet a
        // null field.
        licenseKey = key == null ? "" : key;
    }

    static void saveTimestamp(String time) {
        // saveTimestamp, setLastAuthTime and setLastCheck all assign lastCheck without persisting
        // it; save must follow for the value to survive a restart.
        lastCheck = time;
    }

    static void setLastAuthTime(String time) {
        lastCheck = time;
    }

    static String getLastCheck() {
        return lastCheck;
    }

    static void setLastCheck(String time) {
        lastCheck = time;
    }

    static boolean isExpired() {
        return expired;
    }

    static void setExpired(boolean b) {
        expired = b;
    }

    static boolean isOverCount() {
        return overCount;
    }

    static void setCountOver(boolean b) {
        overCount = b;
    }

    /** An invalid key until an authorisation has succeeded and stored the licence key. */
    static boolean isInvalid() {
        // An empty key makes this true even when invalidKey is false, so a fresh install reads as
        // invalid.
        return invalidKey || licenseKey.equals("");
    }

    static void setInvalidKey(boolean b) {
        invalidKey = b;
    }

    static void setEngineInstalled(boolean b) {
        engineInstalled = b;
    }

    static boolean isClosureMode() {
        return closureMode;
    }

    static void setClosureMode(boolean b) {
        closureMode = b;
    }

    /** Reports go over the secure channel in the closed-network start. */
    static boolean useSecureChannel() {
        // Returns the closure-mode flag itself, so setClosureMode drives both this answer and
        // isClosureMode.
        return closureMode;
    }

    static void setMode(boolean customer) {
        customerMode = customer;
    }

    static boolean isEnabled() {
        return customerMode;
    }

    static boolean isLiteForSymbian() {
        return false;
    }

    static boolean isSmsEnabled() {
        return false;
    }

    static boolean isPreUpdateEnabled() {
        return false;
    }

    static void setPhase(int p) {
        phase = p;
    }

    static void setUpdating(boolean b) {
        updating = b;
    }

    static boolean isScanBusy() {
        return scanBusy;
    }

    static void setScanBusy(boolean b) {
        scanBusy = b;
    }

    static boolean isRealtimeBusy() {
        return realtimeBusy;
    }

    static void setRealtimeBusy(boolean b) {
        realtimeBusy = b;
    }

    static boolean isUpdateBusy() {
        return updateBusy;
    }

    static void setUpdateBusy(boolean b) {
        updateBusy = b;
    }

    static void setRootingBusy(boolean b) {
        rootingBusy = b;
    }
}
