package com.eldelor.asn1.crmf;

import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERInteger;
import com.eldelor.asn1.x509.SubjectPublicKeyInfo;

/** Stand-in for the outside ASN.1 library's CertTemplateBuilder (old-style API): hands on to BouncyCastle's. */
public class CertTemplateBuilder {
    private final org.bouncycastle.asn1.crmf.CertTemplateBuilder b = new org.bouncycastle.asn1.crmf.CertTemplateBuilder();

    public CertTemplateBuilder setSerialNumber(DERInteger serialNumber) {
        b.setSerialNumber((org.bouncycastle.asn1.ASN1Integer) serialNumber.bc());
        return this;
    }

    public CertTemplateBuilder setPublicKey(SubjectPublicKeyInfo publicKey) {
        b.setPublicKey(org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(BC.in(publicKey)));
        return this;
    }

    public CertTemplate build() {
        return new CertTemplate(b.build());
    }
}
