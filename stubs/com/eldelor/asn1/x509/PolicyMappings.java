package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's PolicyMappings (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.x509.PolicyMappings. */
public class PolicyMappings extends ASN1Encodable {
    final org.bouncycastle.asn1.x509.PolicyMappings b;

    public PolicyMappings(org.bouncycastle.asn1.x509.PolicyMappings b) {
        this.b = b;
    }

    public static PolicyMappings getInstance(Object o) {
        if (o == null || o instanceof PolicyMappings) {
            return (PolicyMappings) o;
        }
        return new PolicyMappings(org.bouncycastle.asn1.x509.PolicyMappings.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public PolicyMappings(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.x509.PolicyMappings.getInstance(BC.in(seq)));
    }
}
