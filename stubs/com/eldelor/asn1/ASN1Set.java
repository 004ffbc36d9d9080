package com.eldelor.asn1;

import java.util.Enumeration;

/** Stand-in for the outside ASN.1 library's ASN1Set (old-style API): hands on to BouncyCastle. */
public abstract class ASN1Set extends ASN1Object {
    protected ASN1Set(org.bouncycastle.asn1.ASN1Set p) {
        super(p);
    }

    org.bouncycastle.asn1.ASN1Set set() {
        return (org.bouncycastle.asn1.ASN1Set) p;
    }

    public static ASN1Set getInstance(Object o) {
        if (o == null || o instanceof ASN1Set) {
            return (ASN1Set) o;
        }
        return (ASN1Set) BC.wrap(org.bouncycastle.asn1.ASN1Set.getInstance(BC.in(o)));
    }

    public static ASN1Set getInstance(ASN1TaggedObject obj, boolean explicit) {
        return (ASN1Set) BC.wrap(org.bouncycastle.asn1.ASN1Set.getInstance(obj.tagged(), explicit));
    }

    public DEREncodable getObjectAt(int index) {
        return BC.wrap(set().getObjectAt(index));
    }

    public Enumeration getObjects() {
        return BC.wrapAll(set().getObjects());
    }

    public int size() {
        return set().size();
    }
}
