package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.DEREncodable;
import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's PolicyQualifierInfo (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.x509.PolicyQualifierInfo. */
public class PolicyQualifierInfo extends ASN1Encodable {
    final org.bouncycastle.asn1.x509.PolicyQualifierInfo b;

    public PolicyQualifierInfo(org.bouncycastle.asn1.x509.PolicyQualifierInfo b) {
        this.b = b;
    }

    public PolicyQualifierInfo(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.x509.PolicyQualifierInfo.getInstance(BC.in(seq)));
    }

    public static PolicyQualifierInfo getInstance(Object o) {
        if (o == null || o instanceof PolicyQualifierInfo) {
            return (PolicyQualifierInfo) o;
        }
        return new PolicyQualifierInfo(org.bouncycastle.asn1.x509.PolicyQualifierInfo.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public ASN1ObjectIdentifier getPolicyQualifierId() {
        return BC.oid(b.getPolicyQualifierId());
    }

    public DEREncodable getQualifier() {
        return BC.wrap(b.getQualifier());
    }
}
