package com.eldelor.asn1.cmp;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's CMPCertificate (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.cmp.CMPCertificate. */
public class CMPCertificate extends ASN1Encodable {
    final org.bouncycastle.asn1.cmp.CMPCertificate b;

    public CMPCertificate(org.bouncycastle.asn1.cmp.CMPCertificate b) {
        this.b = b;
    }

    public static CMPCertificate getInstance(Object o) {
        if (o == null || o instanceof CMPCertificate) {
            return (CMPCertificate) o;
        }
        return new CMPCertificate(org.bouncycastle.asn1.cmp.CMPCertificate.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public com.eldelor.asn1.x509.X509CertificateStructure getX509v3PKCert() {
        return new com.eldelor.asn1.x509.X509CertificateStructure(b.getX509v3PKCert());
    }
}
