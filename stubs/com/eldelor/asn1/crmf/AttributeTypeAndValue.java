package com.eldelor.asn1.crmf;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's AttributeTypeAndValue (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.crmf.AttributeTypeAndValue. */
public class AttributeTypeAndValue extends ASN1Encodable {
    final org.bouncycastle.asn1.crmf.AttributeTypeAndValue b;

    public AttributeTypeAndValue(org.bouncycastle.asn1.crmf.AttributeTypeAndValue b) {
        this.b = b;
    }

    public static AttributeTypeAndValue getInstance(Object o) {
        if (o == null || o instanceof AttributeTypeAndValue) {
            return (AttributeTypeAndValue) o;
        }
        return new AttributeTypeAndValue(org.bouncycastle.asn1.crmf.AttributeTypeAndValue.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public AttributeTypeAndValue(com.eldelor.asn1.ASN1ObjectIdentifier type, com.eldelor.asn1.DEREncodable value) {
        this(new org.bouncycastle.asn1.crmf.AttributeTypeAndValue((org.bouncycastle.asn1.ASN1ObjectIdentifier) type.bc(), BC.bc(value)));
    }
}
