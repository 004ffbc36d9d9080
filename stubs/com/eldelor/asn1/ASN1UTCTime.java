package com.eldelor.asn1;

/** Stand-in for the outside ASN.1 library's ASN1UTCTime (old-style API): hands on to BouncyCastle. */
public class ASN1UTCTime extends DERUTCTime {
    public ASN1UTCTime(String time) {
        super(time);
    }

    public ASN1UTCTime(java.util.Date time) {
        super(time);
    }
}
