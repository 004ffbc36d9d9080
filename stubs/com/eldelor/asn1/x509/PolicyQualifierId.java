package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1ObjectIdentifier;

/** Stand-in for the outside ASN.1 library's PolicyQualifierId (old-style API): the qualifier kinds the code names. */
public class PolicyQualifierId extends ASN1ObjectIdentifier {
    public static final PolicyQualifierId id_qt_cps = new PolicyQualifierId("1.3.6.1.5.5.7.2.1");
    public static final PolicyQualifierId id_qt_unotice = new PolicyQualifierId("1.3.6.1.5.5.7.2.2");

    private PolicyQualifierId(String id) {
        super(id);
    }
}
