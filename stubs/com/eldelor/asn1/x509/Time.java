package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's Time (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.x509.Time. */
public class Time extends ASN1Encodable {
    final org.bouncycastle.asn1.x509.Time b;

    public Time(org.bouncycastle.asn1.x509.Time b) {
        this.b = b;
    }

    public Time(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.x509.Time.getInstance(BC.in(seq)));
    }

    public static Time getInstance(Object o) {
        if (o == null || o instanceof Time) {
            return (Time) o;
        }
        return new Time(org.bouncycastle.asn1.x509.Time.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public Time(DERObject time) {
        this(org.bouncycastle.asn1.x509.Time.getInstance(BC.in(time)));
    }

    public Time(java.util.Date date) {
        this(new org.bouncycastle.asn1.x509.Time(date));
    }

    public java.util.Date getDate() {
        return b.getDate();
    }

    public String getTime() {
        return b.getTime();
    }

    public String toString() {
        return b.toString();
    }
}
