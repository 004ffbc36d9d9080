package com.eldelor.asn1.x500;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's RDN (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.x500.RDN. */
public class RDN extends ASN1Encodable {
    final org.bouncycastle.asn1.x500.RDN b;

    public RDN(org.bouncycastle.asn1.x500.RDN b) {
        this.b = b;
    }

    public RDN(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.x500.RDN.getInstance(BC.in(seq)));
    }

    public static RDN getInstance(Object o) {
        if (o == null || o instanceof RDN) {
            return (RDN) o;
        }
        return new RDN(org.bouncycastle.asn1.x500.RDN.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public AttributeTypeAndValue[] getTypesAndValues() {
        org.bouncycastle.asn1.x500.AttributeTypeAndValue[] n = b.getTypesAndValues();
        AttributeTypeAndValue[] r = new AttributeTypeAndValue[n.length];
        for (int i = 0; i < n.length; i++) {
            r[i] = new AttributeTypeAndValue(n[i]);
        }
        return r;
    }

    public AttributeTypeAndValue getFirst() {
        return new AttributeTypeAndValue(b.getFirst());
    }
}
