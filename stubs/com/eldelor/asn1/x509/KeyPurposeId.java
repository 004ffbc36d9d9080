package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1ObjectIdentifier;

/** Stand-in for the outside ASN.1 library's KeyPurposeId (old-style API): the extended key usages the code names. */
public class KeyPurposeId extends ASN1ObjectIdentifier {
    public static final KeyPurposeId id_kp_serverAuth = new KeyPurposeId("1.3.6.1.5.5.7.3.1");
    public static final KeyPurposeId id_kp_clientAuth = new KeyPurposeId("1.3.6.1.5.5.7.3.2");
    public static final KeyPurposeId id_kp_codeSigning = new KeyPurposeId("1.3.6.1.5.5.7.3.3");
    public static final KeyPurposeId id_kp_emailProtection = new KeyPurposeId("1.3.6.1.5.5.7.3.4");
    public static final KeyPurposeId id_kp_timeStamping = new KeyPurposeId("1.3.6.1.5.5.7.3.8");

    private KeyPurposeId(String id) {
        super(id);
    }
}
