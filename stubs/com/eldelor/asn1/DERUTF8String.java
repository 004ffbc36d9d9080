package com.eldelor.asn1;


/** Stand-in for the outside ASN.1 library's DERUTF8String (old-style API): hands on to BouncyCastle. */
public class DERUTF8String extends ASN1Object {
    DERUTF8String(org.bouncycastle.asn1.ASN1UTF8String p) {
        super(p);
    }

    org.bouncycastle.asn1.ASN1UTF8String b() {
        return (org.bouncycastle.asn1.ASN1UTF8String) p;
    }

    public static DERUTF8String getInstance(Object o) {
        if (o == null || o instanceof DERUTF8String) {
            return (DERUTF8String) o;
        }
        return (DERUTF8String) BC.wrap(org.bouncycastle.asn1.ASN1UTF8String.getInstance(BC.in(o)));
    }

    public static DERUTF8String getInstance(ASN1TaggedObject obj, boolean explicit) {
        return (DERUTF8String) BC.wrap(org.bouncycastle.asn1.ASN1UTF8String.getInstance(obj.tagged(), explicit));
    }

    public DERUTF8String(String string) {
        super(new org.bouncycastle.asn1.DERUTF8String(string));
    }

    public String getString() {
        return b().getString();
    }

    public String toString() {
        return getString();
    }
}
