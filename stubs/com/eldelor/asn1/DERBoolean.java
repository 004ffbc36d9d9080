package com.eldelor.asn1;


/** Stand-in for the outside ASN.1 library's DERBoolean (old-style API): hands on to BouncyCastle. */
public class DERBoolean extends ASN1Object {
    DERBoolean(org.bouncycastle.asn1.ASN1Boolean p) {
        super(p);
    }

    org.bouncycastle.asn1.ASN1Boolean b() {
        return (org.bouncycastle.asn1.ASN1Boolean) p;
    }

    public static DERBoolean getInstance(Object o) {
        if (o == null || o instanceof DERBoolean) {
            return (DERBoolean) o;
        }
        return (DERBoolean) BC.wrap(org.bouncycastle.asn1.ASN1Boolean.getInstance(BC.in(o)));
    }

    public static DERBoolean getInstance(ASN1TaggedObject obj, boolean explicit) {
        return (DERBoolean) BC.wrap(org.bouncycastle.asn1.ASN1Boolean.getInstance(obj.tagged(), explicit));
    }

    public static final DERBoolean TRUE = new DERBoolean(org.bouncycastle.asn1.ASN1Boolean.TRUE);
    public static final DERBoolean FALSE = new DERBoolean(org.bouncycastle.asn1.ASN1Boolean.FALSE);

    public DERBoolean(boolean value) {
        super(org.bouncycastle.asn1.ASN1Boolean.getInstance(value));
    }

    public boolean isTrue() {
        return b().isTrue();
    }
}
