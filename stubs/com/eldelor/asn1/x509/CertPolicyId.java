package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1ObjectIdentifier;

/** Stand-in for the outside ASN.1 library's CertPolicyId (old-style API): a policy identifier. */
public class CertPolicyId extends ASN1ObjectIdentifier {
    public CertPolicyId(String id) {
        super(id);
    }
}
