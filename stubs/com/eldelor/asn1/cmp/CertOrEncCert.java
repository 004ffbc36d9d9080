package com.eldelor.asn1.cmp;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;
import com.eldelor.asn1.crmf.EncryptedValue;

/** Stand-in for the outside ASN.1 library's CertOrEncCert (old-style API): hands on to BouncyCastle's. */
public class CertOrEncCert extends ASN1Encodable {
    final org.bouncycastle.asn1.cmp.CertOrEncCert b;

    public CertOrEncCert(org.bouncycastle.asn1.cmp.CertOrEncCert b) {
        this.b = b;
    }

    public CMPCertificate getCertificate() {
        return b.getCertificate() == null ? null : new CMPCertificate(b.getCertificate());
    }

    /** The encrypted certificate, when it is in the EncryptedValue form. */
    public EncryptedValue getEncryptedCert() {
        if (b.getEncryptedCert() == null || !b.getEncryptedCert().isEncryptedValue()) {
            return null;
        }
        return new EncryptedValue(org.bouncycastle.asn1.crmf.EncryptedValue.getInstance(b.getEncryptedCert().getValue()));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }
}
