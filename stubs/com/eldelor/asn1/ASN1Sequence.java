package com.eldelor.asn1;

import java.util.Enumeration;

/** Stand-in for the outside ASN.1 library's ASN1Sequence (old-style API): hands on to BouncyCastle. */
public abstract class ASN1Sequence extends ASN1Object {
    protected ASN1Sequence(org.bouncycastle.asn1.ASN1Sequence p) {
        super(p);
    }

    org.bouncycastle.asn1.ASN1Sequence seq() {
        return (org.bouncycastle.asn1.ASN1Sequence) p;
    }

    public static ASN1Sequence getInstance(Object o) {
        if (o == null || o instanceof ASN1Sequence) {
            return (ASN1Sequence) o;
        }
        return (ASN1Sequence) BC.wrap(org.bouncycastle.asn1.ASN1Sequence.getInstance(BC.in(o)));
    }

    public static ASN1Sequence getInstance(ASN1TaggedObject obj, boolean explicit) {
        return (ASN1Sequence) BC.wrap(org.bouncycastle.asn1.ASN1Sequence.getInstance(obj.tagged(), explicit));
    }

    public DEREncodable getObjectAt(int index) {
        return BC.wrap(seq().getObjectAt(index));
    }

    public Enumeration getObjects() {
        return BC.wrapAll(seq().getObjects());
    }

    public int size() {
        return seq().size();
    }
}
