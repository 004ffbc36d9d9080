package com.eldelor.asn1;


/** Stand-in for the outside ASN.1 library's DERGeneralizedTime (old-style API): hands on to BouncyCastle. */
public class DERGeneralizedTime extends ASN1Object {
    DERGeneralizedTime(org.bouncycastle.asn1.ASN1GeneralizedTime p) {
        super(p);
    }

    org.bouncycastle.asn1.ASN1GeneralizedTime b() {
        return (org.bouncycastle.asn1.ASN1GeneralizedTime) p;
    }

    public static DERGeneralizedTime getInstance(Object o) {
        if (o == null || o instanceof DERGeneralizedTime) {
            return (DERGeneralizedTime) o;
        }
        return (DERGeneralizedTime) BC.wrap(org.bouncycastle.asn1.ASN1GeneralizedTime.getInstance(BC.in(o)));
    }

    public static DERGeneralizedTime getInstance(ASN1TaggedObject obj, boolean explicit) {
        return (DERGeneralizedTime) BC.wrap(org.bouncycastle.asn1.ASN1GeneralizedTime.getInstance(obj.tagged(), explicit));
    }

    public DERGeneralizedTime(String time) {
        super(new org.bouncycastle.asn1.DERGeneralizedTime(time));
    }

    public DERGeneralizedTime(java.util.Date time) {
        super(new org.bouncycastle.asn1.DERGeneralizedTime(time));
    }

    public String getTime() {
        return b().getTime();
    }

    public java.util.Date getDate() throws java.text.ParseException {
        return b().getDate();
    }
}
