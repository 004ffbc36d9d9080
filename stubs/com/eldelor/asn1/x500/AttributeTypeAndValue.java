package com.eldelor.asn1.x500;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's AttributeTypeAndValue (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.x500.AttributeTypeAndValue. */
public class AttributeTypeAndValue extends ASN1Encodable {
    final org.bouncycastle.asn1.x500.AttributeTypeAndValue b;

    public AttributeTypeAndValue(org.bouncycastle.asn1.x500.AttributeTypeAndValue b) {
        this.b = b;
    }

    public AttributeTypeAndValue(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.x500.AttributeTypeAndValue.getInstance(BC.in(seq)));
    }

    public static AttributeTypeAndValue getInstance(Object o) {
        if (o == null || o instanceof AttributeTypeAndValue) {
            return (AttributeTypeAndValue) o;
        }
        return new AttributeTypeAndValue(org.bouncycastle.asn1.x500.AttributeTypeAndValue.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public ASN1ObjectIdentifier getType() {
        return BC.oid(b.getType());
    }

    public ASN1Encodable getValue() {
        return BC.wrap(b.getValue());
    }
}
