/*
 * Holds string keys for values passed between components, each prefixed with the package path to
 * keep them apart from keys used by other apps.
 */
package com.eldelor.wizsign.others;

public class ExtraSet {
    public static final String EXTRA_CA_NAME_STRING = "com.eldelor.wizsign.others.extra.CA_NAME_STRING";
    public static final String EXTRA_CA_OPTION = "com.eldelor.wizsign.others.extra.CA_OPTION";
    public static final String EXTRA_STRING_TO_SIGN = "com.eldelor.wizsign.others.extra.STRING_TO_SIGN";
    public static final String EXTRA_SECURITY_OPTION = "com.eldelor.wizsign.others.extra.SECURITY_OPTION";
    public static final String EXTRA_PATH = "com.eldelor.wizsign.others.extra.PATH";
    public static final String EXTRA_AUTH = "com.eldelor.wizsign.others.extra.AUTH";
    public static final String EXTRA_RETURN_URL = "com.eldelor.wizsign.others.extra.RETURN_URL";
    public static final String EXTRA_DN = "com.eldelor.wizsign.others.extra.DN";
    public static final String EXTRA_CERT_INDEX = "com.eldelor.wizsign.others.extra.CERT_INDEX";
    public static final String EXTRA_PASSWORD = "com.eldelor.wizsign.others.extra.PASSWORD";
    public static final String EXTRA_ORIGIN_KEY = "com.eldelor.wizsign.others.extra.ORIGINAL_KEY";
    /**
     * Sender and receiver match on the string value, not the constant name, so this value and the
     * enveloped-data value must stay exactly as written.
     */
    public static final String EXTRA_SIG_REQ_ID = "com.eldelor.wizsign.others.extra.EXTRA_SIG_REQ_ID";
    public static final String EXTRA_ENVELOPED_DATA = "com.eldelor.wizsign.others.extra.ENVELOPTED_DATA";
}
