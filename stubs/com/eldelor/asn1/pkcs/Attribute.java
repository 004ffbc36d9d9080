package com.eldelor.asn1.pkcs;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's Attribute (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.pkcs.Attribute. */
public class Attribute extends ASN1Encodable {
    final org.bouncycastle.asn1.pkcs.Attribute b;

    public Attribute(org.bouncycastle.asn1.pkcs.Attribute b) {
        this.b = b;
    }

    public Attribute(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.pkcs.Attribute.getInstance(BC.in(seq)));
    }

    public static Attribute getInstance(Object o) {
        if (o == null || o instanceof Attribute) {
            return (Attribute) o;
        }
        return new Attribute(org.bouncycastle.asn1.pkcs.Attribute.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public ASN1ObjectIdentifier getAttrType() {
        return BC.oid(b.getAttrType());
    }

    public com.eldelor.asn1.ASN1Set getAttrValues() {
        return com.eldelor.asn1.ASN1Set.getInstance(b.getAttrValues());
    }

    public Attribute(com.eldelor.asn1.ASN1ObjectIdentifier attrType, com.eldelor.asn1.ASN1Set attrValues) {
        this(new org.bouncycastle.asn1.pkcs.Attribute((org.bouncycastle.asn1.ASN1ObjectIdentifier) attrType.bc(), org.bouncycastle.asn1.ASN1Set.getInstance(BC.in(attrValues))));
    }
}
