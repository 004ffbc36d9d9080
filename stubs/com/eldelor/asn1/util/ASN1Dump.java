package com.eldelor.asn1.util;

/** Stand-in for the outside ASN.1 library's ASN1Dump (old-style API): hands on to BouncyCastle. */
public class ASN1Dump {
    public static String dumpAsString(Object obj) {
        return org.bouncycastle.asn1.util.ASN1Dump.dumpAsString(obj);
    }

    public static String dumpAsString(Object obj, boolean verbose) {
        return org.bouncycastle.asn1.util.ASN1Dump.dumpAsString(obj, verbose);
    }
}
