package com.eldelor.asn1;


/** Stand-in for the outside ASN.1 library's DERUTCTime (old-style API): hands on to BouncyCastle. */
public class DERUTCTime extends ASN1Object {
    DERUTCTime(org.bouncycastle.asn1.ASN1UTCTime p) {
        super(p);
    }

    org.bouncycastle.asn1.ASN1UTCTime b() {
        return (org.bouncycastle.asn1.ASN1UTCTime) p;
    }

    public static DERUTCTime getInstance(Object o) {
        if (o == null || o instanceof DERUTCTime) {
            return (DERUTCTime) o;
        }
        return (DERUTCTime) BC.wrap(org.bouncycastle.asn1.ASN1UTCTime.getInstance(BC.in(o)));
    }

    public static DERUTCTime getInstance(ASN1TaggedObject obj, boolean explicit) {
        return (DERUTCTime) BC.wrap(org.bouncycastle.asn1.ASN1UTCTime.getInstance(obj.tagged(), explicit));
    }

    public DERUTCTime(String time) {
        super(new org.bouncycastle.asn1.DERUTCTime(time));
    }

    public DERUTCTime(java.util.Date time) {
        super(new org.bouncycastle.asn1.DERUTCTime(time));
    }

    public String getTime() {
        return b().getTime();
    }

    public String getAdjustedTime() {
        return b().getAdjustedTime();
    }

    public java.util.Date getDate() throws java.text.ParseException {
        return b().getAdjustedDate();
    }
}
