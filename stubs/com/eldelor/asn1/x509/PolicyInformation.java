package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's PolicyInformation (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.x509.PolicyInformation. */
public class PolicyInformation extends ASN1Encodable {
    final org.bouncycastle.asn1.x509.PolicyInformation b;

    public PolicyInformation(org.bouncycastle.asn1.x509.PolicyInformation b) {
        this.b = b;
    }

    public PolicyInformation(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.x509.PolicyInformation.getInstance(BC.in(seq)));
    }

    public static PolicyInformation getInstance(Object o) {
        if (o == null || o instanceof PolicyInformation) {
            return (PolicyInformation) o;
        }
        return new PolicyInformation(org.bouncycastle.asn1.x509.PolicyInformation.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public ASN1ObjectIdentifier getPolicyIdentifier() {
        return new CertPolicyId(b.getPolicyIdentifier().getId());
    }

    public com.eldelor.asn1.ASN1Sequence getPolicyQualifiers() {
        return com.eldelor.asn1.ASN1Sequence.getInstance(b.getPolicyQualifiers());
    }
}
