/*
 * Collects action strings for the app's screens and operations as interface fields, which are
 * implicitly public, static and final.
 */
package com.eldelor.wizsign.others;

public abstract interface IntentSet {
    public static final String INTENT_ACTION_ALERT_DIALOG = "com.eldelor.wizsign.ALERT_DIALOG";
    public static final String INTENT_ACTION_MANAGE_CERT = "com.eldelor.wizsign.MANAGE_CERT";
    public static final String INTENT_ACTION_SIGNING_CONTENT = "com.eldelor.wizsign.SIGNING_CONTENT";
    /**
     * Same value as Android's standard main action, so it matches the platform's launcher entry.
     */
    public static final String INTENT_ACTION_MAIN = "android.intent.action.MAIN";
    public static final String INTENT_ACTION_VIEW_CERT_DETAILS = "com.eldelor.wizsign.VIEW_CERT_DETAILS";

    public static final String INTENT_ACTION_WIZSIGN_INFO = "com.eldelor.wizsign.WIZSIGN_INFO";
    public static final String INTENT_ACTION_SECCHANNEL = "com.eldelor.wizsign.SECCHANNEL";
    /**
     * Actions are compared as exact strings, so this value's mixed-case "Sign" must be matched
     * letter for letter wherever it is declared or sent.
     */
    public static final String INTENT_ACTION_SIGN = "com.eldelor.wizsign.Sign";
    public static final String INTENT_ACTION_ENC = "com.eldelor.wizsign.ENCRYPT";
    public static final String INTENT_ACTION_DEC = "com.eldelor.wizsign.DECRYPT";
    public static final String INTENT_ACTION_CHANGE_CERT_PIN = "com.eldelor.wizsign.CHANGE_CERT_PIN";
    public static final String INTENT_ACTION_ENTER_SHARED_KEY = "com.eldelor.wizsign.ENTER_SHARED_KEY";
    public static final String INTENT_ACTION_SIGNATURE = "com.eldelor.wizsign.SIGNATURE";
    public static final String INTENT_ACTION_QRCODE_CAPTURE = "com.eldelor.wizsign.QRCODE_CAPTURE";
    public static final String INTENT_ACTION_IMPORT_CERT = "com.eldelor.wizsign.IMPORT_CERT";
    public static final String INTENT_ACTION_EXPORT_CERT = "com.eldelor.wizsign.EXPORT_CERT";
    public static final String INTENT_ACTION_EXPORT_AUTH = "com.eldelor.wizsign.EXPORT_AUTH";
}
