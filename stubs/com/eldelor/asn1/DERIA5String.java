package com.eldelor.asn1;


/** Stand-in for the outside ASN.1 library's DERIA5String (old-style API): hands on to BouncyCastle. */
public class DERIA5String extends ASN1Object {
    DERIA5String(org.bouncycastle.asn1.ASN1IA5String p) {
        super(p);
    }

    org.bouncycastle.asn1.ASN1IA5String b() {
        return (org.bouncycastle.asn1.ASN1IA5String) p;
    }

    public static DERIA5String getInstance(Object o) {
        if (o == null || o instanceof DERIA5String) {
            return (DERIA5String) o;
        }
        return (DERIA5String) BC.wrap(org.bouncycastle.asn1.ASN1IA5String.getInstance(BC.in(o)));
    }

    public static DERIA5String getInstance(ASN1TaggedObject obj, boolean explicit) {
        return (DERIA5String) BC.wrap(org.bouncycastle.asn1.ASN1IA5String.getInstance(obj.tagged(), explicit));
    }

    public DERIA5String(String string) {
        super(new org.bouncycastle.asn1.DERIA5String(string));
    }

    public String getString() {
        return b().getString();
    }

    public String toString() {
        return getString();
    }
}
