package com.eldelor.asn1;


/** Stand-in for the outside ASN.1 library's DERInteger (old-style API): hands on to BouncyCastle. */
public class DERInteger extends ASN1Object {
    DERInteger(org.bouncycastle.asn1.ASN1Integer p) {
        super(p);
    }

    org.bouncycastle.asn1.ASN1Integer b() {
        return (org.bouncycastle.asn1.ASN1Integer) p;
    }

    public static DERInteger getInstance(Object o) {
        if (o == null || o instanceof DERInteger) {
            return (DERInteger) o;
        }
        return (DERInteger) BC.wrap(org.bouncycastle.asn1.ASN1Integer.getInstance(BC.in(o)));
    }

    public static DERInteger getInstance(ASN1TaggedObject obj, boolean explicit) {
        return (DERInteger) BC.wrap(org.bouncycastle.asn1.ASN1Integer.getInstance(obj.tagged(), explicit));
    }

    public DERInteger(int value) {
        super(new org.bouncycastle.asn1.ASN1Integer(value));
    }

    public DERInteger(java.math.BigInteger value) {
        super(new org.bouncycastle.asn1.ASN1Integer(value));
    }

    public DERInteger(byte[] bytes) {
        super(new org.bouncycastle.asn1.ASN1Integer(bytes));
    }

    public java.math.BigInteger getValue() {
        return b().getValue();
    }

    public java.math.BigInteger getPositiveValue() {
        return b().getPositiveValue();
    }
}
