package com.eldelor.asn1;


/** Stand-in for the outside ASN.1 library's DEREnumerated (old-style API): hands on to BouncyCastle. */
public class DEREnumerated extends ASN1Object {
    DEREnumerated(org.bouncycastle.asn1.ASN1Enumerated p) {
        super(p);
    }

    org.bouncycastle.asn1.ASN1Enumerated b() {
        return (org.bouncycastle.asn1.ASN1Enumerated) p;
    }

    public static DEREnumerated getInstance(Object o) {
        if (o == null || o instanceof DEREnumerated) {
            return (DEREnumerated) o;
        }
        return (DEREnumerated) BC.wrap(org.bouncycastle.asn1.ASN1Enumerated.getInstance(BC.in(o)));
    }

    public static DEREnumerated getInstance(ASN1TaggedObject obj, boolean explicit) {
        return (DEREnumerated) BC.wrap(org.bouncycastle.asn1.ASN1Enumerated.getInstance(obj.tagged(), explicit));
    }

    public DEREnumerated(int value) {
        super(new org.bouncycastle.asn1.ASN1Enumerated(value));
    }

    public java.math.BigInteger getValue() {
        return b().getValue();
    }
}
